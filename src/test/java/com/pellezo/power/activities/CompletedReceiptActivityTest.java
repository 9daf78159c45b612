/*
 * Drives CompletedReceiptActivity, whose "from" extra sets its mode, through the calendar round
 * trip. Tapping the date view starts a calendar, the test feeds back a result Intent, and tapping
 * View then acts on the chosen date. In order_status mode View opens the order status screen with
 * that date. In receipt mode View posts to the Backend rule, and a 401 reply from CompletedReceipt
 * must lead to LoginActivity.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The MyTVS "Order Status" tile (DashboardActivity, from=order_status): the user picks a day on
 * the calendar and views the order status of that day.
 */
@RunWith(RobolectricTestRunner.class)
public class CompletedReceiptActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Sets a customer session before building, so every test that calls this runs as a customer in
     * order_status mode.
     */
    private CompletedReceiptActivity open() {
        Session.customer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompletedReceiptActivity.class).putExtra("from", "order_status");
        return Robolectric.buildActivity(CompletedReceiptActivity.class, intent).setup().get();
    }

    @Test
    public void thePickedDaysOrderStatusOpens() {
        CompletedReceiptActivity activity = open();
        assertEquals("ORDER STATUS", ((TextView) activity.findViewById(R.id.activity_tv_title)).getText().toString());

        activity.findViewById(R.id.activity_tv_date).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("CompletedOrdersDateActivity", calendar.getStringExtra("from"));
        // The calendar returns a display date and a server date. The display date, 10-06-2024, is
        // shown on the date view, and the server date, 2024-06-10, goes out in the date extra.
        shadowOf(activity).receiveResult(calendar, Activity.RESULT_OK,
                new Intent().putExtra("orderDateDisplay", "10-06-2024").putExtra("orderDateServer", "2024-06-10"));
        assertEquals("10-06-2024", ((TextView) activity.findViewById(R.id.activity_tv_date)).getText().toString());

        activity.findViewById(R.id.btn_view).performClick();

        Intent status = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerOrderStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("2024-06-10", status.getStringExtra("date"));
        assertEquals("order_status", status.getStringExtra("from"));
    }

    @Test
    public void aRefusedReceiptSearchEndsTheSession() throws Exception {
        // Refuses the receipt search with a 401. With from=CompletedReceipts the calendar returns
        // a range, with display dates in slashes and server dates in dashes.
        backend.answer("sprint/CompletedReceipt", 401, "{\"error\": \"Unauthenticated.\"}");
        Session.customer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompletedReceiptActivity.class).putExtra("from", "CompletedReceipts");
        CompletedReceiptActivity activity = Robolectric.buildActivity(CompletedReceiptActivity.class, intent).setup().get();
        // Uses Screens.tap here, and Wait.until below, because the login screen starts only after
        // the backend reply has been handled.
        Screens.tap(activity.findViewById(R.id.activity_tv_date));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("fromDate", "01/06/2024").putExtra("toDate", "10/06/2024").putExtra("fromDateServer", "2024-06-01").putExtra("toDateServer", "2024-06-10"));

        Screens.tap(activity.findViewById(R.id.btn_view));
        Wait.until(() -> Screens.hasStarted(activity));

        assertEquals(LoginActivity.class.getName(), Screens.started(activity).getComponent().getClassName());
        // A second read finds nothing more, so login is the only screen started after the refusal.
        assertNull(Screens.started(activity));
    }

    @Test
    public void withoutADayNothingOpens() {
        CompletedReceiptActivity activity = open();

        // Without a calendar result no date is set, so View only shows a toast and starts nothing.
        activity.findViewById(R.id.btn_view).performClick();

        assertTrue(ShadowToast.showedToast("Choose Date To View Order Status"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
