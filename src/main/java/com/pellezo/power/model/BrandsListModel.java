/*
 * Wraps the brand list from a JSON response. Gson fills the list from either brand_list or brands,
 * and if neither key appears the initial empty list is kept.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BrandsListModel {

    @SerializedName(value = "brand_list", alternate = {"brands"})
    ArrayList<BrandsModel> brandsModelArrayList = new ArrayList<>();


    public ArrayList<BrandsModel> getBrandsModelArrayList() {
        return brandsModelArrayList;
    }

    public void setBrandsModelArrayList(ArrayList<BrandsModel> brandsModelArrayList) {
        this.brandsModelArrayList = brandsModelArrayList;
    }
}
