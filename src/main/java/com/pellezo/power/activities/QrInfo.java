/*
 * Shows the static QR information layout, with no behavior beyond inflating it at creation.
 */
package com.pellezo.power.activities;

import android.os.Bundle;

import com.pellezo.power.R;

public class QrInfo extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_info);
    }
}
