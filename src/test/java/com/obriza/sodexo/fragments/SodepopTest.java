/*
 * Tests the Sodepop product list reached from Participa: the social switch filtering the list,
 * opening a product, and creating one with up to four photos. Results are checked against the
 * server through products, a direct synchronous API call, and the served photos are downloaded and
 * decoded to check their sizes. openCreateForm fills all six text fields, so each test only varies
 * the photos, the switch or one emptied field.
 */
package com.obriza.sodexo.fragments;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obriza.sodexo.AppTestCase;
import com.obriza.sodexo.R;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.retrofit.APIUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SodepopTest extends AppTestCase {

    private static final String REFUSED = "Debes seleccionar una foto y completar todos los campos";
    /**
     * KEYS and FIELDS are parallel: KEYS[i] is the server field that should receive the text typed
     * into FIELDS[i], so their order must match.
     */
    private static final String[] KEYS = {"title", "description", "price", "workplace", "phone", "email"};
    private static final int[] FIELDS = {R.id.title, R.id.description, R.id.price, R.id.workplace, R.id.phone, R.id.email};

    /**
     * Runs before each test, so every photo pick skips the permission request.
     */
    @Before
    public void grantPhotoPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Queries the products endpoint with the saved apitoken and the social flag. With 1, the new
     * social product comes first; with 0, it returns as many products as the full list shows,
     * four.
     */
    private static JsonArray products(int social) throws Exception {
        return APIUtils.getAPIService().products(app().getSavedUser().getApitoken(), social).execute().body().getData();
    }

    /** From Home: Participa, Sodepop; waits for the whole list. */
    private static BaseActivity openSodepop() throws Exception {
        BaseActivity a = startApp();
        a.openParticipaFragment();
        view(a, R.id.sodepop).performClick();
        waitFor(() -> rows(a) == 4);
        return a;
    }

    /**
     * social is the expected visibility of the social marker, such as View.VISIBLE.
     */
    private static void assertDetail(BaseActivity a, String title, String price, int social) {
        waitFor(() -> screen(a) instanceof SodepopDetailFragment);
        assertEquals(title, ((TextView) view(a, R.id.article_title)).getText().toString());
        assertEquals(price, ((TextView) view(a, R.id.article_price)).getText().toString());
        assertEquals(social, view(a, R.id.social).getVisibility());
    }

    private static int servedWidth(JsonObject product, String image) throws Exception {
        byte[] b = new OkHttpClient().newCall(new Request.Builder().url(product.get(image).getAsString()).build()).execute().body().bytes();
        // The width of the decoded image tells which picked photo landed in which slot.
        return BitmapFactory.decodeByteArray(b, 0, b.length).getWidth();
    }

    private static BaseActivity openCreateForm() throws Exception {
        BaseActivity a = openSodepop();
        view(a, R.id.crear_anuncio_button).performClick();
        waitFor(() -> screen(a) instanceof SodepopCreateFragment);
        for (int i = 0; i < 6; i++) {
            ((EditText) view(a, FIELDS[i])).setText(KEYS[i] + " del patinete");
        }
        return a;
    }

    @Test
    public void theSwitchAsksForSocialThenAllAndARowOpensItsProduct() throws Exception {
        BaseActivity a = openSodepop();
        // The switch alternates the list between the two social products and all four, starting
        // with the social ones.
        view(a, R.id.simpleSwitch).performClick();
        waitFor(() -> rows(a) == 2);
        view(a, R.id.simpleSwitch).performClick();
        waitFor(() -> rows(a) == 4);
        view(a, R.id.simpleSwitch).performClick();
        waitFor(() -> rows(a) == 2);
        tapRow(list(a), 1);
        // Row 1 of the social list is a social product at 10 €, shown with its social marker
        // visible.
        assertDetail(a, "Calendario solidario 2027", "10 €", View.VISIBLE);
    }

    @Test
    public void aProductIsUploadedWithItsPhotosInTheirSlotsAndListedAsSocial() throws Exception {
        BaseActivity a = openCreateForm();
        pickPhoto(a, R.id.image1, 40, 30);
        pickPhoto(a, R.id.image2, 50, 60);
        pickPhoto(a, R.id.image4, 80, 70);
        // The switch on the form marks the new product as social, so it comes first in products(1)
        // and raises the list to five.
        view(a, R.id.simpleSwitch).performClick();
        view(a, R.id.send_data_button).performClick();
        waitFor(() -> "Tu producto ha sido enviado".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> screen(a) instanceof SodepopFragment && rows(a) == 5);

        JsonObject p = products(1).get(0).getAsJsonObject();
        for (String key : KEYS) {
            assertEquals(key + " del patinete", p.get(key).getAsString());
        }
        assertEquals(1, p.get("social").getAsInt());
        // Each served width equals the smaller dimension picked for that slot: 40x30 gives 30,
        // 50x60 gives 50 and 80x70 gives 70.
        assertEquals(30, servedWidth(p, "image1"));
        assertEquals(50, servedWidth(p, "image2"));
        // Slot 3 was never picked, so its image is JSON null.
        assertTrue(p.get("image3").isJsonNull());
        assertEquals(70, servedWidth(p, "image4"));
    }

    @Test
    public void aProductWithoutAFirstPhotoOrWithAnEmptyFieldIsRefusedAndNotSent() throws Exception {
        BaseActivity a = openCreateForm();
        cancelChooser(a, R.id.image1);
        pickDeletedPhoto(a, R.id.image1);
        pickPhoto(a, R.id.image2, 20, 20);
        // After a cancelled chooser and a deleted photo, slot 1 is empty, and a photo in slot 2
        // alone does not satisfy the form.
        view(a, R.id.send_data_button).performClick();
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());

        pickPhoto(a, R.id.image1, 20, 20);
        ((EditText) view(a, R.id.email)).setText("");
        // With slot 1 filled but email emptied, the form is refused again, for two toasts in all.
        // The hidden progress bar and the four server products show that nothing was sent.
        view(a, R.id.send_data_button).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar_main).getVisibility());
        assertEquals(4, products(0).size());
    }
}
