/*
 * Plain holder for one part's on-hand stock in one warehouse, filled through its setters and read
 * through its getters, with no logic of its own.
 */
package com.pellezo.power.model;

/**
 * On-hand stock of one part in one warehouse, as returned by GetOnhandStock. Price and stock are
 * whole numbers, the fractions already dropped by the caller.
 */
public class SORealTimeStockDetailsModel {
    /**
     * The string fields start as "", so a getter returns "" rather than null for any field whose
     * setter was never called.
     */
    private String partNo = "";
    private String partName = "";
    /**
     * Stays 0 until setUntiPrice is called, the same default as stock.
     */
    private int untiPrice;
    private String warehouseCode = "";
    private String warehouseName = "";
    private int stock;

    public String getPartNo() {
        return partNo;
    }

    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public int getUntiPrice() {
        return untiPrice;
    }

    public void setUntiPrice(int untiPrice) {
        this.untiPrice = untiPrice;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
