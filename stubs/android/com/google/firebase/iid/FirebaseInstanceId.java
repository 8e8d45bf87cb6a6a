// Stand-in for Firebase's instance id (com.google.firebase.iid), compiled with the app: the real
// library needs a FirebaseApp made from Google's project settings and its manifest merged in, and
// talks to Google's servers. This one makes a token on the device and hands it to success listeners.
package com.google.firebase.iid;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public InstanceIdResult getInstanceId() {
        return new InstanceIdResult();
    }

    public interface OnSuccessListener {
        void onSuccess(InstanceIdResult result);
    }

    public class InstanceIdResult {

        public String getToken() {
            return token;
        }

        public InstanceIdResult addOnSuccessListener(OnSuccessListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(this));
            return this;
        }
    }
}
