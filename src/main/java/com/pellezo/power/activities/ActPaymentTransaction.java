/*
 * Lists payment transactions for a date window. By default the window covers the last 15 days, and
 * it can be changed through the filter screen. The caller's required "from" extra picks the
 * source: "CompletedReceipts" loads receipts from a SOAP payment history service, and any other
 * value loads completed receipts from a JSON endpoint. Both loaders replace the master list shared
 * through arrayListPaymentTransactionModels, then set the count label and a fresh adapter. The
 * search box filters that master list by transaction id into a separate list. Only in receipts
 * mode does tapping a row open its detail screen.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.PaymentTransactionAdapter;
import com.pellezo.power.model.PaymentTransactionModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Implementing the adapter's callback lets each row report a tap back to this activity through
 * intent().
 */
public class ActPaymentTransaction extends BaseActivity implements PaymentTransactionAdapter.PaymentTransactionAdapterInterface {

    EditText et_search;
    ImageView iv_back;
    ImageView iv_filter;

    /**
     * Holds the search-filtered subset; the adapter shows this list only while a filter of more
     * than three characters is active.
     */
    ArrayList<PaymentTransactionModel> arrayList;

    private RecyclerView recyclerView;
    private PaymentTransactionAdapter mAdapter;
    /**
     * Master list of loaded transactions; each load assigns a new list to it rather than
     * appending.
     */
    private ArrayList<PaymentTransactionModel> arrayListPaymentTransactionModels;

    /**
     * Both dates are kept as dd/MM/yyyy text, the form passed to and returned from the filter
     * screen.
     */
    String fromDate = "", toDate = "";

    TextView tv_items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_payment_transaction);
        arrayListPaymentTransactionModels = new ArrayList<>();
        arrayList = new ArrayList<>();

        init();

        initialFromAndToDates();

        // The "from" extra must be present, because equals is called on it here and again later in
        // this class.
        if (getIntent().getStringExtra("from").equals("CompletedReceipts"))
            new GetPartsmartPaymentHistory().execute();
        else
            new putDataAsyncTask().execute();

        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActPaymentTransaction.this, OrderHistoryFilterActivity.class);
                // Request code 1 sent here is the one onActivityResult checks before reading the
                // returned dates.
                intent.putExtra("from", "CompletedOrdersMobility");
                intent.putExtra("status", "");
                intent.putExtra("fromDate", fromDate);
                intent.putExtra("toDate", toDate);
                intent.putExtra("statusString", "");
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Only more than three characters triggers a case-sensitive substring match on
                // transaction id. For example, typing 12 shows the full list, while typing 1234
                // keeps only ids containing 1234. An empty box leaves whatever adapter is
                // currently set.
                if (et_search.getText().toString().length() > 3) {
                    arrayList = new ArrayList<>();
                    for (PaymentTransactionModel item : arrayListPaymentTransactionModels) {
                        if (item.getTransaction_id() != null) {
                            if (item.getTransaction_id().contains(et_search.getText().toString()))
                                arrayList.add(item);
                        }
                        // These refresh steps sit inside the loop, so they run once per master
                        // item, and an empty master list leaves the label and adapter untouched.
                        tv_items.setText(arrayList.size() + " Transactions Listing");
                        mAdapter = new PaymentTransactionAdapter(ActPaymentTransaction.this, arrayList);
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (et_search.getText().toString().length() > 0) {
                    tv_items.setText(arrayListPaymentTransactionModels.size() + " Transactions Listing");
                    mAdapter = new PaymentTransactionAdapter(ActPaymentTransaction.this, arrayListPaymentTransactionModels);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                // Soft-keyboard actions may arrive with a null event, hence the check. Returning
                // false leaves the default editor handling in place.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    util_.hideKeyboard(ActPaymentTransaction.this);
                }
                return false;
            }
        });
    }

    /**
     * Calendar rolls the 15-day subtraction across month and year boundaries. toDate is today, and
     * both dates use the dd/MM/yyyy form used everywhere else in this class.
     */
    private void initialFromAndToDates() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_YEAR, -15);
        Date newDate = calendar.getTime();
        // DateFormat.format returns a CharSequence, so it is cast to String for storage.
        fromDate = (String) android.text.format.DateFormat.format("dd/MM/yyyy", newDate);
        toDate = (String) DateFormat.format("dd/MM/yyyy", new Date());
        log("formated newDate ", "" + fromDate);
        log("formated newDate 1", "" + toDate);
    }

    private void init() {
        et_search = (EditText) findViewById(R.id.et_search);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_filter = (ImageView) findViewById(R.id.iv_filter);

        tv_items = (TextView) findViewById(R.id.tv_items);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the filter screen
        if (requestCode == 1 && resultCode == RESULT_OK) {
            log("fromDate", "-=-=-=-" + data.getStringExtra("fromDate"));
            log("toDate", "-=-=-=-" + data.getStringExtra("toDate"));

            // An empty fromDate from the filter screen resets to the default 15-day window.
            // Otherwise both returned dates are taken as given.
            if (!data.getStringExtra("fromDate").equals("")) {
                fromDate = data.getStringExtra("fromDate");
                toDate = data.getStringExtra("toDate");
            } else
                initialFromAndToDates();

            // The reload picks the same source as onCreate, so the filtered results come from the
            // service that produced the first list.
            if (getIntent().getStringExtra("from").equals("CompletedReceipts"))
                new GetPartsmartPaymentHistory().execute();
            else
                new putDataAsyncTask().execute();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Taps are acted on only in receipts mode; in the other mode this callback does nothing.
     */
    @Override
    public void intent(String trasc_id, String amount, String date) {
        if (getIntent().getStringExtra("from").equals("CompletedReceipts")) {
            Intent intent = new Intent(this, NewCustomerTransactionDetailsActivity.class);
            intent.putExtra("from", getIntent().getStringExtra("from"));
            intent.putExtra("transactionID", trasc_id);
            intent.putExtra("paidAmount", amount);
            intent.putExtra("date", date);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

    /**
     * Calls the SOAP payment history service and parses the reply into the master list on the
     * background thread. onPostExecute then only renders what was parsed.
     */
    private class GetPartsmartPaymentHistory extends AsyncTask<Void, Void, SoapObject> {
        ProgressDialog progressDialog;
        SoapObject soapObjectResult;

        JsonServiceHandlerPost jsonServiceHandlerObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ActPaymentTransaction.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            // Not cancelable, so the user cannot dismiss the dialog while the call runs; it stays
            // up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            log("customer_code", customerPreference.getString("customer_code", ""));
            Map<String, String> params = new HashMap<String, String>();
            // The filter dates go out in their stored dd/MM/yyyy form, unlike the JSON loader,
            // which rewrites them with dashes.
            params.put("Fromdate", fromDate);
            params.put("Todate", toDate);
            params.put("Customercode", customerPreference.getString("customer_code", ""));

            jsonServiceHandlerObject = new JsonServiceHandlerPost(
                    util_.URL_TVS,
                    params,
                    ActPaymentTransaction.this,
                    "http://tempuri.org/",
                    util_.METHOD_NAME_GET_PARTSMART_PAYMENT_HISTORY,
                    util_.SOAP_ACTION_GET_PARTSMART_PAYMENT_HISTORY);

            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();

            // A null reply skips parsing, so the master list keeps its earlier contents and
            // onPostExecute redisplays those.
            if (soapObjectResult != null) {
                parseSoapResponse(soapObjectResult);
            }
            return soapObjectResult;
        }

        private void parseSoapResponse(SoapObject result) {
            try {
                // The first property is expected to be a container whose children are single
                // records. A failure before the new list is created keeps the old list. A failure
                // after it keeps only the records added so far.
                SoapObject object = (SoapObject) result.getProperty(0);
                arrayListPaymentTransactionModels = new ArrayList<PaymentTransactionModel>();
                for (int i = 0; i < object.getPropertyCount(); i++) {
                    PaymentTransactionModel paymentTransactionModel = new PaymentTransactionModel();
                    parseAndAddToArrayList((SoapObject) object.getProperty(i), paymentTransactionModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void parseAndAddToArrayList(SoapObject object, PaymentTransactionModel paymentTransactionModel) {
            // Fields are read by element name, and any whose text is anyType{} are left unset on
            // the model. Receipt_number becomes the transaction id and Receipt_amount the paid
            // amount.
            if (!object.getProperty("Voucher").toString().equals("anyType{}"))
                paymentTransactionModel.setVoucher(object.getProperty("Voucher").toString());
            if (!object.getProperty("Customer_code").toString().equals("anyType{}"))
                paymentTransactionModel.setCustomerCode(object.getProperty("Customer_code").toString());
            if (!object.getProperty("Receipt_number").toString().equals("anyType{}"))
                paymentTransactionModel.setTransaction_id(object.getProperty("Receipt_number").toString());
            if (!object.getProperty("Receipt_amount").toString().equals("anyType{}"))
                paymentTransactionModel.setPaid_amount(object.getProperty("Receipt_amount").toString());
            if (!object.getProperty("Receipt_date").toString().equals("anyType{}"))
                paymentTransactionModel.setDate(object.getProperty("Receipt_date").toString());

            arrayListPaymentTransactionModels.add(paymentTransactionModel);
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The count is shown even when it is zero, and an empty list hides the RecyclerView
            // instead of showing an empty adapter.
            tv_items.setText(arrayListPaymentTransactionModels.size() + " Transactions Listing");
            if (arrayListPaymentTransactionModels.size() > 0) {
                mAdapter = new PaymentTransactionAdapter(ActPaymentTransaction.this, arrayListPaymentTransactionModels);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            } else
                recyclerView.setVisibility(View.GONE);
        }
    }

    /*
     * Loads completed receipts; uses the permanent receipt number if available, else the receipt number
     * */
    private class putDataAsyncTask extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;
        JSONObject jsonCompletedReceiptObj = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ActPaymentTransaction.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            Date from = null, to = null;
            // Converts the stored day/month/year text to the dashed form the endpoint receives.
            // Day and month order stay the same and only the separators change.
            SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

            try {
                from = formatter1.parse(fromDate);
                to = formatter1.parse(toDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

            Map<String, String> arguements = new HashMap<String, String>();
            arguements.put("from_date", formatter.format(from));
            arguements.put("to_date", formatter.format(to));
            arguements.put("receipt_no", "");
            // Any role whose text contains "Customer" (case-sensitive) queries by customer code.
            // Every other role queries by employee code.
            if (!employeePreference.getString("role", "").contains("Customer"))
                arguements.put("employee_code", employeePreference.getString("employee_code", ""));
            else
                arguements.put("customer_code", customerPreference.getString("customer_code", ""));
            jsonCompletedReceiptObj = new JsonServiceHandlerPost(util_.DOMAIN + "CompletedReceipt", arguements, ActPaymentTransaction.this).ServiceDataMultipart(true, "sprint");
            return jsonCompletedReceiptObj;
        }

        @Override
        protected void onPostExecute(JSONObject jsonMain) {
            super.onPostExecute(jsonMain);
            progressDialog.dismiss();
            // Resetting the list before parsing means a reply with no receipts shows zero rows
            // rather than the previous load.
            String msg = jsonMain.optString("message");
            arrayListPaymentTransactionModels = new ArrayList<>();
            // This exact message shows a toast and leaves the list empty.
            if (msg.equals("No Receipt Found"))
                Toast.makeText(ActPaymentTransaction.this, msg, Toast.LENGTH_SHORT).show();
            else {
                try {
                    JSONArray jsonArray = jsonMain.optJSONArray("receipt");
                    // A reply with no receipt array also ends with an empty list and a hidden
                    // RecyclerView.
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            PaymentTransactionModel paymentTransactionModel = new PaymentTransactionModel();
                            paymentTransactionModel.setCustomerCode(jsonObject.optString("customer_code"));
                            // The permanent receipt number is used when it is non-empty; otherwise
                            // the plain receipt number becomes the transaction id.
                            if (!jsonObject.optString("permanent_receipt_no").equals("") && !jsonObject.optString("permanent_receipt_no").equals(null))
                                paymentTransactionModel.setTransaction_id(jsonObject.optString("permanent_receipt_no"));
                            else
                                paymentTransactionModel.setTransaction_id(jsonObject.optString("receipt_no"));

                            // A role equal to Sales, ignoring case, reads the amount field; all
                            // other roles read paid_amount.
                            if (employeePreference.getString("role", "").equalsIgnoreCase("Sales"))
                                paymentTransactionModel.setPaid_amount(jsonObject.optString("amount"));
                            else
                                paymentTransactionModel.setPaid_amount(jsonObject.optString("paid_amount"));

                            // The timestamp is split on spaces and only the first token is kept,
                            // so a value shaped like yyyy-MM-dd HH:mm:ss keeps just its date part,
                            // which is re-emitted as dd-MM-yyyy. An empty or unparsable value
                            // leaves date null, and the row is listed without a date.
                            String serverDateSet = jsonObject.optString("transaction_created_at");
                            StringTokenizer st = new StringTokenizer(serverDateSet, " ");
                            List<String> s = new ArrayList<>();
                            while (st.hasMoreElements()) {
                                s.add((String) st.nextElement());
                            }
                            String dateString = null;
                            try {
                                dateString = s.get(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date date = null;
                            try {
                                if (dateString != null) {
                                    date = sdf1.parse(dateString);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                            String dd2 = date != null ? sdf2.format(date) : "";
                            paymentTransactionModel.setDate(dd2);

                            arrayListPaymentTransactionModels.add(paymentTransactionModel);
                        }
                    }
                } catch (Exception e) {
                    // Records parsed before the failing element stay in the list and are still
                    // displayed below.
                    e.printStackTrace();
                }
            }
            // Same rendering rule as the SOAP loader: the count always shows, and an empty list
            // hides the RecyclerView.
            tv_items.setText((arrayListPaymentTransactionModels.size()) + " Transactions Listing");
            if (arrayListPaymentTransactionModels.size() > 0) {
                mAdapter = new PaymentTransactionAdapter(ActPaymentTransaction.this, arrayListPaymentTransactionModels);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            } else
                recyclerView.setVisibility(View.GONE);
        }
    }
}
