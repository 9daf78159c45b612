/*
 * One order part line, covering warehouse, part name and number, quantity, total price and several
 * status codes, that Android can pass between components as a Parcelable. writeToParcel and the
 * Parcel constructor must use the same order and types: primary_warehouse, warehouse_name,
 * partName, partNumber, quantity, totalPrice, l1_status, h1_status, lineStatus, approvalStatus.
 * With the no-argument constructor, String fields start as "" and the three status ints start at
 * -1.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CompletedOrderPartsModel implements Parcelable {

    String warehouse_name = "";
    int primary_warehouse;
    String partName = "";
    String partNumber = "";
    String quantity = "";
    String totalPrice = "";
    /**
     * These statuses start at -1, not 0, so an object that no setter or parcel has touched reports
     * -1.
     */
    int l1_status = -1;
    int h1_status = -1;
    int approvalStatus = -1;
    String lineStatus = "";

    /**
     * Reads must follow writeToParcel exactly; swapping lineStatus and approvalStatus, for
     * example, would make readInt and readString consume each other's data and misread every later
     * field.
     */
    public CompletedOrderPartsModel(Parcel in) {
        primary_warehouse = in.readInt();
        warehouse_name = in.readString();
        partName = in.readString();
        partNumber = in.readString();
        quantity = in.readString();
        totalPrice = in.readString();
        l1_status = in.readInt();
        h1_status = in.readInt();
        lineStatus = in.readString();
        approvalStatus = in.readInt();
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public CompletedOrderPartsModel() {
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public int getPrimary_warehouse() {
        return primary_warehouse;
    }

    public void setPrimary_warehouse(int primary_warehouse) {
        this.primary_warehouse = primary_warehouse;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getLineStatus() {
        return lineStatus;
    }

    public void setLineStatus(String lineStatus) {
        this.lineStatus = lineStatus;
    }

    public int getL1_status() {
        return l1_status;
    }

    public void setL1_status(int l1_status) {
        this.l1_status = l1_status;
    }

    public int getH1_status() {
        return h1_status;
    }

    public void setH1_status(int h1_status) {
        this.h1_status = h1_status;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    /**
     * Parses totalPrice as a double, for example "150.5" gives 150.5. A value that fails to parse,
     * such as the default "" or "12,50", or a null, throws inside the try; the exception is
     * printed and 0.0 is returned.
     */
    public Double getTotalPriceNew() {
        try {
            return Double.parseDouble(totalPrice);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0.0;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Creator<CompletedOrderPartsModel> CREATOR = new Creator<CompletedOrderPartsModel>() {
        @Override
        public CompletedOrderPartsModel createFromParcel(Parcel in) {
            return new CompletedOrderPartsModel(in);
        }

        @Override
        public CompletedOrderPartsModel[] newArray(int size) {
            return new CompletedOrderPartsModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must match the read order in the Parcel constructor; adding a field
        // means adding it at the same position in both.
        dest.writeInt(primary_warehouse);
        dest.writeString(warehouse_name);
        dest.writeString(partName);
        dest.writeString(partNumber);
        dest.writeString(quantity);
        dest.writeString(totalPrice);
        dest.writeInt(l1_status);
        dest.writeInt(h1_status);
        dest.writeString(lineStatus);
        dest.writeInt(approvalStatus);
    }
}
