package com.pellezo.power.model;

/**
 * One master value of the filter lists ("node" of master/index) with its checked state, which the
 * list sets from the saved selection.
 */
public class CheckBoxModel {

    String value = "";
    boolean check = false;

    public String getValue() {
        return value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
