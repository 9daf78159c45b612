/*
 * Tests the screen that asks for the vehicle of an installer's order after the cart, stores it in
 * the installer preferences and moves on to the confirmation screen named by the "to" extra.
 * `open` waits for the makes to load, and `fill` picks the make, then the model that depends on
 * it, and types the number and VIN. On done, the screen checks the fields, stores them upper-cased
 * and starts the next screen with the order type. Refusals show a snackbar and start nothing. An
 * "HD" account also needs a claim number and a delivery branch.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The vehicle of an installer's order (make, model, number, VIN), asked for after the cart. */
@RunWith(RobolectricTestRunner.class)
public class VehicleOrderTraceActivityTest {

    /**
     * A fresh stub backend for each test, whose recorded model and location requests are counted.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * The installer preferences where the screen stores the chosen vehicle, claim and branch.
     */
    private SharedPreferences employee;

    @Before
    public void setUp() {
        // The "type" in these preferences is changed in the HD test before the screen opens.
        employee = Session.installer();
    }

    /** As TVSOrderCartActivity's continue button opens it. */
    private static VehicleOrderTraceActivity open(String to) throws InterruptedException {
        // "to" carries the simple class name of the screen that follows, and "type" is passed on
        // to that screen.
        VehicleOrderTraceActivity screen = Robolectric.buildActivity(VehicleOrderTraceActivity.class,
                new Intent().putExtra("type", "DO").putExtra("to", to)).setup().get();
        AutoCompleteTextView make = screen.findViewById(R.id.act_vehicle_make);
        // Makes load asynchronously, and picking earlier would find no adapter.
        Wait.until(() -> make.getAdapter() != null);
        return screen;
    }

    /** The user picks an entry of the field's drop-down. */
    private static void pick(AutoCompleteTextView field, String entry) {
        // The typed text filters the list, so the wanted entry must be the first match.
        field.setText(entry);
        field.showDropDown();
        field.setListSelection(0);
        // `performCompletion` commits the highlighted entry as if it were tapped, which fires the
        // item-click listener and sets the choice.
        field.performCompletion();
    }

    private static void fill(VehicleOrderTraceActivity screen, String number, String vin) throws InterruptedException {
        pick(screen.findViewById(R.id.act_vehicle_make), "MARUTI SUZUKI");
        AutoCompleteTextView model = screen.findViewById(R.id.act_vehicle_model);
        // The model list is requested only once a make has been picked.
        Wait.until(() -> model.getAdapter() != null);
        pick(model, "SWIFT");
        ((EditText) screen.findViewById(R.id.et_vehicle_number)).setText(number);
        ((EditText) screen.findViewById(R.id.et_vin_number)).setText(vin);
    }

    @Test
    public void vehicleIsKeptAndTheOrderGoesToConfirmation() throws Exception {
        VehicleOrderTraceActivity screen = open("TVSCartConfirmationActivity");
        fill(screen, "tn09ab1234", "ma8syrf7d28252354");
        // The model request uses the picked make's id, here 3 for MARUTI SUZUKI.
        assertEquals(1, backend.requestsTo("mytvs/model/3").size());

        screen.findViewById(R.id.bt_done).performClick();

        // Each field is stored upper-cased, whatever case was typed.
        assertEquals("MARUTI SUZUKI", employee.getString("order_vehicel_make", ""));
        assertEquals("SWIFT", employee.getString("order_vehicel_model", ""));
        assertEquals("TN09AB1234", employee.getString("order_vehicel_number", ""));
        assertEquals("MA3WPIF7Y47120147", employee.getString("order_vin_number", ""));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TVSCartConfirmationActivity.class.getName(), next.getComponent().getClassName());
        // The order type "DO" from the intent is passed on unchanged.
        assertEquals("DO", next.getStringExtra("type"));
    }

    @Test
    public void walletOrderGoesToTheWalletConfirmation() throws Exception {
        VehicleOrderTraceActivity screen = open("Payment_Request_wallet_confirmation");
        fill(screen, "TN09AB1234", "MA3WPIF7Y47120147");

        screen.findViewById(R.id.bt_done).performClick();

        // The "to" value alone decides which confirmation screen follows.
        assertEquals(Payment_Request_wallet_confirmation.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vehicleNumberWithoutLettersIsRefused() throws Exception {
        VehicleOrderTraceActivity screen = open("TVSCartConfirmationActivity");
        fill(screen, "12345", "MA3WPIF7Y47120147");

        screen.findViewById(R.id.bt_done).performClick();

        // A number with no letters is refused, and no screen is started.
        assertEquals("Not a Valid Vehicle Number", Screens.snackText(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void makeNotFromTheListIsRefused() throws Exception {
        VehicleOrderTraceActivity screen = open("TVSCartConfirmationActivity");
        ((AutoCompleteTextView) screen.findViewById(R.id.act_vehicle_make)).setText("TATA");
        ((AutoCompleteTextView) screen.findViewById(R.id.act_vehicle_model)).setText("NEXON");
        ((EditText) screen.findViewById(R.id.et_vehicle_number)).setText("TN09AB1234");
        ((EditText) screen.findViewById(R.id.et_vin_number)).setText("MA3WPIF7Y47120147");

        screen.findViewById(R.id.bt_done).performClick();

        assertEquals("Pick vechile make from dropdown", Screens.snackText(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void hdInstallerNamesClaimAndDeliveryBranch() throws Exception {
        employee.edit().putString("type", "HD").commit();
        VehicleOrderTraceActivity screen = open("TVSCartConfirmationActivity");
        AutoCompleteTextView location = screen.findViewById(R.id.act_request_quote_deliver_location);
        Wait.until(() -> location.getAdapter() != null);
        // For HD accounts the delivery locations are fetched once when the screen opens.
        assertEquals(1, backend.requestsTo("mytvs/deliverylocation").size());
        fill(screen, "TN09AB1234", "MA3WPIF7Y47120147");

        screen.findViewById(R.id.bt_done).performClick();
        // The claim number is checked before the branch.
        assertEquals("Claim number cannot be blank", Screens.snackText(screen));
        ((EditText) screen.findViewById(R.id.act_request_quote_claim_no)).setText("CLM-7781");
        // Here, typed text that matches a listed location is accepted, and its branch id, 14, is
        // stored.
        location.setText("BENGALURU PEENYA");
        screen.findViewById(R.id.bt_done).performClick();

        assertEquals("CLM-7781", employee.getString("claim_no", ""));
        assertEquals("14", employee.getString("branch_id", ""));
        assertEquals(TVSCartConfirmationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
