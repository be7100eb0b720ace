/*
 * RecyclerView adapter that shows Conversation messages as chat bubbles and has no tap handling.
 * Each row shows the message text and shows the date only when it is non-empty. It picks a
 * receiver or a sender background from the sender value.
 */
package com.obriza.sodexo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obriza.sodexo.R;
import com.obriza.sodexo.model.Conversation;

import java.util.ArrayList;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {

    /**
     * The caller's list, not a copy; getItemCount reads its size on each call.
     */
    private ArrayList<Conversation> rows;
    private Context context;

    public ConversationAdapter(ArrayList<Conversation> rows, Context _context) {
        this.rows = rows;
        this.context = _context;
    }

    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        LinearLayout conversation_ll;
        TextView message;
        TextView date;

        public ConversationViewHolder(View v) {
            super(v);
            conversation_ll = (LinearLayout) v.findViewById(R.id.conversation_ll);
            message = (TextView) v.findViewById(R.id.message);
            date = (TextView) v.findViewById(R.id.date);
        }
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_conversation, parent, false);

        return new ConversationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, final int position) {
        holder.message.setText(rows.get(position).getMessage());
        // An empty date hides the date view. The else branch makes it visible again, because a
        // recycled holder may have been hidden by an earlier row.
        if(rows.get(position).getDate().equals(""))
            holder.date.setVisibility(View.GONE);
        else {
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(rows.get(position).getDate());
        }

        // A sender value of 0 gets the receiver bubble. Any other value, for example 1, gets the
        // sender bubble.
        if(rows.get(position).getSender()==0)
            holder.conversation_ll.setBackground(context.getResources().getDrawable(R.drawable.conversation_receiver));
        else
            holder.conversation_ll.setBackground(context.getResources().getDrawable(R.drawable.conversation_sender));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
