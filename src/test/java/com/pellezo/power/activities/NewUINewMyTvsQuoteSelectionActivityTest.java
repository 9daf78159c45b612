/*
 * Robolectric tests of the screen summarising one enquiry as groups of parts, opened with the
 * quote id and status of a tapped list row. The static open is also used by the estimation screen
 * tests to reach a group row. With the default view answer the screen shows four groups, and
 * tapping one starts the group screen with its position, the quote id and the whole group list. A
 * failed answer sets no adapter, but the quote id from the intent is still shown.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.model.QuoteGroupModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The new-UI summary of one enquiry: its groups of parts (a row of the enquiry list). */
@RunWith(RobolectricTestRunner.class)
public class NewUINewMyTvsQuoteSelectionActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        OrderingTests.login("Customer");
    }

    /** NewUINewMyTvsQuoteListingActivity.enquiryInetnt for the row tapped. */
    static NewUINewMyTvsQuoteSelectionActivity open(String quoteId, String status) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUINewMyTvsQuoteSelectionActivity.class)
                .putExtra("quoteId", quoteId).putExtra("status", status);
        NewUINewMyTvsQuoteSelectionActivity activity = Robolectric.buildActivity(NewUINewMyTvsQuoteSelectionActivity.class, intent).setup().get();
        // Waits until loading ends, so callers can read rows and tap them at once.
        Wait.until(QuoteTests::loaded);
        return activity;
    }

    @Test
    public void theEnquirysGroupsAreShownAndOneOpensItsParts() throws Exception {
        NewUINewMyTvsQuoteSelectionActivity activity = open("ENQ2026000418", "Quote Estimated");
        // The view request is a JSON body keyed by search_key that carries the quote id from the
        // intent.
        assertEquals("{\"search_key\":\"ENQ2026000418\"}", backend.requestsTo("tvs-dms/tvsfit/orders/customer_enquiry_view").get(0).getBody().readUtf8());
        RecyclerView groups = Screens.laidOut(activity.findViewById(R.id.rv));
        assertEquals(4, groups.getChildCount());
        // Group titles carry their part counts, for example 3 requested, 2 estimated and 1
        // pending.
        assertEquals("Requested Parts (3)", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Quote Requested on 12/05/2026", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("Estimated Parts (2)", ((TextView) groups.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // The third group shows "N/A" for its update date.
        assertEquals("Updated on - N/A", ((TextView) groups.getChildAt(2).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("Estimation Pending (1)", ((TextView) groups.getChildAt(3).findViewById(R.id.tv_title)).getText().toString());

        Screens.tap(groups.getChildAt(1).findViewById(R.id.cv_layout));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUINewMyTvsQuoteEstimationOrderViewActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row's position travels with the intent, and so does the whole group list
        // rather than only the tapped group.
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals("ENQ2026000418", next.getStringExtra("quoteId"));
        ArrayList<QuoteGroupModel> list = next.getParcelableArrayListExtra("list");
        // Index 1 of the list is the tapped group, whose first part has id 9001.
        assertEquals("9001", list.get(1).getQuoteItemModels().get(0).getId());
    }

    @Test
    public void aFailedViewShowsNoGroups() throws Exception {
        backend.answer("tvs-dms/tvsfit/orders/customer_enquiry_view", 200, "{\"status\": false, \"message\": \"Enquiry not found\"}");
        NewUINewMyTvsQuoteSelectionActivity activity = open("ENQ2026000999", "Quote Requested");

        // On a failed answer no adapter is set at all, unlike the list screen, which keeps an
        // adapter with no rows.
        assertNull(((RecyclerView) activity.findViewById(R.id.rv)).getAdapter());
        assertEquals("Quote ID : ENQ2026000999", ((TextView) activity.findViewById(R.id.tv_quote_id)).getText().toString());
    }
}
