/*
 * Maps one entry of a JSON errors array, holding its message text.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

public class ErrorsItem{

	@SerializedName("message")
	private String message;

	/**
	 * Substitutes a fixed fallback text when the JSON had no message, so callers never receive
	 * null.
	 */
	public String getMessage(){
		if(message==null){
			return "contact administarator";
		}
		return message;
	}

	public void setMessage(String message){
		this.message = message;
	}

}
