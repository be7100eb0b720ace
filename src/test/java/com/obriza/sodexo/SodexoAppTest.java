/*
 * Checks SodexoApp's stored settings and its analytics calls under Robolectric. One test saves
 * every setting, reads each one back and expects logout to restore the defaults. The other tests
 * read the analytics libraries' own log lines through ShadowLog: tag "GAv4" for hits and "FA" for
 * screen names.
 */
package com.obriza.sodexo;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.obriza.sodexo.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The stored values and logout, and the screen views sent to analytics. The real FirebaseAnalytics
 * logs each screen it sets under tag "FA"; it sets none when it can't start.
 */
@RunWith(RobolectricTestRunner.class)
public class SodexoAppTest {

    private final SodexoApp app = SodexoApp.getInstance();

    /**
     * The values a fresh install reads: no user, an empty Firebase token marked as refreshed, the
     * tutorial to show, and image position 1. The test checks them both before saving and after
     * logout.
     */
    private void assertDefaults() {
        assertNull(app.getSavedUser());
        assertEquals("", app.getFirebaseToken());
        assertTrue(app.isFirebaseTokenRefreshed());
        assertTrue(app.showTutorial());
        assertEquals(1, app.getProductCreateImagePosition());
    }

    @Test
    public void storedValuesAreKeptUntilLogoutClearsEveryKey() {
        assertDefaults();
        // A user parsed from one-field JSON is enough, since only its apitoken is read back.
        app.saveUser(new Gson().fromJson("{\"apitoken\":\"t1\"}", User.class));
        app.saveFirebaseToken("tok");
        app.saveFirebaseTokenRefreshed(false);
        app.saveShowTutorial(false);
        app.saveProductCreateImagePosition(3);

        assertEquals("t1", app.getSavedUser().getApitoken());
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
        // The campaign URL's utm_source, utm_medium and utm_campaign parameters are expected as
        // the cs, cm and cn fields of the third hit.
        app.googleAnalyticsTrackView("Promo", "https://app.example/p?utm_source=mail&utm_medium=email&utm_campaign=spring");

        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv4");
        assertEquals(3, hits.size());
        assertEquals("Hit tid=UA-00000000-1 cd=Home &t=screenview", hits.get(0).msg);
        // The third argument, true, is what adds the session-start field sc=start; the empty
        // campaign string adds nothing.
        assertEquals("Hit tid=UA-00000000-1 cd=Chat &t=screenview &sc=start", hits.get(1).msg);
        assertEquals("Hit tid=UA-00000000-1 cd=Promo &t=screenview &cs=mail &cm=email &cn=spring", hits.get(2).msg);
    }

    @Test
    public void trackViewCutsScreenNamesToTheirFirstHundredCharacters() throws InterruptedException {
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String hundred = "0123456789".repeat(10);

        app.trackView(activity, "Home");
        // The second name is 100 + 26 + 4 = 130 characters long; only its first 100 are expected
        // in the log.
        app.trackView(activity, hundred + "abcdefghijklmnopqrstuvwxyz0123");

        // The library sets the screen on its own worker thread and logs it there.
        String logged = "Setting current screen to name, class: ";
        List<String> screens = new ArrayList<>();
        // Polls up to 100 times, 100 ms apart, rebuilding the list from the whole FA log each
        // round until both screens appear.
        for (int tries = 0; screens.size() < 2 && tries < 100; tries++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            screens.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
                if (item.msg.startsWith(logged)) {
                    screens.add(item.msg.substring(logged.length()));
                }
            }
        }
        assertEquals(Arrays.asList("Home, Sodexo", hundred + ", Sodexo"), screens);
    }
}
