/*
 * Drives the coupon history list and its detail screen against the Backend rule, which records
 * each HTTP request the activities make. Every test opens the list through openHistory. That
 * helper waits until the loading row is no longer visible, so the first reply has been applied
 * before any assertion runs. A tap on a row starts the detail activity, which Screens.next hands
 * back, and the test waits on that activity in the same way. Replies set with backend.answer are
 * registered before the screen that fetches them is built.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.CouponlistModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coupon collection history (DashboardAct Coupon tab "History"): the collections of the last 15
 * days, a search by customer name or code, a date range from the calendar, and a tapped row's
 * detail (CouponListViewActivty).
 */
@RunWith(RobolectricTestRunner.class)
public class CouponListActivtyTest {

    /**
     * A JUnit rule on a field, so each test method gets a fresh instance, and every request made
     * during that test is recorded on it. The tests read those requests back through requestsTo.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void logIn() {
        // The history request goes out while the activity is set up, so the staff session has to
        // exist before the test body builds anything.
        Session.staff();
    }

    /**
     * Passes from=Coupons, the value given when the list is opened from the Coupons tab, and runs
     * the activity to resumed through setup(). Waiting until layout_loading_item leaves VISIBLE
     * keeps the count and row assertions from running before the reply is bound.
     */
    private static CouponListActivty openHistory() throws InterruptedException {
        CouponListActivty activity = Robolectric.buildActivity(CouponListActivty.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponListActivty.class).putExtra("from", "Coupons")).setup().get();
        Wait.until(() -> activity.layout_loading_item.getVisibility() != View.VISIBLE);
        return activity;
    }

    /**
     * Returns the UTF-8 body of the request-th call recorded for path, counting from zero. For
     * example, request 1 of coupon_history is the refetch after a date range is chosen. Callers
     * wait for enough calls before reading a later index.
     */
    private static String body(Backend backend, String path, int request) {
        return backend.requestsTo(path).get(request).getBody().readUtf8();
    }

    @Test
    public void theLastFortnightsCollectionsOpenInDetail() throws Exception {
        CouponListActivty history = openHistory();
        // The start date is computed at test time, 15 days back from today, so the check holds on
        // any day. Passing the body as the message shows what was actually sent when it fails.
        Calendar fortnightAgo = Calendar.getInstance();
        fortnightAgo.add(Calendar.DAY_OF_YEAR, -15);
        String sent = body(backend, "sprint/coupon_history", 0);
        assertTrue(sent, sent.contains(DateFormat.format("dd/MM/yyyy", fortnightAgo).toString()));
        // The "in Last 15 Days" suffix belongs to the default range only. The search and the
        // chosen-range tests below expect other endings.
        assertEquals("2 Collections Listing in Last 15 Days", ((TextView) history.findViewById(R.id.tv_count)).getText().toString());
        View first = Screens.row(history.findViewById(R.id.rv_list), 0);
        assertEquals("Sri Murugan Auto Parts", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("03/06/2024", ((TextView) first.findViewById(R.id.tv_date)).getText().toString());

        // Screens.next returns the activity the tap started. That activity fetches its own detail,
        // so it gets the same loading wait as the list.
        Screens.tap(first.findViewById(R.id.cl_top));
        CouponListViewActivty detail = Screens.next(history, CouponListViewActivty.class);
        Wait.until(() -> detail.layout_loading_item.getVisibility() != View.VISIBLE);

        // The detail request must carry the tapped row's id, 117 for the first row of the default
        // list.
        assertTrue(body(backend, "sprint/coupon_history_view", 0).contains("117"));
        assertEquals("C10023", ((TextView) detail.findViewById(R.id.tv_code)).getText().toString());
        assertEquals("03/06/2024", ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());
        // The value is the rupee symbol, one space, then the amount with two decimals, so 1250
        // shows as 1250.00.
        assertEquals(detail.getString(R.string.rupee_symbol) + " 1250.00", ((TextView) detail.findViewById(R.id.tv_value)).getText().toString());
        assertEquals("Pending", ((TextView) detail.findViewById(R.id.tv_status1)).getText().toString());
        // Three coupon rows in the detail reply become three adapter items.
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void aCollectionWithoutCouponRowsOpensEmpty() throws Exception {
        // This reply has total_count "0" and no coupon array at all. The screen must still open,
        // show a zero count and bind an empty adapter.
        backend.answer("sprint/coupon_history_view", 200, "{\"success\": true, \"paid_status\": \"Paid\", \"collection_detail\": {\"id\": 117,"
                + " \"cus_code\": \"C10023\", \"cus_name\": \"Sri Murugan Auto Parts\", \"total_count\": \"0\", \"total_price\": 0.0, \"created_at\": \"2024-06-03 11:20:45\"}}");
        CouponListActivty history = openHistory();
        Screens.tap(Screens.row(history.findViewById(R.id.rv_list), 0).findViewById(R.id.cl_top));
        CouponListViewActivty detail = Screens.next(history, CouponListViewActivty.class);
        Wait.until(() -> detail.layout_loading_item.getVisibility() != View.VISIBLE);

        assertEquals("0 " + detail.getString(R.string.coupon_type), ((TextView) detail.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void theSearchMatchesNameOrCodeAndOpensTheRowItShows() throws Exception {
        CouponListActivty history = openHistory();
        EditText search = history.findViewById(R.id.et_search);

        // Lower-case input matching the code C10031 shows that the filter ignores case and also
        // matches codes. No wait follows, so it filters as the text changes.
        search.setText("c10031");
        // While searching, the count has no day suffix.
        assertEquals("1 Collections Listing", ((TextView) history.findViewById(R.id.tv_count)).getText().toString());
        View row = Screens.row(history.findViewById(R.id.rv_list), 0);
        assertEquals("Lakshmi Motors", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // The started intent carries the row as a Parcelable under Array_list. Id 112 proves the
        // filtered row was opened, not the first row of the full list.
        row.findViewById(R.id.cl_top).performClick();
        CouponlistModel opened = Screens.started(history).getParcelableExtra("Array_list");
        assertEquals(112, opened.getId());

        // Clearing the text brings both rows of the full list back.
        search.setText("");
        assertEquals(2, ((RecyclerView) history.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void aChosenRangeIsFetchedAgain() throws Exception {
        CouponListActivty history = openHistory();
        // The filter icon starts CalendarActivity. receiveResult then feeds back the dates as if
        // the user had picked them.
        history.findViewById(R.id.iv_filter).performClick();
        Intent calendar = Screens.started(history);
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());

        shadowOf(history).receiveResult(calendar, Activity.RESULT_OK,
                new Intent().putExtra("fromDate", "01/05/2024").putExtra("toDate", "31/05/2024"));
        // The second coupon_history call is the refetch for the chosen range. The wait checks both
        // the call count and the loading row, because the reply arrives asynchronously.
        Wait.until(() -> backend.requestsTo("sprint/coupon_history").size() >= 2
                && history.layout_loading_item.getVisibility() != View.VISIBLE);

        String sent = body(backend, "sprint/coupon_history", 1);
        assertTrue(sent, sent.contains("01/05/2024") && sent.contains("31/05/2024"));
        // For a chosen range the count text ends in a single trailing space instead of the 15-day
        // suffix.
        assertEquals("2 Collections Listing ", ((TextView) history.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void failedAnswersShowTheirMessage() throws Exception {
        // A reply with success false and a message must toast that message and leave the list
        // empty.
        backend.answer("sprint/coupon_history", 200, "{\"success\": false, \"message\": \"No collections found\"}");
        CouponListActivty history = openHistory();
        assertTrue(ShadowToast.showedToast("No collections found"));
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // Detail failures carry their text under error rather than message. The detail is built
        // directly from a bare model whose only field is id 999. It must toast the error and keep
        // rl_content hidden.
        backend.answer("sprint/coupon_history_view", 200, "{\"success\": false, \"error\": \"Collection not found\"}");
        CouponlistModel row = new CouponlistModel();
        row.setId(999);
        CouponListViewActivty detail = Robolectric.buildActivity(CouponListViewActivty.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponListViewActivty.class).putExtra("Array_list", row)).setup().get();
        Wait.until(() -> detail.layout_loading_item.getVisibility() != View.VISIBLE);
        assertTrue(ShadowToast.showedToast("Collection not found"));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_content).getVisibility());
    }
}
