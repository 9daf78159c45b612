/*
 * Tests the installer's order-status flow across three screens. The status list loads
 * "mytvs/notifications", shows and searches the rows, and pages a search five rows at a time. A
 * row opens the quote details and stores the order and estimate numbers. The track popup loads
 * "mytvs/order/track" and lists the timeline newest first. The rating screen takes a delivery date
 * from CalendarActivity and a time from a TimePickerDialog, needs a star rating, and posts the
 * ticked parts to "mytvs/order/rating". openStatus, openRating and pickDelivery put each screen
 * into the state the tests start from.
 */
package com.pellezo.power.activities;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.TVSStatusModelDetail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The MyTVS installer's orders: the "Status" tile lists the notifications (TVSInstallerStatusActivity),
 * a row opens the quote details, whose "Track" shows the order's timeline
 * (TVSInstallerStatusPopUpActivity) and whose delivery update asks for the delivery date, time and
 * a rating (TVSInstallerRatingBarActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class TVSInstallerStatusActivityTest {

    /**
     * A fresh backend for each test. Paths without an answer() get the backend's default response.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void logIn() {
        Session.installer();
    }

    /**
     * The list is loaded once the progress dialog has been dismissed.
     */
    private static TVSInstallerStatusActivity openStatus(Intent intent) throws InterruptedException {
        TVSInstallerStatusActivity activity = Robolectric.buildActivity(TVSInstallerStatusActivity.class, intent).setup().get();
        Wait.until(() -> !activity.progressDialog.isShowing());
        // Once laid out, the list shows its "load more" row for four seconds after the first rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return activity;
    }

    /**
     * A generic findViewById lets the view be returned as a TextView without a cast.
     */
    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void theStatusTileListsOrdersAndOpensTheTappedOne() throws Exception {
        // The intent from the home screen's "Status" tile is opened as-is, so the list gets
        // whatever extras the tile sets.
        Intent status = InstallerHome.tap("Status");
        assertEquals(TVSInstallerStatusActivity.class.getName(), status.getComponent().getClassName());
        TVSInstallerStatusActivity activity = openStatus(status);

        // Opening the list makes exactly one notifications request.
        assertEquals(1, backend.requestsTo("mytvs/notifications").size());
        RecyclerView list = activity.findViewById(R.id.rv1);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = Screens.row(list, 0);
        assertEquals("Current Status : Product Dispatched", text(first, R.id.tv_title).getText().toString());
        assertEquals("Quote ID : RFQ2201", text(first, R.id.tv_subtitle).getText().toString());
        assertEquals("Order ID : ODN1045", text(first, R.id.tv_subtitle1).getText().toString());
        // created_at is shown as "dd-MM-yyyy | hh:mm a".
        assertEquals("06-06-2024 | 10:30 AM", text(first, R.id.tv_Date).getText().toString());
        assertEquals("3", text(first, R.id.tv_no_parts).getText().toString());
        assertEquals("Quote ID : RFQ2210", text(Screens.row(list, 1), R.id.tv_subtitle).getText().toString());
        // The label has two spaces before the colon, and the check matches it exactly.
        assertEquals("Pending Parts  : 2", text(Screens.row(list, 1), R.id.tv_ready_prchse).getText().toString());

        Screens.tap(first.findViewById(R.id.rlclick));
        Intent details = Screens.started(activity);
        assertEquals(TVSQuoteDetailsListActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("ODN1045", details.getStringExtra("order_id"));
        assertEquals("RFQ2201", details.getStringExtra("req_id"));
        // Opening a row also writes its order and estimate numbers into the employee preferences.
        assertEquals("ODN1045", activity.employeePreference.getString("orderId", ""));
        assertEquals("EST-5521", activity.employeePreference.getString("estimate_no", ""));

        // Back starts DashboardActivity instead of just returning.
        activity.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), Screens.started(activity).getComponent().getClassName());
    }

    @Test
    public void theSearchFindsOrderQuoteOrVehicleNumbers() throws Exception {
        TVSInstallerStatusActivity activity = openStatus(new Intent(RuntimeEnvironment.getApplication(), TVSInstallerStatusActivity.class).putExtra("from", "status"));
        RecyclerView list = activity.findViewById(R.id.rv1);
        EditText search = activity.findViewById(R.id.et_orderno);

        // The search ignores case: "tn22" matches a vehicle number. In the results, tv_subtitle
        // shows the order ID where the full list shows the quote ID.
        search.setText("tn22");
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Order ID : ODN1039", text(Screens.row(list, 0), R.id.tv_subtitle).getText().toString());

        // With no match, a toast is shown and the list is hidden.
        search.setText("ODN9999");
        activity.findViewById(R.id.btn_search).performClick();
        assertTrue(ShadowToast.showedToast("No Results Found..!"));
        assertEquals(View.GONE, list.getVisibility());

        // Clearing the text brings back all three rows without tapping search.
        search.setText("");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aSearchWithMoreThanFiveMatchesShowsThemAllOnScrolling() throws Exception {
        StringBuilder orders = new StringBuilder();
        // Seven orders, ODN1101 to ODN1107, all of which match "odn".
        for (int i = 1; i <= 7; i++) {
            orders.append(i == 1 ? "" : ",").append("{\"message_title\": \"Order Placed\", \"order_no\": \"ODN110").append(i)
                    .append("\", \"quote_no\": \"RFQ220").append(i).append("\", \"vehicle_number\": \"TN09AB120").append(i)
                    .append("\", \"created_at\": \"2024-06-0").append(i).append(" 09:00:00\", \"pending_count\": \"0\", \"purchased_count\": \"1\", \"part_count\": \"1\", \"estimate_no\": \"\"}");
        }
        backend.answer("mytvs/notifications", 200, "{\"success\": true, \"notification\": [" + orders + "]}");
        TVSInstallerStatusActivity activity = openStatus(new Intent(RuntimeEnvironment.getApplication(), TVSInstallerStatusActivity.class).putExtra("from", "status"));
        RecyclerView list = activity.findViewById(R.id.rv1);

        ((EditText) activity.findViewById(R.id.et_orderno)).setText("odn");
        Screens.tap(activity.findViewById(R.id.btn_search));
        // Search results come five at a time. After layout and four seconds, the other two rows
        // are added, giving 7.
        assertEquals(5, list.getAdapter().getItemCount());
        Screens.laidOut(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedAnswerLeavesTheListEmpty() throws Exception {
        // A 401 answer leaves the adapter unset, so getAdapter() is null.
        backend.answer("mytvs/notifications", 401, "{\"success\": false, \"message\": \"Unauthenticated.\"}");
        TVSInstallerStatusActivity activity = openStatus(new Intent(RuntimeEnvironment.getApplication(), TVSInstallerStatusActivity.class).putExtra("from", "status"));

        assertNull(((RecyclerView) activity.findViewById(R.id.rv1)).getAdapter());
    }

    @Test
    public void trackShowsTheOrdersTimelineLatestFirst() throws Exception {
        // Set by the status list when the order was opened; the quote details' "Track" passes it on.
        Session.installer().edit().putString("orderId", "ODN1045").commit();
        TVSInstallerStatusPopUpActivity track = Robolectric.buildActivity(TVSInstallerStatusPopUpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TVSInstallerStatusPopUpActivity.class).putExtra("order_id", "ODN1045")).setup().get();
        Wait.until(() -> !track.progressDialog.isShowing());

        // The track request is form-encoded and carries order_no.
        assertTrue(backend.requestsTo("mytvs/order/track").get(0).getBody().readUtf8().contains("order_no=ODN1045"));
        assertEquals("ODN1045", ((TextView) track.findViewById(R.id.tv_order_id)).getText().toString());
        RecyclerView timeline = track.findViewById(R.id.rv1);
        assertEquals(3, timeline.getAdapter().getItemCount());
        View dispatched = Screens.row(timeline, 0);
        // The dispatched step adds its estimated delivery on a second line.
        assertEquals("Product Dispatched\n(EST.Delivery Date : 08-06-2024 | 06:00 PM)", text(dispatched, R.id.tv_status).getText().toString());
        View confirmed = Screens.row(timeline, 1);
        assertEquals("Invoice No : INV-7781", text(confirmed, R.id.tv_invoice).getText().toString());
        // The invoice line is made visible for the step that has an invoice.
        assertEquals(View.VISIBLE, text(confirmed, R.id.tv_invoice).getVisibility());
        assertEquals("Order Placed", text(Screens.row(timeline, 2), R.id.tv_status).getText().toString());

        track.findViewById(R.id.bt_done_1).performClick();
        assertTrue(track.isFinishing());
    }

    /**
     * Builds one purchased part with a fixed invoice, make, model and category. checked "1" marks
     * it as part of the delivery.
     */
    private static TVSStatusModelDetail part(String opId, String description, String qty, String amount, String checked) {
        TVSStatusModelDetail part = new TVSStatusModelDetail();
        part.setOp_id(opId);
        part.setShow_part_desc(description);
        part.setQty(qty);
        part.setAmount2(amount);
        part.setChecked(checked);
        part.setInvoice_id("INV-7781");
        part.setVin_no("");
        part.setMake("TVS");
        part.setModel("Apache RTR 160");
        part.setChoose_category("OES");
        return part;
    }

    /** The rating screen as the quote details' delivery update opens it, with its purchased parts. */
    private static TVSInstallerRatingBarActivity openRating() {
        Session.installer().edit().putString("orderId", "ODN1045").putString("requestId", "RFQ2201").commit();
        ArrayList<TVSStatusModelDetail> purchased = new ArrayList<>();
        // The two checked parts make 1700.00 + 1250.50 = 2950.5, with a part count of 2. The
        // unchecked 502 is left out of both.
        purchased.add(part("501", "BRAKE SHOE SET", "2", "1700.00", "1"));
        purchased.add(part("502", "CLUTCH CABLE", "1", "150.00", "0"));
        purchased.add(part("503", "CHAIN SPROCKET KIT", "1", "1250.50", "1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVSInstallerRatingBarActivity.class)
                .putExtra("from", "status").putExtra("order_no", "RFQ2201").putParcelableArrayListExtra("arraylist", purchased);
        return Robolectric.buildActivity(TVSInstallerRatingBarActivity.class, intent).setup().get();
    }

    /** Taps the date, picks it on the calendar and sets the time on the clock that follows. */
    private static void pickDelivery(TVSInstallerRatingBarActivity rating, String date, int hour, int minute) {
        // The date field opens the calendar tagged "ChequeDate". Its result under "ChequeDateOld"
        // is followed by the time picker dialog.
        rating.findViewById(R.id.act_tvs_rating_tv_date_time).performClick();
        Intent calendar = Screens.started(rating);
        assertEquals("ChequeDate", calendar.getStringExtra("from"));
        shadowOf(rating).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("ChequeDateOld", date));
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by the positive button is what sets the chosen time.
        clock.updateTime(hour, minute);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theDeliveryIsDatedRatedAndSent() throws Exception {
        TVSInstallerRatingBarActivity rating = openRating();
        assertEquals("ODN1045", ((TextView) rating.findViewById(R.id.act_tvs_rating_tv_order_num)).getText().toString());
        assertEquals("2", ((TextView) rating.findViewById(R.id.act_tvs_rating_tv_order_total_num)).getText().toString());
        assertEquals("2950.5", ((TextView) rating.findViewById(R.id.act_tvs_rating_tv_order_amt_value)).getText().toString());

        pickDelivery(rating, "08-06-2024", 15, 5);
        // 15:05 is shown as 03:05 PM, and the date's dashes become spaces.
        assertEquals("08 06 2024 - 03:05 PM", ((TextView) rating.findViewById(R.id.act_tvs_rating_tv_date_time)).getText().toString());
        rating.findViewById(R.id.r4).performClick();
        rating.findViewById(R.id.act_tvs_rating_btn_submit).performClick();
        Wait.until(() -> !backend.requestsTo("mytvs/order/rating").isEmpty());

        // The body is URL-encoded, so it is decoded before matching bracketed keys such as
        // item[0][id].
        String sent = URLDecoder.decode(backend.requestsTo("mytvs/order/rating").get(0).getBody().readUtf8(), "UTF-8");
        // The date is sent as 2024-06-08 and the time as 15:05:00. Items 0 and 1 are the checked
        // parts 501 and 503, in list order.
        for (String field : new String[]{"order=ODN1045", "rating=4.0", "delivery_date=2024-06-08", "delivery_time=15:05:00",
                "item[0][id]=501", "item[0][total_price]=1700.00", "item[1][id]=503", "item[1][requested_quantity]=1", "item[1][inv_id]=INV-7781"}) {
            assertTrue(sent, sent.contains(field));
        }
        assertTrue(sent, !sent.contains("502"));
        MPinSuccessActivity success = Screens.next(rating, MPinSuccessActivity.class);
        assertEquals("Feedback Submitted Successfully", ((TextView) success.findViewById(R.id.act_mpin_success_tv_message)).getText().toString());
    }

    @Test
    public void submitNeedsTheDeliveryDateThenARating() throws Exception {
        TVSInstallerRatingBarActivity rating = openRating();
        // The date field is tapped and the calendar left without a date.
        rating.findViewById(R.id.act_tvs_rating_tv_date_time).performClick();
        // The calendar is cancelled with no data, so no date is set.
        shadowOf(rating).receiveResult(Screens.started(rating), Activity.RESULT_CANCELED, null);

        rating.findViewById(R.id.act_tvs_rating_btn_submit).performClick();
        // The date is checked before the rating: without a date, the date message comes first.
        assertTrue(Screens.shows(rating, "Select Delivery Date to Proceed"));

        Screens.snackGone();
        pickDelivery(rating, "08-06-2024", 9, 30);
        rating.findViewById(R.id.act_tvs_rating_btn_submit).performClick();
        // With a date but no stars, submit is still refused, and neither attempt sends a request.
        assertTrue(Screens.shows(rating, "Please Rate to Continue"));
        assertEquals(0, backend.requestsTo("mytvs/order/rating").size());
    }

    @Test
    public void aRatingTheServerDoesNotConfirmStaysOnTheScreen() throws Exception {
        // Even with success true, this message keeps the rating screen open and starts nothing.
        backend.answer("mytvs/order/rating", 200, "{\"success\": true, \"message\": \"Order already rated\"}");
        TVSInstallerRatingBarActivity rating = openRating();
        pickDelivery(rating, "08-06-2024", 9, 30);
        rating.findViewById(R.id.r2).performClick();

        rating.findViewById(R.id.act_tvs_rating_btn_submit).performClick();
        Wait.until(() -> !backend.requestsTo("mytvs/order/rating").isEmpty());

        assertNull(Screens.started(rating));
    }

    @Test
    public void aDeliveryPickedBeforeLeavingIsNotSentLater() throws Exception {
        TVSInstallerRatingBarActivity first = openRating();
        pickDelivery(first, "08-06-2024", 15, 5);
        // Leaving through the back row finishes this instance after a delivery time has been
        // picked.
        Screens.tap(first.findViewById(R.id.rl_back));
        assertTrue(first.isFinishing());

        TVSInstallerRatingBarActivity again = openRating();
        // A new instance opens with an empty date, so the earlier pick is not carried over and
        // submit is refused.
        assertEquals("", ((TextView) again.findViewById(R.id.act_tvs_rating_tv_date_time)).getText().toString());
        Screens.tap(again.findViewById(R.id.r4));
        Screens.tap(again.findViewById(R.id.act_tvs_rating_btn_submit));

        assertTrue(Screens.shows(again, "Select Delivery Date to Proceed"));
        assertEquals(0, backend.requestsTo("mytvs/order/rating").size());
    }
}
