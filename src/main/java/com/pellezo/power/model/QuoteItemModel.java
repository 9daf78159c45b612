/*
 * Carries one quote line item's text, price, quantity, selection and photo data as mutable fields
 * with accessors, and flattens it to and from an Android Parcel so it can be passed in intents or
 * bundles. A few accessors normalize input: the String overloads of the price setters parse text,
 * the part-code setter drops null-like values, and the lt-number getter substitutes a dash. The
 * Parcel constructor and writeToParcel must stay in lockstep, reading and writing every parcelled
 * field in one fixed order.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QuoteItemModel implements Parcelable {

    /**
     * Text fields start as empty strings, and qty and nsQty start as "0", so an item built with
     * the no-argument constructor returns no null from these getters until a setter stores one or
     * a Parcel carries one.
     */
    String saleID = "";
    String partName = "";
    String partCode = "";
    /**
     * writeDouble takes a primitive, so this value is unboxed when parcelled and must be non-null
     * before writeToParcel runs; the same holds for mrp.
     */
    Double totalAmount = 0.0;
    String vehicleName = "";
    String vehicleMake = "";
    String vehicleNumber = "";

    String vinNumber = "";
    String ltNumber = "";
    String oesLt = "";
    String oemLt = "";
    Double mrp = 0.0;
    String stock = "";
    String brand = "";
    String radioGroup = "";
    String radioButton = "";
    String radioButton1 = "";
    String category = "";
    String qty = "0";
    String nsQty = "0";
    Double oemMrp = 0.0;
    Double oesMrp = 0.0;
    String oemEta = "";
    String oesEta = "";
    Boolean selected = false;
    String id = "";
    String year = "";
    String oemPartCode = "";
    String oesPartCode = "";
    String oemListPrice = "";
    String oesListPrice = "";
    String orderedQty = "";
    String respCategory = "";

    /**
     * Parcelled with writeInt right after respCategory, so unlike position it survives a Parcel
     * round trip.
     */
    int type = 0;

    /**
     * Not written to the Parcel, so a copy rebuilt through CREATOR always has position 0.
     */
    private int position = 0;

    /**
     * Parcelled as a typed list through BitmapImageModel.CREATOR; the getter returns this same
     * list, so callers that add photos to it change this item directly.
     */
    private ArrayList<BitmapImageModel> photoList =new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Rebuilds an item by reading values in exactly the order writeToParcel wrote them; reordering
     * or skipping one read shifts every later field and corrupts the item.
     */
    protected QuoteItemModel(Parcel in) {
        saleID = in.readString();
        partName = in.readString();
        partCode = in.readString();
        totalAmount = in.readDouble();
        vehicleName = in.readString();
        vehicleMake = in.readString();
        vehicleNumber = in.readString();
        vinNumber = in.readString();
        ltNumber = in.readString();
        oesLt = in.readString();
        oemLt = in.readString();
        mrp = in.readDouble();
        stock = in.readString();
        brand = in.readString();
        radioGroup = in.readString();
        radioButton = in.readString();
        radioButton1 = in.readString();
        category = in.readString();
        qty = in.readString();
        nsQty = in.readString();
        // A presence byte of 0 means the price was null and no double follows; any other byte
        // means a double follows.
        if (in.readByte() == 0) {
            oemMrp = null;
        } else {
            oemMrp = in.readDouble();
        }
        if (in.readByte() == 0) {
            oesMrp = null;
        } else {
            oesMrp = in.readDouble();
        }
        oemEta = in.readString();
        oesEta = in.readString();
        byte tmpSelected = in.readByte();
        // Decodes the tri-state flag: 0 gives null, 1 gives true, and 2 or any other byte gives
        // false.
        selected = tmpSelected == 0 ? null : tmpSelected == 1;
        id = in.readString();
        year = in.readString();
        oemPartCode = in.readString();
        oesPartCode = in.readString();
        oemListPrice = in.readString();
        oesListPrice = in.readString();
        orderedQty = in.readString();
        respCategory = in.readString();
        type = in.readInt();
        photoList = in.createTypedArrayList(BitmapImageModel.CREATOR);
    }

    /**
     * The Android framework uses this factory to recreate single items and arrays of items from a
     * Parcel.
     */
    public static final Creator<QuoteItemModel> CREATOR = new Creator<QuoteItemModel>() {
        @Override
        public QuoteItemModel createFromParcel(Parcel in) {
            return new QuoteItemModel(in);
        }

        @Override
        public QuoteItemModel[] newArray(int size) {
            return new QuoteItemModel[size];
        }
    };

    public String getSaleID() {
        return saleID;
    }

    public void setSaleID(String saleID) {
        this.saleID = saleID;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartCode() {
        return partCode;
    }

    public void setPartCode(String partCode) {
        // Ignores null and the literal text "null" and keeps the previous value, so a code missing
        // from incoming data leaves the default empty string in place.
        if (partCode != null && !partCode.equals("null"))
            this.partCode = partCode;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public void setVehicleMake(String vehicleMake) {
        this.vehicleMake = vehicleMake;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getVinNumber() {
        return vinNumber;
    }

    public void setVinNumber(String vinNumber) {
        this.vinNumber = vinNumber;
    }


    public String getOesLt() {
        return oesLt;
    }

    public void setOesLt(String oesLt) {
        this.oesLt = oesLt;
    }

    public String getOemLt() {
        return oemLt;
    }

    public void setOemLt(String oemLt) {
        this.oemLt = oemLt;
    }

    public Double getMrp() {
        return mrp;
    }

    public void setMrp(Double mrp) {
        this.mrp = mrp;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getRadioGroup() {
        return radioGroup;
    }

    public void setRadioGroup(String radioGroup) {
        this.radioGroup = radioGroup;
    }

    public String getRadioButton() {
        return radioButton;
    }

    public void setRadioButton(String radioButton) {
        this.radioButton = radioButton;
    }

    public String getRadioButton1() {
        return radioButton1;
    }

    public void setRadioButton1(String radioButton1) {
        this.radioButton1 = radioButton1;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLtNumber() {

        // An empty lt number reads as "-". For example, "" gives "-", while "LT5" comes back
        // unchanged. setLtNumber still stores the raw value.
        if (ltNumber.isEmpty())
            return "-";
        else
            return ltNumber;

    }

    public void setLtNumber(String ltNumber) {
        this.ltNumber = ltNumber;
    }

    public int getCategoryType() {
        // Prints the category to standard output on every call.
        System.out.println(category + "oppo category");
        // This is a case-sensitive substring test: "OEM Genuine" gives 0, while "OES", "oem" or an
        // empty category gives 1.
        if (category.contains("OEM")) {
            return 0;
        } else {
            return 1;
        }
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public Double getOemMrp() {
        return oemMrp;
    }

    /**
     * Stores the value as given, null included; the String overload below maps null to 0.0
     * instead.
     */
    public void setOemMrp(Double oemMrp) {
        this.oemMrp = oemMrp;
    }

    public void setOemMrp(String oemMrp) {
        // Parses text into the price: "1250.50" stores 1250.5, null or "null" stores 0.0, and
        // unparseable text such as "abc" prints the stack trace and keeps the previous value.
        if (oemMrp != null && !oemMrp.equals("null")) {
            try {
                this.oemMrp = Double.parseDouble(oemMrp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.oemMrp = 0.0;
        }

    }

    public Double getOesMrp() {
        return oesMrp;
    }

    public void setOesMrp(Double oesMrp) {
        this.oesMrp = oesMrp;
    }

    public void setOesMrp(String oesMrp) {
        // Follows the same rules as the String setOemMrp: null or "null" becomes 0.0, and a parse
        // failure leaves the old value.
        if (oesMrp != null && !oesMrp.equals("null")) {
            try {
                this.oesMrp = Double.parseDouble(oesMrp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.oesMrp = 0.0;
        }
    }

    public String getNsQty() {
        return nsQty;
    }

    public void setNsQty(String nsQty) {
        this.nsQty = nsQty;
    }

    public String getOemEta() {
        return oemEta;
    }

    public void setOemEta(String oemEta) {
        this.oemEta = oemEta;
    }

    public String getOesEta() {
        return oesEta;
    }

    public void setOesEta(String oesEta) {
        this.oesEta = oesEta;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getOemPartCode() {
        return oemPartCode;
    }

    public void setOemPartCode(String oemPartCode) {
        this.oemPartCode = oemPartCode;
    }

    public String getOesPartCode() {
        return oesPartCode;
    }

    public void setOesPartCode(String oesPartCode) {
        this.oesPartCode = oesPartCode;
    }

    public String getOemListPrice() {
        return oemListPrice;
    }

    public void setOemListPrice(String oemListPrice) {
        this.oemListPrice = oemListPrice;
    }

    public String getOesListPrice() {
        return oesListPrice;
    }

    public void setOesListPrice(String oesListPrice) {
        this.oesListPrice = oesListPrice;
    }

    public String getRespCategory() {
        return respCategory;
    }

    public void setRespCategory(String respCategory) {
        this.respCategory = respCategory;
    }

    public String getOrderedQty() {
        return orderedQty;
    }

    public void setOrderedQty(String orderedQty) {
        this.orderedQty = orderedQty;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<BitmapImageModel> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(ArrayList<BitmapImageModel> photoList) {
        this.photoList = photoList;
    }

    public QuoteItemModel() {
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(saleID);
        dest.writeString(partName);
        dest.writeString(partCode);
        dest.writeDouble(totalAmount);
        dest.writeString(vehicleName);
        dest.writeString(vehicleMake);
        dest.writeString(vehicleNumber);
        dest.writeString(vinNumber);
        dest.writeString(ltNumber);
        dest.writeString(oesLt);
        dest.writeString(oemLt);
        dest.writeDouble(mrp);
        dest.writeString(stock);
        dest.writeString(brand);
        dest.writeString(radioGroup);
        dest.writeString(radioButton);
        dest.writeString(radioButton1);
        dest.writeString(category);
        dest.writeString(qty);
        dest.writeString(nsQty);
        // Nullable prices are written as a presence byte first: 1 followed by the double, or 0
        // alone, which matches the constructor's check.
        if (oemMrp == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(oemMrp);
        }
        if (oesMrp == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(oesMrp);
        }
        dest.writeString(oemEta);
        dest.writeString(oesEta);
        // Encodes the Boolean in one byte: null as 0, true as 1 and false as 2.
        dest.writeByte((byte) (this.selected == null ? 0 : this.selected ? 1 : 2));
        dest.writeString(id);
        dest.writeString(year);
        dest.writeString(oemPartCode);
        dest.writeString(oesPartCode);
        dest.writeString(oemListPrice);
        dest.writeString(oesListPrice);
        dest.writeString(orderedQty);
        dest.writeString(respCategory);
        dest.writeInt(type);
        // Written last, so the constructor must also read it last.
        dest.writeTypedList(photoList);
    }
}
