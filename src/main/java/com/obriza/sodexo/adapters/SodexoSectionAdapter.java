/*
 * Renders SodexoSection entries as tappable RecyclerView rows, each with a title, a background
 * image and an icon, and forwards taps by position to SodexoSectionSelectedListener. Each bind
 * reads the section at that position from the caller's list and loads both images with Glide,
 * clearing whichever one has a null source.
 */
package com.obriza.sodexo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obriza.sodexo.R;
import com.obriza.sodexo.model.SodexoSection;

import java.util.ArrayList;

public class SodexoSectionAdapter extends RecyclerView.Adapter<SodexoSectionAdapter.TaskViewHolder> {

    /**
     * Kept by reference; its size is the item count reported to the RecyclerView.
     */
    private ArrayList<SodexoSection> sections;
    private Context context;
    private SodexoSectionSelectedListener sodexoSelectedListener;

    // Interfaz para implementar el Listener
    public interface SodexoSectionSelectedListener {
        void onSectionSelected(int position);
    }

    public SodexoSectionAdapter(ArrayList<SodexoSection> sections, Context context, SodexoSectionSelectedListener sodexoSelectedListener) {
        this.sections = sections;
        this.context = context;
        this.sodexoSelectedListener = sodexoSelectedListener;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sodexo_section, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, final int position) {

        // With an empty list getItemCount returns 0, so no bind is requested; the check still
        // guards the get calls.
        if(sections.size() > 0) {
            // Any exception raised while binding is caught, and the row is left as far as binding
            // got, for example with the title set but no new click listener.
            try {
                holder.title.setText(sections.get(position).getTitle());

                // The background and the icon load independently. A null value clears only that
                // image.
                if(sections.get(position).getBackground() != null) {
                    Glide.with(context).load(sections.get(position).getBackground()).into(holder.backgroundImage);
                } else {
                    Glide.with(context).clear(holder.backgroundImage);
                }

                // The icon is handled like the background, so a section may show one image and
                // clear the other.
                if(sections.get(position).getIcon() != null) {
                    Glide.with(context).load(sections.get(position).getIcon()).into(holder.icon);
                } else {
                    Glide.with(context).clear(holder.icon);
                }

                // The listener is set last inside the try, so a failure in an earlier step leaves
                // the listener from the row's previous item in place.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sodexoSelectedListener.onSectionSelected(position);
                    }
                });
            }catch (Exception e) { e.getStackTrace(); }
        }
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    /**
     * Holds the row's title, background image and icon, each looked up once when the row's view is
     * created.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder{

        ImageView icon;
        ImageView backgroundImage;
        TextView title;

        public TaskViewHolder(View itemView) {
            super(itemView);

            backgroundImage = itemView.findViewById(R.id.backgroundImage);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
