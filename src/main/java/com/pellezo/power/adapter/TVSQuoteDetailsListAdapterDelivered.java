/*
 * Shows a list of TVSStatusModelDetail items as RecyclerView rows built from the
 * item_quote_confirm_details_list layout. For each row, onBindViewHolder copies the model's text
 * fields into the row. Depending on respond_flag and request_flag, it then either styles the OES
 * and OEM price buttons or shows a brand-change note. It also loads a thumbnail with Picasso from
 * the '#'-separated image field and attaches click handlers. Each row's selection is stored in the
 * model's checked string ("1" or "0"), and both the row area and the checkbox flip it. Because the
 * state lives in the model, selections survive view recycling and stay on the items of the list
 * the caller passed in.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.activities.ViewImageActivity;
import com.pellezo.power.model.TVSStatusModelDetail;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class TVSQuoteDetailsListAdapterDelivered extends RecyclerView.Adapter<TVSQuoteDetailsListAdapterDelivered.MyViewHolder> {

    /**
     * Used to inflate rows, resolve colours and start the image viewer.
     */
    Context context;
    /**
     * The same list object the caller passed in, not a copy. The click handlers change each item's
     * checked value in place, so the caller can read selections back from this list.
     */
    ArrayList<TVSStatusModelDetail> arraylist;
    String confirmed;
    /**
     * Supplies IMAGE_URL_Parts, the prefix that is joined to an image name to form the URL Picasso
     * loads.
     */
    private final Util util_;

    public TVSQuoteDetailsListAdapterDelivered(Context context, ArrayList<TVSStatusModelDetail> arraylist, String str) {
        this.confirmed=str;
        this.context = context;
        this.arraylist = arraylist;
        util_=new Util(context);
    }

    /**
     * Rounds d to i decimal places by scaling with 10^i, rounding to a whole number and scaling
     * back; a negative i throws. Example: round(1234.567, 2) scales by 100 to about 123456.7,
     * Math.round gives 123457, and dividing by 100 gives 1234.57.
     */
    public static double round(double d, int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        // 10^i passes through long before becoming a double again; for i = 2 this is exactly
        // 100.0.
        double d2 = (double) ((long) Math.pow(10.0d, (double) i));
        return ((double) Math.round(d * d2)) / d2;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater=LayoutInflater.from(context);
        // Every row uses this one layout whatever viewType is. The holder looks up its child views
        // once, so each bind can reuse them.
        View view= mInflater.inflate(R.layout.item_quote_confirm_details_list,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The model is captured as final so that each click handler built below acts on this
        // position's item. A later rebind of the holder replaces these handlers.
        final TVSStatusModelDetail tvsStatusModelDetail = arraylist.get(position);

        holder.tv_partname.setText(tvsStatusModelDetail.getShow_part_desc());

        holder.tv_partname1.setText(tvsStatusModelDetail.getMake() + " " + tvsStatusModelDetail.getModel() + " / " + tvsStatusModelDetail.getVehicle_number());

        holder.tv_amount.setText(tvsStatusModelDetail.getAmount2());
        holder.tv_qty.setText(tvsStatusModelDetail.getAvailability() + " / " + tvsStatusModelDetail.getWarehouse());
        holder.tv_mrp.setText(tvsStatusModelDetail.getShow_mrp());
        // Both flags must be non-null strings, since they are compared with equals below and a
        // null would throw.
        final String request_flag = tvsStatusModelDetail.getRequest_flag();
        final String respond_flag = tvsStatusModelDetail.getRespond_flag();


        // The checkbox is always reset from the model, because a recycled holder still shows the
        // previous row's state.
        if(tvsStatusModelDetail.getChecked().equals("1"))
        {
            holder.chk1.setChecked(true);
        }
        else
        {
            holder.chk1.setChecked(false);
        }


        // The note and both price blocks are hidden first, so a recycled holder keeps none of them
        // from an earlier row. The branches below turn on only what this item needs.
        holder.tv_product_oes_oem.setVisibility(View.GONE);
        holder.r1_oem.setVisibility(View.GONE);
        holder.r2_oes.setVisibility(View.GONE);

        if (respond_flag.equals("0")) {
            // The price buttons appear only if both price strings differ from the literal "0".
            // Each price must then parse as a double, or parseDouble throws. Example: an oes_price
            // of "1234.567" shows "OES ₹1234.57".
            if (!tvsStatusModelDetail.getOem_price().equals("0") && !tvsStatusModelDetail.getOes_price().equals("0")) {
                holder.r1_oem.setVisibility(View.VISIBLE);
                holder.r2_oes.setVisibility(View.VISIBLE);
                holder.btn_oes.setText("OES ₹"+round(Double.parseDouble(tvsStatusModelDetail.getOes_price()),2));
                holder.btn_oem.setText("OEM ₹"+round(Double.parseDouble(tvsStatusModelDetail.getOem_price()),2));
                // A request_flag of "1" highlights the OES button with a filled background and
                // white text and dims OEM; any other value does the reverse.
                if (request_flag.equals("1"))
                {
                    holder.btn_oes.setBackgroundResource(R.drawable.rounded_rectangle);
                    holder.btn_oes.setTextColor(ContextCompat.getColor(context, R.color.white));

                    holder.btn_oem.setBackgroundResource(R.drawable.gradient_white);
                    holder.btn_oem.setTextColor(ContextCompat.getColor(context, R.color.headingCancel));
                }
                else
                {
                    holder.btn_oem.setBackgroundResource(R.drawable.rounded_rectangle);
                    holder.btn_oem.setTextColor(ContextCompat.getColor(context, R.color.white));

                    holder.btn_oes.setBackgroundResource(R.drawable.gradient_white);
                    holder.btn_oes.setTextColor(ContextCompat.getColor(context, R.color.headingCancel));
                }

                // An all_selected_category of "1" or "0" overrides the request_flag styling just
                // applied: "1" highlights OES and "0" highlights OEM. Any other value leaves that
                // styling as it was.
                if (tvsStatusModelDetail.getAll_selected_category().equals("1"))
                {
                    holder.btn_oes.setBackgroundResource(R.drawable.rounded_rectangle);
                    holder.btn_oes.setTextColor(ContextCompat.getColor(context, R.color.white));

                    holder.btn_oem.setBackgroundResource(R.drawable.gradient_white);
                    holder.btn_oem.setTextColor(ContextCompat.getColor(context, R.color.headingCancel));

                }
                else if (tvsStatusModelDetail.getAll_selected_category().equals("0"))
                {
                    holder.btn_oem.setBackgroundResource(R.drawable.rounded_rectangle);
                    holder.btn_oem.setTextColor(ContextCompat.getColor(context, R.color.white));

                    holder.btn_oes.setBackgroundResource(R.drawable.gradient_white);
                    holder.btn_oes.setTextColor(ContextCompat.getColor(context, R.color.headingCancel));

                }


            }
        }
        else {
            // When respond_flag is not "0", the price buttons stay hidden and a note shows the
            // brand change read from request_flag. A value of "1" reads OEM to OES; anything else
            // reads OES to OEM.
            holder.tv_product_oes_oem.setVisibility(View.VISIBLE);

            if (request_flag.equals("1"))
            {
                holder.tv_product_oes_oem.setText("Product Brand Changed : OEM to OES");
            }else {
                holder.tv_product_oes_oem.setText("Product Brand Changed : OES to OEM");

            }


        }

        String tvs_oes_oem = "";
        // A request_flag of "0" labels the VIN with OEM, and any other value labels it with OES.
        // This label starts the tv_numbers text, with the quantity appended after it.
        if (request_flag.equals("0"))
            tvs_oes_oem= tvsStatusModelDetail.getVin_no()+" | OEM";
        else
            tvs_oes_oem= tvsStatusModelDetail.getVin_no()+" | OES";

        holder.tvs_oes_oem_type.setText("LT : "+tvsStatusModelDetail.getLeadtime());


        String formattedQty =  "<b>"+tvsStatusModelDetail.getQty()+"</b> ";


        // Example: vin_no "V1", request_flag "1" and qty 2 produce text starting "V1 | OES / 2".
        holder.tv_numbers.setText(tvs_oes_oem +" / "+ Html.fromHtml(formattedQty));


        // Clears the count, cancels any Picasso load still aimed at this ImageView and shows the
        // placeholder. This stops a recycled holder from showing an earlier row's image or count,
        // or from receiving it later when an old load finishes.
        holder.row_so_quote_tv_count.setText("");
        Picasso.get().cancelRequest(holder.iv);
        holder.iv.setImageResource(R.drawable.fill_1);

        if (!tvsStatusModelDetail.getImage().equals(""))
        {
            // the image field holds '#'-separated names; the second entry is shown
            String[] image = tvsStatusModelDetail.getImage().split("#");
            // Only image[1] is used; with fewer than two entries, images stays empty and the
            // placeholder remains. Example: "#p1.jpg#p2.jpg" splits to ["", "p1.jpg", "p2.jpg"],
            // so p1.jpg is loaded. A value of just "#" splits to an empty array.
            String images = "";
            for (int i = 1; i < image.length; i++)
                images = util_.IMAGE_URL_Parts + image[1];

            if (image.length > 1) {
                String firstImage = image[1];
            }

            // With more than two entries, the count shows how many entries come after the first
            // two. The example above has three entries and shows "1+".
            if (image.length > 2) {
                holder.row_so_quote_tv_count.setText((image.length - 2 + "") + "+");

            } else if (image.length != 1) {
                int imageCount = image.length;
            }

            // Loads the image at the profile size, centre-cropped, and keeps fill_1 showing both
            // while loading and on error.
            if (!images.equals("")) {
                Picasso.get().load(images)

                        .placeholder(R.drawable.fill_1)
                        .error(R.drawable.fill_1)
                        .resizeDimen(R.dimen.profile_width, R.dimen.profile_height)
                        .centerCrop(Gravity.CENTER)
                        .into(holder.iv);
            }
        }


        // Tapping the image opens ViewImageActivity with the whole raw image string and type
        // "internet", unless that string is empty or just "#". Any exception from starting it is
        // printed and otherwise ignored.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tvsStatusModelDetail.getImage().equals("") && !tvsStatusModelDetail.getImage().equals("#")) {
                    try {
                        Intent intent;
                        intent = new Intent(context, ViewImageActivity.class);
                        intent.putExtra("path", tvsStatusModelDetail.getImage());
                        intent.putExtra("type", "internet");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Tapping the row area flips checked between "0" and "1" in the model and mirrors the new
        // value on the checkbox. Any other checked value is left unchanged.
        holder.rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if(tvsStatusModelDetail.getChecked().equals("0"))
                    {
                        tvsStatusModelDetail.setChecked("1");
                        holder.chk1.setChecked(true);
                    }
                    else if(tvsStatusModelDetail.getChecked().equals("1"))
                    {
                        tvsStatusModelDetail.setChecked("0");
                        holder.chk1.setChecked(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // A CheckBox toggles itself before its click listener runs. This handler then flips the
        // model and sets the box from it again, so the two agree after a click from either "0" or
        // "1".
        holder.chk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    if(tvsStatusModelDetail.getChecked().equals("0"))
                    {
                        tvsStatusModelDetail.setChecked("1");
                        holder.chk1.setChecked(true);
                    }
                    else if(tvsStatusModelDetail.getChecked().equals("1"))
                    {
                        tvsStatusModelDetail.setChecked("0");
                        holder.chk1.setChecked(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per list item. The list is read live, so code that changes it must notify the
        // adapter.
        return arraylist.size();
    }

    /**
     * Caches the row's child views, which are found by id once when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_partname, tv_mrp, tv_numbers,
                tv_partname1, tv_qty, tv_amount, row_so_quote_tv_count, tvs_oes_oem_type,tv_product_oes_oem;


        ImageView iv;
        CheckBox chk1;
        Button btn_oes, btn_oem;


        RelativeLayout rl1, r2_oes,  r1_oem;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tv_partname = itemView.findViewById(R.id.tv_partname);
            tv_partname1 = itemView.findViewById(R.id.tv_partname1);
            tv_mrp = itemView.findViewById(R.id.tv_mrp);
            tv_numbers = itemView.findViewById(R.id.tv_numbers);
            tvs_oes_oem_type = itemView.findViewById(R.id.tvs_oes_oem_type);
            tv_product_oes_oem = itemView.findViewById(R.id.tv_product_oes_oem);
            tv_qty = itemView.findViewById(R.id.tv_qty);
            row_so_quote_tv_count = itemView.findViewById(R.id.row_so_quote_tv_count);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            r1_oem = itemView.findViewById(R.id.r1_oem);
            rl1 = itemView.findViewById(R.id.rl1);
            r2_oes = itemView.findViewById(R.id.r2_oes);
            btn_oem = itemView.findViewById(R.id.btn_oem);
            btn_oes = itemView.findViewById(R.id.btn_oes);
            chk1 = itemView.findViewById(R.id.chk1);


        }
    }
}
