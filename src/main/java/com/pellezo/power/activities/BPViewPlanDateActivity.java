/*
 * Lets the employee pick a date and checks whether a business plan exists for it. The header shows
 * the employee name and code read from preferences. Tapping the date field opens CalendarActivity
 * for a result, and its "viewPlan" extra fills the field. Send posts the employee id and the
 * trimmed date to the view-plan endpoint, and only a successful reply opens BPViewPlanDayActivity
 * with that same date. Any other reply shows a snackbar and leaves the screen open.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class BPViewPlanDateActivity extends BaseActivity {
    ImageView iv_back;
    TextView act_vp_tv1, tv_cancel;
    EditText et_date;
    Button bt_send;
    /**
     * Filled from employeePreference in onCreate after init, with empty strings for missing keys;
     * id is the value sent with the plan request.
     */
    String code;
    String id;
    String name;
    Calendar myCalendar;
    ProgressDialog progressDialog;
    AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_viewplan_date);
        init();

        code = employeePreference.getString("employee_code", "");
        id = employeePreference.getString("employee_id", "");
        name = employeePreference.getString("employee_name", "");
        act_vp_tv1.setText(name + " / " + code);

    }


    private void init() {

        iv_back = findViewById(R.id.iv_back);
        act_vp_tv1 = findViewById(R.id.act_vp_tv1);
        et_date = findViewById(R.id.et_date);
        tv_cancel = findViewById(R.id.tv_cancel);
        bt_send = findViewById(R.id.bt_send);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });


        // The field is only tapped, not typed in; it is filled through the result delivered to
        // onActivityResult with request code 0.
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BPViewPlanDateActivity.this, CalendarActivity.class);
                intent.putExtra("from", "BPViewPlanDateActivity");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

            }
        });


        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A field that is empty or holds only whitespace blocks the request.
                if (!et_date.getText().toString().trim().equals("")) {
                    new GetPlan().execute();
                } else {
                    snack("Date Required");

                }

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK updates the field; a cancelled calendar leaves the previous date in
        // place.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                et_date.setText(data.getStringExtra("viewPlan"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }


    //Async
    private class GetPlan extends AsyncTask<Void, Void, JSONObject> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BPViewPlanDateActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // Remains null when the request throws, which falls into the no-plan branch below.
            JSONObject response = null;
            try {

                HashMap<String, String> senddate = new HashMap<>();
                senddate.put("employee_id", id);
                senddate.put("date", et_date.getText().toString().trim());

                JsonServiceHandlerPost sh = new JsonServiceHandlerPost(util_.DOMAIN +"b-plan/view-plan", senddate, BPViewPlanDateActivity.this);
                response = sh.ServiceDataMultipart(true, "sprint");
                log("JsonObject response", "------>>" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // The progress dialog is dismissed on both paths. On success the date is read from the
            // field again rather than from the value that was sent.
            if (response != null && response.optString("success").equals("true")) {
                try {
                    progressDialog.dismiss();
                    Intent intent = new Intent(BPViewPlanDateActivity.this, BPViewPlanDayActivity.class);
                    intent.putExtra("date", et_date.getText().toString().trim());
                    startActivity(intent);


                } catch (Exception e) {
                }
            } else {
                progressDialog.dismiss();

                snack("No Plan found on this date");

            }
        }
    }


}
