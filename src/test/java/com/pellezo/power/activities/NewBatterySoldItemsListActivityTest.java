/*
 * Covers the list screen in its two modes, which the "from" and "fromName" extras select. Sold
 * items loads sale invoices and opens one invoice's battery cards. Claim history loads claims for
 * a set of statuses and opens one claim's old and new battery. Rows arrive asynchronously, so the
 * list helper and the detail checks wait on the adapter, the recorded requests or the card count
 * before asserting. The claim-history filter popup decides which status ids are requested, and a
 * search box narrows the sold-items rows.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.BatteryTests.inPopup;
import static com.pellezo.power.activities.Screens.row;
import static com.pellezo.power.activities.BatteryTests.sent;
import static com.pellezo.power.activities.BatteryTests.string;
import static com.pellezo.power.activities.Screens.text;
import static com.pellezo.power.activities.BatteryTests.told;
import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.follow;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Battery tab's "Sold Items" (the sale invoices and one invoice's batteries) and "Claim
 * History" (the warranty claims by status, and one claim's old and new battery).
 */
@RunWith(RobolectricTestRunner.class)
public class NewBatterySoldItemsListActivityTest {

    /**
     * A new Backend rule is made for each test; only some tests override its answers.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        BatteryTests.logIn();
    }

    /** DashboardAct's start of the list (from and fromName the item's label). */
    private static NewBatterySoldItemsListActivity list(int item) throws InterruptedException {
        // Both extras are set to the same label, which is how the list is started from the
        // dashboard.
        NewBatterySoldItemsListActivity activity = open(NewBatterySoldItemsListActivity.class,
                new Intent().putExtra("from", string(item)).putExtra("fromName", string(item)));
        RecyclerView rows = activity.findViewById(R.id.battery_claim_history_recyclerview);
        // Waits until an adapter exists and holds at least one row, so the list must load
        // non-empty for this helper to return.
        Wait.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return activity;
    }

    private static String heading(NewBatterySoldItemsListActivity activity) {
        return ((TextView) activity.findViewById(R.id.ch_title)).getText().toString();
    }

    @Test
    public void theSoldBatteriesAreListedAndAnInvoiceShowsItsBatteries() throws Exception {
        NewBatterySoldItemsListActivity activity = list(R.string.sold_items);

        RecordedRequest request = sent(backend, "wpo/customer/sale-invoices/get");
        assertEquals("2101", field(request, "customer_id"));
        // The first request asks from offset 0.
        assertEquals("0", field(request, "offset"));
        // The filter icon is hidden for sold items; claim history uses it below.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_filtyer).getVisibility());
        // The heading count is shown with two digits, so 2 becomes "(02)", and later 1 and 0
        // become "(01)" and "(00)".
        assertEquals(string(R.string.sold_items) + " (02)", heading(activity));
        RecyclerView rows = activity.findViewById(R.id.battery_claim_history_recyclerview);
        // In this mode the claim_history_tv_cus_id view holds the buyer's name,
        // claim_history_tv_name the mobile number, and the quantity is also padded ("04").
        assertEquals("Ravi Kumar", text(row(rows, 0), R.id.claim_history_tv_cus_id));
        assertEquals("9840012345", text(row(rows, 0), R.id.claim_history_tv_name));
        assertEquals("04", text(row(rows, 1), R.id.claim_history_tv_qty));

        Screens.tap(row(rows, 0));
        NewBatterySoldItemsDetailsActivity invoice = follow(shadowOf(activity).getNextStartedActivity());
        // Tapping row 0 opens invoice 5012, and its cards appear only after the view request
        // returns.
        Wait.until(() -> !backend.requestsTo("wpo/customer/sale-invoice/view/5012").isEmpty()
                && ((LinearLayout) invoice.findViewById(R.id.linear1)).getChildCount() > 0);
        assertEquals(string(R.string.direct_customer), ((TextView) invoice.findViewById(R.id.tv_lable1)).getText().toString());
        assertEquals("Ravi Kumar", ((TextView) invoice.findViewById(R.id.tv_cus_name)).getText().toString());
        // The two address lines are joined with ", ".
        assertEquals("12 Lake View Road, Mylapore, Chennai", ((TextView) invoice.findViewById(R.id.tv_cus_address)).getText().toString());
        assertEquals(string(R.string.billed_on) + " 04/03/2025", ((TextView) invoice.findViewById(R.id.tv_billed_on)).getText().toString());
        assertEquals("1", ((TextView) invoice.findViewById(R.id.tv_count1)).getText().toString());
        View card = ((LinearLayout) invoice.findViewById(R.id.linear1)).getChildAt(0);
        assertEquals("TVS Din 65 Ah", ((TextView) card.findViewById(R.id.row_battery_type_tv1_value)).getText().toString());
        // Inside the card, the battery list is the view tagged 0, and within its first row the
        // battery code is again the view tagged 0.
        View battery = ((LinearLayout) card.findViewById(R.id.row_battery_type_cv).findViewWithTag(0)).getChildAt(0);
        assertEquals("TVB-DIN65", ((TextView) battery.findViewWithTag(0)).getText().toString());
    }

    @Test
    public void anInvoiceOfABuyerWithNoAddressStillShowsItsBatteries() throws Exception {
        // The address is removed by an exact text replacement on the stored answer, so the text
        // must match the file exactly; otherwise nothing is removed and the address check fails.
        backend.answer("wpo/customer/sale-invoice/view/5012", 200, new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/backend/answers/wpo/customer/sale-invoice/view/5012.json")))
                .replace(",\n     \"address\": {\"address_line_1\": \"12 Lake View Road, Mylapore\", \"address_line_2\": \"Chennai\"}", ""));
        NewBatterySoldItemsListActivity activity = list(R.string.sold_items);
        Screens.tap(row(activity.findViewById(R.id.battery_claim_history_recyclerview), 0));
        NewBatterySoldItemsDetailsActivity invoice = follow(shadowOf(activity).getNextStartedActivity());
        Wait.until(() -> ((LinearLayout) invoice.findViewById(R.id.linear1)).getChildCount() > 0);

        // A buyer with no address shows "-", and the rest of the invoice still loads.
        assertEquals("-", ((TextView) invoice.findViewById(R.id.tv_cus_address)).getText().toString());
        assertEquals(string(R.string.billed_on) + " 04/03/2025", ((TextView) invoice.findViewById(R.id.tv_billed_on)).getText().toString());
    }

    @Test
    public void anInvoiceCardOpensAndClosesItsBatteries() throws Exception {
        NewBatterySoldItemsListActivity activity = list(R.string.sold_items);
        Screens.tap(row(activity.findViewById(R.id.battery_claim_history_recyclerview), 0));
        NewBatterySoldItemsDetailsActivity invoice = follow(shadowOf(activity).getNextStartedActivity());
        Wait.until(() -> ((LinearLayout) invoice.findViewById(R.id.linear1)).getChildCount() > 0);

        // Each tap on the card toggles its battery list between visible and gone, starting
        // visible.
        CardView card = ((LinearLayout) invoice.findViewById(R.id.linear1)).getChildAt(0).findViewById(R.id.row_battery_type_cv);
        View batteries = card.findViewWithTag(0);
        assertEquals(View.VISIBLE, batteries.getVisibility());
        Screens.tap(card);
        assertEquals(View.GONE, batteries.getVisibility());
        Screens.tap(card);
        assertEquals(View.VISIBLE, batteries.getVisibility());
    }

    @Test
    public void theClaimHistoryIsListedForEveryStatusAndAClaimShowsBothBatteries() throws Exception {
        NewBatterySoldItemsListActivity activity = list(R.string.claim_history);

        RecordedRequest request = sent(backend, "wpo/claim/history");
        // Claim history asks for pages of 20 and, before any filtering, for 10 statuses.
        assertEquals("20", field(request, "limit"));
        assertEquals(10, BatteryTests.statuses(request).size());
        // In this mode the heading uses the recieved_batteries label, not claim_history.
        assertEquals(string(R.string.recieved_batteries) + " (02)", heading(activity));
        RecyclerView rows = activity.findViewById(R.id.battery_claim_history_recyclerview);
        assertEquals("TVB-NS40", text(row(rows, 1), R.id.claim_history_tv_cus_id));
        assertEquals("Free ReplaceMent Provided", text(row(rows, 1), R.id.claim_history_serv_status));
        assertEquals("Initiated On: 12-02-2025", text(row(rows, 1), R.id.tv_init_date));

        Screens.tap(row(rows, 1));
        NewBatteryClaimDeatilsActivity claim = follow(shadowOf(activity).getNextStartedActivity());
        LinearLayout cards = claim.findViewById(R.id.l1);
        // A claim shows four cards in l1, in this order: old battery heading, old battery rows,
        // new battery heading, new battery rows.
        Wait.until(() -> cards.getChildCount() == 4);
        // The claim id is sent as warranty_claim_id, without any prefix.
        assertEquals("10009", field(sent(backend, "wpo/claim/get-details"), "warranty_claim_id"));
        assertEquals("Free ReplaceMent Provided", ((TextView) claim.findViewById(R.id.tv)).getText().toString());
        assertEquals("Meena Traders", ((TextView) claim.findViewById(R.id.tv_cus_name)).getText().toString());
        assertEquals(string(R.string.old_battery_details), text(cards.getChildAt(0), R.id.row_battery_details_tv2));
        LinearLayout old = cards.getChildAt(1).findViewById(R.id.row_battery_code_ll);
        // The old battery's first row is the manufacture date, and in the replacement's rows the
        // status is at index 1 and a date at index 3.
        assertEquals(string(R.string.date_of_mfg), text(old.getChildAt(0), R.id.row_lable));
        assertEquals("10-06-2023", text(old.getChildAt(0), R.id.row_value));
        assertEquals(string(R.string.new_battery_details), text(cards.getChildAt(2), R.id.row_battery_details_tv2));
        LinearLayout replacement = cards.getChildAt(3).findViewById(R.id.row_battery_code_ll);
        assertEquals("Free Replacement", text(replacement.getChildAt(1), R.id.row_value));
        assertEquals("02-08-2025", text(replacement.getChildAt(3), R.id.row_value));
    }

    @Test
    public void theClaimHistoryFilterAsksOnlyForTheTickedStatuses() throws Exception {
        NewBatterySoldItemsListActivity activity = list(R.string.claim_history);

        activity.findViewById(R.id.iv_filtyer).performClick();
        LinearLayout rows = inPopup(R.id.filter_items_linaer);
        // The popup has 11 rows: row 0 and ten status boxes. Unticking any status box also unticks
        // row 0.
        assertEquals(11, rows.getChildCount());
        CheckBox closed = (CheckBox) rows.getChildAt(1);
        assertEquals(string(R.string.claim_closed), closed.getText().toString());
        Screens.tap(closed);
        assertFalse(((CheckBox) rows.getChildAt(0)).isChecked());
        inPopup(R.id.bt_filter_apply).performClick();

        // Waits for a second history request, the one that follows the initial load.
        Wait.until(() -> backend.requestsTo("wpo/claim/history").size() >= 2);
        Set<String> asked = BatteryTests.statuses(sent(backend, "wpo/claim/history"));
        // Unticking claim_closed leaves 10 − 1 = 9 statuses, and id 11 is not among them.
        assertEquals(9, asked.size());
        assertFalse(asked.contains("11"));
    }

    @Test
    public void withNoStatusTickedNoHistoryIsAsked() throws Exception {
        NewBatterySoldItemsListActivity activity = list(R.string.claim_history);

        activity.findViewById(R.id.iv_filtyer).performClick();
        // Reset unticks every status, and applying with none ticked sends no request; the count
        // stays at 1 and the heading falls to "(00)".
        inPopup(R.id.bt_filter_reset).performClick();
        inPopup(R.id.bt_filter_apply).performClick();

        told(activity, "No data found");
        assertEquals(1, backend.requestsTo("wpo/claim/history").size());
        assertEquals(string(R.string.recieved_batteries) + " (00)", heading(activity));
    }

    @Test
    public void aSearchOfFourLettersKeepsTheMatchingInvoices() throws Exception {
        NewBatterySoldItemsListActivity activity = list(R.string.sold_items);
        RecyclerView rows = activity.findViewById(R.id.battery_claim_history_recyclerview);

        ((EditText) activity.findViewById(R.id.claim_history_search)).setText("9790");
        Wait.until(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Sai Batteries", text(row(rows, 0), R.id.claim_history_tv_cus_id));
        assertEquals(string(R.string.sold_items) + " (01)", heading(activity));
    }

    @Test
    public void aRefusedListShowsTheServersMessage() throws Exception {
        // A refused list shows the server's message, and the adapter is still set, but with zero
        // rows.
        backend.answer("wpo/customer/sale-invoices/get", 200, "{\"success\": false, \"message\": \"No sales yet\"}");
        NewBatterySoldItemsListActivity activity = open(NewBatterySoldItemsListActivity.class, new Intent()
                .putExtra("from", string(R.string.sold_items)).putExtra("fromName", string(R.string.sold_items)));

        told(activity, "No sales yet");
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.battery_claim_history_recyclerview)).getAdapter().getItemCount());
    }
}
