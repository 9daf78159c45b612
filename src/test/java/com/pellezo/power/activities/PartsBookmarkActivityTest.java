/*
 * Tests PartsBookmarkActivity, whose two BookmarksFragment tabs each hold a RecyclerView: position
 * 0 is the wishlist and position 1 the repeat-order list. openBookmarks answers part/index with
 * the clutch plate, opens the screen from the home drawer and waits until both tabs have adapters.
 * Tests then act on a row or a tab and check what was posted to cart/save, wishlist/save,
 * customer-favourite-item/delete or the wish-list-details endpoints. With an insurance-company
 * user model in loginPreference, the wishlist is read from wish-list-details-get, and removals
 * post a wish_list_id to wish-list-details-delete.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.fragments.BookmarksFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.pellezo.power.activities.CatalogueTestSupport.drawer;
import static com.pellezo.power.activities.CatalogueTestSupport.home;
import static com.pellezo.power.activities.CatalogueTestSupport.inDialog;
import static com.pellezo.power.activities.CatalogueTestSupport.open;
import static com.pellezo.power.activities.Screens.row;
import static com.pellezo.power.activities.CatalogueTestSupport.sent;
import static com.pellezo.power.activities.CatalogueTestSupport.withText;
import static com.pellezo.power.activities.NewUICustomerOrdersActivityTest.partsAnswer;
import static com.pellezo.power.activities.NewUICustomerOrdersActivityTest.sorted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Bookmarks (drawer "offers" group, item 0; a wishlist push): the "My Wishlists" and "Repeat Order"
 * tabs, ordering from them, removing one part and clearing a list.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsBookmarkActivityTest {

    /**
     * A fresh backend for each test. Replies set after the screen opens still apply to later
     * requests, which the last test relies on.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * One part in part/index form with wishlist quantity 2, favourite quantity 1 and cart quantity
     * 0; having no cart quantity is what makes the row offer its wishlist quantity.
     */
    private static final String CLUTCH = "{\"partNumber\":\"TVSCL0417\",\"itemDescription\":\"Clutch Plate\",\"brandName\":\"TVS Girling\","
            + "\"uom\":\"1\",\"mrp\":2360.0,\"list\":2832.0,\"stock_type_id\":1,\"existing_cart_qty\":0,\"existing_wishlist_qty\":2,"
            + "\"existing_favourite_items_qty\":1,\"stocks\":{\"stock\":6,\"eta\":\"3 days\"}}";

    @Before
    public void setUp() {
        // A customer session, so both lists load for the stored customer.
        Session.customer();
    }

    private static PartsBookmarkActivity openBookmarks(Backend backend) throws InterruptedException {
        // The stand-in's part/index holds more parts than the lists name; this one answers for them.
        backend.answer("wpo/part/index", 200, partsAnswer(CLUTCH));
        // Drawer "My Wishlist".
        PartsBookmarkActivity activity = open(PartsBookmarkActivity.class, drawer(home(), 2, 0), () -> true);
        // The two tabs load on their own, so both adapters are awaited before either tab is used.
        Wait.until(() -> list(activity, 0).getAdapter() != null && list(activity, 1).getAdapter() != null);
        return activity;
    }

    private static BookmarksFragment tab(PartsBookmarkActivity activity, int position) {
        // Index 0 in the fragment manager is the wishlist tab and index 1 the repeat-order tab.
        return (BookmarksFragment) activity.getSupportFragmentManager().getFragments().get(position);
    }

    private static RecyclerView list(PartsBookmarkActivity activity, int position) {
        // Each tab's list is the rv inside that fragment's view.
        return tab(activity, position).getView().findViewById(R.id.rv);
    }

    @Test
    public void theWishlistShowsItsPartsWithTheSavedQuantityAndOrdersThem() throws Exception {
        PartsBookmarkActivity activity = openBookmarks(backend);

        // The part lookup asks for the wishlisted part by number.
        assertTrue(sent(backend, "wpo/part/index", 0).contains("TVSCL0417"));
        assertEquals("1 Item", ((TextView) tab(activity, 0).getView().findViewById(R.id.tv_items)).getText().toString());
        View clutch = row(list(activity, 0), 0);
        assertEquals("Clutch Plate", ((TextView) clutch.findViewById(R.id.tv_prod_name)).getText().toString());
        // No cart quantity yet: the wishlist quantity is offered.
        assertTrue(clutch.findViewById(R.id.ns).isShown());
        // The stepper's middle child shows the quantity, and 2 is the wishlist's saved quantity.
        assertEquals("2", ((TextView) ((android.view.ViewGroup) clutch.findViewById(R.id.ns)).getChildAt(1)).getText().toString());

        // Adding to the cart posts the wishlist quantity with item type wishlist.
        Screens.tap(clutch.findViewById(R.id.bt_alter));
        Wait.until(() -> withText(activity.getWindow().getDecorView(), "1 ITEMS IN CART") != null);
        // sorted puts the form fields in one fixed order, so the check does not depend on the
        // order they were sent in.
        assertEquals("item_code=TVSCL0417&item_type_code=wishlist&qty=2", sorted(sent(backend, "wpo/cart/save", 0)));
    }

    @Test
    public void removingOnePartSavesItWithNoQuantityAndReloads() throws Exception {
        PartsBookmarkActivity activity = openBookmarks(backend);

        // Delete asks for confirmation first, and bt1 in that dialog confirms.
        Screens.tap(row(list(activity, 0), 0).findViewById(R.id.iv_delete));
        assertNotNull(inDialog("Are you sure you want to remove this item?"));
        inDialog("Are you sure you want to remove this item?").getRootView().findViewById(R.id.bt1).performClick();
        // A second wishlist/index request shows the list was reloaded after the save.
        Wait.until(() -> backend.requestsTo("wpo/wishlist/index").size() > 1);

        // Removal saves the part with qty 0 rather than calling a delete endpoint.
        assertEquals("item_code=TVSCL0417&item_type_code=wishlist&qty=0", sorted(sent(backend, "wpo/wishlist/save", 0)));
        assertEquals("Wishlist updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearAllEmptiesOnlyThatList() throws Exception {
        PartsBookmarkActivity activity = openBookmarks(backend);

        // Clear all on the repeat-order tab, confirmed in its own dialog.
        tab(activity, 1).getView().findViewById(R.id.tv_clear_all).performClick();
        assertNotNull(inDialog("Clear Repeat Orders"));
        inDialog("Clear Repeat Orders").getRootView().findViewById(R.id.bt1).performClick();
        Wait.until(() -> "Repeat orders cleared".equals(ShadowToast.getTextOfLatestToast()));

        // One delete call empties the repeat-order list, while the wishlist keeps its one row.
        assertEquals(1, backend.requestsTo("wpo/customer-favourite-item/delete").size());
        assertEquals(0, list(activity, 1).getAdapter().getItemCount());
        assertEquals(1, list(activity, 0).getAdapter().getItemCount());
    }

    @Test
    public void aRecreatedScreenStillShowsItsWishlist() throws Exception {
        backend.answer("wpo/part/index", 200, partsAnswer(CLUTCH));
        // recreate() destroys and rebuilds the activity, so the fragments found afterwards are the
        // rebuilt ones.
        PartsBookmarkActivity activity = Robolectric.buildActivity(PartsBookmarkActivity.class).setup().recreate().get();

        // The first page is the list the pager lays out at its left edge.
        java.util.function.BooleanSupplier wishlistShown = () -> {
            // Instead of indexing, the shown wishlist is found as the fragment laid out at the
            // pager's left edge, visible and holding one row.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                RecyclerView rv = f.getView().findViewById(R.id.rv);
                if (f.getView().getWidth() > 0 && f.getView().getLeft() == 0 && rv.isShown() && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1) return true;
            }
            return false;
        };
        Wait.until(wishlistShown);
        assertTrue(wishlistShown.getAsBoolean());
    }

    @Test
    public void aFailedListShowsTheEmptyCardAndTheOtherStillLoads() throws Exception {
        // The wishlist request fails with 500, while the repeat-order list keeps its usual reply.
        backend.answer("wpo/wishlist/index", 500, "");
        backend.answer("wpo/part/index", 200, partsAnswer(CLUTCH));
        // Opened with a bare intent rather than through the drawer.
        PartsBookmarkActivity activity = open(PartsBookmarkActivity.class, new Intent(), () -> true);
        Wait.until(() -> list(activity, 1).getAdapter() != null);

        // The failed tab shows its empty card, and the other tab still has its row.
        assertEquals(View.VISIBLE, tab(activity, 0).cv_empty.getVisibility());
        assertEquals(1, list(activity, 1).getAdapter().getItemCount());
    }

    @Test
    public void inTheInsuranceAppARemovalRightAfterOpeningRemovesThatEntry() throws Exception {
        // A user model whose customer group is an insurance company moves the wishlist onto the
        // wish-list-details endpoints.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit().putString("user_model",
                "{\"customer\":{\"customer_group\":{\"customer_group_type\":{\"is_insurance_company\":1}}}}").apply();
        // One entry, id "12" for the clutch plate, with the id sent as a string.
        backend.answer("wpo/wish-list-details-get", 200, "{\"wishlists\": [{\"id\": \"12\", \"parts_no\": \"TVSCL0417\"}]}");
        PartsBookmarkActivity activity = openBookmarks(backend);
        Wait.until(() -> list(activity, 0).getAdapter().getItemCount() == 1);

        Screens.tap(row(list(activity, 0), 0).findViewById(R.id.iv_delete));
        Screens.tap(inDialog("Are you sure you want to remove this item?").getRootView().findViewById(R.id.bt1));
        Wait.until(() -> !backend.requestsTo("wpo/wish-list-details-delete").isEmpty());

        assertEquals(1, backend.requestsTo("wpo/wish-list-details-delete").size());
        // The id goes out as the JSON number 12, although the reply held it as a string.
        assertTrue(sent(backend, "wpo/wish-list-details-delete", 0).contains("\"wish_list_id\":12"));
    }

    @Test
    public void inTheInsuranceAppTheReloadedWishlistKeepsEachPartWithItsOwnEntry() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit().putString("user_model",
                "{\"customer\":{\"customer_group\":{\"customer_group_type\":{\"is_insurance_company\":1}}}}").apply();
        // Two entries, ids 11 and 12, with the brake shoe listed first.
        backend.answer("wpo/wish-list-details-get", 200, "{\"wishlists\": [{\"id\": \"11\", \"parts_no\": \"TVSBS0002\"},"
                + " {\"id\": \"12\", \"parts_no\": \"TVSCL0417\"}]}");
        PartsBookmarkActivity activity = openBookmarks(backend);
        // The part lookup answers in its own order, not the wishlist's.
        backend.answer("wpo/part/index", 200, partsAnswer(CLUTCH, CLUTCH.replace("TVSCL0417", "TVSBS0002").replace("Clutch Plate", "Brake Shoe")));

        // A removal reloads the list from the wishlist entries.
        Screens.tap(row(list(activity, 0), 0).findViewById(R.id.iv_delete));
        Screens.tap(inDialog("Are you sure you want to remove this item?").getRootView().findViewById(R.id.bt1));
        // The reload after the removal uses both entries and the new part/index reply, giving two
        // rows with Brake Shoe first, in the wishlist's order, even though the lookup listed the
        // clutch plate first.
        Wait.until(() -> list(activity, 0).getAdapter().getItemCount() == 2);
        assertEquals("Brake Shoe", ((TextView) row(list(activity, 0), 0).findViewById(R.id.tv_prod_name)).getText().toString());

        // Removing the first row, the brake shoe, must send its own entry id 11, not the clutch
        // plate's.
        Screens.tap(row(list(activity, 0), 0).findViewById(R.id.iv_delete));
        Screens.tap(inDialog("Are you sure you want to remove this item?").getRootView().findViewById(R.id.bt1));
        // A second details-get request means the reload after this removal has run.
        Wait.until(() -> backend.requestsTo("wpo/wish-list-details-get").size() > 1);
        int removals = backend.requestsTo("wpo/wish-list-details-delete").size();
        // Only the latest delete request is checked, since the earlier removal also sent one.
        assertTrue(sent(backend, "wpo/wish-list-details-delete", removals - 1).contains("\"wish_list_id\":11"));
    }
}
