package com.pellezo.power.activities;

import android.content.Intent;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pellezo.power.activities.OrderingTests.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyTVS: the confirmation of a quote request (the quote cart's validity date) and of a priced quote's order. */
@RunWith(RobolectricTestRunner.class)
public class TVSQuoteConfirmationActivityTest {

    @Before
    public void setUp() {
        OrderingTests.hostAsOnDevice();
        Session.installer().edit().putString("validitydate", "2026-06-30").commit();
    }

    private static TVSQuoteConfirmationActivity quoteRequest() {
        // SOQuoteListActivity, validity date popup "continue".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVSQuoteConfirmationActivity.class)
                .putExtra("from", "new").putExtra("quote", "quotesucess");
        return Robolectric.buildActivity(TVSQuoteConfirmationActivity.class, intent).setup().get();
    }

    @Test
    public void theQuoteRequestIsSentWithItsParts() throws Exception {
        QuoteTests.quotePart("Clutch plate", "2", "");
        QuoteTests.quotePart("Brake pad", "1", "");
        try (Backend backend = Backend.start()) {
            TVSQuoteConfirmationActivity activity = quoteRequest();
            assertEquals("2", ((TextView) activity.findViewById(R.id.act_confirm_order_tv_item_total)).getText().toString());
            assertEquals("3", ((TextView) activity.findViewById(R.id.act_confirm_order_tv_total_quantity_no)).getText().toString());

            activity.findViewById(R.id.act_request_confirm_info_bt_continue).performClick();
            settle(() -> !backend.requestsTo("mytvs/quote/new").isEmpty() && QuoteTests.loaded());

            String body = backend.requestsTo("mytvs/quote/new").get(0).getBody().readUtf8();
            System.out.println("QDEBUG " + body);
            assertTrue(new DBHelper(activity).getAllContactsMyTvs().isEmpty());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MPinSuccessActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("Confirmed_Quote", next.getStringExtra("from"));
        }
    }
}
