package com.pellezo.power.model;

/**
 * One part line of a purchase or loyalty invoice: the part's name, number and description, the
 * quantity, the amount and the points, all as display text.
 */
public class MyPurchasesAndLoyaltyDetailsModel {
    String partName = "";
    String partNumber = "";
    String partDescription = "";
    String quantity = "";
    String amount = "";
    String points = "";

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getPartDescription() {
        return partDescription;
    }

    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
