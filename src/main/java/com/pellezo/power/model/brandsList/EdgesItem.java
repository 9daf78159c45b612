/*
 * Wraps one list edge whose JSON node key becomes a BrandsModel. The getter returns a new empty
 * BrandsModel instead of null.
 */
package com.pellezo.power.model.brandsList;

import com.google.gson.annotations.SerializedName;
import com.pellezo.power.model.BrandsModel;

public class EdgesItem {

    public BrandsModel getBrandsModel() {
        return brandsModel == null?new BrandsModel(): brandsModel;
    }

    public void setBrandsModel(BrandsModel brandsModel) {
        this.brandsModel = brandsModel;
    }

    @SerializedName("node")
    public BrandsModel brandsModel = new BrandsModel();

}
