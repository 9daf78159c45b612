/*
 * Opens MPinSuccessActivity with the extras that each caller sends, then checks its two message
 * lines and where its button leads. open builds and sets up the activity for a given intent, text
 * reads one of its TextViews, and done clicks the button and returns the next started intent. The
 * from extra picks the case, while message, fromExtra, result and the other extras fill in the
 * lines.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old result screen, as its callers open it. */
@RunWith(RobolectricTestRunner.class)
public class MPinSuccessActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MPinSuccessActivity screen;

    private void open(Intent intent) {
        // setClass points the given intent at this activity, so each test supplies only the
        // extras.
        screen = Robolectric.buildActivity(MPinSuccessActivity.class, intent.setClass(app, MPinSuccessActivity.class)).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Intent done() {
        ((Button) screen.findViewById(R.id.act_mpin_success_btn_login)).performClick();
        // This consumes the started intent, so each test calls done once.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void afterAPasswordResetTheUserLogsInAgain() {
        open(new Intent().putExtra("from", "ChangePasswordActivity"));

        assertEquals("Password Changed Successfully", text(R.id.act_mpin_success_tv_message));
        // After a password change the sub-message line is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.act_mpin_success_tv_sub_message).getVisibility());
        assertEquals("Login", text(R.id.act_mpin_success_btn_login));
        Intent login = done();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK is tested as a single bit, so other flags may also be set; it empties the
        // task under the login screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void newMpinShowsTheServersMessage() {
        // For GenerateMPIN, the line shown is the server's text passed in message.
        open(new Intent().putExtra("from", "GenerateOTPActivity").putExtra("fromExtra", "GenerateMPIN")
                .putExtra("message", "MPIN generated successfully"));

        assertEquals("MPIN generated successfully", text(R.id.act_mpin_success_tv_message));
        assertEquals(LoginActivity.class.getName(), done().getComponent().getClassName());
    }

    @Test
    public void forwardedResultShowsItsLinesAndGoesHome() {
        Session.customer();
        // Here from is the app's common_mpin string, message and fromExtra fill the two lines, and
        // after Session.customer() the button leads to NewUIDashboardAct.
        open(new Intent().putExtra("from", app.getString(R.string.common_mpin)).putExtra("message", "Claim rejected")
                .putExtra("fromExtra", "Bench test failed").putExtra("fromDone", "Done").putExtra("tye", false));

        assertEquals("Claim rejected", text(R.id.act_mpin_success_tv_message));
        assertEquals("Bench test failed", text(R.id.act_mpin_success_tv_sub_message));
        assertEquals(NewUIDashboardAct.class.getName(), done().getComponent().getClassName());
    }

    @Test
    public void failedPaymentSaysSoWithItsReference() {
        Session.staff();
        // A failed payment shows its reference with a label, and after Session.staff() the button
        // returns to DashboardAct.
        open(new Intent().putExtra("from", "pay").putExtra("result", "failed").putExtra("transactionReferenceId", "TXN7781"));

        assertEquals("Payment Failed", text(R.id.act_mpin_success_tv_message));
        assertEquals("Transaction Reference ID : TXN7781", text(R.id.act_mpin_success_tv_sub_message));
        assertEquals(DashboardAct.class.getName(), done().getComponent().getClassName());
    }
}
