/*
 * Tests the dues flow. DuesSelectMonthActivity passes a "selection" of "previous" or "current" to
 * TVSDuesListActivity. The list posts a SOAP GetCustomerInvoiceDetails request and lists the
 * invoices, keeping only this month's for "current". Ticked rows add up in tv_amount1. Pay stores
 * that total under the "amount" preference and starts Payment_Request_wallet_confirmation with
 * type "dues" and every row. Each test opens its own backend with Backend.start() in
 * try-with-resources, so it is closed when the block ends.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.DuesListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The MyTVS dues (DashboardActivity tile "Dues"): the month is picked on DuesSelectMonthActivity,
 * TVSDuesListActivity lists that month's invoices from the customer's invoice details, the ticked
 * ones add up, and Pay hands the total on to the wallet confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class TVSDuesListActivityTest {

    @Before
    public void logIn() {
        // The MyTVS home shows "Dues" to installers.
        Session.installer();
    }

    /**
     * The list is loaded once the progress dialog has been dismissed.
     */
    private TVSDuesListActivity openDues(String selection) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVSDuesListActivity.class)
                .putExtra("from", "dues").putExtra("selection", selection);
        TVSDuesListActivity activity = Robolectric.buildActivity(TVSDuesListActivity.class, intent).setup().get();
        Wait.until(() -> !activity.progressDialog.isShowing());
        // The list's "load more" row shows for four seconds after the first rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return activity;
    }

    /**
     * Only laid-out rows have a view holder, so this works just for visible positions. Tapping the
     * same row again unticks it.
     */
    private static void tick(TVSDuesListActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.rv1);
        Screens.tap(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.checkbox));
    }

    @Test
    public void previousMonthsDuesAreTickedAndPaid() throws Exception {
        DuesSelectMonthActivity month = Robolectric.buildActivity(DuesSelectMonthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DuesSelectMonthActivity.class).putExtra("from", "dues")).setup().get();
        // "previous" is chosen and confirmed; the started intent carries that selection on.
        month.findViewById(R.id.rb_previous).performClick();
        month.findViewById(R.id.bt_done).performClick();
        Intent dues = shadowOf(month).getNextStartedActivity();
        assertEquals(TVSDuesListActivity.class.getName(), dues.getComponent().getClassName());
        assertEquals("previous", dues.getStringExtra("selection"));

        try (Backend backend = Backend.start()) {
            TVSDuesListActivity activity = openDues(dues.getStringExtra("selection"));
            // The request body is SOAP XML. Only the operation element and the start of its
            // Customercode are checked.
            String sent = backend.requestsTo("tvs/Service.asmx").get(0).getBody().readUtf8();
            assertTrue(sent, sent.contains("<GetCustomerInvoiceDetails xmlns=\"http://tempuri.org/\"><Customercode>"));
            RecyclerView list = activity.findViewById(R.id.rv1);
            // No answer is set here, so the three invoices are the backend's default for this
            // path.
            assertEquals(3, list.getAdapter().getItemCount());
            TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_invoicenumber);
            assertEquals("INV-0999", first.getText().toString());

            tick(activity, 0);
            tick(activity, 2);
            // Rows 0 and 2 ticked sum to 3040.0, printed as a double's string.
            assertEquals("3040.0", ((TextView) activity.findViewById(R.id.tv_amount1)).getText().toString());
            activity.findViewById(R.id.bt_pay).performClick();

            Intent pay = shadowOf(activity).getNextStartedActivity();
            assertEquals(Payment_Request_wallet_confirmation.class.getName(), pay.getComponent().getClassName());
            assertEquals("dues", pay.getStringExtra("type"));
            // This is the key the confirmation screen's dues tests set before paying.
            assertEquals("3040.0", activity.employeePreference.getString("amount", ""));
            // Every row is forwarded with its tick flag, so the next screen filters by "1".
            ArrayList<DuesListModel> rows = pay.getParcelableArrayListExtra("array");
            assertEquals("1", rows.get(0).getChecked());
            assertEquals("0", rows.get(1).getChecked());
            assertEquals("1", rows.get(2).getChecked());
        }
    }

    @Test
    public void currentMonthKeepsOnlyThisMonthsInvoices() throws Exception {
        // Dates are taken from today so the month filter holds on any run day. Going back one
        // month from 31 March lands on the end of February, still the previous month.
        String thisMonth = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(before.getTime());
        try (Backend backend = Backend.start()) {
            // Two invoices, one dated this month and one last month. Only INV-2001 should survive
            // the "current" filter.
            backend.answer("tvs/Service.asmx", 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<GetCustomerInvoiceDetailsResponse xmlns=\"http://tempuri.org/\"><GetCustomerInvoiceDetailsResult>"
                    + "<Table><INVOICE>INV-2001</INVOICE><INVOICEDATE>" + thisMonth + "T00:00:00</INVOICEDATE><INVOICEAMOUNT>1180.40</INVOICEAMOUNT></Table>"
                    + "<Table><INVOICE>INV-1990</INVOICE><INVOICEDATE>" + lastMonth + "T00:00:00</INVOICEDATE><INVOICEAMOUNT>640.00</INVOICEAMOUNT></Table>"
                    + "</GetCustomerInvoiceDetailsResult></GetCustomerInvoiceDetailsResponse></soap:Body></soap:Envelope>");
            TVSDuesListActivity activity = openDues("current");

            RecyclerView list = activity.findViewById(R.id.rv1);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("INV-2001", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_invoicenumber)).getText().toString());
            // Dues are whole rupees.
            assertEquals(" 1180", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_amount)).getText().toString());
        }
    }

    @Test
    public void untickingTakesTheInvoiceOffAndPayNeedsOne() throws Exception {
        try (Backend backend = Backend.start()) {
            TVSDuesListActivity activity = openDues("previous");
            // Two taps on the same row tick and then untick it, bringing the total back to "0.0".
            tick(activity, 1);
            tick(activity, 1);
            assertEquals("0.0", ((TextView) activity.findViewById(R.id.tv_amount1)).getText().toString());

            // With nothing ticked, Pay shows a toast and starts nothing.
            activity.findViewById(R.id.bt_pay).performClick();

            assertTrue(ShadowToast.showedToast("Please select an invoice to continue"));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void noInvoiceDetailsSaysNoRecordFound() throws Exception {
        try (Backend backend = Backend.start()) {
            // A 500 answer leaves the adapter unset, which is why getAdapter() is null, and shows
            // "No record found".
            backend.answer("tvs/Service.asmx", 500, "Server Error");
            TVSDuesListActivity activity = openDues("previous");

            assertTrue(ShadowToast.showedToast("No record found"));
            assertNull(((RecyclerView) activity.findViewById(R.id.rv1)).getAdapter());
        }
    }
}
