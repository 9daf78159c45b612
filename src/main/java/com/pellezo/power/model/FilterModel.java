/*
 * Holds a name with an on/off flag and can travel through Android Parcels or Java serialization.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FilterModel implements Parcelable,Serializable {
    String name;
    boolean flag;

    /**
     * Reads in the same order writeToParcel writes: the name, then the flag as one byte, where any
     * nonzero value means true.
     */
    protected FilterModel(Parcel in) {
        name = in.readString();
        flag = in.readByte() != 0;
    }

    public FilterModel() {
    }

    public static final Creator<FilterModel> CREATOR = new Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel in) {
            return new FilterModel(in);
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The boolean is written as byte 1 or 0 with writeByte, and the reading constructor must
        // stay in step with that.
        dest.writeByte((byte) (flag ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
