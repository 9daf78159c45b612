/*
 * Maps a parts response with errors, error and data keys. The data key holds either a single part
 * under getPartDetails or a paged list of SOStockDetailsNewModel edges with pageInfo and
 * totalCount, filled from whichever of several list keys the call returned. getData and
 * getPartsList give a new empty object for null without storing it. getEdges,
 * getSoStockDetailsNewModel, errors and error return their fields as they are.
 */
package com.pellezo.power.model.partsList;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.pellezo.power.model.ErrorsItem;
import com.pellezo.power.model.PageInfo;
import com.pellezo.power.model.SOStockDetailsNewModel;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class PartListResponceModel {


    public ArrayList<ErrorsItem> getErrorsItem() {
        return errorsItem;
    }

    public void setErrorsItem(ArrayList<ErrorsItem> errorsItem) {
        this.errorsItem = errorsItem;
    }

    @SerializedName("errors")
    private ArrayList<ErrorsItem> errorsItem;


    public Data getData() {
        return data == null ? new Data() : data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Marked nullable because a JSON null replaces the initializer, and getData covers that case.
     */
    @SerializedName("data")
    @Nullable
    private Data data = new Data();

    public class Data{
        @SerializedName("getPartDetails")
        private SOStockDetailsNewModel soStockDetailsNewModel;

        public Data() {
        }

        protected Data(Parcel in) {
            getPartsList = (GetPartsList) in.readParcelable(GetPartsList.class.getClassLoader());
        }

        public SOStockDetailsNewModel getSoStockDetailsNewModel() {
            return soStockDetailsNewModel;
        }

        public void setSoStockDetailsNewModel(SOStockDetailsNewModel soStockDetailsNewModel) {
            this.soStockDetailsNewModel = soStockDetailsNewModel;
        }

        public GetPartsList getPartsList() {
            return getPartsList == null ? new GetPartsList() : getPartsList;
        }

        public void setgetPartsList(GetPartsList getPartsList) {
            this.getPartsList = getPartsList;
        }

        /**
         * Gson accepts any one of these keys into this field, and if a response carried several,
         * the last one read wins.
         */
        @SerializedName(value = "getPartsList",
                alternate = {"getRelatedParts", "getAlternateParts" , "getVehiclesList", "generalSearch"}) // Same response model for different calls
        private GetPartsList getPartsList = new GetPartsList();
    }

    public class GetPartsList {
        @SerializedName("edges")
        private ArrayList<EdgesItem> edges = new ArrayList<>();

        /**
         * Reads only totalCount, so edges and pageInfo keep their initial empty values.
         */
        protected GetPartsList(Parcel in) {
            totalCount = in.readInt();
        }

        public GetPartsList() {
        }

        /**
         * Primitive int, so it defaults to 0 and getTotalCount needs no null fallback.
         */
        @SerializedName("totalCount")
        private int totalCount = 0;

        @SerializedName("pageInfo")
        private PageInfo pageInfo = new PageInfo();

        public PageInfo getPageInfo() {
            return pageInfo == null ? new PageInfo() : pageInfo;
        }

        public void setPageInfo(PageInfo pageInfo) {
            this.pageInfo = pageInfo;
        }

        /**
         * Returns the field directly, which is null if the JSON set edges to null.
         */
        public ArrayList<EdgesItem> getEdges() {
            return edges;
        }

        public void setEdges(ArrayList<EdgesItem> edges) {
            this.edges = edges;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }

    @SerializedName("error")
    private com.pellezo.power.model.Error error;

    public com.pellezo.power.model.Error getError() {
        return error;
    }

    public void setError(com.pellezo.power.model.Error error) {
        this.error = error;
    }
}
