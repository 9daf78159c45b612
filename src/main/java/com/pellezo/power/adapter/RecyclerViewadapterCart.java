/*
 * Binds cart line models into rows that show fuel, id, unit price, MRP, amounts, lead time,
 * warehouse, availability, quantity and a part image. Rows read from arrayList, which setFilter
 * and setDataList replace, while arrayListsample keeps the constructor's list and is what
 * getArrayList returns. When mFrom is "status", the quantity is shown as plain text and the delete
 * area is made visible; otherwise a quantity button is shown instead. Delete and remove taps do
 * not change the data here: they pass the row's current position to the host's
 * TVSDeleteConfirmationInterface.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.activities.ViewImageActivity;
import com.pellezo.power.model.RecyclerViewCartModel_MYTVS;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewadapterCart extends RecyclerView.Adapter<RecyclerViewadapterCart.MyViewHolder> {

    /**
     * Static, so it is shared by every instance of this adapter; onCreateViewHolder empties it.
     */
    public static ArrayList<String> delete = new ArrayList<>();
    private final Util util_;
    ArrayList<RecyclerViewCartModel_MYTVS> arrayList;
    ArrayList<RecyclerViewCartModel_MYTVS> arrayListDelete;
    /**
     * Keeps the list given to the constructor. setFilter and setDataList replace arrayList but not
     * this one, so getArrayList keeps returning the unfiltered list.
     */
    ArrayList<RecyclerViewCartModel_MYTVS> arrayListsample;
    AppCompatActivity act;
    String className = "";
    Context context;
    String mFrom = "";
    /**
     * Null when the context does not implement the interface; delete and remove taps are then
     * ignored.
     */
    private TVSDeleteConfirmationInterface listener;


    public RecyclerViewadapterCart(Context context, ArrayList<RecyclerViewCartModel_MYTVS> arrayList, String mFrom, AppCompatActivity activity, String className) {
        this.context = context;
        try {
            this.listener = (TVSDeleteConfirmationInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayListsample = arrayList;
        this.arrayList = arrayList;
        this.mFrom = mFrom;
        this.act = activity;
        this.className = className;
        this.util_ = new Util(context);
        // Each new adapter starts with util_'s part_id collection emptied.
        this.util_.part_id.clear();
    }

    /**
     * Scales by 10^places, rounds to the nearest whole number and scales back: round(3.14159, 2)
     * gives 314.159, which rounds to 314, which becomes 3.14. A negative places value throws
     * IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places >= 0) {
            long factor = (long) Math.pow(10.0d, places);
            return (double) Math.round(value * factor) / factor;
        }
        throw new IllegalArgumentException();
    }

    public ArrayList<RecyclerViewCartModel_MYTVS> getArrayList() {
        return this.arrayListsample;
    }

    /**
     * Replaces the bound list without notifying, so the caller must call notifyDataSetChanged for
     * the rows to update.
     */
    public void setDataList(ArrayList<RecyclerViewCartModel_MYTVS> arrayList) {
        this.arrayList = arrayList;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        delete.clear();
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.row_so_cart_list_quote, (ViewGroup) null);
        return new MyViewHolder(inflate);
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Reads from the current arrayList, which is the filtered copy once setFilter has run.
        final ArrayList<RecyclerViewCartModel_MYTVS> cartList = this.arrayList;
        final RecyclerViewCartModel_MYTVS recyclerViewCartModel_MYTVS = cartList.get(i);
        myViewHolder.row_so_cart_tv_fuel.setText(recyclerViewCartModel_MYTVS.getFuel());
        myViewHolder.row_so_cart_tv_id.setText(recyclerViewCartModel_MYTVS.getId());
        myViewHolder.row_so_cart_tv_unit_price.setText(recyclerViewCartModel_MYTVS.getUnit_price());
        myViewHolder.row_so_cart_tv_price.setText(recyclerViewCartModel_MYTVS.getRupee());
        myViewHolder.row_so_cart_tv_price_amount.setText(recyclerViewCartModel_MYTVS.getAmount());
        myViewHolder.row_so_cart_tv_mrp.setText(recyclerViewCartModel_MYTVS.getMrp());

        // Lead time is hidden when it is empty or the literal text "null", and its label is hidden
        // together with the value.
        if (!recyclerViewCartModel_MYTVS.getLeadtime().equals("") && !recyclerViewCartModel_MYTVS.getLeadtime().equals("null")) {

            myViewHolder.leadtime.setText(recyclerViewCartModel_MYTVS.getLeadtime());
            myViewHolder.leadtime.setVisibility(View.VISIBLE);
            myViewHolder.lead.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.leadtime.setVisibility(View.GONE);
            myViewHolder.lead.setVisibility(View.GONE);
        }
        // Warehouse follows the same rule as lead time: the label and the value are shown or
        // hidden together.
        if (!recyclerViewCartModel_MYTVS.getWarehouse().equals("")
                && !recyclerViewCartModel_MYTVS.getWarehouse().equals("null")) {

            myViewHolder.warehousename.setText(recyclerViewCartModel_MYTVS.getWarehouse());
            myViewHolder.warehouse.setVisibility(View.VISIBLE);
            myViewHolder.warehousename.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.warehouse.setVisibility(View.GONE);
            myViewHolder.warehousename.setVisibility(View.GONE);
        }
        // Only the exact value "1" shows "Yes"; any other value shows "No".
        if (recyclerViewCartModel_MYTVS.getAvailability().equals("1")) {
            myViewHolder.availabilityname.setText("Yes");
        } else {
            myViewHolder.availabilityname.setText("No");
        }
        String getMrp_amount = recyclerViewCartModel_MYTVS.getMrp_amount();
        Log.e("amount", getMrp_amount);
        // A missing MRP amount, either empty or the text "null", is displayed as "0". The price4
        // label shows the rupee text in both branches.
        if (getMrp_amount.equals("null") || getMrp_amount.isEmpty()) {
            Log.e("getMrp_amount", "0");
            myViewHolder.row_so_cart_tv_price4.setText(recyclerViewCartModel_MYTVS.getRupee());
            myViewHolder.row_so_cart_tv_mrp_amount2.setText("0");
        } else {
            Log.e("getMrp_amount", recyclerViewCartModel_MYTVS.getMrp_amount());
            myViewHolder.row_so_cart_tv_price4.setText(recyclerViewCartModel_MYTVS.getRupee());
            myViewHolder.row_so_cart_tv_mrp_amount2.setText(recyclerViewCartModel_MYTVS.getMrp_amount());
        }
        myViewHolder.row_so_cart_tv_price1.setText(recyclerViewCartModel_MYTVS.getRupee1());

        if (!recyclerViewCartModel_MYTVS.getImage().equals("")) {
            Log.e("img", "img" + recyclerViewCartModel_MYTVS.getImage());
            // Image paths are joined with '#'
            String[] image = recyclerViewCartModel_MYTVS.getImage().split("#");
            String firstImage = "";
            String secondImage = "";
            if (image.length > 1) {
                secondImage = image[1];
                firstImage = image[0];
            }

            Log.e("lengtvvvhlength", image.length + "");
            // Paths beyond the first two are shown as a count badge: "a#b#c#d" splits into 4
            // parts, so the badge reads "2+".
            if (image.length > 2) {
                myViewHolder.row_so_quote_tv_count.setText(((image.length - 2) + "+"));
            } else if (image.length == 1) {

            }
            // The viewer receives the whole '#'-joined image string and the type "internet".
            myViewHolder.row_so_cart_iv_fuel1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(context, ViewImageActivity.class);
                    intent.putExtra("path", recyclerViewCartModel_MYTVS.getImage());
                    intent.putExtra("type", "internet");
                    context.startActivity(intent);
                }
            });
            Picasso picasso = Picasso.get();
            // Loads the second path, prefixed with util_.IMAGE_URL_Parts, center-cropped to the
            // profile dimensions, and shows group_63 if the load fails.
            picasso.load(util_.IMAGE_URL_Parts + secondImage).error(R.drawable.group_63).resizeDimen(R.dimen.profile_width, R.dimen.profile_height).centerCrop(Gravity.CENTER).into(myViewHolder.row_so_cart_iv_fuel1);
        }

        if (recyclerViewCartModel_MYTVS.getImage() != null || !recyclerViewCartModel_MYTVS.equals("null")) {
            Picasso picasso = Picasso.get();
            picasso.load(util_.IMAGE_URL_Parts + recyclerViewCartModel_MYTVS.getImage()).error(R.drawable.group_63).resizeDimen(R.dimen.profile_width, R.dimen.profile_height).centerCrop(Gravity.CENTER).into(myViewHolder.row_so_cart_iv_fuel1);
        }
        try {
            // Amounts are rounded to two places, so "99.999" becomes 9999.9, rounds to 10000 and
            // shows as "100.0". If parsing throws, the raw text is shown instead.
            myViewHolder.row_so_cart_tv_price_amount1.setText(round(Double.parseDouble(recyclerViewCartModel_MYTVS.getAmount2()), 2) + "");
        } catch (Exception e) {
            myViewHolder.row_so_cart_tv_price_amount1.setText(recyclerViewCartModel_MYTVS.getAmount2());
        }
        // The quantity is written to both widgets; mFrom then decides which of them is visible.
        myViewHolder.row_so_cart_btn_qua.setText(recyclerViewCartModel_MYTVS.getQty());
        myViewHolder.row_so_cart_tv_qua.setText(recyclerViewCartModel_MYTVS.getQty());
        // In "status" mode the read-only quantity text and the delete area are shown, and the
        // quantity button is hidden.
        if (mFrom.equals("status")) {
            myViewHolder.row_so_cart_btn_qua.setVisibility(View.GONE);
            myViewHolder.row_so_cart_tv_qua.setVisibility(View.VISIBLE);
            myViewHolder.row_so_cart_iv_delete.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.row_so_cart_btn_qua.setVisibility(View.VISIBLE);
            myViewHolder.row_so_cart_tv_qua.setVisibility(View.GONE);
            // Outside "status" mode, the quantity button gets a click listener that does nothing.
            myViewHolder.row_so_cart_btn_qua.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach the rows, and then refreshes the whole list. getArrayList is unaffected.
     */
    public void setFilter(List<RecyclerViewCartModel_MYTVS> list) {
        Log.e("countryModels", list.size()+"cxc");
        this.arrayList = new ArrayList<>();
        this.arrayList.addAll(list);
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.arrayList.size();
    }

    /**
     * Implemented by the host context, which decides what a delete means; the adapter itself never
     * removes rows.
     */
    public interface TVSDeleteConfirmationInterface {
        void confirmDelete(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        Button row_so_cart_btn_qua;
        ImageView row_so_cart_iv_fuel1;
        TextView row_so_cart_tv_fuel;
        TextView row_so_cart_tv_id;
        TextView row_so_cart_tv_mrp;
        TextView row_so_cart_tv_mrp_amount2;
        TextView row_so_cart_tv_price;
        TextView row_so_cart_tv_price1;
        TextView row_so_cart_tv_price4;
        TextView row_so_cart_tv_price_amount;
        TextView row_so_cart_tv_price_amount1;
        TextView row_so_cart_tv_qua;
        TextView row_so_cart_tv_unit_price;
        TextView warehousename, warehouse, availabilityname, leadtime;
        Button remove;
        TextView lead;
        TextView row_so_quote_tv_count;
        LinearLayout row_so_cart_iv_delete;


        public MyViewHolder(View view) {

            super(view);
            lead = view.findViewById(R.id.lead);
            row_so_cart_tv_fuel = view.findViewById(R.id.row_so_cart_tv_fuel);
            warehousename = view.findViewById(R.id.warehousename);
            warehouse = view.findViewById(R.id.warehouse);
            row_so_quote_tv_count = view.findViewById(R.id.row_so_quote_tv_count);
            availabilityname = view.findViewById(R.id.availabilityname);
            leadtime = view.findViewById(R.id.leadtime);
            row_so_cart_iv_fuel1 = view.findViewById(R.id.row_so_cart_iv_fuel1);
            row_so_cart_tv_id = view.findViewById(R.id.row_so_cart_tv_id);
            row_so_cart_tv_qua = view.findViewById(R.id.row_so_cart_tv_qua);
            row_so_cart_tv_unit_price = view.findViewById(R.id.row_so_cart_tv_unit_price);
            row_so_cart_tv_price = view.findViewById(R.id.row_so_cart_tv_price);
            row_so_cart_tv_price_amount = view.findViewById(R.id.row_so_cart_tv_price_amount);
            row_so_cart_tv_price1 = view.findViewById(R.id.row_so_cart_tv_price1);
            row_so_cart_tv_mrp_amount2 = view.findViewById(R.id.row_so_cart_tv_mrp_amount2);
            row_so_cart_tv_mrp = view.findViewById(R.id.row_so_cart_tv_mrp);
            row_so_cart_tv_price4 = view.findViewById(R.id.row_so_cart_tv_price4);
            row_so_cart_tv_price_amount1 = view.findViewById(R.id.row_so_cart_tv_price_amount1);
            row_so_cart_btn_qua = view.findViewById(R.id.row_so_cart_btn_qua);
            remove = view.findViewById(R.id.remove);
            row_so_cart_iv_delete = view.findViewById(R.id.row_so_cart_iv_delete);
            // The listeners are attached once when the holder is created, not on each bind, and
            // read the position only when tapped.
            row_so_cart_iv_delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The position is read at click time. A tap while the adapter is
                        // mid-update (RecyclerView.NO_POSITION) is ignored.
                        listener.confirmDelete(getAdapterPosition());
                    }
                }
            });

            // The remove button behaves exactly like the delete area: both report the same current
            // adapter position to confirmDelete.
            remove.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.confirmDelete(getAdapterPosition());
                    }
                }
            });

        }
    }
}
