/*
 * Holds one row of a battery user list: customer, contact, battery and warranty details for one
 * record, plus a numeric status code. Instances are filled through the setters or rebuilt from an
 * Android Parcel. A Parcel carries no field names, so the Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. A few getters replace missing values with defaults,
 * and getSearch1 joins four fields into one string for text matching.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewBatteryUserListModel implements Parcelable {

    /**
     * Used by Android to rebuild instances from a Parcel; createFromParcel delegates to the
     * protected Parcel constructor, and newArray only allocates an empty typed array of the
     * requested size.
     */
    public static final Creator<NewBatteryUserListModel> CREATOR = new Creator<NewBatteryUserListModel>() {
        @Override
        public NewBatteryUserListModel createFromParcel(Parcel in) {
            return new NewBatteryUserListModel(in);
        }

        @Override
        public NewBatteryUserListModel[] newArray(int size) {
            return new NewBatteryUserListModel[size];
        }
    };
    /**
     * Every string starts as "" rather than null, so a model built with the no-argument
     * constructor returns "" from the plain getters until a setter or the Parcel constructor
     * stores a null.
     */
    String status = "", date = "", id = "", number = "",
            mobile_number = "", customer_code = "", customer_id = "",
            customer_name = "", battery_code = "";
    int status_id = 0;
    String warranty_type_id = "", eligiblity = "", battery_name = "",billed_from_tvs = "";

    public NewBatteryUserListModel() {
    }

    /**
     * Reads fields in parcel order, where customer_id and battery_name come last, not in
     * declaration order; a new field needs a read appended here and a write at the same position
     * in writeToParcel, or every later value is read into the wrong field.
     */
    protected NewBatteryUserListModel(Parcel in) {
        status = in.readString();
        date = in.readString();
        id = in.readString();
        number = in.readString();
        mobile_number = in.readString();
        customer_code = in.readString();
        customer_name = in.readString();
        battery_code = in.readString();
        status_id = in.readInt();
        warranty_type_id = in.readString();
        eligiblity = in.readString();
        billed_from_tvs=in.readString();
        customer_id= in.readString();
        battery_name=in.readString();
    }

    /**
     * Unlike most getters here, maps null to "", so callers can put the name into text without a
     * null check.
     */
    public String getBattery_name() {
        if (battery_name != null) {
            return battery_name;
        } else {
            return "";
        }
    }

    public void setBattery_name(String battery_name) {
        this.battery_name = battery_name;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    /**
     * Treats both a real null and the four-character text "null" as absent and returns "0"; for
     * example "null" yields "0", while "3" comes back unchanged.
     */
    public String getWarranty_type_id() {
        if (warranty_type_id == null || "null".equals(warranty_type_id)) {
            return "0";
        }
        return warranty_type_id;
    }

    /**
     * A null argument is ignored and the previous value stays, so the Parcel constructor is the
     * only shown path that can leave this field null.
     */
    public void setWarranty_type_id(String warranty_type_id) {
        if (warranty_type_id != null) {
            this.warranty_type_id = warranty_type_id;
        }
    }

    public int getStatus_id() {
        return status_id;
    }

    public void setStatus_id(int status_id) {
        this.status_id = status_id;
    }

    public String getBattery_code() {
        return battery_code;
    }

    public void setBattery_code(String battery_code) {
        this.battery_code = battery_code;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getBilled_from_tvs() {
        return billed_from_tvs;
    }

    public void setBilled_from_tvs(String billed_from_tvs) {
        this.billed_from_tvs = billed_from_tvs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Parcel constructor exactly: eight strings, then the
     * status_id int, then five more strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(date);
        dest.writeString(id);
        dest.writeString(number);
        dest.writeString(mobile_number);
        dest.writeString(customer_code);
        dest.writeString(customer_name);
        dest.writeString(battery_code);
        dest.writeInt(status_id);
        dest.writeString(warranty_type_id);
        dest.writeString(eligiblity);
        dest.writeString(billed_from_tvs);
        dest.writeString(customer_id);
        dest.writeString(battery_name);
    }


    public String getEligiblity() {
        return eligiblity;
    }

    public void setEligiblity(String eligiblity) {
        this.eligiblity = eligiblity;
    }

    /**
     * Joins customer code, mobile number, battery code and customer name with single spaces; for
     * example "C1", "99", "B2" and "X" give "C1 99 B2 X", and a null field appears as the text
     * "null".
     */
    public String getSearch1() {
        return customer_code + " " + mobile_number + " " + battery_code + " " + customer_name;
    }
}
