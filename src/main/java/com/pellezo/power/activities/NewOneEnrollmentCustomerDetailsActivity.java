/*
 * Collects three optional document numbers and their photos, then forwards everything to the bank
 * step. Tapping an upload field records the pending document in mDocument and offers the camera or
 * the gallery. The result comes back through onActivityResult to saveDocument, which writes a
 * scaled image into the app's files directory and sets that document's static file, flag and field
 * text. uri is carried across recreation in the instance state so a camera result can still be
 * read. onCreate clears the static files, so only photos taken since this screen was created are
 * kept.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.pellezo.power.R;
import com.pellezo.power.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Document step of enrollment, between the customer details and the bank details. It takes the
 * Aadhaar, GST and PAN numbers and, for each, an optional photo of the document from the camera or
 * the gallery. The photos are kept in the static files below, which EnrollmentPreviewActivity shows
 * and uploads; the "*_upload" extras ("1" with a photo, "0" without) tell it which to send. All
 * extras received are passed on to NewEnrollmentBankActivity.
 */
public class NewOneEnrollmentCustomerDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each stays null until saveDocument stores a photo for that document.
     */
    public static File fileAadhar, fileGST, filePAN;

    /**
     * These also serve as the file base names in saveDocument; for example, GST gives GST.jpg.
     */
    private static final String AADHAR = "aadhar", GST = "GST", PAN = "PAN";
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private final int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    ImageView iv_back;
    EditText et_aadhar_number, et_gst_number, et_pan_number, et_aadhar_upload, et_gst_upload, et_pan_upload;
    Button btn_cancel, btn_submit;
    /**
     * These are only ever set to "1" on this screen, once saveDocument has written that document's
     * file.
     */
    String flagAadhar = "0", flagGST = "0", flagPAN = "0";
    /**
     * The document whose photo is being taken or chosen.
     */
    String mDocument = AADHAR;
    /**
     * The camera writes to this URI. It is saved in the instance state because this activity may
     * be recreated before the camera result arrives.
     */
    Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera URI after recreation so that onActivityResult can still read
        // the photo.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
        }
        setContentView(R.layout.activity_new_one_enrollment_customer_details);
        // A new enrollment starts without the documents of an earlier one.
        fileAadhar = null;
        fileGST = null;
        filePAN = null;
        init();
    }

    private void init() {
        iv_back = findViewById(R.id.iv_back);
        et_aadhar_number = findViewById(R.id.et_aadhar_number);
        et_gst_number = findViewById(R.id.et_gst_number);
        et_pan_number = findViewById(R.id.et_pan_number);
        et_aadhar_upload = findViewById(R.id.et_aadhar_upload);
        et_gst_upload = findViewById(R.id.et_gst_upload);
        et_pan_upload = findViewById(R.id.et_pan_upload);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_submit = findViewById(R.id.btn_submit);
        iv_back.setOnClickListener(this);
        et_aadhar_upload.setOnClickListener(this);
        et_gst_upload.setOnClickListener(this);
        et_pan_upload.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.et_aadhar_upload:
                selectImage(AADHAR);
                break;
            case R.id.et_gst_upload:
                selectImage(GST);
                break;
            case R.id.et_pan_upload:
                selectImage(PAN);
                break;
            case R.id.btn_cancel:
                // Cancel opens the home screen chosen by util_.checkUiFlow, drops the activities
                // above it if it is already in the stack, and finishes this step.
                Intent newIntent = util_.checkUiFlow();
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(newIntent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * The numbers may be left blank; what is typed must be letters and digits only, as on the bank
     * step.
     */
    private void submit() {
        // The * allows zero characters, so blank passes. "AB12" passes, while "AB-12" or inner
        // spaces fail.
        if (!et_aadhar_number.getText().toString().trim().matches("^[a-zA-Z0-9]*$")) {
            toast("Kindly Enter a Valid Aadhaar Number");
        } else if (!et_gst_number.getText().toString().trim().matches("^[a-zA-Z0-9]*$")) {
            toast("Kindly Enter a Valid GST Number");
        } else if (!et_pan_number.getText().toString().trim().matches("^[a-zA-Z0-9]*$")) {
            toast("Kindly Enter a Valid PAN Number");
        } else {
            Intent intent = new Intent(NewOneEnrollmentCustomerDetailsActivity.this, NewEnrollmentBankActivity.class);
            // All incoming extras are copied first, so data from the earlier steps reaches the
            // bank step along with these values.
            intent.putExtras(getIntent());
            intent.putExtra("customer_aadhar", et_aadhar_number.getText().toString().trim());
            intent.putExtra("customer_gst", et_gst_number.getText().toString().trim());
            intent.putExtra("customer_pan", et_pan_number.getText().toString().trim());
            intent.putExtra("aadhar_upload", flagAadhar);
            intent.putExtra("GST_upload", flagGST);
            intent.putExtra("PAN_upload", flagPAN);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

    private void selectImage(String document) {
        mDocument = document;
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Permission is checked on each choice. When Utility.checkPermission returns
                // false, neither the camera nor the gallery is started.
                boolean result = Utility.checkPermission(NewOneEnrollmentCustomerDetailsActivity.this);
                if (items[item].equals("Take Photo")) {
                    if (result) cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    if (result) galleryIntent();
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture starts only if some app can handle it; otherwise the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                // createTempFile adds a unique suffix to the timestamped name, in the app's
                // external Pictures directory.
                File photoFile = File.createTempFile("IMG_" + timeStamp + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                // The URI uses the authority from getFileProvider, and the camera writes the photo
                // through it.
                uri = FileProvider.getUriForFile(this, getFileProvider(), photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, REQUEST_CAMERA);
                grantUriPermission(getFileProvider(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", uri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery leaves any earlier photo, flag and field text as they
        // were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // Reads back the file that the camera wrote to the saved uri.
            saveDocument(uri);
        } else if (requestCode == SELECT_FILE && data != null && data.getData() != null) {
            // A gallery pick is accepted only if its MIME type contains "image"; for example,
            // image/png passes and application/pdf is refused.
            String type = getContentResolver().getType(data.getData());
            if (type == null || !type.toLowerCase().contains("image")) {
                Toast.makeText(this, "File format error", Toast.LENGTH_SHORT).show();
            } else {
                saveDocument(data.getData());
            }
        }
    }

    /**
     * Scales the picture to 800 pixels wide and writes it to the app's files as the chosen
     * document, replacing an earlier photo of the same document.
     */
    private void saveDocument(Uri imageUri) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            Bitmap original = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            // The height keeps the aspect ratio. For example, 1600x1200 becomes 800x600 (1200 x
            // 800/1600), and the int cast drops any fraction.
            int targetWidth = 800;
            int targetHeight = (int) (original.getHeight() * ((double) targetWidth / original.getWidth()));
            Bitmap.createScaledBitmap(original, targetWidth, targetHeight, true).compress(Bitmap.CompressFormat.PNG, 90, bytes);
        } catch (Exception e) {
            e.printStackTrace();
            toast("Unable to read the image");
            return;
        }
        File file = new File(getFilesDir(), mDocument + ".jpg");
        try (FileOutputStream fo = new FileOutputStream(file)) {
            fo.write(bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure returns before the flag is set, so the document is not marked for
            // upload.
            return;
        }
        // mDocument always holds one of the three constants set by selectImage, so exactly one
        // case runs.
        switch (mDocument) {
            case AADHAR:
                fileAadhar = file;
                flagAadhar = "1";
                // The field shows the stored file name, for example aadhar.jpg.
                et_aadhar_upload.setText(file.getName());
                break;
            case GST:
                fileGST = file;
                flagGST = "1";
                et_gst_upload.setText(file.getName());
                break;
            case PAN:
                filePAN = file;
                flagPAN = "1";
                et_pan_upload.setText(file.getName());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this step. The static files and the earlier steps stay as they are.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
