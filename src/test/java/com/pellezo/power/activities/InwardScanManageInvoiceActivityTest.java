/*
 * Checks the Manage Invoice screen, where the leftover parts of an inward or outward invoice are
 * settled as QR damaged or short. leftovers opens it for a caller and an invoice, then taps the
 * first pending row to show the popup. settle fills the damage and shortage boxes and submits. The
 * popup accepts only a split whose sum equals the row's pending quantity. The settlement then goes
 * to the manage list endpoint of the side named by the from extra, and what the details endpoint
 * returns afterwards decides whether the summary screen follows.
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

/**
 * "Manage Invoice" of an inward or outward scan: the parts left over are settled as QR damaged or
 * short, until nothing is pending.
 */
@RunWith(RobolectricTestRunner.class)
public class InwardScanManageInvoiceActivityTest {

    /**
     * A details answer with no rows left, carrying the two totals; it is swapped in just before
     * the last settlement so that the next details answer comes back empty.
     */
    private static final String NOTHING_PENDING = "{\"success\": true, \"qr_damage\": \"1\", \"shortage\": \"2\", \"data\": []}";

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Session.staff("Picker");
    }

    /** QRCodeEPortalActivity ("inward_scan") or OutwardScanAndCheckListActivity ("outward_checklist"). */
    private static InwardScanManageInvoiceActivity leftovers(String from, String invoice) throws InterruptedException {
        // The from extra picks the flow: inward_scan leads to the inward endpoints and
        // outward_checklist to the outward ones, as the recorded paths in the tests show.
        InwardScanManageInvoiceActivity activity = open(InwardScanManageInvoiceActivity.class,
                new Intent().putExtra("from", from).putExtra("invoice_number", invoice));
        Wait.until(() -> ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter() != null);
        // Tapping row 0 opens its popup, so every test begins with the popup shown for the first
        // part.
        Screens.tap(Screens.row(activity.findViewById(R.id.rv), 0));
        return activity;
    }

    private static View popup(InwardScanManageInvoiceActivity activity, int id) {
        // Searching inside cl_manage_invoice_popup ties each id to the popup's own view.
        return activity.findViewById(R.id.cl_manage_invoice_popup).findViewById(id);
    }

    private static void settle(InwardScanManageInvoiceActivity activity, String damage, String shortage) {
        ((EditText) popup(activity, R.id.et_qr_damage)).setText(damage);
        ((EditText) popup(activity, R.id.et_shortage_qty)).setText(shortage);
        popup(activity, R.id.btn_submit).performClick();
    }

    @Test
    public void theLastLeftoverSettledShowsTheTotals() throws Exception {
        InwardScanManageInvoiceActivity activity = leftovers("inward_scan", "LB/PI/7710");
        assertEquals("LB/PI/7710", field(only(backend, "wpo/inward/invoice/item/details"), "invoice_number"));
        // Row 0 of the stubbed inward details has 3 pending, which 1 damaged plus 2 short settles
        // exactly.
        assertEquals("Pending Quantity : 3", ((TextView) popup(activity, R.id.tv_pending_qty)).getText().toString());
        // Replaced only now, so the first details call still returned the pending row.
        backend.answer("wpo/inward/invoice/item/details", 200, NOTHING_PENDING);
        settle(activity, "1", "2");
        assertEquals("1 Parts QR Damage", ((TextView) popup(activity, R.id.tv_parts_damage)).getText().toString());

        Intent summary = next(activity);
        assertEquals(PartialSuccessActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("Inward Scan Completed Successfully", summary.getStringExtra("message"));
        // The summary carries the totals 1 and 2 as labelled text, next to the inward completion
        // message.
        assertEquals("QR Damage : 1", summary.getStringExtra("qr_damage"));
        assertEquals("Shortage : 2", summary.getStringExtra("shortage"));
        RecordedRequest settled = only(backend, "wpo/inward/invoice/manage/list");
        // The settlement sends the invoice number under invioce_code, the part under part_code,
        // and both counts as strings.
        assertEquals("LB/PI/7710", field(settled, "invioce_code"));
        assertEquals("TVSBP2201", field(settled, "part_code"));
        assertEquals("1", field(settled, "damage_count"));
        assertEquals("2", field(settled, "shortage_count"));
    }

    @Test
    public void onlyTheWholePendingQuantityCanBeSettled() throws Exception {
        InwardScanManageInvoiceActivity activity = leftovers("inward_scan", "LB/PI/7710");
        // With 3 pending, 2 plus 2 makes 4, which is over; 1 plus 1 makes 2, which is under. Both
        // are refused by toast, and no settlement is sent.
        settle(activity, "2", "2");
        assertEquals("Sum of Parts QR Damage and Parts Shortage is grater than Pending Quantity", ShadowToast.getTextOfLatestToast());
        settle(activity, "1", "1");
        assertEquals("Sum of Parts QR Damage and Parts Shortage is lesser than Pending Quantity", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requestsTo("wpo/inward/invoice/manage/list").size());
    }

    @Test
    public void otherItemsOfAnOutwardInvoiceAreSettledAsShort() throws Exception {
        // An Other Items row with 2 of its 4 pending, answered on the outward details path.
        backend.answer("wpo/outward/invoice/item/details", 200, "{\"success\": true, \"data\": [{\"item_name\": \"Coolant 1L\","
                + " \"item_code\": \"CL1000\", \"category_name\": \"Other Items\", \"pending_quantity\": \"2\", \"total_quantity\": \"4\"}]}");
        InwardScanManageInvoiceActivity activity = leftovers("outward_checklist", "SI/24/00874");
        // Other items hide the QR damage box, so only a shortage can be entered.
        assertEquals(View.GONE, popup(activity, R.id.et_qr_damage).getVisibility());
        // The blank damage is sent as 0 below, and with a shortage of 2 it matches the 2 pending.
        settle(activity, "", "2");
        // The toast appears only once the outward manage call has been answered.
        Wait.until(() -> "Part quantity updated".equals(ShadowToast.getTextOfLatestToast()));

        RecordedRequest settled = only(backend, "wpo/outward/invoice/manage/list");
        assertEquals("0", field(settled, "damage_count"));
        assertEquals("2", field(settled, "shortage_count"));
        assertEquals("Part quantity updated", ShadowToast.getTextOfLatestToast());
        // A successful settlement closes the popup.
        assertEquals(View.GONE, activity.findViewById(R.id.cl_manage_invoice_popup).getVisibility());
    }
}
