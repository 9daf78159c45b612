/*
 * Lets the user pick a date range in a popup, fetches that customer's invoice records from a SOAP
 * service, and lists them so a row can be opened in a details screen. onCreate calls init to find
 * views and show the popup, then setText to set the title and a zero count, then onTouch to wire
 * the clicks. Tapping the date field opens CalendarActivity, and onActivityResult stores fromDate
 * and toDate. Continue then hides the popup and calls getClaimsList, whose background task fills
 * claimListModelArrayNew, the list the adapter also holds. The adapter calls back through intent
 * when a row is chosen.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.ClaimNewDetailsListtAdapter;
import com.pellezo.power.model.ClaimNewModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class ClaimAddNewListActivity extends BaseActivity implements ClaimNewDetailsListtAdapter.ClaimListAdapterInterface {
    /**
     * Taken from the launching intent's "from" extra and passed unchanged to the details screen;
     * it is null if that extra was absent.
     */
    String mFrom = "";
    ClaimNewDetailsListtAdapter claimListAdapter;

    RecyclerView rv1;
    TextView lable1,logo,tv1;
    TextView activity_tv_title;
    RelativeLayout rl_back;
    ProgressBar progressBar;
    TextView progressText;
    Resources resources;
    ImageView tv_back_validity_date_popup;
    TextView tv_date;
    Button btn_continue;
    RelativeLayout layout_validity_date_popup,rl_date;
    ConstraintLayout cl1;

    /**
     * Both stay empty until the calendar returns RESULT_OK; they are shown to the user as picked
     * and only reformatted when sent to the service.
     */
    String fromDate = "";
    String toDate = "";
    /**
     * The adapter gets this same list object in onCreate, so rows added here appear once it is
     * notified; the list is never cleared, so each fetch appends to earlier results.
     */
    ArrayList<ClaimNewModel> claimListModelArrayNew = new ArrayList<> ();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_claim_list);
        resources = getResources();

        Intent intent = getIntent();
        mFrom = intent.getStringExtra("from");
        // init must run first because setText, onTouch and the setAdapter call below all use views
        // it looks up.
        init();
        setText();
        onTouch();
        claimListAdapter = new ClaimNewDetailsListtAdapter(this, claimListModelArrayNew,  0);
        rv1.setAdapter(claimListAdapter);
    }

    /**
     * Runs the SOAP call on an AsyncTask; a non-cancelable progress dialog blocks the screen from
     * onPreExecute until onPostExecute dismisses it.
     */
    private void getClaimsList(SharedPreferences cusprefs){

        AsyncTask<Void, Void, Void> asyncTaskRunner =new AsyncTask<Void, Void, Void>() {
            SoapObject s1;
            ProgressDialog progressDialog=null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                 progressDialog = new ProgressDialog(ClaimAddNewListActivity.this);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            // Row count of the response, shown in the result label; it stays 0 when the call
            // returns null or fails before the count is read.
            int b=0;


            @Override
            protected Void doInBackground(Void... voids) {
                final HashMap<String,String> mMap=new HashMap<> ();
                String frmdate, todate;
                // The service gets slashes instead of hyphens, e.g. "a-b-c" is sent as "a/b/c".
                frmdate=fromDate.replace("-","/");
                todate=toDate.replace("-","/");

                // An empty customer code is sent if none is stored in the preferences.
                mMap.put("Customercode", cusprefs.getString("customer_code", ""));
                mMap.put("Fromdate", frmdate);
                mMap.put("Todate", todate);
                JsonServiceHandlerPost json = new JsonServiceHandlerPost(util_.URL_TVS, mMap, ClaimAddNewListActivity.this, "http://tempuri.org/",
                        "GetWPOCustomerClaimsDetails", "http://tempuri.org/GetWPOCustomerClaimsDetails");
                try {
                    // The response is read as property 0 holding the record list, with each child
                    // of it being one record with named fields.
                    s1 = json.ServiceSoap();
                    if (s1 != null) {
                        SoapObject so = (SoapObject) s1.getProperty(0);
                         b = so.getPropertyCount();
                        for (int i = 0; i < b; i++) {
                            ClaimNewModel cm = new ClaimNewModel ();
                            SoapObject soapobj_Observation = (SoapObject) so.getProperty(i);
                            // "anyType{}" is the text ksoap2 gives for an empty element; such
                            // fields are skipped, so the model keeps its default for them.
                            if (!soapobj_Observation.getProperty("SALESID").toString().equals("anyType{}"))
                                cm.setSales_id(soapobj_Observation.getProperty("SALESID").toString());
                            if (!soapobj_Observation.getProperty("INVOICEID").toString().equals("anyType{}"))
                                cm.setInvoice_num(soapobj_Observation.getProperty("INVOICEID").toString());
                            if (!soapobj_Observation.getProperty("INVOICEDATE").toString().equals("anyType{}"))
                                cm.setInvoice_date(soapobj_Observation.getProperty("INVOICEDATE").toString());
                            if (!soapobj_Observation.getProperty("INVOICEAMOUNT").toString().equals("anyType{}"))
                                cm.setAmount(soapobj_Observation.getProperty("INVOICEAMOUNT").toString());
                            // Added on the background thread; the RecyclerView only learns of the
                            // new rows in onPostExecute.
                            claimListModelArrayNew.add(cm);
                        }
                    }
                } catch (Exception ex) {
                    // Any failure is printed and swallowed, so onPostExecute still runs with
                    // whatever rows were parsed before it.
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
                    protected void onPostExecute(Void value) {
                        super.onPostExecute(value);
                        // Only a null response reopens the popup so another range can be chosen; a
                        // response with zero rows just shows a count of 0.
                        if (s1==null){
                            snack("No Results found");
                            layout_validity_date_popup.setVisibility(View.VISIBLE);
                        }
                        claimListAdapter.notifyDataSetChanged();
                        // For example, with three records the label reads "3 " followed by the
                        // results_found string.
                        lable1.setText(b+" "+resources.getString(R.string.results_found));
                        progressDialog.dismiss();
                    }
                };

        asyncTaskRunner.execute();

    }
    private void setText(){
        activity_tv_title.setText(resources.getString(R.string.newclaim));
        // Starts at zero until a fetch completes.
        lable1.setText("0" + " " +resources.getString(R.string.results_found));
    }

    private void onTouch(){

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Swallows clicks so they don't reach the views beneath the date popup
        layout_validity_date_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_date is only filled by onActivityResult, so the calendar must return a range
                // before Continue will fetch.
                String dob = tv_date.getText().toString().trim();
                if (!dob.equals("")) {
                    layout_validity_date_popup.setVisibility(View.GONE);
                    // customerPreference is supplied by BaseActivity.
                    getClaimsList(customerPreference);
                }
                else
                    snack("Kindly choose the date");
            }
        });
        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClaimAddNewListActivity.this, CalendarActivity.class);
                // Request code 0 is what onActivityResult checks for; the calendar receives a
                // fixed "from" value.
                intent.putExtra("from", "CompletedReceiptActivity");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        tv_back_validity_date_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup's back arrow closes the whole screen rather than just the popup.
                onBackPressed();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled calendar or another request code leaves the previous dates and text
        // untouched.
        if (requestCode == 0 ) {
            if (resultCode == Activity.RESULT_OK) {
                fromDate = data.getStringExtra("fromDate");
                toDate = data.getStringExtra("toDate");
                // For example, fromDate "A" and toDate "B" display as "A to B".
                String date_range = fromDate + " to " + toDate;
                tv_date.setText(date_range);
            }
        }
    }

    AppBarLayout appBarLayout;

    private void init() {
        appBarLayout = (AppBarLayout)findViewById(R.id.appBarLayout);
        // From Lollipop on, the app bar's state animator is replaced by one whose empty state set
        // matches every state, fixing elevation at 0.1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0],  ObjectAnimator.ofFloat(appBarLayout, "elevation",0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        rl_back = findViewById(R.id.rl_back);
        activity_tv_title = findViewById(R.id.activity_tv_title);
        lable1 = findViewById(R.id.lable1);
        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        rv1 = findViewById(R.id.rv1);
       cl1=  findViewById(R.id.cl1);
        progressText= findViewById(R.id.progressText);
        // With nested scrolling off, the list does not drive the app bar's scroll behaviour.
        rv1.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv1.setLayoutManager(linearLayoutManager);
        tv1=findViewById(R.id.tv1);
        tv1.setText("Choose Date");

        tv_back_validity_date_popup = (ImageView) findViewById(R.id.tv_back_validity_date_popup);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        tv_date = (TextView)findViewById(R.id.tv_date);
        btn_continue = (Button)findViewById(R.id.btn_continue);
        layout_validity_date_popup = (RelativeLayout)findViewById(R.id.rl_validity_date_pop_up);

        // Shown at start so a date range has to be chosen before any fetch runs.
        layout_validity_date_popup.setVisibility(View.VISIBLE);


    }

    @Override
    public void onBackPressed() {
        // Finishes with a slide-right animation, matching the slide-left used when screens are
        // opened from here.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    @Override
    public void intent( int position, ClaimNewModel claimListModel) {

        // Passes the chosen row's four fields plus mFrom; any field skipped as empty during
        // parsing is sent as whatever default the model holds.
        Intent intent = new Intent(ClaimAddNewListActivity.this,ClaimAddnewDetailsActivity.class);
        intent.putExtra("sales_id", claimListModel.getSales_id());
        intent.putExtra("invoice_id", claimListModel.getInvoice_num());
        intent.putExtra("invoice_date", claimListModel.getInvoice_date());
        intent.putExtra("amount", claimListModel.getAmount());
        intent.putExtra("from", mFrom);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The remaining adapter callbacks do nothing on this screen.
     */
    @Override
    public void intent1( int position, ClaimNewModel claimListModel) {

    }

    @Override
    public void intent3() {

    }

    @Override
    public void intent4() {

    }
}
