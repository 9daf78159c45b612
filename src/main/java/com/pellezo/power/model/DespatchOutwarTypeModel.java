/*
 * Holds a count, an outward id, an outward code and a boolean flag, and can be sent through a
 * Parcel. writeToParcel and the Parcel constructor use one order: int, string, byte, string.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DespatchOutwarTypeModel implements Parcelable {
    int count;
    String outward_id;
    boolean type;
    String outward_code;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getOutward_id() {
        return outward_id;
    }

    public void setOutward_id(String outward_id) {
        this.outward_id = outward_id;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public String getOutward_code() {
        return outward_code;
    }

    public void setOutward_code(String outward_code) {
        this.outward_code = outward_code;
    }

    public DespatchOutwarTypeModel() {
    }

    public static final Creator<DespatchOutwarTypeModel> CREATOR = new Creator<DespatchOutwarTypeModel>() {
        @Override
        public DespatchOutwarTypeModel createFromParcel(Parcel in) {
            return new DespatchOutwarTypeModel(in);
        }

        @Override
        public DespatchOutwarTypeModel[] newArray(int size) {
            return new DespatchOutwarTypeModel[size];
        }
    };

    protected DespatchOutwarTypeModel(Parcel in) {
        count = in.readInt();
        outward_id = in.readString();
        // The flag travels as one byte. writeToParcel stores 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        type = in.readByte() != 0;
        outward_code = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor. Both strings use the same call, so swapping them
        // would silently swap outward_id and outward_code.
        dest.writeInt(count);
        dest.writeString(outward_id);
        dest.writeByte((byte) (type ? 1 : 0));
        dest.writeString(outward_code);
    }
}
