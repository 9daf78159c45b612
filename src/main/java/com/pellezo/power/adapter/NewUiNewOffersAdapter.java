/*
 * Supplies offer banner pages to a ViewPager. Each page is inflated on demand, shows the offer
 * image loaded by Picasso with a built-in banner as the error image, and reports taps to an
 * optional listener. The page's root view is both the key object and the view, so isViewFromObject
 * compares them directly and destroyItem removes that same view.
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
import com.pellezo.power.model.NewDashboardOffersModel;

import java.util.ArrayList;

public class NewUiNewOffersAdapter extends PagerAdapter {


    private Activity activity;
    private final ArrayList<NewDashboardOffersModel> arrayList;
    private final Context context;
    private final LayoutInflater inflater;
    Picasso picasso;
    private DashboardBannerInterface listener;


    public NewUiNewOffersAdapter(final Context context, ArrayList<NewDashboardOffersModel> arrayView, DashboardBannerInterface listener, Picasso picassoInstance) {
        this.context = context;
        this.arrayList = arrayView;
        try {
            this.listener = listener;
        } catch (Exception e) {
            e.printStackTrace();
        }

        inflater = LayoutInflater.from(context);
        picasso = picassoInstance;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the view returned by instantiateItem, so it can be removed from the
        // container directly.
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so identity between
        // view and key is enough.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * No pager state is saved or restored, so pages are rebuilt from the list after a
     * configuration change.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View imageLayout = null;
        try {
            // The layout is inflated without attaching it, so it can be added explicitly below
            // after the page is set up.
            imageLayout = inflater.inflate(R.layout.new_ui_new_offers_adapter, container, false);
            final NewDashboardOffersModel offersModel = arrayList.get(position);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; with none set, a tap on a banner does nothing.
                    if (listener != null) {
                        listener.onDashboardBannerClicked(offersModel);
                    }
                }
            });
            String fileName = offersModel.getFileName();
            // An empty file name skips loading, leaving the image view as defined in the layout.
            if (!fileName.isEmpty()) {
                // The file name is passed to Picasso as the image path, and the bundled banner
                // drawable replaces it if loading fails.
                picasso.load(fileName).error(context.getResources().getDrawable(R.drawable.banner)).into(imageView);
            }
            // Adding at index 0 puts each new page beneath existing children; ViewPager positions
            // pages itself, so order does not affect placement.
            container.addView(imageLayout, 0);
            return imageLayout;

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            // A missing resource yields a null page key, so no view is added for that position.
            return null;
        }

    }

    public interface DashboardBannerInterface {
        void onDashboardBannerClicked(NewDashboardOffersModel model);
    }

    public int dpToPx(int dp) {
        // Converts with the system display density; for example, 10dp at density 3.0 becomes 30px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
