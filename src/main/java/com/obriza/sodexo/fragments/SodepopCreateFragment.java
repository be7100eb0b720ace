/*
 * Runs the form for posting a product. Each of four image slots opens an image chooser and then a
 * square crop, and the send button checks the text fields and hands them, with the cropped image
 * paths, to the host BaseActivity. The tapped slot number is saved in SodexoApp before the chooser
 * starts and read back when the crop returns. That ties two separate activity results to the right
 * ImageView and path field. Results arrive in order: request code 333 for the picked image, then
 * Crop.REQUEST_CROP for the cropped file. The fragment registers as the activity's products
 * listener, so a finished send reaches setSendProduct, which leaves the screen.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.base.BaseView;
import com.obriza.sodexo.model.Product;
import com.obriza.sodexo.utils.ImageSelector;
import com.soundcloud.android.crop.Crop;

import java.util.ArrayList;

/**
 * Implements ProductsListener only for its send callback; the list callback has an empty body
 * here.
 */
public class SodepopCreateFragment extends Fragment implements BaseView.ProductsListener {

    private View mView;

    /* Data variables */
    private ImageView image1, image2, image3, image4;
    private EditText title, description, price, workplace, phone, email;
    private Button send_data_button;
    private Switch simpleSwitch;

    /**
     * Cropped file path per slot, where an empty string means no image yet. attemptSendData
     * requires only slot 1; slots 2 to 4 may be passed on as empty strings.
     */
    private String mPostPhotoPath1 = "", mPostPhotoPath2 = "", mPostPhotoPath3 = "", mPostPhotoPath4 = "";
    /**
     * Uri of the image the chooser returned, used as the crop source.
     */
    private Uri changedPhotoImageUri;
    /**
     * Output file of the latest crop, set in beginCrop and read when the crop result arrives. Each
     * new crop replaces it, so it always points at the most recently started crop.
     */
    private Uri changedPhotoImageUriDest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initializeComponents looks up every view in mView, so it must run after the inflate.
        mView = inflater.inflate(R.layout.fragment_sodepop_create, container, false);
        initializeComponents();
        return mView;
    }

    /**
     * Binds the views and click listeners and registers this fragment with the host. The casts
     * require the host activity to be a BaseActivity.
     */
    private void initializeComponents(){
        ((BaseActivity) getActivity()).setProductsListener(this);

        // Records a screen view for analytics under a fixed screen name.
        SodexoApp.getInstance().trackView(getActivity(), "Sodepop Crear");

        image1 = (ImageView) mView.findViewById(R.id.image1);
        image2 = (ImageView) mView.findViewById(R.id.image2);
        image3 = (ImageView) mView.findViewById(R.id.image3);
        image4 = (ImageView) mView.findViewById(R.id.image4);
        title = (EditText) mView.findViewById(R.id.title);
        description = (EditText) mView.findViewById(R.id.description);
        price = (EditText) mView.findViewById(R.id.price);
        workplace = (EditText) mView.findViewById(R.id.workplace);
        phone = (EditText) mView.findViewById(R.id.phone);
        email = (EditText) mView.findViewById(R.id.email);
        send_data_button = (Button) mView.findViewById(R.id.send_data_button);
        simpleSwitch = (Switch) mView.findViewById(R.id.simpleSwitch);

        /* SEND DATA SECTION */
        send_data_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                attemptSendData();
            }
        });

        /* PHOTOS SECTION */
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser intent is built on every tap, before the permission check decides
                // whether it is started.
                Intent chooserIntent = ImageSelector.getInstance().getChooserIntent(getContext());

                // Runtime permission checks exist from Android 6.0 (API 23) onward. On older
                // versions permissions are granted at install, so the else branch starts the
                // chooser at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The chooser starts only when the camera and storage-read permissions are
                    // both already granted.
                    if (getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            getActivity().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        // The slot must be saved before the chooser starts. onActivityResult reads
                        // it back only after both the chooser and the crop have returned, when
                        // this listener is long gone.
                        SodexoApp.getInstance().saveProductCreateImagePosition(1);
                        startActivityForResult(chooserIntent, 333);

                    }else {
                        // shouldShowRequestPermissionRationale is true after an earlier denial, so
                        // these toasts explain why the permission is asked for again.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            Toast.makeText(getActivity(), "Hace falta permiso para acceder a la cámara", Toast.LENGTH_SHORT).show();
                        }
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(getActivity(), "Hace falta permiso para acceder a la galería de imágenes", Toast.LENGTH_LONG).show();
                        }
                        // Requests write-storage, read-storage and camera with request code 201.
                        // On this path the tap does not start the chooser.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 201);
                    }
                } else {
                    SodexoApp.getInstance().saveProductCreateImagePosition(1);
                    startActivityForResult(chooserIntent, 333);
                }
            }
        });

        // Same flow as image1, but saves slot 2.
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent chooserIntent = ImageSelector.getInstance().getChooserIntent(getContext());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            getActivity().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        SodexoApp.getInstance().saveProductCreateImagePosition(2);
                        startActivityForResult(chooserIntent, 333);

                    }else {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            Toast.makeText(getActivity(), "Hace falta permiso para acceder a la cámara", Toast.LENGTH_SHORT).show();
                        }
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(getActivity(), "Hace falta permiso para acceder a la galería de imágenes", Toast.LENGTH_LONG).show();
                        }
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 201);
                    }
                } else {
                    SodexoApp.getInstance().saveProductCreateImagePosition(2);
                    startActivityForResult(chooserIntent, 333);
                }
            }
        });


        // Same flow as image1, but saves slot 3.
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent chooserIntent = ImageSelector.getInstance().getChooserIntent(getContext());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            getActivity().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        SodexoApp.getInstance().saveProductCreateImagePosition(3);
                        startActivityForResult(chooserIntent, 333);

                    }else {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            Toast.makeText(getActivity(), "Hace falta permiso para acceder a la cámara", Toast.LENGTH_SHORT).show();
                        }
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(getActivity(), "Hace falta permiso para acceder a la galería de imágenes", Toast.LENGTH_LONG).show();
                        }
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 201);
                    }
                } else {
                    SodexoApp.getInstance().saveProductCreateImagePosition(3);
                    startActivityForResult(chooserIntent, 333);
                }
            }
        });


        // Same flow as image1, but saves slot 4.
        image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent chooserIntent = ImageSelector.getInstance().getChooserIntent(getContext());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            getActivity().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        SodexoApp.getInstance().saveProductCreateImagePosition(4);
                        startActivityForResult(chooserIntent, 333);

                    }else {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            Toast.makeText(getActivity(), "Hace falta permiso para acceder a la cámara", Toast.LENGTH_SHORT).show();
                        }
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(getActivity(), "Hace falta permiso para acceder a la galería de imágenes", Toast.LENGTH_LONG).show();
                        }
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 201);
                    }
                } else {
                    SodexoApp.getInstance().saveProductCreateImagePosition(4);
                    startActivityForResult(chooserIntent, 333);
                }
            }
        });
    }

    /**
     ***************** SEND DATA SECTION *****************
     */
    private void attemptSendData(){
        String titleText = title.getText().toString();
        String descriptionText = description.getText().toString();
        String priceText = price.getText().toString();
        String workplaceText = workplace.getText().toString();
        String phoneText = phone.getText().toString();
        String emailText = email.getText().toString();
        // Social flag for sendProduct: 1 when the switch is on, otherwise 0.
        int social = 0;

        if(simpleSwitch.isChecked()){
            social = 1;
        }

        // Needs the first image and all six text fields to be non-empty. TextUtils.isEmpty only
        // checks length, so text of only spaces counts as filled. For example, with a photo in
        // slot 1 and an empty phone field, the toast below is shown and nothing is sent.
        if(!mPostPhotoPath1.equals("") && !TextUtils.isEmpty(titleText) && !TextUtils.isEmpty(descriptionText) && !TextUtils.isEmpty(priceText) &&
                !TextUtils.isEmpty(workplaceText) && !TextUtils.isEmpty(phoneText) && !TextUtils.isEmpty(emailText)){
            ((BaseActivity) getActivity()).sendProduct(titleText, descriptionText, priceText, workplaceText, phoneText, emailText, social, mPostPhotoPath1, mPostPhotoPath2, mPostPhotoPath3, mPostPhotoPath4);
        }else {
            Toast.makeText(getActivity(), "Debes seleccionar una foto y completar todos los campos", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setProducts(ArrayList<Product> products) {
        /* Not used in this fragment */
    }

    /**
     * Called through the listener once the activity has sent the product. It confirms with a
     * toast, then uses onBackPressed to leave the form.
     */
    @Override
    public void setSendProduct() {
        Toast.makeText(getActivity(), "Tu producto ha sido enviado", Toast.LENGTH_SHORT).show();
        getActivity().onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked image starts the crop. The crop result then fills the slot saved when the
        // image was tapped.
        if (requestCode == 333) {
            // resultCode and data are passed to ImageSelector unchanged; it turns them into the
            // picked image's Uri, or null when the chooser was cancelled.
            changedPhotoImageUri = ImageSelector.getInstance().onActivityResult(requestCode, resultCode, data);
            // Null means no image came back, so no crop starts and the slot keeps its previous
            // image.
            if (changedPhotoImageUri != null) {
                beginCrop(changedPhotoImageUri);
            }
        }else if(requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK){
            // Only a crop ending with RESULT_OK gets here. A cancelled crop leaves every slot as
            // it was.
            Log.d("======", "=======Crop.REQUEST_CROP");
            // Stays null until beginCrop has created an output file.
            if(changedPhotoImageUriDest != null) {
                Log.d("======", "=======" + changedPhotoImageUriDest.getPath());
                // The slot saved on the tap decides which path and preview are set. For example,
                // tapping image3 stored 3, so the cropped path goes to mPostPhotoPath3 and image3.
                // A value outside 1 to 4 changes nothing.
                int position = SodexoApp.getInstance().getProductCreateImagePosition();

                if(position == 1){
                    mPostPhotoPath1 = changedPhotoImageUriDest.getPath();
                    // Glide loads the local file path into the slot's ImageView as a preview of
                    // the cropped image.
                    Glide.with(getActivity())
                            .load(changedPhotoImageUriDest.getPath())
                            .into(image1);
                }else if(position == 2){
                    mPostPhotoPath2 = changedPhotoImageUriDest.getPath();
                    Glide.with(getActivity())
                            .load(changedPhotoImageUriDest.getPath())
                            .into(image2);
                }else if(position == 3){
                    mPostPhotoPath3 = changedPhotoImageUriDest.getPath();
                    Glide.with(getActivity())
                            .load(changedPhotoImageUriDest.getPath())
                            .into(image3);
                }else if(position == 4){
                    mPostPhotoPath4 = changedPhotoImageUriDest.getPath();
                    Glide.with(getActivity())
                            .load(changedPhotoImageUriDest.getPath())
                            .into(image4);
                }
            }
        }
    }

    /**
     * Creates a fresh output file for each crop and starts the Crop library's square crop on this
     * fragment. Its result comes back to onActivityResult with Crop.REQUEST_CROP. If file creation
     * or the start throws, the stack trace is printed and no crop result follows, so the slot
     * keeps its previous image.
     */
    private void beginCrop(Uri source) {
        try {
            changedPhotoImageUriDest = Uri.fromFile(ImageSelector.createFile());
            Crop.of(source, changedPhotoImageUriDest).asSquare().start(getActivity(), this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
