/*
 * Shows offer images as rounded thumbnails loaded with Picasso from each DashboardOffersModel's
 * file name. Tapping an image passes its position to the host, which the constructor casts to
 * ActionListener. If that cast fails, taps are ignored. There is one layout and no state beyond
 * the list.
 */
package com.pellezo.power.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.pellezo.power.R;
import com.pellezo.power.model.DashboardOffersModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class NewConfirmImageAdapter extends RecyclerView.Adapter<NewConfirmImageAdapter.MyViewHolder> {

    Context context;
    ArrayList<DashboardOffersModel> arrayList;
    String mFrom;
    AppCompatActivity act;
    private Util util_;
    /**
     * Stays null when the host Context does not implement ActionListener.
     */
    private ActionListener listener = null;
    String mRole = "";

    public NewConfirmImageAdapter(Context context, ArrayList<DashboardOffersModel> arrayList, String mFrom, AppCompatActivity act, String mRole) {
        this.context = context;
        try {
            this.listener = (ActionListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayList = arrayList;
        this.mFrom = mFrom;
        this.act = act;
        this.util_ = new Util(context);
        this.mRole = mRole;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_order_confirm_image_new, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        DashboardOffersModel model = arrayList.get(position);

        // Built on every bind: 5dp corners, zero border width, not oval.
        Transformation transformation = new RoundedTransformationBuilder()
                .borderColor(Color.BLACK)
                .borderWidthDp(0)
                .cornerRadiusDp(5)
                .oval(false)
                .build();
        // fit() makes Picasso wait until the ImageView has been measured and then resize the image
        // to its bounds before the rounding is applied.
        Picasso.get()
                .load(model.getFileName())
                .fit()
                .transform(transformation)
                .into(holder.iv1);

        holder.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured at bind time.
                    listener.update_listener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv1;

        private MyViewHolder(View itemView) {
            super(itemView);

            iv1 = itemView.findViewById(R.id.iv1);
        }
    }

    /**
     * Implemented by the host to receive the index of the tapped image.
     */
    public interface ActionListener {
        void update_listener(int _pos);
    }

    /**
     * Gives every position its own view type, so holders are not shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
