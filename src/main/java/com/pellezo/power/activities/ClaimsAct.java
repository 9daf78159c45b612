/*
 * Shows two lists in one RecyclerView, picked by two tabs: invoices that can receive a new claim,
 * and existing claims. The boolean isNewClaimsClicked records which tab is active and steers the
 * search filter, the filter button and which background load a tab tap starts. getClaimsListAll
 * posts a date range and fills claimListModelArrayNew; GetClaimList posts an employee or customer
 * code and fills arrayListClaimListModel. Each load ends on the main thread by building a new
 * adapter and updating the count text. Row taps come back through the two intent callbacks, which
 * open a detail screen with the row's fields as extras.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.ClaimNewDetailsListtAdapter;
import com.pellezo.power.adapter.ManageClaimListAdapter;
import com.pellezo.power.model.ClaimListModel;
import com.pellezo.power.model.ClaimNewModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both adapter callback interfaces, so rows of either list call back into this
 * activity's intent methods.
 */
public class ClaimsAct extends BaseActivity implements ClaimNewDetailsListtAdapter.ClaimListAdapterInterface, ManageClaimListAdapter.ClaimListAdapterInterface {

    ConstraintLayout constraint_layout1, cl_filter, cl, cl_overall;
    TextView tv_lable_item, tv_claims, tv_manage_claims, tv_invoices;

    RecyclerView rv1;
    ImageView iv_filter, iv_back, iv_apply;
    ClaimNewDetailsListtAdapter claimListAdapter;
    ManageClaimListAdapter manageClaimListAdapter;
    /**
     * fromDate and toDate hold dd/MM/yyyy text; the separators become dashes only when the request
     * is built.
     */
    String fromDate, toDate, days;

    EditText et_search;
    /**
     * Replaced by a new list on every invoice load rather than cleared, so any adapter already
     * bound keeps its old rows until a new adapter is set.
     */
    public ArrayList<ClaimNewModel> claimListModelArrayNew = new ArrayList<ClaimNewModel>();
    /**
     * Created here so the search filter and the count text have a list before the first claims
     * load finishes; GetClaimList replaces it when a response arrives.
     */
    ArrayList<ClaimListModel> arrayListClaimListModel;
    String mFrom = "";
    View view_left, view_right;
    /**
     * True means the invoice tab is active. It starts true and the Picker branch below sets it
     * false.
     */
    boolean isNewClaimsClicked = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claims);
        fromDate = "";
        toDate = "";
        days = "";

        arrayListClaimListModel = new ArrayList<>();

        constraint_layout1 = findViewById(R.id.constraint_layout1);
        tv_lable_item = findViewById(R.id.tv_lable_item);
        cl_filter = findViewById(R.id.cl_filter);
        iv_back = findViewById(R.id.iv_back);
        iv_filter = findViewById(R.id.iv_filter);
        et_search = findViewById(R.id.et_search);
        view_left = findViewById(R.id.view_left);
        tv_claims = findViewById(R.id.tv_claims);
        cl = findViewById(R.id.cl);
        cl_overall = findViewById(R.id.cl_overall);
        view_right = findViewById(R.id.view_right);
        iv_apply = findViewById(R.id.iv_apply);
        iv_apply.setVisibility(View.GONE);
        tv_manage_claims = findViewById(R.id.tv_manage_claims);
        tv_invoices = findViewById(R.id.tv_invoices);
        rv1 = findViewById(R.id.rv1);
        rv1.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(ClaimsAct.this);
        llm.setOrientation(RecyclerView.VERTICAL);
        rv1.setLayoutManager(llm);

        // Must run before the first getClaimsListAll call, which reads fromDate and toDate for the
        // default range.
        getDate();

        String role = employeePreference.getString("role", "");
        // A Picker gets no tab bar and no filter button, and the flag is set false so the search
        // box filters the claims list. Every other role starts on the invoice tab.
        if (role.equals("Picker")) {
            constraint_layout1.setVisibility(View.GONE);
            iv_filter.setVisibility(View.GONE);
            isNewClaimsClicked = false;
            new GetClaimList().execute();
        } else {
            getClaimsListAll();
        }

        tv_claims.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The range is reset to the default on every tap. The list is reloaded only when
                // switching from the claims tab, so a repeat tap leaves the rows already shown
                // from the earlier range.
                getDate();
                cl_filter.setVisibility(View.VISIBLE);
                // Clearing the text fires the search watcher while the flag still names the
                // previous tab, so that tab's full list is bound briefly until the reload below
                // replaces it.
                et_search.setText("");
                iv_apply.setVisibility(View.GONE);
                view_left.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.GONE);
                tv_claims.setTextColor(tv_claims.getContext().getResources().getColor(R.color.textColor_new_bold));
                tv_manage_claims.setTextColor(tv_claims.getContext().getResources().getColor(R.color.gray));
                if (!isNewClaimsClicked)
                    getClaimsListAll();
                // Set after the check so a reload happens only on a real switch of tabs.
                isNewClaimsClicked = true;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-sensitive substring test on the invoice number with the query
                // trimmed. For example, "12" keeps "INV120" and "5123". Text made only of spaces
                // trims to "", which every number contains, so all rows stay.
                if (s.length() > 0) {
                    if (isNewClaimsClicked) {
                        ArrayList<ClaimNewModel> temp = new ArrayList<ClaimNewModel>();
                        for (int i = 0; i < claimListModelArrayNew.size(); i++) {
                            ClaimNewModel dto = claimListModelArrayNew.get(i);
                            if (dto.getInvoice_num().contains(s.toString().trim())) {
                                temp.add(dto);
                            }
                        }
                        // Each keystroke builds a new adapter over the filtered copy; the full
                        // list stays untouched for the next query.
                        claimListAdapter = new ClaimNewDetailsListtAdapter(ClaimsAct.this, temp, 0);
                        rv1.setAdapter(claimListAdapter);
                        claimListAdapter.notifyDataSetChanged();
                        tv_invoices.setText(temp.size() + " " + getResources().getString(R.string.invoices_found));

                    } else {
                        ArrayList<ClaimListModel> temp = new ArrayList<ClaimListModel>();
                        for (int i = 0; i < arrayListClaimListModel.size(); i++) {
                            if (arrayListClaimListModel.get(i).getInvoice_num().contains(s.toString().trim())) {
                                ClaimListModel model = arrayListClaimListModel.get(i);
                                temp.add(model);
                            }
                        }

                        manageClaimListAdapter = new ManageClaimListAdapter(ClaimsAct.this, temp);
                        rv1.setAdapter(manageClaimListAdapter);
                        manageClaimListAdapter.notifyDataSetChanged();
                        tv_invoices.setText(temp.size() + " " + getResources().getString(R.string.invoices_found));
                    }

                } else {
                    // Empty text restores the full list of the active tab and its full count.
                    if (isNewClaimsClicked) {
                        claimListAdapter = new ClaimNewDetailsListtAdapter(ClaimsAct.this, claimListModelArrayNew, 0);
                        rv1.setAdapter(claimListAdapter);
                        claimListAdapter.notifyDataSetChanged();
                        tv_invoices.setText(claimListModelArrayNew.size() + " " + getResources().getString(R.string.invoices_found));

                    } else {
                        manageClaimListAdapter = new ManageClaimListAdapter(ClaimsAct.this, arrayListClaimListModel);
                        rv1.setAdapter(manageClaimListAdapter);
                        manageClaimListAdapter.notifyDataSetChanged();
                        tv_invoices.setText(arrayListClaimListModel.size() + " " + getResources().getString(R.string.invoices_found));
                    }

                }
            }
        });

        tv_manage_claims.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date filter area is hidden because the claims list is not loaded by date.
                cl_filter.setVisibility(View.GONE);
                et_search.setText("");
                iv_apply.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
                view_right.setVisibility(View.VISIBLE);
                tv_manage_claims.setTextColor(tv_manage_claims.getContext().getResources().getColor(R.color.textColor_new_bold));
                tv_claims.setTextColor(tv_claims.getContext().getResources().getColor(R.color.gray));
                // Starts the claims load only when switching from the invoice tab. GetClaimList
                // does not read the flag, so setting it afterwards does not change the load.
                if (isNewClaimsClicked) new GetClaimList().execute();
                isNewClaimsClicked = false;
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The invoice tab opens the calendar with request code 0. The claims tab opens the
                // claims filter screen with request code 1.
                if (isNewClaimsClicked) {
                    Intent intent = new Intent(ClaimsAct.this, CalendarActivity.class);
                    intent.putExtra("from", "CompletedReceiptActivity");
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    Intent intent = new Intent(ClaimsAct.this, ManageClaimsFilterActivty.class);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }

            }
        });

    }

    /**
     * Calendar.add moves back across month and year boundaries, so a range that starts early in
     * January begins in the previous December.
     */
    private void getDate() {
        // default range: the last 15 days up to today

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_YEAR, -15);
        fromDate = (String) DateFormat.format("dd/MM/yyyy", calendar.getTime());
        toDate = (String) DateFormat.format("dd/MM/yyyy", new Date());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 0 are handled. A cancelled or failed result leaves the
        // current range and list as they are.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {

                fromDate = data.getStringExtra("fromDate");
                toDate = data.getStringExtra("toDate");
                // The apply icon is shown after a custom range is chosen; a tab tap or search
                // reset hides it again.
                iv_apply.setVisibility(View.VISIBLE);
                getClaimsListAll();
            }
        }
    }

    /**
     * Each call creates and runs a new anonymous task, so its dialog, result and count are per
     * load. The dialog is not cancelable, which blocks the screen until onPostExecute dismisses
     * it.
     */
    private void getClaimsListAll() {
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog = null;
            JSONObject jsonObjectResult = null;
            // Stays 0 when the response is null, lacks a "data" array or throws, which makes
            // onPostExecute show the empty message.
            int propertyCount = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(ClaimsAct.this);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs on the background thread. The adapter bound at this moment keeps its
                // reference to the previous list until onPostExecute binds this one.
                claimListModelArrayNew = new ArrayList<ClaimNewModel>();
                HashMap<String, String> paramMap = new HashMap<String, String>();
                // Converts dd/MM/yyyy into dd-MM-yyyy, the form sent for both ends of the range.
                paramMap.put("from_date", fromDate.replace("/", "-"));
                paramMap.put("to_date", toDate.replace("/", "-"));

                JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.DOMAIN + "createClaimsList", paramMap, ClaimsAct.this);
                try {
                    jsonObjectResult = jsonServiceHandlerPost.ServiceDataMultipart(true, "sprint");
                    if (jsonObjectResult != null) {
                        JSONArray propertyArray = jsonObjectResult.optJSONArray("data");
                        if (propertyArray != null) {
                            propertyCount = propertyArray.length();
                        }

                        // Loops up to propertyCount, so a missing array yields no rows. org.json's
                        // optString returns "" for absent keys, so a missing field gives an empty
                        // value rather than an exception.
                        for (int i = 0; i < propertyCount; i++) {

                            ClaimNewModel dto = new ClaimNewModel();
                            JSONObject propertyObject = null;
                            propertyObject = propertyArray.optJSONObject(i);


                            dto.setCus_id(propertyObject.optString("customer_code"));
                            dto.setCus_name(propertyObject.optString("customer_name"));
                            dto.setSales_id(propertyObject.optString("sales_id"));
                            dto.setInvoice_num(propertyObject.optString("invoice_id"));
                            dto.setInvoice_date(propertyObject.optString("invoice_date"));
                            dto.setAmount(propertyObject.optString("sales_value"));
                            dto.setWarehouse(propertyObject.optString("site"));

                            // Each fetch fills a fresh list, so only this range's rows are shown.
                            claimListModelArrayNew.add(dto);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // An empty load shows a toast and a two-line hint asking for a date filter. Any
                // rows found clear that hint.
                if (propertyCount == 0) {
                    toast("No Results found");
                    tv_lable_item.setText("            No Invoices Found \nKindly filter date to show invoices");
                } else {
                    tv_lable_item.setText("");
                }
                claimListAdapter = new ClaimNewDetailsListtAdapter(ClaimsAct.this, claimListModelArrayNew, 0);
                rv1.setAdapter(claimListAdapter);
                claimListAdapter.notifyDataSetChanged();
                // The count comes from propertyCount, the length of the returned array, which
                // matches the size of the new list when every item parsed.
                tv_invoices.setText(propertyCount + " Invoices Found");

                // Dismissed last, after the new adapter is bound, so the screen stays blocked
                // until the rows are in place.
                progressDialog.dismiss();
            }
        }.execute();
    }

    /**
     * Invoice-row callback. It copies the row's seven fields into extras for the new-claim details
     * screen and passes mFrom as the from extra.
     */
    public void intent(int position, ClaimNewModel claimListModel) {
        Intent intent = new Intent(this, NewCustomerClaimAddnewDetailsActivity.class);
        intent.putExtra("sales_id", claimListModel.getSales_id());
        intent.putExtra("warehouse", claimListModel.getWarehouse());
        intent.putExtra("invoice_id", claimListModel.getInvoice_num());
        intent.putExtra("invoice_date", claimListModel.getInvoice_date());
        intent.putExtra("amount", claimListModel.getAmount());
        intent.putExtra("cus_id", claimListModel.getCus_id());
        intent.putExtra("cus_name", claimListModel.getCus_name());
        intent.putExtra("from", mFrom);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    public void intent4() {

    }

    public void intent1(int position, ClaimNewModel claimListModel) {
    }

    public void intent3() {

    }

    /**
     * Loads existing claims. The endpoint depends on the from extra this activity was started
     * with: "manage_claims" calls listClaims, and any other value calls listPickerClaims.
     */
    private class GetClaimList extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ClaimsAct.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObjectResult = null;
            try {
                HashMap<String, String> paramMap = new HashMap<String, String>();
                String url = null;
                // In the manage flow a Customer is identified by customer_code from
                // customerPreference, and every other role by employee_code. A missing preference
                // sends "".
                if (getIntent().getStringExtra("from").equals("manage_claims")) {
                    String role = employeePreference.getString("role", "");
                    if (role.equals("Customer")) {
                        paramMap.put("customer_code", customerPreference.getString("customer_code", ""));
                    } else {
                        paramMap.put("employee_code", employeePreference.getString("employee_code", ""));
                    }
                    url = "listClaims";
                } else {
                    paramMap.put("employee_code", employeePreference.getString("employee_code", ""));
                    url = "listPickerClaims";
                }
                JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.DOMAIN + url, paramMap, ClaimsAct.this);
                jsonObjectResult = jsonServiceHandlerPost.ServiceDataMultipart(true, "sprint");

                // The list is replaced only when a response arrives. On a null response the
                // previous rows and their count stay on screen.
                if (jsonObjectResult != null) {
                    JSONArray propertyArray = jsonObjectResult.optJSONArray("data");
                    ClaimListModel dto = null;
                    // Created before the loop, so an exception partway through leaves the rows
                    // parsed so far in the list.
                    arrayListClaimListModel = new ArrayList<>();
                    for (int i = 0; i < propertyArray.length(); i++) {

                        dto = new ClaimListModel();
                        JSONObject propertyObject = propertyArray.optJSONObject(i);
                        dto.setClaim_id(propertyObject.optString("id"));
                        dto.setClaim_status(propertyObject.optString("claim_status"));
                        dto.setClaimNumber(propertyObject.optString("claim_number"));
                        dto.setInvoice_num((propertyObject.optString("invoice_id")));

                        // convert invoice date from yyyy-MM-dd to dd/MM/yyyy
                        java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        java.text.DateFormat outputformat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        Date date = null;
                        try {
                            date = df.parse(propertyObject.optString("invoice_date"));
                        } catch (ParseException pe) {
                            pe.printStackTrace();
                        }

                        // If the date cannot be parsed, date is null and the raw value is kept
                        // as received, so the row and later rows are still listed.
                        dto.setInvoice_date(date != null ? outputformat.format(date) : propertyObject.optString("invoice_date"));
                        dto.setInvoice_amount(propertyObject.optString("invoice_amount"));
                        dto.setSales_id(propertyObject.optString("sales_id"));
                        dto.setCus_id(propertyObject.optString("customer_id"));
                        dto.setCus_code(propertyObject.optString("customer_code"));
                        dto.setCus_name(propertyObject.optString("customer_name"));
                        dto.setCustomer_mbile(propertyObject.optString("mobile_number"));
                        arrayListClaimListModel.add(dto);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                jsonObjectResult = null;
            }
            return jsonObjectResult;
        }

        protected void onPostExecute(JSONObject jsonObjectResult) {
            super.onPostExecute(jsonObjectResult);
            progressDialog.dismiss();
            // A null result means the load failed, which the user is told.
            if (jsonObjectResult == null) {
                toast(getResources().getString(R.string.something_went_wrong));
            }
            // The hint label is cleared and the list is rebound even after a failure, using
            // whatever arrayListClaimListModel holds then.
            tv_lable_item.setText("");
            tv_invoices.setText(arrayListClaimListModel.size() + " " + getResources().getString(R.string.invoices_found));
            manageClaimListAdapter = new ManageClaimListAdapter(ClaimsAct.this, arrayListClaimListModel);
            rv1.setAdapter(manageClaimListAdapter);
            manageClaimListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the screen with the right-slide animation, the reverse of the left-slide used when
     * screens are opened from here.
     */
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Claims-row callback. It opens the claim detail screen with the row's fields and forwards
     * this activity's own from extra, the same value that picked the endpoint in GetClaimList.
     */
    @Override
    public void intent(String claim_id,
                       String customer_code,
                       String customer_mobile,
                       String customer_name,
                       String invoice_number,
                       String sales_id,
                       String invoice_date,
                       String invoice_amount,
                       String claim_status) {
        Intent intent = new Intent(this, ManageClaimDetailActivity.class);
        intent.putExtra("from", getIntent().getStringExtra("from"));
        intent.putExtra("claim_id", claim_id);
        intent.putExtra("customer_code", customer_code);
        intent.putExtra("customer_mobile", customer_mobile);
        intent.putExtra("customer_name", customer_name);
        intent.putExtra("invoice_number", invoice_number);
        intent.putExtra("sales_id", sales_id);
        intent.putExtra("invoice_date", invoice_date);
        intent.putExtra("invoice_amount", invoice_amount);
        intent.putExtra("claim_status", claim_status);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }
}
