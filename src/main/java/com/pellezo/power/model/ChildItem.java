package com.pellezo.power.model;

/**
 * One status step of an order: the step name as title and its date and time as hint. The hint
 * stays null when the step has no date.
 */
public class ChildItem {
    public String title;
    public String hint;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
