/*
 * Tests BasePresenterImpl against a local MockWebServer, with the app's base-URL property pointed
 * at it and a saved user whose apitoken the requests carry. The view is a dynamic proxy that
 * records each method name and the latest arguments. A test queues one response, runs one
 * presenter call and reads how it ended: the view's last call, or the latest toast when
 * hideProgress came last. The tests cover failure messages, the conversation's code 2, data
 * mapping, a POST body, and answers that arrive after onDestroy.
 */
package com.obriza.sodexo.base;

import android.os.Looper;

import com.google.gson.Gson;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.model.Article;
import com.obriza.sodexo.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The interactor's outcomes as the presenter relays them to a recording view, against MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class BaseInteractorImplTest {

    /**
     * The toast for transport errors and HTTP error codes, as opposed to an error_msg that the
     * server sends.
     */
    private static final String ERROR = "toast Ha ocurrido un error";

    private final MockWebServer server = new MockWebServer();
    private final List<String> calls = new ArrayList<>();
    private Object[] lastArgs;
    private BasePresenterImpl presenter;

    @Before
    public void setUp() throws Exception {
        server.start();
        // APIUtils rebuilds its Retrofit whenever this property differs from the cached base URL,
        // so each test's new port takes effect.
        System.setProperty("sodexo.api.url", server.url("/api/").toString());
        SodexoApp.getInstance().saveUser(new Gson().fromJson("{\"apitoken\":\"t1\"}", User.class));
        presenter = newPresenter();
        idle();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private BasePresenterImpl newPresenter() {
        return new BasePresenterImpl((BaseView) Proxy.newProxyInstance(BaseView.class.getClassLoader(),
                new Class<?>[]{BaseView.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    lastArgs = args;
                    return null;
                }));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Serves the response to the request and returns what the view got: its last call, or the failure toast. */
    private String answer(MockResponse response, Runnable request) throws InterruptedException {
        server.enqueue(response);
        calls.clear();
        request.run();
        // Polls up to 500 times, 10 ms apart, because the response arrives on another thread and
        // the presenter's callback only runs when the main looper is idled.
        for (int i = 0; i < 500 && !calls.contains("hideProgress"); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("no answer", calls.contains("hideProgress"));
        String last = calls.get(calls.size() - 1);
        // A notify call comes after hideProgress, so hideProgress coming last means the request
        // failed and a toast was shown instead, e.g. "toast Sin permiso".
        return last.equals("hideProgress") ? "toast " + ShadowToast.getTextOfLatestToast() : last;
    }

    private static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    @Test
    public void failuresGiveTheFixedMessageOrTheServersMessage() throws Exception {
        // A dropped connection and an HTTP 500 both give the fixed message, while a 200 body with
        // error_code 3 shows its own error_msg.
        assertEquals(ERROR, answer(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START), () -> presenter.getArticle(1)));
        assertEquals(ERROR, answer(new MockResponse().setResponseCode(500), () -> presenter.getArticles(0)));
        assertEquals("toast Sin permiso", answer(json("{\"error_code\":3,\"error_msg\":\"Sin permiso\"}"), () -> presenter.getCompetitions()));
    }

    @Test
    public void conversationCodeTwoAsksForDataAndOtherCodesFail() throws Exception {
        // Error code 2 on the conversation call is not a failure: the view is asked for data
        // instead.
        assertEquals("notifyGetDataNeeded", answer(json("{\"error_code\":2}"), () -> presenter.getConversation(4, "u", "p")));
        // takeRequest returns recorded requests in order; the query carries the token, page and
        // credentials as they were passed.
        assertEquals("/api/conversation?apitoken=t1&page=4&username=u&password=p", server.takeRequest().getPath());
        assertEquals("toast Sin datos", answer(json("{\"error_code\":1,\"error_msg\":\"Sin datos\"}"), () -> presenter.getConversation(1, "u", "p")));
    }

    @Test
    public void dataIsMappedInOrderAndNullDataGivesAnEmptyListOrANullObject() throws Exception {
        assertEquals("notifyGetArticles", answer(json("{\"error_code\":0,\"data\":[{\"title\":\"A\"},{\"title\":\"B\"}]}"), () -> presenter.getArticles(5)));
        List<?> articles = (List<?>) lastArgs[0];
        assertEquals(Arrays.asList("A", "B"), Arrays.asList(((Article) articles.get(0)).getTitle(), ((Article) articles.get(1)).getTitle()));
        assertEquals("/api/articles?apitoken=t1&category=5", server.takeRequest().getPath());

        assertEquals("notifyGetArticles", answer(json("{\"error_code\":0,\"data\":null}"), () -> presenter.getArticles(0)));
        // Null data gives an empty list for a list call and a null object for a single one, so the
        // view is still notified.
        assertEquals(new ArrayList<>(), lastArgs[0]);
        assertEquals("notifyGetArticle", answer(json("{\"error_code\":0}"), () -> presenter.getArticle(9)));
        assertNull(lastArgs[0]);
    }

    @Test
    public void aRetoAnswerIsAcceptedOnlyWithCodeZero() throws Exception {
        assertEquals("notifySendRetoResponse", answer(json("{\"error_code\":0}"), () -> presenter.sendRetoResponse(7, 3)));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /api/challenges/response HTTP/1.1", request.getRequestLine());
        assertEquals("apitoken=t1&challenge_id=7&response_id=3", request.getBody().readUtf8());
        assertEquals("toast Respuesta no válida", answer(json("{\"error_code\":1,\"error_msg\":\"Respuesta no válida\"}"), () -> presenter.sendRetoResponse(7, 4)));
        assertEquals(ERROR, answer(new MockResponse().setResponseCode(404), () -> presenter.sendRetoResponse(7, 3)));
    }

    @Test
    public void afterOnDestroyTheAnswersAreDroppedWithoutNotifyOrToast() throws Exception {
        // A second presenter on the same recording view, so one success and one failure are each
        // checked after onDestroy.
        BasePresenterImpl failing = newPresenter();
        server.enqueue(json("{\"error_code\":0,\"data\":[]}"));
        presenter.getArticles(0);
        presenter.onDestroy();
        awaitAnswer();
        server.enqueue(new MockResponse().setResponseCode(500));
        failing.getArticle(1);
        failing.onDestroy();
        awaitAnswer();

        // Only the two showProgress calls made before onDestroy are recorded; neither hideProgress
        // nor a notify follows them.
        assertEquals(Arrays.asList("showProgress", "showProgress"), calls);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Waits for the answer to be posted to the main looper, then runs it. */
    private static void awaitAnswer() throws InterruptedException {
        // Up to 500 checks, 10 ms apart; a non-idle looper means the response callback has been
        // posted.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        assertFalse("no answer arrived", shadowOf(Looper.getMainLooper()).isIdle());
        idle();
    }
}
