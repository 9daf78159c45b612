/*
 * Shows the details of one coupon collection handed over through the launching intent. onCreate
 * binds the views, wires the clicks, reads the collection model and starts GetDetails. GetDetails
 * posts the collection id to the coupon_history_view endpoint off the UI thread, turns the
 * response's history array into a shared list, then fills the header fields and the recycler on
 * the UI thread. While the request runs, a loading view is shown and the window ignores touches,
 * and onBackPressed does nothing.
 */
package com.pellezo.power.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.CouponViewAdapter;
import com.pellezo.power.model.CouponEntryModel;
import com.pellezo.power.model.CouponlistModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponListViewActivty extends BaseActivity {
    ImageView rl_back,iv_direct;
    TextView tv_title,tv_date,tv_status,tv_name,tv_code,tv_value,tv_count,tv_status1;
    RelativeLayout rl_content;
    RecyclerView recycler;
    View layout_loading_item;
    /**
     * Read from the "Array_list" intent extra; only its id is sent to the server.
     */
    CouponlistModel couponlistModel;
    CouponViewAdapter couponViewAdapter;
    /**
     * Replaced with a new list at the start of each doInBackground run on the background thread,
     * then handed to the adapter in onPostExecute.
     */
    ArrayList<CouponEntryModel> couponEntryModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list_view_activty);
        init();
        onTouch();
        // Must be read before execute, because doInBackground calls couponlistModel.getId().
        couponlistModel = getIntent().getParcelableExtra("Array_list");
        new GetDetails().execute();

    }





    private void onTouch() {

        // The voucher icon opens the mobile number search screen, tagged with "from" =
        // "coupon_collection" so that screen can tell where it was opened from.
        iv_direct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CouponListViewActivty.this, MobileNumSearchActivity.class);
                intent.putExtra("from","coupon_collection");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void init() {
        rl_back=findViewById(R.id.rl_back);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.coupon_collection));
        iv_direct=findViewById(R.id.iv_direct);
        iv_direct.setImageDrawable(getResources().getDrawable(R.drawable.voucher_1));
        tv_date=findViewById(R.id.tv_date);
        tv_status=findViewById(R.id.tv_status);
        tv_name=findViewById(R.id.tv_name);
        tv_code=findViewById(R.id.tv_code);
        tv_value=findViewById(R.id.tv_value);
        rl_content=findViewById(R.id.rl_content);
        recycler=findViewById(R.id.recycler);
        tv_count=findViewById(R.id.tv_count);
        tv_status1=findViewById(R.id.tv_status1);
        layout_loading_item=findViewById(R.id.layout_loading_item);
    }


    @Override
    public void onBackPressed() {
        // Back is ignored while the loading view is visible, which is from onPreExecute until
        // onPostExecute hides it again.
        if (layout_loading_item.getVisibility()!=View.VISIBLE) {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }

    public class GetDetails extends AsyncTask<Void,Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE stops every touch from reaching the window until onPostExecute
            // clears it, so no clicks happen during the request.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // A fresh list each run, so entries from an earlier response are never kept.
            couponEntryModelArrayList = new ArrayList<>();
            Map<String, String> smsData = new HashMap<String, String>();
            smsData.put("collection_id", String.valueOf(couponlistModel.getId()));
            String url = util_.DOMAIN + "coupon_history_view";
            JsonServiceHandlerPost jsonServiceCall = new JsonServiceHandlerPost(url, smsData, CouponListViewActivty.this);
            JSONObject jobj = jsonServiceCall.ServiceDataMultipart(true, "sprint");
            try {
                // The "success" value is read as text; parseBoolean gives true only for "true" in
                // any case, and any other value leaves the list empty.
                if (Boolean.parseBoolean(jobj.optString("success"))) {
                JSONArray jsonArray = jobj.optJSONArray("history");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject couponObj = jsonArray.optJSONObject(i);
                        CouponEntryModel entryModel = new CouponEntryModel();
                        // The opt getters give defaults for missing keys: "" for strings, NaN for
                        // doubles and 0 for ints.
                        entryModel.setCoupon_type(couponObj.optString("coupon_name"));
                        entryModel.setCoupon_value(couponObj.optDouble("value"));
                        entryModel.setTotal_value(couponObj.optDouble("total"));
                        entryModel.setCoupon_count(couponObj.optInt("count"));
                        couponEntryModelArrayList.add(entryModel);
                    }
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The whole response is returned so onPostExecute can read collection_detail and
            // history from the same object.
            return jobj;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(JSONObject respObject) {
            super.onPostExecute(respObject);
            // On failure the server's "error" text is toasted and the content area is hidden,
            // leaving only the loading cleanup below.
            if (!Boolean.parseBoolean(respObject.optString("success"))) {
                toast(respObject.optString("error"));
                rl_content.setVisibility(View.GONE);
            } else {
                    try {
                        // created_at is parsed with the year-month-day and time pattern and shown
                        // as day/month/year; if parsing fails, the raw text is shown instead.
                        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date outputDate = date.parse(respObject.optJSONObject("collection_detail").optString("created_at"));
                        tv_date.setText(outputDateFormat.format(outputDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        tv_date.setText(respObject.optJSONObject("collection_detail").optString("created_at"));
                    }
                    tv_name.setText(respObject.optJSONObject("collection_detail").optString("cus_name"));
                    tv_status.setText(getResources().getString(R.string.total_coupons)+" : "+respObject.optJSONObject("collection_detail").optString("total_count"));
                    tv_code.setText(respObject.optJSONObject("collection_detail").optString("cus_code"));
                    // Formatted to two decimals in the default locale, so a total_price of 1250.5
                    // shows as the rupee_symbol string, a space, then 1250.50.
                    tv_value.setText(getResources().getString(R.string.rupee_symbol)+" "+ String.format("%.2f",respObject.optJSONObject("collection_detail").optDouble("total_price")));
                    JSONArray historyArray = respObject.optJSONArray("history");
                    // Counts history entries, not the sum of their counts: three entries show "3 "
                    // followed by the coupon_type string, and a missing array shows 0.
                    tv_count.setText((historyArray == null ? 0 : historyArray.length())+" "+getResources().getString(R.string.coupon_type));
                    tv_status1.setText(respObject.optString("paid_status"));
                // A paid_status of "Pending", in any case, is shown in orange; any other value,
                // including an empty one, is shown in green.
                if(tv_status1.getText().toString().equalsIgnoreCase("Pending")){
                    tv_status1.setTextColor(getResources().getColor(R.color.colorOrange_new));
                }else{
                    tv_status1.setTextColor(getResources().getColor(R.color.green_new));
                }
                    // A new adapter is built over the list that doInBackground filled for this
                    // response.
                    couponViewAdapter = new CouponViewAdapter(CouponListViewActivty.this, couponEntryModelArrayList);
                    recycler.setAdapter(couponViewAdapter);
                    couponViewAdapter.notifyDataSetChanged();
            }
            // Runs on both branches, so the loading view is always hidden and touches are restored
            // after the request, whatever its result.
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
