/*
 * getInstance stores the part in the fragment's arguments. onCreateView reads it back and builds
 * the whole view in code: a vertical LinearLayout inside a ScrollView holding a title text, then
 * one ImageView per URL that Picasso fills.
 */
package com.pellezo.power.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pellezo.power.model.SOStockDetailsModel;
import com.squareup.picasso.Picasso;

/**
 * Preview of a part's photos (BaseActivity.openImagePreview): the part name over every image of
 * the part's URL list, one under the other. A tap on a photo closes the preview.
 */
public class ImageGalleryCustomDialog extends DialogFragment {

    private static final String PART = "part";

    /**
     * Passing the part through arguments rather than a constructor lets it survive when the system
     * recreates the fragment.
     */
    public static ImageGalleryCustomDialog getInstance(SOStockDetailsModel model) {
        ImageGalleryCustomDialog dialog = new ImageGalleryCustomDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PART, model);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireArguments throws if the dialog was not made by getInstance.
        SOStockDetailsModel model = requireArguments().getParcelable(PART);
        LinearLayout gallery = new LinearLayout(requireContext());
        gallery.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(requireContext());
        title.setText(model.getPartName());
        gallery.addView(title);

        // An empty URL list leaves just the title.
        for (String url : model.getUrlList()) {
            ImageView photo = new ImageView(requireContext());
            // With wrap_content height, adjustViewBounds lets each photo take the height its
            // aspect ratio needs at full width.
            photo.setAdjustViewBounds(true);
            photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            gallery.addView(photo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Picasso.get().load(url).into(photo);
        }

        // A ScrollView holds one child, hence the LinearLayout; it lets a long gallery scroll past
        // the screen.
        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.addView(gallery);
        return scrollView;
    }
}
