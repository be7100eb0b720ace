/*
 * Tests moving between BaseActivity's sections: the bottom bar and swipes, articles fetched by
 * fixed ids, and rows that open in the app, in a WebviewFragment or in the browser. Launches
 * outside the app are read back one at a time from Robolectric's record of started activities
 * through browsed. In-app destinations are identified by the exact class of the current screen.
 */
package com.obriza.sodexo.fragments;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obriza.sodexo.AppTestCase;
import com.obriza.sodexo.R;
import com.obriza.sodexo.base.BaseActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppTestCase {

    private static void tap(BaseActivity activity, int id) {
        // Looks the id up inside the current screen fragment's view, not the activity's.
        screen(activity).getView().findViewById(id).performClick();
    }

    private static String shownTitle(BaseActivity activity) {
        // Waits for a non-empty title, not just the fragment type, so the fetched article is bound
        // before its title is read.
        waitFor(() -> screen(activity) instanceof ArticleFragment
                && ((TextView) screen(activity).getView().findViewById(R.id.article_title)).length() > 0);
        return ((TextView) screen(activity).getView().findViewById(R.id.article_title)).getText().toString();
    }

    private static String browsed(BaseActivity activity) {
        // getNextStartedActivity removes the launch it returns, so each call checks the next one.
        // It must be a VIEW intent, and its data URI is returned.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static void assertShows(BaseActivity activity, Class<? extends Fragment> type) {
        // Compares exact classes, so a subclass of the expected fragment does not pass.
        assertEquals(type, screen(activity).getClass());
    }

    @Test
    public void bottomBarAndSwipesMoveOneTabAtATime() throws Exception {
        BaseActivity activity = startApp();
        // Traced: item 1 shows SodexoFragment, and one swipe right gives Participa at item 2. A
        // second swipe right leaves it at item 2, the last. Two swipes left reach Home at item 0,
        // and a third stays at 0.
        activity.getBottomBar().setCurrentItem(1, true);
        assertShows(activity, SodexoFragment.class);

        activity.setSwipe(1);
        assertShows(activity, ParticipaFragment.class);
        activity.setSwipe(1);
        assertEquals(2, activity.getBottomBar().getCurrentItem());

        activity.setSwipe(0);
        activity.setSwipe(0);
        assertShows(activity, HomeFragment.class);
        activity.setSwipe(0);
        assertEquals(0, activity.getBottomBar().getCurrentItem());
    }

    @Test
    public void fixedArticlesAreFetchedById() throws Exception {
        BaseActivity activity = startApp();
        activity.openParticipaFragment();
        tap(activity, R.id.rincondiversidad);
        assertEquals("Rincón de la diversidad", shownTitle(activity));

        activity.openParticipaFragment();
        tap(activity, R.id.fondo_social);
        assertEquals("Fondo social", shownTitle(activity));

        activity.openSodexoFragment();
        tap(activity, R.id.bienvenida);
        assertEquals("Bienvenida", shownTitle(activity));
    }

    @Test
    public void sodexoSectionsOpenInTheAppOrTheBrowser() throws Exception {
        BaseActivity activity = startApp();
        activity.openSodexoFragment();
        // The Sodexo screen lists four sections. Row 0 opens the browser on the test server, and
        // row 1 opens a WebviewFragment whose sodexo_section_url argument points at the server.
        waitFor(() -> rows(activity) == 4);

        tapRow(list(activity), 0);
        assertTrue(words(row(list(activity), 0)).contains("Beneficios"));
        assertTrue(browsed(activity).startsWith(server.url()));

        tapRow(list(activity), 1);
        assertShows(activity, WebviewFragment.class);
        assertTrue(screen(activity).getArguments().getString("sodexo_section_url").startsWith(server.url()));

        activity.openSodexoFragment();
        tap(activity, R.id.nomina);
        assertTrue(browsed(activity).contains("portal_log_thin.jsp"));
    }

    @Test
    public void noticiasOpenArticlesAndSodexoTvOpensTheVideo() throws Exception {
        BaseActivity activity = startApp();
        activity.openSodexoFragment();
        tap(activity, R.id.sodexonoticias);
        // Noticias lists two items, and row 1 opens as an article. The first SodexoTV row instead
        // opens its video URL in the browser.
        waitFor(() -> screen(activity) instanceof SodexoNoticiasFragment && rows(activity) == 2);
        tapRow(list(activity), 1);
        assertEquals("Abrimos un nuevo centro en Valencia", shownTitle(activity));

        activity.openSodexoFragment();
        tap(activity, R.id.sodexotv);
        waitFor(() -> screen(activity) instanceof SodexoTVFragment && rows(activity) == 2);
        tapRow(list(activity), 0);
        assertEquals("https://video.example/watch?v=hospital2026", browsed(activity));
    }

    @Test
    public void formacionLeadsToAutodesarrolloRetosAndTheTrainingSite() throws Exception {
        BaseActivity activity = startApp();
        activity.openFormacionFragment();
        tap(activity, R.id.autodesarrollo);
        // Two categories are listed. Row 1 leads to an AutodesarrolloFragment with one article,
        // and tapping it shows that article.
        waitFor(() -> screen(activity) instanceof AutodesarrolloCategoriesFragment && rows(activity) == 2);

        tapRow(list(activity), 1);
        waitFor(() -> screen(activity) instanceof AutodesarrolloFragment && rows(activity) == 1);
        tapRow(list(activity), 0);
        assertEquals("Pausas activas en el trabajo", shownTitle(activity));

        activity.openFormacionFragment();
        tap(activity, R.id.retos);
        assertShows(activity, RetosFragment.class);

        activity.openFormacionFragment();
        // formacion_especifica leaves the app for the training site in the browser.
        tap(activity, R.id.formacion_especifica);
        assertTrue(browsed(activity).startsWith("https://training.example/"));
    }
}
