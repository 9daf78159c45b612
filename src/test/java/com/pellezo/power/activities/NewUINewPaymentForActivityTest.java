/*
 * Robolectric tests of the invoice payment list for a Distribution staff session, opened with one
 * invoice of 1180.00 payable. Ticking an invoice and typing an amount updates the cash total.
 * Continuing with less than the payable amount opens a reason panel that must be filled before the
 * payment confirmation starts. An amount above the payable amount is refused and unticks the
 * invoice.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.model.InvoiceDetailsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.pellezo.power.activities.Screens.row;
import static com.pellezo.power.activities.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The invoice list of the new UI: what may be paid against each invoice. */
@RunWith(RobolectricTestRunner.class)
public class NewUINewPaymentForActivityTest {

    /**
     * The same application serves both to build the intents and to read customerPreference
     * afterwards.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened by the period screen's loader with the payable invoices of the previous month. */
    private NewUINewPaymentForActivity open() {
        // The staff session is set before the activity is built.
        Session.staff("Distribution");
        InvoiceDetailsModel invoice = new InvoiceDetailsModel();
        invoice.setInvoiceNo("INV-1003");
        invoice.setInvoiceDate("2024-06-04");
        invoice.setInvoiceAmount("1180.00");
        invoice.setReceivedAmount("0.00");
        // The payable amount, 1180, is the limit that typed amounts are compared with: 1000 is
        // short and 1500 is too much.
        invoice.setPayableAmount(1180);
        ArrayList<InvoiceDetailsModel> invoices = new ArrayList<>();
        invoices.add(invoice);
        return Robolectric.buildActivity(NewUINewPaymentForActivity.class, new Intent(app, NewUINewPaymentForActivity.class)
                .putParcelableArrayListExtra("arrayList", invoices).putExtra("selection", 2)
                .putExtra("month_previous", "June").putExtra("year", 2024)).setup().get();
    }

    @Test
    public void shortPaymentNeedsAReason() {
        NewUINewPaymentForActivity invoices = open();
        View invoice = row(invoices.findViewById(R.id.recycler), 0);
        // The row is ticked before its amount is typed, and the typed amount then shows as the
        // cash total.
        invoice.findViewById(R.id.check_box).performClick();
        ((EditText) invoice.findViewById(R.id.et_numbers)).setText("1000");
        assertEquals("1000", ((TextView) invoices.findViewById(R.id.tv_cash)).getText().toString());
        invoices.findViewById(R.id.btn_rectangle_orange).performClick();
        // 1000 is below the payable 1180, so continuing shows the reason panel and starts no
        // screen.
        assertEquals(View.VISIBLE, invoices.findViewById(R.id.layout_reason_new).getVisibility());
        assertNull(started(invoices));

        invoices.findViewById(R.id.frag_so_reason_btn_submit).performClick();
        // An empty reason is refused with a toast.
        assertEquals("Kindly Enter reason for short Payment", ShadowToast.getTextOfLatestToast());
        ((EditText) invoices.findViewById(R.id.frag_so_reason_tv_reason)).setText("Part payment agreed");
        invoices.findViewById(R.id.frag_so_reason_btn_submit).performClick();

        assertEquals(NewUINewCustomerPaymentConfirmationActivity.class.getName(), started(invoices).getComponent().getClassName());
        // The paid amount and the reason are stored in customerPreference when the confirmation
        // screen starts.
        assertEquals("1000", app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).getString("total_paid_amount", ""));
        assertEquals("Part payment agreed", app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).getString("reason", ""));
    }

    @Test
    public void moreThanTheInvoiceIsRefused() {
        NewUINewPaymentForActivity invoices = open();
        View invoice = row(invoices.findViewById(R.id.recycler), 0);
        invoice.findViewById(R.id.check_box).performClick();
        ((EditText) invoice.findViewById(R.id.et_numbers)).setText("1500");

        // The check runs as the text changes, before any button is pressed: 1500 exceeds 1180, so
        // the toast shows and the box is unticked.
        assertEquals("Amount should not be greater than the Invoice Amount", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) invoice.findViewById(R.id.check_box)).isChecked());
        invoices.findViewById(R.id.btn_rectangle_orange).performClick();
        // With no invoice ticked, continuing is refused and nothing is started.
        assertEquals("Please select an invoice to continue", ShadowToast.getTextOfLatestToast());
        assertNull(started(invoices));
    }
}
