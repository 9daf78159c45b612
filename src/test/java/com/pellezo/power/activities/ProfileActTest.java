/*
 * Drives ProfileAct under Robolectric against the Backend rule, once with a staff session and once
 * with a customer session, each set up through Session before the activity is built. Each test
 * builds a fresh activity, reads its header fields and the menu list, and taps rows through pick,
 * which finds a row by its visible label rather than by a fixed position. Started screens are read
 * from the shadow's queue of started intents. The logout and photo tests then check the requests
 * the app sent and the values left in loginPreference and customerPreference.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.utils.Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The profile menu of the old home (profile image), for staff and customers. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActTest {

    /**
     * JUnit runs this rule around every test; the logout and photo tests read the requests the app
     * sent from it.
     */
    @Rule
    public final Backend backend = new Backend();

    private Application app;

    @Before
    public void setUp() {
        // Kept so tests can check what the activity left in shared preferences after it has run.
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Collects the label of every row the adapter reports, in adapter order, so the list is laid
     * out first and each position has a view holder for rowText to read.
     */
    private static List<String> menu(ProfileAct activity) {
        RecyclerView list = Screens.laidOut(activity.findViewById(R.id.recycler));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(AccountTests.rowText(list, i, R.id.tv_account));
        return rows;
    }

    /**
     * Taps the row whose label equals the given text and returns the intent it started.
     * getNextStartedActivity takes that intent off the queue, so the next pick sees only its own.
     * With an unknown label indexOf gives -1 and findViewHolderForAdapterPosition returns null, so
     * the test fails on the itemView read.
     */
    private static Intent pick(ProfileAct activity, String row) {
        RecyclerView list = Screens.laidOut(activity.findViewById(R.id.recycler));
        Screens.tap(list.findViewHolderForAdapterPosition(menu(activity).indexOf(row)).itemView);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void staffSeeTheirDetailsAndTheMenuOfTheirPermissions() {
        Session.staff();
        ProfileAct activity = Robolectric.buildActivity(ProfileAct.class).setup().get();

        assertEquals("Sri Ganesh Auto Parts", Screens.text(activity, R.id.tv_name));
        assertEquals("Department", Screens.text(activity, R.id.tv_gst));
        assertEquals("Reporting To", Screens.text(activity, R.id.tv_pan));
        // The whole menu is compared in order, so adding, removing or moving a staff row changes
        // this expectation.
        assertEquals(List.of("Accounts", "Brochures", "Catalogues", "Enrollment", "Feedback", "Support", "Change password", "Log out", "Version : "), menu(activity));

        // Only the Accounts row's target class is checked; for Feedback and Enrollment the test
        // checks the from extra alone ("feedback", "enrollment").
        Intent accounts = pick(activity, "Accounts");
        assertEquals(MobileNumSearchActivity.class.getName(), accounts.getComponent().getClassName());
        assertEquals("credits", accounts.getStringExtra("from"));
        Intent feedback = pick(activity, "Feedback");
        assertEquals("feedback", feedback.getStringExtra("from"));
        assertEquals("enrollment", pick(activity, "Enrollment").getStringExtra("from"));
        assertEquals(SupportActivity.class.getName(), pick(activity, "Support").getComponent().getClassName());
    }

    @Test
    public void aCustomersMenuOpensTheirOwnAccountAndFeedback() {
        Session.customer();
        ProfileAct activity = Robolectric.buildActivity(ProfileAct.class).setup().get();

        assertEquals("Sri Ganesh Auto Parts", Screens.text(activity, R.id.tv_name));
        // The same labels lead a customer elsewhere: to their own account screen and to the
        // feedback screen.
        assertEquals(ActAccount.class.getName(), pick(activity, "Accounts").getComponent().getClassName());
        assertEquals(FeedBackAct.class.getName(), pick(activity, "Feedback").getComponent().getClassName());
        Intent password = pick(activity, "Change password");
        assertEquals(ChangePasswordActivity.class.getName(), password.getComponent().getClassName());
        // ChangePasswordActivity learns which screen opened it from the from extra.
        assertEquals("ProfileActivity", password.getStringExtra("from"));
    }

    @Test
    public void aCustomerWhoHasNotRatedTodayIsAskedForARatingOnLogout() {
        Session.customer();
        ProfileAct activity = Robolectric.buildActivity(ProfileAct.class).setup().get();

        // No wait is needed here: the rating screen is expected at once, and the profile itself
        // must be finishing.
        Intent next = pick(activity, "Log out");

        assertEquals(CustomerFeedBackRatingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void staffAreLoggedOutAtOnce() throws Exception {
        Session.staff();
        ProfileAct activity = Robolectric.buildActivity(ProfileAct.class).setup().get();

        RecyclerView list = Screens.laidOut(activity.findViewById(R.id.recycler));
        // Staff logout calls the server first, so the login screen is started only after
        // background work; peekNextStartedActivity polls without taking the intent off the queue.
        Screens.tap(list.findViewHolderForAdapterPosition(menu(activity).indexOf("Log out")).itemView);
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(1, backend.requestsTo("sprint/logout").size());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The default given to getString is also empty, so a removed role key and an emptied one
        // both pass.
        assertEquals("", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("role", ""));
    }

    @Test
    public void aStaffPhotoIsUploadedAndKeptAsTheirPhoto() throws Exception {
        Session.staff();
        // Granted before the activity is built, as the gallery path is the one under test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ProfileAct activity = Robolectric.buildActivity(ProfileAct.class).setup().get();

        activity.findViewById(R.id.iv_camera).performClick();
        // Item 1 of the chooser dialog leads to the gallery intent read next. Results are then fed
        // back as Android would: first a picked image URI, then the crop result whose data extra
        // holds a 180 by 240 bitmap.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(180, 240, Bitmap.Config.ARGB_8888)));
        // The upload runs in the background; the saved photo becomes non-empty only once it is
        // done, so that is the signal to stop waiting.
        Wait.until(() -> !app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("photo", "").isEmpty());

        assertTrue(backend.requestsTo("sprint/ProfileEdit").get(0).getBody().readUtf8().contains("name=\"image\""));
        // The stored photo is Util.IMAGE_URL plus the path this staff session's upload yields,
        // while the customer shop photo stays empty, so a staff upload must not write to
        // customerPreference.
        assertEquals(Util.IMAGE_URL + "profile/E2001.png", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("photo", ""));
        assertEquals("", app.getSharedPreferences("customerPreference", Context.MODE_PRIVATE).getString("shop_photo", ""));
    }
}
