/*
 * Holds one notification as mapped by Gson: SerializedName annotations bind JSON keys such as
 * "name" and "is_readed" to differently named fields, and id, with no annotation, binds to the key
 * "id". Most getters return values through check, inherited from CheckModel, while getTypeId and
 * getOfferId return the raw fields, which may be null.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationModel extends CheckModel {

    @SerializedName("type_id")
    private Integer typeId;
    /**
     * The nested "type" object has no getter or setter in this class.
     */
    @SerializedName("type")
    private DropdownModel typeModel;
    @SerializedName("offer_id")
    private Integer offerId;
    Integer id;
    @SerializedName("is_readed")
    private Integer isReaded;
    @SerializedName("name")
    private String title;
    @SerializedName("description")
    private String description;

    /**
     * Starts as an empty list, so an instance made with the constructor holds a list before any
     * JSON is applied.
     */
    @SerializedName("attachments")
    private ArrayList<DropdownModel> dropdownModelArrayList = new ArrayList<>();

    public NotificationModel() {
    }

    public Integer getTypeId() {
        return typeId;
    }

    public Integer getId() {
        return check(id);
    }

    public Integer getIsReaded() {
        return check(isReaded);
    }

    public void setIsReaded(Integer isReaded) {
        this.isReaded = isReaded;
    }

    public String getTitle() {
        return check(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return check(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The value returned by check is cast back to ArrayList<DropdownModel> before it is handed
     * out.
     */
    public ArrayList<DropdownModel> getDropdownModelArrayList() {
        return (ArrayList<DropdownModel>) check(dropdownModelArrayList);
    }

    public void setDropdownModelArrayList(ArrayList<DropdownModel> dropdownModelArrayList) {
        this.dropdownModelArrayList = dropdownModelArrayList;
    }

    public Integer getOfferId() {
        return offerId;
    }
}
