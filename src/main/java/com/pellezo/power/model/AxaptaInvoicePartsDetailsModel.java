package com.pellezo.power.model;

/**
 * One part line of an AX invoice: item id and quantity. BackOrdersPartsDetailsModel is the same
 * line for a back order.
 */
public class AxaptaInvoicePartsDetailsModel {

    private String item_id;
    private String qty;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
