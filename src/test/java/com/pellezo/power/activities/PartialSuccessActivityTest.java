/*
 * Opens PartialSuccessActivity with the extras a finished inward scan passes and checks that each
 * extra is shown unchanged in its own text view. It then checks that Done starts DashboardAct with
 * "from" set to MPinSuccessActivity and finishes the summary. The staff login is stored before the
 * activity is built.
 */
package com.pellezo.power.activities;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pellezo.power.activities.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The summary shown when an inward/outward scan leaves no part pending. */
@RunWith(RobolectricTestRunner.class)
public class PartialSuccessActivityTest {

    /**
     * The application context the explicit intent is built against.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void scanSummaryShowsItsTotalsAndDoneGoesHome() {
        // A staff session with role Distribution, stored before the screen is built.
        Session.staff("Distribution");
        // InwardScanManageInvoiceActivity's extras for a finished inward scan
        PartialSuccessActivity summary = Robolectric.buildActivity(PartialSuccessActivity.class, new Intent(app, PartialSuccessActivity.class)
                .putExtra("message", "Inward Scan Completed Successfully").putExtra("qr_damage", "QR Damage : 2")
                .putExtra("shortage", "Shortage : 1").putExtra("invoice_id", "INV-3301")).setup().get();
        // Each extra is shown exactly as passed, label text included.
        assertEquals("Inward Scan Completed Successfully", ((TextView) summary.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("QR Damage : 2", ((TextView) summary.findViewById(R.id.tv_qr_damage)).getText().toString());
        assertEquals("Shortage : 1", ((TextView) summary.findViewById(R.id.tv_shortage)).getText().toString());
        assertEquals("INV-3301", ((TextView) summary.findViewById(R.id.tv_invoice_num)).getText().toString());
        summary.findViewById(R.id.btn_done).performClick();

        // Done starts the dashboard; "MPinSuccessActivity" is the "from" value the dashboard
        // receives, not this activity's own name.
        Intent home = started(summary);
        assertEquals(DashboardAct.class.getName(), home.getComponent().getClassName());
        assertEquals("MPinSuccessActivity", home.getStringExtra("from"));
        // The summary also finishes itself, leaving the dashboard on top.
        assertTrue(summary.isFinishing());
    }
}
