/*
 * Collects one customer's contact details, vehicle make, model and year choices, scanned QR codes
 * and the batteries entered for them, and carries it all between Android components as a
 * Parcelable. Each battery is a nested NewBatteryDetails parcelled inside this object. total_count
 * and current_count are plain counters, with no check that one stays within the other. The email,
 * address and pincode setters refuse null and the text "null", so those fields never become null
 * through them.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewBatteryUserDetails implements Parcelable {
    /**
     * The initializers give every instance non-null starting values, including one built from a
     * Parcel before its reads run. The no-argument constructor repeats the scalar defaults but
     * leaves the dropdowns and lists to these initializers.
     */
    String name = "",
            shopName = "",
            mobile = "",
            email = "",
            address = "",
            pincode = "";

    int type = 1;

    String vehicel_reg_bumber = "";

    String customer_code = "";
    int total_count = 1;
    int current_count = 0;

    DropdownModel
            makeDropdown = new DropdownModel();

    DropdownModel
            modelDropdown = new DropdownModel();

    ArrayList<String> qr_code = new ArrayList<>();

    DropdownModel
            modelYearDropdown = new DropdownModel();

    ArrayList<NewBatteryDetails>
            newBatteryDetailsArrayList = new ArrayList<>();

    public NewBatteryUserDetails() {
        name = "";
        shopName = "";
        mobile = "";
        email = "";
        address = "";
        pincode = "";
        type = 1;
        customer_code = "";
        total_count = 1;
        current_count = 0;
        vehicel_reg_bumber = "";
    }

    /**
     * Reads the scalars first, then the dropdowns, the QR list and the battery list, in the order
     * writeToParcel writes them. readParcelable is given DropdownModel's class loader so that the
     * nested type can be resolved.
     */
    protected NewBatteryUserDetails(Parcel in) {
        name = in.readString();
        shopName = in.readString();
        mobile = in.readString();
        email = in.readString();
        address = in.readString();
        pincode = in.readString();
        type = in.readInt();
        customer_code = in.readString();
        total_count = in.readInt();
        current_count = in.readInt();
        vehicel_reg_bumber = in.readString();
        makeDropdown = in.readParcelable(DropdownModel.class.getClassLoader());
        modelDropdown = in.readParcelable(DropdownModel.class.getClassLoader());
        qr_code = in.createStringArrayList();
        modelYearDropdown = in.readParcelable(DropdownModel.class.getClassLoader());
        // Each nested battery is rebuilt by NewBatteryDetails.CREATOR, which in turn reads its own
        // fields and two option lists from this same Parcel.
        newBatteryDetailsArrayList = in.createTypedArrayList(NewBatteryDetails.CREATOR);
    }

    public static final Creator<NewBatteryUserDetails> CREATOR = new Creator<NewBatteryUserDetails>() {
        @Override
        public NewBatteryUserDetails createFromParcel(Parcel in) {
            return new NewBatteryUserDetails(in);
        }

        @Override
        public NewBatteryUserDetails[] newArray(int size) {
            return new NewBatteryUserDetails[size];
        }
    };

    public String getVehicel_reg_bumber() {
        return vehicel_reg_bumber;
    }

    public void setVehicel_reg_bumber(String vehicel_reg_bumber) {
        this.vehicel_reg_bumber = vehicel_reg_bumber;
    }

    public ArrayList<String> getQr_code() {
        return qr_code;
    }

    public void setQr_code(ArrayList<String> qr_code) {
        this.qr_code = qr_code;
    }

    public DropdownModel getMakeDropdown() {
        return makeDropdown;
    }

    public void setMakeDropdown(DropdownModel makeDropdown) {
        this.makeDropdown = makeDropdown;
    }

    public DropdownModel getModelDropdown() {
        return modelDropdown;
    }

    public void setModelDropdown(DropdownModel modelDropdown) {
        this.modelDropdown = modelDropdown;
    }

    public DropdownModel getModelYearDropdown() {
        return modelYearDropdown;
    }

    public void setModelYearDropdown(DropdownModel modelYearDropdown) {
        this.modelYearDropdown = modelYearDropdown;
    }

    public ArrayList<NewBatteryDetails> getNewBatteryDetailsArrayList() {
        return newBatteryDetailsArrayList;
    }

    public void setNewBatteryDetailsArrayList(ArrayList<NewBatteryDetails> newBatteryDetailsArrayList) {
        this.newBatteryDetailsArrayList = newBatteryDetailsArrayList;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getCurrent_count() {
        return current_count;
    }

    public void setCurrent_count(int current_count) {
        this.current_count = current_count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    // Ignores null and the literal "null" sent by the server
    public void setEmail(String email) {
        // A rejected value leaves the earlier email in place rather than clearing it, so setting
        // "x" and then "null" still reads "x".
        if (email != null && !"null".equals(email))
            this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        // Uses the same filter as setEmail: null or "null" leaves the stored address, which
        // defaults to "", unchanged.
        if (address != null && !"null".equals(address))
            this.address = address;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        // Uses the same filter again, so the pincode keeps its previous value when the input is
        // null or "null".
        if (pincode != null && !"null".equals(pincode))
            this.pincode = pincode;
    }

    /**
     * Both this getter and setCode read and write customer_code, which is also the field the
     * Parcel slot carries.
     */
    public String getCode() {
        return customer_code;
    }

    public void setCode(String customer_code) {
        this.customer_code = customer_code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(shopName);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(pincode);
        dest.writeInt(type);
        dest.writeString(customer_code);
        dest.writeInt(total_count);
        dest.writeInt(current_count);
        dest.writeString(vehicel_reg_bumber);
        // writeParcelable records the class name before the dropdown's own data, and
        // readParcelable needs that name to pick the right CREATOR. A null dropdown is written as
        // a null marker and read back as null.
        dest.writeParcelable(makeDropdown, flags);
        dest.writeParcelable(modelDropdown, flags);
        dest.writeStringList(qr_code);
        dest.writeParcelable(modelYearDropdown, flags);
        // The nested battery list goes last, matching the final read in the Parcel constructor.
        // Each element appends its own fields and two option lists to this same Parcel.
        dest.writeTypedList(newBatteryDetailsArrayList);
    }
}
