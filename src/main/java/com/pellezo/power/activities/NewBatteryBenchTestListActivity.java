/*
 * Shows a customer's warranty claims in a searchable, paged RecyclerView, filtered by a set of
 * status ids chosen in a checkbox popup. The "from" intent extra decides, in setData, the endpoint
 * path, the status ids and the popup entries. GetClaimList posts the customer id, an offset and
 * every selected status id; at offset 0 it replaces the list and setCount rebuilds the adapter,
 * otherwise it appends a page. passFilter and the DropdownModel checked flags hold the shared
 * filter state: checkboxes edit them at once, and the next fetch reads them. Scrolling to the end
 * pages either locally through search matches or from the server by offset, and tapping a row
 * routes by its status id to another screen, sometimes after a details request.
 */
package com.pellezo.power.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
import com.pellezo.power.adapter.NewBatteryListAdapter;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.DropdownModel;
import com.pellezo.power.model.NewBatteryUserListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing the adapter's callback interface lets rows call back into call, forward1 and toast.
 */
public class NewBatteryBenchTestListActivity extends BaseActivity implements NewBatteryListAdapter.batteryListInterface {

    /**
     * Total number of claims the server reports for the current filter (total_count). It feeds the
     * header count and stops server paging once the full list reaches it.
     */
    private int count = 0;
    /**
     * Endpoint path appended to Util.DOMAIN_WPO, set by setData from the "from" extra; it stays
     * empty if neither known value matches.
     */
    private String url = "";
    /**
     * Status ids currently selected in the filter. Every fetch sends each one as status_id[i], and
     * "All" counts as checked when its size equals the number of non-"All" popup entries.
     */
    private HashSet<Integer> passFilter;
    /**
     * Null until callPopup first runs; each opening of the filter creates a new window.
     */
    private PopupWindow mPopupWindow;
    private CoordinatorLayout cv_all;
    private EditText et_search;
    private NewBatteryListAdapter newBatteryListAdapter;
    private RecyclerView rv1;
    private ImageView rl_back, iv1, iv_direct;
    private TextView tv_title, tv_count;
    private SwipeRefreshLayout swipe;
    private View loading_indicator_bottom, loading_indicator;
    /**
     * Three lists: the full list fetched from the server; the search results on screen, paged 20
     * at a time (Temp); and all search matches, which load-more pages from (TempClone).
     */
    private ArrayList<NewBatteryUserListModel> newBatteryUserListModelArrayListTemp, newBatteryUserListModelArrayList, newBatteryUserListModelArrayListTempClone;
    /**
     * Popup entries. Index 0 is "All" with id -1, and each later index holds one status in
     * check_id order; allCheck relies on that order when it maps child j to check_id[j - 1].
     */
    private ArrayList<DropdownModel> dropdownModelArrayList;
    /**
     * Status ids from the resource array that setData picks for the current mode.
     */
    private int[] check_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_battery_bench_test_list);
        // Views must be bound before onTouch attaches listeners and before setCount reads
        // et_search and rv1.
        init();
        onTouch();
        newBatteryUserListModelArrayListTemp = new ArrayList<>();
        newBatteryUserListModelArrayList = new ArrayList<>();
        newBatteryUserListModelArrayListTempClone = new ArrayList<>();

        dropdownModelArrayList = new ArrayList<>();

        // Builds a first, empty adapter from the full list while the search box is still empty, so
        // load-more and notify calls have an adapter before any data arrives.
        setCount();
        // passFilter must exist before setData fills it.
        passFilter = new HashSet<>();

        setData();

        // The first load, from offset 0, uses the url and passFilter that setData has just set.
        GetClaimList(0);
        iv_direct.setImageResource(R.drawable.ic_qr_code_top);


    }

    /**
     * Chooses the endpoint, selects every status id, and rebuilds the popup entries with all of
     * them checked. GetClaimList calls it again when the filter is empty, which resets the popup
     * to all-checked.
     */
    private void setData() {

        dropdownModelArrayList = new ArrayList<>();
        DropdownModel modelOnboarding = new DropdownModel();

        // The test-bench branch reads check_id[0] to check_id[2], so that resource array needs at
        // least three ids; the QR shortcut is hidden in this mode.
        if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.test_bench))) {
            check_id = getResources().getIntArray(R.array.test_bench_status);
            url = "warranty-claims/get";

            for (int i = 0; i < check_id.length; i++)
                passFilter.add(check_id[i]);

            modelOnboarding.setId(-1);
            modelOnboarding.setValue(getResources().getString(R.string.all));
            modelOnboarding.setChecked(true);
            dropdownModelArrayList.add(modelOnboarding);

            modelOnboarding = new DropdownModel();
            modelOnboarding.setId(check_id[0]);
            modelOnboarding.setValue(getResources().getString(R.string.waiting_for_test_bench_result));
            modelOnboarding.setChecked(true);
            dropdownModelArrayList.add(modelOnboarding);

            modelOnboarding = new DropdownModel();
            modelOnboarding.setId(check_id[1]);
            modelOnboarding.setValue(getResources().getString(R.string.waiting_for_replacement_stock));
            modelOnboarding.setChecked(true);
            dropdownModelArrayList.add(modelOnboarding);

            modelOnboarding = new DropdownModel();
            modelOnboarding.setId(check_id[2]);
            modelOnboarding.setValue(getResources().getString(R.string.waiting_for_discount_replacement_stock));
            modelOnboarding.setChecked(true);
            dropdownModelArrayList.add(modelOnboarding);
            iv_direct.setVisibility(View.GONE);

        } else if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.tvs_inspection))) {
            check_id = getResources().getIntArray(R.array.tvs_inspection);
            url = "tvs-inspection-list/get";
            for (int i = 0; i < check_id.length; i++)
                passFilter.add(check_id[i]);
            modelOnboarding.setId(-1);
            modelOnboarding.setValue(getResources().getString(R.string.all));
            modelOnboarding.setChecked(true);
            dropdownModelArrayList.add(modelOnboarding);

            modelOnboarding = new DropdownModel();
            modelOnboarding.setId(check_id[0]);
            modelOnboarding.setValue(getResources().getString(R.string.free_replacement_provided));
            modelOnboarding.setChecked(true);
            dropdownModelArrayList.add(modelOnboarding);

            modelOnboarding = new DropdownModel();
            modelOnboarding.setId(check_id[1]);
            modelOnboarding.setValue(getResources().getString(R.string.discount_replacement_provided));
            modelOnboarding.setChecked(true);
            dropdownModelArrayList.add(modelOnboarding);
            iv_direct.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Rebuilds the adapter from the full list, or from search matches when the trimmed text is
     * longer than 3 characters. Because a new adapter is created, the load-more listener is attached
     * again here.
     */
    private void setCount() {
        try {
            // Search counts only after more than 3 trimmed characters: "ab12" qualifies, "ab1"
            // does not.
            if (et_search.getText().toString().trim().length() > 3) {
                setLoading(true);
                newBatteryUserListModelArrayListTemp = new ArrayList<>();
                newBatteryUserListModelArrayListTempClone = new ArrayList<>();
                for (int i = 0; i < newBatteryUserListModelArrayList.size(); i++) {
                    NewBatteryUserListModel batteryUserListModel = newBatteryUserListModelArrayList.get(i);
                    // Matching is a case-insensitive substring test of the untrimmed search text
                    // against getSearch1.
                    if (batteryUserListModel.getSearch1().toLowerCase().contains(et_search.getText().toString().toLowerCase())) {
                        // The test uses i, the index in the full list, not the number of matches.
                        // With 50 items and matches at 5, 15 and 25, the shown list gets 2 items,
                        // the clone gets all 3, and the header reads 02.
                        if (i < 20)
                            newBatteryUserListModelArrayListTemp.add(batteryUserListModel);
                        newBatteryUserListModelArrayListTempClone.add(batteryUserListModel);
                    }
                }
                // %02d pads to two digits, so 7 shows as 07. In search mode the header shows the
                // matches on screen, not the server total.
                tv_count.setText(getResources().getString(R.string.recieved_batteries) + " " + String.format("%02d", newBatteryUserListModelArrayListTemp.size()));
                newBatteryListAdapter = new NewBatteryListAdapter(NewBatteryBenchTestListActivity.this, newBatteryUserListModelArrayListTemp, getIntent().getStringExtra("from"), rv1);
                rv1.setAdapter(newBatteryListAdapter);
                newBatteryListAdapter.notifyDataSetChanged();
                setLoading(false);
            } else {
                setLoading(true);
                // Without a search the header shows the server total, which can exceed the rows
                // loaded so far.
                tv_count.setText(getResources().getString(R.string.recieved_batteries) + " " + String.format("%02d", count));
                // The adapter is given newBatteryUserListModelArrayList. GetClaimList later
                // appends to that same list and notifies insertions instead of rebuilding the
                // adapter.
                newBatteryListAdapter = new NewBatteryListAdapter(NewBatteryBenchTestListActivity.this, newBatteryUserListModelArrayList, getIntent().getStringExtra("from"), rv1);
                rv1.setAdapter(newBatteryListAdapter);
                newBatteryListAdapter.notifyDataSetChanged();
                setLoading(false);
            }
            listenerLoadMore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows either the full-screen indicator or the list, never both at once.
     */
    private void setLoading(boolean show) {
        if (show) {
            loading_indicator.setVisibility(View.VISIBLE);
            rv1.setVisibility(View.GONE);
        } else {
            loading_indicator.setVisibility(View.GONE);
            rv1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates a full-screen filter popup with one checkbox per dropdown entry, each built from
     * the saved checked flags, so earlier choices reappear when it is reopened.
     */
    private void callPopup() {

        try {
            LinearLayout filter_items_linaer;
            NestedScrollView ns;
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.layout_new_filter_items_check, null);
            mPopupWindow = new PopupWindow(
                    customView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mPopupWindow.setElevation(5.0f);
            }

            // The filter icon only supplies the window token; Gravity.CENTER with zero offsets
            // centres the popup.
            mPopupWindow.showAtLocation(iv1, Gravity.CENTER, 0, 0);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);

            ns = customView.findViewById(R.id.ns);
            filter_items_linaer = customView.findViewById(R.id.filter_items_linaer);
            Button bt_filter_reset = customView.findViewById(R.id.bt_filter_reset);
            Button bt_filter_apply = customView.findViewById(R.id.bt_filter_apply);

            CoordinatorLayout layout_filter_items_check_cv_all = customView.findViewById(R.id.layout_filter_items_check_cv_all);

            util_.bounceAnimation(filter_items_linaer);

            // Children are added in list order, so a child's index equals its dropdown index;
            // allCheck and the "All" lookups at child 0 depend on this.
            for (int i = 0; i < dropdownModelArrayList.size(); i++) {
                addViews(dropdownModelArrayList.get(i), filter_items_linaer, i);
            }

            bt_filter_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.itemAnimater(view);
                    // Unchecking each status box fires that box's own listener as well. Child 0 is
                    // then cleared explicitly, which may run allCheck(false) a second time with no
                    // further effect.
                    allCheck(false, filter_items_linaer);

                    CheckBox c0 = (CheckBox) filter_items_linaer.getChildAt(0);
                    c0.setChecked(false);
                }
            });

            bt_filter_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.itemAnimater(view);
                    // The checkboxes already changed passFilter when they were toggled; Apply only
                    // triggers the reload and switches the icon to the applied drawable.
                    mPopupWindow.dismiss();
                    iv1.setImageDrawable(getResources().getDrawable(R.drawable.filter_appplied));
                    // With no status selected, no request is made: the lists and count are
                    // cleared, and setCount shows an empty list with a count of 00.
                    if (passFilter.size() > 0) {
                        GetClaimList(0);
                    } else {
                        count = 0;
                        newBatteryUserListModelArrayList = new ArrayList<>();
                        newBatteryUserListModelArrayListTemp = new ArrayList<>();
                        newBatteryUserListModelArrayListTempClone = new ArrayList<>();
                        setCount();
                        snack("No data found");
                    }
                }
            });

            // Tapping the popup's background closes it without reloading. Checkbox changes already
            // made stay in passFilter and the dropdown flags, so the next swipe refresh uses them.
            layout_filter_items_check_cv_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one checkbox for the entry at index i. The view id carries the status id (-1 for "All")
     * and the tag carries i, which the listener uses to find the dropdown entry.
     */
    private void addViews(final DropdownModel modelOnboarding, final LinearLayout items_linaer, final int i) {

        try {
            @SuppressLint("InflateParams") CheckBox checkChild = (CheckBox) getLayoutInflater().inflate(R.layout.row_new_check_items, null);
            CheckBox checkBox = checkChild.findViewById(R.id.row_check_checkBox);
            checkBox.setText(modelOnboarding.getValue());
            checkBox.setTag(i);
            checkBox.setId((int) modelOnboarding.getId());
            // Status boxes restore their saved flag. The "All" box is derived instead: with four
            // entries it is checked only when passFilter holds three ids.
            if (i > 0) {
                if (modelOnboarding.isChecked())
                    checkBox.setChecked(true);
                else
                    checkBox.setChecked(false);
            } else {
                if (dropdownModelArrayList.size() - 1 == passFilter.size())
                    checkBox.setChecked(true);
                else
                    checkBox.setChecked(false);
            }

            items_linaer.addView(checkChild, items_linaer.getChildCount());
            // The listener is attached after the initial setChecked, so building the popup does
            // not change passFilter.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    int id = buttonView.getId();

                    int pos = (int) buttonView.getTag();

                    Util.itemAnimater(buttonView);

                    // The "All" box (id -1) checks or clears every status box.
                    if (id == -1) {
                        allCheck(isChecked, items_linaer);
                    } else {
                        DropdownModel modelOnboarding = dropdownModelArrayList.get(pos);
                        if (isChecked) {
                            // Adds or removes this box's status id and mirrors the change in the
                            // dropdown entry at the tag position, so the state survives reopening
                            // the popup.
                            passFilter.add(checkBox.getId());
                            modelOnboarding.setChecked(true);
                        } else {
                            passFilter.remove(checkBox.getId());
                            modelOnboarding.setChecked(false);
                        }


                        CheckBox c0 = (CheckBox) items_linaer.getChildAt(0);
                        // The "All" box is updated with its listener detached. Otherwise
                        // unchecking it here would call allCheck(false) and clear every status.
                        c0.setOnCheckedChangeListener(null);
                        if (passFilter.size() == dropdownModelArrayList.size() - 1)
                            c0.setChecked(true);
                        else
                            c0.setChecked(false);

                        // Attaching this status box's listener to the "All" box still works,
                        // because the handler branches on the view id, which is -1 there.
                        c0.setOnCheckedChangeListener(this);

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets every status box (children 1 and up) together with the matching dropdown flags and
     * passFilter ids. Child j maps to check_id[j - 1], so the dropdown order must follow check_id.
     */
    private void allCheck(boolean isChecked, LinearLayout items_linaer) {
        try {

            for (int j = 1; j < items_linaer.getChildCount(); j++) {
                CheckBox c = (CheckBox) items_linaer.getChildAt(j);
                DropdownModel modelOnboarding = dropdownModelArrayList.get(j);
                // setChecked fires the box's own listener when its state changes, and that
                // listener also updates passFilter and the "All" box. The set add and remove below
                // repeat this without effect on a set.
                c.setChecked(isChecked);
                if (isChecked) {
                    passFilter.add(check_id[j - 1]);
                    modelOnboarding.setChecked(true);
                } else {
                    passFilter.remove(check_id[j - 1]);
                    modelOnboarding.setChecked(false);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change rebuilds the adapter on a later pass of the main message loop. At 3
                // or fewer characters the full list returns and a minimum-length hint appears,
                // even when the box has just been cleared.
                if (et_search.getText().toString().trim().length() > 3) {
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
            public void afterTextChanged(Editable s) {

            }
        });

        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPopup();
            }
        });

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh always reloads from offset 0 with the current passFilter; GetClaimList
                // refills the filter if it is empty.
                GetClaimList(0);
            }
        });

        iv_direct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both extras are passed on, so the QR screen keeps the same mode and title.
                Intent intent = new Intent(NewBatteryBenchTestListActivity.this, NewBatteryQRActivity.class);
                intent.putExtra("from", getIntent().getStringExtra("from"));
                intent.putExtra("fromName", getIntent().getStringExtra("fromName"));
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Passes the filter popup to the inherited back handling; the popup is null until the
        // filter has been opened once.
        popupbackIntent(mPopupWindow);
    }

    private void init() {
        rl_back = (ImageView) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The title comes from the "fromName" extra.
        tv_title.setText(getIntent().getStringExtra("fromName"));
        iv_direct = (ImageView) findViewById(R.id.iv_direct);
        et_search = (EditText) findViewById(R.id.et_search);
        iv1 = (ImageView) findViewById(R.id.iv1);
        tv_count = (TextView) findViewById(R.id.tv_count);
        cv_all = (CoordinatorLayout) findViewById(R.id.cv_all);
        rv1 = (RecyclerView) findViewById(R.id.rv1);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        loading_indicator = findViewById(R.id.loading_indicator);
        loading_indicator_bottom = findViewById(R.id.loading_indicator_bottom);
    }

    @Override
    public void call(NewBatteryUserListModel listModel) {

        // ACTION_DIAL opens the dialer with the trimmed number filled in; the user still has to
        // place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + listModel.getMobile_number().trim()));
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

    }

    @Override
    public void forward1(NewBatteryUserListModel listModel) {

        // Rows in the first status group open the claim screen directly with the row model. The
        // two stock-waiting statuses first fetch details through getDetails, and any other status
        // does nothing.
        if (listModel.getStatus_id() == getResources().getInteger(R.integer.waiting_for_test_bench_result)
                || listModel.getStatus_id() == getResources().getInteger(R.integer.free_replacement_provided)
                || listModel.getStatus_id() == getResources().getInteger(R.integer.discount_replacement_provided)) {
            Intent intent = new Intent(NewBatteryBenchTestListActivity.this, NewBatteryTestBenchClaimActivity.class);
            intent.putExtra("from", getIntent().getStringExtra("from"));
            intent.putExtra("list_model", listModel);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        } else if (listModel.getStatus_id() == getResources().getInteger(R.integer.waiting_for_free_replacement_stock)
                || listModel.getStatus_id() == getResources().getInteger(R.integer.waiting_for_discount_replacement_stock)) {
            getDetails(listModel);
        }
    }

    @Override
    public void toast(String message) {
        // Lets the adapter show its messages as snackbars.
        snack(message);
    }

    /**
     * Fetches one page of claims starting at offset: 0 replaces the list and shows a progress
     * dialog, and any other value appends to it. listenerLoadMore passes the current list size as
     * the offset.
     */
    private void GetClaimList(final int offset) {

        new AsyncTask<Void, Void, JSONObject>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (offset == 0) {
                    // Offset 0 starts a fresh list, which setCount binds once the response
                    // arrives.
                    newBatteryUserListModelArrayList = new ArrayList<>();
                    progressShow(true, "Loading...", NewBatteryBenchTestListActivity.this);
                } else {
                    loading_indicator_bottom.setVisibility(View.GONE);
                }
                // An empty filter, such as a refresh after unchecking everything, is refilled with
                // every status id for the mode, and setData resets the popup entries to all
                // checked.
                if (passFilter.size() == 0) {
                    if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.test_bench))) {
                        check_id = getResources().getIntArray(R.array.test_bench_status);
                        for (int i = 0; i < check_id.length; i++)
                            passFilter.add(check_id[i]);
                    } else if (getIntent().getStringExtra("from").equals(getResources().getString(R.string.tvs_inspection))) {
                        check_id = getResources().getIntArray(R.array.tvs_inspection);
                        for (int i = 0; i < check_id.length; i++)
                            passFilter.add(check_id[i]);
                    }
                    setData();
                }
            }

            @Override
            protected JSONObject doInBackground(Void... params) {

                JSONObject jsonObject = null;
                try {

                    HashMap<String, String> map = new HashMap<>();
                    map.put("customer_id", customerPreference.getString("customer_id", ""));
                    map.put("offset", String.valueOf(offset));
                    // HashSet order is unspecified, so index i only numbers the entries: with ids
                    // {a, b, c} the body gets status_id[0] to status_id[2] in the set's iteration
                    // order.
                    for (int i = 0; i < passFilter.size(); i++) {
                        map.put("status_id[" + i + "]", String.valueOf(passFilter.toArray()[i]));
                    }

                    String url_ = Util.DOMAIN_WPO + url;
                    JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(url_, map, NewBatteryBenchTestListActivity.this);
                    // Any exception leaves jsonObject null. onPostExecute then throws inside its
                    // try, the exception is caught there, and the progress dialog is still
                    // dismissed.
                    jsonObject = jsonServiceHandlerPost.ServiceDataMultiparts(false, "wpo");

                    log(String.valueOf(jsonObject));
                    log(String.valueOf(map));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                swipe.setRefreshing(false);
                try {
                    JSONArray jsonArray;
                    if (jsonObject.optBoolean("success")) {
                        jsonArray = jsonObject.optJSONArray("warranty_claims");
                        // On success without a warranty_claims array, the error is shown and count
                        // is set to the loaded size, so load-more stops asking for more.
                        if (jsonArray == null) {
                            toastError(jsonObject);
                            count = newBatteryUserListModelArrayList.size();
                        } else {
                            // total_count drives paging: with 20 rows loaded and a total of 57,
                            // the next load-more requests offset 20.
                            count = jsonObject.optInt("total_count");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                NewBatteryUserListModel batteryUserListModel = new NewBatteryUserListModel();
                                batteryUserListModel.setStatus(jsonObject1.optString("status"));
                                batteryUserListModel.setId(jsonObject1.optString("number"));
                                batteryUserListModel.setMobile_number(jsonObject1.optString("mobile_number"));
                                batteryUserListModel.setCustomer_code(jsonObject1.optString("code"));
                                batteryUserListModel.setCustomer_name(jsonObject1.optString("name"));
                                batteryUserListModel.setBilled_from_tvs(jsonObject1.optString("billed_from_tvs"));
                                batteryUserListModel.setBattery_code(jsonObject1.optString("battery_code"));
                                batteryUserListModel.setBattery_name(jsonObject1.optString("battery_name"));

                                batteryUserListModel.setStatus_id(jsonObject1.optInt("status_id"));
                                batteryUserListModel.setDate(jsonObject1.optString("warranty_claim_initiated_date"));
                                batteryUserListModel.setCustomer_id(jsonObject1.optString("customer_id"));
                                newBatteryUserListModelArrayList.add(batteryUserListModel);
                                // Appended pages notify each inserted row on the existing adapter;
                                // the first page is bound by setCount below.
                                if (offset != 0) {
                                    newBatteryListAdapter.notifyItemInserted(newBatteryUserListModelArrayList.size() - 1);
                                } else
                                    swipe.setRefreshing(false);

                            }

                        }
                    } else {
                        toastError(jsonObject);
                    }

                    // The first page rebuilds the adapter through setCount, which respects an
                    // active search. Appended pages keep the adapter and call setLoaded on it.
                    if (offset == 0)
                        setCount();
                    else
                        newBatteryListAdapter.setLoaded();

                    // Registered again after every response, since setCount may have created a new
                    // adapter without a listener.
                    listenerLoadMore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so the dialog closes even when parsing throws.
                dismissProgress();
            }
        }.execute();
    }

    /**
     * Registers the adapter's load-more callback. It waits 500 ms and then pages: in search mode
     * it copies up to 20 more matches from the clone list; otherwise it requests the next server
     * page while fewer than count rows are loaded.
     */
    private void listenerLoadMore() {
        newBatteryListAdapter.setOnLoadMoreListenerNormal(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (et_search.getText().toString().trim().length() > 3) {
                                // A null last entry is removed, and its removal notified, before
                                // the shown rows are counted. On an empty shown list, get(-1)
                                // throws IndexOutOfBoundsException, which is caught below, so
                                // nothing is paged.
                                if (newBatteryUserListModelArrayListTemp.get(newBatteryUserListModelArrayListTemp.size() - 1) == null) {
                                    newBatteryUserListModelArrayListTemp.remove(newBatteryUserListModelArrayListTemp.size() - 1);
                                    newBatteryListAdapter.notifyItemRemoved(newBatteryUserListModelArrayListTemp.size());
                                }
                                int start = newBatteryUserListModelArrayListTemp.size();
                                // With 20 rows shown and 45 matches, this call copies indexes 20
                                // to 39; the next call copies 40 to 44 after end is clamped to 45.
                                int end = start + 20;

                                if (newBatteryUserListModelArrayListTempClone.size() > start) {
                                    if (end > newBatteryUserListModelArrayListTempClone.size())
                                        end = newBatteryUserListModelArrayListTempClone.size();
                                    for (int i = start; i < end; i++) {
                                        NewBatteryUserListModel NewBatteryUserListModel = newBatteryUserListModelArrayListTempClone.get(i);
                                        newBatteryUserListModelArrayListTemp.add(NewBatteryUserListModel);
                                        newBatteryListAdapter.notifyItemInserted(newBatteryUserListModelArrayListTemp.size() - 1);
                                    }
                                    newBatteryListAdapter.setLoaded();
                                }
                            } else {
                                // The offset equals the rows already loaded; once that reaches
                                // count, only the bottom indicator is hidden.
                                if (newBatteryUserListModelArrayList.size() < count) {
                                    GetClaimList(newBatteryUserListModelArrayList.size());
                                } else
                                    loading_indicator_bottom.setVisibility(View.GONE);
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

    /**
     * Loads claim details for one row, then opens the success/failure claim screen with the
     * enriched model.
     */
    private void getDetails(final NewBatteryUserListModel batteryUserListModel) {

        new AsyncTask<Void, Void, JSONObject>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressShow(true, "Loading...", NewBatteryBenchTestListActivity.this);
            }

            @Override
            protected JSONObject doInBackground(Void... params) {

                // Any exception in the request is swallowed here and leaves null, which
                // onPostExecute's try absorbs.
                JSONObject jsonObject = null;
                try {

                    HashMap<String, String> map = new HashMap<>();
                    // Sends the row's id, which GetClaimList filled from the claim's "number"
                    // field, together with the row's customer id.
                    map.put("warranty_claim_id", batteryUserListModel.getId());
                    map.put("customer_id", batteryUserListModel.getCustomer_id());
                    String url_ = Util.DOMAIN_WPO + "warranty-claim/get-details";
                    JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(url_, map, NewBatteryBenchTestListActivity.this);
                    jsonObject = jsonServiceHandlerPost.ServiceDataMultiparts(false, "wpo");

                    log(String.valueOf(jsonObject));
                } catch (Exception e) {
                }

                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                try {
                    if (jsonObject.optBoolean("success")) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("warranty_claim_details");
                        // Fills eligibility and warranty type into the model and replaces its id
                        // with the details' id before handing it to the next screen.
                        batteryUserListModel.setEligiblity(jsonObject1.optString("eligibility"));
                        batteryUserListModel.setWarranty_type_id(jsonObject1.optString("warranty_type_id"));
                        batteryUserListModel.setId(jsonObject1.optString("id"));

                        Intent intent = new Intent(NewBatteryBenchTestListActivity.this, NewBatterySuccessFailiureClaimActivity.class);
                        intent.putExtra("from", getIntent().getStringExtra("from"));
                        // The next screen's title comes from the bench_test_success string,
                        // whatever mode this list is in.
                        intent.putExtra("fromName", getResources().getString(R.string.bench_test_success));
                        intent.putExtra("list_model", batteryUserListModel);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else {
                        toastError(jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so the progress dialog closes on both success and failure.
                dismissProgress();
            }
        }.execute();
    }

    /**
     * Adds nothing to the base class; the list reloads only on swipe refresh, on Apply and on
     * load-more, not when the user returns to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
