/*
 * A pager of images fed from one of two sources: encoded byte arrays decoded for each page, or
 * BitmapImageModel objects that supply ready bitmaps. Which constructor was used decides the
 * source, because getCount and instantiateItem check arrayList for null first. When enable is
 * true, pages show 200×200 scaled copies, and tapping a page passes the byte-array list to popup.
 * This only happens when the Context implements SlidingImageEnquiryInterface.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.pellezo.power.R;
import com.pellezo.power.model.BitmapImageModel;

import java.util.ArrayList;

public class SlidingImageEnquiryAdapter extends PagerAdapter {


    private ArrayList<byte[]> arrayList;
    private LayoutInflater inflater;
    private Context context;
    private boolean enable = false;
    private SlidingImageEnquiryInterface listener = null;
    private ArrayList<BitmapImageModel> bitmapImageModels;


    /**
     * Byte-array source. If the Context does not implement the interface, the cast exception is
     * caught and listener stays null.
     */
    public SlidingImageEnquiryAdapter(Context context, ArrayList<byte[]> arrayList, boolean enable) {
        this.context = context;
        try {
            this.listener = (SlidingImageEnquiryInterface) context;

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
        this.enable = enable;
    }

    /**
     * Bitmap source. listener is never set here, so taps on its pages call nothing.
     */
    public SlidingImageEnquiryAdapter(ArrayList<BitmapImageModel> bitmapImageModels, Context context, boolean enable) {
        this.context = context;
        this.bitmapImageModels = bitmapImageModels;
        inflater = LayoutInflater.from(context);
        this.enable = enable;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrayList != null ? arrayList.size() : bitmapImageModels.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Bitmap bitmap;
        View view = inflater.inflate(R.layout.slidingimages_layout_new, container, false);


        ImageView imageView = view.findViewById(R.id.image);


        try {
            if (arrayList != null) {
                // Each visit to a page decodes the whole array again. An undecodable entry leaves
                // the image empty, either through a null bitmap or through an exception caught
                // below.
                bitmap = BitmapFactory.decodeByteArray(arrayList.get(position), 0, arrayList.get(position).length);
            } else {
                bitmap = bitmapImageModels.get(position).getBitmap();
            }

            if (enable) {
                // Scales to exactly 200×200 without keeping the aspect ratio, and with filtering
                // turned off.
                imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 200, 200, false));
            } else {
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && enable) {
                    listener.popup(arrayList);
                }
            }
        });

        // Inserts the page as the first child; ViewPager still places pages by their position.
        container.addView(view, 0);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem.
        return view.equals(object);
    }

    /**
     * Pager state is neither restored here nor saved in saveState.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }


    public interface SlidingImageEnquiryInterface {
        void popup(ArrayList<byte[]> al);
    }


}
