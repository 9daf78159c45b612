/*
 * Collects an insurance claim number, claim date and vehicle registration number, checks the
 * claim's status with a remote service, stores the claim in the local database and then moves on
 * according to the "claim_type" extra. onCreate places the content inside the drawer layout and
 * prefills the fields, either from a parcelled claim or with today's date. The confirm button
 * validates the input and starts GetClaimStatus. Its onPostExecute then either saves at once, asks
 * for confirmation through callConfirm, or reports the claim as closed. claimSave writes the claim
 * and either opens the next screen or returns RESULT_OK to the caller, and the date picker's
 * answer arrives in onActivityResult under request code 10.
 */
package com.pellezo.power.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.adapter.OnActivityResultView;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.MyTVSClaimDetails;
import com.pellezo.power.model.brandsList.EdgesItem;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class NewUIInsuranceClaimDetailsActivity extends BaseDrawerActivity implements View.OnClickListener {

    private TextView tv_claim_date, tv_vehicle_no, tv_claim_no_txt, tv_change;
    private EditText et_claim_no, et_vehicle_no;
    private ImageView iv_shop_image;
    private Intent intentGet;
    private Button btn_confirm, btn_cancel;
    private View view;
    /**
     * Read from the "claim_type" extra with default 0. It chooses the drawer entry in onCreate and
     * the branch taken after saving in claimSave, where values 0 to 7 each have their own branch.
     */
    private Integer type = 0;
    protected TextView tvCusId, tv1, tv2, tv3;
    protected CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            intentGet = getIntent();
            type = intentGet.getIntExtra("claim_type", 0);
            setContentView(R.layout.newui_drawer_layout);

            // Types 1 and 4 pass (1, 3) to setDrawerComponents and every other type passes (1, 2).
            if (type == 1 || type == 4)
                setDrawerComponents(1, 3);
            else
                setDrawerComponents(1, 2);

            // The layout is inflated against drawer_add_layout so that it gets that parent's
            // layout params, but it is not attached yet; the next line appends it after the
            // existing children.
            ConstraintLayout constraintLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_new_ui_insurance_view_details, drawer_add_layout, false);
            drawer_add_layout.addView(constraintLayout, drawer_add_layout.getChildCount());

            tv_title.setText(getResources().getString(R.string.customer_profile));
            tv_title1.setText(getResources().getString(R.string.ensure_claim_and_vehicle_details));

            // init must run before the prefill below, because it binds et_claim_no, tv_claim_date
            // and checkBox.
            init();

            MyTVSClaimDetails model = getIntent().getParcelableExtra("claim_details");

            if (model != null) {
                et_claim_no.append(model.getClaimId());
                if (!model.getClaimDate().isEmpty()) {
                    // The parse serves only as a format check. If the stored date does not parse
                    // as dd/MM/yyyy, for example "05-03-2020" in the dashed form that claimSave
                    // writes, the exception is logged and the date label is left unset.
                    try {
                        // only show the stored date if it parses as dd/MM/yyyy
                        String pattern = "dd" + "/" + "MM" + "/" + "yyyy";
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                        simpleDateFormat.parse(model.getClaimDate());
                        tv_claim_date.setText(model.getClaimDate());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                et_vehicle_no.append(model.getClaimVehicleNUmber());
                // A stored nildepretation of 1 ticks the box, and any other value leaves it as
                // inflated.
                if (model.getNildepretation() == 1) {
                    checkBox.setChecked(true);
                }
            } else {
                // With no incoming claim the date defaults to today, in the same dd/MM/yyyy form
                // that the label uses elsewhere.
                String dateString = (String) DateFormat.format("dd/MM/yyyy", new Date());
                tv_claim_date.setText(dateString);
            }

            // This runs after the prefill, so for fleet customers it overrides the stored value.
            // The box is forced on and hidden, which means claimSave always records nildepretation
            // 1 for them.
            if (util_.isFleet()) {
                checkBox.setChecked(true);
                checkBox.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views and fills the customer header from customerPreference. The header shows the
     * code, mobile number, email, address, and either the shop photo or the customer name.
     */
    private void init() {
        TextView viewDetails = findViewById(R.id.tv_claim_datetxt);
        tv_claim_no_txt = (TextView) findViewById(R.id.tv_claim_no_txt);
        tv_change = (TextView) findViewById(R.id.tv_change);
        tv_claim_date = (TextView) findViewById(R.id.tv_claim_date);
        et_claim_no = (EditText) findViewById(R.id.et_claim_no);
        et_vehicle_no = (EditText) findViewById(R.id.et_vehicle_no);
        tv_vehicle_no = (TextView) findViewById(R.id.tv_vehicle_no);
        iv_shop_image = (ImageView) findViewById(R.id.iv_shop_image);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        view = findViewById(R.id.view);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        tvCusId = findViewById(R.id.tv_cus_id);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        checkBox = findViewById(R.id.check_box);

        tv_claim_date.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        tvCusId.setText("Cust ID : " + customerPreference.getString("customer_code", ""));
        tv1.setText(customerPreference.getString("mobile_number", ""));
        tv2.setText(customerPreference.getString("email_id", ""));
        tv3.setText(customerPreference.getString("address1", ""));

        // The view with id "view" is cast to TextView here, so that id must be a TextView in the
        // layout.
        setMandatory(tv_claim_no_txt, tv_vehicle_no, (TextView) view);

        // The "next" action on the vehicle field hides the keyboard and goes through the same
        // validation as tapping confirm. Returning false lets the default IME handling continue.
        et_vehicle_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    util_.hideKeyboard(NewUIInsuranceClaimDetailsActivity.this);
                    btn_confirm.performClick();
                }
                return false;
            }
        });

        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewUIInsuranceClaimDetailsActivity.this, NewUIProfileSwitchActivity.class);
                startActivity(i);
            }
        });

        // The shop photo is loaded with Picasso, which shows tvs_partsmart if the load fails. The
        // customer name is set only when no photo URL is stored.
        if (!customerPreference.getString("shop_photo", "").isEmpty()) {
            Picasso.get()
                    .load(customerPreference.getString("shop_photo", ""))
                    .error(R.drawable.tvs_partsmart).fit().into(iv_shop_image);
        } else {
            TextView tv_cus_name = findViewById(R.id.tv_cus_name);
            tv_cus_name.setText(customerPreference.getString("customer_name", ""));
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            clearTopDashboard(NewUIInsuranceClaimDetailsActivity.this);
        } else if (v.getId() == R.id.tv_claim_date) {
            Intent intent = new Intent(NewUIInsuranceClaimDetailsActivity.this, CalendarActivity.class);
            intent.putExtra("from", "InvoiceDate");
            // Request code 10 is the one onActivityResult checks to pick up the chosen date.
            startActivityForResult(intent, 10);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        } else if (v.getId() == R.id.btn_confirm) {
            try {
                String claimNo = et_claim_no.getText().toString().trim();
                String claimDate = tv_claim_date.getText().toString().trim();
                String vehicleNo = et_vehicle_no.getText().toString().trim();

                // The claim number must be at least 5 characters after trimming. For example,
                // "1234" is rejected and "12345" passes.
                if (claimNo.length() < 5 || claimNo.length() == 0) {
                    toast(getString(R.string.kindly_enter_valid_claim_no_min));
                    return;
                }
                if (claimDate.isEmpty()) {
                    toast(getResources().getString(R.string.kindly_select_valid_claim_date));
                    return;
                }
                // String.matches needs the whole trimmed value to fit util_.getvehiclePattern(); a
                // match on only part of it is rejected.
                if (vehicleNo.length() == 0 || !vehicleNo.matches(util_.getvehiclePattern())) {
                    toast("Kindly enter a valid Vehicle Registration Number");
                    return;
                }

                // No save happens here. The save is made later from GetClaimStatus.onPostExecute,
                // once the remote status is known.
                new GetClaimStatus(claimNo, vehicleNo).execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                String validityDateDisplay = data.getStringExtra("validityDateDisplay");
                // Any dashes in the picked date become slashes, so "05-03-2020" is shown as
                // "05/03/2020". claimSave turns the slashes back into dashes when it stores the
                // date.
                validityDateDisplay = validityDateDisplay.replace("-", "/");
                tv_claim_date.setText(validityDateDisplay);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a MyTVSClaimDetails from the current fields, replaces the customer's earlier data in
     * DBHelper and then routes by type. Any exception is only logged, which also stops the
     * navigation.
     */
    private void claimSave(String claimno, String vehno) {
        try {
            DBHelper dbHelper = new DBHelper(this);
            // Rows in cart_details for this customer code are deleted before the claim is
            // recorded.
            dbHelper.deleteDetails("cart_details", customerPreference.getString("customer_code", ""));
            MyTVSClaimDetails model = new MyTVSClaimDetails();
            model.setCustomerCode(customerPreference.getString("customer_code", ""));
            model.setClaimId(claimno);
            // The claim is stored with dashes, so a label of "05/03/2020" is saved as
            // "05-03-2020".
            model.setClaimDate(tv_claim_date.getText().toString().replace("/", "-"));
            model.setClaimVehicleNUmber(vehno);
            if (checkBox.isChecked())
                model.setNildepretation(1);
            else
                model.setNildepretation(0);

            // For type 6 no earlier claim rows are deleted and no claim type is set on the model.
            // Type 1 replaces claim rows of type 1, and every other type replaces rows of type 0.
            if (type != 6) {
                if (type == 1) {
                    // from request quote
                    dbHelper.deleteClaimDetails(customerPreference.getString("customer_code", ""), 1);
                    model.setClaimType(1);
                } else {
                    // other
                    dbHelper.deleteClaimDetails(customerPreference.getString("customer_code", ""), 0);
                    model.setClaimType(0);
                }
            }

            dbHelper.updateClaimDetails(model);

            // The "choice" extra selects the recent-items table: 0, 1 and 6 map to
            // recent_item_zero, recent_item_one and recent_item_two. Any other choice, or an empty
            // table, leaves the list empty. get(0) then throws, the outer catch logs it, and no
            // screen is opened.
            if (type == 0) {
                ArrayList<EdgesItem> arrayList = new ArrayList<>();
                if (intentGet.getIntExtra("choice", 0) == 0) {
                    arrayList = dbHelper.getRecentItems("recent_item_zero", "");
                } else if (intentGet.getIntExtra("choice", 0) == 1) {
                    arrayList = dbHelper.getRecentItems("recent_item_one", "");
                } else if (intentGet.getIntExtra("choice", 0) == 6) {
                    arrayList = dbHelper.getRecentItems("recent_item_two", "");
                }

                Intent intent = new Intent(NewUIInsuranceClaimDetailsActivity.this, NewUICustomerOrdersActivity.class);
                intent.putExtra("from", "newBrands");
                intent.putExtra("choice", intentGet.getIntExtra("choice", 0));
                intent.putExtra("name", arrayList.get(0).getBrandsModel().getBRANDNAME());

                // This screen finishes before the next one is forwarded. CLEAR_TOP together with
                // SINGLE_TOP reuses an instance of the target that is already on the back stack,
                // after clearing the activities above it.
                finish();

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentForward(intent);
            } else if (type == 1) {
                Intent intent = new Intent(NewUIInsuranceClaimDetailsActivity.this, NewUINewMyTvsRequestQuoteFormActivity.class);
                finish();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentForward(intent);
            } else if (type == 2) {
                Intent intent = new Intent();
                intent.putExtra("notifier", (OnActivityResultView) getIntent().getParcelableExtra("notifier"));
                setResult(RESULT_OK, intent);
                backIntent();
            } else if (type == 3) {
                Intent intent = new Intent(NewUIInsuranceClaimDetailsActivity.this, NewUIPartsSearchResultActivity.class);
                finish();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentForward(intent);
            } else if (type == 4) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                backIntent();
            } else if (type == 5) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                backIntent();
            } else if (type == 7) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                backIntent();
            } else if (type == 6) {
                // confirm order
                Intent intent = new Intent(NewUIInsuranceClaimDetailsActivity.this, NewUINewCustomerCartConfirmationActivity.class);
                // Type 6 wraps the saved claim in a one-element list under "claimModel", and
                // passes the caller's two model lists and its "from" value through unchanged to
                // the confirmation screen.
                ArrayList<MyTVSClaimDetails> arrayList = new ArrayList<>();
                arrayList.add(model);
                intent.putExtra("modelArrayList", getIntent().getParcelableArrayListExtra("modelArrayList"));
                intent.putExtra("modelArrayList1", getIntent().getParcelableArrayListExtra("modelArrayList1"));
                intent.putExtra("claimModel", arrayList);
                intent.putExtra("from", getIntent().getStringExtra("from"));

                finish();

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentForward(intent);
            }

            dbHelper.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts only the claim number to the status service. The vehicle number is kept only so it can
     * be handed to claimSave or callConfirm afterwards.
     */
    private class GetClaimStatus extends AsyncTask<Void, Void, JSONObject> {

        private String claimno = "", vehno = "";

        public GetClaimStatus(String claimNo, String vehicleNo) {
            claimno = claimNo;
            vehno = vehicleNo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(true, "loading", NewUIInsuranceClaimDetailsActivity.this);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            HashMap<String, String> request = null;
            JSONObject responseFeedback = null;
            try {

                request = new HashMap<>();
                request.put("claim_no", claimno);

                String URL = Util.DOMAIN_WPO + "getRSG-claim/number-status";

                // Any failure, including network errors, is logged and leaves the result null.
                // onPostExecute treats a null result as having no status.
                responseFeedback = new JsonServiceHandlerPost(URL, request, NewUIInsuranceClaimDetailsActivity.this).ServiceDataMultipart(false, "wpo");

            } catch (Throwable e) {
                e.printStackTrace();
            }
            return responseFeedback;
        }

        @Override
        protected void onPostExecute(JSONObject responseFeedback) {
            super.onPostExecute(responseFeedback);
            try {
                dismissProgress();

                Integer claim_status = null;
                try {
                    // A null response causes a NullPointerException and a non-numeric status a
                    // NumberFormatException. Both are caught and leave claim_status null, so the
                    // claim is saved without confirmation. A status of "0" opens the confirmation
                    // dialog, "1" shows the closed message, and other numbers such as "2" do
                    // nothing.
                    claim_status = Integer.valueOf(responseFeedback.optString("claim_status"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (claim_status == null) {
                    claimSave(claimno, vehno);
                } else if (claim_status == 0) {
                    callConfirm(claimno, vehno);
                } else if (claim_status == 1) {
                    snack(getResources().getString(R.string.claim_already_closed,claimno));
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a full-screen dialog that cannot be dismissed by tapping outside or by cancelling. bt1
     * saves the claim, and bt2 closes the dialog and then leaves the screen through onBackPressed.
     */
    public void callConfirm(String claimno, String vehno) {
        final Dialog dialog = new Dialog(NewUIInsuranceClaimDetailsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_wishlist_popup_clear);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tv1, tv2, bt1, bt2;
        tv1 = dialog.findViewById(R.id.tv1);
        tv2 = dialog.findViewById(R.id.tv2);
        bt1 = dialog.findViewById(R.id.bt1);
        bt2 = dialog.findViewById(R.id.bt2);

        tv1.setText(getResources().getString(R.string.are_you_sure_want_claim));
        tv2.setText(getResources().getString(R.string.claim_no___, claimno));
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The claim is saved before the dialog is dismissed. For most types claimSave
                // already finishes the activity at that point.
                claimSave(claimno, vehno);
                dialog.dismiss();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        dialog.show();
    }

}
