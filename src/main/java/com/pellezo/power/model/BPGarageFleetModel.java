package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A dealer offered for a beat plan, with the target set for it. It travels from the dealer list to
 * the plan preview as a Parcelable. checked is "1" for a selected dealer and "0" otherwise;
 * target_type is "0" for a target in litres and "1" for one in rupees.
 */
public class BPGarageFleetModel implements Parcelable {

    private String id;
    private String code;
    private String name;
    private String number;
    private String checked = "0";
    /**
     * Litres unless the server names another type.
     */
    private String target_type = "0";
    private String targetTot;

    public BPGarageFleetModel() {
    }

    protected BPGarageFleetModel(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
        number = in.readString();
        checked = in.readString();
        target_type = in.readString();
        targetTot = in.readString();
    }

    public static final Creator<BPGarageFleetModel> CREATOR = new Creator<BPGarageFleetModel>() {
        @Override
        public BPGarageFleetModel createFromParcel(Parcel in) {
            return new BPGarageFleetModel(in);
        }

        @Override
        public BPGarageFleetModel[] newArray(int size) {
            return new BPGarageFleetModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeString(checked);
        dest.writeString(target_type);
        dest.writeString(targetTot);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getTarget_type() {
        return target_type;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public String getTargetTot() {
        return targetTot;
    }

    public void setTargetTot(String targetTot) {
        this.targetTot = targetTot;
    }
}
