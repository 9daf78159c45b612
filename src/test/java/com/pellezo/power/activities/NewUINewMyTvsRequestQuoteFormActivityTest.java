/*
 * Robolectric tests of the enquiry form activity, each run against the Backend rule with a
 * customer logged in. Most tests seed a claim and open the form through open(), which waits until
 * the category radio buttons have come from the server. They then fill the fields, press
 * bt_success and read the stored enquiries back through QuoteTests. The make-picker and camera
 * tests hand a launched intent's answer back to the form with receiveResult, so the order of
 * start, answer and receive matters. Two tests build the activity without open()'s intent to reach
 * its failure paths.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.model.EnquiryModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-UI enquiry form (drawer "New Enquiry", the enquiry success screen's button). */
@RunWith(RobolectricTestRunner.class)
public class NewUINewMyTvsRequestQuoteFormActivityTest {

    /**
     * A fresh Backend for each test; tests replace a path's reply with answer(path, code, body)
     * and read what the app sent with requestsTo(path).
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, so every form here is created inside a customer
        // session.
        OrderingTests.login("Customer");
    }

    private static NewUINewMyTvsRequestQuoteFormActivity open() throws InterruptedException {
        // BaseDrawerActivity.menuIntent(enquiry_list[0]) outside the insurance app.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUINewMyTvsRequestQuoteFormActivity.class)
                .putExtra("from", RuntimeEnvironment.getApplication().getString(R.string.enquiry_form));
        // setup() takes the activity through create, start and resume, so its category request is
        // already under way when this returns.
        NewUINewMyTvsRequestQuoteFormActivity activity = Robolectric.buildActivity(NewUINewMyTvsRequestQuoteFormActivity.class, intent).setup().get();
        // The radio group fills only after the category list answers; returning earlier would let
        // a test tick getChildAt(1) on an empty group.
        Wait.until(() -> ((RadioGroup) activity.findViewById(R.id.radio_grp)).getChildCount() > 0);
        return activity;
    }

    @Test
    public void anEnquiryForTheClaimVehicleGoesIntoTheCart() throws Exception {
        // Without this claim the form finishes at once, as the last test shows; the claim also
        // supplies the vehicle number asserted next.
        QuoteTests.enquiryClaim();
        NewUINewMyTvsRequestQuoteFormActivity activity = open();
        assertEquals("TN09AB1234", ((EditText) activity.findViewById(R.id.et_vehicle_no)).getText().toString());
        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.radio_grp)).getChildAt(1)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_desc)).setText("Front bumper");
        ((EditText) activity.findViewById(R.id.et_qty)).setText("2");

        // Submitting stores the form as an enquiry, which is read back below, and raises the cart
        // badge.
        activity.findViewById(R.id.bt_success).performClick();

        EnquiryModel enquiry = QuoteTests.enquiries().get(0);
        assertEquals("Front bumper", enquiry.getPartDesc());
        assertEquals(2, enquiry.getQty());
        // Child 1 of the radio group is the category whose name and id are asserted here, so these
        // two checks depend on the order of the server's category list.
        assertEquals("Mechanical Parts", enquiry.getCategory());
        assertEquals(12, enquiry.getCategoryId());
        assertEquals("TN09AB1234", enquiry.getVehicleNumber());
        // One submit gives one enquiry, so the badge reads 1.
        assertEquals("1", activity.btn_cart_count.getText().toString());

        activity.iv_cart.performClick();
        // Only the class of the started intent is checked; the cart screen itself is never built.
        assertEquals(NewUINewMyTvsRequestQuoteCartSubmitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMakePickedFromTheServersListFillsTheForm() throws Exception {
        QuoteTests.enquiryClaim();
        NewUINewMyTvsRequestQuoteFormActivity activity = open();
        assertTrue(activity.findViewById(R.id.act_make).isShown());
        // Tapping the make field starts the selection list for a result; that intent is reused
        // below both to build the picker and to route its answer back.
        activity.findViewById(R.id.act_make).performClick();

        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        NewUISelectionListActivity picker = Robolectric.buildActivity(NewUISelectionListActivity.class, pick).setup().get();
        RecyclerView makes = picker.findViewById(R.id.recyclerView);
        // The adapter is set only once the makes arrive from the server; there are two of them
        // here.
        Wait.until(() -> makes.getAdapter() != null);
        assertEquals(2, makes.getAdapter().getItemCount());
        assertEquals("Maruti", Screens.text(Screens.row(makes, 0), R.id.tv_item));
        View hyundai = Screens.row(makes, 1).findViewById(R.id.cl_root);
        assertEquals("Hyundai", Screens.text(hyundai, R.id.tv_item));
        assertTrue(hyundai.isShown());
        // Clicking a row sets the picker's result code and intent, which are then passed to the
        // form as if the picker had finished.
        hyundai.performClick();

        // receiveResult is given the same intent that was started for a result, so the form sees
        // the request it made.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Hyundai", ((TextView) activity.findViewById(R.id.act_make)).getText().toString());
    }

    @Test
    public void aCameraPhotoIsCroppedAndStoredWithTheEnquiry() throws Exception {
        QuoteTests.enquiryClaim();
        NewUINewMyTvsRequestQuoteFormActivity activity = open();
        // laidOut forces a layout so the photo list has child views; tapping child 0's image opens
        // a chooser whose item 0 leads to the camera intent checked below.
        RecyclerView photos = Screens.laidOut(activity.findViewById(R.id.rv1));
        Screens.tap(photos.getChildAt(0).findViewById(R.id.iv));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's RESULT_OK comes with a null intent, so the photo is first written to the
        // uri that the form placed in EXTRA_OUTPUT.
        QuoteTests.photoTo(output);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        // After the camera answers, the form starts a cropper; QuoteTests.cropped builds the
        // cropper's reply from that request.
        Intent crop = QuoteTests.cropped(shadowOf(activity).getNextStartedActivityForResult().intent);
        // The crop answer is delivered with an intent naming CropImageActivity, after which the
        // label counts one attachment.
        shadowOf(activity).receiveResult(new Intent(activity, CropImageActivity.class), Activity.RESULT_OK, crop);
        assertEquals("Attachments (1)", ((TextView) activity.findViewById(R.id.lable_attachments)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_desc)).setText("Head lamp");
        ((EditText) activity.findViewById(R.id.et_qty)).setText("1");

        activity.findViewById(R.id.bt_success).performClick();

        // The photo goes into the enquiry as non-empty bytes, and the label drops back to zero
        // because the form's attachments are cleared once the enquiry is stored.
        assertEquals(1, QuoteTests.enquiries().get(0).getPhotoList().size());
        assertTrue(QuoteTests.enquiries().get(0).getPhotoList().get(0).length > 0);
        assertEquals("Attachments (0)", ((TextView) activity.findViewById(R.id.lable_attachments)).getText().toString());
    }

    @Test
    public void withStorageAllowedTheCameraIsStillAskedFor() throws Exception {
        // Storage allowed at the start, the camera refused there.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        QuoteTests.enquiryClaim();
        // With the camera denied, opening the form asks for permissions, and CAMERA must be among
        // them even though storage is granted.
        NewUINewMyTvsRequestQuoteFormActivity activity = open();

        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    @Test
    public void anInvalidVehicleNumberIsRefused() throws Exception {
        QuoteTests.enquiryClaim();
        NewUINewMyTvsRequestQuoteFormActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_vehicle_no)).setText("1234");
        ((EditText) activity.findViewById(R.id.et_desc)).setText("Front bumper");
        ((EditText) activity.findViewById(R.id.et_qty)).setText("2");

        // "1234" fails the vehicle number check, so submitting is stopped even though description
        // and quantity are filled.
        activity.findViewById(R.id.bt_success).performClick();

        assertEquals("Kindly enter a valid vehicle registration number", ShadowToast.getTextOfLatestToast());
        assertTrue(QuoteTests.enquiries().isEmpty());
    }

    @Test
    public void afterAFailedCategoryListNothingCanBeAdded() throws Exception {
        QuoteTests.enquiryClaim();
        // A 500 answer with status false for the category list leaves the radio group with no
        // buttons.
        backend.answer("wpo/category-list", 500, "{\"status\": false, \"message\": \"Server Error\"}");
        // Built without open()'s "from" extra and without its wait on the radio group, which would
        // never fill here.
        NewUINewMyTvsRequestQuoteFormActivity activity = Robolectric.buildActivity(NewUINewMyTvsRequestQuoteFormActivity.class).setup().get();
        // Waits until the category request has reached the backend before the form is submitted.
        Wait.until(() -> !backend.requestsTo("wpo/category-list").isEmpty());
        ((EditText) activity.findViewById(R.id.et_desc)).setText("Front bumper");
        ((EditText) activity.findViewById(R.id.et_qty)).setText("2");

        activity.findViewById(R.id.bt_success).performClick();

        assertEquals(0, ((RadioGroup) activity.findViewById(R.id.radio_grp)).getChildCount());
        // With no category button to check, the submit stops at the selection check, whose toast
        // asks for a fuel type, and no enquiry is stored.
        assertEquals("Kindly select fuel type", ShadowToast.getTextOfLatestToast());
        assertTrue(QuoteTests.enquiries().isEmpty());
    }

    @Test
    public void withoutAClaimTheFormGoesBackHome() throws Exception {
        // enquiryClaim is not called here, so the form is created with no claim details.
        NewUINewMyTvsRequestQuoteFormActivity activity = Robolectric.buildActivity(NewUINewMyTvsRequestQuoteFormActivity.class).setup().get();

        assertTrue(ShadowToast.showedToast("No claim details found"));
        // The form finishes itself and starts the new-UI dashboard.
        assertTrue(activity.isFinishing());
        assertEquals(NewUIDashboardAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
