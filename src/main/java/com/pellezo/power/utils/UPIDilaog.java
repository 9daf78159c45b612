/*
 * Full-screen dialog that inflates the UPI layout and fills its tv1 TextView with a two-part
 * styled message built through TextHelpers.
 */
package com.pellezo.power.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.model.SpanTextModel;

import java.util.ArrayList;

public class UPIDilaog extends Dialog {

    public UPIDilaog(Context context) {
        super(context,R.style.full_screen_dialog);
        // The content view must be set before the findViewById call below, or tv1 cannot be found.
        setContentView(R.layout.upi_dialog_layout);
        ArrayList<SpanTextModel> messageModels = new ArrayList<>();
        messageModels.add(new SpanTextModel("1. Confirm Order in ", new TextAppearanceSpan(context, R.style.Medium14), new ForegroundColorSpan(context.getResources().getColor(R.color.black_two)), new StyleSpan(Typeface.BOLD)));
        messageModels.add(new SpanTextModel("Partsmart.", new TextAppearanceSpan(context, R.style.Bold14), new ForegroundColorSpan(context.getResources().getColor(R.color.reddish_orange_two)), new StyleSpan(Typeface.BOLD)));
        TextHelpers textHelpers= new TextHelpers();
        // TextHelpers puts a space before each segment, and the first text already ends in a
        // space, so the two parts end up separated by two spaces.
        textHelpers.spannableStrings((TextView) findViewById(R.id.tv1),messageModels);
    }
}
