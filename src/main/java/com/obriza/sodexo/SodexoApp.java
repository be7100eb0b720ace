/*
 * Application subclass that holds process-wide state and publishes itself through the static
 * getInstance, so code without a Context can reach it. onCreate creates the Google Analytics and
 * Firebase Analytics instances. Screen views go to Firebase through trackView, and to Google
 * Analytics through the googleAnalyticsTrackView overloads, which share one lazily built tracker.
 * The tutorial step, the popup flag and the selected Retos category live only in fields and reset
 * when the process restarts. The user, the Firebase token and several flags persist in one private
 * SharedPreferences file, and logout wipes that file entirely.
 */
package com.obriza.sodexo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.obriza.sodexo.model.User;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

public class SodexoApp extends Application {

    /**
     * Assigned at the end of onCreate; getInstance returns null if called before the framework has
     * run onCreate.
     */
    private static SodexoApp mInstance;
    private static GoogleAnalytics sAnalytics;
    /**
     * Created on first use by getDefaultTracker from the R.xml.global_tracker configuration, then
     * reused by every googleAnalyticsTrackView call.
     */
    private static com.google.android.gms.analytics.Tracker sTracker;
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Starts at 1 for each new process; setTutorialStep accepts any int without a range check.
     */
    private int tutorialStep = 1;

    /**
     * Can only go from false to true within a process, because setPopupViewed takes no argument
     * and nothing resets it.
     */
    private boolean popupViewed = false;

    /**
     * Id and name are set by separate setters, so callers must update both to keep them matching;
     * id 0 pairs with the default name below.
     */
    private int retosSelectedCategoryId = 0;
    private String retosSelectedCategoryName = "Todas";

    @Override
    public void onCreate() {
        super.onCreate();

        // Both analytics instances are created before mInstance is published, so getDefaultTracker
        // can rely on sAnalytics once getInstance returns non-null on the main thread.
        sAnalytics = GoogleAnalytics.getInstance(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mInstance = this;
    }

    public static SodexoApp getInstance() {
        return mInstance;
    }

    /**
     * Synchronized so that two first calls racing each other still create only one tracker;
     * sAnalytics must already be set by onCreate.
     */
    synchronized public Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }

    public int getTutorialStep() {
        return tutorialStep;
    }

    public void setTutorialStep(int tutorialStep) {
        this.tutorialStep = tutorialStep;
    }

    public boolean isPopupViewed() {
        return popupViewed;
    }

    public void setPopupViewed() {
        popupViewed = true;
    }

    public int getRetosSelectedCategoryId() {
        return retosSelectedCategoryId;
    }

    public void setRetosSelectedCategoryId(int categoryId) {
        retosSelectedCategoryId = categoryId;
    }

    public String getRetosSelectedCategoryName() {
        return retosSelectedCategoryName;
    }

    public void setRetosSelectedCategoryName(String categoryName) {
        retosSelectedCategoryName = categoryName;
    }

    public void trackView(Activity activity, String screenName) {

        // Names longer than 100 characters are cut to their first 100; for example, a
        // 130-character name keeps characters 0 to 99.
        if (screenName.length() > 100) {
            screenName = screenName.substring(0, 100);
        }

        mFirebaseAnalytics.setCurrentScreen(activity, screenName, "Sodexo");
    }

    /**
     * An empty campaignUrl skips campaign parameters, and startNewSession marks this hit as the
     * start of a new session. The screen name is set on the shared tracker, so it also stays on
     * later hits from that tracker.
     */
    public void googleAnalyticsTrackView(String screenName, String campaignUrl, boolean startNewSession) {
        Tracker t = getDefaultTracker();
        t.setScreenName(screenName);

        HitBuilders.ScreenViewBuilder hit = new HitBuilders.ScreenViewBuilder();
        if (!campaignUrl.equals(""))
            hit.setCampaignParamsFromUrl(campaignUrl);

        if (!startNewSession) {
            t.send(hit.build());
        } else {
            t.send(hit.setNewSession().build());
        }
    }

    /**
     * Sends a plain screen view with no campaign data and no new session.
     */
    public void googleAnalyticsTrackView(String screenName) {
        googleAnalyticsTrackView(screenName, "", false);
    }

    public void googleAnalyticsTrackView(String screenName, String campaignUrl) {
        googleAnalyticsTrackView(screenName, campaignUrl, false);
    }

    // !! CACHING !!

    public User getSavedUser() {
        // Reads the JSON that saveUser writes. When nothing is stored the string is null and Gson
        // returns null, so callers must handle a missing user.
        SharedPreferences settings = getSharedPreferences("com.obriza.sodexo.preferences", Context.MODE_PRIVATE);
        String userString = settings.getString("com.obriza.sodexo.preferences.user", null);
        return new Gson().fromJson(userString, User.class);
    }

    /**
     * Stores the user as JSON under the key that getSavedUser reads, replacing any previous value.
     * commit writes synchronously.
     */
    public void saveUser(User user) {
        Gson g = new Gson();
        String jsonString = g.toJson(user);

        SharedPreferences settings = getSharedPreferences("com.obriza.sodexo.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("com.obriza.sodexo.preferences.user", jsonString);
        editor.commit();
    }

    /**
     * Clears every key in the file, not only the user. The token, refresh flag, image position and
     * tutorial flag then read back as their defaults: empty, true, 1 and true.
     */
    public void logout() {
        SharedPreferences settings = getSharedPreferences("com.obriza.sodexo.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    public String getFirebaseToken() {
        SharedPreferences settings = getSharedPreferences("com.obriza.sodexo.preferences", Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no token has been saved or after logout.
        return settings.getString("com.obriza.sodexo.preferences.user.firebase_token", "");
    }

    public void saveFirebaseToken(String firebaseToken) {
        SharedPreferences settings = getSharedPreferences("com.obriza.sodexo.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("com.obriza.sodexo.preferences.user.firebase_token", firebaseToken);
        editor.commit();
    }

    public boolean isFirebaseTokenRefreshed() {
        SharedPreferences settings = getSharedPreferences("com.obriza.sodexo.preferences", Context.MODE_PRIVATE);
        // Defaults to true when never saved, so a fresh install or a logged-out state reads as
        // refreshed.
        return settings.getBoolean("com.obriza.sodexo.preferences.user.firebase_token_refreshed", true);
    }

    public void saveFirebaseTokenRefreshed(boolean tokenRefreshed) {
        SharedPreferences settings = getSharedPreferences("com.obriza.sodexo.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("com.obriza.sodexo.preferences.user.firebase_token_refreshed", tokenRefreshed);
        editor.commit();
    }

    public int getProductCreateImagePosition() {
        SharedPreferences settings = getSharedPreferences("com.obriza.sodexo.preferences", Context.MODE_PRIVATE);
        // Defaults to 1, not 0, when nothing is stored.
        return settings.getInt("com.obriza.sodexo.preferences.user.product_create_image_position", 1);
    }

    public void saveProductCreateImagePosition(int position) {
        SharedPreferences settings = getSharedPreferences("com.obriza.sodexo.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("com.obriza.sodexo.preferences.user.product_create_image_position", position);
        editor.commit();
    }

    public boolean showTutorial() {
        SharedPreferences settings = getSharedPreferences("com.obriza.sodexo.preferences", Context.MODE_PRIVATE);
        // Defaults to true, so the tutorial shows until false is saved, and shows again after
        // logout clears the file.
        return settings.getBoolean("com.obriza.sodexo.preferences.user.show_tutorial", true);
    }

    public void saveShowTutorial(boolean showTutorial) {
        SharedPreferences settings = getSharedPreferences("com.obriza.sodexo.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("com.obriza.sodexo.preferences.user.show_tutorial", showTutorial);
        editor.commit();
    }

    // )) CACHING ((
}
