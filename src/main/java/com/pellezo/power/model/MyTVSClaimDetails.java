/*
 * Carries one claim's identifiers, vehicle number, date, customer code and two Integer codes
 * between Android components as a Parcelable. The no-argument constructor fills the strings with
 * empty text and sets nildepretation to 1 and claimType to 0. Three label getters turn
 * nildepretation into display text. writeToParcel and the Parcel constructor must keep the same
 * field order, because a Parcel is read back by position.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyTVSClaimDetails implements Parcelable {

    String claimId, claimVehicleNUmber, claimDate, customerCode;
    Integer nildepretation, claimType;

    public MyTVSClaimDetails() {
        claimId = "";
        claimVehicleNUmber = "";
        claimDate = "";
        customerCode = "";
        nildepretation = 1;
        claimType = 0;
    }

    /**
     * Each Integer is preceded by a presence byte: 0 means null and no int follows, and any other
     * value means an int follows. For example, a null claimType is the single byte 0, while
     * claimType 2 is byte 1 followed by int 2.
     */
    protected MyTVSClaimDetails(Parcel in) {
        claimId = in.readString();
        claimVehicleNUmber = in.readString();
        claimDate = in.readString();
        customerCode = in.readString();
        if (in.readByte() == 0) {
            nildepretation = null;
        } else {
            nildepretation = in.readInt();
        }
        if (in.readByte() == 0) {
            claimType = null;
        } else {
            claimType = in.readInt();
        }
    }

    /**
     * CREATOR is the static hook Android uses to rebuild single instances and arrays from a
     * Parcel, and Parcelable requires this name and type.
     */
    public static final Creator<MyTVSClaimDetails> CREATOR = new Creator<MyTVSClaimDetails>() {
        @Override
        public MyTVSClaimDetails createFromParcel(Parcel in) {
            return new MyTVSClaimDetails(in);
        }

        @Override
        public MyTVSClaimDetails[] newArray(int size) {
            return new MyTVSClaimDetails[size];
        }
    };

    public String getClaimId() {
        return claimId;
    }

    public void setClaimId(String claimId) {
        this.claimId = claimId;
    }

    public String getClaimVehicleNUmber() {
        return claimVehicleNUmber;
    }

    public void setClaimVehicleNUmber(String claimVehicleNUmber) {
        this.claimVehicleNUmber = claimVehicleNUmber;
    }

    public String getClaimDate() {
        return claimDate;
    }

    public void setClaimDate(String claimDate) {
        this.claimDate = claimDate;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public Integer getNildepretation() {
        return nildepretation;
    }

    public void setNildepretation(Integer nildepretation) {
        this.nildepretation = nildepretation;
    }

    public Integer getClaimType() {
        return claimType;
    }

    public void setClaimType(Integer claimType) {
        this.claimType = claimType;
    }

    /**
     * The comparison unboxes nildepretation, so it must be non-null whenever any of the three
     * label getters is called. The value 1 gives the nil-depreciation label, and every other
     * value, such as 0 or 2, gives the depreciation one.
     */
    public String getNildepretationPassed() {
        if (nildepretation == 1)
            return "NIL DEP";
        else
            return "DEP";
    }


    /**
     * Uses the same test as getNildepretationPassed but returns the longer label, for example "Nil
     * Depreciation" for the default value 1.
     */
    public String getNildepretationPassedShow() {
        if (nildepretation == 1)
            return "Nil Depreciation";
        else
            return "Depreciation";
    }

    public String getNildepretationPassedShow_() {
        if (nildepretation == 1)
            return "Yes";
        else
            return "No";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(claimId);
        dest.writeString(claimVehicleNUmber);
        dest.writeString(claimDate);
        dest.writeString(customerCode);
        // Writes the presence byte that the Parcel constructor checks, and the byte and int order
        // here must match the reads there.
        if (nildepretation == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(nildepretation);
        }
        if (claimType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(claimType);
        }
    }
}
