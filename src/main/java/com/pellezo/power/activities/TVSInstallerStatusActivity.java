/*
 * Shows the installer's notifications as a list of orders and quotes, with a local search box and
 * paged display. On creation, init wires the views and starts NotificationTask, which posts to the
 * notifications service off the main thread, fills arrayList_get with every parsed record, then
 * hands it to initialLoading. initialLoading copies the first five records into arrayList, the
 * list the adapter actually reads, and builds a fresh UserAdapter whose scroll listener appends
 * five more after a delay. Searching filters arrayList_get into a new list and sends it through
 * initialLoading; clearing the box reloads the full list.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.InstallerNotificationModal;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.PaddingItemDecoration;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TVSInstallerStatusActivity extends BaseActivity {

    RelativeLayout rl_back_arrow;
    TextView logo;
    /**
     * Filled from the "from" intent extra in init.
     */
    String mFrom = "";
    TextView tv_customer_name, tv_customer_id, tv_customer_orderid, tv_customer_parts, tv_partscout;
    Button bt_track, bt_pending, bt_purchase, bt_place_order;
    EditText et_orderno;
    Button btn_search;
    TextView tv_parts_selected, tv_cancel;
    RecyclerView rv1;
    AppBarLayout appBarLayout;
    ProgressDialog progressDialog;
    /**
     * Shared by every bind and click in UserAdapter and reassigned each time, so it only holds the
     * row most recently bound or tapped.
     */
    InstallerNotificationModal notificationModal = null;
    /**
     * The records currently shown, replaced with a new list on every initialLoading call; a null
     * entry is the loading placeholder added while paging.
     */
    ArrayList<InstallerNotificationModal> arrayList = new ArrayList<InstallerNotificationModal>();
    /**
     * Every record parsed from the service response, kept whole so search and clearing the search
     * can always start from the full set.
     */
    ArrayList<InstallerNotificationModal> arrayList_get = new ArrayList<InstallerNotificationModal>();
    boolean searched = false;
    private UserAdapter mUserAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvsinstaller_status);
        init();
    }

    /**
     * Binds all views, sets up the list, starts the network load and installs the search, text and
     * back listeners; onCreate calls it right after setContentView, so the views already exist.
     */
    private void init() {
        this.appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An empty state set matches every view state, so this animator keeps the app bar at a
            // fixed 0.1 elevation whatever its state.
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(this.appBarLayout, "elevation", 0.1f));
            this.appBarLayout.setStateListAnimator(stateListAnimator);
        }

        logo = (TextView) findViewById(R.id.logo);
        et_orderno = (EditText) findViewById(R.id.et_orderno);
        // Keeps the keyboard closed when the screen opens, even though the order box is present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        logo.setVisibility(View.GONE);
        mFrom = getIntent().getStringExtra("from");


        tv_customer_name = findViewById(R.id.tv_customer_name);
        btn_search = findViewById(R.id.btn_search);
        tv_customer_id = findViewById(R.id.tv_customer_id);
        tv_customer_orderid = findViewById(R.id.tv_customer_orderid);
        tv_customer_parts = findViewById(R.id.tv_customer_parts);
        tv_partscout = findViewById(R.id.tv_partscout);
        bt_track = findViewById(R.id.bt_track);
        bt_pending = findViewById(R.id.bt_pending);
        bt_purchase = findViewById(R.id.bt_purchase);
        tv_parts_selected = findViewById(R.id.tv_parts_selected);
        bt_place_order = findViewById(R.id.bt_place_order);
        tv_cancel = findViewById(R.id.tv_cancel);
        rl_back_arrow = (RelativeLayout)findViewById(R.id.rl_back_arrow);
        rv1 = (RecyclerView) findViewById(R.id.rv1);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(TVSInstallerStatusActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        rv1.setItemAnimator(new DefaultItemAnimator());
        rv1.setLayoutManager(layoutManager);
        PaddingItemDecoration paddingItemDecoration = new PaddingItemDecoration(20, 1);
        rv1.addItemDecoration(paddingItemDecoration);

        // Runs once per onCreate; the results are appended to arrayList_get and shown through
        // initialLoading when the request succeeds.
        new NotificationTask().execute();

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSearchResult();
            }
        });

        et_orderno.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The listener returns true for every action, so other editor actions are consumed
                // too, but only the search action runs a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchResult();
                }

                return true;
            }
        });

        et_orderno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit re-shows the list, which a search with no hits had hidden, and an
                // emptied box restores the full unfiltered list.
                searched = false;
                rv1.setVisibility(View.VISIBLE);
                if (s.length() == 0) {
                    initialLoading(arrayList_get);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Filters the full record list by the typed text and shows the matches through initialLoading,
     * so a search result is also paged five at a time; blank input does nothing beyond hiding the
     * keyboard.
     */
    private void getSearchResult() {
            util_.hideKeyboard(TVSInstallerStatusActivity.this);
            if (!et_orderno.getText().toString().trim().equals("")) {
                searched = true;
                ArrayList<InstallerNotificationModal> searchResultModel = new ArrayList<>();
                for (int i = 0; i < arrayList_get.size(); i++) {
                    String message = arrayList_get.get(i).getMessage();
                    String rfq_id = arrayList_get.get(i).getRfq_id();
                    String v_number = arrayList_get.get(i).getV_number();
                    // The query is upper-cased before matching, while the stored order number,
                    // quote number and vehicle number are compared as they are, by substring; for
                    // example typing "odn12" matches any record whose order number contains
                    // "ODN12".
                    if (message.contains(et_orderno.getText().toString().toUpperCase().trim()) || rfq_id.contains(et_orderno.getText().toString().toUpperCase().trim()) || v_number.contains(et_orderno.getText().toString().toUpperCase().trim())) {
                        searchResultModel.add(arrayList_get.get(i));
                    }
                }

                try {
                    if (searchResultModel.size() > 0) {
                        log("sdsjl-=-", "=-=-" + searchResultModel.size());

                        initialLoading(searchResultModel);
                    } else {
                        // With no matches the list is hidden and a toast is shown; the previous
                        // adapter stays attached until the text changes.
                        rv1.setVisibility(View.GONE);
                        Toast.makeText(TVSInstallerStatusActivity.this, "No Results Found..!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

    }


    @Override
    public void onBackPressed() {

        // CLEAR_TOP with SINGLE_TOP brings back an existing dashboard instance and removes the
        // activities above it, instead of stacking a new dashboard; this screen then finishes
        // itself.
        Intent next = new Intent(TVSInstallerStatusActivity.this, DashboardActivity.class);
        next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(next);
        finish();
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }


    /**
     * Base holder that registers itself as the row's click listener with an empty handler; row
     * taps are handled by the listener on rlclick set in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }

    }

    /**
     * Loads the notifications: a non-cancelable progress dialog blocks the screen before the
     * request and is dismissed afterwards whether or not the request succeeded.
     */
    private class NotificationTask extends AsyncTask<Void, Void, Void> {
        boolean success;
        JSONObject jsonCompletedReceiptObj = new JSONObject();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TVSInstallerStatusActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Posts to the notifications endpoint under the util_ domain and reads the JSON reply;
            // this runs on the background thread, so it only fills arrayList_get and leaves the
            // views alone.
            String my_tvs_orders = util_.DOMAIN_MY_TVS + "notifications";
            JsonServiceHandlerPost sh = new JsonServiceHandlerPost(my_tvs_orders, TVSInstallerStatusActivity.this);
            jsonCompletedReceiptObj = sh.ServiceDataMultipart(true, "mytvs");
            log("response", jsonCompletedReceiptObj + "");
            // A missing or non-boolean "success" reads as false, in which case nothing is parsed
            // and the list is left unset.
            success = jsonCompletedReceiptObj.optBoolean("success");
            log("success", success + "");
            if (success) {
                JSONArray jsonArray = jsonCompletedReceiptObj.optJSONArray("notification");
                log("jsonarray", jsonArray + "");
                if (jsonArray != null) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject object = jsonArray.optJSONObject(j);
                        InstallerNotificationModal modal = new InstallerNotificationModal();
                        modal.setTitle(object.optString("message_title"));
                        // The order number is stored as the record's message and the quote number
                        // as its rfq id; search and row display both read these fields under those
                        // names.
                        modal.setMessage(object.optString("order_no"));
                        modal.setRfq_id(object.optString("quote_no"));
                        modal.setV_number(object.optString("vehicle_number"));
                        modal.setCreated_at(object.optString("created_at"));
                        modal.setReady_purchase(object.optString("pending_count"));
                        // Order numbers containing "ODN" show the purchased count as their part
                        // total; any other record shows the overall part count.
                        if (object.optString("order_no").contains("ODN")) {
                            modal.setTotal_parts(object.optString("purchased_count"));
                        } else {
                            modal.setTotal_parts(object.optString("part_count"));
                        }
                        // optString gives an empty string for a missing key, so the estimate
                        // number is only set when the response carries a non-empty value.
                        if (object.optString("estimate_no") != null && !object.optString("estimate_no").isEmpty()) {
                            modal.setEstimate_no(object.optString("estimate_no"));
                        }
                        arrayList_get.add(modal);

                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            if (success) {
                // Shows the parsed records only on success; on failure the dialog closes and the
                // list stays empty.
                initialLoading(arrayList_get);

            }

        }
    }

    /**
     * Adapter over arrayList that shows item rows and a loading row for null entries, and asks its
     * load-more listener for more records when the user scrolls near the end.
     */
    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        boolean view_price_quote;
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        Context context = TVSInstallerStatusActivity.this;
        private OnLoadMoreListener mOnLoadMoreListener;
        private boolean isLoading;
        private int totalItemCount;
        private int lastVisibleItem;
        /**
         * Number of rows from the end at which the next page is requested; set to 5 in the
         * constructor.
         */
        private int visibleThreshold;

        /**
         * Each new adapter adds its own scroll listener to rv1, so listeners from earlier adapters
         * remain registered; the identity check below makes them return at once once a newer
         * adapter is attached.
         */
        UserAdapter() {
            visibleThreshold = 5;
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv1
                    .getLayoutManager();

            rv1.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView,
                                       int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (recyclerView.getAdapter() != UserAdapter.this) {
                        return;
                    }
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // isLoading blocks further requests until setLoaded clears it; for example
                    // with 5 rows shown and the last visible at position 2, 5 <= 2 + 5 so a load
                    // is requested.
                    if (!isLoading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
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
            // A null entry marks the placeholder added by onLoadMore, so it is drawn with the
            // progress layout instead of a record row.
            return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // getItemViewType only yields these two types, so one of the two branches is taken for
            // every row.
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(TVSInstallerStatusActivity.this).inflate(R.layout.item_installer_notification, parent, false);
                return new ItemHolder(v);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View v = LayoutInflater.from(TVSInstallerStatusActivity.this).inflate(R.layout.layout_loading_item, parent, false);
                return new LoadingViewHolder(v);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            String strStartDate = "";
            String strEndDate = "";
            if (holder instanceof ItemHolder) {
                ItemHolder hold = (ItemHolder) holder;
                // Turns created_at from "yyyy-MM-dd HH:mm:ss" into a date part and a 12-hour time
                // part, so a time of 14:05:00 shows as 02:05 PM; if parsing fails both parts stay
                // empty and the row shows just " | ".
                DateFormat inputFormatter1 = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                DateFormat outputFormatter11 = new SimpleDateFormat(
                        "dd-MM-yyyy", Locale.US);
                DateFormat outputFormatter1 = new SimpleDateFormat(
                        "hh:mm a");

                notificationModal = arrayList.get(position);

                try {
                    Date date1 = inputFormatter1
                            .parse(notificationModal.getCreated_at());
                    strStartDate = outputFormatter11.format(date1);
                    strEndDate = outputFormatter1.format(date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                hold.tvDate.setText(strStartDate + " | " + strEndDate);

                String title = "Current Status : " + notificationModal.getTitle();
                hold.tv_no_parts.setText(notificationModal.getTotal_parts());

                hold.tvTitle.setText(title);
                String order_id = notificationModal.getMessage();
                String request_id = notificationModal.getRfq_id();

                // Rows whose order and quote numbers both contain "ODN" show only the order id;
                // both containing "RFQ" show the quote id with the pending count; any other mix
                // shows both ids and the pending count.
                if (order_id.contains("ODN") && request_id.contains("ODN")) {
                    hold.tvSubtitle.setText("Order ID" + " : " + order_id);
                    // Visibility is set in every branch because holders are recycled and could
                    // still carry the previous row's state.
                    hold.tv_subtitle1.setVisibility(View.GONE);
                    hold.tv_ready_prchse.setVisibility(View.GONE);
                } else if (order_id.contains("RFQ") && request_id.contains("RFQ")) {
                    hold.tvSubtitle.setText("Quote ID" + " : " + order_id);
                    hold.tv_subtitle1.setVisibility(View.GONE);
                    hold.tv_ready_prchse.setVisibility(View.VISIBLE);
                    hold.tv_ready_prchse.setText("Pending Parts " + " : " + notificationModal.getReady_purchase());
                } else {
                    hold.tv_subtitle1.setText("Order ID" + " : " + order_id);
                    hold.tvSubtitle.setText("Quote ID" + " : " + request_id);
                    hold.tv_subtitle1.setVisibility(View.VISIBLE);
                    hold.tvSubtitle.setVisibility(View.VISIBLE);
                    hold.tv_ready_prchse.setVisibility(View.VISIBLE);
                    hold.tv_ready_prchse.setText("Pending Parts " + " : " + notificationModal.getReady_purchase());
                }

                // The click reads arrayList at the bound position when tapped, so it sees whatever
                // record sits there at that moment.
                hold.rlclick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        notificationModal = arrayList.get(position);
                        log("yyy", notificationModal.getView_price_quote() + "");
                        // The ids are written to shared preferences and then read back, so the
                        // values passed to the details screen are the ones just stored there.
                        setSharedPrefs(context, "orderId", notificationModal.getMessage());
                        setSharedPrefs(context, "estimate_no", notificationModal.getEstimate_no());
                        String order_id = getSharedPrefs(context, "orderId", "");
                        setSharedPrefs(context, "requestId", notificationModal.getRfq_id());
                        String req_id = getSharedPrefs(context, "requestId", "");
                        String title = notificationModal.getTitle();

                        log("req_id", "req_id-=-" + req_id);
                        Intent intent = new Intent(context, TVSQuoteDetailsListActivity.class);
                        intent.putExtra("from", "status");
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("title", title);
                        intent.putExtra("total_parts", notificationModal.getTotal_parts());
                        intent.putExtra("req_id", req_id);
                        // The title is passed twice, as "title" and as "status", for the details
                        // screen to read under either key.
                        intent.putExtra("status", notificationModal.getTitle());
                        context.startActivity(intent);

                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return arrayList == null ? 0 : arrayList.size();
        }

        /**
         * Clears the loading flag so the scroll listener may request the next page; called after a
         * page has been appended.
         */
        void setLoaded() {
            isLoading = false;
        }

    }

    public class ItemHolder extends ViewHolder implements View.OnClickListener {

        /**
         * These initializers run after the super constructor has set itemView, so each lookup
         * finds its view in the inflated row layout.
         */
        TextView tv_no_parts_lable = itemView.findViewById(R.id.tv_no_parts_lable);
        TextView tv_no_parts = itemView.findViewById(R.id.tv_no_parts);
        TextView tv_ready_prchse = itemView.findViewById(R.id.tv_ready_prchse);

        TextView tvDate = itemView.findViewById(R.id.tv_Date);
        TextView tvDate1 = itemView.findViewById(R.id.tv_Date1);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        TextView tvTime = itemView.findViewById(R.id.tv_time);
        TextView tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
        TextView tv_subtitle1 = itemView.findViewById(R.id.tv_subtitle1);
        TextView tv_subtitle11;
        TextView tv_invoice_no = itemView.findViewById(R.id.tv_invoice_no);
        TextView tv_view_price_quote_status = itemView.findViewById(R.id.tv_view_price_quote_status);
        TextView tv_invoice = itemView.findViewById(R.id.tv_invoice);
        TextView tv_view_price_quote = itemView.findViewById(R.id.tv_view_price_quote);
        ImageView iv;
        LinearLayout ll_invoice_no;
        RelativeLayout rlclick = itemView.findViewById(R.id.rlclick);


        public ItemHolder(View v) {
            super(v);

        }
    }

    /**
     * Static because it reaches nothing in the activity; it only holds the progress bar of the
     * loading row.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Resets the displayed list to the first page of the given records and attaches a new adapter;
     * arrayListLoader remains the source for later pages through the load-more closure.
     */
    public void initialLoading(ArrayList<InstallerNotificationModal> arrayListLoader) {

        arrayList = new ArrayList<InstallerNotificationModal>();
        if (arrayListLoader.size() != 0) {

            // Lists of more than four records get exactly their first five; shorter lists are
            // copied whole, and an empty one leaves the display empty.
            if (arrayListLoader.size() > 4) {
                for (int i = 0; i < 5; i++) {
                    final InstallerNotificationModal modal = arrayListLoader.get(i);
                    arrayList.add(modal);

                }
            } else {
                for (int i = 0; i < arrayListLoader.size(); i++) {
                    final InstallerNotificationModal modal = arrayListLoader.get(i);
                    arrayList.add(modal);

                }
            }
        }

        log("arrayList size", "--------------------------------------------------" + arrayList.size());

        mUserAdapter = new UserAdapter();
        final UserAdapter pagingAdapter = mUserAdapter;
        rv1.setAdapter(mUserAdapter);
        mUserAdapter.notifyDataSetChanged();

        mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                log("haint", "Load More");
                // Appends the null placeholder so a loading row appears at the bottom while the
                // next page is delayed.
                arrayList.add(null);
                mUserAdapter.notifyItemInserted(arrayList.size() - 1);

                final Handler handler = new Handler();
                // After 4000 ms the placeholder is removed and up to five more records are copied
                // from arrayListLoader.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        log("haint", "Load More 2");

                        //Remove loading item
                        if (arrayList.size() > 0) {
                            if (arrayList.get(arrayList.size() - 1) == null) {
                                arrayList.remove(arrayList.size() - 1);
                                // After the removal, the list size equals the position the
                                // placeholder held, so that index is passed here.
                                mUserAdapter.notifyItemRemoved(arrayList.size());
                            }
                        }


                        // If the list has been reloaded since, the delayed step only removes the
                        // placeholder and appends nothing.
                        if (mUserAdapter == pagingAdapter) {
                            // The next page starts at the current display size; for example with
                            // 12 records and 10 shown, start is 10 and end is clipped from 15 to
                            // 12, so two records are added.
                            int start = arrayList.size();
                            int end = start + 5;

                            if (arrayListLoader.size() > start) {
                                if (end > arrayListLoader.size()) {
                                    end = arrayListLoader.size();
                                }
                                for (int i = start; i < end; i++) {
                                    final InstallerNotificationModal modal = arrayListLoader.get(i);
                                    arrayList.add(modal);
                                }
                                mUserAdapter.notifyDataSetChanged();
                                mUserAdapter.setLoaded();
                            }
                        }

                    }
                }, 4000);
            }
        });
    }
}
