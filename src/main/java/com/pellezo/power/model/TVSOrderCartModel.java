/*
 * Plain holder for one cart row, filled and read through setters and getters, with every value,
 * numbers included, kept as text.
 */
package com.pellezo.power.model;

/**
 * A part row of the order cart: the part, its unit price, the quantity and the total price.
 */
public class TVSOrderCartModel {

    private String id;
    private String partName;
    private String partNumber;
    /**
     * Stock, price, quantity and total are strings, so any arithmetic on them needs the caller to
     * parse them first.
     */
    private String stock;
    private String warehouse;
    private String partPrice;
    private String partQuantity;
    private String partTotalPrice;
    private String category;

    public TVSOrderCartModel() {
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

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getPartPrice() {
        return partPrice;
    }

    public void setPartPrice(String partPrice) {
        this.partPrice = partPrice;
    }

    public String getPartQuantity() {
        return partQuantity;
    }

    public void setPartQuantity(String partQuantity) {
        this.partQuantity = partQuantity;
    }

    /**
     * Only stores the value given: the total is not worked out from price and quantity here, so a
     * caller changing the quantity must set the total again, e.g. price "50" and quantity "3" need
     * "150" set.
     */
    public void setPartTotalPrice(String partTotalPrice) {
        this.partTotalPrice = partTotalPrice;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
