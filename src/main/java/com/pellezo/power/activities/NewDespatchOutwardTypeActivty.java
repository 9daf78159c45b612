/*
 * Shows the outward entries for either a branch or the signed-in customer, chosen by the "from"
 * extra, and opens the invoice list of the entry the user taps. onCreate binds the views, wires
 * the back control and sets the caption. It then starts GetOutwardList, which posts the branch or
 * customer parameters to the outward entry list endpoint on a worker thread and fills
 * despatchOutwarTypeModelArrayList. onPostExecute hands that list to the adapter, and the
 * adapter's click callback, intent(position), reads the same list by index to build the next
 * screen's extras. While the request runs, a loading overlay is shown and the window ignores
 * touches.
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
import com.pellezo.power.adapter.NewDespatchOutwardTypeAdapter;
import com.pellezo.power.model.DespatchInvoiceListModel;
import com.pellezo.power.model.DespatchOutwarTypeModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewDespatchOutwardTypeActivty extends BaseActivity implements NewDespatchOutwardTypeAdapter.NewDespatchOutwardTypeInterface {

    ImageView rl_back;
    RecyclerView recycler_view;
    TextView tv_title, tv_info;
    TextView tv_noResults;
    View layout_loading_item;
    NewDespatchOutwardTypeAdapter newDespatchOutwardTypeAdapter;
    /**
     * Replaced with a new list at the start of each fetch, so rows from an earlier response never
     * carry over; the adapter and intent(position) both index into whichever list is current.
     */
    ArrayList<DespatchOutwarTypeModel> despatchOutwarTypeModelArrayList = new ArrayList<>();
    ArrayList<DespatchInvoiceListModel> despatchInvoiceListArrayList = new ArrayList<>();
    String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_despatch_outward_type_activty);
        // Kept so it can be forwarded unchanged to the invoice list screen.
        mFrom = getIntent().getStringExtra("from");
        // init must run before onTouch and before the caption below, since both use the views it
        // looks up.
        init();
        onTouch();

        // Only the two coupon redemption origins set a caption; any other value leaves tv_info as
        // the layout defines it.
        if (getIntent().getStringExtra("from").equals("coupon_redemption_branch")) {
            tv_info.setText("List of Outward for this Branch");
        } else if (getIntent().getStringExtra("from").equals("coupon_redemption_customer")) {
            tv_info.setText("List of Outward for this Customer");
        }

        new GetOutwardList().execute();
    }

    private void init() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Outward List");
        rl_back = findViewById(R.id.rl_back);
        recycler_view = findViewById(R.id.recycler_view);
        tv_noResults = findViewById(R.id.tv_noResults);
        tv_info = findViewById(R.id.tv_info);
        layout_loading_item = findViewById(R.id.layout_loading_item);
    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void intent(int position) {

        // position comes from the adapter, which onPostExecute built from this same list.
        DespatchOutwarTypeModel despatchOutwarTypeModel = despatchOutwarTypeModelArrayList.get(position);
        Intent intent = new Intent(NewDespatchOutwardTypeActivty.this, NewDespatchinvoiceListActivty.class);
        intent.putExtra("from", mFrom);
        intent.putExtra("model_type", despatchOutwarTypeModel);
        intent.putExtra("from_extra", "single");
        intent.putExtra("subFrom", "");

        // The branch id is forwarded only for the branch origin; every other origin sends an empty
        // string.
        if (getIntent().getStringExtra("from").equals("coupon_redemption_branch")) {
            intent.putExtra("branch_id_intent", getIntent().getStringExtra("branch_id_intent"));
        } else {
            intent.putExtra("branch_id_intent", "");
        }

        startActivity(intent);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a lost connection is reported; regaining it does nothing and no fetch is retried.
        if (!isConnected) {
            toast("Please connect to internet");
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
        // Back is ignored while the loading overlay is visible, so the user cannot leave
        // mid-request.
        if (layout_loading_item.getVisibility() != View.VISIBLE) {
            // When the flag is set, the whole task stack is closed and the intent returned by
            // util_.checkUiFlow() is started fresh; otherwise only this screen closes, with a
            // right-slide animation.
            if (getIntent().getBooleanExtra("from_extra", false)) {
                finishAffinity();
                startActivity(util_.checkUiFlow());
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        }
    }

    public class GetOutwardList extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE stops touch input reaching the window until onPostExecute clears
            // it, so list taps and the back control cannot act on a half-loaded screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {

            despatchOutwarTypeModelArrayList = new ArrayList<>();

            HashMap<String, String> param = new HashMap<>();

            // For an origin other than the two handled here, the map stays empty and the request
            // is sent with no parameters.
            if (getIntent().getStringExtra("from").equals("coupon_redemption_branch")) {
                param.put("customer_code", "");
                param.put("is_branch", "1");            //1 if branch else 0
                param.put("branch_id", getIntent().getStringExtra("branch_id_intent"));         //branch_id in case of branch
                param.put("employee_code", "");
            } else if (getIntent().getStringExtra("from").equals("coupon_redemption_customer")) {
                param.put("customer_code", customerPreference.getString("customer_code", ""));
                param.put("employee_code", employeePreference.getString("employee_code", ""));
                param.put("is_branch", "0");
                param.put("branch_id", "");
            }

            String url = Util.DOMAIN_WPO + "despatch/outward/entry/list";
            JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(url, param, NewDespatchOutwardTypeActivty.this);
            JSONObject jsonObject = jsonServiceHandlerPost.ServiceDataMultipart(true, "wpo");

            try {
                // If the response has no outward_entry array, optJSONArray returns null and the
                // length call throws. The catch below prints it and the list stays empty, so the
                // screen shows the no-results text.
                for (int i = 0; i < jsonObject.optJSONArray("outward_entry").length(); i++) {
                    DespatchOutwarTypeModel model = new DespatchOutwarTypeModel();
                    JSONObject object = jsonObject.optJSONArray("outward_entry").optJSONObject(i);
                    model.setOutward_id(object.optString("outward_entry_id"));
                    model.setOutward_code(object.optString("outward_code"));
                    model.setCount(object.optInt("total_invoices"));
                    // A type of 1 maps to false, and every other value maps to true, including a
                    // missing field (read as 0). For example, type 2 gives true.
                    if (object.optInt("type") == 1) {
                        model.setType(false);
                    } else {
                        model.setType(true);
                    }

                    despatchOutwarTypeModelArrayList.add(model);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // An empty result swaps the list for the no-results text; the adapter is still
            // attached below, just with no rows.
            if (despatchOutwarTypeModelArrayList.size() == 0) {
                tv_noResults.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
            }

            newDespatchOutwardTypeAdapter = new NewDespatchOutwardTypeAdapter(NewDespatchOutwardTypeActivty.this, despatchOutwarTypeModelArrayList);
            recycler_view.setAdapter(newDespatchOutwardTypeAdapter);
            newDespatchOutwardTypeAdapter.notifyDataSetChanged();
        }
    }
}
