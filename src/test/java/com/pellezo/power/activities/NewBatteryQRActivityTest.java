/*
 * Drives the sticker scanner through each flow its launching intent selects: a new warranty claim,
 * a sale, and an inspection. setUp logs in before each test, and each test opens the screen with
 * "from" and "fromName" extras. A test sets any non-default backend answer before calling detect,
 * because detect runs the whole detector-to-overlay path and so issues the request at once. It
 * then checks the recorded request fields and which activity the scanner starts next, following
 * that intent where the flow goes on to other screens.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.model.NewBatteryUserDetails;
import com.pellezo.power.model.NewBatteryUserListModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.BatteryTests.from;
import static com.pellezo.power.activities.BatteryTests.inPopup;
import static com.pellezo.power.activities.BatteryTests.sent;
import static com.pellezo.power.activities.BatteryTests.string;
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
 * The battery sticker scanner: the Battery tab's "New Claim" (a used battery's sticker opens its
 * details and raises a warranty claim), and the scans of the sale, replacement and inspection.
 */
@RunWith(RobolectricTestRunner.class)
public class NewBatteryQRActivityTest {

    /**
     * A new Backend rule is created for each test, so an answer one test overrides does not carry
     * into the next.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // Runs before every test, ahead of any screen being opened or any scan being made.
        BatteryTests.logIn();
    }

    /**
     * The camera sees a QR code: the detector hands its detections to the processor the screen set
     * on it (its tracker puts the code on the overlay), and the overlay's next frame draws it.
     */
    @SuppressWarnings("unchecked")
    static void detect(NewBatteryQRActivity scan, String code) throws Exception {
        // The detector is a private field with no accessor, so it is read by reflection; renaming
        // the field makes getDeclaredField throw NoSuchFieldException and every scan-based test
        // fail.
        Field detectorField = NewBatteryQRActivity.class.getDeclaredField("barcodeDetector");
        detectorField.setAccessible(true);
        // The raw Object from Field.get is cast to Detector<Barcode>, which is the unchecked cast
        // the annotation above silences.
        DespatchTests.read((Detector<Barcode>) detectorField.get(scan), code);
        View overlay = scan.findViewById(R.id.camera_GraphicOverlay);
        // The detected code reaches the screen only when the overlay draws, so one draw is forced;
        // the 100×100 bitmap simply gives the Canvas a surface to draw onto.
        overlay.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aUsedBatterysStickerOpensItsDetailsAndRaisesAClaim() throws Exception {
        // DashboardAct's "New Claim".
        NewBatteryQRActivity scan = open(NewBatteryQRActivity.class,
                from(string(R.string.new_claim_)).putExtra("fromName", string(R.string.new_claim_)));
        // Opened with new_claim_ as both extras, the scanner sends this code unchanged as
        // encrypted_qr_code to the warranty-claim lookup.
        detect(scan, "QR-OLD-4471");

        RecordedRequest lookUp = sent(backend, "wpo/sticker/scan-for-warranty-claim");
        assertEquals("QR-OLD-4471", field(lookUp, "encrypted_qr_code"));
        assertEquals("2101", field(lookUp, "customer_id"));
        // follow launches the intent the scanner started, so the details screen here is the one
        // the scanner handed off to.
        NewBatteryUsedBatteryDetails details = follow(next(scan));
        assertTrue(scan.isFinishing());
        // The old battery line joins the battery code and name with "/", and the warranty date is
        // shown day-month-year with dashes.
        assertEquals("TVB-DIN65/TVS Din 65 Ah", ((TextView) details.findViewById(R.id.tv_old_bt_code_value)).getText().toString());
        assertEquals("Ravi Kumar", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(string(R.string.warranty_upto_) + "20-01-2026", ((TextView) details.findViewById(R.id.tv_wrnty_upto)).getText().toString());
        // Confirming on the details screen raises the claim, using the same sticker that was
        // looked up.
        details.findViewById(R.id.bt_success).performClick();

        RecordedRequest claim = sent(backend, "wpo/sticker/initiate-warranty-claim");
        assertEquals("QR-OLD-4471", field(claim, "encrypted_qr_code"));
        // The usage days (410), policy id (57) and status sent with the claim are expected to
        // match the lookup's reply; the test at the end shows that reply carries these same
        // fields.
        assertEquals("410", field(claim, "usage_of_battery"));
        assertEquals("57", field(claim, "warranty_policy_detail_id"));
        assertEquals("Free Replacement", field(claim, "battery_status"));
        Intent raised = next(details);
        assertEquals(NewBatteryClaimActivity.class.getName(), raised.getComponent().getClassName());
        // The claim screen receives the server's message and the new claim as a parcelable
        // list_model whose id and status_id are checked next.
        assertEquals("Warranty claim WC-10021 initiated", raised.getStringExtra("message"));
        NewBatteryUserListModel opened = raised.getParcelableExtra("list_model");
        assertEquals("WC-10021", opened.getId());
        assertEquals(1, opened.getStatus_id());

        NewBatteryClaimActivity result = follow(raised);
        // Usage is shown as the label, a space, the number of days, then " Days".
        assertEquals(string(R.string.usage_of_battery_is) + " 410 Days", ((TextView) result.findViewById(R.id.lable2_value)).getText().toString());
        LinearLayout actions = result.findViewById(R.id.linear1);
        // With this claim's status, the first button in linear1 is "Update Result", and tapping it
        // opens the test bench screen with the same claim.
        assertEquals(string(R.string.update_result), ((Button) actions.getChildAt(0)).getText().toString());
        Screens.tap(actions.getChildAt(0));
        Intent update = shadowOf(result).getNextStartedActivity();
        assertEquals(NewBatteryTestBenchClaimActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("WC-10021", ((NewBatteryUserListModel) update.getParcelableExtra("list_model")).getId());
    }

    /** The sale's scanner for a buyer, with the stickers already scanned in this sale. */
    private static NewBatteryQRActivity saleScanner(int type, int total, String... scanned) {
        // Builds the buyer passed as user_details: current_count is set from the number of
        // stickers given. For example, saleScanner(2, 3, "QR-TVB-88101") is one of three scanned,
        // with that sticker already held in qr_code.
        NewBatteryUserDetails buyer = new NewBatteryUserDetails();
        buyer.setCode("7288");
        buyer.setType(type);
        buyer.setTotal_count(total);
        buyer.setCurrent_count(scanned.length);
        // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList before it is
        // handed to setQr_code.
        buyer.setQr_code(new java.util.ArrayList<>(java.util.Arrays.asList(scanned)));
        // The sale flow is selected by "from" being newsaleBattery together with "fromName" "Scan
        // QR".
        return open(NewBatteryQRActivity.class, from(string(R.string.newsaleBattery))
                .putExtra("fromName", "Scan QR").putExtra("user_details", buyer));
    }

    @Test
    public void aCodeCanBeTypedWhenTheStickerWillNotScan() throws Exception {
        NewBatteryQRActivity scan = open(NewBatteryQRActivity.class,
                from(string(R.string.new_claim_)).putExtra("fromName", string(R.string.new_claim_)));

        // Opens the manual-entry popup; pressing its confirm button while the field is empty is
        // refused with a prompt and sends nothing.
        scan.findViewById(R.id.bt_input).performClick();
        inPopup(R.id.bt_popup2_bt2).performClick();
        told(scan, "Kindly enter qr id to proceed");
        ((EditText) inPopup(R.id.tv_pop2_tv2)).setText("QR-OLD-4471");
        inPopup(R.id.bt_popup2_bt2).performClick();

        assertEquals("QR-OLD-4471", field(sent(backend, "wpo/sticker/scan-for-warranty-claim"), "encrypted_qr_code"));
        // A typed code takes the same route as a scanned one: the same lookup, then the
        // used-battery details screen.
        assertEquals(NewBatteryUsedBatteryDetails.class.getName(), next(scan).getComponent().getClassName());
    }

    @Test
    public void aStickerAlreadyInTheSaleIsNotAddedAgain() throws Exception {
        NewBatteryQRActivity scan = saleScanner(2, 3, "QR-TVB-88101");

        // The scanned sticker is already in the buyer's qr_code list, so it is turned down with a
        // message and no next screen is started.
        detect(scan, "QR-TVB-88101");
        told(scan, "Item already scanned...");
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void aStickerOfMoreBatteriesThanAreLeftIsRefused() throws Exception {
        // This reply holds two stickers under one scanned box. With one of two already scanned, 1
        // + 2 = 3 exceeds the total of 2, so the box is refused.
        backend.answer("wpo/sticker/scan-for-sale", 200, "{\"success\": true, \"battery_ninety_days_old\": 0,"
                + " \"ocvs_list\": [], \"hres_list\": [], \"sticker_info\": [\"QR-BOX-1\", \"QR-BOX-2\"],"
                + " \"battery_info\": [{\"id\": 1, \"code\": \"TVB-NS40\", \"name\": \"TVS NS40\"}, {\"id\": 2, \"code\": \"TVB-NS40\", \"name\": \"TVS NS40\"}]}");
        NewBatteryQRActivity scan = saleScanner(2, 2, "QR-TVB-88101");

        detect(scan, "QR-BOX-7");
        told(scan, "Unable to add this item...");
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void aStickerOfSeveralBatteriesIsRefusedForADirectCustomer() throws Exception {
        backend.answer("wpo/sticker/scan-for-sale", 200, "{\"success\": true, \"battery_ninety_days_old\": 0,"
                + " \"ocvs_list\": [], \"hres_list\": [], \"sticker_info\": [\"QR-BOX-1\", \"QR-BOX-2\"],"
                + " \"battery_info\": [{\"id\": 1, \"code\": \"TVB-NS40\", \"name\": \"TVS NS40\"}, {\"id\": 2, \"code\": \"TVB-NS40\", \"name\": \"TVS NS40\"}]}");
        // Here nothing is scanned yet and the total is 2, so the two stickers would fit the count,
        // yet the reply is still refused with the generic error. The refusal therefore follows
        // from the buyer's type 1001.
        NewBatteryQRActivity scan = saleScanner(1001, 2);

        detect(scan, "QR-BOX-7");
        told(scan, string(R.string.something_went_wrong));
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void aRefusedStickerIsToldAndTheScannerReadsAgain() throws Exception {
        // A reply with success false shows its own message text to the user.
        backend.answer("wpo/sticker/scan-for-sale", 200, "{\"success\": false, \"message\": \"Sticker not billed to you\"}");
        NewBatteryQRActivity scan = saleScanner(1, 1);

        detect(scan, "QR-XYZ-1");
        told(scan, "Sticker not billed to you");
        // The same code, still in view, is not read again at once; after two seconds a code is.
        detect(scan, "QR-XYZ-1");
        // Advances the main looper's clock by two seconds so delayed posts run. The single
        // recorded request checked next proves the repeated code within that window was dropped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(1, backend.requestsTo("wpo/sticker/scan-for-sale").size());
        // Restores the default sale answer from the stored answer file; the path is relative to
        // the directory the tests run in.
        backend.answer("wpo/sticker/scan-for-sale", 200, new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/backend/answers/wpo/sticker/scan-for-sale.json"))));
        detect(scan, "QR-TVB-88101");
        // Once the repeat window has passed, a new code is sent as a second request and an
        // accepted sticker moves on to the readings screen.
        assertEquals(NewBatteryOCVActivity.class.getName(), next(scan).getComponent().getClassName());
        assertEquals(2, backend.requestsTo("wpo/sticker/scan-for-sale").size());
    }

    @Test
    public void tvsInspectionScansAReplacedBatteryToItsClaim() throws Exception {
        NewBatteryQRActivity scan = open(NewBatteryQRActivity.class,
                from(string(R.string.tvs_inspection)).putExtra("fromName", string(R.string.tvs_inspection)));

        detect(scan, "QR-TVB-77009");
        // Inspection scans use the inspection-list endpoint instead of the sticker lookup.
        RecordedRequest lookUp = sent(backend, "wpo/tvs-inspection-list/get");
        assertEquals("QR-TVB-77009", field(lookUp, "encrypted_qr_code"));
        // The two status_id entries are compared as a set, so the test passes whichever order they
        // are sent in.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("6", "7")),
                new java.util.HashSet<>(java.util.Arrays.asList(field(lookUp, "status_id[0]"), field(lookUp, "status_id[1]"))));
        Intent claim = next(scan);
        assertEquals(NewBatteryTestBenchClaimActivity.class.getName(), claim.getComponent().getClassName());
        // The claim matched by the default inspection answer, WC-10009, is handed to the test
        // bench screen.
        assertEquals("WC-10009", ((NewBatteryUserListModel) claim.getParcelableExtra("list_model")).getId());
    }

    @Test
    public void aStickerWithNoClaimAtInspectionIsInvalid() throws Exception {
        // An inspection lookup that finds no claims makes the scanner show "Invalid Qr code" and
        // stay put.
        backend.answer("wpo/tvs-inspection-list/get", 200, "{\"success\": true, \"total_count\": 0, \"warranty_claims\": []}");
        NewBatteryQRActivity scan = open(NewBatteryQRActivity.class,
                from(string(R.string.tvs_inspection)).putExtra("fromName", string(R.string.tvs_inspection)));

        detect(scan, "QR-TVB-00000");
        told(scan, "Invalid Qr code");
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void aClaimRefusedByTheServerStaysOnTheBatterysDetails() throws Exception {
        // A refused claim leaves the user on the details screen with the server's message; nothing
        // new is started and the screen does not finish.
        backend.answer("wpo/sticker/initiate-warranty-claim", 200, "{\"success\": false, \"message\": \"Claim already raised for this battery\"}");
        NewBatteryQRActivity scan = open(NewBatteryQRActivity.class,
                from(string(R.string.new_claim_)).putExtra("fromName", string(R.string.new_claim_)));
        detect(scan, "QR-OLD-4471");
        NewBatteryUsedBatteryDetails details = follow(next(scan));

        details.findViewById(R.id.bt_success).performClick();
        told(details, "Claim already raised for this battery");
        assertNull(shadowOf(details).getNextStartedActivity());
        assertTrue(!details.isFinishing());
    }

    @Test
    public void aBatteryWithNoWarrantyPolicyCannotBeClaimed() throws Exception {
        // A reply with warranty_policy_detail_id of -1 hides the bottom back/continue bar, so no
        // claim can be raised from this screen.
        backend.answer("wpo/sticker/scan-for-warranty-claim", 200, "{\"success\": true, \"sticker\": {\"sub_customer_name\": \"Ravi Kumar\","
                + " \"battery_code\": \"TVB-DIN65\", \"battery_name\": \"TVS Din 65 Ah\", \"warranty_upto\": \"20/01/2024\","
                + " \"usage_of_battery\": \"800\", \"battery_status\": \"Warranty expired\", \"warranty_policy_detail_id\": -1}}");
        NewBatteryQRActivity scan = open(NewBatteryQRActivity.class,
                from(string(R.string.new_claim_)).putExtra("fromName", string(R.string.new_claim_)));
        detect(scan, "QR-OLD-1999");
        NewBatteryUsedBatteryDetails details = follow(next(scan));

        assertEquals(View.GONE, details.findViewById(R.id.layout_bottom_back_continue).getVisibility());
        // The status text is shown wrapped in double quotes.
        assertEquals("\"Warranty expired\"", ((TextView) details.findViewById(R.id.wrnty_status)).getText().toString());
    }
}
