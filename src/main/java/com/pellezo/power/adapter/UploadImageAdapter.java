/*
 * Shows a list of image URIs as downsampled thumbnails, each with a clear button. Binding rewrites
 * file-provider and emulated-storage URIs into a path under external storage, decodes a sampled
 * bitmap from that path, and reports clear taps to the hosting context through
 * UploadImageInterface when the context implements it. Each bind also passes the current list size
 * to the hosting TVSRequestQuoteActivity through changedetails. Any exception during binding is
 * printed and the row is left as it is.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.activities.TVSRequestQuoteActivity;
import com.pellezo.power.model.UploadImageModel;

import java.io.File;
import java.util.ArrayList;

public class UploadImageAdapter extends RecyclerView.Adapter<UploadImageAdapter.MyViewHolder> {
    Context context;
    ArrayList<UploadImageModel> arrayList;
    String mFrom = "";
    /**
     * Stays null unless the constructor's context implements UploadImageInterface; while it is
     * null, clear taps do nothing.
     */
    private UploadImageInterface listener = null;

    public UploadImageAdapter(Context context, ArrayList<UploadImageModel> arrayList) {
        this.context = context;
        try {
            // If the context does not implement the interface, the cast throws ClassCastException;
            // it is caught here, so the listener stays null.
            listener = (UploadImageInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_upload_image, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            final Uri myUri = Uri.parse(arrayList.get(position).getImage());

            // Map file-provider and emulated-storage URIs to a plain path on external storage
            String files = myUri.toString();
            if (files.contains("content://" + getFileProvider() + "/images/")) {
                files = files.replace("content://" + getFileProvider() + "/images", Environment.getExternalStorageDirectory() + "");
            } else if (files.contains("file:///storage/emulated/0")) {
                files = files.replace("file:///storage/emulated/0", Environment.getExternalStorageDirectory() + "");
            }
            // Any other URI string passes through unchanged and is used as the file path as it
            // stands.
            File file = new File(files);

            // Asks for about 600 wide by 200 tall; decodeSampledBitmapFromFile picks the sample
            // size from these bounds.
            holder.act_request_quote_iv_img.setImageBitmap(decodeSampledBitmapFromFile(file.getAbsolutePath(), 600, 200));
            holder.iv_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id sent is "#" followed by the URI text, and position is the value
                    // captured when this row was bound.
                    if (listener != null) listener.clear("#" + myUri, position);
                }
            });
            // The cast and the changedetails call run on every bind, so the activity receives the
            // list size each time any row is shown.
            TVSRequestQuoteActivity activity = (TVSRequestQuoteActivity) context;
            activity.changedetails(arrayList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the bounds first, then halves both dimensions until the next halving would drop
     * either one below REQUIRED_SIZE. Example: 4000x3000 with REQUIRED_SIZE 500 goes 2000x1500
     * (scale 2), then 1000x750 (scale 4), then stops because 375 < 500, so it decodes with
     * inSampleSize 4. It opens the stream twice and returns null on any exception.
     */
    protected Bitmap decodeUri(Uri selectedImage, int REQUIRED_SIZE) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectedImage), null, o);

            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;

            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(selectedImage), null, o2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView act_request_quote_iv_img, iv_clear;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            act_request_quote_iv_img = (ImageView) itemView.findViewById(R.id.act_request_quote_iv_img);
            iv_clear = (ImageView) itemView.findViewById(R.id.iv_clear);

        }
    }


    /**
     * The height ratio sets the sample size first, and the width ratio replaces it if the width
     * would still exceed reqWidth. Example with 600x200: a 3000 wide by 4000 tall image gives
     * 4000/200 = 20, and 3000/20 = 150 fits, so 20 is kept; a 4000x1000 image gives 5, but 4000/5
     * = 800 > 600, so the size becomes round(4000/600) = 7.
     */
    public static Bitmap decodeSampledBitmapFromFile(String imagePath, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // When the bounds pass reads nothing, the fallback 400x150 is within 600x200, so decoding
        // runs with sample size 1.
        final int actualHeight = options.outHeight == 0 ? 150 : options.outHeight; // In case height happens to be 0 (unknown)
        final int actualWidth = options.outWidth == 0 ? 400 : options.outWidth; // In case width happens to be 0 (unknown)

        // RGB_565 takes 2 bytes per pixel and has no alpha, which halves memory compared with
        // ARGB_8888.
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

    public String getFileProvider() {
        return context.getPackageName() + ".fileprovider";
    }

    public interface UploadImageInterface {
        void clear(String id, int position);
    }
}
