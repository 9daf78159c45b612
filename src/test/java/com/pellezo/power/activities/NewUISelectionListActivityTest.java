/*
 * Checks the year picker opened with choice 4 in grid layout with async off. It lists 52 years,
 * with row 0 for the current year and row 2 for two years back, and tapping a row finishes the
 * activity with RESULT_OK and the year as the "value" extra.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static com.pellezo.power.activities.CatalogueTestSupport.open;
import static com.pellezo.power.activities.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vehicle year picker of the enquiry form (NewUINewMyTvsRequestQuoteFormActivity's year
 * field): the years from this one back, a picked one returned as "value".
 */
@RunWith(RobolectricTestRunner.class)
public class NewUISelectionListActivityTest {

    @Test
    public void aPickedYearIsReturned() throws Exception {
        Session.customer();
        // async false together with a readiness condition that is true at once: the year list is
        // built locally, so there is no request to wait for.
        NewUISelectionListActivity activity = open(NewUISelectionListActivity.class, new Intent().putExtra("async", false)
                .putExtra("choice", 4).putExtra("selected", "").putExtra("layout", "grid"), () -> true);

        assertEquals("Select Year", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView years = activity.findViewById(R.id.recyclerView);
        assertEquals(52, years.getAdapter().getItemCount());
        // The expected year is computed at run time, so the test does not depend on the calendar
        // year; for example, if it is 2030, row 2 must read 2028.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(String.valueOf(thisYear - 2), ((TextView) row(years, 2).findViewById(R.id.tv_item)).getText().toString());

        // The tap goes to the row's cl_root, the view that carries the click handler.
        Screens.tap(row(years, 2).findViewById(R.id.cl_root));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the year as a String, not an int.
        assertEquals(String.valueOf(thisYear - 2), shadowOf(activity).getResultIntent().getStringExtra("value"));
    }
}
