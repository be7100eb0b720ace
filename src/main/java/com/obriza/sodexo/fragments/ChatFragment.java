/*
 * Shows the chat as a list anchored to the bottom and lets the user send messages.
 * initializeComponents registers the fragment as the activity's conversation listener and loads
 * page 0 with empty credentials. The activity answers with setConversations, which hides the
 * credentials panel and shows the messages, or with setDataNeeded, which shows the panel.
 * Submitting the panel stores the username and password in fields. Every later load repeats them,
 * including the reload that setSendConversation runs after a message is sent.
 */
package com.obriza.sodexo.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.adapters.ConversationAdapter;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.base.BaseView;
import com.obriza.sodexo.model.Conversation;

import java.util.ArrayList;

/**
 * The chat with the company. When the server needs the user's access data (setDataNeeded) a panel
 * asks for the username and password, and the conversation is loaded again with them.
 */
public class ChatFragment extends Fragment implements BaseView.ConversationListener {

    private View mView;
    private RecyclerView recyclerView;
    private LinearLayout data_ll;
    private EditText chat_username, chat_password, message_edit;
    private Button data_button, send_button;

    /**
     * Empty until the panel is submitted; both are sent with every load of the conversation.
     */
    private String username = "";
    private String password = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_chat, container, false);
        initializeComponents();
        return mView;
    }

    private void initializeComponents() {
        ((BaseActivity) getActivity()).setConversationListener(this);

        SodexoApp.getInstance().trackView(getActivity(), "Chat");

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps the last messages in view when the list first appears.
        manager.setStackFromEnd(true);
        recyclerView.setLayoutManager(manager);

        data_ll = (LinearLayout) mView.findViewById(R.id.data_ll);
        chat_username = (EditText) mView.findViewById(R.id.chat_username);
        chat_password = (EditText) mView.findViewById(R.id.chat_password);
        data_button = (Button) mView.findViewById(R.id.data_button);
        message_edit = (EditText) mView.findViewById(R.id.message_edit);
        send_button = (Button) mView.findViewById(R.id.send_button);

        data_button.setOnClickListener(view -> {
            // Both fields must be filled; otherwise a toast asks for them and nothing is
            // requested.
            if (TextUtils.isEmpty(chat_username.getText()) || TextUtils.isEmpty(chat_password.getText())) {
                Toast.makeText(getActivity(), "Introduce tus datos de acceso", Toast.LENGTH_SHORT).show();
            } else {
                username = chat_username.getText().toString();
                password = chat_password.getText().toString();
                loadConversation();
            }
        });

        // An empty message is not sent.
        send_button.setOnClickListener(view -> {
            String message = message_edit.getText().toString();
            if (!TextUtils.isEmpty(message)) {
                ((BaseActivity) getActivity()).sendConversation(message);
            }
        });

        loadConversation();
    }

    /**
     * Always asks for page 0 with the stored credentials.
     */
    private void loadConversation() {
        ((BaseActivity) getActivity()).getConversation(0, username, password);
    }

    @Override
    public void setConversations(ArrayList<Conversation> conversations) {
        // Hiding the panel here means that a successful load after the user typed their data
        // closes it.
        data_ll.setVisibility(View.GONE);
        recyclerView.setAdapter(new ConversationAdapter(conversations, getActivity()));
    }

    @Override
    public void setDataNeeded() {
        data_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSendConversation() {
        // The input is cleared only once the send is confirmed, and the reload then makes the sent
        // message appear.
        message_edit.setText("");
        loadConversation();
    }
}
