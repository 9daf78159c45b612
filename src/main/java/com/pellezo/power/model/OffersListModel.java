/*
 * Pairs one stock item with a list of further stock items; both start non-null, but the setters
 * accept any value, null included.
 */
package com.pellezo.power.model;

import java.util.ArrayList;

public class OffersListModel {
    SOStockDetailsNewModel soStockDetailsNewModel = new SOStockDetailsNewModel();
    ArrayList<SOStockDetailsNewModel> arrayList = new ArrayList<>();

    public SOStockDetailsNewModel getSoStockDetailsNewModel() {
        return soStockDetailsNewModel;
    }

    public void setSoStockDetailsNewModel(SOStockDetailsNewModel soStockDetailsNewModel) {
        this.soStockDetailsNewModel = soStockDetailsNewModel;
    }

    public ArrayList<SOStockDetailsNewModel> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<SOStockDetailsNewModel> arrayList) {
        this.arrayList = arrayList;
    }
}
