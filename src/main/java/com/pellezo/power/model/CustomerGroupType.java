/*
 * Holds the settings of a customer group's type as Gson parses them. The annotated Integer and
 * String fields are read through getters that pass them to the inherited check overloads. The
 * public int and String fields carry no annotation, so Gson matches them by their Java names. An
 * absent int key leaves that field at 0.
 */
package com.pellezo.power.model;

import com.google.gson.annotations.SerializedName;

public class CustomerGroupType extends CheckModel {
   @SerializedName("id")
   Integer id;
    @SerializedName("code")
    String code;
public int company_id;
 @SerializedName("name")
 String name;
      public int   app_type_id,  price_type_id;
 @SerializedName("stock_type_id")
 Integer stock_type_id;


   /**
    * These are primitive ints, so a missing or JSON-null key leaves 0 and they are never null;
    * their getters still pass them through check.
    */
   public  int allow_back_order, is_insurance_company;
 public String   invoice_name, invoice_address,
                   invoice_gstin, invoice_pan, invoice_cin;
   @SerializedName("sale_order_type_id")
   Integer sale_order_type_id;

   @SerializedName("payment_receipt_type_id")
   Integer payment_receipt_type_id;

   @SerializedName("mdm_client_code")
   String mdm_client_code;
 /**
  * Of the public String fields, only dashboard_logo_file_path has a getter; the invoice and logo
  * source fields are read directly.
  */
 public  String  dashboard_logo_src, dashboard_logo_file_path;
   @SerializedName("require_membership")
   Integer require_membership;

   @SerializedName("payment_type_id")
   Integer payment_type_id;
   @SerializedName("use_batch")
   Integer use_batch;

    public Integer getStock_type_id() {
        return check(stock_type_id);
    }

    public String getCode() {
        return  check(code);
    }

    public Integer getId() {
        return  check(id);
    }

    public Integer getSale_order_type_id() {
        return  check(sale_order_type_id);
    }

    public Integer getPayment_receipt_type_id() {
        return  check(payment_receipt_type_id);
    }

    public String getName() {
        return check(name);
    }

    public String getMdm_client_code() {
        return check(mdm_client_code);
    }

    public Integer getRequire_membership() {
        return  check(require_membership);
    }

    public Integer getPayment_type_id() {
        return check(payment_type_id);
    }

    public Integer getUse_batch() {
        return check(use_batch);
    }

    public int getIs_insurance_company() {
        return check(is_insurance_company);
    }

    public int getAllow_back_order() {
        return check(allow_back_order);
    }

    public String getDashboard_logo_file_path() {
        return check(dashboard_logo_file_path);
    }
}
