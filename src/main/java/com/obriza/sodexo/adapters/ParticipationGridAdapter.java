/*
 * RecyclerView adapter that fills a grid with Participation images. Each cell is sized as a square
 * from the screen width, and its picture is loaded through Glide. Taps pass the cell's position to
 * a ParticipationListener.
 */
package com.obriza.sodexo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obriza.sodexo.R;
import com.obriza.sodexo.model.Participation;

import java.util.ArrayList;

public class ParticipationGridAdapter extends RecyclerView.Adapter<ParticipationGridAdapter.ParticipationViewHolder> {

    /**
     * The caller's list, stored by reference; the positions passed to the listener index into it.
     */
    private ArrayList<Participation> rows;
    private Context context;
    private ParticipationListener participationListener;

    public ParticipationGridAdapter(ArrayList<Participation> rows, Context _context, ParticipationListener participationListener) {
        this.rows = rows;
        this.context = _context;
        this.participationListener = participationListener;
    }

    public class ParticipationViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        public ParticipationViewHolder(final View v) {
            super(v);

            picture = (ImageView) v.findViewById(R.id.picture);
        }
    }

    @Override
    public ParticipationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.participation_grid_item, parent, false);

        return new ParticipationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ParticipationViewHolder holder, final int position) {
        // Square cell: a third of the screen width minus spacing
        int size = context.getResources().getDisplayMetrics().widthPixels/3 - 25;
        // For example, a 1080-pixel-wide screen gives 1080/3 - 25 = 335 pixels per side. Integer
        // division drops any remainder, so a 1081-pixel screen also gives 335.
        holder.picture.getLayoutParams().width = size;
        holder.picture.getLayoutParams().height = size;

        // Rows without an image clear the recycled cell's picture.
        if(rows.get(position).getImage()!=null)
            Glide.with(context).load(rows.get(position).getImage()).into(holder.picture);
        else
            Glide.with(context).clear(holder.picture);

        // The click listener is replaced on every bind, so it reports the position of the row this
        // cell now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                participationListener.onSelectParticipation(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Receives the tapped cell's index in the adapter's list.
     */
    public interface ParticipationListener {
        void onSelectParticipation(int position);
    }
}
