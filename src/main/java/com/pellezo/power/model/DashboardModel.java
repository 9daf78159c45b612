/*
 * Pairs a text label with an int drawable resource id. The two-argument constructor sets both at
 * once, while the empty constructor leaves title null and icon 0 until they are set.
 */
package com.pellezo.power.model;

/**
 * A home-screen tile: its label and its drawable resource id.
 */
public class DashboardModel {

    private String title;
    private int icon;

    public DashboardModel() {
    }

    public DashboardModel(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
