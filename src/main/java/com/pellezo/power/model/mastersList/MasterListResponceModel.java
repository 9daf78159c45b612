/*
 * Maps a response with errors, error and data keys, where data.getMastersList carries edges of
 * CheckBoxModel nodes, pageInfo and totalCount. Callers go through getData, getGetBrandsList and
 * getEdges, then call getCheckBoxModel on each item. Getters on the data path return a new empty
 * object, list or zero for a null field without storing it, so changes to that substitute are
 * dropped. The errors and error fields have no such fallback and stay null when absent.
 */
package com.pellezo.power.model.mastersList;

import com.google.gson.annotations.SerializedName;
import com.pellezo.power.model.ErrorsItem;
import com.pellezo.power.model.PageInfo;

import java.util.ArrayList;

public class MasterListResponceModel {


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

    public class Data{
        /**
         * Despite its name, this reads the getMastersList field, which only that JSON key fills,
         * with no alternate names.
         */
        public GetMastersList getGetBrandsList() {
            return getMastersList == null ? new GetMastersList() : getMastersList;
        }

        public void setGetBrandsList(GetMastersList getMastersList) {
            this.getMastersList = getMastersList;
        }

        @SerializedName("getMastersList")
        private GetMastersList getMastersList = new GetMastersList();

    }

    /**
     * Non-static inner class, so outside code creates it as response.new GetMastersList().
     */
    public class GetMastersList{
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

        /**
         * Boxed Integer, so a JSON null can arrive here, and the getter maps it to 0.
         */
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
