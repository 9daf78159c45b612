/*
 * Wraps a notifications response that Gson binds from JSON: a success flag, error and message
 * text, an error list, a count and the notifications themselves. Fields without SerializedName,
 * namely error, message and success, bind to keys of the same names. Every getter except
 * getSuccess returns its value through check from CheckModel.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationResponseModel extends CheckModel {

    String error, message;
    Boolean success;
    /**
     * Starts at 0 and has the only setter in this class, so callers can change the count after
     * parsing.
     */
    @SerializedName("count")
    Integer count = 0;

    public void setCount(Integer count) {
        this.count = count;
    }

    public NotificationResponseModel() {
    }

    /**
     * Both lists start empty, so an instance has lists before any are assigned; their getters cast
     * the result of check back to the list type.
     */
    @SerializedName("notifications")
    ArrayList<NotificationModel> notificationModelArrayList = new ArrayList<>();

    @SerializedName("errors_list")
    ArrayList<String> stringArrayList = new ArrayList<>();

    public ArrayList<String> getStringArrayList() {
        return (ArrayList<String>) check(stringArrayList);
    }

    public String getError() {
        return check(error);
    }

    public String getMessage() {
        return check(message);
    }

    /**
     * Returns the raw Boolean, which stays null until a value is assigned.
     */
    public Boolean getSuccess() {
        return success;
    }

    public Integer getCount() {
        return check(count);
    }

    public ArrayList<NotificationModel> getNotificationModelArrayList() {
        return (ArrayList<NotificationModel>) check(notificationModelArrayList);
    }

}
