/*
 * Runs a screen for raising claims against the items of one invoice. It loads the invoice lines
 * from a SOAP service, the claim types from a JSON endpoint and part suggestions from the local
 * database, and shows the rows in a RecyclerView. All rows live in claimListModelArrayNew, which
 * is shared with the adapter: a header row with view type 1, the loaded items with view type 0,
 * then a trailing row with view type 2. When the adapter reports a tapped row through intent1, its
 * index goes into position and an overlay panel opens. The chosen claim type's list type decides
 * which input the panel shows and how it is checked; saving marks the row as agreed, and intent3
 * posts every agreed row as one JSON array.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.ClaimNewDetailsListtAdapter;
import com.pellezo.power.adapter.CustomAutoCompleteAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.ClaimNewModel;
import com.pellezo.power.model.ClaimTypesModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Receives row callbacks from ClaimNewDetailsListtAdapter: intent1 opens the claim panel for a
 * row, intent3 submits the agreed rows and intent4 redraws the list.
 */
public class ClaimAddnewDetailsActivity extends BaseActivity implements ClaimNewDetailsListtAdapter.ClaimListAdapterInterface {

    AppBarLayout appBarLayout;
    RelativeLayout rl_back;
    TextView logo;
    ConstraintLayout cl;
    TextView progressText;
    ProgressBar pb;
    ConstraintLayout cl_textview, cl_claim_overall_new;
    RecyclerView rv1;
    /**
     * Backing list handed to the adapter by reference. Index 0 is the header row added in
     * onCreate, the invoice items follow, and addButton appends the last row. position indexes
     * into this list.
     */
    ArrayList<ClaimNewModel> claimListModelArrayNew = new ArrayList<>();
    /**
     * Claim types parsed from the listClaimType response. getTypes replaces the whole list on its
     * background thread.
     */
    ArrayList<ClaimTypesModel> claimTypesModelArrayList = new ArrayList<>();
    ClaimNewDetailsListtAdapter claimListAdapter;
    ConstraintLayout.LayoutParams constraintLayout_params;
    ClaimNewModel claimNewModel;
    TextView tv_cancel;
    Resources resources;
    /**
     * cus_id and cus_name come from customerPreference. They are copied into the header row by
     * addButton and into every submitted claim.
     */
    String mFrom = "", cus_name = "", cus_id = "", type = "";
    Button bt_edit;
    List<String> list;
    CustomAutoCompleteAdapter adapter;
    DBHelper dbHelper;

    TextView tv_title_lt_new;
    ImageView iv_close_lt_new;
    RadioButton rb1;
    TextView tv_invoice, tv_qty1, tv_qty, tv_mrp, tv_gst, tv_amt, tv_amt1;
    TextView lable_et_type_new;
    AutoCompleteTextView at_claim_type_lt_new;
    TextView lable_et_reason_new;
    EditText et_claim_reason_lt_new;
    AutoCompleteTextView at_claim_reason_lt_new;
    TextView lable_et_reason_1_new;
    EditText et_claim_reason_lt_1_new;
    Button bt_claim_add_lt_new;

    /**
     * Claim type names, filled in step with claimTypesModelArrayList. Typed text counts as a valid
     * type only when it equals one of these exactly. The field stays null until getTypes runs its
     * background step.
     */
    ArrayList<String> types_values;
    ArrayAdapter<String> adapterAutocomplete;
    KeyListener variable;

    /**
     * type_change holds the list type of the claim type last applied by textWatch ("Quantity",
     * "Amount", "Part", "Tax" or another value). The save button branches on it.
     */
    String invoice_date = "", type_change = "";
    String styledText = "<font color='##FF4E50'> *</font>";

    /**
     * Index of the row being edited, set by intent1. textWatch, check, update, change_popup_new
     * and the save button all read the row at this index, so it is 0 (the header row) until the
     * adapter first calls intent1.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_claims);
        this.resources = getResources();
        mFrom = getIntent().getStringExtra("from");
        cus_id = customerPreference.getString("customer_code", "");
        cus_name = customerPreference.getString("customer_name", "");
        init();
        onTouch();
        dbHelper = new DBHelper(this);
        variable = at_claim_type_lt_new.getKeyListener();
        // AsyncTask.execute runs tasks one after another on a shared background thread by default.
        // The claim types therefore load first, then the part suggestions, then the invoice items.
        // Each onPostExecute runs on the main thread.
        new getTypes().execute();
        new GetAllContacts().execute();

        // The adapter gets the same list object, so later adds to claimListModelArrayNew appear
        // once a notify method is called.
        claimListAdapter = new ClaimNewDetailsListtAdapter(this, claimListModelArrayNew, 1);
        rv1.setAdapter(claimListAdapter);
        invoice_date = getIntent().getStringExtra("invoice_date");

        // Header row: every string field is set to empty so that later equals("") checks compare
        // against a known value. View type 1 sets it apart from item rows (0) and the trailing row
        // (2).
        claimNewModel = new ClaimNewModel();
        claimNewModel.setInvoice_num("");
        claimNewModel.setInvoice_date("");
        claimNewModel.setSales_id("");
        claimNewModel.setItem_id("");
        claimNewModel.setItem_name("");
        claimNewModel.setQty("");
        claimNewModel.setSales_price("");
        claimNewModel.setCgst("");
        claimNewModel.setSgst("");
        claimNewModel.setIgst("");
        claimNewModel.setAmount("");
        claimNewModel.setViewType(1);

        claimNewModel.setCus_id("");
        claimNewModel.setCus_name("");
        claimNewModel.setAmount1("");
        claimNewModel.setExcessQty("");
        claimNewModel.setItem_id_request("");
        claimNewModel.setRemarks("");
        claimNewModel.setCliam_type_id("");
        claimNewModel.setItem_id_request("");
        claimNewModel.setTax("");
        claimNewModel.setClaim_type("");
        claimNewModel.setClaim_name("");
        claimListModelArrayNew.add(claimNewModel);

        // Only this single row exists at this point, so it is reported as inserted at index 0.
        claimListAdapter.notifyItemInserted(0);

        // Invoice items are appended after the header once the service replies. addButton runs
        // from that task's onPostExecute, so the view type 2 row ends up last.
        new getClaimsList().execute();
    }

    /**
     * Runs after the invoice items are added. It writes the customer code and name into the header
     * row at index 0, then appends a view type 2 row with every field empty. A second call would
     * append another such row.
     */
    public void addButton() {
        claimNewModel = claimListModelArrayNew.get(0);
        claimNewModel.setCus_id(cus_id);
        claimNewModel.setCus_name(cus_name);
        claimListAdapter.notifyItemChanged(0);

        claimNewModel = new ClaimNewModel();
        claimNewModel.setInvoice_num("");
        claimNewModel.setInvoice_date("");
        claimNewModel.setSales_id("");
        claimNewModel.setItem_id("");
        claimNewModel.setItem_name("");
        claimNewModel.setQty("");
        claimNewModel.setSales_price("");
        claimNewModel.setCgst("");
        claimNewModel.setSgst("");
        claimNewModel.setIgst("");
        claimNewModel.setAmount("");
        claimNewModel.setViewType(2);

        claimNewModel.setCus_id("");
        claimNewModel.setCus_name("");
        claimNewModel.setAmount1("");
        claimNewModel.setExcessQty("");
        claimNewModel.setItem_id_request("");
        claimNewModel.setRemarks("");
        claimNewModel.setCliam_type_id("");
        claimNewModel.setItem_id_request("");
        claimNewModel.setTax("");
        claimNewModel.setClaim_type("");
        claimNewModel.setClaim_name("");
        claimListModelArrayNew.add(claimNewModel);
        // A row was appended at the end, so the whole list is redrawn.
        claimListAdapter.notifyDataSetChanged();
    }

    /**
     * Wires the overlay panel's editor actions, clicks, dropdowns and text watchers. It runs once
     * from onCreate after init, because every view it touches is found there.
     */
    public void onTouch() {
        //default set(editor listner etc.)
        et_claim_reason_lt_new.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Next only hides the keyboard. Returning true consumes the action, so the
                // system does not carry out its default for it.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    util_.hideKeyboard(ClaimAddnewDetailsActivity.this);
                    return true;
                }
                return false;
            }
        });

        at_claim_reason_lt_new.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    util_.hideKeyboard(ClaimAddnewDetailsActivity.this);
                    return true;
                }
                return false;
            }
        });

        et_claim_reason_lt_1_new.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    util_.hideKeyboard(ClaimAddnewDetailsActivity.this);
                    return true;
                }
                return false;
            }
        });

        //button clicks
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_close_lt_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the panel without saving. Fields textWatch already wrote onto the
                // row, such as the claim type id, stay there, and the row's agree flag is
                // unchanged.
                cl_claim_overall_new.setVisibility(View.GONE);
            }
        });

        // Having a click listener makes the panel clickable, so taps on its background are
        // consumed instead of reaching the list behind it.
        cl_claim_overall_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dummy listener
            }
        });

        etTextWatchner();

        // Save button. The typed type name must be one from types_values, and type_change, set
        // earlier by textWatch, picks the branch. When the input for that type passes its checks,
        // the value and the remarks are stored on the row at position and update marks the row
        // agreed; otherwise a snack explains what is wrong.
        bt_claim_add_lt_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ClaimNewModel obj = claimListModelArrayNew.get(position);
                    String reason = at_claim_type_lt_new.getText().toString().trim();
                    if (types_values.contains(reason)) {
                        if (type_change.equals("Quantity")) {
                            // An empty field shows the prompt below. Text that is not a number
                            // makes parseDouble throw NumberFormatException, which the outer catch
                            // swallows, so nothing is saved and no message appears.
                            if (!et_claim_reason_lt_new.getText().toString().trim().equals("") && Double.parseDouble(et_claim_reason_lt_new.getText().toString().trim()) > 0) {
                                // Only whole digits pass. For example "2.5" passes the > 0 test
                                // above but fails here, so the valid-quantity message appears.
                                if (et_claim_reason_lt_new.getText().toString().trim().matches("^\\d+$")) {
                                    // check("Quantity") allows up to the row's supplied quantity,
                                    // inclusive. With a supplied quantity of 5, entering 5 is
                                    // saved and entering 6 shows the message.
                                    if (check("Quantity")) {
                                        obj.setExcessQty(et_claim_reason_lt_new.getText().toString());
                                        // Passes the stored text through double and int, so for
                                        // example "007" is stored as "7".
                                        obj.setExcessQty(String.valueOf((int) Double.parseDouble(obj.getExcessQty())));
                                        obj.setRemarks(et_claim_reason_lt_1_new.getText().toString().trim());
                                        update();
                                    } else {
                                        snack("Quantity should not be greater than supplied quantity");
                                    }
                                } else {
                                    snack("Kindly Enter a Valid Quantity");
                                }

                            } else {
                                snack("Kindly Enter Quantity");
                            }
                        } else if (type_change.equals("Amount")) {
                            // A zero or negative amount shows the prompt, the same as an empty
                            // field. check("Amount") then allows up to the row's sales price. With
                            // a price of 120, entering 80 is saved as typed and entering 150 shows
                            // the message.
                            if (!et_claim_reason_lt_new.getText().toString().trim().equals("") && Double.parseDouble(et_claim_reason_lt_new.getText().toString().trim()) > 0) {
                                if (check("Amount")) {
                                    obj.setAmount1(et_claim_reason_lt_new.getText().toString().trim());
                                    obj.setRemarks(et_claim_reason_lt_1_new.getText().toString().trim());
                                    update();
                                } else {
                                    snack("Amount should not be greater than unit price");
                                }

                            } else {
                                snack("Kindly Enter Amount");
                            }
                        } else if (type_change.equals("Part")) {
                            // This branch checks only that the part field is not empty; the text
                            // is not compared against the suggestion list.
                            if (!at_claim_reason_lt_new.getText().toString().equals("")) {
                                if (at_claim_reason_lt_new.toString().contains("~")) {
                                    try {
                                        String[] data = at_claim_reason_lt_new.toString().split("~");
                                        at_claim_reason_lt_new.setText(data[1].trim());
                                    } catch (IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    obj.setItem_id_request(at_claim_reason_lt_new.getText().toString().trim());
                                }
                                obj.setRemarks(et_claim_reason_lt_1_new.getText().toString().trim());
                                update();
                            } else {
                                snack("Kindly Enter Part Number");
                            }
                        } else if (type_change.equals("Tax")) {
                            // check("Tax") allows values up to 27.0 inclusive. A zero or negative
                            // value shows the prompt.
                            if (!et_claim_reason_lt_new.getText().toString().trim().equals("") && Double.parseDouble(et_claim_reason_lt_new.getText().toString().trim()) > 0) {
                                if (check("Tax")) {
                                    obj.setTax(et_claim_reason_lt_new.getText().toString().trim());
                                    obj.setRemarks(et_claim_reason_lt_1_new.getText().toString().trim());
                                    update();
                                } else {
                                    snack("Tax Difference should not be greater than product tax");
                                }
                            } else {
                                snack("Kindly Enter Tax Difference");
                            }
                        } else {
                            // Any other list type needs only remarks, and remarks are the only
                            // value stored for it.
                            if (!et_claim_reason_lt_1_new.getText().toString().trim().equals("")) {
                                obj.setRemarks(et_claim_reason_lt_1_new.getText().toString().trim());
                                update();
                            } else {
                                snack("Kindly Enter Remarks");
                            }
                        }
                    } else {
                        // Text that does not exactly match a loaded type name, including an empty
                        // field, lands here.
                        snack(getString(R.string.kindly_select_claim_type));
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the type list on any touch. Returning false lets the view still handle the touch
        // as usual, such as focus and cursor placement.
        at_claim_type_lt_new.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                at_claim_type_lt_new.showDropDown();
                return false;
            }
        });

        // A chosen suggestion is split on "~" and the second piece, trimmed, becomes the field
        // text. For example "Brake pad ~ BP12" gives "BP12". An entry without "~" throws on
        // data[1]; the exception is caught and setText is skipped.
        at_claim_reason_lt_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String desc = adapter.getItem(position);
                    String[] data = desc.split("~");
                    at_claim_reason_lt_new.setText(data[1].trim());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                util_.hideKeyboard(ClaimAddnewDetailsActivity.this);
            }
        });

        // Picking a type only hides the keyboard. The text watcher added below applies the type
        // when the full name lands in the field.
        at_claim_type_lt_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                util_.hideKeyboard(ClaimAddnewDetailsActivity.this);
            }
        });

        // On gaining focus the list opens and any type name already in the field is applied again.
        // change_popup_new then refills the inputs from the row's saved values.
        at_claim_type_lt_new.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    at_claim_type_lt_new.showDropDown();
                    textWatch(at_claim_type_lt_new.getText().toString());
                    util_.hideKeyboard(ClaimAddnewDetailsActivity.this);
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
                // A type is applied only when the whole text equals a known name, so partial
                // typing does nothing. Choosing from the dropdown puts the full name in and
                // triggers this.
                if (s.length() > 0) {
                    if (types_values.contains(s.toString())) {
                        textWatch(String.valueOf(s));
                    }
                }
            }
        });
    }

    /**
     * Finds the claim type whose name equals the given text and copies its id and name onto the
     * row at position. It sets type_change to that type's list type, then rebuilds the panel
     * through change_popup_new and clears the row fields that belong to other types. Because both
     * type lists are filled together, a name that passes the contains test is found in the loop.
     */
    private void textWatch(String reason) {
        if (types_values.contains(reason)) {
            try {
                ClaimNewModel obj = claimListModelArrayNew.get(position);
                String reason_new = reason.trim();
                // Every type is compared, so if two types share a name, the later one decides
                // type_change and the id.
                for (int i = 0; i < claimTypesModelArrayList.size(); i++) {
                    ClaimTypesModel mObj = claimTypesModelArrayList.get(i);
                    if (mObj.getClaim_name().equals(reason_new)) {
                        type_change = mObj.getList_type();
                        obj.setCliam_type_id(mObj.getId());
                        obj.setClaim_type(mObj.getClaim_name());
                        obj.setClaim_name(mObj.getClaim_name());
                    }
                }
                // change_popup_new runs before the clears, but it only reads the field of its own
                // type, and that field is never cleared. For example, choosing a Quantity type
                // keeps the saved return quantity and drops any price difference, part id and tax
                // difference. The codes passed are 0 for Quantity, 1 for Amount, 2 for Part, 4 for
                // Tax and 3 for any other type.
                if (type_change.equals("Quantity")) {
                    change_popup_new(0);
                    obj.setAmount1("");
                    obj.setItem_id_request("");
                    obj.setTax("");
                } else if (type_change.equals("Amount")) {
                    change_popup_new(1);
                    obj.setExcessQty("");
                    obj.setTax("");
                    obj.setItem_id_request("");
                } else if (type_change.equals("Part")) {
                    change_popup_new(2);
                    obj.setAmount1("");
                    obj.setExcessQty("");
                    obj.setTax("");
                } else if (type_change.equals("Tax")) {
                    change_popup_new(4);
                    obj.setAmount1("");
                    obj.setItem_id_request("");
                    obj.setAmount1("");
                    obj.setExcessQty("");
                } else {
                    change_popup_new(3);
                    obj.setAmount1("");
                    obj.setItem_id_request("");
                    obj.setAmount1("");
                    obj.setExcessQty("");
                    obj.setTax("");
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * None of these watchers acts on a change. Row data is written only when the save button reads
     * the fields.
     */
    private void etTextWatchner() {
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
    }

    /**
     * Compares the number in the first input field with a limit for the given type: the row's
     * supplied quantity for Quantity, its sales price for Amount and 27.0 for Tax. It returns
     * false for any other type, for input text that does not parse, and when the row's own value
     * does not parse, because each exception falls through to the final return.
     */
    private boolean check(String message) {
        ClaimNewModel obj = claimListModelArrayNew.get(position);
        switch (message) {
            case "Quantity":
                try {
                    double quantity = Double.parseDouble(et_claim_reason_lt_new.getText().toString().trim());
                    double qty = Double.parseDouble(obj.getQty());
                    if (quantity <= qty) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Amount":
                try {
                    double qty = Double.parseDouble(obj.getSales_price());
                    double amount_1 = Double.parseDouble(et_claim_reason_lt_new.getText().toString().trim());
                    if (qty >= amount_1) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Tax":
                try {
                    double qty = Double.parseDouble(et_claim_reason_lt_new.getText().toString().trim());
                    if (qty <= 27.0) {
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
     * Closes the panel and marks the row at position as agreed; submitClaims sends only rows with
     * this flag. A new adapter is built over the same list and set on the RecyclerView, then the
     * list scrolls back to the edited row. An index outside the list is caught and printed.
     */
    private void update() {
        try {
            cl_claim_overall_new.setVisibility(View.GONE);
            claimListModelArrayNew.get(position).setAgreestatus(true);
            claimListAdapter = new ClaimNewDetailsListtAdapter(this, claimListModelArrayNew, 1);
            rv1.setAdapter(claimListAdapter);
            claimListAdapter.notifyDataSetChanged();
            rv1.getLayoutManager().scrollToPosition(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the panel for a type code from textWatch. It clears all three fields, hides both
     * first inputs and shows the remarks field, prefilled from the row when it has remarks. Each
     * code then shows one input under a starred label, filled from the row's saved value or
     * showing a hint. Code 3 shows only remarks, with a starred label, because the save button
     * then requires remarks.
     */
    private void change_popup_new(int number) {
        try {
            ClaimNewModel obj = claimListModelArrayNew.get(position);
            // Drops the left icon that code 1 adds, so the icon shows only for amounts.
            et_claim_reason_lt_new.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            et_claim_reason_lt_new.setText("");
            at_claim_reason_lt_new.setText("");
            et_claim_reason_lt_1_new.setText("");
            lable_et_reason_1_new.setVisibility(View.VISIBLE);
            et_claim_reason_lt_1_new.setVisibility(View.VISIBLE);
            if (obj.getRemarks().equals("")) {
                et_claim_reason_lt_1_new.setText("");
                et_claim_reason_lt_1_new.setHint(resources.getString(R.string.remarks));
            } else {
                et_claim_reason_lt_1_new.setText(obj.getRemarks());
            }
            lable_et_reason_1_new.setText(resources.getString(R.string.remarks));
            et_claim_reason_lt_new.setVisibility(View.GONE);
            at_claim_reason_lt_new.setVisibility(View.GONE);
            switch (number) {
                case 0:
                    lable_et_reason_new.setVisibility(View.VISIBLE);
                    // Converts the styled resource text to HTML and back, keeping its styling as a
                    // Spanned while removing the newlines that toHtml adds.
                    lable_et_reason_new.setText(Html.fromHtml(String.format(Html.toHtml(new SpannedString(resources.getText(R.string.enter_qunatity_star)))).replace("\n", "").trim()));
                    et_claim_reason_lt_new.setVisibility(View.VISIBLE);
                    if (obj.getExcessQty().equals("")) {
                        et_claim_reason_lt_new.setHint(resources.getString(R.string.enter_qty));
                    } else {
                        et_claim_reason_lt_new.setText(obj.getExcessQty());
                    }
                    break;
                case 1:
                    et_claim_reason_lt_new.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fill_1new, 0, 0, 0);
                    lable_et_reason_new.setVisibility(View.VISIBLE);
                    lable_et_reason_new.setText(Html.fromHtml(String.format(Html.toHtml(new SpannedString(resources.getText(R.string.enter_amount_star)))).replace("\n", "").trim()));
                    et_claim_reason_lt_new.setVisibility(View.VISIBLE);
                    if (obj.getAmount1().equals("")) {
                        et_claim_reason_lt_new.setHint(resources.getString(R.string.enter_amount));
                    } else {
                        et_claim_reason_lt_new.setText(obj.getAmount1());
                    }
                    break;
                case 2:
                    lable_et_reason_new.setVisibility(View.VISIBLE);
                    lable_et_reason_new.setText(Html.fromHtml(String.format(Html.toHtml(new SpannedString(resources.getText(R.string.enter_part_star)))).replace("\n", "").trim()));
                    at_claim_reason_lt_new.setVisibility(View.VISIBLE);
                    if (obj.getItem_id_request().equals("")) {
                        at_claim_reason_lt_new.setHint(resources.getString(R.string.enter_part));
                    } else {
                        at_claim_reason_lt_new.setText(obj.getItem_id_request());
                    }
                    break;
                case 3:
                    lable_et_reason_1_new.setText(Html.fromHtml(String.format(Html.toHtml(new SpannedString(resources.getText(R.string.enter_remarks_star)))).replace("\n", "").trim()));
                    lable_et_reason_new.setVisibility(View.GONE);
                    et_claim_reason_lt_new.setVisibility(View.GONE);
                    at_claim_reason_lt_new.setVisibility(View.GONE);
                    break;
                case 4:
                    lable_et_reason_new.setVisibility(View.VISIBLE);
                    lable_et_reason_new.setText(Html.fromHtml(String.format(Html.toHtml(new SpannedString(resources.getText(R.string.enter_tax_star)))).replace("\n", "").trim()));
                    et_claim_reason_lt_new.setVisibility(View.VISIBLE);
                    if (obj.getTax().equals("")) {
                        et_claim_reason_lt_new.setHint(resources.getString(R.string.enter_tax));
                    } else {
                        et_claim_reason_lt_new.setText(obj.getTax());
                    }
                    break;
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds every view and sets its starting state: a fixed app bar elevation on API 21 and up, a
     * vertical LinearLayoutManager for the list and a hidden panel. It must run after
     * setContentView and before onTouch. It also builds the layout params that intent1 applies to
     * cl.
     */
    public void init() {
        //from google material
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // A single state with an empty state set matches every view state, so the animator
            // always holds the elevation at 0.1.
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        logo = (TextView) findViewById(R.id.logo);
        cl = (ConstraintLayout) findViewById(R.id.cl);
        logo.setVisibility(View.GONE);
        cl_textview = (ConstraintLayout) findViewById(R.id.cl_textview);
        rv1 = (RecyclerView) findViewById(R.id.rv1);
        pb = (ProgressBar) findViewById(R.id.progress);
        progressText = (TextView) findViewById(R.id.progressText);
        rv1.setNestedScrollingEnabled(false); //for smooth nested scrolling
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv1.setLayoutManager(mLayoutManager);
        cl_claim_overall_new = (ConstraintLayout) findViewById(R.id.cl_claim_overall_new);
        cl_claim_overall_new.setVisibility(View.GONE);
        tv_title_lt_new = (TextView) findViewById(R.id.tv_title_lt_new);
        iv_close_lt_new = (ImageView) findViewById(R.id.iv_close_lt_new);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        tv_qty1 = (TextView) findViewById(R.id.tv_qty1);
        tv_qty = (TextView) findViewById(R.id.tv_qty);
        tv_mrp = (TextView) findViewById(R.id.tv_mrp);
        tv_gst = (TextView) findViewById(R.id.tv_gst);
        tv_amt = (TextView) findViewById(R.id.tv_amt);
        tv_amt1 = (TextView) findViewById(R.id.tv_amt1);
        bt_edit = (Button) findViewById(R.id.bt_edit);
        bt_edit.setVisibility(View.GONE);
        lable_et_type_new = (TextView) findViewById(R.id.lable_et_type_new);
        // Same HTML conversion as in change_popup_new, so the claim type label keeps the styling
        // of its resource string.
        lable_et_type_new.setText(Html.fromHtml(String.format(Html.toHtml(new SpannedString(resources.getText(R.string.claim_type_)))).replace("\n", "").trim()));
        at_claim_type_lt_new = (AutoCompleteTextView) findViewById(R.id.at_claim_type_lt_new);
        lable_et_reason_new = (TextView) findViewById(R.id.lable_et_reason_new);
        et_claim_reason_lt_new = (EditText) findViewById(R.id.et_claim_reason_lt_new);
        at_claim_reason_lt_new = (AutoCompleteTextView) findViewById(R.id.at_claim_reason_lt_new);
        lable_et_reason_1_new = (TextView) findViewById(R.id.lable_et_reason_1_new);
        et_claim_reason_lt_1_new = (EditText) findViewById(R.id.et_claim_reason_lt_1_new);
        bt_claim_add_lt_new = (Button) findViewById(R.id.bt_claim_add_lt_new);
        constraintLayout_params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so these are 10 px above and below, not density-scaled.
        constraintLayout_params.setMargins(0, 10, 0, 10);

    }

    /**
     * Back first closes the panel if it is open. Otherwise it leaves the screen only while the
     * progress bar pb is not visible, with a slide-out animation.
     */
    @Override
    public void onBackPressed() {

        if (cl_claim_overall_new.getVisibility() == View.VISIBLE) {
            cl_claim_overall_new.setVisibility(View.GONE);
        } else if (pb.getVisibility() != View.VISIBLE) {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adapter callback for a tapped row. It stores the index in position, opens the panel with
     * every value input hidden and fills the summary texts from the row read from
     * claimListModelArrayNew. An index outside the list is caught and printed.
     */
    @Override
    public void intent1(int position, ClaimNewModel obj) {
        try {
            this.position = position;
            ClaimNewModel obj_new = claimListModelArrayNew.get(position);
            cl_claim_overall_new.setVisibility(View.VISIBLE);
            cl.setLayoutParams(constraintLayout_params);
            rb1.setVisibility(View.GONE);
            lable_et_reason_new.setVisibility(View.GONE);
            et_claim_reason_lt_new.setVisibility(View.GONE);
            at_claim_reason_lt_new.setVisibility(View.GONE);
            lable_et_reason_1_new.setVisibility(View.GONE);
            et_claim_reason_lt_1_new.setVisibility(View.GONE);
            tv_invoice.setText(obj_new.getItem_id() + "\n" + obj_new.getItem_name());
            String return_type = "";
            // Type ids "1" to "4" pick a prefix for the quantity line; any other id leaves the
            // prefix empty.
            if (obj_new.getCliam_type_id().equals("1")) {
                return_type = resources.getString(R.string.take_back);
            }
            if (obj_new.getCliam_type_id().equals("2")) {
                return_type = resources.getString(R.string.not_required);
            }
            if (obj_new.getCliam_type_id().equals("3")) {
                return_type = resources.getString(R.string.damage_return);
            }
            if (obj_new.getCliam_type_id().equals("4")) {
                return_type = resources.getString(R.string.short_supply_of_items);
            }
            // The returned/supplied line shows only after a quantity has been saved. For example,
            // an excess of "2" against a quantity of "5" ends with ": 2/5".
            if (!obj_new.getExcessQty().equals("")) {
                tv_qty1.setVisibility(View.VISIBLE);
                tv_qty1.setText(return_type + resources.getString(R.string.qty) + "/" + resources.getString(R.string.qty) + " : " + obj_new.getExcessQty() + "/" + obj_new.getQty());
            } else {
                tv_qty1.setVisibility(View.GONE);
            }
            tv_qty.setText(resources.getString(R.string.qty) + " : " + obj_new.getQty());
            tv_mrp.setText(resources.getString(R.string.mrp) + " : " + obj_new.getSales_price());
            tv_gst.setText(resources.getString(R.string.cgst_sgst_igst) + " : " + obj_new.getCgst() + "/" + obj_new.getSgst() + "/" + obj_new.getIgst());
            tv_amt.setText(resources.getString(R.string.total_amount) + " : " + resources.getString(R.string.rupee_symbol) + " " + obj_new.getAmount());
            if (!obj_new.getAmount1().equals("")) {
                tv_amt1.setVisibility(View.VISIBLE);
                tv_amt1.setText(resources.getString(R.string.price_difference) + " : " + obj_new.getAmount1());
            } else {
                tv_amt1.setVisibility(View.GONE);
            }

            // Setting a known type name here fires the type field's watcher, which calls
            // textWatch, and the direct call below applies it again. With an empty name the panel
            // shows only the type field.
            at_claim_type_lt_new.setText(obj_new.getClaim_name());
            if (!obj_new.getClaim_name().equals("")) {
                textWatch(obj_new.getClaim_name());
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void intent(int position, ClaimNewModel obj) {
    }

    /**
     * Submit request from the adapter. The task itself checks that at least one row is agreed.
     */
    @Override
    public void intent3() {
        new submitClaims().execute();
    }

    @Override
    public void intent4() {
        claimListAdapter.notifyDataSetChanged();
    }

    //Get the invoice's items from the SOAP service
    private class getClaimsList extends AsyncTask<Object, Object, Void> {
        JsonServiceHandlerPost jsonServiceHandlerObject;
        int propertyCount = 0;
        SoapObject soapObjectResult = null;
        ProgressDialog progressDialog = null;
        /**
         * Rows are built here in the background and added to the shared list only in
         * onPostExecute, so the adapter's list changes only on the main thread.
         */
        ArrayList<ClaimNewModel> loadedItems = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ClaimAddnewDetailsActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Object... params) {
            HashMap<String, String> hashMap = new HashMap<>();
            // The invoice id comes from the launching intent's "invoice_id" extra.
            hashMap.put("Invoiceid", getIntent().getStringExtra("invoice_id"));
            jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, hashMap, ClaimAddnewDetailsActivity.this, "http://tempuri.org/", "GetWPOCustomerClaimsPartsDetails", "http://tempuri.org/GetWPOCustomerClaimsPartsDetails");
            soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
            if (soapObjectResult != null) {
                // The first property of the response holds the item list. Each child is one
                // invoice line with named properties.
                SoapObject invoice_list = (SoapObject) soapObjectResult.getProperty(0);
                propertyCount = invoice_list.getPropertyCount();
                for (int i = 0; i < propertyCount; i++) {
                    ClaimNewModel mobject = new ClaimNewModel();
                    SoapObject single = (SoapObject) invoice_list.getProperty(i);
                    // ksoap2 renders an empty element as "anyType{}", so for such a property the
                    // setter is skipped.
                    if (!single.getProperty("INVOICEID").toString().equals("anyType{}")) {
                        mobject.setInvoice_num(single.getProperty("INVOICEID").toString());
                    }
                    if (!single.getProperty("SALESID").toString().equals("anyType{}")) {
                        mobject.setSales_id(single.getProperty("SALESID").toString());
                    }
                    if (!single.getProperty("ITEMID").toString().equals("anyType{}")) {
                        mobject.setItem_id(single.getProperty("ITEMID").toString());
                    }
                    if (!single.getProperty("ITEMNAME").toString().equals("anyType{}")) {
                        mobject.setItem_name(single.getProperty("ITEMNAME").toString());
                    }
                    if (!single.getProperty("QTY").toString().equals("anyType{}")) {
                        mobject.setQty(single.getProperty("QTY").toString());
                    }
                    if (!single.getProperty("SALESPRICE").toString().equals("anyType{}")) {
                        mobject.setSales_price(single.getProperty("SALESPRICE").toString());
                    }
                    if (!single.getProperty("CGST").toString().equals("anyType{}")) {
                        mobject.setCgst(single.getProperty("CGST").toString());
                    }
                    if (!single.getProperty("SGST").toString().equals("anyType{}")) {
                        mobject.setSgst(single.getProperty("SGST").toString());
                    }
                    if (!single.getProperty("IGST").toString().equals("anyType{}")) {
                        mobject.setIgst(single.getProperty("IGST").toString());
                    }
                    if (!single.getProperty("TOTALAMOUNT").toString().equals("anyType{}")) {
                        mobject.setAmount(single.getProperty("TOTALAMOUNT").toString());
                    }
                    // Every loaded row gets the invoice date from the intent, view type 0, a false
                    // agree flag and empty claim fields, ready for textWatch and the save button.
                    mobject.setInvoice_date(invoice_date);
                    mobject.setViewType(0);
                    mobject.setAmount1("");
                    mobject.setExcessQty("");
                    mobject.setItem_id_request("");
                    mobject.setAgreestatus(false);

                    mobject.setRemarks("");
                    mobject.setCliam_type_id("");
                    mobject.setItem_id_request("");
                    mobject.setTax("");
                    mobject.setClaim_type("");
                    mobject.setClaim_name("");
                    loadedItems.add(mobject);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            log("size", "" + propertyCount);
            // Even with no response, the loaded items, which are then none, are added, addButton
            // still appends the trailing row and the dialog closes.
            if (soapObjectResult == null) {
                snack("No Results found");
            }
            claimListModelArrayNew.addAll(loadedItems);
            claimListAdapter.notifyDataSetChanged();
            addButton();
            progressDialog.dismiss();
        }
    }

    //getting all Types like Quantity,Amount etc from server
    private class getTypes extends AsyncTask<Object, Object, Void> {
        JSONObject jsontObj;
        ProgressDialog progressDialog = null;
        String mUrl = util_.DOMAIN + "listClaimType";
        /**
         * Set only when the response has a "data" array, even an empty one. A null response or a
         * missing array leaves both type lists empty and shows the error snack.
         */
        boolean check = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ClaimAddnewDetailsActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Object... params) {
            jsontObj = new JsonServiceHandlerPost(mUrl, ClaimAddnewDetailsActivity.this).ServiceDataMultipart(true, "sprint");
            // Both lists are rebuilt together, so index i in each describes the same claim type.
            claimTypesModelArrayList = new ArrayList<>();
            types_values = new ArrayList<>();
            if (jsontObj != null) {
                JSONArray jsonArray = jsontObj.optJSONArray("data");
                if (jsonArray != null) {
                    check = true;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.optJSONObject(i);
                        ClaimTypesModel mObj = new ClaimTypesModel();
                        // optString gives an empty string for a missing key, so a type without
                        // "type" falls into the remarks-only branch everywhere.
                        mObj.setId(json.optString("id"));
                        mObj.setClaim_name(json.optString("name"));
                        mObj.setList_type(json.optString("type"));
                        claimTypesModelArrayList.add(mObj);
                        types_values.add(json.optString("name"));
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!check) {
                snack("Something Went Wrong");
            }
            //adapter to autocomplete for type
            adapterAutocomplete = new ArrayAdapter<>(ClaimAddnewDetailsActivity.this, R.layout.layout_textview, R.id.textView, types_values);
            at_claim_type_lt_new.setAdapter(adapterAutocomplete);
            at_claim_type_lt_new.setThreshold(0);
            progressDialog.dismiss();
        }
    }

    //  Submit Claims
    private class submitClaims extends AsyncTask<Object, Object, Void> {
        JSONObject jsontObj;
        ProgressDialog progressDialog = null;
        String mUrl = util_.DOMAIN + "createClaims";
        boolean check = false;
        boolean proceed = false;
        JSONObject jsonObject = null;
        JSONObject jsonObject1 = null;
        JsonServiceHandlerPost jsonServiceHandlerObject = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ClaimAddnewDetailsActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Sends only the rows whose agree flag was set by update. If none are agreed, no request
         * is made and proceed stays false.
         */
        @Override
        protected Void doInBackground(Object... params) {
            for (int j = 0; j < claimListModelArrayNew.size(); j++) {
                if (claimListModelArrayNew.get(j).isAgreestatus()) {
                    proceed = true;
                }
            }
            if (proceed) {
                try {
                    jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < claimListModelArrayNew.size(); i++) {
                        ClaimNewModel mObj = claimListModelArrayNew.get(i);
                        if (mObj.isAgreestatus()) {
                            JSONObject jsonObj_new = new JSONObject();
                            jsonObj_new.put("sales_id", mObj.getSales_id());
                            jsonObj_new.put("invoice_id", mObj.getInvoice_num());
                            jsonObj_new.put("invoice_date", mObj.getInvoice_date());
                            // The invoice amount comes from the intent's "amount" extra and is the
                            // same for every row.
                            jsonObj_new.put("invoice_amount", getIntent().getStringExtra("amount"));
                            jsonObj_new.put("customer_code", cus_id);
                            jsonObj_new.put("customer_name", cus_name);
                            jsonObj_new.put("item_code", mObj.getItem_id());
                            jsonObj_new.put("item_name", mObj.getItem_name());
                            jsonObj_new.put("list_price", mObj.getSales_price());
                            jsonObj_new.put("cgst", mObj.getCgst());
                            jsonObj_new.put("sgst", mObj.getSgst());
                            jsonObj_new.put("igst", mObj.getIgst());
                            jsonObj_new.put("total_amount", mObj.getAmount());
                            jsonObj_new.put("supplied_quantity", mObj.getQty());
                            // Every claim carries all four value fields. textWatch cleared the
                            // ones its type does not use, so those go as empty strings.
                            jsonObj_new.put("return_quantity", mObj.getExcessQty());
                            jsonObj_new.put("price_difference", mObj.getAmount1());
                            jsonObj_new.put("required_item_id", mObj.getItem_id_request());
                            jsonObj_new.put("tax_difference", mObj.getTax());
                            jsonObj_new.put("claim_type", mObj.getCliam_type_id());
                            jsonObj_new.put("remarks", mObj.getRemarks());
                            jsonArray.put(jsonObj_new);
                        }
                    }
                    jsonObject.put("data", jsonArray);
                    log("final pass", "=-=->" + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (proceed) {
                // The whole array is sent as one request body, so all agreed rows are submitted
                // together.
                jsonServiceHandlerObject = new JsonServiceHandlerPost(mUrl, jsonObject.toString(), ClaimAddnewDetailsActivity.this);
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
            progressDialog.dismiss();
            if (!proceed) {
                snack("No Items Choosen to Proceed");
            } else if (!check) {
                snack("Something Went Wrong");
            }
            // check means only that a response came back. The claims count as created only when
            // its "success" field is true (optBoolean gives false when it is missing), which opens
            // MPinSuccessActivity and closes this screen.
            if (check) {
                if (jsonObject1.optBoolean("success")) {
                    Intent intentdata_ = new Intent(ClaimAddnewDetailsActivity.this, MPinSuccessActivity.class);
                    intentdata_.putExtra("from", "NewClaim");
                    intentdata_.putExtra("result", "success");
                    // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the success screen
                    // in this task and removes the activities above it.
                    intentdata_.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intentdata_);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    snack("Something Went Wrong ");
                }
            }
        }
    }

    //loading part suggestions from the local database
    private class GetAllContacts extends AsyncTask<Object, Object, Void> {
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ClaimAddnewDetailsActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Reads the suggestion strings from the database and builds the adapter off the main
         * thread. onPostExecute attaches it to the part field. The item click listener takes the
         * text after "~" in each entry.
         */
        @Override
        protected Void doInBackground(Object... params) {
            list = new ArrayList<>();
            list = dbHelper.getAllContacts1();
            adapter = new CustomAutoCompleteAdapter(ClaimAddnewDetailsActivity.this, list);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            at_claim_reason_lt_new.setAdapter(adapter);
            progressDialog.dismiss();
        }
    }

}
