/*
 * Holds a key-value string pair plus a rupee flag. It is Parcelable, so instances can be passed
 * between Android components inside intents or bundles.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SuccessModel implements Parcelable {

    /**
     * Both strings start empty. The two- and three-argument constructors and the setters can still
     * store null, and Parcel's writeString and readString carry null through.
     */
    String key = "", value = "";
    boolean rupee = false;

    public static final Creator<SuccessModel> CREATOR = new Creator<SuccessModel>() {
        @Override
        public SuccessModel createFromParcel(Parcel in) {
            return new SuccessModel(in);
        }

        @Override
        public SuccessModel[] newArray(int size) {
            return new SuccessModel[size];
        }
    };

    public SuccessModel(){

    }

    /**
     * Reads key, then value, then the flag byte, matching writeToParcel's order. Any nonzero byte
     * counts as true.
     */
    protected SuccessModel(Parcel in) {
        key = in.readString();
        value = in.readString();
        rupee = in.readByte() != 0;
    }

    /**
     * Leaves rupee at its false default.
     */
    public SuccessModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public SuccessModel(String key, String value, boolean rupee) {
        this.key = key;
        this.value = value;
        this.rupee = rupee;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isRupee() {
        return rupee;
    }

    public void setRupee(boolean rupee) {
        this.rupee = rupee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeByte((byte) (rupee ? 1 : 0));
    }
}
