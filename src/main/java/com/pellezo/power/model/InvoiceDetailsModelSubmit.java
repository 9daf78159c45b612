package com.pellezo.power.model;

/**
 * An invoice row of the payment to submit, filled beside InvoiceDetailsModel and
 * InvoiceDetailsModelHelper with the invoice amount rounded to whole rupees.
 */
public class InvoiceDetailsModelSubmit {

    private String invoiceNo;
    private String invoiceDate;
    private String invoiceAmount;
    private String receivedAmount;
    private int payableAmount;
    private int flag;

    public InvoiceDetailsModelSubmit() {
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public void setReceivedAmount(String receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public void setPayableAmount(int payableAmount) {
        this.payableAmount = payableAmount;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
