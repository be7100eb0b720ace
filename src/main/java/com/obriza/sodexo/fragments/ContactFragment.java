/*
 * Contact screen: an info icon shows an explanation panel and a close icon hides it, while the
 * chat access text opens the chat through BaseActivity. Whenever SodexoApp reports that the
 * tutorial should show, a non-cancelable tutorial dialog is displayed over the screen.
 */
package com.obriza.sodexo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.utils.CustomFontTextView;
import com.obriza.sodexo.utils.TutorialDialog;

public class ContactFragment extends Fragment {

    private View mView;
    private ImageView closeChatInfo, chatinfo;
    private CustomFontTextView chat_access;
    /**
     * Panel shown and hidden by the two icon handlers; only its visibility changes.
     */
    private RelativeLayout chatinfoRL;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_contact, container, false);
        initializeComponents();
        return mView;
    }

    private void initializeComponents() {
        SodexoApp.getInstance().trackView(getActivity(), "Conversations");

        chatinfoRL = (RelativeLayout) mView.findViewById(R.id.chatinfoRL);
        chatinfo = (ImageView) mView.findViewById(R.id.chatinfo);
        closeChatInfo = (ImageView) mView.findViewById(R.id.closeChatInfo);
        chat_access = (CustomFontTextView) mView.findViewById(R.id.chat_access);

        chatinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Making the panel visible; repeated taps keep it visible.
                chatinfoRL.setVisibility(View.VISIBLE);
            }
        });
        closeChatInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE removes the panel from the layout instead of only hiding it.
                chatinfoRL.setVisibility(View.GONE);
            }
        });

        chat_access.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).openChatFragment();
            }
        });

        if (SodexoApp.getInstance().showTutorial()) {
            TutorialDialog tutorialDialog = new TutorialDialog();
            // With cancelable false, the back button and taps outside do not dismiss the dialog,
            // so it has to close itself.
            tutorialDialog.setCancelable(false);
            // Uses the activity's fragment manager under the tag "tutorialDialog".
            tutorialDialog.show(getActivity().getSupportFragmentManager(), "tutorialDialog");
        }
    }
}
