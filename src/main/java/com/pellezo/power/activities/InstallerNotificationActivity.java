/*
 * Fetches the user's notifications from the DOMAIN_MY_TVS "notifications" endpoint and shows them
 * with a message count. onCreate stores the context and the "from" extra, then iniiViews sets up
 * the app bar, the RecyclerView and the back arrow, and starts NotificationTask. The task shows a
 * non-cancellable dialog and posts with no form fields. It then parses the "notification" array
 * into InstallerNotificationModal objects in the shared arrayList. onPostExecute attaches the
 * adapter only if the response reported success, shows the count either way, and dismisses the
 * dialog.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.InstallerNotificationAdapter;
import com.pellezo.power.model.InstallerNotificationModal;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.PaddingItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallerNotificationActivity extends BaseActivity
{
    Toolbar toolbar;
    AppBarLayout appBarLayout;
    TextView tvToolbar,logo;
    ImageView ivToolbar,iv_DashBoard,iv_Notification;
    RelativeLayout act_so_home_toolbar_back;
    RecyclerView recyclerView;
    Context context;
    String mUrl,error;
    int mResponseCode;
    TextView tv_count_Notification_act,tv_notifications;
    String mFrom ="";
    /**
     * progressDialog is created by NotificationTask, and arrayList only grows; the task starts
     * once per onCreate, so each screen instance fills the list once.
     */
    ProgressDialog progressDialog; ArrayList<InstallerNotificationModal> arrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // The context is kept so that the task's dialog and the adapter can be built from inside
        // the inner class.
        context=this;
        // mFrom is null when the launching Intent has no "from" extra, and it is passed unchanged
        // to the adapter.
        mFrom = getIntent().getStringExtra("from");
        iniiViews();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }



    private void iniiViews() {
        recyclerView=findViewById(R.id.recyclerView_Notification);

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // On API 21 and above, the app bar's animator is replaced with one holding a single state;
        // the empty state array matches every state, so the elevation stays at 0.1f.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        act_so_home_toolbar_back = (RelativeLayout) findViewById(R.id.rl_back_arrow);
        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        tv_count_Notification_act  = findViewById(R.id.tv_count_Notification_act);

        recyclerView = findViewById(R.id.recyclerView_Notification);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);     // set Vertical Orientation
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new
                PaddingItemDecoration(50, 1);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setNestedScrollingEnabled(false);                        // for recycler scroll
        // The fetch starts before the back listener is set, but the non-cancellable dialog covers
        // the screen until the task completes.
        new NotificationTask().execute();

        act_so_home_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
    }

    private class NotificationTask extends AsyncTask<Void, Void, Void>
    {
        JSONObject jsonCompletedReceiptObj = new JSONObject(); boolean success;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            mUrl = util_.DOMAIN_MY_TVS+"notifications";
            // This constructor takes no parameter map, so the POST carries no form fields.
            jsonCompletedReceiptObj = new JsonServiceHandlerPost(mUrl, InstallerNotificationActivity.this).ServiceDataMultipart(true,"mytvs");
            log("response",""+jsonCompletedReceiptObj);
            // success is only recorded here; parsing below runs whether or not it is true.
            success = jsonCompletedReceiptObj.optBoolean("success");
            jsonCompletedReceiptObj.optString("message");
            log("success",""+success);
            // The array is read as a string and re-parsed; if the key is missing, optString gives
            // "", new JSONArray("") throws a JSONException, and the caught exception leaves the
            // list empty.
            String jsonarray = jsonCompletedReceiptObj.optString("notification");
            log("jsonarray",""+jsonarray);
            try {
                JSONArray array = new JSONArray(jsonarray);
                for (int i = 0; i <array.length() ; i++)
                {
                    JSONObject object = array.optJSONObject(i);
                    InstallerNotificationModal notificationModal = new InstallerNotificationModal();
                    notificationModal.setId(object.optString("id"));
                    notificationModal.setEmployee_id(object.optString("user_id"));
                    notificationModal.setType(object.optString("type"));
                    notificationModal.setTitle(object.optString("message_title"));
                    // The model's message field is filled from "order_no", not from a message
                    // text.
                    notificationModal.setMessage(object.optString("order_no"));
                    notificationModal.setCreated_at(object.optString("created_at"));
                    notificationModal.setInvoice_type(object.optString("invoice_type"));


                    // The estimate status is only kept for the exact title "Price Quote Recieved",
                    // with "Partial Estimated" rewritten as "Partially Estimated"; every other
                    // title gets an empty status.
                    if (object.optString("message_title").equals("Price Quote Recieved")) {
                        String ss = object.optString("estimate_status");
                        if (ss.equals("Partial Estimated")) {
                            notificationModal.setEstimate_status("Partially Estimated");
                            log("estimate_status", ss);
                        } else {
                            notificationModal.setEstimate_status(object.optString("estimate_status"));
                            log("estimate_statusss", ss);
                        }
                    } else {
                        notificationModal.setEstimate_status("");
                    }


                    // optString never returns null, so only the isEmpty check matters; an empty
                    // estimate_no leaves the model's own default in place.
                    if (object.optString("estimate_no") !=null && !object.optString("estimate_no").isEmpty()){
                        notificationModal.setEstimate_no( object.optString("estimate_no"));
                    }
                    try {
                        if (object.optString("invoice_no") !=null && !object.optString("invoice_no").isEmpty()){
                            notificationModal.setInvoice_no(object.optString("invoice_no"));
                        }
                    }catch (Exception e){

                    }
                    notificationModal.setUpdated_at(object.optString("updated_at"));
                    // optBoolean gives false when the key is missing, so both view flags default
                    // to hidden-style false.
                    notificationModal.setView_price_quote(object.optBoolean("view_price_quote"));
                    notificationModal.setView_delivery_status(object.optBoolean("view_delivery_status"));
                    arrayList.add(notificationModal);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // When success is false the list is hidden, but the count still reflects whatever was
            // parsed, which can be non-zero if the server sent entries alongside a failure.
            if (success){
                recyclerView.setVisibility(View.VISIBLE);
                tv_count_Notification_act.setText(arrayList.size() +"  Messages Listing");
                recyclerView.setAdapter(new InstallerNotificationAdapter(context,mFrom, arrayList, util_, employeePreference));
            }else {
                recyclerView.setVisibility(View.GONE);
                tv_count_Notification_act.setText(arrayList.size() +"  Messages Listing");
            }
            // The dialog is dismissed after both branches, which re-enables the screen.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // This screen finishes with the same right-push animation as its toolbar back arrow.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
