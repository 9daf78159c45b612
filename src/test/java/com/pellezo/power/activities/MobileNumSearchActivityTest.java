/*
 * Tests the field staff's customer search across several from values. setUp signs in staff;
 * search() opens the screen with a from extra, waits for its opening progress dialog to close,
 * types the text and presses submit. The screen that follows depends on the customer_details
 * answer and on from. One match opens CustomerViewActivity and stores the customer in
 * customerPreference. Several matches open SearchResultCustomerActivity. No match either offers to
 * add the customer or starts enrollment. The coupon flow searches wpo/customers/search instead.
 * Helpers from PlanningTests read request fields and follow started intents.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.CustomerInfoModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.follow;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.only;
import static com.pellezo.power.activities.PlanningTests.open;
import static com.pellezo.power.activities.PlanningTests.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer search of field staff (DashboardAct's "Visit", "New Order", "QR Coupon
 * Redemption" ..., ProfileAct's "Enrollment"): find a customer and carry on the task for them.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileNumSearchActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // Every test runs as field staff.
        Session.staff();
    }

    private static MobileNumSearchActivity search(String from, String text) throws InterruptedException {
        MobileNumSearchActivity activity = open(MobileNumSearchActivity.class, new Intent().putExtra("from", from));
        // Waits until the screen has made its progress dialog and closed it again, so the search
        // is submitted only after the screen's opening load.
        Wait.until(() -> activity.progressDialog != null && !activity.progressDialog.isShowing());
        ((EditText) activity.findViewById(R.id.et)).setText(text);
        activity.findViewById(R.id.btn_submit).performClick();
        return activity;
    }

    private static SharedPreferences customer() {
        // The chosen customer is stored in this preference file, which the tests read back.
        return RuntimeEnvironment.getApplication().getSharedPreferences("customerPreference", Context.MODE_PRIVATE);
    }

    @Test
    public void theOneCustomerFoundIsViewedAndTheVisitGoesOn() throws Exception {
        MobileNumSearchActivity activity = search("Visit", "9840012345");

        Intent view = next(activity);
        assertEquals(CustomerViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("Visit", view.getStringExtra("from"));
        // The number searched for goes to the server as the cus_details field.
        assertEquals("9840012345", field(only(backend, "wpo/customer_details"), "cus_details"));
        assertEquals("C20311", customer().getString("customer_code", ""));
        // The answer's data_arrear_id chn is stored as company_area_id, and the customer view
        // shows it upper-cased after the code, as C20311 / CHN.
        assertEquals("chn", customer().getString("company_area_id", ""));

        CustomerViewActivity customerView = follow(view);
        // The view loads a company id first; its dialog must close before its fields are read and
        // continue is pressed.
        Wait.until(() -> backend.requestsTo("wpo/get/company-id").size() >= 1 && !customerView.progressDialog.isShowing());
        assertEquals("Sri Murugan Auto Spares", ((TextView) customerView.findViewById(R.id.tv_name1)).getText().toString());
        assertEquals("C20311 / CHN", ((TextView) customerView.findViewById(R.id.tv_cust_id)).getText().toString());
        customerView.findViewById(R.id.act_so_customer_info_bt_continue).performClick();

        // Continue leads to the visit reasons and keeps the from value Visit.
        Intent reason = shadowOf(customerView).getNextStartedActivity();
        assertEquals(VisitReasonActivity.class.getName(), reason.getComponent().getClassName());
        assertEquals("Visit", reason.getStringExtra("from"));
    }

    @Test
    public void severalCustomersAreListedToChooseFrom() throws Exception {
        // Two matches send the search to a result list instead of straight to one customer.
        backend.answer("wpo/customer_details", 200, "{\"success\": true, \"customer\": ["
                + "{\"id\": 4102, \"customer_code\": \"C20311\", \"customer_name\": \"Sri Murugan Auto Spares\", \"mobile_number\": \"9840012345\", \"pincode\": \"600026\", \"data_arrear_id\": \"chn\"},"
                + "{\"id\": 4177, \"customer_code\": \"C20348\", \"customer_name\": \"Murugan Motors\", \"mobile_number\": \"9840098765\", \"pincode\": \"600032\", \"data_arrear_id\": \"chn\"}]}");
        MobileNumSearchActivity activity = search("new", "Murugan");

        Intent results = next(activity);
        assertEquals(SearchResultCustomerActivity.class.getName(), results.getComponent().getClassName());
        SearchResultCustomerActivity list = follow(results);
        Wait.until(() -> ((TextView) list.findViewById(R.id.activity_tv_bal)).getText().length() > 0);
        assertEquals("2 Listing", ((TextView) list.findViewById(R.id.activity_tv_bal)).getText().toString());

        // Tapping the second row, position 1, stores that customer's code C20348 and pincode
        // 600032 before the view opens.
        tapInRow(list.findViewById(R.id.rv), 1, R.id.card_overall);

        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(CustomerViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("new", view.getStringExtra("from"));
        assertEquals("C20348", customer().getString("customer_code", ""));
        assertEquals("600032", customer().getString("pincode", ""));
    }

    @Test
    public void aSecondSearchListsOnlyItsOwnCustomers() throws Exception {
        String two = "{\"success\": true, \"customer\": [{\"customer_code\": \"C1\", \"customer_name\": \"A\"}, {\"customer_code\": \"C2\", \"customer_name\": \"B\"}]}";
        backend.answer("wpo/customer_details", 200, two);
        MobileNumSearchActivity activity = search("new", "Murugan");
        // Takes the first search's result screen, so the later next(activity) reads the one from
        // the repeated submit.
        next(activity);

        activity.findViewById(R.id.btn_submit).performClick();

        // Two again, not four: the second submit's list must hold only its own answer's customers.
        ArrayList<CustomerInfoModel> listed = next(activity).getParcelableArrayListExtra("arrayList");
        assertEquals(2, listed.size());
    }

    @Test
    public void anUnknownNumberOffersToAddTheCustomer() throws Exception {
        backend.answer("wpo/customer_details", 200, "{\"success\": false, \"error\": \"customer not found\"}");
        // The spaces around the number are trimmed: 9840077777 is what gets stored.
        MobileNumSearchActivity activity = search("New Receipt", " 9840077777 ");
        // A not-found answer shows a message panel on this screen rather than starting another.
        Wait.until(() -> activity.findViewById(R.id.activity_mpin_success_new_ui).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.add_new_customer), ((TextView) activity.findViewById(R.id.act_mpin_success_tv_message)).getText().toString());

        activity.findViewById(R.id.act_mpin_success_btn_login).performClick();

        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateCustomerActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("9840077777", customer().getString("mobile_number", ""));
    }

    @Test
    public void anUnknownCustomerIsEnrolledAsNew() throws Exception {
        backend.answer("wpo/customer_details", 200, "{\"success\": false, \"error\": \"customer not found\"}");
        // For enrollment the same not-found answer leads to enrolling the customer as new.
        MobileNumSearchActivity activity = search("enrollment", "9840077777");

        Intent enrol = next(activity);
        assertEquals(EnrollmentSearchResultActivity.class.getName(), enrol.getComponent().getClassName());
        EnrollmentSearchResultActivity kind = follow(enrol);
        // Choosing retailer passes Retailer as addCustomerAs and enrollment_new as from to the
        // details screen.
        kind.findViewById(R.id.rb_retailer).performClick();
        kind.findViewById(R.id.btn_submit).performClick();
        Intent details = shadowOf(kind).getNextStartedActivity();
        assertEquals(NewEnrollmentCustomerDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("enrollment_new", details.getStringExtra("from"));
        assertEquals("Retailer", details.getStringExtra("addCustomerAs"));
    }

    @Test
    public void aShortSearchIsRefusedWithoutAsking() throws Exception {
        // Trimmed, 984 has three digits, and the search needs more than three, so it is refused
        // without asking the server.
        MobileNumSearchActivity activity = search("Visit", " 984 ");
        // Runs pending main-thread work, so a request or screen started late would still be seen
        // by the checks below.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(backend.requestsTo("wpo/customer_details").isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(OrderingTests.shownTexts(activity).contains("Search string should be greater than 3 digit"));
    }

    @Test
    public void theQrCouponSearchAsksForRedeemingCustomers() throws Exception {
        // The coupon flow searches through wpo/customers/search, not customer_details.
        MobileNumSearchActivity activity = search("coupon_redemption", "Murugan");

        Intent results = next(activity);
        assertEquals(SearchResultCustomerActivity.class.getName(), results.getComponent().getClassName());
        // type_id 1001 is sent along with the typed text as search_string.
        assertEquals("1001", field(only(backend, "wpo/customers/search"), "type_id"));
        assertEquals("Murugan", field(only(backend, "wpo/customers/search"), "search_string"));
        // The matches are passed on as a parcelable list under arrayList.
        ArrayList<CustomerInfoModel> listed = results.getParcelableArrayListExtra("arrayList");
        assertEquals("C20311", listed.get(0).getCode());
    }

    @Test
    public void aViewedCustomerIsOfferedAgainAmongTheRecentOnes() throws Exception {
        MobileNumSearchActivity first = search("Visit", "9840012345");
        CustomerViewActivity customerView = follow(next(first));
        // Waits until the customer view has sent its company-id request before the search is
        // opened again.
        Wait.until(() -> backend.requestsTo("wpo/get/company-id").size() >= 1);

        // Opened anew with from credits, the search lists recently viewed customers in its
        // recycler.
        MobileNumSearchActivity again = open(MobileNumSearchActivity.class, new Intent().putExtra("from", "credits"));
        RecyclerView recent = again.findViewById(R.id.recycler);
        Wait.until(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() > 0);
        tapInRow(recent, 0, R.id.card_overall);

        Intent view = shadowOf(again).getNextStartedActivity();
        assertEquals(CustomerViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("credits", view.getStringExtra("from"));
        // Tapping the recent entry restores the customer's code and id 4102 and keeps the new from
        // value.
        assertEquals("C20311", customer().getString("customer_code", ""));
        assertEquals("4102", customer().getString("customer_id", ""));
    }
}
