/*
 * Maps the errors array of a JSON response to ErrorsItem objects for Gson.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Error{

	@SerializedName("errors")
	private ArrayList<ErrorsItem> errors;

	/**
	 * Never returns null. A missing array yields a new empty list that is not stored, so adding to
	 * it leaves this object unchanged.
	 */
	public   List<ErrorsItem> getErrors(){
		if(errors==null){
			return new ArrayList<>();
		}
		return errors;
	}

	public void setErrors(ArrayList<ErrorsItem> errors){
		this.errors = errors;
	}
}
