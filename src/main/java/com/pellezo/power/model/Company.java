/*
 * Gson fills each field from the JSON key named in its @SerializedName, and every getter passes
 * its field through check, inherited from CheckModel, before returning it. There are no setters,
 * so values come only from deserialization or from direct access within the package.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

public class Company extends CheckModel {

    /**
     * id is a boxed Integer, so a response without an "id" key leaves it null rather than 0; getId
     * hands that to check.
     */
    @SerializedName("id")
    Integer id;
    @SerializedName("code")
    String code;
    @SerializedName("name")
    String name;
    @SerializedName("data_arrear_id")
    String data_arrear_id;
    @SerializedName("address")
    String address;
    @SerializedName("cin_number")
    String cin_number;
    @SerializedName("gst_number")
    String gst_number;
    @SerializedName("customer_care_email")
    String customer_care_email;
    @SerializedName("customer_care_phone")
    String customer_care_phone;
    @SerializedName("reference_code")
    String reference_code;
    /**
     * This flag is an Integer, not a boolean, so callers compare the value returned by check
     * against numbers rather than true or false.
     */
    @SerializedName("is_batch_detail_available")
    Integer is_batch_detail_available;


    public Integer getId() {
        return check(id);
    }

    public String getCode() {
        return check(code);
    }

    public String getName() {
        return check(name);
    }

    public String getData_arrear_id() {
        return check(data_arrear_id);
    }

    public String getAddress() {
        return check(address);
    }

    public String getCin_number() {
        return check(cin_number);
    }

    public String getGst_number() {
        return check(gst_number);
    }

    public String getCustomer_care_email() {
        return check(customer_care_email);
    }

    public String getCustomer_care_phone() {
        return check(customer_care_phone);
    }

    public String getReference_code() {
        return check(reference_code);
    }

    public Integer getIs_batch_detail_available() {
        return check(is_batch_detail_available);
    }
}
