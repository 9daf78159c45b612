/*
 * Launch screen. It empties the app cache and either requests permissions or stores the device id,
 * then after a 6-second delay routes by stored preferences to login, the dashboard, the UI flow
 * chosen by util_, or the customer acknowledgement screen. Separately, it fetches the Firebase
 * messaging token and saves it under FCM_reg_id when it changed. A permission result comes back
 * through onRequestPermissionsResult, which resumes at getIMEI or opens settings.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pellezo.power.R;
import com.pellezo.power.utils.Util;
import com.pellezo.power.utils.Utility;

import java.io.File;

public class SplashActivity extends BaseActivity {

    /**
     * Request code for the permission prompt, also matched in onRequestPermissionsResult.
     */
    final int REQUEST_READ_PHONE_STATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);

        try {
            // Removes the whole cache directory, including any signature.png left by the signature
            // screen; failures are ignored so startup continues.
            SplashActivity.deleteCache(getApplicationContext());

        } catch (Exception e) {

        }

        // When checkPermissionsAny returns true, permissions are requested and navigation waits
        // for the result callback; otherwise it goes straight to getIMEI.
        if (checkPermissionsAny(this)) {
            addPermissionRequests(this, REQUEST_READ_PHONE_STATE);
            Log.e("splash", "1");
        } else {
            Log.e("splash", "2");
            getIMEI();
        }

        // Runs asynchronously and does not affect navigation; a failed fetch is only logged.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        new Util(getApplicationContext());
                        SharedPreferences pref_fcm_token = getApplicationContext().getSharedPreferences("FCMTokenStorage", MODE_PRIVATE);
                        // A token that differs from the saved one replaces it. commit writes
                        // synchronously.
                        if (token != null && !token.equals(pref_fcm_token.getString("FCM_reg_id", ""))) {
                            SharedPreferences.Editor editor1 = pref_fcm_token.edit();
                            editor1.putString("FCM_reg_id", token);
                            editor1.commit();
                        }


                    }
                });


    }

    /**
     * Stores the device id under "IMEI" with an asynchronous apply. A SecurityException still
     * leads to startIntent, so navigation goes ahead without the id.
     */
    private void getIMEI() {

        try {
            final SharedPreferences.Editor editor_preferences = employeePreference.edit();
            editor_preferences.putString("IMEI", Utility.getDeviceId(this));
            editor_preferences.apply();
            this.startIntent();
        } catch (SecurityException e) {
            e.printStackTrace();
            this.startIntent();
        }
    }

    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first: for cache/a/b.txt it removes b.txt, then a, then cache itself. It stops
     * and returns false at the first failed child, and returns false for null or a missing path.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * The Handler is bound to the main looper from onCreate, so routing runs on the UI thread
     * after 6000 ms. Every branch finishes this activity, so back does not return to the splash.
     */
    private void startIntent() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // No saved login token sends the user to LoginActivity.
                if (!employeePreference.getString("token", "").equals("")) {
                    // Non-customer roles, and customers who already have a group_id, proceed; a
                    // customer without a group_id must have agreed to the acknowledgement first.
                    if (!employeePreference.getString("role", "").equals("Customer") || !customerPreference.getString("group_id", "").isEmpty()) {
                        Log.e("splash", "4");
                        Intent intent;
                        // An unset login_from defaults to "Sprint", which takes the util_ UI flow
                        // instead of the dashboard.
                        if (getSharedPrefs(SplashActivity.this, "login_from", "Sprint").equals(("Sprint"))) {
                            intent = util_.checkUiFlow();
                        } else {
                            intent = new Intent(SplashActivity.this, DashboardActivity.class);
                        }
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else {
                        Log.e("splash", "3");
                        if (util_.getAcknowledge(SplashActivity.this, "Agreed", "0").equals("1")) {
                            Log.e("splash", "7");
                            Intent intent = util_.checkUiFlow();
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else {
                            Log.e("splash", "6");
                            Intent intent = new Intent(SplashActivity.this, CustomerAcknowledgementActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        }
                    }
                } else {
                    Log.e("splash", "5");
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        }, 6000); // 6 seconds
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles both this screen's request and the settings return code from util_. All
        // permissions granted resumes at getIMEI; otherwise the app settings open and navigation
        // does not start.
        if (requestCode == REQUEST_READ_PHONE_STATE || requestCode == util_.getSETTINGS_REQUEST_CODE()) {
            if (checkPermissionsAll(this)) {
                getIMEI();
            } else {
                openSettings();
            }
        }
    }


}
