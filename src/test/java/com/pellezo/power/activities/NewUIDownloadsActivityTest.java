/*
 * Opens the downloads screen for a logged-in customer and picks the third downloads entry from its
 * drawer. It then builds the screen that entry starts from the started intent, and checks its
 * title and its empty list.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The downloads of the drawer (invoices, receipts, credit notes, statements). */
@RunWith(RobolectricTestRunner.class)
public class NewUIDownloadsActivityTest {

    @Test
    public void aDrawerDownloadOpensItsScreenUnderItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        Session.customer();
        NewUIDownloadsActivity home = Robolectric.buildActivity(NewUIDownloadsActivity.class).setup().get();

        // Index 2 of the downloads array is the entry whose screen is titled Credit Notes.
        AccountTests.pickDrawerItem(home, app.getResources().getStringArray(R.array.downloads)[2]);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewUIDownloadsActivity.class.getName(), next.getComponent().getClassName());
        // The screen reuses its own class and takes the drawer position from the int extra "from".
        assertEquals(2, next.getIntExtra("from", -1));
        NewUIDownloadsActivity downloads = Robolectric.buildActivity(NewUIDownloadsActivity.class, next).setup().get();
        assertEquals("Credit Notes", ((TextView) downloads.findViewById(R.id.tv_title)).getText().toString());
        // Nothing fetches the documents: the list stays empty.
        assertEquals(0, ((RecyclerView) downloads.findViewById(R.id.rv1)).getAdapter().getItemCount());
    }
}
