/*
 * Plain holder for six display strings describing one order-history row, set through the
 * constructor and changeable through setters, with no parsing or checks.
 */
package com.pellezo.power.model;

public class OrderHistoryModel {
    String tv_order;
    String tv_date;
    String tv_numbers;
    String tv_order_id;
    String tv_rupees;
    String tv_total;

    /**
     * Stores each argument as given, nulls included. Because all six parameters are Strings,
     * passing them in the wrong order is not caught at compile time.
     */
    public OrderHistoryModel(String tv_order, String tv_date, String tv_numbers, String tv_order_id, String tv_rupees, String tv_total) {
        this.tv_order = tv_order;
        this.tv_date = tv_date;
        this.tv_numbers = tv_numbers;
        this.tv_order_id = tv_order_id;
        this.tv_rupees = tv_rupees;
        this.tv_total = tv_total;
    }

    public String getTv_order() {
        return tv_order;
    }

    public void setTv_order(String tv_order) {
        this.tv_order = tv_order;
    }

    public String getTv_date() {
        return tv_date;
    }

    public void setTv_date(String tv_date) {
        this.tv_date = tv_date;
    }

    public String getTv_numbers() {
        return tv_numbers;
    }

    public void setTv_numbers(String tv_numbers) {
        this.tv_numbers = tv_numbers;
    }

    public String getTv_order_id() {
        return tv_order_id;
    }

    public void setTv_order_id(String tv_order_id) {
        this.tv_order_id = tv_order_id;
    }

    public String getTv_rupees() {
        return tv_rupees;
    }

    public void setTv_rupees(String tv_rupees) {
        this.tv_rupees = tv_rupees;
    }

    public String getTv_total() {
        return tv_total;
    }

    public void setTv_total(String tv_total) {
        this.tv_total = tv_total;
    }
}
