/*
 * Shows each cart line in a RecyclerView row: part name, a part number whose form depends on the
 * user's role, the unit price, the price multiplied by quantity, and a quantity button. The
 * constructor casts the hosting context to RecyclerViewCartAdapterInterface once, and the rows
 * then report to it. A quantity tap sends the line's details through onItemTap, and a delete tap
 * sends the position and part name through showDeletePopUp. The list is read by position on each
 * bind and each tap, so the row shown and the item reported are whatever sits at that index at
 * that moment.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {

    double totalCartAmount = 0;
    Context context;
    ArrayList<RecyclerViewCartModel> arrayList;
    String mFrom;
    private RecyclerViewCartAdapterInterface listener = null;
    String mRole = "";
    AppCompatActivity act;
    private Util util_;

    /**
     * If the context does not implement the callback interface, the cast throws, the exception is
     * printed and listener stays null, so quantity and delete taps do nothing. type is later
     * compared with "offers", and mRole selects how the part number is shown.
     */
    public CartAdapter(Context context, ArrayList<RecyclerViewCartModel> arrayList, String type, AppCompatActivity act, String mRole) {
        this.context = context;
        try {
            this.listener = (RecyclerViewCartAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayList = arrayList;
        this.mFrom = type;
        this.act = act;
        util_ = new Util(context);
        this.mRole = mRole;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflated with no parent, so the row root's layout_ attributes are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.row_cart_list, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            final RecyclerViewCartModel recyclerViewCartModel = arrayList.get(position);
            holder.row_so_cart_tv_fuel.setText(recyclerViewCartModel.getPartName());
            Log.e("mRole", "-=-=-=-=-=-=-=-=-=-=-==-" + mRole);
            // Staff roles see the full part number, while Customer sees it without its first three
            // characters, so "ABC1234" shows as "1234". A role matching no case leaves the id text
            // as it was, which on a recycled row is the previous item's number.
            switch (mRole) {
                case "Sales":
                case "ServiceRSA":
                case "Service":
                case "Distribution":
                case "CarCrew Distribution":
                    holder.row_so_cart_tv_id.setText(recyclerViewCartModel.getPartNumber());
                    break;
                case "Customer":
                    holder.row_so_cart_tv_id.setText(recyclerViewCartModel.getPartNumber().substring(3));
                    break;
            }
            // Price is stored as a string and parsed here. With price "12.5" and quantity 3, the
            // unit field shows 12.5 and the total field 37.5, both formatted by
            // Util.roundDecimalsToString. If the price does not parse, the catch below skips
            // everything after this point, including the quantity text and its click listener.
            Double ex_amount = Double.parseDouble(recyclerViewCartModel.getPartPrice());
            holder.row_so_cart_tv_price_amount.setText(util_.roundDecimalsToString(ex_amount));

            Double ex_amount_final = Double.parseDouble(recyclerViewCartModel.getPartPrice()) * recyclerViewCartModel.getPartQuantity();
            holder.row_so_cart_tv_price_amount1.setText(util_.roundDecimalsToString(ex_amount_final));
            String mQty = "QTY " + recyclerViewCartModel.getPartQuantity();
            holder.row_so_cart_btn_qua.setText(mQty);
            // Only the "offers" type relabels the unit price; other types keep whatever label the
            // view already has.
            if (mFrom.equals("offers")) {
                holder.row_so_cart_tv_unit_price.setText("Offer Price : ");
            }

            String itemCategory = recyclerViewCartModel.getMainCategory();

            switch (itemCategory) {
                case "Accessories":

                    break;
                case "General":

                    break;
                case "Lubricants":

                    break;

            }


            // A new listener is set on every bind so it captures this row's model; it passes
            // "cartListing" as the type and null for the image view.
            holder.row_so_cart_btn_qua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemTap(recyclerViewCartModel.getPartQuantity(), recyclerViewCartModel.getPartPrice(),
                                recyclerViewCartModel.getPartName(), recyclerViewCartModel.getPartNumber(),
                                recyclerViewCartModel.getMainCategory(), "cartListing", null);
                    }
                }
            });


        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the row views once; the delete listener is attached here, so it reads the position
     * at tap time instead of capturing it at bind time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView row_so_cart_tv_fuel;
        ImageView row_so_cart_iv_fuel1;
        TextView row_so_cart_tv_id;
        TextView row_so_cart_tv_unit_price;
        TextView row_so_cart_tv_price, row_so_cart_tv_price_amount, row_so_cart_tv_price_amount1;
        Button row_so_cart_btn_qua, row_so_cart_iv_delete;
        TextView row_so_cart_tv_price1;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            row_so_cart_tv_fuel = itemView.findViewById(R.id.row_so_cart_tv_fuel);
            row_so_cart_iv_fuel1 = itemView.findViewById(R.id.row_so_cart_iv_fuel1);
            row_so_cart_tv_id = itemView.findViewById(R.id.row_so_cart_tv_id);
            row_so_cart_tv_unit_price = itemView.findViewById(R.id.row_so_cart_tv_unit_price);
            row_so_cart_tv_price = itemView.findViewById(R.id.row_so_cart_tv_price);
            row_so_cart_tv_price_amount = itemView.findViewById(R.id.row_so_cart_tv_price_amount);
            row_so_cart_tv_price1 = itemView.findViewById(R.id.row_so_cart_tv_price1);
            row_so_cart_tv_price_amount1 = itemView.findViewById(R.id.row_so_cart_tv_price_amount1);
            row_so_cart_btn_qua = itemView.findViewById(R.id.row_so_cart_btn_qua);

            row_so_cart_iv_delete = itemView.findViewById(R.id.row_so_cart_iv_delete);
            row_so_cart_iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned while the row is being removed or before layout
                    // catches up, and indexing the list with it would fail.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String RecyclerViewItem = arrayList.get(position).getPartName();
                    if (listener != null) {
                        listener.showDeletePopUp(position, RecyclerViewItem);
                    }

                }
            });
        }
    }

    /**
     * Uses the same drawable resource as the image, the placeholder and the error image, so the
     * view shows that drawable whatever the load's outcome.
     */
    private void loadImage(ImageView image, int src_image) {

        Picasso.get()
                .load(src_image)
                .placeholder(src_image)
                .error(src_image)
                .into(image);
    }

    /**
     * Callbacks the hosting activity implements; in this adapter the delete button drives
     * showDeletePopUp and the quantity button drives onItemTap.
     */
    public interface RecyclerViewCartAdapterInterface {
        void showDeletePopUp(int anInt, String partName);

        void updateTotalPrice(String normalAmount);

        void onItemTap(int qty, String price, String partName, String partNumber, String part_category, String type, ImageView imageView);

        void updateTotalPart(String total);
    }
}
