/*
 * Builds one list row per month and draws each as a six-by-seven grid of day cells, reading the
 * shared selectedDates and bounds on every bind. init computes minCal, maxCal and the months list.
 * It has to come first, because isSelectable treats every day as unselectable until minCal is set.
 * FluentInitializer then sets the mode and the preselected days. Taps and preselection both go
 * through select, which edits selectedDates according to the mode; notifyDataSetChanged follows,
 * so every visible month is redrawn with the new highlight. Dates are normalized to local midnight
 * so that lookups by Date equality match the grid's days.
 */
package com.pellezo.power.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Month-grid date picker: a scrolling list of months between a minimum date (inclusive) and a
 * maximum date (exclusive), in which the user taps days. Set up with
 * {@code init(min, max).inMode(mode).withSelectedDate(s)(...)}; read with getSelectedDate(s).
 * SINGLE keeps one day, RANGE keeps every day from a first tap to a later second tap. Selected
 * dates are the days at midnight, in ascending order.
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        SINGLE, RANGE
    }

    private static final int SELECTED_COLOR = Color.parseColor("#F47B20");
    private static final int IN_RANGE_COLOR = Color.parseColor("#FBD3B5");
    private static final int DISABLED_TEXT_COLOR = Color.parseColor("#BDBDBD");
    private static final int TEXT_COLOR = Color.parseColor("#313355");

    private final List<Calendar> months = new ArrayList<>();
    /**
     * Holds days at local midnight in the order select added them, which is ascending in both
     * modes. bind looks cells up here with indexOf, which relies on those exact midnight times.
     */
    private final List<Date> selectedDates = new ArrayList<>();
    private final MonthAdapter adapter = new MonthAdapter();
    private Calendar minCal;
    private Calendar maxCal;
    private SelectionMode selectionMode = SelectionMode.SINGLE;

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setAdapter(adapter);
    }

    /**
     * Shows the months from minDate's month to the month of the last day before maxDate and clears
     * any selection. The mode starts as SINGLE.
     */
    public FluentInitializer init(Date minDate, Date maxDate) {
        if (minDate == null || maxDate == null) {
            throw new IllegalArgumentException("minDate and maxDate must be non-null.");
        }
        minCal = midnight(minDate);
        maxCal = midnight(maxDate);
        // The bounds are compared at midnight, so two times on the same day fail here, since that
        // range would contain no selectable day.
        if (!minCal.before(maxCal)) {
            throw new IllegalArgumentException("minDate must be before maxDate.");
        }
        selectionMode = SelectionMode.SINGLE;
        selectedDates.clear();
        months.clear();
        // maxDate is exclusive, so the last month is the month of the day before it. With min Jan
        // 15 and max Mar 1, the months are Jan and Feb; with max Mar 2, March is added too.
        Calendar lastDay = (Calendar) maxCal.clone();
        lastDay.add(Calendar.DATE, -1);
        Calendar month = firstOfMonth(minCal);
        Calendar lastMonth = firstOfMonth(lastDay);
        while (!month.after(lastMonth)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        adapter.notifyDataSetChanged();
        return new FluentInitializer();
    }

    public class FluentInitializer {

        public FluentInitializer inMode(SelectionMode mode) {
            // Changing the mode drops any selection, so preselected dates must be passed after
            // inMode.
            selectionMode = mode;
            selectedDates.clear();
            adapter.notifyDataSetChanged();
            return this;
        }

        public FluentInitializer withSelectedDate(Date selectedDate) {
            return withSelectedDates(Collections.singletonList(selectedDate));
        }

        /**
         * Preselects the dates as if tapped in order; in RANGE mode two dates select every day
         * between them. Each date must lie in the shown range.
         */
        public FluentInitializer withSelectedDates(Collection<Date> dates) {
            if (selectionMode == SelectionMode.SINGLE && dates.size() > 1) {
                throw new IllegalArgumentException("SINGLE mode can't be used with multiple selectedDates");
            }
            if (selectionMode == SelectionMode.RANGE && dates.size() > 2) {
                throw new IllegalArgumentException("RANGE mode only allows two selectedDates.  You tried to pass " + dates.size());
            }
            for (Date date : dates) {
                if (date == null || !isSelectable(midnight(date))) {
                    throw new IllegalArgumentException("SelectedDate must be between minDate and maxDate: " + date);
                }
                // In RANGE mode with dates 10th and 13th, the first call selects the 10th and the
                // second adds the 11th to the 13th. If the second date were not later than the
                // first, it would restart the selection at the second.
                select(midnight(date));
            }
            if (!selectedDates.isEmpty()) {
                // Posted: a selection set now is undone by the data change below, so the list
                // would open at its first month instead of the selected one.
                final int month = monthIndex(midnight(selectedDates.get(0)));
                post(() -> setSelection(month));
            }
            adapter.notifyDataSetChanged();
            return this;
        }
    }

    /**
     * The first selected day, or null when none is selected.
     */
    public Date getSelectedDate() {
        return selectedDates.isEmpty() ? null : selectedDates.get(0);
    }

    public List<Date> getSelectedDates() {
        // Returns a copy, so callers cannot change the selection by editing the returned list.
        return new ArrayList<>(selectedDates);
    }

    private boolean isSelectable(Calendar day) {
        // Before init, minCal is null and nothing is selectable; minDate itself is selectable,
        // maxDate is not.
        return minCal != null && !day.before(minCal) && day.before(maxCal);
    }

    /**
     * Applies one tap on a selectable day according to the mode.
     */
    private void select(Calendar day) {
        Date date = day.getTime();
        switch (selectionMode) {
            case SINGLE:
                selectedDates.clear();
                selectedDates.add(date);
                break;
            case RANGE:
                // A second tap later than the single selected day extends the range. An earlier or
                // equal tap, or any tap once a range exists, starts over with that day alone.
                if (selectedDates.size() == 1 && date.after(selectedDates.get(0))) {
                    // Walks from the day after the first end, which is already in the list, up to
                    // and including the tapped day, so the list stays ascending with no
                    // duplicates.
                    Calendar next = midnight(selectedDates.get(0));
                    next.add(Calendar.DATE, 1);
                    while (!next.after(day)) {
                        selectedDates.add(next.getTime());
                        next.add(Calendar.DATE, 1);
                    }
                } else {
                    selectedDates.clear();
                    selectedDates.add(date);
                }
                break;
        }
    }

    private int monthIndex(Calendar day) {
        for (int i = 0; i < months.size(); i++) {
            Calendar month = months.get(i);
            if (month.get(Calendar.YEAR) == day.get(Calendar.YEAR) && month.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
                return i;
            }
        }
        // Falls back to the first month when no month matches. Selected dates lie inside the
        // bounds, so withSelectedDates always finds their month.
        return 0;
    }

    /**
     * Uses the default time zone of Calendar.getInstance. Every date compared in this class passes
     * through here, so equal days give equal Date values.
     */
    private static Calendar midnight(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static Calendar firstOfMonth(Calendar day) {
        Calendar calendar = (Calendar) day.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled MonthViews are rebound rather than rebuilt, which is why bind resets the
            // state of each cell.
            MonthView monthView = convertView instanceof MonthView ? (MonthView) convertView : new MonthView(getContext());
            monthView.bind(months.get(position));
            return monthView;
        }
    }

    /**
     * One month: its title, a weekday header and six weeks of day cells.
     */
    private class MonthView extends LinearLayout {

        private final TextView title;
        /**
         * Six weeks of seven days: a month needs at most 6 leading days plus 31 days, 37 cells,
         * which fits in 42.
         */
        private final TextView[] cells = new TextView[42];

        MonthView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 16, 0, 16);
            title.setTextColor(TEXT_COLOR);
            addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            LinearLayout header = newWeek(context);
            Calendar weekday = Calendar.getInstance();
            SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
            for (int i = 0; i < 7; i++) {
                // Maps column i to a DAY_OF_WEEK from 1 to 7, starting at the locale's first day.
                // With Monday (2) first, i = 0 gives (2 + 0 - 1) % 7 + 1 = 2, Monday, and i = 6
                // gives 7 % 7 + 1 = 1, Sunday.
                weekday.set(Calendar.DAY_OF_WEEK, (weekday.getFirstDayOfWeek() + i - 1) % 7 + 1);
                TextView name = newCell(context, header);
                name.setText(weekdayFormat.format(weekday.getTime()));
                name.setTextColor(DISABLED_TEXT_COLOR);
            }
            for (int week = 0; week < 6; week++) {
                LinearLayout row = newWeek(context);
                for (int i = 0; i < 7; i++) {
                    cells[week * 7 + i] = newCell(context, row);
                }
            }
        }

        private LinearLayout newWeek(Context context) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return row;
        }

        private TextView newCell(Context context, LinearLayout row) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 12, 0, 12);
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            return cell;
        }

        void bind(Calendar month) {
            title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
            Calendar day = (Calendar) month.clone();
            // Gives the number of days from the week's first day to the 1st. If the 1st is a
            // Wednesday (4) and weeks start on Sunday (1), the offset is 3 and the grid begins on
            // the Sunday three days earlier.
            int offset = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
            day.add(Calendar.DATE, -offset);
            for (TextView cell : cells) {
                final Calendar cellDay = midnight(day.getTime());
                boolean inMonth = cellDay.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                // Background, listener and clickability are reset because the cell may still hold
                // the state of a month shown earlier in this recycled view.
                cell.setBackgroundColor(Color.TRANSPARENT);
                cell.setOnClickListener(null);
                cell.setClickable(false);
                if (!inMonth) {
                    cell.setText("");
                } else {
                    cell.setText(String.valueOf(cellDay.get(Calendar.DAY_OF_MONTH)));
                    int index = selectedDates.indexOf(cellDay.getTime());
                    if (index >= 0) {
                        // Range ends keep the selected style, and only days strictly between them
                        // get the in-range style. With the 10th to the 13th, the 11th and 12th
                        // (indices 1 and 2) are in range.
                        boolean rangeInside = selectionMode == SelectionMode.RANGE && index > 0 && index < selectedDates.size() - 1;
                        cell.setBackgroundColor(rangeInside ? IN_RANGE_COLOR : SELECTED_COLOR);
                        cell.setTextColor(rangeInside ? TEXT_COLOR : Color.WHITE);
                    } else {
                        cell.setTextColor(isSelectable(cellDay) ? TEXT_COLOR : DISABLED_TEXT_COLOR);
                    }
                    if (isSelectable(cellDay)) {
                        cell.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                select(cellDay);
                                // Redraws every visible month, since a range can cross months and
                                // a new tap can clear days shown in another month.
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                day.add(Calendar.DATE, 1);
            }
        }
    }
}
