/*
 * Date picker screen whose range, selection mode and result extras all depend on the caller tag
 * passed as "from". onCreate sets the earliest and latest selectable dates and single or range
 * mode for each tag, then starts CalendarPickerView with either dates passed in or today selected.
 * Done, the back icon and the back key all go through setActivityResult, which formats the
 * selection into caller-specific extras and finishes with result code -1; Reset finishes with the
 * same code but no extras. mFrom is read by both switches, so a new caller tag needs a case in
 * each.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.calendar.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Start from the current time; each caller case moves them to become the picker's lower and
     * upper bounds.
     */
    Calendar lastYear, nextYear;
    CalendarPickerView calendar_view;
    Button btn_done, btn_reset;
    String fromDateServer;
    SimpleDateFormat dateFormatterWebService, dateFormatterDisplay;
    SimpleDateFormat dateFormatterServer;
    Date mLastYear, mNextYear;
    String mFrom = "";
    String fromDateDisplay;
    String toDateServer;
    String toDateDisplay;
    /**
     * Same value as Activity.RESULT_OK, so callers checking for RESULT_OK accept both the Done and
     * Reset results.
     */
    int RESULT_CODE_OK = -1;
    ImageView rl_back;
    /**
     * Overwritten per caller in onCreate; left as SINGLE for an unlisted tag.
     */
    CalendarPickerView.SelectionMode selectionMode = CalendarPickerView.SelectionMode.SINGLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        // Runs before the caller switch because the NotificationFilter case shows btn_reset and
        // the picker is initialized right after.
        init();

        // The web service and display formatters use the same "dd/MM/yyyy" pattern; the server one
        // uses "yyyy-MM-dd", and Locale.US keeps the output digits the same on any device locale.
        dateFormatterWebService = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        dateFormatterDisplay = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        dateFormatterServer = new SimpleDateFormat("yyyy-MM-dd", Locale.US);


        Intent intent = getIntent();
        mFrom = intent.getStringExtra("from");


        lastYear = Calendar.getInstance();
        nextYear = Calendar.getInstance();

        List<Date> dates = new ArrayList<>();

        // Selectable range and selection mode depend on the calling screen
        switch (mFrom) {
            case "OrderHistoryFilterActivity":

            case "ActPaymentTransaction":

            case "PaymentForDateRange":

            case "CompletedReceiptActivity":

                // Range callers get a window from five years before now to one day after now.
                lastYear.add(Calendar.YEAR, -5);
                mLastYear = lastYear.getTime();

                nextYear.add(Calendar.DATE, 1);
                mNextYear = nextYear.getTime();

                selectionMode = CalendarPickerView.SelectionMode.RANGE;

                break;


            case "NotificationFilter":

                // Only this caller shows Reset, letting a filter be cleared.
                btn_reset.setVisibility(View.VISIBLE);

                lastYear.add(Calendar.YEAR, -1);
                mLastYear = lastYear.getTime();

                nextYear.add(Calendar.DATE, 1);
                mNextYear = nextYear.getTime();

                selectionMode = CalendarPickerView.SelectionMode.RANGE;

                // A non-empty "fromDate" extra, in "dd/MM/yyyy" form along with "toDate",
                // reselects the previous filter range instead of today.
                if (!intent.getStringExtra("fromDate").isEmpty()) {

                    dates = getDates(intent.getStringExtra("fromDate"), intent.getStringExtra("toDate"));
                }

                break;


            case "BPCreatePlanActivity":

                // The lower bound is the current moment, so these callers cannot pick past days.
                mLastYear = new Date();

                nextYear.add(Calendar.YEAR, 1);
                mNextYear = nextYear.getTime();

                selectionMode = CalendarPickerView.SelectionMode.SINGLE;

                break;

            case "BPViewPlanDateActivity":

                lastYear.add(Calendar.YEAR, -1);
                mLastYear = lastYear.getTime();

                nextYear.add(Calendar.YEAR, 1);
                mNextYear = nextYear.getTime();

                selectionMode = CalendarPickerView.SelectionMode.SINGLE;

                break;

            case "ValidityDate":

                mLastYear = new Date();

                nextYear.add(Calendar.YEAR, 1);
                mNextYear = nextYear.getTime();

                selectionMode = CalendarPickerView.SelectionMode.SINGLE;

                break;


            case "ChequeDate":

                lastYear.add(Calendar.YEAR, -1);
                mLastYear = lastYear.getTime();

                nextYear.add(Calendar.YEAR, 1);
                mNextYear = nextYear.getTime();

                selectionMode = CalendarPickerView.SelectionMode.SINGLE;

                break;


            case "InvoiceDate":

                lastYear.add(Calendar.YEAR, -1);
                mLastYear = lastYear.getTime();

                nextYear.add(Calendar.DATE, 1);
                mNextYear = nextYear.getTime();

                selectionMode = CalendarPickerView.SelectionMode.SINGLE;

                break;


            case "CompletedOrdersDateActivity":

                lastYear.add(Calendar.YEAR, -5);
                mLastYear = lastYear.getTime();

                nextYear.add(Calendar.DATE, 1);
                mNextYear = nextYear.getTime();

                selectionMode = CalendarPickerView.SelectionMode.SINGLE;

                break;


            case "NewSalesOrderAcrossActivity":

                lastYear.add(Calendar.YEAR, -1);
                mLastYear = lastYear.getTime();

                nextYear.add(Calendar.DATE, 1);
                mNextYear = nextYear.getTime();

                selectionMode = CalendarPickerView.SelectionMode.SINGLE;

                break;


            default:
                break;
        }


        // A preset range from NotificationFilter is selected; every other case selects today,
        // which falls inside every window set above.
        if (dates.size() > 0) {
            calendar_view.init(mLastYear, mNextYear).inMode(selectionMode)
                    .withSelectedDates(dates);
        } else {
            calendar_view.init(mLastYear, mNextYear).inMode(selectionMode)
                    .withSelectedDate(new Date());
        }
    }


    private void init() {

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.select_date));

        btn_done = (Button) findViewById(R.id.btn_done);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        btn_done.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
        calendar_view = findViewById(R.id.calendar_view);
        rl_back = (ImageView) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reset returns an intent with no extras, unlike Done, while using the same result
            // code.
            case R.id.btn_reset:
                Intent intentR = new Intent();
                setResult(RESULT_CODE_OK, intentR);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                break;

            case R.id.btn_done:
                setActivityResult();
                break;

            // The back icon commits the current selection just like Done rather than discarding
            // it.
            case R.id.rl_back:
                setActivityResult();
                break;
        }
    }

    /**
     * Single-date callers get a "dd-MM-yyyy" display value and a "yyyy-MM-dd" server value; for
     * example the 5th of January formats as "05-01-" plus the year and the year plus "-01-05".
     * InvoiceDate reuses the validityDate keys.
     */
    private void setActivityResult() {

        Intent intent =new Intent();
        switch (mFrom) {

            case "InvoiceDate":
                intent.putExtra("validityDateDisplay", DateFormat.format("dd-MM-yyyy", calendar_view.getSelectedDate()).toString());
                intent.putExtra("validityDateServer", DateFormat.format("yyyy-MM-dd", calendar_view.getSelectedDate()).toString());
                break;


            case "CompletedReceiptActivity":
            case "PaymentForDateRange":

                // The first and last selected dates become from and to; if only one day is
                // selected both are that day.
                List<Date> dates = calendar_view.getSelectedDates();
                log("fromDate", dates.get(0).toString());
                log("toDate", dates.get(dates.size() - 1).toString());

                // These callers get both forms: "yyyy-MM-dd" for the server keys and "dd/MM/yyyy"
                // under fromDate and toDate.
                fromDateServer = dateFormatterServer.format(dates.get(0));
                toDateServer = dateFormatterServer.format(dates.get(dates.size() - 1));
                fromDateDisplay = dateFormatterDisplay.format(dates.get(0));
                toDateDisplay = dateFormatterDisplay.format(dates.get(dates.size() - 1));

                intent.putExtra("fromDateServer", fromDateServer);
                intent.putExtra("toDateServer", toDateServer);

                intent.putExtra("fromDate", fromDateDisplay);
                intent.putExtra("toDate", toDateDisplay);
                break;


            case "OrderHistoryFilterActivity":

            case "ActPaymentTransaction":

            case "NotificationFilter":



                List<Date> datess = calendar_view.getSelectedDates();
                log("fromDate", datess.get(0).toString());
                log("toDate", datess.get(datess.size() - 1).toString());

                // These callers receive only "dd/MM/yyyy" strings under fromDate and toDate, the
                // same format NotificationFilter sends back in when reopening.
                fromDateServer = dateFormatterWebService.format(datess.get(0));

                toDateServer = dateFormatterWebService.format(datess.get(datess.size() - 1));

                intent.putExtra("fromDate", fromDateServer);
                intent.putExtra("toDate", toDateServer);

                break;


            case "CompletedOrdersDateActivity":

                intent.putExtra("orderDateDisplay", DateFormat.format("dd-MM-yyyy", calendar_view.getSelectedDate()).toString());
                intent.putExtra("orderDateServer", DateFormat.format("yyyy-MM-dd", calendar_view.getSelectedDate()).toString());

                break;

            case "NewSalesOrderAcrossActivity":

                intent.putExtra("purchaseOrderDateDisplay", DateFormat.format("dd-MM-yyyy", calendar_view.getSelectedDate()).toString());
                intent.putExtra("purchaseOrderDateServer", DateFormat.format("yyyy-MM-dd", calendar_view.getSelectedDate()).toString());

                break;

            case "ValidityDate":
                intent.putExtra("validityDateDisplay", DateFormat.format("dd-MM-yyyy", calendar_view.getSelectedDate()).toString());
                intent.putExtra("validityDateServer", DateFormat.format("yyyy-MM-dd", calendar_view.getSelectedDate()).toString());
                break;

            case "BPCreatePlanActivity":
                intent.putExtra("createPlanDisplay", DateFormat.format("dd-MM-yyyy", calendar_view.getSelectedDate()).toString());
                intent.putExtra("createPlanServer", DateFormat.format("yyyy-MM-dd", calendar_view.getSelectedDate()).toString());
                break;

            case "BPViewPlanDateActivity":
                // Replaces the still-empty intent, so the result carries only the "viewPlan"
                // extra.
                intent = new Intent();
                intent.putExtra("viewPlan", DateFormat.format("dd-MM-yyyy", calendar_view.getSelectedDate()).toString());
                break;

            case "ChequeDate":

                    // ChequeDate gets only the display form, under "ChequeDateOld".
                    intent.putExtra("ChequeDateOld",DateFormat.format("dd-MM-yyyy", calendar_view.getSelectedDate()).toString());

                break;


            default:
                break;

        }
        // Unlisted tags still finish with code -1 and an empty intent.
        setResult(RESULT_CODE_OK, intent);

        finish();

        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    @Override
    public void onBackPressed() {
        // The back key, like the back icon, returns the current selection.
        setActivityResult();
    }


    /**
     * Returns exactly two dates, the parsed start and end, not every day between them; in range
     * mode the picker treats them as the bounds of the selection.
     */
    private static List<Date> getDates(String startDate, String endDate) {

        List<Date> dates = new ArrayList<Date>();

        String str_date = startDate;
        String end_date = endDate;

        java.text.DateFormat formatter;

        // Uses the same "dd/MM/yyyy" pattern as the web service formatter, so strings this screen
        // returned earlier parse back.
        formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = formatter.parse(str_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date mEndDate = null;
        try {
            mEndDate = formatter.parse(end_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(date);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(mEndDate);

        dates.add(startCalendar.getTime());
        dates.add(endCalendar.getTime());

        return dates;
    }


}
