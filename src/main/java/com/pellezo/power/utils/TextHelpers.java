/*
 * Joins a list of styled text segments into one line and shows it on a TextView.
 */
package com.pellezo.power.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.pellezo.power.model.SpanTextModel;

import java.util.ArrayList;

public class TextHelpers {
    public void spannableStrings(TextView textView, ArrayList<SpanTextModel> models) {
        try {
            CharSequence text = "";

            for (int i = 0; i < models.size(); i++) {

                SpanTextModel textWatchModel = models.get(i);

                String str = textWatchModel.getText();
                SpannableString stringUpdate = new SpannableString(str);

                // Each span covers the whole segment, and INCLUSIVE_INCLUSIVE lets it extend to
                // text inserted at either edge.
                stringUpdate.setSpan(textWatchModel.getTextAppearanceSpan(), 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                stringUpdate.setSpan(textWatchModel.getForegroundColorSpan(), 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if (textWatchModel.getTextStyle() != null) {
                    stringUpdate.setSpan(textWatchModel.getTextStyle(), 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // A space goes before every segment, so segments "A" and "B" render as " A B",
                // leading space included.
                text = TextUtils.concat(text, " ", stringUpdate);
            }
            // setText runs only after every segment is built, so a failure such as a null text
            // leaves the view unchanged.
            textView.setText(text);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
