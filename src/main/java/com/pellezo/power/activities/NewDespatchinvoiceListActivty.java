/*
 * Shows the despatch invoices for a branch or the signed-in customer and filters them locally by
 * invoice number. The list arrives one of two ways. When the "subFrom" extra is "InvoiceSearch",
 * it is taken ready-made from the "arrayList" extra along with the earlier search text; otherwise
 * GetInvoiceList posts to the outward invoice list endpoint and fills
 * despatchInvoiceListArrayList. A search never overwrites that full list: search_invoice builds a
 * filtered copy for the adapter, and default_invoice_list reattaches the full list. Tapping a row
 * opens the invoicewise view through the adapter's Intent callback.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.DespatchInvoiceListAdapter;
import com.pellezo.power.model.DespatchInvoiceListModel;
import com.pellezo.power.model.DespatchOutwarTypeModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewDespatchinvoiceListActivty extends BaseActivity implements DespatchInvoiceListAdapter.DespatchInvoiceListAdapterInterface {

    ImageView rl_back, iv_close;
    TextView tv_title, tv_info, tv_search;
    RecyclerView recycler_view;
    TextView tv_noResults;
    View layout_loading_item;
    /**
     * Holds the complete invoice set. Searches read from it and build separate filtered lists, so
     * clearing a search restores every row without another request.
     */
    ArrayList<DespatchInvoiceListModel> despatchInvoiceListArrayList = new ArrayList<>();
    DespatchInvoiceListAdapter despatchInvoiceListAdapter;
    DespatchOutwarTypeModel despatchOutwarTypeModel;
    EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_despatchinvoice_list_activty);
        init();
        // onTouch adds the text watcher before the setText call in the search branch below.
        // Restoring the search string therefore fires afterTextChanged, which runs the filter (or
        // the short-query fallback) straight away.
        onTouch();

        if (getIntent().getStringExtra("from").equals("coupon_redemption_branch")) {
            tv_info.setText("List of Invoices for this Branch");
        } else if (getIntent().getStringExtra("from").equals("coupon_redemption_customer")) {
            tv_info.setText("List of Invoices for this Customer");
        }

        // Without a connection nothing is loaded, not even a list passed in the extras; only the
        // toast is shown and no adapter is attached.
        if (checkConnection()) {
            if (getIntent().getStringExtra("subFrom").equals("InvoiceSearch")) {
                despatchInvoiceListArrayList = getIntent().getParcelableArrayListExtra("arrayList");
                despatchInvoiceListAdapter = new DespatchInvoiceListAdapter(NewDespatchinvoiceListActivty.this, despatchInvoiceListArrayList);
                despatchInvoiceListAdapter.notifyDataSetChanged();
                recycler_view.setAdapter(despatchInvoiceListAdapter);
                et_search.setText(getIntent().getStringExtra("searchString"));
                // Puts the cursor after the trimmed length of the text; if the restored text ends
                // in spaces, the cursor lands before them.
                et_search.setSelection(et_search.getText().toString().trim().length());
            } else {
                new GetInvoiceList().execute();
            }
        } else {
            toast("Please connect to internet");
        }
    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search runs, then returning false leaves the keyboard action to its default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search_invoice();
                }
                return false;
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_invoice();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so typing filters live. Below 3 trimmed characters,
                // including when the field is cleared, the full list returns and the toast shows
                // again on each such edit. For example, typing "INV" filters on the third letter,
                // and deleting one letter brings back all rows.
                if (et_search.getText().toString().trim().length() >= 3) {
                    search_invoice();
                } else {
                    default_invoice_list();
                    toast("Minimum 3 characters required");
                }

            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the full list but leaves the typed text in the field.
                default_invoice_list();
            }
        });
    }

    private void default_invoice_list() {
        // Only the no-results text is toggled here; the list view keeps whatever visibility it
        // already had.
        if (despatchInvoiceListArrayList.size() == 0) {
            tv_noResults.setVisibility(View.VISIBLE);
        } else {
            tv_noResults.setVisibility(View.GONE);
        }

        despatchInvoiceListAdapter = new DespatchInvoiceListAdapter(NewDespatchinvoiceListActivty.this, despatchInvoiceListArrayList);
        despatchInvoiceListAdapter.notifyDataSetChanged();
        recycler_view.setAdapter(despatchInvoiceListAdapter);
    }

    private void search_invoice() {
        // The empty check uses the untrimmed text, so a query of only spaces gets past it, trims
        // to an empty string and matches every invoice.
        if (et_search.getText().toString().equals("")) {
            toast("Kindly Enter invoice number to search");
        } else {
            layout_loading_item.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);

            ArrayList<DespatchInvoiceListModel> tempArrayList = new ArrayList<>();

            for (int i = 0; i < despatchInvoiceListArrayList.size(); i++) {
                DespatchInvoiceListModel despatchInvoiceListModel = despatchInvoiceListArrayList.get(i);
                // Matching is a case-insensitive substring test against the trimmed query. For
                // example, " ab1 " becomes "ab1", which matches "INV-AB12" but not "INV-A1B2".
                String str = despatchInvoiceListModel.getInvoice_number().toLowerCase();
                if (str.contains(et_search.getText().toString().trim().toLowerCase())) {
                    tempArrayList.add(despatchInvoiceListModel);
                }
            }

            layout_loading_item.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);

            if (tempArrayList.size() == 0) {
                tv_noResults.setVisibility(View.VISIBLE);
            } else {
                tv_noResults.setVisibility(View.GONE);
            }

            // A new adapter over the filtered copy is attached; the full list is left untouched
            // for later searches.
            despatchInvoiceListAdapter = new DespatchInvoiceListAdapter(NewDespatchinvoiceListActivty.this, tempArrayList);
            despatchInvoiceListAdapter.notifyDataSetChanged();
            recycler_view.setAdapter(despatchInvoiceListAdapter);
        }
    }

    private void init() {
        rl_back = findViewById(R.id.rl_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.invoice_list));
        recycler_view = findViewById(R.id.recycler_view);
        tv_noResults = findViewById(R.id.tv_noResults);
        tv_info = findViewById(R.id.tv_info);
        layout_loading_item = findViewById(R.id.layout_loading_item);
        et_search = findViewById(R.id.et_search);
        iv_close = findViewById(R.id.iv_close);
        tv_search = findViewById(R.id.tv_search);
    }

    @Override
    public void Intent(int position, DespatchInvoiceListModel despatchInvoiceListModel) {
        Intent intent = new Intent(NewDespatchinvoiceListActivty.this, NewDespatchInvoicewiseViewActivty.class);
        // An empty outward model is sent as model_type, while the tapped invoice travels as
        // model_list.
        DespatchOutwarTypeModel despatchOutwarTypeModel = new DespatchOutwarTypeModel();
        intent.putExtra("from", getIntent().getStringExtra("from"));
        intent.putExtra("model_list", despatchInvoiceListModel);
        intent.putExtra("model_type", despatchOutwarTypeModel);
        intent.putExtra("from_extra", "single");

        // The branch id is forwarded only for the branch origin; every other origin sends an empty
        // string.
        if (getIntent().getStringExtra("from").equals("coupon_redemption_branch")) {
            intent.putExtra("branch_id_intent", getIntent().getStringExtra("branch_id_intent"));
        } else {
            intent.putExtra("branch_id_intent", "");
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // As on the outward screen, back is ignored while loading. The from_extra flag then
        // decides between restarting the flow from util_.checkUiFlow() and simply closing this
        // screen.
        if (layout_loading_item.getVisibility() != View.VISIBLE) {
            if (getIntent().getBooleanExtra("from_extra", false)) {
                finishAffinity();
                startActivity(util_.checkUiFlow());
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            } else {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        }
    }

    public class GetInvoiceList extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading_item.setVisibility(View.VISIBLE);
            // Touches stay blocked until onPostExecute clears the flag, so search, close and row
            // taps cannot act on a half-filled list.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {

            // A fresh list per fetch keeps rows from an earlier run from piling up.
            despatchInvoiceListArrayList = new ArrayList<>();
            HashMap<String, String> param = new HashMap<>();

            if (getIntent().getStringExtra("from").equals("coupon_redemption_branch")) {
                param.put("customer_code", "");
                param.put("is_branch", "1");            //1 if branch else 0
                param.put("branch_id", getIntent().getStringExtra("branch_id_intent"));         //branch_id in case of branch
                param.put("employee_code", "");
            } else if (getIntent().getStringExtra("from").equals("coupon_redemption_customer")) {
                param.put("customer_code", customerPreference.getString("customer_code", ""));
                param.put("employee_code", employeePreference.getString("employee_code", ""));
                param.put("is_branch", "0");
                param.put("branch_id", "");
            }

            // company_id from the employee preferences is sent for both origins; for any other
            // origin it is the only parameter.
            param.put("company_id", employeePreference.getString("company_id", ""));

            String url = Util.DOMAIN_WPO + "despatch/outward/invoice/list";
            JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(url, param, NewDespatchinvoiceListActivty.this);
            JSONObject jsonObject = jsonServiceHandlerPost.ServiceDataMultipart(true, "wpo");

            try {
                // Rows are parsed only when the response's success flag is true; otherwise the
                // list stays empty and onPostExecute shows the server's message.
                if (jsonObject.optBoolean("success")) {
                    JSONArray invoice_array = jsonObject.optJSONArray("invoices");

                    // If the invoices array is missing, optJSONArray gives null and the length
                    // call throws; the catch prints it and the list stays empty.
                    for (int i = 0; i < invoice_array.length(); i++) {
                        JSONObject object = invoice_array.optJSONObject(i);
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
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            layout_loading_item.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // A failed response shows the server's message, hides the caption and shows the
            // no-results text. The empty-list check below covers a successful response that has no
            // invoices.
            if (!result.optBoolean("success")) {
                toast(result.optString("message"));
                tv_info.setVisibility(View.GONE);
                tv_noResults.setVisibility(View.VISIBLE);
            }

            if (despatchInvoiceListArrayList.size() == 0) {
                tv_noResults.setVisibility(View.VISIBLE);
            }

            // Attached even when the list is empty; later searches and default_invoice_list
            // replace it with adapters of their own.
            despatchInvoiceListAdapter = new DespatchInvoiceListAdapter(NewDespatchinvoiceListActivty.this, despatchInvoiceListArrayList);
            despatchInvoiceListAdapter.notifyDataSetChanged();
            recycler_view.setAdapter(despatchInvoiceListAdapter);
        }
    }
}
