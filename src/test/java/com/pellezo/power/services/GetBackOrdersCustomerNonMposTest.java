/*
 * Drives the service through Robolectric's service controller, with Session choosing a customer or
 * staff login and Backend standing in for the servers. Backend records the requests and can be
 * told to answer a path differently. sync() starts the service and blocks until LastUpdatedSync is
 * set, and rows() reads the table back as one space-joined string per row. Because sync() waits on
 * that date, it must be empty before each call; the last test clears SyncPreference between its
 * two syncs for this reason.
 */
package com.pellezo.power.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.pellezo.power.Backend;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The back-order sync the home screens start: the customer's open back orders are fetched and kept
 * in back_order_part_details, and the day of the sync is noted in SyncPreference.
 */
@RunWith(RobolectricTestRunner.class)
public class GetBackOrdersCustomerNonMposTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the service as the home screens do, and waits until it has noted the sync. */
    private void sync() throws InterruptedException {
        Robolectric.buildService(GetBackOrdersCustomerNonMpos.class, new Intent(app, GetBackOrdersCustomerNonMpos.class))
                .create().startCommand(0, 1);
        // The wait is on the sync date, not on the rows, because the date is noted even when the
        // fetch fails.
        Wait.until(() -> !syncDate().isEmpty());
    }

    private String syncDate() {
        return app.getSharedPreferences("SyncPreference", Context.MODE_PRIVATE).getString("LastUpdatedSync", "");
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = new DBHelper(app).getReadableDatabase().rawQuery(
                "SELECT part_number, part_quantity, pending_quantity, validity_date, customer_code FROM back_order_part_details", null)) {
            while (c.moveToNext()) {
                // Columns are joined by single spaces. A null text column prints "null", while an
                // empty one leaves two spaces side by side, so "6 6 null C10045" and "6 6  C10052"
                // tell an unset date from an empty one.
                rows.add(c.getString(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getString(3) + " " + c.getString(4));
            }
        }
        return rows;
    }

    @Test
    public void aCustomersBackOrdersComeFromTheSoapServiceAndAreStored() throws Exception {
        // With the customer session the service is expected to call the SOAP endpoint and to send,
        // and store, customer code C10045.
        Session.customer();
        try (Backend backend = Backend.start()) {
            sync();

            List<RecordedRequest> calls = backend.requestsTo("tvs/Service.asmx");
            // One sync makes exactly one call to the SOAP service.
            assertEquals(1, calls.size());
            assertTrue(calls.get(0).getBody().readUtf8().contains("<Customercode>C10045</Customercode>"));
        }
        // An empty ValidityDate is left unset; the rows carry the logged-in customer's code.
        assertEquals(List.of("BRK-2201 10 4 2024-07-15T00:00:00 C10045", "FLT-1102 6 6 null C10045"), rows());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()), syncDate());
        // A completed sync also sets SyncFirstTime to "No" alongside the date.
        assertEquals("No", app.getSharedPreferences("SyncPreference", Context.MODE_PRIVATE).getString("SyncFirstTime", ""));
    }

    @Test
    public void staffBackOrdersComeFromTheListWithEachItemsCustomer() throws Exception {
        Session.staff();
        try (Backend backend = Backend.start()) {
            sync();

            // The staff request is multipart; the check matches the Employeecode part with its
            // CRLF framing, so only the exact value C10045 passes.
            assertTrue(backend.requestsTo("sprint/listBackOrder").get(0).getBody().readUtf8()
                    .contains("name=\"Employeecode\"\r\n\r\nC10045\r\n"));
        }
        // Each row takes the customer_code of its own list item (C10045, then C10052), not one
        // code for the whole sync.
        assertEquals(List.of("BRK-2201 10 4 2024-07-15T00:00:00 C10045", "FLT-1102 6 6 2024-07-20T00:00:00 C10052"), rows());
    }

    @Test
    public void anItemWithoutAValidityDateIsNotStoredWithTheDateOfTheOneBefore() throws Exception {
        Session.staff();
        try (Backend backend = Backend.start()) {
            // This answer replaces the backend's usual reply for this path. The second item has no
            // validity_date key, so it must not carry over 2024-07-15 from BRK-2201.
            backend.answer("sprint/listBackOrder", 200, "{\"success\": true, \"list\": ["
                    + "{\"item_id\": \"BRK-2201\", \"order_qty\": \"10\", \"pending_qty\": \"4\", \"validity_date\": \"2024-07-15 00:00:00\", \"customer_code\": \"C10045\"},"
                    + "{\"item_id\": \"FLT-1102\", \"order_qty\": \"6\", \"pending_qty\": \"6\", \"customer_code\": \"C10052\"}]}");
            sync();
        }
        // The missing date is stored as an empty string, hence the double space, unlike the SOAP
        // path's null.
        assertEquals(List.of("BRK-2201 10 4 2024-07-15T00:00:00 C10045", "FLT-1102 6 6  C10052"), rows());
    }

    @Test
    public void aFailedFetchLeavesNoStaleBackOrdersButStillNotesTheSync() throws Exception {
        Session.customer();
        try (Backend backend = Backend.start()) {
            sync();
            // The first, successful sync stores two rows, which the failed sync must then remove.
            assertEquals(2, rows().size());
            // Clearing SyncPreference empties LastUpdatedSync, so the next sync() waits for a
            // fresh date instead of returning at once.
            app.getSharedPreferences("SyncPreference", Context.MODE_PRIVATE).edit().clear().commit();
            // A 500 with an empty body makes the SOAP fetch fail.
            backend.answer("tvs/Service.asmx", 500, "");

            sync();
        }
        // No rows remain after the failed fetch, so the old back orders are dropped rather than
        // kept.
        assertEquals(0, rows().size());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()), syncDate());
    }
}
