/*
 * Tests of the customer New Order screen, which shows frequently bought parts in rv_fpp and brands
 * in rv_brands, both loaded from the Backend rule. open() starts it the way the dashboard does and
 * waits until both lists have adapters. Adding a frequent part sends its part number to
 * list_alternate_parts, and the tests cover three outcomes: the part is written to the local cart,
 * a pending back order starts a confirmation screen instead, or listed alternatives open a search
 * screen instead. Tapping a brand opens the customer order screen for that brand, and an empty
 * frequent-parts answer shows the empty state.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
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

import static com.pellezo.power.activities.Screens.laidOut;
import static com.pellezo.power.activities.OrderingTests.cart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer's "New Order" tile: brands and frequently bought parts (DashboardAct tag "New Order"). */
@RunWith(RobolectricTestRunner.class)
public class NewOrderBrandsActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // Every test runs as a customer, whose stored customer_group is later expected in the
        // brand request.
        OrderingTests.login("Customer");
    }

    /**
     * Rows can only be laid out and tapped once each list has an adapter, so the wait covers both
     * lists.
     */
    private NewOrderBrandsActivity open() throws InterruptedException {
        // As DashboardAct starts it for a customer's "New Order" tile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOrderBrandsActivity.class)
                .putExtra("from", "new").putExtra("from_extra", "");
        NewOrderBrandsActivity activity = Robolectric.buildActivity(NewOrderBrandsActivity.class, intent).setup().get();
        Wait.until(() -> ((RecyclerView) activity.findViewById(R.id.rv_fpp)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(R.id.rv_brands)).getAdapter() != null);
        return activity;
    }

    @Test
    public void aFrequentPartGoesIntoTheCartAndABrandOpensItsParts() throws Exception {
        NewOrderBrandsActivity activity = open();
        // "Brands (3)" assumes the backend's brand list holds three entries.
        assertEquals("Brands (3)", ((TextView) activity.findViewById(R.id.tv_brand_title)).getText().toString());
        // The first brand-list request path must end with group_id set to the stored
        // customer_group preference, keying the list to the customer's group.
        assertTrue(backend.requestsTo("wpo/brand-list").get(0).getPath()
                .endsWith("group_id=" + activity.customerPreference.getString("customer_group", "")));

        RecyclerView parts = laidOut(activity.findViewById(R.id.rv_fpp));
        // The add runs asynchronously, so the wait polls the cart cursor until a row appears.
        Screens.tap(parts.getChildAt(0).findViewById(R.id.tv_addtocartBtn));
        Wait.until(() -> cart().getCount() > 0);

        // The alternatives lookup carried this part number; with no alternatives in the answer,
        // one cart row is written with quantity 1 and the badge shows "1".
        assertTrue(backend.requestsTo("wpo/list_alternate_parts").get(0).getBody().readUtf8().contains("26050026"));
        Cursor line = cart();
        line.moveToFirst();
        assertEquals("26050026", line.getString(line.getColumnIndex("part_number")));
        assertEquals(1, line.getInt(line.getColumnIndex("order_qty")));
        assertEquals("1", ((TextView) activity.findViewById(R.id.btn_cart_count)).getText().toString());

        // Tapping the first brand card passes from "newBrands" and that brand's name as from_extra
        // to the order screen.
        Screens.tap(laidOut(activity.findViewById(R.id.rv_brands)).getChildAt(0).findViewById(R.id.cv_brands));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCustomerOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newBrands", next.getStringExtra("from"));
        assertEquals("Lucas", next.getStringExtra("from_extra"));
    }

    @Test
    public void aPartWithPendingBackOrdersAsksFirstAndIsNotAdded() throws Exception {
        // A back order is registered for the same part number the first frequent row holds, before
        // the screen opens.
        OrderingTests.pendingBackOrder("26050026", 3);
        NewOrderBrandsActivity activity = open();
        Screens.tap(laidOut(activity.findViewById(R.id.rv_fpp)).getChildAt(0).findViewById(R.id.tv_addtocartBtn));
        // The confirmation screen is started for result, so the wait watches the for-result queue
        // rather than the plain one.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NewCustomerBackOrderConfirmActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Request code 2 lets the screen tell this result apart, and nothing has been written to
        // the cart.
        assertEquals(2, asked.requestCode);
        assertEquals(0, cart().getCount());
    }

    @Test
    public void aPartWithAlternativesOpensThemInsteadOfAddingIt() throws Exception {
        // An answer with one alternate part number makes the add open the search result screen
        // with from "alternative_parts" and the original part number, and skip the cart.
        backend.answer("wpo/list_alternate_parts", 200, "{\"success\": true, \"parts\": [{\"alternate_part_number\": \"26050027\"}]}");
        NewOrderBrandsActivity activity = open();
        Screens.tap(laidOut(activity.findViewById(R.id.rv_fpp)).getChildAt(0).findViewById(R.id.tv_addtocartBtn));
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCustomerSearchResultOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("alternative_parts", next.getStringExtra("from"));
        assertEquals("26050026", next.getStringExtra("oem_part_number"));
        assertEquals(0, cart().getCount());
    }

    @Test
    public void withoutFrequentPartsTheEmptyStateShows() throws Exception {
        // With an empty frequent-parts list the activity is built here rather than through open(),
        // so the wait watches the empty-state view instead of both adapters.
        backend.answer("wpo/getFrequentParts", 200, "{\"success\": true, \"list\": []}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOrderBrandsActivity.class)
                .putExtra("from", "new").putExtra("from_extra", "");
        NewOrderBrandsActivity activity = Robolectric.buildActivity(NewOrderBrandsActivity.class, intent).setup().get();
        Wait.until(() -> activity.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_nodata).getVisibility());
        // The empty-state text shows while the frequent-parts heading is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_frequent_parts).getVisibility());
    }
}
