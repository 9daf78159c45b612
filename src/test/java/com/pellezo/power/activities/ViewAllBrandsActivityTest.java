/*
 * Opens the brand list screen under Robolectric with three brands in its "brandslist" extra. It
 * then checks the counted title, the effect of a search, the intent that tapping the remaining
 * brand starts, and where the QR button leads.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.BrandsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The full brand list of the new order screen ("brandslist"): search, then pick a brand. */
@RunWith(RobolectricTestRunner.class)
public class ViewAllBrandsActivityTest {

    /**
     * Only the name and an empty image URL are set; the list and its search work from these two
     * fields in this test.
     */
    private static BrandsModel brand(String name) {
        BrandsModel model = new BrandsModel();
        model.setBRANDNAME(name);
        model.setIMAGEURL("");
        return model;
    }

    @Test
    public void searchNarrowsTheBrandsAndABrandOpensItsParts() {
        ArrayList<BrandsModel> brands = new ArrayList<>();
        brands.add(brand("Bosch"));
        brands.add(brand("Lumax"));
        brands.add(brand("Minda"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewAllBrandsActivity.class).putExtra("brandslist", brands);
        ViewAllBrandsActivity activity = Robolectric.buildActivity(ViewAllBrandsActivity.class, intent).setup().get();
        assertEquals("Brands (3)", ((TextView) activity.findViewById(R.id.tv_brand_title)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_search)).setText("lum");
        // Runs the queued main-looper tasks so any filtering that the text change posted is
        // finished before the item count is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.all_brands_list);
        // Without a measure and layout pass the RecyclerView binds no rows, so
        // findViewHolderForAdapterPosition(0) would return null and the tap would fail.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // "lum" is expected to match one of the three names despite the case difference, and no
        // other.
        assertEquals(1, list.getAdapter().getItemCount());

        Screens.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_brands));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewCustomerOrderActivity.class.getName(), next.getComponent().getClassName());
        // The tapped brand goes out as "from_extra" and the source screen as "from"; both are what
        // NewCustomerOrderActivity is given.
        assertEquals("newBrands", next.getStringExtra("from"));
        assertEquals("Lumax", next.getStringExtra("from_extra"));

        activity.findViewById(R.id.cl_qr).performClick();
        assertEquals(QRCodeScanningActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
