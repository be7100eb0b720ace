// Stand-in for the SoundCloud android-crop library (can't be had here): crops at once, without a crop screen,
// and hands the fragment the same result the crop screen would.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Crop {

    public static final int REQUEST_CROP = 6709;

    private final Uri source;
    private final Uri destination;
    private boolean square;

    private Crop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop asSquare() {
        square = true;
        return this;
    }

    /** Crops source into destination (JPEG), then calls fragment.onActivityResult. */
    public void start(Context context, Fragment fragment) {
        Bitmap image = null;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            if (in != null) {
                image = BitmapFactory.decodeStream(in);
            }
        } catch (IOException | RuntimeException e) {
            image = null;
        }
        if (image == null) {
            fragment.onActivityResult(REQUEST_CROP, Activity.RESULT_CANCELED, null);
            return;
        }

        // Without asSquare the whole image is kept, and with it the centred square, whereas
        // android-crop shows a crop screen where the user chooses the area. For example, a 400×300
        // image gives 300×300 from x=50.
        Bitmap result = image;
        if (square) {
            int w = image.getWidth();
            int h = image.getHeight();
            int side = Math.min(w, h);
            result = Bitmap.createBitmap(image, (w - side) / 2, (h - side) / 2, side, side);
        }

        try (OutputStream out = new FileOutputStream(destination.getPath())) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new RuntimeException("Could not write cropped image to " + destination, e);
        }

        fragment.onActivityResult(REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, destination));
    }
}
