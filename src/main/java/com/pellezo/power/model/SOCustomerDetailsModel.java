/*
 * Plain holder for one synced customer: four text fields and an int pin code, each with a getter
 * and setter.
 */
package com.pellezo.power.model;

/**
 * One customer of the offline customer sync, stored in customer_details.
 */
public class SOCustomerDetailsModel {

    String customerCode;
    String customerName;
    String mobileNumber;
    String address;
    /**
     * pinCode is an int, so an unset pin reads 0 rather than null, and a leading zero is lost:
     * "056001" stored here reads back as 56001.
     */
    int pinCode;

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPinCode() {
        return pinCode;
    }

    public void setPinCode(int pinCode) {
        this.pinCode = pinCode;
    }
}
