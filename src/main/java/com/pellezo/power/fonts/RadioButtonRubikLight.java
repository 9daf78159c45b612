/*
 * Sets the radio button's typeface from an asset font in init, which each of the three
 * constructors calls after the superclass constructor. The asset font therefore replaces any
 * typeface the XML attributes gave the button.
 */
package com.pellezo.power.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A radio button set in the Rubik-Light face, read from the app's assets (fonts/Rubik-Light.ttf).
 */
public class RadioButtonRubikLight extends AppCompatRadioButton {

    public RadioButtonRubikLight(Context context) {
        super(context);
        init();
    }

    public RadioButtonRubikLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadioButtonRubikLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Rubik-Light.ttf"));
    }
}
