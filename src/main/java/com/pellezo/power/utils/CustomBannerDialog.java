package com.pellezo.power.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.model.DashboardOffersModel;

/**
 * Full-screen dialog that shows one scheme banner (the offer's file name is its image). A tap on
 * the banner closes the dialog and hands the offer to the caller through OnClickInterface; the
 * close icon only closes it.
 */
public class CustomBannerDialog extends Dialog {

    public interface OnClickInterface {
        void onBannerClicked();
    }

    public CustomBannerDialog(Context context, int themeResId, DashboardOffersModel dashboardOffersModel, final OnClickInterface onClickInterface, Picasso picasso) {
        super(context, themeResId);
        setContentView(R.layout.layout_custom_banner_dialog);
        ImageView iv_banner = findViewById(R.id.iv_banner);
        ImageView iv_close = findViewById(R.id.iv_close);

        picasso.load(dashboardOffersModel.getFileName())
                .error(R.drawable.banner)
                .into(iv_banner);

        iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickInterface != null) {
                    onClickInterface.onBannerClicked();
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
