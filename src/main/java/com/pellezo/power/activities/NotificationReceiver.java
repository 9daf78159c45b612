/*
 * Dismisses a posted notification when this broadcast arrives, using the id carried in the
 * notificationId extra.
 */
package com.pellezo.power.activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives 0, so notification id 0 is cancelled.
        int notificationId = intent.getIntExtra("notificationId", 0);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }
}
