/*
 * Tests customer enrollment under Robolectric, with customer preferences, a GPS fix and a camera
 * app set up before each test. The main test chains the details, documents, bank, shop photo,
 * place and preview screens, taking each activity from the intent the previous one started. At the
 * end it checks both the multipart file upload and the JSON customer record. The other tests check
 * single screens: field validation order, a picked file with no MIME type, a cheque photo
 * surviving recreation, location capture, and the required shop photo and place.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pellezo.power.activities.PlanningTests.follow;
import static com.pellezo.power.activities.PlanningTests.next;
import static com.pellezo.power.activities.PlanningTests.only;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ProfileAct's "Enrollment" for a customer found by the search: details, documents, bank, shop
 * photo and place, then the preview submits the files and the customer record.
 */
@RunWith(RobolectricTestRunner.class)
public class NewEnrollmentCustomerDetailsActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Session.staff();
        // The customer chosen in the search (MobileNumSearchActivity with from "enrollment").
        RuntimeEnvironment.getApplication().getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putString("customer_code", "C20311").putString("customer_name", "Sri Murugan Auto Spares")
                .putString("mobile_number", "9840012345").putString("address1", "12 Arcot Road, Vadapalani").commit();
        // These coordinates are the ones later expected in the customer record's latitude and on
        // the place screen.
        Screens.gpsFix(13.0504, 80.2121);
        DespatchTests.cameraApp();
    }

    /**
     * Sets an EditText's text directly, with no typing events beyond what setText triggers.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aCustomerIsEnrolledWithDocumentsBankShopPhotoAndPlace() throws Exception {
        NewEnrollmentCustomerDetailsActivity details = open(NewEnrollmentCustomerDetailsActivity.class,
                new Intent().putExtra("from", "enrollment_existing").putExtra("addCustomerAs", ""));
        // For an existing customer, the name comes prefilled from the stored preference.
        assertEquals("Sri Murugan Auto Spares", ((EditText) details.findViewById(R.id.et_name)).getText().toString());
        type(details, R.id.et_city, "Chennai");
        type(details, R.id.et_state, "TAMIL NADU");
        type(details, R.id.et_pincode, "600026");
        details.findViewById(R.id.btn_submit).performClick();

        NewOneEnrollmentCustomerDetailsActivity documents = follow(shadowOf(details).getNextStartedActivity());
        type(documents, R.id.et_pan_number, "ABCPM4321K");
        type(documents, R.id.et_gst_number, "33ABCPM4321K1Z5");
        documents.findViewById(R.id.et_pan_upload).performClick();
        // Item 0 of the upload choice dialog leads to the camera, which takePhoto then answers.
        // The gallery item (index 1) is used in the cheque test below.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(0);
        DespatchTests.takePhoto(documents);
        // After capture, the upload field shows the document's file name instead of a path.
        assertEquals("PAN.jpg", ((EditText) documents.findViewById(R.id.et_pan_upload)).getText().toString());
        documents.findViewById(R.id.btn_submit).performClick();

        NewEnrollmentBankActivity bank = follow(shadowOf(documents).getNextStartedActivity());
        type(bank, R.id.et_bank_name, "INDIAN BANK");
        type(bank, R.id.et_account_number, "6012345678");
        type(bank, R.id.et_ifsc_code, "IDIB000V012");
        // Passbook number and loyalty id may be left empty; the bank step still proceeds.
        type(bank, R.id.et_passbook_number, "");
        type(bank, R.id.et_loyalty_id, "");
        bank.findViewById(R.id.btn_submit).performClick();

        EnrollmentCustomerCameraActivity shop = follow(shadowOf(bank).getNextStartedActivity());
        shop.findViewById(R.id.bt_camera).performClick();
        DespatchTests.takePhoto(shop);
        shop.findViewById(R.id.bt_submit).performClick();

        EnrollmentCustomerPlaceActivity place = follow(shadowOf(shop).getNextStartedActivity());
        place.findViewById(R.id.iv_map).performClick();
        // Tapping the map captures the preset GPS fix before submit, since the place screen
        // refuses to go on without one (last test).
        place.findViewById(R.id.bt_submit).performClick();

        EnrollmentPreviewActivity preview = follow(shadowOf(place).getNextStartedActivity());
        preview.findViewById(R.id.btn_confirm).performClick();

        Intent done = next(preview);
        assertEquals(MPinSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("enrollment", done.getStringExtra("from"));
        assertEquals("Customer enrolled successfully", done.getStringExtra("message"));
        // Only the documents actually captured are uploaded: PAN and the shop photo, with no
        // aadhar or cancelled cheque part.
        String files = only(backend, "sprint/EnrollmentUploads").getBody().clone().readUtf8();
        assertTrue(files.contains("name=\"PAN\"; filename=\"PAN.jpg\""));
        assertTrue(files.contains("name=\"shop_photo\"; filename=\"shop_photo.jpg\""));
        assertFalse(files.contains("name=\"aadhar\""));
        assertFalse(files.contains("name=\"cancel_cheque\""));
        // The customer record is a separate JSON request from the file upload.
        JSONObject customer = new JSONObject(only(backend, "sprint/EnrollmentCustomer").getBody().clone().readUtf8());
        assertEquals("C20311", customer.getString("customer_code"));
        assertEquals("YES", customer.getString("new_existing_status"));
        assertEquals("ABCPM4321K", customer.getString("PAN_no"));
        // Stored file names are built from the preference mobile number, for example pan_ +
        // 9840012345 + .jpg, while the upload part itself is named PAN.jpg.
        assertEquals("pan_9840012345.jpg", customer.getString("PAN_filename"));
        assertEquals("shop_9840012345.jpg", customer.getString("shop_photo_filename"));
        assertEquals("INDIAN BANK", customer.getString("bank_name"));
        assertEquals("IDIB000V012", customer.getString("ifsc_code"));
        assertEquals("13.0504", customer.getString("latitude"));
        assertEquals("TAMIL NADU", customer.getString("state"));
    }

    @Test
    public void aNewCustomersDetailsAreCheckedFieldByField() {
        NewEnrollmentCustomerDetailsActivity details = open(NewEnrollmentCustomerDetailsActivity.class,
                new Intent().putExtra("from", "enrollment_new").putExtra("addCustomerAs", "Garage"));
        type(details, R.id.et_name, "Velan Garage");
        type(details, R.id.et_mobile, "984005551");
        // Address, city, state and pincode are still empty here, yet the toast is about the
        // nine-digit mobile, so the mobile is checked before them.
        details.findViewById(R.id.btn_submit).performClick();
        assertEquals("Kindly enter a  valid mobile number", ShadowToast.getTextOfLatestToast());

        type(details, R.id.et_mobile, "9840055511");
        type(details, R.id.et_address, "8 Lake View Road");
        type(details, R.id.et_city, "Chennai");
        // Mixed-case "Tamil Nadu" is refused. Only the drop-down's spelling "TAMIL NADU" (set
        // below) passes.
        type(details, R.id.et_state, "Tamil Nadu");
        type(details, R.id.et_pincode, "600078");
        details.findViewById(R.id.btn_submit).performClick();
        assertEquals("Kindly choose customer state from drop down", ShadowToast.getTextOfLatestToast());

        type(details, R.id.et_state, "TAMIL NADU");
        // A pincode with a letter is refused even when its length is six.
        type(details, R.id.et_pincode, "6000A8");
        details.findViewById(R.id.btn_submit).performClick();
        assertEquals("Kindly enter valid pincode", ShadowToast.getTextOfLatestToast());
        // None of the refusals above started the documents screen.
        assertNull(shadowOf(details).getNextStartedActivity());

        type(details, R.id.et_pincode, "600078");
        details.findViewById(R.id.btn_submit).performClick();
        Intent documents = shadowOf(details).getNextStartedActivity();
        // The next screen receives the customer type and the validated mobile as extras.
        assertEquals("Garage", documents.getStringExtra("addCustomerAs"));
        assertEquals("9840055511", documents.getStringExtra("customer_mobile"));
    }

    @Test
    public void aPickedChequeFileWithoutAMimeTypeIsRefused() {
        // Read permission is granted first so that choosing the gallery actually starts a pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NewEnrollmentBankActivity bank = open(NewEnrollmentBankActivity.class, new Intent());
        Screens.tap(bank.findViewById(R.id.et_cancel_cheque));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(bank).getNextStartedActivityForResult().intent;
        // Nothing in this test gives the downloads content URI a MIME type, so the returned file
        // is refused.
        shadowOf(bank).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.providers.downloads.documents/document/7")));

        assertEquals("File format error", ShadowToast.getTextOfLatestToast());
        Screens.tap(bank.findViewById(R.id.btn_submit));
        // After the refusal no cheque counts as attached, so the flag sent on is "0".
        assertEquals("0", shadowOf(bank).getNextStartedActivity().getStringExtra("cancel_cheque_leaf_upload"));
    }

    @Test
    public void aChequePhotoStaysAttachedAfterTheScreenIsRecreated() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // An ActivityController is used so that the same screen can be recreated after the photo
        // is taken.
        ActivityController<NewEnrollmentBankActivity> controller = Robolectric.buildActivity(NewEnrollmentBankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewEnrollmentBankActivity.class)).setup();
        Screens.tap(controller.get().findViewById(R.id.et_cancel_cheque));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        DespatchTests.takePhoto(controller.get());

        // recreate() destroys and rebuilds the activity, so the file name and the "1" flag below
        // must come from saved state.
        NewEnrollmentBankActivity bank = controller.recreate().get();
        assertEquals("cancelled_cheque.jpg", Screens.text(bank, R.id.et_cancel_cheque));
        Screens.tap(bank.findViewById(R.id.btn_submit));
        assertEquals("1", shadowOf(bank).getNextStartedActivity().getStringExtra("cancel_cheque_leaf_upload"));
    }

    @Test
    public void theLocationButtonShowsTheCapturedCoordinates() {
        EnrollmentCustomerPlaceActivity place = open(EnrollmentCustomerPlaceActivity.class, new Intent());
        // The coordinates come from the GPS fix set in setUp and appear in the latitude and
        // longitude fields.
        Screens.tap(place.findViewById(R.id.iv_map));

        assertTrue(place.findViewById(R.id.tv_lat_val).isShown());
        assertEquals("13.0504", Screens.text(place, R.id.tv_lat_val));
        assertEquals("80.2121", Screens.text(place, R.id.tv_lang_val));
    }

    @Test
    public void theShopPhotoAndThePlaceAreNeededToGoOn() {
        EnrollmentCustomerCameraActivity shop = open(EnrollmentCustomerCameraActivity.class, new Intent());
        // Submitting without a shop image toasts and starts nothing.
        shop.findViewById(R.id.bt_submit).performClick();
        assertEquals("Kindly capture shop image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shop).getNextStartedActivity());

        // Clearing the last known GPS location leaves the map tap with no fix to capture.
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, null);
        EnrollmentCustomerPlaceActivity place = open(EnrollmentCustomerPlaceActivity.class, new Intent());
        place.findViewById(R.id.iv_map).performClick();
        place.findViewById(R.id.bt_submit).performClick();
        // The main looper is idled so that the queued message is on screen before it is looked
        // for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(OrderingTests.shownTexts(place).contains("Kindly Tap location button to capture Latitude and Longitude"));
        assertNull(shadowOf(place).getNextStartedActivity());
    }
}
