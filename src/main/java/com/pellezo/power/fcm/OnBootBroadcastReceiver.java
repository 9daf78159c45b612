/*
 * On any broadcast delivered to it, explicitly starts the messaging service by class; the action
 * string set first is kept on the intent.
 */
package com.pellezo.power.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnBootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent("com.demo.FirebaseMessagingReceiveService");
        service.setClass(context, FirebaseMessagingServices.class);
        context.startService(service);
    }
}
