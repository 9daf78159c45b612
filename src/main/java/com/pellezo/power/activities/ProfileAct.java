/*
 * Shows the signed-in user's profile and lets them replace the profile photo. onCreate fills the
 * header from one of three preference sources depending on role, then builds a menu list from
 * local permission checks and hands it to ProfileAdapter, which reports taps back through
 * getIntentAction. A photo comes from the camera (request 0), from the gallery followed by a crop
 * intent (requests 2 then 1), or from the CropImage library. Each route writes the image bytes to
 * fileSend and starts sendPhotoAsynctask, which uploads the file. On success the upload shows the
 * returned image URL and saves it to preferences so later launches load the new photo.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.pellezo.power.R;
import com.pellezo.power.adapter.ProfileAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.SupplierPreferenceModel;
import com.pellezo.power.utils.CircleImageView;
import com.pellezo.power.utils.JsonServiceHandlerImage;
import com.pellezo.power.utils.LogOutAsyncTask;
import com.pellezo.power.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ProfileAct extends BaseActivity implements View.OnClickListener, ProfileAdapter.ProfileActInterface, JsonServiceHandlerImage.ResponseCodeInterface {
  /**
   * Message text from the upload reply, written on the background thread and compared in
   * onPostExecute; set to an empty string when the reply has no JSON or no "profile" object.
   */
  String response;
  /**
   * HTTP status stored by getResponseCode; stays 0 until that callback runs, and 401 makes
   * onPostExecute log the user out.
   */
  int mResponseCode;
  /**
   * Role copied at the end of onCreate; the upload task uses it to pick between the "shop_photo"
   * and "photo" keys.
   */
  String role;
  String mUrl = "";
  /**
   * Image URL returned by the server after a successful upload; loaded into the photo view and
   * saved to preferences.
   */
  String imagePath = "";
  Intent galIntent, camIntent, cropIntent;
  /**
   * Holds either the camera output location or the picked gallery image; saved under "uri" so the
   * camera result can still be decoded after the activity is recreated.
   */
  Uri uri;
  /**
   * Filled only on the camera route; the upload itself reads fileSend, not this array.
   */
  byte[] byteArray = null;
  File file;
  /**
   * File given to JsonServiceHandlerImage; every photo route overwrites the same "temp.jpg" in
   * external storage before uploading.
   */
  File fileSend;
  /**
   * Last option chosen in the photo dialog; in this class it is only written.
   */
  String userChoosenTask = "";
  private RecyclerView recyclerView;
  private ProfileAdapter profileAdapter;
  /**
   * Menu labels in display order; the adapter gets this same list, so entries must be appended
   * before the adapter is created.
   */
  private final ArrayList<String> profile = new ArrayList<>();
  DBHelper dbHelper;
  private TextView version;
  ImageView rl_back, iv_camera;
  CircleImageView iv_profile_photo;
  TextView tv_confirmation, tv_name, tv_number, tv_mail, tv_address, tv_gst, tv_gst_no, tv_pan, tv_pan_no, tv_aadhar, tv_aadhar_no;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restore the camera uri before anything else, because onActivityResult for request 0 decodes
    // from this field.
    if (savedInstanceState != null) {
      uri = savedInstanceState.getParcelable("uri");
    }
    setContentView(R.layout.activity_act_profile);

    // init binds every view, so it must run before the role branches below write into the
    // TextViews.
    init();
    // Created before preparePurchaseData, which queries it for menu permissions.
    dbHelper = new DBHelper(this);
    // The customer check is an exact, case-sensitive match on "Customer", while the supplier check
    // below ignores case.
    if (employeePreference.getString("role", "").equals("Customer")) {
      tv_name.setText(customerPreference.getString("customer_name", ""));
      tv_number.setText(customerPreference.getString("mobile_number", ""));
      tv_mail.setText(customerPreference.getString("email_id", ""));
      tv_address.setText(customerPreference.getString("address1", ""));
      tv_pan_no.setText(customerPreference.getString("PAN_no", ""));
      tv_aadhar_no.setText(customerPreference.getString("aadhar_no", ""));
    } else if (employeePreference.getString("role", "").equalsIgnoreCase("supplier")) {
      SupplierPreferenceModel suppliererModel=new SupplierPreferenceModel();
      suppliererModel=getSuppliererModel();
      setText(tv_name,suppliererModel.getName());
      tv_number.setVisibility(View.GONE);
      // A brand stored as the literal text "null" counts as no brand, so tv_mail keeps its layout
      // text.
      if(!suppliererModel.getBrand_name().equalsIgnoreCase("null")) {
        setText(tv_mail, suppliererModel.getBrand_name());
      }
      setText(tv_address,suppliererModel.getShort_code());
      ConstraintLayout cv1 = findViewById(R.id.cv1);
      cv1.setVisibility(View.GONE);
    } else {
      tv_name.setText(employeePreference.getString("employee_name", ""));
      tv_number.setText(employeePreference.getString("mobile_number", ""));
      tv_mail.setText(employeePreference.getString("email_id", ""));
      tv_address.setText(employeePreference.getString("designation", ""));
      tv_gst.setText("Department");
      tv_gst_no.setText(employeePreference.getString("department", ""));
      tv_pan.setText("Reporting To");
      tv_pan_no.setText(employeePreference.getString("reporting_to", ""));
      tv_aadhar.setText("Reporting To Email");
      tv_aadhar_no.setText(employeePreference.getString("reporting_to_email", ""));

    }

    // An employee photo takes priority; the customer shop photo is used only when the employee
    // photo key is empty.
    if (!employeePreference.getString("photo", "").equals("")) {
      Picasso.get().load(employeePreference.getString("photo", ""))
          .placeholder(R.drawable.profile_icon_big)
          .error(R.drawable.profile_icon_big)
          .centerCrop(Gravity.CENTER)
          .fit()
          .into(iv_profile_photo);
    } else if (!customerPreference.getString("shop_photo", "").equals("")) {
      Picasso.get().load(customerPreference.getString("shop_photo", ""))
          .placeholder(R.drawable.profile_icon_big)
          .error(R.drawable.profile_icon_big)
          .centerCrop(Gravity.CENTER)
          .fit()
          .into(iv_profile_photo);
    }


    // Fill the label list first so the adapter is built with the complete menu.
    preparePurchaseData();
    profileAdapter = new ProfileAdapter(this, profile);
    recyclerView.setAdapter(profileAdapter);
    profileAdapter.notifyDataSetChanged();
    role = employeePreference.getString("role", "");

    iv_camera.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        selectImage();
      }
    });
    // Runs after all texts are set, so these helpers see the final values of the fields.
    hideView(false,tv_name,tv_number, tv_mail,tv_address);
    setEmptyContent(tv_gst_no,tv_pan_no,tv_aadhar_no);
  }

  /**
   * Appends the four entries that end every menu: support, password change, logout and the version
   * row.
   */
  private void commonMenus() {
    profile.add("Support");
    profile.add("Change password");
    profile.add("Log out");
    profile.add("Version : " + employeePreference.getString("version_name", ""));
  }

  /**
   * Offers camera, library or cancel. The permission result is taken on each tap; if it is false,
   * the choice is only recorded and nothing launches.
   */
  private void selectImage() {
    final CharSequence[] items = {"Take Photo", "Choose from Library",
        "Cancel"};
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Add Photo!");
    builder.setItems(items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int item) {

        boolean result = Utility.checkPermission(ProfileAct.this);

        // Options are matched by their label text, so these strings must stay identical to the
        // items array.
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
   * Opens the media picker; the result comes back to onActivityResult as request code 2.
   */
  public void GetImageFromGallery(){
    galIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(galIntent, 2);
  }

  /**
   * On Android M and later, when camera permission is missing, this asks for camera and storage
   * permissions with code 123 and does not open the camera in this call. Older versions launch
   * straight away.
   */
  public void ClickImageFromCamera() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
      }else{
        callCameraIntent();
      }
    } else {
      callCameraIntent();
    }
  }

  /**
   * Builds a unique file name from the current milliseconds and wraps it in a FileProvider uri.
   * EXTRA_OUTPUT makes the camera write the full image there, which is why request 0 reads from
   * the uri field rather than from the returned Intent.
   */
  private void callCameraIntent() {
    camIntent = new Intent("android.media.action.IMAGE_CAPTURE");
    file = new File(Environment.getExternalStorageDirectory(), "file" + System.currentTimeMillis() + ".jpg");
    uri = FileProvider.getUriForFile(this, getFileProvider(), file);
    camIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    camIntent.putExtra("return-data", true);
    camIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    startActivityForResult(camIntent, 0);
    grantUriPermission(getFileProvider(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refreshed on every resume. A version code of 12 with name 1.4.0 shows "Version - 12:1.4.0";
    // any failure is only logged and the label is left unchanged.
    try {
      PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      String version = pInfo.versionName;
      int verCode = (int) PackageInfoCompat.getLongVersionCode(pInfo);
      this.version.setText("Version - " + verCode + ":" + version);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void init() {

    // Shared-element transitions exist only from Lollipop on, so older devices skip them.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setSharedElementEnterTransition(util_.beginTransition());
      getWindow().setSharedElementReturnTransition(util_.returnTransition());
    }
    rl_back =  findViewById(R.id.rl_back);
    rl_back.setOnClickListener(this);

    iv_profile_photo =  findViewById(R.id.iv_profile_photo);
    iv_camera =  findViewById(R.id.iv_camera);
    tv_confirmation = (TextView) findViewById(R.id.tv_confirmation);

    tv_name = (TextView) findViewById(R.id.tv_name);
    tv_number = (TextView) findViewById(R.id.tv_number);
    tv_address = (TextView) findViewById(R.id.tv_address);
    tv_mail = (TextView) findViewById(R.id.tv_mail);
    tv_gst = (TextView) findViewById(R.id.tv_gst);
    tv_gst_no = (TextView) findViewById(R.id.tv_gst_no);
    tv_pan = (TextView) findViewById(R.id.tv_pan);
    tv_pan_no = (TextView) findViewById(R.id.tv_pan_no);
    tv_aadhar = (TextView) findViewById(R.id.tv_aadhar);
    tv_aadhar_no = (TextView) findViewById(R.id.tv_aadhar_no);

    recyclerView =  findViewById(R.id.recycler);
    // A vertical list; the adapter is attached later in onCreate once the labels are ready.
    LinearLayoutManager lManager = new LinearLayoutManager(getApplicationContext());
    recyclerView.setLayoutManager(lManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());

    version =  findViewById(R.id.version);
  }

  /**
   * Each of the first five entries appears only when its permission key exists in the local
   * database, always in this fixed order. If only Accounts and Feedback are granted, the list is
   * Accounts, Feedback, Support, Change password, Log out, Version.
   */
  private void preparePurchaseData() {
    if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_profile_account))) {
      profile.add("Accounts");
    }
    if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_profile_brouchuer))) {
      profile.add("Brochures");
    }
    if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_profile_catalogue))) {
      profile.add("Catalogues");
    }
    if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_profile_enrollment))) {
      profile.add("Enrollment");
    }
    if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_profile_feedback))) {
      profile.add("Feedback");
    }
    // These four are appended whatever the permissions are.
    profile.add("Support");
    profile.add("Change password");
    profile.add("Log out");
    profile.add("Version : " + employeePreference.getString("version_name", ""));

  }

  @Override
  public void onClick(View v) {

    // Only the back button is registered with this listener; the camera icon uses its own
    // anonymous listener.
    switch (v.getId()) {
      case R.id.rl_back:
        onBackPressed();
        break;
    }
  }


  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Keeps the camera target across recreation; onCreate restores it under the same key.
    outState.putParcelable("uri", uri);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
      log("uri", "-=-=-=" + uri);
      Bitmap bitmap = null;
      try {
        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
      } catch (IOException e) {
        e.printStackTrace();
      }
      // If decoding fails, nothing is uploaded and the method returns without telling the user.
      if (bitmap == null) {
        return;
      }


      // Width is forced to 800 and height keeps the aspect ratio: a 3000 by 4000 photo gives scale
      // 0.2667 and height (int)(4000 * 0.2667) = 1066.
      int convertHeight = 800, convertWidth = 800;
      double scale = (double) convertWidth / bitmap.getWidth();
      convertHeight = (int) (bitmap.getHeight() * scale);
      bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHeight, true);

      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      if (bitmap != null) {
        // PNG is lossless, so Android ignores the quality value 100 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);// Put the bitmap inside the bytes outputstream
      }
      byteArray = bytes.toByteArray();
      fileSend = new File(Environment.getExternalStorageDirectory(), "temp" + ".jpg");
      FileOutputStream fos;

      try {
        fos = new FileOutputStream(fileSend);
        fos.write(bytes.toByteArray());
        fos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }

      // Uploads only when a connection is available; otherwise a toast appears and the written
      // file stays unsent.
      if (checkConnection()) {
        sendPhotoAsynctask mAsynctask_ = new sendPhotoAsynctask();
        mAsynctask_.execute();

      } else {
        Toast.makeText(ProfileAct.this, "Please connect to internet", Toast.LENGTH_LONG).show();
      }
    } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
      // A gallery pick replaces the uri field with the chosen image and sends it to the crop
      // intent instead of uploading it directly.
      if (data != null) {
        uri = data.getData();
        log("uri", "-=-=-" + uri);
        ImageCropFunction();
      }
    } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

      // The crop intent was asked for return-data, so the cropped bitmap arrives in the "data"
      // extra rather than at a uri.
      if (data != null) {
        Bundle extras = data.getExtras();
        if (extras != null) {
          Bitmap bitmap = extras.getParcelable("data");

          ByteArrayOutputStream bytes = new ByteArrayOutputStream();
          if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, bytes);
          }
          fileSend = new File(Environment.getExternalStorageDirectory(), "temp" + ".jpg");
          FileOutputStream fos;

          try {
            fos = new FileOutputStream(fileSend);
            fos.write(bytes.toByteArray());
            fos.close();

          } catch (IOException e) {
            e.printStackTrace();
          }

          if (checkConnection()) {
            sendPhotoAsynctask mAsynctask_ = new sendPhotoAsynctask();
            mAsynctask_.execute();
          } else {
            Toast.makeText(ProfileAct.this, "Please connect to internet", Toast.LENGTH_LONG).show();
          }
        }
      }
    } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
      // On success the cropped file uri is uploaded; an error is only logged, and a cancel result
      // does nothing.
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
   * Asks the system crop action for a 3:4 crop returned as a 180 by 240 bitmap (30*6 by 40*6) with
   * request code 1. If no app handles the action, the exception is logged and the flow stops
   * there.
   */
  public void ImageCropFunction() {

    // Image Crop Code
    try {
      log("uri", "-=-=-=-=-" + uri);
      cropIntent = new Intent("com.android.camera.action.CROP");
      cropIntent.setDataAndType(uri, "image/*");
      cropIntent.putExtra("crop", "true");
      cropIntent.putExtra("outputX", 30 * 6);
      cropIntent.putExtra("outputY", 40 * 6);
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
   * Decodes the library's crop output, writes it as PNG at quality 90 to fileSend and uploads it;
   * any failure, including a decode error, is only logged.
   */
  private void processCropResult(final Uri resultUri) {
    try {
      Bitmap bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), resultUri);

      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      if (bitmap != null) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, bytes);
      }
      fileSend = new File(Environment.getExternalStorageDirectory(), "temp" + ".jpg");
      FileOutputStream fos;

      try {
        fos = new FileOutputStream(fileSend);
        fos.write(bytes.toByteArray());
        fos.close();

      } catch (IOException e) {
        e.printStackTrace();
      }
      if (checkConnection()) {
        sendPhotoAsynctask mAsynctask_ = new sendPhotoAsynctask();
        mAsynctask_.execute();

      } else {
        Toast.makeText(ProfileAct.this, "Please connect to internet", Toast.LENGTH_LONG).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Uploads fileSend to the ProfileEdit endpoint behind a non-cancellable progress dialog, then
   * updates the photo on the main thread.
   */
  private class sendPhotoAsynctask extends AsyncTask<Void, Void, Void> {

    String error;
    ProgressDialog progressDialog;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog = new ProgressDialog(ProfileAct.this);
      progressDialog.setIndeterminate(true);
      progressDialog.setMessage("Loading...");
      progressDialog.setCancelable(false);
      progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
      // The endpoint is built from util_.DOMAIN, and this activity is passed to the handler as the
      // object that receives the response code.
      mUrl = util_.DOMAIN + "ProfileEdit";
      JsonServiceHandlerImage jParser = new JsonServiceHandlerImage(mUrl, ProfileAct.this, fileSend);
      JSONObject jsonObject = jParser.ServiceDataMultipart();
      if (jsonObject == null) {
        response = "";
        return null;
      }
      error = jsonObject.optString("error");

      // A successful reply must contain a "profile" object holding "message" and the new image
      // URL.
      JSONObject object = jsonObject.optJSONObject("profile");
      if (object == null) {
        response = "";
        return null;
      }
      response = object.optString("message").trim();
      // Customers get their shop photo updated; every other role gets the personal photo.
      if(role.equalsIgnoreCase("customer")) {
        imagePath = object.optString("shop_photo");
      }else{
        imagePath = object.optString("photo");
      }

      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      progressDialog.dismiss();

      // A 401 starts the logout, and the success check below still runs afterwards.
      if (mResponseCode == 401) {
        util_.logout(ProfileAct.this, 1);
      }
      // Only this exact message counts as success; any other text, including an empty one, leaves
      // the image and the preferences unchanged.
      if (response.equals("Profile Updated Successfully")) {
        Picasso.get().load(imagePath)
            .placeholder(R.drawable.ic_default)
            .error(R.drawable.ic_default)
            .resizeDimen(R.dimen.profile_width, R.dimen.profile_height)
            .centerCrop(Gravity.CENTER)
            .into(iv_profile_photo);
        // Saving the URL lets the next onCreate load the new photo through Picasso.
        if(role.equalsIgnoreCase("customer")) {
          //setting shop photo
          SharedPreferences.Editor editor = customerPreference.edit();
          editor.putString("shop_photo", imagePath);
          editor.apply();
        }else{
          // setting employee_photo
          SharedPreferences.Editor editor = employeePreference.edit();
          editor.putString("photo", imagePath);
          editor.apply();
        }
      }
    }
  }

  @Override
  public void getResponseCode(int responseCode) {
    mResponseCode = responseCode;

  }

  @Override
  public void getIntentAction(String action) {
    Intent intent = null;
    switch (action) {
      case "Accounts":
        if (employeePreference.getString("role", "").equals("Customer")) {
          intent = new Intent(ProfileAct.this, ActAccount.class);
        } else {
          intent = new Intent(ProfileAct.this, MobileNumSearchActivity.class);
          intent.putExtra("from", "credits");
        }
        break;
      case "Catalogues":
        // The customer_type "GO" check comes before the role check, so such users reach the
        // customer catalogue list whatever their role.
        if (employeePreference.getString("customer_type", "").equalsIgnoreCase("GO")) {
          intent = new Intent(ProfileAct.this, NewCustomerBrouchersListActivity.class);
          intent.putExtra("from", getResources().getString(R.string.catalogues));
        } else if (employeePreference.getString("role", "").equalsIgnoreCase("Customer")) {
          intent = new Intent(ProfileAct.this, NewCustomerBrouchersListActivity.class);
          intent.putExtra("from", getResources().getString(R.string.catalogues));
        } else {
          intent = new Intent(ProfileAct.this, MobileNumSearchActivity.class);
          intent.putExtra("from", getResources().getString(R.string.catalogues));
        }

        break;

      case "Brochures":
        if (employeePreference.getString("role", "").equals("Customer")) {
          intent = new Intent(ProfileAct.this, NewCustomerBrouchersListActivity.class);
          intent.putExtra("from", getResources().getString(R.string.brouchers));
        } else {
          intent = new Intent(ProfileAct.this, MobileNumSearchActivity.class);
          intent.putExtra("from", getResources().getString(R.string.brouchers));
        }
        break;

      case "Enrollment":
        intent = new Intent(ProfileAct.this, MobileNumSearchActivity.class);
        intent.putExtra("from", "enrollment");
        break;

      case "Feedback":
        if (employeePreference.getString("role", "").equals("Customer")) {
          intent = new Intent(ProfileAct.this, FeedBackAct.class);
        } else {
          intent = new Intent(ProfileAct.this, MobileNumSearchActivity.class);
          intent.putExtra("from", "feedback");
        }
        break;

      case "Batch QR Scan":
        intent = new Intent(ProfileAct.this, InwardScanActivity.class);
        intent.putExtra("from", "SupplierOutward");
        break;
      case "Inward QR Scan":
        intent = new Intent(ProfileAct.this, MobileNumSearchActivity.class);
        intent.putExtra("from", "Inward");
        break;
      case "Outward QR Scan":
        intent = new Intent(ProfileAct.this, InwardScanActivity.class);
        intent.putExtra("from", "Outward");
        break;
      case "Return QR Scan":
        intent = new Intent(ProfileAct.this, ReturnActivity.class);
        break;
      case "Scan QR Sticker":
        intent = new Intent(ProfileAct.this, QRScanEPortalActivity.class);
        break;
      case "QR Coupon Redemption":
        intent = new Intent(ProfileAct.this, MobileNumSearchActivity.class);
        intent.putExtra("from", "coupon_redemption");
        break;

      case "Support":
        intent = new Intent(ProfileAct.this, SupportActivity.class);
        break;
      case "Change password":
        intent = new Intent(ProfileAct.this, ChangePasswordActivity.class);
        intent.putExtra("from", "ProfileActivity");
        break;
      case "Log out":
        // Customers whose stored feedback date equals today, in yyyy-MM-dd form, log out directly.
        // Other customers are sent to the rating screen and this activity closes. All other roles
        // log out directly.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        log("currentdate", "" + currentDate);
        if (employeePreference.getString("role", "").equalsIgnoreCase("Customer")) {
          if (util_.getFeedbackRate(ProfileAct.this, "date", "").equals(currentDate)) {
            LogOutAsyncTask logOutAsyncTask = new LogOutAsyncTask(ProfileAct.this, employeePreference, util_);
            logOutAsyncTask.execute();
          } else {
            startActivity(new Intent(ProfileAct.this, CustomerFeedBackRatingsActivity.class));
            finish();
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

          }
        } else {
          LogOutAsyncTask logOutAsyncTask = new LogOutAsyncTask(ProfileAct.this, employeePreference, util_);
          logOutAsyncTask.execute();
        }
        break;
      default:
        break;
    }

    // Logout starts its own work above, and version rows match no case, so only the remaining
    // actions with a non-null intent are launched here.
    if (!action.equals("Log out") && !action.contains("Version : ") && intent != null) {
      startActivity(intent);
      overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

  }

  @Override
  public void onBackPressed() {
    // Only devices above Lollipop clear the confirmation text and finish with the shared-element
    // return transition; Lollipop and older use a plain finish.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      tv_confirmation.setText("");
      finishAfterTransition();
    } else {
      finish();
    }
    overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);

  }
}
