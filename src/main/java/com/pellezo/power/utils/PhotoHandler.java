/*
 * Saves each picture the camera delivers as a JPEG in a folder under the shared Pictures
 * directory, then hands the file and bitmap to a listener. The listener is static, so one
 * registered through onBindListener receives results from every handler instance until it is
 * replaced.
 */
package com.pellezo.power.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoHandler implements Camera.PictureCallback {

    private final Context context;
    private static PhotoHandlerInterface listener;
    public PhotoHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        File pictureFileDir = getDir();

        // Continues when the folder exists or was just created. Otherwise it shows a message and
        // drops the picture.
        if (!pictureFileDir.exists() && !pictureFileDir.mkdirs()) {

            Toast.makeText(context, "Can't create directory to save image.",
                    Toast.LENGTH_LONG).show();
            return;

        }

        // File names carry a timestamp to the second, so two pictures taken in the same second
        // share a name and the later one overwrites the first.
        String photoFile = "Picture_" + new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date()) + ".jpg";

        String filename = pictureFileDir.getPath() + File.separator + photoFile;

        File pictureFile = new File(filename);

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            Bitmap bitmapPhoto = BitmapFactory.decodeByteArray(data, 0,
                    data.length);
            // The decoded frame is turned 270 degrees before being compressed at quality 80, and
            // the listener gets this rotated bitmap. If decoding fails, the bitmap is null and
            // rotate throws into the catch.
            bitmapPhoto = rotate(bitmapPhoto, 270);
            bitmapPhoto.compress(Bitmap.CompressFormat.JPEG,  80, fos);

            fos.close();

            if(listener != null){
                listener.getFileAndBitmap(pictureFile, bitmapPhoto);
            }
        } catch (Exception error) {
            Toast.makeText(context, "Image could not be saved.",
                    Toast.LENGTH_LONG).show();
        }

    }

    private File getDir() {
        File sdDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(sdDir, "CameraAPIDemo");
    }

    /**
     * createBitmap applies the rotation and shifts the result back to start at zero. A 270-degree
     * rotation of a 640 by 480 image yields 480 by 640.
     */
    public static Bitmap rotate(Bitmap in, int angle) {
        int mWidth = in.getWidth();
        int mHeight = in.getHeight();

        Matrix mtx = new Matrix();
        mtx.setRotate(angle);
        return Bitmap.createBitmap(in, 0, 0, mWidth, mHeight, mtx, true);
    }

    public interface PhotoHandlerInterface{
        void getFileAndBitmap(File  file, Bitmap bitmap);
    }

    public static void onBindListener(PhotoHandlerInterface photoHandlerListener){
        listener = photoHandlerListener;
    }

}
