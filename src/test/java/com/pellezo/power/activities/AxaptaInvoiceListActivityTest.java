/*
 * Drives the back-order and invoice list screen and its details screen under Robolectric, checking
 * both the SOAP body each screen sends and what it then shows. Each test opens the list with
 * "from" and "date" extras, waits for its progress dialog to close, then reads the request bodies
 * the Backend rule recorded in the order they were sent: index 0 for the list, index 1 for the
 * details. The details screen is opened by hand from the intent the list started, because
 * Robolectric records started activities instead of launching them. A server error and the second
 * "from" mode are covered too.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pellezo.power.activities.CatalogueTestSupport.withText;
import static com.pellezo.power.activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Back orders and AX invoices with their parts, started with the extras CompletedOrdersDateActivity
 * puts (from="Back Order" and the picked date). Its option for them shows only in the insurance app,
 * which opens other orders with it, so nothing in the app reaches these screens; the "Axapta
 * Invoice" mode is handled by the same screens but no caller passes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AxaptaInvoiceListActivityTest {

    /**
     * The Backend rule records each request by path and lets a test set the answer for a path
     * before the screen loads; requestsTo reads back what was sent.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void logIn() {
        // Runs before each test so the screens find a staff login; the list request carries the
        // employee code read from employeePreference.
        Session.staff();
    }

    /**
     * Builds the activity with an explicit component intent plus the given extras, and setup()
     * takes it through create, start and resume. Passing a started intent as the extras carries
     * its invoice_id and c_id over to the new one.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void backOrdersOfADayListWithTheirParts() throws Exception {
        AxaptaInvoiceListActivity list = open(AxaptaInvoiceListActivity.class,
                new Intent().putExtra("from", "Back Order").putExtra("date", "2024-06-10"));
        // The call answers off the main thread; the progress dialog closing is the sign that the
        // answer has been handled, so asserting earlier would race it.
        Wait.until(() -> !list.progressDialog.isShowing());

        // get(0) is the list request, as nothing else has called the service yet; the body is read
        // as UTF-8 text so the XML elements can be matched as substrings.
        String sent = backend.requestsTo("tvs/Service.asmx").get(0).getBody().readUtf8();
        assertTrue(sent, sent.contains("<GetAXBackorderDetails xmlns=\"http://tempuri.org/\">"));
        assertTrue(sent, sent.contains("<SalesOrderDate>2024-06-10</SalesOrderDate>"));
        assertTrue(sent, sent.contains("<Employeecode>" + list.employeePreference.getString("employee_code", "") + "</Employeecode>"));
        // Two rows in the answer give the count in the heading, and the no-results label stays
        // GONE while the list has rows.
        assertEquals("2 BackOrders are Listing", text(list, R.id.tvResult));
        assertEquals(View.GONE, list.findViewById(R.id.tv_noResults).getVisibility());

        RecyclerView rows = list.findViewById(R.id.recyclerView_CompletedReceipt);
        // Position 1 is the second row; the tap only records a start of the details screen, so the
        // intent is taken from the shadow.
        Screens.tap(rows.findViewHolderForAdapterPosition(1).itemView);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(AxaptaInvoiceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("SO-24-00902", details.getStringExtra("invoice_id"));
        assertEquals("C10045", details.getStringExtra("c_id"));

        // Opening the details screen sends a second request, which is why its body is read at
        // index 1.
        AxaptaInvoiceDetailsActivity parts = open(AxaptaInvoiceDetailsActivity.class, details);
        Wait.until(() -> !parts.progressDialog.isShowing());
        sent = backend.requestsTo("tvs/Service.asmx").get(1).getBody().readUtf8();
        assertTrue(sent, sent.contains("<GetAXBackOrderPartsDetails xmlns=\"http://tempuri.org/\">"));
        assertTrue(sent, sent.contains("<SalesId>SO-24-00902</SalesId>"));
        // The heading joins the sales id and the date with " / ", and the parts label holds the
        // number of parts in the answer.
        assertEquals("SO-24-00902 / 2024-06-10", text(parts, R.id.act_ofcwrk_prw_invoice_tv));
        assertEquals("2", text(parts, R.id.act_ofcwrk_prw_parts_tv));
        assertNotNull(withText(parts.getWindow().getDecorView(), "FLT-1102"));
    }

    @Test
    public void searchFindsASalesIdTypedInLowerCase() throws Exception {
        AxaptaInvoiceListActivity list = open(AxaptaInvoiceListActivity.class,
                new Intent().putExtra("from", "Back Order").putExtra("date", "2024-06-10"));
        Wait.until(() -> !list.progressDialog.isShowing());

        ((EditText) list.findViewById(R.id.et_receiptno)).setText("so-24-009");

        // Typing filters at once with no new request: a partial sales id in lower case still
        // matches one row, so the filter is neither case-sensitive nor an exact match.
        assertEquals("1 BackOrders are Listing", text(list, R.id.tvResult));
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recyclerView_CompletedReceipt)).getAdapter().getItemCount());
    }

    @Test
    public void noAnswerSaysNoBackOrdersFound() throws Exception {
        // A 500 answer is treated as an empty result: the message, a zero count and the visible
        // no-results label all follow from it.
        backend.answer("tvs/Service.asmx", 500, "Server Error");
        AxaptaInvoiceListActivity list = open(AxaptaInvoiceListActivity.class,
                new Intent().putExtra("from", "Back Order").putExtra("date", "2024-06-10"));
        Wait.until(() -> !list.progressDialog.isShowing());

        assertNotNull(withText(list.getWindow().getDecorView(), "No Back Orders Found."));
        assertEquals("0 BackOrders are Listing", text(list, R.id.tvResult));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_noResults).getVisibility());
    }

    @Test
    public void axInvoicesListWithTheirParts() throws Exception {
        // The "Axapta Invoice" value reuses the same screens; the heading then counts Invoices
        // instead of BackOrders.
        AxaptaInvoiceListActivity list = open(AxaptaInvoiceListActivity.class,
                new Intent().putExtra("from", "Axapta Invoice").putExtra("date", "2024-06-10"));
        Wait.until(() -> !list.progressDialog.isShowing());
        assertEquals("1 Invoices are Listing", text(list, R.id.tvResult));

        RecyclerView rows = list.findViewById(R.id.recyclerView_CompletedReceipt);
        Screens.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        // The started intent is handed straight to open, so the details screen gets the id the
        // tapped row carried.
        AxaptaInvoiceDetailsActivity parts = open(AxaptaInvoiceDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        Wait.until(() -> !parts.progressDialog.isShowing());

        String sent = backend.requestsTo("tvs/Service.asmx").get(1).getBody().readUtf8();
        // In this mode the details request sends Invoiceid, not SalesId.
        assertTrue(sent, sent.contains("<Invoiceid>INV-24-05531</Invoiceid>"));
        // The name line joins customer code and sales id with " / ", and the amount is shown after
        // the rupee sign with two decimals.
        assertEquals("C10021 / SO-24-00871", text(parts, R.id.act_ofcwrk_prw_nameid_tv));
        assertEquals("\u20b9 1500.00", text(parts, R.id.act_ofcwrk_prw_amount_tv));
        assertEquals("2", text(parts, R.id.act_ofcwrk_prw_parts_tv));
    }
}
