/*
 * Describes one brand, filled by Gson from several possible JSON key spellings and passed between
 * Android components as a Parcelable. Getters for id, status and the membership flag route through
 * CheckModel.check so null reads as 0, and the name and image URL read as empty when missing. The
 * Parcel constructor reads in the same order writeToParcel writes: the sub-brand list, two
 * strings, three flagged integers, then two three-state booleans.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BrandsModel extends CheckModel implements Parcelable {

    @SerializedName("sub_brands")
    private ArrayList<String> brandsModelArrayList = new ArrayList<>();

    /**
     * Gson accepts filePath, logo or image_url as the key for this field.
     */
    @SerializedName(value = "filePath", alternate = {"logo", "image_url"})
    private String IMAGEURL = "";

    /**
     * The name can arrive under brandName, masterName or name.
     */
    @SerializedName(value = "brandName", alternate = {"masterName", "name"})
    private String BRANDNAME = "";

    @SerializedName("require_membership")
    private Integer is_membership_required = 0;

    @SerializedName("membership_request_status_id")
    private Integer status;
    /**
     * These two fields have no SerializedName, so Gson maps them only if the JSON uses the exact
     * field names. Otherwise they keep their false defaults.
     */
    private Boolean isExclusive = false;
    private Boolean valued = false;

    @SerializedName("id")
    private Integer id;


    /**
     * The explicit no-argument constructor lets Gson create instances in which the field defaults
     * above apply.
     */
    public BrandsModel() {

    }

    protected BrandsModel(Parcel in) {
        // writeStringList writes a length of -1 for a null list, and createStringArrayList reads
        // that back as null. The getter then turns that null into an empty list.
        brandsModelArrayList = in.createStringArrayList();
        IMAGEURL = in.readString();
        BRANDNAME = in.readString();
        if (in.readByte() == 0) {
            is_membership_required = null;
        } else {
            is_membership_required = in.readInt();
        }
        if (in.readByte() == 0) {
            status = null;
        } else {
            status = in.readInt();
        }
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        // Booleans use three states: 0 for null, 1 for true and any other byte for false, so null
        // survives a round trip.
        byte tmpIsExclusive = in.readByte();
        isExclusive = tmpIsExclusive == 0 ? null : tmpIsExclusive == 1;
        byte tmpValued = in.readByte();
        valued = tmpValued == 0 ? null : tmpValued == 1;
    }

    public static final Creator<BrandsModel> CREATOR = new Creator<BrandsModel>() {
        @Override
        public BrandsModel createFromParcel(Parcel in) {
            return new BrandsModel(in);
        }

        @Override
        public BrandsModel[] newArray(int size) {
            return new BrandsModel[size];
        }
    };

    public ArrayList<String> getBrandsModelArrayList() {
        // Falls back to a new empty list when the field is null, for example when sub_brands is
        // null in the JSON.
        return (ArrayList<String>) check(brandsModelArrayList, new ArrayList<String>());
    }

    public Boolean getValued() {
        return valued;
    }

    public void setValued(Boolean valued) {
        this.valued = valued;
    }

    public Boolean getExclusive() {
        return isExclusive;
    }

    public void setExclusive(Boolean exclusive) {
        isExclusive = exclusive;
    }

    public Integer getId() {
        return check(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getStatus() {
        return check(status);
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIs_membership_required() {
        return check(is_membership_required);
    }

    public void setIs_membership_required(Integer is_membership_required) {
        this.is_membership_required = is_membership_required;
    }

    public String getBRANDNAME() {
        // Also treats the literal text null in any letter case as empty, so a stored "NULL"
        // returns "".
        return check(BRANDNAME).equalsIgnoreCase("null") ? "" : check(BRANDNAME);
    }

    public void setBRANDNAME(String BRANDNAME) {
        this.BRANDNAME = BRANDNAME;
    }

    public String getIMAGEURL() {
        return check(IMAGEURL);
    }

    public void setIMAGEURL(String IMAGEURL) {
        this.IMAGEURL = IMAGEURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(brandsModelArrayList);
        dest.writeString(IMAGEURL);
        dest.writeString(BRANDNAME);
        if (is_membership_required == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(is_membership_required);
        }
        if (status == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(status);
        }
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(id);
        }
        // Written last, after id, matching the two final reads in the constructor. The encoding is
        // null as 0, true as 1 and false as 2.
        dest.writeByte((byte) (isExclusive == null ? 0 : isExclusive ? 1 : 2));
        dest.writeByte((byte) (valued == null ? 0 : valued ? 1 : 2));
    }
}
