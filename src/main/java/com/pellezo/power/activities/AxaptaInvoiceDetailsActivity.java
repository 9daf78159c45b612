/*
 * Shows the parts list of one invoice or one back order, with the mode picked by the "from" extra
 * of the launching intent. onCreate reads that extra, then init binds the views, fills the header
 * from the other extras and starts one of two AsyncTasks. Each task shows the shared progress
 * dialog and sends a SOAP request. The request method and caller code depend on whether the stored
 * role contains "customer". Back on the UI thread, the task turns the reply's child objects into
 * model rows for a RecyclerView adapter and shows their count.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.AxaptaInvoicePartsViewAdapter;
import com.pellezo.power.adapter.BackOrdersPartsViewAdapter;
import com.pellezo.power.model.AxaptaInvoicePartsDetailsModel;
import com.pellezo.power.model.BackOrdersPartsDetailsModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class AxaptaInvoiceDetailsActivity extends BaseActivity {

    RelativeLayout rl_backarrow,amount_layout,parts_layout;
    TextView title_toolbar,lable_toolbar,tv_customerid,tv_invoice,tv_amount,tv_parts,logo;
    TextView lable_cus_id,lalble_invoice_date;
    Intent intent;
    /**
     * Values copied from the intent extras. mInvoiceId is sent as the invoice id in Axapta mode
     * and as the sales id in Back Order mode.
     */
    String mInvoiceId = "", mInvoiceAmount ="", mInvoiceDate="", mCID ="", mFrom = "", mSalesId = "";
    /**
     * Both tasks assign and use this field, but init starts only one task, because the switch
     * picks a single mode.
     */
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    /**
     * Rows for the Axapta mode adapter, appended on the UI thread in
     * GetAxInvoicePartsDetails.onPostExecute.
     */
    ArrayList<AxaptaInvoicePartsDetailsModel> axaptaInvoicePartsDetailsModelArrayList = new
            ArrayList< AxaptaInvoicePartsDetailsModel>();
    /**
     * Rows for the Back Order adapter, appended in GetBackOrdersPartsDetails.onPostExecute.
     */
    ArrayList<BackOrdersPartsDetailsModel> backOrdersPartsDetailsModelArrayList = new ArrayList<BackOrdersPartsDetailsModel>();
    AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_axapta_details);
        intent = getIntent();
        // The extra is read only when the intent carries extras. Otherwise mFrom stays "", which
        // matches no case in init.
        if(getIntent().getExtras()!=null){
            mFrom = intent.getStringExtra("from");
        }
        // Must run after setContentView, since every findViewById in init searches that layout.
        init();
    }

    private void init() {
        appBarLayout = findViewById(R.id.appBarLayout);
        // StateListAnimator and view elevation exist from API 21. The empty state set matches
        // every state, so the bar keeps a constant elevation of 0.1 instead of changing with its
        // scroll state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        rl_backarrow = findViewById(R.id.rl_back_arrow);
        title_toolbar = findViewById(R.id.tv_title);
        lable_toolbar = findViewById(R.id.activity_tv_bal);
        logo = findViewById(R.id.logo);
        lable_cus_id = findViewById(R.id.lable_cust_id);
        tv_customerid = findViewById(R.id.act_ofcwrk_prw_nameid_tv);
        lalble_invoice_date = findViewById(R.id.lalble_invoice_date);
        tv_invoice = findViewById(R.id.act_ofcwrk_prw_invoice_tv);
        tv_amount = findViewById(R.id.act_ofcwrk_prw_amount_tv);
        tv_parts = findViewById(R.id.act_ofcwrk_prw_parts_tv);
        recyclerView = findViewById(R.id.act_axapta_prw_rv_layout);
        amount_layout = findViewById(R.id.act_axapta_prw_amount_layout);
        parts_layout = findViewById(R.id.act_axapta_prw_parts_layout);
        logo.setVisibility(View.GONE);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(AxaptaInvoiceDetailsActivity.this));
        // Any value other than the two cases fills no header fields and starts no request, so the
        // list stays empty.
        switch (mFrom) {
            case "Axapta Invoice":
                title_toolbar.setText("AXAPTA INVOICE");
                lable_toolbar.setText("Check the Axapta Invoice details given below");
                lable_cus_id.setText("Customer ID / Sales ID");
                mInvoiceId = intent.getStringExtra("invoice_id");
                mSalesId = intent.getStringExtra("sales_id");
                mInvoiceAmount = intent.getStringExtra("invoice_amount");
                mInvoiceDate = intent.getStringExtra("date");
                mCID = intent.getStringExtra("c_id");
                // The header is filled before the task starts, so it is already visible behind the
                // loading dialog.
                setTexts();
                new
                        GetAxInvoicePartsDetails().execute();
                break;
            case "Back Order":
                title_toolbar.setText("Back Order");
                lable_toolbar.setText("Check the Back details given below");
                // Back Order reuses the invoice row for sales id and date, and hides the amount
                // column because this mode reads no amount extra.
                lalble_invoice_date.setText("Sales ID / Date");
                amount_layout.setVisibility(View.GONE);

                // Parts column takes the full width once the amount column is hidden
                PercentRelativeLayout.LayoutParams mParamsText = (PercentRelativeLayout.LayoutParams) parts_layout.getLayoutParams();
                PercentLayoutHelper.PercentLayoutInfo mPInfoText = mParamsText.getPercentLayoutInfo();
                mPInfoText.widthPercent = 100f;
                // In this mode the invoice_id extra holds the sales id, which
                // GetBackOrdersPartsDetails posts as SalesId.
                mInvoiceId = intent.getStringExtra("invoice_id");
                mInvoiceDate = intent.getStringExtra("date");
                mCID = intent.getStringExtra("c_id");
                tv_customerid.setText(mCID);
                tv_invoice.setText(mInvoiceId + " / " + mInvoiceDate);
                new
                        GetBackOrdersPartsDetails().execute();
                break;


        }

        // The toolbar arrow goes through onBackPressed, so it closes with the same slide animation
        // as the system back key.
        rl_backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Joins the extras for display. For example, c_id "C01" and sales_id "S9" give "C01 / S9", and
     * an amount of "1500" shows as the rupee sign followed by " 1500".
     */
    private void setTexts() {
        tv_customerid.setText(mCID + " / " + mSalesId);
        tv_invoice.setText(mInvoiceId + " / " + mInvoiceDate);
        tv_amount.setText("\u20b9 " + mInvoiceAmount);


    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after finish, so the push_right animations
        // apply to this activity's exit.
        finish();
        overridePendingTransition(R.anim.push_right_enter,R.anim.push_right_exit);
    }


    /**
     * Loads invoice parts. onPreExecute and onPostExecute run on the UI thread, and doInBackground
     * runs on a worker thread between them.
     */
    private class GetAxInvoicePartsDetails extends AsyncTask<Void,Void,SoapObject> {
        JsonServiceHandlerPost jsonServiceHandlerObject;
        SoapObject soapObjectResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Made non-cancelable so the user cannot close it while the request runs. It is
            // dismissed only in onPostExecute.
            progressDialog = new ProgressDialog(AxaptaInvoiceDetailsActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            // Request parameters handed to JsonServiceHandlerPost together with the SOAP
            // namespace, method name and action.
            HashMap<String, String> headerProperty = new HashMap<String, String>();
            headerProperty.put("Invoiceid", mInvoiceId);

            // The test uses contains, not equals, so any role text holding "customer" takes the
            // customer branch. A missing role reads as "" and takes the employee branch.
            if (employeePreference.getString("role", "").contains("customer")) {
                headerProperty.put("Customercode", customerPreference.getString("customer_code", ""));
                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS,
                        headerProperty,
                        AxaptaInvoiceDetailsActivity.this, "http://tempuri.org/",
                        "GetPowerCustomerInvoicePartsDetails",
                        "http://tempuri.org/GetPowerCustomerInvoicePartsDetails");
            } else {
                headerProperty.put("Employeecode", employeePreference.getString("employee_code", ""));
                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS,
                        headerProperty,
                        AxaptaInvoiceDetailsActivity.this, "http://tempuri.org/",
                        "GetAXInvoicePartsDetails",
                        "http://tempuri.org/GetAXInvoicePartsDetails");
            }
            // ServiceSoap makes the blocking network call here, off the UI thread. Its result,
            // which may be null, is passed to onPostExecute.
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
            return soapObjectResult;
        }


        @Override
        protected void onPostExecute(SoapObject soapObjectResult1) {
            super.onPostExecute(soapObjectResult1);
            SoapObject soapObjectMainObjectJose1, soapObjectInside1;
            try {

                // Dismissed first, inside the try, so the dialog closes even when the parsing
                // below throws.
                progressDialog.dismiss();

                // A null reply sets no adapter and leaves the parts count text unchanged.
                if (soapObjectResult1 != null) {

                    // The first property of the reply wraps the rows, and each of its children is
                    // one part. Three children give a count of "3" and three list rows.
                    soapObjectMainObjectJose1 = (SoapObject) soapObjectResult1.getProperty(0);

                    tv_parts.setText(String.valueOf(soapObjectMainObjectJose1.getPropertyCount()));
                    for (int i = 0; i < soapObjectMainObjectJose1.getPropertyCount(); i++) {
                        // A child that is not a SoapObject throws ClassCastException and lands in
                        // the catch. Rows added before it stay in the list, but no adapter is set.
                        soapObjectInside1 = (SoapObject) soapObjectMainObjectJose1.getProperty(i);

                        AxaptaInvoicePartsDetailsModel axaptaInvoicePartsDetailsModel = new AxaptaInvoicePartsDetailsModel();

                        // Empty SOAP values arrive as "anyType{}"
                        if (!soapObjectInside1.getProperty("ITEMID").toString().equals("anyType{}"))
                            axaptaInvoicePartsDetailsModel.setItem_id(soapObjectInside1.getProperty("ITEMID").toString());
                        // A blank field skips its setter, so the model keeps its default value for
                        // that field.
                        if (!soapObjectInside1.getProperty("QTY").toString().equals("anyType{}"))
                            axaptaInvoicePartsDetailsModel.setQty(soapObjectInside1.getProperty("QTY").toString());

                        // The row is appended even when both ITEMID and QTY were blank.
                        axaptaInvoicePartsDetailsModelArrayList.add(axaptaInvoicePartsDetailsModel);
                    }

                    // The adapter is built once, after the loop, over the full list.
                    AxaptaInvoicePartsViewAdapter axaptaInvoicePartsViewAdapter = new
                            AxaptaInvoicePartsViewAdapter(AxaptaInvoiceDetailsActivity.this, axaptaInvoicePartsDetailsModelArrayList);
                    recyclerView.setAdapter(axaptaInvoicePartsViewAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same flow as GetAxInvoicePartsDetails. It posts SalesId instead of Invoiceid,
     * calls the back order methods and fills backOrdersPartsDetailsModelArrayList.
     */
    private class GetBackOrdersPartsDetails extends AsyncTask<Void,Void,SoapObject> {
        JsonServiceHandlerPost jsonServiceHandlerObject;
        SoapObject soapObjectResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reassigns the shared dialog field, which onPostExecute below dismisses.
            progressDialog = new ProgressDialog(AxaptaInvoiceDetailsActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            HashMap<String, String> headerProperty = new HashMap<String, String>();
            // mInvoiceId holds the sales id here, taken from the invoice_id extra in Back Order
            // mode.
            headerProperty.put("SalesId", mInvoiceId);

            // Uses the same role rule as the invoice task: role text containing "customer" sends
            // the customer code, and anything else sends the employee code.
            if (employeePreference.getString("role", "").contains("customer")) {
                headerProperty.put("Customercode", customerPreference.getString("customer_code", ""));
                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS,
                        headerProperty,
                        AxaptaInvoiceDetailsActivity.this, "http://tempuri.org/",
                        "GetPowerCustomerBackOrderPartsDetails",
                        "http://tempuri.org/GetPowerCustomerBackOrderPartsDetails");
            } else {
                headerProperty.put("Employeecode", employeePreference.getString("employee_code", ""));
                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS,
                        headerProperty,
                        AxaptaInvoiceDetailsActivity.this, "http://tempuri.org/",
                        "GetAXBackOrderPartsDetails",
                        "http://tempuri.org/GetAXBackOrderPartsDetails");
            }
            // Blocking SOAP call on the worker thread. A null result reaches onPostExecute
            // unchanged.
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
            return soapObjectResult;
        }


        @Override
        protected void onPostExecute(SoapObject soapObjectResult1) {
            super.onPostExecute(soapObjectResult1);
            SoapObject soapObjectMainObjectJose1, soapObjectInside1;
            try {

                // Dismissed before parsing, so a parse failure cannot leave the non-cancelable
                // dialog on screen.
                progressDialog.dismiss();

                if (soapObjectResult1 != null) {

                    // The first property of the reply wraps one child object per back-ordered
                    // part.
                    soapObjectMainObjectJose1 = (SoapObject) soapObjectResult1.getProperty(0);

                    // The count shown is the number of children, which is also the number of rows
                    // the loop appends.
                    tv_parts.setText(String.valueOf(soapObjectMainObjectJose1.getPropertyCount()));
                    for (int i = 0; i < soapObjectMainObjectJose1.getPropertyCount(); i++) {
                        soapObjectInside1 = (SoapObject) soapObjectMainObjectJose1.getProperty(i);

                        BackOrdersPartsDetailsModel backOrdersPartsDetailsModel = new BackOrdersPartsDetailsModel();

                        // Blank values, which arrive as "anyType{}", leave the model field at its
                        // default.
                        if (!soapObjectInside1.getProperty("ITEMID").toString().equals("anyType{}"))
                            backOrdersPartsDetailsModel.setItem_id(soapObjectInside1.getProperty("ITEMID").toString());
                        if (!soapObjectInside1.getProperty("QTY").toString().equals("anyType{}"))
                            backOrdersPartsDetailsModel.setQty(soapObjectInside1.getProperty("QTY").toString());

                        backOrdersPartsDetailsModelArrayList.add(backOrdersPartsDetailsModel);
                    }

                    // The amount column is hidden in this mode, so the list of item ids and
                    // quantities fills the full-width parts column.
                    BackOrdersPartsViewAdapter backOrdersPartsViewAdapter = new BackOrdersPartsViewAdapter(AxaptaInvoiceDetailsActivity.this, backOrdersPartsDetailsModelArrayList);
                    recyclerView.setAdapter(backOrdersPartsViewAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
