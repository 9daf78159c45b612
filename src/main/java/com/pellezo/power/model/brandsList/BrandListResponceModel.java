/*
 * Maps a JSON response with top-level errors, error and data keys. The data key holds one paged
 * list of edges whose node objects become BrandsModel values, along with pageInfo and totalCount.
 * Callers read it through getData, then getGetBrandsList, then getEdges, then getBrandsModel on
 * each item. Most getters on that path return a new empty object, list or zero when the field is
 * null, so calls can be chained without null checks. That substitute is not stored back, so edits
 * made to it are lost.
 */
package com.pellezo.power.model.brandsList;

import com.google.gson.annotations.SerializedName;
import com.pellezo.power.model.ErrorsItem;
import com.pellezo.power.model.PageInfo;

import java.util.ArrayList;

public class BrandListResponceModel {


    /**
     * Returns null when the response had no errors key, because this getter has no empty fallback
     * like the data path.
     */
    public ArrayList<ErrorsItem> getErrorsItem() {
        return errorsItem;
    }

    public void setErrorsItem(ArrayList<ErrorsItem> errorsItem) {
        this.errorsItem = errorsItem;
    }

    @SerializedName("errors")
    public ArrayList<ErrorsItem> errorsItem;


    public Data getData() {
        return data == null ? new Data() : data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @SerializedName("data")
    private Data data = new Data();

    /**
     * Non-static inner class, so code outside a response instance must create it as response.new
     * Data().
     */
    public class Data{
        public GetBrandsList getGetBrandsList() {
            return getBrandsList == null ? new GetBrandsList() : getBrandsList;
        }

        public void setGetBrandsList(GetBrandsList getBrandsList) {
            this.getBrandsList = getBrandsList;
        }

        /**
         * Gson also fills this field from a getMastersList key, so a masters response parses with
         * its nodes read as BrandsModel.
         */
        @SerializedName(value = "getBrandsList", alternate = {"getMastersList"})
        private GetBrandsList getBrandsList = new GetBrandsList();

    }

    public class GetBrandsList{
        @SerializedName("pageInfo")
        public PageInfo pageInfo = new PageInfo();

        public PageInfo getPageInfo() {
            return pageInfo == null ? new PageInfo() : pageInfo;
        }

        public void setPageInfo(PageInfo pageInfo) {
            this.pageInfo = pageInfo;
        }
        public ArrayList<EdgesItem> getEdges() {
            return edges == null ? new ArrayList<EdgesItem>() : edges;
        }

        public void setEdges(ArrayList<EdgesItem> edges) {
            this.edges = edges;
        }

        @SerializedName("edges")
        private ArrayList<EdgesItem> edges = new ArrayList<>();

        public Integer getTotalCount() {
            return totalCount == null ? 0 : totalCount;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }
        @SerializedName("totalCount")
        private Integer totalCount = 0;


    }

    @SerializedName("error")
    public com.pellezo.power.model.Error error;

    public com.pellezo.power.model.Error getError() {
        return error;
    }

    public void setError(com.pellezo.power.model.Error error) {
        this.error = error;
    }
}
