/*
 * Flattens a coupon collection into six fields and moves it through a Parcel: writeToParcel and
 * the protected Parcel constructor handle long, string, string, double, string, string in one
 * fixed order. The String fields start as "" and total starts at 0.0, so an instance from the
 * no-argument constructor already has non-null text.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One coupon collection from the coupon history: who it was collected from, its total, when and
 * whether it is paid. Parcelable, so the history list can hand a row to the detail screen.
 */
public class CouponlistModel implements Parcelable {
    long id;
    String cus_code = "";
    String cus_name = "";
    /**
     * A double, so amounts are binary floating point. Sums of many totals can show small rounding
     * errors when printed unformatted.
     */
    double total = 0.0;
    String date = "";
    String paid_status = "";

    public CouponlistModel() {
    }

    /**
     * The read order must match writeToParcel exactly. Parcel values are read by position, so a
     * field added on one side only shifts every later value.
     */
    protected CouponlistModel(Parcel in) {
        id = in.readLong();
        cus_code = in.readString();
        cus_name = in.readString();
        total = in.readDouble();
        date = in.readString();
        paid_status = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCus_code() {
        return cus_code;
    }

    public void setCus_code(String cus_code) {
        this.cus_code = cus_code;
    }

    public String getCus_name() {
        return cus_name;
    }

    public void setCus_name(String cus_name) {
        this.cus_name = cus_name;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPaid_status() {
        return paid_status;
    }

    public void setPaid_status(String paid_status) {
        this.paid_status = paid_status;
    }

    public static final Creator<CouponlistModel> CREATOR = new Creator<CouponlistModel>() {
        @Override
        public CouponlistModel createFromParcel(Parcel in) {
            return new CouponlistModel(in);
        }

        @Override
        public CouponlistModel[] newArray(int size) {
            return new CouponlistModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(cus_code);
        dest.writeString(cus_name);
        dest.writeDouble(total);
        dest.writeString(date);
        dest.writeString(paid_status);
    }
}
