/*
 * Holds one offer record, made of eleven text fields and two string lists, and lets it pass
 * between Android components as a Parcelable. Setters fill the object and writeToParcel flattens
 * the fields in a fixed order. CREATOR then calls the Parcel constructor, which reads them back in
 * that same order. Getters hand out the stored lists themselves rather than copies.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DashboardOffersModel implements Parcelable {
    private String url = "test";
    private ArrayList<String> partNum = new ArrayList<>();
    private ArrayList<String> offerImgList = new ArrayList<>();
    private String fileName = "";
    private String offerType="";
    private String partName="";
    private String promotionIcon="";
    private String offer="";
    private String description="";
    private String date="";
    private String offerDetails="";
    private String fromDate="";
    private String file_link="";
    /**
     * The framework calls this to rebuild instances from a parcel; newArray only allocates an
     * array of the given size with every slot null.
     */
    public static final Creator<DashboardOffersModel> CREATOR = new Creator<DashboardOffersModel>() {
        @Override
        public DashboardOffersModel createFromParcel(Parcel in) {
            return new DashboardOffersModel(in);
        }

        @Override
        public DashboardOffersModel[] newArray(int size) {
            return new DashboardOffersModel[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side would
     * shift every later value into the wrong field. Values read here replace the field
     * initializers, so a string or list that was written as null comes back null, not as the empty
     * default.
     */
    protected DashboardOffersModel(Parcel in) {
        url = in.readString();
        partNum = in.createStringArrayList();
        offerImgList = in.createStringArrayList();
        fileName = in.readString();
        offerType = in.readString();
        partName = in.readString();
        promotionIcon = in.readString();
        offer = in.readString();
        description = in.readString();
        date = in.readString();
        // imageUrl is declared further down, but its initializer runs before this constructor
        // body, so the value read from the parcel still wins.
        imageUrl = in.readString();
        offerDetails = in.readString();
        fromDate = in.readString();
        file_link = in.readString();
    }

    public DashboardOffersModel() {
    }

    public String getPromotionIcon() {
        return promotionIcon;
    }

    public void setPromotionIcon(String promotionIcon) {
        this.promotionIcon = promotionIcon;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Declared mid-class, yet it still travels in the parcel slot between date and offerDetails.
     */
    private String imageUrl = "";

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imagUrl) {
        this.imageUrl = imagUrl;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this model and are carried by
     * the next writeToParcel.
     */
    public ArrayList<String> getPartNum() {
        return partNum;
    }

    /**
     * Keeps the caller's list reference without copying it; a null list is written as a null
     * marker and reads back as null.
     */
    public void setPartNum(ArrayList<String> partNum) {
        this.partNum = partNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public ArrayList<String> getOfferImgList() {
        return offerImgList;
    }

    public void setOfferImgList(ArrayList<String> offerImgList) {
        this.offerImgList = offerImgList;
    }

    /**
     * Package-private, and neither writeToParcel nor the Parcel constructor touches it, so a copy
     * rebuilt from a parcel has 0 here.
     */
    int imageDrawable;
    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public String getOfferDetails() {
        return offerDetails;
    }

    public void setOfferDetails(String offerDetails) {
        this.offerDetails = offerDetails;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getFile_link() {
        return file_link;
    }

    public void setFile_link(String file_link) {
        this.file_link = file_link;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This sequence is the wire format: url, then the two lists, then eleven strings ending
        // with file_link. The Parcel constructor must mirror it step for step.
        parcel.writeString(url);
        parcel.writeStringList(partNum);
        parcel.writeStringList(offerImgList);
        parcel.writeString(fileName);
        parcel.writeString(offerType);
        parcel.writeString(partName);
        parcel.writeString(promotionIcon);
        parcel.writeString(offer);
        parcel.writeString(description);
        parcel.writeString(date);
        parcel.writeString(imageUrl);
        parcel.writeString(offerDetails);
        parcel.writeString(fromDate);
        parcel.writeString(file_link);
    }
}
