/*
 * Tests the account screen and the receipt and invoice statement against a SOAP service that the
 * Backend rule answers at tvs/Service.asmx. CreditDetailsActivity sends a GetCustomerCreditDetails
 * envelope with the stored customer code, shows a progress dialog until the reply arrives, and
 * fills its labels from it. Which rows it shows depends on whether a customer or a staff session
 * is active. CustomerTransactionActivity holds a receipts tab (TransactionTab1Fragment) and an
 * invoices tab (TransactionTab2Fragment). Its tests wait for at least two service calls and both
 * listing labels before reading either tab.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.fragments.TransactionTab1Fragment;
import com.pellezo.power.fragments.TransactionTab2Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.pellezo.power.activities.CatalogueTestSupport.withText;
import static com.pellezo.power.activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer's account on the MyTVS home (DashboardActivity tile "Accounts"): credit limit and
 * usage, and the statement of receipts and invoices behind "View Receipts / Invoices".
 */
@RunWith(RobolectricTestRunner.class)
public class CreditDetailsActivityTest {

    /**
     * A new rule instance wraps each test, and it records every SOAP call as a request to
     * tvs/Service.asmx.
     */
    @Rule
    public final Backend backend = new Backend();

    private CreditDetailsActivity open() throws InterruptedException {
        CreditDetailsActivity activity = Robolectric.buildActivity(CreditDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditDetailsActivity.class)).setup().get();
        // The progress dialog closing marks the point where the reply has been applied to the
        // labels.
        Wait.until(() -> !activity.progressDialog.isShowing());
        return activity;
    }

    @Test
    public void showsTheCustomersCreditAndOpensTheStatement() throws Exception {
        Session.customer();
        CreditDetailsActivity activity = open();

        // The first recorded call's body is the SOAP request. It must carry the customer code that
        // customerPreference holds.
        String sent = backend.requestsTo("tvs/Service.asmx").get(0).getBody().readUtf8();
        String code = activity.customerPreference.getString("customer_code", "");
        assertTrue(sent, sent.contains("<GetCustomerCreditDetails xmlns=\"http://tempuri.org/\"><CustomerCode>" + code + "</CustomerCode>"));
        assertEquals(activity.customerPreference.getString("customer_name", "") + " / " + code, text(activity, R.id.act_credit_details_tv1));
        // The three figures are consistent with each other: 100000.00 minus 48250.50 is 51749.50.
        assertEquals("48250.50", text(activity, R.id.act_credit_details_tv2));
        assertEquals("100000.00", text(activity, R.id.act_credit_details_tv3));
        assertEquals("51749.50", text(activity, R.id.act_credit_details_tv4));
        // For customers the last row is the credit days.
        assertEquals("Credit Days", text(activity, R.id.tv_crl));
        assertEquals("45", text(activity, R.id.act_credit_details_tv8));

        // Only the customer layout shows rl_receipt_invoice, and tapping it opens the statement.
        activity.findViewById(R.id.rl_receipt_invoice).performClick();
        assertEquals(CustomerTransactionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staffSeeTheCreditLockAndNoStatement() throws Exception {
        // Under a staff session the last row holds the lock value "No". The 45 the customer saw
        // there appears in tv5 instead.
        Session.staff("Sales");
        CreditDetailsActivity activity = open();

        assertEquals("No", text(activity, R.id.act_credit_details_tv8));
        assertEquals("45", text(activity, R.id.act_credit_details_tv5));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_receipt_invoice).getVisibility());
    }

    @Test
    public void aReplyWithoutExactlyOneAccountLeavesTheFiguresBlank() throws Exception {
        // A single account row, placed twice in the reply. With two Table rows instead of exactly
        // one, the figure labels stay empty.
        String row = "<Table><TOTAL_x0020_OUTSTANDING>100</TOTAL_x0020_OUTSTANDING><CREDIT_x0020_LIMIT>200</CREDIT_x0020_LIMIT>"
                + "<CR_x0020_LOCK>No</CR_x0020_LOCK><OS_x0020_LOCK>No</OS_x0020_LOCK><CREDIT_x0020_BALANCE>100</CREDIT_x0020_BALANCE>"
                + "<CREDIT_x0020_DAYS>30</CREDIT_x0020_DAYS><RECENTRECEIPTTOTAL>0</RECENTRECEIPTTOTAL></Table>";
        Session.customer();
        backend.answer("tvs/Service.asmx", 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<GetCustomerCreditDetailsResponse xmlns=\"http://tempuri.org/\"><GetCustomerCreditDetailsResult>"
                + row + row + "</GetCustomerCreditDetailsResult></GetCustomerCreditDetailsResponse></soap:Body></soap:Envelope>");
        CreditDetailsActivity activity = open();

        assertEquals("", text(activity, R.id.act_credit_details_tv2));
        assertEquals("", text(activity, R.id.act_credit_details_tv3));
    }

    /**
     * Returns the view of the first fragment of the given class in the statement's support
     * fragment manager. If no such tab is present, the test fails with that tab's name.
     */
    private static View tab(Activity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : ((CustomerTransactionActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @Test
    public void theStatementListsReceiptsAndInvoices() throws Exception {
        Session.customer();
        CustomerTransactionActivity activity = Robolectric.buildActivity(CustomerTransactionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerTransactionActivity.class)).setup().get();
        // The request count shows that both calls went out. The non-empty labels show that each
        // tab has bound its reply.
        Wait.until(() -> backend.requestsTo("tvs/Service.asmx").size() >= 2
                && ((TextView) tab(activity, TransactionTab2Fragment.class).findViewById(R.id.tv_transaction_listing)).getText().length() > 0
                && ((TextView) tab(activity, TransactionTab1Fragment.class).findViewById(R.id.tv_transaction_listing)).getText().length() > 0);

        View receipts = tab(activity, TransactionTab1Fragment.class);
        assertEquals("2 Transactions are Listing", ((TextView) receipts.findViewById(R.id.tv_transaction_listing)).getText().toString());
        // Receipts are credits on the account: shown without their sign.
        assertNotNull(withText(receipts, "1500.00"));
        assertNotNull(withText(receipts, " / 01-Jun 24"));
        View invoices = tab(activity, TransactionTab2Fragment.class);
        assertEquals("3 Transactions are Listing", ((TextView) invoices.findViewById(R.id.tv_transaction_listing)).getText().toString());
        assertNotNull(withText(invoices, "INV-1004"));
        assertNotNull(withText(invoices, "2400.00"));
    }

    /** The statement once both tabs have listed, then recreated as after a rotation. */
    private CustomerTransactionActivity recreatedStatement() throws InterruptedException {
        Session.customer();
        ActivityController<CustomerTransactionActivity> controller = Robolectric.buildActivity(CustomerTransactionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerTransactionActivity.class)).setup();
        Wait.until(() -> backend.requestsTo("tvs/Service.asmx").size() >= 2
                && listing(controller.get(), TransactionTab1Fragment.class).length() > 0 && listing(controller.get(), TransactionTab2Fragment.class).length() > 0);
        // recreate takes the activity through destroy and a fresh create with saved state, as a
        // rotation would. The returned instance is the new one, so its tabs must list again before
        // they are read.
        return controller.recreate().get();
    }

    /**
     * Text of the given tab's listing label, for example "2 Transactions are Listing".
     */
    private static String listing(Activity activity, Class<? extends Fragment> type) {
        return ((TextView) tab(activity, type).findViewById(R.id.tv_transaction_listing)).getText().toString();
    }

    @Test
    public void aRecreatedStatementStillListsTheReceipts() throws Exception {
        CustomerTransactionActivity activity = recreatedStatement();
        Wait.until(() -> listing(activity, TransactionTab1Fragment.class).length() > 0);

        assertEquals("2 Transactions are Listing", listing(activity, TransactionTab1Fragment.class));
    }

    @Test
    public void aRecreatedStatementStillListsTheInvoices() throws Exception {
        CustomerTransactionActivity activity = recreatedStatement();
        Wait.until(() -> listing(activity, TransactionTab2Fragment.class).length() > 0);

        assertEquals("3 Transactions are Listing", listing(activity, TransactionTab2Fragment.class));
    }

    @Test
    public void aFailedStatementShowsNoResults() throws Exception {
        Session.customer();
        // With the service failing with a 500, the receipts tab must still report 0 and show
        // tv_noResults. An unset adapter and an empty one both pass.
        backend.answer("tvs/Service.asmx", 500, "Server Error");
        CustomerTransactionActivity activity = Robolectric.buildActivity(CustomerTransactionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerTransactionActivity.class)).setup().get();
        View receipts = tab(activity, TransactionTab1Fragment.class);
        TextView listing = receipts.findViewById(R.id.tv_transaction_listing);
        // The label is also set on failure, so waiting for any text is enough to know the error
        // has been handled.
        Wait.until(() -> listing.getText().length() > 0);

        assertEquals("0 Transactions are Listing", listing.getText().toString());
        assertEquals(View.VISIBLE, receipts.findViewById(R.id.tv_noResults).getVisibility());
        RecyclerView list = receipts.findViewById(R.id.recyclerView_CompletedReceipt);
        assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
    }
}
