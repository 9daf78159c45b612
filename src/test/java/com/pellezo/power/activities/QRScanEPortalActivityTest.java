/*
 * Tests QRScanEPortalActivity and the QRScanEportalPopupActivity it starts, for a Picker staff
 * session against the Backend rule. A detected code is posted to wpo/sticker/details along with
 * the employee code. A successful reply opens the popup, which the first test follows to read the
 * fields shown, while a refusal shows the message and pauses scanning. The last test opens the
 * popup by itself, with the reply JSON in the popup_details extra, to show which views are hidden
 * when points and the supplier invoice are absent.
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.follow;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.only;
import static com.pellezo.power.activities.PlanningTests.open;
import static com.pellezo.power.activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Scan QR Sticker" (DashboardAct, ProfileAct): the sticker of a part is scanned and its part,
 * points, batch and supplier invoice are shown. The barcode detector's processor gets what the
 * detector would hand it.
 */
@RunWith(RobolectricTestRunner.class)
public class QRScanEPortalActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Session.staff("Picker");
    }

    @Test
    public void aScannedStickerShowsItsPartBatchAndInvoice() throws Exception {
        // A controller is kept, unlike in the other tests, so the scanner can be paused and
        // resumed after the popup closes.
        ActivityController<QRScanEPortalActivity> controller = Robolectric.buildActivity(QRScanEPortalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRScanEPortalActivity.class)).setup();
        QRScanEPortalActivity scanner = controller.get();
        DespatchTests.detect(scanner, "ENC-7f3a91c2");

        // follow builds the queued intent into a real activity, so the popup's own reading of the
        // reply is exercised.
        QRScanEportalPopupActivity popup = follow(next(scanner));
        RecordedRequest asked = only(backend, "wpo/sticker/details");
        assertEquals("ENC-7f3a91c2", field(asked, "encrypted_qr_code"));
        // The employee code sent must equal the one in the scanner's employeePreference, read here
        // directly.
        assertEquals(scanner.employeePreference.getString("employee_code", ""), field(asked, "employee_code"));
        assertEquals("Brake Pad Front", text(popup, R.id.tv_part_name));
        assertEquals("TVSBP2201", text(popup, R.id.tv_part_number));
        // No answer is set in this test, so every value shown comes from the default reply for
        // this path.
        assertEquals("40", text(popup, R.id.et_points));
        assertEquals("20.00", text(popup, R.id.et_amount));
        assertEquals("Padi Plant", text(popup, R.id.tv_qr_id));
        assertEquals("BT-2406-118", text(popup, R.id.tv_po_number));
        assertEquals("LB/PI/7710", text(popup, R.id.tv_inv_no));
        assertEquals("LR-55120", text(popup, R.id.tv_lr_number));
        assertEquals("New", text(popup, R.id.tv_status));

        // "Scan Next" closes the details; back on the scanner the next sticker is taken.
        popup.findViewById(R.id.btn_scan_next).performClick();
        assertTrue(popup.isFinishing());
        // Pausing and resuming matches the scanner coming back into view after the popup closes. A
        // second sticker must then reach the server, shown by a count of at least two.
        controller.pause().resume();
        DespatchTests.detect(scanner, "ENC-7f3a91c3");
        Wait.until(() -> backend.requestsTo("wpo/sticker/details").size() >= 2);
    }

    @Test
    public void anUnknownStickerIsShownAndTheScannerWaitsMeanwhile() throws Exception {
        backend.answer("wpo/sticker/details", 200, "{\"success\": false, \"message\": \"Invalid QR Code\"}");
        // An empty intent is enough, because open sets the class on it.
        QRScanEPortalActivity scanner = open(QRScanEPortalActivity.class, new Intent());
        DespatchTests.detect(scanner, "ENC-0000");
        Wait.until(() -> scanner.findViewById(R.id.tv_already_scanned).getVisibility() == View.VISIBLE);
        assertEquals("Invalid QR Code", text(scanner, R.id.tv_already_scanned));

        // The helper covers the pause after the refusal and the next code being sent.
        DespatchTests.scansAgainAfterThreeSeconds(scanner, backend, "wpo/sticker/details", "ENC-0001");
    }

    @Test
    public void aStickerWithoutPointsOrSupplierInvoiceHidesThem() throws Exception {
        // Opened by itself with the reply already in the extra, so no request is made. The batch
        // date is null and supplier_batch_item is empty.
        QRScanEportalPopupActivity popup = open(QRScanEportalPopupActivity.class, new Intent().putExtra("popup_details",
                "{\"success\": true, \"sticker\": {\"item\": {\"name\": \"Horn Relay 12V\", \"code\": \"HR1210\"},"
                        + " \"supplier_batch\": {\"supplier_batch_number\": \"BT-2406-120\", \"supplier_batch_date\": null, \"plant\": {\"name\": \"Hosur Plant\"}},"
                        + " \"supplier_batch_item\": {}}}"));

        assertEquals("Horn Relay 12V", text(popup, R.id.tv_part_name));
        // With no points or invoice in the reply, these views and their labels are GONE, not
        // merely blank.
        assertEquals(View.GONE, popup.findViewById(R.id.et_points).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.tv_passbook).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.tv_invoice_number).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.tv_inv_no_label).getVisibility());
        assertEquals("New", text(popup, R.id.tv_status));
        popup.findViewById(R.id.btn_done).performClick();
        // Done leads to ProfileAct rather than back to a scanner.
        assertEquals(ProfileAct.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
    }
}
