/*
 * Drives PaymentForRsaActivity under Robolectric with a ServiceRSA staff session. Each test builds
 * the screen through open(), types a ticket number, ticks charge checkboxes with their amounts,
 * and presses submit. A complete entry must start ReceiptPreviewActivity and leave the summed
 * total and the ticket number in the customerPreference shared preferences. A missing ticket
 * number, or a later ticket with no charge ticked, must show a message and start no screen.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.pellezo.power.R;
import com.pellezo.power.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pellezo.power.activities.Screens.shows;
import static com.pellezo.power.activities.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Roadside-assistance staff charge a ticket for the services given. */
@RunWith(RobolectricTestRunner.class)
public class PaymentForRsaActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** CustomerViewActivity's "New Receipt" for the ServiceRSA role starts it without extras. */
    private PaymentForRsaActivity open() {
        // The role is set before the build so that it is already in place when setup() runs the
        // activity's lifecycle.
        Session.staff("ServiceRSA");
        return Robolectric.buildActivity(PaymentForRsaActivity.class, new Intent(app, PaymentForRsaActivity.class)).setup().get();
    }

    @Test
    public void chargesOfATicketGoToThePreview() {
        PaymentForRsaActivity charges = open();
        ((EditText) charges.findViewById(R.id.act_et_ticket_num)).setText("TK-1188");
        // Each charge line is entered as its checkbox clicked, then its amount typed; with both
        // lines the total is 1500 + 350 = 1850, which is checked after submit.
        charges.findViewById(R.id.checkb).performClick();
        ((EditText) charges.findViewById(R.id.tv_rupee)).setText("1500");
        charges.findViewById(R.id.checkb2).performClick();
        ((EditText) charges.findViewById(R.id.tv_rupee2)).setText("350");
        charges.findViewById(R.id.act_rsa_payfor_submit).performClick();

        assertEquals(ReceiptPreviewActivity.class.getName(), started(charges).getComponent().getClassName());
        // The total is stored as the string "1850"; the empty default makes a missing key fail the
        // assertion instead of throwing.
        assertEquals("1850", app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).getString("total_paid_amount", ""));
        assertEquals("TK-1188", app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).getString("ticket_number", ""));
    }

    @Test
    public void ticketNumberIsNeeded() {
        PaymentForRsaActivity charges = open();
        charges.findViewById(R.id.checkb).performClick();
        ((EditText) charges.findViewById(R.id.tv_rupee)).setText("1500");
        charges.findViewById(R.id.act_rsa_payfor_submit).performClick();

        assertTrue(shows(charges, "Kindly enter the ticket number"));
        // The submit is refused on the same screen, so started() must report no intent.
        assertNull(started(charges));
    }

    @Test
    public void aLaterTicketWithoutChargesIsRefused() {
        // The first screen completes a charge for TK-1188 before the second is opened; the later
        // screen, with TK-1190 and no checkbox ticked, must then ask for the Payment for
        // selection.
        PaymentForRsaActivity first = open();
        ((EditText) first.findViewById(R.id.act_et_ticket_num)).setText("TK-1188");
        Screens.tap(first.findViewById(R.id.checkb));
        ((EditText) first.findViewById(R.id.tv_rupee)).setText("1500");
        Screens.tap(first.findViewById(R.id.act_rsa_payfor_submit));
        assertEquals(ReceiptPreviewActivity.class.getName(), started(first).getComponent().getClassName());

        PaymentForRsaActivity later = open();
        ((EditText) later.findViewById(R.id.act_et_ticket_num)).setText("TK-1190");
        Screens.tap(later.findViewById(R.id.act_rsa_payfor_submit));

        assertTrue(shows(later, "Kindly select the Payment for"));
        assertNull(started(later));
    }
}
