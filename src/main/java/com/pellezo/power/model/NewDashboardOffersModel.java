/*
 * Describes one dashboard offer: offer, date, image and file text, an optional id, availability
 * and bundle flags, and a list of stock items that each carry their own nested items. It travels
 * between Android components as a Parcel, with a byte code for each nullable Boolean and a
 * presence byte before the nullable id. The constructor must read values in the same order
 * writeToParcel writes them. Most getters pass their field through check, inherited from
 * CheckModel, before returning it. The part-number map is never parcelled; getArrayListHashMap
 * derives it from the item list on each call.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class NewDashboardOffersModel extends CheckModel implements Parcelable {
    /**
     * Lets Android rebuild offers from a Parcel by calling the protected Parcel constructor;
     * newArray only allocates an empty array.
     */
    public static final Creator<NewDashboardOffersModel> CREATOR = new Creator<NewDashboardOffersModel>() {
        @Override
        public NewDashboardOffersModel createFromParcel(Parcel in) {
            return new NewDashboardOffersModel(in);
        }

        @Override
        public NewDashboardOffersModel[] newArray(int size) {
            return new NewDashboardOffersModel[size];
        }
    };
    private Boolean is_available = true;


    private int imageDrawable;
    /**
     * Top-level stock items; the nested list inside each item is what getArrayListHashMap turns
     * into a set of part numbers.
     */
    private ArrayList<SOStockDetailsNewModel> arrayList = new ArrayList<>();


    private String imageUrl = "", fileName = "", offerType = "", partName = "", promotionIcon = "",
            offer = "", description = "", date = "", offerDetails = "", fromDate = "";
    /**
     * Defaults to "test", while every other string field defaults to "".
     */
    private String url = "test";
    private Integer id;
    private Boolean bundled = false;
    /**
     * Overwritten by getArrayListHashMap on every call, so a map passed to the setter is replaced
     * at the next get.
     */
    private Map<String, HashSet<String>> arrayListHashMap = new HashMap<>();

    public NewDashboardOffersModel() {
    }

    protected NewDashboardOffersModel(Parcel in) {
        // Byte 0 restores null, 1 restores true and any other value, 2 from writeToParcel,
        // restores false, so a null flag survives the round trip.
        byte tmpIs_available = in.readByte();
        is_available = tmpIs_available == 0 ? null : tmpIs_available == 1;
        imageDrawable = in.readInt();
        arrayList = in.createTypedArrayList(SOStockDetailsNewModel.CREATOR);
        url = in.readString();
        fileName = in.readString();
        offerType = in.readString();
        partName = in.readString();
        promotionIcon = in.readString();
        offer = in.readString();
        description = in.readString();
        date = in.readString();
        offerDetails = in.readString();
        fromDate = in.readString();
        imageUrl = in.readString();
        byte tmpBundled = in.readByte();
        bundled = tmpBundled == 0 ? null : tmpBundled == 1;
        // A 0 byte means writeToParcel wrote no int, so id stays null; any other byte means one
        // int follows and is read as the id.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
    }

    // --- Parcelable implementation ---

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes is_available as 0 for null, 1 for true and 2 for false, so the constructor can
        // tell null apart from false.
        dest.writeByte((byte) (is_available == null ? 0 : is_available ? 1 : 2));
        dest.writeInt(imageDrawable);
        // Written as a typed list, which the constructor reads back with
        // SOStockDetailsNewModel.CREATOR; arrayListHashMap is not written at all.
        dest.writeTypedList(arrayList);
        dest.writeString(url);
        dest.writeString(fileName);
        dest.writeString(offerType);
        dest.writeString(partName);
        dest.writeString(promotionIcon);
        dest.writeString(offer);
        dest.writeString(description);
        dest.writeString(date);
        dest.writeString(offerDetails);
        dest.writeString(fromDate);
        dest.writeString(imageUrl);
        dest.writeByte((byte) (bundled == null ? 0 : bundled ? 1 : 2));
        // The id goes last, preceded by a presence byte, so a null id costs one byte and no int.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getId() {
        return check(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getIs_available() {
        return is_available;
    }

    public void setIs_available(Boolean is_available) {
        this.is_available = is_available;
    }

    /**
     * Rebuilds the map from scratch. For each top-level item, its part number is the key and the
     * part numbers of its nested items form the value set. Duplicate nested numbers collapse, and
     * a later top-level item with the same part number replaces the earlier entry. For example,
     * item "P1" with nested "P2", "P3" and "P2" gives {"P1"=[P2, P3]}.
     */
    public Map<String, HashSet<String>> getArrayListHashMap() {
        arrayListHashMap = new HashMap<>();
        for (SOStockDetailsNewModel temp : arrayList) {
            HashSet<String> hashSet = new HashSet<>();
            for (SOStockDetailsNewModel temp1 : temp.getSoStockDetailsNewModelArrayList()) {
                hashSet.add(temp1.getPartNumber());
            }
            arrayListHashMap.put(temp.getPartNumber(), hashSet);
        }
        return arrayListHashMap;
    }

    public void setArrayListHashMap(Map<String, HashSet<String>> arrayListHashMap) {
        this.arrayListHashMap = arrayListHashMap;
    }

    public Boolean getBundled() {
        return bundled;
    }

    public void setBundled(Boolean bundled) {
        this.bundled = bundled;
    }

    public ArrayList<SOStockDetailsNewModel> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<SOStockDetailsNewModel> arrayList) {
        this.arrayList = arrayList;
    }

    public String getPromotionIcon() {
        return check(promotionIcon);
    }

    public void setPromotionIcon(String promotionIcon) {
        this.promotionIcon = promotionIcon;
    }

    public String getOffer() {
        return check(offer);
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getDescription() {
        return check(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return check(date);
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImageUrl() {
        return check(imageUrl);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return check(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOfferType() {
        return check(offerType);
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getPartName() {
        return check(partName);
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getFileName() {
        return check(fileName);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The int is boxed so it can pass through check, then unboxed again on return.
     */
    public int getImageDrawable() {
        return check(Integer.valueOf(imageDrawable));
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public String getOfferDetails() {
        return check(offerDetails);
    }

    public void setOfferDetails(String offerDetails) {
        this.offerDetails = offerDetails;
    }

    public String getFromDate() {
        return check(fromDate);
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }


}
