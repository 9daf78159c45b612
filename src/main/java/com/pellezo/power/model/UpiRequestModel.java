/*
 * Carries a UPI request message and merchant id, which Gson writes under the keys pgMerchantId and
 * requestMsg; the constructor takes the message first.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

public class UpiRequestModel {

    @SerializedName("pgMerchantId")
    String pgMerchantId;

    public UpiRequestModel(String request, String pgMerchantId) {
        this.requestMsg = request;
        this.pgMerchantId = pgMerchantId;
    }

    @SerializedName("requestMsg")
    String requestMsg;
}
