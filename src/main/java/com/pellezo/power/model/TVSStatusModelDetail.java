/*
 * Holds one part line of a status record as text fields and moves it between Android components
 * through Parcel or through Java serialization. writeToParcel writes 35 strings in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order, so the
 * two lists must change together. Five fields, part_status, show_mrp, oem_mrp, oes_mrp and
 * lead_time, are outside that list and come back null after a Parcel round trip, while Java
 * serialization keeps every field. All other members are plain getters and setters with no checks.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TVSStatusModelDetail implements Serializable, Parcelable {
    /**
     * Every value, including quantities, prices and flags, is stored as a String, so callers parse
     * numbers themselves; each field stays null until something assigns it.
     */
    String availability;
    String leadtime;
    String fuel;
    String id;
    String amount;
    String unit_price;
    String qty;
    String rupee;
    String rupee1;
    String image;
    String part_id;
    String mrp;
    String mrp_amount;
    String op_id;
    String warehouse;
    /**
     * checked is a String, not a boolean; the getter and setter pass it through unchanged, so any
     * truth test depends on the exact text stored.
     */
    String checked;
    String vehicle_number;
    String vin_no;
    String request_flag;
    String respond_flag;
    String make;
    String model;
    String oem_price;
    String oes_price;
    String alt_id;
    String send_part_id;
    String show_part_desc;
    String all_type;
    String primary_id;
    String choose_category;
    String all_selected_category;
    String fuel1;
    String cancel_status;

    public String getAmount2() {
        return amount2;
    }

    public void setAmount2(String amount2) {
        this.amount2 = amount2;
    }

    /**
     * amount2 is declared away from amount but is parceled directly after it, between amount and
     * unit_price.
     */
    String amount2;
    /**
     * part_status and show_mrp are not written by writeToParcel, so a copy rebuilt from a Parcel
     * has both null even if the sender set them.
     */
    String part_status;
    String show_mrp;

    /**
     * Android calls createFromParcel to rebuild an instance on the receiving side; newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<TVSStatusModelDetail> CREATOR = new Creator<TVSStatusModelDetail>() {
        @Override
        public TVSStatusModelDetail createFromParcel(Parcel in) {
            return new TVSStatusModelDetail(in);
        }

        @Override
        public TVSStatusModelDetail[] newArray(int size) {
            return new TVSStatusModelDetail[size];
        }
    };

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    String invoice_id;

    public String getCancel_status() {
        return cancel_status;
    }

    public void setCancel_status(String cancel_status) {
        this.cancel_status = cancel_status;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so if the fuel1 read were removed, id would receive the fuel1 string and every later
     * field would be off by one.
     */
    public TVSStatusModelDetail(Parcel in) {
        availability = in.readString();
        leadtime = in.readString();
        fuel = in.readString();
        // fuel1 is declared near the end of the field list but sits fourth in the Parcel, right
        // after fuel, so the order here follows writeToParcel, not declaration order.
        fuel1 = in.readString();
        id = in.readString();
        amount = in.readString();
        amount2 = in.readString();
        unit_price = in.readString();
        qty = in.readString();
        rupee = in.readString();
        rupee1 = in.readString();
        image = in.readString();
        part_id = in.readString();
        mrp = in.readString();
        mrp_amount = in.readString();
        op_id = in.readString();
        warehouse = in.readString();
        checked = in.readString();
        vehicle_number = in.readString();
        vin_no = in.readString();
        request_flag = in.readString();
        respond_flag = in.readString();
        make = in.readString();
        model = in.readString();
        oem_price = in.readString();
        oes_price = in.readString();
        alt_id = in.readString();
        send_part_id = in.readString();
        show_part_desc = in.readString();
        all_type = in.readString();
        primary_id = in.readString();
        choose_category = in.readString();
        all_selected_category = in.readString();
        // cancel_status and invoice_id close the sequence; a new parceled field needs a matching
        // read and write at the same position in both methods.
        cancel_status = in.readString();
        invoice_id = in.readString();
    }

    /**
     * Leaves every field null until a setter assigns it.
     */
    public TVSStatusModelDetail() {

    }

    public String getPart_status() {
        return part_status;
    }

    public void setPart_status(String part_status) {
        this.part_status = part_status;
    }

    public String getShow_mrp() {
        return show_mrp;
    }

    public void setShow_mrp(String show_mrp) {
        this.show_mrp = show_mrp;
    }

    public String getOem_mrp() {
        return oem_mrp;
    }

    public void setOem_mrp(String oem_mrp) {
        this.oem_mrp = oem_mrp;
    }

    public String getOes_mrp() {
        return oes_mrp;
    }

    public void setOes_mrp(String oes_mrp) {
        this.oes_mrp = oes_mrp;
    }

    public String getLead_time() {
        return lead_time;
    }

    public void setLead_time(String lead_time) {
        this.lead_time = lead_time;
    }

    /**
     * oem_mrp, oes_mrp and lead_time are also missing from the Parcel; lead_time is a separate
     * field from leadtime, which is parceled, so the two can hold different values.
     */
    String oem_mrp;
    String oes_mrp;
    String lead_time;

    public String getAll_selected_category() {
        return all_selected_category;
    }

    public void setAll_selected_category(String all_selected_category) {
        this.all_selected_category = all_selected_category;
    }

    public String getChoose_category() {
        return choose_category;
    }

    public void setChoose_category(String choose_category) {
        this.choose_category = choose_category;
    }

    public String getPrimary_id() {
        return primary_id;
    }

    public void setPrimary_id(String primary_id) {
        this.primary_id = primary_id;
    }

    public String getAll_type() {
        return all_type;
    }

    public void setAll_type(String all_type) {
        this.all_type = all_type;
    }

    public String getFuel1() {
        return fuel1;
    }

    public void setFuel1(String fuel1) {
        this.fuel1 = fuel1;
    }

    public String getShow_part_desc() {
        return show_part_desc;
    }

    public void setShow_part_desc(String show_part_desc) {
        this.show_part_desc = show_part_desc;
    }

    public String getSend_part_id() {
        return send_part_id;
    }

    public void setSend_part_id(String send_part_id) {
        this.send_part_id = send_part_id;
    }

    public String getAlt_id() {
        return alt_id;
    }

    public void setAlt_id(String alt_id) {
        this.alt_id = alt_id;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRespond_flag() {
        return respond_flag;
    }

    public void setRespond_flag(String respond_flag) {
        this.respond_flag = respond_flag;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public String getVin_no() {
        return vin_no;
    }

    public void setVin_no(String vin_no) {
        this.vin_no = vin_no;
    }

    public String getRequest_flag() {
        return request_flag;
    }

    public void setRequest_flag(String request_flag) {
        this.request_flag = request_flag;
    }

    public String getOem_price() {
        return oem_price;
    }

    public void setOem_price(String oem_price) {
        this.oem_price = oem_price;
    }

    public String getOes_price() {
        return oes_price;
    }

    public void setOes_price(String oes_price) {
        this.oes_price = oes_price;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }


    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public String getLeadtime() {
        return leadtime;
    }

    public void setLeadtime(String leadtime) {
        this.leadtime = leadtime;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getRupee() {
        return rupee;
    }

    public void setRupee(String rupee) {
        this.rupee = rupee;
    }

    public String getRupee1() {
        return rupee1;
    }

    public void setRupee1(String rupee1) {
        this.rupee1 = rupee1;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPart_id() {
        return part_id;
    }

    public void setPart_id(String part_id) {
        this.part_id = part_id;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getMrp_amount() {
        return mrp_amount;
    }

    public void setMrp_amount(String mrp_amount) {
        this.mrp_amount = mrp_amount;
    }

    public String getOp_id() {
        return op_id;
    }

    public void setOp_id(String op_id) {
        this.op_id = op_id;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    /**
     * Returns 0 because the Parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // availability opens the sequence and must stay the first read in the Parcel constructor.
        parcel.writeString(availability);
        parcel.writeString(leadtime);
        parcel.writeString(fuel);
        parcel.writeString(fuel1);
        parcel.writeString(id);
        parcel.writeString(amount);
        // amount2 is written seventh, after amount, matching the read at the same slot in the
        // constructor.
        parcel.writeString(amount2);
        parcel.writeString(unit_price);
        parcel.writeString(qty);
        parcel.writeString(rupee);
        parcel.writeString(rupee1);
        parcel.writeString(image);
        parcel.writeString(part_id);
        parcel.writeString(mrp);
        parcel.writeString(mrp_amount);
        parcel.writeString(op_id);
        parcel.writeString(warehouse);
        parcel.writeString(checked);
        parcel.writeString(vehicle_number);
        parcel.writeString(vin_no);
        parcel.writeString(request_flag);
        parcel.writeString(respond_flag);
        parcel.writeString(make);
        parcel.writeString(model);
        parcel.writeString(oem_price);
        parcel.writeString(oes_price);
        parcel.writeString(alt_id);
        parcel.writeString(send_part_id);
        parcel.writeString(show_part_desc);
        parcel.writeString(all_type);
        parcel.writeString(primary_id);
        parcel.writeString(choose_category);
        parcel.writeString(all_selected_category);
        parcel.writeString(cancel_status);
        parcel.writeString(invoice_id);
    }
}
