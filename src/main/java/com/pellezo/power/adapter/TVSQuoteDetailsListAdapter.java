/*
 * Binds a list of quote line items to RecyclerView rows that show part description, vehicle,
 * amount, availability, MRP, a thumbnail and lead time, and lets the user tick rows and switch an
 * item between two priced variants labelled OEM and OES. onBindViewHolder reads each
 * TVSStatusModelDetail from the shared list and sets visibility from the from and confirmed
 * strings and the item's own flags. Its click handlers write back into that same model object, so
 * a row that is bound again shows the earlier choices. Changes to the ticks go to the hosting
 * Context through TVSQuoteDetailsListAdapterInterface.count when that Context implements it.
 */
package com.pellezo.power.adapter;

import android.annotation.SuppressLint;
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

public class TVSQuoteDetailsListAdapter extends RecyclerView.Adapter<TVSQuoteDetailsListAdapter.MyViewHolder> {

    Context context;
    /**
     * The list is held by reference, so the click handlers change the caller's own items: their
     * checked state, chosen category, amount, part id, description and MRP.
     */
    ArrayList<TVSStatusModelDetail> arraylist;
    /**
     * Compared with "pending" to decide whether the tick area rl1 can appear.
     */
    String from;
    /**
     * With "0", the tick area can appear (together with the other conditions). The OEM and OES
     * buttons react only when this is not "0".
     */
    String confirmed;
    private final Util util_;

    /**
     * Scales by 10^places, rounds half up to a long with Math.round, then divides back. For
     * example, round(7.456, 2) gives 745.6, which rounds to 746 and returns 7.46. A negative
     * places is rejected before any arithmetic.
     */
    public double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Stores the arguments and builds a Util, which supplies the image base URL. It then tries to
     * use the Context as the listener. If the Context does not implement the interface, the
     * ClassCastException is printed and listener stays null, and the tick handlers then skip their
     * callback.
     */
    public TVSQuoteDetailsListAdapter(Context context, ArrayList<TVSStatusModelDetail> arraylist, String from, String confirmed) {
        this.context = context;
        this.arraylist = arraylist;
        this.from = from;
        this.confirmed = confirmed;
        util_ = new Util(this.context);

        try {
            listener = (TVSQuoteDetailsListAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field initializers run before the constructor body, so this null is set first and the
     * constructor's cast then replaces it.
     */
    private TVSQuoteDetailsListAdapterInterface listener = null;

    /**
     * The host receives 1 when a row becomes ticked and 0 when it is unticked, so it can keep a
     * running count.
     */
    public interface TVSQuoteDetailsListAdapterInterface {

        void count(int flag);
    }

    @Override
    public TVSQuoteDetailsListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent ignores the root's layout_ attributes; the RecyclerView
        // then supplies default layout params.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.item_quote_confirm_details_list, null);
        return new TVSQuoteDetailsListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TVSQuoteDetailsListAdapter.MyViewHolder holder, final int position) {

        // The handlers below capture this model object and this holder, and they change both
        // directly instead of rebinding.
        final TVSStatusModelDetail tvsStatusModelDetail = arraylist.get(position);

        final String request_flag = tvsStatusModelDetail.getRequest_flag();

        // The tick area is shown only for a pending list that is not confirmed and whose item
        // cancel status is "no" in any case. Both branches set visibility because holders are
        // recycled.
        if (from.equals("pending") && confirmed.equals("0") && (tvsStatusModelDetail.getCancel_status().equalsIgnoreCase("no"))) {
            holder.rl1.setVisibility(View.VISIBLE);
        } else {
            holder.rl1.setVisibility(View.GONE);
        }

        String respond_flag = tvsStatusModelDetail.getRespond_flag();

        holder.tv_partname.setText(tvsStatusModelDetail.getShow_part_desc());
        holder.tv_partname1.setText(tvsStatusModelDetail.getMake() + " " + tvsStatusModelDetail.getModel() + " / " + tvsStatusModelDetail.getVehicle_number());
        holder.tv_amount.setText(tvsStatusModelDetail.getAmount2());
        holder.tv_qty.setText(tvsStatusModelDetail.getAvailability() + "/" + tvsStatusModelDetail.getWarehouse());
        holder.tv_mrp.setText(tvsStatusModelDetail.getShow_mrp());
        // Only the string "1" ticks the box; any other value leaves it unticked.
        if (tvsStatusModelDetail.getChecked().equals("1")) {
            holder.chk1.setChecked(true);
        } else {
            holder.chk1.setChecked(false);
        }

        // Hides all variant views first, because a recycled holder may still show them from
        // another item.
        holder.r1_oem.setVisibility(View.GONE);
        holder.r2_oes.setVisibility(View.GONE);
        holder.tv_product_oes_oem.setVisibility(View.GONE);
        // When respond_flag is "0", both price buttons appear, but only if neither price is the
        // string "0". Otherwise the brand-change note is shown instead, with its direction taken
        // from request_flag.
        if (respond_flag.equals("0")) {
            if (!(tvsStatusModelDetail.getOem_price().equals("0") ||
                    tvsStatusModelDetail.getOes_price().equals("0"))) {

                holder.r1_oem.setVisibility(View.VISIBLE);
                holder.r2_oes.setVisibility(View.VISIBLE);

                // The label joins the rounded double as text. For example, a price of "149.999"
                // rounds to 150.0 and gives the label "OES ₹150.0".
                holder.btn_oes.setText("OES ₹" + round(Double.parseDouble(tvsStatusModelDetail.getOes_price()), 2));
                holder.btn_oem.setText("OEM ₹" + round(Double.parseDouble(tvsStatusModelDetail.getOem_price()), 2));

                // request_flag "1" highlights OES; any other value highlights OEM.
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

                // An all_selected_category of "1" or "0" overrides the highlight chosen from
                // request_flag; any other value leaves that highlight in place.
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

        } else {
            holder.tv_product_oes_oem.setVisibility(View.VISIBLE);

            if (request_flag.equals("1")) {
                holder.tv_product_oes_oem.setText("Product Brand Changed : OEM to OES");
            } else {
                holder.tv_product_oes_oem.setText("Product Brand Changed : OES to OEM");
            }
        }

        // The suffix says OEM only for request_flag "0"; every other value gives OES.
        String fuel = "";

        if (request_flag.equals("0")) {
            fuel = tvsStatusModelDetail.getVin_no() + " | OEM";
        } else {
            fuel = tvsStatusModelDetail.getVin_no() + " | OES";
        }
        holder.tvs_oes_oem_type.setText("LT :" + tvsStatusModelDetail.getLeadtime());
        String x1 = "<b>" + tvsStatusModelDetail.getQty() + "</b> ";
        // The shown text has the form "<vin> | OEM / <qty> ".
        holder.tv_numbers.setText(("" + fuel) + " / " + Html.fromHtml(x1));

        // Cancels any pending Picasso load for this recycled ImageView and resets the placeholder
        // and the count. This keeps a late image from a previous item from landing in this row.
        Picasso.get().cancelRequest(holder.iv);
        holder.iv.setImageResource(R.drawable.fill_1);
        holder.row_so_quote_tv_count.setText("");
        if (!tvsStatusModelDetail.getImage().equals("")) {

            // Element 0 of the split is never used as a picture. For example, "#a.jpg#b.jpg#c.jpg"
            // splits into four elements, and element 1, "a.jpg", becomes the thumbnail.
            String[] temp_images = tvsStatusModelDetail.getImage().split("#");
            String img = "";

            // After the loop, img holds the base URL plus element 1 whenever there are at least
            // two elements, and it stays empty otherwise.
            for (int i = 1; i < temp_images.length; i++) {
                img = util_.IMAGE_URL_Parts + temp_images[1];
            }

            String imageone = "";
            if (temp_images.length > 1) {
                imageone = temp_images[1];
            }

            // Counts the pictures beyond the first. For the four-element example, 4 − 2 gives
            // "2+".
            if (temp_images.length > 2) {
                holder.row_so_quote_tv_count.setText((temp_images.length - 2) + "+");
            } else if (temp_images.length == 1) {

            } else {
                int totallenth = temp_images.length;

            }

            // Loads only when a URL was built. Picasso resizes the image to the profile
            // dimensions, center-crops it, and uses fill_1 both while loading and on error.
            if (!img.equals("")) {
                Picasso.get().load(img).placeholder(R.drawable.fill_1).
                        error(R.drawable.fill_1).resizeDimen(R.dimen.profile_width, R.dimen.profile_height).centerCrop(Gravity.CENTER).into(holder.iv);
            }
        }

        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the viewer unless the image string is empty or just "#". The viewer gets
                // the whole raw string as "path", not only the first picture, and any exception
                // from starting it is printed.
                if (tvsStatusModelDetail.getImage().equals("") || tvsStatusModelDetail.getImage().equals("#")) {
                } else {
                    try {
                        Intent intent = new Intent(context, ViewImageActivity.class);
                        intent.putExtra("path", tvsStatusModelDetail.getImage());
                        intent.putExtra("type", "internet");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Toggles the model first and then the checkbox. "0" becomes "1" and reports 1, "1"
        // becomes "0" and reports 0, and any other value changes nothing.
        holder.rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (tvsStatusModelDetail.getChecked().equals("0")) {
                        tvsStatusModelDetail.setChecked("1");
                        holder.chk1.setChecked(true);
                        if (listener != null)
                            listener.count(1);
                    } else {
                        if (tvsStatusModelDetail.getChecked().equals("1")) {
                            tvsStatusModelDetail.setChecked("0");
                            holder.chk1.setChecked(false);
                            if (listener != null)
                                listener.count(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Works only when confirmed is not "0". The amount is the rounded OEM price times the
        // number left after removing "QTY ", then rounded again. For example, a price of "120.5"
        // with "QTY 3" gives "361.5". A qty that is not numeric after the prefix throws
        // NumberFormatException here.
        holder.btn_oem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!confirmed.equals("0")) {

                    Double pricecalculate = round(Double.parseDouble(tvsStatusModelDetail.getOem_price()), 2) * Double.parseDouble(tvsStatusModelDetail.getQty().replace("QTY ", ""));
                    tvsStatusModelDetail.setAmount2(String.valueOf(round(pricecalculate, 2)));
                    // Choosing OEM sends part_id, shows fuel as the description, records category
                    // "0" and shows the OEM MRP.
                    tvsStatusModelDetail.setSend_part_id(tvsStatusModelDetail.getPart_id());
                    tvsStatusModelDetail.setShow_part_desc(tvsStatusModelDetail.getFuel());
                    tvsStatusModelDetail.setChoose_category("0");
                    tvsStatusModelDetail.setShow_mrp(tvsStatusModelDetail.getOem_mrp());

                    // The row views are updated in place without notifying the adapter, so they
                    // match the model until the next bind.
                    holder.tv_amount.setText(tvsStatusModelDetail.getAmount2());
                    holder.tv_partname.setText(tvsStatusModelDetail.getShow_part_desc());
                    holder.tv_mrp.setText(tvsStatusModelDetail.getShow_mrp());
                    holder.btn_oem.setBackgroundResource(R.drawable.rounded_rectangle);
                    holder.btn_oem.setTextColor(ContextCompat.getColor(context, R.color.white));

                    holder.btn_oes.setBackgroundResource(R.drawable.gradient_white);
                    holder.btn_oes.setTextColor(ContextCompat.getColor(context, R.color.orangeText));
                }
            }
        });

        // Mirrors the OEM handler for OES. It uses the OES price, sends alt_id, shows fuel1 as the
        // description, records category "1" and shows the OES MRP.
        holder.btn_oes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!confirmed.equals("0")) {

                    Double pricecalculate = round(Double.parseDouble(tvsStatusModelDetail.getOes_price()), 2) * Double.parseDouble(tvsStatusModelDetail.getQty().replace("QTY ", ""));
                    tvsStatusModelDetail.setAmount2(String.valueOf(round(pricecalculate, 2)));
                    tvsStatusModelDetail.setSend_part_id(tvsStatusModelDetail.getAlt_id());
                    tvsStatusModelDetail.setShow_part_desc(tvsStatusModelDetail.getFuel1());
                    tvsStatusModelDetail.setChoose_category("1");
                    tvsStatusModelDetail.setShow_mrp(tvsStatusModelDetail.getOes_mrp());

                    holder.tv_amount.setText(tvsStatusModelDetail.getAmount2());
                    holder.tv_partname.setText(tvsStatusModelDetail.getShow_part_desc());
                    holder.tv_mrp.setText(tvsStatusModelDetail.getShow_mrp());
                    holder.btn_oes.setBackgroundResource(R.drawable.rounded_rectangle);
                    holder.btn_oes.setTextColor(ContextCompat.getColor(context, R.color.white));

                    holder.btn_oem.setBackgroundResource(R.drawable.gradient_white);
                    holder.btn_oem.setTextColor(ContextCompat.getColor(context, R.color.orangeText));
                }
            }
        });

        // A click has already toggled the CheckBox itself. Setting it from the model here keeps
        // the box and the checked string in step, with the same rule as the tick area.
        holder.chk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (tvsStatusModelDetail.getChecked().equals("0")) {
                        tvsStatusModelDetail.setChecked("1");
                        holder.chk1.setChecked(true);
                        if (listener != null)
                            listener.count(1);
                    } else {
                        if (tvsStatusModelDetail.getChecked().equals("1")) {
                            tvsStatusModelDetail.setChecked("0");
                            holder.chk1.setChecked(false);
                            if (listener != null)
                                listener.count(0);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the backing list, so that list must not be null.
        return arraylist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iv;
        TextView tv_partname, tv_partname1, tv_mrp;
        TextView tv_amount, tv_qty;
        TextView tv_numbers, tvs_oes_oem_type;
        TextView tv_product_oes_oem, row_so_quote_tv_count;
        Button btn_oem, btn_oes;
        RelativeLayout r1_oem, rl1, r2_oes;
        CheckBox chk1;

        /**
         * Looks up each child view once per inflated row, so binding does not repeat findViewById.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            iv = itemView.findViewById(R.id.iv);
            row_so_quote_tv_count = itemView.findViewById(R.id.row_so_quote_tv_count);
            tv_partname = itemView.findViewById(R.id.tv_partname);
            tv_partname1 = itemView.findViewById(R.id.tv_partname1);
            tv_mrp = itemView.findViewById(R.id.tv_mrp);

            tv_numbers = itemView.findViewById(R.id.tv_numbers);
            tvs_oes_oem_type = itemView.findViewById(R.id.tvs_oes_oem_type);
            tv_product_oes_oem = itemView.findViewById(R.id.tv_product_oes_oem);

            tv_qty = itemView.findViewById(R.id.tv_qty);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            r1_oem = itemView.findViewById(R.id.r1_oem);
            rl1 = itemView.findViewById(R.id.rl1);
            r2_oes = itemView.findViewById(R.id.r2_oes);
            btn_oem = itemView.findViewById(R.id.btn_oem);
            btn_oes = itemView.findViewById(R.id.btn_oes);

            chk1 = itemView.findViewById(R.id.chk1);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
