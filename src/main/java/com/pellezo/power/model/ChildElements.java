/*
 * Holds one list entry's values: a numeric id and strings for title, creation time, invoice
 * number, invoice type, delivery update and estimate number. They are set through one of two
 * constructors and read or changed through plain accessors. Nothing is validated or converted, so
 * every value is stored exactly as passed.
 */
package com.pellezo.power.model;

public class ChildElements {
    /**
     * id and the invoice, delivery and estimate fields are package-private, so classes in this
     * package can read or write them directly without going through the setters.
     */
    int id;
    private String message_title;
    private String created_at;
    String invoice_no;
    String invoice_type;
    String update_delivery;
    String estimate_no;

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    /**
     * invoice_type comes first, ahead of id, so callers must pass arguments in this order; every
     * field is filled.
     */
    public ChildElements(String invoice_type,int id, String message_title, String created_at, String invoice_no,String update_delivery,String estimate_no) {
        this.id = id;
        this.message_title = message_title;
        this.invoice_type = invoice_type;

        this.created_at = created_at;
        this.invoice_no = invoice_no;
        this.update_delivery = update_delivery;
        this.estimate_no = estimate_no;
    }

    /**
     * This shorter constructor never assigns invoice_type, update_delivery or estimate_no, so
     * their getters return null for entries built this way until a setter runs.
     */
    public ChildElements(int id, String message_title, String created_at, String invoice_no) {
        this.id = id;
        this.message_title = message_title;

        this.created_at = created_at;
        this.invoice_no = invoice_no;
    }

    public String getEstimate_no() {
        return estimate_no;
    }

    public void setEstimate_no(String estimate_no) {
        this.estimate_no = estimate_no;
    }

    public String getUpdate_delivery() {
        return update_delivery;
    }

    public void setUpdate_delivery(String update_delivery) {
        this.update_delivery = update_delivery;
    }
    public int getId() {
        return id;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
