/*
 * Shows the cart as RecyclerView rows of TVSOrderCartModel with name, part number, unit price,
 * line total, a quantity button and a category image. Price and quantity are stored as strings and
 * parsed at bind time, so they must hold numbers. When the Context implements
 * RecyclerViewCartAdapterInterface, it receives quantity-button taps with the part's details and
 * delete taps with the row position. The delete handler is wired once per holder and reads the
 * position when clicked, while the quantity handler is set again on every bind.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.model.TVSOrderCartModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class TVSOrderCartAdapter extends RecyclerView.Adapter<TVSOrderCartAdapter.MyViewHolder> {
    Context context;
    String mFrom = "";
    double totalCartAmount = 0;
    /**
     * Stays null if the Context does not implement the interface, which turns every tap into a
     * no-op.
     */
    private RecyclerViewCartAdapterInterface listener = null;
    ArrayList<TVSOrderCartModel> arrayList;
    AppCompatActivity act;

    private Util util_;

    public TVSOrderCartAdapter(Context context, ArrayList<TVSOrderCartModel> recyclerViewCartModel, String from, AppCompatActivity act) {
        this.context = context;
        // A failed cast is caught and logged, so a Context that is not a listener still gets a
        // working read-only list.
        try {
            listener = (RecyclerViewCartAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayList = recyclerViewCartModel;
        this.mFrom = from;
        this.act = act;
        util_ = new Util(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_cart_list, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final TVSOrderCartModel recyclerViewCartModel = arrayList.get(position);
        holder.row_so_cart_tv_fuel.setText(recyclerViewCartModel.getPartName());
        holder.row_so_cart_tv_id.setText(recyclerViewCartModel.getPartNumber());
        // The unit price is formatted through util_.roundDecimalsToString; a null or non-numeric
        // price string throws here.
        holder.row_so_cart_tv_price_amount.setText(util_.roundDecimalsToString(Double.parseDouble(recyclerViewCartModel.getPartPrice())));

        // The line total is price times quantity: price "120.5" with quantity "3" gives 361.5
        // before formatting. The quantity must be a whole-number string, since "3.0" makes
        // Integer.parseInt throw.
        double amount = Double.parseDouble(recyclerViewCartModel.getPartPrice()) * Integer.parseInt(recyclerViewCartModel.getPartQuantity());
        holder.row_so_cart_tv_price_amount1.setText(util_.roundDecimalsToString(amount));

        String parsedQuantity = "QTY " + recyclerViewCartModel.getPartQuantity();
        holder.row_so_cart_btn_qua.setText(parsedQuantity);

        // Uses the same case-sensitive mapping as the order list but fills one image view;
        // unlisted categories load nothing and a null category throws.
        switch (recyclerViewCartModel.getCategory()) {

            case "OES":
                loadImage(holder.row_so_cart_iv_fuel1, R.drawable.chasis);
                break;

            case "OEM":
                loadImage(holder.row_so_cart_iv_fuel1, R.drawable.bearings);
                break;

            case "OES Manufacturer":
                loadImage(holder.row_so_cart_iv_fuel1, R.drawable.brake_system);
                break;

            case "Others":
            case "OTHERS":
                loadImage(holder.row_so_cart_iv_fuel1, R.drawable.cable);
                break;

            default:
                break;
        }

        // Sends the current quantity and the tag "cartListing" with a null image view, so the
        // listener can tell a cart edit from an add in the order list.
        holder.row_so_cart_btn_qua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemTap(recyclerViewCartModel.getId(), Integer.parseInt(recyclerViewCartModel.getPartQuantity()),
                            recyclerViewCartModel.getPartPrice(), recyclerViewCartModel.getPartName(),
                            recyclerViewCartModel.getPartNumber(), recyclerViewCartModel.getCategory(), "cartListing",
                            null, recyclerViewCartModel.getWarehouse(), recyclerViewCartModel.getStock());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView row_so_cart_tv_fuel, row_so_cart_tv_id, row_so_cart_tv_unit_price, row_so_cart_tv_price,
                row_so_cart_tv_price_amount, row_so_cart_tv_price1, row_so_cart_tv_price_amount1;

        Button row_so_cart_btn_qua, row_so_cart_iv_delete;

        ImageView row_so_cart_iv_fuel1;


        public MyViewHolder(View view) {
            super(view);
            row_so_cart_tv_fuel = view.findViewById(R.id.row_so_cart_tv_fuel);
            row_so_cart_iv_fuel1 = view.findViewById(R.id.row_so_cart_iv_fuel1);
            row_so_cart_tv_id = view.findViewById(R.id.row_so_cart_tv_id);
            row_so_cart_tv_unit_price = view.findViewById(R.id.row_so_cart_tv_unit_price);
            row_so_cart_tv_price = view.findViewById(R.id.row_so_cart_tv_price);
            row_so_cart_tv_price_amount = view.findViewById(R.id.row_so_cart_tv_price_amount);
            row_so_cart_tv_price1 = view.findViewById(R.id.row_so_cart_tv_price1);
            row_so_cart_tv_price_amount1 = view.findViewById(R.id.row_so_cart_tv_price_amount1);
            row_so_cart_btn_qua = view.findViewById(R.id.row_so_cart_btn_qua);
            row_so_cart_iv_delete = view.findViewById(R.id.row_so_cart_iv_delete);

            // Wired once in the constructor rather than on every bind, so the position is read at
            // click time instead of being captured.
            row_so_cart_iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder is not tied to an adapter row, for example
                    // while it is being removed; the click is then dropped rather than indexing
                    // arrayList with -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // showDeletePopUp receives the tapped row's part name as its second argument.
                    String orderId = arrayList.get(position).getPartName();
                    if (listener != null) {
                        listener.showDeletePopUp(position, orderId);
                    }
                }
            });
        }


    }

    /**
     * Callbacks implemented by the hosting Context; onItemTap takes the same parameters as
     * ProductItemActionListener.onItemTap in the order list.
     */
    public interface RecyclerViewCartAdapterInterface {
        void showDeletePopUp(int position, String orderId);
        void updateTotalPart(String total_part);
        void updateTotalPrice(String total_price);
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
     * Uses the same drawable for the load, placeholder and error image, so the view is filled even
     * if the Picasso request fails.
     */
    private void loadImage(ImageView image, int drawable) {
        Picasso.get()
                .load(drawable)
                .placeholder(drawable)
                .error(drawable)
                .into(image);
    }
}
