/*
 * Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity of Android-Image-Cropper (not
 * served by any registry here): the crop screen. It shows the picked image; "Crop" writes the
 * whole image (the app asks for no crop window) as a JPEG into the cache and returns its file uri;
 * "Cancel" or back returns RESULT_CANCELED; an unreadable image returns the error code with the
 * exception.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picked image with Cancel and Crop buttons, and Crop returns the whole image: unlike
 * the library's crop screen, there is no crop window, rotation or flip.
 */
public class CropImageActivity extends Activity {

    private Uri source;
    private Bitmap bitmap;
    private Exception loadError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        // Decodes the image at full size on the main thread, where the library loads a downsampled
        // copy in the background.
        bitmap = load(source);

        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
        screen.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        Button crop = new Button(this);
        crop.setText("Crop");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(crop, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        screen.addView(buttons);
        setContentView(screen);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crop();
            }
        });
        setResult(RESULT_CANCELED);
    }

    private Bitmap load(Uri uri) {
        if (uri == null) {
            loadError = new IOException("No image to crop");
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap decoded = BitmapFactory.decodeStream(in);
            if (decoded == null) {
                loadError = new IOException("Not an image: " + uri);
            }
            return decoded;
        } catch (IOException | SecurityException e) {
            loadError = e;
            return null;
        }
    }

    private void crop() {
        Intent result = new Intent();
        if (bitmap == null) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_ERROR, loadError);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
            finish();
            return;
        }
        File output = new File(getCacheDir(), "cropped" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT_URI, Uri.fromFile(output));
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
