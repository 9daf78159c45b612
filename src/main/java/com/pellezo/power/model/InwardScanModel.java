/*
 * Plain holder for one inward scan row: category, invoice number, status and date, and the item
 * and quantity counts.
 */
package com.pellezo.power.model;

public class InwardScanModel {
    /**
     * All seven fields are public Strings, so they can be read or written directly as well as
     * through the getters and setters below. The counts and quantities are text, so any arithmetic
     * on them needs a parse first.
     */
    public String category_name, invoice_number, invoice_status, invoice_date, total_items,
            pending_quantity, total_quantity;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getInvoice_number() {
        return invoice_number;
    }

    public void setInvoice_number(String invoice_number) {
        this.invoice_number = invoice_number;
    }

    public String getInvoice_status() {
        return invoice_status;
    }

    public void setInvoice_status(String invoice_status) {
        this.invoice_status = invoice_status;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public String getTotal_items() {
        return total_items;
    }

    public void setTotal_items(String total_items) {
        this.total_items = total_items;
    }

    public String getPending_quantity() {
        return pending_quantity;
    }

    public void setPending_quantity(String pending_quantity) {
        this.pending_quantity = pending_quantity;
    }

    public String getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(String total_quantity) {
        this.total_quantity = total_quantity;
    }
}
