/*
 * Shows a list of TVSStatusModelDetail items as RecyclerView rows built from the
 * item_quote_confirm_details_list layout, filling text, price buttons or a brand-change note, and
 * a Picasso thumbnail from each model. A row whose part_status is Dispatched or Delivered shows
 * its selectable area, and binding it calls row_show on the host context if that context
 * implements TVSAdapterInterface. Rows with any other status hide that area. Selection is kept as
 * the model's checked string ("1" or "0"), which both the row area and the checkbox flip. As a
 * result, selections survive recycling and stay on the items of the list the caller passed in.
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

public class TVSQuoteDetailsListAdapterPurchased extends RecyclerView.Adapter<TVSQuoteDetailsListAdapterPurchased.MyViewHolder> {

    /**
     * Used to inflate rows, resolve colours, start the image viewer and, when possible, act as the
     * callback target.
     */
    Context context;
    /**
     * The caller's own list, held by reference. The click handlers change each item's checked
     * value in place, so selections can be read back from it.
     */
    ArrayList<TVSStatusModelDetail> arraylist;
    String confirmed;
    /**
     * Provides IMAGE_URL_Parts, the prefix put before an image name to build the URL that Picasso
     * loads.
     */
    private final Util util_;
    /**
     * Stays null unless the context passed in implements TVSAdapterInterface.
     */
    private TVSAdapterInterface listener = null;

    public TVSQuoteDetailsListAdapterPurchased(Context context, ArrayList<TVSStatusModelDetail> arraylist, String str) {
        this.confirmed=str;
        this.context = context;
        // If the context does not implement the interface, the cast throws ClassCastException,
        // which is printed. The adapter then runs without callbacks.
        try{
            listener = (TVSAdapterInterface) context;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        this.arraylist = arraylist;
        util_=new Util(context);
    }

    /**
     * Callback implemented by the host. row_show is called while binding each Dispatched or
     * Delivered row, so it can fire many times and fires again whenever such a row is rebound.
     */
    public interface TVSAdapterInterface
    {
        public void row_show();
    }

    /**
     * Rounds d to i decimals: it multiplies by 10^i, rounds to a whole number and divides back,
     * and a negative i throws. Example: round(5.678, 2) gives 567.8, which rounds to 568, which
     * becomes 5.68.
     */
    public static double round(double d, int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        // 10^i is cut to a long and widened back to a double; i = 2 gives 100.0.
        double d2 = (double) ((long) Math.pow(10.0d, (double) i));
        return ((double) Math.round(d * d2)) / d2;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater=LayoutInflater.from(context);
        // Every row uses this layout whatever viewType is, and the holder finds its child views
        // once for later binds.
        View view= mInflater.inflate(R.layout.item_quote_confirm_details_list,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The model is kept final so the click handlers below act on this position's item.
        // Rebinding the holder installs new handlers.
        final TVSStatusModelDetail tvsStatusModelDetail = arraylist.get(position);


        // part_status is compared ignoring case, so "delivered" also matches, and it must not be
        // null. rl1, the area whose tap flips the selection, is set visible or gone on every bind,
        // so a reused holder never keeps the previous row's visibility.
        if (tvsStatusModelDetail.getPart_status().equalsIgnoreCase("Dispatched") || tvsStatusModelDetail.getPart_status().equalsIgnoreCase("Delivered"))
        {
            holder.rl1.setVisibility(View.VISIBLE);



            if (listener != null)
            {
                listener.row_show();
            }


        }
        else
        {
            holder.rl1.setVisibility(View.GONE);
        }


        holder.tv_partname.setText(tvsStatusModelDetail.getShow_part_desc());

        holder.tv_partname1.setText(tvsStatusModelDetail.getMake() + " " + tvsStatusModelDetail.getModel() + " / " + tvsStatusModelDetail.getVehicle_number());

        holder.tv_amount.setText(tvsStatusModelDetail.getAmount2());
        holder.tv_qty.setText(tvsStatusModelDetail.getAvailability() + " / " + tvsStatusModelDetail.getWarehouse());
        holder.tv_mrp.setText(tvsStatusModelDetail.getShow_mrp());
        // Both flags must be non-null strings, because each is compared with equals below.
        final String request_flag = tvsStatusModelDetail.getRequest_flag();
        final String respond_flag = tvsStatusModelDetail.getRespond_flag();


        // The checkbox is set from the model on every bind, because a reused holder still shows
        // the previous row's tick.
        if(tvsStatusModelDetail.getChecked().equals("1"))
        {
            holder.chk1.setChecked(true);
        }
        else
        {
            holder.chk1.setChecked(false);
        }
        if(tvsStatusModelDetail.getChecked().equals("1"))
        {
            holder.chk1.setChecked(true);
        }
        else
        {
            holder.chk1.setChecked(false);
        }

        // The price blocks are hidden up front so a reused holder drops them. tv_product_oes_oem
        // is instead set in each branch below: hidden when respond_flag is "0", shown otherwise.
        holder.r1_oem.setVisibility(View.GONE);
        holder.r2_oes.setVisibility(View.GONE);
        if (respond_flag.equals("0")) {
            holder.tv_product_oes_oem.setVisibility(View.GONE);
            // Both price strings must differ from the literal "0" for the buttons to appear, and
            // each must then parse as a double. Example: an oem_price of "5.678" shows "OEM
            // ₹5.68".
            if (!tvsStatusModelDetail.getOem_price().equals("0") && !tvsStatusModelDetail.getOes_price().equals("0")) {
                holder.r1_oem.setVisibility(View.VISIBLE);
                holder.r2_oes.setVisibility(View.VISIBLE);
                holder.btn_oes.setText("OES ₹"+round(Double.parseDouble(tvsStatusModelDetail.getOes_price()),2));
                holder.btn_oem.setText("OEM ₹"+round(Double.parseDouble(tvsStatusModelDetail.getOem_price()),2));
                // A request_flag of "1" fills the OES button with white text and dims OEM; every
                // other value does the opposite.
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

                // An all_selected_category of "1" or "0" replaces the request_flag styling above,
                // with "1" favouring OES and "0" favouring OEM. Other values keep the request_flag
                // styling.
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
            // When respond_flag is not "0", no price buttons show. The note reads OEM to OES when
            // request_flag is "1" and OES to OEM otherwise.
            holder.tv_product_oes_oem.setVisibility(View.VISIBLE);

            if (request_flag.equals("1"))
            {
                holder.tv_product_oes_oem.setText("Product Brand Changed : OEM to OES");
            }else {
                holder.tv_product_oes_oem.setText("Product Brand Changed : OES to OEM");

            }


        }

        String tvs_oes_oem = "";
        // The VIN is tagged OEM only when request_flag is "0", and OES for any other value. The
        // quantity is then appended after the tag in tv_numbers.
        if (request_flag.equals("0"))
            tvs_oes_oem= tvsStatusModelDetail.getVin_no()+" | OEM";
        else
            tvs_oes_oem= tvsStatusModelDetail.getVin_no()+" | OES";

        holder.tvs_oes_oem_type.setText("LT : "+tvsStatusModelDetail.getLeadtime());


        String formattedQty =  "<b>"+tvsStatusModelDetail.getQty()+"</b> ";


        // Example: vin_no "V9", request_flag "0" and qty 5 produce text starting "V9 | OEM / 5".
        holder.tv_numbers.setText(tvs_oes_oem +" / "+ Html.fromHtml(formattedQty));


        // Any pending Picasso load for this ImageView is cancelled and the placeholder and empty
        // count are restored first. This way a reused holder neither shows nor later receives an
        // earlier row's image.
        Picasso.get().cancelRequest(holder.iv);
        holder.iv.setImageResource(R.drawable.fill_1);
        holder.row_so_quote_tv_count.setText("");
        if (!tvsStatusModelDetail.getImage().equals(""))
        {
            // the image field holds '#'-separated names; the second entry is shown
            String[] image = tvsStatusModelDetail.getImage().split("#");
            // Only image[1] is loaded, and with a single entry nothing is loaded. Example: "a#b"
            // splits to ["a", "b"], so b is loaded and the count stays empty. A value of just "#"
            // gives an empty array, so only the placeholder shows.
            String images = "";
            for (int i = 1; i < image.length; i++)
                images = util_.IMAGE_URL_Parts + image[1];

            if (image.length > 1) {
                String firstImage = image[1];
            }

            // The count is the number of entries beyond the first two. Example: "a#b#c#d" has four
            // entries and shows "2+".
            if (image.length > 2) {
                holder.row_so_quote_tv_count.setText((image.length - 2 + "") + "+");

            } else if (image.length != 1) {
                int imageCount = image.length;
            }

            // Loads the image resized to the profile dimensions and centre-cropped, with fill_1
            // shown while loading and if the load fails.
            if (!images.equals("")) {
                Picasso.get().load(images)

                        .placeholder(R.drawable.fill_1)
                        .error(R.drawable.fill_1)
                        .resizeDimen(R.dimen.profile_width, R.dimen.profile_height)
                        .centerCrop(Gravity.CENTER)
                        .into(holder.iv);
            }
        }


        // Tapping the image opens ViewImageActivity with the full raw image string and type
        // "internet", but only if that string is neither empty nor just "#". Exceptions from
        // starting it are printed and swallowed.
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

        // Tapping rl1 flips checked between "0" and "1" in the model and updates the checkbox to
        // match. Other checked values are not touched.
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


        // The CheckBox has already toggled itself when this runs. The handler flips the model and
        // then sets the box from it, so both agree after a click from "0" or "1".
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
        // One row per list item. The list is read live, so changes to it must be reported to the
        // adapter.
        return arraylist.size();
    }

    /**
     * Holds the row's child views, each looked up by id once when the holder is built.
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
