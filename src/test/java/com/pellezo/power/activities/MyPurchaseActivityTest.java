/*
 * Drives the purchase and loyalty screens against a SOAP service stubbed at one path. logIn stores
 * a GO customer session and a customer name. pickJune taps a home tile, opens the date screen from
 * the intent it returns, opens the calendar and hands back a June 2024 range as the calendar's
 * result. view presses View, follows to the list screen and waits for its first answer. Tests then
 * read the SOAP bodies in send order and the rows shown. The last tests start list screens
 * directly with june() extras to check the empty and paged cases.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.app.AppPreference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.pellezo.power.activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A GO customer's purchases and loyalty points (DashboardActivity tiles "My Purchases" and "Loyalty
 * Points"): a date range is picked on MyPurchaseActivity, the invoices of that range are listed
 * (MyPurchaseListActivity, LoyaltyListActivity) and a tapped invoice shows its parts
 * (MyPurchaseListDetails, LoyaltyListDetailsActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class MyPurchaseActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Every call goes to this one SOAP endpoint; calls are told apart by the method element in
     * their body and counted in send order.
     */
    private static final String SOAP = "tvs/Service.asmx";

    @Before
    public void logIn() {
        // A GO customer of the Sprint login (role and type stored there) on the MyTVS home, the
        // home that shows the GO tiles.
        Session.installer().edit().putString("role", "Customer").putString("customer_type", "GO").commit();
        // The name stored here is what the date screen shows in its name field.
        new AppPreference(RuntimeEnvironment.getApplication()).getCustomerPreference().edit()
                .putString("customer_name", "Sri Murugan Auto Parts").commit();
    }

    /** The tile's date screen with June 2024 picked on the calendar. */
    private static MyPurchaseActivity pickJune(String tile) throws InterruptedException {
        // InstallerHome.tap returns the intent the named home tile starts.
        Intent intent = InstallerHome.tap(tile);
        assertEquals(MyPurchaseActivity.class.getName(), intent.getComponent().getClassName());
        MyPurchaseActivity dates = Robolectric.buildActivity(MyPurchaseActivity.class, intent).setup().get();
        // Tapping the range label opens the calendar, which is started with from
        // CompletedReceiptActivity.
        dates.findViewById(R.id.tv_table_name).performClick();
        Intent calendar = Screens.started(dates);
        assertEquals("CompletedReceiptActivity", calendar.getStringExtra("from"));
        // Delivers the calendar's answer as its result: the dd/MM/yyyy dates go to the label, and
        // the yyyy-MM-dd ones go into the SOAP requests, as FromDate 2024-06-01 shows.
        shadowOf(dates).receiveResult(calendar, Activity.RESULT_OK, new Intent()
                .putExtra("fromDate", "01/06/2024").putExtra("toDate", "30/06/2024")
                .putExtra("fromDateServer", "2024-06-01").putExtra("toDateServer", "2024-06-30"));
        assertEquals("01/06/2024 to 30/06/2024", ((TextView) dates.findViewById(R.id.tv_table_name)).getText().toString());
        return dates;
    }

    private static <T extends Activity> T view(MyPurchaseActivity dates, Class<T> list, Backend backend) throws InterruptedException {
        // View starts the tile's list screen, which sends the first SOAP request.
        dates.findViewById(R.id.bt_view).performClick();
        T activity = Screens.next(dates, list);
        loaded(backend, 1);
        return activity;
    }

    /**
     * Waits for the answer (the screen's loading dialog closed); once laid out, a list shows its
     * "load more" row for three seconds after the first rows.
     */
    private static void loaded(Backend backend, int requests) throws InterruptedException {
        // Counting requests makes sure this step's own request was sent, not just an earlier one,
        // before the dialog check.
        Wait.until(() -> backend.requestsTo(SOAP).size() >= requests && QuoteTests.loaded());
        // Advancing the main looper by 3 s lets the load-more row's delayed step run, so rows read
        // afterwards are settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String soap(Backend backend, int request) {
        // request counts from 0 in send order.
        return backend.requestsTo(SOAP).get(request).getBody().readUtf8();
    }

    @Test
    public void purchasesOfTheRangeOpenWithTheirParts() throws Exception {
        MyPurchaseActivity dates = pickJune("My Purchases");
        assertEquals("MY PURCHASES", ((TextView) dates.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Sri Murugan Auto Parts", ((TextView) dates.findViewById(R.id.activity_tv_name)).getText().toString());
        MyPurchaseListActivity list = view(dates, MyPurchaseListActivity.class, backend);

        String sent = soap(backend, 0);
        // The list request names GetGOMyPurchase and carries the range in server form.
        assertTrue(sent, sent.contains("<GetGOMyPurchase xmlns=\"http://tempuri.org/\">")
                && sent.contains("<FromDate>2024-06-01</FromDate>") && sent.contains("<ToDate>2024-06-30</ToDate>"));
        assertEquals("01/06/2024 to 30/06/2024", ((TextView) list.findViewById(R.id.activity_tv_top)).getText().toString());
        assertEquals("2 Purchases", ((TextView) list.findViewById(R.id.tv_purchase)).getText().toString());
        View first = Screens.row(list.findViewById(R.id.recyclerView), 0);
        assertEquals("03/06/2024", text(first, R.id.date));
        assertEquals("Sri Murugan Auto Parts", text(first, R.id.tv_shop_name));
        assertEquals("SR-24-7741", text(first, R.id.tv_invoice_no));
        // Amounts are shown with the rupee sign and a space before two decimals.
        assertEquals("\u20B9 2450.00", text(first, R.id.tv_invoice_amount));

        // Tapping the row opens the invoice's parts and sends the second request.
        Screens.tap(first);
        MyPurchaseListDetails details = Screens.next(list, MyPurchaseListDetails.class);
        loaded(backend, 2);
        sent = soap(backend, 1);
        // The invoice number sent is the one shown in the row, the answer's SALESREFNO (SR-7 in
        // the paging test), and the range start goes along too.
        assertTrue(sent, sent.contains("<GetGOLoyaltyPointsMyPurchaseIncoice xmlns=\"http://tempuri.org/\">")
                && sent.contains("<Invoiceno>SR-24-7741</Invoiceno>") && sent.contains("<FromDate>2024-06-01</FromDate>"));
        assertEquals("SR-24-7741", ((TextView) details.findViewById(R.id.activity_tv_invoice_no)).getText().toString());
        assertEquals("Sri Murugan Auto Parts", ((TextView) details.findViewById(R.id.company_name)).getText().toString());
        RecyclerView parts = details.findViewById(R.id.recyclerView);
        assertEquals(2, parts.getAdapter().getItemCount());
        View part = Screens.row(parts, 0);
        assertEquals("26123450", text(part, R.id.tv_part_number));
        assertEquals("BRAKE SHOE SET", text(part, R.id.tv_part_description));
        assertEquals("2", text(part, R.id.tv_qty));
        assertEquals("\u20B9 850.00", text(part, R.id.tv_amount));
    }

    @Test
    public void loyaltyInvoicesOfTheRangeOpenWithTheirParts() throws Exception {
        MyPurchaseActivity dates = pickJune("Loyalty Points");
        assertEquals("MY LOYALTY POINTS", ((TextView) dates.findViewById(R.id.tv_title)).getText().toString());
        LoyaltyListActivity list = view(dates, LoyaltyListActivity.class, backend);

        // The loyalty tile calls GetGOLoyalPoints over the same range.
        assertTrue(soap(backend, 0).contains("<GetGOLoyalPoints xmlns=\"http://tempuri.org/\">"));
        // This list writes its count as listing, in lower case.
        assertEquals("2 listing", ((TextView) list.findViewById(R.id.tv_listing)).getText().toString());
        RecyclerView invoices = list.findViewById(R.id.recyclerView);
        assertEquals("FO", text(Screens.row(invoices, 1), R.id.tv_customer_type));
        View first = Screens.row(invoices, 0);
        assertEquals("03/06/2024", text(first, R.id.date));
        assertEquals("\u20B9 2450.00", text(first, R.id.tv_invoice_amount));

        Screens.tap(first);
        LoyaltyListDetailsActivity details = Screens.next(list, LoyaltyListDetailsActivity.class);
        loaded(backend, 2);
        String sent = soap(backend, 1);
        // A loyalty invoice's details come from GetGOLoyaltyPointsInvoice with the tapped invoice
        // number.
        assertTrue(sent, sent.contains("<GetGOLoyaltyPointsInvoice xmlns=\"http://tempuri.org/\">") && sent.contains("<Invoiceno>SR-24-7741</Invoiceno>"));
        // tv_number carries the invoice amount on this screen.
        assertEquals("\u20B9 2450.00", ((TextView) details.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("SR-24-7741", ((TextView) details.findViewById(R.id.activity_tv_invoice_no)).getText().toString());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void viewNeedsARange() {
        // Started directly with from my_purchases and no range picked.
        MyPurchaseActivity dates = Robolectric.buildActivity(MyPurchaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPurchaseActivity.class).putExtra("from", "my_purchases")).setup().get();

        dates.findViewById(R.id.bt_view).performClick();

        // Without a range View only shows this message and starts nothing.
        assertTrue(Screens.shows(dates, "KINDLY SELECT FROM AND TO DATE TO VIEW PURCHASE DETAILS"));
        assertNull(Screens.started(dates));
    }

    private static Intent june(Class<?> list) {
        // The list screens take the range under other keys than the calendar result: fromDate and
        // toDate hold the server form here, and the display form sits under fromDateDisplay and
        // toDateDisplay.
        return new Intent(RuntimeEnvironment.getApplication(), list)
                .putExtra("fromDateDisplay", "01/06/2024").putExtra("toDateDisplay", "30/06/2024")
                .putExtra("fromDate", "2024-06-01").putExtra("toDate", "2024-06-30");
    }

    @Test
    public void noAnswerSaysNoRecords() throws Exception {
        // An HTTP 500 reply is treated as no records.
        backend.answer(SOAP, 500, "Server Error");
        MyPurchaseListActivity list = Robolectric.buildActivity(MyPurchaseListActivity.class, june(MyPurchaseListActivity.class)).setup().get();
        Wait.until(() -> !backend.requestsTo(SOAP).isEmpty() && QuoteTests.loaded());

        // The empty-result text replaces the list and the count reads 0.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_result).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.recyclerView).getVisibility());
        assertEquals("0 Purchases", ((TextView) list.findViewById(R.id.tv_purchase)).getText().toString());
    }

    @Test
    public void invoicesBeyondTheFirstFiveFollowOnScrolling() throws Exception {
        StringBuilder rows = new StringBuilder();
        // Builds seven Table rows, one per invoice, dated 1 to 7 June with refs SR-1 to SR-7 and
        // an amount of 100.00 each.
        for (int i = 1; i <= 7; i++) {
            rows.append("<Table><SALESTIMESTAMP>2024-06-0").append(i).append("T10:00:00+05:30</SALESTIMESTAMP><OUTLETNAME>Lakshmi Motors</OUTLETNAME>")
                    .append("<PURINVNO>PI-").append(i).append("</PURINVNO><SALESREFNO>SR-").append(i).append("</SALESREFNO>")
                    .append("<INVOICEAMOUNT>100.00</INVOICEAMOUNT><CUSTTYPE>GO</CUSTTYPE></Table>");
        }
        // Wraps the rows in a GetGOMyPurchaseResponse envelope, the shape the list parses.
        backend.answer(SOAP, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<GetGOMyPurchaseResponse xmlns=\"http://tempuri.org/\"><GetGOMyPurchaseResult>" + rows
                + "</GetGOMyPurchaseResult></GetGOMyPurchaseResponse></soap:Body></soap:Envelope>");
        MyPurchaseListActivity list = Robolectric.buildActivity(MyPurchaseListActivity.class, june(MyPurchaseListActivity.class)).setup().get();
        Wait.until(() -> !backend.requestsTo(SOAP).isEmpty() && QuoteTests.loaded());
        RecyclerView invoices = list.findViewById(R.id.recyclerView);
        // The count covers all seven invoices even though fewer rows are shown at first.
        assertEquals("7 Purchases", ((TextView) list.findViewById(R.id.tv_purchase)).getText().toString());
        // Laid out, the list finds its end near: the first five rows and the loading row.
        Screens.row(invoices, 0);
        assertEquals(6, invoices.getAdapter().getItemCount());
        // The loading row is a null entry in the screen's list.
        assertNull(list.arrayListMyPurchases.get(5));

        // After 3 s the remaining invoices replace the loading row, so position 6 now holds SR-7,
        // the seventh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("SR-7", text(Screens.row(invoices, 6), R.id.tv_invoice_no));

        // At the end again: the loading row comes and goes with nothing more to add.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(7, invoices.getAdapter().getItemCount());
    }
}
