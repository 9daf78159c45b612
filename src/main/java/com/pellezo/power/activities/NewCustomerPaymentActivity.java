/*
 * Lets a field employee or a customer pick how a pending amount is paid, collects the details that
 * mode needs, and posts a receipt record to the server. onCreate reads the amounts, reference
 * numbers and role from shared preferences. It then relabels or hides the radio buttons for that
 * role; each button only sets mPaymentMode. The Next button branches on that mode into a
 * cash-limit popup, a cheque, DD or challan details panel, a card terminal launch through
 * getSessionKey, the gateway activity, or the cheque-pickup or UPI screen. Results come back
 * through onActivityResult, which writes the outcome into customerPreference. Most paths end in
 * SubmitCustomerDetails, which builds the JSON body from those preferences and the parsed gateway
 * fields, then opens the success or failure screen.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.payu.payuui.Activity.PayUBizMainActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.pellezo.power.R;
import com.pellezo.power.model.InvoiceDetailsModel;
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
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The two response-code interfaces are implemented only to store the HTTP status the JSON handlers
 * report into mResponseCode. Much of the flow state lives in fields written by click listeners and
 * async tasks, so the steps depend on the order the UI drives them in: a mode chosen before Next,
 * details stored before a submit task starts.
 */
public class NewCustomerPaymentActivity extends BaseActivity implements View.OnClickListener, JsonServiceHandlerPost.ResponseCodeInterface, JsonServiceHandlerCreateReceipt.ResponseCodeInterface {
    ImageView iv_back;
    Button btn_Cancel, btn_next, btn_ok, btn_confirm_dd, btn_confirm;
    RadioButton radio_button_first, radio_button_second, radio_button_third, radioButtonFourth, radioButtonFifth, radioButtonSixth,
            radioButtonSeven, radioButtonEight, radioButtonNine, radioButtonTen;
    /**
     * Only payu_id gets the empty-string initialiser, because Java applies it to the last name
     * alone. mBank, mPaymentMode and the others start as null until onCreate or a listener assigns
     * them. payu_id ends up in both the RRN and payu_id request fields. Depending on the path, it
     * is filled from the card RRN, the gateway's mihpayid or a TxnID.
     */
    String mBank,mPlace,mPaymentMode,mChequeDdNo,mChequeDdDate,mValidationResult,mRole,mOtfNo,mTotalPayedAmount,mAmount,mJobCardNo,mPaymentFor, cname,cid,payu_id = "";
    TextView tv_rupees, tv_on_clicking, tv_view_word, tvNo, tvNo1, tv_title_pop_up,tv_rupee, tv_rupee_confirm, tv1, tv2, tv_back,
            tv_cancel_dd, til_upload, til_place, btn_cancel_pop_up, btn_upload;
    EditText et_rupee, tv_upload, et_place, et_valid_upto, et_card_no;
    AutoCompleteTextView actv_bank;
    ConstraintLayout ll_otf;
    View layout_confirm_amount, layout_payment_mode, layout_amount_limit_cash;
    ProgressDialog progressDialog;
    SharedPreferences.Editor editorCustomerPreference;
    ArrayAdapter<String> adapterAutocompleteBanks;
    Intent CamIntent, GalIntent, CropIntent;
    File file, fileSend;
    int mResponseCode;
    /**
     * As on the declaration above, userChoosenTask and validateamount start as null, while status
     * through result start empty. validateamount holds the whole-number amount that the cash and
     * card limits are checked against. The gateway fields after it are filled by Bpay_task from
     * the result string and copied unchanged into the receipt request.
     */
    String userChoosenTask, validateamount,status = "", payment_type = "", bank_ref_no= "",card_number= "", unmappedstatus = "",
            name_on_card = "", device_type = "", pg_type = "", issuing_bank = "", txnid = "", result = "";
    /**
     * Request code shared by both location permission requests in the Next listener and matched in
     * onRequestPermissionsResult.
     */
    int REQUEST_ACCESS_LOCATION = 11;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    LocationManager locationManager;
    Location location;
    boolean canGetLocation = false;

    /**
     * Content URI of the photo being captured or picked. It is saved in onSaveInstanceState and
     * restored in onCreate, so the camera result can still be handed to the cropper if the
     * activity is recreated while the camera app is in front.
     */
    Uri uri;
    final int REQUEST_PERMISSION_SETTING = 8;
    /**
     * Captured when this class is initialised, before getSessionKey installs HostVerifier
     * process-wide. This lets HostVerifier still delegate the normal certificate-name check to the
     * verifier that was in place before.
     */
    private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    /**
     * Request codes for the cheque pickup screen and the gateway activity. Other requests use bare
     * literals: 0 camera, 2 gallery, 111 system crop, 10 calendar, 1 card terminal and 1100 JSON
     * transaction result. All of them are dispatched in onActivityResult.
     */
    final int REQUEST_CHEQUE = 1111, REQUEST_PAYUBIZ = 99;

    /**
     * Invoices handed over in the "arrayList" extra. Only entries with flag 1 are sent as
     * invoice_list, and the whole list is passed on to the UPI screen.
     */
    ArrayList<InvoiceDetailsModel> arrayList = new ArrayList<>();

    /**
     * Suggestions for the bank field only. ChequeDdValidation accepts any non-empty text, so a
     * bank typed outside this list is still stored and submitted as entered.
     */
    String[] bankList = {"ANDRA BANK", "ABBHYUDAYA CO OP BANK", "Alappuzha Dist Co-op Bank", "ALLAHABAD BANK",
            "AHMEDABAD MERCANTL CO OP BANK", "AP MAHESH CO BANK", "AXIS BANK LTD", "BANDHAN BANK",
            "BHARAT CO OP BANK", "BHARAT HEAVY ELEC. EMP.CO-OP", "BHARAT OVERSEAS BANK LTD", "BNP PARBIAS",
            "BANK OF BARODA", "BANK OF INDIA", "BANK OF MAHARASTRA", "BANK OF RAJESTHAN",
            "CHENNAI CENTRAL CO-OPERTIVE BA", "COIMBATORE CITY COOPERATIVE BK", "Canara Bank",
            "CENTRAL BANK OF INDIA", "CITIZEN CREDIT COOP BANK", "CITY CORPORTION BANK",
            "CALICUT CITY CO-OP SERV BANK", "CUDDALORE DIST CENT CO-OP BANK", "CITI BANK",
            "COSMO CO OPERATIVE BANK", "CORPORATION BANK", "CATHOLIC SYRIAN BANK", "THE CATHOLIC SYRIAN BANK LTD",
            "THE CHENDAMANGALAM SERV CO-OP", "CITY UNION BANK LIMITED", "THE DHANALAKSHMI BANK", "DBS BANK LTD",
            "DEVELOPMENT CREDIT BANK", "DEUTSCHE BANK", "Dharmapuri Dt Central Co Bank", "DENA BANK",
            "DECCAN MERCHANT CO OP", "DATTADRAY MAHARAJ KALANIBE", "DOMBIVILI NASHIK BANK",
            "THE ERNAKUMAL DT.CO-OP BANK", "Equitas bank", "FEDERAL BANK", "THE GRAIN MERCHANTS CO-OPERATI",
            "GUARDIAN SOUHARDA SAHAKARIBANK", "HDFC BANK", "HONGKONG&SANGAI BANK CORP LTD", "INDIAN BANK",
            "INDIAN COOPERATIVE BANK", "ICICI Bank  Ltd", "IDBI Bank", "IDUKKI DIST CO-OP BANK",
            "IDUKKI DIST CO-OP BANK", "IDFC bank", "INDUS IND BANK", "ING VYSYA BANK", "Indian Overseas Bank",
            "IRINJLKUDA TOWN COP BANK LTD", "ING VIS BANK LTD", "J&k BANK", "THE JAMMU&KASHMIR BANK LTD",
            "JANAKALMAN SAHAKARI BANK", "KARNATAKA BANK LTD", "KOTTAKKAL CO-OP URBAN BANK",
            "KOTTAYAM DIST CO-OP BANK", "KERALA GRAMIN BANK", "KOTAK MAHINDRA BANK", "KAPAL BANK",
            "KIZHATHADIYOOR SERVICE COPOP B", "KOTTAYAM DIST.CO-OP BANK", "KARUR VYSYA BANK", "LAKSHMI VILAS BANK",
            "MULLAKKODI CO-OP RURAL BANK LT", "Manjeri co-operative Urban Bank Ltd", "MALAPURAM DIST CO-OP BANK",
            "MDU DT CEN CO-OP BANK LTD", "THE MEENACHIL EAST URB CO BANK", "MADURA SOURASHTRA",
            "MAVAD SAHAKARI BANK", "MAHARASTRA STATE BANK OF CORPO", "MUVATTUPUZHA URBAN CO-OP BANK",
            "NATIONAL CO-OPERATIVE BANK LTD", "NKGSB CO OP BANK", "THE PLKD COP URB BANK LTD",
            "ORIENTAL BANK OF COMMERCE", "Pallavan Grama Bank", "PUDAVI BHARTHIAR GRAMA BANK",
            "PURASAWALKAM CO-OPERATIVE BANK", "PALAKKAD DISTRICT CO-OP BANK", "PANDYAN GRAMA BANK", "PMC BANK",
            "PUNJAB NATIONAL BANK", "POST OFFICE SAVINGS BANK", "PUNJAB SINDH BANK", "PANCHAYAT UNION",
            "PEOPLES URBAN CO-OPERATIVE BAN", "ROYAL BANK OF SCOTLAND", "SARASWATHI BANK",
            "STATE BANK OF BIKANER & JAIPUR", "SULTHAN BATHERY CO-OP URBAN BA", "STATE BANK OF HYDRABAD",
            "State bank of India", "STATE BANK OF MYSORE", "STATE BANK OF PATIALA", "STATE BANK OF TRAVANGORE",
            "STANDARD CHARTERED  BANK", "SCOTIA BANK", "SCV Co-operative Bank Ltd", "The Salem Dist Cen Co-op Bank",
            "SOUTH INDIAN BANK", "SOUTH MALABAR GRAMIN BANK", "SATARA SAKHARI BANK",
            "SREE SUBRAMANYESWARA CO OP BAN", "SHAMRAO VITHAL CO-OP BANK LTD", "SYNDICATE BANK",
            "THE CHERPALCHERI COP URB BNK", "The Tricy Dt Cen Co.Op bank lt", "THE DINDIGUL CENT CO-OP BANK",
            "TJSB", "THE KANCEEPURAM CENT COP BANK", "Tamilnad Mercantile Bank Ltd", "THE MADURAI DISTRICT CEN CO",
            "THE TAMIL NADU INDUSTRIAL CO-O", "TN STATE APEX CO OP BANK LTD", "THE RAMANATHAPURAM DIST CENTRA",
            "THE THRISSUR DIST CO-OP BANK", "THE THODUPUZHA URBAN CO-OP BAN", "THE URBAN CO OPERATIVE BANK",
            "THE VIRUDHUNAGAR DIST", "UNION BANK", "Union Bank od India", "UNION BANK OF INDIA", "UCO BANK",
            "UTI BANK LTD", "Vijaya Bank Ltd", "THE VELLORE DT.CENTRAL CO-OP B", "VEERA SHAIVE BANK",
            "WAYANAD DISTRICT CO-OP BANK", "YES BANK"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture URI before the layout is built, so a pending camera result (request
        // 0) can still be passed to the cropper after the activity is recreated.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
        }
        setContentView(R.layout.activity_payment_mode);

        // init must run first, because radio_group, onTouch and every role branch below
        // dereference the views it looks up.
        init();

        radioButtonSeven.setText(getResources().getString(R.string.bpay));
        radioButtonEight.setText(getResources().getString(R.string.challan));

        radio_group();
        // onTouch wires the date field, the popup buttons, Next and the confirm buttons. It runs
        // after radio_group, so where both attach a click listener to the same view, the one set
        // in onTouch is the one that takes effect.
        onTouch();

        // A blank mode is the fallback. If the role matches none of the branches below, Next
        // answers with the select-mode message until a radio button is tapped.
        mPaymentMode = "";
        radioButtonSeven.setText(getResources().getString(R.string.bpay));
        radioButtonEight.setText(getResources().getString(R.string.challan));

        // One editor is kept for the activity's lifetime. The listeners reuse it and call apply
        // after each group of puts.
        editorCustomerPreference = customerPreference.edit();

        // These keys are written by the screens that lead here. Missing keys read as empty
        // strings, so the amount and reference labels simply show blank text.
        mOtfNo = customerPreference.getString("OTF_number","");
        mAmount = customerPreference.getString("amount","");
        mTotalPayedAmount = customerPreference.getString("total_paid_amount","");
        mJobCardNo = customerPreference.getString("job_card_number","");
        mPaymentFor = customerPreference.getString("payment_for","");
        cname = customerPreference.getString("customer_name","");
        cid = customerPreference.getString("customer_code","");

        // Role matching differs by branch. Sales, Service and ServiceRSA are compared whole and
        // case-insensitively, so "Service" does not catch "ServiceRSA"; Distribution and Customer
        // match any role containing that text, with exact case. Each branch sets the default mode,
        // the visible button labels, and which preference amount validateamount copies: Sales uses
        // "amount", the other staff roles "total_paid_amount".
        mRole = employeePreference.getString("role","");
        if(mRole.equalsIgnoreCase("Sales")) {
            tvNo.setText(getResources().getString(R.string.otf_num));
            tvNo1.setText(mOtfNo);
            tv_on_clicking.setVisibility(View.GONE);
            tv_view_word.setText("");
            // Cash is preselected for Sales, so Next works without a radio tap; the first radio
            // button carries the same label.
            mPaymentMode = getResources().getString(R.string.cash);
            radio_button_first.setText(getResources().getString(R.string.cash));
            radio_button_second.setVisibility(View.GONE);
            radio_button_third.setText(getResources().getString(R.string.dd));

            if(!employeePreference.getString("TID_number","").equals("")){
                radioButtonFourth.setText(getResources().getString(R.string.credit_debit_card));
                radioButtonFourth.setVisibility(View.GONE);
            }else{
                radioButtonFourth.setVisibility(View.GONE);
            }

            radioButtonFifth.setVisibility(View.GONE);
            radioButtonSixth.setVisibility(View.GONE);

            // Sales shows and validates the single OTF amount. Later, the OK popup may overwrite
            // mAmount and the "amount" preference with a lower figure the user enters.
            tv_rupees.setText(mAmount);
            validateamount = mAmount;
        }
        else if(mRole.equalsIgnoreCase("Service")) {
            validateamount = mTotalPayedAmount;
            // Invoice payments hide the reference row entirely, while any other purpose shows the
            // job card number in it. Both cases show the total paid amount.
            if(mPaymentFor.equals(getResources().getString(R.string.invoice))){
                ll_otf.setVisibility(View.GONE);
                tv_rupees.setText(mTotalPayedAmount);
            }else{
                tvNo.setText(getResources().getString(R.string.job_card_num));
                tvNo1.setText(mJobCardNo);
                tv_rupees.setText(mTotalPayedAmount);
            }
            tv_on_clicking.setVisibility(View.GONE);
            tv_view_word.setText("");
            mPaymentMode = getResources().getString(R.string.cash);
            radio_button_first.setText(getResources().getString(R.string.cash));
            radio_button_second.setText(getResources().getString(R.string.cheque));
            radio_button_third.setText(getResources().getString(R.string.dd));

            if(!employeePreference.getString("TID_number","").equals("")){
                radioButtonFourth.setText(getResources().getString(R.string.credit_debit_card));
                radioButtonFourth.setVisibility(View.GONE);
            }else{
                radioButtonFourth.setVisibility(View.GONE);
            }

            radioButtonFifth.setVisibility(View.GONE);
            radioButtonSixth.setVisibility(View.GONE);

        }
        else if(mRole.equalsIgnoreCase("ServiceRSA")) {
            validateamount = mTotalPayedAmount;
            tv_on_clicking.setVisibility(View.GONE);
            tv_view_word.setText("");
            mPaymentMode = getResources().getString(R.string.cash);
            // ServiceRSA relabels the reference row to show the ticket number stored by the
            // previous screen.
            tvNo.setText("Ticket Number");
            tvNo1.setText(customerPreference.getString("ticket_number",""));
            tv_rupees.setText(mTotalPayedAmount);
            radio_button_first.setText(getResources().getString(R.string.cash));
            radio_button_second.setText(getResources().getString(R.string.cheque));
            radio_button_third.setText(getResources().getString(R.string.dd));
            if(!employeePreference.getString("TID_number","").equals("")){
                radioButtonFourth.setText(getResources().getString(R.string.credit_debit_card));
                radioButtonFourth.setVisibility(View.GONE);
            }else{
                radioButtonFourth.setVisibility(View.GONE);
            }
            radioButtonFifth.setVisibility(View.GONE);
            // ServiceRSA and Distribution offer the gateway through the sixth button, and
            // setPaymentMethods keeps the ninth and tenth buttons hidden for them.
            radioButtonSixth.setText(getResources().getString(R.string.payment_gateway));
            setPaymentMethods(radioButtonSixth);
        }
        else if(mRole.contains("Distribution")) {
            validateamount = mTotalPayedAmount;
            ll_otf.setVisibility(View.GONE);
            tv_rupees.setText(mTotalPayedAmount);
            tv_on_clicking.setVisibility(View.GONE);
            tv_view_word.setText("");
            mPaymentMode = getResources().getString(R.string.cash);
            radio_button_first.setText(getResources().getString(R.string.cash));
            radio_button_second.setText(getResources().getString(R.string.cheque));
            radio_button_third.setText(getResources().getString(R.string.dd));
            if(!employeePreference.getString("TID_number","").equals("")){
                radioButtonFourth.setText(getResources().getString(R.string.credit_debit_card));
                radioButtonFourth.setVisibility(View.GONE);
            }else{
                radioButtonFourth.setVisibility(View.GONE);
            }
            radioButtonFifth.setVisibility(View.GONE);
            radioButtonSixth.setText(getResources().getString(R.string.payment_gateway));
            setPaymentMethods(radioButtonSixth);
        }
        else if(mRole.contains("Customer")) {
            // Customers get their own set of choices: cheque pickup as the default, the gateway on
            // the second button and UPI on the third, with buttons four to eight hidden.
            // radio_group maps the first three buttons to these customer modes. validateamount is
            // not set here, because the customer path of Next does not read it.
            ll_otf.setVisibility(View.GONE);
            tv_rupees.setText(mTotalPayedAmount);
            mPaymentMode = getResources().getString(R.string.cheque_pickup);
            radio_button_first.setText(getResources().getString(R.string.cheque_pickup));
            radio_button_second.setText(getResources().getString(R.string.payment_gateway));
            setPaymentMethods(radio_button_second);
            radio_button_third.setText(getResources().getString(R.string.upi));
            radioButtonFourth.setVisibility(View.GONE);
            radioButtonFifth.setVisibility(View.GONE);
            radioButtonSixth.setVisibility(View.GONE);
            radioButtonSeven.setVisibility(View.GONE);
            radioButtonEight.setVisibility(View.GONE);
            tv_on_clicking.setVisibility(View.GONE);
        }

        radioButtonFourth.setVisibility(View.GONE);
        // Null when the caller passed no list. It is replaced by an empty list, so the invoice
        // loop in SubmitCustomerDetails and the UPI hand-off see zero entries instead of null.
        arrayList = getIntent().getParcelableArrayListExtra("arrayList");
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }

    }

    /**
     * Hides the ninth and tenth radio buttons, whose listeners select the pay_paymentgateway and
     * bharat_billpay modes.
     */
    private void setPaymentMethods(RadioButton radioButton){
        radioButtonNine.setVisibility(View.GONE);
        radioButtonTen.setVisibility(View.GONE);
    }

    /**
     * Wires the remaining interactive views. The listeners share state through fields rather than
     * arguments: mPaymentMode from the radio buttons, validateamount, the popup title text and the
     * preference editor. Each listener therefore acts on whatever earlier taps left behind.
     */
    private void onTouch() {
        // The key listener is parked in the tag and removed, so the field cannot be typed into but
        // still receives clicks. The date only arrives through the calendar screen.
        et_valid_upto.setTag(et_valid_upto.getKeyListener());
        et_valid_upto.setKeyListener(null);
        et_valid_upto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Request 10 comes back in onActivityResult, which writes the "ChequeDateOld"
                // extra into this field in the day-month-year form that the confirm buttons parse.
                Intent intent = new Intent(NewCustomerPaymentActivity.this, CalendarActivity.class);
                intent.putExtra("from", "ChequeDate");
                startActivityForResult(intent, 10);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        btn_cancel_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_confirm_amount.setVisibility(View.GONE);
            }
        });
        // These empty listeners make the overlay layouts clickable, so taps on their background
        // are consumed instead of reaching the radio buttons and controls underneath.
        layout_payment_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        layout_confirm_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        layout_amount_limit_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The limit popup works as a small state machine keyed on its title text. A cash or card
        // limit title means this tap turns the popup into an amount-entry form; any other title
        // means the entered amount is being submitted. Changing those string resources, or the
        // title text set here, changes which branch runs.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_title_pop_up.getText().toString().equals(getResources().getString(R.string.max_cash_trans))) {
                    // Only Sales and ServiceRSA may lower the amount for cash. Other roles are
                    // told to select fewer invoices and are sent back to the dashboard.
                    if( employeePreference.getString("role","").equalsIgnoreCase("Sales") || employeePreference.getString("role","").equalsIgnoreCase("ServiceRSA")) {
                        // The popup is hidden and shown again around these changes, so it
                        // reappears in its entry layout, prefilled with the current validateamount
                        // and with the button relabelled to confirm.
                        layout_amount_limit_cash.setVisibility(View.GONE);
                        tv_title_pop_up.setText("Kindly Enter Valid Amount");
                        tv_rupee.setVisibility(View.GONE);
                        et_rupee.setVisibility(View.VISIBLE);
                        et_rupee.setText(validateamount);
                        btn_ok.setText(getResources().getString(R.string.confirm));
                        layout_amount_limit_cash.setVisibility(View.VISIBLE);
                    }else {
                        toast("Select invoice less than or equal to 199000 fo cash payment");
                        clearTopDashboard(NewCustomerPaymentActivity.this);
                    }
                } else if (tv_title_pop_up.getText().toString().equals(getResources().getString(R.string.max_card_trans))) {
                    layout_amount_limit_cash.setVisibility(View.GONE);
                    tv_title_pop_up.setText("Kindly Enter Valid Amount");
                    tv_rupee.setVisibility(View.GONE);
                    et_rupee.setVisibility(View.VISIBLE);
                    et_rupee.setText(validateamount);
                    btn_ok.setText(getResources().getString(R.string.confirm));
                    layout_amount_limit_cash.setVisibility(View.VISIBLE);
                } else {
                    // Only whole numbers pass. "150000" is accepted and "250000" fails the limit,
                    // while "1500.50" or an empty field throws NumberFormatException and is
                    // rejected. validateamount takes the entry whenever it parses, even when it
                    // then fails the limit.
                    String enteredAmount = et_rupee.getText().toString();
                    boolean isValidAmount;
                    try {
                        isValidAmount = Integer.parseInt(enteredAmount) <= 199000;
                        validateamount = enteredAmount;
                    } catch (NumberFormatException e) {
                        isValidAmount = false;
                    }
                    if (!isValidAmount) {
                        Toast.makeText(NewCustomerPaymentActivity.this, "Please Enter Valid Amount.", Toast.LENGTH_LONG).show();
                    } else {
                        layout_amount_limit_cash.setVisibility(View.GONE);
                        // Sales keeps its figure under "amount" and clears "total_paid_amount";
                        // other roles do the reverse. This matches how SubmitCustomerDetails
                        // chooses between the amount and paid_amount request fields.
                        if( employeePreference.getString("role","").equalsIgnoreCase("Sales") ) {
                            mAmount = validateamount;
                            editorCustomerPreference.putString("job_card_number", mJobCardNo);
                            editorCustomerPreference.putString("amount", mAmount);
                            editorCustomerPreference.putString("total_paid_amount", "");
                            editorCustomerPreference.apply();
                        }
                        else if (!validateamount.equals("")) {
                            try {
                                editorCustomerPreference.putString("amount", "");
                                editorCustomerPreference.putString("total_paid_amount", validateamount);
                                editorCustomerPreference.apply();
                            } catch (Exception e) {
                            }
                        }

                        // Sales and ServiceRSA go on to the confirm popup, whose confirm button
                        // submits the receipt. For other roles the confirm popup stays hidden and
                        // only its label is updated.
                        if( employeePreference.getString("role","").equalsIgnoreCase("Sales") || employeePreference.getString("role","").equalsIgnoreCase("ServiceRSA")) {
                            layout_confirm_amount.setVisibility(View.VISIBLE);
                            tv_rupee_confirm.setText(validateamount);
                        }else{
                            layout_confirm_amount.setVisibility(View.GONE);
                            tv_rupee_confirm.setText(validateamount);
                        }
                    }

                }
            }
        });

        // Next acts on mPaymentMode only once customerPreference holds a latitude. Otherwise it
        // asks for location permission or calls getLocation and stops, so the chosen mode is acted
        // on only by a later tap that finds latitude set. The mode is stored first because
        // SubmitCustomerDetails reads "payment_mode" from preferences, not from the field.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both puts go into one editor before apply, so only the second value is saved;
                // the empty write has no effect of its own.
                editorCustomerPreference.putString("payment_mode", "");
                editorCustomerPreference.putString("payment_mode", mPaymentMode);
                editorCustomerPreference.apply();

                // Customers, matched by substring, get cheque pickup, gateway or UPI. Every other
                // role goes to the staff modes in the else branch.
                if (mRole.contains("Customer")) {
                    editorCustomerPreference.putString("payment_mode", "");
                    editorCustomerPreference.putString("payment_mode", mPaymentMode);
                    editorCustomerPreference.apply();

                    if(!customerPreference.getString("latitude","").equals("")) {
                        // Cheque pickup hands off to the pickup screen with location and amount.
                        // Its result returns under REQUEST_CHEQUE, where chequeMethod stores the
                        // returned cheque details and submits.
                        if (mPaymentMode.equals(getResources().getString(R.string.cheque)) || mPaymentMode.equals(getResources().getString(R.string.cheque_pickup))) {
                            editorCustomerPreference.putString("upload_copy", "");
                            editorCustomerPreference.apply();
                            Intent intentChequePickup = new Intent(NewCustomerPaymentActivity.this, NewCustomerChequePickuponResultActivity.class);
                            intentChequePickup.putExtra("latitude", customerPreference.getString("latitude", ""));
                            intentChequePickup.putExtra("longitude", customerPreference.getString("longitude", ""));
                            intentChequePickup.putExtra("amount", customerPreference.getString("total_paid_amount", ""));
                            SharedPreferences.Editor editor = customerPreference.edit();

                            //reset the cheque pickup values on newer request
                            editor.putString("cheque_dd_number", "");
                            editor.putString("cheque_dd_date", "");
                            editor.putString("bank", "");
                            editor.putString("place", "");
                            editor.apply();
                            startActivityForResult(intentChequePickup, REQUEST_CHEQUE);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else if ((mPaymentMode.equals(getResources().getString(R.string.payment_gateway)))||(mPaymentMode.equals(getResources().getString(R.string.pay_paymentgateway)))||(mPaymentMode.equals(getResources().getString(R.string.bharat_billpay)))) {
                            editorCustomerPreference.putString("upload_copy", "");
                            editorCustomerPreference.apply();
                            if(!mPaymentMode.equals(getResources().getString(R.string.bharat_billpay))){
                                Intent intent = new Intent(NewCustomerPaymentActivity.this, PayUBizMainActivity.class);
                                intent.putExtra("amount", customerPreference.getString("total_paid_amount", "0"));
                                intent.putExtra("customer_code", customerPreference.getString("customer_code", ""));
                                intent.putExtra("customer_name", customerPreference.getString("customer_name", ""));
                                intent.putExtra("email_id", customerPreference.getString("email_id", ""));
                                intent.putExtra("mobile_number", customerPreference.getString("mobile_number", ""));
                                intent.putExtra("address1", customerPreference.getString("address1", ""));
                                intent.putExtra("pincode", customerPreference.getString("pincode", ""));
                                intent.putExtra("transaction_id", generateTrackId());
                                // The gateway result comes back under REQUEST_PAYUBIZ and is
                                // parsed by Bpay_task before the receipt is submitted.
                                startActivityForResult(intent, REQUEST_PAYUBIZ);
                                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                            }
                        } else if (mPaymentMode.equals(getResources().getString(R.string.upi))) {
                            Intent intentUpi = new Intent(NewCustomerPaymentActivity.this, NewCheckUpiAppInstalledActivity.class);
                            intentUpi.putExtra("latitude", customerPreference.getString("latitude", ""));
                            intentUpi.putExtra("longitude", customerPreference.getString("longitude", ""));
                            intentUpi.putExtra("amount", customerPreference.getString("total_paid_amount", ""));
                            // Read as an int extra. A caller that put the amount as a string or
                            // double gets the default 0 here, which is sent as "0".
                            intentUpi.putExtra("amount_passed", String.valueOf(getIntent().getIntExtra("amount", 0)));
                            intentUpi.putParcelableArrayListExtra("arrayList", arrayList);
                            intentUpi.putExtra("excess_amount", getIntent().getDoubleExtra("excess_amount", 0));
                            startActivity(intentUpi);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else if (mPaymentMode.equals("")) {
                            snack("Kindly Select the Payment Mode");
                        }
                    }else {

                    // Permission is requested only when neither fine nor coarse location is
                    // granted; with either one, getLocation is called instead. The request's
                    // answer is handled in onRequestPermissionsResult.
                    if (ActivityCompat.checkSelfPermission(NewCustomerPaymentActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(NewCustomerPaymentActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(NewCustomerPaymentActivity.this, new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_LOCATION);
                        return;
                    } else {
                        getLocation();
                    }
                    }
                }
                else {

                    if(!customerPreference.getString("latitude","").equals("")) {
                        // Cash clears any cheque, DD, bank, place and upload details left in
                        // preferences by an earlier attempt, so they are not sent with a cash
                        // receipt.
                        if (mPaymentMode.equals(getResources().getString(R.string.cash))) {
                            editorCustomerPreference.putString("upload_copy", "");
                            editorCustomerPreference.putString("cheque_dd_number", "");
                            editorCustomerPreference.putString("cheque_dd_date", "");
                            editorCustomerPreference.putString("bank", "");
                            editorCustomerPreference.putString("place", "");
                            editorCustomerPreference.apply();
                            // Cash above 199000 opens the limit popup in its limit state. For
                            // example, validateamount "250000" shows the cap, while "50000" goes
                            // straight to the confirm popup. The OK button then decides whether
                            // the user may enter a lower amount.
                            if (Integer.parseInt(validateamount) > 199000) {
                                layout_amount_limit_cash.setVisibility(View.VISIBLE);
                                tv_title_pop_up.setText(getResources().getString(R.string.max_cash_trans));
                                tv_rupee.setVisibility(View.VISIBLE);
                                tv_rupee.setText("199000");
                                btn_ok.setText(getResources().getString(R.string.ok));
                                et_rupee.setVisibility(View.GONE);
                            } else {
                                // The confirm popup shows the figure the receipt will carry:
                                // mAmount for Sales and mTotalPayedAmount for other roles.
                                if( employeePreference.getString("role","").equalsIgnoreCase("Sales") ) {
                                    layout_confirm_amount.setVisibility(View.VISIBLE);
                                    tv_rupee_confirm.setText(mAmount);
                                }else{
                                    layout_confirm_amount.setVisibility(View.VISIBLE);
                                    tv_rupee_confirm.setText(mTotalPayedAmount);
                                }
                            }
                        } else if ((mPaymentMode.equals(getResources().getString(R.string.cheque)) || mPaymentMode.equals(getResources().getString(R.string.cheque_pickup)))) {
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
                            // Card payments above 10000 open the same popup with the card title,
                            // which OK turns into the amount-entry form. Within the limit, a
                            // terminal with no stored Bluetooth name first sends the user to
                            // pairing. Otherwise getSessionKey fetches a session key and launches
                            // the terminal activity with the whole-rupee amount.
                            if (Integer.parseInt(validateamount) > 10000) {
                                layout_amount_limit_cash.setVisibility(View.VISIBLE);
                                tv_title_pop_up.setText(getResources().getString(R.string.max_card_trans));
                                tv_rupee.setVisibility(View.VISIBLE);
                                tv_rupee.setText("10000");
                                et_rupee.setVisibility(View.GONE);
                            } else {
                                if(employeePreference.getString("bt_name","").equals("")){
                                    Intent bluetooth = new Intent(NewCustomerPaymentActivity.this, BluetoothPairedDevicesActivity.class);
                                    bluetooth.putExtra("from", "HomeActivity");
                                    startActivity(bluetooth);
                                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                                }else{
                                    getSessionKey(Integer.parseInt(validateamount));
                                }
                            }
                        } else if ((mPaymentMode.equals(getResources().getString(R.string.payment_gateway))) || (mPaymentMode.equals(getResources().getString(R.string.pay_paymentgateway))) || (mPaymentMode.equals(getResources().getString(R.string.bharat_billpay)))) {
                            editorCustomerPreference.putString("upload_copy", "");
                            editorCustomerPreference.apply();
                            if (!mPaymentMode.equals(getResources().getString(R.string.bharat_billpay))) {
                                Intent intent = new Intent(NewCustomerPaymentActivity.this, PayUBizMainActivity.class);
                                intent.putExtra("amount", customerPreference.getString("total_paid_amount", "0"));
                                intent.putExtra("customer_code", customerPreference.getString("customer_code", ""));
                                intent.putExtra("customer_name", customerPreference.getString("customer_name", ""));
                                intent.putExtra("email_id", customerPreference.getString("email_id", ""));
                                intent.putExtra("mobile_number", customerPreference.getString("mobile_number", ""));
                                intent.putExtra("address1", customerPreference.getString("address1", ""));
                                intent.putExtra("pincode", customerPreference.getString("pincode", ""));
                                intent.putExtra("transaction_id", generateTrackId());
                                startActivityForResult(intent, REQUEST_PAYUBIZ);
                            }
                        } else if (mPaymentMode.equals(getResources().getString(R.string.bpay))) {
                            // This mode only shows a message and does not submit.
                            editorCustomerPreference.putString("upload_copy", "");
                            editorCustomerPreference.apply();
                            toast("Currently Not Available");
                        } else if (mPaymentMode.equals(getResources().getString(R.string.challan))) {
                            // Challan reuses the panel with the upload controls shown and the
                            // place field hidden. The image must be chosen through btn_upload or
                            // tv_upload before confirming, because the confirm step uploads
                            // fileSend.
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
                    }
                    else {

                        if (ActivityCompat.checkSelfPermission(NewCustomerPaymentActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(NewCustomerPaymentActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(NewCustomerPaymentActivity.this, new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_LOCATION);
                            return;
                        } else {
                            getLocation();
                        }
                    }
                }
            }
        });

        // Validates the panel fields, stores them and submits. The date is entered as
        // day-month-year and stored as year-month-day. If it does not parse, an empty
        // cheque_dd_date is stored, even though validation passed on the non-empty raw text.
        btn_confirm_dd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChequeDdNo = et_card_no.getText().toString().trim();
                mChequeDdDate = et_valid_upto.getText().toString().trim();
                SimpleDateFormat sdfoldChequeDate = new SimpleDateFormat("dd-MM-yyyy", java.util.Locale.ENGLISH);
                Date oldChequeDate = null;
                try {
                    oldChequeDate = sdfoldChequeDate.parse(mChequeDdDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdfNewChequeDate = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH);
                String newChequeDate = "";
                if (oldChequeDate != null) {
                    newChequeDate = sdfNewChequeDate.format(oldChequeDate);
                }

                mBank = actv_bank.getText().toString().trim();
                mPlace = et_place.getText().toString().trim();
                // ChequeDdValidation returns either "success" or the message to show, so its
                // result doubles as the toast text.
                mValidationResult = ChequeDdValidation(mChequeDdNo, mChequeDdDate, mBank, mPlace);
                if (mValidationResult.equals("success")) {
                    SharedPreferences.Editor editor = customerPreference.edit();
                    editor.putString("is_success", "TRUE");
                    editor.putString("cheque_dd_number", mChequeDdNo);
                    editor.putString("cheque_dd_date", newChequeDate);
                    editor.putString("bank", mBank);
                    editor.putString("place", mPlace);
                    editor.apply();
                // Challan first uploads the image and then submits from the upload task's
                // onPostExecute; every other mode submits at once.
                if(mPaymentMode.equals("Challan")){
                    if (checkConnection()) {
                        new uploadPhotoAsynctask().execute();
                    } else {
                        Toast.makeText(NewCustomerPaymentActivity.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                    }
                }else{
                    new SubmitCustomerDetails().execute();
                }
                }else {
                    Toast.makeText(NewCustomerPaymentActivity.this, mValidationResult, Toast.LENGTH_LONG).show();
                }

            }
        });

        // Cancelling closes the panel and clears its fields, so a later mode does not inherit
        // stale entries.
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

        // Confirms the amount shown in the confirm popup. Setting is_success to TRUE is what makes
        // SubmitCustomerDetails open the success screen once the server accepts the receipt.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("is_success", "TRUE");
                editor.apply();
                new SubmitCustomerDetails().execute();
            }
        });

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
    }

    /**
     * Offers camera or gallery. Utility.checkPermission gates both, and when it returns false
     * nothing starts on that tap. The choice is recorded in userChoosenTask.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(NewCustomerPaymentActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(NewCustomerPaymentActivity.this);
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

    /**
     * From API 23 the camera permission is checked at run time. When it is missing, camera and
     * storage permissions are requested with code 123, which onRequestPermissionsResult does not
     * handle, so the user picks Take Photo again after granting.
     */
    public void ClickImageFromCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(NewCustomerPaymentActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(NewCustomerPaymentActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            } else {
                callCameraIntent();
            }
        } else {
            callCameraIntent();
        }
    }

    /**
     * The photo goes to a timestamped file at the external storage root. The file is exposed
     * through this app's FileProvider authority with read and write grants, so the camera app can
     * write to it. The URI is kept in the uri field, and request 0 hands that same URI to the
     * cropper in onActivityResult.
     */
    private void callCameraIntent() {
        CamIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        file = new File(Environment.getExternalStorageDirectory(), "file" + System.currentTimeMillis() + ".jpg");
        uri = FileProvider.getUriForFile(NewCustomerPaymentActivity.this, getFileProvider(), file);
        CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        CamIntent.putExtra("return-data", true);
        CamIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(CamIntent, 0);
        grantUriPermission(getFileProvider(),uri,Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * Request 2 returns the picked image's URI, which is passed through ImageCropFunction to the
     * system crop action.
     */
    public void GetImageFromGallery() {
        GalIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(GalIntent, 2);
    }

    /**
     * Checks the fields in a fixed order and returns the first failure: number, date, bank, then
     * place, which Challan skips. For an empty number, the message follows the mode: cheque and
     * challan get their own wording, and any other mode, DD included, gets the DD wording.
     */
    private String ChequeDdValidation(String chequeNo, String chequeDate, String bank, String place) {
        if (!chequeNo.isEmpty()) {
            if (!chequeDate.isEmpty()) {
                if (!bank.isEmpty()) {
                    if (mPaymentMode.equals("Challan")){
                        return "success";
                    } else {
                        if (!place.isEmpty()) {
                            return "success";
                        } else {
                            return "Place field should not be empty";
                        }
                    }
                } else
                    return "Bank field should not be empty";
            } else
                return "Date field should not be empty";
        } else {
            if (mPaymentMode.equals(getResources().getString(R.string.cheque)))
                return "Cheque Number field should not be empty";
            else if (mPaymentMode.equals(getResources().getString(R.string.challan)))
                return "Challan Number field should not be empty";
            else
                return "DD Number field should not be empty";
        }
    }

    /**
     * Each button writes one mode string into mPaymentMode and resets the terms text; nothing else
     * happens until Next is tapped. When the role contains "Customer", the first three buttons map
     * to customer modes; otherwise they map to cash, cheque and DD. This matches the labels set in
     * onCreate.
     */
    private void radio_group() {
        radio_button_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_on_clicking.setVisibility(View.GONE);
                tv_view_word.setText("");
                if (mRole.contains("Customer")) {
                    mPaymentMode = getResources().getString(R.string.cheque_pickup);
                    tv_view_word.setText(getResources().getString(R.string.check_pickup_terms));
                }else{
                    mPaymentMode = getResources().getString(R.string.cash);
                }
            }
        });
        radio_button_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_on_clicking.setVisibility(View.GONE);
                tv_view_word.setText("");
                // The customer gateway choice shows the terms link, which onClick turns into the
                // PDF terms screen.
                if (mRole.contains("Customer")) {
                    tv_on_clicking.setVisibility(View.VISIBLE);
                    mPaymentMode = getResources().getString(R.string.payment_gateway);
                    tv_view_word.setText(getResources().getString(R.string.text_terms_underline));
                }else{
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
                    tv_view_word.setText(getResources().getString(R.string.upi_terms));
                    mPaymentMode = getResources().getString(R.string.upi);
                }else{
                    mPaymentMode = getResources().getString(R.string.dd);
                }
            }
        });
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
        radioButtonNine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ninth and tenth buttons also show the terms link, because onClick opens the
                // terms for pay_paymentgateway and bharat_billpay too.
                tv_on_clicking.setVisibility(View.VISIBLE);
                tv_view_word.setText(getResources().getString(R.string.text_terms_underline));
                mPaymentMode = getResources().getString(R.string.pay_paymentgateway);
            }
        });
        radioButtonTen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_on_clicking.setVisibility(View.VISIBLE);
                tv_view_word.setText(getResources().getString(R.string.text_terms_underline));
                mPaymentMode = getResources().getString(R.string.bharat_billpay);
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the details panel and clears its fields, the same as the cancel link
                // does.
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
                SimpleDateFormat sdfoldChequeDate = new SimpleDateFormat("dd-MM-yyyy", java.util.Locale.ENGLISH);
                Date oldChequeDate = null;
                try {
                    oldChequeDate = sdfoldChequeDate.parse(mChequeDdDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdfNewChequeDate = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH);
                String newChequeDate = "";
                if (oldChequeDate != null) {
                    newChequeDate = sdfNewChequeDate.format(oldChequeDate);
                }

                mBank = actv_bank.getText().toString().trim();
                mPlace = et_place.getText().toString().trim();
                mValidationResult = ChequeDdValidation(mChequeDdNo, mChequeDdDate, mBank, mPlace);
                if (mValidationResult.equals("success")) {
                    if (!mPaymentMode.equals("Challan")) {
                        editor.putString("cheque_dd_number", mChequeDdNo);
                        editor.putString("cheque_dd_date", newChequeDate);
                        editor.putString("bank", mBank);
                        editor.putString("place", mPlace);
                        editor.apply();
                        new SubmitCustomerDetails().execute();
                    } else {
                        editor.putString("cheque_dd_number", mChequeDdNo);
                        editor.putString("cheque_dd_date", newChequeDate);
                        editor.putString("bank", mBank);
                        editor.putString("place", mPlace);
                        editor.apply();
                        if (checkConnection()) {
                            new uploadPhotoAsynctask().execute();
                        } else {
                            Toast.makeText(NewCustomerPaymentActivity.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(NewCustomerPaymentActivity.this, mValidationResult, Toast.LENGTH_LONG).show();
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
     * Looks up every view and attaches the listeners handled by this class's onClick. The
     * remaining listeners are attached in radio_group and onTouch, which depend on these lookups.
     */
    private void init() {

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_rupees = findViewById(R.id.tv_rupees);
        tv_on_clicking = findViewById(R.id.tv_on_clicking);
        tv_on_clicking.setVisibility(View.GONE);
        tv_view_word = findViewById(R.id.tv_view_word);
        tv_view_word.setOnClickListener(this);
        btn_Cancel = findViewById(R.id.btn_Cancel);
        btn_Cancel.setOnClickListener(this);
        btn_next = findViewById(R.id.btn_next);

        radio_button_first = findViewById(R.id.radio_button_first);
        radio_button_second = findViewById(R.id.radio_button_second);
        radio_button_third = findViewById(R.id.radio_button_third);
        radioButtonFourth = findViewById(R.id.radio_button_fourth);
        radioButtonFifth = findViewById(R.id.radio_button_fifth);
        radioButtonSixth = findViewById(R.id.radio_button_sixth);
        radioButtonSeven = findViewById(R.id.radio_button_seven);
        radioButtonEight = findViewById(R.id.radio_button_eight);
        radioButtonNine = findViewById(R.id.radio_button_nine);
        radioButtonTen = findViewById(R.id.radio_button_ten);

        tvNo = findViewById(R.id.payment_tv_no);
        tvNo1 = findViewById(R.id.payment_tv_no1);

        ll_otf = findViewById(R.id.ll_otf);

        tv_title_pop_up = findViewById(R.id.tv_title_pop_up);
        tv_rupee = findViewById(R.id.tv_rupee);
        btn_ok = findViewById(R.id.btn_ok);
        et_rupee = findViewById(R.id.et_rupee);
        tv_rupee_confirm = findViewById(R.id.tv_rupee_confirm);

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        btn_upload = findViewById(R.id.btn_upload);
        til_upload = findViewById(R.id.til_upload);
        tv_upload = findViewById(R.id.tv_upload);
        til_place = findViewById(R.id.til_place);
        et_place = findViewById(R.id.et_place);
        et_valid_upto = findViewById(R.id.et_valid_upto);

        layout_amount_limit_cash = findViewById(R.id.layout_amount_limit_cash);
        layout_confirm_amount = findViewById(R.id.layout_confirm_amount);
        layout_payment_mode = findViewById(R.id.layout_payment_mode);

        tv_back = findViewById(R.id.tv_back);
        btn_confirm_dd = findViewById(R.id.btn_confirm_dd);
        et_card_no = findViewById(R.id.et_card_no);
        actv_bank = findViewById(R.id.actv_bank);
        tv_cancel_dd = findViewById(R.id.tv_cancel_dd);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_cancel_pop_up = findViewById(R.id.btn_cancel_pop_up);


        // Suggestions render through layout_textview and its textView child. AutoCompleteTextView
        // treats a threshold of 0 as 1, so suggestions start after the first typed character.
        adapterAutocompleteBanks = new ArrayAdapter<>(this, R.layout.layout_textview,R.id.textView, bankList);
        actv_bank.setAdapter(adapterAutocompleteBanks);
        actv_bank.setThreshold(0);
    }

    /**
     * Back closes the topmost overlay first, in the order limit popup, confirm popup, details
     * panel. It leaves the screen only when none of them is open.
     */
    @Override
    public void onBackPressed() {
        if(layout_amount_limit_cash.getVisibility() == View.VISIBLE){
            layout_amount_limit_cash.setVisibility(View.GONE);
        }else if(layout_confirm_amount.getVisibility() == View.VISIBLE){
            layout_confirm_amount.setVisibility(View.GONE);
        }else if(layout_payment_mode.getVisibility() == View.VISIBLE){
            layout_payment_mode.setVisibility(View.GONE);
        }else{
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including after returning from the settings page or a child
        // screen, so location is requested again each time the screen comes back.
        getLocation();
    }

    @Override
    public void onClick(View view) {
        // Handles the three views registered in init.
        switch (view.getId()){
            case R.id.iv_back:{
                onBackPressed();
            }
            break;
            case R.id.btn_Cancel:{
                // finishAffinity finishes this activity and those below it with the same affinity.
                // The flow chosen by checkUiFlow then starts with clear-top and single-top flags.
                ActivityCompat.finishAffinity(this);
                Intent intent = util_.checkUiFlow();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
            break;
            case R.id.tv_view_word:{
                // Terms open only for the gateway and bill-pay modes; for other modes tapping this
                // text does nothing.
                if(mPaymentMode.equals(getResources().getString(R.string.payment_gateway)) || (mPaymentMode.equals(getResources().getString(R.string.pay_paymentgateway)))|| (mPaymentMode.equals(getResources().getString(R.string.bharat_billpay)))) {
                    Intent intent = new Intent(NewCustomerPaymentActivity.this, CustomerNotificationPDFView.class);
                    intent.putExtra("from", "pay");
                    startActivity(intent);
                }
            }
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", uri);
    }

    /**
     * Dispatches by request code. Each path that reaches SubmitCustomerDetails writes is_success
     * first, because that value decides which screen is shown after the server replies.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SharedPreferences.Editor editor = customerPreference.edit();

        // Request 1 is the card terminal activity launched by getSessionKey.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    log("Masked Pan", data.getStringExtra("Masked_Pan"));
                    log("Card_Holder_Name", data.getStringExtra("Card_Holder_Name"));
                    log("Card_Type", data.getStringExtra("Card_Type"));
                    log("Auth_Code", data.getStringExtra("Auth_Code"));
                    log("RRN", data.getStringExtra("RRN"));
                    log("Stan", data.getStringExtra("Stan"));
                    log("Batch_Number", data.getStringExtra("Batch_Number"));
                    log("Result", data.getStringExtra("Result"));
                    log("IS_SUCCESS", data.getStringExtra("IS_SUCCESS"));

                    // Blanking and then setting the same keys in one editor keeps only the later
                    // values. The blank writes matter only for is_pin_entered, which is not set
                    // again here, so it is saved empty.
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

                    editor.putString("masked_pan", data.getStringExtra("Masked_Pan"));
                    editor.putString("card_holder_name", data.getStringExtra("Card_Holder_Name"));
                    editor.putString("card_type", data.getStringExtra("Card_Type"));
                    editor.putString("auth_code", data.getStringExtra("Auth_Code"));
                    editor.putString("RRN", data.getStringExtra("RRN"));

                    // This RRN feeds both the RRN and payu_id request fields, which read this
                    // field.
                    payu_id = data.getStringExtra("RRN");

                    editor.putString("stan", data.getStringExtra("Stan"));
                    editor.putString("batch_number", data.getStringExtra("Batch_Number"));
                    editor.putString("result", data.getStringExtra("Result"));
                    editor.putString("is_success", data.getStringExtra("IS_SUCCESS"));
                    editor.apply();
                    new SubmitCustomerDetails().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else{
                // A declined or cancelled card payment is still submitted, with is_success FALSE,
                // so the server records it and the failure screen can follow.
                try {
                    log("Error Result", data.getStringExtra("Result"));
                    editor.putString("is_success", "FALSE");
                    editor.putString("result", data.getStringExtra("Result"));
                    editor.apply();
                    new SubmitCustomerDetails().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == 0) {
            // The camera capture is cropped by the CropImage library using the saved uri; its
            // result returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            if (resultCode == RESULT_OK) {
                CropImage.activity(uri).start(this);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    uri = data.getData();
                    ImageCropFunction();
                }
            }
        } else if (requestCode == 111) {
            // The system crop action returns a small bitmap in the "data" extra because
            // ImageCropFunction asks for return-data. It is compressed and saved under a date-time
            // name, which also becomes the upload label.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap selectedBitmap = bundle.getParcelable("data");
                        String mPath = DateFormat.getDateTimeInstance().format(new Date());
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        if (selectedBitmap != null) {
                            selectedBitmap.compress(Bitmap.CompressFormat.PNG, 90, bytes);
                        }
                        fileSend = new File(Environment.getExternalStorageDirectory(), mPath + ".jpg");
                        tv_upload.setText(mPath + ".jpg");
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
            // The calendar returns the chosen date under "ChequeDateOld".
            if (resultCode == RESULT_OK) {
                String intentValue = data.getStringExtra("ChequeDateOld");
                et_valid_upto.setText(intentValue);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // On a cropper error, the error is only logged and fileSend keeps its previous value.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                log("resultUri", "-=-=-=-==-" + resultUri);
                processCropResult(resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                log("error", "-=-=-=-=-" + error);
            }
        }
        else if (requestCode == 1100) {
            // A JSON result whose TransactionSuccess is true stores TxnID as the RRN and submits.
            // A false flag with RESULT_OK does nothing.
            if (resultCode == RESULT_OK) {
                try {
                    log("result-=-=-=-", data.getStringExtra("result"));

                    JSONObject object = new JSONObject(data.getStringExtra("result"));
                    boolean isSuccess = object.optBoolean("TransactionSuccess");
                    if(isSuccess){

                        editor.putString("RRN", "");
                        editor.putString("is_success", "");
                        editor.putString("result", "");
                        editor.putString("RRN", data.getStringExtra("TxnID"));
                        payu_id = data.getStringExtra("TxnID");
                        editor.putString("is_success", "TRUE");
                        editor.putString("result", data.getStringExtra("ResponseMessage"));
                        editor.apply();
                        new SubmitCustomerDetails().execute();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // Any other result code is submitted as a failure. The JSON is parsed first, so a
                // missing or malformed result throws before anything is stored and is then only
                // logged.
                try {
                    log("Error Result-=-=-=-", data.getStringExtra("result"));

                    JSONObject object = new JSONObject(data.getStringExtra("result"));
                    editor.putString("RRN", "");
                    editor.putString("is_success", "");
                    editor.putString("result", "");
                    editor.putString("is_success", "FALSE");
                    editor.putString("result", data.getStringExtra("ResponseMessage"));
                    editor.apply();
                    new SubmitCustomerDetails().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }else if (requestCode == REQUEST_CHEQUE) {
            // The pickup screen returns the cheque fields, which chequeMethod reformats, stores
            // and submits.
            if (resultCode == RESULT_OK) {
                chequeMethod(data.getStringExtra("cheque_number"), data.getStringExtra("cheque_date"), data.getStringExtra("bank"), data.getStringExtra("place"));
            }
        }else if (requestCode == REQUEST_PAYUBIZ) {
            // Only "Yes" counts as success. The gateway's result string is kept in the result
            // field for Bpay_task, which extracts the transaction fields before submitting. Any
            // other answer opens the failure screen without a receipt.
            if (resultCode == RESULT_OK) {
                String isSuccess = data.getStringExtra("isSuccess");
                if(isSuccess.equals("Yes")) {
                    editor.putString("is_success", "TRUE");
                    editor.apply();
                    result = data.getStringExtra("result");
                    new Bpay_task().execute();
                }else{
                    Intent intent = new Intent(NewCustomerPaymentActivity.this, MPinSuccessActivity.class);
                    intent.putExtra("result", "fails");
                    intent.putExtra("from", "pay");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        }
    }

    /**
     * Turns the cropped image into the upload file. The image is decoded and written as PNG bytes
     * into temp1.jpg at the external storage root, then renamed to a date-time name when online.
     * PNG is lossless, so the quality argument 90 does not change the bytes. Offline, only a
     * message is shown and fileSend keeps the temporary name.
     */
    private void processCropResult(Uri resultUri) {
        try {
            Bitmap selectedBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), resultUri);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (selectedBitmap != null) {
                selectedBitmap.compress(Bitmap.CompressFormat.PNG, 90, bytes);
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
                String mPath = DateFormat.getDateTimeInstance().format(new Date());
                File namedFile = new File(Environment.getExternalStorageDirectory(), mPath + ".jpg");
                if (fileSend.renameTo(namedFile)) {
                    fileSend = namedFile;
                }
                tv_upload.setText(mPath + ".jpg");
            } else {
                Toast.makeText(this, "Please connect to internet", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores values returned from the pickup screen the same way the panel confirm does. The
     * day-month-year date becomes year-month-day, the cheque fields are saved with is_success
     * TRUE, and the receipt is submitted.
     */
    private void chequeMethod(String chequeNo, String chequeDate, String bank, String place){
        SimpleDateFormat sdfoldChequeDate = new SimpleDateFormat("dd-MM-yyyy", java.util.Locale.ENGLISH);
        Date oldChequeDate = null;
        try {
            oldChequeDate = sdfoldChequeDate.parse(chequeDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdfNewChequeDate = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH);
        // An unparsable date is sent as received
        String newChequeDate = chequeDate;
        if (oldChequeDate != null) {
            newChequeDate = sdfNewChequeDate.format(oldChequeDate);
        }

        SharedPreferences.Editor editor = customerPreference.edit();
        editor.putString("cheque_dd_number", chequeNo);
        editor.putString("cheque_dd_date", newChequeDate);
        editor.putString("bank", bank);
        editor.putString("place", place);
        editor.putString("is_success", "TRUE");
        editor.apply();
        new SubmitCustomerDetails().execute();
    }

    @Override
    public void getResponseCodeForCreateReceipt(int responseCode) {
        // Both interfaces write this same field. SubmitCustomerDetails.onPostExecute reads it to
        // detect a 401 and log the user out.
        mResponseCode = responseCode;
    }

    @Override
    public void getResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }

    /**
     * Builds the receipt request from preferences and fields, posts it to the ReceiptCreation
     * endpoint and routes on the reply. Many paths start it, so everything it reads must be stored
     * before execute is called: payment_mode, is_success, amounts, cheque fields, gateway fields
     * and payu_id.
     */
    private class SubmitCustomerDetails extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shared through the progressDialog field with the other tasks. It
            // cannot be cancelled, so the user waits for the reply.
            progressDialog = new ProgressDialog(NewCustomerPaymentActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = new JSONObject();
            Geocoder geocoder;
            List<Address> addresses = null;
            // Reverse-geocodes the base class's latitude and longitude, asking for up to 10
            // matches and keeping the first address line. A geocoder failure or no match sends the
            // literal text "null" as transaction_location.
            geocoder = new Geocoder(NewCustomerPaymentActivity.this, Locale.getDefault());
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 10);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String add = ((addresses != null) && addresses.size() > 0) ? addresses.get(0).getAddressLine(0) : "null";


            try {
                jsonObject.put("company_id", employeePreference.getString("company_id", ""));
                jsonObject.put("instant_receipt", false);
                jsonObject.put("employee_mobile_number", employeePreference.getString("mobile_number", ""));

                jsonObject.put("OTF_number", customerPreference.getString("OTF_number", ""));
                jsonObject.put("status", "1");
                jsonObject.put("job_card_number", customerPreference.getString("job_card_number", ""));
                jsonObject.put("drawn_on", "");
                jsonObject.put("amount_in_words", "");

                // Codes starting with TMP count as customers not yet on record and are sent blank
                // with status NO. A code shorter than three characters throws here; the outer
                // catch logs it, and the request goes out with only the fields added before this
                // point.
                if (!customerPreference.getString("customer_code", "").equals("")) {
                    String customerCode = customerPreference.getString("customer_code", "").substring(0, 3);
                    log("customerCode", customerCode);
                    if (!customerCode.equals("TMP")) {
                        jsonObject.put("new_existing_status", "YES");
                        jsonObject.put("customer_code", customerPreference.getString("customer_code", ""));
                    } else {
                        jsonObject.put("new_existing_status", "NO");
                        jsonObject.put("customer_code", "");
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

                // The dues_within_45 label is sent as "Dues" in payment_for, and as "Over Dues" in
                // due_type for Distribution roles.
                if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.dues_within_45))) {
                    jsonObject.put("payment_for", "Dues");
                }else {
                    jsonObject.put("payment_for", customerPreference.getString("payment_for", ""));
                }

                jsonObject.put("remarks", customerPreference.getString("remarks", ""));

                // The card mode's display label is sent as "Card"; every other mode is sent as
                // stored by Next.
                if(customerPreference.getString("payment_mode", "").equals(getResources().getString(R.string.credit_debit_card))){
                    jsonObject.put("payment_mode", "Card");
                }
                else{
                    jsonObject.put("payment_mode", customerPreference.getString("payment_mode", ""));
                }

                jsonObject.put("cheque_dd_number", customerPreference.getString("cheque_dd_number", ""));
                jsonObject.put("cheque_dd_date", customerPreference.getString("cheque_dd_date", ""));
                jsonObject.put("bank", customerPreference.getString("bank", ""));
                jsonObject.put("upload_copy", customerPreference.getString("upload_copy", ""));
                jsonObject.put("place", customerPreference.getString("place", ""));
                if(employeePreference.getString("role", "").contains("Distribution")){
                    if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.dues_within_45))) {
                        jsonObject.put("due_type", "Over Dues");
                    } else {
                        jsonObject.put("due_type", customerPreference.getString("payment_for", ""));
                    }

                }else{
                    jsonObject.put("due_type", "");
                }

                // Sales sends its figure as amount and other roles as paid_amount, mirroring the
                // two preference keys the OK popup writes.
                if(employeePreference.getString("role", "").equalsIgnoreCase("Sales")){
                    jsonObject.put("amount", customerPreference.getString("amount", ""));
                    jsonObject.put("paid_amount", "");
                }
                else{
                    jsonObject.put("amount", "");
                    jsonObject.put("paid_amount", customerPreference.getString("total_paid_amount", ""));
                }

                // Cheque is detected from the stored mode, but the gateway modes from the live
                // mPaymentMode field. Any other mode, cash included, sends an empty
                // transaction_type.
                if(customerPreference.getString("payment_mode", "").equals(getResources().getString(R.string.cheque))){
                    jsonObject.put("transaction_type", "Payment");
                }else if(mPaymentMode.equals(getResources().getString(R.string.payment_gateway)) || mPaymentMode.equals(getResources().getString(R.string.pay_paymentgateway)) || (mPaymentMode.equals(getResources().getString(R.string.bharat_billpay)))){
                    jsonObject.put("transaction_type", "Payment Gateway");
                } else{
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
                // Both RRN and payu_id come from the payu_id field rather than the stored "RRN"
                // preference, so whichever path last set payu_id decides both.
                jsonObject.put("RRN", payu_id);
                jsonObject.put("stan", customerPreference.getString("stan", ""));
                jsonObject.put("batch_number", customerPreference.getString("batch_number", ""));
                jsonObject.put("result", customerPreference.getString("result", ""));
                jsonObject.put("is_success", customerPreference.getString("is_success", ""));
                jsonObject.put("is_pin_entered", customerPreference.getString("is_pin_entered", ""));

                jsonObject.put("latitude", customerPreference.getString("latitude", ""));
                jsonObject.put("longitude", customerPreference.getString("longitude", ""));
                jsonObject.put("transaction_location", add);
                jsonObject.put("transaction_track_id", employeePreference.getString("transaction_track_id", ""));

                String employeeId = getSharedPrefs(NewCustomerPaymentActivity.this, "employee_id", "");
                // This and the gateway values below come from Bpay_task's parse and stay empty on
                // paths that did not run it.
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

                // Customers are sent employee_id "0", while created_by still carries the stored
                // employee id.
                if (employeePreference.getString("role", "").equalsIgnoreCase("customer")) {
                    jsonObject.put("employee_id", "0");
                } else {
                    jsonObject.put("employee_id", employeeId);
                }

                jsonObject.put("created_by", employeeId);

                JSONObject jsonObjectInvoiceDetails = new JSONObject();
                JSONArray jsonArrayInvoiceDetails = new JSONArray();
                // Sales, ServiceRSA and advance payments send an empty invoice list with blank
                // totals; other cases list the selected invoices.
                if (employeePreference.getString("role", "").equalsIgnoreCase("Sales") || employeePreference.getString("role", "").equalsIgnoreCase("ServiceRSA")) {
                    jsonObjectInvoiceDetails.put("invoice_list", jsonArrayInvoiceDetails);
                    jsonObjectInvoiceDetails.put("total_amount", "");
                    jsonObjectInvoiceDetails.put("total_paid_amount", "");
                    jsonObject.put("invoice_details", jsonObjectInvoiceDetails);

                } else if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.advance))) {
                    jsonObjectInvoiceDetails.put("invoice_list", jsonArrayInvoiceDetails);
                    jsonObjectInvoiceDetails.put("total_amount", "");
                    jsonObjectInvoiceDetails.put("total_paid_amount", "");
                    jsonObject.put("invoice_details", jsonObjectInvoiceDetails);

                } else {
                    int count = 0;
                    for (int i = 0; i < arrayList.size(); i++) {
                        JSONObject jsonObjectInvoice = new JSONObject();
                        InvoiceDetailsModel model = arrayList.get(i);
                        // Only invoices flagged 1 are sent. total_amount adds each rounded invoice
                        // amount after an int cast, which drops the fraction per invoice: a
                        // rounded 100.75 adds 100.
                        if (model.getFlag() == 1) {
                            jsonObjectInvoice.put("invoice_no", model.getInvoiceNo());
                            jsonObjectInvoice.put("date", model.getInvoiceDate());
                            jsonObjectInvoice.put("actual_amount", model.getInvoiceAmount());
                            jsonObjectInvoice.put("paid_amount", String.valueOf(model.getPayableAmountPassed()));

                            jsonArrayInvoiceDetails.put(jsonObjectInvoice);
                            count = count + (int) util_.roundTwoDecimals(Double.parseDouble(model.getInvoiceAmount()));
                        }

                    }

                    // For FIFO payments, a positive excess amount is added as an extra line with
                    // no invoice number and the server-format date. Both amounts are formatted
                    // with two decimals in US locale, so 250.9 becomes "250.90", while the total
                    // adds it truncated to 250.
                    if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.fifo))) {
                        if (getIntent().getDoubleExtra("excess_amount", 0) > 0) {
                            JSONObject jsonObjectInvoice = new JSONObject();
                            jsonObjectInvoice.put("invoice_no", "");
                            jsonObjectInvoice.put("date", dateServerFormat());
                            jsonObjectInvoice.put("actual_amount", String.format(Locale.US, "%.2f", getIntent().getDoubleExtra("excess_amount", 0)));
                            jsonObjectInvoice.put("paid_amount", String.format(Locale.US, "%.2f", getIntent().getDoubleExtra("excess_amount", 0)));

                            jsonArrayInvoiceDetails.put(jsonObjectInvoice);
                            count = count + (int) getIntent().getDoubleExtra("excess_amount", 0);
                        }
                    }

                    jsonObjectInvoiceDetails.put("invoice_list", jsonArrayInvoiceDetails);
                    jsonObjectInvoiceDetails.put("total_amount", String.valueOf(count));
                    jsonObjectInvoiceDetails.put("total_paid_amount", customerPreference.getString("total_paid_amount", ""));
                    jsonObject.put("invoice_details", jsonObjectInvoiceDetails);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a failure while building the JSON, posting whatever fields were
            // added. The handler is given this activity, which receives the HTTP status through
            // the response-code callback.
            return new JsonServiceHandlerCreateReceipt(util_.DOMAIN + "ReceiptCreation", jsonObject.toString(), NewCustomerPaymentActivity.this).ServiceData();
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A 401 logs out before the body is read.
            if (mResponseCode == 401) {
                util_.logout(NewCustomerPaymentActivity.this, 1);
            } else {
                // Only these two exact messages count as success. The returned "res" is saved as
                // create_action_id, and the stored is_success then picks the screen. TRUE opens
                // the success screen with text matching the server's message, FALSE opens the
                // failure screen, and any other value leaves the user here.
                if (result.optString("message").equals("Cheque Pickup Request Completed") || result.optString("message").equals("Successfully Receipt Generated")) {
                    SharedPreferences.Editor editor = employeePreference.edit();
                    editor.putString("create_action_id", result.optString("res", ""));
                    editor.apply();

                    SharedPreferences.Editor editorPref = employeePreference.edit();
                    editorPref.putString("is_success", "TRUE");
                    editorPref.apply();

                    if(customerPreference.getString("is_success", "").equals("TRUE")){
                        Intent intent1 = new Intent(NewCustomerPaymentActivity.this, MPinSuccessActivity.class);
                        intent1.putExtra("from", "pay");
                        intent1.putExtra("result", "success");
                        if (result.optString("message").equals("Cheque Pickup Request Completed")) {
                            intent1.putExtra("message", "Cheque Pickup \n Request Completed");
                        } else {
                            intent1.putExtra("message", "Successfully Receipt \n Generated");
                        }
                        startActivity(intent1);
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }else {
                        if(customerPreference.getString("is_success", "").equals("FALSE")){
                            Intent intent = new Intent(NewCustomerPaymentActivity.this, MPinSuccessActivity.class);
                            intent.putExtra("from", "pay");
                            intent.putExtra("result", "failure");
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        }
                    }


                } else if (result.optString("message").equals("Sales Employee Not Mapped")) {
                    // A mapping error or any other server error text is shown as a toast, keeping
                    // the user on this screen. A reply with no error text opens the failure
                    // screen.
                    Toast.makeText(NewCustomerPaymentActivity.this, "Sales Employee Not Mapped", Toast.LENGTH_LONG).show();
                } else {
                    if (!result.optString("error").equals("")) {
                        Toast.makeText(NewCustomerPaymentActivity.this, result.optString("error"), Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(NewCustomerPaymentActivity.this, MPinSuccessActivity.class);
                        intent.putExtra("from", "pay");
                        intent.putExtra("result", "failure");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                }
            }
        }
    }

    /**
     * Uploads the challan image in fileSend as multipart to UploadChallanCopy. The reply is only
     * logged, and onPostExecute submits the receipt whatever it contained.
     */
    public class uploadPhotoAsynctask extends AsyncTask<Void, Void, Void> {
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewCustomerPaymentActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = util_.DOMAIN + "UploadChallanCopy";
            JsonServiceHandlerImage obj = new JsonServiceHandlerImage(url, NewCustomerPaymentActivity.this, fileSend);
            JSONObject result = obj.ServiceDataMultipart();
            log("response", "" + result);
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            super.onPostExecute(params);
            progressDialog.dismiss();
            new SubmitCustomerDetails().execute();
        }
    }

    /**
     * Asks the system crop action for a 180 by 240 image at aspect 3:4 (180/240 is 3/4), returned
     * inline, and request 111 handles the bitmap. When no app answers this action, the exception
     * is logged and the picked image goes no further.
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

    // Parses the payment gateway response fields out of the result string
    class Bpay_task extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewCustomerPaymentActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The gateway result is split on semicolons into entries such as "txnid=T1&amp".
                // Each wanted entry has its key prefix and "&amp" removed, so that one becomes
                // "T1".
                String[] response = result.split(";");

                // Parsing runs only when the text reports success in either spacing; otherwise
                // this branch opens the failure screen.
                if (result.contains("status=success&amp") || result.contains("status = success & amp")) {
                    for (int i= 0; i< response.length; i++) {
                        if (response[i].contains("mihpayid")) {
                            payu_id = response[i].replace("&amp", "");
                            payu_id = payu_id.replace("mihpayid=", "");
                        } else if (response[i].contains("txnid")) {
                            String exceptTxnId = response[i];
                            txnid = exceptTxnId.replace("&amp", "").replace("txnid=", "");
                        } else if (response[i].contains("unmappedstatus")) {
                            unmappedstatus = response[i].replace("unmappedstatus=", "");
                            unmappedstatus = unmappedstatus.replace("&amp", "");
                        } else if (response[i].contains("status")) {
                            status = response[i].replace("status=", "");
                            status = status.replace("&amp", "");
                        } else if (response[i].contains("payment_source")) {
                            payment_type = response[i].replace("payment_source=", "");
                            payment_type = payment_type.replace("&amp", "");
                        } else if (response[i].contains("bank_ref_num")) {
                            bank_ref_no = response[i].replace("bank_ref_num=", "");
                            bank_ref_no = bank_ref_no.replace("&amp", "");
                        } else if (response[i].contains("cardnum")) {
                            card_number = response[i].replace("cardnum=", "");
                            card_number = card_number.replace("&amp", "");
                        } else if (response[i].contains("name_on_card")) {
                            name_on_card = response[i].replace("name_on_card=", "");
                            name_on_card = name_on_card.replace("&amp", "");
                        } else if (response[i].contains("PG_TYPE")) {
                            pg_type = response[i].replace("PG_TYPE=", "");
                            pg_type = pg_type.replace("&amp", "");
                        } else if (response[i].contains("issuing_bank")) {
                            issuing_bank = response[i].replace("issuing_bank=", "");
                            issuing_bank = issuing_bank.replace("&amp", "");
                        } else if (response[i].contains("device_type")) {
                            device_type = response[i].replace("device_type=", "");
                            device_type = device_type.replace("&amp", "");
                        }
                    }
                }else{
                    progressDialog.dismiss();
                    Intent intent = new Intent(NewCustomerPaymentActivity.this, MPinSuccessActivity.class);
                    intent.putExtra("result", "fails");
                    intent.putExtra("from", "pay");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result2) {
            super.onPostExecute(result2);
            progressDialog.dismiss();
            // A parsed transaction id is the signal to submit the receipt; with none, the failure
            // screen opens instead.
            if (!txnid.equals("")) {
                new SubmitCustomerDetails().execute();
            } else {
                progressDialog.dismiss();
                Intent intent = new Intent(NewCustomerPaymentActivity.this, MPinSuccessActivity.class);
                intent.putExtra("result", "fails");
                intent.putExtra("from", "pay");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        }
    }

    /**
     * Accepts a host only when its name equals the single host in the check and the verifier
     * captured in DEFAULT_HOSTNAME_VERIFIER also accepts it; every other host is rejected.
     */
    private class HostVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            log("HostVerifier2", "HOST NAME " + hostname);
            // Approve all request we know about
            if(hostname.contentEquals("pos.indiatransact.com") && DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session)) {
                log("HostVerifier", "Approving certificate for host " + hostname);
                return true;
            }
            return false;
        }
    }

    /**
     * Fetches a session key over SOAP for the stored terminal and merchant IDs and saves it in
     * employeePreference. It then launches the external terminal activity for the given amount,
     * whose reply arrives in onActivityResult under request 1.
     */
    protected void getSessionKey(final int rupee) {
        new AsyncTask<Void, Void, SoapPrimitive>() {
            String mSessionKey = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(NewCustomerPaymentActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected SoapPrimitive doInBackground(Void... voids) {

                log("TID_number", employeePreference.getString("TID_number", ""));
                log("MID_number", employeePreference.getString("MID_number", ""));

                SoapObject request = new SoapObject("http://tempuri.org/", "getSessionKey");
                request.addProperty("terminal_id", employeePreference.getString("TID_number", ""));
                request.addProperty("merchant_id", employeePreference.getString("MID_number", ""));
                request.addProperty("platform_type", "?");
                request.addProperty("app_ver", "?");
                // SOAP 1.1 envelope with dotNet set, so ksoap2 serialises the parameters for a
                // .NET-style service.
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                soapEnvelope.setOutputSoapObject(request);
                soapEnvelope.dotNet = true;
                // setDefaultHostnameVerifier is static, so HostVerifier stays in force for every
                // HttpsURLConnection opened afterwards in the process, not only for this call.
                HttpsURLConnection.setDefaultHostnameVerifier(new NewCustomerPaymentActivity.HostVerifier());
                // The timeout is 20000 ms. Any transport or fault exception is logged, and the
                // task then returns null.
                HttpTransportSE httpTransport = new HttpTransportSE("https://pos.indiatransact.com:7600/iso8583service.asmx", 20000);
                SoapPrimitive response = null;
                try {
                    httpTransport.call("http://tempuri.org/getSessionKey", soapEnvelope);
                    response = (SoapPrimitive) soapEnvelope.getResponse();
                } catch (Exception e) {
                    log("Error::", e.toString());
                }
                return response;
            }

            @Override
            protected void onPostExecute(SoapPrimitive result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                // A null response, from a failure or timeout, only dismisses the dialog; no
                // terminal activity starts.
                if (result != null) {
                    mSessionKey = result.toString();
                    SharedPreferences.Editor editor = employeePreference.edit();
                    editor.putString("session_key", mSessionKey);
                    editor.apply();
                    String mer_id = employeePreference.getString("MID_number", "");
                    String ter_id = employeePreference.getString("TID_number", "");
                    String bt_address = employeePreference.getString("bt_address", "");
                    String bt_name = employeePreference.getString("bt_name", "");
                    String sessionkey = employeePreference.getString("session_key", "");
                    log("mer_id", mer_id);
                    log("ter_id", ter_id);
                    log("bt_address", bt_address);
                    log("bt_name", bt_name);
                    log("amount", "" + rupee);
                    Intent intent = new Intent("com.agsindia.mpos_integration.ActivitySwipe");
                    intent.putExtra("serviceType", "sale");
                    intent.putExtra("mer_id", mer_id);
                    intent.putExtra("ter_id", ter_id);
                    intent.putExtra("bt_address", bt_address);
                    intent.putExtra("bt_name", bt_name);
                    // The amount is passed as whole rupees in text, so 2500 becomes "2500".
                    intent.putExtra("amount", String.valueOf(rupee));
                    intent.putExtra("sessionkey", sessionkey);
                    startActivityForResult(intent, 1);
                }

            }
        }.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the location request. A grant starts GPS updates with no minimum time or
        // distance, using this activity as the listener.
        if(requestCode == REQUEST_ACCESS_LOCATION){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Re-checked so requestLocationUpdates runs only while a location permission is
                // actually held.
                if (ActivityCompat.checkSelfPermission(NewCustomerPaymentActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(NewCustomerPaymentActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 0, 0, NewCustomerPaymentActivity.this);
            } else {
                // A denial opens this app's settings page, and finishAffinity then closes this
                // activity and those below it with the same affinity.
                toast("Kindly allow required permissions for better experience");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);

                finishAffinity();
            }
        }
    }
}
