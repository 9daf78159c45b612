/*
 * Checks the readings screen for a scanned battery before sale. The screen needs an OCV and an HRE
 * picked from the battery's own lists, warns when the battery is flagged older than ninety days,
 * and sends the sale invoice. The scanned helper builds the hand-over the scanner would make, and
 * the tests pick from the two dropdowns, press the button and read toasts, the popup and the
 * Backend's requests.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.model.DropdownModel;
import com.pellezo.power.model.NewBatteryDetails;
import com.pellezo.power.model.NewBatteryUserDetails;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import static com.pellezo.power.activities.BatteryTests.inPopup;
import static com.pellezo.power.activities.BatteryTests.pick;
import static com.pellezo.power.activities.BatteryTests.popup;
import static com.pellezo.power.activities.BatteryTests.string;
import static com.pellezo.power.activities.BatteryTests.told;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scanned battery's readings (OCV and HRE) before it is sold. */
@RunWith(RobolectricTestRunner.class)
public class NewBatteryOCVActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        BatteryTests.logIn();
    }

    /**
     * Option ids start at 1 in input order, so readings("12.4 V", "12.6 V") gives ids 1 and 2, and
     * a pick index is the id minus one.
     */
    private static ArrayList<DropdownModel> readings(String... names) {
        ArrayList<DropdownModel> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            DropdownModel model = new DropdownModel();
            model.setId(i + 1);
            model.setValue(names[i]);
            list.add(model);
        }
        return list;
    }

    /** The scanner's hand-over of a direct customer's scanned battery (ninetyDaysOld as the server says). */
    private static NewBatteryOCVActivity scanned(int ninetyDaysOld) {
        NewBatteryDetails battery = new NewBatteryDetails();
        battery.setCode("TVB-DIN65");
        battery.setName("TVS Din 65 Ah");
        battery.setBattery_ninety_days_old(ninetyDaysOld);
        // The battery carries its own OCV and HRE choice lists, which feed the two dropdowns.
        battery.setOcvs_list(readings("12.4 V", "12.6 V"));
        battery.setHres_list(readings("Good", "Weak"));
        ArrayList<NewBatteryDetails> batteries = new ArrayList<>();
        batteries.add(battery);
        ArrayList<String> qr = new ArrayList<>();
        qr.add("QR-TVB-88101");
        NewBatteryUserDetails customer = new NewBatteryUserDetails();
        customer.setName("Ravi Kumar");
        customer.setMobile("9840012345");
        // Extras describe one battery of one: loop off, position 1 and count 1, with the sticker
        // list kept parallel to the battery list.
        return open(NewBatteryOCVActivity.class, new Intent().putExtra("from", string(R.string.newsaleBattery))
                .putExtra("user_details", customer).putExtra("qrCode", qr).putExtra("batteryList", batteries)
                .putExtra("loop", false).putExtra("position", 1).putExtra("count", 1));
    }

    @Test
    public void bothReadingsArePickedBeforeTheSale() throws Exception {
        NewBatteryOCVActivity activity = scanned(0);
        // Flag 0 shows the good-condition status and a confirm-sale button.
        assertEquals(string(R.string.good_condition_to_sale), ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(string(R.string.confirm_sale), ((TextView) activity.findViewById(R.id.bt_success)).getText().toString());

        activity.findViewById(R.id.bt_success).performClick();
        // OCV is checked before HRE, so an empty form reports OCV first.
        told(activity, "Kindly select ocv from dropdown");
        pick(activity.findViewById(R.id.act1), 0);
        activity.findViewById(R.id.bt_success).performClick();
        told(activity, "Kindly select hre from dropdown");
        // With either reading missing, no invoice request goes out.
        assertTrue(backend.requestsTo("wpo/customer/sale-invoice/create").isEmpty());
    }

    @Test
    public void aBatteryOlderThanNinetyDaysIsSoldOnlyWhenConfirmedCharged() throws Exception {
        NewBatteryOCVActivity activity = scanned(1);
        // The warning popup shows after a delay, and advancing the main looper by 800 ms lets it
        // appear.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        assertEquals(string(R.string.bad_condition_to_sale), ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        assertTrue(popup().isShowing());
        assertEquals(string(R.string.more_than_ninty_days), ((TextView) inPopup(R.id.tv_pop2_tv1)).getText().toString());
        // "Yes": the popup goes and the readings can be taken.
        inPopup(R.id.bt_popup2_bt2).performClick();
        assertFalse(popup().isShowing());
        assertFalse(activity.isFinishing());

        // A second screen is opened for the No case, and popup() then reaches that screen's popup.
        NewBatteryOCVActivity refused = scanned(1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // "No": the battery is not sold; back to the scanner.
        inPopup(R.id.bt_popup2_bt1).performClick();
        assertTrue(refused.isFinishing());
        // No finishes the screen without starting another one.
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void aRefusedSaleShowsTheMessageAndStays() throws Exception {
        // A failed invoice reply that carries a message.
        backend.answer("wpo/customer/sale-invoice/create", 200, "{\"success\": false, \"message\": \"Battery not in your stock\"}");
        NewBatteryOCVActivity activity = scanned(0);

        pick(activity.findViewById(R.id.act1), 1);
        pick(activity.findViewById(R.id.act2), 1);
        activity.findViewById(R.id.bt_success).performClick();

        // The message is shown and the screen neither moves on nor closes, so the readings can be
        // picked again and resent.
        told(activity, "Battery not in your stock");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
