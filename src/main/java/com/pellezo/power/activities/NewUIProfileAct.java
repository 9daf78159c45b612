/*
 * Shows the profile of the customer stored in the "tempCustomerPreference" preferences inside the
 * inherited drawer layout, and lets the user replace its photo. A new photo comes from the camera,
 * from the system crop of a gallery pick, or from the CropImage library's result. In each case it
 * is written to temp.jpg and uploaded by sendPhotoAsynctask, and on success the returned URL is
 * stored as "shop_photo". Each onResume shows the redeem panel when "is_redeemed" is set and runs
 * GetRedeemPoints, which stores the points and enables the confirm button. Confirm runs
 * GetExistingFifoInvoices, then GetFIFOInvoices, which needs both existing_invoice_array and
 * redeemPoint from the earlier tasks to pick the invoices to pass to the payment screen.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.pellezo.power.R;
import com.pellezo.power.model.InvoiceDetailsModel;
import com.pellezo.power.utils.CircleImageView;
import com.pellezo.power.utils.JsonServiceHandlerImage;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Relies on members inherited from BaseDrawerActivity: drawer_add_layout, tv_title, tv_title1,
 * customerPreference, employeePreference, util_, progressShow, dismissProgress, toast and log.
 */
public class NewUIProfileAct extends BaseDrawerActivity implements View.OnClickListener {

    private TextView tv_name, tv_code, tv_mob, tv_mail, tv_address,
            tv_points, tv_gst_value, tv_pan_value, tv_aadhar__value;
    /**
     * Each group wraps the label and value of one optional row (address, GST, PAN, aadhar), so
     * hiding it removes both together.
     */
    private Group g1, g2, g3, g4;

    private Intent camIntent, galIntent, cropIntent;
    private String userChoosenTask = "";
    /**
     * Target the camera writes the full-size photo into; its name is built from the current time,
     * so each capture gets a new file.
     */
    private File file = null;
    /**
     * Upload source for sendPhotoAsynctask; each photo path overwrites the same temp.jpg before
     * starting the task.
     */
    private File fileSend = null;
    private byte[] byteArray = null;
    private ImageView iv_camera;

    /**
     * Camera output location; it is saved in onSaveInstanceState and restored in onCreate, so the
     * camera result can still be read if the activity is recreated while the camera app is in
     * front.
     */
    private Uri uri;
    private CircleImageView iv_profile_photo;
    /**
     * Holds the profile being shown, which may differ from customerPreference (the logged-in
     * customer); sameProfile is set only when their customer codes match.
     */
    private SharedPreferences tempCustomerPreference;

    private ArrayList<InvoiceDetailsModel> arrayListInvoiceDetailsModel;
    private boolean sameProfile = false;
    private JSONArray existing_invoice_array;
    /**
     * Filled by GetRedeemPoints.onPostExecute and used by GetFIFOInvoices as the upper limit for
     * an invoice balance.
     */
    private double redeemPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera URI before anything else, because onActivityResult for a capture may
        // arrive right after recreation.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
        }
        // Any failure while building the layout is only printed, and the activity stays on screen
        // with whatever was inflated.
        try {
            setContentView(R.layout.newui_drawer_layout);

            setDrawerComponents(1, 4);
            ConstraintLayout v = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_new_u_i_profile, drawer_add_layout, false);

            // Appends the profile layout as the last child of the drawer's content container.
            drawer_add_layout.addView(v, drawer_add_layout.getChildCount());   //Add new layout to our drawer_layout

            tv_title.setText(getResources().getString(R.string.profile_));
            tv_title1.setText(getResources().getString(R.string.personal_details));

            initView(v);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View v) {

        iv_profile_photo = v.findViewById(R.id.iv_profile_photo);
        iv_camera = v.findViewById(R.id.iv_camera);
        tv_name = v.findViewById(R.id.tv_name);
        tv_code = v.findViewById(R.id.tv_code);
        tv_mob = v.findViewById(R.id.tv_mob);
        tv_mail = v.findViewById(R.id.tv_mail);
        tv_address = v.findViewById(R.id.tv_address);

        g1 = v.findViewById(R.id.g1);
        g2 = v.findViewById(R.id.g2);
        g3 = v.findViewById(R.id.g3);
        g4 = v.findViewById(R.id.g4);

        tv_gst_value = v.findViewById(R.id.tv_gst_value);
        tv_pan_value = v.findViewById(R.id.tv_pan_value);
        tv_aadhar__value = v.findViewById(R.id.tv_aadhar__value);

        tempCustomerPreference = getSharedPreferences("tempCustomerPreference", MODE_PRIVATE);

        tv_name.setText(tempCustomerPreference.getString("customer_name", ""));
        tv_code.setText("Cus ID : " + tempCustomerPreference.getString("customer_code", ""));
        tv_mob.setText(tempCustomerPreference.getString("mobile_number", ""));
        tv_mail.setText(tempCustomerPreference.getString("email_id", ""));
        hideView(false, tv_mob, tv_mail);

        // Each optional field follows the same rule: an empty stored string hides its whole group,
        // otherwise the value is shown.
        if (!tempCustomerPreference.getString("address1", "").isEmpty())
            tv_address.setText(tempCustomerPreference.getString("address1", ""));
        else
            hideView(true, g1);

        if (!tempCustomerPreference.getString("GST_no", "").isEmpty())
            tv_gst_value.setText(tempCustomerPreference.getString("GST_no", ""));
        else
            hideView(true, g2);

        if (!tempCustomerPreference.getString("PAN_no", "").isEmpty())
            tv_pan_value.setText(tempCustomerPreference.getString("PAN_no", ""));
        else
            hideView(true, g3);

        if (!tempCustomerPreference.getString("aadhar_no", "").isEmpty())
            tv_aadhar__value.setText(tempCustomerPreference.getString("aadhar_no", ""));
        else
            hideView(true, g4);

        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        // "shop_photo" holds the URL saved by a successful upload; while it is empty, the layout's
        // default image stays.
        if (!tempCustomerPreference.getString("shop_photo", "").equals("")) {
            Picasso.get().load(tempCustomerPreference.getString("shop_photo", "")).placeholder(R.drawable.profile_icon_big).error(R.drawable.profile_icon_big).
                    centerCrop(Gravity.CENTER).fit().into(iv_profile_photo);
        }
        // tv_points is later written by GetRedeemPoints and read back as a number by
        // GetFIFOInvoices.
        tv_points = (TextView) v.findViewById(R.id.tv_points);

    }

    /**
     * Offers camera or gallery; the choice is recorded in userChoosenTask, and when
     * Utility.checkPermission returns false nothing is launched from this tap.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(NewUIProfileAct.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        ClickImageFromCamera();

                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        GetImageFromGallery();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Request code 2 sends the picked image to ImageCropFunction in onActivityResult.
     */
    public void GetImageFromGallery() {
        galIntent = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galIntent, 2);
    }

    /**
     * On Android 6.0 and later, a missing CAMERA permission triggers a request for camera and
     * storage permissions with code 123 instead of opening the camera; earlier versions grant
     * permissions at install, so the camera opens at once.
     */
    public void ClickImageFromCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        123);
            } else {
                callCameraIntent();
            }
        } else {
            callCameraIntent();
        }
    }

    /**
     * The camera writes into the FileProvider content URI given as EXTRA_OUTPUT, so the result
     * intent carries no image and onActivityResult reads the photo back through uri.
     */
    private void callCameraIntent() {
        camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = new File(Environment.getExternalStorageDirectory(), "file" + System.currentTimeMillis() + ".jpg");
        uri = FileProvider.getUriForFile(NewUIProfileAct.this, getFileProvider(), file);
        camIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        camIntent.putExtra("return-data", true);

        // The flags let the camera app write into the content URI it receives.
        camIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(camIntent, 0);
        // Grants read and write on the URI to the package name returned by getFileProvider().
        grantUriPermission(getFileProvider(), uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", uri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera path, request code 0: the full-size image is decoded from the saved uri, scaled,
        // encoded and uploaded.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Bitmap thumbnail = null;
            log("uri", "-=-=-=" + uri);
            try {
                thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }

            int width = 800;
            // The height is scaled to keep the aspect ratio at a width of 800, so a 4000x3000
            // photo becomes 800x600. A failed decode leaves thumbnail null, and nothing is sent.
            if (thumbnail == null) return;
            // The cast to double matters: with integer division a 4000-wide photo would give 800 /
            // 4000 = 0, and so a height of 0.
            int height = (int) (thumbnail.getHeight() * (width / (double) thumbnail.getWidth()));

            thumbnail = Bitmap.createScaledBitmap(thumbnail, width, height, true);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            // PNG is lossless, so the quality value 100 has no effect; the bytes written to
            // temp.jpg are PNG-encoded.
            if (thumbnail != null) thumbnail.compress(Bitmap.CompressFormat.PNG, 100, bytes);

            byteArray = bytes.toByteArray();
            // Written under the external storage root under a fixed name, so each upload replaces
            // the previous file.
            fileSend = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            try {
                FileOutputStream fo = new FileOutputStream(fileSend);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Without a connection the file stays written but nothing is uploaded.
            if (checkConnection()) new sendPhotoAsynctask().execute();
            else toast("Please connect to internet");
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                uri = data.getData();
                log("uri", "-=-=-" + uri);
                ImageCropFunction();
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (photo != null) photo.compress(Bitmap.CompressFormat.PNG, 90, bytes);

                    fileSend = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                    try {
                        FileOutputStream fo = new FileOutputStream(fileSend);
                        fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (checkConnection()) new sendPhotoAsynctask().execute();
                    else toast("Please connect to internet");
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                log("resultUri", "-=-=-=-==-" + resultUri);
                processCropResult(resultUri);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                log("error", "-=-=-=-=-" + result.getError());
            }
        }
    }

    /**
     * Asks the system crop action for a 3:4 crop output at 180 by 240 pixels and returned as data;
     * if no app handles the action, the exception is caught and the flow stops there.
     */
    public void ImageCropFunction() {
        try {
            log("uri", "-=-=-=-=-" + uri);
            cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(uri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("outputX", 180);
            cropIntent.putExtra("outputY", 240);
            cropIntent.putExtra("aspectX", 3);
            cropIntent.putExtra("aspectY", 4);
            cropIntent.putExtra("scaleUpIfNeeded", true);
            cropIntent.putExtra("return-data", true);

            startActivityForResult(cropIntent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the cropped image, encodes it as PNG at quality 90 into temp.jpg and uploads it; any
     * failure along the way is printed and nothing is sent.
     */
    private void processCropResult(Uri resultUri) {
        try {
            Bitmap photo = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), resultUri);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (photo != null) photo.compress(Bitmap.CompressFormat.PNG, 90, bytes);

            fileSend = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            try {
                FileOutputStream fo = new FileOutputStream(fileSend);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (checkConnection()) new sendPhotoAsynctask().execute();
            else Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GetRedeemPoints registers this listener on btn_confirm only when the points are non-zero.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Redeeming is allowed only when the shown profile is the logged-in customer's, as
                // set in onResume.
                if (sameProfile)
                    new GetExistingFifoInvoices().execute();
                else
                    toast("Kindly switch to your profile to continue redeem");
                break;
        }
    }

    /**
     * Uploads fileSend as multipart to DOMAIN + "ProfileEdit" and, on success, shows and stores
     * the returned "shop_photo" URL.
     */
    private class sendPhotoAsynctask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject profile, responseFrom;
        /**
         * imagePath starts as the text "null" and is replaced only when the response carries a
         * profile object.
         */
        String error = "", imagePath = "null";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, getResources().getString(R.string.loading_), NewUIProfileAct.this);
        }


        @Override
        protected JSONObject doInBackground(Void... voids) {
            String url = util_.DOMAIN + "ProfileEdit";
            JsonServiceHandlerImage sh = new JsonServiceHandlerImage(url, NewUIProfileAct.this, fileSend);
            responseFrom = sh.ServiceDataMultipart();
            error = responseFrom.optString("error");
            profile = responseFrom.optJSONObject("profile");
            // A response with no "profile" object (a refusal, no connection) leaves it null.
            if (profile != null) imagePath = profile.optString("shop_photo");

            return profile;
        }

        @Override
        protected void onPostExecute(JSONObject profile) {
            super.onPostExecute(profile);
            dismissProgress();
            // Success is detected only by this exact message after trimming; only then are the
            // image and the stored URL updated, so the next onCreate loads the new photo.
            if (profile != null && profile.optString("message").trim().equals("Profile Updated Successfully")) {
                Picasso.get().load(imagePath).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).
                        resizeDimen(R.dimen.profile_width, R.dimen.profile_height).centerCrop(Gravity.CENTER).into(iv_profile_photo);

                SharedPreferences.Editor editor = tempCustomerPreference.edit();
                editor.putString("shop_photo", imagePath);
                editor.apply();
            }

        }
    }

    /**
     * Returns true when invoice_no matches none of the entries of existing_invoice_array, compared
     * by their string form, and false on the first match. If the array is null, the exception is
     * caught and true is returned.
     */
    private boolean exist(String invoice_no) {
        try {
            for (int i = 0; i < existing_invoice_array.length(); i++) {
                if (invoice_no.equals(existing_invoice_array.get(i).toString())) {
                    Log.e("test", "-=-=-" + invoice_no);
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Runs on each resume, so the points are fetched again whenever the user comes back to this
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (customerPreference.getBoolean("is_redeemed", false)) {
            String tempCustomerCode = tempCustomerPreference.getString("customer_code", "");
            String customerCode = customerPreference.getString("customer_code", "");

            findViewById(R.id.cl_redeem).setVisibility(View.VISIBLE);
            // The confirm button stays visible only when "redeemed_for" is 1, which is also the
            // default; INVISIBLE keeps its space in the layout.
            if (customerPreference.getInt("redeemed_for", 1) == 1)
                findViewById(R.id.btn_confirm).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.btn_confirm).setVisibility(View.INVISIBLE);

            // Compares the shown profile's customer code with the logged-in customer's.
            if (tempCustomerCode.equals(customerCode))
                sameProfile = true;
            new GetRedeemPoints().execute();
        } else
            findViewById(R.id.cl_redeem).setVisibility(View.GONE);
    }

    /**
     * Fetches the loyalty points from DOMAIN + "UserTransactionDetails" and stores them in
     * employeePreference; onPostExecute reads the stored value, not the task's return value.
     */
    private class GetRedeemPoints extends AsyncTask<Void, Void, String> {
        private JSONObject jsonResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, "", NewUIProfileAct.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                String loyalty_points = "0";
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("from", getCompanyName());
                hashMap.put("fromBuild", getCompanyNameFrom());
                // The role check decides the identifying key: employee_code when checkRole is
                // false, customer_code otherwise.
                if (!util_.checkRole())
                    hashMap.put("employee_code", employeePreference.getString("employee_code", ""));
                else
                    hashMap.put("customer_code", customerPreference.getString("customer_code", ""));

                JsonServiceHandlerPost sh = new JsonServiceHandlerPost(util_.DOMAIN + "UserTransactionDetails", hashMap, NewUIProfileAct.this);
                jsonResponse = sh.ServiceDataMultipart(true, "sprint");
                if (jsonResponse != null) {
                    try {
                        if (jsonResponse.optString("error").equals("")) {
                            // The text "null" and an empty value are both turned into "0", so the
                            // later Double.parseDouble does not fail on them.
                            loyalty_points = jsonResponse.optString("customer_loyalty_points", "0");
                            if (loyalty_points.isEmpty() || loyalty_points.equals("null"))
                                loyalty_points = "0";
                            // Stored only when "error" is empty, so a failed call leaves the
                            // previously stored value, or the default "0", in place.
                            SharedPreferences.Editor editor = employeePreference.edit();
                            editor.putString("customer_loyalty_points", loyalty_points);
                            editor.apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "exception";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            // The stored text is shown as a double, for example "250" is shown as "250.0", and
            // tv_points is later parsed back with Double.valueOf.
            redeemPoint = Double.parseDouble(employeePreference.getString("customer_loyalty_points", "0"));
            tv_points.setText("" + redeemPoint);

            Button button = findViewById(R.id.btn_confirm);
            // With zero points the button is greyed and gets no listener, so tapping it does
            // nothing.
            if (redeemPoint == 0) {
                button.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_gray5));
                button.setTextColor(getResources().getColor(R.color.blur));
            } else
                button.setOnClickListener(NewUIProfileAct.this);

            // The progress dialog is closed half a second after the points are shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            }, 500);
        }
    }

    /**
     * Posts customer_code to the WPO receipt list; only a response whose "success" is "true"
     * stores its "data" array and starts GetFIFOInvoices, otherwise the chain stops after the
     * dialog closes.
     */
    private class GetExistingFifoInvoices extends AsyncTask<Void, Void, JSONObject> {

        private JSONObject response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, getResources().getString(R.string.loading_), NewUIProfileAct.this);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("customer_code", customerPreference.getString("customer_code", ""));
                String finalUrl = util_.DOMAIN_WPO + "sale-receipt/customer_receipt_list" +
                        "";
                JsonServiceHandlerPost sh = new
                        JsonServiceHandlerPost(finalUrl, hashMap, NewUIProfileAct.this);
                response = sh.ServiceDataMultipart(true, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            if (jsonObject != null && jsonObject.optString("success").equals("true")) {
                existing_invoice_array = jsonObject.optJSONArray("data");
                new GetFIFOInvoices().execute();
            }

        }
    }

    /**
     * Loads the customer's invoices over SOAP and keeps those whose rounded balance is above 0, at
     * most redeemPoint, and not already in existing_invoice_array; then opens the payment
     * selection screen.
     */
    private class GetFIFOInvoices extends AsyncTask<Void, Void, SoapObject> {

        SoapObject result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, "Loading...", NewUIProfileAct.this);
        }

        @Override
        protected SoapObject doInBackground(Void... args) {

            try {
                // Expected shape: property 0 holds the invoice list, and each invoice has number,
                // date, amount and received amount at properties 0 to 3.
                result = util_.getSOAPObjectInvoice(customerPreference).ServiceSoap();
                System.out.println("dcd result = " + result);
                // The list is rebuilt on each run, so it never carries invoices from an earlier
                // run.
                arrayListInvoiceDetailsModel = new ArrayList<>();
                if (result != null) {
                    SoapObject indiaResult = (SoapObject) result.getProperty(0);
                    int no_of_invoice = indiaResult.getPropertyCount();

                    for (int j = 0; j < no_of_invoice; j++) {
                        SoapObject indResult = (SoapObject) indiaResult.getProperty(j);
                        int propertyCount = indResult.getPropertyCount();
                        log("Object response 3", "" + indResult.toString());
                        log("Object response count 3", "" + propertyCount);
                        // An empty invoice element ends the loop; invoices added before it stay in
                        // the list.
                        if (indResult.toString().equals("anyType{}"))
                            return null;

                        if (propertyCount > 0) {
                            InvoiceDetailsModel invoiceDetailsModel = new InvoiceDetailsModel();
                            invoiceDetailsModel.setInvoiceNo(indResult.getProperty(0).toString());
                            invoiceDetailsModel.setInvoiceAmount(indResult.getProperty(2).toString());
                            invoiceDetailsModel.setReceivedAmount(indResult.getProperty(3).toString());
                            int invoiceBalance = 0;
                            try {
                                double invoiceAmount = Double.parseDouble(indResult.getProperty(2).toString());
                                double recievedAmount = Double.parseDouble(indResult.getProperty(3).toString());

                                // Both amounts are rounded to whole numbers with DecimalFormat's
                                // default half-even rounding before subtracting: 1500.75 and
                                // 1000.4 give 1501 - 1000 = 501. A parse failure leaves the
                                // balance at 0, so the invoice is skipped.
                                invoiceBalance = Integer.valueOf(new DecimalFormat("######").format(invoiceAmount)) - Integer.valueOf(new DecimalFormat("######").format(recievedAmount));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            invoiceDetailsModel.setPayableAmount(invoiceBalance);
                            invoiceDetailsModel.setFlag(1);
                            // Keeps the first ten characters of the date text; a shorter value
                            // throws and ends the loop through the outer catch.
                            invoiceDetailsModel.setInvoiceDate(indResult.getProperty(1).toString().substring(0, 10));
                            // For example, with redeemPoint 500 a balance of 300 is kept, unless
                            // its number is already in the receipt list, while 501 is left out.
                            if (invoiceBalance > 0 && invoiceBalance <= redeemPoint) {
                                invoiceDetailsModel.setPayableAmountPassed(invoiceDetailsModel.getPayableAmount());
                                if (exist(invoiceDetailsModel.getInvoiceNo()))
                                    arrayListInvoiceDetailsModel.add(invoiceDetailsModel);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            dismissProgress();
            try {
                if (arrayListInvoiceDetailsModel.size() > 0) {
                    // Collections.sort is stable, so invoices that compare as equal under the
                    // model's natural ordering keep the reversed order.
                    Collections.reverse(arrayListInvoiceDetailsModel);
                    Collections.sort(arrayListInvoiceDetailsModel);
                }

                Intent intent = new Intent(NewUIProfileAct.this, NewUINewPaymentSelectionServiceDistributionActivity.class);
                intent.putExtra("from", "Redeemed");
                // The amount is read back from the shown points text, so it equals redeemPoint as
                // displayed.
                intent.putExtra("amount", Double.valueOf(tv_points.getText().toString()));
                intent.putExtra("arrayList", arrayListInvoiceDetailsModel);
                intentForward(intent);

            } catch (Exception e) {
                // Any failure while building the intent is reported with the no_invoice message
                // instead of opening the payment screen.
                snack(getResources().getString(R.string.no_invoice));
                e.printStackTrace();
            }
        }
    }
}
