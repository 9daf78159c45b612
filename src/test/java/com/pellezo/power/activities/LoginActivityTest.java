/*
 * Exercises login by mobile number and password against the Backend rule. Each test starts logged
 * out on a freshly set-up LoginActivity. logIn fills both fields, clicks, and waits for a
 * condition showing that the answers were handled, such as a started activity, the error pop-up or
 * the OTP panel. A successful login calls wpo/api/login and sprint/loginmpos, keeps the tokens and
 * the role in the loginPreference preferences, and opens the home screen for that role, or the
 * acknowledgement screen first. Other tests cover refusals, the support call, the insurance
 * company picker, the first-login OTP boxes and forgot password.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.database.DBHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

import static com.pellezo.power.activities.CatalogueTestSupport.withText;
import static com.pellezo.power.activities.HomeTestSupport.lastStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by mobile number and password (LoginActivity tab 1) and the first-login OTP overlay. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The Robolectric application, used to build intents and to read the preferences and database
     * that the login writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Backend backend = new Backend();
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so every test starts from a logged-out session.
        Session.loggedOut();
        // setup takes the activity through create, start and resume, so the fields are on screen
        // before any typing.
        login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
    }

    /** Logs in, and waits until done holds (the login's answers handled). */
    private void logIn(String mobile, String password, BooleanSupplier done) throws InterruptedException {
        ((EditText) login.findViewById(R.id.frag_login_username_et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.frag_login_username_et_password)).setText(password);
        login.findViewById(R.id.frag_login_username_btn_login).performClick();
        // The click only starts the calls; this wait lets their answers reach the screen before
        // any assertion, while a condition of () -> true returns at once.
        Wait.until(done);
    }

    private boolean started() {
        // peek leaves the started intent queued, so a test can still take it later with
        // getNextStartedActivity after waiting on this.
        return shadowOf(login).peekNextStartedActivity() != null;
    }

    private String form(RecordedRequest request) {
        // readUtf8 drains the recorded body's okio Buffer, so each request's form is read only
        // once in these tests.
        return request.getBody().readUtf8();
    }

    private SharedPreferences employee() {
        // The preferences that hold the token, the sprint token and the role; an unset token reads
        // as the empty default.
        return app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
    }

    private String popUp() {
        View popUp = login.findViewById(R.id.cl_pop_up);
        // Returns null while the pop-up is hidden, so it also serves as a wait condition that
        // turns true once an error is shown.
        return popUp.getVisibility() == View.VISIBLE ? ((TextView) login.findViewById(R.id.act_mpin_success_tv_message)).getText().toString() : null;
    }

    @Test
    public void customerLogsInWithPasswordAndReachesNewHome() throws Exception {
        logIn("9876543210", "secret123", this::started);

        String sent = form(backend.requestsTo("wpo/api/login").get(0));
        // The form carries the mobile number, the password and an is_mpin_login field; the message
        // argument prints the body if the check fails.
        assertTrue(sent, sent.contains("9876543210") && sent.contains("secret123") && sent.contains("is_mpin_login"));
        // One successful login makes exactly one sprint token call.
        assertEquals(1, backend.requestsTo("sprint/loginmpos").size());
        assertEquals(NewUIDashboardAct.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("wpo-customer-token", employee().getString("token", ""));
        assertEquals("sprint-customer-token", employee().getString("sprint_token", ""));
        assertEquals("Customer", employee().getString("role", ""));
        // The password itself is not kept in the preferences.
        assertFalse(employee().contains("password"));
        // Permissions from the login answer are written to the local database, and
        // mobile_new_order is among them.
        assertTrue(new DBHelper(app).getLoginPermissionDetailsExists("mobile_new_order"));
    }

    @Test
    public void aRecreatedLoginScreenStillLogsIn() throws Exception {
        // recreate destroys and rebuilds the activity, checking that the rebuilt screen still
        // wires its login button.
        login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().recreate().get();

        logIn("9876543210", "secret123", this::started);

        assertEquals(NewUIDashboardAct.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staffLoginReachesMenuDashboard() throws Exception {
        // The stub answer is read from the stubs folder, relative to the working directory, with
        // only its role changed; a Sales role leads to DashboardAct rather than NewUIDashboardAct.
        String staff = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/backend/answers/wpo/api/login.json")))
                .replace("\"role\": \"Customer\"", "\"role\": \"Sales\"");
        backend.answer("wpo/api/login", 200, staff);

        logIn("9876543210", "secret123", this::started);

        assertEquals(DashboardAct.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Sales", employee().getString("role", ""));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        // A 200 answer with success false is still a refusal, and its error text is shown
        // unchanged in the pop-up.
        backend.answer("wpo/api/login", 200, "{\"success\": false, \"error\": \"Invalid mobile number or password\"}");

        logIn("9876543210", "wrong", () -> popUp() != null);

        assertEquals("Invalid mobile number or password", popUp());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused first call stops before the sprint call and stores no token.
        assertEquals(0, backend.requestsTo("sprint/loginmpos").size());
        assertEquals("", employee().getString("token", ""));
    }

    @Test
    public void blankFieldsAreRefusedWithoutACall() throws Exception {
        // No wait is needed because a blank field must stop before any request; Wait.settle then
        // lets pending work run before the check that the backend saw nothing.
        logIn("", "secret123", () -> true);
        logIn("9876543210", "", () -> true);
        Wait.settle();

        assertTrue(backend.requests.isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void refusedSprintTokenClearsTheSession() throws Exception {
        // The first call succeeds but the sprint token is refused, so the screen shows the generic
        // invalid_username_pass text and the stored token is left empty.
        backend.answer("sprint/loginmpos", 200, "{\"success\": false}");

        logIn("9876543210", "secret123", () -> popUp() != null);

        assertEquals(login.getString(R.string.invalid_username_pass), popUp());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", employee().getString("token", ""));
    }

    @Test
    public void blockedUserCanCallSupport() throws Exception {
        // The lock answer carries a support_number, which the Call button in the pop-up dials.
        backend.answer("wpo/api/login", 200, "{\"success\": false, \"errors\": [\"Your account is locked, please contact number 9840012345. Kindly call support\"], \"support_number\": \"9840012345\"}");

        logIn("9876543210", "secret123", () -> popUp() != null);

        assertTrue(popUp().contains("9840012345"));
        login.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is the support_number with +91 in front, so 9840012345 becomes
        // +919840012345.
        assertEquals("+919840012345", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void customerWhoNeverAgreedIsAskedToAcknowledge() throws Exception {
        // Clearing AcknowledgePreference makes the customer look like one who never agreed, so
        // login opens the acknowledgement screen.
        app.getSharedPreferences("AcknowledgePreference", Context.MODE_PRIVATE).edit().clear().commit();

        logIn("9876543210", "secret123", this::started);

        assertEquals(CustomerAcknowledgementActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void insuranceCustomersFirstLoginPicksACompanyAndTheDrawerSwitchesAgain() throws Exception {
        // The same stub with is_insurance_company set to 1; the sub-customer search offers a
        // retail customer and an insurance company, and the flow runs from acknowledgement to
        // picker to home.
        String insurance = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/backend/answers/wpo/api/login.json")))
                .replace("\"is_insurance_company\": 0", "\"is_insurance_company\": 1");
        backend.answer("wpo/api/login", 200, insurance);
        backend.answer("wpo/sub-customer-search", 200, "{\"success\": true, \"sub_customers\": ["
                + "{\"id\": 2101, \"customer_code\": \"C10045\", \"customer_name\": \"Sri Ganesh Auto Parts\", \"customer_group\": \"RET\"},"
                + "{\"id\": 3307, \"customer_code\": \"C20077\", \"customer_name\": \"United Assurance Co\", \"customer_group\": \"INS\"}]}");
        app.getSharedPreferences("AcknowledgePreference", Context.MODE_PRIVATE).edit().clear().commit();
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        logIn("9876543210", "secret123", this::started);

        CustomerAcknowledgementActivity terms = Screens.next(login, CustomerAcknowledgementActivity.class);
        Screens.tap(terms.findViewById(R.id.btn));
        NewUIProfileSwitchActivity picker = Screens.next(terms, NewUIProfileSwitchActivity.class);
        String sent = form(backend.requestsTo("wpo/sub-customer-search").get(0));
        // The search request carries the code C10045 and the group RET.
        assertTrue(sent, sent.contains("C10045") && sent.contains("RET"));
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // The wait holds until the laid-out list shows the company's name.
        Wait.until(() -> withText(Screens.laidOut(list), "United Assurance Co") != null);
        View company = withText(list, "United Assurance Co");
        while (company.getParent() != list) company = (View) company.getParent();
        Screens.tap(company);
        Screens.tap(picker.findViewById(R.id.btn_confirm));

        NewUIDashboardAct home = Screens.next(picker, NewUIDashboardAct.class);
        Screens.tap(home.findViewById(R.id.drawer));
        View header = ((NavigationView) home.findViewById(R.id.nv)).getHeaderView(0);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // computeScroll moves the drawer's settling forward on each poll, letting isDrawerOpen
        // turn true.
        Wait.until(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.RIGHT);
        });
        // The drawer header names the chosen company, and its switch card opens the picker again.
        assertEquals("United Assurance Co", Screens.text(header, R.id.tv5));
        Screens.tap(header.findViewById(R.id.cv_switch));
        assertEquals(NewUIProfileSwitchActivity.class.getName(), lastStarted(home).getComponent().getClassName());
    }

    private void firstLogin() throws Exception {
        // Setting first_login to 1 makes the login show the OTP panel instead of moving on, and
        // the wait ends once cl_otp is visible.
        String first = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/backend/answers/wpo/api/login.json")))
                .replace("\"first_login\": \"0\"", "\"first_login\": \"1\"");
        backend.answer("wpo/api/login", 200, first);
        logIn("9876543210", "Welcome1", () -> login.findViewById(R.id.cl_otp).getVisibility() == View.VISIBLE);
    }

    private void typeOtp(String otp) {
        // One box per digit, and only as many boxes as the string has characters are filled, so
        // five digits leave et6 as it was.
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4, R.id.et5, R.id.et6};
        for (int i = 0; i < otp.length(); i++) {
            ((EditText) login.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
    }

    @Test
    public void firstLoginOtpIsSentOnTheSixthDigitAndLeadsToNewPassword() throws Exception {
        firstLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.cl_otp).getVisibility());
        assertEquals("9876543210", ((TextView) login.findViewById(R.id.tv_mn)).getText().toString());

        typeOtp("12345");
        Wait.settle();
        // Five digits send nothing; only the sixth triggers the OTP call.
        assertEquals(0, backend.requestsTo("wpo/api/login-otp").size());
        typeOtp("123456");
        Wait.until(this::started);

        String sent = form(backend.requestsTo("wpo/api/login-otp").get(0));
        // The OTP request also repeats the password typed at login and the mobile number.
        assertTrue(sent, sent.contains("123456") && sent.contains("Welcome1") && sent.contains("9876543210"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        // A first login ends at ChangePasswordActivity, told through from that it came from
        // LoginUsernameFragment.
        assertEquals("LoginUsernameFragment", next.getStringExtra("from"));
    }

    @Test
    public void wrongOtpIsRefusedAndStays() throws Exception {
        backend.answer("wpo/api/login-otp", 200, "{\"success\": false, \"error\": \"Invalid OTP\"}");
        firstLogin();

        typeOtp("999999");
        // The server's Invalid OTP appears as the app's own text, Not a valid OTP.
        Wait.until(() -> "Not a valid OTP".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Not a valid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void resendRepeatsTheLoginAndChangeClearsTheBoxes() throws Exception {
        firstLogin();
        ((EditText) login.findViewById(R.id.et1)).setText("4");

        // Change clears the OTP boxes, et1 included.
        login.findViewById(R.id.tv_change).performClick();
        assertEquals("", ((EditText) login.findViewById(R.id.et1)).getText().toString());

        login.findViewById(R.id.tv_resend).performClick();
        // Resend sends the login request a second time, again with the same mobile number.
        Wait.until(() -> backend.requestsTo("wpo/api/login").size() >= 2);
        assertEquals(2, backend.requestsTo("wpo/api/login").size());
        assertTrue(form(backend.requestsTo("wpo/api/login").get(1)).contains("9876543210"));
    }

    @Test
    public void forgotPasswordOpensTheOtpScreen() {
        login.findViewById(R.id.frag_login_username_tv_forgetPassword).performClick();

        // Forgot password needs no call: GenerateOTPActivity starts at once with from set to
        // ForgetPassword.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(GenerateOTPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ForgetPassword", next.getStringExtra("from"));
    }
}
