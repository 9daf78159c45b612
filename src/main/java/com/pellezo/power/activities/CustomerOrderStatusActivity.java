/*
 * Shows how far each of a customer's sales orders for one order date has progressed, as an
 * expandable list with one group per order and one child per completed stage. onCreate wires the
 * views and starts GetPowerCustomerSODeliveryStatus, which calls the SOAP service on a background
 * thread with the stored customer code and the date passed in the intent. Its onPostExecute turns
 * each returned row into a GroupItem with up to six ChildItems, fills arrayList and attaches an
 * ExampleAdapter. The search box then narrows the groups by title through filter and setFilter,
 * and tapping a group expands or collapses it with animation.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.model.ChildItem;
import com.pellezo.power.model.GroupItem;
import com.pellezo.power.utils.AnimatedExpandableListView;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class CustomerOrderStatusActivity extends BaseActivity {
    /**
     * Stays null until the first service row has been parsed, and the search watcher checks for
     * that before filtering.
     */
    private ExampleAdapter adapter;
    private AnimatedExpandableListView listView;
    /**
     * Full unfiltered list of orders; filtering only reads it, so clearing the search can bring
     * every group back.
     */
    ArrayList<GroupItem> arrayList;
    EditText act_order_status_et_search;
    TextView tv_title, logo, tv_nostatus;
    RelativeLayout rl_back_arrow;
    AppBarLayout appBarLayout;
    /**
     * Order date from the "date" intent extra, sent unchanged as the Orderdate parameter; it is
     * null if the caller did not supply that extra.
     */
    String orderDate;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installer_status);
        arrayList = new ArrayList<>();

        Intent mIntent = getIntent();
        orderDate = mIntent.getStringExtra("date");

        appBarLayout = findViewById(R.id.appBarLayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // An empty state set matches every state, so the bar keeps a fixed 0.1 elevation
            // whatever state it is in.
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }

        rl_back_arrow = findViewById(R.id.rl_back);
        logo = findViewById(R.id.logo);
        tv_nostatus = findViewById(R.id.tv_nostatus);
        logo.setVisibility(View.GONE);
        tv_title = findViewById(R.id.tv_title);
        act_order_status_et_search = findViewById(R.id.act_order_status_et_search);
        listView = findViewById(R.id.act_order_status_exp_list);

        tv_title.setText("STATUS");

        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        act_order_status_et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing to filter until the status list has been loaded
                if (adapter == null) {
                    return;
                }
                // Example: typing "45" keeps only groups whose title contains "45", and deleting
                // back to an empty box hands the whole arrayList to setFilter again.
                if (s.length() > 0) {
                    final List<GroupItem> filteredModelList = filter(arrayList, act_order_status_et_search.getText().toString());
                    adapter.setFilter(filteredModelList);
                } else {
                    adapter.setFilter(arrayList);
                }
            }
        });

        // The load runs once each time the activity is created, and the list has no adapter until
        // it finishes.
        new GetPowerCustomerSODeliveryStatus().execute();

        // Tapping uses the animated expand and collapse; returning true marks the click as
        // handled, so the list does not also toggle the group itself.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroupWithAnimation(groupPosition);
                } else {
                    listView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });

    }

    /**
     * Keeps groups whose title contains the query in any letter case, in their original order; an
     * empty query matches every group because every string contains the empty string.
     */
    private List<GroupItem> filter(List<GroupItem> models, String query) {
        query = query.toLowerCase();

        final List<GroupItem> filteredModelList = new ArrayList<>();
        for (GroupItem model : models) {
            final String text = model.getTitle();
            if (text.toLowerCase().contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Adapter over a list of GroupItem, each holding its stages in items; children are drawn
     * through getRealChildView so AnimatedExpandableListView can animate them.
     */
    private class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private List<GroupItem> items;

        private LayoutInflater inflater;

        private ExampleAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Stores the given list itself, so after the first load the adapter and arrayList share
         * one list.
         */
        public void setData(List<GroupItem> items) {
            this.items = items;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return items.get(groupPosition).items.size();
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        /**
         * Copies the groups into a new list before notifying, so the adapter no longer shares
         * arrayList and later filtering cannot change it.
         */
        public void setFilter(List<GroupItem> groupItems) {
            items = new ArrayList<>();
            items.addAll(groupItems);
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            GroupItem item = getGroup(groupPosition);
            // Inflates and caches the views only for a new row; a recycled row reuses the holder
            // kept in its tag.
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = inflater.inflate(R.layout.tvs_order_status_items_group_ofrs, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.tv_orderid);
                holder.group_name_image = convertView.findViewById(R.id.group_name_image);
                convertView.setTag(holder);
            } else {

                holder = (GroupHolder) convertView.getTag();
            }

            holder.title.setText(item.getTitle());
            // The arrow is set only for groups that have children, with one drawable for the
            // expanded state and another for the collapsed one.
            if (getChildrenCount(groupPosition) != 0) {
                if (isExpanded) {
                    holder.group_name_image.setImageResource(R.drawable.arrow_down_sign_to_navigate);

                } else {
                    holder.group_name_image.setImageResource(R.drawable.arrow_down_sign_to_navigate_copy);

                }
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

        /**
         * Draws one stage of an order's timeline: the status text, its formatted time and a thin
         * vertical connector whose size and visibility depend on the stage's position and title.
         */
        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            ChildItem item = getChild(groupPosition, childPosition);
            // Same ChildItem as item, fetched a second time through getItems.
            ChildItem itemDataateil = items.get(groupPosition).getItems().get(childPosition);
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.act_child_items_customer, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_status_date = convertView.findViewById(R.id.tv_status_date);
                holder.view = convertView.findViewById(R.id.view);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // Every path through the checks below sets new layout params, which matters because a
            // recycled row still carries the params of the stage it showed before. The checks run
            // in order and the last one that matches wins: 70dp high by default, 70dp with a 10dp
            // top gap for the first stage, 95dp for "Order Delivered", and 10dp for the last of
            // several stages.
            try {
                // Here a delivered stage only becomes visible and keeps its current params; the
                // later title check gives it its size.
                if (itemDataateil.getTitle().equals("Order Delivered")) {
                    holder.view.setVisibility(View.VISIBLE);
                } else {
                    // Converts dp to pixels with rounding: at a density of 3.0 the 2dp width gives
                    // (int) 6.5 = 6 px, the 70dp height gives (int) 210.5 = 210 px, and the 3dp
                    // left margin gives 9 px.
                    float scale = getResources().getDisplayMetrics().density;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) ((2 * scale) + 0.5f), (int) ((70 * scale) + 0.5f));
                    lp.setMargins((int) ((3 * scale) + 0.5f), 0, 0, 0);
                    holder.view.setLayoutParams(lp);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // First step: connector line starts a little lower
            if (childPosition == 0) {
                float scale = getResources().getDisplayMetrics().density;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) ((2 * scale) + 0.5f), (int) ((70 * scale) + 0.5f));
                lp.setMargins((int) ((3 * scale) + 0.5f), (int) ((10 * scale) + 0.5f), 0, 0);
                holder.view.setLayoutParams(lp);

            }

            // Runs after the first-stage check, so a first stage titled "Order Delivered" ends up
            // 95dp high with no top gap.
            if (itemDataateil.getTitle().equals("Order Delivered")) {
                float scale = getResources().getDisplayMetrics().density;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) ((2 * scale) + 0.5f), (int) ((95 * scale) + 0.5f));
                lp.setMargins((int) ((3 * scale) + 0.5f), 0, 0, 0);
                holder.view.setLayoutParams(lp);

            }

            // Last step: short connector line, or none if it is the only step
            if (childPosition == items.get(groupPosition).getItems().size() - 1 && items.get(groupPosition).getItems().size() > 1) {
                float scale = getResources().getDisplayMetrics().density;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) ((2 * scale) + 0.5f), (int) ((10 * scale) + 0.5f));
                lp.setMargins((int) ((3 * scale) + 0.5f), 0, 0, 0);
                holder.view.setLayoutParams(lp);
                holder.view.setVisibility(View.VISIBLE);

            } else if (childPosition == items.get(groupPosition).getItems().size() - 1) {
                holder.view.setVisibility(View.GONE);

            } else {
                // Middle stages are made visible on purpose, because a recycled row may have had
                // its connector hidden.
                holder.view.setVisibility(View.VISIBLE);

            }
            holder.title.setText(item.getTitle());
            // The hint holds the formatted stage time, or an empty string when no usable time was
            // found.
            holder.tv_status_date.setText(item.getHint());
            return convertView;
        }
    }

    private static class GroupHolder {
        ImageView group_name_image;
        TextView title;
    }

    private static class ChildHolder {
        TextView title, tv_status_date;
        View view;
    }

    /**
     * Loads the order status rows: it shows a blocking dialog, calls the service on a background
     * thread, then builds the list on the main thread.
     */
    public class GetPowerCustomerSODeliveryStatus extends AsyncTask<Void, Void, SoapObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CustomerOrderStatusActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            // Not cancelable, so the user cannot dismiss it and use the screen before the result
            // arrives.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            HashMap<String, String> val = new HashMap<String, String>();
            // The customer code comes from the stored preferences and falls back to an empty
            // string when none is stored.
            val.put("Customercode", customerPreference.getString("customer_code", ""));
            val.put("Orderdate", orderDate);
            // ServiceSoap runs synchronously on this background thread, and its SoapObject result,
            // or null, goes to onPostExecute.
            return new JsonServiceHandlerPost(util_.URL_TVS, val,
                    CustomerOrderStatusActivity.this, "http://tempuri.org/", "GetPowerCustomerSODeliveryStatus", "http://tempuri.org/GetPowerCustomerSODeliveryStatus").ServiceSoap();
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            // The dialog is dismissed before any parsing, so it also closes when the result is
            // null.
            progressDialog.dismiss();
            if (soapObject != null) {
                // Property 0 of the response holds the rows, and each of its cnt properties is one
                // order.
                SoapObject s = (SoapObject) soapObject.getProperty(0);
                int cnt = s.getPropertyCount();
                // When there are no rows nothing is built and no adapter is set, so the list stays
                // empty and search input is ignored.
                if (cnt > 0) {
                    arrayList = new ArrayList<GroupItem>();
                    for (int i = 0; i < cnt; i++) {
                        GroupItem group = new GroupItem();
                        // Fixed default title, kept only when the Salesid field is empty.
                        group.setTitle("1234569878989");
                        SoapObject obj = (SoapObject) s.getProperty(i);
                        // ksoap2 renders empty elements as "anyType{}"
                        if (!obj.getProperty("Salesid").toString().equals("anyType{}")) {
                            group.setTitle(obj.getProperty("Salesid").toString());
                        }
                        // The six stage blocks below run in a fixed order (created, confirmed,
                        // picked, invoiced, shipped, delivered). Each adds a child only when its
                        // status field is not empty, so the children follow stage order and
                        // skipped stages are left out. A child's title is the server's status
                        // text, which is what the adapter compares with "Order Delivered".
                        if (!obj.getProperty("Order_x0020_Created").toString().equals("anyType{}")) {
                            ChildItem child = new ChildItem();
                            child.setTitle(obj.getProperty("Order_x0020_Created").toString());
                            // If the time field is empty, setHint is not called for this child,
                            // while the all-zero timestamp gives an empty hint.
                            if (!obj.getProperty("Order_x0020_Created_x0020_DateTime").toString().equals("anyType{}")) {
                                if (!obj.getProperty("Order_x0020_Created_x0020_DateTime").toString().equals("0000-00-00T00:00:00+00:00")) {
                                    // Removing the last six characters turns the 25-character
                                    // value into the 19 characters this pattern expects.
                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                    Date newDate = null;
                                    try {
                                        // Drop the "+00:00" zone offset before parsing
                                        newDate = spf.parse(obj.getProperty("Order_x0020_Created_x0020_DateTime").toString().substring(0, obj.getProperty("Order_x0020_Created_x0020_DateTime").toString().length() - 6));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // Both formats use the device time zone, so the clock time is
                                    // shown as received, only reordered to day-month-year.
                                    spf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
                                    // If parsing failed, newDate is still null and the hint
                                    // becomes empty.
                                    String date = newDate != null ? spf.format(newDate) : "";
                                    child.setHint(date);
                                } else {
                                    child.setHint("");
                                }
                            }
                            group.items.add(child);
                        }
                        // Confirmed stage, built the same way as the created stage from its own
                        // status and time fields.
                        if (!obj.getProperty("Order_x0020_Confirmed").toString().equals("anyType{}")) {
                            ChildItem child = new ChildItem();
                            child.setTitle(obj.getProperty("Order_x0020_Confirmed").toString());
                            if (!obj.getProperty("Order_x0020_Confirmed_x0020_DateTime").toString().equals("anyType{}")) {
                                if (!obj.getProperty("Order_x0020_Confirmed_x0020_DateTime").toString().equals("0000-00-00T00:00:00+00:00")) {
                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                    Date newDate = null;
                                    try {
                                        newDate = spf.parse(obj.getProperty("Order_x0020_Confirmed_x0020_DateTime").toString().substring(0, obj.getProperty("Order_x0020_Confirmed_x0020_DateTime").toString().length() - 6));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    spf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
                                    String date = newDate != null ? spf.format(newDate) : "";
                                    child.setHint(date);
                                } else {
                                    child.setHint("");
                                }
                            }
                            group.items.add(child);
                        }
                        // Picked stage, same pattern, with its time read from
                        // Picked_x0020_DateTime.
                        if (!obj.getProperty("Picked").toString().equals("anyType{}")) {
                            ChildItem child = new ChildItem();
                            child.setTitle(obj.getProperty("Picked").toString());
                            if (!obj.getProperty("Picked_x0020_DateTime").toString().equals("anyType{}")) {
                                if (!obj.getProperty("Picked_x0020_DateTime").toString().equals("0000-00-00T00:00:00+00:00")) {
                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                    Date newDate = null;
                                    try {
                                        newDate = spf.parse(obj.getProperty("Picked_x0020_DateTime").toString().substring(0, obj.getProperty("Picked_x0020_DateTime").toString().length() - 6));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    spf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
                                    String date = newDate != null ? spf.format(newDate) : "";
                                    child.setHint(date);
                                } else {
                                    child.setHint("");
                                }
                            }
                            group.items.add(child);
                        }
                        // Invoiced stage, same pattern.
                        if (!obj.getProperty("Invoiced").toString().equals("anyType{}")) {
                            ChildItem child = new ChildItem();
                            child.setTitle(obj.getProperty("Invoiced").toString());
                            if (!obj.getProperty("Invoiced_x0020_DateTime").toString().equals("anyType{}")) {
                                if (!obj.getProperty("Invoiced_x0020_DateTime").toString().equals("0000-00-00T00:00:00+00:00")) {
                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                    Date newDate = null;
                                    try {
                                        newDate = spf.parse(obj.getProperty("Invoiced_x0020_DateTime").toString().substring(0, obj.getProperty("Invoiced_x0020_DateTime").toString().length() - 6));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    spf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
                                    String date = newDate != null ? spf.format(newDate) : "";
                                    child.setHint(date);
                                } else {
                                    child.setHint("");
                                }
                            }
                            group.items.add(child);
                        }
                        // Shipped stage: its time comes from Shipped_x0020_DateTime, whose name
                        // has no Order prefix.
                        if (!obj.getProperty("Order_x0020_Shipped").toString().equals("anyType{}")) {
                            ChildItem child = new ChildItem();
                            child.setTitle(obj.getProperty("Order_x0020_Shipped").toString());
                            if (!obj.getProperty("Shipped_x0020_DateTime").toString().equals("anyType{}")) {
                                if (!obj.getProperty("Shipped_x0020_DateTime").toString().equals("0000-00-00T00:00:00+00:00")) {
                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                    Date newDate = null;
                                    try {
                                        newDate = spf.parse(obj.getProperty("Shipped_x0020_DateTime").toString().substring(0, obj.getProperty("Shipped_x0020_DateTime").toString().length() - 6));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    spf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
                                    String date = newDate != null ? spf.format(newDate) : "";
                                    child.setHint(date);
                                } else {
                                    child.setHint("");
                                }
                            }
                            group.items.add(child);
                        }
                        // Delivered is added last, so when present it is always the last child,
                        // and it gets the short connector whenever the order has more than one
                        // stage.
                        if (!obj.getProperty("Delivered").toString().equals("anyType{}")) {
                            ChildItem child = new ChildItem();
                            child.setTitle(obj.getProperty("Delivered").toString());
                            if (!obj.getProperty("Delivered_x0020_DateTime").toString().equals("anyType{}")) {
                                if (!obj.getProperty("Delivered_x0020_DateTime").toString().equals("0000-00-00T00:00:00+00:00")) {
                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                    Date newDate = null;
                                    try {
                                        newDate = spf.parse(obj.getProperty("Delivered_x0020_DateTime").toString().substring(0, obj.getProperty("Delivered_x0020_DateTime").toString().length() - 6));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    spf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
                                    String date = newDate != null ? spf.format(newDate) : "";
                                    child.setHint(date);
                                } else {
                                    child.setHint("");
                                }
                            }
                            group.items.add(child);
                        }
                        // The group is added only after all of its stages are attached.
                        arrayList.add(group);
                        // The adapter is rebuilt and attached after every group, so after the last
                        // pass it shows every group in arrayList, a list it shares by reference.
                        adapter = new ExampleAdapter(CustomerOrderStatusActivity.this);
                        adapter.setData(arrayList);
                        listView.setAdapter(adapter);

                    }
                }
            } else {
                // A null result shows the no-status message instead of the list.
                tv_nostatus.setVisibility(View.VISIBLE);
            }
        }
    }
}
