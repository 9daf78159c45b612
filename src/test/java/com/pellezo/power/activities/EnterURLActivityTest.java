/*
 * Checks that server URLs typed into the URL screen redirect later network calls. Two recording
 * backends run at once; the first one's addresses are typed into the three fields and submitted.
 * The new home's cart count request must then reach the typed backend and not the other.
 */
package com.pellezo.power.activities;

import android.widget.EditText;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.Wait;
import com.pellezo.power.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pellezo.power.activities.HomeTestSupport.lastStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The server URLs screen (its own launcher entry): the servers typed there take every call. */
@RunWith(RobolectricTestRunner.class)
public class EnterURLActivityTest {

    @Test
    public void afterSubmitTheCartCountGoesToTheTypedServer() throws Exception {
        // try-with-resources closes both backends when the test ends, the inner one first.
        try (Backend typed = Backend.start()) {
            // The typed server's URLs; the app then starts pointed at the other server.
            String[] urls = {Util.DOMAIN, Util.DOMAIN_WPO, Util.DOMAIN_MY_TVS};
            try (Backend old = Backend.start()) {
                Session.customer();
                EnterURLActivity activity = Robolectric.buildActivity(EnterURLActivity.class).setup().get();
                // Field ids are in the same order as urls, so index i pairs each field with its
                // address.
                int[] fields = {R.id.et_domain_url, R.id.et_wpo_domain_url, R.id.et_mytvs_domain_url};
                for (int i = 0; i < fields.length; i++) {
                    EditText field = activity.findViewById(fields[i]);
                    assertTrue(field.isShown());
                    field.setText(urls[i]);
                }
                assertTrue(activity.findViewById(R.id.btn).isShown());
                activity.findViewById(R.id.btn).performClick();
                // Submitting leads to the login screen.
                assertEquals(LoginActivity.class.getName(), lastStarted(activity).getComponent().getClassName());

                // Opening the new home triggers the cart count call, which shows which server the
                // app now uses.
                Robolectric.buildActivity(NewUIDashboardAct.class).setup();
                Wait.until(() -> !typed.requestsTo("wpo/cart/index").isEmpty());
                assertFalse(typed.requestsTo("wpo/cart/index").isEmpty());
                assertTrue(old.requestsTo("wpo/cart/index").isEmpty());
            }
        }
    }
}
