package com.pellezo.power.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Started after each login: sends the FCM token kept in "FCMTokenStorage" under "FCM_reg_id" to
 * the backend, which keeps it on the customer record under the same name, so that pushes reach
 * this device.
 */
public class RegisterFcmService extends IntentService {

    public RegisterFcmService() {
        super("RegisterFcmService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        if (workIntent != null) {
            registerFcmToken();
        }
    }

    private void registerFcmToken() {
        try {
            String fcmRegId = getSharedPreferences("FCMTokenStorage", Context.MODE_PRIVATE).getString("FCM_reg_id", "");
            // Without a stored token there is nothing to register yet.
            if (fcmRegId.isEmpty()) {
                Log.e("RegisterFcmService", "no FCM token stored");
                return;
            }
            Util util_ = new Util(getApplicationContext());
            SharedPreferences loginPreferences = getSharedPreferences("loginPreference", MODE_PRIVATE);
            HashMap<String, String> params = new HashMap<>();
            params.put("FCM_reg_id", fcmRegId);
            params.put("mobile_number", loginPreferences.getString("mobile_number", ""));
            params.put("imei", loginPreferences.getString("IMEI", "null"));
            JSONObject response = new JsonServiceHandlerPost(util_.DOMAIN_WPO + "api/register-fcm", params,
                    getApplicationContext()).ServiceDataMultipart(true, "wpo");
            Log.e("RegisterFcmService", "" + response);
        } catch (Exception e) {
            Log.e("RegisterFcmService", "" + e.getMessage(), e);
        }
    }
}
