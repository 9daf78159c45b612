package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

/**
 * One login permission, as the login response lists it and as a login_permissions row holds it:
 * id goes to parent_id, name to name and lable to display_name.
 */
public class PermissionsModel {

    @SerializedName(value = "parent_id", alternate = {"parent_name"})
    String id;

    @SerializedName("name")
    String name;

    @SerializedName("display_name")
    String lable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }
}
