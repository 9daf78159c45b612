/*
 * Shows a single image, loaded with Picasso from a string source. getInstance stores that source
 * in the fragment's arguments, so it survives recreation by the system.
 */
package com.pellezo.power.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.pellezo.power.R;
import com.pellezo.power.utils.Util;

public class ImageFragment extends Fragment {
    private String imageResource;

    /**
     * The only path that sets the "image_source" argument that onCreate reads.
     */
    public static ImageFragment getInstance(String imageResource) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("image_source", imageResource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to exist, so instances should come from getInstance.
        imageResource = getArguments().getString("image_source");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = view.findViewById(R.id.image);
        // Loading happens after the view exists, because the request targets the ImageView found
        // in it.
        Picasso picasso = Util.getImageLoader(getActivity());
        RequestCreator creator = picasso.load(imageResource);

        // On success nothing more is done; on failure the exception is printed and the ImageView
        // is left as it was.
        creator.into(imageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                System.out.println("sdxs imageView = ");
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
