/*
 * Exercises MainActivityTopup under Robolectric: wallet top-ups started from
 * InstallerProfileActivity, and quick (QO) and cart (DO) orders opened with a hand-built intent.
 * Top-up tests open the profile screen, type an amount and tap the top-up button, then wait for
 * the gateway to fetch the profile again and start PayU; PayU's answer is handed back with
 * receiveResult. For orders, the walletamt stored in loginPreference is set against the amount: a
 * wallet that covers it has the order sent at once, otherwise only the rest goes to PayU. Each
 * case checks the recorded request, the PayU intent's extras or the next screen's text.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.payu.payuui.Activity.PayUBizMainActivity;
import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.TVSStatusModelDetail;
import com.pellezo.power.payubizgateway.MainActivityTopup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The installer tops up the MyTVS wallet from the profile, paying on the PayU screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTopupTest {

    /**
     * Serves the profile and other answers and records the requests, from which the tests read the
     * topup and order bodies.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // Only the session is stored here; the order tests write walletamt and the amounts into
        // loginPreference themselves.
        Session.installer();
    }

    /** The profile screen, as the installer home's profile icon opens it, after its profile fetch. */
    private static InstallerProfileActivity profile(Backend backend) throws InterruptedException {
        InstallerProfileActivity profile = Robolectric.buildActivity(InstallerProfileActivity.class).setup().get();
        // Returns once the profile request has gone out and QuoteTests.loaded() holds, so the
        // screen is in place before a test types into it.
        Wait.until(() -> !backend.requestsTo("mytvs/profile").isEmpty() && QuoteTests.loaded());
        return profile;
    }

    /** The installer asks to top up this amount: the gateway screen opens and sends him to PayU. */
    private static MainActivityTopup topUp(InstallerProfileActivity profile, Backend backend, String amount) throws InterruptedException {
        ((EditText) profile.findViewById(R.id.et_amount)).setText(amount);
        // After the tap, waits for a second profile request, the gateway's own after the profile
        // screen's, and for PayU to have been started.
        profile.findViewById(R.id.btn_topup).performClick();
        MainActivityTopup gateway = Screens.next(profile, MainActivityTopup.class);
        Wait.until(() -> backend.requestsTo("mytvs/profile").size() >= 2 && Screens.hasStarted(gateway, PayUBizMainActivity.class));
        return gateway;
    }

    private static Intent payment(Activity gateway) {
        // Fails unless the gateway's last started screen is PayU, and returns that intent for its
        // extras.
        Intent payment = Screens.started(gateway);
        assertEquals(PayUBizMainActivity.class.getName(), payment.getComponent().getClassName());
        return payment;
    }

    @Test
    public void topUpPaidByCardGoesBackToTheProfile() throws Exception {
        MainActivityTopup gateway = topUp(profile(backend), backend, "1000");
        Intent payment = payment(gateway);
        // The typed 1000 reaches PayU unchanged; nothing is taken off for the wallet on a top-up.
        assertEquals("1000", payment.getStringExtra("amount"));

        // txnid echoes the transaction_id from the PayU intent, so the top-up request can be
        // checked for it as payzappid.
        String result = "mihpayid=403993715521938811&amp;mode=NB&amp;status=success&amp;unmappedstatus=captured&amp;txnid="
                + payment.getStringExtra("transaction_id") + "&amp;net_amount_debit=1000&amp;payment_source=payu&amp;";
        shadowOf(gateway).receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("isSuccess", "Yes").putExtra("result", result));
        Wait.until(() -> Screens.hasStarted(gateway, InstallerProfileActivity.class));

        // The top-up body is multipart form data: each field is its name header, a blank line,
        // then the value and CRLF, which is why the checks spell out \r\n.
        String topUp = backend.requestsTo("mytvs/topup").get(0).getBody().readUtf8();
        assertTrue(topUp, topUp.contains("name=\"amount_paid\"\r\n\r\n1000\r\n"));
        assertTrue(topUp, topUp.contains("name=\"payzappid\"\r\n\r\n" + payment.getStringExtra("transaction_id") + "\r\n"));
        assertTrue(topUp, topUp.contains("name=\"created_by\"\r\n\r\nNWI2203\r\n"));
        Intent back = Screens.started(gateway);
        assertEquals(InstallerProfileActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings back the existing profile screen and clears what is above
        // it, instead of stacking a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void paidTopUpTheServerRefusesShowsItFailed() throws Exception {
        MainActivityTopup gateway = topUp(profile(backend), backend, "1000");
        // The refusing answer is set once PayU has been reached; the topup request that reads it
        // is sent only after the card result below.
        backend.answer("mytvs/topup", 200, "{\"success\": false}");
        Intent payment = payment(gateway);

        String result = "mihpayid=403993715521938811&amp;status=success&amp;txnid=" + payment.getStringExtra("transaction_id") + "&amp;net_amount_debit=1000&amp;";
        shadowOf(gateway).receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("isSuccess", "Yes").putExtra("result", result));

        assertTrue(Screens.shows(Screens.next(gateway, MPinSuccessActivity.class), "Request Failed"));
    }

    @Test
    public void unpaidTopUpReachesNoWallet() throws Exception {
        MainActivityTopup gateway = topUp(profile(backend), backend, "1000");
        Intent payment = payment(gateway);

        // PayU is built from the gateway's intent and closed without paying; its result is passed
        // back unchanged, and no topup request may follow.
        Activity payU = Robolectric.buildActivity(PayUBizMainActivity.class, payment).setup().get();
        payU.finish();
        shadowOf(gateway).receiveResult(payment, shadowOf(payU).getResultCode(), shadowOf(payU).getResultIntent());
        MPinSuccessActivity failed = Screens.next(gateway, MPinSuccessActivity.class);
        assertTrue(Screens.shows(failed, "Payment Failed"));
        assertTrue(backend.requestsTo("mytvs/topup").isEmpty());
    }

    @Test
    public void aQuickOrderTheWalletPartlyCoversSendsOnlyTheRestToPayU() throws Exception {
        // A wallet of 1520.5 against 2000.0 leaves 2000.0 - 1520.5 = 479.5, the only amount sent
        // to PayU.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit()
                .putString("walletamt", "1520.5").putString("amount", "2000.0").apply();
        MainActivityTopup gateway = Robolectric.buildActivity(MainActivityTopup.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityTopup.class)
                .putExtra("act", "QO").putExtra("amount", "2000.0")).setup().get();

        assertEquals("479.5", payment(gateway).getStringExtra("amount"));
    }

    @Test
    public void aCartOrderTheWalletCoversWithNoLocationKnownIsPlaced() throws Exception {
        // Location not allowed and none stored: the gateway's GPS finds nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // 1520.5 covers the 1250.50 total, so the order is sent without PayU even though no
        // location can be found.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit()
                .putString("walletamt", "1520.5").putString("total_price", "1250.50").apply();
        MainActivityTopup gateway = Robolectric.buildActivity(MainActivityTopup.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityTopup.class)
                .putExtra("act", "DO").putExtra("amount", "1250.50")).setup().get();
        Wait.until(() -> !backend.requestsTo("mytvs/order/new/confirm").isEmpty());

        assertTrue(Screens.shows(Screens.next(gateway, MPinSuccessActivity.class), "Order Placed Successfully"));
    }

    @Test
    public void aQuickOrderTheWalletCoversSendsItsParts() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit()
                .putString("walletamt", "1520.5").putString("amount", "640.0").apply();
        // The part list travels as a Serializable under BUNDLE, and send_part_id P-77410A is
        // expected as the order item's part_id.
        TVSStatusModelDetail part = new TVSStatusModelDetail();
        part.setSend_part_id("P-77410A");
        part.setOp_id("7102");
        part.setQty("1");
        part.setAmount2("640.0");
        Bundle args = new Bundle();
        args.putSerializable("arraylist", new ArrayList<>(Collections.singletonList(part)));
        Robolectric.buildActivity(MainActivityTopup.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityTopup.class)
                .putExtra("act", "QO").putExtra("BUNDLE", args).putExtra("amount", "640.0")).setup();
        // 640.0 is within the 1520.5 wallet, so the order is sent during setup with no PayU step.
        Wait.until(() -> !backend.requestsTo("mytvs/order/new/confirm").isEmpty());

        JSONObject order = new JSONObject(backend.requestsTo("mytvs/order/new/confirm").get(0).getBody().readUtf8());
        assertEquals("P-77410A", order.getJSONArray("item").getJSONObject(0).getString("part_id"));
    }

    @Test
    public void aPaidQuickOrderTheServerRefusesShowsItFailed() throws Exception {
        // Order confirmation answers success false; after a card payment of 479.5 (2000.0 less
        // 1520.5) the screen must say Request Failed.
        backend.answer("mytvs/order/new/confirm", 200, "{\"success\": false}");
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit()
                .putString("walletamt", "1520.5").putString("amount", "2000.0").apply();
        MainActivityTopup gateway = Robolectric.buildActivity(MainActivityTopup.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityTopup.class)
                .putExtra("act", "QO").putExtra("amount", "2000.0")).setup().get();
        Intent payment = payment(gateway);

        String result = "mihpayid=403993715521938811&amp;status=success&amp;txnid=" + payment.getStringExtra("transaction_id") + "&amp;net_amount_debit=479.5&amp;";
        shadowOf(gateway).receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("isSuccess", "Yes").putExtra("result", result));

        assertTrue(Screens.shows(Screens.next(gateway, MPinSuccessActivity.class), "Request Failed"));
    }

    @Test
    public void aPaidCartOrderTheServerRefusesShowsItFailed() throws Exception {
        backend.answer("mytvs/order/new/confirm", 200, "{\"success\": false}");
        // A wallet of 1000.0 against 1250.50 leaves 250.5 for PayU, the net_amount_debit in the
        // result below.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit()
                .putString("walletamt", "1000.0").putString("total_price", "1250.50").apply();
        MainActivityTopup gateway = Robolectric.buildActivity(MainActivityTopup.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityTopup.class)
                .putExtra("act", "DO").putExtra("amount", "1250.50")).setup().get();
        Intent payment = payment(gateway);

        String result = "mihpayid=403993715521938811&amp;status=success&amp;txnid=" + payment.getStringExtra("transaction_id") + "&amp;net_amount_debit=250.5&amp;";
        shadowOf(gateway).receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("isSuccess", "Yes").putExtra("result", result));

        assertTrue(Screens.shows(Screens.next(gateway, MPinSuccessActivity.class), "Request Failed"));
    }

    @Test
    public void topUpPaymentCarriesTheInstallersDetails() throws Exception {
        InstallerProfileActivity profile = profile(backend);
        // The gateway's own profile fetch is held back until its screen has opened.
        CountDownLatch held = Wait.holdTasks();
        ((EditText) profile.findViewById(R.id.et_amount)).setText("1000");
        Screens.tap(profile.findViewById(R.id.btn_topup));
        MainActivityTopup gateway = Screens.next(profile, MainActivityTopup.class);
        // Releasing the latch lets the held profile fetch finish; the PayU intent must still carry
        // the code, name, email and mobile from that answer.
        held.countDown();
        Wait.until(() -> Screens.hasStarted(gateway, PayUBizMainActivity.class));

        Intent payment = payment(gateway);
        assertEquals("NWI2203", payment.getStringExtra("customer_code"));
        assertEquals("Murugan Tyre Works", payment.getStringExtra("customer_name"));
        assertEquals("murugan.tyres@example.com", payment.getStringExtra("email_id"));
        assertEquals("9123456780", payment.getStringExtra("mobile_number"));
    }

    @Test
    public void noAmountNoTopUp() throws Exception {
        InstallerProfileActivity profile = profile(backend);

        // Tapping with no amount typed shows a toast asking for one and starts no screen.
        profile.findViewById(R.id.btn_topup).performClick();

        assertEquals("Kindly enter the amount to top up", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.started(profile));
    }
}
