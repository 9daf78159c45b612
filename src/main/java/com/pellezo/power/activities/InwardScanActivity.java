/*
 * Lets the user pick an invoice, or a supplier batch, to scan, in one of four modes chosen by the
 * "from" intent extra: Inward, Outward, hubwardtransfer or SupplierOutward. onResume loads a
 * pending list into the RecyclerView, and a search of at least three characters swaps in server
 * search results; the two lists are kept in separate fields. The adapter reports taps through
 * getIntentString with a position and a "Pending" or "Search" tag. OpenInvoice uses that tag and
 * position to pick the row, sends an "open" request, and on success starts the matching scan
 * screen. For a "Hub Transfer" outward entry the search button is instead a submit that posts
 * every pending invoice in one JSON request.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.InwardScanAdapter;
import com.pellezo.power.model.HubTransferOutwardModel;
import com.pellezo.power.model.InwardScanModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InwardScanActivity extends BaseActivity implements View.OnClickListener, InwardScanAdapter.InwardScanIntentInterface {
    Button btn_cancel, btn_search;
    EditText et;
    TextView tv_pending, tv_title, tv_invoice;
    TextView tv_invoice_mismatch, tv_scanned_username, tv_qr_message;
    ImageView rl_back;
    InwardScanAdapter inwardScanAdapter;
    /**
     * The first list holds the pending rows and the second the latest search results; a tapped
     * position is only meaningful against whichever list the displayed adapter was built from,
     * which is why each adapter is given a "Pending" or "Search" tag.
     */
    ArrayList<InwardScanModel> arrayListInwardScanModel, arrayListSearchInwardScanModel;
    RecyclerView rv;
    /**
     * from keeps the tag of the last tapped row; mFrom is the screen mode and is compared with
     * equals throughout, so the launching intent has to supply a non-null "from" extra.
     */
    String from = "", mFrom = "";
    /**
     * Counts pending-list loads started from onResume; it is passed to GetPendingInvoiceList so
     * the "No data found" message is skipped on the first load (run 0) and shown on later resumes.
     */
    int run = 0;
    ConstraintLayout cv, cl_invoice_mismatch;
    TextView tv_view_word;
    /**
     * Outward entry passed as the "model" extra, read only in hubwardtransfer mode; its transfer
     * type decides whether the button searches or submits.
     */
    HubTransferOutwardModel uptransfetOutwardModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inward_scan);
        arrayListInwardScanModel = new ArrayList<>();
        arrayListSearchInwardScanModel = new ArrayList<>();
        // Mode string that selects titles, endpoints and the screen opened for a tapped row.
        mFrom = getIntent().getStringExtra("from");
        init();
        // Default hint for all modes; the SupplierOutward branch below replaces it with the
        // batch-number hint.
        et.setHint(getResources().getString(R.string.enter_invoice_number));
        if (mFrom.equals("Outward")) {
            tv_title.setText("Outward Invoices");
        } else if (mFrom.equals("hubwardtransfer")) {
            tv_title.setText("Outward Invoices");
            uptransfetOutwardModel = getIntent().getParcelableExtra("model");
            // A Hub Transfer entry is submitted as a whole, so the pending label, cv and
            // tv_view_word are hidden and the search button becomes Submit; onClick routes that
            // button to SubmitUptransferHub in this case.
            if (uptransfetOutwardModel.getTransferType().equals("Hub Transfer")) {
                tv_pending.setVisibility(View.GONE);
                cv.setVisibility(View.GONE);
                tv_view_word.setVisibility(View.GONE);
                btn_search.setText(getResources().getString(R.string.submit));
            }
        } else if (mFrom.equals("SupplierOutward")) {
            // SupplierOutward reuses the invoice layout for batches, so only labels and the hint
            // change here.
            tv_title.setText("Batch");
            tv_invoice.setText("Batch Number");
            et.setHint(getResources().getString(R.string.enter_batch_number));
            tv_pending.setVisibility(View.GONE);
        } else {
            tv_title.setText("Inward Invoices");
        }
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action applies the same length rule as getDetailsSearch:
                // "AB" (length 2) only shows the snack, "ABC" (length 3) starts the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        util_.hideKeyboard(InwardScanActivity.this);
                        if (et.getText().length() > 2) {
                            new GetSearchedInvoiceList().execute();
                        } else {
                            snack("Search string should be greater than 3 characters");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true consumes every editor action, including ones other than search.
                return true;
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the search field restores the pending list
                if (et.getText().length() == 0) {
                    tv_pending.setVisibility(View.VISIBLE);
                    // Inward gets "Pending Inwards"; every other mode gets "Pending Outwards", and
                    // SupplierOutward then hides the label because it has no pending list.
                    if (mFrom.equals("Inward")) {
                        tv_pending.setText("Pending Inwards");
                    } else {
                        tv_pending.setText("Pending Outwards");
                        if (mFrom.equals("SupplierOutward")) {
                            tv_pending.setVisibility(View.GONE);
                        }
                    }
                    // A new adapter tagged "Pending" makes later taps resolve against
                    // arrayListInwardScanModel instead of the old search results.
                    inwardScanAdapter = new InwardScanAdapter(InwardScanActivity.this, arrayListInwardScanModel, "Pending", mFrom);
                    rv.setAdapter(inwardScanAdapter);
                    inwardScanAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any search text left from before, so the screen goes back to pending rows when
        // the user returns.
        et.setText("");
        // hubwardtransfer loads the invoices of the passed outward entry, SupplierOutward loads
        // nothing and waits for a search, and all other modes load the pending invoice list.
        if (mFrom.equals("hubwardtransfer")) {
            new GetUpTransferInvoiceList().execute();
        } else if (mFrom.equals("SupplierOutward")) {
            et.setText("");
        } else {
            // run is passed before the increment, so the first resume passes 0 and later ones pass
            // 1, 2 and so on.
            GetPendingInvoiceList(run);
            run++;
        }
    }

    /**
     * Looks up the views and sets this activity as click listener for back, cancel and search;
     * onCreate calls it after setContentView and before touching et or tv_title, which are null
     * until then.
     */
    private void init() {
        tv_title = findViewById(R.id.tv_title);
        tv_invoice = findViewById(R.id.tv_invoice);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_search = findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        tv_pending = findViewById(R.id.tv_pending);
        et = findViewById(R.id.et);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rv = findViewById(R.id.rv);
        cv = findViewById(R.id.cv);
        tv_view_word = findViewById(R.id.tv_view_word);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // A vertical LinearLayoutManager is set once here; the adapters created later only swap
        // the data.
        rv.setLayoutManager(linearLayoutManager);
        cl_invoice_mismatch = findViewById(R.id.cl_invoice_mismatch);
        tv_invoice_mismatch = findViewById(R.id.tv_invoice_mismatch);
        tv_scanned_username = findViewById(R.id.tv_scanned_username);
        tv_qr_message = findViewById(R.id.tv_qr_message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.btn_cancel:
                // Cancel returns to the screen chosen by util_.checkUiFlow instead of simply going
                // back.
                Intent i = util_.checkUiFlow();
                // CLEAR_TOP with SINGLE_TOP reuses that screen if it is already on the back stack
                // and removes the screens above it, instead of stacking a new copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                break;
            case R.id.btn_search:
                // Only a hubwardtransfer entry whose type is "Hub Transfer" submits; every other
                // case searches.
                if (mFrom.equals("hubwardtransfer")) {
                    if (uptransfetOutwardModel.getTransferType().equals("Hub Transfer")) {
                        new SubmitUptransferHub().execute();
                    } else {
                        getDetailsSearch();
                    }
                } else {
                    getDetailsSearch();
                }
                break;
        }
    }

    /**
     * Starts a search only for three or more characters; shorter input shows a snack and sends
     * nothing.
     */
    private void getDetailsSearch() {
        if (et.getText().length() > 2) {
            new GetSearchedInvoiceList().execute();
        } else {
            snack("Search string should be greater than 3 characters");
        }
    }

    /**
     * Position of the tapped row, stored together with from just before OpenInvoice runs;
     * OpenInvoice reads both fields once in doInBackground and again in onPostExecute.
     */
    int pos = 0;

    /**
     * Adapter callback for a tapped row. For Hub Transfer entries taps do nothing, SupplierOutward
     * opens the scan screen directly without an open request, and every other mode stores the
     * position and tag and runs OpenInvoice.
     */
    @Override
    public void getIntentString(int pos, String from, InwardScanModel inwardScanModel) {
        if (mFrom.equals("hubwardtransfer")) {
            if (!uptransfetOutwardModel.getTransferType().equals("Hub Transfer")) {
                this.pos = pos;
                this.from = from;
                new OpenInvoice().execute();
            }
        } else if (mFrom.equals("SupplierOutward")) {
            // The batch number travels under "invoice_number", with the same extra keys
            // OpenInvoice uses, so QRCodeEPortalActivity reads both kinds of rows alike; "from"
            // tells it this is a batch.
            Intent intent = new Intent(this, QRCodeEPortalActivity.class);
            intent.putExtra("invoice_number", inwardScanModel.getInvoice_number());
            intent.putExtra("from", "SupplierOutward");
            intent.putExtra("category_name", inwardScanModel.getCategory_name());
            intent.putExtra("status", inwardScanModel.getInvoice_status());
            intent.putExtra("invoice_date", inwardScanModel.getInvoice_date());
            intent.putExtra("invoice_number", inwardScanModel.getInvoice_number());
            intent.putExtra("total_quantity", inwardScanModel.getTotal_quantity());
            intent.putExtra("pending_quantity", inwardScanModel.getPending_quantity());
            intent.putExtra("total_item", inwardScanModel.getTotal_items());
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        } else {
            this.pos = pos;
            this.from = from;
            new OpenInvoice().execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes with the right-push animation so leaving mirrors the left-push used when
        // screens are opened.
        this.finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Sends an "open" request for the tapped invoice; on success it starts the scan screen with
     * the row's details, and on a refused request it shows the name returned by the server in the
     * mismatch banner.
     */
    private class OpenInvoice extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InwardScanActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            // A non-cancelable dialog blocks further taps until the request ends, which keeps pos
            // and from unchanged while it runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = null;
            try {
                String data = "";
                HashMap<String, String> hashMap = new HashMap<>();
                // Each mode has its own endpoint; Inward also sends the supplier_code extra.
                // SupplierOutward never gets here because getIntentString handles its rows.
                if (mFrom.equals("Inward")) {
                    data = "inward/invoice/get/list";
                    hashMap.put("supplier_code", getIntent().getStringExtra("supplier_code"));
                } else if (mFrom.equals("Outward")) {
                    data = "outward/invoice/get/list";
                } else if (mFrom.equals("hubwardtransfer")) {
                    data = "despatch/outward-entry/type";
                }
                InwardScanModel inwardScanModel;
                // The tag picks the list and pos indexes into it; for example from "Search" with
                // pos 2 opens the third search result.
                if (from.equals("Pending")) {
                    inwardScanModel = arrayListInwardScanModel.get(pos);
                } else {
                    inwardScanModel = arrayListSearchInwardScanModel.get(pos);
                }
                hashMap.put("type", "open");
                hashMap.put("invoice_id", inwardScanModel.getInvoice_number());
                hashMap.put("employee_code", employeePreference.getString("employee_code", ""));
                // The URL is util_.DOMAIN_WPO followed by the mode path, e.g. DOMAIN_WPO +
                // "outward/invoice/get/list" in Outward mode.
                String url = util_.DOMAIN_WPO + data;
                // Any exception is caught below, leaving jsonObject null, which onPostExecute
                // treats as no response.
                jsonObject = new JsonServiceHandlerPost(url, hashMap, InwardScanActivity.this).ServiceDataMultipart(true, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            log("tokenNeeded", jsonObject + "");
            // With no response nothing is shown beyond dismissing the dialog.
            if (jsonObject != null) {
                if (jsonObject.optBoolean("success")) {
                    InwardScanModel inwardScanModel;
                    // Resolves the row again on the UI thread the same way as doInBackground,
                    // since only the JSON result is passed across.
                    if (from.equals("Pending")) {
                        inwardScanModel = arrayListInwardScanModel.get(pos);
                    } else {
                        inwardScanModel = arrayListSearchInwardScanModel.get(pos);
                    }
                    Intent intent;
                    // Inward rows in the "Other Items" category go to the checklist screen, other
                    // Inward rows to QRCodeEPortalActivity, and Outward and hubwardtransfer rows
                    // to OutwardScanAndCheckListActivity.
                    if (mFrom.equals("Inward")) {
                        if (inwardScanModel.getCategory_name().equals("Other Items")) {
                            intent = new Intent(InwardScanActivity.this, InwardScanCheckListActivity.class);
                        } else {
                            intent = new Intent(InwardScanActivity.this, QRCodeEPortalActivity.class);
                            String invoice_number = inwardScanModel.getInvoice_number();
                            intent.putExtra("invoice_number", inwardScanModel.getInvoice_number());
                        }
                    } else {
                        String invoice_number = inwardScanModel.getInvoice_number();
                        intent = new Intent(InwardScanActivity.this, OutwardScanAndCheckListActivity.class);
                        intent.putExtra("invoice_number", inwardScanModel.getInvoice_number());
                    }
                    // hubwardtransfer passes its mode and the outward id to the next screen; other
                    // modes pass an empty "from".
                    if (mFrom.equals("hubwardtransfer")) {
                        intent.putExtra("from", mFrom);
                        intent.putExtra("outwardid", uptransfetOutwardModel.getOutWardId());
                    } else {
                        intent.putExtra("from", "");
                    }
                    intent.putExtra("category_name", inwardScanModel.getCategory_name());
                    intent.putExtra("status", inwardScanModel.getInvoice_status());
                    intent.putExtra("invoice_date", inwardScanModel.getInvoice_date());
                    intent.putExtra("invoice_number", inwardScanModel.getInvoice_number());
                    // Quantities are the display strings built by the list loaders, already
                    // carrying their "Pending Quantity : " and "Total Quantity : " prefixes.
                    intent.putExtra("total_quantity", inwardScanModel.getTotal_quantity());
                    intent.putExtra("pending_quantity", inwardScanModel.getPending_quantity());
                    intent.putExtra("total_item", inwardScanModel.getTotal_items());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                } else {
                    // Invoice is locked by another user; show who for a few seconds
                    cl_invoice_mismatch.setVisibility(View.VISIBLE);
                    tv_scanned_username.setVisibility(View.VISIBLE);
                    tv_scanned_username.setText(jsonObject.optString("name"));
                    tv_qr_message.setText("Already Scanning This Invoice");
                    // The Handler is created on the UI thread here, so the banner is hidden there
                    // after 5000 ms, five seconds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cl_invoice_mismatch.setVisibility(View.GONE);
                        }
                    }, 5000);
                }
            }
        }
    }

    /**
     * Posts the search text to the mode's filter endpoint, rebuilds the search list from the reply
     * in the background, and shows it with a "Search" tag.
     */
    private class GetSearchedInvoiceList extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InwardScanActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = null;
            try {
                String data = "";
                HashMap<String, String> hashMap = new HashMap<>();
                // The text goes out as "invioce_code" for Inward, Outward and hubwardtransfer, and
                // as "key" with the saved mobile_number for SupplierOutward.
                if (mFrom.equals("Inward")) {
                    data = "inward/invoice/filter/list";
                    hashMap.put("supplier_code", getIntent().getStringExtra("supplier_code"));
                    hashMap.put("invioce_code", et.getText().toString());
                } else if (mFrom.equals("Outward")) {
                    data = "outward/invoice/filter/list";
                    hashMap.put("invioce_code", et.getText().toString());
                } else if (mFrom.equals("hubwardtransfer")) {
                    data = "despatch/outward-entry/invoice/filter";
                    hashMap.put("invioce_code", et.getText().toString());
                } else if (mFrom.equals("SupplierOutward")) {
                    data = "supplier-batch/search";
                    hashMap.put("mobile_number", employeePreference.getString("mobile_number", ""));
                    hashMap.put("key", et.getText().toString());
                }
                hashMap.put("employee_code", employeePreference.getString("employee_code", ""));
                String url = util_.DOMAIN_WPO + data;
                jsonObject = new JsonServiceHandlerPost(url, hashMap, InwardScanActivity.this).ServiceDataMultipart(true, "wpo");
                if (jsonObject != null) {
                    InwardScanModel inwardScanModel = null;
                    JSONArray jsonArray;
                    // SupplierOutward results come under "batches", every other mode under
                    // "invoice_data".
                    if (mFrom.equals("SupplierOutward")) {
                        jsonArray = jsonObject.optJSONArray("batches");
                    } else {
                        jsonArray = jsonObject.optJSONArray("invoice_data");
                    }
                    // A fresh list per reply drops earlier results; with no reply this line is not
                    // reached and the previous search list is shown again.
                    arrayListSearchInwardScanModel = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        inwardScanModel = new InwardScanModel();
                        // hubwardtransfer rows carry "invoice_id" and a timestamp that is
                        // reformatted from yyyy-MM-dd HH:mm:ss to dd/MM/yyyy; if parsing fails,
                        // the raw string is kept.
                        if (mFrom.equals("hubwardtransfer")) {
                            inwardScanModel.setInvoice_number(object.optString("invoice_id"));
                            String date = "";
                            try {
                                String dstrINWARD = object.optString("invoice_date");
                                SimpleDateFormat formatDATEINWARD = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                date = new SimpleDateFormat("dd/MM/yyyy").format(formatDATEINWARD.parse(dstrINWARD));
                            } catch (Exception e) {
                                e.printStackTrace();
                                date = object.optString("invoice_date");
                            }
                            inwardScanModel.setInvoice_date(date);
                        } else if (mFrom.equals("SupplierOutward")) {
                            // Batch date and number are stored in the invoice fields so the
                            // adapter shows batches like invoices.
                            inwardScanModel.setInvoice_date(object.optString("supplier_batch_date"));
                            inwardScanModel.setInvoice_number(object.optString("supplier_batch_number"));
                        } else {
                            inwardScanModel.setInvoice_number(object.optString("invoice_number"));
                            inwardScanModel.setInvoice_date(object.optString("invoice_date"));
                        }
                        // Status codes map "1" to Pending, "2" to Partial, "3" to Completed; any
                        // other value, including a missing key for which optString gives an empty
                        // string, becomes Unknown.
                        switch (object.optString("invoice_status")) {
                            case "1":
                                inwardScanModel.setInvoice_status("Pending");
                                break;
                            case "2":
                                inwardScanModel.setInvoice_status("Partial");
                                break;
                            case "3":
                                inwardScanModel.setInvoice_status("Completed");
                                break;
                            default:
                                inwardScanModel.setInvoice_status("Unknown");
                        }
                        inwardScanModel.setCategory_name(object.optString("category_name"));
                        inwardScanModel.setTotal_items(object.optString("total_items"));
                        // The adapter gets ready-made labels: a pending_quantity of 5 becomes
                        // "Pending Quantity : 5".
                        inwardScanModel.setPending_quantity("Pending Quantity : " + object.optString("pending_quantity"));
                        inwardScanModel.setTotal_quantity("Total Quantity : " + object.optString("total_quantity"));
                        arrayListSearchInwardScanModel.add(inwardScanModel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // A failure message is shown, but the list below is still rebound to the search
            // results.
            if (jsonObject != null && !jsonObject.optBoolean("success")) {
                snack(jsonObject.optString("message"));
            }
            progressDialog.dismiss();
            // The pending label stays hidden while search results are shown; emptying the field
            // brings it back.
            tv_pending.setVisibility(View.GONE);
            inwardScanAdapter = new InwardScanAdapter(InwardScanActivity.this, arrayListSearchInwardScanModel, "Search", mFrom);
            rv.setAdapter(inwardScanAdapter);
            inwardScanAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the pending invoices for Inward or Outward into arrayListInwardScanModel and binds
     * them with a "Pending" tag; the run argument is the value of the field at call time.
     */
    private void GetPendingInvoiceList(int run) {
        new AsyncTask<Void, Void, JSONObject>() {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(InwardScanActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                JSONObject jsonObject = null;
                try {
                    String data = "";
                    InwardScanModel inwardScanModel = null;
                    HashMap<String, String> hashMap = new HashMap<>();
                    // Only Inward and Outward set a path here; onResume sends hubwardtransfer and
                    // SupplierOutward elsewhere.
                    if (mFrom.equals("Inward")) {
                        data = "inward/invoice/list";
                        hashMap.put("supplier_code", getIntent().getStringExtra("supplier_code"));
                    } else if (mFrom.equals("Outward")) {
                        data = "outward/invoice/list";
                    }
                    hashMap.put("employee_code", employeePreference.getString("employee_code", ""));
                    String url = util_.DOMAIN_WPO + data;
                    jsonObject = new JsonServiceHandlerPost(url, hashMap, InwardScanActivity.this).ServiceDataMultipart(true, "wpo");
                    if (jsonObject != null) {
                        // Pending entries come under "invoices"; dates and numbers are used as
                        // sent, without the reformatting done in hubwardtransfer mode.
                        JSONArray jsonArray = jsonObject.optJSONArray("invoices");
                        // Replaced only when a reply arrives; the text watcher, OpenInvoice and
                        // SubmitUptransferHub all read this same field.
                        arrayListInwardScanModel = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            inwardScanModel = new InwardScanModel();
                            inwardScanModel.setInvoice_date(object.optString("invoice_date"));
                            inwardScanModel.setInvoice_number(object.optString("invoice_number"));
                            switch (object.optString("invoice_status")) {
                                case "1":
                                    inwardScanModel.setInvoice_status("Pending");
                                    break;
                                case "2":
                                    inwardScanModel.setInvoice_status("Partial");
                                    break;
                                case "3":
                                    inwardScanModel.setInvoice_status("Completed");
                                    break;
                                default:
                                    inwardScanModel.setInvoice_status("Unknown");
                            }
                            inwardScanModel.setCategory_name(object.optString("category_name"));
                            inwardScanModel.setTotal_items(object.optString("total_items"));
                            inwardScanModel.setPending_quantity("Pending Quantity : " + object.optString("pending_quantity"));
                            inwardScanModel.setTotal_quantity("Total Quantity : " + object.optString("total_quantity"));
                            arrayListInwardScanModel.add(inwardScanModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                progressDialog.dismiss();
                // A non-empty list sets the label by mode and binds a new "Pending" adapter.
                if (arrayListInwardScanModel.size() > 0) {
                    if (mFrom.equals("Inward")) {
                        tv_pending.setText("Pending Inwards");
                    } else {
                        tv_pending.setText("Pending Outwards");
                    }
                    inwardScanAdapter = new InwardScanAdapter(InwardScanActivity.this, arrayListInwardScanModel, "Pending", mFrom);
                    rv.setAdapter(inwardScanAdapter);
                    inwardScanAdapter.notifyDataSetChanged();
                } else {
                    // Only report an empty list after the first load
                    if (run > 0) {
                        snack("No data found...");
                    }
                    // With no pending rows the label is hidden and the adapter is left as it is.
                    tv_pending.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    /**
     * Loads the invoices attached to the passed outward entry, sending its id as "outward_code",
     * and binds them as the pending list.
     */
    public class GetUpTransferInvoiceList extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog kProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            kProgressDialog = new ProgressDialog(InwardScanActivity.this);
            kProgressDialog.setIndeterminate(true);
            kProgressDialog.setMessage("Loading...");
            kProgressDialog.setCancelable(false);
            kProgressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // The list is reset before the request, so a refused reply leaves the screen with an
            // empty pending list.
            arrayListInwardScanModel = new ArrayList<>();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("outward_code", uptransfetOutwardModel.getOutWardId());
            String url = util_.DOMAIN_WPO + "despatch/outward-entry/invoice/list";
            JSONObject kJsonObject = new JsonServiceHandlerPost(url, hashMap, InwardScanActivity.this).ServiceDataMultipart(true, "wpo");
            try {
                // Rows are read from "invoice_list" only when the reply reports success.
                if (kJsonObject.optBoolean("success")) {
                    JSONArray jsonArray = kJsonObject.optJSONArray("invoice_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        InwardScanModel inwardScanModel = new InwardScanModel();
                        String date = "";
                        try {
                            // Same timestamp-to-dd/MM/yyyy conversion as the hubwardtransfer
                            // search, keeping the raw text if parsing fails.
                            String dstr = object.optString("invoice_date");
                            SimpleDateFormat kSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            date = new SimpleDateFormat("dd/MM/yyyy").format(kSimpleDateFormat.parse(dstr));
                        } catch (Exception e) {
                            e.printStackTrace();
                            date = object.optString("invoice_date");
                        }
                        inwardScanModel.setInvoice_date(date);
                        inwardScanModel.setInvoice_number(object.optString("invoice_id"));
                        switch (object.optString("invoice_status")) {
                            case "1":
                                inwardScanModel.setInvoice_status("Pending");
                                break;
                            case "2":
                                inwardScanModel.setInvoice_status("Partial");
                                break;
                            case "3":
                                inwardScanModel.setInvoice_status("Completed");
                                break;
                            default:
                                inwardScanModel.setInvoice_status("Unknown");
                        }
                        inwardScanModel.setCategory_name(object.optString("category_name"));
                        inwardScanModel.setTotal_items(object.optString("total_items"));
                        inwardScanModel.setPending_quantity("Pending Quantity : " + object.optString("pending_quantity"));
                        inwardScanModel.setTotal_quantity("Total Quantity : " + object.optString("total_quantity"));
                        arrayListInwardScanModel.add(inwardScanModel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return kJsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject kJsonObject) {
            super.onPostExecute(kJsonObject);
            kProgressDialog.dismiss();
            if (kJsonObject != null && !kJsonObject.optBoolean("success")) {
                // The server's message is shown as a toast in this task, where the other tasks use
                // a snack.
                toast(kJsonObject.optString("message"));
            }
            // The label text is set in every case; onCreate has already hidden it for Hub Transfer
            // entries.
            tv_pending.setText("Pending Outwards");
            inwardScanAdapter = new InwardScanAdapter(InwardScanActivity.this, arrayListInwardScanModel, "Pending", mFrom);
            rv.setAdapter(inwardScanAdapter);
            inwardScanAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Submits a Hub Transfer entry: one JSON body listing every pending invoice against the
     * outward id, then the success screen on a successful reply.
     */
    public class SubmitUptransferHub extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InwardScanActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject object = null;
            try {
                object = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                // One object per pending invoice, each with the same outward_id; three pending
                // invoices give a "data" array of three objects.
                for (int i = 0; i < arrayListInwardScanModel.size(); i++) {
                    JSONObject object1 = new JSONObject();
                    InwardScanModel scanModel = arrayListInwardScanModel.get(i);
                    object1.put("outward_id", uptransfetOutwardModel.getOutWardId());
                    object1.put("invoice_id", scanModel.getInvoice_number());
                    jsonArray.put(object1);
                }
                object.put("data", jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String uploadServerURL = util_.DOMAIN_WPO + "despatch/outward-entry/direct/update";
            // This request sends the JSON text as an application/json body, where the other tasks
            // send form fields as multipart.
            JsonServiceHandlerPost jsonServiceHandler = new JsonServiceHandlerPost(uploadServerURL, object.toString(), InwardScanActivity.this);
            return jsonServiceHandler.ServiceDataApplicationJson(true, "wpo");
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            if (jsonObject != null && jsonObject.optBoolean("success")) {
                // On success the success screen gets the mode, a message and the outward id under
                // "invoice_id", and this screen finishes so Back does not return to it.
                Intent i = new Intent(InwardScanActivity.this, MPinSuccessActivity.class);
                i.putExtra("from", mFrom);
                i.putExtra("message", "Updated Successfully");
                i.putExtra("invoice_id", uptransfetOutwardModel.getOutWardId());
                startActivity(i);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                finish();
            } else {
                // Shows the server's message, or "Update failed" when no reply came back.
                toast(jsonObject != null ? jsonObject.optString("message") : "Update failed");
            }
        }
    }
}
