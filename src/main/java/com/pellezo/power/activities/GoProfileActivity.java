/*
 * Shows the signed-in GO user's profile from stored preferences and lets them log out. onCreate
 * binds the views through init(), picks a profile photo, and fills the name, code, address and
 * contact text from customerPreference. The logout button starts logoutAsyncTask, which shows a
 * blocking dialog, posts the employee token to the server off the main thread, and then calls
 * util_.logout whatever the server replied. Back and the back arrow both close the screen with a
 * right-push animation.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.HashMap;

import org.json.JSONObject;

public class GoProfileActivity extends BaseActivity implements View.OnClickListener{

    TextView tv_username,tv_usercode,tv_full_address,tv_contact_details,tv_passbook_number;
    ImageView iv_default,iv_camera;
    Button bt_log_out;
    RelativeLayout rl_back_arrow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_profile);
        init();

        // Photo priority is the employee "photo" URL, then the customer "shop_photo" URL, then the
        // bundled default, with an empty string meaning unset; for example, an empty photo and a
        // set shop_photo loads the shop photo.
        if(!employeePreference.getString("photo","").equals("")){
            Picasso.get().load(employeePreference.getString("photo","")).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).resizeDimen(R.dimen.profile_width,R.dimen.profile_height).centerCrop(Gravity.CENTER).into(iv_default);
        }else if(!customerPreference.getString("shop_photo","").equals("")){
            Picasso.get().load(customerPreference.getString("shop_photo","")).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).resizeDimen(R.dimen.profile_width,R.dimen.profile_height).centerCrop(Gravity.CENTER).into(iv_default);
        }else {
            Picasso.get().load(R.drawable.ic_default).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).resizeDimen(R.dimen.profile_width,R.dimen.profile_height).centerCrop(Gravity.CENTER).into(iv_default);
        }

        tv_username.setText(customerPreference.getString("customer_name",""));
        tv_usercode.setText("GO Code : "+customerPreference.getString("customer_code",""));
        tv_full_address.setText(customerPreference.getString("address1",""));
        // Mobile and email go on separate lines; if either is missing, its line is left blank
        // rather than removed.
        tv_contact_details.setText(customerPreference.getString("mobile_number","") + "\n" + customerPreference.getString("email_id",""));
    }

    private void init() {
        tv_username = findViewById(R.id.tv_username);
        tv_usercode = findViewById(R.id.tv_usercode);
        tv_full_address = findViewById(R.id.tv_full_address);
        tv_contact_details = findViewById(R.id.tv_contact_details);
        tv_passbook_number = findViewById(R.id.tv_passbook_number);
        iv_default = findViewById(R.id.iv_default);
        iv_camera = findViewById(R.id.iv_camera);
        // The camera icon is hidden, so this screen shows no control for changing the photo.
        iv_camera.setVisibility(View.GONE);
        bt_log_out = findViewById(R.id.bt_log_out);
        bt_log_out.setOnClickListener(this);
        rl_back_arrow = findViewById(R.id.rl_back_arrow);
        rl_back_arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_log_out:
                // The logout request runs in an AsyncTask so the network call stays off the main
                // thread.
                new logoutAsyncTask().execute();
            break;
            case R.id.rl_back_arrow:
                onBackPressed();
                break;

        }
    }

    private class logoutAsyncTask extends AsyncTask<Void,Void,Void> {
        ProgressDialog progressDialog; JSONObject jsonCompletedReceiptObj = new JSONObject();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(GoProfileActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            // The dialog cannot be cancelled, so the user cannot act on the screen until
            // onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url = util_.DOMAIN+"logout";

            HashMap<String, String> hashMap = new HashMap<>();
            // The token comes from the "sprint_token" key of employeePreference with a null
            // default, and is sent as the only form field.
            hashMap.put("token",employeePreference.getString("sprint_token",null));
            jsonCompletedReceiptObj = new JsonServiceHandlerPost(url, hashMap,GoProfileActivity.this,"ProfileActivity").ServiceDataMultipart(true,"sprint");

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Local logout always follows the request, because the response is never checked
            // before it.
            util_.logout(GoProfileActivity.this,0);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // The transition override comes right after finish() so that the exit uses the right-push
        // animation.
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
