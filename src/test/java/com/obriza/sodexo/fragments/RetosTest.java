/*
 * Tests the retos screen: the category filter, which the app keeps between openings, and answering
 * retos, whose result shows on the question screen, in the list and in the historial. openRetos
 * waits until the list and the three category checkboxes are loaded. rowOf finds rows by title,
 * since their order is not assumed, and answer walks a reto from its article to a sent answer.
 */
package com.obriza.sodexo.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriza.sodexo.AppTestCase;
import com.obriza.sodexo.R;
import com.obriza.sodexo.base.BaseActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RetosTest extends AppTestCase {

    /**
     * The expected row count depends on the filter in force: 4 with all categories, 1 with
     * Sostenibilidad.
     */
    private static View openRetos(BaseActivity activity, int expectedRows) {
        activity.openRetosFragment();
        waitFor(() -> screen(activity) instanceof RetosFragment && rows(activity) == expectedRows
                && ((LinearLayout) screen(activity).getView().findViewById(R.id.checkboxes_ll)).getChildCount() == 3);
        return screen(activity).getView();
    }

    private static int rowOf(BaseActivity activity, String title) {
        for (int i = 0; i < rows(activity); i++) {
            if (words(row(list(activity), i)).contains(title)) {
                return i;
            }
        }
        // An AssertionError naming the title makes a missing row fail with a readable message
        // instead of an index error.
        throw new AssertionError(title + " not listed");
    }

    /** Opens the reto, goes to its question, picks the answer at position and sends it. */
    private static View answer(BaseActivity activity, String title, int position) {
        tapRow(list(activity), rowOf(activity, title));
        RetoFragment reto = (RetoFragment) screen(activity);
        assertEquals(title, ((TextView) reto.getView().findViewById(R.id.article_title)).getText().toString());
        // The HTML goes to the page as it is, not read as a URL-encoded data: address.
        assertTrue(shadowOf((WebView) reto.getView().findViewById(R.id.article_description)).getLastLoadDataWithBaseURL().data.startsWith("<h2>" + title + "</h2>"));
        // The first goButton moves from the reto article to its question screen, and the next one
        // there shows the answer rows in reto_ll.
        reto.getView().findViewById(R.id.goButton).performClick();

        View question = screen(activity).getView();
        question.findViewById(R.id.goButton).performClick();
        assertEquals(View.VISIBLE, question.findViewById(R.id.reto_ll).getVisibility());

        // position is zero-based, so 1 picks response2.
        int[] rows = {R.id.response1, R.id.response2, R.id.response3, R.id.response4};
        question.findViewById(rows[position]).performClick();
        // Sending hides reto_ll. Waiting for the main progress bar to be gone ensures the answer
        // request has finished before results are read.
        question.findViewById(R.id.goButton).performClick();
        assertEquals(View.GONE, question.findViewById(R.id.reto_ll).getVisibility());
        waitFor(() -> activity.findViewById(R.id.progressBar_main).getVisibility() == View.GONE);
        return question;
    }

    @Test
    public void categoryFilterIsAppliedAndKept() throws Exception {
        BaseActivity activity = startApp();
        View retos = openRetos(activity, 4);
        CheckBox all = retos.findViewById(R.id.allCategories);
        // With no filter saved, all categories is checked.
        assertTrue(all.isChecked());

        retos.findViewById(R.id.categorias).performClick();
        assertEquals(View.VISIBLE, retos.findViewById(R.id.categoriesLL).getVisibility());
        // Child 1 of the three category boxes is Sostenibilidad, and ticking it unticks all
        // categories.
        CheckBox sostenibilidad = (CheckBox) ((LinearLayout) retos.findViewById(R.id.checkboxes_ll)).getChildAt(1);
        sostenibilidad.setChecked(true);
        assertFalse(all.isChecked());
        retos.findViewById(R.id.applyButton).performClick();

        waitFor(() -> rows(activity) == 1);
        assertTrue(words(row(list(activity), 0)).contains("Menos desperdicio"));
        // Applying leaves one reto and shows the chosen category on two lines.
        assertEquals("Categoría:\nSostenibilidad", ((TextView) retos.findViewById(R.id.selectedCategoryTextView)).getText().toString());

        // Reopening the screen keeps the filter: one row, with the second box still ticked.
        View again = openRetos(activity, 1);
        assertTrue(((CheckBox) ((LinearLayout) again.findViewById(R.id.checkboxes_ll)).getChildAt(1)).isChecked());
        ((CheckBox) again.findViewById(R.id.allCategories)).setChecked(true);
        again.findViewById(R.id.applyButton).performClick();
        waitFor(() -> rows(activity) == 4);
        // Going back to all categories restores the four rows and stores 0 as the selected
        // category id.
        assertEquals(0, app().getRetosSelectedCategoryId());
    }

    @Test
    public void answeredRetosShowTheirPanelAndGoToTheHistorial() throws Exception {
        BaseActivity activity = startApp();
        openRetos(activity, 4);
        // Answer 1 is correct for this reto: the correct panel shows, the incorrect one stays
        // hidden, and response4 is hidden.
        View correct = answer(activity, "La cadena de frío", 1);
        assertEquals(View.VISIBLE, correct.findViewById(R.id.correct_ll).getVisibility());
        assertEquals(View.GONE, correct.findViewById(R.id.incorrect_ll).getVisibility());
        assertEquals(View.GONE, correct.findViewById(R.id.response4).getVisibility());

        openRetos(activity, 4);
        // Answer 1 is wrong here, so the incorrect panel shows and response3 is hidden.
        View wrong = answer(activity, "Menos desperdicio", 1);
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.incorrect_ll).getVisibility());
        assertEquals(View.GONE, wrong.findViewById(R.id.response3).getVisibility());

        View retos = openRetos(activity, 4);
        // The answered reto stays in the list marked Incorrecto..., while an unanswered one
        // carries no mark.
        assertTrue(words(row(list(activity), rowOf(activity, "Menos desperdicio"))).contains("Incorrecto..."));
        assertFalse(words(row(list(activity), rowOf(activity, "Alérgenos"))).contains("Incorrecto..."));

        retos.findViewById(R.id.historial).performClick();
        // The historial holds just the two answered retos. The correct one carries ¡Correcto! and
        // a stamp of two, two and four digits, then two and two digits for the time.
        waitFor(() -> rows(activity) == 2);
        String right = words(row(list(activity), rowOf(activity, "La cadena de frío")));
        assertTrue(right.contains("¡Correcto!"));
        assertTrue(right.matches(".*\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d.*"));
        assertTrue(words(row(list(activity), rowOf(activity, "Menos desperdicio"))).contains("Incorrecto..."));
    }
}
