/*
 * Robolectric tests of the customer's enquiry list screen, opened the way the drawer's status
 * entry opens it, with the enquiry_list string as "from". open waits for loading to finish, and
 * the tests then read the count label and the laid-out rows. The default search answer lists three
 * enquiries; the status filter screen's result and a typed search each narrow these to one, and a
 * failed answer leaves the list empty. Tapping a row starts the enquiry's summary.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The new-UI list of the customer's enquiries (drawer "Status", the enquiry success screen). */
@RunWith(RobolectricTestRunner.class)
public class NewUINewMyTvsQuoteListingActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        OrderingTests.login("Customer");
    }

    private static NewUINewMyTvsQuoteListingActivity open(Backend backend) throws InterruptedException {
        // BaseDrawerActivity.menuIntent(enquiry_list[1]).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUINewMyTvsQuoteListingActivity.class)
                .putExtra("from", RuntimeEnvironment.getApplication().getString(R.string.enquiry_list));
        NewUINewMyTvsQuoteListingActivity activity = Robolectric.buildActivity(NewUINewMyTvsQuoteListingActivity.class, intent).setup().get();
        // Waits until loading finishes before any test reads the count label or rows.
        Wait.until(QuoteTests::loaded);
        return activity;
    }

    private static String count(Activity activity) {
        // The count label reads, for example, "3 Quotes Listing".
        return ((TextView) activity.findViewById(R.id.lable_count)).getText().toString();
    }

    @Test
    public void theCustomersEnquiriesAreListedAndOneOpensItsSummary() throws Exception {
        NewUINewMyTvsQuoteListingActivity activity = open(backend);
        // The request is a JSON body keyed by search_key and carries C10045 although nothing was
        // typed.
        assertEquals("{\"search_key\":\"C10045\"}", backend.requestsTo("tvs-dms/tvsfit/orders/customer_enquiry_search").get(0).getBody().readUtf8());
        assertEquals("3 Quotes Listing", count(activity));
        RecyclerView list = Screens.laidOut(activity.findViewById(R.id.rv1));
        assertEquals("12/05/2026", ((TextView) list.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("2 Parts Ready for Purchase", ((TextView) list.getChildAt(0).findViewById(R.id.tv_estimated_count)).getText().toString());

        Screens.tap(list.getChildAt(0));

        // The tapped row opens the summary, passing its quote id and its status text.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUINewMyTvsQuoteSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ENQ2026000418", next.getStringExtra("quoteId"));
        assertEquals("Quote Estimated", next.getStringExtra("status"));
    }

    @Test
    public void theStatusFilterKeepsOnlyTheChosenStatus() throws Exception {
        NewUINewMyTvsQuoteListingActivity activity = open(backend);
        activity.findViewById(R.id.iv_filter).performClick();
        // The filter screen is started for a result; the test builds that screen from the same
        // intent, ticks Requested, confirms and hands its result code and intent back through
        // receiveResult, as the system would.
        Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
        StatusFilterActivity filterScreen = Robolectric.buildActivity(StatusFilterActivity.class, filter).setup().get();
        ((CheckBox) filterScreen.findViewById(R.id.checkbox_requested)).setChecked(true);
        filterScreen.findViewById(R.id.btn_rectangle_orange).performClick();

        shadowOf(activity).receiveResult(filter, shadowOf(filterScreen).getResultCode(), shadowOf(filterScreen).getResultIntent());

        // One of the three enquiries passes the Requested filter.
        assertEquals("1 Quotes Listing", count(activity));
        RecyclerView list = Screens.laidOut(activity.findViewById(R.id.rv1));
        assertEquals("ENQ2026000377", ((TextView) list.getChildAt(0).findViewById(R.id.tv_enquiry_id)).getText().toString());
    }

    @Test
    public void aSearchOfFourCharactersNarrowsTheList() throws Exception {
        NewUINewMyTvsQuoteListingActivity activity = open(backend);

        ((EditText) activity.findViewById(R.id.et_search)).setText("0301");
        // Waits for the count to change because the narrowing may apply after setText returns.
        Wait.until(() -> count(activity).startsWith("1 "));

        assertEquals("1 Quotes Listing", count(activity));
    }

    @Test
    public void aFailedSearchShowsNoEnquiries() throws Exception {
        // A refused answer with an empty data array.
        backend.answer("tvs-dms/tvsfit/orders/customer_enquiry_search", 200, "{\"requestSuccessful\": false, \"data\": []}");
        NewUINewMyTvsQuoteListingActivity activity = open(backend);

        assertEquals("0 Quotes Listing", count(activity));
        // The adapter exists but holds no rows.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv1)).getAdapter().getItemCount());
    }
}
