/*
 * Runs BaseActivity under Robolectric against a local MockWebServer, with a saved user whose
 * apitoken is t1. One test removes the active network and checks that a request only shows the
 * no-connection toast and reaches no server. The other counts the requests made at start-up and on
 * reopening Home, to prove that an updatetoken call goes out once after each token refresh.
 * tokenUpdates drains the server while idling the main looper, so that queued callbacks get to
 * run.
 */
package com.obriza.sodexo.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.firebase.MyFirebaseInstanceIDService;
import com.obriza.sodexo.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** BaseActivity's requests with no network, and the push token sent once per refresh. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAndTokenTest {

    private final MockWebServer server = new MockWebServer();
    private final SodexoApp app = SodexoApp.getInstance();

    @Before
    public void setUp() throws Exception {
        // Every path gets the same body with error_code 0, so each call the app makes succeeds.
        // The tests tell calls apart only by their recorded path.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"error_code\":0}");
            }
        });
        server.start();
        // Set before any activity is built, so the app's requests arrive under /api/, which is why
        // tokenUpdates matches the path /api/updatetoken.
        System.setProperty("sodexo.api.url", server.url("/api/").toString());
        // Its apitoken t1 is the first field of the expected updatetoken body.
        app.saveUser(new Gson().fromJson("{\"apitoken\":\"t1\"}", User.class));
        app.saveShowTutorial(false);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void withNoNetworkARequestShowsTheConnectionErrorAndSendsNothing() throws Exception {
        // A null active network is how the shadow ConnectivityManager reports being offline, and
        // it is set before the activity starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Clears toasts raised during start-up, so the assertion below sees only the one from
        // getArticles.
        ShadowToast.reset();

        activity.getArticles(2);

        assertEquals("No hay conexión a internet. Inténtalo de nuevo más tarde.", ShadowToast.getTextOfLatestToast());
        // takeRequest returns null when nothing arrives within 300 ms, which shows that no request
        // left the app.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void theRefreshedPushTokenIsSentOnceUntilTheNextRefresh() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        String token = FirebaseInstanceId.getInstance().getToken();
        String update = "apitoken=t1&token=" + token;

        assertEquals(token, app.getFirebaseToken());
        // tokenUpdates(3) must see exactly three requests, one of them updatetoken. Afterwards the
        // refreshed flag is cleared, so the token is not sent again.
        assertEquals(Collections.singletonList(update), tokenUpdates(3)); // updatetoken, articles, popups
        assertFalse(app.isFirebaseTokenRefreshed());

        activity.openHomeFragment();
        // Reopening Home makes two requests and no updatetoken, because the flag is still false.
        assertEquals(Collections.emptyList(), tokenUpdates(2));

        // Calling onTokenRefresh directly makes the next Home open send updatetoken once more,
        // with the same body as before.
        new MyFirebaseInstanceIDService().onTokenRefresh();
        activity.openHomeFragment();
        assertEquals(Collections.singletonList(update), tokenUpdates(3));
    }

    /** Takes the next requests, running the main looper meanwhile, and returns the updatetoken bodies. */
    private List<String> tokenUpdates(int requests) throws InterruptedException {
        List<String> updates = new ArrayList<>();
        for (int i = 0; i < requests; i++) {
            RecordedRequest request = null;
            // Each request gets up to 250 rounds of an idle followed by a 20 ms wait, about 5
            // seconds, so work posted to the main looper has a chance to issue it.
            for (int t = 0; request == null && t < 250; t++) {
                shadowOf(Looper.getMainLooper()).idle();
                request = server.takeRequest(20, TimeUnit.MILLISECONDS);
            }
            assertNotNull(request);
            // Requests may come in any order. Only updatetoken bodies are kept, and the rest just
            // count towards the total.
            if (request.getPath().equals("/api/updatetoken")) {
                updates.add(request.getBody().readUtf8());
            }
        }
        // A final idle and a 100 ms wait that must return null make the count exact: one request
        // more than asked for fails here.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.takeRequest(100, TimeUnit.MILLISECONDS));
        return updates;
    }
}
