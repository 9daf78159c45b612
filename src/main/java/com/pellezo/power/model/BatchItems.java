/*
 * Holds pricing and stock data for one batch item, which Gson fills from JSON and Android passes
 * between components as a Parcelable. Most getters route through CheckModel.check, so a null
 * double reads as 0.0 rounded to two decimals and a null string reads as empty, but getQuantity
 * and getScheme return the raw field. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, with a 0/1 flag byte before each nullable number.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BatchItems extends CheckModel implements Parcelable {

    /**
     * JSON key initial_qty maps onto quantity. Its getter skips check, so this field can surface
     * as null.
     */
    @SerializedName("initial_qty")
    Double quantity = 0.00;

    @SerializedName("mrp")
    Double mrp = 0.00;

    @SerializedName("discount_percentage")
    Double discount_percentage = 0.00;

    @SerializedName("discount_amount")
    Double discount_amount = 0.00;

    @SerializedName("special_net")
    Double special_net = 0.00;

    @SerializedName("scheme")
    Scheme scheme;

    @SerializedName("image_url")
    String imageUrl = "";

    @SerializedName("eta")
    String eta = "";

    /**
     * discount_method_id maps onto a primitive int, so an absent key leaves 0, and check in
     * getPricingType only boxes and unboxes the value.
     */
    @SerializedName("discount_method_id")
    int pricingType = 0;


    /**
     * available_qty lands in stock. It has no default, so getStock depends on check to turn a
     * missing value into 0.0.
     */
    @SerializedName("available_qty")
    Double stock;

    /**
     * Kept apart from pricingType: this field maps pricing_type_id, may be null, and its getter
     * reports null as 0.
     */
    @SerializedName("pricing_type_id")
    Integer pricing_type_id;

    public Integer getPricing_type_id() {
        return check(pricing_type_id);
    }

    public void setPricing_type_id(Integer pricing_type_id) {
        this.pricing_type_id = pricing_type_id;
    }

    public int getPricingType() {
        return check(pricingType);
    }

    public void setPricingType(int pricingType) {
        this.pricingType = pricingType;
    }

    public String getImageUrl() {
        return check(imageUrl);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getEta() {
        return check(eta);
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public Double getStock() {
        return check(stock);
    }

    public void setStock(Double stock) {
        this.stock = stock;
    }

    /**
     * Unlike the other number getters, this one skips check, so the result is not rounded and may
     * be null, for example after unparceling a null quantity.
     */
    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    /**
     * check rounds to two decimals half-up on every read, so a stored 99.999 is returned as 100.0
     * while the field itself keeps 99.999.
     */
    public Double getMrp() {
        return check(mrp);
    }

    public void setMrp(Double mrp) {
        this.mrp = mrp;
    }

    /**
     * Returns the raw Scheme, which is null when the JSON had no scheme.
     */
    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public Double getDiscount_percentage() {
        return check(discount_percentage);
    }

    public void setDiscount_percentage(Double discount_percentage) {
        this.discount_percentage = discount_percentage;
    }

    public Double getDiscount_amount() {
        return check(discount_amount);
    }

    public void setDiscount_amount(Double discount_amount) {
        this.discount_amount = discount_amount;
    }

    public Double getSpecial_net() {
        return check(special_net);
    }

    public void setSpecial_net(Double special_net) {
        this.special_net = special_net;
    }

    /**
     * Mirrors writeToParcel field for field. Each nullable Double or Integer is preceded by a flag
     * byte, where 0 means null and any other value means the number follows. Reordering either
     * side shifts every later read.
     */
    protected BatchItems(Parcel in) {
        if (in.readByte() == 0) {
            quantity = null;
        } else {
            quantity = in.readDouble();
        }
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
        // Scheme is read with its own class loader so its CREATOR can be found, and a null written
        // by writeParcelable comes back as null.
        scheme = in.readParcelable(Scheme.class.getClassLoader());
        imageUrl = in.readString();
        eta = in.readString();
        if (in.readByte() == 0) {
            stock = null;
        } else {
            stock = in.readDouble();
        }
        // pricingType is primitive, so it travels as a bare int with no flag byte.
        pricingType = in.readInt();
        if (in.readByte() == 0) {
            pricing_type_id = null;
        } else {
            pricing_type_id = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes flag 1 then the value, or flag 0 alone. For example, a quantity of 2.0 writes 1
        // and then 2.0, while a null quantity writes only 0.
        if (quantity == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(quantity);
        }
        if (mrp == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(mrp);
        }
        if (discount_percentage == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(discount_percentage);
        }
        if (discount_amount == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(discount_amount);
        }
        if (special_net == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(special_net);
        }
        // The strings are written without flags because writeString carries null itself and
        // readString returns it as null.
        dest.writeParcelable(scheme, flags);
        dest.writeString(imageUrl);
        dest.writeString(eta);
        if (stock == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(stock);
        }
        // Order here must stay stock, then pricingType, then pricing_type_id, to match the reads
        // in the constructor.
        dest.writeInt(pricingType);
        if (pricing_type_id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(pricing_type_id);
        }
    }

    /**
     * Android calls CREATOR to rebuild single BatchItems instances and arrays from a Parcel.
     */
    public static final Creator<BatchItems> CREATOR = new Creator<BatchItems>() {
        @Override
        public BatchItems createFromParcel(Parcel in) {
            return new BatchItems(in);
        }

        @Override
        public BatchItems[] newArray(int size) {
            return new BatchItems[size];
        }
    };
}
