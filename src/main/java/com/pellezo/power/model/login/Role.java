/*
 * Holds a role's id, names, description, display order, fixed-roles value and permissions list,
 * with permissions returned through the inherited check method.
 */
package com.pellezo.power.model.login;

import com.google.gson.annotations.SerializedName;
import com.pellezo.power.model.CheckModel;
import com.pellezo.power.model.PermissionsModel;

import java.util.ArrayList;

public class Role extends CheckModel {

    public int id;
    public String name;
    public String description;
    public String display_name;
    public int display_order;
    public int fixed_roles;

    @SerializedName("permissions")
    public ArrayList<PermissionsModel> permissions;

    public ArrayList<PermissionsModel> getPermissions() {
        // Unchecked cast: it throws ClassCastException if check returns a list that is not an
        // ArrayList.
        return (ArrayList<PermissionsModel>) check(permissions);
    }
}
