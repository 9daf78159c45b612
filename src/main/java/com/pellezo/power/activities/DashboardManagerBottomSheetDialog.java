/*
 * Shows a bottom sheet with two choices: continue with the customer already held in
 * customerPreferences, or pick a customer from a list. Each call to showBottomSheetDialog builds a
 * new dialog. Before the choices are wired up, it wipes the "tempCustomerPreference" store and
 * passes both preference objects to util_.clear. Picking the current customer hands
 * customerPreferences and the temporary store to util_.copySharedPreferences, writes
 * claim_cust_group and opens a screen chosen by the from argument. The list choice only forwards
 * from.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pellezo.power.R;
import com.pellezo.power.adapter.RecyclerViewOrdersAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.CustomerInfoModel;
import com.pellezo.power.utils.Util;

public class DashboardManagerBottomSheetDialog {
    private TextView tv, tv1, tv_1;
    private LinearLayout cv_h1;
    private View v;
    private Activity dashboardAct;
    private DBHelper dbHelper;
    private RecyclerView rv;
    private RecyclerViewOrdersAdapter adapter;
    private int menuFlag = 0;
    private ConstraintLayout addView;
    private Util util_;
    SharedPreferences employeePreferences;
    SharedPreferences customerPreferences;

    /**
     * The activity is kept for inflating, launching screens and transitions. Both preference
     * objects belong to the caller and are read and edited in place.
     */
    public DashboardManagerBottomSheetDialog(Activity activity, SharedPreferences employeePreferences
            , SharedPreferences customerPreferences) {
        dashboardAct = activity;
        util_ = new Util(activity);
        this.employeePreferences = employeePreferences;
        this.customerPreferences = customerPreferences;
    }

    /**
     * from is forwarded to whichever screen is opened. It must be non-null when the
     * current-customer label is tapped, because it is compared with equals there.
     */
    public void showBottomSheetDialog(String from) {
        View bottomSheetLayout = dashboardAct.getLayoutInflater().inflate(R.layout.layout_dashboard_bottomsheet, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(dashboardAct, R.style.CustomBottomSheetDialogTheme);
        dialog.setContentView(bottomSheetLayout);
        dialog.show();
        // Looked up through the dialog, which only finds the view after setContentView has
        // attached the inflated layout.
        final TextView selectCurrentView = dialog.findViewById(R.id.bt_select_current);

        /*Temporary Customer Preferences*/
        SharedPreferences sp = dashboardAct.getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE);
        /*Clear the Temporary Preferences Data*/
        SharedPreferences.Editor clear = sp.edit();
        // The clear takes effect in memory at once, while apply writes it to disk in the
        // background. A later read of sp therefore already sees an empty store.
        clear.clear();
        clear.apply();

        // The label below is read after this call, so it shows whatever customer_name is left in
        // customerPreferences afterwards, or an empty string if the key is gone.
        util_.clear(employeePreferences, customerPreferences);
        selectCurrentView.setText(customerPreferences.getString("customer_name", ""));
        selectCurrentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each missing key becomes an empty string rather than null, so the model never
                // carries null fields from these preferences.
                CustomerInfoModel customerInfoModel = new CustomerInfoModel();
                customerInfoModel.setCode(customerPreferences.getString("customer_code", ""));
                customerInfoModel.setName(customerPreferences.getString("customer_name", ""));
                customerInfoModel.setAddress(customerPreferences.getString("address1", ""));
                customerInfoModel.setCity(customerPreferences.getString("city", ""));
                customerInfoModel.setZipcode(customerPreferences.getString("pincode", ""));
                customerInfoModel.setEmail(customerPreferences.getString("email_id", ""));
                customerInfoModel.setMobile(customerPreferences.getString("mobile_number", ""));
                customerInfoModel.setShop_photo(customerPreferences.getString("shop_photo", ""));
                customerInfoModel.setCustGroup(customerPreferences.getString("customer_group", ""));
                Intent intent = new Intent(dashboardAct, InsuranceClaimDetailsActivity.class);
                intent.putExtra("customer", customerInfoModel);
                intent.putExtra("from", from);
                // For "Status" the intent is replaced outright, so the CustomerInfoModel extra is
                // dropped and only from reaches the quote listing screen.
                if (from.equals("Status")) {
                    intent = new Intent(dashboardAct, NewMyTvsQuoteListingActivity.class);
                    intent.putExtra("from", from);
                }
                // This runs before the claim_cust_group write below, so that key is added to
                // customerPreferences only after the call.
                util_.copySharedPreferences(customerPreferences, sp);
                SharedPreferences.Editor edit = customerPreferences.edit();
                // Duplicates the current customer_group under claim_cust_group, or an empty string
                // when no group is stored.
                edit.putString("claim_cust_group", customerPreferences.getString("customer_group", ""));
                edit.apply();
                dashboardAct.startActivity(intent);
                dashboardAct.overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                dialog.dismiss();
            }
        });

        // Unlike the other choice, this path touches no preferences and sets no custom transition.
        dialog.findViewById(R.id.bt_select_insu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(dashboardAct, InsuranceCustomersActivity.class);
                intent.putExtra("from", from);
                dashboardAct.startActivity(intent);
                dialog.dismiss();
            }
        });
    }
}
