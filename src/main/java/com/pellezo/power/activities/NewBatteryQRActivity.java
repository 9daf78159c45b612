/*
 * Runs a QR scanning screen. A Vision barcode detector limited to QR codes feeds trackers that
 * draw each code on an overlay. The first code drawn while the screen is idle, or a code typed
 * into a manual-entry popup, goes to forwardIntent, which picks a backend request from the "from"
 * intent extra; each request's result either opens the next screen with parsed battery, claim or
 * customer data, or shows an error. Two fields gate repeat scans: flag stops draw from forwarding
 * again, and initiated, flipped by setInitiated around each request, shows and hides the loading
 * dialog. The camera source is built only once camera permission is granted and is started from
 * onResume.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.snackbar.Snackbar;
import com.pellezo.power.R;
import com.pellezo.power.model.DropdownModel;
import com.pellezo.power.model.NewBatteryDetails;
import com.pellezo.power.model.NewBatteryUserDetails;
import com.pellezo.power.model.NewBatteryUserListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.zxing.CameraSource;
import com.pellezo.power.zxing.CameraSourcePreview;
import com.pellezo.power.zxing.GraphicOverlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens to its own scan-line animations so that onAnimationEnd can chain them one after the
 * other.
 */
public class NewBatteryQRActivity extends BaseActivity implements Animation.AnimationListener {

    private ImageView rl_back;
    private TextView tv_lable, tv_title;
    private ProgressDialog progressDialog;
    private ConstraintLayout cv_all, cv_preview;
    private Animation animMoveToTop, animMoveToBottom;
    private View view;
    private CameraSourcePreview mPreview;
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    private CameraSource mCameraSource;
    /**
     * Holds the latest request started by a Scan method or GetUserDetails, so each new request
     * replaces the reference to the previous one; destroyTask receives it on the progress dialog's
     * back key and in onDestroy.
     */
    private AsyncTask mTask;
    /**
     * Request code passed to the Play services error dialog when isGooglePlayServicesAvailable
     * does not return SUCCESS.
     */
    private static final int RC_HANDLE_GMS = 9001;
    private int resourceCamera;
    private CameraSource.Builder builder;
    /**
     * Request code for the camera permission; onRequestPermissionsResult acts only on a result
     * carrying this code.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    private static final String TAG = "Barcode-reader";
    private static final String AutoFocus = "AutoFocus";
    private static final String UseFlash = "UseFlash";
    private BarcodeDetector barcodeDetector;
    private Button bt_input;
    /**
     * 0 lets the next BarcodeGraphic.draw forward a code, and draw sets it to 1 when it does. It
     * returns to 0 in onResume, two seconds after setInitiated turns loading off, or one second
     * after back is pressed on the progress dialog.
     */
    private int flag = 0;
    /**
     * True while a request is in flight and the loading dialog is up; only setInitiated flips it,
     * and forwardIntent checks it before starting most requests.
     */
    private boolean initiated = false;
    /**
     * Beep for a forwarded scan; draw replaces this instance with a fresh one each time it
     * forwards.
     */
    private MediaPlayer player;
    /**
     * Manual-entry popup; it stays null until callPopup first runs, and onBackPressed relies on
     * that to choose between dismissing it and leaving.
     */
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscan_eportal_new);
        // Passed to setFacing when the camera source is built, so it must be set before
        // createCameraSource runs below.
        resourceCamera = 0;
        //views
        init();
        // Created before onTouch because onTouch attaches its back-key listener to this dialog.
        progressDialog = new ProgressDialog(this);
        //onTouch
        onTouch();

        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // With permission already granted the source is built now; otherwise it is built in
        // onRequestPermissionsResult, and until then mCameraSource stays null.
        if (rc == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(true, false);
        } else {
            requestCameraPermission();
        }
        player = MediaPlayer.create(NewBatteryQRActivity.this, R.raw.beep);
        // log(8)/log(10) is about 0.903, so both channels play at about 0.097 of full volume.
        final float volume = (float) (1 - (Math.log(10 - 2) / Math.log(10)));
        player.setVolume(volume, volume);
        //camera
        GestureDetector gestureDetector = new GestureDetector(this, new CaptureGestureListener());
        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
    }
    //onTouch
    private void onTouch() {
        // The listeners below use rl_back, bt_input and progressDialog, so init and the dialog's
        // creation must come first.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bt_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               callPopup();
            }
        });
        //progress dialog button back press
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on the loading dialog abandons the current request: the task goes to
                // destroyTask, initiated is turned off if set, and flag is cleared after one
                // second so scanning resumes.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    destroyTask(mTask);
                    // setInitiated toggles, so it is called only when a request is marked in
                    // flight; called otherwise it would show the loading dialog instead of hiding
                    // it.
                    if (initiated) {
                        setInitiated();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flag = 0;
                        }
                    }, 1000);
                }
                // Returning false leaves the key unconsumed, so the dialog still applies its own
                // back handling.
                return false;
            }
        });
    }
    /**
     * Shows a full-screen popup over cv_all for typing a QR value by hand, replacing mPopupWindow
     * with a new window on every call. Both submission paths send the text through forwardIntent,
     * the same entry point a camera scan uses.
     */
    private void callPopup() {
        try {
            View customView;
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            customView = inflater.inflate(R.layout.layout_edit_success_cancel, null);
            mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mPopupWindow.setElevation(5.0f);
            }
            // The window is shown before setOutsideTouchable and setFocusable, so update() is what
            // applies those flags to the visible popup.
            mPopupWindow.showAtLocation(cv_all, Gravity.CENTER, 0, 0);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.update();
            final TextView tvPopTitle = customView.findViewById(R.id.tv1_pop2);
            final ImageView ivPopupClose = customView.findViewById(R.id.iv_popup2);
            final TextView tv_pop2_tv1 = customView.findViewById(R.id.tv_pop2_tv1);
            final EditText tv_pop2_tv2 = customView.findViewById(R.id.tv_pop2_tv2);
            final Button tv_pop2_bt1 = customView.findViewById(R.id.bt_popup2_bt1);
            final Button tv_pop2_bt2 = customView.findViewById(R.id.bt_popup2_bt2);

            tvPopTitle.setText(getResources().getString(R.string.manual_entry));
            tv_pop2_tv1.setText((getResources().getString(R.string.enter_qr_code)));
            tv_pop2_tv2.setText("");
            tv_pop2_bt1.setText((getResources().getString(R.string.cancel)));
            tv_pop2_bt2.setText((getResources().getString(R.string.submit)));
            tv_pop2_tv2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Keyboard Done sends only non-empty text and leaves the popup open, hiding
                    // just the keyboard; empty text is ignored without a message.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!tv_pop2_tv2.getText().toString().equals("")) {
                            forwardIntent(tv_pop2_tv2.getText().toString());
                            hideKeyBoard();
                        }
                    }
                    return false;
                }
            });
            ivPopupClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    hideKeyBoard();
                }
            });
            tv_pop2_bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    hideKeyBoard();
                }
            });
            tv_pop2_bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submit with empty text keeps the popup open and shows a toast instead of
                    // sending a request.
                    if (!tv_pop2_tv2.getText().toString().equals("")) {
                        forwardIntent(tv_pop2_tv2.getText().toString());
                        mPopupWindow.dismiss();
                    } else {
                        toast("Kindly enter qr id to proceed");
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while inflating or wiring the popup is only printed, and the screen
            // stays as it was.
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        startCameraSource();
        // Clearing flag re-arms scanning after returning from the next screen, where draw left it
        // at 1.
        flag = 0;
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview while the screen is hidden; onResume starts it again through
        // startCameraSource.
        if (mPreview != null) {
            mPreview.stop();
        }
    }

    /**
     * Releases the resources associated with the camera source, the associated detectors, and the
     * rest of the processing pipeline.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPreview != null) {
            mPreview.release();
        }
        // mTask is still null here if no code was ever forwarded; destroyTask receives it either
        // way.
        destroyTask(mTask);
    }

    /**
     * Missing Play services only shows the error dialog; the method still goes on to start the
     * preview when a source exists.
     */
    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getApplicationContext());
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            dlg.show();
        }

        // mCameraSource stays null until the camera permission is granted, and then
        // nothing is started. If the start fails, the source is released and nulled, so later
        // resumes do not try again.
        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                log(TAG + "Unable to start camera source.", String.valueOf(e));
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Reports whether the overlay's first graphic currently holds a barcode; the tap coordinates
     * are not read. It returns false when no graphic exists or its barcode is still null.
     */
    private boolean onTap(float rawX, float rawY) {
        Barcode best = null;
        BarcodeGraphic graphic = mGraphicOverlay.getFirstGraphic();

        if (graphic != null) {
            best = graphic.getBarcode();
            if (best == null) {
                Log.d(TAG, "barcode data is null");
            }
        } else {
            Log.d(TAG, "no barcode detected");
        }
        return best != null;
    }

    /**
     * Turns a confirmed single tap into onTap; when onTap finds no barcode, the superclass result
     * is returned instead.
     */
    private class CaptureGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return onTap(e.getRawX(), e.getRawY()) || super.onSingleTapConfirmed(e);
        }
    }


    /**
     * Zoom is applied once per pinch: onScale returns false so the detector keeps accumulating
     * scale across events, and onScaleEnd passes the total factor to doZoom.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }
        public void onScaleEnd(ScaleGestureDetector detector) {
            mCameraSource.doZoom(detector.getScaleFactor());
        }
    }

    /**
     * Looks up every view the other methods use; it must run before onTouch and
     * createCameraSource, which hand rl_back, bt_input and mGraphicOverlay to listeners and the
     * tracker factory.
     */
    private void init() {
        rl_back = findViewById(R.id.rl_back);
        tv_lable = findViewById(R.id.tv_lable);
        tv_lable.setVisibility(View.GONE);

        tv_title = findViewById(R.id.tv_title);
        cv_all = findViewById(R.id.cv_all);
        // The title comes from the fromName extra; a missing extra gives setText a null and leaves
        // the title empty.
        tv_title.setText(getIntent().getStringExtra("fromName"));

        bt_input = findViewById(R.id.bt_input);

        cv_preview = findViewById(R.id.cv_preview);
        view = findViewById(R.id.view);

        mPreview = (CameraSourcePreview) findViewById(R.id.camera_Preview);
        // Unchecked cast: the overlay's graphics are the BarcodeGraphic instances that
        // BarcodeGraphicTracker adds.
        mGraphicOverlay = (GraphicOverlay<BarcodeGraphic>) findViewById(R.id.camera_GraphicOverlay);
    }

    /**
     * Asks at once when no rationale is needed; otherwise shows an indefinite Snackbar whose OK
     * action makes the same request. Either way the answer arrives in onRequestPermissionsResult
     * with RC_HANDLE_CAMERA_PERM.
     */
    private void requestCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        // Captured because inside the anonymous listener, this refers to the listener and not to
        // the activity.
        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_CAMERA_PERM);
            }
        };

        Snackbar.make(mGraphicOverlay, R.string.permission_camera_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request builds the source; a denial leaves mCameraSource null, so
        // startCameraSource starts nothing and only manual entry remains.
        if (requestCode == RC_HANDLE_CAMERA_PERM && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(true, false);
        }
    }

    /**
     * Creates the camera source with a QR code detector.
     * <p>
     * Suppressing InlinedApi since there is a check that the minimum version is met before using
     * the constant.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        // Builds the chain detector, multi-processor, tracker: every tracked QR code gets its own
        // BarcodeGraphicTracker and BarcodeGraphic from BarcodeTrackerFactory.
        Context context = getApplicationContext();
        barcodeDetector =
                new BarcodeDetector.Builder(context)
                        .setBarcodeFormats(Barcode.QR_CODE)
                        .build();
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay);
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());
        if (!barcodeDetector.isOperational()) {
            // Note: The first time that an app using the barcode or face API is installed on a
            // device, GMS will download a native libraries to the device in order to do detection.
            // Usually this completes before the app is run for the first time.  But if that
            // download has not yet completed, then the above call will not detect any barcodes
            // and/or faces.
            //
            // isOperational() can be used to check if the required native libraries are currently
            // available.  The detectors will automatically become operational once the library
            // downloads complete on device.
            Log.w(TAG, "Detector dependencies are not yet available.");
            // Check for low storage.  If there is low storage, the native library will not be
            // downloaded, so detection will not become operational.
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // A null receiver only reads the sticky low-storage broadcast; a non-null result means
            // storage is low right now.
            boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;
            if (hasLowStorage) {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
                Log.w(TAG, getString(R.string.low_storage_error));
            }
        }
        // Screen size is read only for the log line below and does not feed the builder.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        log(TAG, "widthPixels: " + metrics.widthPixels + " -- metrics: " + metrics.heightPixels);
        // The builder is kept in a field and asks the camera for 15 frames per second.
        builder = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setFacing(resourceCamera)
                .setRequestedFps(15.0f);


        // make sure that auto focus is an available option
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // autoFocus selects continuous-picture focus, and false passes null instead.
            builder = builder.setFocusMode(
                    autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);
        }

        // useFlash selects torch mode, and false passes null; onCreate and
        // onRequestPermissionsResult both call this with autoFocus true and useFlash false.
        mCameraSource = builder
                .setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null)
                .build();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open manual-entry popup and hides the keyboard; only when no popup
        // is showing does it leave through backIntent, which also runs if anything here throws.
        try {
            if (mPopupWindow != null) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    hideKeyBoard();
                } else {
                    backIntent();
                }

            } else {
                backIntent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            backIntent();
        }
    }

    //creating graphics
    public class BarcodeGraphic extends GraphicOverlay.Graphic {

        /**
         * Tracker id, set by BarcodeGraphicTracker.onNewItem.
         */
        private int mId;

        public int getId() {
            return mId;
        }

        public void setId(int id) {
            this.mId = id;
        }

        private Paint mRectPaint;
        private Paint mTextPaint;
        /**
         * Written by updateItem from tracker callbacks and read by draw and onTap; volatile so
         * each read sees the latest barcode.
         */
        private volatile Barcode mBarcode;
        private final int[] COLOR_CHOICES = {
                Color.BLUE,
                Color.CYAN,
                Color.GREEN
        };
        private int mCurrentColorIndex = 0;

        BarcodeGraphic(GraphicOverlay overlay) {
            super(overlay);
            // mCurrentColorIndex is 0 in every new instance, so this gives (0 + 1) % 3 = 1 and
            // each graphic uses CYAN for both paints.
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

        public Barcode getBarcode() {
            return mBarcode;
        }

        /**
         * Stores the newest detection and requests a redraw, so draw runs with it and may forward
         * the code.
         */
        void updateItem(Barcode barcode) {
            mBarcode = barcode;
            postInvalidate();
        }

        @Override
        public void draw(Canvas canvas) {
            try {
                // Drawing is where a detection becomes a scan: nothing is painted here; instead
                // the first barcode seen while flag is 0 and no loading dialog shows is beeped and
                // forwarded.
                Barcode barcode = mBarcode;
                if (barcode == null) {
                    return;
                }
                // While a request's loading dialog is up, detections are ignored entirely.
                if (progressDialog.isShowing()) {
                    return;
                }
                log("barcode value", "" + (barcode.rawValue));
                // flag turns 1 before forwarding, so later redraws of this or any other graphic
                // take the else branch until something resets it.
                if (flag == 0) {
                    flag = 1;
                    // A fresh player is created for each forwarded scan, at the same reduced
                    // volume as in onCreate.
                    player = MediaPlayer.create(NewBatteryQRActivity.this, R.raw.beep);
                    final float volume = (float) (1 - (Math.log(10 - 2) / Math.log(10)));
                    player.setVolume(volume, volume);
                    String barcodeValue = barcode.rawValue;
                    player.start();
                    forwardIntent(barcodeValue);
                } else {
                    // Every redraw while flag is 1 stops the current player.
                    player.stop();
                }
            } catch (Exception e) {
                // Errors from playback or forwarding are printed and swallowed; flag stays 1 until
                // onResume or a timer clears it.
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles initiated instead of setting it, so each call that starts a request must be matched
     * by exactly one call on its result path. Turning on shows the loading dialog and blocks scans
     * through flag; turning off dismisses it and re-arms scanning two seconds later.
     */
    private void setInitiated() {
        initiated = !initiated;
        if (initiated) {
            progressShow(true, "Loading...", NewBatteryQRActivity.this);
            flag = 1;
        } else {
            dismissProgress();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    flag = 0;
                }
            }, 2000);
        }
    }

    /**
     * Posts the code to sticker/scan-for-sale. If the server accepts it and it fits the user's
     * remaining count, opens NewBatteryOCVActivity with one NewBatteryDetails per returned
     * battery. Each outcome calls setInitiated once to end the loading that forwardIntent started.
     */
    private void ScanNewSale(final String value, NewBatteryUserDetails newBatteryUserDetails, NewBatteryUserListModel newBatteryUserListModel) {
        mTask = new AsyncTask<Void, Void, JSONObject>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                JSONObject jsonObject = null;
                try {
                    HashMap<String, String> m = new HashMap<>();
                    m.put("encrypted_qr_code", value);
                    m.put("customer_id", customerPreference.getString("customer_id", ""));
                    String url = util_.DOMAIN_WPO + "sticker/scan-for-sale";
                    JsonServiceHandlerPost post = new JsonServiceHandlerPost(url, m, NewBatteryQRActivity.this);
                    log(String.valueOf(m));
                    jsonObject = post.ServiceDataMultiparts(false, "wpo");
                    log(String.valueOf(jsonObject));
                    log(String.valueOf(m));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                try {
                    // A null response from doInBackground throws here and ends in the catch, which
                    // clears loading and shows a generic message.
                    if (jsonObject.optBoolean("success")) {
                        boolean add = true;
                        // A code already in the user's qr list is refused with "Item already
                        // scanned..."; the match is exact string equality.
                        for (String a : newBatteryUserDetails.getQr_code()) {
                            if (value.equals(a)) {
                                add = false;
                                break;
                            }
                        }
                        if (add) {
                            ArrayList<NewBatteryDetails> newBatteryDetailsItems = new ArrayList<>();
                            ArrayList<String> qrCode = new ArrayList<>();
                            final JSONArray ocvsList = jsonObject.optJSONArray("ocvs_list");
                            ArrayList<DropdownModel> ocvsList_ = new ArrayList<>();
                            // Both dropdown lists are parsed once and shared by every battery
                            // entry built below.
                            ocvsList_ = getDropDownList(ocvsList);
                            final JSONArray hresList = jsonObject.optJSONArray("hres_list");
                            ArrayList<DropdownModel> hres_ = new ArrayList<>();
                            hres_ = getDropDownList(hresList);
                            final int days = jsonObject.optInt("battery_ninety_days_old");
                            final JSONArray batteryInfo = jsonObject.optJSONArray("battery_info");
                            final JSONArray sticker_info = jsonObject.optJSONArray("sticker_info");
                            // Capacity check: with total 5 and current 3 there is room for 2, so a
                            // response with 2 batteries passes and one with 3 is refused with
                            // "Unable to add this item...".
                            if (newBatteryUserDetails.getTotal_count() - newBatteryUserDetails.getCurrent_count() >= batteryInfo.length()) {
                                for (int i = 0; i < batteryInfo.length(); i++) {
                                    // For a user whose type equals util_.getCustomerId(), a code
                                    // that yields more than one battery is refused; with a single
                                    // battery the loop goes on.
                                    if (newBatteryUserDetails.getType() == util_.getCustomerId()) {
                                        if (batteryInfo.length() > 1) {
                                            setInitiated();
                                            snack(getResources().getString(R.string.something_went_wrong));
                                            return;
                                        }
                                    }
                                    NewBatteryDetails newBatteryDetails = new NewBatteryDetails();
                                    final JSONObject jsonObject_battery_info = batteryInfo.optJSONObject(i);

                                    newBatteryDetails.setId(jsonObject_battery_info.optString("id"));
                                    newBatteryDetails.setCode(jsonObject_battery_info.optString("code"));
                                    newBatteryDetails.setName(jsonObject_battery_info.optString("name"));
                                    newBatteryDetails.setBattery_ninety_days_old(days);
                                    newBatteryDetails.setOcvs_list(ocvsList_);
                                    newBatteryDetails.setHres_list(hres_);
                                    newBatteryDetailsItems.add(newBatteryDetails);

                                    // sticker_info is read at the same index as battery_info, so
                                    // qrCode lines up with newBatteryDetailsItems; optString gives
                                    // an empty string where sticker_info is shorter.
                                    if (sticker_info != null) {
                                        String a = sticker_info.optString(i);
                                        qrCode.add(a);
                                    }
                                }
                                Intent intent = new Intent(NewBatteryQRActivity.this, NewBatteryOCVActivity.class);
                                intent.putExtra("from", getIntent().getStringExtra("from"));
                                intent.putExtra("user_details", newBatteryUserDetails);
                                intent.putExtra("list_model", newBatteryUserListModel);
                                intent.putExtra("qrCode", qrCode);
                                // loop tells the next screen whether several batteries follow;
                                // position starts at 1 and count gives their total.
                                if (newBatteryDetailsItems.size() > 1) {
                                    intent.putExtra("loop", true);
                                } else {
                                    intent.putExtra("loop", false);
                                }
                                // warranty_id is passed on only for the test-bench and inspection
                                // routes; a missing from extra throws here and lands in the catch.
                                if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.test_bench)) || getIntent().getStringExtra("from").equals(getResources().getString(R.string.tvs_inspection))) {
                                    intent.putExtra("warranty_id", getIntent().getStringExtra("warranty_id"));
                                }
                                intent.putExtra("position", 1);
                                intent.putExtra("count", newBatteryDetailsItems.size());
                                intent.putExtra("batteryList", newBatteryDetailsItems);
                                startActivity(intent);
                                // Loading ends only after the next screen has been started; flag
                                // returns to 0 two seconds later.
                                setInitiated();
                                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                            } else {
                                setInitiated();
                                snack("Unable to add this item...");
                            }
                        } else {
                            setInitiated();
                            snack("Item already scanned...");
                        }
                    } else {
                        setInitiated();
                        snackError(jsonObject);
                    }
                } catch (Exception e) {
                    setInitiated();
                    e.printStackTrace();
                    snack("Something went wrong...");
                }
            }
        }.execute();

    }


    /**
     * Single entry point for camera and manual codes, with the from extra choosing the request.
     * The new-sale, claim and test-bench branches run only when no request is in flight, and each
     * first calls setInitiated so the result path can end it. A from value that matches no branch
     * does nothing.
     */
    private void forwardIntent(String barcodeValue) {
        String from = getIntent().getStringExtra("from");
        if (from.equals(getResources().getString(R.string.newsaleBattery)) && !initiated) {
            setInitiated();
            // New sale uses the user details the caller passed in, together with a blank list
            // model.
            NewBatteryUserDetails userDetails = getIntent().getParcelableExtra("user_details");
            ScanNewSale(barcodeValue, userDetails, new NewBatteryUserListModel());

        } else if (from.equals(getResources().getString(R.string.new_claim_)) && !initiated) {
            setInitiated();
            ScanWarrentySale(barcodeValue);
        } else if (from.equals(getResources().getString(R.string.test_bench)) && !initiated) {
            setInitiated();
            // Test bench loads user details through GetUserDetails, then runs the sale lookup with
            // the caller's list model.
            NewBatteryUserListModel newBatteryUserListModel = getIntent().getParcelableExtra("list_model");
            ScanNewSale(barcodeValue, GetUserDetails(), newBatteryUserListModel);
        } else if (from.equals(getResources().getString(R.string.tvs_inspection))) {
            setInitiated();
            ScanTestInspection(barcodeValue);
        }
    }

    //testInspectionQr
    private void ScanTestInspection(final String barcodeValue) {

        mTask = new AsyncTask<Void, Void, JSONObject>() {
            HashSet<Integer> passFilter = new HashSet<>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The ids go into a HashSet, so duplicates in the resource array are dropped
                // before they are sent.
                int[] tvsFilter = getResources().getIntArray(R.array.tvs_inspection);
                for (int i = 0; i < tvsFilter.length; i++) {
                    passFilter.add(tvsFilter[i]);
                }
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                JSONObject jsonObject = null;
                try {
                    HashMap<String, String> m = new HashMap<>();
                    m.put("customer_id", customerPreference.getString("customer_id", ""));
                    m.put("offset", "0");
                    m.put("encrypted_qr_code", barcodeValue);
                    // Each id is sent as status_id[0], status_id[1] and so on, in the set's
                    // iteration order, which need not match the resource order.
                    for (int i = 0; i < passFilter.size(); i++) {
                        m.put("status_id[" + i + "]", String.valueOf(passFilter.toArray()[i]));
                    }
                    String url = util_.DOMAIN_WPO + "tvs-inspection-list/get";
                    JsonServiceHandlerPost jsp = new JsonServiceHandlerPost(url, m, NewBatteryQRActivity.this);
                    jsonObject = jsp.ServiceDataMultiparts(false, "wpo");
                    log(String.valueOf(m));
                    log(String.valueOf(jsonObject));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                // The loading dialog is dismissed directly here, and also through setInitiated on
                // each branch below.
                dismissProgress();
                try {
                    if (jsonObject.optBoolean("success")) {
                        final JSONArray jsonArray = jsonObject.optJSONArray("warranty_claims");
                        // A success without a warranty_claims array is reported with toastError;
                        // an empty array means no claim matches and shows "Invalid Qr code".
                        if (jsonArray == null) {
                            setInitiated();
                            toastError(jsonObject);
                        } else {
                            if (jsonArray.length() > 0) {
                                // Only the first claim is used, and its number becomes the list
                                // model id.
                                final JSONObject jsonObject1 = jsonArray.optJSONObject(0);
                                NewBatteryUserListModel newBatteryUserListModel = new NewBatteryUserListModel();
                                newBatteryUserListModel.setStatus(jsonObject1.optString("status"));
                                newBatteryUserListModel.setId(jsonObject1.optString("number"));
                                newBatteryUserListModel.setMobile_number(jsonObject1.optString("mobile_number"));
                                newBatteryUserListModel.setCustomer_code(jsonObject1.optString("code"));
                                newBatteryUserListModel.setCustomer_name(jsonObject1.optString("name"));
                                newBatteryUserListModel.setBilled_from_tvs(jsonObject1.optString("billed_from_tvs"));
                                newBatteryUserListModel.setBattery_code(jsonObject1.optString("battery_code"));
                                newBatteryUserListModel.setBattery_name(jsonObject1.optString("battery_name"));
                                newBatteryUserListModel.setStatus_id(jsonObject1.optInt("status_id"));
                                final Intent intent = new Intent(NewBatteryQRActivity.this, NewBatteryTestBenchClaimActivity.class);
                                intent.putExtra("from", getIntent().getStringExtra("from"));
                                intent.putExtra("list_model", newBatteryUserListModel);
                                startActivity(intent);
                                setInitiated();
                                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                            } else {
                                setInitiated();
                                snack("Invalid Qr code");
                            }
                        }

                    } else {
                        setInitiated();
                        snackError(jsonObject);
                    }
                } catch (Exception e) {
                    setInitiated();
                    e.printStackTrace();
                }
            }
        }.execute();

    }

    //WarrentyScanQr
    private void ScanWarrentySale(final String barcodeValue) {

        mTask = new AsyncTask<Void, Void, JSONObject>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                // The request map is built before the try, outside the exception handling that
                // covers the network call.
                HashMap<String, String> m = new HashMap<>();
                m.put("encrypted_qr_code", barcodeValue);
                m.put("customer_id", customerPreference.getString("customer_id", ""));
                JSONObject jsonObject = null;
                try {
                    String url = util_.DOMAIN_WPO + "sticker/scan-for-warranty-claim";
                    JsonServiceHandlerPost post = new JsonServiceHandlerPost(url, m, NewBatteryQRActivity.this);
                    log(String.valueOf(m));
                    jsonObject = post.ServiceDataMultiparts(false, "wpo");
                    log(String.valueOf(jsonObject));
                    log(String.valueOf(m));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                try {
                    if (jsonObject.optBoolean("success")) {
                        // A success without a sticker object throws on the next read and ends in
                        // the catch with a toast.
                        final JSONObject jsonObject_sticker = jsonObject.optJSONObject("sticker");
                        NewBatteryUserDetails userDetails = new NewBatteryUserDetails();
                        userDetails.setName(jsonObject_sticker.optString("sub_customer_name"));
                        userDetails.setMobile(jsonObject_sticker.optString("sub_customer_mobile_no"));
                        String address = "";
                        if (!jsonObject_sticker.optString("address_line_1").equals(null) && !jsonObject_sticker.optString("address_line_1").equals("null")) {
                            address += jsonObject_sticker.optString("address_line_1");
                        }
                        if (!jsonObject_sticker.optString("address_line_2").equals(null) && !jsonObject_sticker.optString("address_line_2").equals("null")) {
                            address += jsonObject_sticker.optString("address_line_2");
                        }
                        if (!jsonObject_sticker.optString("city_name").equals(null) && !jsonObject_sticker.optString("city_name").equals("null")) {
                            address += jsonObject_sticker.optString("city_name");
                        }
                        if (!jsonObject_sticker.optString("state_name").equals(null) && !jsonObject_sticker.optString("state_name").equals("null")) {
                            address += jsonObject_sticker.optString("state_name");
                        }
                        if (!jsonObject_sticker.optString("pincode").equals(null) && !jsonObject_sticker.optString("pincode").equals("null")) {
                            address += "-" + jsonObject_sticker.optString("pincode");
                        }
                        userDetails.setAddress(address);
                        NewBatteryDetails newBatteryDetails = new NewBatteryDetails();
                        newBatteryDetails.setPurchasedFrom(jsonObject_sticker.optString("purchased_from"));
                        newBatteryDetails.setBilledFrom(jsonObject_sticker.optString("billed_from_tvs"));
                        newBatteryDetails.setBilledTo(jsonObject_sticker.optString("billed_to_customer"));
                        newBatteryDetails.setWarrentyUpto(jsonObject_sticker.optString("warranty_upto"));
                        newBatteryDetails.setUsageOfBattery(jsonObject_sticker.optString("usage_of_battery"));
                        newBatteryDetails.setBattery_status(jsonObject_sticker.optString("battery_status"));
                        newBatteryDetails.setCode(jsonObject_sticker.optString("battery_code"));
                        newBatteryDetails.setName(jsonObject_sticker.optString("battery_name"));
                        newBatteryDetails.setWarranty_policy_detail_id(jsonObject_sticker.optInt("warranty_policy_detail_id"));
                        ArrayList<NewBatteryDetails> newBatteryDetailsArrayList = new ArrayList<>();
                        newBatteryDetailsArrayList.add(newBatteryDetails);
                        userDetails.setNewBatteryDetailsArrayList(newBatteryDetailsArrayList);
                        final ArrayList<String> qrCode = new ArrayList<>();
                        // The scanned value becomes the only entry in the qr list.
                        qrCode.add(barcodeValue);
                        userDetails.setQr_code(qrCode);
                        Intent intent = new Intent(NewBatteryQRActivity.this, NewBatteryUsedBatteryDetails.class);
                        // from is set to the test-bench string, not copied from this screen's own
                        // extra.
                        intent.putExtra("from", getResources().getString(R.string.test_bench));
                        intent.putExtra("user_model", userDetails);
                        startActivity(intent);
                        setInitiated();
                        // finish removes the scanner, so back from the next screen does not return
                        // here.
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else {
                        setInitiated();
                        snackError(jsonObject);
                    }
                } catch (Exception e) {
                    setInitiated();
                    e.printStackTrace();
                    toast("Something went wrong");
                }
            }
        }.execute();

    }

    /**
     * Searches sub-customers by the mobile number in the list_model extra, limited to one result,
     * and copies the first match into the returned object when the request finishes.
     */
    private NewBatteryUserDetails GetUserDetails() {
        NewBatteryUserDetails newBatteryUserDetails = new NewBatteryUserDetails();
        mTask = new AsyncTask<Void, Void, JSONObject>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                JSONObject result = null;
                try {
                    NewBatteryUserListModel newBatteryUserListModel = getIntent().getParcelableExtra("list_model");
                    HashMap<String, String> m = new HashMap<>();
                    // A missing list_model extra throws here, so null is returned; onPostExecute
                    // then fails on the null result and takes its catch path.
                    m.put("search_key", newBatteryUserListModel.getMobile_number());
                    m.put("customer_id", customerPreference.getString("customer_id", ""));
                    m.put("limit", "1");
                    String url = util_.DOMAIN_WPO + "sub-customer/get";
                    JsonServiceHandlerPost jsp = new JsonServiceHandlerPost(url, m, NewBatteryQRActivity.this);
                    result = jsp.ServiceDataMultiparts(false, "wpo");
                    log(String.valueOf(result));
                    log(String.valueOf(m));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                dismissProgress();
                try {
                    if (result.optBoolean("success")) {
                        final JSONArray jsonArray = result.optJSONArray("sub_customers");
                        if (jsonArray.length() > 0) {
                            JSONObject object = jsonArray.optJSONObject(0);
                            newBatteryUserDetails.setCode(object.optString("id"));
                            newBatteryUserDetails.setMobile(object.optString("mobile_number"));
                            newBatteryUserDetails.setName(object.optString("name"));
                            newBatteryUserDetails.setShopName(object.optString("shop_name"));
                            JSONObject address = object.optJSONObject("address");
                            String Add = "";
                            // Address and pincode are set only when they are not the text null;
                            // email is copied as it is.
                            if (!address.optString("address_line_1").equals("null") && !address.optString("address_line_1").equals(null)) {
                                Add = address.optString("address_line_1");
                                newBatteryUserDetails.setAddress(Add);
                            }
                            newBatteryUserDetails.setEmail(address.optString("email_id"));
                            if (!address.optString("pincode").equals("null") && !address.optString("pincode").equals(null)) {
                                newBatteryUserDetails.setPincode(address.optString("pincode"));
                            }
                            JSONObject type = object.optJSONObject("type");
                            // Type is 1 when the sub-customer's type id equals
                            // util_.getCustomerId(), and 2 otherwise.
                            if (type.optInt("id") == util_.getCustomerId()) {
                                newBatteryUserDetails.setType(1);
                            } else {
                                newBatteryUserDetails.setType(2);
                            }
                        }
                    } else {
                        snackError(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure here, a null response included, opens the manual-entry popup.
                    callPopup();
                }

            }
        }.execute();
        return newBatteryUserDetails;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Alternates the two moves on view: the end of the downward move starts the upward one and
        // the reverse, re-registering this listener each time so the pair keeps repeating.
        if (animation == animMoveToBottom) {
            animMoveToTop.setAnimationListener(NewBatteryQRActivity.this);
            view.startAnimation(animMoveToTop);
        } else {
            animMoveToBottom.setAnimationListener(NewBatteryQRActivity.this);
            view.startAnimation(animMoveToBottom);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Factory for creating a tracker and associated graphic to be associated with a new barcode.
     * The multi-processor uses this factory to create barcode trackers as needed
     */
    class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
        private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;

        BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> barcodeGraphicOverlay) {
            mGraphicOverlay = barcodeGraphicOverlay;
        }

        @Override
        public Tracker<Barcode> create(Barcode barcode) {
            BarcodeGraphic graphic = new BarcodeGraphic(mGraphicOverlay);
            return new BarcodeGraphicTracker(mGraphicOverlay, graphic);
        }
    }

    /**
     * Barcode tracker
     */
    class BarcodeGraphicTracker extends Tracker<Barcode> {
        private BarcodeGraphic mGraphic;
        private GraphicOverlay<BarcodeGraphic> mOverlay;

        BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> mOverlay, BarcodeGraphic mGraphic) {
            this.mOverlay = mOverlay;
            this.mGraphic = mGraphic;
        }

        @Override
        public void onNewItem(int id, Barcode item) {
            // Only the id is stored here; the graphic joins the overlay on its first update.
            mGraphic.setId(id);
        }

        @Override
        public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
            // The graphic is added on every update, so it reappears after onMissing removed it;
            // updateItem then triggers the draw that may forward the code.
            mOverlay.add(mGraphic);
            mGraphic.updateItem(item);
        }

        @Override
        public void onMissing(Detector.Detections<Barcode> detectionResults) {
            // A frame without this barcode removes its graphic; onDone does the same when tracking
            // ends.
            mOverlay.remove(mGraphic);
        }

        @Override
        public void onDone() {
            mOverlay.remove(mGraphic);
        }
    }

}
