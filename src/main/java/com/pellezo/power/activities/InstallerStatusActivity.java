/*
 * Loads the user's order history and shows it as an animated expandable list with one group per
 * order and one child per history step. StatusTask posts to the history/order endpoint in the
 * background and turns each element of the "order" array into a Group holding ChildElements. On
 * the UI thread it then appends those groups to both ExpListItems and ExpListItems1.
 * ExampleAdapter draws each group's status, quote and order numbers and first-step date, and each
 * step's date, invoice or challan line and an optional action button. The search box swaps the
 * adapter's list for a name-filtered copy, or for ExpListItems1 when the box is emptied.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ActivityOptions;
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.model.ChildElements;
import com.pellezo.power.model.Group;
import com.pellezo.power.utils.AnimatedExpandableListView;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstallerStatusActivity extends BaseActivity {
    /**
     * Source list for the search filter; the adapter first gets this same reference, so groups
     * added to it in onPostExecute show up after notifyDataSetChanged.
     */
    ArrayList<Group> ExpListItems = new ArrayList<>();
    /**
     * Second list holding the same Group objects as ExpListItems, handed to setFilter to bring
     * back the full list when the search text is cleared.
     */
    ArrayList<Group> ExpListItems1 = new ArrayList<>();
    ArrayList<ChildElements> child_list_items = new ArrayList<>();
    private ExampleAdapter adapter;
    /**
     * tv_status, group_name2, group_names and tv_request are reassigned in every getGroupView
     * call, so after a layout pass they point at the views of the last group row bound.
     */
    TextView logo, tv_status, tv_title, group_name2, group_names, tv_request;
    AppBarLayout appBarLayout;
    RelativeLayout rl_back_arrow;
    EditText act_order_status_et_search;
    private AnimatedExpandableListView listView;
    /**
     * Created in StatusTask.onPreExecute and dismissed in onPostExecute; it is not cancelable, so
     * the screen is blocked until the request finishes or fails.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installer_status);
        appBarLayout = findViewById(R.id.appBarLayout);
        // StateListAnimator needs API 21. The single state uses an empty state set, which matches
        // every state, so the bar stays at 0.1 elevation whatever state it is in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        rl_back_arrow = findViewById(R.id.rl_back);
        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        tv_title = findViewById(R.id.tv_title);
        act_order_status_et_search = findViewById(R.id.act_order_status_et_search);
        act_order_status_et_search.clearFocus();
        tv_title.setText("ORDER STATUS");
        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The adapter is built before any data exists; it shares ExpListItems by reference, so the
        // task only has to fill the list and notify.
        adapter = new ExampleAdapter(InstallerStatusActivity.this, ExpListItems);
        listView = (AnimatedExpandableListView) findViewById(R.id.act_order_status_exp_list);
        listView.setAdapter(adapter);
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                log("expand", "expand");
                String name = ExpListItems.get(groupPosition).getName();
            }
        });
        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                String name = ExpListItems.get(groupPosition).getName();

            }
        });

        // Returning true consumes the click so the list's default expand or collapse does not also
        // run; the animated calls do the toggle instead.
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

        // Started after every list listener is attached, so the first rows bound already behave
        // correctly.
        new StatusTask().execute();

        act_order_status_et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text filters the full ExpListItems list again, not the current
                // result, so deleting one character widens the match. Clearing the box restores
                // ExpListItems1 instead of running the filter.
                if (s.length() > 0) {
                    List<Group> Group_Name = filter(ExpListItems, act_order_status_et_search.getText().toString());
                    adapter.setFilter(Group_Name);
                } else {
                    adapter.setFilter(ExpListItems1);
                }

            }
        });

    }

    /**
     * Case-insensitive substring match: query and group name are both lowercased with the default
     * locale, and matching groups keep their original order. A query "ab" keeps a group named
     * "XABY" and drops "XAY". An empty query keeps every group, because contains("") is true.
     * Every group name must be non-null.
     */
    private List<Group> filter(List<Group> models, String query) {
        query = query.toLowerCase();
        log("query", query);

        final List<Group> filteredModelList = new ArrayList<>();
        for (Group model : models) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    private static class GroupHolder {
        TextView title;
    }

    /**
     * Caches a child row's views on the row's tag, so a recycled convertView skips the
     * findViewById lookups.
     */
    private static class ChildHolder {
        TextView title, tv_invoice, tv_view_quote, tv_date;
        RecyclerView act_so_quote_rv;
        View view, act_so_cust_no_view;
    }

    /**
     * Adapter for the order list. Its items reference starts as ExpListItems and is replaced by a
     * fresh list on each setFilter, so group positions always index whatever list was set last.
     */
    private class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private LayoutInflater inflater;

        private ArrayList<Group> items;
        private Context context;
        // Last "show" flag read from a child row; kept across child views
        String name;

        /**
         * Stores the given list itself, not a copy, which lets later additions to ExpListItems
         * reach the adapter until setFilter replaces it.
         */
        public ExampleAdapter(Context context, ArrayList<Group> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ChildElements getChild(int groupPosition, int childPosition) {
            return items.get(groupPosition).getItems().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, so they are unique only inside one group and within the
            // current list.
            return childPosition;
        }

        /**
         * Copies models into a new list before notifying. After the first call, items no longer
         * aliases ExpListItems, so later additions to that list do not show until a new adapter is
         * set.
         */
        public void setFilter(List<Group> models) {
            items = new ArrayList<>();
            items.addAll(models);
            notifyDataSetChanged();
        }

        @Override
        public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildHolder holder;
            // The row data is read from the adapter's current, possibly filtered, list, so
            // groupPosition here matches what the user sees.
            final ChildElements item = items.get(groupPosition).getItems().get(childPosition);
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.act_child_items, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.tv_status);
                holder.act_so_cust_no_view = convertView.findViewById(R.id.act_so_cust_no_view);
                holder.view = convertView.findViewById(R.id.view);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tv_invoice = (TextView) convertView.findViewById(R.id.tv_invoice);
                convertView.setTag(holder);
                holder.tv_view_quote = convertView.findViewById(R.id.tv_view_quote);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            // Parses created_at as "yyyy-MM-dd HH:mm:ss" in the default locale and shows it as
            // "dd-MM-yyyy HH:mm:ss" in the US locale. On a ParseException the date view keeps
            // whatever text the recycled row already had.
            DateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat my_sraped_date_custom = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
            try {
                Date var_raped_dt = date.parse(item.getCreated_at());
                String package_struct_updated_dt = my_sraped_date_custom.format(var_raped_dt);
                holder.tv_date.setText("Date : " + package_struct_updated_dt);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                // org.json's optString gives the text "null" for a JSON null, so that literal is
                // treated like an empty invoice and hides the line. invoice_type "0" labels the
                // number as an invoice, and any other value labels it as a challan. Any exception
                // in this block leaves the view as it was.
                if (item.getInvoice_no().equals("null") || item.getInvoice_no().isEmpty()) {
                    holder.tv_invoice.setVisibility(View.GONE);
                } else {
                    holder.tv_invoice.setVisibility(View.VISIBLE);
                    if (item.getInvoice_type().equals("0")) {
                        holder.tv_invoice.setText("Invoice No : " + item.getInvoice_no());
                    } else {
                        holder.tv_invoice.setText("Challan No : " + item.getInvoice_no());
                    }
                }
            } catch (Exception e) {

            }

            // A new listener is attached on every bind. It picks its target by the button's text
            // at click time, and that text is set further down from the row title and show flag.
            // Both targets get the group name as orderId, plus the invoice and estimate numbers,
            // through shared prefs, with "from"="status" and a push-left animation.
            holder.tv_view_quote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.tv_view_quote.getText().equals("View Price Quote")) {
                        setSharedPrefs(context, "orderId", items.get(groupPosition).getName());
                        setSharedPrefs(context, "invoice_no", item.getInvoice_no());
                        setSharedPrefs(context, "estimate_no", item.getEstimate_no());
                        log("lllll", "lllll");
                        Intent i = new Intent(context, SOCartActivity.class)
                                .putExtra("from", "status");
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.push_left_enter, R.anim.push_left_exit);
                        context.startActivity(i, options.toBundle());
                    } else if (holder.tv_view_quote.getText().equals("Delivery Status")) {
                        setSharedPrefs(context, "orderId", items.get(groupPosition).getName());
                        setSharedPrefs(context, "invoice_no", item.getInvoice_no());
                        setSharedPrefs(context, "estimate_no", item.getEstimate_no());
                        log("lllll", "lllll");
                        Intent i = new Intent(context, TVSInstallerRatingBarActivity.class)
                                .putExtra("from", "status");
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.push_left_enter, R.anim.push_left_exit);
                        context.startActivity(i, options.toBundle());

                    }
                }
            });
            // The title is written first and then read back trimmed, so the comparisons below
            // ignore surrounding spaces in message_title.
            holder.title.setText(item.getMessage_title());

            String myString = holder.title.getText().toString().trim();
            String order_status_message_title = items.get(groupPosition).getStatus();
            // name is adapter state: it changes only when this row's flag is non-null, so
            // otherwise it carries over from the previously bound row. The && checks below test
            // the title first, so name.equals runs only for the two titles that StatusTask loads
            // with a "show" value.
            if (item.getUpdate_delivery() != null) {
                name = item.getUpdate_delivery();
                log("name", name);
            }
            // The connector line is sized in dp turned into px by density plus 0.5 for rounding.
            // With density 2.0, width 2dp gives 4.5 and becomes 4px, height 70dp gives 140.5 and
            // becomes 140px, the left margin 3dp becomes 6px and the top margin 10dp becomes 20px.
            if (childPosition == 0) {
                float scale = context.getResources().getDisplayMetrics().density;
                RelativeLayout.LayoutParams spaceParams = new RelativeLayout.LayoutParams((int) (2 * scale + 0.5f), (int) (70 * scale + 0.5f));
                spaceParams.setMargins((int) (3 * scale + 0.5f), (int) (10 * scale + 0.5f), 0, 0);
                holder.view.setLayoutParams(spaceParams);
            }
            // A delivery-status row that shows its button gets a taller 95dp connector with no top
            // margin, so the line reaches past the extra button.
            if (myString.equals("Update Delivery Status") && name.equals("true")) {
                float scale = context.getResources().getDisplayMetrics().density;
                RelativeLayout.LayoutParams spaceParams = new RelativeLayout.LayoutParams((int) (2 * scale + 0.5f), (int) (95 * scale + 0.5f));
                spaceParams.setMargins((int) (3 * scale + 0.5f), 0, 0, 0);
                holder.view.setLayoutParams(spaceParams);
            }

            // The last child of a multi-child group gets a short 10dp stub. The only child of a
            // group hides the connector and shows act_so_cust_no_view instead. Every other child
            // shows the connector and hides that view. Because this runs after the sizing above,
            // the last-row rule wins.
            if ((childPosition == items.get(groupPosition).getItems().size() - 1) && (items.get(groupPosition).getItems().size() > 1)) {
                float scale = context.getResources().getDisplayMetrics().density;
                RelativeLayout.LayoutParams spaceParams = new RelativeLayout.LayoutParams((int) (2 * scale + 0.5f), (int) (10 * scale + 0.5f));
                spaceParams.setMargins((int) (3 * scale + 0.5f), 0, 0, 0);
                holder.view.setLayoutParams(spaceParams);
                holder.view.setVisibility(View.VISIBLE);
            } else if (childPosition == items.get(groupPosition).getItems().size() - 1) {
                holder.act_so_cust_no_view.setVisibility(View.VISIBLE);
                holder.view.setVisibility(View.GONE);
            } else {
                holder.act_so_cust_no_view.setVisibility(View.GONE);
                holder.view.setVisibility(View.VISIBLE);
            }
            if (item.getUpdate_delivery() != null) {
                name = item.getUpdate_delivery();
                log("name", name);
            }
            log("status1", order_status_message_title + "status1");
            // The button shows only for "Price Quote Recieved" or "Update Delivery Status" with
            // show "true". Its text is what the click listener above compares, so the two strings
            // must stay identical in both places.
            if (myString.equals("Price Quote Recieved") && name.equals("true")) {
                holder.tv_view_quote.setVisibility(View.VISIBLE);
                holder.tv_view_quote.setText("View Price Quote");
            } else if (myString.equals("Update Delivery Status") && name.equals("true")) {
                holder.tv_view_quote.setVisibility(View.VISIBLE);
                holder.tv_view_quote.setText("Delivery Status");
            } else {
                holder.tv_view_quote.setVisibility(View.GONE);
                // Rows without a button use a 50dp connector with a 10dp top margin for the first
                // child and 80dp for the rest.
                if (childPosition == 0) {
                    float scale = context.getResources().getDisplayMetrics().density;
                    RelativeLayout.LayoutParams spaceParams = new RelativeLayout.LayoutParams((int) (2 * scale + 0.5f), (int) (50 * scale + 0.5f));
                    spaceParams.setMargins((int) (3 * scale + 0.5f), (int) (10 * scale + 0.5f), 0, 0);
                    holder.view.setLayoutParams(spaceParams);
                } else {

                    float scale = context.getResources().getDisplayMetrics().density;
                    RelativeLayout.LayoutParams spaceParams = new RelativeLayout.LayoutParams((int) (2 * scale + 0.5f), (int) (80 * scale + 0.5f));
                    spaceParams.setMargins((int) (3 * scale + 0.5f), 0, 0, 0);
                    holder.view.setLayoutParams(spaceParams);
                }
                // The sizes just set replaced the earlier layout params, so the last-child rule is
                // applied again for it to win for rows without a button.
                if ((childPosition == items.get(groupPosition).getItems().size() - 1) && (items.get(groupPosition).getItems().size() > 1)) {
                    float scale = context.getResources().getDisplayMetrics().density;
                    RelativeLayout.LayoutParams spaceParams = new RelativeLayout.LayoutParams((int) (2 * scale + 0.5f), (int) (10 * scale + 0.5f));
                    spaceParams.setMargins((int) (3 * scale + 0.5f), 0, 0, 0);
                    holder.view.setLayoutParams(spaceParams);
                    holder.view.setVisibility(View.VISIBLE);
                } else if (childPosition == items.get(groupPosition).getItems().size() - 1) {
                    holder.act_so_cust_no_view.setVisibility(View.VISIBLE);
                    holder.view.setVisibility(View.GONE);
                } else {
                    holder.act_so_cust_no_view.setVisibility(View.GONE);
                    holder.view.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Counts children of the current, possibly filtered, list; it must agree with
            // getRealChildView's indexing.
            return items.get(groupPosition).getItems().size();
        }

        @Override
        public Group getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Binds one order row. The views are looked up on every call instead of through a holder,
         * and the row is inflated with a null parent, so the layout's root layout params are not
         * applied.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            Group group = getGroup(groupPosition);
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.tvs_order_status_items_group, null);
            }
            TextView tv_orderid = (TextView) convertView.findViewById(R.id.tv_orderid);
            group_name2 = (TextView) convertView.findViewById(R.id.group_name);
            group_names = (TextView) convertView.findViewById(R.id.group_names);
            tv_request = (TextView) convertView.findViewById(R.id.tv_request);
            TextView tv_requestid = (TextView) convertView.findViewById(R.id.tv_requestid);
            TextView tv_totalparts = (TextView) convertView.findViewById(R.id.tv_totalparts);
            tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            final TextView tv_Date = (TextView) convertView.findViewById(R.id.tv_Date);
            final TextView tv_Date1 = (TextView) convertView.findViewById(R.id.tv_Date1);
            ImageView group_name_image = (ImageView) convertView.findViewById(R.id.group_name_image);
            View act_so_cust_no_view = convertView.findViewById(R.id.act_so_cust_no_view);
            tv_status.setText(group.getStatus());
            String quote_no = group.getQuote_no();
            String order_no_sent = group.getQuote_no();
            log("Quote_no", quote_no + "jj");
            log("Order_no", order_no_sent + "sjjs");
            // The request number and its label show only when quote_no is non-empty and is not the
            // literal "null" that optString produces for a JSON null.
            if ((!group.getQuote_no().isEmpty()) && (!group.getQuote_no().equals("")) && (!group.getQuote_no().equals("null"))) {
                log("getQuote_no", "getQuote_no1" + group.getName());
                tv_requestid.setVisibility(View.VISIBLE);
                tv_request.setVisibility(View.VISIBLE);
                tv_requestid.setText(group.getQuote_no());
            } else {
                log("getQuote_no", "getQuote_no" + group.getName());
                tv_requestid.setVisibility(View.GONE);
                tv_request.setVisibility(View.GONE);
            }
            if ((group.getQuote_no().isEmpty()) && (group.getQuote_no().equals("")) && (group.getQuote_no().equals("null"))) {
                log("getQuote_no", "getQuote_no3" + group.getName());
                tv_orderid.setVisibility(View.VISIBLE);
                group_name2.setVisibility(View.VISIBLE);
                tv_orderid.setText(group.getName());
            } else {
                // With a non-empty order name, the order-number row is hidden when it equals the
                // quote number, so the same number is not shown twice, and shown otherwise. An
                // empty name leaves the recycled visibility untouched.
                if (!group.getName().isEmpty()) {
                    if (group.getQuote_no().equals(group.getName())) {
                        log("getQuote_no", "getQuote_no2" + group.getName());
                        group_name2.setVisibility(View.GONE);
                        tv_orderid.setVisibility(View.GONE);
                    } else {
                        log("getQuote_no", "getQuote_no4" + group.getName());
                        tv_orderid.setVisibility(View.VISIBLE);
                        group_name2.setVisibility(View.VISIBLE);
                        tv_orderid.setText(group.getName());
                    }
                }
            }

            tv_totalparts.setText(group.getTotalparts());
            DateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat my_sraped_date_custom = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            DateFormat time_order = new SimpleDateFormat("hh:mm a");
            try {
                // The group's date comes from its first history step. A group with no steps throws
                // at get(0), and the broad catch leaves both date views as they were.
                if (items.get(groupPosition).getItems().get(0).getCreated_at() != null) {
                    Date var_raped_dt = date.parse(items.get(groupPosition).getItems().get(0).getCreated_at());
                    String package_struct_updated_dt = my_sraped_date_custom.format(var_raped_dt);
                    String time = time_order.format(var_raped_dt);
                    // "dd-MMM-yyyy" -> day, then "MMM yyyy"
                    String[] splited = package_struct_updated_dt.split("-");
                    tv_Date.setText(splited[0]);
                    tv_Date1.setText(splited[1] + " " + splited[2]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The arrow and separator are updated only for groups with children. An expanded group
            // shows the down arrow and hides the separator, and a collapsed one shows the
            // alternate arrow and the separator.
            if (getChildrenCount(groupPosition) != 0) {
                if (isExpanded) {
                    group_name_image.setImageResource(R.drawable.arrow_down_sign_to_navigate);
                    act_so_cust_no_view.setVisibility(View.GONE);
                } else {
                    group_name_image.setImageResource(R.drawable.arrow_down_sign_to_navigate_copy);
                    act_so_cust_no_view.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }

        /**
         * Reports ids as stable; they are the positions returned by getGroupId and getChildId.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Fills loadedGroups off the UI thread without touching the shared lists, and copies them over
     * only in onPostExecute, so the adapter's data changes on the UI thread alone.
     */
    class StatusTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;
        ArrayList<Group> loadedGroups = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InstallerStatusActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                final HashMap mParams = new HashMap<>();

                // Posts an empty parameter map to the history/order path under
                // util_.DOMAIN_MY_TVS.
                JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "history/order", mParams, InstallerStatusActivity.this);
                JsonLoginObject = jsonServiceHandlerPost.ServiceDataMultipart(true, "mytvs");
                // A missing "order" array or any other failure throws into the catch below.
                // loadedGroups then keeps the orders parsed so far, and JsonLoginObject stays null
                // if the request itself failed.
                JSONArray jsonArray = JsonLoginObject.getJSONArray("order");
                log("order_no", jsonArray.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    Group hotel = new Group();
                    JSONObject c = jsonArray.getJSONObject(i);

                    String order_no = c.optString("order_no");
                    String quote_no = c.optString("quote_no");
                    String part_count = c.optString("part-count");
                    log("order_no", order_no + part_count);

                    hotel.setTotalparts(part_count);
                    hotel.setName(order_no);
                    hotel.setQuote_no(quote_no);

                    // History steps become children in array order, each with its index j.
                    // setStatus runs on every step, so the group's status ends as the last step's
                    // title; steps titled A, B, C give status C. A missing "history" array aborts
                    // the whole loop.
                    JSONArray history_array = c.getJSONArray("history");
                    for (int j = 0; j < history_array.length(); j++) {
                        JSONObject history_object = history_array.getJSONObject(j);
                        String message_title = history_object.optString("message_title");
                        String created_at1 = history_object.optString("created_at");
                        String invoice_no = history_object.optString("invoice_no");
                        String invoice_type = history_object.optString("invoice_type");
                        String estimate_no = history_object.optString("estimate_no");
                        log("order_no", message_title + created_at1);
                        // Only these two titles read the "show" flag. Other steps get "", which
                        // resets the adapter's carried name when such a row is bound.
                        if (message_title.equals("Update Delivery Status") || message_title.equals("Price Quote Recieved")) {
                            String update_delivery = history_object.optString("show");
                            log("update_delivery",update_delivery);
                            ChildElements ee = new ChildElements(invoice_type, j, message_title, created_at1, invoice_no, update_delivery, estimate_no);
                            hotel.Items.add(ee);
                            hotel.setStatus(history_object.optString("message_title"));
                        } else {
                            ChildElements ee = new ChildElements(invoice_type, j, message_title, created_at1, invoice_no, "", estimate_no);
                            hotel.Items.add(ee);
                            hotel.setStatus(history_object.optString("message_title"));
                        }
                    }
                    loadedGroups.add(hotel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        /**
         * Groups are appended even when the request failed or success is false, and a second run
         * would add them again. On success a new adapter is built on ExpListItems, which drops any
         * filtered list the old one held.
         */
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            ExpListItems.addAll(loadedGroups);
            ExpListItems1.addAll(loadedGroups);
            adapter.notifyDataSetChanged();
            if (result != null && result.optBoolean("success")) {
                adapter = new ExampleAdapter(InstallerStatusActivity.this, ExpListItems);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The toolbar back arrow calls this as well. finish runs first, then the push-right animation
     * replaces the default exit transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
