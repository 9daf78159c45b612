/*
 * Lets the user choose three base URLs before logging in, one each for the domain, WPO and MyTVS
 * fields. On create, it starts a background fetch of a JSON list of URLs. If the response reports
 * success, every nested URL value becomes a suggestion in one adapter shared by all three
 * autocomplete fields. Touching a field opens its dropdown. The button copies the trimmed field
 * text into util_ and ApiConstants.BASE_URL, then opens LoginActivity. A switch updates the
 * inherited secure flag.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.pellezo.power.R;
import com.pellezo.power.app.ApiConstants;
import com.pellezo.power.utils.JsonServiceHandlerGet;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class EnterURLActivity extends BaseActivity {

    /**
     * Suggestion list; onPostExecute replaces it with a fresh list built from the response.
     */
    ArrayList<String> strings;
    /**
     * These fields point at the same views as the local finals in onCreate, so the AsyncTask can
     * reach the views to attach the adapter.
     */
    AutoCompleteTextView autoCompleteTextView;
    AutoCompleteTextView autoCompleteTextView2;
    AutoCompleteTextView autoCompleteTextView3;
    /**
     * One adapter is shared by all three fields, so each field offers the same suggestions.
     */
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_url);

        final AutoCompleteTextView et_domain_url = (AutoCompleteTextView) findViewById(R.id.et_domain_url);
        final AutoCompleteTextView et_wpo_domain_url = (AutoCompleteTextView) findViewById(R.id.et_wpo_domain_url);
        final AutoCompleteTextView et_mytvs_domain_url = (AutoCompleteTextView) findViewById(R.id.et_mytvs_domain_url);
        Switch tb = (Switch) findViewById(R.id.tb);
        Button btn = (Button) findViewById(R.id.btn);

        strings = new ArrayList<>();
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.et_domain_url);
        autoCompleteTextView2 = (AutoCompleteTextView) findViewById(R.id.et_wpo_domain_url);
        autoCompleteTextView3 = (AutoCompleteTextView) findViewById(R.id.et_mytvs_domain_url);
        // The fetch starts at once, and its non-cancelable progress dialog covers the screen until
        // the response arrives.
        new GetAllUrls().execute();


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is taken as typed with whitespace trimmed. An empty field gives an empty
                // string.
                util_.DOMAIN = et_domain_url.getText().toString().trim();
                util_.DOMAIN_WPO = et_wpo_domain_url.getText().toString().trim();
                // BASE_URL mirrors the WPO domain, so it must be set after DOMAIN_WPO has been
                // read.
                ApiConstants.BASE_URL = util_.DOMAIN_WPO;
                util_.DOMAIN_MY_TVS = et_mytvs_domain_url.getText().toString().trim();

                log("util_.DOMAIN", util_.DOMAIN);
                log("util_.DOMAIN_WPO", util_.DOMAIN_WPO);
                log("util_.DOMAIN_MY_TVS", util_.DOMAIN_MY_TVS);
                Intent intent = new Intent(EnterURLActivity.this, LoginActivity.class);
                startActivity(intent);
                // finish() takes this screen off the back stack, so pressing back from
                // LoginActivity does not return here.
                finish();
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });


        et_domain_url.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the normal touch handling, such as focus and cursor
                // placement, run after the dropdown opens. Until the adapter is set, there is
                // nothing to show.
                et_domain_url.showDropDown();
                return false;
            }
        });

        et_wpo_domain_url.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_wpo_domain_url.showDropDown();
                return false;

            }
        });

        et_mytvs_domain_url.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_mytvs_domain_url.showDropDown();
                return false;

            }
        });

        tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    snack("Screen security enabled");
                else
                    snack("Screen security diasbled");
                // The snackbar text reports the new state before the inherited secure field takes
                // the switch value.
                secure = isChecked;
            }
        });
    }


    /**
     * Runs on a background thread and fills the suggestion adapter; onPreExecute and onPostExecute
     * run on the UI thread.
     */
    private class GetAllUrls extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EnterURLActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject jsonObject = null;
            try {
                JsonServiceHandlerGet service = new JsonServiceHandlerGet(EnterURLActivity.this);
                // Any exception is printed and swallowed, leaving jsonObject null.
                jsonObject = service.ServiceDataApplicationJson("https://helpdesk.example/api/project/api_base_urls/132");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The dialog is dismissed before the result is checked, so it closes on every outcome.
            progressDialog.dismiss();
            // A null result shows no message and leaves the fields without suggestions.
            if (jsonObject != null) {
                if (jsonObject.optBoolean("success")) {
                    // Collect every URL of every environment as a suggestion
                    JSONObject url = jsonObject.optJSONObject("data").optJSONObject("urls");
                    strings = new ArrayList<>();
                    Iterator<String> keys = url.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        log("key", key);
                        JSONObject domainUrls = url.optJSONObject(key);
                        Iterator<String> keysForUrls = domainUrls.keys();
                        while (keysForUrls.hasNext()) {
                            String keyForUrl = keysForUrls.next();
                            log("keyForUrl", keyForUrl);
                            strings.add(domainUrls.optString(keyForUrl));
                        }

                    }
                    log("strings", " size -=-=-=- " + strings.size());
                    // Each suggestion row inflates layout_textview and writes into its textView.
                    adapter = new ArrayAdapter<String>(EnterURLActivity.this, R.layout.layout_textview, R.id.textView,
                            strings);

                    autoCompleteTextView.setAdapter(adapter);
                    autoCompleteTextView.setThreshold(0);

                    autoCompleteTextView2.setAdapter(adapter);
                    autoCompleteTextView2.setThreshold(0);

                    autoCompleteTextView3.setAdapter(adapter);
                    autoCompleteTextView3.setThreshold(0);

                } else {
                    // Shown only when the response parsed but success is false or missing.
                    Toast.makeText(EnterURLActivity.this, "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }
            }

        }
    }
}
