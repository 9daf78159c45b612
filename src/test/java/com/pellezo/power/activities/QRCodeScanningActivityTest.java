/*
 * Checks QRCodeScanningActivity, which looks up a scanned code among the parts stored offline.
 * setUp logs in as a customer and writes one part into that store through DBHelper. A matching
 * code then opens SearchResultOrderActivity with the part's stored fields, while an unknown code
 * leaves a message and scanning goes on. Codes are handed straight to onQRCodeDetected, and the
 * camera permission is granted or denied before each activity is built.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.SOStockDetailsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QR icon of the order screens: scan a part's code and open that part. The camera is Robolectric's. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScanningActivityTest {

    @Before
    public void setUp() {
        OrderingTests.login("Customer");
        // The part as the dashboard's offline stock sync stores it.
        SOStockDetailsModel part = new SOStockDetailsModel();
        part.setPartNumber("26050026");
        part.setPartName("Brake Pad Set");
        part.setBrand("Lucas");
        part.setMainCategoryName("Brakes");
        part.setListPrice("480.00");
        part.setMrp("520.00");
        part.setUom("1.00");
        part.setStock(40);
        part.setYear("2019");
        ArrayList<SOStockDetailsModel> parts = new ArrayList<>();
        parts.add(part);
        // Stock is set as the int 40 and comes back as the string extra "40", so the screen
        // converts it when it builds the intent.
        new DBHelper(RuntimeEnvironment.getApplication()).insertStockOffline(parts, RuntimeEnvironment.getApplication(), "2026-01-01", 1, "Customer", 0, false);
    }

    private static QRCodeScanningActivity openWithCamera() {
        // Granted before building, so setup takes the camera path; the last test denies it instead
        // to reach the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The QR icon of NewCustomerOrderActivity / NewOrderBrandsActivity.
        return Robolectric.buildActivity(QRCodeScanningActivity.class, new Intent(RuntimeEnvironment.getApplication(), QRCodeScanningActivity.class)).setup().get();
    }

    @Test
    public void aScannedPartOpensThatPart() throws Exception {
        QRCodeScanningActivity activity = openWithCamera();

        // What the barcode detector hands over for a code it read.
        activity.onQRCodeDetected(" 26050026 ");
        // The match is handled off the main thread, so the test polls for a queued intent without
        // taking it.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent part = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultOrderActivity.class.getName(), part.getComponent().getClassName());
        assertEquals("qr_code", part.getStringExtra("from"));
        assertEquals("26050026", part.getStringExtra("part_number"));
        assertEquals("Brake Pad Set", part.getStringExtra("part_name"));
        assertEquals("40", part.getStringExtra("stock"));
        // The scanner finishes once it has handed over the part.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownCodeSaysSoAndScansAgain() throws Exception {
        QRCodeScanningActivity activity = openWithCamera();

        // A miss must not stop detection: the second code on the same activity must still open the
        // part.
        activity.onQRCodeDetected("99999999");
        Wait.until(() -> ((TextView) activity.findViewById(R.id.tv_scan)).getText().toString().startsWith("No part"));
        assertEquals("No part found for 99999999. Scan again", ((TextView) activity.findViewById(R.id.tv_scan)).getText().toString());

        activity.onQRCodeDetected("26050026");
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("26050026", shadowOf(activity).getNextStartedActivity().getStringExtra("part_number"));
    }

    @Test
    public void withoutTheCameraPermissionItAsksForIt() {
        // Denied before building, so the request is made during setup.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        QRCodeScanningActivity activity = Robolectric.buildActivity(QRCodeScanningActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRCodeScanningActivity.class)).setup().get();

        // The camera must be the only permission in the request.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
