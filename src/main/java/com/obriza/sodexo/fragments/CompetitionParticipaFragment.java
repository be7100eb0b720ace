/*
 * Form for entering a competition with a photo, a title and a workplace, sent through BaseActivity
 * together with the competition id from the arguments. Tapping the image checks runtime
 * permissions on Android 6 and later and starts an image chooser; its result is turned into a URI
 * by ImageSelector, then cropped to a square into a new file. Only a successful crop sets
 * mPostPhotoPath and shows the preview with Glide. When the activity reports the participation as
 * sent, setSendParticipation shows a toast and goes back.
 */
package com.obriza.sodexo.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.base.BaseView;
import com.obriza.sodexo.model.Competition;
import com.obriza.sodexo.utils.ImageSelector;
import com.soundcloud.android.crop.Crop;

import java.util.ArrayList;

public class CompetitionParticipaFragment extends Fragment implements BaseView.CompetitionListener {
    private View mView;
    private Button send_data_button;
    private ImageView image;
    private EditText title, workplace;

    /**
     * 0 when the fragment is created without arguments.
     */
    private int competition_id = 0;
    /**
     * URI of the picked image as returned by ImageSelector; it is the crop source.
     */
    private Uri changedPhotoImageUri;
    /**
     * File the crop writes into; created in beginCrop before the crop starts and read when the
     * crop result comes back.
     */
    private Uri changedPhotoImageUriDest;
    /**
     * An empty string means no photo yet. It is set only when a crop is saved and a
     * destination exists.
     */
    private String mPostPhotoPath = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SodexoApp.getInstance().trackView(getActivity(), "Concurso Participante");
        Bundle bundle = getArguments();
        if (bundle != null) {
            competition_id = bundle.getInt("competition_id");
        }

        mView = inflater.inflate(R.layout.fragment_competition_participa, container, false);
        initializeComponents();
        return mView;
    }

    /**
     * Registering as competition listener lets the activity report a sent participation to
     * setSendParticipation on this fragment.
     */
    private void initializeComponents() {
        ((BaseActivity)getActivity()).setCompetitionListener(this);

        image = (ImageView) mView.findViewById(R.id.image);
        title = (EditText) mView.findViewById(R.id.title);
        workplace = (EditText) mView.findViewById(R.id.workplace);
        send_data_button = (Button) mView.findViewById(R.id.send_data_button);

        // Click on button to send data to server
        send_data_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSendData();
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built before the permission check but used only on the branches that start the
                // chooser.
                Intent chooserIntent = ImageSelector.getInstance().getChooserIntent(getContext());

                // Below Android 6 permissions are granted at install time, so the chooser starts
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Every checked permission must be granted for the chooser to open on this
                    // tap; otherwise the else branch runs.
                    if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(chooserIntent, 333);
                    } else {
                        // Rationale toasts appear only when the system reports the user has
                        // already declined a permission.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            Toast.makeText(getActivity(), "Hace falta permiso para acceder a la cámara", Toast.LENGTH_SHORT).show();
                        }
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(getActivity(), "Hace falta permiso para acceder a la galería de imágenes", Toast.LENGTH_LONG).show();
                        }
                        // Requests storage and camera permissions together under request code 201;
                        // this tap opens no chooser.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 201);
                    }
                } else {
                    startActivityForResult(chooserIntent, 333);
                }
            }
        });
    }

    /**
     * Sends nothing and shows a toast when there is no photo path or either text is empty;
     * TextUtils.isEmpty checks only for zero length, so text made of spaces passes.
     */
    private void attemptSendData() {
        String string_title = title.getText().toString();
        String string_workplace = workplace.getText().toString();

        // Check if is valid
        if (mPostPhotoPath.equals("") || TextUtils.isEmpty(string_title) || TextUtils.isEmpty(string_workplace)) {
            Toast.makeText(getActivity(), "Debes seleccionar una foto y completar el título y lugar de trabajo", Toast.LENGTH_SHORT).show();
        }
        else {
            ((BaseActivity)getActivity()).sendParticipation(competition_id, string_title, string_workplace, mPostPhotoPath);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call keeps the base Fragment result handling before this code looks at its own
        // request codes.
        super.onActivityResult(requestCode, resultCode, data);
        // 333 matches the chooser started above. ImageSelector turns the result into a URI, which
        // then goes to the crop step; a cancelled chooser gives null and no crop.
        if (requestCode == 333) {
            changedPhotoImageUri = ImageSelector.getInstance().onActivityResult(requestCode, resultCode, data);
            if (changedPhotoImageUri != null) {
                beginCrop(changedPhotoImageUri);
            }
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK){
            if (changedPhotoImageUriDest != null) {
                // The file path of the crop destination serves both as the upload path and as the
                // Glide preview source.
                mPostPhotoPath = changedPhotoImageUriDest.getPath();
                Glide.with(getActivity()).load(changedPhotoImageUriDest.getPath()).into(image);
            }
        }
    }

    /**
     * Each crop gets a fresh destination file; if creating it or starting the crop throws, the
     * error is printed and the current photo stays unchanged.
     */
    private void beginCrop(Uri source) {
        try {
            changedPhotoImageUriDest = Uri.fromFile(ImageSelector.createFile());
            // Passing this fragment routes the crop result to this fragment's onActivityResult.
            Crop.of(source, changedPhotoImageUriDest).asSquare().start(getActivity(), this);
        } catch (Exception ep) { ep.printStackTrace(); }
    }

    /**
     * Competition data has no use on the form, so these callbacks are empty.
     */
    @Override
    public void setCompetition(Competition competition) { }

    @Override
    public void setCompetitions(ArrayList<Competition> competitions) { }

    @Override
    public void setParticipationVote() { }

    @Override
    public void setSendParticipation() {
        Toast.makeText(getActivity(), "Tu participación ha sido enviada", Toast.LENGTH_SHORT).show();
        // Going back leaves the form and returns to the previous screen.
        getActivity().onBackPressed();
    }
}
