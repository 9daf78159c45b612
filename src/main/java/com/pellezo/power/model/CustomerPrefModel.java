/*
 * Holds a user or customer profile parsed by Gson, with every value kept as a String, and has
 * setters so code can change the object or build it by hand. Seventeen getters turn a null field
 * into "". Thirteen other fields start at "" and have only plain getters. The remaining getters
 * return their field as stored, which is null when neither Gson nor a setter filled it. Because
 * the fields are Strings, JSON numbers and booleans arrive as text; for example, an id of 42
 * parses to "42".
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

public class CustomerPrefModel {


    /**
     * With an explicit no-argument constructor, Gson creates instances through it, so field
     * initialisers such as the "" defaults run before parsing.
     */
    public CustomerPrefModel() {
    }

    /**
     * Returns "" when bplan_type is null, so callers can use equals or isEmpty on the result;
     * after setBplan_type(null) the field still reads back as "".
     */
    public String getBplan_type() {
        if (bplan_type != null)
            return bplan_type;
        else return "";
    }

    public void setBplan_type(String bplan_type) {
        this.bplan_type = bplan_type;
    }

    /**
     * Follows the same null-to-"" rule as getBplan_type; an OTP sent as the JSON number 4821
     * arrives here as the String "4821".
     */
    public String getOTP() {
        if (OTP != null)
            return OTP;
        else return "";
    }

    /**
     * Stores the argument as is, null included; the getter, not the setter, supplies the ""
     * fallback.
     */
    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public String getReporting_to() {
        if (reporting_to != null)
            return reporting_to;
        else return "";
    }

    public void setReporting_to(String reporting_to) {
        this.reporting_to = reporting_to;
    }

    public String getPos_activated_status() {
        if (pos_activated_status != null)
            return pos_activated_status;
        else return "";
    }

    public void setPos_activated_status(String pos_activated_status) {
        this.pos_activated_status = pos_activated_status;
    }

    public String getType() {
        if (type != null)
            return type;
        else return "";
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * lob_id and LOB are separate fields filled from separate keys, and each has its own
     * null-to-"" getter.
     */
    public String getLob_id() {
        if (lob_id != null)
            return lob_id;
        else return "";
    }

    public void setLob_id(String lob_id) {
        this.lob_id = lob_id;
    }

    /**
     * is_admin is a String, so a JSON true or 1 arrives as "true" or "1", and callers must compare
     * text rather than a boolean.
     */
    public String getIs_admin() {
        if (is_admin != null)
            return is_admin;
        else return "";
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getFeedback() {
        if (feedback != null)
            return feedback;
        else return "";
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    /**
     * Null becomes "", so a missing password key cannot be told apart here from an empty one.
     */
    public String getPassword() {
        if (password != null)
            return password;
        else return "";
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * A JSON id of 42 parses to "42", and a missing id reads back as "".
     */
    public String getId() {
        if (id != null)
            return id;
        else return "";
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState_id() {
        if (state_id != null)
            return state_id;
        else return "";
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getState() {
        if (state != null)
            return state;
        else return "";
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRemember_token() {
        if (remember_token != null)
            return remember_token;
        else return "";
    }

    public void setRemember_token(String remember_token) {
        this.remember_token = remember_token;
    }

    public String getLOB() {
        if (LOB != null)
            return LOB;
        else return "";
    }

    public void setLOB(String LOB) {
        this.LOB = LOB;
    }

    public String getYear_sales() {
        if (year_sales != null)
            return year_sales;
        else return "";
    }

    public void setYear_sales(String year_sales) {
        this.year_sales = year_sales;
    }

    /**
     * From here on the getters return their fields unchanged and can return null when a key was
     * absent; of these, only getRole and getCustomer_group add the "" fallback again.
     */
    public String getReporting_to_email() {
        return reporting_to_email;
    }

    public void setReporting_to_email(String reporting_to_email) {
        this.reporting_to_email = reporting_to_email;
    }

    public String getTID_number() {
        return TID_number;
    }

    public void setTID_number(String TID_number) {
        this.TID_number = TID_number;
    }

    public String getSbu_id() {
        return sbu_id;
    }

    public void setSbu_id(String sbu_id) {
        this.sbu_id = sbu_id;
    }

    public String getIs_device_user() {
        return is_device_user;
    }

    public void setIs_device_user(String is_device_user) {
        this.is_device_user = is_device_user;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This is a raw getter, so it returns null when no mpin key was parsed and setMpin was not
     * called, whereas getPassword would give "" in that case.
     */
    public String getMpin() {
        return mpin;
    }

    public void setMpin(String mpin) {
        this.mpin = mpin;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getMarketing_unit() {
        return marketing_unit;
    }

    public void setMarketing_unit(String marketing_unit) {
        this.marketing_unit = marketing_unit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMonth_sales() {
        return month_sales;
    }

    public void setMonth_sales(String month_sales) {
        this.month_sales = month_sales;
    }

    /**
     * Guarded like the getters at the top, so role never reads back as null.
     */
    public String getRole() {
        if (role != null)
            return role;
        else return "";
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getLast_logout() {
        return last_logout;
    }

    public void setLast_logout(String last_logout) {
        this.last_logout = last_logout;
    }

    public String getEmployee_code() {
        return employee_code;
    }

    public void setEmployee_code(String employee_code) {
        this.employee_code = employee_code;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getMytvs_executive() {
        return mytvs_executive;
    }

    public void setMytvs_executive(String mytvs_executive) {
        this.mytvs_executive = mytvs_executive;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getReporting_to_id() {
        return reporting_to_id;
    }

    public void setReporting_to_id(String reporting_to_id) {
        this.reporting_to_id = reporting_to_id;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The field and key keep the upper-case IMEI_no spelling, and the getter returns null rather
     * than "" when the value is unset.
     */
    public String getIMEI_no() {
        return IMEI_no;
    }

    public void setIMEI_no(String IMEI_no) {
        this.IMEI_no = IMEI_no;
    }

    /**
     * company_id is a String here, so a numeric JSON value such as 7 becomes "7".
     */
    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getFCM_reg_id() {
        return FCM_reg_id;
    }

    public void setFCM_reg_id(String FCM_reg_id) {
        this.FCM_reg_id = FCM_reg_id;
    }

    public String getHas_bplan() {
        return has_bplan;
    }

    public void setHas_bplan(String has_bplan) {
        this.has_bplan = has_bplan;
    }

    public String getSBU() {
        return SBU;
    }

    public void setSBU(String SBU) {
        this.SBU = SBU;
    }

    public String getYear_target() {
        return year_target;
    }

    public void setYear_target(String year_target) {
        this.year_target = year_target;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }

    public String getReporting_to_code() {
        return reporting_to_code;
    }

    public void setReporting_to_code(String reporting_to_code) {
        this.reporting_to_code = reporting_to_code;
    }

    public String getToday_target() {
        return today_target;
    }

    public void setToday_target(String today_target) {
        this.today_target = today_target;
    }

    public String getFirst_login() {
        return first_login;
    }

    public void setFirst_login(String first_login) {
        this.first_login = first_login;
    }

    public String getMID_number() {
        return MID_number;
    }

    public void setMID_number(String MID_number) {
        this.MID_number = MID_number;
    }

    public String getMonth_target() {
        return month_target;
    }

    public void setMonth_target(String month_target) {
        this.month_target = month_target;
    }

    public String getToday_sales() {
        return today_sales;
    }

    public void setToday_sales(String today_sales) {
        this.today_sales = today_sales;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * customer_group starts at "" and this getter also maps null to "", so it returns "" both when
     * the key is missing and after setCustomer_group(null).
     */
    public String getCustomer_group() {
        if (customer_group != null)
            return customer_group;
        else return "";
    }

    public void setCustomer_group(String customer_group) {
        this.customer_group = customer_group;
    }

    /**
     * These getters return their fields below as parsed; a key that is absent keeps its "" default.
     */
    public String getType_id() {
        return type_id;
    }

    /**
     * Returns the field directly, which gives "" if the key was absent but null if the JSON held
     * an explicit null, because Gson writes that null over the default.
     */
    public String getMobile_number() {
        return mobile_number;
    }

    public String getAlternate_mobile_number() {
        return alternate_mobile_number;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getAddress1() {
        return address1;
    }

    public String getCity() {
        return city;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getPAN_no() {
        return PAN_no;
    }

    public String getAadhar_no() {
        return aadhar_no;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getShop_photo() {
        return shop_photo;
    }

    /**
     * customer_group_type is a plain String here, so if the JSON puts an object under this key,
     * Gson cannot read it as a string and parsing fails with an exception.
     */
    public String getCustomer_group_type() {
        return customer_group_type;
    }


    /**
     * Not final, so a parsed value replaces the "" default.
     */
    @SerializedName("customer_id")
    private String customer_id = "";
    @SerializedName("customer_code")
    private String customer_code = "";
    @SerializedName("customer_name")
    private String customer_name = "";
    @SerializedName("mobile_number")
    private String mobile_number = "";
    @SerializedName("alternate_mobile_number")
    private String alternate_mobile_number = "";
    @SerializedName("address1")
    private String address1 = "";
    @SerializedName("city")
    private String city = "";
    @SerializedName("email_id")
    private String email_id = "";
    @SerializedName("PAN_no")
    private String PAN_no = "";
    @SerializedName("aadhar_no")
    private String aadhar_no = "";
    @SerializedName("type_id")
    private String type_id = "";
    @SerializedName("shop_photo")
    private String shop_photo = "";
    @SerializedName("customer_group_type")
    private String customer_group_type = "";
    /**
     * Like the fields above, a parsed value replaces the "" default and is returned by
     * getCustomer_group.
     */
    @SerializedName("customer_group")
    private String customer_group = "";
    /**
     * The fields from here to the end have no initialiser, so each starts as null until Gson or a
     * setter fills it.
     */
    @SerializedName("bplan_type")
    private String bplan_type;

    @SerializedName("OTP")
    private String OTP;

    @SerializedName("reporting_to")
    private String reporting_to;

    @SerializedName("pos_activated_status")
    private String pos_activated_status;

    @SerializedName("type")
    private String type;

    @SerializedName("lob_id")
    private String lob_id;

    @SerializedName("is_admin")
    private String is_admin;

    @SerializedName("feedback")
    private String feedback;

    @SerializedName("password")
    private String password;

    @SerializedName("id")
    private String id;

    @SerializedName("state_id")
    private String state_id;

    @SerializedName("state")
    private String state;

    @SerializedName("remember_token")
    private String remember_token;

    /**
     * Keys are matched case-sensitively, so only "LOB" fills this field and only "lob_id" fills
     * lob_id.
     */
    @SerializedName("LOB")
    private String LOB;

    /**
     * Sales and target figures are Strings, so a JSON value of 12500.5 arrives as "12500.5", and
     * callers must parse it before doing arithmetic.
     */
    @SerializedName("year_sales")
    private String year_sales;

    @SerializedName("reporting_to_email")
    private String reporting_to_email;

    @SerializedName("TID_number")
    private String TID_number;

    @SerializedName("sbu_id")
    private String sbu_id;

    @SerializedName("is_device_user")
    private String is_device_user;

    @SerializedName("employee_id")
    private String employee_id;

    @SerializedName("updated_by")
    private String updated_by;

    @SerializedName("name")
    private String name;

    @SerializedName("mpin")
    private String mpin;

    @SerializedName("designation")
    private String designation;

    @SerializedName("marketing_unit")
    private String marketing_unit;

    @SerializedName("status")
    private String status;

    @SerializedName("month_sales")
    private String month_sales;

    @SerializedName("role")
    private String role;

    @SerializedName("created_at")
    private String created_at;

    @SerializedName("last_logout")
    private String last_logout;

    @SerializedName("employee_code")
    private String employee_code;

    @SerializedName("updated_at")
    private String updated_at;

    @SerializedName("branch_id")
    private String branch_id;

    @SerializedName("mytvs_executive")
    private String mytvs_executive;

    @SerializedName("company")
    private String company;

    @SerializedName("reporting_to_id")
    private String reporting_to_id;

    @SerializedName("department")
    private String department;

    @SerializedName("email")
    private String email;

    @SerializedName("IMEI_no")
    private String IMEI_no;

    @SerializedName("company_id")
    private String company_id;

    @SerializedName("FCM_reg_id")
    private String FCM_reg_id;

    @SerializedName("has_bplan")
    private String has_bplan;

    /**
     * SBU and sbu_id come from separate keys into separate fields, and each getter returns its own
     * value with no fallback.
     */
    @SerializedName("SBU")
    private String SBU;

    @SerializedName("year_target")
    private String year_target;

    @SerializedName("photo")
    private String photo;

    @SerializedName("employee_name")
    private String employee_name;

    @SerializedName("reporting_to_code")
    private String reporting_to_code;

    @SerializedName("today_target")
    private String today_target;

    @SerializedName("first_login")
    private String first_login;

    @SerializedName("MID_number")
    private String MID_number;

    @SerializedName("month_target")
    private String month_target;

    @SerializedName("today_sales")
    private String today_sales;

    /**
     * Gson skips any JSON key that matches none of these annotations rather than raising an error,
     * so extra keys in the response leave the object unchanged.
     */
    @SerializedName("username")
    private String username;
}
