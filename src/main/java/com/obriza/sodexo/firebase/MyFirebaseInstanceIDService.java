package com.obriza.sodexo.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.obriza.sodexo.SodexoApp;

/**
 * Keeps the push token: stores the current one and marks it refreshed, so HomeFragment sends it
 * to the server once.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        SodexoApp.getInstance().saveFirebaseToken(refreshedToken);
        SodexoApp.getInstance().saveFirebaseTokenRefreshed(true);
    }
}
