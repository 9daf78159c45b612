/*
 * Stand-in for com.fenrorio.graphics.BitmapCallBack of the bundled payment SDK's image library (not
 * served by any registry): the answer of an image load, the image, or a bundled default on failure.
 */
package com.fenrorio.graphics;

import android.graphics.Bitmap;

public interface BitmapCallBack {
    void onBitmapReceived(Bitmap bitmap);

    void onBitmapFailed(Bitmap defaultBitmap);
}
