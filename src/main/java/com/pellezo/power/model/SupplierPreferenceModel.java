/*
 * Describes a supplier record parsed from JSON by Gson. The getters never return null: a missing
 * Integer reads as 0 and a missing string as an empty string. The setters take primitive ints, so
 * once set, id and company_id cannot become null again.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

public class SupplierPreferenceModel
{
    /**
     * id starts at 1, not 0. An instance built without JSON, or from JSON with no id key, reports
     * 1. Only an explicit JSON null makes getId return 0.
     */
    @SerializedName("id")
    private Integer id=1;

    @SerializedName("company_id")
    private Integer company_id=0;

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    @SerializedName("short_code")
    private String short_code;

    @SerializedName("pan_number")
    private String pan_number;

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("brand_name")
    private String brand_name;

    /**
     * Unboxes behind a null guard. For example, JSON "id": null stores null, and this method then
     * returns 0 instead of throwing a NullPointerException.
     */
    public int getId() {
        return id !=null?id:0;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompany_id() {
        return company_id!=null?company_id:0;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    /**
     * All string getters follow this pattern, so callers can compare or display the value without
     * a null check.
     */
    public String getCode() {
        return code!=null?code:"";
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name!=null?name:"";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_code() {
        return short_code!=null?short_code:"";
    }

    public void setShort_code(String short_code) {
        this.short_code = short_code;
    }

    public String getPan_number() {
        return pan_number!=null?pan_number:"";
    }

    public void setPan_number(String pan_number) {
        this.pan_number = pan_number;
    }

    public String getUser_id() {
        return user_id!=null?user_id:"";
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBrand_name() {
        return brand_name!=null?brand_name:"";
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }
}
