/*
 * Captures a proof-of-delivery photo for one despatch invoice and uploads it to the server
 * together with optional signature and customer photo files. onCreate reads the invoice and type
 * models from the intent, fills the header, and takes the other two files from static fields of
 * SignatureCapturingActivity when the intent flags ask for them. A tap on take-picture or retake
 * runs camerIntent, which checks permissions and launches the camera into a FileProvider uri.
 * onActivityResult scales the result and writes it to fileSend, and onResume then toggles the
 * capture area and buttons. Next or Skip runs ImageUpload, which blocks touches, posts a multipart
 * request and opens the success screen when the server reports success.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.pellezo.power.R;
import com.pellezo.power.model.DespatchInvoiceListModel;
import com.pellezo.power.model.DespatchOutwarTypeModel;
import com.pellezo.power.utils.JsonServiceHandlerImage;
import com.pellezo.power.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewDespatchInvoiceProofImageActivty extends BaseActivity {

    ImageView rl_back,iv_take_pic;
    TextView tv_title,tv_lable,tv_lable_items,tv_invoice_id,tv_count,tv_count2;
    ConstraintLayout cl_image_take;
    ImageView imageview;
    Button btn_skip,btn_retake,btn_next;
    DespatchInvoiceListModel despatchInvoiceListModel;
    DespatchOutwarTypeModel despatchOutwarTypeModel;
    /**
     * fileSend holds the processed proof photo; it stays null until a capture is written and Skip
     * sets it back to null. The signature and customer files may also be null when their intent
     * flags are not 1.
     */
    public File fileSend = null,fileSign= null,fileCustomer = null;
    View layout_loading_item;
    /**
     * Permission results are cached here by camerIntent. RequestPermissions (1) is the request
     * code checked in onRequestPermissionsResult, and CameraActivty (0) is the one checked in
     * onActivityResult.
     */
    int check_Permissions,check_Permissions1,check_Permissions2,RequestPermissions = 1,CameraActivty = 0;
    Intent cropIntent;
    /**
     * Content uri the camera app writes the full photo into; it goes through the saved instance
     * state so a result that arrives after recreation can still be read.
     */
    Uri uri;
    String imageFilePath;
    byte[] byteArray=null;

    /**
     * Set to true only by the Skip button.
     */
    boolean skip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uri is restored before anything else so a pending camera result can still find its
        // file.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
        }
        setContentView(R.layout.activity_new_despatch_invoice_proof_image);

        init();
        onTouch();

        // Both models are parcelable extras; despatchInvoiceListModel is dereferenced right away,
        // so every caller must supply "model_list".
        despatchInvoiceListModel  = getIntent().getParcelableExtra("model_list");
        despatchOutwarTypeModel  = getIntent().getParcelableExtra("model_type");

        tv_invoice_id.setText(despatchInvoiceListModel.getInvoice_number());
        tv_count.setText(String.valueOf(despatchInvoiceListModel.getPending_quantity()));

        // With no pending quantity, the item label and count are hidden and the second line shows
        // the amount after the rupee symbol. Otherwise, for example pending 3 and total 10,
        // tv_count reads "3" and tv_count2 shows the total_quantity text followed by "10".
        if(despatchInvoiceListModel.getPending_quantity() == 0){
            tv_lable_items.setVisibility(View.INVISIBLE);
            tv_count.setVisibility(View.INVISIBLE);
            tv_count2.setText(getResources().getString(R.string.invoice_amount)+" : "+getString(R.string.rupee_symbol)+despatchInvoiceListModel.getAmount());

        }else {
            tv_count.setText(String.valueOf(despatchInvoiceListModel.getPending_quantity()));
            tv_count2.setText(getResources().getString(R.string.total_quantity) + despatchInvoiceListModel.getTotal_quantity());
        }
        // Both flags default to 0 when absent, so the static files are used only when the caller
        // passes exactly 1.
        if(getIntent().getIntExtra("sign_have",0) == 1){
            fileSign = SignatureCapturingActivity.signatureFile;
        }else {
            fileSign = null;
        }

        if(getIntent().getIntExtra("customer_pic_have",0) == 1){
            fileCustomer = SignatureCapturingActivity.frontCamCapturedFile;
        }else {
            fileCustomer = null;
        }

    }

    /**
     * All three permissions must already be granted for the camera to open; if any is missing,
     * they are requested and onRequestPermissionsResult calls this method again.
     */
    private void camerIntent() {

        check_Permissions = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        check_Permissions1 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        check_Permissions2 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);

        if (check_Permissions == PackageManager.PERMISSION_GRANTED && check_Permissions1 == PackageManager.PERMISSION_GRANTED && check_Permissions2 == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // When no app can handle the capture intent, nothing is shown and the method simply
            // returns.
            if (intent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                // If the temp file cannot be created, photoFile stays null and the camera is not
                // launched.
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {

                }
                if (photoFile != null) {
                    uri = FileProvider.getUriForFile(this, getFileProvider(), photoFile);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, CameraActivty);
                }
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            }, RequestPermissions);
        }

    }

    /**
     * createTempFile inserts a generated part between the prefix and ".jpg", so each call makes a
     * new file in the app's own pictures directory; its path is kept in imageFilePath.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "IMG_DESPATCH";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        imageFilePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Take-picture and retake share the same camerIntent flow; init must already have run, since
     * every listener is set on views it finds.
     */
    private void onTouch(){

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_take_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                camerIntent();
            }
        });

       btn_retake.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               camerIntent();
           }
       });

       // Skip clears fileSend, so the upload carries only the signature and customer files, with a
       // null in the proof slot.
       btn_skip.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               skip = true;
               fileSend = null;
               if (checkConnection()){
                   new ImageUpload().execute();
               }else {
                   toast("Please connect to internet");
               }
           }
       });

        // For both recognised "from" values Next requires a captured photo and a connection before
        // uploading; for any other value the tap does nothing.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getIntent().getStringExtra("from").equals("coupon_redemption_branch")){
                    if(fileSend != null){
                        if (checkConnection()){
                            new ImageUpload().execute();
                        }else {
                            toast("Please connect to internet");
                        }
                    }else {
                        toast("Kindly Capture Proof of Delivery");
                    }
                }else if(getIntent().getStringExtra("from").equals("coupon_redemption_customer")){
                    if(fileSend != null){
                        if (checkConnection()){
                            new ImageUpload().execute();
                        }else {
                            toast("Please connect to internet");
                        }
                    }else {
                        toast("Kindly Capture Proof of Delivery");
                    }
                }


            }
        });

    }

    /**
     * Views are looked up here and the fixed title and text colours are applied; onCreate fills
     * the texts only after this call.
     */
    private void init(){
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.invoice));
        tv_lable = findViewById(R.id.tv_lable);
        tv_invoice_id = findViewById(R.id.tv_invoice_id);
        tv_invoice_id.setTextColor(getResources().getColor(R.color.white));
        tv_count = findViewById(R.id.tv_count);
        tv_count2 = findViewById(R.id.tv_count2);
        tv_count2.setTextColor(getResources().getColor(R.color.white));
        tv_lable_items = findViewById(R.id.tv_lable_items);
        cl_image_take = findViewById(R.id.cl_image_take);
        iv_take_pic = findViewById(R.id.iv_take_pic);
        imageview = findViewById(R.id.imageview);
        btn_skip = findViewById(R.id.btn_skip);
        btn_next = findViewById(R.id.btn_next);
        btn_retake = findViewById(R.id.btn_retake);

        layout_loading_item = findViewById(R.id.layout_loading_item);

    }

    /**
     * Back is ignored while the loading overlay is visible, so the screen cannot be left during an
     * upload.
     */
    @Override
    public void onBackPressed() {
        if(layout_loading_item.getVisibility() != View.VISIBLE) {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The camera is retried only if at least one result came back and each one is granted.
        if (requestCode == RequestPermissions) {
            // The camera opens again only when every requested permission was granted in the dialog.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) allGranted = false;
            }
            if (allGranted) {
                camerIntent();
            } else {

                Toast.makeText(this, "Allow Required Permissions..!", Toast.LENGTH_LONG).show();

            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean showRationale = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (!shouldShowRequestPermissionRationale(String.valueOf(permissions[i])))
                    showRationale = true;
            }
            if (showRationale) {
                getApplicationContext().getPackageName();
                Toast.makeText(this, "Allow Required Permissions..!", Toast.LENGTH_LONG).show();
                try {
                    startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                }
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", uri);
    }

    /**
     * The camera writes to uri rather than returning data, so only the result code is checked
     * before the file behind uri is read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CameraActivty && resultCode == Activity.RESULT_OK){

           Bitmap photo = null;
            try {
                try {
                    photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The photo is scaled to 600 pixels wide and its aspect ratio is kept: a 3000x4000
                // capture gives nh = (int)(4000 * 0.2) = 800, so the result is 600x800.
                int nh = (int) (photo.getHeight() * (600.0 / photo.getWidth()));
                Bitmap scaled = Bitmap.createScaledBitmap(photo, 600, nh, true);

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // PNG is lossless, so Bitmap.compress ignores the quality value of 80 here.
                scaled.compress(Bitmap.CompressFormat.PNG, 80, bytes);
                byteArray=bytes.toByteArray();

                // The bytes always go to the same file name in external storage, replacing any
                // earlier capture; if writing fails, fileSend is reset to null and Next will
                // refuse to upload.
                fileSend = new File(Environment.getExternalStorageDirectory(), "depatchdeliveryphoto.jpg");

                try {
                    FileOutputStream fo = new FileOutputStream(fileSend);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (IOException e) {
                    fileSend = null;
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The preview shows the unscaled bitmap; setImageResource(0) first clears any earlier
            // image.
            cl_image_take.setVisibility(View.VISIBLE);
            imageview.setImageResource(0);
            imageview.setImageBitmap(photo);

        }
    }

    /**
     * Called from onResume, which runs after onActivityResult, so after a successful capture the
     * capture area is hidden again and Retake is shown. Without a photo, the capture area is shown
     * and Retake is hidden.
     */
    private void retake_takeimage(){

        if(fileSend == null) {
            cl_image_take.setVisibility(View.VISIBLE);
            btn_retake.setVisibility(View.GONE);
        }else {
            cl_image_take.setVisibility(View.GONE);
            btn_retake.setVisibility(View.VISIBLE);
        }

        // Skip is offered only in the branch flow; for the customer flow a photo is required.
        if(getIntent().getStringExtra("from").equals("coupon_redemption_branch")){
            btn_skip.setVisibility(View.VISIBLE);
        }else if(getIntent().getStringExtra("from").equals("coupon_redemption_customer")) {
            btn_skip.setVisibility(View.GONE);
        }

        }

    @Override
    protected void onResume() {
        super.onResume();
        retake_takeimage();
    }

    /**
     * Asks an external crop activity for a 180x240 image at a 3:4 aspect with the data returned in
     * the result, using request code 1.
     */
    public void ImageCropFunction() {
        try {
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
     * Runs the upload off the main thread; the overlay and the not-touchable window flag set
     * before it are cleared in onPostExecute.
     */
    public class ImageUpload extends AsyncTask<Void,Void,JSONObject>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

            ArrayList<File> filearr_send = new ArrayList<>();
            HashMap<String, String> textParams = new HashMap<String, String>();

            // Files are always sent in the order signature, customer, proof, and any of the three
            // may be null.
            filearr_send.add(fileSign);
            filearr_send.add(fileCustomer);
            filearr_send.add(fileSend);

            textParams.put("sale_invoice_id", String.valueOf(despatchInvoiceListModel.getId()));
            textParams.put("outward_id", "");
            // The employee code is read from employeePreference, falling back to an empty string,
            // and outward_id is sent empty.
            textParams.put("employee_code",employeePreference.getString("employee_code",""));


            String url = Util.DOMAIN_WPO + "despatch/outward/invoice/save/files";

            JsonServiceHandlerImage serviceHandlerImage = new JsonServiceHandlerImage(url, NewDespatchInvoiceProofImageActivty.this);

            // The JSON returned here is handed to onPostExecute on the main thread.
            return serviceHandlerImage.ServiceDataMultipart_1(true, textParams, filearr_send);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // Unless the response has "success" true, the server's message is shown as a toast. On
            // success, MPinSuccessActivity is started with the same "from" and "branch_id_intent"
            // extras, and this activity is left on the back stack.
            if (!jsonObject.optBoolean("success")) {
                toast(jsonObject.optString("message"));
            } else {
                if(jsonObject.optBoolean("success")){

                        Intent intent = new Intent(NewDespatchInvoiceProofImageActivty.this, MPinSuccessActivity.class);
                        intent.putExtra("from", getIntent().getStringExtra("from"));
                        intent.putExtra("message", "Delivery Status Updated Successfully");
                        intent.putExtra("branch_id_intent", getIntent().getStringExtra("branch_id_intent"));
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

                }
            }
        }
    }



}
