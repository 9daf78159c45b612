/*
 * Runs the main dashboard screen: it loads a list of widgets from the server and fills a vertical
 * container with one shimmer placeholder per known widget type. Each widget's data is fetched only
 * when its placeholder scrolls into view. The placeholder is then replaced by a section: a grid, a
 * horizontal list, an auto-advancing offers slider or a frequently-purchased parts list. Child
 * index i of the container is paired with entry i of widgetsArrayList, and placeholders are hidden
 * rather than removed, so those indices stay stable while sections load in any order. The activity
 * also routes brand, banner and view-all taps to other screens, shows a blocked-customer pop-up,
 * starts sync services on resume and opens orders after a filter result.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.pellezo.power.R;
import com.pellezo.power.adapter.NewUIAlternatesAdapter;
import com.pellezo.power.adapter.NewUIRecyclerViewNewDesignOrdersBrandsAdapter;
import com.pellezo.power.adapter.NewUiNewOffersAdapter;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.DateReferenceModel;
import com.pellezo.power.model.FilterMastersModel;
import com.pellezo.power.model.LoginResponse;
import com.pellezo.power.model.MyTVSClaimDetails;
import com.pellezo.power.model.NewDashboardOffersModel;
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.model.User;
import com.pellezo.power.model.WidgetsModel;
import com.pellezo.power.model.brandsList.BrandListResponceModel;
import com.pellezo.power.model.brandsList.EdgesItem;
import com.pellezo.power.model.login.Role;
import com.pellezo.power.model.partsList.PartListResponceModel;
import com.pellezo.power.services.GetBackOrdersCustomerNonMpos;
import com.pellezo.power.services.GetCustomerBlockedLineCodesService;
import com.pellezo.power.services.RegisterFcmService;
import com.pellezo.power.utils.GetOfferParts;
import com.pellezo.power.utils.GridSpacingItemDecoration;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.LogOutAsyncTask;
import com.pellezo.power.utils.MiddleDividerDecoration;
import com.pellezo.power.utils.PendingClaimsClientDetailsAsyncTask;
import com.pellezo.power.utils.ShimmerFrameLayout;
import com.pellezo.power.utils.SyncSharedPreferencesHelper;
import com.pellezo.power.utils.UserDetailsHandler;
import com.pellezo.power.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item listener for the brand adapters through intent() and as the banner listener for
 * the offers pager through onDashboardBannerClicked(); most of its drawer, preference and helper
 * fields come from BaseOrdersActivity.
 */
public class NewUIDashboardAct extends BaseOrdersActivity implements NewUIRecyclerViewNewDesignOrdersBrandsAdapter.ItemListener, NewUiNewOffersAdapter.DashboardBannerInterface {
    //region views
    TextView act_mpin_success_tv_message;
    /**
     * Pop-up buttons; showPopUp() attaches their click handlers each time it is shown, not init().
     */
    Button btn_logout, btn_call;
    ImageView iv, iv_celebration;
    ConstraintLayout cl_pop_up;
    LinearLayout l1;
    /**
     * Widgets in server order; callLoader() reads entry i for container child i, so this list and
     * the children of l1 must stay in the same order.
     */
    ArrayList<WidgetsModel> widgetsArrayList = new ArrayList<>();
    NestedScrollView cv_top;
    /**
     * Each offers slider adds its Timer here so onDestroy() can cancel them; an uncancelled Timer
     * thread keeps posting page changes after the activity is gone.
     */
    private final ArrayList<Timer> sliderTimers = new ArrayList<>();
    /**
     * Request code for the filter screen, matched in onActivityResult().
     */
    private final int FILTER_RESULT = 3;
    //endregion

    //region init
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.newui_drawer_layout);
            // Sets up the shared drawer before anything is added to drawer_add_layout, which the
            // next two lines depend on.
            setDrawerComponents(0, 0);
            // The dashboard layout is inflated against the drawer container for its layout params
            // and then appended as its last child.
            ConstraintLayout addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.newui_activity_dash_board, drawer_add_layout, false);
            drawer_add_layout.addView(addView, drawer_add_layout.getChildCount());
            // Resets the working company_id to the primary company id each time the dashboard is
            // created; it becomes an empty string if no primary id was stored.
            SharedPreferences.Editor editor = employeePreference.edit();
            editor.putString("company_id", employeePreference.getString("company_id_primary", ""));
            editor.apply();
            // init() must run before setShimmerLayout() so the search and filter controls are
            // wired before the widget fetch starts.
            init(addView);
            try {
                // A missing "msg" extra makes getStringExtra return null and the trim call throw;
                // the empty catch turns that into "no toast".
                if (getIntent().getStringExtra("msg").trim().toString().length() > 0)
                    Toast.makeText(getApplicationContext(), getIntent().getStringExtra("msg"), Toast.LENGTH_LONG).show();

            } catch (Exception e) {
            }
            // Adds the generic shimmer and starts the widget index request; every later widget
            // load is chained from there.
            setShimmerLayout(addView);
            // isIgnoringBatteryOptimizations only exists from API 23, so older devices skip the
            // request; on newer ones the system exemption dialog opens each time the app is not
            // yet exempt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String packageName = getPackageName();
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                }
            }

        } catch (Throwable t) {
            // Any failure while building the screen is only logged, so the activity stays open
            // with whatever part was built.
            t.printStackTrace();
        }
    }

    private void init(ConstraintLayout cl) {
        EditText stock_search = (EditText) cl.findViewById(R.id.stock_search);
        act_mpin_success_tv_message = (TextView) cl.findViewById(R.id.act_mpin_success_tv_message);
        cl_pop_up = (ConstraintLayout) cl.findViewById(R.id.cl_pop_up);
        btn_logout = (Button) cl.findViewById(R.id.btn_logout);
        btn_call = (Button) cl.findViewById(R.id.btn_call);
        ImageView iv_filter = (ImageView) cl.findViewById(R.id.iv_filter);
        // iv_search is an inherited toolbar icon; it forwards its click to stock_search so both
        // controls open the same search screen.
        iv_search.setVisibility(View.VISIBLE);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stock_search.performClick();
            }
        });
        stock_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent search = new Intent(NewUIDashboardAct.this, NewUIPartsSearchResultActivity.class);
                // An empty "from" value tells the search screen it was opened from the dashboard
                // rather than from another flow.
                search.putExtra("from", "");
                intentForward(search);
            }
        });
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored filter selections (one slot per entry of
                // R.array.filter_columns) so the filter screen starts blank; the result comes back
                // through onActivityResult with FILTER_RESULT.
                new SyncSharedPreferencesHelper(NewUIDashboardAct.this).clear(getResources().getStringArray(R.array.filter_columns).length);
                Intent filterIntent = new Intent(NewUIDashboardAct.this, NewUIFilterActivity.class);
                startActivityForResult(filterIntent, FILTER_RESULT);
            }
        });
    }

    private void setShimmerLayout(View cl) {
        try {
            // Kept in fields so getBlockedState can later re-run getDashBoardDetails on the same
            // container and scroll view.
            l1 = cl.findViewById(R.id.cv1);
            cv_top = cl.findViewById(R.id.cv_top);
            NestedScrollView nestedScrollView = (NestedScrollView) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_shimmer, l1, false);
            nestedScrollView.setId(nestedScrollView.getChildCount());
            // Tag false marks a child as "not yet loaded"; this generic shimmer is removed once
            // the widget list arrives.
            nestedScrollView.setTag(false);
            l1.addView(nestedScrollView, l1.getChildCount());
            // Uses execute(), so this request runs on AsyncTask's serial executor.
            new getDashBoardDetails(l1, cv_top).execute();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void callLoader(NestedScrollView cv_top, LinearLayout l1) {
        Rect scrollBounds = new Rect();
        cv_top.getHitRect(scrollBounds);

        // Walks every container child on each call; the tag is set to true before the request
        // starts, so repeated scroll events never fetch the same widget twice.
        for (int i = 0; i < l1.getChildCount(); i++) {
            try {
                View view = l1.getChildAt(i);
                // A finished section has no tag, so unboxing its null tag throws and the per-child
                // catch skips it; hidden placeholders keep tag true and are skipped normally.
                if (view != null && !((Boolean) view.getTag())) {
                    if (isViewVisible(view, cv_top)) {
                        view.setTag(true);
                        // Records the child index on the widget so the result handlers know which
                        // placeholder to replace or hide. For example, the third placeholder
                        // becomes position 2.
                        WidgetsModel widgetsModel = widgetsArrayList.get(i);
                        widgetsModel.setPosition(i);
                        // seperater is true for every child except the last, so the bottom section
                        // can be drawn without a divider.
                        Boolean seperater = i != (l1.getChildCount() - 1) ? true : false;
                        // The thread pool lets several visible widgets load in parallel instead of
                        // queuing behind each other on the serial executor.
                        new GetDashboardIndices(widgetsModel, l1, cv_top, seperater).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Fetches the widget index, builds the placeholders, arms lazy loading and refreshes version,
     * loyalty, user, permission and FCM data from the same response.
     */
    private class getDashBoardDetails extends AsyncTask<Void, Void, JSONObject> {
        private final LinearLayout l1;
        private final NestedScrollView cv_top;

        public getDashBoardDetails(LinearLayout l1, NestedScrollView cv_top) {
            this.l1 = l1;
            this.cv_top = cv_top;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("from", getCompanyNameFrom());
            parameters.put("fromBuild", getCompanyName());
            String url =
                    util_.DOMAIN_WPO + "widget/index";
            JsonServiceHandlerPost sh = new JsonServiceHandlerPost(url, parameters, NewUIDashboardAct.this);
            return sh.ServiceDataMultipart(true, "wpo");
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // A null response or success=false leaves the generic shimmer in place and installs no
            // scroll listener.
            if (jsonObject != null) {
                try {
                    if (jsonObject.optBoolean("success")) {
                        JSONArray widgets = jsonObject.optJSONArray("widgets");
                        Boolean seperater = true;
                        Gson gson = new Gson();
                        // Each widget is parsed on its own, so one malformed entry is logged and
                        // skipped without dropping the rest; parsed entries are appended to
                        // widgetsArrayList.
                        for (int i = 0; i < widgets.length(); i++) {
                            try {
                                JSONObject jsonObject1 = widgets.optJSONObject(i);
                                WidgetsModel widgetsModel = gson.fromJson(jsonObject1.toString(), WidgetsModel.class);
                                widgetsArrayList.add(widgetsModel);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        // replace the generic shimmer with one placeholder per widget type
                        l1.removeViewAt(0);
                        // Each known type gets a placeholder layout of its own shape;
                        // exclusive-brands and combo share shimmer2, and a type not listed here
                        // adds no placeholder.
                        for (WidgetsModel widgetsModel : widgetsArrayList) {
                            if (widgetsModel.getTypes().getCode().equalsIgnoreCase("categories")) {
                                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_shimmer0, l1, false);
                                shimmerFrameLayout.setId(shimmerFrameLayout.getChildCount());
                                shimmerFrameLayout.setTag(false);
                                l1.addView(shimmerFrameLayout, l1.getChildCount());
                            } else if (widgetsModel.getTypes().getCode().equalsIgnoreCase("slider")) {
                                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_shimmer1, l1, false);
                                shimmerFrameLayout.setId(shimmerFrameLayout.getChildCount());
                                shimmerFrameLayout.setTag(false);
                                l1.addView(shimmerFrameLayout, l1.getChildCount());
                            } else if (widgetsModel.getTypes().getCode().equalsIgnoreCase("exclusive-brands")) {
                                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_shimmer2, l1, false);
                                shimmerFrameLayout.setId(shimmerFrameLayout.getChildCount());
                                shimmerFrameLayout.setTag(false);
                                l1.addView(shimmerFrameLayout, l1.getChildCount());
                            } else if (widgetsModel.getTypes().getCode().equalsIgnoreCase("combo")) {
                                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_shimmer2, l1, false);
                                shimmerFrameLayout.setId(shimmerFrameLayout.getChildCount());
                                shimmerFrameLayout.setTag(false);
                                l1.addView(shimmerFrameLayout, l1.getChildCount());
                            } else if (widgetsModel.getTypes().getCode().equalsIgnoreCase("brands")) {
                                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_shimmer4, l1, false);
                                shimmerFrameLayout.setId(shimmerFrameLayout.getChildCount());
                                shimmerFrameLayout.setTag(false);
                                l1.addView(shimmerFrameLayout, l1.getChildCount());
                            } else if (widgetsModel.getTypes().getCode().equalsIgnoreCase("brand-groups")) {
                                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_shimmer5, l1, false);
                                shimmerFrameLayout.setId(shimmerFrameLayout.getChildCount());
                                shimmerFrameLayout.setTag(false);
                                l1.addView(shimmerFrameLayout, l1.getChildCount());
                            } else if (widgetsModel.getTypes().getCode().equalsIgnoreCase("vehicle-make")) {
                                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_shimmer6, l1, false);
                                shimmerFrameLayout.setId(shimmerFrameLayout.getChildCount());
                                shimmerFrameLayout.setTag(false);
                                l1.addView(shimmerFrameLayout, l1.getChildCount());
                            } else if (widgetsModel.getTypes().getCode().equalsIgnoreCase("frequently-purchased")) {
                                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_shimmer8, l1, false);
                                shimmerFrameLayout.setId(shimmerFrameLayout.getChildCount());
                                shimmerFrameLayout.setTag(false);
                                l1.addView(shimmerFrameLayout, l1.getChildCount());
                            }
                        }

                        // After 500 ms, once the placeholders have been laid out, the first
                        // visibility pass runs so the widgets already on screen load without the
                        // user scrolling.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkVisiblities(l1, cv_top);
                            }
                        }, 500);
                        // The scroll listener is installed after the same delay; from then on
                        // every scroll change runs callLoader() over all children.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cv_top.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                                    @Override
                                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                        callLoader(cv_top, l1);
                                    }
                                });
                            }
                        }, 500);

                        // version_control and customer values are written only when present;
                        // loyalty points default to "0" when the customer object lacks them.
                        SharedPreferences.Editor editor = employeePreference.edit();
                        if (jsonObject.optJSONObject("version_control") != null) {
                            editor.putInt("versionCode", jsonObject.optJSONObject("version_control").optInt("version_code"));
                            editor.putString("version_name", jsonObject.optJSONObject("version_control").optString("version_name"));
                        }
                        if (jsonObject.optJSONObject("customer") != null)
                            editor.putString("customer_loyalty_points", jsonObject.optJSONObject("customer").optString("loyalty_points", "0"));
                        editor.apply();

                        // Runs after apply(), so the version values written above are already
                        // visible through employeePreference.
                        checkForAppUpdate();
                        if (jsonObject.optJSONObject("user") != null) {
                            // UserDetailsHandler expects the user object wrapped under a "user"
                            // key, so the response's user is re-wrapped here.
                            JSONObject user = new JSONObject();
                            user.put("user", jsonObject.optJSONObject("user"));
                            UserDetailsHandler userDetailsHandler = new UserDetailsHandler(user);
                            LoginResponse loginResponse = userDetailsHandler.getLoginResponse();
                            // The session fields are taken from the stored preferences, with
                            // validity_days falling back to "30" and the others to empty strings.
                            loginResponse.setToken(employeePreference.getString("token", ""));
                            loginResponse.setSprintToken(employeePreference.getString("sprint_token", ""));
                            loginResponse.setValidity_days(employeePreference.getString("validity_days", "30"));
                            loginResponse.setCustomer_type(employeePreference.getString("customer_type", ""));
                            Role roles1 = userDetailsHandler.getRoles(jsonObject.optJSONArray("permissions"));

                            // Permissions are replaced as a whole: the table is emptied and
                            // refilled only when a Role could be built from the "permissions"
                            // array.
                            if (roles1 != null) {
                                dbHelper.deleteDetails("login_permissions");
                                for (int i = 0; i < roles1.getPermissions().size(); i++) {
                                    dbHelper.insertLoginPermissions(roles1.getPermissions().get(i));

                                }
                            }

                            userDetailsHandler.setPrefs(NewUIDashboardAct.this);
                            editor.putString("customer_loyalty_points", loginResponse.getUser().getCustomer().getLoyalty_points());
                            SharedPreferences regId = getApplicationContext().getSharedPreferences("FCMTokenStorage", Context.MODE_PRIVATE);
                            // RegisterFcmService starts only when the server's FCM id differs from
                            // the one kept in FCMTokenStorage, ignoring case; a null server id
                            // throws and lands in the outer catch.
                            if (!loginResponse.getUser().getCustomer().getFCM_reg_id().equalsIgnoreCase(regId.getString("FCM_reg_id", ""))) {
                                Intent intent = new Intent(NewUIDashboardAct.this, RegisterFcmService.class);
                                startService(intent);
                            }

                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the server whether the selected customer may use the app, then either shows the
     * blocking pop-up or reloads the dashboard widgets.
     */
    private class getBlockedState extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            HashMap<String, String> parameters = new HashMap<String, String>();
            // The customer identity comes from the *_fav preference keys, each defaulting to an
            // empty string.
            String data_arrear_id = getSharedPrefs(NewUIDashboardAct.this, "data_arrear_id_fav", "");
            String customer_code = getSharedPrefs(NewUIDashboardAct.this, "customer_code_fav", "");
            String customer_group = getSharedPrefs(NewUIDashboardAct.this, "customer_group_fav", "");
            parameters.put("data_arrear_id", data_arrear_id);
            parameters.put("customer_code", customer_code);
            parameters.put("customer_group", customer_group);
            String url =
                    util_.DOMAIN_WPO + "api/blocked-customer";
            JsonServiceHandlerPost sh = new JsonServiceHandlerPost(url, parameters, NewUIDashboardAct.this);
            return sh.ServiceDataMultipart(false, "wpo");
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // success=false shows the server's error text with no phone number, so the
                // pop-up's call button does nothing.
                if (jsonObject.get("success").toString().equals("false")) {
                    showPopUp(jsonObject.get("error").toString(), "");
                } else if (jsonObject.get("success").toString().equals("true")) {
                    // A disallowed customer loses the toolbar and sees the support number both in
                    // the message and behind the call button.
                    if (jsonObject.get("customer_allowed").toString().equals("false")) {
                        hide_toolbar();
                        showPopUp("You are not authorized to perform this action. Kindly contact the support team.\n\n" + jsonObject.get("primary_support_no").toString(), jsonObject.get("primary_support_no").toString());
                    } else if (jsonObject.get("customer_allowed").toString().equals("true")) {

                        getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
                        // An allowed customer gets a fresh widget index request on the same
                        // container.
                        new getDashBoardDetails(l1, cv_top).execute();


                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Passes the part to the inherited compatible-parts lookup.
     */
    public void compatibleClick(SOStockDetailsNewModel model) {
        asyncPartsCompaitable(model);
    }

    @Override
    public void intent(BrandsModel brandsModel, int choice) {
        // Exclusive brands always open the exclusive home screen, whatever the choice value.
        if (brandsModel.getExclusive()) {
            Intent intent = new Intent(NewUIDashboardAct.this, NewUINewExclusiveHomeActivity.class);
            intent.putExtra("model", brandsModel);
            intentForward(intent);
        } else {
            // Choice 0 records the brand in recent items and then still falls through to the
            // branches below.
            if (choice == 0)
                dbHelper.insertRecentItems("recent_item_zero", brandsModel.getBRANDNAME(), brandsModel.getIMAGEURL());
            // Choice 1 opens the view-all list in mode 2, filtered by the brand name.
            if (choice == 1) {
                Intent intent = new Intent(getBaseContext(), NewUIViewAllSelectionItemsActivity.class);
                intent.putExtra("choice", 2);
                intent.putExtra("choice_value", brandsModel.getBRANDNAME());
                intentForward(intent);
            } else if (isInsuranceApp() && NonGarageOwner() && (dbHelper.getClaimDetails(customerPreference.getString("customer_code", ""), 0).size() != 1 || !isInsuranceApp())) {
                progressShow(true, "loading", NewUIDashboardAct.this);
                // The 500 ms delay gives the progress indicator a chance to draw. The pending
                // claims then load in the background and onPostExecute opens the next screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new PendingClaimsClientDetailsAsyncTask(NewUIDashboardAct.this, NewUIDashboardAct.this) {
                            @Override
                            protected void onPostExecute(ArrayList<MyTVSClaimDetails> clientList) {
                                try {
                                    dismissProgress();
                                    Intent intent = null;
                                    // Any pending client claims open the client claim list; an
                                    // empty list opens insurance claim details. Both receive
                                    // claim_type 0 and the original choice.
                                    if (clientList.size() > 0) {
                                        intent = new Intent(NewUIDashboardAct.this, NewUINewClaimDetailsClientActivity.class);
                                    } else {
                                        intent = new Intent(NewUIDashboardAct.this, NewUIInsuranceClaimDetailsActivity.class);
                                    }
                                    intent.putExtra("claim_type", 0);
                                    intent.putExtra("choice", choice);
                                    intentForward(intent);
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }, 500);
            } else {
                // A brand that requires membership opens the interest screen only for choice 0, in
                // mode 0 when status is 0 and mode 2 otherwise. For example, choice 0, membership
                // 1, status 3 gives mode 2.
                if (choice == 0 && brandsModel.getIs_membership_required() == 1) {
                    Intent intent = new Intent(NewUIDashboardAct.this, NewCustomerBrandIntrest.class);
                    intent.putExtra("model", brandsModel);
                    if (brandsModel.getStatus() == 0) intent.putExtra("choice", 0);
                    else intent.putExtra("choice", 2);
                    intentForward(intent);
                } else {
                    // Every other case opens the orders screen for the brand, tagged "newBrands".
                    Intent intent = new Intent(NewUIDashboardAct.this, NewUICustomerOrdersActivity.class);
                    intent.putExtra("from", "newBrands");
                    intent.putExtra("choice", choice);
                    intent.putExtra("name", brandsModel.getBRANDNAME());
                    intent.putExtra("model", brandsModel);
                    intentForward(intent);
                }

            }
        }
    }

    /**
     * Inflates one widget section and installs it in cv1 at the widget's recorded position.
     * exclusive_width and exclusive_height are R.dimen resource ids, not pixel sizes; frequently
     * purchased passes 0 for both. arrayList is cast by choice: EdgesItem for choice 0 and above,
     * NewDashboardOffersModel for -1, EdgesItem (part rows) for -4.
     */
    public void WidgetLayoutInflater(ArrayList<?> arrayList, int choice, LinearLayout cv1, int exclusive_width, int exclusive_height, Boolean seperater, WidgetsModel widgetsModel) {
        // Any failure while building the section is caught below and hides the placeholder at the
        // widget's position.
        try {
            ConstraintLayout addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_items_, cv1, false);
            TextView l_n_u_d_i_tv1 = addView.findViewById(R.id.l_n_u_d_i_tv1);
            TextView l_n_u_d_i_tv2 = addView.findViewById(R.id.l_n_u_d_i_tv2);
            ViewPager pager = addView.findViewById(R.id.pager);
            TabLayout tab_layout = addView.findViewById(R.id.tab_layout);
            RecyclerView l_n_u_d_i_rv1 = addView.findViewById(R.id.l_n_u_d_i_rv1);
            addView.findViewById(R.id.view_border);
            l_n_u_d_i_tv1.setText(widgetsModel.getTitle());
            // Grid columns by choice: 6 (categories) gets 4, 0 (brands) and 15 (exclusive) get 3,
            // all others 2.
            int spanCount = choice == 6 ? 4 : ((choice == 0 || choice == 15) ? 3 : 2);
            // Horizontal and vertical spacing in dp by choice; for example, choice 14 gives 18 dp
            // across and 22 dp down, and choice 1 falls to the 16/20 dp defaults.
            int spacing = choice == 6 ? util_.dpToPx(10) : choice == 15 ? util_.dpToPx(20) : choice == 14 ? util_.dpToPx(18) : choice == 16 ? util_.dpToPx(42) : util_.dpToPx(16);
            int spacing_ver = choice == 6 ? util_.dpToPx(10) : choice == 14 ? util_.dpToPx(22) : choice == 16 ? util_.dpToPx(20) : util_.dpToPx(20);
            // Choices 0, 6, 14, 15 and 16 lay out as grids; 1, -1 and -4 scroll horizontally in a
            // single row.
            if (choice == 6 || choice == 0 || choice == 14 || choice == 16 || choice == 15) {
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(NewUIDashboardAct.this, spanCount);
                l_n_u_d_i_rv1.setLayoutManager(layoutManager);
            } else {
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
                l_n_u_d_i_rv1.setLayoutManager(layoutManager);
            }
            // Categories get divider lines and a 10 dp outer margin instead of the spacing
            // decoration used by every other choice.
            if (choice == 6) {
                MiddleDividerDecoration middleDividerDecoration = new MiddleDividerDecoration(this, spanCount);
                l_n_u_d_i_rv1.addItemDecoration(middleDividerDecoration);

                int margin = util_.dpToPx(10);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) l_n_u_d_i_rv1.getLayoutParams();
                params.setMargins(margin, margin, margin, margin);
                l_n_u_d_i_rv1.setLayoutParams(params);
            } else {
                l_n_u_d_i_rv1.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, spacing_ver, true));
            }
            // With clipping to padding off, items can draw into the list's padding area instead of
            // being cut at its edge.
            l_n_u_d_i_rv1.setClipToPadding(false);
            // Every non-negative choice shares the brand adapter; the width and height arguments
            // are dimension resource ids passed through unchanged.
            if (choice >= 0) {
                NewUIRecyclerViewNewDesignOrdersBrandsAdapter adapter = new NewUIRecyclerViewNewDesignOrdersBrandsAdapter((ArrayList<EdgesItem>) arrayList, NewUIDashboardAct.this, Util.getImageLoader(this), choice, exclusive_width, exclusive_height);
                l_n_u_d_i_rv1.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else if (choice == -1) {
                hideView(true, l_n_u_d_i_tv1, l_n_u_d_i_tv2, l_n_u_d_i_rv1);
                pager.setVisibility(View.VISIBLE);
                tab_layout.setVisibility(View.VISIBLE);
                tab_layout.setupWithViewPager(pager, true);
                // A one-element array, so the anonymous Runnable below can update the page index.
                final int[] currentPage = {0};
                pager.setAdapter(new NewUiNewOffersAdapter(this, (ArrayList<NewDashboardOffersModel>) arrayList, this::onDashboardBannerClicked, Util.getImageLoader(this)));
                // auto-advance the offers slider, wrapping back to the first page
                final Handler handler = new Handler();
                // Timer ticks run on a background thread, so each tick posts the page change to
                // the Handler, which was created on the UI thread.
                final Timer timer = new Timer();
                sliderTimers.add(timer);
                timer.schedule(new TimerTask() {
                    public void run() {
                        Runnable update = new Runnable() {
                            public void run() {
                                // With three slides, ticks move pages 0 to 1 to 2, then set index
                                // 3, which ViewPager clamps to page 2. Once the index equals the
                                // size the next tick returns to page 0, so the last slide stays
                                // for one extra tick.
                                if (currentPage[0] == arrayList.size()) {
                                    currentPage[0] = 0;
                                    pager.setCurrentItem(currentPage[0], true);
                                } else {
                                    currentPage[0] = pager.getCurrentItem() + 1;
                                    pager.setCurrentItem(currentPage[0], true);
                                }
                            }
                        };
                        handler.post(update);
                    }
                }, 1000, 10000);
            } else if (choice == -4) {
                // The frequently-purchased section reuses the alternates adapter with part edges
                // from the parts list model, not brand edges.
                NewUIAlternatesAdapter adapter = new NewUIAlternatesAdapter((ArrayList<com.pellezo.power.model.partsList.EdgesItem>) arrayList, this, NewUIDashboardAct.this, "", 0, l_n_u_d_i_rv1, employeePreference.getString("role", ""), customerPreference, dbHelper);
                l_n_u_d_i_rv1.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            // The view-all text is set only when the widget has a positive limit; otherwise the
            // layout's own text stays, but the click handler is attached either way.
            if (widgetsModel.getLimit() > 0)
                l_n_u_d_i_tv2.setText(R.string.view_all_);
            l_n_u_d_i_tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (choice >= 0) {
                        Intent viewAllIntent = new Intent(NewUIDashboardAct.this, NewUIViewAllSelectionItemsActivity.class);
                        viewAllIntent.putExtra("choice", choice);
                        // View-all passes the choice on; exclusive brands add is_exclusive, and
                        // brand groups add value_for_money plus the entity id stored by
                        // GetDashboardIndices.
                        if (choice == 15)
                            viewAllIntent.putExtra("is_exclusive", true);
                        else if (choice == 14) {
                            viewAllIntent.putExtra("value_for_money", true);
                            viewAllIntent.putExtra("brand_id", "" + widgetsModel.getEntityId());
                        }
                        intentForward(viewAllIntent);
                    } else if (choice == -1) {
                        Intent newUIOffersPromoActivity = new Intent(NewUIDashboardAct.this, NewUIOffersPromoActivity.class);
                        newUIOffersPromoActivity.putExtra("choice", choice);
                        intentForward(newUIOffersPromoActivity);
                    } else if (choice == -4) {
                        // The stored codes are split on commas into a set, so duplicates collapse
                        // but inner spaces stay. For example, "A1, B2,A1" gives {"A1", " B2"},
                        // because trim applies only to the whole string.
                        if (!widgetsModel.getFrequentPartCodes().isEmpty()) {
                            String fp_part_code = widgetsModel.getFrequentPartCodes().trim();
                            String[] items = fp_part_code.split(",");

                            Intent intent = new Intent(NewUIDashboardAct.this, NewUICustomerOrdersActivity.class);
                            intent.putExtra("from", "search");
                            FilterMastersModel frequentParts = new FilterMastersModel();
                            frequentParts.setPartNumberArrayList(new HashSet<>(Arrays.asList(items)));
                            intent.putExtra("query", frequentParts);
                            intent.putExtra("type", 0);
                            intent.putExtra("name", widgetsModel.getTitle());
                            // The orders screen receives these codes as a search query with choice
                            // 11.
                            intent.putExtra("choice", 11);
                            intentForward(intent);
                        }
                    }
                }
            });
            // Swaps the placeholder at the recorded index for the finished section; this works in
            // any load order because placeholders are only ever hidden, never removed.
            cv1.removeViewAt(widgetsModel.getPosition());
            cv1.addView(addView, widgetsModel.getPosition());
            // An empty or null list still installs the section, then hides it.
            if (arrayList == null || arrayList.size() == 0)
                cv1.getChildAt(widgetsModel.getPosition()).setVisibility(View.GONE);
        } catch (Throwable t) {
            t.printStackTrace();
            removeView(widgetsModel.getPosition(), cv1);
        }
    }

    /**
     * Entry point for the delayed first visibility pass; the same work as a scroll event.
     */
    private void checkVisiblities(LinearLayout l1, NestedScrollView cv_top) {
        callLoader(cv_top, l1);
    }

    private boolean isViewVisible(View view, NestedScrollView cv_top) {
        Rect scrollBounds = new Rect();
        cv_top.getHitRect(scrollBounds);
        // getLocalVisibleRect replaces the hit-rect values with the view's own visible area and
        // returns true if any part is on screen. Full and partial visibility both return true;
        // they differ only in the log line.
        if (view.getLocalVisibleRect(scrollBounds)) {
            if (view.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= view.getHeight()) {
                Log.i("TAG", "BTN APPEAR FULLY!!!");
                return true;
            }
            Log.i("TAG", "BTN APPEAR PARCIALY");
            return true;
        }
        Log.i("TAG", "No");
        return false;
    }

    //endregion

    //region class
    private class GetDashboardIndices extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Snapshot of the widget whose position callLoader() has already set; every result path
         * reads that position.
         */
        private final WidgetsModel widgetsModel;
        private final LinearLayout l1;
        private final NestedScrollView cv_top;
        private final Boolean seperater;

        public GetDashboardIndices(WidgetsModel widgetsModel, LinearLayout l1, NestedScrollView cv_top, Boolean seperater) {
            this.widgetsModel = widgetsModel;
            this.l1 = l1;
            this.cv_top = cv_top;
            this.seperater = seperater;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            HashMap<String, String> parameters = new HashMap<String, String>();
            // Only the widget id is sent; the response carries that widget's data array, or part
            // codes for the frequently-purchased type.
            parameters.put("id", "" + widgetsModel.getId());
            String url =
                    util_.DOMAIN_WPO + "widget/read";
            JsonServiceHandlerPost sh = new JsonServiceHandlerPost(url, parameters, NewUIDashboardAct.this);
            return sh.ServiceDataMultipart(true, "wpo");
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // A failed request hides the placeholder so it does not shimmer forever.
                if (jsonObject == null) {
                    removeView(widgetsModel.getPosition(), l1);
                    return;
                }
                JSONObject widget = jsonObject.optJSONObject("widget");

                // Type codes map to section choices: categories 6, slider -1, exclusive-brands 15,
                // brands 0, brand-groups 14, vehicle-make 1, frequently-purchased -4, combo 16. An
                // empty data array or an unknown type hides the placeholder.
                if (widgetsModel.getTypes().getCode().equals("categories")) {
                    JSONArray brand_list = widget.optJSONArray("data");
                    if (brand_list.length() > 0) {
                        CategoriesListing(6, l1, brand_list, seperater, widgetsModel);
                    } else {
                        removeView(widgetsModel.getPosition(), l1);
                    }
                } else if (widgetsModel.getTypes().getCode().equals("slider")) {
                    JSONArray data_list = widget.optJSONArray("data");
                    if (data_list.length() > 0) {
                        ArrayList<NewDashboardOffersModel> ongoing_offers = new ArrayList<>();
                        // get() blocks the UI thread until OffersBundles finishes parsing the
                        // slides in the background, then builds the slider from the result.
                        ongoing_offers = new OffersBundles(-1, l1, data_list, widgetsModel).execute().get();
                        WidgetLayoutInflater(ongoing_offers, -1, l1, R.dimen.dashboard_offers_width, R.dimen.dashboard_offers_height, seperater, widgetsModel);
                    } else {
                        removeView(widgetsModel.getPosition(), l1);
                    }
                } else if (widgetsModel.getTypes().getCode().equals("exclusive-brands")) {
                    JSONArray brand_list = widget.optJSONArray("data");
                    if (brand_list.length() > 0) {
                        ExclusiveBrandsListing(15, l1, brand_list, seperater, widgetsModel);
                    } else {
                        removeView(widgetsModel.getPosition(), l1);
                    }
                } else if (widgetsModel.getTypes().getCode().equals("brands")) {
                    JSONArray brand_list = widget.optJSONArray("data");
                    if (brand_list.length() > 0)
                        BrandsListing(0, l1, brand_list, seperater, widgetsModel);
                    else
                        removeView(widgetsModel.getPosition(), l1);
                } else if (widgetsModel.getTypes().getCode().equals("brand-groups")) {
                    JSONArray brand_list = widget.optJSONArray("data");
                    // The group's entity id is stored on the widget so view-all can pass it as
                    // brand_id.
                    widgetsModel.setEntityId(widget.optInt("entity_id"));
                    if (brand_list.length() > 0) {
                        valueforMoneyBrandsListing(14, l1, brand_list, seperater, widgetsModel);
                    } else {
                        removeView(widgetsModel.getPosition(), l1);
                    }
                } else if (widgetsModel.getTypes().getCode().equals("vehicle-make")) {
                    JSONArray brand_list = widget.optJSONArray("data");
                    if (brand_list.length() > 0) {
                        makeListing(1, l1, brand_list, seperater, widgetsModel);
                    } else {
                        removeView(widgetsModel.getPosition(), l1);
                    }

                } else if (widgetsModel.getTypes().getCode().equals("frequently-purchased")) {
                    String fp_part_code = widget.optString("frequent_part_codes");
                    // The codes are kept on the widget because PartsListedAsyncTask and the
                    // view-all click both read them from there.
                    widgetsModel.setFrequentPartCodes(fp_part_code);
                    if (!fp_part_code.isEmpty()) {
                        // No data array is passed; the parts are requested by code through the
                        // view model.
                        PartsListedAsyncTask(-4, l1, null, seperater, widgetsModel);
                    } else {
                        removeView(widgetsModel.getPosition(), l1);
                    }
                } else if (widgetsModel.getTypes().getCode().equals("combo")) {
                    JSONArray data_list = widget.optJSONArray("data");
                    if (data_list.length() > 0) {
                        ExclusiveComboListing(16, l1, data_list, seperater, widgetsModel);
                    } else {
                        removeView(widgetsModel.getPosition(), l1);
                    }
                } else {
                    removeView(widgetsModel.getPosition(), l1);
                }

            } catch (Throwable t) {
                // A missing "widget" or "data" key throws here and hides the placeholder.
                t.printStackTrace();
                removeView(widgetsModel.getPosition(), l1);
            }
        }
    }

    /**
     * Hides instead of removing, so every later child keeps the index recorded in its widget's
     * position; an index out of range is logged and ignored.
     */
    private void removeView(int position, LinearLayout cv1) {
        try {
            cv1.getChildAt(position).setVisibility(View.GONE);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Only the first element of the data array is parsed as the brand list; each brand is then
     * marked exclusive so intent() routes taps to the exclusive home screen.
     */
    private void ExclusiveBrandsListing(int pos, LinearLayout cv1, JSONArray brandlist, Boolean seperater, WidgetsModel widgetsModel) {
        try {
            Gson gson = new Gson();
            BrandListResponceModel brandListResponceModel = gson.fromJson(brandlist.optJSONObject(0).toString(), BrandListResponceModel.class);

            for (int i = 0; i < brandListResponceModel.getData().getGetBrandsList().getEdges().size(); i++) {
                brandListResponceModel.getData().getGetBrandsList().getEdges().get(i).getBrandsModel().setExclusive(true);
            }
            WidgetLayoutInflater(brandListResponceModel.getData().getGetBrandsList().getEdges(), pos, cv1, R.dimen.exclusive_width, R.dimen.exclusive_height, seperater, widgetsModel);
        } catch (Throwable t) {
            t.printStackTrace();
            removeView(widgetsModel.getPosition(), cv1);
        }
    }

    /**
     * Combo widgets parse the same way as exclusive brands and are also marked exclusive, but
     * render with choice 16.
     */
    private void ExclusiveComboListing(int pos, LinearLayout cv1, JSONArray brandlist, Boolean seperater, WidgetsModel widgetsModel) {
        try {
            Gson gson = new Gson();
            BrandListResponceModel brandListResponceModel = gson.fromJson(brandlist.optJSONObject(0).toString(), BrandListResponceModel.class);

            for (int i = 0; i < brandListResponceModel.getData().getGetBrandsList().getEdges().size(); i++) {
                brandListResponceModel.getData().getGetBrandsList().getEdges().get(i).getBrandsModel().setExclusive(true);
            }
            WidgetLayoutInflater(brandListResponceModel.getData().getGetBrandsList().getEdges(), pos, cv1, R.dimen.exclusive_width, R.dimen.exclusive_height, seperater, widgetsModel);
        } catch (Throwable t) {
            t.printStackTrace();
            removeView(widgetsModel.getPosition(), cv1);
        }
    }

    /**
     * The pos argument is ignored; categories always render with choice 6.
     */
    private void CategoriesListing(int pos, LinearLayout cv1, JSONArray brandlist, Boolean seperater, WidgetsModel widgetsModel) {
        try {
            Gson gson = new Gson();
            BrandListResponceModel brandListResponceModel = gson.fromJson(brandlist.optJSONObject(0).toString(), BrandListResponceModel.class);
            WidgetLayoutInflater(brandListResponceModel.getData().getGetBrandsList().getEdges(), 6, cv1, R.dimen.categories_width, R.dimen.categories_height, seperater, widgetsModel);
        } catch (Throwable t) {
            t.printStackTrace();
            removeView(widgetsModel.getPosition(), cv1);
        }
    }

    /**
     * Vehicle makes render as a horizontal row through choice 1.
     */
    private void makeListing(int pos, LinearLayout cv1, JSONArray brandlist, Boolean seperater, WidgetsModel widgetsModel) {
        try {
            Gson gson = new Gson();
            BrandListResponceModel brandListResponceModel = gson.fromJson(brandlist.optJSONObject(0).toString(), BrandListResponceModel.class);
            WidgetLayoutInflater(brandListResponceModel.getData().getGetBrandsList().getEdges(), pos, cv1, R.dimen.make_model_width, R.dimen.make_model_height, seperater, widgetsModel);
        } catch (Throwable t) {
            t.printStackTrace();
            removeView(widgetsModel.getPosition(), cv1);
        }
    }

    /**
     * Brand groups render with choice 14, whose view-all carries the entity id set earlier.
     */
    private void valueforMoneyBrandsListing(int pos, LinearLayout cv1, JSONArray brandlist, Boolean seperater, WidgetsModel widgetsModel) {
        try {
            Gson gson = new Gson();
            BrandListResponceModel brandListResponceModel = gson.fromJson(brandlist.optJSONObject(0).toString(), BrandListResponceModel.class);
            WidgetLayoutInflater(brandListResponceModel.getData().getGetBrandsList().getEdges(), pos, cv1, R.dimen.value_for_money_width, R.dimen.value_for_money_height, seperater, widgetsModel);
        } catch (Throwable t) {
            t.printStackTrace();
            removeView(widgetsModel.getPosition(), cv1);
        }
    }

    /**
     * Plain brands render as a 3-column grid through choice 0.
     */
    private void BrandsListing(int pos, LinearLayout cv1, JSONArray brandlist, Boolean seperater, WidgetsModel widgetsModel) {
        try {
            Gson gson = new Gson();
            BrandListResponceModel brandListResponceModel = gson.fromJson(brandlist.optJSONObject(0).toString(), BrandListResponceModel.class);

            WidgetLayoutInflater(brandListResponceModel.getData().getGetBrandsList().getEdges(), pos, cv1, R.dimen.brand_width, R.dimen.brand_height, seperater, widgetsModel);
        } catch (Throwable t) {
            t.printStackTrace();
            removeView(widgetsModel.getPosition(), cv1);
        }
    }

    /**
     * Not an AsyncTask: it builds a parts filter and observes the repository's LiveData, which is
     * tied to this activity's lifecycle.
     */
    private void PartsListedAsyncTask(int pos, LinearLayout cv1, JSONArray data_list, Boolean seperater, WidgetsModel widgetsModel) {
        try {
            Gson gson = new Gson();
            NewUIDashboardAct.this.initPartsViewModel();
            initCartViewModel();
            FilterMastersModel filter = new FilterMastersModel();
            // The first page (offset 0) of the listed part numbers, capped at the widget's limit;
            // the filter is serialised to JSON after reformatMDM().
            filter.setOffset(0);
            String[] items = widgetsModel.getFrequentPartCodes().split(",");
            for (int i = 0; i < items.length; i++)
                filter.getPartNumberArrayList().add(items[i]);
            filter.setLimit(widgetsModel.getLimit());
            filter.reformatMDM();
            String str = gson.toJson(filter);
            log("-=-=-=-=-=-=-=-=-=-=>>>", str);
            partsViewModel.getPartsRepo(str).observe(this, new androidx.lifecycle.Observer<PartListResponceModel>() {
                @Override
                public void onChanged(PartListResponceModel partListResponceModel) {
                    try {
                        if (partListResponceModel != null) {
                            // An error object or a non-empty error list shows a toast and hides
                            // the placeholder; only a clean response reaches setFrequentAdapter().
                            if (partListResponceModel.getError() != null && partListResponceModel.getError().getErrors() != null) {
                                toast(partListResponceModel.getError().getErrors().toString());
                                removeView(widgetsModel.getPosition(), cv1);
                            } else if (partListResponceModel.getErrorsItem() != null && partListResponceModel.getErrorsItem().size() > 0) {
                                toast(partListResponceModel.getErrorsItem().get(0).getMessage());
                                removeView(widgetsModel.getPosition(), cv1);
                            } else {
                                setFrequentAdapter(partListResponceModel, pos, cv1, seperater, widgetsModel);
                            }
                        } else {
                            removeView(widgetsModel.getPosition(), cv1);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        removeView(widgetsModel.getPosition(), cv1);
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
            removeView(widgetsModel.getPosition(), cv1);
        }
    }

    /**
     * Needs a non-empty edge list; a missing data or parts list throws and hides the placeholder
     * through the catch.
     */
    private void setFrequentAdapter(PartListResponceModel partListResponceModel, int pos, LinearLayout cv1, Boolean seperater, WidgetsModel widgetsModel) {
        try {
            if (partListResponceModel != null && partListResponceModel.getData().getPartsList().getEdges() != null && partListResponceModel.getData().getPartsList().getEdges().size() > 0) {
                partListResponceModel.getData().getPartsList().getEdges();
                // The section is built after a 100 ms delay on the UI thread; zero width and
                // height ids are passed because the parts adapter does not take them.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WidgetLayoutInflater(partListResponceModel.getData().getPartsList().getEdges(), pos, cv1, 0, 0, seperater, widgetsModel);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }, 100);
            } else {
                cv1.getChildAt(widgetsModel.getPosition()).setVisibility(View.GONE);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            cv1.getChildAt(widgetsModel.getPosition()).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDashboardBannerClicked(NewDashboardOffersModel model) {
        // Offer types are strings: "3" opens brand interest with an empty brand in mode 1, "2"
        // opens the orders screen with choice 10 only if it lists parts, "4" fetches the offer's
        // parts, and "1" opens the slide URL in a web view. Any other type does nothing.
        if (model.getOfferType().equals("3")) {
            Intent intent = new Intent(NewUIDashboardAct.this, NewCustomerBrandIntrest.class);
            intent.putExtra("model", new BrandsModel());
            intent.putExtra("choice", 1);
            intentForward(intent);
        } else if (model.getOfferType().equals("2") && model.getArrayList().size() > 0) {
            Intent intent = new Intent(NewUIDashboardAct.this, NewUICustomerOrdersActivity.class);
            intent.putExtra("from", "offers");
            intent.putExtra("choice", 10);
            intent.putExtra("model", model);
            intent.putExtra("name", model.getOffer());
            intentForward(intent);
        } else if (model.getOfferType().equals("4")) {
            new GetOfferParts(NewUIDashboardAct.this, NewUIDashboardAct.this, NewUIDashboardAct.this, model, util_).execute();
        } else if (model.getOfferType().equals("1")) {
            Intent intent = new Intent(NewUIDashboardAct.this, OfferWebView.class);
            intent.putExtra("url", model.getUrl());
            intentForward(intent);
        }
    }

    /**
     * Flattens the slides of every data entry into one list of offer models for the slider; the
     * caller reads the result through get(), so onPostExecute does nothing.
     */
    private class OffersBundles extends AsyncTask<Void, Void, ArrayList<NewDashboardOffersModel>> {
        private final ArrayList<NewDashboardOffersModel> arrayListOffersModels = new ArrayList<>();
        private final ConstraintLayout addView = null;
        private final JSONArray data;
        private final LinearLayout cv1;
        private final int pos;
        private final String s;
        private final int limit;

        public OffersBundles(int pos, LinearLayout cv1, JSONArray data, WidgetsModel widgetsModel) {
            this.pos = pos;
            this.cv1 = cv1;
            this.data = data;
            this.s = widgetsModel.getTitle();
            this.limit = widgetsModel.getLimit();
        }

        @Override
        protected ArrayList<NewDashboardOffersModel> doInBackground(Void... voids) {
            try {
                for (int j = 0; j < data.length(); j++) {
                    // Slides from all data entries are concatenated in order. For example, entries
                    // holding 2 and 3 slides give 5 pager pages.
                    JSONArray slides = data.optJSONObject(j).optJSONArray("slides");
                    for (int i = 0; i < slides.length(); i++) {
                        Boolean bundled = false;
                        NewDashboardOffersModel model = new NewDashboardOffersModel();
                        JSONObject slide = slides.optJSONObject(i);
                        JSONArray arrayImages = slide.optJSONArray("image");
                        JSONArray arrayParts = null;
                        // Type "4" slides take their details from the nested offer and read no
                        // parts, so their bundled flag comes from is_bundle. Other types read
                        // their "parts" array instead.
                        if (slide.optString("type_id").equals("4")) {
                            if (slide.optJSONObject("offer") != null) {
                                JSONObject offer = slide.optJSONObject("offer");
                                model.setOffer(offer.optString("name"));
                                model.setDescription(offer.optString("description"));
                                model.setOfferDetails(offer.optString("title"));
                                model.setPromotionIcon(offer.optString("image_url"));
                                model.setBundled(offer.optBoolean("is_bundle"));
                                model.setId(offer.optInt("id"));

                            }
                        } else
                            arrayParts = slide.optJSONArray("parts");


                        ArrayList<String> arrayList = new ArrayList<>();
                        if (arrayImages != null) {
                            for (int k = 0; k < arrayImages.length(); k++) {
                                arrayList.add(arrayImages.optString(k));
                            }
                        }

                        if (arrayParts != null) {
                            ArrayList<SOStockDetailsNewModel> soStockDetailsNewModelArrayList = new ArrayList<>();
                            for (int k = 0; k < arrayParts.length(); k++) {
                                JSONObject part1 = arrayParts.optJSONObject(k);
                                // A part with bundled_items becomes a parent model holding one
                                // child per bundled code; bundled turns true once any slide part
                                // has at least one bundled item.
                                if (part1.has("bundled_items")) {
                                    ArrayList<SOStockDetailsNewModel> bundled_items_array = new ArrayList<>();
                                    JSONArray bundled_items = part1.optJSONArray("bundled_items");
                                    for (int a = 0; a < bundled_items.length(); a++) {
                                        bundled = true;
                                        JSONObject bundledJson = bundled_items.optJSONObject(a);
                                        SOStockDetailsNewModel bundleSoStockDetailsNewModel = new SOStockDetailsNewModel();
                                        bundleSoStockDetailsNewModel.setPartNumber(bundledJson.optString("code"));
                                        bundled_items_array.add(bundleSoStockDetailsNewModel);
                                    }
                                    SOStockDetailsNewModel soStockDetailsNewModel = new SOStockDetailsNewModel();
                                    soStockDetailsNewModel.setPartNumber(part1.optString("code"));
                                    soStockDetailsNewModel.setSoStockDetailsNewModelArrayList(bundled_items_array);
                                    soStockDetailsNewModelArrayList.add(soStockDetailsNewModel);
                                } else {
                                    SOStockDetailsNewModel soStockDetailsNewModel = new SOStockDetailsNewModel();
                                    soStockDetailsNewModel.setPartNumber(part1.optString("code"));
                                    soStockDetailsNewModelArrayList.add(soStockDetailsNewModel);
                                }
                            }
                            model.setBundled(bundled);
                            model.setArrayList(soStockDetailsNewModelArrayList);
                        }
                        model.setOfferType(slide.optString("type_id"));
                        model.setDate("");
                        model.setFileName(slide.optString("image_url"));
                        model.setUrl(slide.optString("url"));
                        // has_action 1 marks the slide as available; a missing value counts as 0.
                        model.setIs_available(slide.optInt("has_action", 0) == 1 ? true : false);
                        arrayListOffersModels.add(model);
                    }
                }
            } catch (Throwable t) {
                // A parse error stops at that point, but the slides already built are still
                // returned.
                t.printStackTrace();
            }
            return arrayListOffersModels;
        }

        @Override
        protected void onPostExecute(ArrayList<NewDashboardOffersModel> ongoing_offers) {
            super.onPostExecute(ongoing_offers);


        }
    }

    /**
     * Turns each object of a brand list into an EdgesItem whose brand carries the "name" and
     * "logo_url" values.
     */
    private class getNewCategories extends AsyncTask<Void, Void, ArrayList<EdgesItem>> {
        private final ArrayList<EdgesItem> categoriesArrayList = new ArrayList<>();
        private JSONArray brandlist = null;
        private final int pos;
        private final LinearLayout cv1;
        private final String s;
        private final int limit;

        public getNewCategories(int pos, LinearLayout cv1, JSONArray brandlist, String s, int limit) {
            this.pos = pos;
            this.cv1 = cv1;
            this.s = s;
            this.brandlist = brandlist;
            this.limit = limit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<EdgesItem> doInBackground(Void... voids) {
            try {
                for (int i = 0; i < brandlist.length(); i++) {
                    JSONObject obj = (JSONObject) brandlist.get(i);
                    EdgesItem edgesItem = new EdgesItem();
                    BrandsModel model = new BrandsModel();
                    model.setBRANDNAME(obj.optString("name"));
                    model.setIMAGEURL(obj.optString("logo_url"));
                    edgesItem.setBrandsModel(model);
                    categoriesArrayList.add(edgesItem);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return categoriesArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<EdgesItem> brands) {
            super.onPostExecute(brands);
        }
    }

    /**
     * Appends a new model with the given part number to the caller's list and returns that same
     * list, not a copy.
     */
    private ArrayList<SOStockDetailsNewModel> getItems(String part_number, ArrayList<SOStockDetailsNewModel> soStockDetailsNewModelArrayList) {
        SOStockDetailsNewModel newobj = new SOStockDetailsNewModel();
        newobj.setPartNumber(part_number);
        soStockDetailsNewModelArrayList.add(newobj);
        return soStockDetailsNewModelArrayList;
    }
    //endregion

    @Override
    protected void onResume() {
        super.onResume();
        generateTrackId();
        util_.clear(employeePreference, customerPreference);
        getLocation();
        // Today's date as yyyy-MM-dd with an English locale, compared below with the stored sync
        // dates.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        SharedPreferences preferences = getSharedPreferences("SyncPreference", Context.MODE_PRIVATE);
        if (isInsuranceApp()) {
            SharedPreferences tempCustomerPreference = getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE);

            // In the insurance app, the profile switch screen opens when the temporary customer is
            // missing or matches the current customer.
            if (customerPreference.getString("customer_code", "").equals(tempCustomerPreference.getString("customer_code", "")) || tempCustomerPreference.getString("customer_code", "").isEmpty())
                startActivity(new Intent(NewUIDashboardAct.this, NewUIProfileSwitchActivity.class));
        }

        UserDetailsHandler userDetailsHandler = new UserDetailsHandler();
        User user = userDetailsHandler.getUser(employeePreference);


        // The sync services run only for users with the new-order permission whose customer group
        // type allows back orders (value 1); each step of the chain is null-checked first.
        if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_new_order)) && user != null && user.getCustomer() != null && user.getCustomer().getCustomer_group() != null && user.getCustomer().getCustomer_group().getCustomer_group_type() != null && user.getCustomer().getCustomer_group().getCustomer_group_type().getAllow_back_order() == 1) {
            try {
                preferences.getString("dates_for_references_model", "");
                DateReferenceModel dateReferenceModel = new Gson().fromJson(preferences.getString("dates_for_references_model", ""), DateReferenceModel.class);
                // When no saved reference model can be parsed, a fresh one is used, so its
                // line-code date cannot equal today and the blocked line codes service starts.
                if (dateReferenceModel == null) dateReferenceModel = new DateReferenceModel();
                if (!date.equals(dateReferenceModel.getLineCodeDate()))
                    startService(new Intent(NewUIDashboardAct.this, GetCustomerBlockedLineCodesService.class));
                // Back orders are resynced when the last sync day is anything other than today.
                if (!date.equals(preferences.getString("LastUpdatedSync", "")))
                    startService(new Intent(getApplicationContext(), GetBackOrdersCustomerNonMpos.class));
            } catch (Exception e) {
                e.printStackTrace();
                startService(new Intent(NewUIDashboardAct.this, GetCustomerBlockedLineCodesService.class));
                startService(new Intent(NewUIDashboardAct.this, GetBackOrdersCustomerNonMpos.class));
            }
        }

    }

    public void showPopUp(String message, String mob) {
        act_mpin_success_tv_message.setText(message);
        cl_pop_up.setVisibility(View.VISIBLE);
        // Listeners are replaced on every call, so the call button always dials the number from
        // the latest pop-up.
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank number makes the call button do nothing; otherwise the number, prefixed
                // with +91, opens in the dialer without calling.
                if (!mob.trim().equals("")) {
                    String gotoscreen = "+91" + mob;
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", gotoscreen, null));
                    startActivity(intent);
                }
            }
        });
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String currentDate = sdf.format(new Date());
                log("currentdate", currentDate);
                // Logs out directly if feedback was already given today. Otherwise it clears the
                // task stack and opens the feedback screen.
                if (util_.getFeedbackRate(getApplicationContext(), "date", "").equals(currentDate))
                    new LogOutAsyncTask(NewUIDashboardAct.this, employeePreference, util_).execute();
                else {
                    Intent goToLoginScreen_intent = new Intent(getApplicationContext(), CustomerFeedBackRatingsActivity.class);
                    goToLoginScreen_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    finishAffinity();
                    startActivity(goToLoginScreen_intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the slider timers before the activity is torn down, so no page change is posted
        // to a destroyed pager.
        for (Timer sliderTimer : sliderTimers)
            sliderTimer.cancel();
        sliderTimers.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the filter screen opens the orders list, tagged
        // "dashboard_filter"; a cancelled filter leaves the dashboard as it was.
        if (requestCode == FILTER_RESULT && resultCode == Activity.RESULT_OK) {
            Intent orders_intent = new Intent(NewUIDashboardAct.this, NewUICustomerOrdersActivity.class);
            orders_intent.putExtra("from", "dashboard_filter");
            startActivity(orders_intent);
        }
    }
}
