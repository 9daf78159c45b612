/*
 * Exercises the parts listing screen under Robolectric against a fake backend, opening it with the
 * intents each caller builds. It checks the bodies sent to the parts, cart, wishlist,
 * repeat-order, vehicle and alternate-part endpoints, and what each row then shows. setUp stores a
 * customer session before each test, and openListing builds the screen and waits until its list
 * adapter exists, which happens once a parts page is shown. Tests replace the backend's default
 * answers with backend.answer before opening the screen. Helpers at the end build part models and
 * canned paged parts answers, and sort form bodies so the asserted field order is fixed.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.FilterMastersModel;
import com.pellezo.power.model.HashMapModel;
import com.pellezo.power.model.NewDashboardOffersModel;
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.utils.SyncSharedPreferencesHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static com.pellezo.power.activities.OrderingTests.customerCode;
import static com.pellezo.power.activities.CatalogueTestSupport.inDialog;
import static com.pellezo.power.activities.CatalogueTestSupport.open;
import static com.pellezo.power.activities.Screens.row;
import static com.pellezo.power.activities.CatalogueTestSupport.sent;
import static com.pellezo.power.activities.CatalogueTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new-UI parts listing in its ways in: a brand tile of the dashboard (from=newBrands), a search
 * result (from=search), the dashboard's filter (from=dashboard_filter) and an offer banner
 * (from=offers); adding parts to the server cart and flagging wishlist / repeat-order parts.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUICustomerOrdersActivityTest {

    /**
     * A JUnit rule, so each test gets its own fake server; answers set on it before the screen
     * opens replace the defaults for that test.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Session.customer();
    }

    /**
     * Brand-tile extras with an empty BrandsModel and choice 0, which lead to the default parts
     * answer whose brake pad is row 0 and clutch plate is row 1 in the tests below.
     */
    private static Intent brandTile() {
        // NewUIDashboardAct.intent(brandsModel, 0) for a brand without membership.
        return new Intent().putExtra("from", "newBrands").putExtra("choice", 0).putExtra("name", "TVS Girling")
                .putExtra("model", new com.pellezo.power.model.BrandsModel());
    }

    /**
     * open's own condition is always true here; the real wait is for the adapter, which is set
     * only after a parts page arrives, so callers can read rows right away.
     */
    private static NewUICustomerOrdersActivity openListing(Intent intent) throws InterruptedException {
        NewUICustomerOrdersActivity activity = open(NewUICustomerOrdersActivity.class, intent, () -> true);
        Wait.until(() -> ((RecyclerView) activity.findViewById(R.id.rv1)).getAdapter() != null);
        return activity;
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp") // the home's height, as in NewUIDashboardActTest
    public void aBrandTileOfTheHomeListsTheBrandsPartsAndAddsOneToTheServerCart() throws Exception {
        // Starts from the dashboard itself, so the listing is opened with exactly the intent the
        // brand tile builds.
        NewUIDashboardAct home = NewUIDashboardActTest.open(backend);
        NewUIDashboardActTest.tapTile(home, "Top brands", "Lucas TVS");
        NewUICustomerOrdersActivity activity = openListing(HomeTestSupport.lastStarted(home));

        // The brand list is sent as a string holding a quoted, comma-terminated array, hence the
        // escaped quotes; the first page asks for offset 0 and 15 rows.
        assertTrue(sent(backend, "wpo/part/index", 0).contains("\"brands\":\"[\\\\\\\"Lucas TVS\\\\\\\",]\""));
        assertTrue(sent(backend, "wpo/part/index", 0).contains("\"offset\":0,\"limit\":15"));
        assertEquals("2 Parts", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv1);
        // Highest stock first: the brake pad (25) before the clutch plate (6).
        View first = row(list, 0);
        assertEquals("Brake Pad Front", ((TextView) first.findViewById(R.id.tv_prod_name)).getText().toString());

        Screens.tap(first.findViewById(R.id.bt_add));
        // Waits for both the save request and the refreshed cart bar before reading either one.
        Wait.until(() -> backend.requestsTo("wpo/cart/save").size() > 0 && withText(activity.getWindow().getDecorView(), "1 ITEMS IN CART") != null);

        // The cart is checked for an offer cart first, then one pack (2 units) is saved.
        assertEquals("item_code=TVSBP2201&item_type_code=normal&qty=2",
                sorted(sent(backend, "wpo/cart/save", 0)));
        // The toolbar count counts parts, not units: it reads 1 after 2 units of one part are
        // saved.
        assertEquals("1", ((TextView) activity.findViewById(R.id.drawer_add_layout_tool_bar).findViewById(R.id.bt1)).getText().toString());
        // The part is in the cart now: its row shows the quantity stepper in place of Add.
        assertTrue(row(list, 0).findViewById(R.id.ns).isShown());
        withText(activity.getWindow().getDecorView(), "View Cart").performClick();
        assertEquals(NewUINewCustomerCartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageFromTheEndCursor() throws Exception {
        // A full page of 15 parts with stock falling from 40 to 26, so the highest-stock-first
        // order keeps them in the order written.
        String[] page = new String[15];
        for (int i = 0; i < page.length; i++) {
            page[i] = "{\"partNumber\":\"TVSFL" + (1000 + i) + "\",\"itemDescription\":\"Oil Filter " + i
                    + "\",\"uom\":\"1\",\"mrp\":240.0,\"stock_type_id\":1,\"stocks\":{\"stock\":" + (40 - i) + ",\"eta\":\"\"}}";
        }
        // Only hasNextPage is flipped to true; endCursor stays "15", the node count, which the
        // next request turns into offset 15.
        backend.answer("wpo/part/index", 200, partsAnswer(page).replace("\"hasNextPage\":false", "\"hasNextPage\":true"));
        NewUICustomerOrdersActivity activity = openListing(brandTile());
        RecyclerView list = activity.findViewById(R.id.rv1);

        // Binding row 0, then scrolling to row 14 and binding it, reaches the last item, which is
        // what prompts the next-page fetch.
        row(list, 0);
        list.scrollToPosition(14);
        row(list, 14);
        // The same canned page answers the second request and is appended: 15 + 15 = 30 items.
        Wait.until(() -> list.getAdapter().getItemCount() == 30);

        assertTrue(sent(backend, "wpo/part/index", 1).contains("\"offset\":15,\"limit\":15"));
        assertEquals(30, list.getAdapter().getItemCount());
    }

    @Test
    public void wishlistAndRepeatOrderFlagsAreSavedFromTheRow() throws Exception {
        NewUICustomerOrdersActivity activity = openListing(brandTile());
        RecyclerView list = activity.findViewById(R.id.rv1);

        // The clutch plate is on both lists (wishlist/index, customer-favourite-item/index).
        View clutch = row(list, 1);
        assertTrue(((CheckBox) clutch.findViewById(R.id.cb_wishlist)).isChecked());
        assertTrue(((CheckBox) clutch.findViewById(R.id.cb_repeat_order)).isChecked());

        // Ticking the brake pad's wishlist box saves it with qty 1.
        Screens.tap(row(list, 0).findViewById(R.id.cb_wishlist));
        // The toast shows the save's answer has arrived, so the recorded request can be read
        // safely after it.
        Wait.until(() -> "Wishlist updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("item_code=TVSBP2201&qty=1", sorted(sent(backend, "wpo/wishlist/save", 0)));

        // Unticking removes with qty 0; repeat orders also name the item type.
        Screens.tap(row(list, 1).findViewById(R.id.cb_repeat_order));
        Wait.until(() -> "Repeat order updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("item_code=TVSCL0417&item_type_code=normal&qty=0",
                sorted(sent(backend, "wpo/customer-favourite-item/save", 0)));
        // The box stays unticked after the answer, so the row keeps the new state.
        assertFalse(((CheckBox) row(list, 1).findViewById(R.id.cb_repeat_order)).isChecked());
    }

    @Test
    public void offerBannerListsTheOfferPartsAndAskToClearANormalCart() throws Exception {
        // The server cart already holds one normal part under cart id 5521, which the delete
        // request must name later.
        backend.answer("wpo/cart/index", 200, "{\"success\":true,\"items_count\":1,\"cart\":{\"id\":5521,"
                + "\"items\":[{\"item_code\":\"TVSCL0417\",\"qty\":1,\"type\":{\"code\":\"normal\"}}]}}");
        NewDashboardOffersModel offer = new NewDashboardOffersModel();
        offer.setOffer("Monsoon brake offer");
        offer.setDescription("null");
        offer.setOfferType("2");
        // An offer model shaped as the dashboard banner passes it: offer type "2" and two parts
        // identified only by number.
        offer.setArrayList(new ArrayList<>(Arrays.asList(part("TVSBP2201"), part("TVSCL0417"))));
        // NewUIDashboardAct.onDashboardBannerClicked for an offer with parts.
        NewUICustomerOrdersActivity activity = openListing(new Intent().putExtra("from", "offers")
                .putExtra("choice", 10).putExtra("model", offer).putExtra("name", offer.getOffer()));

        // The offer's part numbers are sent as the listing's filter.
        String body = sent(backend, "wpo/part/index", 0);
        assertTrue(body, body.contains("TVSBP2201") && body.contains("TVSCL0417"));
        assertEquals("Monsoon brake offer", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Offer listings show their count in tv_count_, not in tv_count.
        assertEquals("2 Parts", ((TextView) activity.findViewById(R.id.tv_count_)).getText().toString());

        Screens.tap(row(activity.findViewById(R.id.rv1), 0).findViewById(R.id.bt_add));
        // Entry 1 of offer_parts_alert is the prompt for adding an offer part to a normal cart;
        // entry 0 is used for the reverse case further down.
        Wait.until(() -> inDialog(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.offer_parts_alert)[1]) != null);
        assertNotNull(inDialog(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.offer_parts_alert)[1]));
        // No save is sent while the prompt is open.
        assertEquals(0, backend.requestsTo("wpo/cart/save").size());

        // "Clear cart" empties the server cart the listing found.
        inDialog(RuntimeEnvironment.getApplication().getString(R.string.clear_cart)).performClick();
        Wait.until(() -> backend.requestsTo("wpo/cart/delete").size() > 0);
        // Delete sends, as a form body, the cart id that the listing read from cart/index.
        assertEquals("id=5521", sent(backend, "wpo/cart/delete", 0));
    }

    @Test
    public void bundledOfferFetchesEachRowsBundlePartsAndOrdersAsOffer() throws Exception {
        backend.answer("wpo/part/index", 200, partsAnswer("{\"partNumber\":\"TVSKT0100\",\"itemDescription\":\"Brake Kit\","
                + "\"uom\":\"1\",\"mrp\":3000.0,\"list\":3000.0,\"stock_type_id\":1,\"stocks\":{\"stock\":4,\"eta\":\"\"}}"));
        SOStockDetailsNewModel kit = part("TVSKT0100");
        // The kit's bundle members live on the part model passed in the intent, not in the parts
        // answer.
        kit.setSoStockDetailsNewModelArrayList(new ArrayList<>(Arrays.asList(part("TVSBP2201"), part("TVSBS1180"))));
        NewDashboardOffersModel offer = new NewDashboardOffersModel();
        offer.setOffer("Brake kit combo");
        offer.setDescription("Pads and shoes together");
        offer.setOfferType("2");
        offer.setBundled(true);
        offer.setArrayList(new ArrayList<>(Arrays.asList(kit)));
        NewUICustomerOrdersActivity activity = openListing(new Intent().putExtra("from", "offers")
                .putExtra("choice", 10).putExtra("model", offer).putExtra("name", offer.getOffer()));

        // Offer pages hold 10 rows; then each row's bundle parts are fetched in one request.
        assertTrue(sent(backend, "wpo/part/index", 0).contains("\"limit\":10"));
        // Request 1 is the bundle fetch: both members go in one request, with limit equal to the
        // member count, 2.
        String bundle = sent(backend, "wpo/part/index", 1);
        assertTrue(bundle, bundle.contains("TVSBP2201") && bundle.contains("TVSBS1180") && bundle.contains("\"limit\":2"));
        View kitRow = row(activity.findViewById(R.id.rv1), 0);
        // The kit row's nested list shows 1 row, because the canned answer for the bundle request
        // still holds only the kit node.
        assertEquals(1, ((RecyclerView) kitRow.findViewById(R.id.r1)).getAdapter().getItemCount());

        // Child 2 of the stepper is the plus button; the kit's unit of measure is 1, so one tap
        // saves qty 1, typed offer because it comes from a bundled offer.
        Screens.tap(((android.view.ViewGroup) kitRow.findViewById(R.id.ns)).getChildAt(2));
        Wait.until(() -> backend.requestsTo("wpo/cart/save").size() > 0);
        assertEquals("item_code=TVSKT0100&item_type_code=offer&qty=1", sorted(sent(backend, "wpo/cart/save", 0)));
    }

    @Test
    public void searchResultListsTheQueryAndTheSearchBoxHandsItBack() throws Exception {
        FilterMastersModel query = new FilterMastersModel();
        // The query travels as a serializable FilterMastersModel, and its part numbers are sent as
        // item_codes.
        query.getPartNumberArrayList().add("TVSBP2201");
        // NewUIPartsSearchResultActivity.callIntent for a part row.
        NewUICustomerOrdersActivity activity = openListing(new Intent().putExtra("from", "search")
                .putExtra("query", query).putExtra("name", "TVSBP2201").putExtra("choice", 11).putExtra("type", 1));

        assertTrue(sent(backend, "wpo/part/index", 0).contains("\"item_codes\":\"[\\\\\\\"TVSBP2201\\\\\\\",]\""));
        // From a search result, the search box finishes the screen with RESULT_OK and hands back
        // the same query instead of opening a new search.
        activity.findViewById(R.id.stock_search).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(query.getPartNumberArrayList(),
                ((FilterMastersModel) shadowOf(activity).getResultIntent().getSerializableExtra("query")).getPartNumberArrayList());
    }

    @Test
    public void dashboardFilterListsTheStoredFiltersAndDropsThemOnClose() throws Exception {
        SyncSharedPreferencesHelper filters = new SyncSharedPreferencesHelper(RuntimeEnvironment.getApplication());
        // Stores a make filter and marks filters as applied before the screen opens, the state the
        // dashboard filter leaves behind.
        filters.setModelValue(new HashSet<>(Arrays.asList("Maruti")), "1");
        filters.filterApplied();
        // A controller is kept so the test can drive the screen on through to destroy.
        org.robolectric.android.controller.ActivityController<NewUICustomerOrdersActivity> controller =
                org.robolectric.Robolectric.buildActivity(NewUICustomerOrdersActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), NewUICustomerOrdersActivity.class).putExtra("from", "dashboard_filter")).setup();
        Wait.until(() -> backend.requestsTo("wpo/part/index").size() > 0);

        assertTrue(sent(backend, "wpo/part/index", 0).contains("\"makes\":\"[\\\\\\\"Maruti\\\\\\\",]\""));
        assertEquals("Shop by Filters", ((TextView) controller.get().findViewById(R.id.tv_title)).getText().toString());
        // Destroying the screen clears both the applied flag and the stored makes, so the next
        // listing starts unfiltered.
        controller.pause().stop().destroy();
        assertFalse(filters.isFilterApplied());
        assertTrue(filters.getModel().getMakeArrayList().isEmpty());
    }

    @Test
    public void aSchemePartShowsItsSpecialNetWithTaxAndTheMrpStruck() throws Exception {
        // The scheme's special net, 800, is the base of the shown price rather than list (1180) or
        // MRP; pricing type 1 keeps the MRP on display, struck.
        backend.answer("wpo/part/index", 200, partsAnswer("{\"partNumber\":\"TVSBP2201\",\"itemDescription\":\"Brake Pad Front\","
                + "\"uom\":\"1\",\"mrp\":1000.0,\"list\":1180.0,\"cgst\":9.0,\"sgst\":9.0,\"pricing_type_id\":1,\"stock_type_id\":1,"
                + "\"stocks\":{\"stock\":5,\"eta\":\"\",\"special_net\":800.0,\"discount_percentage\":20.0,"
                + "\"scheme\":{\"scheme_type_id\":\"1\",\"special_net\":800.0}}}"));
        NewUICustomerOrdersActivity activity = openListing(brandTile());

        View pad = row(activity.findViewById(R.id.rv1), 0);
        // 800 before tax, plus 9 % CGST and 9 % SGST.
        assertEquals(activity.getString(R.string.per_unit) + "  " + activity.getString(R.string.rupee_symbol) + " 944.00",
                ((TextView) pad.findViewById(R.id.tv_list_price_txt)).getText().toString());
        assertEquals("MRP " + activity.getString(R.string.rupee_symbol) + " 1000.00",
                ((TextView) pad.findViewById(R.id.tv_discount)).getText().toString());
    }

    @Test
    public void scrollingPastNetPricedPartsKeepsTheStruckMrpOfTheNextParts() throws Exception {
        // Four net-priced parts (pricing type 2, MRP hidden), then parts with the MRP struck (type 1).
        String[] page = new String[15];
        for (int i = 0; i < page.length; i++) {
            // Rows 0 to 3 use pricing type 2 and rows 4 to 14 use type 1; stock falls from 40 to
            // 26 so the written order is kept.
            page[i] = "{\"partNumber\":\"TVSFL" + (1000 + i) + "\",\"itemDescription\":\"Oil Filter " + i + "\",\"uom\":\"1\","
                    + "\"mrp\":240.0,\"pricing_type_id\":" + (i < 4 ? 2 : 1) + ",\"stock_type_id\":1,\"stocks\":{\"stock\":" + (40 - i) + ",\"eta\":\"\","
                    + "\"special_net\":180.0,\"scheme\":{\"scheme_type_id\":\"1\",\"special_net\":180.0}}}";
        }
        backend.answer("wpo/part/index", 200, partsAnswer(page));
        RecyclerView list = openListing(brandTile()).findViewById(R.id.rv1);

        // The user scrolls down to the last part; rows that leave the top are reused below.
        do {
            // Scrolls 40 px at a time and drains the main looper, so recycled rows are rebound
            // before they are checked.
            list.scrollBy(0, 40);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(c));
                // Only rows from position 4 on must show the MRP; a view recycled from a
                // net-priced row must have it made visible again.
                if (holder.getAdapterPosition() >= 4) {
                    TextView mrp = holder.itemView.findViewById(R.id.tv_discount);
                    assertTrue("row " + holder.getAdapterPosition(), mrp.isShown() && mrp.getText().toString().startsWith("MRP "));
                }
            }
        } while (list.canScrollVertically(1));
        // The loop stops at the bottom, and a bound holder for row 14 proves the whole list was
        // scrolled through.
        assertNotNull(list.findViewHolderForAdapterPosition(14));
    }

    @Test
    public void aCartHoldingOfferPartsMustBeClearedBeforeOtherParts() throws Exception {
        // The cart holds one normal part and one offer part, so adding a normal part must raise
        // entry 0 of offer_parts_alert instead of saving.
        backend.answer("wpo/cart/index", 200, "{\"success\":true,\"items_count\":2,\"cart\":{\"id\":5530,\"items\":["
                + "{\"item_code\":\"TVSCL0417\",\"type\":{\"code\":\"normal\"}},{\"item_code\":\"TVSKT0100\",\"type\":{\"code\":\"offer\"}}]}}");
        NewUICustomerOrdersActivity activity = openListing(brandTile());

        Screens.tap(row(activity.findViewById(R.id.rv1), 0).findViewById(R.id.bt_add));
        String prompt = activity.getResources().getStringArray(R.array.offer_parts_alert)[0];
        Wait.until(() -> inDialog(prompt) != null);
        assertNotNull(inDialog(prompt));
        assertEquals(0, backend.requestsTo("wpo/cart/save").size());

        inDialog(activity.getString(R.string.clear_cart)).performClick();
        Wait.until(() -> backend.requestsTo("wpo/cart/delete").size() > 0);
        assertEquals("id=5530", sent(backend, "wpo/cart/delete", 0));
    }

    @Test
    public void inTheInsuranceAppAGarageOwnersPartGoesToTheLocalCart() throws Exception {
        // A customer group flagged as an insurance company in the stored user model switches the
        // listing to its local cart.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit().putString("user_model",
                "{\"customer\":{\"customer_group\":{\"customer_group_type\":{\"is_insurance_company\":1}}}}").apply();
        // The garage owner orders for himself: the customer in hand is his own.
        RuntimeEnvironment.getApplication().getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE).edit()
                .putString("customer_code", customerCode()).apply();
        NewUICustomerOrdersActivity activity = openListing(brandTile());

        Screens.tap(row(activity.findViewById(R.id.rv1), 0).findViewById(R.id.bt_add));
        Wait.until(() -> withText(activity.getWindow().getDecorView(), "1 ITEMS IN CART| INR 2360.00") != null);

        assertNotNull(withText(activity.getWindow().getDecorView(), "1 ITEMS IN CART| INR 2360.00"));
        // The part lands in the local database under the garage owner's code, and nothing is sent
        // to the server cart.
        assertEquals(1, new com.pellezo.power.database.DBHelper(activity).getCartCountNew(customerCode()));
        assertEquals(0, backend.requestsTo("wpo/cart/save").size());
    }

    @Test
    public void aPartOutOfStockIsNotAddedToTheCart() throws Exception {
        // Zero stock with no_stock_order_type 0 means the part cannot be ordered without stock.
        backend.answer("wpo/part/index", 200, partsAnswer("{\"partNumber\":\"TVSHL0001\",\"itemDescription\":\"Head Lamp\","
                + "\"uom\":\"1\",\"mrp\":900.0,\"list\":900.0,\"stock_type_id\":1,\"no_stock_order_type\":0,"
                + "\"stocks\":{\"stock\":0,\"eta\":\"\"}}"));
        NewUICustomerOrdersActivity activity = openListing(brandTile());

        Screens.tap(row(activity.findViewById(R.id.rv1), 0).findViewById(R.id.bt_add));
        Wait.until(() -> activity.getString(R.string.no_stock_available).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.no_stock_available), ShadowToast.getTextOfLatestToast());
        // Only cart/index requests that carry a body are counted, so a bodiless cart read is
        // ignored; none with a body may be sent for this part.
        assertEquals(0, backend.requestsTo("wpo/cart/index").stream().filter(r -> r.getBodySize() > 0).count());
        assertEquals(0, backend.requestsTo("wpo/cart/save").size());
    }

    @Test
    public void aServerErrorIsShownAndNothingIsListed() throws Exception {
        // An errors array inside a 200 answer still counts as a failure: its message is toasted
        // and no adapter is set.
        backend.answer("wpo/part/index", 200, "{\"errors\":[{\"message\":\"Brand not mapped to your account\"}]}");
        // Waits for the request itself rather than using openListing, because the adapter never
        // appears in this case.
        NewUICustomerOrdersActivity activity = open(NewUICustomerOrdersActivity.class, brandTile(),
                () -> backend.requestsTo("wpo/part/index").size() > 0);
        Wait.until(() -> "Brand not mapped to your account".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Brand not mapped to your account", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.rv1)).getAdapter());
    }

    @Test
    public void compatibleVehiclesOpenWithEachMakeAndModelOnce() throws Exception {
        // The server names a vehicle once per matching variant: the Swift twice.
        backend.answer("wpo/vehicle/index", 200, partsAnswer(
                "{\"make\":\"Maruti\",\"model\":\"Swift\",\"fuelType\":\"Petrol\"}",
                "{\"make\":\"Maruti\",\"model\":\"Dzire\",\"fuelType\":\"Diesel\"}",
                "{\"make\":\"Maruti\",\"model\":\"Swift\",\"fuelType\":\"Petrol\"}",
                "{\"make\":\"Hyundai\",\"model\":\"i20\",\"fuelType\":\"Petrol\"}").replace("getPartsList", "getVehiclesList"));
        NewUICustomerOrdersActivity activity = openListing(brandTile());

        Screens.tap(row(activity.findViewById(R.id.rv1), 0).findViewById(R.id.tv_compaitable));
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The vehicle lookup sends only the part number, as JSON.
        assertEquals("{\"item_code\":\"TVSBP2201\"}", sent(backend, "wpo/vehicle/index", 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompatibleActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<HashMapModel> vehicles = (ArrayList<HashMapModel>) next.getSerializableExtra("vehicles");
        // Four entries with one make-and-model repeated leave 3.
        assertEquals(3, vehicles.size());
        // Sorted by make; the first row of each further make starts a group.
        assertEquals("Hyundai", vehicles.get(0).getName());
        // The first row of the second make is flagged as a group start, and the row after it in
        // the same make is not.
        assertTrue(vehicles.get(1).isFlag());
        assertFalse(vehicles.get(2).isFlag());
    }

    @Test
    public void alternatesOpenInABottomSheetWhoseRowsGoToTheServerCart() throws Exception {
        NewUICustomerOrdersActivity activity = openListing(brandTile());

        // The alternates button queries list_alternate_parts with the part's number as
        // oem_part_number and shows the answer in a bottom sheet.
        Screens.tap(row(activity.findViewById(R.id.rv1), 0).findViewById(R.id.bt_alter));
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());

        assertTrue(sent(backend, "wpo/list_alternate_parts", 0).contains("\"oem_part_number\":\"TVSBP2201\""));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("BP2201", Screens.text(sheet, R.id.tv_code_name));
        RecyclerView alternates = sheet.findViewById(R.id.rv);
        assertEquals(2, alternates.getAdapter().getItemCount());
        assertEquals("Brake Pad Front Ceramic", Screens.text(row(alternates, 0), R.id.tv_prod_name));
        assertEquals("Brake Pad Front Economy", Screens.text(row(alternates, 1), R.id.tv_prod_name));

        Screens.tap(row(alternates, 0).findViewById(R.id.bt_add));
        Wait.until(() -> backend.requestsTo("wpo/cart/save").size() > 0);
        // Adding an alternate saves the alternate's own code, a full pack of 2, typed normal.
        assertEquals("item_code=TVSBP2205&item_type_code=normal&qty=2", sorted(sent(backend, "wpo/cart/save", 0)));
    }

    @Test
    public void anAlternateInTheCartKeepsItsQuantityOnItsStepper() throws Exception {
        NewUICustomerOrdersActivity activity = openListing(brandTile());
        Screens.tap(row(activity.findViewById(R.id.rv1), 0).findViewById(R.id.bt_alter));
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView alternates = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.rv);

        Screens.tap(row(alternates, 0).findViewById(R.id.bt_add));
        Wait.until(() -> backend.requestsTo("wpo/cart/save").size() > 0);
        // "+" on the stepper: a second pack (4 units), then a third (6 units).
        Screens.tap(((ViewGroup) row(alternates, 0).findViewById(R.id.ns)).getChildAt(2));
        Wait.until(() -> backend.requestsTo("wpo/cart/save").size() > 1);
        // Child 1 of the stepper is the quantity text, which shows units: 4 after two packs.
        assertEquals("4", ((TextView) ((ViewGroup) row(alternates, 0).findViewById(R.id.ns)).getChildAt(1)).getText().toString());
        Screens.tap(((ViewGroup) row(alternates, 0).findViewById(R.id.ns)).getChildAt(2));
        Wait.until(() -> backend.requestsTo("wpo/cart/save").size() > 2);

        // Three saves, each carrying the running total rather than the change: the last one has
        // qty 6.
        assertEquals(3, backend.requestsTo("wpo/cart/save").size());
        assertEquals("item_code=TVSBP2205&item_type_code=normal&qty=6", sorted(sent(backend, "wpo/cart/save", 2)));
    }

    @Test
    public void aYearListingWithAFilterAppliedOpensThePartSearchFromTheSearchBox() throws Exception {
        // NewUIViewAllSelectionItemsActivity for a year of the Year list (choice 4).
        NewUICustomerOrdersActivity activity = openListing(new Intent().putExtra("from", "newBrands").putExtra("choice", 4)
                .putExtra("name", "2015").putExtra("model", new com.pellezo.power.model.BrandsModel()));
        // The filter icon opens the filter screen for a result; an empty OK result is delivered
        // back, which triggers a second parts fetch.
        Screens.tap(activity.findViewById(R.id.iv_filter));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent());
        Wait.until(() -> backend.requestsTo("wpo/part/index").size() > 1);

        // With a filter applied, the search box opens the part search instead of finishing, and
        // the listing's year, 2015, is stored as a year filter.
        Screens.tap(activity.findViewById(R.id.stock_search));

        assertEquals(NewUIPartsSearchResultActivity.class.getName(), Screens.started(activity).getComponent().getClassName());
        assertEquals(new HashSet<>(Arrays.asList(2015)), new SyncSharedPreferencesHelper(activity).getModel().getYearArrayList());
    }

    /**
     * A part model carrying only its number, which is all the offer and bundle lists here need.
     */
    private static SOStockDetailsNewModel part(String number) {
        SOStockDetailsNewModel part = new SOStockDetailsNewModel();
        part.setPartNumber(number);
        return part;
    }

    /**
     * totalCount and endCursor both equal the node count, so 15 nodes give endCursor "15";
     * hasNextPage is always false, and callers that need paging replace it in the returned text.
     */
    static String partsAnswer(String... nodes) {
        StringBuilder edges = new StringBuilder();
        // Nodes are joined with commas, each wrapped in an edge object, with no trailing comma.
        for (String node : nodes) edges.append(edges.length() > 0 ? "," : "").append("{\"node\":").append(node).append("}");
        return "{\"data\":{\"getPartsList\":{\"totalCount\":" + nodes.length + ",\"pageInfo\":{\"hasNextPage\":false,\"endCursor\":\""
                + nodes.length + "\"},\"edges\":[" + edges + "]}}}";
    }

    /** A form body with its fields in name order. */
    static String sorted(String form) {
        // Splitting on & and sorting makes bodies equal whatever order the screen wrote the fields
        // in.
        String[] fields = form.split("&");
        Arrays.sort(fields);
        return String.join("&", fields);
    }
}
