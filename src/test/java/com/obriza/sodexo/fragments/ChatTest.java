/*
 * Drives the contact and chat screens from a started BaseActivity using the AppTestCase helpers.
 * The first test toggles the contact info panel and then moves on to ChatFragment. The second
 * checks that access data is demanded before any message, and that each accepted step adds one
 * chat row.
 */
package com.obriza.sodexo.fragments;

import android.view.View;
import android.widget.EditText;

import com.obriza.sodexo.AppTestCase;
import com.obriza.sodexo.R;
import com.obriza.sodexo.base.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChatTest extends AppTestCase {

    @Test
    public void contactInfoPanelOpensAndCloses() throws Exception {
        BaseActivity activity = startApp();
        activity.findViewById(R.id.chatIcon).performClick();
        // Taken once after chatIcon, so the panel clicks below act on the contact screen's own
        // view.
        View contact = screen(activity).getView();

        contact.findViewById(R.id.chatinfo).performClick();
        assertEquals(View.VISIBLE, contact.findViewById(R.id.chatinfoRL).getVisibility());
        contact.findViewById(R.id.closeChatInfo).performClick();
        assertEquals(View.GONE, contact.findViewById(R.id.chatinfoRL).getVisibility());

        contact.findViewById(R.id.chat_access).performClick();
        assertTrue(screen(activity) instanceof ChatFragment);
    }

    @Test
    public void chatAsksForAccessDataThenSendsMessages() throws Exception {
        BaseActivity activity = startApp();
        activity.openChatFragment();
        View chat = screen(activity).getView();
        waitFor(() -> chat.findViewById(R.id.data_ll).getVisibility() == View.VISIBLE);

        // Clicking with both fields empty only raises the toast asking for access data.
        chat.findViewById(R.id.data_button).performClick();
        assertEquals("Introduce tus datos de acceso", ShadowToast.getTextOfLatestToast());
        ((EditText) chat.findViewById(R.id.chat_username)).setText("12345");
        ((EditText) chat.findViewById(R.id.chat_password)).setText("clave");
        chat.findViewById(R.id.data_button).performClick();
        // Accepting the credentials adds the first row and hides the data panel.
        waitFor(() -> rows(activity) == 1);
        assertEquals(View.GONE, chat.findViewById(R.id.data_ll).getVisibility());

        // A send with an empty field must add nothing: if it added a row, row 1 below would not
        // hold the question.
        chat.findViewById(R.id.send_button).performClick();
        EditText message = chat.findViewById(R.id.message_edit);
        message.setText("¿Cuándo cobramos la paga extra?");
        chat.findViewById(R.id.send_button).performClick();
        waitFor(() -> rows(activity) == 2);
        // The message field is cleared once the message is sent.
        assertEquals("", message.getText().toString());
        assertTrue(words(row(list(activity), 1)).contains("¿Cuándo cobramos la paga extra?"));
    }
}
