package com.pellezo.power.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;
import com.pellezo.power.model.BackOrdersModel;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.EnquiryModel;
import com.pellezo.power.model.LineCodeMarginModel;
import com.pellezo.power.model.QuoteAddList;

import java.util.ArrayList;

/**
 * Read helpers return an open Cursor that the caller must close, or null when the query throws.
 * Write helpers log and swallow their exceptions, except the batch inserts, which rethrow after
 * rolling back.
 */
public class DBHelperAncester extends SQLiteOpenHelper {

    public Cursor getProductSearch_exact(String searchTerm) {
        try {
            String sql = "";
            String[] args = null;
            // Splitting on '*' decides the mode: no star gives one part and an exact match, one
            // inner star gives two parts and a prefix/suffix match. String.split drops trailing
            // empty parts, so "ABC*" yields one part and is matched literally as "ABC*".
            String[] separated = searchTerm.split("\\*");
            if (separated.length == 1) {
                // Part numbers starting with any of the listed prefixes are left out of the exact
                // match. The same list is repeated in the two-part query, so a change to one
                // should be made in both.
                sql = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details where part_number = ? and " +
                        "part_number" + " not like '001%' and " +
                        "part_number" + " not like '058%' and " +
                        "part_number" + " not like 'NAA%' and " +
                        "part_number" + " not like '036%' and " +
                        "part_number" + " not like '129%' and " +
                        "part_number" + " not like '158%' and " +
                        "part_number" + " not like '056%' and " +
                        "part_number" + " not like '154%' and " +
                        "part_number" + " not like '173%' and " +
                        "part_number" + " not like '167%' and " +
                        "part_number" + " not like '148%' and " +
                        "part_number" + " not like '128%' and " +
                        "part_number" + " not like '137%' and " +
                        "part_number" + " not like '103%' and " +
                        "part_number" + " not like '175%' and " +
                        "part_number" + " not like '537%' and " +
                        "part_number" + " not like '401%' and " +
                        "part_number" + " not like '012%' and " +
                        "part_number" + " not like '020%' and " +
                        "part_number" + " not like '021%' and " +
                        "part_number" + " not like '024%' and " +
                        "part_number" + " not like '026%' and " +
                        "part_number" + " not like '027%' and " +
                        "part_number" + " not like '028%' and " +
                        "part_number" + " not like '031%' and " +
                        "part_number" + " not like '032%' and " +
                        "part_number" + " not like '034%' and " +
                        "part_number" + " not like '037%' and " +
                        "part_number" + " not like '038%' and " +
                        "part_number" + " not like '049%' and " +
                        "part_number" + " not like '051%' and " +
                        "part_number" + " not like '069%' and " +
                        "part_number" + " not like '070%' and " +
                        "part_number" + " not like '071%' and " +
                        "part_number" + " not like '072%' and " +
                        "part_number" + " not like '077%' and " +
                        "part_number" + " not like '081%' and " +
                        "part_number" + " not like '083%' and " +
                        "part_number" + " not like '085%' and " +
                        "part_number" + " not like '086%' and " +
                        "part_number" + " not like '089%' and " +
                        "part_number" + " not like '098%' and " +
                        "part_number" + " not like '099%' and " +
                        "part_number" + " not like '109%' and " +
                        "part_number" + " not like '113%' and " +
                        "part_number" + " not like '114%' and " +
                        "part_number" + " not like '115%' and " +
                        "part_number" + " not like '116%' and " +
                        "part_number" + " not like '117%' and " +
                        "part_number" + " not like '118%' and " +
                        "part_number" + " not like '119%' and " +
                        "part_number" + " not like '120%' and " +
                        "part_number" + " not like '121%' and " +
                        "part_number" + " not like '122%' and " +
                        "part_number" + " not like '123%' and " +
                        "part_number" + " not like '124%' and " +
                        "part_number" + " not like '125%' and " +
                        "part_number" + " not like '126%' and " +
                        "part_number" + " not like '132%' and " +
                        "part_number" + " not like '133%' and " +
                        "part_number" + " not like '135%' and " +
                        "part_number" + " not like '136%' and " +
                        "part_number" + " not like '138%' and " +
                        "part_number" + " not like '143%' and " +
                        "part_number" + " not like '144%' and " +
                        "part_number" + " not like '145%' and " +
                        "part_number" + " not like '146%' and " +
                        "part_number" + " not like '149%' and " +
                        "part_number" + " not like '150%' and " +
                        "part_number" + " not like '151%' and " +
                        "part_number" + " not like '153%' and " +
                        "part_number" + " not like '155%' and " +
                        "part_number" + " not like '156%' and " +
                        "part_number" + " not like '160%' and " +
                        "part_number" + " not like '162%' and " +
                        "part_number" + " not like '165%' and " +
                        "part_number" + " not like '166%' and " +
                        "part_number" + " not like '168%' and " +
                        "part_number" + " not like '174%' and " +
                        "part_number" + " not like '176%' and " +
                        "part_number" + " not like '178%' and " +
                        "part_number" + " not like '179%' and " +
                        "part_number" + " not like '181%' and " +
                        "part_number" + " not like '182%' and " +
                        "part_number" + " not like '184%' and " +
                        "part_number" + " not like '185%' and " +
                        "part_number" + " not like '187%' and " +
                        "part_number" + " not like '188%' and " +
                        "part_number" + " not like '192%' and " +
                        "part_number" + " not like '193%' and " +
                        "part_number" + " not like '194%' and " +
                        "part_number" + " not like '196%' and " +
                        "part_number" + " not like '207%' and " +
                        "part_number" + " not like '208%' and " +
                        "part_number" + " not like '209%' and " +
                        "part_number" + " not like '210%' and " +
                        "part_number" + " not like '301%' and " +
                        "part_number" + " not like '302%' and " +
                        "part_number" + " not like '303%' and " +
                        "part_number" + " not like 'HKT%' and " +
                        "part_number" + " not like 'KPN%' and " +
                        "part_number" + " not like 'SRS%' and " +
                        "part_number" + " not like 'TTC%' GROUP BY " + "part_number";
                args = new String[] { searchTerm };

            } else if (separated.length == 2) {
                // AND binds tighter than OR in SQLite, so the grouping written here decides which
                // conditions the prefix exclusions below are joined to.
                sql = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details where " +
                        "( part_number LIKE ?" +
                        " AND " + "part_number" + " LIKE ? ) OR " + "part_name"
                        + " LIKE ? OR " + "main_category" + " LIKE ? COLLATE NOCASE and " +
                        "part_number" + " not like '001%' and " +
                        "part_number" + " not like '058%' and " +
                        "part_number" + " not like 'NAA%' and " +
                        "part_number" + " not like '036%' and " +
                        "part_number" + " not like '129%' and " +
                        "part_number" + " not like '158%' and " +
                        "part_number" + " not like '056%' and " +
                        "part_number" + " not like '154%' and " +
                        "part_number" + " not like '173%' and " +
                        "part_number" + " not like '167%' and " +
                        "part_number" + " not like '148%' and " +
                        "part_number" + " not like '128%' and " +
                        "part_number" + " not like '137%' and " +
                        "part_number" + " not like '103%' and " +
                        "part_number" + " not like '175%' and " +
                        "part_number" + " not like '537%' and " +
                        "part_number" + " not like '401%' and " +
                        "part_number" + " not like '012%' and " +
                        "part_number" + " not like '020%' and " +
                        "part_number" + " not like '021%' and " +
                        "part_number" + " not like '024%' and " +
                        "part_number" + " not like '026%' and " +
                        "part_number" + " not like '027%' and " +
                        "part_number" + " not like '028%' and " +
                        "part_number" + " not like '031%' and " +
                        "part_number" + " not like '032%' and " +
                        "part_number" + " not like '034%' and " +
                        "part_number" + " not like '037%' and " +
                        "part_number" + " not like '038%' and " +
                        "part_number" + " not like '049%' and " +
                        "part_number" + " not like '051%' and " +
                        "part_number" + " not like '069%' and " +
                        "part_number" + " not like '070%' and " +
                        "part_number" + " not like '071%' and " +
                        "part_number" + " not like '072%' and " +
                        "part_number" + " not like '077%' and " +
                        "part_number" + " not like '081%' and " +
                        "part_number" + " not like '083%' and " +
                        "part_number" + " not like '085%' and " +
                        "part_number" + " not like '086%' and " +
                        "part_number" + " not like '089%' and " +
                        "part_number" + " not like '098%' and " +
                        "part_number" + " not like '099%' and " +
                        "part_number" + " not like '109%' and " +
                        "part_number" + " not like '113%' and " +
                        "part_number" + " not like '114%' and " +
                        "part_number" + " not like '115%' and " +
                        "part_number" + " not like '116%' and " +
                        "part_number" + " not like '117%' and " +
                        "part_number" + " not like '118%' and " +
                        "part_number" + " not like '119%' and " +
                        "part_number" + " not like '120%' and " +
                        "part_number" + " not like '121%' and " +
                        "part_number" + " not like '122%' and " +
                        "part_number" + " not like '123%' and " +
                        "part_number" + " not like '124%' and " +
                        "part_number" + " not like '125%' and " +
                        "part_number" + " not like '126%' and " +
                        "part_number" + " not like '132%' and " +
                        "part_number" + " not like '133%' and " +
                        "part_number" + " not like '135%' and " +
                        "part_number" + " not like '136%' and " +
                        "part_number" + " not like '138%' and " +
                        "part_number" + " not like '143%' and " +
                        "part_number" + " not like '144%' and " +
                        "part_number" + " not like '145%' and " +
                        "part_number" + " not like '146%' and " +
                        "part_number" + " not like '149%' and " +
                        "part_number" + " not like '150%' and " +
                        "part_number" + " not like '151%' and " +
                        "part_number" + " not like '153%' and " +
                        "part_number" + " not like '155%' and " +
                        "part_number" + " not like '156%' and " +
                        "part_number" + " not like '160%' and " +
                        "part_number" + " not like '162%' and " +
                        "part_number" + " not like '165%' and " +
                        "part_number" + " not like '166%' and " +
                        "part_number" + " not like '168%' and " +
                        "part_number" + " not like '174%' and " +
                        "part_number" + " not like '176%' and " +
                        "part_number" + " not like '178%' and " +
                        "part_number" + " not like '179%' and " +
                        "part_number" + " not like '181%' and " +
                        "part_number" + " not like '182%' and " +
                        "part_number" + " not like '184%' and " +
                        "part_number" + " not like '185%' and " +
                        "part_number" + " not like '187%' and " +
                        "part_number" + " not like '188%' and " +
                        "part_number" + " not like '192%' and " +
                        "part_number" + " not like '193%' and " +
                        "part_number" + " not like '194%' and " +
                        "part_number" + " not like '196%' and " +
                        "part_number" + " not like '207%' and " +
                        "part_number" + " not like '208%' and " +
                        "part_number" + " not like '209%' and " +
                        "part_number" + " not like '210%' and " +
                        "part_number" + " not like '301%' and " +
                        "part_number" + " not like '302%' and " +
                        "part_number" + " not like '303%' and " +
                        "part_number" + " not like 'HKT%' and " +
                        "part_number" + " not like 'KPN%' and " +
                        "part_number" + " not like 'SRS%' and " +
                        "part_number" + " not like 'TTC%' GROUP BY " + "part_number";
                // For "ABC*12" the binds are "ABC%", "%12", "%ABC*12%" and "%ABC*12%": the first
                // two require the part number to start with ABC and end with 12, while the name
                // and category patterns keep the whole term, star included.
                args = new String[] { separated[0] + "%", "%" + separated[1],
                        "%" + searchTerm + "%", "%" + searchTerm + "%" };
            }

            // Logs the SQL text only; the bound search values are not included.
            Log.e("sql", sql);
            return this.getReadableDatabase().rawQuery(sql, args);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same search as getProductSearch_exact, without the part number prefix exclusions.
     */
    public Cursor getProductSearch_exact_sprint(String searchTerm) {
        try {
            String sql = "";
            String[] args = null;
            String[] separated = searchTerm.split("\\*");
            if (separated.length == 1) {
                // Grouped like the exact search, so each part number returns one row whose last
                // column is its summed stock.
                sql = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details where part_number = ?"
                        + " GROUP BY " + "part_number";
                args = new String[] { searchTerm };

            } else if (separated.length == 2) {
                sql = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details where " +
                        "( part_number LIKE ?" +
                        " AND " + "part_number" + " LIKE ? ) OR " + "part_name"
                        + " LIKE ? OR " + "main_category" + " LIKE ? COLLATE NOCASE GROUP BY " + "part_number";
                args = new String[] { separated[0] + "%", "%" + separated[1],
                        "%" + searchTerm + "%", "%" + searchTerm + "%" };

            }

            Log.e("sql", sql);
            return this.getReadableDatabase().rawQuery(sql, args);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void deleteContact(QuoteAddList quoteAddList) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Rows are matched by the model's id, so only the tvsinstaller row with that id is
            // removed.
            db.delete("tvsinstaller", "id = ?",
                    new String[] { String.valueOf(quoteAddList.getId()) });
            db.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void insertBackOrders(ArrayList<BackOrdersModel> backOrdersModels) {

        SQLiteDatabase db = getWritableDatabase();
        // All rows go in one transaction. insertOrThrow throws on the first failed row, finally
        // then ends the transaction without it being marked successful, and every row from this
        // call is rolled back.
        db.beginTransaction();
        try {
            // One ContentValues is reused; each pass overwrites the same keys, so no value from an
            // earlier row carries over. An empty list commits an empty transaction.
            ContentValues cv = new ContentValues();
            BackOrdersModel backOrdersModel;
            for (int i = 0; i < backOrdersModels.size(); i++) {
                backOrdersModel = backOrdersModels.get(i);

                cv.put("part_number", backOrdersModel.getPart_number());
                cv.put("part_quantity", backOrdersModel.getOrder_qty());
                cv.put("pending_quantity", backOrdersModel.getPending_qty());
                cv.put("validity_date", backOrdersModel.getVlidity_date());
                cv.put("customer_code", backOrdersModel.getCustomer_code());
                db.insertOrThrow("back_order_part_details", null, cv);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    public void insertLineCodes(ArrayList<String> lineCodes) {

        SQLiteDatabase db = getWritableDatabase();
        // Same all-or-nothing transaction as insertBackOrders: one failed insert rolls back every
        // line code in the list.
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            for (int i = 0; i < lineCodes.size(); i++) {

                cv.put("line_code", lineCodes.get(i));
                db.insertOrThrow("line_codes", null, cv);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insertLineCodeMargin(ArrayList<LineCodeMarginModel> lineCodeMarginModels) {

        SQLiteDatabase db = getWritableDatabase();
        // Same all-or-nothing transaction as insertBackOrders, with one line_code_margin row per
        // model.
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            LineCodeMarginModel cityHubModel;
            for (int i = 0; i < lineCodeMarginModels.size(); i++) {
                cityHubModel = lineCodeMarginModels.get(i);

                cv.put("line_code", cityHubModel.getLine_code());
                cv.put("line_code_margin", cityHubModel.getMargin());
                db.insertOrThrow("line_code_margin", null, cv);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    public Cursor getBackordersByPartNumber(String partNumber, String customerCode) {
        try {
            String sql = "SELECT * FROM back_order_part_details where part_number = ? and customer_code= ?";
            return this.getReadableDatabase().rawQuery(sql,
                    new String[] { String.valueOf(partNumber), String.valueOf(customerCode) });
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Cursor getWarehouseDetails1(String partNo) {
        // Returns every warehouse_details row for the part number, one cursor row each, ungrouped.
        try {
            String sql = "SELECT * FROM warehouse_details where part_number = ?";
            Log.e("sql", sql);
            return this.getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(partNo) });
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Ungrouped, so the cursor holds every stored row for the part number and its count is that
     * row count.
     */
    public Cursor getProductSearch_sprint_count(String partNumber) {
        try {
            String sql = "SELECT * FROM part_details where part_number = ?";
            Log.e("sql", sql);
            return this.getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(partNumber) });
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    // keeps only the 30 most recent mobile numbers
    public void deleteMobileNUmber() {
        try {
            // Used only for the log. The statement that runs is the identical literal passed to
            // execSQL.
            String sql = "DELETE  FROM mobile_numbers WHERE id NOT IN ( SELECT id FROM mobile_numbers ORDER BY id DESC LIMIT 30)";
            Log.e("sql", sql);
            SQLiteDatabase db = this.getWritableDatabase();

            db.execSQL("DELETE  FROM mobile_numbers WHERE id NOT IN ( SELECT id FROM mobile_numbers ORDER BY id DESC LIMIT 30)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteRecentParts(SQLiteDatabase db){
        try {
            // Keeps the 30 rows with the highest ids, the same rule deleteRecentItems applies to
            // any table. The caller supplies the database handle.
            db.execSQL("DELETE  FROM recent_parts WHERE id NOT IN ( SELECT id FROM recent_parts ORDER BY id DESC LIMIT 30)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteRecentItems(SQLiteDatabase db, String tableName) {
        try {
            // Table names cannot be bound as parameters, so tableName is pasted into the SQL and
            // must name a table that has an integer id column. Only the 30 highest ids are kept.
            db.execSQL("DELETE  FROM " + tableName + " WHERE id NOT IN ( SELECT id FROM " + tableName + " ORDER BY id DESC LIMIT 30)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addEnquires(EnquiryModel enquiryModel, String customerCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();


            ContentValues values = new ContentValues();
            values.put("VECHICLE_MAKE", enquiryModel.getMake());
            values.put("VECHICLE_MAKE_ID", enquiryModel.getMakeId());
            values.put("VECHICLE_MODEL", enquiryModel.getModel());
            values.put("VECHICLE_MODEL_ID", enquiryModel.getModelId());
            values.put("variant", enquiryModel.getVariant());
            values.put("variant_id", enquiryModel.getVarinatId());
            values.put("fuel_type", enquiryModel.getFuelType());
            values.put("VIN_NUMBER", enquiryModel.getVinNo());
            values.put("VECHICLE_NUMBER", enquiryModel.getVehicleNumber());
            values.put("Part_description", enquiryModel.getPartDesc());
            values.put("Category", enquiryModel.getCategory());
            values.put("Category_ID", enquiryModel.getCategoryId());
            values.put("Vehicle_Type", enquiryModel.getType());
            // The year key is put twice; the second put overwrites the first with the same value.
            values.put("quantity", enquiryModel.getQty());
            values.put("year", enquiryModel.getYear());
            values.put("year", enquiryModel.getYear());
            values.put("customer_code", customerCode);
            // insert returns -1 instead of throwing on failure, and the attachments are still
            // written in that case.
            db.insert("enquiry", null, values);
            // Must run after the enquiry insert, because the attachment rows take their id from
            // the newest enquiry row.
            insertAttachments(enquiryModel, customerCode);
            db.close();
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addBrandImages(ArrayList<BrandsModel> brandsModelArrayList) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // No transaction here: a failing insertOrThrow stops the loop, and rows already
            // inserted stay.
            for (BrandsModel brandsModel : brandsModelArrayList) {
                ContentValues values = new ContentValues();
                // Brands are stored lower-cased, and getBrandImages compares with '=', which is
                // case-sensitive, so lookups must pass the lower-cased brand.
                values.put("brand", brandsModel.getBRANDNAME().toLowerCase());
                values.put("image", brandsModel.getIMAGEURL());
                db.insertOrThrow("brand_images", null, values);

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getBrandImages(String brand) {
        try {
            String sql = "SELECT * FROM brand_images where brand = ?";
            Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(brand) });
            // Only the first matching row is used when a brand has several images.
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("image"));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Yields an empty string both when no row matches and when the query throws.
        return "";
    }


    private void insertAttachments(EnquiryModel enquiryModel, String customerCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // An empty photo list writes no attachment rows. Each image is stored as Base64 text
            // with the default flags.
            for (byte[] image : enquiryModel.getPhotoList()) {
                ContentValues values = new ContentValues();
                // Relies on addEnquires having inserted the enquiry row first, so the highest
                // enquiry id is the one just added. Every photo of one enquiry gets that same id.
                values.put("id", getLastInsertedRowId("enquiry"));
                values.put("photos", Base64.encodeToString(image, Base64.DEFAULT));
                values.put("customer_code", customerCode);

                db.insert("photos", null, values);
            }
            db.close();
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the largest id in the table rather than SQLite's last insert rowid. On an empty
     * table the cursor has no row and getInt throws.
     */
    private int getLastInsertedRowId(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor=db.rawQuery("SELECT id FROM "+table+ " order by id DESC limit 1", null);
        cursor.moveToFirst();
        return cursor.getInt(cursor.getColumnIndex("id"));
    }
}
