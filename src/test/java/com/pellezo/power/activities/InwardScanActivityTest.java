/*
 * Checks the warehouse invoice list InwardScanActivity as a staff user with the Picker role. It
 * lists a supplier's invoices, searches them, and opens a tapped invoice for this employee before
 * going to the QR scan or the checklist. If the open call refuses, the screen shows who holds the
 * invoice for five seconds. The SupplierOutward flow searches batches and goes to the scan without
 * opening one. PlanningTests' open, next, only and field build screens and read requests.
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

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.only;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invoice lists of the warehouse (DashboardAct's "Inward", "Outward" and "Batch QR Scan"): an
 * invoice is opened for this employee before it is scanned or checked.
 */
@RunWith(RobolectricTestRunner.class)
public class InwardScanActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Session.staff("Picker");
    }

    /** The list as its caller opens it: CustomerViewActivity's "Continue" for a supplier, or the dashboard. */
    private static InwardScanActivity invoices(Intent intent) throws InterruptedException {
        // The title and pending label follow the from extra: Inward gives Inward Invoices and
        // Pending Inwards.
        InwardScanActivity activity = open(InwardScanActivity.class, intent);
        // Waits for the first rows, since the list request is answered asynchronously.
        Wait.until(() -> ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount() > 0);
        return activity;
    }

    private static void tap(InwardScanActivity activity, int position) {
        Screens.tap(Screens.row(activity.findViewById(R.id.rv), position));
    }

    /** Searches, and waits until the list shows the hits (a new adapter). */
    private static void search(InwardScanActivity activity, String text) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rv);
        // The old adapter is kept so the wait can spot the hits by the screen swapping in a new
        // one; an unchanged count would not show that.
        RecyclerView.Adapter<?> before = list.getAdapter();
        ((EditText) activity.findViewById(R.id.et)).setText(text);
        activity.findViewById(R.id.btn_search).performClick();
        Wait.until(() -> list.getAdapter() != before);
    }

    @Test
    public void aSuppliersInvoiceIsOpenedForItsStickerScan() throws Exception {
        InwardScanActivity activity = invoices(new Intent().putExtra("from", "Inward").putExtra("supplier_code", "S0042"));
        assertEquals("Inward Invoices", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The supplier code from the intent is sent as the list's filter.
        assertEquals("S0042", field(only(backend, "wpo/inward/invoice/list"), "supplier_code"));
        assertEquals("Pending Inwards", ((TextView) activity.findViewById(R.id.tv_pending)).getText().toString());
        tap(activity, 0);

        Intent scan = next(activity);
        assertEquals(QRCodeEPortalActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("LB/PI/7710", scan.getStringExtra("invoice_number"));
        // The scan screen gets the invoice number and a ready-made pending text.
        assertEquals("Pending Quantity : 10", scan.getStringExtra("pending_quantity"));
        RecordedRequest opened = only(backend, "wpo/inward/invoice/get/list");
        // Before the scan starts, the invoice is opened with type open, its id, and this
        // employee's code.
        assertEquals("open", field(opened, "type"));
        assertEquals("LB/PI/7710", field(opened, "invoice_id"));
        assertEquals(activity.employeePreference.getString("employee_code", ""), field(opened, "employee_code"));
    }

    @Test
    public void anInvoiceOfOtherItemsFoundBySearchGoesToItsChecklist() throws Exception {
        InwardScanActivity activity = invoices(new Intent().putExtra("from", "Inward").putExtra("supplier_code", "S0042"));
        search(activity, "7714");
        // The search text is sent under the key invioce_code, spelled as the request has it.
        assertEquals("7714", field(only(backend, "wpo/inward/invoice/filter/list"), "invioce_code"));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount());
        // This invoice goes to the checklist rather than the scan; it is opened the same way
        // first.
        tap(activity, 0);

        Intent checklist = next(activity);
        assertEquals(InwardScanCheckListActivity.class.getName(), checklist.getComponent().getClassName());
        assertEquals("LB/PI/7714", checklist.getStringExtra("invoice_number"));
        assertEquals("LB/PI/7714", field(only(backend, "wpo/inward/invoice/get/list"), "invoice_id"));
    }

    @Test
    public void anInvoiceAnotherUserScansShowsWhoForFiveSeconds() throws Exception {
        // With success false, the open call is refused, and its name and message are shown instead
        // of starting a screen.
        backend.answer("wpo/inward/invoice/get/list", 200, "{\"success\": false, \"message\": \"Invoice locked\", \"name\": \"R. Kumaravel\"}");
        InwardScanActivity activity = invoices(new Intent().putExtra("from", "Inward").putExtra("supplier_code", "S0042"));
        tap(activity, 0);
        Wait.until(() -> activity.findViewById(R.id.cl_invoice_mismatch).getVisibility() == View.VISIBLE);

        assertEquals("R. Kumaravel", ((TextView) activity.findViewById(R.id.tv_scanned_username)).getText().toString());
        assertEquals("Already Scanning This Invoice", ((TextView) activity.findViewById(R.id.tv_qr_message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advancing the main looper by five seconds runs the delayed hide; until then the panel
        // stays visible.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.findViewById(R.id.cl_invoice_mismatch).getVisibility());
    }

    @Test
    public void aSupplierBatchIsFoundByItsNumberAndScannedWithoutOpening() throws Exception {
        InwardScanActivity activity = open(InwardScanActivity.class, new Intent().putExtra("from", "SupplierOutward"));
        assertEquals("Batch", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) activity.findViewById(R.id.et)).setText("BT");
        activity.findViewById(R.id.btn_search).performClick();
        // Two characters are refused on the device with a message, and the backend records no
        // request at all.
        assertTrue(Screens.shows(activity, "Search string should be greater than 3 characters"));
        assertEquals(0, backend.requests.size());

        search(activity, "BT-2406");
        RecordedRequest searched = only(backend, "wpo/supplier-batch/search");
        assertEquals("BT-2406", field(searched, "key"));
        // A batch search sends the key and the employee's mobile number.
        assertEquals(activity.employeePreference.getString("mobile_number", ""), field(searched, "mobile_number"));
        tap(activity, 0);

        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRCodeEPortalActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("SupplierOutward", scan.getStringExtra("from"));
        assertEquals("BT-2406-118", scan.getStringExtra("invoice_number"));
        // Batches go straight to the scan, with no open call.
        assertEquals(0, backend.requestsTo("wpo/inward/invoice/get/list").size());
    }
}
