/*
 * Lists stock parts with name, number, company, pack size and list price; non-customer roles also
 * see a triangle tinted by margin. Each row has an add button and a NumberStepper. Both write the
 * chosen quantity into the model's part_et and report it to the hosting Context through
 * ProductItemActionListener. Behaviour branches on whether mRole contains "Customer". Customers
 * see trimmed part numbers and start at one pack, while other roles see margins and are sent to
 * the alternative-parts callback when the item has an empty warehouse.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.utils.Util;

import ezy.ui.view.NumberStepper;

import java.util.ArrayList;

public class RecyclerViewFPPAdapter extends RecyclerView.Adapter<RecyclerViewFPPAdapter.ItemHolder> {

    private ArrayList<SOStockDetailsModel> items;
    private Context context;
    private Util util_;
    private SOStockDetailsModel soStockDetailsModel;
    private SharedPreferences sharedPreferences;
    /**
     * Matched with contains, so any role string that includes "Customer" takes the customer
     * branches.
     */
    private String mRole = "";
    private ProductItemActionListener listener = null;

    public RecyclerViewFPPAdapter(ArrayList<SOStockDetailsModel> items, Context ctx, String mRole) {
        this.items = items;
        context = ctx;
        util_ = new Util(ctx);
        this.mRole = mRole;
        try {
            // A Context that does not implement ProductItemActionListener makes this cast throw;
            // the exception is caught and listener stays null.
            listener = (ProductItemActionListener) ctx;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_fpp, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        final SOStockDetailsModel soStockDetailsModel = items.get(position);
        holder.tv_parts_name.setText(soStockDetailsModel.getPartName());
        holder.tv_parts_no.setText(soStockDetailsModel.getPartNumber());
        holder.tv_1.setText(soStockDetailsModel.getCompany());
        // The visiblity flag sets the add button first, but the part_et check below always runs
        // afterwards and decides the final state. E.g. flag 1 with part_et 0 still shows the
        // button.
        if (soStockDetailsModel.getVisiblity() == 0) {
            holder.tv_addtocartBtn.setVisibility(View.VISIBLE);
        } else if (soStockDetailsModel.getVisiblity() == 1) {
            holder.tv_addtocartBtn.setVisibility(View.GONE);
        }
        if (mRole.contains("Customer")) {
            // Customers see the part number without its first three characters, which overwrites
            // the text set above.
            holder.tv_parts_no.setText(soStockDetailsModel.getPartNumber().substring(3));
        } else {
            holder.tv_parts_no.setText(soStockDetailsModel.getPartNumber());
        }

        if (soStockDetailsModel.getPart_et() <= 0) {
            holder.tv_addtocartBtn.setVisibility(View.VISIBLE);
        } else if (soStockDetailsModel.getPart_et() > 0) {
            holder.tv_addtocartBtn.setVisibility(View.GONE);
        }

        // The unit-of-measure string is parsed as a double and printed with no decimals, rounding
        // half up: "12.0" becomes "12" and "2.5" becomes "3". The same conversion gives the pack
        // size used by the stepper and the add button.
        String uom = String.format("%.0f", Double.parseDouble(soStockDetailsModel.getUom()));
        if (!uom.equals("")) {
            holder.tv_2.setText("Pack of " + uom + " Units");
        } else {
            holder.tv_2.setVisibility(View.GONE);
        }
        double price = util_.roundTwoDecimals(Double.parseDouble(soStockDetailsModel.getListPrice()));
        // Price is shown after the rupee symbol with exactly two decimals, e.g. 45.5 is shown as
        // "45.50".
        holder.tv_unit_price.setText(context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", price));
        if (!mRole.contains("Customer")) {
            double margin = soStockDetailsModel.getMargin();
            // Margin bands are exactly 0, above 0 up to 5, above 5 up to 8, above 8 up to 15, and
            // above 15, each with its own tint. E.g. a margin of 6 falls in the third band. A
            // negative margin matches no band and sets no tint.
            if (margin == 0) {
                holder.im_triangle.setColorFilter(Color.parseColor("#FF0000"));
            } else if (margin > 0 && margin <= 5) {
                holder.im_triangle.setColorFilter(Color.parseColor("#FF7F00"));
            } else if (margin > 5 && margin <= 8) {
                holder.im_triangle.setColorFilter(Color.parseColor("#F8E71C"));
            } else if (margin > 8 && margin <= 15) {
                holder.im_triangle.setColorFilter(Color.parseColor("#8F00FF"));
            } else if (margin > 15) {
                holder.im_triangle.setColorFilter(Color.parseColor("#7ED321"));
            }
        }


        holder.tv_addtocartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRole.contains("Customer")) {
                    if (listener != null) {
                        // Customers start at one pack: part_et and the stepper are both set to the
                        // pack size before the listener is told. E.g. pack "6.0" gives a quantity
                        // of 6.
                        soStockDetailsModel.setPart_et(Integer.parseInt(String.format("%.0f", Double.parseDouble(soStockDetailsModel.getUom()))));
                        holder.ns.setValue(Integer.parseInt(String.format("%.0f", Double.parseDouble(soStockDetailsModel.getUom()))));
                        listener.getAlternativeParts_listener(soStockDetailsModel, position, soStockDetailsModel.getPart_et());
                    }
                } else {
                    if (listener != null) {
                        // Other roles report whatever quantity is already stored in part_et.
                        listener.getAlternativeParts_listener(soStockDetailsModel, position, soStockDetailsModel.getPart_et());
                    }
                }


            }
        });


        // The stepper is initialised from the pack size, with 0 and 9999 among its arguments; the
        // listener below also enforces the 9999 cap itself.
        holder.ns.init(Integer.parseInt(String.format("%.0f", Double.parseDouble(soStockDetailsModel.getUom()))), 0, 9999, Integer.parseInt(String.format("%.0f", Double.parseDouble(soStockDetailsModel.getUom()))));
        holder.ns.setOnValueChangedListener(new NumberStepper.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberStepper numberStepper, int newValue) {
                // Values up to 9999 are stored in part_et before any callback, so listeners can
                // read the new quantity from the model.
                if (newValue <= 9999) {
                    soStockDetailsModel.setPart_et(newValue);
                    // Without braces, this if guards the whole chain below. With a listener, 0
                    // resets the stepper to one pack and asks for deletion, and a customer's value
                    // is sent as an update. For other roles, an empty warehouse triggers the
                    // alternative-parts callback; otherwise the value is sent as an update.
                    if (listener != null)
                        if(newValue==0){
                            holder.ns.setValue(Integer.parseInt(String.format("%.0f", Double.parseDouble(soStockDetailsModel.getUom()))));
                            listener.delete_listener(soStockDetailsModel, position);

                        }
                        else if (mRole.contains("Customer")) {
                        listener.update_listener(soStockDetailsModel, position, soStockDetailsModel.getPart_et(), true);
                    } else {
                        if (soStockDetailsModel.getWarehouse().equals("")) {
                            listener.getAlternativeParts_listener(soStockDetailsModel, position, soStockDetailsModel.getPart_et());

                        } else {
                            if (listener != null) {
                                listener.update_listener(soStockDetailsModel, position, soStockDetailsModel.getPart_et(), true);

                            }

                        }
                    }

                } else {
                    // Above the cap the stepper is set back to 9999 and the host is asked to show
                    // a toast; part_et keeps its previous value.
                    holder.ns.setValue(9999);
                    listener.toast();
                }
            }
        });

    }

    /**
     * Ids equal positions, so an item's id changes whenever items before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    public interface ProductItemActionListener {
        void toast();

        void update_listener(SOStockDetailsModel model, int index, int qty, boolean refresh);

        void delete_listener(SOStockDetailsModel model, int index);

        void getAlternativeParts_listener(SOStockDetailsModel model, int index, int qty);


    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView tv_parts_name, tv_parts_no, tv_unit_price, tv_1, tv_2, tv_addtocartBtn;
        ConstraintLayout addbuttonlayer, layer_addtocard_layer;
        NumberStepper numberStepper, ns;
        ImageView im_triangle;

        public ItemHolder(View itemView) {
            super(itemView);

            tv_parts_name = (TextView) itemView.findViewById(R.id.tv_parts_name);
            tv_parts_no = (TextView) itemView.findViewById(R.id.tv_parts_no);
            tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
            tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
            tv_unit_price = (TextView) itemView.findViewById(R.id.tv_unit_price);
            ns = (NumberStepper) itemView.findViewById(R.id.ns);
            tv_addtocartBtn = (TextView) itemView.findViewById(R.id.tv_addtocartBtn);
            im_triangle = (ImageView) itemView.findViewById(R.id.iv_triangle);
            // numberStepper looks up the same R.id.ns view as ns; the adapter drives the stepper
            // through ns.
            numberStepper = itemView.findViewById(R.id.ns);
        }
    }
}
