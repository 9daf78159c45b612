/*
 * Tests NewCustomerSearchResultOrderActivity in the modes set by "from". "new" is the search box,
 * which starts the screen again with "search" and the typed text. "alternative_parts" lists a
 * part's alternatives, and "offers" lists an offer's parts. open() waits until rv1 has an adapter
 * with at least one item, so it fits only modes whose answer lists parts. The search box screen is
 * therefore built directly and used only to type.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.database.Cursor;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;
import com.pellezo.power.model.DashboardOffersModel;
import com.pellezo.power.model.SOStockDetailsModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.pellezo.power.activities.Screens.laidOut;
import static com.pellezo.power.activities.OrderingTests.cart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search parts by text, see a part's alternatives, list an offer's parts (old UI). */
@RunWith(RobolectricTestRunner.class)
public class NewCustomerSearchResultOrderActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // Every test runs as a customer; cart rows and request bodies depend on the logged-in
        // customer.
        OrderingTests.login("Customer");
    }

    private static NewCustomerSearchResultOrderActivity open(Intent intent) throws InterruptedException {
        NewCustomerSearchResultOrderActivity activity = Robolectric.buildActivity(NewCustomerSearchResultOrderActivity.class, intent).setup().get();
        // The adapter is checked for null first so getItemCount is never called before the list is
        // set up.
        Wait.until(() -> ((RecyclerView) activity.findViewById(R.id.rv1)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(R.id.rv1)).getAdapter().getItemCount() > 0);
        return activity;
    }

    private static Intent searchBox() {
        // The search box of NewCustomerOrderActivity for a customer's "New Order".
        return new Intent(RuntimeEnvironment.getApplication(), NewCustomerSearchResultOrderActivity.class)
                .putExtra("from", "new").putExtra("from_extra", "");
    }

    @Test
    public void aSearchedPartIsFoundAndAddedToTheCart() throws Exception {
        NewCustomerSearchResultOrderActivity box = Robolectric.buildActivity(NewCustomerSearchResultOrderActivity.class, searchBox()).setup().get();
        EditText search = box.findViewById(R.id.et_search);
        // The trailing space is trimmed: "brake " is passed on as part_number "brake".
        search.setText("brake ");
        // The keyboard's search action submits the query; there is no button press.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(box).getNextStartedActivity();
        assertEquals("search", results.getStringExtra("from"));
        assertEquals("brake", results.getStringExtra("part_number"));

        NewCustomerSearchResultOrderActivity activity = open(results);
        assertTrue(backend.requestsTo("wpo/item-search").get(0).getBody().readUtf8().contains("brake"));
        // The default item-search answer lists two parts; the second row, 26050044, is the one
        // added.
        assertEquals("2 parts listing", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());

        Screens.tap(laidOut(activity.findViewById(R.id.rv1)).getChildAt(1).findViewById(R.id.bt_add));
        Wait.until(() -> cart().getCount() > 0);
        Cursor cart = cart();
        cart.moveToFirst();
        assertEquals("26050044", cart.getString(cart.getColumnIndex("part_number")));
    }

    @Test
    public void searchNeedsAtLeastThreeCharacters() throws Exception {
        NewCustomerSearchResultOrderActivity box = Robolectric.buildActivity(NewCustomerSearchResultOrderActivity.class, searchBox()).setup().get();
        EditText search = box.findViewById(R.id.et_search);
        // Two characters fall below the three-character minimum, so no screen starts and a toast
        // explains why.
        search.setText("br");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertNull(shadowOf(box).getNextStartedActivity());
        assertEquals("Search string should be minimum 3 digit in length", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPartsAlternativesAreListed() throws Exception {
        // Only one alternative is answered, so the list should show "1 parts listing" with its
        // description.
        backend.answer("wpo/list_alternate_parts", 200, "{\"success\": true, \"parts\": ["
                + "{\"alternate_part_number\": \"26050027\", \"alternate_part_description\": \"Brake Pad Set (OE)\", \"brand\": \"Lucas\","
                + " \"mrp\": \"510.00\", \"unit_price\": \"540.00\", \"cost_price\": \"430.00\", \"cgst\": \"9\", \"sgst\": \"9\", \"igst\": \"18\","
                + " \"MARGIN\": \"10.0\", \"STOCK_VALUE\": 14, \"uom\": \"1.00\"}]}");
        // The original part travels as the parcelable "model" extra, next to its number in
        // "oem_part_number".
        SOStockDetailsModel part = new SOStockDetailsModel();
        part.setPartNumber("26050026");
        part.setPartName("Brake Pad Set");
        part.setListPrice("480.00");
        part.setMrp("520.00");
        part.setUom("1.00");
        part.setBrand("Lucas");
        // As NewCustomerOrderActivity opens it when the server knows alternatives for a part.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCustomerSearchResultOrderActivity.class)
                .putExtra("from", "alternative_parts").putExtra("from_extra", "")
                .putExtra("oem_part_number", "26050026").putExtra("category", "Brakes").putExtra("model", part);
        NewCustomerSearchResultOrderActivity activity = open(intent);

        // The alternatives request names the OEM part 26050026.
        assertTrue(backend.requestsTo("wpo/list_alternate_parts").get(0).getBody().readUtf8().contains("26050026"));
        assertEquals("1 parts listing", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("Brake Pad Set (OE)", ((TextView) laidOut(activity.findViewById(R.id.rv1)).getChildAt(0)
                .findViewById(R.id.tv_prod_name)).getText().toString());
    }

    @Test
    public void anOffersPartsAreSearchedTogether() throws Exception {
        DashboardOffersModel offer = new DashboardOffersModel();
        // The offer's two part numbers are joined with a comma and no space, as
        // "26050026,26050044", into a single item-search request.
        offer.setPartNum(new ArrayList<>(Arrays.asList("26050026", "26050044")));
        // The offers strip of NewCustomerCartConfirmationActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCustomerSearchResultOrderActivity.class)
                .putExtra("from", "offers").putExtra("from_extra", "").putExtra("model", offer);
        open(intent);

        assertTrue(backend.requestsTo("wpo/item-search").get(0).getBody().readUtf8().contains("26050026,26050044"));
    }
}
