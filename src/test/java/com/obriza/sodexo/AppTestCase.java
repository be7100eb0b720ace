package com.obriza.sodexo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obriza.sodexo.apistub.ApiStubServer;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.model.RequestObjectResponse;
import com.obriza.sodexo.model.User;
import com.obriza.sodexo.retrofit.APIUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the API stand-in, started on loopback for each test, with the app's base-URL setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiStubServer server;

    @Before
    public void startServer() throws Exception {
        // FileProvider caches its roots statically, so they would still name the first test's directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();

        server = ApiStubServer.start(0);
        System.setProperty("sodexo.api.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static SodexoApp app() {
        return SodexoApp.getInstance();
    }

    /** Logs the seeded user in through the API and saves it as the login screen does. */
    protected static User logIn(boolean tutorialDone) throws Exception {
        RequestObjectResponse body = APIUtils.getAPIService().login("empleado", "sodexo").execute().body();
        User user = new Gson().fromJson(body.getData(), User.class);
        app().saveUser(user);
        app().saveShowTutorial(!tutorialDone);
        return user;
    }

    /** Logs in, starts the app from its launcher and waits for the home list. */
    protected static BaseActivity startApp() throws Exception {
        logIn(true);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        waitFor(() -> rows(activity) > 0);
        return activity;
    }

    /** Runs the main looper until the condition holds, while answers come back from the server. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    protected static Fragment screen(BaseActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected static <T extends View> T view(BaseActivity activity, int id) {
        return screen(activity).getView().findViewById(id);
    }

    /** Taps that image view, then answers the chooser it started with a real PNG of that size, as the gallery would. */
    protected static void pickPhoto(BaseActivity activity, int image, int w, int h) throws Exception {
        File file = new File(app().getCacheDir(), "pick" + w + "x" + h + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answerChooser(activity, image, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Taps that image view, then answers the chooser with a photo since deleted, so the crop gives up as when cancelled. */
    protected static void pickDeletedPhoto(BaseActivity activity, int image) {
        answerChooser(activity, image, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app().getCacheDir(), "deleted.png"))));
    }

    /** Taps that image view, backs out of the chooser and checks that no crop file was made for it. */
    protected static void cancelChooser(BaseActivity activity, int image) {
        File pictures = app().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        view(activity, image).performClick(); // makes the camera's file before the count
        int files = pictures.list().length;
        shadowOf(activity).receiveResult(chooser(activity), Activity.RESULT_CANCELED, null);
        assertEquals("no crop file", files, pictures.list().length);
    }

    private static void answerChooser(BaseActivity activity, int image, int resultCode, Intent data) {
        view(activity, image).performClick();
        shadowOf(activity).receiveResult(chooser(activity), resultCode, data);
    }

    private static Intent chooser(BaseActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser;
    }

    protected static RecyclerView list(BaseActivity activity) {
        Fragment fragment = screen(activity);
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.recyclerView);
    }

    protected static int rows(BaseActivity activity) {
        RecyclerView list = list(activity);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out and gives its row at position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The words shown by a view and its visible children. */
    protected static String words(View view) {
        StringBuilder words = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                words.append(((TextView) view).getText()).append('|');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    words.append(words(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return words.toString();
    }
}
