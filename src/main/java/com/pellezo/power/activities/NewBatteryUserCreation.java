/*
 * Lets the user pick between a customer form and a retailer form, each a fragment shown in
 * frameLayout1. The submitted details become a NewBatteryUserDetails that is passed to
 * CustomerViewActivity. Both fragments are built once in onCreate and swapped in by the two tab
 * layouts; each swap is pushed onto the back stack, so back steps through earlier choices. The
 * fragments call back through sendDetails, sendDetailsRetailer and cancel, and the first two tag
 * the user with type 1 or 2 before forwarding.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pellezo.power.R;
import com.pellezo.power.fragments.AddNewCustomerFragment;
import com.pellezo.power.fragments.AddNewRetailerFragment;
import com.pellezo.power.model.NewBatteryUserDetails;

public class NewBatteryUserCreation extends BaseActivity implements AddNewCustomerFragment.userAdd, AddNewRetailerFragment.retailerAdd {
    private ImageView rl_back;
    private TextView tv_title,bt1,bt2,tv_cus_info;
    private FrameLayout frameLayout1;
    /**
     * Created once and reused, so each tab switch reattaches the same instance rather than a new
     * one.
     */
    private Fragment customerFragment,retailerFragment;
    private FragmentTransaction transaction;
    private FragmentManager fm;
    private ConstraintLayout cl_retail,cl_cus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_battery_user_creation);
        // Registers this activity with both fragment classes before the fragments are built; the
        // same activity is also passed to their constructors.
        AddNewCustomerFragment.onBindListenr(this);
        AddNewRetailerFragment.onBindListener(this);

        fm=NewBatteryUserCreation.this.getSupportFragmentManager();
        transaction=fm.beginTransaction();
        // Both forms get the "mobile_number" extra from the starting intent.
        customerFragment=new AddNewCustomerFragment(getApplicationContext(),NewBatteryUserCreation.this,getIntent().getStringExtra("mobile_number"),this);
        retailerFragment=new AddNewRetailerFragment(getApplicationContext(),NewBatteryUserCreation.this,getIntent().getStringExtra("mobile_number"),this);
        // init runs after the fragments exist because it adds customerFragment as the initial
        // content. It runs before the type check because that check hides views that init looks
        // up.
        init();

        // A customer model whose trimmed type id is "1002" hides both tabs, leaving only the
        // initial customer form.
        if (getCustomerModel().getType_id().trim().equals("1002")){
            cl_cus.setVisibility(View.GONE);
            cl_retail.setVisibility(View.GONE);
        }

        onTouch();
    }

    @Override
    public void onBackPressed() {
        if(getSupportFragmentManager().getBackStackEntryCount() != 0 ){
            // The immediate pop is needed so that findFragmentById on the next line sees the
            // fragment now showing. The header and tab backgrounds are then matched to it, e.g.
            // customer shown, retailer tapped, back pressed brings back the customer information
            // header.
            getSupportFragmentManager().popBackStackImmediate();
            boolean retailerShown=getSupportFragmentManager().findFragmentById(R.id.frameLayout1) instanceof AddNewRetailerFragment;
            tv_cus_info.setText(getResources().getString(retailerShown ? R.string.retailer_information : R.string.customer_information));
            cl_retail.setBackground(getResources().getDrawable(retailerShown ? R.drawable.gradient_bold_new : R.drawable.rounded_white_bold_new));
            cl_cus.setBackground(getResources().getDrawable(retailerShown ? R.drawable.rounded_white_bold_new : R.drawable.gradient_bold_new));
        }else {
            // With no swaps left to undo, back closes the screen.
            finish();
            overridePendingTransition(R.anim.push_right_enter,R.anim.push_right_exit);
        }
    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cl_cus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    tv_cus_info.setText(getResources().getString(R.string.customer_information));
                    cl_cus.setBackground(getResources().getDrawable(R.drawable.gradient_bold_new));
                    cl_retail.setBackground(getResources().getDrawable(R.drawable.rounded_white_bold_new));
                    fm=NewBatteryUserCreation.this.getSupportFragmentManager();
                    transaction=fm.beginTransaction();
                    // replace plus addToBackStack runs on every tap, even on the tab already
                    // showing, so each tap adds one entry that back must pop.
                    transaction.replace(R.id.frameLayout1,customerFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    overridePendingTransition(R.anim.push_right_enter,R.anim.push_right_exit);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        cl_retail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    tv_cus_info.setText(getResources().getString(R.string.retailer_information));
                    cl_retail.setBackground(getResources().getDrawable(R.drawable.gradient_bold_new));
                    cl_cus.setBackground(getResources().getDrawable(R.drawable.rounded_white_bold_new));
                    fm=NewBatteryUserCreation.this.getSupportFragmentManager();
                    transaction=fm.beginTransaction();
                    // Same back stack handling as the customer tab, applied to the retailer form.
                    transaction.replace(R.id.frameLayout1,retailerFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    overridePendingTransition(R.anim.push_right_enter,R.anim.push_right_exit);
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    private void init() {
        rl_back=findViewById(R.id.rl_back);
        tv_title=findViewById(R.id.tv_title);tv_title.setText("New Sale");
        cl_cus=findViewById(R.id.cl_cus);
        cl_retail=findViewById(R.id.cl_retail);
        frameLayout1=findViewById(R.id.frameLayout1);
        cl_cus=findViewById(R.id.cl_cus);
        bt1=findViewById(R.id.bt1);
        bt2=findViewById(R.id.bt2);
        tv_cus_info=findViewById(R.id.tv_cus_info);
        fm=NewBatteryUserCreation.this.getSupportFragmentManager();
        transaction=fm.beginTransaction();
        // Adds the customer form only when the container is empty, e.g. not after the fragment
        // manager has restored one, so two fragments are not stacked in the frame. This first add
        // is not put on the back stack, so back from it finishes the screen.
        if (fm.findFragmentById(R.id.frameLayout1) == null) {
            transaction.add(R.id.frameLayout1,customerFragment,"customer");
        }
        transaction.commit();
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

    }

    /**
     * Customer form submission; type 1 is what NewBatteryUsedBatteryDetails shows as a direct
     * customer.
     */
    @Override
    public void sendDetails(String name, String shop_name, String email, String mobile, String address, String pincode) {
        intentForward(1,name, shop_name, email, mobile, address, pincode);
    }

    /**
     * Builds the user record with an empty code and the given type, then replaces this screen with
     * CustomerViewActivity; finish means back from there does not return to the forms.
     */
    private void intentForward(int i, String name, String shop_name, String email, String mobile, String address, String pincode) {
        NewBatteryUserDetails newBatteryUserDetails=new NewBatteryUserDetails();
        newBatteryUserDetails.setAddress(address);newBatteryUserDetails.setCode("");
        newBatteryUserDetails.setEmail(email);newBatteryUserDetails.setMobile(mobile);
        newBatteryUserDetails.setName(name);newBatteryUserDetails.setShopName(shop_name);
        newBatteryUserDetails.setPincode(pincode);
        newBatteryUserDetails.setType(i);
        Intent intent=new Intent(NewBatteryUserCreation.this,CustomerViewActivity.class);
        intent.putExtra("from",getIntent().getStringExtra("from"));
        intent.putExtra("user_details",newBatteryUserDetails);
        startActivity(intent);
        finish();overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    /**
     * Cancel from either form behaves like the back key, undoing a tab swap or closing the screen.
     */
    @Override
    public void cancel() {
        onBackPressed();
    }

    @Override
    public void sendDetailsRetailer(String shop_name, String name, String email, String mobile, String address, String pincode) {
        intentForward(2,name, shop_name, email, mobile, address, pincode);
    }
}
