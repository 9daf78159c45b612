/*
 * Carries one edited list row between screens as a Parcelable: its position, its EdgesItem, an
 * editable code, a sign flag, a type string and an integer stored in arrayList. A nullable Integer
 * is written as a presence byte (0 for null, 1 for present), followed by the int only when it is
 * present. The parcel constructor must read the fields in exactly the order writeToParcel writes
 * them, so any new field has to be added at the same point in both.
 */
package com.pellezo.power.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.model.partsList.EdgesItem;

public class OnActivityResultView  implements Parcelable {

    private Integer position;
    private EdgesItem edgesItem;
    private Integer editable;
    private boolean sign;
    private String type;
    /**
     * Starts at 0 rather than null, so a fresh object writes a presence byte of 1 and then 0.
     */
    private Integer arrayList=0;

    public OnActivityResultView() {
    }

    /**
     * Reads the fields back in writeToParcel's order; a read out of order would shift every later
     * value.
     */
    protected OnActivityResultView(Parcel in) {
        if (in.readByte() == 0) {
            position = null;
        } else {
            position = in.readInt();
        }
        edgesItem = in.readParcelable(EdgesItem.class.getClassLoader());
        if (in.readByte() == 0) {
            editable = null;
        } else {
            editable = in.readInt();
        }
        sign = in.readByte() != 0;
        type = in.readString();
        if (in.readByte() == 0) {
            arrayList = null;
        } else {
            arrayList = in.readInt();
        }
    }

    public static final Creator<OnActivityResultView> CREATOR = new Creator<OnActivityResultView>() {
        @Override
        public OnActivityResultView createFromParcel(Parcel in) {
            return new OnActivityResultView(in);
        }

        @Override
        public OnActivityResultView[] newArray(int size) {
            return new OnActivityResultView[size];
        }
    };

    public Integer getArrayList() {
        return arrayList;
    }

    public void setArrayList(Integer arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * Never written to the parcel, so a copy rebuilt from a parcel always has a null RecyclerView.
     */
    private RecyclerView recyclerView;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public EdgesItem getEdgesItem() {
        return edgesItem;
    }

    public void setEdgesItem(EdgesItem edgesItem) {
        this.edgesItem = edgesItem;
    }

    public Integer getEditable() {
        return editable;
    }

    public void setEditable(Integer editable) {
        this.editable = editable;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        if (position == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(position);
        }
        parcel.writeParcelable(edgesItem, i);
        if (editable == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(editable);
        }
        parcel.writeByte((byte) (sign ? 1 : 0));
        parcel.writeString(type);
        if (arrayList == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(arrayList);
        }
    }
}
