/*
 * Holds a customer's group as Gson parses it: the annotated code and nested type go through the
 * inherited check overloads, while name and the int ids are public fields matched by their Java
 * names.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

public class CustomerGroup extends CheckModel {
    @SerializedName("code")
    String code;

    public String getCode() {
        return  check(code);
    }

    public CustomerGroupType getCustomer_group_type() {
        return (CustomerGroupType) check(customer_group_type,new CustomerGroupType());
    }

    @SerializedName("customer_group_type")
    CustomerGroupType customer_group_type;
   public String name;
 public int id,customer_group_type_id,company_id;
}
