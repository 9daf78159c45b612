/*
 * Robolectric tests of the date picker screen. Each test starts the screen with the "from" extra
 * that one caller sends and checks the result that caller gets back. tapDay lays the picker out at
 * a phone-sized resolution and finds a day's cell by its month header, so the taps land the way a
 * user's would. Dates handed back in extras are formatted with Locale.US, while the month header
 * is matched using the device's default locale.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.calendar.CalendarPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The date picker the other screens start for a date or a range, answering each in its own extras. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    /**
     * Both calendars are created when the test instance is built, and firstOfMonth is moved to day
     * 1 in setUp, so each test starts from the current month.
     */
    private final Calendar today = Calendar.getInstance();
    private final Calendar firstOfMonth = Calendar.getInstance();

    @Before
    public void setUp() {
        Session.staff();
        firstOfMonth.set(Calendar.DAY_OF_MONTH, 1);
    }

    private static CalendarActivity calendar(Intent intent) {
        return open(CalendarActivity.class, intent);
    }

    /** Taps the day's cell in the month the picker shows first (the selected date's month). */
    private static void tapDay(CalendarActivity activity, Calendar day) {
        CalendarPickerView picker = activity.findViewById(R.id.calendar_view);
        // Without measure and layout the picker has no children, so no month or cell would exist
        // to search.
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 1080, 2400);
        // The header is rendered with the default locale, so it is matched with the same locale
        // and not with Locale.US.
        String month = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(day.getTime());
        for (int i = 0; i < picker.getChildCount(); i++) {
            List<TextView> texts = new ArrayList<>();
            collect(picker.getChildAt(i), texts);
            // Only a month block whose first TextView is the header text is searched, so a day
            // number from a neighbouring month shown on screen is not tapped.
            if (!texts.isEmpty() && texts.get(0).getText().toString().equals(month)) {
                for (TextView cell : texts) {
                    // Cells are compared by their plain day number, so for the 1st the text
                    // searched for is "1".
                    if (cell.getText().toString().equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)))) {
                        Screens.tap(cell);
                        return;
                    }
                }
            }
        }
        // Reached when no shown month has the header or the day, for example a day outside the
        // month the picker opens on.
        throw new AssertionError("no cell for " + day.getTime());
    }

    /**
     * Gathers TextViews depth first, so a month's header comes before its cells.
     */
    private static void collect(View view, List<TextView> texts) {
        if (view instanceof TextView) texts.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static String format(String pattern, Calendar day) {
        // Locale.US keeps the digits and separators fixed, so the expected strings match the
        // extras no matter what the device locale is.
        return new SimpleDateFormat(pattern, Locale.US).format(day.getTime());
    }

    @Test
    public void aRangeIsPickedWithTwoTaps() {
        // The PaymentForDateRange caller takes a range: the first tap sets its start and the
        // second tap sets its end.
        CalendarActivity activity = calendar(new Intent().putExtra("from", "PaymentForDateRange"));

        tapDay(activity, firstOfMonth);
        tapDay(activity, today);
        activity.findViewById(R.id.btn_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        // Each end is returned twice, as dd/MM/yyyy for display and as yyyy-MM-dd under the Server
        // keys.
        assertEquals(format("dd/MM/yyyy", firstOfMonth), picked.getStringExtra("fromDate"));
        assertEquals(format("dd/MM/yyyy", today), picked.getStringExtra("toDate"));
        assertEquals(format("yyyy-MM-dd", firstOfMonth), picked.getStringExtra("fromDateServer"));
        assertEquals(format("yyyy-MM-dd", today), picked.getStringExtra("toDateServer"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theViewPlanDateIsTheDayTapped() {
        CalendarActivity activity = calendar(new Intent().putExtra("from", "BPViewPlanDateActivity"));

        tapDay(activity, firstOfMonth);
        // For BPViewPlanDateActivity, the tapped day is returned as soon as the user goes back,
        // with no Done tap, under viewPlan in dd-MM-yyyy form.
        activity.onBackPressed();

        assertEquals(format("dd-MM-yyyy", firstOfMonth), shadowOf(activity).getResultIntent().getStringExtra("viewPlan"));
    }

    @Test
    public void theNotificationFilterKeepsItsRangeOrIsReset() {
        String from = format("dd/MM/yyyy", firstOfMonth);
        String to = format("dd/MM/yyyy", today);
        // The NotificationFilter caller passes its current range in; Done with no taps returns
        // that same range.
        CalendarActivity kept = calendar(new Intent().putExtra("from", "NotificationFilter").putExtra("fromDate", from).putExtra("toDate", to));
        kept.findViewById(R.id.btn_done).performClick();
        assertEquals(from, shadowOf(kept).getResultIntent().getStringExtra("fromDate"));
        assertEquals(to, shadowOf(kept).getResultIntent().getStringExtra("toDate"));

        CalendarActivity reset = calendar(new Intent().putExtra("from", "NotificationFilter").putExtra("fromDate", from).putExtra("toDate", to));
        // Reset still answers RESULT_OK, but without fromDate, which tells the caller to clear its
        // filter.
        reset.findViewById(R.id.btn_reset).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        assertFalse(shadowOf(reset).getResultIntent().hasExtra("fromDate"));
    }
}
