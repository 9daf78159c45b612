/*
 * Wraps a list of HashMapModel entries read from JSON under "items" and passes it between Android
 * components as a Parcel.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HashMapListModel extends CheckModel implements Parcelable {

    public HashMapListModel() {

    }

    protected HashMapListModel(Parcel in) {
        // Rebuilds the list with HashMapModel.CREATOR to match writeTypedList in writeToParcel.
        // Both sides must use the typed-list form, or the entries will not read back.
        hashMapModelArrayList = in.createTypedArrayList(HashMapModel.CREATOR);
    }

    public static final Creator<HashMapListModel> CREATOR = new Creator<HashMapListModel>() {
        @Override
        public HashMapListModel createFromParcel(Parcel in) {
            return new HashMapListModel(in);
        }

        @Override
        public HashMapListModel[] newArray(int size) {
            return new HashMapListModel[size];
        }
    };

    public ArrayList<HashMapModel> getHashMapModelArrayList() {
        return (ArrayList<HashMapModel>) check(hashMapModelArrayList);
    }

    public void setHashMapModelArrayList(ArrayList<HashMapModel> hashMapModelArrayList) {
        this.hashMapModelArrayList = hashMapModelArrayList;
    }

    /**
     * Starts as an empty list, so an object made with the no-argument constructor has a list even
     * before any JSON is read.
     */
    @SerializedName("items")
    ArrayList<HashMapModel> hashMapModelArrayList = new ArrayList<>();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(hashMapModelArrayList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
