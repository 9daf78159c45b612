/*
 * Shows a swipeable image viewer built from one "#"-separated intent extra, with a back control
 * that closes the screen using a slide-right transition. onCreate splits the "path" extra into a
 * list of image paths. It hands that list and the "type" extra to a CustomPagerAdapter, which it
 * attaches to a ViewPager.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.CustomPagerAdapter;
import com.pellezo.power.adapter.ViewImageAdapter;

import java.util.ArrayList;

public class ViewImageActivity extends BaseActivity {

    ViewPager act_view_image_rv_upload_photo;
    ViewImageAdapter adapter;
    ArrayList<String> arrayList = new ArrayList<>();
    ArrayList<String> arrayList1 = new ArrayList<>();

    /**
     * Converts density-independent pixels to physical pixels by multiplying by the screen density.
     * For example, 8 dp at density 2.0 gives 16.0, returned unrounded as a float.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_view_image);
        Intent intent = getIntent();
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        // StateListAnimator exists only from API 21, so older devices keep the app bar's default
        // elevation. An empty state set matches every state, so the bar takes 0.1 elevation in all
        // states.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator sla = new StateListAnimator();
            sla.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(sla);
        }
        RelativeLayout rl_back_arrow = findViewById(R.id.rl_back_arrow);
        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
        log("ViewImageActivity", "ViewImageActivity" + intent.getStringExtra("Path"));
        // The first "#"-separated segment is skipped; the rest are image paths
        String[] split = intent.getStringExtra("path").split("#");
        // For "#a.jpg#b.jpg" the split gives ["", "a.jpg", "b.jpg"], so the pager receives a.jpg
        // and b.jpg. The "path" extra must be present, because split is called on it directly.
        for (int i = 1; i < split.length; i++) {
            String split_string = split[i];
            arrayList.add(split_string);
        }
        act_view_image_rv_upload_photo = findViewById(R.id.act_view_image_rv_upload_photo);
        final CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(this, arrayList, intent.getStringExtra("type"));
        act_view_image_rv_upload_photo.setAdapter(customPagerAdapter);
        // Turning off padding clipping lets neighbouring pages draw into the pager's padding. The
        // offscreen limit keeps up to three pages on each side of the current one created.
        act_view_image_rv_upload_photo.setClipToPadding(false);
        act_view_image_rv_upload_photo.setOffscreenPageLimit(3);
    }
}
