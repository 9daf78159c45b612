/*
 * Opens the exclusive home as a logged-in customer and waits for the category tiles. It then
 * checks that the category request named the brand. Finally it taps one tile and checks the order
 * screen that the tap starts, reading that screen back through HomeTestSupport.lastStarted.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.view.View;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.CategoryModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pellezo.power.activities.CatalogueTestSupport.withText;
import static com.pellezo.power.activities.HomeTestSupport.lastStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The WABCO categories of the old dashboard's exclusive link: the categories of the brand
 * (get-item-categories), each opening the brand's parts of that category.
 */
@RunWith(RobolectricTestRunner.class)
public class ExclusiveHomeActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theBrandsCategoriesShowAndEachOpensItsParts() throws Exception {
        Session.customer();
        ExclusiveHomeActivity activity = Robolectric.buildActivity(ExclusiveHomeActivity.class).setup().get();
        // The categories arrive asynchronously, so the test polls under cv1 for the label; reading
        // the recorded request before this could find none.
        Wait.until(() -> withText(activity.findViewById(R.id.cv1), "Brake Chamber") != null);

        String sent = backend.requestsTo("wpo/get-item-categories").get(0).getBody().readUtf8();
        // The body is multipart form data: the field brand_name, a blank line, then its value
        // wabco.
        assertTrue(sent, sent.contains("name=\"brand_name\"\r\n\r\nwabco\r\n"));
        View tile = withText(activity.findViewById(R.id.cv1), "Brake Chamber");
        while (tile.getId() != R.id.cl_brands) tile = (View) tile.getParent();
        Screens.tap(tile);

        Intent parts = lastStarted(activity);
        assertEquals(NewCustomerOrderActivity.class.getName(), parts.getComponent().getClassName());
        // The order screen learns it came from newBrands, gets the brand as from_extra, and gets
        // the tapped category as its model.
        assertEquals("newBrands", parts.getStringExtra("from"));
        assertEquals("wabco", parts.getStringExtra("from_extra"));
        assertEquals("Brake Chamber", ((CategoryModel) parts.getParcelableExtra("model")).getAggregate());
    }
}
