/*
 * Shows the signed-in customer's credit summary on one screen and refreshes it from the server
 * each time the screen comes to the foreground. A background task posts the stored customer code
 * and company id to the customer credits endpoint. It then copies five fields of the reply into
 * the text views. The back arrow and the system back key both close the screen with the same
 * right-slide animation.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActAccount extends BaseActivity {
    ImageView iv_back;
    TextView tv_total_amount,tv_inr,tv_inr2,tv_number_days,tv_inr3;

    ProgressDialog progressDialog;

    ConstraintLayout constraint_layout3,constraint_layout4;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_account);
        iv_back=findViewById(R.id.iv_back);
        tv_total_amount=findViewById(R.id.tv_total_amount);
        tv_inr=findViewById(R.id.tv_inr);
        tv_inr2=findViewById(R.id.tv_inr2);
        tv_number_days=findViewById(R.id.tv_number_days);
        tv_inr3=findViewById(R.id.tv_inr3);



        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means the figures are reloaded whenever the user
        // returns to the screen. When offline, only a message is shown and the views keep whatever
        // they last displayed.
        if (checkConnection()) {
            new GetCustomerCreditDetails().execute(new URL[0]);
        } else {
            snack("Please connect to internet");
        }
    }


    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
    public class GetCustomerCreditDetails extends AsyncTask<URL, Void, JSONObject> {

        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in the activity's field, which onPostExecute later dismisses.
            // It is cancelable, so the user can close it while the request is still running.
            progressDialog = new ProgressDialog(ActAccount.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        protected JSONObject doInBackground(URL... urls) {
            JSONObject jsonMain2 = null;
            try {
                Map<String, String> arguement = new HashMap();

                // Missing preference keys fall back to empty strings, so the request is still sent
                // with blank values rather than failing locally.
                arguement.put("customer_code", customerPreference.getString("customer_code",""));
                arguement.put("company_id", employeePreference.getString("company_id",""));
                // Any exception is caught below, so a failed request reaches onPostExecute as
                // null.
                jsonMain2 = new JsonServiceHandlerPost(util_.DOMAIN_WPO + "customer_credits", arguement, ActAccount.this).ServiceDataMultipart(false, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonMain2;
        }

        protected void onPostExecute(JSONObject jsonMain) {
            super.onPostExecute(jsonMain);
            progressDialog.dismiss();

            // A null reply leaves every view unchanged apart from the dismissed dialog.
            if (jsonMain != null) {
                try {
                    // optBoolean yields false when the key is absent, so a reply without success
                    // is handled as a failure.
                    if (jsonMain.optBoolean("success")){
                        JSONObject jsonObject=jsonMain.optJSONObject("data");

                        // optString gives an empty string for any missing key, so an absent field
                        // blanks its view instead of throwing.
                        tv_total_amount.setText(jsonObject.optString("outstanding_amount"));
                        tv_inr.setText(jsonObject.optString("credit_limit"));
                        tv_inr2.setText(jsonObject.optString("credit_balance"));
                        tv_number_days.setText(jsonObject.optString("credit_days"));
                        tv_inr3.setText(jsonObject.optString("overdue_amount"));

                    }
                    else {
                        // On failure only the total amount is reset to an underscore; the other
                        // four views keep their previous text.
                        snack(jsonMain.optString("message"));
                        tv_total_amount.setText("_");

                    }

                } catch (Exception e) {
                }

            }
        }
    }

}
