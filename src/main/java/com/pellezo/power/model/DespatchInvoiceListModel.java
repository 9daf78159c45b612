/*
 * Carries one invoice row (ids, item and quantity counts, a status code, undelivered reason and
 * remarks, and an amount) and can be sent through a Parcel. writeToParcel and the Parcel
 * constructor share a single field order, with outward_id appended at the end. The attached list
 * of DespatchInvoiceListViewModel rows takes no part in that order, so a rebuilt copy has it null.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DespatchInvoiceListModel implements Parcelable {
    /**
     * This is the only field with an initializer. After the no-arg constructor the other strings
     * are null and the numbers are 0.
     */
    String outward_id="";
    int id;
    String invoice_number;
    /**
     * Counts, quantities and amount are longs, matched by writeLong and readLong. Changing a
     * field's type means changing both calls for it.
     */
    long total_items;
    String category_name;
    long total_quantity;
    long pending_quantity;
    int invoice_status;
    String undelivered_reason;
    String undelivered_remarks;
    long amount;
    /**
     * Both constructors leave this null, so it must be set before anything iterates
     * getDespatchInvoiceViewModelArrayList.
     */
    ArrayList<DespatchInvoiceListViewModel> despatchInvoiceViewModelArrayList;
    public static final Creator<DespatchInvoiceListModel> CREATOR = new Creator<DespatchInvoiceListModel>() {
        @Override
        public DespatchInvoiceListModel createFromParcel(Parcel in) {
            return new DespatchInvoiceListModel(in);
        }

        @Override
        public DespatchInvoiceListModel[] newArray(int size) {
            return new DespatchInvoiceListModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInvoice_number() {
        return invoice_number;
    }

    public void setInvoice_number(String invoice_number) {
        this.invoice_number = invoice_number;
    }

    public long getTotal_items() {
        return total_items;
    }

    public void setTotal_items(long total_items) {
        this.total_items = total_items;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public long getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(long total_quantity) {
        this.total_quantity = total_quantity;
    }

    public long getPending_quantity() {
        return pending_quantity;
    }

    public void setPending_quantity(long pending_quantity) {
        this.pending_quantity = pending_quantity;
    }

    public int getInvoice_status() {
        return invoice_status;
    }

    public void setInvoice_status(int invoice_status) {
        this.invoice_status = invoice_status;
    }

    public String getUndelivered_reason() {
        return undelivered_reason;
    }

    public void setUndelivered_reason(String undelivered_reason) {
        this.undelivered_reason = undelivered_reason;
    }

    public String getUndelivered_remarks() {
        return undelivered_remarks;
    }

    public void setUndelivered_remarks(String undelivered_remarks) {
        this.undelivered_remarks = undelivered_remarks;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public DespatchInvoiceListModel() {
    }


    /**
     * Mirrors writeToParcel: int id, string, long, string, two longs, int status, two strings,
     * long amount, and outward_id last. The value read overwrites the empty-string initializer of
     * outward_id, even when that value is null.
     */
    protected DespatchInvoiceListModel(Parcel in) {
        id = in.readInt();
        invoice_number = in.readString();
        total_items = in.readLong();
        category_name = in.readString();
        total_quantity = in.readLong();
        pending_quantity = in.readLong();
        invoice_status = in.readInt();
        undelivered_reason = in.readString();
        undelivered_remarks = in.readString();
        amount = in.readLong();
        outward_id = in.readString();
    }

    public String getOutward_id() {
        return outward_id;
    }

    public void setOutward_id(String outward_id) {
        this.outward_id = outward_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must stay in step with the Parcel constructor. New fields go at the end of both, as
        // outward_id does.
        parcel.writeInt(id);
        parcel.writeString(invoice_number);
        parcel.writeLong(total_items);
        parcel.writeString(category_name);
        parcel.writeLong(total_quantity);
        parcel.writeLong(pending_quantity);
        parcel.writeInt(invoice_status);
        parcel.writeString(undelivered_reason);
        parcel.writeString(undelivered_remarks);
        parcel.writeLong(amount);
        parcel.writeString(outward_id);
    }

    /**
     * Returns the stored reference, which is null unless setDespatchInvoiceViewModelArrayList was
     * called on this same instance.
     */
    public ArrayList<DespatchInvoiceListViewModel> getDespatchInvoiceViewModelArrayList() {
        return despatchInvoiceViewModelArrayList;
    }

    public void setDespatchInvoiceViewModelArrayList(ArrayList<DespatchInvoiceListViewModel> despatchInvoiceViewModelArrayList) {
        this.despatchInvoiceViewModelArrayList = despatchInvoiceViewModelArrayList;
    }
}
