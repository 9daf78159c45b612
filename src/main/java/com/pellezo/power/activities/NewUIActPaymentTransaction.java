/*
 * Loads and lists completed payment receipts for a date range from one of two back ends, picked by
 * the "from" intent extra. "CompletedReceipts" uses the SOAP task GetPartsmartPaymentHistory, and
 * any other value uses the JSON multipart task putDataAsyncTask. Each task shows the shimmer view
 * while it loads, replaces arrayListPaymentTransactionModels with freshly parsed rows, then binds
 * a new PaymentTransactionAdapter and updates the count label. fromDate and toDate are kept as
 * dd/MM/yyyy strings; they start as the last 15 days and are replaced by the filter screen's
 * result, which reruns the same task. The search box narrows the loaded list by transaction id,
 * and row taps reach intent(), which opens details only in receipts mode.
 */
package com.pellezo.power.activities;

import android.app.Activity;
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

import androidx.constraintlayout.widget.ConstraintLayout;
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
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class NewUIActPaymentTransaction extends BaseDrawerActivity implements PaymentTransactionAdapter.PaymentTransactionAdapterInterface {

    EditText et_search;
    ImageView iv_filter;
    TextView tv_items;
    /**
     * Filtered subset shown while a search of more than three characters is active; it is rebuilt
     * on every keystroke and is never the target of a load.
     */
    ArrayList<PaymentTransactionModel> arrayList;

    /**
     * Full result of the latest load; each task replaces this list rather than appending to it, so
     * a reload never mixes old and new rows.
     */
    private ArrayList<PaymentTransactionModel> arrayListPaymentTransactionModels;
    private RecyclerView recyclerView;
    private PaymentTransactionAdapter mAdapter;
    private View layout_new_ui_offers_shimmer11;

    /**
     * Range sent to both services and to the filter screen, always held as dd/MM/yyyy;
     * initialFromAndToDates sets it before any task runs.
     */
    String fromDate = "", toDate = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newui_drawer_layout);
        setDrawerComponents(1, 1);
        // Inflated with attachToRoot false and then added as the last child, so the screen content
        // sits inside the drawer's container after its existing children.
        ConstraintLayout contentView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.new_ui_activity_act_payment_transaction, drawer_add_layout, false);
        drawer_add_layout.addView(contentView, drawer_add_layout.getChildCount());

        tv_title.setText(getResources().getString(R.string.transaction));
        tv_title1.setText(customerPreference.getString("customer_name", ""));
        arrayListPaymentTransactionModels = new ArrayList<>();
        arrayList = new ArrayList<>();
        // init must run before a task starts, because each task's onPreExecute shows
        // layout_new_ui_offers_shimmer11. The dates must also be set before doInBackground reads
        // them.
        init();
        initialFromAndToDates();

        String from = getIntent().getStringExtra("from");

        // The same "from" check is repeated in onActivityResult and intent(), so reloads and row
        // taps follow the mode the screen was opened with.
        if (from.equals("CompletedReceipts")) {
            new GetPartsmartPaymentHistory().execute();
        } else {
            new putDataAsyncTask().execute();
        }
        // The listeners are attached after the task starts. This is still in time because
        // AsyncTask delivers onPostExecute on the main thread, which cannot happen before onCreate
        // returns.
        click_listener();
        search();

    }

    // Default range: the last 15 days up to today
    private void initialFromAndToDates(){
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add rolls back across month and year boundaries, so a range computed early in
        // January starts in the previous December.
        c.add(Calendar.DAY_OF_YEAR, -15);
        date = c.getTime();

        // Both ends use the dd/MM/yyyy pattern that putDataAsyncTask parses and the filter screen
        // receives.
        fromDate = (String) DateFormat.format("dd/MM/yyyy", date);
        toDate = (String) DateFormat.format("dd/MM/yyyy", new Date());
        log("formated newDate ", "" + fromDate);
        log("formated newDate 1", "" + toDate);
    }

    private void init() {
        et_search = (EditText) findViewById(R.id.et_search);
        iv_filter = (ImageView) findViewById(R.id.iv_filter);
        tv_items = (TextView) findViewById(R.id.tv_items);
        layout_new_ui_offers_shimmer11 = findViewById(R.id.layout_new_ui_offers_shimmer11);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


    }

    private void search() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering starts at four characters: typing "1234" keeps every row whose id
                // contains that substring, matched case-sensitively. One to three characters
                // restore the full list, and an empty field leaves the list as it is.
                if (et_search.getText().toString().length() > 3) {
                    arrayList = new ArrayList<>();
                    for (PaymentTransactionModel model : arrayListPaymentTransactionModels) {
                        // Rows without an id never match a search.
                        if (model.getTransaction_id() != null) {
                            if (model.getTransaction_id().contains(et_search.getText().toString())) {
                                arrayList.add(model);
                            }
                        }

                        tv_items.setText(arrayList.size() + " Transactions Listing");
                        mAdapter = new PaymentTransactionAdapter(NewUIActPaymentTransaction.this, arrayList);
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (et_search.getText().toString().length() > 0) {
                    tv_items.setText(arrayListPaymentTransactionModels.size() + " Transactions Listing");
                    mAdapter = new PaymentTransactionAdapter(NewUIActPaymentTransaction.this, arrayListPaymentTransactionModels);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the hardware search key hides the keyboard; returning false leaves the
                // editor action to its default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    util_.hideKeyboard(NewUIActPaymentTransaction.this);
                }
                return false;
            }
        });
    }

    private void click_listener() {
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter screen receives the current range so it can show it; request code 1
                // is the code onActivityResult checks for.
                Intent intent = new Intent(NewUIActPaymentTransaction.this, OrderHistoryFilterActivity.class);
                // "from" is fixed to "CompletedOrdersMobility" here, whatever mode this screen is
                // in.
                intent.putExtra("from", "CompletedOrdersMobility");
                intent.putExtra("status", "");
                intent.putExtra("fromDate", fromDate);
                intent.putExtra("toDate", toDate);
                intent.putExtra("statusString", "");
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                log("fromDate", "-=-=-=-" + result.getStringExtra("fromDate"));
                log("toDate", "-=-=-=-" + result.getStringExtra("toDate"));

                // An empty fromDate from the filter means reset, and the range goes back to the
                // default 15 days. Otherwise both ends are taken as returned, and they are
                // expected in dd/MM/yyyy because putDataAsyncTask parses that pattern.
                if (!result.getStringExtra("fromDate").equals("")) {
                    fromDate = result.getStringExtra("fromDate");
                    toDate = result.getStringExtra("toDate");
                } else {
                    initialFromAndToDates();
                }

                // Reloads the new range using the mode from the launching intent, so the back end
                // in use never changes on this screen.
                if (getIntent().getStringExtra("from").equals("CompletedReceipts")) {
                    new GetPartsmartPaymentHistory().execute();
                } else {
                    new putDataAsyncTask().execute();
                }

            }
        }
    }

    @Override
    public void intent(String ReceiptNo, String paidamount, String receiptDate) {
        // Adapter callback for a row tap; outside receipts mode the tap does nothing. The details
        // screen receives the receipt number as "transactionID", along with the amount and date
        // strings the adapter passed.
        if (getIntent().getStringExtra("from").equals("CompletedReceipts")) {
            Intent intent = new Intent(NewUIActPaymentTransaction.this, NewUINewCustomerTransactionDetailsActivity.class);
            intent.putExtra("from", getIntent().getStringExtra("from"));
            intent.putExtra("transactionID", ReceiptNo);
            intent.putExtra("paidAmount", paidamount);
            intent.putExtra("date", receiptDate);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }


    /**
     * JSON path: posts the range and the user's code as multipart fields to DOMAIN +
     * "CompletedReceipt". It then parses the "receipt" array on the main thread in onPostExecute.
     */
    private class putDataAsyncTask extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Keeps the last response besides returning it; onPostExecute reads only the returned
         * value.
         */
        JSONObject jsonCompletedReceiptObj = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_new_ui_offers_shimmer11.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            // Converts the stored dd/MM/yyyy dates to the dd-MM-yyyy form sent to the endpoint.
            // Day, month and year keep their order, and only the slashes become dashes.
            SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

            Date dateFrom = null;
            Date dateTo = null;

            try {
                dateFrom = originalFormat.parse(fromDate);
                dateTo = originalFormat.parse(toDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            HashMap<String, String> mapHeader = new HashMap<>();
            String formattedFromDate = targetFormat.format(dateFrom);
            String formattedToDate = targetFormat.format(dateTo);
            mapHeader.put("from_date", formattedFromDate);
            mapHeader.put("to_date", formattedToDate);
            mapHeader.put("receipt_no", "");


            // Any role whose text does not contain "Customer" (checked case-sensitively) queries
            // by employee_code. Customer roles query by customer_code. Both codes are read from
            // their preference stores with "" as fallback.
            if (!employeePreference.getString("role", "").contains("Customer")) {

                mapHeader.put("employee_code", employeePreference.getString("employee_code", ""));
            } else {
                mapHeader.put("customer_code", customerPreference.getString("customer_code", ""));

            }

            JsonServiceHandlerPost sh = new JsonServiceHandlerPost(util_.DOMAIN + "CompletedReceipt", mapHeader, NewUIActPaymentTransaction.this);
            return jsonCompletedReceiptObj = sh.ServiceDataMultipart(true, "sprint");
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            layout_new_ui_offers_shimmer11.setVisibility(View.GONE);
            String message = result.optString("message");
            // The list is reset before parsing. A "No Receipt Found" message, a missing "receipt"
            // array or a parse error therefore ends with an empty or partial list, never the
            // previous one.
            arrayListPaymentTransactionModels = new ArrayList<>();
            // Only this exact message text triggers the toast; any other response goes on to look
            // for the array.
            if (message.equals("No Receipt Found")) {
                Toast.makeText(NewUIActPaymentTransaction.this, message, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONArray responseArray = result.optJSONArray("receipt");

                    if (responseArray != null) {
                        for (int i = 0; i < responseArray.length(); i++) {
                            JSONObject jsonObject = responseArray.optJSONObject(i);

                            PaymentTransactionModel model = new PaymentTransactionModel();
                            model.setCustomerCode(jsonObject.optString("customer_code"));
                            // optString gives "" for a missing key, so rows without
                            // permanent_receipt_no fall back to receipt_no. When both are present,
                            // the permanent number wins.
                            if (jsonObject.optString("permanent_receipt_no").equals("") || jsonObject.optString("permanent_receipt_no").equals(null)) {
                                model.setTransaction_id(jsonObject.optString("receipt_no"));
                            } else {
                                model.setTransaction_id(jsonObject.optString("permanent_receipt_no"));
                            }


                            // Users with the Sales role, in any letter case, read the amount from
                            // "amount"; every other role reads "paid_amount".
                            if (employeePreference.getString("role", "").equalsIgnoreCase("Sales")) {
                                model.setPaid_amount(jsonObject.optString("amount"));
                            } else {
                                model.setPaid_amount(jsonObject.optString("paid_amount"));
                            }

                            // transaction_created_at is expected as a yyyy-MM-dd date followed by
                            // a space and a time. Only the date token is kept, and it is rewritten
                            // as dd-MM-yyyy.
                            String str = jsonObject.optString("transaction_created_at");
                            StringTokenizer tokens = new StringTokenizer(str, " ");
                            ArrayList<String> s11 = new ArrayList<>();
                            while (tokens.hasMoreElements()) {
                                s11.add(tokens.nextToken());
                            }
                            String first_part = null;
                            // An empty or all-space timestamp yields no tokens, so get(0) throws.
                            // The exception is caught and first_part stays null.
                            try {
                                // date part before the first space
                                first_part = s11.get(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String olddateFormat = "yyyy-MM-dd";
                            String newDateFormat = "dd-MM-yyyy";
                            // create SimpleDateFormat object with source string date format
                            SimpleDateFormat sdfSource = new SimpleDateFormat(olddateFormat, Locale.ENGLISH);

                            // parse the string into Date object
                            Date orignalDate = null;
                            try {
                                // If the date is missing or cannot be parsed, orignalDate stays
                                // null and the row is listed without a date.
                                if (first_part != null) {
                                    orignalDate = sdfSource.parse(first_part);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // create SimpleDateFormat object with desired date format
                            SimpleDateFormat sdfDestination = new SimpleDateFormat(newDateFormat, Locale.ENGLISH);

                            // format the date into the target format
                            String reqDate = orignalDate != null ? sdfDestination.format(orignalDate) : "";
                            model.setDate(reqDate);
                            arrayListPaymentTransactionModels.add(model);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The label shows the count even when it is zero. In that case the recycler is hidden,
            // so any previously bound adapter is not visible.
            tv_items.setText(arrayListPaymentTransactionModels.size() + " Transactions Listing");
            if (arrayListPaymentTransactionModels.size() > 0) {
                mAdapter = new PaymentTransactionAdapter(NewUIActPaymentTransaction.this, arrayListPaymentTransactionModels);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * SOAP path: sends the dd/MM/yyyy dates unchanged with the customer code. Unlike the JSON
     * task, it builds arrayListPaymentTransactionModels on the background thread, and
     * onPostExecute only binds it.
     */
    private class GetPartsmartPaymentHistory extends AsyncTask<Void, Void,SoapObject> {
        SoapObject soapObjectResult;
        JsonServiceHandlerPost servicehandlerObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_new_ui_offers_shimmer11.setVisibility(View.VISIBLE);
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {

            log("customer_code",""+customerPreference.getString("customer_code",""));
            HashMap<String, String> mapSoapValues = new HashMap<String, String>();

            mapSoapValues.put("Fromdate", fromDate);
            mapSoapValues.put("Todate", toDate);
            // Always sends the customer code from customerPreference, whatever the user's role.
            mapSoapValues.put("Customercode", customerPreference.getString("customer_code",""));

            servicehandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, mapSoapValues, NewUIActPaymentTransaction.this, "http://tempuri.org/",
                    util_.METHOD_NAME_GET_PARTSMART_PAYMENT_HISTORY, util_.SOAP_ACTION_GET_PARTSMART_PAYMENT_HISTORY);
            soapObjectResult=servicehandlerObject.ServiceSoap();
            // A null response leaves arrayListPaymentTransactionModels untouched. The rows of the
            // previous load, or the empty list from onCreate, are then shown again.
            if(soapObjectResult != null){
                try {
                    // The first property holds the row container, and each of its properties is
                    // one receipt row as a nested SoapObject.
                    SoapObject inventoryModelSoapOBJECT = (SoapObject) soapObjectResult.getProperty(0);
                    // The list is replaced only after the container is read, so a failed cast
                    // above keeps the previous rows.
                    arrayListPaymentTransactionModels = new ArrayList<>();
                    for (int j = 0; j < inventoryModelSoapOBJECT.getPropertyCount(); j++) {
                        PaymentTransactionModel paymentTransactionModel = new PaymentTransactionModel();

                        SoapObject inventoryModel = (SoapObject) inventoryModelSoapOBJECT.getProperty(j);

                        // ksoap2 renders an empty element as "anyType{}", and such fields are
                        // skipped with that setter left uncalled. Voucher is filled only on this
                        // path; the JSON path never sets it.
                        if (!inventoryModel.getProperty("Voucher").toString().equals("anyType{}")) {
                            paymentTransactionModel.setVoucher(inventoryModel.getProperty("Voucher").toString());
                        }
                        if (!inventoryModel.getProperty("Customer_code").toString().equals("anyType{}")) {
                            paymentTransactionModel.setCustomerCode(inventoryModel.getProperty("Customer_code").toString());
                        }

                        if (!inventoryModel.getProperty("Receipt_number").toString().equals("anyType{}")) {
                            paymentTransactionModel.setTransaction_id(inventoryModel.getProperty("Receipt_number").toString());
                        }

                        if (!inventoryModel.getProperty("Receipt_amount").toString().equals("anyType{}")) {
                            paymentTransactionModel.setPaid_amount(inventoryModel.getProperty("Receipt_amount").toString());
                        }

                        if (!inventoryModel.getProperty("Receipt_date").toString().equals("anyType{}")) {
                            paymentTransactionModel.setDate(inventoryModel.getProperty("Receipt_date").toString());
                        }

                        arrayListPaymentTransactionModels.add(paymentTransactionModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // onPostExecute does not read the returned object; the shared list carries the data.
            return soapObjectResult;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            layout_new_ui_offers_shimmer11.setVisibility(View.GONE);

            tv_items.setText(arrayListPaymentTransactionModels.size() + " Transactions Listing");
            // When the list is empty, the recycler is hidden, as in the JSON path.
            if (arrayListPaymentTransactionModels.size() > 0) {
                mAdapter = new PaymentTransactionAdapter(NewUIActPaymentTransaction.this, arrayListPaymentTransactionModels);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

    }

}
