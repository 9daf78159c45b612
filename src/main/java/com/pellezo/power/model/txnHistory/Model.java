package com.pellezo.power.model.txnHistory;

/**
 * One row of an order's payment transaction history: the event's name (shown as its status), the
 * time it was attempted and its description.
 */
public class Model {

    private final String status;
    private final String dat;
    private final String desc;

    public Model(String status, String dat, String desc) {
        this.status = status;
        this.dat = dat;
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public String getDat() {
        return dat;
    }

    public String getDesc() {
        return desc;
    }
}
