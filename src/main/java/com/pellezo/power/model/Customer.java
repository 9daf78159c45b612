/*
 * Holds one customer record as Gson parses it from JSON, with a nested CustomerGroup, a nested
 * AdminDetail and a list of CustomerPayemts. Every getter passes its field through the check
 * overloads inherited from CheckModel. The two nested-object getters also pass a newly built empty
 * instance as a second argument, and the list getter casts the result back to ArrayList. The class
 * has no setters, so its values come only from deserialization.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Customer extends CheckModel {
    @SerializedName("FCM_reg_id")
    String FCM_reg_id;

    public ArrayList<CustomerPayemts> getCustomerPayemts() {
        // Casts the check result back to ArrayList<CustomerPayemts>; the cast is unchecked, so the
        // element type is not verified at run time.
        return (ArrayList<CustomerPayemts>) check(customerPayemts);
    }

    public String getFCM_reg_id() {
        return check(FCM_reg_id);
    }

    public String getoTP() {
        return check(oTP);
    }

    /**
     * Filled from the upper-case JSON key OTP; Gson matches keys case-sensitively, so a lower-case
     * "otp" key would leave this field unset.
     */
    @SerializedName("OTP")
    String oTP;
@SerializedName("id")
   Integer id;

    public Integer getId() {
        return  check(id);
    }

    public Integer getCompany_id() {
        return check(company_id);
    }

    public String getCustomer_code() {
        return check(customer_code);
    }

    public String getCustomer_name() {
        return check(customer_name);
    }

    public String getMobile_number() {
        return check(mobile_number);
    }

    public String getAlternate_mobile_number() {
        return check(alternate_mobile_number);
    }

    public String getpAN_no() {
        return check(pAN_no);
    }

    public String getEmail_id() {
        return check(email_id);
    }

    public String getAadhar_no() {
        return check(aadhar_no);
    }

    public String getgST_no() {
        return check(gST_no);
    }

    public String getShop_photo() {
        return check(shop_photo);
    }

    public CustomerGroup getCustomer_group() {
        // The second argument is a new CustomerGroup built on every call, whether or not
        // customer_group was parsed.
        return (CustomerGroup) check(customer_group,new CustomerGroup());
    }

    public String getCustomer_site() {
        return check(customer_site);
    }

    public String getCustomer_warehouse() {
        return check(customer_warehouse);
    }

    public String getAddress1() {
        return check(address1);
    }

    public String getAddress2() {
        return check(address2);
    }

    public String getCity() {
        return check(city);
    }

    public String getState() {
        return check(state);
    }

    public String getPincode() {
        return  check(pincode);
    }

    public String getCountry() {
        return check(country);
    }

    public String getLoyalty_points() {
        return check(loyalty_points);
    }

    public Integer getIs_redemption_available() {
        return check(is_redemption_available);
    }

    // Maps the server's redemption codes: 9005 -> 1, 9006 -> 0, anything else -> -1
    public Integer getRedemption_in() {
        // Comparing with an int literal makes == a numeric comparison rather than an Integer
        // identity check, so 9005 matches even though it lies outside the small-value Integer
        // cache.
        return  check(redemption_in)==9005?1:check(redemption_in)==9006?0:-1;
    }

    public Integer getIs_wish_list_available() {
        return check(is_wish_list_available);
    }

    public AdminDetail getAdminDetail() {
        // Like getCustomer_group, this builds and passes a new AdminDetail on every call.
        return (AdminDetail) check(adminDetail,new AdminDetail());
    }


    @SerializedName("company_id")
    Integer company_id;
    @SerializedName("customer_code")
    String customer_code;
    @SerializedName("customer_name")
    String customer_name;
    @SerializedName("mobile_number")
    String mobile_number;
    @SerializedName("alternate_mobile_number")
    String alternate_mobile_number;
    /**
     * The JSON keys PAN_no and GST_no start with capitals, so these annotations are what map them
     * onto fields whose names start in lower case.
     */
    @SerializedName("PAN_no")
    String pAN_no;
    @SerializedName("email_id")
    String email_id;
    @SerializedName("aadhar_no")
    String aadhar_no;
    @SerializedName("GST_no")
    String gST_no;
    @SerializedName("shop_photo")
    String shop_photo;
    @SerializedName("customer_group")
    CustomerGroup customer_group;
    @SerializedName("customer_site")
    String customer_site;
    @SerializedName("customer_warehouse")
    String customer_warehouse;
    @SerializedName("address1")
    String address1;
    @SerializedName("address2")
    String address2;
    @SerializedName("city")
    String city;
    @SerializedName("state")
    String state;
    @SerializedName("pincode")
    String pincode;
    @SerializedName("country")
    String country;
    @SerializedName("loyalty_points")
    String loyalty_points;
    @SerializedName("is_redemption_available")
    Integer is_redemption_available;
    @SerializedName("redemption_in")
    Integer redemption_in;
    @SerializedName("is_wish_list_available")
    Integer is_wish_list_available;
    /**
     * The JSON key mpay_admin_login_detail differs from the field name, so only this annotation
     * ties the nested object to adminDetail.
     */
    @SerializedName("mpay_admin_login_detail")
    AdminDetail adminDetail;


    @SerializedName("customer_payment_types")
    ArrayList<CustomerPayemts> customerPayemts=new ArrayList<>();

}
