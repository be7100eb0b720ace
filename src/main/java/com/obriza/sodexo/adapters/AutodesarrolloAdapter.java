/*
 * RecyclerView adapter that lists AutodesarrolloCategory rows as single text items showing each
 * category's name. It passes the tapped row's position to an AutodesarrolloAdapterListener.
 */
package com.obriza.sodexo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obriza.sodexo.R;
import com.obriza.sodexo.model.AutodesarrolloCategory;

import java.util.ArrayList;

public class AutodesarrolloAdapter extends RecyclerView.Adapter<AutodesarrolloAdapter.AutodesarrolloViewHolder> {

    /**
     * Stored as given, not copied, so the positions passed to the listener index into the caller's
     * list.
     */
    private ArrayList<AutodesarrolloCategory> rows;
    private Context context;
    private AutodesarrolloAdapterListener autodesarrolloListener;

    public AutodesarrolloAdapter(ArrayList<AutodesarrolloCategory> rows, Context _context, AutodesarrolloAdapterListener autodesarrolloListener) {
        this.rows = rows;
        this.context = _context;
        this.autodesarrolloListener = autodesarrolloListener;
    }

    public class AutodesarrolloViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public AutodesarrolloViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
        }
    }

    @Override
    public AutodesarrolloViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_autodesarrollo_category, parent, false);

        return new AutodesarrolloViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AutodesarrolloViewHolder holder, final int position) {
        // Only the name is bound. Each bind also replaces the click listener, so a recycled item
        // reports the position it now shows.
        holder.title.setText(rows.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autodesarrolloListener.onAutodesarrolloCategorySelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Receives the tapped category's index in the adapter's list.
     */
    public interface AutodesarrolloAdapterListener {
        void onAutodesarrolloCategorySelected(int position);
    }
}
