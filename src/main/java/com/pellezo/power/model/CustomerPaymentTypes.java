/*
 * Wraps a list of CustomerPayemts so that Gson can fill it from a customer_payment_types key and
 * Android can pass it between components as a Parcelable. writeToParcel writes the list as a typed
 * list, and the Parcel constructor rebuilds it with CustomerPayemts.CREATOR. Any field added later
 * must be written and read in the same order on both sides.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustomerPaymentTypes implements Parcelable{

    @SerializedName("customer_payment_types")
    ArrayList<CustomerPayemts> arrayList = new ArrayList<>();

    public CustomerPaymentTypes(){

    }

    protected CustomerPaymentTypes(Parcel in) {
        arrayList = in.createTypedArrayList(CustomerPayemts.CREATOR);
    }

    public static final Creator<CustomerPaymentTypes> CREATOR = new Creator<CustomerPaymentTypes>() {
        @Override
        public CustomerPaymentTypes createFromParcel(Parcel in) {
            return new CustomerPaymentTypes(in);
        }

        @Override
        public CustomerPaymentTypes[] newArray(int size) {
            return new CustomerPaymentTypes[size];
        }
    };

    public void setArrayList(ArrayList<CustomerPayemts> arrayList) {
        // Keeps the given list itself as the field; later changes to that list are seen through
        // getArrayList.
        this.arrayList = arrayList;
    }

    public ArrayList<CustomerPayemts> getArrayList() {
        return arrayList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only the typed list is written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(arrayList);
    }
}
