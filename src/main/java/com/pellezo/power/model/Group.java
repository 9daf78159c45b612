/*
 * Holds a named group with a status, a part total kept as text and its list of ChildElements, plus
 * a quote number and a flag that only the setters fill.
 */
package com.pellezo.power.model;

import java.util.ArrayList;

public class Group {
    private String quote_no;
    private String Name;
    private String totalparts;
    private String flag;
    String status;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Group() {

    }

    /**
     * The total is stored in totalparts, and the passed list replaces the empty default. quote_no
     * and flag stay null.
     */
    public Group(String Name, String status, String total, ArrayList<ChildElements> Items) {
        this.Name = Name;
        this.status = status;
        this.totalparts = total;
        this.Items = Items;
    }

    public String getTotalparts() {
        return totalparts;
    }

    public void setTotalparts(String totalparts) {
        this.totalparts = totalparts;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getQuote_no() {
        return quote_no;
    }

    public void setQuote_no(String quote_no) {
        this.quote_no = quote_no;
    }

    public ArrayList<ChildElements> getItems() {
        return Items;
    }

    public void setItems(ArrayList<ChildElements> Items) {
        this.Items = Items;
    }

    /**
     * Public and starts as an empty list, so a group made with the no-argument constructor has no
     * items rather than null. The constructor and setter keep the caller's list itself.
     */
    public ArrayList<ChildElements> Items = new ArrayList<>();
}
