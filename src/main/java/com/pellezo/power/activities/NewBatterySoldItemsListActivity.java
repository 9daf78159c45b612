/*
 * Shows a paged list of either sold batteries or warranty claims for the stored customer, choosing
 * the mode by comparing the "from" intent extra with the sold-items string. Pages come from a POST
 * endpoint through an AsyncTask. Page 0 resets the backing list and rebuilds the adapter through
 * setCount, and later pages are appended when the adapter's load-more callback fires. A search of
 * four or more characters filters the loaded rows locally into a separate list, which is itself
 * revealed 20 rows at a time. In claim mode a popup of status checkboxes edits passFilter, the set
 * of status ids sent with each request.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pellezo.power.R;
import com.pellezo.power.adapter.BatterySoldItemAdapter;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.DropdownModel;
import com.pellezo.power.model.NewBatteryClaimHistoryModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the adapter's callback so that a tapped row opens the matching detail screen.
 */
public class NewBatterySoldItemsListActivity extends BaseActivity implements BatterySoldItemAdapter.BatteryListInterface {


    private EditText editText;
    private RecyclerView recyclerView;
    private BatterySoldItemAdapter adapter;
    /**
     * The first list holds every row loaded from the server. The second is what the adapter shows
     * while a search is active. The third holds every search match, and the second is topped up
     * from it 20 at a time.
     */
    private ArrayList<NewBatteryClaimHistoryModel> newBatteryClaimHistoryModelArrayList, newBatteryClaimHistoryModelArrayListTemp, newBatteryUserListModelArrayListTempClone;
    /**
     * Filter entries shown in the popup. Index 0 is the "all" entry with id -1, and each later
     * index is one status.
     */
    private ArrayList<DropdownModel> dropdownModelArrayList;
    private View loading_indicator, loading_indicator_bottom;
    private TextView tv_tiltle, secondHeading;
    private ImageView rl_back, iv_filtyer;
    private SwipeRefreshLayout swipe;
    /**
     * count holds the server's total, or the loaded size when a response has no array. It decides
     * whether load-more fetches another page.
     */
    private int offset = 0, count = 0;

    private PopupWindow mPopupWindow;
    /**
     * Status ids that are currently selected; in claim mode its contents become the status_id[]
     * parameters of each claim request.
     */
    private HashSet<Integer> passFilter;
    /**
     * Status ids read from the claim_history_status array resource. setData reads indices 0 to 9,
     * so the array needs at least ten entries.
     */
    private int[] check_id;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_battery_claim_history);
        init();
        onTouch();
        newBatteryClaimHistoryModelArrayList = new ArrayList<>();
        newBatteryClaimHistoryModelArrayListTemp = new ArrayList<>();
        newBatteryUserListModelArrayListTempClone = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        dropdownModelArrayList = new ArrayList<>();

        // Both branches depend on the "from" extra, and every later mode check repeats this same
        // string comparison.
        if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.sold_items))) {
            iv_filtyer.setVisibility(View.GONE);
            GetSoldItems(0);
        } else {
            // Claim mode starts with every status selected, so the first request asks for all of
            // them and setData marks every checkbox as checked.
            passFilter = new HashSet<>();
            check_id = getResources().getIntArray(R.array.claim_history_status);
            for (int i = 0; i < check_id.length; i++) {
                passFilter.add(check_id[i]);
            }
            setData();
            GetClaimHistory(0);
        }

    }

    /**
     * Rebuilds the popup's entries: an "all" entry with id -1 at index 0, then ten statuses whose
     * ids are check_id[0] to check_id[9], each paired with its label string. All entries start
     * checked, matching a passFilter that holds every status. The list index of each entry becomes
     * the checkbox tag that the addViews listener uses to find the entry again.
     */
    private void setData() {
        dropdownModelArrayList = new ArrayList<>();

       DropdownModel dropdownModel = new DropdownModel();
        dropdownModel.setId(-1);
        dropdownModel.setValue(getResources().getString(R.string.all));
        dropdownModel.setChecked(true);
        dropdownModelArrayList.add(dropdownModel);

        DropdownModel dropdownModel1 = new DropdownModel();
        dropdownModel1.setId(check_id[0]);
        dropdownModel1.setValue(getResources().getString(R.string.claim_closed));
        dropdownModel1.setChecked(true);
        dropdownModelArrayList.add(dropdownModel1);

        DropdownModel dropdownModel2 = new DropdownModel();
        dropdownModel2.setId(check_id[1]);
        dropdownModel2.setValue(getResources().getString(R.string.free_replacement_provided));
        dropdownModel2.setChecked(true);
        dropdownModelArrayList.add(dropdownModel2);

        DropdownModel dropdownModel3 = new DropdownModel();
        dropdownModel3.setId(check_id[2]);
        dropdownModel3.setValue(getResources().getString(R.string.waiting_for_replacement_stock));
        dropdownModel3.setChecked(true);
        dropdownModelArrayList.add(dropdownModel3);

        DropdownModel dropdownModel4 = new DropdownModel();
        dropdownModel4.setId(check_id[3]);
        dropdownModel4.setValue(getResources().getString(R.string.discount_replacement_provided));
        dropdownModel4.setChecked(true);
        dropdownModelArrayList.add(dropdownModel4);

        DropdownModel dropdownModel5 = new DropdownModel();
        dropdownModel5.setId(check_id[4]);
        dropdownModel5.setValue(getResources().getString(R.string.waiting_for_discount_replacement_stock));
        dropdownModel5.setChecked(true);
        dropdownModelArrayList.add(dropdownModel5);

        DropdownModel dropdownModel6 = new DropdownModel();
        dropdownModel6.setId(check_id[5]);
        dropdownModel6.setValue(getResources().getString(R.string.free_replacement_approved));
        dropdownModel6.setChecked(true);
        dropdownModelArrayList.add(dropdownModel6);

        DropdownModel dropdownModel7 = new DropdownModel();
        dropdownModel7.setId(check_id[6]);
        dropdownModel7.setValue(getResources().getString(R.string.discount_replacement_approved));
        dropdownModel7.setChecked(true);
        dropdownModelArrayList.add(dropdownModel7);

        DropdownModel dropdownModel8 = new DropdownModel();
        dropdownModel8.setId(check_id[7]);
        dropdownModel8.setValue(getResources().getString(R.string.close_rejected_by_dealer));
        dropdownModel8.setChecked(true);
        dropdownModelArrayList.add(dropdownModel8);

        DropdownModel dropdownModel9 = new DropdownModel();
        dropdownModel9.setId(check_id[8]);
        dropdownModel9.setValue(getResources().getString(R.string.free_rejected_by_tvs));
        dropdownModel9.setChecked(true);
        dropdownModelArrayList.add(dropdownModel9);

        DropdownModel dropdownModel10 = new DropdownModel();
        dropdownModel10.setId(check_id[9]);
        dropdownModel10.setValue(getResources().getString(R.string.discount_rejected_by_tvs));
        dropdownModel10.setChecked(true);
        dropdownModelArrayList.add(dropdownModel10);

    }

    /**
     * Inflates a full-screen filter popup centred over the filter icon and fills it with one
     * checkbox per dropdown entry. Reset clears every box. Apply closes the popup and reloads page
     * 0 with the chosen statuses. Tapping the outer layout only closes the popup.
     */
    private void callPopup() {
        try {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.layout_new_filter_items_check, null);
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPopupWindow.setElevation(5.0f);
        }

        mPopupWindow.showAtLocation(iv_filtyer, Gravity.CENTER, 0, 0);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        NestedScrollView ns = popupView.findViewById(R.id.ns);
        LinearLayout filter_items_linaer = popupView.findViewById(R.id.filter_items_linaer);
        Button bt_filter_reset = popupView.findViewById(R.id.bt_filter_reset);
        Button bt_filter_apply = popupView.findViewById(R.id.bt_filter_apply);
        CoordinatorLayout layout_filter_items_check_cv_all = popupView.findViewById(R.id.layout_filter_items_check_cv_all);

        // Views are added in list order, so child index equals entry index. This lets allCheck and
        // the listeners treat child 0 as the "all" box and child i as entry i.
        for (int i = 0; i < dropdownModelArrayList.size(); i++) {
            addViews(dropdownModelArrayList.get(i), filter_items_linaer, i);
        }
        bt_filter_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.itemAnimater(v);
                allCheck(false, filter_items_linaer);
                // Child 0 is then cleared explicitly so the "all" box also shows as unchecked.
                CheckBox checkBox = (CheckBox) filter_items_linaer.getChildAt(0);
                checkBox.setChecked(false);
            }
        });
        bt_filter_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.itemAnimater(v);
                mPopupWindow.dismiss();

                // The icon switches to the applied-filter image on every apply, even when all
                // statuses are still selected.
                iv_filtyer.setImageDrawable(getResources().getDrawable(R.drawable.filter_appplied));

                // With no status selected, no request is sent. The lists and count are emptied,
                // and setCount shows an empty list with a heading count of 00.
                if (passFilter.size() > 0) {
                    GetClaimHistory(0);
                } else {
                    count = 0;
                    newBatteryClaimHistoryModelArrayList = new ArrayList<>();
                    newBatteryClaimHistoryModelArrayListTemp = new ArrayList<>();
                    newBatteryUserListModelArrayListTempClone = new ArrayList<>();
                    setCount();
                    snack("No data found");
                }

            }
        });
        layout_filter_items_check_cv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one checkbox row for an entry. The tag stores the entry's index in
     * dropdownModelArrayList and the view id stores the entry's id. This lets the shared listener
     * tell the "all" box (id -1) apart and find a status entry by position. Status boxes take
     * their checked state from the entry. The "all" box is checked only when passFilter holds as
     * many ids as there are statuses, for example 10 of 10 when the list has 11 entries.
     */
    private void addViews(DropdownModel dropdownModel, LinearLayout filter_items_linaer, int j) {
        try {
            LayoutInflater layoutInflater = getLayoutInflater();
            CheckBox vi = (CheckBox) layoutInflater.inflate(R.layout.row_new_check_items, null);
            CheckBox checkBox = vi.findViewById(R.id.row_check_checkBox);
            checkBox.setText(dropdownModel.getValue());
            checkBox.setTag(j);
            // Status ids become view ids, so a status id of -1 would be handled as the "all" box.
            checkBox.setId((int) dropdownModel.getId());

            if (j > 0) {
                if (dropdownModel.isChecked()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                if (dropdownModelArrayList.size() - 1 == passFilter.size()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }

            filter_items_linaer.addView(vi, filter_items_linaer.getChildCount());

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getId = buttonView.getId();
                    int position = (int) buttonView.getTag();
                    // The "all" box hands the change to allCheck. A status box adds or removes its
                    // own id in passFilter and updates its entry's checked flag.
                    if (getId == -1) {
                        allCheck(isChecked, filter_items_linaer);
                    } else {
                        DropdownModel dropdownModel = dropdownModelArrayList.get(position);
                        if (isChecked) {
                            passFilter.add(checkBox.getId());
                            dropdownModel.setChecked(true);
                        } else {
                            passFilter.remove(checkBox.getId());
                            dropdownModel.setChecked(false);
                        }

                        // Update the "all" box without triggering its listener, then reattach it
                        CheckBox view2 = (CheckBox) filter_items_linaer.getChildAt(0);
                        view2.setOnCheckedChangeListener(null);
                        // For example, with 11 entries the "all" box turns on only when all 10
                        // status ids are in passFilter.
                        if (passFilter.size() == dropdownModelArrayList.size() - 1) {
                            view2.setChecked(true);
                        } else {
                            view2.setChecked(false);
                        }
                        // Reattaching this same listener also works for the "all" box, because the
                        // listener branches on the view id. When fired from child 0 it sees id -1
                        // and runs allCheck.
                        view2.setOnCheckedChangeListener(this);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets every status box from child 1 onward to the given state. It mirrors that state into the
     * entries and into passFilter, using the same index into dropdownModelArrayList and check_id.
     * Calling setChecked on a box whose state changes also fires that box's own listener, which
     * adds or removes the box's id and re-syncs the "all" box.
     */
    private void allCheck(boolean checked, LinearLayout filter_items_linaer) {
        try {
            for (int i = 1; i <= filter_items_linaer.getChildCount(); i++) {
                CheckBox view1 = (CheckBox) filter_items_linaer.getChildAt(i);
                DropdownModel dropdownModel = dropdownModelArrayList.get(i);
                view1.setChecked(checked);

                if (checked) {
                    passFilter.add(check_id[i]);
                    dropdownModel.setChecked(true);
                } else {
                    passFilter.remove(check_id[i]);
                    dropdownModel.setChecked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wires the back arrow, the search field, pull-to-refresh and the filter icon. All four need
     * the views bound by init, which is why onCreate calls init first.
     */
    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit re-runs setCount, and posting to a Handler defers it until the
                // text-change callback has returned. At four or more trimmed characters the local
                // filter applies. Shorter text restores the full list and shows the min4 message,
                // including when the field is cleared.
                if (editText.getText().toString().trim().length() > 3) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            setCount();
                        }
                    });
                } else {


                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            setCount();
                            snack(getResources().getString(R.string.min4));
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at offset 0 in the current mode, which clears the
                // loaded rows and rebuilds the adapter.
                if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.sold_items))) {
                    GetSoldItems(0);
                } else {
                    GetClaimHistory(0);
                }
            }
        });
        iv_filtyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPopup();
            }
        });

    }

    /**
     * Binds views by id and sets the header title from the "fromName" extra. It must run before
     * onTouch and before any fetch, since both use these fields.
     */
    private void init() {
        recyclerView = findViewById(R.id.battery_claim_history_recyclerview);
        editText = findViewById(R.id.claim_history_search);
        secondHeading = findViewById(R.id.ch_title);

        loading_indicator = findViewById(R.id.loading_indicator);
        tv_tiltle = findViewById(R.id.tv_title);
        rl_back = findViewById(R.id.rl_back);
        swipe = findViewById(R.id.swipe);
        iv_filtyer = findViewById(R.id.iv_filtyer);
        loading_indicator_bottom = findViewById(R.id.loading_indicator_bottom);

        tv_tiltle.setText(getIntent().getStringExtra("fromName"));

    }

    /**
     * Shows either the full-screen loading indicator or the list, never both at once.
     */
    private void setLoading(boolean status) {
        if (status) {
            loading_indicator.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            loading_indicator.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the adapter from the current data and search text, updates the heading count, and
     * re-registers load-more on the new adapter. With four or more characters, it collects rows
     * whose getSearch1 contains the text, ignoring case. Every match goes into the clone, but only
     * matches at positions below 20 in the full list go into the shown list. Without a search, the
     * full list is shown and the heading uses the server count.
     */
    private void setCount() {
        try {
            if (editText.getText().toString().trim().length() > 3) {
                setLoading(true);
                newBatteryClaimHistoryModelArrayListTemp = new ArrayList<>();
                newBatteryUserListModelArrayListTempClone = new ArrayList<>();

                for (int i = 0; i < newBatteryClaimHistoryModelArrayList.size(); i++) {
                    NewBatteryClaimHistoryModel user = newBatteryClaimHistoryModelArrayList.get(i);
                    if (user.getSearch1().toLowerCase().contains(editText.getText().toString().toLowerCase())) {

                        // Example: 50 rows are loaded and matches sit at positions 3, 25 and 40.
                        // The shown list gets only row 3 and the heading reads (01), while the
                        // clone holds all three. The next load-more then adds rows 25 and 40.
                        if (i < 20) {
                            newBatteryClaimHistoryModelArrayListTemp.add(user);
                        }
                        newBatteryUserListModelArrayListTempClone.add(user);
                    }
                }

                if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.sold_items))) {
                    // %02d pads to two digits, so 7 shows as (07) while 120 stays (120).
                    secondHeading.setText(getResources().getString(R.string.sold_items) + " (" + String.format("%02d", newBatteryClaimHistoryModelArrayListTemp.size()) + ")");
                } else {
                    secondHeading.setText(getResources().getString(R.string.recieved_batteries) + " (" + String.format("%02d", newBatteryClaimHistoryModelArrayListTemp.size()) + ")");
                }
                adapter = new BatterySoldItemAdapter(newBatteryClaimHistoryModelArrayListTemp, this, getIntent().getStringExtra("from"), recyclerView);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                setLoading(false);
            } else {
                setLoading(true);

                if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.sold_items))) {
                    // Without a search, the heading shows count, the server total, not the number
                    // of rows loaded so far.
                    secondHeading.setText(getResources().getString(R.string.sold_items) + " (" + String.format("%02d", count) + ")");
                } else {
                    secondHeading.setText(getResources().getString(R.string.recieved_batteries) + " (" + String.format("%02d", count) + ")");
                }
                adapter = new BatterySoldItemAdapter(newBatteryClaimHistoryModelArrayList, this, getIntent().getStringExtra("from"), recyclerView);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                setLoading(false);
            }
            // Each new adapter loses the earlier load-more listener, so it is registered again
            // here.
            listenerLoadMore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches one page of sold items for the stored customer_id, starting at offset. Offset 0
     * clears the list, shows a progress dialog and binds an empty adapter before the request;
     * later offsets only show the bottom spinner. The request runs in doInBackground, and rows are
     * mapped into models on the main thread in onPostExecute.
     */
    private void GetSoldItems(final int offset) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (offset == 0) {
                    swipe.setRefreshing(false);
                    newBatteryClaimHistoryModelArrayList = new ArrayList<>();
                    progressShow(true, "Loading...", NewBatterySoldItemsListActivity.this);
                    setAdapter();
                } else {
                    loading_indicator_bottom.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                JSONObject jsonObject = null;
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("customer_id", customerPreference.getString("customer_id", ""));
                    hashMap.put("offset", String.valueOf(offset));

                    String url = Util.DOMAIN_WPO + "customer/sale-invoices/get";
                    jsonObject = new JsonServiceHandlerPost(url, hashMap, NewBatterySoldItemsListActivity.this).ServiceDataMultiparts(false, "wpo");

                    log(String.valueOf(jsonObject));
                    log(String.valueOf(hashMap));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObjectResult) {
                super.onPostExecute(jsonObjectResult);
                dismissProgress();
                loading_indicator_bottom.setVisibility(View.GONE);
                try {
                    // With no sold_item_details array, the error is shown and count is set to the
                    // rows already loaded, so load-more sees nothing left to fetch.
                    if (jsonObjectResult.optBoolean("success")) {
                        JSONArray dataArray = jsonObjectResult.optJSONArray("sold_item_details");
                        if (dataArray == null) {
                            toastError(jsonObjectResult);
                            count = newBatteryClaimHistoryModelArrayList.size();
                        } else {
                            // count takes total_sold_items. optInt gives 0 when the field is
                            // missing, which also stops further paging.
                            count = jsonObjectResult.optInt("total_sold_items");

                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObject = dataArray.optJSONObject(i);
                                NewBatteryClaimHistoryModel user = new NewBatteryClaimHistoryModel();
                                user.setId(jsonObject.optString("id"));
                                user.setDate(jsonObject.optString("date"));
                                user.setCustomerMobile(jsonObject.optString("mobile_number"));
                                user.setCustomerName(jsonObject.optString("name"));
                                user.setQty(jsonObject.optString("qty"));
                                user.setStatus(jsonObject.optString("sub_customer_type"));
                                newBatteryClaimHistoryModelArrayList.add(user);
                                // Later pages are appended to the full list and announced to the
                                // adapter one row at a time. Page 0 is instead shown by setCount,
                                // which builds a new adapter, so only later pages call setLoaded.
                                if (offset != 0) {
                                    adapter.notifyItemInserted(newBatteryClaimHistoryModelArrayList.size() - 1);
                                }
                            }

                            if (offset == 0) {
                                setCount();
                            } else {
                                adapter.setLoaded();
                            }
                            listenerLoadMore();
                        }
                    } else {
                        toastError(jsonObjectResult);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Binds a new adapter over the full list. The fetches call it at offset 0 right after
     * replacing that list, so the old rows disappear before the new page arrives.
     */
    public void setAdapter() {
        adapter = new BatterySoldItemAdapter(newBatteryClaimHistoryModelArrayList, this, getIntent().getStringExtra("from"), recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches one page of up to 20 warranty claims filtered by the statuses in passFilter. It uses
     * the same offset-0 reset and later-page append as GetSoldItems.
     */
    private void GetClaimHistory(final int offset) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                    if (offset == 0) {
                        swipe.setRefreshing(false);
                        newBatteryClaimHistoryModelArrayList = new ArrayList<>();
                        progressShow(true, "Loading...", NewBatterySoldItemsListActivity.this);

                        setAdapter();
                    } else {
                        loading_indicator_bottom.setVisibility(View.VISIBLE);
                    }

                // An empty filter is refilled with every status and the entries are rebuilt. This
                // runs on the main thread before doInBackground reads passFilter, so a request
                // from here never carries zero status ids.
                if (passFilter.size() == 0) {
                    check_id = getResources().getIntArray(R.array.claim_history_status);
                    for (int i = 0; i < check_id.length; i++) {
                        passFilter.add(check_id[i]);
                    }
                    setData();
                }
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                JSONObject json = null;
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("customer_id", customerPreference.getString("customer_id", ""));
                    hashMap.put("offset", String.valueOf(offset));
                    hashMap.put("limit", "20");
                    // Each selected id becomes an indexed field; for example, {3, 5} sends
                    // status_id[0] and status_id[1]. HashSet iteration order decides which id gets
                    // which index, and toArray builds a new array on each pass.
                    for (int i = 0; i < passFilter.size(); i++) {
                        hashMap.put("status_id[" + i + "]", String.valueOf(passFilter.toArray()[i]));
                    }

                    String url = Util.DOMAIN_WPO + "claim/history";
                    json = new JsonServiceHandlerPost(url, hashMap, NewBatterySoldItemsListActivity.this).ServiceDataMultiparts(false, "wpo");

                    log(String.valueOf(json));
                    log(String.valueOf(hashMap));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return json;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObjectResult) {
                super.onPostExecute(jsonObjectResult);
                dismissProgress();
                // The pull-to-refresh spinner is also stopped here once the response arrives.
                swipe.setRefreshing(false);
                loading_indicator_bottom.setVisibility(View.GONE);

                try {
                    if (jsonObjectResult.optBoolean("success")) {
                        JSONArray dataArray = jsonObjectResult.optJSONArray("warranty_claims");
                        // Same handling as the sold-items fetch: the error is shown and count
                        // falls back to the rows already loaded, while a present array sets count
                        // from total_count.
                        if (dataArray == null) {
                            toastError(jsonObjectResult);
                            count = newBatteryClaimHistoryModelArrayList.size();
                        } else {

                            count = jsonObjectResult.optInt("total_count");

                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObject = dataArray.optJSONObject(i);
                                NewBatteryClaimHistoryModel user = new NewBatteryClaimHistoryModel();
                                user.setId(jsonObject.optString("id"));
                                // battery_code is stored in the customer-mobile field, the same
                                // field that sold-items mode fills from mobile_number.
                                user.setCustomerMobile(jsonObject.optString("battery_code"));
                                user.setCustomerName(jsonObject.optString("name"));
                                user.setQty("status_id");
                                user.setStatus(jsonObject.optString("status"));
                                user.setDate(jsonObject.optString("warranty_claim_initiated_date"));
                                newBatteryClaimHistoryModelArrayList.add(user);
                                if (offset != 0) {
                                    adapter.notifyItemInserted(newBatteryClaimHistoryModelArrayList.size() - 1);
                                }
                            }

                            if (offset == 0) {
                                setCount();
                            } else {
                                adapter.setLoaded();
                            }
                            listenerLoadMore();
                        }
                    } else {
                        toastError(jsonObjectResult);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Registers the adapter's load-more callback. Each call waits 500 ms on a Handler, then either
     * pages through local search matches or requests the next server page.
     */
    private void listenerLoadMore() {
        adapter.setOnLoadMoreListenerNormal(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (editText.getText().toString().trim().length() > 3) {
                                // A null last entry in the shown list, if present, is removed and
                                // its removal announced before real rows are appended.
                                if (newBatteryClaimHistoryModelArrayListTemp.get(newBatteryClaimHistoryModelArrayListTemp.size() - 1) == null) {
                                    newBatteryClaimHistoryModelArrayListTemp.remove(newBatteryClaimHistoryModelArrayListTemp.size() - 1);
                                    adapter.notifyItemRemoved(newBatteryClaimHistoryModelArrayListTemp.size());
                                }
                                // Copies up to the next 20 matches from the clone. For example,
                                // with 20 shown and 45 matches it adds positions 20 to 39, and the
                                // following call adds 40 to 44.
                                int index = newBatteryClaimHistoryModelArrayListTemp.size();
                                int end = index + 20;
                                if (newBatteryUserListModelArrayListTempClone.size() > index) {
                                    if (end > newBatteryUserListModelArrayListTempClone.size()) {
                                        end = newBatteryUserListModelArrayListTempClone.size();
                                    }
                                    for (int i = index; i < end; i++) {
                                        NewBatteryClaimHistoryModel feedItem = newBatteryUserListModelArrayListTempClone.get(i);
                                        newBatteryClaimHistoryModelArrayListTemp.add(feedItem);
                                        adapter.notifyItemInserted(newBatteryClaimHistoryModelArrayListTemp.size() - 1);

                                    }
                                    adapter.setLoaded();
                                }
                            } else {
                                // The number of rows already loaded is the next server offset; for
                                // example, 40 loaded of 95 requests offset 40. Once the loaded
                                // rows reach count, no request is made and the bottom spinner is
                                // hidden.
                                if (newBatteryClaimHistoryModelArrayList.size() < count) {

                                    if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.sold_items))) {
                                        GetSoldItems(newBatteryClaimHistoryModelArrayList.size());
                                    } else {
                                        GetClaimHistory(newBatteryClaimHistoryModelArrayList.size());
                                    }
                                } else {
                                    loading_indicator_bottom.setVisibility(View.GONE);
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onBackPressed() {
        popupbackIntent(mPopupWindow);
    }

    @Override
    public void intent(NewBatteryClaimHistoryModel newBatteryClaimHistoryModel) {
        Intent intent;
        if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.sold_items))) {
            intent = new Intent(this, NewBatterySoldItemsDetailsActivity.class);
        } else {
            intent = new Intent(this, NewBatteryClaimDeatilsActivity.class);
        }
        intent.putExtra("list_model", newBatteryClaimHistoryModel);
        startActivity(intent);
        // Applies the left-push transition to the newly started screen.
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
    }


}
