/*
 * Pairs a piece of text with the Android spans meant to style it: a text appearance, a foreground
 * colour and, optionally, a style span. There are no setters, so all values are fixed when the
 * object is built.
 */
package com.pellezo.power.model;

import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;

public class SpanTextModel {

    String text;
    TextAppearanceSpan textAppearanceSpan;
    ForegroundColorSpan foregroundColorSpan;
    StyleSpan textStyle;

    /**
     * With this constructor textStyle stays null, so callers of getTextStyle must handle a null
     * span.
     */
    public SpanTextModel(String text, TextAppearanceSpan textAppearanceSpan, ForegroundColorSpan foregroundColorSpan) {
        this.text = text;
        this.textAppearanceSpan = textAppearanceSpan;
        this.foregroundColorSpan = foregroundColorSpan;
    }

    public SpanTextModel(String text, TextAppearanceSpan textAppearanceSpan, ForegroundColorSpan foregroundColorSpan, StyleSpan textStyle) {
        this.text = text;
        this.textAppearanceSpan = textAppearanceSpan;
        this.foregroundColorSpan = foregroundColorSpan;
        this.textStyle = textStyle;
    }

    public ForegroundColorSpan getForegroundColorSpan() {
        return foregroundColorSpan;
    }

    public StyleSpan getTextStyle() {
        return textStyle;
    }

    public String getText() {
        return text;
    }

    public TextAppearanceSpan getTextAppearanceSpan() {
        return textAppearanceSpan;
    }
}
