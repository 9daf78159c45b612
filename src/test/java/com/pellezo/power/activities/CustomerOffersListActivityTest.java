/*
 * Exercises the old home's offers list, which fetches `CustomerOfferList` for the session's
 * customer when it opens. `open` waits for the count label to fill, so each test must register its
 * backend answer before calling it. `OFFERS` has one offer valid only today and one valid far
 * ahead, which drives the Buy Now visibility. The tests cover buying into the local cart database,
 * opening a general offer's PDF in the web-view screen, search filtering and the empty list.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.utils.Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The customer's offers of the old home ("Offers" tile): buy an offer part, read an offer PDF. */
@RunWith(RobolectricTestRunner.class)
public class CustomerOffersListActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Built in the list's `dd-MM-yyyy` validity format, so the first offer always expires on the
     * day the test runs.
     */
    private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
    /**
     * Two PART offers; only the first's validity equals today.
     */
    private static final String OFFERS = "{\"list\": ["
            + "{\"offer_type\": \"PART\", \"offer_id\": \"41\", \"main_category\": \"Genuine Parts\", \"item_id\": \"BRK-2201\","
            + " \"item_name\": \"Brake pad set front\", \"list_price\": \"950.00\", \"offer_price\": \"855.00\", \"name\": \"Brake week\","
            + " \"description\": \"10% off front brake pads\", \"validity\": \"" + TODAY + "\"},"
            + "{\"offer_type\": \"PART\", \"offer_id\": \"43\", \"main_category\": \"Genuine Parts\", \"item_id\": \"CLT-3301\","
            + " \"item_name\": \"Clutch plate\", \"list_price\": \"2100.00\", \"offer_price\": \"1950.00\", \"name\": \"Clutch days\","
            + " \"description\": \"Clutch plates at offer prices\", \"validity\": \"31-12-2099\"}]}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Session.customer();
    }

    private CustomerOffersListActivity open() throws InterruptedException {
        CustomerOffersListActivity activity = Robolectric.buildActivity(CustomerOffersListActivity.class).setup().get();
        // Offers load asynchronously; the count label is empty until the list is shown.
        Wait.until(() -> !Screens.text(activity, R.id.tv_count_Notification_act).isEmpty());
        return activity;
    }

    @Test
    public void anOfferEndingTodayCanBeBoughtIntoTheCart() throws Exception {
        backend.answer("sprint/CustomerOfferList", 200, OFFERS);
        CustomerOffersListActivity activity = open();

        // The form field `customer_id` comes from the customer session: 2101.
        assertTrue(backend.requestsTo("sprint/CustomerOfferList").get(0).getBody().readUtf8().contains("name=\"customer_id\"\r\n\r\n2101\r\n"));
        assertEquals("2 Offers Listing", Screens.text(activity, R.id.tv_count_Notification_act));
        // `laidOut` lays the list out so view holders exist for the row lookups below.
        RecyclerView list = Screens.laidOut(activity.findViewById(R.id.rv_1));
        assertEquals("Offer Price : ₹ 855.00", AccountTests.rowText(list, 0, R.id.tv_4));
        // Only the offer whose validity is today shows Buy Now.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bt1).getVisibility());
        View buy = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt1);
        assertEquals(View.VISIBLE, buy.getVisibility());

        // Buying adds the part to the cart asynchronously; the cart badge reaching "1" marks the
        // end.
        Screens.tap(buy);
        Wait.until(() -> "1".equals(Screens.text(activity, R.id.btn_cart_count)));

        // Reads the saved cart of customer C10045 back from the database; try-with-resources
        // closes the cursor.
        try (Cursor cart = new DBHelper(app).getCartDetails_new("C10045", 0)) {
            assertEquals(1, cart.getCount());
            cart.moveToFirst();
            assertEquals("BRK-2201", cart.getString(cart.getColumnIndexOrThrow("part_number")));
        }
        // The cart icon opens the cart with `from=offers`, so the cart knows which screen sent it.
        activity.findViewById(R.id.iv_cart).performClick();
        Intent cart = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCustomerCartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("offers", cart.getStringExtra("from"));
    }

    @Test
    public void aGeneralOfferOpensItsPdfInTheViewer() throws Exception {
        // No answer is set here, so the list comes from the backend's default reply, whose second
        // row is a general offer with a PDF.
        CustomerOffersListActivity activity = open();
        RecyclerView list = Screens.laidOut(activity.findViewById(R.id.rv_1));

        // Tapping the row's `ofr_tv3` opens the PDF screen with the offer's name and description
        // as extras.
        Screens.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ofr_tv3));

        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerOffersWebviewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("Monsoon scheme", pdf.getStringExtra("name"));
        CustomerOffersWebviewActivity viewer = Robolectric.buildActivity(CustomerOffersWebviewActivity.class, pdf).setup().get();
        assertEquals("Extra 2% on orders above 20000", Screens.text(viewer, R.id.tv2));
        // The web view loads the PDF through Google Docs' embedded viewer, with the file under
        // `Util.OFFERS_IMAGE_DOMAIN`.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Util.OFFERS_IMAGE_DOMAIN + "monsoon.pdf&embedded=true",
                shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theSearchNarrowsTheOffers() throws Exception {
        backend.answer("sprint/CustomerOfferList", 200, OFFERS);
        CustomerOffersListActivity activity = open();

        ((EditText) activity.findViewById(R.id.activity_tv_bal)).setText("clutch");

        assertEquals("1 Offers Listing", Screens.text(activity, R.id.tv_count_Notification_act));
        assertEquals("Clutch plate", AccountTests.rowText(activity.findViewById(R.id.rv_1), 0, R.id.tv_1));
    }

    @Test
    public void noOffersShowsTheEmptyText() throws Exception {
        // An empty `list` gives the "No Offers Listing" count and shows the no-offers text.
        backend.answer("sprint/CustomerOfferList", 200, "{\"list\": []}");
        CustomerOffersListActivity activity = open();

        assertEquals("No Offers Listing", Screens.text(activity, R.id.tv_count_Notification_act));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_nooffers).getVisibility());
    }
}
