/*
 * Opens the parts search screen, types into its search box and waits until the suggestion list has
 * more than one row, which means the reply was shown. With from="" the tests check the
 * search/index request and the suggestion rows. They check what a tap or the keyboard's search key
 * starts, carrying a FilterMastersModel query. With from="parts" the part/index request and the
 * query it passes on keep the incoming filters. An error reply is shown as a toast with no
 * suggestion card.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.FilterMastersModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.pellezo.power.activities.CatalogueTestSupport.home;
import static com.pellezo.power.activities.CatalogueTestSupport.open;
import static com.pellezo.power.activities.Screens.row;
import static com.pellezo.power.activities.CatalogueTestSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parts search: free text from the dashboard's search box (from="") suggests columns and parts
 * from search/index; the listing's search box (from="parts") looks up part codes within its
 * filters through part/index.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUIPartsSearchResultActivityTest {

    /**
     * A fresh rule per test method, so request index 0 is this test's first call.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // The session is set before the home screen or the search screen is opened.
        Session.customer();
    }

    /**
     * Opens the screen with a ready check that is always true, so the only wait is for the
     * suggestion rows after the text is typed.
     */
    private static NewUIPartsSearchResultActivity type(Intent intent, String text) throws InterruptedException {
        NewUIPartsSearchResultActivity activity = open(NewUIPartsSearchResultActivity.class, intent, () -> true);
        ((EditText) activity.findViewById(R.id.stock_search)).setText(text);
        RecyclerView list = activity.findViewById(R.id.rv1);
        // The count must pass 1, so a single placeholder row is not taken as a loaded list.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return activity;
    }

    /**
     * findViewById infers the TextView type from the return, which avoids casts in the checks.
     */
    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void typedTextSuggestsColumnsAndPartsAndAPartOpensItsListing() throws Exception {
        // The dashboard's search box.
        NewUIDashboardAct home = home();
        // Clicking the dashboard's search box starts the search screen; that intent is used to
        // open it here.
        home.findViewById(R.id.stock_search).performClick();
        NewUIPartsSearchResultActivity activity = type(shadowOf(home).getNextStartedActivity(), "brake");

        // The request body is exactly the JSON object with the typed key.
        assertEquals("{\"search_key\":\"brake\"}", sent(backend, "wpo/search/index", 0));
        RecyclerView list = activity.findViewById(R.id.rv1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_rv).getVisibility());
        // Row 0 is a column suggestion: the term, and " in " with the column name in a second
        // text.
        assertEquals("brake", text(row(list, 0), R.id.tv).getText().toString());
        assertEquals(" in brand", text(row(list, 0), R.id.tv2).getText().toString());
        // Row 2 is a part suggestion showing the part's name and code.
        View pad = row(list, 2);
        assertEquals("brake pad front", text(pad, R.id.tv).getText().toString());
        assertEquals("TVSBP2201", text(pad, R.id.tv1).getText().toString());

        // Tapping the part opens the listing with from=search, choice 11 and a query holding only
        // that part code.
        Screens.tap(pad.findViewById(R.id.cv1));
        Intent listing = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUICustomerOrdersActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals("search", listing.getStringExtra("from"));
        assertEquals(11, listing.getIntExtra("choice", 0));
        assertEquals(Collections.singleton("TVSBP2201"),
                ((FilterMastersModel) listing.getSerializableExtra("query")).getPartNumberArrayList());
    }

    @Test
    public void aColumnSuggestionOpensThatColumnsListWithTheTerm() throws Exception {
        // The reply lists only two columns (brand, fuel type) and no general results.
        backend.answer("wpo/search/index", 200, "{\"data\":{\"search\":{\"foundIn\":[\"brand\",\"fuelType\"],\"generalSearch\":[]}}}");
        NewUIPartsSearchResultActivity activity = type(new Intent().putExtra("from", ""), "pinion");
        RecyclerView list = activity.findViewById(R.id.rv1);

        // The term is cut at " in ", also when the term itself holds "in".
        assertEquals("pinion", text(row(list, 0), R.id.tv).getText().toString());
        // The brand suggestion opens the brand list with choice 0 and the term as its name.
        Screens.tap(row(list, 0).findViewById(R.id.cv1));
        Intent brands = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUIViewAllSelectionItemsActivity.class.getName(), brands.getComponent().getClassName());
        assertEquals(0, brands.getIntExtra("choice", -1));
        assertEquals("pinion", brands.getStringExtra("name"));

        // Other columns filter the listing by the term.
        Screens.tap(row(list, 1).findViewById(R.id.cv1));
        Intent listing = shadowOf(activity).getNextStartedActivity();
        FilterMastersModel query = (FilterMastersModel) listing.getSerializableExtra("query");
        // The fuel-type suggestion puts the term into the fuel-type filter with search type
        // CONTAINS.
        assertEquals(Collections.singleton("pinion"), query.getFuelTypeArrayList());
        assertEquals("CONTAINS", query.getSearchType());
    }

    @Test
    public void theSearchKeyRunsAGeneralSearch() throws Exception {
        NewUIPartsSearchResultActivity activity = type(new Intent().putExtra("from", ""), "brake");

        ((EditText) activity.findViewById(R.id.stock_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent listing = shadowOf(activity).getNextStartedActivity();
        assertEquals(13, listing.getIntExtra("choice", 0));
        FilterMastersModel query = (FilterMastersModel) listing.getSerializableExtra("query");
        assertTrue(query.getGenralSearch());
        assertEquals("brake", query.getGeneralSearch());
        assertEquals("OR", query.getCondition());
    }

    @Test
    public void fromTheListingPartCodesAreLookedUpWithinItsFilters() throws Exception {
        // The incoming filter has one brand, passed as the "query" extra as the listing screen
        // does.
        FilterMastersModel filters = new FilterMastersModel();
        filters.getBrandArrayList().add("TVS Girling");
        // NewUICustomerOrdersActivity's search box.
        NewUIPartsSearchResultActivity activity = type(new Intent().putExtra("from", "parts").putExtra("query", filters), "BP22");

        // The part/index body carries CONTAINS, limit 10, the typed code and the incoming brand.
        String body = sent(backend, "wpo/part/index", 0);
        assertTrue(body, body.contains("\"search_type\":\"CONTAINS\"") && body.contains("\"limit\":10")
                && body.contains("BP22") && body.contains("TVS Girling"));
        Screens.tap(row(activity.findViewById(R.id.rv1), 0).findViewById(R.id.cv1));
        // The started query keeps the incoming brand and adds the tapped part's code.
        FilterMastersModel query = (FilterMastersModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("query");
        assertEquals(Collections.singleton("TVS Girling"), query.getBrandArrayList());
        assertTrue(query.getPartNumberArrayList().contains("TVSBP2201"));
    }

    @Test
    public void aServerErrorIsShownWithoutSuggestions() throws Exception {
        // A reply with an errors array instead of data.
        backend.answer("wpo/search/index", 200, "{\"errors\":[{\"message\":\"Search is unavailable\"}]}");
        // Opened without type(), whose wait for suggestion rows would never end on this reply.
        NewUIPartsSearchResultActivity activity = open(NewUIPartsSearchResultActivity.class, new Intent().putExtra("from", ""), () -> true);
        ((EditText) activity.findViewById(R.id.stock_search)).setText("brake");
        // The first error's message is shown as a toast.
        Wait.until(() -> "Search is unavailable".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Search is unavailable", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.cv_rv).getVisibility());
        // With no suggestion shown, clicking iv starts nothing.
        activity.findViewById(R.id.iv).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
