package com.pellezo.power.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One order in the delivery status list: its title (the sales order id) and its status steps.
 */
public class GroupItem {
    public String title;
    public List<ChildItem> items = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ChildItem> getItems() {
        return items;
    }
}
