/*
 * Builds a list of coupon entries for the current customer. On create, Get_Coupon fetches the
 * coupon types and fills three index-aligned lists plus a map of handling charges by type id. It
 * then seeds one blank entry and attaches a CouponEntryAdapter, which gets this activity as its
 * CouponEntryAdapterInterface. The add button appends blank entries, and update() sums their
 * values into the total label. Continue sums value, charges and count over all entries and opens
 * CouponSubmitionActivty only when every entry reports isCheced().
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.CouponEntryAdapter;
import com.pellezo.power.model.CouponEntryModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponCollectionActivity extends BaseActivity implements CouponEntryAdapter.CouponEntryAdapterInterface {

    ImageView rl_back, iv_direct;
    TextView tv_title, tv_code, tv_total_coupon_value;

    RelativeLayout parentLinearLayout;

    CouponEntryAdapter couponEntryAdapter;

    RecyclerView layout_coupon_collection;

    Button btn_add_coupon_entry, act_so_customer_info_bt_cancel, act_so_customer_info_bt_continue;

    View layout_loading_item;

    /**
     * Index i in each of these three lists describes the same coupon type, because Get_Coupon
     * appends to all three in one step; handling charges are keyed by type id instead.
     */
    ArrayList<String> couponTypeArrayList = new ArrayList<>();
    ArrayList<Integer> couponTypeIDArrayList = new ArrayList<>();
    ArrayList<Double> couponValueArrayList = new ArrayList<>();
    HashMap<Integer, Double> handlingChargesHashmap = new HashMap<>();

    /**
     * The adapter holds this same list instance, so changes here followed by notifyDataSetChanged
     * redraw the rows; on continue the whole list is sent to the next screen as a Serializable
     * extra.
     */
    ArrayList<CouponEntryModel> couponEntryModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_collection);
        init();
        onTouch();
        tv_code.setText(customerPreference.getString("customer_name", "") + "\n" + customerPreference.getString("customer_code", ""));
        // Started after init() because the task's callbacks use layout_loading_item and the
        // recycler view.
        Get_Coupon getCoupon = new Get_Coupon();
        getCoupon.execute();
    }

    private void onTouch() {
        btn_add_coupon_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponEntryModel couponEntryModel = new CouponEntryModel();
                couponEntryModelArrayList.add(couponEntryModel);
                // couponEntryAdapter is only assigned in Get_Coupon.onPostExecute; until then the
                // window is not touchable, so this tap cannot arrive first.
                couponEntryAdapter.notifyDataSetChanged();
                update();
                try {
                    // Scrolls to the new last entry, for example index 3 after a fourth entry is
                    // added.
                    layout_coupon_collection.scrollToPosition(couponEntryModelArrayList.size() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        act_so_customer_info_bt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no entries the user gets a toast and stays here.
                if (couponEntryModelArrayList.isEmpty()) {
                    toast("No Coupons Added");
                } else {
                    double total_value = 0.0;
                    double total_charges = 0.0;
                    long total_count = 0;
                    boolean isValid = true;
                    for (int i = 0; i < couponEntryModelArrayList.size(); i++) {
                        CouponEntryModel couponEntryModel = couponEntryModelArrayList.get(i);
                        // For example, two entries with values 100.0 and 50.0 and counts 2 and 3
                        // give Total_value "150.0" and Total_count "5".
                        total_value = total_value + couponEntryModel.getTotal_value();
                        total_charges = total_charges + couponEntryModel.getTotal_charges();
                        total_count = total_count + couponEntryModel.getCoupon_count();
                        // One unchecked entry blocks continue; the totals are still summed but
                        // then dropped.
                        if (!couponEntryModel.isCheced()) {
                            isValid = false;
                        }
                    }
                    if (isValid) {
                        Intent intent = new Intent(CouponCollectionActivity.this, CouponSubmitionActivty.class);
                        // The receiver must read these exact keys, and the three totals arrive as
                        // strings, not numbers.
                        intent.putExtra("Arraylist", couponEntryModelArrayList);
                        intent.putExtra("Total_value", String.valueOf(total_value));
                        intent.putExtra("Total_Charges", String.valueOf(total_charges));
                        intent.putExtra("Total_count", String.valueOf(total_count));
                        startActivity(intent);
                        // This screen is not finished, so back from the submission screen returns
                        // here with the entries as they were.
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else {
                        toast("Some of the Coupon Values are Invalid");
                    }
                }

            }
        });

        act_so_customer_info_bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity() closes this activity and those below it in the task with the
                // same affinity, and then the util_.checkUiFlow() target starts fresh.
                finishAffinity();
                Intent intent = util_.checkUiFlow();
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        iv_direct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the extended coupon screen with no extras.
                Intent i = new Intent(CouponCollectionActivity.this,CouponCollectionExtendedActivty.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

            }
        });
    }

    private void init() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        iv_direct = findViewById(R.id.iv_direct);
        iv_direct.setImageDrawable(getResources().getDrawable(R.drawable.menu_main));
        tv_title.setText(getResources().getString(R.string.coupon_entry));

        parentLinearLayout = findViewById(R.id.parentLinearLayout);

        btn_add_coupon_entry = findViewById(R.id.btn_add_coupon_entry);
        tv_code = findViewById(R.id.tv_code);
        layout_coupon_collection = findViewById(R.id.layout_coupon_collection);
        layout_loading_item = findViewById(R.id.layout_loading_item);
        act_so_customer_info_bt_cancel = findViewById(R.id.act_so_customer_info_bt_cancel);
        act_so_customer_info_bt_continue = findViewById(R.id.act_so_customer_info_bt_continue);
        tv_total_coupon_value = findViewById(R.id.tv_total_coupon_value);

    }

    @Override
    public void delete(int position) {
        // Removes the row and redraws; position comes from the adapter's callback. The scroll is
        // wrapped in try/catch because, after removing the last row, position equals the new size.
        couponEntryModelArrayList.remove(position);
        couponEntryAdapter.notifyDataSetChanged();
        try {
            layout_coupon_collection.scrollToPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update() {
        // Recomputes the total from all entries on each call. For example, 12.5 and 7.25 display
        // as "19.75", and String.format uses the default locale's decimal separator.
        double total_value = 0.0;
        for (int i = 0; i < couponEntryModelArrayList.size(); i++) {
            CouponEntryModel couponEntryModel = couponEntryModelArrayList.get(i);
            total_value = total_value + couponEntryModel.getTotal_value();
        }
        tv_total_coupon_value.setText(String.format("%.2f", total_value));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while coupon types are loading
        if (layout_loading_item.getVisibility() == View.VISIBLE) {
        } else {
            // Reached only once loading has finished.
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }

    public class Get_Coupon extends AsyncTask<Void, Void, JSONObject> {
        JSONObject jsonObject = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The window ignores all touches until the response arrives, which keeps the add and
            // continue buttons from running before the adapter exists.
            layout_loading_item.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.DOMAIN + "coupontypes", CouponCollectionActivity.this);
            jsonObject = jsonServiceHandlerPost.ServiceDataMultipart(true, "sprint");
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            layout_loading_item.setVisibility(View.GONE);
            // Touches are restored before the result is checked, so the screen is usable on
            // failure too.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // "success" is read as text; parseBoolean is true only for "true" in any case, so a
            // missing key gives "" and goes to the message toast.
            if (Boolean.parseBoolean(response.optString("success"))) {
                JSONArray jsonArrayCouponTypes = response.optJSONArray("coupon_types");
                for (int i = 0; i < jsonArrayCouponTypes.length(); i++) {
                    JSONObject jsonObject = jsonArrayCouponTypes.optJSONObject(i);
                    couponTypeIDArrayList.add(jsonObject.optInt("id"));
                    couponTypeArrayList.add(jsonObject.optString("name"));
                    // The value is rounded to two decimals with US symbols, so the text always
                    // uses "." and Double.valueOf can parse it; for example, 10.456 becomes
                    // "10.46" and then 10.46.
                    couponValueArrayList.add(Double.valueOf(new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(jsonObject.optDouble("value"))));
                    // A repeated id overwrites the earlier charge in the map, while the three
                    // lists keep both entries.
                    handlingChargesHashmap.put(jsonObject.optInt("id"), jsonObject.optDouble("handling_charge"));
                }
                // One blank entry is seeded only when the types loaded.
                CouponEntryModel couponEntryModel = new CouponEntryModel();
                couponEntryModelArrayList.add(couponEntryModel);
            } else {
                String message = response.optString("message");
                toast(message);
            }
            // The adapter is created on both branches, so after a failure the list is empty but
            // couponEntryAdapter is not null; the activity also serves as the
            // CouponEntryAdapterInterface through which delete and update are reached.
            couponEntryAdapter = new CouponEntryAdapter(CouponCollectionActivity.this, CouponCollectionActivity.this, couponTypeArrayList, couponTypeIDArrayList, couponValueArrayList, handlingChargesHashmap, couponEntryModelArrayList);
            layout_coupon_collection.setAdapter(couponEntryAdapter);
            couponEntryAdapter.notifyDataSetChanged();
        }
    }
}
