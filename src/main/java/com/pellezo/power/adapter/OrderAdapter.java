/*
 * Lists parts found in a search, with the name, the part number, a two-decimal list price and an
 * action button. The displayed fields and the button label depend on two values fixed at
 * construction: the user's role and the screen mode in mFrom. Taps are forwarded to the host
 * through ProductItemActionListener, which is taken by casting the context. If that cast fails,
 * taps on the row do nothing.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {
    ArrayList<SOStockDetailsModel> arrayList;
    Context context;
    String mFrom;
    AppCompatActivity act;
    private ProductItemActionListener listener;
    private Util util;
    String mRole="";

    public OrderAdapter(Context context, ArrayList<SOStockDetailsModel> mArray, String from, AppCompatActivity act,String sRole) {
        this.context = context;
        try {
            // The context must implement ProductItemActionListener; any other context throws here,
            // the exception is caught, and listener stays null.
            listener = (ProductItemActionListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayList = mArray;
        this.mFrom = from;
        this.act = act;
        util=new Util(context);
        this.mRole = sRole;
        Log.e("mRole",sRole);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_order_search, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final SOStockDetailsModel soStockDetailsModel = arrayList.get(position);
        holder.row_order_tv_fuel.setText(soStockDetailsModel.getPartName());
        Log.e("mRole","-=-=-=-=-=-=-=-=-=-=-==-"+mRole);
        // Roles not listed here leave the part-number view as it was, which on a reused row is the
        // text from the earlier part.
        switch (mRole) {
            case "CarCrew Distribution":
            case "Distribution":
            case "Service":
            case "Sales":
            case "ServiceRSA":
                holder.row_order_tv_fuel_num.setText(soStockDetailsModel.getPartNumber());
                break;
            case "Customer":
                // Drops the first three characters of the part number for customers, so the number
                // must be at least three characters long or substring throws.
                holder.row_order_tv_fuel_num.setText(soStockDetailsModel.getPartNumber().substring(3));
                break;
            default:
                break;
        }
        // The list price must be numeric text, because Double.parseDouble throws
        // NumberFormatException on anything else. The parsed value goes through
        // util.roundTwoDecimals before it is shown.
        double amount = Double.parseDouble(soStockDetailsModel.getListPrice());
        double unitPrice = util.roundTwoDecimals(amount);
        holder.row_so_cart_tv_price_amount.setText(String.valueOf(unitPrice));
        // The "new" and "return" modes show the price and hide the stock label, differing only in
        // the button label. The "stock" mode hides the price and shows "STOCK - " with the stock
        // count. The "alternative_parts" mode only hides the price, and any other value changes
        // none of these views.
        switch (mFrom) {
            case "new": {
                holder.row_so_cart_tv_price2.setVisibility(View.VISIBLE);
                holder.activity_new_order_button_stock.setVisibility(View.GONE);
                holder.row_so_cart_btn_qua.setText("ADD");
                break;
            }
            case "return":
                holder.row_so_cart_tv_price2.setVisibility(View.VISIBLE);
                holder.activity_new_order_button_stock.setVisibility(View.GONE);
                holder.row_so_cart_btn_qua.setText("RETURN");
                break;
            case "stock": {
                holder.row_so_cart_tv_price2.setVisibility(View.GONE);
                holder.activity_new_order_button_stock.setVisibility(View.VISIBLE);
                holder.activity_new_order_button_stock.setText("STOCK - " + soStockDetailsModel.getStock());
                holder.row_so_cart_btn_qua.setText("ADD");
                break;
            }
            case "alternative_parts":
                holder.row_so_cart_tv_price2.setVisibility(View.GONE);
                break;
        }

        holder.row_so_cart_btn_qua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The type is fixed at 1 and the origin at "partListing". The parameter named
                    // model receives the part name and partName receives the part number. The
                    // image view is passed so the host can use the row's picture.
                    listener.onItemTap(1, soStockDetailsModel.getListPrice(), soStockDetailsModel.getPartName(), soStockDetailsModel.getPartNumber(), soStockDetailsModel.getMainCategoryName(), "partListing", holder.row_so_cart_iv_fuel11);
                }
            }
        });
        holder.row_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A tap on the row body uses the argument-free callback and passes no part
                    // data.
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
     * Loads a drawable by resource id and shows the same drawable as the placeholder and the error
     * image.
     */
    private void loadImage(final ImageView imageView, final int imageUrl) {
        Picasso.get()
                .load(imageUrl)
                .placeholder(imageUrl)
                .error(imageUrl)
                .into(imageView);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView row_so_cart_tv_price2;
        private TextView row_order_tv_fuel;
        private TextView row_order_tv_fuel_num;
        private TextView row_so_cart_tv_unit_price;
        private TextView row_so_cart_tv_price_amount;
        private TextView activity_new_order_button_stock;
        Button row_so_cart_btn_qua;

        ImageView row_so_cart_iv_fuel1;
        ImageView row_so_cart_iv_fuel11;

        RelativeLayout row_order;

              private MyViewHolder(View view) {
            super(view);
            row_so_cart_tv_price2= view.findViewById(R.id.row_so_cart_tv_price2);
            row_order_tv_fuel= view.findViewById(R.id.row_order_tv_fuel);
            row_order_tv_fuel_num= view.findViewById(R.id.row_order_tv_fuel_num);
            row_so_cart_tv_unit_price= view.findViewById(R.id.row_so_cart_tv_unit_price);
            row_so_cart_tv_price_amount= view.findViewById(R.id.row_so_cart_tv_price_amount);
            activity_new_order_button_stock= view.findViewById(R.id.activity_new_order_button_stock);
            row_so_cart_btn_qua= view.findViewById(R.id.row_so_cart_btn_qua);
            row_so_cart_iv_fuel1= view.findViewById(R.id.row_so_cart_iv_fuel1);
            row_so_cart_iv_fuel11= view.findViewById(R.id.row_so_cart_iv_fuel11);
            row_order= view.findViewById(R.id.row_order);




              }
    }

    /**
     * Implemented by the host context. One method reports a row tap and the other reports a button
     * tap with the part's details.
     */
    public interface ProductItemActionListener {

        void onItemTap();
        void onItemTap(int type, String amount, String model, String partName, String mainCategoryName, String from, ImageView cardImage);

    }


}
