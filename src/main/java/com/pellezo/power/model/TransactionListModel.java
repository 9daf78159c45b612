/*
 * Plain holder for one transaction row, filled by setters and read by getters, with no logic of
 * its own.
 */
package com.pellezo.power.model;

/**
 * One transaction in the all-transactions list; status is the server's text (SUCCESS, PENDING,
 * FAILED, EXPIRED, REJECTED) that the status tabs filter on.
 */
public class TransactionListModel {

    /**
     * Amount and date are kept as the text given, with no parsing or formatting here.
     */
    private String amount;
    private String transactionId;
    private String receiptNo;
    private String paymentMode;
    /**
     * Stored as given, with no check against the five values named above, so their exact case and
     * spelling are up to whoever sets it.
     */
    private String status;
    private String date;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
