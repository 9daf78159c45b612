/*
 * RecyclerView adapter that shows two kinds of offer rows, chosen by each model's offer type.
 * "GENL" offers use row_offers_discount with ItemHolderParts, showing name and description and a
 * control that opens a PDF. Every other type uses row_offers_parts with ItemHolderOffer, showing
 * item name, id, unit and offer prices, validity date and a buy button. Both clicks go to the
 * hosting context through CustomerOffersListInterface: cart with quantity 1 and status
 * "partListing", or pdf with the file path. If the context does not implement the interface,
 * listener stays null and clicks are ignored.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.model.OffersModel;

import java.util.ArrayList;

public class CustomerOfferAdapter extends RecyclerView.Adapter<CustomerOfferAdapter.ViewHolder>{
    Context context;
    private CustomerOffersListInterface listener;
    ArrayList<OffersModel> arraylist;
    /**
     * The only two view types; getItemViewType returns no other value.
     */
    private final int VIEW_TYPE_ITEM_OFFER = 0, VIEW_TYPE_OFFER_PARTS = 1;

    public CustomerOfferAdapter(Context context, ArrayList<OffersModel> arrayList) {
        this.context = context;
        listener = null;
        try {
            listener = (CustomerOffersListInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.arraylist = arrayList;
    }

    @Override
    public int getItemViewType(int position) {

        // Only an exact "GENL" gets the offer view type. "PART", any other text and an empty
        // string all fall through to the parts type. A null offer type throws here, outside any
        // catch.
        OffersModel btnModel = arraylist.get(position);
        if (btnModel.getOffer_type().equals("GENL")){
            return VIEW_TYPE_ITEM_OFFER;
        } else if (btnModel.getOffer_type().equals("PART")){
        }
        return VIEW_TYPE_OFFER_PARTS;
    }

    @Override
    public CustomerOfferAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 ("GENL") is bound by ItemHolderParts and type 1 by ItemHolderOffer, which is the
        // reverse of what the constant names suggest.
        if (viewType == VIEW_TYPE_ITEM_OFFER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offers_discount, null);
            return new ItemHolderParts(view);
        } else if (viewType == VIEW_TYPE_OFFER_PARTS){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offers_parts, null);
            return new ItemHolderOffer(view);
        }
        // Not reached in practice, since getItemViewType returns only 0 or 1.
        return null;
    }

    @Override
    public void onBindViewHolder(final CustomerOfferAdapter.ViewHolder holder, final int position) {
        try {

            final OffersModel offersModel;
            if (holder instanceof ItemHolderOffer) {
                ItemHolderOffer ItemHolderOffer = (ItemHolderOffer) holder;
                offersModel = arraylist.get(position);

                //Setting the Offer Description text data into message
                ItemHolderOffer.tv1.setText(offersModel.getItem_name());
                ItemHolderOffer.tv2.setText(offersModel.getItem_id());
                ItemHolderOffer.tv3.setText("Unit Price : ₹ " + offersModel.getList_price());
                ItemHolderOffer.tv4.setText("Offer Price : ₹ " + offersModel.getOffer_price());
                ItemHolderOffer.tv5.setText("Offer Date : " + offersModel.getValiddate());
                //Setting the Buy Now and Confirm Buttons here

                if (offersModel.getFlag().equals("0")) {
                    ItemHolderOffer.bt1.setVisibility(View.VISIBLE);
                } else if (offersModel.getFlag().equals("1")) {
                    ItemHolderOffer.bt1.setVisibility(View.GONE);
                }

                ItemHolderOffer.bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Forwards the offer price as text and passes the row's iv1 view along
                            // with the cart request.
                            listener.cart(1,offersModel.getOffer_price(), offersModel.getItem_name(),offersModel.getItem_id(),offersModel.getMain_category(), "partListing", ItemHolderOffer.iv1);
                        }
                    }
                });


                // A null main category makes this switch throw, but only after the row is filled;
                // the exception is caught below.
                switch (offersModel.getMain_category()) {
                    case "Genuine Parts":
                        break;
                }
                //Offer Parts Adapter
            } else if (holder instanceof ItemHolderParts) {
                ItemHolderParts parts = (ItemHolderParts) holder;
                offersModel = arraylist.get(position);
                parts.ofr_tv1.setText(offersModel.getName());
                parts.ofr_tv2.setText(offersModel.getDescription());

                parts.ofr_tv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.pdf(offersModel.getPdf_file_path(), offersModel.getName(), offersModel.getDescription());
                        }
                    }
                });

            }
        } catch (Exception e) {
            // Binding failures are only printed, so a row may show partly bound or stale data.
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Loads a drawable resource, using the same resource as both placeholder and error image.
     */
    private void loadImage(ImageView imageView, int file) {
        Picasso.get().load(file).placeholder(file).error(file).into(imageView);
    }

    /**
     * Base holder that registers itself for clicks on the whole row. onClick reads the adapter
     * position but takes no action.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();

        }
    }

    /**
     * Holder for every non-"GENL" offer row, bound with item, price and date fields and the buy
     * button.
     */
    public class ItemHolderOffer extends ViewHolder implements View.OnClickListener {

        TextView tv1,tv2,tv3,tv4,tv5;
        Button bt1;
        ImageView iv1,iv2;

        public ItemHolderOffer(View itemView) {
            super(itemView);
            iv1=itemView.findViewById(R.id.iv_1);
            iv2=itemView.findViewById(R.id.iv_2);
            tv1=itemView.findViewById(R.id.tv_1);
            tv2=itemView.findViewById(R.id.tv_2);
            tv3=itemView.findViewById(R.id.tv_3);
            tv4=itemView.findViewById(R.id.tv_4);
            tv5=itemView.findViewById(R.id.tv_5);

            bt1=itemView.findViewById(R.id.bt1);

        }
    }

    /**
     * Holder for "GENL" offer rows. ofr_iv1 is looked up but never set during binding.
     */
    public class ItemHolderParts extends ViewHolder implements View.OnClickListener {
        ImageView  ofr_iv1;
        TextView ofr_tv1,ofr_tv2, ofr_tv3;

        ItemHolderParts (View itemView){
            super(itemView);
            ofr_iv1 = (ImageView) itemView.findViewById(R.id.ofr_iv1);
            ofr_tv1 = (TextView) itemView.findViewById(R.id.ofr_tv1);
            ofr_tv2 = (TextView) itemView.findViewById(R.id.ofr_tv2);
            ofr_tv3 = (TextView) itemView.findViewById(R.id.ofr_tv3);
        }


    }


    public interface CustomerOffersListInterface {
        /**
         * cart receives the quantity, offer price, item name, item id, main category, a status
         * label and the row image view. pdf receives the PDF path, the offer name and the
         * description.
         */
        void cart(int quantity, String itemPrice, String item_name, String item_code, String main_cat,String status, ImageView imageView);
        void pdf(String pdf,String name,String desc);
    }
}
