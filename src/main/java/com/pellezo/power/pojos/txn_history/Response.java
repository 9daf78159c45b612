/*
 * Gson model for a transaction-history reply: a success flag plus the TransanctionItem entries
 * found under the key "transanction".
 */
package com.pellezo.power.pojos.txn_history;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response{

	@SerializedName("success")
	private boolean success;

	@SerializedName("transanction")
	private List<TransanctionItem> transanction;

	public boolean isSuccess(){
		return success;
	}

	public List<TransanctionItem> getTransanction(){
		return transanction;
	}
}
