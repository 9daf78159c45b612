package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.Backend;
import com.pellezo.power.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    static void settle() throws Exception {
        for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        shadowOf(Looper.getMainLooper()).idle();
    }
    static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.isShown()) sb.append('[').append(((TextView) v).getText()).append("] ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }
    @Test
    public void brands() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("loginPreference", 0).edit().putString("role", "Customer").putString("employee_code", "C1001").putString("company_id", "1").putString("validity_days", "7").commit();
        app.getSharedPreferences("customerPreference", 0).edit().putString("customer_code", "C1001").putString("customer_group", "G1").commit();
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.pellezo.retailer.com.squareup.picasso");
        try (Backend backend = Backend.start()) {
            Intent i = new Intent(app, NewOrderBrandsActivity.class).putExtra("from", "new").putExtra("from_extra", "");
            NewOrderBrandsActivity a = Robolectric.buildActivity(NewOrderBrandsActivity.class, i).setup().get();
            settle();
            StringBuilder sb = new StringBuilder(); texts(a.getWindow().getDecorView(), sb); System.out.println("SCREEN " + sb);
            RecyclerView fpp = a.findViewById(R.id.rv_fpp);
            fpp.measure(0,0); fpp.layout(0,0,1000,2000);
            System.out.println("fpp children " + fpp.getChildCount());
            fpp.getChildAt(0).findViewById(R.id.tv_addtocartBtn).performClick();
            settle();
            sb = new StringBuilder(); texts(a.getWindow().getDecorView(), sb); System.out.println("SCREEN2 " + sb);
            for (okhttp3.mockwebserver.RecordedRequest r : backend.requests) System.out.println("REQ " + r.getPath());
        }
    }

    @Test
    public void oldOrder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("loginPreference", 0).edit().putString("role", "Customer").putString("employee_code", "C1001").putString("company_id", "1").putString("validity_days", "7").commit();
        app.getSharedPreferences("customerPreference", 0).edit().putString("customer_code", "C1001").putString("customer_group", "G1").commit();
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.pellezo.retailer.com.squareup.picasso");
        try (Backend backend = Backend.start()) {
            Intent i = new Intent(app, NewCustomerOrderActivity.class).putExtra("from", "new").putExtra("from_extra", "");
            NewCustomerOrderActivity a = Robolectric.buildActivity(NewCustomerOrderActivity.class, i).setup().get();
            settle();
            a.findViewById(R.id.iv_popup).performClick();
            settle();
            StringBuilder sb = new StringBuilder(); texts(a.getWindow().getDecorView(), sb); System.out.println("SCREEN " + sb);
            RecyclerView rv = a.findViewById(R.id.rv1);
            rv.measure(0,0); rv.layout(0,0,1000,3000);
            System.out.println("rv children " + rv.getChildCount());
            rv.getChildAt(0).findViewById(R.id.bt_add).performClick();
            settle();
            sb = new StringBuilder(); texts(a.getWindow().getDecorView(), sb); System.out.println("SCREEN2 " + sb);
            a.findViewById(R.id.cl_cart).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            System.out.println("NEXT " + next + " " + next.getExtras());
            NewCustomerCartActivity c = Robolectric.buildActivity(NewCustomerCartActivity.class, next).setup().get();
            settle();
            sb = new StringBuilder(); texts(c.getWindow().getDecorView(), sb); System.out.println("CART " + sb);
            c.findViewById(R.id.btn_place_order).performClick();
            next = shadowOf(c).getNextStartedActivity();
            System.out.println("NEXT " + next + " " + next.getExtras());
            NewCustomerCartConfirmationActivity f = Robolectric.buildActivity(NewCustomerCartConfirmationActivity.class, next).setup().get();
            settle();
            sb = new StringBuilder(); texts(f.getWindow().getDecorView(), sb); System.out.println("CONF " + sb);
            f.findViewById(R.id.bt_continue).performClick();
            settle();
            next = shadowOf(f).getNextStartedActivity();
            System.out.println("NEXT " + next + " " + (next == null ? null : next.getExtras()));
            for (okhttp3.mockwebserver.RecordedRequest r : backend.requests) System.out.println("REQ " + r.getPath() + " " + r.getBody().readUtf8());
        }
    }
}
