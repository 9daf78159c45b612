/*
 * Holds one cart or wish-list line for a parts order: part identity, vehicle fit, warehouse and
 * stock, tax strings, quantities and several prices, and it can be packed into an Android Parcel
 * and rebuilt from one. Values arrive through Gson mapping or setters, and getters pass them
 * through check from CheckModel before returning. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, or a rebuilt object gets values in the wrong fields.
 * The derived totals, savings and subtotal combine the stored price fields with partQuantity.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RecyclerViewCartModel extends CheckModel implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild a line from bytes written by writeToParcel, and
     * newArray when it needs a typed array of them.
     */
    public static final Creator<RecyclerViewCartModel> CREATOR = new Creator<RecyclerViewCartModel>() {
        @Override
        public RecyclerViewCartModel createFromParcel(Parcel in) {
            return new RecyclerViewCartModel(in);
        }

        @Override
        public RecyclerViewCartModel[] newArray(int size) {
            return new RecyclerViewCartModel[size];
        }
    };
    /**
     * Both ids start at -1, not 0, so a fresh object is not mistaken for one whose id is 0; after
     * a Parcel round trip either one can be null if it was null when written.
     */
    Integer wishListId =-1, id=-1;
    /**
     * Text fields start empty, not null, but a setter or the Parcel constructor can still store
     * null.
     */
    String cgst="",sgst="",subcategory="",igst="",customerCode="",employeeId="",partNumber="",partName="",partPrice="";
    String mainCategory="";

    /**
     * Boxed so that a null price can survive a Parcel round trip through its presence byte.
     */
    Double total_price=00.00;
    String uom="";
    String warehouse="",eta="",make="";
    String model="",variant="",warehouseName="",mpos_year="",vin_no="",photo="",brand="",year="";
    /**
     * Quantities are boxed Integers, so any of them can be null; the arithmetic in
     * getSelling_priceTotal and getMrpTotal then throws on unboxing and drops to its fallback.
     */
    Integer part_et=00, stock=00, partQuantity=00,wishQuantity = 00;
    Double selling_price = 00.00,original_selling_price =00.00,focuzDiscountAmount =00.00;
    /**
     * Primitive doubles: they can never be null, and they are written to the Parcel with no
     * presence byte.
     */
    double focuzMrp = 0,focuzDiscount = 0;
    boolean isAccessable = true;
    String type = "";
    Integer orderQuantity =00;

    public Integer getPricingTypeExtended() {
        return check(pricingTypeExtended);
    }

    public void setPricingTypeExtended(Integer pricingTypeExtended) {
        this.pricingTypeExtended = pricingTypeExtended;
    }

    public Integer getStockTypeId() {
        return check(stockTypeId);
    }

    public void setStockTypeId(Integer stockTypeId) {
        this.stockTypeId = stockTypeId;
    }

    /**
     * Gson fills this from the JSON key "stock_type", not from the field name.
     */
    @SerializedName("stock_type")
    Integer stockTypeId =0;

    public Integer getWishListId() {
        return check(wishListId);
    }

    public void setWishListId(Integer wishListId) {
        this.wishListId = wishListId;
    }

    public String getBatch_id() {
        return check(batch_id);
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    String batch_id="";

    public String getScheme_id() {
        return check(scheme_id);
    }

    public void setScheme_id(String scheme_id) {
        this.scheme_id = scheme_id;
    }

    String scheme_id="";

    public Integer getPricingType() {
        return check(pricingType);
    }

    public void setPricingType(Integer pricingType) {
        this.pricingType = pricingType;
    }

    /**
     * Gson fills this from the JSON key "pricing_type".
     */
    @SerializedName("pricing_type")
    Integer pricingType=0;
    Integer pricingTypeExtended=0;

    public String getType() {
        return check(type);
    }

    public void setType(String type) {
        this.type = type;
    }
    public Double getFocuzDiscountAmount() {
        return check(focuzDiscountAmount);
    }

    public void setFocuzDiscountAmount(Double focuzDiscountAmount) {
        this.focuzDiscountAmount = focuzDiscountAmount;
    }

    /**
     * Leaves every field at its initializer, so strings start empty, ids start at -1 and numbers
     * start at zero.
     */
    public RecyclerViewCartModel() {
    }

    /**
     * success and messsage travel through the Parcel together with the line data.
     */
    boolean success=true;
    String messsage="";

    public Integer getId() {
        return check(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getWishQuantity() {
        return check(wishQuantity);
    }

    public void setWishQuantity(Integer wishQuantity) {
        this.wishQuantity = wishQuantity;
    }

    boolean strike_out = false;

    /**
     * Returns the field as it is; a primitive boolean cannot be null.
     */
    public boolean isStrike_out() {
        return strike_out;
    }

    public void setStrike_out(boolean strike_out) {
        this.strike_out = strike_out;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each boxed number is preceded
     * by a presence byte: 0 means null and no value follows, and anything else means the value
     * comes next. Reading out of order would shift every later field.
     */
    protected RecyclerViewCartModel(Parcel in) {
        byte tmpWishListId = in.readByte();
        // Presence byte 0 gives null, so the -1 default is not kept when the writer had null.
        wishListId = tmpWishListId == 0 ? null : in.readInt();
        byte tmpId = in.readByte();
        id = tmpId == 0 ? null : in.readInt();
        cgst = in.readString();
        sgst = in.readString();
        subcategory = in.readString();
        igst = in.readString();
        customerCode = in.readString();
        employeeId = in.readString();
        partNumber = in.readString();
        partName = in.readString();
        partPrice = in.readString();
        mainCategory = in.readString();
        byte tmpTotal_price = in.readByte();
        total_price = tmpTotal_price == 0 ? null : in.readDouble();
        uom = in.readString();
        warehouse = in.readString();
        eta = in.readString();
        make = in.readString();
        model = in.readString();
        variant = in.readString();
        warehouseName = in.readString();
        mpos_year = in.readString();
        vin_no = in.readString();
        photo = in.readString();
        brand = in.readString();
        year = in.readString();
        byte tmpPart_et = in.readByte();
        part_et = tmpPart_et == 0 ? null : in.readInt();
        byte tmpSelling_price = in.readByte();
        selling_price = tmpSelling_price == 0 ? null : in.readDouble();
        byte tmpOriginal_selling_price = in.readByte();
        original_selling_price = tmpOriginal_selling_price == 0 ? null : in.readDouble();
        byte tmpStock = in.readByte();
        stock = tmpStock == 0 ? null : in.readInt();
        byte tmpPartQuantity = in.readByte();
        partQuantity = tmpPartQuantity == 0 ? null : in.readInt();
        byte tmpWishQuantity = in.readByte();
        wishQuantity = tmpWishQuantity == 0 ? null : in.readInt();
        // No presence byte here, because writeToParcel writes the primitive doubles directly.
        focuzMrp = in.readDouble();
        focuzDiscount = in.readDouble();
        type = in.readString();
        byte tmpOrderQuantity = in.readByte();
        orderQuantity = tmpOrderQuantity == 0 ? null : in.readInt();
        // Booleans are stored as a single byte, and any non-zero byte reads back as true.
        isAccessable = in.readByte() != 0;
        byte tmpFocuzDiscountAmount = in.readByte();
        focuzDiscountAmount = tmpFocuzDiscountAmount == 0 ? null : in.readDouble();
        success = in.readByte() != 0;
        messsage = in.readString();
        byte tmpPricingType = in.readByte();
        pricingType = tmpPricingType == 0 ? null : in.readInt();
        byte tmpPricingTypeExtended = in.readByte();
        pricingTypeExtended = tmpPricingTypeExtended == 0 ? null : in.readInt();
        batch_id = in.readString();
        scheme_id = in.readString();
        strike_out = in.readByte() != 0;
        byte tmpStockTypeId = in.readByte();
        // stockTypeId is last in the stream; a new field must be added after it in both this
        // constructor and writeToParcel.
        stockTypeId = tmpStockTypeId == 0 ? null : in.readInt();
    }

    /**
     * Writes one presence byte before each boxed field (0 for null, 1 then the value), writes
     * strings directly, and writes booleans as 0 or 1. The order here is the contract the Parcel
     * constructor reads against.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (wishListId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(wishListId);
        }
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(cgst);
        dest.writeString(sgst);
        dest.writeString(subcategory);
        dest.writeString(igst);
        dest.writeString(customerCode);
        dest.writeString(employeeId);
        dest.writeString(partNumber);
        dest.writeString(partName);
        dest.writeString(partPrice);
        dest.writeString(mainCategory);
        if (total_price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(total_price);
        }
        dest.writeString(uom);
        dest.writeString(warehouse);
        dest.writeString(eta);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(variant);
        dest.writeString(warehouseName);
        dest.writeString(mpos_year);
        dest.writeString(vin_no);
        dest.writeString(photo);
        dest.writeString(brand);
        dest.writeString(year);
        if (part_et == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(part_et);
        }
        if (selling_price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(selling_price);
        }
        if (original_selling_price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(original_selling_price);
        }
        if (stock == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stock);
        }
        if (partQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(partQuantity);
        }
        if (wishQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(wishQuantity);
        }
        // Written without a presence byte, which matches the direct readDouble calls in the
        // constructor.
        dest.writeDouble(focuzMrp);
        dest.writeDouble(focuzDiscount);
        dest.writeString(type);
        if (orderQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(orderQuantity);
        }
        dest.writeByte((byte) (isAccessable ? 1 : 0));
        if (focuzDiscountAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(focuzDiscountAmount);
        }
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(messsage);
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
        dest.writeString(batch_id);
        dest.writeString(scheme_id);
        dest.writeByte((byte) (strike_out ? 1 : 0));
        if (stockTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stockTypeId);
        }
    }

    /**
     * 0 says the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getMesssage() {
        return check(messsage);
    }

    public void setMesssage(String messsage) {
        this.messsage = messsage;
    }

    public Integer getOrderQuantity() {
        return check(orderQuantity);
    }

    public void setOrderQuantity(Integer orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Integer getStock() {
        return check(stock);
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public String getYear() {
        return check(year);
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getWarehouseName() {
        return check(warehouseName);
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getCustomerCode() {
        return check(customerCode);
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getMake() {
        return check(make);
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return check(model);
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVariant() {
        return check(variant);
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getEmployeeId() {
        return check(employeeId);
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getPartNumber() {
        return check(partNumber);
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getPartName() {
        return check(partName);
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartPrice() {
        return check(partPrice);
    }

    public void setPartPrice(String partPrice) {
        this.partPrice = partPrice;
    }

    /**
     * Parses the text partPrice. For example "125.50" gives 125.5, and text that is not a number,
     * such as "N/A", is caught as NumberFormatException and gives 0.0.
     */
    public Double getPartPriceDouble() {
        try {
            return Double.valueOf(check(partPrice));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    public Integer getPartQuantity() {
        return check(partQuantity);
    }

    public void setPartQuantity(Integer partQuantity) {
        this.partQuantity = partQuantity;
    }

    public String getMainCategory() {
        return check(mainCategory);
    }

    public void setMainCategory(String mainCategory) {
        this.mainCategory = mainCategory;
    }

    public String getCgst() {
        // An empty result becomes "0.00" so the tax string is always numeric text; sgst and igst
        // follow the same rule.
        return check(cgst).isEmpty() ? "0.00" : check(cgst);
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public String getSgst() {
        return check(sgst).isEmpty() ? "0.00" : check(sgst);
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public String getSubcategory() {
        return check(subcategory);
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getIgst() {
        return check(igst).isEmpty() ? "0.00" : check(igst);
    }

    public void setIgst(String igst) {
        this.igst = igst;
    }

    /**
     * Returns a primitive, so the boxed value from check is unboxed here.
     */
    public double getTotal_price() {
        return check(total_price);
    }

    /**
     * Both setTotal_price overloads write the same boxed field; a primitive argument is boxed
     * automatically.
     */
    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public void setTotal_price(Double total_price) {
        this.total_price = total_price;
    }

    /**
     * Returns a primitive int; the setPart_et overloads below take either int or Integer.
     */
    public int getPart_et() {
        return check(part_et);
    }

    public void setPart_et(Integer part_et) {
        this.part_et = part_et;
    }

    public void setPart_et(int part_et) {
        this.part_et = part_et;
    }

    public String getUom() {
        // An empty unit of measure is reported as "1".
        return check(uom).isEmpty() ? "1":check(uom);
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getWarehouse() {
        return check(warehouse);
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getMpos_year() {
        return check(mpos_year);
    }

    public void setMpos_year(String mpos_year) {
        this.mpos_year = mpos_year;
    }

    public String getVin_no() {
        return check(vin_no);
    }

    public void setVin_no(String vin_no) {
        this.vin_no = vin_no;
    }

    public String getPhoto() {
        return check(photo);
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getEta() {
        return check(eta);
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getBrand() {
        return check(brand);
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public double getSelling_price() {
        return check(selling_price);
    }

    public void setSelling_price(Double selling_price) {
        this.selling_price = selling_price;
    }

    public double getOriginal_selling_price() {
        return check(original_selling_price);
    }

    public void setOriginal_selling_price(Double original_selling_price) {
        this.original_selling_price = original_selling_price;
    }

    public void setOriginal_selling_price(double original_selling_price) {
        this.original_selling_price = original_selling_price;
    }

    /**
     * Unit selling price times quantity, for example 250.0 × 3 = 750.0. If either boxed value is
     * null, unboxing throws, the catch prints the trace, and the method returns only the unit
     * selling price.
     */
    public double getSelling_priceTotal() {
        try {
            return selling_price*partQuantity;
        }catch (Exception e){
            e.printStackTrace();
        }
        return check(selling_price);
    }

    /**
     * focuzMrp times quantity, for example 400.0 × 2 = 800.0. Because focuzMrp is primitive, only
     * a null partQuantity reaches the catch, and then the unit MRP is returned.
     */
    public double getMrpTotal() {
        try {
            return focuzMrp*partQuantity;
        }catch (Exception e){
            e.printStackTrace();
        }
        return check(focuzMrp);
    }

    /**
     * Selling total minus total_price, counted only when positive. For example 750.0 − 700.0 gives
     * 50.0, but 750.0 − 800.0 gives 0. Any exception also gives 0.
     */
    public double getSavings() {
        try {
            double v = getSelling_priceTotal() - getTotal_price();
            if (v>0) return v;
        }catch (Exception e){
            // missing prices count as no savings
        }
        return 0;
    }


    /**
     * Uses original_selling_price, not selling_price. For example 3 × 200.0 = 600.0, so it differs
     * from getSelling_priceTotal whenever the two prices differ.
     */
    public double getSubTotal(){
        return check(partQuantity)*check(original_selling_price);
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

    public void setFocuzDiscount(double focuzDiscount) {
        this.focuzDiscount = focuzDiscount;
    }

    /**
     * Returns the raw flag, which defaults to true.
     */
    public boolean isAccessable() {
        return isAccessable;
    }

    public void setAccessable(boolean accessable) {
        isAccessable = accessable;
    }
}
