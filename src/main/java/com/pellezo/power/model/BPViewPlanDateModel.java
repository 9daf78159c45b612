/*
 * Holds one row of data and has no logic: each field is stored and returned as given. All row
 * kinds share this one class, so a field that a kind does not set stays null. The codes and
 * amounts are strings, so status and target_id are compared as text, and target_amt needs parsing
 * before any arithmetic.
 */
package com.pellezo.power.model;

/**
 * One row of a day's beat plan: a section title (viewType 0), a planned customer (viewType 1) or a
 * message (viewType 2). For a customer, status is "0" not visited, "1" checked in, "2" visited, and
 * target_id is "0" for a target in litres or "1" for one in rupees; id_check holds the plan
 * customer id.
 */
public class BPViewPlanDateModel {

    /**
     * As an int it defaults to 0, the section-title type, until setViewType is called.
     */
    private int viewType;
    private String viewMessage;
    /**
     * Stays null until it is set, which matches none of the status codes.
     */
    private String status;
    private String id_check;
    private String customer_code;
    private String temp_customer_code;
    private String customer_name;
    private String mobile_num;
    private String alternate_mobile_number;
    private String pan;
    private String email;
    private String adhar;
    private String address1;
    private String address2;
    private String city;
    private String pincode;
    private String target_id;
    /**
     * The target as text; whether it is in litres or rupees follows target_id.
     */
    private String target_amt;
    private String visitedCustomer;

    public int getViewType() {
        return viewType;
    }

    /**
     * Any int is accepted, though only 0, 1 and 2 stand for a row kind.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getViewMessage() {
        return viewMessage;
    }

    public void setViewMessage(String viewMessage) {
        this.viewMessage = viewMessage;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The value is not checked, so any string, including codes other than "0", "1" and "2", is
     * stored as given.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getId_check() {
        return id_check;
    }

    public void setId_check(String id_check) {
        this.id_check = id_check;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public void setTemp_customer_code(String temp_customer_code) {
        this.temp_customer_code = temp_customer_code;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    public String getAlternate_mobile_number() {
        return alternate_mobile_number;
    }

    public void setAlternate_mobile_number(String alternate_mobile_number) {
        this.alternate_mobile_number = alternate_mobile_number;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAdhar() {
        return adhar;
    }

    public void setAdhar(String adhar) {
        this.adhar = adhar;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getTarget_id() {
        return target_id;
    }

    /**
     * Like status, the code is stored without a check.
     */
    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getTarget_amt() {
        return target_amt;
    }

    public void setTarget_amt(String target_amt) {
        this.target_amt = target_amt;
    }

    public void setVisitedCustomer(String visitedCustomer) {
        this.visitedCustomer = visitedCustomer;
    }
}
