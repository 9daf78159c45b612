/*
 * Holds a single mutable parts string, null until setParts is called.
 */
package com.pellezo.power.model;

public class RecyclerModelPartItems {

    String parts;

    public String getParts() {
        return parts;
    }

    public void setParts(String parts) {
        this.parts = parts;
    }
}
