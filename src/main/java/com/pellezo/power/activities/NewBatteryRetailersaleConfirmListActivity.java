/*
 * Shows a confirmation list of new batteries received from the launching screen, then posts them
 * to the server as a sale invoice. onCreate reads the "user_details" parcelable, turns each
 * battery detail into a cart row for the adapter and shows the total count. The confirm button
 * starts uploadSales, which builds the request map from that same details object, posts it off the
 * main thread, then opens a success screen or toasts the server errors. The "from" extra is passed
 * both to the adapter and to the invoice builder.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewConfirmAdapter;
import com.pellezo.power.model.NewBatteryDetails;
import com.pellezo.power.model.NewBatteryUserDetails;
import com.pellezo.power.model.NewBatteryUserListModel;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewBatteryRetailersaleConfirmListActivity extends BaseActivity {

    private ImageView rl_back;
    private TextView tv_title, tv1, tv2;
    private Button bt_confirm;

    private RecyclerView rv1;

    private ArrayList<RecyclerViewCartModel> arrayList;
    private NewConfirmAdapter adapter;

    private NewBatteryUserDetails newBatteryUserDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_battery_retailersale_confirm_list);

        init();
        onTouch();

        Intent intent = getIntent();
        // This extra is required: the next lines dereference it without a null check, so a missing
        // extra stops the activity in onCreate.
        newBatteryUserDetails = intent.getParcelableExtra("user_details");

        arrayList=new ArrayList<>();
        tv2.setText(String.valueOf(newBatteryUserDetails.getTotal_count()));

        for (int j=0; j< newBatteryUserDetails.getNewBatteryDetailsArrayList().size(); j++){

            NewBatteryDetails batteryDetails =newBatteryUserDetails.getNewBatteryDetailsArrayList().get(j);
            RecyclerViewCartModel recyclerViewCartModel=new RecyclerViewCartModel();
            recyclerViewCartModel.setPartName(batteryDetails.getCode());
            // The cart model fields are reused for display: the part name holds the battery code
            // and the warehouse name holds hre and ocv joined by a slash, so hre "4" and ocv
            // "12.6" show as "4/12.6".
            recyclerViewCartModel.setWarehouseName(batteryDetails.getHre() +"/"+ batteryDetails.getOcv());
            arrayList.add(recyclerViewCartModel);

        }

        // The activity is passed twice, once as a context and once as a separate argument,
        // together with the stored "role" preference, which defaults to an empty string.
        adapter = new NewConfirmAdapter(NewBatteryRetailersaleConfirmListActivity.this, arrayList,getIntent().getStringExtra("from"),NewBatteryRetailersaleConfirmListActivity.this,util_,employeePreference.getString("role",""));
        rv1.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh task is created on every click, because an AsyncTask instance can only
                // be executed once.
                new uploadSales().execute();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so that the exit uses the slide-right animation.
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    private void init() {
        rl_back = (ImageView) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.confirmation));
        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);

        rv1 = (RecyclerView) findViewById(R.id.rv1);

    }

    /**
     * Progress is shown before the request and dismissed in onPostExecute, which runs on the main
     * thread.
     */
    private class uploadSales extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(true, "Loading...", NewBatteryRetailersaleConfirmListActivity.this);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject json = null;
            try {
                // An empty NewBatteryUserListModel is passed, so the invoice content comes from
                // newBatteryUserDetails, the retailer id and the "from" extra.
                HashMap<String, String> map = util_.BatterySaleInvoice(newBatteryUserDetails,util_.getRetailerId(),getIntent().getStringExtra("from"),new NewBatteryUserListModel());
                String url = Util.DOMAIN_WPO + "customer/sale-invoice/create";
                JsonServiceHandlerPost jsonParser = new JsonServiceHandlerPost(url, map, NewBatteryRetailersaleConfirmListActivity.this);
                json = jsonParser.ServiceDataMultiparts(false, "wpo");

                log(String.valueOf(map));

                // If the service returns null, this call throws, the catch swallows it and the
                // task returns null.
                log(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            dismissProgress();
            try {
                // optBoolean treats a missing "success" key as false, so that reply takes the
                // error branch.
                if (json.optBoolean("success")) {
                    forwardSuccess(NewBatteryRetailersaleConfirmListActivity.this, json.optString("message"),
                            "", getResources().getString(R.string.done), true);
                } else {
                    String errMsg = String.valueOf(json.optJSONArray("errors"));
                    toast(errMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reached when json is null, for example after a failed request in doInBackground.
                toast("Something went wrong at server end");
            }


        }
    }

}
