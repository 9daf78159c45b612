/*
 * Gson model for a payment-token reply. Each private field is filled from the JSON key named in
 * its @SerializedName and read through a getter. There are no setters, so values come only from
 * deserialisation.
 */
package com.pellezo.power.pojos.read_razor_orderid;

import com.google.gson.annotations.SerializedName;

public class Response{

	@SerializedName("transaction_id")
	private String transactionId;

	@SerializedName("user_email")
	private String userEmail;

	@SerializedName("orientation")
	private String orientation;

	@SerializedName("user_mobile")
	private String userMobile;

	/**
	 * A reply without a "success" key leaves this false, which is the default for a boolean field.
	 */
	@SerializedName("success")
	private boolean success;

	@SerializedName("callback")
	private String callback;

	@SerializedName("token")
	private String token;

	public String getTransactionId(){
		return transactionId;
	}

	public String getUserEmail(){
		return userEmail;
	}

	public String getOrientation(){
		return orientation;
	}

	public String getUserMobile(){
		return userMobile;
	}

	public boolean isSuccess(){
		return success;
	}

	public String getCallback(){
		return callback;
	}

	public String getToken(){
		return token;
	}
}
