/*
 * Mutable holder for one claim line: invoice, sales and customer identifiers, item details,
 * quantity, prices and tax parts, plus an int count, an int view type and a boolean agreement
 * flag. Every String field starts as "" rather than null, so getters return empty text until a
 * setter runs. No parsing happens here; callers convert qty, sales_price, cgst, sgst, igst and the
 * amount strings themselves. Fields are package-private, so code in the same package can bypass
 * the accessors.
 */
package com.pellezo.power.model;

public class ClaimNewModel {
    public String getInvoice_num() {
        return invoice_num;
    }

    public void setInvoice_num(String invoice_num) {
        this.invoice_num = invoice_num;
    }

    public String getSales_id() {
        return sales_id;
    }

    public void setSales_id(String sales_id) {
        this.sales_id = sales_id;
    }

    public String getCus_id() {
        return cus_id;
    }

    public void setCus_id(String cus_id) {
        this.cus_id = cus_id;
    }

    /**
     * These defaults of "" mean a caller that checks isEmpty() sees an unset value, while a null
     * check never triggers unless a setter stores null.
     */
    String invoice_num="";
    String sales_id="";
    String cus_id="";
    String title="";
    String Amount="";

    String item_id = "";
    String item_name = "";
    String qty = "";
    String sales_price = "";
    String cgst = "";
    String sgst = "";
    String igst = "";
    String excessQty = "";
/**
 * Amount1 is a separate value from Amount; each has its own accessor pair, and setting one leaves
 * the other unchanged.
 */
String Amount1 = "";
    public String getExcessQty() {
        return excessQty;
    }

    public String getAmount1() {
        return Amount1;
    }

    public void setAmount1(String amount1) {
        Amount1 = amount1;
    }

    public void setExcessQty(String excessQty) {
        this.excessQty = excessQty;
    }
/**
 * count starts at 0 and changes only through setCount; nothing here increments it.
 */
int count=0;
    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getSales_price() {
        return sales_price;
    }

    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }

    public String getCgst() {
        return cgst;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public String getSgst() {
        return sgst;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public String getIgst() {
        return igst;
    }

    public void setIgst(String igst) {
        this.igst = igst;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }


    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    String invoice_date="";
/**
 * cliam_type_id is kept apart from claim_type and claim_name; each has its own accessors and none
 * is derived from the others.
 */
String cliam_type_id="";

    public String getCliam_type_id() {
        return cliam_type_id;
    }

    public void setCliam_type_id(String cliam_type_id) {
        this.cliam_type_id = cliam_type_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isAgreestatus() {
        return agreestatus;
    }

    public void setAgreestatus(boolean agreestatus) {
        this.agreestatus = agreestatus;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * viewType defaults to 0, so any code that branches on getViewType sees 0 until setViewType is
     * called.
     */
    int viewType = 0;


    /**
     * agreestatus starts false and changes only through setAgreestatus.
     */
    boolean agreestatus = false;

    String warehouse="";

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    /**
     * item_id_request is independent of item_id; setting one does not update the other.
     */
    String item_id_request = "";
    String remarks = "";

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    /**
     * tax is held alongside cgst, sgst and igst, but nothing here sums those parts into tax or
     * checks that they agree.
     */
    String tax = "";
    public String getClaim_type() {
        return claim_type;
    }

    public void setClaim_type(String claim_type) {
        this.claim_type = claim_type;
    }

    public String getClaim_name() {
        return claim_name;
    }

    public void setClaim_name(String claim_name) {
        this.claim_name = claim_name;
    }

    String claim_type = "";
    String claim_name = "";

    public String getCus_name() {
        return cus_name;
    }

    public void setCus_name(String cus_name) {
        this.cus_name = cus_name;
    }

    String cus_name = "";

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getItem_id_request() {
        return item_id_request;
    }

    public void setItem_id_request(String item_id_request) {
        this.item_id_request = item_id_request;
    }
}
