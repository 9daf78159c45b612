/*
 * Holds a stock level, price figures, an ETA and a nested Scheme. Gson fills it from JSON, and it
 * is passed between Android components as a Parcelable. Most getters route their field through the
 * inherited check. getScheme returns its field unchanged and can yield null. The Parcel
 * constructor reads in the same order that writeToParcel writes: stock, scheme, mrp,
 * discount_percentage, discount_amount, special_net, eta.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Stocks extends CheckModel implements Parcelable {
    /**
     * stock and eta have no initializer, so they stay null when the JSON omits them. The Double
     * fields start at 0.0 instead.
     */
    @SerializedName("stock")
    Integer stock;
    @SerializedName("scheme")
    Scheme scheme;
    @SerializedName("mrp")
    Double mrp = 0.0;
    @SerializedName("discount_percentage")
    Double discount_percentage = 0.0;
    @SerializedName("discount_amount")
    Double discount_amount = 0.0;
    @SerializedName("special_net")
    Double special_net = 0.0;
    @SerializedName("eta")
    String eta;

    public static final Creator<Stocks> CREATOR = new Creator<Stocks>() {
        @Override
        public Stocks createFromParcel(Parcel in) {
            return new Stocks(in);
        }

        @Override
        public Stocks[] newArray(int size) {
            return new Stocks[size];
        }
    };

    public String getEta() {
        return check(eta);
    }

    public Integer getStock() {
        return check(stock);
    }

    public Scheme getScheme() {
        return scheme;
    }

    public Double getMrp() {
        return check(mrp);
    }

    public Double getDiscount_percentage() {
        return check(discount_percentage);
    }

    public Double getDiscount_amount() {
        return check(discount_amount);
    }

    public Double getSpecial_net() {
        return check(special_net);
    }

    public Stocks() {
    }

    protected Stocks(Parcel in) {
        if (in.readByte() == 0) {
            stock = null;
        } else {
            stock = in.readInt();
        }
        // Rebuilds the nested Scheme through Scheme's CREATOR, found using Scheme's class loader.
        // A null scheme written by writeParcelable reads back as null.
        scheme = in.readParcelable(Scheme.class.getClassLoader());
        if (in.readByte() == 0) {
            mrp = null;
        } else {
            mrp = in.readDouble();
        }
        if (in.readByte() == 0) {
            discount_percentage = null;
        } else {
            discount_percentage = in.readDouble();
        }
        if (in.readByte() == 0) {
            discount_amount = null;
        } else {
            discount_amount = in.readDouble();
        }
        if (in.readByte() == 0) {
            special_net = null;
        } else {
            special_net = in.readDouble();
        }
        eta = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Integer stock uses the same presence-byte layout as the Doubles. Null writes 0;
        // otherwise it writes 1 and then the int, so stock 5 writes 1, 5.
        if (stock == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stock);
        }
        dest.writeParcelable(scheme, flags);
        if (mrp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(mrp);
        }
        if (discount_percentage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(discount_percentage);
        }
        if (discount_amount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(discount_amount);
        }
        if (special_net == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(special_net);
        }
        dest.writeString(eta);
    }
}
