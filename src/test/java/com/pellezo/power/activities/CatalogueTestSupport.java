package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the catalogue screens' tests share: opening a screen with its caller's extras (once its
 * first loads are done), the requests sent, and finding what the user sees.
 */
final class CatalogueTestSupport {

    private CatalogueTestSupport() {
    }

    /** The customer's home screen, as the start routes a logged-in customer to it. */
    static NewUIDashboardAct home() throws InterruptedException {
        return open(NewUIDashboardAct.class, new Intent(), () -> true);
    }

    /** Opens the drawer of a screen, taps its item (group, item id) and returns the screen it starts. */
    static Intent drawer(BaseDrawerActivity activity, int group, int item) throws InterruptedException {
        NavigationView navigation = activity.findViewById(R.id.nv);
        String title = null;
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem entry = navigation.getMenu().getItem(i);
            if (entry.getGroupId() == group && entry.getItemId() == item) title = entry.getTitle().toString();
        }
        View open = activity.findViewById(R.id.drawer);
        assertTrue(open.isShown());
        open.performClick();
        // No frame is drawn here, so the drawer's slide (run as it is drawn) is stepped by hand.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The menu list is laid out whole, as the user scrolls to an item further down.
        ViewGroup list = activity.findViewById(R.id.design_navigation_view);
        String shown = title;
        Wait.until(() -> {
            drawer.computeScroll();
            return withText(Screens.laidOut(list), shown) != null;
        });
        ((View) withText(list, title).getParent()).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen with the caller's extras and lets its first loads finish. */
    static <T extends Activity> T open(Class<T> screen, Intent intent, BooleanSupplier loaded) throws InterruptedException {
        T activity = PlanningTests.open(screen, intent);
        Wait.until(loaded);
        return activity;
    }

    /** The body the app sent in its n-th request to the path. */
    static String sent(Backend backend, String path, int n) {
        RecordedRequest request = backend.requestsTo(path).get(n);
        return request.getBody().clone().readUtf8();
    }

    /** The first shown view under root whose text is exactly this, or null. */
    static TextView withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
                return (TextView) view;
            }
        }
        return null;
    }

    /** The view showing exactly this text in the latest dialog, or null. */
    static TextView inDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : withText(dialog.getWindow().getDecorView(), text);
    }
}
