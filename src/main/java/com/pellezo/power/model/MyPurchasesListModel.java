package com.pellezo.power.model;

/**
 * One invoice of a GO customer's purchases or loyalty points: invoice number, date, amount,
 * points, the shop it was bought from and the customer type (GO / FO). All values are display
 * text, e.g. an amount of "₹ 1250.00".
 */
public class MyPurchasesListModel {
    String invoiceNo = "";
    String date = "";
    String amount = "";
    String points = "";
    String shopName = "";
    String customerType = "";

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }
}
