/*
 * Shows the signed-in customer's credit summary. onCreate binds the views and adapts the layout to
 * the "role" preference. onResume starts GetCustomerCreditDetails every time the screen returns to
 * the foreground. That task shows a blocking dialog, posts customer_code to a SOAP service and
 * fills the TextViews from the single returned record. For the Customer role, the receipt/invoice
 * row stays visible, ll3 is hidden, tv_crl is relabelled and tv8 shows credit days instead of the
 * CR lock value.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class CreditDetailsActivity extends BaseActivity {
    TextView act_customer_credit_details_btn_back;
    TextView act_credit_details_tv1, act_credit_details_tv2, act_credit_details_tv3, act_credit_details_tv4, act_credit_details_tv5, act_credit_details_tv6, act_credit_details_tv7, act_credit_details_tv8;
    TextView tv_crl;
    ProgressDialog progressDialog;
    AppBarLayout appBarLayout;
    TextView logo;
    TextView tvToolbar;
    RelativeLayout rl_back, rl_receipt_invoice, rl_view_receipt_invoice;
    LinearLayout ll3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_details);
        rl_receipt_invoice = findViewById(R.id.rl_receipt_invoice);
        rl_back = findViewById(R.id.rl_back);
        rl_view_receipt_invoice = findViewById(R.id.rl_view_receipt_invoice);
        // A missing role reads as the empty string, so it counts as non-customer and the
        // receipt/invoice row is hidden.
        if (!employeePreference.getString("role", "").equals("Customer")) {
            rl_receipt_invoice.setVisibility(View.GONE);
        }

        appBarLayout = findViewById(R.id.appBarLayout);
        // StateListAnimator needs API 21. The empty state set matches every state, so the app bar
        // keeps a near-flat 0.1 elevation instead of its default animated shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        act_customer_credit_details_btn_back = findViewById(R.id.act_customer_credit_details_btn_back);
        act_credit_details_tv4 = findViewById(R.id.act_credit_details_tv4);
        act_credit_details_tv3 = findViewById(R.id.act_credit_details_tv3);
        act_credit_details_tv5 = findViewById(R.id.act_credit_details_tv5);
        act_credit_details_tv6 = findViewById(R.id.act_credit_details_tv6);
        act_credit_details_tv7 = findViewById(R.id.act_credit_details_tv7);
        act_credit_details_tv8 = findViewById(R.id.act_credit_details_tv8);
        act_credit_details_tv1 = findViewById(R.id.act_credit_details_tv1);

        ll3 = findViewById(R.id.ll3);
        tv_crl = findViewById(R.id.tv_crl);
        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        tvToolbar = findViewById(R.id.tv_title);
        act_credit_details_tv2 = findViewById(R.id.act_credit_details_tv2);
        // The header reads "name / code"; with neither preference set it shows just " / ".
        act_credit_details_tv1.setText(customerPreference.getString("customer_name", "") + " / " + customerPreference.getString("customer_code", ""));
        act_customer_credit_details_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP reuses a dashboard already in the stack and finishes
                // everything above it, and the "from" extra tells the dashboard which screen sent
                // it back.
                Intent i = new Intent(CreditDetailsActivity.this, DashboardActivity.class);
                i.putExtra("from", "CreditDetailsActivity");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
        // Unlike the back button above, this only finishes and returns to whatever screen is
        // underneath.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
        rl_receipt_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreditDetailsActivity.this, CustomerTransactionActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        // This relabelling pairs with onPostExecute, which writes CREDIT_DAYS into tv8 for
        // customers, so tv8's row becomes the credit-days row.
        if (employeePreference.getString("role", "").equals("Customer")) {
            ll3.setVisibility(View.GONE);
            tv_crl.setText("Credit Days");

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs in onResume, the data reloads after returning from
        // CustomerTransactionActivity too. With no connection the fields keep their current text.
        if (checkConnection())
            new GetCustomerCreditDetails().execute();
        else
            snack("Please connect to internet");
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    public class GetCustomerCreditDetails extends AsyncTask<Void, Void, SoapObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog still showing from an earlier run is closed before the field is
            // overwritten, so it is not left on screen with no reference.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = new ProgressDialog(CreditDetailsActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            // Not cancelable, so the dialog only goes away through onPostExecute.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            // An absent customer_code sends an empty CustomerCode value.
            HashMap<String, String> data = new HashMap<>();
            data.put("CustomerCode", customerPreference.getString("customer_code", ""));
            return new JsonServiceHandlerPost(util_.URL_TVS, data, CreditDetailsActivity.this, "http://tempuri.org/", util_.METHOD_NAME_CUSTOMER_CREDIT_DETAILS, util_.SOAP_ACTION_CUSTOMER_CREDIT_DETAILS).ServiceSoap();
        }

        @Override
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            try {
                // Dismissing first means the dialog closes even when parsing below throws.
                progressDialog.dismiss();
                if (s != null) {
                    // Property 0 of the result holds the rows, and the fields are filled only when
                    // exactly one row came back. Zero or several rows leave every TextView
                    // unchanged.
                    SoapObject data = (SoapObject) s.getProperty(0);
                    if (data.getPropertyCount() == 1) {
                        SoapObject temp = (SoapObject) data.getProperty(0);
                        // A value that prints as "anyType{}" is skipped, leaving that TextView's
                        // existing text. A non-numeric value makes parseDouble throw, which jumps
                        // to the catch and stops all later fields from being filled.
                        if (!temp.getProperty("TOTAL_x0020_OUTSTANDING").toString().equals("anyType{}")) {
                            act_credit_details_tv2.setText(util_.roundDecimalsToString(Double.parseDouble(temp.getProperty("TOTAL_x0020_OUTSTANDING").toString())));
                        }
                        if (!temp.getProperty("CREDIT_x0020_LIMIT").toString().equals("anyType{}")) {
                            act_credit_details_tv3.setText(util_.roundDecimalsToString(Double.parseDouble(temp.getProperty("CREDIT_x0020_LIMIT").toString())));
                        }
                        // Only non-customers see the CR lock, because for customers tv8 is reused
                        // for credit days below.
                        if (!temp.getProperty("CR_x0020_LOCK").toString().equals("anyType{}")) {
                            if (!employeePreference.getString("role", "").equals("Customer")) {
                                act_credit_details_tv8.setText(temp.getProperty("CR_x0020_LOCK").toString());
                            }
                        }
                        if (!temp.getProperty("OS_x0020_LOCK").toString().equals("anyType{}")) {
                            act_credit_details_tv7.setText(temp.getProperty("OS_x0020_LOCK").toString());
                        }
                        if (!temp.getProperty("CREDIT_x0020_BALANCE").toString().equals("anyType{}")) {
                            act_credit_details_tv4.setText(util_.roundDecimalsToString(Double.parseDouble(temp.getProperty("CREDIT_x0020_BALANCE").toString())));
                        }

                        // The same CREDIT_DAYS value goes to tv8 for customers and to tv5 for
                        // everyone else, matching the relabelled row set up in onCreate.
                        if (!temp.getProperty("CREDIT_x0020_DAYS").toString().equals("anyType{}")) {
                            if (employeePreference.getString("role", "").equals("Customer")) {
                                act_credit_details_tv8.setText(temp.getProperty("CREDIT_x0020_DAYS").toString());
                            } else {
                                act_credit_details_tv5.setText(temp.getProperty("CREDIT_x0020_DAYS").toString());
                            }
                        }
                        // The recent receipt total is shown as received, without the rounding
                        // applied to the amounts above.
                        if (!temp.getProperty("RECENTRECEIPTTOTAL").toString().equals("anyType{}")) {
                            act_credit_details_tv6.setText(temp.getProperty("RECENTRECEIPTTOTAL").toString());
                        }
                    }
                }
            } catch (Exception e) {
                // Any cast, missing-property or parse failure is only logged, and fields set
                // before the failure keep their new values.
                e.printStackTrace();
            }
        }
    }
}
