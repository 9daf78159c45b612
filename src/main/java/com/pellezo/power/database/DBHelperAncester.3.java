package com.pellezo.power.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.FilterModel;
import com.pellezo.power.model.brandsList.EdgesItem;

import java.util.ArrayList;
import java.util.List;

public class DBHelperAncester extends SQLiteOpenHelper {
    /**
     * Null until onBindListener is called; binding again replaces the previous listener.
     */
    private DBHelperInterface listener = null;

    /**
     * Null until onBindListenerFilter is called; binding again replaces the previous listener.
     */
    private DBHelperFilterInterface filterlistener = null;

    public void onBindListener(DBHelperInterface listener) {
        this.listener = listener;
    }
    public void onBindListenerFilter(DBHelperFilterInterface filterlistener) {
        this.filterlistener = filterlistener;
    }

    public interface DBHelperFilterInterface {
        abstract void count(long nextOffset, long count);
    }

    public interface DBHelperInterface {
        abstract void callNextOffset(long nextOffset);

        abstract void callOnProcessComplete();

        abstract void syncInsertCount(int SYNC_STEP, String key, long insert_count);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Column order here fixes the indexes read by getString(1) and getString(2) in
        // getAllContacts and getAllContacts1.
        database.execSQL("CREATE TABLE customer_details(id INTEGER PRIMARY KEY AUTOINCREMENT,customer_code TEXT,customer_name TEXT,mobile_number TEXT,address TEXT,pin_code INTEGER,mail_id TEXT,pan_number TEXT,aadhar_number TEXT,group_id TEXT)");
        database.execSQL("CREATE TABLE part_details(id INTEGER PRIMARY KEY AUTOINCREMENT,part_number TEXT,part_name TEXT,warehouse_code TEXT,warehouse_name TEXT,main_category TEXT,sub_category TEXT,stock INTEGER,brand TEXT,cost_price TEXT,list_price TEXT,mrp TEXT,photo_copy TEXT,igst TEXT,cgst TEXT,sgst TEXT,uom TEXT,component_name TEXT,vehicle_id TEXT,model TEXT,make_name TEXT,year TEXT NOT NULL DEFAULT 0000,fuel_type TEXT,component TEXT,eta TEXT,variant TEXT)");
        // Same columns as part_details except there is no variant column.
        database.execSQL("CREATE TABLE brand_part_details(id INTEGER PRIMARY KEY AUTOINCREMENT,part_number TEXT,part_name TEXT,warehouse_code TEXT,warehouse_name TEXT,main_category TEXT,sub_category TEXT,stock INTEGER,brand TEXT,cost_price TEXT,list_price TEXT,mrp TEXT,photo_copy TEXT,igst TEXT,cgst TEXT,sgst TEXT,uom TEXT,component_name TEXT,vehicle_id TEXT,model TEXT,make_name TEXT,year TEXT NOT NULL DEFAULT 0000,fuel_type TEXT,component TEXT,eta TEXT)");
        // customer_code is UNIQUE, so a second insert with the same code fails unless the insert
        // names a conflict policy. The same holds for part_number in recent_parts and
        // warehouse_details, and name in the recent_item tables.
        database.execSQL("CREATE TABLE mobile_numbers(id INTEGER PRIMARY KEY AUTOINCREMENT,mobile_number TEXT,customer_code TEXT UNIQUE,customer_name TEXT,address1 TEXT,employee_email_id TEXT, group_id TEXT, company_area_id TEXT, customer_id TEXT )");
        database.execSQL("CREATE TABLE cart_details(id INTEGER PRIMARY KEY AUTOINCREMENT,customer_code TEXT,employee_id TEXT,part_number TEXT,part_name TEXT,item_price TEXT,item_quantity INTEGER DEFAULT 0,main_category TEXT,photo_copy TEXT,brand TEXT,cgst TEXT,sgst TEXT,igst TEXT,uom TEXT,sub_category TEXT,warehouse TEXT,warehouse_name TEXT,year TEXT,vin_number TEXT,eta TEXT,make_name TEXT,model TEXT,variant TEXT,model_year TEXT,mrp TEXT,original_item_price TEXT,focus_mrp TEXT,focus_discount TEXT,stock INTEGER DEFAULT 0,order_count INTEGER,wish_list_id INTEGER,focus_discount_amount TEXT,type TEXT,pricing_type INTEGER,pricing_type_extended INTEGER,batch TEXT)");
        database.execSQL("CREATE TABLE placed_order_details(id INTEGER PRIMARY KEY AUTOINCREMENT,flag TEXT,order_validity_date TEXT,created_by TEXT,customer_code TEXT,employee_id TEXT,order_type TEXT,purchase_order_no TEXT,purchase_order_date TEXT,photo_copy BLOB,latitude TEXT,longitude TEXT,transaction_location TEXT,transaction_track_id TEXT, customer_id TEXT,order_total_price TEXT,customer_name TEXT,mobile_number TEXT,alternate_mobile_number TEXT,mail_id TEXT,employee_email_id TEXT,pan_number TEXT,aadhar_number TEXT,address1 TEXT,address2 TEXT,city TEXT,pin_code TEXT,invoice_number TEXT,invoice_date TEXT,billed_quantity TEXT,order_total_quantity TEXT,CLAIM_NUMBER TEXT,BRANCH_LOCATION TEXT,BRANCH_ID TEXT)");
        database.execSQL("CREATE TABLE placed_order_part_details(id INTEGER PRIMARY KEY AUTOINCREMENT,order_id INTEGER,part_number TEXT,part_name TEXT,item_quantity TEXT,item_price TEXT,warehouse TEXT,warehouse_name TEXT,year TEXT,vin_number TEXT)");
        database.execSQL("CREATE TABLE feedback_details(id INTEGER PRIMARY KEY AUTOINCREMENT,customer_code TEXT,employee_id TEXT,created_by TEXT,customer_feedback TEXT,latitude TEXT,longitude TEXT,transaction_location TEXT,transaction_track_id TEXT )");
        // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is supplied by the inserter or
        // can reuse the id of a deleted highest row.
        database.execSQL("CREATE TABLE tvsinstaller(id INTEGER PRIMARY KEY,VECHICLE_MAKE TEXT,VECHICLE_MODEL TEXT,VIN_NUMBER TEXT,Part_description TEXT,Category TEXT,quantity TEXT,poto TEXT,VECHICLE_NUMBER TEXT,CLAIM_NUMBER TEXT,BRANCH_LOCATION TEXT,BRANCH_ID TEXT)");
        database.execSQL("CREATE TABLE enquiry(id INTEGER PRIMARY KEY AUTOINCREMENT,VECHICLE_MAKE TEXT,VECHICLE_MAKE_ID TEXT,VECHICLE_MODEL TEXT,VECHICLE_MODEL_ID TEXT,VIN_NUMBER TEXT,Part_description TEXT,Category TEXT,Category_ID TEXT,Vehicle_Type TEXT,quantity TEXT,year TEXT,VECHICLE_NUMBER TEXT,variant TEXT,variant_id TEXT,fuel_type TEXT,customer_code TEXT)");
        database.execSQL("CREATE TABLE claim_details(id INTEGER PRIMARY KEY AUTOINCREMENT,claim_id TEXT,vehicle_number TEXT,claim_date TEXT,nil_depretation INTEGER,claim_type INTEGER,customer_code TEXT)");
        // photos, brand_images and back_order_part_details have no key, so repeated inserts keep
        // duplicate rows.
        database.execSQL("CREATE TABLE photos(id INTEGER ,customer_code TEXT ,photos TEXT)");
        database.execSQL("CREATE TABLE cart_details_my_tvs(id INTEGER PRIMARY KEY AUTOINCREMENT,part_name TEXT,part_number TEXT,item_price TEXT,item_quantity TEXT,warehouse TEXT,stock TEXT,category TEXT,item_total_price TEXT,part_id TEXT)");
        database.execSQL("CREATE TABLE tvsinstaller_quote(id INTEGER PRIMARY KEY ,part_description TEXT,part_id TEXT,unit_price TEXT,image TEXT,dispatched_quantity TEXT,total_price TEXT)");
        database.execSQL("CREATE TABLE tvsinstaller_status(id INTEGER PRIMARY KEY AUTOINCREMENT ,order_id TEXT,status TEXT)");
        database.execSQL("CREATE TABLE back_order_part_details(part_number TEXT NOT NULL, part_quantity INTEGER, pending_quantity INTEGER, validity_date TEXT,customer_code TEXT)");
        database.execSQL("CREATE TABLE warehouse_details(id INTEGER PRIMARY KEY AUTOINCREMENT,part_number TEXT UNIQUE,CNR INTEGER,FPI INTEGER,HYD INTEGER,JPR INTEGER,KRP INTEGER,PDK INTEGER,PME INTEGER,PON INTEGER,PUN INTEGER,PUNV1 INTEGER,RPR INTEGER,SLW INTEGER,SUR INTEGER,THW INTEGER,TIN INTEGER,TVM INTEGER,VLR INTEGER,VPM INTEGER,VWA INTEGER,WHC INTEGER,WHE INTEGER,WHM INTEGER,WTS INTEGER,GBM INTEGER,YPR INTEGER,NKL INTEGER,AMB INTEGER,BLW INTEGER,CBE INTEGER,CHW INTEGER,KAT INTEGER,MDU INTEGER,PDR INTEGER,PNE INTEGER,POR INTEGER,TVW INTEGER,SRS INTEGER,HKT INTEGER,ATS INTEGER,SMP INTEGER,AET INTEGER,KAD INTEGER,KPN INTEGER,RSD INTEGER )");
        database.execSQL("CREATE TABLE line_code_margin(id INTEGER PRIMARY KEY AUTOINCREMENT ,line_code TEXT,line_code_margin TEXT)");
        database.execSQL("CREATE TABLE login_permissions(id INTEGER PRIMARY KEY AUTOINCREMENT ,parent_id TEXT,name TEXT,display_name TEXT)");
        database.execSQL("CREATE TABLE recent_parts(id INTEGER PRIMARY KEY AUTOINCREMENT,part_number TEXT UNIQUE)");
        database.execSQL("CREATE TABLE recent_item_zero(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT UNIQUE,image TEXT )");
        database.execSQL("CREATE TABLE recent_item_one(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT UNIQUE,image TEXT )");
        database.execSQL("CREATE TABLE recent_item_two(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT UNIQUE,image TEXT )");
        database.execSQL("CREATE TABLE brand_images(brand TEXT,image TEXT)");
        database.execSQL("CREATE TABLE line_codes(id INTEGER PRIMARY KEY AUTOINCREMENT,line_code TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS customer_details");
        database.execSQL("DROP TABLE IF EXISTS part_details");
        database.execSQL("DROP TABLE IF EXISTS brand_part_details");
        database.execSQL("DROP TABLE IF EXISTS mobile_numbers");
        database.execSQL("DROP TABLE IF EXISTS recent_parts");
        database.execSQL("DROP TABLE IF EXISTS recent_item_zero");
        database.execSQL("DROP TABLE IF EXISTS recent_item_one");
        database.execSQL("DROP TABLE IF EXISTS recent_item_two");
        database.execSQL("DROP TABLE IF EXISTS cart_details");
        database.execSQL("DROP TABLE IF EXISTS placed_order_details");
        database.execSQL("DROP TABLE IF EXISTS placed_order_part_details");
        database.execSQL("DROP TABLE IF EXISTS feedback_details");
        database.execSQL("DROP TABLE IF EXISTS tvsinstaller");
        database.execSQL("DROP TABLE IF EXISTS claim_details");
        database.execSQL("DROP TABLE IF EXISTS enquiry");
        database.execSQL("DROP TABLE IF EXISTS photos");
        database.execSQL("DROP TABLE IF EXISTS tvsinstaller_quote");
        database.execSQL("DROP TABLE IF EXISTS tvsinstaller_status");
        database.execSQL("DROP TABLE IF EXISTS cart_details_my_tvs");
        database.execSQL("DROP TABLE IF EXISTS warehouse_details");
        database.execSQL("DROP TABLE IF EXISTS back_order_part_details");
        database.execSQL("DROP TABLE IF EXISTS line_code_margin");
        database.execSQL("DROP TABLE IF EXISTS login_permissions");
        database.execSQL("DROP TABLE IF EXISTS brand_images");
        database.execSQL("DROP TABLE IF EXISTS line_codes");

        // Every table created in onCreate must also be dropped above. Otherwise the CREATE TABLE
        // for it fails here because the table already exists. Any version change wipes all local
        // rows, including cart and placed orders.
        onCreate(database);
    }

    public List<String> getAllContacts() {
        List<String> categories = new ArrayList<>();
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selectQuery1 = "SELECT  * FROM part_details";

            Cursor c = db.rawQuery(selectQuery1, null);

            // Move to first row
            if (c.moveToFirst()) {
                do {
                    // Columns 2 and 1 are part_name and part_number, as ordered in onCreate. A row
                    // gives "Brake Pad ~ BP100". Reordering the part_details columns changes this
                    // output.
                    categories.add(c.getString(2)+" ~ "+c.getString(1));
                } while (c.moveToNext());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }


    public List<String> getAllContacts1() {
        List<String> categories = new ArrayList<>();
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selectQuery1 = "SELECT  * FROM part_details";

            Cursor c = db.rawQuery(selectQuery1, null);

            // Move to first row
            if (c.moveToFirst()) {
                do {
                    // substring(3) drops the first three characters of part_number, so "ABC1234"
                    // appears as "1234". A part number shorter than three characters, or a null
                    // one, throws. The catch then returns only the rows added before it.
                    categories.add(c.getString(2)+" ~ "+c.getString(1).substring(3));
                } while (c.moveToNext());
                c.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * Returns "" when no row matches or the query fails, so callers cannot tell a missing line
     * code from an empty stored margin.
     */
    public String getLineCodeMargin(String line_code) {
        String line_code_margin = "" ;
        try {
            String selectQuery1 = "SELECT * FROM line_code_margin where line_code = ? " ;
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("sql","sql"+selectQuery1);
            Cursor cursor = db.rawQuery(selectQuery1, new String[]{String.valueOf(line_code)});

            // the last matching row wins
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    line_code_margin = cursor.getString(cursor.getColumnIndex("line_code_margin"));
                    cursor.moveToNext();
                }
                cursor.close();
            } }catch (Exception e) {
            e.printStackTrace();
        }
        return line_code_margin;
    }

    /**
     * Both values must match exactly. String.valueOf turns a null argument into the text "null"
     * rather than throwing. Returns null if the query cannot be opened; otherwise the caller owns
     * and must close the cursor.
     */
    public Cursor getCustomerDetailsName(String partNumber, String partName) {
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM part_details where part_number = ? AND part_name = ?";
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("sql","sql"+query);
            cursor = db.rawQuery(query, new String[]{String.valueOf(partNumber), String.valueOf(partName)});
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }
    public Cursor getCustomerDetailsNameDetails(String partNumber, String partName) {
        Cursor cursor = null;
        try {
            // OR here, unlike getCustomerDetailsName, so a row matching either the number or the
            // name is returned.
            String query = "SELECT * FROM part_details where part_number = ? OR part_name = ?";
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("sql","sql"+query);
            cursor = db.rawQuery(query, new String[]{String.valueOf(partNumber), String.valueOf(partName)});
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Newest rows first by id. Returns null on failure; the caller closes the cursor.
     */
    public Cursor getMobileNumber() {
        Cursor cursor = null;
        try {
            String query = " SELECT *  FROM mobile_numbers ORDER BY id DESC";
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(query, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public String getRecentParts() {
        String query_condition = "";
       try {
           String selectQuery = " SELECT *  FROM recent_parts ORDER BY id DESC";
           SQLiteDatabase db = this.getReadableDatabase();
           Cursor cursor = db.rawQuery(selectQuery, null);

           // builds a list of escaped, quoted part numbers
           if (cursor.getCount() > 0) {
               cursor.moveToFirst();
               while (!cursor.isAfterLast()) {
                   // Each part number is wrapped in backslash-escaped double quotes and followed
                   // by a comma, the last one too. Rows P1 then P2, read newest first, give
                   // \"P2\",\"P1\", with a trailing comma left for the caller to handle.
                   query_condition += "\\\"" + cursor.getString(cursor.getColumnIndex("part_number")) + "\\\",";
                   cursor.moveToNext();
               }
           }
           cursor.close();
       }catch (Exception e) {
           e.printStackTrace();
           // Any failure while reading returns an empty string, not a partial list.
           return "";
       }

        return query_condition;
    }

    /**
     * table is placed into the SQL as text and must name a table with name and image columns, such
     * as recent_item_zero. An empty search lists all rows, newest first. Otherwise it is a
     * substring match in which % and _ in search also act as wildcards. A null search throws and
     * an empty list is returned.
     */
    public ArrayList<EdgesItem> getRecentItems(String table, String search) {
        ArrayList<EdgesItem> mList = new ArrayList<>();
        try {
            String selectQuery = "";
            String[] selectionArgs = null;
            if (search.isEmpty()) {
                selectQuery = " SELECT *  FROM " + table + " ORDER BY id DESC";
            } else {
                selectQuery = " SELECT *  FROM " + table + " WHERE name LIKE ? ORDER BY id DESC";
                selectionArgs = new String[]{"%" + search + "%"};
            }
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            // looping through all rows and adding to list
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BrandsModel brandsModel = new BrandsModel();
                    brandsModel.setBRANDNAME(cursor.getString(cursor.getColumnIndex("name")));
                    brandsModel.setIMAGEURL(cursor.getString(cursor.getColumnIndex("image")));

                    EdgesItem edgesItem = new EdgesItem();
                    edgesItem.setBrandsModel(brandsModel);

                    mList.add(edgesItem);

                    cursor.moveToNext();
                }
            }
            cursor.close();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Returns a one-row cursor, or no rows if every year is filtered out, or null on failure.
     */
    public Cursor getYearList_Asec() {

        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // year is TEXT, so ordering is by characters. This gives the true earliest year only
            // while every kept value has four digits. LENGTH > 3 drops short values such as '99'.
            // The schema default 0000 is a numeric literal, stored as '0' under TEXT affinity, so
            // '0' excludes defaulted rows.
            String MAX_SQL_QUERY = " SELECT DISTINCT year FROM part_details WHERE year NOT IN ( '0', '0000', ' ', '-', 'NULL','null' ) AND  LENGTH (year) >3 ORDER BY year ASC  LIMIT 1";

            cursor = db.rawQuery(MAX_SQL_QUERY, null);

        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public Cursor getYearList_Desc() {

        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Same filter as getYearList_Asec, descending, so the single row is the latest year.
            String MAX_SQL_QUERY = " SELECT DISTINCT year FROM part_details WHERE year NOT IN ( '0', '0000', ' ', '-', 'NULL','null' ) AND  LENGTH (year) >3 ORDER BY year DESC  LIMIT 1";

            cursor = db.rawQuery(MAX_SQL_QUERY, null);

        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public Cursor getBrandList() {

        Cursor cursor = null;
        try {
            // Unlike getComponent and getVariant, NULL brands are not filtered, so one null entry
            // can appear.
            String query = " SELECT DISTINCT brand FROM part_details";
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(query, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public Cursor getComponent() {

        Cursor cursor = null;
        try {
            String query = " SELECT DISTINCT component FROM part_details WHERE component IS NOT NULL ";
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(query, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public Cursor getVariant() {

        Cursor cursor = null;
        try {
            String query = " SELECT DISTINCT variant FROM part_details WHERE variant IS NOT NULL ";
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(query, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * The string is run as given with no bound arguments and is written to the log in full.
     * Returns null if it cannot be opened.
     */
    public Cursor getAllFilteredList(String query) {
        Cursor cursor = null;
        try {
            Log.e("sql", query);
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(query, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Counts entries whose flag is set. An empty list gives 0. A null list gives 0 through the
     * catch, and a null element stops the count at the entries already seen. The other getSelected
     * methods below repeat this exact rule.
     */
    int getSelectedMakeCount(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    int getSelectedModelCount(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    int getSelectedYearCount(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    int getSelectedAggregateCount(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    int getSelectedSubAggregateCount(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    int getSelectedBrandCount(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    int getSelectedComponent(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    int getSelectedFuelType(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    int getSelectedVariant(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public Cursor getCustomerSearchResult(String search) {
        Cursor cursor = null;
        try {
            String query = " SELECT *  FROM customer_details"
                    + " WHERE customer_name LIKE ? OR "
                    + "mobile_number LIKE ? OR "
                    + "customer_code LIKE ?";

            SQLiteDatabase db = this.getReadableDatabase();
            // Prefix match on name, mobile number or code. An empty search becomes "%" and matches
            // every row whose column is not null.
            cursor = db.rawQuery(query, new String[]{search + "%", search + "%", search + "%"});
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public Cursor getWarehouseDetails(String partNumber) {
        Cursor cursor = null;
        try {
            // Every part_details row with this part number is returned. part_number is not unique
            // there, so several rows can come back, each with its own warehouse_code,
            // warehouse_name and stock.
            String query = "SELECT * FROM part_details where part_number = ?";
            Log.e("sql", query);
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(query, new String[]{String.valueOf(partNumber)});
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }


}
