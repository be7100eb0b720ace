package com.obriza.sodexo;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.obriza.sodexo.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The stored values and logout, and the screen views sent to analytics. Under Robolectric the real
 * FirebaseAnalytics gives up at start ("Data collection startup failed") and records nothing, so a
 * shadow notes what setCurrentScreen receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SodexoAppTest.ShadowFirebaseAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class SodexoAppTest {

    private final SodexoApp app = SodexoApp.getInstance();

    @Implements(FirebaseAnalytics.class)
    public static class ShadowFirebaseAnalytics {
        static final List<String> screens = new ArrayList<>();

        @Implementation
        public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
            screens.add(screenName + " / " + screenClass);
        }
    }

    private void assertDefaults() {
        assertNull(app.getUser_2());
        assertEquals("", app.getFirebaseToken());
        assertTrue(app.isFirebaseTokenRefreshed());
        assertTrue(app.showTutorial());
        assertEquals(1, app.getProductCreateImagePosition());
    }

    @Test
    public void storedValuesAreKeptUntilLogoutClearsEveryKey() {
        assertDefaults();
        app.saveUser(new Gson().fromJson("{\"apitoken\":\"t1\"}", User.class));
        app.saveFirebaseToken("tok");
        app.saveFirebaseTokenRefreshed(false);
        app.saveShowTutorial(false);
        app.saveProductCreateImagePosition(3);

        assertEquals("t1", app.getUser_2().getApitoken());
        assertEquals(Arrays.asList("tok", false, false, 3), Arrays.asList(app.getFirebaseToken(),
                app.isFirebaseTokenRefreshed(), app.showTutorial(), app.getProductCreateImagePosition()));

        app.logout();
        assertDefaults();
    }

    @Test
    public void googleAnalyticsHitsCarryTheScreenTheNewSessionOnlyWhenAskedAndTheCampaign() {
        ShadowLog.clear();
        app.googleAnalyticsTrackView("Home");
        app.googleAnalyticsTrackView("Chat", "", true);
        app.googleAnalyticsTrackView("Promo", "https://app.example/p?utm_source=mail&utm_medium=email&utm_campaign=spring");

        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv4");
        assertEquals(3, hits.size());
        assertEquals("Hit tid=UA-00000000-1 cd=Home &t=screenview", hits.get(0).msg);
        assertEquals("Hit tid=UA-00000000-1 cd=Chat &t=screenview &sc=start", hits.get(1).msg);
        assertEquals("Hit tid=UA-00000000-1 cd=Promo &t=screenview &cs=mail &cm=email &cn=spring", hits.get(2).msg);
    }

    @Test
    public void trackViewCutsScreenNamesToTheirFirstHundredCharacters() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String hundred = "0123456789".repeat(10);
        ShadowFirebaseAnalytics.screens.clear();

        app.trackView(activity, hundred);
        app.trackView(activity, hundred + "abcdefghijklmnopqrstuvwxyz0123");

        assertEquals(Arrays.asList(hundred + " / Sodexo", hundred + " / Sodexo"), ShadowFirebaseAnalytics.screens);
    }
}
