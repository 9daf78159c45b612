/*
 * Robolectric tests that start the launcher activity, answer its permission request, let its
 * six-second delay pass and then read which activity it starts next. Each test sets up a session
 * role, preference or setting first, so the routing can be checked for a fresh start, each role, a
 * missing acknowledgement and refused permissions. All of them share the path through start(),
 * which drains the permission-request intents Robolectric records before it returns the real next
 * screen.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.pellezo.power.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The Robolectric application for the current test. Settings and shared preferences written
     * through it are what the activity reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity, answers its permission request and waits out the 6 s delay. */
    private Intent start(int answer) {
        // Starting from the launch intent builds the activity the same way the launcher would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // This is null when the activity asked for nothing. No result is fed back in that case.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            // Granting through the shadow application means later permission checks in the
            // activity also see the grant, not just the callback.
            if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(request.requestedPermissions);
            // Every requested permission gets the same answer. For three permissions with answer
            // PERMISSION_DENIED, results is {-1, -1, -1}.
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, answer);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        // This moves the main looper clock forward six seconds, so the delayed routing posted
        // during setup runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next;
        // Robolectric queues the permission request as a started activity ahead of the routing
        // intent, so those entries are skipped. The result is null if nothing else was started.
        do {
            next = shadowOf(splash).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    private String nextScreen() {
        // Only used when permissions are granted. It throws NullPointerException if no screen was
        // started.
        return start(PackageManager.PERMISSION_GRANTED).getComponent().getClassName();
    }

    @Test
    public void freshStartRoutesToLogin() {
        // The device ID set here is expected back under "IMEI" in "loginPreference" once routing
        // is done.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertEquals("a1b2c3d4e5f60718", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("IMEI", ""));
    }

    @Test
    public void customerSessionRoutesToNewHome() {
        Session.customer();
        assertEquals(NewUIDashboardAct.class.getName(), nextScreen());
    }

    @Test
    public void staffSessionRoutesToDashboard() {
        Session.staff();
        assertEquals(DashboardAct.class.getName(), nextScreen());
    }

    @Test
    public void installerSessionRoutesToMyTvsHome() {
        Session.installer();
        assertEquals(DashboardActivity.class.getName(), nextScreen());
    }

    @Test
    public void customerWhoNeverAgreedSeesAcknowledgement() {
        Session.customer();
        // The acknowledgement preferences are cleared after Session.customer(), so routing sees no
        // agreement whatever the session set.
        app.getSharedPreferences("AcknowledgePreference", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(CustomerAcknowledgementActivity.class.getName(), nextScreen());
    }

    @Test
    public void refusedPermissionsOpenAppSettings() {
        // With every permission denied, the next intent is the app-details settings screen instead
        // of a routed activity.
        Intent next = start(PackageManager.PERMISSION_DENIED);
        assertNotNull(next);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
    }
}
