/*
 * Carries one outward hub transfer record (id, remarks, transfer type, status and date, all as
 * text) and moves it between Android components as a Parcel. The Parcel constructor and
 * writeToParcel handle the five fields in the same order, and that shared order is the only thing
 * linking the write to the read.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HubTransferOutwardModel implements Parcelable {

    String outWardId;
    String remarks;
    String transferType;
    String status;
    String outWardDate;

    /**
     * Leaves all five fields null until the setters run.
     */
    public HubTransferOutwardModel() {

    }

    /**
     * The order must match writeToParcel exactly: id, remarks, transfer type, status, date.
     * Because all five are strings, a swap would not fail when read but would put values into the
     * wrong fields.
     */
    protected HubTransferOutwardModel(Parcel in) {
        outWardId = in.readString();
        remarks = in.readString();
        transferType = in.readString();
        status = in.readString();
        outWardDate = in.readString();
    }

    public static final Creator<HubTransferOutwardModel> CREATOR = new Creator<HubTransferOutwardModel>() {
        @Override
        public HubTransferOutwardModel createFromParcel(Parcel in) {
            return new HubTransferOutwardModel(in);
        }

        @Override
        public HubTransferOutwardModel[] newArray(int size) {
            return new HubTransferOutwardModel[size];
        }
    };

    public String getOutWardId() {
        return outWardId;
    }

    public void setOutWardId(String outWardId) {
        this.outWardId = outWardId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOutWardDate() {
        return outWardDate;
    }

    public void setOutWardDate(String outWardDate) {
        this.outWardDate = outWardDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(outWardId);
        dest.writeString(remarks);
        dest.writeString(transferType);
        dest.writeString(status);
        dest.writeString(outWardDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
