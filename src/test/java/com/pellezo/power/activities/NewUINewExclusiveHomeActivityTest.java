/*
 * Robolectric tests of the exclusive brand home screen, each starting it with a brand passed as
 * the "model" extra against a stubbed backend. The open helper registers the slides answer, builds
 * the activity and waits until brand data, categories and the banner adapter have all arrived.
 * Tests then check that each request carries the brand's id and that the sections, category tiles,
 * search, play buttons and banners start the expected screens. A separate test shows that a
 * refused brand-data answer surfaces the server's message and builds no sections.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.FilterMastersModel;
import com.pellezo.power.model.NewDashboardOffersModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.pellezo.power.activities.CatalogueTestSupport.withText;
import static com.pellezo.power.activities.HomeTestSupport.body;
import static com.pellezo.power.activities.HomeTestSupport.lastStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The home of an exclusive (premium) brand, opened from an exclusive brand tile of the home
 * screen: the brand's banners (get-slides), categories (category/index) and its what's new,
 * training and product manual sections (premium-brand/data); search and tiles limited to the
 * brand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class NewUINewExclusiveHomeActivityTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own Backend; answers
     * registered on it before setup() shape what the screen receives, and requestsTo hands back
     * the recorded requests, indexed so that the banner test can read a second get-slides call.
     */
    @Rule
    public final Backend backend = new Backend();

    private Application app;

    @Before
    public void logIn() {
        // Set before each test and used only as the context of the Intents that start the screen.
        app = RuntimeEnvironment.getApplication();
        Session.customer();
    }

    /** What the home screen's exclusive brand tile passes. */
    private static BrandsModel brand() {
        BrandsModel brand = new BrandsModel();
        // The id 21 is the brand_id every request of the screen must carry, and the name becomes
        // the screen title and the prefix of a category's parts name.
        brand.setId(21);
        brand.setBRANDNAME("TVS Girling");
        brand.setExclusive(true);
        return brand;
    }

    private NewUINewExclusiveHomeActivity open(Backend backend) throws Exception {
        // Registered before setup() so the answer is in place whenever the screen asks; the other
        // endpoints keep whatever answers Backend already holds.
        backend.answer("wpo/get-slides", 200, body("exclusive-slides.json"));
        Intent intent = new Intent(app, NewUINewExclusiveHomeActivity.class).putExtra("model", brand());
        NewUINewExclusiveHomeActivity activity = Robolectric.buildActivity(NewUINewExclusiveHomeActivity.class, intent).setup().get();
        // The wait covers three separate loads: "Product Manuals" comes from the brand data,
        // "Brakes" from the categories and the adapter from the slides, so returning after only
        // one would leave assertions reading a half-filled screen.
        Wait.until(() -> withText(activity.findViewById(R.id.cv1), "Product Manuals") != null
                && withText(activity.findViewById(R.id.cv1), "Brakes") != null
                && ((ViewPager) activity.findViewById(R.id.pager)).getAdapter() != null);
        // Its result is discarded; the tests call lastStarted again after their own taps and check
        // only what that later call returns.
        lastStarted(activity);
        return activity;
    }

    private static View section(NewUINewExclusiveHomeActivity activity, String title) {
        // Climbs two parents from the title's text view to the section container, so later lookups
        // cannot match text from another section; it depends on the title sitting exactly two
        // levels below the section root, and a missing title throws a NullPointerException.
        return (View) withText(activity.findViewById(R.id.cv1), title).getParent().getParent();
    }

    @Test
    public void theBrandsSectionsShowAndACategoryOpensTheBrandsPartsOfIt() throws Exception {
        NewUINewExclusiveHomeActivity activity = open(backend);
        for (String path : new String[]{"wpo/category/index", "wpo/premium-brand/data", "wpo/get-slides"}) {
            // Each body is multipart form data, where a part's name header is followed by a blank
            // line and then its value; the endpoint path is put before the body in the failure
            // message so a failure names the request.
            String sent = backend.requestsTo(path).get(0).getBody().readUtf8();
            assertTrue(path + sent, sent.contains("name=\"brand_id\"\r\n\r\n21\r\n"));
        }
        assertEquals("TVS Girling", ((android.widget.TextView) activity.findViewById(R.id.tv_title1)).getText().toString());
        assertNotNull(withText(section(activity, "What’s New"), "Air Disc Brakes"));
        assertNotNull(withText(section(activity, "Training"), "Spring brake chambers: fitting and checks"));
        assertNotNull(withText(section(activity, "Product Manuals"), "Remanufactured air compressor"));

        // Climbs from the "Brakes" label to the ancestor whose id is cl_brands, the tile that is
        // tapped; if no ancestor has that id, the loop runs past the view tree and fails.
        View tile = withText(section(activity, "Categories"), "Brakes");
        while (tile.getId() != R.id.cl_brands) tile = (View) tile.getParent();
        Screens.tap(tile);
        Intent parts = lastStarted(activity);
        assertEquals(NewUICustomerOrdersActivity.class.getName(), parts.getComponent().getClassName());
        assertEquals("dashboard_filter", parts.getStringExtra("from"));
        // The parts name is the brand name, a hyphen and then the category name.
        assertEquals("TVS Girling-Brakes", parts.getStringExtra("name"));
    }

    @Test
    public void searchIsLimitedToTheBrand() throws Exception {
        NewUINewExclusiveHomeActivity activity = open(backend);
        // Clicking the search box starts the results screen at once, with nothing typed.
        activity.findViewById(R.id.stock_search).performClick();

        Intent search = lastStarted(activity);
        assertEquals(NewUIPartsSearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("parts", search.getStringExtra("from"));
        FilterMastersModel query = (FilterMastersModel) search.getSerializableExtra("query");
        // Copied into an ArrayList so the comparison with List.of is by elements and order,
        // whatever collection type the getter returns; the brand list holds only this brand, which
        // is how the search is limited.
        assertEquals(List.of("TVS Girling"), new ArrayList<>(query.getBrandArrayList()));
    }

    @Test
    public void trainingVideosAndManualsOpenInAViewer() throws Exception {
        NewUINewExclusiveHomeActivity activity = open(backend);

        section(activity, "Training").findViewById(R.id.iv_play).performClick();
        // Read straight from the shadow because the play button starts an ACTION_VIEW intent, with
        // the video link from the brand data as its data.
        Intent video = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=spring-brake-fit", video.getDataString());

        section(activity, "Product Manuals").findViewById(R.id.iv_play).performClick();
        Intent manual = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, manual.getAction());
        // Only the ending path is checked, so whatever comes before it in the link is left free.
        assertTrue(manual.getDataString(), manual.getDataString().endsWith("/wpo/uploads/premium/compressor-manual.pdf"));
    }

    @Test
    public void theBrandsBannersOpenTheirPageOrTheOfferPartsAndInactiveOnesNothing() throws Exception {
        NewUINewExclusiveHomeActivity activity = open(backend);
        ViewPager pager = activity.findViewById(R.id.pager);
        // The slides fixture yields three banners.
        assertEquals(3, pager.getAdapter().getCount());
        // Jumping to the middle page without smooth scrolling makes the pager also lay out one
        // page on each side (its default offscreen limit), so all three banners become children
        // and can be tapped in one pass.
        pager.setCurrentItem(1, false);
        Wait.until(() -> pager.getChildCount() == 3);

        List<Intent> opened = new ArrayList<>();
        // Every banner is tapped, including the inactive one, which must start nothing.
        for (int i = 0; i < pager.getChildCount(); i++) Screens.tap(pager.getChildAt(i));
        // The bundle offer (type 4) is looked up by its id before its parts open.
        Wait.until(() -> {
            // Started intents are added up across polls because the bundle offer opens only after
            // its lookup answers; polling stops once two intents have been gathered.
            opened.addAll(HomeTestSupport.started(activity));
            return opened.size() >= 2;
        });

        // Exactly two: the web page and the offer's parts, so the inactive third banner started
        // nothing.
        assertEquals(opened.toString(), 2, opened.size());
        Intent web = opened.stream().filter(i -> i.getComponent().getClassName().equals(OfferWebView.class.getName())).findFirst().get();
        assertEquals("http://localhost:8089/offer-images/girling-week.html", web.getStringExtra("url"));
        Intent parts = opened.stream().filter(i -> i.getComponent().getClassName().equals(NewUICustomerOrdersActivity.class.getName())).findFirst().get();
        assertEquals("Girling brake kit", parts.getStringExtra("name"));
        NewDashboardOffersModel offer = parts.getParcelableExtra("model");
        assertEquals("TVSBP2201", offer.getArrayList().get(0).getPartNumber());
        assertEquals("TVSBS3301", offer.getArrayList().get(0).getSoStockDetailsNewModelArrayList().get(0).getPartNumber());
        // Index 1 is the offer lookup; index 0 was the banner load made while the screen opened,
        // and the lookup sends offer_id 7.
        String lookUp = backend.requestsTo("wpo/get-slides").get(1).getBody().readUtf8();
        assertTrue(lookUp, lookUp.contains("name=\"offer_id\"\r\n\r\n7\r\n"));
    }

    @Test
    public void aRefusedBrandDataAnswerShowsTheServersErrors() throws Exception {
        // The server's error text ends in a space that the expected toast lacks, so the text
        // reaches the toast trimmed.
        backend.answer("wpo/premium-brand/data", 200, "{\"success\": false, \"errors\": [\"Brand is not premium \"]}");
        backend.answer("wpo/get-slides", 200, body("exclusive-slides.json"));
        Intent intent = new Intent(app, NewUINewExclusiveHomeActivity.class).putExtra("model", brand());
        // Built here instead of through open, whose wait for "Product Manuals" would never end on
        // a refused answer.
        NewUINewExclusiveHomeActivity activity = Robolectric.buildActivity(NewUINewExclusiveHomeActivity.class, intent).setup().get();
        Wait.until(() -> "Brand is not premium".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Brand is not premium", ShadowToast.getTextOfLatestToast());
        // No Training title appears, so no sections were built from the refused answer.
        assertNull(withText(activity.findViewById(R.id.cv1), "Training"));
    }
}
