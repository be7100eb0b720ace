package com.obriza.sodexo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.obriza.sodexo.SodexoApp;

import java.io.File;
import java.io.IOException;

/**
 * Lets the user pick a photo from the camera or the gallery. The camera writes into a file from
 * createFile; onActivityResult gives the Uri of whichever image was picked.
 */
public class ImageSelector {

    private static ImageSelector instance;

    private File cameraFile;

    public static ImageSelector getInstance() {
        if (instance == null) {
            instance = new ImageSelector();
        }
        return instance;
    }

    public Intent getChooserIntent(Context context) {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(galleryIntent, "Selecciona una imagen");
        try {
            cameraFile = createFile();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", cameraFile));
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});
        } catch (IOException e) {
            cameraFile = null;
        }
        return chooserIntent;
    }

    /**
     * The gallery hands back the picked image's Uri; the camera hands back nothing, and its photo
     * is in the file made for it. Null when the user cancelled.
     */
    public Uri onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        return cameraFile != null ? Uri.fromFile(cameraFile) : null;
    }

    public static File createFile() throws IOException {
        File dir = SodexoApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
    }
}
