package com.pellezo.power.model;

/**
 * Starts as an empty string, not null, until it is set.
 */
public class DateReferenceModel {
    String lineCodeDate="";

    public String getLineCodeDate() {
        return lineCodeDate;
    }

    public void setLineCodeDate(String lineCodeDate) {
        this.lineCodeDate = lineCodeDate;
    }
}
