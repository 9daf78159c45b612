package com.pellezo.power.activities;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Receipts in the old UI: staff reach them from CompletedOrdersDateActivity ("Mobility Receipts",
 * from=CompletedReceiptsMobility, the JSON CompletedReceipt list), customers from the "History"
 * tile of DashboardAct (from=CompletedReceipts, the SOAP payment history, whose rows open the
 * receipt's details).
 */
@RunWith(RobolectricTestRunner.class)
public class ActPaymentTransactionTest {

    private ActPaymentTransaction open(String from) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActPaymentTransaction.class).putExtra("from", from);
        ActPaymentTransaction activity = Robolectric.buildActivity(ActPaymentTransaction.class, intent).setup().get();
        // The count line is written even when nothing is found ("0 Transactions Listing"), so this
        // wait ends in every test here.
        Wait.until(() -> activity.tv_items.getText().length() > 0);
        return activity;
    }

    @Test
    public void staffSeeTheirCompletedReceiptsOfTheLastFifteenDays() throws Exception {
        Session.staff("Sales");
        try (Backend backend = Backend.start()) {
            ActPaymentTransaction activity = open("CompletedReceiptsMobility");

            String sent = backend.requestsTo("sprint/CompletedReceipt").get(0).getBody().readUtf8();
            // The range is recomputed from today's clock, e.g. a run on 16-06-2024 expects
            // from_date 01-06-2024 and to_date 16-06-2024.
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Calendar from = Calendar.getInstance();
            from.add(Calendar.DAY_OF_YEAR, -15);
            assertTrue(sent, sent.contains("name=\"from_date\"\r\n\r\n" + format.format(from.getTime()) + "\r\n"));
            assertTrue(sent, sent.contains("name=\"to_date\"\r\n\r\n" + format.format(Calendar.getInstance().getTime()) + "\r\n"));
            // The expected code is read from the screen's own preferences instead of being written
            // into the test.
            assertTrue(sent, sent.contains("name=\"employee_code\"\r\n\r\n" + activity.employeePreference.getString("employee_code", "") + "\r\n"));
            assertTrue(sent, !sent.contains("customer_code"));

            assertEquals("2 Transactions Listing", activity.tv_items.getText().toString());
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            // findViewHolderForAdapterPosition returns null for a row not laid out, which would
            // make this line throw.
            View first = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("PR-24-0412", ((TextView) first.findViewById(R.id.tv_numbers)).getText().toString());
            assertEquals("01-06-2024", ((TextView) first.findViewById(R.id.tv_date)).getText().toString());
            // No permanent receipt number yet: the receipt number stands in.
            View second = list.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("TR-240608-03", ((TextView) second.findViewById(R.id.tv_numbers)).getText().toString());

            // Rows of this list open nothing.
            Screens.tap(first);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void salesReadTheAmountOthersThePaidAmount() throws Exception {
        // One receipt whose amount and paid_amount differ, so the shown value tells which field
        // the role reads.
        String answer = "{\"receipt\": [{\"customer_code\": \"C10021\", \"receipt_no\": \"TR-1\", \"amount\": \"1800.00\","
                + " \"paid_amount\": \"1500.00\", \"transaction_created_at\": \"2024-06-01 10:15:22\"}]}";
        Session.staff("Sales");
        try (Backend backend = Backend.start()) {
            backend.answer("sprint/CompletedReceipt", 200, answer);
            RecyclerView list = open("CompletedReceiptsMobility").findViewById(R.id.recycler_view);
            assertEquals("1800.00", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_rupees)).getText().toString());
        }
        // This replaces the first session's preferences. The first server closed at its block's
        // end, so a new one starts and the own answer is given again.
        Session.staff("Distribution");
        try (Backend backend = Backend.start()) {
            backend.answer("sprint/CompletedReceipt", 200, answer);
            RecyclerView list = open("CompletedReceiptsMobility").findViewById(R.id.recycler_view);
            assertEquals("1500.00", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_rupees)).getText().toString());
        }
    }

    @Test
    public void noReceiptFoundIsShownAndTheListHidden() throws Exception {
        Session.customer();
        try (Backend backend = Backend.start()) {
            backend.answer("sprint/CompletedReceipt", 200, "{\"success\": false, \"message\": \"No Receipt Found\"}");
            ActPaymentTransaction activity = open("CompletedReceiptsMobility");

            String sent = backend.requestsTo("sprint/CompletedReceipt").get(0).getBody().readUtf8();
            // With a customer session the request carries customer_code, taken from the customer
            // preferences.
            assertTrue(sent, sent.contains("name=\"customer_code\"\r\n\r\n" + activity.customerPreference.getString("customer_code", "") + "\r\n"));
            assertTrue(ShadowToast.showedToast("No Receipt Found"));
            assertEquals("0 Transactions Listing", activity.tv_items.getText().toString());
            // A refused answer hides the list rather than showing it empty.
            assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        }
    }

    @Test
    public void aCustomersPaymentHistoryRowOpensTheReceiptDetails() throws Exception {
        Session.customer();
        try (Backend backend = Backend.start()) {
            ActPaymentTransaction activity = open("CompletedReceipts");
            // Backend strips the quotes and keeps the text after the last slash,
            // GetPartsmartPaymentHistory. It then answers from
            // tvs/Service.asmx/GetPartsmartPaymentHistory.xml.
            assertEquals("http://tempuri.org/GetPartsmartPaymentHistory",
                    backend.requestsTo("tvs/Service.asmx").get(0).getHeader("SOAPAction"));
            assertEquals("3 Transactions Listing", activity.tv_items.getText().toString());

            RecyclerView list = activity.findViewById(R.id.recycler_view);
            Screens.tap(list.findViewHolderForAdapterPosition(0).itemView);

            // The tapped row's receipt id, paid amount and date travel as extras, along with the
            // same "from" value the list was opened with.
            Intent details = shadowOf(activity).getNextStartedActivity();
            assertEquals(NewCustomerTransactionDetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals("RCPT-240601", details.getStringExtra("transactionID"));
            assertEquals("1500.00", details.getStringExtra("paidAmount"));
            assertEquals("01-06-2024", details.getStringExtra("date"));
            assertEquals("CompletedReceipts", details.getStringExtra("from"));
        }
    }
}
