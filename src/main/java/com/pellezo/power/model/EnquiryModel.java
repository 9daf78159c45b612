/*
 * Holds one cart enquiry as plain fields with getters and setters. Its only logic is getAll, which
 * builds a search text from the ten String fields. Each vehicle or category text has a matching
 * numeric id field: make with makeId, model with modelId, variant with varinatId, and category
 * with categoryId. The class sets and returns each pair separately and never checks that they
 * agree.
 */
package com.pellezo.power.model;

import java.util.ArrayList;

/**
 * One part enquiry of the local enquiry cart (table enquiry, photos in table photos): the vehicle,
 * the part wanted, its quantity and its photos. position is the photo slider page on screen.
 */
public class EnquiryModel {

    /**
     * Numeric fields default to 0 until their setter runs, so an unset id reads as 0 rather than
     * null.
     */
    int id;
    String make;
    long makeId;
    String model;
    long modelId;
    String variant;
    long varinatId;
    String fuelType;
    String vinNo;
    String vehicleNumber;
    String partDesc;
    String category;
    long categoryId;
    String type;
    String year;
    /**
     * qty is an int and, like id and the numeric ids, is left out of getAll, so the cart search
     * cannot match on quantity.
     */
    int qty;
    /**
     * Starts as an empty list, so a new enquiry reports no photos rather than null. Each element
     * is one photo's raw bytes.
     */
    ArrayList<byte[]> photoList = new ArrayList<>();
    int position;

    /**
     * The texts of the enquiry joined by spaces, for the cart search. Unset texts are left out.
     */
    public String getAll() {
        StringBuilder all = new StringBuilder();
        // The fields are visited in this fixed order, which sets the word order of the result. For
        // example, make "X" and partDesc "pad" with all other texts null give "X pad ", with one
        // trailing space. If every text is null, the result is an empty string.
        for (String text : new String[]{make, model, variant, fuelType, vinNo, vehicleNumber, partDesc, category, type, year}) {
            if (text != null) {
                // A space follows every appended text, including the last, and an empty but
                // non-null text still adds a lone space.
                all.append(text).append(' ');
            }
        }
        return all.toString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public long getMakeId() {
        return makeId;
    }

    public void setMakeId(long makeId) {
        this.makeId = makeId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public long getVarinatId() {
        return varinatId;
    }

    public void setVarinatId(long varinatId) {
        this.varinatId = varinatId;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getPartDesc() {
        return partDesc;
    }

    public void setPartDesc(String partDesc) {
        this.partDesc = partDesc;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this enquiry's
     * photos.
     */
    public ArrayList<byte[]> getPhotoList() {
        return photoList;
    }

    /**
     * Keeps the passed list as it is, so passing null makes getPhotoList return null afterwards.
     */
    public void setPhotoList(ArrayList<byte[]> photoList) {
        this.photoList = photoList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
