/*
 * Tests the wallet split screen, which shows an order or dues total, the part paid from the
 * wallet, and the part left for the bank. Inputs come through loginPreference (walletamt, plus
 * amount or total_price) and the intent's from and type extras. For dues, the screen also reads
 * mytvs/profile, recomputes the split with the wallet value returned, and writes that value back
 * to walletamt. The bank share is stored as valuess. Continue goes to TVSCartConfirmationActivity
 * with the type kept, and Cancel goes to DashboardActivity.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static com.pellezo.power.activities.Screens.started;
import static com.pellezo.power.activities.Screens.text;
import static org.junit.Assert.assertEquals;

/** MyTVS dues or orders are paid from the wallet first and the rest through the bank. */
@RunWith(RobolectricTestRunner.class)
public class Payment_Request_wallet_confirmationTest {

    @Rule
    public final Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** TVSDuesListActivity's "Pay": the checked dues' total under "amount", the rows as "array". */
    private Payment_Request_wallet_confirmation payDues(String wallet, String total) {
        return duesScreen(wallet, total).get();
    }

    /**
     * Returns the controller rather than the activity so a test can call screen.get() again after
     * an asynchronous update; the dues total goes under amount and the rows are passed as an empty
     * list.
     */
    private ActivityController<Payment_Request_wallet_confirmation> duesScreen(String wallet, String total) {
        Session.customer();
        app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit()
                .putString("walletamt", wallet).putString("amount", total).putString("empName", "Ravi Kumar").apply();
        return Robolectric.buildActivity(Payment_Request_wallet_confirmation.class, new Intent(app, Payment_Request_wallet_confirmation.class)
                .putExtra("from", "dues").putExtra("type", "dues").putParcelableArrayListExtra("array", new ArrayList<android.os.Parcelable>())).setup();
    }

    @Test
    public void walletPaysPartAndTheBankTheRest() throws Exception {
        // The profile's wallet of 640.25 differs from the stored 750.4, so the values asserted
        // below can only come from the fetched balance.
        backend.answer("mytvs/profile", 200, "{\"success\": true, \"profile\": {\"name\": \"Ravi Kumar\", \"wallet\": \"640.25\"}}");
        ActivityController<Payment_Request_wallet_confirmation> screen = duesScreen("750.4", "2000.0");
        // The wallet field changes only after the profile answer arrives, so the test waits for
        // 640.25 before reading the split.
        Wait.until(() -> "640.25".equals(text(screen.get(), R.id.act_payment_wallet_amt)));
        Payment_Request_wallet_confirmation split = screen.get();

        // the split is made again from the balance fetched now
        assertEquals("2000.0", text(split, R.id.act_payment_order_amt));
        assertEquals("640.25", text(split, R.id.act_payment_wallet_amt));
        // The bank pays 2000.0 - 640.25 = 1359.75 and the wallet is left at 0.
        assertEquals("1359.75", text(split, R.id.act_payment_wallet_amt2));
        assertEquals("After Confirmation Wallet balance will be 0", text(split, R.id.act_payment_after_wallet));
        // the balance fetched now is kept for the confirmation screen
        assertEquals("640.25", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("walletamt", ""));
        split.findViewById(R.id.act_payment_bt_continue).performClick();

        Intent confirmation = started(split);
        assertEquals(TVSCartConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals("dues", confirmation.getStringExtra("type"));
    }

    /** VehicleOrderTraceActivity's "Done" for a direct order: the cart total under "total_price". */
    @Test
    public void walletPaysPartOfADirectOrderAndTheBankTheRest() throws Exception {
        Session.customer();
        // The direct-order case reads its total from total_price instead of amount, with type DO
        // and an empty from.
        app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit()
                .putString("walletamt", "1520.5").putString("total_price", "2000.0").apply();
        Payment_Request_wallet_confirmation split = Robolectric.buildActivity(Payment_Request_wallet_confirmation.class,
                new Intent(app, Payment_Request_wallet_confirmation.class).putExtra("type", "DO").putExtra("from", "")).setup().get();

        // The bank share is 2000.0 - 1520.5 = 479.5; it is shown and also stored as valuess.
        assertEquals("479.5", text(split, R.id.act_payment_wallet_amt2));
        assertEquals("479.5", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("valuess", ""));
    }

    @Test
    public void walletCoveringEverythingLeavesNothingForTheBank() throws Exception {
        backend.answer("mytvs/profile", 200, "{\"success\": true, \"profile\": {\"name\": \"Ravi Kumar\", \"wallet\": \"3250.4\"}}");
        // A wallet of 3250.4 covers the 2000.0 total, so the bank line is hidden, valuess is 0.0,
        // and 3250.4 - 2000.0 = 1250.4 remains in the wallet.
        Payment_Request_wallet_confirmation split = payDues("3250.4", "2000.0");

        assertEquals(View.GONE, split.findViewById(R.id.act_payment_wallet_amt2).getVisibility());
        assertEquals("After Confirmation Wallet balance will be 1250.4", text(split, R.id.act_payment_after_wallet));
        assertEquals("0.0", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("valuess", ""));
    }

    @Test
    public void cancelGoesHome() throws Exception {
        Payment_Request_wallet_confirmation split = payDues("750.4", "2000.0");
        // Cancel is pressed without waiting for the profile answer; only the started screen is
        // checked.
        split.findViewById(R.id.act_payment_bt_cancel).performClick();

        assertEquals(DashboardActivity.class.getName(), started(split).getComponent().getClassName());
    }
}
