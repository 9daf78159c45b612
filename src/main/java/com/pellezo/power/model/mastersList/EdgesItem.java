/*
 * Wraps one list edge whose JSON node key becomes a CheckBoxModel. Unlike the brand edge, the
 * getter returns null when node was null.
 */
package com.pellezo.power.model.mastersList;

import com.google.gson.annotations.SerializedName;
import com.pellezo.power.model.CheckBoxModel;

public class EdgesItem {
    @SerializedName("node")
    public CheckBoxModel checkBoxModel = new CheckBoxModel();

    public CheckBoxModel getCheckBoxModel() {
        return checkBoxModel;
    }

    public void setCheckBoxModel(CheckBoxModel checkBoxModel) {
        this.checkBoxModel = checkBoxModel;
    }
}
