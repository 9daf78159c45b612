/*
 * Shows images whose model value is a plain file path, each decoded as a thumbnail sampled toward
 * 150x150. Binding reads the path, decodes a reduced-size RGB_565 bitmap from it and puts it into
 * the row's single ImageView. Any failure is printed and the row is left unchanged.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.UploadImageModel;

import java.io.File;
import java.util.ArrayList;

public class ViewImageAdapter extends RecyclerView.Adapter<ViewImageAdapter.MyViewHolder> {
    Context context;
    ArrayList<UploadImageModel> arrayList;
    DBHelper db;

    public ViewImageAdapter(Context context, ArrayList<UploadImageModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        db = new DBHelper(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_view_image, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            // The stored value is used directly as a file path, with no URI prefix handling.
            String files = arrayList.get(position).getImage();
            File file = new File(files);
            // The 150 by 150 target bounds how large a sample size decodeSampledBitmapFromFile
            // picks.
            holder.row_view_image_iv_image1.setImageBitmap(decodeSampledBitmapFromFile(file.getAbsolutePath(), 150, 150));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView row_view_image_iv_image1;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            row_view_image_iv_image1 = (ImageView) itemView.findViewById(R.id.row_view_image_iv_image1);
        }
    }

    /**
     * Same sampling rule as the upload adapter's version, but with no fallback for zero bounds:
     * unknown dimensions leave the sample size at 1. Example with 150x150: a 1200 wide by 900 tall
     * image gives 900/150 = 6, then 1200/6 = 200 > 150, so the width ratio round(1200/150) = 8 is
     * used.
     */
    public static Bitmap decodeSampledBitmapFromFile(String imagePath, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        final int actualHeight = options.outHeight;
        final int actualWidth = options.outWidth;
        // RGB_565 uses 2 bytes per pixel and drops alpha, which keeps thumbnails small.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        options.inSampleSize = 1;
        if (actualHeight > reqHeight) {
            options.inSampleSize = Math.round((float) actualHeight / (float) reqHeight);
        }
        int expectedWidth = actualWidth / options.inSampleSize;
        if (expectedWidth > reqWidth) {
            options.inSampleSize = Math.round((float) actualWidth / (float) reqWidth);
        }
        // Decode bitmap with calculated options' sample size
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

        return bitmap;
    }
}
