/*
 * Holds a warehouse choice, with name, site name, company id, quantity and a checked flag, and
 * passes it through Parcel or Java serialization. writeToParcel and the Parcel constructor handle
 * the same five values in the same order; eta is not among them, so a rebuilt copy has eta back at
 * its default.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WareHouseModel implements Parcelable, Serializable {

    /**
     * These defaults mean a new object returns "-" for eta and empty text for the other strings
     * instead of null.
     */
    String eta = "-";
    String Warehouse = "";
    String company_id = "";
    String WarehouseSiteName = "";


    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getWarehouseSiteName() {
        return WarehouseSiteName;
    }

    public void setWarehouseSiteName(String warehouseSiteName) {
        WarehouseSiteName = warehouseSiteName;
    }

    int qty = 0;
    boolean checked = false;

    public WareHouseModel(Parcel in) {
        Warehouse = in.readString();
        WarehouseSiteName = in.readString();
        company_id = in.readString();
        qty = in.readInt();
        // checked travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        checked = in.readByte() != 0;
    }

    public static final Creator<WareHouseModel> CREATOR = new Creator<WareHouseModel>() {
        @Override
        public WareHouseModel createFromParcel(Parcel in) {
            return new WareHouseModel(in);
        }

        @Override
        public WareHouseModel[] newArray(int size) {
            return new WareHouseModel[size];
        }
    };

    public WareHouseModel(){

    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        // Ignores both null and the literal text "null", so eta keeps its earlier value; for
        // example setEta("null") leaves "-", while setEta("") stores the empty string.
        if(eta != null) {
            if(!eta.equals("null")) {
                this.eta = eta;
            }
        }
    }

    public String getWarehouse() {
        return Warehouse;
    }

    public void setWarehouse(String warehouse) {
        Warehouse = warehouse;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Warehouse);
        dest.writeString(WarehouseSiteName);
        dest.writeString(company_id);
        dest.writeInt(qty);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
