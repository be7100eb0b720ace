/*
 * Lists Reto challenges as RecyclerView rows, each drawn in the featured layout with image, title
 * and category, plus a status line about the user's answer. The isUserHistory flag, fixed at
 * construction, picks between two status rules. In history mode every row shows a correct or
 * incorrect status from the stored response. Otherwise only rows previously marked incorrect show
 * a status. Row taps pass the position to RetoListener.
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
import com.obriza.sodexo.model.Reto;

import java.util.ArrayList;

public class RetoAdapter extends RecyclerView.Adapter<RetoAdapter.RetoViewHolder> {

    private ArrayList<Reto> rows;
    private Context context;
    private RetoListener retoListener;
    /**
     * Stays false through the three-argument constructor; only the four-argument constructor can
     * turn history mode on.
     */
    private boolean isUserHistory = false;

    // Interfaz para implementar el Listener
    public interface RetoListener {
        void onRetoSelected(int position);
    }

    public RetoAdapter(ArrayList<Reto> rows, Context context, RetoListener retoListener) {
        this.rows = rows;
        this.context = context;
        this.retoListener = retoListener;
        isUserHistory = false;
    }

    public RetoAdapter(ArrayList<Reto> rows, Context context, RetoListener retoListener, boolean isUserHistory) {
        this.rows = rows;
        this.context = context;
        this.retoListener = retoListener;
        this.isUserHistory = isUserHistory;
    }

    @Override
    public RetoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reto, parent, false);
        return new RetoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RetoViewHolder holder, final int position) {

        // Every row uses the featured block; normal_rl is always hidden, so only the views ending
        // in _featured receive data.
        holder.normal_rl.setVisibility(View.GONE);
        holder.featured_rl.setVisibility(View.VISIBLE);

        //Reinicia el layout de la imagen antes de cargarla
        holder.image_featured.layout(0,0,0,0);

        //se carga se cuestion de la imagen
        if(rows.get(position).getPicture() != null) {
            Glide.with(context).load(rows.get(position).getPicture()).into(holder.image_featured);
        } else {
            Glide.with(context).clear(holder.image_featured);
        }

        holder.title_featured.setText(rows.get(position).getTitle());
        // The play icon is hidden on every row.
        holder.play.setVisibility(View.GONE);
        holder.subtitle_featured.setText(rows.get(position).getCategory());

        //Si es historial
        if(isUserHistory) {
            //Si el reto es acertado, mostrar mensaje, en caso contrario el mensaje de incorrecto de nuevo
            holder.retoIsResponsed.setVisibility(View.VISIBLE);

            // INVISIBLE for the hidden retry icon or date keeps its space, so the status line
            // keeps the same shape whichever branch runs.
            if(rows.get(position).isCorrect_response()) {
                holder.correctText.setText("¡Correcto!");
                holder.correctText.setTextColor(context.getResources().getColor(R.color.rincon_diversidad));
                holder.refreshResponse.setVisibility(View.INVISIBLE);
                holder.correctDate.setVisibility(View.VISIBLE);
                // The date is shown as the raw string from getResponse_date, with no formatting.
                holder.correctDate.setText(rows.get(position).getResponse_date());
            }
            else {
                holder.correctText.setText("Incorrecto...");
                holder.correctText.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                holder.refreshResponse.setVisibility(View.VISIBLE);
                holder.correctDate.setVisibility(View.INVISIBLE);
            }

        } else {
            //Si se marcó como incorrecto previamente, mostrar el mensaje de incorrecto
            if(rows.get(position).isIs_incorrect()) {
                // Each branch sets every status view it shows, because a recycled holder may still
                // carry the other branch's text, colour and visibility.
                holder.retoIsResponsed.setVisibility(View.VISIBLE);
                holder.correctText.setText("Incorrecto...");
                holder.correctText.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                holder.refreshResponse.setVisibility(View.VISIBLE);
                holder.correctDate.setVisibility(View.INVISIBLE);
            }
            else {
                // GONE removes the whole status line's space from rows that have no incorrect
                // mark.
                holder.retoIsResponsed.setVisibility(View.GONE);

            }
        }

        // The click reports the position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retoListener.onRetoSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Holds the views of both the normal and the featured layouts plus the four status views, each
     * looked up once when the row is created.
     */
    public class RetoViewHolder extends RecyclerView.ViewHolder{

        LinearLayout normal_rl, featured_rl;
        ImageView image;
        TextView title;
        TextView subtitle;

        ImageView image_featured;
        TextView title_featured;
        TextView subtitle_featured;
        ImageView play;

        LinearLayout retoIsResponsed;
        TextView correctText;
        ImageView refreshResponse;
        TextView correctDate;

        public RetoViewHolder(View itemView) {
            super(itemView);

            normal_rl = itemView.findViewById(R.id.normal_rl);
            featured_rl = itemView.findViewById(R.id.featured_rl);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);

            image_featured = itemView.findViewById(R.id.image_featured);
            title_featured = itemView.findViewById(R.id.title_featured);
            subtitle_featured = itemView.findViewById(R.id.subtitle_featured);
            play = itemView.findViewById(R.id.play);

            retoIsResponsed = itemView.findViewById(R.id.retoIsResponsed);
            correctText = itemView.findViewById(R.id.correctText);
            refreshResponse = itemView.findViewById(R.id.refreshResponse);
            correctDate = itemView.findViewById(R.id.correctDate);
        }
    }
}
