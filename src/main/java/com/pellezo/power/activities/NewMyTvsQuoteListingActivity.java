/*
 * Shows a customer's quote enquiries in a paged list with text search and filtering by status and
 * date. On creation a background task posts the stored customer code to the enquiry search
 * service, turns each returned row into an EnquiryListModel in the full list, and builds a first
 * page of up to ten items. setCount rebuilds the adapter: search text longer than three characters
 * shows every match at once, and otherwise the growing page is shown while onLoadMore appends ten
 * items at a time. The filter screen's result sets isfilter and the filtered list, which then
 * drive paging and the count label.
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

public class NewMyTvsQuoteListingActivity extends BaseDrawerActivity implements OnLoadMoreListener, NewMyTvsQuoteListAdapter.OnItemClick {
    EditText et_search;
    Toast mToast = null;
    TextView  lable_count;
    /**
     * Items that pass the status and date filter; paging and the count label read this list
     * instead of the full list while isfilter is true.
     */
    ArrayList<EnquiryListModel> filteredListModelArrayList;
    RecyclerView rv1;
    /**
     * The full list holds every fetched enquiry, Temp holds search matches or status matches, and
     * subList holds the page currently bound to the adapter.
     */
    ArrayList<EnquiryListModel> enquiryListModelArrayList, enquiryListModelArrayListTemp, subListModelArrayList;
    private View loading_indicator;
    private Handler handler;
    /**
     * An AsyncTask instance can run only once, so this field is executed a single time in
     * onCreate.
     */
    private getEnquiryList getEnquiryList = new getEnquiryList();
    /**
     * One entry per status position (Quote Requested, Quote Estimated, Ordered); an entry equal to
     * "1" selects that status.
     */
    private ArrayList<String> filterList = new ArrayList<>();
    /**
     * When not empty, holds the from and to dates as dd/MM/yyyy strings in positions 0 and 1.
     */
    private ArrayList<String> filterList_Date = new ArrayList<>();
    private boolean isfilter=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_my_tvs_quote_listing);

        enquiryListModelArrayList = new ArrayList<>();
        enquiryListModelArrayListTemp = new ArrayList<>();
        subListModelArrayList = new ArrayList<>();
        init();
        onTouch();
        // Runs before the fetch completes, so it binds an empty page and shows a count of 0.
        setCount();

        handler = new Handler();
        getEnquiryList.execute(0);
    }

    private void onTouch() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // Every edit posts a rebuild. For example, "abcd" filters, "ab" shows the page
                    // plus a prompt, and "a" shows the page without a prompt, because the prompt
                    // needs more than one character.
                    if (et_search.getText().toString().trim().length()>3){
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                setCount();
                            }
                        });
                    }else {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                setCount();
                                if (et_search.length()>1) { toast("Enter minimum 4 characters to search");  }

                            }
                        });
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
    }
    /**
     * Swaps the spinner and the list so only one of the two is visible.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            loading_indicator.setVisibility(View.VISIBLE);
            rv1.setVisibility(View.GONE);
        } else {
            loading_indicator.setVisibility(View.GONE);
            rv1.setVisibility(View.VISIBLE);
        }
    }
    private void init() {
        loading_indicator = findViewById(R.id.loading_indicator);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("Status");
        et_search = (EditText) findViewById(R.id.et_search);
        lable_count = (TextView) findViewById(R.id.lable_count);
        rv1 = (RecyclerView) findViewById(R.id.rv1);
        loading_indicator = findViewById(R.id.loading_indicator);

        findViewById(R.id.iv_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the search fires the text watcher, so the list returns to the paged
                // view before the filter screen opens.
                et_search.setText("");
                Intent intent=new Intent(NewMyTvsQuoteListingActivity.this, StatusFilterActivity.class);
                intent.putStringArrayListExtra("filterlist",filterList);
                intent.putStringArrayListExtra("filterlistDate",filterList_Date);
                startActivityForResult(intent,0);
            }
        });

    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
    /**
     * Rebuilds the adapter from the current search text, paging state and filter state, then
     * re-arms load-more on the new adapter.
     */
    private void setCount(){

         if (et_search.getText().toString().trim().length()>3) {
            setLoading(true);
            enquiryListModelArrayListTemp=new ArrayList<>();
             // Search always scans the full list, so a status or date filter does not narrow
             // search results.
             for (EnquiryListModel item : enquiryListModelArrayList) {
                 if (item.getAll().toLowerCase().contains(et_search.getText().toString().toLowerCase())) {
                     enquiryListModelArrayListTemp.add(item);
                 }
             }
             newMyTvsQuoteListAdapter = new NewMyTvsQuoteListAdapter(this, enquiryListModelArrayListTemp,null);
             rv1.setAdapter(newMyTvsQuoteListAdapter);
             util_.runLayoutAnimation(rv1);
             lable_count.setText(enquiryListModelArrayListTemp.size() + " " + "Quotes Listing");
             setLoading(false);
        } else {
            setLoading(true);

            // The paged branch passes rv1 to the adapter, while the search branch passes null.
            newMyTvsQuoteListAdapter = new NewMyTvsQuoteListAdapter(this, subListModelArrayList,rv1);
             rv1.setAdapter(newMyTvsQuoteListAdapter);
             util_.runLayoutAnimation(rv1);

             //-----------maintaining count----------
             if(!isfilter)
                 lable_count.setText(enquiryListModelArrayList.size() + " " + "Quotes Listing");
             else lable_count.setText(filteredListModelArrayList.size()+ " " + "Quotes Listing");

             setLoading(false);
        }
         newMyTvsQuoteListAdapter.setOnLoadMoreListenerNormal(this);
         newMyTvsQuoteListAdapter.setLoaded();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the filter screen. Any other result still falls through to setCount.
        if (requestCode==0 && resultCode==RESULT_OK){
            enquiryListModelArrayListTemp=new ArrayList<>();
            filteredListModelArrayList=new ArrayList<>();
            filterList = data.getStringArrayListExtra("filter");
            filterList_Date=data.getStringArrayListExtra("filterlistDate");

            // Matches are collected status by status, so the result is grouped in the order Quote
            // Requested, Quote Estimated, Ordered. filterList must hold at least three entries
            // here.
            for (int i=0;i<3;i++){
                String status="";
                if (i==0) status="Quote Requested";
                else if (i==1) status="Quote Estimated";
                else if (i==2) status="Ordered";

                if (filterList.get(i).equals("1")){
                    for (EnquiryListModel item:enquiryListModelArrayList) {
                        if (item.getStatus().equals(status)) {
                            enquiryListModelArrayListTemp.add(item);
                        }
                    }
                }

            }

            if (filterList_Date.size()>0){
                try {
                    SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
                    Date fromDate=sdf.parse(filterList_Date.get(0));
                    Date toDate=sdf.parse(filterList_Date.get(1));
                    // With dates but no status selected, the date range is applied to the full
                    // list; this shares the list object rather than copying it.
                    if (!filterList.subList(0, 3).contains("1")){
                        enquiryListModelArrayListTemp=enquiryListModelArrayList;
                    }
                    for (EnquiryListModel item:enquiryListModelArrayListTemp) {

                        Date date=sdf.parse(item.getDate());
                        // Both ends are inclusive: an item dated on the from day or the to day is
                        // kept.
                        if((date.after(fromDate) || date.equals(fromDate)) && (date.before(toDate) || date.equals(toDate))){
                            filteredListModelArrayList.add(item);
                        }

                    }
                }catch (ParseException e){
                    e.printStackTrace();
                }
            }else {
                // With no date range, the status matches are the result, so choosing no status and
                // no dates yields an empty list and a count of 0.
                filteredListModelArrayList=enquiryListModelArrayListTemp;
            }
            isfilter=true;

            // Paging restarts from the first ten items of whichever list isfilter now selects.
            subListModelArrayList = subList(0, 10);

            ImageView imageView=(ImageView)findViewById(R.id.iv_filter);
            imageView.setImageResource(R.drawable.filter_appplied);
        } else if (requestCode == 0 && resultCode == RESULT_CANCELED){

            isfilter=false;

            subListModelArrayList = subList(0, 10);

            ImageView imageView=(ImageView)findViewById(R.id.iv_filter);
            imageView.setImageResource(R.drawable.filter_normal);
            filterList.clear();
        }
        setCount();
    }

    NewMyTvsQuoteListAdapter newMyTvsQuoteListAdapter;
    @Override
    public void onLoadMore() {
        // Returns at once when the page already holds the whole current list, including the case
        // where subList returned that list itself.
        if (subListModelArrayList.size() == (!isfilter?enquiryListModelArrayList:filteredListModelArrayList).size()) return;
        log("tag", "onLoadMore: ");
        loading_indicator.setVisibility(View.VISIBLE);
        // append the next page of up to 10 items after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int actual_list_count = !isfilter ? enquiryListModelArrayList.size() : filteredListModelArrayList.size();
                // Loading stops and the adapter is blocked once the page already holds every item
                // of the current list.
                if (actual_list_count < subListModelArrayList.size() + 1) {
                    loading_indicator.setVisibility(View.GONE);
                    newMyTvsQuoteListAdapter.setLoadedBlock();
                    return;
                }
                int end;
                // End is capped at the list size. With 25 items, a page of 10 grows to 20 and then
                // to 25.
                end = subListModelArrayList.size() + 10 <= actual_list_count ? subListModelArrayList.size() + 10 : actual_list_count;
                log("tag", "run end : " + end);

                int start = subListModelArrayList.size();
                subListModelArrayList.addAll(subList(start, end));

                log("tag", "run subListModelArrayList : " + subListModelArrayList.size());
                // Only the appended range is announced, so rows already shown keep their
                // positions.
                newMyTvsQuoteListAdapter.notifyItemRangeInserted(start, subListModelArrayList.size() - start);
                newMyTvsQuoteListAdapter.setLoaded();
                loading_indicator.setVisibility(View.GONE);

            }
        }, 1000);
    }
    /**
     * Lists of more than ten items return a copy of the range, which end must not exceed. Lists of
     * ten or fewer are returned whole as the same object, ignoring start and end.
     */
    private ArrayList<EnquiryListModel> subList(int start, int end){

        if (!isfilter) return enquiryListModelArrayList.size() > 10 ? new ArrayList<>(enquiryListModelArrayList.subList(start, end)) : enquiryListModelArrayList;
        else  return filteredListModelArrayList.size() > 10 ? new ArrayList<>(filteredListModelArrayList.subList(start, end)) : filteredListModelArrayList;
    }

    @Override
    public void enquiryInetnt(String enquiryId,String status) {

        Intent intent=new Intent(NewMyTvsQuoteListingActivity.this,NewMyTvsQuoteSelectionActivity.class)
                .putExtra("quoteId", enquiryId)
                .putExtra("status", status);
        intentForward(intent);
    }

    /**
     * Fetches this customer's enquiries off the main thread while a non-cancelable progress dialog
     * blocks the screen.
     */
    public class getEnquiryList extends AsyncTask<Integer, Void, JSONObject> {
        JSONObject jsonObject = null;
        int indice;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewMyTvsQuoteListingActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Integer... params) {
            try {
                indice = params[0];
                JSONObject jObject = new JSONObject();
                jObject.put("search_key",customerPreference.getString("customer_code",""));
                JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(getTVSUrl()+"customer_enquiry_search",jObject.toString(),NewMyTvsQuoteListingActivity.this);
                // Any failure is printed and leaves jsonObject null, and the null is returned.
                jsonObject = jsonServiceHandlerPost.ServiceDataApplicationJson(false, "wpo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            try {
                // A null result throws inside this try and is caught, so the page and count are
                // not rebuilt. A response without requestSuccessful adds nothing, and the count
                // still shows 0.
                if (jsonObject.optBoolean("requestSuccessful")) {
                    JSONArray data = jsonObject.optJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.optJSONObject(i);
                        EnquiryListModel enquiryListModel= new EnquiryListModel();
                        enquiryListModel.setQty(util_.addZero(obj.optString("parts_count")));
                        enquiryListModel.setStatus(obj.optString("status"));
                        enquiryListModel.setQuoteId(obj.optString("enquiry_number"));
                        enquiryListModel.setEstimatedCount(obj.optString("estimated_count"));
                        enquiryListModel.setDate(util_.convertDate(obj.optString("created_at")));
                        // Rows are appended without clearing, which relies on the task running
                        // only once.
                        enquiryListModelArrayList.add(enquiryListModel);
                    }
                }
                // The page can only be built after the full list is filled, because subList
                // decides between a copy and the list itself from the list's size.
                subListModelArrayList = subList(0, 10);
                setCount();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
