/*
 * Holds one battery stock line (name, id and quantity) as strings, with no constructor, so every
 * field starts null until it is set.
 */
package com.pellezo.power.model;

public class NewBatteryStockModel {
    String batteryName, batteryId, batteryQty;

    public String getBatteryName() {
        return batteryName;
    }

    public String getSearch(){
        return batteryName +" "+batteryId;
    }

    public void setBatteryName(String batteryName) {
        this.batteryName = batteryName;
    }

    public String getBatteryId() {
        return batteryId;
    }

    public void setBatteryId(String batteryId) {
        this.batteryId = batteryId;
    }

    public String getBatteryQty() {
        return batteryQty;
    }

    /**
     * Returns 0 for null, blank or decimal text such as "5.0", because setBatteryQty stores the
     * value unchanged.
     */
    public long getBatteryQuantity(){
        try {
            return Long.parseLong(batteryQty);
        }catch (Exception e){
            return 0;
        }
    }


    public void setBatteryQty(String batteryQty) {
        this.batteryQty = batteryQty;
    }
}
