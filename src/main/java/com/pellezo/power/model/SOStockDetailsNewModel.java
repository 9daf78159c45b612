/*
 * Holds one stock item record that Gson fills from JSON and that Android passes between components
 * as a Parcelable. Gson writes the annotated fields directly; some JSON keys fill fields with
 * different names, and the stocks field accepts three alternate keys. Most getters go through the
 * private check overloads, so callers get 0, 0.0 or an empty string instead of null, and Double
 * values come back clamped at zero and rounded to two decimals. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, with a presence byte before each
 * boxed number. Nested items of the same type travel through CREATOR.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class SOStockDetailsNewModel implements Parcelable {

    /**
     * Rebuilds instances from a Parcel through the protected constructor. createTypedArrayList
     * also uses it to rebuild the nested item list, one child at a time.
     */
    public static final Parcelable.Creator< SOStockDetailsNewModel > CREATOR = new Parcelable.Creator< SOStockDetailsNewModel >() {
        @Override
        public SOStockDetailsNewModel createFromParcel(Parcel in) {
            return new SOStockDetailsNewModel(in);
        }

        @Override
        public SOStockDetailsNewModel[] newArray(int size) {
            return new SOStockDetailsNewModel[ size ];
        }
    };

    /**
     * Filled from the JSON key "list", while the field named list below is filled from "mrp". As a
     * primitive it keeps 0.0 when the key is absent, and the Parcel carries it with no presence
     * byte.
     */
    @SerializedName("list")
    double mrp = 0.0;

    @SerializedName("mrp")
    double list = 0.0;

    Integer wishListId = -1;

    /**
     * Nested object that may stay null when the key is absent; it is parcelled with
     * writeParcelable and read back with its own class loader.
     */
    @SerializedName("item_no_stock_price")
    LimitedStockPrice limitedStockPrice;

    public Integer getPricingTypeExtended() {
        return check(pricingTypeExtended);
    }

    public void setPricingTypeExtended(Integer pricingTypeExtended) {
        this.pricingTypeExtended = pricingTypeExtended;
    }

    /**
     * Has no JSON key, so it stays 0 unless it is set in code or read from a Parcel; the getter
     * turns a parcelled null into 0.
     */
    Integer pricingTypeExtended = 0;

    /**
     * Has no default, so an absent key leaves null, which getNoStockOrderType then replaces.
     */
    @SerializedName("no_stock_order_type")
    Integer noStockOrderType;

    /**
     * Falls back to 9203 when no order type is set.
     */
    public Integer getNoStockOrderType() {
        // Null and 0 are treated alike, since check maps null to 0. The fallback is written back
        // into the field, so after one call writeToParcel sends 9203 with a presence byte of 1
        // instead of the original null or 0.
        if(check(noStockOrderType)==0){
            noStockOrderType = 9203;
        }
        return check(noStockOrderType);
    }

    public void setNoStockOrderType(Integer noStockOrderType) {
        this.noStockOrderType = noStockOrderType;
    }


    /**
     * Gson accepts any of the three keys for this object. The getter returns it without a null
     * check, so callers must handle a missing value.
     */
    @SerializedName(value = "stocks" , alternate = {"focuz_stocks","inventory_stocks"})
    Stocks stocks;

    public Stocks getStocks() {
        return stocks;
    }

    public void setStocks(Stocks stocks) {
        this.stocks = stocks;
    }

    /**
     * Has no default, so an absent key gives null here and 0 from the getter; stockTypeId below
     * behaves the same way.
     */
    @SerializedName("limited_stock_type_id")
    Integer limitedStockTypeId;

    public Integer getLimitedStockTypeId() {
        return check(limitedStockTypeId);
    }

    public void setLimitedStockTypeId(Integer limitedStockTypeId) {
        this.limitedStockTypeId = limitedStockTypeId;
    }

    @SerializedName("stock_type_id")
    Integer stockTypeId;

    public Integer getStockTypeId() {
        return check(stockTypeId);
    }

    public void setStockTypeId(Integer stockTypeId) {
        this.stockTypeId = stockTypeId;
    }

    /**
     * Returns the raw field, unlike the other Integer getters. It starts at -1, but a null read
     * back from a Parcel reaches callers as null.
     */
    public Integer getWishListId() {
        return wishListId;
    }

    public void setWishListId(Integer wishListId) {
        this.wishListId = wishListId;
    }

    public LimitedStockPrice getLimitedStockPrice() {
        return limitedStockPrice;
    }

    public void setLimitedStockPrice(LimitedStockPrice limitedStockPrice) {
        this.limitedStockPrice = limitedStockPrice;
    }



    /**
     * Has a default of 0, but the Parcel can restore null, which the getter reports as 0.
     */
    @SerializedName("existing_wishlist_qty")
    Integer part_et_wishlist = 0;//wishlist
    public Integer getPart_et_wishlist() {
        return check(part_et_wishlist);
    }

    public void setPart_et_wishlist(Integer part_et_wishlist) {
        this.part_et_wishlist = part_et_wishlist;
    }

    public Integer getPart_et_favourites() {
        return check(part_et_favourites);
    }

    public void setPart_et_favourites(Integer part_et_favourites) {
        this.part_et_favourites = part_et_favourites;
    }

    /**
     * Quantity already held in the cart. It is parcelled as a nullable Integer and read as 0
     * through getPart_et when null.
     */
    @SerializedName("existing_cart_qty")
    Integer part_et = 0;//cart

    @SerializedName("existing_favourite_items_qty")
    Integer part_et_favourites = 0;//favorite

    public ArrayList<SOStockDetailsNewModel> getSoStockDetailsNewModelArrayList() {
        return soStockDetailsNewModelArrayList;
    }

    public void setSoStockDetailsNewModelArrayList(ArrayList<SOStockDetailsNewModel> soStockDetailsNewModelArrayList) {
        this.soStockDetailsNewModelArrayList = soStockDetailsNewModelArrayList;
    }

    /**
     * Child items of the same type. The no-arg constructor creates the list empty, and it is
     * parcelled recursively through CREATOR, so the nesting depth follows the data.
     */
    ArrayList<SOStockDetailsNewModel> soStockDetailsNewModelArrayList;

    public ArrayList<BatchItems> getBatchItems() {
        return batchItems;
    }

    public void setBatchItems(ArrayList<BatchItems> batchItems) {
        this.batchItems = batchItems;
    }

    /**
     * When the batch_items key is absent, the empty list from the no-arg constructor stays,
     * because Gson builds the object through that constructor.
     */
    @SerializedName("batch_items")
    ArrayList<BatchItems> batchItems;

    public String getImagePath() {
        return check(imagePath);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @SerializedName("image_url")
    String imagePath = "";

    /**
     * Creating both lists here keeps their getters from returning null on freshly built or
     * Gson-built objects. The Parcel constructor does not run this body and takes both lists from
     * the Parcel instead.
     */
    public SOStockDetailsNewModel() {
        batchItems = new ArrayList<>();
        soStockDetailsNewModelArrayList = new ArrayList<>();
    }

    public Integer getPricingType() {
        return check(pricingType);
    }

    public void setPricingType(Integer pricingType) {
        this.pricingType = pricingType;
    }

    @SerializedName("pricing_type_id")
    Integer pricingType = 0;

    public Double getFocuzDiscountAmount() {
        return check(focuzDiscountAmount);
    }

    public void setFocuzDiscountAmount(Double focuzDiscountAmount) {
        this.focuzDiscountAmount = focuzDiscountAmount;
    }

    /**
     * Has no JSON key. Its getter passes it through check(Double), so 3.456 comes back as 3.46 and
     * a negative value comes back as 0.0.
     */
    Double focuzDiscountAmount = 0.0;

    /**
     * The result comes from the raw list field, which is filled from the JSON key "mrp", and not
     * from its rounded value. 0.0 or any negative value gives false, while 12.5 gives true and so
     * does 0.004, even though getList rounds that to 0.0.
     */
    public boolean isClickable() {
        if (list <= 0.0)
            return false;
        else
            return true;
    }

    boolean clickable = true;

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getVariant() {
        return check(variant);
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    /**
     * Has no default, so an absent key leaves null here and the getter returns an empty string.
     */
    @SerializedName("variant")
    String variant;

    public Integer getStock() {
        return check(stock);
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    Integer stock = 0;

    public String getWarehouse() {
        return check(warehouse);
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    String warehouse = "";

    public Integer getPart_et() {
        return check(part_et);
    }

    public void setPart_et(Integer part_et) {
        this.part_et = part_et;
    }

    public String getWarehouseCode() {
        return check(warehouseCode);
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getWarehouseName() {
        return check(warehouseName);
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    String warehouseCode = "";
    String warehouseName = "";

    public String getBrandName() {
        return check(brandName);
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public Integer getHotSellingPriority() {
        return check(hotSellingPriority);
    }

    public void setHotSellingPriority(Integer hotSellingPriority) {
        this.hotSellingPriority = hotSellingPriority;
    }

    /**
     * Searched case-insensitively under "brands" by getHighLights.
     */
    @SerializedName("brandName")
    String brandName = "";

    /**
     * Maps null to 0 so the boxed numeric getters never hand back null. Any other value passes
     * unchanged, including negatives, unlike the Double overload, which clamps them.
     */
    private Integer check(Integer variable){
        if(variable==null){
            return 0;
        }else
            return variable;
    }
    @SerializedName("hotSellingPriority")
    Integer hotSellingPriority = 0;

    @SerializedName("cgst")
    Double cgst = 0.0;

    public Double getCgst() {
        return check(cgst);
    }

    public void setCgst(Double cgst) {
        this.cgst = cgst;
    }

    public Double getIgst() {
        return check(igst);
    }

    public void setIgst(Double igst) {
        this.igst = igst;
    }

    public Double getSgst() {
        return check(sgst);
    }

    public void setSgst(Double sgst) {
        this.sgst = sgst;
    }

    @SerializedName("igst")
    Double igst = 0.0;

    @SerializedName("sgst")
    Double sgst = 0.0;

    /**
     * Null or negative values become 0.0, others are rounded half-up to two decimals.
     */
    private Double check(Double variable){
        if(variable==null||variable<0.0){
            return 0.0;
        }
        // US symbols force a '.' decimal separator, so Double.valueOf can parse the text back even
        // on devices whose locale uses a comma. The pattern has no grouping, so large values carry
        // no separators either.
        NumberFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(2);
        // Rounds half-up on the decimal digits, so 1.239 becomes "1.24". Values below 1 print
        // without a leading zero, so 0.456 becomes ".46", which Double.valueOf still accepts.
        format.setRoundingMode(RoundingMode.HALF_UP);
        // Parsing the text back drops trailing zeros, so 7.0 formats as "7.00" but returns 7.0. A
        // new formatter is built on every call.
        return Double.valueOf(format.format(variable));
    }

    /**
     * Maps null to an empty string, so the String getters and getHighLights can call toLowerCase
     * or isEmpty without checking for null.
     */
    private String check(String variable){
        if(variable == null) return "";
        return variable;
    }


    public String getItemType() {
        return check(itemType);
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getPosition() {
        return check(position);
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Integer getYear() {
        return check(year);
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public String getPartNumber() {
        return check(partNumber);
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getVertical() {
        return check(vertical);
    }

    public void setVertical(String vertical) {
        this.vertical = vertical;
    }

    public String getState() {
        return check(state);
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPriority() {
        return check(priority);
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getVehicleId() {
        return check(vehicleId);
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getModel() {
        return check(model);
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVehicleCategory() {
        return check(vehicleCategory);
    }

    public void setVehicleCategory(String vehicleCategory) {
        this.vehicleCategory = vehicleCategory;
    }

    public String getBatchProcess() {
        return check(batchProcess);
    }

    public void setBatchProcess(String batchProcess) {
        this.batchProcess = batchProcess;
    }

    public String getHsnCode() {
        return check(hsnCode);
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    public String getItemDescription() {
        return check(itemDescription);
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    /**
     * Joins the description and the part number with "~~~", so "Air Filter" and "AF10" give "Air
     * Filter~~~AF10". A null part becomes an empty string, so the separator always appears.
     */
    public String getItemDescriptionPartNUmber() {
        return getItemDescription()+"~~~"+getPartNumber();
    }

    public String getMainCategoryName() {
        return check(mainCategoryName);
    }

    public void setMainCategoryName(String mainCategoryName) {
        this.mainCategoryName = mainCategoryName;
    }

    public Integer getBrandPriority() {
        return check(brandPriority);
    }

    public void setBrandPriority(Integer brandPriority) {
        this.brandPriority = brandPriority;
    }

    public String getLinecode() {
        return check(linecode);
    }

    public void setLinecode(String linecode) {
        this.linecode = linecode;
    }

    public String getMake() {
        return check(make);
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getOemNumber() {
        return check(oemNumber);
    }

    public void setOemNumber(String oemNumber) {
        this.oemNumber = oemNumber;
    }

    public String getSalesGroup() {
        return check(salesGroup);
    }

    public void setSalesGroup(String salesGroup) {
        this.salesGroup = salesGroup;
    }

    public String getQrPrintType() {
        return check(qrPrintType);
    }

    public void setQrPrintType(String qrPrintType) {
        this.qrPrintType = qrPrintType;
    }

    public String getQrScan() {
        return check(qrScan);
    }

    public void setQrScan(String qrScan) {
        this.qrScan = qrScan;
    }

    public String getPurchaseGroup() {
        return check(purchaseGroup);
    }

    public void setPurchaseGroup(String purchaseGroup) {
        this.purchaseGroup = purchaseGroup;
    }

    public String getComponentName() {
        return check(componentName);
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getCouponValidityPeriod() {
        return check(couponValidityPeriod);
    }

    public void setCouponValidityPeriod(String couponValidityPeriod) {
        this.couponValidityPeriod = couponValidityPeriod;
    }

    /**
     * Returns the field filled from the JSON key "list", boxed through check(Double): 123.456
     * gives 123.46 and -2.0 gives 0.0.
     */
    public double getMrp() {
        return check(mrp);
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public String getRegion() {
        return check(region);
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCouponEligibility() {
        return check(couponEligibility);
    }

    public void setCouponEligibility(String couponEligibility) {
        this.couponEligibility = couponEligibility;
    }

    public String getBrandMargin() {
        return check(brandMargin);
    }

    public void setBrandMargin(String brandMargin) {
        this.brandMargin = brandMargin;
    }

    public String getItemOnLock() {
        return check(itemOnLock);
    }

    public void setItemOnLock(String itemOnLock) {
        this.itemOnLock = itemOnLock;
    }

    /**
     * Uses originalList only when it is above 0.0 and returns it unrounded. Otherwise it falls
     * back to getList, so an unset originalList reports the rounded list value.
     */
    public double getOriginalList() {
        if(originalList>0.0){
            return originalList;
        }
        return getList();
    }

    public void setOriginalList(double originalList) {
        this.originalList = originalList;
    }

    @SerializedName("itemType")
    String itemType = "";

    @SerializedName("position")
    String position = "";

    @SerializedName("year")
    Integer year = 0;

    @SerializedName("partNumber")
    String partNumber = "";

    @SerializedName("vertical")
    String vertical = "";

    @SerializedName("state")
    String state = "";

    @SerializedName("priority")
    String priority = "";

    @SerializedName("vehicleId")
    String vehicleId = "";

    @SerializedName("model")
    String model = "";

    @SerializedName("vehicleCategory")
    String vehicleCategory = "";

    @SerializedName("batchProcess")
    String batchProcess = "";

    @SerializedName("hsnCode")
    String hsnCode = "";

    @SerializedName("itemDescription")
    String itemDescription = "";

    /**
     * Filled from the JSON key "aggregate" and searched under "categories" by getHighLights.
     */
    @SerializedName("aggregate")
    String mainCategoryName = "";

    @SerializedName("brandPriority")
    Integer brandPriority = 0;

    @SerializedName("linecode")
    String linecode = "";

    @SerializedName("make")
    String make = "";

    @SerializedName("oemNumber")
    String oemNumber = "";

    @SerializedName("salesGroup")
    String salesGroup = "";

    @SerializedName("qrPrintType")
    String qrPrintType = "";

    @SerializedName("qrScan")
    String qrScan = "";

    @SerializedName("purchaseGroup")
    String purchaseGroup = "";

    @SerializedName("componentName")
    String componentName = "";

    @SerializedName("couponValidityPeriod")
    String couponValidityPeriod = "";

    @SerializedName("region")
    String region = "";

    @SerializedName("couponEligibility")
    String couponEligibility = "";

    @SerializedName("brandMargin")
    String brandMargin = "";

    @SerializedName("itemOnLock")
    String itemOnLock = "";

    /**
     * Parses the package unit of measure; falls back to 1.0 when missing, invalid or not positive.
     */
    public Double getPackageUom() {
        try {
            if (packageUom != null) {
                // Double.parseDouble throws on the default empty string or on text such as "box",
                // and the catch turns that into 1.0. "2.5" returns 2.5, while "0" or "-3" return
                // 1.0.
                Double value = Double.parseDouble(packageUom);
                if (value > 0) {
                    return value;
                } else {
                    return 1.0;
                }
            } else {
                return 1.0;
            }
        } catch (Exception e) {
            return 1.0;
        }
    }

    public void setPackageUom(String packageUom) {
        this.packageUom = packageUom;
    }

    @SerializedName("uom")
    String packageUom = "";

    @SerializedName("subModel")
    String subModel = "";

    public String getSubModel() {
        return check(subModel);
    }

    public void setSubModel(String subModel) {
        this.subModel = subModel;
    }

    public double getList() {
        return check(list);
    }

    public void setList(double list) {
        this.list = list;
    }

    /**
     * Filled from the JSON key "subAggregate" and searched under "sub-categories" by
     * getHighLights.
     */
    @SerializedName("subAggregate")
    String subCategoryName = "";

    public String getSubCategoryName() {
        return check(subCategoryName);
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    /**
     * Null, empty and the exact text "null" all give " - "; any other value is returned as stored.
     * The comparison is case-sensitive, which is why setEta stores the sentinel in lowercase.
     */
    public String getEta() {
        return check(!check(eta).isEmpty() && !check(eta).equals("null") ? eta : " - ");
    }

    public void setEta(String eta) {
        // Turns null and any casing of "null", such as "NULL", into the lowercase marker that
        // getEta recognises.
        if (eta == null || eta.toLowerCase().equals("null")) {
            this.eta = "null";
        } else
            this.eta = eta;
    }

    /**
     * Uses the text "null" rather than a Java null as its unset marker.
     */
    String eta = "null";

    public Integer getVisiblity() {
        return check(visiblity);
    }

    public void setVisiblity(Integer visiblity) {
        this.visiblity = visiblity;
    }

    @SerializedName("fuelType")
    String fuelType = "";
    Integer visiblity = 0;

    /**
     * Builds the search suggestion text: either the list of matching attribute groups
     * or the item description with the query highlighted.
     */
    public String getHighLights(String query, boolean onlyHighlight) {
        String result;
        HashSet< String > highlights = new HashSet<>();
        // Lowercasing the query makes every field comparison below case-insensitive. A null query
        // throws a NullPointerException here. An empty query is contained in every string, so all
        // seven groups match.
        query = query.toLowerCase();
        if (getBrandName().toLowerCase().contains(query)) {
            highlights.add("brands");
        }
        if (getMake().toLowerCase().contains(query)) {
            highlights.add("makes");

        }
        if (getModel().toLowerCase().contains(query)) {
            highlights.add("model");
        }
        // The year is compared as decimal text, and a null year reads as 0. So the query "201"
        // matches 2019, and "0" matches both 2019 and an unset year.
        if (String.valueOf(getYear()).contains(query)) {
            highlights.add("years");
        }
        if (getMainCategoryName().toLowerCase().contains(query)) {
            highlights.add("categories");

        }
        if (getSubCategoryName().toLowerCase().contains(query)) {
            highlights.add("sub-categories");

        }
        if (getComponentName().toLowerCase().contains(query)) {
            highlights.add("components");
        }
        // A HashSet keeps no insertion order, so the group names can come out in any order.
        if (highlights.size() > 0) {
            // toString gives text such as "[brands, makes]"; the substring below strips the two
            // brackets.
            result = highlights.toString();
            if (onlyHighlight) {
                return result;
            }
            // For example, the query "bosch" matching only the brand gives "<big><b>bosch</b>
            // </big> <small>  in brands</small>". The query shown is the lowercased one.
            result = "<big>" + "<b>" + query + "</b> " + "</big> <small> " + " in " + result.substring(1, result.length() - 1) + "</small>";
        } else {
            result = query;
        }
        // This is reached only when no group matched, because a built highlight string always
        // contains markup and can never equal the bare query.
        if (result.equals(query)) {
            if (onlyHighlight) {
                return getItemDescription();
            }
            // The whole description is lowercased and every occurrence of the query is wrapped in
            // bold, so "Air Filter" with the query "fil" gives "<big>air <b>fil</b>ter</big>".
            result = "<big>" + getItemDescription().toLowerCase().replace(query.toLowerCase(), "<b>" + query.toLowerCase() + "</b>") + "</big>";
        }
        return result;
    }

    /**
     * Applies String.valueOf to the rounded Double, so a rate of 9 shows as "9.0" rather than
     * "9.00". The sgst and igst versions below work the same way.
     */
    public String getCgstString() {
        return String.valueOf(check(cgst));
    }

    public String getSgstString() {
       return String.valueOf(check(sgst));
    }

    public String getIgstString() {
        return String.valueOf(check(igst));
    }

    public double getFocuzMrp() {
        return check(focuzMrp);
    }

    public void setFocuzMrp(double focuzMrp) {
        this.focuzMrp = focuzMrp;
    }

    public double getFocuzDiscount() {
        return check(focuzDiscount);
    }

    /**
     * These have no JSON keys. As primitives they are parcelled without presence bytes, and their
     * getters return them rounded.
     */
    double focuzMrp = 0.0, focuzDiscount = 0.0;

    public void setFocuzDiscount(double focuzDiscount) {
        this.focuzDiscount = focuzDiscount;
    }

    public String getFuelType() {
        return check(fuelType);
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public boolean isWishlist() {
        return wishlist;
    }

    public void setWishlist(boolean wishlist) {
        this.wishlist = wishlist;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /**
     * Flags with no JSON key, each parcelled as a single byte.
     */
    boolean wishlist = false;
    boolean repeat = false;

    /**
     * A value of zero or below means unset for getOriginalList, which then falls back to list.
     */
    double originalList = 0.0;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one method
     * must go in at the same position in the other, or every later read shifts onto the wrong
     * bytes. Field initializers still run first, and each read here replaces them.
     */
    protected SOStockDetailsNewModel(Parcel in) {
        mrp = in.readDouble();
        list = in.readDouble();
        // Each boxed number comes after a presence byte. A 0 byte means the writer held null, so
        // null is restored here and the getter later reports 0.
        if (in.readByte() == 0) {
            wishListId = null;
        } else {
            wishListId = in.readInt();
        }
        // The class loader of LimitedStockPrice lets the Parcel find the nested Parcelable's
        // class.
        limitedStockPrice = in.readParcelable(LimitedStockPrice.class.getClassLoader());
        brandName = in.readString();
        if (in.readByte() == 0) {
            hotSellingPriority = null;
        } else {
            hotSellingPriority = in.readInt();
        }
        itemType = in.readString();
        position = in.readString();
        if (in.readByte() == 0) {
            year = null;
        } else {
            year = in.readInt();
        }
        partNumber = in.readString();
        vertical = in.readString();
        state = in.readString();
        priority = in.readString();
        vehicleId = in.readString();
        model = in.readString();
        vehicleCategory = in.readString();
        batchProcess = in.readString();
        hsnCode = in.readString();
        itemDescription = in.readString();
        mainCategoryName = in.readString();
        if (in.readByte() == 0) {
            brandPriority = null;
        } else {
            brandPriority = in.readInt();
        }
        linecode = in.readString();
        make = in.readString();
        oemNumber = in.readString();
        salesGroup = in.readString();
        qrPrintType = in.readString();
        qrScan = in.readString();
        purchaseGroup = in.readString();
        componentName = in.readString();
        couponValidityPeriod = in.readString();
        region = in.readString();
        couponEligibility = in.readString();
        brandMargin = in.readString();
        itemOnLock = in.readString();
        packageUom = in.readString();
        subModel = in.readString();
        subCategoryName = in.readString();
        fuelType = in.readString();
        // The eta marker is restored as written, without going through setEta.
        eta = in.readString();
        if (in.readByte() == 0) {
            visiblity = null;
        } else {
            visiblity = in.readInt();
        }
        if (in.readByte() == 0) {
            part_et_wishlist = null;
        } else {
            part_et_wishlist = in.readInt();
        }
        if (in.readByte() == 0) {
            part_et = null;
        } else {
            part_et = in.readInt();
        }
        if (in.readByte() == 0) {
            part_et_favourites = null;
        } else {
            part_et_favourites = in.readInt();
        }
        warehouseCode = in.readString();
        warehouse = in.readString();
        warehouseName = in.readString();
        focuzMrp = in.readDouble();
        focuzDiscount = in.readDouble();
        if (in.readByte() == 0) {
            pricingType = null;
        } else {
            pricingType = in.readInt();
        }
        if (in.readByte() == 0) {
            pricingTypeExtended = null;
        } else {
            pricingTypeExtended = in.readInt();
        }
        // Booleans travel as one byte, and any nonzero value means true.
        wishlist = in.readByte() != 0;
        repeat = in.readByte() != 0;
        if (in.readByte() == 0) {
            focuzDiscountAmount = null;
        } else {
            focuzDiscountAmount = in.readDouble();
        }
        if (in.readByte() == 0) {
            stock = null;
        } else {
            stock = in.readInt();
        }
        originalList = in.readDouble();
        if (in.readByte() == 0) {
            cgst = null;
        } else {
            cgst = in.readDouble();
        }
        if (in.readByte() == 0) {
            igst = null;
        } else {
            igst = in.readDouble();
        }
        variant = in.readString();
        clickable = in.readByte() != 0;
        if (in.readByte() == 0) {
            sgst = null;
        } else {
            sgst = in.readDouble();
        }
        imagePath = in.readString();
        // createTypedArrayList returns null when the writer held a null list, so after
        // unparcelling these lists can be null even though the no-arg constructor never leaves
        // them so.
        batchItems = in.createTypedArrayList(BatchItems.CREATOR);
        // Each nested item is rebuilt by this same constructor through CREATOR, down to whatever
        // depth was written.
        soStockDetailsNewModelArrayList = in.createTypedArrayList(SOStockDetailsNewModel.CREATOR);
        if (in.readByte() == 0) {
            stockTypeId = null;
        } else {
            stockTypeId = in.readInt();
        }
        if (in.readByte() == 0) {
            limitedStockTypeId = null;
        } else {
            limitedStockTypeId = in.readInt();
        }
        stocks = in.readParcelable(Stocks.class.getClassLoader());
        // Restores the raw field with no 9203 fallback; getNoStockOrderType applies the fallback
        // on its next call.
        if (in.readByte() == 0) {
            noStockOrderType = null;
        } else {
            noStockOrderType = in.readInt();
        }
    }

    /**
     * Mirrors the Parcel constructor: the order of writes below is the exact layout that
     * constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mrp);
        dest.writeDouble(list);
        // Nullable Integer and Double fields write a 0 byte for null, or a 1 byte followed by the
        // value, to match the constructor's checks.
        if (wishListId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(wishListId);
        }
        // The flags are passed on so nested Parcelables are written in the same context.
        dest.writeParcelable(limitedStockPrice, flags);
        dest.writeString(brandName);
        if (hotSellingPriority == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(hotSellingPriority);
        }
        dest.writeString(itemType);
        dest.writeString(position);
        if (year == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(year);
        }
        dest.writeString(partNumber);
        dest.writeString(vertical);
        dest.writeString(state);
        dest.writeString(priority);
        dest.writeString(vehicleId);
        dest.writeString(model);
        dest.writeString(vehicleCategory);
        dest.writeString(batchProcess);
        dest.writeString(hsnCode);
        dest.writeString(itemDescription);
        dest.writeString(mainCategoryName);
        if (brandPriority == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(brandPriority);
        }
        dest.writeString(linecode);
        dest.writeString(make);
        dest.writeString(oemNumber);
        dest.writeString(salesGroup);
        dest.writeString(qrPrintType);
        dest.writeString(qrScan);
        dest.writeString(purchaseGroup);
        dest.writeString(componentName);
        dest.writeString(couponValidityPeriod);
        dest.writeString(region);
        dest.writeString(couponEligibility);
        dest.writeString(brandMargin);
        dest.writeString(itemOnLock);
        dest.writeString(packageUom);
        dest.writeString(subModel);
        dest.writeString(subCategoryName);
        dest.writeString(fuelType);
        // Writes the raw marker, so an unset eta arrives on the other side as the text "null".
        dest.writeString(eta);
        if (visiblity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(visiblity);
        }
        if (part_et_wishlist == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(part_et_wishlist);
        }
        if (part_et == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(part_et);
        }
        if (part_et_favourites == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(part_et_favourites);
        }
        dest.writeString(warehouseCode);
        dest.writeString(warehouse);
        dest.writeString(warehouseName);
        dest.writeDouble(focuzMrp);
        dest.writeDouble(focuzDiscount);
        if (pricingType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pricingType);
        }
        if (pricingTypeExtended == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pricingTypeExtended);
        }
        dest.writeByte((byte) (wishlist ? 1 : 0));
        dest.writeByte((byte) (repeat ? 1 : 0));
        if (focuzDiscountAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(focuzDiscountAmount);
        }
        if (stock == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stock);
        }
        dest.writeDouble(originalList);
        if (cgst == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(cgst);
        }
        if (igst == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(igst);
        }
        dest.writeString(variant);
        dest.writeByte((byte) (clickable ? 1 : 0));
        if (sgst == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(sgst);
        }
        dest.writeString(imagePath);
        // writeTypedList writes each element through its own writeToParcel, so the nested items of
        // this type recurse through this method.
        dest.writeTypedList(batchItems);
        dest.writeTypedList(soStockDetailsNewModelArrayList);
        if (stockTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stockTypeId);
        }
        if (limitedStockTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(limitedStockTypeId);
        }
        dest.writeParcelable(stocks, flags);
        // Writes the field as it stands, so it stays null unless the setter or getNoStockOrderType
        // has stored a value.
        if (noStockOrderType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(noStockOrderType);
        }
    }

    /**
     * Returns 0, so no content flags are reported for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
