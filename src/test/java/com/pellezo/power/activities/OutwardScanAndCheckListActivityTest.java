/*
 * Tests OutwardScanAndCheckListActivity. invoice() opens it with the extras InwardScanActivity
 * passes, scan() hands a QR code to the detector and draws the preview, and assertions read the
 * fields the screen posted. A scan posts qr_id and stock_invoice_number to
 * wpo/outward/invoice/stock/list. The reply's pending counts decide what follows: more labels, the
 * other-items list, or MPinSuccessActivity once nothing is pending. A mismatch reply names the
 * other scanner and blocks scans for a few seconds. Back offers manage-invoice or scan-later, and
 * scan-later closes the invoice through wpo/outward/invoice/get/list.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.follow;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.only;
import static com.pellezo.power.activities.PlanningTests.open;
import static com.pellezo.power.activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * DashboardAct's "Outward": a sales invoice is opened, its parts' QR labels are scanned and its
 * other items counted. The camera is Robolectric's: the barcode detector's processor gets what
 * the detector would hand it, its tracker puts the code on the overlay, and the preview's next
 * frame draws it (drawn as on a device, where what lies outside a view's bounds is not drawn).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutwardScanAndCheckListActivityTest {

    /**
     * A fresh backend for each test, so replies set with answer() and request counts never carry
     * over between tests.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // A staff session with role Picker, stored before any screen reads it.
        Session.staff("Picker");
        DespatchTests.sounds();
    }

    /** InwardScanActivity's tap on an opened outward invoice. */
    private static OutwardScanAndCheckListActivity invoice(String number, String category) {
        // The quantity extras are passed as ready-made label text, the way the invoice list hands
        // them over.
        return open(OutwardScanAndCheckListActivity.class, new Intent().putExtra("from", "").putExtra("invoice_number", number)
                .putExtra("category_name", category).putExtra("status", "Pending").putExtra("total_quantity", "Total Quantity : 12")
                .putExtra("pending_quantity", "Pending Quantity : 12").putExtra("total_item", "3"));
    }

    private static void scan(OutwardScanAndCheckListActivity activity, String code) throws Exception {
        // The code reaches the processor first; the preview must then draw its next frame, since
        // that draw is where the scan takes effect.
        DespatchTests.detect(activity, code);
        DespatchTests.drawn(activity.findViewById(R.id.camera_Preview));
    }

    @Test
    public void anOpenedInvoicesPartLabelIsScannedOut() throws Exception {
        // The invoice list opened for "Outward" has to load before its first row can be tapped.
        InwardScanActivity invoices = open(InwardScanActivity.class, new Intent().putExtra("from", "Outward"));
        Wait.until(() -> ((RecyclerView) invoices.findViewById(R.id.rv)).getAdapter().getItemCount() > 0);
        assertEquals("Outward Invoices", ((TextView) invoices.findViewById(R.id.tv_title)).getText().toString());
        Screens.tap(Screens.row(invoices.findViewById(R.id.rv), 0));

        // The activity started by the row tap is built from its intent.
        OutwardScanAndCheckListActivity activity = follow(next(invoices));
        // Opening the invoice from the list posted type=open to get/list.
        assertEquals("open", field(only(backend, "wpo/outward/invoice/get/list"), "type"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_qr_scan).getVisibility());
        scan(activity, "QR-SI-871-0001");
        // The success text appears only after the stock/list reply, so the request has been
        // recorded by the time it shows.
        Wait.until(() -> activity.findViewById(R.id.tv_scan_success).getVisibility() == View.VISIBLE);

        RecordedRequest sent = only(backend, "wpo/outward/invoice/stock/list");
        assertEquals("QR-SI-871-0001", field(sent, "qr_id"));
        assertEquals("SI/24/00871", field(sent, "stock_invoice_number"));
        // The first number is the pending count from the reply (0 in the test two below), and the
        // second is the total.
        assertEquals("Outward Succss (11/12)", text(activity, R.id.tv_scan_success));
    }

    @Test
    public void theLastLabelCompletesTheOutward() throws Exception {
        // Both pending counts are 0, so no labels and no other items remain and the outward
        // completes.
        backend.answer("wpo/outward/invoice/stock/list", 200, "{\"success\": true, \"message\": \"Success\", \"pl_pending_quantity\": 0, \"oi_pending_quantity\": 0, \"total_quantity\": 12}");
        OutwardScanAndCheckListActivity activity = invoice("SI/24/00871", "PL");
        scan(activity, "QR-SI-871-0012");

        Intent done = next(activity);
        // Completion starts MPinSuccessActivity with the message and the invoice number.
        assertEquals(MPinSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("Outward Scan Completed Successfully", done.getStringExtra("message"));
        assertEquals("SI/24/00871", done.getStringExtra("invoice_id"));
    }

    @Test
    public void withTheLabelsDoneTheOtherItemsAreCountedNext() throws Exception {
        // The labels are done (pl_pending_quantity 0) but 4 other items are pending, so the screen
        // moves on to counting instead of finishing.
        backend.answer("wpo/outward/invoice/stock/list", 200, "{\"success\": true, \"message\": \"Success\", \"pl_pending_quantity\": 0, \"oi_pending_quantity\": 4, \"total_quantity\": 12}");
        OutwardScanAndCheckListActivity activity = invoice("SI/24/00871", "PL");
        scan(activity, "QR-SI-871-0012");
        Wait.until(() -> activity.findViewById(R.id.tv_scan_success).getVisibility() == View.VISIBLE);
        assertEquals("Outward Succss (0/12)", text(activity, R.id.tv_scan_success));

        // The switch happens after a delay; three seconds of main-looper time are enough to pass
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The scanner panel hides, and the item list with its submit button shows.
        assertEquals(View.GONE, activity.findViewById(R.id.cl_qr_scan).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void anInvoiceScannedByAnotherUserIsNamedAndTheNextLabelWaits() throws Exception {
        // success false with a name means another user is already scanning this invoice.
        backend.answer("wpo/outward/invoice/stock/list", 200, "{\"success\": false, \"message\": \"Invoice Mismatch\", \"name\": \"S. Anbarasu\"}");
        OutwardScanAndCheckListActivity activity = invoice("SI/24/00871", "PL");
        scan(activity, "QR-SI-871-0003");
        Wait.until(() -> activity.findViewById(R.id.cl_invoice_mismatch).getVisibility() == View.VISIBLE);
        assertEquals("S. Anbarasu", text(activity, R.id.tv_scanned_username));
        assertEquals("Already Scanning This Invoice", text(activity, R.id.tv_qr_message));

        // A rescan while the mismatch panel is up sends nothing, so the request count stays at 1.
        scan(activity, "QR-SI-871-0003");
        assertEquals(1, backend.requestsTo("wpo/outward/invoice/stock/list").size());
        // After five seconds of looper time the panel has closed and scans are accepted again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.findViewById(R.id.cl_invoice_mismatch).getVisibility());
        scan(activity, "QR-SI-871-0003");
        // The third scan reaches the server, making a second request.
        Wait.until(() -> backend.requestsTo("wpo/outward/invoice/stock/list").size() >= 2);
    }

    @Test
    public void theOtherItemsOfAnInvoiceAreCountedOut() throws Exception {
        // An "Other Items" invoice opens on the item list, which is fetched from
        // other-item/details.
        OutwardScanAndCheckListActivity activity = invoice("SI/24/00874", "Other Items");
        Wait.until(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter() != null);
        assertEquals("SI/24/00874", field(only(backend, "wpo/outward/invoice/other-item/details"), "invoice_number"));
        // Tapping a row's card opens the count popup for that item.
        Screens.tap(Screens.row(activity.findViewById(R.id.recycler_view), 0).findViewById(R.id.card_view));
        View popup = activity.findViewById(R.id.cl_popup_outward_scan_check);
        ((EditText) popup.findViewById(R.id.et_enter_target)).setText("4");
        // Entering 4 brings the popup's pending count to 0.
        assertEquals("0 Items Pending", ((TextView) popup.findViewById(R.id.tv_items_pending)).getText().toString());
        // The popup's submit records the count; the screen's submit then posts the counted items
        // to other-item/update.
        popup.findViewById(R.id.tv_submit).performClick();
        activity.findViewById(R.id.btn_submit).performClick();

        Intent done = next(activity);
        assertEquals("Outward Completed Successfully", done.getStringExtra("message"));
        // The body is cloned before reading because readUtf8 consumes an Okio buffer, and the
        // clone leaves the recorded one intact.
        JSONArray items = new JSONObject(only(backend, "wpo/outward/invoice/other-item/update").getBody().clone().readUtf8()).getJSONArray("data");
        assertEquals(1, items.length());
        // One item, CL1000, sent with the entered quantity as the string "4".
        assertEquals("CL1000", items.getJSONObject(0).getString("part_number"));
        assertEquals("4", items.getJSONObject(0).getString("entered_quantity"));
    }

    @Test
    public void backOffersToScanLaterOrSettleTheInvoice() throws Exception {
        OutwardScanAndCheckListActivity activity = invoice("SI/24/00871", "PL");
        // Back does not leave the screen; it brings up the manage-invoice and scan-later choice.
        activity.onBackPressed();
        activity.findViewById(R.id.btn_manage_invoice).performClick();
        Intent manage = shadowOf(activity).getNextStartedActivity();
        assertEquals(InwardScanManageInvoiceActivity.class.getName(), manage.getComponent().getClassName());
        // The manage screen is told it was opened from the outward scan.
        assertEquals("outward_scan", manage.getStringExtra("from"));

        // Back brings the choice up again; this time scan later closes the invoice on the server
        // and finishes the screen.
        activity.onBackPressed();
        activity.findViewById(R.id.btn_scan_later).performClick();
        Wait.until(activity::isFinishing);
        // The single get/list request here is the close, carrying the invoice number as
        // invoice_id.
        RecordedRequest closed = only(backend, "wpo/outward/invoice/get/list");
        assertEquals("close", field(closed, "type"));
        assertEquals("SI/24/00871", field(closed, "invoice_id"));
    }
}
