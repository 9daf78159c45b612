/*
 * Follows a sale to a retailer from start to finish. It goes from the mobile search and the
 * customer view, where the number of batteries is entered, through one scan-and-readings round per
 * battery, to the confirm list and the single sale-invoice request. The scanner and readings
 * screens alternate until the count is reached, and only then does the confirm list open. Each
 * round registers its own scan-for-sale answer through sticker before detecting, so every battery
 * can carry a distinct sticker.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.model.NewBatteryDetails;
import com.pellezo.power.model.NewBatteryUserDetails;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.BatteryTests.from;
import static com.pellezo.power.activities.BatteryTests.pick;
import static com.pellezo.power.activities.Screens.row;
import static com.pellezo.power.activities.BatteryTests.sent;
import static com.pellezo.power.activities.BatteryTests.string;
import static com.pellezo.power.activities.Screens.text;
import static com.pellezo.power.activities.BatteryTests.told;
import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.follow;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "New Sale" to a retailer: the number of batteries given, each sticker scanned and read, the
 * list confirmed and one sale invoice sent for all of them.
 */
@RunWith(RobolectricTestRunner.class)
public class NewBatteryRetailersaleConfirmListActivityTest {

    /**
     * A new Backend rule is made for each test, so the answers set in one test do not reach the
     * others.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Lookup answer for a single retailer whose id 7288, type 1002 and shop name reappear as
     * sub_customer_id, type_id and shop_name in the invoice request.
     */
    private static final String RETAILER = "{\"success\": true, \"sub_customers\": [{\"id\": 7288, \"name\": \"Senthil\","
            + " \"shop_name\": \"Sai Batteries\", \"mobile_number\": \"9790054321\", \"type\": {\"id\": 1002, \"name\": \"Retailer\"},"
            + " \"address\": {\"address_line_1\": \"8 Bazaar Road, Tambaram\", \"email_id\": null, \"pincode\": \"600045\"}}]}";

    /**
     * Builds a scan-for-sale reply with one battery and one sticker, plus one OCV option ("12.6
     * V") and one HRE option ("Good"). For example, sticker("TVB-NS40", "QR-TVB-88102") accepts
     * that sticker as a TVB-NS40.
     */
    private static String sticker(String code, String qr) {
        return "{\"success\": true, \"battery_ninety_days_old\": 0, \"ocvs_list\": [{\"id\": 2, \"name\": \"12.6 V\"}],"
                + " \"hres_list\": [{\"id\": 1, \"name\": \"Good\"}], \"battery_info\": [{\"id\": 88102, \"code\": \"" + code + "\","
                + " \"name\": \"TVS NS40 35 Ah\"}], \"sticker_info\": [\"" + qr + "\"]}";
    }

    @Before
    public void setUp() {
        BatteryTests.logIn();
    }

    /** Scans the sticker on the screen and takes the battery's readings; returns the readings screen. */
    private static NewBatteryOCVActivity scanAndRead(Backend backend, NewBatteryQRActivity scan, String code, String qr) throws Exception {
        // The answer must be registered before detect, because detect issues the scan-for-sale
        // request immediately.
        backend.answer("wpo/sticker/scan-for-sale", 200, sticker(code, qr));
        NewBatteryQRActivityTest.detect(scan, qr);
        NewBatteryOCVActivity readings = follow(next(scan));
        // Each reading dropdown has only the one option given by sticker, so index 0 selects it.
        pick(readings.findViewById(R.id.act1), 0);
        pick(readings.findViewById(R.id.act2), 0);
        readings.findViewById(R.id.bt_success).performClick();
        return readings;
    }

    @Test
    public void aRetailerIsSoldTheBatteriesScannedOneByOne() throws Exception {
        NewBatteryMobileNumberSearchTest.dealerKnown(backend);
        backend.answer("wpo/sub-customer/get", 200, RETAILER);
        NewBatteryMobileNumberSearch search = open(NewBatteryMobileNumberSearch.class, from(string(R.string.newsaleBattery)));
        // The search screen's fields are reached directly as et_search and bt_done rather than by
        // view id.
        search.et_search.setText("9790054321");
        search.bt_done.performClick();

        CustomerViewActivity view = follow(next(search));
        assertEquals(string(R.string.retailer_), ((TextView) view.findViewById(R.id.tv_name1)).getText().toString());
        // The quantity field is checked only after the company-id request has gone and the
        // progress dialog has closed.
        Wait.until(() -> !backend.requestsTo("wpo/get/company-id").isEmpty() && !view.progressDialog.isShowing());
        assertEquals(View.VISIBLE, view.findViewById(R.id.et_search).getVisibility());
        ((EditText) view.findViewById(R.id.et_search)).setText("2");
        view.findViewById(R.id.act_so_customer_info_bt_continue).performClick();

        NewBatteryQRActivity first = follow(shadowOf(view).getNextStartedActivity());
        NewBatteryOCVActivity firstReadings = scanAndRead(backend, first, "TVB-NS40", "QR-TVB-88102");
        // The readings screen shows progress as the number done over the total entered, here 1/2.
        assertEquals(string(R.string.testing_output) + " 1/2", ((TextView) firstReadings.findViewById(R.id.tv1)).getText().toString());
        // Below the total, the readings screen starts another scanner, not the confirm list.
        NewBatteryQRActivity second = follow(shadowOf(firstReadings).getNextStartedActivity());
        NewBatteryOCVActivity secondReadings = scanAndRead(backend, second, "TVB-NS40", "QR-TVB-88103");
        assertEquals(string(R.string.testing_output) + " 2/2", ((TextView) secondReadings.findViewById(R.id.tv1)).getText().toString());

        // After the second readings, the count of 2 is reached and the confirm list opens.
        NewBatteryRetailersaleConfirmListActivity confirm = follow(shadowOf(secondReadings).getNextStartedActivity());
        assertEquals("2", ((TextView) confirm.findViewById(R.id.tv2)).getText().toString());
        RecyclerView batteries = confirm.findViewById(R.id.rv1);
        assertEquals(2, batteries.getAdapter().getItemCount());
        assertEquals("TVB-NS40", text(row(batteries, 1), R.id.tv_name));
        // Each row shows the HRE name and the OCV name joined with "/".
        assertEquals("Good/12.6 V", text(row(batteries, 1), R.id.tv_qty));
        confirm.findViewById(R.id.bt_confirm).performClick();

        RecordedRequest sale = sent(backend, "wpo/customer/sale-invoice/create");
        assertEquals("1002", field(sale, "type_id"));
        assertEquals("7288", field(sale, "sub_customer_id"));
        assertEquals("Sai Batteries", field(sale, "shop_name"));
        // Items are indexed in scan order, and items[2] being absent shows that exactly the two
        // scanned batteries were sent.
        assertEquals("QR-TVB-88102", field(sale, "items[0][encrypted_qr_code]"));
        assertEquals("QR-TVB-88103", field(sale, "items[1][encrypted_qr_code]"));
        assertEquals("12.6 V", field(sale, "items[1][ocv]"));
        assertNull(field(sale, "items[2][encrypted_qr_code]"));
        Intent done = next(confirm);
        // A successful invoice leads to MPinSuccessActivity.
        assertEquals(MPinSuccessActivity.class.getName(), done.getComponent().getClassName());
    }

    @Test
    public void aRetailerSaleNeedsTheNumberOfBatteries() throws Exception {
        NewBatteryMobileNumberSearchTest.dealerKnown(backend);
        NewBatteryUserDetails retailer = new NewBatteryUserDetails();
        retailer.setName("Senthil");
        retailer.setShopName("Sai Batteries");
        // The screen is opened directly with a type-2 buyer and no quantity typed, so continuing
        // is refused.
        retailer.setType(2);
        CustomerViewActivity view = open(CustomerViewActivity.class, from(string(R.string.newsaleBattery)).putExtra("user_details", retailer));
        Wait.until(() -> !backend.requestsTo("wpo/get/company-id").isEmpty() && !view.progressDialog.isShowing());

        view.findViewById(R.id.act_so_customer_info_bt_continue).performClick();
        told(view, "Kindly enter scan quantity");
        assertNull(shadowOf(view).getNextStartedActivity());
    }

    @Test
    public void aRefusedInvoiceShowsTheErrors() throws Exception {
        backend.answer("wpo/customer/sale-invoice/create", 200, "{\"success\": false, \"errors\": [\"Sticker QR-TVB-88102 already sold\"]}");
        NewBatteryUserDetails retailer = new NewBatteryUserDetails();
        retailer.setType(2);
        // The confirm list is built from the user_details extra alone, with a total of 1 and one
        // battery, so no scanning is needed to reach the invoice request.
        retailer.setTotal_count(1);
        NewBatteryDetails battery = new NewBatteryDetails();
        battery.setCode("TVB-NS40");
        ArrayList<NewBatteryDetails> batteries = new ArrayList<>();
        batteries.add(battery);
        retailer.setNewBatteryDetailsArrayList(batteries);
        NewBatteryRetailersaleConfirmListActivity confirm = open(NewBatteryRetailersaleConfirmListActivity.class,
                from(string(R.string.newsaleBattery)).putExtra("user_details", retailer));

        confirm.findViewById(R.id.bt_confirm).performClick();
        // The errors array of a refused invoice is shown as its raw JSON text.
        told(confirm, "[\"Sticker QR-TVB-88102 already sold\"]");
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // A refused invoice leaves the confirm screen open with nothing started, so the user can
        // retry.
        assertTrue(!confirm.isFinishing());
    }
}
