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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dashboard screen. It builds the tab menu from the stored login permissions, loads the order
 * summary and, for PARTSMART customers, limits the exclusive section to clients who passed
 * validation.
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
    private ArrayList<SOStockDetailsModel> arrayListSOStockDetailsModel;
    TextView tv_sync_type, tv_count;
    private ArrayList<SOCustomerDetailsModel> arrayListSOCustomerDetailsModel;
    private ImageView iv_sync_rotate;
    private ImageView iv_sync;
    private RotateAnimation animRotate;
    private AnimationSet animSet;
    private Button bt_update, btn_new_done;
    private String currentDateTimeString = "";
    private int productCount = 0, menuFlag = 0, customerCount = 0;
    private long offset = 0, limit = 5000, total_count = 0;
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
    private Boolean clientValidation = false;
    private ArrayList<BackOrdersModel> backOrdersModelArrayList;
    private int mResponseCode;
    private SwipeRefreshLayout swipe;
    NestedScrollView nsv;
    TextView tv1, tv2, tv3, tv4, tv_orders, tv_payments, tv_coupon, tv_loyalty;
    private TextView tv;
    private View v, v_orders, v_payments, v_coupon, v_loyalty;
    private ConstraintLayout addView;
    private TextView tv_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dashboard);
        util_.mpos_check(employeePreference, customerPreference);
        arrayListSOCustomerDetailsModel = new ArrayList<>();
        init(employeePreference);
        // company_id is reset from company_id_primary on every creation and becomes empty when no
        // primary id is stored.
        SharedPreferences.Editor editor = employeePreference.edit();
        editor.putString("company_id", employeePreference.getString("company_id_primary", ""));
        editor.apply();

        // Only PARTSMART customers are checked; every other login is allowed through to the
        // exclusive section.
        if (getCompanyName().equalsIgnoreCase(PARTSMART) && employeePreference.getString("role", "").equals("Customer")) {
            try {
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
                SharedPreferences settings = getSharedPreferences("SyncPreference", 0);
                Gson gson = new Gson();
                String json = settings.getString("client_validation", "");
                // Gson returns null for an empty string, so a first run with nothing stored gets a
                // fresh model whose value never equals today's date, and validation runs.
                DropdownModel model = gson.fromJson(json, DropdownModel.class);
                if (model == null) {
                    model = new DropdownModel();
                } else {
                    clientValidation = model.isChecked();
                }
                // Validate the client at most once a day
                if (!date.equals(model.getValue())) {
                    new ClientDetailsSOAPAsyncTask(customerPreference.getString("customer_code", ""), customerPreference.getString("company_area_id", "")).execute();
                }
            } catch (Throwable e) {
                // Stored data that cannot be read or parsed leads to a new validation request
                // instead of blocking the check, and clientValidation stays false.
                new ClientDetailsSOAPAsyncTask(customerPreference.getString("customer_code", ""), customerPreference.getString("company_area_id", "")).execute();
            }
        } else {
            clientValidation = true;
        }

        dashboardManager = new DashboardManagerBottomSheetDialog(this, employeePreference, customerPreference);

        // This relies on init having set up swipe and dbHelper, so it must stay after init.
        refresh();

        try {
            if (!dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_banner)))
                cv_tab_layout.setVisibility(View.INVISIBLE);

            if (!dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_order_summary)))
                cv_summary.setVisibility(View.GONE);

            // The order of the adds sets the tab order, and the first entry becomes the selected
            // tab. The indices refer to positions in R.array.menu.
            ArrayList<String> strings = new ArrayList<>();
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_orders_tab))) {
                // Pickers get menu entry 9 in place of the usual orders entry 0.
                if (!employeePreference.getString("role", "").equalsIgnoreCase("Picker"))
                    strings.add(getResources().getStringArray(R.array.menu)[0]);
                else
                    strings.add(getResources().getStringArray(R.array.menu)[9]);
            }

            if (isInsuranceApp() && dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_enquiry_tab)))
                strings.add(getResources().getStringArray(R.array.menu)[10]);

            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_receipts_tab))) {
                // Customers get receipts entry 1 and all other roles get entry 2.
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

            // The flag is false only for the last tab.
            for (int i = 0; i < strings.size(); i++) {
                addViews(strings.get(i), i != strings.size() - 1);
            }
            // An empty list throws here when no tab permission is granted. The catch below
            // swallows it, so no tab is selected, but the listeners after the catch are still
            // registered.
            setMenu(strings.get(0));
            setUi(strings.get(0), false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        (findViewById(R.id.tv_wabco)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clientValidation) {
                    toast("Not authorised to continue this action - Kindly contact support team");
                    return;
                }
                startActivity(new Intent(DashboardAct.this, ExclusiveHomeActivity.class));
            }
        });

        // Registering a listener makes the overlay clickable, so taps on it do not reach the views
        // underneath.
        cl_update_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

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
        dbHelper.onBindListener(this);
        generateTrackId();
        util_.clear(employeePreference, customerPreference);
        getLocation();

        // Employee roles, and every role in the insurance app, start each dashboard visit with
        // empty carts, enquiries, photos and customer preferences. Customers outside the insurance
        // app keep theirs.
        if (!employeePreference.getString("role", "").equals("Customer") || isInsuranceApp()) {
            dbHelper.deleteDetails("cart_details");
            dbHelper.deleteDetails("cart_details_my_tvs");
            dbHelper.deleteDetails("enquiry");
            dbHelper.deleteDetails("photos");
            SharedPreferences.Editor customerEditor = customerPreference.edit();
            customerEditor.clear();
            customerEditor.apply();
        }

        util_.deleteFolder(getResources().getString(R.string.quote_folder_name));

        // Every role hides the first-run panel and the sync icon. Only roles other than Sales,
        // Service and ServiceRSA may start the back-order service.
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
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
                SharedPreferences settings = getSharedPreferences("SyncPreference", 0);
                // Sync back orders once a day
                if (!date.equals(settings.getString("LastUpdatedSync", ""))) {
                    startService(new Intent(getApplicationContext(), GetBackOrdersCustomerNonMpos.class));
                }
                break;
        }
        if (employeePreference.getString("role", "").equals("Delivery")) {
            iv_sync.setVisibility(View.GONE);
            act_so_home_rl_first.setVisibility(View.GONE);
        }
        // The employee photo takes priority over the shop photo. With neither set, the image is
        // left unchanged.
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

        // While the sync panel is showing, the first-run panel must stay hidden.
        if (cl_sync.getVisibility() == View.VISIBLE) {
            act_so_home_rl_first.setVisibility(View.GONE);
        }

    }

    /**
     * Handles the views
     */
    private void init(SharedPreferences preferences) {
        // The dbHelper created here is used by the permission checks in onCreate, so init must run
        // before them.
        dbHelper = new DBHelper(this);
        arrayListSOStockDetailsModel = new ArrayList<>();
        arrayList = new ArrayList<>();

        tv_new_popup = findViewById(R.id.tv_new_popup);
        tv_yearly_percentage = findViewById(R.id.tv_yearly_percentage);
        tv_today_percentage = findViewById(R.id.tv_today_percentage);
        tv_monthy_percentage = findViewById(R.id.tv_monthy_percentage);
        cl_update_app = findViewById(R.id.cl_update_app);
        cl_update_app.setVisibility(View.GONE);

        cl_new_popup = findViewById(R.id.cl_new_popup);
        cl_new_popup.setVisibility(View.GONE);

        tv_sync = findViewById(R.id.tv_sync);
        act_so_home_rl_first = findViewById(R.id.act_so_home_rl_first);
        act_so_home_rl_first.setVisibility(View.GONE);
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


        nsv = ((NestedScrollView) findViewById(R.id.nsv));
        nsv.setFillViewport(true);

        mPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(mPager, true);
        cpb_todays_order = findViewById(R.id.cpb_todays_order);
        cpb_monthy_order = findViewById(R.id.cpb_monthy_order);
        cpb_yearly_order = findViewById(R.id.cpb_yearly_order);

        rv = (RecyclerView) findViewById(R.id.rv);
        // With nested scrolling off, the list scrolls as part of the NestedScrollView instead of
        // on its own.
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

        TextView tv_name = findViewById(R.id.lable_name);
        // The name comes from a different source depending on the role. "Customer" must match
        // exactly, while "supplier" ignores case.
        if (preferences.getString("role", "").equals("Customer"))
            setText(tv_name, toTitleCase(customerPreference.getString("customer_name", "")));
        else if (preferences.getString("role", "").equalsIgnoreCase("supplier"))
            setText(tv_name, toTitleCase(getSuppliererModel().getName()));
        else
            setText(tv_name, toTitleCase(preferences.getString("employee_name", "")));
        ((TextView) findViewById(R.id.role)).setText(toTitleCase(preferences.getString("role", "")));

        // A role with no stored name shows no empty label.
        if (tv_name.getText().toString().isEmpty())
            tv_name.setVisibility(View.GONE);

        iv_logo = findViewById(R.id.iv_logo);

        animSet = new AnimationSet(true);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setFillAfter(true);
        animSet.setFillEnabled(true);

        // Pivots at 0.5 of the view's own size rotate it about its centre. One turn takes 1000 ms,
        // and a repeat count of -1 repeats it indefinitely.
        animRotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animRotate.setDuration(1000);
        animRotate.setFillAfter(true);
        animRotate.setRepeatCount(-1);
        animSet.addAnimation(animRotate);

        swipe = findViewById(R.id.swipe);
        swipe.setColorSchemeResources(R.color.orangeText);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Only customers see the exclusive group, and taps on it are still refused until
        // clientValidation is true.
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
     * Reloads the order summary. GO customers use the purchase total task and everyone else uses
     * the today and monthly task.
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
        // The spinner stops as soon as the task is started, not when the data arrives.
        swipe.setRefreshing(false);
    }

}
