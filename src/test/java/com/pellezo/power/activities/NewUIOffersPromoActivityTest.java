/*
 * Opens the offers list with choice=1 for a logged-in customer and waits until the count label has
 * text, the sign that the get-slides reply was handled. The tests check the multipart fields of
 * that request, the label and the row count. They check which activity and extras each row's tap
 * starts, and what the reply stores in loginPreference. The tap helper lays the list out so that
 * each row has a view holder, then pops the next started intent, so consecutive taps read their
 * own intents.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.NewDashboardOffersModel;
import com.pellezo.power.utils.Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All offers and promotions of the new home ("view all" of the offers slider). */
@RunWith(RobolectricTestRunner.class)
public class NewUIOffersPromoActivityTest {

    /**
     * A fresh rule per test method, so each test's recorded requests start empty.
     */
    @Rule
    public final Backend backend = new Backend();

    private Application app;

    @Before
    public void setUp() {
        // The session is set before any test opens the screen.
        app = RuntimeEnvironment.getApplication();
        Session.customer();
    }

    private NewUIOffersPromoActivity open() throws InterruptedException {
        Intent intent = new Intent(app, NewUIOffersPromoActivity.class).putExtra("choice", 1);
        NewUIOffersPromoActivity activity = Robolectric.buildActivity(NewUIOffersPromoActivity.class, intent).setup().get();
        // Polls the label, since the list and count are filled only after the reply comes back.
        Wait.until(() -> !Screens.text(activity, R.id.tv_offers).isEmpty());
        return activity;
    }

    private static Intent tap(NewUIOffersPromoActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so laidOut runs
        // first.
        RecyclerView list = Screens.laidOut(activity.findViewById(R.id.recyclerView));
        Screens.tap(list.findViewHolderForAdapterPosition(position).itemView);
        // getNextStartedActivity removes the intent it returns, so the next tap reads only its own
        // intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsTheOffersAndEachOpensWhatItPromotes() throws Exception {
        NewUIOffersPromoActivity activity = open();

        // In the multipart body each field is its name line, a blank CRLF line, the value, then
        // CRLF; this matches offset 0, limit 5 and customer 2101.
        String sent = backend.requestsTo("wpo/get-slides").get(0).getBody().readUtf8();
        assertTrue(sent, sent.contains("name=\"offset\"\r\n\r\n0\r\n") && sent.contains("name=\"limit\"\r\n\r\n5\r\n")
                && sent.contains("name=\"customer_id\"\r\n\r\n2101\r\n"));
        // The reply holds four offers, so the label reads "4 Offers" and the adapter holds four
        // rows.
        assertEquals("4 Offers", Screens.text(activity, R.id.tv_offers));
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Row 0 opens a web page whose url is OFFERS_IMAGE_DOMAIN joined to the offer's page name.
        Intent page = tap(activity, 0);
        assertEquals(OfferWebView.class.getName(), page.getComponent().getClassName());
        assertEquals(Util.OFFERS_IMAGE_DOMAIN + "monsoon.html", page.getStringExtra("url"));

        // Row 1 opens the parts listing with from=offers and choice=10, passing the offer model
        // with its parts.
        Intent parts = tap(activity, 1);
        assertEquals(NewUICustomerOrdersActivity.class.getName(), parts.getComponent().getClassName());
        assertEquals("offers", parts.getStringExtra("from"));
        assertEquals(10, parts.getIntExtra("choice", 0));
        NewDashboardOffersModel brakeWeek = parts.getParcelableExtra("model");
        assertEquals("BRK-2202", brakeWeek.getArrayList().get(1).getPartNumber());

        assertEquals(NewCustomerBrandIntrest.class.getName(), tap(activity, 2).getComponent().getClassName());

        // Row 3 is a bundle: the model's getBundled() is true and its parts sit one level deeper,
        // under each item's stock list.
        Intent bundle = tap(activity, 3);
        NewDashboardOffersModel filters = bundle.getParcelableExtra("model");
        assertEquals("Filter fortnight", bundle.getStringExtra("name"));
        assertEquals("FLT-2204", filters.getArrayList().get(0).getSoStockDetailsNewModelArrayList().get(0).getPartNumber());
        assertTrue(filters.getBundled());
    }

    @Test
    public void theVersionAndPointsOfTheReplyAreKept() throws Exception {
        open();

        // The reply's version name, version code and loyalty points are saved to loginPreference.
        assertEquals("4.2.0", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("version_name", ""));
        assertEquals(42, app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getInt("versionCode", 0));
        assertEquals("1250", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("customer_loyalty_points", ""));
    }

    @Test
    public void aFailedReplyLeavesAnEmptyList() throws Exception {
        // A reply with success=false makes the screen show "0 Offer" in the singular and an empty
        // list.
        backend.answer("wpo/get-slides", 200, "{\"success\": false, \"message\": \"No offers\"}");
        NewUIOffersPromoActivity activity = open();

        assertEquals("0 Offer", Screens.text(activity, R.id.tv_offers));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
