package com.pellezo.power.model;

/**
 * One row of the enquiry / quote listing (server customer_enquiry_search): the enquiry number,
 * its date, status, part count and the count of parts already estimated.
 */
public class EnquiryListModel {

    String quoteId;
    String date;
    String status;
    String qty;
    String estimatedCount;

    /**
     * The texts of the row joined by spaces, for the listing search. Unset texts are left out.
     */
    public String getAll() {
        StringBuilder all = new StringBuilder();
        for (String text : new String[]{quoteId, date, status, qty, estimatedCount}) {
            if (text != null) {
                all.append(text).append(' ');
            }
        }
        return all.toString();
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getEstimatedCount() {
        return estimatedCount;
    }

    public void setEstimatedCount(String estimatedCount) {
        this.estimatedCount = estimatedCount;
    }
}
