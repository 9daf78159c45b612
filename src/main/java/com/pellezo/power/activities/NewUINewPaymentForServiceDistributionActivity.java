/*
 * Lets a user choose what to pay for (the current month, the previous month, a date range, overdue
 * invoices, or an amount spread by the FIFO option), loads the matching invoices and passes them
 * to the next payment screen. onCreate decides which radio options appear from the login
 * permissions, the role in employeePreference and the from extra. It also starts
 * GetExistingFifoInvoices, whose receipt ids exist() later uses to drop invoices. The continue
 * button, or the keyboard Done key on the FIFO path, routes by selection, paymentType, company_id
 * and receipt_type. The request goes either to a SOAP loader or, through execute(flag) and
 * Authenticate, to a JSON loader that needs a token. All loaders share
 * arrayListInvoiceDetailsModel, mTotalInvoiceAmount and the token field. The month, range and over
 * dues loaders move on only with a non-empty list, while the FIFO loaders forward whatever list
 * they collected.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pellezo.power.R;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.InvoiceDetailsModel;
import com.pellezo.power.retrofit.ApiClient;
import com.pellezo.power.retrofit.ApiInterface;
import com.pellezo.power.retrofit.DoubleSerializer;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the click listener for every view wired in init(), so radio, button and row taps all
 * arrive in the single onClick switch.
 */
public class NewUINewPaymentForServiceDistributionActivity extends BaseDrawerActivity implements View.OnClickListener {
    /**
     * The four radios change meaning with the setup chosen in onCreate. In the FIFO setups radio_1
     * reads Regular and radio_2 reads FIFO, and radio_3 and radio_4 are hidden. Otherwise they
     * read current month, previous month, over dues and date range. onClick tests radio_1 and
     * radio_2 by their current text, so the labels set in onCreate decide what a tap does.
     */
    private RadioButton radio_1;
    private RadioButton radio_2;    private RadioButton radio_3; //Over dues
    private RadioButton radio_4;
    /**
     * Shows the chosen range as the from text, the word to, then the to text. Its trimmed text is
     * sent on as the month_value extra by every month, range and over dues loader.
     */
    private TextView tv_select_invoice;
    private Button btn_back;
    private Button btn_continue;
    /**
     * Shared dialog for the SOAP loaders and GetExistingFifoInvoices. Authenticate replaces it
     * with a new non-cancelable dialog, and the cancel listener set in onCreate stays only on the
     * first instance.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the GetExistingFifoInvoices task started in onCreate, so cancelling the first dialog
     * can stop that fetch while it is still running.
     */
    private AsyncTask asyncTask;
    /**
     * Assigned only in onCreate's role branch. onClick writes through it only in the continue
     * branch, which runs under the same permission and from-extra conditions as that role branch,
     * so it has been set by then.
     */
    private SharedPreferences.Editor editor;
    /**
     * Result list shared by all loaders. Each loader replaces it in its background step and reads
     * it in onPostExecute, where it is sent on as the arrayList extra.
     */
    private ArrayList<InvoiceDetailsModel> arrayListInvoiceDetailsModel;
    private DBHelper dbHelper;
    /**
     * Date of the latest row formatted by convertDate in GetOverDuesDetails; it is overwritten for
     * each row.
     */
    private String forward_date = "";
    /**
     * Amount field for the FIFO path. fifoIntentForward requires its parsed value to be above
     * zero, and the FIFO loaders pass it on as the amount extra.
     */
    private EditText et_amount;
    private String mOtfNum = "";
    private String mJobCardNo = "";
    private String mAmount = "";
    private String mOptionalMobileNo = "";
    private String mPaymentMode = "";
    private TextView tv_confirmation;
    /**
     * fromDate and toDate stay empty until a range comes back from CalendarActivity. While
     * fromDate is empty, continue with date range chosen only shows a toast.
     */
    private String fromDate = "";
    private String toDate = "";
    /**
     * cl is the date range row that opens CalendarActivity and is shown only after radio_4 is
     * chosen. cl1 is the amount row used on the FIFO path.
     */
    private ConstraintLayout cl,cl1;
    /**
     * Inclusive bounds of the chosen range, parsed in onActivityResult and read by convertDate1.
     * Both are null until a range has been chosen.
     */
    private Date date_globel_from;
    private Date date_globel_to;
    /**
     * Sum of the rounded invoice amounts of the rows kept by the SOAP loaders, stored as
     * total_amount before moving on. onClick resets it to 0 before each non-FIFO load, and the
     * JSON loaders never add to it.
     */
    private int mTotalInvoiceAmount;



    /**
     * Role string read from employeePreference in onCreate's role branch. onClick checks it again
     * on continue to pick the month loader.
     */
    private String mRole = "";
    /**
     * Holds one of the current month, previous month, over dues or date range resource strings, or
     * stays empty. onClick compares it with those strings to choose a loader and stores it as
     * payment_for.
     */
    String paymentType = "";
    private TextView tv_choose;
    /**
     * Calendar year and zero-based month at creation. year is passed on as an extra, and month
     * indexes the month names below.
     */
    int year=0;
    int month=0;
    /**
     * Receipt ids returned by GetExistingFifoInvoices. It starts empty, so exist() keeps every
     * invoice until that fetch succeeds.
     */
    private JSONArray existing_invoice_array;


    /**
     * Index of the chosen radio, from 1 to 4 matching radio_1 to radio_4. fifoIntentForward
     * branches on 1 and 2, and every non-FIFO loader forwards it as an extra.
     */
    int selection = 1;
    /**
     * Full month names for the month of creation and the month before, forwarded to the next
     * screen.
     */
    String month_current = "";
    String month_previous="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(1,1);

            // The payment layout is inflated into drawer_add_layout, inherited from the drawer
            // base class, and appended as its last child so the drawer's own views stay in place.
            ConstraintLayout constraintLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.new_ui_activity_new_payment_for_service_distribution, drawer_add_layout, false);
            drawer_add_layout.addView(constraintLayout, drawer_add_layout.getChildCount());
            tv_title1.setText("Choose Payment Period");
            dbHelper = new DBHelper(NewUINewPaymentForServiceDistributionActivity.this);

            // init() must run before the branches below, which set text, visibility and focus on
            // the views it looks up.
            init();
            tv_title.setText("Payment");
            // This first dialog is the one GetExistingFifoInvoices and the SOAP loaders show. Its
            // cancel listener stops the receipt fetch only while that task has not finished.
            progressDialog = new ProgressDialog(NewUINewPaymentForServiceDistributionActivity.this);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (asyncTask != null && (asyncTask.getStatus() != AsyncTask.Status.FINISHED))
                        asyncTask.cancel(true);
                }
            });

            // Fetches the customer's receipt list at once, so exist() can filter invoices when a
            // loader runs later. Until the fetch completes the array is empty and nothing is
            // filtered.
            asyncTask = new GetExistingFifoInvoices().execute();
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // month is zero-based, so it indexes getMonths() directly. For January (0) the
            // previous month wraps to index 11, December, instead of the index -1 that month-1
            // would give.
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            String [] months = new DateFormatSymbols().getMonths();
            month_current = months[month];
            if(month > 0) {
                String[] months_1 = new DateFormatSymbols().getMonths();
                month_previous = months_1[month-1];
            } else {
                String[] months_1 = new DateFormatSymbols().getMonths();
                month_previous = months_1[11];
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // With both the FIFO and regular receipt permissions, and a from extra other than regular,
        // radio_1 becomes Regular and radio_2 becomes FIFO. FIFO is preselected as selection 2,
        // and the amount row opens with the keyboard. Choosing Regular and continuing reopens this
        // activity with from set to regular, which falls through to the role branch.
        if(dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_receipt_fifo)) &&
                dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_receipt_regular)) && !getIntent().getStringExtra("from").equalsIgnoreCase("regular")){

            radio_1.setText(getResources().getString(R.string.regular));
            radio_2.setText(getResources().getString(R.string.fifo));
            radio_2.setChecked(true);
            radio_3.setVisibility(View.GONE);
            radio_4.setVisibility(View.GONE);

            selection = 2;

            cl.setVisibility(View.GONE);
            cl1.setVisibility(View.VISIBLE);

            tv_choose.setText(getResources().getString(R.string.choose_invoice_list_type));

            et_amount.requestFocus();
            et_amount.setHint(getResources().getString(R.string.enter_amount));
            showKeyBoard(et_amount);


        } else if(dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_receipt_fifo)) && !getIntent().getStringExtra("from").equalsIgnoreCase("regular")){

            // With only the FIFO permission a single FIFO radio is shown, preselected, and the
            // screen goes straight to amount entry.
            radio_2.setText(getResources().getString(R.string.fifo));
            radio_2.setVisibility(View.VISIBLE);
            radio_2.setChecked(true);
            radio_1.setVisibility(View.GONE);
            radio_3.setVisibility(View.GONE);
            radio_4.setVisibility(View.GONE);

            selection = 2;

            cl.setVisibility(View.GONE);
            cl1.setVisibility(View.VISIBLE);

            tv_choose.setText(getResources().getString(R.string.choose_invoice_list_type));

            et_amount.requestFocus();
            et_amount.setHint(getResources().getString(R.string.enter_amount));
            showKeyBoard(et_amount);

        }else {

            // Reached when there is no FIFO permission or the activity was opened with from set to
            // regular, so the period choices depend on the role.
            editor = customerPreference.edit();
            mRole = employeePreference.getString("role", "");

            // A role containing Customer and the Service or Distribution roles get the same four
            // period choices, with current month preselected. Any other role leaves paymentType
            // empty, so continue starts no loader.
            if (mRole.contains("Customer")) {
                paymentType = getResources().getString(R.string.current_month);
                selection = 1;
                radio_1.setText(getResources().getString(R.string.current_month));
                radio_2.setText(getResources().getString(R.string.previous_month));
                radio_4.setText(getResources().getString(R.string.date_range));
                radio_3.setText(getResources().getString(R.string.over_dues));
                // The date row stays hidden until radio_4 is tapped.
                cl.setVisibility(View.GONE);

            }else if (mRole.equals("Service") || mRole.contains("Distribution")) {
                paymentType = getResources().getString(R.string.current_month);
                selection = 1;
                radio_1.setText(getResources().getString(R.string.current_month));
                radio_2.setText(getResources().getString(R.string.previous_month));
                radio_4.setText(getResources().getString(R.string.date_range));
                radio_3.setText(getResources().getString(R.string.over_dues));
                cl.setVisibility(View.GONE);
            }
        }



        // Shows the ic_rupee_red drawable at the start of the field while it has text, and
        // restores the hint when it is emptied.
        et_amount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    et_amount.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_rupee_red),null,null,null);
                    et_amount.setHint("");
                }else{
                    et_amount.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    et_amount.setHint(getResources().getString(R.string.enter_amount));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        // The Done key acts like continue on the FIFO path. Returning true consumes every editor
        // action, not only Done.
        et_amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard(NewUINewPaymentForServiceDistributionActivity.this);
                    fifoIntentForward();
                }
                return true;
            }
        });
    }
    /**
     * Looks up the views and registers this activity as their click listener.
     * existing_invoice_array gets an empty array here so exist() can run before the receipt fetch
     * returns.
     */
    private void init() {
        radio_1 = (RadioButton) findViewById(R.id.radio_1);
        radio_1.setOnClickListener(this);
        radio_2 = (RadioButton) findViewById(R.id.radio_2);
        radio_2.setOnClickListener(this);
        radio_3 = (RadioButton) findViewById(R.id.radio_3);
        radio_3.setOnClickListener(this);
        radio_4 = findViewById(R.id.radio_4);
        radio_4.setOnClickListener(this);
        tv_select_invoice = (TextView) findViewById(R.id.tv_select_invoice);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(this);

        cl = findViewById(R.id.cl);
        cl.setOnClickListener(this);

        cl1 = findViewById(R.id.cl1);
        cl1.setOnClickListener(this);

        et_amount = findViewById(R.id.et_amount);
        tv_confirmation = findViewById(R.id.tv_confirmation);
        tv_choose = (TextView) findViewById(R.id.tv_choose);
        existing_invoice_array =  new JSONArray();
    }

    /**
     * Returns false when receipt_id matches an entry of existing_invoice_array by string form, and
     * true otherwise, so callers add an invoice only on true. An empty array keeps every invoice.
     * A missing array, or any error while reading it, is caught and also counts as not found. Each
     * call scans the whole array, so filtering n invoices against m receipts costs n times m
     * comparisons.
     */
    private boolean exist(String receipt_id){
        try{
            for(int i=0;i<existing_invoice_array.length();i++){
                if(receipt_id.equals(existing_invoice_array.get(i).toString())){
                    Log.e("test","-=-=-"+receipt_id);
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Radio taps only record the choice and adjust visibility. Loading starts from btn_continue,
     * and the rows cl and cl1 open the range picker or the amount entry.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radio_1:
                // In the FIFO setups radio_1 reads Regular and leaves paymentType alone. In every
                // setup it hides the amount row and clears the amount, so returning to FIFO starts
                // from an empty field.
                if(!radio_1.getText().toString().equalsIgnoreCase(getResources().getString(R.string.regular))){
                    paymentType = getResources().getString(R.string.current_month);
                    cl.setVisibility(View.GONE);
                }
                cl1.setVisibility(View.GONE);

                hideKeyboard(NewUINewPaymentForServiceDistributionActivity.this);
                et_amount.setText("");
                et_amount.setHint("");
                selection = 1;
                break;
            case R.id.radio_2:

                // Tested by label: in the role setups radio_2 means previous month, while in the
                // FIFO setups it reopens the amount row and the keyboard.
                if(!radio_2.getText().toString().equalsIgnoreCase(getResources().getString(R.string.fifo))){
                    paymentType = getResources().getString(R.string.previous_month);
                    cl.setVisibility(View.GONE);
                } else if(radio_2.getText().toString().equalsIgnoreCase(getResources().getString(R.string.fifo))){
                    cl1.setVisibility(View.VISIBLE);
                    et_amount.requestFocus();
                    et_amount.setHint(getResources().getString(R.string.enter_amount));
                    showKeyBoard(et_amount);
                }
                selection = 2;
                break;
            case R.id.radio_3:
                // Over dues and date range set paymentType without a label check, since their
                // radios are visible only in the role setups.
                paymentType = getResources().getString(R.string.over_dues);
                cl.setVisibility(View.GONE);
                selection = 3;

                break;
            case R.id.radio_4:
                paymentType = getResources().getString(R.string.date_range);
                cl.setVisibility(View.VISIBLE);
                selection = 4;
                break;
            case R.id.btn_back:
                 clearTopDashboard(NewUINewPaymentForServiceDistributionActivity.this);
                break;
            case R.id.btn_continue:

                // Same condition as onCreate's two FIFO branches, so in those setups continue goes
                // to fifoIntentForward, which acts on selection. In every other case the period
                // path below runs.
                if(dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_receipt_fifo)) && !getIntent().getStringExtra("from").equalsIgnoreCase("regular")){

                    fifoIntentForward();

                }else {
                    // Clears what an earlier load left: a fresh list, a zero total, and empty
                    // payment_for and total_amount in customerPreference, all applied before a
                    // loader starts.
                    mOtfNum = "";
                    mJobCardNo = "";
                    mAmount = "";
                    mOptionalMobileNo = "";
                    mPaymentMode = "";

                    arrayListInvoiceDetailsModel = new ArrayList<>();
                    mTotalInvoiceAmount = 0;
                    editor.putString("payment_for", "");
                    editor.putString("total_amount", "");
                    editor.apply();

                    if (paymentType.equals(getResources().getString(R.string.over_dues))) {

                        // A company_id of 12 goes through execute(flag), which fetches a token and
                        // then the JSON loader for that flag. Any other value, including the
                        // default 11 when none is stored, uses the SOAP loaders.
                        if (employeePreference.getString("company_id", "11").trim().equals("12")) {

                            execute(1001);

                        } else {

                            new GetOverDuesDetails().execute(null, null, null);
                        }

                    } else if (paymentType.equals(getResources().getString(R.string.date_range))) {
                        // A date range load needs a chosen range. fromDate stays empty until
                        // CalendarActivity returns one.
                        if (!fromDate.equals("")) {

                            if (employeePreference.getString("company_id", "11").trim().equals("12")) {

                                execute(1002);


                            } else {

                                new GetInvoiceOrDuesDetails1().execute(null, null, null);
                            }

                        } else {
                            toast("Choose Date to Proceed");
                        }

                    } else if (mRole.contains("Customer")) {
                        if (employeePreference.getString("company_id", "11").trim().equals("12")) {

                            execute(1003);


                        } else {

                            new GetInvoiceOrDuesDetails().execute(null, null, null);
                        }
                    } else if (mRole.equals("Service") || mRole.contains("Distribution")) {
                        if (employeePreference.getString("company_id", "11").trim().equals("12")) {

                            execute(1004);


                        } else {

                            new GetInvoiceOrDuesDetails().execute(null, null, null);
                        }
                    }

                    // payment_for is written after the loader has been started. The SOAP and JSON
                    // month loaders read it from customerPreference to choose between this month's
                    // invoices and those of all other months.
                    editor.putString("payment_for", paymentType);
                    editor.apply();
                }

                break;

            case R.id.cl:
                // Opens CalendarActivity for a range with request code 0, the only code
                // onActivityResult handles.
                Intent i = new Intent(NewUINewPaymentForServiceDistributionActivity.this, CalendarActivity.class);
                i.putExtra("from", "CompletedReceiptActivity");
                startActivityForResult(i, 0);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;

            case R.id.cl1:
                // Tapping the amount row focuses the field and shows the keyboard.
                et_amount.requestFocus();
                et_amount.setHint(getResources().getString(R.string.enter_amount));
                showKeyBoard(et_amount);
                break;
        }
    }

    /** 1001 - over dues, 1002 - date range, 1003/1004 - invoices, 1005 - FIFO invoices */

    public void  execute(int flag) {
        // flag is kept in a field because Authenticate reads it later, on its background thread,
        // to pick the loader. Starting another load before that dispatch replaces it.
        this.flag = flag;
        new Authenticate().execute();
    }
    /**
     * Bearer token from the latest Authenticate run. Each JSON loader reads it when it builds its
     * headers.
     */
    String token;
    Integer flag;

    /**
     * Gets a token from the authenticate endpoint, checks the customer through
     * customer/getCustomerDetails and, if the first record of that reply is present, starts the
     * loader chosen by flag. Its own dialog stays up until the background step has finished all of
     * these calls.
     */
    private class Authenticate extends AsyncTask<Void, Void, JSONObject> {
        JSONObject jsonObject = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared dialog field with a non-cancelable one, so any later SOAP loader
            // in this activity shows this instance, which has no cancel listener.
            progressDialog = new ProgressDialog(NewUINewPaymentForServiceDistributionActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {

            try {
                // Posts to the authenticate endpoint and blocks this background thread until the
                // reply arrives. A failure here is caught below and skips the remaining steps.
                jsonObject = new JsonServiceHandlerPost(util_.DOMAIN_SNAPSHOT + "authenticate", NewUINewPaymentForServiceDistributionActivity.this).ServiceDataMultipart(false, "wpo");
                token = jsonObject.optString("token");

                if (token.isEmpty() || token != null) {
                    ApiInterface service = new ApiClient().getRetrofitInstance().create(ApiInterface.class);

                    Map<String, String> headers = new HashMap<>();
                    // Every JSON call in this class sends the token as a Bearer Authorization
                    // header with a JSON content type.
                    headers.put("Authorization", "Bearer " + token);
                    headers.put("Content-Type", "application/json");
                    JSONObject requestBody = new JSONObject();
                    // This check sends the stored customer_code under uvc_code, with empty
                    // division and costcenter. The invoice calls send the same code under
                    // customer.
                    requestBody.put("uvc_code", customerPreference.getString("customer_code", ""));
                    requestBody.put("division", "");
                    requestBody.put("costcenter", "");

                    // callApi takes the body as a JSON string, the header map and the full
                    // endpoint URL.
                    Call<Object> call = service.callApi(requestBody.toString(), headers, util_.DOMAIN_SNAPSHOT + "customer/getCustomerDetails");
                    // call.execute() runs the request synchronously, which is allowed because this
                    // is the AsyncTask's background thread.
                    Response<Object> response = call.execute();

                    // Using Gson to handle Double values
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(Double.class, new DoubleSerializer())
                            .setPrettyPrinting()
                            .create();
                    // The reply body is serialised again with Gson, using DoubleSerializer for
                    // doubles, and then parsed as a JSON array whose first element is the customer
                    // record.
                    String jsonResponse = gson.toJson(response.body());
                    JSONArray jsonResponseA = new JSONArray(jsonResponse);
                    JSONObject jsonResponses = jsonResponseA.optJSONObject(0);
                    String costCntr = jsonResponses.optString("costcenter");
                    // When the first record is missing, the load stops and the dialog closes with
                    // no message.
                    if (jsonResponses != null) {
                        // The loaders build their dialogs in onPreExecute, so they are started on the main thread.
                        runOnUiThread(new Runnable() { @Override public void run() {
                        // Flags 1003 and 1004 share one loader, and a flag outside 1001 to 1005
                        // starts nothing.
                        switch (flag) {
                            case 1001:
                                new GetOverDuesDetailsCarcrew().execute(null, null, null);
                                break;
                            case 1002:
                                new GetInvoiceOrDuesDetails1Carcrew().execute(null, null, null);
                                break;
                            case 1003:
                            case 1004:
                                new GetInvoiceOrDuesDetailsCarcrew().execute(null, null, null);
                                break;
                            case 1005:
                                new GetFIFOInvoicesCarcrew().execute(null, null, null);
                                break;

                        }
                        }});
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Closes this task's dialog. The loader posted above shows its own progress indicator.
            progressDialog.dismiss();
        }

        public void execute(int flag) {
            NewUINewPaymentForServiceDistributionActivity.this.flag = flag;
            new Authenticate().execute();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns true when oldDate, read as dd/MM/yyyy, lies between date_globel_from and
     * date_globel_to inclusive. It returns false otherwise and on any error, including a null
     * bound before a range is chosen.
     */
    public boolean convertDate1(String oldDate)
    {
        Boolean betweenDate = false;
        try
        {
            // The dd-MM-yyyy round trip yields the same midnight date as the first parse. parse
            // reads only the leading dd/MM/yyyy part, so trailing text such as a time does not
            // make it fail.
            DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            Date date = sdf.parse(oldDate);
            String myDate = spf.format(date);
            date = spf.parse(myDate);

            // Both bounds count as inside, because a date equal to either one is neither before
            // the start nor after the end.
            if ((date.before(date_globel_from))  || (date.after(date_globel_to))) {
                betweenDate=false;
            }else {
                betweenDate=true;
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return betweenDate;
    }

    /**
     * Handles the range picked in CalendarActivity. Any other request code, or a result other than
     * RESULT_OK, leaves the earlier range in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {

                // from and to are display strings in dd/MM/yyyy. They are shown in
                // tv_select_invoice and parsed into the range bounds.
                String from = data.getStringExtra("fromDate");
                String to = data.getStringExtra("toDate");


                // The server forms are stored first, then replaced below by the display dates
                // formatted again as dd/MM/yyyy. They stay as sent only if that parsing fails.
                fromDate = data.getStringExtra("fromDateServer");
                toDate = data.getStringExtra("toDateServer");


                String formattedDateFrom = from;
                String formattedDateTo = to;
                formattedDateFrom += " to ";
                formattedDateFrom += formattedDateTo;
                tv_select_invoice.setText(formattedDateFrom);



                try {
                    DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);



                    // These bounds are what convertDate1 compares invoice dates against in
                    // GetInvoiceOrDuesDetails1.
                    date_globel_from = sdf.parse(from);
                    fromDate = spf.format(date_globel_from);

                    date_globel_to = sdf.parse(to);
                    toDate = spf.format(date_globel_to);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Turns a yyyy-MM-dd'T'HH:mm:ss timestamp into dd/MM/yyyy, dropping the time, and returns an
     * empty string if parsing fails.
     */
    public String convertDate(String oldDate) {
        String formattedDate = "";
        try {
            Date orderDate;
            orderDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(oldDate);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            formattedDate = sdf.format(orderDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }




    /**
     * Date range loader on the SOAP path. It reads the invoice rows and keeps the unpaid ones
     * dated inside the chosen range that exist() does not match. onClick starts it only after a
     * range has been chosen.
     */
    private class GetInvoiceOrDuesDetails1 extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the shared dialog with cancel allowed. Cancelling only hides it, since the
            // cancel listener acts on the receipt fetch task and not on this one.
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            try {
                // Runs on the background thread, and ServiceSoap blocks until the SOAP reply
                // arrives or fails.
                result = util_.getSOAPObjectInvoice(customerPreference).ServiceSoap();

                if (result != null) {
                    // Property 0 of the reply holds the rows. In each row, property 0 is the
                    // invoice number, 1 the date, 2 the invoice amount and 3 the received amount.
                    SoapObject sb = (SoapObject) result.getProperty(0);
                    int propertyCount = sb.getPropertyCount();
                    arrayListInvoiceDetailsModel = new ArrayList<>();
                    for (int i = 0; i < propertyCount; ++i) {
                        SoapObject so = (SoapObject) sb.getProperty(i);
                        log("Object response 3", "" + so.toString());
                        int propertyCount1 = so.getPropertyCount();
                        log("Object response count 3", "" + propertyCount1);
                        // A row printing as anyType{} marks an empty list. result is set to null
                        // and the loop stops, so onPostExecute shows no_invoice even if earlier
                        // rows were kept.
                        if (so.toString().equals("anyType{}")) {
                            result = null;
                            break;
                        }
                        if (propertyCount1 > 0) {

                            // Rows outside the chosen range are skipped, and so is any row whose
                            // date convertDate1 cannot read.
                            if (convertDate1(so.getProperty(1).toString())){
                            Date currentTime = Calendar.getInstance().getTime();
                            SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
                            String filter_date = dt1.format(currentTime);
                            InvoiceDetailsModel invoiceDetailsModel = new InvoiceDetailsModel();
                            invoiceDetailsModel.setInvoiceNo(so.getProperty(0).toString());
                            invoiceDetailsModel.setInvoiceAmount(so.getProperty(2).toString());
                            invoiceDetailsModel.setReceivedAmount(so.getProperty(3).toString());

                            int count_val = 0, invoice_val = 0;

                            try {
                                double invoice_amount_val = Double.parseDouble(so.getProperty(2).toString());
                                double received_amount_val = Double.parseDouble(so.getProperty(3).toString());

                                // Amounts are rounded to whole units with DecimalFormat("######"),
                                // which keeps no fraction digits and rounds half-even, then parsed
                                // back to int. For example, 1234.5 becomes 1234 and 1235.5 becomes
                                // 1236. Only the rows added to the list count toward the total.
                                invoice_val = Integer.valueOf(new DecimalFormat("######").format(invoice_amount_val));
                                // Payable is the difference of the two rounded values. For
                                // example, invoice 1500.4 rounds to 1500 and received 499.6 rounds
                                // to 500, giving 1000. If either amount is not numeric, count_val
                                // stays 0 and the row is dropped by the count_val > 0 check.
                                count_val = Integer.valueOf(new DecimalFormat("######").format(invoice_amount_val)) - Integer.valueOf(new DecimalFormat("######").format(received_amount_val));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            invoiceDetailsModel.setPayableAmount(count_val);
                            invoiceDetailsModel.setFlag(0);
                            // Keeps the first ten characters, the dd/MM/yyyy part of the date
                            // property.
                            invoiceDetailsModel.setInvoiceDate(so.getProperty(1).toString().substring(0, 10));
                            // Rows whose rounded difference is 0 or less, that is fully paid or
                            // overpaid, are dropped.
                            if (count_val > 0) {
                                if (exist(invoiceDetailsModel.getInvoiceNo())) {
                                    arrayListInvoiceDetailsModel.add(invoiceDetailsModel);
                                    mTotalInvoiceAmount += invoice_val;
                                }
                            }
                              }//date.before end
                        }//2nd if end
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Moves on only when the reply was present and at least one row was kept. An exception
            // in the loop still returns the reply fetched so far, along with the rows gathered
            // before it.
            if (result != null && arrayListInvoiceDetailsModel.size() > 0) {

                // Stores the total of the kept invoice amounts as total_amount before the next
                // screen opens.
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("total_amount", String.valueOf(mTotalInvoiceAmount));
                editor.apply();

                // The next screen receives the kept rows, both month names, the range text, the
                // year and the selected option.
                Intent i = new Intent(NewUINewPaymentForServiceDistributionActivity.this, NewUINewPaymentForActivity.class);
                i.putParcelableArrayListExtra("arrayList", arrayListInvoiceDetailsModel);
                i.putExtra("month_current", month_current);
                i.putExtra("month_previous", month_previous);
                i.putExtra("month_value", tv_select_invoice.getText().toString().trim());
                i.putExtra("year",year);
                i.putExtra("selection",selection);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_invoice), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Month loader on the SOAP path for the current and previous month choices. It reads the same
     * rows as the range loader but filters them by month against payment_for instead of by range.
     */
    private class GetInvoiceOrDuesDetails extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            try {
                result = util_.getSOAPObjectInvoice(customerPreference).ServiceSoap();

                if (result != null) {
                    SoapObject sb = (SoapObject) result.getProperty(0);
                    log("Object response 2", "" + sb.toString());
                    int propertyCount = sb.getPropertyCount();
                    log("Object response count 2", "" + propertyCount);
                    arrayListInvoiceDetailsModel = new ArrayList<>();
                    for (int i = 0; i < propertyCount; ++i) {
                        SoapObject so = (SoapObject) sb.getProperty(i);
                        log("Object response 3", "" + so.toString());
                        int propertyCount1 = so.getPropertyCount();
                        log("Object response count 3", "" + propertyCount1);
                        if (so.toString().equals("anyType{}")) {
                            result = null;
                            break;
                        }
                        if (propertyCount1 > 0) {
                            // filter_date is the current month as MM/yyyy, taken again from the
                            // device clock for each row.
                            Date currentTime = Calendar.getInstance().getTime();
                            SimpleDateFormat dt1 = new SimpleDateFormat("MM/yyyy", Locale.ENGLISH);
                            String filter_date = dt1.format(currentTime);
                            InvoiceDetailsModel invoiceDetailsModel = new InvoiceDetailsModel();
                            invoiceDetailsModel.setInvoiceNo(so.getProperty(0).toString());
                            invoiceDetailsModel.setInvoiceAmount(so.getProperty(2).toString());
                            invoiceDetailsModel.setReceivedAmount(so.getProperty(3).toString());

                            int count_val = 0, invoice_val = 0;

                            try {
                                double invoice_amount_val = Double.parseDouble(so.getProperty(2).toString());
                                double received_amount_val = Double.parseDouble(so.getProperty(3).toString());

                                // Amounts beyond the int range make Integer.valueOf throw.
                                // count_val then stays 0, so the row is dropped.
                                invoice_val = Integer.valueOf(new DecimalFormat("######").format(invoice_amount_val));
                                count_val = Integer.valueOf(new DecimalFormat("######").format(invoice_amount_val)) - Integer.valueOf(new DecimalFormat("######").format(received_amount_val));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            invoiceDetailsModel.setPayableAmount(count_val);
                            invoiceDetailsModel.setFlag(0);
                            if (count_val > 0) {
                                // the date property holds dd/MM/yyyy, so 3..10 is the MM/yyyy part
                                if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.current_month))) {
                                    if (filter_date.equals(so.getProperty(1).toString().substring(3, 10))) {
                                        invoiceDetailsModel.setInvoiceDate(so.getProperty(1).toString().substring(0, 10));
                                        if (exist(invoiceDetailsModel.getInvoiceNo())) {
                                            arrayListInvoiceDetailsModel.add(invoiceDetailsModel);
                                            mTotalInvoiceAmount += invoice_val;
                                        }
                                    }
                                } else if (!filter_date.equals(so.getProperty(1).toString().substring(3, 10))) {
                                    invoiceDetailsModel.setInvoiceDate(so.getProperty(1).toString().substring(0, 10));
                                    if (exist(invoiceDetailsModel.getInvoiceNo())) {
                                        arrayListInvoiceDetailsModel.add(invoiceDetailsModel);
                                        mTotalInvoiceAmount += invoice_val;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null && arrayListInvoiceDetailsModel.size() > 0) {

                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("total_amount", String.valueOf(mTotalInvoiceAmount));
                editor.apply();

                Intent i = new Intent(NewUINewPaymentForServiceDistributionActivity.this, NewUINewPaymentForActivity.class);
                i.putParcelableArrayListExtra("arrayList", arrayListInvoiceDetailsModel);
                i.putExtra("month_current", month_current);
                i.putExtra("month_previous", month_previous);
                i.putExtra("month_value", tv_select_invoice.getText().toString().trim());
                i.putExtra("year",year);
                i.putExtra("selection",selection);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_invoice), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Over dues loader on the JSON path. It lists invoices from invoice/getInvoiceDetails and
     * keeps those with a positive whole invoice amount that exist() does not match.
     */
    private class GetOverDuesDetailsCarcrew extends AsyncTask<Void, Void, JSONObject> {

        /**
         * This dialog field shadows the activity's shared dialog, so the task shows and dismisses
         * only its own.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewUINewPaymentForServiceDistributionActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            JSONObject result = new JSONObject();

            try {

                ApiInterface service = new ApiClient().getRetrofitInstance().create(ApiInterface.class);

                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/json");
                JSONObject Customer = new JSONObject();

                Customer.put("customer", customerPreference.getString("customer_code", ""));
                Customer.put("division", "");
                Customer.put("costcenter", "");



                Call<Object> call = service.callApi(Customer.toString(),headers,util_.DOMAIN_SNAPSHOT + "invoice/getInvoiceDetails");
                Response<Object> response = call.execute();
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(Double.class, new DoubleSerializer())
                        .setPrettyPrinting()
                        .create();

                String jsonResponse = gson.toJson(response.body());
                JSONArray response_1 = new JSONArray(jsonResponse);
                // result is the first object of the reply array, and its invoices array supplies
                // the rows. A missing array throws after the list is replaced and is caught,
                // leaving the list empty.
                result= response_1.optJSONObject(0);
                JSONArray invoice_array = result.optJSONArray("invoices");



                arrayListInvoiceDetailsModel = new ArrayList<>();

                if (invoice_array.length() > 0) {
                    for (int i = 0; i < invoice_array.length(); ++i) {
                        InvoiceDetailsModel invoiceDetailsModel = new InvoiceDetailsModel();
                        JSONObject so = (JSONObject) invoice_array.get(i);


                        invoiceDetailsModel.setInvoiceNo(so.optString("invoice_number"));
                        invoiceDetailsModel.setInvoiceAmount("" + so.optDouble("invoice_amount"));
                        // The received amount is fixed at 0, so the payable amount is the whole
                        // invoice amount.
                        invoiceDetailsModel.setReceivedAmount("0");

                        // optInt truncates a double toward zero and gives 0 when the key is
                        // missing or not numeric. An amount of 999.9 becomes 999, and a missing
                        // one makes the row drop below.
                        int count_val = so.optInt("invoice_amount");

                        invoiceDetailsModel.setPayableAmount(count_val);
                        invoiceDetailsModel.setFlag(0);
                        invoiceDetailsModel.setInvoiceDate(so.optString("invoice_date"));
                        if (count_val > 0) {
                            if (exist(invoiceDetailsModel.getInvoiceNo())) {
                                arrayListInvoiceDetailsModel.add(invoiceDetailsModel);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // This loader adds nothing to mTotalInvoiceAmount, so the total_amount written here is
            // the 0 set in onClick.
            if (result != null && arrayListInvoiceDetailsModel.size() > 0) {
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("total_amount", String.valueOf(mTotalInvoiceAmount));
                editor.apply();
                // The JSON loaders open NewPaymentForActivity, while the SOAP loaders open
                // NewUINewPaymentForActivity.
                Intent i = new Intent(NewUINewPaymentForServiceDistributionActivity.this, NewPaymentForActivity.class);
                i.putParcelableArrayListExtra("arrayList", arrayListInvoiceDetailsModel);
                i.putExtra("month_current", month_current);
                i.putExtra("month_previous", month_previous);
                i.putExtra("month_value", tv_select_invoice.getText().toString().trim());
                i.putExtra("year",year);
                i.putExtra("selection",selection);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                Toast.makeText(NewUINewPaymentForServiceDistributionActivity.this, getResources().getString(R.string.no_results_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Date range loader on the JSON path. It builds its rows the same way as the JSON over dues
     * loader, from the same endpoint and the same request.
     */
    private class GetInvoiceOrDuesDetails1Carcrew extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewUINewPaymentForServiceDistributionActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject result = null;
            try {

                ApiInterface service = new ApiClient().getRetrofitInstance().create(ApiInterface.class);

                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/json");
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("customer", customerPreference.getString("customer_code", ""));
                jsonRequest.put("division", "");
                jsonRequest.put("costcenter", "");


                Call<Object> call = service.callApi(jsonRequest.toString(),headers,util_.DOMAIN_SNAPSHOT + "invoice/getInvoiceDetails");
                Response<Object> response = call.execute();
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(Double.class, new DoubleSerializer())
                        .setPrettyPrinting()
                        .create();
                String jsonResponse = gson.toJson(response.body());
                JSONArray jsonResponseA = new JSONArray(jsonResponse);
                result = jsonResponseA.optJSONObject(0);

                JSONArray jsonArray = result.optJSONArray("invoices");

                    arrayListInvoiceDetailsModel = new ArrayList<>();
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject so = (JSONObject) jsonArray.get(i);

                            InvoiceDetailsModel invoiceDetailsModel = new InvoiceDetailsModel();
                            invoiceDetailsModel.setInvoiceNo("" + so.optString("invoice_number"));
                            invoiceDetailsModel.setInvoiceAmount("" + so.optDouble("invoice_amount"));
                            invoiceDetailsModel.setReceivedAmount("0");

                            int count_val = so.optInt("invoice_amount");

                            invoiceDetailsModel.setPayableAmount(count_val);
                            invoiceDetailsModel.setFlag(0);
                            invoiceDetailsModel.setInvoiceDate(so.optString("invoice_date"));
                            if (count_val > 0) {
                                if (exist(invoiceDetailsModel.getInvoiceNo())) {
                                    arrayListInvoiceDetailsModel.add(invoiceDetailsModel);
                                }
                            }
                        }
                    }
                progressDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Needs a present first reply object and at least one kept row. Otherwise a no_invoice
            // toast is shown and the screen stays.
            if (result != null && arrayListInvoiceDetailsModel.size() > 0) {

                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("total_amount", String.valueOf(mTotalInvoiceAmount));
                editor.apply();

                Intent i = new Intent(NewUINewPaymentForServiceDistributionActivity.this, NewPaymentForActivity.class);
                i.putParcelableArrayListExtra("arrayList", arrayListInvoiceDetailsModel);
                i.putExtra("month_current", month_current);
                i.putExtra("month_previous", month_previous);
                i.putExtra("month_value", tv_select_invoice.getText().toString().trim());
                i.putExtra("year",year);
                i.putExtra("selection",selection);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_invoice), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Over dues loader on the SOAP path. It calls the over dues method with the customer code,
     * keeps the rows with a positive rounded amount that exist() does not match, and adds each
     * kept amount to mTotalInvoiceAmount.
     */
    private class GetOverDuesDetails extends AsyncTask<Void, Void, SoapObject> {

        JsonServiceHandlerPost jsonServiceHandlerObject = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            HashMap<String, String> propertyInfo = new HashMap<String, String>();
            // Customercode is the only request property.
            propertyInfo.put("Customercode", customerPreference.getString("customer_code", ""));

            jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, propertyInfo
                    , NewUINewPaymentForServiceDistributionActivity.this
                    , "http://tempuri.org/"
                    , util_.METHOD_NAME_CUSTOMER_OVER_DUES_DETAILS
                    , util_.SOAP_ACTION_CUSTOMER_OVER_DUES_DETAILS
            );
            try {
                SoapObject result = jsonServiceHandlerObject.ServiceSoap();
                if (result != null) {
                    SoapObject sb = (SoapObject) result.getProperty(0);
                    int propertyCount = sb.getPropertyCount();
                    arrayListInvoiceDetailsModel = new ArrayList<>();
                    for (int i = 0; i < propertyCount; ++i) {
                        SoapObject so = (SoapObject) sb.getProperty(i);
                        int propertyCount1 = so.getPropertyCount();
                        // Unlike the other SOAP loaders, an empty-list marker returns null at
                        // once, so onPostExecute shows no_results_found.
                        if (so.toString().equals("anyType{}")) {
                            return null;
                        }
                        if (propertyCount1 > 0) {
                            Date currentTime = Calendar.getInstance().getTime();
                            SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
                            String filter_date = dt1.format(currentTime);
                            InvoiceDetailsModel invoiceDetailsModel = new InvoiceDetailsModel();
                            // Over dues rows use other positions: property 2 is the invoice
                            // number, 3 a timestamp and 5 the amount.
                            invoiceDetailsModel.setInvoiceNo(so.getProperty(2).toString());
                            invoiceDetailsModel.setInvoiceAmount(so.getProperty(5).toString());
                            invoiceDetailsModel.setReceivedAmount("0");

                            int count_val = 0, invoice_val = 0;

                            try {
                                double invoice_amount_val = Double.parseDouble(so.getProperty(5).toString());
                                // Received is taken as 0, so count_val equals the rounded invoice
                                // amount. An amount of 1000.6 gives 1001.
                                double received_amount_val = Double.parseDouble("0");
                                invoice_val = Integer.valueOf(new DecimalFormat("######").format(invoice_amount_val));
                                count_val = Integer.valueOf(new DecimalFormat("######").format(invoice_amount_val)) - Integer.valueOf(new DecimalFormat("######").format(received_amount_val));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            invoiceDetailsModel.setPayableAmount(count_val);
                            invoiceDetailsModel.setFlag(0);

                            // convertDate turns the timestamp into dd/MM/yyyy, or into an empty
                            // string if it cannot be parsed.
                            forward_date = convertDate(so.getProperty(3).toString());
                            invoiceDetailsModel.setInvoiceDate(forward_date);

                            if (count_val > 0) {
                                if (exist(invoiceDetailsModel.getInvoiceNo())) {
                                    arrayListInvoiceDetailsModel.add(invoiceDetailsModel);
                                    mTotalInvoiceAmount += invoice_val;
                                }
                            }
                        }
                    }
                    log("-=-=-=-=-", "arrayListInvoiceDetailsModel size ->" + arrayListInvoiceDetailsModel.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonServiceHandlerObject.ServiceSoap();
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Moves on only with a present result and at least one kept row. Otherwise
            // no_results_found is shown as a toast.
            if (result != null && arrayListInvoiceDetailsModel.size() > 0) {
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("total_amount", String.valueOf(mTotalInvoiceAmount));
                editor.apply();
                Intent i = new Intent(NewUINewPaymentForServiceDistributionActivity.this, NewUINewPaymentForActivity.class);
                i.putParcelableArrayListExtra("arrayList", arrayListInvoiceDetailsModel);
                i.putExtra("month_current", month_current);
                i.putExtra("month_previous", month_previous);
                i.putExtra("month_value", tv_select_invoice.getText().toString().trim());
                i.putExtra("year",year);
                i.putExtra("selection",selection);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                Toast.makeText(NewUINewPaymentForServiceDistributionActivity.this, getResources().getString(R.string.no_results_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Month loader on the JSON path. Rows come from invoice/getInvoiceDetails and are split by
     * month against payment_for, as in the SOAP month loader.
     */
    private class GetInvoiceOrDuesDetailsCarcrew extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewUINewPaymentForServiceDistributionActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            JSONObject result = null;
            try {
                // filter_date is the current month as MM/yyyy, compared with the month and year
                // cut from each invoice_date.
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat dt1 = new SimpleDateFormat("MM/yyyy", Locale.ENGLISH);
                String filter_date = dt1.format(currentTime);


                ApiInterface service = new ApiClient().getRetrofitInstance().create(ApiInterface.class);

                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/json");
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("customer", customerPreference.getString("customer_code", ""));
                jsonRequest.put("division", "");
                jsonRequest.put("costcenter", "");

                Call<Object> call = service.callApi(jsonRequest.toString(),headers,util_.DOMAIN_SNAPSHOT + "invoice/getInvoiceDetails");
                Response<Object> response = call.execute();
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(Double.class, new DoubleSerializer())
                        .setPrettyPrinting()
                        .create();
                String jsonResponse = gson.toJson(response.body());
                JSONArray jsonResponseA = new JSONArray(jsonResponse);
                result = jsonResponseA.optJSONObject(0);

                JSONArray jsonArray = result.optJSONArray("invoices");

                arrayListInvoiceDetailsModel = new ArrayList<>();

                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject so = (JSONObject) jsonArray.get(i);
                        InvoiceDetailsModel invoiceDetailsModel = new InvoiceDetailsModel();
                        invoiceDetailsModel.setInvoiceNo("" + so.optString("invoice_number"));
                        invoiceDetailsModel.setInvoiceAmount("" + so.optDouble("invoice_amount"));
                        // The received value is read from the recived_amount key as it stands, but
                        // only the invoice amount sets the payable amount.
                        invoiceDetailsModel.setReceivedAmount("" + so.optDouble("recived_amount"));

                        int count_val = so.optInt("invoice_amount");

                        invoiceDetailsModel.setPayableAmount(count_val);
                        // These rows carry flag 1, where the SOAP month loaders set 0.
                        invoiceDetailsModel.setFlag(1);
                        invoiceDetailsModel.setInvoiceDate(so.optString("invoice_date"));
                        if (count_val > 0) {

                            if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.current_month))) {
                                // invoice_date is yyyy-MM-dd, rebuilt as MM/yyyy
                                String var = (so.optString("invoice_date").substring(5, 7)) + "/" + (so.optString("invoice_date").substring(0, 4));
                                // With current month stored, only this month's rows are kept;
                                // otherwise the rows of every other month are kept. A date shorter
                                // than seven characters throws, which ends the loop and keeps the
                                // rows gathered so far.
                                if (filter_date.equals(var)) {
                                    invoiceDetailsModel.setInvoiceDate(so.optString("invoice_date"));
                                    if (exist(invoiceDetailsModel.getInvoiceNo())) {
                                        arrayListInvoiceDetailsModel.add(invoiceDetailsModel);
                                    }
                                }

                            } else {
                                String var = (so.optString("invoice_date").substring(5, 7)) + "/" + (so.optString("invoice_date").substring(0, 4));
                                if (!filter_date.equals(var)) {
                                    invoiceDetailsModel.setInvoiceDate(so.optString("invoice_date"));
                                    if (exist(invoiceDetailsModel.getInvoiceNo())) {
                                        arrayListInvoiceDetailsModel.add(invoiceDetailsModel);
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null && arrayListInvoiceDetailsModel.size() > 0) {

                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("total_amount", String.valueOf(mTotalInvoiceAmount));
                editor.apply();

                Intent i = new Intent(NewUINewPaymentForServiceDistributionActivity.this, NewPaymentForActivity.class);
                i.putParcelableArrayListExtra("arrayList", arrayListInvoiceDetailsModel);
                i.putExtra("month_current", month_current);
                i.putExtra("month_previous", month_previous);
                i.putExtra("month_value", tv_select_invoice.getText().toString().trim());
                i.putExtra("year",year);
                i.putExtra("selection",selection);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_invoice), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * FIFO loader on the SOAP path. It collects every unpaid invoice that exist() does not match,
     * orders the list and opens the selection screen with the amount entered.
     */
    private class GetFIFOInvoices extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressShow and dismissProgress are inherited helpers, used here instead of the
            // shared dialog field.
            progressShow(false, "Loading...", NewUINewPaymentForServiceDistributionActivity.this);
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            try {
                result = util_.getSOAPObjectInvoice(customerPreference).ServiceSoap();
                // The list is created before the null check, so a missing reply reaches
                // onPostExecute as an empty list, which is still forwarded.
                arrayListInvoiceDetailsModel = new ArrayList<>();

                if (result != null) {
                    SoapObject sb = (SoapObject) result.getProperty(0);
                    int propertyCount = sb.getPropertyCount();
                    for (int i = 0; i < propertyCount; ++i) {
                        SoapObject so = (SoapObject) sb.getProperty(i);
                        log("Object response 3", "" + so.toString());
                        int propertyCount1 = so.getPropertyCount();
                        log("Object response count 3", "" + propertyCount1);
                        if (so.toString().equals("anyType{}")) {
                            result = null;
                            break;
                        }
                        if (propertyCount1 > 0) {
                            InvoiceDetailsModel invoiceDetailsModel = new InvoiceDetailsModel();
                            invoiceDetailsModel.setInvoiceNo(so.getProperty(0).toString());
                            invoiceDetailsModel.setInvoiceAmount(so.getProperty(2).toString());
                            invoiceDetailsModel.setReceivedAmount(so.getProperty(3).toString());
                            // count_val is the invoice amount minus the received amount, each
                            // rounded to whole units. For example, 2000.6 and 500.2 give 2001
                            // minus 500, which is 1501.
                            int count_val = 0;
                            try {
                                double invoice_amount_val = Double.parseDouble(so.getProperty(2).toString());
                                double received_amount_val = Double.parseDouble(so.getProperty(3).toString());
                                count_val = Integer.valueOf(new DecimalFormat("######").format(invoice_amount_val)) - Integer.valueOf(new DecimalFormat("######").format(received_amount_val));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            invoiceDetailsModel.setPayableAmount(count_val);
                            // Every row gets flag 1, and setPayableAmountPassed starts each kept
                            // row at its full payable amount.
                            invoiceDetailsModel.setFlag(1);
                            invoiceDetailsModel.setInvoiceDate(so.getProperty(1).toString().substring(0, 10));
                            if (count_val > 0) {
                                invoiceDetailsModel.setPayableAmountPassed(invoiceDetailsModel.getPayableAmount());
                                if (exist(invoiceDetailsModel.getInvoiceNo())) {
                                    arrayListInvoiceDetailsModel.add(invoiceDetailsModel);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            dismissProgress();
            try {
                if (arrayListInvoiceDetailsModel.size() > 0) {
                    // Collections.sort uses the model's natural ordering and is stable, so
                    // reversing first puts rows that compare equal in the reverse of their server
                    // order.
                    Collections.reverse(arrayListInvoiceDetailsModel);
                    Collections.sort(arrayListInvoiceDetailsModel);
                }
                Intent i = new Intent(NewUINewPaymentForServiceDistributionActivity.this, NewUINewPaymentSelectionServiceDistributionActivity.class);
                i.putExtra("from", "fifo");
                // The parsed amount and the from value fifo go with the ordered list.
                i.putExtra("amount", doubleParse(et_amount.getText().toString().trim()));
                i.putExtra("arrayList", arrayListInvoiceDetailsModel);
                intentForward(i);
            } catch (Exception e) {
                snack(getResources().getString(R.string.no_invoice));
                e.printStackTrace();
            }
        }
    }

    /**
     * FIFO loader on the JSON path, used for receipt types 7 and 8 after Authenticate has stored
     * the token.
     */
    private class GetFIFOInvoicesCarcrew extends AsyncTask<Void, Void, JSONObject> {
        JSONObject result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, "Loading...", NewUINewPaymentForServiceDistributionActivity.this);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {


                ApiInterface service = new ApiClient().getRetrofitInstance().create(ApiInterface.class);

                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Content-Type", "application/json");
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("customer", customerPreference.getString("customer_code", ""));
                jsonRequest.put("division", "");
                jsonRequest.put("costcenter", "");

                Call<Object> call = service.callApi(jsonRequest.toString(),headers,util_.DOMAIN_SNAPSHOT + "invoice/getInvoiceDetails");
                Response<Object> response = call.execute();
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(Double.class, new DoubleSerializer())
                        .setPrettyPrinting()
                        .create();
                String jsonResponse = gson.toJson(response.body());
                JSONArray jsonResponseA = new JSONArray(jsonResponse);

                // A missing first object or invoices array throws before the list is replaced and
                // is caught. onPostExecute then works on the list an earlier load left, or shows
                // no_invoice when there is none.
                JSONArray jsonArray = jsonResponseA.optJSONObject(0).optJSONArray("invoices");
                arrayListInvoiceDetailsModel = new ArrayList<>();
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject so = (JSONObject) jsonArray.get(i);
                        InvoiceDetailsModel invoiceDetailsModel = new InvoiceDetailsModel();
                        invoiceDetailsModel.setInvoiceNo("" + so.optString("invoice_number"));
                        invoiceDetailsModel.setInvoiceAmount("" + so.optDouble("invoice_amount"));
                        invoiceDetailsModel.setReceivedAmount("" + so.optDouble("recived_amount"));
                        // Both amounts go through optInt, which truncates. For example, 1500.7
                        // invoiced and 499.2 received give 1500 minus 499, which is 1001.
                        int count_val = so.optInt("invoice_amount") - so.optInt("recived_amount");
                        invoiceDetailsModel.setPayableAmount(count_val);
                        invoiceDetailsModel.setFlag(1);
                        invoiceDetailsModel.setInvoiceDate(so.optString("invoice_date"));
                        if (count_val > 0) {
                            invoiceDetailsModel.setPayableAmountPassed(invoiceDetailsModel.getPayableAmount());
                            if (exist(invoiceDetailsModel.getInvoiceNo())) {
                                arrayListInvoiceDetailsModel.add(invoiceDetailsModel);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // onPostExecute works from the list alone and does not use the returned value.
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            dismissProgress();
            try {
                if (arrayListInvoiceDetailsModel.size() > 0) {
                    Collections.reverse(arrayListInvoiceDetailsModel);
                    Collections.sort(arrayListInvoiceDetailsModel);
                }
                Intent i = new Intent(NewUINewPaymentForServiceDistributionActivity.this, NewUINewPaymentSelectionServiceDistributionActivity.class);
                i.putExtra("from", "fifo");
                i.putExtra("amount", doubleParse(et_amount.getText().toString().trim()));
                i.putExtra("arrayList", arrayListInvoiceDetailsModel);
                intentForward(i);
            } catch (Exception e) {
                snack(getResources().getString(R.string.no_invoice));
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts on selection in the FIFO setups. Case 1 reopens this activity with from set to regular
     * so the period choices appear, and case 2 starts a FIFO load. Only case 1 builds an intent
     * here, because in case 2 the loader opens the next screen itself.
     */
    private void fifoIntentForward() {
        Intent i = null;
        switch (selection) {
            case 1:
                i = new Intent(NewUINewPaymentForServiceDistributionActivity.this, NewUINewPaymentForServiceDistributionActivity.class);
                i.putExtra("from", "regular");
                break;
            case 2:
                // An amount of 0 or less, as doubleParse reads it, shows a snackbar and starts
                // nothing.
                if (doubleParse(et_amount.getText().toString().trim()) > 0) {
                    // Receipt types 7 and 8 go through Authenticate with flag 1005 and the JSON
                    // FIFO loader. Any other value, including none stored, uses the SOAP loader.
                    if (customerPreference.getString("receipt_type", "").equals("7") || customerPreference.getString("receipt_type", "").equals("8")){
                        execute(1005);
                    }else{
                        new GetFIFOInvoices().execute();
                    }

                } else {
                    snack("Kindly enter a valid amount");
                }
                break;
        }

        intentForward(i);
    }


    /**
     * Fetches the customer's receipt list from sale-receipt/customer_receipt_list and, on success,
     * stores its data array for exist(). onCreate starts it once.
     */
    private class GetExistingFifoInvoices extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("loading");
            // The dialog is cancelable, so backing out of it fires the listener set in onCreate,
            // which cancels this task.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            JSONObject result = null;
            try {

                HashMap<String, String> propertyInfo = new HashMap<>();
                propertyInfo.put("customer_code", customerPreference.getString("customer_code", ""));


                // ServiceDataMultipart runs the post on this background thread. Any failure leaves
                // result null and the array unchanged.
                result = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "sale-receipt/customer_receipt_list",
                        propertyInfo, NewUINewPaymentForServiceDistributionActivity.this).ServiceDataMultipart(true, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Only a success value of true replaces the array. If data is absent, optJSONArray
            // gives null, and exist() then treats every id as not found.
            if (result != null && result.optString("success").equals("true")) {
               existing_invoice_array = result.optJSONArray("data");
            }
        }
    }

}
