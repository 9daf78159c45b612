/*
 * Plain holder for one row: a type label, a total quantity, an undelivered container quantity, and
 * a visiblity flag. The quantities start at 0, the flag starts false and type starts null. It is
 * not Parcelable and has only getters and setters.
 */
package com.pellezo.power.model;

public class DespatchInvoiceListViewModel {
    String type;
    long total_qty=0;
    long undelivered_containers_qty=0;
    boolean visiblity=false;
    public boolean isVisiblity() {
        return visiblity;
    }

    public void setVisiblity(boolean visiblity) {
        this.visiblity = visiblity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(long total_qty) {
        this.total_qty = total_qty;
    }

    public long getUndelivered_containers_qty() {
        return undelivered_containers_qty;
    }

    public void setUndelivered_containers_qty(long undelivered_containers_qty) {
        this.undelivered_containers_qty = undelivered_containers_qty;
    }
}
