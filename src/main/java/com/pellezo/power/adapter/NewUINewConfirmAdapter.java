/*
 * Binds a list of cart lines into order-confirmation rows, using one of two row layouts chosen by
 * the mFrom string the caller passes in. onCreateViewHolder compares mFrom with a string resource
 * to pick a layout and holder class. onBindViewHolder then branches on the holder's class, so the
 * two methods must agree on which layout goes with which holder. MyViewHolder rows show the line
 * total, unit price times quantity, GST rates and struck-through MRP values. ItemHolder rows show
 * part name, quantity, total, model, UOM and unit price.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class NewUINewConfirmAdapter extends RecyclerView.Adapter<NewUINewConfirmAdapter.ViewHolder> {
    Context context;
    ArrayList<RecyclerViewCartModel> arrayList;
    String mFrom;
    AppCompatActivity act;
    String mRole = "";
    Util util_;
    /**
     * Stays null when the context does not implement ProductItemActionListener, because the cast
     * in the constructor fails and its exception is caught.
     */
    private ProductItemActionListener listener = null;

    public NewUINewConfirmAdapter(Context context, ArrayList<RecyclerViewCartModel> arrayList, String mFrom, AppCompatActivity act, Util util_, String mRole) {
        this.util_=util_;
        this.context = context;
        try {
            // A context that does not implement the interface makes this cast throw
            // ClassCastException; the catch prints it and construction carries on with listener
            // still null.
            listener = (ProductItemActionListener) context;

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayList = arrayList;
        this.mFrom = mFrom;
        this.act = act;
        this.mRole=mRole;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // mFrom is dereferenced here, so a null mFrom throws on the first row. The newsaleBattery
        // source gets the ItemHolder layout and every other source gets MyViewHolder.
        if (mFrom.equals(context.getResources().getString(R.string.newsaleBattery))) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.new_ui_row_order_confirm_new, parent, false);
            return new ItemHolder(itemView);
        }
        else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.new_ui_row_order_confirm_new_, parent, false);
            return new MyViewHolder(itemView);
        }


    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // position indexes arrayList directly, so the list must not change without the adapter
        // being notified.
        final RecyclerViewCartModel ob = arrayList.get(position);


        if (holder instanceof MyViewHolder) {
            MyViewHolder l = (MyViewHolder) holder;
            String s;
            // Joins the three tax rates, each followed by " %", separated by " | ", with two
            // spaces before IGST.
            s="CGST "+ob.getCgst()+" % | SGST "+ob.getSgst()+" % |  IGST "+ob.getIgst()+" %";

            l.tv_gst.setText(s);
            l.tv_name.setText(ob.getPartName());
            // total_price is turned into a Double and printed to two decimals after the
            // rupee_symbol string and a space, e.g. 1234.5 becomes "1234.50".
            l.tv_rupees.setText(""+
                    context.getResources().getString(R.string.rupee_symbol)+" "+String.format("%.2f",Double.valueOf(ob.getTotal_price())));
            // Reads as the special_net_list_price label, two spaces, the unit price to two
            // decimals, " x ", the quantity and " Qty"; a price of 250 with quantity 3 gives
            // "250.00 x 3 Qty".
            l.tv_qty.setText(""+context.getResources().getString(R.string.special_net_list_price)+"  "+String.format("%.2f",ob.getPartPriceDouble())+" x "+ob.getPartQuantity()+" Qty");
            // OR-ing the strike-through flag into the current flags keeps any other paint flags
            // already set on the view.
            l.tv_mrp.setPaintFlags(l.tv_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            l.tv_tot_mrp.setPaintFlags(l.tv_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            l.tv_mrp.setText(""+ context.getResources().getString(R.string.rupee_symbol)+ob.getSelling_price());
            l.tv_tot_mrp.setText(""+ context.getResources().getString(R.string.rupee_symbol)+String.format("%.2f",Double.valueOf(ob.getSelling_priceTotal())));

            // For the completed-orders source, the MRP, total MRP, GST line and both headings are
            // hidden. mFrom never changes after construction, so these views need no reset to
            // VISIBLE for other rows.
            if(mFrom.equals(context.getResources().getString(R.string.CompletedOrdersMobilityMyTVS))){

                l.tv_tot_mrp.setVisibility(View.GONE);
                l.tv_mrp.setVisibility(View.GONE);
                l.tv_gst.setVisibility(View.GONE);
                l.tv_total_mrp_heading.setVisibility(View.GONE);
                l.tv_mrp_heading.setVisibility(View.GONE);
            }





        }
        else {

            // Any holder that is not a MyViewHolder is treated as an ItemHolder, since
            // onCreateViewHolder only creates these two.
            ItemHolder l = (ItemHolder) holder;
            l.tv_part_name.setText(String.valueOf(ob.getPartName()));
            l.tv_qty.setText("Qty: "+ob.getPartQuantity());
            // The total is shown as its raw string value, without the two-decimal formatting used
            // in the other layout.
            l.tv_rupees.setText(""+ob.getTotal_price());

            l.tv_vehicle_model.setText(ob.getModel());
            l.tv_oem.setText(ob.getUom());
            l.tv_price.setText("Unit Price :"+ob.getPartPrice());




        }



    }



    @Override
    public int getItemCount() {

        // A null list yields zero rows instead of throwing.
        return arrayList == null ? 0 : arrayList.size();

    }

    /**
     * Returns the position itself, so each row gets its own view type and RecyclerView reuses a
     * holder only for the same position. onCreateViewHolder ignores this value and chooses the
     * layout from mFrom.
     */
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Common base so the adapter can be typed over both row holders.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);



        }
    }
    public class ItemHolder extends ViewHolder {
        TextView tv_part_name, tv_rupees, tv_vehicle_model, tv_oem, tv_qty, tv_price;
        public ItemHolder(View itemView) {
            super(itemView);

            tv_part_name = itemView.findViewById(R.id.tv_part_name);
            tv_rupees = itemView.findViewById(R.id.tv_rupees);
            tv_vehicle_model = itemView.findViewById(R.id.tv_vehicle_model);
            tv_oem = itemView.findViewById(R.id.tv_oem);
            tv_qty = itemView.findViewById(R.id.tv_qty);
            tv_price = itemView.findViewById(R.id.tv_price);


        }
    }


    public class MyViewHolder extends ViewHolder {

        TextView tv_name, tv_rupees,tv_qty,tv_mrp,tv_gst,tv_tot_mrp,tv_mrp_heading,tv_total_mrp_heading;

        private MyViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_rupees = (TextView) itemView.findViewById(R.id.tv_rupees);
            tv_qty = (TextView) itemView.findViewById(R.id.tv_qty);
            tv_mrp = (TextView) itemView.findViewById(R.id.tv_mrp);
            tv_tot_mrp = (TextView) itemView.findViewById(R.id.tv_total_mrp);
            tv_gst = (TextView) itemView.findViewById(R.id.tv_gst);
            tv_mrp_heading = (TextView) itemView.findViewById(R.id.tv_mrp_heading);
            tv_total_mrp_heading = (TextView) itemView.findViewById(R.id.tv_total_mrp_heading);




        }
    }

    /**
     * Has no methods; the constructor uses it only for the cast that fills listener.
     */
    public interface ProductItemActionListener {
    }
}
