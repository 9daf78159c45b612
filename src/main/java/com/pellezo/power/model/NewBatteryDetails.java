/*
 * Describes one battery: its codes, OCV and HRE readings, billing and warranty dates, status ids,
 * and the HRE and OCV option lists held as DropdownModel entries. Date fields start as the
 * placeholder text "00-00-0000 00:00:00" instead of null, and the other strings start empty. The
 * object travels between Android components as a Parcelable and is nested inside
 * NewBatteryUserDetails's list. writeToParcel and the Parcel constructor must handle the same 17
 * scalar fields and two lists in the same order, because Parcel data is read back by position.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewBatteryDetails implements Parcelable {
    String code,
            ocv,
            billedFrom,
            purchasedFrom,
            battery_status,
            usageOfBattery,
            billedTo;
    int warranty_policy_detail_id, battery_status_id;
    /**
     * Field initializers run before the constructor body, so the no-argument constructor assigns
     * these values a second time, and the Parcel constructor overwrites them.
     */
    String warrentyUpto = "00-00-0000 00:00:00";
    String hre = "";
    int battery_ninety_days_old = 0;

    String id,
            supplier_id,
            name,
            line_code_id,
            has_warranty;

    /**
     * These lists start empty so that getters on a new object return a list rather than null. The
     * Parcel constructor replaces them with freshly built lists.
     */
    ArrayList<DropdownModel> hres_list = new ArrayList<>();
    ArrayList<DropdownModel> ocvs_list = new ArrayList<>();

    public NewBatteryDetails() {
        code = "";
        ocv = "";
        billedFrom = "00-00-0000 00:00:00";
        purchasedFrom = "";
        battery_status = "";
        usageOfBattery = "";
        billedTo = "00-00-0000 00:00:00";
        warranty_policy_detail_id = 0;
        battery_status_id = 0;
        warrentyUpto = "00-00-0000 00:00:00";
        hre = "";
        battery_ninety_days_old = 0;

        id = "";
        supplier_id = "";
        name = "";
        line_code_id = "";
        has_warranty = "";
    }

    /**
     * Reads in exactly the order writeToParcel writes, with the three ints placed among the
     * strings after billedTo and after hre. Inserting a field in one method but not at the same
     * place in the other shifts every later read.
     */
    protected NewBatteryDetails(Parcel in) {
        code = in.readString();
        ocv = in.readString();
        billedFrom = in.readString();
        purchasedFrom = in.readString();
        battery_status = in.readString();
        usageOfBattery = in.readString();
        billedTo = in.readString();
        warranty_policy_detail_id = in.readInt();
        battery_status_id = in.readInt();
        warrentyUpto = in.readString();
        hre = in.readString();
        battery_ninety_days_old = in.readInt();
        id = in.readString();
        supplier_id = in.readString();
        name = in.readString();
        line_code_id = in.readString();
        has_warranty = in.readString();
        // Each DropdownModel element is rebuilt through its own CREATOR, so DropdownModel must
        // also write and read its fields in matching order.
        hres_list = in.createTypedArrayList(DropdownModel.CREATOR);
        ocvs_list = in.createTypedArrayList(DropdownModel.CREATOR);
    }

    public static final Creator<NewBatteryDetails> CREATOR = new Creator<NewBatteryDetails>() {
        @Override
        public NewBatteryDetails createFromParcel(Parcel in) {
            return new NewBatteryDetails(in);
        }

        @Override
        public NewBatteryDetails[] newArray(int size) {
            return new NewBatteryDetails[size];
        }
    };

    public int getWarranty_policy_detail_id() {
        return warranty_policy_detail_id;
    }

    public void setWarranty_policy_detail_id(int warranty_policy_detail_id) {
        this.warranty_policy_detail_id = warranty_policy_detail_id;
    }

    public int getBattery_status_id() {
        return battery_status_id;
    }

    public void setBattery_status_id(int battery_status_id) {
        this.battery_status_id = battery_status_id;
    }

    public String getPurchasedFrom() {
        return purchasedFrom;
    }

    public void setPurchasedFrom(String purchasedFrom) {
        this.purchasedFrom = purchasedFrom;
    }

    public String getBattery_status() {
        return battery_status;
    }

    public void setBattery_status(String battery_status) {
        this.battery_status = battery_status;
    }

    public String getUsageOfBattery() {
        return usageOfBattery;
    }

    public void setUsageOfBattery(String usageOfBattery) {
        this.usageOfBattery = usageOfBattery;
    }

    public String getBilledTo() {
        return billedTo;
    }

    public void setBilledTo(String billedTo) {
        this.billedTo = billedTo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOcv() {
        return ocv;
    }

    public void setOcv(String ocv) {
        this.ocv = ocv;
    }

    public String getHre() {
        return hre;
    }

    public void setHre(String hre) {
        this.hre = hre;
    }

    public String getBilledFrom() {
        return billedFrom;
    }

    public void setBilledFrom(String billedFrom) {
        this.billedFrom = billedFrom;
    }

    public String getWarrentyUpto() {
        return warrentyUpto;
    }

    public void setWarrentyUpto(String warrentyUpto) {
        this.warrentyUpto = warrentyUpto;
    }

    public int getBattery_ninety_days_old() {
        return battery_ninety_days_old;
    }

    public void setBattery_ninety_days_old(int battery_ninety_days_old) {
        this.battery_ninety_days_old = battery_ninety_days_old;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLine_code_id() {
        return line_code_id;
    }

    public void setLine_code_id(String line_code_id) {
        this.line_code_id = line_code_id;
    }

    public String getHas_warranty() {
        return has_warranty;
    }

    public void setHas_warranty(String has_warranty) {
        this.has_warranty = has_warranty;
    }

    /**
     * Returns the live list, so adding or removing entries through it changes this object and what
     * writeToParcel later sends.
     */
    public ArrayList<DropdownModel> getHres_list() {
        return hres_list;
    }

    public void setHres_list(ArrayList<DropdownModel> hres_list) {
        this.hres_list = hres_list;
    }

    public ArrayList<DropdownModel> getOcvs_list() {
        return ocvs_list;
    }

    public void setOcvs_list(ArrayList<DropdownModel> ocvs_list) {
        this.ocvs_list = ocvs_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(ocv);
        dest.writeString(billedFrom);
        dest.writeString(purchasedFrom);
        dest.writeString(battery_status);
        dest.writeString(usageOfBattery);
        dest.writeString(billedTo);
        dest.writeInt(warranty_policy_detail_id);
        dest.writeInt(battery_status_id);
        dest.writeString(warrentyUpto);
        dest.writeString(hre);
        dest.writeInt(battery_ninety_days_old);
        dest.writeString(id);
        dest.writeString(supplier_id);
        dest.writeString(name);
        dest.writeString(line_code_id);
        dest.writeString(has_warranty);
        // writeTypedList writes a count and then each element through that element's
        // writeToParcel. A null list is written as -1, and createTypedArrayList reads it back as
        // null.
        dest.writeTypedList(hres_list);
        dest.writeTypedList(ocvs_list);
    }
}
