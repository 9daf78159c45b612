/*
 * Carries a scheme's pricing values. Gson fills it from JSON using the SerializedName keys, and it
 * travels between Android components as a Parcelable. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them: mrp, scheme_type_id, special_net,
 * discount_percentage, discount_amount, then pricingType. A presence byte comes before each Double
 * so that null survives the round trip.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Scheme extends CheckModel implements Parcelable
{

    @SerializedName("mrp")
    Double mrp = 0.0;
    @SerializedName("scheme_type_id")
    String scheme_type_id = "";
    @SerializedName("special_net")
    Double special_net = 0.0;
    @SerializedName("discount_percentage")
    Double discount_percentage = 0.0;
    @SerializedName("discount_amount")
    Double discount_amount = 0.0;
    /**
     * The JSON key discount_method_id maps to this int. When the key is absent, Gson keeps the
     * initializer's 0. An explicit JSON null on a Double key stores null instead, which the parcel
     * code handles.
     */
    @SerializedName("discount_method_id")
    int pricingType = 0;

    /**
     * Android rebuilds instances and arrays through this creator, which hands each Parcel to the
     * protected constructor below.
     */
    public static final Creator<Scheme> CREATOR = new Creator<Scheme>() {
        @Override
        public Scheme createFromParcel(Parcel in) {
            return new Scheme(in);
        }

        @Override
        public Scheme[] newArray(int size) {
            return new Scheme[size];
        }
    };

    public Double getMrp() {
        return mrp;
    }

    public void setMrp(Double mrp) {
        this.mrp = mrp;
    }

    public String getScheme_type_id() {
        return scheme_type_id;
    }

    public void setScheme_type_id(String scheme_type_id) {
        this.scheme_type_id = scheme_type_id;
    }

    public Double getSpecial_net() {
        return special_net;
    }

    public void setSpecial_net(Double special_net) {
        this.special_net = special_net;
    }

    public Double getDiscount_percentage() {
        return discount_percentage;
    }

    public void setDiscount_percentage(Double discount_percentage) {
        this.discount_percentage = discount_percentage;
    }

    public Double getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(Double discount_amount) {
        this.discount_amount = discount_amount;
    }

    public int getPricingType() {
        return pricingType;
    }

    public void setPricingType(int pricingType) {
        this.pricingType = pricingType;
    }

    /**
     * Before each Double, reads a presence byte. 0 means the writer had null; anything else means
     * a double follows. To add a field, change this constructor and writeToParcel at the same
     * position.
     */
    protected Scheme(Parcel in) {
        if (in.readByte() == 0) {
            mrp = null;
        } else {
            mrp = in.readDouble();
        }
        scheme_type_id = in.readString();
        if (in.readByte() == 0) {
            special_net = null;
        } else {
            special_net = in.readDouble();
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
        pricingType = in.readInt();
    }


    /**
     * Keeps the field initializers, so a fresh instance has 0.0 amounts, an empty scheme_type_id
     * and pricingType 0.
     */
    public Scheme() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For each Double, writes byte 0 and no value when it is null, or byte 1 followed by the
     * value. For example, mrp 120.0 writes 1 then 120.0, while a null mrp writes only 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mrp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(mrp);
        }
        dest.writeString(scheme_type_id);
        if (special_net == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(special_net);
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
        dest.writeInt(pricingType);
    }
}
