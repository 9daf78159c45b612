/*
 * Maps a search response whose data.search object lists where matches were found under foundIn and
 * the matching parts under generalSearch. The parts arrive as plain SOStockDetailsNewModel items
 * rather than edges with paging. Only getData substitutes an empty object for null, while
 * getSearch and the list getters return their fields as they are.
 */
package com.pellezo.power.model.partsList;

import com.google.gson.annotations.SerializedName;
import com.pellezo.power.model.ErrorsItem;
import com.pellezo.power.model.SOStockDetailsNewModel;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class SearchPartListResponceModel {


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

    @SerializedName("data")
    @Nullable
    private Data data = new Data();

    public class Data {
        /**
         * No initializer, so getSearch returns null when the response lacks a search key, and
         * callers must check it before reading the lists.
         */
        @SerializedName("search")
        private Search search;

        public Search getSearch() {
            return search;
        }

        public void setSearch(Search search) {
            this.search = search;
        }
    }

    /**
     * Non-static inner class, so outside code builds it as response.new Search().
     */
    public class Search{
        @SerializedName("foundIn")
        private ArrayList<String> foundArrayList = new ArrayList<>();

        /**
         * Items arrive directly in the array, not under a node key as in the list models.
         */
        @SerializedName("generalSearch")
        private ArrayList<SOStockDetailsNewModel> generalSearchArrayList =  new ArrayList<>();

        public ArrayList<String> getFoundArrayList() {
            return foundArrayList;
        }

        public void setFoundArrayList(ArrayList<String> foundArrayList) {
            this.foundArrayList = foundArrayList;
        }

        public ArrayList<SOStockDetailsNewModel> getGeneralSearchArrayList() {
            return generalSearchArrayList;
        }

        public void setGeneralSearchArrayList(ArrayList<SOStockDetailsNewModel> generalSearchArrayList) {
            this.generalSearchArrayList = generalSearchArrayList;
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
