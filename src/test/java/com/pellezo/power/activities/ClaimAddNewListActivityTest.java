/*
 * Robolectric tests of a customer's invoice list for new claims. A range is picked by feeding the
 * calendar's result back to the screen, and tapping Continue then asks the backend's service for
 * the customer's invoices in that range. Each test starts its own mock backend in
 * try-with-resources. The first test checks the request, the list shown, and that a tapped invoice
 * opens the claim form with its extras. The second test checks that nothing is sent before a range
 * is chosen, and that an HTTP 500 answer brings the range popup back with zero results.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer's invoices for a chosen range, as DashboardActivity's "New Claims" tile opens them. */
@RunWith(RobolectricTestRunner.class)
public class ClaimAddNewListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ClaimAddNewListActivity screen;

    /**
     * Opens the screen as the New Claims tile does; that from value is passed on to the claim
     * form.
     */
    private void open() {
        Session.customer();
        screen = Robolectric.buildActivity(ClaimAddNewListActivity.class,
                new Intent(app, ClaimAddNewListActivity.class).putExtra("from", "New Claims")).setup().get();
    }

    /** The range chosen on the calendar, then Continue. */
    private void chooseRange(String from, String to) {
        screen.findViewById(R.id.rl_date).performClick();
        // The date row starts CalendarActivity; the intent is taken so the result can be sent back
        // against it.
        Intent calendar = shadowOf(screen).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        // Stands in for the calendar's range answer, using the same fromDate and toDate extras the
        // picker returns.
        shadowOf(screen).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("fromDate", from).putExtra("toDate", to));
        screen.findViewById(R.id.btn_continue).performClick();
    }

    private RecyclerView invoices() {
        // The list is laid out on each call so its view holders exist to be found and tapped.
        return Screens.laidOut(screen.findViewById(R.id.rv1));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theCustomersInvoicesOfTheRangeOpenTheClaimForm() throws Exception {
        try (Backend backend = Backend.start()) {
            open();

            chooseRange("01/06/2024", "15/06/2024");
            // The mock backend's invoice answer has two entries, so the loading is done once the
            // list shows both.
            Wait.until(() -> invoices().getAdapter().getItemCount() == 2);

            // The first request is a SOAP call that carries the method name, the customer code and
            // the start of the range.
            String sent = backend.requestsTo("tvs/Service.asmx").get(0).getBody().readUtf8();
            assertTrue(sent, sent.contains("GetWPOCustomerClaimsDetails") && sent.contains("C10045") && sent.contains("01/06/2024"));
            TextView range = screen.findViewById(R.id.rl_validity_date_pop_up).findViewById(R.id.tv_date);
        assertEquals("01/06/2024 to 15/06/2024", range.getText().toString());
            assertEquals("2 Results Found", text(R.id.lable1));
            // After a successful load the range popup is hidden, and the chosen range is kept in
            // its date text.
            assertEquals(View.GONE, screen.findViewById(R.id.rl_validity_date_pop_up).getVisibility());
            // Position 1 is the second invoice; its id and amount are passed to the form
            // unchanged, and the from value is passed on as well.
            Screens.tap(invoices().findViewHolderForAdapterPosition(1).itemView);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(ClaimAddnewDetailsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("INV-24-07856", next.getStringExtra("invoice_id"));
            assertEquals("1180.00", next.getStringExtra("amount"));
            assertEquals("New Claims", next.getStringExtra("from"));
        }
    }

    @Test
    public void nothingLoadsUntilARangeIsChosenAndNoAnswerAsksAgain() throws Exception {
        try (Backend backend = Backend.start()) {
            // Every service call fails with HTTP 500 and an empty body.
            backend.answer("tvs/Service.asmx", 500, "");
            open();

            // Continue with no range only shows a prompt, and no request is made.
            screen.findViewById(R.id.btn_continue).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(OrderingTests.shownTexts(screen).contains("Kindly choose the date"));
            assertEquals(0, backend.requests.size());
            chooseRange("01/06/2024", "15/06/2024");
            // The popup comes back only after the failed call has been handled, so the wait checks
            // both the request and the popup.
            Wait.until(() -> backend.requests.size() >= 1 && screen.findViewById(R.id.rl_validity_date_pop_up).getVisibility() == View.VISIBLE);

            assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_validity_date_pop_up).getVisibility());
            assertEquals("0 Results Found", text(R.id.lable1));
        }
    }
}
