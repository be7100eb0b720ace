/*
 * RecyclerView adapter that lists Competition rows as a title with a status icon. Open and closed
 * competitions are styled differently, and taps are forwarded by position to a
 * CompetitionListener.
 */
package com.obriza.sodexo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obriza.sodexo.R;
import com.obriza.sodexo.model.Competition;

import java.util.ArrayList;

public class CompetitionAdapter extends RecyclerView.Adapter<CompetitionAdapter.CompetitionViewHolder> {

    /**
     * The caller's list itself, not a copy; getItemCount reads its current size on every call.
     */
    private ArrayList<Competition> rows;
    private Context context;
    private CompetitionListener competitionListener;

    public CompetitionAdapter(ArrayList<Competition> rows, Context _context, CompetitionListener competitionListener) {
        this.rows = rows;
        this.context = _context;
        this.competitionListener = competitionListener;
    }

    public class CompetitionViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public CompetitionViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.icon);
            title = (TextView) v.findViewById(R.id.title);
        }
    }

    @Override
    public CompetitionAdapter.CompetitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_competition, parent, false);

        return new CompetitionAdapter.CompetitionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CompetitionViewHolder holder, final int position) {
        holder.title.setText(rows.get(position).getTitle());
        // A closed value of 0 counts as open and gets the active icon with a white title. Any
        // nonzero value, for example 1, gets the closed icon with a gray title. Both branches set
        // the icon and the color, so a recycled row never keeps the previous row's state.
        if(rows.get(position).getClosed()==0) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.concurso_active));
            holder.title.setTextColor(context.getResources().getColor(android.R.color.white));
        } else {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.concurso_closed));
            holder.title.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
        }

        // A new listener is installed on every bind and holds this row's position, so recycled
        // rows report their current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                competitionListener.onCompetitionSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Receives the tapped competition's index in the adapter's list.
     */
    public interface CompetitionListener {
        void onCompetitionSelected(int position);
    }
}
