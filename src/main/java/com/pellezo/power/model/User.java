/*
 * Holds a Gson-mapped user record whose getters for company, customer and id hand the field to the
 * inherited check method and, for objects, cast its result, while the remaining public fields are
 * read directly.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

public class User extends CheckModel {
   @SerializedName("id") int id;

    /**
     * A new Company is built on every call, whether or not company is set.
     */
    public Company getCompany() {
        return (Company) check(company, new Company());
    }

    @SerializedName("company") Company company;

    public int getId() {
        return check(id);
    }

    public Customer getCustomer() {
        return (Customer) check(customer,  new Customer());
    }

    @SerializedName("customer") Customer customer;

    public int entity_id;
    public int entity_type;
    public int user_type_id;
    public String mobile_number;
    public String profile_image;

    public int company_id;


    public String name;
    public String email;
    public String username;

    public int force_password_reset;

    public String otp;

    public String imei;

    public String mpin;

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
