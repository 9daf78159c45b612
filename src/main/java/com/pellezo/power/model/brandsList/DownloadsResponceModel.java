/*
 * Maps JSON with a success flag and a data array of BrandsModel, in package-private fields with no
 * accessors here.
 */
package com.pellezo.power.model.brandsList;

import com.google.gson.annotations.SerializedName;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.CheckModel;

import java.util.ArrayList;

public class DownloadsResponceModel extends CheckModel {

    @SerializedName("success")
    Boolean success;

    @SerializedName("data")
    ArrayList<BrandsModel> brandsModelArrayList = new ArrayList<>();
}
