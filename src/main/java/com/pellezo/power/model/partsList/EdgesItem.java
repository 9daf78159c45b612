/*
 * Wraps one parts-list edge whose JSON node becomes an SOStockDetailsNewModel, and lets it travel
 * between Android components as a Parcelable. writeToParcel writes that single model, and the
 * Parcel constructor reads it back when CREATOR rebuilds the item.
 */
package com.pellezo.power.model.partsList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pellezo.power.model.SOStockDetailsNewModel;

public class EdgesItem implements Parcelable {

    @SerializedName("node")
    public SOStockDetailsNewModel soStockDetailsNewModel  = new SOStockDetailsNewModel();

    public SOStockDetailsNewModel getSoStockDetailsNewModel() {
        return soStockDetailsNewModel == null ? new SOStockDetailsNewModel() : soStockDetailsNewModel;
    }

    public void setSoStockDetailsNewModel(SOStockDetailsNewModel soStockDetailsNewModel) {
        this.soStockDetailsNewModel = soStockDetailsNewModel;
    }

    public EdgesItem() {
    }

    /**
     * Reads exactly what writeToParcel wrote, so any added field must be written and read in the
     * same order in both.
     */
    protected EdgesItem(Parcel in) {
        soStockDetailsNewModel = in.readParcelable(SOStockDetailsNewModel.class.getClassLoader());
    }

    public static final Creator<EdgesItem> CREATOR = new Creator<EdgesItem>() {
        @Override
        public EdgesItem createFromParcel(Parcel in) {
            return new EdgesItem(in);
        }

        @Override
        public EdgesItem[] newArray(int size) {
            return new EdgesItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(soStockDetailsNewModel, flags);
    }
}
