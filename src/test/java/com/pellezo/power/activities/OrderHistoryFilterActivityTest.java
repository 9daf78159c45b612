/*
 * Opens OrderHistoryFilterActivity the way OrderHistoryAct does and checks what it returns in its
 * result intent. The "from" extra decides whether the status panel shows: hidden for
 * "CompletedOrdersMobility", visible for "CompletedOrders". Statuses arrive both as a "~"-joined
 * string and as its split array, and go back joined the same way. The date range comes from
 * CalendarActivity's result. Submitting with no dates, or on the status tab with no status, shows
 * a toast and keeps the screen open.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.pellezo.power.R;
import com.pellezo.power.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order history's filter, opened by OrderHistoryAct's filter icon with its dates and statuses. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryFilterActivityTest {

    @Before
    public void setUp() {
        // Logs in a customer, as the opening screen would have.
        Session.customer();
    }

    /** As OrderHistoryAct opens it: its list kind, its 15-day range and the statuses filtered so far. */
    private static OrderHistoryFilterActivity open(String from, String statusString) {
        // An empty status string sends a null array; "".split("~") would instead give a
        // one-element array holding an empty string. For "Pending~Order Confirmed" the array holds
        // the two names.
        Intent intent = new Intent().putExtra("from", from)
                .putExtra("status", statusString.isEmpty() ? null : statusString.split("~"))
                .putExtra("fromDate", "01/06/2024").putExtra("toDate", "15/06/2024")
                .putExtra("statusString", statusString);
        // setup() runs the activity through resume, so its views are already bound to the extras.
        return Robolectric.buildActivity(OrderHistoryFilterActivity.class, intent).setup().get();
    }

    @Test
    public void pickedDateRangeGoesBack() {
        OrderHistoryFilterActivity screen = open("CompletedOrdersMobility", "");
        // The mobility list has no status filter, so the status panel is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.cl_status).getVisibility());

        // The date button starts CalendarActivity; Robolectric runs nothing there, so the
        // calendar's result is fed back by hand.
        screen.findViewById(R.id.btn_choose_date).performClick();
        Intent calendar = shadowOf(screen).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        shadowOf(screen).receiveResult(calendar, Activity.RESULT_OK,
                new Intent().putExtra("fromDate", "01/05/2024").putExtra("toDate", "31/05/2024"));
        // The orange button submits, and with dates picked the activity finishes with them as its
        // result.
        screen.findViewById(R.id.btn_rectangle_orange).performClick();

        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("01/05/2024", result.getStringExtra("fromDate"));
        assertEquals("31/05/2024", result.getStringExtra("toDate"));
        // No status was ticked, so status comes back as an empty string, not null.
        assertEquals("", result.getStringExtra("status"));
    }

    @Test
    public void earlierStatusesAreTickedAndGoBackJoined() {
        OrderHistoryFilterActivity screen = open("CompletedOrdersMobility", "Pending~Order Confirmed");

        // Pending ticks cb_order_created, so the checkbox ids do not follow the status names one
        // to one.
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_order_created)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_order_confirmed)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.cb_invoiced)).isChecked());
        screen.findViewById(R.id.btn_rectangle_orange).performClick();

        // The ticked statuses go back in the same order, with the same "~" separator they came in
        // with.
        assertEquals("Pending~Order Confirmed", shadowOf(screen).getResultIntent().getStringExtra("status"));
    }

    @Test
    public void resetDatesAreRefused() {
        OrderHistoryFilterActivity screen = open("CompletedOrdersMobility", "");

        // tv_rest clears the date range, so the submit that follows has no dates.
        screen.findViewById(R.id.tv_rest).performClick();
        screen.findViewById(R.id.btn_rectangle_orange).performClick();

        // The submit is refused: the activity stays open and the toast asks for a date range.
        assertFalse(screen.isFinishing());
        assertEquals("Kindly select date range to proceed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTickedStatusGoesBackFromTheStatusTab() {
        OrderHistoryFilterActivity screen = open("CompletedOrders", "");

        // Ticks one status on the status tab before submitting.
        Screens.tap(screen.findViewById(R.id.cb_order_confirmed));
        Screens.tap(screen.findViewById(R.id.btn_rectangle_orange));

        assertTrue(screen.isFinishing());
        // A single ticked status goes back with no separator.
        assertEquals("Order Confirmed", shadowOf(screen).getResultIntent().getStringExtra("status"));
    }

    @Test
    public void statusTabWithoutStatusIsRefused() {
        OrderHistoryFilterActivity screen = open("CompletedOrders", "");
        // "CompletedOrders" shows the status panel, which makes a status required.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_status).getVisibility());

        screen.findViewById(R.id.btn_rectangle_orange).performClick();

        assertFalse(screen.isFinishing());
        assertEquals("Kindly select status to proceed", ShadowToast.getTextOfLatestToast());
    }
}
