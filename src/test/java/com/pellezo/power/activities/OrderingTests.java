package com.pellezo.power.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Small helpers shared by the ordering part's screen tests. */
final class OrderingTests {

    private OrderingTests() {
    }

    /** The server cart of the new UI: one line, 2 brake pads at MRP 1416.00 (GST 18%). */
    static final String SERVER_CART = "{\"success\": true, \"items_count\": 1, \"cart\": {\"id\": 5521, \"items\": ["
            + "{\"item_code\": \"TVSBP2201\", \"qty\": 2, \"mrp\": 1416.0, \"total_amount\": 1416.0, \"pricing_type\": 0,"
            + " \"stock_type\": 1, \"type\": {\"code\": \"normal\"}, \"discount_percentage\": 0, \"discount_amount\": 0}]}}";
    /** The part details the cart asks part/index for. */
    static final String CART_PART = "{\"data\": {\"getPartsList\": {\"totalCount\": 1, \"pageInfo\": {\"hasNextPage\": false},"
            + " \"edges\": [{\"node\": {\"partNumber\": \"TVSBP2201\", \"itemDescription\": \"Brake Pad Front\", \"brandName\": \"TVS Girling\","
            + " \"make\": \"Maruti\", \"model\": \"Swift\", \"variant\": \"VXi\", \"year\": 2019, \"uom\": \"2\", \"mrp\": 1180.0,"
            + " \"list\": 1416.0, \"cgst\": 9.0, \"sgst\": 9.0, \"igst\": 0.0, \"pricing_type_id\": 0, \"stock_type_id\": 1, \"image_url\": \"\","
            + " \"stocks\": {\"stock\": 25, \"eta\": \"2 days\", \"mrp\": 1416.0}}}]}}}";

    /** The backend answers this test's server cart (the stand-in's own files hold an empty one). */
    static com.pellezo.power.Backend withServerCart(com.pellezo.power.Backend backend) {
        return backend.answer("wpo/cart/index", 200, SERVER_CART).answer("wpo/part/index", 200, CART_PART)
                .answer("wpo/cart/delete", 200, "{\"success\": true, \"message\": \"Cart cleared\"}");
    }

    /** A logged-in user of the given role, stored as the app's login stores it. */
    static void login(String role) {
        if (role.equals("Customer")) {
            com.pellezo.power.Session.customer();
        } else {
            com.pellezo.power.Session.staff(role);
        }
    }

    /** A pending back order of the customer for the part, as the dashboard's sync stores it. */
    static void pendingBackOrder(String partNumber, int pendingQuantity) {
        com.pellezo.power.model.BackOrdersModel backOrder = new com.pellezo.power.model.BackOrdersModel();
        backOrder.setPart_number(partNumber);
        backOrder.setOrder_qty(pendingQuantity);
        backOrder.setPending_qty(pendingQuantity);
        backOrder.setVlidity_date("2026-12-31");
        backOrder.setCustomer_code(customerCode());
        ArrayList<com.pellezo.power.model.BackOrdersModel> backOrders = new ArrayList<>();
        backOrders.add(backOrder);
        new com.pellezo.power.database.DBHelper(org.robolectric.RuntimeEnvironment.getApplication()).insertBackOrders(backOrders);
    }

    /** A line of the local cart as the old parts lists write it (warehouse CHN01, no year). */
    static void cartLine(String partNumber, String name, String price, int quantity) {
        new com.pellezo.power.database.DBHelper(org.robolectric.RuntimeEnvironment.getApplication()).insertCartDetails(
                customerCode(), "E2001", partNumber, name, price, quantity, "Brakes", "", "Lucas", "9", "9", "18", "Pads",
                "1.00", "CHN01", "", "", "Chennai", "2 days", "Tata", "Ace", "BS6", "2019", price, price, 40, -1, "", 0, 0, "");
    }

    /**
     * The insurance app: its login's customer group is an insurance company. A garage owner orders
     * for himself (his customer is the logged-in one); anyone else orders for a chosen customer.
     */
    static void insuranceApp(boolean garageOwner) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).edit()
                .putString("user_model", "{\"customer\": {\"customer_group\": {\"customer_group_type\": {\"is_insurance_company\": 1}}}}").commit();
        app.getSharedPreferences("tempCustomerPreference", Context.MODE_PRIVATE).edit().putString("customer_code", garageOwner ? customerCode() : "G0007").commit();
    }

    /** The code of the customer the session orders for. */
    static String customerCode() {
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("customerPreference", Context.MODE_PRIVATE).getString("customer_code", "");
    }

    /** The lines of the customer's local cart. */
    static android.database.Cursor cart() {
        return new com.pellezo.power.database.DBHelper(org.robolectric.RuntimeEnvironment.getApplication()).getCartDetails_new(customerCode(), 0);
    }

    /** The texts the user sees on the screen. */
    static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
