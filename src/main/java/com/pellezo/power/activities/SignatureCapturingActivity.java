/*
 * Shows the despatch invoice passed in the intent and collects the customer's signature on a
 * signature pad. Outside the "coupon_redemption_branch" flow, the first signing stroke also takes
 * one front-camera photo through PhotoHandler, which hands the file and bitmap back via
 * getFileAndBitmap. The camera is opened in onCreate, released in onPause and reopened in onResume
 * when a preview exists. Submit (signature required) or skip calls Intent_call, which writes the
 * signature to a cache PNG, sets have-flags from the two bitmap fields and forwards the original
 * extras to the proof image screen.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.pellezo.power.R;
import com.pellezo.power.model.DespatchInvoiceListModel;
import com.pellezo.power.model.DespatchOutwarTypeModel;
import com.pellezo.power.utils.CameraPreview;
import com.pellezo.power.utils.PhotoHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SignatureCapturingActivity extends BaseActivity implements PhotoHandler.PhotoHandlerInterface {

    SignaturePad signature_pad;
    TextView textView, tv_title, tv_sub_title;
    ImageView rl_back, iv_reset;

    DespatchInvoiceListModel despatchInvoiceListModel;
    DespatchOutwarTypeModel despatchOutwarTypeModel;
    Button btn_skip, btn_submit;
    private ViewGroup controlPanel;

    View layout_loading_item;

    /**
     * bitmapSignature is set by onSigned and nulled by onClear or skip; bitmap holds the photo
     * from getFileAndBitmap. Intent_call turns each into a 1/0 flag.
     */
    Bitmap bitmapSignature = null, bitmap = null;

    TextView tv_invoice_id, tv_count, tv_count2, tv_lable, tv_lable_items;
    private LinearLayout cameraPreview;
    public static final String DEBUG_TAG = "MakePhotoActivity";
    /**
     * Set only by the constructor, to false.
     */
    private final boolean cameraFront;
    private Camera mCamera;
    private Context myContext;
    /**
     * Overwritten with cache/signature.png on each Intent_call that has a signature; static, so it
     * outlives this instance.
     */
    static File signatureFile;
    ImageView iv;
    private CameraPreview mPreview;
    /**
     * Limits the signing-triggered capture to one photo per activity instance; reset and clear do
     * not lower it.
     */
    boolean isFrontCamCaptured = false;
    /**
     * Set from PhotoHandler's callback in getFileAndBitmap.
     */
    static File frontCamCapturedFile;
    /**
     * Holds -1 when findFrontFacingCamera finds no front camera.
     */
    private int cameraId = 0;
    private Camera.PictureCallback mPicture;

    /**
     * Returns a new bitmap; createBitmap maps the bounds through the matrix, so rotating a 640x480
     * source by 270 yields 480x640, with filtering on.
     */
    public static Bitmap rotate(Bitmap source, int angle) {
        int w = source.getWidth();
        int h = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
    }

    public SignatureCapturingActivity() {
        this.cameraFront = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is held only while visible; nulling mCamera here is what lets onResume detect
        // that it must reopen.
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers this activity as PhotoHandler's listener on every resume, so
        // getFileAndBitmap receives the captured photo.
        PhotoHandler.onBindListener(this);
        // mPreview exists only if onCreate found a front camera. On the first resume after
        // onCreate mCamera is still open, so the else branch runs; only a resume after onPause
        // reopens.
        if (mCamera == null && mPreview != null) {
            // camera was released in onPause, reopen the front facing one
            cameraId = findFrontFacingCamera();
            mCamera = Camera.open(cameraId);
            // Rotates the preview 90 degrees for portrait display.
            mCamera.setDisplayOrientation(90);
            mPreview.refreshCamera(mCamera);
            mCamera.startPreview();
            Log.d("nu", "null");
        } else {
            Log.d("nu", "no null");
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_capturing);

        // Keeps the screen awake while the customer signs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        myContext = this;
        // init must run first, since onTouch attaches listeners to the views it looks up.
        init();
        onTouch();
        // Both extras are required; the invoice model is dereferenced straight away below.
        despatchInvoiceListModel = getIntent().
                getParcelableExtra("model_list");
        despatchOutwarTypeModel = getIntent().
                getParcelableExtra("model_type");
        tv_invoice_id.setText(despatchInvoiceListModel.getInvoice_number());
        tv_count.setText(String.valueOf(despatchInvoiceListModel.getPending_quantity()));
        tv_count2.setText(getResources().getString(R.string.total_quantity) + " " + despatchInvoiceListModel.getTotal_quantity());

        // With zero pending quantity the pending count and its label are hidden, and the second
        // line shows the invoice amount with a rupee symbol instead of the total.
        if (despatchInvoiceListModel.getPending_quantity() == 0) {
            tv_lable_items.setVisibility(View.INVISIBLE);
            tv_count.setVisibility(View.INVISIBLE);
            tv_count2.setText(getResources().getString(R.string.invoice_amount) + " : " + getString(R.string.rupee_symbol) + despatchInvoiceListModel.getAmount());

        } else {
            tv_count.setText(String.valueOf(despatchInvoiceListModel.getPending_quantity()));
            // Replaces the text set above, without the space separator.
            tv_count2.setText(getResources().getString(R.string.total_quantity) + despatchInvoiceListModel.getTotal_quantity());
        }
        // The "from" extra is required. The coupon branch flow hides the photo, preview and their
        // labels and keeps skip; every other flow hides skip, so a signature must be given.
        if (getIntent().getStringExtra("from").
                equals("coupon_redemption_branch")) {

            iv.setVisibility(View.GONE);
            cameraPreview.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            tv_sub_title.setVisibility(View.GONE);

        } else {
            btn_skip.setVisibility(View.GONE);
        }

        // Without a camera, or without a front one, mCamera and mPreview stay null, so onResume
        // never opens a camera and signing takes no photo.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(this, "No camera on this device", Toast.LENGTH_LONG).show();
        } else {
            cameraId = findFrontFacingCamera();
            if (cameraId < 0) {
                Toast.makeText(this, "No front facing camera found.", Toast.LENGTH_LONG).show();
            } else {
                mCamera = Camera.open(cameraId);
                mCamera.setDisplayOrientation(90);
                // The preview view is built around the open camera and added to the container;
                // onResume later refreshes it with a reopened camera.
                mPreview = new CameraPreview(myContext, mCamera);
                cameraPreview.addView(mPreview);
                mCamera.startPreview();
            }
        }

        signature_pad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                if (!getIntent().getStringExtra("from").
                        equals("coupon_redemption_branch")) {
                    // The first stroke triggers a single capture. Preview is restarted because
                    // takePicture needs a running preview. PhotoHandler is the JPEG callback, and
                    // it later calls getFileAndBitmap.
                    if (!isFrontCamCaptured && mCamera != null) {
                        mCamera.startPreview();
                        mCamera.takePicture(null, null,
                                new PhotoHandler (getApplicationContext()));
                        isFrontCamCaptured=true;
                    }
                }
            }

            @Override
            public void onSigned() {
                // Refreshed after every finished stroke, so it always holds the full current
                // signature.
                bitmapSignature = signature_pad.getSignatureBitmap();

            }

            @Override
            public void onClear() {
                bitmapSignature = null;
            }
        });
    }

    private void onTouch() {
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both bitmaps makes Intent_call send sign_have 0 and customer_pic_have
                // 0; clear also fires onClear.
                bitmap = null;
                bitmapSignature = null;
                signature_pad.clear();
                Intent_call();
            }
        });
        iv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the pad, which nulls the signature through onClear, and drops the photo;
                // isFrontCamCaptured stays true, so no new photo is taken.
                signature_pad.clear();
                bitmap = null;
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches go to the same Intent_call; only a missing signature blocks
                // submit.
                if (bitmapSignature != null) {
                    if (getIntent().getStringExtra("from").
                            equals("coupon_redemption_branch")) {
                        Intent_call();
                    } else {
                        Intent_call();
                    }
                } else {
                    toast("Kindly Get Customer Signature");
                }

            }

        });
    }

    /**
     * Starts the proof image screen, passing the incoming extras through and adding sign_have and
     * customer_pic_have as 1 or 0 based on the bitmap fields at call time.
     */
    private void Intent_call() {
        Intent intent = new Intent(SignatureCapturingActivity.this,
                NewDespatchInvoiceProofImageActivty.class);
        intent.putExtra("from", getIntent().getStringExtra("from"));
        intent.putExtra("model_list",
                (DespatchInvoiceListModel) getIntent().getParcelableExtra("model_list"));

        intent.putExtra("model_type",
                (DespatchOutwarTypeModel) getIntent().getParcelableExtra("model_type"));

        intent.putExtra("from_extra",
                getIntent().getStringExtra("from_extra"));

        if (bitmap != null) {
            intent.putExtra("customer_pic_have", 1);
        } else {
            intent.putExtra("customer_pic_have", 0);
        }
        if (bitmapSignature != null) {
            intent.putExtra("sign_have", 1);

            try {
                // Reuses one cache file. createNewFile just returns false if it exists, and
                // FileOutputStream truncates it before writing.
                signatureFile = new File(getCacheDir(), "signature.png");
                signatureFile.createNewFile();

                //Convert bitmap to byte array
                Bitmap bitmap = bitmapSignature;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the signature strokes keep their exact pixels.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
                byte[] bitmapdata = bos.toByteArray();

                //write the bytes in file
                FileOutputStream fos = new FileOutputStream(signatureFile);
                fos.write(bitmapdata);
                fos.flush();
                fos.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            intent.putExtra("sign_have", 0);
        }

        // The coupon flow forwards its branch id and forces customer_pic_have to 0, overriding the
        // value set above; other flows send an empty branch id.
        if (getIntent().getStringExtra("from").equals("coupon_redemption_branch")) {
            intent.putExtra("branch_id_intent", getIntent().getStringExtra("branch_id_intent"));
            intent.putExtra("customer_pic_have", 0);
        } else {
            intent.putExtra("branch_id_intent", "");
        }


        startActivity(intent);
        overridePendingTransition(R.anim.push_left_enter,
                R.anim.push_left_exit);

    }

    private void init() {
        tv_title = findViewById(R.id.tv_title);
        rl_back = findViewById(R.id.rl_back);
        cameraPreview = findViewById(R.id.cPreview);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_title.setText(getResources().getString(R.string.invoice));
        textView = findViewById(R.id.textView);
        tv_sub_title = findViewById(R.id.tv_sub_title);

        iv_reset = findViewById(R.id.iv_reset);
        btn_skip = findViewById(R.id.btn_skip);
        tv_invoice_id = findViewById(R.id.tv_invoice_id);
        tv_count = findViewById(R.id.tv_count);
        tv_count2 = findViewById(R.id.tv_count2);
        tv_lable = findViewById(R.id.tv_lable);
        tv_lable_items = findViewById(R.id.tv_lable_items);
        btn_submit = findViewById(R.id.btn_submit);
        iv = findViewById(R.id.iv);
        // The photo thumbnail stays hidden until getFileAndBitmap shows it.
        iv.setVisibility(View.GONE);
        signature_pad = findViewById(R.id.signature_pad);
        layout_loading_item = findViewById(R.id.layout_loading_item);
    }

    /**
     * boolTime picks a long toast when true and a short one otherwise.
     */
    private void message(String text, boolean boolTime) {
        Toast.makeText(this, text, boolTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the index of the first front-facing camera or -1. With camera 0 facing back and
     * camera 1 facing front, it returns 1.
     */
    private int findFrontFacingCamera() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                Log.d(DEBUG_TAG, "Camera found");
                break;
            }
        }
        return cameraId;
    }

    private void releaseCamera() {
        // stop and release camera
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Builds a callback that writes an 800-pixel-wide PNG of the bitmap field to the pictures
     * folder, then decodes the captured JPEG bytes, rotates them and shows them in iv.
     */
    private Camera.PictureCallback getPictureCallback() {
        Camera.PictureCallback picture = new Camera.PictureCallback() {

            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File pictureFile = getDir();
                // If the folder is missing and cannot be created, it toasts and returns without
                // saving.
                if (!pictureFile.exists() && !pictureFile.mkdirs()) {
                    Toast.makeText(SignatureCapturingActivity.this,
                            "Can't create directory to save image.",
                            Toast.LENGTH_LONG).show();
                    return;

                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyymmddhhmmss");
                String date = dateFormat.format(new Date());
                String photoFile = "Picture_" + date + ".jpg";
                String filename = pictureFile.getPath() + File.separator + photoFile;
                File mainPicture = new File(filename);


                int out_width = 800;
                // Height keeps the aspect ratio: a 1600x1200 bitmap gives 800 * (1200/1600) = 600.
                int out_height = (int) (bitmap.getHeight() * ((double) out_width / (double) bitmap.getWidth()));
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, out_width, out_height, true);

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (scaledBitmap != null)
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 80, bytes);

                FileOutputStream os = null;
                try {
                    try {

                        os = new FileOutputStream(mainPicture);
                        os.write(bytes.toByteArray());
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // A 270-degree turn rotates the sensor image to upright for display.
                    Bitmap bitmap = rotate(
                            b,
                            270);
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageBitmap(bitmap);
                    os.close();
                    Toast.makeText(SignatureCapturingActivity.this, "New Image saved:"
                            + photoFile, Toast.LENGTH_LONG).show();
                } catch (Exception error) {
                    Toast.makeText(SignatureCapturingActivity.this, "Image could not be saved.",
                            Toast.LENGTH_LONG).show();
                }
            }
        };
        return picture;
    }

    /**
     * Names a subfolder of the shared public Pictures directory.
     */
    private File getDir() {
        File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(sdDir, "CameraAPIDemo");
    }


    /**
     * PhotoHandler's callback: it stores the file statically, keeps the bitmap so Intent_call
     * sends customer_pic_have 1, shows the thumbnail and hides the live preview.
     */
    @Override
    public void getFileAndBitmap(File file, Bitmap bitmap1) {
        iv.setVisibility(View.VISIBLE);
        frontCamCapturedFile = file;
        bitmap = bitmap1;
        iv.setImageBitmap(bitmap);
        cameraPreview.setVisibility(View.INVISIBLE);
    }
}
