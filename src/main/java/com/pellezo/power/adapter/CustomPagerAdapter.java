/*
 * Pager adapter that shows one image per page from a list of strings. When type is "file", each
 * string is a local path or URI. It is rewritten into a path under external storage and decoded
 * with downsampling. Otherwise each string is appended to util_.IMAGE_URL_Parts and loaded through
 * Picasso with an error drawable and a center crop. instantiateItem adds each inflated page to the
 * container and destroyItem removes it, with the page view itself serving as the key object.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.utils.Util;

import java.io.File;
import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    private final Util util_;
    LayoutInflater mLayoutInflater;
    ArrayList<String> arrayList;

    String type;

    public CustomPagerAdapter(Context context, ArrayList<String> arrayList, String type) {
        mContext = context;
        this.type = type;
        this.arrayList = arrayList;
        util_ = new Util(context);
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so identity with that view decides
        // which object a page belongs to.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_viewpager, container, false);
        ImageView imageView = itemView.findViewById(R.id.item_viewPager_iv);

        String url = arrayList.get(position);
        if (type.equals("file")) {

            // A content URI from this app's file provider is mapped to the storage root. The text
            // ".../images/a.jpg" becomes the external storage directory followed by "/a.jpg",
            // since the replace drops "/images" but keeps the slash after it.
            if (url.contains("content://" + getFileProvider().toString() + "/images/")) {
                url = url.replace("content://" + getFileProvider() + "/images", "" + Environment.getExternalStorageDirectory());
            } else if (url.contains("file:///storage/emulated/0")) {
                url = url.replace("file:///storage/emulated/0", "" + Environment.getExternalStorageDirectory());
            }

            File imgFile = new File(url);
            String fileName = imgFile.getAbsolutePath();

            // Decodes at roughly 400 by 150 pixels to keep page bitmaps small.
            Bitmap bitmap = decodeSampledBitmapFromFile(fileName, 400, 150);
            imageView.setImageBitmap(bitmap);

            (container).addView(itemView);

        } else {
            Log.e("pathpath", url);

            Picasso.get().load(util_.IMAGE_URL_Parts + url)
                    .error(R.drawable.group_63)
                    .resizeDimen(R.dimen.profile_width, R.dimen.profile_height)
                    .centerCrop(Gravity.CENTER)
                    .into(imageView);

            (container).addView(itemView);
        }
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        (container).removeView((View) object);
    }

    /**
     * Decodes in two passes. The first reads only the image bounds, then a sample size is picked
     * from them, and the second decodes the pixels at that reduced size.
     */
    public static Bitmap decodeSampledBitmapFromFile(String imgPath, int widthOfScreen, int heightOfScreen) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);

        int currentHeight = options.outHeight;
        int currentWidth = options.outWidth;

        // When bounds cannot be read, the sizes default to the targets 400 by 150, which gives a
        // sample size of 1.
        if (currentHeight == 0) {
            currentHeight = 150;
        }
        if (currentWidth == 0) {
            currentWidth = 400;
        }
        int inSampelSize = 1;
        // RGB_565 stores two bytes per pixel and no alpha, halving memory against the default
        // config.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // Height sets the first guess and width may override it. A 3000x2000 image gives
        // round(2000/150)=13; 3000/13=230 is within 400, so 13 stays. A 4000x300 image gives 2,
        // but 4000/2=2000 exceeds 400, so it becomes round(4000/400)=10.
        if (currentHeight > heightOfScreen) {

            inSampelSize = Math.round((float) currentHeight
                    / (float) heightOfScreen);
        }
        if ((currentWidth / inSampelSize) > widthOfScreen) {
            inSampelSize = Math.round((float) currentWidth
                    / (float) widthOfScreen);
        }
        options.inSampleSize = inSampelSize;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(imgPath, options);
    }

    public String getFileProvider() {
        // Builds the provider authority from the package name, used above to recognise this app's
        // content URIs.
        return mContext.getPackageName() + ".fileprovider";
    }
}
