/*
 * Groups an order's header texts (number, total, customer, flag, address and two date strings)
 * with the list of its part lines. Each field is set by its own setter and is null until then. The
 * part list is held by reference: the setter keeps the caller's list and the getter returns that
 * same object, so adding to it changes this order's lines.
 */
package com.pellezo.power.model;

import java.util.ArrayList;

/**
 * One completed order (or receipt) in the completed list, with the order's part lines.
 */
public class CompletedOrderModel {

    private String orderNumber;
    /**
     * Kept as text, exactly as set. Nothing here adds up the part lines, so it can differ from
     * their sum unless the caller keeps the two in step.
     */
    private String totalPrice;
    private String customerCode;
    private String customerName;
    private String flag;
    /**
     * Two separate date strings, each set on its own. Neither is derived from the other here.
     */
    private String orderCreatedDateForm;
    private String orderCreatedDateList;
    private String address;
    private ArrayList<CompletedOrderPartsModel> arrayListCompletedOrderPartsModel;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getOrderCreatedDateForm() {
        return orderCreatedDateForm;
    }

    public void setOrderCreatedDateForm(String orderCreatedDateForm) {
        this.orderCreatedDateForm = orderCreatedDateForm;
    }

    public String getOrderCreatedDateList() {
        return orderCreatedDateList;
    }

    public void setOrderCreatedDateList(String orderCreatedDateList) {
        this.orderCreatedDateList = orderCreatedDateList;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ArrayList<CompletedOrderPartsModel> getArrayListCompletedOrderPartsModel() {
        return arrayListCompletedOrderPartsModel;
    }

    public void setArrayListCompletedOrderPartsModel(ArrayList<CompletedOrderPartsModel> arrayListCompletedOrderPartsModel) {
        this.arrayListCompletedOrderPartsModel = arrayListCompletedOrderPartsModel;
    }
}
