/*
 * Tests the support screen's contact rows: the number rows start an ACTION_DIAL intent for the
 * business number, and the address row starts a chooser that wraps a mailto ACTION_SENDTO intent.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellezo.power.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Contact support: the numbers open the dialer, the addresses an e-mail app. */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    @Test
    public void numberOpensTheDialerAndAddressOpensAnEmailToIt() {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();

        // Tapping the number gives a dial intent with a tel: URI; it does not place a call.
        activity.findViewById(R.id.tv_number).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01234567890", dial.getDataString());

        activity.findViewById(R.id.tv_solve).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The e-mail intent sits inside the chooser under EXTRA_INTENT, so it is read back from
        // there.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        // For a mailto URI, the scheme-specific part is the bare address.
        assertEquals("support@example.com", email.getData().getSchemeSpecificPart());
    }

    @Test
    public void callUsRowsDialTheBusinessNumber() {
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();

        // Despite its id, this row dials the same number as tv_number.
        activity.findViewById(R.id.tv_mail1).performClick();

        assertEquals("tel:01234567890", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
