package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of up to four texts with a flag: a compatible vehicle (make, model, variant) or an
 * out-of-stock line (part code, required and available quantity). Travels in Intents as a
 * Parcelable list.
 */
public class HashMapModel implements Parcelable {

    String name;
    String nameOne;
    String nameTwo;
    String nameThree;
    boolean flag = false;

    public HashMapModel() {
    }

    protected HashMapModel(Parcel in) {
        name = in.readString();
        nameOne = in.readString();
        nameTwo = in.readString();
        nameThree = in.readString();
        flag = in.readByte() != 0;
    }

    public static final Creator<HashMapModel> CREATOR = new Creator<HashMapModel>() {
        @Override
        public HashMapModel createFromParcel(Parcel in) {
            return new HashMapModel(in);
        }

        @Override
        public HashMapModel[] newArray(int size) {
            return new HashMapModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameOne() {
        return nameOne;
    }

    public void setNameOne(String nameOne) {
        this.nameOne = nameOne;
    }

    public String getNameTwo() {
        return nameTwo;
    }

    public void setNameTwo(String nameTwo) {
        this.nameTwo = nameTwo;
    }

    public String getNameThree() {
        return nameThree;
    }

    public void setNameThree(String nameThree) {
        this.nameThree = nameThree;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Rows with the same texts are equal (the flag aside), so a list of compatible vehicles can drop
     * repeats of one make, model and fuel type.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof HashMapModel)) return false;
        HashMapModel row = (HashMapModel) other;
        return java.util.Objects.equals(name, row.name) && java.util.Objects.equals(nameOne, row.nameOne)
                && java.util.Objects.equals(nameTwo, row.nameTwo) && java.util.Objects.equals(nameThree, row.nameThree);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, nameOne, nameTwo, nameThree);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(nameOne);
        dest.writeString(nameTwo);
        dest.writeString(nameThree);
        dest.writeByte((byte) (flag ? 1 : 0));
    }
}
