/*
 * Holds stock detail rows read from the JSON "data" array and can index them by part number.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;
import com.pellezo.power.model.stockList.StockListResponceModel.StockDetailsModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemDetails extends CheckModel {

    @SerializedName("data")
    private ArrayList<StockDetailsModel> soStockDetailsNewModelArrayList = new ArrayList<>();

    public ArrayList<StockDetailsModel> getSoStockDetailsNewModelArrayList() {
        return (ArrayList<StockDetailsModel>) check(soStockDetailsNewModelArrayList);
    }

    public void setSoStockDetailsNewModelArrayList(ArrayList<StockDetailsModel> soStockDetailsNewModelArrayList) {
        this.soStockDetailsNewModelArrayList = soStockDetailsNewModelArrayList;
    }

    /**
     * Builds a new map on each call, keyed by part number. When two rows share a part number, the
     * first in list order is kept: with the same number at index 0 and index 2, the map holds the
     * index-0 row. It walks the field directly rather than the checked getter.
     */
    public HashMap<String, StockDetailsModel> getHashMapFocuz() {
        HashMap<String, StockDetailsModel> map = new HashMap<>();

        for (StockDetailsModel model : soStockDetailsNewModelArrayList) {
            if (!map.containsKey(model.getPartNumber())) {
                map.put(model.getPartNumber(), model);
            }
        }
        return map;
    }
}
