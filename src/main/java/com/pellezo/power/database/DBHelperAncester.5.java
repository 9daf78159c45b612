package com.pellezo.power.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pellezo.power.R;
import com.pellezo.power.model.EnquiryModel;
import com.pellezo.power.model.MyTVSClaimDetails;
import com.pellezo.power.model.PermissionsModel;
import com.pellezo.power.model.QuoteAddList;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the app's SQLite tables. Every method catches its own errors: list readers return what
 * they have, cursor readers return null, and counters return 0. A returned cursor is left open for
 * the caller to close.
 */
public class DBHelperAncester extends SQLiteOpenHelper {

    /**
     * Used only to read string resources in getLoginPermissionDetails(). If it is unset there,
     * that method returns null.
     */
    Context context;

    /**
     * Columns are read by position, so this depends on the column order of tvsinstaller. Column 4
     * is the part description and column 5 the category. A row whose first column is not an
     * integer stops the loop, and the rows read so far are returned.
     */
    public List<QuoteAddList> getAllContactsMyTvs() {
        List<QuoteAddList> contactList = new ArrayList<QuoteAddList>();
        try {
            // Select All Query
            String selectQuery = "SELECT  * FROM tvsinstaller";

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    QuoteAddList contact = new QuoteAddList();
                    // Integer.parseInt throws on null or non-numeric text, which ends the loop
                    // through the catch below.
                    contact.setId(Integer.parseInt(cursor.getString(0)));
                    contact.setVec_make(cursor.getString(1));
                    contact.setVec_model(cursor.getString(2));
                    contact.setVin_No(cursor.getString(3));
                    contact.setCategory(cursor.getString(5));
                    contact.setPart_desc(cursor.getString(4));
                    contact.setQuantity(cursor.getString(6));
                    contact.setPath(cursor.getString(7));
                    contact.setVehicle_Number(cursor.getString(8));
                    contact.setClaim_no(cursor.getString(9));
                    contact.setBranch_location(cursor.getString(10));
                    contact.setBranch_id(cursor.getString(11));

                    // Adding contact to list
                    contactList.add(contact);
                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return contactList;
    }

    /**
     * GROUP BY merges every cart row with the same part_number into one result row, and column 9
     * holds the summed item_quantity. The other columns come from one row of the group, not
     * necessarily the first, and ORDER BY id sorts on that row's id. Returns null on failure, and
     * the caller closes the cursor.
     */
    public Cursor getCartDetailsMyTvs(){
        Cursor objCursor = null;
        try {
            String selectQuery = "SELECT part_number, part_id, id, part_name, item_price, warehouse, item_total_price, " +
                    "category, stock, SUM(item_quantity) FROM cart_details_my_tvs"
                    + " GROUP BY part_number ORDER BY id";
            Log.e("sql", selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            objCursor = db.rawQuery(selectQuery, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    /**
     * This runs the same query as getCartDetailsMyTvs, and a change to one does not reach the
     * other.
     */
    public Cursor getCartDetailsMyTvs1(){
        Cursor objCursor = null;
        try {
            String selectQuery = "SELECT part_number, part_id, id, part_name, item_price, warehouse, item_total_price, " +
                    "category, stock, SUM(item_quantity) FROM cart_details_my_tvs"
                    + " GROUP BY part_number ORDER BY id";
            Log.e("sql", selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            objCursor = db.rawQuery(selectQuery, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    /**
     * String.valueOf turns a null argument into the text "null", which is then matched literally.
     * It does not match rows whose part_number is NULL.
     */
    public Cursor getCartDetailsMyTvsByPartNumber(String strPartNumber){
        Cursor objCursor = null;
        try {
            String selectQuery = "SELECT * FROM cart_details_my_tvs where part_number = ?";
            Log.e("sql", selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            objCursor = db.rawQuery(selectQuery, new String[] {String.valueOf(strPartNumber)});
        }catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    /**
     * The resource strings go into the SQL text as they are, so they must not contain a single
     * quote. Any % or _ in them acts as a LIKE wildcard. The parent_id test has no wildcard, so it
     * matches the whole value, ignoring ASCII case. Returns null on failure.
     */
    public Cursor getLoginPermissionDetails(){
        Cursor objCursor = null;
        try {
            String selectQuery = "SELECT DISTINCT display_name FROM login_permissions WHERE " +
                    "parent_id NOT LIKE  '" + context.getResources().getString(R.string.dashboard) + "' AND " +
                    "name NOT LIKE '%" + context.getResources().getString(R.string.mobile_battery) + "%'";
            Log.e("sql", selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            objCursor = db.rawQuery(selectQuery, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    public Cursor getLoginPermissionDetailsAll(){
        Cursor objCursor = null;
        try {
            String selectQuery = "SELECT DISTINCT * FROM login_permissions";
            Log.e("sql", selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            objCursor = db.rawQuery(selectQuery, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    /**
     * True when at least one login_permissions row has exactly this name. Any error gives false.
     */
    public boolean hasPermission(String mNAme){
        Cursor objCursor = null;
        try {
            String selectQuery = "SELECT display_name FROM login_permissions WHERE " +
                    "name = ?";
            Log.e("sql", selectQuery);
            SQLiteDatabase db = this.getWritableDatabase();
            objCursor = db.rawQuery(selectQuery, new String[] {String.valueOf(mNAme)});
            if(objCursor.getCount() > 0){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The model is filled with parent_id as id, name as lable and display_name as name. A missing
     * column or any other error is swallowed, and the rows read so far are returned.
     */
    public ArrayList<PermissionsModel> getLoginPermissionDetails(String parentId){
        ArrayList<PermissionsModel> listNamemodel = new ArrayList<PermissionsModel>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor objCursor = null;
            String selectQuery = "SELECT DISTINCT * FROM login_permissions WHERE " +
                    "parent_id = ?";
            objCursor = db.rawQuery(selectQuery, new String[] {String.valueOf(parentId)});
            objCursor.moveToFirst();
            if (objCursor.getCount() > 0) {
                while (!objCursor.isAfterLast()) {
                    PermissionsModel obj = new PermissionsModel();
                    obj.setId(objCursor.getString(objCursor.getColumnIndex("parent_id")));
                    obj.setLable(objCursor.getString(objCursor.getColumnIndex("name")));
                    obj.setName(objCursor.getString(objCursor.getColumnIndex("display_name")));
                    listNamemodel.add(obj);
                    objCursor.moveToNext();
                }
            }
            objCursor.close();
        }catch (Exception e){}
        return listNamemodel;
    }

    /**
     * The argument is matched against the name column. The mapping and error handling are the same
     * as in the parent_id variant above.
     */
    public ArrayList<PermissionsModel> getLoginPermissionDetailsName(String parentId){
        ArrayList<PermissionsModel> listNamemodel = new ArrayList<PermissionsModel>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor objCursor = null;
            String selectQuery = "SELECT DISTINCT * FROM login_permissions WHERE " +
                    "name = ?";
            objCursor = db.rawQuery(selectQuery, new String[] {String.valueOf(parentId)});
            objCursor.moveToFirst();
            if (objCursor.getCount() > 0) {
                while (!objCursor.isAfterLast()) {
                    PermissionsModel obj = new PermissionsModel();
                    obj.setId(objCursor.getString(objCursor.getColumnIndex("parent_id")));
                    obj.setLable(objCursor.getString(objCursor.getColumnIndex("name")));
                    obj.setName(objCursor.getString(objCursor.getColumnIndex("display_name")));
                    listNamemodel.add(obj);
                    objCursor.moveToNext();
                }
            }
            objCursor.close();
        }catch (Exception e){}
        return listNamemodel;
    }

    /**
     * A failure also returns 0, so 0 does not tell an empty table apart from an error. The table
     * name is used as given.
     */
    public long getCount(String strTableName){
        long iSize = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            iSize = DatabaseUtils.queryNumEntries(db,strTableName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iSize;
    }

    /**
     * Only a query that runs and finds no row gives false. If the query throws, the exception is
     * caught and the method still returns true.
     */
    public boolean getLoginPermissionDetailsExists(String mNAme) {
        ArrayList<PermissionsModel> listNamemodel = new ArrayList<PermissionsModel>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor objCursor = null;
            String selectQuery = "SELECT DISTINCT * FROM login_permissions WHERE " +
                    "name = ?";
            objCursor = db.rawQuery(selectQuery, new String[] {String.valueOf(mNAme)});
            if (objCursor.getCount() == 0) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The argument is matched against the name column. Returns null on failure, and the caller
     * closes the cursor.
     */
    public Cursor getLoginPermissionDetailsNameModel(String DisplayName){
        Cursor objCursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT DISTINCT * FROM login_permissions WHERE " +
                    "name = ?";
            objCursor = db.rawQuery(selectQuery, new String[] {String.valueOf(DisplayName)});

        }catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    /**
     * The search text is wrapped in % to match a substring in any of the three columns. A null
     * search becomes the pattern "%null%". GROUP BY keeps one row per part, and unlike the cart
     * readers, item_quantity here is taken from one row, not summed.
     */
    public Cursor getProductCartSearchMyTvs(String search){
        Cursor objCursor = null;
        try {
            String selectQuery = "SELECT part_number, id, part_name, item_price, warehouse, " +
                    "item_quantity, part_id, item_total_price, category" +
                    ", stock FROM cart_details_my_tvs where part_number LIKE ?"
                    + " OR part_name LIKE ? OR category LIKE ?"
                    + " COLLATE NOCASE GROUP BY part_number";
            Log.e("sql", selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            String pattern = "%" + search + "%";
            objCursor = db.rawQuery(selectQuery, new String[] {pattern, pattern, pattern});
        } catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    /**
     * Each call adds a new row, even when the part is already in the cart. The readers group by
     * part_number and sum item_quantity to merge them. Every value is stored as text through
     * String.valueOf, so a null argument is stored as the text "null", not as SQL NULL.
     */
    public void insertCartDetailsMyTvs(String strPartID, String strProductName, String strPartNumber,
                                       String strItemPrice, String strItemQty, String strWarehouse,
                                       String strStock, String strCategory, String strTotalItemPrice){
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            String sql = " INSERT INTO cart_details_my_tvs" +
                    " ( " +
                    "part_id, " +
                    "part_name, " +
                    "part_number, " +
                    "item_price, " +
                    "item_quantity, " +
                    "warehouse, " +
                    "stock, " +
                    "category, " +
                    "item_total_price" +
                    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";
            // Keep this array in the same order as the column list above; the placeholders are
            // bound by position.
            db.execSQL(sql, new Object[] {
                    String.valueOf(strPartID),
                    String.valueOf(strProductName),
                    String.valueOf(strPartNumber),
                    String.valueOf(strItemPrice),
                    String.valueOf(strItemQty),
                    String.valueOf(strWarehouse),
                    String.valueOf(strStock),
                    String.valueOf(strCategory),
                    String.valueOf(strTotalItemPrice)});

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    public void insertLoginPermissions(String strParentId, String strName, String strDisplayName){
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            String sql = " INSERT INTO login_permissions" +
                    " ( " +
                    "parent_id, " +
                    "name, " +
                    "display_name" +
                    " ) VALUES ( ?, ?, ? ) ";
            db.execSQL(sql, new Object[] {
                    String.valueOf(strParentId),
                    String.valueOf(strName),
                    String.valueOf(strDisplayName)});

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    /**
     * Here getName() is written to name and getLable() to display_name. insertOrThrow raises
     * SQLException on a constraint failure, and that exception is caught below.
     */
    public void insertLoginPermissions(PermissionsModel obj){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            ContentValues v = new ContentValues();
            v.put("parent_id", obj.getId());
            v.put("name", obj.getName());
            v.put("display_name", obj.getLable());
            db.insertOrThrow("login_permissions", null, v);
            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    /**
     * This removes every row for the part number, so all cart lines merged under it are removed
     * together.
     */
    public void deleteCartPartDetailsMyTvs(String strPartNumber){
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            String sql = " DELETE FROM cart_details_my_tvs where part_number = ? ";
            db.execSQL(sql, new Object[] {String.valueOf(strPartNumber)});

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    /**
     * With no where clause, every row of the named table is deleted.
     */
    public void deleteDetails(String tblName){

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(tblName, null, null);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The argument is matched against customer_code. The table name goes into the SQL text, so it
     * must name a table that has a customer_code column.
     */
    public void deleteDetails(String tblName,String strClaimID){

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String sql = " DELETE FROM " + tblName + " where customer_code = ?";
            db.execSQL(sql, new Object[] {String.valueOf(strClaimID)});

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    /**
     * A qty that is null or not an integer throws NumberFormatException, which is caught here. The
     * return value is the number of rows changed, so 0 means no matching id or a failure.
     */
    public int updateEnquiry(EnquiryModel objEnquiryModel){
        long lInt = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("quantity", Integer.valueOf(objEnquiryModel.getQty()));
            lInt = db.update("enquiry", values, "id = ?", new String[] {String.valueOf(objEnquiryModel.getId())});
        } catch (Exception e){
            e.printStackTrace();
        }
        return (int)lInt;
    }

    /**
     * This always inserts a new claim_details row and never changes an existing one. Each value
     * goes in through String.valueOf, so numeric fields are bound as text and nulls become "null".
     */
    public void updateClaimDetails(MyTVSClaimDetails objCM){

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            String sql = " INSERT INTO claim_details" +
                    " ( " +
                    "claim_id, " +
                    "vehicle_number, " +
                    "claim_date, " +
                    "nil_depretation, " +
                    "claim_type, " +
                    "customer_code " +
                    " ) VALUES ( ?, ?, ?, ?, ?, ? ) ";
            db.execSQL(sql, new Object[] {
                    String.valueOf(objCM.getClaimId()),
                    String.valueOf(objCM.getClaimVehicleNUmber()),
                    String.valueOf(objCM.getClaimDate()),
                    String.valueOf(objCM.getNildepretation()),
                    String.valueOf(objCM.getClaimType()),
                    String.valueOf(objCM.getCustomerCode())});

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * iClaimType is spliced into the SQL text. A null Integer gives "claim_type = null", which is
     * never true in SQL, so the list comes back empty. The method also returns an empty list on
     * any error, or the rows read before it.
     */
    public ArrayList<MyTVSClaimDetails> getClaimDetails(String strCustomerCode, Integer iClaimType){
        ArrayList<MyTVSClaimDetails> listClaimDetails = new ArrayList<MyTVSClaimDetails>();
        try {
            String sql = "SELECT * FROM claim_details WHERE customer_code = ?" +
                        " AND claim_type = " + iClaimType + " ";
            Cursor objCursor = this.getReadableDatabase().rawQuery(sql, new String[] {String.valueOf(strCustomerCode)});

            objCursor.moveToFirst();

            if (objCursor.getCount() > 0) {
                while (!objCursor.isAfterLast()) {
                    MyTVSClaimDetails mCustomerDetailsModel = new MyTVSClaimDetails();
                    mCustomerDetailsModel.setClaimVehicleNUmber(objCursor.getString(objCursor.getColumnIndex("vehicle_number")));
                    mCustomerDetailsModel.setClaimDate(objCursor.getString(objCursor.getColumnIndex("claim_date")));
                    mCustomerDetailsModel.setClaimId(objCursor.getString(objCursor.getColumnIndex("claim_id")));
                    // getInt reads the number from the stored value even when it was written as
                    // text.
                    mCustomerDetailsModel.setNildepretation(objCursor.getInt(objCursor.getColumnIndex("nil_depretation")));
                    mCustomerDetailsModel.setClaimType(objCursor.getInt(objCursor.getColumnIndex("claim_type")));
                    mCustomerDetailsModel.setCustomerCode(objCursor.getString(objCursor.getColumnIndex("customer_code")));

                    listClaimDetails.add(mCustomerDetailsModel);
                    objCursor.moveToNext();
                }
            }
            objCursor.close();
        }catch (Exception e){}
        return listClaimDetails;
    }

    /**
     * A null iClaimType gives "claim_type = null", so nothing is deleted.
     */
    public void deleteClaimDetails(String strCustomerCode, Integer iClaimType){

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            String sql = " DELETE FROM claim_details where customer_code = ?" +
                    " AND claim_type = " + iClaimType + " ";
            db.execSQL(sql, new Object[] {String.valueOf(strCustomerCode)});

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    // Parts whose numbers start with one of the listed prefixes are left out.
    public Cursor getPartDetails(String strCategory){
        // SUM(stock) totals stock over all rows of a part number, for example across warehouse
        // rows: 5 and 3 give 8. The other columns come from one row of the group. The category
        // match ignores case.
        Cursor objCursor = null;
        try {
            String selectQuery = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, "
                    + "main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, "
                    + "uom, eta, SUM(stock) FROM part_details where "
                    + "main_category = ? COLLATE NOCASE and "
                    + "part_number not like '001%' and part_number not like '058%' and part_number not like 'NAA%' and "
                    + "part_number not like '036%' and part_number not like '129%' and part_number not like '158%' and "
                    + "part_number not like '056%' and part_number not like '154%' and part_number not like '173%' and "
                    + "part_number not like '167%' and part_number not like '148%' and part_number not like '128%' and "
                    + "part_number not like '137%' and part_number not like '103%' and part_number not like '175%' and "
                    + "part_number not like '537%' and part_number not like '401%' and part_number not like '012%' and "
                    + "part_number not like '020%' and part_number not like '021%' and part_number not like '024%' and "
                    + "part_number not like '026%' and part_number not like '027%' and part_number not like '028%' and "
                    + "part_number not like '031%' and part_number not like '032%' and part_number not like '034%' and "
                    + "part_number not like '037%' and part_number not like '038%' and part_number not like '049%' and "
                    + "part_number not like '051%' and part_number not like '069%' and part_number not like '070%' and "
                    + "part_number not like '071%' and part_number not like '072%' and part_number not like '077%' and "
                    + "part_number not like '081%' and part_number not like '083%' and part_number not like '085%' and "
                    + "part_number not like '086%' and part_number not like '089%' and part_number not like '098%' and "
                    + "part_number not like '099%' and part_number not like '109%' and part_number not like '113%' and "
                    + "part_number not like '114%' and part_number not like '115%' and part_number not like '116%' and "
                    + "part_number not like '117%' and part_number not like '118%' and part_number not like '119%' and "
                    + "part_number not like '120%' and part_number not like '121%' and part_number not like '122%' and "
                    + "part_number not like '123%' and part_number not like '124%' and part_number not like '125%' and "
                    + "part_number not like '126%' and part_number not like '132%' and part_number not like '133%' and "
                    + "part_number not like '135%' and part_number not like '136%' and part_number not like '138%' and "
                    + "part_number not like '143%' and part_number not like '144%' and part_number not like '145%' and "
                    + "part_number not like '146%' and part_number not like '149%' and part_number not like '150%' and "
                    + "part_number not like '151%' and part_number not like '153%' and part_number not like '155%' and "
                    + "part_number not like '156%' and part_number not like '160%' and part_number not like '162%' and "
                    + "part_number not like '165%' and part_number not like '166%' and part_number not like '168%' and "
                    + "part_number not like '174%' and part_number not like '176%' and part_number not like '178%' and "
                    + "part_number not like '179%' and part_number not like '181%' and part_number not like '182%' and "
                    + "part_number not like '184%' and part_number not like '185%' and part_number not like '187%' and "
                    + "part_number not like '188%' and part_number not like '192%' and part_number not like '193%' and "
                    + "part_number not like '194%' and part_number not like '196%' and part_number not like '207%' and "
                    + "part_number not like '208%' and part_number not like '209%' and part_number not like '210%' and "
                    + "part_number not like '301%' and part_number not like '302%' and part_number not like '303%' and "
                    + "part_number not like 'HKT%' and part_number not like 'KPN%' and part_number not like 'SRS%' and "
                    + "part_number not like 'TTC%'" + " GROUP BY part_number";
            Log.e("sql", selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            objCursor = db.rawQuery(selectQuery, new String[] {String.valueOf(strCategory)});
        }catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    // Same prefix exclusions as above, over all categories.
    public Cursor getPartDetails(int start, int end){
        Cursor objCursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Column 17 of each result row holds the summed stock. Returns null on failure, and
            // the caller closes the cursor.
            String selectQuery = "SELECT" +  " part_number, id, part_name, warehouse_code, warehouse_name, "
                    + "main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, "
                    + "uom, eta, SUM(" + "stock" + ") " + "FROM part_details where "
                    + "part_number not like '001%' and part_number not like '058%' and part_number not like 'NAA%' and "
                    + "part_number not like '036%' and part_number not like '129%' and part_number not like '158%' and "
                    + "part_number not like '056%' and part_number not like '154%' and part_number not like '173%' and "
                    + "part_number not like '167%' and part_number not like '148%' and part_number not like '128%' and "
                    + "part_number not like '137%' and part_number not like '103%' and part_number not like '175%' and "
                    + "part_number not like '537%' and part_number not like '401%' and part_number not like '012%' and "
                    + "part_number not like '020%' and part_number not like '021%' and part_number not like '024%' and "
                    + "part_number not like '026%' and part_number not like '027%' and part_number not like '028%' and "
                    + "part_number not like '031%' and part_number not like '032%' and part_number not like '034%' and "
                    + "part_number not like '037%' and part_number not like '038%' and part_number not like '049%' and "
                    + "part_number not like '051%' and part_number not like '069%' and part_number not like '070%' and "
                    + "part_number not like '071%' and part_number not like '072%' and part_number not like '077%' and "
                    + "part_number not like '081%' and part_number not like '083%' and part_number not like '085%' and "
                    + "part_number not like '086%' and part_number not like '089%' and part_number not like '098%' and "
                    + "part_number not like '099%' and part_number not like '109%' and part_number not like '113%' and "
                    + "part_number not like '114%' and part_number not like '115%' and part_number not like '116%' and "
                    + "part_number not like '117%' and part_number not like '118%' and part_number not like '119%' and "
                    + "part_number not like '120%' and part_number not like '121%' and part_number not like '122%' and "
                    + "part_number not like '123%' and part_number not like '124%' and part_number not like '125%' and "
                    + "part_number not like '126%' and part_number not like '132%' and part_number not like '133%' and "
                    + "part_number not like '135%' and part_number not like '136%' and part_number not like '138%' and "
                    + "part_number not like '143%' and part_number not like '144%' and part_number not like '145%' and "
                    + "part_number not like '146%' and part_number not like '149%' and part_number not like '150%' and "
                    + "part_number not like '151%' and part_number not like '153%' and part_number not like '155%' and "
                    + "part_number not like '156%' and part_number not like '160%' and part_number not like '162%' and "
                    + "part_number not like '165%' and part_number not like '166%' and part_number not like '168%' and "
                    + "part_number not like '174%' and part_number not like '176%' and part_number not like '178%' and "
                    + "part_number not like '179%' and part_number not like '181%' and part_number not like '182%' and "
                    + "part_number not like '184%' and part_number not like '185%' and part_number not like '187%' and "
                    + "part_number not like '188%' and part_number not like '192%' and part_number not like '193%' and "
                    + "part_number not like '194%' and part_number not like '196%' and part_number not like '207%' and "
                    + "part_number not like '208%' and part_number not like '209%' and part_number not like '210%' and "
                    + "part_number not like '301%' and part_number not like '302%' and part_number not like '303%' and "
                    + "part_number not like 'HKT%' and part_number not like 'KPN%' and part_number not like 'SRS%' and "
                    + "part_number not like 'TTC%'" + " GROUP BY part_number";
            Log.e("sql", selectQuery);
            objCursor = db.rawQuery(selectQuery, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }
}
