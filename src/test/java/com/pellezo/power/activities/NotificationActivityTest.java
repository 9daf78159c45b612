/*
 * Checks the staff notification screen against the local Backend. open builds the screen and waits
 * until the count text is filled, a toast has shown, or another screen was started, which covers
 * the listed, empty and logged-out outcomes. Tests change the answer for sprint/GetNotification
 * before opening. The last test holds background work back so the screen can be turned while its
 * load is pending.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/** The staff's messages of the old home ("Notifications" tile of a non-customer). */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A non-customer login is set up before each screen is built.
        Session.staff();
    }

    private NotificationActivity open() throws InterruptedException {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Any one of the three conditions ends the wait, so each test asserts the outcome it
        // expects.
        Wait.until(() -> !Screens.text(activity, R.id.tv_count_Notification_act).isEmpty()
                || ShadowToast.getLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    @Test
    public void listsTheMessages() throws Exception {
        NotificationActivity activity = open();

        // The request carries the session's bearer token.
        assertEquals("Bearer sprint-customer-token", backend.requestsTo("sprint/GetNotification").get(0).getHeader("Authorization"));
        // The count text has two spaces between the number and the words, as the screen writes it.
        assertEquals("2  Messages Listing", Screens.text(activity, R.id.tv_count_Notification_act));
        RecyclerView list = activity.findViewById(R.id.recyclerView_Notification);
        assertEquals("Monsoon offer", AccountTests.rowText(list, 0, R.id.tv_title));
        assertEquals("The depot is closed on Sunday for stock taking", AccountTests.rowText(list, 1, R.id.tv_subtitle));
    }

    @Test
    public void aMessageWithoutADateIsListedToo() throws Exception {
        // A notification with no date field must still be listed with its title and message.
        backend.answer("sprint/GetNotification", 200, "{\"error\": \"\", \"notification\": ["
                + "{\"id\": \"33\", \"employee_id\": \"E2001\", \"type\": \"Info\", \"title\": \"Stock arrived\", \"message\": \"Batteries are back in stock\"}]}");
        NotificationActivity activity = open();

        RecyclerView list = activity.findViewById(R.id.recyclerView_Notification);
        assertEquals("Stock arrived", AccountTests.rowText(list, 0, R.id.tv_title));
        assertEquals("Batteries are back in stock", AccountTests.rowText(list, 0, R.id.tv_subtitle));
    }

    @Test
    public void noMessagesIsSaid() throws Exception {
        // An error string with no list ends in a toast and leaves the count blank.
        backend.answer("sprint/GetNotification", 200, "{\"error\": \"No Notification(s) Available\"}");
        NotificationActivity activity = open();

        assertEquals("No Notification(s) Available", ShadowToast.getTextOfLatestToast());
        assertEquals("", Screens.text(activity, R.id.tv_count_Notification_act));
    }

    @Test
    public void anExpiredSessionLogsOut() throws Exception {
        // A 401 must send the user to LoginActivity with the timeout toast and clear the stored
        // role.
        backend.answer("sprint/GetNotification", 401, "{\"error\": \"Token expired\"}");
        NotificationActivity activity = open();

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("Your session has timed out - Kindly login again"));
        assertEquals("", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("role", ""));
    }

    @Test
    public void turningTheScreenWhileTheMessagesLoadClosesItsDialogAndListsThemAgain() throws Exception {
        // The load is held back until the screen has been turned.
        CountDownLatch held = Wait.holdTasks();
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class).setup();
        NotificationActivity turned = controller.get();
        // recreate destroys this instance and builds a new one in the same controller, as turning
        // the screen does. The latch is released only afterwards, so the first instance's load is
        // still pending when it goes.
        controller.recreate();
        held.countDown();
        // The turned screen's loading dialog goes with its window, before its load ends.
        assertFalse(turned.progressDialog.isShowing());

        // controller.get now returns the new instance, which loads again by itself and must fill
        // its count.
        Wait.until(() -> !Screens.text(controller.get(), R.id.tv_count_Notification_act).isEmpty());
        assertEquals("2  Messages Listing", Screens.text(controller.get(), R.id.tv_count_Notification_act));
    }
}
