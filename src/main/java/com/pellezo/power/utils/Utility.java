package com.pellezo.power.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.pellezo.power.R;

import java.util.ArrayList;

/**
 * Static helpers shared by the screens: device id, runtime permissions, the faded loading dialog
 * and snackbars.
 */
public class Utility {

    /**
     * Request code of the permission requests made here.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /**
     * The device identifier stored as "IMEI": the telephony device id below Android 10, the
     * secure Android id from Android 10 on (where apps may no longer read the device id) or when
     * the telephony id is not available. Without READ_PHONE_STATE below Android 10 the telephony
     * call throws SecurityException, which the callers catch.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String deviceId = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
        }
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * True when external storage may be read. Otherwise asks for the permission, after a short
     * explanation when the user refused it before, and returns false.
     */
    public static boolean checkPermission(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        final Activity activity = (Activity) context;
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setCancelable(true);
            alertBuilder.setTitle("Permission necessary");
            alertBuilder.setMessage("External storage permission is necessary");
            alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
            });
            alertBuilder.create().show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }
        return false;
    }

    /**
     * True when the camera and external storage may be used. Otherwise asks for the missing
     * permissions and returns false.
     */
    public static boolean checkPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        String[] permissions = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]),
                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        return false;
    }

    /**
     * A borderless, non-cancelable dialog that shows only a spinner over a dimmed screen. The
     * caller shows and dismisses it.
     */
    public static Dialog fadedLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        dialog.setContentView(progressBar);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * A snackbar on view whose content is the download layout (file name tv_title and the open
     * action tv_open), shown for duration ms once the caller calls show().
     */
    public static Snackbar buildSnackbar(Activity activity, View view, int duration) {
        Snackbar snackbar = Snackbar.make(view, "", duration);
        View customView = activity.getLayoutInflater().inflate(R.layout.layout_snackbar_download, null);
        snackbar.getView().setBackgroundColor(Color.WHITE);
        snackbar.getView().setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_dark2));

        ((ViewGroup) snackbar.getView()).removeAllViews();

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams oldParams = (FrameLayout.LayoutParams) params;
            oldParams.setMargins(20, 0, 20, 50);
            oldParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            oldParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layout.setLayoutParams(oldParams);
        }
        layout.addView(customView, 0);
        return snackbar;
    }

    /**
     * Shows message in a long snackbar at the bottom of the activity's content.
     */
    public static void showSnackBar(String message, Activity activity) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }
}
