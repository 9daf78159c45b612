/*
 * A pager of dashboard banners. Each page loads its model's file name through the given Picasso
 * instance into an ImageView sized to fit, and shows the banner drawable if loading fails. Tapping
 * a page passes its model to the listener given to the constructor. The page view itself serves as
 * the key object, and no pager state is saved or restored.
 */
package com.pellezo.power.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.model.DashboardOffersModel;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter {
    private Context context;
    private ArrayList<DashboardOffersModel> arrayList;
    private LayoutInflater inflater;
    private Activity activity;
    Picasso picasso;

    private DashboardBannerInterface listener = null;

    public SlidingImage_Adapter(Context context, ArrayList<DashboardOffersModel> arrayList, DashboardBannerInterface listener, Picasso picasso) {
        this.context = context;

        this.arrayList = arrayList;

        try {
            // This is a plain assignment; a null listener simply makes taps do nothing.
            this.listener = listener;

        } catch (Exception e) {
            e.printStackTrace();
        }
        inflater = LayoutInflater.from(context);
        this.picasso = picasso;

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.slidingimages_layout, container, false);

        // Declared final so that the click listener captures this page's model.
        final DashboardOffersModel dashboardOffersModel = arrayList.get(position);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDashboardBannerClicked(dashboardOffersModel);
                }
            }
        });

        String _path = dashboardOffersModel.getFileName();

        // fit() waits until the ImageView has been measured and resizes the image to its bounds,
        // and error() swaps in the banner drawable when the load fails.
        picasso
                .load(_path)
                .fit()
                .error(context.getResources().getDrawable(R.drawable.banner))
                .into(imageView);

        // Inserts the page as the first child of the container; ViewPager positions pages by their
        // own index.
        container.addView(itemView, 0);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Uses the system display density, not this context's density, and the cast truncates: 10 dp
     * at density 2.0 gives 20 px, and 3 dp at 1.5 gives 4 px (4.5 truncated).
     */
    public int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }


    public interface DashboardBannerInterface {
        void onDashboardBannerClicked(DashboardOffersModel dashboardOffersModel);
    }
}
