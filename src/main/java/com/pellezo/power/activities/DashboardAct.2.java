package com.pellezo.power.activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.pellezo.power.R;
import com.pellezo.power.adapter.RecyclerViewOrdersAdapter;
import com.pellezo.power.adapter.SlidingImage_Adapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.database.DBHelperAncester;
import com.pellezo.power.interfaces.DashboardInterface;
import com.pellezo.power.utils.CircleImageView;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Home screen that builds the menu rows, fills the submenu list from login permissions and starts
 * data sync.
 */
public class DashboardAct extends BaseActivity implements View.OnClickListener,
        JsonServiceHandlerPost.ResponseCodeInterface, DBHelperAncester.DBHelperInterface,
        DashboardInterface, SlidingImage_Adapter.DashboardBannerInterface {

    private TextView  tv,tv_1;
    private View  v;
    private CircleImageView civ_profile;
    private LinearLayout cv_h1;
    private ConstraintLayout cl_sync,cl_new_popup,addView;
    private ImageView iv_sync;
    TextView tv1,tv2,tv3,tv4;
    private View v_orders,v_payments,v_loyalty,v_coupon;
    private String currentDateTimeString = "";
    private DBHelper dbHelper;
    private RecyclerView rv;
    private RecyclerViewOrdersAdapter recyclerViewAdapter;
    TextView tv_orders,tv_payments,tv_loyalty,tv_coupon;
    NestedScrollView nsv;
    private int productCount=0;
    private int menuFlag=0;private int customerCount=0;

    /**
     * Builds the four fixed rows at indices 0 to 3, each tagged with its title for setUi. tv1 to
     * tv4 keep each row's first text view so it can be filled in later. addView is reused, so
     * after this call it points at the Coupon row.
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
     * Adds one menu row at the end of cv_h1. The text views get an id equal to the child count
     * before insertion, which is the row's index (for example, the fifth row gets id 4). The row
     * and its label are tagged with the title, which is what the click handler and setUi match on.
     */
    private void addViews(String title,boolean flag){
        addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_dashboard_menu,null);
        tv = addView.findViewById(R.id.tv);
        tv.setTag(title);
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
        v.setTag(cv_h1.getChildCount());
        addView.setTag(title);
        cv_h1.addView(addView, cv_h1.getChildCount());
        // The listener's parameter shadows the field v. It reads the title back from the label's
        // tag, so the label's tag must stay the title string.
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

    private void setMenu(String data) {
        // Menu entries 0 and 9 both open the orders list, and 1 and 2 both open payments, so two
        // menu titles can lead to the same submenu. Each branch replaces the adapter outright, and
        // a user with no matching permission gets an adapter over an empty list rather than no
        // adapter.
        if (data.equals(getResources().getStringArray(R.array.menu)[0]) || data.equals(getResources().getStringArray(R.array.menu)[9])) {
            ArrayList<String> permissionList = new ArrayList<>();
            // menuFlag is set only here (0), for payments (1) and for coupons (3). The other
            // branches leave it at its previous value.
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
            // The Customer check comes first so that customers get payments[1] instead of
            // payments[0]. Because of the else-if, a user never gets both entries. Inside the
            // insurance app, neither receipt entry is offered.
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

            recyclerViewAdapter = new RecyclerViewOrdersAdapter(permissionList, this, "Loyalty");
            rv.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.notifyDataSetChanged();
            util_.runLayoutAnimation(rv);

        } else if (data.equals(getResources().getStringArray(R.array.menu)[5])) {

            ArrayList<String> permissionList = new ArrayList<>();
            menuFlag = 3;
            if(dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_new_plan))) {
                // Only the first coupon entry depends on a permission, and it uses the same
                // mobile_new_plan permission as the beat plan entry. The second coupon entry is
                // always shown, as are both loyalty entries above.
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
            recyclerViewAdapter = new RecyclerViewOrdersAdapter(permissionList, this, data);
            rv.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.notifyDataSetChanged();
            util_.runLayoutAnimation(rv);

        } else if (isInsuranceApp() && data.equals(getResources().getStringArray(R.array.menu)[10])) {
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
	 * Returns display_name from the first row and closes the cursor, so the caller must not use
	 * the cursor afterwards. The cursor must have a display_name column and at least one row.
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
        // Every child of cv_h1 must be a ConstraintLayout with a non-null tag, its label at child
        // 0 and its indicator at child 1. Otherwise the cast or the getTag() call fails.
        for(int i=0; i<cv_h1.getChildCount(); i++){
            ConstraintLayout cl = (ConstraintLayout) cv_h1.getChildAt(i);

            if(tag.equals(cl.getTag().toString())){
                TextView tv = (TextView) cl.getChildAt(0);
                tv.setTextColor(Color.parseColor("#313355"));
                cl.getChildAt(1).setVisibility(View.VISIBLE);
                // Only a click-driven selection (flag true) scrolls the page. Selecting a row
                // without a click just recolours it.
                if(flag){
                    scrollDown(nsv);
                }
            }else{
                TextView tv = (TextView) cl.getChildAt(0);
                // parseColor reads eight hex digits as AARRGGBB. Alpha 0x50 is 80/255, about 31%
                // opacity of the same colour used for the selected row.
                tv.setTextColor(Color.parseColor("#50313355"));
                cl.getChildAt(1).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.civ_profile:
                // The match against "GO" ignores case and opens a separate profile screen. Every
                // other customer_type goes to ProfileAct.
                if(employeePreference.getString("customer_type","").equalsIgnoreCase("GO")){
                    startActivity(new Intent(this, GoProfileActivity.class));
                }else{
                    Intent intent = new Intent(this, ProfileAct.class);
                    // The shared-element transition needs API 21. civ_profile is paired with the
                    // R.string.profile transition name, which the target layout must use too for
                    // the animation to link up.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this,
                                Pair.create(civ_profile,getResources().getString(R.string.profile)));
                        startActivity(intent, options.toBundle());
                    }else{
                        startActivity(intent);
                    }
                }
                // Applied on every path, after either startActivity call.
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;

            case R.id.btn_sync_done:
                // Closes the sync prompt and brings back the sync icon that the prompt replaced.
                cl_sync.setVisibility(View.GONE);
                iv_sync.setVisibility(View.VISIBLE);
                break;

            case R.id.bt_update:

                final String appPackageName = getApplicationContext().getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                break;

            case R.id.act_so_home_iv_sync_first:
                syncData(1);
                break;

            case R.id.iv_sync:
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String date = df.format(new Date());

                SharedPreferences prefs = getSharedPreferences("SyncPreference", Context.MODE_PRIVATE);
                // The default is today's date, so if no sync date was ever saved this compares
                // equal and shows the popup instead of syncing. Locale.ENGLISH keeps the digits
                // ASCII so the string comparison holds across device locales.
                String lastUpdatedDate = prefs.getString("LastUpdatedSync", date);
                // If a sync already ran today, the popup is shown. Otherwise the sync starts at
                // once.
                if(date.equals(lastUpdatedDate)){
                    cl_new_popup.setVisibility(View.VISIBLE);
                }else{
                    syncData(1);
                }
                break;


        }

    }

    /**
     * A count of 0 syncs only when the stored "syncedDate" differs from today's yyyy-MM-dd string.
     * Any other count always syncs. Both counters are reset and dbHelper is recreated before the
     * check, whichever path runs.
     */
    private void syncData(int count) {
        Calendar calendar_ = Calendar.getInstance();
        customerCount=0;
        productCount=0;
        dbHelper = new DBHelper(this);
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

}
