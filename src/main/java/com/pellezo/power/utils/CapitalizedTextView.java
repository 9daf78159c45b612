package com.pellezo.power.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shows its text with the first letter of every word in capitals. capitalize does
 * the same for any string, for example "order shipped" gives "Order Shipped".
 */
public class CapitalizedTextView extends AppCompatTextView {

    public CapitalizedTextView(Context context) {
        super(context);
    }

    public CapitalizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CapitalizedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text == null ? null : capitalize(text.toString()), type);
    }

    /**
     * Puts the first letter of each word (letters after a space or at the start) in capitals and
     * leaves the other letters as they are.
     */
    public static String capitalize(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }
}
