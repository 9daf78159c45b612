/*
 * Shows the installer's profile from values cached in shared preferences, and refreshes them from
 * the profile service each time the screen resumes. onCreate fills the views at once from the
 * cache through showProfile. onResume starts ProfileTask, which posts to the profile endpoint on a
 * background thread, writes the returned fields back to the same preference keys and calls
 * showProfile again, so the screen and the cache always read one set of keys. The top-up button
 * passes the typed amount, unparsed, to MainActivityTopup with act set to topup.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.payubizgateway.MainActivityTopup;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Profile of a MyTVS installer: name (or company), email, mobile, NWI code, photo and wallet
 * balance from the MyTVS profile service, cached in preferences as the other MyTVS screens do.
 * The wallet is topped up from here through MainActivityTopup, which comes back to this screen
 * when the top-up succeeds.
 */
public class InstallerProfileActivity extends BaseActivity {

    private TextView tv_name, tv_email, tv_mobile, tv_nwi_code, tv_wallet;
    private ImageView iv_profile;
    private EditText et_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installer_profile);
        tv_name = findViewById(R.id.tv_name);
        tv_email = findViewById(R.id.tv_email);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_nwi_code = findViewById(R.id.tv_nwi_code);
        tv_wallet = findViewById(R.id.tv_wallet);
        iv_profile = findViewById(R.id.iv_profile);
        et_amount = findViewById(R.id.et_amount);
        Button btn_topup = findViewById(R.id.btn_topup);

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = et_amount.getText().toString().trim();
                // A blank, zero or negative amount stops here with a toast. Only a positive amount
                // goes on, and it is forwarded as the trimmed text rather than the parsed number.
                if (doubleParse(amount) <= 0) {
                    toast("Kindly enter the amount to top up");
                    return;
                }
                Intent intent = new Intent(InstallerProfileActivity.this, MainActivityTopup.class);
                intent.putExtra("act", "topup");
                intent.putExtra("amount", amount);
                intentForward(intent);
            }
        });
        // Filling from the cache first means the views show the last known values while the fetch
        // started in onResume is still running. Before any fetch the defaults give empty fields
        // and INR 0.
        showProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, so coming back from the top-up screen reloads the wallet
        // balance.
        if (checkConnection()) {
            new ProfileTask().execute();
        } else {
            snack("Please connect to internet");
        }
    }

    /**
     * Shows the values cached by the last profile fetch.
     */
    private void showProfile() {
        setText(tv_name, getSharedPrefs(this, "empName", ""));
        setText(tv_email, getSharedPrefs(this, "c_mail", ""));
        setText(tv_mobile, getSharedPrefs(this, "mobile", ""));
        setText(tv_nwi_code, getSharedPrefs(this, "nwi_code", ""));
        // The "0" default makes a balance that was never fetched read as INR 0.
        setText(tv_wallet, "INR " + getSharedPrefs(this, "walletamt", "0"));
    }

    private class ProfileTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, "Loading...", InstallerProfileActivity.this);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // Any Throwable, not only an I/O error, ends as null here, and onPostExecute reports
            // null as a load failure.
            try {
                return new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "profile", new HashMap<String, String>(), InstallerProfileActivity.this).ServiceDataMultipart(true, "mytvs");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            dismissProgress();
            // A null result, a false or missing success flag and a missing profile object all give
            // the same toast and leave every cached value as it was.
            if (result == null || !result.optBoolean("success") || result.optJSONObject("profile") == null) {
                toast("Unable to load the profile");
                return;
            }
            JSONObject profile = result.optJSONObject("profile");
            // The company stands in for a name that is JSON null or empty.
            String name = profile.optString("name");
            if (name.equals("null") || name.isEmpty()) {
                name = profile.optString("company");
            }
            // When the company is missing too, the cached name is kept rather than overwritten
            // with a blank.
            if (!name.equals("null") && !name.isEmpty()) {
                setSharedPrefs(InstallerProfileActivity.this, "empName", name);
            }
            // Only the text "null" is skipped here, so an empty email still overwrites the cached
            // one.
            if (!profile.optString("email").equals("null")) {
                setSharedPrefs(InstallerProfileActivity.this, "c_mail", profile.optString("email"));
            }
            setSharedPrefs(InstallerProfileActivity.this, "mobile", profile.optString("mobile"));
            setSharedPrefs(InstallerProfileActivity.this, "nwi_code", profile.optString("nwi_code"));
            String wallet = profile.optString("wallet");
            if (!wallet.equals("null") && !wallet.isEmpty()) {
                // The wallet text is rounded by util_.roundDecimalsFromString before it is cached.
                // A missing wallet keeps the last cached balance.
                setSharedPrefs(InstallerProfileActivity.this, "walletamt", util_.roundDecimalsFromString(wallet));
            }
            // Reads back the values just written, so the views match the cache exactly.
            showProfile();
            // The image path is appended to util_.IMAGE_URL. The default drawable shows while the
            // image loads and if loading fails.
            Picasso.get()
                    .load(util_.IMAGE_URL + profile.optString("image"))
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .into(iv_profile);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing with the right-push transition gives the same back animation as the form
        // screens.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
