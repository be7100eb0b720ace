/*
 * Tests the Concursos flow from Participa: the competition list, a competition's grid and list of
 * entries, voting with the heart, and uploading an entry with a cropped photo. Checks of the
 * screen are paired with a direct synchronous API call through entries, so the server's own counts
 * and fields confirm what the UI shows. openCompetition is the shared path in, and send fills and
 * submits the entry form.
 */
package com.obriza.sodexo.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obriza.sodexo.AppTestCase;
import com.obriza.sodexo.R;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.retrofit.APIUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CompetitionTest extends AppTestCase {

    /**
     * Toast text expected for each refused entry. The toast count, not this text alone, tells how
     * many refusals happened.
     */
    private static final String REFUSED = "Debes seleccionar una foto y completar el título y lugar de trabajo";

    private static TextView text(View v, int id) {
        return v.findViewById(id);
    }

    /**
     * Calls the competition endpoint synchronously with execute() and the saved user's apitoken,
     * and returns the participations array from the response data.
     */
    private static JsonArray entries(int competition) throws Exception {
        return APIUtils.getAPIService().competition(app().getSavedUser().getApitoken(), competition).execute().body().getData().getAsJsonObject().getAsJsonArray("participations");
    }

    /** From Home: Participa, Concursos (checking both rows' styling), then the competition at that row. */
    private static BaseActivity openCompetition(int position) throws Exception {
        BaseActivity a = startApp();
        a.openParticipaFragment();
        view(a, R.id.concursos).performClick();
        waitFor(() -> rows(a) == 2);
        // Row 0 must have a white title and the concurso_active icon, and row 1 a darker_gray
        // title and concurso_closed. The drawable is checked through the resource id Robolectric
        // recorded when it was created.
        for (int i = 0; i < 2; i++) {
            View r = row(list(a), i);
            assertEquals(a.getColor(i == 0 ? android.R.color.white : android.R.color.darker_gray), text(r, R.id.title).getCurrentTextColor());
            assertEquals(i == 0 ? R.drawable.concurso_active : R.drawable.concurso_closed, shadowOf(((ImageView) r.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        }
        tapRow(list(a), position);
        // Waiting for the listview adapter, not only for the fragment, ensures the entries are
        // bound before callers inspect them.
        waitFor(() -> screen(a) instanceof CompetitionDetailFragment && ((RecyclerView) view(a, R.id.listview)).getAdapter() != null);
        return a;
    }

    private static void send(BaseActivity a, String title, String workplace) {
        ((EditText) view(a, R.id.title)).setText(title);
        ((EditText) view(a, R.id.workplace)).setText(workplace);
        view(a, R.id.send_data_button).performClick();
    }

    @Test
    public void theHeartInTheListVotesAndTheServerCountsIt() throws Exception {
        // Row 0 opens the competition the API serves as id 1, which is why entries(1) is queried
        // below.
        BaseActivity a = openCompetition(0);
        assertEquals("Tu mejor foto de equipo", text(screen(a).getView(), R.id.title).getText().toString());
        // There are three entries in the grid, and the list stays hidden until participations_list
        // switches views.
        assertEquals(3, ((RecyclerView) view(a, R.id.gridview)).getAdapter().getItemCount());
        assertEquals(View.GONE, view(a, R.id.listview).getVisibility());
        view(a, R.id.participations_list).performClick();
        assertEquals(View.VISIBLE, view(a, R.id.listview).getVisibility());
        assertEquals(View.GONE, view(a, R.id.gridview).getVisibility());

        View entry = row(view(a, R.id.listview), 1);
        assertEquals("Turno de mañana", text(entry, R.id.title).getText().toString());
        assertEquals("8", text(entry, R.id.votes).getText().toString());
        // Entry 1 starts at 8 votes. One tap should show 9 both on screen and in the server's
        // record, which also marks voted as 1.
        entry.findViewById(R.id.heart).performClick();
        waitFor(() -> "Tu voto ha sido contabilizado".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9", text(entry, R.id.votes).getText().toString());
        JsonObject voted = entries(1).get(1).getAsJsonObject();
        assertEquals(9, voted.get("votes").getAsInt());
        assertEquals(1, voted.get("voted").getAsInt());
    }

    @Test
    public void aHeartVotesOnceAndAClosedCompetitionHidesHeartsAndEntryButton() throws Exception {
        BaseActivity a = openCompetition(0);
        // Tapping a grid cell also switches to the list view.
        row(view(a, R.id.gridview), 2).performClick();
        RecyclerView list = view(a, R.id.listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        View heart = row(list, 2).findViewById(R.id.heart);
        heart.performClick();
        waitFor(() -> "Tu voto ha sido contabilizado".equals(ShadowToast.getTextOfLatestToast()));
        // A second tap on the same heart must start no request. The progress bar stays gone, only
        // one toast was ever shown, and the count stays at 6 both locally and on the server.
        heart.performClick();
        assertEquals(View.GONE, a.findViewById(R.id.progressBar_main).getVisibility());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("6", text(row(list, 2), R.id.votes).getText().toString());
        assertEquals(6, entries(1).get(2).getAsJsonObject().get("votes").getAsInt());
        view(a, R.id.participations_grid).performClick();
        assertEquals(View.VISIBLE, view(a, R.id.gridview).getVisibility());

        // Back returns to the two-row list, where row 1 is the competition styled as closed in
        // openCompetition.
        a.onBackPressed();
        waitFor(() -> rows(a) == 2);
        tapRow(list(a), 1);
        waitFor(() -> screen(a) instanceof CompetitionDetailFragment && ((RecyclerView) view(a, R.id.listview)).getAdapter() != null);
        assertEquals("Concurso de recetas de otoño", text(screen(a).getView(), R.id.title).getText().toString());
        // In a closed competition, the entry button and the heart on both entries are INVISIBLE.
        assertEquals(View.INVISIBLE, view(a, R.id.participa_button).getVisibility());
        for (int i = 0; i < 2; i++) {
            assertEquals(View.INVISIBLE, row(view(a, R.id.listview), i).findViewById(R.id.heart).getVisibility());
        }
    }

    @Test
    public void anEntryIsUploadedWithItsCroppedPhotoAndListed() throws Exception {
        // Granted before the form opens, so picking the photo does not go through the permission
        // request exercised in the refusal test.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        BaseActivity a = openCompetition(0);
        view(a, R.id.participa_button).performClick();
        pickPhoto(a, R.id.image, 40, 30);
        send(a, "Brindis de Navidad", "Oficinas Madrid");
        waitFor(() -> "Tu participación ha sido enviada".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> screen(a) instanceof CompetitionDetailFragment && ((RecyclerView) view(a, R.id.gridview)).getAdapter() != null);
        // The new entry makes four, and it is fourth in the server's list, at index 3.
        assertEquals(4, ((RecyclerView) view(a, R.id.gridview)).getAdapter().getItemCount());

        JsonObject entry = entries(1).get(3).getAsJsonObject();
        assertEquals("Brindis de Navidad", entry.get("title").getAsString());
        assertEquals("Oficinas Madrid", entry.get("workplace").getAsString());
        // Fetches the image at the URL the server stored, using a plain OkHttpClient. It is
        // compared byte for byte with the only non-empty file in the app's external Pictures
        // directory, which is the crop the app saved.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(entry.get("image").getAsString()).build()).execute().body().bytes();
        File[] crops = app().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles(f -> f.length() > 0);
        assertEquals(1, crops.length);
        assertArrayEquals(Files.readAllBytes(crops[0].toPath()), served);
    }

    @Test
    public void anEntryMissingPhotoTitleOrWorkplaceIsRefusedAndNotSent() throws Exception {
        BaseActivity a = openCompetition(0);
        view(a, R.id.participa_button).performClick();
        view(a, R.id.image).performClick();
        // With no permissions granted, tapping the image starts the system permission request,
        // recorded as an activity started for result with the requested names. Nothing else is
        // started after it.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertTrue(Arrays.asList(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")).contains(Manifest.permission.CAMERA));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // Reporting RESULT_CANCELED closes the request without granting anything, leaving the form
        // without a photo.
        shadowOf(a).receiveResult(asked, Activity.RESULT_CANCELED, null); // the prompt is dismissed

        // Three refusals follow: no photo, a cancelled chooser, and a picked photo that was
        // deleted, giving three toasts.
        send(a, "Sin foto", "Oficinas Madrid");
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        cancelChooser(a, R.id.image);
        send(a, "Foto cancelada", "Oficinas Madrid");
        pickDeletedPhoto(a, R.id.image);
        send(a, "Recorte cancelado", "Oficinas Madrid");
        assertEquals(3, ShadowToast.shownToastCount());
        // With a valid photo, an empty title and then an empty workplace are refused too, for five
        // toasts in all.
        pickPhoto(a, R.id.image, 20, 20);
        send(a, "", "Oficinas Madrid");
        send(a, "Sin lugar", "");
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar_main).getVisibility());
        // The server still lists only its three entries, so none of the refused attempts reached
        // it.
        assertEquals(3, entries(1).size());
    }
}
