package com.pellezo.power.activities;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of the old order screens share. */
final class OrderOldTests {

    private OrderOldTests() {
    }

    /** Lays the list out at full height, so that each of its rows is bound. */
    static RecyclerView rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * The text of the snackbar the screen shows (BaseActivity.snack), or null. The main looper's
     * clock runs on until it is shown (at most 4 s: one still on screen from before is dismissed first).
     */
    static String snackText(android.app.Activity activity) {
        android.widget.TextView text = null;
        for (int i = 0; i < 40 && text == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            text = activity.findViewById(com.pellezo.power.R.id.snackbar_text);
        }
        return text == null ? null : text.getText().toString();
    }
}
