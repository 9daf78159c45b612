/*
 * Shows the history of coupon collections for a date range, listed by CouponListAdapter. The range
 * defaults to the last 15 days. GetList posts from_date and to_date to coupon_history, rebuilds
 * couponlistModelArrayList from the "history" array, and binds a new adapter. Typing in the search
 * box filters that list locally, without a request. The filter icon opens CalendarActivity for a
 * result, and a returned range triggers a new GetList. Tapping a row opens CouponListViewActivty
 * with the model behind that row.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.CouponListAdapter;
import com.pellezo.power.model.CouponlistModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponListActivty extends BaseActivity implements CouponListAdapter.CouponListAdapterInterface {
    ImageView rl_back,iv_direct;
    TextView tv_title,tv_count;
    ImageView iv_filter;
    RecyclerView rv_list;
    CouponListAdapter couponListAdapter;
    /**
     * Full result of the last fetch. Search results are built as separate lists and never written
     * back here.
     */
    ArrayList<CouponlistModel> couponlistModelArrayList=new ArrayList<>();
    View row_brand_logo,layout_loading_item;
    EditText et_search;
    /**
     * Set to true as soon as the calendar is opened, and not reset in this class. It decides both
     * the filter icon in onResume and the wording of the count label.
     */
    Boolean filter=false;
    /**
     * Matched in onActivityResult to recognise the date range coming back from CalendarActivity.
     */
    int REQUEST_CODE_DATE=1;
    int days=0;
    String fromDate="";
    String toDate="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        init();
        onTouch();
        // Default range: the last 15 days
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Subtracting from DAY_OF_YEAR lets Calendar roll back into the previous month or year
        // when needed. Both dates use the dd/MM/yyyy text that GetList sends unchanged.
        c.add(Calendar.DAY_OF_YEAR, -15);
        fromDate = (String) DateFormat.format("dd/MM/yyyy", c.getTime());
        toDate = (String)DateFormat.format("dd/MM/yyyy", new Date());
        new GetList().execute();
    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_direct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(CouponListActivty.this,MobileNumSearchActivity.class);
                intent.putExtra("from","coupon_collection");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter=true;
                Intent intent=new Intent(CouponListActivty.this,CalendarActivity.class);
                intent.putExtra("from","CompletedReceiptActivity");
                // The result is delivered to onActivityResult, which reads fromDate and toDate
                // from the returned intent.
                startActivityForResult(intent,REQUEST_CODE_DATE);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {

                // An empty box rebinds the full list. tv_count keeps whatever the last search or
                // fetch wrote.
                if(s.toString().equals("")){
                    couponListAdapter=new CouponListAdapter(CouponListActivty.this,rv_list,couponlistModelArrayList);
                    rv_list.setAdapter(couponListAdapter);
                    couponListAdapter.notifyDataSetChanged();
                }else if(s.toString().length()>0){
                    // The filtering runs synchronously on the UI thread, so the overlay and touch
                    // block are set and cleared within this same call.
                    layout_loading_item.setVisibility(View.VISIBLE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    ArrayList<CouponlistModel> s_couponlistModelArrayList=new ArrayList<>();
                    for(int j=0;j<couponlistModelArrayList.size();j++){
                        CouponlistModel couponlistModel=couponlistModelArrayList.get(j);

                        // Case-insensitive substring match on name or code. For example, "ab"
                        // matches a row whose code is "CAB12".
                        if(couponlistModel.getCus_name().toUpperCase().contains(s.toString().toUpperCase())||
                                couponlistModel.getCus_code().toUpperCase().contains(s.toString().toUpperCase()))
                            s_couponlistModelArrayList.add(couponlistModel);
                    }
                    // A new adapter is built over the filtered list, so row positions reported by
                    // the adapter refer to this list.
                    couponListAdapter=new CouponListAdapter(CouponListActivty.this,rv_list,s_couponlistModelArrayList);
                    tv_count.setText(s_couponlistModelArrayList.size()+" Collections Listing");
                    rv_list.setAdapter(couponListAdapter);
                    couponListAdapter.notifyDataSetChanged();
                    layout_loading_item.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

        });


    }

    private void init() {
        rl_back=findViewById(R.id.rl_back);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.collection_history));
        iv_direct=findViewById(R.id.iv_direct);
        iv_direct.setImageDrawable(getResources().getDrawable(R.drawable.voucher_1));
        et_search=findViewById(R.id.et_search);
        iv_filter=findViewById(R.id.iv_filter);
        tv_count=findViewById(R.id.tv_count);
        rv_list=findViewById(R.id.rv_list);
        row_brand_logo=findViewById(R.id.row_brand_logo);
        layout_loading_item=findViewById(R.id.layout_loading_item);
    }

    public class GetList extends AsyncTask<Void,Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // Each fetch starts from an empty list. Rows are added as they are parsed, so an
            // exception partway through keeps the rows read before it and logs the error.
            couponlistModelArrayList=new ArrayList<>();
            String url=util_.DOMAIN+"coupon_history";
            HashMap<String,String> params=new HashMap<>();
            params.put("from_date",fromDate);
            params.put("to_date",toDate);
            JSONObject jsonObject = new JsonServiceHandlerPost(url,params,CouponListActivty.this).ServiceDataMultipart(true,"sprint");
            try {
                // Success is tested the same way as in onPostExecute: only the text "true" counts.
                if(Boolean.parseBoolean(jsonObject.optString("success"))){
                    JSONArray jsonArray=jsonObject.optJSONArray("history");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject object = jsonArray.optJSONObject(i);
                        CouponlistModel couponlistModel=new CouponlistModel();
                        couponlistModel.setId(object.optLong("id"));
                        couponlistModel.setCus_code(object.optString("cus_code"));
                        couponlistModel.setTotal(object.optDouble("total_price"));
                        couponlistModel.setCus_name(object.optString("cus_name"));
                        couponlistModel.setDate(object.optString("created_at"));
                        couponlistModel.setPaid_status(object.optString("paid_status"));
                        couponlistModelArrayList.add(couponlistModel);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // After a calendar pick, the label drops the "Last 15 Days" suffix, because the range
            // is no longer the default.
            if(filter){
                tv_count.setText(couponlistModelArrayList.size()+" Collections Listing ");
            }else {
                tv_count.setText(couponlistModelArrayList.size()+" Collections Listing in Last 15 Days");
            }

            // The list is bound even on failure. It is then empty, and the server message is
            // toasted below.
            couponListAdapter=new CouponListAdapter(CouponListActivty.this,rv_list,couponlistModelArrayList);
            rv_list.setAdapter(couponListAdapter);
            couponListAdapter.notifyDataSetChanged();

            if(!Boolean.parseBoolean(jsonObject.optString("success"))){
                String dialog_msg = jsonObject.optString("message");
                toast(dialog_msg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after returning from CalendarActivity, so the icon switches to the
        // applied state even if no range was picked.
        if (filter){
            iv_filter.setImageDrawable(getResources().getDrawable(R.drawable.filter_appplied));
        }else{
            iv_filter.setImageDrawable(getResources().getDrawable(R.drawable.filter_normal));
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick refetches. A cancelled calendar keeps the old range and the list
        // already shown.
        if (requestCode == REQUEST_CODE_DATE && resultCode == RESULT_OK) {
            fromDate = data.getStringExtra("fromDate");
            toDate = data.getStringExtra("toDate");
            new GetList().execute();
        }
    }

    @Override
    public void intent(int pos) {
        Intent intent=new Intent(CouponListActivty.this,CouponListViewActivty.class);
        // Reads from the adapter's own list, so pos indexes the rows currently displayed, whether
        // filtered or full.
        intent.putExtra("Array_list",couponListAdapter.couponlistModelArrayList.get(pos));
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading overlay is visible, that is, during a fetch or a
        // search pass.
        if (layout_loading_item.getVisibility()!=View.VISIBLE){
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }

    }
}
