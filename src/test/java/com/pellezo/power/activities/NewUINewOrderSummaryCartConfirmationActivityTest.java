/*
 * Robolectric tests of the order summary screen, opened for an existing order that has one
 * approved part and one refused part. open() builds that order in memory and passes it in the
 * intent. Pay now starts PayU for the approved total, and the test copies the result of a built
 * gateway activity back to the screen. Pay later posts the order to
 * sprint/mytvs/sales-order-store.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.model.CompletedOrderPartsModel;
import com.pellezo.power.model.OrderHistoryListModel;
import com.payu.payuui.Activity.PayUBizMainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an unpaid order from the order history (PayU, which answers unpaid here) or placing it to pay later. */
@RunWith(RobolectricTestRunner.class)
public class NewUINewOrderSummaryCartConfirmationActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        OrderingTests.login("Customer");
    }

    private static NewUINewOrderSummaryCartConfirmationActivity open() {
        CompletedOrderPartsModel approved = new CompletedOrderPartsModel();
        approved.setPartName("Brake Pad Set");
        approved.setQuantity("2");
        approved.setTotalPrice("960.00");
        // Only approval status 1 is counted; the part with status 2 is left out of both the part
        // count and the total.
        approved.setApprovalStatus(1);
        CompletedOrderPartsModel refused = new CompletedOrderPartsModel();
        refused.setPartName("Air Filter");
        refused.setQuantity("1");
        refused.setTotalPrice("215.00");
        refused.setApprovalStatus(2);
        ArrayList<CompletedOrderPartsModel> parts = new ArrayList<>();
        parts.add(approved);
        parts.add(refused);
        OrderHistoryListModel order = new OrderHistoryListModel();
        // The pay-later request must carry this id, 4411.
        order.setId("4411");
        order.setArrayListCompletedOrderPartsModel(parts);
        // The "Pay" button of NewUINewCustomerAxaptaOrdersDetailsActivity, reached from the drawer's
        // order history.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUINewOrderSummaryCartConfirmationActivity.class)
                .putExtra("from", "CompletedOrdersMobility").putExtra("OrderHistoryListModel", order);
        return Robolectric.buildActivity(NewUINewOrderSummaryCartConfirmationActivity.class, intent).setup().get();
    }

    @Test
    public void anUnpaidGatewayAnswerEndsInPaymentFailed() {
        NewUINewOrderSummaryCartConfirmationActivity activity = open();
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_no_of_parts)).getText().toString());
        // Only the approved part counts, giving 1 part and 960.00 rather than 1175.00 with the
        // refused 215.00 added.
        assertEquals("₹ 960.00", ((TextView) activity.findViewById(R.id.tv_total_amount)).getText().toString());

        activity.findViewById(R.id.cl_pay_now).performClick();
        ShadowActivity.IntentForResult payment = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayUBizMainActivity.class.getName(), payment.intent.getComponent().getClassName());
        // The amount extra is the total written as a double, 960.0.
        assertEquals("960.0", payment.intent.getStringExtra("amount"));

        // The gateway is built from the launched intent and, when left alone, supplies the unpaid
        // result code and intent that are forwarded next.
        PayUBizMainActivity gateway = Robolectric.buildActivity(PayUBizMainActivity.class, payment.intent).setup().get();
        shadowOf(activity).receiveResult(payment.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUIMpinSuccessActivity.class.getName(), result.getComponent().getClassName());
        // A failed payment opens the result screen with "Payment Failed" and leaves is_success
        // unset in customerPreference.
        assertEquals("Payment Failed", result.getStringExtra("message2"));
        assertEquals("", activity.customerPreference.getString("is_success", ""));
    }

    @Test
    public void payLaterPlacesTheOrder() throws Exception {
        NewUINewOrderSummaryCartConfirmationActivity activity = open();

        activity.findViewById(R.id.cl_pay_later).performClick();
        // Pay later posts asynchronously; the started result screen shows that the server has
        // answered.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertTrue(backend.requestsTo("sprint/mytvs/sales-order-store").get(0).getBody().readUtf8().contains("4411"));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals("Order Placed", result.getStringExtra("message1"));
    }
}
