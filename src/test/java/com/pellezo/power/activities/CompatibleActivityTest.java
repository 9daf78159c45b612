/*
 * Builds CompatibleActivity from an Intent and checks what it renders in two modes. With a "part"
 * extra it shows the part's brand, number, tax rates and price above the vehicles from the
 * "vehicles" extra. Without one it shows a confirmation that lists the rows of the "items" extra.
 * Rows are HashMapModel objects made by the row helper, and each test idles the main looper
 * briefly after setup so the list is bound before its rows are read.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.HashMapModel;
import com.pellezo.power.model.SOStockDetailsNewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The vehicles a part fits (from a part row: extras "part" and "vehicles"), and the out-of-stock
 * list of the cart confirmation (extra "items").
 */
@RunWith(RobolectricTestRunner.class)
public class CompatibleActivityTest {

    /**
     * Fills the name, the three text slots and the flag of a HashMapModel. The vehicle list shows
     * nameOne in tv2, while the stock list shows nameOne, nameTwo and nameThree in tv1, tv2 and
     * tv3.
     */
    private static HashMapModel row(String name, String one, String two, String three, boolean flag) {
        HashMapModel model = new HashMapModel();
        model.setName(name);
        model.setNameOne(one);
        model.setNameTwo(two);
        model.setNameThree(three);
        model.setFlag(flag);
        return model;
    }

    @Test
    public void showsThePartAndTheVehiclesItFits() {
        SOStockDetailsNewModel part = new SOStockDetailsNewModel();
        part.setBrandName("Pellezo");
        part.setItemDescription("Brake pad set front");
        // Given as PZ-BRK-2201 but expected on screen as BRK-2201, so the screen leaves off the
        // leading PZ- segment.
        part.setPartNumber("PZ-BRK-2201");
        // A list price of 950.5 is shown with two decimals after the per-unit label and rupee
        // sign, as 950.50; no MRP is set, and the MRP view is expected to be invisible.
        part.setList(950.5);
        // The three rates are joined into one line, each printed as a double after its label, e.g.
        // 9.0 becomes "CGST 9.0 %".
        part.setCgst(9.0);
        part.setSgst(9.0);
        part.setIgst(18.0);
        ArrayList<HashMapModel> vehicles = new ArrayList<>();
        vehicles.add(row("Maruti", "Swift", "Petrol", null, false));
        vehicles.add(row("Tata", "Nexon", "Diesel", null, true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompatibleActivity.class)
                .putExtra("part", part).putExtra("vehicles", vehicles);

        CompatibleActivity activity = Robolectric.buildActivity(CompatibleActivity.class, intent).setup().get();
        // Advances the main looper by 100 ms so that work posted by the activity during setup runs
        // before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        assertEquals("Pellezo", ((TextView) activity.findViewById(R.id.tv_brand)).getText().toString());
        assertEquals("BRK-2201", ((TextView) activity.findViewById(R.id.tv_parts_no)).getText().toString());
        assertEquals("CGST 9.0 % | SGST 9.0 % | IGST 18.0 %", ((TextView) activity.findViewById(R.id.tv_gst)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_mrp).getVisibility());
        assertEquals(activity.getString(R.string.per_unit) + " " + activity.getString(R.string.rupee_symbol) + "950.50",
                ((TextView) activity.findViewById(R.id.tv_list_price)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Swift", AccountTests.rowText(list, 0, R.id.tv2));
        assertEquals("Nexon", AccountTests.rowText(list, 1, R.id.tv2));
    }

    @Test
    public void withoutAPartItListsTheItemsShortOfStock() {
        ArrayList<HashMapModel> items = new ArrayList<>();
        // The name is null, and the three slots carry the part number and then two counts, shown
        // in that order.
        items.add(row(null, "BRK-2201", "10", "4", false));
        // The missing part extra is what switches the screen to the out-of-stock confirmation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompatibleActivity.class).putExtra("items", items);

        CompatibleActivity activity = Robolectric.buildActivity(CompatibleActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        assertEquals(activity.getString(R.string.confirmation_), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.outofstock_alert), ((TextView) activity.findViewById(R.id.tv)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("BRK-2201", AccountTests.rowText(list, 0, R.id.tv1));
        assertEquals("10", AccountTests.rowText(list, 0, R.id.tv2));
        assertEquals("4", AccountTests.rowText(list, 0, R.id.tv3));
    }
}
