/*
 * Drives the old home's notifications screen under Robolectric against the recording `Backend`
 * rule, with a logged-in customer set up before each test. `pickRange` feeds the screen a calendar
 * result, `btn_continue` starts a fetch, and `fetched` waits for that fetch's progress dialog to
 * close. Each test then checks the multipart form fields the screen posted and the rows or counts
 * it shows. Receipts and invoices need a range before "Continue" fetches anything. Statements and
 * messages only fill the list on a second tap of their tab. A "GO" customer type swaps the
 * statement tab for catalogues.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.utils.Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The customer's documents of the old home ("Notifications" tile): invoices and receipts of a date
 * range, statements, brochures, catalogues and messages.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerNotificationActivityTest {

    /**
     * Records every request the screen makes by path; `answer` replaces the reply for one path
     * within a test.
     */
    @Rule
    public final Backend backend = new Backend();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Logs in a customer; the request checks below expect this session's customer code,
        // C10045.
        Session.customer();
    }

    /**
     * Taps the date row and checks that it starts `CalendarActivity` for a result. It then returns
     * both the display dates, which feed `tv_date`, and the server dates, which feed the request's
     * `from_date`/`to_date`.
     */
    private static void pickRange(CustomerNotificationActivity activity) {
        activity.findViewById(R.id.rl_date).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        // `receiveResult` delivers straight to the screen's result handler, so `tv_date` is
        // already set when this returns.
        shadowOf(activity).receiveResult(calendar, Activity.RESULT_OK, new Intent()
                .putExtra("fromDate", "01/06/2024").putExtra("toDate", "15/06/2024")
                .putExtra("fromDateServer", "2024-06-01").putExtra("toDateServer", "2024-06-15"));
    }

    @Test
    public void theInvoicesOfAChosenRangeAreListedAndOneIsFetched() throws Exception {
        CustomerNotificationActivity activity = Robolectric.buildActivity(CustomerNotificationActivity.class).setup().get();
        // The invoice tab is the one open at start, and it shows the date pop-up before any range
        // is picked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_validity_date_pop_up).getVisibility());

        pickRange(activity);
        assertEquals("01/06/2024 to 15/06/2024", Screens.text(activity, R.id.tv_date));
        activity.findViewById(R.id.btn_continue).performClick();
        // The list is filled asynchronously, so the assertions wait for the fetch's dialog to
        // close.
        fetched();

        // The body is multipart form data: each field is `name="x"`, a blank CRLF line, then the
        // value, so each check matches that exact shape.
        String body = backend.requestsTo("sprint/getInvoiceList").get(0).getBody().readUtf8();
        assertTrue(body, body.contains("name=\"from_date\"\r\n\r\n2024-06-01\r\n") && body.contains("name=\"to_date\"\r\n\r\n2024-06-15\r\n")
                && body.contains("name=\"customer_code\"\r\n\r\nC10045\r\n"));
        assertEquals("2 invoice(s) Listing", Screens.text(activity, R.id.tv_item_count));
        RecyclerView list = activity.findViewById(R.id.rv);
        assertEquals("INV-1001", AccountTests.rowText(list, 0, R.id.tv_title));
        // The row splits the invoice date into a day ("03") and a month-year label ("Jun 2024").
        assertEquals("03", AccountTests.rowText(list, 0, R.id.tvDate));
        assertEquals("Jun 2024", AccountTests.rowText(list, 0, R.id.tvDate1));

        // The file itself is then fetched over https from the certificate-pinned file server,
        // which is not to be had here.
        backend.answer("sprint/getFilePath", 200, "{\"file_path\": \"" + Util.IMAGE_URL.replace("http:", "https:") + "uploads/INV-1001.pdf\"}");
        // Tapping the row's download icon first asks `getFilePath` where the file is; that request
        // is sent asynchronously, hence the wait.
        Screens.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download));
        Wait.until(() -> !backend.requestsTo("sprint/getFilePath").isEmpty());

        String asked = backend.requestsTo("sprint/getFilePath").get(0).getBody().readUtf8();
        // The lookup goes by the row's record id 9001, not its title INV-1001, and names the
        // document kind as `mode=invoice`.
        assertTrue(asked, asked.contains("name=\"id\"\r\n\r\n9001\r\n") && asked.contains("name=\"mode\"\r\n\r\ninvoice\r\n"));
    }

    @Test
    public void receiptsNeedARangeFirst() throws Exception {
        CustomerNotificationActivity activity = Robolectric.buildActivity(CustomerNotificationActivity.class).setup().get();
        // Switches to the receipts tab, which also needs a range first.
        activity.findViewById(R.id.tv_title_receipt).performClick();

        // With no range picked, "Continue" only shows a snackbar and sends no receipt request.
        activity.findViewById(R.id.btn_continue).performClick();
        assertEquals("Choose From to Date to view receipt", Screens.snackText(activity));
        assertEquals(0, backend.requestsTo("sprint/getReceiptList").size());

        pickRange(activity);
        activity.findViewById(R.id.btn_continue).performClick();
        fetched();
        assertEquals("1 Reciept(s) Listing", Screens.text(activity, R.id.tv_item_count));
        assertEquals("RCPT-3001", AccountTests.rowText(activity.findViewById(R.id.rv), 0, R.id.tv_title));
    }

    /** Waits until the fetch a tab started has finished (its progress dialog is closed). */
    private static void fetched() throws InterruptedException {
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void statementsAndMessagesAreFetchedAndShownOnTheNextTap() throws Exception {
        CustomerNotificationActivity activity = Robolectric.buildActivity(CustomerNotificationActivity.class).setup().get();

        // The first tap on the statement tab only fetches the count shown on its badge.
        activity.findViewById(R.id.tv_title_statement).performClick();
        fetched();
        assertEquals("1", Screens.text(activity, R.id.btn_statement_count));
        // The second tap fills the list.
        activity.findViewById(R.id.tv_title_statement).performClick();
        fetched();
        assertEquals("1 Statement(s) Listing", Screens.text(activity, R.id.tv_item_count));

        // Brochures are listed on the first tap.
        activity.findViewById(R.id.tv_title_brochures).performClick();
        fetched();
        assertEquals("1 Brochure(s) Listing", Screens.text(activity, R.id.tv_item_count));
        assertEquals("Brake range 2024", AccountTests.rowText(activity.findViewById(R.id.rv), 0, R.id.tv_title));

        // Messages follow the same two-tap pattern as statements.
        activity.findViewById(R.id.tv_title_messages).performClick();
        fetched();
        activity.findViewById(R.id.tv_title_messages).performClick();
        fetched();
        assertEquals("2 Messages Listing", Screens.text(activity, R.id.tv_item_count));
    }

    @Test
    public void aGoCustomerSeesTheCatalogues() throws Exception {
        // Written with `commit` before the screen is built, so `onCreate` already sees the "GO"
        // type: the invoice tab is hidden and the statement tab reads "Catalogue".
        app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit().putString("customer_type", "GO").commit();
        CustomerNotificationActivity activity = Robolectric.buildActivity(CustomerNotificationActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_title_invoice).getVisibility());
        assertEquals("Catalogue", Screens.text(activity, R.id.tv_title_statement));

        activity.findViewById(R.id.tv_title_statement).performClick();
        fetched();

        assertEquals("1 Catalogue(s) Listing", Screens.text(activity, R.id.tv_item_count));
        assertEquals("Filters catalogue", AccountTests.rowText(activity.findViewById(R.id.rv), 0, R.id.tv_title));
    }
}
