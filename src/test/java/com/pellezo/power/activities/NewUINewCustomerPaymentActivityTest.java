/*
 * Tests the payment-mode screen one mode at a time: cheque, cash over the limit, challan photo, a
 * receipt the server refuses, the customer gateway and customer UPI. open() sets up a customer or
 * staff session, a GPS fix and the stored paid amount, then starts the screen with a single
 * invoice, INV-1003, for that amount. A radio button picks the mode and btn_next moves on. The
 * staff modes post sprint/ReceiptCreation, read back through receipt(); the customer modes start
 * the gateway or UPI screens instead.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.InvoiceDetailsModel;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.pellezo.power.activities.Screens.next;
import static com.pellezo.power.activities.Screens.shows;
import static com.pellezo.power.activities.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment-mode screen of the new UI: what each mode asks for and what it sends. */
@RunWith(RobolectricTestRunner.class)
public class NewUINewCustomerPaymentActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the screen as NewUINewCustomerPaymentConfirmationActivity does, after the invoice
     * screen stored what is paid.
     */
    private NewUINewCustomerPaymentActivity open(String role, String paidAmount) {
        // "Customer" selects a customer session; any other string is used as a staff role.
        if (role.equals("Customer")) Session.customer(); else Session.staff(role);
        Screens.gpsFix(12.97, 77.59);
        app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putString("total_paid_amount", paidAmount).putString("payment_for", app.getString(R.string.previous_month)).apply();
        InvoiceDetailsModel invoice = new InvoiceDetailsModel();
        invoice.setInvoiceNo("INV-1003");
        invoice.setInvoiceDate("2024-06-04");
        // The amount must parse as an int. For example, "1180" becomes the invoice amount
        // "1180.00" and the int 1180 in the payable fields and the "amount" extra.
        invoice.setInvoiceAmount(paidAmount + ".00");
        invoice.setPayableAmount(Integer.parseInt(paidAmount));
        invoice.setPayableAmountPassed(Integer.parseInt(paidAmount));
        invoice.setFlag(1);
        ArrayList<InvoiceDetailsModel> invoices = new ArrayList<>();
        invoices.add(invoice);
        Intent intent = new Intent(app, NewUINewCustomerPaymentActivity.class)
                .putParcelableArrayListExtra("arrayList", invoices).putExtra("amount", Integer.parseInt(paidAmount)).putExtra("count", 1);
        return Robolectric.buildActivity(NewUINewCustomerPaymentActivity.class, intent).setup().get();
    }

    private JSONObject receipt(Backend backend) throws Exception {
        // Reads the first recorded receipt request and parses its body as JSON.
        return new JSONObject(backend.requestsTo("sprint/ReceiptCreation").get(0).getBody().readUtf8());
    }

    @Test
    public void chequeNeedsItsDetailsThenIsReceipted() throws Exception {
        NewUINewCustomerPaymentActivity mode = open("Distribution", "1180");
        // For staff, the second radio button is cheque; for a customer, the same button leads to
        // the online gateway.
        mode.findViewById(R.id.radio_button_second).performClick();
        mode.findViewById(R.id.btn_next).performClick();
        mode.findViewById(R.id.btn_confirm_dd).performClick();
        // Each confirm tried with a field still empty shows a toast naming that field and sends
        // nothing.
        assertEquals("Cheque Number field should not be empty", ShadowToast.getTextOfLatestToast());

        ((EditText) mode.findViewById(R.id.et_card_no)).setText("004512");
        mode.findViewById(R.id.et_valid_upto).performClick();
        Intent calendar = started(mode);
        assertEquals("ChequeDate", calendar.getStringExtra("from"));
        // The date returned as "15-07-2024" is sent as "2024-07-15".
        shadowOf(mode).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("ChequeDateOld", "15-07-2024"));
        ((EditText) mode.findViewById(R.id.actv_bank)).setText("Canara Bank");
        mode.findViewById(R.id.btn_confirm_dd).performClick();
        assertEquals("Place field should not be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) mode.findViewById(R.id.et_place)).setText("Hosur");
        mode.findViewById(R.id.btn_confirm_dd).performClick();
        Wait.until(() -> !backend.requestsTo("sprint/ReceiptCreation").isEmpty());

        JSONObject receipt = receipt(backend);
        assertEquals("Cheque", receipt.getString("payment_mode"));
        // A cheque receipt is sent with transaction_type "Payment".
        assertEquals("Payment", receipt.getString("transaction_type"));
        assertEquals("004512", receipt.getString("cheque_dd_number"));
        assertEquals("2024-07-15", receipt.getString("cheque_dd_date"));
        assertEquals("Canara Bank", receipt.getString("bank"));
        // next checks that the success screen was started.
        next(mode, NewUIMpinSuccessActivity.class);
    }

    @Test
    public void cashAboveTheLimitIsRefused() throws Exception {
        // 250000 is above the 199000 limit named in the toast. With no radio button tapped, Next
        // takes the cash path here and shows the max-cash dialog.
        NewUINewCustomerPaymentActivity mode = open("Distribution", "250000");
        mode.findViewById(R.id.btn_next).performClick();
        assertTrue(shows(mode, app.getString(R.string.max_cash_trans)));
        mode.findViewById(R.id.btn_ok).performClick();

        assertEquals("Select invoice less than or equal to 199000 fo cash payment", ShadowToast.getTextOfLatestToast());
        // settle lets pending work run, so the empty receipt list shows that nothing was sent.
        Wait.settle();
        assertTrue(backend.requestsTo("sprint/ReceiptCreation").isEmpty());
    }

    @Test
    public void challanAsksForItsPhotoFromTheCamera() throws Exception {
        // The permissions are granted up front, so tapping upload goes straight to the source
        // dialog instead of a permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewUINewCustomerPaymentActivity mode = open("Distribution", "1180");
        mode.findViewById(R.id.radio_button_eight).performClick();
        mode.findViewById(R.id.btn_next).performClick();
        mode.findViewById(R.id.btn_upload).performClick();
        // laidOut makes the dialog's list build its rows. Row 0 is the option that starts the
        // camera capture checked below.
        android.widget.ListView options = Screens.laidOut(ShadowAlertDialog.getLatestAlertDialog().getListView());
        assertTrue(options.getChildAt(0).isShown());
        options.performItemClick(options.getChildAt(0), 0, 0);

        Intent camera = shadowOf(mode).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT tells the camera where to write the photo.
        assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void receiptRefusedByTheServerShowsItsError() throws Exception {
        // A 400 reply with an "error" field puts that text into a toast.
        backend.answer("sprint/ReceiptCreation", 400, "{\"error\": \"Invoice INV-1003 is already settled\"}");
        NewUINewCustomerPaymentActivity mode = open("Distribution", "1180");
        mode.findViewById(R.id.btn_next).performClick();
        // btn_confirm submits the default mode straight away.
        mode.findViewById(R.id.btn_confirm).performClick();
        Wait.until(() -> "Invoice INV-1003 is already settled".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Invoice INV-1003 is already settled", ShadowToast.getTextOfLatestToast());
        // A refused receipt starts no next screen.
        assertNull(started(mode));
    }

    @Test
    public void customerGatewayOpensTheOnlinePaymentWithTheAmount() throws Exception {
        NewUINewCustomerPaymentActivity mode = open("Customer", "1180");
        mode.findViewById(R.id.radio_button_second).performClick();
        mode.findViewById(R.id.btn_next).performClick();

        Intent gateway = started(mode);
        assertEquals(PaymentzActivity.class.getName(), gateway.getComponent().getClassName());
        // All extras are strings. "latitude" comes from the 12.97 set by gpsFix in open().
        assertEquals("1180", gateway.getStringExtra("amount"));
        // The customer code comes from the customer session set up in open().
        assertEquals("C10045", gateway.getStringExtra("customer_code"));
        assertEquals("12.97", gateway.getStringExtra("latitude"));
    }

    @Test
    public void customerUpiGoesToTheCollectRequest() throws Exception {
        NewUINewCustomerPaymentActivity mode = open("Customer", "1180");
        // For a customer, the third radio button is UPI, which first asks whether a UPI app is
        // installed.
        mode.findViewById(R.id.radio_button_third).performClick();
        mode.findViewById(R.id.btn_next).performClick();

        NewUINewCheckUpiAppInstalledActivity check = next(mode, NewUINewCheckUpiAppInstalledActivity.class);
        // bt_have answers that a UPI app is installed, which leads on to the UPI payment screen.
        check.findViewById(R.id.bt_have).performClick();
        Intent upi = started(check);
        assertEquals(NewUpiPaymentActivity.class.getName(), upi.getComponent().getClassName());
        assertEquals("1180", upi.getStringExtra("amount_passed"));
        // The one-invoice list from open() is passed on to the UPI screen.
        assertEquals(1, upi.getParcelableArrayListExtra("arrayList").size());
    }
}
