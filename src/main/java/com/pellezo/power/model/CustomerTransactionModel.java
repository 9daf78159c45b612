package com.pellezo.power.model;

/**
 * One receipt or invoice row of the customer transaction tabs, already formatted for display.
 */
public class CustomerTransactionModel {

    String invoiceNo;
    String date;
    String amount;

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
}
