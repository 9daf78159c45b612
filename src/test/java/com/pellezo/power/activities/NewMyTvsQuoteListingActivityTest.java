/*
 * Tests the customer enquiry-status screens under Robolectric, logged in as a customer, with
 * answers from the Backend rule. One test goes from the enquiry list to an enquiry's groups to its
 * estimated parts, then orders a checked part. Another checks paging of the list, and a third
 * checks an empty ordered group. Each next screen is built from the intent the previous screen
 * started, passed through QuoteTests.parcelled, after waiting for QuoteTests.loaded.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.model.QuoteItemModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old-UI enquiry status (home tile "Status" of a customer): the list, one enquiry's groups
 * and the ordering of its estimated parts.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMyTvsQuoteListingActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        OrderingTests.login("Customer");
    }

    @Test
    public void anEstimatedPartOfAnEnquiryIsOrderedWithItsClaim() throws Exception {
        // DashboardAct, tile "Status" of a customer outside the insurance app.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewMyTvsQuoteListingActivity.class)
                .putExtra("from", RuntimeEnvironment.getApplication().getString(R.string.enquiry_list));
        NewMyTvsQuoteListingActivity listing = Robolectric.buildActivity(NewMyTvsQuoteListingActivity.class, start).setup().get();
        Wait.until(QuoteTests::loaded);
        // The heading counts the enquiries in the canned list answer, three here.
        assertEquals("3 Quotes Listing", ((TextView) listing.findViewById(R.id.lable_count)).getText().toString());
        Screens.tap(Screens.laidOut(listing.findViewById(R.id.rv1)).getChildAt(0));

        Intent toSummary = QuoteTests.parcelled(shadowOf(listing).getNextStartedActivity());
        NewMyTvsQuoteSelectionActivity summary = Robolectric.buildActivity(NewMyTvsQuoteSelectionActivity.class, toSummary).setup().get();
        Wait.until(QuoteTests::loaded);
        // Opening the first enquiry requests its view with that enquiry's number as search_key.
        assertEquals("{\"search_key\":\"ENQ2026000418\"}", backend.requestsTo("tvs-dms/tvsfit/orders/customer_enquiry_view").get(0).getBody().readUtf8());
        // The enquiry view stores its claim id, vehicle number and order date in the customer
        // preferences, where later screens can read them.
        SharedPreferences customer = summary.customerPreference;
        assertEquals("CLM778201", customer.getString("claim_id", ""));
        assertEquals("TN09AB1234", customer.getString("claim_vehicle_no", ""));
        assertEquals("12-05-2026", customer.getString("claim_date_order", ""));
        // Group row 1 is the estimated-parts group, as the title check on the next screen shows.
        Screens.tap(Screens.laidOut(summary.findViewById(R.id.rv)).getChildAt(1).findViewById(R.id.cv_layout));

        Intent toParts = QuoteTests.parcelled(shadowOf(summary).getNextStartedActivity());
        NewMyTvsQuoteEstimationOrderViewActivity parts = Robolectric.buildActivity(NewMyTvsQuoteEstimationOrderViewActivity.class, toParts).setup().get();
        assertEquals("Estimated Parts", ((TextView) parts.findViewById(R.id.tv_title)).getText().toString());
        ((CheckBox) Screens.laidOut(parts.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.chk_box)).setChecked(true);
        parts.findViewById(R.id.btn_rectangle_orange).performClick();

        Intent next = shadowOf(parts).getNextStartedActivity();
        assertEquals(NewCustomerCartConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("enquiry_status", next.getStringExtra("from"));
        // The cart receives the whole parts list as parcelables, not only the checked ones; the
        // check is on item 1's selected flag.
        ArrayList<QuoteItemModel> items = next.getParcelableArrayListExtra("arrayList");
        assertTrue(items.get(1).getSelected());
    }

    @Test
    public void scrollingToTheEndShowsTheQuotesPastTheFirstTen() throws Exception {
        StringBuilder enquiries = new StringBuilder();
        // Builds twelve enquiries numbered from the base plus 10 + i; for example, i = 1 gives
        // ENQ2026000511 and i = 12 gives ENQ2026000522.
        for (int i = 1; i <= 12; i++) {
            enquiries.append(i > 1 ? "," : "").append("{\"enquiry_number\": \"ENQ20260005").append(10 + i)
                    .append("\", \"status\": \"Quote Requested\", \"parts_count\": \"1\", \"estimated_count\": \"0\", \"created_at\": \"2026-05-12 10:42:15\"}");
        }
        backend.answer("tvs-dms/tvsfit/orders/customer_enquiry_search", 200, "{\"requestSuccessful\": true, \"data\": [" + enquiries + "]}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewMyTvsQuoteListingActivity.class)
                .putExtra("from", RuntimeEnvironment.getApplication().getString(R.string.enquiry_list));
        NewMyTvsQuoteListingActivity listing = Robolectric.buildActivity(NewMyTvsQuoteListingActivity.class, start).setup().get();
        Wait.until(QuoteTests::loaded);
        RecyclerView list = Screens.laidOut(listing.findViewById(R.id.rv1));
        // Only the first ten of the twelve answers are shown at first.
        assertEquals(10, list.getAdapter().getItemCount());

        // Scrolling to position 9, the last shown row, makes the list add the rest.
        list.scrollToPosition(9);
        // Two seconds of main-looper time are run so that any delayed loading can finish before
        // the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyOrderedGroupSaysSoAndLeadsNowhere() throws Exception {
        // Opens the enquiry summary directly with an id and status, without going through the
        // list.
        Intent toSummary = new Intent(RuntimeEnvironment.getApplication(), NewMyTvsQuoteSelectionActivity.class)
                .putExtra("quoteId", "ENQ2026000418").putExtra("status", "Quote Estimated");
        NewMyTvsQuoteSelectionActivity summary = Robolectric.buildActivity(NewMyTvsQuoteSelectionActivity.class, toSummary).setup().get();
        Wait.until(QuoteTests::loaded);
        RecyclerView groups = Screens.laidOut(summary.findViewById(R.id.rv));
        // Group row 2 is the ordered-parts group, and its count in brackets is 0 here.
        assertEquals("Ordered Parts (0)", ((TextView) groups.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        Screens.tap(groups.getChildAt(2).findViewById(R.id.cv_layout));

        NewMyTvsQuoteEstimationOrderViewActivity parts = Robolectric.buildActivity(NewMyTvsQuoteEstimationOrderViewActivity.class,
                QuoteTests.parcelled(shadowOf(summary).getNextStartedActivity())).setup().get();

        assertEquals("No Ordered parts.", ((TextView) parts.findViewById(R.id.tv_head)).getText().toString());
        // With no ordered parts, the button for viewing estimated parts is hidden too.
        assertEquals(android.view.View.GONE, parts.findViewById(R.id.bt_view_estimated).getVisibility());
    }
}
