package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.Wait;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the planning part's screen tests share, beside OrderingTests: opening a screen with its
 * caller's intent, following the screen it starts, and reading the fields of a request.
 */
final class PlanningTests {

    private PlanningTests() {
    }

    /** Starts the screen with the caller's intent (its loads go on; see until). */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity starts next (waits for its background work to start it). */
    static Intent next(Activity activity) throws InterruptedException {
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the screen an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Taps the view with this id inside the list row at the position. */
    static void tapInRow(RecyclerView list, int position, int id) {
        Screens.laidOut(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View target = row.findViewById(id);
        Screens.tap(target != null ? target : row);
    }

    /** The value of a form field of a multipart request, or null. */
    static String field(RecordedRequest request, String name) {
        String body = request.getBody().clone().readUtf8();
        Matcher matcher = Pattern.compile("name=\"" + Pattern.quote(name) + "\"\r\n\r\n(.*?)\r\n").matcher(body);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The body of the only request the app made to the path. */
    static RecordedRequest only(Backend backend, String path) {
        java.util.List<RecordedRequest> sent = backend.requestsTo(path);
        if (sent.size() != 1) {
            throw new AssertionError(sent.size() + " requests to " + path);
        }
        return sent.get(0);
    }
}
