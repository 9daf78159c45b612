/*
 * Tests the master-value filter screen, which holds nine columns as pages of a view pager and a
 * tab list in rv1 showing counts of picks. Each column's values come from master/index, and the
 * picks are stored through SyncSharedPreferencesHelper, whose state these tests read back. The
 * helpers wait until every column has an adapter, and they find a column's list either through the
 * pager adapter or, after a recreation, by its "Select … to filter" header among the attached
 * fragments. The setUp method logs a customer in and clears the nine stored columns before each
 * test.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.utils.SyncSharedPreferencesHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.pellezo.power.activities.CatalogueTestSupport.home;
import static com.pellezo.power.activities.CatalogueTestSupport.open;
import static com.pellezo.power.activities.Screens.row;
import static com.pellezo.power.activities.CatalogueTestSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The master-value filter, opened for a result from the dashboard's, the exclusive home's or the
 * listing's filter icon: a tab per column with the values of master/index, the picks kept in
 * FilterSyncPreference.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUIFilterActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private SyncSharedPreferencesHelper filters;

    @Before
    public void setUp() {
        Session.customer();
        // Reads and writes the same stored filter state that the screen uses, so the tests can
        // check picks and the applied flag.
        filters = new SyncSharedPreferencesHelper(RuntimeEnvironment.getApplication());
        // The dashboard clears the stored filters before it opens the screen.
        filters.clear(9);
    }

    private static NewUIFilterActivity openFilters() throws InterruptedException {
        // The open condition is always true, so the wait on column adapters in loaded does the
        // actual waiting.
        return loaded(open(NewUIFilterActivity.class, new Intent(), () -> true));
    }

    /** The screen once each column shows its first page (a column picked before that is not reloaded). */
    private static NewUIFilterActivity loaded(NewUIFilterActivity activity) throws InterruptedException {
        Wait.until(() -> {
            for (int column = 0; column < 9; column++) {
                // A column's list gets its adapter only once its first page has loaded, so all
                // nine must be non-null.
                if (values(activity, column).getAdapter() == null) return false;
            }
            return true;
        });
        return activity;
    }

    private static RecyclerView values(NewUIFilterActivity activity, int column) {
        // Fetched from the pager adapter's getItem, so this only finds pages that are created
        // through that adapter.
        Fragment page = ((NewUIFilterActivity.ViewPagerAdapter) activity.viewPager.getAdapter()).getItem(column);
        return page.getView().findViewById(R.id.rv2);
    }

    @Test
    public void aPickedBrandIsKeptAndTheDashboardListsItsParts() throws Exception {
        // The dashboard's filter icon.
        NewUIDashboardAct home = home();
        home.findViewById(R.id.iv_filter).performClick();
        Intent filter = shadowOf(home).getNextStartedActivity();
        NewUIFilterActivity activity = loaded(open(NewUIFilterActivity.class, filter, () -> true));
        // The columns are asked for in parallel: the brand column's request is among them.
        String brands = "";
        // The nine column requests can arrive in any order, so each of the first nine bodies is
        // checked for master_type brand.
        for (int i = 0; i < 9; i++) {
            if (sent(backend, "wpo/master/index", i).contains("\"master_type\":\"brand\"")) brands = sent(backend, "wpo/master/index", i);
        }
        // The first page of a column asks for 50 values from offset 0.
        assertTrue(brands, brands.contains("\"offset\":0,\"limit\":50"));

        CheckBox lucas = row(values(activity, 0), 1).findViewById(R.id.row_check_checkBox);
        assertEquals("Lucas", lucas.getText().toString());
        Screens.tap(lucas);
        // The pick is stored under the column index as a string key, column 0 being brand.
        assertEquals(Collections.singleton("Lucas"), filters.getModelValue("0"));
        assertEquals("1", ((TextView) row(activity.rv1, 0).findViewById(R.id.tv_count)).getText().toString());

        activity.findViewById(R.id.bt_success_bottom).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(filters.isFilterApplied());
        // Applying stores the brands as a bracketed list of escaped quoted names with a trailing
        // comma, in the filter JSON.
        assertEquals("[\\\"Lucas\\\",]", filters.getJson().optString("brands"));

        shadowOf(home).receiveResult(filter, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        Intent listing = shadowOf(home).getNextStartedActivity();
        assertEquals("dashboard_filter", listing.getStringExtra("from"));
        open(NewUICustomerOrdersActivity.class, listing, () -> backend.requestsTo("wpo/part/index").size() > 0);
        // The same string travels inside the part/index body, escaped once more by that JSON
        // encoding.
        assertTrue(sent(backend, "wpo/part/index", 0).contains("\"brands\":\"[\\\\\\\"Lucas\\\\\\\",]\""));
    }

    @Test
    public void anotherColumnListsItsValuesWithinThePicksMadeSoFar() throws Exception {
        NewUIFilterActivity activity = openFilters();
        Screens.tap(row(values(activity, 0), 0).findViewById(R.id.row_check_checkBox));
        // Counts the requests so far, so that the request sent by switching columns can be read at
        // that index.
        int before = backend.requestsTo("wpo/master/index").size();

        Screens.tap(row(activity.rv1, 1));
        Wait.until(() -> backend.requestsTo("wpo/master/index").size() > before);
        String makes = sent(backend, "wpo/master/index", before);
        // The make request carries the brand picked in column 0 (row 0, TVS Girling) as its brands
        // constraint.
        assertTrue(makes, makes.contains("\"master_type\":\"make\"") && makes.contains("\"brands\":\"[\\\\\\\"TVS Girling\\\\\\\",]\""));
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void applyWithoutPicksDoesNotMarkAFilterAndResetOrBackDropPicks() throws Exception {
        NewUIFilterActivity activity = openFilters();
        Screens.tap(row(values(activity, 0), 2).findViewById(R.id.row_check_checkBox));
        activity.findViewById(R.id.tv_reset).performClick();
        // Reset empties the stored picks of column 0.
        assertTrue(filters.getModelValue("0").isEmpty());

        activity.findViewById(R.id.bt_success_bottom).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Apply with no picks still returns OK but leaves the filter unmarked as applied.
        assertFalse(filters.isFilterApplied());

        NewUIFilterActivity again = openFilters();
        again.onBackPressed();
        // Back returns CANCELED, which the dashboard treats as opening nothing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void aServerErrorIsShown() throws Exception {
        // The error comes in a 200 body, and the message of its errors array is what the toast
        // shows.
        backend.answer("wpo/master/index", 200, "{\"errors\":[{\"message\":\"Masters are being updated\"}]}");
        open(NewUIFilterActivity.class, new Intent(), () -> true);
        Wait.until(() -> "Masters are being updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Masters are being updated", ShadowToast.getTextOfLatestToast());
    }

    /** The list of the page shown for this column: after a recreation, the one the system keeps. */
    private static RecyclerView shown(NewUIFilterActivity activity, String column) {
        // After a recreation the fragment manager restores its own page instances, which can
        // differ from the ones the pager adapter makes. The page is therefore found by its header
        // text instead.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && ("Select " + column + " to filter").equals(((TextView) page.getView().findViewById(R.id.tv)).getText().toString())) {
                return page.getView().findViewById(R.id.rv2);
            }
        }
        return null;
    }

    private static NewUIFilterActivity listed(NewUIFilterActivity activity, String column) throws InterruptedException {
        Wait.until(() -> shown(activity, column) != null && shown(activity, column).getAdapter() != null);
        // Asserted again after the wait, so that a timeout reports which column is missing.
        assertTrue(column + " is not listed", shown(activity, column) != null && shown(activity, column).getAdapter() != null);
        return activity;
    }

    @Test
    public void aScreenRestoredAfterTheProcessEndedStillListsTheValues() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUIFilterActivity.class);
        ActivityController<NewUIFilterActivity> first = Robolectric.buildActivity(NewUIFilterActivity.class, intent).setup();
        loaded(first.get());
        Bundle saved = new Bundle();
        // Runs the lifecycle far enough to save state, then destroys the screen, as the system
        // does when the process ends.
        first.pause().stop().saveInstanceState(saved).destroy();

        // The system starts the screen again from the state it saved.
        NewUIFilterActivity activity = listed(Robolectric.buildActivity(NewUIFilterActivity.class, intent).setup(saved).get(), "Make");

        // The restored Make column lists the three makes from the fixture.
        assertEquals(3, shown(activity, "Make").getAdapter().getItemCount());
    }

    @Test
    public void aRotatedScreenStillListsTheValuesAndCountsAPick() throws Exception {
        ActivityController<NewUIFilterActivity> controller = Robolectric.buildActivity(NewUIFilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewUIFilterActivity.class)).setup();
        loaded(controller.get());
        // Recreation stands in for a rotation, and the test then waits until the restored Brand
        // page has its list again.
        NewUIFilterActivity activity = listed(controller.recreate().get(), "Brand");

        Screens.tap(row(shown(activity, "Brand"), 1).findViewById(R.id.row_check_checkBox));
        assertEquals(Collections.singleton("Lucas"), filters.getModelValue("0"));
        // The pick still reaches the stored state and the tab count after recreation, so the
        // restored page is wired to the live screen.
        assertEquals("1", ((TextView) row(activity.rv1, 0).findViewById(R.id.tv_count)).getText().toString());
    }
}
