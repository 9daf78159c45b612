package com.pellezo.power.model;

/**
 * One receipt in the payment history list: receipt number (shown as the transaction id), paid
 * amount and date as text, as the server sends them.
 */
public class PaymentTransactionModel {

    private String transaction_id;
    private String paid_amount;
    private String date;
    private String customerCode;
    private String voucher;

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }
}
