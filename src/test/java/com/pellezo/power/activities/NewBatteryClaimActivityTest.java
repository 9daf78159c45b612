/*
 * Checks the screen shown once a claim is raised. It reads the used battery's usage from the
 * customer model in its extras and offers buttons to scan another battery or to finish. The raised
 * helper builds that customer with one battery and opens the screen with a message and a claim
 * model, the way the used battery's details screen hands over.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.widget.LinearLayout;

import com.pellezo.power.R;
import com.pellezo.power.model.NewBatteryDetails;
import com.pellezo.power.model.NewBatteryUserDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.pellezo.power.activities.BatteryTests.string;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The raised claim's screen: scan the next used battery, or done. */
@RunWith(RobolectricTestRunner.class)
public class NewBatteryClaimActivityTest {

    @Before
    public void setUp() {
        BatteryTests.logIn();
    }

    /** The used battery's details screen's hand-over after the claim was raised. */
    private static NewBatteryClaimActivity raised() {
        NewBatteryDetails battery = new NewBatteryDetails();
        battery.setCode("TVB-DIN65");
        battery.setName("TVS Din 65 Ah");
        // A usage of "1" is shown as "1 Day" after the usage label.
        battery.setUsageOfBattery("1");
        ArrayList<NewBatteryDetails> batteries = new ArrayList<>();
        batteries.add(battery);
        NewBatteryUserDetails customer = new NewBatteryUserDetails();
        customer.setNewBatteryDetailsArrayList(batteries);
        return open(NewBatteryClaimActivity.class, new Intent().putExtra("from", string(R.string.test_bench))
                .putExtra("fromName", string(R.string.old_battery_details)).putExtra("message", "Warranty claim WC-10021 initiated")
                .putExtra("user_model", customer).putExtra("list_model", NewBatteryTestBenchClaimActivityTest.claim("WC-10021", 1)));
    }

    @Test
    public void scanNextOpensANewClaimsScanner() {
        NewBatteryClaimActivity activity = raised();
        assertEquals(string(R.string.usage_of_battery_is) + " 1 Day", ((android.widget.TextView) activity.findViewById(R.id.lable2_value)).getText().toString());

        // Child 1 of linear1 is the scan-next button, and child 2 is done.
        Screens.tap(((LinearLayout) activity.findViewById(R.id.linear1)).getChildAt(1));
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewBatteryQRActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner is told it starts a new claim, not the bench flow this screen came from.
        assertEquals(string(R.string.new_claim_), scanner.getStringExtra("from"));
        // This screen finishes, so it is removed from the back stack under the scanner.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneGoesHome() {
        NewBatteryClaimActivity activity = raised();

        Screens.tap(((LinearLayout) activity.findViewById(R.id.linear1)).getChildAt(2));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardAct.class.getName(), home.getComponent().getClassName());
        // The dashboard is opened with CLEAR_TOP, which drops the screens stacked above it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
