/*
 * Runs the payment-collection screen. It loads the customer, amount and role from shared
 * preferences, lets the user pick a payment mode, and collects any extra details in overlay
 * panels: cheque, DD or challan number, a cropped challan photo, or a cash amount within the
 * limit. Control starts with radio clicks that set mPaymentMode. The submit button then branches
 * on that label. Each branch ends in an overlay confirm button or an external activity result, and
 * every path reaches SubmitCustomerDetails. The handlers share state only through the preference
 * stores: they write payment fields there, and SubmitCustomerDetails reads the same keys back to
 * build the receipt request.
 */
package com.pellezo.power.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.payu.payuui.Activity.PayUBizMainActivity;
import com.pellezo.power.R;
import com.pellezo.power.model.InvoiceDetailsModelHelper;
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
import java.util.Calendar;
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
 * Both response-code callbacks store the service's HTTP status in mResponseCode, which
 * SubmitCustomerDetails checks for 401 after the receipt post finishes.
 */
public class PaymentActivity extends BaseActivity implements JsonServiceHandlerPost.ResponseCodeInterface, JsonServiceHandlerCreateReceipt.ResponseCodeInterface {
    TextView c_name, c_id, tvNo, tvNo1, tv_Rupee, tv_rupee_confirm, tv_title_pop_up, cancel, btn_cancel_pop_up;
    EditText et_card_no, et_rupee, et_place, et_valid_upto;
    Button submit, btn_ok, btn_confirm, btn_upload, btn_confirm_dd;
    RadioButton radioButtonFirst, radioButtonSecond, radioButtonThird, radioButtonFourth, radioButtonFifth, radioButtonSixth,
            radioButtonSeven, radioButtonEight;
    ConstraintLayout cl_amount, cl_amount_confirm, cl_agree;
    RelativeLayout cl_payment_mode;
    CheckBox check_box_agree;
    ProgressDialog progressDialog;
    /**
     * mPaymentMode holds the label of the last clicked radio button; submit and ChequeDdValidation
     * compare it against string resources (and once against the literal "Challan") to pick a
     * branch. The other strings are filled from preferences in onCreate or from the detail panel
     * inputs.
     */
    String mAmount, mTotalPayedAmount, mJobCardNo, mPaymentFor, cname, cid, mOtfNo, mPaymentMode, mRole, mChequeDdNo, mChequeDdDate, mBank, mPlace, mValidationResult;
    Location location;
    LocationManager locationManager;
    /**
     * Written from the service handler callbacks during the background post, and read in
     * onPostExecute once that post has returned.
     */
    int mResponseCode;
    RelativeLayout back;
    /**
     * Passed to requestPermissions from the submit handler and matched in
     * onRequestPermissionsResult.
     */
    int REQUEST_ACCESS_LOCATION = 11;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    /**
     * Amount compared with the 199000 cash ceiling and shown in the confirm overlay. It starts as
     * "amount" for the Sales role and "total_paid_amount" otherwise, and btn_ok replaces it with
     * any re-entered text that parses as an integer.
     */
    String validateamount;
    LinearLayout ll_otf, ll_amount;
    Typeface font_Light, font_Regular;
    TextView tv1, tv2, tv_back, tv_cancel_dd, til_place, tv_rupee, tv_upload;
    AutoCompleteTextView actv_bank;

    DatePickerDialog fromDatePickerDialog;
    SimpleDateFormat dateFormatter;
    Calendar newDate;
    SharedPreferences.Editor editorCustomerPreference;
    Button bt_view_t_c;

    ArrayAdapter<String> adapterAutocompleteBanks;

    final int REQUEST_PERMISSION_SETTING = 8;

    /* Camera */
    Uri uri;
    /**
     * Intents are kept as fields, and uri carries the captured or picked image from the camera or
     * gallery result into ImageCropFunction.
     */
    Intent CropIntent;
    Intent CamIntent;
    Intent GalIntent;
    /**
     * File written from the cropped bitmap in the request-111 result; uploadPhotoAsynctask sends
     * it when the Challan details are confirmed.
     */
    File fileSend;

    /**
     * Records which option the user picked in selectImage.
     */
    String userChoosenTask;
    /* Camera */

    String[] bankList = {"Bank of Baroda","Allahabad Bank","State Bank of Saurashtra",
            "Central Bank of India","State Bank of Patiala","Andhra Bank","Canara Bank","State Bank of Hyderabad",
            "Oriental Bank of Commerce","Dena Bank","State Bank of Mysore","State Bank of Indore","UCO Bank",
            "Vijaya Bank","Syndicate Bank","State Bank of India","Bank of India","Corporation Bank","Indian Bank",
            "Union Bank of India","Punjab National Bank","State Bank of Bikaner and Jaipur","State Bank of Travancore",
            "Bank of Rajasthan","Catholic Syrian Bank","Bank of Punjab","Dhanlakshmi Bank","HDFC Bank","Karur Vysya Bank",
            "ING Vysya Bank","Laxmi Vilas Bank","Karnataka Bank","South Indian Bank","United Western Bank",
            "UTI Bank","Centurion Bank","City Union Bank","Development Credit Bank","Federal Bank","ICICI Bank",
            "IndusInd Bank","Jammu & Kashmir Bank"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: init binds every view that the rest of onCreate writes to, so it must run
        // before the texts and visibilities below are set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        init();

        // One editor is kept for the activity's lifetime and reused by the button handlers, each
        // of which calls apply after its puts.
        editorCustomerPreference = customerPreference.edit();

        mOtfNo = customerPreference.getString("OTF_number", "");
        mAmount = customerPreference.getString("amount", "");
        mTotalPayedAmount = customerPreference.getString("total_paid_amount", "");
        mJobCardNo = customerPreference.getString("job_card_number", "");
        mPaymentFor = customerPreference.getString("payment_for", "");
        cname = customerPreference.getString("customer_name", "");
        cid = customerPreference.getString("customer_code", "");
        mRole = employeePreference.getString("role", "");
        // The Sales role validates against the sale amount and every other role against the total
        // paid amount; for example, role "Sales" with amount "5000" gives validateamount "5000".
        validateamount = mRole.equalsIgnoreCase("Sales") ? mAmount : mTotalPayedAmount;
        c_name.setText(cname);
        c_id.setText(cid);

        // An empty mode means nothing is selected yet; submit then only shows the "Kindly Select
        // the Payment Mode" snack.
        mPaymentMode = "";

        // Any role string containing "Customer" gets a three-option layout: the OTF block is
        // removed, the amount block is stretched with zero margins, and buttons four to eight are
        // hidden.
        if (mRole.contains("Customer")) {
            ll_otf.setVisibility(View.GONE);
            LinearLayout.LayoutParams layout_qus = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layout_qus.setMargins(0, 0, 0, 0);
            ll_amount.setLayoutParams(layout_qus);
            tv_Rupee.setText(mTotalPayedAmount);
            // The first three buttons are relabelled to the customer modes; their click handlers
            // pick the matching resource labels when the role matches the customer check.
            radioButtonFirst.setText(getResources().getString(R.string.cheque_pickup));
            radioButtonSecond.setText(getResources().getString(R.string.payment_gateway));
            radioButtonThird.setText(getResources().getString(R.string.upi));
            radioButtonFourth.setVisibility(View.GONE);
            radioButtonFifth.setVisibility(View.GONE);
            radioButtonSixth.setVisibility(View.GONE);
            radioButtonSeven.setVisibility(View.GONE);
            radioButtonEight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location is refreshed on every resume, including the return from permission prompts and
        // child activities, because submit routes only once a latitude is stored.
        getLocation();
    }

    /**
     * Binds views, hides the three overlays, applies fonts, sets up the bank autocomplete and
     * registers every click handler; no preference data is read here.
     */
    private void init() {

        font_Light = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Light.ttf");
        font_Regular = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Regular.ttf");
        bt_view_t_c = findViewById(R.id.bt_view_t_c);
        cl_agree = findViewById(R.id.cl_agree);
        ll_otf = findViewById(R.id.ll_otf);
        ll_amount = findViewById(R.id.ll_amount);
        cl_amount = findViewById(R.id.cl_amount);
        // All three overlays start hidden; only submit or btn_ok make them visible.
        cl_amount.setVisibility(View.GONE);
        cl_amount_confirm = findViewById(R.id.cl_amount_confirm);
        cl_amount_confirm.setVisibility(View.GONE);
        cl_payment_mode = findViewById(R.id.cl_payment_mode);
        cl_payment_mode.setVisibility(View.GONE);
        back = findViewById(R.id.rl_back_arrow);

        et_card_no = findViewById(R.id.et_card_no);
        et_valid_upto = findViewById(R.id.et_valid_upto);
        et_place = findViewById(R.id.et_place);
        actv_bank = findViewById(R.id.actv_bank);

        et_rupee = findViewById(R.id.et_rupee);
        tv_rupee = findViewById(R.id.tv_rupee);
        check_box_agree = findViewById(R.id.check_box_agree);

        tv_rupee_confirm = findViewById(R.id.tv_rupee_confirm);
        tv_title_pop_up = findViewById(R.id.tv_title_pop_up);

        c_name = findViewById(R.id.act_payment_tv_name);
        c_id = findViewById(R.id.act_payment_tv_id);

        tvNo = findViewById(R.id.payment_tv_no);
        tvNo1 = findViewById(R.id.payment_tv_no1);
        tv_Rupee = findViewById(R.id.payment_tv_rupee);

        radioButtonFirst = findViewById(R.id.radio_button_first);
        radioButtonSecond = findViewById(R.id.radio_button_second);
        radioButtonThird = findViewById(R.id.radio_button_third);
        radioButtonFourth = findViewById(R.id.radio_button_fourth);
        radioButtonFifth = findViewById(R.id.radio_button_fifth);
        radioButtonSixth = findViewById(R.id.radio_button_sixth);
        radioButtonSeven = findViewById(R.id.radio_button_seven);
        radioButtonEight = findViewById(R.id.radio_button_eight);

        submit = findViewById(R.id.act_payment_bt_done);
        btn_ok = findViewById(R.id.btn_ok);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv_back = findViewById(R.id.tv_back);
        btn_cancel_pop_up = findViewById(R.id.btn_cancel_pop_up);
        tv_cancel_dd = findViewById(R.id.tv_cancel_dd);
        til_place = findViewById(R.id.til_place);
        tv_upload = findViewById(R.id.tv_upload);
        btn_confirm_dd = findViewById(R.id.btn_confirm_dd);
        btn_upload = findViewById(R.id.btn_upload);
        btn_confirm = findViewById(R.id.btn_confirm);
        cancel = findViewById(R.id.act_payment_tv_cancel);

        radioButtonFirst.setTypeface(font_Light);
        radioButtonSecond.setTypeface(font_Light);
        radioButtonThird.setTypeface(font_Light);
        radioButtonFourth.setTypeface(font_Light);
        radioButtonFifth.setTypeface(font_Light);
        radioButtonSixth.setTypeface(font_Light);
        radioButtonSeven.setTypeface(font_Light);
        radioButtonEight.setTypeface(font_Light);

        actv_bank.setTypeface(font_Regular);

        // Each bank name from bankList is rendered through the textView inside layout_textview.
        adapterAutocompleteBanks = new ArrayAdapter<String>(this, R.layout.layout_textview, R.id.textView, bankList);
        actv_bank.setAdapter(adapterAutocompleteBanks);
        // A threshold of 0 behaves as 1 in AutoCompleteTextView, so suggestions appear after the
        // first typed character.
        actv_bank.setThreshold(0);

        // The original key listener is parked in the tag and then removed, so the date field
        // cannot be typed into; its text comes only from CalendarActivity.
        et_valid_upto.setTag(et_valid_upto.getKeyListener());
        et_valid_upto.setKeyListener(null);
        et_valid_upto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard from whichever view has focus before the calendar screen
                // opens.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                Intent intent = new Intent(PaymentActivity.this, CalendarActivity.class);
                intent.putExtra("from", "ChequeDate");
                // Request code 10 is handled in onActivityResult, which copies the "ChequeDateOld"
                // extra into et_valid_upto.
                startActivityForResult(intent, 10);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the detail panel also clears every input and the title, so reopening it
                // for another mode starts empty.
                cl_payment_mode.setVisibility(View.GONE);

                et_card_no.setText("");
                et_valid_upto.setText("");
                actv_bank.setText("");
                et_place.setText("");
                tv1.setText("");
            }
        });

        // The empty listener makes the panel clickable, so taps on its background are consumed
        // instead of reaching the views underneath.
        cl_payment_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        cl_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dimmed amount overlay dismisses it without changing the amount.
                cl_amount.setVisibility(View.GONE);
            }
        });


        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        btn_confirm_dd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the panel inputs into fields, then converts the date from dd-MM-yyyy to
                // yyyy-MM-dd for storage.
                mChequeDdNo = et_card_no.getText().toString().trim();
                mChequeDdDate = et_valid_upto.getText().toString().trim();
                String mDueDate = mChequeDdDate;
                SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date newDate = null;
                try {
                    // If the text does not parse, newDate stays null and the stored date below
                    // becomes an empty string.
                    newDate = spf.parse(mDueDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                spf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String newDateString = "";
                if(newDate != null) {
                    newDateString = spf.format(newDate);
                }
                mBank = actv_bank.getText().toString().trim();
                mPlace = et_place.getText().toString().trim();

                // Validation checks the displayed date text for emptiness only; the converted
                // string is what gets stored.
                mValidationResult = ChequeDdValidation(mChequeDdNo, mChequeDdDate, mBank, mPlace);
                if (mValidationResult.equals("success")) {
                    String cheque_dd_date = newDateString;
                    // Storing is_success "TRUE" makes SubmitCustomerDetails open the success
                    // screen once the server confirms the receipt.
                    SharedPreferences.Editor editor = customerPreference.edit();
                    editor.putString("is_success", "TRUE");
                    editor.putString("cheque_dd_number", mChequeDdNo);
                    editor.putString("cheque_dd_date", cheque_dd_date);
                    editor.putString("bank", mBank);
                    editor.putString("place", mPlace);
                    editor.apply();
                    // The Challan mode uploads the photo first; uploadPhotoAsynctask then starts
                    // SubmitCustomerDetails itself. Other modes submit at once.
                    if (mPaymentMode.equals("Challan")) {
                        if(checkConnection()) {
                            new uploadPhotoAsynctask().execute();
                        } else {
                            Toast.makeText(PaymentActivity.this, "Please connect to internet", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        new SubmitCustomerDetails().execute();
                    }
                } else {
                    Toast.makeText(PaymentActivity.this, mValidationResult, Toast.LENGTH_LONG).show();
                }
            }
        });


        tv_cancel_dd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as the panel's back control: hide the panel and clear all inputs.
                cl_payment_mode.setVisibility(View.GONE);

                et_card_no.setText("");
                et_valid_upto.setText("");
                actv_bank.setText("");
                et_place.setText("");
                tv1.setText("");
            }

        });

        cl_amount_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the confirm overlay's background dismisses it without submitting.
                cl_amount_confirm.setVisibility(View.GONE);
            }
        });

        radioButtonFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a role equal to "Customer" this option is cheque pickup; for other roles it
                // is cash. The agree row is hidden because only the gateway option needs it.
                cl_agree.setVisibility(View.GONE);
                if (mRole.equalsIgnoreCase("Customer")) {
                    mPaymentMode = getResources().getString(R.string.cheque_pickup);
                } else {
                    mPaymentMode = getResources().getString(R.string.cash);

                }
            }
        });

        radioButtonSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the terms row, because the gateway branch of submit refuses to continue
                // until check_box_agree is ticked.
                cl_agree.setVisibility(View.VISIBLE);
                if (mRole.contains("Customer")) {
                    mPaymentMode = getResources().getString(R.string.payment_gateway);
                } else {
                    mPaymentMode = getResources().getString(R.string.cheque);

                }
            }
        });

        radioButtonThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customer roles get UPI here; other roles get DD.
                cl_agree.setVisibility(View.GONE);
                if (mRole.contains("Customer")) {
                    mPaymentMode = getResources().getString(R.string.upi);
                } else {
                    mPaymentMode = getResources().getString(R.string.dd);

                }
            }
        });

        radioButtonFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons four to eight have fixed labels regardless of role, and each one hides
                // the terms row.
                mPaymentMode = getResources().getString(R.string.credit_debit_card);
                cl_agree.setVisibility(View.GONE);
            }
        });

        radioButtonFifth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPaymentMode = getResources().getString(R.string.neft_rtgs);
                cl_agree.setVisibility(View.GONE);
            }
        });

        radioButtonSixth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This label equals the customer gateway label, so submit sends it down the same
                // gateway branch.
                mPaymentMode = getResources().getString(R.string.payment_gateway);
                cl_agree.setVisibility(View.GONE);
            }
        });


        radioButtonSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPaymentMode = getResources().getString(R.string.bpay);
                cl_agree.setVisibility(View.GONE);
            }
        });

        radioButtonEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPaymentMode = getResources().getString(R.string.challan);
                cl_agree.setVisibility(View.GONE);
            }
        });

        cl_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row only ever ticks the box; nothing in the screen unticks it.
                check_box_agree.setChecked(true);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // util_.checkUiFlow supplies the screen to return to. CLEAR_TOP with SINGLE_TOP
                // reuses an existing instance of it instead of stacking a new one, and this
                // activity finishes.
                Intent i = util_.checkUiFlow();
                i.putExtra("from", "PaymentActivity");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }

        });

        btn_cancel_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the confirm overlay; the stored amount and mode stay as they are.
                cl_amount_confirm.setVisibility(View.GONE);

            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the payment successful before posting, because the confirm overlay is
                // reached only after the amount has been accepted.
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("is_success", "TRUE");
                editor.apply();
                new SubmitCustomerDetails().execute();

            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // btn_ok has two states, told apart by the popup title. After either limit
                // warning, it turns the overlay into an editable amount prompt.
                if (tv_title_pop_up.getText().toString().equals(getResources().getString(R.string.max_cash_trans))) {
                    cl_amount.setVisibility(View.GONE);
                    // Changing the title moves the next press into the validation branch below.
                    tv_title_pop_up.setText("Kindly Enter Valid Amount");
                    tv_rupee.setVisibility(View.GONE);
                    et_rupee.setVisibility(View.VISIBLE);
                    et_rupee.setText(validateamount);
                    btn_ok.setText(getResources().getString(R.string.confirm));
                    cl_amount.setVisibility(View.VISIBLE);
                } else if (tv_title_pop_up.getText().toString().equals(getResources().getString(R.string.max_card_trans))) {
                    cl_amount.setVisibility(View.GONE);
                    tv_title_pop_up.setText("Kindly Enter Valid Amount");
                    tv_rupee.setVisibility(View.GONE);
                    et_rupee.setVisibility(View.VISIBLE);
                    et_rupee.setText(validateamount);
                    btn_ok.setText(getResources().getString(R.string.confirm));
                    cl_amount.setVisibility(View.VISIBLE);
                } else {
                    // The entered text must parse as an int and be at most 199000. For example,
                    // "150000" passes, while "200000", "" and "100.50" fail.
                    String enteredAmount = et_rupee.getText().toString();
                    boolean isValidAmount;
                    try {
                        isValidAmount = Integer.parseInt(enteredAmount) <= 199000;
                        // validateamount takes the entered text whenever it parses, even when it
                        // is over the limit.
                        validateamount = enteredAmount;
                    } catch (NumberFormatException e) {
                        isValidAmount = false;
                    }

                    if (!isValidAmount) {
                        Toast.makeText(PaymentActivity.this, "Please Enter Valid Amount.", Toast.LENGTH_LONG).show();
                    } else {
                        cl_amount.setVisibility(View.GONE);

                        log("value", "value" + validateamount);
                        // Sales stores the figure under "amount" and clears "total_paid_amount";
                        // other roles do the reverse. This matches how SubmitCustomerDetails fills
                        // amount and paid_amount.
                        if (employeePreference.getString("role", "").equalsIgnoreCase("Sales")) {
                            mAmount = validateamount;
                            editorCustomerPreference.putString("job_card_number", mJobCardNo);
                            editorCustomerPreference.putString("amount", mAmount);
                            editorCustomerPreference.putString("total_paid_amount", "");
                            editorCustomerPreference.apply();
                        } else {
                            if (!validateamount.equals("")) {
                                try {
                                    editorCustomerPreference.putString("amount", "");
                                    editorCustomerPreference.putString("total_paid_amount", validateamount);
                                    editorCustomerPreference.apply();
                                } catch (Exception e) {
                                }
                            }

                        }


                        // Either role ends on the confirm overlay showing the accepted amount;
                        // btn_confirm then submits.
                        if (employeePreference.getString("role", "").equalsIgnoreCase("Sales")) {
                            cl_amount_confirm.setVisibility(View.VISIBLE);
                            tv_rupee_confirm.setText(validateamount);
                        } else {
                            cl_amount_confirm.setVisibility(View.VISIBLE);
                            tv_rupee_confirm.setText(validateamount);
                        }
                    }
                }
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is stored first because SubmitCustomerDetails reads payment_mode from
                // preferences, not from the field.
                editorCustomerPreference.putString("payment_mode","");
                editorCustomerPreference.putString("payment_mode", mPaymentMode);
                editorCustomerPreference.apply();
                log("latitude", customerPreference.getString("latitude", ""));
                // With no stored latitude, this press only asks for permission or starts a
                // location fetch and does not route. The user presses again, or the permission
                // callback submits when payment_for and latitude are both set.
                if (customerPreference.getString("latitude", "").equals("")) {
                    if (ActivityCompat.checkSelfPermission(PaymentActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(PaymentActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PaymentActivity.this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_LOCATION);
                    } else {
                        getLocation();
                    }
                } else {
                    // Cheque and cheque pickup share the detail panel with the place field shown
                    // and the upload control hidden. The upload_copy value is cleared so an
                    // earlier upload reference is not sent.
                    if (mPaymentMode.equals(getResources().getString(R.string.cheque)) || mPaymentMode.equals(getResources().getString(R.string.cheque_pickup))) {
                        editorCustomerPreference.putString("upload_copy", "");
                        editorCustomerPreference.apply();
                        cl_payment_mode.setVisibility(View.VISIBLE);
                        tv1.setText(getResources().getString(R.string.cheque));
                        tv2.setText(getResources().getString(R.string.cheque_num));
                        btn_upload.setVisibility(View.GONE);
                        tv_upload.setVisibility(View.GONE);
                        til_place.setVisibility(View.VISIBLE);
                        et_place.setVisibility(View.VISIBLE);
                    } else if (mPaymentMode.equals(getResources().getString(R.string.payment_gateway))) {
                        editorCustomerPreference.putString("upload_copy", "");
                        editorCustomerPreference.apply();
                        // The gateway activity receives total_paid_amount (default "0") and a
                        // transaction id from the inherited generateTrackId; its result comes back
                        // as request 99.
                        if (check_box_agree.isChecked()) {
                            cl_agree.setVisibility(View.GONE);
                            Intent intent = new Intent(PaymentActivity.this, PayUBizMainActivity.class);
                            intent.putExtra("amount", customerPreference.getString("total_paid_amount", "0"));
                            intent.putExtra("customer_code", customerPreference.getString("customer_code", ""));
                            intent.putExtra("customer_name", customerPreference.getString("customer_name", ""));
                            intent.putExtra("email_id", customerPreference.getString("email_id", ""));
                            intent.putExtra("mobile_number", customerPreference.getString("mobile_number", ""));
                            intent.putExtra("address1", customerPreference.getString("address1", ""));
                            intent.putExtra("pincode", customerPreference.getString("pincode", ""));
                            intent.putExtra("transaction_id", generateTrackId());
                            startActivityForResult(intent, 99);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else {
                            snack("Kindly Agree the Terms and Conditions before Continue to Payment Gateway");
                        }
                    } else if (mPaymentMode.equals(getResources().getString(R.string.upi))) {
                        // UPI hands the location and amount to CheckUpiAppInstalledActivity and
                        // expects no result back.
                        Intent intent = new Intent(PaymentActivity.this, CheckUpiAppInstalledActivity.class);
                        intent.putExtra("latitude", customerPreference.getString("latitude", ""));
                        intent.putExtra("longitude", customerPreference.getString("longitude", ""));
                        intent.putExtra("amount", customerPreference.getString("total_paid_amount", ""));
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else if (mPaymentMode.equals(getResources().getString(R.string.cash))) {
                        // Clears cheque and DD details so values from an earlier attempt are not
                        // posted with a cash receipt.
                        editorCustomerPreference.putString("cheque_dd_number", "");
                        editorCustomerPreference.putString("cheque_dd_date", "");
                        editorCustomerPreference.putString("bank", "");
                        editorCustomerPreference.putString("place", "");
                        editorCustomerPreference.apply();
                        // For example, validateamount "250000" is over 199000 and opens the limit
                        // popup showing 199000 with an OK button, while "50000" goes straight to
                        // the confirm overlay.
                        if (Integer.parseInt(validateamount) > 199000) {
                            cl_amount.setVisibility(View.VISIBLE);
                            tv_title_pop_up.setText(getResources().getString(R.string.max_cash_trans));
                            tv_rupee.setVisibility(View.VISIBLE);
                            tv_rupee.setText("199000");
                            btn_ok.setText(getResources().getString(R.string.ok));
                            et_rupee.setVisibility(View.GONE);
                        } else {
                            cl_amount_confirm.setVisibility(View.VISIBLE);
                            tv_rupee_confirm.setText(validateamount);
                        }
                    } else if (mPaymentMode.equals(getResources().getString(R.string.dd))) {
                        // DD uses the same panel and fields as cheque, only with DD labels.
                        cl_payment_mode.setVisibility(View.VISIBLE);
                        tv1.setText(getResources().getString(R.string.dd));
                        tv2.setText(getResources().getString(R.string.dd_num));
                        btn_upload.setVisibility(View.GONE);
                        tv_upload.setVisibility(View.GONE);
                        til_place.setVisibility(View.VISIBLE);
                        et_place.setVisibility(View.VISIBLE);
                    } else if (mPaymentMode.equals(getResources().getString(R.string.bpay))) {
                        toast("Currently Not Available");
                    } else if (mPaymentMode.equals(getResources().getString(R.string.challan))) {
                        // Challan shows the upload controls and hides the place field;
                        // ChequeDdValidation likewise skips the place check for "Challan".
                        cl_payment_mode.setVisibility(View.VISIBLE);
                        tv1.setText(getResources().getString(R.string.challan));
                        tv2.setText(getResources().getString(R.string.challan_num));
                        btn_upload.setVisibility(View.VISIBLE);
                        tv_upload.setVisibility(View.VISIBLE);
                        til_place.setVisibility(View.GONE);
                        et_place.setVisibility(View.GONE);
                    } else if (mPaymentMode.equals("")) {
                        snack("Kindly Select the Payment Mode");
                    }
                }
            }
        });

        bt_view_t_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms document, tagged with the "pay" origin.
                Intent intent = new Intent(PaymentActivity.this, CustomerNotificationPDFView.class);
                intent.putExtra("from","pay");
                startActivity(intent);
            }
        });

    }

    /**
     * Shows a three-item chooser. Utility.checkPermission decides whether the camera or gallery
     * launch happens, while the choice itself is always recorded.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(PaymentActivity.this);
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
     * Returns "success" or the first failing message, checking number, date, bank and then place.
     * For example, number "123" with an empty date yields "Date field should not be empty".
     */
    private String ChequeDdValidation(String chequeNo, String chequeDate, String bank, String place) {
        String result = "success";
        if (chequeNo.isEmpty()) {
            // The empty-number message is chosen by mode: the cheque label and the challan label
            // have their own messages, and every other mode gets the DD message.
            if (mPaymentMode.equals(getResources().getString(R.string.cheque))) {
                result = "Cheque Number field should not be empty";
            } else if (mPaymentMode.equals(getResources().getString(R.string.challan))) {
                result = "Challan Number field should not be empty";
            } else {
                result = "DD Number field should not be empty";
            }
        } else if (chequeDate.isEmpty()) {
            result = "Date field should not be empty";
        } else if (bank.isEmpty()) {
            result = "Bank field should not be empty";
        } else {
            // Place is required unless the mode is exactly the literal "Challan".
            if (!mPaymentMode.equals("Challan")) {
                if (place.isEmpty()) {
                    result = "Place field should not be empty";
                }
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // One editor serves every branch; only branches that call apply persist their puts.
        SharedPreferences.Editor editor = customerPreference.edit();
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

                    // These blanks are overwritten by the puts below within the same editor, so
                    // only is_pin_entered actually ends up empty.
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
                    // The RRN is also kept in payu_id, which SubmitCustomerDetails sends under
                    // that key.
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
            } else {
                // A failed swipe is still posted, with is_success "FALSE", so the server records
                // it and the failure screen opens after the post.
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
        } else if (requestCode == 1100) {
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject response;
                    log("result-=-=-=-", data.getStringExtra("result"));
                    // The "result" extra must be JSON; only a true TransactionSuccess stores and
                    // submits, and false leaves the screen as it is.
                    response = new JSONObject(data.getStringExtra("result"));
                    if (response.optBoolean("TransactionSuccess")) {
                        editor.putString("RRN", "");
                        editor.putString("is_success", "");
                        editor.putString("result", "");

                        // The transaction id and message come from separate intent extras, not
                        // from the parsed JSON.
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
                try {
                    log("Error Result-=-=-=-", data.getStringExtra("result"));
                    // Parsing is used as a check: a malformed result throws, is caught, and
                    // nothing is submitted.
                    new JSONObject(data.getStringExtra("result"));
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
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            // The camera wrote to the uri chosen in ClickImageFromCamera, so the crop step can
            // start without data from the result.
            ImageCropFunction();
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The picked image's Uri becomes the crop source.
                    uri = data.getData();
                    ImageCropFunction();
                }
            }
        } else if (requestCode == 111) {
            if (resultCode == RESULT_OK) {

                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The cropped bitmap comes back in the "data" extra and is written to
                        // external storage under a name built from the current date-time text,
                        // which tv_upload then shows.
                        Bitmap bitmap = bundle.getParcelable("data");
                        String timeStamp = DateFormat.getDateTimeInstance().format(new Date());
                        ByteArrayOutputStream bs = new ByteArrayOutputStream();
                        if (bitmap != null) {
                            // PNG is lossless, so the quality value 90 is ignored; if the bitmap
                            // is null, the file is still created with zero bytes.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, bs);
                        }
                        fileSend = new File(Environment.getExternalStorageDirectory(),
                                (timeStamp + ".jpg"));
                        tv_upload.setText((timeStamp + ".jpg"));
                        FileOutputStream fo;
                        try {
                            fo = new FileOutputStream(fileSend);
                            fo.write(bs.toByteArray());
                            fo.close();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                // The calendar returns the chosen date text in the format that the confirm handler
                // parses.
                et_valid_upto.setText(data.getStringExtra("ChequeDateOld"));
            }
        }else if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                // A "Yes" keeps the raw result string for Bpay_task to parse; any other value
                // opens the failure screen and finishes.
                if (data.getStringExtra("isSuccess").equals("Yes")) {
                    result = data.getStringExtra("result");

                    new Bpay_task().execute();
                } else {
                    Intent intent = new Intent(PaymentActivity.this, MPinSuccessActivity.class);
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
     * Fetches a session key over SOAP, stores it, and then launches the external swipe activity
     * for the given amount, whose result returns as request 1.
     */
    protected void getSessionKey(final int rupee) {
        new AsyncTask<Void, Void, SoapPrimitive>() {
            String mSessionKey = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A non-cancelable dialog blocks the screen until the key request returns.
                progressDialog = new ProgressDialog(PaymentActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected SoapPrimitive doInBackground(Void... voids) {
                log("TID_number", employeePreference.getString("TID_number", ""));
                log("MID_number", employeePreference.getString("MID_number", ""));
                String NAMESPACE = "http://tempuri.org/";
                String METHOD_NAME = "getSessionKey";
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                String URL = "https://pos.indiatransact.com:7600/iso8583service.asmx";
                SoapPrimitive response = null;
                // Create a SOAP envelope with the specified soap version
                // (SoapEnvelope.VER11)
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                // passing String params to Soap Request
                request.addProperty("terminal_id", employeePreference.getString("TID_number", ""));
                // Terminal and merchant ids come from employee preferences; platform_type and
                // app_ver are sent as the literal "?".
                request.addProperty("merchant_id", employeePreference.getString("MID_number", ""));
                request.addProperty("platform_type", "?");
                request.addProperty("app_ver", "?");

                envelope.setOutputSoapObject(request);
                // With dotNet set, ksoap2 serializes the request in the style .NET services
                // expect.
                envelope.dotNet = true;

                // make a HttpTransportSE Object with URL ADDRESS
                HttpsURLConnection.setDefaultHostnameVerifier(new HostVerifier());
                // The transport times out after 20000 ms, that is, 20 seconds.
                HttpTransportSE transport = new HttpTransportSE(URL, 20000);

                try {
                    String SOAP_ACTION = "http://tempuri.org/getSessionKey";
                    // request
                    transport.call(SOAP_ACTION, envelope);
                    // get the response
                    response = (SoapPrimitive) envelope.getResponse();
                    // Only the fact of receipt is logged, never the key itself.
                    log("Session Key", "received");
                } catch (Exception e) {
                    // Any failure leaves response null, so onPostExecute only dismisses the
                    // dialog.
                    log("Error::", e.toString());
                }
                return response;
            }

            @Override
            protected void onPostExecute(SoapPrimitive response) {
                super.onPostExecute(response);
                progressDialog.dismiss();


                // The key is saved and then read back from preferences with the other terminal
                // settings, so the swipe intent carries what is stored.
                if (response != null) {
                    mSessionKey = response.toString();
                    SharedPreferences.Editor editor = employeePreference.edit();
                    editor.putString("session_key", mSessionKey);
                    editor.apply();

                    String mer_id = employeePreference.getString("MID_number", "");
                    String ter_id = employeePreference.getString("TID_number", "");
                    String bt_address = employeePreference.getString("bt_address", "");
                    String bt_name = employeePreference.getString("bt_name", "");
                    String sessionkey = employeePreference.getString("session_key", "");

                    log("mer_id", mer_id);
                    log("ter_id",ter_id);
                    log("bt_address", bt_address);
                    log("bt_name", bt_name);
                    log("amount", rupee + "");
                    // The session key is logged as asterisks or as empty, never in clear.
                    log("sessionkey", sessionkey.isEmpty() ? "" : "****");

                    // Implicit intent addressed by action string; its result is handled as request
                    // code 1 in onActivityResult.
                    Intent intent = new Intent("com.agsindia.mpos_integration.ActivitySwipe");

                    intent.putExtra("serviceType", "sale");
                    intent.putExtra("mer_id", mer_id);
                    intent.putExtra("ter_id", ter_id);
                    intent.putExtra("bt_address", bt_address);
                    intent.putExtra("bt_name", bt_name);
                    intent.putExtra("amount", String.valueOf(rupee));
                    intent.putExtra("sessionkey", sessionkey);

                    startActivityForResult(intent, 1);
                }

            }
        }.execute();
    }

    /**
     * The file name uses the current time in milliseconds so each capture is distinct; request 0
     * leads to the crop step.
     */
    public void ClickImageFromCamera() {

        CamIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                "file" + System.currentTimeMillis() + ".jpg"));

        CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        CamIntent.putExtra("return-data", true);

        startActivityForResult(CamIntent, 0);

    }

    /**
     * Request 2 returns the picked image Uri for cropping.
     */
    public void GetImageFromGallery() {

        GalIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(GalIntent, 2);

    }

    /**
     * Asks the crop activity for a 3:4 crop scaled to 180 by 240 pixels and returned inline;
     * request 111 saves it. If no app handles the action, the exception is caught and nothing
     * happens.
     */
    public void ImageCropFunction() {

        // Image Crop Code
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


    /**
     * Accepts a hostname only when it exactly equals the session-key host; any other name is
     * rejected. Set as the default verifier before the SOAP call.
     */
    private class HostVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            log("HostVerifier2", "HOST NAME " + hostname);
            if (hostname.contentEquals("pos.indiatransact.com")) {
                log("HostVerifier", "Approving certificate for host " + hostname);
                return true;
            }
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] belongs to the coarse location permission, since that is the first one
        // requested from the submit handler.
        if (requestCode == REQUEST_ACCESS_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(PaymentActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(PaymentActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            } else {

                if (locationManager == null) {
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                }
                // GPS updates are requested with zero time and distance intervals, with this
                // activity as the listener.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, this);
                // Submits automatically only when both a payment purpose and a latitude are
                // already stored.
                if (!customerPreference.getString("payment_for", "").equals("")) {
                    if (!customerPreference.getString("latitude", "").equals("")) {
                        new SubmitCustomerDetails().execute();
                    }
                }
            }
        }
    }

    @Override
    public void getResponseCodeForCreateReceipt(int response) {
        // Called by the receipt handler with its HTTP status.
        mResponseCode = response;
    }

    @Override
    public void getResponseCode(int response) {
        // Same storage for the generic post handler's status.
        mResponseCode = response;
    }

    @Override
    public void onBackPressed() {
        // Finishes with the right-slide animation instead of the default back transition.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Builds the receipt request from both preference stores and the gateway fields, posts it, and
     * picks the next screen from the server message and the stored is_success.
     */
    private class SubmitCustomerDetails extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PaymentActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject postDataParamsMain = new JSONObject();
            Geocoder geocoder;
            List<Address> addresses = null;
            // Reverse-geocodes the inherited latitude and longitude to the first address line;
            // with no result or an IOException, the literal text "null" is sent.
            geocoder = new Geocoder(PaymentActivity.this, Locale.getDefault());

            log("latitude", " -=-=-=- " + latitude);
            log("longitude", " -=-=-=- " + longitude);

            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                log("addresses", " -=-=-=-=- " + addresses.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }

            String address;
            if (addresses != null && addresses.size() > 0) {
                address = addresses.get(0).getAddressLine(0);
                log("address", " -=-=-=-=- " + address);
            } else {
                address = "null";
            }

            try {

                postDataParamsMain.put("company_id", employeePreference.getString("company_id",""));
                postDataParamsMain.put("instant_receipt", false);
                postDataParamsMain.put("employee_mobile_number", employeePreference.getString("mobile_number", ""));
                postDataParamsMain.put("OTF_number", customerPreference.getString("OTF_number", ""));
                postDataParamsMain.put("status", "1");
                postDataParamsMain.put("job_card_number", customerPreference.getString("job_card_number", ""));
                postDataParamsMain.put("drawn_on", "");
                postDataParamsMain.put("amount_in_words", "");
                // An empty code, or one whose first three characters are "TMP", is sent as a new
                // customer with an empty code. Any other code, for example "C10023", is sent as
                // existing with the code itself.
                if (customerPreference.getString("customer_code", "").equals("")) {
                    postDataParamsMain.put("new_existing_status", "NO");
                    postDataParamsMain.put("customer_code", "");
                } else {
                    String customerCode = customerPreference.getString("customer_code", "").substring(0, 3);
                    log("customerCode", customerCode);
                    if (customerCode.equals("TMP")) {
                        postDataParamsMain.put("new_existing_status", "NO");
                        postDataParamsMain.put("customer_code", "");
                    } else {
                        postDataParamsMain.put("new_existing_status", "YES");
                        postDataParamsMain.put("customer_code", customerPreference.getString("customer_code", ""));
                    }
                }
                postDataParamsMain.put("customer_id", customerPreference.getString("customer_id", ""));
                postDataParamsMain.put("customer_name", customerPreference.getString("customer_name", ""));
                postDataParamsMain.put("mobile_number", customerPreference.getString("mobile_number", ""));
                postDataParamsMain.put("alternate_mobile_number", customerPreference.getString("alternate_mobile_number", ""));
                postDataParamsMain.put("email_id", customerPreference.getString("email_id", ""));
                postDataParamsMain.put("employee_email_id", employeePreference.getString("email_id", ""));
                postDataParamsMain.put("PAN_no", customerPreference.getString("PAN_no", ""));
                postDataParamsMain.put("aadhar_no", customerPreference.getString("aadhar_no", ""));
                postDataParamsMain.put("address1", customerPreference.getString("address1", ""));
                postDataParamsMain.put("address2", "");
                postDataParamsMain.put("city", customerPreference.getString("city", ""));
                postDataParamsMain.put("pincode", customerPreference.getString("pincode", ""));
                postDataParamsMain.put("type", employeePreference.getString("type", ""));
                postDataParamsMain.put("role", employeePreference.getString("role", ""));
                postDataParamsMain.put("reason", customerPreference.getString("reason",""));
                postDataParamsMain.put("receipt_type", customerPreference.getString("receipt_type", ""));
                // The dues_within_45 label is sent to the server as "Dues".
                if(customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.dues_within_45))) {
                    postDataParamsMain.put("payment_for", "Dues");
                } else {
                    postDataParamsMain.put("payment_for", customerPreference.getString("payment_for", ""));
                }
                postDataParamsMain.put("remarks", customerPreference.getString("remarks", ""));

                // The card label is sent as "Card"; all other mode labels are sent unchanged.
                if (customerPreference.getString("payment_mode", "").equals(getResources().getString(R.string.credit_debit_card))) {
                    postDataParamsMain.put("payment_mode", "Card");
                } else {
                    postDataParamsMain.put("payment_mode", customerPreference.getString("payment_mode", ""));
                }

                postDataParamsMain.put("cheque_dd_number", customerPreference.getString("cheque_dd_number", ""));
                postDataParamsMain.put("cheque_dd_date", customerPreference.getString("cheque_dd_date", ""));
                postDataParamsMain.put("bank", customerPreference.getString("bank", ""));
                postDataParamsMain.put("upload_copy", customerPreference.getString("upload_copy", ""));
                postDataParamsMain.put("place", customerPreference.getString("place", ""));

                // Only roles containing "Distribution" send a due type; dues_within_45 becomes
                // "Over Dues".
                if(employeePreference.getString("role", "").contains("Distribution")) {
                    if(customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.dues_within_45))) {
                        postDataParamsMain.put("due_type", "Over Dues");
                    } else {
                        postDataParamsMain.put("due_type", customerPreference.getString("payment_for", ""));
                    }
                } else {
                    postDataParamsMain.put("due_type", "");
                }

                // Sales sends "amount" and other roles send "paid_amount", matching the keys
                // btn_ok wrote.
                if (employeePreference.getString("role", "").equalsIgnoreCase("Sales")) {
                    postDataParamsMain.put("amount", customerPreference.getString("amount", ""));
                    postDataParamsMain.put("paid_amount", "");

                } else {
                    postDataParamsMain.put("amount", "");
                    postDataParamsMain.put("paid_amount", customerPreference.getString("total_paid_amount", ""));
                }

                // Only the cheque and gateway labels get a transaction type; every other mode
                // sends an empty one.
                if (customerPreference.getString("payment_mode", "").equals(getResources().getString(R.string.cheque))) {
                    postDataParamsMain.put("transaction_type", "Payment");
                } else if (customerPreference.getString("payment_mode", "").equals(getResources().getString(R.string.payment_gateway))) {
                    postDataParamsMain.put("transaction_type", "Payment Gateway");
                } else {
                    postDataParamsMain.put("transaction_type", "");
                }




                postDataParamsMain.put("merchant_id", employeePreference.getString("MID_number", ""));
                postDataParamsMain.put("terminal_id", employeePreference.getString("TID_number", ""));
                postDataParamsMain.put("bt_address", employeePreference.getString("bt_address", ""));
                postDataParamsMain.put("bt_name", employeePreference.getString("bt_name", ""));
                postDataParamsMain.put("session_key", employeePreference.getString("session_key", ""));

                postDataParamsMain.put("masked_pan", customerPreference.getString("masked_pan", ""));
                postDataParamsMain.put("card_holder_name", customerPreference.getString("card_holder_name", ""));
                postDataParamsMain.put("card_type", customerPreference.getString("card_type", ""));
                postDataParamsMain.put("auth_code", customerPreference.getString("auth_code", ""));
                postDataParamsMain.put("RRN", customerPreference.getString("RRN", ""));
                postDataParamsMain.put("stan", customerPreference.getString("stan", ""));
                postDataParamsMain.put("batch_number", customerPreference.getString("batch_number", ""));
                postDataParamsMain.put("result", customerPreference.getString("result", ""));
                postDataParamsMain.put("is_success", customerPreference.getString("is_success", ""));
                postDataParamsMain.put("is_pin_entered", customerPreference.getString("is_pin_entered", ""));

                postDataParamsMain.put("latitude", customerPreference.getString("latitude", ""));
                postDataParamsMain.put("longitude", customerPreference.getString("longitude", ""));
                postDataParamsMain.put("transaction_location", address);
                postDataParamsMain.put("transaction_track_id", employeePreference.getString("transaction_track_id", ""));
                String employee_id = getSharedPrefs(PaymentActivity.this, "employee_id", "");

                // These gateway fields hold whatever Bpay_task parsed, or the RRN in payu_id after
                // a swipe, and empty strings otherwise.
                postDataParamsMain.put("device_type", device_type);
                postDataParamsMain.put("PG_TYPE", pg_type);
                postDataParamsMain.put("issuing_bank", issuing_bank);
                postDataParamsMain.put("txnid", txnid);
                postDataParamsMain.put("payu_id", payu_id);
                postDataParamsMain.put("payment_status", status);
                postDataParamsMain.put("card_number", card_number);
                postDataParamsMain.put("payment_type", payment_type);
                postDataParamsMain.put("bank_ref_no", bank_ref_no);
                postDataParamsMain.put("name_on_card", name_on_card);
                postDataParamsMain.put("unmappedstatus", unmappedstatus);

                postDataParamsMain.put("employee_id", employee_id);
                postDataParamsMain.put("created_by", employee_id);

                // Total of the selected invoices' actual amounts, used only for non-advance
                // payments by roles other than Sales and ServiceRSA.
                int amount = 0;
                String invoiceDate = null;
                JSONObject postDataParams = new JSONObject();
                JSONArray postDataAgreements = new JSONArray();

                // Sales and ServiceRSA always send an empty invoice list and empty totals.
                if (employeePreference.getString("role", "").equalsIgnoreCase("Sales") || employeePreference.getString("role", "").equalsIgnoreCase("ServiceRSA")) {
                    postDataParams.put("invoice_list", postDataAgreements);
                    postDataParams.put("total_amount", "");
                    postDataParams.put("total_paid_amount", "");
                    postDataParamsMain.put("invoice_details", postDataParams);
                } else {

                    if (!customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.advance))) {
                        // Walks the static invoice list of PaymentForServiceDistributionActivity;
                        // the selection flag is read from the parallel model list at the same
                        // index, and a flag of 1 includes the invoice.
                        for (int i = 0; i < PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModelHelper.size(); i++) {
                            JSONObject postDataAgreement = new JSONObject();
                            InvoiceDetailsModelHelper InvoiceDetailsModelHelper = PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModelHelper.get(i);
                            int checkBox = PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel.get(i).getFlag();

                            if (checkBox == 1) {
                                String invoiceNumber = InvoiceDetailsModelHelper.getInvoiceNo();
                                invoiceDate = InvoiceDetailsModelHelper.getInvoiceDate();
                                String Amount = InvoiceDetailsModelHelper.getInvoiceAmount();
                                String invoicePayableAmount =String.valueOf(InvoiceDetailsModelHelper.getPayableAmount());
                                postDataAgreement.put("invoice_no", invoiceNumber);
                                postDataAgreement.put("date", invoiceDate);
                                postDataAgreement.put("actual_amount", Amount);
                                postDataAgreement.put("paid_amount", invoicePayableAmount);
                                postDataAgreements.put(postDataAgreement);
                                // Each amount is rounded to two decimals by util_ and then
                                // truncated to int, so "1250.75" adds 1250 to the total.
                                double d = Double.parseDouble(Amount);
                                int data = (int) util_.roundTwoDecimals(d);
                                amount += data;
                            }
                        }

                        postDataParams.put("invoice_list", postDataAgreements);
                        postDataParams.put("total_amount", String.valueOf(amount));
                        postDataParams.put("total_paid_amount", customerPreference.getString("total_paid_amount", ""));
                        postDataParamsMain.put("invoice_details", postDataParams);
                    } else {
                        // Advance payments send an empty invoice list and blank totals.
                        postDataParams.put("invoice_list", postDataAgreements);
                        postDataParams.put("total_amount", "");
                        postDataParams.put("total_paid_amount", "");
                        postDataParamsMain.put("invoice_details", postDataParams);
                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            log("server req", postDataParamsMain+"");
            // The handler posts the JSON text to the ReceiptCreation endpoint and reports the HTTP
            // status back through getResponseCodeForCreateReceipt.
            JsonServiceHandlerCreateReceipt jsonServiceHandlerCreateReceipt = new JsonServiceHandlerCreateReceipt(util_.DOMAIN + "ReceiptCreation", postDataParamsMain.toString(),PaymentActivity.this);

            return jsonServiceHandlerCreateReceipt.ServiceData();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            // A 401 status logs the user out through util_ instead of reading the body.
            if (mResponseCode == 401) {
                util_.logout(PaymentActivity.this,1);
            } else {
                log("result", jsonObject.toString());
                // Either success message stores the "res" value as create_action_id before
                // routing.
                if (jsonObject.optString("message").equals("Cheque Pickup Request Completed") || jsonObject.optString("message").equals("Successfully Receipt Generated")) {
                    SharedPreferences.Editor editor = employeePreference.edit();
                    editor.putString("create_action_id", jsonObject.optString("res", ""));
                    editor.apply();

                    // The stored is_success chooses the success or failure screen; any other value
                    // leaves the user on this screen.
                    if (customerPreference.getString("is_success", "").equals("TRUE")) {
                        Intent intent = new Intent(PaymentActivity.this, MPinSuccessActivity.class);
                        intent.putExtra("from", "pay");
                        intent.putExtra("result", "success");
                        if (jsonObject.optString("message").equals("Cheque Pickup Request Completed")) {
                            // The embedded newline splits the message over two lines on the result
                            // screen.
                            intent.putExtra("message", "Cheque Pickup \n Request Completed");
                        } else {
                            intent.putExtra("message", "Successfully Receipt \n Generated");
                        }
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else if (customerPreference.getString("is_success", "").equals("FALSE")) {
                        Intent intent = new Intent(PaymentActivity.this, MPinSuccessActivity.class);
                        intent.putExtra("from", "pay");
                        intent.putExtra("result", "failure");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                } else if (jsonObject.optString("message").equals("Sales Employee Not Mapped")) {
                    Toast.makeText(PaymentActivity.this, "Sales Employee Not Mapped", Toast.LENGTH_LONG).show();
                } else {
                    // Other responses are shown only when they carry a non-empty "error" field.
                    if (!jsonObject.optString("error").equals("")) {
                        Toast.makeText(PaymentActivity.this, jsonObject.optString("error"), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }


    /**
     * Uploads fileSend as multipart to UploadChallanCopy. The response is only logged, and the
     * receipt is submitted afterwards whatever the upload returned.
     */
    public class uploadPhotoAsynctask extends AsyncTask<Void, Void, Void> {
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PaymentActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The endpoint is built on the shared util_.DOMAIN base, like the receipt post.
            String url = util_.DOMAIN + "UploadChallanCopy";
            JSONObject jsonObject = null;
            JsonServiceHandlerImage jParserImage = new JsonServiceHandlerImage(url,PaymentActivity.this, fileSend);
            jsonObject = jParserImage.ServiceDataMultipart();

            log("response",""+jsonObject);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Chains the receipt post after the upload so the challan details are sent last.
            new SubmitCustomerDetails().execute();
        }
    }

    /**
     * Filled by Bpay_task from the gateway result and sent by SubmitCustomerDetails; result holds
     * the raw string returned by request 99.
     */
    String device_type = "",
            pg_type = "",
            issuing_bank = "",
            txnid = "",
            payu_id = "",
            status = "",
            payment_type = "",
            bank_ref_no = "",
            card_number = "",
            unmappedstatus = "",
            name_on_card = "",
            result = "";
    /**
     * Parses the raw gateway result into the fields above and submits only when a transaction id
     * was found.
     */
    class Bpay_task extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PaymentActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // The result is split on ";" into key=value segments, each of which may end in
                // "&amp".
                String[] attribute = result.split(";");

                // The string must contain the success marker, in either the compact or the spaced
                // form; otherwise the failure screen opens.
                if (!result.contains("status=success&amp") && !result.contains("status = success & amp")) {
                    progressDialog.dismiss();
                    Intent intent = new Intent(PaymentActivity.this, MPinSuccessActivity.class);
                    intent.putExtra("result", "fails");
                    intent.putExtra("from", "pay");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    // The first matching key wins, so order matters: "unmappedstatus" is tested
                    // before "status" because it contains that word. For example, the segment
                    // "txnid=AB12&amp" gives txnid "AB12".
                    for (int i = 0; i < attribute.length; i++) {
                        if (attribute[i].contains("mihpayid")) {
                            payu_id = attribute[i].replace("&amp", "");
                            payu_id = payu_id.replace("mihpayid=", "");
                        } else if (attribute[i].contains("txnid")) {
                            txnid = attribute[i].replace("&amp", "").replace("txnid=", "");
                        } else if (attribute[i].contains("unmappedstatus")) {
                            unmappedstatus = attribute[i].replace("unmappedstatus=", "");
                            unmappedstatus = unmappedstatus.replace("&amp", "");
                        } else if (attribute[i].contains("status")) {
                            status = attribute[i].replace("status=", "");
                            status = status.replace("&amp", "");
                        } else if (attribute[i].contains("payment_source")) {
                            payment_type = attribute[i].replace("payment_source=", "");
                            payment_type = payment_type.replace("&amp", "");
                        } else if (attribute[i].contains("bank_ref_num")) {
                            bank_ref_no = attribute[i].replace("bank_ref_num=", "");
                            bank_ref_no = bank_ref_no.replace("&amp", "");
                        } else if (attribute[i].contains("cardnum")) {
                            card_number = attribute[i].replace("cardnum=", "");
                            card_number = card_number.replace("&amp", "");
                        } else if (attribute[i].contains("name_on_card")) {
                            name_on_card = attribute[i].replace("name_on_card=", "");
                            name_on_card = name_on_card.replace("&amp", "");
                        } else if (attribute[i].contains("PG_TYPE")) {
                            pg_type = attribute[i].replace("PG_TYPE=", "");
                            pg_type = pg_type.replace("&amp", "");
                        } else if (attribute[i].contains("issuing_bank")) {
                            issuing_bank = attribute[i].replace("issuing_bank=", "");
                            issuing_bank = issuing_bank.replace("&amp", "");
                        } else if (attribute[i].contains("device_type")) {
                            device_type = attribute[i].replace("device_type=", "");
                            device_type = device_type.replace("&amp", "");
                        }
                    }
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

            // A non-empty txnid is the only condition for submitting the receipt; otherwise the
            // failure screen opens and this activity finishes.
            if (!txnid.equals("")) {
                new SubmitCustomerDetails().execute();
            } else {
                progressDialog.dismiss();
                Intent intent = new Intent(PaymentActivity.this, MPinSuccessActivity.class);
                intent.putExtra("result", "fails");
                intent.putExtra("from", "pay");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }

        }
    }
}
