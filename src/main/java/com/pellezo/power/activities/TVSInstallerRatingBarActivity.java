/*
 * Shows the checked parts of an order with their count and rounded total. It lets the user pick a
 * delivery date and time and a one-to-five star rating, then posts all of it with the parts to the
 * rating endpoint. The date comes back from CalendarActivity in onActivityResult, which then opens
 * a time picker whose callback feeds the static updateTime; the two dialog fragments at the end
 * offer another date-then-time path into the same method. updateTime, the fragments and the submit
 * task share the static current_day, time and datetime strings and the static date/time TextView.
 * Submit starts RatingSubmitTask only once date, time and a star are chosen, and a reply with
 * success and the message "Rating submitted" opens the success screen.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.RecyclerViewDeliveryAdapter;
import com.pellezo.power.model.QuoteAddList;
import com.pellezo.power.model.TVSStatusModelDetail;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen state lives in instance fields filled in onCreate, except the date/time values and their
 * TextView, which are static so the static helpers and fragments can reach them.
 */
public class TVSInstallerRatingBarActivity extends BaseActivity {

    ImageView act_cart_iv_back,r1,r2,r3,r4,r5;
    TextView tv_title, logo, lable_quantity, lable_rv_parts,
            act_tvs_rating_tv_cancel, act_tvs_rating_tv_order_num, act_tvs_rating_tv_order_amt_value, act_tvs_rating_tv_order_total_num,
            act_tvs_rating_tv_order_invoice_no;
    RecyclerView act_tvs_rating_part_recycler;
    /**
     * Sum of getAmount2 over the checked entries, accumulated in onCreate and shown rounded to two
     * places; it is not posted, since each item sends its own total_price.
     */
    double total = 0;
    Button btn_cart_count, act_tvs_rating_btn_submit;
    String order_id = "", order_no = "", invoice_no = "", date;
    List<QuoteAddList> contacts = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Parts handed in by the launching screen; the submit task reads it again with the same
     * checked filter to build the item fields.
     */
    ArrayList<TVSStatusModelDetail> arrayList = new ArrayList<>();
    /**
     * Stars chosen by the star taps, 1 to 5; it stays 0 until the first tap, and 0 blocks submit.
     */
    float ratingValue;
    ImageView iv_right;
    RatingBar act_tvs_rating_ratingBar;
    AppBarLayout appBarLayout;
    /**
     * Shared by updateTime, both fragments and the submit task: datetime is the picked date with
     * hyphens, and current_day and time are its split parts once a time is set. Being static they
     * outlive an instance, which is why onCreate clears time and datetime.
     */
    static String current_day, time = "", datetime = "";

    /**
     * Static so the static updateTime can write to it; each onCreate points it at that instance's
     * view.
     */
    static TextView act_tvs_rating_tv_date_time;
    ImageView act_tvs_rating_iv_picker;
    String rating_tv_date_value;
    RelativeLayout rl_back;
    /**
     * Converts a 24-hour picker value to 12-hour text: 0 becomes 12 AM, 12 stays 12 PM, 13 to 23
     * lose 12 and become PM, the rest are AM, so 14:05 gives "02:05 PM". datetime must already
     * hold a date with exactly two hyphens, as onActivityResult or DatePickerFragment leave it.
     */
    private static void updateTime(int hours, int minute) {
        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";
        String minutes = "";
        if (minute < 10)
            minutes = "0" + minute;
        else
            minutes = String.valueOf(minute);
        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hours < 10 ? "0" + hours : String.valueOf(hours)).append(':')
                .append(minutes).append(" ").append(timeSet).toString();
        // Joining with " - " and splitting on every hyphen gives four parts: current_day, rebuilt
        // from the first three, keeps a trailing space, and time keeps a leading one, e.g. " 02:05
        // PM". With fewer hyphens in datetime, result[2] or result[3] is out of bounds.
        String timeee = datetime + " - " + aTime;
        String result[] = timeee.split("-");
        current_day = result[0] + "-" + result[1] + "-" + result[2];
        time = result[3];
        // Removes the calendar icon that the click handler put on the view.
        act_tvs_rating_tv_date_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // After this datetime has no hyphens, so another updateTime call needs datetime set again
        // first; the click handler and onActivityResult both do so. It stays non-empty, which is
        // what the submit check looks for.
        datetime=datetime.replace("-", " ");
        act_tvs_rating_tv_date_time.setText(datetime + " - " + aTime);

    }


    /**
     * Rounds half up by scaling to a long: 1234.5678 with 2 places becomes 123456.78, rounds to
     * 123457, and divides back to 1234.57. Negative places throw.
     */
    public double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rating);
        appBarLayout = findViewById(R.id.appBarLayout);
        // An animator under the empty state set applies in every state, so the app bar keeps a
        // fixed 0.1 elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            // set the animator to the AppBarLayout
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        logo = findViewById(R.id.logo);
        rl_back = findViewById(R.id.rl_back);
        logo.setVisibility(View.GONE);
        act_tvs_rating_tv_date_time = findViewById(R.id.act_tvs_rating_tv_date_time);
        // Clears values the static fields may keep from an earlier instance, so submit needs a
        // fresh date and time.
        time = "";
        datetime = "";
        act_tvs_rating_tv_order_num = findViewById(R.id.act_tvs_rating_tv_order_num);
        act_tvs_rating_tv_order_amt_value = findViewById(R.id.act_tvs_rating_tv_order_amt_value);
        act_tvs_rating_tv_order_total_num = findViewById(R.id.act_tvs_rating_tv_order_total_num);

        r1 = findViewById(R.id.r1);
        r2 = findViewById(R.id.r2);
        r3 = findViewById(R.id.r3);
        r4 = findViewById(R.id.r4);
        r5 = findViewById(R.id.r5);
        lable_quantity = findViewById(R.id.lable_quantity);
        lable_rv_parts = findViewById(R.id.lable_rv_parts);
        act_tvs_rating_part_recycler = findViewById(R.id.act_tvs_rating_part_recycler);
        btn_cart_count = findViewById(R.id.btn_cart_count);
        act_tvs_rating_btn_submit = findViewById(R.id.act_tvs_rating_btn_submit);

        // Order id stored in shared preferences under "orderId"; the submit task reads the same
        // key again for its "order" field.
        order_no = getSharedPrefs(this, "orderId", "");
        act_tvs_rating_tv_order_num.setText("" + order_no);
        Intent i = getIntent();
        // Only the quote details screen passes the "arraylist" extra; the status screens start this
        // one without it, and then no parts are listed. Only entries with checked "1" count toward
        // the total and the list, and each one's getAmount2 must parse as a double.
        arrayList = i.getParcelableArrayListExtra("arraylist");
        if (arrayList == null) arrayList = new ArrayList<>();

        // Checked entries become QuoteAddList rows for the delivery adapter in their original
        // order; the row count and summed amount fill the header texts.
        for (int j = 0; j < arrayList.size(); j++) {
            TVSStatusModelDetail tvsStatusModelDetail = arrayList.get(j);
            if (tvsStatusModelDetail.getChecked().equals("1")) {
                total += Double.parseDouble(tvsStatusModelDetail.getAmount2());
                QuoteAddList ci = new QuoteAddList(tvsStatusModelDetail.getModel(), tvsStatusModelDetail.getMake(), tvsStatusModelDetail.getVin_no(), tvsStatusModelDetail.getShow_part_desc(), tvsStatusModelDetail.getChoose_category(), tvsStatusModelDetail.getQty(), "", "");
                contacts.add(ci);
            }
        }

        act_tvs_rating_tv_order_total_num.setText("" + contacts.size());
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        act_tvs_rating_tv_order_amt_value.setText("" + round(total, 2));

        act_tvs_rating_part_recycler.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        act_tvs_rating_part_recycler.setLayoutManager(layoutManager);
        RecyclerViewDeliveryAdapter recyclerViewDeliveryAdapter = new RecyclerViewDeliveryAdapter(this, contacts);
        act_tvs_rating_part_recycler.setAdapter(recyclerViewDeliveryAdapter);
        recyclerViewDeliveryAdapter.notifyDataSetChanged();

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy - hh:mm a");
        String current_dateTime = sdf.format(cal.getTime());

        // Tapping the date field clears any earlier choice and its text, shows the calendar icon
        // and opens CalendarActivity under request code 0, which onActivityResult handles.
        act_tvs_rating_tv_date_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time = "";
                datetime = "";
                act_tvs_rating_tv_date_time.setText("");
                act_tvs_rating_tv_date_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.calendar_1, 0);
                Intent intent = new Intent(TVSInstallerRatingBarActivity.this, CalendarActivity.class);
                intent.putExtra("from", "ChequeDate");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.push_left_enter,
                        R.anim.push_left_exit);
            }
        });
        act_tvs_rating_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("ratingValue", "" + ratingValue);
                log("time", "" + time);
                log("datetime", "" + datetime);
                // A missing date or time is reported before a missing rating; the task starts only
                // when both checks pass.
                if (time.equals("") || datetime.equals(""))
                    snack("Select Delivery Date to Proceed");
                else {
                    if (ratingValue == 0f) {
                        snack("Please Rate to Continue");
                    } else {
                        new RatingSubmitTask().execute();
                    }
                }
            }
        });


        // Each star tap lights that star and all before it, dims the rest and sets ratingValue to
        // its position; r3, for example, lights r1 to r3 and sets 3.
        r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r1.setImageResource(R.drawable.star_active);
                r2.setImageResource(R.drawable.star_inactive);
                r3.setImageResource(R.drawable.star_inactive);
                r4.setImageResource(R.drawable.star_inactive);
                r5.setImageResource(R.drawable.star_inactive);
                ratingValue = 1f;
            }
        });
        r2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r1.setImageResource(R.drawable.star_active);
                r2.setImageResource(R.drawable.star_active);
                r3.setImageResource(R.drawable.star_inactive);
                r4.setImageResource(R.drawable.star_inactive);
                r5.setImageResource(R.drawable.star_inactive);
                ratingValue = 2f;
            }
        });
        r3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r1.setImageResource(R.drawable.star_active);
                r2.setImageResource(R.drawable.star_active);
                r3.setImageResource(R.drawable.star_active);
                r4.setImageResource(R.drawable.star_inactive);
                r5.setImageResource(R.drawable.star_inactive);
                ratingValue = 3f;
            }
        });
        r4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r1.setImageResource(R.drawable.star_active);
                r2.setImageResource(R.drawable.star_active);
                r3.setImageResource(R.drawable.star_active);
                r4.setImageResource(R.drawable.star_active);
                r5.setImageResource(R.drawable.star_inactive);
                ratingValue = 4f;
            }
        });
        r5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r1.setImageResource(R.drawable.star_active);
                r2.setImageResource(R.drawable.star_active);
                r3.setImageResource(R.drawable.star_active);
                r4.setImageResource(R.drawable.star_active);
                r5.setImageResource(R.drawable.star_active);
                ratingValue = 5f;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Finishes with a right-push transition in place of the default one.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the calendar request continues: datetime takes the date from
        // the "ChequeDateOld" extra, then a 12-hour time picker preset to the current time opens.
        // Cancelling that picker leaves time empty, so submit stays blocked.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            datetime = data.getStringExtra("ChequeDateOld");
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);

            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(TVSInstallerRatingBarActivity.this,
                    R.style.TimePickerTheme, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
                    updateTime(hourOfDay, minute);
                }
            }, mHour, mMinute, false);
            timePickerDialog.setTitle("Select Time");
            timePickerDialog.show();

        }
    }

    /**
     * Posts the rating off the main thread, with a non-cancelable progress dialog kept in the
     * activity's progressDialog from onPreExecute until onPostExecute.
     */
    class RatingSubmitTask extends AsyncTask<Void, Void, JSONObject> {
        String order_id = "", total = "";
        int count = 0;
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TVSInstallerRatingBarActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        protected JSONObject doInBackground(Void... params) {
            log("current_day", current_day);
            log("time", time);
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("order", getSharedPrefs(TVSInstallerRatingBarActivity.this, "orderId", ""));
            // String.valueOf of a float, so 4 stars is sent as "4.0".
            stringStringHashMap.put("rating", String.valueOf(ratingValue));

            int i = 0;
            // Strict parsing turns current_day from day-month-year into year-month-day; on a parse
            // failure the delivery_date key is left out of the map.
            SimpleDateFormat sdfSource = new SimpleDateFormat("dd-MM-yyyy");
            sdfSource.setLenient(false);
            // create SimpleDateFormat object with target format
            SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd");
            sdfDestination.setLenient(false);
            String date = current_day;
            try {
                Date newdate = sdfSource.parse(date);
                String strDate = sdfDestination.format(newdate);
                stringStringHashMap.put("delivery_date", strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Turns the 12-hour text into 24-hour with seconds, e.g. "02:05 PM" becomes
            // "14:05:00"; on a parse failure delivery_time is left out.
            SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
            Date date1 = null;
            try {
                date1 = parseFormat.parse(time);
                SimpleDateFormat outputFormatSimple =
                        new SimpleDateFormat("HH:mm:ss");
                String strDate = outputFormatSimple.format(date1);
                stringStringHashMap.put("delivery_time", strDate);
                log("-=-=-=-", "stringStringHashMap size" + strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // i counts only checked entries, so item indexes run from 0 without gaps: with entries
            // 0 and 2 checked they post as item[0] and item[1]. The filter matches onCreate, so
            // the posted items are the listed rows.
            for (int j = 0; j < arrayList.size(); j++) {
                TVSStatusModelDetail tvsStatusModelDetail = arrayList.get(j);
                if (tvsStatusModelDetail.getChecked().equals("1")) {

                    stringStringHashMap.put("item[" + i + "][id]", tvsStatusModelDetail.getOp_id());
                    stringStringHashMap.put("item[" + i + "][requested_quantity]", tvsStatusModelDetail.getQty());
                    stringStringHashMap.put("item[" + i + "][total_price]", tvsStatusModelDetail.getAmount2());
                    stringStringHashMap.put("item[" + i + "][inv_id]", tvsStatusModelDetail.getInvoice_id());
                    i++;
                }
            }
            log("values", "---=-=-=--=-" + Collections.singletonList(stringStringHashMap));

            // The map goes to the order/rating path under util_.DOMAIN_MY_TVS, and the parsed
            // reply is handed to onPostExecute.
            JsonServiceHandlerPost jParser = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "order/rating", stringStringHashMap, TVSInstallerRatingBarActivity.this);
            JsonLoginObject = jParser.ServiceDataMultipartsOld(true, "mytvs");
            log("JsonObject response", "------>>" + JsonLoginObject);
            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Only success true with the message "Rating submitted", in any letter case, opens
            // MPinSuccessActivity with result "success" and from "feedback"; any other reply just
            // dismisses the dialog without a message. This activity is not finished here.
            if (result.optBoolean("success")) {
                String message = result.optString("message");
                if (message.equalsIgnoreCase("Rating submitted")) {
                    message = result.optString("message");
                    Intent intent = new Intent(TVSInstallerRatingBarActivity.this, MPinSuccessActivity.class);
                    intent.putExtra("result", "success");
                    intent.putExtra("from", "feedback");
                    startActivity(intent);
                    return;

                }
            }
        }
    }


    /**
     * Dialog-fragment path for the time: it follows the device's 24-hour setting and passes the
     * choice to updateTime, which needs datetime set first, as DatePickerFragment does.
     */
    public static class TimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    android.text.format.DateFormat.is24HourFormat(getActivity()));
        }

        public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
            updateTime(hourOfDay, minute);
        }
    }

    /**
     * Date dialog preset to today; a chosen date is stored in datetime and the TimePicker fragment
     * opens next.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

// Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }


        public void onDateSet(DatePicker view, int year, int month, int day) {

            // DatePicker months start at 0, hence the +1; parts are not zero-padded, so day 5 of
            // month index 2 gives "5-3-" and the year, still with the two hyphens updateTime
            // splits on.
            datetime = day + "-" + (month + 1) + "-" + year;
            DialogFragment newFragment = new TimePicker();
            // Uses the hosting activity's framework fragment manager, matching the android.app
            // DialogFragment these fragments extend.
            newFragment.show(getActivity().getFragmentManager(), "Select time");
        }
    }

}
