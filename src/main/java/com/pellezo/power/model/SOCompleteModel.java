/*
 * Holds four string values, each exposed through a plain getter and setter with no validation or
 * defaults. Every value therefore starts as null until its setter runs.
 */
package com.pellezo.power.model;

public class SOCompleteModel
{
    /**
     * All four fields are package-private. Classes in this package can read or write them directly
     * without going through the setters, so a null check in the getters would not cover such
     * writes.
     */
    String frag_complete_tv_fuel_pump, frag_complete_tv_fuel_pump_num, frag_complete_tv_fuel_pump_qty, frag_complete_tv_fuel_pump_rp;

    public String getFrag_complete_tv_fuel_pump()
    {
        return frag_complete_tv_fuel_pump;
    }

    public void setFrag_complete_tv_fuel_pump(String frag_complete_tv_fuel_pump)
    {
        this.frag_complete_tv_fuel_pump = frag_complete_tv_fuel_pump;
    }

    public String getFrag_complete_tv_fuel_pump_num()
    {
        return frag_complete_tv_fuel_pump_num;
    }

    public void setFrag_complete_tv_fuel_pump_num(String frag_complete_tv_fuel_pump_num)
    {
        this.frag_complete_tv_fuel_pump_num = frag_complete_tv_fuel_pump_num;
    }

    public String getFrag_complete_tv_fuel_pump_qty()
    {
        return frag_complete_tv_fuel_pump_qty;
    }

    public void setFrag_complete_tv_fuel_pump_qty(String frag_complete_tv_fuel_pump_qty)
    {
        this.frag_complete_tv_fuel_pump_qty = frag_complete_tv_fuel_pump_qty;
    }

    public String getFrag_complete_tv_fuel_pump_rp()
    {
        return frag_complete_tv_fuel_pump_rp;
    }

    public void setFrag_complete_tv_fuel_pump_rp(String frag_complete_tv_fuel_pump_rp)
    {
        this.frag_complete_tv_fuel_pump_rp = frag_complete_tv_fuel_pump_rp;
    }
}
