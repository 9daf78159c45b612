/*
 * Base activity that the app's screens extend for shared setup and helpers. onCreate locks
 * portrait, styles the system bars, wires Util and the preference stores, and turns on Firebase
 * analytics and crash collection. onResume stamps a new transaction track ID each time a screen
 * comes to the foreground. The helpers cover messages (toast, snack, JSON error display),
 * slide-animated navigation, progress dialogs, Gson round trips of models into SharedPreferences,
 * one-shot location capture into customerPreference, and permission checks. Every helper that
 * touches preferences relies on the fields assigned in onCreate, so none may be called before
 * super.onCreate has run.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.pellezo.power.R;
import com.pellezo.power.app.AppPreference;
import com.pellezo.power.app.MyApplication;
import com.pellezo.power.data.viewmodel.BookmarkViewModel;
import com.pellezo.power.data.viewmodel.CartViewModel;
import com.pellezo.power.data.viewmodel.PartsViewModel;
import com.pellezo.power.model.CustomerPrefModel;
import com.pellezo.power.model.DropdownModel;
import com.pellezo.power.model.SEInfoModel;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.model.SupplierPreferenceModel;
import com.pellezo.power.model.User;
import com.pellezo.power.receivers.ConnectivityReceiver;
import com.pellezo.power.utils.ImageGalleryCustomDialog;
import com.pellezo.power.utils.Util;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The activity is its own callback for connectivity changes (onNetworkConnectionChanged) and for
 * location fixes, since getLocation passes this to requestLocationUpdates.
 */
public class BaseActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener,
        LocationListener, Thread.UncaughtExceptionHandler {

    public Util util_;
    public SharedPreferences customerPreference;
    public SharedPreferences employeePreference;
    public MyApplication application;
    public AppPreference appPreference;
    /**
     * Holds only the dialog made by progressShow, which dismissProgress closes; dialogs from
     * progressShow_ are returned to the caller and never stored here.
     */
    ProgressDialog progressDialog = null;
    /**
     * A single reference lets each new toast cancel the previous one, so rapid messages replace
     * each other instead of queuing; onPause cancels it too.
     */
    private Toast toast = null;
    /**
     * Request code that getLocation passes with its location permission request, so the answer can
     * be matched in the permission result callback.
     */
    public int REQUEST_ACCESS_LOCATION = 11;
    /**
     * Both provider flags are refreshed at the start of every getLocation call.
     */
    private boolean isGPSEnabled = false;
    private boolean isNetworkEnabled = false;
    private boolean canGetLocation = false;

    /**
     * Cached fix from the last getLocation; once it is non-null, later calls skip the GPS block
     * and only the network fallback can run.
     */
    private Location location = null;
    LocationManager locationManager;

    /**
     * These stay 0.0 until a last-known fix is read; getLocation treats latitude exactly 0.0 as
     * "no fix yet" and then tries the network provider. onLocationChanged writes preferences only,
     * not these fields.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;
    /**
     * Private store opened by name in onCreate, separate from the two stores from AppPreference;
     * it holds the login model written by setLoginPerfModel.
     */
    public SharedPreferences loginuserPreference;

    public String PARTSMART = "partsmart";
    public String RETAILER = "retailer";

    @Override
    public void uncaughtException(Thread thread, Throwable e) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window styling is wrapped on its own so a failure there cannot stop the preference setup
        // below.
        try {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The light-status-bar flag exists only from API 23, so the white status bar is
            // applied only from that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // On the white status bar, the light-status-bar flag switches the status
                // icons to dark so they stay visible on it.
                window.setStatusBarColor(Color.WHITE);
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // Navigation bar colour can be set from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.getWindow().setNavigationBarColor(Color.BLACK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These assignments must come before configureCrashReporting, which reads
        // customerPreference, and before any helper call that reads or writes preferences.
        util_ = new Util(getApplicationContext());
        application = MyApplication.getInstance();
        appPreference = application.getAppPreference();
        customerPreference = appPreference.getCustomerPreference();
        employeePreference = appPreference.getEmployeePreference();
        loginuserPreference = getSharedPreferences("loginuserPreference", Context.MODE_PRIVATE);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        configureCrashReporting();
    }


    /**
     * Turns on analytics and crash collection. When a non-empty customer_code is stored it becomes
     * both a user property and the user ID, tying events to that customer; otherwise neither is
     * set. Exceptions are swallowed so onCreate always continues.
     */
    private void configureCrashReporting() {

        try {

            FirebaseAnalytics mFirebaseAnalytics;
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

            if (!customerPreference.getString("customer_code", "").isEmpty()) {
                mFirebaseAnalytics.setUserProperty("customer_code", customerPreference.getString("customer_code", ""));
                mFirebaseAnalytics.setUserId(customerPreference.getString("customer_code", ""));
            }

            FirebaseCrash.setCrashCollectionEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the RETAILER field, the same text that getCompanyNameFrom returns as a literal.
     */
    public String getCompanyName() {
        return RETAILER;
    }

    /**
     * The application context keeps the toast from holding this activity; cancelling first means
     * only the newest message is visible.
     */
    public void toast(String text) {

        try {
            if (null != toast) {
                toast.cancel();
            }
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Anchored to the android.R.id.content root so it works on any layout; the inner text view is
     * restyled with white text, the Rubik-Medium asset font (loaded on every call) and a themed
     * background.
     */
    public void snack(String text) {
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Rubik-Medium.ttf"));
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.textColor_new_bold));
        snackbar.show();
    }

    /**
     * Opens this app's details page in system settings through a package: URI, then finishAffinity
     * closes this activity and those below it in the task, so the app restarts from its entry
     * screen once the user returns.
     */
    public void openSettings() {
        toast("Kindly allow required permissions for better experience");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Only "Medium" is handled; any other value leaves the typeface unchanged.
     */
    void setTypeFace(TextView textView, String type) {

        switch (type) {

            case "Medium":
                textView.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Rubik-Medium.ttf"));
                break;
        }
    }

    /**
     * Depth-first recursion removes children before their directory, because File.delete removes a
     * directory only when it is empty.
     */
    public void delete(File file) {
        if (file.isDirectory()) {
            for (File subFile : file.listFiles()) {
                delete(subFile);
            }
        }
        file.delete();
    }

    static boolean secure = true;

    private void sendMail(String subject, String body) {
    }

    /**
     * Logs at error level under the application object's class name, so entries from every
     * subclass share one tag; the prefix makes them easy to filter.
     */
    void log(String message) {

        String messageTotal = "-=-=-=-=-=" + message;

        Log.e(getApplicationContext().getClass().getName(), messageTotal);
    }

    public void log(String TAG, String message) {
    }

    // Hide keyboard
    void hideKeyBoard() {
        // Hiding needs the window token of a focused view; when nothing has focus nothing is done.
        View v = getCurrentFocus();
        if (null != v) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    // Show Keyboard
    void showKeyBoard(View view) {
        // The request is implicit, so the system may decline it; the view should already hold
        // focus for the keyboard to attach to it.
        InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        im.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    // Clear all activities and open the dashboard flow
    void clearTopDashboard(Activity activity) {
        try {
            // The target screen comes from util_.checkUiFlow; finishAffinity before startActivity
            // empties this task so the new screen becomes the only one. On any exception the
            // current screen stays.
            Intent intent = util_.checkUiFlow();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            finishAffinity();
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The transition is overridden right after finish so the exit plays as a right push instead of
     * the default animation.
     */
    void backIntent() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Picks one message by precedence: an "errors" array is shown as its raw JSON text, then
     * "message", then "error", else "No data found". Example: {"message":"Invalid PIN"} shows
     * "Invalid PIN"; {"errors":["a"]} shows ["a"].
     */
    void toastError(JSONObject jsonObject) {
        try {
            JSONArray array = jsonObject.optJSONArray("errors");
            if (array != null) {
                toast(String.valueOf(array));
            } else if (jsonObject.has("message")) {
                toast(jsonObject.optString("message"));
            } else if (jsonObject.has("error")) {
                toast(jsonObject.optString("error"));
            } else {
                toast("No data found");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same precedence as toastError but with no fallback text: without "errors" or "message" it
     * shows whatever optString returns for "error", even when that key is absent.
     */
    void snackError(JSONObject jsonObject) {
        try {

            JSONArray array = jsonObject.optJSONArray("errors");
            if (array != null) {
               snack((String.valueOf(array)));
            } else if (jsonObject.has("message")) {
               snack(jsonObject.optString("message"));
            } else {
                snack(jsonObject.optString("error"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back handling for screens with a popup: a showing popup is only dismissed; otherwise, or on
     * any exception, the screen is left, so back never does nothing.
     */
    void popupbackIntent(PopupWindow popupWindow) {
        try {
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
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

    /**
     * The answer comes from the static ConnectivityReceiver.isConnected.
     */
    public boolean checkConnection() {
        ConnectivityReceiver connectionReceiver = new ConnectivityReceiver();
        return ConnectivityReceiver.isConnected();
    }

    /**
     * Only a loss of connection produces a message; reconnecting is silent.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            snack(getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * A missing connection only adds a warning; the dialog is still shown so the caller's flow
     * continues. The dialog cannot be cancelled by the user, so the caller must call
     * dismissProgress. Empty text shows "Loading...". A null text throws inside the try, so the
     * new dialog is returned unshown.
     */
    public ProgressDialog progressShow(boolean cancellable, String text, Activity activity) {
        if (!checkConnection()) {
            snack(getResources().getString(R.string.no_internet_connection));
        }
        try {
            // Replaces the stored reference, so only the most recent progressShow dialog can be
            // closed by dismissProgress.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(cancellable);
            progressDialog.setMessage(text);
            if (text.isEmpty()) {
                progressDialog.setMessage("Loading...");
            }
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progressDialog;
    }

    /**
     * Unlike progressShow, this dialog is not stored and honours the cancellable flag. Cancelling
     * it cancels the given AsyncTask if unfinished and the Retrofit call if already executed;
     * either may be null. Returns null if building the dialog throws, for example on a null text.
     */
    public ProgressDialog progressShow_(boolean cancellable, String text, Activity activity, AsyncTask asyncTask, final Call<?> call) {
        if (!checkConnection()) {
            snack(getResources().getString(R.string.no_internet_connection));
        }
        try {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setIndeterminate(cancellable);
            dialog.setMessage(text);
            if (text.isEmpty()) {
                dialog.setMessage("Loading...");
            }
            dialog.setCancelable(cancellable);
            dialog.show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {

                        asyncTask.cancel(true);
                    }
                    if (call != null && call.isExecuted()) {
                        call.cancel();
                    }
                }
            });
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Exceptions, such as the dialog's window already being gone, are swallowed so callers can
     * dismiss without checks.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Destroy task
    void destroyTask(AsyncTask task) {
        try {
            // cancel(true) also interrupts the worker thread; tasks that already finished are left
            // alone.
            if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancel(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //StringToInt
    int parseInt(String value) {
        int data = 0;
        try {
            data = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    //Success intent
    void forwardSuccess(Context context,
                        String message,
                        String fromExtra,
                        String fromDone,
                        boolean tye) {
        // The "from" extra is always the common_mpin string; finishing here keeps back from
        // returning to this screen after the success page.
        Intent intent = new Intent(context, MPinSuccessActivity.class);
        intent.putExtra("from", getString(R.string.common_mpin));
        intent.putExtra("fromExtra", fromExtra);
        intent.putExtra("fromDone", fromDone);
        intent.putExtra("tye", tye);
        intent.putExtra("message", message);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    //Date format
    String dateYYYYMMDDT_to_ddMMYYYY_dash_cross(String date) {
        String dateFormat = date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat destDf = new SimpleDateFormat("dd/MM/yyy");
            Date dateObj = sdf.parse(date);
            dateFormat = destDf.format(dateObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateFormat;
    }

    //Date format
    String dateYYYYMMDD_to_ddMMYYYY_dash_cross(String date) {
        String dateFormat = date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat destDf = new SimpleDateFormat("dd/MM/yyyy");
            Date dateObj = sdf.parse(date);
            dateFormat = destDf.format(dateObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateFormat;
    }

    //Dropdown list
    ArrayList<DropdownModel> getDropDownList(JSONArray arr) {
        ArrayList<DropdownModel> modelArrayList = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject jsonObject = arr.optJSONObject(i);
            DropdownModel model = new DropdownModel();
            model.setId(jsonObject.optInt("id"));
            model.setValue(jsonObject.optString("name"));
            modelArrayList.add(model);
        }
        return modelArrayList;
    }

    //Shared Prefs
    public void setSupplierPref(JSONObject jsonObject) {
        try {
            SharedPreferences.Editor editor = employeePreference.edit();
            Gson gson = new Gson();
            SupplierPreferenceModel pref = gson.fromJson(jsonObject.toString(), SupplierPreferenceModel.class);
            String key = gson.toJson(pref);
            editor.putString("supplier_preference_model", key);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upper-cases the first non-whitespace character at the start or after whitespace and
     * lower-cases the rest of each word. Example: "hELLO  wORLD" becomes "Hello  World"; spacing
     * is kept. Only whitespace starts a word, so "mc-DONALD" becomes "Mc-donald".
     */
    public String toTitleCase(String givenString) {
        if (givenString == null) {
            return null;
        }
        boolean nextTitleCase = true;
        StringBuilder builder = new StringBuilder(givenString);
        int length = builder.length();
        for (int i = 0; i < length; i++) {
            char c = builder.charAt(i);
            if (nextTitleCase) {
                if (!Character.isWhitespace(c)) {
                    c = Character.toTitleCase(c);
                    builder.setCharAt(i, c);
                    nextTitleCase = false;
                }
            } else {
                if (Character.isWhitespace(c)) {
                    nextTitleCase = true;
                } else {
                    c = Character.toLowerCase(c);
                    builder.setCharAt(i, c);
                }

            }

        }
        return builder.toString();
    }

    /**
     * A null intent is ignored; this activity stays on the stack beneath the new one.
     */
    public void intentForward(Intent intent) {
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

    /**
     * The resultCode argument is passed as the request code, so onActivityResult receives it as
     * requestCode; a null Integer fails when unboxed.
     */
    public void intentForwardForResult(Intent intent, Integer resultCode) {
        if (intent != null) {
            startActivityForResult(intent, resultCode);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

    //StringToDouble
    public double doubleParse(String value) {
        double data = 0;
        try {
            data = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    //Text set
    public void setText(@NonNull TextView txt, @Nullable String text) {

        if (text == null) {
            txt.setText("-");
        } else if (text.trim().equalsIgnoreCase("null")) {
            txt.setText("-");
        } else {
            txt.setText(text);
        }
    }

    //Server prefered date
    public String dateServerFormat() {
        String finalDate = "01/01/0001";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            finalDate = dateFormat.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    //Keyboard disable
    public void hideKeyboard(Activity activity) {
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //Margin constarinat
    public FrameLayout.LayoutParams setMarginConstarinat(View view, int left, int top, int right, int bottom) {
        // Edits the view's existing params in place and returns them; a view needs setLayoutParams
        // or a new layout pass to show the change. Params of another type throw ClassCastException
        // and a view without params throws, and either way null is returned.
        FrameLayout.LayoutParams lParams = null;
        try {
            lParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            lParams.leftMargin = left;
            lParams.topMargin = top;
            lParams.rightMargin = right;
            lParams.bottomMargin = bottom;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return lParams;
    }

    //location
    public Location getLocation() {
        try {
            locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);

            if (locationManager != null) {
                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (isGPSEnabled || isNetworkEnabled) {
                    canGetLocation = true;
                    if (location == null) {
                        // requestPermissions returns before the user answers, so on a first call
                        // without permission the location calls below throw SecurityException,
                        // which the catch absorbs, and the method returns the cached value.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_LOCATION);
                        }
                        if (isGPSEnabled) {
                            // Zero minimum time and distance deliver the next fix at once;
                            // onLocationChanged then removes the updates, making this a one-shot
                            // request.
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                        }

                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();

                                // Coordinates are stored as strings so other screens can read the
                                // last position from customerPreference.
                                SharedPreferences.Editor editor = customerPreference.edit();
                                editor.putString("latitude", String.valueOf(latitude));
                                editor.putString("longitude", String.valueOf(longitude));
                                editor.apply();
                            }
                        }
                    }
                    // The network provider is used only while no coordinates are known yet.
                    if (latitude == 0.0 && isNetworkEnabled) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                0,
                                0, this);

                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();

                                SharedPreferences.Editor editor = customerPreference.edit();
                                editor.putString("latitude", String.valueOf(latitude));
                                editor.putString("longitude", String.valueOf(longitude));
                                editor.apply();
                            } else {
                                // With no network fix and GPS off, the user is sent to system
                                // location settings.
                                if (!isGPSEnabled) {
                                    Toast.makeText(this, "Please Allow Location Permission", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            }
                        }
                    }
                } else {
                    // Neither provider is enabled, so the Play services dialog asks to turn
                    // location on.
                    displayLocationSettingsRequest(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

    /**
     * The high-accuracy request (10 s interval, 5 s fastest) is built only to check device
     * settings; setAlwaysShow forces the dialog. When resolution is required,
     * startResolutionForResult opens it with request code 0, and the outcome comes back to that
     * activity's onActivityResult.
     */
    public void displayLocationSettingsRequest(final Activity activity) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        log("",
                                "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        log("",
                                "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

                        try {
                            status.startResolutionForResult(activity, 0);
                        } catch (IntentSender.SendIntentException e) {
                            log("",
                                    "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        log("",
                                "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {
        // Removing updates on the first fix keeps the listener one-shot; the fix goes to
        // customerPreference only, not to the location fields.
        locationManager.removeUpdates(this);
        SharedPreferences.Editor editor = customerPreference.edit();
        editor.putString("latitude", String.valueOf(location.getLatitude()));
        editor.putString("longitude", String.valueOf(location.getLongitude()));
        editor.apply();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    //Generate transaction track ID
    public String generateTrackId() {
        // Builds a 20-digit ID: a 14-digit local timestamp followed by a six-digit random number.
        // Math.random() in [0,1) times 900000 plus 100000 gives 100000 to 999999; for example 0.5
        // gives 550000. The ID is also saved as transaction_track_id, replacing the previous one;
        // null is returned if anything throws.
        String transactionTrackId = null;
        try {
            long milis = System.currentTimeMillis();
            Date date = new Date(milis);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
            int min = 100000;
            int max = 999999;
            int b = (int) (Math.random() * (max - min + 1) + min);

            transactionTrackId = sdf.format(date) + b;
            log("transactionTrackId", transactionTrackId);
            SharedPreferences.Editor editor = employeePreference.edit();
            editor.putString("transaction_track_id", transactionTrackId);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
            transactionTrackId = null;
        }
        return transactionTrackId;
    }

    /**
     * Never returns null: with no stored value the empty string makes Gson return null, and
     * malformed JSON throws; both cases yield a new empty model.
     */
    public SupplierPreferenceModel getSuppliererModel() {

        SupplierPreferenceModel supplier = new SupplierPreferenceModel();

        try {
            Gson gson = new Gson();
            supplier = gson.fromJson(employeePreference.getString("supplier_preference_model", ""), SupplierPreferenceModel.class);

            if (supplier != null) {

                return supplier;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SupplierPreferenceModel();
    }

    /**
     * Same fallback rules as getSuppliererModel, reading the value that setCustomerPref writes to
     * customerPreference.
     */
    public CustomerPrefModel getCustomerModel() {

        CustomerPrefModel customer = new CustomerPrefModel();
        try {
            Gson gson = new Gson();
            customer = gson.fromJson(customerPreference.getString("customer_preference_model", ""), CustomerPrefModel.class);

            if (customer != null) {

                return customer;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new CustomerPrefModel();
    }

    /**
     * Only hides, never shows. A TextView, including subclasses such as Button, is hidden when val
     * is true or its text is empty or "null"; any other view is hidden regardless of val.
     */
    public void hideView(boolean val, View... text) {
        for (View view : text) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (textView.getText().toString().trim().equalsIgnoreCase("null")
                        || textView.getText().toString().trim().isEmpty() || val) {
                    view.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces empty, blank or "null" text with "-" and leaves other text as it is.
     */
    public void setEmptyContent(@NonNull TextView... txt) {
        for (TextView textView : txt) {
            if (textView.getText().toString().trim().equalsIgnoreCase("null")
                    || textView.getText().toString().trim().isEmpty()) {
                textView.setText("-");
            }
        }
    }

    /**
     * The customerPreference counterpart of setSupplierPref; only fields CustomerPrefModel
     * declares survive the round trip.
     */
    public void setCustomerPref(JSONObject jsonObject) {
        try {
            SharedPreferences.Editor editor = customerPreference.edit();
            Gson gson = new Gson();
            CustomerPrefModel pref = gson.fromJson(jsonObject.toString(), CustomerPrefModel.class);
            String key = gson.toJson(pref);
            editor.putString("customer_preference_model", key);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scrollDown(final NestedScrollView view) {
        try {
            // The 500 ms delay lets newly added content be laid out first, so fullScroll reaches
            // the real bottom.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.fullScroll(View.FOCUS_DOWN);
                }
            }, 500);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Turning off allCaps shows the stored text as written, so it is then title-cased. Example:
     * "SUBMIT ORDER" becomes "Submit Order".
     */
    public void setButtonCapsFalse(Button... view) {
        try {
            for (Button buttons : view) {
                buttons.setAllCaps(false);
                String data = buttons.getText().toString();
                data = data.trim();
                data = toTitleCase(data);
                buttons.setText(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The tye argument is the request code for the single request of all six permissions.
     */
    public void addPermissionRequests(Activity activity, int tye) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, tye);
    }

    /**
     * True when at least one of the six permissions is missing, so for the same state it always
     * returns the opposite of checkPermissionsAll.
     */
    public boolean checkPermissionsAny(Activity activity) {
        int phoneState = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        int location_cr = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        int location_fr = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int read_storage = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int write_storage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return phoneState != PackageManager.PERMISSION_GRANTED
                || location_cr != PackageManager.PERMISSION_GRANTED
                || location_fr != PackageManager.PERMISSION_GRANTED
                || camera != PackageManager.PERMISSION_GRANTED
                || read_storage != PackageManager.PERMISSION_GRANTED
                || write_storage != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when all six permissions are granted.
     */
    public boolean checkPermissionsAll(Activity activity) {
        int phoneState = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        int location_cr = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        int location_fr = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int read_storage = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int write_storage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return phoneState == PackageManager.PERMISSION_GRANTED
                && location_cr == PackageManager.PERMISSION_GRANTED
                && location_fr == PackageManager.PERMISSION_GRANTED
                && camera == PackageManager.PERMISSION_GRANTED
                && read_storage == PackageManager.PERMISSION_GRANTED
                && write_storage == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String getPackageName() {
        return getApplicationContext().getPackageName();
    }

    /**
     * Stored under login_preference_model in loginuserPreference; only fields SEInfoModel declares
     * are kept, and getLoginPrefModel reads them back.
     */
    public void setLoginPerfModel(JSONObject jsonObject) {
        try {
            SharedPreferences.Editor editor = loginuserPreference.edit();
            Gson gson = new Gson();
            SEInfoModel model = gson.fromJson(jsonObject.toString(), SEInfoModel.class);
            String key = gson.toJson(model);
            editor.putString("login_preference_model", key);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Falls back to a new empty SEInfoModel when nothing is stored or the stored JSON does not
     * parse.
     */
    public SEInfoModel getLoginPrefModel() {
        try {
            Gson gson = new Gson();
            SEInfoModel model = gson.fromJson(loginuserPreference.getString("login_preference_model", ""), SEInfoModel.class);
            if (model != null) {
                return model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SEInfoModel();
    }

    // Appends a red asterisk to each label
    public void setMandatory(TextView... text) {
        for (TextView textView : text) {
            try {
                // The label is re-read as HTML, so markup-like text in it is interpreted and
                // existing styling spans are lost; calling twice appends two asterisks.
                textView.setText(Html.fromHtml(textView.getText().toString() +
                        "<font color='#e26153'>" + " *" + "</font>"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so transaction_track_id changes whenever any subclass screen
        // returns to the foreground.
        generateTrackId();
    }

    String getToekn() {
        // A missing value leaves its side of the separator empty.
        String tokens = employeePreference.getString("tokens", "") +
                "===-===" + employeePreference.getString("pm_token", "");
        return tokens;
    }

    /**
     * The context argument is ignored; values always go to employeePreference.
     */
    public void setSharedPrefs(Context mContext, String key, String value) {

        SharedPreferences.Editor editor = employeePreference.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The third argument is the default returned when the key is absent.
     */
    public String getSharedPrefs(Context mContext, String key, String value) {
        return employeePreference.getString(key, value);
    }

    public String getFileProvider() {
        // Example: a package named a.b gives the authority a.b.fileprovider.
        String data = getPackageName() + ".fileprovider";
        Log.e(data, "");
        return data;
    }

    public String appendCC() {
        // The backslashes are literal, producing customerCode:\"C1\", for a client_code of C1,
        // ready to sit inside an already quoted string.
        return "customerCode:\\\""
                + customerPreference.getString("client_code", "")
                + "\\\",";

    }

    public String getTVSUrl() {
        String tvsURL = util_.TVS_DMS + "tvsfit"
                + util_.TVS_DMS_ORDERS;
        return tvsURL;
    }

    public Boolean getEcommerceApp() {
        return true;
    }

    /**
     * Any missing link, from an absent user_model (Gson returns null) down to the group type,
     * throws and is caught, so the answer is false; true only when is_insurance_company equals 1.
     */
    public boolean isInsuranceApp() {
        try {
            Gson gson = new Gson();
            User user = gson.fromJson(employeePreference.getString("user_model", ""), User.class);
            return user.getCustomer().getCustomer_group().getCustomer_group_type().getIs_insurance_company() == 1;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    protected String getCustomerGroup() {
        // A non-empty claim_cust_group takes precedence over customer_group.
        if (!customerPreference.getString("claim_cust_group", "").isEmpty())
            return customerPreference.getString("claim_cust_group", "");
        return customerPreference.getString("customer_group", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here keeps a toast from lingering over the next screen.
        if (toast != null)
            toast.cancel();
    }

    @Override
    protected void onDestroy() {
        // locationManager is set only after getLocation has run; removing updates before
        // destruction stops fixes from reaching a dead activity.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    public void openImagePreview(final SOStockDetailsModel model) {
        // A model with no image URLs opens nothing.
        if (model.getUrlList().size() == 0) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any existing "dialog" fragment is removed in the same transaction so only one preview
        // shows; the back stack entry lets back close the dialog.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ImageGalleryCustomDialog.getInstance(model).show(ft, "dialog");
    }

    public String getCompanyNameFrom() {
        return "retailer";
    }


    protected int getSsl(String url) {
        // The first matching substring wins: the first host gives 0, any of the next three gives
        // 1, everything else 2; callers decide what each value means.
        if (url.contains("partsmart.tvs.in")) {
            return 0;
        } else if (url.contains("sprint.tvs.in")
                || url.contains("tvsapp.tvs.in")
                || url.contains("uat.tvs.in")) {
            return 1;
        } else {
            return 2;
        }
    }

    public void initPartsViewModel() {
        // Each init helper asks the activity-scoped ViewModelProvider, which keeps the same
        // instance across configuration changes; the null check only skips repeat lookups.
        if (partsViewModel == null)
            partsViewModel = new ViewModelProvider(this).get(PartsViewModel.class);
    }

    public void initCartViewModel() {
        if (cartViewModel == null)
            cartViewModel = new ViewModelProvider(this).get(CartViewModel.class);
    }

    public void initBookmarkViewModel() {
        if (bookmarkViewModel == null)
            bookmarkViewModel = new ViewModelProvider(this).get(BookmarkViewModel.class);
    }

    /**
     * These stay null until the matching init method is called.
     */
    public PartsViewModel partsViewModel;
    public BookmarkViewModel bookmarkViewModel;
    public CartViewModel cartViewModel;
}
