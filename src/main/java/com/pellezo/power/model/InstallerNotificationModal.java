/*
 * Extends NotificationModal with ten private fields, each with a plain getter and setter, so one
 * object carries both the common notification fields and the quote and invoice ones. Nothing here
 * derives or checks values. Every field stays null, or false for the two booleans, until its
 * setter runs.
 */
package com.pellezo.power.model;

/**
 * An installer notification or quote status row: a NotificationModal with the quote and invoice
 * fields. message holds the order number; the two flags say whether the row offers the price
 * quote or the delivery status screen.
 */
public class InstallerNotificationModal extends NotificationModal {

    private String invoice_type;
    private String estimate_status;
    private String estimate_no;
    private String invoice_no;
    /**
     * Both booleans default to false, so a row whose setters were never called offers neither the
     * price quote nor the delivery status screen.
     */
    private boolean view_price_quote;
    private boolean view_delivery_status;
    private String rfq_id;
    private String v_number;
    /**
     * ready_purchase and total_parts are kept as text, not numbers, so any count comparison needs
     * parsing first.
     */
    private String ready_purchase;
    private String total_parts;

    public InstallerNotificationModal() {
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getEstimate_status() {
        return estimate_status;
    }

    public void setEstimate_status(String estimate_status) {
        this.estimate_status = estimate_status;
    }

    public String getEstimate_no() {
        return estimate_no;
    }

    public void setEstimate_no(String estimate_no) {
        this.estimate_no = estimate_no;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    /**
     * This flag's getter uses the get prefix, while its partner uses isView_delivery_status.
     * Callers must use each name as it stands.
     */
    public boolean getView_price_quote() {
        return view_price_quote;
    }

    public void setView_price_quote(boolean view_price_quote) {
        this.view_price_quote = view_price_quote;
    }

    public boolean isView_delivery_status() {
        return view_delivery_status;
    }

    public void setView_delivery_status(boolean view_delivery_status) {
        this.view_delivery_status = view_delivery_status;
    }

    public String getRfq_id() {
        return rfq_id;
    }

    public void setRfq_id(String rfq_id) {
        this.rfq_id = rfq_id;
    }

    public String getV_number() {
        return v_number;
    }

    public void setV_number(String v_number) {
        this.v_number = v_number;
    }

    public String getReady_purchase() {
        return ready_purchase;
    }

    public void setReady_purchase(String ready_purchase) {
        this.ready_purchase = ready_purchase;
    }

    public String getTotal_parts() {
        return total_parts;
    }

    public void setTotal_parts(String total_parts) {
        this.total_parts = total_parts;
    }
}
