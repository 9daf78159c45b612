package com.pellezo.power.services;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pellezo.power.Backend;
import com.pellezo.power.Session;
import com.pellezo.power.database.DBHelper;

import org.junit.Rule;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The daily fetch of the line codes blocked for the customer, which the home screen starts: the
 * codes replace the stored ones (part rows of those lines are then hidden), and the day of the
 * fetch is recorded so that the home screen starts it once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class GetCustomerBlockedLineCodesServiceTest {

    @Rule
    public final Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    private void run() {
        Intent intent = new Intent(app, GetCustomerBlockedLineCodesService.class);
        Robolectric.buildIntentService(GetCustomerBlockedLineCodesService.class, intent).create().get().onHandleIntent(intent);
    }

    private String storedDates() {
        return app.getSharedPreferences("SyncPreference", Context.MODE_PRIVATE).getString("dates_for_references_model", "");
    }

    @Test
    public void blockedLineCodesReplaceTheStoredOnesAndTheDayIsRecorded() throws Exception {
        Session.customer();
        DBHelper dbHelper = new DBHelper(app);
        dbHelper.insertLineCodes(new ArrayList<>(List.of("FLT")));
        run();

        String sent = backend.requestsTo("wpo/customer/blocked-line-codes").get(0).getBody().readUtf8();
        assertTrue(sent, sent.contains("name=\"customer_code\"\r\n\r\nC10045\r\n"));
        // Rows are shown only for parts whose line is not blocked.
        assertFalse(dbHelper.getLineCodeBlocked("BRK2201"));
        assertFalse(dbHelper.getLineCodeBlocked("LMP0042"));
        assertTrue(dbHelper.getLineCodeBlocked("FLT1102"));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        assertTrue(storedDates(), storedDates().contains("\"lineCodeDate\":\"" + today + "\""));
    }

    @Test
    public void aFailedFetchKeepsTheStoredCodesAndRecordsNoDay() throws Exception {
        Session.customer();
        DBHelper dbHelper = new DBHelper(app);
        dbHelper.insertLineCodes(new ArrayList<>(List.of("FLT")));
        backend.answer("wpo/customer/blocked-line-codes", 200, "{\"success\": false, \"message\": \"customer not found\"}");
        run();

        assertFalse(dbHelper.getLineCodeBlocked("FLT1102"));
        assertTrue(dbHelper.getLineCodeBlocked("BRK2201"));
        assertEquals("", storedDates());
    }
}
