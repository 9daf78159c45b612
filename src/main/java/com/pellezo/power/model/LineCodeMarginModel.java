/*
 * Pairs a line code with its margin, both held as text, with no parsing or checks on either value.
 */
package com.pellezo.power.model;

public class LineCodeMarginModel {

    String line_code;
    String margin;

    public String getLine_code() {
        return line_code;
    }

    public void setLine_code(String line_code) {
        this.line_code = line_code;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }
}
