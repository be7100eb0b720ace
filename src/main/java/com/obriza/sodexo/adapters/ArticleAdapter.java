/*
 * RecyclerView adapter for Article rows in which every row inflates one layout holding both a
 * normal and a featured variant. Binding shows one variant and hides the other. In TV mode, set by
 * the four-argument constructor, every row uses the featured variant with a play icon and a fixed
 * subtitle. Taps pass the row position to the ArticleListener given by the caller.
 */
package com.obriza.sodexo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obriza.sodexo.R;
import com.obriza.sodexo.model.Article;

import java.util.ArrayList;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {

    /**
     * The caller's list is stored, not copied, so positions passed to the listener index into the
     * caller's own list.
     */
    private ArrayList<Article> rows;
    private Context context;
    private ArticleListener articleListener;
    /**
     * When true, every row takes the featured variant whatever the article's featured value is.
     */
    private boolean isSodexoTV = false;

    public ArticleAdapter(ArrayList<Article> rows, Context _context, ArticleListener articleListener) {
        this.rows = rows;
        this.context = _context;
        this.articleListener = articleListener;
        this.isSodexoTV = false;
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout normal_rl;
        LinearLayout featured_rl;

        ImageView image;
        TextView title;
        TextView subtitle;

        ImageView image_featured;
        TextView title_featured;
        TextView subtitle_featured;
        ImageView play;

        /**
         * Looks up the views of both variants once per holder, so each bind can switch between
         * them without further lookups.
         */
        public ArticleViewHolder(View v) {
            super(v);
            normal_rl = (LinearLayout) v.findViewById(R.id.normal_rl);
            featured_rl = (LinearLayout) v.findViewById(R.id.featured_rl);

            image = (ImageView) v.findViewById(R.id.image);
            title = (TextView) v.findViewById(R.id.title);
            subtitle = (TextView) v.findViewById(R.id.subtitle);

            image_featured = (ImageView) v.findViewById(R.id.image_featured);
            title_featured = (TextView) v.findViewById(R.id.title_featured);
            subtitle_featured = (TextView) v.findViewById(R.id.subtitle_featured);
            play = (ImageView) v.findViewById(R.id.play);
        }
    }

    public ArticleAdapter(ArrayList<Article> rows, Context _context, ArticleListener articleListener, boolean _isSodexoTV) {
        this.rows = rows;
        this.context = _context;
        this.articleListener = articleListener;
        this.isSodexoTV = _isSodexoTV;
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_article, parent, false);

        return new ArticleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, final int position) {
        // Uses the normal variant only when TV mode is off and featured is 0. Any other featured
        // value, such as 1, takes the featured branch.
        if(isSodexoTV == false && rows.get(position).getFeatured()==0) {
            holder.normal_rl.setVisibility(View.VISIBLE);
            holder.featured_rl.setVisibility(View.GONE);

            holder.image.layout( 0, 0, 0, 0);
            // A null picture clears any image or pending Glide load left from the holder's
            // previous row, so a recycled row does not show a stale picture.
            if(rows.get(position).getPicture()!=null)
                Glide.with(context).load(rows.get(position).getPicture()).into(holder.image);
            else
                Glide.with(context).clear(holder.image);

            holder.title.setText(rows.get(position).getTitle());
            holder.subtitle.setText(rows.get(position).getCategory());
        } else {
            holder.normal_rl.setVisibility(View.GONE);
            holder.featured_rl.setVisibility(View.VISIBLE);

            holder.image_featured.layout( 0, 0, 0, 0);
            if(rows.get(position).getPicture()!=null)
                Glide.with(context).load(rows.get(position).getPicture()).into(holder.image_featured);
            else
                Glide.with(context).clear(holder.image_featured);

            holder.title_featured.setText(rows.get(position).getTitle());
            // Both branches set the play icon's visibility, because a holder reused after a
            // TV-mode row would otherwise keep the icon. In TV mode the subtitle is a fixed label
            // instead of the category.
            if(isSodexoTV) {
                holder.play.setVisibility(View.VISIBLE);
                holder.subtitle_featured.setText("SODEXOTV");
            } else {
                holder.play.setVisibility(View.GONE);
                holder.subtitle_featured.setText(rows.get(position).getCategory());
            }
        }

        // The listener receives the position captured at bind time, the same index used to read
        // rows above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleListener.onArticleSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Receives the tapped row's index in the adapter's list.
     */
    public interface ArticleListener {
        void onArticleSelected(int position);
    }
}
