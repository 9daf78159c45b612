/*
 * Shows images held as byte arrays as 150x150 thumbnails, and shows null list entries as an "add
 * photo" tile. getItemViewType maps a null entry to VIEW_TYPE_LOADING, and onCreateViewHolder
 * inflates the matching holder for that type. onBindViewHolder then wires the clear button or the
 * add tile to the hosting context's UploadImageInterface, and taps go nowhere if the context does
 * not implement it.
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
import com.pellezo.power.model.UploadImageModelByte;

import java.util.ArrayList;

public class UploadImageByteAdapter extends RecyclerView.Adapter<UploadImageByteAdapter.ViewHolder> {
    Context context;
    ArrayList<UploadImageModelByte> arrayList;
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * Despite the name, this type marks a null entry, which is drawn as the add-photo tile, not as
     * a progress row.
     */
    private final int VIEW_TYPE_LOADING = 1;
    private UploadImageInterface listener = null;

    public UploadImageByteAdapter(Context context, ArrayList<UploadImageModelByte> arrayList) {
        this.context = context;
        try {
            listener = (UploadImageInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayList = arrayList;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element anywhere in the list becomes an add tile, so callers place nulls where
        // that tile should appear.
        return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_upload_image_new, null);
            return new MyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            // Inflate the "add photo" footer layout
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_photo, parent, false);
            return new LoadingViewHolder(view);
        }

        // Only reached for a view type other than the two that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // This is null for the add tile; it is only dereferenced in the MyViewHolder branch.
            UploadImageModelByte uimb = arrayList.get(position);
            if (holder instanceof MyViewHolder) {

                MyViewHolder myHolder = (MyViewHolder) holder;
                // The inner try keeps a failure to decode or scale from skipping the clear-button
                // wiring below.
                try {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(uimb.getImage(), 0, uimb.getImage().length);
                    // Scales to a fixed 150x150 without filtering, so the aspect ratio is not
                    // kept.
                    myHolder.act_request_quote_iv_img.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 150, 150, false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                myHolder.iv_clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends an empty id, so the receiver has only the captured position to
                        // find the item.
                        if (listener != null) listener.clear("", position);
                    }
                });
            } else {
                LoadingViewHolder mHolder = (LoadingViewHolder) holder;
                mHolder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.add();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * A shared base lets one adapter type parameter cover both row kinds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public class MyViewHolder extends ViewHolder {
        ImageView act_request_quote_iv_img, iv_clear;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            act_request_quote_iv_img = (ImageView) itemView.findViewById(R.id.act_request_quote_iv_img);
            iv_clear = (ImageView) itemView.findViewById(R.id.iv_clear);
        }
    }

    private class LoadingViewHolder extends ViewHolder {
        ImageView iv;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    public interface UploadImageInterface {
        void clear(String id, int position);

        void add();
    }
}
