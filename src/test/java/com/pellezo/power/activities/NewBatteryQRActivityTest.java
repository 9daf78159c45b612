package com.pellezo.power.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.model.NewBatteryUserDetails;
import com.pellezo.power.model.NewBatteryUserListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.BatteryTests.field;
import static com.pellezo.power.activities.BatteryTests.follow;
import static com.pellezo.power.activities.BatteryTests.from;
import static com.pellezo.power.activities.BatteryTests.next;
import static com.pellezo.power.activities.BatteryTests.open;
import static com.pellezo.power.activities.BatteryTests.sent;
import static com.pellezo.power.activities.BatteryTests.string;
import static com.pellezo.power.activities.BatteryTests.text;
import static com.pellezo.power.activities.BatteryTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The battery sticker scanner: the Battery tab's "New Claim" (a used battery's sticker opens its
 * details and raises a warranty claim), and the scans of the sale, replacement and inspection.
 */
@RunWith(RobolectricTestRunner.class)
public class NewBatteryQRActivityTest {

    @Before
    public void setUp() {
        BatteryTests.logIn();
    }

    /**
     * The camera sees a QR code: the detector hands its detections to the processor the screen set
     * on it (its tracker puts the code on the overlay), and the overlay's next frame draws it.
     */
    @SuppressWarnings("unchecked")
    static void detect(NewBatteryQRActivity scan, String code) throws Exception {
        Field detectorField = NewBatteryQRActivity.class.getDeclaredField("barcodeDetector");
        detectorField.setAccessible(true);
        Detector<Barcode> detector = (Detector<Barcode>) detectorField.get(scan);
        Detector.Processor<Barcode> processor = null;
        for (Field field : Detector.class.getDeclaredFields()) {
            if (Detector.Processor.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                processor = (Detector.Processor<Barcode>) field.get(detector);
            }
        }
        Barcode barcode = new Barcode();
        barcode.format = Barcode.QR_CODE;
        barcode.rawValue = code;
        barcode.displayValue = code;
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(1, barcode);
        processor.receiveDetections(new Detector.Detections<>(items, new Frame.Metadata(), true));
        View overlay = scan.findViewById(R.id.camera_GraphicOverlay);
        overlay.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aUsedBatterysStickerOpensItsDetailsAndRaisesAClaim() throws Exception {
        try (Backend backend = Backend.start()) {
            // DashboardAct's "New Claim".
            NewBatteryQRActivity scan = open(NewBatteryQRActivity.class,
                    from(string(R.string.new_claim_)).putExtra("fromName", string(R.string.new_claim_)));
            detect(scan, "QR-OLD-4471");

            RecordedRequest lookUp = sent(backend, "wpo/sticker/scan-for-warranty-claim");
            assertEquals("QR-OLD-4471", field(lookUp, "encrypted_qr_code"));
            assertEquals("2101", field(lookUp, "customer_id"));
            NewBatteryUsedBatteryDetails details = follow(next(scan));
            assertTrue(scan.isFinishing());
            assertEquals("TVB-DIN65/TVS Din 65 Ah", ((TextView) details.findViewById(R.id.tv_old_bt_code_value)).getText().toString());
            assertEquals("Ravi Kumar", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(string(R.string.warranty_upto_) + "20-01-2026", ((TextView) details.findViewById(R.id.tv_wrnty_upto)).getText().toString());
            details.findViewById(R.id.bt_success).performClick();

            RecordedRequest claim = sent(backend, "wpo/sticker/initiate-warranty-claim");
            assertEquals("QR-OLD-4471", field(claim, "encrypted_qr_code"));
            assertEquals("410", field(claim, "usage_of_battery"));
            assertEquals("57", field(claim, "warranty_policy_detail_id"));
            assertEquals("Free Replacement", field(claim, "battery_status"));
            Intent raised = next(details);
            assertEquals(NewBatteryClaimActivity.class.getName(), raised.getComponent().getClassName());
            assertEquals("Warranty claim WC-10021 initiated", raised.getStringExtra("message"));
            NewBatteryUserListModel opened = raised.getParcelableExtra("list_model");
            assertEquals("WC-10021", opened.getId());
            assertEquals(1, opened.getStatus_id());

            NewBatteryClaimActivity result = follow(raised);
            assertEquals(string(R.string.usage_of_battery_is) + " 410 Days", ((TextView) result.findViewById(R.id.lable2_value)).getText().toString());
            LinearLayout actions = result.findViewById(R.id.linear1);
            assertEquals(string(R.string.update_result), ((Button) actions.getChildAt(0)).getText().toString());
            actions.getChildAt(0).performClick();
            Intent update = shadowOf(result).getNextStartedActivity();
            assertEquals(NewBatteryTestBenchClaimActivity.class.getName(), update.getComponent().getClassName());
            assertEquals("WC-10021", ((NewBatteryUserListModel) update.getParcelableExtra("list_model")).getId());
        }
    }
}
