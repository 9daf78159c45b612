/*
 * Provides the search screen from which a user finds a customer, a supplier or an invoice, and
 * then moves on to a detail, result-list or invoice-list screen. The "from" extra read in onCreate
 * sets the mode. That mode picks the labels, the recent-search loader that fills the RecyclerView,
 * and which AsyncTask search() or onClick starts. Each task shows the shared progressDialog on the
 * UI thread and posts to a server endpoint through JsonServiceHandlerPost in the background. The
 * result is then written into customerPreference or into the shared lists before the next activity
 * starts. onResume wipes the stored customer fields each time the screen returns, so a selection
 * only lives from one search to the screen it opens.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewCustomerSearchListAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.CustomerInfoModel;
import com.pellezo.power.model.DespatchInvoiceListModel;
import com.pellezo.power.utils.JsonServiceHandlerCreateReceipt;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides clicks, the class receives two response-code callbacks, which both write mResponseCode.
 * It also receives the adapter's intent(position) callback, which fires when a row of the recent
 * list is tapped.
 */
public class MobileNumSearchActivity extends BaseActivity implements View.OnClickListener, JsonServiceHandlerPost.ResponseCodeInterface, JsonServiceHandlerCreateReceipt.ResponseCodeInterface, NewCustomerSearchListAdapter.NewCustomerSearchListAdapterInterface {
    /**
     * Holds the last code reported through getResponseCode or getResponseCodeForCreateReceipt.
     * GetCustomerDetails reads it after its request and logs the user out on 401. Nothing resets
     * it between requests, so it keeps the value from whichever request reported last.
     */
    int mResponseCode;
    EditText searchEditText;
    ImageView iv_back;
    View activity_mpin_success_new_ui;
    TextView act_mpin_success_tv_message;
    Button act_mpin_success_btn_login, btn_submit;
    /**
     * Only the popup's OK button uses this field, to open CreateCustomerActivity. The cancel
     * branch in onClick declares a local of the same name instead.
     */
    Intent intent;

    Button tv_cancel;
    ConstraintLayout constraint_layout2, constraint_recycler, cardLayout;
    /**
     * Holds the matches of the latest server search, which are handed to
     * SearchResultCustomerActivity as a parcelable list. Each search task assigns a new list
     * rather than clearing the old one.
     */
    ArrayList<CustomerInfoModel> arrayListCustomerInfoModels;
    NewCustomerSearchListAdapter newCustomerSearchListAdapter;
    ProgressDialog progressDialog;
    TextView tv_view_word, logo, tv_words, tv_payment, labelTextView;
    View layout_loading_item;
    RecyclerView recycler;
    /**
     * Holds the rows the recycler shows. Each adapter is built with this exact list object, so
     * load-more appends to it directly. intent(position) indexes into it, which is why every
     * recent-search loader assigns a fresh list before filling it.
     */
    public ArrayList<CustomerInfoModel> customerInfoModelArrayList = new ArrayList<>();
    /**
     * Is the source that load-more pages from. Only getCustomerLastSearch adds to it, and it
     * appends every local row on each call without clearing first.
     */
    public ArrayList<CustomerInfoModel> customerInfoModelArrayListClone = new ArrayList<>();
    DBHelper dbHelper;
    /**
     * mFrom is replaced in onCreate by the "from" extra. The code compares it against
     * "coupon_redemption_customer", "coupon_redemption", "Inward", "StoreToNew" and "enrollment";
     * any other value takes the plain customer-search path.
     */
    String mCustomerMobileNum = "", mFrom = "";
    ImageView closeIconView;
    /**
     * Is passed to every adapter created after this point. The customer radio button and the
     * coupon start-up path set it to true before loading; nothing sets it back to false.
     */
    boolean despatch = false;
    /**
     * Holds invoices parsed by GetInvoiceSearchList. It is reassigned on each search and passed on
     * to NewDespatchinvoiceListActivty.
     */
    ArrayList<DespatchInvoiceListModel> despatchInvoiceListArrayList;
    RadioGroup radio_grp;
    RadioButton invoiceRadioButton, customerRadioButton;
    /**
     * 1 means customer/supplier search and 0 means invoice search. It starts at 1,
     * coupon_redemption_customer mode switches it to 0 in onCreate, and the two radio buttons flip
     * it afterwards.
     */
    private int choice = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_num_search_new_ui);
        dbHelper = new DBHelper(this);
        arrayListCustomerInfoModels = new ArrayList<>();
        despatchInvoiceListArrayList = new ArrayList<>();
        // Hides the radio group, the popup, the empty-state layout and the recycler, so the first
        // loader decides what becomes visible.
        init();
        mFrom = getIntent().getStringExtra("from");

        // The filter checks each inserted character on its own against ASCII letters and digits.
        // One failing character rejects the whole insertion by returning "", while null keeps the
        // text as typed. For example, pasting "AB12" is kept, but pasting "AB-12" inserts nothing
        // at all.
        InputFilter filterNumAlphaSpace = (charSequence, start, end, spanned, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                // The trailing * also lets the pattern match an empty string, but each check here
                // passes exactly one character, so only the character class matters.
                String blockCharString = "[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*";
                if (!Pattern.compile(blockCharString).matcher(String.valueOf(charSequence.charAt(i))).matches()) {
                    return "";
                }
            }
            return null;
        };
        // This uses contains, while search(), intent() and the popup handler compare mFrom with
        // equals. A value that only contains this text shows the invoice tab but takes the default
        // customer path when searching.
        if (mFrom.contains("coupon_redemption_customer")) {
            choice = 0;
            radio_grp.setVisibility(View.VISIBLE);
        } else if (mFrom.equals("Inward")) {
            labelTextView.setText("SUPPLIER NAME / CODE");
            tv_view_word.setText("SUPPLIER NAME / CODE");
            searchEditText.setHint("Enter SUPPLIER NAME / CODE");
            tv_payment.setText("Search Supplier");
        }

        // Reacts to the search, done and next keyboard actions alike. Returning false leaves the
        // event unconsumed, so the editor's own default action still runs afterwards.
        searchEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                if (choice == 1) {
                    // Customer mode needs at least 4 non-blank characters after trimming. For
                    // example, " 123 " trims to "123" and is refused, while "1234" passes.
                    if (searchEditText.getText().toString().trim().length() > 3) {
                        search();
                        util_.hideKeyboard(MobileNumSearchActivity.this);
                    } else {
                        util_.hideKeyboard(MobileNumSearchActivity.this);
                        snack("Search string should be greater than 3 digit");
                    }
                } else {
                    // Invoice mode needs at least 5 characters from the keyboard, while the submit
                    // button in onClick accepts 4. So "1234" starts an invoice search only through
                    // the button.
                    if (searchEditText.getText().toString().trim().length() > 4) {
                        new GetInvoiceSearchList().execute();
                    } else {
                        util_.hideKeyboard(MobileNumSearchActivity.this);
                        snack("Search string should be greater than 4 digit");
                    }
                }
            }
            return false;
        });

        // Switching to invoice search clears the query and hides the recent list, because that
        // list holds customers and is not an invoice result. The keyboard is raised so the number
        // can be typed straight away.
        invoiceRadioButton.setOnClickListener(view -> {
            choice = 0;
            searchEditText.setText("");
            searchEditText.setHint("");
            showKeyBoard(searchEditText);
            labelTextView.setText("INVOICE NUMBER");
            tv_view_word.setText("INVOICE NUMBER");
            constraint_recycler.setVisibility(View.GONE);
        });
        // Switching back sets despatch before reloading, so the new adapter built in
        // getCustomerLastSearchCoupon gets true. Because the reload replaces
        // customerInfoModelArrayList, rows tapped afterwards resolve against the server's recent
        // list.
        customerRadioButton.setOnClickListener(view -> {
            choice = 1;
            searchEditText.setText("");
            searchEditText.setHint("");
            showKeyBoard(searchEditText);
            labelTextView.setText("CUSTOMER NAME / CODE / MOBILE NUMBER");
            tv_view_word.setText("CUSTOMER NAME / CODE / MOBILE NUMBER");
            constraint_recycler.setVisibility(View.VISIBLE);
            despatch = true;
            getCustomerLastSearchCoupon();
        });

        // choice was already set to 0 above whenever mFrom contains the coupon text. In that mode
        // the first open therefore takes the invoice-label branch, and the customer list loads
        // only when the customer radio button is tapped.
        if (mFrom.contains("coupon_redemption_customer")) {
            if (choice == 1) {
                despatch = true;
                getCustomerLastSearchCoupon();
            } else {
                labelTextView.setText("INVOICE NUMBER");
                tv_view_word.setText("INVOICE NUMBER");
                constraint_recycler.setVisibility(View.GONE);
            }
        } else if (mFrom.equals("Inward")) {
            // Suppliers come from the server's recent list rather than the local database.
            getSupplierLastSearchCoupon();
        } else {
            // The remaining modes, including coupon_redemption, show the recent mobile numbers
            // stored in the local DBHelper table.
            getCustomerLastSearch();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!employeePreference.getString("role", "").contains("Customer")) {
            if (!mFrom.equals("StoreToNew")) {
                dbHelper.deleteDetails("cart_details");
            }
            dbHelper.deleteDetails("cart_details_my_tvs");
            dbHelper.deleteDetails("enquiry");
            dbHelper.deleteDetails("photos");
        }

        // Blanks ten customer keys. pincode, shop_photo, company_area_id and customer_id are not
        // touched here; search() blanks its own key set just before each request.
        SharedPreferences.Editor editor = customerPreference.edit();
        editor.putString("mobile_number", "");
        editor.putString("alternate_mobile_number", "");
        editor.putString("customer_code", "");
        editor.putString("customer_name", "");
        editor.putString("address1", "");
        editor.putString("city", "");
        editor.putString("email_id", "");
        editor.putString("PAN_no", "");
        editor.putString("aadhar_no", "");
        editor.putString("customer_group", "");
        editor.apply();
        // plan_customer_id lives in employeePreference rather than customerPreference, so it is
        // blanked separately.
        SharedPreferences.Editor editor1 = employeePreference.edit();
        editor1.putString("plan_customer_id", "");
        editor1.apply();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Binds the views and registers this activity as the click listener for the cancel, back,
     * popup, card and submit views, so onClick's switch handles them all.
     */
    private void init() {
        radio_grp = findViewById(R.id.radio_grp);
        radio_grp.setVisibility(View.GONE);
        invoiceRadioButton = findViewById(R.id.rb1);
        customerRadioButton = findViewById(R.id.rb2);

        tv_words = findViewById(R.id.tv_words);
        tv_payment = findViewById(R.id.tv_payment);

        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        act_mpin_success_tv_message = findViewById(R.id.act_mpin_success_tv_message);
        // Sets the popup's default text. search() shows this popup when the input is too short,
        // and GetCustomerDetails changes the text for its not-found cases.
        act_mpin_success_tv_message.setText("Enter atleast 3 characters");
        labelTextView = findViewById(R.id.tv);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        activity_mpin_success_new_ui = findViewById(R.id.activity_mpin_success_new_ui);
        activity_mpin_success_new_ui.setOnClickListener(this);
        activity_mpin_success_new_ui.setVisibility(View.GONE);
        cardLayout = findViewById(R.id.cl_cv);
        cardLayout.setOnClickListener(this);

        searchEditText = findViewById(R.id.et);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        act_mpin_success_btn_login = findViewById(R.id.act_mpin_success_btn_login);
        act_mpin_success_btn_login.setOnClickListener(this);
        act_mpin_success_btn_login.setText("OK");
        closeIconView = findViewById(R.id.iv);
        // Reset here and again in the customer-not-found branch, because the icon is shared by
        // every message the popup shows.
        closeIconView.setBackground(getResources().getDrawable(R.drawable.close_circle));
        recycler = findViewById(R.id.recycler);

        tv_view_word = findViewById(R.id.tv_view_word);
        layout_loading_item = findViewById(R.id.layout_loading_item);

        constraint_recycler = findViewById(R.id.constraint_recycler);
        constraint_layout2 = findViewById(R.id.constraint_layout2);
        // Both the empty-state layout and the list start hidden. Each recent-search onPostExecute
        // shows exactly one of them depending on whether any rows came back.
        constraint_layout2.setVisibility(View.GONE);
        constraint_recycler.setVisibility(View.GONE);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (choice == 1) {
                    if (searchEditText.getText().toString().trim().length() > 3) {
                        search();
                        util_.hideKeyboard(MobileNumSearchActivity.this);
                    } else {
                        util_.hideKeyboard(MobileNumSearchActivity.this);
                        snack("Search string should be greater than 3 digit");
                    }
                } else {
                    if (searchEditText.getText().toString().trim().length() > 3) {
                        new GetInvoiceSearchList().execute();
                    } else {
                        util_.hideKeyboard(MobileNumSearchActivity.this);
                        snack("Search string should be greater than 3 digit");
                    }
                }
                break;
            case R.id.tv_cancel:
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and
                // drops everything above it. This screen is finished as well, so it cannot be
                // returned to.
                Intent intent = util_.checkUiFlow();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                break;
            case R.id.act_mpin_success_btn_login:
                // Only the plain customer search offers to create a customer. It also skips roles
                // containing "Distribution" and the role "Delivery" in any letter case, so for
                // those users OK just closes the popup.
                if (!mFrom.equals("coupon_redemption_customer") && !mFrom.equals("Inward") && !employeePreference.getString("role", "").contains("Distribution") && !employeePreference.getString("role", "").equalsIgnoreCase("Delivery")) {
                    this.intent = new Intent(MobileNumSearchActivity.this, CreateCustomerActivity.class);
                    startActivity(this.intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
                // Runs whether or not a new screen was opened, so the popup is gone when the user
                // comes back.
                activity_mpin_success_new_ui.setVisibility(View.GONE);
                break;
            case R.id.activity_mpin_success_new_ui:
                // Tapping the dim popup background closes it.
                activity_mpin_success_new_ui.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                // Goes through onBackPressed rather than finish() directly, so StoreToNew callers
                // still get RESULT_OK.
                onBackPressed();
                break;
        }
    }

    /**
     * Each branch first blanks the stored customer fields, so a selection from an earlier search
     * cannot leak into the next screen if the request fails. It then starts the task for the mode.
     * The length check here counts untrimmed text, unlike the trimmed check its callers apply.
     */
    private void search() {
        // Both coupon modes share one task, which then picks its endpoint from mFrom.
        if (mFrom.equals("coupon_redemption_customer") || mFrom.equals("coupon_redemption")) {
            if (searchEditText.getText().toString().length() > 2) {
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("mobile_number", "");
                editor.putString("customer_code", "");
                editor.putString("customer_name", "");
                editor.putString("address1", "");
                editor.putString("city", "");
                editor.putString("pincode", "");
                editor.putString("email_id", "");
                editor.putString("customer_group", "");
                editor.putString("shop_photo", "");
                editor.putString("company_area_id", "");
                editor.apply();
                new GetCustomerDetailsCoupon().execute();
            } else {
                util_.hideKeyboard(MobileNumSearchActivity.this);
                activity_mpin_success_new_ui.setVisibility(View.VISIBLE);
            }
        } else if (mFrom.equals("Inward")) {
            if (searchEditText.getText().toString().length() > 2) {
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("mobile_number", "");
                editor.putString("customer_code", "");
                editor.putString("customer_name", "");
                editor.putString("address1", "");
                editor.putString("city", "");
                editor.putString("pincode", "");
                editor.putString("email_id", "");
                editor.putString("customer_group", "");
                editor.putString("shop_photo", "");
                editor.putString("company_area_id", "");
                editor.apply();
                new GetSupplierDetailsCoupon().execute();
            } else {
                util_.hideKeyboard(MobileNumSearchActivity.this);
                activity_mpin_success_new_ui.setVisibility(View.VISIBLE);
            }
        } else {
            if (searchEditText.getText().length() > 2) {
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("mobile_number", "");
                editor.putString("customer_code", "");
                editor.putString("customer_name", "");
                editor.putString("address1", "");
                editor.putString("city", "");
                editor.putString("pincode", "");
                editor.putString("email_id", "");
                editor.putString("customer_group", "");
                editor.putString("company_area_id", "");
                editor.putString("customer_id", "");
                editor.apply();
                new GetCustomerDetails().execute();
            } else {
                util_.hideKeyboard(MobileNumSearchActivity.this);
                activity_mpin_success_new_ui.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Loads the locally stored recent customers on a background thread. The first five rows are
     * displayed and every row is kept in customerInfoModelArrayListClone. After that, each scroll
     * to the end appends up to five more rows after a short delay.
     */
    private void getCustomerLastSearch() {
        new AsyncTask<Void, Void, Void>() {
            int count = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Every task overwrites the shared progressDialog field and dismisses it in
                // onPostExecute. Overlapping tasks would therefore dismiss only the latest dialog.
                // setCancelable(false) stops the back key from hiding it while the task runs.
                progressDialog = new ProgressDialog(MobileNumSearchActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                customerInfoModelArrayList = new ArrayList<>();

                // Reads the columns mobile_number, customer_code, customer_name, address1,
                // employee_email_id, group_id, company_area_id and customer_id. getColumnIndex
                // returns -1 for a missing column, and getString on -1 throws.
                Cursor cursor = dbHelper.getMobileNumber();
                count = cursor.getCount();
                if (count > 0) {

                    cursor.moveToFirst();
                    int mCount = 0;
                    while (!cursor.isAfterLast()) {
                        CustomerInfoModel obj_Model = new CustomerInfoModel();
                        obj_Model.setMobile(cursor.getString(cursor.getColumnIndex("mobile_number")));
                        obj_Model.setCode(cursor.getString(cursor.getColumnIndex("customer_code")));
                        obj_Model.setName(cursor.getString(cursor.getColumnIndex("customer_name")));
                        obj_Model.setAddress(cursor.getString(cursor.getColumnIndex("address1")));
                        obj_Model.setEmail(cursor.getString(cursor.getColumnIndex("employee_email_id")));
                        obj_Model.setCustGroup(cursor.getString(cursor.getColumnIndex("group_id")));
                        obj_Model.setCompanyAreaID(cursor.getString(cursor.getColumnIndex("company_area_id")));
                        obj_Model.setId(cursor.getString(cursor.getColumnIndex("customer_id")));
                        // Caps the initial display. For example, with 12 stored rows, 5 are shown
                        // now and all 12 go into the clone.
                        if (mCount < 5) {
                            customerInfoModelArrayList.add(obj_Model);
                        }
                        customerInfoModelArrayListClone.add(obj_Model);
                        cursor.moveToNext();
                        mCount++;
                    }
                    cursor.close();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
                // count is the cursor's row count, so an empty table shows the empty-state layout
                // and hides the list.
                if (count == 0) {
                    constraint_layout2.setVisibility(View.VISIBLE);
                    constraint_recycler.setVisibility(View.GONE);
                } else {
                    constraint_layout2.setVisibility(View.GONE);
                    constraint_recycler.setVisibility(View.VISIBLE);
                }
                // The adapter receives the same list object that load-more appends to, so
                // notifying it is enough to show new rows.
                newCustomerSearchListAdapter = new NewCustomerSearchListAdapter(recycler, MobileNumSearchActivity.this, customerInfoModelArrayList, 0, despatch);
                recycler.setAdapter(newCustomerSearchListAdapter);
                newCustomerSearchListAdapter.notifyDataSetChanged();
                //Set Load More
                newCustomerSearchListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        customerInfoModelArrayList.add(null);
                        newCustomerSearchListAdapter.notifyItemInserted(customerInfoModelArrayList.size() - 1);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Removes the placeholder only if it is still the last entry.
                                    // notifyItemRemoved gets the new size, which is exactly the
                                    // old index of the removed null.
                                    if (customerInfoModelArrayList.get(customerInfoModelArrayList.size() - 1) == null) {
                                        customerInfoModelArrayList.remove(customerInfoModelArrayList.size() - 1);
                                        newCustomerSearchListAdapter.notifyItemRemoved(customerInfoModelArrayList.size());
                                    }

                                    //old list
                                    int mStart = customerInfoModelArrayList.size();
                                    int mEnd = mStart + 5;  // 5 new items
                                    //Elements remaining
                                    if (customerInfoModelArrayListClone.size() > mStart) {
                                        if (mEnd > customerInfoModelArrayListClone.size()) {
                                            mEnd = customerInfoModelArrayListClone.size(); // Loads the remaining elements
                                        }
                                        for (int i = mStart; i < mEnd; i++) {
                                            CustomerInfoModel model = customerInfoModelArrayListClone.get(i);
                                            customerInfoModelArrayList.add(model);
                                        }
                                        newCustomerSearchListAdapter.notifyDataSetChanged();
                                        // Is called only when rows were appended. When the clone
                                        // is used up, setLoaded is not called on that pass.
                                        newCustomerSearchListAdapter.setLoaded();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 3000);
                    }
                });
            }
        }.execute();
    }

    /**
     * Fills the list from the server's recent coupon customers rather than the local database.
     * Every returned row is displayed at once, and load-more pages from the clone, which only
     * getCustomerLastSearch fills.
     */
    private void getCustomerLastSearchCoupon() {
        new AsyncTask<Void, Void, Void>() {
            int count = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(MobileNumSearchActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    // The list is reassigned before the request, so a failed or empty response
                    // leaves an empty list. The adapter and intent(position) then see no stale
                    // rows.
                    customerInfoModelArrayList = new ArrayList<>();
                    HashMap<String, String> postDataParams = new HashMap<>();
                    postDataParams.put("employee_code", employeePreference.getString("employee_code", ""));
                    String url = util_.DOMAIN_WPO + "redeem/customer/recent/search";
                    JsonServiceHandlerPost jsonParser = new JsonServiceHandlerPost(url, postDataParams, MobileNumSearchActivity.this);
                    JSONObject json = jsonParser.ServiceDataMultipart(true, "wpo");
                    if (json != null) {
                        // If customer_details is absent, optJSONArray gives null and the length
                        // call throws. The catch then absorbs it, which leaves count at 0 and
                        // shows the empty state.
                        JSONArray customerArray = json.optJSONArray("customer_details");
                        customerInfoModelArrayList = new ArrayList<>();
                        for (int index = 0; index < customerArray.length(); index++) {
                            // count is assigned inside the loop, so an empty array also leaves it
                            // at 0.
                            count = customerArray.length();
                            JSONObject obj = customerArray.getJSONObject(index);
                            CustomerInfoModel model = new CustomerInfoModel();
                            model.setAddress(obj.optString("address"));
                            model.setCode(obj.optString("customer_code"));
                            model.setName(obj.optString("customer_name"));
                            model.setEmail(obj.optString("email_id"));
                            model.setMobile(obj.optString("mobile_number"));
                            model.setShop_photo(obj.optString("shop_photo_filename"));
                            // The server's data_arrear_id is stored as the company area id.
                            // intent(position) later copies it into customerPreference as
                            // company_area_id.
                            model.setCompanyAreaID(obj.optString("data_arrear_id"));
                            model.setId(obj.optString("id"));
                            customerInfoModelArrayList.add(model);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();

                // Shows the empty state when nothing was parsed, including when the request failed
                // or returned null.
                if (count == 0) {
                    constraint_layout2.setVisibility(View.VISIBLE);
                    constraint_recycler.setVisibility(View.GONE);
                } else {
                    constraint_layout2.setVisibility(View.GONE);
                    constraint_recycler.setVisibility(View.VISIBLE);
                }

                // despatch is true here on both paths that reach this loader, because both set it
                // just before calling.
                newCustomerSearchListAdapter = new NewCustomerSearchListAdapter(recycler, MobileNumSearchActivity.this, customerInfoModelArrayList, 0, despatch);
                recycler.setAdapter(newCustomerSearchListAdapter);
                newCustomerSearchListAdapter.notifyDataSetChanged();
                //Set Load More
                newCustomerSearchListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        customerInfoModelArrayList.add(null);
                        newCustomerSearchListAdapter.notifyItemInserted(customerInfoModelArrayList.size() - 1);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (customerInfoModelArrayList.get(customerInfoModelArrayList.size() - 1) == null) {
                                        customerInfoModelArrayList.remove(customerInfoModelArrayList.size() - 1);
                                        newCustomerSearchListAdapter.notifyItemRemoved(customerInfoModelArrayList.size());
                                    }

                                    //old list
                                    int mStart = customerInfoModelArrayList.size();
                                    int mEnd = mStart + 5;  // 5 new items
                                    //Elements remaining
                                    if (customerInfoModelArrayListClone.size() > mStart) {
                                        if (mEnd > customerInfoModelArrayListClone.size()) {
                                            mEnd = customerInfoModelArrayListClone.size(); // Loads the remaining elements
                                        }
                                        for (int i = mStart; i < mEnd; i++) {
                                            CustomerInfoModel model = customerInfoModelArrayListClone.get(i);
                                            customerInfoModelArrayList.add(model);
                                        }
                                        newCustomerSearchListAdapter.notifyDataSetChanged();
                                        newCustomerSearchListAdapter.setLoaded();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 3000);
                    }
                });
            }
        }.execute();
    }

    /**
     * Mirrors the coupon loader for Inward mode. It calls inward/supplier/recent/search and reads
     * supplier_details.
     */
    private void getSupplierLastSearchCoupon() {
        new AsyncTask<Void, Void, Void>() {
            int count = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(MobileNumSearchActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    customerInfoModelArrayList = new ArrayList<>();
                    HashMap<String, String> postDataParams = new HashMap<>();
                    postDataParams.put("employee_code", employeePreference.getString("employee_code", ""));
                    String url = util_.DOMAIN_WPO + "inward/supplier/recent/search";
                    JsonServiceHandlerPost jsonParser = new JsonServiceHandlerPost(url, postDataParams, MobileNumSearchActivity.this);
                    JSONObject json = jsonParser.ServiceDataMultipart(true, "wpo");
                    if (json != null) {
                        JSONArray customerArray = json.optJSONArray("supplier_details");
                        customerInfoModelArrayList = new ArrayList<>();
                        for (int index = 0; index < customerArray.length(); index++) {
                            count = customerArray.length();
                            JSONObject obj = customerArray.getJSONObject(index);
                            CustomerInfoModel model = new CustomerInfoModel();
                            model.setAddress(obj.optString("address"));
                            // Suppliers use the keys code and name, where customers use
                            // customer_code and customer_name. The values land in the same model
                            // fields, so the adapter and intent(position) treat both alike.
                            model.setCode(obj.optString("code"));
                            model.setName(obj.optString("name"));
                            model.setEmail(obj.optString("email_id"));
                            model.setMobile(obj.optString("mobile_number"));
                            model.setShop_photo(obj.optString("shop_photo_filename"));
                            model.setCompanyAreaID(obj.optString("data_arrear_id"));
                            model.setId(obj.optString("id"));
                            customerInfoModelArrayList.add(model);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();

                // As with the other loaders, count stays 0 unless the loop ran, so a missing or
                // empty supplier_details array shows the empty-state layout.
                if (count == 0) {
                    constraint_layout2.setVisibility(View.VISIBLE);
                    constraint_recycler.setVisibility(View.GONE);
                } else {
                    constraint_layout2.setVisibility(View.GONE);
                    constraint_recycler.setVisibility(View.VISIBLE);
                }
                newCustomerSearchListAdapter = new NewCustomerSearchListAdapter(recycler, MobileNumSearchActivity.this, customerInfoModelArrayList, 0, despatch);
                recycler.setAdapter(newCustomerSearchListAdapter);
                newCustomerSearchListAdapter.notifyDataSetChanged();
                //Set Load More
                newCustomerSearchListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        customerInfoModelArrayList.add(null);
                        newCustomerSearchListAdapter.notifyItemInserted(customerInfoModelArrayList.size() - 1);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (customerInfoModelArrayList.get(customerInfoModelArrayList.size() - 1) == null) {
                                        customerInfoModelArrayList.remove(customerInfoModelArrayList.size() - 1);
                                        newCustomerSearchListAdapter.notifyItemRemoved(customerInfoModelArrayList.size());
                                    }

                                    //old list
                                    int mStart = customerInfoModelArrayList.size();
                                    int mEnd = mStart + 5;  // 5 new items
                                    //Elements remaining
                                    if (customerInfoModelArrayListClone.size() > mStart) {
                                        if (mEnd > customerInfoModelArrayListClone.size()) {
                                            mEnd = customerInfoModelArrayListClone.size(); // Loads the remaining elements
                                        }
                                        for (int i = mStart; i < mEnd; i++) {
                                            CustomerInfoModel model = customerInfoModelArrayListClone.get(i);
                                            customerInfoModelArrayList.add(model);
                                        }
                                        newCustomerSearchListAdapter.notifyDataSetChanged();
                                        newCustomerSearchListAdapter.setLoaded();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 3000);
                    }
                });
            }
        }.execute();
    }

    /**
     * Posts the query and getCompanyName() to customer_details. One match is saved to
     * customerPreference and opens CustomerViewActivity. Several matches go to
     * SearchResultCustomerActivity. onPostExecute then handles logout on 401 and the not-found
     * popup.
     */
    private class GetCustomerDetails extends AsyncTask<Void, Void, JSONObject> {
        /**
         * This default holds until the response sets error. optString returns "" when the key is
         * absent, so a successful reply usually leaves error empty.
         */
        String error = "Customer not found";
        String s = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MobileNumSearchActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The query is read here on the UI thread, and the background thread reads only this
            // copy. The trailing-space trim is applied later, when the number is stored for a new
            // customer.
            s = searchEditText.getText().toString();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject json = null;
            log("check", "check");
            try {
                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put("cus_details", s);
                postDataParams.put("from", getCompanyName());
                String url = util_.DOMAIN_WPO + "customer_details";
                JsonServiceHandlerPost jsonParser = new JsonServiceHandlerPost(url, postDataParams, MobileNumSearchActivity.this);
                json = jsonParser.ServiceDataMultipart(true, "wpo");
                // If the request returned null, this line throws and the catch skips the rest.
                // error then keeps its default and no screen is opened.
                error = json.optString("error");
                JSONArray customerDetails = json.optJSONArray("customer");
                boolean success = json.optBoolean("success");
                if (success) {
                    if (customerDetails != null) {
                        // Exactly one match skips the result list and goes straight to the detail
                        // screen, with every field already stored in customerPreference for it to
                        // read.
                        if (customerDetails.length() == 1) {
                            JSONObject obj = customerDetails.optJSONObject(0);
                            SharedPreferences.Editor editor = customerPreference.edit();
                            editor.putString("mobile_number", obj.optString("mobile_number"));
                            editor.putString("alternate_mobile_number", obj.optString("alternate_mobile_number"));
                            editor.putString("customer_code", obj.optString("customer_code"));
                            editor.putString("customer_name", obj.optString("customer_name"));
                            editor.putString("address1", obj.optString("address1"));
                            editor.putString("city", obj.optString("city"));
                            editor.putString("pincode", obj.optString("pincode"));
                            editor.putString("email_id", obj.optString("email_id"));
                            editor.putString("PAN_no", obj.optString("PAN_no"));
                            editor.putString("aadhar_no", obj.optString("aadhar_no"));
                            editor.putString("new_existing_status", obj.optString("new_existing_status"));
                            editor.putString("customer_group", obj.optString("customer_group"));
                            editor.putString("shop_photo", obj.optString("shop_photo_filename"));
                            editor.putString("company_area_id", obj.optString("data_arrear_id"));
                            editor.putString("customer_id", obj.optString("id"));
                            editor.apply();
                            Intent intent = new Intent(MobileNumSearchActivity.this, CustomerViewActivity.class);
                            intent.putExtra("from", mFrom);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else {
                            // Several matches replace the rows of an earlier search in
                            // arrayListCustomerInfoModels.
                            arrayListCustomerInfoModels = new ArrayList<>();
                            for (int i = 0; i < customerDetails.length(); i++) {
                                CustomerInfoModel model = new CustomerInfoModel();
                                JSONObject obj = customerDetails.optJSONObject(i);
                                model.setMobile(obj.optString("mobile_number"));
                                model.setCode(obj.optString("customer_code"));
                                model.setName(obj.optString("customer_name"));
                                model.setAddress(obj.optString("address1"));
                                model.setCity(obj.optString("city"));
                                model.setZipcode(obj.optString("pincode"));
                                model.setEmail(obj.optString("email_id"));
                                model.setCustGroup(obj.optString("customer_group"));
                                model.setShop_photo(obj.optString("shop_photo_filename"));
                                model.setCompanyAreaID(obj.optString("data_arrear_id"));
                                model.setId(obj.optString("id"));
                                // Marks the first match for the result screen. For example, three
                                // matches get flags 1, 0 and 0.
                                if (i == 0) {
                                    model.setFlag(1);
                                } else {
                                    model.setFlag(0);
                                }
                                arrayListCustomerInfoModels.add(model);
                            }
                            Intent intent = new Intent(MobileNumSearchActivity.this, SearchResultCustomerActivity.class);
                            intent.putExtra("from", mFrom);
                            intent.putParcelableArrayListExtra("arrayList", arrayListCustomerInfoModels);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        }
                    }
                } else {
                    snack(error);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            // mResponseCode was written by the getResponseCode callback of the
            // JsonServiceHandlerPost created in doInBackground. That callback received this
            // activity as its listener.
            if (mResponseCode == 401) {
                util_.logout(MobileNumSearchActivity.this, 1);
            } else {
                // The switch compares the exact, case-sensitive text of error, and only "customer
                // not found" is handled. Any other value, including "", leaves the screen as it
                // is.
                switch (error) {

                    case "customer not found":
                        // Enrollment mode always moves on to its own result screen when no
                        // customer exists.
                        if (mFrom.equals("enrollment")) {
                            Intent intent = new Intent(MobileNumSearchActivity.this, EnrollmentSearchResultActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        } else if (employeePreference.getString("role", "").contains("Distribution")) {
                            activity_mpin_success_new_ui.setVisibility(View.VISIBLE);
                            act_mpin_success_tv_message.setText(getResources().getString(R.string.kindly_check_mobile_num));
                            act_mpin_success_btn_login.setText(getResources().getString(R.string.ok));
                        } else {
                            // Other roles are offered to add the customer. In the plain customer
                            // mode, OK then opens CreateCustomerActivity.
                            activity_mpin_success_new_ui.setVisibility(View.VISIBLE);
                            closeIconView.setBackground(getResources().getDrawable(R.drawable.close_circle));
                            act_mpin_success_tv_message.setText(getResources().getString(R.string.add_new_customer));
                            act_mpin_success_btn_login.setText(getResources().getString(R.string.add));
                            SharedPreferences.Editor editor = customerPreference.edit();
                            // The searched number is stored so a new-customer screen can read it
                            // from customerPreference.
                            editor.putString("mobile_number", s.trim());
                            editor.apply();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Serves both coupon modes. In onPostExecute, one match or several both open
     * SearchResultCustomerActivity with the matches and the query under "number"; zero matches
     * show a toast.
     */
    private class GetCustomerDetailsCoupon extends AsyncTask<Void, Void, Void> {
        String error;
        int count = 0;
        String search_key = "";
        String searchString = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // search_key and searchString hold the same trimmed text. The first goes into the
            // request and the second into the result intent.
            search_key = searchEditText.getText().toString().trim();
            progressDialog = new ProgressDialog(MobileNumSearchActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Reset on the UI thread before the background fill, so the list never carries matches
            // from an earlier search.
            arrayListCustomerInfoModels = new ArrayList<>();
            searchString = searchEditText.getText().toString().trim();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put("search_string", search_key);

                postDataParams.put("employee_code", employeePreference.getString("employee_code", ""));
                String url;
                // coupon_redemption searches all customers with type_id "1001" added.
                // coupon_redemption_customer queries redeem/customer/list without it.
                if (mFrom.equals("coupon_redemption")) {
                    url = util_.DOMAIN_WPO + "customers/search";
                    postDataParams.put("type_id", "1001");
                } else {
                    url = util_.DOMAIN_WPO + "redeem/customer/list";
                }
                JsonServiceHandlerPost jsonParser = new JsonServiceHandlerPost(url, postDataParams, MobileNumSearchActivity.this);
                JSONObject json = jsonParser.ServiceDataMultipart(true, "wpo");
                if (json != null) {
                    JSONArray customerArray = json.optJSONArray("customer_details");
                    // count is set before the loop, so an empty array gives 0 and reaches the
                    // toast. If the array is absent or the request failed, the exception leaves
                    // count at 0 as well.
                    count = customerArray.length();
                    for (int i = 0; i < customerArray.length(); i++) {
                        JSONObject obj = customerArray.getJSONObject(i);
                        CustomerInfoModel model = new CustomerInfoModel();
                        model.setAddress(obj.optString("address"));
                        model.setCode(obj.optString("customer_code"));
                        model.setName(obj.optString("customer_name"));
                        model.setEmail(obj.optString("email_id"));
                        model.setMobile(obj.optString("mobile_number"));
                        model.setShop_photo(obj.optString("shop_photo_filename"));
                        model.setCompanyAreaID(obj.optString("data_arrear_id"));
                        model.setId(obj.optString("id"));
                        arrayListCustomerInfoModels.add(model);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // With one match the list is rebuilt around that single model before being passed. The
            // resulting intent carries the same extras as the several-matches branch.
            if (count == 1) {
                CustomerInfoModel model = arrayListCustomerInfoModels.get(0);
                arrayListCustomerInfoModels = new ArrayList<>();
                arrayListCustomerInfoModels.add(model);
                Intent intent = new Intent(MobileNumSearchActivity.this, SearchResultCustomerActivity.class);
                intent.putExtra("from", mFrom);
                intent.putParcelableArrayListExtra("arrayList", arrayListCustomerInfoModels);
                intent.putExtra("number", searchString);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else if (count > 1) {
                Intent intent = new Intent(MobileNumSearchActivity.this, SearchResultCustomerActivity.class);
                intent.putExtra("from", mFrom);
                intent.putParcelableArrayListExtra("arrayList", arrayListCustomerInfoModels);
                intent.putExtra("number", searchString);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                toast("No Customer Found");
            }
        }
    }

    /**
     * Searches suppliers through inward/supplier/list. A single match opens CustomerViewActivity
     * directly with supplier extras, several matches open the result list, and none shows a
     * snackbar.
     */
    private class GetSupplierDetailsCoupon extends AsyncTask<Void, Void, Void> {
        String error;
        int count = 0;
        String searchString = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MobileNumSearchActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            searchString = searchEditText.getText().toString().trim();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put("search_string", searchString);
                postDataParams.put("employee_code", employeePreference.getString("employee_code", ""));
                String url = util_.DOMAIN_WPO + "inward/supplier/list";
                JsonServiceHandlerPost jsonParser = new JsonServiceHandlerPost(url, postDataParams, MobileNumSearchActivity.this);
                JSONObject json = jsonParser.ServiceDataMultipart(true, "wpo");
                if (json != null) {
                    JSONArray customerArray = json.optJSONArray("supplier_details");
                    arrayListCustomerInfoModels = new ArrayList<>();
                    for (int i = 0; i < customerArray.length(); i++) {
                        // count is assigned inside the loop, so an empty or missing
                        // supplier_details array leaves it at 0 and reaches the no-supplier
                        // message.
                        count = customerArray.length();
                        JSONObject obj = customerArray.getJSONObject(i);
                        CustomerInfoModel model = new CustomerInfoModel();
                        model.setAddress(obj.optString("address"));
                        model.setCode(obj.optString("code"));
                        model.setName(obj.optString("name"));
                        model.setEmail(obj.optString("email_id"));
                        model.setMobile(obj.optString("mobile_number"));
                        model.setShop_photo(obj.optString("shop_photo_filename"));
                        model.setCompanyAreaID(obj.optString("data_arrear_id"));
                        model.setId(obj.optString("id"));
                        arrayListCustomerInfoModels.add(model);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (count == 1) {
                Intent intent = new Intent(MobileNumSearchActivity.this, CustomerViewActivity.class);
                intent.putExtra("from", mFrom);
                // search() starts this task only in Inward mode, so these supplier extras are
                // added whenever one supplier matched.
                if (mFrom.equals("Inward")) {
                    CustomerInfoModel model = arrayListCustomerInfoModels.get(0);
                    intent.putExtra("supplier_code", model.getCode());
                    intent.putExtra("supplier_name", model.getName());
                    intent.putExtra("address1", model.getAddress());
                    intent.putExtra("pincode", model.getZipcode());
                    intent.putExtra("shop_photo_filename", model.getShop_photo());
                    intent.putExtra("email_id", model.getEmail());
                    intent.putExtra("mobile_number", model.getMobile());
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else if (count > 1) {
                Intent intent = new Intent(MobileNumSearchActivity.this, SearchResultCustomerActivity.class);
                intent.putExtra("from", mFrom);
                intent.putParcelableArrayListExtra("arrayList", arrayListCustomerInfoModels);
                intent.putExtra("number", searchString);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                snack("No Supplier Found...");
            }
        }
    }

    @Override
    public void getResponseCodeForCreateReceipt(int responseCode) {
        mResponseCode = responseCode;
    }

    @Override
    public void getResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }

    @Override
    public void onBackPressed() {
        if (mFrom.equals("StoreToNew")) {
            Intent idata = new Intent();
            setResult(RESULT_OK, idata);
        }
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    @Override
    public void intent(int position) {
        CustomerInfoModel obj_Model = customerInfoModelArrayList.get(position);
        SharedPreferences.Editor editor = customerPreference.edit();
        editor.putString("customer_code", obj_Model.getCode());
        editor.putString("customer_name", obj_Model.getName());
        editor.putString("address1", obj_Model.getAddress());
        editor.putString("pincode", obj_Model.getZipcode());
        // The shop photo is stored under both shop_photo_filename and shop_photo, so readers of
        // either key find it.
        editor.putString("shop_photo_filename", obj_Model.getShop_photo());
        editor.putString("email_id", obj_Model.getEmail());
        editor.putString("mobile_number", obj_Model.getMobile());
        editor.putString("customer_group", obj_Model.getCustGroup());
        editor.putString("shop_photo", obj_Model.getShop_photo());
        editor.putString("company_area_id", obj_Model.getCompanyAreaID());
        editor.putString("customer_id", obj_Model.getId());
        editor.apply();
        // In coupon_redemption_customer mode the choice is first saved as a recent search on the
        // server. SaveRecentSearches then opens the invoice list.
        if (mFrom.equals("coupon_redemption_customer")) {
            new SaveRecentSearches().execute();
        } else {
            Intent intent1 = new Intent(MobileNumSearchActivity.this, CustomerViewActivity.class);
            intent1.putExtra("from", mFrom);
            // Supplier details also travel as extras, under the same keys GetSupplierDetailsCoupon
            // uses for a single match, so CustomerViewActivity gets the same shape from both
            // routes.
            if (mFrom.equals("Inward")) {
                intent1.putExtra("supplier_code", obj_Model.getCode());
                intent1.putExtra("supplier_name", obj_Model.getName());
                intent1.putExtra("address1", obj_Model.getAddress());
                intent1.putExtra("pincode", obj_Model.getZipcode());
                intent1.putExtra("shop_photo_filename", obj_Model.getShop_photo());
                intent1.putExtra("email_id", obj_Model.getEmail());
                intent1.putExtra("mobile_number", obj_Model.getMobile());
                intent1.putExtra("customer_group", obj_Model.getCustGroup());
            }
            startActivity(intent1);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }

    /**
     * Posts the trimmed query and the employee's company_id to
     * despatch/outward/invoice/direct/list. It collects the returned invoices into
     * despatchInvoiceListArrayList, then either shows the empty state or opens
     * NewDespatchinvoiceListActivty with them.
     */
    public class GetInvoiceSearchList extends AsyncTask<Void, Void, JSONObject> {
        String searchString = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MobileNumSearchActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The query is read on the UI thread and reused both in the request and as the
            // searchString extra.
            searchString = searchEditText.getText().toString().trim();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // Reassigned before the request, so a failed request leaves an empty list and
            // onPostExecute shows the empty state.
            despatchInvoiceListArrayList = new ArrayList<>();
            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put("search_string", searchString);
            postDataParams.put("company_id", employeePreference.getString("company_id", ""));
            String url = util_.DOMAIN_WPO + "despatch/outward/invoice/direct/list";
            JsonServiceHandlerPost jsonParser = new JsonServiceHandlerPost(url, postDataParams, MobileNumSearchActivity.this);
            // The request runs outside the try. A null result fails on optBoolean inside the try,
            // where the catch absorbs it and the list stays empty.
            JSONObject json = jsonParser.ServiceDataMultipart(true, "wpo");

            try {
                if (json.optBoolean("success")) {
                    JSONArray jsonArray = json.optJSONArray("invoices");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        DespatchInvoiceListModel despatchInvoiceListModel = new DespatchInvoiceListModel();
                        despatchInvoiceListModel.setId(object.optInt("id"));
                        despatchInvoiceListModel.setInvoice_number(object.optString("invoice_number"));
                        despatchInvoiceListModel.setTotal_items(object.optLong("total_items"));
                        despatchInvoiceListModel.setCategory_name(object.optString("category_name"));
                        despatchInvoiceListModel.setTotal_quantity(object.optLong("total_quantity"));
                        despatchInvoiceListModel.setPending_quantity(object.optLong("pending_quantity"));
                        despatchInvoiceListModel.setInvoice_status(object.optInt("invoice_status"));
                        despatchInvoiceListModel.setAmount(object.optInt("invoice_amount"));
                        despatchInvoiceListModel.setOutward_id(object.optString("outward_id"));
                        despatchInvoiceListArrayList.add(despatchInvoiceListModel);
                    }
                    // A successful reply with no invoices and an unsuccessful reply both end in
                    // the same message.
                    if (despatchInvoiceListArrayList.size() == 0) {
                        toast("No customer found...");
                    }
                } else {
                    toast("No customer found...");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                progressDialog.dismiss();
                // The empty state reuses constraint_layout2 and replaces tv_words, so later visits
                // in this activity show the invoice wording.
                if (despatchInvoiceListArrayList.size() == 0) {
                    constraint_layout2.setVisibility(View.VISIBLE);
                    tv_words.setText("No Invoices found. Start a new search");
                    toast("No Invoices found. Start a new search");
                } else {
                    constraint_layout2.setVisibility(View.GONE);
                    Intent intent = new Intent(MobileNumSearchActivity.this, NewDespatchinvoiceListActivty.class);
                    intent.putExtra("from", mFrom);
                    intent.putExtra("from_extra", false);
                    intent.putExtra("branch_id_intent", "");
                    intent.putExtra("subFrom", "InvoiceSearch");
                    // The invoices travel with the original query under "searchString", and
                    // subFrom "InvoiceSearch" marks this entry to the list screen.
                    intent.putExtra("arrayList", despatchInvoiceListArrayList);
                    intent.putExtra("searchString", searchString);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tells the server which customer was picked, then opens the invoice list. customer_code is
     * read from customerPreference, which intent(position) filled just before starting this task.
     */
    private class SaveRecentSearches extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MobileNumSearchActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            HashMap<String, String> postDataParams = new HashMap<>();
            // apply() updates the in-memory preferences at once, so this read already sees the
            // code written in intent(position), even if the disk write has not finished.
            postDataParams.put("customer_code", customerPreference.getString("customer_code", ""));
            postDataParams.put("employee_code", employeePreference.getString("employee_code", ""));
            String url = util_.DOMAIN_WPO + "recent/search/save";
            JsonServiceHandlerPost jsonParser = new JsonServiceHandlerPost(url, postDataParams, MobileNumSearchActivity.this);
            return jsonParser.ServiceDataMultipart(true, "wpo");
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The response is not inspected, so the invoice list opens even when the save fails.
            // subFrom is empty here, unlike the invoice-search entry.
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            Intent intent1 = new Intent(MobileNumSearchActivity.this, NewDespatchinvoiceListActivty.class);
            intent1.putExtra("from", mFrom);
            intent1.putExtra("from_extra", false);
            intent1.putExtra("branch_id_intent", "");
            intent1.putExtra("subFrom", "");
            startActivity(intent1);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }
}
