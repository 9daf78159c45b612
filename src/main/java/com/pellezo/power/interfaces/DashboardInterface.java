/*
 * Reports which dashboard menu entry was picked, by category and code.
 */
package com.pellezo.power.interfaces;

public interface DashboardInterface {
    public void onDashboardMenuClicked(String category, String code);
}
