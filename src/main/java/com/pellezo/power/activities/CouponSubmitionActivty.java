/*
 * Shows a read-only list of coupon entries passed in through the launching Intent, along with
 * their total count and value, and posts them to the server as one collection request. onCreate
 * reads the "Arraylist", "Total_count" and "Total_value" extras, binds the list to a RecyclerView
 * adapter, and wires the submit and back buttons. Submit runs SubmitCoupon, which shows a loading
 * overlay and blocks touches. It then builds a JSON body from the extras, stored customer
 * preferences and each coupon entry, and either opens MPinSuccessActivity or toasts the server's
 * error. While the overlay is visible, back presses are ignored.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.CouponSubmitionAdapter;
import com.pellezo.power.model.CouponEntryModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponSubmitionActivty extends BaseActivity {

    RecyclerView recycler_view;
    TextView tv_title,tv_total_coupon,tv_total_value;
    Button bt_submit;
    ImageView rl_back;
    ArrayList<CouponEntryModel> couponEntryModelArrayList = new ArrayList<>();
    CouponSubmitionAdapter newConfirmAdapter;
    View layout_loading_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_submit);
        init();
        onTouch();
        couponEntryModelArrayList = getIntent().getParcelableArrayListExtra("Arraylist");
        newConfirmAdapter = new CouponSubmitionAdapter(this, couponEntryModelArrayList);
        recycler_view.setAdapter(newConfirmAdapter);
        newConfirmAdapter.notifyDataSetChanged();
        tv_total_coupon.setText(getIntent().getStringExtra("Total_count"));
        // Total_value must be a parsable number, since parseDouble throws on null or non-numeric
        // text and would crash onCreate; for example "125.5" is shown as "125.50", with the
        // decimal separator taken from the default locale.
        tv_total_value.setText(String.format("%.2f",Double.parseDouble(getIntent().getStringExtra("Total_value"))));
    }
    private void onTouch() {

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new task; onPreExecute runs synchronously inside execute and
                // blocks touches, so further taps cannot reach this button until the task
                // finishes.
                new SubmitCoupon().execute();
            }
        });
        /**
         * Rl back For Finish
         */
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    private void init() {

      rl_back = (ImageView) findViewById(R.id.rl_back);
      tv_title = (TextView) findViewById(R.id.tv_title);
      tv_title.setText(getResources().getString(R.string.coupon_entry));
      tv_total_coupon = (TextView) findViewById(R.id.tv_total_coupon);
      tv_total_value = (TextView) findViewById(R.id.tv_total_value);
      recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
      bt_submit = (Button) findViewById(R.id.bt_submit);
      layout_loading_item = findViewById(R.id.layout_loading_item);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        // The overlay's visibility serves as the in-progress flag: onPreExecute sets it and
        // onPostExecute clears it. The check is needed because FLAG_NOT_TOUCHABLE blocks touches
        // but not the back key.
        if (layout_loading_item.getVisibility() == View.VISIBLE) {
            // Back is ignored while the submission is in progress
        } else {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }
    public class SubmitCoupon extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Holds the server response; it stays null if building the body or the request throws.
         */
        JSONObject jsonObject_pass = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
            // The window ignores touch events until onPostExecute clears this flag, which keeps
            // the list and buttons inert during the request.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                org.json.JSONObject params = new org.json.JSONObject();
                // The totals are sent as the raw extra strings, not as the two-decimal text shown
                // on screen.
                params.put("total_price", getIntent().getStringExtra("Total_value")); //Total_value
                params.put("total_count", getIntent().getStringExtra("Total_count")); //Total_count
                params.put("total_handling_charge", getIntent().getStringExtra("Total_Charges"));
                params.put("customer_code", customerPreference.getString("customer_code",""));
                params.put("mobile_number", customerPreference.getString("mobile_number",""));

                JSONArray jsonArray=new JSONArray();

                // Adds one JSON object per entry, in list order, carrying its type, count, unit
                // price, line total and handling charge.
                for (int i=0;i<couponEntryModelArrayList.size();i++){
                    JSONObject couponObject=new JSONObject();
                    CouponEntryModel couponEntryModel=couponEntryModelArrayList.get(i);
                    couponObject.put("type_id",couponEntryModel.getCoupon_type_id());
                    couponObject.put("count",couponEntryModel.getCoupon_count());
                    couponObject.put("price",couponEntryModel.getCoupon_value());
                    couponObject.put("total",couponEntryModel.getTotal_value());
                    couponObject.put("handling_charge",couponEntryModel.getTotal_charges());
                    jsonArray.put(couponObject);
                }
                params.put("coupons",jsonArray);
                log("submissions test=-=-=-", "" + params.toString());
                // If any put or the request throws, the exception is only printed, so null is
                // returned and onPostExecute just hides the overlay without showing any message.
                jsonObject_pass = new JsonServiceHandlerPost(util_.DOMAIN + "crpcollection", params.toString(), CouponSubmitionActivty.this).ServiceDataApplicationJson1(true, "sprint");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject_pass;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The field is read here rather than the parameter; both hold the same object,
            // returned by doInBackground.
            if (jsonObject_pass != null) {
                log("result--=-", "" + jsonObject_pass.toString());

                // The flag is read as a string, so only "true" in any letter case counts as
                // success; a missing key gives "" and falls through to the error branch.
                if (Boolean.parseBoolean(jsonObject_pass.optString("success"))) {
                    Intent intent = new Intent(CouponSubmitionActivty.this, MPinSuccessActivity.class);
                    intent.putExtra("from", "coupon_submit");
                    intent.putExtra("message", "Coupon Collected Successfully.\n" +
                            "For more details check history page");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    // If the response has no "error" key, optString returns "" and an empty toast
                    // is shown.
                    String error = jsonObject_pass.optString("error");
                    toast(error);
                }
            }
        }
    }
}
