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
 * A text view set in the Rubik-Regular face, read from the app's assets (fonts/Rubik-Regular.ttf).
 */
public class TextViewRubikRegular extends AppCompatTextView {

    public TextViewRubikRegular(Context context) {
        super(context);
        init();
    }

    public TextViewRubikRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewRubikRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Rubik-Regular.ttf"));
    }
}
