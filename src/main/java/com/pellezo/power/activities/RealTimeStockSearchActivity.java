/*
 * Lets the user choose a part from locally stored suggestions and opens RealTimeStockActivity for
 * it. GetAllContacts loads the suggestion strings from DBHelper off the UI thread, then attaches
 * them to the AutoCompleteTextView. On submit the typed text is checked against the database: text
 * containing a tilde is split into part number and part name, and other text is looked up whole. A
 * match starts the stock screen with that name as the partno extra. No match stores a role
 * preference and shows the in-layout error popup, which its own button hides again.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.CustomAutoCompleteAdapter;
import com.pellezo.power.database.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class RealTimeStockSearchActivity extends BaseActivity {

    TextView logo;
    AppBarLayout appBarLayout;
    RelativeLayout rl_back_arrow;
    ImageView iv, iv_clear;
    TextView act_mpin_success_tv_message;

    ConstraintLayout cl_pop_up;

    AutoCompleteTextView actv;
    /**
     * Suggestion strings; replaced by GetAllContacts and indexed by position when an item is
     * picked.
     */
    List<String> list = new ArrayList<String>();


    DBHelper dbHelper;
    CustomAutoCompleteAdapter adapter;
    Button bt_submit, act_mpin_success_btn_login;
    TextView bt_cancel;

    Typeface font_light;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_search);
        init();

        // dbHelper must exist before GetAllContacts runs, since its doInBackground reads it.
        dbHelper = new DBHelper(this);
        new GetAllContacts().execute();

        actv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        actv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Both branches set the same threshold, so suggestions appear from three typed
                // characters whatever the input.
                if (s.length() > 1) {

                    if (isNumeric(s.toString())) {
                        log("isNumeric", "isNumeric");
                        actv.setThreshold(3);
                    } else {
                        log("isNumeric", "isNumericno");
                        actv.setThreshold(3);
                    }
                    log("ddd", "d");

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {

                // Only logs the choice; submit reads the field text, not this value.
                String selectedFromList = (list.get(position));
                Log.d("your selected item", "" + selectedFromList);


            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an exactly empty field is rejected; whitespace-only text goes on to the
                // lookup.
                if (actv.getText().toString().equals("")) {
                    snack("Not a valid Part Details");

                } else {
                    if (contains(actv.getText().toString(), "~")) {
                        String stringToSplit = actv.getText().toString().trim();
                        log("words[1]", "" + actv.getText().toString());

                        // A limit of -1 keeps trailing empty strings, so "P100~" gives ["P100",
                        // ""] and words[1] exists whenever a tilde is present; "P100 ~ Filter"
                        // gives partNum "P100" and partName "Filter".
                        String[] words = stringToSplit.split("~", -1);
                        String partName = words[1].trim();
                        String partNum = words[0].trim();

                        log("words[1]", "" + words[1] + " kkk " + words[0]);
                        // Only the number of matching rows is used.
                        int count = dbHelper.getCustomerDetailsName(partName, partNum).getCount();
                        log("Count", "" + count);
                        if (count == 0) {
                            // A miss writes role = Distribution to the employee preferences before
                            // showing the popup.
                            SharedPreferences.Editor employeeEditor = employeePreference.edit();

                            employeeEditor.putString("role", "Distribution");
                            employeeEditor.apply();

                            cl_pop_up.setVisibility(View.VISIBLE);
                            iv.setImageDrawable(getResources().getDrawable(R.drawable.error));
                            act_mpin_success_tv_message.setText("Part number or part name not found");
                        } else {
                            Intent realTimeStockActivityIntent = new Intent(RealTimeStockSearchActivity.this, RealTimeStockActivity.class);
                            // The text after the tilde, not the number, is what the stock screen
                            // receives as partno.
                            realTimeStockActivityIntent.putExtra("partno", partName.trim());
                            startActivity(realTimeStockActivityIntent);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

                        }

                    } else {
                        String partName = actv.getText().toString().trim();

                        // Without a tilde the same text is passed as both lookup arguments.
                        int count = dbHelper.getCustomerDetailsNameDetails(partName, partName).getCount();
                        log("Count", "" + count);
                        if (count == 0) {
                            SharedPreferences.Editor employeeEditor = employeePreference.edit();

                            employeeEditor.putString("role", "Distribution");
                            employeeEditor.apply();

                            cl_pop_up.setVisibility(View.VISIBLE);
                            iv.setImageDrawable(getResources().getDrawable(R.drawable.error));
                            act_mpin_success_tv_message.setText("Part number or part name not found");
                        } else {
                            Intent realTimeStockActivityIntent = new Intent(RealTimeStockSearchActivity.this, RealTimeStockActivity.class);
                            realTimeStockActivityIntent.putExtra("partno", partName.trim());
                            startActivity(realTimeStockActivityIntent);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        }
                    }

                }
            }
        });

        // This replaces the listener set in init, since a view keeps only its last click listener;
        // cancel therefore opens DashboardActivity, and CLEAR_TOP with SINGLE_TOP reuses an
        // existing instance instead of stacking a new one.
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent dashboardActivityIntent = new Intent(RealTimeStockSearchActivity.this, DashboardActivity.class);
                dashboardActivityIntent.putExtra("from", "RealTimeStockSearchActivity");
                dashboardActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(dashboardActivityIntent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);

            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actv.setText("");
            }
        });
    }


    /**
     * Case-insensitive substring test; null arguments count as empty, and empty content always
     * matches.
     */
    public boolean contains(String source, String content) {
        if (source == null) {
            source = "";
        }
        if (content == null) {
            content = "";
        }
        source = source.toLowerCase();
        content = content.toLowerCase();
        return source.contains(content);
    }

    /**
     * Optional minus, digits, then optionally one character and more digits; the unescaped dot
     * matches any character, so "12x5" passes as well as "12.5".
     */
    public static boolean isNumeric(String value) {

        return value.matches("-?\\d+(.\\d+)?");
    }

    private void init() {


        font_light = Typeface.createFromAsset(getAssets(), "fonts/Oswald-ExtraLight.ttf");

        appBarLayout = findViewById(R.id.appBarLayout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }

        act_mpin_success_tv_message = findViewById(R.id.act_mpin_success_tv_message);

        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);

        actv = findViewById(R.id.actv);

        rl_back_arrow = findViewById(R.id.rl_back_arrow);
        iv = findViewById(R.id.iv);
        iv_clear = findViewById(R.id.iv_clear);

        bt_submit = findViewById(R.id.bt_submit);
        act_mpin_success_btn_login = findViewById(R.id.act_mpin_success_btn_login);
        bt_cancel = findViewById(R.id.bt_cancel);

        cl_pop_up = findViewById(R.id.cl_pop_up);

        // The popup stays hidden until a lookup fails.
        cl_pop_up.setVisibility(View.GONE);

        actv.setTypeface(font_light);

        act_mpin_success_btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cl_pop_up.setVisibility(View.GONE);
            }
        });

        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Replaced by the listener onCreate sets after init returns.
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }


    private class GetAllContacts extends AsyncTask<Object, Object, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Object... arg0) {

            list = new ArrayList<String>();

            // The database read and adapter construction happen off the UI thread; the adapter is
            // attached only in onPostExecute, which runs on the UI thread.
            list = dbHelper.getAllContacts();

            adapter = new CustomAutoCompleteAdapter(RealTimeStockSearchActivity.this, list);

            return null;
        }

        @Override
        protected void onPostExecute(Void response) {
            super.onPostExecute(response);
            actv.setAdapter(adapter);
        }
    }
}
