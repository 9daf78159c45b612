/*
 * Loads notifications from the GetNotification endpoint and shows them in a vertical RecyclerView
 * under a count header. iniiViews sets up the views and starts getDataAsyncTask. The task shows a
 * blocking progress dialog and parses the notification array into NotificationModal objects in the
 * background. Back on the main thread, it either toasts the no-notifications message, hands off to
 * util_.logout on a 401 response code, or binds NotificationAdapter. The response code reaches
 * mResponseCode through getResponseCode, the ResponseCodeInterface callback this activity
 * implements.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.NotificationAdapter;
import com.pellezo.power.model.NotificationModal;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.PaddingItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity implements JsonServiceHandlerPost.ResponseCodeInterface {
    /**
     * The activity itself, kept for the dialog, toast and adapter created inside the task.
     */
    Context context;
    RelativeLayout act_so_home_toolbar_back;
    RecyclerView recyclerView;
    ArrayList<NotificationModal> arrayList = new ArrayList<>();
    TextView logo, tv_count_Notification_act;
    AppBarLayout appBarLayout;
    ProgressDialog progressDialog;
    /**
     * Value of the reply's error key; optString makes it empty rather than null when the key is
     * absent.
     */
    String error;
    /**
     * Filled through getResponseCode; it stays 0 if never called, and 0 takes the list-showing
     * branch.
     */
    int mResponseCode;
    String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        context = this;
        iniiViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A loading dialog goes with this window, so that the load's own dismiss, ending after a
        // rotation, finds it closed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void iniiViews() {
        appBarLayout = findViewById(R.id.appBarLayout);
        // StateListAnimator exists only from API 21. A single catch-all state with elevation 0.1
        // keeps the app bar nearly flat in every state.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        act_so_home_toolbar_back = (RelativeLayout) findViewById(R.id.rl_back_arrow);
        logo = (TextView) findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        tv_count_Notification_act = findViewById(R.id.tv_count_Notification_act);
        recyclerView = findViewById(R.id.recyclerView_Notification);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(mLayoutManager);
        PaddingItemDecoration itemDecorator = new PaddingItemDecoration(50, 1);
        recyclerView.addItemDecoration(itemDecorator);
        recyclerView.setNestedScrollingEnabled(false);

        // Started once per creation, so a recreated activity loads the list again.
        new getDataAsyncTask().execute();
        act_so_home_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
    }


    @Override
    public void getResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    private class getDataAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Replaced by the reply in doInBackground.
         */
        JSONObject jsonCompletedReceiptObj = new JSONObject();

        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the dialog cannot be dismissed while loading; onPostExecute
            // dismisses it, or onDestroy if the screen goes first.
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected Void doInBackground(Void... arg0) {

            mUrl = util_.DOMAIN + "GetNotification";

            // The activity is passed in, and it implements ResponseCodeInterface for the response
            // code.
            jsonCompletedReceiptObj = new JsonServiceHandlerPost(
                    mUrl, NotificationActivity.this).ServiceDataMultipart(true, "sprint");

            error = jsonCompletedReceiptObj.optString("error");
            JSONArray jsonArray = jsonCompletedReceiptObj.optJSONArray("notification");

            // A missing array adds nothing, so the count and list show zero items.
            if (jsonArray != null) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject mResultObj = jsonArray.optJSONObject(i);
                    NotificationModal modal = new NotificationModal();
                    modal.setId(mResultObj.optString("id"));
                    modal.setEmployee_id(mResultObj.optString("employee_id"));
                    modal.setType(mResultObj.optString("type"));
                    modal.setTitle(mResultObj.optString("title"));
                    modal.setMessage(mResultObj.optString("message"));
                    modal.setCreated_at(mResultObj.optString("created_at"));
                    modal.setUpdated_at(mResultObj.optString("updated_at"));
                    // arrayList is filled on the background thread and read only in onPostExecute,
                    // after this method returns.
                    arrayList.add(modal);
                }
            }
            return null;
        }


        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            progressDialog.dismiss();
            // The no-notifications message is matched by exact text. Any other error string falls
            // through to the response-code check and the list.
            if (error.equals("No Notification(s) Available")) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            } else {
                // A 401 code goes to util_.logout instead of showing the list.
                if (mResponseCode == 401) {
                    util_.logout(NotificationActivity.this, 1);
                } else {
                    // The count comes from the parsed items; for example, three notifications show
                    // "3  Messages Listing".
                    tv_count_Notification_act.setText(arrayList.size() + "  Messages Listing");
                    recyclerView.setAdapter(new NotificationAdapter(context, arrayList));
                }
            }

        }
    }
}
