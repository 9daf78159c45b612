package com.pellezo.power.model;

/**
 * A claim type from listClaimType: its id (sent as claim_type), the name shown in the dropdown and
 * the list type (Quantity, Amount, Part, Tax, or any other for remarks only) that decides which
 * value the claim line takes.
 */
public class ClaimTypesModel {
    String id = "";
    String claim_name = "";
    String list_type = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClaim_name() {
        return claim_name;
    }

    public void setClaim_name(String claim_name) {
        this.claim_name = claim_name;
    }

    public String getList_type() {
        return list_type;
    }

    public void setList_type(String list_type) {
        this.list_type = list_type;
    }
}
