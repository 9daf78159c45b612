package com.pellezo.power.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pellezo.power.database.DBHelper;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.pellezo.power.model.EnquiryModel;
import com.pellezo.power.model.MyTVSClaimDetails;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers shared by the enquiry and quote screens' tests. */
final class QuoteTests {

    private QuoteTests() {
    }

    /** The type-1 claim the insurance claim screen stores before it opens the enquiry form. */
    static void enquiryClaim() {
        MyTVSClaimDetails claim = new MyTVSClaimDetails();
        claim.setCustomerCode(OrderingTests.customerCode());
        claim.setClaimId("CLM778201");
        claim.setClaimDate("12-05-2026");
        claim.setClaimVehicleNUmber("TN09AB1234");
        claim.setNildepretation(1);
        claim.setClaimType(1);
        new DBHelper(RuntimeEnvironment.getApplication()).updateClaimDetails(claim);
    }

    /** The claim the old claim screen (InsuranceClaimDetailsActivity) keeps in the customer's preferences. */
    static void claimInPreferences() {
        RuntimeEnvironment.getApplication().getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putString("claim_vehicle_no", "TN09AB1234").putString("policy_name", "NIL DEP")
                .putString("claim_date", "12-05-2026").putString("claim_id", "CLM778201").commit();
    }

    /** An enquiry row in the local cart, as the enquiry form's add stores it. */
    static void enquiry(String part, int quantity, byte[]... photos) {
        EnquiryModel model = new EnquiryModel();
        model.setMake("Maruti");
        model.setMakeId(-1);
        model.setModel("Swift");
        model.setModelId(-1);
        model.setVariant("VXi");
        model.setVarinatId(-1);
        model.setFuelType("Petrol");
        model.setYear("2019");
        model.setVehicleNumber("TN09AB1234");
        model.setVinNo("MA3EWB22S00123456");
        model.setPartDesc(part);
        model.setCategory("Body Parts");
        model.setCategoryId(11);
        model.setType("4W");
        model.setQty(quantity);
        ArrayList<byte[]> photoList = new ArrayList<>();
        for (byte[] photo : photos) photoList.add(photo);
        model.setPhotoList(photoList);
        new DBHelper(RuntimeEnvironment.getApplication()).addEnquires(model, OrderingTests.customerCode());
    }

    /** What a camera writes to the output uri it is given: a small JPEG. */
    static void photoTo(Uri output) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A photo in the device's storage, as a gallery holds it. */
    static File photoFile(Context context, String name) throws IOException {
        File file = new File(context.getExternalCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The crop screen the app opened, cropped as the user taps "Crop": its result data. */
    static Intent cropped(Intent crop) {
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        button(screen.getWindow().getDecorView(), "Crop").performClick();
        return shadowOf(screen).getResultIntent();
    }

    /** The button of the screen with that word on it. */
    static View button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen's loading dialog is gone: its answer has been read. */
    static boolean loaded() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && !dialog.isShowing();
    }

    /** The intent as the started screen gets it on a device: written to a parcel and read back. */
    static Intent parcelled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent read = Intent.CREATOR.createFromParcel(parcel);
            read.setExtrasClassLoader(QuoteTests.class.getClassLoader());
            return read;
        } finally {
            parcel.recycle();
        }
    }

    /** Picks an entry of a dropdown field as a tap on the shown list does: its text, then the field's item listener. */
    static void pick(android.widget.AutoCompleteTextView field, String entry) {
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (field.getAdapter().getItem(i).toString().equals(entry)) {
                field.setText(entry, false);
                if (field.getOnItemClickListener() != null) {
                    field.getOnItemClickListener().onItemClick(null, null, i, i);
                }
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** A part in the MyTVS quote cart, as the quote request screen stores it. */
    static void quotePart(String part, String quantity, String path) {
        new DBHelper(RuntimeEnvironment.getApplication()).addContact(new com.pellezo.power.model.QuoteAddList("SWIFT", "MARUTI SUZUKI",
                "MA3EWB22S00123456", part, "OEM", quantity, path, "TN09AB1234", "", "", ""));
    }

    /** An answer file of the backend stand-in, as it is. */
    static String answer(String path) throws IOException {
        return new String(java.nio.file.Files.readAllBytes(new File("stubs/backend/answers", path).toPath()), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The customer's enquiry cart. */
    static ArrayList<EnquiryModel> enquiries() {
        return new DBHelper(RuntimeEnvironment.getApplication()).getEnquiryList(OrderingTests.customerCode());
    }
}
