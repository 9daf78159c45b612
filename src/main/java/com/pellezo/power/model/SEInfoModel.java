/*
 * Holds the result of a login or session response, mapped by Gson from snake_case JSON keys. It
 * covers customer type, warehouse, order counts and totals, claims, schedule, validity, a token, a
 * permission list and the user's preference model. Each getter replaces a stored null with an
 * empty string, an empty list or a new CustomerPrefModel, so callers never receive null from a
 * getter.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SEInfoModel {
    @SerializedName("customer_type")
    private String  customer_type = "";
    @SerializedName("month_total")
    private String  month_total = "";
    @SerializedName("warehouse")
    private String  warehouse = "";
    @SerializedName("today_total")
    private String  today_total = "";
    @SerializedName("offer_details")
    private String offer_details = "";
    @SerializedName("token")
    private String token = "";

    @SerializedName("login_from")
    private String login_from = "";
    @SerializedName("month_order")
    private String month_order = "";
    @SerializedName("picked_claims")
    private String picked_claims = "";
    @SerializedName("schedule_time")
    private String schedule_time = "";
    @SerializedName("today_order")
    private String today_order = "";
    /**
     * Stays false unless the JSON or setSuccess sets it.
     */
    @SerializedName("success")
    private boolean success = false;

    /**
     * Starts as an empty list, so a response without "permissions" still yields a usable list.
     */
    @SerializedName("permissions")
    private ArrayList<PermissionsModel> permissions = new ArrayList<>();
    @SerializedName("validity_days")
    private String validity_days = "";
    @SerializedName("pending_claims")
    private String pending_claims = "";
    @SerializedName("user")
    private CustomerPrefModel user = new CustomerPrefModel();




    /**
     * A null stored by a setter or by Gson from a JSON null is returned as ""; the string getters
     * below follow the same pattern.
     */
    public String getCustomer_type() {
        if (customer_type != null) {
            return customer_type;
        } else {
            return "";
        }
    }

    public void setCustomer_type(String customer_type) {
        this.customer_type = customer_type;
    }

    public String getMonth_total() {
        if (month_total != null) {
            return month_total;
        } else {
            return "";
        }
    }

    public void setMonth_total(String month_total) {
        this.month_total = month_total;
    }

    public String getWarehouse() {
        if (warehouse != null) {
            return warehouse;
        } else {
            return "";
        }
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getToday_total() {
        if (today_total != null) {
            return today_total;
        } else {
            return "";
        }
    }

    public void setToday_total(String today_total) {
        this.today_total = today_total;
    }

    public String getOffer_details() {
        if (offer_details != null) {
            return offer_details;
        } else {
            return "";
        }
    }

    public void setOffer_details(String offer_details) {
        this.offer_details = offer_details;
    }

    public String getToken() {
        if (token != null) {
            return token;
        } else {
            return "";
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLogin_from() {
        if (login_from != null) {
            return login_from;
        } else {
            return "";
        }
    }

    public void setLogin_from(String login_from) {
        this.login_from = login_from;
    }

    public String getMonth_order() {
        if (month_order != null) {
            return month_order;
        } else {
            return "";
        }
    }

    public void setMonth_order(String month_order) {
        this.month_order = month_order;
    }

    public String getPicked_claims() {
        if (picked_claims != null) {
            return picked_claims;
        } else {
            return "";
        }
    }

    public void setPicked_claims(String picked_claims) {
        this.picked_claims = picked_claims;
    }

    public String getSchedule_time() {
        if (schedule_time != null) {
            return schedule_time;
        } else {
            return "";
        }
    }

    public void setSchedule_time(String schedule_time) {
        this.schedule_time = schedule_time;
    }

    public String getToday_order() {
        if (today_order != null) {
            return today_order;
        } else {
            return "";
        }
    }

    public void setToday_order(String today_order) {
        this.today_order = today_order;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * When the field is null, each call returns a new empty list that is not stored in the field,
     * so items added to it are lost; use setPermissions to keep a list.
     */
    public ArrayList<PermissionsModel> getPermissions() {
        if (permissions != null) {
            return permissions;
        } else {
            return new ArrayList<>();
        }
    }

    public void setPermissions(ArrayList<PermissionsModel> permissions) {
        this.permissions = permissions;
    }

    public String getValidity_days() {
        if (validity_days != null) {
            return validity_days;
        } else {
            return "";
        }
    }

    public void setValidity_days(String validity_days) {
        this.validity_days = validity_days;
    }

    public String getPending_claims() {
        if (pending_claims != null) {
            return pending_claims;
        } else {
            return "";
        }
    }

    public void setPending_claims(String pending_claims) {
        this.pending_claims = pending_claims;
    }

    /**
     * When the field is null, each call returns a new CustomerPrefModel that is not stored in the
     * field, so changes made to it are lost unless they are passed to setUser.
     */
    public CustomerPrefModel getUser() {
        if (user != null) {
            return user;
        } else {
            return new CustomerPrefModel();
        }
    }

    public void setUser(CustomerPrefModel user) {
        this.user = user;
    }
}
