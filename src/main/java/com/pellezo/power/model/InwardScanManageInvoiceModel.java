package com.pellezo.power.model;

/**
 * One part of an inward or outward invoice still pending after scanning, with its category.
 * Quantities are kept as display text ("Pending Quantity : 2", "Total Quantity : 5").
 */
public class InwardScanManageInvoiceModel {
    private String partName, partNumber, pendingQuantity, totalQuantity, category;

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

    public String getPendingQuantity() {
        return pendingQuantity;
    }

    public void setPendingQuantity(String pendingQuantity) {
        this.pendingQuantity = pendingQuantity;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
