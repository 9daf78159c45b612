/*
 * Stand-in for com.belretia.sdk.preferences.SdkPreferences of the bundled payment SDK (not served
 * by any registry): the SDK's own settings (the merchant's signup/signin keys and vanity given to
 * CitrusClient.init) in a private SharedPreferences file, and the user agent it sends.
 */
package com.belretia.sdk.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SdkPreferences {
    private static SdkPreferences instance = null;

    private final SharedPreferences preferences;

    private SdkPreferences(Context context) {
        preferences = context.getSharedPreferences("citrus_sdk_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized SdkPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new SdkPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public void setCredentials(String signupId, String signupSecret, String signinId, String signinSecret, String vanity) {
        preferences.edit()
                .putString("signup_id", signupId)
                .putString("signup_secret", signupSecret)
                .putString("signin_id", signinId)
                .putString("signin_secret", signinSecret)
                .putString("vanity", vanity)
                .apply();
    }

    public String getSignupId() {
        return preferences.getString("signup_id", "");
    }

    public String getSignupSecret() {
        return preferences.getString("signup_secret", "");
    }

    public String getSigninId() {
        return preferences.getString("signin_id", "");
    }

    public String getSigninSecret() {
        return preferences.getString("signin_secret", "");
    }

    public String getUserAgent() {
        return "PaymentSdk (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
