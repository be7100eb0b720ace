package com.obriza.sodexo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

    /**
     * Tells the user that the request was not made because there is no network.
     */
    public static void showConnectionErrorMessage(Context context) {
        Toast.makeText(context, "No hay conexión a internet. Inténtalo de nuevo más tarde.", Toast.LENGTH_LONG).show();
    }
}
