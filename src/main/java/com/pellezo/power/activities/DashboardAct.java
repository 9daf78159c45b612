/*
 * Runs the home dashboard. It builds a row of tab labels from the login permissions that DBHelper
 * reports and fills a grid with the allowed actions for the chosen tab. It then sends taps on grid
 * items and offer banners to other activities, but only while clientValidation is true. On create
 * and on swipe-to-refresh, an AsyncTask fetches transaction totals and offer banners, caches
 * targets and the server version code in employeePreference, and fills the three progress rings.
 * The sync icon starts a chain of downloads: GetBackOrders, then GetCustomerDetailsOffline for
 * non-customers, then GetStockDetailsOffline. Each writes to DBHelper, which reports progress back
 * through the DBHelperInterface callbacks that onResume binds to this activity. The activity is
 * also passed to every JsonServiceHandlerPost it creates, and stores the status codes reported
 * through getResponseCode.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.Manifest;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Pair;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.core.app.ActivityCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.adapter.RecyclerViewOrdersAdapter;
import com.pellezo.power.adapter.SlidingImage_Adapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.database.DBHelperAncester;
import com.pellezo.power.flexbox.FlexboxLayoutManager;
import com.pellezo.power.interfaces.DashboardInterface;
import com.pellezo.power.model.BackOrdersModel;
import com.pellezo.power.model.DropdownModel;
import com.pellezo.power.model.OffersModel;
import com.pellezo.power.model.SOCustomerDetailsModel;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.services.GetBackOrdersCustomerNonMpos;
import com.pellezo.power.utils.CircleImageView;
import com.pellezo.power.utils.CircularProgressBar;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.model.DashboardOffersModel;
import com.pellezo.power.model.LineCodeMarginModel;
import com.pellezo.power.utils.CustomBannerDialog;
import com.pellezo.power.utils.Util;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.text.DateFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Dashboard screen. It builds the tab menu from the stored login permissions, loads the order
 * summary and, for PARTSMART customers, limits the exclusive section to clients who passed
 * validation.
 *
 * Home screen that builds the menu rows, fills the submenu list from login permissions and starts
 * data sync.
 *
 * Its tasks fetch customer, margin and order-value data and cache it in preferences and the local
 * database.
 *
 * The activity itself is passed as the listener to every JsonServiceHandlerPost created below and
 * as the context argument of every offline-stock insert.
 *
 * It includes the background tasks that download stock and back-order data and store it in the
 * local database.
 */
public class DashboardAct extends BaseActivity implements View.OnClickListener, JsonServiceHandlerPost.ResponseCodeInterface, DBHelperAncester.DBHelperInterface, DashboardInterface, SlidingImage_Adapter.DashboardBannerInterface {
    private static final Integer[] IMAGES = {R.drawable.banner, R.drawable.banner, R.drawable.banner};
    private ImageView iv_notification, act_so_home_iv_sync_first;
    TextView tv_sync, tv_new_popup;
    private ConstraintLayout act_so_home_rl_first, cl_update_app;
    private ConstraintLayout cl_sync;
    private ConstraintLayout cl_new_popup;
    private Button btn_sync_done;
    private DBHelper dbHelper;
    /**
     * Holds the stock rows of the part or page being handled. Every stock parser and every
     * empty-result path assigns a fresh list here before passing it to dbHelper, so each part gets
     * its own list. It is assigned on AsyncTask worker threads during a sync.
     */
    private ArrayList<SOStockDetailsModel> arrayListSOStockDetailsModel;
    TextView tv_sync_type, tv_count;
    /**
     * Holds the customer rows of one customer part. It is created here at onCreate, and
     * GetCustomerDetailsOffline replaces it with a fresh list for each of its four parts before
     * inserting.
     */
    private ArrayList<SOCustomerDetailsModel> arrayListSOCustomerDetailsModel;
    private ImageView iv_sync_rotate;
    private ImageView iv_sync;
    /**
     * syncService replaces this with a new RotateAnimation on every sync. callOnProcessComplete
     * cancels whichever instance is current, which is the one started by the latest sync.
     */
    private RotateAnimation animRotate;
    /**
     * The set that is actually applied to iv_sync_rotate. With fill-after enabled, the view keeps
     * the last rotated frame instead of snapping back when the animation stops.
     */
    private AnimationSet animSet;
    private Button bt_update, btn_new_done;
    /**
     * Today's date as yyyy-MM-dd, set by syncData. Every stock insert receives it as the sync
     * date, and syncService saves it as syncedDate before the downloads start.
     */
    private String currentDateTimeString = "";
    /**
     * productCount and customerCount are reset to 0 in syncData and grow by the row count of each
     * downloaded part, giving the totals in the "x out of y" text. menuFlag is set by setMenu (0
     * orders, 1 receipts, 3 coupon). Other tabs leave it unchanged, and the History action reads
     * it.
     */
    private int productCount = 0, menuFlag = 0, customerCount = 0;
    /**
     * Paging state for GetMPOSStockDetailsOffline. offset is sent with each request and replaced
     * by the server's value, and limit is the page size. total_count feeds the page total, e.g.
     * 12001 items at 5000 per page gives ceil(2.4) = 3 pages.
     */
    private long offset = 0, limit = 5000, total_count = 0;
    /**
     * page_call starts at 1 and callNextOffset raises it by one per callback, starting another
     * page only while it stays within total_page. With total_page 3, two callbacks run pages 2 and
     * 3, and a third stops at 4.
     */
    private int page_call = 1, total_page = 0;
    private boolean next_call = false;
    private CircleImageView civ_profile;
    private ViewPager mPager;
    private TabLayout tabLayout;
    private CircularProgressBar cpb_todays_order, cpb_monthy_order, cpb_yearly_order;
    private RecyclerViewOrdersAdapter recyclerViewAdapter;
    private RecyclerView rv;
    TextView tv_todays_orders_price, tv_todays_orders_count, tv_monthly_orders_price, tv_monthly_orders_count, tv_yearly_orders_price, tv_yearly_orders_count;
    private ConstraintLayout cv_summary, cv_tab_layout;
    private ArrayList<OffersModel> arrayList;
    private LinearLayout cv_h1;
    private HorizontalScrollView h1;
    private DashboardManagerBottomSheetDialog dashboardManager;
    TextView tv_yearly_percentage, tv_monthy_percentage, tv_today_percentage;
    private final ArrayList<String> permissions = new ArrayList<>();
    private MediaPlayer player;
    private ImageView iv_logo;
    /**
     * Starts false and gates every grid action, every banner tap and the view that opens
     * ExclusiveHomeActivity. onCreate sets it true outside the PARTSMART customer case. Otherwise
     * it comes from the cached model or from ClientDetailsAsyncTask.
     */
    private Boolean clientValidation = false;
    private ArrayList<BackOrdersModel> backOrdersModelArrayList;
    /**
     * Last HTTP status reported through getResponseCode. GetTodayAndMonthlyOrder reads it after
     * both of its requests and skips all parsing and UI updates when it is 401.
     */
    private int mResponseCode;
    private SwipeRefreshLayout swipe;
    NestedScrollView nsv;
    TextView tv1, tv2, tv3, tv4, tv_orders, tv_payments, tv_coupon, tv_loyalty;
    private TextView tv;
    private View v, v_orders, v_payments, v_coupon, v_loyalty;
    /**
     * Shared holder for the most recently inflated menu row. It is only meaningful inside the
     * addViews methods, which reassign it before each row is added to cv_h1.
     */
    private ConstraintLayout addView;
    private TextView tv_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dashboard);
        util_.mpos_check(employeePreference, customerPreference);
        arrayListSOCustomerDetailsModel = new ArrayList<>();
        // init binds every view and creates dbHelper. It must run before refresh and before the
        // permission code below, which use swipe, cv_summary, cv_h1 and dbHelper.
        init(employeePreference);
        // company_id is reset to company_id_primary on every create. ClientDetailsAsyncTask may
        // overwrite it later in this run when it receives a company from the server.
        SharedPreferences.Editor editor = employeePreference.edit();
        editor.putString("company_id", employeePreference.getString("company_id_primary", ""));
        editor.apply();

        // Only a Customer role on the PARTSMART company name goes through client validation. Every
        // other combination sets clientValidation true at once in the else branch.
        if (getCompanyName().equalsIgnoreCase(PARTSMART) && employeePreference.getString("role", "").equals("Customer")) {
            try {
                // Uses the same yyyy-MM-dd pattern and English locale as ClientDetailsAsyncTask,
                // so today's date compares equal to the date it cached after a successful check.
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
                SharedPreferences settings = getSharedPreferences("SyncPreference", MODE_PRIVATE);
                Gson gson = new Gson();
                // The validation cache is a DropdownModel stored as JSON. Its value holds the
                // check date and its checked flag holds the result.
                String json = settings.getString("client_validation", "");
                // Gson returns null for an empty or missing entry, so a first run gets a blank
                // model and still reaches the date comparison below.
                DropdownModel model = gson.fromJson(json, DropdownModel.class);
                if (model == null) {
                    model = new DropdownModel();
                } else {
                    // A cached result is restored at once, so a customer validated earlier today
                    // can use the dashboard without waiting for a new lookup.
                    clientValidation = model.isChecked();
                }
                // Validate the client at most once a day
                if (!date.equals(model.getValue())) {
                    // If the cache holds an earlier date, the SOAP lookup runs and then chains
                    // into ClientDetailsAsyncTask. If it holds today's date, nothing runs. Only a
                    // successful check writes the cache, so a failed one is retried on the next
                    // create.
                    new ClientDetailsSOAPAsyncTask(customerPreference.getString("customer_code", ""), customerPreference.getString("company_area_id", "")).execute();
                }
            } catch (Throwable e) {
                // Any read or parse error, such as malformed JSON in the cache, falls back to
                // running the lookup. clientValidation keeps its current value until that chain
                // finishes.
                new ClientDetailsSOAPAsyncTask(customerPreference.getString("customer_code", ""), customerPreference.getString("company_area_id", "")).execute();
            }
        } else {
            clientValidation = true;
        }

        // Used by onDashboardMenuClicked to show bottom sheets in the insurance app instead of
        // starting an activity.
        dashboardManager = new DashboardManagerBottomSheetDialog(this, employeePreference, customerPreference);

        // Starts the dashboard totals and banner download. It needs swipe, which init has already
        // bound.
        refresh();

        try {
            // A missing banner permission makes the tab area INVISIBLE, so it keeps its space. A
            // missing order-summary permission below uses GONE, which collapses the summary card.
            if (!dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_banner)))
                cv_tab_layout.setVisibility(View.INVISIBLE);

            if (!dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_order_summary)))
                cv_summary.setVisibility(View.GONE);

            // Collects tab labels in a fixed order from R.array.menu. The indexes chosen here must
            // match the branches of setMenu, which compares tapped labels against the same array
            // entries.
            ArrayList<String> strings = new ArrayList<>();
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_orders_tab))) {
                // Pickers get label 9 for the orders tab. setMenu treats labels 0 and 9 the same
                // way and lists the same order actions.
                if (!employeePreference.getString("role", "").equalsIgnoreCase("Picker"))
                    strings.add(getResources().getStringArray(R.array.menu)[0]);
                else
                    strings.add(getResources().getStringArray(R.array.menu)[9]);
            }

            // The enquiry tab needs both the insurance build and its permission. setMenu checks
            // isInsuranceApp again before building its grid.
            if (isInsuranceApp() && dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_enquiry_tab)))
                strings.add(getResources().getStringArray(R.array.menu)[10]);

            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_receipts_tab))) {
                // Customers see receipts under label 1 and other roles under label 2. Both open
                // the same receipts branch in setMenu, which sets menuFlag to 1.
                if (employeePreference.getString("role", "").equalsIgnoreCase("Customer"))
                    strings.add(getResources().getStringArray(R.array.menu)[1]);
                else
                    strings.add(getResources().getStringArray(R.array.menu)[2]);
            }
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_loyalty_tab)))
                strings.add(getResources().getStringArray(R.array.menu)[3]);

            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_beat_tab)))
                strings.add(getResources().getStringArray(R.array.menu)[4]);

            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_coupon_tab)))
                strings.add(getResources().getStringArray(R.array.menu)[5]);

            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_delivery_tab)))
                strings.add(getResources().getStringArray(R.array.menu)[6]);

            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_qr_tab)))
                strings.add(getResources().getStringArray(R.array.menu)[7]);

            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_battery_tab)))
                strings.add(getResources().getStringArray(R.array.menu)[8]);

            // Every label except the last is added with flag true. With three labels the calls get
            // true, true, false, and the last row's R.id.tv view is hidden.
            for (int i = 0; i < strings.size(); i++) {
                addViews(strings.get(i), i != strings.size() - 1);
            }
            // The first tab is selected at start. Passing false to setUi stops it from scrolling.
            // If no tab permission exists, get(0) throws IndexOutOfBoundsException, the catch
            // below logs it, and the grid stays without an adapter.
            setMenu(strings.get(0));
            setUi(strings.get(0), false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        (findViewById(R.id.tv_wabco)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This registration runs after init, so for customers it replaces the identical
                // listener set there. Non-customers get it only here.
                if (!clientValidation) {
                    toast("Not authorised to continue this action - Kindly contact support team");
                    return;
                }
                startActivity(new Intent(DashboardAct.this, ExclusiveHomeActivity.class));
            }
        });

        // An empty listener makes the update panel clickable, so it takes taps instead of letting
        // them reach the views behind it.
        cl_update_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Replaces the activity listener that init set on this button. It closes the "already
        // synced" popup that the iv_sync click shows.
        btn_new_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_new_popup.setVisibility(View.GONE);
            }
        });

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds this activity as DBHelper's callback target on every resume, so sync progress and
        // completion reach callOnProcessComplete, syncInsertCount and callNextOffset.
        dbHelper.onBindListener(this);
        generateTrackId();
        util_.clear(employeePreference, customerPreference);
        getLocation();

        // For any non-customer role, and for every role in the insurance app, carts, enquiries,
        // photos and all of customerPreference are wiped on each resume. Customers outside the
        // insurance app keep them, since their own customer_code is read from customerPreference.
        if (!employeePreference.getString("role", "").equals("Customer") || isInsuranceApp()) {
            dbHelper.deleteDetails("cart_details");
            dbHelper.deleteDetails("cart_details_my_tvs");
            dbHelper.deleteDetails("enquiry");
            dbHelper.deleteDetails("photos");
            SharedPreferences.Editor customerEditor = customerPreference.edit();
            customerEditor.clear();
            customerEditor.apply();
        }

        // The quote folder is removed on every resume, so quote files from earlier screens do not
        // persist once the dashboard is shown again.
        util_.deleteFolder(getResources().getString(R.string.quote_folder_name));

        // Sales, Service and ServiceRSA only hide the sync views. Every other role also hides them
        // and may start the daily back-order service below.
        switch (employeePreference.getString("role", "")) {
            case "Sales":
            case "Service":
            case "ServiceRSA":
                act_so_home_rl_first.setVisibility(View.GONE);
                iv_sync.setVisibility(View.GONE);
                break;

            default:
                act_so_home_rl_first.setVisibility(View.GONE);
                iv_sync.setVisibility(View.GONE);
                // LastUpdatedSync is written by GetStockDetailsOffline.onPostExecute. If it holds
                // an earlier date, or is missing and defaults to empty, the service starts. If it
                // holds today's date, it does not.
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
                SharedPreferences settings = getSharedPreferences("SyncPreference", MODE_PRIVATE);
                // Sync back orders once a day
                if (!date.equals(settings.getString("LastUpdatedSync", ""))) {
                    startService(new Intent(getApplicationContext(), GetBackOrdersCustomerNonMpos.class));
                }
                break;
        }
        // Delivery falls into the default branch above, so it may already have started the
        // back-order service. This block only hides the same two views again.
        if (employeePreference.getString("role", "").equals("Delivery")) {
            iv_sync.setVisibility(View.GONE);
            act_so_home_rl_first.setVisibility(View.GONE);
        }
        // The profile image prefers the employee photo and falls back to the customer's shop
        // photo. If both are empty, the layout's own image stays. Both loads show the default icon
        // while loading and on error.
        if (!employeePreference.getString("photo", "").equals("")) {
            Picasso.get()
                    .load(employeePreference.getString("photo", ""))
                    .placeholder(R.drawable.profile_icon_big)
                    .error(R.drawable.profile_icon_big)
                    .centerCrop(Gravity.CENTER)
                    .fit().into(civ_profile);
        } else if (!customerPreference.getString("shop_photo", "").equals("")) {
            Picasso.get()
                    .load(customerPreference.getString("shop_photo", ""))
                    .placeholder(R.drawable.profile_icon_big)
                    .error(R.drawable.profile_icon_big)
                    .centerCrop(Gravity.CENTER)
                    .fit()
                    .into(civ_profile);
        }

        // While the sync overlay is visible, the first-run sync panel stays hidden so the two
        // never overlap.
        if (cl_sync.getVisibility() == View.VISIBLE) {
            act_so_home_rl_first.setVisibility(View.GONE);
        }

    }

    /**
     * Handles the views
     */
    private void init(SharedPreferences preferences) {
        // Created here for the menu and permission checks. syncData later replaces it with a new
        // instance before each download.
        dbHelper = new DBHelper(this);
        arrayListSOStockDetailsModel = new ArrayList<>();
        arrayList = new ArrayList<>();

        tv_new_popup = findViewById(R.id.tv_new_popup);
        tv_yearly_percentage = findViewById(R.id.tv_yearly_percentage);
        tv_today_percentage = findViewById(R.id.tv_today_percentage);
        tv_monthy_percentage = findViewById(R.id.tv_monthy_percentage);
        cl_update_app = findViewById(R.id.cl_update_app);
        // The update, new-popup, first-run and sync panels all start hidden. onResume, onClick and
        // syncService decide later when each one appears.
        cl_update_app.setVisibility(View.GONE);

        cl_new_popup = findViewById(R.id.cl_new_popup);
        cl_new_popup.setVisibility(View.GONE);

        tv_sync = findViewById(R.id.tv_sync);
        act_so_home_rl_first = findViewById(R.id.act_so_home_rl_first);
        act_so_home_rl_first.setVisibility(View.GONE);
        // The activity's onClick handles these views by id. btn_new_done is registered here too,
        // but onCreate replaces its listener afterwards.
        act_so_home_rl_first.setOnClickListener(this);
        act_so_home_iv_sync_first = findViewById(R.id.act_so_home_iv_sync_first);
        act_so_home_iv_sync_first.setOnClickListener(this);
        cl_sync = findViewById(R.id.cl_sync);
        cl_sync.setVisibility(View.GONE);
        cl_sync.setOnClickListener(this);
        iv_sync_rotate = findViewById(R.id.iv_sync_rotate);
        btn_new_done = findViewById(R.id.btn_new_done);
        btn_new_done.setOnClickListener(this);
        btn_sync_done = findViewById(R.id.btn_sync_done);
        btn_sync_done.setVisibility(View.GONE);
        btn_sync_done.setOnClickListener(this);
        tv_sync_type = findViewById(R.id.tv_sync_type);
        tv_sync_type.setVisibility(View.GONE);
        tv_count = findViewById(R.id.tv_count);
        tv_count.setVisibility(View.GONE);

        bt_update = findViewById(R.id.bt_update);
        bt_update.setOnClickListener(this);

        tv_todays_orders_price = findViewById(R.id.tv_todays_orders_price);
        tv_todays_orders_count = findViewById(R.id.tv_todays_orders_count);
        tv_monthly_orders_price = findViewById(R.id.tv_monthly_orders_price);
        tv_monthly_orders_count = findViewById(R.id.tv_monthly_orders_count);
        tv_yearly_orders_price = findViewById(R.id.tv_yearly_orders_price);
        tv_yearly_orders_count = findViewById(R.id.tv_yearly_orders_count);

        cv_summary = findViewById(R.id.cv_summary);
        cv_tab_layout = findViewById(R.id.cv_tab_layout);
        iv_sync = (ImageView) findViewById(R.id.iv_sync);
        iv_sync.setOnClickListener(this);
        iv_notification = findViewById(R.id.iv_notification);
        iv_notification.setOnClickListener(this);

        civ_profile = (CircleImageView) findViewById(R.id.civ_profile);
        civ_profile.setOnClickListener(this);


        // Makes the scroll view's child fill the screen height, so short content still covers the
        // viewport.
        nsv = ((NestedScrollView) findViewById(R.id.nsv));
        nsv.setFillViewport(true);

        mPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tab_layout);
        // The tab layout follows the banner ViewPager. With autoRefresh true, its tabs are rebuilt
        // whenever GetTodayAndMonthlyOrder sets a new adapter.
        tabLayout.setupWithViewPager(mPager, true);
        cpb_todays_order = findViewById(R.id.cpb_todays_order);
        cpb_monthy_order = findViewById(R.id.cpb_monthy_order);
        cpb_yearly_order = findViewById(R.id.cpb_yearly_order);

        rv = (RecyclerView) findViewById(R.id.rv);
        // The grid scrolls as part of nsv rather than on its own. It is not focusable, so it does
        // not take focus when its adapter changes.
        rv.setNestedScrollingEnabled(false);
        rv.setFocusable(false);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        // Wrapping row layout for the dashboard items
        layoutManager.setFlexWrap(1);
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(5);
        layoutManager.setAlignItems(3);
        rv.setLayoutManager(layoutManager);

        h1 = findViewById(R.id.h1);
        cv_h1 = findViewById(R.id.cv_h1);

        // The header name depends on role: customer name from customerPreference, supplier name
        // from getSuppliererModel, or employee name for anyone else. An empty result hides the
        // label below.
        TextView tv_name = findViewById(R.id.lable_name);
        if (preferences.getString("role", "").equals("Customer"))
            setText(tv_name, toTitleCase(customerPreference.getString("customer_name", "")));
        else if (preferences.getString("role", "").equalsIgnoreCase("supplier"))
            setText(tv_name, toTitleCase(getSuppliererModel().getName()));
        else
            setText(tv_name, toTitleCase(preferences.getString("employee_name", "")));
        ((TextView) findViewById(R.id.role)).setText(toTitleCase(preferences.getString("role", "")));

        if (tv_name.getText().toString().isEmpty())
            tv_name.setVisibility(View.GONE);

        iv_logo = findViewById(R.id.iv_logo);

        // Passing true shares this set's DecelerateInterpolator with every child animation,
        // including the rotations that syncService adds later.
        animSet = new AnimationSet(true);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setFillAfter(true);
        animSet.setFillEnabled(true);

        // Pivots at 0.5 of the view's own size rotate it about its centre. One turn takes 1000 ms,
        // and it repeats indefinitely.
        animRotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // One full turn every 1000 ms, repeated until callOnProcessComplete cancels the animation.
        animRotate.setDuration(1000);
        animRotate.setFillAfter(true);
        animRotate.setRepeatCount(Animation.INFINITE);
        animSet.addAnimation(animRotate);

        // Pulling down calls refresh, which reloads totals and banners when a connection exists.
        swipe = findViewById(R.id.swipe);
        swipe.setColorSchemeResources(R.color.orangeText);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Only customers see the exclusive group and get its listener here. onCreate registers the
        // same behaviour again for every role.
        if (preferences.getString("role", "").equals("Customer")) {
            findViewById(R.id.cg_exclusive).setVisibility(View.VISIBLE);

            (findViewById(R.id.tv_wabco)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clientValidation) {
                        toast("Not authorised to continue this action - Kindly contact support team");
                        return;
                    }
                    startActivity(new Intent(DashboardAct.this, ExclusiveHomeActivity.class));
                }
            });
        }

    }

    /**
     * Customers whose customer_type is GO (any case) get GetGOTotalPurchase. Everyone else gets
     * GetTodayAndMonthlyOrder, which also loads banners. Without a connection, no task starts and
     * a snackbar asks for internet.
     */
    private void refresh(){
        if (checkConnection()) {
            if (employeePreference.getString("customer_type", "").equalsIgnoreCase("GO"))
                new GetGOTotalPurchase().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new GetTodayAndMonthlyOrder().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            snack("Please connect to internet");
        }
        swipe.setRefreshing(false);
    }

    /**
     * Adds four fixed rows tagged Orders, Payments, Loyalty and Coupon at positions 0 to 3. Unlike
     * the other overload, it binds no click listener.
     */
    private void addViews() {
        addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_dashboard_menu,null);
        tv1 = addView.findViewById(R.id.tv);
        tv_orders = addView.findViewById(R.id.tv1);
        tv_orders.setText("Orders");
        v_orders = addView.findViewById(R.id.v);
        addView.setTag("Orders");
        cv_h1.addView(addView,0);

        addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_dashboard_menu,null);
        tv2 = addView.findViewById(R.id.tv);
        tv_payments = addView.findViewById(R.id.tv1);
        tv_payments.setText("Payments");
        v_payments = addView.findViewById(R.id.v);
        addView.setTag("Payments");
        cv_h1.addView(addView,1);

        addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_dashboard_menu,null);
        tv3 = addView.findViewById(R.id.tv);
        tv_loyalty = addView.findViewById(R.id.tv1);
        tv_loyalty.setText("Loyalty");
        v_loyalty = addView.findViewById(R.id.v);
        addView.setTag("Loyalty");
        cv_h1.addView(addView,2);

        addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_dashboard_menu,null);
        tv4 = addView.findViewById(R.id.tv);
        tv_coupon = addView.findViewById(R.id.tv1);
        tv_coupon.setText("Coupon");
        v_coupon = addView.findViewById(R.id.v);
        addView.setTag("Coupon");
        cv_h1.addView(addView,3);
    }

    /**
     * Adds one tab row per label. Its tag is the label, so setUi can find the row by comparing
     * tags.
     */
    private void addViews(String title,boolean flag){
        addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_dashboard_menu,null);
        tv = addView.findViewById(R.id.tv);
        tv.setTag(title);
        // The label views get an id equal to the row's future position, e.g. 2 for the third row,
        // because getChildCount is read before the row is added.
        tv.setId(cv_h1.getChildCount());
        if(!flag){
            tv.setVisibility(View.GONE);
        }
        tv_1 = addView.findViewById(R.id.tv1);
        tv_1.setText(title);
        tv_1.setTag(title);
        tv_1.setId(cv_h1.getChildCount());
        v = addView.findViewById(R.id.v);
        v.setTag(title);
        v.setVisibility(View.GONE);
        // The indicator's title tag from the line above is replaced by the row position, so only
        // the row and its two text views keep the title as tag.
        v.setTag(cv_h1.getChildCount());
        addView.setTag(title);
        cv_h1.addView(addView, cv_h1.getChildCount());
        // The clicked view here is tv_1, whose tag is the title. The click reruns setMenu and
        // setUi, and true makes setUi scroll to the grid.
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String data=v.getTag().toString();
                    setMenu(data);
                    setUi(data,true);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Compares the tapped label with entries of R.array.menu and builds that tab's action list
     * from permissions. Each branch installs a new RecyclerViewOrdersAdapter with a type string
     * and runs the layout animation. A label that matches no branch leaves the current grid.
     */
    private void setMenu(String data) {
        if (data.equals(getResources().getStringArray(R.array.menu)[0]) || data.equals(getResources().getStringArray(R.array.menu)[9])) {
            ArrayList<String> permissionList = new ArrayList<>();
            // 0 tells onDashboardMenuClicked that History refers to completed orders.
            menuFlag = 0;
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_new_order))) {
                permissionList.add(getResources().getStringArray(R.array.orders_dist)[0]);
            }
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_order_history))) {
                permissionList.add(getResources().getStringArray(R.array.orders_dist)[1]);
            }
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_claims))) {
                permissionList.add(getResources().getStringArray(R.array.orders_dist)[2]);
            }
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_stock))) {
                permissionList.add(getResources().getStringArray(R.array.orders_dist)[4]);
            }
            recyclerViewAdapter = new RecyclerViewOrdersAdapter(permissionList, this, "Orders");
            rv.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.notifyDataSetChanged();
            util_.runLayoutAnimation(rv);
        } else if (data.equals(getResources().getStringArray(R.array.menu)[1]) || data.equals(getResources().getStringArray(R.array.menu)[2])) {
            ArrayList<String> permissionList = new ArrayList<>();
            menuFlag = 1;
            // Customers outside the insurance app get payments entry 1 and other roles get entry
            // 0. The insurance app gets neither receipt entry nor the history entry below.
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_new_receipt)) && !isInsuranceApp() && employeePreference.getString("role", "").equals("Customer")) {
                permissionList.add(getResources().getStringArray(R.array.payments)[1]);
            } else if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_new_receipt)) && !isInsuranceApp()) {
                permissionList.add(getResources().getStringArray(R.array.payments)[0]);
            }
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_receipt_history)) && !isInsuranceApp()) {
                permissionList.add(getResources().getStringArray(R.array.payments)[2]);
            }
			
            recyclerViewAdapter = new RecyclerViewOrdersAdapter(permissionList, this, "Reciepts");
            rv.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.notifyDataSetChanged();
            util_.runLayoutAnimation(rv);

        } else if (data.equals(getResources().getStringArray(R.array.menu)[3])) {
            // The loyalty tab lists both entries without any permission check, and menuFlag keeps
            // its previous value.
            ArrayList<String> permissionList = new ArrayList<>();

            permissionList.add(getResources().getStringArray(R.array.loyalty)[0]);
            permissionList.add(getResources().getStringArray(R.array.loyalty)[1]);
            recyclerViewAdapter = new RecyclerViewOrdersAdapter(permissionList, this, "Loyalty");
            rv.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.notifyDataSetChanged();
            util_.runLayoutAnimation(rv);

        } else if (data.equals(getResources().getStringArray(R.array.menu)[4])) {
            ArrayList<String> permissionList = new ArrayList<>();

            if(dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_new_plan))) {
                permissionList.add(getResources().getStringArray(R.array.beat)[0]);
            }
            if(dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_view_plan))) {
                permissionList.add(getResources().getStringArray(R.array.beat)[1]);
            }
            if(dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_beat_visit))) {
                permissionList.add(getResources().getStringArray(R.array.beat)[2]);
            }

            // The beat tab reuses the "Loyalty" adapter type, as the delivery tab does below. Only
            // the battery and enquiry tabs pass their own label as the type.
            recyclerViewAdapter = new RecyclerViewOrdersAdapter(permissionList, this, "Loyalty");
            rv.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.notifyDataSetChanged();
            util_.runLayoutAnimation(rv);

        } else if (data.equals(getResources().getStringArray(R.array.menu)[5])) {

            ArrayList<String> permissionList = new ArrayList<>();
            // 3 sends History to the coupon list for non-customers and to payment transactions for
            // customers. The second coupon entry is added without any permission check.
            menuFlag = 3;
            if(dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_new_plan))) {
                permissionList.add(getResources().getStringArray(R.array.coupon)[0]);
            }
            permissionList.add(getResources().getStringArray(R.array.coupon)[1]);

            recyclerViewAdapter = new RecyclerViewOrdersAdapter(permissionList, this, "Coupon");
            rv.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.notifyDataSetChanged();
            util_.runLayoutAnimation(rv);

        } else if (data.equals(getResources().getStringArray(R.array.menu)[6])) {
            ArrayList<String> permissionList = new ArrayList<>();

            if(dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.app_customer_delivery))) {
                permissionList.add(getResources().getStringArray(R.array.delivery)[0]);
            }
            if(dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.app_branch_delivery))) {
                permissionList.add(getResources().getStringArray(R.array.delivery)[1]);
            }


            recyclerViewAdapter = new RecyclerViewOrdersAdapter(permissionList, this, "Loyalty");
            rv.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.notifyDataSetChanged();
            util_.runLayoutAnimation(rv);

        } else if (data.equals(getResources().getStringArray(R.array.menu)[7])) {
            ArrayList<String> permissionList = new ArrayList<>();


            if(dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.inward_qr_scan))) {
                permissionList.add(getResources().getStringArray(R.array.qr)[0]);
            }
            if(dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.outward_qr_scan))) {
                permissionList.add(getResources().getStringArray(R.array.qr)[1]);
            }
            if(dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.supplier_batch_qr_scan))) {
                permissionList.add(getResources().getStringArray(R.array.qr)[2]);
            }
            if(dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.qr_coupon_redemption))) {
                permissionList.add(getResources().getStringArray(R.array.qr)[3]);
            }
            if(dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.qr_scan))) {
                permissionList.add(getResources().getStringArray(R.array.qr)[4]);
            }
            if(dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.customer_return_qr_scan))) {
                permissionList.add(getResources().getStringArray(R.array.qr)[5]);
            }

            recyclerViewAdapter = new RecyclerViewOrdersAdapter(permissionList, this, "Qr");
            rv.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.notifyDataSetChanged();
            util_.runLayoutAnimation(rv);

        } else if (data.equals(getResources().getStringArray(R.array.menu)[8])) {
            ArrayList<String> permissionList = new ArrayList<>();

            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_battery_new_sale))) {
                permissionList.add(getResources().getStringArray(R.array.battery)[0]);
            }
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_battery_stock))) {
                permissionList.add(getResources().getStringArray(R.array.battery)[1]);
            }
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_battery_sold_items))) {
                permissionList.add(getResources().getStringArray(R.array.battery)[2]);
            }
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_battery_new_claim))) {
                permissionList.add(getResources().getStringArray(R.array.battery)[3]);
            }
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_battery_test_bench))) {
                permissionList.add(getResources().getStringArray(R.array.battery)[4]);
            }
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_battery_tvs_inspection))) {
                permissionList.add(getResources().getStringArray(R.array.battery)[5]);
            }
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_battery_claim_history))) {
                permissionList.add(getResources().getStringArray(R.array.battery)[6]);
            }
            // The battery label itself is the adapter type. Taps on these entries come back with
            // localized labels matched in the default branch of onDashboardMenuClicked.
            recyclerViewAdapter = new RecyclerViewOrdersAdapter(permissionList, this, data);
            rv.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.notifyDataSetChanged();
            util_.runLayoutAnimation(rv);

        } else if (isInsuranceApp() && data.equals(getResources().getStringArray(R.array.menu)[10])) {
            // Reached only in the insurance app, mirroring the condition under which onCreate
            // added the enquiry label.
            ArrayList<String> permissionList = new ArrayList<>();

            if (isInsuranceApp() && dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_enquiry))) {
                permissionList.add(getResources().getStringArray(R.array.enquiry_list)[0]);
            }
            if (isInsuranceApp() && dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_enquiry_status))) {
                permissionList.add(getResources().getStringArray(R.array.enquiry_list)[1]);
            }


            recyclerViewAdapter = new RecyclerViewOrdersAdapter(permissionList, this, data);
            rv.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.notifyDataSetChanged();
            util_.runLayoutAnimation(rv);
        }
    }

	
	/**
	 * Returns the display_name column of the cursor's first row and closes the cursor. The caller
	 * must supply a non-empty cursor that has that column.
	 */
	private String addCursor(Cursor cursor) {
        String superId = "";
        cursor.moveToFirst();
        superId = cursor.getString(cursor.getColumnIndex("display_name"));
        cursor.close();
        return superId;
    }	

    // Highlights the menu row whose tag matches and dims the others
    private void setUi(String tag,boolean flag){
        // The row layout must keep its title TextView as child 0 and its indicator as child 1. The
        // cast and the visibility toggles below depend on that order.
        for(int i=0; i<cv_h1.getChildCount(); i++){
            ConstraintLayout cl = (ConstraintLayout) cv_h1.getChildAt(i);

            if(tag.equals(cl.getTag().toString())){
                TextView tv = (TextView) cl.getChildAt(0);
                // Color.parseColor reads eight hex digits as AARRGGBB, so the unselected colour is
                // the same shade with alpha 0x50, about 31% opacity.
                tv.setTextColor(Color.parseColor("#313355"));
                cl.getChildAt(1).setVisibility(View.VISIBLE);
                // Only user taps pass true, so the first selection made in onCreate does not
                // scroll the screen.
                if(flag){
                    scrollDown(nsv);
                }
            }else{
                TextView tv = (TextView) cl.getChildAt(0);
                tv.setTextColor(Color.parseColor("#50313355"));
                cl.getChildAt(1).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id for the listeners registered with this activity in
        // init.
        switch (view.getId()) {
            case R.id.civ_profile:
                // GO customers open GoProfileActivity. Everyone else opens ProfileAct, using a
                // shared-element transition on the profile image on Lollipop and later.
                if(employeePreference.getString("customer_type","").equalsIgnoreCase("GO")){
                    startActivity(new Intent(this, GoProfileActivity.class));
                }else{
                    Intent intent = new Intent(this, ProfileAct.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this,
                                Pair.create(civ_profile,getResources().getString(R.string.profile)));
                        startActivity(intent, options.toBundle());
                    }else{
                        startActivity(intent);
                    }
                }
                // The push-left transition is applied after either profile launch.
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;

            case R.id.btn_sync_done:
                // Closes the sync overlay after "DATA SYNCHRONIZED" and shows the sync icon again.
                cl_sync.setVisibility(View.GONE);
                iv_sync.setVisibility(View.VISIBLE);
                break;

            case R.id.bt_update:

                // Opens this package's store page through an ACTION_VIEW intent with the market
                // scheme.
                final String appPackageName = getApplicationContext().getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                break;

            case R.id.act_so_home_iv_sync_first:
                // A tap on the first-run panel always syncs, because syncData(1) skips the
                // syncedDate check.
                syncData(1);
                break;

            case R.id.iv_sync:
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String date = df.format(new Date());

                SharedPreferences prefs = getSharedPreferences("SyncPreference", Context.MODE_PRIVATE);
                // A missing LastUpdatedSync defaults to today's date. A device that has never
                // synced therefore sees the "already synced" popup instead of starting a download.
                String lastUpdatedDate = prefs.getString("LastUpdatedSync", date);
                // Example: if the last sync was today, the popup shows; if it was an earlier day,
                // syncData(1) starts a full download.
                if(date.equals(lastUpdatedDate)){
                    cl_new_popup.setVisibility(View.VISIBLE);
                }else{
                    syncData(1);
                }
                break;


        }

    }

    /**
     * count 0 syncs only when syncedDate differs from today. Any other value always syncs. The
     * shown callers pass 1.
     */
    private void syncData(int count) {
        Calendar calendar_ = Calendar.getInstance();
        // The counters restart at zero, so the progress text counts only this sync's rows.
        customerCount=0;
        productCount=0;
        dbHelper = new DBHelper(this);
        // Stored in the field because syncService and every stock insert read this same date.
        currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar_.getTime());
        if(count==0) {
            String dv = getSharedPrefs(this, "syncedDate", "");
            if(!dv.equals(currentDateTimeString)) {
                syncService();
            }
        }else{
            syncService();
        }
    }


    /**
     * Clears the cart, shows the spinning overlay and starts the chain at GetBackOrders. Customers
     * and other roles take the same steps here. They split in GetBackOrders.onPostExecute, where
     * only non-customers download customers first.
     */
    private void syncService() {
        if (checkConnection()) {
            dbHelper.deleteDetails("cart_details");
            if (employeePreference.getString("role", "").equals("Customer")) {
                animRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animRotate.setDuration(1000);
                animRotate.setFillAfter(true);
                animRotate.setRepeatCount(Animation.INFINITE);
                animSet.addAnimation(animRotate);

                // syncedDate is saved before the download runs, so syncData(0) treats today as
                // synced even if the chain later fails.
                setSharedPrefs(this, "syncedDate", currentDateTimeString);
                act_so_home_rl_first.setVisibility(View.GONE);
                cl_sync.setVisibility(View.VISIBLE);
                iv_sync_rotate.setAnimation(animSet);

                tv_sync_type.setVisibility(View.GONE);
                tv_count.setVisibility(View.GONE);
                btn_sync_done.setVisibility(View.GONE);

                // Back orders are removed before the download so GetBackOrders inserts a fresh
                // set.
                dbHelper.deleteDetails("back_order_part_details");
                new GetBackOrders().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } else {
                animRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animRotate.setDuration(1000);
                animRotate.setFillAfter(true);
                animRotate.setRepeatCount(Animation.INFINITE);
                animSet.addAnimation(animRotate);

                setSharedPrefs(this, "syncedDate", currentDateTimeString);
                act_so_home_rl_first.setVisibility(View.GONE);
                cl_sync.setVisibility(View.VISIBLE);
                iv_sync_rotate.setAnimation(animSet);

                tv_sync_type.setVisibility(View.GONE);
                tv_count.setVisibility(View.GONE);
                btn_sync_done.setVisibility(View.GONE);

                dbHelper.deleteDetails("back_order_part_details");
                new GetBackOrders().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            snack("Please connect to internet");
        }
    }

    @Override
    public void callOnProcessComplete() {
        // The UI changes are posted with runOnUiThread because DBHelper may call this from a
        // worker thread. The button then lets the user close the overlay.
        animRotate.cancel();
        runOnUiThread(() -> {
            tv_sync.setText("DATA SYNCHRONIZED");
            btn_sync_done.setVisibility(View.VISIBLE);
            btn_sync_done.setText("OK");
        });
    }

    @Override
    public void syncInsertCount(int no, String name, final long offset) {
        runOnUiThread(() -> {
            tv_sync_type.setVisibility(View.VISIBLE);
            tv_count.setVisibility(View.VISIBLE);
            String count_text;
            // Customers see part progress only. Other roles see customer progress, then part
            // progress, chosen by the name DBHelper passes.
            if (employeePreference.getString("role", "").equals("Customer")) {

                // Number of part pages depends on the customer group
                int total_page = 7;
                // The totals match the number of parts GetStockDetailsOffline requests per group.
                // E.g. a PSM-Club customer on part 2 sees "Parts 2/5", and a Distribution customer
                // on part 3 sees "Parts 3/3".
                switch (customerPreference.getString("customer_group_type", "")) {
                    case "CarCrew Distribution":
                    case "Distribution":
                        total_page = 3;
                        break;
                    case "PSM-Club":
                        total_page = 5;
                        break;
                }

                // The pattern is no + " out of " + productCount + name. With no 1200, productCount
                // 5000 and name " parts", it reads "1200 out of 5000 parts".
                count_text = no + " out of " + productCount + name;
                tv_sync_type.setText("Parts " + offset + "/" + total_page);
            } else {
                // The name includes a leading space, because it is appended straight after the
                // count.
                if (name.equals(" customers")) {
                    // When no equals 6, both numbers show customerCount. Otherwise no is shown
                    // against customerCount. The denominator 4 matches the four customer parts.
                    if (no == 6) {
                        count_text = customerCount + " out of " + customerCount + name;
                        tv_sync_type.setText("Customers " + offset + "/4");
                    } else {
                        count_text = no + " out of " + customerCount + name;
                        tv_sync_type.setText("Customers " + offset + "/4");
                    }
                } else {
                    count_text = no + " out of " + productCount + name;
                    tv_sync_type.setText("Parts " + offset + "/7");
                }
            }
            tv_count.setText(count_text);
        });
    }

    @Override
    public void callNextOffset(long offset) {
        // The offset argument is not used. Paging is driven by page_call against total_page, which
        // GetMPOSStockDetailsOffline sets from the server's total_count.
        page_call++;
        if (page_call <= total_page) {
            new GetMPOSStockDetailsOffline().execute();
        }
    }

    @Override
    public void getResponseCode(int code) {
        // Called by each JsonServiceHandlerPost created with this activity. The value is
        // overwritten by later requests, so readers see the code of the latest call.
        mResponseCode = code;
    }

    @Override
    public void onDashboardMenuClicked(String clickTag, String product_group) {
        // Every grid action passes through this check. An unvalidated client gets only the toast
        // in the else branch.
        if (clientValidation) {


            Intent intent = null;

            // Cases match the labels shown by RecyclerViewOrdersAdapter. A case left null, as with
            // bottom-sheet actions, starts nothing below.
            switch (clickTag) {
                case "Scan QR Sticker":
                    intent = new Intent(this, QRScanEPortalActivity.class);
                    break;
                case "Pay":
                    intent = new Intent(this, NewPaymentForServiceDistributionActivity.class);
                    intent.putExtra("from", "pay");
                    break;
                case "Stock":
                    if (product_group.equals(getResources().getString(R.string.battery))) {
                        intent = new Intent(this, NewBatteryStockListActivity.class);
                    } else {
                        intent = new Intent(this, NewCustomerOrderActivity.class);
                        intent.putExtra("from", "Stock");
                        intent.putExtra("from_extra", "");
                    }
                    break;
                case "New Order":
                    if (employeePreference.getString("role", "").equals("Customer")) {
                        // In the insurance app, a customer gets a bottom sheet instead of an
                        // activity, so intent stays null.
                        if (isInsuranceApp()) {
                            dashboardManager.showBottomSheetDialog("new");
                        } else {
                            intent = new Intent(this, NewOrderBrandsActivity.class);
                            intent.putExtra("from", "new");
                            intent.putExtra("from_extra", "");
                        }
                    } else {
                        intent = new Intent(this, MobileNumSearchActivity.class);
                        intent.putExtra("from", "new");
                    }
                    break;
                case "New Receipt":
                    intent = new Intent(this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "New Receipt");
                    break;
                case "Transaction":
                    intent = new Intent(this, CompletedOrdersDateActivity.class);
                    intent.putExtra("from", "CompletedOrders");
                    break;
                case "History":
                    // Customers are matched with contains, and other roles by menuFlag. E.g. after
                    // the Coupon tab sets menuFlag 3, a non-customer opens CouponListActivty and a
                    // customer opens ActPaymentTransaction.
                    if (employeePreference.getString("role", "").contains("Customer")) {
                        if (menuFlag == 0) {
                            intent = new Intent(this, CompletedOrdersDateActivity.class);
                            intent.putExtra("from", "CompletedOrders");
                        } else {
                            intent = new Intent(this, ActPaymentTransaction.class);
                            intent.putExtra("from", "CompletedReceipts");
                        }
                    } else if (menuFlag == 0) {
                        intent = new Intent(this, CompletedOrdersDateActivity.class);
                        intent.putExtra("from", "CompletedOrders");
                    } else if (menuFlag == 1) {
                        intent = new Intent(this, CompletedOrdersDateActivity.class);
                        intent.putExtra("from", "CompletedReceipts");
                    } else {
                        intent = new Intent(this, CouponListActivty.class);
                        intent.putExtra("from", "Coupons");

                    }
                    break;
                case "Inward":
                    intent = new Intent(this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "Inward");
                    break;
                case "Outward":
                    intent = new Intent(this, InwardScanActivity.class);
                    intent.putExtra("from", "Outward");
                    break;
                case "Branch Delivery":
                    intent = new Intent(this, NewDespatchInvoiceBranchActivty.class);
                    intent.putExtra("from", "coupon_redemption_branch");
                    break;
                case "Visit":
                    intent = new Intent(this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "Visit");
                    break;
                case "New Plan":
                    intent = new Intent(this, NewSalesCreatePlanActivity.class);
                    break;
                case "View Plan":
                    intent = new Intent(this, BPViewPlanDateActivity.class);
                    break;
                case "Claims":
                    intent = new Intent(this, ClaimsAct.class);
                    // Pickers and other roles open the same claims screen with different "from"
                    // extras.
                    if (employeePreference.getString("role", "").equalsIgnoreCase("Picker")) {
                        intent.putExtra("from", "picker_claims");
                    } else {
                        intent.putExtra("from", "manage_claims");
                    }
                    break;
                case "New Enquiry":
                    if (employeePreference.getString("role", "").equals("Customer")) {
                        if (isInsuranceApp()) {
                            dashboardManager.showBottomSheetDialog(getResources().getString(R.string.enquiry_form));
                        } else {
                            intent = new Intent(this, NewMyTvsRequestQuoteFormActivity.class);
                            intent.putExtra("from", getResources().getString(R.string.enquiry_form));
                        }
                    } else {
                        intent = new Intent(this, MobileNumSearchActivity.class);
                        intent.putExtra("from", getResources().getString(R.string.enquiry_form));
                    }

                    break;
                case "Status":
                    if (employeePreference.getString("role", "").equals("Customer")) {
                        if (isInsuranceApp()) {
                            dashboardManager.showBottomSheetDialog("Status");
                        } else {
                            intent = new Intent(this, NewMyTvsQuoteListingActivity.class);
                            intent.putExtra("from", getResources().getString(R.string.enquiry_list));
                        }
                    } else {
                        intent = new Intent(this, MobileNumSearchActivity.class);
                        intent.putExtra("from", getResources().getString(R.string.enquiry_list));
                    }
                    break;
                case "Collection":
                    intent = new Intent(this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "coupon_collection");
                    break;
                case "Coupon Redemption":
                    intent = new Intent(this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "coupon_redemption_customer");
                    break;
                // Customer Delivery sends the same "from" value as Coupon Redemption, so the
                // search screen treats the two the same way.
                case "Customer Delivery":
                    intent = new Intent(this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "coupon_redemption_customer");
                    break;
                case "QR Coupon Redemption":
                    intent = new Intent(this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "coupon_redemption");
                    break;
                case "Inward QR Scan":
                    intent = new Intent(this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "Inward");
                    break;
                case "Outward QR Scan":
                    intent = new Intent(this, InwardScanActivity.class);
                    intent.putExtra("from", "Outward");
                    break;
                case "Return QR Scan":
                    intent = new Intent(this, ReturnActivity.class);
                    break;
                case "Batch QR Scan":
                    intent = new Intent(this, InwardScanActivity.class);
                    intent.putExtra("from", "SupplierOutward");
                    break;
                // An unmatched label that is not one of the battery strings leaves intent null, so
                // the tap does nothing.
                default:
                    // Battery menu entries are matched against their localized labels
                    if (getResources().getString(R.string.new_sale).equals(clickTag)) {
                        intent = new Intent(this, NewBatteryMobileNumberSearch.class);
                        intent.putExtra("from", getResources().getString(R.string.newsaleBattery));
                    } else if (getResources().getString(R.string.sold_items).equals(clickTag)) {
                        intent = new Intent(this, NewBatterySoldItemsListActivity.class);
                        intent.putExtra("from", getResources().getString(R.string.sold_items));
                        intent.putExtra("fromName", getResources().getString(R.string.sold_items));
                    } else if (getResources().getString(R.string.new_claim_).equals(clickTag)) {
                        intent = new Intent(this, NewBatteryQRActivity.class);
                        intent.putExtra("from", getResources().getString(R.string.new_claim_));
                        intent.putExtra("fromName", getResources().getString(R.string.new_claim_));
                    } else if (getResources().getString(R.string.test_bench).equals(clickTag)) {
                        intent = new Intent(this, NewBatteryBenchTestListActivity.class);
                        intent.putExtra("from", getResources().getString(R.string.test_bench));
                        intent.putExtra("fromName", getResources().getString(R.string.tvs_test_bench));
                    } else if (getResources().getString(R.string.tvs_inspection).equals(clickTag)) {
                        intent = new Intent(this, NewBatteryBenchTestListActivity.class);
                        intent.putExtra("from", getResources().getString(R.string.tvs_inspection));
                        intent.putExtra("fromName", getResources().getString(R.string.tvs_inspection));
                    } else if (getResources().getString(R.string.claim_history).equals(clickTag)) {
                        intent = new Intent(this, NewBatterySoldItemsListActivity.class);
                        intent.putExtra("from", getResources().getString(R.string.claim_history));
                        intent.putExtra("fromName", getResources().getString(R.string.claim_history));
                    }
                    break;
            }
            // The push-left transition runs only when an activity was actually started.
            if (intent != null) {
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        } else {
            toast("Not authorised to continue this action - Kindly contact support team");
        }
    }

    @Override
    public void onDashboardBannerClicked(DashboardOffersModel dashboardOffersModel) {
        // Banners follow the same validation rule as menu items and also need the new-order
        // permission. Without it a tap does nothing.
        if (clientValidation) {
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_new_order))) {
                // Type "1" offers come from the transaction response. A non-empty URL opens
                // OfferWebView. Otherwise the listed parts open a search, except for the
                // "testtemplate" banner, which never opens anything.
                if (dashboardOffersModel.getOfferType().equals("1")) {
                    if (!dashboardOffersModel.getUrl().equals("")) {
                        Intent intent = new Intent(this, OfferWebView.class);
                        intent.putExtra("url", dashboardOffersModel.getUrl());
                        startActivity(intent);
                    } else {
                        if (dashboardOffersModel.getPartNum().size() > 0 && !dashboardOffersModel.getFileName().equals("testtemplate")) {
                            Intent intent = new Intent(this, NewCustomerSearchResultOrderActivity.class);
                            intent.putExtra("from", "offers");
                            intent.putExtra("from_extra", "");
                            intent.putExtra("model", dashboardOffersModel);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        }
                    }
                } else if (dashboardOffersModel.getOfferType().equals("2")) {
                    // Type "2" offers come from the scheme list. A non-empty main image opens a
                    // full-screen dialog, and tapping it opens the same parts search as type "1".
                    if (!dashboardOffersModel.getFileName().equals("")) {
                        CustomBannerDialog dialog = new CustomBannerDialog(this, R.style.full_screen_dialog, dashboardOffersModel, new CustomBannerDialog.OnClickInterface() {
                            @Override
                            public void onBannerClicked() {
                                Intent intent = new Intent(DashboardAct.this, NewCustomerSearchResultOrderActivity.class);
                                intent.putExtra("from", "offers");
                                intent.putExtra("from_extra", "");
                                intent.putExtra("model", dashboardOffersModel);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                            }
                        }, Util.getImageLoader(this));

                        // Back can close the dialog, but a touch outside it cannot.
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        player = MediaPlayer.create(DashboardAct.this, R.raw.insight);
                        // 1 - log(8)/log(10) = 1 - 0.903 ≈ 0.097, so both channels play at about a
                        // tenth of full volume.
                        final float volume = (float) (1 - (Math.log(100 - 92) / Math.log(10)));
                        player.setVolume(volume, volume);
                        player.start();

                        // Play only a short sound clip
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The Handler posts to the main looper, and the clip is stopped
                                // after 500 ms.
                                player.stop();
                            }
                        }, 500);
                    }
                }
            }
        } else {
            toast("Not authorised to continue this action - Kindly contact support team");
        }

    }

    /**
     * Shows the update panel when the versionCode that GetTodayAndMonthlyOrder cached is higher
     * than the installed one. E.g. cached 42 and installed 40 shows it. A missing value is cached
     * as 0 and never shows it.
     */
    private void checkForAppUpdate(SharedPreferences pref) {
        try {
            PackageInfo packageInfo = null;
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null && pref.getInt("versionCode", 0) > packageInfo.versionCode) {
                cl_update_app.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // REQUEST_ACCESS_LOCATION is the request code used when location permission is requested.
        // Other request codes are ignored here.
        if (requestCode == REQUEST_ACCESS_LOCATION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // If neither fine nor coarse location is granted, it returns before requesting
                // updates.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // A minimum time and distance of 0 asks for GPS updates as often as the provider
                // delivers them, sent to this activity as listener.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            } else {
                // A denial sends the user to this app's settings page.
                toast("Kindly allow required permissions for better experience");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                // finishAffinity closes this task's activities, so the user must restart after
                // granting the permission.
                finishAffinity();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish plus the push-right transition mirrors the push-left animation used when screens
        // open from here.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Second step of client validation. It asks the WPO service for the company that belongs to
     * the area id found by ClientDetailsSOAPAsyncTask. A success saves company_id and sets
     * clientValidation true, and today's result is cached.
     */
    public class ClientDetailsAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * The area id from the SOAP lookup, sent as data_arrear_id. It is empty when that lookup
         * found no unblocked row or failed.
         */
        private String code = "";

        public ClientDetailsAsyncTask(String code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading dialog on the main thread. onPostExecute dismisses it whatever the
            // result.
            progressShow(false, getResources().getString(com.pellezo.power.R.string.loading_), DashboardAct.this);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // A blank code returns false without any request, so a customer without an
                // unblocked account row ends up unvalidated.
                if (!code.trim().isEmpty()) {

                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("data_arrear_id", code);
                    String finalURL = Util.DOMAIN_WPO + "get/company-id";

                    JsonServiceHandlerPost serviceHandlerObject = new JsonServiceHandlerPost(finalURL, hashMap, DashboardAct.this);
                    JSONObject jsonObjectResult = serviceHandlerObject.ServiceDataMultipart(false, "wpo");

                    // Success alone is not enough. A response without a company object also
                    // returns false, and company_id is left as it was.
                    if (jsonObjectResult.optBoolean("success")) {
                        SharedPreferences.Editor sharedPreferencesEditor = employeePreference.edit();
                        if (jsonObjectResult.optJSONObject("company") != null) {
                            // Overwrites the company_id that onCreate copied from
                            // company_id_primary.
                            sharedPreferencesEditor.putString("company_id", jsonObjectResult.optJSONObject("company").optString("id"));
                            sharedPreferencesEditor.apply();
                        } else {
                            return false;
                        }
                        return true;
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean response) {
            super.onPostExecute(response);
            dismissProgress();
            // Runs on the main thread, so the flag changes where the click handlers read it.
            clientValidation = response;

            if (!clientValidation) {
                // not valid
                toast("Not authorised to continue this action - Kindly contact support team");
            } else {
                // valid
                String todays_date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
                // Only a successful check is cached with today's date and true. The onCreate date
                // check then skips the lookup until the next day. A failure writes nothing.
                SharedPreferences sharedPreferences = getSharedPreferences("SyncPreference", MODE_PRIVATE);
                DropdownModel temp_model = new DropdownModel();
                temp_model.setValue(todays_date);
                temp_model.setChecked(response);
                String temp_string = new Gson().toJson(temp_model);
                SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                sharedPreferencesEditor.putString("client_validation", temp_string);
                sharedPreferencesEditor.apply();

            }
        }
    }

    /**
     * First step of client validation. It looks up the customer's account rows over SOAP, stores
     * the area id and warehouse of an unblocked row in customerPreference, and then starts
     * ClientDetailsAsyncTask.
     */
    public class ClientDetailsSOAPAsyncTask extends AsyncTask<Void, Void, String> {

        private String code = "";
        private String code_ = "";

        /**
         * code is the customer code sent as ACCOUNTNUM, and code_ is the stored company area id
         * sent as DATAAREAID.
         */
        public ClientDetailsSOAPAsyncTask(String code, String code_) {
            this.code = code;
            this.code_ = code_;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, getResources().getString(com.pellezo.power.R.string.loading_), DashboardAct.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("ACCOUNTNUM", code);
                hashMap.put("DATAAREAID", code_);
                String URL = util_.URL_TVS;
                String namespace = "http://tempuri.org/";
                String methodName = "GetNewCustMasterDetails_Search_KI";
                String soapAction = "http://tempuri.org/GetNewCustMasterDetails_Search_KI";
                SoapObject soapObjectResult = null;
                JsonServiceHandlerPost jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, hashMap, DashboardAct.this, namespace, methodName, soapAction);
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                // The rows are in the first property of the result. A null result throws here,
                // which the catch turns into an empty return.
                soapObjectResult = (SoapObject) soapObjectResult.getProperty(0);

                String companyAreaID = "";
                if (soapObjectResult != null) {
                    for (int i = 0; i < soapObjectResult.getPropertyCount(); i++) {
                        SoapObject soapObjectItem = (SoapObject) soapObjectResult.getProperty(i);
                        // Rows whose BLOCKED value is "1" are skipped. When several rows pass, the
                        // last one wins, e.g. rows A (blocked), B and C store C's area.
                        if (!soapObjectItem.getProperty("BLOCKED").toString().trim().equals("1")) {
                            companyAreaID = soapObjectItem.getProperty("DATAAREAID").toString();
                            SharedPreferences.Editor sharedPreferencesEditor = customerPreference.edit();
                            sharedPreferencesEditor.putString("company_area_id", companyAreaID);
                            // An empty INVENTLOCATION leaves any earlier customer_warehouse in
                            // place, so the warehouse can come from an earlier run.
                            if (!soapObjectItem.getProperty("INVENTLOCATION").toString().isEmpty()) {
                                sharedPreferencesEditor.putString("customer_warehouse", soapObjectItem.getProperty("INVENTLOCATION").toString());
                            }
                            sharedPreferencesEditor.apply();
                        }
                    }
                }
                // Empty when no row passed the blocked check.
                return companyAreaID;

            } catch (Throwable e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dismissProgress();
            // Validation continues only when a warehouse is stored, from this run or an earlier
            // one. Otherwise the toast appears and clientValidation keeps its current value.
            if (!customerPreference.getString("customer_warehouse", "").isEmpty()) {
                new ClientDetailsAsyncTask(response).execute();
            } else {
                toast("Customer warehouse not mapped - Kindly contact support team");
            }
        }
    }

    /**
     * Downloads the customer list in four SOAP parts, one after another on the worker thread, and
     * inserts each part through dbHelper. It then clears the part and warehouse tables and starts
     * the stock download.
     */
    private class GetCustomerDetailsOffline extends AsyncTask<Void, Void, SoapObject> {

        JsonServiceHandlerPost jsonServiceHandlerObject;
        SoapObject soapObjectResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            log("GetCustomerDetails", "Called");
            String URL = util_.URL_TVS;
            String namespace = "http://tempuri.org/";
            String methodName = "GetCustomerDetailsOffline_Part1";
            String soapAction = "http://tempuri.org/GetCustomerDetailsOffline_Part1";
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, null, DashboardAct.this, namespace, methodName, soapAction);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();

            // A null response still inserts an empty list under the same part number, so DBHelper
            // receives a call for each of the four parts.
            if (soapObjectResult != null)
                parseCustomerResponse(soapObjectResult, 1);
            else {
                arrayListSOCustomerDetailsModel = new ArrayList<>();
                dbHelper.insertCustomersOffline(arrayListSOCustomerDetailsModel, 1);
            }

            String URL_ = util_.URL_TVS;
            String namespace_ = "http://tempuri.org/";
            String methodName_ = "GetCustomerDetailsOffline_Part2";
            String soapAction_ = "http://tempuri.org/GetCustomerDetailsOffline_Part2";
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL_, null, DashboardAct.this, namespace_, methodName_, soapAction_);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();

            if (soapObjectResult != null)
                parseCustomerResponse(soapObjectResult, 2);
            else {
                arrayListSOCustomerDetailsModel = new ArrayList<>();
                dbHelper.insertCustomersOffline(arrayListSOCustomerDetailsModel, 2);
            }

            String URL_3 = util_.URL_TVS;
            String namespace_3 = "http://tempuri.org/";
            String methodName_3 = "GetCustomerDetailsOffline_Part3";
            String soapAction_3 = "http://tempuri.org/GetCustomerDetailsOffline_Part3";
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL_3, null, DashboardAct.this, namespace_3, methodName_3, soapAction_3);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();

            if (soapObjectResult != null)
                parseCustomerResponse(soapObjectResult, 3);
            else {
                arrayListSOCustomerDetailsModel = new ArrayList<>();
                dbHelper.insertCustomersOffline(arrayListSOCustomerDetailsModel, 3);
            }

            String URL_4 = util_.URL_TVS;
            String namespace_4 = "http://tempuri.org/";
            String methodName_4 = "GetCustomerDetailsOffline_Part4";
            String soapAction_4 = "http://tempuri.org/GetCustomerDetailsOffline_Part4";
            jsonServiceHandlerObject = new JsonServiceHandlerPost(URL_4, null, DashboardAct.this, namespace_4, methodName_4, soapAction_4);
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();

            if (soapObjectResult != null)
                parseCustomerResponse(soapObjectResult, 4);
            else {
                arrayListSOCustomerDetailsModel = new ArrayList<>();
                dbHelper.insertCustomersOffline(arrayListSOCustomerDetailsModel, 4);
            }

            // Returns the fourth part's result. onPostExecute does not use it to choose what
            // happens next.
            return soapObjectResult;
        }

        /**
         * Turns the first property's rows into SOCustomerDetailsModel entries, adds their count to
         * customerCount and inserts them under the given part number. A parse error drops the
         * whole part.
         */
        private void parseCustomerResponse(SoapObject soapObjectResult, int part) {
            try {
                soapObjectResult = (SoapObject) soapObjectResult.getProperty(0);
                customerCount += soapObjectResult.getPropertyCount();
                arrayListSOCustomerDetailsModel = new ArrayList<>();

                for (int i = 0; i < soapObjectResult.getPropertyCount(); i++) {
                    SOCustomerDetailsModel soCustomerDetailsModel = new SOCustomerDetailsModel();
                    SoapObject soapObjectItem = (SoapObject) soapObjectResult.getProperty(i);

                    // Fields whose text is anyType{} are skipped, so the model keeps its default
                    // for that field.
                    if (!soapObjectItem.getProperty("AccountNum").toString().equals("anyType{}"))
                        soCustomerDetailsModel.setCustomerCode(soapObjectItem.getProperty("AccountNum").toString());

                    if (!soapObjectItem.getProperty("Name").toString().equals("anyType{}"))
                        soCustomerDetailsModel.setCustomerName(soapObjectItem.getProperty("Name").toString());

                    if (!soapObjectItem.getProperty("Address").toString().equals("anyType{}"))
                        soCustomerDetailsModel.setAddress(soapObjectItem.getProperty("Address").toString());

                    // A non-numeric ZipCode is only logged. The customer is still added without a
                    // pin code.
                    if (!soapObjectItem.getProperty("ZipCode").toString().equals("anyType{}")) {
                        try {
                            soCustomerDetailsModel.setPinCode(Integer.parseInt(soapObjectItem.getProperty("ZipCode").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!soapObjectItem.getProperty("MobileNumber").toString().equals("anyType{}"))
                        soCustomerDetailsModel.setMobileNumber(soapObjectItem.getProperty("MobileNumber").toString());

                    arrayListSOCustomerDetailsModel.add(soCustomerDetailsModel);
                }

                dbHelper.insertCustomersOffline(arrayListSOCustomerDetailsModel, part);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);

            // Parts and warehouses are cleared only after all customer parts are done, just before
            // GetStockDetailsOffline refills them.
            dbHelper.deleteDetails("part_details");
            dbHelper.deleteDetails("warehouse_details");
            new GetStockDetailsOffline().execute();
        }
    }

    /**
     * Fetches line-code margins as JSON and replaces the line_code_margin table with them.
     */
    private class GetLineCodeMargins extends AsyncTask<Void, Void, JSONObject> {

        /**
         * Filled on the worker thread and read in onPostExecute. doInBackground always returns
         * null, so results travel only through this field.
         */
        ArrayList<LineCodeMarginModel> arrayList = new ArrayList<>();
        JsonServiceHandlerPost jsonServiceHandlerObject;
        SoapObject soapObjectResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            log("getLineCodeMargins", "Called");
            String finalUrl = util_.DOMAIN + "getLineCodeMargins";
            // Each list entry gives one model with its line_code and margin strings. A null
            // response or a missing list leaves the field empty.
            JSONObject jsonObjectResponse = new JsonServiceHandlerPost(finalUrl, DashboardAct.this).ServiceDataMultipart(true, "sprint");
            if (jsonObjectResponse != null) {
                JSONArray jsonArray = jsonObjectResponse.optJSONArray("list");
                arrayList = new ArrayList<>();
                if (jsonArray != null) {
                    for (int index = 0; index < jsonArray.length(); index++) {
                        LineCodeMarginModel lineCodeMarginModel = new LineCodeMarginModel();

                        JSONObject jsonObject1 = jsonArray.optJSONObject(index);

                        lineCodeMarginModel.setLine_code(jsonObject1.optString("line_code"));
                        lineCodeMarginModel.setMargin(jsonObject1.optString("margin"));

                        arrayList.add(lineCodeMarginModel);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            log("arrayList size", "" + arrayList.size());
            // An empty result keeps the old table, so a failed request never wipes stored margins.
            if (arrayList.size() > 0) {
                dbHelper.deleteDetails("line_code_margin");
                dbHelper.insertLineCodeMargin(arrayList);
            }
        }
    }

    /**
     * Used for customers on PARTSMART or the insurance app. It fetches today's, this month's and
     * this year's order values over SOAP and fills the summary texts and rings.
     */
    private class GetDashboardDetailsSOAP extends AsyncTask<Void, Void, SoapObject> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("Customercode", customerPreference.getString("customer_code", ""));
            String URL = util_.URL_TVS;
            String namespace = "http://tempuri.org/";
            String methodName = util_.METHOD_NAME_GET_DASHBOARD_DETAILS;
            String soapAction = util_.SOAP_ACTION_GET_DASHBOARD_DETAILS;

            JsonServiceHandlerPost jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, hashMap, DashboardAct.this, namespace, methodName, soapAction);
            SoapObject soapObjectResult = jsonServiceHandlerObject.ServiceSoap();

            if (soapObjectResult != null) {
                try {
                    log("Object response 1", "" + soapObjectResult.toString());
                    log("Object response count 1", "" + soapObjectResult.getPropertyCount());
                    // The result wraps a list, and only its first row is returned. An empty list
                    // returns null and the summary is left unchanged.
                    soapObjectResult = (SoapObject) soapObjectResult.getProperty(0);
                    log("Object response 2", "" + soapObjectResult.toString());
                    log("stockCount", "" + soapObjectResult.getPropertyCount());
                    if (soapObjectResult.getPropertyCount() > 0)
                        return (SoapObject) soapObjectResult.getProperty(0);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            swipe.setRefreshing(false);

            if (result != null) {
                try {
                    // Each value is applied only when present. A non-numeric value throws, and the
                    // catch skips that value and all values after it.
                    if (!result.getProperty("TodayValue").toString().equals("anyType{}")) {
                        tv_todays_orders_price.setText("INR " + result.getProperty("TodayValue").toString());
                        // The ring shows the value as a share of 16666. E.g. "8333" gives 8333 /
                        // 16666 × 100 = 50, shown as 50%, and the ring animates over 2500 ms.
                        int percentage = (int) (Float.parseFloat(result.getProperty("TodayValue").toString()) / 16666 * 100);
                        cpb_todays_order.setProgressWithAnimation(Float.parseFloat(result.getProperty("TodayValue").toString()) / 16666 * 100, 2500);
                        tv_today_percentage.setText(percentage + "%");
                    }

                    if (!result.getProperty("MonthValue").toString().equals("anyType{}")) {
                        tv_monthly_orders_price.setText("INR " + result.getProperty("MonthValue").toString());
                        // Same scheme with 500000. E.g. "125000" gives 25%.
                        int percentage = (int) (Float.parseFloat(result.getProperty("MonthValue").toString()) / 500000 * 100);
                        cpb_monthy_order.setProgressWithAnimation(Float.parseFloat(result.getProperty("MonthValue").toString()) / 500000 * 100, 2500);
                        tv_monthy_percentage.setText(percentage + "%");
                    }

                    if (!result.getProperty("YearValue").toString().equals("anyType{}")) {
                        tv_yearly_orders_price.setText("INR " + result.getProperty("YearValue").toString());
                        // Same scheme with 6000000. E.g. "1500000" gives 25%.
                        int percentage = (int) (Float.parseFloat(result.getProperty("YearValue").toString()) / 6000000 * 100);
                        cpb_yearly_order.setProgressWithAnimation(Float.parseFloat(result.getProperty("YearValue").toString()) / 6000000 * 100, 2500);
                        tv_yearly_percentage.setText(percentage + "%");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * For GO customers, it fetches a total purchase figure over SOAP. The parsed string is
     * returned, and the task then only stops the refresh indicator.
     */
    private class GetGOTotalPurchase extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("Loyaltyid", "58");
            String URL = util_.URL_TVS;
            String namespace = "http://tempuri.org/";
            String methodName = "GetGOTotalPurchase";
            String soapAction = "http://tempuri.org/GetGOTotalPurchase";

            JsonServiceHandlerPost jsonServiceHandlerObject = new JsonServiceHandlerPost(URL, hashMap, DashboardAct.this, namespace, methodName, soapAction);
            SoapObject soapObjectResult = jsonServiceHandlerObject.ServiceSoap();

            if (soapObjectResult != null) {
                try {
                    // Reads the first row of the first list. A missing or anyType{} TotalPurchase,
                    // a null response or any parse error all give an empty string.
                    soapObjectResult = (SoapObject) soapObjectResult.getProperty(0);
                    if (soapObjectResult.getPropertyCount() > 0) {
                        soapObjectResult = (SoapObject) soapObjectResult.getProperty(0);
                        if (!soapObjectResult.getProperty("TotalPurchase").toString().equals("anyType{}")) {
                            return soapObjectResult.getProperty("TotalPurchase").toString();
                        }
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            swipe.setRefreshing(false);
        }
    }


    /**
     * Loads the user's transaction summary and offer banners, caches targets and version data,
     * then fills the banner pager and the summary rings. Both requests run one after another on
     * the thread-pool executor.
     */
    private class GetTodayAndMonthlyOrder extends AsyncTask<Void, Void, String> {
        /**
         * Filled in doInBackground and read in onPostExecute. AsyncTask makes these writes visible
         * to onPostExecute.
         */
        ArrayList<DashboardOffersModel> arrayListOffersModels = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner while both requests run. onPostExecute hides it.
            swipe.setRefreshing(true);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String mStatus = "";

            try {

                HashMap<String, String> params = new HashMap<>();
                params.put("from", getCompanyNameFrom());
                params.put("fromBuild", getCompanyName());
                // When checkRole is false, the request identifies the user by employee code.
                // Otherwise it uses the customer code from customerPreference.
                if (!util_.checkRole()) {
                    params.put("employee_code", employeePreference.getString("employee_code", ""));
                } else {
                    params.put("customer_code", customerPreference.getString("customer_code", ""));
                }

                JSONObject mainObject = new JsonServiceHandlerPost(util_.DOMAIN + "UserTransactionDetails", params, DashboardAct.this).ServiceDataMultipart(true, "sprint");


                HashMap<String, String> params2 = new HashMap<>();
                params2.put("customer_code", customerPreference.getString("customer_code", ""));
                // The scheme list is always requested by customer code, whatever the role.
                JSONObject schemeListObject = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "customer/schemes/list", params2, DashboardAct.this).ServiceDataMultipart(true, "wpo");
                // A 401 skips all parsing, and onPostExecute then skips all UI updates. Otherwise
                // parsing goes on if at least one response arrived.
                if (mResponseCode != 401 && (mainObject != null || schemeListObject != null)) {
                    if (schemeListObject != null) {
                        try {
                        // getBoolean throws when success is missing. The inner catch then drops
                        // only the scheme offers, and the transaction response below is still
                        // processed.
                        if (schemeListObject.getBoolean("success")) {
                            JSONArray dataJsonArray = schemeListObject.getJSONArray("data");

                            for (int i=0; i<dataJsonArray.length(); i++){
                                if (dataJsonArray != null && dataJsonArray.length() > 0) {
                                    JSONObject dataJsonObject = dataJsonArray.getJSONObject(i);
                                    JSONArray imageJsonArray = dataJsonObject.getJSONArray("image");
                                    JSONArray partsJsonArray = dataJsonObject.getJSONArray("parts");

                                    // One banner is built for each scheme entry, holding its image
                                    // URLs, the part codes from its parts array, and main_image as
                                    // the dialog image.
                                    ArrayList<String> offerImgList = new ArrayList<>();
                                    for (int k = 0; k < imageJsonArray.length(); k++) {
                                        offerImgList.add(imageJsonArray.getString(k));
                                    }

                                    ArrayList<String> partsList = new ArrayList<>();
                                    for (int k = 0; k < partsJsonArray.length(); k++) {
                                        JSONObject partJsonObject = partsJsonArray.getJSONObject(k);
                                        partsList.add(partJsonObject.optString("code"));
                                    }

                                    DashboardOffersModel offersModel = new DashboardOffersModel();
                                    offersModel.setPartNum(partsList);
                                    offersModel.setOfferImgList(offerImgList);
                                    offersModel.setOfferType("2");
                                    offersModel.setFileName(dataJsonObject.getString("main_image"));
                                    arrayListOffersModels.add(offersModel);
                                }
                            }

                            // Scheme banners are added first, so "success" means the list starts
                            // with at least one type "2" banner. onPostExecute relies on that
                            // order.
                            if (arrayListOffersModels.size() > 0) {
                                mStatus = "success";
                            } else {
                                mStatus = "";
                            }
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (mainObject != null) {
                        // A non-empty error field skips the cache and the banner parsing, leaving
                        // earlier cached targets in place.
                        if (mainObject.optString("error").equals("")) {
                            SharedPreferences.Editor dashboardEditor = employeePreference.edit();
                            dashboardEditor.putString("offer_details", mainObject.optString("offer_details"));
                            // optInt gives 0 when version_code is absent. checkForAppUpdate then
                            // never sees a newer version.
                            dashboardEditor.putInt("versionCode", mainObject.optInt("version_code"));
                            dashboardEditor.putString("version_name", mainObject.optString("version_name"));
                            // Targets are cached as strings and estimated targets as ints.
                            // onPostExecute divides one by the other to get the percentages.
                            dashboardEditor.putString("today_target", mainObject.optString("today_target"));
                            dashboardEditor.putString("month_target", mainObject.optString("month_target"));
                            dashboardEditor.putString("year_target", mainObject.optString("year_target"));
                            dashboardEditor.putInt("today_estimated_target", mainObject.optInt("today_estimated_target"));
                            dashboardEditor.putInt("month_estimated_target", mainObject.optInt("month_estimated_target"));
                            dashboardEditor.putInt("year_estimated_target", mainObject.optInt("year_estimated_target"));
                            dashboardEditor.putString("today_order", mainObject.optString("today_order", ""));
                            dashboardEditor.putString("month_order", mainObject.optString("month_order", ""));
                            dashboardEditor.putString("year_order", mainObject.optString("year_order", ""));
                            dashboardEditor.apply();
                            // Each transaction offer becomes a type "1" banner with its image
                            // file, URL and parts.
                            JSONArray offersJsonArray = mainObject.optJSONArray("offers");
                            if (offersJsonArray != null && offersJsonArray.length() > 0) {
                                for (int i = 0; i < offersJsonArray.length(); i++) {
                                    DashboardOffersModel offersModel = new DashboardOffersModel();
                                    JSONObject offersJsonObject = offersJsonArray.optJSONObject(i);
                                    String offersIssueNums = offersJsonObject.optString("part_no");
                                    if (!offersIssueNums.equals("")) {
                                        // part_no is a comma list, e.g. "A1,B2" gives the parts A1
                                        // and B2. An empty value leaves the model's part list
                                        // unset.
                                        String[] examplestr = offersIssueNums.split(",");
                                        ArrayList<String> partsList = new ArrayList<>();
                                        for (int k = 0; k < examplestr.length; k++) {
                                            partsList.add(examplestr[k]);
                                        }
                                        offersModel.setPartNum(partsList);
                                    }
                                    if (!offersJsonObject.optString("file_name").equals("null") || !offersJsonObject.optString("file_name").equals(null)) {
                                        offersModel.setFileName(util_.OFFERS_IMAGE_DOMAIN + offersJsonObject.optString("file_name"));
                                    }
                                    offersModel.setUrl(offersJsonObject.optString("url"));
                                    offersModel.setOfferType("1");
                                    arrayListOffersModels.add(offersModel);
                                }
                            } else {
                                // No offers returned: show the default template banner
                                DashboardOffersModel offersModel = new DashboardOffersModel();
                                // The template banner gets an empty part list and URL, so
                                // onDashboardBannerClicked opens nothing for it.
                                ArrayList<String> partsList = new ArrayList<>();
                                offersModel.setFileName("testtemplate");
                                offersModel.setPartNum(partsList);
                                offersModel.setUrl("");
                                arrayListOffersModels.add(offersModel);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Empty unless the scheme list yielded banners. The transaction offers alone never
            // make it "success".
            return mStatus;
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            swipe.setRefreshing(false);

            // Nothing is updated after a 401 or when neither request produced a banner.
            if (mResponseCode != 401) {
                if (arrayListOffersModels.size() > 0) {

                    if (arrayListOffersModels.size() == 0) {
                        mPager.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.GONE);
                    } else {
                        mPager.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        // The adapter receives this activity as its banner listener, so taps
                        // arrive in onDashboardBannerClicked.
                        mPager.setAdapter(new SlidingImage_Adapter(DashboardAct.this, arrayListOffersModels, DashboardAct.this, Util.getImageLoader(DashboardAct.this)));
                    }

                    // With "success", index 0 is a scheme banner. If the user may place orders,
                    // its dialog and sound open on their own after each load.
                    if (status.equals("success") && dbHelper.getLoginPermissionDetailsExists(getResources().getString(com.pellezo.power.R.string.mobile_new_order))) {
                        onDashboardBannerClicked(arrayListOffersModels.get(0));
                    }

                    // Runs after the load that may have cached a newer versionCode.
                    checkForAppUpdate(employeePreference);

                    // These customers get live values over SOAP. Everyone else gets values
                    // computed from the targets cached above.
                    if (employeePreference.getString("role", "").equals("Customer") && (getCompanyName().equals(PARTSMART) || isInsuranceApp())) {
                        new GetDashboardDetailsSOAP().execute();
                    } else {
                        try {
                            int today_percentage = 0;
                            // Example: today_target "2500.00" with today_estimated_target 10000
                            // gives 25%. A target of exactly "0.00" skips the division, shows 0%
                            // and leaves the ring unchanged.
                            if (!employeePreference.getString("today_target", "0.00").equals("0.00")) {
                                today_percentage = (int) ((Float.parseFloat(employeePreference.getString("today_target", "0")) / employeePreference.getInt("today_estimated_target", 0)) * 100);
                                cpb_todays_order.setProgressWithAnimation((Float.parseFloat(employeePreference.getString("today_target", "0")) / employeePreference.getInt("today_estimated_target", 0)) * 100, 2500);
                            }
                            tv_todays_orders_price.setText("INR " + employeePreference.getString("today_target", "0"));
                            tv_today_percentage.setText(today_percentage + "%");
                            int month_percentage = 0;
                            if (!employeePreference.getString("month_target", "0.00").equals("0.00")) {
                                month_percentage = (int) ((Float.parseFloat(employeePreference.getString("month_target", "0")) / employeePreference.getInt("month_estimated_target", 0)) * 100);
                                cpb_monthy_order.setProgressWithAnimation((Float.parseFloat(employeePreference.getString("month_target", "0")) / employeePreference.getInt("month_estimated_target", 0)) * 100, 2500);
                            }
                            tv_monthly_orders_price.setText("INR " + employeePreference.getString("month_target", "0"));
                            tv_monthy_percentage.setText(month_percentage + "%");
                            int year_percentage = 0;
                            if (!employeePreference.getString("year_target", "0.00").equals("0.00")) {
                                year_percentage = (int) ((Float.parseFloat(employeePreference.getString("year_target", "0")) / employeePreference.getInt("year_estimated_target", 0)) * 100);
                                cpb_yearly_order.setProgressWithAnimation((Float.parseFloat(employeePreference.getString("year_target", "0")) / employeePreference.getInt("year_estimated_target", 0)) * 100, 2500);
                            }
                            tv_yearly_orders_price.setText("INR " + employeePreference.getString("year_target", "0"));
                            tv_yearly_percentage.setText(year_percentage + "%");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Downloads the offline stock data in numbered parts. Each part is one blocking SOAP request
     * made in order on the AsyncTask worker thread, and no request starts until the previous part
     * has been parsed or recorded as empty.
     *
     * Background task for the offline stock download. The two parseSoapResponse overloads turn one
     * SOAP stock response into SOStockDetailsModel rows and write them through dbHelper. They read
     * and replace the outer fields productCount and arrayListSOStockDetailsModel.
     */
    private class GetStockDetailsOffline extends AsyncTask<Void, Void, SoapObject> {
        /**
         * Reassigned for each part request. Only the last part's response is left in
         * soapObjectResult when doInBackground returns.
         */
        JsonServiceHandlerPost jsonServiceHandlerObject;
        SoapObject soapObjectResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            // Customers download stock in parts by group type through insertStockOffline. Other
            // roles always download seven franchisee parts through insertStockOfflineSprint.
            if (employeePreference.getString("role", "").equals("Customer")) {
                log("customer_code", customerPreference.getString("customer_code", ""));
                // setDefaultManager holds the part-1 method name and setPath to setPath5 hold
                // parts 2 to 7. Each soapActionN is the shared prefix plus its method name.
                String setDefaultManager = null, setPath = null, setPath1 = null, setPath2 = null, setPath3 = null, setPath4 = null,
                        setPath5 = null, soapAction = "http://tempuri.org/", soapAction1 = null, soapAction2 = null,
                        soapAction3 = null, soapAction4 = null, soapAction5 = null, soapAction6 = null, soapAction7 = null;

                // Each customer group type uses its own service methods; parts a group doesn't have stay null
                switch (customerPreference.getString("customer_group_type", "")) {
                    case "CarCrew Distribution":
                    case "Distribution": {
                        setDefaultManager = "GetPOWERDISTScopeStockDetailsOffline_Part1";
                        setPath = "GetPOWERDISTScopeStockDetailsOffline_Part2";
                        setPath1 = "GetPOWERDISTScopeStockDetailsOffline_Part3";
                        soapAction1 = soapAction + setDefaultManager;
                        soapAction2 = soapAction + setPath;
                        soapAction3 = soapAction + setPath1;
                    }
                    break;

                    case "PSM-Club": {
                        setDefaultManager = "GetPartsmartClubScopeStockDetailsOffline_Part1";
                        setPath = "GetPartsmartClubScopeStockDetailsOffline_Part2";
                        setPath1 = "GetPartsmartClubScopeStockDetailsOffline_Part3";
                        setPath2 = "GetPartsmartClubScopeStockDetailsOffline_Part4";
                        setPath3 = "GetPartsmartClubScopeStockDetailsOffline_Part5";
                        soapAction1 = soapAction + setDefaultManager;
                        soapAction2 = soapAction + setPath;
                        soapAction3 = soapAction + setPath1;
                        soapAction4 = soapAction + setPath2;
                        soapAction5 = soapAction + setPath3;
                    }
                    break;

                    // PSM-Franchisees and any unknown group type get the seven franchisee parts.
                    case "PSM-Franchisees":
                    default: {
                        setDefaultManager = "GetPartsmartFranScopeStockDetailsOffline_Part1";
                        setPath = "GetPartsmartFranScopeStockDetailsOffline_Part2";
                        setPath1 = "GetPartsmartFranScopeStockDetailsOffline_Part3";
                        setPath2 = "GetPartsmartFranScopeStockDetailsOffline_Part4";
                        setPath3 = "GetPartsmartFranScopeStockDetailsOffline_Part5";
                        setPath4 = "GetPartsmartFranScopeStockDetailsOffline_Part6";
                        setPath5 = "GetPartsmartFranScopeStockDetailsOffline_Part7";
                        soapAction1 = soapAction + setDefaultManager;
                        soapAction2 = soapAction + setPath;
                        soapAction3 = soapAction + setPath1;
                        soapAction4 = soapAction + setPath2;
                        soapAction5 = soapAction + setPath3;
                        soapAction6 = soapAction + setPath4;
                        soapAction7 = soapAction + setPath5;
                    }
                    break;
                }

                // Part 1 is always requested. The prefix serves as namespace, setDefaultManager as
                // method and soapAction1 as action.
                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        soapAction, setDefaultManager, soapAction1);
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 1, customerPreference);
                } else {
                    // A null response still inserts an empty list for that part number with
                    // remaining count 0, so DBHelper is called for every part.
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 1,
                            customerPreference.getString("customer_group_type", ""), 0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        soapAction, setPath, soapAction2);
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 2, customerPreference);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 2,
                            customerPreference.getString("customer_group_type", ""), 0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        soapAction, setPath1, soapAction3);
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 3, customerPreference);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 3,
                            customerPreference.getString("customer_group_type", ""), 0L, false);
                }

                // Franchisees request parts 4 to 7 with setPath2 to setPath5.
                if (customerPreference.getString("customer_group_type", "")
                        .equals("PSM-Franchisees")) {

                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath2, soapAction4);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 4, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 4,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }

                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath3, soapAction5);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 5, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 5,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }

                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath4, soapAction6);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 6, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 6,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }

                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath5, soapAction7);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 7, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 7,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }
                } else if (customerPreference.getString("customer_group_type", "")
                        .equals("PSM-Club")) {

                    // PSM-Club requests only parts 4 and 5, five in total, which matches the "/5"
                    // progress text.
                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath2, soapAction4);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 4, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 4,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }

                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath3, soapAction5);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 5, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 5,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }
                } else {
                    // Every group other than PSM-Franchisees and PSM-Club takes this branch and
                    // requests parts 4 to 7 with setPath2 to setPath5. The switch's default case
                    // filled all four names.
                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath2, soapAction4);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 4, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 4,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }

                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath3, soapAction5);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 5, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 5,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }

                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath4, soapAction6);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 6, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 6,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }

                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath5, soapAction7);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 7, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 7,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }
                }
            } else if (employeePreference.getString("mytvs_executive", "0").equals("1")) {
                // Executives, non-executives and a missing flag all issue the same seven
                // franchisee requests. Only the parser and insert differ from the customer path.
                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part1",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part1");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 1);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 1L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part2",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part2");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 2);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 2L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part3",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part3");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 3);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 3L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part4",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part4");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 4);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 4L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part5",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part5");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 5);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 5L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part6",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part6");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 6);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 6L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part7",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part7");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 7);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 7L,
                            0L, false);
                }
            } else if (employeePreference.getString("mytvs_executive", "0").equals("0")) {
                // Identical to the branch above. mytvs_executive "0" also gets all seven parts.
                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part1",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part1");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 1);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 1L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part2",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part2");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 2);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 2L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part3",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part3");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 3);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 3L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part4",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part4");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 4);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 4L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part5",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part5");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 5);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 5L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part6",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part6");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 6);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 6L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part7",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part7");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 7);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 7L,
                            0L, false);
                }
            } else {
                // Reached when mytvs_executive is neither "0" nor "1", and requests the same seven
                // parts.
                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part1",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part1");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 1);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 1L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part2",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part2");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 2);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 2L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part3",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part3");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 3);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 3L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part4",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part4");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 4);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 4L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part5",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part5");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 5);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 5L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part6",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part6");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 6);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 6L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part7",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part7");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 7);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 7L,
                            0L, false);
                }
            }

            // Returns the last part's response. onPostExecute uses none of it.
            return soapObjectResult;
        }

        /**
         * Customer parser. It sums the listed warehouse columns into one stock figure per part,
         * adds the row count to productCount and inserts the rows with the customer group type.
         * Any exception drops the rest of the part.
         */
        private void parseSoapResponse(SoapObject soapObject, int offline_count, SharedPreferences sp) {
            try {
                // Rows are the children of the first property. An empty list still inserts an
                // empty part.
                SoapObject soapObjectProperty = (SoapObject) soapObject.getProperty(0);
                productCount = productCount + soapObjectProperty.getPropertyCount();
                arrayListSOStockDetailsModel = new ArrayList<>();
                for (int i = 0; i < soapObjectProperty.getPropertyCount(); i++) {
                    SOStockDetailsModel objStockDetailsModel = new SOStockDetailsModel();
                    SoapObject objProperty = (SoapObject) soapObjectProperty.getProperty(i);
                    if (!objProperty.getProperty("MainCategoryName").toString().equals("anyType{}"))
                        objStockDetailsModel.setMainCategoryName(objProperty.getProperty("MainCategoryName").toString());
                    if (!objProperty.getProperty("SubCategoryname").toString().equals("anyType{}"))
                        objStockDetailsModel.setSubCategoryName(objProperty.getProperty("SubCategoryname").toString());
                    if (!objProperty.getProperty("ItemID").toString().equals("anyType{}"))
                        objStockDetailsModel.setPartNumber(objProperty.getProperty("ItemID").toString());
                    if (!objProperty.getProperty("Name").toString().equals("anyType{}"))
                        objStockDetailsModel.setPartName(objProperty.getProperty("Name").toString());

                    // A missing image becomes an empty string.
                    if (!objProperty.getProperty("ImagePath").toString().equals("anyType{}")) {
                        objStockDetailsModel.setPhoto(objProperty.getProperty("ImagePath").toString());
                    } else objStockDetailsModel.setPhoto("");


                    // A missing unit defaults to "1.00" here. The other parser uses "".
                    if (!objProperty.getProperty("Oum").toString().equals("anyType{}")) {
                        objStockDetailsModel.setUom(objProperty.getProperty("Oum").toString());
                    } else objStockDetailsModel.setUom("1.00");

                    // Every row gets the fixed warehouse code WHC, whichever columns carried
                    // stock.
                    objStockDetailsModel.setWarehouseCode("WHC");
                    // Example: CNR "3.5" and HYD "2.7" with the others empty give 6.2, stored as 6
                    // by intValue. A non-numeric column throws and ends the part.
                    Double TotalStock=0.00;

                    if (!objProperty.getProperty("CNR").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("CNR").toString());
                    if (!objProperty.getProperty("FPI").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("FPI").toString());
                    if (!objProperty.getProperty("HYD").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("HYD").toString());
                    if (!objProperty.getProperty("JPR").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("JPR").toString());
                    if (!objProperty.getProperty("KRP").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("KRP").toString());
                    if (!objProperty.getProperty("PDK").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("PDK").toString());
                    if (!objProperty.getProperty("PME").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("PME").toString());
                    if (!objProperty.getProperty("PON").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("PON").toString());
                    if (!objProperty.getProperty("PUN").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("PUN").toString());
                    if (!objProperty.getProperty("PUNV1").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("PUNV1").toString());
                    if (!objProperty.getProperty("RPR").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("RPR").toString());
                    if (!objProperty.getProperty("SLW").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("SLW").toString());
                    if (!objProperty.getProperty("SUR").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("SUR").toString());
                    if (!objProperty.getProperty("THW").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("THW").toString());
                    if (!objProperty.getProperty("TIN").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("TIN").toString());
                    if (!objProperty.getProperty("TVM").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("TVM").toString());
                    if (!objProperty.getProperty("VLR").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("VLR").toString());
                    if (!objProperty.getProperty("VPM").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("VPM").toString());
                    if (!objProperty.getProperty("VWA").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("VWA").toString());
                    if (!objProperty.getProperty("WHC").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("WHC").toString());
                    if (!objProperty.getProperty("WHE").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("WHE").toString());
                    if (!objProperty.getProperty("WHM").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("WHM").toString());
                    if (!objProperty.getProperty("WTS").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("WTS").toString());
                    if (!objProperty.getProperty("YPR").toString().equals("anyType{}"))
                        TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("YPR").toString());
                    // hasProperty guards NKL, so rows without that column still parse.
                    if (objProperty.hasProperty("NKL")) {
                        if (!objProperty.getProperty("NKL").toString().equals("anyType{}"))
                            TotalStock=TotalStock+Double.parseDouble(objProperty.getProperty("NKL").toString());
                    }

                    // intValue drops the fraction, so 9.9 becomes 9.
                    objStockDetailsModel.setStock(TotalStock.intValue());

                    if (!objProperty.getProperty("BrandName").toString().equals("anyType{}"))
                        objStockDetailsModel.setBrand(objProperty.getProperty("BrandName").toString());

                    if (!objProperty.getProperty("CostPrice").toString().equals("anyType{}"))
                        objStockDetailsModel.setCostPrice(objProperty.getProperty("CostPrice").toString());

                    // ListPrice is stored through setMrp and MRP through setListPrice. ParseJSon
                    // uses the same mapping, so the stored columns stay the same across all
                    // parsers.
                    if (!objProperty.getProperty("ListPrice").toString().equals("anyType{}"))
                        objStockDetailsModel.setMrp(objProperty.getProperty("ListPrice").toString());
                    if (!objProperty.getProperty("MRP").toString().equals("anyType{}"))
                        objStockDetailsModel.setListPrice(objProperty.getProperty("MRP").toString());

                    if (!objProperty.getProperty("IGST").toString().equals("anyType{}"))
                        objStockDetailsModel.setIgst(objProperty.getProperty("IGST").toString());
                    if (!objProperty.getProperty("CGST").toString().equals("anyType{}"))
                        objStockDetailsModel.setCgst(objProperty.getProperty("CGST").toString());

                    if (!objProperty.getProperty("SGST").toString().equals("anyType{}"))
                        objStockDetailsModel.setSgst(objProperty.getProperty("SGST").toString());

                    if (!objProperty.getProperty("ComponentName").toString().equals("anyType{}"))
                        objStockDetailsModel.setComponentName(objProperty.getProperty("ComponentName").toString());

                    if (!objProperty.getProperty("VehicleID").toString().equals("anyType{}"))
                        objStockDetailsModel.setVehicleId(objProperty.getProperty("VehicleID").toString());

                    if (!objProperty.getProperty("Model").toString().equals("anyType{}"))
                        objStockDetailsModel.setModel(objProperty.getProperty("Model").toString());

                    if (!objProperty.getProperty("Makename").toString().equals("anyType{}"))
                        objStockDetailsModel.setMakeName(objProperty.getProperty("Makename").toString());

                    if (!objProperty.getProperty("Year").toString().equals("anyType{}"))
                        objStockDetailsModel.setYear(objProperty.getProperty("Year").toString());

                    arrayListSOStockDetailsModel.add(objStockDetailsModel);
                }
                // One insert per part, numbered by offline_count, with remaining count 0 and the
                // customer group type from sp.
                dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, offline_count,
                        sp.getString("customer_group_type",""),0L,false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Non-customer parser. Each warehouse column is stored in its own model field instead of a
         * single total, and the rows go through insertStockOfflineSprint.
         */
        private void parseSoapResponse(SoapObject soapObject, int offline_count) {
            try {
                SoapObject soapObjectProperty = (SoapObject) soapObject.getProperty(0);
                productCount = productCount + soapObjectProperty.getPropertyCount();
                arrayListSOStockDetailsModel = new ArrayList<>();
                for (int i = 0; i < soapObjectProperty.getPropertyCount(); i++) {
                    SOStockDetailsModel objStockDetailsModel = new SOStockDetailsModel();
                    SoapObject objProperty = (SoapObject) soapObjectProperty.getProperty(i);

                    // Company is set to an empty string for every row here, while ParseJSon copies
                    // it from the server.
                    objStockDetailsModel.setCompany("");
                    if (!objProperty.getProperty("MainCategoryName").toString().equals("anyType{}"))
                        objStockDetailsModel.setMainCategoryName(objProperty.getProperty("MainCategoryName").toString());
                    if (!objProperty.getProperty("SubCategoryname").toString().equals("anyType{}"))
                        objStockDetailsModel.setSubCategoryName(objProperty.getProperty("SubCategoryname").toString());
                    if (!objProperty.getProperty("ItemID").toString().equals("anyType{}"))
                        objStockDetailsModel.setPartNumber(objProperty.getProperty("ItemID").toString());
                    if (!objProperty.getProperty("Name").toString().equals("anyType{}"))
                        objStockDetailsModel.setPartName(objProperty.getProperty("Name").toString());

                    if (!objProperty.getProperty("ImagePath").toString().equals("anyType{}")) {
                        objStockDetailsModel.setPhoto(objProperty.getProperty("ImagePath").toString());
                    } else objStockDetailsModel.setPhoto("");


                    // A missing unit becomes "" here, unlike "1.00" in the customer parser.
                    if (!objProperty.getProperty("Oum").toString().equals("anyType{}")) {
                        objStockDetailsModel.setUom(objProperty.getProperty("Oum").toString());
                    } else objStockDetailsModel.setUom("");

                    objStockDetailsModel.setWarehouseCode("WHC");


                    // Each column has its own try, so a bad value is logged and only that field
                    // stays unset. E.g. "3.9" is stored as 3.
                    if (!objProperty.getProperty("CNR").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setCnr((int) Double.parseDouble(objProperty.getProperty("CNR").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!objProperty.getProperty("FPI").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setFpi((int) Double.parseDouble(objProperty.getProperty("FPI").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!objProperty.getProperty("HYD").toString().equals("anyType{}")) {
                        try {

                            objStockDetailsModel.setHyd((int) Double.parseDouble(objProperty.getProperty("HYD").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("JPR").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setJpr((int) Double.parseDouble(objProperty.getProperty("JPR").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!objProperty.getProperty("KRP").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setKrp((int) Double.parseDouble(objProperty.getProperty("KRP").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("PDK").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setPdk((int) Double.parseDouble(objProperty.getProperty("PDK").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("PME").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setPme((int) Double.parseDouble(objProperty.getProperty("PME").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("PON").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setPon((int) Double.parseDouble(objProperty.getProperty("PON").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("PUN").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setPun((int) Double.parseDouble(objProperty.getProperty("PUN").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!objProperty.getProperty("PUNV1").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setPunv1((int) Double.parseDouble(objProperty.getProperty("PUNV1").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("RPR").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setRpr((int) Double.parseDouble(objProperty.getProperty("RPR").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!objProperty.getProperty("SLW").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setSlw((int) Double.parseDouble(objProperty.getProperty("SLW").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("SUR").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setSur((int) Double.parseDouble(objProperty.getProperty("SUR").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("THW").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setThw((int) Double.parseDouble(objProperty.getProperty("THW").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("TIN").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setTin((int) Double.parseDouble(objProperty.getProperty("TIN").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("TVM").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setTvm((int) Double.parseDouble(objProperty.getProperty("TVM").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("VLR").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setVlr((int) Double.parseDouble(objProperty.getProperty("VLR").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("VPM").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setVpm((int) Double.parseDouble(objProperty.getProperty("VPM").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("VWA").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setVwa((int) Double.parseDouble(objProperty.getProperty("VWA").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("WHC").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setWhc((int) Double.parseDouble(objProperty.getProperty("WHC").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("WHE").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setWhe((int) Double.parseDouble(objProperty.getProperty("WHE").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("WHM").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setWhm((int) Double.parseDouble(objProperty.getProperty("WHM").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("WTS").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setWts((int) Double.parseDouble(objProperty.getProperty("WTS").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!objProperty.getProperty("GBM").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setGbm((int) Double.parseDouble(objProperty.getProperty("GBM").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("YPR").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setYpr((int) Double.parseDouble(objProperty.getProperty("YPR").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!objProperty.getProperty("NKL").toString().equals("anyType{}")) {
                        try {
                            objStockDetailsModel.setNkl((int) Double.parseDouble(objProperty.getProperty("NKL").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    if (!objProperty.getProperty("BrandName").toString().equals("anyType{}"))
                        objStockDetailsModel.setBrand(objProperty.getProperty("BrandName").toString());

                    if (!objProperty.getProperty("CostPrice").toString().equals("anyType{}"))
                        objStockDetailsModel.setCostPrice(objProperty.getProperty("CostPrice").toString());

                    if (!objProperty.getProperty("ListPrice").toString().equals("anyType{}"))
                        objStockDetailsModel.setMrp(objProperty.getProperty("ListPrice").toString());
                    if (!objProperty.getProperty("MRP").toString().equals("anyType{}"))
                        objStockDetailsModel.setListPrice(objProperty.getProperty("MRP").toString());

                    if (!objProperty.getProperty("IGST").toString().equals("anyType{}"))
                        objStockDetailsModel.setIgst(objProperty.getProperty("IGST").toString());
                    if (!objProperty.getProperty("CGST").toString().equals("anyType{}"))
                        objStockDetailsModel.setCgst(objProperty.getProperty("CGST").toString());

                    if (!objProperty.getProperty("SGST").toString().equals("anyType{}"))
                        objStockDetailsModel.setSgst(objProperty.getProperty("SGST").toString());

                    if (!objProperty.getProperty("ComponentName").toString().equals("anyType{}"))
                        objStockDetailsModel.setComponentName(objProperty.getProperty("ComponentName").toString());

                    if (!objProperty.getProperty("VehicleID").toString().equals("anyType{}"))
                        objStockDetailsModel.setVehicleId(objProperty.getProperty("VehicleID").toString());

                    if (!objProperty.getProperty("Model").toString().equals("anyType{}"))
                        objStockDetailsModel.setModel(objProperty.getProperty("Model").toString());

                    if (!objProperty.getProperty("Makename").toString().equals("anyType{}"))
                        objStockDetailsModel.setMakeName(objProperty.getProperty("Makename").toString());

                    if (!objProperty.getProperty("Year").toString().equals("anyType{}"))
                        objStockDetailsModel.setYear(objProperty.getProperty("Year").toString());

                    arrayListSOStockDetailsModel.add(objStockDetailsModel);
                }
                // Inserts the part with remaining count 0 under its part number.
                dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, offline_count,0L,false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            // Recomputes today's date locally instead of using the field set by syncData.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String currentDateTimeString = df.format(new Date());


            // apply writes asynchronously.
            SharedPreferences.Editor editor = getSharedPreferences("SyncPreference", MODE_PRIVATE).edit();
            // The two keys record that a sync has finished. onResume and the iv_sync click compare
            // LastUpdatedSync with today's date.
            editor.putString("SyncFirstTime", "No");
            editor.putString("LastUpdatedSync", currentDateTimeString);
            editor.apply();
        }
    }

    /**
     * First step of a sync. Customers fetch back orders over SOAP by customer code, and other
     * roles over JSON by employee code. Both insert them, and then the chain goes on to the stock
     * or customer download.
     */
    public class GetBackOrders extends AsyncTask<Void, Void, SoapObject> {
        ProgressDialog progressDialog = null;
        JsonServiceHandlerPost jsonServiceHandlerPost = null;
        /**
         * Collects one BackOrdersModel per row and is replaced by a new empty list at the end of
         * doInBackground.
         */
        ArrayList<BackOrdersModel> backOrdersModelArrayList = new ArrayList<BackOrdersModel>();
        /**
         * Holds the last validity date that was formatted successfully. A row whose date fails to
         * parse gets the previous row's value, or "" for the first row.
         */
        String value = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject soapObject_in = null;
            HashMap<String, String> params_ = new HashMap<String, String>();
            // Customers are matched by role equality. Their customer_code is sent and stored on
            // every row.
            if (employeePreference.getString("role","").equals("Customer")) {
                params_.put("Customercode", customerPreference.getString("customer_code", ""));
                jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.URL_TVS, params_, DashboardAct.this,
                        "http://tempuri.org/", util_.METHOD_BACK_ORDER, util_.SOAP_ACTION_BACK_ORDER);
                soapObject_in = jsonServiceHandlerPost.ServiceSoap();

                if (soapObject_in != null) {
                    try {
                        // The rows are children of the first property. A parse error skips the
                        // insert for the whole response.
                        SoapObject TodayBackOrders = (SoapObject) soapObject_in.getProperty(0);
                        for (int i = 0; i < TodayBackOrders.getPropertyCount(); i++) {
                            SoapObject pii = (SoapObject) TodayBackOrders.getProperty(i);
                            BackOrdersModel backOrdersModel = new BackOrdersModel();
                            if (!pii.getProperty("ItemId").toString().equals("anyType{}")) {
                                backOrdersModel.setPart_number(pii.getProperty("ItemId").toString());
                            }
                            if (!pii.getProperty("OrderQty").toString().equals("anyType{}")) {
                                // Quantities arrive as decimal text and are truncated, e.g. "5.00"
                                // becomes 5.
                                backOrdersModel.setOrder_qty((int) Double.parseDouble(pii.getProperty("OrderQty").toString()));
                            }
                            if (!pii.getProperty("PendingQty").toString().equals("anyType{}")) {
                                backOrdersModel.setPending_qty((int) Double.parseDouble(pii.getProperty("PendingQty").toString()));
                            }
                            if (!pii.getProperty("ValidityDate").toString().equals("anyType{}")) {
                                backOrdersModel.setVlidity_date(pii.getProperty("ValidityDate").toString());
                            }

                            backOrdersModel.setCustomer_code(customerPreference.getString("customer_code", ""));
                            backOrdersModelArrayList.add(backOrdersModel);
                        }

                        // Inserts the whole list in one call after every row has parsed.
                        dbHelper.insertBackOrders(backOrdersModelArrayList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                // The employee code is read from employeePreference.
                params_.put("Employeecode", employeePreference.getString("employee_code", ""));

                // Employees use the listBackOrder JSON endpoint and take each row's customer_code
                // from the response.
                jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.DOMAIN + "listBackOrder", params_, DashboardAct.this);
                JSONObject jsonObject = jsonServiceHandlerPost.ServiceDataMultipart(true, "sprint");

                if (jsonObject != null) {
                    try {
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        // A missing list throws on length(), which the catch below handles by
                        // skipping the insert.
                        if (jsonArray.length() > 0 && jsonArray != null) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject js = jsonArray.optJSONObject(i);
                                BackOrdersModel backOrdersModel = new BackOrdersModel();
                                backOrdersModel.setPart_number(js.optString("item_id"));
                                // An empty or non-numeric quantity throws here. The outer catch
                                // abandons the remaining rows and the insert.
                                backOrdersModel.setOrder_qty((int) Double.parseDouble(js.optString("order_qty")));
                                backOrdersModel.setPending_qty((int) Double.parseDouble(js.optString("pending_qty")));

                                try {
                                    // Converts "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd'T'HH:mm:ss",
                                    // putting a T in place of the space.
                                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    Date date = inputFormat.parse(js.optString("validity_date"));
                                    String outputText = outputFormat.format(date);
                                    value = outputText;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                backOrdersModel.setVlidity_date(value);
                                backOrdersModel.setCustomer_code(js.optString("customer_code"));
                                backOrdersModelArrayList.add(backOrdersModel);
                            }
                            dbHelper.insertBackOrders(backOrdersModelArrayList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Clears the list after the insert so the task holds no rows once it finishes.
            backOrdersModelArrayList = new ArrayList<BackOrdersModel>();
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            // Customers go straight to the stock download. Other roles first clear mobile numbers
            // and customers and download those, and GetCustomerDetailsOffline then starts the
            // stock download.
            if (employeePreference.getString("role","").equals("Customer")) {
                dbHelper.deleteDetails("part_details");
                new GetStockDetailsOffline().execute();
            } else {
                dbHelper.deleteDetails("mobile_numbers");
                dbHelper.deleteDetails("customer_details");
                new GetCustomerDetailsOffline().execute();
            }
        }
    }

    /**
     * Downloads one page of stock as JSON at the current offset and limit, and inserts it under
     * page_call with the server's remaining count. callNextOffset starts the following page.
     */
    public class GetMPOSStockDetailsOffline extends AsyncTask<Void, Void, JSONObject> {
        /**
         * The server's count of items still to come, passed to every insert for this page.
         */
        long remaining_count = 0L;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params1) {
            // Each page starts with a fresh list, so rows from earlier pages are not inserted
            // again.
            arrayListSOStockDetailsModel = new ArrayList<SOStockDetailsModel>();
            JSONObject jsonObject = null;
            HashMap<String, String> params = new HashMap<String, String>();
            // Both values travel as decimal strings, e.g. "0" and "5000" for the first page.
            params.put("offset","" + offset);
            params.put("limit","" + limit);
            JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.DOMAIN + "item/sync", params, DashboardAct.this);
            jsonObject = jsonServiceHandlerPost.ServiceDataMultipart(false, "sprint");

            try {
                // A null response throws here. The catch logs it, doInBackground returns null, and
                // onPostExecute inserts an empty page.
                if (jsonObject.optBoolean("success")) {
                    JSONArray partsArray = jsonObject.optJSONArray("parts");
                    remaining_count = jsonObject.optLong("remaining_count");
                    // total_count and offset are replaced from each response, so the page total
                    // follows the latest server figure.
                    total_count = jsonObject.optInt("total_count");
                    offset = jsonObject.optLong("offset");

                    // The float cast avoids integer division. E.g. 10000 / 5000 gives 2 pages, and
                    // 10001 / 5000 gives ceil(2.0002) = 3.
                    double total_page_init = Math.ceil((float) total_count / limit);
                    total_page = (int) total_page_init;

                    log("total mpos_items", "-=-=" + partsArray.length());
                    for (int i = 0; i < partsArray.length(); i++) {

                        JSONObject json = partsArray.optJSONObject(i);
                        ParseJSon(json);

                    }

                    // Customers go through insertStockOffline with their group type. Other roles
                    // go through insertStockOfflineSprint.
                    if(employeePreference.getString("role", "").equals("Customer")) {
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, page_call
                                , customerPreference.getString("customer_group_type", ""), remaining_count, false);
                    }
                    else{
                        dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, page_call,
                                remaining_count, false);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                log("mpos sync", "-=-=-" + e.toString());
            }

            return jsonObject;
        }


        /**
         * Maps one JSON item to a SOStockDetailsModel with per-warehouse quantities and their sum
         * as stock, then appends it to the shared list. An exception only drops that item.
         */
        private void ParseJSon(JSONObject obj) {

            try {
                SOStockDetailsModel obj_item = new SOStockDetailsModel();
                // optString gives "" for absent keys, so missing text fields become empty strings
                // rather than null.
                obj_item.setCompany(obj.optString("Company"));
                obj_item.setMainCategoryName(obj.optString("MainCategoryName"));
                obj_item.setSubCategoryName(obj.optString("SubCategoryname"));
                obj_item.setPartNumber(obj.optString("ItemID"));
                obj_item.setPartName(obj.optString("Name"));
                obj_item.setPhoto(obj.optString("ImagePath"));
                obj_item.setUom(obj.optString("Oum"));
                obj_item.setWarehouseCode("WHC");

                // Total stock is the sum of all warehouse quantities
                Integer iInt = 0;

                // Present quantities are read with optDouble and truncated, e.g. 4.9 becomes 4. A
                // non-numeric value reads as NaN, which the int cast turns into 0.
                if (obj.has("AMB")) {
                    obj_item.setAmb((int) obj.optDouble("AMB"));
                }
                iInt = iInt + obj_item.getAmb();

                if (obj.has("BLW")) {
                    obj_item.setBlw((int) obj.optDouble("BLW"));
                }
                iInt = iInt + obj_item.getBlw();

                if (obj.has("CBE")) {
                    obj_item.setCbe((int) obj.optDouble("CBE"));
                }
                iInt = iInt + obj_item.getCbe();

                if (obj.has("CHW")) {
                    obj_item.setChw((int) obj.optDouble("CHW"));
                }
                iInt = iInt + obj_item.getChw();

                if (obj.has("KAT")) {
                    obj_item.setKat((int) obj.optDouble("KAT"));
                }
                iInt = iInt + obj_item.getKat();

                if (obj.has("MDU")) {
                    obj_item.setMdu((int) obj.optDouble("MDU"));
                }
                iInt = iInt + obj_item.getMdu();

                if (obj.has("PDR")) {
                    obj_item.setPdr((int) obj.optDouble("PDR"));
                }
                iInt = iInt + obj_item.getPdr();

                if (obj.has("PNE")) {
                    obj_item.setPne((int) obj.optDouble("PNE"));
                }
                iInt = iInt + obj_item.getPne();

                if (obj.has("POR")) {
                    obj_item.setPor((int) obj.optDouble("POR"));
                }
                iInt = iInt + obj_item.getPor();

                if (obj.has("CNR")) {
                    obj_item.setCnr((int) obj.optDouble("CNR"));
                }
                iInt = iInt + obj_item.getCnr();

                if (obj.has("FPI")) {
                    obj_item.setFpi((int) obj.optDouble("FPI"));
                }
                iInt = iInt + obj_item.getFpi();

                if (obj.has("HYD")) {
                    obj_item.setHyd((int) obj.optDouble("HYD"));
                }
                iInt = iInt + obj_item.getHyd();

                if (obj.has("JPR")) {
                    obj_item.setJpr((int) obj.optDouble("JPR"));
                }
                iInt = iInt + obj_item.getJpr();

                if (obj.has("KRP")) {
                    obj_item.setKrp((int) obj.optDouble("KRP"));
                }
                iInt = iInt + obj_item.getKrp();

                if (obj.has("PDK")) {
                    obj_item.setPdk((int) obj.optDouble("PDK"));
                }
                iInt = iInt + obj_item.getPdk();

                if (obj.has("PME")) {
                    obj_item.setPme((int) obj.optDouble("PME"));
                }
                iInt = iInt + obj_item.getPme();

                if (obj.has("PON")) {
                    obj_item.setPon((int) obj.optDouble("PON"));
                }
                iInt = iInt + obj_item.getPon();

                if (obj.has("PUN")) {
                    obj_item.setPun((int) obj.optDouble("PUN"));
                }
                iInt = iInt + obj_item.getPun();

                if (obj.has("PUNV1")) {
                    obj_item.setPunv1((int) obj.optDouble("PUNV1"));
                }
                iInt = iInt + obj_item.getPunv1();

                if (obj.has("RPR")) {
                    obj_item.setRpr((int) obj.optDouble("RPR"));
                }
                iInt = iInt + obj_item.getRpr();

                if (obj.has("SLW")) {
                    obj_item.setSlw((int) obj.optDouble("SLW"));
                }
                iInt = iInt + obj_item.getSlw();

                if (obj.has("SUR")) {
                    obj_item.setSur((int) obj.optDouble("SUR"));
                }
                iInt = iInt + obj_item.getSur();

                if (obj.has("THW")) {
                    obj_item.setThw((int) obj.optDouble("THW"));
                }
                iInt = iInt + obj_item.getThw();

                if (obj.has("TIN")) {
                    obj_item.setTin((int) obj.optDouble("TIN"));
                }
                iInt = iInt + obj_item.getTin();

                if (obj.has("TVM")) {
                    obj_item.setTvm((int) obj.optDouble("TVM"));
                }
                iInt = iInt + obj_item.getTvm();

                if (obj.has("VLR")) {
                    obj_item.setVlr((int) obj.optDouble("VLR"));
                }
                iInt = iInt + obj_item.getVlr();

                if (obj.has("VPM")) {
                    obj_item.setVpm((int) obj.optDouble("VPM"));
                }
                iInt = iInt + obj_item.getVpm();

                if (obj.has("VWA")) {
                    obj_item.setVwa((int) obj.optDouble("VWA"));
                }
                iInt = iInt + obj_item.getVwa();

                if (obj.has("WHC")) {
                    obj_item.setWhc((int) obj.optDouble("WHC"));
                }
                iInt = iInt + obj_item.getWhc();

                if (obj.has("WHE")) {
                    obj_item.setWhe((int) obj.optDouble("WHE"));
                }
                iInt = iInt + obj_item.getWhe();

                if (obj.has("WHM")) {
                    obj_item.setWhm((int) obj.optDouble("WHM"));
                }
                iInt = iInt + obj_item.getWhm();

                if (obj.has("WTS")) {
                    obj_item.setWts((int) obj.optDouble("WTS"));
                }
                iInt = iInt + obj_item.getWts();

                if (obj.has("YPR")) {
                    obj_item.setYpr((int) obj.optDouble("YPR"));
                }
                iInt = iInt + obj_item.getYpr();

                if (obj.has("TVW")) {
                    obj_item.setTvw((int) obj.optDouble("TVW"));
                }
                iInt = iInt + obj_item.getTvw();

                if (obj.has("SRS")) {
                    obj_item.setSrs((int) obj.optDouble("SRS"));
                }
                iInt = iInt + obj_item.getSrs();

                if (obj.has("HKT")) {
                    obj_item.setHkt((int) obj.optDouble("HKT"));
                }
                iInt = iInt + obj_item.getHkt();

                if (obj.has("ATS")) {
                    obj_item.setAts((int) obj.optDouble("ATS"));
                }
                iInt = iInt + obj_item.getAts();

                if (obj.has("SMP")) {
                    obj_item.setSmp((int) obj.optDouble("SMP"));
                }
                iInt = iInt + obj_item.getSmp();

                if (obj.has("AET")) {
                    obj_item.setAet((int) obj.optDouble("AET"));
                }
                iInt = iInt + obj_item.getAet();

                if (obj.has("KAD")) {
                    obj_item.setKad((int) obj.optDouble("KAD"));
                }
                iInt = iInt + obj_item.getKad();

                if (obj.has("KPN")) {
                    obj_item.setKpn((int) obj.optDouble("KPN"));
                }
                iInt = iInt + obj_item.getKpn();

                if (obj.has("RSD")) {
                    obj_item.setRsd((int) obj.optDouble("RSD"));
                }
                iInt = iInt + obj_item.getRsd();

                // The stored stock is the running sum of every warehouse getter above. E.g. with
                // only CNR 3 and HYD 5 set and the others at zero, stock is 8.
                obj_item.setStock(iInt);

                obj_item.setFuel_type(obj.optString("FuelType"));
                obj_item.setEta(obj.optString("eta"));
                obj_item.setComponent(obj.optString("Component"));
                obj_item.setBrand(obj.optString("BrandName"));
                obj_item.setCostPrice(obj.optString("CostPrice"));
                // MRP is stored through setListPrice and ListPrice through setMrp, the same
                // crossing as in the SOAP parsers.
                obj_item.setListPrice(obj.optString("MRP"));
                obj_item.setMrp(obj.optString("ListPrice"));
                obj_item.setIgst(obj.optString("IGST"));
                obj_item.setCgst(obj.optString("CGST"));
                obj_item.setSgst(obj.optString("SGST"));
                obj_item.setComponentName(obj.optString("ComponentName"));
                obj_item.setVehicleId(obj.optString("VehicleID"));
                obj_item.setModel(obj.optString("Model"));
                obj_item.setMakeName(obj.optString("Makename"));
                obj_item.setYear(obj.optString("Year"));

                arrayListSOStockDetailsModel.add(obj_item);

            } catch (Exception e) {
                e.printStackTrace();
                log("mpos sync", "-=-=-" + e.toString());
            }
        }

        @Override
        protected void onPostExecute(JSONObject s) {
            super.onPostExecute(s);

            // On a null or unsuccessful response, the server message is shown when present. An
            // empty list is still inserted for the current page_call, so DBHelper receives a call
            // for this page.
            if(s == null || !s.optBoolean("success")){
                if (s != null) toast(s.optString("message"));

                arrayListSOStockDetailsModel = new ArrayList<SOStockDetailsModel>();
                dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, page_call,
                        remaining_count, false);
            }

        }
    }
}
