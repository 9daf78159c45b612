package com.pellezo.power.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows a photo from a URL in a popup over the activity (an offer's promotion picture). A tap on
 * the photo closes the popup.
 */
public class ImageViewHelper {

    private final Context context;
    private final Activity activity;

    public ImageViewHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Opens the popup with the photo at url. When imageView is given, its picture shows at once
     * while the full photo loads.
     */
    public void loadPhoto(ImageView imageView, String url) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ImageView photo = new ImageView(context);
        photo.setAdjustViewBounds(true);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (imageView != null) {
            photo.setImageDrawable(imageView.getDrawable());
        }
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(photo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        Picasso.get().load(url).into(photo);
        dialog.show();
    }
}
