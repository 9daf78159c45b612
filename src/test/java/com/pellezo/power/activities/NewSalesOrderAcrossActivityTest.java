/*
 * Tests of the purchase-order step of a sale order for a Sales login. On Continue, the typed order
 * number and a date chosen through a real CalendarActivity are stored in customerPreference before
 * the cart confirmation starts. The two camera tests check the bt_camera button: with CAMERA
 * denied the screen asks for the permission, and with it granted and a camera activity registered
 * it asks that app for a photo with an output location.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pellezo.power.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The purchase order step of a sale order for roles other than Customer (after the cart's validity date). */
@RunWith(RobolectricTestRunner.class)
public class NewSalesOrderAcrossActivityTest {

    @Before
    public void setUp() {
        // The step is for roles other than Customer, so each test runs as Sales.
        OrderingTests.login("Sales");
    }

    /**
     * from "new" is passed as the cart screen passes it; there is no wait, since the tests read
     * only local views.
     */
    private static NewSalesOrderAcrossActivity open() {
        // NewCustomerCartActivity's "Continue" once the validity date is set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSalesOrderAcrossActivity.class).putExtra("from", "new");
        return Robolectric.buildActivity(NewSalesOrderAcrossActivity.class, intent).setup().get();
    }

    @Test
    public void thePurchaseOrderIsKeptForTheConfirmation() {
        NewSalesOrderAcrossActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_purchase_order_no)).setText(" PO-7781 ");
        activity.findViewById(R.id.rl_purchase_order_date).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Pressing done without choosing a day returns today, which the label shows as dd-MM-yyyy.
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, asked.intent).setup().get();
        calendar.findViewById(R.id.btn_done).performClick();
        shadowOf(activity).receiveResult(asked.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        Date today = new Date();
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(today),
                ((TextView) activity.findViewById(R.id.tv_purchase_order_date)).getText().toString());

        // Continue stores the number trimmed and the date as yyyy-MM-dd, so the shown and stored
        // formats differ.
        activity.findViewById(R.id.btn_continue).performClick();

        assertEquals("PO-7781", activity.customerPreference.getString("purchase_order_no", ""));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today), activity.customerPreference.getString("purchase_order_date", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSalesCartConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new", next.getStringExtra("from"));
        // The static fileSend stays null because no photo was taken in this test.
        assertNull(NewSalesOrderAcrossActivity.fileSend);
    }

    @Test
    public void thePhotoNeedsTheCameraPermissionFirst() {
        // With CAMERA denied, the camera tap has to request the permission rather than open a
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        NewSalesOrderAcrossActivity activity = open();

        activity.findViewById(R.id.bt_camera).performClick();

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        // Robolectric records the permission request as an intent started for result with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void withThePermissionTheCameraAppIsAskedForAPhoto() {
        // Both camera and storage permissions are granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A camera app on the device.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers the made-up camera activity for ACTION_IMAGE_CAPTURE so the capture intent
        // resolves to something on the device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        NewSalesOrderAcrossActivity activity = open();

        activity.findViewById(R.id.bt_camera).performClick();

        ShadowActivity.IntentForResult photo = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
        // EXTRA_OUTPUT tells the camera app where to write the full photo instead of returning
        // only a thumbnail.
        assertTrue(photo.intent.hasExtra(android.provider.MediaStore.EXTRA_OUTPUT));
        assertEquals(PackageManager.PERMISSION_GRANTED, activity.checkSelfPermission(Manifest.permission.CAMERA));
    }
}
