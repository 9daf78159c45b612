/*
 * Carries one stock item between screens and tables as a set of package-private fields with
 * matching getters and setters. Writing to a Parcel and reading back form one path: writeToParcel
 * writes each field in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two lists must change together. The two boxed fields,
 * wishListId and margin, are preceded by a presence byte so that null survives the round trip.
 * Apart from warehouse, mpos_year, wishListId, margin and urlList, every field starts at the Java
 * default of null or 0 until set.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One stock item of the order screens and the offline stock tables (part_details, warehouse_details):
 * the part, its prices and taxes, the vehicle it fits, the warehouse picked for it, and the stock
 * in each warehouse, one int per warehouse code. Travels in Intents as a Parcelable.
 */
public class SOStockDetailsModel implements Parcelable {

    /**
     * Package-private, like every field here, so other classes in this package can read or change
     * them without going through the setters.
     */
    String partNumber;
    String partName;
    String company;
    String mainCategoryName;
    String subCategoryName;
    String category;
    String photo;
    String uom;
    String warehouseCode;
    String warehouseName;
    /**
     * "" until a warehouse is picked for the item; the order screens test for that.
     */
    String warehouse = "";
    String brand;
    /**
     * The GST rates and the three prices are held as text, so callers parse them before any
     * arithmetic; a null or non-numeric value fails at that parse, not here.
     */
    String cgst;
    String sgst;
    String igst;
    String costPrice;
    String listPrice;
    String mrp;
    String component;
    String componentName;
    String makeName;
    String model;
    String year;
    String variant;
    String vehicleId;
    String fuel_type;
    String eta;
    /**
     * "" when no year is picked; the local cart looks its lines up by it.
     */
    String mpos_year = "";
    String vin_no;

    /**
     * Plain ints default to 0, so an item whose stock was never set reads as 0 rather than as
     * unknown.
     */
    int stock;
    int part_et;
    int visiblity;
    int warehouse_qty;
    /**
     * -1 while the item does not come from a wish list.
     */
    Integer wishListId = -1;
    /**
     * 0 until the margin of the line code is known.
     */
    Double margin = 0.0;
    /**
     * Starts empty rather than null, but setUrlList or unparcelling can replace it with null, so
     * callers that iterate it should allow for that.
     */
    ArrayList<String> urlList = new ArrayList<>();

    /**
     * Stock per warehouse, named by the warehouse code.
     */
    int cnr, fpi, hyd, jpr, krp, pdk, pme, pon, pun, punv1, rpr, slw, sur, thw, tin, tvm, vlr, vpm, vwa, whc, whe, whm, wts, ypr, nkl, gbm, amb, blw, cbe, chw, kat, mdu, pdr, pne, por, tvw, srs, hkt, ats, smp, aet, kad, kpn, rsd;

    /**
     * Leaves every field at its initial value; callers fill the item through the setters.
     */
    public SOStockDetailsModel() {
    }

    /**
     * Rebuilds an item from a Parcel written by writeToParcel. Every read must sit at the same
     * position as its write: swapping two readString calls would put, say, the part name into the
     * company field, and one missing read shifts every later field.
     */
    protected SOStockDetailsModel(Parcel in) {
        partNumber = in.readString();
        partName = in.readString();
        company = in.readString();
        mainCategoryName = in.readString();
        subCategoryName = in.readString();
        category = in.readString();
        photo = in.readString();
        uom = in.readString();
        warehouseCode = in.readString();
        warehouseName = in.readString();
        // A Parcel keeps null strings, so an item written with warehouse set to null comes back
        // null here, not "", even though the field starts as "".
        warehouse = in.readString();
        brand = in.readString();
        cgst = in.readString();
        sgst = in.readString();
        igst = in.readString();
        costPrice = in.readString();
        listPrice = in.readString();
        mrp = in.readString();
        component = in.readString();
        componentName = in.readString();
        makeName = in.readString();
        model = in.readString();
        year = in.readString();
        variant = in.readString();
        vehicleId = in.readString();
        fuel_type = in.readString();
        eta = in.readString();
        mpos_year = in.readString();
        vin_no = in.readString();
        stock = in.readInt();
        part_et = in.readInt();
        visiblity = in.readInt();
        warehouse_qty = in.readInt();
        // A flag byte of 0 means null was written and no int follows; otherwise the int is read.
        // For the default -1 the writer puts 1 then -1, and -1 comes back.
        wishListId = in.readByte() == 0 ? null : in.readInt();
        // Same scheme for margin: the default 0.0 travels as flag 1 then 0.0, while null travels
        // as flag 0 alone.
        margin = in.readByte() == 0 ? null : in.readDouble();
        // Returns a new list; a list written as null comes back as null rather than as an empty
        // list.
        urlList = in.createStringArrayList();
        // The per-warehouse counts follow in declaration order; a new warehouse field needs its
        // read here and its write in writeToParcel at the same place in the sequence.
        cnr = in.readInt();
        fpi = in.readInt();
        hyd = in.readInt();
        jpr = in.readInt();
        krp = in.readInt();
        pdk = in.readInt();
        pme = in.readInt();
        pon = in.readInt();
        pun = in.readInt();
        punv1 = in.readInt();
        rpr = in.readInt();
        slw = in.readInt();
        sur = in.readInt();
        thw = in.readInt();
        tin = in.readInt();
        tvm = in.readInt();
        vlr = in.readInt();
        vpm = in.readInt();
        vwa = in.readInt();
        whc = in.readInt();
        whe = in.readInt();
        whm = in.readInt();
        wts = in.readInt();
        ypr = in.readInt();
        nkl = in.readInt();
        gbm = in.readInt();
        amb = in.readInt();
        blw = in.readInt();
        cbe = in.readInt();
        chw = in.readInt();
        kat = in.readInt();
        mdu = in.readInt();
        pdr = in.readInt();
        pne = in.readInt();
        por = in.readInt();
        tvw = in.readInt();
        srs = in.readInt();
        hkt = in.readInt();
        ats = in.readInt();
        smp = in.readInt();
        aet = in.readInt();
        kad = in.readInt();
        kpn = in.readInt();
        rsd = in.readInt();
    }

    /**
     * Android finds this field by its name CREATOR when unparcelling; createFromParcel hands off
     * to the Parcel constructor, and newArray only allocates an empty array of the given size.
     */
    public static final Creator<SOStockDetailsModel> CREATOR = new Creator<SOStockDetailsModel>() {
        @Override
        public SOStockDetailsModel createFromParcel(Parcel in) {
            return new SOStockDetailsModel(in);
        }

        @Override
        public SOStockDetailsModel[] newArray(int size) {
            return new SOStockDetailsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partNumber);
        dest.writeString(partName);
        dest.writeString(company);
        dest.writeString(mainCategoryName);
        dest.writeString(subCategoryName);
        dest.writeString(category);
        dest.writeString(photo);
        dest.writeString(uom);
        dest.writeString(warehouseCode);
        dest.writeString(warehouseName);
        dest.writeString(warehouse);
        dest.writeString(brand);
        dest.writeString(cgst);
        dest.writeString(sgst);
        dest.writeString(igst);
        dest.writeString(costPrice);
        dest.writeString(listPrice);
        dest.writeString(mrp);
        dest.writeString(component);
        dest.writeString(componentName);
        dest.writeString(makeName);
        dest.writeString(model);
        dest.writeString(year);
        dest.writeString(variant);
        dest.writeString(vehicleId);
        dest.writeString(fuel_type);
        dest.writeString(eta);
        dest.writeString(mpos_year);
        dest.writeString(vin_no);
        // The ints cannot be null, so they are written bare, with no flag byte.
        dest.writeInt(stock);
        dest.writeInt(part_et);
        dest.writeInt(visiblity);
        dest.writeInt(warehouse_qty);
        // wishListId and margin are boxed and may be null (the Parcel constructor can set them
        // so), so each is guarded by a flag byte; unboxing a null straight into writeInt would
        // throw a NullPointerException.
        if (wishListId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(wishListId);
        }
        if (margin == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(margin);
        }
        // A null list is written as a null marker and read back as null; an empty list stays
        // empty.
        dest.writeStringList(urlList);
        // Written one after another with no names or count, so the reader can tell warehouses
        // apart only by position.
        dest.writeInt(cnr);
        dest.writeInt(fpi);
        dest.writeInt(hyd);
        dest.writeInt(jpr);
        dest.writeInt(krp);
        dest.writeInt(pdk);
        dest.writeInt(pme);
        dest.writeInt(pon);
        dest.writeInt(pun);
        dest.writeInt(punv1);
        dest.writeInt(rpr);
        dest.writeInt(slw);
        dest.writeInt(sur);
        dest.writeInt(thw);
        dest.writeInt(tin);
        dest.writeInt(tvm);
        dest.writeInt(vlr);
        dest.writeInt(vpm);
        dest.writeInt(vwa);
        dest.writeInt(whc);
        dest.writeInt(whe);
        dest.writeInt(whm);
        dest.writeInt(wts);
        dest.writeInt(ypr);
        dest.writeInt(nkl);
        dest.writeInt(gbm);
        dest.writeInt(amb);
        dest.writeInt(blw);
        dest.writeInt(cbe);
        dest.writeInt(chw);
        dest.writeInt(kat);
        dest.writeInt(mdu);
        dest.writeInt(pdr);
        dest.writeInt(pne);
        dest.writeInt(por);
        dest.writeInt(tvw);
        dest.writeInt(srs);
        dest.writeInt(hkt);
        dest.writeInt(ats);
        dest.writeInt(smp);
        dest.writeInt(aet);
        dest.writeInt(kad);
        dest.writeInt(kpn);
        dest.writeInt(rsd);
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMainCategoryName() {
        return mainCategoryName;
    }

    public void setMainCategoryName(String mainCategoryName) {
        this.mainCategoryName = mainCategoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getCategory() {
        return category;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCgst() {
        return cgst;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public String getSgst() {
        return sgst;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public String getIgst() {
        return igst;
    }

    public void setIgst(String igst) {
        this.igst = igst;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getListPrice() {
        return listPrice;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getFuel_type() {
        return fuel_type;
    }

    public void setFuel_type(String fuel_type) {
        this.fuel_type = fuel_type;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getMpos_year() {
        return mpos_year;
    }

    public void setMpos_year(String mpos_year) {
        this.mpos_year = mpos_year;
    }

    public void setVin_no(String vin_no) {
        this.vin_no = vin_no;
    }

    /**
     * The single stock figure, kept apart from the per-warehouse counts; nothing in this class
     * sums those counts into it.
     */
    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getPart_et() {
        return part_et;
    }

    public void setPart_et(int part_et) {
        this.part_et = part_et;
    }

    public int getVisiblity() {
        return visiblity;
    }

    public void setVisiblity(int visiblity) {
        this.visiblity = visiblity;
    }

    public void setWarehouse_qty(int warehouse_qty) {
        this.warehouse_qty = warehouse_qty;
    }

    /**
     * Returns a boxed Integer: -1 by default, but null after unparcelling an item whose wishListId
     * was null, so assigning it to an int can throw a NullPointerException.
     */
    public Integer getWishListId() {
        return wishListId;
    }

    /**
     * Boxed like wishListId: 0.0 by default, null after unparcelling an item that had null, so
     * unbox with care.
     */
    public Double getMargin() {
        return margin;
    }

    /**
     * Accepts null; writeToParcel then sends the flag byte 0 and no double.
     */
    public void setMargin(Double margin) {
        this.margin = margin;
    }

    /**
     * Returns the list itself, not a copy, so adding to it changes this item and what
     * writeToParcel sends.
     */
    public ArrayList<String> getUrlList() {
        return urlList;
    }

    /**
     * Keeps the given list by reference, so a later change to the caller's list shows here too.
     */
    public void setUrlList(ArrayList<String> urlList) {
        this.urlList = urlList;
    }

    /**
     * Each getter and setter pair from here down reads or writes one warehouse's count by field;
     * no method in the class takes a warehouse code string, so callers map codes to these methods
     * themselves.
     */
    public int getCnr() {
        return cnr;
    }

    public void setCnr(int cnr) {
        this.cnr = cnr;
    }

    public int getFpi() {
        return fpi;
    }

    public void setFpi(int fpi) {
        this.fpi = fpi;
    }

    public int getHyd() {
        return hyd;
    }

    public void setHyd(int hyd) {
        this.hyd = hyd;
    }

    public int getJpr() {
        return jpr;
    }

    public void setJpr(int jpr) {
        this.jpr = jpr;
    }

    public int getKrp() {
        return krp;
    }

    public void setKrp(int krp) {
        this.krp = krp;
    }

    public int getPdk() {
        return pdk;
    }

    public void setPdk(int pdk) {
        this.pdk = pdk;
    }

    public int getPme() {
        return pme;
    }

    public void setPme(int pme) {
        this.pme = pme;
    }

    public int getPon() {
        return pon;
    }

    public void setPon(int pon) {
        this.pon = pon;
    }

    public int getPun() {
        return pun;
    }

    public void setPun(int pun) {
        this.pun = pun;
    }

    public int getPunv1() {
        return punv1;
    }

    public void setPunv1(int punv1) {
        this.punv1 = punv1;
    }

    public int getRpr() {
        return rpr;
    }

    public void setRpr(int rpr) {
        this.rpr = rpr;
    }

    public int getSlw() {
        return slw;
    }

    public void setSlw(int slw) {
        this.slw = slw;
    }

    public int getSur() {
        return sur;
    }

    public void setSur(int sur) {
        this.sur = sur;
    }

    public int getThw() {
        return thw;
    }

    public void setThw(int thw) {
        this.thw = thw;
    }

    public int getTin() {
        return tin;
    }

    public void setTin(int tin) {
        this.tin = tin;
    }

    public int getTvm() {
        return tvm;
    }

    public void setTvm(int tvm) {
        this.tvm = tvm;
    }

    public int getVlr() {
        return vlr;
    }

    public void setVlr(int vlr) {
        this.vlr = vlr;
    }

    public int getVpm() {
        return vpm;
    }

    public void setVpm(int vpm) {
        this.vpm = vpm;
    }

    public int getVwa() {
        return vwa;
    }

    public void setVwa(int vwa) {
        this.vwa = vwa;
    }

    public int getWhc() {
        return whc;
    }

    public void setWhc(int whc) {
        this.whc = whc;
    }

    public int getWhe() {
        return whe;
    }

    public void setWhe(int whe) {
        this.whe = whe;
    }

    public int getWhm() {
        return whm;
    }

    public void setWhm(int whm) {
        this.whm = whm;
    }

    public int getWts() {
        return wts;
    }

    public void setWts(int wts) {
        this.wts = wts;
    }

    public int getYpr() {
        return ypr;
    }

    public void setYpr(int ypr) {
        this.ypr = ypr;
    }

    public int getNkl() {
        return nkl;
    }

    public void setNkl(int nkl) {
        this.nkl = nkl;
    }

    public int getGbm() {
        return gbm;
    }

    public void setGbm(int gbm) {
        this.gbm = gbm;
    }

    public int getAmb() {
        return amb;
    }

    public void setAmb(int amb) {
        this.amb = amb;
    }

    public int getBlw() {
        return blw;
    }

    public void setBlw(int blw) {
        this.blw = blw;
    }

    public int getCbe() {
        return cbe;
    }

    public void setCbe(int cbe) {
        this.cbe = cbe;
    }

    public int getChw() {
        return chw;
    }

    public void setChw(int chw) {
        this.chw = chw;
    }

    public int getKat() {
        return kat;
    }

    public void setKat(int kat) {
        this.kat = kat;
    }

    public int getMdu() {
        return mdu;
    }

    public void setMdu(int mdu) {
        this.mdu = mdu;
    }

    public int getPdr() {
        return pdr;
    }

    public void setPdr(int pdr) {
        this.pdr = pdr;
    }

    public int getPne() {
        return pne;
    }

    public void setPne(int pne) {
        this.pne = pne;
    }

    public int getPor() {
        return por;
    }

    public void setPor(int por) {
        this.por = por;
    }

    public int getTvw() {
        return tvw;
    }

    public void setTvw(int tvw) {
        this.tvw = tvw;
    }

    public int getSrs() {
        return srs;
    }

    public void setSrs(int srs) {
        this.srs = srs;
    }

    public int getHkt() {
        return hkt;
    }

    public void setHkt(int hkt) {
        this.hkt = hkt;
    }

    public int getAts() {
        return ats;
    }

    public void setAts(int ats) {
        this.ats = ats;
    }

    public int getSmp() {
        return smp;
    }

    public void setSmp(int smp) {
        this.smp = smp;
    }

    public int getAet() {
        return aet;
    }

    public void setAet(int aet) {
        this.aet = aet;
    }

    public int getKad() {
        return kad;
    }

    public void setKad(int kad) {
        this.kad = kad;
    }

    public int getKpn() {
        return kpn;
    }

    public void setKpn(int kpn) {
        this.kpn = kpn;
    }

    public int getRsd() {
        return rsd;
    }

    public void setRsd(int rsd) {
        this.rsd = rsd;
    }
}
