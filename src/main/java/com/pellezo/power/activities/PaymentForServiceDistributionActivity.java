/*
 * Lets the user choose what a payment covers, using radio buttons whose labels and meanings depend
 * on the stored role, and routes that choice to the next step. The submit handler stores the
 * choice as payment_for in customer preferences. It then either opens the amount screen directly,
 * shows a date-range popup, or starts one of three AsyncTasks that make a SOAP call through
 * JsonServiceHandlerPost. Each task reads payment_for again in its background step to build its
 * request, parses the reply rows into three parallel public static lists of invoice models and
 * sums their amounts. On success it saves total_amount and opens PaymentForActivity; otherwise it
 * shows the in-layout error popup. The date-range path needs CalendarActivity to return a range
 * first, because that task keeps only rows dated between the two picked days.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.model.InvoiceDetailsModel;
import com.pellezo.power.model.InvoiceDetailsModelHelper;
import com.pellezo.power.model.InvoiceDetailsModelSubmit;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * Uses customerPreference, employeePreference, util_, log and snack from BaseActivity without
 * declaring them here. The three inner tasks are non-static, so they read and write this
 * activity's fields and views directly from their background and UI steps.
 */
public class PaymentForServiceDistributionActivity extends BaseActivity {

    /**
     * Static, so the value is shared by every instance of this screen. onCreate resets it to ""
     * and then sets the role's default. The radio listeners overwrite it, and submit copies it
     * into the payment_for preference that the tasks branch on.
     */
    static String mPaymentFor;
    /**
     * Holds one model per kept reply row. Together with the helper and submit lists below, it is
     * filled in the same order and under the same conditions in every task, so index i of each
     * list refers to the same invoice.
     */
    public static ArrayList<InvoiceDetailsModel> arrayListInvoiceDetailsModel;
    /**
     * Holds the same rows as arrayListInvoiceDetailsModel, with the invoice and received amounts
     * kept as the raw reply text.
     */
    public static ArrayList<InvoiceDetailsModelHelper> arrayListInvoiceDetailsModelHelper;
    /**
     * Holds the same rows again, but the invoice amount is stored as the rounded whole-number text
     * from the DecimalFormat rather than the raw reply value.
     */
    public static ArrayList<InvoiceDetailsModelSubmit> arrayListInvoiceDetailsModelSubmit;
    /**
     * This class only ever sets sTotalAmount to 0. sTotalAmountClone is reset by each task and
     * then grows by the payable amount of every row that task keeps.
     */
    public static int sTotalAmount, sTotalAmountClone;

    TextView tvCustomerName, tvCustomerID;
    /**
     * There are six choice buttons. The Service role shows the first two, the Customer role the
     * first four, and the Distribution role all six. Each click listener maps its button to a
     * string resource according to the role.
     */
    RadioButton rbFirst, rbSecond, rbThird, rbFourth,radio_button_fifth,radio_button_sixth;

    Button submit,act_mpin_success_btn_login;
    RelativeLayout rlbackarrow;
    /**
     * Read once in onCreate from the employee preference "role". Service is matched exactly,
     * ignoring case, while Distribution and Customer are matched as case-sensitive substrings.
     */
    String mRole;
    /**
     * Shared by all three tasks. Each onPreExecute replaces it with a new non-cancelable dialog,
     * and the same task's onPostExecute dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Created in onCreate, so the submit listener can only work after onCreate has run; init wires
     * the listener before this assignment, but no click can arrive before onCreate returns.
     */
    SharedPreferences.Editor editor;

    String mCustomername = "", mCustomerCode = "";

    Typeface font_light;
    //error pop up
    ConstraintLayout cl_pop_up;
    /**
     * Part of the error overlay cl_pop_up. Its icon is set once in init, and its message and
     * button text are filled in whenever a task fails or the invoice choice is made without a
     * customer code.
     */
    ImageView iv;
    TextView cancel;
    TextView act_mpin_success_tv_message;
    /**
     * The date-range popup. It is hidden in init, shown by submit when date_range is chosen, and
     * hidden again by the continue button or by back.
     */
    RelativeLayout rl_validity_date_pop_up;
    ImageView tv_back_validity_date_popup;
    TextView tv1;
    RelativeLayout rl_date;
    /**
     * Receives the "from to to" text built in onActivityResult. btn_continue only proceeds when
     * this text is non-blank, so a range must be picked before the range fetch can start.
     */
    TextView tv_date;
    AppBarLayout appBarLayout;
    TextView logo;
    /**
     * Sum of rounded invoice amounts of the listed rows, saved as total_amount before moving on.
     */
    int mTotalInvoiceAmount;

    /**
     * forward_date is rewritten for every over-dues row. fromDate and toDate take the calendar's
     * server strings and are then reformatted to dd/MM/yyyy in onActivityResult.
     */
    String forward_date = "",fromDate="",toDate="";
    /**
     * Inclusive lower bound for convertDate1. It stays null until a range comes back from the
     * calendar, and then holds midnight of the picked day.
     */
    Date date_globel_from;
    /**
     * Inclusive upper bound for convertDate1. It also holds midnight, which is why row dates are
     * cut to midnight before the comparison.
     */
    Date date_globel_to;

    Button btn_continue;
    /**
     * Cleared to "" at the start of every submit, so nothing from an earlier choice carries into
     * the next screen through these fields.
     */
    String mOtfNum = "", mJobCardNo = "", mAmount = "", mOptionalMobileNo = "", mPaymentMode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_distribution_paymentfor);
        // Must run after setContentView, because it looks up views in that layout, and before the
        // texts below are set on those views.
        init();

        editor = customerPreference.edit();
        mRole = employeePreference.getString("role", "");

        // An empty customer_code here later decides the invoice choice: submit refuses it and
        // shows the new-customer message instead of fetching.
        mCustomername = customerPreference.getString("customer_name", "");
        mCustomerCode = customerPreference.getString("customer_code", "");

        tvCustomerName.setText(mCustomername);
        tvCustomerID.setText(mCustomerCode);

        // Cleared first so that a role matching none of the three branches leaves it "". Submit
        // then matches no case and starts nothing.
        mPaymentFor = "";
        // The order of the checks matters. A role equal to "Service" in any case wins first. A
        // role containing both "Distribution" and "Customer" gets the Distribution options,
        // because that check comes before the Customer one.
        if (mRole.equalsIgnoreCase("Service")) {
            // Each branch's default equals its first button's label. A submit without any radio
            // click therefore acts as if the first option had been picked.
            mPaymentFor = getResources().getString(R.string.advance);
            // Service uses only advance and invoice, so the other four buttons are removed from
            // the layout and their listeners are never reached.
            rbThird.setVisibility(View.GONE);
            rbFourth.setVisibility(View.GONE);
            radio_button_fifth.setVisibility(View.GONE);
            radio_button_sixth.setVisibility(View.GONE);
            rbFirst.setText(getResources().getString(R.string.advance));
            rbSecond.setText(getResources().getString(R.string.invoice));
        } else if (mRole.contains("Distribution")) {
            // Distribution's six buttons each name a dues range. Submit sends all six to
            // GetInvoiceOrDuesDetails, which turns each one into a Duesid.
            mPaymentFor = getResources().getString(R.string.more_than_thirty_days);
            rbFirst.setText(getResources().getString(R.string.more_than_thirty_days));
            rbSecond.setText(getResources().getString(R.string.twenty_to_thirty_days));
            rbThird.setText(getResources().getString(R.string.ten_to_twenty_days));
            rbFourth.setText(getResources().getString(R.string.zero_to_ten_days));
            radio_button_fifth.setText(getResources().getString(R.string.thirty_to_ten_days));
            radio_button_sixth.setText(getResources().getString(R.string.sixty_to_ten_days));
        } else {
            if (mRole.contains("Customer")) {
                // The Customer options are current month, previous month, a date range and over
                // dues, each leading to a different fetch path in submit.
                mPaymentFor = getResources().getString(R.string.current_month);
                rbFirst.setText(getResources().getString(R.string.current_month));
                rbSecond.setText(getResources().getString(R.string.previous_month));
                rbThird.setText(getResources().getString(R.string.date_range));
                rbFourth.setText(getResources().getString(R.string.over_dues));
                radio_button_fifth.setVisibility(View.GONE);
                radio_button_sixth.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds every view, sets the light typeface on the six choice buttons and attaches all click
     * listeners. It holds no data logic of its own: the listeners only change mPaymentFor, toggle
     * popups or start tasks and activities.
     */
    private void init() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        logo = (TextView) findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        font_light = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Light.ttf");

        // StateListAnimator and setStateListAnimator exist only from API 21, so older devices keep
        // the layout's default app bar look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // An empty state array matches every view state, so the app bar keeps an elevation of
            // 0.1 whether or not content scrolls under it.
            stateListAnimator.addState(new int[]{},
                    ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }

        cl_pop_up = findViewById(R.id.cl_pop_up);
        // Hidden at start and shown only on errors, so the first frame shows the choices rather
        // than an empty popup.
        cl_pop_up.setVisibility(View.GONE);
        iv = (ImageView) findViewById(R.id.iv);
        iv.setBackground(getResources().getDrawable(R.drawable.error));

        rlbackarrow = (RelativeLayout) findViewById(R.id.rl_back_arrow);
        tvCustomerName = (TextView) findViewById(R.id.tv_CustomerName);
        tvCustomerID = (TextView) findViewById(R.id.tv_CustomerID);

        rbFirst = (RadioButton) findViewById(R.id.radio_button_first);
        radio_button_fifth = (RadioButton) findViewById(R.id.radio_button_fifth);
        radio_button_sixth = (RadioButton) findViewById(R.id.radio_button_sixth);
        rbSecond = (RadioButton) findViewById(R.id.radio_button_second);
        rbThird = (RadioButton) findViewById(R.id.radio_button_third);
        rbFourth = (RadioButton) findViewById(R.id.radio_button_fourth);
        submit = (Button) findViewById(R.id.submit);
        //pop up
        act_mpin_success_btn_login = findViewById(R.id.act_mpin_success_btn_login);
        cancel = findViewById(R.id.cancel);
        act_mpin_success_tv_message = findViewById(R.id.act_mpin_success_tv_message);
        //validity date popup
        rl_validity_date_pop_up = findViewById(R.id.rl_validity_date_pop_up);
        tv_back_validity_date_popup = findViewById(R.id.tv_back_validity_date_popup);
        rl_date = findViewById(R.id.rl_date);
        // Hidden at start. It becomes visible only through submit's date_range branch.
        rl_validity_date_pop_up.setVisibility(View.GONE);
        tv_date = findViewById(R.id.tv_date);
        btn_continue = findViewById(R.id.btn_continue);
        tv1 = findViewById(R.id.tv1);
        tv1.setText("Choose Date to Proceed");
        radio_button_sixth.setTypeface(font_light);
        radio_button_fifth.setTypeface(font_light);
        rbFirst.setTypeface(font_light);
        rbSecond.setTypeface(font_light);
        rbThird.setTypeface(font_light);
        rbFourth.setTypeface(font_light);

        // Opens the calendar with request code 0, which is the only code onActivityResult handles.
        // Any other code would leave the range and tv_date unchanged.
        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PaymentForServiceDistributionActivity.this, CalendarActivity.class);
                i.putExtra("from","CompletedReceiptActivity");
                startActivityForResult(i, 0);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_date is empty until a range has been returned, so this check stops
                // GetInvoiceOrDuesDetails1 from running with null range bounds.
                if(!tv_date.getText().toString().trim().equals("")){
                    rl_validity_date_pop_up.setVisibility(View.GONE);
                    // By this point submit has already stored date_range as payment_for, and
                    // GetInvoiceOrDuesDetails1 needs that value to build its request.
                    new GetInvoiceOrDuesDetails1().execute();
                }else{
                    snack("Choose Date to Proceed");
                }

            }
        });

        // An empty listener makes the overlay clickable, so taps land on it and do not reach the
        // choice buttons underneath while the error is shown.
        cl_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        act_mpin_success_btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_pop_up.setVisibility(View.GONE);
            }
        });

        // For the first button, Service maps to advance, Distribution to the widest dues range and
        // Customer to the current month. The same label is used as the role's default in onCreate.
        rbFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRole.equalsIgnoreCase("Service")) {
                    mPaymentFor = getResources().getString(R.string.advance);
                } else {
                    if (mRole.contains("Distribution")) {
                        mPaymentFor = getResources().getString(R.string.more_than_thirty_days);
                    } else {
                        if (mRole.contains("Customer")) {
                            mPaymentFor = getResources().getString(R.string.current_month);
                        }
                    }
                }
            }
        });
        // For the second button, Service maps to invoice, Distribution to the twenty-to-thirty
        // range and Customer to the previous month.
        rbSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRole.equalsIgnoreCase("Service")) {
                    mPaymentFor = getResources().getString(R.string.invoice);
                } else {
                    if (mRole.contains("Distribution")) {
                        mPaymentFor = getResources().getString(R.string.twenty_to_thirty_days);
                    } else {
                        if (mRole.contains("Customer")) {
                            mPaymentFor = getResources().getString(R.string.previous_month);
                        }
                    }
                }
            }
        });
        // There is no Service branch, because this button is hidden for that role. A role matching
        // neither check leaves mPaymentFor unchanged.
        rbThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRole.contains("Distribution")) {
                    mPaymentFor = getResources().getString(R.string.ten_to_twenty_days);
                } else {
                    if (mRole.contains("Customer")) {
                        mPaymentFor = getResources().getString(R.string.date_range);
                    }
                }
            }
        });
        // The fourth button is over dues for Customer, which submit routes to the separate
        // GetOverDuesDetails task.
        rbFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRole.contains("Distribution")) {
                    mPaymentFor = getResources().getString(R.string.zero_to_ten_days);
                } else {
                    if (mRole.contains("Customer")) {
                        mPaymentFor = getResources().getString(R.string.over_dues);
                    }
                }
            }
        });

        // Only Distribution shows this button; for any other role the click leaves mPaymentFor
        // unchanged.
        radio_button_fifth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRole.contains("Distribution")) {
                    mPaymentFor = getResources().getString(R.string.thirty_to_ten_days);
                }
            }
        });

        radio_button_sixth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRole.contains("Distribution")) {
                    mPaymentFor = getResources().getString(R.string.sixty_to_ten_days);
                }
            }
        });

        // Delegates to onBackPressed, which closes the date popup while it is visible instead of
        // finishing the screen.
        tv_back_validity_date_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous choice's fields, lists and saved total_amount, and stores
                // the chosen payment_for, before dispatching: the tasks read payment_for in their
                // background step to pick which request to build.
                mOtfNum = "";
                mJobCardNo = "";
                mAmount = "";
                mOptionalMobileNo = "";
                mPaymentMode = "";
                // New list objects are assigned rather than the old ones being cleared, so any
                // code still holding an earlier list keeps its earlier contents.
                arrayListInvoiceDetailsModel = new ArrayList<>();
                arrayListInvoiceDetailsModelHelper = new ArrayList<>();
                arrayListInvoiceDetailsModelSubmit = new ArrayList<>();
                // sTotalAmountClone and mTotalInvoiceAmount are not reset here. Each task zeroes
                // them itself, once its first reply arrives non-null.
                sTotalAmount = 0;
                editor.putString("payment_for", mPaymentFor);
                // Blanked so that a failed or skipped fetch leaves no stale total. Only a task's
                // success step writes a new value, and the advance path leaves it empty.
                editor.putString("total_amount", "");
                // apply() updates the in-memory preferences at once, so the background step that
                // reads payment_for right after sees the new value even though the disk write is
                // deferred.
                editor.apply();

                log("mPaymentFor", "" + mPaymentFor);
                // Choices are checked in this order: advance, invoice, the six dues ranges, over
                // dues, date range, then the Customer month choices. Advance needs no fetch and
                // goes straight to the amount screen.
                if (mPaymentFor.equals(getResources().getString(R.string.advance))) {
                    Intent i = new Intent(PaymentForServiceDistributionActivity.this, PaymentAmountActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    if (mPaymentFor.equals(getResources().getString(R.string.invoice))) {
                        // An invoice fetch needs a customer code. Without one, the popup tells the
                        // user to choose an advance payment, as a new customer would.
                        if (!customerPreference.getString("customer_code", "").equals("")) {
                            new GetInvoiceOrDuesDetails().execute();
                        } else {
                            cl_pop_up.setVisibility(View.VISIBLE);
                            // Three string resources are joined with newlines into one message,
                            // and the popup's button is relabelled as the OK action.
                            act_mpin_success_tv_message.setText(getResources().getString(R.string.wrong_selection) + "\n" + getResources().getString(R.string.select_advance_payment) + "\n" + getResources().getString(R.string.for_new_customer));
                            act_mpin_success_btn_login.setText(getResources().getString(R.string.ok));
                        }
                    } else {
                        // All six Distribution dues ranges share one task. GetInvoiceOrDuesDetails
                        // then maps the stored label to Duesid values 1 to 6 in its background
                        // step.
                        if (mPaymentFor.equals(getResources().getString(R.string.thirty_to_ten_days)) || mPaymentFor.equals(getResources().getString(R.string.sixty_to_ten_days)) ||
                                mPaymentFor.equals(getResources().getString(R.string.zero_to_ten_days)) || mPaymentFor.equals(getResources().getString(R.string.ten_to_twenty_days)) ||
                                mPaymentFor.equals(getResources().getString(R.string.twenty_to_thirty_days)) || mPaymentFor.equals(getResources().getString(R.string.more_than_thirty_days))) {

                            new GetInvoiceOrDuesDetails().execute();

                        } else {
                            if (mPaymentFor.equals(getResources().getString(R.string.over_dues))) {
                                // Over dues uses its own task, because its reply rows carry the
                                // invoice number, amount and date at other positions.
                                new GetOverDuesDetails().execute();
                            }else if (mPaymentFor.equals(getResources().getString(R.string.date_range))) {
                                // No fetch starts yet. The range task waits until the calendar
                                // returns dates and btn_continue is pressed.
                                rl_validity_date_pop_up.setVisibility(View.VISIBLE);
                            } else {
                                // The only choices left at this point are the Customer role's
                                // current month and previous month. A non-Customer role with an
                                // empty choice starts nothing.
                                if (mRole.contains("Customer")) {
                                    new GetInvoiceOrDuesDetails().execute();
                                }
                            }
                        }
                    }
                }
                // Already stored before the dispatch; written again with the same value.
                editor.putString("payment_for", mPaymentFor);
                editor.apply();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The starting intent comes from util_.checkUiFlow(). CLEAR_TOP with SINGLE_TOP
                // brings back an existing instance of that screen, closing those above it, instead
                // of stacking a new copy.
                Intent i = util_.checkUiFlow();
                i.putExtra("from", "PaymentForServiceDistributionActivity");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                // Finishing here keeps this screen from remaining under the screen just started.
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        rlbackarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // While the date popup is open, back only hides it. A second back then finishes the screen
        // with the reverse slide.
        if(rl_validity_date_pop_up.getVisibility() == View.VISIBLE){
            rl_validity_date_pop_up.setVisibility(View.GONE);
        }else{
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the calendar's request code 0. The whole block is skipped on a cancelled
        // result, so tv_date and the bounds keep their earlier values.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String fromDateLocal = data.getStringExtra("fromDate");
                String toDateLocal = data.getStringExtra("toDate");
                // The server strings from the calendar are kept only if the parsing below fails.
                // If the from date parses but the to date does not, fromDate is reformatted while
                // toDate keeps the server text.
                fromDate = data.getStringExtra("fromDateServer");
                toDate = data.getStringExtra("toDateServer");

                // The shown text joins the two local date strings with " to ". Its being non-blank
                // is what later lets btn_continue proceed.
                String selected_date_spare = fromDateLocal + " to " + toDateLocal;
                tv_date.setText(selected_date_spare);

                try {
                    // Local dates arrive as dd-MM-yyyy and are re-emitted as dd/MM/yyyy, so a from
                    // date written with dashes ends up written with slashes in fromDate.
                    SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat dateFormater2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    Date dateObj;
                    dateObj = curFormater.parse(fromDateLocal);
                    // Parsing a date-only string gives midnight of that day. convertDate1 relies
                    // on this, because it cuts row dates to midnight as well.
                    date_globel_from = dateObj;
                    fromDate = dateFormater2.format(date_globel_from);
                    dateObj = curFormater.parse(toDateLocal);
                    date_globel_to = dateObj;
                    toDate = dateFormater2.format(date_globel_to);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when a reply date falls inside the picked range, counting both ends. The text
     * is parsed with a date-time pattern, formatted to dd-MM-yyyy and parsed back, which drops the
     * time of day. For example, a row stamped at 15:30 on the last picked day becomes that day's
     * midnight, equals date_globel_to and is kept. Any parse failure, or a null bound making
     * before() throw, is caught and gives false.
     */
    public boolean convertDate1(String sDate) {
        boolean status = false;
        try {
            String dateStart = sDate;

//HH converts hour in 24 hours format (0-23)
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat dateFormater2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            Date d;
            d = format.parse(dateStart);
            String formatted = dateFormater2.format(d);
            d = dateFormater2.parse(formatted);

            Date selected_date = d;

            // Both bounds count as in range: only dates strictly before the start or strictly
            // after the end are rejected.
            if ((selected_date.before(date_globel_from) || selected_date.after(date_globel_to))) {
                status = false;
            } else {
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Turns a reply timestamp in the yyyy-MM-dd'T'HH:mm:ss shape into dd/MM/yyyy text, dropping
     * the time. It returns "" if the text does not match that pattern, and the over-dues rows then
     * carry an empty date.
     */
    public String convertDate(String sDate) {
        String formatted = "";
        try {
            String dateStart = sDate;

//HH converts hour in 24 hours format (0-23)
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat dateFormater2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

            Date d;
            d = format.parse(dateStart);
            formatted = dateFormater2.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatted;
    }


    /**
     * The range fetch, started only from btn_continue. It requests the customer's invoices, keeps
     * rows whose date lies inside the picked range and then applies the same month rule as the
     * other invoice task. Unlike the other tasks, it treats an empty list as failure.
     */
    private class GetInvoiceOrDuesDetails1 extends AsyncTask<Void, Void, SoapObject> {

        JsonServiceHandlerPost jsonServiceHandlerObject = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user cannot leave the dialog until onPostExecute dismisses it
            // after both SOAP calls finish.
            progressDialog = new ProgressDialog(PaymentForServiceDistributionActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {

            log("Company", employeePreference.getString("company", ""));
            String mMethodName = "";
            String SoapActionDueDetails = "";
            String company = employeePreference.getString("company", "");

            // The method and action names picked here for the company appear only in the log lines
            // below; this task's request uses the customer-invoice constants from util_.
            if (company.equals("TVS")) {
                mMethodName = "GetUserDetails";
                SoapActionDueDetails = "http://tempuri.org/GetUserDetails";
            } else {
                if (company.equals("TVSASL")) {
                    mMethodName = "GetASLServiceInvoiceDetails";
                    SoapActionDueDetails = "http://tempuri.org/GetASLServiceInvoiceDetails";
                }
            }

            // A handler is built only for the three Customer month or range choices. btn_continue
            // only runs after submit has stored date_range, which satisfies this check.
            if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.current_month)) ||
                    customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.previous_month))
                    ||customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.date_range))) {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                // The key is spelled Customercode here, while the invoice request uses
                // CustomerCode. Each request keeps its own spelling.
                stringStringHashMap.put("Customercode", customerPreference.getString("customer_code", ""));
                log("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());
                log("mInvoiceDetails", mMethodName);
                log("SoapActionInvoiceDetail", SoapActionDueDetails);
                String method_name_ = util_.METHOD_NAME_CUSTOMER_INVOICE_DETAILS;
                String soap_action_ = util_.SOAP_ACTION_CUSTOMER_INVOICE_DETAILS;

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, stringStringHashMap, PaymentForServiceDistributionActivity.this, "http://tempuri.org/", method_name_, soap_action_);

            }

            // First SOAP call. Property 0 of the reply holds the rows, and each row's properties
            // are read by position: 0 invoice number, 1 date text, 2 invoice amount, 3 received
            // amount.
            SoapObject Object = jsonServiceHandlerObject.ServiceSoap();
            if (Object != null) {
                SoapObject Object2 = (SoapObject) Object.getProperty(0);
                log("Object response 2", "" + Object2.toString());
                int countSoapObject2 = Object2.getPropertyCount();
                log("Object response count 2", "" + countSoapObject2);

                //clear all objects of arrayList
                arrayListInvoiceDetailsModel = new ArrayList<>();
                arrayListInvoiceDetailsModelHelper = new ArrayList<>();
                arrayListInvoiceDetailsModelSubmit = new ArrayList<>();
                sTotalAmount = 0;
                sTotalAmountClone = 0;
                mTotalInvoiceAmount = 0;

                for (int i = 0; i < countSoapObject2; i++) {
                    SoapObject Object3 = (SoapObject) Object2.getProperty(i);
                    log("Object response 3", "" + Object3.toString());
                    int countSoapObject3 = Object3.getPropertyCount();
                    log("Object response count 3", "" + countSoapObject3);

                    // A row whose text is "anyType{}" ends the whole parse with null. Rows added
                    // before it stay in the lists, but the null makes the result report failure.
                    if (Object3.toString().equals("anyType{}")) {
                        return null;
                    } else {
                        //parse data
                        if (countSoapObject3 > 0) {
                            // A year-month stamp from the device clock. It is compared with the
                            // first seven characters of each row's date text, which are that row's
                            // year and month.
                            Date date = Calendar.getInstance().getTime();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
                            String todayDate = format.format(date);
                            // The range filter comes first; a row outside the picked days is
                            // dropped before any model is built.
                            if (convertDate1(Object3.getProperty(1).toString())) {

                                InvoiceDetailsModel invoiceDetailsModel = new InvoiceDetailsModel();
                                InvoiceDetailsModelHelper invoiceDetailsModelHelper = new InvoiceDetailsModelHelper();
                                InvoiceDetailsModelSubmit invoiceDetailsModelSubmit = new InvoiceDetailsModelSubmit();

                                invoiceDetailsModel.setInvoiceNo(Object3.getProperty(0).toString());
                                invoiceDetailsModel.setInvoiceAmount(Object3.getProperty(2).toString());
                                invoiceDetailsModel.setReceivedAmount(Object3.getProperty(3).toString());
                                invoiceDetailsModelHelper.setInvoiceNo(Object3.getProperty(0).toString());
                                invoiceDetailsModelHelper.setInvoiceAmount(Object3.getProperty(2).toString());
                                invoiceDetailsModelHelper.setReceivedAmount(Object3.getProperty(3).toString());
                                invoiceDetailsModelSubmit.setInvoiceNo(Object3.getProperty(0).toString());

                                // DecimalFormat("######") prints no fraction digits and no
                                // grouping, and rounds half to even. So 1234.56 gives "1235",
                                // 1234.5 gives "1234" and 1235.5 gives "1236", and the text parses
                                // back with Integer.valueOf.
                                double invoiceAmount = Double.parseDouble(Object3.getProperty(2).toString());
                                DecimalFormat df = new DecimalFormat("######");
                                invoiceDetailsModelSubmit.setInvoiceAmount(df.format(invoiceAmount));
                                invoiceDetailsModelSubmit.setReceivedAmount(Object3.getProperty(3).toString());
                                // Both values stay 0 if the conversion throws. A row whose amount
                                // cannot be parsed as an int is still listed, but with a payable
                                // amount of 0.
                                int payableAmount = 0, mInvoiceAmount = 0;
                                try {
                                    double invoiceAmount1 = Double.parseDouble(Object3.getProperty(2).toString());
                                    double receiveAmount = Double.parseDouble(Object3.getProperty(3).toString());
                                    mInvoiceAmount = Integer.valueOf(df.format(invoiceAmount1));
                                    // mTotalInvoiceAmount and sTotalAmountClone count only the
                                    // rows that are added.
                                    payableAmount = mInvoiceAmount - Integer.valueOf(df.format(receiveAmount));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                invoiceDetailsModel.setPayableAmount(payableAmount);
                                invoiceDetailsModel.setFlag(0);
                                // current_month keeps only rows from this year-month, and every
                                // other payment_for keeps only rows outside it. Here payment_for
                                // is date_range, so in-range rows dated in the current month are
                                // left out.
                                if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.current_month))) {
                                    if (todayDate.equals(Object3.getProperty(1).toString().substring(0, 7))) {
                                        // The first ten characters of the date text are stored,
                                        // which is the yyyy-MM-dd part of the timestamp.
                                        invoiceDetailsModel.setInvoiceDate(Object3.getProperty(1).toString().substring(0, 10));
                                        sTotalAmountClone = sTotalAmountClone + payableAmount;
                                        mTotalInvoiceAmount = mTotalInvoiceAmount + mInvoiceAmount;
                                        arrayListInvoiceDetailsModel.add(invoiceDetailsModel);
                                    }
                                } else {
                                    if(!todayDate.equals(Object3.getProperty(1).toString().substring(0, 7))){
                                        invoiceDetailsModel.setInvoiceDate(Object3.getProperty(1).toString().substring(0, 10));
                                        sTotalAmountClone = sTotalAmountClone + payableAmount;
                                        mTotalInvoiceAmount = mTotalInvoiceAmount + mInvoiceAmount;
                                        arrayListInvoiceDetailsModel.add(invoiceDetailsModel);
                                    }
                                }

                                // The helper uses the same payment_for and month test as the model
                                // above, so both lists gain a row together or neither does.
                                invoiceDetailsModelHelper.setPayableAmount(payableAmount);
                                invoiceDetailsModelHelper.setFlag(0);
                                if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.current_month))) {
                                    if (todayDate.equals(Object3.getProperty(1).toString().substring(0, 7))) {
                                        invoiceDetailsModelHelper.setInvoiceDate(Object3.getProperty(1).toString().substring(0, 10));
                                        arrayListInvoiceDetailsModelHelper.add(invoiceDetailsModelHelper);
                                    }
                                } else {
                                    if(!todayDate.equals(Object3.getProperty(1).toString().substring(0, 7))){
                                        invoiceDetailsModelHelper.setInvoiceDate(Object3.getProperty(1).toString().substring(0, 10));
                                        arrayListInvoiceDetailsModelHelper.add(invoiceDetailsModelHelper);
                                    }
                                }

                                // The third copy of the test keeps the submit list aligned index
                                // by index with the other two lists.
                                invoiceDetailsModelSubmit.setPayableAmount(payableAmount);
                                invoiceDetailsModelSubmit.setFlag(0);
                                if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.current_month))) {
                                    if (todayDate.equals(Object3.getProperty(1).toString().substring(0, 7))){
                                        invoiceDetailsModelSubmit.setInvoiceDate(Object3.getProperty(1).toString().substring(0, 10));
                                        arrayListInvoiceDetailsModelSubmit.add(invoiceDetailsModelSubmit);
                                    }
                                } else {
                                    if(!todayDate.equals(Object3.getProperty(1).toString().substring(0, 7))){
                                        invoiceDetailsModelSubmit.setInvoiceDate(Object3.getProperty(1).toString().substring(0, 10));
                                        arrayListInvoiceDetailsModelSubmit.add(invoiceDetailsModelSubmit);
                                    }
                                }
                            }
                        }
                    }
                }

                log("-=-=-=-=-", "arrayListInvoiceDetailsModel size ->" + arrayListInvoiceDetailsModel.size());
                log("-=-=-=-=-", "arrayListInvoiceDetailsModelHelper size ->" + arrayListInvoiceDetailsModelHelper.size());
                log("-=-=-=-=-", "arrayListInvoiceDetailsModelSubmit size ->" + arrayListInvoiceDetailsModelSubmit.size());
            }

            // A second ServiceSoap call supplies the value handed to onPostExecute, so success is
            // judged on that reply while the lists come from the first one.
            return jsonServiceHandlerObject.ServiceSoap();
        }

        @Override
        protected void onPostExecute(SoapObject string) {
            super.onPostExecute(string);
            progressDialog.dismiss();
            // Success needs a non-null reply and at least one kept row. A range with no matching
            // invoices shows the no-invoice popup instead of moving on.
            if (string != null && arrayListInvoiceDetailsModel.size() > 0 ) {
                SharedPreferences.Editor editor = customerPreference.edit();
                // total_amount is the sum of the rounded invoice amounts of the kept rows, not of
                // what is still payable. For example, rows of 1235 and 800 store "2035".
                editor.putString("total_amount", String.valueOf(mTotalInvoiceAmount));
                editor.apply();
                Intent i = new Intent(PaymentForServiceDistributionActivity.this, PaymentForActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                cl_pop_up.setVisibility(View.VISIBLE);
                act_mpin_success_tv_message.setText(getResources().getString(R.string.no_invoice));
                act_mpin_success_btn_login.setText(getResources().getString(R.string.ok));
            }
        }

    }

    /**
     * Serves the invoice choice, the six Distribution dues ranges, and the Customer current and
     * previous month choices. The stored payment_for picks one of three request shapes, and the
     * reply rows are then filtered only by the current-month rule.
     */
    private class GetInvoiceOrDuesDetails extends AsyncTask<Void, Void, SoapObject> {

        JsonServiceHandlerPost jsonServiceHandlerObject = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(PaymentForServiceDistributionActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {

            log("Company", employeePreference.getString("company", ""));
            String mMethodName = "";
            String SoapActionDueDetails = "";
            String mMethodName_due = "", soapAction_due = "";
            String company = employeePreference.getString("company", "");

            // The company value picks both the invoice method and the dues method. Any other value
            // leaves those names "", and the invoice or dues request is then built with empty
            // method and action names.
            if (company.equals("TVS")) {
                mMethodName = "GetUserDetails";
                SoapActionDueDetails = "http://tempuri.org/GetUserDetails";

                mMethodName_due = "GetDistributionDuesDetails";
                soapAction_due = "http://tempuri.org/GetDistributionDuesDetails";
            } else {
                if (company.equals("TVSASL")) {
                    mMethodName = "GetASLServiceInvoiceDetails";
                    SoapActionDueDetails = "http://tempuri.org/GetASLServiceInvoiceDetails";

                    mMethodName_due = "GetASLInvoiceDetails";
                    soapAction_due = "http://tempuri.org/GetASLInvoiceDetails";
                }
            }

            // The invoice request sends the customer code, the customer's mobile number and the
            // employee's own mobile number.
            if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.invoice))) {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("CustomerCode", customerPreference.getString("customer_code", ""));
                stringStringHashMap.put("MobileNumber", customerPreference.getString("mobile_number", ""));
                stringStringHashMap.put("SEMobileNumber", employeePreference.getString("mobile_number", ""));

                log("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());
                log("mInvoiceDetails", mMethodName);
                log("SoapActionInvoiceDetail", SoapActionDueDetails);

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, stringStringHashMap, PaymentForServiceDistributionActivity.this, "http://tempuri.org/", mMethodName, SoapActionDueDetails);
            } else {
                // The month choices send only the customer code and use the same util_
                // customer-invoice constants as the range task.
                if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.current_month)) ||
                        customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.previous_month))
                        ||customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.date_range))) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("Customercode", customerPreference.getString("customer_code", ""));
                    log("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());
                    log("mInvoiceDetails", mMethodName);
                    log("SoapActionInvoiceDetail", SoapActionDueDetails);
                    String method_name_ = util_.METHOD_NAME_CUSTOMER_INVOICE_DETAILS;
                    String soap_action_ = util_.SOAP_ACTION_CUSTOMER_INVOICE_DETAILS;

                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, stringStringHashMap, PaymentForServiceDistributionActivity.this, "http://tempuri.org/", method_name_, soap_action_);


                } else {
                    // This condition is the negation of the one above, so it holds whenever this
                    // branch is reached. Every remaining choice gets the dues request.
                    if (!customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.current_month)) &&
                            !customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.previous_month))
                            &&!customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.date_range))) {
                        HashMap<String, String> stringStringHashMap = new HashMap<>();
                        stringStringHashMap.put("MobileNumber", customerPreference.getString("mobile_number", ""));
                        stringStringHashMap.put("CustomerCode", customerPreference.getString("customer_code", ""));
                        stringStringHashMap.put("SEMobileNumber", employeePreference.getString("mobile_number", ""));
                        // The dues request also carries a fixed Function value alongside the three
                        // identifying fields.
                        stringStringHashMap.put("Function", "PSmart");

                        // The six Distribution labels map to Duesid values: sixty_to_ten_days
                        // sends 1, thirty_to_ten_days 2, zero_to_ten_days 3, ten_to_twenty_days 4,
                        // twenty_to_thirty_days 5 and more_than_thirty_days 6. Any other label
                        // sends no Duesid.
                        if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.sixty_to_ten_days))) {
                            stringStringHashMap.put("Duesid", "1");
                        } else if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.thirty_to_ten_days))) {
                            stringStringHashMap.put("Duesid", "2");
                        } else if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.zero_to_ten_days))) {
                            stringStringHashMap.put("Duesid", "3");
                        } else if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.ten_to_twenty_days))) {
                            stringStringHashMap.put("Duesid", "4");
                        } else if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.twenty_to_thirty_days))) {
                            stringStringHashMap.put("Duesid", "5");
                        } else if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.more_than_thirty_days))) {
                            stringStringHashMap.put("Duesid", "6");
                        }

                        log("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());
                        log("mDueDetails", mMethodName_due);
                        log("mSoapActionDueDetails", soapAction_due);

                        jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, stringStringHashMap, PaymentForServiceDistributionActivity.this, "http://tempuri.org/", mMethodName_due, soapAction_due);
                    }
                }
            }

            // The reply is read in the same shape as in the range task: property 0 lists the rows,
            // and each row holds number, date, invoice amount and received amount at positions 0
            // to 3.
            SoapObject Object = jsonServiceHandlerObject.ServiceSoap();
            if (Object != null) {
                SoapObject Object2 = (SoapObject) Object.getProperty(0);
                log("Object response 2", "" + Object2.toString());
                int countSoapObject2 = Object2.getPropertyCount();
                log("Object response count 2", "" + countSoapObject2);

                //clear all objects of arrayList
                arrayListInvoiceDetailsModel = new ArrayList<>();
                arrayListInvoiceDetailsModelHelper = new ArrayList<>();
                arrayListInvoiceDetailsModelSubmit = new ArrayList<>();
                sTotalAmount = 0;
                sTotalAmountClone = 0;
                mTotalInvoiceAmount = 0;

                for (int i = 0; i < countSoapObject2; i++) {
                    SoapObject Object3 = (SoapObject) Object2.getProperty(i);
                    log("Object response 3", "" + Object3.toString());
                    int countSoapObject3 = Object3.getPropertyCount();
                    log("Object response count 3", "" + countSoapObject3);

                    if (Object3.toString().equals("anyType{}")) {
                        return null;
                    } else {
                        //parse data
                        if (countSoapObject3 > 0) {

                            // There is no range check in this task; only the current-month test
                            // below decides which rows are kept.
                            Date date = Calendar.getInstance().getTime();
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
                            String todayDate = format.format(date);

                            InvoiceDetailsModel invoiceDetailsModel = new InvoiceDetailsModel();
                            InvoiceDetailsModelHelper invoiceDetailsModelHelper = new InvoiceDetailsModelHelper();
                            InvoiceDetailsModelSubmit invoiceDetailsModelSubmit = new InvoiceDetailsModelSubmit();

                            invoiceDetailsModel.setInvoiceNo(Object3.getProperty(0).toString());
                            invoiceDetailsModel.setInvoiceAmount(Object3.getProperty(2).toString());
                            invoiceDetailsModel.setReceivedAmount(Object3.getProperty(3).toString());
                            invoiceDetailsModelHelper.setInvoiceNo(Object3.getProperty(0).toString());
                            invoiceDetailsModelHelper.setInvoiceAmount(Object3.getProperty(2).toString());
                            invoiceDetailsModelHelper.setReceivedAmount(Object3.getProperty(3).toString());
                            invoiceDetailsModelSubmit.setInvoiceNo(Object3.getProperty(0).toString());

                            double invoiceAmount = Double.parseDouble(Object3.getProperty(2).toString());
                            // As in the range task, the invoice amount 1234.56 becomes 1235; with
                            // a received amount of 500.4, rounded to 500, the payable amount is
                            // 735.
                            DecimalFormat df = new DecimalFormat("######");
                            invoiceDetailsModelSubmit.setInvoiceAmount(df.format(invoiceAmount));
                            invoiceDetailsModelSubmit.setReceivedAmount(Object3.getProperty(3).toString());
                            int payableAmount = 0, mInvoiceAmount = 0;
                            try {
                                double invoiceAmount1 = Double.parseDouble(Object3.getProperty(2).toString());
                                double receiveAmount = Double.parseDouble(Object3.getProperty(3).toString());
                                mInvoiceAmount = Integer.valueOf(df.format(invoiceAmount1));
                                payableAmount = mInvoiceAmount - Integer.valueOf(df.format(receiveAmount));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            invoiceDetailsModel.setPayableAmount(payableAmount);
                            invoiceDetailsModel.setFlag(0);
                            // Only current_month keeps rows dated in this year-month. The invoice,
                            // dues and previous-month choices all take the other branch and keep
                            // only rows from other months.
                            if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.current_month))) {
                                if (todayDate.equals(Object3.getProperty(1).toString().substring(0, 7))) {
                                    invoiceDetailsModel.setInvoiceDate(Object3.getProperty(1).toString().substring(0, 10));
                                    sTotalAmountClone = sTotalAmountClone + payableAmount;
                                    mTotalInvoiceAmount = mTotalInvoiceAmount + mInvoiceAmount;
                                    arrayListInvoiceDetailsModel.add(invoiceDetailsModel);
                                }
                            } else {
                                if(!todayDate.equals(Object3.getProperty(1).toString().substring(0, 7))){
                                    invoiceDetailsModel.setInvoiceDate(Object3.getProperty(1).toString().substring(0, 10));
                                    sTotalAmountClone = sTotalAmountClone + payableAmount;
                                    mTotalInvoiceAmount = mTotalInvoiceAmount + mInvoiceAmount;
                                    arrayListInvoiceDetailsModel.add(invoiceDetailsModel);
                                }
                            }

                            invoiceDetailsModelHelper.setPayableAmount(payableAmount);
                            invoiceDetailsModelHelper.setFlag(0);
                            if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.current_month))) {
                                if (todayDate.equals(Object3.getProperty(1).toString().substring(0, 7))) {
                                    invoiceDetailsModelHelper.setInvoiceDate(Object3.getProperty(1).toString().substring(0, 10));
                                    arrayListInvoiceDetailsModelHelper.add(invoiceDetailsModelHelper);
                                }
                            } else {
                                if(!todayDate.equals(Object3.getProperty(1).toString().substring(0, 7))){
                                    invoiceDetailsModelHelper.setInvoiceDate(Object3.getProperty(1).toString().substring(0, 10));
                                    arrayListInvoiceDetailsModelHelper.add(invoiceDetailsModelHelper);
                                }
                            }

                            // All three lists use the same condition, so they stay the same length
                            // for PaymentForActivity's screen.
                            invoiceDetailsModelSubmit.setPayableAmount(payableAmount);
                            invoiceDetailsModelSubmit.setFlag(0);
                            if (customerPreference.getString("payment_for", "").equals(getResources().getString(R.string.current_month))) {
                                if (todayDate.equals(Object3.getProperty(1).toString().substring(0, 7))){
                                    invoiceDetailsModelSubmit.setInvoiceDate(Object3.getProperty(1).toString().substring(0, 10));
                                    arrayListInvoiceDetailsModelSubmit.add(invoiceDetailsModelSubmit);
                                }
                            } else {
                                if(!todayDate.equals(Object3.getProperty(1).toString().substring(0, 7))){
                                    invoiceDetailsModelSubmit.setInvoiceDate(Object3.getProperty(1).toString().substring(0, 10));
                                    arrayListInvoiceDetailsModelSubmit.add(invoiceDetailsModelSubmit);
                                }
                            }
                        }
                    }
                }

                log("-=-=-=-=-", "arrayListInvoiceDetailsModel size ->" + arrayListInvoiceDetailsModel.size());
                log("-=-=-=-=-", "arrayListInvoiceDetailsModelHelper size ->" + arrayListInvoiceDetailsModelHelper.size());
                log("-=-=-=-=-", "arrayListInvoiceDetailsModelSubmit size ->" + arrayListInvoiceDetailsModelSubmit.size());
            }

            // As in the range task, onPostExecute gets a second call's reply rather than the first
            // one parsed above.
            return jsonServiceHandlerObject.ServiceSoap();
        }

        @Override
        protected void onPostExecute(SoapObject string) {
            super.onPostExecute(string);
            progressDialog.dismiss();
            // Only a null reply counts as failure here. A reply whose rows were all filtered out
            // still moves on, with total_amount saved as "0".
            if (string != null) {
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("total_amount", String.valueOf(mTotalInvoiceAmount));
                editor.apply();
                Intent i = new Intent(PaymentForServiceDistributionActivity.this, PaymentForActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                cl_pop_up.setVisibility(View.VISIBLE);
                act_mpin_success_tv_message.setText(getResources().getString(R.string.no_invoice));
                act_mpin_success_btn_login.setText(getResources().getString(R.string.ok));
            }
        }

    }

    /**
     * Fetches the customer's over-dues rows with the customer code alone. Every row that has
     * properties is kept, with no date filter, and its received amount is fixed at "0", so its
     * payable amount equals its rounded invoice amount.
     */
    private class GetOverDuesDetails extends AsyncTask<Void, Void, SoapObject> {

        JsonServiceHandlerPost jsonServiceHandlerObject = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(PaymentForServiceDistributionActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {

            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("Customercode", customerPreference.getString("customer_code", ""));
            log("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());
            log("mInvoiceDetails", "");
            log("SoapActionInvoiceDetail", "");
            // The over-dues method and action names come from util_ constants; the empty log lines
            // above only mark the call.
            String method_name_ = util_.METHOD_NAME_CUSTOMER_OVER_DUES_DETAILS;
            String soap_action_ = util_.SOAP_ACTION_CUSTOMER_OVER_DUES_DETAILS;

            jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, stringStringHashMap, PaymentForServiceDistributionActivity.this, "http://tempuri.org/", method_name_, soap_action_);

            // Over-dues rows are read at other positions than the invoice rows: 2 invoice number,
            // 3 date text, 5 amount.
            SoapObject Object = jsonServiceHandlerObject.ServiceSoap();
            if (Object != null) {
                SoapObject Object2 = (SoapObject) Object.getProperty(0);
                log("Object response 2", "" + Object2.toString());
                int countSoapObject2 = Object2.getPropertyCount();
                log("Object response count 2", "" + countSoapObject2);

                //clear all objects of arrayList
                arrayListInvoiceDetailsModel = new ArrayList<>();
                arrayListInvoiceDetailsModelHelper = new ArrayList<>();
                arrayListInvoiceDetailsModelSubmit = new ArrayList<>();
                sTotalAmount = 0;
                sTotalAmountClone = 0;
                mTotalInvoiceAmount = 0;

                for (int i = 0; i < countSoapObject2; i++) {
                    SoapObject Object3 = (SoapObject) Object2.getProperty(i);
                    log("Object response 3", "" + Object3.toString());
                    int countSoapObject3 = Object3.getPropertyCount();
                    log("Object response count 3", "" + countSoapObject3);

                    // As in the other tasks, a row that prints as "anyType{}" aborts the parse
                    // with null and leads to the no-invoice popup.
                    if (Object3.toString().equals("anyType{}")) {
                        return null;
                    } else {
                        //parse data
                        if (countSoapObject3 > 0) {
                            InvoiceDetailsModel invoiceDetailsModel = new InvoiceDetailsModel();
                            InvoiceDetailsModelHelper invoiceDetailsModelHelper = new InvoiceDetailsModelHelper();
                            InvoiceDetailsModelSubmit invoiceDetailsModelSubmit = new InvoiceDetailsModelSubmit();

                            invoiceDetailsModel.setInvoiceNo(Object3.getProperty(2).toString());
                            invoiceDetailsModel.setInvoiceAmount(Object3.getProperty(5).toString());
                            // Nothing counts as received yet, so "0" is stored in all three models
                            // and subtracted below.
                            invoiceDetailsModel.setReceivedAmount("0");
                            invoiceDetailsModelHelper.setInvoiceNo(Object3.getProperty(2).toString());
                            invoiceDetailsModelHelper.setInvoiceAmount(Object3.getProperty(5).toString());
                            invoiceDetailsModelHelper.setReceivedAmount("0");
                            invoiceDetailsModelSubmit.setInvoiceNo(Object3.getProperty(2).toString());

                            double invoiceAmount = Double.parseDouble(Object3.getProperty(5).toString());
                            DecimalFormat df = new DecimalFormat("######");
                            invoiceDetailsModelSubmit.setInvoiceAmount(df.format(invoiceAmount));
                            invoiceDetailsModelSubmit.setReceivedAmount("0");
                            int payableAmount = 0;
                            try {
                                double invoiceAmount1 = Double.parseDouble(Object3.getProperty(5).toString());
                                double receiveAmount = Double.parseDouble("0");
                                int mInvoiceAmount = Integer.valueOf(df.format(invoiceAmount1));
                                // The total is added inside the try, right after the conversion. A
                                // row whose amount cannot be parsed as an int adds nothing to the
                                // total and keeps a payable amount of 0.
                                mTotalInvoiceAmount = mTotalInvoiceAmount + mInvoiceAmount;
                                payableAmount = mInvoiceAmount - Integer.valueOf(df.format(receiveAmount));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Added outside the try, so a row that failed the conversion adds its
                            // payable amount of 0.
                            sTotalAmountClone = sTotalAmountClone + payableAmount;
                            invoiceDetailsModel.setPayableAmount(payableAmount);
                            invoiceDetailsModel.setFlag(0);
                            // The row date is rewritten to dd/MM/yyyy, and all three models share
                            // that text. It is "" when the reply date does not match the expected
                            // timestamp shape.
                            forward_date = convertDate(Object3.getProperty(3).toString());
                            invoiceDetailsModel.setInvoiceDate(forward_date);
                            // Over-dues rows are added unconditionally, in reply order, to all
                            // three lists.
                            arrayListInvoiceDetailsModel.add(invoiceDetailsModel);

                            invoiceDetailsModelHelper.setPayableAmount(payableAmount);
                            invoiceDetailsModelHelper.setFlag(0);
                            invoiceDetailsModelHelper.setInvoiceDate(forward_date);
                            arrayListInvoiceDetailsModelHelper.add(invoiceDetailsModelHelper);

                            invoiceDetailsModelSubmit.setPayableAmount(payableAmount);
                            invoiceDetailsModelSubmit.setFlag(0);
                            invoiceDetailsModelSubmit.setInvoiceDate(forward_date);
                            arrayListInvoiceDetailsModelSubmit.add(invoiceDetailsModelSubmit);

                        }
                    }
                }

                log("-=-=-=-=-", "arrayListInvoiceDetailsModel size ->" + arrayListInvoiceDetailsModel.size());
                log("-=-=-=-=-", "arrayListInvoiceDetailsModelHelper size ->" + arrayListInvoiceDetailsModelHelper.size());
                log("-=-=-=-=-", "arrayListInvoiceDetailsModelSubmit size ->" + arrayListInvoiceDetailsModelSubmit.size());

            }
            // The value handed to onPostExecute again comes from a second SOAP call, not the one
            // parsed above.
            return jsonServiceHandlerObject.ServiceSoap();
        }

        @Override
        protected void onPostExecute(SoapObject string) {
            super.onPostExecute(string);
            progressDialog.dismiss();
            // A non-null reply is enough to move on, even with no rows. total_amount then holds
            // the sum of the rounded over-dues amounts, or "0" when there are none.
            if (string != null) {
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("total_amount", String.valueOf(mTotalInvoiceAmount));
                editor.apply();
                Intent i = new Intent(PaymentForServiceDistributionActivity.this, PaymentForActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                cl_pop_up.setVisibility(View.VISIBLE);
                act_mpin_success_tv_message.setText(getResources().getString(R.string.no_invoice));
                act_mpin_success_btn_login.setText(getResources().getString(R.string.ok));
            }
        }

    }

}
