/*
 * Loads the tracking history of one order into a list and lets the user ask for a return or a
 * cancellation of that order. onCreate shows the intent's order id and starts StatusTask, which
 * posts the stored "orderId" preference to order/track. It turns each history entry into a
 * TVSStatusModelDetail_track and, on a successful response, gives the reversed list to
 * TVSStatustrackAdapter. The adapter calls back through update(flag): "update" starts
 * CancelTask_ConfirmQuote, "return" opens a confirmation panel whose button starts Return_Quote,
 * and "rating" opens the rating screen. Both request tasks send the estimate number captured by
 * StatusTask, so they depend on that load having finished.
 */
package com.pellezo.power.activities;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.TVSStatustrackAdapter;
import com.pellezo.power.model.TVSStatusModelDetail_track;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TVSInstallerStatusPopUpActivity extends BaseActivity implements TVSStatustrackAdapter.TVSStatustrackAdapterInterface {
    RelativeLayout rl_back;
    ConstraintLayout cl_pop_up;
    Button bt_done_popup, bt_done;
    ProgressDialog progressDialog;
    TextView tv_date, act_mpin_success_tv_message, logo;
    ImageView iv, iv_popup;
    RecyclerView rv1;
    TVSStatustrackAdapter notificationAdapter;
    AppBarLayout appBarLayout;
    /**
     * Holds "yes" while the return confirmation panel is visible; onBackPressed reads it to decide
     * between hiding the panel and closing the screen.
     */
    String popup = "no";
    /**
     * StatusTask appends to this list and onPostExecute reverses it in place before handing it to
     * the adapter; nothing in this class clears it.
     */
    ArrayList<TVSStatusModelDetail_track> arraylist = new ArrayList<TVSStatusModelDetail_track>();
    /**
     * The last "confirm_quote" value seen in any history entry, passed to the adapter; it stays
     * null when no entry has that key.
     */
    String confrim_show;
    /**
     * The last non-empty "estimate_no" from the history, sent by both the return and cancel
     * requests; it stays null if none was seen.
     */
    String estimate_no_pass;
    TextView tv_order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpos_status_track);

        init();
        // The extra is only displayed; every request reads the order number from the "orderId"
        // preference instead, and any exception here is ignored.
        try {
            tv_order_id.setText(getIntent().getStringExtra("order_id"));
        } catch (Exception e) {

        }
        StatusTask shops_list = new StatusTask();
        shops_list.execute();
    }

    private void init() {

        iv = findViewById(R.id.iv_1);
        iv_popup = findViewById(R.id.iv);
        tv_date = (TextView) findViewById(R.id.tv_date);
        act_mpin_success_tv_message = (TextView) findViewById(R.id.act_mpin_success_tv_message);
        tv_order_id = findViewById(R.id.tv_order_id);

        bt_done = (Button) findViewById(R.id.bt_done_1);
        bt_done_popup = (Button) findViewById(R.id.act_mpin_success_btn_login);

        cl_pop_up = findViewById(R.id.cl_pop_up);
        // Hidden at start; only update("return") makes it visible.
        cl_pop_up.setVisibility(View.GONE);


        bt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bt_done_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends estimate_no_pass as StatusTask last left it, so pressing this before the
                // track load finishes sends a null estimate.
                new Return_Quote().execute();

            }
        });


        // iv acts as a back button here, and update("return") also swaps its background for the
        // error drawable.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        rv1 = (RecyclerView) findViewById(R.id.rv1);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
        rv1.setLayoutManager(mLayoutManager);


    }

    @Override
    public void update(String flag) {

        // flag is compared with equals on itself, so a null flag throws instead of reaching the
        // final else.
        if (flag.equals("update")) {
            new CancelTask_ConfirmQuote().execute();
        } else if (flag.equals("rating")) {
            // The rating screen opens only when the stored "invoice_no" is neither empty nor the
            // literal text "null"; otherwise the flag does nothing.
            if (!getSharedPrefs(TVSInstallerStatusPopUpActivity.this, "invoice_no", "").equals("")) {
                if (!getSharedPrefs(TVSInstallerStatusPopUpActivity.this, "invoice_no", "").equals("null")) {
                    Intent in = new Intent(TVSInstallerStatusPopUpActivity.this, TVSInstallerRatingBarActivity.class);
                    in.putExtra("from", "status");
                    startActivity(in, ActivityOptions.makeCustomAnimation(TVSInstallerStatusPopUpActivity.this, R.anim.push_left_enter, R.anim.push_left_exit).toBundle());
                }
            }

        } else if (flag.equals("return")) {
            cl_pop_up.setVisibility(View.VISIBLE);
            popup = "yes";
            iv.setBackground(getResources().getDrawable(R.drawable.error));
            // The order id is appended with no separator, so an id "A12" gives "Are you sure to
            // return the OrderA12".
            act_mpin_success_tv_message.setText("Are you sure to return the Order" + getSharedPrefs(TVSInstallerStatusPopUpActivity.this, "orderId", ""));
            bt_done_popup.setText("RETURN ORDER");
        } else {
            // Any other flag acts like back: it hides the panel if it is open, otherwise it closes
            // the screen.
            onBackPressed();
        }

    }


    /**
     * Reverses the list in place by swapping index i with size-1-i for the first size/2 indices;
     * for size 5 it swaps (0,4) and (1,3) and leaves the middle item alone, then returns the same
     * list.
     */
    public ArrayList<TVSStatusModelDetail_track> reverse(ArrayList<TVSStatusModelDetail_track> personArray) {
        TVSStatusModelDetail_track temp;
        for (int i = 0; i < personArray.size() / 2; i++) {
            temp = personArray.get(i);
            personArray.set(i, personArray.get(personArray.size() - i - 1));
            personArray.set(personArray.size() - i - 1, temp);
        }

        return personArray;
    }

    @Override
    public void onBackPressed() {
        // The first back press while the panel is shown only hides it; a second press finishes the
        // activity.
        if (popup.equals("yes")) {
            popup = "no";
            cl_pop_up.setVisibility(View.GONE);
        } else {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    public class StatusTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it while the request runs; onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(TVSInstallerStatusPopUpActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... Vo) {

            try {
                HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
                stringStringHashMap.put("order_no", getSharedPrefs(TVSInstallerStatusPopUpActivity.this, "orderId", ""));
                JsonLoginObject = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "order/track", stringStringHashMap, TVSInstallerStatusPopUpActivity.this).ServiceDataMultipartsOld(true, "mytvs");
                // Any failure, such as a missing "order" array or a null response, jumps to the
                // catch and leaves arraylist holding whatever rows were added before it.
                JSONArray array = JsonLoginObject.getJSONArray("order");
                log("order_no", array.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    // Server timestamps are read as "yyyy-MM-dd HH:mm:ss" and shown as "dd-MM-yyyy
                    // | hh:mm a" with a 12-hour clock.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                    SimpleDateFormat time = new SimpleDateFormat("hh:mm a");
                    String order_no = o.optString("order_no");
                    String quote_no = o.optString("quote_no");
                    String part_count = o.optString("part-count");
                    log("order_no", order_no + part_count);
                    JSONArray history = o.getJSONArray("history");
                    for (int j = 0; j < history.length(); j++) {
                        JSONObject o_1 = history.getJSONObject(j);
                        // An entry carrying "confirm_quote" never becomes a normal history row; at
                        // most it adds the placeholder below.
                        if (o_1.has("confirm_quote")) {
                            if (history.length() != 0) {
                                confrim_show = o_1.optString("confirm_quote");
                                // Only the value "1" adds a "Waiting for confirmation" row with
                                // position -1; any other value adds nothing but still overwrites
                                // confrim_show.
                                if (confrim_show.equals("1")) {
                                    TVSStatusModelDetail_track status_track_detail = new TVSStatusModelDetail_track("", -1, "Waiting for confirmation", "", "", "", "", "");
                                    String order_confrim = o_1.optString("message_title");
                                    arraylist.add(status_track_detail);

                                }
                            }

                        } else {
                            String message_title = o_1.optString("message_title");
                            String created_at = o_1.optString("created_at");
                            String date;
                            try {
                                // If parsing fails, created_at keeps the raw server string and the
                                // row still gets added.
                                Date date1 = sdf.parse(created_at);
                                date = sdf1.format(date1) + " | " + time.format(date1);
                                created_at = date;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String invoice_no = o_1.optString("invoice_no");
                            String invoice_type = o_1.optString("invoice_type");
                            String estimate_no = o_1.optString("estimate_no");
                            String rating = o_1.optString("rating");
                            // A later non-empty estimate number replaces an earlier one, so the
                            // last one in the history wins.
                            if (!estimate_no.equals("") && !estimate_no.equals(null)) {

                                estimate_no_pass = estimate_no;

                            }
                            log("order_no", message_title + created_at);
                            TVSStatusModelDetail_track status_track_detail;
                            // Dispatch rows put the formatted expected delivery text in the slot
                            // where other rows put invoice_no.
                            if (message_title.equals("Product Dispatched")) {
                                String est_delivery_date = o_1.optString("expected_delivery_date");
                                String date_1;
                                try {
                                    Date date1 = sdf.parse(est_delivery_date);
                                    date_1 = sdf1.format(date1) + " | " + time.format(date1);
                                    est_delivery_date = date_1;
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Puts the estimate on its own line in parentheses; if the parse
                                // failed, the raw server value appears there.
                                est_delivery_date = "\n" +
                                        "(EST.Delivery Date : " +
                                        est_delivery_date +
                                        ")";
                                // j, the index within this order's history, is passed as the row
                                // position.
                                status_track_detail = new TVSStatusModelDetail_track(invoice_type, j, message_title, created_at, est_delivery_date, "", estimate_no, rating);

                            } else if (message_title.equals("Update Delivery Status") || message_title.equals("Price Quote Recieved")) {
                                String show = o_1.optString("show");
                                log("update_delivery", show);
                                status_track_detail = new TVSStatusModelDetail_track(invoice_type, j, message_title, created_at, invoice_no, show, estimate_no, rating);
                                String order_confrim = o_1.optString("message_title");
                            } else {
                                status_track_detail = new TVSStatusModelDetail_track(invoice_type, j, message_title, created_at, invoice_no, "", estimate_no, rating);
                                String order_confrim = o_1.optString("message_title");
                            }
                            arraylist.add(status_track_detail);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the response even when parsing threw partway, so onPostExecute can still
            // show the rows collected so far.
            return JsonLoginObject;
        }

        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            progressDialog.dismiss();
            // Rows are shown only when the response has "success" true; otherwise the list stays
            // empty and no message appears.
            if (json != null && json.optBoolean("success")) {
                // Reversed so that the last history entry received appears at the top of the list.
                Collections.reverse(arraylist);
                notificationAdapter = new TVSStatustrackAdapter(TVSInstallerStatusPopUpActivity.this, arraylist, confrim_show);
                rv1.setAdapter(notificationAdapter);
                notificationAdapter.notifyDataSetChanged();
            }
        }
    }

    class Return_Quote extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TVSInstallerStatusPopUpActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... Vo) {

            try {
                String order_id = getSharedPrefs(TVSInstallerStatusPopUpActivity.this, "orderId", "");
                log("lllllorder_id", order_id);
                HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
                log("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());
                stringStringHashMap.put("order_no", order_id);
                stringStringHashMap.put("estimate_no", estimate_no_pass);
                // Posts order_no and estimate_no to order/return; exceptions are swallowed, so
                // JsonLoginObject stays null and onPostExecute just dismisses the dialog.
                JsonLoginObject = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "order/return", stringStringHashMap, TVSInstallerStatusPopUpActivity.this).ServiceDataMultipartsOld(true, "mytvs");
                log("JsonObject response", "------>>" + JsonLoginObject);

            } catch (Exception e) {
            }
            return JsonLoginObject;

        }

        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            progressDialog.dismiss();
            if (json == null) {
                return;
            }
            log("success", "" + json.optBoolean("success"));
            // Saves the success flag as the text "true" or "false" under the preference key
            // "true".
            setSharedPrefs(TVSInstallerStatusPopUpActivity.this, "true", "" + json.optBoolean("success"));
            if (json.optBoolean("success")) {
                TVSInstallerStatusPopUpActivity obj = TVSInstallerStatusPopUpActivity.this;
                // On success, MPinSuccessActivity opens with from "Confirmed", and this activity
                // stays on the back stack.
                Intent i_mSuccessActivity = new Intent(TVSInstallerStatusPopUpActivity.this, MPinSuccessActivity.class);
                i_mSuccessActivity.putExtra("result", "success");
                i_mSuccessActivity.putExtra("from", "Confirmed");
                startActivity(i_mSuccessActivity);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        }
    }

    /**
     * Same flow as Return_Quote, but posts to order/cancel and adds order_type "1".
     */
    class CancelTask_ConfirmQuote extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TVSInstallerStatusPopUpActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... Vo) {

            try {
                String order_id = getSharedPrefs(TVSInstallerStatusPopUpActivity.this, "orderId", "");
                log("lllllorder_id", order_id);
                HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
                log("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());
                stringStringHashMap.put("order_no", order_id);
                stringStringHashMap.put("order_type", "1");
                stringStringHashMap.put("estimate_no", estimate_no_pass);
                // Failures here are swallowed too, so a null response makes onPostExecute return
                // right after dismissing the dialog.
                JsonLoginObject = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "order/cancel", stringStringHashMap, TVSInstallerStatusPopUpActivity.this).ServiceDataMultipartsOld(true, "mytvs");
                log("JsonObject response", "------>>" + JsonLoginObject);

            } catch (Exception e) {
            }
            return JsonLoginObject;

        }

        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            progressDialog.dismiss();
            if (json == null) {
                return;
            }
            log("success", "" + json.optBoolean("success"));
            // Writes the result under the same "true" key that Return_Quote uses, so whichever
            // request finishes last sets the stored value.
            setSharedPrefs(TVSInstallerStatusPopUpActivity.this, "true", "" + json.optBoolean("success"));
            if (json.optBoolean("success")) {
                TVSInstallerStatusPopUpActivity obj = TVSInstallerStatusPopUpActivity.this;
                Intent i_mSuccessActivity = new Intent(TVSInstallerStatusPopUpActivity.this, MPinSuccessActivity.class);
                i_mSuccessActivity.putExtra("result", "success");
                i_mSuccessActivity.putExtra("from", "Confirmed");
                startActivity(i_mSuccessActivity);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        }
    }

}
