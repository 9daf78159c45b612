/*
 * Shows the line items of one claim in an expandable list grouped by claim kind, lets the user
 * edit each item in an overlay panel, and sends the outcome to the server. On create it posts the
 * claim id from the intent to the server, parses the reply into a list of group keys and a map
 * from key to items, and hands both to ManageClaimDetailsAdapter. When the user picks an item, the
 * adapter calls showPopUp, which fills the overlay; the overlay's add button checks the typed
 * value against the server's original, stores it on the item, marks it checked and rebuilds the
 * list. Approve submits once every item is checked, using the manager or picker endpoint depending
 * on the "from" extra, while reject reuses the overlay to collect remarks and submits a rejection.
 * The static positions sListPosition and sExpandedListPosition and the isRejectRequest flag carry
 * state between these handlers.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.CustomAutoCompleteAdapter;
import com.pellezo.power.adapter.ManageClaimDetailsAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.ClaimListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the adapter's callback target through showPopUp, and receives HTTP status codes from
 * JsonServiceHandlerPost through getResponseCode.
 */
public class ManageClaimDetailActivity extends BaseActivity implements ManageClaimDetailsAdapter.ManageClaimDetailsAdapterInterface, JsonServiceHandlerPost.ResponseCodeInterface {

    public String new_claims = "New Claims";
    public String manage_claims = "Manage Claims";
    public String claims = "Claims";
    ExpandableListView ex1;
    ManageClaimDetailsAdapter claimDetailsExpandableListtAdapter;
    /**
     * Holds the items of the group currently being parsed; GetClaimListDetails gives it a new list
     * for each group, so each map value keeps its own list.
     */
    ArrayList<ClaimListModel> arrayListClaimListModel;
    /**
     * Group keys in the order they are read from the server's "data" object, limited to keys with
     * a non-empty array; the adapter's group positions index into this list.
     */
    ArrayList<String> arrayListDataHeader;
    /**
     * Maps each group key to its items; the submit tasks read the edited values from here and the
     * approve check counts checked items here.
     */
    HashMap<String, ArrayList<ClaimListModel>> hashMapDataChild;
    ArrayList<Integer> index = new ArrayList<>();
    Resources resources;
    TextView tv_customermobile;
    TextView tv_name;
    TextView tv_customerid;
    TextView tv_quantity;
    TextView tv_mrp;
    TextView tv_part_name;
    TextView tv_gst;
    TextView tv_total_amount;
    TextView tv_part_id;
    TextView tv_invoice_num, tv_sales_id, tv_inv_date, tv_inv_amt, tv_claim_status_value;
    Button bt_approve;
    Button bt_reject;
    ProgressBar pb;
    View v2_lt, view_1, view_2, view_3;
    /**
     * Group positions the user has opened an item from; updateList re-expands them after it swaps
     * in a new adapter.
     */
    HashSet<Integer> hashSetOpenedHeader;
    TextView tv_title_lt, lable_et_reason;
    EditText et_claim_reason_lt, et_claim_reason_lt_1;
    Button bt_claim_add_lt;
    TextView tv_title_lt_new, lable_et_type_new, lable_et_reason_new;
    EditText et_claim_reason_lt_new, et_claim_reason_lt_1_new;
    String[] claim_types;
    ImageView iv_close_lt, iv_close_lt_new;
    ConstraintLayout cl_item_lt, cl_claim_overall;
    TextView tv_price_diff, tv_part_name_lt_new, tv_qnty_lt_new, tv_amt_lt_new, tv_gst_lt_new, tv_mrp_lt_new;
    AutoCompleteTextView at_claim_reason_lt_new;
    AutoCompleteTextView actv_part_search;
    ArrayAdapter adapterAutocomplete;
    TextView tv_claim_status;
    /**
     * Static, so the value is shared by every instance of this activity; showPopUp writes it and
     * the add button and part search handler read it to find the item being edited.
     */
    private static int sListPosition;
    private static int sExpandedListPosition;
    DBHelper dbHelper;
    List<String> list;
    TextView lable_et_reason_1, lable_et_reason_1_new;
    CustomAutoCompleteAdapter adapter;
    AppBarLayout appBarLayout;
    TextView logo;
    int position;
    /**
     * Last HTTP status reported by the service handler; the submit tasks log the user out when it
     * is 401 and no usable response came back.
     */
    int mResponseCode;

    ImageView rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_claim_detail);
        // The collections are created before the views are wired so the handlers never see null
        // fields, even before the server load has finished.
        arrayListClaimListModel = new ArrayList<>();
        arrayListDataHeader = new ArrayList<>();
        hashMapDataChild = new HashMap<>();
        hashSetOpenedHeader = new HashSet<>();
        list = new ArrayList<>();
        dbHelper = new DBHelper(this);
        resources = getResources();
        claim_types = new String[]{resources.getString(R.string.take_back), resources.getString(R.string.price_difference), resources.getString(R.string.damage_return),
                resources.getString(R.string.short_supply_of_items), resources.getString(R.string.not_required), resources.getString(R.string.wrong_supply), resources.getString(R.string.misc_claims)};
        // init must run first because onTouch and initialSetTexts use the views it looks up.
        init();
        onTouch();
        initialSetTexts();
        // The role comes from employeePreference; a Picker gets a single button labelled SUBMIT, a
        // role containing "Distribution" gets both approve and reject, and any other role keeps
        // the visibility set in the layout.
        if (employeePreference.getString("role", "").equals("Picker")) {
            bt_approve.setVisibility(View.VISIBLE);
            bt_approve.setText("SUBMIT");
            bt_reject.setVisibility(View.GONE);
        } else if (employeePreference.getString("role", "").contains("Distribution")) {
            bt_approve.setVisibility(View.VISIBLE);
            bt_reject.setVisibility(View.VISIBLE);
        }

        // Starts the server load; the list stays empty until its onPostExecute builds the adapter.
        new GetClaimListDetails().execute();
    }

    /**
     * Copies the invoice fields passed in by the calling screen into the header views; the
     * claim_status extra must be present because its value is compared below.
     */
    private void initialSetTexts() {
        tv_invoice_num.setText(getIntent().getStringExtra("invoice_number"));
        tv_inv_date.setText(getIntent().getStringExtra("invoice_date"));
        tv_inv_amt.setText(getIntent().getStringExtra("invoice_amount"));
        tv_claim_status_value.setText(getIntent().getStringExtra("claim_status"));
        // Only the exact status "Initiated" gets the green text and icon; every other status gets
        // the orange text with the red icon.
        if (getIntent().getStringExtra("claim_status").equals("Initiated")) {
            tv_claim_status_value.setTextColor(getResources().getColor(R.color.green));
            tv_claim_status_value.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_green, 0, 0, 0);
        } else {
            tv_claim_status_value.setTextColor(getResources().getColor(R.color.colorOrange_new));
            tv_claim_status_value.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_red, 0, 0, 0);
        }
    }


    /**
     * True while the overlay is collecting reject remarks; the reject button sets it, and
     * viewPopUp, the back icon and approve clear it. The add button and SubmitClaimListDetails
     * read it to choose between saving an item and sending a rejection.
     */
    private boolean isRejectRequest = false;

    /**
     * Wires every click handler on the screen; it relies on init having bound the views and on the
     * shared positions that showPopUp sets.
     */
    public void onTouch() {

        actv_part_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Suggestion strings are split on "~" and the second piece, trimmed, is taken as
                // the part id, so "A ~ B" gives "B"; a suggestion needs at least two pieces.
                String[] parts_id = adapter.getItem(i).split("~");
                actv_part_search.setText(parts_id[1].trim());
                // The chosen id is stored as the request part id of the item being edited, which
                // is the value the submit tasks send for a "Part" item.
                hashMapDataChild.get(arrayListDataHeader.get(sListPosition)).get(sExpandedListPosition).setRequest_part_id(parts_id[1].trim());
            }
        });

        // The back icon first restores the item section that the reject mode hides and leaves
        // reject mode, then lets onBackPressed close the overlay or finish the screen.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cl_item_lt.setVisibility(View.VISIBLE);
                v2_lt.setVisibility(View.VISIBLE);
                isRejectRequest = false;
                onBackPressed();
            }
        });


        // Confirms the overlay: it saves the edited value for an item or, in reject mode, sends
        // the rejection.
        bt_claim_add_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // viewPopUp clears both inputs and fills only the one it shows, so this test in
                // practice checks the field the user can see.
                if (et_claim_reason_lt.getText().toString().isEmpty() && actv_part_search.getText().toString().isEmpty()) {

                    if (isRejectRequest) {
                        Toast.makeText(ManageClaimDetailActivity.this, "Reject Remarks cannot be empty", Toast.LENGTH_LONG).show();

                    } else {
                        // The empty-field message is chosen by the item's type and, for
                        // quantities, by its name, matching the labels set in viewPopUp.
                        ClaimListModel claimListModel = hashMapDataChild.get(arrayListDataHeader.get(sListPosition)).get(sExpandedListPosition);
                        String msg = "";
                        if (claimListModel.getType().equals("Quantity")) {
                            if (claimListModel.getName().equals("Take back of item by us")) {
                                msg = "Excess Quantity cannot be empty";
                            } else if (claimListModel.getName().equals("Damage Return")) {
                                msg = "Damaged Quantity cannot be empty";
                            } else if (claimListModel.getName().equals("Short Supply of Items")) {
                                msg = "Shortage Quantity cannot be empty";
                            } else if (claimListModel.getName().equals("Not Required")) {
                                msg = "Not Required Quantity cannot be empty";
                            }
                        } else if (claimListModel.getType().equals("Amount")) {
                            msg = "Price Difference cannot be empty";
                        } else if (claimListModel.getType().equals("Part")) {
                            msg = "Requested Part Number cannot be empty";
                        } else if (claimListModel.getType().equals("Remarks")) {
                            msg = "Remark for Misc Claims field cannot be empty";
                        } else if (claimListModel.getType().equals("Tax")) {
                            msg = "Tax Difference field cannot be empty";
                        }

                        Toast.makeText(ManageClaimDetailActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                } else {
                    // The overlay is hidden first; the submit task then reads the remarks from
                    // et_claim_reason_lt in the background while isRejectRequest is still true.
                    if (isRejectRequest) {
                        onBackPressed();
                        new SubmitClaimListDetails().execute();
                    } else if (!isProgressBarShowing) {
                        ClaimListModel claimListModel = hashMapDataChild.get(arrayListDataHeader.get(sListPosition)).get(sExpandedListPosition);
                        if (claimListModel.getType().equals("Tax")) {
                            // Only values up to 18 pass, so 18 is accepted and anything above gets
                            // the 18% message.
                            if (Double.parseDouble(et_claim_reason_lt.getText().toString()) <= 18) {
                                // A "Tax" value of 12.5 passes the 18 limit and reaches addPart,
                                // which stores it as typed.
                                addPart(claimListModel);
                            } else {
                                Toast.makeText(ManageClaimDetailActivity.this, "Tax Difference cannot be more than 18%", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            addPart(claimListModel);
                        }
                    }
                    // Restores the item section in case the reject mode hid it, so the next use of
                    // the overlay starts with the details visible.
                    cl_item_lt.setVisibility(View.VISIBLE);
                    v2_lt.setVisibility(View.VISIBLE);
                }
            }

            // Checks the typed value against the original value the server sent, kept in the
            // *_check fields, so a value may be lowered or kept but not raised. With a returned
            // quantity of 5, typing 3 is stored and typing 6 is refused.
            private void addPart(ClaimListModel claimListModel) {

                // The progress bar and flag are cleared right away on a refused value, or after
                // the delay in updateList on success.
                pb.setVisibility(View.VISIBLE);
                isProgressBarShowing = true;
                if (claimListModel.getType().equals("Quantity")) {
                    // Both sides are parsed as whole numbers; the field uses a number input type
                    // for Quantity items, as set in viewPopUp.
                    if (Integer.parseInt(claimListModel.getReturn_quantity_check()) >= Integer.parseInt(et_claim_reason_lt.getText().toString())) {
                        claimListModel.setReturn_quantity(et_claim_reason_lt.getText().toString());
                        updateList(claimListModel);
                    } else {
                        Toast.makeText(ManageClaimDetailActivity.this, "Quantity should not be greater than returned quantity", Toast.LENGTH_LONG).show();
                        pb.setVisibility(View.GONE);
                        isProgressBarShowing = false;
                    }
                } else if (claimListModel.getType().equals("Amount")) {
                    // Amounts are compared as doubles, so with a claimed difference of "120.50" an
                    // entry of "100" is stored as typed and "130" is refused.
                    if (Double.parseDouble(claimListModel.getPrice_difference_check()) >= Double.parseDouble(et_claim_reason_lt.getText().toString())) {
                        claimListModel.setPrice_difference(et_claim_reason_lt.getText().toString());
                        updateList(claimListModel);
                    } else {
                        Toast.makeText(ManageClaimDetailActivity.this, "Price should not be greater than claimed price", Toast.LENGTH_LONG).show();
                        pb.setVisibility(View.GONE);
                        isProgressBarShowing = false;
                    }
                } else if (claimListModel.getType().equals("Part")) {
                    // The part id was already stored by the suggestion click handler, so this
                    // branch only marks the item checked.
                    updateList(claimListModel);
                } else if (claimListModel.getType().equals("Remarks")) {
                    claimListModel.setRemarks(et_claim_reason_lt.getText().toString());
                    updateList(claimListModel);
                } else if (claimListModel.getType().equals("Tax")) {
                    claimListModel.setTax_difference(et_claim_reason_lt.getText().toString());
                    updateList(claimListModel);
                }
            }

            // Marks the item checked and gives the list a new adapter built from the same header
            // list and map, so the checked state and edited values show up.
            private void updateList(ClaimListModel claimListModel) {
                claimListModel.setChecked(true);
                claimDetailsExpandableListtAdapter = new ManageClaimDetailsAdapter(ManageClaimDetailActivity.this, arrayListDataHeader, hashMapDataChild, getIntent().getStringExtra("from"), employeePreference.getString("role", ""));
                ex1.setAdapter(claimDetailsExpandableListtAdapter);

                // Re-expand the groups the user had opened before the adapter was replaced
                Iterator iterator = hashSetOpenedHeader.iterator();
                while (iterator.hasNext()) {
                    // The raw iterator returns Objects, so each is cast back to the group position
                    // stored by showPopUp.
                    int groupPosition = (int) iterator.next();
                    ex1.expandGroup(groupPosition);
                }

                // After two seconds onBackPressed closes the overlay; if the user already closed
                // it, that call hides the progress bar instead, and the following lines clear the
                // busy state.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                        pb.setVisibility(View.GONE);
                        isProgressBarShowing = false;
                    }
                }, 2000);
            }
        });


        // Closes the overlay without saving and hides the keyboard; the item keeps its previous
        // value and checked state.
        iv_close_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cl_claim_overall.setVisibility(View.GONE);
                util_.hideKeyboard(ManageClaimDetailActivity.this);
            }
        });
        // Registering a listener makes the overlay clickable, so taps on its background are
        // consumed and do not reach the list beneath it.
        cl_claim_overall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // Counts every item and every checked item across all groups; submission goes ahead only
        // when the counts match. With two groups of 3 items and 5 checked, the toast is shown;
        // with no items, both counts are 0 and submission goes ahead.
        bt_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isRejectRequest = false;
                int size = 0, size_checked = 0;
                for (String key : hashMapDataChild.keySet()) {
                    for (int i = 0; i < hashMapDataChild.get(key).size(); i++) {
                        if (hashMapDataChild.get(key).get(i).isChecked()) {
                            size_checked++;
                        }
                        size++;
                    }
                }
                if (size_checked == size) {
                    // The "from" extra picks the endpoint: "manage_claims" sends an approval to
                    // updateClaimDetails, and any other value sends the picker's data to
                    // updatePickerDetails.
                    if (getIntent().getStringExtra("from").equals("manage_claims")) {
                        new SubmitClaimListDetails().execute();
                    } else {
                        new SubmitPickerClaimListDetails().execute();
                    }


                } else {
                    Toast.makeText(ManageClaimDetailActivity.this, "You have missed out few parts to verify in the list. Kindly check all the parts.", Toast.LENGTH_LONG).show();

                }
            }
        });


        // Turns the overlay into a free-text remarks form: the item details and part search are
        // hidden, the text field is cleared and made multi-line, and isRejectRequest makes the add
        // button send a rejection.
        bt_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cl_claim_overall.setVisibility(View.VISIBLE);
                cl_item_lt.setVisibility(View.GONE);
                v2_lt.setVisibility(View.GONE);

                lable_et_reason.setText("Reject Remarks");

                et_claim_reason_lt.setText("");
                et_claim_reason_lt.setInputType(InputType.TYPE_CLASS_TEXT);
                et_claim_reason_lt.setSingleLine(false);
                et_claim_reason_lt.setVisibility(View.VISIBLE);
                actv_part_search.setVisibility(View.GONE);
                isRejectRequest = true;
            }
        });


    }


    /**
     * Looks up the views and sets their starting state; it must run before any handler is
     * attached.
     */
    public void init() {
        actv_part_search = (AutoCompleteTextView) findViewById(R.id.actv_part_search);
        // Part suggestions appear only after three characters have been typed.
        actv_part_search.setThreshold(3);
        tv_part_id = (TextView) findViewById(R.id.tv_part_id);
        tv_part_name = (TextView) findViewById(R.id.tv_part_name);


        tv_quantity = (TextView) findViewById(R.id.tv_quantity);
        tv_mrp = (TextView) findViewById(R.id.tv_mrp);
        tv_gst = (TextView) findViewById(R.id.tv_gst);
        tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
        tv_price_diff = (TextView) findViewById(R.id.tv_price_diff);
        rl_back = findViewById(R.id.rl_back);

        tv_invoice_num = (TextView) findViewById(R.id.tv_invoice_num);
        tv_sales_id = (TextView) findViewById(R.id.tv_sales_id);
        tv_inv_date = (TextView) findViewById(R.id.tv_inv_date);
        tv_inv_amt = (TextView) findViewById(R.id.tv_inv_amt);
        tv_claim_status_value = (TextView) findViewById(R.id.tv_claim_status_value);

        ex1 = (ExpandableListView) findViewById(R.id.ex1);
        bt_approve = (Button) findViewById(R.id.bt_approve);
        bt_reject = (Button) findViewById(R.id.bt_reject);
        pb = findViewById(R.id.pb);
        // The progress bar and overlay start hidden, because onBackPressed treats a visible
        // overlay or progress bar as something to dismiss before finishing.
        pb.setVisibility(View.GONE);
        v2_lt = findViewById(R.id.v2_lt);
        cl_item_lt = findViewById(R.id.cl_item_lt);
        cl_claim_overall = findViewById(R.id.cl_claim_overall);
        cl_claim_overall.setVisibility(View.GONE);

        tv_title_lt = findViewById(R.id.tv_title_lt);
        iv_close_lt = findViewById(R.id.iv_close_lt);
        lable_et_reason = findViewById(R.id.lable_et_reason);
        et_claim_reason_lt = findViewById(R.id.et_claim_reason_lt);
        bt_claim_add_lt = findViewById(R.id.bt_claim_add_lt);

        tv_title_lt_new = findViewById(R.id.tv_title_lt_new);
        iv_close_lt_new = findViewById(R.id.iv_close_lt_new);
        lable_et_type_new = findViewById(R.id.lable_et_type_new);
        lable_et_reason_new = findViewById(R.id.lable_et_reason_new);
        et_claim_reason_lt_new = findViewById(R.id.et_claim_reason_lt_new);
        at_claim_reason_lt_new = findViewById(R.id.at_claim_reason_lt_new);
        lable_et_reason_1_new = findViewById(R.id.lable_et_reason_1_new);
        et_claim_reason_lt_1_new = findViewById(R.id.et_claim_reason_lt_1_new);
    }

    /**
     * Back works in layers: a visible overlay is closed first, then a visible progress bar is
     * hidden, and only then does the activity finish with a slide animation. updateList depends on
     * this to close the overlay after a save.
     */
    @Override
    public void onBackPressed() {
        if (cl_claim_overall.getVisibility() == View.VISIBLE) {
            cl_claim_overall.setVisibility(View.GONE);
        } else if (pb.getVisibility() == View.VISIBLE) {
            pb.setVisibility(View.GONE);
        } else {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called by the adapter when an item is chosen. The two positions are kept in the static
     * fields so the add button and the part search handler can find the same item later, and the
     * group is recorded so it stays expanded after the list is rebuilt.
     */
    @Override
    public void showPopUp(int listPosition, int expandedListPosition) {

        log("listPosition", listPosition + "");
        log("expandedListPosition", expandedListPosition + "");

        sListPosition = listPosition;
        sExpandedListPosition = expandedListPosition;
        // The group position picks a key from arrayListDataHeader and the child position picks the
        // item within that key's list in the map.
        ClaimListModel claimListModel = hashMapDataChild.get(arrayListDataHeader.get(listPosition)).get(sExpandedListPosition);
        hashSetOpenedHeader.add(sListPosition);
        viewPopUp(claimListModel);
    }

    /**
     * Resets the overlay for one item and configures it by type: each branch sets the field label,
     * the summary line, which input is visible, its input type, and pre-fills the input with the
     * item's current value.
     */
    private void viewPopUp(ClaimListModel claimListModel) {

        cl_claim_overall.setVisibility(View.VISIBLE);
        cl_item_lt.setVisibility(View.VISIBLE);
        v2_lt.setVisibility(View.VISIBLE);
        // Opening an item always leaves reject mode, so the add button will save this item.
        isRejectRequest = false;

        et_claim_reason_lt.setText("");
        actv_part_search.setText("");
        tv_title_lt.setText(claimListModel.getName());

        String label = "";
        // Quantity items are told apart by name only for the label and summary text; the
        // comparison against the returned quantity in addPart is the same for all of them.
        if (claimListModel.getType().equals("Quantity")) {

            if (claimListModel.getName().equals("Take back of item by us")) {
                label = "Excess Quantity";
                tv_quantity.setText("Supplied Quantity / Excess Quantity : " + claimListModel.getSupplied_quantity() + " / " + claimListModel.getReturn_quantity());
            } else if (claimListModel.getName().equals("Damage Return")) {
                label = "Damaged Quantity";
                tv_quantity.setText("Supplied Quantity / Damaged Quantity : " + claimListModel.getSupplied_quantity() + " / " + claimListModel.getReturn_quantity());
            } else if (claimListModel.getName().equals("Short Supply of Items")) {
                label = "Shortage Quantity";
                tv_quantity.setText("Supplied Quantity / Shortage Quantity : " + claimListModel.getSupplied_quantity() + " / " + claimListModel.getReturn_quantity());
            } else if (claimListModel.getName().equals("Not Required")) {
                label = "Not Required Quantity";
                tv_quantity.setText("Supplied Quantity / Not Required Quantity : " + claimListModel.getSupplied_quantity() + " / " + claimListModel.getReturn_quantity());
            } else if (claimListModel.getName().equals("Excess Supply")) {
                label = " Excess Quantity ";
                tv_quantity.setText("Supplied Quantity / Excess Quantity : " + claimListModel.getSupplied_quantity() + " / " + claimListModel.getReturn_quantity());
            } else if (claimListModel.getName().equals("Parts Return")) {
                label = "Parts Return Quantity ";
                tv_quantity.setText("Supplied Quantity / Parts Return Quantity : " + claimListModel.getSupplied_quantity() + " / " + claimListModel.getReturn_quantity());
            }
            tv_quantity.setTextColor(Color.parseColor("#fd7d40"));
            tv_price_diff.setVisibility(View.GONE);
            et_claim_reason_lt.setVisibility(View.VISIBLE);
            actv_part_search.setVisibility(View.GONE);
            // A number input makes the keyboard offer digits, which Integer.parseInt in addPart
            // expects.
            et_claim_reason_lt.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_claim_reason_lt.setText(claimListModel.getReturn_quantity());
        } else if (claimListModel.getType().equals("Amount")) {
            label = "Amount";
            tv_quantity.setText("Supplied Quantity : " + claimListModel.getSupplied_quantity());
            tv_quantity.setTextColor(Color.parseColor("#555555"));
            tv_price_diff.setTextColor(Color.parseColor("#fd7d40"));
            tv_price_diff.setText("Price Difference : ₹" + claimListModel.getPrice_difference());
            tv_price_diff.setVisibility(View.VISIBLE);
            et_claim_reason_lt.setVisibility(View.VISIBLE);
            actv_part_search.setVisibility(View.GONE);
            // A text input allows decimals such as "80.50", which addPart reads with
            // Double.parseDouble.
            et_claim_reason_lt.setInputType(InputType.TYPE_CLASS_TEXT);
            et_claim_reason_lt.setText(claimListModel.getPrice_difference());
        } else if (claimListModel.getType().equals("Part")) {
            label = "Required Part Number";
            tv_quantity.setText("Supplied Quantity : " + claimListModel.getSupplied_quantity());
            tv_quantity.setTextColor(Color.parseColor("#555555"));
            tv_price_diff.setTextColor(Color.parseColor("#fd7d40"));
            tv_price_diff.setVisibility(View.GONE);
            et_claim_reason_lt.setVisibility(View.GONE);
            actv_part_search.setVisibility(View.VISIBLE);
            // The part search is pre-filled with the server's required item code, but only picking
            // a suggestion stores a request part id on the item.
            actv_part_search.setText(claimListModel.getRequired_item_code());
            actv_part_search.setHint("Search Part");
        } else if (claimListModel.getType().equals("Remarks")) {
            label = "Remarks";
            tv_quantity.setText("Supplied Quantity : " + claimListModel.getSupplied_quantity());
            tv_quantity.setTextColor(Color.parseColor("#555555"));
            tv_price_diff.setTextColor(Color.parseColor("#fd7d40"));
            tv_price_diff.setVisibility(View.GONE);
            et_claim_reason_lt.setVisibility(View.VISIBLE);
            actv_part_search.setVisibility(View.GONE);
            et_claim_reason_lt.setInputType(InputType.TYPE_CLASS_TEXT);
            et_claim_reason_lt.setText(claimListModel.getRemarks());
        } else if (claimListModel.getType().equals("Tax")) {
            label = "Tax";
            tv_quantity.setText("Supplied Quantity : " + claimListModel.getSupplied_quantity());
            tv_quantity.setTextColor(Color.parseColor("#555555"));
            tv_price_diff.setTextColor(Color.parseColor("#fd7d40"));
            tv_price_diff.setVisibility(View.GONE);
            et_claim_reason_lt.setVisibility(View.VISIBLE);
            et_claim_reason_lt.setText(claimListModel.getTax_difference());
            actv_part_search.setVisibility(View.GONE);
            et_claim_reason_lt.setInputType(InputType.TYPE_CLASS_TEXT);
            et_claim_reason_lt.setText(claimListModel.getTax_difference());
        }

        // The label is shown with a red asterisk marking the field as required; it stays blank if
        // the type matches none of the branches above.
        String html = "<font color=#555555>" + label + "</font> <font color=#ea4335>*</font>";
        lable_et_reason.setText(Html.fromHtml(html));


        // The part id, name, MRP, GST split and total are shown for every type.
        tv_part_id.setText(claimListModel.getPart_id());
        tv_part_name.setText(claimListModel.getPart_name());
        tv_mrp.setText("MRP:₹" + claimListModel.getMrp());
        tv_gst.setText("CGST / SGST / IGST : " + claimListModel.getCgst() + " / "
                + claimListModel.getSgst() + " / " + claimListModel.getIgst());

        tv_total_amount.setText("Total Amount : ₹" + claimListModel.getTotal_amount());

    }

    /**
     * Loads the claim's items: a non-cancelable dialog covers the screen, the background step
     * posts the claim id and parses the reply, and onPostExecute builds the list.
     */
    private class GetClaimListDetails extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ManageClaimDetailActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = null;
            try {
                // Starts loading the part suggestions from the local database alongside the claim
                // request.
                new GetAllParts().execute();

                HashMap<String, String> new_claim_hash = new HashMap<>();
                new_claim_hash.put("claim_id", getIntent().getStringExtra("claim_id"));

                // The response code for this call reaches getResponseCode through the interface
                // this activity implements.
                jsonObject = new JsonServiceHandlerPost(util_.DOMAIN + "listClaimDetails", new_claim_hash, ManageClaimDetailActivity.this).ServiceDataMultipart(true, "sprint");
                log("JsonObject response", "------>>" + jsonObject);

                // Fresh collections replace the fields, so the items shown come only from this
                // response.
                arrayListDataHeader = new ArrayList<>();
                arrayListClaimListModel = new ArrayList<>();
                hashMapDataChild = new HashMap<>();

                if (jsonObject != null) {
                    JSONObject jsonObjectData = jsonObject.optJSONObject("data");

                    // Each key of "data" is a group. If "data" is absent, optJSONObject gives
                    // null, the keys() call throws, and the catch turns the result into null.
                    Iterator<String> iterator = jsonObjectData.keys();
                    while (iterator.hasNext()) {

                        String key = iterator.next();
                        JSONArray jsonArray = jsonObjectData.optJSONArray(key);
                        // A key whose array is empty does not become a header, so it never appears
                        // as a group.
                        if (jsonArray != null && jsonArray.length() > 0)
                            arrayListDataHeader.add(key);

                        if (jsonArray != null) {
                            // A new list for each group keeps groups from sharing items.
                            arrayListClaimListModel = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ClaimListModel claimListModel = new ClaimListModel();
                                JSONObject claimJsonObject = jsonArray.optJSONObject(i);
                                claimListModel.setClaimDetailsId(claimJsonObject.optString("id").trim());
                                claimListModel.setName(claimJsonObject.optString("name").trim());
                                claimListModel.setType(claimJsonObject.optString("type").trim());
                                claimListModel.setPart_id(claimJsonObject.optString("item_code").trim());
                                claimListModel.setPart_name(claimJsonObject.optString("item_name").trim());
                                claimListModel.setClaim_status(claimJsonObject.optString("status").trim());
                                claimListModel.setInvoice_num(claimJsonObject.optString("invoice_id").trim());
                                claimListModel.setSales_id(claimJsonObject.optString("sales_id").trim());
                                claimListModel.setClaim_id(claimJsonObject.optString("claim_id").trim());
                                claimListModel.setCgst(claimJsonObject.optString("cgst").trim());
                                claimListModel.setSgst(claimJsonObject.optString("sgst").trim());
                                claimListModel.setIgst(claimJsonObject.optString("igst").trim());
                                claimListModel.setTotal_amount(claimJsonObject.optString("total_amount").trim());
                                claimListModel.setSupplied_quantity(claimJsonObject.optString("supplied_quantity").trim());
                                // The same server value is stored twice: return_quantity is the
                                // value the user edits, and return_quantity_check stays as the
                                // upper limit for addPart; price_difference and its check copy
                                // work the same way.
                                claimListModel.setReturn_quantity(claimJsonObject.optString("return_quantity").trim());
                                claimListModel.setReturn_quantity_check(claimJsonObject.optString("return_quantity").trim());
                                claimListModel.setPrice_difference(claimJsonObject.optString("price_difference").trim());
                                claimListModel.setPrice_difference_check(claimJsonObject.optString("price_difference").trim());
                                claimListModel.setRemarks(claimJsonObject.optString("remarks").trim());
                                claimListModel.setFinal_quantity(claimJsonObject.optString("final_quantity").trim());
                                claimListModel.setFinal_price(claimJsonObject.optString("final_price").trim());
                                claimListModel.setRejected_remarks(claimJsonObject.optString("rejected_remarks").trim());
                                claimListModel.setMrp(claimJsonObject.optString("list_price").trim());
                                claimListModel.setRequired_item_code(claimJsonObject.optString("required_item_code").trim());
                                claimListModel.setTax_difference(claimJsonObject.optString("tax_difference").trim());
                                claimListModel.setTitle("");
                                // Items start unchecked; only a successful save in updateList
                                // checks them, which the approve count relies on.
                                claimListModel.setChecked(false);
                                arrayListClaimListModel.add(claimListModel);
                                // Re-putting the same list under the same key on each pass leaves
                                // the map with one entry per group holding all of that group's
                                // items.
                                hashMapDataChild.put(key, arrayListClaimListModel);
                            }

                        }

                    }
                }
            } catch (Exception e) {
                // Any failure while parsing makes the result null, which onPostExecute reports to
                // the user.
                e.printStackTrace();
                jsonObject = null;
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            log("hashMapDataChild size", "" + hashMapDataChild.size());
            // A null result means the load failed. Approve is hidden, since it would submit only
            // the items read so far, possibly none.
            if (jsonObject == null) {
                Toast.makeText(ManageClaimDetailActivity.this, resources.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                bt_approve.setVisibility(View.GONE);
            }
            // The adapter is built only when at least one group has items; the first group opens
            // expanded.
            if (hashMapDataChild.size() > 0) {
                claimDetailsExpandableListtAdapter = new ManageClaimDetailsAdapter(ManageClaimDetailActivity.this, arrayListDataHeader, hashMapDataChild, getIntent().getStringExtra("from"), employeePreference.getString("role", ""));
                ex1.setAdapter(claimDetailsExpandableListtAdapter);
                ex1.expandGroup(0);
            }

        }
    }

    /**
     * True from the start of a save until it is refused or the post-save delay ends; it keeps the
     * add button from starting a second save.
     */
    private boolean isProgressBarShowing = false;

    @Override
    public void getResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }

    /**
     * Sends the manager's decision: a claim_status array with one object holding the claim id,
     * status and reject remarks, and a claim_details array with the items.
     */
    private class SubmitClaimListDetails extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ManageClaimDetailActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = null;
            try {

                JSONObject mainJsonObject = new JSONObject();

                JSONArray claim_status = new JSONArray();
                JSONArray claim_details = new JSONArray();
                JSONObject claimStatusObj = new JSONObject();
                claimStatusObj.put("claim_id", getIntent().getStringExtra("claim_id"));

                // A rejection sends only the status and remarks; claim_details stays an empty
                // array.
                if (isRejectRequest) {
                    claimStatusObj.put("status", "Rejected");
                    claimStatusObj.put("rejected_remarks", et_claim_reason_lt.getText().toString());
                    claim_status.put(claimStatusObj);
                } else {
                    claimStatusObj.put("status", "Approved");
                    claimStatusObj.put("rejected_remarks", "");
                    claim_status.put(claimStatusObj);
                    // An approval sends one entry for every item in every group.
                    for (String key : hashMapDataChild.keySet()) {
                        for (int i = 0; i < hashMapDataChild.get(key).size(); i++) {

                            ClaimListModel claimListModel = hashMapDataChild.get(key).get(i);

                            // Each entry gets all five value fields as empty strings, then only
                            // the field matching the item's type is filled. An "Amount" item with
                            // a difference of "80" gives its id, price_difference "80" and the
                            // other four empty.
                            JSONObject claim_details_obj = new JSONObject();
                            claim_details_obj.put("claim_details_id", claimListModel.getClaimDetailsId());
                            claim_details_obj.put("return_quantity", "");
                            claim_details_obj.put("price_difference", "");
                            claim_details_obj.put("required_item_code", "");
                            claim_details_obj.put("tax_difference", "");
                            claim_details_obj.put("remarks", "");

                            if (claimListModel.getType().equals("Quantity")) {
                                claim_details_obj.put("return_quantity", claimListModel.getReturn_quantity());
                            } else if (claimListModel.getType().equals("Amount")) {
                                claim_details_obj.put("price_difference", claimListModel.getPrice_difference());
                            } else if (claimListModel.getType().equals("Part")) {
                                // "Part" items send the id chosen from the suggestions, not the
                                // required item code the server supplied.
                                claim_details_obj.put("required_item_code", claimListModel.getRequest_part_id());
                            } else if (claimListModel.getType().equals("Remarks")) {
                                claim_details_obj.put("remarks", claimListModel.getRemarks());
                            } else if (claimListModel.getType().equals("Tax")) {
                                claim_details_obj.put("tax_difference", claimListModel.getTax_difference());
                            }
                            claim_details.put(claim_details_obj);
                        }
                    }
                }
                mainJsonObject.put("claim_status", claim_status);
                mainJsonObject.put("claim_details", claim_details);

                // The payload is posted as a JSON string to updateClaimDetails.
                jsonObject = new JsonServiceHandlerPost(util_.DOMAIN + "updateClaimDetails", mainJsonObject.toString(), ManageClaimDetailActivity.this).ServiceDataApplicationJson1(true, "sprint");


            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();

            // A non-empty reply opens the result screen with success or failed from the server's
            // flag and its message, and this screen is closed. Without one, a 401 logs the user
            // out; any other failure only dismisses the dialog and leaves the user on this screen.
            if (jsonObject != null && jsonObject.length() > 0) {

                Intent intent = new Intent(ManageClaimDetailActivity.this, MPinSuccessActivity.class);
                intent.putExtra("from", "manage_claims");
                if (jsonObject.optBoolean("success")) {
                    intent.putExtra("result", "success");
                } else {
                    intent.putExtra("result", "failed");
                }
                intent.putExtra("message", jsonObject.optString("message"));
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

            } else {
                if (mResponseCode == 401) {
                    util_.logout(ManageClaimDetailActivity.this, 1);
                }
            }


        }

    }

    /**
     * Reads the part list from the local database in the background, builds the suggestion adapter
     * there, and attaches it to the part search on the main thread.
     */
    private class GetAllParts extends AsyncTask<Object, Object, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Object... objects) {
            list = new ArrayList<>();
            list = dbHelper.getAllContacts();
            adapter = new CustomAutoCompleteAdapter(ManageClaimDetailActivity.this, list);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            actv_part_search.setAdapter(adapter);
        }
    }

    /**
     * Sends the picker's verified values to updatePickerDetails, building claim_details the same
     * way the approval does.
     */
    private class SubmitPickerClaimListDetails extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ManageClaimDetailActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = null;
            try {

                JSONObject mainJsonObject = new JSONObject();

                JSONArray claim_status = new JSONArray();
                JSONArray claim_details = new JSONArray();
                JSONObject claimStatusObj = new JSONObject();
                claimStatusObj.put("claim_id", getIntent().getStringExtra("claim_id"));
                // The picker's claim_status object carries only the claim id, with no status or
                // remarks.
                claim_status.put(claimStatusObj);

                for (String key : hashMapDataChild.keySet()) {
                    for (int i = 0; i < hashMapDataChild.get(key).size(); i++) {

                        ClaimListModel claimListModel = hashMapDataChild.get(key).get(i);

                        JSONObject claim_details_obj = new JSONObject();
                        claim_details_obj.put("claim_details_id", claimListModel.getClaimDetailsId());
                        claim_details_obj.put("return_quantity", "");
                        claim_details_obj.put("price_difference", "");
                        claim_details_obj.put("required_item_code", "");
                        claim_details_obj.put("tax_difference", "");
                        claim_details_obj.put("remarks", "");

                        if (claimListModel.getType().equals("Quantity")) {
                            claim_details_obj.put("return_quantity", claimListModel.getReturn_quantity());
                        } else if (claimListModel.getType().equals("Amount")) {
                            claim_details_obj.put("price_difference", claimListModel.getPrice_difference());
                        } else if (claimListModel.getType().equals("Part")) {
                            claim_details_obj.put("required_item_code", claimListModel.getRequest_part_id());
                        } else if (claimListModel.getType().equals("Remarks")) {
                            claim_details_obj.put("remarks", claimListModel.getRemarks());
                        } else if (claimListModel.getType().equals("Tax")) {
                            claim_details_obj.put("tax_difference", claimListModel.getTax_difference());
                        }
                        // One entry is added for each item, filled for its type as in the
                        // manager's submission.
                        claim_details.put(claim_details_obj);
                    }
                }
                mainJsonObject.put("claim_status", claim_status);
                mainJsonObject.put("claim_details", claim_details);

                jsonObject = new JsonServiceHandlerPost(util_.DOMAIN + "updatePickerDetails", mainJsonObject.toString(), ManageClaimDetailActivity.this).ServiceDataApplicationJson1(true, "sprint");


            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();

            // Here any non-null response opens the result screen. The server's success flag
            // decides the result shown, and no message is passed on.
            if (jsonObject != null) {
                Intent intent = new Intent(ManageClaimDetailActivity.this, MPinSuccessActivity.class);
                intent.putExtra("from", "ManageClaimDetailActivity");
                intent.putExtra("result", jsonObject.optBoolean("success") ? "success" : "failed");
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

            } else {
                // With no response, a 401 status logs the user out; other failures leave the user
                // on this screen once the dialog is dismissed.
                if (mResponseCode == 401) {
                    util_.logout(ManageClaimDetailActivity.this, 1);
                }
            }


        }

    }


}
