/*
 * Mutable holder for one back-ordered part: part number, customer code, validity date and two
 * quantities, each with a getter and setter that pass values through unchanged.
 */
package com.pellezo.power.model;

public class BackOrdersModel {

    String part_number;
    /**
     * The quantities are primitive ints, so they read as 0 rather than null when never set.
     */
    int order_qty;
    int pending_qty;
    String customer_code;
    String vlidity_date;

    public String getPart_number() {
        return part_number;
    }

    public void setPart_number(String part_number) {
        this.part_number = part_number;
    }

    public int getOrder_qty() {
        return order_qty;
    }

    public void setOrder_qty(int order_qty) {
        this.order_qty = order_qty;
    }

    public int getPending_qty() {
        return pending_qty;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public void setPending_qty(int pending_qty) {
        this.pending_qty = pending_qty;
    }

    public String getVlidity_date() {
        return vlidity_date;
    }

    public void setVlidity_date(String vlidity_date) {
        this.vlidity_date = vlidity_date;
    }
}
