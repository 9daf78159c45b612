/*
 * Opens CompletedOrdersDateActivity with a "from" extra, picks one of its two radio options and
 * submits. Each test then checks which screen the started Intent names and the "from" value it
 * passes on. The outcome depends on the from value, the option and whether the session is a
 * customer or staff, so each test sets its session first.
 */
package com.pellezo.power.activities;

import android.content.Intent;

import com.pellezo.power.R;
import com.pellezo.power.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Which completed orders / receipts list to open: the home screens' "Transaction" / "History" entries. */
@RunWith(RobolectricTestRunner.class)
public class CompletedOrdersDateActivityTest {

    /**
     * Taps the radio option and then submit, in that order, so submit acts on the chosen option;
     * returns the next Intent the activity started, or null if none was started.
     */
    private static Intent choose(String from, int radio) {
        CompletedOrdersDateActivity screen = Robolectric.buildActivity(CompletedOrdersDateActivity.class,
                new Intent().putExtra("from", from)).setup().get();
        screen.findViewById(radio).performClick();
        screen.findViewById(R.id.act_create_plan_submit_bt).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void mobilityOrdersOpenTheOrderHistory() {
        Session.customer();

        Intent next = choose("CompletedOrders", R.id.act_create_plan_rb_first);

        assertEquals(OrderHistoryAct.class.getName(), next.getComponent().getClassName());
        // With the first option, CompletedOrders is passed on as CompletedOrdersMobility.
        assertEquals("CompletedOrdersMobility", next.getStringExtra("from"));
    }

    @Test
    public void backOrdersOfACustomerOpenTheOrderHistory() {
        Session.customer();

        Intent next = choose("CompletedOrders", R.id.act_create_plan_rb_second);

        assertEquals(OrderHistoryAct.class.getName(), next.getComponent().getClassName());
        assertEquals("CompletedOrders", next.getStringExtra("from"));
    }

    @Test
    public void backOrdersOfStaffAskForTheCustomerFirst() {
        Session.staff();

        // For staff the second option goes through a mobile number search first, while a customer
        // opens the order history at once.
        Intent next = choose("CompletedOrders", R.id.act_create_plan_rb_second);

        assertEquals(MobileNumSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CompletedOrders", next.getStringExtra("from"));
    }

    @Test
    public void mobilityReceiptsOpenThePaymentTransactions() {
        Session.staff();

        Intent next = choose("CompletedReceipts", R.id.act_create_plan_rb_first);

        assertEquals(ActPaymentTransaction.class.getName(), next.getComponent().getClassName());
        // Receipts follow the same pattern as orders: the first option adds Mobility to the
        // received from value.
        assertEquals("CompletedReceiptsMobility", next.getStringExtra("from"));
    }
}
