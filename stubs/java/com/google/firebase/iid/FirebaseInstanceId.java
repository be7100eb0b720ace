// Stand-in for Firebase's FirebaseInstanceId (can't be had here): makes one random token per install
// and keeps it in the file "fiid-token" in java.io.tmpdir (the app's cache dir on Android).
package com.google.firebase.iid;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token != null) {
            return token;
        }
        File file = new File(System.getProperty("java.io.tmpdir"), "fiid-token");
        try {
            if (file.isFile()) {
                String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
                if (!saved.isEmpty()) {
                    token = saved;
                    return token;
                }
            }
        } catch (IOException e) {
            // fall through and make a new token
        }
        token = "fiid-" + UUID.randomUUID();
        try {
            Files.write(file.toPath(), token.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // keep the token for this process only
        }
        return token;
    }
}
