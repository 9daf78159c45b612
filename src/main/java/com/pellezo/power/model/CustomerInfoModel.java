/*
 * Holds a customer's contact and account details as text, plus two list-state values: an int flag
 * and a boolean selected. Instances are either built empty and filled through setters, or rebuilt
 * from a Parcel. The protected constructor reads the twelve strings, then the int, then one byte
 * for selected. No field has a default, so each String getter returns null until its setter runs.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A customer found by a search or shown in the profile switcher. It travels between screens as a
 * Parcelable (also in lists); flag and selected mark the chosen row in the lists.
 */
public class CustomerInfoModel implements Parcelable {

    /**
     * id, code and custID are three independent texts. Nothing here keeps them consistent, so
     * reading one gives only what was set for that one.
     */
    private String id;
    private String code;
    private String name;
    private String address;
    private String city;
    private String zipcode;
    private String email;
    private String mobile;
    private String custGroup;
    private String companyAreaID;
    private String custID;
    private String shop_photo;
    /**
     * An int that starts at 0 until setFlag runs. It crosses the Parcel through writeInt and
     * readInt, after the twelve strings.
     */
    private int flag;
    private boolean selected;

    public CustomerInfoModel() {
    }

    protected CustomerInfoModel(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
        address = in.readString();
        city = in.readString();
        zipcode = in.readString();
        email = in.readString();
        mobile = in.readString();
        custGroup = in.readString();
        companyAreaID = in.readString();
        custID = in.readString();
        shop_photo = in.readString();
        flag = in.readInt();
        // selected crosses the Parcel as a byte that writeToParcel sets to 1 for true and 0 for
        // false. Any nonzero byte reads back as true.
        selected = in.readByte() != 0;
    }

    /**
     * The framework calls createFromParcel for each instance, including each element when a list
     * of customers is unparcelled. newArray only allocates an empty array of the given size.
     */
    public static final Creator<CustomerInfoModel> CREATOR = new Creator<CustomerInfoModel>() {
        @Override
        public CustomerInfoModel createFromParcel(Parcel in) {
            return new CustomerInfoModel(in);
        }

        @Override
        public CustomerInfoModel[] newArray(int size) {
            return new CustomerInfoModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCustGroup() {
        return custGroup;
    }

    public void setCustGroup(String custGroup) {
        this.custGroup = custGroup;
    }

    public String getCompanyAreaID() {
        return companyAreaID;
    }

    public void setCompanyAreaID(String companyAreaID) {
        this.companyAreaID = companyAreaID;
    }

    public String getCustID() {
        return custID;
    }

    public void setCustID(String custID) {
        this.custID = custID;
    }

    public String getShop_photo() {
        return shop_photo;
    }

    public void setShop_photo(String shop_photo) {
        this.shop_photo = shop_photo;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Starts false and is separate from flag. Setting one never changes the other.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(zipcode);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(custGroup);
        dest.writeString(companyAreaID);
        dest.writeString(custID);
        dest.writeString(shop_photo);
        dest.writeInt(flag);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
