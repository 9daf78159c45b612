/*
 * Holds the four text fields of a back-order row. It is built empty and filled through setters,
 * with no constructor arguments, so each field is null until its setter runs. The class does no
 * checking or conversion of its own.
 */
package com.pellezo.power.model;

/**
 * One back order in the back-order list.
 */
public class BackOrdersListModel {

    private String sales_id;
    private String account_num;
    private String status;
    private String employee_code;

    public String getSales_id() {
        return sales_id;
    }

    public void setSales_id(String sales_id) {
        this.sales_id = sales_id;
    }

    public String getAccount_num() {
        return account_num;
    }

    public void setAccount_num(String account_num) {
        this.account_num = account_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEmployee_code(String employee_code) {
        this.employee_code = employee_code;
    }
}
