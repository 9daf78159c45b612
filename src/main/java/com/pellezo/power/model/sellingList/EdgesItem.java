/*
 * Wraps one edge of the selling-price list by mapping its JSON "node" object to a
 * SellingPriceModel that is created up front.
 */
package com.pellezo.power.model.sellingList;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class EdgesItem {

    @SerializedName("node")
    public SellingPriceModel sellingPriceModel = new SellingPriceModel();

    public EdgesItem() {
    }

    protected EdgesItem(Parcel in) {
        sellingPriceModel = in.readParcelable(SellingPriceModel.class.getClassLoader());
    }


    public SellingPriceModel getSellingPriceModel() {
        // Falls back to a new, unstored empty model when "node" was null, so callers can read
        // prices without a null check.
        return sellingPriceModel == null ? new SellingPriceModel() : sellingPriceModel;
    }

    public void setSellingPriceModel(SellingPriceModel sellingPriceModel) {
        this.sellingPriceModel = sellingPriceModel;
    }

}
