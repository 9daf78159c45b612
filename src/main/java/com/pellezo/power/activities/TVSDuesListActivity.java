/*
 * Shows a customer's unpaid invoices as a paged, selectable list and hands the selection to the
 * wallet payment screen. The launching intent's "selection" extra picks one of two background
 * tasks. Each fetches invoice records over SOAP and fills arrayList_get, keeping either the
 * invoices dated in the current month or those dated in any other month. initialLoading then
 * copies that list into arrayList five rows at a time as the user scrolls, with a null entry
 * standing for the loading row. Ticking a row adds its amount to sTotalAmount, and the pay button
 * forwards the total and the whole list onward.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.DuesListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class TVSDuesListActivity extends BaseActivity {

    /**
     * Every invoice kept by the last fetch, in service order; replaced whenever a fetch gets a
     * response, and passed whole to the payment screen.
     */
    ArrayList<DuesListModel> arrayList_get = new ArrayList<>();
    /**
     * Rows the adapter shows: a prefix of arrayList_get, plus a trailing null while a further page
     * is pending; its indices are the adapter positions.
     */
    ArrayList<DuesListModel> arrayList = new ArrayList<>();
    ArrayList<DuesListModel> arrayList_selected = new ArrayList<>();
    /**
     * Sum of the amounts of rows whose checked flag is "1"; reset to zero when a fetch parses a
     * response, and the pay button proceeds only when it is above zero.
     */
    Double sTotalAmount = 0.0;
    AppBarLayout appBarLayout;
    RelativeLayout rl_back_arrow;
    TextView logo;
    TextView tv_name, tv_id, tv_amount, tv_amount1, tv_cancel;
    Button bt_pay;
    RecyclerView rv1;
    ProgressDialog progressDialog;
    UserAdapter mUserAdapter;
    String selection = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dues_list);

        init();

        // Only "previous" and "current" start a load; any other string leaves the list empty. The
        // extra must be present, since a switch on a null String throws.
        selection = getIntent().getStringExtra("selection");

        switch (selection) {
            case "previous":
                new GetInvoiceOrDuesDetails_previous().execute();
                break;
            case "current":
                new GetInvoiceOrDuesDetails_current().execute();
                break;
        }

    }

    private void init() {
        appBarLayout = findViewById(R.id.appBarLayout);
        // A state list animator with one empty state set pins the app bar elevation at 0.1 in
        // every state; the API exists only from Lollipop, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{},
                    ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }

        rl_back_arrow = findViewById(R.id.rl_back);
        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        tv_name = findViewById(R.id.tv_name);
        tv_id = findViewById(R.id.tv_id);
        tv_amount = findViewById(R.id.tv_amount);
        rv1 = findViewById(R.id.rv1);
        tv_amount1 = findViewById(R.id.tv_amount1);
        tv_cancel = findViewById(R.id.tv_cancel);
        bt_pay = findViewById(R.id.bt_pay);

        // Header values come from shared preferences, showing empty text or "0" when a key was
        // never stored.
        tv_name.setText(getSharedPrefs(this, "empName", ""));
        tv_id.setText("Customer ID : " + getSharedPrefs
                (this, "nwi_code", ""));
        tv_amount.setText("Wallet : \u20B9 " + getSharedPrefs(this,
                "walletamt", "0"));

        // The vertical LinearLayoutManager must be set before initialLoading builds an adapter,
        // because the adapter constructor casts it to read visible positions.
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rv1.setLayoutManager(lm);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A total of zero means nothing is ticked, since zero-amount invoices cannot
                    // be ticked; the user gets a toast instead.
                    if (sTotalAmount > 0.0) {
                        arrayList_selected = new ArrayList<>();


                        Intent intent1 = new Intent(TVSDuesListActivity.this,
                                Payment_Request_wallet_confirmation.class);
                        intent1.putExtra("from", "dues");
                        intent1.putExtra("type", "dues");
                        // The total travels through shared preferences under "amount", not the
                        // intent. The intent carries arrayList_get with every loaded invoice, not
                        // only the ticked ones, each holding its checked flag.
                        setSharedPrefs(TVSDuesListActivity.this, "amount",
                                String.valueOf(sTotalAmount));
                        intent1.putParcelableArrayListExtra("array", arrayList_get);
                        startActivity(intent1);

                    } else {
                        Toast.makeText(TVSDuesListActivity.this, "Please select " +
                                "an invoice to continue", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Base holder that registers the whole row as a click target with a handler that does nothing;
     * ItemHolder adds the listeners that act.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Shows a first page of up to five invoices and installs a load-more listener that appends the
     * next five after a 4000 ms delay. For 12 invoices the list grows to 5, 10 and then 12 rows.
     * Once no invoices remain, setLoaded is not called, so isLoading stays true and scrolling
     * triggers no further loads.
     */
    public void initialLoading(final ArrayList<DuesListModel> arrayListLoader) {

        arrayList = new ArrayList<>();

        // Both branches copy min(size, 5) items; an empty source gives an empty adapter.
        if (arrayListLoader.size() != 0) {
            if (arrayListLoader.size() > 4) {
                for (int i = 0; i < 5; i++) {
                    DuesListModel obj = arrayListLoader.get(i);
                    arrayList.add(obj);
                }
            } else {
                for (int i = 0; i < arrayListLoader.size(); i++) {
                    DuesListModel obj = arrayListLoader.get(i);
                    arrayList.add(obj);
                }
            }
        }

        log("arrayList size", "--------------------------------------------------" + arrayList.size());

        mUserAdapter = new UserAdapter();
        rv1.setAdapter(mUserAdapter);
        mUserAdapter.notifyDataSetChanged();

        mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                log("haint", "Load More");
                // The null entry makes getItemViewType return the loading type, so a spinner row
                // appears at the end.
                arrayList.add(null);
                mUserAdapter.notifyItemInserted(arrayList.size() - 1);

                //Load more data for reyclerview
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        log("haint", "Load More 2");

                        //Remove loading item
                        if (arrayList.size() > 0) {
                            if (arrayList.get(arrayList.size() - 1) == null) { // last item has a null object
                                // The placeholder must be gone before index is read, so that
                                // arrayList.size() equals the count of invoices already shown and
                                // the next page starts right after them.
                                arrayList.remove(arrayList.size() - 1);
                                mUserAdapter.notifyItemRemoved(arrayList.size());
                            }
                        }

                        //Load data
                        int index = arrayList.size();
                        // The page end is capped by the source size: with 12 invoices and 10
                        // shown, end goes from 15 down to 12.
                        int end = index + 5;
                        if (arrayListLoader.size() > index) {
                            if (end > arrayListLoader.size()) {
                                end = arrayListLoader.size();
                            }
                            for (int i = index; i < end; i++) {
                                DuesListModel obj = arrayListLoader.get(i);
                                arrayList.add(obj);
                            }

                            mUserAdapter.notifyDataSetChanged();
                            // Clearing isLoading re-arms the scroll listener for the following
                            // page.
                            mUserAdapter.setLoaded();
                        }

                    }
                }, 4000);//set time to delay a runnable
            }
        });
    }

    /**
     * Row for one invoice; tapping either the checkbox or the invoice number toggles the same
     * selection and updates the running total.
     */
    public class ItemHolder extends ViewHolder implements View.OnClickListener {

        CheckBox checkBox;
        TextView tvInvoiceNo, tvDate;
        TextView etAmount;

        ItemHolder(View view) {
            super(view);

            checkBox = view.findViewById(R.id.checkbox);
            tvInvoiceNo = view.findViewById(R.id.tv_invoicenumber);
            tvDate = view.findViewById(R.id.tv_date);
            etAmount = view.findViewById(R.id.et_amount);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        int position = getAdapterPosition();
                        DuesListModel obj = arrayList.get(getAdapterPosition());
                        // Only an unticked invoice with a positive amount can be ticked, so zero
                        // amounts are skipped. Ticking rows of 150 and 200 shows 350.0, and
                        // unticking the 150 row then shows 200.0.
                        if (obj.getChecked().equals("0")
                                && Double.valueOf(obj.getAmount()) > 0.0) {
                            obj.setChecked("1");

                            Double sAmount = Double.valueOf(arrayList.get(position).getAmount());
                            sTotalAmount = sTotalAmount + sAmount;
                            tv_amount1.setText(String.valueOf(sTotalAmount));
                            // Setting the box from the new flag keeps the widget in step with the
                            // model.
                            checkBox.setChecked(true);
                        } else if (obj.getChecked().equals("1")) {
                            log("=-=-=-", "" + position);

                            obj.setChecked("0");

                            Double sAmount = Double.valueOf(arrayList.get(position).getAmount());
                            sTotalAmount = sTotalAmount - sAmount;
                            tv_amount1.setText(String.valueOf(sTotalAmount));
                            checkBox.setChecked(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Same toggle as the checkbox listener, so a tap on the invoice number also flips the
            // box and the total.
            tvInvoiceNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        int position = getAdapterPosition();
                        DuesListModel obj = arrayList.get(getAdapterPosition());
                        if (obj.getChecked().equals("0")
                                && Double.valueOf(obj.getAmount()) > 0.0) {
                            obj.setChecked("1");

                            Double sAmount = Double.valueOf(arrayList.get(position).getAmount());
                            sTotalAmount = sTotalAmount + sAmount;
                            tv_amount1.setText(String.valueOf(sTotalAmount));
                            checkBox.setChecked(true);
                        } else if (obj.getChecked().equals("1")) {
                            log("=-=-=-", "" + position);

                            obj.setChecked("0");

                            Double sAmount = Double.valueOf(arrayList.get(position).getAmount());
                            sTotalAmount = sTotalAmount - sAmount;
                            tv_amount1.setText(String.valueOf(sTotalAmount));
                            checkBox.setChecked(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Fetches invoices for the stored customer code and keeps only those not dated in the current
     * month and year.
     */
    private class GetInvoiceOrDuesDetails_previous extends AsyncTask<Void, Void, SoapObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(TVSDuesListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {

            // The request carries a single parameter, Customercode, read from customerPreference
            // with empty text as the default.
            HashMap<String, String> stringStringHashMap = new HashMap<String, String>();

            stringStringHashMap.put("Customercode", customerPreference.getString(
                    "customer_code", ""));

            log("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());

            SoapObject soap;
            JsonServiceHandlerPost mInvoiceDetails;

            log("mInvoiceDetails", "");

            log("SoapActionInvoiceDetail", "");
            mInvoiceDetails = new JsonServiceHandlerPost(util_.URL_TVS, stringStringHashMap,
                    TVSDuesListActivity.this,
                    "http://tempuri.org/", util_.METHOD_NAME_CUSTOMER_INVOICE_DETAILS,
                    util_.SOAP_ACTION_CUSTOMER_INVOICE_DETAILS);
            soap = mInvoiceDetails.ServiceSoap();
            SoapObject result = null;

            // Service dates arrive as yyyy-MM-dd'T'HH:mm:ss and are rewritten as dd-MM-yyyy, which
            // ends in the MM-yyyy form of the current month built below.
            final DateFormat dt = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss");
            final DateFormat dateFormat = new SimpleDateFormat(
                    "dd-MM-yyyy", Locale.US);

            if (soap != null) {

                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();

                String month = (new SimpleDateFormat("MM-yyyy", Locale.ENGLISH).format(date));

                // Property 0 of the response holds one child per invoice; within a child, property
                // 0 is the invoice number, 1 the date and 2 the amount.
                SoapObject result1 = (SoapObject) soap.getProperty(0);

                log("Object response 2", "" + result1.toString());
                int count1 = result1.getPropertyCount();
                log("Object response count 2", "" + count1);

                // Both the list and the total start fresh for each parsed response, so any earlier
                // selection is dropped.
                arrayList_get = new ArrayList<>();
                sTotalAmount = 0.0;

                for (int j = 0; j < count1; j++) {
                    SoapObject result2 = (SoapObject) result1.getProperty(j);


                    log("Object response 3", "" + result2.toString());
                    int count2 = result2.getPropertyCount();
                    log("Object response count 3", "" + count2);

                    // This inner loop runs once per invoice.
                    for (int k = 0; k < 1; k++) {
                        // An empty invoice element ends the whole task with null, which discards
                        // the invoices gathered so far and shows the no-record toast.
                        if (result2.toString().equals("anyType{}")) {
                            return null;
                        } else {
                            String date1 = result2.getProperty(1).toString().trim();
                            try {
                                // If parsing fails, the trimmed raw string is kept and compared as
                                // it is.
                                date1 = dateFormat.format(dt.parse(date1));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            log("month", "-=-=-1" + date1);
                            log("month", "-=-=-2" + month);

                            // Because dd-MM-yyyy ends in MM-yyyy, contains matches when month and
                            // year equal the current ones; here the match is negated to keep other
                            // months.
                            if (!date1.contains(month)) {
                                DuesListModel objDuesListModel = new DuesListModel();
                                objDuesListModel.setInvoice_no(result2.getProperty(0).toString().trim());
                                double dbld = Double.parseDouble(result2.getProperty(2).toString().trim());
                                // The "######" pattern drops the fraction, rounding half-even:
                                // 1250.5 becomes "1250" and 1251.5 becomes "1252".
                                objDuesListModel.setAmount(new DecimalFormat("######").format(dbld));
                                objDuesListModel.setDate(date1);
                                objDuesListModel.setChecked("0");
                                arrayList_get.add(objDuesListModel);
                            }
                        }
                    }

                }
            }

            // The value returned comes from a second ServiceSoap call; onPostExecute only checks
            // it against null, while the rows come from the first call.
            result = mInvoiceDetails.ServiceSoap();
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            // A non-null result with no kept invoices leaves the list as it was and shows no
            // message.
            progressDialog.dismiss();

            if (soapObject != null) {
                int size = arrayList_get.size();
                if (size > 0) {
                    log("size", "=-=-=-" + size);
                    initialLoading(arrayList_get);
                }
            } else {
                Toast.makeText(TVSDuesListActivity.this, "No record found",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Finishes with a slide-right transition; the cancel text and the back arrow both call this
     * too.
     */
    @Override
    public void onBackPressed() {
        TVSDuesListActivity.this.finish();
        TVSDuesListActivity.this.overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Same parsing as the previous-month task, but the request comes from
     * util_.getSOAPObjectInvoice and only invoices dated in the current month and year are kept.
     */
    private class GetInvoiceOrDuesDetails_current extends AsyncTask<Void, Void, SoapObject> {

        /**
         * Held in a field so that a value assigned before an exception is still returned.
         */
        SoapObject result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TVSDuesListActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            // Any exception during the call or parsing is caught here, so a partly filled
            // arrayList_get may still be shown if result was already set.
            try {
                result = util_.getSOAPObjectInvoice(customerPreference).ServiceSoap();

                final DateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                final DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                if (result != null) {

                    Calendar calendar = Calendar.getInstance();
                    Date date = calendar.getTime();

                    String month = (new SimpleDateFormat("MM-yyyy", Locale.ENGLISH).format(date));

                    SoapObject result1 = (SoapObject) result.getProperty(0);

                    log("Object response 2", "" + result1.toString());
                    int count1 = result1.getPropertyCount();
                    log("Object response count 2", "" + count1);

                    arrayList_get = new ArrayList<>();
                    sTotalAmount = 0.0;

                    for (int j = 0; j < count1; j++) {
                        SoapObject result2 = (SoapObject) result1.getProperty(j);


                        log("Object response 3", "" + result2.toString());
                        int count2 = result2.getPropertyCount();
                        log("Object response count 3", "" + count2);

                        for (int k = 0; k < 1; k++) {
                            if (result2.toString().equals("anyType{}")) {
                                return null;
                            } else {
                                String date1 = result2.getProperty(1).toString().trim();
                                try {
                                    date1 = dateFormat.format(dt.parse(date1));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                log("month", "-=-=-1" + date1);
                                log("month", "-=-=-2" + month);

                                // Unlike the previous-month task, the match itself selects the
                                // row.
                                if (date1.contains(month)) {
                                    DuesListModel objDuesListModel = new DuesListModel();
                                    objDuesListModel.setInvoice_no(result2.getProperty(0).toString().trim());
                                    double dbld = Double.parseDouble(result2.getProperty(2).toString().trim());
                                    objDuesListModel.setAmount(new DecimalFormat("######").format(dbld));
                                    objDuesListModel.setDate(date1);
                                    objDuesListModel.setChecked("0");
                                    arrayList_get.add(objDuesListModel);
                                }
                            }
                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            progressDialog.dismiss();

            if (soapObject != null) {
                int size = arrayList_get.size();
                if (size > 0) {
                    log("size", "=-=-=-" + size);
                    initialLoading(arrayList_get);
                }
            } else {
                Toast.makeText(TVSDuesListActivity.this, "No record found",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adapter over arrayList in which a null entry renders as a loading row. A scroll listener
     * asks for the next page when the last visible row comes within visibleThreshold of the end.
     */
    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private OnLoadMoreListener mOnLoadMoreListener;
        private boolean isLoading;
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;

        UserAdapter() {

            // Requires rv1 to already hold a LinearLayoutManager, or the cast fails.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv1.getLayoutManager();

            rv1.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // With 5 rows and row 4 visible, 5 <= 4 + 5, so a load starts; isLoading then
                    // blocks further calls until setLoaded.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries are the loading placeholder added by the load-more listener.
            return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(TVSDuesListActivity.this)
                        .inflate(R.layout.item_dues_list, parent, false);
                return new ItemHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(TVSDuesListActivity.this)
                        .inflate(R.layout.layout_loading_item, parent, false);
                return new LoadingViewHolder(view);
            }
            // Reached only for a view type that getItemViewType never returns.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof ItemHolder) {
                ItemHolder itemHolder = (ItemHolder) holder;
                DuesListModel obj = arrayList.get(position);

                itemHolder.tvInvoiceNo.setText(obj.getInvoice_no());
                itemHolder.tvDate.setText(obj.getDate());
                itemHolder.etAmount.setText(" " + obj.getAmount());
                // Holders are recycled, so the box is always reset from the model's flag.
                if (obj.getChecked().equals("1"))
                    itemHolder.checkBox.setChecked(true);
                else
                    itemHolder.checkBox.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            return arrayList == null ? 0 : arrayList.size();
        }

        void setLoaded() {
            isLoading = false;
        }
    }

    /**
     * Holder for the spinner row shown while a page is pending.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }
}
