/*
 * Holds one order-history entry and can be passed between Android components as a Parcel. The
 * entry is made of strings, three-state Booleans, nullable Integers and a list of completed-order
 * parts. writeToParcel and the Parcel constructor must write and read fields in exactly the same
 * order. Nullable Integers and Booleans carry an extra marker byte in the parcel. Helper methods
 * turn the amount string into a double and collect part names or part numbers from the parts list.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;

public class OrderHistoryListModel implements Parcelable {

    /**
     * Most String fields start as "" so that unset values read as empty rather than null; a setter
     * or a parcel that held null can still make them null.
     */
    String orderStatus="";
    String orderCreatedDate="";
    String orderID="";
    String orderAmount="";
    String customerCode="";
    String orderSource="";
    String invoice_id="";
    String customerName="";
    String myTvsClaimID="";
    String myTvsClaimDate="";
    String myTvsClaimVehicleNumber="";
    /**
     * Unlike its neighbours, id has no default and stays null until setId or the parcel
     * constructor fills it.
     */
    String id;
    String paidStatus="";
    /**
     * These are Boolean wrappers, so they can be null as well as true or false; the parcel code
     * keeps all three states.
     */
    Boolean nilDepriciation = false;
    String invoiceUrl = "";
    Boolean claimStatus = false;
    String approvedBy = "";
    String approvedOn = "";
    String orderStatusCode = "";
    /**
     * orderStatusId, orderRowId and razor_pay_flag are null until set, which is why each is
     * preceded by a presence byte when parcelled.
     */
    Integer orderStatusId;
    /**
     * Starts as an empty list so that getPartCodes and getArrayList can loop without a null check;
     * a null list set here, or one read back from a parcel, would make those loops throw.
     */
    ArrayList<CompletedOrderPartsModel> arrayListCompletedOrderPartsModel = new ArrayList<>();
    String tempMyTVSOrderNumber = "";
    Integer orderRowId;
    Integer razor_pay_flag;

    public Integer getRazor_pay_flag() {
        return razor_pay_flag;
    }

    public void setRazor_pay_flag(Integer razor_pay_flag) {
        this.razor_pay_flag = razor_pay_flag;
    }

    public Integer getOrderRowId() {
        return orderRowId;
    }

    public void setOrderRowId(Integer orderRowId) {
        this.orderRowId = orderRowId;
    }

    public Integer getOrderStatusId() {
        return orderStatusId;
    }

    public void setOrderStatusId(Integer orderStatusId) {
        this.orderStatusId = orderStatusId;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public void setOrderStatusCode(String orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    public String getTempMyTVSOrderNumber() {
        return tempMyTVSOrderNumber;
    }

    public void setTempMyTVSOrderNumber(String tempMyTVSOrderNumber) {
        this.tempMyTVSOrderNumber = tempMyTVSOrderNumber;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public String getApprovedOn() {
        return approvedOn;
    }

    public void setApprovedOn(String approvedOn) {
        this.approvedOn = approvedOn;
    }

    public Boolean getNilDepriciation() {
        return nilDepriciation;
    }

    public void setNilDepriciation(Boolean nilDepriciation) {
        this.nilDepriciation = nilDepriciation;
    }

    public Boolean getClaimStatus() {
        return claimStatus;
    }

    public void setClaimStatus(Boolean claimStatus) {
        this.claimStatus = claimStatus;
    }

    public String getMyTvsClaimID() {
        return myTvsClaimID;
    }

    public void setMyTvsClaimID(String myTvsClaimID) {
        this.myTvsClaimID = myTvsClaimID;
    }

    public String getMyTvsClaimDate() {
        return myTvsClaimDate;
    }

    public void setMyTvsClaimDate(String myTvsClaimDate) {
        this.myTvsClaimDate = myTvsClaimDate;
    }

    public String getMyTvsClaimVehicleNumber() {
        return myTvsClaimVehicleNumber;
    }

    public void setMyTvsClaimVehicleNumber(String myTvsClaimVehicleNumber) {
        this.myTvsClaimVehicleNumber = myTvsClaimVehicleNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Returns the live list rather than a copy, so changes the caller makes show up in this model
     * and in what is later parcelled.
     */
    public ArrayList<CompletedOrderPartsModel> getArrayListCompletedOrderPartsModel() {
        return arrayListCompletedOrderPartsModel;
    }

    public void setArrayListCompletedOrderPartsModel(ArrayList<CompletedOrderPartsModel> arrayListCompletedOrderPartsModel) {
        this.arrayListCompletedOrderPartsModel = arrayListCompletedOrderPartsModel;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderCreatedDate() {
        return orderCreatedDate;
    }

    public void setOrderCreatedDate(String orderCreatedDate) {
        this.orderCreatedDate = orderCreatedDate;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    /**
     * Parses orderAmount as a double. Any failure is caught, its stack trace printed and 0
     * returned, including a non-numeric string, "" and null (parseDouble throws
     * NullPointerException for null). For example, "125.50" gives 125.5 and "" gives 0.0.
     */
    public double getOrderAmountNew(){
        try {
            return Double.parseDouble(orderAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getPaidStatus() {
        return paidStatus;
    }

    public void setPaidStatus(String paidStatus) {
        this.paidStatus = paidStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    /**
     * Despite the set's name, it collects each part's name, not its number. The HashSet drops
     * duplicates and does not keep list order, so two parts named "Filter" give one entry.
     */
    public HashSet getPartCodes(){
        HashSet<String> partCodes = new HashSet<>();
        for (CompletedOrderPartsModel partModel : arrayListCompletedOrderPartsModel){
            partCodes.add(partModel.getPartName());
        }
        return partCodes;
    }

    /**
     * Collects part numbers in the list's order and keeps duplicates, unlike getPartCodes, which
     * uses names and a set.
     */
    public ArrayList<String> getArrayList(){
        ArrayList<String> partCodes = new ArrayList<>();
        for (CompletedOrderPartsModel partModel : arrayListCompletedOrderPartsModel){
            partCodes.add(partModel.getPartNumber());
        }
        return partCodes;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its declared default, for building the model through setters.
     */
    public OrderHistoryListModel()
    {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, starting with id rather than in
     * declaration order. Adding, removing or reordering a field here without the same change there
     * shifts every later read.
     */
    protected OrderHistoryListModel(Parcel in) {
        id = in.readString();
        orderStatus = in.readString();
        orderCreatedDate = in.readString();
        orderID = in.readString();
        orderAmount = in.readString();
        customerCode = in.readString();
        orderSource = in.readString();
        invoice_id = in.readString();
        customerName = in.readString();
        myTvsClaimID = in.readString();
        myTvsClaimDate = in.readString();
        myTvsClaimVehicleNumber = in.readString();
        paidStatus = in.readString();
        // Marker byte 0 restores null, 1 restores true and any other value (2 is written) restores
        // false.
        byte tmpNilDepriciation = in.readByte();
        nilDepriciation = tmpNilDepriciation == 0 ? null : tmpNilDepriciation == 1;
        invoiceUrl = in.readString();
        byte tmpClaimStatus = in.readByte();
        claimStatus = tmpClaimStatus == 0 ? null : tmpClaimStatus == 1;
        approvedBy = in.readString();
        approvedOn = in.readString();
        orderStatusCode = in.readString();
        // Marker byte 0 means null with no int following; any other marker means an int follows.
        if (in.readByte() == 0) {
            orderStatusId = null;
        } else {
            orderStatusId = in.readInt();
        }
        // Rebuilds the parts using CompletedOrderPartsModel.CREATOR, which pairs with
        // writeTypedList below.
        arrayListCompletedOrderPartsModel = in.createTypedArrayList(CompletedOrderPartsModel.CREATOR);
        tempMyTVSOrderNumber = in.readString();
        if (in.readByte() == 0) {
            orderRowId = null;
        } else {
            orderRowId = in.readInt();
        }
        if (in.readByte() == 0) {
            razor_pay_flag = null;
        } else {
            razor_pay_flag = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(orderStatus);
        dest.writeString(orderCreatedDate);
        dest.writeString(orderID);
        dest.writeString(orderAmount);
        dest.writeString(customerCode);
        dest.writeString(orderSource);
        dest.writeString(invoice_id);
        dest.writeString(customerName);
        dest.writeString(myTvsClaimID);
        dest.writeString(myTvsClaimDate);
        dest.writeString(myTvsClaimVehicleNumber);
        dest.writeString(paidStatus);
        // Encodes three states in one byte: null becomes 0, true becomes 1 and false becomes 2.
        dest.writeByte((byte) (nilDepriciation == null ? 0 : nilDepriciation ? 1 : 2));
        dest.writeString(invoiceUrl);
        dest.writeByte((byte) (claimStatus == null ? 0 : claimStatus ? 1 : 2));
        dest.writeString(approvedBy);
        dest.writeString(approvedOn);
        dest.writeString(orderStatusCode);
        // Writes 0 alone for null, or 1 followed by the int, so that the reader knows whether to
        // call readInt.
        if (orderStatusId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(orderStatusId);
        }
        dest.writeTypedList(arrayListCompletedOrderPartsModel);
        dest.writeString(tempMyTVSOrderNumber);
        if (orderRowId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(orderRowId);
        }
        if (razor_pay_flag == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(razor_pay_flag);
        }
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<OrderHistoryListModel> CREATOR = new Creator<OrderHistoryListModel>() {
        @Override
        public OrderHistoryListModel createFromParcel(Parcel in) {
            return new OrderHistoryListModel(in);
        }

        @Override
        public OrderHistoryListModel[] newArray(int size) {
            return new OrderHistoryListModel[size];
        }
    };
}
