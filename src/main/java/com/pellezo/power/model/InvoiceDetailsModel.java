/*
 * Holds one invoice row: number, date and amounts as text, plus integer payable values and a flag.
 * It moves between Android components as a Parcel and sorts by invoice date through compareTo,
 * which parses both dates on every call.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InvoiceDetailsModel implements Parcelable, Comparable<InvoiceDetailsModel> {

    String invoiceNo;
    String invoiceDate;
    String invoiceAmount;
    String receivedAmount;
    /**
     * Starts at 0 and is the last value written to and read from the Parcel, even though it is
     * declared before payableAmount.
     */
    int payableAmountPassed = 0;
    int payableAmount;
    int flag;

    public int getPayableAmountPassed() {
        return payableAmountPassed;
    }

    public void setPayableAmountPassed(int payableAmountPassed) {
        this.payableAmountPassed = payableAmountPassed;
    }

    /**
     * Strings are read first, then payableAmount, flag and payableAmountPassed, mirroring
     * writeToParcel. A new field must go in the same place on both sides, or every later value
     * shifts.
     */
    public InvoiceDetailsModel(Parcel in) {
        invoiceNo = in.readString();
        invoiceDate = in.readString();
        invoiceAmount = in.readString();
        receivedAmount = in.readString();
        payableAmount = in.readInt();
        flag = in.readInt();
        payableAmountPassed = in.readInt();
    }

    public InvoiceDetailsModel() {

    }

    public static final Creator<InvoiceDetailsModel> CREATOR = new Creator<InvoiceDetailsModel>() {
        @Override
        public InvoiceDetailsModel createFromParcel(Parcel in) {
            return new InvoiceDetailsModel(in);
        }

        @Override
        public InvoiceDetailsModel[] newArray(int size) {
            return new InvoiceDetailsModel[size];
        }
    };

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(String receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public int getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(int payableAmount) {
        this.payableAmount = payableAmount;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(invoiceNo);
        dest.writeString(invoiceDate);
        dest.writeString(invoiceAmount);
        dest.writeString(receivedAmount);
        dest.writeInt(payableAmount);
        dest.writeInt(flag);
        dest.writeInt(payableAmountPassed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Dates are parsed as yyyy-MM-dd, the form the invoice loaders store (the first ten characters
     * of the server's date), so "2021-03-05" against "2021-03-12" returns -1 and a sort puts the
     * oldest invoice first. If either date is null or fails to parse, the exception is caught and
     * the result is 0. The formatter is lenient by default, so "2021-02-31" is read as 3 March.
     */
    @Override
    public int compareTo(InvoiceDetailsModel o) {
        try {
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared
            // between comparisons or threads. DateFormat.parse(String) may stop before the end of
            // the text, so "2021-03-05T10:30" is read as 5 March and its time is ignored.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = format.parse(this.invoiceDate);
            Date date2 = format.parse(o.getInvoiceDate());


            if (date1.after(date2))
                return 1;

            if (date2.after(date1))
                return -1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Equal dates also end here, so they compare as 0, the same result as a caught exception.
        return 0;
    }
}
