/*
 * Walks the new-sale flow across several screens: a mobile-number lookup, the customer form when
 * nothing matches, the customer view, the vehicle form, the sticker scanner, the readings screen
 * and finally the sale invoice request. Steps move on by following the intent the previous screen
 * started, so one test runs the activities in order while the Backend records the requests whose
 * form fields are checked at the end. Shorter tests cover validation in the lookup and the form,
 * and how the login's type and the retailer switch change the form.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.model.NewBatteryUserDetails;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.BatteryTests.from;
import static com.pellezo.power.activities.BatteryTests.inPopup;
import static com.pellezo.power.activities.BatteryTests.pick;
import static com.pellezo.power.activities.BatteryTests.popup;
import static com.pellezo.power.activities.BatteryTests.sent;
import static com.pellezo.power.activities.BatteryTests.string;
import static com.pellezo.power.activities.BatteryTests.told;
import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.follow;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Battery tab's "New Sale": the buyer found or created by mobile number, the vehicle, the
 * battery's sticker scanned, its readings taken and the sale invoice sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NewBatteryMobileNumberSearchTest {

    /**
     * A JUnit rule on an instance field, so a new Backend serves every test.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * A lookup reply with an empty sub_customers list, the not-found case that brings up the
     * add-number popup.
     */
    private static final String NO_SUB_CUSTOMER = "{\"success\": true, \"sub_customers\": []}";

    @Before
    public void setUp() {
        BatteryTests.logIn();
    }

    /** DashboardAct's start of the sale. */
    private static NewBatteryMobileNumberSearch search(String mobile) {
        // from builds the starting intent with the new-sale label.
        NewBatteryMobileNumberSearch activity = open(NewBatteryMobileNumberSearch.class, from(string(R.string.newsaleBattery)));
        // The activity's et_search and bt_done fields are used directly, and the done click
        // triggers the lookup.
        activity.et_search.setText(mobile);
        activity.bt_done.performClick();
        return activity;
    }

    /** The dealer's own record (CustomerViewActivity looks it up before it lets the sale go on). */
    static void dealerKnown(Backend backend) {
        // The dealer record comes from a SOAP reply with a single account row, and the company id
        // from a JSON endpoint; answer returns the Backend, so the second reply chains onto the
        // first.
        backend.answer("tvs/Service.asmx", 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<GetNewCustMasterDetails_Search_KIResponse xmlns=\"http://tempuri.org/\"><GetNewCustMasterDetails_Search_KIResult>"
                + "<Table><ACCOUNTNUM>C10045</ACCOUNTNUM><DATAAREAID>chn</DATAAREAID><INVENTLOCATION>WH-CHN</INVENTLOCATION><BLOCKED>0</BLOCKED></Table>"
                + "</GetNewCustMasterDetails_Search_KIResult></GetNewCustMasterDetails_Search_KIResponse></soap:Body></soap:Envelope>")
                .answer("wpo/get/company-id", 200, "{\"success\": true, \"company\": {\"id\": 1, \"name\": \"Chennai\"}}");
    }

    @Test
    public void aNewCustomerIsCreatedAndSoldABatteryForTheirVehicle() throws Exception {
        dealerKnown(backend);
        backend.answer("wpo/sub-customer/get", 200, NO_SUB_CUSTOMER);
        NewBatteryMobileNumberSearch search = search("9840012345");

        // Not found: the popup offers to add the number.
        RecordedRequest lookUp = sent(backend, "wpo/sub-customer/get");
        // The typed number is sent as search_key together with the logged-in customer_id.
        assertEquals("9840012345", field(lookUp, "search_key"));
        assertEquals("2101", field(lookUp, "customer_id"));
        // The popup appears only after the reply arrives, hence the wait.
        Wait.until(() -> popup() != null && popup().isShowing());
        assertEquals("9840012345", ((TextView) inPopup(R.id.tv_mobile_number)).getText().toString());
        // Add-new passes the number on to the customer form.
        inPopup(R.id.bt_add_new_addnew).performClick();

        // The customer form, prefilled with the number.
        NewBatteryUserCreation creation = follow(shadowOf(search).getNextStartedActivity());
        // The form's first field is prefilled with that number.
        assertEquals("9840012345", ((EditText) creation.findViewById(R.id.et_search1)).getText().toString());
        ((EditText) creation.findViewById(R.id.et_search2)).setText("Ravi Kumar");
        ((EditText) creation.findViewById(R.id.et_search3)).setText("12 Lake View Road, Mylapore");
        ((EditText) creation.findViewById(R.id.et_search4)).setText("600004");
        creation.findViewById(R.id.bt_success).performClick();

        CustomerViewActivity view = follow(shadowOf(creation).getNextStartedActivity());
        // The form finishes once the customer view starts, so back skips it.
        assertTrue(creation.isFinishing());
        // A customer made here is labelled a direct customer, and tv_Number shows the name.
        assertEquals(string(R.string.direct_customer), ((TextView) view.findViewById(R.id.tv_name1)).getText().toString());
        assertEquals("Ravi Kumar", ((TextView) view.findViewById(R.id.tv_Number)).getText().toString());
        // Continue is pressed only after the company-id request and once the progress dialog has
        // closed, which dealerKnown's replies allow.
        Wait.until(() -> !backend.requestsTo("wpo/get/company-id").isEmpty() && !view.progressDialog.isShowing());
        view.findViewById(R.id.act_so_customer_info_bt_continue).performClick();

        // The vehicle: make, model and year picked, the registration number typed.
        NewBatterySaleVehicleInformationActivity vehicle = follow(shadowOf(view).getNextStartedActivity());
        AutoCompleteTextView make = vehicle.findViewById(R.id.act1);
        AutoCompleteTextView model = vehicle.findViewById(R.id.act2);
        AutoCompleteTextView year = vehicle.findViewById(R.id.act4);
        Wait.until(() -> make.getAdapter() != null);
        // Picking the first make loads its models, and the wait covers that reply filling the
        // model box.
        pick(make, 0);
        Wait.until(() -> model.getAdapter() != null && model.getAdapter().getCount() > 0);
        // The first make's id, 11, is sent to fetch its models, and the first model, 211, then
        // fetches years; both ids appear again in the sale.
        assertEquals("11", field(sent(backend, "wpo/vehicle-model/get"), "vehicle_make_id"));
        pick(model, 0);
        Wait.until(() -> year.getAdapter() != null && year.getAdapter().getCount() > 0);
        assertEquals("211", field(sent(backend, "wpo/vehicle-model-year/get"), "vehicle_model_id"));
        pick(year, 0);
        ((EditText) vehicle.findViewById(R.id.et_search)).setText("TN09BX1234");
        vehicle.findViewById(R.id.bt_success).performClick();

        // The sticker read by the camera.
        NewBatteryQRActivity scan = follow(shadowOf(vehicle).getNextStartedActivity());
        // detect hands the scanner a decoded sticker, as the camera would.
        NewBatteryQRActivityTest.detect(scan, "QR-TVB-88101");
        RecordedRequest sticker = sent(backend, "wpo/sticker/scan-for-sale");
        // The sticker text is sent as encrypted_qr_code to check it for sale.
        assertEquals("QR-TVB-88101", field(sticker, "encrypted_qr_code"));

        // Its readings, and the sale.
        NewBatteryOCVActivity readings = follow(next(scan));
        // The battery from the scan reply is shown as its code, a slash, then its name.
        assertEquals("TVB-DIN65 / TVS Din 65 Ah", ((TextView) readings.findViewById(R.id.tv_battery_code)).getText().toString());
        // OCV option 1 and HRE option 0 are picked, which the sale sends as 12.6 V and Good.
        pick(readings.findViewById(R.id.act1), 1);
        pick(readings.findViewById(R.id.act2), 0);
        readings.findViewById(R.id.bt_success).performClick();

        RecordedRequest sale = sent(backend, "wpo/customer/sale-invoice/create");
        assertEquals("2101", field(sale, "customer_id"));
        assertEquals("Ravi Kumar", field(sale, "name"));
        assertEquals("9840012345", field(sale, "mobile_number"));
        assertEquals("600004", field(sale, "pincode"));
        assertEquals("TN09BX1234", field(sale, "vehicle_registration_number"));
        assertEquals("11", field(sale, "vehicle_make_id"));
        assertEquals("211", field(sale, "vehicle_model_id"));
        assertEquals("2019", field(sale, "vehicle_model_year"));
        // Items are indexed form fields, and items[0] is the single scanned battery.
        assertEquals("QR-TVB-88101", field(sale, "items[0][encrypted_qr_code]"));
        assertEquals("TVB-DIN65", field(sale, "items[0][battery_code]"));
        assertEquals("12.6 V", field(sale, "items[0][ocv]"));
        assertEquals("Good", field(sale, "items[0][hre]"));
        Intent done = next(readings);
        assertEquals(MPinSuccessActivity.class.getName(), done.getComponent().getClassName());
        // The invoice reply's message is passed on to the success screen.
        assertEquals("Sale invoice SI-5013 created", done.getStringExtra("message"));
    }

    @Test
    public void aKnownNumberOpensItsCustomer() throws Exception {
        // No lookup reply is overridden here, so the Backend's default reply is what finds
        // customer 7301.
        dealerKnown(backend);
        NewBatteryMobileNumberSearch search = search("9840012345");

        // A match skips the popup and opens the customer view directly with the found record.
        Intent customer = next(search);
        assertEquals(CustomerViewActivity.class.getName(), customer.getComponent().getClassName());
        assertEquals(string(R.string.newsaleBattery), customer.getStringExtra("from"));
        NewBatteryUserDetails user = customer.getParcelableExtra("user_details");
        assertEquals("7301", user.getCode());
        assertEquals("Ravi Kumar", user.getName());
        assertEquals("600004", user.getPincode());
        // Type 1 here, against type 2 for the retailer created below.
        assertEquals(1, user.getType());
        // No popup was ever created for the found number.
        assertNull(popup());
    }

    @Test
    public void onlyAMobileNumberIsLookedUp() throws Exception {
        // A five-digit number is refused before any lookup is made.
        NewBatteryMobileNumberSearch search = search("12345");

        told(search, "Enter a valid mobile number");
        assertTrue(backend.requestsTo("wpo/sub-customer/get").isEmpty());
    }

    @Test
    public void theCustomerFormRefusesAMissingNameOrABadPincode() throws Exception {
        NewBatteryUserCreation creation = open(NewBatteryUserCreation.class,
                from(string(R.string.newsaleBattery)).putExtra("mobile_number", "9840012345"));

        // With nothing entered, the name is the first field checked.
        creation.findViewById(R.id.bt_success).performClick();
        told(creation, "Enter a valid customer name");
        ((EditText) creation.findViewById(R.id.et_search2)).setText("Ravi Kumar");
        ((EditText) creation.findViewById(R.id.et_search4)).setText("0600");
        creation.findViewById(R.id.bt_success).performClick();
        told(creation, "Enter a valid pincode");
        assertNull(shadowOf(creation).getNextStartedActivity());
        assertFalse(creation.isFinishing());
    }

    @Test
    public void aLoginOfType1002AddsOnlyCustomers() throws Exception {
        // The login stores its user object through setCustomerPref.
        ActivityController<BaseActivity> login = Robolectric.buildActivity(BaseActivity.class).create();
        // The stored user has type_id 1002.
        login.get().setCustomerPref(new JSONObject().put("type_id", "1002"));
        // The helper activity is destroyed before the form opens, and the form's changed layout
        // shows it reads the preference written here.
        login.destroy();

        NewBatteryUserCreation creation = open(NewBatteryUserCreation.class,
                from(string(R.string.newsaleBattery)).putExtra("mobile_number", "9840012345"));

        // For this type both the retailer and the customer switches are hidden, while the name
        // field stays shown.
        assertFalse(creation.findViewById(R.id.cl_retail).isShown());
        assertFalse(creation.findViewById(R.id.cl_cus).isShown());
        assertTrue(creation.findViewById(R.id.et_search2).isShown());
    }

    @Test
    public void aNewRetailerKeepsItsShopAndItsOwnerApart() throws Exception {
        NewBatteryUserCreation creation = open(NewBatteryUserCreation.class,
                from(string(R.string.newsaleBattery)).putExtra("mobile_number", "9790054321"));

        creation.findViewById(R.id.cl_retail).performClick();
        // Running the queued main-looper tasks lets the switch to the retailer layout finish
        // before fields are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(string(R.string.retailer_information), ((TextView) creation.findViewById(R.id.tv_cus_info)).getText().toString());
        ((EditText) creation.findViewById(R.id.et_search_1)).setText("Sai Batteries");
        ((EditText) creation.findViewById(R.id.et_search_2)).setText("Senthil");
        ((EditText) creation.findViewById(R.id.et_search2)).setText("sai.batteries@example.com");
        ((EditText) creation.findViewById(R.id.et_search3)).setText("8 Bazaar Road, Tambaram");
        ((EditText) creation.findViewById(R.id.et_search4)).setText("600045");
        creation.findViewById(R.id.bt_success).performClick();

        Intent view = shadowOf(creation).getNextStartedActivity();
        assertEquals(CustomerViewActivity.class.getName(), view.getComponent().getClassName());
        NewBatteryUserDetails retailer = view.getParcelableExtra("user_details");
        // A retailer is type 2, keeping shop name and owner name in separate fields, with the
        // mobile taken from the extra.
        assertEquals(2, retailer.getType());
        assertEquals("Sai Batteries", retailer.getShopName());
        assertEquals("Senthil", retailer.getName());
        assertEquals("9790054321", retailer.getMobile());
        assertEquals("sai.batteries@example.com", retailer.getEmail());
    }
}
