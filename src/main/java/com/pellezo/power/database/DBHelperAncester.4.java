package com.pellezo.power.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.pellezo.power.model.QuoteAddList;
import com.pellezo.power.model.SOCustomerDetailsModel;
import com.pellezo.power.model.SOStockDetailsModel;

import java.util.ArrayList;

/**
 * Local store for offline parts, customers, orders and quotes. productCount and customerCount live
 * on the instance, so progress keeps counting across page calls until something resets it.
 */
public class DBHelperAncester extends SQLiteOpenHelper {

    /**
     * While this is null, progress and completion callbacks are skipped and inserts still run.
     */
    private DBHelperInterface listener = null;
    private DBHelperFilterInterface filterlistener = null;
    /**
     * Only updateLiveStock resets this to 0. The insert methods keep adding to it, so each page's
     * reports continue from the previous page's total.
     */
    int productCount;
    /**
     * Nothing here resets this, so updates keep counting on from the customer insert total.
     */
    int customerCount;

    /**
     * syncInsertCount gets the running total, a label with a leading space, and the page or count
     * value the caller passed in.
     */
    public interface DBHelperInterface {
        void callOnProcessComplete();
        void syncInsertCount(int count, String value, long current);
        void callNextOffset(long value);
    }

    /**
     * current is the running row total and count is passed through unchanged from
     * insertFilterData.
     */
    public interface DBHelperFilterInterface {
        void count(long current, long count);
    }

     /**
      * Grouping by part_number, warehouse and year gives one row per distinct combination. A part
      * stocked in two warehouses is therefore listed twice. An empty table or any exception yields
      * an empty list.
      */
     public ArrayList<String> getCartDetailsPartNumber() {
        ArrayList<String> partnumberList=new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT part_number FROM cart_details GROUP BY part_number, warehouse, year";
            Cursor cursor = db.rawQuery(selectQuery,null);
            // The cursor must be positioned before the first read. The getCount check keeps an
            // empty result from being read.
            cursor.moveToFirst();
            if(cursor.getCount() > 0) {
                while (cursor.isAfterLast() == false) {
                    String partnumbers  = cursor.getString(cursor.getColumnIndex("part_number"));
                    partnumberList.add(partnumbers);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {}
        return partnumberList;
    }

    /**
     * The caller must close the returned cursor. It is null if the query threw. A null partno
     * becomes the text "null" and is matched literally.
     */
    public Cursor getAlternativePriceByPartNumber(String partno) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            String sql = "SELECT * FROM part_details where part_number = ?";
            Log.e("sql", sql);
            cursor = database.rawQuery(sql, new String[]{String.valueOf(partno)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * last_insert_rowid() is per connection and returns the rowid of the latest successful insert
     * on it, or 0 if there was none. Call this right after the insert you need, because any later
     * insert replaces the value. The caller must close the cursor.
     */
    public Cursor getLastInsertedRowId() {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            String sql = "SELECT last_insert_rowid()";
            cursor = database.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * The whole page is one transaction. If insertOrThrow hits a constraint conflict,
     * setTransactionSuccessful is never reached, endTransaction rolls back every row of this page,
     * and the exception propagates.
     */
    public void insertCustomersOffline (ArrayList<SOCustomerDetailsModel> customerDetailsList, int count) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        // An empty page still reports once, so the listener sees that the page arrived.
        if(customerDetailsList.size() == 0){
            if (listener != null) {
                listener.syncInsertCount(productCount," customers", count);
            }
        }
        try {
            // One ContentValues is reused. All five keys are overwritten on every row, so no value
            // carries over from the previous customer.
            ContentValues contentValues = new ContentValues();
            for (SOCustomerDetailsModel _customerDetailsModel : customerDetailsList) {
                contentValues.put("customer_code", _customerDetailsModel.getCustomerCode());
                contentValues.put("customer_name", _customerDetailsModel.getCustomerName());
                contentValues.put("mobile_number", _customerDetailsModel.getMobileNumber());
                contentValues.put("address", _customerDetailsModel.getAddress());
                contentValues.put("pin_code", _customerDetailsModel.getPinCode());
                db.insertOrThrow("customer_details", null, contentValues);
                customerCount++;
                Log.e("customerCount", "" + customerCount);
                if (listener != null) {
                    listener.syncInsertCount(customerCount, " customers", count);
                }
            }
            Log.e("Transaction","Successful");
            db.setTransactionSuccessful();
        } finally {
            Log.e("Transaction","Ended");
            db.endTransaction();
        }
    }

    /**
     * Deleting by customer_code first keeps at most one mobile_numbers row per customer code.
     */
    public void insertMobileNumber(String mobileNumber, String customerName, String customerCode, String address, String employeeEmailId, String groupId, String companyAreaId, String customerId) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.execSQL("DELETE  FROM mobile_numbers where customer_code = ?", new Object[]{customerCode});
            // address must not be null: replace would throw NullPointerException, which the
            // SQLException catch does not handle. Single quotes are stripped from the stored
            // address.
            database.execSQL(" INSERT INTO mobile_numbers ( mobile_number, customer_name, customer_code, address1, employee_email_id, group_id, company_area_id, customer_id ) " +
                    "VALUES ( ?, ?, ?, ?, ?, ?, ?, ? ) ",
                    new Object[]{mobileNumber, customerName, customerCode, address.replace("'", ""), employeeEmailId, groupId, companyAreaId, customerId});
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    public void insertRecentParts(String partNumber) {
        SQLiteDatabase database = this.getWritableDatabase();
        // This runs outside the try, so its exceptions reach the caller.
        deleteRecentParts(database);
        try {
            // Removing any earlier row for the same part keeps one recent_parts row per part
            // number.
            database.execSQL("DELETE  FROM recent_parts where part_number = ?", new Object[]{partNumber});
            database.execSQL(" INSERT INTO recent_parts ( part_number ) " +
                    "VALUES ( ? ) ", new Object[]{partNumber});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * tableName is concatenated into the SQL because identifiers cannot be bound as parameters. It
     * must be a fixed table name with name and image columns.
     */
    public void insertRecentItems(String tableName, String name, String imageUrl) {
        SQLiteDatabase database = this.getWritableDatabase();
        deleteRecentItems(database, tableName);
        try {
            database.execSQL("DELETE  FROM "+tableName+" where name = ?", new Object[]{name});
            database.execSQL(" INSERT INTO "+tableName+" ( name, image  ) " +
                    "VALUES ( ?, ? ) ", new Object[]{name, imageUrl});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * countTotal is the starting offset and rises by one per inserted row, but only while
     * filterlistener is set. For example, countTotal 100 with three rows reports 101, 102, 103.
     * Only SQLException is caught.
     */
    public void insertFilterData(ArrayList<SOStockDetailsModel> stockDetailsList, long count, long countTotal) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            ContentValues contentValues = new ContentValues();
            for (SOStockDetailsModel _stockDetailsModel : stockDetailsList) {
                contentValues.put("main_category", _stockDetailsModel.getMainCategoryName());
                contentValues.put("sub_category", _stockDetailsModel.getSubCategoryName());
                contentValues.put("brand", _stockDetailsModel.getBrand());
                contentValues.put("make_name", _stockDetailsModel.getMakeName());
                contentValues.put("model", _stockDetailsModel.getModel());
                contentValues.put("year", _stockDetailsModel.getYear());
                contentValues.put("fuel_type", _stockDetailsModel.getFuel_type());
                contentValues.put("component", _stockDetailsModel.getComponent());
                contentValues.put("variant", _stockDetailsModel.getVariant());
                db.insertOrThrow("part_details", null, contentValues);
                if (filterlistener != null) {
                    countTotal += 1;
                    filterlistener.count(countTotal, count);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }  catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Single-row form of the batch insert above, writing the same nine part_details columns.
     */
    public void insertFilterData(SOStockDetailsModel _stockDetailsModel) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("main_category", _stockDetailsModel.getMainCategoryName());
            contentValues.put("sub_category", _stockDetailsModel.getSubCategoryName());
            contentValues.put("brand", _stockDetailsModel.getBrand());
            contentValues.put("make_name", _stockDetailsModel.getMakeName());
            contentValues.put("model", _stockDetailsModel.getModel());
            contentValues.put("year", _stockDetailsModel.getYear());
            contentValues.put("fuel_type", _stockDetailsModel.getFuel_type());
            contentValues.put("component", _stockDetailsModel.getComponent());
            contentValues.put("variant", _stockDetailsModel.getVariant());
            db.insertOrThrow("part_details", null, contentValues);
            db.setTransactionSuccessful();
            db.endTransaction();
        }  catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Completion depends on the role's last page number: PSM-Franchisees 7, PSM-Club 5,
     * Distribution 3, and any other role 7.
     */
    public void insertStockOffline(ArrayList<SOStockDetailsModel> stockDetailsList, Context context, String syncDate, int page, String strRole, long lastId, boolean isSelected) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        // An empty page still reports the current productCount for this page.
        if(stockDetailsList.size() == 0){
            if (listener != null) {
                listener.syncInsertCount(productCount," parts", page);
            }
        }
        try {
            ContentValues contentValues = new ContentValues();
            for (SOStockDetailsModel _stockDetailsModel : stockDetailsList) {
                contentValues.put("part_number", _stockDetailsModel.getPartNumber());
                contentValues.put("part_name", _stockDetailsModel.getPartName());
                contentValues.put("warehouse_code", _stockDetailsModel.getWarehouseCode());
                contentValues.put("warehouse_name", _stockDetailsModel.getWarehouseName());
                contentValues.put("main_category", _stockDetailsModel.getMainCategoryName());
                contentValues.put("sub_category", _stockDetailsModel.getSubCategoryName());
                contentValues.put("cost_price", _stockDetailsModel.getCostPrice());
                contentValues.put("list_price", _stockDetailsModel.getListPrice());
                contentValues.put("photo_copy", _stockDetailsModel.getPhoto());
                contentValues.put("brand", _stockDetailsModel.getBrand());
                contentValues.put("mrp", _stockDetailsModel.getMrp());
                contentValues.put("igst", _stockDetailsModel.getIgst());
                contentValues.put("cgst", _stockDetailsModel.getCgst());
                contentValues.put("sgst", _stockDetailsModel.getSgst());
                contentValues.put("uom", _stockDetailsModel.getUom());
                contentValues.put("stock", _stockDetailsModel.getStock());
                contentValues.put("component_name", _stockDetailsModel.getComponentName());
                contentValues.put("vehicle_id", _stockDetailsModel.getVehicleId());
                contentValues.put("make_name", _stockDetailsModel.getMakeName());
                contentValues.put("model", _stockDetailsModel.getModel());
                contentValues.put("year", _stockDetailsModel.getYear());
                contentValues.put("component", _stockDetailsModel.getComponent());
                contentValues.put("fuel_type", _stockDetailsModel.getFuel_type());
                contentValues.put("eta", _stockDetailsModel.getEta());
                db.insertOrThrow("part_details",null, contentValues);
                productCount++;
                Log.e("count", "" + productCount);
                if (listener != null) {
                    listener.syncInsertCount(productCount, " parts", page);
                }
            }
            Log.e("Insertion","Completed Successfully");
            db.setTransactionSuccessful();
        } finally {
            // The role check is inside finally, so the last page still saves syncedDate and fires
            // callOnProcessComplete even when an insert threw. The exception then propagates
            // afterwards.
            db.endTransaction();
            Log.e("Insertion","Transaction Ended");

            // The last page to sync depends on the user's role
            int pageCount = 7;
            // strRole must not be null. A switch on a null String throws NullPointerException, and
            // thrown inside finally it would replace any insert exception.
            switch (strRole) {
                case "PSM-Franchisees":
                    pageCount = 7;
                    break;
                case "PSM-Club":
                    pageCount = 5;
                    break;
                case "Distribution":
                    pageCount = 3;
                    break;
            }

            // syncDate is stored under "syncedDate" only when page equals the role's last page.
            // Earlier pages only insert and report.
            if(page == pageCount) {
                Log.e("Insertion 2","Transaction Ended");
                setSharedPrefs(context ,"syncedDate", syncDate);
                if (listener != null) {
                    listener.callOnProcessComplete();
                }
            }

        }
    }

    /**
     * Each part writes a part_details row and a warehouse_details row in the same transaction.
     * Completion fires only when totalPage is 7.
     */
    public void insertStockOfflineSprint(ArrayList<SOStockDetailsModel> stockDetailsList, Context context, String syncDate, long totalPage, long pageCount, boolean isSelected) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        if(stockDetailsList.size() == 0){
            if (listener != null) {
                listener.syncInsertCount(productCount," parts", totalPage);
            }
        }
        try {
            ContentValues partDetails = new ContentValues();
            ContentValues warehouseDetails = new ContentValues();
            for (SOStockDetailsModel _stockDetailsModel : stockDetailsList) {
                partDetails.put("part_number", _stockDetailsModel.getPartNumber());
                partDetails.put("part_name", _stockDetailsModel.getPartName());
                partDetails.put("warehouse_code", _stockDetailsModel.getWarehouseCode());
                partDetails.put("warehouse_name", _stockDetailsModel.getWarehouseName());
                partDetails.put("main_category", _stockDetailsModel.getMainCategoryName());
                partDetails.put("sub_category", _stockDetailsModel.getSubCategoryName());
                partDetails.put("cost_price", _stockDetailsModel.getCostPrice());
                partDetails.put("list_price", _stockDetailsModel.getListPrice());
                partDetails.put("photo_copy", _stockDetailsModel.getPhoto());
                partDetails.put("brand", _stockDetailsModel.getBrand());
                partDetails.put("mrp", _stockDetailsModel.getMrp());
                partDetails.put("igst", _stockDetailsModel.getIgst());
                partDetails.put("cgst", _stockDetailsModel.getCgst());
                partDetails.put("sgst", _stockDetailsModel.getSgst());
                partDetails.put("uom", _stockDetailsModel.getUom());
                partDetails.put("stock", _stockDetailsModel.getStock());
                partDetails.put("component_name", _stockDetailsModel.getComponentName());
                partDetails.put("vehicle_id", _stockDetailsModel.getVehicleId());
                partDetails.put("make_name", _stockDetailsModel.getMakeName());
                partDetails.put("model", _stockDetailsModel.getModel());
                partDetails.put("year", _stockDetailsModel.getYear());
                partDetails.put("component", _stockDetailsModel.getComponent());
                partDetails.put("fuel_type", _stockDetailsModel.getFuel_type());
                partDetails.put("eta", _stockDetailsModel.getEta());
                // insertOrThrow aborts and rolls back the whole page on conflict, unlike the
                // warehouse insert below.
                db.insertOrThrow("part_details",null, partDetails);

                warehouseDetails.put("part_number", _stockDetailsModel.getPartNumber());
                warehouseDetails.put("CNR", _stockDetailsModel.getCnr());
                warehouseDetails.put("FPI", _stockDetailsModel.getFpi());
                warehouseDetails.put("HYD", _stockDetailsModel.getHyd());
                warehouseDetails.put("JPR", _stockDetailsModel.getJpr());
                warehouseDetails.put("KRP", _stockDetailsModel.getKrp());
                warehouseDetails.put("PDK", _stockDetailsModel.getPdk());
                warehouseDetails.put("PME", _stockDetailsModel.getPme());
                warehouseDetails.put("PON", _stockDetailsModel.getPon());
                warehouseDetails.put("PUN", _stockDetailsModel.getPun());
                warehouseDetails.put("PUNV1", _stockDetailsModel.getPunv1());
                warehouseDetails.put("RPR", _stockDetailsModel.getRpr());
                warehouseDetails.put("SLW", _stockDetailsModel.getSlw());
                warehouseDetails.put("SUR", _stockDetailsModel.getSur());
                warehouseDetails.put("THW", _stockDetailsModel.getThw());
                warehouseDetails.put("TIN", _stockDetailsModel.getTin());
                warehouseDetails.put("TVM", _stockDetailsModel.getTvm());
                warehouseDetails.put("VLR", _stockDetailsModel.getVlr());
                warehouseDetails.put("VPM", _stockDetailsModel.getVpm());
                warehouseDetails.put("VWA", _stockDetailsModel.getVwa());
                warehouseDetails.put("WHC", _stockDetailsModel.getWhc());
                warehouseDetails.put("WHE", _stockDetailsModel.getWhe());
                warehouseDetails.put("WHM", _stockDetailsModel.getWhm());
                warehouseDetails.put("WTS", _stockDetailsModel.getWts());
                warehouseDetails.put("GBM", _stockDetailsModel.getGbm());
                warehouseDetails.put("YPR", _stockDetailsModel.getYpr());
                warehouseDetails.put("NKL", _stockDetailsModel.getNkl());
                warehouseDetails.put("AMB", _stockDetailsModel.getAmb());
                warehouseDetails.put("BLW", _stockDetailsModel.getBlw());
                warehouseDetails.put("CBE", _stockDetailsModel.getCbe());
                warehouseDetails.put("CHW", _stockDetailsModel.getChw());
                warehouseDetails.put("KAT", _stockDetailsModel.getKat());
                warehouseDetails.put("MDU", _stockDetailsModel.getMdu());
                warehouseDetails.put("PDR", _stockDetailsModel.getPdr());
                warehouseDetails.put("PNE", _stockDetailsModel.getPne());
                warehouseDetails.put("POR", _stockDetailsModel.getPor());
                warehouseDetails.put("TVW", _stockDetailsModel.getTvw());
                warehouseDetails.put("SRS", _stockDetailsModel.getSrs());
                warehouseDetails.put("HKT", _stockDetailsModel.getHkt());
                warehouseDetails.put("ATS", _stockDetailsModel.getAts());
                warehouseDetails.put("SMP", _stockDetailsModel.getSmp());
                warehouseDetails.put("AET", _stockDetailsModel.getAet());
                warehouseDetails.put("KAD", _stockDetailsModel.getKad());
                warehouseDetails.put("KPN", _stockDetailsModel.getKpn());
                warehouseDetails.put("RSD", _stockDetailsModel.getRsd());
                // CONFLICT_REPLACE deletes a conflicting warehouse_details row and inserts the new
                // one, so syncing the same part again replaces its row instead of failing.
                db.insertWithOnConflict("warehouse_details",null, warehouseDetails, SQLiteDatabase.CONFLICT_REPLACE);
                productCount++;
                Log.e("count", "" + productCount);
                if (listener != null) {
                    listener.syncInsertCount(productCount, " parts", totalPage);
                }
            }
            Log.e("Insertion","Completed Successfully");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Runs in finally, so page 7 marks the sync complete even if an insert threw.
            if(totalPage == 7) {
                Log.e("Insertion 2","Transaction Ended");
                setSharedPrefs(context ,"syncedDate", syncDate);
                if (listener != null) {
                    listener.callOnProcessComplete();
                }
            }
        }
    }

    /**
     * Values bind by position to the column list, not to the parameter order. For example,
     * customerBilledQty goes to billed_quantity (29th), orderTotalQuantity to order_total_quantity
     * (30th), customerMailId to mail_id, and customerEmailId to employee_email_id. There are 33
     * columns and 33 placeholders, so both lists must change together.
     */
    public void insertPlacedOrderDetails(String flag, String orderValidityDate, String createdBy, String customerCode, String employeeId, String orderType, String purchaseOrderNo, String purchaseOrderDate, byte[] photoCopy, String latitude, String longitude, String transactionLocation, String transactionTrackId, String orderTotalPrice, String orderTotalQuantity, String customerId, String customerName, String customerMobileNumber, String customerAlternateMobileNumber, String customerMailId, String customerEmailId, String customerPanNumber, String customerAadharNumber, String customerAddress1, String customerAddress2, String customerCity, String customerPinCode, String customerInvoiceNumber, String customerInvoiceDate, String customerBilledQty, String strClaim, String strBranchId, String strBranchLocation) {
        try {
            SQLiteDatabase dataBase = this.getWritableDatabase();
            dataBase.execSQL(" INSERT INTO placed_order_details ( flag, order_validity_date, created_by, customer_code, employee_id, order_type, purchase_order_no, purchase_order_date, photo_copy, latitude, longitude, transaction_location, transaction_track_id, order_total_price, customer_id, customer_name, mobile_number, alternate_mobile_number, mail_id, employee_email_id, pan_number, aadhar_number, address1, address2, city, pin_code, invoice_number, invoice_date, billed_quantity, order_total_quantity, CLAIM_NUMBER, BRANCH_ID, BRANCH_LOCATION ) " +
                    "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ",
                    new Object[]{flag, orderValidityDate, createdBy, customerCode, employeeId, orderType, purchaseOrderNo, purchaseOrderDate, String.valueOf(photoCopy), latitude, longitude, transactionLocation, transactionTrackId, orderTotalPrice, customerId, customerName, customerMobileNumber, customerAlternateMobileNumber, customerMailId, customerEmailId, customerPanNumber, customerAadharNumber, customerAddress1, customerAddress2, customerCity, customerPinCode, customerInvoiceNumber, customerInvoiceDate, customerBilledQty, orderTotalQuantity, strClaim, strBranchId, strBranchLocation});
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Values follow the column order. warehouseName comes before year, and vehicleNumber is stored
     * in vin_number.
     */
    public void insertPlacedOrderPartDetails(int id, String partNumber, String partName, String quantity, String price, String warehouse, String year, String vehicleNumber, String warehouseName) {
        try {
            SQLiteDatabase dataBase = this.getWritableDatabase();
            dataBase.execSQL(" INSERT INTO placed_order_part_details ( order_id, part_number, part_name, item_quantity, item_price, warehouse, warehouse_name, year, vin_number ) " +
                    "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ? ) ",
                    new Object[]{id, partNumber, partName, quantity, price, warehouse, warehouseName, year, vehicleNumber});
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * segment is stored as customer_code, fullAddress as transaction_location, and addressId as
     * transaction_track_id.
     */
    public void insertFeedbackDetails(String segment, String createdBy, String employeeId, String content, String latitude, String longitude, String fullAddress, String addressId) {
        try {
            SQLiteDatabase dataBase = this.getWritableDatabase();
            dataBase.execSQL(" INSERT INTO feedback_details ( customer_code, created_by, employee_id, customer_feedback, latitude, longitude, transaction_location, transaction_track_id ) " +
                    "VALUES ( ?, ?, ?, ?, ?, ?, ?, ? ) ",
                    new Object[]{segment, createdBy, employeeId, content, latitude, longitude, fullAddress, addressId});
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Resetting productCount makes live-stock progress start at 1. Progress is reported with 0 as
     * the page value.
     */
    public void updateLiveStock(ArrayList<SOStockDetailsModel> stockDetailsList) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            productCount = 0;
            for (SOStockDetailsModel _stockDetailsModel : stockDetailsList) {
                contentValues.put("part_name", _stockDetailsModel.getPartName());
                contentValues.put("warehouse_code", _stockDetailsModel.getWarehouseCode());
                contentValues.put("warehouse_name", _stockDetailsModel.getWarehouseName());
                contentValues.put("main_category", _stockDetailsModel.getMainCategoryName());
                contentValues.put("sub_category", _stockDetailsModel.getSubCategoryName());
                contentValues.put("stock", _stockDetailsModel.getStock());
                contentValues.put("cost_price", _stockDetailsModel.getCostPrice());
                contentValues.put("list_price", _stockDetailsModel.getListPrice());
                contentValues.put("mrp", _stockDetailsModel.getMrp());
                // Every row with this part_number is updated, including rows for other warehouses,
                // which also receive this warehouse_code. A part number with no row changes
                // nothing and still counts.
                db.update("part_details", contentValues, "part_number = ?", new String[]{String.valueOf(_stockDetailsModel.getPartNumber())});
                productCount++;
                Log.e("count", "" + productCount);
                if (listener != null) {
                    listener.syncInsertCount(productCount, " part", 0);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * customerCount is not reset here, so reported totals continue from earlier inserts or
     * updates.
     */
    public void updateLiveCustomer(ArrayList<SOCustomerDetailsModel> customerDetailsList) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            for (SOCustomerDetailsModel _customerDetailsModel : customerDetailsList) {
                contentValues.put("customer_name", _customerDetailsModel.getCustomerName());
                contentValues.put("address", _customerDetailsModel.getAddress());
                contentValues.put("pin_code", _customerDetailsModel.getPinCode());

                // A customer code with no matching row updates nothing but is still counted.
                db.update("customer_details", contentValues, "customer_code = ?", new String[]{String.valueOf(_customerDetailsModel.getCustomerCode())});
                customerCount++;
                Log.e("customerCount", "" + customerCount);
                if (listener != null) {
                    listener.syncInsertCount(customerCount, " customer", 0);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    public void addContact(QuoteAddList addList) {
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("VECHICLE_MAKE", addList.getVec_make());
            values.put("VECHICLE_MODEL", addList.getVec_model());
            values.put("VIN_NUMBER", addList.getVin_No());
            values.put("Part_description", addList.getPart_desc());
            values.put("Category", addList.getCategory());
            values.put("quantity", addList.getQuantity());
            values.put("poto", addList.getPath());
            values.put("VECHICLE_NUMBER", addList.getVehicle_Number());
            values.put("CLAIM_NUMBER", addList.getClaim_no());
            values.put("BRANCH_LOCATION", addList.getBranch_location());
            values.put("BRANCH_ID", addList.getBranch_id());

            // A constraint conflict is caught and printed, so nothing is inserted and the caller
            // is not told.
            db.insertOrThrow("tvsinstaller", null, values);
            // Closing ends the helper's shared connection. The next getReadableDatabase or
            // getWritableDatabase call opens a new one.
            db.close();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the number of rows whose quantity changed. It returns 0 when no row has that id or
     * when the update threw.
     */
    public int updateContact(QuoteAddList contact) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("quantity", contact.getQuantity());
            return db.update("tvsinstaller", values, "id = ?", new String[]{String.valueOf(contact.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
