/*
 * Shows a form for registering a retailer: shop name, owner name, email, mobile, address and
 * pincode, with the mobile number filled in from the constructor. Next, or Done on the pincode
 * field, runs forwardIntent. It checks the fields in a fixed order, stops at the first failure
 * with a toast and otherwise sends all six values to the static listener. Cancel only forwards to
 * the listener. The listener is shared across instances and set with onBindListener. baseActivity
 * and util_ come from the four-argument constructor or, when unset, from the host in onAttach.
 */
package com.pellezo.power.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.utils.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddNewRetailerFragment extends Fragment {
    /**
     * In forwardIntent, et_search_1 is the shop name, et_search_2 the owner name, et_search2 the
     * email, et_search1 the mobile, et_search3 the address and et_search4 the pincode.
     */
    private EditText et_search1, et_search2, et_search3, et_search4, et_search_1, et_search_2;
    private TextView lable1, lable2, lable3, lable4, lable_1, lable_2;
    private Button bt_cancel;
    private Button bt_success;
    private Context context;
    private Activity activity;
    private String mobile;
    private BaseActivity baseActivity;
    /**
     * Static, so the last listener bound serves every instance until it is replaced.
     */
    private static AddNewRetailerFragment.retailerAdd listener;
    private Util util_;

    /**
     * This constructor sets baseActivity and util_, which onCreateView and forwardIntent
     * dereference. onAttach fills them from the host when the fragment is recreated.
     */
    @SuppressLint("ValidFragment")
    public AddNewRetailerFragment(Context context, Activity activity, String mobile, BaseActivity baseActivity) {
        this.context = context;
        this.activity = activity;
        this.mobile = mobile;
        this.baseActivity = baseActivity;
        util_ = new Util(context);
    }

    /**
     * Used when the system recreates the fragment; onAttach fills context, baseActivity and util_,
     * while activity and mobile stay null.
     */
    public AddNewRetailerFragment() {
    }

    /**
     * Does not set baseActivity or util_; the host must be a BaseActivity for onAttach to supply
     * them.
     */
    @SuppressLint("ValidFragment")
    public AddNewRetailerFragment(Context context, Activity activity, String mobile) {
        this.activity = activity;
        this.context = context;
        this.mobile = mobile;
    }

    /**
     * Overwrites the shared listener; null makes Next and Cancel do nothing beyond validation.
     */
    public static void onBindListener(retailerAdd listenr) {
        listener = listenr;
    }

    public interface retailerAdd {
        /**
         * Implementations receive the shop address in the reText position and the pincode last.
         */
        void sendDetailsRetailer(String shopname, String shopOwnername, String emailId, String mobile, String reText, String pinCode);

        void cancel();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_new_retailer, container, false);
        lable_2 = v.findViewById(R.id.lable_2);
        lable_1 = v.findViewById(R.id.lable_1);
        lable1 = v.findViewById(R.id.lable1);
        lable2 = v.findViewById(R.id.lable2);
        lable3 = v.findViewById(R.id.lable3);
        lable4 = v.findViewById(R.id.lable4);
        // All six labels are marked; baseActivity must already be set here.
        baseActivity.setMandatory(lable1, lable_1, lable2, lable_2, lable3, lable4);
        et_search_2 = (EditText) v.findViewById(R.id.et_search_2);
        et_search_1 = (EditText) v.findViewById(R.id.et_search_1);
        et_search1 = (EditText) v.findViewById(R.id.et_search1);
        et_search2 = (EditText) v.findViewById(R.id.et_search2);
        et_search3 = (EditText) v.findViewById(R.id.et_search3);
        et_search4 = (EditText) v.findViewById(R.id.et_search4);
        bt_cancel = (Button) v.findViewById(R.id.bt_cancel);
        bt_success = (Button) v.findViewById(R.id.bt_success);
        bt_success.setText(context.getResources().getString(R.string.next));
        bt_cancel.setText(context.getResources().getString(R.string.cancel));
        et_search1.setText(mobile);

        bt_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forwardIntent();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });

        // Returning false lets the default Done handling continue after the submit attempt.
        et_search4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    forwardIntent();
                }
                return false;
            }
        });
        return v;
    }

    /**
     * Shop name and owner name are checked before any pattern is compiled. The order is then
     * mobile, email, address and pincode. For example, a filled shop and owner with mobile ""
     * fails the mobile pattern, unless that pattern accepts an empty string, and shows the mobile
     * toast.
     */
    private void forwardIntent() {
        String userName = et_search_1.getText().toString().trim();
        String ownerName = et_search_2.getText().toString().trim();
        String emailId = et_search2.getText().toString().trim();
        String mobile = et_search1.getText().toString().trim();
        String message = et_search3.getText().toString().trim();
        String pinCode = et_search4.getText().toString().trim();

        if (userName.equals("")) {
            baseActivity.toast("Kindly enter shop name");
        } else if (ownerName.equals("")) {
            baseActivity.toast("Kindly enter  shop owner name");
        } else {
            // Patterns are compiled from util_ on each submit, so util_ must be non-null.
            Pattern p = Pattern.compile(util_.getMobilePattern());
            Matcher m = p.matcher(mobile);
            if (!m.matches()) {
                baseActivity.toast("Kindly enter a valid mobile number");
            } else if (checkEmail(emailId) == false) {
                baseActivity.toast("Kindly enter a valid email address in correct format");
            } else if (message.equals("")) {
                baseActivity.toast("Kindly enter shop address");
            } else if (!Pattern.compile(util_.getpincodePattern()).matcher(pinCode).matches()) {
                baseActivity.toast("Kindly enter pincode");

            } else {
                if (listener != null) {
                    // The order follows the interface: shop name, owner name, email, mobile,
                    // address, pincode.
                    listener.sendDetailsRetailer(userName,
                            ownerName, emailId, mobile, message, pinCode);
                }
            }
        }
    }

    // An empty email address is accepted as well
    public boolean checkEmail(String email) {
        // Public, so other code can reuse it, but it needs util_ set first.
        Pattern p = Pattern.compile(util_.getEmail());
        Matcher m = p.matcher(email);
        return m.matches() || email.length() == 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only unset values are filled, so constructor arguments take precedence; activity is
        // never filled here.
        if (this.context == null) {
            this.context = context;
        }
        if (baseActivity == null && context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
        // Uses the context given to onAttach, not this.context.
        if (util_ == null) {
            util_ = new Util(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
