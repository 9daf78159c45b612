package com.pellezo.power.adapter;

import android.content.Context;

import com.pellezo.power.model.BackOrdersPartsDetailsModel;

import java.util.ArrayList;

/**
 * The part lines of a back order, drawn as AxaptaInvoicePartsViewAdapter draws those of an AX
 * invoice: item id and quantity on each row, in the two-column row that the list screen uses.
 */
public class BackOrdersPartsViewAdapter extends AxaptaInvoicePartsViewAdapter {

    public BackOrdersPartsViewAdapter(Context context, ArrayList<BackOrdersPartsDetailsModel> arraylist) {
        super(context, arraylist);
    }
}
