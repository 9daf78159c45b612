/*
 * Binds a list of OrderModel parts to RecyclerView rows, showing name, part number, MRP, a parsed
 * price and a category image. The Context given to the constructor also serves as the tap
 * listener. If it implements ProductItemActionListener, the action button reports the part's
 * details and a tap on the row reports a bare tap; otherwise taps do nothing. The from string is
 * fixed at construction and applies to every row, choosing the button label and whether the stock
 * button is shown.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.model.OrderModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class TVSOrderAdapter extends RecyclerView.Adapter<TVSOrderAdapter.MyViewHolder> {
    Context context;
    ArrayList<OrderModel> arrayList;
    /**
     * Stays null when the Context does not implement ProductItemActionListener; both click
     * handlers check for null, so taps are then ignored.
     */
    private ProductItemActionListener listener;

    /**
     * Compared in onBindViewHolder with "stock", "return" and "new"; any other value leaves the
     * button label and visibility as the layout or an earlier binding left them.
     */
    String mFrom = "";
    /**
     * Used only to round the price in onBindViewHolder.
     */
    private Util util_;
    AppCompatActivity act;

    public TVSOrderAdapter(Context context, ArrayList<OrderModel> recyclerViewCartModel, String from, AppCompatActivity act) {
        this.context = context;

        // The cast throws ClassCastException when the Context is not a listener; it is caught and
        // logged, so the adapter still works as a display-only list.
        try {
            listener = (ProductItemActionListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.arrayList = recyclerViewCartModel;
        this.mFrom = from;
        this.act = act;
        util_ = new Util(context);
    }

    @Override
    public TVSOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_order_search_mytvs, null);
        return new TVSOrderAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final OrderModel soStockDetailsModel = arrayList.get(position);
        holder.row_new_order_tv_fuel.setText(soStockDetailsModel.getPartName());
        holder.row_new_order_tv_fuel_num.setText(soStockDetailsModel.getPartNumber());
        String price = soStockDetailsModel.getPrice();

        holder.activity_mrp.setText(soStockDetailsModel.getMrp());

        // Thousands separators are removed before parsing, so "1,250.50" becomes "1250.50" and
        // parses to 1250.5 before rounding; a null price or other non-numeric text makes this bind
        // throw.
        price = price.replace(",","");
        double price_ = Double.parseDouble(price);
        price_ = util_.roundTwoDecimals(price_);
        holder.activity_new_order_tv_search_num.setText(String.valueOf(price_));

        // The screen the adapter is used from decides the button label and whether stock is shown
        switch (mFrom){
            // Only the stock screen shows the stock button, labelled with the model's stock value;
            // all three cases hide row_so_cart_tv_price2.
            case "stock":
                holder.row_so_cart_tv_price2.setVisibility(View.GONE);
                holder.activity_new_order_button_stock.setVisibility(View.VISIBLE);
                holder.activity_new_order_button_stock.setText("STOCK - " + soStockDetailsModel.getStock());
                holder.activity_new_order_button.setText("ADD");
                break;
            case "return":
                holder.row_so_cart_tv_price2.setVisibility(View.GONE);
                holder.activity_new_order_button_stock.setVisibility(View.GONE);
                holder.activity_new_order_button.setText("RETURN");
                break;
            case "new":
                holder.row_so_cart_tv_price2.setVisibility(View.GONE);
                holder.activity_new_order_button_stock.setVisibility(View.GONE);
                holder.activity_new_order_button.setText("ADD");
                break;
        }
        // The category must match exactly, including case. A null category throws
        // NullPointerException, and an unlisted category loads no image, so a recycled holder
        // keeps its last image.
        switch (soStockDetailsModel.getCategory()) {
            case "OES":
                // Both image views get the same drawable; row_new_order_iv1 is the one passed to
                // the listener on a button tap.
                loadImage(holder.row_new_order_iv, R.drawable.chasis);
                loadImage(holder.row_new_order_iv1, R.drawable.chasis);
                break;
            case "OEM":
                loadImage(holder.row_new_order_iv, R.drawable.bearings);
                loadImage(holder.row_new_order_iv1, R.drawable.bearings);
                break;
            case "OES Manufacturer":
                loadImage(holder.row_new_order_iv, R.drawable.brake_system);
                loadImage(holder.row_new_order_iv1, R.drawable.brake_system);
                break;
            case "Others":
            case "OTHERS":
                loadImage(holder.row_new_order_iv, R.drawable.cable);
                loadImage(holder.row_new_order_iv1, R.drawable.cable);
                break;
            default:
                break;
        }

        // Passes a quantity of 1, the unrounded price string and the tag "partListing", which
        // tells this tap apart from the cart adapter's "cartListing" taps.
        holder.activity_new_order_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemTap(soStockDetailsModel.getId(), 1, soStockDetailsModel.getPrice(),
                            soStockDetailsModel.getPartName(), soStockDetailsModel.getPartNumber(),
                            soStockDetailsModel.getCategory(), "partListing",
                            holder.row_new_order_iv1, soStockDetailsModel.getWarehouse(), soStockDetailsModel.getStock());
                }
            }
        });


        // A tap elsewhere on the row carries no item data; the listener gets the no-argument
        // onItemTap.
        holder.row_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemTap();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the row's views once per holder, so rebinding on scroll only sets text, images and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView row_new_order_iv, row_new_order_iv1;
        private TextView row_so_cart_tv_price2, row_new_order_tv_fuel, activity_new_order_tv_search_num,
                row_so_cart_tv_unit_price, row_new_order_tv_fuel_num, activity_new_order_button_stock,
                activity_mrp;
        Button activity_new_order_button;
        RelativeLayout row_order;

        private MyViewHolder(View view) {
            super(view);
            row_so_cart_tv_price2 = view.findViewById(R.id.row_so_cart_tv_price2);
            row_new_order_tv_fuel = view.findViewById(R.id.row_new_order_tv_fuel);
            activity_new_order_tv_search_num = view.findViewById(R.id.activity_new_order_tv_search_num);
            row_so_cart_tv_unit_price = view.findViewById(R.id.row_so_cart_tv_unit_price);
            row_new_order_tv_fuel_num = view.findViewById(R.id.row_new_order_tv_fuel_num);
            activity_new_order_button_stock = view.findViewById(R.id.activity_new_order_button_stock);
            activity_new_order_button = view.findViewById(R.id.activity_new_order_button);
            row_new_order_iv = view.findViewById(R.id.row_new_order_iv);
            row_new_order_iv1 = view.findViewById(R.id.row_new_order_iv1);
            row_order = view.findViewById(R.id.row_order);
            activity_mrp = view.findViewById(R.id.activity_mrp);
        }
    }

    /**
     * Implemented by the hosting Context; the overloaded onItemTap separates a bare row tap from
     * an action-button tap that carries the part's details.
     */
    public interface ProductItemActionListener {
        void onItemTap();
        void onItemTap(String partId,
                       int quantity,
                       String partPrice,
                       String partName,
                       String partNumber,
                       String category,
                       String from,
                       ImageView imageView,
                       String warehouseId,
                       String stockId);
    }

    /**
     * Uses the same drawable as the placeholder and error image, so the view shows it while
     * loading and also if loading fails.
     */
    private void loadImage(ImageView image, int drawable) {
        Picasso.get()
                .load(drawable)
                .placeholder(drawable)
                .error(drawable)
                .into(image);
    }
}
