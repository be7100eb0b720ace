/*
 * Drives the VenderGanarFragment form as a user would: each test opens it from the Participa
 * screen, fills the six EditTexts in FIELDS order and presses the send button. Results are checked
 * three ways: the toast text, what the fields hold afterwards, and the leads list inside the
 * ApiStubServer object, read by reflection. KEYS and FIELDS are parallel arrays, so index i pairs
 * a view with the JSON key its text is stored under.
 */
package com.obriza.sodexo.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obriza.sodexo.AppTestCase;
import com.obriza.sodexo.R;
import com.obriza.sodexo.apistub.ApiStubServer;
import com.obriza.sodexo.base.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VenderGanarTest extends AppTestCase {

    /**
     * KEYS[i] is the request field that ApiStubServer.venderganar stores the text of FIELDS[i]
     * under. Both arrays must keep the same order and length six, because send and the first test
     * loop over indexes 0 to 5.
     */
    private static final String[] KEYS = {"name", "institucion", "phone", "email", "servicio", "oportunidad"};
    private static final int[] FIELDS = {R.id.name, R.id.institucion, R.id.phone, R.id.email, R.id.servicio, R.id.oportunidad};

    /**
     * Reaches the form by clicking the venderyganar row on the Participa fragment. It returns only
     * once the current screen is a VenderGanarFragment, so callers can look up the form's views
     * straight away.
     */
    private static BaseActivity openForm() throws Exception {
        BaseActivity a = startApp();
        a.openParticipaFragment();
        screen(a).getView().findViewById(R.id.venderyganar).performClick();
        waitFor(() -> screen(a) instanceof VenderGanarFragment);
        return a;
    }

    private static EditText field(BaseActivity a, int i) {
        return screen(a).getView().findViewById(FIELDS[i]);
    }

    /**
     * values needs at least six entries, one per FIELDS index. The click comes after every text is
     * set, so one request carries the whole form.
     */
    private static void send(BaseActivity a, String... values) {
        for (int i = 0; i < 6; i++) {
            field(a, i).setText(values[i]);
        }
        screen(a).getView().findViewById(R.id.send_data_button).performClick();
    }

    /** The leads the stand-in received; it has no route that lists them. */
    @SuppressWarnings("unchecked")
    private List<JsonObject> leads() throws Exception {
        // Returns ApiStubServer's own leads list rather than a snapshot, so a call made after a
        // send sees the leads added since.
        Field f = ApiStubServer.class.getDeclaredField("leads");
        f.setAccessible(true);
        return (List<JsonObject>) f.get(server);
    }

    @Test
    public void aFilledFormIsSentFieldByFieldThenCleared() throws Exception {
        BaseActivity a = openForm();
        String[] values = {"Laura Martín", "Hospital Norte", "600 111 222", "compras@hospital.example", "Restauración", "Nuevo comedor en marzo"};
        send(a, values);
        waitFor(() -> "Tu mensaje ha sido enviado, ¡muchas gracias!".equals(ShadowToast.getTextOfLatestToast()));
        // This is checked after the clearing: the fields are emptied, while the stored lead keeps
        // the exact text, accents and spaces included.
        for (int i = 0; i < 6; i++) {
            assertEquals("", field(a, i).getText().toString());
            assertEquals(values[i], leads().get(0).get(KEYS[i]).getAsString());
        }
    }

    @Test
    public void anEmptyFieldIsRefusedHereAndABlankOneByTheServerKeepingTheForm() throws Exception {
        BaseActivity a = openForm();
        // An empty email is refused before any request is made. The toast is therefore checked at
        // once, with no waitFor, and the main progress bar stays hidden.
        send(a, "Laura", "Hospital Norte", "600 111 222", "", "Restauración", "Comedor");
        assertEquals("Todos los campos son obligatorios", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar_main).getVisibility());

        // A whitespace-only email passes the local check but comes back with ApiStubServer's
        // MISSING text. The form keeps its values, and no lead is stored because venderganar
        // returns before leads.add.
        send(a, "Laura", "Hospital Norte", "600 111 222", "   ", "Restauración", "Comedor");
        waitFor(() -> "Faltan datos: rellena todos los campos".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Laura", field(a, 0).getText().toString());
        assertTrue(leads().isEmpty());
    }

    @Test
    public void thePdfRowsOpenTheirDocuments() throws Exception {
        BaseActivity a = openForm();
        String[] links = {"http://api.app.example/Sodexo_Regalo_Oferta.pdf", "http://api.app.example/Sodexo_Regalos_firma.pdf"};
        int[] rows = {R.id.bases_pdf, R.id.premios_pdf};
        // Each row click should start an ACTION_VIEW intent for its PDF. getNextStartedActivity
        // consumes one intent per call, so rows[i] and links[i] stay paired by index.
        for (int i = 0; i < 2; i++) {
            screen(a).getView().findViewById(rows[i]).performClick();
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
        }
    }
}
