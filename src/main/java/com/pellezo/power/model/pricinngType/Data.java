/*
 * Holds one item's pricing details, filled by Gson from the JSON keys in the @SerializedName
 * annotations, and lets the object travel through an Android Parcel. The getters for pricingType,
 * both discount values, specialNet and imageUrl pass the field through the inherited check. The
 * stock, eta and itemCode getters return the raw field, which may be null. writeToParcel and the
 * Parcel constructor share one fixed field order, and each nullable number is sent as a presence
 * byte followed by its value only when present.
 */
package com.pellezo.power.model.pricinngType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pellezo.power.model.CheckModel;

public class Data extends CheckModel implements Parcelable {

    /**
     * Numbers are boxed so that a key missing from the JSON stays null instead of becoming 0, and
     * the Parcel code keeps that null apart from a real value.
     */
    @SerializedName("pricingType")
    Integer pricingType;

    @SerializedName("discountAmount")
    Double discountAmount;

    @SerializedName("discountPercentage")
    Double discountPercentage;

    @SerializedName("stock")
    Integer Stock;



    @SerializedName("eta")
    String eta;

    @SerializedName("item_code")
    String itemCode;

    @SerializedName("specialNet")
    Double specialNet;


    @SerializedName("image_url")
    String imageUrl;

    public String getImageUrl() {
        return check(imageUrl);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Double getSpecialNet() {
        return check(specialNet);
    }

    public void setSpecialNet(Double specialNet) {
        this.specialNet = specialNet;
    }

    public Integer getPricingType() {
        return check(pricingType);
    }

    public void setPricingType(Integer pricingType) {
        this.pricingType = pricingType;
    }

    public Double getDiscountAmount() {
        return check(discountAmount);
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Double getDiscountPercentage() {
        return check(discountPercentage);
    }

    public void setDiscountPercentage(Double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    /**
     * Unlike the checked getters above, this returns the field without passing it through check,
     * so callers see null when the key was absent.
     */
    public Integer getStock() {
        return Stock;
    }

    public void setStock(Integer stock) {
        Stock = stock;
    }


    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }


    public Data() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. For each nullable number, a
     * byte of 0 means null and anything else means the value follows. Swapping two reads, or
     * adding a field on only one side, misaligns every later value.
     */
    protected Data(Parcel in) {
        if (in.readByte() == 0) {
            pricingType = null;
        } else {
            pricingType = in.readInt();
        }
        if (in.readByte() == 0) {
            discountAmount = null;
        } else {
            discountAmount = in.readDouble();
        }
        if (in.readByte() == 0) {
            discountPercentage = null;
        } else {
            discountPercentage = in.readDouble();
        }
        if (in.readByte() == 0) {
            Stock = null;
        } else {
            Stock = in.readInt();
        }
        eta = in.readString();
        itemCode = in.readString();
        if (in.readByte() == 0) {
            specialNet = null;
        } else {
            specialNet = in.readDouble();
        }
        imageUrl = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild Data objects and arrays when unparcelling, and it delegates
     * to the Parcel constructor.
     */
    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Example: a null pricingType writes only the byte 0, while pricingType 2 writes the byte
        // 1 and then the int 2, so the reader knows whether an int follows.
        if (pricingType == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(pricingType);
        }
        if (discountAmount == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(discountAmount);
        }
        if (discountPercentage == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(discountPercentage);
        }
        if (Stock == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(Stock);
        }
        // Strings need no presence byte because writeString and readString carry null themselves.
        parcel.writeString(eta);
        parcel.writeString(itemCode);
        if (specialNet == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(specialNet);
        }
        parcel.writeString(imageUrl);
    }
}
