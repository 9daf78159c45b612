/*
 * Shows support contact entries and turns taps on them into dial or email intents. init registers
 * the activity itself as the click listener for each tappable view, and onClick dispatches on the
 * view id. One entry goes back, three open the dialer, and two open an email chooser addressed to
 * the tapped text.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;

public class SupportActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_mail, tv_number, tv_solve, tv_mail1, tv_time;
    ImageView iv_arrow;
    ConstraintLayout constraint_layout1, constraint_layout2;
     /**
      * Number dialled for both the tv_mail1 and tv_mail entries, whatever those views display.
      */
     String businessNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_support);

        init();
    businessNo = "01234567890";
    }




    private void init() {
        tv_mail = findViewById(R.id.tv_mail);
        tv_number = findViewById(R.id.tv_number);
        tv_number.setOnClickListener(this);
        tv_time = findViewById(R.id.tv_time);
        tv_time.setOnClickListener(this);
        tv_mail = findViewById(R.id.tv_mail);
        tv_mail.setOnClickListener(this);
        tv_mail1 = findViewById(R.id.tv_mail1);
        tv_mail1.setOnClickListener(this);
        tv_solve = findViewById(R.id.tv_solve);
        tv_solve.setOnClickListener(this);
        iv_arrow = findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(this);
        constraint_layout1 = findViewById(R.id.constraint_layout1);
        constraint_layout2 = findViewById(R.id.constraint_layout2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.iv_arrow :
                onBackPressed();
                break;
            case R.id.tv_number :
                // ACTION_DIAL opens the dialer with the number filled in instead of placing the
                // call, so no call permission is needed; the number is the view's own trimmed
                // text.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + tv_number.getText().toString().trim()));
                startActivity(callIntent);
                break;
            case R.id.tv_solve:
                // Uri.fromParts builds a mailto address from the view's trimmed text, and the
                // chooser lets the user pick a mail app, with an empty subject and body.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", tv_solve.getText().toString().trim(), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                break;
            case R.id.tv_time:
                Intent emailIntent1 = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", tv_time.getText().toString().trim(), null));
                emailIntent1.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent1.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent1, "Send email..."));
                break;
            case R.id.tv_mail1 :
                Intent callIntent1 = new Intent(Intent.ACTION_DIAL);
                callIntent1.setData(Uri.parse("tel:" + businessNo));
                startActivity(callIntent1);
                break;

            case R.id.tv_mail :
                Intent callIntent2 = new Intent(Intent.ACTION_DIAL);
                callIntent2.setData(Uri.parse("tel:" + businessNo));
                startActivity(callIntent2);
                break;
        }
    }
}
