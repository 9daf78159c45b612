/*
 * Carries the parameters for a brand list request, set once through the constructor. The
 * constructor replaces the default empty columns list with whatever is passed in, including null.
 */
package com.pellezo.power.model;

import java.util.ArrayList;

public class BrandListRequestModel {

    boolean pagination;
    Integer first;
    Integer after;
    boolean condition;
    ArrayList<String> columns = new ArrayList<>();
    String method;

    public BrandListRequestModel(Integer first, Integer after, boolean condition, boolean pagination, ArrayList<String> columns, String method) {
        this.first = first;
        this.after = after;
        this.condition = condition;
        this.pagination = pagination;
        this.columns = columns;
        this.method = method;
    }
}
