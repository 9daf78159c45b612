/*
 * Holds eleven text fields for a notification or brochure row, each null until its setter runs.
 * The class stores what it is given and parses no dates or amounts.
 */
package com.pellezo.power.model;

/**
 * A customer notification or brochure row: the document file and the sale or invoice it belongs to.
 */
public class CustomerNotificationModel {

    private String id;
    private String customer_id;
    /**
     * Only the stored name. This class neither opens nor fetches any file.
     */
    private String file_name;
    private String created_at;
    private String sales_id;
    private String sales_date;
    private String invoice_number;
    private String invoice_amount;
    /**
     * Kept as the text given, with no date parsing or format check here.
     */
    private String invoice_date;
    private String receipt_type;
    /**
     * Held as text rather than a boolean, so whatever the caller sets is kept as is, with no
     * mapping to true or false.
     */
    private String isViewed;

    public CustomerNotificationModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setSales_id(String sales_id) {
        this.sales_id = sales_id;
    }

    public void setSales_date(String sales_date) {
        this.sales_date = sales_date;
    }

    public String getInvoice_number() {
        return invoice_number;
    }

    public void setInvoice_number(String invoice_number) {
        this.invoice_number = invoice_number;
    }

    public void setInvoice_amount(String invoice_amount) {
        this.invoice_amount = invoice_amount;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public void setReceipt_type(String receipt_type) {
        this.receipt_type = receipt_type;
    }

    public void setIsViewed(String isViewed) {
        this.isViewed = isViewed;
    }
}
