/*
 * Collects bank details for a new enrollment and forwards them, with the customer data received in
 * the starting intent, to EnrollmentCustomerCameraActivity. A cancelled cheque image is taken with
 * the camera or picked from a library through a chooser dialog. Each result comes back through
 * onActivityResult and is scaled, PNG-encoded and written to one fixed file in internal storage,
 * which marks the cheque as uploaded. The pending photo uri and the upload flag are saved across
 * recreation so a camera result can still be processed after the activity is rebuilt.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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

public class NewEnrollmentBankActivity extends BaseActivity {
    /**
     * Input fields are bound in init(); submit reads their trimmed text at the moment of the
     * click.
     */
    EditText et_loyalty_id, et_account_number, et_ifsc_code, et_cancel_cheque, et_passbook_number;
    Button btn_cancel, btn_submit;
    ImageView iv_back;
    AutoCompleteTextView et_bank_name;
    /**
     * Raw ArrayAdapter over bankList, feeding the bank-name suggestions.
     */
    ArrayAdapter adapterAutocompleteBanks;
    /**
     * Held in a field so ImageCropFunction can build and launch the crop request.
     */
    Intent CropIntent;
    /**
     * Content uri of the photo file the camera writes to; onCaptureImageResult decodes from it, so
     * it must outlive activity recreation.
     */
    Uri uri;
    /**
     * "0" until a cheque image has been stored, then "1"; sent on submit as
     * cancel_cheque_leaf_upload.
     */
    String flagChequeImage = "0";
    /**
     * PNG bytes of the last stored cheque image; empty if decoding failed.
     */
    byte[] byteArrayCanceledCheque = null;
    /**
     * Static, so it stays set after this activity finishes; it always points at
     * cancelled_cheque.jpg in getFilesDir() once an image has been handled.
     */
    public static File fileCancelledCheque;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the photo uri and flag after recreation, for example when the camera app was in
        // front; without the uri the capture result could not be decoded.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
            flagChequeImage = savedInstanceState.getString("flagChequeImage", flagChequeImage);
        }
        setContentView(R.layout.activity_new_enrollment_bank);
        init();
    }

    /**
     * Suggestions only: the field still accepts any typed text, and submit sends whatever text is
     * in it, listed or not.
     */
    String[] bankList = {"ANDRA BANK", "ABBHYUDAYA CO OP BANK", "Alappuzha Dist Co-op Bank", "ALLAHABAD BANK", "AHMEDABAD MERCANTL CO OP BANK", "AP MAHESH CO BANK",
            "AXIS BANK LTD", "BANDHAN BANK", "BHARAT CO OP BANK", "BHARAT HEAVY ELEC. EMP.CO-OP", "BHARAT OVERSEAS BANK LTD", "BNP PARBIAS", "BANK OF BARODA",
            "BANK OF INDIA", "BANK OF MAHARASTRA", "BANK OF RAJESTHAN", "CHENNAI CENTRAL CO-OPERTIVE BA", "COIMBATORE CITY COOPERATIVE BK", "Canara Bank",
            "CENTRAL BANK OF INDIA", "CITIZEN CREDIT COOP BANK", "CITY CORPORTION BANK", "CALICUT CITY CO-OP SERV BANK",
            "CUDDALORE DIST CENT CO-OP BANK", "CITI BANK", "COSMO CO OPERATIVE BANK", "CORPORATION BANK", "CATHOLIC SYRIAN BANK",
            "THE CATHOLIC SYRIAN BANK LTD", "THE CHENDAMANGALAM SERV CO-OP", "CITY UNION BANK LIMITED", "THE DHANALAKSHMI BANK", "DBS BANK LTD",
            "DEVELOPMENT CREDIT BANK", "DEUTSCHE BANK", "Dharmapuri Dt Central Co Bank", "DENA BANK", "DECCAN MERCHANT CO OP", "DATTADRAY MAHARAJ KALANIBE",
            "DOMBIVILI NASHIK BANK", "THE ERNAKUMAL DT.CO-OP BANK", "Equitas bank", "FEDERAL BANK", "THE GRAIN MERCHANTS CO-OPERATI",
            "GUARDIAN SOUHARDA SAHAKARIBANK", "HDFC BANK", "HONGKONG&SANGAI BANK CORP LTD", "INDIAN BANK", "INDIAN COOPERATIVE BANK",
            "ICICI Bank  Ltd", "IDBI Bank", "IDUKKI DIST CO-OP BANK", "IDUKKI DIST CO-OP BANK", "IDFC bank", "INDUS IND BANK", "ING VYSYA BANK", "Indian Overseas Bank",
            "IRINJLKUDA TOWN COP BANK LTD", "ING VIS BANK LTD", "J&k BANK", "THE JAMMU&KASHMIR BANK LTD", "JANAKALMAN SAHAKARI BANK", "KARNATAKA BANK LTD",
            "KOTTAKKAL CO-OP URBAN BANK", "KOTTAYAM DIST CO-OP BANK", "KERALA GRAMIN BANK", "KOTAK MAHINDRA BANK", "KAPAL BANK", "KIZHATHADIYOOR SERVICE COPOP B",
            "KOTTAYAM DIST.CO-OP BANK", "KARUR VYSYA BANK", "LAKSHMI VILAS BANK", "MULLAKKODI CO-OP RURAL BANK LT", "Manjeri co-operative Urban Bank Ltd",
            "MALAPURAM DIST CO-OP BANK", "MDU DT CEN CO-OP BANK LTD", "THE MEENACHIL EAST URB CO BANK", "MADURA SOURASHTRA", "MAVAD SAHAKARI BANK",
            "MAHARASTRA STATE BANK OF CORPO", "MUVATTUPUZHA URBAN CO-OP BANK", "NATIONAL CO-OPERATIVE BANK LTD", "NKGSB CO OP BANK", "THE PLKD COP URB BANK LTD",
            "ORIENTAL BANK OF COMMERCE", "Pallavan Grama Bank", "PUDAVI BHARTHIAR GRAMA BANK", "PURASAWALKAM CO-OPERATIVE BANK", "PALAKKAD DISTRICT CO-OP BANK",
            "PANDYAN GRAMA BANK", "PMC BANK", "PUNJAB NATIONAL BANK", "POST OFFICE SAVINGS BANK", "PUNJAB SINDH BANK", "PANCHAYAT UNION",
            "PEOPLES URBAN CO-OPERATIVE BAN", "ROYAL BANK OF SCOTLAND", "SARASWATHI BANK", "STATE BANK OF BIKANER & JAIPUR", "SULTHAN BATHERY CO-OP URBAN BA",
            "STATE BANK OF HYDRABAD", "State bank of India", "STATE BANK OF MYSORE", "STATE BANK OF PATIALA", "STATE BANK OF TRAVANGORE",
            "STANDARD CHARTERED  BANK", "SCOTIA BANK", "SCV Co-operative Bank Ltd", "The Salem Dist Cen Co-op Bank", "SOUTH INDIAN BANK",
            "SOUTH MALABAR GRAMIN BANK", "SATARA SAKHARI BANK", "SREE SUBRAMANYESWARA CO OP BAN", "SHAMRAO VITHAL CO-OP BANK LTD",
            "SYNDICATE BANK", "THE CHERPALCHERI COP URB BNK", "The Tricy Dt Cen Co.Op bank lt", "THE DINDIGUL CENT CO-OP BANK", "TJSB",
            "THE KANCEEPURAM CENT COP BANK", "Tamilnad Mercantile Bank Ltd", "THE MADURAI DISTRICT CEN CO", "THE TAMIL NADU INDUSTRIAL CO-O",
            "TN STATE APEX CO OP BANK LTD", "THE RAMANATHAPURAM DIST CENTRA", "THE THRISSUR DIST CO-OP BANK", "THE THODUPUZHA URBAN CO-OP BAN",
            "THE URBAN CO OPERATIVE BANK", "THE VIRUDHUNAGAR DIST", "UNION BANK", "Union Bank od India", "UNION BANK OF INDIA", "UCO BANK",
            "UTI BANK LTD", "Vijaya Bank Ltd", "THE VELLORE DT.CENTRAL CO-OP B", "VEERA SHAIVE BANK", "WAYANAD DISTRICT CO-OP BANK",
            "YES BANK"};


    private void init() {
        et_loyalty_id = findViewById(R.id.et_loyalty_id);
        iv_back = findViewById(R.id.iv_back);
        et_bank_name = findViewById(R.id.et_bank_name);
        et_account_number = findViewById(R.id.et_account_number);
        et_ifsc_code = findViewById(R.id.et_ifsc_code);
        et_cancel_cheque = findViewById(R.id.et_cancel_cheque);
        et_passbook_number = findViewById(R.id.et_passbook_number);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_submit = findViewById(R.id.btn_submit);

        //Bank Name Autocomplete
        adapterAutocompleteBanks = new ArrayAdapter(this, R.layout.layout_textview, R.id.textView, bankList);
        // Suggestions are matched against the typed text by the ArrayAdapter's filter.
        et_bank_name.setAdapter(adapterAutocompleteBanks);
        et_bank_name.setThreshold(0);

        // Opens the whole suggestion list on touch, before anything is typed, and makes the field
        // focusable so typing can continue.
        et_bank_name.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_bank_name.showDropDown();
                et_bank_name.setFocusable(true);
                et_bank_name.setFocusableInTouchMode(true);
                et_bank_name.requestFocus();
                // Returning false lets normal touch handling (cursor placement, keyboard) still
                // run after the dropdown is shown.
                return false;
            }
        });

        // Tapping the cheque field opens the photo source dialog instead of taking typed input.
        et_cancel_cheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target intent comes from the base class; CLEAR_TOP with SINGLE_TOP removes
                // activities above an existing instance of that target and reuses it rather than
                // stacking a new one.
                Intent newIntent=util_.checkUiFlow();
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(newIntent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pattern allows only letters and digits, and because of * an empty field also
                // passes; "SBIN0001234" is accepted, "SBIN-0001234" is rejected with a toast.
                if (et_ifsc_code.getText().toString().trim().matches("^[a-zA-Z0-9]*$")) {
                    // Same letters-and-digits rule for the passbook number, checked only once the
                    // IFSC check passes.
                    if (et_passbook_number.getText().toString().trim().matches("^[a-zA-Z0-9]*$")) {
                        Intent intent = new Intent(NewEnrollmentBankActivity.this, EnrollmentCustomerCameraActivity.class);

                        // Customer values are copied as-is from the intent that started this
                        // screen; an extra that was absent is passed on as null.
                        intent.putExtra("customer_name", getIntent().getStringExtra("customer_name"));
                        intent.putExtra("customer_code", getIntent().getStringExtra("customer_code"));
                        intent.putExtra("customer_mobile", getIntent().getStringExtra("customer_mobile"));
                        intent.putExtra("customer_address", getIntent().getStringExtra("customer_address"));
                        intent.putExtra("customer_city", getIntent().getStringExtra("customer_city"));
                        intent.putExtra("customer_state", getIntent().getStringExtra("customer_state"));
                        intent.putExtra("customer_pincode", getIntent().getStringExtra("customer_pincode"));
                        intent.putExtra("customer_aadhar", getIntent().getStringExtra("customer_aadhar"));
                        intent.putExtra("customer_gst",getIntent().getStringExtra("customer_gst"));
                        intent.putExtra("customer_pan", getIntent().getStringExtra("customer_pan"));
                        intent.putExtra("aadhar_upload", getIntent().getStringExtra("aadhar_upload"));
                        intent.putExtra("GST_upload", getIntent().getStringExtra("GST_upload"));
                        intent.putExtra("PAN_upload", getIntent().getStringExtra("PAN_upload"));
                        intent.putExtra("addCustomerAs", getIntent().getStringExtra("addCustomerAs"));

                        // Bank fields go out trimmed; bank name, account number and loyalty id
                        // have no format check.
                        intent.putExtra("bank_name", et_bank_name.getText().toString().trim());
                        intent.putExtra("account_number", et_account_number.getText().toString().trim());
                        intent.putExtra("ifsc_code", et_ifsc_code.getText().toString().trim());
                        intent.putExtra("cancel_cheque_leaf_upload", flagChequeImage);
                        intent.putExtra("pass_book_number", et_passbook_number.getText().toString().trim());
                        intent.putExtra("loyalty_id", et_loyalty_id.getText().toString().trim());
                        // This activity is not finished, so back from the next screen returns here
                        // with the fields intact.
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else {
                        toast("Kindly Enter a Valid Pass Book Number");
                    }
                } else {
                    toast("Kindly Enter a Valid IFSC Code");
                }
            }
        });

    }


    String userChoosenTask;
    /**
     * Request codes for startActivityForResult; the crop request in ImageCropFunction also uses 1,
     * so its result goes through the same branch as SELECT_FILE.
     */
    private final int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    /**
     * Three-item dialog; choosing a source records the choice and launches it only when
     * Utility.checkPermission returns true.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(NewEnrollmentBankActivity.this);
                // Items are matched by their label text, so renaming an entry in items means
                // changing the matching string here too.
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result) galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
         // From API 23 the camera permission is checked at runtime; when it is missing only the
         // request (code 123) is made and no capture is started by this call.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 123);
            } else {
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // If no app can handle ACTION_IMAGE_CAPTURE, nothing happens and no message is
                // shown.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    // A failure creating the file leaves photoFile null, and the capture is
                    // silently skipped.
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // A FileProvider content uri lets the camera app write full-size output
                        // into this app's own pictures directory; it is kept in the uri field for
                        // onCaptureImageResult.
                        uri = FileProvider.getUriForFile(this,
                                getFileProvider(),
                                photoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, REQUEST_CAMERA);
                        grantUriPermission(getFileProvider(), uri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
            }
        } else {
            // Below API 23 the same capture flow runs without a runtime permission check.
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    uri = FileProvider.getUriForFile(this,
                            getFileProvider(),
                            photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                    grantUriPermission(getFileProvider(), uri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        }
    }


    /**
     * Makes an empty .jpg in the app-specific external pictures directory for the camera to fill.
     */
    private File createImageFile() throws IOException {
        // Name prefix built from a yyyyMMdd_HHmmss timestamp.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds a unique part to the prefix, so two photos in the same second still
        // get separate files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }


    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Rejects non-image content by MIME type, then scales the chosen image to 800 px wide and
     * stores it as the cheque file.
     */
    private void onSelectFromGalleryResult(Intent data1) {
        //Getting Uri
        Uri URI = data1.getData();

        //Getting ContentResolver
        ContentResolver mCr = getContentResolver();

        //Getting MIME type
        String type = mCr.getType(URI);

        // Anything without a MIME type, or whose MIME type does not contain "image", is rejected
        // with a toast, and the flag and stored file stay unchanged.
        if (type == null || !type.toLowerCase().contains("image")) {
            Toast.makeText(NewEnrollmentBankActivity.this, "File format error", Toast.LENGTH_SHORT).show();

        } else {


            Bitmap bm = null;
            if (data1 != null) {
                try {
                    // Decodes the full image before scaling, so a very large picture is held in
                    // memory at full size for a moment.
                    Bitmap original = MediaStore.Images.Media.getBitmap(
                            getApplicationContext().getContentResolver(), data1.getData());
                    int targetWidth = 800;

                    // Keep the aspect ratio at the target width
                    int targetHeight = (int) (original.getHeight() * ((double) targetWidth / original.getWidth()));
                    bm = Bitmap.createScaledBitmap(original, targetWidth, targetHeight, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (bm != null) {
                // Output is PNG, which ignores the quality value of 90, even though the stored
                // name ends in .jpg.
                bm.compress(Bitmap.CompressFormat.PNG, 90, bytes);
            }

            // Set after the encoding attempt whether or not it produced bytes, so a failed decode
            // still marks the cheque as uploaded and writes an empty file.
            flagChequeImage = "1";
            et_cancel_cheque.setText("cancelled_cheque.jpg");
            byteArrayCanceledCheque = bytes.toByteArray();

            // One fixed name, so each new cheque image replaces the previous one.
            fileCancelledCheque = new File(getFilesDir(),
                    "cancelled_cheque.jpg");
            FileOutputStream fo = null;
            try {
                fo = new FileOutputStream(fileCancelledCheque);

                fo.write(bytes.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the stream is released even when the write throws.
                if (fo != null)
                    try {
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", uri);
        outState.putString("flagChequeImage", flagChequeImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera returns its image through the uri set in cameraIntent, so this branch needs
        // only RESULT_OK, not data.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            onCaptureImageResult(data);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                uri = data.getData();
                ImageCropFunction();
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            onSelectFromGalleryResult(data);
        }

    }

    /**
     * Decodes the photo from the saved uri, because with EXTRA_OUTPUT the image is in that file
     * and the returned intent may carry nothing; the parameter is not read.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap bm = null;
        try {
            // The camera file is read through the content resolver via the FileProvider uri, not
            // by file path.
            Bitmap original = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            int targetWidth = 512;

            // Keep the aspect ratio at the target width
            int targetHeight = (int) (original.getHeight() * ((double) targetWidth / original.getWidth()));
            bm = Bitmap.createScaledBitmap(original, targetWidth, targetHeight, true);


        } catch (IOException e) {
            e.printStackTrace();
        }


        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (bm != null) {
            bm.compress(Bitmap.CompressFormat.PNG, 90, bytes);
        }

        // As in the library path, the flag becomes "1" even if decoding failed and no bytes were
        // produced.
        flagChequeImage = "1";
        et_cancel_cheque.setText("cancelled_cheque.jpg");
        byteArrayCanceledCheque = bytes.toByteArray();

        // Writes to the same fixed file as a library pick, so whichever finishes last wins.
        fileCancelledCheque = new File(getFilesDir(),
                "cancelled_cheque.jpg");
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(fileCancelledCheque);

            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a 3:4 crop at 180x240 with the cropped data returned in the result; its result
     * arrives under request code 1 and is handled by onSelectFromGalleryResult.
     */
    public void ImageCropFunction() {
        try {
            CropIntent = new Intent("com.android.camera.action.CROP");
            CropIntent.setDataAndType(uri, "image/*");
            CropIntent.putExtra("crop", "true");
            CropIntent.putExtra("outputX", 180);
            CropIntent.putExtra("outputY", 240);
            CropIntent.putExtra("aspectX", 3);
            CropIntent.putExtra("aspectY", 4);
            CropIntent.putExtra("scaleUpIfNeeded", true);
            CropIntent.putExtra("return-data", true);
            startActivityForResult(CropIntent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
