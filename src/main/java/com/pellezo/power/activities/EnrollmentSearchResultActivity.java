/*
 * Asks whether a new customer is enrolled as a retailer or a garage and routes the user onward.
 * Submit opens NewEnrollmentCustomerDetailsActivity with addCustomerAs set to "Retailer" or
 * "Garage", the same two names EnrollmentPreviewActivity maps to business type codes "1" and "2".
 * Cancel returns to the screen chosen by util_.checkUiFlow, and back simply closes this screen.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellezo.power.R;

public class EnrollmentSearchResultActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_title;
    ImageView rl_back;
    Button btn_submit,btn_cancel;
    RadioButton rb_retailer,rb_garage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollment_search_result);

        init();
    }

    private void init() {
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("SEARCH RESULTS");
        rl_back = (ImageView) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        rb_retailer = (RadioButton) findViewById(R.id.rb_retailer);
        rb_garage = (RadioButton) findViewById(R.id.rb_garage);
        btn_submit = (Button)findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn_cancel = (Button)findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                String addCustomerAs ="";
               // Garage is chosen whenever the retailer button is unchecked, including when
               // neither button is checked.
               if(rb_retailer.isChecked()){
                   addCustomerAs = "Retailer";
               }else{
                   addCustomerAs = "Garage";
               }
                // This screen is not finished here, so backing out of the details screen returns
                // to it.
                Intent intent = new Intent(EnrollmentSearchResultActivity.this, NewEnrollmentCustomerDetailsActivity.class);
                intent.putExtra("from", "enrollment_new");
                intent.putExtra("addCustomerAs", addCustomerAs);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;
            case R.id.btn_cancel:
                // The intent variable declared in the submit case is reused here; CLEAR_TOP with
                // SINGLE_TOP brings an existing instance of the target forward and removes the
                // activities above it instead of adding a new copy.
                intent = util_.checkUiFlow();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                break;
            case R.id.rl_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes with the right-slide animation, matching the other backward moves in the
        // enrollment flow.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
