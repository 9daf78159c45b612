/*
 * Holds one selling-price record read from JSON by Gson: customer and group codes, policy and date
 * strings, and several price figures. Every getter passes its field through one of the two private
 * check overloads, so callers get an empty string or 0.0 instead of null. The setters store
 * whatever they are given, null included.
 */
package com.pellezo.power.model.sellingList;

import com.google.gson.annotations.SerializedName;

public class SellingPriceModel  {

    @SerializedName("customerGroup")
    String customerGroup;

    @SerializedName("customerCode")
    String customerCode;

    @SerializedName("priceGroup")
    String priceGroup;

    @SerializedName("itemGroup")
    String itemGroup;

    @SerializedName("tvsPricingPolicy")
    String tvsPricingPolicy;

    @SerializedName("tvsAgeDate")
    String tvsAgeDate;

    /**
     * Prices are boxed Doubles, so a missing key stays null in the field and only the getters turn
     * it into 0.0.
     */
    @SerializedName("listPrice")
    Double listPrice;

    /**
     * Dates are kept as the raw strings from the JSON, and no parsing happens here.
     */
    @SerializedName("fromDate")
    String fromDate;

    @SerializedName("tvsSlbType")
    String tvsSlbType;

    @SerializedName("toDate")
    String toDate;

    @SerializedName("specialNet")
    Double specialNet;

    @SerializedName("sellingPrice")
    Double sellingPrice;

    @SerializedName("maximumRetailPrice")
    Double maximumRetailPrice;

    /**
     * mrp and maximumRetailPrice are separate JSON keys with separate fields, and neither getter
     * falls back to the other.
     */
    @SerializedName("mrp")
    Double mrp;

    /**
     * specialNet has no setter, so only Gson fills it, from the "specialNet" key.
     */
    public Double getSpecialNet() {
        return check(specialNet);
    }



    public String getCustomerGroup() {
        return check(customerGroup);
    }

    public void setCustomerGroup(String customerGroup) {
        this.customerGroup = customerGroup;
    }

    public String getCustomerCode() {
        return check(customerCode);
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }


    public Double getMrp() {
        return check(mrp);
    }

    public void setMrp(Double mrp) {
        this.mrp = mrp;
    }

    public Double getMaximumRetailPrice() {
        return check(maximumRetailPrice);
    }

    public void setMaximumRetailPrice(Double maximumRetailPrice) {
        this.maximumRetailPrice = maximumRetailPrice;
    }

    public String getPriceGroup() {
        return check(priceGroup);
    }

    public void setPriceGroup(String priceGroup) {
        this.priceGroup = priceGroup;
    }

    public String getItemGroup() {
        return check(itemGroup);
    }

    public void setItemGroup(String itemGroup) {
        this.itemGroup = itemGroup;
    }

    public String getTvsPricingPolicy() {
        return check(tvsPricingPolicy);
    }

    public void setTvsPricingPolicy(String tvsPricingPolicy) {
        this.tvsPricingPolicy = tvsPricingPolicy;
    }

    public String getTvsAgeDate() {
        return check(tvsAgeDate);
    }

    public void setTvsAgeDate(String tvsAgeDate) {
        this.tvsAgeDate = tvsAgeDate;
    }

    public Double getListPrice() {
        return check(listPrice);
    }

    public void setListPrice(Double listPrice) {
        this.listPrice = listPrice;
    }

    public String getFromDate() {
        return check(fromDate);
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getTvsSlbType() {
        return check(tvsSlbType);
    }

    public void setTvsSlbType(String tvsSlbType) {
        this.tvsSlbType = tvsSlbType;
    }

    public String getToDate() {
        return check(toDate);
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public Double getSellingPrice() {
        return check(sellingPrice);
    }

    public void setSellingPrice(Double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }



    @SerializedName("partNumber")
    String partNumber;

    public String getPartNumber() {
        return check(partNumber);
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }



    @SerializedName("customerName")
    String customerName;

    public String getCustomerName() {
        return check(customerName);
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * The overload is chosen by the argument's static type: String fields come here and Double
     * fields go to the version below.
     */
    private String check(String name) {
        return name == null ? "" : name;
    }

    /**
     * Example: for a record without "listPrice", getListPrice() gives 0.0, which a caller cannot
     * tell apart from a price sent as 0.
     */
    private Double check(Double name) {
        return name == null ? 0.0 : name;
    }

}
