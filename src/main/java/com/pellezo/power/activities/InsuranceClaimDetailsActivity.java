/*
 * Collects a claim number, claim date and vehicle registration for the customer held in
 * customerPreference, then opens the next order or enquiry screen. onCreate puts the details
 * layout inside the drawer container, reads the "from" extra, and init wires the views and fills
 * the customer fields from preferences. Tapping the date opens CalendarActivity, and
 * onActivityResult shows the returned date. Confirm checks the inputs, writes claim_* and
 * policy_name keys into customerPreference, copies that store into tempCustomerPreference and
 * picks the next activity by "from".
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;

public class InsuranceClaimDetailsActivity extends BaseDrawerActivity implements View.OnClickListener {

    private TextView tv_claim_no_txt, tv_claim_date;
    private TextView tv_cust_id, tv_Number, tv_email1, tv_address, tv_vehicle_no;
    private EditText et_claim_no, et_vehicle_no;
    private ImageView iv_shop_image;
    private TextView tv_change;
    /**
     * Its checked state picks the stored policy_name: checked gives "NIL DEP", unchecked gives
     * "DEP".
     */
    private CheckBox check_box;
    /**
     * Routing key from the launching intent: "new" leads to NewOrderBrandsActivity and the
     * enquiry_form string leads to the quote form. It is also passed on to whichever screen opens.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(1, 1);
            // Inflated with attachToRoot false and then added at the end of drawer_add_layout, so
            // it sits after any children already there.
            ConstraintLayout inflate = (ConstraintLayout) getLayoutInflater().inflate(
                    R.layout.activity_insurance_view_details, drawer_add_layout, false);
            drawer_add_layout.addView(inflate, drawer_add_layout.getChildCount());
            tv_title.setText("Customer Profile");
            tv_title1.setText(getResources().getString(R.string.enter_claim_no_date));
            init();
            from = getIntent().getStringExtra("from");
            util_.clear(employeePreference, customerPreference);
            // For fleet users the box is forced on and hidden, so every claim they confirm stores
            // policy_name "NIL DEP".
            if (util_.isFleet()) {
                check_box.setChecked(true);
                check_box.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        tv_claim_no_txt = findViewById(R.id.tv_claim_no_txt);
        tv_cust_id = findViewById(R.id.tv_cust_id);
        tv_Number = findViewById(R.id.tv_Number);
        tv_email1 = findViewById(R.id.tv_email1);
        tv_address = findViewById(R.id.tv_address1);
        tv_claim_date = findViewById(R.id.tv_claim_date);
        et_claim_no = findViewById(R.id.et_claim_no);
        et_vehicle_no = findViewById(R.id.et_vehicle_no);
        tv_vehicle_no = findViewById(R.id.tv_vehicle_no);
        iv_shop_image = findViewById(R.id.iv_shop_image);
        tv_change = findViewById(R.id.tv_change);
        check_box = findViewById(R.id.check_box);
        TextView tv_claim_datetxt = findViewById(R.id.tv_claim_datetxt);
        Button btn_confirm = findViewById(R.id.btn_confirm);

        tv_claim_date.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        tv_claim_no_txt.setText(Html.fromHtml(getResources().getString(R.string.claim_no)));
        tv_vehicle_no.setText(Html.fromHtml(getResources().getString(R.string.vehicle_number_required)));
        setMandatory(tv_claim_no_txt, tv_vehicle_no);
        et_vehicle_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Next action on the vehicle field runs the same checks as the
                // confirm button. Returning false still lets the editor apply its default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    util_.hideKeyboard(InsuranceClaimDetailsActivity.this);
                    btn_confirm.performClick();
                }

                return false;
            }
        });

        // Missing preference keys fall back to empty strings, so a customer without a code shows
        // "Customer ID: " with nothing after it.
        tv_cust_id.setText("Customer ID: " + customerPreference.getString("customer_code", ""));
        tv_Number.setText(customerPreference.getString("mobile_number", ""));
        tv_email1.setText(customerPreference.getString("email_id", ""));
        tv_address.setText(customerPreference.getString("address1", ""));

        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        hideView(false, tv_Number, tv_email1, tv_email1, tv_address);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_claim_date) {
            // Request code 10 must match the check in onActivityResult, or the picked date is
            // never shown.
            Intent intent = new Intent(this, CalendarActivity.class);
            intent.putExtra("from", "ChequeDate");
            startActivityForResult(intent, 10);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        } else if (view.getId() == R.id.btn_confirm) {

            // Nothing is written if a check below returns early, because apply is only called
            // after every check passes.
            SharedPreferences.Editor editor = customerPreference.edit();

            String s = et_claim_no.getText().toString().trim();
            // The trimmed claim number needs at least five characters: "1234" is rejected and
            // "12345" is accepted.
            if (s.length() < 5 || s.length() == 0) {
                toast(getString(R.string.kindly_enter_valid_claim_no));
                return;
            }

            String vehicleNo = et_vehicle_no.getText().toString().trim();
            // String.matches needs the whole trimmed value to fit the pattern, not just a
            // substring.
            if (vehicleNo.length() == 0 || !vehicleNo.matches(util_.getvehiclePattern())) {
                toast("Kindly enter a valid Vehicle Registration Number");
                return;
            }

            editor.putString("claim_vehicle_no", vehicleNo);

            if (check_box.isChecked()) {
                editor.putString("policy_name", "NIL DEP");
            } else {
                editor.putString("policy_name", "DEP");
            }

            // Slashes are turned back into dashes, the reverse of onActivityResult, so "a/b/c" is
            // stored as "a-b-c". If no date was picked, the view's current text is stored as it
            // stands.
            editor.putString("claim_date", tv_claim_date.getText().toString().replace("/", "-"));

            editor.putString("claim_id", s);
            editor.putString("claim_cust_group", customerPreference.getString("customer_group", ""));

            editor.apply();

            // The snapshot is taken after apply, so the copy includes the claim keys written
            // above.
            SharedPreferences temp = getSharedPreferences("tempCustomerPreference", MODE_PRIVATE);
            util_.copySharedPreferences(customerPreference, temp);

            Intent intent = null;
            // If "from" matches neither value, intent stays null, nothing starts and this screen
            // stays open.
            if (from.equals("new")) {
                intent = new Intent(this, NewOrderBrandsActivity.class);
            } else if (from.equals(getResources().getString(R.string.enquiry_form))) {
                intent = new Intent(this, NewMyTvsRequestQuoteFormActivity.class);
            }
            if (intent != null) {
                intent.putExtra("from", from);
                intent.putExtra("from_extra", "");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }

        } else {
            // Only the date view and the confirm button use this listener, so any other view just
            // closes the screen.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                // Only RESULT_OK updates the field. The calendar's dashed date is shown with
                // slashes, and confirm converts it back.
                tv_claim_date.setText(data.getStringExtra("ChequeDateOld").replace("-", "/"));
            }
        }
    }
}
