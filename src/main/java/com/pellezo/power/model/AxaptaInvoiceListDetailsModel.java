/*
 * Holds one invoice row and has no logic of its own: each getter returns the field as last set, or
 * null before that. The date and amount are kept as the text received, so any parsing, sorting or
 * number formatting falls to the code that reads them.
 */
package com.pellezo.power.model;

/**
 * One AX invoice in the invoice list.
 */
public class AxaptaInvoiceListDetailsModel {

    private String invoiceid;
    private String invoicedate;
    private String invoiceamount;
    private String salesid;
    private String accountnum;

    public String getInvoiceid() {
        return invoiceid;
    }

    public void setInvoiceid(String invoiceid) {
        this.invoiceid = invoiceid;
    }

    public String getInvoicedate() {
        return invoicedate;
    }

    public void setInvoicedate(String invoicedate) {
        this.invoicedate = invoicedate;
    }

    public String getInvoiceamount() {
        return invoiceamount;
    }

    public void setInvoiceamount(String invoiceamount) {
        this.invoiceamount = invoiceamount;
    }

    public String getSalesid() {
        return salesid;
    }

    public void setSalesid(String salesid) {
        this.salesid = salesid;
    }

    public String getAccountnum() {
        return accountnum;
    }

    public void setAccountnum(String accountnum) {
        this.accountnum = accountnum;
    }
}
