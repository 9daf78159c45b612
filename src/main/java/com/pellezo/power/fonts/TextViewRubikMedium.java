/*
 * Sets the text view's typeface from an asset font in init, which each of the three constructors
 * calls after the superclass constructor. The asset font therefore replaces any typeface that the
 * XML attributes applied.
 */
package com.pellezo.power.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view set in the Rubik-Medium face, read from the app's assets (fonts/Rubik-Medium.ttf).
 */
public class TextViewRubikMedium extends AppCompatTextView {

    public TextViewRubikMedium(Context context) {
        super(context);
        init();
    }

    public TextViewRubikMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewRubikMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Rubik-Medium.ttf"));
    }
}
