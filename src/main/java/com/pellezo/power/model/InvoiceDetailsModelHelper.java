package com.pellezo.power.model;

/**
 * An invoice row kept beside InvoiceDetailsModel while paying invoices: a working copy whose
 * payable amount the payment screens change as invoices are ticked and unticked.
 */
public class InvoiceDetailsModelHelper {

    private String invoiceNo;
    private String invoiceDate;
    private String invoiceAmount;
    private String receivedAmount;
    private int payableAmount;
    private int flag;

    public InvoiceDetailsModelHelper() {
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public void setReceivedAmount(String receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public int getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(int payableAmount) {
        this.payableAmount = payableAmount;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
