/*
 * Builds a two-tab screen, with Receipt and Invoice tabs over a ViewPager fed by Pager, which
 * receives a page count of 2 and this activity twice. Tapping a tab moves the pager and swiping
 * the pager moves the tab indicator, so the two stay in step, and setCustomFont then sets the font
 * of the tab labels.
 */
package com.pellezo.power.activities;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.Pager;

public class CustomerTransactionActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager pager;
    ImageView activity_iv_back;
    RelativeLayout activity_rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_transaction);

        init();
    }

    private void init() {
        activity_iv_back = findViewById(R.id.activity_iv_back);
        activity_rl_back = findViewById(R.id.activity_rl_back);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pager = (ViewPager) findViewById(R.id.pager);


        activity_rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen with a slide-right transition; overridePendingTransition comes
                // right after finish so it applies to this exit.
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        tabLayout.addTab(tabLayout.newTab().setText("Receipt"));
        tabLayout.addTab(tabLayout.newTab().setText("Invoice"));
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        Pager adapter = new Pager(getSupportFragmentManager(), 2, CustomerTransactionActivity.this, CustomerTransactionActivity.this);
        pager.setAdapter(adapter);
        // Makes the selected tab and its indicator follow swipes.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs after the tabs exist, because it walks their views.
        setCustomFont();
    }

    // Applies the Oswald font to every tab label
    @SuppressLint("ResourceType")
    public void setCustomFont() {
        // Child 0 of the TabLayout is the strip holding one view per tab; every TextView inside a
        // tab view gets the typeface, which is loaded from assets again for each label.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Oswald-Regular.ttf"));
                }
            }
        }
    }
}
