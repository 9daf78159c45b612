/*
 * Wraps a single Bitmap so it can travel as a Parcelable, writing and reading the Bitmap as a
 * nested parcelable. There is no public constructor: instances are built from a Parcel through
 * CREATOR, and setBitmap replaces the held image.
 */
package com.pellezo.power.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class BitmapImageModel implements Parcelable {

    private Bitmap bitmap;

    protected BitmapImageModel(Parcel in) {
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested parcelable that the constructor reads back.
        dest.writeParcelable(bitmap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BitmapImageModel> CREATOR = new Creator<BitmapImageModel>() {
        @Override
        public BitmapImageModel createFromParcel(Parcel in) {
            return new BitmapImageModel(in);
        }

        @Override
        public BitmapImageModel[] newArray(int size) {
            return new BitmapImageModel[size];
        }
    };

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
