/*
 * Loads InsuranceCustomersActivity with the Backend rule answering sub-customer-search. It checks
 * the search request, the on-screen filter, and where a tapped card leads, which depends on the
 * from extra. open logs in as a customer, builds the screen and waits for the list's adapter.
 * customers() lays out the RecyclerView each time it is read, so its view holders exist.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.CustomerInfoModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The insured customers, as the dashboard's customer sheet ("select insured") opens them. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceCustomersActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Two insured customers of group 7; only Lakshmi Garage matches the search lakshmi.
     */
    private static final String INSURED = "{\"success\": true, \"sub_customers\": ["
            + "{\"customer_group\": \"7\", \"customer_code\": \"G0007\", \"customer_name\": \"Velu Motors\", \"mobile_number\": \"9840011122\","
            + " \"email_id\": \"velu@example.com\", \"address1\": \"12 Mount Road\", \"shop_photo_filename\": \"\"},"
            + "{\"customer_group\": \"7\", \"customer_code\": \"G0012\", \"customer_name\": \"Lakshmi Garage\", \"mobile_number\": \"9840033344\","
            + " \"email_id\": \"\", \"address1\": \"3 Lake View Road\", \"shop_photo_filename\": \"\"}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    private InsuranceCustomersActivity screen;

    private void open(String from) throws InterruptedException {
        Session.customer();
        screen = Robolectric.buildActivity(InsuranceCustomersActivity.class,
                new Intent(app, InsuranceCustomersActivity.class).putExtra("from", from)).setup().get();
        // The adapter is set once the search answer is handled, so reading counts earlier could
        // fail.
        Wait.until(() -> customers().getAdapter() != null);
    }

    private RecyclerView customers() {
        return Screens.laidOut(screen.findViewById(R.id.recyclerView));
    }

    @Test
    public void aSearchedInsuredCustomerOpensTheClaimDetails() throws Exception {
        backend.answer("wpo/sub-customer-search", 200, INSURED);
        open("new");
        String sent = backend.requestsTo("wpo/sub-customer-search").get(0).getBody().readUtf8();
        // The body is multipart: both the customer_code field name and the session's code C10045
        // must appear.
        assertTrue(sent, sent.contains("name=\"customer_code\"") && sent.contains("C10045"));
        assertEquals(2, customers().getAdapter().getItemCount());

        ((TextView) screen.findViewById(R.id.et_search)).setText("lakshmi");
        RecyclerView.ViewHolder only = customers().findViewHolderForAdapterPosition(0);
        assertEquals(1, customers().getAdapter().getItemCount());
        Screens.tap(only.itemView.findViewById(R.id.card_overall));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(InsuranceClaimDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("G0012", ((CustomerInfoModel) next.getParcelableExtra("customer")).getCode());
        assertEquals("new", next.getStringExtra("from"));
    }

    @Test
    public void forTheStatusTheInsuredCustomerOpensTheQuotes() throws Exception {
        backend.answer("wpo/sub-customer-search", 200, INSURED);
        open("Status");

        // With from Status, the first card opens the quote listing instead of the claim details.
        Screens.tap(customers().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_overall));

        assertEquals(NewMyTvsQuoteListingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noInsuredCustomersSaysSo() throws Exception {
        // No answer is set here, so the list ends empty and the group1 views are shown.
        open("new");

        assertEquals(0, customers().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.group1).getVisibility());
    }
}
