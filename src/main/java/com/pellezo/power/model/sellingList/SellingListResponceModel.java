/*
 * Maps a selling-price list response from JSON. "data" leads to Data, whose getPricingDetails or
 * getSchemePrice key leads to GetPartsList, which holds the edges (each wrapping a
 * SellingPriceModel) along with totalCount and pageInfo. The top-level "errors" and "error" are
 * kept beside the data. The getters for data, the parts list and pageInfo return a fresh empty
 * object instead of null, so callers can chain getData().getPartsList().getEdges() without null
 * checks.
 */
package com.pellezo.power.model.sellingList;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.pellezo.power.model.ErrorsItem;
import com.pellezo.power.model.PageInfo;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class SellingListResponceModel {

    @SerializedName("errors")
    private ArrayList<ErrorsItem> errorsItem;

    @SerializedName("data")
    @Nullable
    private Data data = new Data();

    @SerializedName("error")
    private com.pellezo.power.model.Error error;

    public ArrayList<ErrorsItem> getErrorsItem() {
        return errorsItem;
    }

    public void setErrorsItem(ArrayList<ErrorsItem> errorsItem) {
        this.errorsItem = errorsItem;
    }

    public Data getData() {
        // The fallback is a new object on each call and is never stored, so changes made to it are
        // lost.
        return data == null ? new Data() : data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public com.pellezo.power.model.Error getError() {
        return error;
    }

    public void setError(com.pellezo.power.model.Error error) {
        this.error = error;
    }

    public class GetPartsList {
        @SerializedName("edges")
        private ArrayList<EdgesItem> edges = new ArrayList<>();

        @SerializedName("totalCount")
        private int totalCount = 0;

        @SerializedName("pageInfo")
        private PageInfo pageInfo = new PageInfo();

        protected GetPartsList(Parcel in) {
            totalCount = in.readInt();
        }

        public GetPartsList() {

        }

        public PageInfo getPageInfo() {
            return pageInfo == null ? new PageInfo() : pageInfo;
        }

        public void setPageInfo(PageInfo pageInfo) {
            this.pageInfo = pageInfo;
        }

        public ArrayList<EdgesItem> getEdges() {
            // Unlike the other getters, this returns the field as is, so an explicit "edges": null
            // reaches the caller.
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

    public class Data {

        /**
         * Gson writes this field under "getPricingDetails" and, when reading, accepts either that
         * key or "getSchemePrice", so both responses fill the same object.
         */
        @SerializedName(alternate = "getSchemePrice", value = "getPricingDetails")
        private GetPartsList getPartsList = new GetPartsList();

        protected Data(Parcel in) {
            getPartsList= in.readParcelable(GetPartsList.class.getClassLoader());
        }

        public Data() {
        }


        public GetPartsList getPartsList() {
            return getPartsList == null ? new GetPartsList() : getPartsList;
        }

        public void setgetPartsList(GetPartsList getPartsList) {
            this.getPartsList = getPartsList;
        }


    }
}
