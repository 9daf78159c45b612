/*
 * Holds an admin record that Gson fills from the JSON keys named in the annotations. Each getter
 * passes its field through CheckModel.check, so a missing value comes back as an empty string, 0
 * or a new Company rather than null.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

public class AdminDetail extends CheckModel{

    @SerializedName("company")
    Company company;

    @SerializedName("password")
    String password;

    @SerializedName("role")
    String role;

    @SerializedName("mytvs_executive")
    Integer mytvs_executive;

    @SerializedName("first_login")
    String first_login;

    public Company getCompany() {
        return (Company) check(company,new Company());
    }

    public String getPassword() {
        return check(password);
    }

    public String getRole() {
        return check(role);
    }

    /**
     * The boxed field goes through check before unboxing, so an absent mytvs_executive reads as 0.
     */
    public int getMytvs_executive() {
        return check(mytvs_executive);
    }

    public String getFirst_login() {
        return check(first_login);
    }
}
