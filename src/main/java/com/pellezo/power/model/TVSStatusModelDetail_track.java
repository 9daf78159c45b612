/*
 * Holds one tracking entry, with an int id and text fields for title, creation time, invoice and
 * estimate numbers, delivery update and rating, built through one of two constructors and read
 * back through getters.
 */
package com.pellezo.power.model;

public class TVSStatusModelDetail_track {

    /**
     * id is an int, unlike the String fields, so it cannot be null.
     */
    int id;
    private String message_title;
    String invoice_type;
    String invoice_no;
    String estimate_no;
    private String created_at;
    String update_delivery;
    String rating;

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    /**
     * Takes invoice_type first and id second, an order unlike the field list; since all parameters
     * but id are Strings, swapped arguments compile and land in the wrong fields.
     */
    public TVSStatusModelDetail_track(String invoice_type,int id,String message_title,String created_at, String invoice_no,String update_delivery,String estimate_no,String rating){
        this.id=id;
        this.message_title=message_title;
        this.invoice_type=invoice_type;
        this.created_at=created_at;
        this.invoice_no=invoice_no;
        this.update_delivery=update_delivery;
        this.estimate_no=estimate_no;
        this.rating=rating;
    }

    /**
     * Sets only id, title, creation time and invoice number; invoice_type, update_delivery,
     * estimate_no and rating stay null.
     */
    public TVSStatusModelDetail_track(int id, String message_title, String created_at, String invoice_no) {
        this.id=id;
        this.message_title=message_title;
        this.created_at=created_at;
        this.invoice_no=invoice_no;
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
