/*
 * Holds a login reply decoded by Gson, which fills each field from the JSON key named in its
 * @SerializedName annotation, including keys such as "errors_" and "sprint_token" that differ from
 * the field name. Most getters pass their field through check from CheckModel rather than
 * returning it raw. The list and User getters cast check's result back to their own type, while
 * isSuccess and getSupport_number return the field as it is. Setters store values directly, so a
 * later getter still applies check to them.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoginResponse extends CheckModel {

    @SerializedName("error")
    String error;

    @SerializedName("permissions")
    ArrayList<PermissionsModel> permissions;

    @SerializedName("success")
    boolean success;

    @SerializedName("customer_type")
    String customer_type;

    @SerializedName("validity_days")
    String validity_days;

    @SerializedName("user")
    User user;

    @SerializedName("token")
    String token;

    @SerializedName("sprint_token")
    String sprintToken;

    @SerializedName("login_from")
    String login_from;

    @SerializedName("errors_")
    ArrayList<String> errors_;

    @SerializedName("support_number")
    String support_number;

    public String getSupport_number() {
        return support_number;
    }

    public void setSupport_number(String support_number) {
        this.support_number = support_number;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSprintToken(String sprintToken) {
        this.sprintToken = sprintToken;
    }

    public void setLogin_from(String login_from) {
        this.login_from = login_from;
    }

    public void setValidity_days(String validity_days) {
        this.validity_days = validity_days;
    }

    public void setPermissions(ArrayList<PermissionsModel> permissions) {
        this.permissions = permissions;
    }

    public void setCustomer_type(String customer_type) {
        this.customer_type = customer_type;
    }

    public String getCustomer_type() {
        return check(customer_type);
    }

    public ArrayList<String> getErrors_() {
        return (ArrayList<String>) check(errors_);
    }

    public String getError() {
        return check(error);
    }

    /**
     * A fresh User is built as the second argument to check on every call, whether or not user is
     * set.
     */
    public User getUser() {
        return (User) check(user,new User());
    }

    public String getToken() {
        return check(token);
    }

    public String getSprintToken() {
        return check(sprintToken);
    }

    public String getLogin_from() {
        return check(login_from);
    }

    // Defaults to 30 days when the server sends no validity
    public String getValidity_days() {
        // check runs twice, once for the test and once for the value. Any non-empty result, even
        // "0", is returned unchanged, and only an empty one becomes "30".
        return check(validity_days).isEmpty()?"30":check(validity_days);
    }

    public ArrayList<PermissionsModel> getPermissions() {
        return (ArrayList<PermissionsModel>) check(permissions);
    }

    /**
     * success is a primitive and is not routed through check, so a reply without the key reads as
     * false.
     */
    public boolean isSuccess() {
        return success;
    }

}
