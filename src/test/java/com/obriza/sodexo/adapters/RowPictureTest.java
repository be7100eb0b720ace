/*
 * Checks, for each row adapter that loads pictures with Glide, that rebinding a holder to an item
 * without a picture clears the picture it showed. Each item list is parsed from JSON, so only the
 * picture field is set, and it points at a small PNG written to the cache directory before each
 * test. recycle binds the first item and drives layout and the main looper until Glide has set a
 * drawable. It then binds the second item and expects no drawable.
 */
package com.obriza.sodexo.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obriza.sodexo.model.Article;
import com.obriza.sodexo.model.Participation;
import com.obriza.sodexo.model.Product;
import com.obriza.sodexo.model.Reto;
import com.obriza.sodexo.model.SodexoSection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Function;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A recycled row whose item has no picture must not keep the picture of the item it showed before. */
@RunWith(RobolectricTestRunner.class)
public class RowPictureTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final RecyclerView list = new RecyclerView(context);
    private final File file = new File(context.getCacheDir(), "row.png");

    @Before
    public void writePicture() throws Exception {
        list.setLayoutManager(new LinearLayoutManager(context)); // row layouts need it to inflate
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Two items parsed from JSON: the first with the picture under key, the second without. */
    private <T> ArrayList<T> rows(Class<T> type, String key) {
        Gson gson = new Gson();
        // The key gets the file's path, e.g. {"picture":"<cache>/row.png"}, while "{}" leaves
        // every field at its default.
        return new ArrayList<>(Arrays.asList(gson.fromJson("{\"" + key + "\":\"" + file.getPath() + "\"}", type), gson.fromJson("{}", type)));
    }

    /** Binds row 0 into a holder, waits for its picture, binds row 1 into the same holder and checks the picture is gone. */
    private <H extends RecyclerView.ViewHolder> void recycle(RecyclerView.Adapter<H> adapter, Function<H, ImageView> picture) throws Exception {
        H holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        // Up to 500 rounds, 10 ms apart, about five seconds in all, since Glide decodes off the
        // main thread and posts the result back.
        for (int i = 0; i < 500 && picture.apply(holder).getDrawable() == null; i++) {
            Thread.sleep(10);
            // Glide loads once the row is laid out, as the list does before drawing it.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
            holder.itemView.layout(0, 0, 1080, 1080);
            // Fires the pre-draw callbacks that Glide waits on to learn the view's size before it
            // starts the request.
            picture.apply(holder).getViewTreeObserver().dispatchOnPreDraw();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picture.apply(holder).getDrawable());
        // Same holder, new item: the adapter must clear or replace the earlier picture here.
        adapter.bindViewHolder(holder, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter's class name is the failure message, so a failure names the case that broke.
        assertNull(adapter.getClass().getSimpleName(), picture.apply(holder).getDrawable());
    }

    @Test
    public void aRowWithoutAPictureDropsTheRecycledOne() throws Exception {
        recycle(new ArticleAdapter(rows(Article.class, "picture"), context, null), h -> h.image);
        // With the extra true argument every row uses the featured layout, so its picture is
        // image_featured.
        recycle(new ArticleAdapter(rows(Article.class, "picture"), context, null, true), h -> h.image_featured);
        recycle(new RetoAdapter(rows(Reto.class, "picture"), context, null), h -> h.image_featured);
        recycle(new ProductAdapter(rows(Product.class, "image1"), context, null), h -> h.image_featured);
        recycle(new ParticipationGridAdapter(rows(Participation.class, "image"), context, null), h -> h.picture);
        recycle(new ParticipationListAdapter(rows(Participation.class, "image"), "Concurso", 0, context, null), h -> h.image);
        // SodexoSectionAdapter is checked twice, once for each picture field: background and icon.
        recycle(new SodexoSectionAdapter(rows(SodexoSection.class, "background"), context, null), h -> h.backgroundImage);
        recycle(new SodexoSectionAdapter(rows(SodexoSection.class, "icon"), context, null), h -> h.icon);
    }
}
