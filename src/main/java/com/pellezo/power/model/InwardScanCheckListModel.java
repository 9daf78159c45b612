package com.pellezo.power.model;

/**
 * One "Other Items" row of an inward invoice checklist. Quantities are kept as display text
 * ("Total Quantity : 5", "Inward Quantity : 3"); flag is "true" once the row's quantity was
 * entered and it goes into the next update, "false" otherwise.
 */
public class InwardScanCheckListModel {
    private String item_name, item_code, total_quantity, inward_quantity, flag;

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

    public String getInward_quantity() {
        return inward_quantity;
    }

    public void setInward_quantity(String inward_quantity) {
        this.inward_quantity = inward_quantity;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
