/*
 * Shows each requested part as a row with its description, its make, model and vehicle number, an
 * OEM or OES tag, its quantity and a thumbnail. The row's image field holds '#'-separated image
 * names: the first name after a '#' becomes the thumbnail, and the names beyond it are shown as a
 * "N+" count. Every bind first clears the thumbnail and count, because RecyclerView reuses row
 * views. Tapping the thumbnail opens ViewImageActivity with the row's whole image string.
 */
package com.pellezo.power.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.activities.ViewImageActivity;
import com.pellezo.power.model.TVSStatusModelDetail;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class NonEstimatedPartsAdapter extends RecyclerView.Adapter<NonEstimatedPartsAdapter.ViewHolder> {


    Context context;
    ArrayList<TVSStatusModelDetail> arraylist;
    /**
     * Overwritten on every bind, so it holds only the most recently bound row and not the row of
     * any particular holder.
     */
    TVSStatusModelDetail tvsStatusModelDetail;
    boolean  view_price_quote ;
    /**
     * Supplies IMAGE_URL_Parts, the prefix that turns an image name into a loadable URL.
     */
    private final Util util;

    public NonEstimatedPartsAdapter(Context context, ArrayList<TVSStatusModelDetail> arraylist) {
        this.context = context;
        this.arraylist = arraylist;
        util = new Util(this.context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_requested_items, null);

        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        ItemHolder itemHolder = (ItemHolder) holder;
        tvsStatusModelDetail = arraylist.get(position);

        itemHolder.bt_qty.setText("");
        itemHolder.tv_part_disc.setText(tvsStatusModelDetail.getFuel());
        String OES_OEM;
        // A request flag of exactly "0" is tagged OEM, and any other value is tagged OES.
        if (tvsStatusModelDetail.getRequest_flag().equals("0"))
            OES_OEM = tvsStatusModelDetail.getVin_no() + " | OEM";
        else
            OES_OEM = tvsStatusModelDetail.getVin_no() + " | OES";
        String Qty=tvsStatusModelDetail.getQty();
        itemHolder.tv_model_vnum.setText(tvsStatusModelDetail.getMake()+" "+tvsStatusModelDetail.getModel()+" / "+ tvsStatusModelDetail.getVehicle_number());
        itemHolder.bt_qty.setText(Qty);
        itemHolder.tv_oes_oem.setText(OES_OEM);
        String url="";
        // Cancels any load still pending for this reused view and resets it to the placeholder, so
        // an image meant for an earlier row cannot land here.
        Picasso.get().cancelRequest(itemHolder.iv1);
        itemHolder.iv1.setImageResource(R.drawable.fill_1);
        itemHolder.tv_count.setText("");

        if(!tvsStatusModelDetail.getImage().equals(""))
        {
            Log.e("img","img"+tvsStatusModelDetail.getImage());
            String  img = tvsStatusModelDetail.getImage();
            // For "#a.jpg#b.jpg#c.jpg" the split gives ["", "a.jpg", "b.jpg", "c.jpg"], so
            // parts[1] is the first image name.
            String[] parts = img.split("#");

            for (int j = 0; j < parts.length; j++) {
                if (parts.length > 1) url=util.IMAGE_URL_Parts+parts[1];
            }
            String secondpart = "";
            if(parts.length>1){
                secondpart=parts[1];
            }
            Log.e("lengtvvvhlength",parts.length+"");

            // In that example the length is 4, so the count is 4 - 2 = 2 and the view shows "2+",
            // which is the number of images beyond the thumbnail.
            if(parts.length>2) {
                int cnt = parts.length - 2;
                itemHolder.tv_count.setText(cnt+"+");
            }


            // The URL stays empty when the string has no second '#'-field, and the view then keeps
            // the placeholder set above.
            if(!url.equals(""))
            {

                Picasso.get()
                        .load(url)
                        .placeholder(R.drawable.fill_1)
                        .error(R.drawable.fill_1)
                        .resizeDimen(R.dimen.profile_width,R.dimen.profile_height)
                        .centerCrop(Gravity.CENTER)
                        .into(itemHolder.iv1);
            }
        }

        // Captures the current row in a final local so the click opens this row's images even
        // after the shared field is overwritten by later binds.
        final TVSStatusModelDetail rowDetail = tvsStatusModelDetail;
        itemHolder.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception thrown while starting the viewer is caught and printed, so a failed
                // tap leaves the list as it is.
                try {
                    Intent intent=new Intent(context, ViewImageActivity.class);
                    intent.putExtra("path",rowDetail.getImage());
                    intent.putExtra("type","internet");
                    context.startActivity(intent);

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });



    }



    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View head) {
            int pos = getAdapterPosition();
        }
    }



    /**
     * Looks up the row's views once, when the holder is created, so binding only sets values on
     * them.
     */
    public class ItemHolder extends ViewHolder implements View.OnClickListener {

        ImageView iv1;
        TextView tv_part_disc;
        TextView tv_model_vnum;
        TextView tv_oes_oem;
        Button bt_qty;
        TextView tv_count;

        public ItemHolder(View itemView) {
            super(itemView);
            iv1 = itemView.findViewById(R.id.iv1);
            tv_part_disc = itemView.findViewById(R.id.tv_part_disc);
            tv_model_vnum = itemView.findViewById(R.id.tv_model_vnum);
            tv_oes_oem = itemView.findViewById(R.id.tv_oes_oem);
            bt_qty = itemView.findViewById(R.id.bt_qty);
           tv_count=itemView.findViewById(R.id.tv_count);
        }
    }


}
