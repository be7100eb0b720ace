// Stand-in for the Android device that hosts the app: Robolectric plays the host. It starts the
// API stand-in (stubs/server) on loopback, points the app's base-URL setting at it, launches the
// launcher activity BaseActivity as Android would (following the activities the app starts),
// then writes a PNG of the screen the app shows and prints the words on it.
// Run: mvn -q test -Dtest=AppStart [-Dlogin=empleado:sodexo] [-Dscreen=target/screen.png]
package com.obriza.sodexo.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obriza.sodexo.R;
import com.obriza.sodexo.apistub.ApiStubServer;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiStubServer server = ApiStubServer.start(0);
        System.setProperty("sodexo.api.url", server.url());
        System.out.println("API stand-in at " + server.url());

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BaseActivity.class);
        String login = System.getProperty("login", "");
        Activity shown = null;
        while (intent != null) {
            shown = launch(intent);
            settle();
            if (shown instanceof LoginActivity && login.contains(":")) {
                Activity activity = shown;
                ((EditText) activity.findViewById(R.id.username)).setText(login.split(":", 2)[0]);
                ((EditText) activity.findViewById(R.id.password)).setText(login.split(":", 2)[1]);
                activity.findViewById(R.id.loginButton).performClick();
                login = "";
                settle();
            }
            intent = shadowOf(app).getNextStartedActivity();
        }

        View screen = shown.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen = dialog.getWindow().getDecorView();
        }
        String file = System.getProperty("screen", "target/screen.png");
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName() + " (" + file + ")");
        printWords(shown.getWindow().getDecorView());
        if (screen != shown.getWindow().getDecorView()) {
            System.out.println("Dialog:");
            printWords(screen);
        }
        server.stop();
    }

    /** Starts an activity as Android does: one that finishes in onCreate goes no further. */
    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Only explicit intents are followed here, because the class comes from the intent's
        // component. Android itself also resolves implicit intents through intent filters.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (controller.get().isFinishing()) {
            controller.destroy();
        } else {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    /** Runs the main looper while the app's requests come back. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void printWords(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String words = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint() == null ? "" : "[" + text.getHint() + "]");
            if (!words.isEmpty()) {
                System.out.println("  " + words.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printWords(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
