/*
 * Binds quote detail rows for a RecyclerView, one row per TVSStatusModelDetail in the list it is
 * given. onBindViewHolder first hides the optional sections. It then shows either the OEM and OES
 * price buttons or a brand-change note, depending on the respond flag, loads the thumbnail through
 * Picasso and wires three click handlers. Row selection is kept in each model's checked field as
 * "0" or "1", so the constructor's list is both what is displayed and where selections are written
 * back.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.activities.ViewImageActivity;
import com.pellezo.power.model.TVSStatusModelDetail;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class TVSQuoteDetailsListAdapterReturned extends RecyclerView.Adapter<TVSQuoteDetailsListAdapterReturned.MyViewHolder> {

    Context context;
    /**
     * Built from the context; only its IMAGE_URL_Parts value is read here, as the prefix for part
     * image names.
     */
    private final Util util_;
    String confirmed;

    /**
     * Kept by reference, so checkbox clicks change these items in place and the caller sees the
     * selections in its own list.
     */
    ArrayList<TVSStatusModelDetail> arraylist;

    public TVSQuoteDetailsListAdapterReturned(Context c, ArrayList<TVSStatusModelDetail> arraylist_, String confirmed) {
        this.context = c;
        this.arraylist = arraylist_;
        this.confirmed = confirmed;
        util_ = new Util(this.context);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_quote_confirm_details_list, null);
        return new MyViewHolder(view);

    }

    /**
     * Rounds to the given decimal places by scaling by 10^places, rounding to a long with
     * Math.round and scaling back. For example, 3.14159 with 2 places becomes 314.159, then 314,
     * then 3.14. A negative places value throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final TVSStatusModelDetail tvsStatusModelDetail = arraylist.get(position);

        // Rows are recycled, so every optional section is hidden first and only the branches below
        // make one visible again; rl1 is not made visible anywhere in this method.
        holder.rl1.setVisibility(View.GONE);
        holder.r1_oem.setVisibility(View.GONE);
        holder.r2_oes.setVisibility(View.GONE);
        holder.tv_product_oes_oem.setVisibility(View.GONE);
        holder.tv_partname.setText(tvsStatusModelDetail.getShow_part_desc());
        holder.tv_partname1.setText( tvsStatusModelDetail.getMake()+" "+tvsStatusModelDetail.getModel()+" / "+  tvsStatusModelDetail.getVehicle_number());
        holder.tv_amount.setText(tvsStatusModelDetail.getAmount2());
        holder.tv_qty.setText(tvsStatusModelDetail.getAvailability() + " / " + tvsStatusModelDetail.getWarehouse());
        holder.tv_mrp.setText(tvsStatusModelDetail.getShow_mrp());

        final String request_flag = tvsStatusModelDetail.getRequest_flag();
        final String respond_flag = tvsStatusModelDetail.getRespond_flag();

        // Set from the model on every bind, because a recycled row still carries the previous
        // item's tick.
        if (tvsStatusModelDetail.getChecked().equals("1")) {
            holder.chk1.setChecked(true);
        } else {
            holder.chk1.setChecked(false);
        }

        // Only a respond flag of "0" can show the price buttons; any other value shows the
        // brand-change text instead.
        if(respond_flag.equals("0") ) {

            // Both buttons appear only when neither price is the string "0". Otherwise the rows
            // stay hidden.
            if (!tvsStatusModelDetail.getOem_price().equals("0") && !tvsStatusModelDetail.getOes_price().equals("0")) {
                holder.r1_oem.setVisibility(View.VISIBLE);
                holder.r2_oes.setVisibility(View.VISIBLE);

                // Prices arrive as strings and are rounded before display, so "99.999" shows as
                // ₹100.0.
                holder.btn_oes.setText("OES ₹" + round(Double.parseDouble(tvsStatusModelDetail.getOes_price()), 2));
                holder.btn_oem.setText("OEM ₹" + round(Double.parseDouble(tvsStatusModelDetail.getOem_price()), 2));

                // Request flag "1" fills the OES button with white text and dims OEM; any other
                // value does the reverse.
                if (request_flag.equals("1")) {
                    holder.btn_oes.setBackgroundResource(R.drawable.rounded_rectangle);
                    holder.btn_oes.setTextColor(ContextCompat.getColor(context, R.color.white));

                    holder.btn_oem.setBackgroundResource(R.drawable.gradient_white);
                    holder.btn_oem.setTextColor(ContextCompat.getColor(context, R.color.headingCancel));
                } else {

                    holder.btn_oem.setBackgroundResource(R.drawable.rounded_rectangle);
                    holder.btn_oem.setTextColor(ContextCompat.getColor(context, R.color.white));

                    holder.btn_oes.setBackgroundResource(R.drawable.gradient_white);
                    holder.btn_oes.setTextColor(ContextCompat.getColor(context, R.color.headingCancel));
                }

                // Overrides the request-flag styling only when the category is exactly "1" (OES
                // filled) or "0" (OEM filled); any other value keeps the styling chosen just
                // above.
                if (tvsStatusModelDetail.getAll_selected_category().equals("1")) {

                    holder.btn_oes.setBackgroundResource(R.drawable.rounded_rectangle);
                    holder.btn_oes.setTextColor(ContextCompat.getColor(context, R.color.white));

                    holder.btn_oem.setBackgroundResource(R.drawable.gradient_white);
                    holder.btn_oem.setTextColor(ContextCompat.getColor(context, R.color.headingCancel));

                } else if (tvsStatusModelDetail.getAll_selected_category().equals("0")) {

                    holder.btn_oem.setBackgroundResource(R.drawable.rounded_rectangle);
                    holder.btn_oem.setTextColor(ContextCompat.getColor(context, R.color.white));

                    holder.btn_oes.setBackgroundResource(R.drawable.gradient_white);
                    holder.btn_oes.setTextColor(ContextCompat.getColor(context, R.color.headingCancel));
                }
            }
        }
        else {

            holder.tv_product_oes_oem.setVisibility(View.VISIBLE);
            // Request flag "1" reads as a change from OEM to OES; every other value reads as OES
            // to OEM.
            if (request_flag.equals("1")) {

                holder.tv_product_oes_oem.setText("Product Brand Changed : OEM to OES");

            } else {

                holder.tv_product_oes_oem.setText("Product Brand Changed : OES to OEM");
            }
        }

        String oes = "";
        // Request flag "0" labels the VIN line OEM and any other value OES, matching the button
        // highlighting.
        if(request_flag.equals("0"))
        {
            oes = tvsStatusModelDetail.getVin_no()+" | OEM";
        }
        else {
            oes = tvsStatusModelDetail.getVin_no()+" | OES";
        }

        holder.tvs_oes_oem_type.setText("LT : "+tvsStatusModelDetail.getLeadtime());

        String qty =  "<b>" + tvsStatusModelDetail.getQty() + "</b> ";
        holder.tv_numbers.setText(oes+ " / " +Html.fromHtml(qty));

        // Cancelling the pending load and resetting the placeholder and count stops a recycled row
        // from showing the previous item's picture, whether it would arrive late or this item has
        // no image.
        Picasso.get().cancelRequest(holder.iv);
        holder.iv.setImageResource(R.drawable.fill_1);
        holder.row_so_quote_tv_count.setText("");
        if (!tvsStatusModelDetail.getImage().equals("")) {

            // The image string is "#"-separated. For example, "#a.jpg#b.jpg#c.jpg" splits into
            // four parts with an empty first part, so the thumbnail uses "a.jpg" and the count
            // reads "2+".
            String[] value_im = tvsStatusModelDetail.getImage().split("#");

            String tt = "";
            // Every pass assigns the same value, so tt becomes the base URL plus the second part
            // whenever there are at least two parts and stays empty otherwise.
            for (int i = 1; i < value_im.length; i++) {
                tt = util_.IMAGE_URL_Parts + value_im[1];
            }

            String t2 = "";
            if (value_im.length > 1) {
                t2 = value_im[1];
            }

            if (value_im.length > 2) {

                holder.row_so_quote_tv_count.setText((value_im.length - 2) + "+");

            } else if (value_im.length == 1) {

            } else {

            }

            // With no URL built, the placeholder set above stays in place.
            if (!tt.equals("")) {

                Picasso.get().load(tt).placeholder(R.drawable.fill_1).error(R.drawable.fill_1).resizeDimen(R.dimen.profile_width, R.dimen.profile_height).centerCrop(Gravity.CENTER).into(holder.iv);
            }
        }


        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The viewer receives the whole "#"-separated string as its path, with type
                // "internet". An empty string or a lone "#" opens nothing, and a failure to start
                // the activity is only logged.
                if (!tvsStatusModelDetail.getImage().equals("")) {
                    if (!tvsStatusModelDetail.getImage().equals("#")) {

                        try {
                            Intent i = new Intent(context, ViewImageActivity.class);
                            i.putExtra("path", tvsStatusModelDetail.getImage());
                            i.putExtra("type", "internet");
                            context.startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        holder.rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Toggles the model's checked value between "0" and "1" and mirrors it on the
                    // checkbox, so the choice survives rebinding. Any other stored value is left
                    // unchanged.
                    if (tvsStatusModelDetail.getChecked().equals("0")) {

                        tvsStatusModelDetail.setChecked("1");
                        holder.chk1.setChecked(true);

                    } else if (tvsStatusModelDetail.getChecked().equals("1")) {

                        tvsStatusModelDetail.setChecked("0");
                        holder.chk1.setChecked(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // Same toggle as the row click. The checkbox has already flipped itself before onClick
        // runs, and the explicit setChecked keeps it in step with the model.
        holder.chk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (tvsStatusModelDetail.getChecked().equals("0")) {

                        tvsStatusModelDetail.setChecked("1");
                        holder.chk1.setChecked(true);

                    } else if (tvsStatusModelDetail.getChecked().equals("1")) {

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

        return arraylist.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binds do not search the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_mrp, tv_amount, tv_numbers, tv_partname,tv_partname1, tv_qty, row_so_quote_tv_count, tvs_oes_oem_type,tv_product_oes_oem;
        ImageView iv;
        CheckBox chk1;
        Button btn_oem, btn_oes;
        RelativeLayout r1_oem, r2_oes, rl1;

        public MyViewHolder(View ItemView) {
            super(ItemView);

            iv = ItemView.findViewById(R.id.iv);
            tv_partname = ItemView.findViewById(R.id.tv_partname);
            tv_partname1 = ItemView.findViewById(R.id.tv_partname1);
            tv_mrp = ItemView.findViewById(R.id.tv_mrp);
            tv_numbers = ItemView.findViewById(R.id.tv_numbers);
            tvs_oes_oem_type = ItemView.findViewById(R.id.tvs_oes_oem_type);
            tv_product_oes_oem = ItemView.findViewById(R.id.tv_product_oes_oem);
            tv_qty = ItemView.findViewById(R.id.tv_qty);
            row_so_quote_tv_count = ItemView.findViewById(R.id.row_so_quote_tv_count);
            tv_amount = ItemView.findViewById(R.id.tv_amount);
            r1_oem = ItemView.findViewById(R.id.r1_oem);
            rl1 = ItemView.findViewById(R.id.rl1);
            r2_oes = ItemView.findViewById(R.id.r2_oes);
            btn_oem = ItemView.findViewById(R.id.btn_oem);
            btn_oes = ItemView.findViewById(R.id.btn_oes);

            chk1 = ItemView.findViewById(R.id.chk1);

        }
    }
}
