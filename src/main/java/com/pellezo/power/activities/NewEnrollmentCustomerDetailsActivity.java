/*
 * Collects a customer's name, code, mobile, address, city, state and pincode and hands them to
 * NewOneEnrollmentCustomerDetailsActivity as string extras. The incoming "from" extra picks one of
 * two modes, and both onCreate and submit check it. With "enrollment_new", the customer code field
 * is hidden, the headings are marked required, and every field is validated before moving on. With
 * any other value, four fields are prefilled from customerPreference and whatever is on screen is
 * forwarded unchecked. A fixed state list feeds the state drop-down and is also the list that
 * validation compares against.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.power.R;

import java.util.ArrayList;

public class NewEnrollmentCustomerDetailsActivity extends BaseActivity implements View.OnClickListener {
    ImageView iv_back;
    TextView tv_confirmation, tv_personal_details, tv_step, tv_name_heading, tv_customer_code_heading,
            tv_mobile_heading, tv_address_heading, tv_city_heading, tv_state_heading, tv_pincode_heading;

    EditText et_name, et_cusromer_code, et_mobile, et_address, et_city, et_pincode;
    AutoCompleteTextView et_state;
    Button btn_submit, btn_cancel;
    ArrayAdapter adapterAutocompletestate;
    /**
     * Uppercase state names offered by the drop-down. Submit in new mode accepts only an exact,
     * case-sensitive match with one of these, so "Kerala" typed by hand is rejected while "KERALA"
     * passes.
     */
    ArrayList <String> state_list = null;
    /**
     * Role passed in by the caller. It is forwarded unchanged in new mode and replaced by an empty
     * string otherwise, and it is null when the caller sent no such extra.
     */
    String addCustomerAs = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_enrollment_customer_details);
        state_list = new ArrayList<>();
        state_list.add("TAMIL NADU");
        state_list.add("KERALA");
        state_list.add("KARNATAKA");
        state_list.add("MAHARASHTRA");
        state_list.add("MADHYA PRADESH");
        state_list.add("UTTRA PRADESH");

        addCustomerAs = getIntent().getStringExtra("addCustomerAs");
        // init must run after setContentView and before the branches below, which dereference the
        // views it binds.
        init();

        // Expects a "from" extra. Only the exact value "enrollment_new" selects new-customer mode;
        // any other value selects the prefilled mode.
        if (getIntent().getStringExtra("from").equals("enrollment_new")) {
            // New customers are entered without a code, so the field and its heading are hidden;
            // the heading text assigned below is set but not shown.
            tv_customer_code_heading.setVisibility(View.GONE);
            et_cusromer_code.setVisibility(View.GONE);
            // The second argument passed to util_.setTwoColorToSingleView is the marker, here an
            // asterisk for required fields, and the returned markup is parsed by Html.fromHtml.
            tv_name_heading.setText(Html.fromHtml(util_.setTwoColorToSingleView("Name ", "*")));
            tv_customer_code_heading.setText(Html.fromHtml(util_.setTwoColorToSingleView("Customer Code ", "*")));
            tv_mobile_heading.setText(Html.fromHtml(util_.setTwoColorToSingleView("Mobile Number ", "*")));
            tv_address_heading.setText(Html.fromHtml(util_.setTwoColorToSingleView("Address ", "*")));
            tv_city_heading.setText(Html.fromHtml(util_.setTwoColorToSingleView("City ", "*")));
            tv_state_heading.setText(Html.fromHtml(util_.setTwoColorToSingleView("State ", "*")));
            tv_pincode_heading.setText(Html.fromHtml(util_.setTwoColorToSingleView("Pincode  ", "*")));
        } else {
            // Existing-customer mode copies only name, code, mobile and the first address line
            // from the customer preferences, so city, state and pincode start empty. Headings get
            // an empty marker, so none appear required.
            et_name.setText(customerPreference.getString("customer_name", ""));
            et_cusromer_code.setText(customerPreference.getString("customer_code", ""));
            et_mobile.setText(customerPreference.getString("mobile_number", ""));
            et_address.setText(customerPreference.getString("address1", ""));
            tv_name_heading.setText(Html.fromHtml(util_.setTwoColorToSingleView("Name ", "")));
            tv_customer_code_heading.setText(Html.fromHtml(util_.setTwoColorToSingleView("Customer Code ", "")));
            tv_mobile_heading.setText(Html.fromHtml(util_.setTwoColorToSingleView("Mobile Number ", "")));
            tv_address_heading.setText(Html.fromHtml(util_.setTwoColorToSingleView("Address ", "")));
            tv_city_heading.setText(Html.fromHtml(util_.setTwoColorToSingleView("City ", "")));
            tv_state_heading.setText(Html.fromHtml(util_.setTwoColorToSingleView("State ", "")));
            tv_pincode_heading.setText(Html.fromHtml(util_.setTwoColorToSingleView("Pincode ", "")));
        }

        // Rows are inflated from layout_textview and filled into its textView child, one per entry
        // of state_list.
        adapterAutocompletestate = new ArrayAdapter(this,R.layout.layout_textview,R.id.textView,state_list);
        et_state.setAdapter(adapterAutocompletestate);
        et_state.setThreshold(0);
        // Opens the full suggestion list on any touch, so a state can be picked without typing.
        // Returning false lets the field still take its normal focus and cursor handling.
        et_state.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_state.showDropDown();
                return false;
            }
        });
    }

    /**
     * Binds every view used by onCreate and onClick. It registers this activity as the click
     * handler for the back icon and the submit and cancel buttons.
     */
    private void init() {
        et_mobile = findViewById(R.id.et_mobile);
        tv_mobile_heading = findViewById(R.id.tv_mobile_heading);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_confirmation = (TextView) findViewById(R.id.tv_confirmation);
        tv_personal_details = (TextView) findViewById(R.id.tv_personal_details);
        tv_step = (TextView) findViewById(R.id.tv_step);
        tv_name_heading = (TextView) findViewById(R.id.tv_name_heading);
        tv_customer_code_heading = (TextView) findViewById(R.id.tv_customer_code_heading);
        tv_address_heading = (TextView) findViewById(R.id.tv_address_heading);
        tv_city_heading = (TextView) findViewById(R.id.tv_city_heading);
        tv_state_heading = (TextView) findViewById(R.id.tv_state_heading);
        tv_pincode_heading = (TextView) findViewById(R.id.tv_pincode_heading);
        et_name = (EditText) findViewById(R.id.et_name);
        et_cusromer_code = (EditText) findViewById(R.id.et_cusromer_code);
        et_address = (EditText) findViewById(R.id.et_address);
        et_city = (EditText) findViewById(R.id.et_city);
        et_pincode = (EditText) findViewById(R.id.et_pincode);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        et_state = findViewById(R.id.et_state);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_submit:
                // New mode checks fields in this fixed order and stops at the first failure with
                // its own toast, so the user sees one message at a time. Mobile is checked for
                // exactly 10 characters after trimming. City and state must consist only of
                // letters, digits, underscores or spaces.
                if (getIntent().getStringExtra("from").equals("enrollment_new")) {
                    if (!et_name.getText().toString().trim().equals("")){
                        if (et_mobile.getText().toString().trim().length()==10){
                            if (!et_address.getText().toString().trim().equals("")){
                                if (!et_city.getText().toString().trim().equals("")) {
                                    if (et_city.getText().toString().trim().matches("[A-Za-z0-9_ ]*$")) {
                                        if (!et_state.getText().toString().trim().equals("")) {
                                            if (et_state.getText().toString().trim().matches("[a-zA-Z0-9_ ]*$")){
                                                ArrayList s = state_list;
                                                // The match is made after trimming, so " KARNATAKA "
                                                // passes because trim gives "KARNATAKA".
                                                if (s.contains(et_state.getText().toString().trim())) {
                                                    // Length and digit tests are separate. "6000A1" has
                                                    // 6 characters and passes here, then fails the
                                                    // digits-only pattern and shows the valid-pincode
                                                    // toast.
                                                    if (et_pincode.getText().toString().trim().length() == 6) {
                                                        if (et_pincode.getText().toString().trim().matches("^[0-9]*$")) {
                                                            Intent intent = new Intent(NewEnrollmentCustomerDetailsActivity.this,
                                                                    NewOneEnrollmentCustomerDetailsActivity.class);
                                                            // Extras carry the raw field text, not the trimmed
                                                            // values the checks used, so surrounding spaces
                                                            // reach the next screen.
                                                            intent.putExtra("from", getIntent().getStringExtra("from"));
                                                            intent.putExtra("customer_name", et_name.getText().toString());
                                                            intent.putExtra("customer_code", et_cusromer_code.getText().toString());
                                                            intent.putExtra("customer_mobile", et_mobile.getText().toString());
                                                            intent.putExtra("customer_address", et_address.getText().toString());
                                                            intent.putExtra("customer_city", et_city.getText().toString());
                                                            intent.putExtra("customer_state", et_state.getText().toString());
                                                            intent.putExtra("customer_pincode", et_pincode.getText().toString());
                                                            intent.putExtra("addCustomerAs",addCustomerAs);
                                                            startActivity(intent);
                                                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                                                        } else
                                                            toast("Kindly enter valid pincode");
                                                    } else
                                                        toast("Kindly enter  pincode");
                                                } else
                                                    toast("Kindly choose customer state from drop down");
                                            } else {
                                                toast("Kindly enter valid customer state");
                                            }
                                        } else
                                            toast("Kindly enter customer state");
                                    } else{
                                        toast("Kindly enter a valid city name");
                                    }
                                }else
                                    toast("Kindly enter valid customer city name");
                            }else
                                toast("Kindly enter customer address");
                        }else
                            toast("Kindly enter a  valid mobile number");
                    }else
                        toast("Kindly enter customer name");


                } else {
                    // Prefilled mode forwards the fields with no checks and always sends an empty
                    // addCustomerAs.
                    Intent intent = new Intent(NewEnrollmentCustomerDetailsActivity.this,
                            NewOneEnrollmentCustomerDetailsActivity.class);
                    intent.putExtra("from", getIntent().getStringExtra("from"));
                    intent.putExtra("customer_name", et_name.getText().toString());
                    intent.putExtra("customer_code", et_cusromer_code.getText().toString());
                    intent.putExtra("customer_mobile", et_mobile.getText().toString());
                    intent.putExtra("customer_address", et_address.getText().toString());
                    intent.putExtra("customer_city", et_city.getText().toString());
                    intent.putExtra("customer_state", et_state.getText().toString());
                    intent.putExtra("customer_pincode", et_pincode.getText().toString());
                    intent.putExtra("addCustomerAs","");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
                break;
            case R.id.btn_cancel:
                // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity to
                // the front and removes activities above it instead of stacking a new copy.
                // Finishing here then also drops this screen.
                Intent select_language_intent = util_.checkUiFlow();
                select_language_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(select_language_intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                break;

        }
    }

    /**
     * Also reached from the back icon. It closes the screen with the right-slide animation, which
     * mirrors the left-slide used when moving forward.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
