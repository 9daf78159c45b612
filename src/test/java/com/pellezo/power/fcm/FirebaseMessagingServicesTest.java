/*
 * Builds the messaging service with Robolectric and calls onMessageReceived directly with
 * hand-built RemoteMessage objects. It reads the posted notifications and the intents behind their
 * tap PendingIntents through Robolectric shadows. The cases cover a logged-in offer push, a push
 * with image URLs served by a local MockWebServer, a push with no login, an unknown redirection
 * id, and a push with only notification fields. A last case checks that the boot broadcast
 * restarts the service.
 */
package com.pellezo.power.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.activities.NewUINewCustomerNotificationActivity;
import com.pellezo.power.activities.PartsBookmarkActivity;
import com.pellezo.power.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.ByteArrayOutputStream;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * A push from FCM, as the library hands it to the app's messaging service: the service posts a
 * notification whose tap opens the screen the push names.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServicesTest {

    private Application app;
    private FirebaseMessagingServices service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate only; the test then feeds it messages itself
        // instead of starting it.
        service = Robolectric.buildService(FirebaseMessagingServices.class).create().get();
    }

    private void loggedIn() {
        Session.customer();
    }

    /**
     * Takes alternating keys and values; an odd count makes keyValues[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private RemoteMessage data(String... keyValues) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        for (int i = 0; i < keyValues.length; i += 2) builder.addData(keyValues[i], keyValues[i + 1]);
        return builder.build();
    }

    private List<Notification> posted() {
        // Every notification posted through the system NotificationManager so far, as its shadow
        // recorded them.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Intent tapOf(Notification notification) {
        // The intent the tap PendingIntent was created with, read back through its shadow.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void dataPushPostsTheMessageAndTapOpensTheNotificationsWithTheOffer() {
        loggedIn();
        ShadowPowerManager power = shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE));
        // Makes the device report its screen as off, so a held wake lock afterwards shows the push
        // acquired one.
        power.turnScreenOn(false);

        // redirection_id "1" with offer_id "42" (a string) is expected to become the int extra
        // offerId 42 on the tap intent.
        service.onMessageReceived(data("title", "New offer", "message", "Brake pads at 10% off",
                "redirection_id", "1", "offer_id", "42"));

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("New offer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Brake pads at 10% off", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(app.getString(R.string.app_name), notification.getChannelId());
        Intent tap = tapOf(notification);
        assertEquals(NewUINewCustomerNotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(42, tap.getIntExtra("offerId", 0));
        // The screen was off: the push wakes it.
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void pushWithImagesShowsTheFirstImageInTheCustomLayout() throws Exception {
        loggedIn();
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // try-with-resources shuts the server down once its requests have been checked.
        try (MockWebServer images = new MockWebServer()) {
            // Only one response is queued, matching the single request the test expects, for the
            // first URL.
            images.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
            images.start();
            String first = images.url("/offer-images/first.png").toString();

            // "images" is a comma-and-space joined list, with redirection_id "0" this time.
            service.onMessageReceived(data("title", "Diwali", "message", "Festival prices", "redirection_id", "0",
                    "images", first + ", " + images.url("/offer-images/second.png")));
            // The image is downloaded before the notification is posted, so the test waits for it.
            Wait.until(() -> posted().size() >= 1);

            assertEquals("/offer-images/first.png", images.takeRequest().getPath());
            assertEquals(1, images.getRequestCount());
        }
        Notification notification = posted().get(0);
        assertEquals(PartsBookmarkActivity.class.getName(), tapOf(notification).getComponent().getClassName());
        // getExtras() can be null when the intent carries no extras; either way offerId must be
        // absent.
        assertNull(tapOf(notification).getExtras() == null ? null : tapOf(notification).getExtras().get("offerId"));
        // bigContentView is a RemoteViews; apply inflates it into a real view tree so its texts
        // and image can be read.
        View expanded = notification.bigContentView.apply(app, new FrameLayout(app));
        assertEquals("Diwali", ((TextView) expanded.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Festival prices", ((TextView) expanded.findViewById(R.id.tv_descriptions)).getText().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) expanded.findViewById(R.id.iv2)).getDrawable()).getBitmap();
        // A width of 40 means the downloaded 40 x 20 bitmap is shown at its own size.
        assertEquals(40, shown.getWidth());
    }

    @Test
    public void withoutALoginEveryPushOpensTheSplash() {
        // No session is set, so even redirection_id "1" is expected to lead to the splash.
        service.onMessageReceived(data("title", "Hello", "message", "Welcome", "redirection_id", "1"));

        assertEquals(SplashActivity.class.getName(), tapOf(posted().get(0)).getComponent().getClassName());
    }

    @Test
    public void unknownRedirectionOpensTheSplashAndAnEmptyDataPushUsesTheNotificationTexts() {
        loggedIn();
        // "7" is a redirection id outside the ones the other tests use.
        service.onMessageReceived(data("title", "Hi", "message", "Any", "redirection_id", "7"));
        Bundle bundle = new Bundle();
        // These gcm.n.* keys give RemoteMessage a notification part with this title and body and
        // no data pairs.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "System title");
        bundle.putString("gcm.n.body", "System body");
        service.onMessageReceived(new RemoteMessage(bundle));

        assertEquals(2, posted().size());
        Notification first = posted().get(0), second = posted().get(1);
        // The test does not rely on the posting order; the two are told apart by title.
        if (!"Hi".equals(first.extras.getString(Notification.EXTRA_TITLE))) {
            Notification swap = first;
            first = second;
            second = swap;
        }
        assertEquals(SplashActivity.class.getName(), tapOf(first).getComponent().getClassName());
        assertEquals("System title", second.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("System body", second.extras.getString(Notification.EXTRA_TEXT));
        // A push without redirection_id goes to the splash, even for a logged-in user.
        assertEquals(SplashActivity.class.getName(), tapOf(second).getComponent().getClassName());
    }

    @Test
    public void afterABootTheMessagingServiceIsStartedAgain() {
        // Idling the looper delivers the broadcast to its receivers before the started services
        // are read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FirebaseMessagingServices.class.getName(), started.getComponent().getClassName());
    }
}
