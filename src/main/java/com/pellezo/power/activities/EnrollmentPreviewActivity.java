/*
 * Shows a read-only summary of a customer enrollment gathered by earlier screens, then submits it
 * to the server in two chained requests. onCreate fills the views from Intent extras and decodes
 * document photos held in static File fields of other activities. Confirm starts
 * uploadPhotoAsynctask, which posts the photos as multipart to EnrollmentUploads. When that
 * reply's "success" is "true", it stores each returned url and filename in the j_* fields and
 * starts EnrollmentCustomer, which sends them with the extras as JSON to EnrollmentCustomer. A
 * successful reply opens MPinSuccessActivity and closes this screen; both tasks share the
 * progressDialog field.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;
import com.pellezo.power.utils.JsonServiceHandlerImage;

import java.io.File;

import org.json.JSONObject;

public class EnrollmentPreviewActivity extends BaseActivity implements View.OnClickListener {
    AppBarLayout appBarLayout;
    TextView tv_customer_name,tv_customer_code,tv_address,tv_city,tv_state,tv_pincode,
            tv_mobile,tv_aadhar,tv_gst,tv_pan,tv_lat_lng,tv_bank_name_value,tv_account_no_value,
            tv_ifsc_code_value,tv_pass_book_no_value,tv_loyalty_id_value;
    ImageView iv,iv_back,iv_pan_img,iv_gst_img,iv_aadhar_img,iv_image_cancel_cheque;
    Button btn_confirm;
    /**
     * geo_address is sent as the request's geo_address field.
     */
    String popup="", geo_address ="";
    Intent intentGet;
    /**
     * Holds the customer type extra; onCreate rewrites "Retailer" to "1" and "Garage" to "2", and
     * EnrollmentCustomer sends the result as business_type for new or TMP customers.
     */
    String addCustomerAs ="";
    /**
     * Set from the upload reply in uploadPhotoAsynctask.onPostExecute and read by
     * EnrollmentCustomer when it builds its request; a document the reply does not include leaves
     * its pair null.
     */
    String j_pan_url,j_gst_url,j_aadhar_url,j_shop_url,j_pan_name,j_gst_name,j_aadhar_name,j_shop_name,
            j_cheque_url,j_cheque_name;
    /**
     * Shared by both tasks: each onPreExecute replaces it with a new dialog and the matching
     * onPostExecute dismisses it, so the first must be dismissed before the second starts.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollment_preview);

        // init must run first because it looks up every view that the lines below write to.
        init();

        intentGet = getIntent();
        // Map the chosen customer type to the server's business type code
        addCustomerAs = intentGet.getStringExtra("addCustomerAs");
        // Any value other than the two names is kept unchanged, so, for example, "Retailer"
        // becomes "1" but an unexpected "Dealer" would be sent as "Dealer".
        if(addCustomerAs.equals("Retailer")) {
            addCustomerAs = "1";
        }else if(addCustomerAs.equals("Garage")) {
            addCustomerAs = "2";
        }

        tv_customer_name.setText(intentGet.getStringExtra("customer_name"));
        tv_customer_code.setText(intentGet.getStringExtra("customer_code"));

        // The shop photo comes from the camera screen's static fileSend rather than from an extra,
        // so that screen must have set it before this one opens.
        Bitmap myBitmap = BitmapFactory.decodeFile(EnrollmentCustomerCameraActivity.fileSend.getPath());
        iv.setImageBitmap(myBitmap);
        tv_address.setText(intentGet.getStringExtra("customer_address"));
        tv_city.setText(intentGet.getStringExtra("customer_city"));
        tv_state.setText(intentGet.getStringExtra("customer_state"));
        tv_pincode.setText(intentGet.getStringExtra("customer_pincode"));
        tv_mobile.setText(intentGet.getStringExtra("customer_mobile"));
        tv_aadhar.setText(intentGet.getStringExtra("customer_aadhar"));
        tv_gst.setText(intentGet.getStringExtra("customer_gst"));
        tv_pan.setText(intentGet.getStringExtra("customer_pan"));
        // Example: latitude "12.9" and longitude "77.5" are shown as "12.9 / 77.5".
        tv_lat_lng.setText(intentGet.getStringExtra("latitude")+" / "+intentGet.getStringExtra("longitude"));
        // Each optional bank field is filled only when its extra is non-empty; an empty extra
        // hides the view with GONE so no blank row takes up space.
        if(!intentGet.getStringExtra("bank_name").equals("")){
            tv_bank_name_value.setText(intentGet.getStringExtra("bank_name"));
        }else{
            tv_bank_name_value.setVisibility(View.GONE);
        }
        if(!intentGet.getStringExtra("account_number").equals("")){
            tv_account_no_value.setText(intentGet.getStringExtra("account_number"));
        }else{
            tv_account_no_value.setVisibility(View.GONE);
        }
        if(!intentGet.getStringExtra("ifsc_code").equals("")){
            tv_ifsc_code_value.setText(intentGet.getStringExtra("ifsc_code"));
        }else{
            tv_ifsc_code_value.setVisibility(View.GONE);
        }
        if(!intentGet.getStringExtra("pass_book_number").equals("")){
            tv_pass_book_no_value.setText(intentGet.getStringExtra("pass_book_number"));
        }else{
            tv_pass_book_no_value.setVisibility(View.GONE);
        }
        if(!intentGet.getStringExtra("loyalty_id").equals("")){
            tv_loyalty_id_value.setText(intentGet.getStringExtra("loyalty_id"));
        }else{
            tv_loyalty_id_value.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the views and previews the Aadhar, GST, PAN and cancelled-cheque photos; a photo view
     * stays empty when the static file on the screen that captured it is null.
     */
    private void init() {
        iv_aadhar_img = (ImageView)findViewById(R.id.iv_aadhar_img);
        if(NewOneEnrollmentCustomerDetailsActivity.fileAadhar!=null){
            Bitmap bitmtp_aadhar = BitmapFactory.decodeFile(NewOneEnrollmentCustomerDetailsActivity.fileAadhar.getPath());
            iv_aadhar_img.setImageBitmap(bitmtp_aadhar);
        }

        iv_gst_img = (ImageView)findViewById(R.id.iv_gst_img);
        if(NewOneEnrollmentCustomerDetailsActivity.fileGST!=null){
            Bitmap bitmtp_gst = BitmapFactory.decodeFile(NewOneEnrollmentCustomerDetailsActivity.fileGST.getPath());
            iv_gst_img.setImageBitmap(bitmtp_gst);
        }

        iv_pan_img = (ImageView)findViewById(R.id.iv_pan_img);
        if(NewOneEnrollmentCustomerDetailsActivity.filePAN!=null){
            Bitmap bitmtp_pan = BitmapFactory.decodeFile(NewOneEnrollmentCustomerDetailsActivity.filePAN.getPath());
            iv_pan_img.setImageBitmap(bitmtp_pan);
        }

        iv_image_cancel_cheque = (ImageView)findViewById(R.id.iv_image_cancel_cheque);
        if(NewEnrollmentBankActivity.fileCancelledCheque !=null){
            Bitmap bitmtp_cheque = BitmapFactory.decodeFile(NewEnrollmentBankActivity.fileCancelledCheque.getPath());
            iv_image_cancel_cheque.setImageBitmap(bitmtp_cheque);
        }

        iv_back =(ImageView)findViewById(R.id.iv_back);
        // This activity is the click listener for both the back icon and the confirm button;
        // onClick tells them apart by view id.
        iv_back.setOnClickListener(this);
        tv_customer_name = (TextView)findViewById(R.id.tv_customer_name);
        tv_customer_code = (TextView)findViewById(R.id.tv_customer_code);
        iv = (ImageView)findViewById(R.id.iv);
        tv_address = (TextView)findViewById(R.id.tv_address);
        tv_city = (TextView)findViewById(R.id.tv_city);
        tv_state = (TextView)findViewById(R.id.tv_state);
        tv_pincode = (TextView)findViewById(R.id.tv_pincode);
        tv_mobile = (TextView)findViewById(R.id.tv_mobile);
        tv_aadhar = (TextView)findViewById(R.id.tv_aadhar);
        tv_gst = (TextView)findViewById(R.id.tv_gst);
        tv_pan = (TextView)findViewById(R.id.tv_pan);
        tv_lat_lng = (TextView)findViewById(R.id.tv_lat_lng);
        btn_confirm = (Button)findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        tv_bank_name_value =(TextView)findViewById(R.id.tv_bank_name_value);
        tv_account_no_value =(TextView)findViewById(R.id.tv_account_no_value);
        tv_ifsc_code_value =(TextView)findViewById(R.id.tv_ifsc_code_value);
        tv_pass_book_no_value =(TextView)findViewById(R.id.tv_pass_book_no_value);
        tv_loyalty_id_value =(TextView)findViewById(R.id.tv_loyalty_id_value);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Each tap starts a new upload task; the non-cancelable dialog shown in
                // onPreExecute keeps further taps from reaching the button while it is up.
                new uploadPhotoAsynctask().execute();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * First stage of submission: uploads the selected document files and records where the server
     * stored each one.
     */
    public class uploadPhotoAsynctask extends AsyncTask<Void, Void, JSONObject> {
        String error;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(EnrollmentPreviewActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // The endpoint name is appended directly to util_.DOMAIN, so DOMAIN must end with the
            // path separator.
            String urlFeedback = util_.DOMAIN + "" + "EnrollmentUploads";
            File f_aadhar,f_gst,f_pan,f_shop,f_cancel_cheque;
            // An upload flag of "0" means the document is not sent
            if(intentGet.getStringExtra("aadhar_upload").equals("0")) {
                f_aadhar = null;
            }else{
                f_aadhar = NewOneEnrollmentCustomerDetailsActivity.fileAadhar;
            }
            if(intentGet.getStringExtra("GST_upload").equals("0")) {
                f_gst = null;
            }else{
                f_gst = NewOneEnrollmentCustomerDetailsActivity.fileGST;
            }
            if(intentGet.getStringExtra("PAN_upload").equals("0")) {
                f_pan = null;
            }else{
                f_pan = NewOneEnrollmentCustomerDetailsActivity.filePAN;
            }
            // The shop photo has no upload flag and is passed whenever fileSend is set.
            f_shop = EnrollmentCustomerCameraActivity.fileSend;
            if(intentGet.getStringExtra("cancel_cheque_leaf_upload").equals("0")) {
                f_cancel_cheque = null;
            }else{
                f_cancel_cheque = NewEnrollmentBankActivity.fileCancelledCheque;
            }
            // The handler takes the files in the order PAN, GST, Aadhar, shop, cheque; entries set
            // to null above are the documents whose flag was "0".
            JsonServiceHandlerImage jsonServiceHandler= new JsonServiceHandlerImage(urlFeedback,EnrollmentPreviewActivity.this,f_pan,f_gst,f_aadhar,f_shop,f_cancel_cheque);
            JSONObject response = jsonServiceHandler.ServiceDataMultipart_check();
            log("response",""+response);
            return response;
        }
        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            // Only the exact string "true" continues; any other value just closes the dialog, and
            // no message is shown and no enrollment request is sent.
            String success = response.optString("success");
            if (success.equals("true")) {
                try {
                    // Each document block is read only when its key is present, so a missing key
                    // leaves that j_* pair at its previous value, null on a first attempt.
                    if(response.has("PAN")) {
                        JSONObject PANObject = response.optJSONObject("PAN");
                        j_pan_url = PANObject.optString("url");
                        j_pan_name = PANObject.optString("filename");
                    }
                    if(response.has("GST")) {
                        JSONObject GSTObject = response.optJSONObject("GST");
                        j_gst_url = GSTObject.optString("url");
                        j_gst_name = GSTObject.optString("filename");
                    }
                    if(response.has("aadhar")) {
                        JSONObject aadharObject = response.optJSONObject("aadhar");
                        j_aadhar_url = aadharObject.optString("url");
                        j_aadhar_name = aadharObject.optString("filename");
                    }
                    if(response.has("shop_photo")) {
                        JSONObject shopPhotoObject = response.optJSONObject("shop_photo");
                        j_shop_url = shopPhotoObject.optString("url");
                        j_shop_name = shopPhotoObject.optString("filename");
                    }
                    if(response.has("cancel_cheque")) {
                        JSONObject cancel_chequeObject = response.optJSONObject("cancel_cheque");
                        j_cheque_url = cancel_chequeObject.optString("url");
                        j_cheque_name = cancel_chequeObject.optString("filename");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Started only after the upload reply is parsed, so the request built next already
                // holds the returned urls and filenames.
                new EnrollmentCustomer().execute();
            }
        }

        /**
         * Second stage of submission: sends the customer details together with the uploaded file
         * locations and reports the outcome.
         */
        class EnrollmentCustomer extends AsyncTask<Void, Void, JSONObject> {

            JSONObject JsonLoginObject = new JSONObject();
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Creates a fresh dialog; the one from the upload stage was dismissed just before
                // this task was started.
                progressDialog = new ProgressDialog(EnrollmentPreviewActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(Void... params) {
                JSONObject JsonReqObject = new JSONObject();
                try {
                    // The employee id comes from the shared employeePreference and is sent as an
                    // empty string when it was never stored.
                    JsonReqObject.put("employee_id", employeePreference.getString("employee_id", ""));
                    log("employee_id", "employee_id" + employeePreference.getString("employee_id", ""));
                    JsonReqObject.put("customer_name", intentGet.getStringExtra("customer_name"));
                    JsonReqObject.put("mobile_number", intentGet.getStringExtra("customer_mobile"));
                    JsonReqObject.put("alternate_mobile_number", "");
                    JsonReqObject.put("email_id", "");
                    JsonReqObject.put("PAN_no", intentGet.getStringExtra("customer_pan"));
                    JsonReqObject.put("GST_no", intentGet.getStringExtra("customer_gst"));
                    JsonReqObject.put("aadhar_no", intentGet.getStringExtra("customer_aadhar"));
                    JsonReqObject.put("address1", intentGet.getStringExtra("customer_address"));
                    JsonReqObject.put("address2", "");
                    JsonReqObject.put("city", intentGet.getStringExtra("customer_city"));
                    JsonReqObject.put("state", intentGet.getStringExtra("customer_state"));
                    JsonReqObject.put("pincode", intentGet.getStringExtra("customer_pincode"));
                    JsonReqObject.put("latitude", intentGet.getStringExtra("latitude"));
                    JsonReqObject.put("longitude", intentGet.getStringExtra("longitude"));
                    JsonReqObject.put("geo_address",geo_address);
                    JsonReqObject.put("PAN_upload",j_pan_url);
                    JsonReqObject.put("PAN_filename",j_pan_name);
                    JsonReqObject.put("GST_upload",j_gst_url);
                    JsonReqObject.put("GST_filename",j_gst_name);
                    JsonReqObject.put("aadhar_upload",j_aadhar_url);
                    JsonReqObject.put("aadhar_filename",j_aadhar_name);
                    JsonReqObject.put("shop_photo",j_shop_url);
                    JsonReqObject.put("shop_photo_filename",j_shop_name);
                    JsonReqObject.put("cancel_cheque_filepath",j_cheque_url);
                    JsonReqObject.put("cancel_cheque_filename",j_cheque_name);
                    JsonReqObject.put("bank_name",intentGet.getStringExtra("bank_name"));
                    JsonReqObject.put("account_number",intentGet.getStringExtra("account_number"));
                    JsonReqObject.put("ifsc_code",intentGet.getStringExtra("ifsc_code"));
                    JsonReqObject.put("pass_book_number",intentGet.getStringExtra("pass_book_number"));
                    JsonReqObject.put("loyalty_id",intentGet.getStringExtra("loyalty_id"));
                    // The stored customer_code chooses the enrollment kind: empty means a new
                    // customer with no code; a code starting with "TMP" keeps the intent's code
                    // but is still sent as new; any other code marks an existing customer whose
                    // business type is taken from the code itself.
                    if(customerPreference.getString("customer_code", "").equals("")){
                        JsonReqObject.put("new_existing_status","NO");
                        JsonReqObject.put("customer_code","");
                        JsonReqObject.put("business_type",addCustomerAs);
                        log("business_type", "-->" + addCustomerAs);
                    }else {
                        String customerCode = customerPreference.getString("customer_code", "");
                        // Keeps the first three characters, e.g. "TMP4521" gives "TMP".
                        customerCode = customerCode.substring(0, 3);
                        log("customerCode", customerCode);
                        if (customerCode.equals("TMP")) {
                            JsonReqObject.put("new_existing_status","NO");
                            JsonReqObject.put("customer_code", intentGet.getStringExtra("customer_code"));
                            JsonReqObject.put("business_type",addCustomerAs);
                            log("business_type", "-->" + addCustomerAs);
                        } else {
                            JsonReqObject.put("new_existing_status","YES");
                            JsonReqObject.put("customer_code", intentGet.getStringExtra("customer_code"));
                            // Existing codes carry "GO" at positions 2-3 for garages
                            String bsnss_type = intentGet.getStringExtra("customer_code").substring(2, 4);
                            // Example: a code "ABGO12" gives "GO" and business_type "2"; "ABRT12"
                            // gives "RT" and business_type "1".
                            if(bsnss_type.contains("GO")){
                                JsonReqObject.put("business_type","2");
                            }else{
                                JsonReqObject.put("business_type","1");
                            }
                        }
                    }
                    JsonReqObject.put("status", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                log("server req", "" + JsonReqObject.toString());
                String urlFeedback = util_.DOMAIN + "" + "EnrollmentCustomer";
                JsonServiceHandlerCreateReceipt jsonServiceHandler = new JsonServiceHandlerCreateReceipt(urlFeedback, JsonReqObject.toString(), EnrollmentPreviewActivity.this);
                // Returns the JSON reply parsed by ServiceData to onPostExecute on the UI thread.
                return jsonServiceHandler.ServiceData();
            }
            @Override
            protected void onPostExecute(JSONObject response) {
                super.onPostExecute(response);
                progressDialog.dismiss();
                try {
                    String msg = response.optString("msg");
                    // optBoolean accepts a JSON true or the string "true", so this test is looser
                    // than the string comparison in the upload stage.
                    if (response.optBoolean("success")) {
                        Intent intent = new Intent(EnrollmentPreviewActivity.this, MPinSuccessActivity.class);
                        intent.putExtra("from", "enrollment");
                        intent.putExtra("result", "success");
                        // The server's msg is passed to the success screen so it can show it.
                        intent.putExtra("message",msg);
                        startActivity(intent);
                        // finish removes this screen, so going back from the success screen does
                        // not return to the submitted preview.
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else {
                        // Any reply without success shows this fixed text; the server's msg is not
                        // shown in this case.
                        Toast toast = Toast.makeText(EnrollmentPreviewActivity.this, "Something went wrong at server end", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Calls the base class's getLocation each time the screen comes to the foreground,
        // including on first launch.
        getLocation();
    }

    @Override
    public void onBackPressed() {
       // Closes without submitting; the right-slide animation is the reverse of the left-slide
       // used when moving forward.
       finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
