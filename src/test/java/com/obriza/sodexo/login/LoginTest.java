/*
 * Exercises login, password change, password help and logout through LoginActivity and the
 * BaseActivity menu. Each test checks the saved user, the toasts and the intents each step starts.
 * fill builds a LoginActivity from a given intent, types the three fields and presses login, so
 * one helper serves both a plain login and the change-password mode. nextStarted pops the next
 * intent the application recorded, so each call consumes one.
 */
package com.obriza.sodexo.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.obriza.sodexo.AppTestCase;
import com.obriza.sodexo.R;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.fragments.LoginWebviewFragment;
import com.obriza.sodexo.retrofit.APIUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    /**
     * setup() brings the activity to the resumed state before the fields are typed. The click
     * comes last, so the request carries all three values, including an empty new password.
     */
    private static LoginActivity fill(Intent intent, String user, String password, String newPassword) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((EditText) activity.findViewById(R.id.new_password)).setText(newPassword);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    private static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * The menu icon opens an AlertDialog list. which is passed as both position and id; the tests
     * below expect item 0 to be change password and item 1 to be logout.
     */
    private static void chooseMenuItem(BaseActivity activity, int which) {
        activity.findViewById(R.id.menuIcon).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, which, which);
    }

    @Test
    public void withNoSavedUserTheLauncherOpensLogin() {
        // Only create() is run. With no saved user, BaseActivity is expected to finish inside
        // onCreate and start LoginActivity instead.
        ActivityController<BaseActivity> launcher = Robolectric.buildActivity(BaseActivity.class).create();

        assertTrue(launcher.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggingInSavesTheUserAndOpensTheApp() {
        LoginActivity activity = fill(new Intent(), "empleado", "sodexo", "");
        // The saved user is awaited rather than checked at once because it only appears after the
        // login reply. ApiStubServer answers empleado/sodexo with a freshly made apitoken.
        waitFor(() -> app().getSavedUser() != null);

        assertNotNull(app().getSavedUser().getApitoken());
        assertEquals(BaseActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongOrMissingInputShowsAMessageAndSavesNoUser() {
        // An empty password is refused before any request, so its toast is asserted immediately. A
        // wrong password reaches the server, whose login reply is error 1 with the text awaited
        // below.
        fill(new Intent(), "empleado", "", "");
        assertEquals("Introduce tu usuario y tu contraseña", ShadowToast.getTextOfLatestToast());

        fill(new Intent(), "empleado", "mala", "");
        waitFor(() -> "Usuario o contraseña incorrectos".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app().getSavedUser());
        assertNull(nextStarted());
    }

    @Test
    public void theLinkUnderTheFormOpensThePasswordHelpPage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.forgotPassword).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.login_container) instanceof LoginWebviewFragment);

        // The help page is shown in a LoginWebviewFragment. Its sodexo_section_url argument is the
        // API base URL plus recover, a path ApiStubServer answers with an HTML page.
        assertEquals(APIUtils.getBaseUrl() + "recover", activity.getSupportFragmentManager()
                .findFragmentById(R.id.login_container).getArguments().getString("sodexo_section_url"));
    }

    @Test
    public void menuItemZeroChangesThePassword() throws Exception {
        BaseActivity app = startApp();
        chooseMenuItem(app, 0);
        Intent intent = nextStarted();
        assertTrue(intent.getBooleanExtra("changePassword", false));

        // The intent from the menu is reused to start the change-password mode. The username is
        // left empty, sodexo is the current password and nueva2027 the new one, and in this mode
        // the new-password field must be visible.
        LoginActivity activity = fill(intent, "", "sodexo", "nueva2027");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_password).getVisibility());
        waitFor(() -> "Tu contraseña ha sido cambiada".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(activity.isFinishing());
        // Confirms the change on the server side by logging in through the app's APIService with
        // the new password. An error_code of 0 means the password was accepted.
        assertEquals(0, APIUtils.getAPIService().login("empleado", "nueva2027").execute().body().getError_code());
    }

    @Test
    public void menuItemOneLogsOutOnTheServerAndLocally() throws Exception {
        BaseActivity app = startApp();
        String token = app().getSavedUser().getApitoken();
        // Drops any intent recorded before the menu click, so the later nextStarted call returns
        // the one the logout starts.
        nextStarted();
        chooseMenuItem(app, 1);

        assertNull(app().getSavedUser());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After logging out locally, the old token must stop working. A competitions call made
        // with it is awaited until its error_code is non-zero, which ApiStubServer returns once
        // its logout route has removed the token.
        waitFor(() -> {
            try {
                return APIUtils.getAPIService().competitions(token).execute().body().getError_code() != 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
