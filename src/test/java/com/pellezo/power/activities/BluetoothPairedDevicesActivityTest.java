/*
 * Robolectric tests of the screen where staff choose which paired Bluetooth card reader to use,
 * opened the way the payment-mode screen opens it. Each test first sets up the shadow Bluetooth
 * adapter and only then builds the activity, because the screen reads the adapter while it is
 * being created. One test checks that a tapped paired device is saved to the login preferences and
 * that the screen closes. The other checks that with Bluetooth off, a dialog leads to the system
 * Bluetooth settings.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

import static com.pellezo.power.activities.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Staff pick the paired card reader for card payments (the payment-mode screen opens this). */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPairedDevicesActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Logs in Distribution staff and grants the Bluetooth permissions before setup(), so they are
     * already in place while the activity is created.
     */
    private BluetoothPairedDevicesActivity open() {
        Session.staff("Distribution");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADMIN);
        return Robolectric.buildActivity(BluetoothPairedDevicesActivity.class,
                new Intent(app, BluetoothPairedDevicesActivity.class).putExtra("from", "HomeActivity")).setup().get();
    }

    @Test
    public void pairedReaderPickedIsRemembered() {
        // A paired reader with a fixed address and name, so both can be checked again once they
        // are saved.
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:CC");
        shadowOf(reader).setName("mPOS 7731");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The enabled state and bonded devices are set before open(), because the list is filled
        // during setup and later changes would not show up in it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(reader));
        BluetoothPairedDevicesActivity devices = open();
        // Row 0 is the only row, since exactly one bonded device was given.
        android.view.View device = row(devices.findViewById(R.id.recyclerView_Notification), 0);
        assertEquals("mPOS 7731", ((TextView) device.findViewById(R.id.tv_title)).getText().toString());
        Screens.tap(device);

        // The pick is stored under bt_address and bt_name in loginPreference, which is where the
        // payment flow reads the reader from; the "" default makes a missing key fail the test.
        assertEquals("00:11:22:AA:BB:CC", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("bt_address", ""));
        assertEquals("mPOS 7731", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("bt_name", ""));
        assertTrue(devices.isFinishing());
    }

    @Test
    public void bluetoothOffOpensItsSettings() throws Exception {
        // With the adapter off, the screen shows an alert instead of the device list.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BluetoothPairedDevicesActivity devices = open();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bluetooth settings", shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button click posted, before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(devices).getNextStartedActivity();
        assertEquals("com.android.settings.bluetooth.BluetoothSettings", settings.getComponent().getClassName());
    }
}
