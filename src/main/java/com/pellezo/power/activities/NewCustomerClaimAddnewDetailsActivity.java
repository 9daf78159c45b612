/*
 * Lets a user raise claims against the line items of one invoice. onCreate fills the header from
 * intent extras and starts three background tasks in parallel: one loads claim types into the type
 * dropdown, one loads part suggestions from the local database, and one fetches the invoice's
 * items into the list. Tapping a row reaches intent1, which stores the row index in position and
 * opens a popup. Choosing a type runs textWatch, which sets type_change and shows the matching
 * input through change_popup_new. The add button validates that input with check and marks the row
 * accepted through update, and submitClaims posts every accepted row to the server.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.CustomAutoCompleteAdapter;
import com.pellezo.power.adapter.NewCustomerClaimNewDetailsListtAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.ClaimNewModel;
import com.pellezo.power.model.ClaimTypesModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCustomerClaimAddnewDetailsActivity extends BaseActivity implements NewCustomerClaimNewDetailsListtAdapter.ClaimListAdapterInterface {

    /**
     * Dropdown adapter over types_values; a new one is built each time getTypes finishes.
     */
    ArrayAdapter<String> adapterAutocomplete;
    Button bt_submit, bt_cancel, bt_edit, bt_claim_add_lt_new;
    String mFrom = "";
    /**
     * Claim type names in the same order as claimTypesModelArrayList; typed text counts as a valid
     * type only when it is exactly one of these names.
     */
    ArrayList<String> types_values;
    ArrayList<ClaimTypesModel> claimTypesModelArrayList = new ArrayList<>();
    AutoCompleteTextView at_claim_type_lt_new, at_claim_reason_lt_new;
    EditText et_claim_reason_lt_new, et_claim_reason_lt_1_new;
    RecyclerView rv1;
    NewCustomerClaimNewDetailsListtAdapter claimListAdapter;
    /**
     * One model per invoice line item; the agree flag on each decides whether submitClaims sends
     * it and whether updateCount counts it.
     */
    ArrayList<ClaimNewModel> claimListModelArrayNew = new ArrayList<>();
    TextView tv_invoice_id, tv_cancel, tv_date, tv_amount, tv_invoice, tv_invoice_1, tv_qty, tv_amt, lable_invoice_number;
    ImageView iv_close_lt_new, rl_back;
    RadioButton rb1;
    ConstraintLayout cl_claim_overall_new, cl, cl_textview;
    List<String> list;
    DBHelper dbHelper;
    /**
     * Part suggestions built from the local database by GetAllContacts and attached to the part
     * field.
     */
    CustomAutoCompleteAdapter adapter;
    /**
     * position is the index into claimListModelArrayNew of the row being edited; intent1 sets it,
     * and check, update, textWatch, change_popup_new and the add button all read it.
     */
    int count = 0, position;
    TextView tv_count, tv_title;
    Resources resources;
    String cus_name = "", cus_id = "";
    /**
     * type_change holds the list type of the chosen claim type ("Quantity", "Amount", "Part",
     * "Tax", or anything else for remarks only) and selects both the popup input and the
     * add-button validation.
     */
    String type = "", invoice_date = "", type_change = "", warehouse = "";
    /**
     * Subtracted from the supplied quantity in the Quantity check, so a larger value lowers how
     * much can still be claimed.
     */
    int applied_quantity = 0;
    /**
     * Loading overlay; while it is visible the window ignores touches and back presses do not
     * leave the screen.
     */
    View layout_loading_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_claims_new_ui);
        resources = getResources();

        // Customers claim for themselves, so their code and name come from stored preferences;
        // other roles receive the customer through intent extras.
        mFrom = getIntent().getStringExtra("from");
        if (employeePreference.getString("role", "").equals("Customer")) {
            cus_id = customerPreference.getString("customer_code", "");
            cus_name = customerPreference.getString("customer_name", "");
        } else {
            cus_id = getIntent().getStringExtra("cus_id");
            cus_name = getIntent().getStringExtra("cus_name");

        }
        warehouse = getIntent().getStringExtra("warehouse");
        // init must run before onTouch, because onTouch attaches listeners to the views that init
        // looks up.
        init();
        onTouch();
        // dbHelper must exist before GetAllContacts starts below, because that task reads from it
        // in its background step.
        dbHelper = new DBHelper(this);

        // Shows only the date part of the invoice timestamp; if the extra does not match the full
        // date-time pattern or is missing, the parse throws and the raw extra is shown instead.
        try {
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = inputFormat.parse(getIntent().getStringExtra("invoice_date"));
            tv_date.setText(outputFormat.format(date));
        } catch (Exception e) {
            e.printStackTrace();
            tv_date.setText(getIntent().getStringExtra("invoice_date"));
        }
        tv_invoice_id.setText(getIntent().getStringExtra("invoice_id"));


        lable_invoice_number.setText(getResources().getString(R.string.invoice_id));

        tv_amount.setText(getResources().getString(R.string.rupee_symbol) + " " + getIntent().getStringExtra("amount"));


        // These tasks run concurrently on the thread pool, so none of them can rely on another
        // having finished first.
        new getTypes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new GetAllContacts().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Must be assigned before getClaimsListAll starts, because its background step copies this
        // field into every item model.
        invoice_date = getIntent().getStringExtra("invoice_date");
        new getClaimsListAll().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    //region internal classes
    private class getClaimsListAll extends AsyncTask<Object, Object, Void> {
        /**
         * Posts the invoice id to createClaimsView and turns each entry of the response's data
         * array into a ClaimNewModel; propertyCount keeps the entry count so onPostExecute can
         * report an empty result.
         */
        int propertyCount = 0;
        JSONObject jsonObjectResult = null;
        JsonServiceHandlerPost jsonServiceHandlerObject;
        ProgressDialog progressDialog = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shows the overlay and blocks touches so the list cannot be used while it is still
            // being loaded.
            layout_loading_item.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }


        @Override
        protected Void doInBackground(Object... args) {

            HashMap<String, String> hashMapParams = new HashMap<String, String>();

            // Only the invoice id is sent; customer id, name and invoice date are filled in from
            // the activity rather than from the response.
            hashMapParams.put("invoice_id", getIntent().getStringExtra("invoice_id"));

            String url = util_.DOMAIN + "createClaimsView";
            jsonServiceHandlerObject = new JsonServiceHandlerPost(url, hashMapParams, NewCustomerClaimAddnewDetailsActivity.this);
            jsonObjectResult = jsonServiceHandlerObject.ServiceDataMultipart(true, "sprint");
            if (jsonObjectResult != null) {
                JSONArray jsonarry = jsonObjectResult.optJSONArray("data");
                if (jsonarry != null) {
                    propertyCount = jsonarry.length();
                    for (int m = 0; m < propertyCount; m++) {
                        ClaimNewModel claimNewModel = new ClaimNewModel();
                        JSONObject object = jsonarry.optJSONObject(m);
                        claimNewModel.setCus_id(cus_id);
                        claimNewModel.setCus_name(cus_name);
                        claimNewModel.setInvoice_num(object.optString("invoice_id"));
                        claimNewModel.setSales_id(object.optString("sales_id"));
                        claimNewModel.setItem_id(object.optString("item_id"));
                        claimNewModel.setItem_name(object.optString("item_name"));
                        claimNewModel.setQty(object.optString("qty"));
                        claimNewModel.setSales_price(object.optString("unit_sales_price"));
                        claimNewModel.setCgst(object.optString("cgst"));
                        claimNewModel.setSgst(object.optString("sgst"));
                        claimNewModel.setIgst(object.optString("igst"));
                        claimNewModel.setAmount(object.optString("sales_value"));
                        claimNewModel.setInvoice_date(invoice_date);

                        // Claim fields start as empty strings and the agree flag as false, so the
                        // equals("") checks in change_popup_new and intent1 see a fresh row, and
                        // submitClaims skips the row until the add button accepts a claim for it.
                        claimNewModel.setViewType(0);
                        claimNewModel.setAmount1("");
                        claimNewModel.setExcessQty("");
                        claimNewModel.setItem_id_request("");
                        claimNewModel.setAgreestatus(false);
                        claimNewModel.setRemarks("");
                        claimNewModel.setCliam_type_id("");
                        claimNewModel.setItem_id_request("");
                        claimNewModel.setTax("");
                        claimNewModel.setClaim_type("");
                        claimNewModel.setClaim_name("");

                        // Appends to the activity's list; the adapter only reads it once it is
                        // created in onPostExecute.
                        claimListModelArrayNew.add(claimNewModel);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The overlay is cleared 4000 ms after the list arrives rather than at once, so
            // touches stay blocked for four seconds after the items are shown.
            Handler handle = new Handler();
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout_loading_item.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }, 4000);


            // A count of zero covers a null response, a missing data array and an empty one alike.
            if (propertyCount == 0) {
                toast("No Results found");
            }

            // The adapter is created only here, so claimListAdapter stays null until this task
            // completes; update and intent4 call methods on it.
            claimListAdapter = new NewCustomerClaimNewDetailsListtAdapter(NewCustomerClaimAddnewDetailsActivity.this, claimListModelArrayNew);
            rv1.setAdapter(claimListAdapter);
            claimListAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Fetches claim types from listClaimType into claimTypesModelArrayList and types_values, then
     * attaches the names to the type dropdown.
     */
    private class getTypes extends AsyncTask<Object, Object, Void> {
        String mUrl = util_.DOMAIN + "listClaimType";
        JSONObject jsontObj;
        ProgressDialog progressDialog = null;
        boolean check = false;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected Void doInBackground(Object... args) {
            JsonServiceHandlerPost jsonServiceHandlerObject = new JsonServiceHandlerPost(mUrl, NewCustomerClaimAddnewDetailsActivity.this);
            this.jsontObj = jsonServiceHandlerObject.ServiceDataMultipart(true, "sprint");

            // Both lists are replaced rather than appended to, so a failed fetch leaves them empty
            // instead of keeping older entries.
            claimTypesModelArrayList = new ArrayList<>();
            types_values = new ArrayList<>();
            if (this.jsontObj != null) {
                JSONArray jsonarry = jsontObj.optJSONArray("data");
                if (jsonarry != null) {
                    // check becomes true whenever a data array arrives, even an empty one; a null
                    // response or missing array leads to the error toast in onPostExecute.
                    check = true;
                    for (int i = 0; i < jsonarry.length(); i++) {
                        JSONObject jsonobject = jsonarry.optJSONObject(i);

                        ClaimTypesModel claimTypesModel = new ClaimTypesModel();

                        claimTypesModel.setId(jsonobject.optString("id"));
                        claimTypesModel.setClaim_name(jsonobject.optString("name"));
                        claimTypesModel.setList_type(jsonobject.optString("type"));

                        claimTypesModelArrayList.add(claimTypesModel);
                        types_values.add(jsonobject.optString("name"));
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            if (!check) {
                toast("Something Went Wrong");
            }

            adapterAutocomplete = new
                    ArrayAdapter<String>(NewCustomerClaimAddnewDetailsActivity.this, R.layout.layout_textview, R.id.textView, types_values);
            at_claim_type_lt_new.setAdapter(adapterAutocomplete);
            // Together with the touch listener that calls showDropDown, this lets the type list
            // open without the user typing anything.
            at_claim_type_lt_new.setThreshold(0);

        }
    }

    /**
     * Gathers every accepted row into one JSON body, posts it to createClaims, and on a successful
     * reply moves to the result screen.
     */
    private class submitClaims extends AsyncTask<Object, Object, Void> {

        String mUrl = util_.DOMAIN + "createClaims";
        JSONObject jsontObj;
        boolean check = false, proceed = false;
        JSONObject jsonObject = null, jsonObject1 = null;
        JsonServiceHandlerPost jsonServiceHandlerObject = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected Void doInBackground(Object... args) {


            // proceed becomes true when at least one row has been accepted through the add button;
            // with none, nothing is built or sent.
            for (int i = 0; i < claimListModelArrayNew.size(); i++) {
                if (claimListModelArrayNew.get(i).isAgreestatus()) {
                    proceed = true;
                }
            }

            if (proceed) {
                JSONArray items = null;
                jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    items = new JSONArray();
                    JSONObject claim_object = null;
                    // Builds {"data": [...]} with one object per accepted row, carrying invoice,
                    // customer, item and price fields plus the claim values; values for claim
                    // types other than the chosen one were blanked by textWatch, so they go out as
                    // empty strings.
                    for (int i = 0; i < claimListModelArrayNew.size(); i++) {
                        ClaimNewModel claimListModel = claimListModelArrayNew.get(i);
                        if (claimListModel.isAgreestatus()) {
                            claim_object = new JSONObject();
                            claim_object.put("sales_id", claimListModel.getSales_id());
                            claim_object.put("invoice_id", claimListModel.getInvoice_num());
                            claim_object.put("invoice_date", claimListModel.getInvoice_date());
                            // The whole invoice amount from the intent is repeated in every row
                            // object, not a per-item amount.
                            claim_object.put("invoice_amount", getIntent().getStringExtra("amount"));
                            claim_object.put("customer_code", cus_id);
                            claim_object.put("customer_name", cus_name);
                            claim_object.put("item_code", claimListModel.getItem_id());
                            claim_object.put("item_name", claimListModel.getItem_name());
                            claim_object.put("list_price", claimListModel.getSales_price());
                            claim_object.put("cgst", claimListModel.getCgst());
                            claim_object.put("sgst", claimListModel.getSgst());
                            claim_object.put("igst", claimListModel.getIgst());
                            claim_object.put("total_amount", claimListModel.getAmount());
                            claim_object.put("supplied_quantity", claimListModel.getQty());
                            claim_object.put("return_quantity", claimListModel.getExcessQty());
                            claim_object.put("price_difference", claimListModel.getAmount1());
                            claim_object.put("required_item_id", claimListModel.getItem_id_request());
                            claim_object.put("tax_difference", claimListModel.getTax());
                            claim_object.put("claim_type", claimListModel.getCliam_type_id());
                            claim_object.put("remarks", claimListModel.getRemarks());
                            claim_object.put("warehouse", warehouse);

                            items.put(claim_object);
                        }
                    }
                    jsonObject.put("data", items);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }


            if (proceed) {
                jsonServiceHandlerObject = new JsonServiceHandlerPost(mUrl, jsonObject.toString(), NewCustomerClaimAddnewDetailsActivity.this);
                // check only records that some response object came back; whether the server
                // reported success is tested in onPostExecute.
                jsonObject1 = jsonServiceHandlerObject.ServiceData("sprint");
                if (jsonObject1 != null) {
                    check = true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // No accepted rows gives its own toast; a request that was sent but got no response
            // gives the generic error.
            if (!proceed) {
                toast("No Items Choosen to Proceed");
            } else if (!check) {
                toast("Something Went Wrong");
            }

            if (check) {

                // On success, opens the result screen marked as a new-claim success and finishes
                // this activity, so pressing back does not return to the submitted form.
                if (jsonObject1.optBoolean("success")) {
                    Intent intent = new Intent(NewCustomerClaimAddnewDetailsActivity.this, MPinSuccessActivity.class);
                    intent.putExtra("from", "NewClaim");
                    intent.putExtra("result", "success");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    toast("Something Went Wrong ");
                }
            }
        }
    }

    /**
     * Wires every listener of the screen; it reads views that init looks up, so it must be called
     * after init.
     */
    public void onTouch() {

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel clears the whole task stack with finishAffinity and then starts whichever
                // screen util_.checkUiFlow returns.
                ActivityCompat.finishAffinity(NewCustomerClaimAddnewDetailsActivity.this);
                Intent intent = util_.checkUiFlow();
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);

            }
        });

        // For each of the three claim inputs, Done or Next only hides the keyboard and consumes
        // the action, so focus does not move to another field.
        et_claim_reason_lt_new.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    util_.hideKeyboard(NewCustomerClaimAddnewDetailsActivity.this);
                    return true;
                }
                return false;
            }
        });
        at_claim_reason_lt_new.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    util_.hideKeyboard(NewCustomerClaimAddnewDetailsActivity.this);
                    return true;
                }
                return false;
            }
        });
        et_claim_reason_lt_1_new.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    util_.hideKeyboard(NewCustomerClaimAddnewDetailsActivity.this);
                    return true;
                }
                return false;
            }
        });


        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Closing the popup saves nothing; the row stays unaccepted, though any claim type
        // textWatch already wrote to the row remains on it.
        iv_close_lt_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cl_claim_overall_new.setVisibility(View.GONE);
            }
        });

        // An empty click listener makes the popup background clickable, so taps on it are taken by
        // the popup instead of reaching the list beneath.
        cl_claim_overall_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        et_claim_reason_lt_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        et_claim_reason_lt_1_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        at_claim_reason_lt_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Validates the popup input for the row at position according to type_change and, when it
        // passes, stores the value and remarks on the row and accepts it through update.
        bt_claim_add_lt_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String item_invoice_type = "";

                try {
                    ClaimNewModel claimListModel = claimListModelArrayNew.get(position);

                    item_invoice_type = at_claim_type_lt_new.getText().toString().trim();

                    // The trimmed text must equal a loaded type name exactly; a partial name gives
                    // the select-claim-type toast.
                    if (types_values.contains(item_invoice_type)) {

                        if (type_change.equals("Quantity")) {
                            // A value that is not a number makes parseDouble throw
                            // NumberFormatException, which the final catch takes with only a stack
                            // trace and no toast.
                            if (!et_claim_reason_lt_new.getText().toString().trim().equals("") && Double.parseDouble(et_claim_reason_lt_new.getText().toString().trim()) > 0) {

                                String claim_data = et_claim_reason_lt_new.getText().toString().trim();
                                String regex = "^\\d+$";
                                // The regex allows digits only, so "2.5" passes the
                                // greater-than-zero test above but still gets the valid-quantity
                                // toast.
                                if (claim_data.matches(regex)) {

                                    if (check("Quantity")) {
                                        claimListModel.setExcessQty(et_claim_reason_lt_new.getText().toString());
                                        // Re-parsing and casting to int normalises the stored
                                        // text: "007" becomes 7.0 and is saved as "7".
                                        double initial = Double.parseDouble(claimListModel.getExcessQty());
                                        int num = (int) initial;
                                        claimListModel.setExcessQty(String.valueOf(num));

                                        claimListModel.setRemarks(et_claim_reason_lt_1_new.getText().toString().trim());
                                        update();
                                    } else {
                                        toast("Quantity should not be greater than supplied quantity");
                                    }


                                } else {
                                    toast("Kindly Enter a Valid Quantity");
                                }
                            } else {
                                toast("Kindly Enter a Valid Quantity");
                            }

                        } else if (type_change.equals("Amount")) {
                            if (!et_claim_reason_lt_new.getText().toString().trim().equals("") && Double.parseDouble(et_claim_reason_lt_new.getText().toString().trim()) > 0) {

                                // The amount must not exceed the row's unit sales price: with a
                                // price of "250", "120" is accepted and "300" gets the toast
                                // below.
                                if (check("Amount")) {
                                    claimListModel.setAmount1(et_claim_reason_lt_new.getText().toString().trim());
                                    claimListModel.setRemarks(et_claim_reason_lt_1_new.getText().toString().trim());
                                    update();
                                } else {
                                    toast("Amount should not be greater than unit price");
                                }


                            } else {
                                toast("Kindly Enter Amount");
                            }

                        } else if (type_change.equals("Part")) {
                            // The part type needs non-empty part text; remarks are optional here
                            // and saved as entered.
                            if (!at_claim_reason_lt_new.getText().toString().equals("")) {

                                if (at_claim_reason_lt_new.toString().contains("~")) {
                                    try {
                                        String s[] = at_claim_reason_lt_new.toString().split("~");
                                        at_claim_reason_lt_new.setText(s[1].trim());
                                    } catch (IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // The trimmed part text becomes the requested item id, sent as
                                    // required_item_id on submit.
                                    claimListModel.setItem_id_request(at_claim_reason_lt_new.getText().toString().trim());
                                }
                                claimListModel.setRemarks(et_claim_reason_lt_1_new.getText().toString().trim());
                                update();
                            } else {
                                toast("Kindly Enter Part Number");
                            }

                        } else if (type_change.equals("Tax")) {
                            if (!et_claim_reason_lt_new.getText().toString().trim().equals("") && Double.parseDouble(et_claim_reason_lt_new.getText().toString().trim()) > 0) {

                                // Tax differences are checked against a fixed upper bound in
                                // check, not against the row's own tax fields.
                                if (check("Tax")) {
                                    claimListModel.setTax(et_claim_reason_lt_new.getText().toString().trim());
                                    claimListModel.setRemarks(et_claim_reason_lt_1_new.getText().toString().trim());
                                    update();
                                } else {
                                    toast("Tax Difference should not be greater than product tax");
                                }

                            } else {
                                toast("Kindly Enter Tax Difference");
                            }

                        } else {
                            // Remarks-only types carry no other value, so remarks are required for
                            // them.
                            if (!et_claim_reason_lt_1_new.getText().toString().trim().equals("")) {
                                claimListModel.setRemarks(et_claim_reason_lt_1_new.getText().toString().trim());
                                update();
                            } else {
                                toast("Kindly Enter Remarks");
                            }
                        }
                    } else {
                        toast(getResources().getString(R.string.kindly_select_claim_type));
                    }
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Every touch opens the dropdown; returning false lets the field still handle the touch
        // normally.
        at_claim_type_lt_new.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                at_claim_type_lt_new.showDropDown();
                return false;
            }
        });


        // Keeps only the trimmed segment after the first "~" of the chosen suggestion, e.g. "Bolt
        // ~ B12" leaves "B12"; a suggestion without "~" throws ArrayIndexOutOfBoundsException,
        // which the catch takes, leaving the chosen text unchanged.
        at_claim_reason_lt_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                try {
                    String s1 = adapter.getItem(position);
                    String s[] = s1.split("~");
                    at_claim_reason_lt_new.setText(s[1].trim());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                util_.hideKeyboard(NewCustomerClaimAddnewDetailsActivity.this);
            }
        });
        at_claim_type_lt_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                util_.hideKeyboard(NewCustomerClaimAddnewDetailsActivity.this);

            }
        });
        // On gaining focus the dropdown opens, textWatch re-applies the current text to restore
        // the matching input, and the keyboard is hidden so the type is picked from the list.
        at_claim_type_lt_new.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {
                    at_claim_type_lt_new.showDropDown();
                    textWatch(at_claim_type_lt_new.getText().toString());
                    util_.hideKeyboard(NewCustomerClaimAddnewDetailsActivity.this);
                }
            }
        });
        at_claim_type_lt_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact type name triggers textWatch, so intermediate typed text leaves
                // the popup layout and the row unchanged.
                if (s.length() > 0) {
                    if (types_values.contains(s.toString())) {
                        textWatch(String.valueOf(s));
                    }
                }
            }
        });


        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task object is created on each click because an AsyncTask instance can be
                // executed only once.
                submitClaims submitClaims = new submitClaims();
                submitClaims.execute();
            }
        });
    }

    //check claim requested is valid or not
    private boolean check(String id) {

        // Returns true only when the entered value fits the row at position for the given type;
        // any other id or any parse failure falls through to false.
        ClaimNewModel claimListModel = claimListModelArrayNew.get(position);
        switch (id) {
            case ("Quantity"):
                try {
                    // Example: with qty "10" and applied_quantity 0, "4" passes and "12" fails;
                    // with applied_quantity 3, "8" fails because 8 is more than 10 - 3 = 7.
                    if (Double.parseDouble(et_claim_reason_lt_new.getText().toString().trim()) <= Double.parseDouble(claimListModel.getQty()) && Double.parseDouble(et_claim_reason_lt_new.getText().toString().trim()) <= Double.parseDouble(claimListModel.getQty()) - applied_quantity) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case ("Amount"):
                try {
                    // The claimed amount may equal but not exceed the unit sales price.
                    if (Double.parseDouble(claimListModel.getSales_price()) >= Double.parseDouble(et_claim_reason_lt_new.getText().toString().trim())) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Tax":
                try {
                    // The bound is fixed for every row: "18" passes and "30" fails.
                    if (Double.parseDouble(et_claim_reason_lt_new.getText().toString().trim()) <= 27.0) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return false;
    }


    /**
     * Hides the popup, marks the row accepted, refreshes the list and scrolls back to the row; the
     * flag is set before notifyDataSetChanged so the list shows the new state, and updateCount
     * runs even if the index was out of range.
     */
    private void update() {
        try {
            cl_claim_overall_new.setVisibility(View.GONE);
            claimListModelArrayNew.get(position).setAgreestatus(true);
            claimListAdapter.notifyDataSetChanged();
            rv1.getLayoutManager().scrollToPosition(position);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        updateCount();
    }

    private void updateCount() {
        // Counts from scratch on every call, so accepting an already accepted row again does not
        // raise the count.
        count = 0;
        for (int i = 0; i < claimListModelArrayNew.size(); i++) {
            if (claimListModelArrayNew.get(i).isAgreestatus()) {
                count++;

            }
        }
        tv_count.setText(count + " Invoices Selected");

    }

    /**
     * claim popup claim reason refresh
     *
     * @param id popup layout for the claim type
     */
    private void change_popup_new(int id) {
        // Every input is cleared and hidden first, then the id picks which one to show (0
        // quantity, 1 amount, 2 part, 3 remarks only, 4 tax); a value already saved on the row is
        // restored, otherwise a hint ending in "*" marks the field as required.
        try {
            ClaimNewModel claimListModel = claimListModelArrayNew.get(position);

            //initialize
            et_claim_reason_lt_new.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            et_claim_reason_lt_new.setText("");
            at_claim_reason_lt_new.setText("");
            et_claim_reason_lt_1_new.setText("");
            et_claim_reason_lt_1_new.setVisibility(View.VISIBLE);

            // The remarks field is shown for every type and prefilled with any remarks already
            // saved on the row.
            if (claimListModel.getRemarks().equals("")) {
                et_claim_reason_lt_1_new.setText("");
                et_claim_reason_lt_1_new.setHint(resources.getString(R.string.enter_reason1));

            } else {
                et_claim_reason_lt_1_new.setText(claimListModel.getRemarks());
            }

            et_claim_reason_lt_new.setVisibility(View.GONE);
            at_claim_reason_lt_new.setVisibility(View.GONE);

            switch (id) {
                //quantity
                case 0:
                    et_claim_reason_lt_new.setVisibility(View.VISIBLE);
                    if (claimListModel.getExcessQty().equals("")) {
                        et_claim_reason_lt_new.setHint(resources.getString(R.string.enter_qty) + " " + "*");
                    } else {
                        et_claim_reason_lt_new.setText(claimListModel.getExcessQty());
                    }
                    break;

                //amount
                case 1:
                    // Only the amount input gets a leading icon; the reset at the start of this
                    // method removes it again for the other types.
                    et_claim_reason_lt_new.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fill_1new, 0, 0, 0);
                    et_claim_reason_lt_new.setVisibility(View.VISIBLE);

                    if (claimListModel.getAmount1().equals("")) {
                        et_claim_reason_lt_new.setHint(resources.getString(R.string.enter_amount) + " " + "*");
                    } else {
                        et_claim_reason_lt_new.setText(claimListModel.getAmount1());
                    }
                    break;

                //part
                case 2:
                    at_claim_reason_lt_new.setVisibility(View.VISIBLE);
                    if (claimListModel.getItem_id_request().equals("")) {
                        at_claim_reason_lt_new.setHint(resources.getString(R.string.enter_part) + " " + "*");
                    } else {
                        at_claim_reason_lt_new.setText(claimListModel.getItem_id_request());
                    }
                    break;

                //remarks only
                case 3:
                    // Remarks-only types switch the remarks hint from the general reason hint to
                    // the required-reason one.
                    et_claim_reason_lt_1_new.setHint(getResources().getString(R.string.enter_reason));
                    et_claim_reason_lt_new.setVisibility(View.GONE);
                    at_claim_reason_lt_new.setVisibility(View.GONE);
                    break;

                //tax difference
                case 4:
                    et_claim_reason_lt_new.setVisibility(View.VISIBLE);
                    if (claimListModel.getTax().equals("")) {
                        et_claim_reason_lt_new.setHint(resources.getString(R.string.enter_tax) + " " + "*");
                    } else {
                        et_claim_reason_lt_new.setText(claimListModel.getTax());
                    }
                    break;

            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view and sets the starting state: fixed title, zero selected count, a
     * vertical list, and the popup and edit button hidden.
     */
    public void init() {


        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("New Claims");
        tv_date = findViewById(R.id.tv_date);
        tv_invoice_id = findViewById(R.id.tv_invoice_id);
        tv_amount = findViewById(R.id.tv_amount);


        lable_invoice_number = findViewById(R.id.lable_invoice_number);

        tv_count = findViewById(R.id.tv_count);
        tv_count.setText(count + " Invoices Selected");
        rv1 = findViewById(R.id.rv1);

        rv1.setNestedScrollingEnabled(false);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(NewCustomerClaimAddnewDetailsActivity.this);
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.VERTICAL);
        rv1.setLayoutManager(horizontalLayoutManagaer);

        cl_claim_overall_new = findViewById(R.id.cl_claim_overall_new);
        cl_claim_overall_new.setVisibility(View.GONE);
        iv_close_lt_new = findViewById(R.id.iv_close_lt_new);
        rb1 = findViewById(R.id.rb1);
        tv_invoice = findViewById(R.id.tv_invoice);
        tv_invoice_1 = findViewById(R.id.tv_invoice_1);
        tv_qty = findViewById(R.id.tv_qty);
        tv_amt = findViewById(R.id.tv_amt);
        bt_edit = findViewById(R.id.bt_edit);
        bt_edit.setVisibility(View.GONE);
        at_claim_type_lt_new = findViewById(R.id.at_claim_type_lt_new);
        et_claim_reason_lt_new = findViewById(R.id.et_claim_reason_lt_new);
        at_claim_reason_lt_new = findViewById(R.id.at_claim_reason_lt_new);
        et_claim_reason_lt_1_new = findViewById(R.id.et_claim_reason_lt_1_new);
        bt_claim_add_lt_new = findViewById(R.id.bt_claim_add_lt_new);
        bt_submit = findViewById(R.id.bt_submit);
        layout_loading_item = findViewById(R.id.layout_loading_item);
        bt_cancel = findViewById(R.id.bt_cancel);

    }
    @Override
    public void onBackPressed() {
        // Back first closes an open popup without leaving the screen.
        if (cl_claim_overall_new.getVisibility() == View.VISIBLE) {
            cl_claim_overall_new.setVisibility(View.GONE);

        } else {
            // While the loading overlay is visible, back is ignored so the screen is not closed
            // during a request.
            if (!(layout_loading_item.getVisibility() == View.VISIBLE)) {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Callback from the list adapter; this screen does nothing with it.
     */
    @Override
    public void intent(int pos, ClaimNewModel claimListModel) {
    }

    /**
     * Callback from the list adapter when a row is chosen for a claim; it records the row in
     * position and opens the popup for it.
     */
    @Override
    public void intent1(int pos, ClaimNewModel mValue) {

        try {
            position = pos;
            ClaimNewModel mClaimListModel = claimListModelArrayNew.get(pos);

            // The popup opens with every claim input hidden; one is revealed only once textWatch
            // applies a claim type.
            cl_claim_overall_new.setVisibility(View.VISIBLE);

            rb1.setVisibility(View.GONE);
            et_claim_reason_lt_new.setVisibility(View.GONE);
            at_claim_reason_lt_new.setVisibility(View.GONE);
            et_claim_reason_lt_1_new.setVisibility(View.GONE);

            tv_invoice.setText(mClaimListModel.getItem_name());
            tv_invoice_1.setText(mClaimListModel.getItem_id());

            if (mClaimListModel.getCliam_type_id().equals("1")) {
                resources.getString(R.string.take_back);
            }
            if (mClaimListModel.getCliam_type_id().equals("2")) {
                resources.getString(R.string.not_required);

            }
            if (mClaimListModel.getCliam_type_id().equals("3")) {
                resources.getString(R.string.damage_return);

            }
            if (mClaimListModel.getCliam_type_id().equals("4")) {
                resources.getString(R.string.short_supply_of_items);
            }


            // Shows the row's supplied quantity and amount so the user can see the limits that
            // check enforces.
            tv_qty.setText(resources.getString(R.string.qty) + " : " + mClaimListModel.getQty());
            tv_amt.setText(resources.getString(R.string.rupee_symbol) + " " + mClaimListModel.getAmount());


            // Restores the row's saved type in the dropdown; for a non-empty name textWatch
            // rebuilds the input and refills it with the row's saved values.
            at_claim_type_lt_new.setText(mClaimListModel.getClaim_name());
            if (!mClaimListModel.getClaim_name().equals("")) {
                textWatch(mClaimListModel.getClaim_name());
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void intent3() {
        // Lets the list adapter trigger the same submission as the submit button.
        submitClaims submitClaims = new submitClaims();
        submitClaims.execute();
    }

    /**
     * Refreshes the claim list and the selected count.
     */
    @Override
    public void intent4() {
        claimListAdapter.notifyDataSetChanged();
        updateCount();
    }

    /**
     * Applies a claim type name to the row at position: stores the type id and name on the row,
     * sets type_change, lays out the popup input, and clears the values that belong to other
     * types.
     */
    private void textWatch(String s) {
        if (types_values.contains(s)) {
            try {
                ClaimNewModel claimListModel = claimListModelArrayNew.get(position);
                s = s.trim();
                // Matching is by exact name and a later match overwrites an earlier one; with no
                // match, type_change keeps its value from the previous call.
                for (int i = 0; i < claimTypesModelArrayList.size(); i++) {
                    ClaimTypesModel claimListModel1 = claimTypesModelArrayList.get(i);
                    if (claimListModel1.getClaim_name().equals(s)) {
                        type_change = claimListModel1.getList_type();
                        claimListModel.setCliam_type_id(claimListModel1.getId());
                        claimListModel.setClaim_type(claimListModel1.getClaim_name());
                        claimListModel.setClaim_name(claimListModel1.getClaim_name());
                    }
                }


                // Each branch clears the other types' values, so a submitted row carries only the
                // chosen kind of difference; remarks are kept.
                if (type_change.equals("Quantity")) {
                    change_popup_new(0);
                    claimListModel.setAmount1("");
                    claimListModel.setItem_id_request("");
                    claimListModel.setTax("");
                } else if (type_change.equals("Amount")) {
                    change_popup_new(1);
                    claimListModel.setExcessQty("");
                    claimListModel.setTax("");
                    claimListModel.setItem_id_request("");
                } else if (type_change.equals("Part")) {
                    change_popup_new(2);
                    claimListModel.setAmount1("");
                    claimListModel.setExcessQty("");
                    claimListModel.setTax("");
                } else if (type_change.equals("Tax")) {
                    change_popup_new(4);
                    claimListModel.setAmount1("");
                    claimListModel.setItem_id_request("");
                    claimListModel.setAmount1("");
                    claimListModel.setExcessQty("");
                } else {
                    change_popup_new(3);
                    claimListModel.setAmount1("");
                    claimListModel.setItem_id_request("");
                    claimListModel.setAmount1("");
                    claimListModel.setExcessQty("");
                    claimListModel.setTax("");
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the part suggestions from the local database in the background and attaches them to
     * the part field once loaded.
     */
    private class GetAllContacts extends AsyncTask<Object, Object, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            layout_loading_item.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }

        @Override
        protected Void doInBackground(Object... args) {
            list = new ArrayList<>();
            // The empty list created just above is replaced by the database result.
            list = dbHelper.getAllContacts1();
            adapter = new CustomAutoCompleteAdapter(NewCustomerClaimAddnewDetailsActivity.this, list);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Attached on the main thread after loading, so the part field has no suggestions
            // until this task finishes.
            at_claim_reason_lt_new.setAdapter(adapter);

        }
    }
    //endregion
}
