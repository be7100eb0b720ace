/*
 * Drives ArticleAdapter directly under Robolectric, creating and binding view holders by hand
 * instead of through a laid-out list. One holder is bound to a featured row and then reused for a
 * normal row, so any view state left over from the first bind would show. A tap on the row is
 * recorded through the listener. An adapter built with the extra true argument shows even a
 * non-featured row in the featured layout, with the play icon.
 */
package com.obriza.sodexo.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obriza.sodexo.model.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ArticleAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final RecyclerView list = new RecyclerView(context);
    /**
     * The positions passed to the click listener, in tap order.
     */
    private final List<Integer> taps = new ArrayList<>();
    /**
     * Row 0 has featured 0 and row 1 has featured 1, which picks the layout each one binds into.
     */
    private final ArrayList<Article> rows = new ArrayList<>(Arrays.asList(
            new Gson().fromJson("{\"title\":\"Normal\",\"category\":\"Noticias\",\"featured\":0}", Article.class),
            new Gson().fromJson("{\"title\":\"Destacado\",\"category\":\"Blog\",\"featured\":1}", Article.class)));

    /** What a bound row shows: which layout, its title and subtitle, and the play icon. */
    private static String shown(ArticleAdapter.ArticleViewHolder row) {
        if (row.normal_rl.getVisibility() == View.VISIBLE) {
            assertEquals(View.GONE, row.featured_rl.getVisibility());
            return "normal " + text(row.title) + " " + text(row.subtitle);
        }
        assertEquals(View.GONE, row.normal_rl.getVisibility());
        return "featured " + text(row.title_featured) + " " + text(row.subtitle_featured)
                + (row.play.getVisibility() == View.VISIBLE ? " play" : "");
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void rowsUseTheNormalOrFeaturedLayoutAndTheTvListMarksEveryRowAsVideo() {
        list.setLayoutManager(new LinearLayoutManager(context)); // row layouts need it to inflate
        ArticleAdapter adapter = new ArticleAdapter(rows, context, taps::add);
        ArticleAdapter.ArticleViewHolder row = adapter.createViewHolder(list, 0);

        adapter.bindViewHolder(row, 1);
        assertEquals("featured Destacado Blog", shown(row));
        adapter.bindViewHolder(row, 0); // the same holder recycled for a normal row
        assertEquals("normal Normal Noticias", shown(row));
        row.itemView.performClick();
        // The listener gets 0, the position of the latest bind, not 1 from the holder's first
        // bind.
        assertEquals(Arrays.asList(0), taps);

        ArticleAdapter tv = new ArticleAdapter(rows, context, taps::add, true);
        ArticleAdapter.ArticleViewHolder tvRow = tv.createViewHolder(list, 0);
        tv.bindViewHolder(tvRow, 0);
        // The subtitle is a fixed label instead of the category, and the play icon is shown.
        assertEquals("featured Normal SODEXOTV play", shown(tvRow));
    }
}
