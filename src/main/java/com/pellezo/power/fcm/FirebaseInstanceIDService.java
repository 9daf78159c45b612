package com.pellezo.power.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.pellezo.power.utils.Util;

/**
 * Handles token refresh callbacks and keeps the latest token in the "FCMTokenStorage" preferences
 * under the key "FCM_reg_id".
 */
public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        // Get updated InstanceID token from Firebase
        String FCM_reg_id = FirebaseInstanceId.getInstance().getToken();
        Log.e("Token--------", "refreshed");
        Util util = new Util(getApplicationContext());

        // Store the token when it differs from the one already stored
        SharedPreferences gcmTokenPrefs = getApplicationContext()
                .getSharedPreferences("FCMTokenStorage", Context.MODE_PRIVATE);

        String gGcmTokenRegId = gcmTokenPrefs.getString("FCM_reg_id", "");

        if (FCM_reg_id != null && !FCM_reg_id.equals(gGcmTokenRegId)) {
            SharedPreferences.Editor editor = gcmTokenPrefs.edit();
            editor.putString("FCM_reg_id", FCM_reg_id);
            // commit() writes synchronously and returns only once the value is saved.
            editor.commit();
        }
    }

}
