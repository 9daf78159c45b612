/*
 * Holds one completed payment receipt as plain strings: receipt and bill numbers, amounts, payment
 * mode, cheque or card details, terminal and transaction references, location, customer contact
 * fields and timestamps. It implements Serializable, so the whole object can be written with Java
 * serialization. Each getter returns its field unchanged and each setter replaces it; no field is
 * parsed, checked or given a default, so any value never set stays null. toString builds a
 * one-line name = value listing of the fields from RRN through bt_address.
 */
package com.pellezo.power.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it, and copies serialized before the change will then fail to
 * deserialize.
 */
public class CompletedReceiptListModal implements Serializable{
    /**
     * RRN keeps its upper-case name; its accessors are getRRN and setRRN.
     */
    private String RRN;

    private String result;

    private String receipt_no;

    private String terminal_id;

    private String drawn_on;

    private String service_type;

    private String remarks;

    /**
     * id is a String, so comparisons must use equals rather than ==.
     */
    private String id;

    private String card_holder_name;

    private String payment_for;

    private String cheque_dd_number;

    /**
     * masked_pan is stored exactly as set; this class applies no masking of its own.
     */
    private String masked_pan;

    private String auth_code;

    private String bt_name;

    private String created_at;

    /**
     * latitude and longitude are text; converting them to numbers is left to callers, and a null
     * or non-numeric value reaches them unchanged.
     */
    private String longitude;

    private String bank;

    /**
     * is_pin_entered and is_success are strings, not booleans, so callers compare the text
     * themselves.
     */
    private String is_pin_entered;

    /**
     * paid_amount, total_amount, total_received_amount and amount_in_words are independent;
     * nothing here computes one from another or checks that they agree.
     */
    private String paid_amount;

    private String bill_no;

    private String merchant_id;

    private String employee_id;

    private String session_key;

    private String created_by;

    private String total_amount;

    private String amount_in_words;

    private String batch_number;

    private String status;

    /**
     * cheque_dd_date, created_at and updated_at are plain strings, so no date format is enforced
     * and ordering by them is text ordering.
     */
    private String cheque_dd_date;

    private String total_received_amount;

    private String is_success;

    private String updated_at;

    private String card_type;

    /**
     * Because transaction references such as stan, batch_number, terminal_id and merchant_id are
     * strings, any leading zeros they arrive with are kept.
     */
    private String stan;

    private String job_card_number;

    private String payment_mode;

    private String latitude;

    private String customer_id;

    /**
     * bt_address is the last field toString prints.
     */
    private String bt_address;
    /**
     * customer_name, address, phonenumber, emailid and permanentReceiptNo are not part of toString
     * output, so a logged receipt omits them.
     */
    private String customer_name;
    private String address;
    private String phonenumber;
    private String emailid;

    public String getPermanentReceiptNo() {
        return permanentReceiptNo;
    }

    public void setPermanentReceiptNo(String permanentReceiptNo) {
        this.permanentReceiptNo = permanentReceiptNo;
    }

    /**
     * permanentReceiptNo is separate from receipt_no; setting either leaves the other unchanged.
     */
    private String permanentReceiptNo;

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getRRN ()
    {
        return RRN;
    }

    public void setRRN (String RRN)
    {
        this.RRN = RRN;
    }

    public String getResult ()
    {
        return result;
    }

    public void setResult (String result)
    {
        this.result = result;
    }

    public String getReceipt_no ()
    {
        return receipt_no;
    }

    public void setReceipt_no (String receipt_no)
    {
        this.receipt_no = receipt_no;
    }

    public String getTerminal_id ()
    {
        return terminal_id;
    }

    public void setTerminal_id (String terminal_id)
    {
        this.terminal_id = terminal_id;
    }

    public String getDrawn_on ()
    {
        return drawn_on;
    }

    public void setDrawn_on (String drawn_on)
    {
        this.drawn_on = drawn_on;
    }

    public String getService_type ()
    {
        return service_type;
    }

    public void setService_type (String service_type)
    {
        this.service_type = service_type;
    }

    public String getRemarks ()
    {
        return remarks;
    }

    public void setRemarks (String remarks)
    {
        this.remarks = remarks;
    }

    /**
     * Returns the String id as stored, which may be null if setId was never called.
     */
    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getCard_holder_name ()
    {
        return card_holder_name;
    }

    public void setCard_holder_name (String card_holder_name)
    {
        this.card_holder_name = card_holder_name;
    }

    public String getPayment_for ()
    {
        return payment_for;
    }

    public void setPayment_for (String payment_for)
    {
        this.payment_for = payment_for;
    }

    public String getCheque_dd_number ()
    {
        return cheque_dd_number;
    }

    public void setCheque_dd_number (String cheque_dd_number)
    {
        this.cheque_dd_number = cheque_dd_number;
    }

    public String getMasked_pan ()
    {
        return masked_pan;
    }

    public void setMasked_pan (String masked_pan)
    {
        this.masked_pan = masked_pan;
    }

    public String getAuth_code ()
    {
        return auth_code;
    }

    public void setAuth_code (String auth_code)
    {
        this.auth_code = auth_code;
    }

    public String getBt_name ()
    {
        return bt_name;
    }

    public void setBt_name (String bt_name)
    {
        this.bt_name = bt_name;
    }

    public String getCreated_at ()
    {
        return created_at;
    }

    public void setCreated_at (String created_at)
    {
        this.created_at = created_at;
    }

    public String getLongitude ()
    {
        return longitude;
    }

    public void setLongitude (String longitude)
    {
        this.longitude = longitude;
    }

    public String getBank ()
    {
        return bank;
    }

    public void setBank (String bank)
    {
        this.bank = bank;
    }

    public String getIs_pin_entered ()
    {
        return is_pin_entered;
    }

    public void setIs_pin_entered (String is_pin_entered)
    {
        this.is_pin_entered = is_pin_entered;
    }

    /**
     * Returns the amount text unchanged; callers parsing it must handle null and non-numeric text
     * themselves.
     */
    public String getPaid_amount ()
    {
        return paid_amount;
    }

    public void setPaid_amount (String paid_amount)
    {
        this.paid_amount = paid_amount;
    }

    public String getBill_no ()
    {
        return bill_no;
    }

    public void setBill_no (String bill_no)
    {
        this.bill_no = bill_no;
    }

    public String getMerchant_id ()
    {
        return merchant_id;
    }

    public void setMerchant_id (String merchant_id)
    {
        this.merchant_id = merchant_id;
    }

    public String getEmployee_id ()
    {
        return employee_id;
    }

    public void setEmployee_id (String employee_id)
    {
        this.employee_id = employee_id;
    }

    public String getSession_key ()
    {
        return session_key;
    }

    public void setSession_key (String session_key)
    {
        this.session_key = session_key;
    }

    public String getCreated_by ()
    {
        return created_by;
    }

    public void setCreated_by (String created_by)
    {
        this.created_by = created_by;
    }

    public String getTotal_amount ()
    {
        return total_amount;
    }

    public void setTotal_amount (String total_amount)
    {
        this.total_amount = total_amount;
    }

    public String getAmount_in_words ()
    {
        return amount_in_words;
    }

    public void setAmount_in_words (String amount_in_words)
    {
        this.amount_in_words = amount_in_words;
    }

    public String getBatch_number ()
    {
        return batch_number;
    }

    public void setBatch_number (String batch_number)
    {
        this.batch_number = batch_number;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public String getCheque_dd_date ()
    {
        return cheque_dd_date;
    }

    public void setCheque_dd_date (String cheque_dd_date)
    {
        this.cheque_dd_date = cheque_dd_date;
    }

    public String getTotal_received_amount ()
    {
        return total_received_amount;
    }

    public void setTotal_received_amount (String total_received_amount)
    {
        this.total_received_amount = total_received_amount;
    }

    public String getIs_success ()
    {
        return is_success;
    }

    public void setIs_success (String is_success)
    {
        this.is_success = is_success;
    }

    public String getUpdated_at ()
    {
        return updated_at;
    }

    public void setUpdated_at (String updated_at)
    {
        this.updated_at = updated_at;
    }

    public String getCard_type ()
    {
        return card_type;
    }

    public void setCard_type (String card_type)
    {
        this.card_type = card_type;
    }

    public String getStan ()
    {
        return stan;
    }

    public void setStan (String stan)
    {
        this.stan = stan;
    }

    /**
     * job_card_number is stored without any link to bill_no or receipt_no; each is set on its own.
     */
    public String getJob_card_number ()
    {
        return job_card_number;
    }

    public void setJob_card_number (String job_card_number)
    {
        this.job_card_number = job_card_number;
    }

    /**
     * payment_mode is free text, so branching on it means comparing exact strings, including case.
     */
    public String getPayment_mode ()
    {
        return payment_mode;
    }

    public void setPayment_mode (String payment_mode)
    {
        this.payment_mode = payment_mode;
    }

    public String getLatitude ()
    {
        return latitude;
    }

    public void setLatitude (String latitude)
    {
        this.latitude = latitude;
    }

    public String getCustomer_id ()
    {
        return customer_id;
    }

    public void setCustomer_id (String customer_id)
    {
        this.customer_id = customer_id;
    }

    public String getBt_address ()
    {
        return bt_address;
    }

    public void setBt_address (String bt_address)
    {
        this.bt_address = bt_address;
    }

    /**
     * Concatenates name = value pairs inside a "ClassPojo [" prefix and "]" suffix; string
     * concatenation turns any null field into the text null rather than throwing.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [RRN = "+RRN+", result = "+result+", receipt_no = "+receipt_no+", terminal_id = "+terminal_id+", drawn_on = "+drawn_on+", service_type = "+service_type+", remarks = "+remarks+", id = "+id+", card_holder_name = "+card_holder_name+", payment_for = "+payment_for+", cheque_dd_number = "+cheque_dd_number+", masked_pan = "+masked_pan+", auth_code = "+auth_code+", bt_name = "+bt_name+", created_at = "+created_at+", longitude = "+longitude+", bank = "+bank+", is_pin_entered = "+is_pin_entered+", paid_amount = "+paid_amount+", bill_no = "+bill_no+", merchant_id = "+merchant_id+", employee_id = "+employee_id+", session_key = "+session_key+", created_by = "+created_by+", total_amount = "+total_amount+", amount_in_words = "+amount_in_words+", batch_number = "+batch_number+", status = "+status+", cheque_dd_date = "+cheque_dd_date+", total_received_amount = "+total_received_amount+", is_success = "+is_success+", updated_at = "+updated_at+", card_type = "+card_type+", stan = "+stan+", job_card_number = "+job_card_number+", payment_mode = "+payment_mode+", latitude = "+latitude+", customer_id = "+customer_id+", bt_address = "+bt_address+"]";
    }
}
