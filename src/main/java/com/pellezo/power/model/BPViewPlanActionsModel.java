/*
 * Mutable holder for one action tied to a visit: six string identifiers, each with a getter and
 * setter that store and return the value unchanged. BPViewPlanVisitedModel keeps a list of these,
 * one list per visit.
 */
package com.pellezo.power.model;

public class BPViewPlanActionsModel {

    String id1;
    /**
     * Holds the id of the check-in/check-out record as given; nothing here checks it against a
     * visit's id.
     */
    String check_in_check_out_id;
    String plan_customer_id1;
    String action_type_id;
    String action_sub_type_id;
    String target_id;

    /**
     * These getters apply no null defaults, so any field not set yet comes back null.
     */
    public String getId1() {
        return id1;
    }

    public void setId1(String id1) {
        this.id1 = id1;
    }

    public String getCheck_in_check_out_id() {
        return check_in_check_out_id;
    }

    public void setCheck_in_check_out_id(String check_in_check_out_id) {
        this.check_in_check_out_id = check_in_check_out_id;
    }

    public String getPlan_customer_id1() {
        return plan_customer_id1;
    }

    public void setPlan_customer_id1(String plan_customer_id1) {
        this.plan_customer_id1 = plan_customer_id1;
    }

    public String getAction_type_id() {
        return action_type_id;
    }

    public void setAction_type_id(String action_type_id) {
        this.action_type_id = action_type_id;
    }

    public String getAction_sub_type_id() {
        return action_sub_type_id;
    }

    public void setAction_sub_type_id(String action_sub_type_id) {
        this.action_sub_type_id = action_sub_type_id;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }
}
