/*
 * Lets the user choose between a normal and a quality return with two radio buttons, then passes
 * that choice on to QrReturn as the "choice" extra. A single click handler serves all four views
 * by switching on the view id. The choice is held in a string field, so the last radio button
 * tapped decides what Next sends.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.pellezo.power.R;

public class ReturnActivity extends BaseActivity implements View.OnClickListener{
    ImageView rl_back;
    RadioButton rb_normal,rb_quality;
    Button btn_next;
    /**
     * "0" means normal and "1" means quality. Because it starts at "0", pressing Next without
     * tapping either button sends "0".
     */
    String choose= "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return);
        init();
    }

    private void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rb_normal = findViewById(R.id.rb_normal);
        rb_normal.setOnClickListener(this);
        rb_quality = findViewById(R.id.rb_quality);
        rb_quality.setOnClickListener(this);
        btn_next =findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rb_normal:
                choose = "0";
                break;
            case R.id.rb_quality:
                choose = "1";
                break;
            case R.id.btn_next:
                Intent intent = new Intent(ReturnActivity.this,QrReturn.class);
                intent.putExtra("choice",choose);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                break;
        }
    }
    /**
     * Closing uses the right-slide animation, which mirrors the left-slide used when moving
     * forward to QrReturn.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
