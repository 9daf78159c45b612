/*
 * Lists the dealers returned for one employee, date and city, lets the user attach a numeric
 * target in litres or rupees to each one, and forwards the chosen dealers to
 * BPDealersPreviewActivity. onCreate wires the views, then GetDealers posts the request off the
 * main thread, fills garageFleetModelArrayList and pre-selects the rows the server marks as
 * checked. initialLoading shows that list, or a search result, ten rows at a time through
 * UserAdapter, which asks for more rows as the user nears the end. Row taps open the target_type
 * panel for the row at adapterPos. Continue in that panel writes the target and records the dealer
 * in hashMap, the shared selection that submit exports.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.BPGarageFleetModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSalesBPGarageFleetActivity extends BaseActivity implements Serializable {
    /**
     * Dealers whose trimmed name contains the last search text; rebuilt on each search.
     */
    ArrayList<BPGarageFleetModel> filteredList = new ArrayList<>();
    /**
     * Full dealer list from the last GetDealers response. Searches filter this list, and an
     * emptied search box reloads it.
     */
    ArrayList<BPGarageFleetModel> garageFleetModelArrayList = new ArrayList<>();
    /**
     * Rows the adapter currently shows, a prefix of whichever list initialLoading was given. A
     * trailing null marks the loading row while a further page is pending, and adapterPos indexes
     * into this list.
     */
    ArrayList<BPGarageFleetModel> selected_objects = new ArrayList<>();
    /**
     * Snapshot of the hashMap values handed to the preview screen; rebuilt on every export.
     */
    ArrayList<BPGarageFleetModel> export_objects = new ArrayList<>();
    EditText act_et_search;
    ConstraintLayout target_type;
    /**
     * Selected dealers keyed by trimmed customer code. Insertion order is kept, so the preview
     * receives dealers pre-checked by the server first, then those confirmed here in the order
     * they were confirmed. Confirming an existing code again replaces its entry without moving it.
     */
    LinkedHashMap<String, BPGarageFleetModel> hashMap;
    EditText et_target;
    Button btn_back;
    Button tv_ltres;
    Button tv_rupees;
    ImageView iv_close;
    /**
     * Position in selected_objects of the row whose panel is open. The row buttons set it, and the
     * Ltrs, Rs and Continue handlers read it, so those handlers act on whichever row was tapped
     * last.
     */
    int adapterPos;
    String location;
    Button submit;
    ImageView rl_back;
    UserAdapter mUserAdapter;
    AppBarLayout appBarLayout;
    RecyclerView recyclerView;
    TextView tv_location;
    Button btn_continue;
    /**
     * Set true by a non-empty search and reset to false by any edit of the search text.
     */
    boolean searched = false;
    ConstraintLayout btn_search;
    ArrayList<String> targetType;
    String date_value, e_id, e_code;
    ProgressDialog progressDialog;
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_garages_fleet);
        // Both collections exist before init wires the listeners that read them; GetDealers later
        // replaces them with fresh instances on its worker thread.
        export_objects = new ArrayList<>();
        hashMap = new LinkedHashMap<>();
        init();

        Intent intent = getIntent();
        // When bplan_type is "2", from decides on submit whether an empty selection may proceed.
        // All three extras are passed on unchanged to the preview screen.
        from = intent.getStringExtra("from");
        date_value = intent.getStringExtra("date");
        location = intent.getStringExtra("location");

        // Both values fall back to an empty string when the preference is absent; only the id is
        // sent with the dealer request.
        e_code = employeePreference.getString("employee_code", "");
        e_id = employeePreference.getString("employee_id", "");

        // Runs the request asynchronously; the list stays empty until onPostExecute calls
        // initialLoading.
        new GetDealers().execute();

        targetType = new ArrayList<>();
        targetType.add("Ltrs");
        targetType.add("Rs");
    }

    /**
     * Binds every view and listener. It must run after setContentView and before any list is
     * loaded, since initialLoading needs recyclerView and its LinearLayoutManager.
     */
    private void init() {
        iv_close = findViewById(R.id.iv_close);
        et_target = findViewById(R.id.et_target);
        act_et_search = findViewById(R.id.act_et_search);
        rl_back = findViewById(R.id.rl_back);
        target_type = findViewById(R.id.target_type);
        // The target panel starts hidden; its visibility also decides what Back does in
        // onBackPressed.
        target_type.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        btn_continue = findViewById(R.id.btn_continue);
        submit = findViewById(R.id.bt_send);
        btn_search = findViewById(R.id.btn_search);
        btn_back = findViewById(R.id.btn_back);
        tv_ltres = findViewById(R.id.tv_ltres);
        tv_rupees = findViewById(R.id.tv_rupees);
        tv_location = findViewById(R.id.tv_location);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only query does nothing here; clearing the box is handled
                // by the TextWatcher instead.
                if (!act_et_search.getText().toString().trim().equals("")) {
                    searched = true;

                    util_.hideKeyboard(NewSalesBPGarageFleetActivity.this);

                    // Removes a pending loading placeholder from the current page and tells the
                    // still-attached adapter, before the page list is replaced.
                    if (selected_objects.size() > 0) {
                        if (selected_objects.get(selected_objects.size() - 1) == null) {
                            selected_objects.remove(selected_objects.size() - 1);
                            mUserAdapter.notifyItemRemoved(selected_objects.size());
                        }
                    }
                    filteredList = new ArrayList<>();

                    // Case-insensitive substring match on the trimmed name. For example, the query
                    // " ram " matches "Shri Rama Motors" because "shri rama motors" contains
                    // "ram". Matches keep their order from the full list.
                    for (int i = 0; i < garageFleetModelArrayList.size(); i++) {
                        if (garageFleetModelArrayList.get(i).getName().toLowerCase().trim().contains(act_et_search.getText().toString().toLowerCase().trim())) {
                            filteredList.add(garageFleetModelArrayList.get(i));
                        }
                    }

                    // Pages through the matches with a new adapter, so paging restarts at the
                    // first ten matches.
                    initialLoading(filteredList);
                }
            }
        });

        act_et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searched = false;
                // Once the box is emptied, the full list is shown again from its first page.
                // Partial edits leave the current results in place until the next search.
                if (s.length() == 0) {
                    initialLoading(garageFleetModelArrayList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_ltres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changes the unit on the model at once, before Continue, so backing out of the
                // panel keeps the new unit.
                selected_objects.get(adapterPos).setTarget_type("0");
                tv_ltres.setBackgroundResource(R.drawable.rounded_new_rectangle_orange);
                tv_rupees.setBackgroundResource(R.drawable.box_gray);
                tv_ltres.setTextColor(getResources().getColor(R.color.white));
                tv_rupees.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
            }
        });

        tv_rupees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the litres handler, but it stores "1", which rows render with an INR
                // suffix.
                selected_objects.get(adapterPos).setTarget_type("1");
                tv_rupees.setBackgroundResource(R.drawable.rounded_new_rectangle_orange);
                tv_ltres.setBackgroundResource(R.drawable.box_gray);
                tv_rupees.setTextColor(getResources().getColor(R.color.white));
                tv_ltres.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewSalesBPGarageFleetActivity.this.finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
        // An empty listener still makes the panel clickable, so taps on it are consumed rather
        // than passing to views beneath it.
        target_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the close icon hides an open panel rather than
                // leaving the screen.
                onBackPressed();
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check uses the untrimmed text. Spaces alone pass here, fail to
                // parse, count as zero and get the greater-than-zero message.
                if (!et_target.getText().toString().equals("")) {
                    double target;
                    try {
                        target = Double.parseDouble(et_target.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        target = 0;
                    }
                    // The cast truncates, so a target must reach at least 1. "0.9" parses to 0.9,
                    // becomes 0 and is rejected, while "12.5" becomes 12, is accepted and is
                    // stored as the text "12.5".
                    if ((int) target > 0) {
                        target_type.setVisibility(View.GONE);

                        BPGarageFleetModel model = selected_objects.get(adapterPos);

                        model.setTargetTot(et_target.getText().toString().trim());
                        model.setChecked("1");
                        // Marking the model and keying it by trimmed code puts it in the selection
                        // that submit exports; the Ltrs or Rs button has already set the unit.
                        hashMap.put(model.getCode().trim(), model);

                        // Redraws all rows so the confirmed row shows its target and edit button;
                        // the panel was already hidden above.
                        mUserAdapter.notifyDataSetChanged();

                    } else {
                        toast("Kindly enter target greater than zero");
                    }
                } else {
                    toast("Kindly enter target");
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With bplan_type "1", a selection is always required. With "2", a selection is
                // required only when from is "1", and otherwise the screen proceeds even with
                // nothing selected. Any other bplan_type value makes the button do nothing.
                if (employeePreference.getString("bplan_type", "").equals("1")) {
                    if (hashMap.size() > 0) {
                        moveToBPDealersPreviewActivity();
                    } else {
                        toast("Select Dealers to proceed");
                    }
                } else if (employeePreference.getString("bplan_type", "").equals("2")) {
                    if (from.equals("1")) {
                        if (hashMap.size() > 0) {
                            moveToBPDealersPreviewActivity();
                        } else {
                            toast("Select Dealers to proceed");
                        }
                    } else {
                        moveToBPDealersPreviewActivity();
                    }
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity ends this activity and those below it with the same affinity
                // before the screen returned by checkUiFlow is started.
                ActivityCompat.finishAffinity(NewSalesBPGarageFleetActivity.this);
                Intent intent = util_.checkUiFlow();
                // CLEAR_TOP with SINGLE_TOP reuses that screen's existing instance if one is still
                // in the task, instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
    }

    private void moveToBPDealersPreviewActivity() {
        // Rebuilt from hashMap in insertion order on each call, so the preview sees the current
        // selection, including any unticks made since the last export.
        export_objects = new ArrayList<>();
        for (String key : hashMap.keySet()) {
            export_objects.add(hashMap.get(key));
        }
        Intent intent = new Intent(this, BPDealersPreviewActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("date", date_value);
        intent.putExtra("location", location);
        // The list travels as parcelled extras, so the preview works on its own copies of the
        // models rather than these instances.
        intent.putParcelableArrayListExtra("arraylist", export_objects);
        // This screen is not finished, so returning from the preview shows it with the selection
        // intact.
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // With the panel open, Back only closes it and redraws the rows, dropping any typed target
        // that Continue did not save. Otherwise it leaves the screen with the slide-out animation.
        if (target_type.getVisibility() == View.VISIBLE) {
            target_type.setVisibility(View.GONE);
            mUserAdapter.notifyDataSetChanged();
        } else {
            NewSalesBPGarageFleetActivity.this.finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    }

    public void initialLoading(ArrayList<BPGarageFleetModel> arrayListLoader) {
        // Each call starts a new page list and a new adapter; the list passed in is only read,
        // never changed.
        selected_objects = new ArrayList<>();
        if (arrayListLoader.size() != 0) {
            // The first page holds at most ten rows. With 25 items it shows rows 0 to 9, with 4
            // items it shows all four, and an empty list gives an empty adapter.
            if (arrayListLoader.size() > 10) {
                for (int i = 0; i < 10; i++) {
                    BPGarageFleetModel model = arrayListLoader.get(i);
                    selected_objects.add(model);
                }
            } else {
                for (int i = 0; i < arrayListLoader.size(); i++) {
                    BPGarageFleetModel model = arrayListLoader.get(i);
                    selected_objects.add(model);
                }
            }
        }
        // A fresh adapter re-registers the scroll listener and starts with its loading flag
        // cleared.
        mUserAdapter = new UserAdapter();
        // Remembers which adapter scheduled this page, so the delayed callback can tell whether
        // the list was reloaded meanwhile.
        final UserAdapter pagingAdapter = mUserAdapter;
        recyclerView.setAdapter(mUserAdapter);
        // Every reload, including each search, starts at the top of the list.
        recyclerView.smoothScrollToPosition(0);
        mUserAdapter.notifyDataSetChanged();
        mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                log("haint", "Load More");
                //add null , so the adapter will check view_type and show progress bar at bottom
                selected_objects.add(null);
                // Shows the loading row at the new last position, which getItemViewType maps to
                // VIEW_TYPE_LOADING.
                mUserAdapter.notifyItemInserted(selected_objects.size() - 1);
                // The next page is appended after a fixed 3000 ms delay on the main thread, so the
                // list is only touched on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        log("haint", "Load More 2");
                        //remove progress item
                        if (selected_objects.size() > 0) {
                            // Only a trailing null is removed; this runs against whatever list is
                            // current, even after a reload.
                            if (selected_objects.get(selected_objects.size() - 1) == null) {
                                selected_objects.remove(selected_objects.size() - 1);
                                mUserAdapter.notifyItemRemoved(selected_objects.size());
                            }
                        }
                        // If the list has been reloaded since, no further page is added here.
                        if (mUserAdapter == pagingAdapter) {
                            // The next page starts where the shown rows end. With 25 items, the
                            // pages cover rows 10 to 19 and then 20 to 24, once end is capped at
                            // the list size.
                            int start = selected_objects.size();
                            int end = start + 10;
                            // Once every item is shown, nothing is appended and setLoaded is not
                            // called, so isLoading stays true and this adapter requests no further
                            // pages.
                            if (arrayListLoader.size() > start) {
                                if (end > arrayListLoader.size()) {
                                    end = arrayListLoader.size();
                                }
                                for (int i = start; i < end; i++) {
                                    BPGarageFleetModel model = arrayListLoader.get(i);
                                    selected_objects.add(model);
                                }
                                mUserAdapter.notifyDataSetChanged();
                                // Re-arms the scroll listener for the next page.
                                mUserAdapter.setLoaded();
                            }
                        }
                    }
                }, 3000);
            }
        });
    }

    /**
     * Renders selected_objects directly, so every change to that list must be followed by a notify
     * call on this adapter. Each instance also owns the RecyclerView's scroll listener that drives
     * paging.
     */
    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        //view type
        private final int VIEW_TYPE_ITEM = 0;
        /**
         * Row type for the null placeholder appended while a page is pending.
         */
        private final int VIEW_TYPE_LOADING = 1;

        //items left below the last visible one before more are loaded
        private final int visibleThreshold = 10;
        /**
         * Refreshed from the layout manager on each scroll callback and read only by the load-more
         * check.
         */
        private int lastVisibleItem, totalItemCount;
        /**
         * Set when a page is requested and cleared by setLoaded; it blocks repeated requests while
         * the delayed append is pending.
         */
        private boolean isLoading;
        private OnLoadMoreListener mOnLoadMoreListener;

        UserAdapter() {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Clearing earlier listeners stops adapters already replaced by initialLoading from
            // firing their own load-more callbacks on scroll.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Triggers when ten or fewer rows lie past the last visible one. With 10 rows
                    // and row 3 the last one visible, 10 <= 13 holds, so a ten-row page asks for
                    // more on its first scroll.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // isLoading is set even when no listener is registered, so requests stop
                        // until setLoaded is called.
                        isLoading = true;
                    }
                }
            });
        }

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries are the loading placeholders appended by onLoadMore.
            return selected_objects.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(NewSalesBPGarageFleetActivity.this)
                        .inflate(R.layout.row_garage_fleet_new_ui, parent, false);
                return new ItemHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(NewSalesBPGarageFleetActivity.this)
                        .inflate(R.layout.layout_loading_item, parent, false);
                return new LoadingViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Loading rows carry no data, so only item rows are bound.
            if (holder instanceof ItemHolder) {
                ItemHolder user = (ItemHolder) holder;
                BPGarageFleetModel garageFleetModel = selected_objects.get(position);
                user.checkb.setText(garageFleetModel.getName());
                user.act_id.setText(garageFleetModel.getCode());
                user.checkb.setTag(garageFleetModel.getChecked());
                // The checkbox and row controls are set from the model's checked flag on each
                // bind, since holders are recycled between dealers.
                if (garageFleetModel.getChecked().equals("1")) {
                    user.checkb.setChecked(true);

                    user.btn.setVisibility(View.GONE);
                    user.tv_inr.setVisibility(View.VISIBLE);
                    user.tv_target.setVisibility(View.VISIBLE);
                    user.bt_edit.setVisibility(View.VISIBLE);

                    // Type "1" is shown with INR and type "0" with Ltrs, after the target text as
                    // it was entered.
                    if (garageFleetModel.getTarget_type().equals("1")) {
                        user.tv_inr.setText(garageFleetModel.getTargetTot() + " INR");
                    } else if (garageFleetModel.getTarget_type().equals("0")) {
                        user.tv_inr.setText(garageFleetModel.getTargetTot() + " Ltrs");
                    }
                } else if (garageFleetModel.getChecked().equals("0")) {
                    user.checkb.setChecked(false);

                    user.btn.setVisibility(View.VISIBLE);
                    user.tv_inr.setVisibility(View.GONE);
                    user.tv_target.setVisibility(View.GONE);
                    user.bt_edit.setVisibility(View.GONE);

                }
            }
        }

        @Override
        public int getItemCount() {
            // Counts placeholder rows too, which is why getItemViewType has to handle null
            // entries.
            return selected_objects == null ? 0 : selected_objects.size();
        }

        /**
         * Called after a page is appended, so the next scroll near the end can request another
         * page.
         */
        public void setLoaded() {
            isLoading = false;
        }
    }

    /**
     * Base holder for item rows; it adds nothing to RecyclerView.ViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the placeholder row; static because it needs no access to the activity.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holder for one dealer row. Its click handlers read the row position at click time rather
     * than at bind time, because positions shift as rows are added or removed.
     */
    public class ItemHolder extends ViewHolder {
        ImageView btn;
        TextView act_id;
        CheckBox checkb;
        TextView tv_inr;
        TextView tv_target;
        Button bt_edit;
        ConstraintLayout cl_overall;

        ItemHolder(View itemView) {
            super(itemView);
            btn = itemView.findViewById(R.id.btn);
            act_id = itemView.findViewById(R.id.act_id);
            checkb = itemView.findViewById(R.id.checkb);
            act_id = itemView.findViewById(R.id.act_id);
            tv_inr = itemView.findViewById(R.id.tv_inr);
            tv_target = itemView.findViewById(R.id.tv_target);
            bt_edit = itemView.findViewById(R.id.bt_edit);
            cl_overall = itemView.findViewById(R.id.cl_overall);

            // The add button opens the target panel prefilled from the model; the target is saved
            // only when Continue is pressed.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row is being removed or is not yet laid out, so there
                    // is no model to act on.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    adapterPos = getAdapterPosition();

                    BPGarageFleetModel model = selected_objects.get(adapterPos);
                    int val;
                    // Any parse failure, including a missing or non-numeric target, counts as
                    // zero. For example, "abc" gives 0 and an empty field, while "12.7" gives 12
                    // and the field shows "12.7".
                    try {
                        val = (int) Double.parseDouble(model.getTargetTot());
                    } catch (Exception e) {
                        val = 0;
                        e.printStackTrace();
                    }

                    // Both branches open the panel, and the unit highlight follows the model's
                    // target type: "0" for Ltrs and "1" for Rs.
                    if (model.getChecked().equals("0")) {
                        target_type.setVisibility(View.VISIBLE);

                        if (model.getTarget_type().equals("0")) {
                            et_target.requestFocus();
                            if (val > 0) {
                                et_target.setText(model.getTargetTot());
                            } else {
                                et_target.setText("");
                            }
                            tv_ltres.setBackgroundResource(R.drawable.rounded_new_rectangle_orange);
                            tv_rupees.setBackgroundResource(R.drawable.box_gray);
                            tv_ltres.setTextColor(getResources().getColor(R.color.white));
                            tv_rupees.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                        } else if (model.getTarget_type().equals("1")) {
                            et_target.requestFocus();
                            if (val > 0) {
                                et_target.setText(model.getTargetTot());
                            } else {
                                et_target.setText("");
                            }
                            tv_rupees.setBackgroundResource(R.drawable.rounded_new_rectangle_orange);
                            tv_ltres.setBackgroundResource(R.drawable.box_gray);
                            tv_rupees.setTextColor(getResources().getColor(R.color.white));
                            tv_ltres.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                        }
                    } else {
                        target_type.setVisibility(View.VISIBLE);
                        et_target.requestFocus();
                        if (model.getTarget_type().equals("0")) {
                            et_target.requestFocus();
                            if (val > 0) {
                                et_target.setText(model.getTargetTot());
                            } else {
                                et_target.setText("");
                            }
                            tv_ltres.setBackgroundResource(R.drawable.rounded_new_rectangle_orange);
                            tv_rupees.setBackgroundResource(R.drawable.box_gray);
                            tv_ltres.setTextColor(getResources().getColor(R.color.white));
                            tv_rupees.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                        } else if (model.getTarget_type().equals("1")) {
                            et_target.requestFocus();
                            if (val > 0) {
                                et_target.setText(model.getTargetTot());
                            } else {
                                et_target.setText("");
                            }
                            tv_rupees.setBackgroundResource(R.drawable.rounded_new_rectangle_orange);
                            tv_ltres.setBackgroundResource(R.drawable.box_gray);
                            tv_rupees.setTextColor(getResources().getColor(R.color.white));
                            tv_ltres.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                        }
                        tv_ltres.setBackgroundResource(R.drawable.rounded_new_rectangle_orange);
                        tv_rupees.setBackgroundResource(R.drawable.box_gray);
                        tv_ltres.setTextColor(getResources().getColor(R.color.white));
                        tv_rupees.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                    }
                }
            });
            // The edit button acts only for a checked row whose add button is hidden, that is, one
            // bound in its confirmed state. It reopens the panel with the saved target and unit.
            bt_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    adapterPos = getAdapterPosition();

                    BPGarageFleetModel model = selected_objects.get(adapterPos);
                    int val;
                    try {
                        val = (int) Double.parseDouble(model.getTargetTot());
                    } catch (Exception e) {
                        val = 0;
                        e.printStackTrace();
                    }

                    if (model.getChecked().equals("1")) {
                        if (btn.getVisibility() == View.GONE) {
                            target_type.setVisibility(View.VISIBLE);
                            if (model.getTarget_type().equals("0")) {
                                et_target.requestFocus();
                                if (val > 0) {
                                    et_target.setText(model.getTargetTot());

                                } else {
                                    et_target.setText("");
                                }
                                tv_ltres.setBackgroundResource(R.drawable.rounded_new_rectangle_orange);
                                tv_rupees.setBackgroundResource(R.drawable.box_gray);
                                tv_ltres.setTextColor(getResources().getColor(R.color.white));
                                tv_rupees.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                            } else if (model.getTarget_type().equals("1")) {
                                et_target.requestFocus();
                                if (val > 0) {
                                    et_target.setText(model.getTargetTot());
                                } else {
                                    et_target.setText("");
                                }
                                tv_rupees.setBackgroundResource(R.drawable.rounded_new_rectangle_orange);
                                tv_ltres.setBackgroundResource(R.drawable.box_gray);
                                tv_rupees.setTextColor(getResources().getColor(R.color.white));
                                tv_ltres.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                            }
                        }
                    }
                }
            });
            // Tapping the checkbox never ticks it directly. An unticked dealer opens the panel and
            // becomes ticked only after Continue, while a ticked dealer is unselected at once.
            checkb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    adapterPos = getAdapterPosition();

                    BPGarageFleetModel model = selected_objects.get(getAdapterPosition());
                    int val;
                    try {
                        val = (int) Double.parseDouble(model.getTargetTot());
                    } catch (Exception e) {
                        val = 0;
                        e.printStackTrace();
                    }

                    if (model.getChecked().equals("0")) {
                        target_type.setVisibility(View.VISIBLE);
                        // Undoes the tick the click just toggled on; the model stays unchecked
                        // until Continue.
                        checkb.setChecked(false);
                        et_target.requestFocus();
                        if (val > 0) {
                            et_target.setText(model.getTargetTot());
                        } else {
                            et_target.setText("");
                        }
                        if ("1".equals(model.getTarget_type())) {
                            tv_rupees.setBackgroundResource(R.drawable.rounded_new_rectangle_orange);
                            tv_ltres.setBackgroundResource(R.drawable.box_gray);
                            tv_rupees.setTextColor(getResources().getColor(R.color.white));
                            tv_ltres.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                        } else {
                            tv_ltres.setBackgroundResource(R.drawable.rounded_new_rectangle_orange);
                            tv_rupees.setBackgroundResource(R.drawable.box_gray);
                            tv_ltres.setTextColor(getResources().getColor(R.color.white));
                            tv_rupees.setTextColor(getResources().getColor(R.color.colorLightAsh_new));
                        }
                    } else if (model.getChecked().equals("1")) {
                        // Removing by the same trimmed code used on insert drops the dealer from
                        // the export.
                        hashMap.remove(model.getCode().trim());
                        model.setChecked("0");
                        checkb.setChecked(false);
                        if (val > 0) {
                            et_target.setText(model.getTargetTot());
                        } else {
                            et_target.setText("");
                        }
                        tv_ltres.setBackgroundResource(R.drawable.rounded_new_rectangle_orange);
                        tv_rupees.setBackgroundResource(R.drawable.box_gray);
                        tv_ltres.setTextColor(getResources().getColor(R.color.white));
                        tv_rupees.setTextColor(getResources().getColor(R.color.colorLightAsh_new));

                        // Restores the unselected row layout directly on this holder without an
                        // adapter notify, matching what onBindViewHolder draws for checked "0".
                        btn.setVisibility(View.VISIBLE);
                        tv_inr.setVisibility(View.GONE);
                        tv_target.setVisibility(View.GONE);
                        bt_edit.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Fetches the dealer list; the progress dialog covers the screen from onPreExecute until
     * onPostExecute dismisses it.
     */
    private class GetDealers extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewSalesBPGarageFleetActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            // Not cancelable, so the user cannot dismiss it before the request finishes.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // Stays null if the request itself throws, which onPostExecute checks for.
            JSONObject result = null;
            try {
                HashMap<String, String> params2 = new HashMap<>();
                params2.put("employee_id", e_id);
                params2.put("date", date_value);
                params2.put("city", location);
                JsonServiceHandlerPost jsonServiceHandler = new JsonServiceHandlerPost(util_.DOMAIN + "b-plan/get-dealers", params2, NewSalesBPGarageFleetActivity.this);

                result = jsonServiceHandler.ServiceDataMultipart(true, "sprint");

                final String success = result.optString("success");

                // Once a response arrives, the list and selection are replaced before parsing, so
                // a response without success leaves them empty rather than stale.
                garageFleetModelArrayList = new ArrayList<>();

                export_objects = new ArrayList<>();
                hashMap = new LinkedHashMap<>();

                if (success.equals("true")) {
                    try {
                        JSONArray dealersArray = result.optJSONArray("dealers");
                        // A JSONException partway through keeps the dealers already added to the
                        // list.
                        for (int i = 0; i < dealersArray.length(); i++) {
                            BPGarageFleetModel model = new BPGarageFleetModel();
                            JSONObject object = dealersArray.getJSONObject(i);
                            model.setId(object.optString("id"));
                            model.setCode(object.optString("customer_code"));
                            model.setName(object.optString("customer_name"));
                            model.setTargetTot(object.optString("target"));
                            // optString renders a JSON null as the text "null"; in that case the
                            // model keeps its own default target type.
                            if (!object.optString("target_type_id").equals("null")) {
                                model.setTarget_type(object.optString("target_type_id"));
                            }
                            model.setNumber(object.optString("mobile_number"));
                            String check = object.optString("is_checked");
                            model.setChecked(check);
                            // Dealers the server marks as checked start in the selection, so
                            // submit can proceed without selecting them again.
                            if (check.equals("1")) {
                                hashMap.put(model.getCode().trim(), model);
                            }
                            garageFleetModelArrayList.add(model);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The models are already stored in the fields; the JSON is returned only so
            // onPostExecute can read its success flag.
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // The count covers the full dealer list and is shown even when the request failed.
            tv_location.setText(location + " / " + garageFleetModelArrayList.size() + " Retailers Listing");

            // result stays null when the request failed with an exception
            String success = result != null ? result.optString("success") : "";

            // Only a successful response loads the list; on failure, no list is loaded and an
            // error toast appears.
            if (success.equals("true")) {
                initialLoading(garageFleetModelArrayList);
            } else {
                progressDialog.dismiss();
                toast("error");
            }
        }
    }

}
