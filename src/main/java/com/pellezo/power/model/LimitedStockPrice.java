/*
 * Holds an MRP and a selling price as Doubles that may be null, read from JSON, and passes them
 * through Parcels. It has no setters, and its only constructor reads a Parcel.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LimitedStockPrice extends CheckModel implements Parcelable {

    @SerializedName("mrp")
    Double mrp;

    @SerializedName("selling_price")
    Double sellingPrice;

    protected LimitedStockPrice(Parcel in) {
        // Each price is preceded by a marker byte: 0 means null and no double follows, and 1 means
        // a double follows. A null mrp therefore takes one byte and a set one takes a byte plus a
        // double, and the second marker is read right after.
        if (in.readByte() == 0) {
            mrp = null;
        } else {
            mrp = in.readDouble();
        }
        if (in.readByte() == 0) {
            sellingPrice = null;
        } else {
            sellingPrice = in.readDouble();
        }
    }

    public static final Creator<LimitedStockPrice> CREATOR = new Creator<LimitedStockPrice>() {
        @Override
        public LimitedStockPrice createFromParcel(Parcel in) {
            return new LimitedStockPrice(in);
        }

        @Override
        public LimitedStockPrice[] newArray(int size) {
            return new LimitedStockPrice[size];
        }
    };

    public Double getMrp() {
        return check(mrp);
    }

    public Double getSellingPrice() {
        return check(sellingPrice);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mrp == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(mrp);
        }
        if (sellingPrice == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(sellingPrice);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
