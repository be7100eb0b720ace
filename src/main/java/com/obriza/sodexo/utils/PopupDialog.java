/*
 * Builds an AlertDialog around the popup_dialog layout, filled from the Popup read out of the
 * fragment arguments. Glide loads the picture when there is one, and the image view is removed
 * when there is none. The close button dismisses this fragment.
 */
package com.obriza.sodexo.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.obriza.sodexo.R;
import com.obriza.sodexo.model.Popup;

/**
 * Shows the Popup passed as the Serializable "popup": its picture, title and text, and a button
 * that closes it.
 */
public class PopupDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Precondition: the arguments must hold a Popup under "popup"; otherwise popup is null and
        // its first use below throws.
        Popup popup = (Popup) getArguments().getSerializable("popup");

        View view = getActivity().getLayoutInflater().inflate(R.layout.popup_dialog, null);
        ImageView image = view.findViewById(R.id.popup_image);
        TextView title = view.findViewById(R.id.popup_title);
        TextView text = view.findViewById(R.id.popup_text);
        Button close = view.findViewById(R.id.popup_close);

        if (popup.getPicture() != null) {
            Glide.with(getActivity()).load(popup.getPicture()).into(image);
        } else {
            // GONE rather than INVISIBLE, so the layout closes the gap a missing picture would
            // leave.
            image.setVisibility(View.GONE);
        }
        title.setText(popup.getTitle());
        text.setText(popup.getText());
        close.setOnClickListener(v -> PopupDialog.this.dismiss());

        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }
}
