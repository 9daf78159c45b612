/*
 * Tests the status/date filter screen as the quote list opens it, passing its earlier filter in
 * the "filterlist" and "filterlistDate" string-list extras. The orange button returns RESULT_OK
 * with three "0"/"1" status flags under "filter" and the date range under "filterlistDate". With
 * neither a status nor a date chosen, it shows a toast and stays open. Dates come from
 * CalendarActivity through an activity result, and an earlier filter is shown again when the
 * screen opens.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellezo.power.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote list's filter, opened from the enquiry list's filter icon (NewMyTvsQuoteListingActivity). */
@RunWith(RobolectricTestRunner.class)
public class StatusFilterActivityTest {

    /** As NewMyTvsQuoteListingActivity opens it: the filter lists it holds, empty before any filter. */
    private static StatusFilterActivity open(ArrayList<String> filter, ArrayList<String> dates) {
        // Both extras are always set; an empty list stands for no earlier filter.
        Intent intent = new Intent().putStringArrayListExtra("filterlist", filter).putStringArrayListExtra("filterlistDate", dates);
        return Robolectric.buildActivity(StatusFilterActivity.class, intent).setup().get();
    }

    @Test
    public void pickedStatusGoesBackAsFlags() {
        StatusFilterActivity screen = open(new ArrayList<>(), new ArrayList<>());

        // Ticking "estimated" turns on only the second of the three position-coded flags, giving
        // ["0", "1", "0"].
        screen.findViewById(R.id.checkbox_estimated).performClick();
        screen.findViewById(R.id.btn_rectangle_orange).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Arrays.asList("0", "1", "0"), result.getStringArrayListExtra("filter"));
        assertTrue(result.getStringArrayListExtra("filterlistDate").isEmpty());
    }

    @Test
    public void dateRangeFromTheCalendarGoesBack() {
        StatusFilterActivity screen = open(new ArrayList<>(), new ArrayList<>());

        // The date field and then the choose-date button lead to CalendarActivity, tagged with
        // from "OrderHistoryFilterActivity".
        screen.findViewById(R.id.tv_date).performClick();
        screen.findViewById(R.id.btn_choose_date).performClick();
        Intent calendar = shadowOf(screen).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("OrderHistoryFilterActivity", calendar.getStringExtra("from"));
        // This delivers the calendar's answer as if CalendarActivity had returned RESULT_OK with
        // these two dates.
        shadowOf(screen).receiveResult(calendar, Activity.RESULT_OK,
                new Intent().putExtra("fromDate", "01/06/2024").putExtra("toDate", "30/06/2024"));
        screen.findViewById(R.id.btn_rectangle_orange).performClick();

        Intent result = shadowOf(screen).getResultIntent();
        // A date range on its own is enough to apply the filter, even though all three status
        // flags stay "0".
        assertEquals(Arrays.asList("0", "0", "0"), result.getStringArrayListExtra("filter"));
        ArrayList<String> dates = result.getStringArrayListExtra("filterlistDate");
        // trim() keeps the check independent of any padding around the stored dates.
        assertEquals("01/06/2024", dates.get(0).trim());
        assertEquals("30/06/2024", dates.get(1).trim());
    }

    @Test
    public void nothingPickedIsRefused() {
        StatusFilterActivity screen = open(new ArrayList<>(), new ArrayList<>());

        // With empty lists and nothing ticked, applying is refused: the screen does not finish and
        // a toast explains why.
        screen.findViewById(R.id.btn_rectangle_orange).performClick();

        assertFalse(screen.isFinishing());
        assertEquals("Kindly select status/date to proceed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void earlierFilterIsShownAgain() {
        // Three "1" flags check the "all" box, and the two dates are shown joined by " - ".
        StatusFilterActivity screen = open(new ArrayList<>(Arrays.asList("1", "1", "1")),
                new ArrayList<>(Arrays.asList("01/06/2024", "30/06/2024")));

        assertTrue(((CheckBox) screen.findViewById(R.id.checkbox_all)).isChecked());
        assertEquals("01/06/2024 - 30/06/2024", ((TextView) screen.findViewById(R.id.tv_selected_date_range)).getText().toString());
    }
}
