/*
 * Builds part and cart models for the order screens from two sources: JSON objects from the server
 * and the current row of a local database cursor. Each public method creates a fresh model, copies
 * fields across by key or column name, and returns it. None of these methods reads or changes the
 * stored preferences, the database helper or the activity. Exceptions are caught and printed
 * inside each method, so callers get a model back, though it may be partly filled or blank
 * depending on where the failure happened. The util instance is used only to round the cart line
 * total.
 */
package com.pellezo.power.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.pellezo.power.activities.NewUICustomerOrdersActivity;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.model.SOStockDetailsModel;

import org.json.JSONObject;

public class OrdersHelper {
    private final Context context;
    private NewUICustomerOrdersActivity activity;
    private final SharedPreferences employeePreference;
    private final SharedPreferences customerPreference;
    private final Util util;
    private final DBHelper dbHelper;

    public OrdersHelper(Context context, Activity activity, Util util, SharedPreferences employeePreference, SharedPreferences customerPreference, DBHelper dbHelper) {
        this.context = context;
        this.util = util;
        this.employeePreference = employeePreference;
        this.customerPreference = customerPreference;
        this.dbHelper = dbHelper;
        try{
            // If the activity passed in is not that orders screen, the cast throws and the
            // exception is only printed. Creating the helper from another activity still succeeds,
            // with activity left null.
            this.activity = (NewUICustomerOrdersActivity) activity;
        }catch (Exception exception){
            exception.printStackTrace();
        }

    }

    // parse search so so stock detailes
    public SOStockDetailsModel parseSOStockDEtailsNew(JSONObject jsonObject) {
        // Reads the upper-case keys of a search result object. optString gives an empty string for
        // a missing key and optInt gives 0, so absent fields come out as empty text or zero stock,
        // never null.
        SOStockDetailsModel soStockDetailsModel = new SOStockDetailsModel();
        try {

            soStockDetailsModel.setBrand(jsonObject.optString("ID"));
            soStockDetailsModel.setPartName(jsonObject.optString("PART_NAME"));
            soStockDetailsModel.setPartNumber(jsonObject.optString("PART_NUMBER"));
            soStockDetailsModel.setMainCategoryName(jsonObject.optString("MAIN_CATEGORY"));
            soStockDetailsModel.setSubCategoryName(jsonObject.optString("SUB_CATEGORY"));
            soStockDetailsModel.setBrand(jsonObject.optString("BRAND"));
            soStockDetailsModel.setCostPrice(jsonObject.optString("COST_PRICE"));
            soStockDetailsModel.setListPrice(jsonObject.optString("MRP"));
            soStockDetailsModel.setMrp(jsonObject.optString("LIST_PRICE"));
            soStockDetailsModel.setPhoto(jsonObject.optString("PHOTO_COPY"));
            soStockDetailsModel.setUom(jsonObject.optString("UOM"));
            soStockDetailsModel.setFuel_type(jsonObject.optString("FUEL_TYPE"));
            soStockDetailsModel.setComponent(jsonObject.optString("COMPONENT"));
            soStockDetailsModel.setEta(jsonObject.optString("ETA"));
            soStockDetailsModel.setYear(jsonObject.optString("YEAR"));
            soStockDetailsModel.setMakeName(jsonObject.optString("MAKE_NAME"));
            soStockDetailsModel.setModel(jsonObject.optString("MODEL"));
            soStockDetailsModel.setCgst(jsonObject.optString("CGST"));
            soStockDetailsModel.setSgst(jsonObject.optString("SGST"));
            soStockDetailsModel.setIgst(jsonObject.optString("IGST"));
            // A STOCK_VALUE that is absent or not numeric gives 0.
            soStockDetailsModel.setStock(jsonObject.optInt("STOCK_VALUE"));
            soStockDetailsModel.setVariant(jsonObject.optString("VARIANT"));
            // A missing or empty MARGIN makes Double.valueOf throw, and the catch then returns the
            // model with every other field set.
            soStockDetailsModel.setMargin(Double.valueOf(jsonObject.optString("MARGIN")));


            return soStockDetailsModel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soStockDetailsModel;
    }

    /**
     * Turns the cursor's current row into a cart line, so the caller must already have moved the
     * cursor onto a row. total_price comes from the caller, not from the row, and is rounded
     * through util before it is stored.
     */
    public RecyclerViewCartModel setRecyclerModel(Cursor cursor, double total_price) {
        try {
            RecyclerViewCartModel model = new RecyclerViewCartModel();
            // getColumnIndex gives -1 for a column the query did not select, and reading index -1
            // throws. Every column named here must therefore be in the query's result.
            model.setWishListId(cursor.getInt(cursor.getColumnIndex("wish_list_id")));
            model.setCustomerCode(cursor.getString(cursor.getColumnIndex("customer_code")));
            model.setEmployeeId(cursor.getString(cursor.getColumnIndex("employee_id")));
            model.setPartName(cursor.getString(cursor.getColumnIndex("part_name")));
            model.setPartNumber(cursor.getString(cursor.getColumnIndex("part_number")));
            model.setPartPrice(cursor.getString(cursor.getColumnIndex("item_price")));
            model.setPartQuantity(cursor.getInt(cursor.getColumnIndex("order_qty")));
            model.setMainCategory(cursor.getString(cursor.getColumnIndex("main_category")));
            model.setCgst(cursor.getString(cursor.getColumnIndex("cgst")));
            model.setSgst(cursor.getString(cursor.getColumnIndex("sgst")));
            model.setIgst(cursor.getString(cursor.getColumnIndex("igst")));
            model.setSubcategory(cursor.getString(cursor.getColumnIndex("sub_category")));
            model.setTotal_price(util.roundTwoDecimals(total_price));
            model.setUom(cursor.getString(cursor.getColumnIndex("uom")));
            model.setWarehouse(cursor.getString(cursor.getColumnIndex("warehouse")));
            model.setEta(cursor.getString(cursor.getColumnIndex("eta")));
            model.setMake(cursor.getString(cursor.getColumnIndex("make_name")));
            model.setModel(cursor.getString(cursor.getColumnIndex("model")));
            model.setVariant(cursor.getString(cursor.getColumnIndex("variant")));
            model.setWarehouseName(cursor.getString(cursor.getColumnIndex("warehouse_name")));
            model.setMpos_year(cursor.getString(cursor.getColumnIndex("year")));
            model.setVin_no(cursor.getString(cursor.getColumnIndex("vin_number")));
            model.setPhoto(cursor.getString(cursor.getColumnIndex("photo_copy")));
            model.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
            model.setYear(cursor.getString(cursor.getColumnIndex("model_year")));
            // mrp and original_item_price are parsed as doubles. A null or non-numeric value
            // throws, and the catch then discards every field already set and returns a blank
            // model.
            model.setSelling_price(Double.parseDouble(cursor.getString(cursor.getColumnIndex("mrp"))));
            model.setStock(cursor.getInt(cursor.getColumnIndex("stock")));
            model.setOrderQuantity(cursor.getInt(cursor.getColumnIndex("item_quantity")));
            model.setWishQuantity(cursor.getInt(cursor.getColumnIndex("wish_list_qty")));
            model.setOriginal_selling_price(Double.parseDouble(cursor.getString(cursor.getColumnIndex("original_item_price"))));
            model.setType(cursor.getString(cursor.getColumnIndex("type")));
            model.setPricingType(cursor.getInt(cursor.getColumnIndex("pricing_type")));
            // Both pricing fields take the same pricing_type column.
            model.setPricingTypeExtended(cursor.getInt(cursor.getColumnIndex("pricing_type")));
            // Lines added without focus details (the old order screens) have none: 0.
            model.setFocuzMrp(cursor.isNull(cursor.getColumnIndex("focus_mrp")) ? 0 : Double.parseDouble(cursor.getString(cursor.getColumnIndex("focus_mrp"))));
            model.setFocuzDiscount(cursor.isNull(cursor.getColumnIndex("focus_discount")) ? 0 : Double.parseDouble(cursor.getString(cursor.getColumnIndex("focus_discount"))));
            model.setFocuzDiscountAmount(cursor.isNull(cursor.getColumnIndex("focus_discount_amount")) ? 0 : Double.parseDouble(cursor.getString(cursor.getColumnIndex("focus_discount_amount"))));
            return model;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A blank model, not null, so callers that add the result to a list need no null check.
        return new RecyclerViewCartModel();
    }


    /**
     * Fills a part model from the cursor's current row, including total_cart_qty, which goes into
     * part_et. The model is created before the try, so a failure partway keeps the fields set so
     * far. setRecyclerModel instead returns a blank model on failure.
     */
    public SOStockDetailsModel setSoStockeDeatailsModel(Cursor cursor) {
        SOStockDetailsModel so_stockDetailsModel = new SOStockDetailsModel();
        try {
            // Unlike the cart line, this keeps item_price as text, in the list price field.
            so_stockDetailsModel.setPartNumber(cursor.getString(cursor.getColumnIndex("part_number")));
            so_stockDetailsModel.setPartName(cursor.getString(cursor.getColumnIndex("part_name")));
            so_stockDetailsModel.setListPrice(cursor.getString(cursor.getColumnIndex("item_price")));
            so_stockDetailsModel.setCgst(cursor.getString(cursor.getColumnIndex("cgst")));
            so_stockDetailsModel.setSgst(cursor.getString(cursor.getColumnIndex("sgst")));
            so_stockDetailsModel.setIgst(cursor.getString(cursor.getColumnIndex("igst")));
            so_stockDetailsModel.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
            so_stockDetailsModel.setPhoto(cursor.getString(cursor.getColumnIndex("photo_copy")));
            so_stockDetailsModel.setPart_et(cursor.getInt(cursor.getColumnIndex("total_cart_qty")));
            so_stockDetailsModel.setUom(cursor.getString(cursor.getColumnIndex("uom")));
            so_stockDetailsModel.setWarehouse(cursor.getString(cursor.getColumnIndex("warehouse")));
            so_stockDetailsModel.setVin_no(cursor.getString(cursor.getColumnIndex("vin_number")));
            so_stockDetailsModel.setEta(cursor.getString(cursor.getColumnIndex("eta")));


            so_stockDetailsModel.setMainCategoryName(cursor.getString(cursor.getColumnIndex("main_category")));
            so_stockDetailsModel.setSubCategoryName(cursor.getString(cursor.getColumnIndex("sub_category")));
            so_stockDetailsModel.setMakeName(cursor.getString(cursor.getColumnIndex("make_name")));
            so_stockDetailsModel.setModel(cursor.getString(cursor.getColumnIndex("model")));
            so_stockDetailsModel.setVariant(cursor.getString(cursor.getColumnIndex("variant")));
            so_stockDetailsModel.setWarehouseName(cursor.getString(cursor.getColumnIndex("warehouse_name")));
            so_stockDetailsModel.setMpos_year(cursor.getString(cursor.getColumnIndex("year")));
            // year and model_year are separate columns: year fills mpos_year and model_year fills
            // year, the same mapping setRecyclerModel uses.
            so_stockDetailsModel.setYear(cursor.getString(cursor.getColumnIndex("model_year")));

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return so_stockDetailsModel;
    }

    public SOStockDetailsModel setFrequentParts(JSONObject jsonObject) {
        // Reads a frequently ordered part from a server object that uses lower-case keys, not the
        // upper-case ones parseSOStockDEtailsNew expects. It also carries the warehouse code and
        // name.
        SOStockDetailsModel model = new SOStockDetailsModel();
        try {
            model.setBrand(jsonObject.optString("brand"));
            model.setMainCategoryName(jsonObject.optString("main_category"));
            model.setSubCategoryName(jsonObject.optString("sub_category"));

            model.setPartNumber(jsonObject.optString("item_id"));
            model.setPartName(jsonObject.optString("item_name"));
            model.setWarehouseCode(jsonObject.optString("invent_site_id"));
            model.setWarehouseName(jsonObject.optString("site_description"));
            model.setStock(jsonObject.optInt("stock"));
            model.setCostPrice(jsonObject.optString("cost_price"));
            model.setMrp(jsonObject.optString("list_price"));
            model.setListPrice(jsonObject.optString("mrp"));


            model.setPhoto(jsonObject.optString("photo_path"));
            model.setIgst(jsonObject.optString("igst"));
            model.setCgst(jsonObject.optString("cgst"));
            model.setSgst(jsonObject.optString("sgst"));
            // margin defaults to "0.00" only when the key is absent. A present but non-numeric
            // value throws, and the catch then skips the stock_value and uom steps below, leaving
            // them unset.
            model.setMargin(Double.valueOf(jsonObject.optString("margin", "0.00")));


            if (jsonObject.optString("stock_value") != null) {
                model.setStock(jsonObject.optInt("stock_value"));
            }

            // optString yields an empty string for both a missing and an empty uom, and either
            // case falls back to "1.00".
            if (jsonObject.optString("uom").equals("")) {
                model.setUom("1.00");
            } else {
                model.setUom(jsonObject.optString("uom"));
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return model;
    }


}
