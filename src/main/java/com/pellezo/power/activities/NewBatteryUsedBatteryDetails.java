/*
 * Shows the old battery and owner details carried in the "user_model" parcel extra and lets the
 * user submit a warranty claim for that battery. onCreate reads the parcel first. init then fills
 * the views from it and from the first entry of its battery details list, and onTouch wires the
 * buttons. Submit runs ClaimInitiate, which posts the QR code, customer id, usage, policy id and
 * battery status in the background. On a success reply it copies the returned claim fields into a
 * NewBatteryUserListModel and moves on to NewBatteryClaimActivity. Cancel and back hand navigation
 * to helpers from the base activity.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;
import com.pellezo.power.model.NewBatteryDetails;
import com.pellezo.power.model.NewBatteryUserDetails;
import com.pellezo.power.model.NewBatteryUserListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class NewBatteryUsedBatteryDetails extends BaseActivity {
    private ImageView rl_back;
    private TextView tv_title,tv_old_bt_code,tv_name,tv_mobile,tv_address,tv_row1,
            tv_row2,tv_row3,tv_type,tv1_row1,tv1_row2,tv1_row3,tv_wrnty_upto,
            tv_upto,wrnty_status,tv_old_bt_code_value;
    private Button bt_success,bt_cancel;
    private View layout_bottom_back_continue;
    private ConstraintLayout cv_all;
    private PopupWindow mPopupWindow;
    private ImageView iv;
    /**
     * Parcel received as the "user_model" extra. init reads its first battery details entry for
     * display, and ClaimInitiate reads the same entry plus the first QR code for the request, so
     * both lists must be non-empty.
     */
    private NewBatteryUserDetails newBatteryUserDetails;
    private View v3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_battery_used_battery_details);
        // Read before init and onTouch because both depend on it; a missing extra leaves it null,
        // and the resulting exceptions are caught inside init and doInBackground.
        newBatteryUserDetails=getIntent().getParcelableExtra("user_model");
        init();
        onTouch();
    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen comes from the base activity's util_ helper; finishing
                // afterwards removes this screen from the back stack, and the push-right animation
                // marks a backward move.
                Intent intent = util_.checkUiFlow();
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });




        bt_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask instance can be executed only once, so each tap builds a fresh
                // ClaimInitiate.
                new NewBatteryUsedBatteryDetails.ClaimInitiate().execute();


            }
        });


    }

    /**
     * Posts the claim request off the main thread, while onPreExecute and onPostExecute run on the
     * main thread, so progress and navigation are handled there; a null result means the request
     * failed or threw.
     */
    private class ClaimInitiate extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown before the request starts and dismissed first thing in onPostExecute, whether
            // or not a reply came back.
            progressShow(true, "Loading...", NewBatteryUsedBatteryDetails.this);

        }


        @Override
        protected JSONObject doInBackground(Void... voids) {
            // Stays null if any step below throws, for example get(0) on an empty battery list,
            // which onPostExecute then reports with a retry toast.
            JSONObject object=null;
            try {
                JsonServiceHandlerPost handlerPost;
                HashMap<String, String> param = new HashMap<>();
                NewBatteryDetails newBatteryDetails=newBatteryUserDetails.getNewBatteryDetailsArrayList().get(0);
                param.put("encrypted_qr_code", newBatteryUserDetails.getQr_code().get(0));
                // A missing preference yields an empty customer id rather than an exception.
                param.put("customer_id", customerPreference.getString("customer_id", ""));
                param.put("usage_of_battery", newBatteryDetails.getUsageOfBattery());
                // The numeric policy id is sent as text, e.g. 42 becomes "42".
                param.put("warranty_policy_detail_id", String.valueOf(newBatteryDetails.getWarranty_policy_detail_id()));
                param.put("battery_status", newBatteryDetails.getBattery_status());

                String url = Util.DOMAIN_WPO + "sticker/initiate-warranty-claim";

                handlerPost = new JsonServiceHandlerPost(url, param, NewBatteryUsedBatteryDetails.this);
                // Sent as a multipart post, with the boolean and "wpo" arguments passed to the
                // handler as they stand; the handler's returned JSON object becomes the task
                // result.
                object = handlerPost.ServiceDataMultiparts(false,"wpo");
                NewBatteryUsedBatteryDetails.this.log(String.valueOf(object));
                NewBatteryUsedBatteryDetails.this.log(String.valueOf(param));



            } catch (Exception e) {
                e.printStackTrace();
            }


            return object;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            dismissProgress();
            // Null covers both an exception thrown in doInBackground and a handler that returned
            // nothing.
            if (jsonObject == null) {
                Toast.makeText(NewBatteryUsedBatteryDetails.this, "Unable to submit the claim. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // optBoolean yields false when "success" is absent or not boolean-like, so such
                // replies go to toastError.
                if (jsonObject.optBoolean("success")) {

                    // If the reply lacks this object, optJSONObject returns null and the next line
                    // throws; the catch below swallows it, so the user stays on this screen with
                    // no message.
                    JSONObject warranty_claim_details = jsonObject.optJSONObject("warranty_claim_details");
                    NewBatteryUserListModel user_list_model = new NewBatteryUserListModel();
                    user_list_model.setStatus(warranty_claim_details.optString("status"));
                    user_list_model.setId(warranty_claim_details.optString("number"));
                    user_list_model.setMobile_number(warranty_claim_details.optString("mobile_number"));
                    user_list_model.setCustomer_code(warranty_claim_details.optString("code"));
                    user_list_model.setCustomer_name(warranty_claim_details.optString("name"));
                    user_list_model.setBilled_from_tvs(warranty_claim_details.optString("billed_from_tvs"));
                    user_list_model.setBattery_code(warranty_claim_details.optString("battery_code"));
                    user_list_model.setBattery_name(warranty_claim_details.optString("battery_name"));
                    // optInt falls back to 0 when status_id is missing or not numeric; the string
                    // fields above fall back to empty strings.
                    user_list_model.setStatus_id(warranty_claim_details.optInt("status_id"));

                    // Carries the original parcel and the new claim summary forward, along with
                    // the server message and the caller's "from" value.
                    Intent intent = new Intent(NewBatteryUsedBatteryDetails.this, NewBatteryClaimActivity.class);
                    intent.putExtra("from", getIntent().getStringExtra("from"));
                    intent.putExtra("fromName", getResources().getString(R.string.old_battery_details));
                    intent.putExtra("message", jsonObject.optString("message"));
                    intent.putExtra("user_model", newBatteryUserDetails);
                    intent.putExtra("list_model", user_list_model);

                    startActivity(intent);
                    // Finishing removes this screen, so back from the claim screen does not return
                    // here.
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

                } else {
                    toastError(jsonObject);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the toolbar arrow reach backIntent from the base activity.
        backIntent();
    }

    private void init() {
        rl_back=findViewById(R.id.rl_back);
        tv_title=findViewById(R.id.tv_title);tv_title.setText(getResources().getString(R.string.old_battery_details));

        tv_old_bt_code=findViewById(R.id.tv_old_bt_code);
        tv_old_bt_code_value=findViewById(R.id.tv_old_bt_code_value);
        tv_type=findViewById(R.id.tv_type);
        tv_name=findViewById(R.id.tv_name);
        tv_mobile=findViewById(R.id.tv_mobile);
        tv_address=findViewById(R.id.tv_address);
        tv_row1=findViewById(R.id.tv_row1);
        tv1_row1=findViewById(R.id.tv1_row1);
        tv_row2=findViewById(R.id.tv_row2);
        tv1_row2=findViewById(R.id.tv1_row2);
        tv_row3=findViewById(R.id.tv_row3);
        tv1_row3=findViewById(R.id.tv1_row3);
        tv_wrnty_upto=findViewById(R.id.tv_wrnty_upto);
        tv_upto=findViewById(R.id.tv_upto);
        wrnty_status=findViewById(R.id.wrnty_status);
        bt_success=findViewById(R.id.bt_success);
        bt_success.setText(getResources().getString(R.string.submit));
        bt_cancel=findViewById(R.id.bt_cancel);
        bt_cancel.setText(getResources().getString(R.string.cancel));

        layout_bottom_back_continue=findViewById(R.id.layout_bottom_back_continue);
        cv_all=findViewById(R.id.cv_all);
        v3=findViewById(R.id.v3);
        // All population sits in one try block, so any failure, such as an empty details list,
        // stops filling at that point and leaves the remaining views with their layout defaults.
        try{
        NewBatteryDetails newBatteryDetails= newBatteryUserDetails.getNewBatteryDetailsArrayList().get(0);

         tv_old_bt_code.setText(getResources().getString(R.string.old_battery_code_name));
        // Code and name are joined by a slash, e.g. code "B12" and name "Eco" show as "B12/Eco".
        tv_old_bt_code_value.setText(newBatteryDetails.getCode()+"/"+newBatteryDetails.getName());
            // Type 1 is what the customer form in NewBatteryUserCreation sets; every other value,
            // including the retailer form's 2, is shown as retailer.
            if (newBatteryUserDetails.getType()==1){
                tv_type.setText(getResources().getString(R.string.direct_customer));
            }else {
                tv_type.setText(getResources().getString(R.string.retailer_));
            }
            tv_name.setText(newBatteryUserDetails.getName());
            tv_mobile.setText(newBatteryUserDetails.getMobile());
            tv_address.setText(newBatteryUserDetails.getAddress());
            tv_row1.setText(getResources().getString(R.string.billed_from_tvs));
            tv_row2.setText(getResources().getString(R.string.billed_to_customer));
            tv_row3.setText(getResources().getString(R.string.purchased_from));

            tv1_row1.setText(newBatteryDetails.getBilledFrom());
            tv1_row2.setText(newBatteryDetails.getBilledTo());
            tv1_row3.setText(newBatteryDetails.getPurchasedFrom());

            // Each slash in the warranty end date becomes a hyphen before the date is appended to
            // the label.
            tv_wrnty_upto.setText(getResources().getString(R.string.warranty_upto_)+newBatteryDetails.getWarrentyUpto().replace("/","-"));

            // Singular day wording is used only for usage "0" or "1" after trimming, e.g. "1"
            // gives the day string and "15" gives the days string; the untrimmed value is what
            // gets displayed.
            if (newBatteryDetails.getUsageOfBattery().trim().equals("1")||newBatteryDetails.getUsageOfBattery().trim().equals("0")){
                tv_upto.setText(getResources().getString(R.string.usage_of_battery_is)+ " " +newBatteryDetails.getUsageOfBattery()+
                        " " + getResources().getString(R.string.day_and_eligible_for));
            }else {
                tv_upto.setText(getResources().getString(R.string.usage_of_battery_is)+" " +
                        newBatteryDetails.getUsageOfBattery()+ " " + getResources().getString(R.string.days_and_eligible_for));
            }
            // The battery status is wrapped in the special_quote string on both sides.
            wrnty_status.setText(getResources().getString(R.string.special_quote)+""+newBatteryDetails.getBattery_status()
                    +getResources().getString(R.string.special_quote));
        // A policy id of -1 hides the bottom button bar entirely.
        if (newBatteryDetails.getWarranty_policy_detail_id()==-1) {
            layout_bottom_back_continue.setVisibility(View.GONE);
        }
            // The billed-from row, its value and the v3 divider are hidden whenever population
            // reaches this point, even though they were filled above.
            tv_row1.setVisibility(View.GONE);tv1_row1.setVisibility(View.GONE);v3.setVisibility(View.GONE);

        }catch (Exception e){e.printStackTrace();}

    }
    /**
     * Shows a full-screen success popup over cv_all. Its button continues to
     * NewBatteryClaimActivity with the given message and list model, the same extras that
     * ClaimInitiate's success path sends directly.
     */
    private void callPopup(String message, NewBatteryUserListModel user_list_model) {
        try {
            LayoutInflater inflater = (LayoutInflater)
                    getSystemService(LAYOUT_INFLATER_SERVICE);
            View customView = inflater.inflate(R.layout.layout_success_failure_popup,null);
            mPopupWindow = new PopupWindow(
                    customView,
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT

            );


            // setElevation exists only from API 21, so older devices show the popup without a
            // shadow.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                mPopupWindow.setElevation(5.0f);
            }
            mPopupWindow.showAtLocation(cv_all,Gravity.CENTER, 0, 0);
            ImageView layout_s_f_popup_iv1,layout_s_f_popup_iv2;
            Button  layout_s_f_popup_bt1;
            TextView layout_s_f_popup_tv1;

            // These flags change after showAtLocation, so the update() call below is needed to
            // apply them to the already visible window.
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setFocusable(false);
            mPopupWindow.update();
            layout_s_f_popup_iv1=customView.findViewById(R.id.layout_s_f_popup_iv1);
            layout_s_f_popup_iv2=customView.findViewById(R.id.layout_s_f_popup_iv2);
            layout_s_f_popup_bt1=customView.findViewById(R.id.layout_s_f_popup_bt1);
            layout_s_f_popup_tv1=customView.findViewById(R.id.layout_s_f_popup_tv1);
            layout_s_f_popup_iv2.setImageDrawable(getResources().getDrawable(R.drawable.success_new));
            // The text comes from this activity's own "message" extra, while the button passes the
            // message argument on to the next screen.
            layout_s_f_popup_tv1.setText(getIntent().getStringExtra("message"));




            layout_s_f_popup_bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(NewBatteryUsedBatteryDetails.this,NewBatteryClaimActivity.class);
                    intent.putExtra("from",getIntent().getStringExtra("from"));
                    intent.putExtra("fromName",getResources().getString(R.string.old_battery_details));
                    intent.putExtra("message",message);
                    intent.putExtra("user_model",newBatteryUserDetails);
                    intent.putExtra("list_model",user_list_model);

                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
