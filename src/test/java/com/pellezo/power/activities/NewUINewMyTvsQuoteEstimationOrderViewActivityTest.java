/*
 * Robolectric tests of the screen showing one group of an enquiry's parts, reached as a user
 * reaches it: the summary screen opens, a group row is tapped, and the intent that tap starts
 * builds this screen. With the default view answer, group 1 is the estimated parts with two priced
 * rows. Tests tick parts and check the order confirmation intent, the bottom bar that a tick
 * reveals, rows rebound to other positions, unpriced parts, switching a part back to OEM and an
 * empty pending group that hands over to the estimated one. A test that needs other data registers
 * its answer before calling group, since group loads the summary itself.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.model.MyTVSClaimDetails;
import com.pellezo.power.model.QuoteItemModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-UI parts of one enquiry group (a group of the enquiry summary), and ordering estimated parts. */
@RunWith(RobolectricTestRunner.class)
public class NewUINewMyTvsQuoteEstimationOrderViewActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        OrderingTests.login("Customer");
    }

    /** The summary's group row tapped, and the screen it opens. */
    private static NewUINewMyTvsQuoteEstimationOrderViewActivity group(int position) throws InterruptedException {
        // Reuses the summary test's open, which waits until loading ends; position indexes the
        // summary's group rows, where 1 is the estimated group and 3 the pending one.
        NewUINewMyTvsQuoteSelectionActivity summary = NewUINewMyTvsQuoteSelectionActivityTest.open("ENQ2026000418", "Quote Estimated");
        Screens.tap(Screens.laidOut(summary.findViewById(R.id.rv)).getChildAt(position).findViewById(R.id.cv_layout));
        // The started intent goes through QuoteTests.parcelled before it builds this screen.
        Intent intent = QuoteTests.parcelled(shadowOf(summary).getNextStartedActivity());
        return Robolectric.buildActivity(NewUINewMyTvsQuoteEstimationOrderViewActivity.class, intent).setup().get();
    }

    private static RecyclerView parts(NewUINewMyTvsQuoteEstimationOrderViewActivity activity) {
        return Screens.laidOut(activity.findViewById(R.id.recyclerView));
    }

    @Test
    public void aTickedEstimatedPartGoesOnToTheOrderConfirmation() throws Exception {
        NewUINewMyTvsQuoteEstimationOrderViewActivity activity = group(1);
        RecyclerView parts = parts(activity);
        assertEquals("Estimated Parts", activity.tv_title.getText().toString());
        // Row 0's OEM label shows its OEM price, while row 1 shows 2640.00 both as its total and
        // as its OES price, so that row's total is its OES figure.
        assertEquals("OEM: ₹4250.00", ((TextView) parts.getChildAt(0).findViewById(R.id.rb_dem_check)).getText().toString());
        assertEquals("₹2640.00", ((TextView) parts.getChildAt(1).findViewById(R.id.tv_total_amount)).getText().toString());
        assertEquals("OES: ₹2640.00", ((TextView) parts.getChildAt(1).findViewById(R.id.tv_estimated_mrp)).getText().toString());
        // The order bar stays hidden while nothing is ticked.
        assertEquals(View.GONE, activity.findViewById(R.id.constraint_layout_bottom).getVisibility());

        ((CheckBox) parts.getChildAt(1).findViewById(R.id.chk_box)).setChecked(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.constraint_layout_bottom).getVisibility());
        activity.findViewById(R.id.btn_rectangle_orange).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUINewCustomerCartConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("enquiry_status", next.getStringExtra("from"));
        // The whole group is passed on, ticked or not; the choice travels in each item's selected
        // flag, false for row 0 and true for row 1.
        ArrayList<QuoteItemModel> items = next.getParcelableArrayListExtra("arrayList");
        assertFalse(items.get(0).getSelected());
        assertTrue(items.get(1).getSelected());
        assertEquals("HL-SW-19R", items.get(1).getPartCode());
        ArrayList<MyTVSClaimDetails> claim = next.getParcelableArrayListExtra("claimModel");
        // The claim details travel with the parts under claimModel.
        assertEquals("CLM778201", claim.get(0).getClaimId());
        assertEquals("TN09AB1234", claim.get(0).getClaimVehicleNUmber());
    }

    @Test
    public void aTickedRowReusedForAnUntickedPartShowsItUnticked() throws Exception {
        NewUINewMyTvsQuoteEstimationOrderViewActivity activity = group(1);
        // Keeps row 1's view holder so it can be rebound to another position, as recycling during
        // a scroll would.
        RecyclerView.ViewHolder row = parts(activity).findViewHolderForAdapterPosition(1);
        Screens.tap(row.itemView.findViewById(R.id.chk_box));

        // Rebinding the ticked holder to position 0, an unticked part, must clear the box; the bar
        // stays visible because part 1 is still ticked in the data.
        parts(activity).getAdapter().bindViewHolder(row, 0);

        assertFalse(((CheckBox) row.itemView.findViewById(R.id.chk_box)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.constraint_layout_bottom).getVisibility());
    }

    @Test
    public void nothingTickedCannotBeOrdered() throws Exception {
        NewUINewMyTvsQuoteEstimationOrderViewActivity activity = group(1);

        // Nothing is ticked, so the button shows a snackbar and starts nothing.
        activity.findViewById(R.id.btn_rectangle_orange).performClick();

        assertEquals("Select Part(s) to continue", Screens.snackText(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPartWithoutAPriceCannotBeTicked() throws Exception {
        // A single estimated part whose OEM and OES prices are both "0" and whose part codes are
        // empty.
        backend.answer("tvs-dms/tvsfit/orders/customer_enquiry_view", 200, "{\"status\": true, \"data\": {\"id\": \"5512\", \"estimated\": ["
                + "{\"id\": \"9003\", \"part_description\": \"Wiper arm\", \"requested_part_category\": \"OEM\", \"requested_quantity\": \"1\","
                + " \"oem_mrp_price\": \"0\", \"oes_mrp_price\": \"0\", \"oem_partcode\": \"\", \"oes_partcode\": \"\"}]}}");
        NewUINewMyTvsQuoteEstimationOrderViewActivity activity = group(1);
        CheckBox tick = parts(activity).getChildAt(0).findViewById(R.id.chk_box);

        // The listener unticks the box again at once and shows a toast, so the bar stays hidden.
        tick.setChecked(true);

        assertFalse(tick.isChecked());
        assertEquals("Part Price is not updated", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.constraint_layout_bottom).getVisibility());
    }

    @Test
    public void aPartWithoutAnOemLeadTimeCanBeSwitchedBackToOem() throws Exception {
        // The default fixture with only oem_eta emptied.
        backend.answer("tvs-dms/tvsfit/orders/customer_enquiry_view", 200, QuoteTests.answer("tvs-dms/tvsfit/orders/customer_enquiry_view.json")
                .replace("\"oem_eta\": \"2026-05-20\"", "\"oem_eta\": \"\""));
        View part = parts(group(1)).getChildAt(0);
        // Switching to the other category and back to OEM makes the row recompute its lead time
        // and total from the OEM values.
        Screens.tap(part.findViewById(R.id.rb_dem_check_1));

        Screens.tap(part.findViewById(R.id.rb_dem_check));

        // An empty OEM date shows as "LT : -".
        assertEquals("LT : -", ((TextView) part.findViewById(R.id.tv_lt_number)).getText().toString());
        // 8500.00 is twice the OEM figure of 4250.00 shown on row 0's label in the first test.
        assertEquals("₹8500.00", ((TextView) part.findViewById(R.id.tv_total_amount)).getText().toString());
    }

    @Test
    public void anEmptyPendingGroupLeadsToTheEstimatedParts() throws Exception {
        // This answer also feeds the summary that group opens first, and it holds no part lists.
        backend.answer("tvs-dms/tvsfit/orders/customer_enquiry_view", 200, "{\"status\": true, \"data\": {\"id\": \"5512\", \"created_at\": \"2026-05-12 10:42:15\"}}");
        NewUINewMyTvsQuoteEstimationOrderViewActivity activity = group(3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_no_estimation).getVisibility());

        activity.findViewById(R.id.bt_view_estimated).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The hand-over reopens the group screen at position 1, the estimated group, with
        // "pending" as its source, and closes this screen.
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals("pending", next.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }
}
