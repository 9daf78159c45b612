package com.pellezo.power.activities;

import android.content.Intent;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Session;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The GO customer's coupon page (DashboardActivity tile "Coupon Redemption"): read, then left. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theCouponTileOpensThePageThatLeadsBack() throws Exception {
        // A GO customer of the Sprint login on the MyTVS home, the home that shows the GO tiles.
        Session.installer().edit().putString("role", "Customer").putString("customer_type", "GO").commit();
        Intent intent = InstallerHome.tap("Coupon Redemption");
        assertEquals(CouponActivity.class.getName(), intent.getComponent().getClassName());

        CouponActivity page = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        page.findViewById(R.id.bt_back).performClick();
        assertTrue(page.isFinishing());

        CouponActivity again = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        again.findViewById(R.id.rl_back_arrow).performClick();
        assertTrue(again.isFinishing());
    }
}
