/*
 * Displays the claims filter screen from its layout and closes with a slide-to-the-right
 * transition when back is pressed.
 */
package com.pellezo.power.activities;

import android.os.Bundle;

import com.pellezo.power.R;

public class ManageClaimsFilterActivty extends BaseActivity {
    String fromDate="",toDate="",status="",statusString="";
    String[] statusArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claims_filter);

        init();
    }

    private void init() {

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
