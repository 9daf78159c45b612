/*
 * Shows live on-hand stock for one part, limited to the employee's warehouses. onCreate reads the
 * "partno" extra, binds views through init and starts GetOnhandStock. That task calls the
 * GetOnhandStock SOAP operation in the background and turns each returned row into a
 * SORealTimeStockDetailsModel. It keeps only the rows whose warehouse code appears in the
 * comma-separated "warehouse" preference. onPostExecute fills the header from the first kept row
 * and gives the whole list to the RecyclerView adapter, while the progressDialog field, shared
 * with onDestroy, lets a late task see that the screen is gone.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.AvailableRealTimeStockAdapter;
import com.pellezo.power.model.SORealTimeStockDetailsModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.PaddingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.ksoap2.serialization.SoapObject;

public class RealTimeStockActivity extends BaseActivity {

    TextView logo;
    AppBarLayout appBarLayout;
    RelativeLayout rl_back_arrow;

    TextView tv_part_name,tv_part_no,tv_unit_price;
    RecyclerView rv;

    /**
     * Rows kept after warehouse filtering; built on the background thread and read in
     * onPostExecute, and left null if the service returned nothing.
     */
    ArrayList<SORealTimeStockDetailsModel> arrayListSORealTimeStockDetailsModel;
    /**
     * Part identifier from the launching intent, sent to the service as Itemid; a missing extra
     * makes it null.
     */
    String partno="";

    /**
     * Set in onPreExecute and cleared in onPostExecute and onDestroy; null tells onPostExecute
     * that the activity is already torn down.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realtime_stock);
        partno=getIntent().getStringExtra("partno");
        // init must run before the listener below because it assigns rl_back_arrow.
        init();

        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        // Started last so that every view the task's onPostExecute touches already exists.
        new GetOnhandStock().execute();
    }

    private class GetOnhandStock extends AsyncTask<Void, Void, SoapObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RealTimeStockActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... arg0) {

            log("GetOnhandStock", "Called");
            HashMap<String, String> stringHashMap = new HashMap<String, String>();
            stringHashMap.put("Itemid", partno);
            String wareHouseCode="";
            log("stringHashMap size", "" + stringHashMap.size());
            JsonServiceHandlerPost sh = new JsonServiceHandlerPost(util_.URL_TVS, stringHashMap, RealTimeStockActivity.this, "http://tempuri.org/", "GetOnhandStock", "http://tempuri.org/GetOnhandStock");

            // Making a request to url and getting response
            SoapObject jsonStr = sh.ServiceSoap();

            if (jsonStr != null) {


                try {
                      // The first property wraps the result list; each of its children is one
                      // stock row.
                      SoapObject responseSoapObj=(SoapObject)jsonStr.getProperty(0);
                      int stockCount=responseSoapObj.getPropertyCount();
                      log("stockCount", "" + stockCount);

                    arrayListSORealTimeStockDetailsModel = new ArrayList<SORealTimeStockDetailsModel>();

                    // The preference holds codes separated by commas, so "W1,W2" becomes [W1, W2];
                    // StringTokenizer drops empty pieces, and an empty preference leaves the list
                    // empty so no row is kept.
                    String warehouse=  employeePreference.getString("warehouse","");

                    StringTokenizer st = new StringTokenizer(warehouse, ",");
                    ArrayList<String> stringArrayList=new ArrayList<>();
                    while (st.hasMoreElements()) {
                        stringArrayList.add((String) st.nextElement());
                    }

                      for(int  i=0;i<stockCount;i++){
                          SORealTimeStockDetailsModel bean=new SORealTimeStockDetailsModel();
                          SoapObject sOstockList=(SoapObject)responseSoapObj.getProperty(i);
                          // ksoap2 renders an empty element as the text anyType{}, so each field
                          // is copied only when it has a real value, leaving the model's default
                          // otherwise.
                          if(!sOstockList.getProperty("ItemID").toString().equals("anyType{}")) {
                              bean.setPartNo(sOstockList.getProperty("ItemID").toString());
                          }
                          if(!sOstockList.getProperty("ItemName").toString().equals("anyType{}"))
                              bean.setPartName(sOstockList.getProperty("ItemName").toString());

                          // Prices and stock arrive as decimal text and are truncated to int, so
                          // "125.90" is stored as 125.
                          if(!sOstockList.getProperty("ListPrice").toString().equals("anyType{}"))
                              bean.setUntiPrice((int)Float.parseFloat(sOstockList.getProperty("ListPrice").toString()));

                          if(!sOstockList.getProperty("inventsiteid").toString().equals("anyType{}")) {
                              wareHouseCode=sOstockList.getProperty("inventsiteid").toString();
                              bean.setWarehouseCode(wareHouseCode);
                          }

                          if(!sOstockList.getProperty("SiteDescription").toString().equals("anyType{}"))
                              bean.setWarehouseName(sOstockList.getProperty("SiteDescription").toString());

                          if(!sOstockList.getProperty("Stock").toString().equals("anyType{}"))
                              bean.setStock((int)Float.parseFloat(sOstockList.getProperty("Stock").toString()));

                              // Keep only stock from the employee's warehouses
                              log("stringArrayList size","-==-=-=-=-=-==- "+stringArrayList.size());
                              // A row is added at most once, because the loop stops at the first
                              // matching code.
                              for(int j = 0; j< stringArrayList.size(); j++) {
                                  log("warehouseCode","-==-=-=-=-=-==- "+wareHouseCode);
                                  log("stringArrayList ","-==-=-=-=-=-==- "+stringArrayList.get(j));

                                  if (wareHouseCode.equals(stringArrayList.get(j))) {
                                      arrayListSORealTimeStockDetailsModel.add(bean);
                                      break;
                                  }
                              }


                      }


                } catch (Exception e) {
                    // Any cast or parse error ends the row loop; rows added before it stay in the
                    // list.
                    e.printStackTrace();
                }
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);
            // onDestroy nulls the dialog, so a task finishing after the screen closed returns here
            // without touching views.
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            progressDialog = null;
            try {
                // The header shows name, number and price from the first kept row; an empty or
                // null list throws here, and the catch leaves the screen unfilled.
                SORealTimeStockDetailsModel bean=arrayListSORealTimeStockDetailsModel.get(0);
                tv_part_name.setText( bean.getPartName());
                tv_part_no.setText(bean.getPartNo());
                tv_unit_price.setText(String.valueOf(bean.getUntiPrice()));

                AvailableRealTimeStockAdapter itemslistAdapter = new AvailableRealTimeStockAdapter(RealTimeStockActivity.this, arrayListSORealTimeStockDetailsModel);
                rv.setAdapter(itemslistAdapter);
                PaddingItemDecoration paddingItemDecoration = new PaddingItemDecoration(50, 1);
                rv.addItemDecoration(paddingItemDecoration);
                itemslistAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void init() {

        appBarLayout = findViewById(R.id.appBarLayout);

        // A single state with an empty state set pins the app bar elevation at 0.1 in every state,
        // on versions that have StateListAnimator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }

        rl_back_arrow = findViewById(R.id.rl_back_arrow);

        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);

        tv_part_name = findViewById(R.id.tv_part_name);
        tv_part_no = findViewById(R.id.tv_part_no);
        tv_unit_price = findViewById(R.id.tv_unit_price);



        rv = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);

    }


    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back uses the same finish and slide-right transition as the arrow.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

}
