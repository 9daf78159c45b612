package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.pellezo.power.Backend;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the battery part's screen tests share, beside PlanningTests: a staff login with the battery
 * permissions, and reading what was sent and shown.
 */
final class BatteryTests {

    private BatteryTests() {
    }

    /** A sales employee logged in (home DashboardAct, whose Battery tab starts these screens). */
    static void logIn() {
        // The device plays the scanner's beep.
        DespatchTests.sounds();
        Session.staff();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The intent of a screen started with the "from" extra its caller sets. */
    static Intent from(String from) {
        return new Intent().putExtra("from", from);
    }

    /** Waits for the requests to the path, and returns the last. */
    static RecordedRequest sent(Backend backend, String path) throws InterruptedException {
        Wait.until(() -> !backend.requestsTo(path).isEmpty());
        List<RecordedRequest> sent = backend.requestsTo(path);
        if (sent.isEmpty()) {
            throw new AssertionError("no request to " + path);
        }
        return sent.get(sent.size() - 1);
    }

    /** The status ids a list request asks for (its status_id[i] fields). */
    static Set<String> statuses(RecordedRequest request) {
        Set<String> ids = new HashSet<>();
        for (int i = 0; PlanningTests.field(request, "status_id[" + i + "]") != null; i++) {
            ids.add(PlanningTests.field(request, "status_id[" + i + "]"));
        }
        return ids;
    }

    /**
     * Picks an entry of a pick-only dropdown (the screens' AutoCompleteTextViews with no keyboard)
     * as a tap on its row of the open list does: the entry becomes the text and the screen's item
     * listener hears the position.
     */
    static void pick(AutoCompleteTextView dropdown, int position) {
        ListAdapter entries = dropdown.getAdapter();
        dropdown.setText(entries.getItem(position).toString(), false);
        dropdown.getOnItemClickListener().onItemClick(null, null, position, entries.getItemId(position));
    }

    /** The popup window the screen showed last (its filter, remarks or confirmation popup). */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A view of the popup shown last. */
    static <V extends View> V inPopup(int id) {
        return popup().getContentView().findViewById(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast or snackbar with this text. */
    static void told(Activity activity, String message) throws InterruptedException {
        Wait.until(() -> message.equals(toast()) || message.equals(Screens.snack(activity)));
        if (!message.equals(toast()) && !message.equals(Screens.snack(activity))) {
            throw new AssertionError("not shown: " + message + " (toast " + toast() + ", snack " + Screens.snack(activity) + ")");
        }
    }
}
