/*
 * Holds one child row as plain fields with getters and setters. The group value tells a reader
 * which of the two field sets to use, and the class itself does not enforce that choice.
 */
package com.pellezo.power.model;

/**
 * One child row of an order's expandable details: group 1 is a part line (name, number, price,
 * qty), group 2 a tracking step (status, status_code, date, time); inv_number marks the invoice
 * download row.
 */
public class MobilityDetailsModel {

    private String part_name;
    private String part_number;
    private String part_price;
    /**
     * qty and part_price stay as the text received, so any total needs parsing first.
     */
    private String qty;
    private String status;
    /**
     * status_code and group are ints, so unset they read 0, which matches neither group 1 nor
     * group 2.
     */
    private int status_code;
    private String date;
    private String time;
    private int group;
    private String inv_number;

    public String getPart_name() {
        return part_name;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    public String getPart_number() {
        return part_number;
    }

    public void setPart_number(String part_number) {
        this.part_number = part_number;
    }

    public String getPart_price() {
        return part_price;
    }

    public void setPart_price(String part_price) {
        this.part_price = part_price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getGroup() {
        return group;
    }

    /**
     * Any int is accepted, and nothing keeps the value to 1 or 2.
     */
    public void setGroup(int group) {
        this.group = group;
    }

    public void setInv_number(String inv_number) {
        this.inv_number = inv_number;
    }
}
