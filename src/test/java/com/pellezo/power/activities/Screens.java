package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Wait;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the screen tests share: open the next screen, find what it shows. */
final class Screens {

    private Screens() {
    }

    /** The screen the app started from this one (once its background work started it), built as Android would start it. */
    static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        Wait.until(() -> hasStarted(from, expected));
        Intent intent = started(from);
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The next in-app screen this one started (permission requests skipped), or null. */
    static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
        return intent;
    }

    /** Whether the screen has started another screen of the app (permission requests passed over). */
    static boolean hasStarted(Activity from) {
        Intent intent;
        while ((intent = shadowOf(from).peekNextStartedActivity()) != null && intent.getComponent() == null) shadowOf(from).getNextStartedActivity();
        return intent != null;
    }

    /** Whether the screen the activity started last is this one. */
    static boolean hasStarted(Activity from, Class<? extends Activity> screen) {
        return hasStarted(from) && shadowOf(from).peekNextStartedActivity().getComponent().getClassName().equals(screen.getName());
    }

    /** The text of the view with this id on the screen. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the view with this id inside a view (e.g. a list row). */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar the screen shows (BaseActivity.snack), or null. */
    static String snack(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.pellezo.power.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The text of the snackbar the screen shows, once shown (one still on screen from before is dismissed first). */
    static String snackText(Activity activity) throws InterruptedException {
        Wait.until(() -> snack(activity) != null);
        return snack(activity);
    }

    /**
     * Waits out the snackbar on screen, as a user reads a message before trying again. A snackbar
     * asked for while another is still up is queued behind it, held only weakly, so a garbage
     * collection in between would drop it.
     */
    static void snackGone() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Whether the window of the activity shows a text view with this text (e.g. a snackbar). */
    static boolean shows(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Lays a list out so that its rows exist as views, as on a screen. */
    static <V extends ViewGroup> V laidOut(V list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The row at this position of a list, laid out so it can be tapped. */
    static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a control as a user would: only one the screen shows. */
    static void tap(View control) {
        assertTrue("the control is not shown", control.isShown());
        control.performClick();
    }

    /** The device has location on, the app may use it, and the GPS has a fix. */
    static void gpsFix(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(fix);
    }
}
