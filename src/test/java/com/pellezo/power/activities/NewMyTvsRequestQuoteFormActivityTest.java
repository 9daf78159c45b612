/*
 * Robolectric tests drive the enquiry form as a logged-in customer, with the Backend rule serving
 * and recording network traffic. Each test opens the form through open(), which waits until
 * radio_grp2 has children so the server-fed choices are present, and most then type into the text
 * fields through fill() before pressing buttons. The main test follows one enquiry from gallery
 * photo picking, through the submit button into the locally stored enquiry list, to the cart
 * screen. The other two check that a quantity of zero is refused and that an empty cart does not
 * open.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.model.EnquiryModel;
import com.pellezo.power.multipleselect.MultiPhotoSelectActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old-UI enquiry form (home tile "New Enquiry" of a customer, the claim screens). */
@RunWith(RobolectricTestRunner.class)
public class NewMyTvsRequestQuoteFormActivityTest {

    /**
     * JUnit builds a new test instance for each method, so each test gets its own Backend and sees
     * only its own requests.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each activity built below starts with a customer session
        // already in place.
        OrderingTests.login("Customer");
    }

    /**
     * The from extra is the enquiry_form string resource, as the dashboard tile passes it. setup()
     * takes the activity to resumed, and the wait then holds until radio_grp2 has at least one
     * child, so later typing and clicks act on loaded choices.
     */
    private static NewMyTvsRequestQuoteFormActivity open() throws InterruptedException {
        // DashboardAct, tile "New Enquiry" of a customer outside the insurance app.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMyTvsRequestQuoteFormActivity.class)
                .putExtra("from", RuntimeEnvironment.getApplication().getString(R.string.enquiry_form));
        NewMyTvsRequestQuoteFormActivity activity = Robolectric.buildActivity(NewMyTvsRequestQuoteFormActivity.class, intent).setup().get();
        Wait.until(() -> ((RadioGroup) activity.findViewById(R.id.radio_grp2)).getChildCount() > 0);
        return activity;
    }

    /**
     * Make and model are fixed, while vehicle number, part description and quantity come from the
     * caller; quantity stays text so a test can enter "0".
     */
    private static void fill(Activity activity, String vehicle, String part, String quantity) {
        ((EditText) activity.findViewById(R.id.et_make)).setText("Hyundai");
        ((EditText) activity.findViewById(R.id.et_model)).setText("i20");
        ((EditText) activity.findViewById(R.id.et_vehicle_no)).setText(vehicle);
        ((EditText) activity.findViewById(R.id.et_desc)).setText(part);
        ((EditText) activity.findViewById(R.id.et_qty)).setText(quantity);
    }

    @Test
    public void anEnquiryWithGalleryPhotosGoesIntoTheCart() throws Exception {
        NewMyTvsRequestQuoteFormActivity activity = open();
        fill(activity, "KA01MX4521", "Rear door glass", "1");
        // laidOut gives the photo list a layout so child 0 exists; tapping its image opens a
        // choice dialog, and item 1 of that dialog leads to the gallery picker checked below.
        RecyclerView photos = Screens.laidOut(activity.findViewById(R.id.rv1));
        Screens.tap(photos.getChildAt(0).findViewById(R.id.iv));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MultiPhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is expected to receive part 0, matching the first slot tapped above.
        assertEquals(0, picker.getIntExtra("part", -1));
        File first = QuoteTests.photoFile(activity, "door1.jpg");
        File second = QuoteTests.photoFile(activity, "door2.jpg");
        // Both paths come back as one string in list notation, "[a, b]", under keyName, and the
        // label then counts two attachments.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("keyName", "[" + first.getPath() + ", " + second.getPath() + "]"));
        assertEquals("Attachments (2)", ((TextView) activity.findViewById(R.id.lable_attachments)).getText().toString());

        activity.findViewById(R.id.bt_success).performClick();

        // The submitted enquiry is read from local storage, not from a request; category, category
        // id and fuel type are never typed here, so these assertions pin what the form chooses by
        // itself.
        EnquiryModel enquiry = QuoteTests.enquiries().get(0);
        assertEquals("Rear door glass", enquiry.getPartDesc());
        assertEquals("KA01MX4521", enquiry.getVehicleNumber());
        assertEquals("Hyundai", enquiry.getMake());
        assertEquals("Body Parts", enquiry.getCategory());
        assertEquals(11, enquiry.getCategoryId());
        assertEquals("Petrol", enquiry.getFuelType());
        assertEquals(2, enquiry.getPhotoList().size());
        // The first stored photo's byte count must equal the file's length, showing the whole file
        // was read in.
        assertEquals(first.length(), enquiry.getPhotoList().get(0).length);
        // One enquiry makes the cart badge read "1"; with an item present, tapping iv_cart starts
        // the cart submit screen.
        assertEquals("1", ((TextView) activity.findViewById(R.id.btn_cart_count)).getText().toString());

        activity.findViewById(R.id.iv_cart).performClick();
        assertEquals(NewMyTvsRequestQuoteCartSubmitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aZeroQuantityIsRefused() throws Exception {
        NewMyTvsRequestQuoteFormActivity activity = open();
        // "0" passes fill() as plain text, and the submit must answer with a toast and store no
        // enquiry.
        fill(activity, "KA01MX4521", "Rear door glass", "0");

        activity.findViewById(R.id.bt_success).performClick();

        assertEquals("Kindly enter quantity", ShadowToast.getTextOfLatestToast());
        assertTrue(QuoteTests.enquiries().isEmpty());
    }

    @Test
    public void anEmptyCartDoesNotOpen() throws Exception {
        // Nothing is filled or submitted, so the cart is empty; the tap shows a toast and starts
        // no activity.
        NewMyTvsRequestQuoteFormActivity activity = open();

        activity.findViewById(R.id.iv_cart).performClick();

        assertEquals("No Items in Cart", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
