/*
 * Collects a ticket number and up to ten charge amounts, each amount field shown only while its
 * checkbox is ticked, and passes the result to a receipt preview screen through SharedPreferences.
 * Each edit of an amount field or of the description field re-runs getResult, getAmountResult and
 * getPaymentResult over the whole form. getPaymentDetails then stores their output in instance
 * fields and in the static sTotalAmount. Unticking a box clears its field, and that text change is
 * what takes the charge out of the totals. Submit checks the ticket number and the total, then
 * writes the computed strings and the total to customerPreference.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;

/**
 * All views are looked up in init, so init must run after setContentView and before any listener
 * or getter here touches a view.
 */
public class PaymentForRsaActivity extends BaseActivity {

    TextView logo;
    Button act_rsa_payfor_submit;
    TextView act_rsa_payfor_cancel,act_paymentfor_tv1,act_paymentfor_tv1_details1;
    LinearLayout ll_customer_code;
    RelativeLayout rl_back_arrow;
    AppBarLayout appBarLayout;

    /**
     * act_et_ticket_num feeds mTicketNumber. et holds the free-text description for the tenth
     * charge and is shown only while checkb10 is ticked.
     */
    EditText act_et_ticket_num,et,et2;
    /**
     * Amount inputs paired by suffix with the checkboxes below, tv_rupee with checkb up to
     * tv_rupee10 with checkb10. Each is emptied and hidden whenever its box is unticked.
     */
    EditText tv_rupee,tv_rupee2,tv_rupee3,tv_rupee4,tv_rupee5,tv_rupee6,tv_rupee7,tv_rupee8,tv_rupee9,tv_rupee10;

    CheckBox checkb,checkb2,checkb3,checkb4,checkb5,checkb6,checkb7,checkb8,checkb9,checkb10;


    /**
     * This field is static, so it outlives this activity and is shared by every instance. Only
     * getPaymentDetails refreshes it; onCreate resets it and the text watchers recompute it, never
     * a checkbox toggle alone.
     */
    public static int sTotalAmount = 0;

    /**
     * Last strings built by getResult and getPaymentResult, copied in by getPaymentDetails and
     * written to preferences on submit.
     */
    String mTicketNumber = "",mPaymentFor = "";
    String mPaymentNames = "";
    /**
     * Trimmed text of et, which getResult reads to label the tenth charge. It is set by et's
     * watcher and emptied when checkb10 is unticked.
     */
    String othervalues = "";
    /**
     * The same total as sTotalAmount, widened to a long and set alongside it in getPaymentDetails.
     */
    long validateamount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rsa_paymentfor);
        // init must come first because it binds the views read just below and registers the
        // listeners that keep the totals current from then on.
        init();
        // A total left from an earlier instance would otherwise let submit pass with nothing
        // selected.
        getPaymentDetails("", 0, "");
        act_paymentfor_tv1.setText(customerPreference.getString("customer_name", "").trim());
        // Both values come from customerPreference. An empty or missing customer_code hides its
        // whole row rather than showing a blank label.
        String customer_code = customerPreference.getString("customer_code", "").trim();
        if (!customer_code.isEmpty()){
            act_paymentfor_tv1_details1.setText(customer_code);
        }else{
            ll_customer_code.setVisibility(View.GONE);
        }

    }

    private void init(){

        appBarLayout = findViewById(R.id.appBarLayout);
        // StateListAnimator exists only from API 21, hence the version check. The empty state set
        // matches every view state, so the app bar keeps an elevation of 0.1 in all states instead
        // of animating its shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }

        ll_customer_code = findViewById(R.id.ll_customer_code);
        rl_back_arrow = findViewById(R.id.rl_back_arrow);
        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);



        act_paymentfor_tv1 = findViewById(R.id.act_paymentfor_tv1);
        act_paymentfor_tv1_details1 = findViewById(R.id.act_paymentfor_tv1_details1);

        act_et_ticket_num = findViewById(R.id.act_et_ticket_num);
        tv_rupee = findViewById(R.id.tv_rupee);
        tv_rupee2 = findViewById(R.id.tv_rupee2);
        tv_rupee3 = findViewById(R.id.tv_rupee3);
        tv_rupee4 = findViewById(R.id.tv_rupee4);
        tv_rupee5 = findViewById(R.id.tv_rupee5);
        tv_rupee6 = findViewById(R.id.tv_rupee6);
        tv_rupee7 = findViewById(R.id.tv_rupee7);
        tv_rupee8 = findViewById(R.id.tv_rupee8);
        tv_rupee9 = findViewById(R.id.tv_rupee9);
        tv_rupee10 = findViewById(R.id.tv_rupee10);

        et = findViewById(R.id.et);
        et2 = findViewById(R.id.et2);

        checkb = findViewById(R.id.checkb);
        // Every checkbox gets the same Oswald-Light font from the app's assets.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/Oswald-Light.ttf");
        checkb.setTypeface(myTypeface);

        checkb2 = findViewById(R.id.checkb2);
        Typeface myTypeface1 = Typeface.createFromAsset(getAssets(),"fonts/Oswald-Light.ttf");
        checkb2.setTypeface(myTypeface1);

        checkb3 = findViewById(R.id.checkb3);
        Typeface myTypeface2 = Typeface.createFromAsset(getAssets(),"fonts/Oswald-Light.ttf");
        checkb3.setTypeface(myTypeface2);

        checkb4 = findViewById(R.id.checkb4);
        Typeface myTypeface3 = Typeface.createFromAsset(getAssets(),"fonts/Oswald-Light.ttf");
        checkb4.setTypeface(myTypeface3);

        checkb5 = findViewById(R.id.checkb5);
        Typeface myTypeface4 = Typeface.createFromAsset(getAssets(),"fonts/Oswald-Light.ttf");
        checkb5.setTypeface(myTypeface4);

        checkb6 = findViewById(R.id.checkb6);
        Typeface myTypeface5 = Typeface.createFromAsset(getAssets(),"fonts/Oswald-Light.ttf");
        checkb6.setTypeface(myTypeface5);

        checkb7 = findViewById(R.id.checkb7);
        Typeface myTypeface6 = Typeface.createFromAsset(getAssets(),"fonts/Oswald-Light.ttf");
        checkb7.setTypeface(myTypeface6);

        checkb8 = findViewById(R.id.checkb8);
        Typeface myTypeface7 = Typeface.createFromAsset(getAssets(),"fonts/Oswald-Light.ttf");
        checkb8.setTypeface(myTypeface7);

        checkb9 = findViewById(R.id.checkb9);
        Typeface myTypeface8 = Typeface.createFromAsset(getAssets(),"fonts/Oswald-Light.ttf");
        checkb9.setTypeface(myTypeface8);

        checkb10= findViewById(R.id.checkb10);
        Typeface myTypeface9 = Typeface.createFromAsset(getAssets(),"fonts/Oswald-Light.ttf");
        checkb10.setTypeface(myTypeface9);

        act_rsa_payfor_submit = findViewById(R.id.act_rsa_payfor_submit);
        act_rsa_payfor_cancel = findViewById(R.id.act_rsa_payfor_cancel);

        // One editor serves the submit handler below for both its clearing pass and its writing
        // pass.
        final SharedPreferences.Editor editor = customerPreference.edit();

        act_et_ticket_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                log("111",act_et_ticket_num.getText().toString());
                // Keeps the raw text, spaces included. Submit trims it only for its emptiness
                // check and stores this untrimmed value.
                mTicketNumber = act_et_ticket_num.getText().toString();
            }
        });


        // Ticking only shows and focuses the field and does not recompute anything. A ticked box
        // with an empty field adds 0 until an amount is typed.
        checkb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()) {

                    // Show the amount field and open the keyboard for it
                    tv_rupee.setVisibility(View.VISIBLE);
                    tv_rupee.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // SHOW_IMPLICIT asks for the soft keyboard without forcing it.
                    imm.showSoftInput(tv_rupee, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    // Clearing fires tv_rupee's watcher, and by then checkb already reads
                    // unticked, so Non-Member Charges drops out of all three results before the
                    // field is hidden.
                    tv_rupee.setText("");
                    tv_rupee.setVisibility(View.GONE);
                }
            }
        });

        // Controls the Towing Charges entry, in the same way as checkb.
        checkb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()) {

                    // Show the amount field and open the keyboard for it
                    tv_rupee2.setVisibility(View.VISIBLE);
                    tv_rupee2.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tv_rupee2, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    // Clearing before hiding is what removes Towing Charges from the totals.
                    tv_rupee2.setText("");
                    tv_rupee2.setVisibility(View.GONE);
                }
            }
        });

        // Controls the Mechanical Charges entry, in the same way as checkb.
        checkb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()) {

                    // Show the amount field and open the keyboard for it
                    tv_rupee3.setVisibility(View.VISIBLE);
                    tv_rupee3.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tv_rupee3, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    tv_rupee3.setText("");
                    tv_rupee3.setVisibility(View.GONE);
                }
            }
        });

        // Controls the Toll Charges entry, in the same way as checkb.
        checkb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()) {

                    // Show the amount field and open the keyboard for it
                    tv_rupee4.setVisibility(View.VISIBLE);
                    tv_rupee4.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tv_rupee4, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    tv_rupee4.setText("");
                    tv_rupee4.setVisibility(View.GONE);
                }
            }
        });

        // Controls the Fuel Charges entry, in the same way as checkb.
        checkb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()) {

                    // Show the amount field and open the keyboard for it
                    tv_rupee5.setVisibility(View.VISIBLE);
                    tv_rupee5.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tv_rupee5, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    tv_rupee5.setText("");
                    tv_rupee5.setVisibility(View.GONE);
                }
            }
        });

        // Controls the Excess KM Charges entry, in the same way as checkb.
        checkb6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()) {

                    // Show the amount field and open the keyboard for it
                    tv_rupee6.setVisibility(View.VISIBLE);
                    tv_rupee6.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tv_rupee6, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    tv_rupee6.setText("");
                    tv_rupee6.setVisibility(View.GONE);
                }
            }
        });

        // Controls the Waiting Charges entry, in the same way as checkb.
        checkb7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()) {

                    // Show the amount field and open the keyboard for it
                    tv_rupee7.setVisibility(View.VISIBLE);
                    tv_rupee7.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tv_rupee7, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    tv_rupee7.setText("");
                    tv_rupee7.setVisibility(View.GONE);
                }
            }
        });

        // Controls the Cab Service Charges entry, in the same way as checkb.
        checkb8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()) {

                    // Show the amount field and open the keyboard for it
                    tv_rupee8.setVisibility(View.VISIBLE);
                    tv_rupee8.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tv_rupee8, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    tv_rupee8.setText("");
                    tv_rupee8.setVisibility(View.GONE);
                }
            }
        });

        // Controls the Food/Water bottle Charges entry, in the same way as checkb.
        checkb9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()) {

                    // Show the amount field and open the keyboard for it
                    tv_rupee9.setVisibility(View.VISIBLE);
                    tv_rupee9.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tv_rupee9, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    tv_rupee9.setText("");
                    tv_rupee9.setVisibility(View.GONE);
                }
            }
        });

        // Controls Other Charges, which also has the description field et.
        checkb10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()) {

                    // Show the amount and description fields and open the keyboard
                    tv_rupee10.setVisibility(View.VISIBLE);
                    et.setVisibility(View.VISIBLE);
                    tv_rupee10.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tv_rupee10, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    // Clearing tv_rupee10 recomputes while et still holds text, but checkb10
                    // already reads unticked, so Other Charges is left out. Clearing et then fires
                    // its own watcher, which empties othervalues and recomputes again; the
                    // assignment below repeats that.
                    tv_rupee10.setText("");
                    tv_rupee10.setVisibility(View.GONE);
                    et.setVisibility(View.GONE);
                    et.setText("");
                    othervalues = "";
                }
            }
        });


        // Each amount watcher rebuilds all three results from the whole form instead of adjusting
        // for the changed field alone, so edits in any order end with totals that match the
        // screen. With Towing at 500 and Toll at 50, typing in either field yields "Towing Charges
        // ~500,Toll Charges ~50" and a total of 550.
        tv_rupee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPaymentDetails(getResult(),getAmountResult(),getPaymentResult());

            }
        });

        // Same full recompute as tv_rupee's watcher, here reflecting the Towing amount.
        tv_rupee2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPaymentDetails(getResult(),getAmountResult(),getPaymentResult());

            }
        });


        // Same full recompute, reflecting the Mechanical amount.
        tv_rupee3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPaymentDetails(getResult(),getAmountResult(),getPaymentResult());

            }
        });


        // Same full recompute, reflecting the Toll amount.
        tv_rupee4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPaymentDetails(getResult(),getAmountResult(),getPaymentResult());

            }
        });

        // Same full recompute, reflecting the Fuel amount.
        tv_rupee5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPaymentDetails(getResult(),getAmountResult(),getPaymentResult());

            }
        });


        // Same full recompute, reflecting the Excess KM amount.
        tv_rupee6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPaymentDetails(getResult(),getAmountResult(),getPaymentResult());

            }
        });


        // Same full recompute, reflecting the Waiting amount.
        tv_rupee7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPaymentDetails(getResult(),getAmountResult(),getPaymentResult());

            }
        });


        // Same full recompute, reflecting the Cab Service amount.
        tv_rupee8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPaymentDetails(getResult(),getAmountResult(),getPaymentResult());

            }
        });


        // Same full recompute, reflecting the Food/Water bottle amount.
        tv_rupee9.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPaymentDetails(getResult(),getAmountResult(),getPaymentResult());

            }
        });


        // Same full recompute, reflecting the Other amount.
        tv_rupee10.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPaymentDetails(getResult(),getAmountResult(),getPaymentResult());

            }
        });

        // A description edit changes no amount but does change the label getResult builds, so it
        // recomputes too.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Must come before the recompute because getResult reads othervalues. A
                // description of Battery with 200 gives "Other Charges -Battery~200".
                othervalues = et.getText().toString().trim();
                getPaymentDetails(getResult(),getAmountResult(),getPaymentResult());

            }
        });

        act_rsa_payfor_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Empty the sharedpreferences */
                editor.putString("payment_for","");
                // Clears these keys before validation. total_paid_amount is not among them and is
                // simply overwritten further down.
                editor.putString("total_amount","");
                editor.putString("ticket_number","");
                editor.putString("payment_names","");
                editor.apply();

                // The ticket is checked first, so when both are missing only the ticket message
                // shows, and a ticket made only of spaces counts as missing. The total must be
                // above 0, meaning the sum of the ticked amounts is positive.
                if (!mTicketNumber.trim().isEmpty()){
                    if (sTotalAmount > 0){
                        Intent intent = new Intent(PaymentForRsaActivity.this, ReceiptPreviewActivity.class);
                        // startActivity returns at once, so the writes below still run within this
                        // same click.
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

                    }else{
                        snack("Kindly select the Payment for");
                    }
                }else{
                    snack("Kindly enter the ticket number");
                }


                /* Push the payment values to the SharedPreferences */

                editor.putString("payment_for",mPaymentFor);
                editor.putString("total_paid_amount", String.valueOf(sTotalAmount));
                editor.putString("ticket_number",mTicketNumber);
                editor.putString("payment_names",mPaymentNames);
                editor.apply();


            }
        });

        act_rsa_payfor_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP reuses a DashboardActivity already in the task: the
                // screens above it are closed and this intent is delivered to it rather than
                // stacking a new one. If none is in the task, a new one starts. The from extra
                // names this screen as the sender.
                Intent intent = new Intent(PaymentForRsaActivity.this, DashboardActivity.class);
                intent.putExtra("from","PaymentForRsaActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                // overridePendingTransition must follow startActivity or finish to apply to that
                // transition.
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);

            }
        });

        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes with the push_left animations, while onBackPressed uses
                // push_right.
                finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
    }


    /**
     * Builds one entry for each ticked box whose amount is above 0, in checkbox order. Each entry
     * is label, space, tilde, amount, and entries are joined by commas, so Towing 500 and Toll 50
     * give "Towing Charges ~500,Toll Charges ~50". With nothing ticked the result is an empty
     * string.
     */
    public String getResult() {
        String result = "";

        if (checkb.isChecked() && getValue(tv_rupee) > 0) {
            result += "Non-Member Charges ~" + getValue(tv_rupee) + ",";
        }
        if (checkb2.isChecked() && getValue(tv_rupee2) > 0) {
            result += "Towing Charges ~" + getValue(tv_rupee2) + ",";
        }
        if (checkb3.isChecked() && getValue(tv_rupee3) > 0) {
            result += "Mechanical Charges ~" + getValue(tv_rupee3) + ",";
        }
        if (checkb4.isChecked() && getValue(tv_rupee4) > 0) {
            result += "Toll Charges ~" + getValue(tv_rupee4) + ",";
        }
        if (checkb5.isChecked() && getValue(tv_rupee5) > 0) {
            result += "Fuel Charges ~" + getValue(tv_rupee5) + ",";
        }
        if (checkb6.isChecked() && getValue(tv_rupee6) > 0) {
            result += "Excess KM Charges ~" + getValue(tv_rupee6) + ",";
        }
        if (checkb7.isChecked() && getValue(tv_rupee7) > 0) {
            result += "Waiting Charges ~" + getValue(tv_rupee7) + ",";
        }
        if (checkb8.isChecked() && getValue(tv_rupee8) > 0) {
            result += "Cab Service Charges ~" + getValue(tv_rupee8) + ",";
        }
        if (checkb9.isChecked() && getValue(tv_rupee9) > 0) {
            result += "Food/Water bottle Charges ~" + getValue(tv_rupee9) + ",";
        }
        if (checkb10.isChecked() && getValue(tv_rupee10) > 0) {
            // A non-empty description sits between a dash and the tilde; without one the entry
            // matches the other labels' form.
            if(!othervalues.equals("")){
                result += "Other Charges -"+ othervalues+"~"+getValue(tv_rupee10)+",";
            }
            else{
                result += "Other Charges ~" + getValue(tv_rupee10)+",";
            }

        }

        // Drop the trailing separator
        if (result.length() > 0)
            result = result.substring(0, result.length() - 1);

        return result;
    }

    /**
     * Blank or whitespace-only text counts as 0. Anything else goes untrimmed to Integer.parseInt,
     * and text that is not a whole number within int range also counts as 0.
     */
    private int getValue(EditText editText){

        if (!editText.getText().toString().trim().equals("")){
            try {
                return Integer.parseInt(editText.getText().toString());
            } catch (NumberFormatException e) {
                return 0;
            }
        }else{
            return 0;
        }

    }

    /**
     * Uses the same selection rule as getResult but lists labels only, each followed by " , ". The
     * final step removes just the trailing space, so Towing and Toll give "Towing Charges , Toll
     * Charges ,". Other Charges never carries the description here.
     */
    public String getPaymentResult() {
        String result = "";

        if (checkb.isChecked() && getValue(tv_rupee) > 0) {
            result += "Non-Member Charges , ";
        }
        if (checkb2.isChecked() && getValue(tv_rupee2) > 0) {
            result += "Towing Charges , ";
        }
        if (checkb3.isChecked() && getValue(tv_rupee3) > 0) {
            result += "Mechanical Charges , ";
        }
        if (checkb4.isChecked() && getValue(tv_rupee4) > 0) {
            result += "Toll Charges , ";
        }
        if (checkb5.isChecked() && getValue(tv_rupee5) > 0) {
            result += "Fuel Charges , ";
        }
        if (checkb6.isChecked() && getValue(tv_rupee6) > 0) {
            result += "Excess KM Charges , ";
        }
        if (checkb7.isChecked() && getValue(tv_rupee7) > 0) {
            result += "Waiting Charges , ";
        }
        if (checkb8.isChecked() && getValue(tv_rupee8) > 0) {
            result += "Cab Service Charges , ";
        }
        if (checkb9.isChecked() && getValue(tv_rupee9) > 0) {
            result += "Food/Water bottle Charges , ";
        }
        if (checkb10.isChecked() && getValue(tv_rupee10) > 0) {
            result += "Other Charges , ";
        }

        if (result.length() > 0)
            result = result.substring(0, result.length() - 1);

        return result;
    }

    /**
     * Adds every ticked field without getResult's above-zero filter. A ticked entry of -20 lowers
     * the total yet is left out of both name strings, so 500, 50 and -20 give 530.
     */
    public int getAmountResult() {
        int tot_amt = 0;

        if (checkb.isChecked()) {
            tot_amt += getValue(tv_rupee);
        }
        if (checkb2.isChecked()) {
            tot_amt += getValue(tv_rupee2);
        }
        if (checkb3.isChecked()) {
            tot_amt += getValue(tv_rupee3);
        }
        if (checkb4.isChecked()) {
            tot_amt += getValue(tv_rupee4);
        }
        if (checkb5.isChecked()) {
            tot_amt += getValue(tv_rupee5);
        }
        if (checkb6.isChecked()) {
            tot_amt += getValue(tv_rupee6);
        }
        if (checkb7.isChecked()) {
            tot_amt += getValue(tv_rupee7);
        }
        if (checkb8.isChecked()) {
            tot_amt += getValue(tv_rupee8);
        }
        if (checkb9.isChecked()) {
            tot_amt += getValue(tv_rupee9);
        }
        if (checkb10.isChecked()) {
            tot_amt += getValue(tv_rupee10);
        }
        return tot_amt;
    }

    /**
     * Adds nothing to the base lifecycle. Totals are not recomputed on resume, so sTotalAmount
     * keeps its last computed value.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only stores its arguments. It neither reads the form nor writes preferences, so values reach
     * preferences only when submit is pressed. onCreate calls it with empty values, and the amount
     * and description watchers call it with fresh results.
     */
    public void getPaymentDetails(String paymentFor, int totalAmount, String paymentNames){

        mPaymentFor = paymentFor;
        sTotalAmount = totalAmount;
        validateamount = totalAmount;
        mPaymentNames = paymentNames;

    }

    @Override
    public void onBackPressed() {
        // System back closes this screen with the push_right animations and, unlike cancel, does
        // not go through the dashboard.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
