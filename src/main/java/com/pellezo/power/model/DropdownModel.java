/*
 * One selectable option: a string value, a numeric id and a checked flag. Gson or the setters fill
 * it, and it moves between components as a Parcelable.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DropdownModel implements Parcelable {
    /**
     * Gson fills value from the JSON key token or from the key path, and writes it back out under
     * token.
     */
    @SerializedName(value = "token", alternate = "path")
    String value="";
    /**
     * Stays -1 in an object made with the no-arg constructor unless JSON or setId supplies an id.
     */
    long id =-1;
    boolean checked=false;

    protected DropdownModel(Parcel in) {
        value = in.readString();
        id = in.readLong();
        checked = in.readByte() != 0;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public static final Creator<DropdownModel> CREATOR = new Creator<DropdownModel>() {
        @Override
        public DropdownModel createFromParcel(Parcel in) {
            return new DropdownModel(in);
        }

        @Override
        public DropdownModel[] newArray(int size) {
            return new DropdownModel[size];
        }
    };

    public DropdownModel() {
    }

    /**
     * Returns value alone, so this object shows as that string wherever it is rendered as text. It
     * returns null if value was set to null.
     */
    @Override
    public String toString() {
        return  value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order value, id, then checked as one byte must match the Parcel constructor.
        parcel.writeString(value);
        parcel.writeLong(id);
        parcel.writeByte((byte) (checked ? 1 : 0));
    }
}
