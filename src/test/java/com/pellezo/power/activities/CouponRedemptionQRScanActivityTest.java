/*
 * Checks the QR redemption screen for a customer chosen earlier. setUp stores that customer's name
 * and id in customerPreference, and the launching intent supplies the customer code, so each
 * redeem request combines both sources with the employee code. DespatchTests.detect hands a
 * decoded value to the barcode processor. Each test then waits for the success or refusal label to
 * become visible before reading what was sent.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.only;
import static com.pellezo.power.activities.PlanningTests.open;
import static com.pellezo.power.activities.Screens.text;
import static org.junit.Assert.assertEquals;

/**
 * DashboardAct's "QR Coupon Redemption": coupons scanned for the customer chosen in the search
 * are redeemed one after another. The camera is Robolectric's; the barcode detector's processor
 * gets what the detector would hand it for a code it read.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponRedemptionQRScanActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Session.staff();
        // commit writes synchronously, so the name and id are stored before the activity reads
        // them when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putString("customer_name", "Sri Murugan Auto Spares").putString("customer_id", "4102").commit();
    }

    private static CouponRedemptionQRScanActivity scanner() {
        // CustomerViewActivity's "Continue" for from "coupon_redemption".
        return open(CouponRedemptionQRScanActivity.class, new Intent().putExtra("customer_code", "C20311"));
    }

    @Test
    public void aScannedCouponIsRedeemedForTheCustomer() throws Exception {
        CouponRedemptionQRScanActivity activity = scanner();
        // The header puts the name over the code on two lines.
        assertEquals("Sri Murugan Auto Spares\nC20311", text(activity, R.id.tv_code));

        // The spaces around the value test trimming: the request must carry the code without them.
        DespatchTests.detect(activity, " QRC-7788-2201 ");
        Wait.until(() -> activity.findViewById(R.id.tv_scan_success).getVisibility() == View.VISIBLE);

        RecordedRequest redeem = only(backend, "wpo/coupon/qr/redeem");
        assertEquals("QRC-7788-2201", field(redeem, "qr_id"));
        assertEquals("C20311", field(redeem, "customer_code"));
        assertEquals("4102", field(redeem, "customer_id"));
        // The expected employee code is read from the activity's own preference rather than
        // hard-coded, so it matches whatever the staff session stored.
        assertEquals(activity.employeePreference.getString("employee_code", ""), field(redeem, "employee_code"));
        assertEquals("Coupon Redeemed Successfully", text(activity, R.id.tv_scan_success));
        assertEquals("Coupons redeemed: 1", text(activity, R.id.tv_count));
    }

    @Test
    public void aRefusedCouponIsShownAndTheNextOneIsScannedAfterwards() throws Exception {
        // A 200 reply with success false is how the server refuses a coupon. Its message is what
        // the screen shows.
        backend.answer("wpo/coupon/qr/redeem", 200, "{\"success\": false, \"message\": \"Coupon already redeemed\"}");
        CouponRedemptionQRScanActivity activity = scanner();

        DespatchTests.detect(activity, "QRC-7788-2201");
        Wait.until(() -> activity.findViewById(R.id.tv_already_scanned).getVisibility() == View.VISIBLE);
        assertEquals("Coupon already redeemed", text(activity, R.id.tv_already_scanned));
        // After a refusal, the helper waits out the screen's pause and then scans QRC-7788-2202.
        // That code must arrive as the second redeem request, index 1.
        DespatchTests.scansAgainAfterThreeSeconds(activity, backend, "wpo/coupon/qr/redeem", "QRC-7788-2202");
        assertEquals("QRC-7788-2202", field(backend.requestsTo("wpo/coupon/qr/redeem").get(1), "qr_id"));
    }
}
