package com.pellezo.power.database;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;
import com.pellezo.power.model.EnquiryModel;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.model.partsList.EdgesItem;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;

public class DBHelperAncester extends SQLiteOpenHelper{

    Context context;

    public interface DBHelperInterface {
        void callNextOffset(long offset);

        void callOnProcessComplete();

        void syncInsertCount(int count, String identifier, long offset);
    }

    public interface DBHelperFilterInterface {
        void count(long id, long offset);
    }

    public ArrayList<EnquiryModel> getEnquiryList(String customer_Code){
        ArrayList<EnquiryModel> list = new ArrayList<>();
        try{
            String selectQuery = "SELECT  * FROM enquiry where customer_code = ? ";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor=db.rawQuery(selectQuery,new String[]{customer_Code});
            if(cursor.moveToFirst()){
                do {
                    EnquiryModel dto=new EnquiryModel();
                    // id is read as text and parsed, so a non-numeric id throws and the method
                    // returns the enquiries collected so far.
                    dto.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                    dto.setMake(cursor.getString(cursor.getColumnIndex("VECHICLE_MAKE")));
                    dto.setMakeId(cursor.getLong(cursor.getColumnIndex("VECHICLE_MAKE_ID")));
                    dto.setModel(cursor.getString(cursor.getColumnIndex("VECHICLE_MODEL")));
                    dto.setModelId(cursor.getLong(cursor.getColumnIndex("VECHICLE_MODEL_ID")));
                    dto.setVariant(cursor.getString(cursor.getColumnIndex("variant")));
                    dto.setVarinatId(cursor.getLong(cursor.getColumnIndex("variant_id")));
                    dto.setFuelType(cursor.getString(cursor.getColumnIndex("fuel_type")));
                    dto.setVinNo(cursor.getString(cursor.getColumnIndex("VIN_NUMBER")));
                    dto.setCategory(cursor.getString(cursor.getColumnIndex("Category")));
                    dto.setCategoryId(cursor.getInt(cursor.getColumnIndex("Category_ID")));
                    dto.setType(cursor.getString(cursor.getColumnIndex("Vehicle_Type")));
                    dto.setPartDesc(cursor.getString(cursor.getColumnIndex("Part_description")));
                    dto.setQty(cursor.getInt(cursor.getColumnIndex("quantity")));
                    dto.setVehicleNumber(cursor.getString(cursor.getColumnIndex("VECHICLE_NUMBER")));
                    dto.setYear(cursor.getString(cursor.getColumnIndex("year")));
                    // Photos share the enquiry's id. Each stored photo is Base64 text decoded to
                    // bytes, and an enquiry without photos gets an empty list.
                    Cursor cursor_img=db.rawQuery("SELECT  * FROM photos WHERE id = "+dto.getId(),null);
                    ArrayList<byte[]> decode_list=new ArrayList<>();
                    if(cursor_img.moveToFirst()){
                        do {
                            String encodedimgs=cursor_img.getString(cursor_img.getColumnIndex("photos"));
                            byte[] decoded=Base64.decode(encodedimgs,Base64.DEFAULT);
                            decode_list.add(decoded);
                        }while (cursor_img.moveToNext());
                    }

                    dto.setPhotoList(decode_list);
                    list.add(dto);
                }while (cursor.moveToNext());
            }
        }
        catch (Exception e){e.printStackTrace();}
        return list;
    }
    public ArrayList<RecyclerViewCartModel> getEnquiryList_extends(String customer_Code){
        ArrayList<RecyclerViewCartModel> list = new ArrayList<>();
        try{
            String selectQuery = "SELECT  * FROM enquiry where customer_code = ? ";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor=db.rawQuery(selectQuery,new String[]{customer_Code});
            if(cursor.moveToFirst()){
                do {
                    RecyclerViewCartModel dto=new RecyclerViewCartModel();
                    dto.setPartName(cursor.getString(cursor.getColumnIndex("Part_description")));
                    // A quantity that does not parse stops the loop, and the partial list is
                    // returned.
                    dto.setPartQuantity(Integer.valueOf(cursor.getString(cursor.getColumnIndex("quantity"))));
                    list.add(dto);
                }while (cursor.moveToNext());
            }
        }
        catch (Exception e){e.printStackTrace();}
        return list;
    }
    public void deleteEnquieries(EnquiryModel dto){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            // Photos are keyed by the enquiry id, so both tables are cleared for the same id.
            db.delete("enquiry", "id = ?", new String[]{String.valueOf(dto.getId())});
            db.delete("photos", "id = ?", new String[]{String.valueOf(dto.getId())});
            db.close();
        }
        catch (Exception e){e.printStackTrace();}
    }
    public void deleteEnquieries_(String cs){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("enquiry", "customer_code = ?", new String[]{String.valueOf(cs)});
            // This removes photos by customer_code, matching the enquiry rows removed above.
            db.delete("photos", "customer_code = ?", new String[]{String.valueOf(cs)});
            db.close();
        }
        catch (Exception e){e.printStackTrace();}
    }
    /*This method will save value to shared preferences*/
    void setSharedPrefs(Context applicationContext, String name, String value) {
        SharedPreferences pref = applicationContext.getSharedPreferences("loginPreference", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(name, value);
        // apply stores the value in memory at once and writes it to disk in the background.
        editor.apply();
    }

    //Builds an ORDER BY clause for the given column
    String setASC(String column){
        return  " ORDER BY "+column ;
    }

    public SQLiteDatabase getDB(){
        return  this.getReadableDatabase();
    }

    /**
     * Returns true only when the part has a back-order row for this customer and no orderable cart
     * line. Any failure returns false.
     */
    public boolean checkBackOredrPart(String partNumber, String customerCode) {
        try {
                //IS IN BACK ORDER
                SQLiteDatabase db = null;
                String checkBackOrder = "SELECT * FROM back_order_part_details WHERE part_number = ? and customer_code = ? LIMIT 1";
                db = this.getReadableDatabase();
                Cursor cursorBackorder = db.rawQuery(checkBackOrder, new String[]{partNumber, customerCode});
                cursorBackorder.moveToFirst();
                if (cursorBackorder.getCount() > 0) {
                    cursorBackorder.close();
                    db.close();

                    // IS IN CART
                    String cart = getCartQuery() + " where customer_code = ? AND part_number = ? GROUP BY part_number, warehouse, year HAVING order_qty>0";
                    SQLiteDatabase db1 = null;
                    db1 = this.getReadableDatabase();
                    Cursor cartCursor = db1.rawQuery(cart, new String[]{customerCode, partNumber});
                    cartCursor.moveToFirst();
                    if (cartCursor.getCount() > 0) {
                        cartCursor.close();
                        db1.close();
                        return false;
                    } else if (cartCursor.getCount() == 0) {
                        cartCursor.close();
                        db1.close();
                    }

                    return true;
                } else if (cursorBackorder.getCount() == 0) {
                    cursorBackorder.close();
                    db.close();
                    return false;
                }
            } catch(Exception e){
                e.printStackTrace();
            }
           return false;
    }

    public void deleteCartPartDetails(int id, String customerCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(" DELETE FROM cart_details where customer_code = ? AND id = ? ", new Object[]{customerCode, String.valueOf(id)});
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public void syncWithLocalCart(String customerCode, ArrayList<EdgesItem> edges) {
       try {
            String sql = " Select item_quantity,part_number FROM cart_details where customer_code = ? ";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{customerCode});
            if (cursor.moveToFirst()) {
                do {
                        // Every edge whose part number matches a cart row gets that row's quantity
                        // and is made visible. Edges with no cart row are left untouched. If a
                        // part has several cart rows, the last one read wins.
                        for(EdgesItem edgesItem : edges){
                            SOStockDetailsNewModel soStockDetailsNewModel=edgesItem.getSoStockDetailsNewModel();
                            if(cursor.getString(cursor.getColumnIndex("part_number")).equals(soStockDetailsNewModel.getPartNumber())){
                                soStockDetailsNewModel.setPart_et(cursor.getInt(cursor.getColumnIndex("item_quantity")));
                                soStockDetailsNewModel.setVisiblity(1);
                            }
                        }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public Cursor getProductCartSearch(String search) {
        try {
             // A '*' splits the search into a prefix and a suffix for part numbers. For example,
             // "AB*12" matches part numbers starting with AB and ending with 12, while the name
             // and category still match the whole text. Trailing empty parts are dropped by split,
             // so "AB*" takes the single-part path with the literal text "AB*". Any other part
             // count leaves sql empty and args null.
             String [] searchParts=  search.split("\\*");
            String sql = "";
            String[] args = null;
            if (searchParts.length==1) {
                 // This search has no customer_code condition, so it looks at cart rows of every
                 // customer. The caller owns the returned cursor, and null means the query failed.
                 sql = getCartQuery() + " where part_number LIKE '%' || ? || '%' OR part_name LIKE '%' || ? || '%' OR main_category LIKE '%' || ? || '%' COLLATE NOCASE GROUP BY part_number, warehouse, year HAVING order_qty>0";
                 args = new String[]{search, search, search};

            } else  if(searchParts.length==2){
                 sql = getCartQuery() + " where ( part_number LIKE ? || '%' AND part_number LIKE '%' || ? ) OR part_name LIKE '%' || ? || '%' OR main_category LIKE '%' || ? || '%' COLLATE NOCASE GROUP BY part_number, warehouse, year HAVING order_qty>0";
                 args = new String[]{searchParts[0], searchParts[1], search, search};
            }

            Log.e("sql", sql);
            SQLiteDatabase db = this.getReadableDatabase();
            return db.rawQuery(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Cursor getProductCartSearch_new(String search) {
        try {
            // This is the same query building as getProductCartSearch.
            String [] searchParts=  search.split("\\*");
            String sql = "";
            String[] args = null;
            if (searchParts.length==1) {
                 sql = getCartQuery() + " where part_number LIKE '%' || ? || '%' OR part_name LIKE '%' || ? || '%' OR main_category LIKE '%' || ? || '%' COLLATE NOCASE GROUP BY part_number, warehouse, year HAVING order_qty>0";
                 args = new String[]{search, search, search};

            } else  if(searchParts.length==2){
                 sql = getCartQuery() + " where ( part_number LIKE ? || '%' AND part_number LIKE '%' || ? ) OR part_name LIKE '%' || ? || '%' OR main_category LIKE '%' || ? || '%' COLLATE NOCASE GROUP BY part_number, warehouse, year HAVING order_qty>0";
                 args = new String[]{searchParts[0], searchParts[1], search, search};
            }

            Log.e("sql", sql);
            SQLiteDatabase db = this.getReadableDatabase();
            return db.rawQuery(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Cursor getCartDetails_new(String customerCode, Integer orderCount) {
        String condition = "";
        String having = "";
        // orderCount is unboxed here, before the try, so it must not be null. With 0, only
        // orderable lines are returned. With a positive value, rows are filtered by order_count
        // and only lines with a wish-list excess are returned. A negative value applies neither
        // filter nor HAVING.
        if (orderCount == 0){
            having = " HAVING order_qty>0";
        } else if (orderCount > 0){
            condition = "AND order_count = " + orderCount + "";
            having = " HAVING wish_list_qty>0";
        }
        try {
            String sql = getCartQuery() + " where customer_code = ? " + condition + " GROUP BY part_number, warehouse, year" + having;
            Log.e("sql", sql);
            SQLiteDatabase db = this.getReadableDatabase();
            // The caller owns the returned cursor, and null means the query failed.
            return db.rawQuery(sql, new String[]{customerCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCartDetailsPartNumberQuery(String customerCode) {
        String partNUmbers = "";
        String sql = "";
        try {
            sql = getCartQuery() + " where customer_code = ?  GROUP BY part_number, warehouse, year HAVING order_qty>0";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{customerCode});
            cursor.moveToFirst();
            if(cursor.getCount() > 0 ) {
                while (!cursor.isAfterLast()) {
                    String partNumber = cursor.getString(cursor.getColumnIndex("part_number"));
                    // Each part number is wrapped in backslash-escaped quotes and followed by a
                    // comma. For example, P1 and P2 give \"P1\",\"P2\", with the trailing comma
                    // kept. An empty cart gives "", and an error returns whatever was built so
                    // far.
                    partNUmbers += "\\\""+partNumber+"\\\"" + "," ;
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {

        }
        return partNUmbers;
    }

    public void updateLivePriceCartDetails(String partNumber, String itemPrice, String customerCode) {
        // Every cart row of this part for the customer gets the new price, across all warehouses
        // and years.
        String query = " UPDATE cart_details SET item_price = ? where customer_code = ? AND part_number = ?";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(query, new Object[]{String.valueOf(itemPrice), String.valueOf(customerCode), String.valueOf(partNumber)});
            db.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

    }

    public Cursor getCartDetails(String partNumber, String warehouse, String year, String customerCode) {
        try {

            // The year must match exactly, and the result holds at most one group.
            String sql = getCartQuery() + " where customer_code = ? AND part_number = ? AND warehouse = ? AND year = ? GROUP BY part_number, warehouse, year";
            Log.e("sql", sql);
            SQLiteDatabase db = this.getReadableDatabase();
            return db.rawQuery(sql, new String[]{customerCode, partNumber, warehouse, year});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Cursor getCartDetailsByPartNumber(String partNo, String customerCode) {
        try {
            // Only orderable lines of this part are returned, one per warehouse and year.
            String sql = getCartQuery() + " where customer_code = ? AND part_number = ? GROUP BY part_number, warehouse, year HAVING order_qty>0" ;
            Log.e("sql", sql);
            SQLiteDatabase db = this.getReadableDatabase();
            return db.rawQuery(sql, new String[]{customerCode, partNo});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void insertCartDetails(String customerCode, String employeeId,
                                  String partNumber, String partName, String itemPrice,
                                  Integer qty, String mainCategory, String photoCopy,
                                  String brand, String cgst, String sgst, String igst, String subCategory, String uom,
                                  String warehouseStockCode,
                                  String partYear, String vinNumber, String warehouseName, String eta, String makeName,
                                  String model, String variant, String modelYear, String mrp, String originalItemPrice, Integer stock, Integer wishListId, String type, Integer pricingType, Integer extendedPricingType, String extendedPricingMessage) {
        try {
            // stock feeds the order_qty and wish_list_qty comparisons, so it is kept numeric.
            // Other null arguments become the text "null" through String.valueOf.
            if (stock == null) {
                stock = 0;
            }
            SQLiteDatabase db = this.getWritableDatabase();
            // The 31 placeholders bind by position, so the column list and the value array must
            // stay in the same order.
            db.execSQL(" INSERT INTO cart_details ( customer_code, employee_id, part_number, part_name," +
                    " item_price, original_item_price, item_quantity, main_category, photo_copy, brand, cgst, sgst, igst, " +
                    "uom, sub_category, warehouse, year, warehouse_name, vin_number, eta, make_name," +
                    " model, variant, model_year, mrp, stock,wish_list_id,type,pricing_type,pricing_type_extendedbatch ) VALUES ( " +
                    " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    " ? ) ",
                    new Object[]{
                            String.valueOf(customerCode),
                            String.valueOf(employeeId),
                            String.valueOf(partNumber),
                            String.valueOf(partName),
                            String.valueOf(itemPrice),
                            String.valueOf(originalItemPrice),
                            String.valueOf(qty),
                            String.valueOf(mainCategory),
                            String.valueOf(photoCopy),
                            String.valueOf(brand),
                            String.valueOf(cgst),
                            String.valueOf(sgst),
                            String.valueOf(igst),
                            String.valueOf(uom),
                            String.valueOf(subCategory),
                            String.valueOf(warehouseStockCode),
                            String.valueOf(partYear),
                            String.valueOf(warehouseName),
                            String.valueOf(vinNumber),
                            String.valueOf(eta),
                            String.valueOf(makeName),
                            String.valueOf(model),
                            String.valueOf(variant),
                            String.valueOf(modelYear),
                            String.valueOf(mrp),
                            String.valueOf(stock),
                            String.valueOf(wishListId),
                            String.valueOf(type),
                            String.valueOf(pricingType),
                            String.valueOf(extendedPricingType),
                            String.valueOf(extendedPricingMessage)});
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    public void setCustomerDetails(String customerCode, String updatedCustomerCode) {
        String sql = "UPDATE cart_details SET customer_code = ? where customer_code= ?";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(updatedCustomerCode), String.valueOf(customerCode)});
            // getCount forces the statement to run
            cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFocuzDetails(String focusMrp, String focusDiscount, String focusDiscountAmount) {
        // The row with the highest ID is the most recently inserted cart row of any customer. So
        // this must run straight after insertCartDetails, before any other insert.
        String sql = "UPDATE cart_details SET focus_mrp = ?," +
                "focus_discount = ?," +
                "focus_discount_amount = ?" +
                " where ID = (SELECT MAX(ID) FROM cart_details )";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(focusMrp), String.valueOf(focusDiscount), String.valueOf(focusDiscountAmount)});
            // getCount forces the statement to run
            cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOrderCount(int orderCount) {
        // This has the same latest-row targeting as setFocuzDetails. orderCount is an int, so it
        // is concatenated as a number.
        String sql = "UPDATE cart_details SET order_count = " + orderCount + "" +
                " where ID = (SELECT MAX(ID) FROM cart_details )";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            // getCount forces the statement to run
            cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCartCountNew(String customerCode) {
        try {
            // This counts part/warehouse/year groups, not units. The same part in two warehouses
            // counts as 2, and groups with order_qty 0 are not counted.
            String sql = getCartQuery() + " WHERE customer_code = ? GROUP BY part_number, warehouse, year HAVING order_qty>0";
            Log.e("sql", sql);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{customerCode});
            int cartCount = cursor.getCount();
            cursor.close();
            return cartCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void deleteCartPartDetails(String partNumber, String customerCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(" DELETE FROM cart_details where customer_code = ? AND part_number = ? ", new Object[]{String.valueOf(customerCode), String.valueOf(partNumber)});
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public void deleteCartPartDetails(String partNumber, String warehouse, String year, String customerCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(" DELETE FROM cart_details where customer_code = ? AND part_number = ?  AND warehouse = ? ", new Object[]{String.valueOf(customerCode), String.valueOf(partNumber), String.valueOf(warehouse)});
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    private String getCartQuery() {
        String sql = "";
        new Util(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("customerPreference", 0);
        boolean is_b2b_wishlist_enabled = sharedPreferences.getBoolean("is_wish_list", false);
        // The flag is pasted into the SQL as a literal 1 or 0, so CASE WHEN 1 or CASE WHEN 0 picks
        // the branch.
        Integer is_wishlist_active = is_b2b_wishlist_enabled ? 1 : 0;
        // The retailer package never uses the wish-list split, whatever the stored preference
        // says.
        if (context.getPackageName().equals("com.pellezo.retailer")) {
            is_wishlist_active = 0;
        }
        // Bare columns from SELECT * come from one row of each part_number/warehouse/year group,
        // and the inner subquery feeds rows to the grouping newest id first. With the wish list
        // active, order_qty is the summed quantity capped at stock and wish_list_qty is the
        // excess. For example, quantities 4 and 3 with stock 5 give order_qty 5 and wish_list_qty
        // 2. With it inactive, they give order_qty 7 and wish_list_qty 0.
        sql = "SELECT *,SUM(item_quantity) as total_cart_qty, (CASE WHEN " + is_wishlist_active + " THEN (SELECT CASE WHEN SUM(item_quantity) >  stock  THEN SUM( item_quantity)  -  stock  ELSE 0 END) ELSE 0 END) AS wish_list_qty,(CASE WHEN " + is_wishlist_active + " THEN (CASE" +
                " WHEN  SUM(item_quantity) <=  stock " +
                "THEN " +
                " SUM(item_quantity) " +
                "ELSE stock " +
                " END) " +
                "ELSE  SUM(item_quantity)  END) AS order_qty" +
                " FROM ( SELECT * FROM cart_details ORDER BY id DESC) AS cart_details";
        return sql;
    }


    public boolean getLineCodeBlocked(String lineCode){
        try{
            // A code is blocked unless it appears in line_codes. A null code or any query error
            // also yields blocked.
            boolean isBlocked=true;
            // Only the first three characters are looked up. For example, "ABC123" is looked up as
            // "ABC", while codes of three characters or fewer are used whole.
            lineCode = lineCode.length() > 3 ? lineCode.substring(0, 3) : lineCode;
            String sql = "SELECT * FROM line_codes where line_code = ? ";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor= db.rawQuery(sql, new String[]{lineCode});
            if(cursor.getCount() > 0){
                isBlocked = false;
            }
            return isBlocked;
        }catch (Exception e){
            e.printStackTrace();
        }
        return  true;
    }

    public int getOffersPartsCount() {
        try {
            // This counts single rows across all customers, not grouped cart lines.
            String sql = "SELECT * FROM cart_details where type = 'offers' ";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor= db.rawQuery(sql, null);
           int  offerpartsCount = cursor.getCount();
           cursor.close();
            return offerpartsCount;
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return  0;
    }

    public int getOffersPartsCountIverse() {
        try {
            // Rows whose type is SQL NULL fail both = and !=, so they are counted in neither
            // method.
            String sql = "SELECT * FROM cart_details where type != 'offers' ";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor= db.rawQuery(sql, null);
            int  offerpartsCount = cursor.getCount();
            cursor.close();
            return offerpartsCount;
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return  0;
    }
}
