/*
 * Captures a shop photo during customer enrollment and forwards the collected customer details to
 * EnrollmentCustomerPlaceActivity. The camera button checks three permissions, then asks the
 * camera app to write into a FileProvider URI. onActivityResult decodes that photo, scales it to
 * 800 px wide, shows it and PNG-compresses it into byteArray. It also writes the bytes to
 * shop_photo.jpg under external storage through the static fileSend. Submit proceeds only when
 * byteArray is non-null, and uri is saved in the instance state so a recreated activity can still
 * read the capture.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.pellezo.power.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EnrollmentCustomerCameraActivity extends BaseActivity {
    ImageView rl_back, bt_camera;
    TextView tv_title;
    Button bt_submit, tv_cancel;
    ImageView imageview;
    /**
     * Null means no usable photo yet; submit checks this to allow moving on.
     */
    byte[] byteArray = null;
    int check_Permissions, check_Permissions1, check_Permissions2;
    /**
     * Request code for the permission dialog, matched in onRequestPermissionsResult.
     */
    int RequestPermissions = 1;
    /**
     * Public and static, so other classes can reach the last written shop photo file after this
     * activity is gone; each capture replaces it.
     */
    public static File fileSend;
    String imageFilePath;
    /**
     * The content URI the camera app writes to, read back in onActivityResult.
     */
    Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sales_enrollment_place);
        // The camera app runs in another process, and this activity may be recreated before the
        // result arrives. Restoring uri here lets onActivityResult decode the right file.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
        }
        init();
        intent_settexts();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", uri);
    }

    private void intent_settexts() {
        tv_title.setText(getResources().getString(R.string.Camera));
    }

    private void init() {
        tv_title = findViewById(R.id.tv_title);
        rl_back = findViewById(R.id.rl_back);
        imageview = findViewById(R.id.imageview);
        bt_camera = findViewById(R.id.bt_camera);
        bt_submit = findViewById(R.id.bt_submit);
        tv_cancel = findViewById(R.id.tv_cancel);
        imageview.setImageResource(R.drawable.noimg);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (byteArray != null) {
                    // Every incoming extra is copied under the same key; a key absent from the
                    // incoming intent is forwarded as null.
                    Intent intent = getIntent();
                    Intent intent1 = new Intent(EnrollmentCustomerCameraActivity.this, EnrollmentCustomerPlaceActivity.class);
                    intent1.putExtra("customer_name", intent.getStringExtra("customer_name"));
                    intent1.putExtra("customer_code", intent.getStringExtra("customer_code"));
                    intent1.putExtra("customer_mobile", intent.getStringExtra("customer_mobile"));
                    intent1.putExtra("customer_address", intent.getStringExtra("customer_address"));
                    intent1.putExtra("customer_city", intent.getStringExtra("customer_city"));
                    intent1.putExtra("customer_state", intent.getStringExtra("customer_state"));
                    intent1.putExtra("customer_pincode", intent.getStringExtra("customer_pincode"));
                    intent1.putExtra("customer_aadhar", intent.getStringExtra("customer_aadhar"));
                    intent1.putExtra("customer_gst", intent.getStringExtra("customer_gst"));
                    intent1.putExtra("customer_pan", intent.getStringExtra("customer_pan"));
                    intent1.putExtra("aadhar_upload", getIntent().getStringExtra("aadhar_upload"));
                    intent1.putExtra("GST_upload", getIntent().getStringExtra("GST_upload"));
                    intent1.putExtra("PAN_upload", getIntent().getStringExtra("PAN_upload"));
                    intent1.putExtra("addCustomerAs", getIntent().getStringExtra("addCustomerAs"));
                    intent1.putExtra("bank_name", intent.getStringExtra("bank_name"));
                    intent1.putExtra("account_number", intent.getStringExtra("account_number"));
                    intent1.putExtra("ifsc_code", intent.getStringExtra("ifsc_code"));
                    intent1.putExtra("cancel_cheque_leaf_upload", intent.getStringExtra("cancel_cheque_leaf_upload"));
                    intent1.putExtra("pass_book_number", intent.getStringExtra("pass_book_number"));
                    intent1.putExtra("loyalty_id", intent.getStringExtra("loyalty_id"));
                    startActivity(intent1);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }else {
                    Toast.makeText(EnrollmentCustomerCameraActivity.this, "Kindly capture shop image", Toast.LENGTH_SHORT).show();
                }
            }
        });
        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                camerIntent();
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the back
                // stack and drops the screens above it. The finish call then closes this one as
                // well.
                Intent intent = util_.checkUiFlow();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
    }

    /**
     * The camera opens only when all three permissions are granted; otherwise all three are
     * requested and onRequestPermissionsResult calls back here. If no app handles image capture or
     * the file cannot be created, the tap does nothing.
     */
    private void camerIntent() {
        check_Permissions = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        check_Permissions1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        check_Permissions2 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (check_Permissions == PackageManager.PERMISSION_GRANTED && check_Permissions1 == PackageManager.PERMISSION_GRANTED && check_Permissions2 == PackageManager.PERMISSION_GRANTED) {
            Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (in.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException e) {
                    // Error occurred while creating the File
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // Uses the authority returned by getFileProvider(), which lets the camera app
                    // write into this app's files directory.
                    uri = FileProvider.getUriForFile(this, getFileProvider(), photoFile);
                    in.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // Request code 0 is the one onActivityResult checks for.
                    startActivityForResult(in, 0);
                }
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, RequestPermissions);
        }
    }


    /**
     * Named IMG_ followed by the local time as yyyyMMdd_HHmmss and an underscore. createTempFile
     * then appends random digits before ".jpg", so two captures in the same second still get
     * distinct files in the app's Pictures directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        imageFilePath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned data intent is ignored, because with EXTRA_OUTPUT the photo is written to
        // uri and read from there.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                int width = 800;
                // Height keeps the aspect ratio at a fixed width of 800. For example, a 4000×3000
                // photo gives 3000 × (800 / 4000.0) = 600, so 800×600; narrower photos are scaled
                // up to 800.
                int height = (int) (bitmap.getHeight() * (width / (double) bitmap.getWidth()));
                Bitmap bm = Bitmap.createScaledBitmap(bitmap, width, height, true);
                // Drops the noimg placeholder before showing the new bitmap.
                imageview.setImageResource(0);
                imageview.setImageBitmap(bm);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                if (bm != null) {
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                byteArray = stream.toByteArray();
                fileSend = new File(Environment.getExternalStorageDirectory(), "shop_photo.jpg");
                try {
                    FileOutputStream fo = new FileOutputStream(fileSend);
                    fo.write(stream.toByteArray());
                    fo.close();
                } catch (IOException e) {
                    // A failed file write resets byteArray, so submit stays blocked even though
                    // the preview shows the photo.
                    byteArray = null;
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == RequestPermissions) {
            // The camera opens only when every requested permission was granted; otherwise the
            // user is told and nothing is requested again until the camera button is pressed.
            boolean granted = grantResults.length > 0;
            // An interrupted request delivers an empty grantResults, which leaves granted false.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                camerIntent();
            } else {
                Toast.makeText(EnrollmentCustomerCameraActivity.this, "Permissions are required to capture shop image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only closes this screen and returns to the previous one, unlike Cancel, which jumps to the
     * target from util_.checkUiFlow().
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
