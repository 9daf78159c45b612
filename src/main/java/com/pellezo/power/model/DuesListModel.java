package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One overdue invoice in the dues list. checked is "1" when the invoice is ticked for payment and
 * "0" when not; the list travels to the cart confirmation as a Parcelable list.
 */
public class DuesListModel implements Parcelable {

    private String invoice_no;
    private String amount;
    private String date;
    private String checked;

    public DuesListModel() {
    }

    protected DuesListModel(Parcel in) {
        invoice_no = in.readString();
        amount = in.readString();
        date = in.readString();
        checked = in.readString();
    }

    public static final Creator<DuesListModel> CREATOR = new Creator<DuesListModel>() {
        @Override
        public DuesListModel createFromParcel(Parcel in) {
            return new DuesListModel(in);
        }

        @Override
        public DuesListModel[] newArray(int size) {
            return new DuesListModel[size];
        }
    };

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(invoice_no);
        dest.writeString(amount);
        dest.writeString(date);
        dest.writeString(checked);
    }
}
