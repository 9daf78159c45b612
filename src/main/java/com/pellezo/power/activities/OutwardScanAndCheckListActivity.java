/*
 * Runs the outward check of one invoice in two modes: a camera scanner that submits each decoded
 * QR code to the server, and a list of other items whose outward quantities are typed into a popup
 * and posted together. The intent's 'category_name' extra picks the mode shown first, and its
 * 'from' extra picks which server endpoints each of the four requests uses ('hubwardtransfer' or
 * the rest). Detected barcodes pass through per-barcode trackers into BarcodeGraphic.draw, which
 * uses flagCamera as a gate so one SubmitQRCodeDetails request runs at a time until a response
 * handler resets it. Replies carrying pl_pending_quantity and oi_pending_quantity decide whether
 * to keep scanning, switch to the list, or open the success screen once both are zero. The item
 * list lives in arrayListOutwardScanCheckListModel: GetOtherItemList replaces it, the popup edits
 * the row at global_position, and UpdateOtherItems reads it.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.snackbar.Snackbar;
import com.pellezo.power.R;
import com.pellezo.power.adapter.OutwardScanCheckListAdapter;
import com.pellezo.power.model.OutwardScanCheckListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;
import com.pellezo.power.zxing.CameraSource;
import com.pellezo.power.zxing.CameraSourcePreview;
import com.pellezo.power.zxing.GraphicOverlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the adapter's interface so that a tapped list row calls back into
 * showInwardScanCheckPopUp with its position.
 */
public class OutwardScanAndCheckListActivity extends BaseActivity implements OutwardScanCheckListAdapter.OutwardScanCheckListAdapterInterface {


    /**
     * creating views
     *
     */
    int global_position;
    /**
     * Request code handed to the Play services error dialog shown by startCameraSource.
     */
    private static final int RC_HANDLE_GMS = 9001;
    /**
     * Request code for the camera permission, matched again in onRequestPermissionsResult before
     * the camera source is built.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    public static final String AutoFocus = "AutoFocus";
    public static final String UseFlash = "UseFlash";
    private Button btn_scan_later, btn_manage_invoice, btn_submit;
    private ImageView iv_manage_invoice, iv_back, iv_close;
    private TextView tv_submit, tv_inward_quantity, tv_oil_filter_label, tv_quantity, tv_correct_details, tv_number, tv, tv_qr_message, tv_scanned_username, tv_scan, tv_scan_success, tv_already_scanned, tv_other_items, tv_private_parts, tv_items_pending, tv_cgst, tv_rupees, tv_rupee, tv_inward_label, tv_clutch_master_cylinder, tv_text, tv_outward_quantity;
    private ConstraintLayout constraint_layout1, cl_scan_later, cl_invoice_mismatch, cl_popup_outward_scan_check, cl_qr_scan;
    private RecyclerView recycler_view;
    private OutwardScanCheckListAdapter outwardScanCheckListAdapter;
    private View view_left, view_right;
    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    private static final String TAG = "Barcode-reader";
    EditText et_enter_target;
    Boolean flag = false;
    private ArrayList<OutwardScanCheckListModel> arrayListOutwardScanCheckListModel = new ArrayList<>();
    int pos = 0;
    int flagCamera = 0;
    MediaPlayer player;

    /**
     * initialization of the onCreate
     *
     * @param savedInstanceState saved state of the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outward_scan_check_list);

        /*
         * Calling all the views from the xml
         */
        init();

        // Precondition: the intent must carry a 'from' extra, because equals is called on it
        // directly. Hub transfers hide the manage-invoice icon, though btn_manage_invoice in the
        // scan-later popup can still open that screen.
        if (getIntent().getStringExtra("from").equals("hubwardtransfer")) {
            iv_manage_invoice.setVisibility(View.GONE);
        }

        // Runs after init because every listener is attached to a view that init looked up.
        viewActions();

        // The 'category_name' extra must be present, since a switch on a null String throws
        // NullPointerException. 'Other Items' opens on the list and loads it. 'PL' opens on the
        // scanner without loading anything. Any other value loads the list but keeps the
        // visibilities that init set.
        switch (getIntent().getStringExtra("category_name")) {
            case "Other Items":
                constraint_layout1.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                cl_qr_scan.setVisibility(View.GONE);
                tv_scan_success.setVisibility(View.GONE);
                tv_scan.setVisibility(View.GONE);
                tv_already_scanned.setVisibility(View.GONE);
                cl_invoice_mismatch.setVisibility(View.GONE);
                btn_submit.setVisibility(View.VISIBLE);
                tv_correct_details.setVisibility(View.VISIBLE);
                new GetOtherItemList().execute();
                break;

            case "PL":
                constraint_layout1.setVisibility(View.GONE);
                recycler_view.setVisibility(View.GONE);
                cl_qr_scan.setVisibility(View.VISIBLE);
                tv_scan_success.setVisibility(View.GONE);
                tv_scan.setVisibility(View.VISIBLE);
                tv_already_scanned.setVisibility(View.GONE);
                cl_invoice_mismatch.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                tv_correct_details.setVisibility(View.GONE);

                break;

            default:
                new GetOtherItemList().execute();
                break;
        }


        // The camera source is built here only if permission is already held; otherwise it is
        // built in onRequestPermissionsResult. Until then startCameraSource finds mCameraSource
        // null and starts nothing.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (rc == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(true, false);
        } else {
            requestCameraPermission();
        }

        // This player gives the beep its volume settings, but BarcodeGraphic.draw replaces it with
        // a new player on each accepted scan.
        player = MediaPlayer.create(this, R.raw.beep);
        // Logarithmic volume: 1 - log10(100 - 92) = 1 - log10(8) ≈ 1 - 0.903 = 0.097, so the beep
        // plays at about a tenth of full volume on both channels.
        final float log1 = (float) (1 - (Math.log(100 - 92) / Math.log(10)));
        player.setVolume(log1, log1);

        GestureDetector gestureDetector = new GestureDetector(this, new CaptureGestureListener());
        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so on a first launch with permission granted the source
        // already exists and the preview starts here. It also restarts after each onPause stop.
        startCameraSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing only stops the preview; the camera source is released in onDestroy, so onResume
        // can start it again.
        if (mPreview != null) {
            mPreview.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPreview != null) {
            mPreview.release();
        }
    }

    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        // A missing or outdated Play services install only produces the error dialog; the method
        // still goes on to start the preview.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            dlg.show();
        }

        // mCameraSource is null before permission is granted or after an earlier start failed. On
        // IOException the source is released and nulled, so later resumes skip it until
        // createCameraSource runs again.
        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                log("Barcode-reader" + "Unable to start camera source.", String.valueOf(e));
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Returns true when the first graphic on the overlay holds a decoded barcode, which lets
     * CaptureGestureListener consume the tap. The tap coordinates are not read.
     */
    private boolean onTap(float rawX, float rawY) {
        BarcodeGraphic graphic = mGraphicOverlay.getFirstGraphic();

        Barcode barcode = null;
        if (graphic != null) {
            barcode = graphic.getBarcode();
            if (barcode == null) {
                Log.d(TAG, "barcode data is null");
            }
        } else {
            Log.d(TAG, "no barcode detected");
        }
        return barcode != null;
    }

    /**
     * Applies zoom once, at the end of a pinch, using the detector's final scale factor.
     * onScaleBegin must return true or the detector drops the gesture, and onScaleEnd would never
     * fire.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Runs only after the camera source exists; mCameraSource is dereferenced without a
            // null check.
            mCameraSource.doZoom(detector.getScaleFactor());
        }
    }

    private class CaptureGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // When no barcode is under the overlay, the tap falls back to the default handling.
            return onTap(e.getRawX(), e.getRawY()) || super.onSingleTapConfirmed(e);
        }
    }


    private void requestCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // When no rationale is needed, which covers the first request and a permanent denial, the
        // permission is requested at once. Otherwise a snackbar explains the need, and its OK
        // action sends the request.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_CAMERA_PERM);
            }
        };

        // LENGTH_INDEFINITE keeps the rationale on screen until OK is tapped. It is anchored to
        // the graphic overlay because that view sits in the scanning layout.
        Snackbar.make(mGraphicOverlay, R.string.permission_camera_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the camera permission is granted, the source is created here and onResume starts it.
        if (requestCode == RC_HANDLE_CAMERA_PERM && grantResults.length != 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(true, false);
        }
    }

    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        Context context = getApplicationContext();

        // A barcode detector is created to track QR codes.
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();

        // A factory that can use a detector and multi processors to create multiple tracker instances.
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay);
        // A MultiProcessor asks the factory for a separate tracker for each distinct barcode, so
        // several codes in one frame each get their own graphic.
        MultiProcessor<Barcode> multiProcessorBuilder = new MultiProcessor.Builder<>(barcodeFactory)
                .build();
        // Associate the barcodeDetector with the multi processors barcodeFactory to create barcode instances.
        barcodeDetector.setProcessor(multiProcessorBuilder);

        // The detector is not operational while its native dependencies are still being fetched. A
        // low-storage state can block that download, so it is reported to the user.
        if (!barcodeDetector.isOperational()) {

            Log.w(TAG, "Detector dependencies are not yet available.");
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Registering a null receiver does not subscribe anything; it only returns the current
            // sticky ACTION_DEVICE_STORAGE_LOW intent, which is non-null while storage is low.
            boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
                Log.w(TAG, getString(R.string.low_storage_error));
            }
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen metrics are only logged; the requested preview size below is fixed at 1600 x
        // 1024.
        log(TAG, "widthPixels: " + metrics.widthPixels + " -- metrics: " + metrics.heightPixels);
        CameraSource.Builder builder;

        // facing 0 is the back camera
        builder = new CameraSource.Builder(getApplicationContext(), barcodeDetector).setFacing(0).setRequestedPreviewSize(1600, 1024).setRequestedFps(15.0f);
        // make sure that auto focus is an available option
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // With autoFocus true, as both callers pass it, continuous-picture focus is requested.
            // Otherwise null is passed as the focus mode.
            builder = builder.setFocusMode(autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);
        }

        // Torch flash is requested only when useFlash is true; both callers pass false.
        mCameraSource = builder.setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null).build();
    }

    /**
     * Builds one BarcodeGraphicTracker per newly detected barcode, all sharing the overlay that
     * init found.
     */
    class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
        private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;

        BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> barcodeGraphicOverlay) {
            mGraphicOverlay = barcodeGraphicOverlay;
        }

        @Override
        public Tracker<Barcode> create(Barcode barcode) {
            BarcodeGraphic graphic = new BarcodeGraphic(mGraphicOverlay);
            // Each tracker owns its own graphic, so adding and removing one barcode's drawing
            // never touches another's.
            return new BarcodeGraphicTracker(mGraphicOverlay, graphic);
        }
    }

    /**
     * Mirrors one barcode's tracking lifecycle onto the overlay: the graphic is shown while
     * updates arrive and removed when the barcode is lost or tracking ends.
     */
    class BarcodeGraphicTracker extends Tracker<Barcode> {

        private GraphicOverlay<BarcodeGraphic> mOverlay;
        private BarcodeGraphic mGraphic;

        BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic) {
            mOverlay = overlay; mGraphic = graphic;
        }

        @Override public void onNewItem(int id, Barcode item) {
            // Stores the detector's tracking id on the graphic when the barcode is first seen.
            mGraphic.setId(id);
        }

        @Override
        public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
            // Adds the graphic on every update, then hands it the newest barcode. updateItem
            // triggers a redraw, and draw is where a scan is submitted.
            mOverlay.add(mGraphic);
            mGraphic.updateItem(item);
        }

        /**
         * Called when the barcode is missing from a frame; the graphic is removed but kept by the
         * tracker, so a later onUpdate shows it again.
         */
        @Override public void onMissing(Detector.Detections<Barcode> detectionResults) {
            mOverlay.remove(mGraphic);
        }

        @Override public void onDone(){
            mOverlay.remove(mGraphic);
        }
    }

    /**
     * Draws a detected barcode and also acts as the scan trigger. It is an inner class so draw can
     * reach the activity's flagCamera, player, qr_id and SubmitQRCodeDetails.
     */
    public class BarcodeGraphic extends GraphicOverlay.Graphic {
        private int mId;
        private Paint mRectPaint;
        private Paint mTextPaint;
        /**
         * Volatile so a barcode written by updateItem is visible to whichever thread later runs
         * draw.
         */
        private volatile Barcode mBarcode;
        private final int[] COLOR_CHOICES = {Color.BLUE, Color.CYAN, Color.GREEN};
        private int mCurrentColorIndex = 0;

        BarcodeGraphic(GraphicOverlay overlay) {
            super(overlay);
            // mCurrentColorIndex starts at 0 in each new graphic, so the index becomes (0 + 1) % 3
            // = 1 and every graphic uses Color.CYAN for its outline and text.
            mCurrentColorIndex = (mCurrentColorIndex + 1) % COLOR_CHOICES.length;
            final int selectedColor = COLOR_CHOICES[mCurrentColorIndex];
            mRectPaint = new Paint();
            mRectPaint.setColor(selectedColor);
            mRectPaint.setStyle(Paint.Style.STROKE);
            mRectPaint.setStrokeWidth(4.0f);
            mTextPaint = new Paint();
            mTextPaint.setColor(selectedColor);
            mTextPaint.setTextSize(36.0f);
        }

        public int getId() {
            return mId;
        }

        public void setId(int mId) {
            this.mId = mId;
        }

        public Barcode getBarcode() {
            return mBarcode;
        }

        void updateItem(Barcode barcode) {
            mBarcode = barcode;
            // Schedules a redraw instead of drawing directly; the submission logic in draw runs on
            // that redraw.
            postInvalidate();
        }


        @Override
        public void draw(Canvas canvas) {
            // Reads the volatile field once so the null check and the later use see the same
            // barcode.
            Barcode barcode = mBarcode;
            if (barcode == null) return;
            log("barcode value", barcode.rawValue + "");
            // flagCamera acts as a one-shot gate. At 0, the first barcode drawn is beeped,
            // recorded and submitted, and the gate is set to 1. It stays at 1 until a
            // SubmitQRCodeDetails or UpdateOtherItems handler sets it back to 0, so repeated
            // redraws of the same code do not send it again.
            if (flagCamera == 0) {
                // A fresh player is created for each accepted scan and given the same ≈0.097
                // volume as in onCreate.
                player = MediaPlayer.create(OutwardScanAndCheckListActivity.this, R.raw.beep);
                final float log1 = (float) (1 - (Math.log(100 - 92) / Math.log(10)));
                player.setVolume(log1, log1);
                player.start();
                flagCamera = 1;
                // qr_id must be set before the task starts, because
                // SubmitQRCodeDetails.doInBackground reads this field.
                qr_id = barcode.rawValue;
                stock_invoice_number = getIntent().getStringExtra("invoice_number");
                new SubmitQRCodeDetails().execute();
            } else {
                // While the gate is closed, every further redraw stops the current beep.
                player.stop();
            }
        }
    }

    /**
     * creating of the views
     *
     */
    private void init() {
        recycler_view = findViewById(R.id.recycler_view);
        // The list starts hidden and the scanner prompt visible; the category switch in onCreate
        // and the two tab views change these afterwards.
        recycler_view.setVisibility(View.GONE);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        iv_manage_invoice = findViewById(R.id.iv_manage_invoice);
        constraint_layout1 = findViewById(R.id.constraint_layout1);
        tv_correct_details = findViewById(R.id.tv_correct_details);
        tv_correct_details.setVisibility(View.GONE);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setVisibility(View.GONE);
        tv_scan = findViewById(R.id.tv_scan);
        tv_scan.setVisibility(View.VISIBLE);
        tv_scan_success = findViewById(R.id.tv_scan_success);
        tv_scan_success.setVisibility(View.GONE);
        tv_already_scanned = findViewById(R.id.tv_already_scanned);
        tv_already_scanned.setVisibility(View.GONE);
        cl_invoice_mismatch = findViewById(R.id.cl_invoice_mismatch);
        cl_invoice_mismatch.setVisibility(View.GONE);
        tv_scanned_username = findViewById(R.id.tv_scanned_username);
        tv_qr_message = findViewById(R.id.tv_qr_message);
        tv = findViewById(R.id.tv);
        btn_scan_later = findViewById(R.id.btn_scan_later);
        btn_manage_invoice = findViewById(R.id.btn_manage_invoice);
        cl_scan_later = findViewById(R.id.cl_scan_later);
        cl_scan_later.setVisibility(View.GONE);
        et_enter_target = findViewById(R.id.et_enter_target);
        tv_quantity = findViewById(R.id.tv_quantity);
        tv_oil_filter_label = findViewById(R.id.tv_oil_filter_label);
        tv_submit = findViewById(R.id.tv_submit);
        tv_rupees = findViewById(R.id.tv_rupees);
        tv_inward_label = findViewById(R.id.tv_inward_label);
        tv_clutch_master_cylinder = findViewById(R.id.tv_clutch_master_cylinder);
        tv_text = findViewById(R.id.tv_text);
        tv_number = findViewById(R.id.tv_number);
        tv_outward_quantity = findViewById(R.id.tv_outward_quantity);
        tv_rupee = findViewById(R.id.tv_rupee);
        tv_cgst = findViewById(R.id.tv_cgst);
        tv_items_pending = findViewById(R.id.tv_items_pending);
        iv_close = findViewById(R.id.iv_close);
        cl_popup_outward_scan_check = findViewById(R.id.cl_popup_outward_scan_check);
        cl_popup_outward_scan_check.setVisibility(View.GONE);
        iv_back = findViewById(R.id.iv_back);
        tv_private_parts = findViewById(R.id.tv_private_parts);
        tv_other_items = findViewById(R.id.tv_other_items);
        view_left = findViewById(R.id.view_left);
        view_right = findViewById(R.id.view_right);

        // The underline under the left tab and the bold text colour mark the private-parts
        // (scanner) tab as selected by default.
        view_left.setVisibility(View.VISIBLE);
        view_right.setVisibility(View.GONE);

        tv_private_parts.setTextColor(tv_private_parts.getContext().getResources().getColor(R.color.textColor_new_bold));
        tv_other_items.setTextColor(tv_other_items.getContext().getResources().getColor(R.color.gray));

        cl_qr_scan = findViewById(R.id.cl_qr_scan);

        // The overlay must be found before createCameraSource, because the tracker factory keeps
        // this reference and requestCameraPermission anchors its snackbar to it.
        mPreview = findViewById(R.id.camera_Preview);
        mGraphicOverlay = findViewById(R.id.camera_GraphicOverlay);

        tv_inward_quantity = findViewById(R.id.tv_inward_quantity);

    }

    /**
     * called to initialise useractions
     */
    private void viewActions() {
        // Opens the invoice management screen, passing which flow it came from and the invoice
        // number taken from this activity's intent.
        iv_manage_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OutwardScanAndCheckListActivity.this, InwardScanManageInvoiceActivity.class);
                // Only 'Other Items' maps to 'outward_checklist'; 'PL' and any other category map
                // to 'outward_scan'.
                switch (getIntent().getStringExtra("category_name")) {
                    case "Other Items":
                        intent.putExtra("from", "outward_checklist");
                        break;

                    case "PL":
                    default:
                        intent.putExtra("from", "outward_scan");
                        break;

                }
                intent.putExtra("invoice_number", getIntent().getStringExtra("invoice_number"));
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        /*
        Action for button
         */
        btn_scan_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the popup and asks the server to close the invoice. The activity finishes
                // only if that request succeeds.
                cl_scan_later.setVisibility(View.GONE);
                new CloseInvoice().execute();
            }
        });
        btn_manage_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Behaves like the manage-invoice icon, but first hides the scan-later popup, and
                // it is not hidden for hub transfers.
                cl_scan_later.setVisibility(View.GONE);
                Intent intent = new Intent(OutwardScanAndCheckListActivity.this, InwardScanManageInvoiceActivity.class);
                switch (getIntent().getStringExtra("category_name")) {
                    case "Other Items":
                        intent.putExtra("from", "outward_checklist");
                        break;

                    case "PL":
                    default:
                        intent.putExtra("from", "outward_scan");
                        break;

                }
                intent.putExtra("invoice_number", getIntent().getStringExtra("invoice_number"));
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cl_popup_outward_scan_check.setVisibility(View.GONE);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The layout shares its labels with the inward flow, so they are rewritten for outward
        // here.
        tv_inward_label.setText("Outward");
        tv_inward_quantity.setText("Outward Quantity");
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts every row marked through the popup in a single request.
                new UpdateOtherItems().execute();
            }
        });
        // Switches to the scanner tab by visibility only; the camera source keeps running
        // whichever tab is shown.
        tv_private_parts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recycler_view.setVisibility(View.GONE);
                cl_qr_scan.setVisibility(View.VISIBLE);
                tv_scan_success.setVisibility(View.GONE);
                tv_scan.setVisibility(View.VISIBLE);
                tv_already_scanned.setVisibility(View.GONE);
                cl_invoice_mismatch.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                tv_correct_details.setVisibility(View.GONE);

                view_left.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.GONE);

                tv_private_parts.setTextColor(tv_private_parts.getContext().getResources().getColor(R.color.textColor_new_bold));
                tv_other_items.setTextColor(tv_other_items.getContext().getResources().getColor(R.color.gray));
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = true;
                // Empty input shows a toast and leaves the row unchanged. For example, with "Total
                // Quantity : 10", an entry of 4 is accepted and an entry of 12 is rejected with a
                // toast.
                if (et_enter_target.getText().length() > 0) {
                    // substring(17) drops the 17-character "Total Quantity : " prefix that
                    // GetOtherItemList adds, so "Total Quantity : 10" yields "10".
                    if (Integer.parseInt(et_enter_target.getText().toString()) <= Integer.parseInt(tv_quantity.getText().toString().substring(17))) {
                        cl_popup_outward_scan_check.setVisibility(View.GONE);
                        // global_position was set by showInwardScanCheckPopUp, so the value is
                        // written to the row whose popup is open.
                        OutwardScanCheckListModel outwardScanCheckListModel = arrayListOutwardScanCheckListModel.get(global_position);
                        // The "Outward Quantity : " prefix is stripped again by substring(18) plus
                        // trim in UpdateOtherItems. Setting the flag to "true" is what includes
                        // the row in that request.
                        outwardScanCheckListModel.setReturn_quantity("Outward Quantity : " + et_enter_target.getText().toString().trim());
                        outwardScanCheckListModel.setFlag("true");

                        // Refreshes the list so the row shows its new outward quantity.
                        outwardScanCheckListAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(OutwardScanAndCheckListActivity.this, "Inward Quantity should not be greater than Total Quantity", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(OutwardScanAndCheckListActivity.this, "The field should not be empty", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Switches to the list tab and shows the submit button; it does not reload the list.
        tv_other_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recycler_view.setVisibility(View.VISIBLE);
                cl_qr_scan.setVisibility(View.GONE);
                tv_scan_success.setVisibility(View.GONE);
                tv_scan.setVisibility(View.GONE);
                tv_already_scanned.setVisibility(View.GONE);
                cl_invoice_mismatch.setVisibility(View.GONE);
                btn_submit.setVisibility(View.VISIBLE);
                tv_correct_details.setVisibility(View.VISIBLE);

                view_left.setVisibility(View.GONE);
                view_right.setVisibility(View.VISIBLE);

                tv_other_items.setTextColor(tv_private_parts.getContext().getResources().getColor(R.color.textColor_new_bold));
                tv_private_parts.setTextColor(tv_other_items.getContext().getResources().getColor(R.color.gray));
            }
        });
        et_enter_target.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputes the pending count as the user types. With a total of 10, typing 4
                // shows "6 Items Pending", typing 12 shows a toast and keeps the previous count,
                // and clearing the field shows "10 Items Pending".
                if (et_enter_target.getText().length() > 0) {
                    if (Integer.parseInt(et_enter_target.getText().toString()) > Integer.parseInt(tv_quantity.getText().toString().substring(17))) {
                        flag = false;
                        Toast.makeText(OutwardScanAndCheckListActivity.this, "Outward Quantity should not be greater than Total Quantity", Toast.LENGTH_LONG).show();
                    } else {
                        flag = true;
                        int items_pending = Integer.parseInt(tv_quantity.getText().toString().substring(17)) - Integer.parseInt(et_enter_target.getText().toString());
                        tv_items_pending.setText(items_pending + " Items Pending");
                    }
                } else {
                    tv_items_pending.setText(tv_quantity.getText().toString().substring(17) + " Items Pending");
                }
            }
        });
    }

    /**
     * Fills the popup from the tapped row and remembers its index for tv_submit. Clearing the
     * field fires the text watcher, and the next line sets the same full pending count again. The
     * row's total must already carry the "Total Quantity : " prefix for substring(17) to work.
     */
    @Override
    public void showInwardScanCheckPopUp(int position, boolean isShowPopUp) {
        OutwardScanCheckListModel outwardScanCheckListModel = arrayListOutwardScanCheckListModel.get(position);
        tv_clutch_master_cylinder.setText(outwardScanCheckListModel.getItem_name());
        tv_text.setText(outwardScanCheckListModel.getItem_code());
        tv_quantity.setText(outwardScanCheckListModel.getTotal_quantity());
        global_position = position;
        et_enter_target.setText("");
        tv_items_pending.setText(tv_quantity.getText().toString().substring(17) + " Items Pending");
        cl_popup_outward_scan_check.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the outward quantities of all marked rows, then uses the returned pending counts to
     * finish, move to scanning, or reload the list.
     */
    private class UpdateOtherItems extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks input until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(OutwardScanAndCheckListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JsonServiceHandlerPost jsonServiceHandlerPost;
            JSONObject jsonObject = null;
            try {
                JSONObject jsonObject1 = new JSONObject();
                JSONObject jsonObject2;
                JSONArray jsonArray = new JSONArray();

                OutwardScanCheckListModel outwardScanCheckListModel;
                for (int i = 0; i < arrayListOutwardScanCheckListModel.size(); i++) {
                    outwardScanCheckListModel = arrayListOutwardScanCheckListModel.get(i);

                    jsonObject2 = new JSONObject();

                    // Only rows flagged "true" by the popup are sent. GetOtherItemList sets every
                    // row to "false", so getFlag is never null for loaded rows.
                    if (outwardScanCheckListModel.getFlag().equals("true")) {
                        jsonObject2.put("invoice_id", getIntent().getStringExtra("invoice_number"));
                        jsonObject2.put("part_number", outwardScanCheckListModel.getItem_code());
                        // "Outward Quantity : 4".substring(18) gives " 4", and trim turns it into
                        // "4".
                        jsonObject2.put("entered_quantity", outwardScanCheckListModel.getReturn_quantity().substring(18).trim());
                        jsonArray.put(jsonObject2);
                    }
                }
                // Body shape: {"data":[{"invoice_id","part_number","entered_quantity"}, ...]}.
                // With no marked rows the array is empty but is still posted.
                jsonObject1.put("data", jsonArray);


                // Hub transfers post to the despatch endpoint; all other sources use the outward
                // invoice endpoint.
                if (getIntent().getStringExtra("from").equals("hubwardtransfer")) {
                    jsonServiceHandlerPost = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "despatch/outward-entry/other-item/update", jsonObject1.toString(), OutwardScanAndCheckListActivity.this);
                } else {
                    jsonServiceHandlerPost = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "outward/invoice/other-item/update", jsonObject1.toString(), OutwardScanAndCheckListActivity.this);
                }
                // Any exception while building or sending is caught and leaves jsonObject null,
                // which onPostExecute reports with a toast.
                jsonObject = jsonServiceHandlerPost.ServiceData("wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressDialog.dismiss();
            super.onPostExecute(jsonObject);

            if (jsonObject != null) {
                if (jsonObject.optBoolean("success")) {
                    // With no other items pending, the scan gate is reopened. If no scanned parts
                    // are pending either, the success screen opens and this activity finishes;
                    // otherwise the view switches to the scanner.
                    if (jsonObject.optInt("oi_pending_quantity") == 0) {
                        flagCamera = 0;
                        if (jsonObject.optInt("pl_pending_quantity") == 0) {
                            startActivity(new Intent(OutwardScanAndCheckListActivity.this, MPinSuccessActivity.class).putExtra("from", "ep_qr_code_outward").putExtra("message", "Outward Completed Successfully").putExtra("invoice_id", getIntent().getStringExtra("invoice_number")));
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                            finish();
                        } else {
                            constraint_layout1.setVisibility(View.GONE);
                            recycler_view.setVisibility(View.GONE);
                            cl_qr_scan.setVisibility(View.VISIBLE);
                            tv_scan_success.setVisibility(View.GONE);
                            tv_scan.setVisibility(View.VISIBLE);
                            tv_already_scanned.setVisibility(View.GONE);
                            cl_invoice_mismatch.setVisibility(View.GONE);
                            btn_submit.setVisibility(View.GONE);
                            tv_correct_details.setVisibility(View.GONE);
                        }
                    } else {
                        // Items are still pending: the server message is shown and the list is
                        // reloaded, which resets every row's flag and entered quantity.
                        snack(jsonObject.optString("message"));
                        if (jsonObject.optInt("pl_pending_quantity") == 0) {
                            constraint_layout1.setVisibility(View.GONE);
                        }
                        new GetOtherItemList().execute();
                    }
                } else {
                    Toast.makeText(OutwardScanAndCheckListActivity.this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(OutwardScanAndCheckListActivity.this, "Unable to submit. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it toggles the scan-later popup, whose buttons close the
        // invoice or open invoice management.
        if (cl_scan_later.getVisibility() == View.VISIBLE) {
            cl_scan_later.setVisibility(View.GONE);
        } else {
            cl_scan_later.setVisibility(View.VISIBLE);
        }
    }

    /**
     * API calling
     */
    private class CloseInvoice extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(OutwardScanAndCheckListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JsonServiceHandlerPost jsonServiceHandlerPost;
            JSONObject jsonObject = null;
            try {
                HashMap<String, String> map = new HashMap<>();



                // Asks the server to close this invoice for the employee code stored in
                // employeePreference.
                map.put("type", "close");
                map.put("invoice_id", getIntent().getStringExtra("invoice_number"));
                map.put("employee_code", employeePreference.getString("employee_code", ""));
                // Hub transfers post to the despatch type endpoint; all other sources use the
                // outward invoice list endpoint.
                if (getIntent().getStringExtra("from").equals("hubwardtransfer")) {
                    jsonServiceHandlerPost = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "despatch/outward-entry/type", map, OutwardScanAndCheckListActivity.this);
                } else {
                    jsonServiceHandlerPost = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "outward/invoice/get/list", map, OutwardScanAndCheckListActivity.this);
                }
                // Sends the map as a multipart request. Exceptions are caught and give a null
                // result.
                jsonObject = jsonServiceHandlerPost.ServiceDataMultipart(true, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressDialog.dismiss();
            super.onPostExecute(jsonObject);

            if (jsonObject != null) {
                // The activity finishes only on success. Failure or a null response leaves it open
                // with no message, and the popup is already hidden.
                if (jsonObject.optBoolean("success")) {
                    finish();
                    overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                }
            }
        }
    }

    /**
     * qr_id is written by BarcodeGraphic.draw just before each submission; the request itself
     * reads the invoice number from the intent.
     */
    String qr_id = "", stock_invoice_number = "";

    /**
     * Sends one scanned QR code for this invoice, then shows the result and reopens the scan gate
     * after a delay, or moves on when scanning is complete.
     */
    private class SubmitQRCodeDetails extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(OutwardScanAndCheckListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JsonServiceHandlerPost jsonServiceHandlerPost;
            JSONObject jsonObject = null;
            try {
                HashMap<String, String> map = new HashMap<>();

                // Every request carries the scanned code, the invoice number and the employee
                // code; hub transfers also send the 'outwardid' extra as outward_code.
                map.put("qr_id", qr_id);
                map.put("stock_invoice_number", getIntent().getStringExtra("invoice_number"));
                map.put("employee_code", employeePreference.getString("employee_code", ""));
                if (getIntent().getStringExtra("from").equals("hubwardtransfer")) {
                    map.put("outward_code", getIntent().getStringExtra("outwardid"));
                    jsonServiceHandlerPost = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "despatch/outward-entry/stock/update", map, OutwardScanAndCheckListActivity.this);
                } else {
                    jsonServiceHandlerPost = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "outward/invoice/stock/list", map, OutwardScanAndCheckListActivity.this);
                }
                jsonObject = jsonServiceHandlerPost.ServiceDataMultipart(true, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(final JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try {
                // The dialog is dismissed inside the try, so it is also dismissed in the catch if
                // handling the response throws.
                progressDialog.dismiss();
                if (jsonObject != null) {
                    if (jsonObject.optBoolean("success")) {
                        // The message must equal "Success" exactly; a successful reply with any
                        // other message changes nothing on screen.
                        if (jsonObject.optString("message").equals("Success")) {
                            // pl_pending_quantity 0 means no scanned parts remain. If
                            // oi_pending_quantity is also 0, the success screen opens; otherwise
                            // the progress is shown and the list follows.
                            if (jsonObject.optInt("pl_pending_quantity") == 0) {
                                flagCamera = 0;
                                if (jsonObject.optInt("oi_pending_quantity") == 0) {
                                    startActivity(new Intent(OutwardScanAndCheckListActivity.this, MPinSuccessActivity.class).putExtra("from", "ep_qr_code_outward").putExtra("message", "Outward Scan Completed Successfully").putExtra("invoice_id", getIntent().getStringExtra("invoice_number")));
                                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                                    finish();
                                } else {
                                    // Shows pending/total. For example, pl_pending_quantity 0 and
                                    // total_quantity 10 give "Outward Succss (0/10)".
                                    tv_scan_success.setText("Outward Succss " + "(" + jsonObject.optInt("pl_pending_quantity") + "/" + jsonObject.optInt("total_quantity") + ")");
                                    tv_scan_success.setVisibility(View.VISIBLE);
                                    // After 3000 ms the banner is hidden, the gate is reopened and
                                    // the view switches to the other-items list.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            flagCamera = 0;
                                            tv_scan_success.setVisibility(View.GONE);
                                            constraint_layout1.setVisibility(View.GONE);
                                            recycler_view.setVisibility(View.VISIBLE);
                                            cl_qr_scan.setVisibility(View.GONE);
                                            tv_scan_success.setVisibility(View.GONE);
                                            tv_scan.setVisibility(View.GONE);
                                            tv_already_scanned.setVisibility(View.GONE);
                                            cl_invoice_mismatch.setVisibility(View.GONE);
                                            btn_submit.setVisibility(View.VISIBLE);
                                            tv_correct_details.setVisibility(View.VISIBLE);
                                        }
                                    }, 3000);
                                }
                            } else {
                                // Parts are still pending. The count is shown, and
                                // constraint_layout1 is hidden when no other items remain.
                                if (jsonObject.optInt("oi_pending_quantity") == 0) {
                                    constraint_layout1.setVisibility(View.GONE);
                                }
                                tv_scan_success.setText("Outward Succss " + "(" + jsonObject.optInt("pl_pending_quantity") + "/" + jsonObject.optInt("total_quantity") + ")");
                                tv_scan_success.setVisibility(View.VISIBLE);
                                // The gate reopens only after the 3000 ms banner, so no new code
                                // is submitted while the result is shown.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        flagCamera = 0;
                                        tv_scan_success.setVisibility(View.GONE);
                                    }
                                }, 3000);
                            }
                        }
                    } else {
                        // Failure messages are matched by exact text. Each shows a banner and
                        // reopens the gate after 3000 ms, or 5000 ms for the two invoice-state
                        // messages.
                        if (jsonObject.optString("message").equals("Already Scanned")) {
                            tv_already_scanned.setVisibility(View.VISIBLE);
                            tv_already_scanned.setText(jsonObject.optString("message"));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    flagCamera = 0;
                                    tv_already_scanned.setVisibility(View.GONE);
                                }
                            }, 3000);
                        } else if (jsonObject.optString("message").equals("Invoice Mismatch")) {
                            // Shows the name returned by the server alongside the "Already
                            // Scanning This Invoice" text.
                            cl_invoice_mismatch.setVisibility(View.VISIBLE);
                            tv_scanned_username.setVisibility(View.VISIBLE);
                            tv_scanned_username.setText(jsonObject.optString("name"));
                            tv_qr_message.setText("Already Scanning This Invoice");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    flagCamera = 0;
                                    cl_invoice_mismatch.setVisibility(View.GONE);
                                }
                            }, 5000);
                        } else if (jsonObject.optString("message").equals("Outward Scan Not Started for this Invoice")) {
                            cl_invoice_mismatch.setVisibility(View.VISIBLE);
                            // The username line is hidden here because this message concerns the
                            // invoice, not another user.
                            tv_scanned_username.setVisibility(View.GONE);
                            tv_qr_message.setText("Outward Scan Not Started for this Invoice");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    flagCamera = 0;
                                    cl_invoice_mismatch.setVisibility(View.GONE);
                                }
                            }, 5000);
                        } else {
                            // Any other failure message is shown as returned, using the
                            // already-scanned banner.
                            tv_already_scanned.setVisibility(View.VISIBLE);
                            tv_already_scanned.setText(jsonObject.optString("message"));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    flagCamera = 0;
                                    tv_already_scanned.setVisibility(View.GONE);
                                }
                            }, 3000);
                        }

                    }
                } else {
                    // A null response (request failed) reopens the gate at once, so the next
                    // detected code is submitted.
                    flagCamera = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Loads the invoice's other items into the list and rebuilds the adapter. It runs at start-up
     * and after a partial UpdateOtherItems.
     */
    private class GetOtherItemList extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(OutwardScanAndCheckListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JsonServiceHandlerPost jsonServiceHandlerPost;
            JSONObject jsonObject = null;
            try {
                HashMap<String, String> map = new HashMap<>();
                // The invoice number comes from the intent; hub transfers use the despatch list
                // endpoint and all others the invoice details endpoint.
                map.put("invoice_number", getIntent().getStringExtra("invoice_number"));
                if (getIntent().getStringExtra("from").equals("hubwardtransfer")) {
                    jsonServiceHandlerPost = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "despatch/outward-entry/other-item/list", map, OutwardScanAndCheckListActivity.this);
                } else {
                    jsonServiceHandlerPost = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "outward/invoice/other-item/details", map, OutwardScanAndCheckListActivity.this);
                }
                jsonObject = jsonServiceHandlerPost.ServiceDataMultipart(true, "wpo");

                if (jsonObject != null) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    JSONObject jsonObject1;
                    OutwardScanCheckListModel outwardScanCheckListModel;
                    // The list is replaced on the background thread before parsing. If "data" is
                    // missing or a row fails, the exception is caught, an error message is shown
                    // and the adapter receives an empty or partial list.
                    arrayListOutwardScanCheckListModel = new ArrayList<>();
                    // A null "data" array makes jsonArray.length() throw, which the catch below
                    // turns into a null result.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject1 = jsonArray.optJSONObject(i);
                        outwardScanCheckListModel = new OutwardScanCheckListModel();
                        outwardScanCheckListModel.setItem_name(jsonObject1.optString("item_name"));
                        outwardScanCheckListModel.setItem_code(jsonObject1.optString("item_code"));
                        // total_quantity is stored raw here, then overwritten below with the
                        // "Total Quantity : " prefix that the popup strips with substring(17).
                        outwardScanCheckListModel.setTotal_quantity(jsonObject1.optString("total_quantity"));
                        outwardScanCheckListModel.setUnit_price(jsonObject1.optString("unit_price"));
                        outwardScanCheckListModel.setTotal_price(jsonObject1.optString("total_price"));
                        outwardScanCheckListModel.setCgst(jsonObject1.optString("cgst"));
                        outwardScanCheckListModel.setIgst(jsonObject1.optString("igst"));
                        outwardScanCheckListModel.setSgst(jsonObject1.optString("sgst"));
                        // Each loaded row starts unmarked with no entered quantity, so a reload
                        // drops any values entered earlier.
                        outwardScanCheckListModel.setReturn_quantity("");
                        outwardScanCheckListModel.setFlag("false");
                        outwardScanCheckListModel.setTotal_quantity("Total Quantity : " + jsonObject1.optString("total_quantity"));
                        arrayListOutwardScanCheckListModel.add(outwardScanCheckListModel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                jsonObject = null;
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressDialog.dismiss();
            super.onPostExecute(jsonObject);
            // A null result, from a failed request or a parse exception, shows a toast, but the
            // adapter is still rebuilt from whatever list exists.
            if (jsonObject == null) {
                Toast.makeText(OutwardScanAndCheckListActivity.this, "Unable to load items. Please try again.", Toast.LENGTH_LONG).show();
            }

            // A new adapter is bound to the list just built, so popup positions index into the
            // same list that UpdateOtherItems later reads.
            outwardScanCheckListAdapter = new OutwardScanCheckListAdapter(OutwardScanAndCheckListActivity.this, arrayListOutwardScanCheckListModel);
            recycler_view.setAdapter(outwardScanCheckListAdapter);

            outwardScanCheckListAdapter.notifyDataSetChanged();
        }
    }
}
