/*
 * Holds one row of battery claim history, with every field stored as a String, and passes it
 * between Android components as a Parcelable. setQty drops any decimal part so that getQtyInt can
 * parse the quantity as an integer. getSearch1 joins the mobile number and customer name into one
 * string for matching. The Parcel constructor assigns fields directly, so values read from a
 * Parcel skip the setQty trimming.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewBatteryClaimHistoryModel implements Parcelable {

    String id, customerName, status, customerMobile, qty, date, details;

    public NewBatteryClaimHistoryModel() {
        id = "";
        customerName = "";
        status = "";
        customerMobile = "";
        qty = "";
        date = "";
        details = "";
    }

    protected NewBatteryClaimHistoryModel(Parcel in) {
        id = in.readString();
        customerName = in.readString();
        status = in.readString();
        customerMobile = in.readString();
        qty = in.readString();
        date = in.readString();
        details = in.readString();
    }

    public static final Creator<NewBatteryClaimHistoryModel> CREATOR = new Creator<NewBatteryClaimHistoryModel>() {
        @Override
        public NewBatteryClaimHistoryModel createFromParcel(Parcel in) {
            return new NewBatteryClaimHistoryModel(in);
        }

        @Override
        public NewBatteryClaimHistoryModel[] newArray(int size) {
            return new NewBatteryClaimHistoryModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getQty() {
        return qty;
    }

    /**
     * Returns 0 and prints the stack trace when qty is null or not a whole number. After setQty,
     * "12.50" reads back as 12.
     */
    public int getQtyInt(){
        try {
            return Integer.parseInt(qty);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    // Keeps only the integer part of a decimal quantity
    public void setQty(String qty) {
        try {
            // Trace: " 12.50 " is trimmed to "12.50", then split on a literal dot (the dot is
            // escaped because split takes a regex) into ["12", "50"], and "12" is kept. Text
            // without a dot is kept whole, and "" stays "".
            String[] arrVal = qty.trim().split("\\.");
            this.qty = arrVal[0];
        }catch (Exception e){
            e.printStackTrace();
            this.qty = qty;
        }
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(customerName);
        dest.writeString(status);
        dest.writeString(customerMobile);
        dest.writeString(qty);
        dest.writeString(date);
        dest.writeString(details);
    }

    /**
     * With the default constructor's empty strings this returns a single space, and a null field
     * shows up as the text "null" through string concatenation.
     */
    public String getSearch1() {
        return customerMobile + " " + customerName;
    }
}
