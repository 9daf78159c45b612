/*
 * Shows the test output for one battery in a multi-screen sale or replacement flow. onCreate reads
 * the user details, battery list, QR codes and a 1-based position from the launch intent, appends
 * that battery and its QR code to the user details, and fills the OCV and HRE dropdowns from the
 * battery. The user details object is the state carried between screens; this screen bumps its
 * current count and passes it on. On confirm, the picked values are written to the battery.
 * Control then goes to another instance of this screen for the next position, a background invoice
 * upload, a confirmation list, or back to QR scanning. init must bind the views before onTouch and
 * the dropdown setup use them.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;
import com.pellezo.power.model.DropdownModel;
import com.pellezo.power.model.NewBatteryDetails;
import com.pellezo.power.model.NewBatteryUserDetails;
import com.pellezo.power.model.NewBatteryUserListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewBatteryOCVActivity extends BaseActivity {
    private ConstraintLayout cv_all;
    private ImageView rl_back;
    private TextView tv_title;
    private TextView tv_battery_code;
    private Button bt1;
    private TextView tv_status;
    private Button bt_cancel;
    private Button bt_success;
    private AutoCompleteTextView act1;
    private AutoCompleteTextView act2;
    private ArrayAdapter<DropdownModel> act1Adapter;
    private ArrayAdapter<DropdownModel> act2Adapter;
    /**
     * Holds the OCV choice copied from the clicked dropdown row; the confirm handler reads its id
     * to decide whether anything was picked and its value to store on the battery.
     */
    private DropdownModel act1Model;
    private DropdownModel act2Model;
    /**
     * Launch intent kept for the whole screen; the confirm handler and the upload task re-read its
     * extras (position, count, from, batteryList, warranty_id) long after onCreate.
     */
    private Intent getIntent;
    private TextView tv1;
    private TextView lable1;
    private TextView lable2;
    /**
     * Rebound several times: first to the intent's battery list, then to the user details' own
     * list, then back to the intent's list at the end of onCreate and again in the confirm
     * handler.
     */
    private ArrayList<NewBatteryDetails> newBatteryDetailsArrayList;
    /**
     * True while this screen is one step in a chain over the same battery list; it turns the
     * cancel label into back and makes confirm open the next position instead of finishing.
     */
    private boolean loop = false;
    /**
     * Accumulator passed from screen to screen as a parcelable extra; each visit appends one QR
     * code and one battery and, for non-sale types, bumps the current count.
     */
    private NewBatteryUserDetails newBatteryUserDetails;
    private NewBatteryUserListModel newBatteryUserListModel;
    private TextView tv_battery_code_old;
    private View v;
    private TextView tv_lable2;
    /**
     * Stays null unless the ninety-day popup has been shown; onBackPressed hands it to
     * popupbackIntent either way.
     */
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_battery_ocv);
        // Created up front so that if an extra below is missing, the later code still has a
        // non-null battery to read.
        NewBatteryDetails newBatteryDetails = new NewBatteryDetails();
        try {
            getIntent = getIntent();
            act1Model = new DropdownModel();
            act2Model = new DropdownModel();
            newBatteryUserListModel = new NewBatteryUserListModel();
            newBatteryDetailsArrayList = new ArrayList<>();
            newBatteryUserDetails = getIntent.getParcelableExtra("user_details");
            loop = getIntent.getBooleanExtra("loop", false);
            newBatteryDetailsArrayList = getIntent.getParcelableArrayListExtra("batteryList");

            // position is 1-based, so position 3 picks index 2; a missing extra yields index -1,
            // which throws and drops to the catch with the empty battery from above.
            newBatteryDetails = newBatteryDetailsArrayList.get(getIntent.getIntExtra("position",0)-1);
            ArrayList<String> arrayList = newBatteryUserDetails.getQr_code();
            // The QR code at the same 1-based position is appended, so QR codes and battery
            // entries stay paired by order in the user details.
            arrayList.add(getIntent.getStringArrayListExtra("qrCode").get(getIntent.getIntExtra("position",0)-1));
            newBatteryUserDetails.setQr_code(arrayList);

            // From here the field points at the user details' own list, and the current battery is
            // appended to that list rather than to the intent's list.
            newBatteryDetailsArrayList = newBatteryUserDetails.getNewBatteryDetailsArrayList();
            newBatteryDetailsArrayList.add(newBatteryDetails);
            newBatteryUserDetails.setNewBatteryDetailsArrayList(newBatteryDetailsArrayList);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // init must run before onTouch and the branches below, since they all use the views it
        // binds.
        init();
        onTouch();
        try {
            // Type 1 is a single sale with no counter; other types step through total_count
            // batteries one screen at a time.
            if (newBatteryUserDetails.getType() == 1) {
                bt_success.setText(getResources().getString(R.string.confirm_sale));
                bt_cancel.setText(getResources().getString(R.string.back));
                tv1.setText(getResources().getString(R.string.testing_output));
            } else {
                // The button labels compare the counts before the increment below, while the
                // confirm handler compares them after it.
                if (newBatteryUserDetails.getTotal_count() == newBatteryUserDetails.getCurrent_count()) {
                    bt_success.setText(getResources().getString(R.string.complete));
                    bt_cancel.setText(getResources().getString(R.string.back));
                } else {
                    bt_success.setText(getResources().getString(R.string.next));
                    bt_cancel.setText(getResources().getString(R.string.re_scan));
                }
                if (loop) {
                    bt_cancel.setText(getResources().getString(R.string.back));
                }
                // Example: total 3 and current 1 on entry gives the labels Next and Re-scan, then
                // the count becomes 2 and the header reads "2/3".
                newBatteryUserDetails.setCurrent_count(newBatteryUserDetails.getCurrent_count() + 1);

                tv1.setText(getResources().getString(R.string.testing_output) + " " + newBatteryUserDetails.getCurrent_count() + "/" + newBatteryUserDetails.getTotal_count());

            }

            setAct1(newBatteryDetails.getOcvs_list());
            setAct2(newBatteryDetails.getHres_list());
            tv_battery_code.setText(newBatteryDetails.getCode() + " / " + newBatteryDetails.getName());

            if (newBatteryDetails.getBattery_ninety_days_old() == 0) {
                bt1.setBackgroundColor(getResources().getColor(R.color.green));
                tv_status.setText(getResources().getString(R.string.good_condition_to_sale));
            } else {
                // The delay lets the activity window attach first; showAtLocation needs cv_all to
                // be attached to a window, which is not yet the case during onCreate.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callPopup();
                    }
                }, 800);
                bt1.setBackgroundColor(getResources().getColor(R.color.color_red));
                tv_status.setText(getResources().getString(R.string.bad_condition_to_sale));
            }

            newBatteryDetailsArrayList = getIntent.getParcelableArrayListExtra("batteryList");

            // Only the test-bench flow shows the old battery from list_model beside the new one; a
            // missing "from" extra throws here and leaves the visibility as laid out.
            if (getIntent.getStringExtra("from").equals(getResources().getString(R.string.test_bench))) {
                newBatteryUserListModel = getIntent.getParcelableExtra("list_model");
                tv_lable2.setVisibility(View.VISIBLE);
                v.setVisibility(View.VISIBLE);
                tv_battery_code_old.setText(newBatteryUserListModel.getBattery_code() + " / " + newBatteryUserListModel.getBattery_name() );
            } else {
                tv_lable2.setVisibility(View.GONE);
                tv_battery_code_old.setVisibility(View.GONE);
                v.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a full-screen confirmation over cv_all for a battery whose ninety-day flag is
     * non-zero. The close icon and the first button both leave through backIntent. The second
     * button only dismisses it so testing can go on.
     */
    private void callPopup(){
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = inflater.inflate(R.layout.layout_new_cancel_success, null);
            mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mPopupWindow.setElevation(5.0f);
            }
            mPopupWindow.showAtLocation(cv_all, Gravity.CENTER, 0, 0);
            // These flags are set after the window is already showing, so update() is what applies
            // them to the visible popup.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.update();
            TextView tv1 = customView.findViewById(R.id.tv1_pop2);
            ImageView iv_popup2 = customView.findViewById(R.id.iv_popup2);
            TextView tv_pop2_tv1 = customView.findViewById(R.id.tv_pop2_tv1);
            TextView tv_pop2_tv2 = customView.findViewById(R.id.tv_pop2_tv2);
            Button bt_popup2_bt1 = customView.findViewById(R.id.bt_popup2_bt1);
            Button bt_popup2_bt2 = customView.findViewById(R.id.bt_popup2_bt2);

            tv1.setText(getResources().getString(R.string.confirmation));
            tv_pop2_tv1.setText(getResources().getString(R.string.more_than_ninty_days));
            tv_pop2_tv1.setGravity(Gravity.CENTER);
            tv_pop2_tv2.setText(getResources().getString(R.string.are_you_sure_battery_in_full_cahrge));

            iv_popup2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backIntent();
                }
            });

            bt_popup2_bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backIntent();
                }
            });

            bt_popup2_bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Binds the OCV dropdown to the battery's ocvs list and copies the picked row into act1Model;
     * nothing is stored on the battery until confirm.
     */
    private void setAct1(ArrayList<DropdownModel> dropdownList) {
        act1Adapter = new ArrayAdapter<DropdownModel>(this, R.layout.layout_textview, R.id.textView, dropdownList);
        act1Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        act1.setAdapter(act1Adapter);
        // With a null input type no keyboard opens and no text can be typed, so the field behaves
        // as a pick list.
        act1.setInputType(InputType.TYPE_NULL);
        act1.setThreshold(0);
        // Opening on focus as well as on touch makes the list appear when the field gains focus by
        // other means, such as keyboard navigation.
        act1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    try {
                        act1.showDropDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.printStackTrace();
                    }
                }
            }
        });
        act1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the view's own touch handling still run after the list has
                // been opened.
                act1.showDropDown();
                act1.setFocusable(true);
                act1.setFocusableInTouchMode(true);
                act1.requestFocus();
                return false;
            }
        });
        act1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the id and value of the clicked row are copied into the existing act1Model,
                // which the confirm handler reads later.
                DropdownModel dropdownModel = dropdownList.get(i);
                act1Model.setValue(dropdownModel.getValue());
                act1Model.setId(dropdownModel.getId());
            }
        });
    }


    /**
     * Same wiring as setAct1, for the battery's hres list and act2Model.
     */
    private void setAct2(ArrayList<DropdownModel> dropdownList) {
        act2Adapter = new ArrayAdapter<DropdownModel>(this, R.layout.layout_textview, R.id.textView, dropdownList);
        act2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        act2.setAdapter(act2Adapter);
        act2.setInputType(InputType.TYPE_NULL);
        act2.setThreshold(0);
        act2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    try {
                        act2.showDropDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.printStackTrace();
                    }
                }
            }
        });
        act2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                act2.showDropDown();
                act2.setFocusable(true);
                act2.setFocusableInTouchMode(true);
                act2.requestFocus();
                return false;
            }
        });
        act2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DropdownModel dropdownModel = dropdownList.get(i);
                act2Model.setValue(dropdownModel.getValue());
                act2Model.setId(dropdownModel.getId());
            }
        });
    }

    /**
     * Wires the back icon and cancel button to onBackPressed, and the confirm button to the
     * routing that decides where the flow goes next.
     */
    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        bt_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An id of -1 means no row has been picked; OCV is checked first, so with
                    // neither picked only the OCV message shows.
                    if (act1Model.getId() != -1) {
                        if (act2Model.getId() != -1) {

                            int count = getIntent.getIntExtra("count", 0);
                            int position = getIntent.getIntExtra("position", 0);

                            newBatteryDetailsArrayList = getIntent.getParcelableArrayListExtra("batteryList");
                            // Writes the picked OCV and HRE onto the entry at the same 1-based
                            // position in the list read from the intent.
                            NewBatteryDetails newBatteryDetails = newBatteryDetailsArrayList.get(position - 1);
                            newBatteryDetails.setOcv(act1Model.getValue());
                            newBatteryDetails.setHre(act2Model.getValue());

                            newBatteryDetailsArrayList = getIntent.getParcelableArrayListExtra("batteryList");

                            // In a chain, the next screen gets the same extras with the position
                            // moved up by one; with a one-item list nothing happens on confirm.
                            if (loop) {
                                if (newBatteryDetailsArrayList.size() > 1) {
                                    Intent intent = new Intent(NewBatteryOCVActivity.this, NewBatteryOCVActivity.class);

                                    intent.putExtra("from", getIntent.getStringExtra("from"));
                                    intent.putExtra("user_details", newBatteryUserDetails);
                                    intent.putExtra("list_model", newBatteryUserListModel);
                                    intent.putExtra("warranty_id", getIntent.getStringExtra("warranty_id"));
                                    intent.putExtra("qrCode", getIntent.getStringArrayListExtra("qrCode"));
                                    intent.putExtra("batteryList", getIntent.getParcelableArrayListExtra("batteryList"));
                                    // Example with count 3: from position 1 the next screen is
                                    // position 2 with loop true; from position 2 it is position 3
                                    // with loop false, so that last screen takes the finishing
                                    // branches.
                                    intent.putExtra("loop", count - 1 != position);
                                    intent.putExtra("count", count);
                                    intent.putExtra("position", getIntent.getIntExtra("position", 0) + 1);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                                }

                            } else if (newBatteryUserDetails.getType() == 1 || getIntent.getStringExtra("from").equals(getResources().getString(R.string.test_bench))) {
                                // Single sales (type 1) and test-bench replacements are uploaded
                                // right away instead of collecting more batteries.
                                new uploadSales().execute();

                            } else if (newBatteryUserDetails.getCurrent_count() == newBatteryUserDetails.getTotal_count()) {

                                // Reached once the post-increment count equals the total, e.g. on
                                // the third of three batteries; the summary screen gets only the
                                // user details and origin.
                                Intent intent = new Intent(NewBatteryOCVActivity.this, NewBatteryRetailersaleConfirmListActivity.class);
                                intent.putExtra("from", getIntent.getStringExtra("from"));
                                intent.putExtra("user_details", newBatteryUserDetails);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                            } else if (newBatteryUserDetails.getCurrent_count() < newBatteryUserDetails.getTotal_count()) {
                                // Fewer batteries than the total so far, so scanning resumes with
                                // the accumulated user details.
                                Intent intent = new Intent(NewBatteryOCVActivity.this, NewBatteryQRActivity.class);
                                intent.putExtra("from", getIntent.getStringExtra("from"));
                                intent.putExtra("fromName", getResources().getString(R.string.scan_qr));
                                intent.putExtra("user_details", newBatteryUserDetails);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                            }

                        } else {
                            toast("Kindly select hre from dropdown");
                        }
                    } else {
                        toast("Kindly select ocv from dropdown");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back icon, the cancel button and system back all go through popupbackIntent with the
        // current popup, which is null if none was shown.
        popupbackIntent(mPopupWindow);
    }

    /**
     * Binds views and sets the fixed title and label texts; it must run before onTouch and
     * setAct1/setAct2, which use these fields.
     */
    private void init() {
        cv_all = findViewById(R.id.cv_all);
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.testing_output));
        tv_battery_code = findViewById(R.id.tv_battery_code);
        tv_battery_code_old = findViewById(R.id.tv_battery_code_old);
        bt1 = findViewById(R.id.bt1);
        tv_status = findViewById(R.id.tv_status);
        bt_cancel = findViewById(R.id.bt_cancel);
        bt_success = findViewById(R.id.bt_success);
        act1 = findViewById(R.id.act1);
        act2 = findViewById(R.id.act2);
        bt_cancel = findViewById(R.id.bt_cancel);
        tv1 = findViewById(R.id.tv1);
        lable1 = findViewById(R.id.lable1);
        lable1.setText(getResources().getString(R.string.ocv));
        lable2 = findViewById(R.id.lable2);
        lable2.setText(getResources().getString(R.string.hre_output));

        tv_lable2 = findViewById(R.id.tv_lable2);
        v = findViewById(R.id.v);

        setMandatory(lable1, lable2);
    }

    /**
     * Posts the sale or replacement invoice off the main thread, with a progress dialog shown from
     * onPreExecute until onPostExecute.
     */
    private class uploadSales extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(true, "Loading...", NewBatteryOCVActivity.this);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject object = null;
            try {
                HashMap<String, String> map;
                // The request map is built from the accumulated user details, the customer id, the
                // origin and the list model.
                map = util_.BatterySaleInvoice(newBatteryUserDetails, util_.getCustomerId(), getIntent.getStringExtra("from"), newBatteryUserListModel);
                String requestParameters = "";
                // New sales go to the create endpoint; test bench and inspection go to the
                // replacement endpoint with the warranty id sent as claim_status_id; any other
                // origin appends no path.
                if(getIntent.getStringExtra("from").equals(getResources().getString(R.string.newsaleBattery))){
                    requestParameters = "customer/sale-invoice/create";

                }else if (getIntent.getStringExtra("from").equals(getResources().getString(R.string.test_bench)) || getIntent.getStringExtra("from").equals(getResources().getString(R.string.tvs_inspection))){
                    requestParameters = "customer/sale-invoice/replacement/create";
                    map.put("claim_status_id", getIntent.getStringExtra("warranty_id"));

                }

                String domain = Util.DOMAIN_WPO + requestParameters;
                JsonServiceHandlerPost jsh = new JsonServiceHandlerPost(domain, map, NewBatteryOCVActivity.this);
                // Any failure here, including a null response reaching toString, is caught and
                // null is returned to onPostExecute.
                object = jsh.ServiceDataMultiparts(false, "wpo");
                log(object.toString());
                log(String.valueOf(map));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return object;
        }

        @Override
        protected void onPostExecute(JSONObject object) {
            super.onPostExecute(object);
            dismissProgress();
            try {
                // A null object throws on optBoolean and ends in the catch, which shows the
                // generic server message.
                if (object.optBoolean("success")) {
                    // On success the server's message is forwarded; otherwise toastError receives
                    // the whole response object.
                    forwardSuccess(NewBatteryOCVActivity.this, object.optString("message"), "", getResources().getString(R.string.done), true);
                } else {
                    toastError(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast("Something went wrong at server end");

            }
        }
    }

}
