/*
 * Drives the checklist of an invoice's "Other Items" under Robolectric, with the Backend rule
 * serving the endpoint answers. checklist opens the screen with the extras its caller passes and
 * waits for the list's adapter. count enters one row's quantity through the shared popup. Each
 * test then reads the screen, the latest toast or the JSON sent to the update endpoint. The tests
 * cover a full check-in, the quantity limits, an unchecked row left out of a refused update, and
 * the back path that either offers Manage Invoice or hands the invoice back with a close request.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.only;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "Other Items" of an inward invoice are checked in by the quantities counted. */
@RunWith(RobolectricTestRunner.class)
public class InwardScanCheckListActivityTest {

    /**
     * Serves canned answers per endpoint path and keeps the requests it received; a test replaces
     * one path's answer with answer before the screen calls it.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // Set before any activity is built, since checklist opens the screen itself inside each
        // test.
        Session.staff("Picker");
    }

    /** InwardScanActivity's tap on an opened invoice of other items. */
    private static InwardScanCheckListActivity checklist() throws InterruptedException {
        // The quantities travel as ready-made display text with their label prefixes, not as
        // numbers.
        InwardScanCheckListActivity activity = open(InwardScanCheckListActivity.class, new Intent().putExtra("from", "")
                .putExtra("invoice_number", "LB/PI/7714").putExtra("category_name", "Other Items").putExtra("status", "Partial")
                .putExtra("total_quantity", "Total Quantity : 30").putExtra("pending_quantity", "Pending Quantity : 30"));
        // Waiting for an adapter keeps the tests from looking up rows before the list has been
        // filled.
        Wait.until(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter() != null);
        return activity;
    }

    private static View row(InwardScanCheckListActivity activity, int position) {
        return Screens.row(activity.findViewById(R.id.recycler_view), position);
    }

    /** Opens the popup of the row and enters the counted quantity. */
    private static void count(InwardScanCheckListActivity activity, int position, String quantity) {
        // One popup serves every row, so et_enter_target and tv_submit are looked up on the
        // activity rather than inside the tapped row.
        Screens.tap(row(activity, position).findViewById(R.id.card_view));
        ((EditText) activity.findViewById(R.id.et_enter_target)).setText(quantity);
        activity.findViewById(R.id.tv_submit).performClick();
    }

    private static JSONArray sent(RecordedRequest update) throws Exception {
        // The body is cloned because readUtf8 drains an okio Buffer, which would leave the
        // recorded request empty for any later read.
        return new JSONObject(update.getBody().clone().readUtf8()).getJSONArray("data");
    }

    @Test
    public void theCountedItemsAreCheckedIn() throws Exception {
        InwardScanCheckListActivity activity = checklist();
        // Opening the checklist has already fetched the invoice's other-item details, keyed by the
        // invoice number from the intent.
        assertEquals("LB/PI/7714", field(only(backend, "wpo/inward/invoice/other-item/details"), "invoice_number"));
        Screens.tap(row(activity, 0).findViewById(R.id.card_view));
        // Row 0 is Wiper Blade 20in, which the update below sends as part WB2000.
        assertEquals("Wiper Blade 20in", ((TextView) activity.findViewById(R.id.tv_clutch_master_cylinder)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_enter_target)).setText("18");
        // Typing alone stores nothing: until submit is clicked both rows still count as pending.
        assertEquals("2 Items Pending", ((TextView) activity.findViewById(R.id.tv_items_pending)).getText().toString());
        activity.findViewById(R.id.tv_submit).performClick();
        count(activity, 1, "10");
        // Row 0 keeps its 18 after row 1 is counted, so each row holds its own entered value.
        assertEquals("Inward Quantity : 18", ((TextView) row(activity, 0).findViewById(R.id.tv_inward_quantity)).getText().toString());
        activity.findViewById(R.id.btn_submit).performClick();

        Intent done = next(activity);
        assertEquals(MPinSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("Inward Completed Successfully", done.getStringExtra("message"));
        JSONArray items = sent(only(backend, "wpo/inward/invoice/other-item/update"));
        // Both counted rows go out in one request, in list order, each carrying the invoice number
        // as invoice_id: row 0 with 18 and row 1 with 10.
        assertEquals(2, items.length());
        assertEquals("LB/PI/7714", items.getJSONObject(0).getString("invoice_id"));
        assertEquals("WB2000", items.getJSONObject(0).getString("part_number"));
        assertEquals("18", items.getJSONObject(0).getString("entered_quantity"));
        assertEquals("10", items.getJSONObject(1).getString("entered_quantity"));
    }

    @Test
    public void moreThanTheInvoicedQuantityOrNothingIsRefused() throws Exception {
        InwardScanCheckListActivity activity = checklist();
        // Row 1 accepts 10 in the first test, so 11 is one over its limit; the popup stays open
        // for a correction.
        count(activity, 1, "11");
        assertEquals("Inward Quantity should not be greater than Total Quantity", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_popup_inward_scan_check).getVisibility());
        // An empty entry is refused as well, and row 1 never shows an inward quantity because
        // neither attempt was stored.
        count(activity, 1, "");
        assertEquals("The field should not be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.tv_inward_quantity).getVisibility());
    }

    @Test
    public void anUncheckedItemIsLeftOutAndARefusalIsShown() throws Exception {
        // The answer is HTTP 200 but has success false, so the refusal must come from the body's
        // flag and message, not from the status.
        backend.answer("wpo/inward/invoice/other-item/update", 200, "{\"success\": false, \"message\": \"Invoice is not open for you\"}");
        InwardScanCheckListActivity activity = checklist();
        count(activity, 0, "20");
        count(activity, 1, "10");
        // Unchecking row 0 after counting it drops that row from the update, leaving only row 1,
        // part HR1210.
        Screens.tap(row(activity, 0).findViewById(R.id.check_box));
        activity.findViewById(R.id.btn_submit).performClick();
        // The refusal shows only after the click returns, so the wait holds until the request is
        // recorded and the toast carries the server's message.
        Wait.until(() -> backend.requestsTo("wpo/inward/invoice/other-item/update").size() >= 1 && ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Invoice"));

        JSONArray items = sent(only(backend, "wpo/inward/invoice/other-item/update"));
        assertEquals(1, items.length());
        assertEquals("HR1210", items.getJSONObject(0).getString("part_number"));
        assertEquals("Invoice is not open for you", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backOffersToCheckLaterWhichHandsTheInvoiceBack() throws Exception {
        InwardScanCheckListActivity activity = checklist();
        // Back keeps the screen open and shows the scan-later panel instead.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_scan_later).getVisibility());
        activity.findViewById(R.id.btn_manage_invoice).performClick();
        Intent manage = shadowOf(activity).getNextStartedActivity();
        assertEquals(InwardScanManageInvoiceActivity.class.getName(), manage.getComponent().getClassName());
        // The from extra tells Manage Invoice that it was opened from this checklist.
        assertEquals("inward_checklist", manage.getStringExtra("from"));

        activity.findViewById(R.id.iv_back).performClick();
        // Scan later finishes the activity and hands the invoice back through the list endpoint,
        // with type close and the invoice number as invoice_id.
        activity.findViewById(R.id.btn_scan_later).performClick();
        Wait.until(activity::isFinishing);
        RecordedRequest closed = only(backend, "wpo/inward/invoice/get/list");
        assertEquals("close", field(closed, "type"));
        assertEquals("LB/PI/7714", field(closed, "invoice_id"));
    }
}
