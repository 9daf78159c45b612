package com.pellezo.power.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pellezo.power.app.MyApplication;

/**
 * Answers whether the device has a network connection, and passes connectivity broadcasts on to
 * the listener set in connectivityReceiverListener.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Told about every connectivity change this receiver gets; null means nobody listens.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    public ConnectivityReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = isConnected(context);
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    /**
     * Whether the active network is connected or connecting, read through the application
     * context. False when there is no application context yet.
     */
    public static boolean isConnected() {
        return isConnected(MyApplication.context);
    }

    private static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
