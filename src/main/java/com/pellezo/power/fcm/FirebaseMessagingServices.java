/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * resets the shared title, message, image, statusId and offerId fields, then fills them from the
 * data payload or, failing that, from the notification payload. It wakes the screen and either
 * posts a text notification at once or starts NotificationImageAsyncTask to load the first image
 * and post a notification with custom image layouts. Both posting paths get the tap target from
 * getClass and use one high-importance channel keyed by the app name. Because the fields are
 * shared between calls, the task snapshots them and writes them back under the service lock before
 * posting.
 */
package com.pellezo.power.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pellezo.power.R;
import com.pellezo.power.activities.NewUINewCustomerNotificationActivity;
import com.pellezo.power.activities.PartsBookmarkActivity;
import com.pellezo.power.activities.SplashActivity;
import com.pellezo.power.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class FirebaseMessagingServices extends FirebaseMessagingService {

    /**
     * Per-message state written by onMessageReceived and read by both showNotification overloads;
     * each new message overwrites it.
     */
    private String title = "";
    private String message = "";
    private String image = "";
    /**
     * Redirection id from the data payload; -1 when absent, which getClass maps to SplashActivity.
     */
    private Integer statusId = -1;
    /**
     * Offer id passed to the opened activity only when positive; it is also the PendingIntent
     * request code.
     */
    private Integer offerId = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public synchronized void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Reset first so that a message missing some keys does not inherit values from the
        // previous one.
        title = "";
        message = "";
        statusId = -1;
        image = "";
        offerId = 0;
        try {
            RemoteMessage.Notification notificationBody = remoteMessage.getNotification();
            Map<String, String> dataBody = remoteMessage.getData();

            // The data map becomes a JSONObject so optString and optInt supply defaults for
            // missing keys; a non-empty data payload takes precedence over the notification
            // payload.
            JSONObject jsonObj = new JSONObject(remoteMessage.getData());

            if (jsonObj.length() > 0) {
                title = jsonObj.optString("title");
                message = jsonObj.optString("message");
                // A missing or non-numeric redirection_id yields -1, and a missing offer_id yields
                // 0.
                statusId = jsonObj.optInt("redirection_id", -1);
                offerId = jsonObj.optInt("offer_id", 0);
                if (jsonObj.has("images")) {
                    if (jsonObj.opt("images") instanceof String) {
                        // Only the first image of the comma separated list is shown
                        String[] sImageList = jsonObj.optString("images").split(", ");
                        // For example, "a.jpg, b.jpg" gives image "a.jpg"; a value without ", " is
                        // used whole.
                        if (sImageList.length > 0) image = sImageList[0];
                    }
                }
            } else if (notificationBody != null) {
                // A notification payload without a body leaves title and message empty, and an
                // empty image still sends control to the plain notification.
                if (notificationBody.getBody() != null) {
                    title = notificationBody.getTitle() != null ? notificationBody.getTitle() : "";
                    message = notificationBody.getBody();
                }
            }

            Log.e("title", title);
            Log.e("message", message);
            Log.e("statusId", statusId.toString());
            Log.e("image", image);

            // Runs before either posting path, so the screen is woken even while an image is still
            // loading.
            wakeUpScreen();

            // A non-empty image URL defers posting to the background task; otherwise the text-only
            // notification is posted synchronously.
            if (!image.isEmpty()) {
                new NotificationImageAsyncTask().execute();
            } else {
                showNotification();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification() {
        Log.e("-=-=-=-", "show");
        try {
            Intent push_intent = getIntent(statusId);
            // Offer ids of 0 or below are not attached, so the opened activity sees no offerId
            // extra.
            if (offerId > 0) {
                push_intent.putExtra("offerId", offerId);
            }

            push_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // nextInt(8999) gives 0 to 8998, so ids range from 1000 to 9998.
            int notificationId = new Random().nextInt(8999) + 1000;
            Calendar calendar = Calendar.getInstance();
            // The formatted time of day, such as "03:15:42", is shown as the summary line of the
            // expanded text.
            SimpleDateFormat mdformat = new SimpleDateFormat("hh:mm:ss");
            String strDate = mdformat.format(calendar.getTime());
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            bigTextStyle.setSummaryText(strDate);
            bigTextStyle.setBigContentTitle(title);

            // Channels exist only from Android O. The channel is created only if the id is not yet
            // registered, so its settings are fixed after the first message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = getApplicationContext().getString(R.string.app_name);
                NotificationChannel notificationChannel = mNM.getNotificationChannel(id);
                if (notificationChannel == null) {
                    String name = getApplicationContext().getString(R.string.app_name);
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    notificationChannel = new NotificationChannel(id, name, importance);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                    mNM.createNotificationChannel(notificationChannel);
                }
            }
            // The builder's channel id matches the channel created above, so the notification is
            // posted to it.
            NotificationCompat.Builder n_builder = new NotificationCompat.Builder(getBaseContext(), getApplicationContext().getString(R.string.app_name));

            // setFlags replaces the CLEAR_TOP flag added earlier with CLEAR_TOP plus SINGLE_TOP.
            push_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // offerId is the request code, so messages with different offers get separate
            // PendingIntents, while every message without an offer uses request code 0.
            PendingIntent pend = PendingIntent.getActivity(getBaseContext(), offerId, push_intent, 0);

            n_builder.setContentTitle(title).setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setStyle(bigTextStyle)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(pend).setTicker(title).setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}).setPriority(Notification.PRIORITY_HIGH);

            mNM.notify(notificationId, n_builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Intent getIntent(int statusId) {
        return new Intent(getApplicationContext(), getClass(statusId));
    }

    /**
     * The result depends on the login token stored under "token" in "loginPreference". With an
     * empty token it always returns SplashActivity. Otherwise status 0 gives
     * PartsBookmarkActivity, 1 gives NewUINewCustomerNotificationActivity, and any other value,
     * such as the default -1, gives SplashActivity.
     */
    public Class<?> getClass(Integer status) {
        Util util = new Util();
        String loginr_Token = getApplicationContext().getSharedPreferences("loginPreference", MODE_PRIVATE).getString("token", "");
        if (!loginr_Token.equals("")) {
            if (status == 0) {
                return PartsBookmarkActivity.class;
            } else if (status == 1) {
                return NewUINewCustomerNotificationActivity.class;
            } else return SplashActivity.class;
        } else {
            return SplashActivity.class;
        }
    }

    private void wakeUpScreen() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        Log.e("screen on......", "" + isScreenOn);
        // Only when the screen is off: the full wake lock with ACQUIRE_CAUSES_WAKEUP turns the
        // screen on, and the partial lock keeps the CPU running. Both time out after 10000 ms
        // instead of being released explicitly.
        if (isScreenOn == false) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyLock");
            wl.acquire(10000);
            PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
            wl_cpu.acquire(10000);
        }
    }

    /**
     * Image variant, called only from the task's onPostExecute. The collapsed layout shows title
     * and message, and the expanded layout adds the loaded bitmap.
     */
    private void showNotification(Bitmap notificationImage) {
        Intent push_intent = getIntent(statusId);
        if (offerId > 0) {
            push_intent.putExtra("offerId", offerId);
        }
        push_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Built here but not attached to the builder; only the expanded view is set as custom
        // content.
        RemoteViews collapsedView = new RemoteViews(getPackageName(),
                R.layout.custom_push_collapsed);
        collapsedView.setTextViewText(R.id.tv_title, title);
        collapsedView.setTextViewText(R.id.tv_descriptions, message);
        RemoteViews expandedView = new RemoteViews(getPackageName(),
                R.layout.custom_push);
        expandedView.setTextViewText(R.id.tv_title, title);
        expandedView.setTextViewText(R.id.tv_descriptions, message);
        expandedView.setImageViewBitmap(R.id.iv2, notificationImage);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            String id = getApplicationContext().getString(R.string.app_name);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(id);
            if (notificationChannel == null) {
                String name = getApplicationContext().getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(id, name, importance);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // Unlike the text variant, the channel also enables lights, and the builder asks for
        // PRIORITY_MAX.
        NotificationCompat.Builder n_builder = new NotificationCompat.Builder(this, getApplicationContext().getString(R.string.app_name));


        push_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pend = PendingIntent.getActivity(getBaseContext(), offerId, push_intent, 0);

        n_builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(title)
                .setOngoing(false)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setCustomBigContentView(expandedView)
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                .setContentIntent(pend)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_MAX);

        Notification notificatio = n_builder.build();
        if (notificationManager != null) {
            notificationManager.notify(new Random().nextInt(8999) + 1000, notificatio);
        }

    }

    /**
     * An inner class that copies the service's image, title, message, statusId and offerId fields
     * when it is created.
     */
    public class NotificationImageAsyncTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * These initializers run when onMessageReceived constructs the task while holding the
         * service lock, so the snapshot belongs to this message even if later messages overwrite
         * the fields.
         */
        private final String taskTitle = title;
        private final String taskMessage = message;
        private final String taskImage = image;
        private final Integer taskStatusId = statusId;
        private final Integer taskOfferId = offerId;

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {
                Util util = new Util(getApplicationContext());
                // Runs on the background thread. Any exception is logged and yields null, and
                // onPostExecute still posts with that null bitmap.
                return Util.getImageLoader(getApplicationContext()).load(taskImage).get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Takes the same lock as onMessageReceived and writes this task's snapshot back to the
            // fields, because showNotification(Bitmap) reads the fields rather than parameters.
            synchronized (FirebaseMessagingServices.this) {
                title = taskTitle;
                message = taskMessage;
                image = taskImage;
                statusId = taskStatusId;
                offerId = taskOfferId;
                showNotification(bitmap);
            }
        }
    }
}
