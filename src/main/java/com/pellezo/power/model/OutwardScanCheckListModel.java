package com.pellezo.power.model;

/**
 * One "Other Items" row of an outward invoice checklist, with its prices and taxes as the server
 * sends them. Quantities are kept as display text ("Total Quantity : 5", "Outward Quantity : 3");
 * flag is "true" once the row's quantity was entered and it goes into the next update.
 */
public class OutwardScanCheckListModel {
    private String item_name, item_code, total_quantity, return_quantity, unit_price, total_price, cgst, sgst, igst, flag;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_code() {
        return item_code;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public String getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(String total_quantity) {
        this.total_quantity = total_quantity;
    }

    public String getReturn_quantity() {
        return return_quantity;
    }

    public void setReturn_quantity(String return_quantity) {
        this.return_quantity = return_quantity;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getCgst() {
        return cgst;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public String getSgst() {
        return sgst;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public String getIgst() {
        return igst;
    }

    public void setIgst(String igst) {
        this.igst = igst;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
