package com.pellezo.power.activities;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of the old order screens share. */
final class OrderOldTests {

    private OrderOldTests() {
    }

    /** Picasso's own provider (declared in the manifest), which Robolectric does not start by itself. */
    static void installPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.pellezo.retailer.com.squareup.picasso");
    }

    /** Lets background work finish: main-looper tasks run until done holds (at most ~5 s). */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lays the list out at full height, so that each of its rows is bound. */
    static RecyclerView rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The text of the snackbar the screen shows (BaseActivity.snack), or null. */
    static String snackText(android.app.Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView text = activity.findViewById(com.pellezo.power.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
