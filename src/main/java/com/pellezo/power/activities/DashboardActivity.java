/*
 * Runs the main dashboard screen, whose header, tiles and background work depend on the stored
 * login_from value and on the role and customer_type in employeePreference. onCreate calls init to
 * bind views and build the tile grid, then starts the network tasks for the active login and may
 * start a sync. Results flow back through onPostExecute into views and shared preferences, and
 * setOrderDetails and checkForAppUpdate read back what the tasks stored. Offline sync downloads
 * customer and stock lists over SOAP in parts into DBHelper, and DBHelper reports progress and
 * completion through the DBHelperInterface callbacks.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.adapter.DashboardAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.database.DBHelperAncester;
import com.pellezo.power.model.DashboardModel;
import com.pellezo.power.model.SOCustomerDetailsModel;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.utils.CapitalizedTextView;
import com.pellezo.power.utils.CircleImageView;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Acts as the tile click target for DashboardAdapter, the response-code callback for
 * JsonServiceHandlerPost, and the progress listener for DBHelper, which onResume registers through
 * onBindListener.
 */
public class DashboardActivity extends BaseActivity implements DashboardAdapter.DashboardIntentInterface, JsonServiceHandlerPost.ResponseCodeInterface, DBHelperAncester.DBHelperInterface {
    /**
     * Holds the two-column tile grid that init fills from arrayListDashboard.
     */
    RecyclerView rv;
    DashboardAdapter dashboardAdapter;
    /**
     * Its tile titles must match the case labels in getIntentString exactly, or a tap on that tile
     * opens nothing.
     */
    ArrayList<DashboardModel> arrayListDashboard;
    DashboardModel dashboardModel;
    /**
     * cl_sync is the sync progress overlay, cl_pop_up the dismissible notice, and cl_update_app
     * the update banner that checkForAppUpdate shows.
     */
    ConstraintLayout cl_update_app, cl_pop_up, cl_sync;
    /**
     * act_so_home_rl_first holds the first-sync button; onResume shows it or iv_sync_btn depending
     * on whether a stock sync has finished before.
     */
    RelativeLayout act_so_home_rl_first, rl_view, rl_count1, rl_count2;
    TextView tv_cust_id, tv_new_offer, tv_customer_name, tv_sync, tv_sync_type, tv_customer_id, tv_count,
            tv_today_collection_count, tv_today_order_count, tv_monthly_collection_count, tv_monthly_order_count,
            tv_today_order, tv_monthly_order, tv_view_profile, act_mpin_success_tv_message, bt_update;
    ImageView iv_sync_btn;
    ProgressDialog progressDialog;
    CircleImageView iv_profile;
    ImageView iv_sync_rotate, act_so_home_iv_sync_first, iv;
    /**
     * Spins the sync icon; callOnProcessComplete cancels it once DBHelper reports the end of a
     * sync.
     */
    RotateAnimation animRotate;
    AnimationSet animSet;
    Button act_mpin_success_btn_login, btn_sync_done;
    SwipeRefreshLayout swipe;
    /**
     * Kept as a final request code that is separate from REQUEST_ACCESS_LOCATION.
     */
    final int REQUEST_PERMISSION_SETTING = 8;
    /**
     * onRequestPermissionsResult acts only on results that carry this request code.
     */
    int REQUEST_ACCESS_LOCATION = 11;
    //Declaring a Location Manager
    LocationManager locationManager;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    Location location;
    /**
     * rupee is the currency string plus a trailing space; the other four hold the last order
     * figures read by GetTodayAndMonthlyOrder.
     */
    String rupee, mTodayOrder, mTodayRevenue, mMonthlyOrder, mMonthlyRevenue;
    DBHelper dbHelper;
    ArrayList<SOCustomerDetailsModel> arrayListSOCustomerDetailsModel, arrayListSOCustomerDetailsUpdateModel;
    ArrayList<SOStockDetailsModel> arrayListSOStockDetailsModel, arrayListSOStockDetailsUpdateModel;
    /**
     * mResponseCode is written by getResponseCode and read after a failed order request to detect
     * code 401; customerCount and productCount grow by the size of each downloaded part.
     */
    int mResponseCode, customerCount = 0, productCount = 0;
    /**
     * Today's date as yyyy-MM-dd, set by syncData and later written as syncedDate and passed to
     * DBHelper with each stock part.
     */
    String currentDateTimeString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);

        // The helper must exist before init and syncService, because both depend on it to clear
        // tables and to receive sync callbacks.
        dbHelper = new DBHelper(this);
        arrayListSOCustomerDetailsModel = new ArrayList<>();
        arrayListSOCustomerDetailsUpdateModel = new ArrayList<>();
        arrayListSOStockDetailsModel = new ArrayList<>();
        arrayListSOStockDetailsUpdateModel = new ArrayList<>();
        // init has to run before the branches below, because they change the visibility of views
        // that init binds.
        init();
        // Cached with a trailing space so that setOrderDetails can prefix amounts, turning a
        // stored 1500 into the symbol, a space and 1500.
        rupee = getResources().getString(R.string.rs) + " ";
        // A missing login_from counts as Sprint here, while onResume, goToProfileActivity and the
        // swipe handler default to empty text and so match neither branch.
        if (getSharedPrefs(this, "login_from", "Sprint").equals("Sprint")) {
            new GetTodayAndMonthlyOrder().execute();

            // Only customers get the header filled right away from values stored by an earlier
            // run; GetTodayAndMonthlyOrder refreshes it again when it finishes.
            if (employeePreference.getString("role", "").equals("Customer")) {
                setOrderDetails(employeePreference, customerPreference);
            }
        } else if (getSharedPrefs(this, "login_from", "").equals("MyTVS")) {
            // For the MyTVS login, dashboard and profile data load together, and every sync
            // control is hidden because that login never syncs.
            new DashBoardTask().execute();
            new ProfileTask().execute();
            act_so_home_rl_first.setVisibility(View.GONE);
            cl_sync.setVisibility(View.GONE);
            iv_sync_btn.setVisibility(View.GONE);
        }

        //call synch
        act_so_home_iv_sync_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing 1 forces a sync even if one already ran today, unlike the automatic call
                // with 0 at the end of onCreate.
                syncData(1);
            }
        });

        iv_sync_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncData(1);
            }
        });

        // Empty click listeners on the overlays swallow taps, so touches do not reach the views
        // underneath.
        cl_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        act_so_home_rl_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Shown only after callOnProcessComplete, so the overlay can be closed once DBHelper
        // reports the sync as finished.
        btn_sync_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_sync.setVisibility(View.GONE);
            }
        });

        iv_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProfileActivity();
            }
        });

        rl_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProfileActivity();
            }
        });

        cl_update_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        act_mpin_success_btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_pop_up.setVisibility(View.GONE);
            }
        });

        // A tap anywhere on the notice closes it, just as its button does.
        cl_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_pop_up.setVisibility(View.GONE);
            }
        });

        bt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing through a market URI built from this app's own package
                // name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
            }
        });

        // Customers of type GO never auto-sync; everyone else gets at most one automatic sync per
        // day, which syncData checks.
        if (!employeePreference.getString("customer_type", "").equalsIgnoreCase("GO")) {
            syncData(0);
        }
    }

    /**
     * Fills the customer header from the two preference files; the amounts shown are whatever
     * GetTodayAndMonthlyOrder last stored.
     */
    private void setOrderDetails(SharedPreferences employeePreference, SharedPreferences customerPreference) {
        tv_cust_id.setText(new StringBuilder().append("Customer Code : ").toString());
        tv_customer_id.setText(customerPreference.getString("customer_code", ""));
        tv_customer_name.setText(customerPreference.getString("customer_name", ""));
        rl_count2.setVisibility(View.GONE);
        // GO customers see purchase and points labels instead of order counts, and the purchase
        // amount stays as the bare currency sign until GetGOTotalPurchase fills it in.
        if (employeePreference.getString("customer_type", "").equalsIgnoreCase("GO")) {
            iv_sync_btn.setVisibility(View.GONE);
            act_so_home_rl_first.setVisibility(View.GONE);
            tv_today_order.setText(new StringBuilder().append("Total Purchase").toString());
            tv_monthly_order.setText(new StringBuilder().append("Total Points").toString());
            tv_today_order_count.setText(rupee);
            tv_monthly_order_count.setText("-");
        } else {
            tv_today_order.setText(new StringBuilder().append("Today\u2019s Order").toString());
            tv_monthly_order.setText(new StringBuilder().append("Monthly Order").toString());
            // With today_order stored as 12, this shows the currency sign, a space and 12; if
            // nothing is stored yet, only the sign and the space appear.
            tv_today_order_count.setText(rupee + employeePreference.getString("today_order", ""));
            tv_monthly_order_count.setText(rupee + employeePreference.getString("monthly_order", ""));
        }
        // The new-offer badge shows only when the server last returned offer_details as Yes, in
        // any letter case.
        if (employeePreference.getString("offer_details", "No").equalsIgnoreCase("Yes")) {
            tv_new_offer.setVisibility(View.VISIBLE);
        } else
            tv_new_offer.setVisibility(View.GONE);
    }

    /**
     * Chooses the profile screen by login and customer type: one screen for MyTVS, and for other
     * logins one for GO customers and one for the rest.
     */
    private void goToProfileActivity() {
        if (getSharedPrefs(this, "login_from", "").equals("MyTVS"))
            startActivity(new Intent(DashboardActivity.this, InstallerProfileActivity.class));
        else
            startActivity(employeePreference.getString("customer_type", "").equalsIgnoreCase("GO") ? new Intent(DashboardActivity.this, GoProfileActivity.class) : new Intent(DashboardActivity.this, ProfileActivity.class));
        // Uses the same left-push transition as the tile navigation in getIntentString.
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    /**
     * With checkSync 0, syncService runs only when the stored syncedDate differs from today; any
     * other value always runs it.
     */
    private void syncData(int checkSync) {
        // The date is refreshed on every call, so the value passed on to syncService and the stock
        // inserts is the date when the sync started.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        currentDateTimeString = sdf.format(calendar.getTime());
        if (checkSync == 0) {
            // For example, if syncedDate holds the same yyyy-MM-dd text as today, the automatic
            // sync is skipped until the date changes.
            if (!getSharedPrefs(this, "syncedDate", "").equals(currentDateTimeString)) {
                syncService();
            }
        } else {
            syncService();
        }
    }

    /**
     * Needs a connection; on success it records today as synced, shows the spinning overlay,
     * clears the local tables and starts the downloads.
     */
    private void syncService() {
        if (checkConnection()) {
            // The date is stored before any download begins, so a sync that later fails still
            // counts as today's sync for syncData(0).
            setSharedPrefs(DashboardActivity.this, "syncedDate", currentDateTimeString);
            act_so_home_rl_first.setVisibility(View.GONE);
            iv_sync_btn.setVisibility(View.VISIBLE);
            cl_sync.setVisibility(View.VISIBLE);
            // Assigning animSet here starts the rotation that callOnProcessComplete later cancels.
            iv_sync_rotate.setAnimation(animSet);
            btn_sync_done.setVisibility(View.GONE);

            // Only non-customer roles download and refresh the customer list; customers get the
            // parts list alone.
            if (!employeePreference.getString("role", "").equals("Customer")) {
                dbHelper.deleteDetails("customer_details");
                new GetCustomerDetailsOffline().execute();
            }
            // The parts table is cleared first so that GetStockDetailsOffline rebuilds it from the
            // parts it downloads.
            dbHelper.deleteDetails("part_details");
            new GetStockDetailsOffline().execute();
        } else {
            snack("Please connect to internet");
        }
    }

    /**
     * Runs on every return to the screen: it re-registers the DBHelper listener, refreshes GO
     * totals or sync controls, reloads the profile image, and clears cart_details_my_tvs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registering here means progress and completion callbacks for a running sync come to this
        // instance while it is in the foreground.
        dbHelper.onBindListener(this);
        generateTrackId();
        getLocation();
        // Matches only when login_from is stored as Sprint, because the default here is empty
        // text.
        if (getSharedPrefs(this, "login_from", "").equals("Sprint")) {
            if (employeePreference.getString("role", "").equals("Customer")) {
                if (employeePreference.getString("customer_type", "").equalsIgnoreCase("GO")) {
                    if (checkConnection()) {
                        if (employeePreference.getString("customer_type", "").equalsIgnoreCase("GO")) {
                            swipe.setRefreshing(true);
                            new GetGOTotalPurchase().execute();
                        }
                    } else {
                        swipe.setRefreshing(false);
                        snack("Please connect to internet");
                    }
                } else {
                    // SyncFirstTime becomes No only after GetStockDetailsOffline finishes, so a
                    // customer who has never completed a sync sees the first-sync button instead
                    // of the small sync icon.
                    SharedPreferences preferences = getSharedPreferences("SyncPreference", MODE_PRIVATE);
                    if (preferences.getString("SyncFirstTime", "").equals("No")) {
                        act_so_home_rl_first.setVisibility(View.GONE);
                        iv_sync_btn.setVisibility(View.VISIBLE);
                    } else {
                        act_so_home_rl_first.setVisibility(View.VISIBLE);
                        iv_sync_btn.setVisibility(View.GONE);
                    }
                }
            }
            // The image source is chosen in order: employee photo URL, then shop photo URL, then
            // the bundled default.
            String url = employeePreference.getString("photo", "");
            if (!url.equals("")) {
                Picasso.get()
                        .load(url)
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default)
                        .resizeDimen(R.dimen.profile_width, R.dimen.profile_height)
                        .centerCrop(Gravity.CENTER)
                        .into(iv_profile);
            } else if (!customerPreference.getString("shop_photo", "").equals("")) {
                Picasso.get()
                        .load(customerPreference.getString("shop_photo", ""))
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default)
                        .resizeDimen(R.dimen.profile_width, R.dimen.profile_height)
                        .centerCrop(Gravity.CENTER)
                        .into(iv_profile);
            } else {
                Picasso.get()
                        .load(R.drawable.ic_default)
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default)
                        .resizeDimen(R.dimen.profile_width, R.dimen.profile_height)
                        .centerCrop(Gravity.CENTER)
                        .into(iv_profile);
            }
        } else if (getSharedPrefs(this, "login_from", "").equals("MyTVS")) {
            // The wallet label reads walletamt as stored by the last DashBoardTask or ProfileTask
            // run, showing 0 if none has been stored.
            act_so_home_rl_first.setVisibility(View.GONE);
            iv_sync_btn.setVisibility(View.GONE);
            tv_monthly_order.setText(new StringBuilder().append("Wallet Amount").toString());
            tv_monthly_order_count.setText(getSharedPrefs(this, "walletamt", "0"));
        }
        // The MyTVS cart table is emptied every time the dashboard resumes, whichever login is
        // active.
        dbHelper.deleteDetails("cart_details_my_tvs");
    }

    /**
     * Shows the update banner when the server's versionCode, as saved by DashBoardTask or
     * GetTodayAndMonthlyOrder, is higher than the installed one.
     */
    private void checkForAppUpdate(SharedPreferences preferences) {
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, a stored 12 against an installed 10 shows the banner; a missing value reads
        // as 0 and never does.
        if (null != pinfo && preferences.getInt("versionCode", 0) > pinfo.versionCode) {
            //Require update
            cl_update_app.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches a GO customer's total purchase over SOAP and writes it into the first counter; both
     * callers turn on the refresh spinner before starting it.
     */
    private class GetGOTotalPurchase extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Stays empty when the call fails, the result has no rows or the field is empty, so
            // the counter then shows only the currency sign.
            String gotTotalPurchase = "";
            String methodName = "GetGOTotalPurchase";
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("Loyaltyid", "58");
            String URL = util_.URL_TVS;
            String SOAP_ACTION = "http://tempuri.org/" + methodName;
            String METHOD_NAME = methodName;
            String NAMESPACE = "http://tempuri.org/";
            // The SOAP call runs here on the background thread; the activity is passed so the
            // handler can report the response code through getResponseCode.
            SoapObject jsonResponse = new JsonServiceHandlerPost(URL, hashMap, DashboardActivity.this, NAMESPACE, METHOD_NAME, SOAP_ACTION).ServiceSoap();
            if (jsonResponse != null) {
                try {
                    // The first property is the result wrapper and its first child is the row that
                    // holds TotalPurchase; any cast or lookup error falls into the catch and keeps
                    // the empty result.
                    SoapObject getListCategoryResult = (SoapObject) jsonResponse.getProperty(0);
                    if (getListCategoryResult.getPropertyCount() > 0) {
                        SoapObject purchaseObject = (SoapObject) getListCategoryResult.getProperty(0);
                        // anyType{} is how an empty element prints in ksoap2, so it is treated as
                        // having no value.
                        if (!(purchaseObject.getProperty("TotalPurchase").toString().equals("anyType{}"))) {
                            gotTotalPurchase = purchaseObject.getProperty("TotalPurchase").toString();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return gotTotalPurchase;
        }

        @Override
        protected void onPostExecute(String gotTotalPurchase) {
            super.onPostExecute(gotTotalPurchase);
            swipe.setRefreshing(false);
            // Unlike the rupee field, no space is put between the currency sign and the amount
            // here.
            tv_today_order_count.setText(getResources().getString(R.string.rs) + gotTotalPurchase);
        }
    }

    /**
     * Binds every view, hides the overlays, sets up the pull-to-refresh handler and the sync
     * animation, and builds the tile list for the current role and customer type.
     */
    private void init() {
        bt_update = findViewById(R.id.bt_update);
        cl_update_app = findViewById(R.id.cl_update_app);
        // All overlays start hidden; the sync flow and checkForAppUpdate show them later when
        // needed.
        cl_update_app.setVisibility(View.GONE);
        tv_new_offer = findViewById(R.id.tv_new_offer);
        act_mpin_success_btn_login = findViewById(R.id.act_mpin_success_btn_login);
        btn_sync_done = findViewById(R.id.btn_sync_done);
        btn_sync_done.setVisibility(View.GONE);
        cl_sync = findViewById(R.id.cl_sync);
        cl_sync.setVisibility(View.GONE);
        cl_pop_up = findViewById(R.id.cl_pop_up);
        cl_pop_up.setVisibility(View.GONE);

        rv = findViewById(R.id.rv);
        rl_view = findViewById(R.id.rl_view);
        act_so_home_rl_first = findViewById(R.id.act_so_home_rl_first);
        act_mpin_success_tv_message = findViewById(R.id.act_mpin_success_tv_message);
        // The notice text is set once here; cl_pop_up itself stays hidden unless something makes
        // it visible.
        act_mpin_success_tv_message.setText(new StringBuilder().append("Sync can be done only once per day").toString());
        tv_sync = findViewById(R.id.tv_sync);
        tv_sync_type = findViewById(R.id.tv_sync_type);
        tv_sync_type.setVisibility(View.GONE);
        tv_count = findViewById(R.id.tv_count);
        tv_count.setVisibility(View.GONE);
        tv_cust_id = findViewById(R.id.tv_cust_id);
        tv_customer_name = findViewById(R.id.tv_customer_name);
        tv_customer_id = findViewById(R.id.tv_customer_id);
        tv_view_profile = findViewById(R.id.tv_view_profile);
        tv_today_order_count = findViewById(R.id.tv_today_order_count);
        tv_monthly_order_count = findViewById(R.id.tv_monthly_order_count);
        tv_today_collection_count = findViewById(R.id.tv_today_collection_count);
        tv_monthly_collection_count = findViewById(R.id.tv_monthly_collection_count);
        tv_today_order = findViewById(R.id.tv_today_order);
        tv_monthly_order = findViewById(R.id.tv_monthly_order);
        iv_profile = findViewById(R.id.iv_profile);
        iv = findViewById(R.id.iv);
        iv.setBackground(getResources().getDrawable(R.drawable.error));
        iv_sync_rotate = findViewById(R.id.iv_sync_rotate);
        iv_sync_btn = findViewById(R.id.iv_sync_btn);
        act_so_home_iv_sync_first = findViewById(R.id.act_so_home_iv_sync_first);
        rl_count1 = findViewById(R.id.rl_count1);
        rl_count2 = findViewById(R.id.rl_count2);

        swipe = findViewById(R.id.swipe);

        // Pull-to-refresh reruns the same tasks that onCreate starts for the current login.
        swipe.setColorSchemeResources(R.color.orangeText);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each chosen task's onPostExecute turns the spinner off; without a connection it
                // is turned off right away. ProfileTask does not touch the spinner, so for MyTVS
                // DashBoardTask is what stops it.
                if (checkConnection()) {
                    if (getSharedPrefs(DashboardActivity.this, "login_from", "").equals("Sprint")) {
                        if (employeePreference.getString("customer_type", "").equalsIgnoreCase("GO")) {
                            new GetGOTotalPurchase().execute();
                        } else {
                            new GetTodayAndMonthlyOrder().execute();
                        }
                    } else if (getSharedPrefs(DashboardActivity.this, "login_from", "").equals("MyTVS")) {
                        new DashBoardTask().execute();
                        new ProfileTask().execute();
                    }
                } else {
                    swipe.setRefreshing(false);
                    snack("Please connect to internet");
                }
            }
        });

        // The rotation lives in a set so a decelerate interpolator and fill-after apply; the set
        // is attached to iv_sync_rotate in syncService.
        animSet = new AnimationSet(true);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setFillAfter(true);
        animSet.setFillEnabled(true);

        // A full turn about the view's centre, taking 1000 ms and repeating without end until
        // callOnProcessComplete cancels it.
        animRotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animRotate.setDuration(1000);
        animRotate.setFillAfter(true);
        animRotate.setRepeatCount(Animation.INFINITE);

        animSet.addAnimation(animRotate);

        // The tile list depends on role and customer_type: five tiles for GO customers, ten for
        // other customers, and four for any other role.
        arrayListDashboard = new ArrayList<>();
        // The role test here ignores letter case, while the role checks elsewhere in the class
        // compare exactly.
        if (employeePreference.getString("role", "").equalsIgnoreCase("Customer")) {
            if (employeePreference.getString("customer_type", "").equalsIgnoreCase("GO")) {
                dashboardModel = new DashboardModel();
                dashboardModel.setTitle("My Purchases");
                dashboardModel.setIcon(R.drawable.icon_package);
                arrayListDashboard.add(dashboardModel);

                dashboardModel = new DashboardModel();
                dashboardModel.setTitle("Loyalty Points");
                dashboardModel.setIcon(R.drawable.points);
                arrayListDashboard.add(dashboardModel);

                dashboardModel = new DashboardModel();
                dashboardModel.setTitle("Feedback");
                dashboardModel.setIcon(R.drawable.icon_feedbacknew);
                arrayListDashboard.add(dashboardModel);

                dashboardModel = new DashboardModel();
                dashboardModel.setTitle("Notifications");
                dashboardModel.setIcon(R.drawable.notification_2_copy);
                arrayListDashboard.add(dashboardModel);

                dashboardModel = new DashboardModel();
                dashboardModel.setTitle("Coupon Redemption");
                dashboardModel.setIcon(R.drawable.coupon);
                arrayListDashboard.add(dashboardModel);
            } else {
                // Order matters, because the grid fills two columns in list order, placing Offers
                // and Accounts in the first row.
                dashboardModel = new DashboardModel();
                dashboardModel.setTitle("Offers");
                dashboardModel.setIcon(R.drawable.icon_offers);
                arrayListDashboard.add(dashboardModel);

                dashboardModel = new DashboardModel();
                dashboardModel.setTitle("Accounts");
                dashboardModel.setIcon(R.drawable.icon_credit_card);
                arrayListDashboard.add(dashboardModel);

                dashboardModel = new DashboardModel();
                dashboardModel.setTitle("New Claims");
                dashboardModel.setIcon(R.drawable.combined_shape_copy_2);
                arrayListDashboard.add(dashboardModel);

                dashboardModel = new DashboardModel();
                dashboardModel.setTitle("Manage Claims");
                dashboardModel.setIcon(R.drawable.icon_neworder);
                arrayListDashboard.add(dashboardModel);

                dashboardModel = new DashboardModel();
                dashboardModel.setTitle("New Order");
                dashboardModel.setIcon(R.drawable.icon_neworder);
                arrayListDashboard.add(dashboardModel);

                dashboardModel = new DashboardModel();
                dashboardModel.setTitle("Completed Transaction");
                dashboardModel.setIcon(R.drawable.icon_completedorder);
                arrayListDashboard.add(dashboardModel);

                dashboardModel = new DashboardModel();
                dashboardModel.setTitle("Pay");
                dashboardModel.setIcon(R.drawable.icon_pay);
                arrayListDashboard.add(dashboardModel);

                dashboardModel = new DashboardModel();
                dashboardModel.setTitle("Order Status");
                dashboardModel.setIcon(R.drawable.icon_status);
                arrayListDashboard.add(dashboardModel);

                dashboardModel = new DashboardModel();
                dashboardModel.setTitle("Feedback");
                dashboardModel.setIcon(R.drawable.icon_feedbacknew);
                arrayListDashboard.add(dashboardModel);

                dashboardModel = new DashboardModel();
                dashboardModel.setTitle("Notifications");
                dashboardModel.setIcon(R.drawable.notification_2_copy);
                arrayListDashboard.add(dashboardModel);
            }
        } else {
            // Every non-customer role gets the same four tiles, whose titles map to the New Order,
            // New Quote, Status and Dues cases in getIntentString.
            dashboardModel = new DashboardModel();
            dashboardModel.setTitle("New Order");
            dashboardModel.setIcon(R.drawable.icon_installer_neworder);
            arrayListDashboard.add(dashboardModel);

            dashboardModel = new DashboardModel();
            dashboardModel.setTitle("New Quote");
            dashboardModel.setIcon(R.drawable.icon_installer_quote);
            arrayListDashboard.add(dashboardModel);

            dashboardModel = new DashboardModel();
            dashboardModel.setTitle("Status");
            dashboardModel.setIcon(R.drawable.icon_installer_status);
            arrayListDashboard.add(dashboardModel);

            dashboardModel = new DashboardModel();
            dashboardModel.setTitle("Dues");
            dashboardModel.setIcon(R.drawable.combined_shape);
            arrayListDashboard.add(dashboardModel);
        }
        rv.setFocusable(false);
        // Two columns, each row filled from left to right in list order.
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setNestedScrollingEnabled(false);

        // A HORIZONTAL divider draws a line at the right edge of each item, which separates the
        // grid columns.
        DividerItemDecoration itemDecorator = new DividerItemDecoration(rv.getContext(), DividerItemDecoration.HORIZONTAL);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.vertical_divider);
        if (divider != null) {
            itemDecorator.setDrawable(divider);
        }
        rv.addItemDecoration(itemDecorator);

        // The adapter gets this activity as its DashboardIntentInterface, so a tile tap calls
        // getIntentString with the tile's title.
        dashboardAdapter = new DashboardAdapter(this, arrayListDashboard);
        rv.setAdapter(dashboardAdapter);
    }

    /**
     * Called with the tapped tile's title; it first stores a fresh transaction_track_id and then
     * opens the screen mapped to that title.
     */
    @Override
    public void getIntentString(String item) {
        Intent intent = null;
        try {
            // current time
            long timeInMillis = System.currentTimeMillis();
            Date cal = new Date(timeInMillis);
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
            // The id is a 14-digit yyyyMMddHHmmss timestamp followed by a random six-digit number
            // from 100000 to 999999, so it is 20 digits long.
            String date = new StringBuilder().append(dateFormat.format(cal)).append(new Random().nextInt((999999 - 100000) + 1) + 100000).toString();
            SharedPreferences.Editor employeeEditor = employeePreference.edit();
            employeeEditor.putString("transaction_track_id", date);
            employeeEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Titles are matched exactly; a title with no case, or a case whose condition fails,
        // leaves intent null and nothing opens.
        switch (item) {
            case "New Quote":
                intent = new Intent(DashboardActivity.this, TVSRequestQuoteActivity.class);
                intent.putExtra("type", "QO");
                intent.putExtra("from", "new");
                break;
            case "Status":
                intent = new Intent(DashboardActivity.this, TVSInstallerStatusActivity.class);
                intent.putExtra("from", "status");
                break;
            case "Dues":
                intent = new Intent(DashboardActivity.this, DuesSelectMonthActivity.class);
                intent.putExtra("from", "dues");
                break;
            // For MyTVS this opens the order screen with type DO; for a customer on another login
            // it opens the customer order screen; other roles get nothing.
            case "New Order":
                if (getSharedPrefs(this, "login_from", "").equals("MyTVS")) {
                    intent = new Intent(DashboardActivity.this, TVSOrderActivity.class);
                    intent.putExtra("type", "DO");
                } else if (employeePreference.getString("role", "").equals("Customer")) {
                    intent = new Intent(DashboardActivity.this, NewCustomerOrderActivity.class);
                    intent.putExtra("from", "new");
                    intent.putExtra("from_extra", "");
                }
                break;
            // Accounts and Feedback open only for the Customer role.
            case "Accounts":
                if (employeePreference.getString("role", "").equals("Customer"))
                    intent = new Intent(DashboardActivity.this, CreditDetailsActivity.class);
                break;
            case "Feedback":
                if (employeePreference.getString("role", "").equals("Customer"))
                    intent = new Intent(DashboardActivity.this, FeedbackActivity.class);
                break;
            case "Pay":
                intent = new Intent(DashboardActivity.this, PaymentForServiceDistributionActivity.class);
                intent.putExtra("from", "pay");
                break;
            case "Completed Transaction":
                intent = new Intent(DashboardActivity.this, CompletedOrdersDateActivity.class);
                intent.putExtra("from", "CompletedOrders");
                break;
            case "Offers":
                intent = new Intent(DashboardActivity.this, CustomerOffersListActivity.class);
                break;
            case "Order Status":
                intent = new Intent(DashboardActivity.this, CompletedReceiptActivity.class);
                intent.putExtra("from", "order_status");
                break;
            case "New Claims":
                intent = new Intent(DashboardActivity.this, ClaimAddNewListActivity.class);
                intent.putExtra("from", "New Claims");
                break;
            case "Manage Claims":
                intent = new Intent(DashboardActivity.this, ManageClaimActivity.class);
                intent.putExtra("from", "manage_claims");
                break;
            // Customers and other roles get different notification screens for the same tile.
            case "Notifications":
                if (employeePreference.getString("role", "").equals("Customer"))
                    intent = new Intent(DashboardActivity.this, CustomerNotificationActivity.class);
                else
                    intent = new Intent(DashboardActivity.this, NotificationActivity.class);
                break;
            case "My Purchases":
                intent = new Intent(DashboardActivity.this, MyPurchaseActivity.class);
                intent.putExtra("from", "my_purchases");
                break;
            case "Loyalty Points":
                intent = new Intent(DashboardActivity.this, MyPurchaseActivity.class);
                intent.putExtra("from", "loyalty_points");
                break;
            case "Coupon Redemption":
                intent = new Intent(DashboardActivity.this, CouponActivity.class);
                break;
        }
        // The track id above is still saved even when no screen opens.
        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

    /**
     * Loads the MyTVS dashboard summary and shows the order status and wallet amount in the header
     * counters.
     */
    class DashBoardTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                HashMap<String, String> nameValuePair = new HashMap<>();
                // Sends an empty form; ServiceDataMultipart is given true and mytvs, and
                // JsonLoginObject stays null if it throws.
                JsonLoginObject = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "dashboard", nameValuePair, DashboardActivity.this).ServiceDataMultipart(true, "mytvs");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This result is handed to onPostExecute on the main thread.
            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            swipe.setRefreshing(false);
            // Only a response with success true changes anything; otherwise the header keeps its
            // current values.
            if (result.optBoolean("success")) {
                SharedPreferences.Editor editor = employeePreference.edit();
                // A missing version_code is saved as 0, which never triggers the update banner.
                editor.putInt("versionCode", result.optInt("version_code"));
                editor.apply();
                JSONObject jsonObject = result.optJSONObject("order_status");
                // A missing order_status object is treated just like a JSON null status.
                String status = jsonObject != null ? jsonObject.optString("status") : "null";
                // optString returns the text null for a JSON null. That, a missing order_status and
                // the server's no-order message all display as No Order.
                if (status.equals("null") || status.equals("No order found")) {
                    status = "No Order";
                } else {
                    status = CapitalizedTextView.capitalize(status);
                }
                String wallet;
                // Both the text null and an empty value skip the parse and show 0.0; otherwise the
                // parsed value is used and also saved to walletamt for onResume.
                if (!(result.optString("wallet").equals("null")) && !(result.optString("wallet").equals(""))) {
                    wallet = util_.roundDecimalsToString(Double.parseDouble(result.optString("wallet")));
                    // Rounds to two places with round below, for example 7.126 becomes 7.13.
                    double walletValue = round(Double.parseDouble(wallet), 2);
                    wallet = "" + walletValue;
                    setSharedPrefs(DashboardActivity.this, "walletamt", util_.roundDecimalsFromString(wallet));
                } else {
                    wallet = "0.0";
                }
                // The header is filled before the update check, so the banner appears over an
                // already updated dashboard.
                setInstallerDashboardDetails(status, wallet);
                checkForAppUpdate(employeePreference);
            }
        }

        /**
         * Half-up rounding to the given number of decimal places through a long, and a negative
         * places value throws. For example, with places 2 the factor is 100, so 7.126 becomes
         * 712.6, rounds to 713 and returns 7.13.
         */
        public double round(double value, int places) {
            if (places < 0) throw new IllegalArgumentException();

            // Math.pow gives a double, which is cast so the scaled value is rounded to a whole
            // long.
            long factor = (long) Math.pow(10, places);
            value = value * factor;
            long tmp = Math.round(value);
            return (double) tmp / factor;
        }
    }

    /**
     * Turns the customer header into the installer layout: the code row is hidden, the empName
     * from ProfileTask is shown, and the two counters show order status and wallet.
     */
    private void setInstallerDashboardDetails(String checkStatus, String wallet) {
        tv_cust_id.setVisibility(View.GONE);
        tv_customer_id.setVisibility(View.GONE);
        // empName may still be empty on the first launch, because ProfileTask runs at the same
        // time and stores it only when it finishes.
        tv_customer_name.setText(getSharedPrefs(this, "empName", ""));
        rl_count2.setVisibility(View.GONE);
        tv_today_order.setText(new StringBuilder().append("Current Order Status").toString());
        tv_monthly_order.setText(new StringBuilder().append("Wallet Amount").toString());
        tv_today_order_count.setText(checkStatus);
        tv_monthly_order_count.setText(wallet);
    }

    /**
     * Handles the location permission request: on a grant it starts GPS updates, and on a denial
     * it sends the user to the app's settings and closes the app.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ACCESS_LOCATION) {
            // Only the first result is checked, so what counts is the first permission in the
            // request.
            if (grantResults.length > 0 && grantResults[0] == (PackageManager.PERMISSION_GRANTED)) {
                // Re-checks both location permissions before requesting updates, and returns
                // without starting updates if neither is granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                // Asks for GPS updates with 0 ms and 0 m minimums, delivered to this activity as
                // the listener.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            } else {
                toast("Kindly allow required permissions for better experience");
                // Opens this app's details page in system settings, built from a package URI of
                // its own name.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                // finishAffinity closes this activity and the ones below it in the same task, so
                // the app does not continue without the permission.
                finishAffinity();
            }
        }
    }

    /**
     * Closes the dashboard with the right-push animation, the reverse of the left push used when
     * opening screens.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Loads the MyTVS profile, stores name, email and wallet in shared preferences, and loads the
     * profile photo.
     */
    class ProfileTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A modal progress dialog blocks the screen until onPostExecute dismisses it, whatever
            // the result.
            progressDialog = new ProgressDialog(DashboardActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                HashMap<String, String> nameValuePair = new HashMap<>();
                // Same call shape as DashBoardTask, posted to the profile endpoint.
                JsonLoginObject = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "profile", nameValuePair, DashboardActivity.this).ServiceDataMultipart(true, "mytvs");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // On success true the stored profile values are replaced; otherwise they are left as
            // they were.
            if (result.optBoolean("success")) {
                JSONObject insideObject = result.optJSONObject("profile");
                String name = "";
                // The name falls back to company when name is missing, null or empty, and stays
                // empty if both are.
                if (!insideObject.optString("name").equals("null") && !insideObject.optString("name").equals("")) {
                    name = insideObject.optString("name");
                } else if (!insideObject.optString("company").equals("null") && !insideObject.optString("company").equals("")) {
                    name = insideObject.optString("company");
                }
                String email;
                // An empty email still gets stored; only the text null skips the save.
                if (!insideObject.optString("email").equals("null")) {
                    email = insideObject.optString("email");
                    setSharedPrefs(DashboardActivity.this, "c_mail", email);
                }
                String wallet = insideObject.optString("wallet");
                String image = insideObject.optString("image");
                // empName is read later by setInstallerDashboardDetails, and walletamt by
                // onResume.
                setSharedPrefs(DashboardActivity.this, "empName", name);
                setSharedPrefs(DashboardActivity.this, "walletamt", util_.roundDecimalsFromString(wallet));
                // The image field is a path added after the IMAGE_URL prefix.
                String imageName = util_.IMAGE_URL + image;
                Picasso.get()
                        .load(imageName)
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default)
                        .into(iv_profile);
            }
        }
    }

    /**
     * JsonServiceHandlerPost reports each HTTP status here; GetTodayAndMonthlyOrder reads it after
     * an error response to spot an expired session.
     */
    @Override
    public void getResponseCode(int response_code) {
        mResponseCode = response_code;
    }

    /**
     * Fetches today's and this month's order counts and totals, stores them with the offer flag
     * and server version, and refreshes the customer header.
     */
    private class GetTodayAndMonthlyOrder extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject;
            try {
                HashMap<String, String> nameValuePair = new HashMap<>();
                // Sends the company identifiers from BaseActivity plus either the employee code or
                // the customer code, depending on util_.checkRole.
                nameValuePair.put("from", getCompanyNameFrom());
                nameValuePair.put("fromBuild", getCompanyName());
                // Employee code for installer login, customer code for customer login
                if (!util_.checkRole())
                    nameValuePair.put("employee_code", employeePreference.getString("employee_code", ""));
                else
                    nameValuePair.put("customer_code", customerPreference.getString("customer_code", ""));
                // Any exception leaves the result null, which is then passed to onPostExecute.
                jsonObject = new JsonServiceHandlerPost(util_.DOMAIN + "UserTransactionDetails", nameValuePair, DashboardActivity.this).ServiceDataMultipart(true, "sprint");
            } catch (Exception e) {
                e.printStackTrace();
                jsonObject = null;
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            swipe.setRefreshing(false);
            // A missing or empty error field counts as success. Otherwise, if getResponseCode last
            // received 401, util_.logout ends the session; other errors leave the screen
            // unchanged.
            if (result.optString("error").equals("")) {
                //success
                mTodayOrder = result.optString("today_order");
                mMonthlyOrder = result.optString("month_order");
                mMonthlyRevenue = result.optString("month_total");
                mTodayRevenue = result.optString("today_total");
                SharedPreferences.Editor employeeEditor = employeePreference.edit();
                employeeEditor.putString("today_revenue", mTodayRevenue);
                employeeEditor.putString("monthly_revenue", mMonthlyRevenue);
                employeeEditor.putString("today_order", mTodayOrder);
                employeeEditor.putString("monthly_order", mMonthlyOrder);
                employeeEditor.putString("offer_details", result.optString("offer_details"));
                // Saved before checkForAppUpdate below, which compares it with the installed
                // version.
                employeeEditor.putInt("versionCode", result.optInt("version_code"));
                employeeEditor.apply();
                // Only customers have the header refreshed here; other roles do not update it in
                // this task.
                if (employeePreference.getString("role", "").equals("Customer"))
                    setOrderDetails(employeePreference, customerPreference);
                checkForAppUpdate(employeePreference);
            } else if (mResponseCode == 401) {
                //sessionExpired
                util_.logout(DashboardActivity.this, 1);
            }
        }
    }

    /**
     * Downloads the parts list in three SOAP parts named after the customer group and passes each
     * part to DBHelper for storage.
     */
    private class GetStockDetailsOffline extends AsyncTask<Void, Void, SoapObject> {
        SoapObject soapObjectResult;
        JsonServiceHandlerPost jsonServiceHandlerObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            // Method names and actions are left null until the switch below sets them.
            String URL = util_.URL_TVS, SOAP_ACTION_1 = null, SOAP_ACTION_2 = null, SOAP_ACTION_3 = null,
                    sNamespace = "http://tempuri.org/", METHOD_NAME_1 = null, METHOD_NAME_2 = null, METHOD_NAME_3 = null;
            // Stays false here, so every empty-part insert below passes false.
            boolean hasNext = false;
            // Each supported customer group maps to its own set of three method names;
            // Distribution and CarCrew Distribution share one set.
            switch (customerPreference.getString("customer_group_type", "")) {
                case "Distribution":
                case "CarCrew Distribution":
                    METHOD_NAME_1 = "GetPOWERDISTStockDetailsOffline_Part1";
                    METHOD_NAME_2 = "GetPOWERDISTStockDetailsOffline_Part2";
                    METHOD_NAME_3 = "GetPOWERDISTStockDetailsOffline_Part3";
                    SOAP_ACTION_1 = "http://tempuri.org/" + METHOD_NAME_1;
                    SOAP_ACTION_2 = "http://tempuri.org/" + METHOD_NAME_2;
                    SOAP_ACTION_3 = "http://tempuri.org/" + METHOD_NAME_3;
                    break;
                case "PSM-Club":
                    METHOD_NAME_1 = "GetPartsmartClubStockDetailsOffline_Part1";
                    METHOD_NAME_2 = "GetPartsmartClubStockDetailsOffline_Part2";
                    METHOD_NAME_3 = "GetPartsmartClubStockDetailsOffline_Part3";
                    SOAP_ACTION_1 = "http://tempuri.org/" + METHOD_NAME_1;
                    SOAP_ACTION_2 = "http://tempuri.org/" + METHOD_NAME_2;
                    SOAP_ACTION_3 = "http://tempuri.org/" + METHOD_NAME_3;
                    break;
                case "PSM-Franchisees":
                    METHOD_NAME_1 = "GetPartsmartFranStockDetailsOffline_Part1";
                    METHOD_NAME_2 = "GetPartsmartFranStockDetailsOffline_Part2";
                    METHOD_NAME_3 = "GetPartsmartFranStockDetailsOffline_Part3";
                    SOAP_ACTION_1 = "http://tempuri.org/" + METHOD_NAME_1;
                    SOAP_ACTION_2 = "http://tempuri.org/" + METHOD_NAME_2;
                    SOAP_ACTION_3 = "http://tempuri.org/" + METHOD_NAME_3;
                    break;
            }

            // The parts are fetched one after another in order 1, 2, 3, with no parameters.
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, null, DashboardActivity.this, sNamespace, METHOD_NAME_1, SOAP_ACTION_1);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
            // A failed call still tells DBHelper about this part number through an empty list, so
            // its page bookkeeping moves past part 1.
            if (soapObjectResult != null) {
                parseSoapResponse(soapObjectResult, 1, customerPreference);
            } else {
                arrayListSOStockDetailsModel = new ArrayList<>();
                dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardActivity.this, currentDateTimeString, 1, customerPreference.getString("customer_group_type", ""), 0, hasNext);
            }

            // Part 2 follows the same fetch-or-empty rule as part 1.
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, null, DashboardActivity.this, sNamespace, METHOD_NAME_2, SOAP_ACTION_2);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
            if (soapObjectResult != null) {
                parseSoapResponse(soapObjectResult, 2, customerPreference);
            } else {
                arrayListSOStockDetailsModel = new ArrayList<>();
                dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardActivity.this, currentDateTimeString, 2, customerPreference.getString("customer_group_type", ""), 0, hasNext);
            }

            // Part 3 follows the same rule.
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, null, DashboardActivity.this, sNamespace, METHOD_NAME_3, SOAP_ACTION_3);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
            if (soapObjectResult != null) {
                parseSoapResponse(soapObjectResult, 3, customerPreference);
            } else {
                arrayListSOStockDetailsModel = new ArrayList<>();
                dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardActivity.this, currentDateTimeString, 3, customerPreference.getString("customer_group_type", ""), 0, hasNext);
            }
            // Only the part 3 result is returned, and onPostExecute ignores it anyway.
            return soapObjectResult;
        }

        /**
         * Turns one part's rows into SOStockDetailsModel objects and inserts them under that part
         * number, building a new list for each part.
         */
        private void parseSoapResponse(SoapObject response, int part, SharedPreferences customerPreference) {
            try {
                // The first property wraps the rows; each child is one part record read by field
                // name.
                SoapObject getPartDetailsSoapResponse = (SoapObject) response.getProperty(0);
                // Adds this part's row count to the running productCount that syncInsertCount
                // shows as the total.
                productCount += getPartDetailsSoapResponse.getPropertyCount();
                // A fresh list for each part means one part's rows never mix into the next part's
                // insert.
                arrayListSOStockDetailsModel = new ArrayList<>();
                for (int i = 0; i < getPartDetailsSoapResponse.getPropertyCount(); i++) {
                    SOStockDetailsModel soStockDetailsModel = new SOStockDetailsModel();

                    SoapObject soapObject = (SoapObject) getPartDetailsSoapResponse.getProperty(i);
                    // A field printing as anyType{} is empty in the response and leaves that model
                    // value unset.
                    if (!(soapObject.getProperty("MainCategoryName")).toString().equals("anyType{}")) {
                        soStockDetailsModel.setMainCategoryName(soapObject.getProperty("MainCategoryName").toString());
                    }
                    if (!(soapObject.getProperty("SubCategoryname")).toString().equals("anyType{}")) {
                        soStockDetailsModel.setSubCategoryName(soapObject.getProperty("SubCategoryname").toString());
                    }
                    if (!(soapObject.getProperty("ItemID")).toString().equals("anyType{}")) {
                        soStockDetailsModel.setPartNumber(soapObject.getProperty("ItemID").toString());
                    }
                    if (!(soapObject.getProperty("ItemName")).toString().equals("anyType{}")) {
                        soStockDetailsModel.setPartName(soapObject.getProperty("ItemName").toString());
                    }
                    // A missing image becomes empty text and a missing Oum becomes 1.00, so these
                    // two are never unset.
                    if (!(soapObject.getProperty("ImagePath")).toString().equals("anyType{}")) {
                        soStockDetailsModel.setPhoto(soapObject.getProperty("ImagePath").toString());
                    } else {
                        soStockDetailsModel.setPhoto("");
                    }
                    if (!(soapObject.getProperty("Oum")).toString().equals("anyType{}")) {
                        soStockDetailsModel.setUom(String.valueOf(soapObject.getProperty("Oum")));
                    } else {
                        soStockDetailsModel.setUom("1.00");
                    }
                    // Every row gets the fixed warehouse code WHC; its stock is the sum of the
                    // per-warehouse quantity fields below.
                    soStockDetailsModel.setWarehouseCode("WHC");
                    // Sums the nineteen named quantity fields, skipping empty ones; a value that
                    // is not a number throws into the catch and stops this part before its insert.
                    Double v = 0.0;
                    if (!(soapObject.getProperty("BLW")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("BLW").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("CBE")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("CBE").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("KPN")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("KPN").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("MDU")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("MDU").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("PDK")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("PDK").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("PME")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("PME").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("PUN")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("PUN").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("SLW")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("SLW").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("SRS")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("SRS").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("STO")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("STO").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("SUR")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("SUR").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("TIN")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("TIN").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("VLR")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("VLR").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("VPM")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("VPM").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("VWA")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("VWA").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("WHC")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("WHC").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("WHE")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("WHE").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("WHM")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("WHM").toString());
                        v += d;
                    }
                    if (!(soapObject.getProperty("YPR")).toString().equals("anyType{}")) {
                        Double d = Double.parseDouble(soapObject.getProperty("YPR").toString());
                        v += d;
                    }
                    // intValue drops the fraction, so for example 2.5 plus 3.0 gives 5.5 and is
                    // stored as 5.
                    soStockDetailsModel.setStock(v.intValue());
                    if (!(soapObject.getProperty("Brand")).toString().equals("anyType{}")) {
                        soStockDetailsModel.setBrand(soapObject.getProperty("Brand").toString());
                    }
                    if (!(soapObject.getProperty("CostPrice")).toString().equals("anyType{}")) {
                        soStockDetailsModel.setCostPrice(soapObject.getProperty("CostPrice").toString());
                    }
                    if (!(soapObject.getProperty("ListPrice")).toString().equals("anyType{}")) {
                        soStockDetailsModel.setListPrice(soapObject.getProperty("ListPrice").toString());
                    }
                    if (!(soapObject.getProperty("MRP")).toString().equals("anyType{}")) {
                        soStockDetailsModel.setMrp(soapObject.getProperty("MRP").toString());
                    }
                    if (!(soapObject.getProperty("IGST")).toString().equals("anyType{}")) {
                        soStockDetailsModel.setIgst(soapObject.getProperty("IGST").toString());
                    }
                    if (!(soapObject.getProperty("CGST")).toString().equals("anyType{}")) {
                        soStockDetailsModel.setCgst(soapObject.getProperty("CGST").toString());
                    }
                    if (!(soapObject.getProperty("SGST")).toString().equals("anyType{}")) {
                        soStockDetailsModel.setSgst(soapObject.getProperty("SGST").toString());
                    }
                    arrayListSOStockDetailsModel.add(soStockDetailsModel);
                }
                // Passes 0 and false where the empty-part inserts pass 0 and hasNext.
                dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardActivity.this, currentDateTimeString, part, customerPreference.getString("customer_group_type", ""), 0, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Marks the stock sync as done, whether or not each part succeeded, so onResume switches
         * from the first-sync button to the sync icon.
         */
        @Override
        protected void onPostExecute(SoapObject List) {
            super.onPostExecute(List);
            // LastUpdatedSync is written in the same yyyy-MM-dd form as syncedDate.
            String updatedDateString = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
            SharedPreferences stockSyncPref = getSharedPreferences("SyncPreference", MODE_PRIVATE);
            SharedPreferences.Editor stockSyncEditor = stockSyncPref.edit();
            stockSyncEditor.putString("SyncFirstTime", "No");
            stockSyncEditor.putString("LastUpdatedSync", updatedDateString);
            stockSyncEditor.apply();
        }
    }

    /**
     * Downloads the customer list in six SOAP parts, one after another, and inserts each part that
     * arrives.
     */
    private class GetCustomerDetailsOffline extends AsyncTask<Void, Void, SoapObject> {
        SoapObject soapObjectResult;
        JsonServiceHandlerPost jsonServiceHandlerObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {

            // These variables are reassigned before each of the six calls, and none of the calls
            // sends parameters.
            String methodName = "", URL = util_.URL_TVS, SOAP_ACTION = "", sNamespace = "http://tempuri.org/", METHOD_NAME = "";
            methodName = "GetCustomerDetailsOffline_Part1";
            URL = util_.URL_TVS;
            METHOD_NAME = methodName;
            SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, null, DashboardActivity.this, sNamespace, METHOD_NAME, SOAP_ACTION);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
            // Unlike the stock task, a failed part is just skipped and DBHelper is not told about
            // it.
            if (soapObjectResult != null) {
                parseCustomerResponse(soapObjectResult, 1);
            }

            methodName = "GetCustomerDetailsOffline_Part2";
            URL = util_.URL_TVS;
            METHOD_NAME = methodName;
            SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, null, DashboardActivity.this, sNamespace, METHOD_NAME, SOAP_ACTION);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
            if (soapObjectResult != null) {
                parseCustomerResponse(soapObjectResult, 2);
            }

            methodName = "GetCustomerDetailsOffline_Part3";
            URL = util_.URL_TVS;
            METHOD_NAME = methodName;
            SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, null, DashboardActivity.this, sNamespace, METHOD_NAME, SOAP_ACTION);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
            if (soapObjectResult != null) {
                parseCustomerResponse(soapObjectResult, 3);
            }

            methodName = "GetCustomerDetailsOffline_Part4";
            URL = util_.URL_TVS;
            METHOD_NAME = methodName;
            SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, null, DashboardActivity.this, sNamespace, METHOD_NAME, SOAP_ACTION);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
            if (soapObjectResult != null) {
                parseCustomerResponse(soapObjectResult, 4);
            }

            methodName = "GetCustomerDetailsOffline_Part5";
            URL = util_.URL_TVS;
            METHOD_NAME = methodName;
            SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, null, DashboardActivity.this, sNamespace, METHOD_NAME, SOAP_ACTION);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
            if (soapObjectResult != null) {
                parseCustomerResponse(soapObjectResult, 5);
            }

            methodName = "GetCustomerDetailsOffline_Part6";
            URL = util_.URL_TVS;
            METHOD_NAME = methodName;
            SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, null, DashboardActivity.this, sNamespace, METHOD_NAME, SOAP_ACTION);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
            if (soapObjectResult != null) {
                parseCustomerResponse(soapObjectResult, 6);
            }
            // Returns the result of part 6 only, and onPostExecute does nothing with it.
            return soapObjectResult;
        }

        /**
         * Maps each row's account number, name, address, zip code and mobile number into a model
         * and inserts the whole part under its part number.
         */
        private void parseCustomerResponse(SoapObject response, int part) {
            try {
                SoapObject getCustomerDetails = (SoapObject) response.getProperty(0);
                // customerCount grows by each part's row count but is not shown anywhere in this
                // class.
                customerCount += getCustomerDetails.getPropertyCount();
                arrayListSOCustomerDetailsModel = new ArrayList<>();
                for (int i = 0; i < getCustomerDetails.getPropertyCount(); i++) {
                    SOCustomerDetailsModel soCustomerDetailsModel = new SOCustomerDetailsModel();
                    SoapObject soapObject = (SoapObject) getCustomerDetails.getProperty(i);
                    if (!(soapObject.getProperty("AccountNum")).toString().equals("anyType{}")) {
                        soCustomerDetailsModel.setCustomerCode(soapObject.getProperty("AccountNum").toString());
                    }
                    if (!(soapObject.getProperty("Name")).toString().equals("anyType{}")) {
                        soCustomerDetailsModel.setCustomerName(soapObject.getProperty("Name").toString());
                    }
                    if (!(soapObject.getProperty("Address")).toString().equals("anyType{}")) {
                        soCustomerDetailsModel.setAddress(soapObject.getProperty("Address").toString());
                    }
                    // A zip code that is not a number only leaves the pin code unset; the rest of
                    // the row is still kept.
                    if (!(soapObject.getProperty("ZipCode")).toString().equals("anyType{}")) {
                        try {
                            soCustomerDetailsModel.setPinCode(Integer.parseInt(soapObject.getProperty("ZipCode").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!(soapObject.getProperty("MobileNumber")).toString().equals("anyType{}")) {
                        soCustomerDetailsModel.setMobileNumber(soapObject.getProperty("MobileNumber").toString());
                    }

                    arrayListSOCustomerDetailsModel.add(soCustomerDetailsModel);
                }
                // An error while reading any row skips this call, so nothing from the part is
                // inserted.
                dbHelper.insertCustomersOffline(arrayListSOCustomerDetailsModel, part);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(SoapObject List) {
            super.onPostExecute(List);
        }
    }

    /**
     * Required by DBHelperInterface; this screen does nothing when DBHelper asks for the next
     * offset.
     */
    @Override
    public void callNextOffset(long offset) {

    }

    /**
     * Called by DBHelper when processing ends; it stops the spinner and offers the OK button that
     * closes the sync overlay.
     */
    @Override
    public void callOnProcessComplete() {
        // Cancelling ends the infinite repeat set up in init.
        animRotate.cancel();
        // View updates are posted to the main thread, so the callback works from whatever thread
        // DBHelper calls it on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_sync.setText("DATA SYNCHRONIZED");
                btn_sync_done.setVisibility(View.VISIBLE);
                btn_sync_done.setText("OK");
            }
        });
    }

    /**
     * Shows sync progress from DBHelper: how many rows were inserted against productCount, and the
     * current page against a fixed page total for the customer group.
     */
    @Override
    public void syncInsertCount(int offset, String table, long page_count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An unknown customer group keeps the total at 0, so the page line then reads as
                // out of 0.
                int tempSyncCount = 0;
                tv_sync_type.setVisibility(View.VISIBLE);
                tv_count.setVisibility(View.VISIBLE);

                // Each group has its own fixed total page count, used only as the number after the
                // slash.
                switch (customerPreference.getString("customer_group_type", "")) {
                    case "Distribution":
                    case "CarCrew Distribution":
                        tempSyncCount = 3;
                        break;
                    case "PSM-Club":
                        tempSyncCount = 5;
                        break;
                    case "PSM-Franchisees":
                        tempSyncCount = 6;
                        break;
                }
                // With offset 200 and productCount 1500 this reads 200 out of 1500 followed by the
                // table text, with no space before it.
                String value = offset + " out of " + productCount + table;
                // For example, page_count 2 for a PSM-Club customer shows Parts 2/5.
                tv_sync_type.setText(new StringBuilder().append("Parts").append(" ").append(page_count).append("/").append(tempSyncCount));
                tv_count.setText(new StringBuilder().append(value));
            }
        });
    }
}
