/*
 * Checks that on the receipt type choice screen, picking the second option and submitting starts
 * the receipts list and passes from=CompletedReceipts on to it. The Backend rule gives the test
 * its fake server for the test's duration.
 */
package com.pellezo.power.activities;

import android.content.Intent;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The receipt type choice before the completed receipts (from=CompletedReceipts). */
@RunWith(RobolectricTestRunner.class)
public class NewUICompletedOrdersDateActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void aCustomersAxaptaInvoiceChoiceOpensTheirReceipts() {
        Session.customer();
        NewUICompletedOrdersDateActivity screen = Robolectric.buildActivity(NewUICompletedOrdersDateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewUICompletedOrdersDateActivity.class).putExtra("from", "CompletedReceipts")).setup().get();
        // The second radio button is the option that leads to the receipts list; the submit button
        // then acts on whichever option is checked.
        Screens.tap(screen.findViewById(R.id.act_create_plan_rb_second));
        Screens.tap(screen.findViewById(R.id.act_create_plan_submit_bt));

        Intent receipts = Screens.started(screen);
        assertEquals(NewUIActPaymentTransaction.class.getName(), receipts.getComponent().getClassName());
        assertEquals("CompletedReceipts", receipts.getStringExtra("from"));
    }
}
