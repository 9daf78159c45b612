/*
 * Robolectric tests of ordering screens for a customer. The first test fills the cart table
 * through DBHelper the way OrderActivity's popup does, opens CartActivity for a new order,
 * confirms, and checks the validity date saved in the customer preferences. The second test opens
 * the cart confirmation screen with one quote line passed in the intent and checks the totals it
 * works out from that line.
 */
package com.pellezo.power.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.Session;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.QuoteItemModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** A sales executive's cart for the customer picked on CustomerViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    private SharedPreferences customer;

    @Before
    public void setUp() {
        SharedPreferences employee = Session.staff();
        // validity_days "7" is the number of days the order's validity date is set ahead of today.
        employee.edit().putString("employee_code", "E1042").putString("validity_days", "7").commit();
        customer = RuntimeEnvironment.getApplication().getSharedPreferences("customerPreference", Context.MODE_PRIVATE);
        // The cart is read for this customer code, which matches the rows added below.
        customer.edit().putString("customer_code", "C20311").putString("customer_name", "Sri Murugan Auto Spares").commit();
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Rows as OrderActivity's popup stores them.
        for (String[] part : new String[][]{{"BP-4410", "Brake Pad Set Front", "1250.50", "2"}, {"OF-1120", "Oil Filter", "185.00", "1"}}) {
            // Each row holds part code, name, price and quantity, with the price given again
            // further along; a pad set costs 1250.50 with quantity 2 and an oil filter costs
            // 185.00 with quantity 1.
            db.insertCartDetails("C20311", "E1042", part[0], part[1], part[2], Integer.parseInt(part[3]), "General", "", "",
                    "", "", "", "", "-", "", "", "", "", "", "", "", "", "", "", part[2], 1000, -1, "", 0, 0, "");
        }
    }

    /** As OrderActivity's cart icon opens it for a new order. */
    private static CartActivity open() {
        // The "new" from extra opens the cart for a fresh order rather than an existing one.
        return Robolectric.buildActivity(CartActivity.class, new Intent().putExtra("from", "new")).setup().get();
    }

    @Test
    public void placedOrderCarriesTheValidityDateInServerFormat() {
        CartActivity screen = open();

        // Confirming works out and saves the validity date.
        screen.findViewById(R.id.btn_confirm).performClick();

        // The expected date is today plus the 7 validity days, and Calendar.add rolls the month
        // and year over when needed.
        Calendar validity = Calendar.getInstance();
        validity.add(Calendar.DAY_OF_MONTH, 7);
        // The server form (yyyy-MM-dd) and the display form (dd-MM-yyyy) are saved under separate
        // keys.
        assertEquals(DateFormat.format("yyyy-MM-dd", validity).toString(), customer.getString("validity_date", ""));
        assertEquals(DateFormat.format("dd-MM-yyyy", validity).toString(), customer.getString("validity_date_display", ""));
    }

    @Test
    public void aQuoteConfirmedFromTheEnquiryStatusShowsItsPartsAndQuantity() {
        QuoteItemModel pad = new QuoteItemModel();
        pad.setPartCode("26050026");
        pad.setPartName("Brake Pad Set");
        pad.setMrp(480.0);
        pad.setNsQty("2");
        pad.setSelected(true);
        ArrayList<QuoteItemModel> quote = new ArrayList<>();
        quote.add(pad);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSalesCartConfirmationActivity.class)
                .putExtra("from", "enquiry_status").putParcelableArrayListExtra("arrayList", quote);

        NewSalesCartConfirmationActivity screen = Robolectric.buildActivity(NewSalesCartConfirmationActivity.class, intent).setup().get();

        // One selected line gives 1 part, and its quantity of 2 is shown in the amount field.
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_total_parts_value)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_total_amount_value)).getText().toString());
        // The total is MRP times quantity: 480.0 × 2 = 960.00, shown with a rupee sign.
        assertEquals("\u20b9960.00", ((TextView) screen.findViewById(R.id.tv_total)).getText().toString());
    }
}
