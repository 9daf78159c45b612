/*
 * Plain holder for one part row: eight private String fields, each with a getter and setter, and
 * no parsing or checks.
 */
package com.pellezo.power.model;

/**
 * A part as listed by the order and part search screens: number, name, category, warehouse,
 * stock, price and MRP, all as the server sends them (text).
 */
public class OrderModel {

    private String id;
    private String partName;
    private String partNumber;
    private String warehouse;
    private String category;
    /**
     * stock, price and mrp stay as text, so a check such as stock above zero, or price against
     * mrp, needs parsing first. As text, "10" sorts before "9".
     */
    private String stock;
    private String price;
    private String mrp;

    /**
     * Sets nothing, so every field is null until its setter runs.
     */
    public OrderModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }
}
