/*
 * Walks GenerateOTPActivity through its steps for three from values: send a mobile number, enter
 * the OTP, and for an MPIN set the new one. The helpers share one screen kept in a field. open
 * builds it, type fills a field, and click presses a button then polls a condition showing the
 * answer was handled. sendAndVerify runs the two steps the MPIN flows share. Progress shows as the
 * visibility of the mobile, OTP and MPIN layouts, so tests wait on those.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password, generate MPIN and forgot MPIN, as the login fragments open them. */
@RunWith(RobolectricTestRunner.class)
public class GenerateOTPActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Backend backend = new Backend();
    private GenerateOTPActivity screen;

    private void open(String from) {
        // The from extra picks the flow; these tests use ForgetPassword, GenerateMPIN and
        // ForgetMPIN.
        screen = Robolectric.buildActivity(GenerateOTPActivity.class,
                new Intent(app, GenerateOTPActivity.class).putExtra("from", from)).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks the button, and waits until done holds (the answer handled). */
    private void click(int id, BooleanSupplier done) throws InterruptedException {
        screen.findViewById(id).performClick();
        Wait.until(done);
    }

    private boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Uses a fixed number and a six-digit OTP; verified says when the verify answer was handled,
     * which differs per flow.
     */
    private void sendAndVerify(BooleanSupplier verified) throws InterruptedException {
        type(R.id.act_generate_otp_et_mobile, "9876543210");
        // The OTP layout turning visible marks that the generate-otp answer arrived.
        click(R.id.act_generate_otp_btn_send, () -> shown(R.id.act_generate_otp_ll_otp));
        type(R.id.act_generate_otp_et_otp, "482913");
        click(R.id.act_generate_otp_btn_verify, verified);
    }

    @Test
    public void forgotPasswordVerifiesTheOtpAndOpensNewPassword() throws Exception {
        open("ForgetPassword");
        type(R.id.act_generate_otp_et_mobile, "9876543210");
        click(R.id.act_generate_otp_btn_send, () -> shown(R.id.act_generate_otp_ll_otp));

        assertTrue(backend.requestsTo("wpo/api/generate-otp").get(0).getBody().readUtf8().contains("9876543210"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.act_generate_otp_ll_otp).getVisibility());
        // The screen also keeps the number in loginPreference under mobile_number.
        assertEquals("9876543210", app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getString("mobile_number", ""));

        type(R.id.act_generate_otp_et_otp, "482913");
        click(R.id.act_generate_otp_btn_verify, () -> shadowOf(screen).peekNextStartedActivity() != null);

        assertTrue(backend.requestsTo("wpo/api/login-otp").get(0).getBody().readUtf8().contains("482913"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        // The new-password screen is told which flow it came from.
        assertEquals("ForgetPassword", next.getStringExtra("from"));
    }

    @Test
    public void generateMpinSetsTheNewMpinAndShowsTheResult() throws Exception {
        open("GenerateMPIN");
        // In this flow a good OTP shows the MPIN layout instead of starting a screen.
        sendAndVerify(() -> shown(R.id.act_generate_otp_ll_mpin));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.act_generate_otp_ll_mpin).getVisibility());

        type(R.id.act_generate_otp_et_mpin, "2468");
        type(R.id.act_generate_otp_et_confirm_mpin, "2468");
        click(R.id.act_generate_otp_btn_submit, () -> shadowOf(screen).peekNextStartedActivity() != null);

        String sent = backend.requestsTo("wpo/api/generate-mpin").get(0).getBody().readUtf8();
        // The MPIN request carries both the new MPIN and the number from the first step.
        assertTrue(sent, sent.contains("2468") && sent.contains("9876543210"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MPinSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The success screen gets this screen's name as from and the flow as fromExtra.
        assertEquals("GenerateOTPActivity", next.getStringExtra("from"));
        assertEquals("GenerateMPIN", next.getStringExtra("fromExtra"));
    }

    @Test
    public void wrongOtpIsRefusedAndStaysOnTheOtpStep() throws Exception {
        // A 200 answer with success false; the screen shows its own text, not the server's error.
        backend.answer("wpo/api/login-otp", 200, "{\"success\": false, \"error\": \"Invalid OTP\"}");
        open("ForgetMPIN");
        sendAndVerify(() -> "Not a valid OTP".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Not a valid OTP", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.act_generate_otp_ll_otp).getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void unknownNumberShowsTheServerMessage() throws Exception {
        // Here the server's message is shown as sent, and the mobile layout stays visible.
        backend.answer("wpo/api/generate-otp", 200, "{\"success\": false, \"message\": \"Mobile number not registered\"}");
        open("ForgetPassword");
        type(R.id.act_generate_otp_et_mobile, "9000000000");
        click(R.id.act_generate_otp_btn_send, () -> "Mobile number not registered".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Mobile number not registered", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.act_generate_otp_ll_mobile).getVisibility());
    }

    @Test
    public void shortOtpAndMismatchedMpinAreRefusedWithoutACall() throws Exception {
        open("GenerateMPIN");
        type(R.id.act_generate_otp_et_mobile, "9876543210");
        click(R.id.act_generate_otp_btn_send, () -> shown(R.id.act_generate_otp_ll_otp));
        type(R.id.act_generate_otp_et_otp, "4829");
        // A refused click starts nothing to wait on, so the condition is true; the count after
        // Wait.settle shows that a four-digit OTP made no verify call.
        click(R.id.act_generate_otp_btn_verify, () -> true);
        Wait.settle();
        assertEquals(0, backend.requestsTo("wpo/api/login-otp").size());

        type(R.id.act_generate_otp_et_otp, "482913");
        click(R.id.act_generate_otp_btn_verify, () -> shown(R.id.act_generate_otp_ll_mpin));
        type(R.id.act_generate_otp_et_mpin, "2468");
        // 2468 against 2469: the mismatch must stop the submit before any generate-mpin call.
        type(R.id.act_generate_otp_et_confirm_mpin, "2469");
        click(R.id.act_generate_otp_btn_submit, () -> true);
        Wait.settle();
        assertEquals(0, backend.requestsTo("wpo/api/generate-mpin").size());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
