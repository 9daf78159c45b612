/*
 * Screen for looking up a customer by mobile number. The typed number is checked against a pattern
 * and, if it matches, posted to the sub-customer lookup in the background. A match opens the
 * customer's details, unless a retailer rule blocks it. No match, a failed request or a bad
 * response shows a full-screen popup that offers to create a new user with that number. The search
 * field's trimmed text is read at each step, and the popup field is set by callPopup and used by
 * the create and back handlers.
 */
package com.pellezo.power.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;
import com.pellezo.power.model.NewBatteryUserDetails;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewBatteryMobileNumberSearch extends BaseActivity {
    ImageView rl_back;
    EditText et_search;
    Button bt_done;
    TextView tv_add_new, tv_title;
    /**
     * Null until callPopup first runs; forwarIntentCreate and onBackPressed both use it.
     */
    PopupWindow mPopupWindow;
    /**
     * Root view the popup is anchored to when it is shown.
     */
    ConstraintLayout cv_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_battery_mobile_number_search);
        // Must run before onTouch, because the listeners are attached to the views that init looks
        // up.
        init();
        onTouch();
        // INVISIBLE keeps the link's layout space but hides it, so creating a user is reached
        // through the popup instead.
        tv_add_new.setVisibility(View.INVISIBLE);
    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Done action starts a search; returning false still lets the
                // editor do its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    search();
                }
                return false;
            }
        });
        bt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        tv_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwarIntentCreate();
            }
        });
    }

    private void search() {
        String mPatter = util_.getMobilePattern();
        Pattern patterns = Pattern.compile(mPatter);
        // matches() needs the whole trimmed text to fit the pattern, so a valid number with extra
        // characters is rejected.
        if (patterns.matcher(et_search.getText().toString().trim()).matches()) {
            new GetUserDetails().execute();
            util_.hideKeyboard(this);
        } else {
            toast("Enter a valid mobile number");
        }
    }

    private void callPopup() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.layout_new_popup_add_new_user, null);
            // The popup fills the whole window rather than wrapping its content.
            mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // setElevation exists only from API 21, so older devices get the popup without a
            // shadow.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                mPopupWindow.setElevation(5.0f);
            }
            mPopupWindow.showAtLocation(cv_all, Gravity.CENTER,0,0);
            // Outside touch and focus are set after showAtLocation, so they take effect on the
            // popup that is already shown.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            TextView txt =customView.findViewById(R.id.tv_mobile_number);
            // Echoes the searched number so the user can confirm it before creating a user.
            txt.setText(et_search.getText().toString().trim());
            Button bt=customView.findViewById(R.id.bt_add_new_addnew);
            ImageView iv1=customView.findViewById(R.id.bt1_addnew);
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwarIntentCreate();
                    mPopupWindow.dismiss();
                }
            });
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private class GetUserDetails extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Captured when the task is built, which is right after validation in search(), so later
         * edits do not change the request.
         */
        String search = et_search.getText().toString().trim();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(true, "Loading", NewBatteryMobileNumberSearch.this);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JsonServiceHandlerPost jsh = null;
            JSONObject json = null;
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("search_key", search);
                // An empty string is sent if no customer_id is stored in preferences.
                params.put("customer_id", customerPreference.getString("customer_id", ""));
                // Asks the server for at most one match; only index 0 is read below.
                params.put("limit", "1");
                String url = Util.DOMAIN_WPO + "sub-customer/get";
                jsh = new JsonServiceHandlerPost(url, params, NewBatteryMobileNumberSearch.this);
                // Any exception here leaves json null, which onPostExecute passes on to the popup
                // path.
                json = jsh.ServiceDataMultiparts(false, "wpo");
                log(String.valueOf(json));
                log(String.valueOf(params));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            dismissProgress();
            try {
                // A null response throws here, and the catch below shows the popup. success=false
                // also shows the popup, plus the server's error.
                if (jsonObject.optBoolean("success")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("sub_customers");
                    // An empty list means the number is unknown, so the user is offered creation.
                    if (jsonArray.length() > 0) {
                        JSONObject jInner = jsonArray.optJSONObject(0);
                        NewBatteryUserDetails ubd = new NewBatteryUserDetails();
                        ubd.setCode(jInner.optString("id"));
                        ubd.setMobile(jInner.optString("mobile_number"));
                        ubd.setName(jInner.optString("name"));
                        ubd.setShopName(jInner.optString("shop_name"));
                        JSONObject jAddress = jInner.optJSONObject("address");
                        // optString turns a JSON null into the text "null", so that text is
                        // checked for and the address is left unset instead of showing "null".
                        if (!jAddress.optString("address_line_1").equals(null)
                                && !jAddress.optString("address_line_1").equals("null")) {
                            ubd.setAddress(jAddress.optString("address_line_1"));
                        }
                        ubd.setEmail(jAddress.optString("email_id"));
                        // Same guard as for the address: a "null" pincode stays unset.
                        if (!jAddress.optString("pincode").equals("null") && !jAddress.optString("pincode").equals(null)) {
                            ubd.setPincode(jAddress.optString("pincode"));
                        }
                        // The type id is mapped to two values. For example, if
                        // util_.getCustomerId() returns the same id as type.id, the type is 1; any
                        // other id gives 2.
                        int type_id = jInner.optJSONObject("type").optInt("id");
                        if (type_id == util_.getCustomerId()) {
                            ubd.setType(1);
                        } else {
                            ubd.setType(2);
                        }
                        // When the logged-in customer's type_id is "1002" and the match has type
                        // 2, only a message is shown and the details screen is not opened.
                        if (getCustomerModel().getType_id().trim().equals("1002") && ubd.getType() == 2) {
                            snack("Mobile number already in retailer");
                        } else {
                            Intent iv = new Intent(NewBatteryMobileNumberSearch.this, CustomerViewActivity.class);
                            // The incoming "from" extra is passed on so the next screen gets the
                            // same origin value.
                            iv.putExtra("from", getIntent().getStringExtra("from"));
                            iv.putExtra("user_details", ubd);
                            startActivity(iv);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        }

                    } else {
                        // Success with no match: offer to create a new user for this number.
                        callPopup();
                    }
                } else {
                    callPopup();
                    toastError(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callPopup();
            }
        }
    }

    /**
     * Shared by the popup button and the add-new link. It dismisses the popup before opening the
     * creation screen with the trimmed number.
     */
    private void forwarIntentCreate() {
        mPopupWindow.dismiss();
        Intent iv = new Intent(this, NewBatteryUserCreation.class);
        iv.putExtra("from", getIntent().getStringExtra("from"));
        iv.putExtra("mobile_number", et_search.getText().toString().trim());
        startActivity(iv);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    @Override
    public void onBackPressed() {
        // Back handling is passed to the base activity's popupbackIntent together with the popup,
        // which stays null until a lookup has shown it.
        popupbackIntent(mPopupWindow);
    }

    private void init() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        // The title is set from resources here, since the layout is shared through tv_title.
        tv_title.setText(getResources().getString(R.string.search_customer));
        et_search = findViewById(R.id.et_search);
        bt_done = findViewById(R.id.bt_done);
        tv_add_new = findViewById(R.id.tv_add_new);
        cv_all = findViewById(R.id.cv_all);
    }
}
