/*
 * Tests of the screen listing a customer's brochures or catalogues, whose "from" extra picks the
 * section shown. The Backend rule answers sprint/customerUploads with canned JSON and records each
 * request. setUp logs in staff and stores customer code C20311 in "customerPreference", and the
 * screen sends that code with its request. list() opens the screen and blocks until the loading
 * cover is gone. rows() then reads the name shown in each laid-out row of rv1, in adapter order.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.pellezo.power.activities.PlanningTests.field;
import static com.pellezo.power.activities.PlanningTests.only;
import static com.pellezo.power.activities.PlanningTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The brochures and catalogues of a customer (CustomerViewActivity "Continue", ProfileAct items). */
@RunWith(RobolectricTestRunner.class)
public class NewCustomerBrouchersListActivityTest {

    /**
     * Serves canned answers per path (answer) and keeps what was sent (requestsTo); a test that
     * sets no answer gets the rule's default one.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Session.staff();
        // commit() writes synchronously, so the customer code is stored before the activity reads
        // it on start.
        RuntimeEnvironment.getApplication().getSharedPreferences("customerPreference", Context.MODE_PRIVATE).edit()
                .putString("customer_code", "C20311").commit();
    }

    private static NewCustomerBrouchersListActivity list(String from) throws InterruptedException {
        NewCustomerBrouchersListActivity activity = open(NewCustomerBrouchersListActivity.class, new Intent().putExtra("from", from));
        // The loading item is hidden only once the uploads answer has been handled, so waiting on
        // it makes the rows ready to read.
        Wait.until(() -> activity.layout_loading_item.getVisibility() == View.GONE);
        return activity;
    }

    private static List<String> rows(NewCustomerBrouchersListActivity activity) {
        // laidOut forces a layout pass so view holders exist; without it
        // findViewHolderForAdapterPosition would return null for every row.
        RecyclerView files = Screens.laidOut(activity.findViewById(R.id.rv1));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < files.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = files.findViewHolderForAdapterPosition(i);
            // Rows without a holder or without a tv_id view are skipped rather than failing, so
            // the list holds only names actually shown.
            TextView name = row == null ? null : row.itemView.findViewById(R.id.tv_id);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void theCustomersBrochuresAreListedForDownload() throws Exception {
        backend.answer("sprint/customerUploads", 200, "{\"success\": \"true\", \"data\": {"
                + "\"brochures\": {\"path\": \"https://files.example.com/brochures/C20311_frequent.pdf\", \"all_parts_path\": \"https://files.example.com/brochures/all_parts.pdf\","
                + " \"data\": [{\"id\": \"601\", \"file_name\": \"Brake range 2024\", \"file_path\": \"https://files.example.com/brochures/brake_range_2024.pdf\"}]},"
                + "\"catalogue\": {\"data\": [{\"id\": \"701\", \"file_name\": \"Filters catalogue\", \"file_path\": \"https://files.example.com/catalogue/filters.pdf\"}]}}}");

        NewCustomerBrouchersListActivity activity = list("Brochures");

        // only() fetches the single request made to the path, and field() reads its customer_code
        // form field, which must equal the stored preference.
        assertEquals("C20311", field(only(backend, "sprint/customerUploads"), "customer_code"));
        assertEquals("Brochures", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        List<String> names = rows(activity);
        // Two fixed rows precede the server's files: one for "path" and one for "all_parts_path".
        // So one file entry gives three rows, with its name third.
        assertEquals("Frequently Purchased Parts", names.get(0));
        assertEquals("All Parts", names.get(1));
        assertEquals("Brake range 2024", names.get(2));
    }

    @Test
    public void theCataloguesListShowsOnlyCatalogues() throws Exception {
        // No answer is set here, so the catalogue row comes from the Backend rule's default answer
        // for sprint/customerUploads.
        NewCustomerBrouchersListActivity activity = list("Catalogues");

        assertEquals("Filters catalogue", rows(activity).get(0));
        // Exactly one row: the catalogues section gets none of the two fixed brochure rows.
        assertEquals(1, rows(activity).size());
    }

    @Test
    public void noFilesSaysSo() throws Exception {
        // Both paths empty and no file entries, which is the case that must produce no list at
        // all.
        backend.answer("sprint/customerUploads", 200, "{\"success\": \"true\", \"data\": {\"brochures\": {\"path\": \"\", \"all_parts_path\": \"\", \"data\": []}}}");

        NewCustomerBrouchersListActivity activity = list("Brochures");

        assertEquals("No Records Found", ShadowToast.getTextOfLatestToast());
        // The adapter is never attached when nothing came back, so only the toast tells the user.
        assertNull(((RecyclerView) activity.findViewById(R.id.rv1)).getAdapter());
    }
}
