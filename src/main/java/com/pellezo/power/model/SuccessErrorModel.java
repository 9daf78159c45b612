/*
 * Maps a server reply's success flag, message, single error and error list from JSON through Gson.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SuccessErrorModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("error")
    public String error;

    @SerializedName("errors")
    public ArrayList<String> errorsArrayList;

    @SerializedName("message")
    public String message;


    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Never returns null: when the JSON has no errors key, this yields a new empty list. The
     * unchecked cast holds because check returns the same ArrayList<String> it was given.
     */
    public ArrayList<String> errorsArrayList() {
        return (ArrayList<String>) check(errorsArrayList);
    }

    /**
     * Replaces a null list with a fresh empty one and returns any non-null list as is.
     */
    public ArrayList<?> check(ArrayList<?> arrayList){
        if(arrayList == null ){
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }

    public String getError() {
        return error;
    }
}
