/*
 * One flat type serves both claim headers (claim, invoice and customer texts) and claim lines
 * (part, tax, quantity, difference and remark texts), so a reader fills only the fields it needs
 * and leaves the rest at their start value. The checked flag marks a row as selected in a list.
 * Getters and setters only store and return, with no checks. A setter given null replaces the
 * start value, and its getter then returns null.
 */
package com.pellezo.power.model;

/**
 * One claim, or one line of a claim, as the claim lists and the claim detail screen read it from
 * the server. Every String field starts as "", so getters return "" until a setter runs.
 * Quantities and amounts are kept as text, and callers parse them. The _check copies hold the
 * values the server first sent, while the plain fields take the user's edits.
 */
public class ClaimListModel {

    String claim_id = "";
    String claim_status = "";
    /**
     * Stored separately from claim_id. Both are plain texts set on their own, and no method here
     * derives one from the other.
     */
    String claimNumber = "";
    String invoice_num = "";
    String invoice_date = "";
    String invoice_amount = "";
    String sales_id = "";
    String cus_id = "";
    String cus_code = "";
    String cus_name = "";
    String customer_mbile = "";
    /**
     * Set independently of claim_id. This class keeps no link between a line and its claim beyond
     * the texts the caller sets.
     */
    String claimDetailsId = "";
    String name = "";
    String type = "";
    String title = "";
    String part_id = "";
    String part_name = "";
    /**
     * The unit price and the three tax parts are separate texts. No method here derives one from
     * another or from total_amount.
     */
    String mrp = "";
    String cgst = "";
    String sgst = "";
    String igst = "";
    /**
     * Kept exactly as set. Nothing here sums mrp and the tax fields into it, so it changes only
     * when setTotal_amount runs.
     */
    String total_amount = "";
    /**
     * supplied_quantity and return_quantity are independent texts. Nothing here checks that a
     * return stays within the supplied amount, so any such limit has to be applied before
     * setReturn_quantity is called.
     */
    String supplied_quantity = "";
    String return_quantity = "";
    /**
     * setReturn_quantity and setPrice_difference never touch the _check copies, and no method here
     * links the pairs. Each copy keeps whatever was last passed to its own setter.
     */
    String return_quantity_check = "";
    String price_difference = "";
    String price_difference_check = "";
    String tax_difference = "";
    String remarks = "";
    String request_part_id = "";
    String required_item_code = "";
    String final_price = "";
    String final_quantity = "";
    String rejected_remarks = "";
    /**
     * A primitive boolean, so unlike the String fields it always has a value. It starts false and
     * changes only through setChecked.
     */
    boolean checked = false;

    public String getClaim_id() {
        return claim_id;
    }

    public void setClaim_id(String claim_id) {
        this.claim_id = claim_id;
    }

    public String getClaim_status() {
        return claim_status;
    }

    public void setClaim_status(String claim_status) {
        this.claim_status = claim_status;
    }

    public String getClaimNumber() {
        return claimNumber;
    }

    public void setClaimNumber(String claimNumber) {
        this.claimNumber = claimNumber;
    }

    public String getInvoice_num() {
        return invoice_num;
    }

    public void setInvoice_num(String invoice_num) {
        this.invoice_num = invoice_num;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public String getInvoice_amount() {
        return invoice_amount;
    }

    public void setInvoice_amount(String invoice_amount) {
        this.invoice_amount = invoice_amount;
    }

    public String getSales_id() {
        return sales_id;
    }

    public void setSales_id(String sales_id) {
        this.sales_id = sales_id;
    }

    public void setCus_id(String cus_id) {
        this.cus_id = cus_id;
    }

    public String getCus_code() {
        return cus_code;
    }

    public void setCus_code(String cus_code) {
        this.cus_code = cus_code;
    }

    public String getCus_name() {
        return cus_name;
    }

    public void setCus_name(String cus_name) {
        this.cus_name = cus_name;
    }

    public String getCustomer_mbile() {
        return customer_mbile;
    }

    public void setCustomer_mbile(String customer_mbile) {
        this.customer_mbile = customer_mbile;
    }

    public String getClaimDetailsId() {
        return claimDetailsId;
    }

    public void setClaimDetailsId(String claimDetailsId) {
        this.claimDetailsId = claimDetailsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPart_id() {
        return part_id;
    }

    public void setPart_id(String part_id) {
        this.part_id = part_id;
    }

    public String getPart_name() {
        return part_name;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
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

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getSupplied_quantity() {
        return supplied_quantity;
    }

    public void setSupplied_quantity(String supplied_quantity) {
        this.supplied_quantity = supplied_quantity;
    }

    public String getReturn_quantity() {
        return return_quantity;
    }

    /**
     * Takes the text unparsed. A caller that passes the "" start value to Integer.parseInt or
     * Double.parseDouble gets a NumberFormatException, so a value must be set, or the parse
     * guarded, first.
     */
    public void setReturn_quantity(String return_quantity) {
        this.return_quantity = return_quantity;
    }

    public String getReturn_quantity_check() {
        return return_quantity_check;
    }

    public void setReturn_quantity_check(String return_quantity_check) {
        this.return_quantity_check = return_quantity_check;
    }

    public String getPrice_difference() {
        return price_difference;
    }

    public void setPrice_difference(String price_difference) {
        this.price_difference = price_difference;
    }

    public String getPrice_difference_check() {
        return price_difference_check;
    }

    public void setPrice_difference_check(String price_difference_check) {
        this.price_difference_check = price_difference_check;
    }

    public String getTax_difference() {
        return tax_difference;
    }

    public void setTax_difference(String tax_difference) {
        this.tax_difference = tax_difference;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRequest_part_id() {
        return request_part_id;
    }

    public void setRequest_part_id(String request_part_id) {
        this.request_part_id = request_part_id;
    }

    public String getRequired_item_code() {
        return required_item_code;
    }

    public void setRequired_item_code(String required_item_code) {
        this.required_item_code = required_item_code;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public void setFinal_quantity(String final_quantity) {
        this.final_quantity = final_quantity;
    }

    public void setRejected_remarks(String rejected_remarks) {
        this.rejected_remarks = rejected_remarks;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
