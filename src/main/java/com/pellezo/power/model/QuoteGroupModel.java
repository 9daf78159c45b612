/*
 * Groups quote items under a type code, name, date and item count, together with claim details,
 * and can be passed between Android components as a Parcel. The TYPE_ constants are the intended
 * values for groupType. The parcel constructor reads fields in the same order writeToParcel writes
 * them, so the two must change together.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QuoteGroupModel implements Parcelable {
    /**
     * Codes to store in groupType; nothing in this class restricts groupType to these five values.
     */
    public static final int TYPE_GENERAL = 0;
    public static final int TYPE_REQUESTED = 1;
    public static final int TYPE_ESTIMATED = 2;
    public static final int TYPE_ORDERED = 3;
    public static final int TYPE_PENDING = 4;

    int groupType;
    String groupName;
    String groupDate;
    /**
     * Kept separately from quoteItemModels and never computed from the list's size, so it only
     * matches the list when callers keep it in step.
     */
    int itemCount;
    /**
     * Claim details start as an empty object, while quoteItemModels starts null, so
     * getQuoteItemModels can return null until a list is set or read.
     */
    MyTVSClaimDetails myTVSClaimDetails = new MyTVSClaimDetails();
    private ArrayList<QuoteItemModel> quoteItemModels;

    public QuoteGroupModel() {
    }

    /**
     * Order must match writeToParcel: int, two strings, int, the claim-details parcelable, then
     * the typed list.
     */
    protected QuoteGroupModel(Parcel in) {
        groupType = in.readInt();
        groupName = in.readString();
        groupDate = in.readString();
        itemCount = in.readInt();
        // Replaces the default claim-details object, so a null written by writeToParcel comes back
        // as null here.
        myTVSClaimDetails = in.readParcelable(MyTVSClaimDetails.class.getClassLoader());
        // Rebuilt through QuoteItemModel.CREATOR, pairing with writeTypedList; a list that was
        // null when written is read back as null.
        quoteItemModels = in.createTypedArrayList(QuoteItemModel.CREATOR);
    }

    public static final Creator<QuoteGroupModel> CREATOR = new Creator<QuoteGroupModel>() {
        @Override
        public QuoteGroupModel createFromParcel(Parcel in) {
            return new QuoteGroupModel(in);
        }

        @Override
        public QuoteGroupModel[] newArray(int size) {
            return new QuoteGroupModel[size];
        }
    };

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupDate() {
        return groupDate;
    }

    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public MyTVSClaimDetails getMyTVSClaimDetails() {
        return myTVSClaimDetails;
    }

    public void setMyTVSClaimDetails(MyTVSClaimDetails myTVSClaimDetails) {
        this.myTVSClaimDetails = myTVSClaimDetails;
    }

    public ArrayList<QuoteItemModel> getQuoteItemModels() {
        return quoteItemModels;
    }

    public void setQuoteItemModels(ArrayList<QuoteItemModel> quoteItemModels) {
        this.quoteItemModels = quoteItemModels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(groupType);
        parcel.writeString(groupName);
        parcel.writeString(groupDate);
        parcel.writeInt(itemCount);
        // Passes the caller's flags on to the nested claim-details parcelable.
        parcel.writeParcelable(myTVSClaimDetails, i);
        parcel.writeTypedList(quoteItemModels);
    }

    /**
     * These static getters return the same values as the TYPE_ constants above.
     */
    public static int getTypeGeneral() {
        return TYPE_GENERAL;
    }

    public static int getTypeRequested() {
        return TYPE_REQUESTED;
    }

    public static int getTypeEstimated() {
        return TYPE_ESTIMATED;
    }

    public static int getTypeOrdered() {
        return TYPE_ORDERED;
    }

    public static int getTypePending() {
        return TYPE_PENDING;
    }
}
