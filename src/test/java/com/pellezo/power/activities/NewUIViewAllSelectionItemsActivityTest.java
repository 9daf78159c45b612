/*
 * Checks the shop-by levels of NewUIViewAllSelectionItemsActivity, where the "choice" extra
 * selects the level and "choice_value" carries the parents picked so far. openLevel waits until
 * the tile list has an adapter or the empty card shows, and tap clicks a tile's cl_brands and
 * returns the intent it started, which is then passed into the next openLevel. The chain runs
 * make, then model ("Maruti ~~~ Swift"), then category, ending at the order listing with a
 * FilterMastersModel query. Further tests cover a brand versus a membership request, recent-brand
 * search, the 50-per-page paging and the empty card.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.FilterMastersModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.pellezo.power.activities.CatalogueTestSupport.drawer;
import static com.pellezo.power.activities.CatalogueTestSupport.home;
import static com.pellezo.power.activities.CatalogueTestSupport.open;
import static com.pellezo.power.activities.Screens.row;
import static com.pellezo.power.activities.CatalogueTestSupport.sent;
import static com.pellezo.power.activities.CatalogueTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shop by: the drawer's "brands" (choice 0) and "makes" (choice 1) lists, a make's models (2) and a
 * make and model's categories (6), each level opening the next and the last the parts listing.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUIViewAllSelectionItemsActivityTest {

    /**
     * A fresh Backend per test; tests that need other data override an endpoint before opening the
     * level.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Session.customer();
    }

    /**
     * Waits on either condition, so an empty reply, which the last test expects to show cv_empty,
     * still returns instead of timing out.
     */
    private static NewUIViewAllSelectionItemsActivity openLevel(Intent intent) throws InterruptedException {
        NewUIViewAllSelectionItemsActivity activity = open(NewUIViewAllSelectionItemsActivity.class, intent, () -> true);
        RecyclerView tiles = activity.findViewById(R.id.rv_all_brands_list);
        Wait.until(() -> tiles.getAdapter() != null || activity.findViewById(R.id.cv_empty).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Reads the started intent right after the tap, so the tapped tile must start an activity
     * synchronously.
     */
    private static Intent tap(NewUIViewAllSelectionItemsActivity activity, int position) {
        Screens.tap(row(activity.findViewById(R.id.rv_all_brands_list), position).findViewById(R.id.cl_brands));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void makeThenModelThenCategoryOpensTheListingFilteredByAllThree() throws Exception {
        NewUIViewAllSelectionItemsActivity makes = openLevel(drawer(home(), 1, 3));
        assertEquals("Shop Make", ((android.widget.TextView) makes.findViewById(R.id.tv_title)).getText().toString());
        // The first page is requested at offset 0 with a limit of 50, the same page size the
        // paging test relies on.
        assertTrue(sent(backend, "wpo/vehicle-make/index", 0).contains("\"offset\":0,\"limit\":50"));
        Intent models = tap(makes, 0);
        // The models level gets choice 2 and the tapped make's name as its parent value.
        assertEquals(2, models.getIntExtra("choice", 0));
        assertEquals("Maruti", models.getStringExtra("choice_value"));

        Intent categories = tap(openLevel(models), 0);
        assertTrue(sent(backend, "wpo/vehicle-model/index", 0).contains("\"make\":\"Maruti\""));
        assertEquals(6, categories.getIntExtra("choice", 0));
        // The categories level receives both parents joined by " ~~~ ", which is then sent back to
        // the backend as separate make and model fields.
        assertEquals("Maruti ~~~ Swift", categories.getStringExtra("choice_value"));

        NewUIViewAllSelectionItemsActivity categoryLevel = openLevel(categories);
        String sentCategories = sent(backend, "wpo/category/index", 0);
        assertTrue(sentCategories, sentCategories.contains("\"make\":\"Maruti\"") && sentCategories.contains("\"model\":\"Swift\""));
        Intent listing = tap(categoryLevel, 0);
        assertEquals(NewUICustomerOrdersActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals("search", listing.getStringExtra("from"));
        // The listing's display value joins the parents with " - ", while the query holds each
        // filter as a one-element set, here Maruti, Swift and the first category, Brakes.
        assertEquals("Maruti - Swift", listing.getStringExtra("choice_value"));
        FilterMastersModel query = (FilterMastersModel) listing.getSerializableExtra("query");
        assertEquals(Collections.singleton("Maruti"), query.getMakeArrayList());
        assertEquals(Collections.singleton("Swift"), query.getModelArrayList());
        assertEquals(Collections.singleton("Brakes"), query.getAggregateArrayList());
    }

    @Test
    public void aBrandOpensItsPartsOrAsksForMembershipAndIsRememberedAsRecent() throws Exception {
        NewUIViewAllSelectionItemsActivity brands = openLevel(drawer(home(), 1, 2));
        // The brand list is requested with exclusive_only set to the string "0".
        assertTrue(sent(backend, "wpo/brand/index", 0).contains("\"exclusive_only\":\"0\""));
        Intent listing = tap(brands, 0);
        assertEquals(NewUICustomerOrdersActivity.class.getName(), listing.getComponent().getClassName());
        // A brand that needs no membership opens the listing directly, marked as coming from
        // newBrands and carrying the brand's name.
        assertEquals("newBrands", listing.getStringExtra("from"));
        assertEquals("TVS Girling", listing.getStringExtra("name"));

        // A brand that needs membership (the stand-in's Lucas, with its logo) asks for it instead.
        Intent membership = tap(brands, 1);
        assertEquals(NewCustomerBrandIntrest.class.getName(), membership.getComponent().getClassName());
        // The membership screen is started with choice 0, the brands level.
        assertEquals(0, membership.getIntExtra("choice", -1));
        NewCustomerBrandIntrest interest = open(NewCustomerBrandIntrest.class, membership, () -> true);
        View send = withText(interest.findViewById(R.id.l1), "Send Request");
        assertTrue(send.isShown());
        send.performClick();
        Wait.until(() -> !backend.requestsTo("wpo/brand/membership-request/new").isEmpty());
        // The membership request is multipart, with brand_id 12 for the tapped brand.
        assertTrue(sent(backend, "wpo/brand/membership-request/new", 0).contains("name=\"brand_id\"\r\n\r\n12\r\n"));

        // The brands level is opened again directly; the membership brand tapped above is now
        // expected among the recent brands.
        NewUIViewAllSelectionItemsActivity again = openLevel(new Intent().putExtra("choice", 0));
        // Typing lists the recent brands that match.
        ((EditText) again.findViewById(R.id.et_search)).setText("Luc");
        // Index 2 is the third brand/index request: one from the first brands level, one from this
        // reopening and one from typing "Luc".
        Wait.until(() -> backend.requestsTo("wpo/brand/index").size() > 2 && again.findViewById(R.id.rv_recently_used).getVisibility() == View.VISIBLE);
        assertTrue(sent(backend, "wpo/brand/index", 2).contains("\"search_key\":\"Luc\""));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rv_recently_used).getVisibility());
        RecyclerView recent = again.findViewById(R.id.rv_recently_used);
        // Only the recent brand whose name matches "Luc" is listed.
        assertEquals(1, recent.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedMembershipRequestKeepsTheRequestScreenAndSaysWhy() throws Exception {
        // A refusal with success false; its error text is what the toast must show.
        backend.answer("wpo/brand/membership-request/new", 200, "{\"success\": false, \"error\": \"Request already pending\"}");
        NewUIViewAllSelectionItemsActivity brands = openLevel(new Intent().putExtra("choice", 0));
        NewCustomerBrandIntrest interest = open(NewCustomerBrandIntrest.class, tap(brands, 1), () -> true);

        Screens.tap(withText(interest.findViewById(R.id.l1), "Send Request"));
        // Waits for either outcome, so the assertions below can tell finishing apart from a
        // refusal.
        Wait.until(() -> interest.isFinishing() || ShadowToast.getLatestToast() != null);

        assertEquals("Request already pending", ShadowToast.getTextOfLatestToast());
        assertFalse(interest.isFinishing());
    }

    @Test
    public void aMembershipBrandWithoutALogoStillOffersTheRequest() throws Exception {
        // Only the id is set, so the model has no logo at all.
        BrandsModel noLogo = new BrandsModel();
        noLogo.setId(12);
        NewCustomerBrandIntrest interest = open(NewCustomerBrandIntrest.class, new Intent().putExtra("choice", 0).putExtra("model", noLogo), () -> true);

        assertTrue(withText(interest.findViewById(R.id.l1), "Send Request").isShown());
    }

    @Test
    public void theNextPageOfMakesKeepsTheListWhereTheUserScrolled() throws Exception {
        StringBuilder edges = new StringBuilder();
        // Builds 50 make nodes, exactly one page at the limit of 50.
        for (int i = 1; i <= 50; i++) {
            edges.append(i > 1 ? "," : "").append("{\"node\": {\"id\": ").append(i).append(", \"name\": \"Make ").append(i).append("\", \"logo\": \"\"}}");
        }
        // totalCount 100 and hasNextPage true make a second page due; the same answer, served
        // again, brings the list to 100 items.
        backend.answer("wpo/vehicle-make/index", 200, "{\"data\":{\"getBrandsList\":{\"totalCount\":100,"
                + "\"pageInfo\":{\"hasNextPage\":true,\"endCursor\":\"50\"},\"edges\":[" + edges + "]}}}");
        NewUIViewAllSelectionItemsActivity makes = openLevel(new Intent().putExtra("choice", 1));
        RecyclerView list = makes.findViewById(R.id.rv_all_brands_list);

        // Scrolling to the last row of the first page is what triggers the next request.
        list.scrollToPosition(49);
        Wait.until(() -> list.getAdapter().getItemCount() == 100);

        // The second request starts at offset 50, right after the 50 items already loaded.
        assertTrue(sent(backend, "wpo/vehicle-make/index", 1).contains("\"offset\":50,\"limit\":50"));
        // A first visible position above 0 shows the list was not reset to the top when the page
        // was appended.
        assertTrue(((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void anEmptyListShowsTheEmptyCard() throws Exception {
        // A total of 0 and no edges must show the empty card instead of a list.
        backend.answer("wpo/vehicle-make/index", 200, "{\"data\":{\"getBrandsList\":{\"totalCount\":0,\"edges\":[]}}}");
        NewUIViewAllSelectionItemsActivity makes = openLevel(new Intent().putExtra("choice", 1));
        assertEquals(View.VISIBLE, makes.findViewById(R.id.cv_empty).getVisibility());
    }
}
