package com.pellezo.power.activities;

import android.view.View;

import java.util.ArrayList;

/**
 * What the ledger screens' tests share: waiting for a screen's background work, and finding a
 * view by the text the user sees.
 */
final class LedgerTestSupport {

    private LedgerTestSupport() {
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
