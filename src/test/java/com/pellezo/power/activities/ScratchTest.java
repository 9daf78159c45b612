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

    static final String CART = "{\"success\": true, \"items_count\": 1, \"cart\": {\"id\": 5521, \"items\": [{\"item_code\": \"TVSBP2201\", \"qty\": 2, \"mrp\": 1416.0, \"total_amount\": 1416.0, \"pricing_type\": 0, \"stock_type\": 1, \"type\": {\"code\": \"normal\"}, \"discount_percentage\": 0, \"discount_amount\": 0}]}}";
    static final String PART = "{\"data\": {\"getPartsList\": {\"totalCount\": 1, \"pageInfo\": {\"hasNextPage\": false}, \"edges\": [{\"node\": {\"partNumber\": \"TVSBP2201\", \"itemDescription\": \"Brake Pad Front\", \"brandName\": \"TVS Girling\", \"make\": \"Maruti\", \"model\": \"Swift\", \"variant\": \"VXi\", \"year\": 2019, \"uom\": \"2\", \"mrp\": 1180.0, \"list\": 1416.0, \"cgst\": 9.0, \"sgst\": 9.0, \"igst\": 0.0, \"pricing_type_id\": 0, \"stock_type_id\": 1, \"image_url\": \"\", \"stocks\": {\"stock\": 25, \"eta\": \"2 days\", \"mrp\": 1416.0}}}]}}}";
    @Test
    public void newCart() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try { new retrofit2.Retrofit.Builder(); } finally { System.setProperty("java.vm.name", vm); }
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("loginPreference", 0).edit().putString("role", "Customer").putString("employee_code", "C1001").putString("company_id", "1").putString("validity_days", "7").putString("token", "t").commit();
        app.getSharedPreferences("customerPreference", 0).edit().putString("customer_code", "C1001").putString("customer_group", "G1").putString("customer_name", "Ravi Motors").putString("mobile_number", "9876543210")
           .putString("customer_payment_types", "{\"customer_payment_types\":[{\"payment_type\":{\"id\":1,\"code\":\"credit\"}},{\"payment_type\":{\"id\":2,\"code\":\"online-payment\"}},{\"payment_type\":{\"id\":3,\"code\":\"cash-on-delivery\"}}]}").commit();
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.pellezo.retailer.com.squareup.picasso");
        try (Backend backend = Backend.start()) {
            backend.answer("wpo/cart/index", 200, CART).answer("wpo/part/index", 200, PART).answer("wpo/cart/delete", 200, "{\"success\": true, \"message\": \"Cart cleared\"}");
            Intent i = new Intent(app, NewUINewCustomerCartActivity.class).putExtra("from", "new");
            NewUINewCustomerCartActivity a = Robolectric.buildActivity(NewUINewCustomerCartActivity.class, i).setup().get();
            settle();
            StringBuilder sb = new StringBuilder(); texts(a.getWindow().getDecorView(), sb); System.out.println("CART " + sb);
            a.findViewById(R.id.btn_place_order).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            System.out.println("NEXT " + next + " " + (next == null ? null : next.getExtras()));
            NewUINewOnlineCustomerCartConfirmationActivity f = Robolectric.buildActivity(NewUINewOnlineCustomerCartConfirmationActivity.class, next).setup().get();
            settle();
            sb = new StringBuilder(); texts(f.getWindow().getDecorView(), sb); System.out.println("CONF " + sb);
            f.findViewById(R.id.radio_cod).performClick();
            f.findViewById(R.id.bt_confirm).performClick();
            settle(); settle();
            next = shadowOf(f).getNextStartedActivity();
            System.out.println("NEXT " + next + " " + (next == null ? null : next.getExtras()));
            for (okhttp3.mockwebserver.RecordedRequest r : backend.requests) System.out.println("REQ " + r.getPath() + " " + r.getBody().readUtf8().replace("\n", " ").replace("\r", ""));
        }
    }
}
