/*
 * Tests the customer notification list, opened from another screen's bell or directly with an
 * intent that may carry "offerId". open() builds the screen and waits until tv_items has text,
 * which marks the end of the list load. Once the list loads, the screen posts
 * wpo/read-notification/save for the unread entries. Tapping a row routes by its kind: the stock
 * notification opens the wish list, and the offer notification fetches the offer's slides before
 * opening the orders screen in offers mode.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.model.NewDashboardOffersModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

/** The customer's notifications (toolbar bell, or a push with redirection_id 1). */
@RunWith(RobolectricTestRunner.class)
public class NewUINewCustomerNotificationActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private Application app;

    @Before
    public void setUp() {
        // A customer session is set before each test, because every screen here is built after
        // setUp.
        app = RuntimeEnvironment.getApplication();
        Session.customer();
    }

    private NewUINewCustomerNotificationActivity open(Backend backend, Intent intent) throws InterruptedException {
        NewUINewCustomerNotificationActivity activity = Robolectric.buildActivity(NewUINewCustomerNotificationActivity.class, intent).setup().get();
        // tv_items gets text only once the list reply is handled, whether it succeeds or fails.
        Wait.until(() -> !Screens.text(activity, R.id.tv_items).isEmpty());
        return activity;
    }

    private NewUINewCustomerNotificationActivity open(Backend backend) throws InterruptedException {
        return open(backend, new Intent(app, NewUINewCustomerNotificationActivity.class));
    }

    private static void tapRow(NewUINewCustomerNotificationActivity activity, int position) {
        // Rows only have view holders after layout. findViewHolderForAdapterPosition returns null
        // for a row that has not been laid out.
        RecyclerView list = Screens.laidOut(activity.findViewById(R.id.recycler_view));
        Screens.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void theBellListsTheNotificationsAndMarksTheUnreadOnesRead() throws Exception {
        // Any screen with the toolbar bell will do. This one is built only to read the intent the
        // bell starts.
        NewUIDownloadsActivity home = Robolectric.buildActivity(NewUIDownloadsActivity.class).setup().get();
        home.findViewById(R.id.iv_notification).performClick();
        Intent bell = shadowOf(home).getNextStartedActivity();
        assertEquals(NewUINewCustomerNotificationActivity.class.getName(), bell.getComponent().getClassName());

        NewUINewCustomerNotificationActivity activity = open(backend, bell);
        // The read-save request follows the list reply, so the test waits for it before checking
        // either request.
        Wait.until(() -> backend.requestsTo("wpo/read-notification/save").size() > 0);

        RecordedRequest list = backend.requestsTo("wpo/notification/index").get(0);
        // The WPO token (refreshed by each reply) goes with the call.
        assertTrue(list.getHeader("Authorization").matches("Bearer .+-token"));
        String page = list.getBody().readUtf8();
        // The first page asks for offset 0 with a limit of 8.
        assertTrue(page, page.contains("offset=0") && page.contains("limit=8"));
        // The count text uses the plural here, "2 Notifications", but "0 Notification" in the
        // failure test.
        assertEquals("2 Notifications", Screens.text(activity, R.id.tv_items));
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        assertEquals("Filter fortnight", AccountTests.rowText(rows, 0, R.id.tv_title));
        assertEquals("A part on your wish list is back in stock", AccountTests.rowText(rows, 1, R.id.tv_descriptions));
        // Only the unread one (71) is marked read.
        String read = backend.requestsTo("wpo/read-notification/save").get(0).getBody().readUtf8();
        // The body is form-encoded, so notification_id[0] appears percent-encoded. It sends
        // is_read_all=0 and leaves out the already-read id 72.
        assertTrue(read, read.contains("notification_id%5B0%5D=71") && read.contains("is_read_all=0") && !read.contains("72"));
    }

    @Test
    public void aStockNotificationOpensTheWishList() throws Exception {
        NewUINewCustomerNotificationActivity activity = open(backend);

        // Row 1 is the stock notification.
        tapRow(activity, 1);

        assertEquals(PartsBookmarkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOfferNotificationOpensTheOffersParts() throws Exception {
        NewUINewCustomerNotificationActivity activity = open(backend);

        tapRow(activity, 0);
        // The offer path waits for the slides reply before starting the next screen, so the test
        // polls for the start.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // get-slides is sent as a multipart form, and its offer_id part holds 5, the tapped offer.
        assertTrue(backend.requestsTo("wpo/get-slides").get(0).getBody().readUtf8().contains("name=\"offer_id\"\r\n\r\n5\r\n"));
        assertOfferOpened(activity);
    }

    @Test
    public void aPushWithAnOfferOpensThatOffer() throws Exception {
        // With "offerId" in the intent, the screen opens that offer by itself, with no tap needed.
        NewUINewCustomerNotificationActivity activity = Robolectric.buildActivity(NewUINewCustomerNotificationActivity.class,
                new Intent(app, NewUINewCustomerNotificationActivity.class).putExtra("offerId", 5)).setup().get();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertOfferOpened(activity);
    }

    /**
     * Shared by both offer paths. The model's first part number comes from the slides reply, and
     * the name comes from the offer row's title.
     */
    private static void assertOfferOpened(Activity activity) {
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUICustomerOrdersActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("offers", offer.getStringExtra("from"));
        assertEquals("Filter fortnight", offer.getStringExtra("name"));
        NewDashboardOffersModel model = offer.getParcelableExtra("model");
        assertEquals("FLT-1102", model.getArrayList().get(0).getPartNumber());
    }

    @Test
    public void aFailedListShowsTheServersErrorAndTheEmptyView() throws Exception {
        // A failure reply with "success" false puts the server's error text into a toast.
        backend.answer("wpo/notification/index", 200, "{\"success\": false, \"error\": \"Customer is blocked\"}");
        NewUINewCustomerNotificationActivity activity = open(backend);

        assertTrue(ShadowToast.showedToast("Customer is blocked"));
        assertEquals("0 Notification", Screens.text(activity, R.id.tv_items));
        // The empty view is shown and the count reads zero.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewGroup).getVisibility());
        // No read-save is sent when the list fails.
        assertEquals(0, backend.requestsTo("wpo/read-notification/save").size());
    }

    @Test
    public void aDateFilterReloadsTheListForThatRange() throws Exception {
        NewUINewCustomerNotificationActivity activity = open(backend);

        activity.findViewById(R.id.iv_filter).performClick();
        // The filter opens CalendarActivity for a result, tagged with "from" set to
        // "NotificationFilter".
        Intent calendar = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("NotificationFilter", calendar.getStringExtra("from"));
        shadowOf(activity).receiveResult(calendar, Activity.RESULT_OK,
                new Intent().putExtra("fromDate", "01/06/2024").putExtra("toDate", "15/06/2024"));
        // The reload also posts a read-save, so a second save shows that the filtered list has
        // loaded.
        Wait.until(() -> backend.requestsTo("wpo/read-notification/save").size() > 1);

        String body = backend.requestsTo("wpo/notification/index").get(1).getBody().readUtf8();
        // The second list request turns the dd/MM/yyyy dates into dd-MM-yyyy form and starts again
        // at offset 0.
        assertTrue(body, body.contains("from_date=01-06-2024") && body.contains("to_date=15-06-2024") && body.contains("offset=0"));
    }
}
