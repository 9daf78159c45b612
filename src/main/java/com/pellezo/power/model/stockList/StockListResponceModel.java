/*
 * Maps a stock list response from JSON. "data" leads to Data, whose "getStocksList" key leads to
 * GetStockDetails with its edges, totalCount and pageInfo. Each edge's "node" is a
 * StockDetailsModel with a part number, a total quantity and per-warehouse stock, tax and price.
 * Several keys accept two spellings through Gson alternates, so responses with different names
 * fill the same fields. GetStockDetails.getHashMap folds the edges into one summed quantity per
 * part number.
 */
package com.pellezo.power.model.stockList;

import com.google.gson.annotations.SerializedName;
import com.pellezo.power.model.CheckModel;
import com.pellezo.power.model.ErrorsItem;
import com.pellezo.power.model.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.Nullable;

public class StockListResponceModel {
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
        // Returns a fresh, unstored Data when "data" was null, so getData().getStockDetails() can
        // be chained without a null check.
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

    public class EdgesItem {

        @SerializedName("node")
        public StockDetailsModel stockDetailsModel = new StockDetailsModel();

        /**
         * Returns the field as is, with no null fallback, unlike the other getters.
         */
        public StockDetailsModel getStockDetailsModel() {
            return stockDetailsModel;
        }

        public void setStockDetailsModel(StockDetailsModel stockDetailsModel) {
            this.stockDetailsModel = stockDetailsModel;
        }

    }

    public class StockDetailsModel extends CheckModel {

        /**
         * Gson writes "uvc_man_part_numbers" and also accepts "partNumber" when reading. The
         * quantity field likewise writes "totalqty" and also accepts "quantity".
         */
        @SerializedName(alternate = "partNumber", value = "uvc_man_part_numbers")
        String partNumber;

        @SerializedName(alternate = "quantity", value = "totalqty")
        Integer quantity;

        @SerializedName("warehouse_stock")
        ArrayList<WarehouseStock> warehouseStockArrayList = new ArrayList<>();


        public String getPartNumber() {
            return check(partNumber);
        }

        public void setPartNumber(String partNumber) {
            this.partNumber = partNumber;
        }


        public Integer getQuantity() {
            return check(quantity);
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public ArrayList<WarehouseStock> getWarehouseStockArrayList() {
            // The result of the inherited check is cast back to ArrayList so that callers keep the
            // concrete list type.
            return (ArrayList<WarehouseStock>) check(warehouseStockArrayList);
        }

        public void setWarehouseStockArrayList(ArrayList<WarehouseStock> warehouseStockArrayList) {
            this.warehouseStockArrayList = warehouseStockArrayList;
        }


    }

    public class GetStockDetails {
        @SerializedName("edges")
        private ArrayList<EdgesItem> edges = new ArrayList<>();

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

        /**
         * Builds a map from part number to summed quantity, so a part listed under several edges
         * appears only once. Example: edges (A, 3), (B, 2), (A, 4) give A -> 3 then 7 and B -> 2,
         * so the result is {A=7, B=2}.
         */
        public HashMap<String, Integer> getHashMap() {
            HashMap<String, Integer> hashMap = new HashMap<>();

            for (EdgesItem edgesItem : edges) {

                // The first occurrence of a part stores its quantity, and each later one adds to
                // the stored total and overwrites the entry.
                if (hashMap.containsKey(edgesItem.getStockDetailsModel().getPartNumber())) {

                    Integer quantity = hashMap.get(edgesItem.getStockDetailsModel().getPartNumber());
                    quantity = quantity + edgesItem.getStockDetailsModel().getQuantity();

                    hashMap.put(edgesItem.getStockDetailsModel().getPartNumber(), quantity);
                } else {

                    hashMap.put(edgesItem.getStockDetailsModel().getPartNumber(), edgesItem.getStockDetailsModel().getQuantity());
                }


            }

            // A new map is built on every call from the current edges list, and changes to the map
            // are not written back.
            return hashMap;
        }
    }

    public class Data {

        /**
         * Only the "getStocksList" key is read here, and setgetPartsList is the setter for this
         * field.
         */
        @SerializedName("getStocksList")
        private GetStockDetails getStockDetails = new GetStockDetails();


        public GetStockDetails getStockDetails() {
            return getStockDetails == null ? new GetStockDetails() : getStockDetails;
        }

        public void setgetPartsList(GetStockDetails getStockDetails) {
            this.getStockDetails = getStockDetails;
        }
    }



    public class WarehouseStock extends CheckModel{

        @SerializedName("stock")
        private Integer stock;

        /**
         * Tax reads "taxper" and also accepts "tax". Like StockDetailsModel, the getters here pass
         * each value through check.
         */
        @SerializedName(alternate = "tax", value = "taxper")
        private Double tax;



        @SerializedName("price")
        private Double price;

        public Double getTax() {
            return check(tax);
        }

        public void setTax(Double tax) {
            this.tax = tax;
        }


        public Double getPrice() {
            return check(price);
        }

        public void setPrice(Double price) {
            this.price = price;
        }



        public Integer getStock() {
            return check(stock);
        }

        public void setStock(Integer stock) {
            this.stock = stock;
        }


    }



}
