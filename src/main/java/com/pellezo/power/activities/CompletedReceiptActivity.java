/*
 * Lets the user pick a date range (or, in order-status mode, a single date) through
 * CalendarActivity, then either posts the filters to the server or opens
 * CustomerOrderStatusActivity. The "from" extra selects one of three modes: completed orders,
 * order status or completed receipts. The click handlers and the background task each branch on it
 * again. Picks arrive in onActivityResult and are kept in fields that the View button and
 * putDataAsyncTask read later. The activity passes itself to JsonServiceHandlerPost as the
 * response-code listener, and a successful reply goes as a JSON string, with a search label, to
 * CompletedOrderReceiptListActivity.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class CompletedReceiptActivity extends BaseActivity implements JsonServiceHandlerPost.ResponseCodeInterface {
    RelativeLayout rl_back;
    TextView activity_tv_date,activity_tv_bal,tv_cancel,logo,activity_tv_title,activity_tv;
    Button btn_view;
    AppBarLayout appBarLayout;
    int mResponseCode;
    /**
     * mFrom and mDate are overwritten in onCreate by the intent extras, so these "" defaults do
     * not survive when an extra is absent.
     */
    String mUrl,mFrom="",mDate="";
    ProgressDialog progressDialog;
    /**
     * fromDate and toDate hold server-format dates (yyyy-MM-dd, as parsed in onPostExecute),
     * receiptNo is sent as receipt_no, orderDateServer is used only in order-status mode, and
     * Search is the label handed to the list screen.
     */
    String fromDate="",toDate="",receiptNo="",orderDateServer="",Search="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_receipt);

        Intent intent = getIntent();
        mFrom = intent.getStringExtra("from");
        mDate = intent.getStringExtra("date");

        // init must run after mFrom is read, because it branches on mFrom to set the titles and
        // the click behaviour.
        init();

        // A non-blank date extra preselects a single day as both ends of the range, so the label
        // reads "d to d" for a date d and View can post at once without opening the calendar.
        if(mDate!=null && !mDate.trim().equals("")){
            fromDate=mDate;
            toDate=mDate;
            String value = mDate+" to "+mDate;
            activity_tv_date.setText(value);
        }
    }

    private void init(){
        rl_back = findViewById(R.id.rl_back);
        activity_tv_date = findViewById(R.id.activity_tv_date);
        activity_tv_bal=findViewById(R.id.activity_tv_bal);
        tv_cancel  = findViewById(R.id.tv_cancel);
        logo = findViewById(R.id.logo);
        activity_tv_title=findViewById(R.id.activity_tv_title);
        activity_tv=findViewById(R.id.activity_tv);

        logo.setVisibility(View.GONE);
        btn_view=(Button)findViewById(R.id.btn_view);
        appBarLayout=(AppBarLayout)findViewById(R.id.appBarLayout);

        // StateListAnimator exists only from API 21. One state with an empty state set matches
        // every state, so the bar's elevation is always animated to 0.1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateList = new StateListAnimator();
            stateList.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateList);
        }

        // The orders check is case-sensitive while the order-status check ignores case; any other
        // value falls through to receipt mode.
        if(mFrom.equals("CompletedOrders")){
            activity_tv_title.setText("COMPLETED ORDER");
            activity_tv.setText("Kindly Select Date to view  Mobility Order details");
        }else if(mFrom.equalsIgnoreCase("order_status")){
            activity_tv_title.setText("ORDER STATUS");
            activity_tv_bal.setText("Kindly Select Date to view Order Status");
            activity_tv.setText("");
            activity_tv_date.setHint("Select Date to view Order Status");
        }else {
            activity_tv_title.setText("COMPLETED RECEIPT");
            activity_tv.setText("Kindly Select Date to view  Mobility Receipt details");
        }


        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A full date range takes priority, and receiptNo is cleared so the request
                // filters by dates only. With no dates, a receipt number alone is enough. If
                // exactly one date is set, no branch matches and the tap does nothing.
                if(mFrom.equals("CompletedOrders")){
                    if(!fromDate.isEmpty()&&!toDate.isEmpty()){
                        receiptNo="";
                        new putDataAsyncTask().execute();
                    }else if(fromDate.isEmpty()&&toDate.isEmpty()&&!receiptNo.isEmpty()){
                        new putDataAsyncTask().execute();
                    }else if(fromDate.isEmpty()&&toDate.isEmpty()){
                        Toast.makeText(CompletedReceiptActivity.this,"Choose From Date and To Date or Order No",Toast.LENGTH_SHORT).show();
                    }
                } else if(mFrom.equalsIgnoreCase("order_status")){
                    // Order-status mode does not contact the server here; it forwards the
                    // server-format date to CustomerOrderStatusActivity.
                    if(!orderDateServer.equals("")){
                        Intent intent =new Intent(CompletedReceiptActivity.this, CustomerOrderStatusActivity.class);
                        intent.putExtra("from",mFrom);
                        intent.putExtra("date",orderDateServer);
                        startActivity(intent);
                    }else {
                        Toast.makeText(CompletedReceiptActivity.this,"Choose Date To View Order Status",Toast.LENGTH_SHORT).show();
                    }

                }else {
                    if(!fromDate.isEmpty()&&!toDate.isEmpty()){
                        receiptNo="";
                        new putDataAsyncTask().execute();
                    }else if(fromDate.isEmpty()&&toDate.isEmpty()&&!receiptNo.isEmpty()){
                        new putDataAsyncTask().execute();
                    }else if(fromDate.isEmpty()&&toDate.isEmpty()){
                        Toast.makeText(CompletedReceiptActivity.this,"Choose From Date and To Date or Receipt No",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        activity_tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 asks for a single date and 0 for a range, and the "from" extra
                // tells CalendarActivity which picker to show. onActivityResult tells the two
                // replies apart by these codes.
                if(mFrom.equalsIgnoreCase("order_status")){
                    Intent intent= new Intent(CompletedReceiptActivity.this, CalendarActivity.class);
                    intent.putExtra("from","CompletedOrdersDateActivity");
                    startActivityForResult(intent ,1);
                    overridePendingTransition( R.anim.push_left_enter, R.anim.push_left_exit );
                }else {
                    Intent intent= new Intent(CompletedReceiptActivity.this, CalendarActivity.class);
                    intent.putExtra("from","CompletedReceiptActivity");
                    startActivityForResult(intent ,0);
                    overridePendingTransition( R.anim.push_left_enter, R.anim.push_left_exit );
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A range reply carries display and server forms of both ends: the display forms build the
        // label and the server forms go into the request. A cancelled pick leaves the earlier
        // values untouched.
        if (requestCode == 0){
            if(resultCode == Activity.RESULT_OK){
                String fromDateDisplay=data.getStringExtra("fromDate");
                String toDateDisplay=data.getStringExtra("toDate");
                fromDate = data.getStringExtra("fromDateServer");
                toDate = data.getStringExtra("toDateServer");
                String value = fromDateDisplay+" to "+toDateDisplay;
                activity_tv_date.setText(value);
            }
        }else if(requestCode ==1){
            if(resultCode == Activity.RESULT_OK){
                activity_tv_date.setText(data.getStringExtra("orderDateDisplay"));
                orderDateServer = data.getStringExtra("orderDateServer");

            }
        }
    }
    @Override
    public void getResponseCode(int responseCode) {
        // Kept for onPostExecute, where a 401 logs the user out instead of opening the list.
        mResponseCode = responseCode;
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden after finish so the screen slides out to the right,
        // mirroring the push_left animations used on entry.
        finish();
        this.overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Posts the current filters off the UI thread. onPreExecute and onPostExecute run on the UI
     * thread, so they can show and dismiss the dialog and start activities.
     */
    private class putDataAsyncTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject jsonCompletedReceiptObj = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks further taps on View until the reply arrives, so a
            // second request cannot start meanwhile.
            progressDialog = new ProgressDialog(CompletedReceiptActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // The endpoint follows the mode. Order-status mode never starts this task, so only the
            // orders and receipts endpoints are reachable.
            if (mFrom.equals("CompletedOrders"))
                mUrl = util_.DOMAIN + "CompletedOrder";
            else
                mUrl = util_.DOMAIN + "CompletedReceipt";

            HashMap<String, String> param = new HashMap<String, String>();

            // All three filters are always sent, with empty strings for the unused ones.
            param.put("from_date", fromDate);
            param.put("to_date", toDate);
            param.put("receipt_no", receiptNo);

            // Any role containing "Customer" sends customer_code from customerPreference; every
            // other role, including a missing one read as "", sends employee_code.
            if (!employeePreference.getString("role", "").contains("Customer"))
                param.put("employee_code", employeePreference.getString("employee_code", ""));
            else
                param.put("customer_code", customerPreference.getString("customer_code", ""));

            JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(mUrl, param, CompletedReceiptActivity.this);
            // The parsed reply becomes the task result and is handed to onPostExecute.
            jsonCompletedReceiptObj = jsonServiceHandlerPost.ServiceDataMultipart(true, "sprint");

            return jsonCompletedReceiptObj;
        }

        @Override
        protected void onPostExecute(JSONObject jsonCompletedReceiptObj) {
            super.onPostExecute(jsonCompletedReceiptObj);
            progressDialog.dismiss();

            // optString returns "" when there is no message key, so such a reply takes the
            // navigation branch.
            String message = jsonCompletedReceiptObj.optString("message");

            // A 401 logs the user out. Besides it, only this exact message stops navigation. The
            // filters and label are reset so the next search needs a fresh pick. Every other
            // response opens the list.
            if (mResponseCode == 401) {
                util_.logout(CompletedReceiptActivity.this, 1);
            } else if (message.equals("No Receipt Found")) {
                Toast.makeText(CompletedReceiptActivity.this, message, Toast.LENGTH_SHORT).show();
                fromDate = "";
                toDate = "";
                receiptNo = "";
                activity_tv_date.setText("");
            } else {
                // Empty dates mean the search was by receipt number, so the label is simply
                // "receipt".
                if (fromDate.isEmpty() && toDate.isEmpty()) {
                    Search = "receipt";
                } else if (receiptNo.isEmpty()) {

                    SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date date1 = null, date2 = null;
                    try {
                        date1 = serverFormat.parse(fromDate);
                        date2 = serverFormat.parse(toDate);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                    String from_date_str = displayFormat.format(date1);
                    String to_date_str = displayFormat.format(date2);
                    Search = "From " + from_date_str + " to " + to_date_str;
                }

                Intent i = new Intent(CompletedReceiptActivity.this, CompletedOrderReceiptListActivity.class);
                // The reply travels as its string form because an intent extra cannot hold a
                // JSONObject directly.
                i.putExtra("jsonobject", jsonCompletedReceiptObj.toString());
                i.putExtra("search", Search);
                i.putExtra("from", mFrom);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        }
    }
}
