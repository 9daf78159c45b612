/*
 * Drives the MainActivityOrders payment screen under Robolectric for cart orders (DO), quotes
 * (QO), dues and a top-up, and checks what it sends to the backend and which screen it opens next.
 * Each test stores the installer's session and wallet and has the Backend rule answer the profile
 * and other paths. It then opens the gateway either through TVSCartConfirmationActivity's continue
 * button or with a hand-built intent, and waits until the profile has been read and a next screen
 * has started. Where PayU is reached, the test hands PayU's answer back through receiveResult and
 * then reads the recorded request body as JSON. The wallet is set against the amount first, so the
 * bank's share is the total less the wallet, or zero when the wallet covers it.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.payu.payuui.Activity.PayUBizMainActivity;
import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.DuesListModel;
import com.pellezo.power.model.TVSStatusModelDetail;
import com.pellezo.power.payubizgateway.MainActivityOrders;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The installer pays an order, a quote or dues through the gateway screen: the MyTVS wallet is
 * taken first, the rest is paid on the PayU screen, and PayU's answer decides whether the order
 * or the receipt is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityOrdersTest {

    /**
     * Tests call answer() to set a path's reply, including the 401 and success:false cases below,
     * and read what the gateway sent through requestsTo().
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * The installer's session preferences from Session.installer(); tests put the wallet, totals
     * and order fields into them before the gateway opens, and later check token and walletamt in
     * them.
     */
    private SharedPreferences employee;

    @Before
    public void setUp() {
        employee = Session.installer();
        // Coordinates set before each test; orderWithLocationOffIsPlaced denies the location
        // permissions on top of this and expects an empty latitude.
        Screens.gpsFix(13.0067, 80.2206);
    }

    /** The installer's MyTVS wallet: as stored from the profile, and as the profile answers. */
    private void wallet(Backend backend, String amount) {
        // commit() writes synchronously, so the value is in place before the gateway is built and
        // reads it.
        employee.edit().putString("walletamt", amount).commit();
        // The same amount goes into the stored walletamt and into the profile answer's wallet
        // field; the answer also carries the nwi_code NWI2203 that profileRead looks for and that
        // orders later send as created_by.
        backend.answer("mytvs/profile", 200, "{\"success\": true, \"profile\": {\"name\": \"Murugan Tyre Works\", \"wallet\": \""
                + amount + "\", \"mobile\": \"9123456780\", \"email\": \"murugan.tyres@example.com\", \"nwi_code\": \"NWI2203\"}}");
    }

    /** The cart of two parts (2686.00) and the vehicle, as the cart and vehicle screens stored them. */
    private void orderFromTheCart() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Line totals are price times quantity: 1250.50 x 2 = 2501.00, plus 185.00 x 1, gives the
        // 2686.00 stored as total_price below, and total_quantity 2 counts the two lines.
        db.insertCartDetailsMyTvs("101", "Brake Pad Set Front", "BP-4410", "1250.50", "2", "WH-01", "24", "OEM", "2501.00");
        db.insertCartDetailsMyTvs("201", "Oil Filter", "OF-1120", "185.00", "1", "WH-02", "40", "OES", "185.00");
        db.close();
        employee.edit().putString("total_price", "2686.00").putString("total_quantity", "2")
                .putString("validitydate", "2026-12-31").putString("order_vehicel_number", "TN09AB1234").commit();
    }

    /**
     * The gateway screen that the confirmation's button opens, once it has fetched the profile and
     * gone on (to PayU, or with the wallet paying all, the order placed).
     */
    private static MainActivityOrders gatewayFrom(Activity confirmation, Backend backend) throws InterruptedException {
        // The confirmation's continue button starts the gateway, and Screens.next returns the
        // MainActivityOrders it started.
        confirmation.findViewById(R.id.act_so_customer_info_bt_continue).performClick();
        MainActivityOrders gateway = Screens.next(confirmation, MainActivityOrders.class);
        // Waiting for the stored NWI code as well as a started screen means the profile answer,
        // not only the locally stored wallet, has been taken in before the test inspects what was
        // started: PayU, or MPinSuccessActivity when the wallet pays all.
        Wait.until(() -> profileRead(gateway) && Screens.hasStarted(gateway));
        return gateway;
    }

    /** The gateway has read the installer's profile (the NWI code of the answer stored). */
    private static boolean profileRead(Activity gateway) {
        // The default is an empty string, so the check stays false until the profile answer's
        // nwi_code has been written to loginPreference.
        return "NWI2203".equals(gateway.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("nwi_code", ""));
    }

    /**
     * Type DO with an empty from is the cart order case; the quote and dues tests build their own
     * intents instead.
     */
    private static TVSCartConfirmationActivity cartConfirmation() {
        // As VehicleOrderTraceActivity opens it.
        return Robolectric.buildActivity(TVSCartConfirmationActivity.class, new Intent().putExtra("type", "DO").putExtra("from", "")).setup().get();
    }

    /** The PayU screen the gateway opened for the rest of the amount. */
    private static Intent payment(Activity gateway, String amount) {
        // Fails the test if the gateway started anything other than PayU, and pins the amount
        // string handed to PayU, which is the total less the wallet in the gateway's number
        // format, for example 2186.0.
        Intent payment = Screens.started(gateway);
        assertEquals(PayUBizMainActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(amount, payment.getStringExtra("amount"));
        return payment;
    }

    /** What PayU answers when the card was charged. */
    private static Intent paid(Intent payment, String amount) {
        // PayU's answer is a list of fields separated by &amp;; txnid copies the transaction_id
        // the gateway put on its PayU intent, and the tests expect that id back in the order or
        // receipt, while mihpayid is expected as payu_id.
        String result = "mihpayid=403993715521937280&amp;mode=CC&amp;status=success&amp;unmappedstatus=captured&amp;txnid="
                + payment.getStringExtra("transaction_id") + "&amp;net_amount_debit=" + amount
                + "&amp;email=murugan.tyres@example.com&amp;phone=9123456780&amp;payment_source=payu&amp;bank_ref_num=8761234509&amp;"
                + "cardnum=512345XXXXXX2346&amp;name_on_card=Murugan&amp;";
        // isSuccess Yes alone does not make the payment count: declinedCardPlacesNoOrder sends the
        // same flag with status=failure and expects no order.
        return new Intent().putExtra("isSuccess", "Yes").putExtra("result", result);
    }

    @Test
    public void orderPaidPartlyByCardIsPlaced() throws Exception {
        // A cart of 2686.00 against a wallet of 500, so 2686.00 - 500 = 2186.0 must go to PayU.
        orderFromTheCart();
        wallet(backend, "500");
        MainActivityOrders gateway = gatewayFrom(cartConfirmation(), backend);

        Intent payment = payment(gateway, "2186.0");
        // Delivers the result as if PayU had finished with RESULT_OK; the order request is sent
        // after it, so the test waits for that request before reading it.
        shadowOf(gateway).receiveResult(payment, Activity.RESULT_OK, paid(payment, "2186.00"));
        Wait.until(() -> !backend.requestsTo("mytvs/order/new/confirm").isEmpty());

        // wallet_money and bank_money split the 2686.0 total as 500.0 + 2186.0, the payment block
        // carries the PayU ids and amount, and the items follow the cart rows, BP-4410 first as
        // inserted first.
        JSONObject order = new JSONObject(backend.requestsTo("mytvs/order/new/confirm").get(0).getBody().readUtf8());
        assertEquals("DO", order.getString("order_type"));
        assertEquals("500.0", order.getString("wallet_money"));
        assertEquals("2186.0", order.getString("bank_money"));
        assertEquals("yes", order.getString("payment_gateway"));
        assertEquals(payment.getStringExtra("transaction_id"), order.getJSONObject("payment").getString("txnid"));
        assertEquals("403993715521937280", order.getJSONObject("payment").getString("payu_id"));
        assertEquals(2186.0, order.getJSONObject("payment").getDouble("amount"), 0.001);
        assertEquals("BP-4410", order.getJSONArray("item").getJSONObject(0).getString("part_id"));
        MPinSuccessActivity done = Screens.next(gateway, MPinSuccessActivity.class);
        assertTrue(Screens.shows(done, "Order Placed Successfully"));
        // A placed order empties the cart table; the failure tests below check that both rows are
        // still there.
        assertEquals(0, new DBHelper(gateway).getCartDetailsMyTvs().getCount());
    }

    @Test
    public void quotePaidByCardIsOrdered() throws Exception {
        // What TVSQuoteConfirmationActivity stored and sends for a priced quote of one part.
        employee.edit().putString("amount", "640.0").putString("quantity", "1").putString("orderId", "ORD-3301")
                .putString("estimate_no", "EST-5530").commit();
        // The quote part's op_id 7102 is expected back as the item id in the order; the list
        // travels as a Serializable inside the BUNDLE extra.
        TVSStatusModelDetail part = new TVSStatusModelDetail();
        part.setSend_part_id("P-77410A");
        part.setOp_id("7102");
        part.setQty("1");
        part.setAmount2("640.0");
        ArrayList<TVSStatusModelDetail> parts = new ArrayList<>(Collections.singletonList(part));
        Bundle args = new Bundle();
        args.putSerializable("arraylist", parts);
        // Opened directly with act QO and from new, with the whole 640.0 as amount.
        Intent quote = new Intent(RuntimeEnvironment.getApplication(), MainActivityOrders.class).putExtra("act", "QO")
                .putExtra("result", "success").putExtra("from", "new").putExtra("BUNDLE", args).putExtra("amount", "640.0");
        // An empty wallet: wallet_type is sent as false and all 640.0 goes to PayU.
        wallet(backend, "0");
        MainActivityOrders gateway = Robolectric.buildActivity(MainActivityOrders.class, quote).setup().get();
        Wait.until(() -> profileRead(gateway) && Screens.hasStarted(gateway));

        Intent payment = payment(gateway, "640.0");
        shadowOf(gateway).receiveResult(payment, Activity.RESULT_OK, paid(payment, "640.00"));
        Wait.until(() -> !backend.requestsTo("mytvs/order/new/confirm").isEmpty());

        JSONObject order = new JSONObject(backend.requestsTo("mytvs/order/new/confirm").get(0).getBody().readUtf8());
        assertEquals("QO", order.getString("order_type"));
        assertEquals("false", order.getString("wallet_type"));
        assertEquals("640.0", order.getString("bank_money"));
        assertEquals("EST-5530", order.getString("estimate_no"));
        // created_by is the nwi_code from the profile answer, and for a quote the PayU transaction
        // id is expected as payzappid.
        assertEquals("NWI2203", order.getString("created_by"));
        assertEquals(payment.getStringExtra("transaction_id"), order.getString("payzappid"));
        assertEquals("7102", order.getJSONArray("item").getJSONObject(0).getString("id"));
        MPinSuccessActivity done = Screens.next(gateway, MPinSuccessActivity.class);
        assertTrue(Screens.shows(done, "Order Placed Successfully"));
    }

    @Test
    public void duesPaidPartlyByCardGetAReceipt() throws Exception {
        employee.edit().putString("amount", "1820.00").commit();
        ArrayList<DuesListModel> dues = new ArrayList<>();
        // Each row is invoice, amount and ticked; INV-1004 is not ticked, so 640.00 + 1180.00 =
        // 1820.00 matches the stored amount, and the receipt is expected to list two invoices.
        String[][] rows = {{"INV-0999", "640.00", "1"}, {"INV-1003", "1180.00", "1"}, {"INV-1004", "2400.00", "0"}};
        for (String[] row : rows) {
            DuesListModel due = new DuesListModel();
            due.setInvoice_no(row[0]);
            due.setDate("2024-06-04");
            due.setAmount(row[1]);
            due.setChecked(row[2]);
            dues.add(due);
        }
        // A wallet of 800 against 1820.00 leaves 1020.0 for PayU.
        wallet(backend, "800");
        // As the wallet screen forwards the dues ticked on TVSDuesListActivity.
        TVSCartConfirmationActivity confirmation = Robolectric.buildActivity(TVSCartConfirmationActivity.class, new Intent()
                .putExtra("type", "dues").putExtra("from", "dues").putParcelableArrayListExtra("array", dues)).setup().get();
        MainActivityOrders gateway = gatewayFrom(confirmation, backend);

        Intent payment = payment(gateway, "1020.0");
        shadowOf(gateway).receiveResult(payment, Activity.RESULT_OK, paid(payment, "1020.00"));
        Wait.until(() -> !backend.requestsTo("mytvs/dues/receipt").isEmpty());

        JSONObject receipt = new JSONObject(backend.requestsTo("mytvs/dues/receipt").get(0).getBody().readUtf8());
        assertEquals(800.0, receipt.getDouble("wallet_used"), 0.001);
        assertEquals(1020.0, receipt.getDouble("gateway_amount"), 0.001);
        assertEquals("yes", receipt.getString("payment_gateway"));
        assertEquals("Payment Gateway", receipt.getString("payment_mode"));
        assertEquals(payment.getStringExtra("transaction_id"), receipt.getString("RRN"));
        assertEquals(2, receipt.getJSONObject("invoice_details").getJSONArray("invoice_list").length());
        // total_amount is expected as the string 1820, without the decimals of the stored 1820.00.
        assertEquals("1820", receipt.getJSONObject("invoice_details").getString("total_amount"));
        MPinSuccessActivity done = Screens.next(gateway, MPinSuccessActivity.class);
        assertTrue(Screens.shows(done, "Payment Successful"));
    }

    @Test
    public void walletCoveringTheOrderSkipsThePaymentScreen() throws Exception {
        orderFromTheCart();
        // 3000 is more than the 2686.00 total, so there is no PayU step: the order is sent during
        // gatewayFrom and the next screen is MPinSuccessActivity.
        wallet(backend, "3000");
        MainActivityOrders gateway = gatewayFrom(cartConfirmation(), backend);

        JSONObject order = new JSONObject(backend.requestsTo("mytvs/order/new/confirm").get(0).getBody().readUtf8());
        // wallet_type true with payment_gateway no marks an order paid from the wallet alone, all
        // 2686.0 of it, with 0.0 from the bank.
        assertTrue(order.getBoolean("wallet_type"));
        assertEquals("no", order.getString("payment_gateway"));
        assertEquals("2686.0", order.getString("wallet_money"));
        assertEquals("0.0", order.getString("bank_money"));
        assertEquals(MPinSuccessActivity.class.getName(), Screens.started(gateway).getComponent().getClassName());
    }

    @Test
    public void orderWithLocationOffIsPlaced() throws Exception {
        // With the location permissions denied the order still goes through, and latitude is sent
        // as an empty string.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        orderFromTheCart();
        wallet(backend, "3000");
        MainActivityOrders gateway = gatewayFrom(cartConfirmation(), backend);

        JSONObject order = new JSONObject(backend.requestsTo("mytvs/order/new/confirm").get(0).getBody().readUtf8());
        assertEquals("", order.getString("latitude"));
        assertTrue(Screens.shows(Screens.next(gateway, MPinSuccessActivity.class), "Order Placed Successfully"));
    }

    /** As TVSCartConfirmationActivity opens it for one due of 1820.00, with the bank's share worked out before a top-up. */
    private MainActivityOrders duesOf1820(String bankShare) {
        // The amount extra is the bank's share the caller worked out, while the profile's wallet
        // decides what the gateway does; walletToppedUpMeanwhilePaysTheDues passes 1020.0 (1820
        // less an 800 wallet) but answers the profile with 2000.
        employee.edit().putString("amount", "1820.00").commit();
        DuesListModel due = new DuesListModel();
        due.setInvoice_no("INV-1003");
        due.setDate("2024-06-04");
        due.setAmount("1820.00");
        due.setChecked("1");
        return Robolectric.buildActivity(MainActivityOrders.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityOrders.class)
                .putExtra("act", "dues").putExtra("result", "success").putExtra("amount", bankShare).putExtra("from", "dues")
                .putParcelableArrayListExtra("array", new ArrayList<>(Collections.singletonList(due)))).setup().get();
    }

    @Test
    public void walletToppedUpMeanwhilePaysTheDues() throws Exception {
        wallet(backend, "2000");
        // With 2000 in the wallet the 1820.00 due is paid wholly from it without PayU, and the
        // stored wallet drops to 2000 - 1820 = 180.0.
        MainActivityOrders gateway = duesOf1820("1020.0");
        Wait.until(() -> profileRead(gateway) && Screens.hasStarted(gateway));

        JSONObject receipt = new JSONObject(backend.requestsTo("mytvs/dues/receipt").get(0).getBody().readUtf8());
        assertEquals("no", receipt.getString("payment_gateway"));
        assertEquals(1820.0, receipt.getDouble("wallet_used"), 0.001);
        assertTrue(Screens.shows(Screens.next(gateway, MPinSuccessActivity.class), "Payment Successful"));
        assertEquals("180.0", employee.getString("walletamt", ""));
    }

    @Test
    public void refusedReceiptEndsTheSession() throws Exception {
        wallet(backend, "2000");
        // The receipt call is refused with 401, and the test expects the gateway to end the
        // session and open LoginActivity.
        backend.answer("mytvs/dues/receipt", 401, "{\"error\": \"Unauthenticated.\"}");
        // Bank share 0.0, since the 2000 wallet covers the 1820.00 due, so the receipt is sent
        // without PayU.
        MainActivityOrders gateway = duesOf1820("0.0");
        Wait.until(() -> Screens.hasStarted(gateway, LoginActivity.class));

        assertNull(employee.getString("token", null));
    }

    @Test
    public void paidTopUpTheServerRefusesShowsItFailed() throws Exception {
        wallet(backend, "500");
        // topup answers success false after a card payment that went through, so the screen must
        // say Request Failed.
        backend.answer("mytvs/topup", 200, "{\"success\": false}");
        // act topup with amount 1000 and a 500 wallet still sends the full 1000 to PayU, as the
        // payment check below expects.
        MainActivityOrders gateway = Robolectric.buildActivity(MainActivityOrders.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityOrders.class)
                .putExtra("act", "topup").putExtra("amount", "1000")).setup().get();

        Intent payment = payment(gateway, "1000");
        shadowOf(gateway).receiveResult(payment, Activity.RESULT_OK, paid(payment, "1000.00"));

        assertTrue(Screens.shows(Screens.next(gateway, MPinSuccessActivity.class), "Request Failed"));
    }

    @Test
    public void unpaidPaymentPlacesNoOrder() throws Exception {
        orderFromTheCart();
        wallet(backend, "500");
        MainActivityOrders gateway = gatewayFrom(cartConfirmation(), backend);

        // PayU's screen, left without paying.
        Intent payment = payment(gateway, "2186.0");
        // A PayUBizMainActivity is built from the gateway's own intent and finished without
        // paying; its result code and data are handed back unchanged, so the gateway sees what
        // PayU returns when left.
        Activity payU = Robolectric.buildActivity(PayUBizMainActivity.class, payment).setup().get();
        payU.finish();
        shadowOf(gateway).receiveResult(payment, shadowOf(payU).getResultCode(), shadowOf(payU).getResultIntent());

        MPinSuccessActivity failed = Screens.next(gateway, MPinSuccessActivity.class);
        assertTrue(Screens.shows(failed, "Payment Failed"));
        // After a failed payment the gateway finishes itself, no order request goes out and both
        // cart rows remain.
        assertTrue(gateway.isFinishing());
        assertTrue(backend.requestsTo("mytvs/order/new/confirm").isEmpty());
        assertEquals(2, new DBHelper(gateway).getCartDetailsMyTvs().getCount());
    }

    @Test
    public void declinedCardPlacesNoOrder() throws Exception {
        orderFromTheCart();
        wallet(backend, "500");
        MainActivityOrders gateway = gatewayFrom(cartConfirmation(), backend);

        Intent payment = payment(gateway, "2186.0");
        // status=failure arrives with RESULT_OK and isSuccess Yes, so the status inside the result
        // is what must stop the order.
        String declined = "mihpayid=403993715521937290&amp;mode=CC&amp;status=failure&amp;unmappedstatus=failed&amp;txnid="
                + payment.getStringExtra("transaction_id") + "&amp;error_Message=Card declined by the bank&amp;";
        shadowOf(gateway).receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("isSuccess", "Yes").putExtra("result", declined));
        // Lets pending work run, so that a second screen or a late order request would show up
        // before the checks.
        Wait.settle();

        MPinSuccessActivity failed = Screens.next(gateway, MPinSuccessActivity.class);
        assertTrue(Screens.shows(failed, "Payment Failed"));
        assertTrue(backend.requestsTo("mytvs/order/new/confirm").isEmpty());
        // Screens.next took the failure screen, so no further started screen may remain.
        assertNull("one failure screen, not two", Screens.started(gateway));
        assertEquals(2, new DBHelper(gateway).getCartDetailsMyTvs().getCount());
    }

    @Test
    public void refusedProfileEndsTheSession() throws Exception {
        orderFromTheCart();
        // walletamt is set directly, not through wallet(), because the profile answer here is a
        // 401.
        employee.edit().putString("walletamt", "500").commit();
        backend.answer("mytvs/profile", 401, "{\"success\": false, \"message\": \"Unauthenticated.\"}");
        // As TVSCartConfirmationActivity opens it for the bank's share.
        MainActivityOrders gateway = Robolectric.buildActivity(MainActivityOrders.class, new Intent(RuntimeEnvironment.getApplication(), MainActivityOrders.class)
                .putExtra("act", "DO").putExtra("result", "success").putExtra("amount", "2186.0").putExtra("from", "neww")).setup().get();
        Wait.until(() -> Screens.hasStarted(gateway, LoginActivity.class));

        assertEquals(LoginActivity.class.getName(), Screens.started(gateway).getComponent().getClassName());
        assertNull(employee.getString("token", null));
        // A refused profile clears both the token and the stored wallet, besides opening
        // LoginActivity.
        assertFalse(employee.contains("walletamt"));
    }
}
