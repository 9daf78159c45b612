/*
 * Collects a payment against the customer held in the customer preferences. onCreate reads those
 * preferences and the employee role, shows only the radio options that fit the payment purpose and
 * the role, and gives mPaymentMode a default. The Next button sends the chosen mode to one of
 * three places: an in-screen overlay (amount limit, amount confirmation, or cheque, DD and challan
 * details), another activity started for a result (cheque pickup, payment gateway, calendar, card
 * swipe, camera, crop), or the UPI screen. On the paths that create a receipt here, payment
 * details are written into the customer preferences and then SubmitCustomerDetails runs, which
 * builds a JSON receipt from those preferences and the gateway fields and posts it. Gateway
 * results are first split into those fields by Bpay_task. The response-code callbacks store
 * mResponseCode, which the submit task checks for a 401.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.theartofdev.edmodo.cropper.CropImage;
import com.pellezo.power.R;
import com.pellezo.power.model.InvoiceDetailsModel;
import com.pellezo.power.model.SuccessModel;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;
import com.pellezo.power.utils.JsonServiceHandlerImage;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements both response-code interfaces so the receipt and post handlers can hand back an HTTP
 * status, which lands in mResponseCode. As a View.OnClickListener it serves only the two views
 * that init registers it on: the cancel button and the terms text.
 */
public class NewUINewCustomerPaymentActivity extends BaseDrawerActivity implements View.OnClickListener, JsonServiceHandlerPost.ResponseCodeInterface, JsonServiceHandlerCreateReceipt.ResponseCodeInterface {

    /**
     * Bank-name entry; init fills its suggestions from the bank_labels string array, and
     * btn_confirm_dd reads the typed text as the bank.
     */
    AutoCompleteTextView actv_bank;
    ArrayAdapter<String> adapterAutocompleteBanks;
    Button btn_Cancel, btn_next, btn_ok, btn_confirm_dd, btn_confirm;
    RadioButton radio_button_first, radio_button_second, radio_button_third, radioButtonFourth, radioButtonFifth, radioButtonSixth, radioButtonSeven, radioButtonEight;
    TextView tvNo, tvNo1;
    ConstraintLayout ll_otf;
    TextView tv_title_pop_up, btn_cancel_pop_up, tv_rupee_confirm, tv1, tv2;
    TextView btn_upload;
    TextView til_upload;
    EditText tv_upload;
    TextView til_place;
    EditText et_place;
    EditText et_valid_upto, et_rupee, et_card_no;
    View layout_amount_limit_cash, layout_confirm_amount, layout_payment_mode;
    TextView tv_rupee, tv_back, tv_cancel_dd;
    TextView tv_rupees, tv_on_clicking, tv_view_word;
    SharedPreferences.Editor editorCustomerPreference;
    /**
     * mPaymentMode holds the resource text of the selected option and is compared against resource
     * strings throughout; validateamount holds the amount, as a decimal integer string, that the
     * Next and OK handlers check against the cash limit of 199000 and the card limit of 10000.
     */
    String mAmount, mOtfNo, mRole, mJobCardNo, mPaymentFor, validateamount, cname, cid, mTotalPayedAmount, mBank, mPlace, mValidationResult, mPaymentMode, mChequeDdNo, mChequeDdDate;
    Intent CamIntent, GalIntent, CropIntent;
    String userChoosenTask;
    ProgressDialog progressDialog;
    /**
     * payu_id through txnid start empty, so a receipt that never went through the gateway sends
     * empty strings for them. Bpay_task fills them from the gateway result text, the card-swipe
     * and 1100 results also set payu_id, and SubmitCustomerDetails copies them all into the
     * request.
     */
    String payu_id = "";
    String status = "";
    String payment_type = "";
    String bank_ref_no = "";
    String card_number = "", unmappedstatus = "", name_on_card = "";
    String device_type = "";
    String pg_type = "";
    String issuing_bank = "";
    String txnid = "";
    /**
     * Image location for the camera output or the gallery pick. onSaveInstanceState saves it and
     * onCreate restores it, so it survives the activity being recreated while the camera is in
     * front.
     */
    Uri uri;
    /**
     * Last HTTP status passed to either response-code callback; it starts at 0, and
     * SubmitCustomerDetails.onPostExecute logs the user out when it is 401.
     */
    int mResponseCode;
    File file;
    /**
     * Image file that uploadPhotoAsynctask sends as the challan copy; it is written either by the
     * 111 branch of onActivityResult or by processCropResult.
     */
    File fileSend;
    /**
     * Named request codes; the others are literals in this class: 0 camera, 1 card swipe, 2
     * gallery, 10 calendar, 111 system crop, 123 camera permission and 1100.
     */
    final int REQUEST_PERMISSION_SETTING = 8;
    final int REQUEST_CHEQUE = 1111;
    final int REQUEST_PAYUBIZ = 99;
    /**
     * Raw gateway result text, kept here by the REQUEST_PAYUBIZ branch so that Bpay_task can split
     * it on its background thread.
     */
    String result = "";
    Location location;
    int REQUEST_ACCESS_LOCATION = 11;
    LocationManager locationManager;
    /**
     * Captured when the class loads, before getSessionKey installs HostVerifier as the
     * process-wide default, so HostVerifier can still delegate to the platform's own check.
     */
    private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    /**
     * Invoice rows passed in by the caller; SubmitCustomerDetails sends only rows whose flag is 1,
     * and the UPI path forwards the whole list.
     */
    ArrayList<InvoiceDetailsModel> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera or gallery Uri so that a result arriving after recreation can still
        // be cropped.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
        }
        try {
            // Inflates the payment layout into the drawer's container as its last child. A failure
            // here is only logged, and execution goes on to init.
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(1, 1);
            ConstraintLayout constraintLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.new_ui_activity_payment_mode, drawer_add_layout, false);
            drawer_add_layout.addView(constraintLayout, drawer_add_layout.getChildCount());
            tv_title.setText("Payment Mode");
            tv_title1.setText("Select Your Option to Pay");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // init must run before radio_group and onTouch, because both attach listeners to the views
        // init looks up.
        init();
        radioButtonSeven.setText(getResources().getString(R.string.bpay));
        radioButtonEight.setText(getResources().getString(R.string.challan));
        radio_group();
        onTouch();
        // Cleared first, then each branch below sets the default for its role. When the role
        // matches no branch, the mode stays empty and Next answers with "Kindly Select the Payment
        // Mode" until an option is tapped.
        mPaymentMode = "";
        radioButtonSeven.setText(getResources().getString(R.string.bpay));
        radioButtonEight.setText(getResources().getString(R.string.challan));
        // A single editor shared by the listeners and created before any of them can fire; each
        // write path calls apply on it.
        editorCustomerPreference = customerPreference.edit();
        mOtfNo = customerPreference.getString("OTF_number", "");
        mAmount = customerPreference.getString("amount", "");
        mTotalPayedAmount = customerPreference.getString("total_paid_amount", "");
        mJobCardNo = customerPreference.getString("job_card_number", "");
        mPaymentFor = customerPreference.getString("payment_for", "");
        cname = customerPreference.getString("customer_name", "");
        cid = customerPreference.getString("customer_code", "");
        mRole = employeePreference.getString("role", "");
        // A redeem purpose takes priority over every role. Only the first button stays, relabelled
        // as redemption, and its listener is removed so tapping it cannot change the mode away
        // from payment gateway. The amount shown comes from the int extra "amount", or 0 when that
        // extra is absent.
        if (mPaymentFor.equals(getResources().getString(R.string.redeem))) {
            radio_button_first.setOnClickListener(null);
            radio_button_first.setText(getResources().getString(R.string.redemption));
            mPaymentMode = getResources().getString(R.string.payment_gateway);
            radio_button_second.setVisibility(View.GONE);
            radio_button_third.setVisibility(View.GONE);
            radioButtonFourth.setVisibility(View.GONE);
            radioButtonFifth.setVisibility(View.GONE);
            radioButtonSixth.setVisibility(View.GONE);
            radioButtonSeven.setVisibility(View.GONE);
            radioButtonEight.setVisibility(View.GONE);
            tv_view_word.setVisibility(View.GONE);
            ll_otf.setVisibility(View.GONE);
            tv_rupees.setText("" + getIntent().getIntExtra("amount", 0));

        } else if (mRole.equalsIgnoreCase("Sales")) {
            tvNo.setText(getResources().getString(R.string.otf_num));
            tvNo1.setText(mOtfNo);
            tv_on_clicking.setVisibility(View.GONE);
            tv_view_word.setText("");
            mPaymentMode = getResources().getString(R.string.cash);
            radio_button_first.setText(getResources().getString(R.string.cash));
            radio_button_second.setVisibility(View.GONE);
            radio_button_third.setText(getResources().getString(R.string.dd));
            String TIDNumber = employeePreference.getString("TID_number", "");
            if (!TIDNumber.equals("")) {
                radioButtonFourth.setText(getResources().getString(R.string.credit_debit_card));
                radioButtonFourth.setVisibility(View.GONE);
            } else {
                radioButtonFourth.setVisibility(View.GONE);
            }
            radioButtonFifth.setVisibility(View.GONE);
            radioButtonSixth.setVisibility(View.GONE);
            tv_rupees.setText(mAmount);
            validateamount = mAmount;
        } else if (mRole.equalsIgnoreCase("Service")) {
            // Service validates total_paid_amount. The job card row is shown unless the purpose is
            // invoice, in which case the whole number row is hidden.
            validateamount = mTotalPayedAmount;
            if (!mPaymentFor.equals(getResources().getString(R.string.invoice))) {
                tvNo.setText(getResources().getString(R.string.job_card_num));
                tvNo1.setText(mJobCardNo);
                tv_rupees.setText(mTotalPayedAmount);
            } else {
                ll_otf.setVisibility(View.GONE);
                tv_rupees.setText(mTotalPayedAmount);
            }
            tv_on_clicking.setVisibility(View.GONE);
            tv_view_word.setText("");
            mPaymentMode = getResources().getString(R.string.cash);
            radio_button_first.setText(getResources().getString(R.string.cash));
            radio_button_second.setText(getResources().getString(R.string.cheque));
            radio_button_third.setText(getResources().getString(R.string.dd));
            String TIDNumber = employeePreference.getString("TID_number", "");
            if (!TIDNumber.equals("")) {
                radioButtonFourth.setText(getResources().getString(R.string.credit_debit_card));
                radioButtonFourth.setVisibility(View.GONE);
            } else {
                radioButtonFourth.setVisibility(View.GONE);
            }
            radioButtonFifth.setVisibility(View.GONE);
            radioButtonSixth.setVisibility(View.GONE);
        } else if (mRole.equalsIgnoreCase("ServiceRSA")) {
            // ServiceRSA shows the ticket number and, unlike Sales and Service, keeps the sixth
            // option visible as payment gateway.
            validateamount = mTotalPayedAmount;
            tv_on_clicking.setVisibility(View.GONE);
            tv_view_word.setText("");
            mPaymentMode = getResources().getString(R.string.cash);
            tvNo.setText("Ticket Number");
            tvNo1.setText(customerPreference.getString("ticket_number", ""));
            tv_rupees.setText(mTotalPayedAmount);
            radio_button_first.setText(getResources().getString(R.string.cash));
            radio_button_second.setText(getResources().getString(R.string.cheque));
            radio_button_third.setText(getResources().getString(R.string.dd));
            String TIDNumber = employeePreference.getString("TID_number", "");
            if (!TIDNumber.equals("")) {
                radioButtonFourth.setText(getResources().getString(R.string.credit_debit_card));
                radioButtonFourth.setVisibility(View.GONE);
            } else {
                radioButtonFourth.setVisibility(View.GONE);
            }
            radioButtonFifth.setVisibility(View.GONE);
            radioButtonSixth.setText(getResources().getString(R.string.payment_gateway));
        } else if (mRole.contains("Distribution")) {
            validateamount = mTotalPayedAmount;
            ll_otf.setVisibility(View.GONE);
            tv_rupees.setText(mTotalPayedAmount);
            tv_on_clicking.setVisibility(View.GONE);
            tv_view_word.setText("");
            mPaymentMode = getResources().getString(R.string.cash);
            radio_button_first.setText(getResources().getString(R.string.cash));
            radio_button_second.setText(getResources().getString(R.string.cheque));
            radio_button_third.setText(getResources().getString(R.string.dd));
            String TIDNumber = employeePreference.getString("TID_number", "");
            if (!TIDNumber.equals("")) {
                radioButtonFourth.setText(getResources().getString(R.string.credit_debit_card));
                radioButtonFourth.setVisibility(View.GONE);
            } else {
                radioButtonFourth.setVisibility(View.GONE);
            }
            radioButtonFifth.setVisibility(View.GONE);
            radioButtonSixth.setText(getResources().getString(R.string.payment_gateway));
        } else if (mRole.contains("Customer")) {
            // The customer sees gateway and UPI; the first button is hidden, but the mode still
            // defaults to cheque pickup, so pressing Next without tapping anything starts the
            // pickup flow. validateamount is not set, and the customer branch of Next never parses
            // it.
            ll_otf.setVisibility(View.GONE);
            tv_rupees.setText(mTotalPayedAmount);
            mPaymentMode = getResources().getString(R.string.cheque_pickup);
            radio_button_first.setText(getResources().getString(R.string.cheque_pickup));
            radio_button_second.setText(getResources().getString(R.string.payment_gateway));
            radio_button_third.setText(getResources().getString(R.string.upi));
            radioButtonFourth.setVisibility(View.GONE);
            radioButtonFifth.setVisibility(View.GONE);
            radioButtonSixth.setVisibility(View.GONE);
            radioButtonSeven.setVisibility(View.GONE);
            radioButtonEight.setVisibility(View.GONE);
            tv_on_clicking.setVisibility(View.GONE);
            radio_button_first.setVisibility(View.GONE);
        }
        // Hides the card option for every role after the branches above, whatever labels they set.
        radioButtonFourth.setVisibility(View.GONE);
        // Falls back to an empty list so that SubmitCustomerDetails and the UPI intent never get
        // null.
        if (getIntent().getParcelableArrayListExtra("arrayList") != null) {
            arrayList = getIntent().getParcelableArrayListExtra("arrayList");
        } else {
            arrayList = new ArrayList<>();
        }
    }

    /**
     * Wires the date field, the overlay buttons, the popup OK button, Next, the detail confirm and
     * cancel buttons, and the upload triggers. The overlays share one screen and are told apart
     * only by visibility and by the popup title text.
     */
    private void onTouch() {
        // Keeps the key listener in the tag and removes it, so the field cannot be typed into; the
        // date arrives only from CalendarActivity through request code 10 in onActivityResult.
        et_valid_upto.setTag(et_valid_upto.getKeyListener());
        et_valid_upto.setKeyListener(null);
        et_valid_upto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard from whatever view has focus before the calendar opens
                // over it.
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                Intent intent = new Intent(NewUINewCustomerPaymentActivity.this, CalendarActivity.class);
                intent.putExtra("from", "ChequeDate");
                startActivityForResult(intent, 10);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        // Closes the confirmation overlay without submitting anything; the amount already written
        // to the preferences stays there.
        btn_cancel_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_confirm_amount.setVisibility(View.GONE);
            }
        });

        // The overlay layouts swallow clicks so they don't reach the views below
        layout_payment_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        layout_confirm_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        layout_amount_limit_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // One popup serves three stages, chosen by its title text: the over-cash-limit notice, the
        // over-card-limit notice, and amount entry. Each of the first two turns the popup into the
        // entry stage, prefilled with validateamount and with its button relabelled as confirm.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_title_pop_up.getText().toString().equals(getResources().getString(R.string.max_cash_trans))) {

                    // For roles other than Sales and ServiceRSA, the over-limit cash notice ends
                    // the flow here: a toast asks for smaller invoices and the user is sent back
                    // to the dashboard.
                    if (!employeePreference.getString("role", "").equalsIgnoreCase("Sales") && !employeePreference.getString("role", "").equalsIgnoreCase("ServiceRSA")) {
                        toast("Select invoice less than or equal to 199000 fo cash payment");
                        clearTopDashboard(NewUINewCustomerPaymentActivity.this);
                    } else {

                        layout_amount_limit_cash.setVisibility(View.GONE);
                        tv_title_pop_up.setText("Kindly Enter Valid Amount");
                        tv_rupee.setVisibility(View.GONE);
                        et_rupee.setVisibility(View.VISIBLE);
                        et_rupee.setText(validateamount);
                        btn_ok.setText(getResources().getString(R.string.confirm));
                        layout_amount_limit_cash.setVisibility(View.VISIBLE);
                    }
                } else if (tv_title_pop_up.getText().toString().equals(getResources().getString(R.string.max_card_trans))) {
                    // The card-limit notice always moves to the entry stage, for every role.
                    layout_amount_limit_cash.setVisibility(View.GONE);
                    tv_title_pop_up.setText("Kindly Enter Valid Amount");
                    tv_rupee.setVisibility(View.GONE);
                    et_rupee.setVisibility(View.VISIBLE);
                    et_rupee.setText(validateamount);
                    btn_ok.setText(getResources().getString(R.string.confirm));
                    layout_amount_limit_cash.setVisibility(View.VISIBLE);
                } else {
                    // Entry stage, always checked against 199000, even when reached from the card
                    // notice. "150000" parses and is accepted; "200000" parses and is stored in
                    // validateamount but still rejected; "abc", "" or "1500.50" throw
                    // NumberFormatException and are rejected with validateamount unchanged.
                    String enteredAmount = et_rupee.getText().toString();
                    boolean invalidAmount;
                    try {
                        invalidAmount = Integer.parseInt(enteredAmount) > 199000;
                        validateamount = enteredAmount;
                    } catch (NumberFormatException e) {
                        invalidAmount = true;
                    }
                    if (invalidAmount) {
                        Toast.makeText(NewUINewCustomerPaymentActivity.this, "Please Enter Valid Amount.", Toast.LENGTH_LONG).show();
                    } else {
                        layout_amount_limit_cash.setVisibility(View.GONE);
                        // Sales keeps the amount under "amount" and clears total_paid_amount,
                        // while other roles do the reverse. SubmitCustomerDetails uses the same
                        // role split when it chooses between amount and paid_amount.
                        if (employeePreference.getString("role", "").equalsIgnoreCase("Sales")) {
                            mAmount = validateamount;
                            editorCustomerPreference.putString("job_card_number", mJobCardNo);
                            editorCustomerPreference.putString("amount", mAmount);
                            editorCustomerPreference.putString("total_paid_amount", "");
                            editorCustomerPreference.apply();
                        } else if (!validateamount.equals("")) {
                            try {
                                editorCustomerPreference.putString("amount", "");
                                editorCustomerPreference.putString("total_paid_amount", validateamount);
                                editorCustomerPreference.apply();
                            } catch (Exception e) {

                            }
                        }
                        // Only Sales and ServiceRSA see the confirmation overlay, whose confirm
                        // button submits; for other roles it is hidden, and only the new amount is
                        // stored.
                        if (employeePreference.getString("role", "").equalsIgnoreCase("Sales") || employeePreference.getString("role", "").equalsIgnoreCase("ServiceRSA")) {
                            layout_confirm_amount.setVisibility(View.VISIBLE);
                            tv_rupee_confirm.setText("" + validateamount);
                        } else {
                            layout_confirm_amount.setVisibility(View.GONE);
                            tv_rupee_confirm.setText("" + validateamount);
                        }
                    }
                }
            }

        });
        // Saves the mode, then branches on whether the role contains "Customer". Both branches
        // need a non-empty latitude preference. Without one they ask for location permission or
        // call getLocation instead of paying, and the user has to press Next again.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editorCustomerPreference.putString("payment_mode", "");
                editorCustomerPreference.putString("payment_mode", mPaymentMode);
                editorCustomerPreference.apply();

                if (mRole.contains("Customer")) {
                    editorCustomerPreference.putString("payment_mode", "");
                    editorCustomerPreference.putString("payment_mode", mPaymentMode);
                    editorCustomerPreference.apply();

                    if (!customerPreference.getString("latitude", "").equals("")) {
                        // Cheque pickup clears any earlier cheque fields before starting the
                        // pickup screen; that screen's answer comes back under REQUEST_CHEQUE and
                        // goes to chequeMethod.
                        if (mPaymentMode.equals(getResources().getString(R.string.cheque)) || mPaymentMode.equals(getResources().getString(R.string.cheque_pickup))) {
                            editorCustomerPreference.putString("upload_copy", "");
                            editorCustomerPreference.apply();
                            Intent intent = new Intent(NewUINewCustomerPaymentActivity.this, NewUINewCustomerChequePickuponResultActivity.class);
                            intent.putExtra("latitude", customerPreference.getString("latitude", ""));
                            intent.putExtra("longitude", customerPreference.getString("longitude", ""));
                            intent.putExtra("amount", customerPreference.getString("total_paid_amount", ""));
                            SharedPreferences.Editor editor = customerPreference.edit();
                            editor.putString("cheque_dd_number", "");
                            editor.putString("cheque_dd_date", "");
                            editor.putString("bank", "");
                            editor.putString("place", "");
                            editor.apply();
                            startActivityForResult(intent, REQUEST_CHEQUE);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else if (mPaymentFor.equals(getResources().getString(R.string.redeem))) {
                            editorCustomerPreference.putString("is_success", "TRUE").apply();
                            new SubmitCustomerDetails().execute();
                        } else if (mPaymentMode.equals(getResources().getString(R.string.payment_gateway))) {
                            editorCustomerPreference.putString("upload_copy", "");
                            editorCustomerPreference.apply();
                            // Sends the amount, the customer details, the stored favourite
                            // company, total and reason, and a generated transaction id. The
                            // outcome returns under REQUEST_PAYUBIZ.
                            Intent intent = new Intent(NewUINewCustomerPaymentActivity.this, PaymentzActivity.class);
                            intent.putExtra("amount", customerPreference.getString("total_paid_amount", "0"));
                            intent.putExtra("customer_id", customerPreference.getString("customer_id", "0"));
                            String companyID = getSharedPrefs(NewUINewCustomerPaymentActivity.this, "company_id_fav", "");
                            String TotalInvoiceAmountFav = getSharedPrefs(NewUINewCustomerPaymentActivity.this, "temp_total_fav", "");
                            String companyreason = getSharedPrefs(NewUINewCustomerPaymentActivity.this, "reason_fav", "");
                            intent.putExtra("reason", companyreason);
                            intent.putExtra("total_invoice_amount", TotalInvoiceAmountFav);
                            intent.putExtra("company_id", companyID);
                            intent.putExtra("latitude", customerPreference.getString("latitude", ""));
                            intent.putExtra("longitude", customerPreference.getString("longitude", ""));
                            intent.putExtra("customer_code", customerPreference.getString("customer_code", ""));
                            intent.putExtra("customer_group_type_id", "" + customerPreference.getInt("customer_group_type_id", 0));
                            intent.putExtra("customer_name", customerPreference.getString("customer_name", ""));
                            intent.putExtra("email_id", customerPreference.getString("email_id", ""));
                            intent.putExtra("mobile_number", customerPreference.getString("mobile_number", ""));
                            intent.putExtra("address1", customerPreference.getString("address1", ""));
                            intent.putExtra("pincode", customerPreference.getString("pincode", ""));
                            intent.putExtra("transaction_id", generateTrackId());
                            startActivityForResult(intent, REQUEST_PAYUBIZ);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else if (mPaymentMode.equals(getResources().getString(R.string.upi))) {
                            // UPI is started with startActivity, not for a result, so no receipt
                            // is submitted from here on this path; the invoice list, the passed
                            // amount and the excess amount are handed on instead.
                            Intent i = new Intent(NewUINewCustomerPaymentActivity.this, NewUINewCheckUpiAppInstalledActivity.class);
                            i.putExtra("latitude", customerPreference.getString("latitude", ""));
                            i.putExtra("longitude", customerPreference.getString("longitude", ""));
                            i.putExtra("amount", customerPreference.getString("total_paid_amount", ""));
                            i.putExtra("amount_passed", String.valueOf(getIntent().getIntExtra("amount", 0)));
                            i.putParcelableArrayListExtra("arrayList", arrayList);
                            i.putExtra("excess_amount", getIntent().getDoubleExtra("excess_amount", 0));
                            startActivity(i);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else if (mPaymentMode.equals("")) {
                            snack("Kindly Select the Payment Mode");
                        }
                    } else {
                        // Permission is requested only when both fine and coarse location are
                        // denied; the answer arrives in onRequestPermissionsResult under
                        // REQUEST_ACCESS_LOCATION.
                        if (ActivityCompat.checkSelfPermission(NewUINewCustomerPaymentActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(NewUINewCustomerPaymentActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(NewUINewCustomerPaymentActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_LOCATION);
                        } else {
                            getLocation();
                        }
                    }
                } else {
                    if (!customerPreference.getString("latitude", "").equals("")) {
                        // Cash clears the cheque, DD and upload fields so values from an earlier
                        // attempt are not sent with this receipt.
                        if (mPaymentMode.equals(getResources().getString(R.string.cash))) {
                            editorCustomerPreference.putString("upload_copy", "");
                            editorCustomerPreference.putString("cheque_dd_number", "");
                            editorCustomerPreference.putString("cheque_dd_date", "");
                            editorCustomerPreference.putString("bank", "");
                            editorCustomerPreference.putString("place", "");
                            editorCustomerPreference.apply();
                            // For example, validateamount "250000" opens the limit popup showing
                            // 199000 and hides the entry box, while "150000" skips straight to
                            // confirmation. A value that is not an integer makes parseInt throw
                            // here.
                            if (Integer.parseInt(validateamount) > 199000) {
                                layout_amount_limit_cash.setVisibility(View.VISIBLE);
                                tv_title_pop_up.setText(getResources().getString(R.string.max_cash_trans));
                                tv_rupee.setVisibility(View.VISIBLE);
                                tv_rupee.setText(199000 + "");
                                btn_ok.setText(getResources().getString(R.string.ok));
                                et_rupee.setVisibility(View.GONE);
                            } else if (employeePreference.getString("role", "").equalsIgnoreCase("Sales")) {
                                layout_confirm_amount.setVisibility(View.VISIBLE);
                                tv_rupee_confirm.setText(mAmount);
                            } else {
                                layout_confirm_amount.setVisibility(View.VISIBLE);
                                tv_rupee_confirm.setText(mTotalPayedAmount);
                            }
                        } else if (mPaymentMode.equals(getResources().getString(R.string.cheque)) || mPaymentMode.equals(getResources().getString(R.string.cheque_pickup))) {
                            editorCustomerPreference.putString("upload_copy", "");
                            editorCustomerPreference.apply();
                            layout_payment_mode.setVisibility(View.VISIBLE);
                            tv1.setText(getResources().getString(R.string.cheque));
                            tv2.setText(getResources().getString(R.string.cheque_num));
                            btn_upload.setVisibility(View.GONE);
                            til_upload.setVisibility(View.GONE);
                            tv_upload.setVisibility(View.GONE);
                            til_place.setVisibility(View.VISIBLE);
                            et_place.setVisibility(View.VISIBLE);
                        } else if (mPaymentMode.equals(getResources().getString(R.string.dd))) {
                            editorCustomerPreference.putString("upload_copy", "");
                            editorCustomerPreference.apply();
                            layout_payment_mode.setVisibility(View.VISIBLE);
                            tv1.setText(getResources().getString(R.string.dd));
                            tv2.setText(getResources().getString(R.string.dd_num));
                            btn_upload.setVisibility(View.GONE);
                            til_upload.setVisibility(View.GONE);
                            tv_upload.setVisibility(View.GONE);
                            til_place.setVisibility(View.VISIBLE);
                            et_place.setVisibility(View.VISIBLE);
                        } else if (mPaymentMode.equals(getResources().getString(R.string.credit_debit_card))) {
                            editorCustomerPreference.putString("upload_copy", "");
                            editorCustomerPreference.apply();
                            // The card limit is 10000. Under it, a device must be paired first:
                            // with no bt_name saved, the user is sent to the pairing screen and
                            // must press Next again afterwards; otherwise getSessionKey starts the
                            // swipe.
                            if (Integer.parseInt(validateamount) > 10000) {
                                layout_amount_limit_cash.setVisibility(View.VISIBLE);
                                tv_title_pop_up.setText(getResources().getString(R.string.max_card_trans));
                                tv_rupee.setVisibility(View.VISIBLE);
                                tv_rupee.setText("10000");
                                et_rupee.setVisibility(View.GONE);
                            } else if (employeePreference.getString("bt_name", "").equals("")) {
                                Intent intent1 = new Intent(NewUINewCustomerPaymentActivity.this, BluetoothPairedDevicesActivity.class);
                                intent1.putExtra("from", "HomeActivity");
                                startActivity(intent1);
                                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                            } else {
                                getSessionKey(Integer.parseInt(validateamount));
                            }
                        } else if (mPaymentMode.equals(getResources().getString(R.string.payment_gateway))) {
                            editorCustomerPreference.putString("upload_copy", "");
                            editorCustomerPreference.apply();
                            // Staff gateway payments pass fewer extras than the customer branch
                            // does; the result still comes back under REQUEST_PAYUBIZ.
                            Intent intent = new Intent(NewUINewCustomerPaymentActivity.this, PaymentzActivity.class);
                            intent.putExtra("amount", customerPreference.getString("total_paid_amount", "0"));
                            intent.putExtra("customer_code", customerPreference.getString("customer_code", ""));
                            intent.putExtra("customer_name", customerPreference.getString("customer_name", ""));
                            intent.putExtra("email_id", customerPreference.getString("email_id", ""));
                            intent.putExtra("mobile_number", customerPreference.getString("mobile_number", ""));
                            intent.putExtra("address1", customerPreference.getString("address1", ""));
                            intent.putExtra("pincode", customerPreference.getString("pincode", ""));
                            intent.putExtra("transaction_id", generateTrackId());
                            startActivityForResult(intent, REQUEST_PAYUBIZ);
                        } else if (mPaymentMode.equals(getResources().getString(R.string.bpay))) {
                            editorCustomerPreference.putString("upload_copy", "");
                            editorCustomerPreference.apply();
                            toast("Currently Not Available");

                        } else if (mPaymentMode.equals(getResources().getString(R.string.challan))) {

                            // Challan uses the details overlay with the upload controls and
                            // without the place field, because ChequeDdValidation does not need a
                            // place for it.
                            layout_payment_mode.setVisibility(View.VISIBLE);
                            tv1.setText(getResources().getString(R.string.challan));
                            tv2.setText(getResources().getString(R.string.challan_num));
                            btn_upload.setVisibility(View.VISIBLE);
                            til_upload.setVisibility(View.VISIBLE);
                            tv_upload.setVisibility(View.VISIBLE);
                            til_place.setVisibility(View.GONE);
                            et_place.setVisibility(View.GONE);
                        } else if (mPaymentMode.equals("")) {
                            snack("Kindly Select the Payment Mode");
                        }
                    } else {
                        if (ActivityCompat.checkSelfPermission(NewUINewCustomerPaymentActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(NewUINewCustomerPaymentActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(NewUINewCustomerPaymentActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_LOCATION);
                        } else {
                            getLocation();
                        }
                    }
                }
            }
        });
        btn_confirm_dd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the number, date, bank and place from the overlay. The date is shown as
                // dd-MM-yyyy and stored as yyyy-MM-dd, so day-month-year text becomes
                // year-month-day.
                mChequeDdNo = et_card_no.getText().toString().trim();
                mChequeDdDate = et_valid_upto.getText().toString().trim();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date date = null;
                try {
                    date = dateFormat.parse(mChequeDdDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String newDate = "";
                // When the date text does not parse, newDate stays empty; validation checks the
                // raw text, so a non-empty unparsable date passes and an empty cheque_dd_date is
                // stored.
                if (date != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    newDate = sdf.format(date);
                }
                mBank = actv_bank.getText().toString().trim();
                mPlace = et_place.getText().toString().trim();


                mValidationResult = ChequeDdValidation(mChequeDdNo, mChequeDdDate, mBank, mPlace);
                if (mValidationResult.equals("success")) {
                    SharedPreferences.Editor editor = customerPreference.edit();
                    editor.putString("is_success", "TRUE");
                    editor.putString("cheque_dd_number", mChequeDdNo);
                    editor.putString("cheque_dd_date", newDate);
                    editor.putString("bank", mBank);
                    editor.putString("place", mPlace);
                    editor.apply();

                    // Compares against the literal "Challan", so the upload branch is taken only
                    // when the challan resource text is exactly that. The upload task then submits
                    // the receipt itself once it finishes.
                    if (mPaymentMode.equals("Challan")) {
                        if (checkConnection()) {
                            new uploadPhotoAsynctask().execute();
                        } else {
                            util_.getClass();
                            Toast.makeText(NewUINewCustomerPaymentActivity.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        new SubmitCustomerDetails().execute();
                    }
                } else {
                    Toast.makeText(NewUINewCustomerPaymentActivity.this, mValidationResult, Toast.LENGTH_LONG).show();
                }
            }
        });
        // Cancelling closes the overlay and wipes its fields, so reopening it starts blank.
        tv_cancel_dd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_payment_mode.setVisibility(View.GONE);
                et_card_no.setText("");
                et_valid_upto.setText("");
                actv_bank.setText("");
                et_place.setText("");
                tv1.setText("");
            }
        });
        // Confirm on the amount overlay, reached from cash: it marks success and submits with the
        // fields that cash cleared earlier.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("is_success", "TRUE");
                editor.apply();
                new SubmitCustomerDetails().execute();
            }
        });
        // The upload button and the upload text field both open the same photo picker.
        btn_upload.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectImage();
                    }
                });
        tv_upload.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectImage();
                    }
                });
    }


    /**
     * Offers camera, gallery or cancel. Camera and gallery start only when Utility.checkPermission
     * returns true at tap time; userChoosenTask records which one was picked.
     */
    private void selectImage() {

        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(NewUINewCustomerPaymentActivity.this);

                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        ClickImageFromCamera();

                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        GetImageFromGallery();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public void ClickImageFromCamera() {
        // On Android M and later, camera permission is checked first, and if it is missing the
        // camera, read-storage and write-storage permissions are requested under code 123 instead
        // of opening the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        123);
            } else {
                callCameraIntent();
            }
        } else {
            callCameraIntent();
        }
    }

    /**
     * Creates a timestamped .jpg in external storage and passes its FileProvider Uri as the
     * capture target. onActivityResult then crops that same uri under code 0, which is why it is
     * also saved for recreation.
     */
    private void callCameraIntent() {
        CamIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = new File(Environment.getExternalStorageDirectory(), "file" + System.currentTimeMillis() + ".jpg");
        uri = FileProvider.getUriForFile(NewUINewCustomerPaymentActivity.this, getFileProvider(), file);
        CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        CamIntent.putExtra("return-data", true);
        CamIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(CamIntent, 0);
        grantUriPermission(getFileProvider(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * Gallery pick under code 2; the returned data uri replaces uri and goes to ImageCropFunction.
     */
    public void GetImageFromGallery() {
        GalIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        startActivityForResult(GalIntent, 2);
    }

    /**
     * Checks the number, then the date, then the bank, then the place, and returns the message for
     * the first empty one or "success". For example, number "123" with an empty date returns the
     * date message. Challan skips the place check. An empty number gives the cheque, challan or DD
     * message by mode, and any other mode, cheque pickup included, gets the DD text.
     */
    private String ChequeDdValidation(String mChequeDdNo, String mChequeDdDate, String mBank, String mPlace) {
        if (!mChequeDdNo.isEmpty()) {
            if (!mChequeDdDate.isEmpty()) {
                if (!mBank.isEmpty()) {
                    if (mPaymentMode.equals("Challan")) {
                        return "success";
                    } else {
                        if (!mPlace.isEmpty()) {

                            return "success";
                        } else {
                            return "Place field should not be empty";
                        }
                    }
                } else {
                    return "Bank field should not be empty";
                }
            } else {
                return "Date field should not be empty";
            }
        } else {
            if (mPaymentMode.equals(getResources().getString(R.string.cheque))) {
                return "Cheque Number field should not be empty";
            } else if (mPaymentMode.equals(getResources().getString(R.string.challan))) {
                return "Challan Number field should not be empty";
            } else {
                return "DD Number field should not be empty";
            }
        }
    }


    /**
     * Each button click sets mPaymentMode and clears the terms text. For a role containing
     * "Customer", the first three buttons mean cheque pickup, payment gateway and UPI and show
     * their terms; for everyone else they mean cash, cheque and DD.
     */
    private void radio_group() {
        radio_button_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_on_clicking.setVisibility(View.GONE);
                tv_view_word.setText("");
                if (mRole.contains("Customer")) {
                    mPaymentMode = getResources().getString(R.string.cheque_pickup);
                    tv_view_word.setText("" + getResources().getString(R.string.check_pickup_terms));
                } else {
                    mPaymentMode = getResources().getString(R.string.cash);
                }
            }
        });
        radio_button_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_on_clicking.setVisibility(View.GONE);
                tv_view_word.setText("");
                // Only the customer's gateway option shows tv_on_clicking; tapping tv_view_word
                // then opens the terms PDF, because onClick acts only when the mode is payment
                // gateway.
                if (mRole.contains("Customer")) {
                    tv_on_clicking.setVisibility(View.VISIBLE);
                    mPaymentMode = getResources().getString(R.string.payment_gateway);
                    tv_view_word.setText("" + getResources().getString(R.string.text_terms_underline));
                } else {
                    mPaymentMode = getResources().getString(R.string.cheque);
                }
            }
        });
        radio_button_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_on_clicking.setVisibility(View.GONE);
                tv_view_word.setText("");
                if (mRole.contains("Customer")) {
                    tv_view_word.setText("" + getResources().getString(R.string.upi_terms));
                    mPaymentMode = getResources().getString(R.string.upi);
                } else {
                    mPaymentMode = getResources().getString(R.string.dd);
                }
            }
        });
        // The fourth to eighth options set the same mode for every role; their labels and
        // visibility are decided in onCreate.
        radioButtonFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_on_clicking.setVisibility(View.GONE);
                tv_view_word.setText("");
                mPaymentMode = getResources().getString(R.string.credit_debit_card);
            }
        });
        radioButtonFifth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_on_clicking.setVisibility(View.GONE);
                tv_view_word.setText("");
                mPaymentMode = getResources().getString(R.string.neft_rtgs);
            }
        });
        radioButtonSixth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_on_clicking.setVisibility(View.GONE);
                tv_view_word.setText("");
                mPaymentMode = getResources().getString(R.string.payment_gateway);
            }
        });
        radioButtonSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_on_clicking.setVisibility(View.GONE);
                tv_view_word.setText("");
                mPaymentMode = getResources().getString(R.string.bpay);
            }
        });
        radioButtonEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_on_clicking.setVisibility(View.GONE);
                tv_view_word.setText("");
                mPaymentMode = getResources().getString(R.string.challan);
            }
        });

        // Back on the details overlay works like cancel: it hides the overlay and clears every
        // field it holds.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_payment_mode.setVisibility(View.GONE);
                et_card_no.setText("");
                et_valid_upto.setText("");
                actv_bank.setText("");
                et_place.setText("");
                tv1.setText("");
            }
        });
        btn_confirm_dd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("is_success", "TRUE");
                editor.apply();
                mChequeDdNo = et_card_no.getText().toString().trim();
                mChequeDdDate = et_valid_upto.getText().toString().trim();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date date = null;
                try {
                    date = dateFormat.parse(mChequeDdDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String newDate = "";
                if (date != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    newDate = sdf.format(date);
                }
                mBank = actv_bank.getText().toString().trim();
                mPlace = et_place.getText().toString().trim();


                mValidationResult = ChequeDdValidation(mChequeDdNo, mChequeDdDate, mBank, mPlace);
                if (mValidationResult.equals("success")) {
                    editor.putString("cheque_dd_number", mChequeDdNo);
                    editor.putString("cheque_dd_date", newDate);
                    editor.putString("bank", mBank);
                    editor.putString("place", mPlace);
                    editor.apply();
                    if (mPaymentMode.equals("Challan")) {
                        if (checkConnection()) {
                            new uploadPhotoAsynctask().execute();
                        } else {
                            util_.getClass();
                            Toast.makeText(NewUINewCustomerPaymentActivity.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        new SubmitCustomerDetails().execute();
                    }
                } else {
                    Toast.makeText(NewUINewCustomerPaymentActivity.this, mValidationResult, Toast.LENGTH_LONG).show();
                }
            }
        });
        tv_cancel_dd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_payment_mode.setVisibility(View.GONE);
                et_card_no.setText("");
                et_valid_upto.setText("");
                actv_bank.setText("");
                et_place.setText("");
                tv1.setText("");
            }
        });
    }

    /**
     * Looks up every view used by the listeners; this activity is registered as the click handler
     * only for btn_Cancel and tv_view_word.
     */
    private void init() {
        tv_rupees = (TextView) findViewById(R.id.tv_rupees);
        tv_on_clicking = (TextView) findViewById(R.id.tv_on_clicking);
        tv_on_clicking.setVisibility(View.GONE);
        tv_view_word = (TextView) findViewById(R.id.tv_view_word);
        tv_view_word.setOnClickListener(this);
        btn_Cancel = (Button) findViewById(R.id.btn_Cancel);
        btn_Cancel.setOnClickListener(this);
        btn_next = (Button) findViewById(R.id.btn_next);
        radio_button_first = (RadioButton) findViewById(R.id.radio_button_first);
        radio_button_second = (RadioButton) findViewById(R.id.radio_button_second);
        radio_button_third = (RadioButton) findViewById(R.id.radio_button_third);
        radioButtonFourth = (RadioButton) findViewById(R.id.radio_button_fourth);
        radioButtonFifth = (RadioButton) findViewById(R.id.radio_button_fifth);
        radioButtonSixth = (RadioButton) findViewById(R.id.radio_button_sixth);
        radioButtonSeven = (RadioButton) findViewById(R.id.radio_button_seven);
        radioButtonEight = (RadioButton) findViewById(R.id.radio_button_eight);
        tvNo = (TextView) findViewById(R.id.payment_tv_no);
        tvNo1 = (TextView) findViewById(R.id.payment_tv_no1);
        ll_otf = (ConstraintLayout) findViewById(R.id.ll_otf);
        tv_title_pop_up = (TextView) findViewById(R.id.tv_title_pop_up);
        tv_rupee = (TextView) findViewById(R.id.tv_rupee);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        et_rupee = (EditText) findViewById(R.id.et_rupee);
        tv_rupee_confirm = (TextView) findViewById(R.id.tv_rupee_confirm);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        btn_upload = findViewById(R.id.btn_upload);
        til_upload = findViewById(R.id.til_upload);
        tv_upload = findViewById(R.id.tv_upload);
        til_place = findViewById(R.id.til_place);
        et_place = findViewById(R.id.et_place);
        et_valid_upto = findViewById(R.id.et_valid_upto);
        layout_amount_limit_cash = findViewById(R.id.layout_amount_limit_cash);
        layout_confirm_amount = findViewById(R.id.layout_confirm_amount);
        layout_payment_mode = findViewById(R.id.layout_payment_mode);
        tv_back = (TextView) findViewById(R.id.tv_back);
        btn_confirm_dd = (Button) findViewById(R.id.btn_confirm_dd);
        et_card_no = (EditText) findViewById(R.id.et_card_no);
        actv_bank = (AutoCompleteTextView) findViewById(R.id.actv_bank);
        tv_cancel_dd = (TextView) findViewById(R.id.tv_cancel_dd);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_cancel_pop_up = (TextView) findViewById(R.id.btn_cancel_pop_up);
        // Suggestions come from the bank_labels array, one row per entry, rendered with
        // layout_textview.
        adapterAutocompleteBanks = new ArrayAdapter<String>(this, R.layout.layout_textview,
                R.id.textView, getResources()
                .getStringArray(R.array.bank_labels));
        actv_bank.setAdapter(adapterAutocompleteBanks);
        // AutoCompleteTextView treats a threshold of zero or less as 1, so suggestions appear
        // after the first typed character.
        actv_bank.setThreshold(0);
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost open overlay in a fixed order: limit popup, then confirmation,
        // then details. Only when none is open does it fall through to the drawer's own back
        // handling.
        if (layout_amount_limit_cash.getVisibility() == View.VISIBLE) {
            layout_amount_limit_cash.setVisibility(View.GONE);
        } else if (layout_confirm_amount.getVisibility() == View.VISIBLE) {
            layout_confirm_amount.setVisibility(View.GONE);
        } else if (layout_payment_mode.getVisibility() == View.VISIBLE) {
            layout_payment_mode.setVisibility(View.GONE);
        } else {
            onBackPressed_();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the location again each time the screen returns to the foreground, for instance
        // after the permission settings screen or a child activity.
        getLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Cancel:
                // Clears every activity in the task before opening the dashboard, so back from the
                // dashboard cannot return into this payment flow.
                ActivityCompat.finishAffinity(this);
                Intent intent = new Intent(this, NewUIDashboardAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                break;
            case R.id.tv_view_word:
                // The terms PDF opens only for the payment gateway mode; for other modes the text
                // is not a link.
                if (mPaymentMode.equals(getResources().getString(R.string.payment_gateway))) {
                    Intent intent1 = new Intent(NewUINewCustomerPaymentActivity.this, CustomerNotificationPDFView.class);
                    intent1.putExtra("from", "pay");
                    startActivity(intent1);
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it a process restart during capture would
        // leave uri null when the camera result arrives.
        outState.putParcelable("uri", uri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // One editor shared by every branch below, each of which calls apply itself.
        SharedPreferences.Editor editor = customerPreference.edit();
        // Code 1 is the card-swipe result started by getSessionKey. Each card field is blanked and
        // then set on the same editor, so the later put wins. RRN is also copied into payu_id,
        // because the request's "RRN" field is taken from payu_id.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    log("Masked Pan", intent.getStringExtra("Masked_Pan"));
                    log("Card_Holder_Name", intent.getStringExtra("Card_Holder_Name"));
                    log("Card_Type", intent.getStringExtra("Card_Type"));
                    log("Auth_Code", intent.getStringExtra("Auth_Code"));
                    log("RRN", intent.getStringExtra("RRN"));
                    log("Stan", intent.getStringExtra("Stan"));
                    log("Batch_Number", intent.getStringExtra("Batch_Number"));
                    log("Result", intent.getStringExtra("Result"));
                    log("IS_SUCCESS", intent.getStringExtra("IS_SUCCESS"));
                    editor.putString("masked_pan", "");
                    editor.putString("card_holder_name", "");
                    editor.putString("card_type", "");
                    editor.putString("auth_code", "");
                    editor.putString("RRN", "");
                    editor.putString("stan", "");
                    editor.putString("batch_number", "");
                    editor.putString("result", "");
                    editor.putString("is_success", "");
                    editor.putString("is_pin_entered", "");
                    editor.putString("masked_pan", intent.getStringExtra("Masked_Pan"));
                    editor.putString("card_holder_name", intent.getStringExtra("Card_Holder_Name"));
                    editor.putString("card_type", intent.getStringExtra("Card_Type"));
                    editor.putString("auth_code", intent.getStringExtra("Auth_Code"));
                    editor.putString("RRN", intent.getStringExtra("RRN"));
                    payu_id = intent.getStringExtra("RRN");
                    editor.putString("stan", intent.getStringExtra("Stan"));
                    editor.putString("batch_number", intent.getStringExtra("Batch_Number"));
                    editor.putString("result", intent.getStringExtra("Result"));
                    editor.putString("is_success", intent.getStringExtra("IS_SUCCESS"));
                    editor.apply();
                    new SubmitCustomerDetails().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A failed swipe is still submitted, with is_success FALSE and the terminal's
                // result text, so the server records it and onPostExecute shows the failure
                // screen. A null intent throws inside the try, and nothing is sent.
                try {
                    log("Error Result", intent.getStringExtra("Result"));
                    editor.putString("is_success", "FALSE");
                    editor.putString("result", intent.getStringExtra("Result"));
                    editor.apply();
                    new SubmitCustomerDetails().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 0) {
            // Code 0 is the camera; the photo written to uri goes to the crop library, whose
            // answer returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            if (resultCode == RESULT_OK) {
                CropImage.activity(uri)
                        .start(this);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    uri = intent.getData();
                    ImageCropFunction();
                }
            }
        } else if (requestCode == 111) {
            // Code 111 is the system crop, which returns a bitmap in the "data" extra. It is
            // PNG-compressed (PNG ignores the quality value) into a file named after the current
            // date-time text with .jpg, and that name is shown in the upload field.
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        Bitmap imageBitmap = extras.getParcelable("data");
                        File myDir = new File(Environment.getExternalStorageDirectory().toString());
                        String resultFileName = DateFormat.getDateTimeInstance().format(new Date());
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        if (imageBitmap != null) {
                            imageBitmap.compress(Bitmap.CompressFormat.PNG, 90, bytes);
                        }
                        fileSend = new File(myDir, resultFileName + ".jpg");
                        tv_upload.setText(resultFileName + ".jpg");
                        FileOutputStream fo;
                        try {
                            fo = new FileOutputStream(fileSend);
                            fo.write(bytes.toByteArray());
                            fo.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == 10) {
            // The calendar returns the chosen date text under "ChequeDateOld" in dd-MM-yyyy form,
            // which btn_confirm_dd later parses.
            if (resultCode == RESULT_OK) {
                et_valid_upto.setText(intent.getStringExtra("ChequeDateOld"));
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A successful crop goes to processCropResult to become fileSend; a crop error is only
            // logged, and fileSend is left as it was.
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                log("resultUri", "-=-=-=-==-" + resultUri);
                processCropResult(resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                log("error", "-=-=-=-=-" + result.getError());
            }
        } else if (requestCode == 1100) {
            // Code 1100 carries a JSON "result". Only TransactionSuccess true submits a successful
            // receipt, with RRN and payu_id taken from TxnID. An OK result whose flag is false
            // submits nothing.
            if (resultCode == RESULT_OK) {
                try {
                    log("result-=-=-=-", intent.getStringExtra("result"));
                    JSONObject object = new JSONObject(intent.getStringExtra("result"));
                    if (object.optBoolean("TransactionSuccess")) {
                        editor.putString("RRN", "");
                        editor.putString("is_success", "");
                        editor.putString("result", "");
                        editor.putString("RRN", intent.getStringExtra("TxnID"));
                        payu_id = intent.getStringExtra("TxnID");
                        editor.putString("is_success", "TRUE");
                        editor.putString("result", intent.getStringExtra("ResponseMessage"));
                        editor.apply();
                        new SubmitCustomerDetails().execute();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A non-OK result blanks RRN and submits a FALSE receipt with the response
                // message. If the "result" JSON cannot be parsed, the exception is caught before
                // any write and nothing is submitted.
                try {
                    log("Error Result-=-=-=-", intent.getStringExtra("result"));
                    JSONObject jsonObject = new JSONObject(intent.getStringExtra("result"));
                    editor.putString("RRN", "");
                    editor.putString("is_success", "");
                    editor.putString("result", "");
                    editor.putString("is_success", "FALSE");
                    editor.putString("result", intent.getStringExtra("ResponseMessage"));
                    editor.apply();
                    new SubmitCustomerDetails().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == REQUEST_CHEQUE) {
            if (resultCode == RESULT_OK) {
                // The pickup screen's cheque number, date, bank and place go to chequeMethod,
                // which stores them and submits.
                chequeMethod(intent.getStringExtra("cheque_number"), intent.getStringExtra("cheque_date"), intent.getStringExtra("bank"), intent.getStringExtra("place"));
            }
        } else if (requestCode == REQUEST_PAYUBIZ) {
            if (resultCode == RESULT_OK) {
                // Only "Yes" starts Bpay_task, which splits the raw result and then submits. Any
                // other value shows the failure screen, and a non-OK result code does nothing.
                if (intent.getStringExtra("isSuccess").equals("Yes")) {
                    editor.putString("is_success", "TRUE");
                    editor.apply();
                    result = intent.getStringExtra("result");
                    new Bpay_task().execute();
                } else {
                    successIntent(this, getResources().getString(R.string.failiure_), "Payment Failed", new ArrayList<SuccessModel>(), getResources().getIntArray(R.array.success_forward)[3], false);
                }
            }
        }
    }

    /**
     * Loads the cropped image, writes it as PNG bytes into temp1.jpg, and then, only when online,
     * renames it to the current date-time text plus .jpg and shows that name. If the rename fails,
     * fileSend stays temp1.jpg even though the new name is displayed; offline, the name is not
     * updated and a toast asks for internet.
     */
    private void processCropResult(Uri resultUri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), resultUri);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, bytes);
            }
            fileSend = new File(Environment.getExternalStorageDirectory(), "temp1.jpg");
            FileOutputStream fo;
            try {
                fo = new FileOutputStream(fileSend);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (checkConnection()) {

                String resultFileName = DateFormat.getDateTimeInstance().format(new Date());
                File namedFile = new File(Environment.getExternalStorageDirectory(), resultFileName + ".jpg");
                if (fileSend.renameTo(namedFile)) {
                    fileSend = namedFile;
                }
                tv_upload.setText(resultFileName + ".jpg");

            } else {
                util_.getClass();
                Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends fileSend as a multipart upload to UploadChallanCopy. The reply is only logged, and
     * onPostExecute submits the receipt whatever the upload returned.
     */
    public class uploadPhotoAsynctask extends AsyncTask<Void, Void, Void> {
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Every task replaces the shared progressDialog field with its own dialog, and each
            // onPostExecute dismisses whichever dialog the field holds at that moment.
            progressDialog = new ProgressDialog(NewUINewCustomerPaymentActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String url = util_.DOMAIN + "UploadChallanCopy";
            JsonServiceHandlerImage jsonServiceHandler = new JsonServiceHandlerImage(url, NewUINewCustomerPaymentActivity.this, fileSend);
            JSONObject jsonData = jsonServiceHandler.ServiceDataMultipart();

            log("response", "" + jsonData);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            new SubmitCustomerDetails().execute();
        }
    }


    /**
     * Stores the cheque values returned by the pickup screen and submits with is_success TRUE. The
     * date is turned from dd-MM-yyyy into yyyy-MM-dd; if it does not parse, the original text is
     * stored unchanged.
     */
    private void chequeMethod(String s, String s1, String s2, String s3) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            Date date = dateFormat.parse(s1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            s1 = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = customerPreference.edit();
        editor.putString("cheque_dd_number", s);
        editor.putString("cheque_dd_date", s1);
        editor.putString("bank", s2);
        editor.putString("place", s3);
        editor.putString("is_success", "TRUE");
        editor.apply();
        new SubmitCustomerDetails().execute();
    }

    /**
     * Builds the receipt JSON from the customer and employee preferences, the gateway fields and
     * arrayList, posts it to ReceiptCreation, and routes the reply to the success or failure
     * screen.
     */
    private class SubmitCustomerDetails extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewUINewCustomerPaymentActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = new JSONObject();
            // Reverse-geocodes the latitude and longitude fields, asking for up to 10 matches and
            // keeping the first line of the first one. After an IO failure or with no match, the
            // literal text "null" is sent as transaction_location.
            Geocoder geocoder = new Geocoder(NewUINewCustomerPaymentActivity.this, Locale.getDefault());
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 10);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String address = "null";
            if (addresses != null) {
                if (addresses.size() > 0) {
                    address = addresses.get(0).getAddressLine(0);
                }
            }
            try {
                if (mPaymentFor.equals(getResources().getString(R.string.redeem))) {
                    jsonObject.put("redeemed_for", "Receipt");
                }
                jsonObject.put("company_id", employeePreference.getString("company_id", ""));
                jsonObject.put("instant_receipt", false);
                jsonObject.put("employee_mobile_number", employeePreference.getString("mobile_number", ""));
                jsonObject.put("OTF_number", customerPreference.getString("OTF_number", ""));
                jsonObject.put("status", "1");
                jsonObject.put("job_card_number", customerPreference.getString("job_card_number", ""));
                jsonObject.put("drawn_on", "");
                jsonObject.put("amount_in_words", "");
                // The first three characters decide whether the customer exists: "TMP123" gives
                // "NO" with an empty code, and "ABC123" gives "YES" with the full code. A code
                // shorter than three characters makes substring throw; the outer catch then posts
                // only the fields put so far.
                if (!customerPreference.getString("customer_code", "").equals("")) {
                    String customerCode = customerPreference.getString("customer_code", "").substring(0, 3);
                    log("customerCode", customerCode);
                    if (customerCode.equals("TMP")) {
                        jsonObject.put("new_existing_status", "NO");
                        jsonObject.put("customer_code", "");
                    } else {
                        jsonObject.put("new_existing_status", "YES");
                        jsonObject.put("customer_code", customerPreference.getString("customer_code", ""));
                    }
                } else {
                    jsonObject.put("new_existing_status", "NO");
                    jsonObject.put("customer_code", "");
                }
                jsonObject.put("customer_id", customerPreference.getString("customer_id", ""));
                jsonObject.put("customer_name", customerPreference.getString("customer_name", ""));
                jsonObject.put("mobile_number", customerPreference.getString("mobile_number", ""));
                jsonObject.put("alternate_mobile_number", customerPreference.getString("alternate_mobile_number", ""));
                jsonObject.put("email_id", customerPreference.getString("email_id", ""));
                jsonObject.put("employee_email_id", employeePreference.getString("email_id", ""));
                jsonObject.put("PAN_no", customerPreference.getString("PAN_no", ""));
                jsonObject.put("aadhar_no", customerPreference.getString("aadhar_no", ""));
                jsonObject.put("address1", customerPreference.getString("address1", ""));
                jsonObject.put("address2", "");
                jsonObject.put("city", customerPreference.getString("city", ""));
                jsonObject.put("pincode", customerPreference.getString("pincode", ""));
                jsonObject.put("type", employeePreference.getString("type", ""));
                jsonObject.put("role", employeePreference.getString("role", ""));
                jsonObject.put("reason", customerPreference.getString("reason", ""));
                jsonObject.put("receipt_type", customerPreference.getString("receipt_type", ""));
                // The dues-within-45 label is sent as "Dues" in payment_for and, for Distribution
                // roles only, as "Over Dues" in due_type.
                if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.dues_within_45))) {
                    jsonObject.put("payment_for", "Dues");
                } else {
                    jsonObject.put("payment_for", customerPreference.getString("payment_for", ""));
                }
                jsonObject.put("remarks", customerPreference.getString("remarks", ""));
                // The card option is sent as "Card"; every other mode is sent as its resource
                // text.
                if (customerPreference.getString("payment_mode", "").equals(getResources().getString(R.string.credit_debit_card))) {
                    jsonObject.put("payment_mode", "Card");
                } else {
                    jsonObject.put("payment_mode", customerPreference.getString("payment_mode", ""));
                }
                jsonObject.put("cheque_dd_number", customerPreference.getString("cheque_dd_number", ""));
                jsonObject.put("cheque_dd_date", customerPreference.getString("cheque_dd_date", ""));
                jsonObject.put("bank", customerPreference.getString("bank", ""));

                jsonObject.put("upload_copy", customerPreference.getString("upload_copy", ""));
                jsonObject.put("place", customerPreference.getString("place", ""));
                if (employeePreference.getString("role", "").contains("Distribution")) {
                    if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.dues_within_45))) {
                        jsonObject.put("due_type", "Over Dues");
                    } else {
                        jsonObject.put("due_type", customerPreference.getString("payment_for", ""));
                    }
                } else {
                    jsonObject.put("due_type", "");
                }
                // Mirrors how btn_ok stores amounts: Sales sends "amount" with an empty
                // paid_amount, and every other role sends total_paid_amount as paid_amount.
                if (employeePreference.getString("role", "").equalsIgnoreCase("Sales")) {
                    jsonObject.put("amount", customerPreference.getString("amount", ""));
                    jsonObject.put("paid_amount", "");
                } else {
                    jsonObject.put("amount", "");
                    jsonObject.put("paid_amount", customerPreference.getString("total_paid_amount", ""));
                }
                // Only cheque and payment gateway get a transaction_type; cheque pickup, cash, DD,
                // card and the rest send an empty one.
                if (customerPreference.getString("payment_mode", "").equals(getResources().getString(R.string.cheque))) {
                    jsonObject.put("transaction_type", "Payment");
                } else if (customerPreference.getString("payment_mode", "").equals(getResources().getString(R.string.payment_gateway))) {
                    jsonObject.put("transaction_type", "Payment Gateway");
                } else {
                    jsonObject.put("transaction_type", "");
                }

                jsonObject.put("merchant_id", employeePreference.getString("MID_number", ""));
                jsonObject.put("terminal_id", employeePreference.getString("TID_number", ""));
                jsonObject.put("bt_address", employeePreference.getString("bt_address", ""));
                jsonObject.put("bt_name", employeePreference.getString("bt_name", ""));
                jsonObject.put("session_key", employeePreference.getString("session_key", ""));
                jsonObject.put("masked_pan", customerPreference.getString("masked_pan", ""));
                jsonObject.put("card_holder_name", customerPreference.getString("card_holder_name", ""));
                jsonObject.put("card_type", customerPreference.getString("card_type", ""));
                jsonObject.put("auth_code", customerPreference.getString("auth_code", ""));
                // RRN and payu_id both come from the same field, set by a card swipe, a code 1100
                // result or Bpay_task; it stays empty for cash and cheque.
                jsonObject.put("RRN", payu_id);
                jsonObject.put("stan", customerPreference.getString("stan", ""));
                jsonObject.put("batch_number", customerPreference.getString("batch_number", ""));
                jsonObject.put("result", customerPreference.getString("result", ""));
                jsonObject.put("is_success", customerPreference.getString("is_success", ""));
                jsonObject.put("is_pin_entered", customerPreference.getString("is_pin_entered", ""));

                jsonObject.put("latitude", customerPreference.getString("latitude", ""));
                jsonObject.put("longitude", customerPreference.getString("longitude", ""));
                jsonObject.put("transaction_location", address);
                jsonObject.put("transaction_track_id", employeePreference.getString("transaction_track_id", ""));
                String employee_id = getSharedPrefs(NewUINewCustomerPaymentActivity.this, "employee_id", "");
                jsonObject.put("device_type", device_type);
                jsonObject.put("PG_TYPE", pg_type);
                jsonObject.put("issuing_bank", issuing_bank);
                jsonObject.put("txnid", txnid);
                jsonObject.put("payu_id", payu_id);
                jsonObject.put("payment_status", status);
                jsonObject.put("card_number", card_number);
                jsonObject.put("payment_type", payment_type);
                jsonObject.put("bank_ref_no", bank_ref_no);
                jsonObject.put("name_on_card", name_on_card);
                jsonObject.put("unmappedstatus", unmappedstatus);

                // Compared case-insensitively: a customer role sends employee_id "0", while
                // created_by always carries the stored employee id.
                if (!employeePreference.getString("role", "").equalsIgnoreCase("customer")) {
                    jsonObject.put("employee_id", employee_id);
                } else {
                    jsonObject.put("employee_id", "0");
                }
                jsonObject.put("created_by", employee_id);
                JSONObject jsonObject1 = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                // Sales and ServiceRSA, and the advance purpose for any role, send an empty
                // invoice list and empty totals; every other case lists the flagged invoices.
                if (employeePreference.getString("role", "").equalsIgnoreCase("Sales") || employeePreference.getString("role", "").equalsIgnoreCase("ServiceRSA")) {
                    jsonObject1.put("invoice_list", jsonArray);
                    jsonObject1.put("total_amount", "");
                    jsonObject1.put("total_paid_amount", "");
                    jsonObject.put("invoice_details", jsonObject1);
                } else if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.advance))) {
                    jsonObject1.put("invoice_list", jsonArray);
                    jsonObject1.put("total_amount", "");
                    jsonObject1.put("total_paid_amount", "");
                    jsonObject.put("invoice_details", jsonObject1);
                } else {
                    // totalAmount adds each flagged invoice's rounded amount cut down to an int:
                    // 1500.75 and 200.40 add up to 1700, not 1701.15. A non-numeric invoice amount
                    // throws and is caught by the outer handlers.
                    int totalAmount = 0;
                    for (int i = 0; i < arrayList.size(); i++) {
                        JSONObject jsonObject2 = new JSONObject();
                        InvoiceDetailsModel invoiceDetailsModel = arrayList.get(i);
                        if (invoiceDetailsModel.getFlag() == 1) {
                            jsonObject2.put("invoice_no", invoiceDetailsModel.getInvoiceNo());
                            jsonObject2.put("date", invoiceDetailsModel.getInvoiceDate());
                            jsonObject2.put("actual_amount", invoiceDetailsModel.getInvoiceAmount());
                            jsonObject2.put("paid_amount", String.valueOf(invoiceDetailsModel.getPayableAmountPassed()));
                            jsonArray.put(jsonObject2);
                            totalAmount += (int) util_.roundTwoDecimals(Double.parseDouble(invoiceDetailsModel.getInvoiceAmount()));
                        }
                    }
                    // For FIFO with an excess above zero, one more row with no invoice number and
                    // today's server-format date is added. An excess of 250.6 becomes "250.60" for
                    // both amounts and adds 250 to the total.
                    if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.fifo))) {
                        if (getIntent().getDoubleExtra("excess_amount", 0.0) > 0) {
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("invoice_no", "");
                            jsonObject2.put("date", dateServerFormat());
                            jsonObject2.put("actual_amount", String.format(Locale.US, "%.2f", getIntent().getDoubleExtra("excess_amount", 0.0)));
                            jsonObject2.put("paid_amount", String.format(Locale.US, "%.2f", getIntent().getDoubleExtra("excess_amount", 0.0)));
                            jsonArray.put(jsonObject2);
                            totalAmount += (int) getIntent().getDoubleExtra("excess_amount", 0.0);
                        }
                    }
                    jsonObject1.put("invoice_list", jsonArray);
                    jsonObject1.put("total_amount", String.valueOf(totalAmount));
                    jsonObject1.put("total_paid_amount", customerPreference.getString("total_paid_amount", ""));
                    jsonObject.put("invoice_details", jsonObject1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            log("server req", "" + jsonObject.toString());
            // The handler's JSON reply is returned; the HTTP status reaches mResponseCode through
            // the getResponseCodeForCreateReceipt callback.
            JsonServiceHandlerCreateReceipt jsonServiceHandler = new JsonServiceHandlerCreateReceipt(util_.DOMAIN + "ReceiptCreation", jsonObject.toString(), NewUINewCustomerPaymentActivity.this);
            return jsonServiceHandler.ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            // 401 logs the user out before the reply is read.
            if (mResponseCode == 401) {
                util_.logout(NewUINewCustomerPaymentActivity.this, 1);
            } else {
                // Either success message stores the returned "res" as create_action_id and marks
                // the employee preference as successful. The screen shown then depends on the
                // customer is_success flag.
                if (jsonObject.optString("message").equals("Cheque Pickup Request Completed") || jsonObject.optString("message").equals("Successfully Receipt Generated")) {
                    SharedPreferences.Editor editor = employeePreference.edit();
                    editor.putString("create_action_id", jsonObject.optString("res", ""));
                    editor.apply();
                    editor = employeePreference.edit();
                    editor.putString("is_success", "TRUE");
                    editor.apply();
                    // TRUE shows success with the receipt id, today's date and the amount shown on
                    // screen; FALSE shows the failure screen; any other value shows nothing, and
                    // the activity stays open.
                    if (customerPreference.getString("is_success", "").equals("TRUE")) {
                        String msg = jsonObject.optString("message").equals("Cheque Pickup Request Completed") ? getResources().getString(R.string.we_successfully_received) : getResources().getString(R.string.successfully_reciept_genrated);
                        ArrayList<SuccessModel> successModels = new ArrayList<>();
                        successModels.add(new SuccessModel(getResources().getString(R.string.receipt_id), jsonObject.optString("res", "")));
                        successModels.add(new SuccessModel(getResources().getString(R.string.receipt_date), util_.getTodaydateSlash()));
                        successModels.add(new SuccessModel(getResources().getString(R.string.receipt_amount), "" + tv_rupees.getText().toString()));
                        successIntent(NewUINewCustomerPaymentActivity.this, (getResources().getStringArray(R.array.success_messages)[2]), msg, successModels,
                                getResources().getIntArray(R.array.success_forward)[3], true);
                    } else if (customerPreference.getString("is_success", "").equals("FALSE")) {
                        successIntent(NewUINewCustomerPaymentActivity.this, getResources().getString(R.string.failiure_), "Payment Failed", new ArrayList<SuccessModel>(), getResources().getIntArray(R.array.success_forward)[3], false);
                    }
                } else if (jsonObject.optString("message").equals("Sales Employee Not Mapped"))
                    Toast.makeText(NewUINewCustomerPaymentActivity.this, "Sales Employee Not Mapped", Toast.LENGTH_LONG).show();
                else {
                    // Otherwise a non-empty "error" from the server is toasted; with no error
                    // text, the generic failure screen is shown.
                    if (!jsonObject.optString("error").equals("")) {
                        Toast.makeText(NewUINewCustomerPaymentActivity.this, jsonObject.optString("error"), Toast.LENGTH_LONG).show();
                    } else {
                        successIntent(NewUINewCustomerPaymentActivity.this, getResources().getString(R.string.failiure_), "Payment Failed", new ArrayList<SuccessModel>(), getResources().getIntArray(R.array.success_forward)[3], false);
                    }
                }
            }
        }
    }

    /**
     * Gets a card-terminal session key over SOAP using the stored terminal and merchant ids, with
     * a 20-second timeout. On success it saves the key and starts the external swipe activity with
     * request code 1, whose result onActivityResult submits.
     */
    protected void getSessionKey(final int amount) {

        AsyncTask<Void, Void, SoapPrimitive> getLedgerReportAsyncTask = new AsyncTask<Void, Void, SoapPrimitive>() {
            String mSessionKey = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(NewUINewCustomerPaymentActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();

            }

            @Override
            protected SoapPrimitive doInBackground(Void... voids) {
                log("TID_number", employeePreference.getString("TID_number", ""));
                log("MID_number", employeePreference.getString("MID_number", ""));

                final String SOAP_ACTION = "http://tempuri.org/getSessionKey";
                final String NAMESPACE = "http://tempuri.org/";
                final String URL = "https://pos.indiatransact.com:7600/iso8583service.asmx";
                final String METHOD_NAME = "getSessionKey";

                SoapObject requestCreateSession = new SoapObject(NAMESPACE, METHOD_NAME);
                requestCreateSession.addProperty("terminal_id", employeePreference.getString("TID_number", ""));
                requestCreateSession.addProperty("merchant_id", employeePreference.getString("MID_number", ""));
                requestCreateSession.addProperty("platform_type", "?");
                requestCreateSession.addProperty("app_ver", "?");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(requestCreateSession);

                // Turns on the envelope's dotNet option, which ksoap2 uses to shape the request
                // for a .NET ASMX service.
                envelope.dotNet = true;

                // Installs HostVerifier as the default for every HttpsURLConnection in the
                // process, and it stays installed after this call finishes.
                HttpsURLConnection.setDefaultHostnameVerifier(new HostVerifier());
                HttpTransportSE httpTransportSE = new HttpTransportSE(URL, 20000);


                SoapPrimitive getSesskeyRes = null;
                // Network failures, SOAP faults and a reply that is not a SoapPrimitive all end up
                // in the catch and return null; onPostExecute then only dismisses the dialog, and
                // no swipe starts.
                try {
                    util_.getClass();
                    httpTransportSE.call(SOAP_ACTION, envelope);
                    getSesskeyRes = (SoapPrimitive) envelope.getResponse();
                    log("Session Key", getSesskeyRes.toString());
                } catch (Exception e) {
                    log("Error::", "" + e.toString());
                }
                return getSesskeyRes;
            }

            @Override
            protected void onPostExecute(SoapPrimitive result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                if (result != null) {
                    mSessionKey = result.toString();
                    SharedPreferences.Editor editor = employeePreference.edit();
                    editor.putString("session_key", mSessionKey);
                    editor.apply();
                    String mer_id = employeePreference.getString("MID_number", "");
                    String tid = employeePreference.getString("TID_number", "");
                    String btAddress = employeePreference.getString("bt_address", "");
                    String btName = employeePreference.getString("bt_name", "");
                    String sessionkey = employeePreference.getString("session_key", "");

                    log("mer_id", mer_id);
                    log("ter_id", tid);
                    log("bt_address", btAddress);
                    log("bt_name", btName);
                    log("amount", amount + "");
                    log("sessionkey", sessionkey);

                    // The external swipe screen is addressed by its action string; the amount is
                    // passed as integer text, for example "5000".
                    Intent i2 = new Intent("com.agsindia.mpos_integration.ActivitySwipe");
                    i2.putExtra("serviceType", "sale");
                    i2.putExtra("mer_id", mer_id);
                    i2.putExtra("ter_id", tid);
                    i2.putExtra("bt_address", btAddress);
                    i2.putExtra("bt_name", btName);
                    i2.putExtra("amount", String.valueOf(amount));
                    i2.putExtra("sessionkey", sessionkey);
                    startActivityForResult(i2, 1);
                }

            }
        };
        getLedgerReportAsyncTask.execute();
    }


    /**
     * Accepts a host only when its name is exactly the session-key endpoint's host and the
     * platform verifier captured at class load also accepts it; every other host name returns
     * false.
     */
    private class HostVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String arg0, SSLSession arg1) {
            log("HostVerifier2", "HOST NAME " + arg0);

            if (arg0.contentEquals("pos.indiatransact.com") && DEFAULT_HOSTNAME_VERIFIER.verify(arg0, arg1)) {
                log("HostVerifier", "Approving certificate for host " + arg0);
                return true;
            }

            return false;
        }

    }

    /**
     * Asks the system crop activity for a 3:4 crop scaled to 180 by 240, returned as a bitmap
     * under request code 111. When no app handles the action, the exception is only logged and no
     * image is set.
     */
    public void ImageCropFunction() {
        try {
            CropIntent = new Intent("com.android.camera.action.CROP");
            CropIntent.setDataAndType(uri, "image/*");
            CropIntent.putExtra("crop", "true");
            CropIntent.putExtra("outputX", 180);
            CropIntent.putExtra("outputY", 240);
            CropIntent.putExtra("aspectX", 3);
            CropIntent.putExtra("aspectY", 4);
            CropIntent.putExtra("scaleUpIfNeeded", true);
            CropIntent.putExtra("return-data", true);
            startActivityForResult(CropIntent, 111);

        } catch (ActivityNotFoundException e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read, which belongs to coarse location because it is
        // listed first in both request arrays. When it is granted, GPS updates are requested with
        // no minimum time or distance and this activity as the listener.
        if (requestCode == REQUEST_ACCESS_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0.0f, this);
            } else {
                // On denial the app settings screen opens and the whole task finishes, so the user
                // comes back to a fresh start after granting.
                toast("Kindly allow required permissions for better experience");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finishAffinity();
            }
        }
    }


    @Override
    public void getResponseCodeForCreateReceipt(int responseCode) {
        // The receipt handler's callback; SubmitCustomerDetails reads this value in onPostExecute
        // to detect 401.
        mResponseCode = responseCode;
    }

    @Override
    public void getResponseCode(int responseCode) {
        // The post handler's callback writes into the same field, so whichever handler reports
        // last decides what the submit task sees.
        mResponseCode = responseCode;
    }

    /**
     * Splits the gateway result text into the gateway fields on a background thread, then submits
     * the receipt when a transaction id was found.
     */
    class Bpay_task extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewUINewCustomerPaymentActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String str = result;
                // Splits on ";" so that each "&amp;" separator leaves a "&amp" tail on its piece.
                // For example, "mihpayid=77&amp;status=success&amp;txnid=T9" becomes
                // "mihpayid=77&amp", "status=success&amp" and "txnid=T9", and each piece then has
                // its key prefix and "&amp" removed.
                String[] arr = str.split(";", 0);
                // Success is recognised by the "status=success&amp" marker in either of two
                // spacings; without it, no field is filled and the failure screen is requested.
                if (result.contains("status=success&amp") || result.contains("status = success & amp")) {
                    for (int i = 0; i < arr.length; i++) {
                        if (arr[i].contains("mihpayid")) {
                            payu_id = arr[i].replace("&amp", "");
                            payu_id = payu_id.replace("mihpayid=", "");
                        } else if (arr[i].contains("txnid")) {
                            String txnid1 = arr[i].replace("&amp", "");
                            txnid1 = txnid1.replace("txnid=", "");
                            txnid = txnid1;
                        } else if (arr[i].contains("unmappedstatus")) {
                            unmappedstatus = arr[i].replace("unmappedstatus=", "");
                            unmappedstatus = unmappedstatus.replace("&amp", "");
                        } else if (arr[i].contains("status")) {
                            status = arr[i].replace("status=", "");
                            status = status.replace("&amp", "");
                        } else if (arr[i].contains("payment_source")) {
                            payment_type = arr[i].replace("payment_source=", "");
                            payment_type = payment_type.replace("&amp", "");
                        } else if (arr[i].contains("bank_ref_num")) {
                            bank_ref_no = arr[i].replace("bank_ref_num=", "");
                            bank_ref_no = bank_ref_no.replace("&amp", "");
                        } else if (arr[i].contains("cardnum")) {
                            card_number = arr[i].replace("cardnum=", "");
                            card_number = card_number.replace("&amp", "");
                        } else if (arr[i].contains("name_on_card")) {
                            name_on_card = arr[i].replace("name_on_card=", "");
                            name_on_card = name_on_card.replace("&amp", "");
                        } else if (arr[i].contains("PG_TYPE")) {
                            pg_type = arr[i].replace("PG_TYPE=", "");
                            pg_type = pg_type.replace("&amp", "");
                        } else if (arr[i].contains("issuing_bank")) {
                            issuing_bank = arr[i].replace("issuing_bank=", "");
                            issuing_bank = issuing_bank.replace("&amp", "");
                        } else if (arr[i].contains("device_type")) {
                            device_type = arr[i].replace("device_type=", "");
                            device_type = device_type.replace("&amp", "");
                        }
                    }
                } else {
                    progressDialog.dismiss();
                    successIntent(NewUINewCustomerPaymentActivity.this, getResources().getString(R.string.failiure_), "Payment Failed", new ArrayList<SuccessModel>(), getResources().getIntArray(R.array.success_forward)[3], false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // A receipt is submitted only when a txnid was parsed; an empty txnid shows the
            // failure screen instead.
            if (!txnid.equals("")) {
                new SubmitCustomerDetails().execute();
            } else {
                progressDialog.dismiss();
                successIntent(NewUINewCustomerPaymentActivity.this, getResources().getString(R.string.failiure_), "Payment Failed", new ArrayList<SuccessModel>(), getResources().getIntArray(R.array.success_forward)[3], false);
            }
        }
    }
}
