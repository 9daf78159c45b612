/*
 * Opens the full-screen image viewer with a "#"-joined path list and a type. One case uses images
 * fetched over HTTP and one uses a PNG written to the device's external storage. The Backend rule
 * records the app's HTTP requests, so the first test can check which image path was requested. The
 * second test checks the size of the bitmap that was decoded into the first pager page.
 */
package com.pellezo.power.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.pellezo.power.Backend;
import com.pellezo.power.R;
import com.pellezo.power.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Attached images full screen, from the quote and cart rows: "path" ("#"-joined), "type". */
@RunWith(RobolectricTestRunner.class)
public class ViewImageActivityTest {

    /**
     * Answers and records the app's HTTP requests for each test; requestsTo filters the recorded
     * ones by path.
     */
    @Rule
    public final Backend backend = new Backend();

    private static ViewImageActivity open(String path, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImageActivity.class)
                .putExtra("path", path).putExtra("type", type);
        return Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
    }

    @Test
    public void internetImagesArePagedAndLoadedFromThePartImages() throws Exception {
        // The leading "#" gives an empty first piece, yet the pager is expected to hold two pages,
        // so empty pieces must not become pages.
        ViewImageActivity activity = open("#quote/771_1.jpg#quote/771_2.jpg", "internet");

        ViewPager pager = activity.findViewById(R.id.act_view_image_rv_upload_photo);
        assertEquals(2, pager.getAdapter().getCount());
        // Images load asynchronously, so the test waits for the first request to arrive before
        // asserting that exactly one was made for that path.
        Wait.until(() -> backend.requestsTo("part-images/quote/771_1.jpg").size() > 0);
        assertEquals(1, backend.requestsTo("part-images/quote/771_1.jpg").size());
    }

    @Test
    public void aFileImageIsReadFromTheDevice() throws Exception {
        // Writes an 800 x 300 PNG for the viewer to decode; mkdirs makes sure the storage folder
        // exists before the stream opens.
        File photo = new File(Environment.getExternalStorageDirectory(), "quote_photo.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ViewImageActivity activity = open("#file:///storage/emulated/0/quote_photo.png", "file");
        // Lets queued main-thread work run so the page is bound and its bitmap set before the
        // ImageView is read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.act_view_image_rv_upload_photo);
        assertEquals(1, pager.getAdapter().getCount());
        // With a count of one, child 0 is the only page the pager holds.
        ImageView image = pager.getChildAt(0).findViewById(R.id.item_viewPager_iv);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertNotNull(shown);
        // Sampled down towards 400 x 150: 800 x 300 is read at half size.
        assertEquals(400, shown.getWidth());
    }
}
