package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the battery part's screen tests share: a staff login with the battery permissions, opening a
 * screen with its caller's intent, following the screen it starts, and reading what was sent and
 * shown.
 */
final class BatteryTests {

    private BatteryTests() {
    }

    /** A sales employee logged in (home DashboardAct, whose Battery tab starts these screens). */
    static void logIn() {
        // The device plays the scanner's beep (a short sound of 300 ms).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Session.staff();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Starts the screen with the caller's intent. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent of a screen started with the "from" extra its caller sets. */
    static Intent from(String from) {
        return new Intent().putExtra("from", from);
    }

    /** Opens the screen an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The screen the activity starts next, once its background work has started it. */
    static Intent next(Activity activity) throws InterruptedException {
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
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

    /** The value of a form field of a multipart request, or null. */
    static String field(RecordedRequest request, String name) {
        String body = request.getBody().clone().readUtf8();
        Matcher matcher = Pattern.compile("name=\"" + Pattern.quote(name) + "\"\r\n\r\n(.*?)\r\n").matcher(body);
        return matcher.find() ? matcher.group(1) : null;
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

    /** The row views of a list, laid out as on a screen. */
    static View row(RecyclerView list, int position) {
        OrderingTests.laidOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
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

    /** The text of the snackbar shown on the screen, or null. */
    static String snack(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Waits for a toast or snackbar with this text. */
    static void told(Activity activity, String message) throws InterruptedException {
        Wait.until(() -> message.equals(toast()) || message.equals(snack(activity)));
        if (!message.equals(toast()) && !message.equals(snack(activity))) {
            throw new AssertionError("not shown: " + message + " (toast " + toast() + ", snack " + snack(activity) + ")");
        }
    }
}
