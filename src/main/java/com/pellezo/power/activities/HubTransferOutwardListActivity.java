/*
 * Loads the outward entries for the current employee from the WPO "despatch/outward-entry/list"
 * endpoint and shows them in a RecyclerView. onCreate binds the views, wires the back button and
 * starts GetOutwardList once. While that runs, a loading overlay is shown, touches on the window
 * are blocked and back is ignored. After it finishes, the adapter reports taps through the
 * Intent(int) callback, which opens InwardScanActivity with the tapped model.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.HubTransferOutwardListAdapter;
import com.pellezo.power.model.HubTransferOutwardModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapter calls back through UpTransferOutwardListInterface.Intent(int) with the tapped row
 * position.
 */
public class HubTransferOutwardListActivity extends BaseActivity implements HubTransferOutwardListAdapter.UpTransferOutwardListInterface {
    ImageView rl_back;
    TextView tv_title;
    RecyclerView rv1;
    View layout_loading_item;

    HubTransferOutwardListAdapter upTransferOutwardListAdapter;
    /**
     * Backing list shared by the task and the adapter; each fetch replaces it with a new list.
     */
    ArrayList<HubTransferOutwardModel> uptransfetOutwardModelArrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_transfer_outward_list);

        init();
        onTouch();
        // The list is fetched only here, and onResume does not reload it, so returning from a scan
        // screen shows the same data.
        new GetOutwardList().execute();
    }

    private void onTouch() {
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
        tv_title.setText("OutWard List");
        rv1 = (RecyclerView) findViewById(R.id.rv1);
        layout_loading_item = findViewById(R.id.layout_loading_item);
    }

    @Override
    public void Intent(int position) {
        // The position indexes straight into the backing list, which includes the trailing null
        // entry added after parsing.
        HubTransferOutwardModel stockReceiptOutWardModel = uptransfetOutwardModelArrayList.get(position);
        Intent intent = new Intent(HubTransferOutwardListActivity.this, InwardScanActivity.class);
        // The "from" extra this screen received is passed on unchanged, and supplier_code is sent
        // as an empty string.
        intent.putExtra("from", getIntent().getStringExtra("from"));
        intent.putExtra("supplier_code", "");
        // Putting the model in an Intent extra requires HubTransferOutwardModel to be Serializable
        // or Parcelable.
        intent.putExtra("model", stockReceiptOutWardModel);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    public class GetOutwardList extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE blocks all touches on the window until onPostExecute clears it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // The list is reset before the request, so a failed call leaves it empty rather than
            // holding stale rows.
            uptransfetOutwardModelArrayList = new ArrayList<>();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("employee_code", employeePreference.getString("employee_code", ""));

            String url = Util.DOMAIN_WPO + "despatch/outward-entry/list";

            JSONObject json = new JsonServiceHandlerPost(url, params, HubTransferOutwardListActivity.this).ServiceDataMultipart(true,"wpo");

            try {
                // If success is true but "outward_list" is missing, jsonArray is null, and the
                // exception is caught below, leaving the rows parsed so far, which is none.
                if (json.optBoolean("success")) {
                    JSONArray jsonArray = json.optJSONArray("outward_list");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);

                        HubTransferOutwardModel uptransfetOutwardModel = new HubTransferOutwardModel();

                        uptransfetOutwardModel.setOutWardId(jsonObject.optString("outward_id"));
                        uptransfetOutwardModel.setRemarks(jsonObject.optString("remarks"));
                        uptransfetOutwardModel.setTransferType(jsonObject.optString("transfer_type"));
                        uptransfetOutwardModel.setStatus(jsonObject.optString("status"));
                        uptransfetOutwardModel.setOutWardDate(jsonObject.optString("outward_date"));
                        uptransfetOutwardModelArrayList.add(uptransfetOutwardModel);

                    }
                    // A null entry is appended after the real rows; for example, 3 outward entries
                    // give a list of size 4 with index 3 null.
                    uptransfetOutwardModelArrayList.add(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // On failure the server message is toasted, but the adapter is still set, with the
            // empty list.
            if (!result.optBoolean("success")) {
               toast(result.optString("message"));
            }
            upTransferOutwardListAdapter = new HubTransferOutwardListAdapter(HubTransferOutwardListActivity.this, uptransfetOutwardModelArrayList);
            rv1.setAdapter(upTransferOutwardListAdapter);
            upTransferOutwardListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onBackPressed() {
        // Back is ignored while the loading overlay is visible, so the screen cannot close
        // mid-request.
        if (layout_loading_item.getVisibility() != View.VISIBLE) {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }

}
