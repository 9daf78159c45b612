/*
 * Shows the details of one battery warranty claim chosen from a claim history list. onCreate reads
 * the history model from the intent, sets the status text, and picks a coloured icon for it by
 * matching substrings. It then starts GetDetails, which posts the claim id and the stored customer
 * id to the claim/get-details endpoint. On success the response fills the customer fields and
 * loads the old_battery_lables and new_battery_lables maps. The maps are filled before addViewsOld
 * and addViewsNew build the header and card for each battery into l1. Each map's insertion order
 * becomes the order of its rows, and its size tells the row builder which row is last.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;
import com.pellezo.power.model.NewBatteryClaimHistoryModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewBatteryClaimDeatilsActivity extends BaseActivity {

    private NewBatteryClaimHistoryModel newBatteryClaimHistoryModel;
    private ImageView rl_back;
    private TextView tv_title;
    private ConstraintLayout cv_all;
    private LinearLayout l, l1;
    /**
     * These maps are empty until onPostExecute fills them. They are LinkedHashMaps so the rows
     * keep the order the entries were put in.
     */
    private LinkedHashMap<String, String> old_battery_lables, new_battery_lables;
    private TextView tv_cus_name, tv_cus_mobile, tv_cus_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_battery_sold_items_deatils_list);
        old_battery_lables = new LinkedHashMap<>();
        new_battery_lables = new LinkedHashMap<>();
        // "list_model" must be present. Its getStatus drives the icon below, and its getId becomes
        // the request's warranty_claim_id.
        newBatteryClaimHistoryModel = getIntent().getParcelableExtra("list_model");
        init();
        // init has already assigned the customer TextViews and l1, which onPostExecute later
        // writes to on the main thread.
        new GetDetails().execute();
        onTouch();
        ((TextView) findViewById(R.id.row_battery_details_tv2)).setText(getResources().getString(R.string.claim_status_));
        TextView tv = (TextView) findViewById(R.id.tv);
        // The checks are case-sensitive and the first match wins. A status containing both
        // "Discount" and "Rejected" gets the green icon, and "Replacement" spelled with a
        // lowercase m matches none of them.
        if (newBatteryClaimHistoryModel.getStatus().contains("Discount")) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_green, 0, 0, 0);
        } else if (newBatteryClaimHistoryModel.getStatus().contains("ReplaceMent")) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_blue, 0, 0, 0);
        } else if (newBatteryClaimHistoryModel.getStatus().contains("Serviced")) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_yellow, 0, 0, 0);
        } else if (newBatteryClaimHistoryModel.getStatus().contains("Rejected")) {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_red, 0, 0, 0);
        } else {
            // Any status that matches nothing falls back to the same yellow icon used for
            // "Serviced".
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_yellow, 0, 0, 0);
        }
        tv.setText(newBatteryClaimHistoryModel.getStatus());
    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The slide-right transition is applied right after finish so it animates this screen
        // leaving.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Adds an "old battery details" header row to l1, then the old battery card. Any exception is
     * only printed, so a header added before the failure stays on screen.
     */
    private void addViewsOld(String battery_code) {
        try {
            ConstraintLayout rowView1 = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_new_lable_view, null);
            ((TextView) rowView1.findViewById(R.id.row_battery_details_tv2)).setText(getResources().getString(R.string.old_battery_details));
            // Ids come from the child count before insertion, the same numbering used for the
            // cards.
            rowView1.setId(l1.getChildCount());
            l1.addView(rowView1, l1.getChildCount());
            addViewCardOld(l1, battery_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as addViewsOld, but with the new-battery header and card. It reads new_battery_lables,
     * so that map must be filled first.
     */
    private void addViewsNew(String battery_code) {
        try {
            ConstraintLayout rowView1 = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_new_lable_view, null);
            ((TextView) rowView1.findViewById(R.id.row_battery_details_tv2)).setText(getResources().getString(R.string.new_battery_details));
            rowView1.setId(l1.getChildCount());
            l1.addView(rowView1, l1.getChildCount());
            addViewCardNew(l1, battery_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one card showing the battery code, then one label/value row for each map entry, in
     * insertion order. The card is appended to the end of the given container.
     */
    private void addViewCardOld(LinearLayout view, String battery_code) {
        ConstraintLayout constraintLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_new_battery_code, null);
        LinearLayout battery_code_ll = constraintLayout.findViewById(R.id.row_battery_code_ll);
        ((TextView) constraintLayout.findViewById(R.id.tv1_lable)).setText(getResources().getString(R.string.old_battery_code));
        ((TextView) constraintLayout.findViewById(R.id.tv1_value)).setText(battery_code);
        for (Map.Entry<String, String> entry : old_battery_lables.entrySet()) {
            addViewLableValueOld(battery_code_ll, entry.getKey(), entry.getValue());
        }
        constraintLayout.setId(view.getChildCount());
        view.addView(constraintLayout, view.getChildCount());
    }

    private void addViewCardNew(LinearLayout view, String battery_code) {
        ConstraintLayout constraintLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_new_battery_code, null);
        LinearLayout battery_code_ll = constraintLayout.findViewById(R.id.row_battery_code_ll);
        ((TextView) constraintLayout.findViewById(R.id.tv1_lable)).setText(getResources().getString(R.string.new_battery_code));
        ((TextView) constraintLayout.findViewById(R.id.tv1_value)).setText(battery_code);
        for (Map.Entry<String, String> entry : new_battery_lables.entrySet()) {
            addViewLableValueNew(battery_code_ll, entry.getKey(), entry.getValue());
        }
        constraintLayout.setId(view.getChildCount());
        view.addView(constraintLayout, view.getChildCount());
    }

    private void addViewLableValueOld(LinearLayout view, String key, String value) {
        ConstraintLayout constraintLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_new_lable_value, null);
        TextView tv1 = constraintLayout.findViewById(R.id.row_lable);
        TextView tv2 = constraintLayout.findViewById(R.id.row_value);
        View row_view = constraintLayout.findViewById(R.id.row_battery_view);
        tv1.setText(key);
        tv2.setText(value);
        // Only rows whose label text contains "Billed" (case-sensitive) are emphasised. Both texts
        // get the bold colour, but only the value gets the medium font.
        if (key.contains("Billed")) {
            tv1.setTextColor(getResources().getColor(R.color.textColor_new_bold));
            tv2.setTextColor(getResources().getColor(R.color.textColor_new_bold));
            tv2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Rubik-Medium.ttf"));
        }
        // Hides the divider on the row that will be last. With three old labels, the third row is
        // added when the container holds two children, so 2 + 1 == 3 and its divider is hidden.
        // This assumes the inflated row_battery_code_ll starts empty.
        if (view.getChildCount() + 1 == old_battery_lables.size()) {
            row_view.setVisibility(View.GONE);
        }
        constraintLayout.setId(view.getChildCount());
        view.addView(constraintLayout, view.getChildCount());
    }

    private void addViewLableValueNew(LinearLayout view, String key, String value) {
        ConstraintLayout constraintLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_new_lable_value, null);
        TextView tv1 = constraintLayout.findViewById(R.id.row_lable);
        TextView tv2 = constraintLayout.findViewById(R.id.row_value);
        View row_view = constraintLayout.findViewById(R.id.row_battery_view);
        tv1.setText(key);
        tv2.setText(value);
        // Rows whose label contains "Warranty" get the bold colour and the medium font on both
        // label and value. The match depends on the resource text behind each key.
        if (key.contains("Warranty")) {
            tv1.setTextColor(getResources().getColor(R.color.textColor_new_bold));
            tv2.setTextColor(getResources().getColor(R.color.textColor_new_bold));
            tv1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Rubik-Medium.ttf"));
            tv2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Rubik-Medium.ttf"));
        }
        // The same last-row rule as the old card, counted against new_battery_lables. With four
        // entries, the fourth row's divider is hidden.
        if (view.getChildCount() + 1 == new_battery_lables.size()) {
            row_view.setVisibility(View.GONE);
        }
        constraintLayout.setId(view.getChildCount());
        view.addView(constraintLayout, view.getChildCount());
    }

    public void init() {
        cv_all = (ConstraintLayout) findViewById(R.id.cv_all);
        rl_back = (ImageView) findViewById(R.id.rl_back);
        l = (LinearLayout) findViewById(R.id.l);
        l1 = (LinearLayout) findViewById(R.id.l1);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.claim_details));
        tv_cus_name = (TextView) findViewById(R.id.tv_cus_name);
        tv_cus_mobile = (TextView) findViewById(R.id.tv_cus_mobile);
        tv_cus_address = (TextView) findViewById(R.id.tv_cus_address);
    }

    /**
     * Loads the claim details off the main thread. onPreExecute shows progress, doInBackground
     * posts the request, and onPostExecute fills the views and then dismisses the progress.
     */
    private class GetDetails extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(true, "Loading...", NewBatteryClaimDeatilsActivity.this);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;
            try {
                HashMap<String, String> keyValues = new HashMap<>();
                // If no customer id is stored in customerPreference, an empty string is sent.
                keyValues.put("warranty_claim_id", newBatteryClaimHistoryModel.getId());
                keyValues.put("customer_id", customerPreference.getString("customer_id", ""));
                String URL = Util.DOMAIN_WPO + "claim/get-details";
                JsonServiceHandlerPost jsonParser = new JsonServiceHandlerPost(URL, keyValues, NewBatteryClaimDeatilsActivity.this);
                // Any exception here is printed and the method returns null, which onPostExecute
                // must handle.
                jsonObject = jsonParser.ServiceDataMultiparts(false, "wpo");
                log(String.valueOf(jsonObject));
                log(String.valueOf(keyValues));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                // A null result throws here and lands in the catch. dismissProgress still runs
                // because it sits after the try block.
                if (json.optBoolean("success")) {
                    // optString yields an empty string for a missing key, so absent fields show as
                    // blank text.
                    JSONObject sub_customer_details = json.optJSONObject("sub_customer_details");
                    tv_cus_name.setText(sub_customer_details.optString("name"));
                    tv_cus_mobile.setText(sub_customer_details.optString("mobile_number"));
                    tv_cus_address.setText(sub_customer_details.optString("address_line_1"));
                    hideView(false, tv_cus_name, tv_cus_mobile, tv_cus_address);
                    JSONObject old_battery_details = json.optJSONObject("old_battery_details");
                    // Each battery section is optional. When its object is missing, neither its
                    // header nor its card is added.
                    if (old_battery_details != null) {
                        // The put order sets the row order: manufacture date, billed to customer,
                        // then purchased from. The "Billed" styling in addViewLableValueOld
                        // applies only if a label's resource text contains that word.
                        old_battery_lables.put(getResources().getString(R.string.date_of_mfg), old_battery_details.optString("mfg_date"));
                        old_battery_lables.put(getResources().getString(R.string.billed_to_customer), old_battery_details.optString("billed_to_customer"));
                        old_battery_lables.put(getResources().getString(R.string.purchased_from), old_battery_details.optString("purchased_from"));
                        addViewsOld(old_battery_details.optString("battery_code"));
                    }
                    JSONObject new_battery_details = json.optJSONObject("new_battery_details");
                    if (new_battery_details != null) {
                        // Rows appear as claimed on, discount applied, billed to customer, then
                        // warranty up to. The warranty row comes last, so its divider is the one
                        // hidden.
                        new_battery_lables.put(getResources().getString(R.string.claimed_on), new_battery_details.optString("warranty_claim_initiated_date"));
                        new_battery_lables.put(getResources().getString(R.string.discount_applied), new_battery_details.optString("eligibility"));
                        new_battery_lables.put(getResources().getString(R.string.billed_to_customer), new_battery_details.optString("billed_to_customer"));
                        new_battery_lables.put(getResources().getString(R.string.warrenty_upto), new_battery_details.optString("warranty_upto"));
                        addViewsNew(new_battery_details.optString("battery_code"));
                    }
                } else {
                    // When "success" is false, the whole response is handed to toastError and
                    // nothing is added to l1.
                    toastError(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissProgress();
        }
    }
}
