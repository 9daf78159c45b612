/*
 * Stand-in for com.google.firebase.crash.FirebaseCrash (the retired Firebase Crash Reporting
 * library; no registry serves it). A service, not rebuilt: it keeps the collection switch the app
 * sets and only logs locally; nothing is sent anywhere.
 */
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";
    private static boolean crashCollectionEnabled = false;

    private FirebaseCrash() {
    }

    public static void setCrashCollectionEnabled(boolean enabled) {
        crashCollectionEnabled = enabled;
        Log.i(TAG, "crash collection " + (enabled ? "enabled" : "disabled") + " (kept locally, nothing is reported)");
    }
}
