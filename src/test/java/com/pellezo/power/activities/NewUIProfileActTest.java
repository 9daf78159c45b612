/*
 * Checks the customer profile screen under Robolectric, with a Backend rule that records each
 * request and returns per-endpoint answers. Every test launches the screen through open(), which
 * blocks until the loyalty-points request has gone out and the points text is filled, so
 * assertions never run against a half-loaded screen. The photo tests walk the camera dialog, the
 * gallery result and the crop result, then inspect the multipart upload and the shop_photo entry
 * in tempCustomerPreference. The redeem tests press btn_confirm and check the receipt-list and
 * invoice requests and the payment-selection intent, or check that no request or screen follows.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.InvoiceDetailsModel;
import com.pellezo.power.utils.Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The profile of the new home (drawer header card): details, loyalty points, a new shop photo, and
 * redeeming the points against open invoices.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUIProfileActTest {

    /**
     * JUnit builds a new test instance per test, so each test gets a Backend of its own;
     * answer(...) replaces an endpoint's reply, and endpoints left alone keep the rule's defaults
     * (for example, 1250 points and the C10045 customer details).
     */
    @Rule
    public final Backend backend = new Backend();

    private Application app;

    @Before
    public void setUp() {
        // Preference files are read and written through this application context, the same one the
        // activities use under Robolectric.
        app = RuntimeEnvironment.getApplication();
        // Runs before any activity is built, so the customer preferences the screens read on
        // creation already exist.
        Session.customer();
    }

    /**
     * Shared launcher for every test here; any answer override must be registered before calling
     * it, because the points request fires during setup().
     */
    private NewUIProfileAct open(Backend backend) throws InterruptedException {
        NewUIProfileAct activity = Robolectric.buildActivity(NewUIProfileAct.class).setup().get();
        // Both conditions are needed: the request can be recorded before its response is parsed,
        // and the text alone does not show that the request was made.
        Wait.until(() -> backend.requestsTo("sprint/UserTransactionDetails").size() > 0
                && !Screens.text(activity, R.id.tv_points).isEmpty());
        return activity;
    }

    /**
     * Same path as the gallery test but without its intent checks, for tests that only care about
     * how the upload's response is handled.
     */
    private static void uploadACroppedGalleryPhoto(NewUIProfileAct activity) {
        Screens.tap(activity.findViewById(R.id.iv_camera));
        // Item 1 of the dialog is the option that the gallery test shows starting an ACTION_PICK
        // intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picked URI is only handed back as the result; the crop step that follows is what
        // supplies the bitmap.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The cropped image arrives as a 180×240 bitmap in the "data" extra, which is what the
        // activity uploads.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(180, 240, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theDrawerCardOpensTheProfileWithDetailsAndPoints() throws Exception {
        NewUIDownloadsActivity home = Robolectric.buildActivity(NewUIDownloadsActivity.class).setup().get();
        home.findViewById(R.id.nv).findViewById(R.id.cv_profile).performClick();
        // Robolectric records the started intent without launching it, so the profile activity is
        // built separately on the next line.
        assertEquals(NewUIProfileAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        NewUIProfileAct activity = open(backend);

        assertEquals("Sri Ganesh Auto Parts", Screens.text(activity, R.id.tv_name));
        assertEquals("Cus ID : C10045", Screens.text(activity, R.id.tv_code));
        assertEquals("45 Anna Salai", Screens.text(activity, R.id.tv_address));
        assertEquals("33ABCPG1234K1Z2", Screens.text(activity, R.id.tv_gst_value));
        // No Aadhaar number stored: its row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.g4).getVisibility());
        // The first points request must carry the session's customer code.
        assertTrue(backend.requestsTo("sprint/UserTransactionDetails").get(0).getBody().readUtf8().contains("C10045"));
        // Points are shown as a double's string form, so 1250 renders as "1250.0".
        assertEquals("1250.0", Screens.text(activity, R.id.tv_points));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_confirm).getVisibility());
    }

    @Test
    public void aPhotoFromTheGalleryIsCroppedUploadedAndKept() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NewUIProfileAct activity = open(backend);
        String shopPhoto = Util.IMAGE_URL + "profile/C10045.png";
        // The answer is registered after opening but before the tap, since the upload only happens
        // at the end of the crop step.
        backend.answer("sprint/ProfileEdit", 200, "{\"error\": \"\", \"profile\": {\"message\": \"Profile Updated Successfully\", \"shop_photo\": \"" + shopPhoto + "\"}}");

        activity.findViewById(R.id.iv_camera).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(180, 240, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Waiting on the stored preference signals that the response has been processed, not just
        // that the request was sent.
        Wait.until(() -> !app.getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE).getString("shop_photo", "").isEmpty());

        RecordedRequest upload = backend.requestsTo("sprint/ProfileEdit").get(0);
        // The photo goes up as a multipart form, with a part named image and the file name
        // temp.jpg.
        assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(upload.getBody().readUtf8().contains("name=\"image\"; filename=\"temp.jpg\""));
        // The stored value is exactly the shop_photo URL from the response, built from
        // Util.IMAGE_URL plus the profile path.
        assertEquals(shopPhoto, app.getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE).getString("shop_photo", ""));
    }

    @Test
    public void aRefusedUploadKeepsThePhotoAsItWas() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The reply has a profile object but a non-empty error, and it must not be taken as a
        // success.
        backend.answer("sprint/ProfileEdit", 200, "{\"error\": \"Invalid image\", \"profile\": {\"message\": \"Profile not updated\"}}");
        NewUIProfileAct activity = open(backend);

        uploadACroppedGalleryPhoto(activity);
        Wait.until(() -> backend.requestsTo("sprint/ProfileEdit").size() > 0);

        // shop_photo stays at its empty default because nothing from the refused reply is saved.
        assertEquals("", app.getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE).getString("shop_photo", ""));
    }

    @Test
    public void anUploadRefusedWithoutAProfileClosesTheLoadingAndKeepsThePhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // No profile key at all, so the error branch has to close the upload's loading dialog
        // without reading any profile fields.
        backend.answer("sprint/ProfileEdit", 200, "{\"error\": \"Invalid image\"}");
        NewUIProfileAct activity = open(backend);
        // The points' loading closes half a second after they show.
        Wait.settle();

        uploadACroppedGalleryPhoto(activity);
        // The latest dialog is the upload's loading dialog; the earlier settle keeps the points
        // dialog from being the one checked.
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", app.getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE).getString("shop_photo", ""));
    }

    @Test
    public void pointsAreRedeemedAgainstTheOpenInvoicesTheyCover() throws Exception {
        NewUIProfileAct activity = open(backend);

        activity.findViewById(R.id.btn_confirm).performClick();
        // The receipt-list and invoice requests run asynchronously before the payment screen
        // starts, so the test waits for that start.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertTrue(backend.requestsTo("wpo/sale-receipt/customer_receipt_list").get(0).getBody().readUtf8().contains("C10045"));
        // The invoice request is an XML body that carries the customer code in a Customercode
        // element.
        assertTrue(backend.requestsTo("tvs/Service.asmx").get(0).getBody().readUtf8().contains("<Customercode>C10045</Customercode>"));
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUINewPaymentSelectionServiceDistributionActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("Redeemed", payment.getStringExtra("from"));
        // The amount handed over is the full points balance (1250), not the sum of the chosen
        // invoices.
        assertEquals(1250.0, payment.getDoubleExtra("amount", 0), 0.001);
        // INV-0999 already has a receipt and INV-1004's balance (1900) is more than the points.
        ArrayList<InvoiceDetailsModel> invoices = payment.getParcelableArrayListExtra("arrayList");
        assertEquals(1, invoices.size());
        assertEquals("INV-1003", invoices.get(0).getInvoiceNo());
        // INV-1003's payable amount of 1180 fits within the 1250 points, so it is the single
        // invoice passed on.
        assertEquals(1180, invoices.get(0).getPayableAmount());
    }

    @Test
    public void pointsRedeemedForAnythingButInvoicesHaveNoConfirm() throws Exception {
        // redemption_in 9006 is stored as redeemed_for 0.
        app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit().putInt("redeemed_for", 0).commit();
        // With redeemed_for set to 0 before launch, the redeem section still shows.
        NewUIProfileAct activity = open(backend);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_redeem).getVisibility());
        // INVISIBLE rather than GONE, so the button keeps its place in the layout while it cannot
        // be pressed.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_confirm).getVisibility());
    }

    @Test
    public void withoutPointsThereIsNothingToRedeem() throws Exception {
        // The points field arrives as the string "null", which the screen must treat as zero
        // points.
        backend.answer("sprint/UserTransactionDetails", 200, "{\"error\": \"\", \"customer_loyalty_points\": \"null\"}");
        NewUIProfileAct activity = open(backend);

        assertEquals("0.0", Screens.text(activity, R.id.tv_points));
        activity.findViewById(R.id.btn_confirm).performClick();
        // Gives any asynchronous request time to go out, so that zero recorded receipt-list
        // requests really means none was sent.
        Wait.settle();

        assertEquals(0, backend.requestsTo("wpo/sale-receipt/customer_receipt_list").size());
    }

    @Test
    public void anotherCustomersProfileCannotRedeem() throws Exception {
        // The profile being shown (C2002) differs from the session's customer (C10045).
        app.getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE).edit().putString("customer_code", "C2002").commit();
        NewUIProfileAct activity = open(backend);

        activity.findViewById(R.id.btn_confirm).performClick();

        // The toast is checked with no wait, so the refusal happens synchronously on click, before
        // any request is made.
        assertEquals("Kindly switch to your profile to continue redeem", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, backend.requestsTo("wpo/sale-receipt/customer_receipt_list").size());
    }
}
