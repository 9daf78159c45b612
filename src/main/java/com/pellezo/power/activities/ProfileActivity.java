/*
 * Shows the signed-in user's profile, filled from employee or customer preferences, and lets the
 * user replace the profile photo, open the password screen, or log out. A new photo comes from the
 * camera (request 0), from the gallery followed by the system crop screen (requests 2 then 1), or
 * from a CropImage library result. Every path writes the image as PNG bytes to a fixed temp.jpg
 * file in external storage, points fileSend at it and starts sendPhotoAsynctask, which uploads it
 * and caches the returned photo URL. The uploader reports the HTTP status through getResponseCode,
 * registered in onResume. The fields uri, fileSend, mResponseCode, response, imagePath and role
 * carry state between these callbacks and the background tasks.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerImage;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements the uploader's callback interface so JsonServiceHandlerImage can hand the HTTP status
 * of a photo upload back to this screen.
 */
public class ProfileActivity extends BaseActivity implements JsonServiceHandlerImage.ResponseCodeInterface {

    /**
     * Set to this in onCreate before any location check, dialog or toast uses it.
     */
    Context context;
    /**
     * Records which option of the photo chooser was picked last.
     */
    String userChoosenTask;
    Intent galIntent, camIntent, cropIntent;
    /**
     * file is the camera's full-size output target; fileSend is the file the upload task sends,
     * overwritten at the same temp.jpg path on every upload.
     */
    File file, fileSend;
    /**
     * Camera output URI or picked gallery URI; kept in the saved-instance bundle so it survives
     * the activity being recreated while another app is in front.
     */
    Uri uri;
    /**
     * Trimmed message of the upload's profile object, written in the background and compared in
     * onPostExecute.
     */
    String response;
    Toolbar toolbar;
    /**
     * role is read once in init and decides which preference the upload result goes into;
     * imagePath is the photo URL returned by the upload.
     */
    String mUrl, role, imagePath;
    ImageView ivToolbar, iv_takePhoto;
    ImageView iv_setPhoto, iv_Profile, iv_DashBoard;
    /**
     * Last HTTP status reported through getResponseCode; stays 0 until the uploader reports one.
     */
    int mResponseCode;
    ProgressDialog progressDialog;
    /**
     * Holds the PNG bytes of the last resized camera photo.
     */
    byte[] byteArray = null;
    RelativeLayout rl_back;
    AppBarLayout appBarLayout;
    TextView tv_empName, tvemail, tvemail1, tvreporting, tv_reporting, tv_id, act_mob_num, act_dept_desg, customer_row1_tv, customer_row2_tv,customer_row3_tv,customer_row4_tv,customer_row5_tv,customer_row6_tv,customer_row1_tv_value, customer_row2_tv_value,customer_row3_tv_value,customer_row4_tv_value,customer_row5_tv_value,customer_row6_tv_value;
    Button bt_Event2;
    Bitmap bitmap;
    /**
     * Request code for the permission request made at startup; the camera button uses 123 instead.
     */
    public static final int RequestPermissionCode = 1;

    /**
     * Runs on every return to this screen, including after the camera, gallery or crop activity,
     * so the response-code listener is rebound each time and location availability is checked
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        JsonServiceHandlerImage.onBindListener(this);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // Any exception leaves the flags false, so a failing location service is treated as
        // disabled.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The prompt is shown only when neither GPS nor network location is on; either one is
        // enough.
        if (!gps_enabled && !network_enabled) {
            displayLocationSettingsRequest(ProfileActivity.this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URI is restored before anything else because the camera branch of onActivityResult
        // reads it to load the full-size photo after a recreation.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
        }
        setContentView(R.layout.activity_profile_screen);
        context = this;
        init();
        // Asks for camera and storage permissions as soon as the screen opens.
        EnableRuntimePermission();

        // Photo precedence: the employee photo URL, then the customer shop photo URL, then the
        // default drawable; an empty string means no photo is stored.
        if (!employeePreference.getString("photo", "").equals("")) {
            Picasso.get().load(employeePreference.getString("photo", "")).placeholder(R.drawable.ic_default).
                    error(R.drawable.ic_default)
                    .resizeDimen(R.dimen.profile_width, R.dimen.profile_height)
                    .centerCrop(Gravity.CENTER)
                    .into(iv_setPhoto);
        }
        else if (!customerPreference.getString("shop_photo", "").equals("") ){
            Picasso.get().load(customerPreference.getString("shop_photo", "")).placeholder(R.drawable.ic_default).
                    error(R.drawable.ic_default)
                    .resizeDimen(R.dimen.profile_width, R.dimen.profile_height)
                    .centerCrop(Gravity.CENTER)
                    .into(iv_setPhoto);
        }else {
            Picasso.get().load(R.drawable.ic_default).placeholder(R.drawable.ic_default).
                    error(R.drawable.ic_default)
                    .resizeDimen(R.dimen.profile_width, R.dimen.profile_height)
                    .centerCrop(Gravity.CENTER)
                    .into(iv_setPhoto);
        }

        // Same location check as onResume, done once at creation.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!gps_enabled && !network_enabled) {
            displayLocationSettingsRequest(ProfileActivity.this);
        }
    }

    /**
     * Binds the views, fills the info rows according to role and wires the click listeners; it
     * reads role into the field that the upload task later uses.
     */
    private void init() {
        appBarLayout = findViewById(R.id.appBarLayout);
        // A StateListAnimator with an empty state set matches every state, so the app bar keeps
        // elevation 0.1 at all times instead of its default elevation changes; the API exists from
        // Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_empName = (TextView) findViewById(R.id.tv_empName);
        tv_id = (TextView) findViewById(R.id.tv_id);

        customer_row1_tv = (TextView) findViewById(R.id.customer_row1_tv);
        customer_row2_tv = (TextView) findViewById(R.id.customer_row2_tv);
        customer_row3_tv = (TextView) findViewById(R.id.customer_row3_tv);
        customer_row4_tv = (TextView) findViewById(R.id.customer_row4_tv);
        customer_row5_tv = (TextView) findViewById(R.id.customer_row5_tv);
        customer_row6_tv = (TextView) findViewById(R.id.customer_row6_tv);
        customer_row1_tv_value = (TextView) findViewById(R.id.customer_row1_tv_value);
        customer_row2_tv_value= (TextView) findViewById(R.id.customer_row2_tv_value);
        customer_row3_tv_value = (TextView) findViewById(R.id.customer_row3_tv_value);
        customer_row4_tv_value= (TextView) findViewById(R.id.customer_row4_tv_value);
        customer_row5_tv_value = (TextView) findViewById(R.id.customer_row5_tv_value);
        customer_row6_tv_value= (TextView) findViewById(R.id.customer_row6_tv_value);
        // Rows 5 and 6 start hidden and are made visible only for customers.
        row5 = (RelativeLayout) findViewById(R.id.customer_row5);
        row6 = (RelativeLayout) findViewById(R.id.customer_row6);
        logo = (TextView) findViewById(R.id.logo);
        logo.setVisibility(View.GONE);

        row5.setVisibility(View.GONE);
        row6.setVisibility(View.GONE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        iv_takePhoto = (ImageView) findViewById(R.id.iv_camera);
        iv_setPhoto = (ImageView) findViewById(R.id.iv_default);
        // Brings the photo and the camera icon above any overlapping sibling views so both stay
        // visible and clickable.
        iv_setPhoto.bringToFront();
        iv_takePhoto.bringToFront();

        bt_Event1 = (TextView) findViewById(R.id.bt_event1);
        bt_Event2 = (Button) findViewById(R.id.bt_event2);

        // Missing preference keys are read as empty strings, so the labels show blank text rather
        // than failing.
        role = employeePreference.getString("role","");
        String employee_code = employeePreference.getString("employee_code","");
        String st_empNmae = employeePreference.getString("employee_name", "");
        String designation = employeePreference.getString("designation","");
        String department = employeePreference.getString("department","");
        String email_id = employeePreference.getString("email_id","");
        String mobile_number = employeePreference.getString("mobile_number","");
        String reporting_to = employeePreference.getString("reporting_to","");
        String reporting_to_email = employeePreference.getString("reporting_to_email","");


        tv_empName.setText(st_empNmae);
        if (!designation.isEmpty()) {

        }
        tv_id.setText(employee_code);

        // The role test ignores case: "Customer" or "customer" selects the customer rows and any
        // other role, including an empty one, gets the employee labels.
        if (! employeePreference.getString("role", "").equalsIgnoreCase("Customer")){
            customer_row1_tv.setText("Department / Designation");
            customer_row2_tv.setText("Moblie Number / Alternate Number");
            customer_row3_tv.setText("Mail ID");
            customer_row4_tv.setText("Reporting To");

            customer_row1_tv_value.setText(department + " / " + designation);
            customer_row2_tv_value.setText(mobile_number + " / ");
            customer_row3_tv_value.setText(email_id);
            customer_row4_tv_value.setText(reporting_to);
        }else{
            // Customers see six rows, all filled from the customer preference rather than the
            // employee one.
            row5.setVisibility(View.VISIBLE);
            row6.setVisibility(View.VISIBLE);
            customer_row1_tv.setText("Moblie Number / Alternate Number");
            customer_row2_tv.setText("Mail ID");
            customer_row3_tv.setText("Address");
            customer_row4_tv.setText("GSTIN");
            customer_row5_tv.setText("Aadhar Card");
            customer_row6_tv.setText("PAN No");

            customer_row1_tv_value.setText(customerPreference.getString("mobile_number", "") + " / " + customerPreference.getString("alternate_mobile_number",""));
            customer_row2_tv_value.setText(customerPreference.getString("email_id", ""));
            customer_row3_tv_value.setText(customerPreference.getString("address1", ""));
            customer_row4_tv_value.setText(customerPreference.getString("GST_no", ""));
            customer_row5_tv_value.setText(customerPreference.getString("aadhar_no", ""));
            customer_row6_tv_value.setText(customerPreference.getString("PAN_no", ""));
        }

        // Unlike the test above, this comparison is case-sensitive.
        if (role.equals("Employee")) {
            // these views are not bound in this layout
            if (iv_Profile != null)
                iv_Profile.setVisibility(View.GONE);
            if (iv_DashBoard != null)
                iv_DashBoard.setVisibility(View.GONE);
        }

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Opens the password screen, telling it which screen it came from.
        bt_Event1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, ChangePasswordActivity.class);
                intent.putExtra("from", "ProfileActivity");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        // Logout button: employees log out at once; customers log out only if the stored feedback
        // date equals today's date, otherwise they are sent to the feedback screen first.
        bt_Event2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentDate ="";
                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // Formats today as yyyy-MM-dd so it can be compared as a plain string with the
                // stored value.
                currentDate = simpleDateFormat.format(new Date());
                log("currentdate",currentDate);

                if (employeePreference.getString("role", "").equalsIgnoreCase("Customer")) {

                    // This local role holds the stored feedback date, with an empty default that
                    // never equals a formatted date, so a customer with no stored date always goes
                    // to the feedback screen.
                    String role = util_.getFeedbackRate(ProfileActivity.this, "date", "");


                    if (role.equals(currentDate)){
                        new logoutAsyncTask().execute();
                    }else {
                        Intent intent = new Intent(ProfileActivity.this, CustomerFeedBackRatingsActivity.class);

                        startActivity(intent);
                        // This screen is finished, so leaving the feedback screen does not come
                        // back here.
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }

                } else {
                    new logoutAsyncTask().execute();
                }
            }
        });

        // The camera icon opens the chooser dialog for a new photo.
        iv_takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        iv_setPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    TextView logo;
    TextView bt_Event1;
    RelativeLayout row5, row6;

    /**
     * Closes the screen with the right-push animation, the reverse of the push-left used when
     * moving forward.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * From API 23 only the CAMERA permission is checked; if it is missing, three permissions are
     * requested under code 123 and onRequestPermissionsResult starts the camera once the first one
     * is granted. Below API 23 permissions are granted at install, so the camera starts directly.
     */
    public void ClickImageFromCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(ProfileActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            } else {
                callCameraIntent();
            }
        } else {
            callCameraIntent();
        }
    }
    /**
     * Stores the camera output URI in the field so that onActivityResult, request 0, can read the
     * full-size photo from it later.
     */
    private void callCameraIntent(){
        camIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The current time in milliseconds makes each capture file name unique in the external
        // storage root.
        file = new File(Environment.getExternalStorageDirectory(), "file" + System.currentTimeMillis() + ".jpg");
        // The file is wrapped in a content URI from the app's FileProvider, whose authority comes
        // from getFileProvider, so another app can write to it.
        uri = FileProvider.getUriForFile(
                ProfileActivity.this,
                getFileProvider(),
                file);
        camIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);

        camIntent.putExtra("return-data", true);
        // Lets the camera app read and write the content URI it was given.
        camIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(camIntent, 0);
        grantUriPermission(getFileProvider(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

    }

    /**
     * Request code 2: the picked image's URI is passed to the crop screen in onActivityResult.
     */
    public void GetImageFromGallery() {

        galIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galIntent, 2);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera or gallery URI so a recreation during capture does not lose it.
        outState.putParcelable("uri", uri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == RESULT_OK) {
            log("uri", "-=-=-=" + uri);
            Bitmap photo = null;
            try {
                // Loads the full-size photo from the URI given to the camera; if it cannot be
                // read, the upload is abandoned.
                photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            int width = photo.getWidth();
            int height = photo.getHeight();

            int newWidth = 800;
            // Keeps the aspect ratio at a fixed width of 800: a 4000 x 3000 photo gives 3000 × 0.2
            // = 600, so 800 x 600; the cast truncates any fraction.
            int newHeight = (int) (height * (800.0 / width));

            Bitmap resized = Bitmap.createScaledBitmap(photo, newWidth, newHeight, true);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (resized != null) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                resized.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            byteArray = stream.toByteArray();
            // The bytes go to a fixed temp.jpg path that every upload reuses, so each new photo
            // overwrites the last one.
            fileSend = new File(
                    Environment.getExternalStorageDirectory(), "temp.jpg");
            try {
                FileOutputStream fos = new FileOutputStream(
                        fileSend);
                fos.write(stream.toByteArray());
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The upload starts only when a connection is available; otherwise a toast is shown
            // and the written file is left unsent.
            if (checkConnection())
                new sendPhotoAsynctask().execute();
            else
                Toast.makeText(this.context, "Please connect to internet", Toast.LENGTH_LONG).show();

        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // A gallery pick replaces the stored URI and goes on to the crop screen before
            // anything is uploaded.
            if (data != null) {
                uri = data.getData();
                log("uri", "-=-=-" + uri);
                ImageCropFunction();
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {

            // With return-data set, the crop screen puts the cropped bitmap in the "data" extra;
            // if there are no extras, nothing is uploaded.
            if (data != null) {
                // get the returned data
                Bundle extras = data.getExtras();
                // get the cropped bitmap
                if (extras != null) {
                    Bitmap selectedBitmap = extras.getParcelable("data");

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    if (selectedBitmap != null) {
                        // Compresses to PNG before writing the same temp.jpg file that the camera
                        // path uses.
                        selectedBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                    }

                    fileSend = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                    try {
                        FileOutputStream fos = new FileOutputStream(fileSend);
                        fos.write(stream.toByteArray());
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (checkConnection())
                        new sendPhotoAsynctask().execute();
                    else
                        Toast.makeText(this.context, "Please connect to internet", Toast.LENGTH_LONG).show();

                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Result of the CropImage library: only a successful crop is uploaded; an error is
            // logged and anything else is ignored.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                log("resultUri","-=-=-=-==-"+resultUri);
                processCropResult(resultUri);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                log("error","-=-=-=-=-"+error);
            }

        }
    }

    /**
     * Reads the cropped image from its URI and writes and uploads it like the other paths, but
     * without resizing; the outer catch swallows any failure, including a failed decode, so
     * nothing is uploaded and no message is shown.
     */
    private void processCropResult(Uri resultUri) {
        try {
            Bitmap selectedBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), resultUri);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (selectedBitmap != null) {
                selectedBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            }
            fileSend = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            try {
                FileOutputStream fos = new FileOutputStream(fileSend);
                fos.write(stream.toByteArray());
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            if (checkConnection())
                new sendPhotoAsynctask().execute();
            else{
                Toast.makeText(this.context, "Please connect to internet", Toast.LENGTH_LONG).show();}
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the system crop action on the stored URI with a 3:4 aspect ratio and 180 x 240
     * output, returned as bitmap data under request code 1.
     */
    public void ImageCropFunction() {

        // Image Crop Code
        try {
            log("uri","-=-=-=-=-"+uri);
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
     * shouldShowRequestPermissionRationale is false on the first request and after "don't ask
     * again", so the request is made in those cases and skipped right after a plain denial.
     */
    public void EnableRuntimePermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                ProfileActivity.this,
                Manifest.permission.CAMERA)) {

            ActivityCompat.requestPermissions(ProfileActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, RequestPermissionCode);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length > 0) {
                    int CameraPermissionResult = grantResults[0];

                }
                break;

            case 123:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callCameraIntent();
                } else {
                    Toast.makeText(this, "GET_ACCOUNTS Denied", Toast.LENGTH_SHORT).show();

                }
        }

    }

    /**
     * Offers camera, gallery or cancel; the options are matched by their label text, so changing a
     * label also means changing the comparison below.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Camera or gallery proceed only when Utility.checkPermission returns true;
                // otherwise the choice is recorded and nothing else happens.
                boolean result = Utility.checkPermission(ProfileActivity.this);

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

    @Override
    public void getResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }

    /**
     * Uploads fileSend while a modal, non-cancelable progress dialog is shown, then updates the
     * photo and the cached URL on success.
     */
    private class sendPhotoAsynctask extends AsyncTask<Void, Void, Void> {
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            mUrl = util_.DOMAIN + "ProfileEdit";
            // Sends fileSend as a multipart request to DOMAIN plus "ProfileEdit" and parses the
            // reply as JSON.
            JSONObject response_Data = new JsonServiceHandlerImage(mUrl, context, fileSend).ServiceDataMultipart();
            error = response_Data.optString("error");
            JSONObject jsonObject = response_Data.optJSONObject("profile");
            if (jsonObject == null)
                jsonObject = new JSONObject();
            response = jsonObject.optString("message").trim();
            // Customers are matched by the substring "customer" ignoring case, so "CUSTOMER"
            // counts; they receive shop_photo and everyone else receives photo.
            if (role.toLowerCase(Locale.ROOT).contains("customer")) {
                imagePath = jsonObject.optString("shop_photo");
            } else
                imagePath = jsonObject.optString("photo");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // A 401 status logs the user out with flag 1.
            if (mResponseCode == 401)
                util_.logout(ProfileActivity.this, 1);

            // Success is recognised only by this exact message text; any other reply leaves the
            // photo and the preferences as they were.
            if (response.equals("Profile Updated Successfully")) {
                Picasso.get().load(imagePath).placeholder(R.drawable.ic_default).
                        error(R.drawable.ic_default)
                        .resizeDimen(R.dimen.profile_width, R.dimen.profile_height)
                        .centerCrop(Gravity.CENTER)
                        .into(iv_setPhoto);

                // Caching the new URL means the next onCreate loads this photo through the same
                // precedence as before.
                if (role.toLowerCase(Locale.ROOT).contains("customer")) {
                    SharedPreferences.Editor editor = customerPreference.edit();
                    editor.putString("shop_photo", imagePath);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = employeePreference.edit();
                    editor.putString("photo", imagePath);
                    editor.apply();
                }

                iv_setPhoto.setImageBitmap(bitmap);
            }

        }
    }

    /**
     * Posts the stored token to the logout endpoint and then logs out locally; its own
     * progressDialog hides the activity field of the same name.
     */
    private class logoutAsyncTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        JSONObject jsonCompletedReceiptObj = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ProfileActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
            String mainUrl = util_.DOMAIN + "logout";

            HashMap<String, String> params = new HashMap<String, String>();
            // The token defaults to null when none is stored.
            params.put("token", employeePreference.getString("token", null));

            // The JSON reply is kept in the field but nothing here reads it.
            jsonCompletedReceiptObj = new JsonServiceHandlerPost(mainUrl, params, ProfileActivity.this,"ProfileActivity").
                    ServiceDataMultipart(true, "sprint");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // Local logout runs whatever the server replied, so the user is logged out even if the
            // request failed.
            util_.logout(ProfileActivity.this, 0);

        }
    }

}
