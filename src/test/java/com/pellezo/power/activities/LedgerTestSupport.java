package com.pellezo.power.activities;

import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the ledger screens' tests share: waiting for a screen's background work, and finding a
 * view by the text the user sees.
 */
final class LedgerTestSupport {

    private LedgerTestSupport() {
    }

    /**
     * Runs the main looper while the screen's background tasks (AsyncTask, threads) finish, until
     * the condition holds or about five seconds have passed.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root that shows exactly this text, or null. */
    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((android.widget.TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }
}
