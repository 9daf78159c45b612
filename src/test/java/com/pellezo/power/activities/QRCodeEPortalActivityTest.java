/*
 * Exercises QRCodeEPortalActivity for a Picker staff session, opening it through scanner with the
 * extras InwardScanActivity passes. A sticker is fed in through DespatchTests.detect, and the test
 * waits for a result view. It then checks the one request the scan caused, using only and field,
 * and the counts shown. The tests cover refusal, completion with its hand-off to
 * MPinSuccessActivity, the leave-or-settle panel on back, and the supplier-batch path chosen by
 * from. A reply that differs from the default is set with answer before the activity is opened.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.view.View;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.only;
import static com.pellezo.power.activities.PlanningTests.open;
import static com.pellezo.power.activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sticker scan of an inward invoice or a supplier batch (opened from InwardScanActivity). The
 * camera is Robolectric's; the barcode detector's processor gets what the detector would hand it.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeEPortalActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Session.staff("Picker");
    }

    /** InwardScanActivity's tap on an opened invoice (from "") or on a batch ("SupplierOutward"). */
    private static QRCodeEPortalActivity scanner(String from, String number) {
        // The quantity extras are whole display labels, not numbers. An empty from selects the
        // invoice path and "SupplierOutward" the batch path, which the tests tell apart by the
        // endpoint each one hits.
        return open(QRCodeEPortalActivity.class, new Intent().putExtra("from", from).putExtra("invoice_number", number)
                .putExtra("category_name", "PL").putExtra("status", "Pending").putExtra("invoice_date", "2024-06-03")
                .putExtra("total_quantity", "Total Quantity : 10").putExtra("pending_quantity", "Pending Quantity : 10").putExtra("total_item", "2"));
    }

    @Test
    public void eachStickerOfTheInvoiceIsCountedIn() throws Exception {
        QRCodeEPortalActivity activity = scanner("", "LB/PI/7710");
        assertEquals("Invoice Number : LB/PI/7710", text(activity, R.id.tv_invoice_number));

        // The padding spaces are deliberate: the request below must carry the code trimmed.
        DespatchTests.detect(activity, " QR-LB-000917 ");
        Wait.until(() -> activity.findViewById(R.id.tv_scan_success).getVisibility() == View.VISIBLE);

        // only fails unless exactly one request reached this path, so a single detection sending
        // twice is caught.
        RecordedRequest sent = only(backend, "wpo/inward/invoice/stock/list");
        assertEquals("QR-LB-000917", field(sent, "qr_id"));
        assertEquals("LB/PI/7710", field(sent, "stock_invoice_number"));
        // The counts follow the server's reply: the next test sets pending_quantity to 0 in that
        // reply to reach completion.
        assertEquals("Inward Success (9/10)", text(activity, R.id.tv_scan_success));
        assertEquals("Pending Quantity : 9", text(activity, R.id.tv_pending_quantity));
    }

    @Test
    public void theLastStickerCompletesTheInward() throws Exception {
        // A reply with pending_quantity 0 is what turns a counted sticker into a completed inward.
        backend.answer("wpo/inward/invoice/stock/list", 200, "{\"success\": true, \"message\": \"Success\", \"pending_quantity\": 0, \"total_quantity\": 10}");
        QRCodeEPortalActivity activity = scanner("", "LB/PI/7710");
        DespatchTests.detect(activity, "QR-LB-000926");

        // next waits, because the reply is handled in the background before MPinSuccessActivity is
        // started.
        Intent done = next(activity);
        assertEquals(MPinSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("Inward Scan Completed Successfully", done.getStringExtra("message"));
        assertEquals("LB/PI/7710", done.getStringExtra("invoice_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedStickerIsShownAndTheScannerWaitsMeanwhile() throws Exception {
        backend.answer("wpo/inward/invoice/stock/list", 200, "{\"success\": false, \"message\": \"Already Scanned\"}");
        QRCodeEPortalActivity activity = scanner("", "LB/PI/7710");
        DespatchTests.detect(activity, "QR-LB-000917");
        Wait.until(() -> activity.findViewById(R.id.tv_already_scanned).getVisibility() == View.VISIBLE);
        assertEquals("Already Scanned", text(activity, R.id.tv_already_scanned));

        // The refusal pauses scanning; the helper covers that pause and the next code being sent
        // after it.
        DespatchTests.scansAgainAfterThreeSeconds(activity, backend, "wpo/inward/invoice/stock/list", "QR-LB-000918");
    }

    @Test
    public void leavingAnInvoiceHandsItBackOrSettlesItsLeftovers() throws Exception {
        QRCodeEPortalActivity activity = scanner("", "LB/PI/7710");
        // The first back does not leave an invoice scan; it shows the scan-later panel with its
        // two choices.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_scan_later).getVisibility());
        activity.findViewById(R.id.btn_manage_invoice).performClick();
        Intent manage = shadowOf(activity).getNextStartedActivity();
        assertEquals(InwardScanManageInvoiceActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals("inward_scan", manage.getStringExtra("from"));

        // A second back shows the panel again for the other choice. Scan later closes the invoice
        // on the server with type close, and then the screen finishes.
        activity.onBackPressed();
        activity.findViewById(R.id.btn_scan_later).performClick();
        Wait.until(activity::isFinishing);
        RecordedRequest closed = only(backend, "wpo/inward/invoice/get/list");
        assertEquals("close", field(closed, "type"));
        assertEquals("LB/PI/7710", field(closed, "invoice_id"));
    }

    @Test
    public void aBatchStickerIsBookedToTheBatch() throws Exception {
        QRCodeEPortalActivity activity = scanner("SupplierOutward", "BT-2406-118");
        // A batch scan hides the manage-invoice icon, and back finishes the screen without the
        // panel.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_manage_invoice).getVisibility());
        DespatchTests.detect(activity, "QR-BT-004411");
        Wait.until(() -> activity.findViewById(R.id.tv_scan_success).getVisibility() == View.VISIBLE);

        RecordedRequest sent = only(backend, "wpo/supplier-batch/stock/update");
        assertEquals("BT-2406-118", field(sent, "supplier_batch_number"));
        assertEquals("QR-BT-004411", field(sent, "qr_id"));
        // Batch and invoice results carry their own prefix; these counts again come from the reply
        // for this path.
        assertEquals("Batch Success (49/50)", text(activity, R.id.tv_scan_success));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
