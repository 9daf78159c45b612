/*
 * Lets the user choose which unpaid invoices to pay. In FIFO mode the user enters an amount, and
 * in regular mode the user picks a period: current month, previous month, overdues or a date
 * range. onCreate starts GetExistingFifoInvoices, which loads invoice numbers that already have
 * receipts into existing_invoice_array, and then sets up the radio options from login permissions
 * and the "from" extra. Continue, or the keyboard Done action, leads to one of four fetch tasks.
 * Each task turns SOAP response children into InvoiceDetailsModel items with a rounded payable
 * amount, drops those that exist() reports as already receipted, and passes the list to the next
 * screen. The chosen option lives in selection and paymentType, the range comes back from
 * CalendarActivity, and the regular-mode tasks add into mTotalInvoiceAmount, which is saved as
 * total_amount.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.InvoiceDetailsModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * customerPreference, employeePreference, util_ and helpers such as toast, snack, progressShow,
 * showKeyBoard, hideKeyboard and intentForward are not declared here, so they come from the
 * superclass chain; only the way they are used is shown in this class.
 */
public class NewPaymentForServiceDistributionActivity extends BaseActivity implements View.OnClickListener {
    ImageView rl_back;
    /**
     * Row that opens CalendarActivity for picking a range; it is made visible only by radio_4
     * (date range) and hidden by the other regular period options.
     */
    ConstraintLayout cl;
    /**
     * Panel around the amount field; it is shown only when FIFO is the checked option and hidden
     * when radio_1 is tapped.
     */
    private ConstraintLayout cl1;
    /**
     * Holds the date that convertDate produced for the most recent overdue item; each item
     * overwrites it, so after the loop it keeps only the last one.
     */
    String forward_date = "";
    RadioButton radio_1, radio_2, radio_3, radio_4;
    TextView tv_select_invoice;
    public ArrayList<InvoiceDetailsModel> arrayListInvoiceDetailsModel;
    /**
     * These are cleared to empty strings each time Continue starts a regular-mode fetch.
     */
    String mOtfNum = "", mJobCardNo = "", mAmount = "", mOptionalMobileNo = "", mPaymentMode = "";
    ProgressDialog progressDialog;
    Button btn_back, btn_continue;
    /**
     * Invoice numbers that already have receipts, as returned by GetExistingFifoInvoices. init
     * sets it to an empty array first, so until that task succeeds exist() excludes nothing.
     */
    JSONArray existing_invoice_array;
    /**
     * Filled in onCreate from Calendar; month is 0-based (0 is January), and year is passed on to
     * NewPaymentForActivity.
     */
    int year = 0, month = 0;
    /**
     * Index of the chosen radio option, 1 to 4. In FIFO mode 1 stands for Regular and 2 for FIFO.
     * fifoIntentForward switches on it and the regular tasks pass it to NewPaymentForActivity.
     */
    int selection = 1;
    /**
     * Range chosen in CalendarActivity, reformatted to dd/MM/yyyy in onActivityResult; while
     * fromDate is empty, Continue refuses the date-range fetch.
     */
    String fromDate = "", toDate = "";
    /**
     * Midnight bounds of the picked range, used by convertDate1 as an inclusive filter; they stay
     * null until a range is picked.
     */
    Date date_globel_from, date_globel_to;
    /**
     * Assigned only in the regular branch of onCreate. The Continue handler uses it only when the
     * FIFO permission is missing or "from" is "regular", which is the same condition that picks
     * that branch, so it is set whenever it is used.
     */
    SharedPreferences.Editor editor;
    /**
     * Role string read from employeePreference; "Customer" and "Distribution" are matched with
     * contains, "Service" only exactly.
     */
    String mRole = "";
    private DBHelper dbHelper;
    TextView tv_date;
    /**
     * Localized month names computed in onCreate and passed to NewPaymentForActivity along with
     * the list.
     */
    String month_current = "";
    String month_previous = "";
    private EditText et_amount;
    /**
     * Period label compared with string resources in the Continue handler to pick the fetch task;
     * it stays empty if neither role branch in onCreate ran.
     */
    String paymentType = "";
    private TextView tv_confirmation;
    private TextView tv_choose;
    /**
     * Running sum of the full rounded invoice amounts (not the payable amounts) of kept invoices.
     * Continue resets it to 0 and the regular tasks write it to preferences as total_amount. Each
     * task declares a local with the same name, so they add to this field through the outer-class
     * reference.
     */
    int mTotalInvoiceAmount;

    /**
     * Builds the screen in one of three modes. Both the FIFO and regular permissions give FIFO
     * with a Regular alternative; only the FIFO permission gives FIFO alone; otherwise the screen
     * is in regular period mode. A launch with "from" equal to "regular" always lands in regular
     * mode, which is how choosing Regular in FIFO mode reopens this screen for periods.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_payment_for_service_distribution);
        dbHelper = new DBHelper(this);
        // init must run before the existing-receipts task starts, because it creates the empty
        // existing_invoice_array that exist() reads until the task replaces it.
        init();
        // The task runs alongside the rest of setup. Its non-cancelable progress dialog covers the
        // screen while the receipt list loads, so normally no fetch starts before exclusions are
        // known.
        new GetExistingFifoInvoices().execute();
        try {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, so it indexes getMonths() directly; for example, month 2
            // gives the third month name.
            month = calendar.get(Calendar.MONTH);
            month_current = new DateFormatSymbols().getMonths()[month];
            // In January, month is 0, and the previous name wraps around to index 11, the last
            // month of the year.
            if (month > 0) {
                month_previous = new DateFormatSymbols().getMonths()[month - 1];
            } else
                month_previous = new DateFormatSymbols().getMonths()[11];
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_confirmation = findViewById(R.id.tv_confirmation);
        // Both permissions, and not relaunched as regular: radio_1 becomes Regular and radio_2
        // FIFO, preselected with selection 2 so Done or Continue goes straight to the FIFO fetch.
        if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_receipt_fifo)) && dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_receipt_regular)) && !getIntent().getStringExtra("from").equalsIgnoreCase("regular")) {
            radio_1.setText(getResources().getString(R.string.regular));
            radio_2.setText(getResources().getString(R.string.fifo));
            radio_2.setChecked(true);
            radio_3.setVisibility(View.GONE);
            radio_4.setVisibility(View.GONE);
            selection = 2;
            cl.setVisibility(View.GONE);
            cl1.setVisibility(View.VISIBLE);
            tv_confirmation.setText(getResources().getString(R.string.pay_));
            tv_choose.setText(getResources().getString(R.string.choose_invoice_list_type));
            // The amount field gets focus and the keyboard at once because FIFO needs only an
            // amount before continuing.
            showKeyBoard(et_amount);
            et_amount.requestFocus();
            et_amount.setHint(getResources().getString(R.string.enter_amount));
        } else if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_receipt_fifo)) && !getIntent().getStringExtra("from").equalsIgnoreCase("regular")) {
            radio_2.setText(getResources().getString(R.string.fifo));
            radio_2.setVisibility(View.VISIBLE);
            radio_2.setChecked(true);
            radio_1.setVisibility(View.GONE);
            radio_3.setVisibility(View.GONE);
            radio_4.setVisibility(View.GONE);
            selection = 2;
            cl.setVisibility(View.GONE);
            cl1.setVisibility(View.VISIBLE);
            tv_confirmation.setText(getResources().getString(R.string.pay_));
            tv_choose.setText(getResources().getString(R.string.choose_invoice_list_type));
            showKeyBoard(et_amount);
            et_amount.requestFocus();
            et_amount.setHint(getResources().getString(R.string.enter_amount));
        } else {
            tv_confirmation.setText(getResources().getString(R.string.regular));
            editor = customerPreference.edit();
            mRole = employeePreference.getString("role", "");
            // Both role branches set the same labels and default to the current month with
            // selection 1. A role matching neither leaves paymentType empty, and Continue then
            // starts no fetch.
            if (mRole.contains("Customer")) {
                paymentType = getResources().getString(R.string.current_month);
                selection = 1;
                radio_1.setText(getResources().getString(R.string.current_month));
                radio_2.setText(getResources().getString(R.string.previous_month));
                radio_4.setText(getResources().getString(R.string.date_range));
                radio_3.setText(getResources().getString(R.string.over_dues));
                cl.setVisibility(View.GONE);
            } else if (mRole.equals("Service") || mRole.contains("Distribution")) {
                paymentType = getResources().getString(R.string.current_month);
                selection = 1;
                radio_1.setText(getResources().getString(R.string.current_month));
                radio_2.setText(getResources().getString(R.string.previous_month));
                radio_4.setText(getResources().getString(R.string.date_range));
                radio_3.setText(getResources().getString(R.string.over_dues));
                cl.setVisibility(View.GONE);
            }
        }
        // The rupee icon appears only while the field holds text, and the hint comes back when it
        // is cleared.
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    et_amount.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_rupee_red), null, null, null);
                    et_amount.setHint("");
                } else {
                    et_amount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    et_amount.setHint(getResources().getString(R.string.enter_amount));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Done on the keyboard acts like Continue in FIFO mode; the listener returns true for
        // every action, so the editor never handles actions itself.
        et_amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard(NewPaymentForServiceDistributionActivity.this);
                    fifoIntentForward();
                }
                return true;
            }
        });
    }

    private void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        radio_1 = findViewById(R.id.radio_1);
        radio_1.setOnClickListener(this);
        radio_2 = findViewById(R.id.radio_2);
        radio_2.setOnClickListener(this);
        radio_3 = findViewById(R.id.radio_3);
        radio_3.setOnClickListener(this);
        radio_4 = findViewById(R.id.radio_4);
        radio_4.setOnClickListener(this);
        tv_select_invoice = findViewById(R.id.tv_select_invoice);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_continue = findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(this);
        cl = findViewById(R.id.cl);
        cl.setOnClickListener(this);
        cl1 = findViewById(R.id.cl1);
        cl1.setOnClickListener(this);
        et_amount = findViewById(R.id.et_amount);
        tv_confirmation = findViewById(R.id.tv_confirmation);
        tv_choose = findViewById(R.id.tv_choose);
        existing_invoice_array = new JSONArray();
    }

    // Returns false if the invoice is already in the list of existing receipts.
    private boolean exist(String invoiceNo) {
        // Each array element is compared by its string form. An empty array returns true for every
        // invoice. A null array (the response had no "data" array) throws inside the try, and the
        // catch lets it return true as well.
        try {
            for (int i = 0; i < existing_invoice_array.length(); i++) {
                if (invoiceNo.equals(existing_invoice_array.get(i).toString())) {
                    Log.e("test", "-=-=-" + invoiceNo);
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Closes this screen with the slide-right animation that mirrors the slide-left used when
     * opening the next screens.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Radio taps only record the choice and adjust visibility; no network call starts until
     * Continue, Done or the calendar row is used.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.radio_1:
                // When radio_1 reads Regular (FIFO mode), paymentType is left alone; in every case
                // the amount panel is hidden, its text cleared and selection set to 1, so Continue
                // reopens the screen as regular.
                if (!radio_1.getText().toString().equalsIgnoreCase(getResources().getString(R.string.regular))) {
                    paymentType = getResources().getString(R.string.current_month);
                    cl.setVisibility(View.GONE);
                }
                cl1.setVisibility(View.GONE);
                hideKeyboard(this);
                et_amount.setText("");
                et_amount.setHint("");
                selection = 1;
                break;
            case R.id.radio_2:
                // When labeled FIFO the first branch does nothing and the second shows the amount
                // panel; otherwise radio_2 means the previous month and only sets paymentType.
                if (radio_2.getText().toString().equalsIgnoreCase(getResources().getString(R.string.fifo))) {
                } else {
                    paymentType = getResources().getString(R.string.previous_month);
                    cl.setVisibility(View.GONE);
                }
                if (radio_2.getText().toString().equalsIgnoreCase(getResources().getString(R.string.fifo))) {
                    cl1.setVisibility(View.VISIBLE);
                    showKeyBoard(et_amount);
                    et_amount.requestFocus();
                    et_amount.setHint(getResources().getString(R.string.enter_amount));
                }
                selection = 2;
                break;
            // Overdues come from a separate service in GetOverDuesDetails, so no date row is
            // needed.
            case R.id.radio_3:
                paymentType = getResources().getString(R.string.over_dues);
                cl.setVisibility(View.GONE);
                selection = 3;
                break;
            // Only the date-range option shows the calendar row; fromDate stays empty until a
            // range actually comes back.
            case R.id.radio_4:
                paymentType = getResources().getString(R.string.date_range);
                cl.setVisibility(View.VISIBLE);
                selection = 4;
                break;
            case R.id.cl1:
                et_amount.requestFocus();
                et_amount.setHint(getResources().getString(R.string.enter_amount));
                showKeyBoard(et_amount);
                break;
            // Request code 0 is the one onActivityResult checks; the "from" extra tells
            // CalendarActivity which caller it serves.
            case R.id.cl:
                Intent intent = new Intent(this, CalendarActivity.class);
                intent.putExtra("from", "CompletedReceiptActivity");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;
            case R.id.btn_back:
                clearTopDashboard(this);
                break;
            // Same test as onCreate's FIFO branches, so this splits the FIFO path from the regular
            // path the same way the screen was set up.
            case R.id.btn_continue:
                if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_receipt_fifo))
                        && !getIntent().getStringExtra("from").equalsIgnoreCase("regular")) {
                    fifoIntentForward();
                }
                else {
                    // Clears the previous result state, including the shared list and total, so a
                    // second Continue does not add onto the last fetch's sums.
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
                    // Overdues and date range have their own tasks; current and previous month
                    // share GetInvoiceOrDuesDetails, which tells them apart by the stored
                    // payment_for value.
                    if (paymentType.equals(getResources().getString(R.string.over_dues)))
                        new GetOverDuesDetails().execute();
                    else if (paymentType.equals(getResources().getString(R.string.date_range))) {
                        // Without a picked range there are no bounds for convertDate1, so the
                        // fetch is refused with a toast.
                        if (!fromDate.equals(""))
                            new GetInvoiceOrDuesDetails1().execute();
                        else {
                            toast("Choose Date to Proceed");
                        }
                    } else {
                        if (mRole.contains("Customer")) {
                            new GetInvoiceOrDuesDetails().execute();
                        } else if (mRole.equals("Service") || mRole.contains("Distribution")) {
                            new GetInvoiceOrDuesDetails().execute();
                        }
                    }
                    // GetInvoiceOrDuesDetails reads this payment_for value from customerPreference
                    // to decide between the current month and the other months.
                    editor.putString("payment_for", paymentType);
                    editor.apply();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Selection 1 reopens this screen with "from" set to "regular". Selection 2 needs an amount
     * above 0 and starts the FIFO fetch, whose onPostExecute does the navigation. For every
     * selection except 1, the intent passed on stays null.
     */
    private void fifoIntentForward() {
        Intent intent = null;
        switch (selection) {
            case 1:
                intent = new Intent(this, NewPaymentForServiceDistributionActivity.class);
                intent.putExtra("from", "regular");
                break;
            case 2:
                if (doubleParse(et_amount.getText().toString().trim()) > 0) {
                    new GetFIFOInvoices().execute();
                } else {
                    snack("Kindly enter a valid amount");
                }
                break;
        }
        intentForward(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Parses an invoice date shaped dd/MM/yyyy; parse reads from the start and ignores trailing
     * text such as a time. Round-tripping through dd-MM-yyyy gives a midnight Date, and the test
     * is inclusive, so an invoice dated on the last picked day passes. Unparsable input or unset
     * bounds land in the catch and give false.
     */
    public boolean convertDate1(String dateStr) {
        Boolean flag = false;
        String dateref = "";
        try {
            SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Date date = originalFormat.parse(dateStr);
            dateref = targetFormat.format(date);
            Date date1 = targetFormat.parse(dateref);
            if (!date1.before(date_globel_from) && !date1.after(date_globel_to))
            {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Takes the range from CalendarActivity. The label shows the display dates joined by " to ".
     * fromDate and toDate first take the server-format extras, and then the display dates
     * reformatted as dd/MM/yyyy overwrite them. If parsing fails they keep the server values and
     * the bounds may stay unset.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String fromDateApp = data.getStringExtra("fromDate");
                String toDateApp = data.getStringExtra("toDate");
                fromDate = data.getStringExtra("fromDateServer");
                toDate = data.getStringExtra("toDateServer");
                String dateRange = fromDateApp + " to " + toDateApp;
                tv_select_invoice.setText(dateRange);
                try {
                    SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
                    SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    // The display strings are parsed with dd/MM/yyyy, so the bounds fall at
                    // midnight of the first and last chosen days, matching the midnight dates
                    // convertDate1 compares.
                    Date date = originalFormat.parse(fromDateApp);
                    fromDate = targetFormat.format(date);
                    date_globel_from = originalFormat.parse(fromDateApp);
                    date = originalFormat.parse(toDateApp);
                    toDate = targetFormat.format(date);
                    date_globel_to = originalFormat.parse(toDateApp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns a timestamp like yyyy-MM-ddTHH:mm:ss into dd/MM/yyyy, dropping the time; on a parse
     * failure it returns an empty string.
     */
    public String convertDate(String dateStr) {
        String dateref = "";
        try {
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date date = originalFormat.parse(dateStr);
            dateref = targetFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateref;
    }

    /**
     * FIFO fetch: lists every invoice with money still due and not yet receipted, then hands it
     * and the entered amount to NewUINewPaymentSelectionServiceDistributionActivity.
     */
    private class GetFIFOInvoices extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, "Loading...", NewPaymentForServiceDistributionActivity.this);
        }

        /**
         * A response child is an invoice whose properties are read by position: 0 is the number, 1
         * the date, 2 the invoice amount and 3 the received amount.
         */
        @Override
        protected SoapObject doInBackground(Void... params) {
            try {
                result = util_.getSOAPObjectInvoice(customerPreference).ServiceSoap();
                // The list is replaced before parsing, so a failure later in the loop leaves only
                // the invoices read so far. If the service call itself throws, the list keeps its
                // old value, which may be null.
                arrayListInvoiceDetailsModel = new ArrayList<>();
                if (result != null) {
                    SoapObject soapObject = (SoapObject) result.getProperty(0);
                    int propertyCount = soapObject.getPropertyCount();
                    for (int i = 0; i < propertyCount; i++) {
                        SoapObject soapObject1 = (SoapObject) soapObject.getProperty(i);
                        log("Object response 3", "" + soapObject1.toString());
                        int count = soapObject1.getPropertyCount();
                        log("Object response count 3", "" + count);
                        // An empty child ends parsing early and returns null; this task ignores
                        // the returned value, so navigation still happens with what was collected.
                        if (soapObject1.toString().equals("anyType{}"))
                            return null;
                        if (count > 0) {
                            InvoiceDetailsModel model = new InvoiceDetailsModel();
                            model.setInvoiceNo(soapObject1.getProperty(0).toString());
                            model.setInvoiceAmount(soapObject1.getProperty(2).toString());
                            model.setReceivedAmount(soapObject1.getProperty(3).toString());
                            int mTotalInvoiceAmount = 0, mTotalReceivedAmount = 0, mPayableAmount = 0;
                            try {
                                double amount = Double.parseDouble(soapObject1.getProperty(2).toString());
                                double amount2 = Double.parseDouble(soapObject1.getProperty(3).toString());
                                // The "######" pattern rounds to a whole number using the
                                // DecimalFormat default half-even mode. For example, invoice
                                // 1250.50 becomes 1250 and received 1000 stays 1000, so payable is
                                // 250. A value that fails to parse leaves payable at 0, and the
                                // invoice is then skipped.
                                mTotalInvoiceAmount = Integer.valueOf(new DecimalFormat("######").format(amount));
                                mTotalReceivedAmount = Integer.valueOf(new DecimalFormat("######").format(amount2));
                                mPayableAmount = mTotalInvoiceAmount - mTotalReceivedAmount;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            model.setPayableAmount(mPayableAmount);
                            model.setFlag(1);
                            // The first ten characters keep the dd/MM/yyyy part of the server date
                            // and drop any time; a shorter string throws, and the outer catch ends
                            // the loop.
                            model.setInvoiceDate(soapObject1.getProperty(1).toString().substring(0, 10));
                            if (mPayableAmount > 0) {
                                // In FIFO the whole payable amount starts as the amount passed on;
                                // the next screen receives it through the list.
                                model.setPayableAmountPassed(model.getPayableAmount());
                                if (exist(model.getInvoiceNo())) {
                                    arrayListInvoiceDetailsModel.add(model);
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

        /**
         * Navigation happens even when the list is empty. A null list from a failed call throws
         * inside the try, and the user gets the no_invoice snack instead.
         */
        @Override
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            dismissProgress();
            try {
                if (arrayListInvoiceDetailsModel.size() > 0) {
                    // Reversing before the sort matters because Collections.sort is stable: items
                    // that compare equal under InvoiceDetailsModel's ordering end up in reverse
                    // server order.
                    Collections.reverse(arrayListInvoiceDetailsModel);
                    Collections.sort(arrayListInvoiceDetailsModel);
                }
                Intent intent = new Intent(NewPaymentForServiceDistributionActivity.this, NewUINewPaymentSelectionServiceDistributionActivity.class);
                intent.putExtra("from", "fifo");
                intent.putExtra("amount", doubleParse(et_amount.getText().toString().trim()));
                intent.putExtra("arrayList", arrayListInvoiceDetailsModel);
                intentForward(intent);
            } catch (Exception e) {
                snack(getResources().getString(R.string.no_invoice));
                e.printStackTrace();
            }
        }
    }
    /**
     * Current and previous month fetch: keeps invoices with money due, filtered by whether their
     * month equals today's, and opens NewPaymentForActivity with the list and period labels.
     */
    private class GetInvoiceOrDuesDetails extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewPaymentForServiceDistributionActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            try {
                result = util_.getSOAPObjectInvoice(customerPreference).ServiceSoap();
                if (result != null) {
                    SoapObject soapObject = (SoapObject) result.getProperty(0);
                    log("Object response 2", "" + soapObject.toString());
                    int propertyCount = soapObject.getPropertyCount();
                    log("Object response count 2", "" + propertyCount);
                    arrayListInvoiceDetailsModel = new ArrayList<>();
                    for (int i = 0; i < propertyCount; i++) {
                        SoapObject soapObject1 = (SoapObject) soapObject.getProperty(i);
                        log("Object response 3", "" + soapObject1.toString());
                        int count = soapObject1.getPropertyCount();
                        log("Object response count 3", "" + count);
                        if (soapObject1.toString().equals("anyType{}"))
                            return null;
                        if (count > 0) {
                            // curDate is today's month as MM/yyyy, compared below with characters
                            // 3 to 9 of the server date, which are the MM/yyyy part of a
                            // dd/MM/yyyy string.
                            Date date = Calendar.getInstance().getTime();
                            SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy", Locale.ENGLISH);
                            String curDate = sdf.format(date);
                            InvoiceDetailsModel model = new InvoiceDetailsModel();
                            model.setInvoiceNo(soapObject1.getProperty(0).toString());
                            model.setInvoiceAmount(soapObject1.getProperty(2).toString());
                            model.setReceivedAmount(soapObject1.getProperty(3).toString());
                            int mTotalInvoiceAmount = 0, mTotalReceivedAmount = 0, mPayableAmount = 0;
                            try {
                                double amount = Double.parseDouble(soapObject1.getProperty(2).toString());
                                double amount2 = Double.parseDouble(soapObject1.getProperty(3).toString());
                                mTotalInvoiceAmount = Integer.valueOf(new DecimalFormat("######").format(amount));

                                mTotalReceivedAmount = Integer.valueOf(new DecimalFormat("######").format(amount2));
                                mPayableAmount = mTotalInvoiceAmount - mTotalReceivedAmount;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            model.setPayableAmount(mPayableAmount);
                            model.setFlag(0);
                            if (mPayableAmount > 0) {
                                // For the current-month choice only invoices from today's month
                                // are kept. For any other stored payment_for, every invoice
                                // outside today's month is kept, not only last month's.
                                if (customerPreference.getString("payment_for", "").equals(
                                        getResources().getString(R.string.current_month))) {
                                    if (curDate.equals(soapObject1.getProperty(1).toString().substring(3, 10))) {
                                        model.setInvoiceDate(soapObject1.getProperty(1).toString().substring(0, 10));
                                        if (exist(model.getInvoiceNo())) {
                                            arrayListInvoiceDetailsModel.add(model);
                                            // Adds the full rounded invoice amount, not the
                                            // payable part; for example invoice 1000 with 400
                                            // received keeps payable 600 but raises the total by
                                            // 1000.
                                            NewPaymentForServiceDistributionActivity.this.mTotalInvoiceAmount += mTotalInvoiceAmount;
                                        }
                                    }
                                } else {
                                    if (!curDate.equals(soapObject1.getProperty(1).toString().substring(3, 10))) {
                                        model.setInvoiceDate(soapObject1.getProperty(1).toString().substring(0, 10));
                                        if (exist(model.getInvoiceNo())) {
                                            arrayListInvoiceDetailsModel.add(model);
                                            NewPaymentForServiceDistributionActivity.this.mTotalInvoiceAmount += mTotalInvoiceAmount;
                                        }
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

        /**
         * A null result, whether from a failed call or from an empty child ending the loop, shows
         * no_invoice even if some invoices were collected. Otherwise the total is saved and the
         * list opened.
         */
        @Override
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (s != null && arrayListInvoiceDetailsModel.size() > 0) {
                SharedPreferences.Editor editor=customerPreference.edit();
                editor.putString("total_amount",String.valueOf(mTotalInvoiceAmount));
                editor.apply();
                Intent i = new Intent(NewPaymentForServiceDistributionActivity.this, NewPaymentForActivity.class);
                i.putParcelableArrayListExtra("arrayList",arrayListInvoiceDetailsModel);
                i.putExtra("month_current",month_current);
                i.putExtra("month_previous",month_previous);
                i.putExtra("month_value",tv_select_invoice.getText().toString().trim());
                i.putExtra("year",year);
                i.putExtra("selection",selection);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString((R.string.no_invoice)), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Overdue fetch: posts the customer code to a separate SOAP method and maps each returned row
     * to an invoice with nothing received.
     */
    private class GetOverDuesDetails extends AsyncTask<Void, Void, SoapObject> {
        JsonServiceHandlerPost jsonServiceHandlerObject = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewPaymentForServiceDistributionActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            // The service expects "Customercode" with this casing; the customer code is read from
            // customerPreference, with an empty string when none is stored.
            HashMap<String, String> map = new HashMap<>();
            map.put("Customercode", customerPreference.getString("customer_code", ""));
            jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, map,
                    NewPaymentForServiceDistributionActivity.this, "http://tempuri.org/", util_.METHOD_NAME_CUSTOMER_OVER_DUES_DETAILS, util_.SOAP_ACTION_CUSTOMER_OVER_DUES_DETAILS);
            try {
                SoapObject jsonResponse = jsonServiceHandlerObject.ServiceSoap();
                if (jsonResponse != null) {
                    SoapObject soapObject = (SoapObject) jsonResponse.getProperty(0);
                    int propertyCount = soapObject.getPropertyCount();
                    arrayListInvoiceDetailsModel = new ArrayList<>();
                    for (int i = 0; i < propertyCount; i++) {
                        SoapObject soapObject1 = (SoapObject) soapObject.getProperty(i);
                        int count = soapObject1.getPropertyCount();
                        if (soapObject1.toString().equals("anyType{}"))
                            return null;
                        if (count > 0) {
                            Date date = Calendar.getInstance().getTime();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
                            String curDate = sdf.format(date);
                            InvoiceDetailsModel model = new InvoiceDetailsModel();
                            // Overdue rows use other positions: 2 is the invoice number, 3 an
                            // ISO-style date and 5 the amount due.
                            model.setInvoiceNo(soapObject1.getProperty(2).toString());
                            model.setInvoiceAmount(soapObject1.getProperty(5).toString());
                            // Received is fixed at 0, so payable equals the rounded amount due;
                            // for example 799.5 rounds half-even to 800.
                            model.setReceivedAmount("0");
                            int mTotalInvoiceAmount = 0, mTotalReceivedAmount = 0, mPayableAmount = 0;
                            try {
                                double amount = Double.parseDouble(soapObject1.getProperty(5).toString());
                                double amount2 = Double.parseDouble("0");
                                mTotalInvoiceAmount = Integer.valueOf(new DecimalFormat("######").format(amount));
                                mTotalReceivedAmount = Integer.valueOf(new DecimalFormat("######").format(amount2));
                                mPayableAmount = mTotalInvoiceAmount - mTotalReceivedAmount;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            model.setPayableAmount(mPayableAmount);
                            model.setFlag(0);
                            // The date comes as yyyy-MM-ddTHH:mm:ss and is turned into dd/MM/yyyy
                            // by convertDate; unparsable input yields an empty date.
                            forward_date = convertDate(soapObject1.getProperty(3).toString());
                            model.setInvoiceDate(forward_date);
                            if (mPayableAmount > 0) {
                                if (exist(model.getInvoiceNo())) {
                                    arrayListInvoiceDetailsModel.add(model);
                                    NewPaymentForServiceDistributionActivity.this.mTotalInvoiceAmount += mTotalInvoiceAmount;
                                }
                            }
                        }
                    }
                    log("-=-=-=-=-", "arrayListInvoiceDetailsModel size ->" + arrayListInvoiceDetailsModel.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The returned value comes from a fresh ServiceSoap call rather than the response
            // parsed above, and onPostExecute tests that second response for null. An empty
            // child's early return of null instead leads to the no_results_found toast.
            return jsonServiceHandlerObject.ServiceSoap();
        }

        @Override
        protected void onPostExecute(SoapObject jsonResponse) {
            super.onPostExecute(jsonResponse);
            progressDialog.dismiss();
            // Needs a non-null response and at least one kept row; the total saved is the sum of
            // the rounded overdue amounts.
            if (jsonResponse != null && arrayListInvoiceDetailsModel.size() > 0) {
                SharedPreferences.Editor editor=customerPreference.edit();
                editor.putString("total_amount",String.valueOf(mTotalInvoiceAmount));
                editor.apply();
                Intent i = new Intent(NewPaymentForServiceDistributionActivity.this, NewPaymentForActivity.class);
                i.putParcelableArrayListExtra("arrayList",arrayListInvoiceDetailsModel);
                i.putExtra("month_current",month_current);
                i.putExtra("month_previous",month_previous);
                i.putExtra("month_value",tv_select_invoice.getText().toString().trim());
                i.putExtra("year",year);
                i.putExtra("selection",selection);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                Toast.makeText(NewPaymentForServiceDistributionActivity.this, getResources().getString(R.string.no_results_found), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Date-range fetch: same positions and rounding as the monthly fetch, but keeps only invoices
     * whose date convertDate1 places inside the picked range.
     */
    private class GetInvoiceOrDuesDetails1 extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewPaymentForServiceDistributionActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            try {
                result = util_.getSOAPObjectInvoice(customerPreference).ServiceSoap();
                if (result != null) {
                    SoapObject soapObject = (SoapObject) result.getProperty(0);
                    int propertyCount = soapObject.getPropertyCount();
                    arrayListInvoiceDetailsModel = new ArrayList<>();
                    for (int i = 0; i < propertyCount; i++) {
                        SoapObject soapObject1 = (SoapObject) soapObject.getProperty(i);
                        log("Object response 3", "" + soapObject1.toString());
                        int count = soapObject1.getPropertyCount();
                        log("Object response count 3", "" + count);
                        if (soapObject1.toString().equals("anyType{}"))
                            return null;
                        if (count > 0) {
                            // The range test runs before any model is built, so out-of-range
                            // invoices add nothing to the list or to the total.
                            if (convertDate1(soapObject1.getProperty(1).toString())) {
                                Date date = Calendar.getInstance().getTime();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
                                String curDate = sdf.format(date);
                                InvoiceDetailsModel model = new InvoiceDetailsModel();
                                model.setInvoiceNo(soapObject1.getProperty(0).toString());
                                model.setInvoiceAmount(soapObject1.getProperty(2).toString());
                                model.setReceivedAmount(soapObject1.getProperty(3).toString());
                                int mTotalInvoiceAmount = 0, mTotalReceivedAmount = 0, mPayableAmount = 0;
                                try {
                                    double amount = Double.parseDouble(soapObject1.getProperty(2).toString());
                                    double amount2 = Double.parseDouble(soapObject1.getProperty(3).toString());
                                    mTotalInvoiceAmount = Integer.valueOf(new DecimalFormat("######").format(amount));
                                    mTotalReceivedAmount = Integer.valueOf(new DecimalFormat("######").format(amount2));
                                    mPayableAmount = mTotalInvoiceAmount - mTotalReceivedAmount;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                model.setPayableAmount(mPayableAmount);
                                model.setFlag(0);
                                model.setInvoiceDate(soapObject1.getProperty(1).toString().substring(0, 10));
                                if (mPayableAmount > 0) {
                                    if (exist(model.getInvoiceNo())) {
                                        arrayListInvoiceDetailsModel.add(model);
                                        // Only positive payable amounts not already receipted
                                        // count, and the total again adds the full invoice amount.
                                        NewPaymentForServiceDistributionActivity.this.mTotalInvoiceAmount += mTotalInvoiceAmount;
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
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Like the monthly fetch, a null result or empty list ends in the no_invoice toast;
            // otherwise the range label in tv_select_invoice goes on as month_value.
            if (s != null && arrayListInvoiceDetailsModel.size() > 0) {
                SharedPreferences.Editor editor=customerPreference.edit();
                editor.putString("total_amount",String.valueOf(mTotalInvoiceAmount));
                editor.apply();
                Intent i = new Intent(NewPaymentForServiceDistributionActivity.this, NewPaymentForActivity.class);
                i.putParcelableArrayListExtra("arrayList",arrayListInvoiceDetailsModel);
                i.putExtra("month_current",month_current);
                i.putExtra("month_previous",month_previous);
                i.putExtra("month_value",tv_select_invoice.getText().toString().trim());
                i.putExtra("year",year);
                i.putExtra("selection",selection);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString((R.string.no_invoice)), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads invoice numbers that already have receipts for this customer so that every fetch task
     * can leave them out through exist().
     */
    private class GetExistingFifoInvoices extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewPaymentForServiceDistributionActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("loading");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonResponse = null;
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("customer_code", customerPreference.getString("customer_code", ""));
                // Posts customer_code as multipart to the receipt-list endpoint; any exception
                // leaves the response null, and the existing empty array is kept.
                JsonServiceHandlerPost jsonServiceHandlerObject = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "sale-receipt/customer_receipt_list", map, NewPaymentForServiceDistributionActivity.this);
                jsonResponse = jsonServiceHandlerObject.ServiceDataMultipart(true, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(JSONObject jsonResponse) {
            super.onPostExecute(jsonResponse);
            progressDialog.dismiss();
            if (jsonResponse != null) {
                // The array is replaced only when "success" reads "true". A missing "data" array
                // makes optJSONArray return null, and exist() then treats every invoice as new.
                if (jsonResponse.optString("success").equals("true")) {
                    existing_invoice_array = jsonResponse.optJSONArray("data");
                }
            }
        }
    }
}
