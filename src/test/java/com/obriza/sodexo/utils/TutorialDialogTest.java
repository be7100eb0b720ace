/*
 * Checks the first-launch tutorial dialog shown on the home screen. startWithTutorial logs in,
 * builds BaseActivity and waits for the fragment tagged tutorialDialog. Each press clicks a view
 * in the latest dialog and then idles the main looper, so the step change, the new dialog and any
 * screen switch have happened before the asserts. view and title read
 * ShadowDialog.getLatestDialog, so after each step they look at the dialog most recently shown.
 */
package com.obriza.sodexo.utils;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obriza.sodexo.AppTestCase;
import com.obriza.sodexo.R;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.fragments.ContactFragment;
import com.obriza.sodexo.fragments.FormacionFragment;
import com.obriza.sodexo.fragments.HomeFragment;
import com.obriza.sodexo.fragments.ParticipaFragment;
import com.obriza.sodexo.fragments.SodexoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The tutorial as the app shows it: on the home screen after the first logged-in launch. */
public class TutorialDialogTest extends AppTestCase {

    private BaseActivity activity;

    private void startWithTutorial() throws Exception {
        logIn(false);
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        waitFor(() -> tutorial() != null);
        assertEquals("Empezar", ((TextView) view(R.id.nextButton)).getText().toString());
    }

    private Object tutorial() {
        return activity.getSupportFragmentManager().findFragmentByTag("tutorialDialog");
    }

    private static View view(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String title() {
        return ((TextView) view(R.id.title)).getText().toString();
    }

    private static void press(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextWalksTheNineStepsAcrossTheScreensAndTheTenthEndsItAtHome() throws Exception {
        startWithTutorial();
        String[] titles = {"Nosotros", "Sodexo", "Formación: Autodesarrollo", "Formación: Retos",
                "Formación específica", "Participa", "Contacta con nosotros", "Bievenido!"};
        Class<?>[] screens = {HomeFragment.class, SodexoFragment.class, FormacionFragment.class, FormacionFragment.class,
                FormacionFragment.class, ParticipaFragment.class, ContactFragment.class, ContactFragment.class};
        // Steps 2 to 9 are pressed through. titles and screens are indexed from step 2, so
        // titles[step - 2] is the title expected after the press that reaches that step; for
        // example, step 5 gives index 3, "Formación: Retos" on FormacionFragment.
        for (int step = 2; step <= 9; step++) {
            press(R.id.nextButton);
            assertEquals(step, app().getTutorialStep());
            assertEquals(titles[step - 2], title());
            assertEquals(screens[step - 2], screen(activity).getClass());
        }
        // On the ninth step the skip button is hidden but keeps its space, since it is INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, view(R.id.skipButton).getVisibility());

        // The tenth press must close this dialog, mark the tutorial as not to be shown, reset the
        // step to 1 and return to HomeFragment.
        Dialog last = ShadowDialog.getLatestDialog();
        press(R.id.nextButton);
        assertFalse(last.isShowing());
        assertFalse(app().showTutorial());
        assertEquals(1, app().getTutorialStep());
        assertEquals(HomeFragment.class, screen(activity).getClass());
    }

    @Test
    public void skipEndsTheTutorialOnTheCurrentScreenAndItStaysEnded() throws Exception {
        startWithTutorial();
        // Two presses reach step 3, which is shown on SodexoFragment. Skip must close the dialog
        // there without navigating away, and a later screen change must not bring the tutorial
        // fragment back.
        press(R.id.nextButton);
        press(R.id.nextButton);
        assertEquals(SodexoFragment.class, screen(activity).getClass());

        Dialog dialog = ShadowDialog.getLatestDialog();
        press(R.id.skipButton);
        assertFalse(dialog.isShowing());
        assertEquals(SodexoFragment.class, screen(activity).getClass());
        assertFalse(app().showTutorial());
        assertEquals(1, app().getTutorialStep());

        activity.openFormacionFragment();
        assertEquals(FormacionFragment.class, screen(activity).getClass());
        assertNull(tutorial());
    }
}
