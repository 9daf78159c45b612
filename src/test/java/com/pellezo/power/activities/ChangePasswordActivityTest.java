/*
 * Robolectric tests of the set-new-password screen, started with each caller's "from" extra
 * against the mock backend. Each test enters two passwords, taps confirm, and waits until a
 * condition shows the answers have been handled. The tests then check what was sent, what was
 * saved under loginPreference, and where the screen went next. After a forgotten password, the new
 * one is saved and a success screen opens. After a first login, the app logs in again with the new
 * password and does not save it. From the profile, the screen closes once the change is confirmed.
 * A refusal or bad input leaves the screen open.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting a new password, as each caller opens the screen (extra from). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The backend is a JUnit rule, so every test's requests go to it and can be read from it.
     */
    @Rule
    public final Backend backend = new Backend();
    private ChangePasswordActivity screen;

    /**
     * Each open builds a new activity and replaces the current screen field.
     */
    private void open(String from) {
        screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(app, ChangePasswordActivity.class).putExtra("from", from)).setup().get();
    }

    /** Confirms the passwords, and waits until done holds (the answers handled). */
    private void confirm(String password, String again, BooleanSupplier done) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.act_change_password_et_enter_pass)).setText(password);
        ((EditText) screen.findViewById(R.id.act_change_password_et_re_enter_pass)).setText(again);
        screen.findViewById(R.id.act_change_password_btn_confirm).performClick();
        // The network answers arrive asynchronously, so the caller passes the condition that marks
        // the end of the flow.
        Wait.until(done);
    }

    /**
     * Peeks without taking the intent, so a test can still read it with getNextStartedActivity
     * afterwards.
     */
    private boolean started() {
        return shadowOf(screen).peekNextStartedActivity() != null;
    }

    private SharedPreferences employee() {
        return app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
    }

    @Test
    public void afterForgotPasswordTheNewPasswordIsSetAndTheResultShown() throws Exception {
        // This flow sends the stored mobile number together with the new password.
        employee().edit().putString("mobile_number", "9876543210").commit();
        open("ForgetPassword");

        // The wait ends once the screen starts the next activity.
        confirm("NewPass77", "NewPass77", this::started);

        // getBody() on a RecordedRequest is read once here; reading it again would give an empty
        // body.
        String sent = backend.requestsTo("wpo/api/change-password").get(0).getBody().readUtf8();
        assertTrue(sent, sent.contains("NewPass77") && sent.contains("9876543210"));
        assertEquals("NewPass77", employee().getString("password", ""));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MPinSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ChangePasswordActivity", next.getStringExtra("from"));
    }

    @Test
    public void afterTheFirstLoginOtpItLogsInAgainAndOpensTheHome() throws Exception {
        Session.customer();
        open("LoginUsernameFragment");

        confirm("NewPass77", "NewPass77", this::started);

        // After the change, the new password is used to log in again, the loginmpos call is made
        // exactly once, and then the home screen opens.
        assertTrue(backend.requestsTo("wpo/api/login").get(0).getBody().readUtf8().contains("NewPass77"));
        assertEquals(1, backend.requestsTo("sprint/loginmpos").size());
        assertEquals(NewUIDashboardAct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // This path leaves no password key in the preferences.
        assertFalse(employee().contains("password"));
    }

    @Test
    public void installerAfterTheFirstLoginLogsInAgainWithTheNewPassword() throws Exception {
        Session.installer();
        open("LoginUsernameFragment");

        confirm("NewPass77", "NewPass77", this::started);

        assertTrue(backend.requestsTo("wpo/api/login").get(0).getBody().readUtf8().contains("NewPass77"));
        assertFalse(employee().contains("password"));
    }

    @Test
    public void fromTheProfileItConfirmsAndCloses() throws Exception {
        Session.customer();
        open("ProfileActivity");

        confirm("NewPass77", "NewPass77", () -> screen.isFinishing());

        assertEquals("Password Changed Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("NewPass77", employee().getString("password", ""));
    }

    @Test
    public void installerChangesItWithHisNwiCode() throws Exception {
        Session.installer();
        // For an installer, the nwi_code is what the change request sends to identify him.
        employee().edit().putString("nwi_code", "NWI2203").commit();
        open("ProfileActivity");

        confirm("NewPass77", "NewPass77", () -> screen.isFinishing());

        assertTrue(backend.requestsTo("wpo/api/change-password").get(0).getBody().readUtf8().contains("NWI2203"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedChangeShowsTheMessageAndStays() throws Exception {
        // An HTTP 200 answer with success false still counts as a refusal, and its message is
        // shown to the user.
        backend.answer("wpo/api/change-password", 200, "{\"success\": false, \"message\": \"New password must differ from the old one\"}");
        Session.customer();
        open("ProfileActivity");

        confirm("secret123", "secret123", () -> "New password must differ from the old one".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("New password must differ from the old one", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The stored password keeps the session's value, so a refused change does not overwrite
        // it.
        assertEquals(Session.PASSWORD, employee().getString("password", ""));
    }

    @Test
    public void shortOrMismatchedPasswordsAreRefusedWithoutACall() throws Exception {
        Session.customer();
        open("ProfileActivity");

        // A five-character password and then a pair that do not match are each refused before any
        // request is made. Wait.settle lets any asynchronous work finish before the tests check
        // that nothing was sent.
        confirm("abc12", "abc12", () -> true);
        confirm("NewPass77", "NewPass78", () -> true);
        Wait.settle();

        assertTrue(backend.requests.isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
