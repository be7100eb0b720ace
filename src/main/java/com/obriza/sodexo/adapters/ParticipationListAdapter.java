/*
 * Binds a list of Participation entries into RecyclerView rows for one competition, showing each
 * entry's full-width square image, title, workplace, vote count and a heart button. The adapter
 * keeps the caller's list, the competition name and a closed flag; every row shows the same
 * competition name, and the closed flag hides the heart on every row. A heart tap on a row not yet
 * voted marks that Participation in the shared list as voted, updates the row on screen, and then
 * passes the position to the ParticipationListener.
 */
package com.obriza.sodexo.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obriza.sodexo.R;
import com.obriza.sodexo.model.Participation;

import java.util.ArrayList;

public class ParticipationListAdapter extends RecyclerView.Adapter<ParticipationListAdapter.ParticipationViewHolder> {

    /**
     * Held by reference, not copied, so the voted flag set on a heart tap is written into the
     * caller's own list.
     */
    private ArrayList<Participation> rows;
    private Context context;
    private ParticipationListener participationListener;
    private String competition_name;
    /**
     * The value 1 means the competition is closed and hides the heart; any other value leaves
     * voting open.
     */
    private int competition_closed;

    /**
     * Fired once per accepted heart tap, after the row and the list entry have already been
     * updated.
     */
    public interface ParticipationListener {
        void onParticipationVote(int position);
    }

    public ParticipationListAdapter(ArrayList<Participation> rows, String competition_name, int competition_closed,
                                    Context context, ParticipationListener participationListener) {
        this.rows = rows;
        this.context = context;
        this.participationListener = participationListener;
        this.competition_name = competition_name;
        this.competition_closed = competition_closed;
    }

    @NonNull
    @Override
    public ParticipationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.participation_list_item, parent, false);
        return new ParticipationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ParticipationViewHolder holder, final int position) {

        // Makes the image a square as wide as the whole screen, whatever the parent's width; a
        // 1080-pixel-wide display gives a 1080 by 1080 image.
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        int screen_width = display.widthPixels;
        holder.image.getLayoutParams().width = screen_width;
        holder.image.getLayoutParams().height = screen_width;

        // Clearing on null stops a recycled row from keeping the image of the entry it showed
        // before.
        if(rows.get(position).getImage() != null) {
            Glide.with(context).load(rows.get(position).getImage()).into(holder.image);
        } else {
            Glide.with(context).clear(holder.image);
        }

        // INVISIBLE rather than GONE keeps the heart's space, so the row's layout does not shift
        // between open and closed competitions.
        if(competition_closed == 1) holder.heart.setVisibility(View.INVISIBLE);
        else holder.heart.setVisibility(View.VISIBLE);

        holder.title.setText(rows.get(position).getTitle());
        holder.competition_name.setText(competition_name);
        holder.votes.setText(String.valueOf(rows.get(position).getVotes()));
        holder.workplace.setText(rows.get(position).getWorkplace());

        // A voted value of 0 shows the empty heart; any other value shows the filled one.
        if(rows.get(position).getVoted() == 0)
            holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.corazon));
        else
            holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.corazonnegro));

        holder.heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap acts, because voted is set to 1 here. The displayed count is
                // the stored votes plus one (4 stored shows 5); the stored votes field is not
                // changed here.
                if(rows.get(position).getVoted() == 0) {
                    rows.get(position).setVoted(1);
                    holder.votes.setText(String.valueOf(rows.get(position).getVotes() + 1));
                    holder.heart.setImageDrawable(context.getResources().getDrawable(R.drawable.corazonnegro));
                    // The listener runs last, after both the list entry and the visible row
                    // reflect the vote.
                    participationListener.onParticipationVote(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Looks up each child view once, when the row is created, so every bind reuses the references.
     */
    public class ParticipationViewHolder extends RecyclerView.ViewHolder{

        TextView workplace, competition_name, title, votes;
        ImageView image, heart;

        public ParticipationViewHolder(@NonNull View itemView) {
            super(itemView);

            workplace = itemView.findViewById(R.id.workplace);
            competition_name = itemView.findViewById(R.id.competition_name);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            votes = itemView.findViewById(R.id.votes);
            heart = itemView.findViewById(R.id.heart);
        }
    }
}
