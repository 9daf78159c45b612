/*
 * Shows a form that collects a new customer's mobile number, name, address and pincode, with the
 * mobile number filled in from the value passed to the constructor. Tapping Next, or pressing Done
 * on the pincode field, runs forwardIntent. It checks the fields in a fixed order, shows a toast
 * for the first failure and otherwise passes the values to the static listener. Cancel only
 * forwards to that listener. The listener is shared by every instance and set through
 * onBindListenr. baseActivity and util_ must be set by the four-argument constructor or by
 * onAttach before onCreateView runs.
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

public class AddNewCustomerFragment extends Fragment {
    /**
     * forwardIntent reads et_search1 as mobile, et_search2 as name, et_search3 as address and
     * et_search4 as pincode.
     */
    private EditText et_search1, et_search2, et_search3, et_search4;
    private TextView lable1, lable2, lable3, lable4;
    private Button bt_cancel;
    private Button bt_success;
    private Context context;
    private Activity activity;
    private String mobile;
    private BaseActivity baseActivity;
    private Util util_;
    /**
     * Static, so the last listener bound applies to every instance of this fragment, and it stays
     * set until it is replaced.
     */
    private static AddNewCustomerFragment.userAdd listener;

    /**
     * Leaves every field unset, so onAttach supplies context, activity, baseActivity and util_
     * from the host; mobile stays null.
     */
    public AddNewCustomerFragment() {
    }

    /**
     * Sets neither baseActivity nor util_, so the host must be a BaseActivity for onAttach to fill
     * them.
     */
    @SuppressLint("ValidFragment")
    public AddNewCustomerFragment(Context context, Activity activity, String mobile){
        this.context = context;
        this.activity = activity;
        this.mobile = mobile;
    }

    /**
     * onCreateView and forwardIntent use baseActivity and util_. This constructor sets them, and
     * onAttach fills them from the host when they are still unset.
     */
    @SuppressLint("ValidFragment")
    public AddNewCustomerFragment(Context context, Activity activity, String mobile, BaseActivity baseActivity){
        this.context = context;
        this.activity = activity;
        this.mobile = mobile;
        this.baseActivity = baseActivity;
        util_ = new Util(context);
    }

    /**
     * Replaces the shared listener; binding null turns Next and Cancel into no-ops apart from the
     * validation toasts.
     */
    public static void onBindListenr(userAdd listenr) {
        listener = listenr;
    }

    public interface userAdd{
        public void sendDetails(String userName, String emailId, String messageData, String mobile, String Address, String reText);
        public void cancel();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_new_customer, container, false);;
        lable1 = v.findViewById(R.id.lable1);
        lable2 = v.findViewById(R.id.lable2);
        lable3 = v.findViewById(R.id.lable3);
        lable4 = v.findViewById(R.id.lable4);
        // Only the first two labels are marked; baseActivity must be non-null here.
        baseActivity.setMandatory(lable1, lable2);
        et_search1 = (EditText) v.findViewById(R.id.et_search1);
        et_search2 = (EditText) v.findViewById(R.id.et_search2);
        et_search3 = (EditText) v.findViewById(R.id.et_search3);
        et_search4= (EditText) v.findViewById(R.id.et_search4);
        bt_cancel = (Button) v.findViewById(R.id.bt_cancel);
        bt_success = (Button) v.findViewById(R.id.bt_success);
        bt_success.setText(context.getResources().getString(R.string.next));
        bt_cancel .setText( context.getResources().getString(R.string.cancel));
        // Prefills the mobile field, which the user may still edit before submitting.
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

        // Returning false leaves the action unconsumed, so the keyboard's default Done handling
        // still runs after the submit attempt.
        et_search4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                   forwardIntent();
                }
                return false;
            }
        });
        return  v;
    }

    /**
     * Mobile is checked first, then name, then pincode, and only the first failure is reported;
     * for example a valid mobile with a name of "  " trims to "" and shows the name toast. The
     * local mobile shadows the field, so the edited text is what gets validated and sent.
     */
    private void forwardIntent() {
        String userName = et_search2.getText().toString().trim();
        String mobile = et_search1.getText().toString().trim();
        String address = et_search3.getText().toString().trim();
        String pinCode = et_search4.getText().toString().trim();

        // The pattern is compiled from util_ on every submit, so util_ must already be set.
        Pattern p = Pattern.compile(util_.getMobilePattern());
        Matcher m = p.matcher(mobile);
        if (!m.matches()){
            baseActivity.toast("Enter a valid mobile number");
        }else if (userName.equals("")){
            baseActivity.toast("Enter a valid customer name");
        }else if (!checkPin(pinCode)){
            baseActivity.toast("Enter a valid pincode");
        } else
        {
            if (listener != null) {
                // Email and message are sent as empty strings, address goes in the fifth slot and
                // pincode in the sixth (reText).
                listener.sendDetails(userName, "", "", mobile, address, pinCode);
            }
        }
    }

    // An empty pincode is accepted as well
    private boolean checkPin(String pincode){
        // An empty pincode passes even if the pattern rejects it, so the field is optional while a
        // non-empty value must match the pattern fully.
        Pattern p = Pattern.compile(util_.getpincodePattern());
        Matcher m = p.matcher(pincode);
        return m.matches() || pincode.length() == 0;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each value is filled only when still unset, so values given to a constructor take
        // precedence over the host's.
        if (this.context == null) this.context = context;
        if (activity == null && context instanceof Activity) activity = (Activity) context;
        // If no constructor supplied baseActivity and the host is not a BaseActivity, it stays
        // null and onCreateView cannot proceed.
        if (baseActivity == null && context instanceof BaseActivity) baseActivity = (BaseActivity) context;
        // Built from this.context, which may be the constructor's context rather than the one
        // passed here.
        if (util_ == null) util_ = new Util(this.context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
