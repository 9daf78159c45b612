package com.pellezo.power.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Read-only part lookups against the part_details table. Every method returns an open Cursor
 * grouped by part_number, or null if anything throws.
 */
public class DBHelperAncester extends SQLiteOpenHelper {

    public Cursor getPartDetails_sales() {
        try {

            // GROUP BY part_number returns one row per part number, with stock added across all
            // its rows. For example, two rows of the same part holding 3 and 5 give one row with
            // 8. The other selected columns are not aggregated, so SQLite takes them from one of
            // the grouped rows. The summed column has no alias, so the cursor column is literally
            // named "SUM(stock)".
            String SQL = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details" + " GROUP BY part_number";

            Log.e("sql",SQL);

            // The cursor is returned open, and the caller owns it and must close it.
            // getReadableDatabase opens or creates the database on first use, so this call can be
            // slow and can throw. That exception is caught below.
            Cursor cursor = this.getReadableDatabase().rawQuery(SQL, null);
            return cursor;
        } catch (Exception e) {
            // Any failure, including an SQL error or a database that cannot be opened, returns
            // null rather than an empty cursor. Callers must check for null before reading.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exact part number lookup that hides the excluded prefixes listed below. Unlike
     * getPartDetails_alternate_sprint, a matching part in those ranges is not returned.
     */
    public Cursor getPartDetails_alternate(String search) {
        try {

            // The exact part number must match and must not start with any listed prefix. A part
            // number carrying one of these prefixes therefore yields an empty cursor, not an
            // error. The same prefix list is repeated in both branches of getProductSearch. The
            // lists have to be edited together or the two searches will disagree.
            String SQL = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details" + " where part_number = ? and "
                    + "part_number not like '001%' and "
                    + "part_number not like '058%' and "
                    + "part_number not like 'NAA%' and "
                    + "part_number not like '036%' and "
                    + "part_number not like '129%' and "
                    + "part_number not like '158%' and "
                    + "part_number not like '056%' and "
                    + "part_number not like '154%' and "
                    + "part_number not like '173%' and "
                    + "part_number not like '167%' and "
                    + "part_number not like '148%' and "
                    + "part_number not like '128%' and "
                    + "part_number not like '137%' and "
                    + "part_number not like '103%' and "
                    + "part_number not like '175%' and "
                    + "part_number not like '537%' and "
                    + "part_number not like '401%' and "
                    + "part_number not like '012%' and "
                    + "part_number not like '020%' and "
                    + "part_number not like '021%' and "
                    + "part_number not like '024%' and "
                    + "part_number not like '026%' and "
                    + "part_number not like '027%' and "
                    + "part_number not like '028%' and "
                    + "part_number not like '031%' and "
                    + "part_number not like '032%' and "
                    + "part_number not like '034%' and "
                    + "part_number not like '037%' and "
                    + "part_number not like '038%' and "
                    + "part_number not like '049%' and "
                    + "part_number not like '051%' and "
                    + "part_number not like '069%' and "
                    + "part_number not like '070%' and "
                    + "part_number not like '071%' and "
                    + "part_number not like '072%' and "
                    + "part_number not like '077%' and "
                    + "part_number not like '081%' and "
                    + "part_number not like '083%' and "
                    + "part_number not like '085%' and "
                    + "part_number not like '086%' and "
                    + "part_number not like '089%' and "
                    + "part_number not like '098%' and "
                    + "part_number not like '099%' and "
                    + "part_number not like '109%' and "
                    + "part_number not like '113%' and "
                    + "part_number not like '114%' and "
                    + "part_number not like '115%' and "
                    + "part_number not like '116%' and "
                    + "part_number not like '117%' and "
                    + "part_number not like '118%' and "
                    + "part_number not like '119%' and "
                    + "part_number not like '120%' and "
                    + "part_number not like '121%' and "
                    + "part_number not like '122%' and "
                    + "part_number not like '123%' and "
                    + "part_number not like '124%' and "
                    + "part_number not like '125%' and "
                    + "part_number not like '126%' and "
                    + "part_number not like '132%' and "
                    + "part_number not like '133%' and "
                    + "part_number not like '135%' and "
                    + "part_number not like '136%' and "
                    + "part_number not like '138%' and "
                    + "part_number not like '143%' and "
                    + "part_number not like '144%' and "
                    + "part_number not like '145%' and "
                    + "part_number not like '146%' and "
                    + "part_number not like '149%' and "
                    + "part_number not like '150%' and "
                    + "part_number not like '151%' and "
                    + "part_number not like '153%' and "
                    + "part_number not like '155%' and "
                    + "part_number not like '156%' and "
                    + "part_number not like '160%' and "
                    + "part_number not like '162%' and "
                    + "part_number not like '165%' and "
                    + "part_number not like '166%' and "
                    + "part_number not like '168%' and "
                    + "part_number not like '174%' and "
                    + "part_number not like '176%' and "
                    + "part_number not like '178%' and "
                    + "part_number not like '179%' and "
                    + "part_number not like '181%' and "
                    + "part_number not like '182%' and "
                    + "part_number not like '184%' and "
                    + "part_number not like '185%' and "
                    + "part_number not like '187%' and "
                    + "part_number not like '188%' and "
                    + "part_number not like '192%' and "
                    + "part_number not like '193%' and "
                    + "part_number not like '194%' and "
                    + "part_number not like '196%' and "
                    + "part_number not like '207%' and "
                    + "part_number not like '208%' and "
                    + "part_number not like '209%' and "
                    + "part_number not like '210%' and "
                    + "part_number not like '301%' and "
                    + "part_number not like '302%' and "
                    + "part_number not like '303%' and "
                    + "part_number not like 'HKT%' and "
                    + "part_number not like 'KPN%' and "
                    + "part_number not like 'SRS%' and "
                    + "part_number not like 'TTC%'"

                    + " GROUP BY part_number";
            // the search text is bound, not spliced into the SQL
            String[] args = new String[]{String.valueOf(search)};

            // This logs only the query text. The bound search value is not part of the logged
            // string.
            Log.e("sql",SQL);

            // String.valueOf turns a null search into the text "null", so a null argument looks up
            // the part number "null" instead of failing.
            Cursor cursor = this.getReadableDatabase().rawQuery(SQL, args);
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same exact lookup as getPartDetails_alternate, but with no prefix exclusions. Any stored
     * part number can be found here.
     */
    public Cursor getPartDetails_alternate_sprint(String search) {
        try {

            String SQL = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details" + " where part_number = ?" + " GROUP BY part_number";
            String[] args = new String[]{String.valueOf(search)};

            Log.e("sql",SQL);

            Cursor cursor = this.getReadableDatabase().rawQuery(SQL, args);
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Free text search over part number, part name and main category, with the prefix exclusions
     * applied. A "*" in the search turns the part number test into a starts-with and ends-with
     * pair. A null search throws at split, which is caught, and null is returned.
     */
    public Cursor getProductSearch(String search) {
        try {

            String SQL = "";
            String[] args = null;
            // "*" splits the search into a part number prefix and suffix
            String[] parts = search.split("\\*");

            // Only one or two pieces get a query. An empty search or a lone "*" splits into zero
            // pieces, and two or more separators give three or more, so SQL stays "" and args
            // stays null. Trailing empty pieces are dropped by split, so "ab*" counts as one piece
            // and is matched literally as "%ab*%".
            if (parts.length == 1) {

                // The three LIKE tests are grouped in parentheses, so the exclusion list below
                // applies whichever column matched.
                SQL = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details" + " where ( part_number LIKE ? OR part_name LIKE ? OR main_category LIKE ? COLLATE NOCASE " + ") and "
                        + "part_number not like '001%' and "
                        + "part_number not like '058%' and "
                        + "part_number not like 'NAA%' and "
                        + "part_number not like '036%' and "
                        + "part_number not like '129%' and "
                        + "part_number not like '158%' and "
                        + "part_number not like '056%' and "
                        + "part_number not like '154%' and "
                        + "part_number not like '173%' and "
                        + "part_number not like '167%' and "
                        + "part_number not like '148%' and "
                        + "part_number not like '128%' and "
                        + "part_number not like '137%' and "
                        + "part_number not like '103%' and "
                        + "part_number not like '175%' and "
                        + "part_number not like '537%' and "
                        + "part_number not like '401%' and "
                        + "part_number not like '012%' and "
                        + "part_number not like '020%' and "
                        + "part_number not like '021%' and "
                        + "part_number not like '024%' and "
                        + "part_number not like '026%' and "
                        + "part_number not like '027%' and "
                        + "part_number not like '028%' and "
                        + "part_number not like '031%' and "
                        + "part_number not like '032%' and "
                        + "part_number not like '034%' and "
                        + "part_number not like '037%' and "
                        + "part_number not like '038%' and "
                        + "part_number not like '049%' and "
                        + "part_number not like '051%' and "
                        + "part_number not like '069%' and "
                        + "part_number not like '070%' and "
                        + "part_number not like '071%' and "
                        + "part_number not like '072%' and "
                        + "part_number not like '077%' and "
                        + "part_number not like '081%' and "
                        + "part_number not like '083%' and "
                        + "part_number not like '085%' and "
                        + "part_number not like '086%' and "
                        + "part_number not like '089%' and "
                        + "part_number not like '098%' and "
                        + "part_number not like '099%' and "
                        + "part_number not like '109%' and "
                        + "part_number not like '113%' and "
                        + "part_number not like '114%' and "
                        + "part_number not like '115%' and "
                        + "part_number not like '116%' and "
                        + "part_number not like '117%' and "
                        + "part_number not like '118%' and "
                        + "part_number not like '119%' and "
                        + "part_number not like '120%' and "
                        + "part_number not like '121%' and "
                        + "part_number not like '122%' and "
                        + "part_number not like '123%' and "
                        + "part_number not like '124%' and "
                        + "part_number not like '125%' and "
                        + "part_number not like '126%' and "
                        + "part_number not like '132%' and "
                        + "part_number not like '133%' and "
                        + "part_number not like '135%' and "
                        + "part_number not like '136%' and "
                        + "part_number not like '138%' and "
                        + "part_number not like '143%' and "
                        + "part_number not like '144%' and "
                        + "part_number not like '145%' and "
                        + "part_number not like '146%' and "
                        + "part_number not like '149%' and "
                        + "part_number not like '150%' and "
                        + "part_number not like '151%' and "
                        + "part_number not like '153%' and "
                        + "part_number not like '155%' and "
                        + "part_number not like '156%' and "
                        + "part_number not like '160%' and "
                        + "part_number not like '162%' and "
                        + "part_number not like '165%' and "
                        + "part_number not like '166%' and "
                        + "part_number not like '168%' and "
                        + "part_number not like '174%' and "
                        + "part_number not like '176%' and "
                        + "part_number not like '178%' and "
                        + "part_number not like '179%' and "
                        + "part_number not like '181%' and "
                        + "part_number not like '182%' and "
                        + "part_number not like '184%' and "
                        + "part_number not like '185%' and "
                        + "part_number not like '187%' and "
                        + "part_number not like '188%' and "
                        + "part_number not like '192%' and "
                        + "part_number not like '193%' and "
                        + "part_number not like '194%' and "
                        + "part_number not like '196%' and "
                        + "part_number not like '207%' and "
                        + "part_number not like '208%' and "
                        + "part_number not like '209%' and "
                        + "part_number not like '210%' and "
                        + "part_number not like '301%' and "
                        + "part_number not like '302%' and "
                        + "part_number not like '303%' and "
                        + "part_number not like 'HKT%' and "
                        + "part_number not like 'KPN%' and "
                        + "part_number not like 'SRS%' and "
                        + "part_number not like 'TTC%'"

                        + " GROUP BY part_number";
                // The same text is wrapped in "%" for all three placeholders, so each column is a
                // contains match. For example, "brake" matches "xbrakey". Any "%" or "_" typed by
                // the user acts as a LIKE wildcard, because nothing escapes them.
                args = new String[]{"%" + search + "%", "%" + search + "%", "%" + search + "%"};

            } else if (parts.length == 2) {

                // The four placeholders are filled in order: part number prefix, part number
                // suffix, part name, main category.
                SQL = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details" + " where ( part_number LIKE ? AND part_number LIKE ? ) OR part_name LIKE ? OR main_category LIKE ? COLLATE NOCASE and "
                        + "part_number not like '001%' and "
                        + "part_number not like '058%' and "
                        + "part_number not like 'NAA%' and "
                        + "part_number not like '036%' and "
                        + "part_number not like '129%' and "
                        + "part_number not like '158%' and "
                        + "part_number not like '056%' and "
                        + "part_number not like '154%' and "
                        + "part_number not like '173%' and "
                        + "part_number not like '167%' and "
                        + "part_number not like '148%' and "
                        + "part_number not like '128%' and "
                        + "part_number not like '137%' and "
                        + "part_number not like '103%' and "
                        + "part_number not like '175%' and "
                        + "part_number not like '537%' and "
                        + "part_number not like '401%' and "
                        + "part_number not like '012%' and "
                        + "part_number not like '020%' and "
                        + "part_number not like '021%' and "
                        + "part_number not like '024%' and "
                        + "part_number not like '026%' and "
                        + "part_number not like '027%' and "
                        + "part_number not like '028%' and "
                        + "part_number not like '031%' and "
                        + "part_number not like '032%' and "
                        + "part_number not like '034%' and "
                        + "part_number not like '037%' and "
                        + "part_number not like '038%' and "
                        + "part_number not like '049%' and "
                        + "part_number not like '051%' and "
                        + "part_number not like '069%' and "
                        + "part_number not like '070%' and "
                        + "part_number not like '071%' and "
                        + "part_number not like '072%' and "
                        + "part_number not like '077%' and "
                        + "part_number not like '081%' and "
                        + "part_number not like '083%' and "
                        + "part_number not like '085%' and "
                        + "part_number not like '086%' and "
                        + "part_number not like '089%' and "
                        + "part_number not like '098%' and "
                        + "part_number not like '099%' and "
                        + "part_number not like '109%' and "
                        + "part_number not like '113%' and "
                        + "part_number not like '114%' and "
                        + "part_number not like '115%' and "
                        + "part_number not like '116%' and "
                        + "part_number not like '117%' and "
                        + "part_number not like '118%' and "
                        + "part_number not like '119%' and "
                        + "part_number not like '120%' and "
                        + "part_number not like '121%' and "
                        + "part_number not like '122%' and "
                        + "part_number not like '123%' and "
                        + "part_number not like '124%' and "
                        + "part_number not like '125%' and "
                        + "part_number not like '126%' and "
                        + "part_number not like '132%' and "
                        + "part_number not like '133%' and "
                        + "part_number not like '135%' and "
                        + "part_number not like '136%' and "
                        + "part_number not like '138%' and "
                        + "part_number not like '143%' and "
                        + "part_number not like '144%' and "
                        + "part_number not like '145%' and "
                        + "part_number not like '146%' and "
                        + "part_number not like '149%' and "
                        + "part_number not like '150%' and "
                        + "part_number not like '151%' and "
                        + "part_number not like '153%' and "
                        + "part_number not like '155%' and "
                        + "part_number not like '156%' and "
                        + "part_number not like '160%' and "
                        + "part_number not like '162%' and "
                        + "part_number not like '165%' and "
                        + "part_number not like '166%' and "
                        + "part_number not like '168%' and "
                        + "part_number not like '174%' and "
                        + "part_number not like '176%' and "
                        + "part_number not like '178%' and "
                        + "part_number not like '179%' and "
                        + "part_number not like '181%' and "
                        + "part_number not like '182%' and "
                        + "part_number not like '184%' and "
                        + "part_number not like '185%' and "
                        + "part_number not like '187%' and "
                        + "part_number not like '188%' and "
                        + "part_number not like '192%' and "
                        + "part_number not like '193%' and "
                        + "part_number not like '194%' and "
                        + "part_number not like '196%' and "
                        + "part_number not like '207%' and "
                        + "part_number not like '208%' and "
                        + "part_number not like '209%' and "
                        + "part_number not like '210%' and "
                        + "part_number not like '301%' and "
                        + "part_number not like '302%' and "
                        + "part_number not like '303%' and "
                        + "part_number not like 'HKT%' and "
                        + "part_number not like 'KPN%' and "
                        + "part_number not like 'SRS%' and "
                        + "part_number not like 'TTC%'"
                        + " GROUP BY part_number";
                // Worked example: the search "ab*12" splits into "ab" and "12", so part_number
                // must start with "ab" and end with "12". Part name and main category are still
                // matched against the whole text "%ab*12%", including the "*".
                args = new String[]{parts[0] + "%", "%" + parts[1], "%" + search + "%", "%" + search + "%"};
            }

            Log.e("sql",SQL);

            Cursor cursor = this.getReadableDatabase().rawQuery(SQL, args);
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same search rules as getProductSearch, without the prefix exclusions, so every stored part
     * can appear. The same empty query results for zero or more than two "*" pieces apply here
     * too.
     */
    public Cursor getProductSearch_sprint(String search) {
        try {

            String SQL = "";
            String[] args = null;
            String[] parts = search.split("\\*");

            if (parts.length == 1) {

                SQL = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details" + " where ( part_number LIKE ? OR part_name LIKE ? OR main_category LIKE ? COLLATE NOCASE " + ") "
                         + " GROUP BY part_number";
                args = new String[]{"%" + search + "%", "%" + search + "%", "%" + search + "%"};

            } else if (parts.length == 2) {

                SQL = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details" + " where ( part_number LIKE ? AND part_number LIKE ? ) OR part_name LIKE ? OR main_category LIKE ? COLLATE NOCASE"
                         + " GROUP BY part_number";
                // Same argument layout as getProductSearch. The first piece is the part number
                // prefix, the second piece is the suffix, and the whole search, "*" included, is
                // used for name and category.
                args = new String[]{parts[0] + "%", "%" + parts[1], "%" + search + "%", "%" + search + "%"};
            }

            Log.e("sql",SQL);

            Cursor cursor = this.getReadableDatabase().rawQuery(SQL, args);
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
