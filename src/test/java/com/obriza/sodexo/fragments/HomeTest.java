/*
 * Tests the Home screen of a started BaseActivity. Its tabs load their own article lists, and a
 * tapped row opens the article. The popup dialog is shown once and never during the tutorial,
 * tracked by the app's popup-viewed flag. Dialogs are found through the fragment manager by their
 * tags.
 */
package com.obriza.sodexo.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obriza.sodexo.AppTestCase;
import com.obriza.sodexo.R;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.utils.PopupDialog;
import com.obriza.sodexo.utils.TutorialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    /**
     * Clicks the tab inside the current screen's view, then waits until row 0 holds the tab's
     * first title, which proves the new list replaced the old one.
     */
    private static void showTab(BaseActivity activity, int tab, String firstTitle) {
        screen(activity).getView().findViewById(tab).performClick();
        waitFor(() -> words(row(list(activity), 0)).contains(firstTitle));
    }

    @Test
    public void tabsLoadTheirArticlesAndATapOpensTheArticle() throws Exception {
        BaseActivity activity = startApp();
        assertTrue(words(row(list(activity), 0)).contains("Celebramos la comida de Navidad"));

        showTab(activity, R.id.laentrevista, "Entrevista con la directora de Operaciones");
        showTab(activity, R.id.teinteresa, "Cinco consejos para comer sano en el trabajo");
        showTab(activity, R.id.sodexocrece, "Plan de formación 2027");
        // The last tab holds a single article.
        assertEquals(1, rows(activity));

        tapRow(list(activity), 0);
        ArticleFragment article = (ArticleFragment) screen(activity);
        assertEquals("Plan de formación 2027", ((TextView) article.getView().findViewById(R.id.article_title)).getText().toString());
        assertEquals("05/12/2026", ((TextView) article.getView().findViewById(R.id.article_date)).getText().toString());
        // The article body reaches the WebView through loadDataWithBaseURL and begins with the
        // title as an h2 heading.
        assertTrue(shadowOf((WebView) article.getView().findViewById(R.id.article_description)).getLastLoadDataWithBaseURL().data.startsWith("<h2>Plan de formación 2027</h2>"));
    }

    @Test
    public void thePopupShowsOnceAfterTheTutorial() throws Exception {
        BaseActivity activity = startApp();
        // The popup is added under the tag popupDialog, and showing it sets the app's popup-viewed
        // flag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("popupDialog") != null);
        PopupDialog popup = (PopupDialog) activity.getSupportFragmentManager().findFragmentByTag("popupDialog");
        assertTrue(words(popup.getDialog().getWindow().getDecorView()).contains("¡Nuevos retos disponibles!"));
        assertTrue(app().isPopupViewed());

        popup.getDialog().findViewById(R.id.popup_close).performClick();
        // Closing removes the dialog fragment. When Home is opened again, it loads its rows
        // without adding the popup back.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("popupDialog") == null);

        activity.openHomeFragment();
        waitFor(() -> rows(activity) > 0);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("popupDialog"));
    }

    @Test
    public void whileTheTutorialRunsNoPopupIsShownOrMarkedViewed() throws Exception {
        // Here the activity is built directly rather than through startApp, after logIn(false),
        // and the tutorial dialog appears.
        logIn(false);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tutorialDialog") instanceof TutorialDialog);

        // While the tutorial is up, no popup is added, the viewed flag stays false, and the
        // recientes bar is still visible.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("popupDialog"));
        assertFalse(app().isPopupViewed());
        assertEquals(View.VISIBLE, screen(activity).getView().findViewById(R.id.recientesBar).getVisibility());
    }
}
