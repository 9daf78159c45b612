package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pellezo.power.Wait;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The MyTVS home (DashboardActivity) of the stored session: a tile tapped there, as its adapter
 * calls getIntentString with the tile's title. The user has already synced today, so the home
 * starts no download (whose queue would hold back the next screen's calls).
 */
final class InstallerHome {

    private InstallerHome() {
    }

    /** The screen the home starts for the tile with this title, which the home must show. */
    static Intent tap(String tile) throws InterruptedException {
        SharedPreferences employee = RuntimeEnvironment.getApplication().getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
        employee.edit().putString("syncedDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date())).commit();
        ActivityController<DashboardActivity> home = Robolectric.buildActivity(DashboardActivity.class).setup();
        try {
            Wait.until(() -> home.get().arrayListDashboard.stream().anyMatch(model -> model.getTitle().equals(tile)));
            assertTrue("no tile " + tile + " on this home", home.get().arrayListDashboard.stream().anyMatch(model -> model.getTitle().equals(tile)));
            home.get().getIntentString(tile);
            Intent next = Screens.started(home.get());
            assertNotNull("the tile " + tile + " opened nothing", next);
            return next;
        } finally {
            home.pause().stop().destroy();
        }
    }
}
