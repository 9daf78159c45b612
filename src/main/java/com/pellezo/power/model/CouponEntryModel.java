/*
 * One coupon row holding a type name and id, face value, count, total value, a checked flag and
 * charge amounts, passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel use the same order and types, with the boolean sent as a single byte. Nothing here
 * computes total_value or total_charges from coupon_value, coupon_count or charges, so callers
 * must set them to match.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponEntryModel implements Parcelable {
    String coupon_type="";
     /**
      * coupon_type_id has no initializer, so it is 0 until set.
      */
     int coupon_type_id;

    double coupon_value = 0.0;
     /**
      * coupon_count is a long, written with writeLong and read with readLong; changing its type
      * means changing both parcel methods together.
      */
     long coupon_count=0L;
     double total_value = 0.0;
    /**
     * checed starts false for objects built with the empty constructor.
     */
    boolean checed=false;
    double total_charges = 0.0;
    double charges = 0.0;

    public CouponEntryModel() {
    }

     /**
      * The constructor is protected, so code outside the package and subclasses rebuilds instances
      * through CREATOR. Reads follow writeToParcel exactly: string, int, double, long, double,
      * byte, double, double.
      */
     protected CouponEntryModel(Parcel in) {
        coupon_type = in.readString();
        coupon_type_id = in.readInt();
        coupon_value = in.readDouble();
        coupon_count = in.readLong();
        total_value = in.readDouble();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        checed = in.readByte() != 0;
        total_charges = in.readDouble();
        charges = in.readDouble();
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public int getCoupon_type_id() {
        return coupon_type_id;
    }

    public void setCoupon_type_id(int coupon_type_id) {
        this.coupon_type_id = coupon_type_id;
    }

    public double getCoupon_value() {
        return coupon_value;
    }

    public void setCoupon_value(double coupon_value) {
        this.coupon_value = coupon_value;
    }

    public long getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(long coupon_count) {
        this.coupon_count = coupon_count;
    }

    public double getTotal_value() {
        return total_value;
    }

    public void setTotal_value(double total_value) {
        this.total_value = total_value;
    }

    public boolean isCheced() {
        return checed;
    }

    public void setCheced(boolean checed) {
        this.checed = checed;
    }

    public double getTotal_charges() {
        return total_charges;
    }

    public void setTotal_charges(double total_charges) {
        this.total_charges = total_charges;
    }

    public double getCharges() {
        return charges;
    }

    public void setCharges(double charges) {
        this.charges = charges;
    }

    /**
     * Android looks up this static CREATOR by name; createFromParcel delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<CouponEntryModel> CREATOR = new Creator<CouponEntryModel>() {
        @Override
        public CouponEntryModel createFromParcel(Parcel in) {
            return new CouponEntryModel(in);
        }

        @Override
        public CouponEntryModel[] newArray(int size) {
            return new CouponEntryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coupon_type);
        dest.writeInt(coupon_type_id);
        dest.writeDouble(coupon_value);
        dest.writeLong(coupon_count);
        dest.writeDouble(total_value);
        // The boolean is written as a byte, 1 for true and 0 for false, matching the != 0 test
        // used when reading.
        dest.writeByte((byte) (checed ? 1 : 0));
        dest.writeDouble(total_charges);
        dest.writeDouble(charges);
    }
}
