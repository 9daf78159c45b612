/*
 * Carries a category's three text fields between screens through Android's Parcelable mechanism.
 * writeToParcel writes them as strings, and CREATOR rebuilds an instance through the protected
 * Parcel constructor. The public no-argument constructor with setters builds instances directly,
 * leaving each field null until it is set.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item category tile (aggregate name, logo URL and description). It travels to the order
 * screen as the Parcelable extra "model".
 */
public class CategoryModel implements Parcelable {

    private String aggregate;
    private String aggregate_logo;
    private String description;

    public CategoryModel() {
    }

    /**
     * Reads aggregate, logo and description in that order. Parcel values carry no names, only
     * positions, so changing the order here or in writeToParcel alone would put each string in the
     * wrong field.
     */
    protected CategoryModel(Parcel in) {
        aggregate = in.readString();
        aggregate_logo = in.readString();
        description = in.readString();
    }

    /**
     * Android looks up this public static final field named CREATOR to unparcel the extra.
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };

    public String getAggregate() {
        return aggregate;
    }

    public void setAggregate(String aggregate) {
        this.aggregate = aggregate;
    }

    public String getAggregate_logo() {
        return aggregate_logo;
    }

    public void setAggregate_logo(String aggregate_logo) {
        this.aggregate_logo = aggregate_logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aggregate);
        dest.writeString(aggregate_logo);
        dest.writeString(description);
    }
}
