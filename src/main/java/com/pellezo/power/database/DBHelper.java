/*
 * Builds SQLite queries over the part_details table for a multi-column parts filter. Each
 * getFiltered...List method returns a Cursor of one column's distinct values, narrowed by the
 * flagged entries in the FilterModel lists it is given. getAllFilteredQuery returns a SELECT *
 * string for the full filtered row set but does not run it. Every filter block follows one recipe:
 * check a count helper from the ancestor class, open "column IN (", append each flagged name as an
 * escaped, quoted literal followed by a comma, drop the last comma and close the bracket. While
 * whereQuery still equals exactly " where ", no clause has been written yet, so the next clause
 * gets no AND. The Cursor methods fall back to an unfiltered query of the same column when
 * building or running the filtered one throws.
 */
package com.pellezo.power.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pellezo.power.model.FilterModel;

import java.util.ArrayList;

/**
 * Adds no fields of its own. The counting helpers (getSelectedMakeCount and the rest), setASC,
 * getReadableDatabase and the context, productCount and customerCount fields all come from
 * DBHelperAncester. Every method here reads the FilterModel lists passed in and never changes
 * them.
 */
public class DBHelper extends DBHelperAncester {

    /**
     * Passes the context to the ancestor and also stores it in the inherited context field.
     * productCount and customerCount are reset to zero every time a new helper is built, so counts
     * are not carried across instances.
     */
    public DBHelper(Context context) {
        super(context);
        this.context = context;
        productCount = 0;
        customerCount = 0;
    }

    /**
     * Returns a Cursor of distinct make_name values that meet every active filter on the other
     * eight columns. The make selection is not an argument, so picking makes never shrinks the
     * make list itself. Nothing here closes the Cursor, so the caller owns it and must close it.
     * Example, spacing aside: models A and B flagged plus fuel D flagged gives SELECT DISTINCT
     * make_name FROM part_details where model IN ('A','B') AND fuel_type IN ('D'), then the setASC
     * suffix for make_name.
     */
    public Cursor getFilteredMakeList(ArrayList<FilterModel> modelDataArrayList, ArrayList<FilterModel> yearDataArrayList,
                                      ArrayList<FilterModel> aggregateDataArrayList, ArrayList<FilterModel> subAggregateDataArrayList,
                                      ArrayList<FilterModel> brandDataArrayList, ArrayList<FilterModel> fuelDataArrayList,
                                      ArrayList<FilterModel> componentDataArrayList, ArrayList<FilterModel> variantDataArrayList) {
        // Declared outside the try so the catch block can reassign it when it builds its fallback
        // query.
        String sqlQuery = "";
        try {
            // Stays empty when nothing is selected. The SELECT below then has no WHERE at all and
            // lists every make in the table.
            String whereQuery = "";
            // Adds " where " only if at least one of the eight lists reports a nonzero selection
            // count. The column blocks below sit inside this check, so with no selections none of
            // them runs. The helpers are called again inside each block, so every list is scanned
            // at least twice.
            if (getSelectedModelCount(modelDataArrayList) != 0 || getSelectedYearCount(yearDataArrayList) != 0 || getSelectedAggregateCount(aggregateDataArrayList) != 0 || getSelectedSubAggregateCount(subAggregateDataArrayList) != 0 || getSelectedBrandCount(brandDataArrayList) != 0 || getSelectedFuelType(fuelDataArrayList) != 0 || getSelectedComponent(componentDataArrayList) != 0 || getSelectedVariant(variantDataArrayList) != 0) {
                whereQuery = whereQuery + " where ";
                // Model is the first block in this method. When it runs, whereQuery is still
                // exactly " where ", so it writes its clause with no AND and skips the equals test
                // the later blocks need.
                if (getSelectedModelCount(modelDataArrayList) > 0) {
                    whereQuery = whereQuery + "model IN ( ";
                    // Walks the whole list in order and keeps only entries whose isFlag() is true.
                    // Duplicate flagged names are written twice, which SQL IN treats the same as
                    // once.
                    for (FilterModel object : modelDataArrayList) {
                        if (object.isFlag()) {
                            // Each flagged name goes through escapeSql and is wrapped in single
                            // quotes, then a comma is added. A value like A'B is written as
                            // 'A''B', so a quote inside a name cannot end the literal early.
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    // Drops the final character, which is the comma left by the last flagged
                    // entry. Example: " where model IN (  'A' , 'B' ," becomes " where model IN (
                    // 'A' , 'B' ". This depends on the loop having written at least one entry;
                    // with none, the character removed would be the space after the opening
                    // bracket.
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    // Closes the IN list. The trailing space keeps a following " AND" or the ORDER
                    // suffix apart from the bracket.
                    whereQuery = whereQuery + " ) ";
                }
                if (getSelectedYearCount(yearDataArrayList) > 0) {
                    // Exact string equality with " where " means no clause has been written yet,
                    // so year becomes the first condition. Otherwise the year clause is joined
                    // with AND. Example: with model X already added, the text grows to " where
                    // model IN (  'X'  )  AND year IN ( ...".
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "year IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND year IN ( ";
                    }
                    // Same collect-flagged-names loop as the model block. Year values are also
                    // written as quoted text literals, not as numbers.
                    for (FilterModel object : yearDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // main_category is filtered from the aggregate list. Every clause is ANDed, so a
                // row must match at least one flagged value in each active column to be counted.
                if (getSelectedAggregateCount(aggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "main_category IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND main_category IN ( ";
                    }
                    for (FilterModel object : aggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // sub_category is filtered from the sub-aggregate list, with the same first-clause
                // test as the blocks above.
                if (getSelectedSubAggregateCount(subAggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "sub_category IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND sub_category IN ( ";
                    }
                    for (FilterModel object : subAggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // Brand clause. Only the text changes with block order; because every clause is
                // joined by AND, the rows that match are the same in any order.
                if (getSelectedBrandCount(brandDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "brand IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND brand IN ( ";
                    }
                    for (FilterModel object : brandDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // fuel_type clause from the fuel list. Flagged names are compared as exact quoted
                // strings, so case and spacing must match the stored values.
                if (getSelectedFuelType(fuelDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "fuel_type IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND fuel_type IN ( ";
                    }
                    for (FilterModel object : fuelDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Component clause, built with the same pattern.
                if (getSelectedComponent(componentDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "component IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND component IN ( ";
                    }
                    for (FilterModel object : componentDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Variant is the last block here. After it, whereQuery is either empty or a
                // complete WHERE with one to eight ANDed IN groups.
                if (getSelectedVariant(variantDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "variant IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND variant IN ( ";
                    }
                    for (FilterModel object : variantDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

            }
            // sqlQuery is still the empty string at this point, so this yields the SELECT with a
            // leading space followed by whereQuery. SQLite ignores the leading whitespace.
            sqlQuery = sqlQuery + " SELECT DISTINCT make_name FROM part_details" + whereQuery;
            // Opens the database through the inherited getReadableDatabase. The handle is not
            // closed here, because the returned Cursor reads from it.
            SQLiteDatabase db = this.getReadableDatabase();
            // Logs the query at error level. The logged text does not include the setASC suffix
            // appended on the next line, so the log shows the query without its ordering part.
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            // rawQuery receives no bind arguments because every value is already inlined as an
            // escaped literal.
            return db.rawQuery(sqlQuery + setASC("make_name"), null);
        } catch (Exception e) {
            e.printStackTrace();
            sqlQuery = " SELECT DISTINCT make_name FROM part_details" + setASC("make_name");
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            // This fallback rawQuery is not wrapped in a try, so if it throws, the exception
            // reaches the caller.
            return db.rawQuery(sqlQuery , null);
        }

    }

    /**
     * Returns a Cursor of distinct model values under the filters on the other eight columns. The
     * model selection is not an argument, so it never narrows its own list. The structure matches
     * getFilteredMakeList, but the year block comes first and make_name takes model's place among
     * the filters.
     */
    public Cursor getFilteredModelList(ArrayList<FilterModel> makeDataArrayList, ArrayList<FilterModel> yearDataArrayList,
                                       ArrayList<FilterModel> aggregateDataArrayList, ArrayList<FilterModel> subAggregateDataArrayList,
                                       ArrayList<FilterModel> brandDataArrayList, ArrayList<FilterModel> fuelDataArrayList,
                                       ArrayList<FilterModel> componentDataArrayList, ArrayList<FilterModel> variantDataArrayList) {
        String sqlQuery = "";
        try {
            String whereQuery = "";
            // Tests all eight lists given to this method. If every count is zero, whereQuery stays
            // empty and all distinct models are returned.
            if (getSelectedMakeCount(makeDataArrayList) != 0 || getSelectedYearCount(yearDataArrayList) != 0 || getSelectedAggregateCount(aggregateDataArrayList) != 0 || getSelectedSubAggregateCount(subAggregateDataArrayList) != 0 || getSelectedBrandCount(brandDataArrayList) != 0 || getSelectedFuelType(fuelDataArrayList) != 0 || getSelectedComponent(componentDataArrayList) != 0 || getSelectedVariant(variantDataArrayList) != 0) {
                whereQuery = whereQuery + " where ";
                // Year is the first block here but still uses the equals test, so it is safe if
                // blocks are reordered. On this path it always takes the no-AND branch.
                if (getSelectedYearCount(yearDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "year IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND year IN ( ";
                    }
                    // Collects only flagged years, each written as a quoted literal with a
                    // trailing comma that the substring below removes.
                    for (FilterModel object : yearDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // make_name clause. Example: year 2015 and make M flagged gives " where year IN (
                // '2015'  )  AND make_name IN (  'M'  ) ".
                if (getSelectedMakeCount(makeDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "make_name IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND make_name IN ( ";
                    }
                    for (FilterModel object : makeDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    // Removes the comma after the last flagged make, under the same rule as every
                    // other block: the loop must have written at least one entry.
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                if (getSelectedAggregateCount(aggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "main_category IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND main_category IN ( ";
                    }
                    for (FilterModel object : aggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // sub_category clause, ANDed when any earlier clause exists.
                if (getSelectedSubAggregateCount(subAggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "sub_category IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND sub_category IN ( ";
                    }
                    for (FilterModel object : subAggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // Brand clause, same pattern.
                if (getSelectedBrandCount(brandDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "brand IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND brand IN ( ";
                    }
                    for (FilterModel object : brandDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                if (getSelectedFuelType(fuelDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "fuel_type IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND fuel_type IN ( ";
                    }
                    for (FilterModel object : fuelDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Component clause, same pattern.
                if (getSelectedComponent(componentDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "component IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND component IN ( ";
                    }
                    for (FilterModel object : componentDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Variant clause. It is the last one before the SELECT is put together.
                if (getSelectedVariant(variantDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "variant IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND variant IN ( ";
                    }
                    for (FilterModel object : variantDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
            }

            // Combines the model SELECT with whatever WHERE was built. setASC for model is added
            // only when the query is run, not in the logged text.
            sqlQuery = sqlQuery + " SELECT DISTINCT model FROM part_details" + whereQuery;
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            return db.rawQuery(sqlQuery + setASC("model"), null);
        } catch (Exception e) {
            e.printStackTrace();
            sqlQuery = " SELECT DISTINCT model FROM part_details" + setASC("model");
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            return db.rawQuery(sqlQuery, null);
        }
    }

    /**
     * Returns a Cursor of distinct year values under the other eight filters. Unlike the other
     * list methods, it always drops placeholder years and writes its own ORDER BY instead of
     * calling setASC. sqlQuery is declared separately inside the try and the catch rather than
     * shared across them.
     */
    public Cursor getFilteredYearList(ArrayList<FilterModel> makeDataArrayList, ArrayList<FilterModel> modelDataArrayList,
                                      ArrayList<FilterModel> aggregateDataArrayList, ArrayList<FilterModel> subAggregateDataArrayList,
                                      ArrayList<FilterModel> brandDataArrayList, ArrayList<FilterModel> fuelDataArrayList,
                                      ArrayList<FilterModel> componentDataArrayList, ArrayList<FilterModel> variantDataArrayList) {

        try {
            String whereQuery = "";
            // Tests make, model, aggregate, sub-aggregate, brand, fuel, component and variant.
            // Year is not an argument, so a year selection never narrows the year list.
            if (getSelectedMakeCount(makeDataArrayList) != 0 || getSelectedModelCount(modelDataArrayList) != 0 || getSelectedAggregateCount(aggregateDataArrayList) != 0 || getSelectedSubAggregateCount(subAggregateDataArrayList) != 0 || getSelectedBrandCount(brandDataArrayList) != 0 || getSelectedFuelType(fuelDataArrayList) != 0 || getSelectedComponent(componentDataArrayList) != 0 || getSelectedVariant(variantDataArrayList) != 0) {
                whereQuery = whereQuery + " where ";
                // Make is the first clause to run in this method. If it is active, it is written
                // directly after " where ".
                if (getSelectedMakeCount(makeDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "make_name IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND make_name IN ( ";
                    }
                    for (FilterModel object : makeDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // Model clause. Example: make M and model X flagged gives " where make_name IN (
                // 'M'  )  AND model IN (  'X'  ) ".
                if (getSelectedModelCount(modelDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "model IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND model IN ( ";
                    }
                    for (FilterModel object : modelDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // main_category clause from the aggregate list.
                if (getSelectedAggregateCount(aggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "main_category IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND main_category IN ( ";
                    }
                    for (FilterModel object : aggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // Brand comes before sub_category here, which only changes the clause order in the
                // text.
                if (getSelectedBrandCount(brandDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "brand IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND brand IN ( ";
                    }
                    for (FilterModel object : brandDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // sub_category clause, joined with AND whenever an earlier clause exists.
                if (getSelectedSubAggregateCount(subAggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "sub_category IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND sub_category IN ( ";
                    }
                    for (FilterModel object : subAggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // fuel_type clause.
                if (getSelectedFuelType(fuelDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "fuel_type IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND fuel_type IN ( ";
                    }
                    for (FilterModel object : fuelDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Component clause.
                if (getSelectedComponent(componentDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "component IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND component IN ( ";
                    }
                    for (FilterModel object : componentDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Variant clause, the last filter before the year-specific suffix.
                if (getSelectedVariant(variantDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "variant IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND variant IN ( ";
                    }
                    for (FilterModel object : variantDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
            }
            String sqlQuery;
            // With no filters, the placeholder exclusion has to open the WHERE itself. Otherwise
            // it is joined to the built clauses with AND. Example: make M flagged gives "... where
            // make_name IN (  'M'  )  AND year NOT IN ( '0', ... ) ORDER BY year ASC".
            if(whereQuery.equals("")) {
                // The NOT IN list removes rows whose year is stored as one of these placeholder
                // strings. The values are compared as text, so a year stored differently, for
                // example with extra spaces, is not removed.
                sqlQuery = " SELECT DISTINCT year FROM part_details" + whereQuery + " WHERE year NOT IN ( '0', '0000', ' ', '-', 'NULL','null' ) ORDER BY year ASC";
            }
            else{
                // whereQuery is not empty here, so it already starts with " where " and the
                // exclusion is appended with AND.
                sqlQuery = " SELECT DISTINCT year FROM part_details" + whereQuery + " AND year NOT IN ( '0', '0000', ' ', '-', 'NULL','null' ) ORDER BY year ASC";
            }

            // The database handle stays open because the returned Cursor reads from it. Closing
            // the Cursor is left to the caller.
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            // The query already carries its ORDER BY clause
            return db.rawQuery(sqlQuery, null);
        } catch (Exception e) {
            // On failure, drops every filter but keeps the placeholder exclusion and the ascending
            // year order, so the fallback list has the same shape as the filtered one.
            e.printStackTrace();
            String sqlQuery;
            sqlQuery = " SELECT DISTINCT year FROM part_details WHERE year NOT IN ( '0', '0000', ' ', '-', 'NULL','null' ) ORDER BY year ASC";
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            // This rawQuery is outside any try, so an error here goes to the caller.
            return db.rawQuery(sqlQuery, null);
        }
    }

    /**
     * Returns a Cursor of distinct main_category values, narrowed by flagged entries in the lists
     * passed in. The argument order differs from the neighbouring methods: the aggregate list
     * comes second and year comes third, so callers must match this signature position by
     * position.
     */
    public Cursor getFilteredAggregateList(ArrayList<FilterModel> makeDataArrayList, ArrayList<FilterModel> aggregateDataArrayList,
                                           ArrayList<FilterModel> yearDataArrayList, ArrayList<FilterModel> subAggregateDataArrayList,
                                           ArrayList<FilterModel> brandDataArrayList, ArrayList<FilterModel> fuelDataArrayList,
                                           ArrayList<FilterModel> componentDataArrayList, ArrayList<FilterModel> variantDataArrayList) {
        String sqlQuery = "";
        try {
            String whereQuery = "";
            // If all eight counts are zero, no WHERE is built and every distinct main_category is
            // returned.
            if (getSelectedMakeCount(makeDataArrayList) != 0 || getSelectedYearCount(yearDataArrayList) != 0 || getSelectedAggregateCount(aggregateDataArrayList) != 0 || getSelectedSubAggregateCount(subAggregateDataArrayList) != 0 || getSelectedBrandCount(brandDataArrayList) != 0 || getSelectedFuelType(fuelDataArrayList) != 0 || getSelectedComponent(componentDataArrayList) != 0 || getSelectedVariant(variantDataArrayList) != 0) {
                whereQuery = whereQuery + " where ";
                // Year is the first candidate clause in this method, so when it is active it is
                // written directly after " where ".
                if (getSelectedYearCount(yearDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "year IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND year IN ( ";
                    }
                    // Keeps only flagged years. Each is written as a quoted literal with a
                    // trailing comma.
                    for (FilterModel object : yearDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // make_name clause, joined with AND when year was already written.
                if (getSelectedMakeCount(makeDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "make_name IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND make_name IN ( ";
                    }
                    for (FilterModel object : makeDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                if (getSelectedModelCount(aggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "model IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND model IN ( ";
                    }
                    for (FilterModel object : aggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // sub_category clause, same recipe.
                if (getSelectedSubAggregateCount(subAggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "sub_category IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND sub_category IN ( ";
                    }
                    for (FilterModel object : subAggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // Brand clause, same recipe.
                if (getSelectedBrandCount(brandDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "brand IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND brand IN ( ";
                    }
                    for (FilterModel object : brandDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // fuel_type clause, same recipe.
                if (getSelectedFuelType(fuelDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "fuel_type IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND fuel_type IN ( ";
                    }
                    for (FilterModel object : fuelDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Component clause, same recipe.
                if (getSelectedComponent(componentDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "component IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND component IN ( ";
                    }
                    for (FilterModel object : componentDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Variant clause. It closes the WHERE that the final SELECT appends.
                if (getSelectedVariant(variantDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "variant IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND variant IN ( ";
                    }
                    for (FilterModel object : variantDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
            }

            // Adds whereQuery, which may be empty, to the main_category SELECT. The setASC suffix
            // is added only when rawQuery runs.
            sqlQuery = sqlQuery + " SELECT DISTINCT main_category FROM part_details" + whereQuery;
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            return db.rawQuery(sqlQuery + setASC("main_category"), null);
        } catch (Exception e) {
            e.printStackTrace();
            sqlQuery = " SELECT DISTINCT main_category FROM part_details" + setASC("main_category");
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            return db.rawQuery(sqlQuery , null);
        }
    }

    /**
     * Returns a Cursor of distinct sub_category values under the other filters. The sub-aggregate
     * selection is not an argument, so choosing sub-aggregates does not narrow this list. The
     * model, year and aggregate lists are all applied, in the order year, make, main_category,
     * model, then brand, fuel, component and variant.
     */
    public Cursor getFilteredSubAggregateList(ArrayList<FilterModel> makeDataArrayList, ArrayList<FilterModel> modelDataArrayList,
                                              ArrayList<FilterModel> yearDataArrayList, ArrayList<FilterModel> aggregateDataArrayList,
                                              ArrayList<FilterModel> brandDataArrayList, ArrayList<FilterModel> fuelDataArrayList,
                                              ArrayList<FilterModel> componentDataArrayList, ArrayList<FilterModel> variantDataArrayList) {
        String sqlQuery = "";
        try {
            String whereQuery = "";
            // Tests make, year, model, aggregate, brand, fuel, component and variant. Any nonzero
            // count opens the WHERE.
            if (getSelectedMakeCount(makeDataArrayList) != 0 || getSelectedYearCount(yearDataArrayList) != 0 || getSelectedModelCount(modelDataArrayList) != 0 || getSelectedAggregateCount(aggregateDataArrayList) != 0 || getSelectedBrandCount(brandDataArrayList) != 0 || getSelectedFuelType(fuelDataArrayList) != 0 || getSelectedComponent(componentDataArrayList) != 0 || getSelectedVariant(variantDataArrayList) != 0) {
                whereQuery = whereQuery + " where ";
                // Year goes first and, when active, is written directly after " where ".
                if (getSelectedYearCount(yearDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "year IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND year IN ( ";
                    }
                    for (FilterModel object : yearDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                if (getSelectedMakeCount(makeDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        // This opener has no space after the bracket. Each appended entry starts
                        // with a space, so the output is still well formed, for example "make_name
                        // IN ( 'M'  ) ".
                        whereQuery = whereQuery + "make_name IN (";
                    } else {
                        whereQuery = whereQuery + " AND make_name IN (";
                    }
                    for (FilterModel object : makeDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    // Removes the last comma under the same at-least-one-entry rule as every
                    // block.
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // main_category clause from the aggregate list, added before the model clause in
                // this method.
                if (getSelectedAggregateCount(aggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "main_category IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND main_category IN ( ";
                    }
                    for (FilterModel object : aggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // Model clause. It is ANDed after any year, make and main_category clauses already
                // written.
                if (getSelectedModelCount(modelDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "model IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND model IN ( ";
                    }
                    for (FilterModel object : modelDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Brand clause. Its opener also has no space after the bracket, which the leading
                // space of each entry makes up for.
                if (getSelectedBrandCount(brandDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "brand IN (";
                    } else {
                        whereQuery = whereQuery + " AND brand IN (";
                    }
                    for (FilterModel object : brandDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // fuel_type clause, same recipe.
                if (getSelectedFuelType(fuelDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "fuel_type IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND fuel_type IN ( ";
                    }
                    for (FilterModel object : fuelDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                if (getSelectedComponent(componentDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "component IN ('null' , ";
                    } else {
                        whereQuery = whereQuery + " AND component IN ( ";
                    }
                    for (FilterModel object : componentDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Variant clause, the last one before the SELECT is put together.
                if (getSelectedVariant(variantDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "variant IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND variant IN ( ";
                    }
                    for (FilterModel object : variantDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
            }

            // Adds the built WHERE to the sub_category SELECT. As elsewhere, the log line shows
            // the query without the setASC suffix.
            sqlQuery = sqlQuery + " SELECT DISTINCT sub_category FROM part_details" + whereQuery;
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            return db.rawQuery(sqlQuery + setASC("sub_category"), null);
        } catch (Exception e) {
            e.printStackTrace();
            sqlQuery = " SELECT DISTINCT sub_category FROM part_details" + setASC("sub_category");
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            return db.rawQuery(sqlQuery, null);
        }
    }

    /**
     * Returns a Cursor of distinct, non-NULL fuel_type values under the other eight filters. The
     * fuel selection is not an argument. Unlike the make, model, aggregate, sub-aggregate and
     * brand lists, this query always adds fuel_type IS NOT NULL, so a NULL fuel type never shows
     * up as an option.
     */
    public Cursor getFilteredFuelTypeList(ArrayList<FilterModel> makeDataArrayList, ArrayList<FilterModel> modelDataArrayList,
                                          ArrayList<FilterModel> yearDataArrayList, ArrayList<FilterModel> aggregateDataArrayList,
                                          ArrayList<FilterModel> subAggregateDataArrayList, ArrayList<FilterModel> brandDataArrayList,
                                          ArrayList<FilterModel> componentDataArrayList, ArrayList<FilterModel> variantDataArrayList) {
        String sqlQuery = "";
        try {
            String whereQuery = "";
            // Tests make, year, model, aggregate, sub-aggregate, brand, component and variant. If
            // all counts are zero, whereQuery stays empty and the IS NOT NULL branch below opens
            // the WHERE itself.
            if (getSelectedMakeCount(makeDataArrayList) != 0 || getSelectedYearCount(yearDataArrayList) != 0 || getSelectedModelCount(modelDataArrayList) != 0 || getSelectedAggregateCount(aggregateDataArrayList) != 0 || getSelectedSubAggregateCount(subAggregateDataArrayList) != 0 || getSelectedBrandCount(brandDataArrayList) != 0 || getSelectedComponent(componentDataArrayList) != 0 || getSelectedVariant(variantDataArrayList) != 0) {
                whereQuery = whereQuery + " where ";
                // Make is the first block here, so when it is active it follows " where "
                // directly.
                if (getSelectedMakeCount(makeDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "make_name IN (";
                    } else {
                        whereQuery = whereQuery + " AND make_name IN (";
                    }
                    for (FilterModel object : makeDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // Model clause, ANDed after make when both are active.
                if (getSelectedModelCount(modelDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "model IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND model IN ( ";
                    }
                    for (FilterModel object : modelDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // Year clause. Years are compared as quoted text, for example year IN ( '2015' ).
                if (getSelectedYearCount(yearDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "year IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND year IN ( ";
                    }
                    for (FilterModel object : yearDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // main_category clause from the aggregate list.
                if (getSelectedAggregateCount(aggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "main_category IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND main_category IN ( ";
                    }
                    for (FilterModel object : aggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // sub_category clause, same recipe.
                if (getSelectedSubAggregateCount(subAggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "sub_category IN (";
                    } else {
                        whereQuery = whereQuery + " AND sub_category IN (";
                    }
                    for (FilterModel object : subAggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Brand clause, same recipe.
                if (getSelectedBrandCount(brandDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "brand IN (";
                    } else {
                        whereQuery = whereQuery + " AND brand IN (";
                    }
                    for (FilterModel object : brandDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Component clause, same recipe.
                if (getSelectedComponent(componentDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "component IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND component IN ( ";
                    }
                    for (FilterModel object : componentDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Variant clause, the last filter before the NULL check is appended.
                if (getSelectedVariant(variantDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "variant IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND variant IN ( ";
                    }
                    for (FilterModel object : variantDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
            }
            // Chooses how to attach the NULL check. With no filters it writes " WHERE fuel_type IS
            // NOT NULL ". With filters it writes "... where make_name IN (  'M'  )  AND fuel_type
            // IS NOT NULL ".
            if(whereQuery.equals("")) {
                // Sets whereQuery to " WHERE " only to build this one string; the variable is not
                // read after this.
                whereQuery = whereQuery + " WHERE ";
                sqlQuery = sqlQuery + " SELECT DISTINCT fuel_type FROM part_details" + whereQuery + "fuel_type" + " IS NOT NULL ";
            }

            else{
                sqlQuery = sqlQuery + " SELECT DISTINCT fuel_type FROM part_details" + whereQuery + " AND " + "fuel_type" + " IS NOT NULL ";

            }
            // The same query text is logged twice, under the tag "sql" and under the tag used by
            // the other methods.
            Log.e("sql" , sqlQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            // The setASC suffix goes after the IS NOT NULL condition, so it is expected to start
            // its own clause.
            return db.rawQuery(sqlQuery+setASC("fuel_type"), null);
        } catch (Exception e) {
            e.printStackTrace();
            sqlQuery = " SELECT DISTINCT fuel_type FROM part_details WHERE fuel_type IS NOT NULL ";
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            // This rawQuery is outside any try, so an error here goes to the caller.
            return db.rawQuery(sqlQuery + setASC("fuel_type"), null);
        }
    }

    /**
     * Returns a Cursor of distinct, non-NULL component values, narrowed by the flagged entries in
     * the lists passed in. The IS NOT NULL rule is always added, either as the whole WHERE or
     * joined with AND after the built clauses.
     */
    public Cursor getFilteredComponentList(ArrayList<FilterModel> makeDataArrayList, ArrayList<FilterModel> modelDataArrayList,
                                           ArrayList<FilterModel> yearDataArrayList, ArrayList<FilterModel> aggregateDataArrayList,
                                           ArrayList<FilterModel> subAggregateDataArrayList, ArrayList<FilterModel> brandDataArrayList,
                                           ArrayList<FilterModel> componentDataArrayList, ArrayList<FilterModel> variantDataArrayList) {

        String sqlQuery = "";
        try {
            String whereQuery = "";
            if (getSelectedMakeCount(makeDataArrayList) != 0 || getSelectedYearCount(yearDataArrayList) != 0 || getSelectedModelCount(modelDataArrayList) != 0 || getSelectedAggregateCount(aggregateDataArrayList) != 0 || getSelectedSubAggregateCount(subAggregateDataArrayList) != 0 || getSelectedBrandCount(brandDataArrayList) != 0 || getSelectedComponent(componentDataArrayList) != 0 || getSelectedVariant(variantDataArrayList) != 0) {
                whereQuery = whereQuery + " where ";
                // Make is the first candidate clause in this method.
                if (getSelectedMakeCount(makeDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "make_name IN (";
                    } else {
                        whereQuery = whereQuery + " AND make_name IN (";
                    }
                    for (FilterModel object : makeDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // Model clause, ANDed after make when both are active.
                if (getSelectedModelCount(modelDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "model IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND model IN ( ";
                    }
                    for (FilterModel object : modelDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // Year clause, same recipe.
                if (getSelectedYearCount(yearDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "year IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND year IN ( ";
                    }
                    for (FilterModel object : yearDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // main_category clause from the aggregate list.
                if (getSelectedAggregateCount(aggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "main_category IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND main_category IN ( ";
                    }
                    for (FilterModel object : aggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // sub_category clause, same recipe.
                if (getSelectedSubAggregateCount(subAggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "sub_category IN (";
                    } else {
                        whereQuery = whereQuery + " AND sub_category IN (";
                    }
                    for (FilterModel object : subAggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Brand clause, same recipe.
                if (getSelectedBrandCount(brandDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "brand IN (";
                    } else {
                        whereQuery = whereQuery + " AND brand IN (";
                    }
                    for (FilterModel object : brandDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                if (getSelectedFuelType(componentDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "fuel_type IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND fuel_type IN ( ";
                    }
                    for (FilterModel object : componentDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Variant clause, the last filter before the component NULL check.
                if (getSelectedVariant(variantDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "variant IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND variant IN ( ";
                    }
                    for (FilterModel object : variantDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
            }

            // With no filters, the WHERE holds only the IS NOT NULL check. Otherwise it is ANDed
            // on, for example "... where year IN (  '2015'  )  AND component IS NOT NULL ".
            if(whereQuery.equals("")) {
                whereQuery = whereQuery + " WHERE ";
                sqlQuery = sqlQuery + " SELECT DISTINCT component FROM part_details" + whereQuery + "component" + " IS NOT NULL ";
            }

            else{
                sqlQuery = sqlQuery + " SELECT DISTINCT component FROM part_details" + whereQuery + " AND " + "component" + " IS NOT NULL ";

            }
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            // Runs the built text with the setASC suffix for component added at the end.
            return db.rawQuery(sqlQuery+setASC("component"), null);
        } catch (Exception e) {
            e.printStackTrace();
            sqlQuery = " SELECT DISTINCT component FROM part_details WHERE component IS NOT NULL ";
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            return db.rawQuery(sqlQuery + setASC("component"), null);
        }
    }

    /**
     * Returns a Cursor of distinct, non-NULL variant values under the other eight filters. The
     * variant selection is not an argument, so it cannot narrow its own list. Fuel and component
     * are the last parameters here, and their blocks run last, component before fuel.
     */
    public Cursor getFilteredVehicelVariantList(ArrayList<FilterModel> makeDataArrayList, ArrayList<FilterModel> modelDataArrayList,
                                                ArrayList<FilterModel> yearDataArrayList, ArrayList<FilterModel> aggregateDataArrayList,
                                                ArrayList<FilterModel> subAggregateDataArrayList, ArrayList<FilterModel> brandDataArrayList,
                                                ArrayList<FilterModel> fuelDataArrayList, ArrayList<FilterModel> componentDataArrayList) {

        String sqlQuery = "";
        try {
            String whereQuery = "";
            // Tests make, year, model, aggregate, sub-aggregate, brand, component and fuel. The
            // WHERE is opened only if one of these has a nonzero count.
            if (getSelectedMakeCount(makeDataArrayList) != 0 || getSelectedYearCount(yearDataArrayList) != 0 || getSelectedModelCount(modelDataArrayList) != 0 || getSelectedAggregateCount(aggregateDataArrayList) != 0 || getSelectedSubAggregateCount(subAggregateDataArrayList) != 0 || getSelectedBrandCount(brandDataArrayList) != 0 || getSelectedComponent(componentDataArrayList) != 0 || getSelectedFuelType(fuelDataArrayList) != 0) {
                whereQuery = whereQuery + " where ";
                // Make goes first. Its opener has no space after the bracket, which the leading
                // space of each entry makes up for.
                if (getSelectedMakeCount(makeDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "make_name IN (";
                    } else {
                        whereQuery = whereQuery + " AND make_name IN (";
                    }
                    for (FilterModel object : makeDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // Model clause, same recipe.
                if (getSelectedModelCount(modelDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "model IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND model IN ( ";
                    }
                    for (FilterModel object : modelDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // Year clause, same recipe.
                if (getSelectedYearCount(yearDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "year IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND year IN ( ";
                    }
                    for (FilterModel object : yearDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // main_category clause from the aggregate list.
                if (getSelectedAggregateCount(aggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "main_category IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND main_category IN ( ";
                    }
                    for (FilterModel object : aggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // sub_category clause, same recipe.
                if (getSelectedSubAggregateCount(subAggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "sub_category IN (";
                    } else {
                        whereQuery = whereQuery + " AND sub_category IN (";
                    }
                    for (FilterModel object : subAggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Brand clause, same recipe.
                if (getSelectedBrandCount(brandDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "brand IN (";
                    } else {
                        whereQuery = whereQuery + " AND brand IN (";
                    }
                    for (FilterModel object : brandDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Component clause, same recipe.
                if (getSelectedComponent(componentDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "component IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND component IN ( ";
                    }
                    for (FilterModel object : componentDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // fuel_type clause, the last one in this method.
                if (getSelectedFuelType(fuelDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "fuel_type IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND fuel_type IN ( ";
                    }
                    for (FilterModel object : fuelDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
            }

            // Attaches the variant IS NOT NULL check, either as the whole WHERE or ANDed after the
            // built clauses, just as the fuel and component lists do.
            if(whereQuery.equals("")) {
                whereQuery = whereQuery + " WHERE ";
                sqlQuery = sqlQuery + " SELECT DISTINCT variant FROM part_details" + whereQuery + "variant" + " IS NOT NULL ";
            }

            else{
                sqlQuery = sqlQuery + " SELECT DISTINCT variant FROM part_details" + whereQuery + " AND " + "variant" + " IS NOT NULL ";

            }
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            // The setASC suffix for variant follows the NULL check.
            return db.rawQuery(sqlQuery+setASC("variant"), null);
        } catch (Exception e) {
            e.printStackTrace();
            sqlQuery = " SELECT DISTINCT variant FROM part_details WHERE variant IS NOT NULL ";
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            return db.rawQuery(sqlQuery + setASC("variant"), null);
        }
    }

    /**
     * Returns a Cursor of distinct brand values under the other eight filters. The brand selection
     * is not an argument. There is no NULL check here, so a NULL brand, if stored, is returned
     * like any other distinct value.
     */
    public Cursor getFilteredBrandList(ArrayList<FilterModel> makeDataArrayList, ArrayList<FilterModel> modelDataArrayList,
                                       ArrayList<FilterModel> yearDataArrayList, ArrayList<FilterModel> aggregateDataArrayList,
                                       ArrayList<FilterModel> subAggregateDataArrayList, ArrayList<FilterModel> fuelDataArrayList,
                                       ArrayList<FilterModel> componentDataArrayList, ArrayList<FilterModel> variantDataArrayList) {
        String sqlQuery = "";
        try {
            String whereQuery = "";
            // Tests make, year, model, aggregate, sub-aggregate, fuel, component and variant. If
            // all counts are zero, every distinct brand is listed.
            if (getSelectedMakeCount(makeDataArrayList) != 0 || getSelectedYearCount(yearDataArrayList) != 0 || getSelectedModelCount(modelDataArrayList) != 0 || getSelectedAggregateCount(aggregateDataArrayList) != 0 || getSelectedSubAggregateCount(subAggregateDataArrayList) != 0 || getSelectedFuelType(fuelDataArrayList) != 0 || getSelectedComponent(componentDataArrayList) != 0 || getSelectedVariant(variantDataArrayList) != 0) {
                whereQuery = whereQuery + " where ";
                // Year is the first candidate clause and, when active, follows " where " directly.
                if (getSelectedYearCount(yearDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "year IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND year IN ( ";
                    }
                    for (FilterModel object : yearDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // make_name clause, ANDed after year when both are active.
                if (getSelectedMakeCount(makeDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "make_name IN (";
                    } else {
                        whereQuery = whereQuery + " AND make_name IN (";
                    }
                    for (FilterModel object : makeDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // main_category clause from the aggregate list, written before the model clause in
                // this method.
                if (getSelectedAggregateCount(aggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "main_category IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND main_category IN ( ";
                    }
                    for (FilterModel object : aggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // Model clause, same recipe.
                if (getSelectedModelCount(modelDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "model IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND model IN ( ";
                    }
                    for (FilterModel object : modelDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
                // sub_category clause, same recipe.
                if (getSelectedSubAggregateCount(subAggregateDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "sub_category IN (";
                    } else {
                        whereQuery = whereQuery + " AND sub_category IN (";
                    }
                    for (FilterModel object : subAggregateDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // fuel_type clause, same recipe.
                if (getSelectedFuelType(fuelDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "fuel_type IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND fuel_type IN ( ";
                    }
                    for (FilterModel object : fuelDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Component clause, same recipe.
                if (getSelectedComponent(componentDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "component IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND component IN ( ";
                    }
                    for (FilterModel object : componentDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }

                // Variant clause, the last one before the SELECT is put together.
                if (getSelectedVariant(variantDataArrayList) > 0) {
                    if (whereQuery.equals(" where ")) {
                        whereQuery = whereQuery + "variant IN ( ";
                    } else {
                        whereQuery = whereQuery + " AND variant IN ( ";
                    }
                    for (FilterModel object : variantDataArrayList) {
                        if (object.isFlag()) {
                            whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                        }
                    }
                    whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                    whereQuery = whereQuery + " ) ";
                }
            }

            // sqlQuery is empty here, so this is the brand SELECT followed by any WHERE. The
            // setASC suffix is added only when the query runs.
            sqlQuery = sqlQuery + " SELECT DISTINCT brand FROM part_details" + whereQuery;
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            return db.rawQuery(sqlQuery + setASC("brand"), null);
        } catch (Exception e) {
            e.printStackTrace();
            sqlQuery = " SELECT DISTINCT brand FROM part_details";
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("~~~~~~~~~~~", "-=-=-=-==-=-" + sqlQuery);
            return db.rawQuery(sqlQuery + setASC("brand"), null);
        }
    }


    // Doubles single quotes so a value can be placed inside a SQL string literal
    private static String escapeSql(String value) {
        // String.valueOf turns a null name into the text null, so a null entry is matched as the
        // literal 'null', not as SQL NULL. Each single quote is doubled: A'B becomes A''B, and
        // callers then wrap it to form 'A''B'.
        return String.valueOf(value).replace("'", "''");
    }


    /**
     * Builds the full-row query and returns it as a String without running it, so there is no
     * try/catch and no fallback. A malformed string is simply handed to the caller. Variant is not
     * a parameter, so variant selections never reach this query. mTagOption must be non-null,
     * because contains is called on it directly.
     */
    public String getAllFilteredQuery(ArrayList<FilterModel> makeDataArrayList, ArrayList<FilterModel> modelDataArrayList,
                                      ArrayList<FilterModel> yearDataArrayList, ArrayList<FilterModel> aggregateDataArrayList,
                                      ArrayList<FilterModel> subAggregateDataArrayList, ArrayList<FilterModel> brandDataArrayList,
                                      String mTagOption, ArrayList<FilterModel> fuelDataArrayList, ArrayList<FilterModel> componentDataArrayList) {
        // Starts empty. One of the two branches at the end prepends the SELECT to whereQuery.
        String sqlQuery = "";
        String whereQuery = "";
        // whereQuery is set to " where " only when one of the eight lists tested here has a flagged
        // entry. Every column block below is nested inside this check.
        if (getSelectedModelCount(modelDataArrayList) != 0 || getSelectedYearCount(yearDataArrayList) != 0 || getSelectedAggregateCount(aggregateDataArrayList) != 0 || getSelectedSubAggregateCount(subAggregateDataArrayList) != 0 || getSelectedMakeCount(makeDataArrayList) != 0 || getSelectedBrandCount(brandDataArrayList) != 0 || getSelectedFuelType(fuelDataArrayList) != 0 || getSelectedComponent(componentDataArrayList) != 0) {
            whereQuery = whereQuery + " where ";

            // Year is the first block here and, when active, follows " where " directly.
            if (getSelectedYearCount(yearDataArrayList) > 0) {
                if (whereQuery.equals(" where ")) {
                    whereQuery = whereQuery + "year IN ( ";
                } else {
                    whereQuery = whereQuery + " AND year IN ( ";
                }
                // Collects flagged years as quoted literals. Example: 2014 and 2015 flagged gives
                // "year IN (  '2014' , '2015'  ) " after the trim.
                for (FilterModel object : yearDataArrayList) {
                    if (object.isFlag()) {
                        whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                    }
                }
                whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                whereQuery = whereQuery + " ) ";
            }

            // make_name clause. Its opener has no space after the bracket, which the leading space
            // of each entry makes up for.
            if (getSelectedMakeCount(makeDataArrayList) > 0) {
                if (whereQuery.equals(" where ")) {
                    whereQuery = whereQuery + "make_name IN (";
                } else {
                    whereQuery = whereQuery + " AND make_name IN (";
                }
                for (FilterModel object : makeDataArrayList) {
                    if (object.isFlag()) {
                        whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                    }
                }
                whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                whereQuery = whereQuery + " ) ";
            }
            // Model clause, ANDed after any year or make clause.
            if (getSelectedModelCount(modelDataArrayList) > 0) {
                if (whereQuery.equals(" where ")) {
                    whereQuery = whereQuery + "model IN ( ";
                } else {
                    whereQuery = whereQuery + " AND model IN ( ";
                }
                for (FilterModel object : modelDataArrayList) {
                    if (object.isFlag()) {
                        whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                    }
                }
                whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                whereQuery = whereQuery + " ) ";
            }
            // main_category clause from the aggregate list.
            if (getSelectedAggregateCount(aggregateDataArrayList) > 0) {
                if (whereQuery.equals(" where ")) {
                    whereQuery = whereQuery + "main_category IN ( ";
                } else {
                    whereQuery = whereQuery + " AND main_category IN ( ";
                }
                for (FilterModel object : aggregateDataArrayList) {
                    if (object.isFlag()) {
                        whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                    }
                }
                whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                whereQuery = whereQuery + " ) ";
            }
            // sub_category clause, same recipe.
            if (getSelectedSubAggregateCount(subAggregateDataArrayList) > 0) {
                if (whereQuery.equals(" where ")) {
                    whereQuery = whereQuery + "sub_category IN (";
                } else {
                    whereQuery = whereQuery + " AND sub_category IN (";
                }
                for (FilterModel object : subAggregateDataArrayList) {
                    if (object.isFlag()) {
                        whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                    }
                }
                whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                whereQuery = whereQuery + " ) ";
            }
            // Component is filtered before fuel here, which changes only the text, not which rows
            // match.
            if (getSelectedComponent(componentDataArrayList) > 0) {
                if (whereQuery.equals(" where ")) {
                    whereQuery = whereQuery + "component IN ( ";
                } else {
                    whereQuery = whereQuery + " AND component IN ( ";
                }
                for (FilterModel object : componentDataArrayList) {
                    if (object.isFlag()) {
                        whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                    }
                }
                whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                whereQuery = whereQuery + " ) ";
            }
            // fuel_type clause, same recipe.
            if (getSelectedFuelType(fuelDataArrayList) > 0) {
                if (whereQuery.equals(" where ")) {
                    whereQuery = whereQuery + "fuel_type IN ( ";
                } else {
                    whereQuery = whereQuery + " AND fuel_type IN ( ";
                }
                for (FilterModel object : fuelDataArrayList) {
                    if (object.isFlag()) {
                        whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                    }
                }
                whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                whereQuery = whereQuery + " ) ";
            }
            // Brand comes last in this method. After it, whereQuery is either empty or a complete
            // WHERE.
            if (getSelectedBrandCount(brandDataArrayList) > 0) {
                if (whereQuery.equals(" where ")) {
                    whereQuery = whereQuery + "brand IN (";
                } else {
                    whereQuery = whereQuery + " AND brand IN (";
                }
                for (FilterModel object : brandDataArrayList) {
                    if (object.isFlag()) {
                        whereQuery = whereQuery + " '" + escapeSql(object.getName()) + "' ,";
                    }
                }
                whereQuery = whereQuery.substring(0, whereQuery.length() - 1);
                whereQuery = whereQuery + " ) ";
            }

        }

        // contains is case-sensitive and matches anywhere in the string, so any tag with
        // "Customer" inside it takes the restricted branch. In that branch, the ternary opens the
        // WHERE when no filter exists or joins with a lowercase and otherwise. GROUP BY
        // part_number then collapses rows that share a part number, so each part number appears
        // once.
        if (mTagOption.contains("Customer")) {
            // Customers do not see parts whose numbers start with these prefixes
            sqlQuery = sqlQuery + " SELECT * FROM part_details" + whereQuery +
                    (whereQuery.equals("") ? " where " : " and ") + "part_number not like '001%' " +
                    "and part_number not like '058%' " +
                    "and part_number not like 'NAA%' " +
                    "and part_number not like '036%' " +
                    "and part_number not like '129%' " +
                    "and part_number not like '158%' " +
                    "and part_number not like '056%' " +
                    "and part_number not like '154%' " +
                    "and part_number not like '173%' " +
                    "and part_number not like '167%' " +
                    "and part_number not like '148%' " +
                    "and part_number not like '128%' " +
                    "and part_number not like '137%' " +
                    "and part_number not like '103%' " +
                    "and part_number not like '175%' " +
                    "and part_number not like '537%' " +
                    "and part_number not like '401%' " +
                    "and part_number not like '012%' " +
                    "and part_number not like '020%' " +
                    "and part_number not like '021%' " +
                    "and part_number not like '024%' " +
                    "and part_number not like '026%' " +
                    "and part_number not like '027%' " +
                    "and part_number not like '028%' " +
                    "and part_number not like '031%' " +
                    "and part_number not like '032%' " +
                    "and part_number not like '034%' " +
                    "and part_number not like '037%' " +
                    "and part_number not like '038%' " +
                    "and part_number not like '049%' " +
                    "and part_number not like '051%' " +
                    "and part_number not like '069%' " +
                    "and part_number not like '070%' " +
                    "and part_number not like '071%' " +
                    "and part_number not like '072%' " +
                    "and part_number not like '077%' " +
                    "and part_number not like '081%' " +
                    "and part_number not like '083%' " +
                    "and part_number not like '085%' " +
                    "and part_number not like '086%' " +
                    "and part_number not like '089%' " +
                    "and part_number not like '098%' " +
                    "and part_number not like '099%' " +
                    "and part_number not like '109%' " +
                    "and part_number not like '113%' " +
                    "and part_number not like '114%' " +
                    "and part_number not like '115%' " +
                    "and part_number not like '116%' " +
                    "and part_number not like '117%' " +
                    "and part_number not like '118%' " +
                    "and part_number not like '119%' " +
                    "and part_number not like '120%' " +
                    "and part_number not like '121%' " +
                    "and part_number not like '122%' " +
                    "and part_number not like '123%' " +
                    "and part_number not like '124%' " +
                    "and part_number not like '125%' " +
                    "and part_number not like '126%' " +
                    "and part_number not like '132%' " +
                    "and part_number not like '133%' " +
                    "and part_number not like '135%' " +
                    "and part_number not like '136%' " +
                    "and part_number not like '138%' " +
                    "and part_number not like '143%' " +
                    "and part_number not like '144%' " +
                    "and part_number not like '145%' " +
                    "and part_number not like '146%' " +
                    "and part_number not like '149%' " +
                    "and part_number not like '150%' " +
                    "and part_number not like '151%' " +
                    "and part_number not like '153%' " +
                    "and part_number not like '155%' " +
                    "and part_number not like '156%' " +
                    "and part_number not like '160%' " +
                    "and part_number not like '162%' " +
                    "and part_number not like '165%' " +
                    "and part_number not like '166%' " +
                    "and part_number not like '168%' " +
                    "and part_number not like '174%' " +
                    "and part_number not like '176%' " +
                    "and part_number not like '178%' " +
                    "and part_number not like '179%' " +
                    "and part_number not like '181%' " +
                    "and part_number not like '182%' " +
                    "and part_number not like '184%' " +
                    "and part_number not like '185%' " +
                    "and part_number not like '187%' " +
                    "and part_number not like '188%' " +
                    "and part_number not like '192%' " +
                    "and part_number not like '193%' " +
                    "and part_number not like '194%' " +
                    "and part_number not like '196%' " +
                    "and part_number not like '207%' " +
                    "and part_number not like '208%' " +
                    "and part_number not like '209%' " +
                    "and part_number not like '210%' " +
                    "and part_number not like '301%' " +
                    "and part_number not like '302%' " +
                    "and part_number not like '303%' " +
                    "and part_number not like 'HKT%' " +
                    "and part_number not like 'KPN%' " +
                    "and part_number not like 'SRS%' " +
                    "and part_number not like 'TTC%' " +
                    "GROUP BY part_number";
        } else {
            // For any other tag, the result is every column of every row that matches the filters,
            // with no part-number exclusion, no grouping and no ordering. With nothing selected,
            // it is just " SELECT * FROM part_details".
            sqlQuery = sqlQuery + " SELECT * FROM part_details" + whereQuery;

        }

        // Logs the final text at error level under the tag "sql" before returning it, so both
        // branches show up in the log.
        Log.e("sql", sqlQuery);
        // The returned string starts with a space and has no ORDER BY. Any ordering or paging is
        // left to the code that runs it.
        return sqlQuery;
    }

}
