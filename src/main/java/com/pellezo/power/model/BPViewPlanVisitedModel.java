/*
 * Mutable holder for one visit: string timestamps and coordinates for check-in and check-out, plus
 * the list of BPViewPlanActionsModel entries attached to it. Getters and setters pass values
 * through unchanged, so every field stays null until it is set and callers must handle that.
 */
package com.pellezo.power.model;

import java.util.ArrayList;

public class BPViewPlanVisitedModel {

    String id;
    String plan_customer_id;
    /**
     * Date-times are kept as plain strings, and no format is parsed or checked here.
     */
    String check_in_date_time;
    String check_out_date_time;
    /**
     * Coordinates are strings as well, so callers must parse them before any numeric use, and a
     * malformed value only fails at that point.
     */
    String check_in_lat;
    String check_in_lng;
    String check_out_lat;
    String check_out_lng;
    /**
     * Starts null, not empty. The getter returns the stored list object itself, so a caller that
     * edits the returned list is also editing this model's list.
     */
    ArrayList<BPViewPlanActionsModel> bpViewPlanActionsModels;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlan_customer_id() {
        return plan_customer_id;
    }

    public void setPlan_customer_id(String plan_customer_id) {
        this.plan_customer_id = plan_customer_id;
    }

    public String getCheck_in_date_time() {
        return check_in_date_time;
    }

    public void setCheck_in_date_time(String check_in_date_time) {
        this.check_in_date_time = check_in_date_time;
    }

    public String getCheck_out_date_time() {
        return check_out_date_time;
    }

    public void setCheck_out_date_time(String check_out_date_time) {
        this.check_out_date_time = check_out_date_time;
    }

    public String getCheck_in_lat() {
        return check_in_lat;
    }

    public void setCheck_in_lat(String check_in_lat) {
        this.check_in_lat = check_in_lat;
    }

    public String getCheck_in_lng() {
        return check_in_lng;
    }

    public void setCheck_in_lng(String check_in_lng) {
        this.check_in_lng = check_in_lng;
    }

    public String getCheck_out_lat() {
        return check_out_lat;
    }

    public void setCheck_out_lat(String check_out_lat) {
        this.check_out_lat = check_out_lat;
    }

    public String getCheck_out_lng() {
        return check_out_lng;
    }

    public void setCheck_out_lng(String check_out_lng) {
        this.check_out_lng = check_out_lng;
    }

    public ArrayList<BPViewPlanActionsModel> getBpViewPlanActionsModels() {
        return bpViewPlanActionsModels;
    }

    public void setBpViewPlanActionsModels(ArrayList<BPViewPlanActionsModel> bpViewPlanActionsModels) {
        this.bpViewPlanActionsModels = bpViewPlanActionsModels;
    }
}
