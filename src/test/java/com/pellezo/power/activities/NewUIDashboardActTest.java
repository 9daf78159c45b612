/*
 * Drives the new customer home screen under Robolectric against a canned backend and checks what
 * it requests and what each tap opens. The open helper queues the widget index and read answers
 * and then builds the screen. It waits until the sections and the pager appear, because the
 * widgets load in the background. The section, banners and tapTile helpers locate views by their
 * shown text and walk the view tree from there. Each test logs a customer in first and then reads
 * the started activities and started services from the Robolectric shadows.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.NewDashboardOffersModel;
import com.pellezo.power.services.GetBackOrdersCustomerNonMpos;
import com.pellezo.power.services.GetCustomerBlockedLineCodesService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.CatalogueTestSupport.withText;
import static com.pellezo.power.activities.HomeTestSupport.body;
import static com.pellezo.power.activities.HomeTestSupport.lastStarted;
import static com.pellezo.power.activities.HomeTestSupport.startedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new home screen of a logged-in customer: its widgets (widget/index, then widget/read for
 * each one shown), the tiles, "view all", search and filter, the offer banners, and the daily
 * refresh of local data it starts when it comes to the front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class NewUIDashboardActTest {

    @Rule
    public final Backend backend = new Backend();

    private Application app;

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        Session.customer();
    }

    /**
     * Both answers must be queued before setup, because setup runs create, start and resume, and
     * those fire widget/index and then one widget/read per widget. The wait ends only when all
     * three named sections and the pager exist, so callers may look up any of them at once.
     */
    static NewUIDashboardAct open(Backend backend) throws Exception {
        backend.answer("wpo/widget/index", 200, body("widget-index.json"))
                .answer("wpo/widget/read", 200, body("widget-read.json"));
        NewUIDashboardAct activity = Robolectric.buildActivity(NewUIDashboardAct.class).setup().get();
        Wait.until(() -> section(activity, "Exclusive brands") != null && section(activity, "Shop by category") != null
                && section(activity, "Top brands") != null && activity.findViewById(R.id.pager) != null);
        return activity;
    }

    /** The widget section with this title. */
    private static View section(Activity activity, String title) {
        // The title's grandparent is taken as the section, so the header must sit two levels below
        // the section root for the section's tile and view-all lookups to work.
        View titleView = withText(activity.findViewById(R.id.cv1), title);
        return titleView == null ? null : (View) titleView.getParent().getParent();
    }

    /** The banner slider: of the pagers every widget section holds, the one given its offers. */
    private static ViewPager banners(View view) {
        // Searches depth first and returns the first pager that has an adapter set, so pagers that
        // are still empty are passed over.
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) return (ViewPager) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = banners(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the tile showing this name in the section. */
    static void tapTile(Activity activity, String section, String name) {
        View tile = withText(section(activity, section), name);
        while (tile.getId() != R.id.cl_brands) tile = (View) tile.getParent();
        Screens.tap(tile);
    }

    @Test
    public void homeLoadsTheWidgetsOfTheCustomerAndATileOpensItsParts() throws Exception {
        NewUIDashboardAct activity = open(backend);

        // The app is not yet exempt from battery optimisation: the system prompt opens first.
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        // Nothing in this test marks the app as exempt, so this prompt is the first activity
        // started, before any tile tap.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, prompt.getAction());
        assertEquals("package:" + app.getPackageName(), prompt.getDataString());

        String index = backend.requestsTo("wpo/widget/index").get(0).getBody().readUtf8();
        // The index request is multipart form data: the value "retailer" follows the part header
        // and a blank line.
        assertTrue(index, index.contains("name=\"from\"\r\n\r\nretailer\r\n"));
        List<String> widgets = new ArrayList<>();
        for (RecordedRequest read : backend.requestsTo("wpo/widget/read")) {
            String sent = read.getBody().readUtf8();
            // The offset of 13 is the length of name="id" plus its quotes (nine characters) and
            // the CRLF CRLF separator (four), so the substring is the single character of the id
            // value. This works only for ids of one digit.
            widgets.add(sent.substring(sent.indexOf("name=\"id\"\r\n\r\n") + 13, sent.indexOf("name=\"id\"\r\n\r\n") + 14));
        }
        // Sorted so that the check does not depend on the order in which the reads reached the
        // server.
        widgets.sort(null);
        assertEquals(List.of("1", "2", "3", "4"), widgets);

        // Category tiles show the capitalised name; brand tiles without a logo show the name.
        assertNotNull(withText(section(activity, "Shop by category"), "Tvs Girling"));
        assertNotNull(withText(section(activity, "Top brands"), "Lucas TVS"));
        // The view-all label is the second text view in the section header.
        assertEquals(activity.getString(R.string.view_all_), ((TextView) section(activity, "Top brands").findViewById(R.id.l_n_u_d_i_tv2)).getText().toString());

        tapTile(activity, "Top brands", "Lucas TVS");
        Intent brand = lastStarted(activity);
        assertEquals(NewUICustomerOrdersActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("newBrands", brand.getStringExtra("from"));
        assertEquals("Lucas TVS", brand.getStringExtra("name"));
        // A brand tile opens the orders list with choice 0. A category tile uses choice 6 and
        // passes the name as stored ("TVS Girling"), not as displayed ("Tvs Girling").
        assertEquals(0, brand.getIntExtra("choice", -1));

        tapTile(activity, "Shop by category", "Tvs Girling");
        Intent category = lastStarted(activity);
        assertEquals(NewUICustomerOrdersActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(6, category.getIntExtra("choice", -1));
        assertEquals("TVS Girling", category.getStringExtra("name"));
    }

    @Test
    public void brandsThatNeedMembershipOrAreExclusiveOpenTheirOwnScreens() throws Exception {
        NewUIDashboardAct activity = open(backend);

        tapTile(activity, "Top brands", "Brakes India");
        Intent interest = lastStarted(activity);
        // A brand that needs membership opens the interest screen instead of the orders list,
        // still with choice 0.
        assertEquals(NewCustomerBrandIntrest.class.getName(), interest.getComponent().getClassName());
        assertEquals(0, interest.getIntExtra("choice", -1));

        tapTile(activity, "Exclusive brands", "TVS Girling");
        Intent exclusive = lastStarted(activity);
        assertEquals(NewUINewExclusiveHomeActivity.class.getName(), exclusive.getComponent().getClassName());
        // An exclusive brand hands its whole BrandsModel to the exclusive home as a parcelable
        // under "model".
        assertEquals("TVS Girling", ((com.pellezo.power.model.BrandsModel) exclusive.getParcelableExtra("model")).getBRANDNAME());
    }

    @Test
    public void brandGroupsVehicleMakesCombosAndFrequentPartsLoadToo() throws Exception {
        // The second index fixture declares the brand group, vehicle make, combo and
        // frequent-parts widgets, so this test builds the screen itself and waits on those four
        // sections.
        backend.answer("wpo/widget/index", 200, body("widget-index-more.json"))
                .answer("wpo/widget/read", 200, body("widget-read.json"));
        NewUIDashboardAct activity = Robolectric.buildActivity(NewUIDashboardAct.class).setup().get();
        Wait.until(() -> section(activity, "Frequently purchased") != null && section(activity, "Combo offers") != null
                && section(activity, "Value for money") != null && section(activity, "Shop by vehicle") != null);
        // Reads off the battery prompt from setup, so that the later reads return what the taps
        // start.
        lastStarted(activity);

        // The frequently purchased parts come from part/index, filtered by their codes.
        String query = backend.requestsTo("wpo/part/index").get(0).getBody().readUtf8();
        // The frequently purchased widget only lists part codes, and the names it shows come from
        // a part/index query that sends those codes.
        assertTrue(query, query.contains("TVSBP2201") && query.contains("TVSCL1102"));
        assertNotNull(withText(section(activity, "Frequently purchased"), "Brake Pad Front"));
        assertNotNull(withText(section(activity, "Shop by vehicle"), "TVS Girling"));

        section(activity, "Value for money").findViewById(R.id.l_n_u_d_i_tv2).performClick();
        Intent groups = lastStarted(activity);
        // View all on a brand group opens choice 14 with the value-for-money flag and the group's
        // brand id as a string.
        assertEquals(14, groups.getIntExtra("choice", -1));
        assertTrue(groups.getBooleanExtra("value_for_money", false));
        assertEquals("3", groups.getStringExtra("brand_id"));

        section(activity, "Frequently purchased").findViewById(R.id.l_n_u_d_i_tv2).performClick();
        Intent frequent = lastStarted(activity);
        assertEquals(NewUICustomerOrdersActivity.class.getName(), frequent.getComponent().getClassName());
        assertEquals("search", frequent.getStringExtra("from"));
        assertEquals(11, frequent.getIntExtra("choice", -1));
        // The filter carries the part codes as a set, so their order does not matter.
        assertEquals(new java.util.HashSet<>(List.of("TVSBP2201", "TVSCL1102")), ((com.pellezo.power.model.FilterMastersModel) frequent.getSerializableExtra("query")).getPartNumberArrayList());

        // A combo opens like an exclusive brand.
        tapTile(activity, "Combo offers", "TVS Girling");
        assertEquals(NewUINewExclusiveHomeActivity.class.getName(), lastStarted(activity).getComponent().getClassName());
    }

    @Test
    public void viewAllOpensTheWholeListOfTheWidget() throws Exception {
        NewUIDashboardAct activity = open(backend);

        section(activity, "Shop by category").findViewById(R.id.l_n_u_d_i_tv2).performClick();
        Intent categories = lastStarted(activity);
        assertEquals(NewUIViewAllSelectionItemsActivity.class.getName(), categories.getComponent().getClassName());
        // Each widget type sends its own choice to the view-all screen: 6 for categories and 15
        // for exclusive brands, which also sets is_exclusive.
        assertEquals(6, categories.getIntExtra("choice", -1));

        section(activity, "Exclusive brands").findViewById(R.id.l_n_u_d_i_tv2).performClick();
        Intent exclusive = lastStarted(activity);
        assertEquals(15, exclusive.getIntExtra("choice", -1));
        assertTrue(exclusive.getBooleanExtra("is_exclusive", false));
    }

    @Test
    public void searchBoxAndFilterOpenTheirScreens() throws Exception {
        NewUIDashboardAct activity = open(backend);
        // Reads off the battery prompt, so that the next read is the search screen.
        lastStarted(activity);

        activity.findViewById(R.id.stock_search).performClick();
        assertEquals(NewUIPartsSearchResultActivity.class.getName(), lastStarted(activity).getComponent().getClassName());

        activity.findViewById(R.id.iv_filter).performClick();
        // The filter is started for a result, so it is read from the for-result queue and its
        // intent is reused to deliver results back.
        org.robolectric.shadows.ShadowActivity.IntentForResult filter = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NewUIFilterActivity.class.getName(), filter.intent.getComponent().getClassName());
        HomeTestSupport.started(activity);

        // Leaving the filter without applying it opens nothing.
        shadowOf(activity).receiveResult(filter.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result starts nothing, and lastStarted then returns null.
        assertNull(lastStarted(activity));

        shadowOf(activity).receiveResult(filter.intent, Activity.RESULT_OK, new Intent());
        Intent orders = lastStarted(activity);
        assertEquals(NewUICustomerOrdersActivity.class.getName(), orders.getComponent().getClassName());
        // An OK result opens the orders list tagged dashboard_filter, even though the returned
        // intent carries no extras.
        assertEquals("dashboard_filter", orders.getStringExtra("from"));
    }

    @Test
    public void bannersOpenTheirOfferPageOrTheOfferParts() throws Exception {
        NewUIDashboardAct activity = open(backend);
        lastStarted(activity);
        // Every section holds a pager, but only the banner pager gets an adapter once the offers
        // arrive, so the wait is on that.
        Wait.until(() -> banners(activity.findViewById(R.id.cv1)) != null);
        ViewPager pager = banners(activity.findViewById(R.id.cv1));
        assertEquals(2, pager.getAdapter().getCount());

        List<Intent> opened = new ArrayList<>();
        // Only attached page views are children of the pager, and their order is not pinned. Each
        // one is tapped, and the results are then matched by target class.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Screens.tap(pager.getChildAt(i));
            opened.add(lastStarted(activity));
        }
        Intent web = opened.stream().filter(i -> i.getComponent().getClassName().equals(OfferWebView.class.getName())).findFirst().get();
        assertEquals("http://localhost:8089/offers/monsoon-brake-check.html", web.getStringExtra("url"));
        Intent parts = opened.stream().filter(i -> i.getComponent().getClassName().equals(NewUICustomerOrdersActivity.class.getName())).findFirst().get();
        assertEquals("offers", parts.getStringExtra("from"));
        NewDashboardOffersModel offer = parts.getParcelableExtra("model");
        // The parts banner passes its offer model with both part lines and the bundled flag, and
        // the second line is TVSCL1102.
        assertEquals(2, offer.getArrayList().size());
        assertEquals("TVSCL1102", offer.getArrayList().get(1).getPartNumber());
        assertTrue(offer.getBundled());
    }

    @Test
    public void aFailedWidgetListLeavesTheLoadingShimmerAndLoadsNoWidget() throws Exception {
        // Only the index is answered, with a 500. No read is queued, because none should be sent.
        backend.answer("wpo/widget/index", 500, "{\"success\": false}");
        NewUIDashboardAct activity = Robolectric.buildActivity(NewUIDashboardAct.class).setup().get();
        Wait.until(() -> !backend.requestsTo("wpo/widget/index").isEmpty());
        // Once the index request is seen, settle lets the failed response finish being handled
        // before the views are checked.
        Wait.settle();

        ViewGroup widgets = activity.findViewById(R.id.cv1);
        // The single child left in the widget container is the loading shimmer, so no section has
        // been added.
        assertEquals(1, widgets.getChildCount());
        assertTrue(backend.requestsTo("wpo/widget/read").isEmpty());
    }

    @Test
    public void comingToTheFrontStartsTheDailyRefreshOfLineCodesAndBackOrdersOnce() throws Exception {
        // With the app marked exempt, no battery prompt opens, and only the refresh services are
        // started on coming to the front.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        Robolectric.buildActivity(NewUIDashboardAct.class).setup();
        List<String> services = startedServices();
        assertTrue(services.toString(), services.contains(GetCustomerBlockedLineCodesService.class.getName()));
        assertTrue(services.toString(), services.contains(GetBackOrdersCustomerNonMpos.class.getName()));

        // Both ran today (their own records of it): the next visit starts neither.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // Writes today's date under both keys in SyncPreference, one read by the back-order
        // refresh and one (inside a JSON object) by the line-code refresh, in the same yyyy-MM-dd
        // form.
        app.getSharedPreferences("SyncPreference", Context.MODE_PRIVATE).edit()
                .putString("LastUpdatedSync", today)
                .putString("dates_for_references_model", "{\"lineCodeDate\":\"" + today + "\"}").commit();
        Robolectric.buildActivity(NewUIDashboardAct.class).setup();
        assertTrue(startedServices().toString(), startedServices().isEmpty());
    }

    @Test
    public void aCustomerGroupWithoutBackOrdersStartsNoRefresh() throws Exception {
        SharedPreferences login = app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
        // Turns off allow_back_order in the stored user model. If the text "allow_back_order":1 is
        // not present, replace leaves the model unchanged.
        login.edit().putString("user_model", login.getString("user_model", "").replace("\"allow_back_order\":1", "\"allow_back_order\":0")).commit();
        Robolectric.buildActivity(NewUIDashboardAct.class).setup();
        assertTrue(startedServices().toString(), startedServices().isEmpty());
    }
}
