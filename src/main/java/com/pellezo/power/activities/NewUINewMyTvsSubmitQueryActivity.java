/*
 * Shows a confirmation screen for a parts enquiry tied to the current customer's first stored
 * claim, then uploads it to the server. onCreate reads the validity date from the intent and loads
 * the stored cart rows before init runs, because init reads validityDate and dbHelper. The
 * continue button starts enquireQuote. That task reads the enquiry rows and their photos again,
 * sends them as a multipart POST, and then either clears the stored enquiries and opens the
 * success screen or shows the server's error text as toasts.
 */
package com.pellezo.power.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.adapter.NewConfirmAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.EnquiryModel;
import com.pellezo.power.model.MyTVSClaimDetails;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.model.SuccessModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class NewUINewMyTvsSubmitQueryActivity extends BaseDrawerActivity{

    private DBHelper dbHelper;
    private Button act_so_customer_info_bt_continue;
    private ArrayList<RecyclerViewCartModel> recyclerViewCartModelArrayList;
    private NewConfirmAdapter newMyTvsRequestQuoteCartAdapter;
    private TextView tv_parts;
    private TextView tv_amount;
    private TextView tv_claim_details;
    private TextView tv_claim_details1;
    private TextView tv_deprecation;
    private TextView tv_valid;
    private ImageView iv_shop;
    private RecyclerView recycler_view;
    private String validityDate = "";
    private String claim_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newui_drawer_layout);

        setDrawerComponents(1,3);

        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") ConstraintLayout view = (ConstraintLayout) inflater.inflate(R.layout.activity_new_ui_new_my_tvs_submit_query, drawer_add_layout, false);

        // finally attach child view to parent view
        drawer_add_layout.addView(view, drawer_add_layout.getChildCount());

        // Must be read before init, which prints it next to the validity label and which
        // enquireQuote sends as validity_date.
        validityDate = getIntent().getStringExtra("validity_date");
        dbHelper = new DBHelper(this);
        recyclerViewCartModelArrayList = new ArrayList<>();
        // The cart rows shown here come from getEnquiryList_extends, while the upload reads
        // getEnquiryList, so the list on screen and the list sent come from two separate queries.
        recyclerViewCartModelArrayList = dbHelper.getEnquiryList_extends(customerPreference.getString("customer_code", ""));

        init(view);

        // tv_parts shows the number of rows and tv_amount shows the summed quantities. For
        // example, rows with quantities "3" and "1" give 2 and 4. Integer.valueOf throws on a
        // quantity that is not numeric, which ends onCreate.
        int total = 0;
        for (RecyclerViewCartModel model:
                recyclerViewCartModelArrayList) {
            total += Integer.valueOf(model.getPartQuantity());
        }

        tv_parts.setText(String.valueOf(recyclerViewCartModelArrayList.size()));
        tv_amount.setText(total + "");

        newMyTvsRequestQuoteCartAdapter = new NewConfirmAdapter(this, recyclerViewCartModelArrayList, "enquiry", this, util_, employeePreference.getString("role", ""));
        recycler_view.setAdapter(newMyTvsRequestQuoteCartAdapter);
        newMyTvsRequestQuoteCartAdapter.notifyDataSetChanged();
    }
    private void init(View view){
        tv_title.setText(getResources().getString(R.string.confirmation_1));
        tv_title1.setText(getResources().getString(R.string.ensure_the_given_details));
        tv_parts = view.findViewById(R.id.tv_parts);
        tv_amount = view.findViewById(R.id.tv_amount);
        recycler_view = view.findViewById(R.id.recycler_view);
        iv_shop = view.findViewById(R.id.iv_shop);
        tv_claim_details = view.findViewById(R.id.tv_claim_details);
        tv_claim_details1 = view.findViewById(R.id.tv_claim_details1);
        tv_deprecation = view.findViewById(R.id.tv_deprecation);
        tv_valid = view.findViewById(R.id.tv_valid);

        tv_valid.setText(getResources().getString(R.string.validity_upto)+" "+validityDate);

        // An empty shop_photo hides the image instead of loading the default; the "test" fallback
        // is only reached if the key disappears between the check and the load.
        if (!customerPreference.getString("shop_photo","").equals("")) {
            Picasso.get().
                    load(customerPreference.getString("shop_photo", "test")).
                    placeholder(R.drawable.ic_default).
                    error(R.drawable.ic_default).
                    fit().
                    into(iv_shop);
        }else {
            iv_shop.setVisibility(View.GONE);
        }

        // Needs at least one claim row for this customer; get(0) on an empty list throws and
        // onCreate fails with it.
        ArrayList<MyTVSClaimDetails> myTVSClaimDetails = dbHelper.getClaimDetails(customerPreference.getString("customer_code", ""),1);
        MyTVSClaimDetails tvsClaimDetails = myTVSClaimDetails.get(0);
        // The three claim fields are joined with newlines and split again, which gives them back
        // in order as long as none of them contains a newline itself.
        String data = tvsClaimDetails.getClaimId() +"\n"+tvsClaimDetails.getClaimVehicleNUmber()+"\n"+tvsClaimDetails.getNildepretationPassedShow() ;
        String[] values = data.split("\n");

        tv_claim_details.setText(values[0]);
        tv_claim_details1.setText(values[1]);
        tv_deprecation.setText(values[2]);

        // The comma-joined form is kept in a field so that onPostExecute can show it as the claims
        // row of the success summary.
        claim_details = tvsClaimDetails.getClaimId() +","+tvsClaimDetails.getClaimVehicleNUmber()+","+tvsClaimDetails.getNildepretationPassedShow();
        act_so_customer_info_bt_continue = view.findViewById(R.id.act_so_customer_info_bt_continue);
        act_so_customer_info_bt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new enquireQuote().execute();
            }

        });

        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs the upload off the main thread. parts and qty are filled in doInBackground and read in
     * onPostExecute for the summary.
     */
    public class enquireQuote extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;
        JSONObject jsonObject = null;
        private int parts = 0;
        private int qty = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewUINewMyTvsSubmitQueryActivity.this);
            progressDialog.setMessage("Loading...");
            // Not cancelable, so the user cannot dismiss the dialog and act on the screen while
            // the upload runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            try {

                // A separate DBHelper is opened for this background read. Its EnquiryModel rows
                // carry the photo bytes that the cart rows do not need.
                List<EnquiryModel> modelList = new DBHelper(NewUINewMyTvsSubmitQueryActivity.this).getEnquiryList(customerPreference.getString("customer_code", ""));
                parts = modelList.size();

                SharedPreferences preferences = getSharedPreferences("tempCustomerPreference", MODE_PRIVATE);

                HashMap<String, String> params = new HashMap<String, String>();
                HashMap<String, byte[]> byte_arr = new HashMap<>();
                params.put("customer_code", customerPreference.getString("customer_code", ""));
                // created_by comes from the temporary customer preferences, while customer_code
                // comes from the main customerPreference, so the two can differ.
                params.put("created_by", preferences.getString("customer_code", ""));

                params.put("validity_date", validityDate);

                ArrayList<MyTVSClaimDetails> myTVSClaimDetails = dbHelper.getClaimDetails(customerPreference.getString("customer_code", ""),1);
                MyTVSClaimDetails tvsClaimDetails = myTVSClaimDetails.get(0);
                params.put("mytvs_claim_number", tvsClaimDetails.getClaimId());
                params.put("mytvs_claim_date", tvsClaimDetails.getClaimDate());
                params.put("mytvs_vehicle_number", tvsClaimDetails.getClaimVehicleNUmber());
                // A policy value of "DEP" is sent as an empty string; any other value is sent
                // unchanged.
                params.put("mytvs_policy_name", tvsClaimDetails.getNildepretationPassed().equals("DEP") ? "" : tvsClaimDetails.getNildepretationPassed());

                // Each row i becomes keys such as parts[0][quantity]. Its photos become
                // parts[0][images][0], parts[0][images][1] and so on, because count restarts at
                // zero for every row.
                for (int i = 0; i < modelList.size(); i++) {

                    params.put("parts[" + i + "][vehicle_make_name]", modelList.get(i).getMake());
                    params.put("parts[" + i + "][vehicle_model_name]", modelList.get(i).getModel());
                    params.put("parts[" + i + "][vehicle_variant_name]", modelList.get(i).getVariant());
                    params.put("parts[" + i + "][fuel_type_name]", modelList.get(i).getFuelType());
                    params.put("parts[" + i + "][part_category_name]", modelList.get(i).getCategory());
                    params.put("parts[" + i + "][part_category]", String.valueOf(modelList.get(i).getCategoryId()));
                    params.put("parts[" + i + "][vehicle_category_name]", String.valueOf(modelList.get(i).getType()));
                    params.put("parts[" + i + "][vin_number]", modelList.get(i).getVinNo());
                    params.put("parts[" + i + "][vehicle_year]", String.valueOf(modelList.get(i).getYear()));
                    params.put("parts[" + i + "][registration_number]", modelList.get(i).getVehicleNumber());
                    params.put("parts[" + i + "][quantity]", String.valueOf(modelList.get(i).getQty()));
                    params.put("parts[" + i + "][part_description]", modelList.get(i).getPartDesc());

                    int count = 0;
                    for (byte[] bytes : modelList.get(i).getPhotoList()) {
                        byte_arr.put("parts[" + i + "][images]" + "[" + count + "]", bytes);
                        count++;
                    }
                    // Sums quantities for the summary. For example, rows with quantities 2 and 3
                    // give qty 5 and parts 2.
                    qty += modelList.get(i).getQty();
                }

                String url = Util.DOMAIN_WPO + "save-enquire-orders";

                jsonObject = new JsonServiceHandlerPost(url, params, byte_arr, NewUINewMyTvsSubmitQueryActivity.this).ServiceDataMultiparts_extended();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            try {
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                Date now = new Date();
                String date = formatter.format(now);

                // A null result throws here and ends in the catch below, so a failed request shows
                // the generic toast.
                if (result.optBoolean("status")) {

                    // Stored enquiries and the quote folder are removed only after the server
                    // reports success, so a failed submission keeps the cart.
                    dbHelper.deleteEnquieries_(customerPreference.getString("customer_code", ""));
                    util_.deleteFolder(getResources().getString(R.string.quote_folder_name));

                    // The summary rows appear in this order: claim, enquiry id from the response,
                    // today's date as dd/MM/yyyy, part count and total quantity.
                    ArrayList<SuccessModel> successModelArrayList = new ArrayList<>();
                    successModelArrayList.add(new SuccessModel(getResources().getString(R.string.mytvs_claims), claim_details));
                    successModelArrayList.add(new SuccessModel(getString(R.string.enquiryId), result.optString("enquiry_id")));
                    successModelArrayList.add(new SuccessModel(getString(R.string.enquiry_date), date));
                    successModelArrayList.add(new SuccessModel(getString(R.string.no_of_parts), String.valueOf(parts)));
                    successModelArrayList.add(new SuccessModel(getString(R.string.total_quantity_), String.valueOf(qty)));
                    successIntent(NewUINewMyTvsSubmitQueryActivity.this, getResources().getString(R.string.thank_you_enquiry_with_us), getString(R.string.we_successfully_received_enquiry), successModelArrayList, getResources().getIntArray(R.array.success_forward)[2], true);

                } else {

                    // Each key that is present shows its own toast, so a response can produce up
                    // to three messages in a row.
                    if (result.has("error")) {
                        toast(result.optString("error"));
                    }

                    if (result.has("data")) {
                        toast(result.optString("data"));
                    }

                    if (result.has("errors")) {
                        toast(result.optString("errors"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast("Something went wrong try after some time");
            }
        }
    }
}
