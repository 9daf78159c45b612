/*
 * Shows a customer list passed in the launching intent and reveals it five entries at a time as
 * the user scrolls. The tapped customer's details are stored in the customer preferences. onCreate
 * reads the "from" and "number" extras and starts SearchCustomerCoupon. That task copies the list
 * into a full clone and a first page of up to five, then builds the adapter and a load-more
 * listener that appends the next five after a delay. The adapter calls back into intent(position):
 * for coupon redemption, SaveRecentSearches posts a recent-search record and then opens the
 * despatch invoice list; otherwise CustomerViewActivity opens. onResume clears local cart, enquiry
 * and photo tables for roles that are not customers.
 */
package com.pellezo.power.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewCustomerSearchListAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.CustomerInfoModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class SearchResultCustomerActivity extends BaseActivity implements
        NewCustomerSearchListAdapter.NewCustomerSearchListAdapterInterface {
    ImageView rl_back;
    TextView tv_title, activity_tv_bal;
    RecyclerView rv;

    String mFrom;
    Intent intent;

    NewCustomerSearchListAdapter newCustomerSearchListAdapter;
    /**
     * The list the adapter displays. It holds only the entries revealed so far, plus a trailing
     * null placeholder while a page is loading.
     */
    ArrayList<CustomerInfoModel> arrayListSarchResult=new ArrayList<>();
    /**
     * Every result. Its size is the count shown in the header, and each new page is copied out of
     * it by index.
     */
    ArrayList<CustomerInfoModel> arrayListSarchResultClone =new ArrayList<>();
    DBHelper dbHelper;
    String number="";
    /**
     * Passed to the adapter. It is true only when "from" contains coupon_redemption_customer.
     */
    boolean despatch  = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        init();
        dbHelper=new DBHelper(SearchResultCustomerActivity.this);
        intent = getIntent();
        // The launching intent must supply "from", because mFrom is dereferenced here, in onResume
        // and in intent().
        mFrom=intent.getStringExtra("from");
        number=intent.getStringExtra("number");
        if (mFrom.contains("coupon_redemption_customer")){
            despatch = true;
        }
        // The task reads the intent field in its background step, which is why that field is
        // assigned above before the task starts.
        new SearchCustomerCoupon().execute();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including a return from CustomerViewActivity. cart_details is
        // kept only when "from" is exactly StoreToNew.
        if (!employeePreference.getString("role","").contains("Customer")) {
            if (!mFrom.equals("StoreToNew")) {
                dbHelper.deleteDetails("cart_details");
            }
            dbHelper.deleteDetails("cart_details_my_tvs");
            dbHelper.deleteDetails("enquiry");
            dbHelper.deleteDetails("photos");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void init() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        activity_tv_bal = findViewById(R.id.activity_tv_bal);
        rv = findViewById(R.id.rv);
        tv_title.setText("Search result");
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_enter,R.anim.push_right_exit);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter,R.anim.push_right_exit);
    }
    @Override
    public void intent(int position) {
        // position indexes arrayListSarchResult, the same list the adapter draws its rows from.
        CustomerInfoModel customerInfoModel = arrayListSarchResult.get(position);
        SharedPreferences.Editor customerEditor = customerPreference.edit();
        customerEditor.putString("customer_code", customerInfoModel.getCode());
        customerEditor.putString("customer_name", customerInfoModel.getName());
        customerEditor.putString("address1", customerInfoModel.getAddress());
        customerEditor.putString("pincode", customerInfoModel.getZipcode());
        customerEditor.putString("email_id", customerInfoModel.getEmail());
        customerEditor.putString("shop_photo_filename", customerInfoModel.getShop_photo());
        customerEditor.putString("mobile_number", customerInfoModel.getMobile());
        customerEditor.putString("mobile_number", customerInfoModel.getMobile());
        customerEditor.putString("customer_group",customerInfoModel.getCustGroup());
        customerEditor.putString("company_area_id",customerInfoModel.getCompanyAreaID());
        customerEditor.putString("customer_id",customerInfoModel.getId());
        // apply updates the in-memory preferences at once, so SaveRecentSearches reads this
        // customer_code even before the disk write finishes.
        customerEditor.apply();

        if(mFrom.contains("coupon_redemption_customer")) {
            new SaveRecentSearches().execute();
        }else {
            intent = new Intent(SearchResultCustomerActivity.this, CustomerViewActivity.class);
            intent.putExtra("from", mFrom);
            // For Inward, the details also travel as extras, with the code and name sent under
            // supplier_ keys rather than customer_ keys.
            if (mFrom.equals("Inward")) {
                intent.putExtra("supplier_code", customerInfoModel.getCode());
                intent.putExtra("supplier_name", customerInfoModel.getName());
                intent.putExtra("address1", customerInfoModel.getAddress());
                intent.putExtra("pincode", customerInfoModel.getZipcode());
                intent.putExtra("shop_photo_filename", customerInfoModel.getShop_photo());
                intent.putExtra("email_id", customerInfoModel.getEmail());
                intent.putExtra("mobile_number", customerInfoModel.getMobile());
                intent.putExtra("customer_group",customerInfoModel.getCustGroup());
                intent.putExtra("company_area_id",customerInfoModel.getCompanyAreaID());
                intent.putExtra("customer_id",customerInfoModel.getId());

            }
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }
    private class SearchCustomerCoupon extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SearchResultCustomerActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // This step only copies data and makes no network call. The launching intent must
            // carry the "arrayList" extra. Example: with 12 results, the shown list gets indexes 0
            // to 4 and the clone gets all 12.
            arrayListSarchResult = new ArrayList<>();
            ArrayList<CustomerInfoModel > tempArray = intent.getParcelableArrayListExtra("arrayList");
            for ( int i = 0; i <tempArray.size() ; i++) {
                if (i<5){
                    arrayListSarchResult.add(tempArray.get(i));
                }
                arrayListSarchResultClone.add(tempArray.get(i));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // With the example above, the header reads "12 Listing".
            activity_tv_bal.setText(arrayListSarchResultClone.size() + " Listing");
                newCustomerSearchListAdapter = new NewCustomerSearchListAdapter
                        (rv, SearchResultCustomerActivity.this, arrayListSarchResult, 1,despatch);
                rv.setAdapter(newCustomerSearchListAdapter);
                newCustomerSearchListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // A null entry acts as the loading row. Its insertion is announced at the
                        // new last index so only that row is redrawn.
                        arrayListSarchResult.add(null);
                        newCustomerSearchListAdapter.notifyItemInserted(arrayListSarchResult.size() - 1);
                        // A Handler built without arguments uses the current thread's looper,
                        // which is the main thread here, so the delayed page is added on the UI
                        // thread after 3000 ms.
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        //remove progress item
                                        if (arrayListSarchResult.get(arrayListSarchResult.size()-1)==null) {
                                            arrayListSarchResult.remove(arrayListSarchResult.size() - 1);
                                            newCustomerSearchListAdapter.notifyItemRemoved(arrayListSarchResult.size());
                                        }
                                        //add the next page of up to 5 items
                                        int start = arrayListSarchResult.size();
                                        int end = start + 5;
                                        if (arrayListSarchResultClone.size()>start) {
                                            if (end>arrayListSarchResultClone.size()){
                                                end=arrayListSarchResultClone.size();
                                            }
                                            for (int i = start; i < end; i++) {
                                                CustomerInfoModel model = arrayListSarchResultClone.get(i);
                                                arrayListSarchResult.add(model);
                                            }
                                            newCustomerSearchListAdapter.notifyDataSetChanged();
                                            newCustomerSearchListAdapter.setLoaded();
                                        }
                                    }
                                }, 3000);
                    }
                });
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SaveRecentSearches extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SearchResultCustomerActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // The request sends only the selected customer_code and the employee_code, both read
            // from preferences.
            HashMap<String, String> paramms = new HashMap<>();
            paramms.put("customer_code", customerPreference.getString("customer_code", ""));
            paramms.put("employee_code", employeePreference.getString("employee_code", ""));
            String url = Util.DOMAIN_WPO + "recent/search/save";
            // ServiceDataMultipart performs the request synchronously, which is why it runs in
            // doInBackground.
            JSONObject jsonObjectResult = new JsonServiceHandlerPost(url, paramms, SearchResultCustomerActivity.this)
                    .ServiceDataMultipart(true, "wpo");
            return jsonObjectResult;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The response is not examined, so the invoice list opens whether or not the save
            // succeeded.
            progressDialog.dismiss();
            // The invoice list gets the original "from" value, with from_extra false and empty
            // branch and subFrom extras.
            Intent intent = new Intent(SearchResultCustomerActivity.this, NewDespatchinvoiceListActivty.class);
            intent.putExtra("from", mFrom);
            intent.putExtra("from_extra", false);
            intent.putExtra("branch_id_intent", "");
            intent.putExtra("subFrom", "");
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

}
