/*
 * Opens LoginActivity as a logged-out user, switches to the MPIN tab and types digits into four
 * boxes. The Backend rule answers "wpo/api/mpin-login" and "sprint/mpinmpos", either from its
 * stubs or from answer() overrides. Typing the fourth digit is expected to call the first endpoint
 * and, only if it succeeds, the second. When the first refuses, the login button sends the MPIN to
 * "sprint/mpinmpos" alone, and its answer's login_from and role pick the home screen. Results are
 * read from the started intent, toasts, the popup and "loginPreference".
 */
package com.pellezo.power.fragments;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.activities.DashboardAct;
import com.pellezo.power.activities.DashboardActivity;
import com.pellezo.power.activities.GenerateOTPActivity;
import com.pellezo.power.activities.LoginActivity;
import com.pellezo.power.activities.NewUIDashboardAct;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login with a 4-digit MPIN (LoginActivity tab 2). */
@RunWith(RobolectricTestRunner.class)
public class LoginMPinFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Backend backend = new Backend();
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Session.loggedOut();
        // setup() takes the activity through create, start and resume before the tab is chosen.
        login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        login.findViewById(R.id.tv2).performClick();
        // Runs the queued fragment work so the MPIN boxes exist before a test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the MPIN (its fourth digit logs in), and waits for the refusal or success it is told. */
    private void typeMpin(String mpin, String toast) throws InterruptedException {
        // Characters go into boxes in order; a shorter MPIN fills fewer boxes, and one longer than
        // four overruns the array.
        int[] boxes = {R.id.frag_login_mpin_et_pin1, R.id.frag_login_mpin_et_pin2, R.id.frag_login_mpin_et_pin3, R.id.frag_login_mpin_et_pin4};
        for (int i = 0; i < mpin.length(); i++) {
            ((EditText) login.findViewById(boxes[i])).setText(mpin.substring(i, i + 1));
        }
        // With no toast given, the wait ends when an activity has been started; otherwise it ends
        // when the latest toast shows that text.
        Wait.until(toast == null ? this::started : () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private boolean started() {
        // peek leaves the intent queued, so tests can still take it with getNextStartedActivity
        // afterwards.
        return shadowOf(login).peekNextStartedActivity() != null;
    }

    private SharedPreferences employee() {
        return app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
    }

    @Test
    public void fourthDigitLogsInAndOpensTheHome() throws Exception {
        typeMpin("4321", null);

        // The request body is expected to carry both the typed MPIN and an is_mpin_login field.
        String sent = backend.requestsTo("wpo/api/mpin-login").get(0).getBody().readUtf8();
        assertTrue(sent, sent.contains("4321") && sent.contains("is_mpin_login"));
        assertEquals(1, backend.requestsTo("sprint/mpinmpos").size());
        assertEquals(NewUIDashboardAct.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("sprint-customer-token", employee().getString("sprint_token", ""));
        assertEquals("Customer", employee().getString("role", ""));
    }

    @Test
    public void aRecreatedMpinTabStillLogsIn() throws Exception {
        // A separate controller from setUp's, so the MPIN tab can be chosen and the activity then
        // recreated as on a configuration change.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        assertTrue(controller.get().findViewById(R.id.tv2).isShown());
        controller.get().findViewById(R.id.tv2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // login is replaced so typeMpin looks for the boxes in the recreated activity, not the
        // destroyed one.
        login = controller.recreate().get();

        typeMpin("4321", null);

        assertEquals(NewUIDashboardAct.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedMpinShowsTheErrorAndStays() throws Exception {
        // The "error" text of the refusal is what the toast is expected to show.
        backend.answer("wpo/api/mpin-login", 200, "{\"success\": false, \"error\": \"Invalid MPIN\"}");

        typeMpin("0000", "Invalid MPIN");

        assertEquals("Invalid MPIN", ShadowToast.getTextOfLatestToast());
        // After the refusal no call to "sprint/mpinmpos" should follow the fourth digit.
        assertEquals(0, backend.requestsTo("sprint/mpinmpos").size());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginButtonTakesTheMyTvsRouteToTheInstallerHome() throws Exception {
        backend.answer("wpo/api/mpin-login", 200, "{\"success\": false, \"error\": \"User not found\"}");
        // This answer's login_from decides the route taken after the button press; its token is
        // expected under the "Tokens" key.
        backend.answer("sprint/mpinmpos", 200, "{\"success\": true, \"login_from\": \"MyTVS\", \"message\": \"logged in\", \"token\": \"mytvs-token\", \"pm_token\": \"pm-token\", \"mobile_number\": \"9123456780\"}");
        typeMpin("2468", "User not found");

        // The press is expected to send the same MPIN, 2468, to "sprint/mpinmpos".
        login.findViewById(R.id.frag_login_mpin_btn_login).performClick();
        Wait.until(this::started);

        assertTrue(backend.requestsTo("sprint/mpinmpos").get(0).getBody().readUtf8().contains("2468"));
        assertEquals(DashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("MyTVS", employee().getString("login_from", ""));
        assertEquals("mytvs-token", employee().getString("Tokens", ""));
    }

    @Test
    public void loginButtonTakesTheSprintRouteForStaff() throws Exception {
        backend.answer("wpo/api/mpin-login", 200, "{\"success\": false, \"error\": \"User not found\"}");
        // Reads the stub answer from the working directory and changes the role to "Sales"; the
        // replace only acts if the file has exactly "\"role\": \"Customer\"", otherwise the role
        // assertion below fails.
        backend.answer("sprint/mpinmpos", 200, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/backend/answers/sprint/mpinmpos.json")))
                .replace("\"role\": \"Customer\"", "\"role\": \"Sales\""));
        typeMpin("1357", "User not found");

        login.findViewById(R.id.frag_login_mpin_btn_login).performClick();
        Wait.until(this::started);

        assertEquals(DashboardAct.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Sprint", employee().getString("login_from", ""));
        assertEquals("Sales", employee().getString("role", ""));
        assertEquals("sprint-customer-token", employee().getString("token", ""));
        // The permissions in the answer are expected to be stored in the local database during
        // login.
        assertTrue(new DBHelper(app).getLoginPermissionDetailsExists("mobile_new_order"));
    }

    @Test
    public void loginButtonWithWrongMpinShowsInvalidAndClearsTheBoxes() throws Exception {
        backend.answer("wpo/api/mpin-login", 200, "{\"success\": false, \"error\": \"Invalid MPIN\"}");
        // Both endpoints refuse, so the button press can only end on the error popup.
        backend.answer("sprint/mpinmpos", 200, "{\"success\": false}");
        typeMpin("1111", "Invalid MPIN");

        login.findViewById(R.id.frag_login_mpin_btn_login).performClick();
        // Waits for the popup, which shows the invalid MPIN text once the second refusal has been
        // handled.
        Wait.until(() -> login.findViewById(R.id.cl_pop_up).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, login.findViewById(R.id.cl_pop_up).getVisibility());
        assertEquals(login.getString(R.string.invalid_mpin), ((TextView) login.findViewById(R.id.act_mpin_success_tv_message)).getText().toString());
        // The fourth box is expected to be emptied so the MPIN can be typed again.
        assertEquals("", ((EditText) login.findViewById(R.id.frag_login_mpin_et_pin4)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void generateAndForgotMpinOpenTheOtpScreen() {
        login.findViewById(R.id.frag_login_mpin_tv_generatePin).performClick();
        // Each getNextStartedActivity removes the intent it returns, so the second call returns
        // the intent started by the second click.
        Intent generate = shadowOf(login).getNextStartedActivity();
        login.findViewById(R.id.frag_login_mpin_tv_forgetMPin).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();

        assertEquals(GenerateOTPActivity.class.getName(), generate.getComponent().getClassName());
        assertEquals("GenerateMPIN", generate.getStringExtra("from"));
        assertEquals("ForgetMPIN", forgot.getStringExtra("from"));
    }
}
