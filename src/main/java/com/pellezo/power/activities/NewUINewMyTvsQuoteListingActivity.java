/*
 * Fetches every quote enquiry for the stored customer code in one POST request and shows them ten
 * at a time, appending a page whenever the adapter asks to load more. The full result is kept in
 * enquiryListModelArrayList; returning from the filter screen builds filteredListModelArrayList
 * and sets isFiltered, which decides which list paging and the count label use.
 * subListModelArrayList is the page bound to the adapter. Typing more than three search characters
 * instead shows every match from the full list, unpaged. setCount rebuilds the adapter whenever
 * any of these change, and a row click opens the selection screen for that quote.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewMyTvsQuoteListAdapter;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.EnquiryListModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewUINewMyTvsQuoteListingActivity extends BaseDrawerActivity implements OnLoadMoreListener, NewMyTvsQuoteListAdapter.OnItemClick {

    RecyclerView rv1;
    EditText et_search;
    TextView lable_count;
    /**
     * Every enquiry from the server, in response order; filtering and searching read it without
     * changing it.
     */
    ArrayList<EnquiryListModel> enquiryListModelArrayList;
    /**
     * Scratch list for search matches and for the status step of the filter.
     */
    ArrayList<EnquiryListModel> enquiryListModelArrayListTemp;
    ArrayList<EnquiryListModel> filteredListModelArrayList;
    /**
     * Rows bound to the paged adapter, grown by onLoadMore in steps of ten.
     */
    ArrayList<EnquiryListModel> subListModelArrayList;
    NewMyTvsQuoteListAdapter newMyTvsQuoteListAdapter;
    Toast mToast = null;
    private View loading_indicator;
    private Handler handler;

    /**
     * One task instance, executed once in onCreate; an AsyncTask instance cannot be executed a
     * second time.
     */
    private final getEnquiryList getEnquiryList = new getEnquiryList();
    /**
     * filterList holds "1" flags for three statuses at indices 0 to 2, and filterListDate a start
     * and end date; both round-trip through the filter screen.
     */
    private ArrayList<String> filterList = new ArrayList<>(), filterListDate = new ArrayList<>();

    private boolean isFiltered = false;
/**
 * Kept so the filter icon can be swapped after the filter screen returns.
 */
private ConstraintLayout addView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newui_drawer_layout);
        setDrawerComponents(1, 3);
         addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_new_ui_new_my_tvs_quote_listing, drawer_add_layout, false);
        drawer_add_layout.addView(addView, drawer_add_layout.getChildCount());

        enquiryListModelArrayList = new ArrayList<>();
        enquiryListModelArrayListTemp = new ArrayList<>();
        subListModelArrayList = new ArrayList<>();

        init(addView);
        onTouch();
        // Runs before any data arrives, so the list starts empty with a count of 0; onPostExecute
        // calls it again.
        setCount();

        handler = new Handler();
        getEnquiryList.execute(0);
    }

    private void onTouch() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Searching starts past three trimmed characters; shorter text restores the
                    // paged list, and the hint toast appears only when the untrimmed text is two
                    // or more characters, so "ab" warns but "a" does not.
                    if (et_search.getText().toString().trim().length() > 3) {
                        Handler handler1 = new Handler();
                        handler1.post(new Runnable() {
                            @Override
                            public void run() {
                                // filter logic
                                setCount();
                            }
                        });
                    } else {
                        Handler handler1 = new Handler();
                        handler1.post(new Runnable() {
                            @Override
                            public void run() {
                                // filter logic
                                setCount();
                                if (et_search.length() > 1)
                                    toast("Enter minimum 4 characters to search");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setLoading(boolean isLoading) {
        if (isLoading) {
            loading_indicator.setVisibility(View.VISIBLE);
            rv1.setVisibility(View.GONE);
        } else {
            loading_indicator.setVisibility(View.GONE);
            rv1.setVisibility(View.VISIBLE);
        }
    }

    private void init(View addView) {
        loading_indicator = addView.findViewById(R.id.loading_indicator);
        tv_title.setText(getResources().getString(R.string.quotes_status));
        tv_title1.setText(getResources().getString(R.string.select_list_to_view_summary));
        et_search = addView.findViewById(R.id.et_search);
        lable_count = addView.findViewById(R.id.lable_count);
        rv1 = addView.findViewById(R.id.rv1);
        loading_indicator = addView.findViewById(R.id.loading_indicator);

        addView.findViewById(R.id.iv_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the search fires the text watcher, putting the paged list back before
                // the filter screen opens.
                et_search.setText("");
                Intent intent = new Intent(NewUINewMyTvsQuoteListingActivity.this, StatusFilterActivity.class);
                intent.putStringArrayListExtra("filterlist", filterList);
                intent.putStringArrayListExtra("filterlistDate", filterListDate);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
    }

    private void setCount() {
        // Matches are case-insensitive substrings of each enquiry's getAll text, taken from the
        // full list even while a filter is applied.
        if (et_search.getText().toString().trim().length() > 3) {
            setLoading(true);
            enquiryListModelArrayListTemp = new ArrayList<>();
            for (EnquiryListModel enquiryListModel : enquiryListModelArrayList) {
                if (enquiryListModel.getAll().toLowerCase().contains(et_search.getText().toString().toLowerCase())) {
                    enquiryListModelArrayListTemp.add(enquiryListModel);
                }
            }
            // The search adapter gets a null RecyclerView, while the paged adapter below gets rv1.
            newMyTvsQuoteListAdapter = new NewMyTvsQuoteListAdapter(NewUINewMyTvsQuoteListingActivity.this, enquiryListModelArrayListTemp, null);
            rv1.setAdapter(newMyTvsQuoteListAdapter);
            util_.runLayoutAnimation(rv1);
            lable_count.setText(enquiryListModelArrayListTemp.size() + " Quotes Listing");
            setLoading(false);
        } else {
            setLoading(true);
            newMyTvsQuoteListAdapter = new NewMyTvsQuoteListAdapter(NewUINewMyTvsQuoteListingActivity.this, subListModelArrayList, rv1);
            rv1.setAdapter(newMyTvsQuoteListAdapter);
            util_.runLayoutAnimation(rv1);
            // The label's leading number is the size of the source list, not the rows shown;
            // onLoadMore parses it back.
            if (!isFiltered)
                lable_count.setText(enquiryListModelArrayList.size() + " Quotes Listing");
            else
                lable_count.setText(filteredListModelArrayList.size() + " Quotes Listing");
            setLoading(false);
        }

        // Both branches re-register this activity for load-more and reset the adapter's loaded
        // state.
        newMyTvsQuoteListAdapter.setOnLoadMoreListenerNormal(this);
        newMyTvsQuoteListAdapter.setLoaded();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            enquiryListModelArrayListTemp = new ArrayList<>();
            filteredListModelArrayList = new ArrayList<>();
            filterList = data.getStringArrayListExtra("filter");
            filterListDate = data.getStringArrayListExtra("filterlistDate");
            // Index g maps to a status: 0 "Quote Requested", 1 "Quote Estimated", 2 "Ordered";
            // flags "1","0","1" keep requested and ordered enquiries, grouped by status in that
            // order.
            for (int g = 0; g < 3; g++) {
                String str = g == 0 ? "Quote Requested" : (g == 1) ? "Quote Estimated" : "Ordered";
                if (filterList.get(g).equals("1")) {
                    for (EnquiryListModel enquiryListModel : enquiryListModelArrayList)
                        if (enquiryListModel.getStatus().equals(str)) {
                            enquiryListModelArrayListTemp.add(enquiryListModel);
                        }
                }
            }
            // The range is inclusive at both ends and parsed as dd/MM/yyyy; every enquiry date
            // must parse with the same pattern, or the ParseException ends the loop keeping only
            // the enquiries checked so far.
            if (filterListDate.size() > 0) {
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    Date dateStart = formatter.parse(filterListDate.get(0));
                    Date dateFinish = formatter.parse(filterListDate.get(1));
                    // With no status flag set, the date range applies to the full list instead of
                    // the empty status result.
                    if (!filterList.subList(0, 3).contains("1"))
                        enquiryListModelArrayListTemp = enquiryListModelArrayList;
                    for (EnquiryListModel enquiryListModel : enquiryListModelArrayListTemp) {
                        Date date = formatter.parse(enquiryListModel.getDate());
                        if ((date.after(dateStart) || date.equals(dateStart)) && ((date.before(dateFinish) || date.equals(dateFinish))))
                            filteredListModelArrayList.add(enquiryListModel);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // Without dates the status result is used as is, so no flags and no dates give an
                // empty filtered list.
                filteredListModelArrayList = enquiryListModelArrayListTemp;
            }
            isFiltered = true;
            // Paging restarts at the first ten rows of whichever list isFiltered now selects.
            subListModelArrayList = subList(0, 10);
            ((ImageView) addView.findViewById(R.id.iv_filter)).setImageResource(R.drawable.filter_appplied);
        } else if (requestCode == 0 && resultCode == RESULT_CANCELED) {
            isFiltered = false;
            subListModelArrayList = subList(0, 10);
            ((ImageView) addView.findViewById(R.id.iv_filter)).setImageResource(R.drawable.filter_normal);
            // Cancelling clears the status flags but keeps the last dates.
            filterList.clear();
        }
        setCount();
    }

    @Override
    public void onLoadMore() {
        // Stops once the page holds the whole source list.
        if (subListModelArrayList.size() == (!isFiltered ? enquiryListModelArrayList : filteredListModelArrayList).size())
            return;
        log("tag", "onLoadMore: ");
        loading_indicator.setVisibility(View.VISIBLE);
        // The next page is added after a one-second delay while the loading indicator shows.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String[] str = lable_count.getText().toString().split(" ");
                ArrayList<EnquiryListModel> list = !isFiltered ? enquiryListModelArrayList : filteredListModelArrayList;
                int length = list.size();
                // With 25 enquiries, label "25" and a page of 10: the first call passes 25 < 26
                // and 20 fits, so rows 10 to 19 are added; the second call finds 30 over 25 and
                // adds rows 20 to 24; a third call returns at the size check above.
                if (length < Integer.parseInt(str[0]) + 1) {
                    if (subListModelArrayList.size() + 10 <= length) {
                        length = subListModelArrayList.size() + 10;
                    }
                    log("tag", "run end : " + length);
                    int start = subListModelArrayList.size();
                    subListModelArrayList.addAll(subList(start, length));
                    log("tag", "run subListModelArrayList : " + subListModelArrayList.size());
                    // The appended range is notified as inserted.
                    newMyTvsQuoteListAdapter.notifyItemRangeInserted(start, subListModelArrayList.size() - start);
                    newMyTvsQuoteListAdapter.setLoaded();
                } else {
                    // If the source list holds more rows than the labelled count, the adapter is
                    // blocked from loading more.
                    newMyTvsQuoteListAdapter.setLoadedBlock();
                }
                loading_indicator.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * With ten or fewer rows the source list itself is returned rather than a copy, so the page
     * and the source are one object; larger lists give a copy of the range start to end.
     */
    private ArrayList<EnquiryListModel> subList(int start, int end) {
        if (!isFiltered)
            return enquiryListModelArrayList.size() > 10 ? new ArrayList<>(enquiryListModelArrayList.subList(start, end)) : enquiryListModelArrayList;
        else
            return filteredListModelArrayList.size() > 10 ? new ArrayList<>(filteredListModelArrayList.subList(start, end)) : filteredListModelArrayList;
    }

    @Override
    public void enquiryInetnt(String str, String status) {
        Intent intent = new Intent(NewUINewMyTvsQuoteListingActivity.this, NewUINewMyTvsQuoteSelectionActivity.class);
        intent.putExtra("quoteId", str);
        intent.putExtra("status", status);
        intentForward(intent);
    }

    /**
     * Background fetch of the customer's enquiries; onPreExecute shows a non-cancelable progress
     * dialog that onPostExecute dismisses.
     */
    public class getEnquiryList extends AsyncTask<Integer, Void, JSONObject> {
        int indice;
        ProgressDialog progressDialog;
        JSONObject jsonObject = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewUINewMyTvsQuoteListingActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Integer... args) {
            try {
                indice = args[0];
                JSONObject params = new JSONObject();
                // The request body carries only the customer code from preferences, under
                // "search_key".
                params.put("search_key", customerPreference.getString("customer_code", ""));
                jsonObject = new JsonServiceHandlerPost(getTVSUrl() + "customer_enquiry_search", params.toString(), NewUINewMyTvsQuoteListingActivity.this).ServiceDataApplicationJson(false, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                // A null result, or a success flag with no data array, throws into the catch below
                // and leaves the list empty and the label unchanged; an unsuccessful response
                // still pages and counts the empty list.
                if (result.optBoolean("requestSuccessful")) {
                    JSONArray data = result.optJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.optJSONObject(i);
                        EnquiryListModel enquiryListModel = new EnquiryListModel();
                        String str = object.optString("parts_count");
                        enquiryListModel.setQty(util_.addZero(str));
                        enquiryListModel.setStatus(object.optString("status"));
                        enquiryListModel.setQuoteId(object.optString("enquiry_number"));
                        enquiryListModel.setEstimatedCount(object.optString("estimated_count"));
                        enquiryListModel.setDate(util_.convertDate(object.optString("created_at")));
                        enquiryListModelArrayList.add(enquiryListModel);
                    }
                }
                subListModelArrayList = subList(0, 10);
                setCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
