/*
 * Holds five string fields for one part record and passes them through a Parcel. UNITPRICE is a
 * string like the rest, so a caller must parse it before doing any arithmetic.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FPPModel implements Parcelable{

    private String PARTSNAME;
    private String PARTSNO;
    private String MODELNO;
    private String BRANDNAME;
    private String UNITPRICE;

    public String getPARTSNO() {
        return PARTSNO;
    }

    public void setPARTSNO(String PARTSNO) {
        this.PARTSNO = PARTSNO;
    }

    public String getMODELNO() {
        return MODELNO;
    }

    public void setMODELNO(String MODELNO) {
        this.MODELNO = MODELNO;
    }

    public String getBRANDNAME() {
        return BRANDNAME;
    }

    public void setBRANDNAME(String BRANDNAME) {
        this.BRANDNAME = BRANDNAME;
    }

    public String getUNITPRICE() {
        return UNITPRICE;
    }

    public void setUNITPRICE(String UNITPRICE) {
        this.UNITPRICE = UNITPRICE;
    }

    /**
     * Reads PARTSNAME, PARTSNO, MODELNO, BRANDNAME and UNITPRICE in the same order writeToParcel
     * writes them. No field has an initializer, so a null that was written comes back null.
     */
    protected FPPModel(Parcel in) {
        PARTSNAME = in.readString();
        PARTSNO = in.readString();
        MODELNO = in.readString();
        BRANDNAME = in.readString();
        UNITPRICE = in.readString();
    }

    public FPPModel() {

    }

    /**
     * The framework calls this to rebuild an FPPModel from a parcel; newArray returns an array of
     * the given size with every slot null.
     */
    public static final Creator<FPPModel> CREATOR = new Creator<FPPModel>() {
        @Override
        public FPPModel createFromParcel(Parcel in) {
            return new FPPModel(in);
        }

        @Override
        public FPPModel[] newArray(int size) {
            return new FPPModel[size];
        }
    };

    public String getPARTSNAME() {
        return PARTSNAME;
    }

    public void setPARTSNAME(String PARTSNAME) {
        this.PARTSNAME = PARTSNAME;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Adding a field requires a matching read at the same position in the Parcel constructor,
        // or every later field would shift.
        parcel.writeString(PARTSNAME);
        parcel.writeString(PARTSNO);
        parcel.writeString(MODELNO);
        parcel.writeString(BRANDNAME);
        parcel.writeString(UNITPRICE);

    }
}
