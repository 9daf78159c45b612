/*
 * Lets the user choose coupon types and submit them, fetching the types from the coupontypes
 * endpoint through the Get_Coupon task when the screen is created. Each type becomes a
 * CouponEntryModel, starting with a zero count, zero total value, zero charges and unchecked. The
 * models are held in couponEntryModelArrayList, which CouponEntryExtendedAdapter shows. The
 * adapter reaches update() through the CouponEntryExtendedAdapterInterface, and update()
 * recomputes the footer totals from the checked rows. Submit collects the checked rows and their
 * sums and passes them to CouponSubmitionActivty; cancel instead restarts the flow that
 * util_.checkUiFlow() chooses.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.CouponEntryExtendedAdapter;
import com.pellezo.power.model.CouponEntryModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponCollectionExtendedActivty extends BaseActivity implements CouponEntryExtendedAdapter.CouponEntryExtendedAdapterInterface {

    /**
     * tv_value shows the summed value of the checked rows and tv_count shows how many rows are
     * checked; update() keeps both current.
     */
    TextView tv_title, tv_count, tv_value;
    RecyclerView rv1;
    View layout_loading_item;
    ImageView rl_back, iv_direct;
    CardView card1;
    /**
     * Shared by the background task, the adapter and both footer calculations. Get_Coupon replaces
     * it with a new list on each fetch.
     */
    ArrayList<CouponEntryModel> couponEntryModelArrayList = new ArrayList<>();
    CouponEntryExtendedAdapter couponEntryExtendedAdapter;
    Button bt_cancel, bt_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list_extended_activty);
        init();
        onTouch();
        // Placeholder totals shown until the first update() call, before any row is checked.
        tv_value.setText(String.format(getResources().getString(R.string.rupee_symbol)+"  0"));
        tv_count.setText("0");
        // Started once per creation. The card stays hidden and touches stay blocked until the
        // response is handled.
        new Get_Coupon().execute();
    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty only when the fetch returned no types or failed. Types that are loaded but
                // unchecked reach the second toast below.
                if(couponEntryModelArrayList.isEmpty()){
                    toast("No Coupons Added");
                }else{
                    ArrayList<CouponEntryModel> couponEntryModelArrayList_selected=new ArrayList<>();
                    // Value, charges and coupon count are summed over the checked rows, the ones
                    // that go into the list that is passed on.
                    double Total_value=0.0;
                    double total_charges=0.0;
                    long l_total_count=0;
                    for (int j = 0; j < couponEntryModelArrayList.size(); j++) {
                        CouponEntryModel couponEntryModel=couponEntryModelArrayList.get(j);
                        if (couponEntryModel.isCheced()){
                            Total_value=Total_value+couponEntryModel.getTotal_value();
                            total_charges=total_charges+couponEntryModel.getTotal_charges();
                            // Unlike update(), which counts checked rows, this adds each row's own
                            // coupon count. Two checked rows with counts 3 and 2 send "5" here,
                            // while the footer shows 2.
                            l_total_count=l_total_count+couponEntryModel.getCoupon_count();
                            couponEntryModelArrayList_selected.add(couponEntryModel);
                        }
                    }
                    if (!couponEntryModelArrayList_selected.isEmpty()){
                        Intent intent=new Intent(CouponCollectionExtendedActivty.this,CouponSubmitionActivty.class);
                        intent.putExtra("Arraylist",couponEntryModelArrayList_selected);
                        // Totals travel as strings from String.valueOf, so a value sum of 150.5 is
                        // sent as "150.5" with no fixed decimals.
                        intent.putExtra("Total_value",String.valueOf(Total_value));
                        intent.putExtra("Total_Charges",String.valueOf(total_charges));
                        intent.putExtra("Total_count",String.valueOf(l_total_count));
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }else{
                        toast("No Coupons Added");
                    }

                }
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes every activity in this task before starting the intent from
                // util_.checkUiFlow(), so back cannot return to this screen.
                finishAffinity();
                Intent intent=util_.checkUiFlow();
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        // Both the header icon and the back image leave through onBackPressed, with the right-push
        // animation.
        iv_direct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void init() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.coupon_entry);
        iv_direct = findViewById(R.id.iv_direct);
        iv_direct.setImageDrawable(getResources().getDrawable(R.drawable.menu_collapse));
        rv1 = findViewById(R.id.rv1);
        card1 = findViewById(R.id.card1);
        tv_value = findViewById(R.id.tv_value);
        tv_count = findViewById(R.id.tv_count);
        bt_cancel = findViewById(R.id.bt_cancel);
        bt_submit = findViewById(R.id.bt_submit);
        layout_loading_item = findViewById(R.id.layout_loading_item);
    }

    @Override
    public void update() {
        // Worked case: checked rows with total values 100 and 50.5 and one unchecked row give
        // tot_count 2 and tot_value 150.5. The value is shown as the rupee string followed by
        // "150.50".
        double tot_value = 0, tot_count = 0;
        for (int i = 0; i < couponEntryModelArrayList.size(); i++) {
            CouponEntryModel couponEntryModel = couponEntryModelArrayList.get(i);
            if (couponEntryModel.isCheced()) {
                tot_count += 1;
                tot_value = tot_value + (couponEntryModel.getTotal_value());
            }
        }
        tv_value.setText(String.format(getResources().getString(R.string.rupee_symbol)+" %.2f", tot_value));
        tv_count.setText(String.valueOf((int)(tot_count)));

    }

    public class Get_Coupon extends AsyncTask<Void,Void, JSONObject>{

        /**
         * Kept on the task, but onPostExecute reads the result passed in as its parameter.
         */
        JSONObject jsonObject=null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
            // Block touches while the coupon types are loading
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            card1.setVisibility(View.GONE);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // Resetting the list before the request means a failed response leaves an empty list,
            // and the adapter built afterwards shows no rows.
            couponEntryModelArrayList=new ArrayList<>();
            String url=util_.DOMAIN+"coupontypes";
            jsonObject=new JsonServiceHandlerPost(url,CouponCollectionExtendedActivty.this).ServiceDataMultipart(true,"sprint");

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            layout_loading_item.setVisibility(View.GONE);
            // Touch and card visibility are restored whether or not the request succeeded.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            card1.setVisibility(View.VISIBLE);
            // parseBoolean is true only for the text "true" in any case, so a missing or non-true
            // success field goes to the message branch.
            if(Boolean.parseBoolean(jsonObject.optString("success"))){
                JSONArray jsonArray= jsonObject.optJSONArray("coupon_types");
                for (int i = 0; i < jsonArray.length(); i++) {
                    CouponEntryModel couponEntryModel=new CouponEntryModel();

                    JSONObject jsonObject1=jsonArray.optJSONObject(i);
                    couponEntryModel.setCoupon_type(jsonObject1.optString("name"));
                    couponEntryModel.setCoupon_type_id(jsonObject1.optInt("id"));
                    // Rounds the server value to two decimals. Locale.US keeps '.' as the
                    // separator so Double.valueOf can parse the text back; 10.456 becomes "10.46"
                    // and then 10.46.
                    couponEntryModel.setCoupon_value(Double.valueOf(new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(jsonObject1.optDouble("value"))));
                    couponEntryModel.setCoupon_count(Long.parseLong("0"));
                    couponEntryModel.setTotal_value(Double.parseDouble("0.00"));
                    couponEntryModel.setCheced(false);
                    couponEntryModel.setTotal_charges(Double.parseDouble("0.00"));
                    // The raw handling charge is stored per coupon type. total_charges starts at
                    // zero and is summed at submit from each model's total_charges.
                    couponEntryModel.setCharges(jsonObject1.optDouble("handling_charge"));
                    couponEntryModelArrayList.add(couponEntryModel);
                }
            }else {
                String message=jsonObject.optString("message");
                toast(message);
            }
            if(couponEntryModelArrayList==null){
                card1.setVisibility(View.GONE);
            }

            ArrayList<CouponEntryModel> list=couponEntryModelArrayList;
            // The activity is passed twice: as the context and as the interface whose update()
            // refreshes the footer.
            couponEntryExtendedAdapter=new CouponEntryExtendedAdapter(CouponCollectionExtendedActivty.this,CouponCollectionExtendedActivty.this,list);
            rv1.setAdapter(couponEntryExtendedAdapter);
            couponEntryExtendedAdapter.notifyDataSetChanged();
        }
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
        // Finishes without touching the list, so any row selection is lost.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
