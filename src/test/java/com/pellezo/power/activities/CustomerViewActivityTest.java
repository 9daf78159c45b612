/*
 * Tests `CustomerViewActivity` for a staff session, with the customer picked by the mobile-number
 * search stored in `customerPreference`. On open the screen asks `tvs/Service.asmx` for the
 * customer's master record. `wpo/get/company-id` is only requested when that record is not
 * blocked, and the screen closes with the `NOT_AUTHORISED` toast when either check fails. `view`
 * opens the screen and waits for these checks; "Continue" then routes by the `from` extra. The
 * `coupon_redemption` task goes straight to the scanner and sends no SOAP request.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.only;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer found by the search, and where "Continue" carries each task on. */
@RunWith(RobolectricTestRunner.class)
public class CustomerViewActivityTest {

    /**
     * Both the blocked-customer and the unknown-company refusals show this exact toast.
     */
    private static final String NOT_AUTHORISED = "Not authorised to continue this action - Kindly contact support team";

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // The customer details below are read from preferences by the screen when it opens.
        Session.staff();
        // MobileNumSearchActivity's one hit.
        RuntimeEnvironment.getApplication().getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putString("customer_code", "C20311").putString("customer_name", "Sri Murugan Auto Spares")
                .putString("mobile_number", "9840012345").putString("address1", "12 Arcot Road, Vadapalani")
                .putString("email_id", "murugan.spares@example.com").putString("company_area_id", "chn")
                .putString("customer_id", "4102").commit();
    }

    /**
     * Requests build up over the whole test, and the routing test opens the screen once per task.
     * The count is taken before opening, so the wait sees this opening's own company-id request,
     * then the dialog closing.
     */
    private CustomerViewActivity view(String from) throws InterruptedException {
        int asked = backend.requestsTo("wpo/get/company-id").size();
        CustomerViewActivity activity = open(CustomerViewActivity.class, new Intent().putExtra("from", from));
        Wait.until(() -> backend.requestsTo("wpo/get/company-id").size() > asked && !activity.progressDialog.isShowing());
        return activity;
    }

    @Test
    public void continueCarriesEachTaskOnToItsScreen() throws Exception {
        // Insertion order keeps the tasks in a fixed sequence. The task key is the assertion
        // message, so a wrong route names its task.
        Map<String, Class<?>> tasks = new LinkedHashMap<>();
        tasks.put("new", NewOrderBrandsActivity.class);
        tasks.put("New Receipt", PaymentForSalesActivity.class);
        tasks.put("Visit", VisitReasonActivity.class);
        tasks.put("credits", ActAccount.class);
        tasks.put("feedback", FeedBackAct.class);
        tasks.put("enrollment", NewEnrollmentCustomerDetailsActivity.class);
        tasks.put("Brochures", NewCustomerBrouchersListActivity.class);
        tasks.put("coupon_collection", CouponCollectionActivity.class);
        tasks.put("Enquiry Form", NewMyTvsRequestQuoteFormActivity.class);
        for (Map.Entry<String, Class<?>> task : tasks.entrySet()) {
            CustomerViewActivity activity = view(task.getKey());
            activity.findViewById(R.id.act_so_customer_info_bt_continue).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(task.getKey(), task.getValue().getName(), next.getComponent().getClassName());
        }
        // The first SOAP request carries the customer's account number and company area from
        // preferences.
        assertEquals("C20311", soapValue("ACCOUNTNUM"));
        assertEquals("chn", soapValue("DATAAREAID"));
    }

    /**
     * Clones the body so reading it does not empty the recorded request. The greedy leading `.*`
     * makes the regex take the last element with that name, so `<ACCOUNTNUM>C20311</ACCOUNTNUM>`
     * yields "C20311". With no match, the whole body comes back unchanged.
     */
    private String soapValue(String name) {
        String body = backend.requestsTo("tvs/Service.asmx").get(0).getBody().clone().readUtf8();
        return body.replaceAll("(?s).*<" + name + "[^>]*>([^<]*)</" + name + ">.*", "$1");
    }

    @Test
    public void theQrCouponGoesStraightToTheScannerForTheCustomer() throws Exception {
        // No wait is needed: this task does not depend on the lookups before "Continue" works.
        CustomerViewActivity activity = open(CustomerViewActivity.class, new Intent().putExtra("from", "coupon_redemption"));

        activity.findViewById(R.id.act_so_customer_info_bt_continue).performClick();

        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponRedemptionQRScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("C20311", scan.getStringExtra("customer_code"));
        // Nothing is sent to `tvs/Service.asmx` for this task.
        assertTrue(backend.requestsTo("tvs/Service.asmx").isEmpty());
    }

    @Test
    public void aBlockedCustomerIsNotServed() throws Exception {
        // A master record with `BLOCKED` set to 1 makes the screen refuse and close before asking
        // for the company id.
        backend.answer("tvs/Service.asmx", 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<GetNewCustMasterDetails_Search_KIResponse xmlns=\"http://tempuri.org/\"><GetNewCustMasterDetails_Search_KIResult>"
                + "<Table><ACCOUNTNUM>C20311</ACCOUNTNUM><DATAAREAID>chn</DATAAREAID><INVENTLOCATION>WH-CHN</INVENTLOCATION><BLOCKED>1</BLOCKED></Table>"
                + "</GetNewCustMasterDetails_Search_KIResult></GetNewCustMasterDetails_Search_KIResponse></soap:Body></soap:Envelope>");
        CustomerViewActivity activity = open(CustomerViewActivity.class, new Intent().putExtra("from", "new"));
        Wait.until(() -> NOT_AUTHORISED.equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(activity.isFinishing());
        assertTrue(backend.requestsTo("wpo/get/company-id").isEmpty());
    }

    @Test
    public void aCustomerOfNoKnownCompanyIsNotServed() throws Exception {
        // With `success` false the screen refuses, closes and starts nothing.
        backend.answer("wpo/get/company-id", 200, "{\"success\": false}");
        CustomerViewActivity activity = open(CustomerViewActivity.class, new Intent().putExtra("from", "new"));
        Wait.until(() -> NOT_AUTHORISED.equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(activity.isFinishing());
        // The company-id request sends the stored `company_area_id`, "chn", as `data_arrear_id`.
        assertEquals("chn", field(only(backend, "wpo/get/company-id"), "data_arrear_id"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
