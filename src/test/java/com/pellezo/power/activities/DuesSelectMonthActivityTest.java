/*
 * Checks that the previous-month choice on the dues month screen survives activity recreation and
 * reaches the next screen as the selection extra.
 */
package com.pellezo.power.activities;

import android.content.Intent;

import com.pellezo.power.R;
import com.pellezo.power.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** The month for the dues, as DashboardActivity's "Dues" tile opens it. */
@RunWith(RobolectricTestRunner.class)
public class DuesSelectMonthActivityTest {

    @Test
    public void thePreviousMonthStaysPickedWhenTheScreenIsTurned() throws Exception {
        Session.installer();
        ActivityController<DuesSelectMonthActivity> controller = Robolectric.buildActivity(DuesSelectMonthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DuesSelectMonthActivity.class).putExtra("from", "dues")).setup();
        Screens.tap(controller.get().findViewById(R.id.rb_previous));

        // recreate runs the destroy and rebuild that a configuration change causes. The done tap
        // then has to use the restored choice, so the started intent must carry selection
        // "previous".
        controller.recreate();
        Screens.tap(controller.get().findViewById(R.id.bt_done));

        Intent next = Screens.started(controller.get());
        assertEquals(TVSDuesListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("previous", next.getStringExtra("selection"));
    }
}
