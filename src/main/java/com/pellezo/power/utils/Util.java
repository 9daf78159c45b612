package com.pellezo.power.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pellezo.power.BuildConfig;
import com.pellezo.power.R;
import com.pellezo.power.activities.DashboardAct;
import com.pellezo.power.activities.DashboardActivity;
import com.pellezo.power.activities.LoginActivity;
import com.pellezo.power.activities.NewUIDashboardAct;
import com.pellezo.power.app.ApiConstants;
import com.pellezo.power.app.MyApplication;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.Customer;
import com.pellezo.power.model.CustomerPayemts;
import com.pellezo.power.model.CustomerPaymentTypes;
import com.pellezo.power.model.NewBatteryDetails;
import com.pellezo.power.model.NewBatteryUserDetails;
import com.pellezo.power.model.NewBatteryUserListModel;
import com.pellezo.power.model.User;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * The app's shared helper: server addresses and SOAP names, the home screen of the logged-in
 * user, the session preferences, number/date/GST formatting, input patterns and small view
 * animations.
 */
public class Util {

    /**
     * Used when the server_url setting cannot be read (no application context yet).
     */
    public static final String DEFAULT_SERVER_URL = "http://localhost:8089/";

    // Base URLs. All of them are the server_url setting plus a path prefix of their own, and end
    // with "/" because the callers append paths to them (URL_TVS and URL_TVS_MOBILE_API are SOAP
    // endpoints and are used as they are). EnterURLActivity overwrites DOMAIN, DOMAIN_WPO and
    // DOMAIN_MY_TVS at run time, so they are shared and not final.
    public static String DOMAIN;
    public static String DOMAIN_WPO;
    public static String DOMAIN_MY_TVS;
    public static String DOMAIN_SNAPSHOT;
    public static String URL_TVS;
    public static String URL_TVS_MOBILE_API;
    public static String IMAGE_URL;
    public static String IMAGE_URL_Parts;
    public static String OFFERS_IMAGE_DOMAIN;
    public static String TVS_DMS;
    /**
     * Path appended to TVS_DMS + "tvsfit" (BaseActivity.getTVSUrl); callers append the action.
     */
    public static String TVS_DMS_ORDERS = "/orders/";

    static {
        String root = DEFAULT_SERVER_URL;
        Context context = MyApplication.context;
        if (context != null) {
            try {
                root = context.getString(R.string.server_url);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        setServer(root);
    }

    /**
     * Points every base URL at the server root given (the server_url setting at start).
     */
    public static void setServer(String root) {
        if (!root.endsWith("/")) {
            root = root + "/";
        }
        // "sprint" in the DOMAIN path is what JsonServiceHandlerCreateReceipt looks for to send
        // the sprint token.
        DOMAIN = root + "sprint/";
        DOMAIN_WPO = root + "wpo/";
        ApiConstants.BASE_URL = DOMAIN_WPO;
        DOMAIN_MY_TVS = root + "mytvs/";
        DOMAIN_SNAPSHOT = root + "snapshot/";
        URL_TVS = root + "tvs/Service.asmx";
        URL_TVS_MOBILE_API = root + "tvs-mobile-api/Service.asmx";
        IMAGE_URL = root + "mytvs-images/";
        IMAGE_URL_Parts = root + "part-images/";
        OFFERS_IMAGE_DOMAIN = root + "offer-images/";
        TVS_DMS = root + "tvs-dms/";
    }

    // SOAP methods on URL_TVS / URL_TVS_MOBILE_API, namespace "http://tempuri.org/"; each action is
    // the namespace followed by the method, as in the SOAP calls the screens spell out.
    private static final String NAMESPACE = "http://tempuri.org/";
    public static final String METHOD_BACK_ORDER = "GetCustomerBackOrderDetails";
    public static final String SOAP_ACTION_BACK_ORDER = NAMESPACE + METHOD_BACK_ORDER;
    public static final String METHOD_NAME_CUSTOMER_CREDIT_DETAILS = "GetCustomerCreditDetails";
    public static final String SOAP_ACTION_CUSTOMER_CREDIT_DETAILS = NAMESPACE + METHOD_NAME_CUSTOMER_CREDIT_DETAILS;
    public static final String METHOD_NAME_CUSTOMER_INVOICE_DETAILS = "GetCustomerInvoiceDetails";
    public static final String SOAP_ACTION_CUSTOMER_INVOICE_DETAILS = NAMESPACE + METHOD_NAME_CUSTOMER_INVOICE_DETAILS;
    public static final String METHOD_NAME_CUSTOMER_OVER_DUES_DETAILS = "GetCustomerOverDuesDetails";
    public static final String SOAP_ACTION_CUSTOMER_OVER_DUES_DETAILS = NAMESPACE + METHOD_NAME_CUSTOMER_OVER_DUES_DETAILS;
    public static final String METHOD_NAME_GET_DASHBOARD_DETAILS = "GetDashboardDetails";
    public static final String SOAP_ACTION_GET_DASHBOARD_DETAILS = NAMESPACE + METHOD_NAME_GET_DASHBOARD_DETAILS;
    public static final String METHOD_NAME_GET_LINE_WISE_HISTORY = "GetLineWiseHistory";
    public static final String SOAP_ACTION_GET_LINE_WISE_HISTORY = NAMESPACE + METHOD_NAME_GET_LINE_WISE_HISTORY;
    public static final String METHOD_NAME_GET_LINE_WISE_PDF = "GetLineWisePDF";
    public static final String SOAP_ACTION_GET_LINE_WISE_PDF = NAMESPACE + METHOD_NAME_GET_LINE_WISE_PDF;
    public static final String METHOD_NAME_GET_PARTSMART_HEADER_WISE_HISTORY = "GetPartsmartHeaderWiseHistory";
    public static final String SOAP_ACTION_GET_PARTSMART_HEADER_WISE_HISTORY = NAMESPACE + METHOD_NAME_GET_PARTSMART_HEADER_WISE_HISTORY;
    public static final String METHOD_NAME_GET_PARTSMART_PAYMENT_HISTORY = "GetPartsmartPaymentHistory";
    public static final String SOAP_ACTION_GET_PARTSMART_PAYMENT_HISTORY = NAMESPACE + METHOD_NAME_GET_PARTSMART_PAYMENT_HISTORY;
    public static final String METHOD_NAME_SALES_ORDER_STATUS = "GetSalesOrderStatus";
    public static final String SOAP_ACTION_SALES_ORDER_STATUS = NAMESPACE + METHOD_NAME_SALES_ORDER_STATUS;

    // Preference files
    private static final String LOGIN_PREFERENCE = "loginPreference";
    private static final String CUSTOMER_PREFERENCE = "customerPreference";
    public static final String tempCustomerPreference = "tempCustomerPreference";
    /**
     * Holds the customer's acceptance of the terms ("Agreed"); kept across logins.
     */
    private static final String ACKNOWLEDGE_PREFERENCE = "AcknowledgePreference";
    /**
     * Holds the date ("date", yyyy-MM-dd) the customer last rated the app before logging out.
     */
    private static final String FEEDBACK_RATE_PREFERENCE = "FeedbackRatePreference";

    private static final int SETTINGS_REQUEST_CODE = 101;
    /**
     * Sub-customer type ids of the battery sale: a direct customer and a retailer.
     */
    private static final int CUSTOMER_TYPE_ID = 1001;
    private static final int RETAILER_TYPE_ID = 1002;

    private static final String PARTSMART = "partsmart";
    private static final String RETAILER = "retailer";

    /**
     * Part ids picked in the MyTVS quote cart; emptied whenever a cart adapter is built.
     */
    public static ArrayList<String> part_id = new ArrayList<>();

    private static Picasso imageLoader;

    private final Context context;

    public Util(Context context) {
        this.context = context;
    }

    public Util() {
        this(MyApplication.context);
    }

    private SharedPreferences employeePreference() {
        return context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);
    }

    private SharedPreferences customerPreference() {
        return context.getSharedPreferences(CUSTOMER_PREFERENCE, Context.MODE_PRIVATE);
    }

    //region login flow and roles

    /**
     * The home screen of the logged-in user. A MyTVS login (login_from "MyTVS") goes to the
     * installer home DashboardActivity. A customer who logged in through the new (WPO) login of
     * the e-commerce build goes to the new home NewUIDashboardAct. Every other login (staff roles,
     * and customers of the PARTSMART build's old login) goes to the menu dashboard DashboardAct.
     */
    public Intent checkUiFlow() {
        Class<?> home;
        if (employeePreference().getString("login_from", "Sprint").equals("MyTVS")) {
            home = DashboardActivity.class;
        } else if (checkRole() && checkAuthVariant()) {
            home = NewUIDashboardAct.class;
        } else {
            home = DashboardAct.class;
        }
        return new Intent(context, home);
    }

    /**
     * True when the build logs in through the new WPO login API (api/login, api/mpin-login), false
     * for the PARTSMART build, which keeps the old loginmpos/mpinmpos login.
     */
    public boolean checkAuthVariant() {
        return !PARTSMART.equalsIgnoreCase(BuildConfig.FLAVOR);
    }

    /**
     * True when the logged-in user is a customer (requests then carry customer_code), false for
     * employees (employee_code).
     */
    public boolean checkRole() {
        return employeePreference().getString("role", "").equalsIgnoreCase("Customer");
    }

    /**
     * True when the session belongs to a WPO user, i.e. the new login stored its user model; its
     * requests then go with the WPO token.
     */
    public boolean checkUser() {
        User user = getUser();
        return user != null && user.getId() > 0;
    }

    /**
     * The user the new login stored under "user_model", or null.
     */
    public User getUser() {
        try {
            return new Gson().fromJson(employeePreference().getString("user_model", ""), User.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The e-commerce (retailer) build; its sprint calls use the separate sprint token.
     */
    public Boolean getEcommerceApp() {
        return RETAILER.equalsIgnoreCase(BuildConfig.FLAVOR);
    }

    public String getAppTypeId(String companyNameFrom) {
        if (PARTSMART.equalsIgnoreCase(companyNameFrom)) {
            return "1";
        } else if (RETAILER.equalsIgnoreCase(companyNameFrom)) {
            return "2";
        }
        return "0";
    }

    public String getAppCompanyCode(String companyNameFrom) {
        return companyNameFrom == null ? "" : companyNameFrom.toUpperCase(Locale.ENGLISH);
    }

    public String getAcknowledge(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(ACKNOWLEDGE_PREFERENCE, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public void setAcknowledge(Context context, String key, String value) {
        context.getSharedPreferences(ACKNOWLEDGE_PREFERENCE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getFeedbackRate(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FEEDBACK_RATE_PREFERENCE, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public void setFeedbackRate(Context context, String key, String value) {
        context.getSharedPreferences(FEEDBACK_RATE_PREFERENCE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Ends the session on this device: the login, customer and temporary customer preferences are
     * cleared (the device id "IMEI" is kept, the MPIN login sends it) and the login screen opens
     * on a new task. type 1 is an expired session (a 401 answer) and says so.
     */
    public void logout(Activity activity, int type) {
        SharedPreferences employeePreference = activity.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);
        String imei = employeePreference.getString("IMEI", "");
        employeePreference.edit().clear().putString("IMEI", imei).apply();
        activity.getSharedPreferences(CUSTOMER_PREFERENCE, Context.MODE_PRIVATE).edit().clear().apply();
        activity.getSharedPreferences(tempCustomerPreference, Context.MODE_PRIVATE).edit().clear().apply();

        if (type == 1) {
            Toast.makeText(activity, "Your session has timed out - Kindly login again", Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finishAffinity();
        activity.overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Replaces everything in to with a copy of from.
     */
    @SuppressWarnings("unchecked")
    public void copySharedPreferences(SharedPreferences from, SharedPreferences to) {
        SharedPreferences.Editor editor = to.edit();
        editor.clear();
        for (Map.Entry<String, ?> entry : from.getAll().entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            }
        }
        editor.apply();
    }

    /**
     * Drops the insurance claim being worked on (claim number, date, vehicle, policy and the
     * claim's customer group) once it has been ordered or a new one starts.
     */
    public void clear(SharedPreferences employeePreference, SharedPreferences customerPreference) {
        String[] claimKeys = {"claim_id", "claim_date", "claim_date_order", "claim_vehicle_no",
                "claim_vehicle_no_enquiry", "claim_cust_group", "policy_name", "mytvs_claim_date",
                "mytvs_vehicle_number"};
        SharedPreferences.Editor customerEditor = customerPreference.edit();
        for (String key : claimKeys) {
            customerEditor.remove(key);
        }
        customerEditor.apply();
    }

    /**
     * On the menu dashboard a logged-in customer works on his own customer record: when it has
     * been emptied, it is restored from the copy taken at login.
     */
    public void mpos_check(SharedPreferences employeePreference, SharedPreferences customerPreference) {
        if (employeePreference.getString("role", "").equalsIgnoreCase("Customer")
                && customerPreference.getString("customer_code", "").isEmpty()) {
            SharedPreferences temp = context.getSharedPreferences(tempCustomerPreference, Context.MODE_PRIVATE);
            if (!temp.getString("customer_code", "").isEmpty()) {
                copySharedPreferences(temp, customerPreference);
            }
        }
    }

    /**
     * Customer read from a login response's "customer" object; an empty Customer when absent.
     */
    public Customer setCustomer(JSONObject customerObject) {
        if (customerObject == null) {
            return new Customer();
        }
        Customer customer = new Gson().fromJson(customerObject.toString(), Customer.class);
        return customer != null ? customer : new Customer();
    }

    /**
     * True for a fleet customer (customer group type of the fleet kind).
     */
    public boolean isFleet() {
        return customerPreference().getString("customer_group_type", "").toLowerCase(Locale.ENGLISH).contains("fleet");
    }

    public boolean getIsCreditOrders() {
        return hasPaymentType("credit");
    }

    public boolean getIsCOD() {
        return hasPaymentType("cash-on-delivery");
    }

    public boolean getIsOnlineOrders() {
        return hasPaymentType("online-payment");
    }

    /**
     * Whether the customer's payment types (customerPreference "customer_payment_types") include
     * the one with this code.
     */
    private boolean hasPaymentType(String code) {
        String json = customerPreference().getString("customer_payment_types", "");
        if (json.isEmpty()) {
            return false;
        }
        try {
            CustomerPaymentTypes types = new Gson().fromJson(json, CustomerPaymentTypes.class);
            if (types == null || types.getArrayList() == null) {
                return false;
            }
            for (CustomerPayemts payment : types.getArrayList()) {
                if (payment != null && payment.getPaymentType() != null
                        && code.equalsIgnoreCase(payment.getPaymentType().getCode())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getSETTINGS_REQUEST_CODE() {
        return SETTINGS_REQUEST_CODE;
    }

    //endregion

    //region battery sale

    public int getCustomerId() {
        return CUSTOMER_TYPE_ID;
    }

    public int getRetailerId() {
        return RETAILER_TYPE_ID;
    }

    /**
     * Form fields of a battery sale invoice: the selling customer, the buyer (typeId tells a
     * direct customer from a retailer), the vehicle and every scanned battery with its QR code,
     * OCV and HRE. A replacement (from test bench or TVS inspection) also names the warranty claim.
     */
    public HashMap<String, String> BatterySaleInvoice(NewBatteryUserDetails userDetails, int typeId, String from,
                                                      NewBatteryUserListModel claim) {
        HashMap<String, String> map = new HashMap<>();
        map.put("customer_id", customerPreference().getString("customer_id", ""));
        map.put("type_id", String.valueOf(typeId));
        map.put("sub_customer_id", userDetails.getCode());
        map.put("name", userDetails.getName());
        map.put("shop_name", userDetails.getShopName());
        map.put("mobile_number", userDetails.getMobile());
        map.put("email_id", userDetails.getEmail());
        map.put("address_line_1", userDetails.getAddress());
        map.put("pincode", userDetails.getPincode());
        map.put("vehicle_registration_number", userDetails.getVehicel_reg_bumber());
        if (userDetails.getMakeDropdown() != null && userDetails.getMakeDropdown().getId() > 0) {
            map.put("vehicle_make_id", String.valueOf(userDetails.getMakeDropdown().getId()));
        }
        if (userDetails.getModelDropdown() != null && userDetails.getModelDropdown().getId() > 0) {
            map.put("vehicle_model_id", String.valueOf(userDetails.getModelDropdown().getId()));
        }
        if (userDetails.getModelYearDropdown() != null && userDetails.getModelYearDropdown().getValue() != null) {
            map.put("vehicle_model_year", userDetails.getModelYearDropdown().getValue());
        }
        ArrayList<String> qrCodes = userDetails.getQr_code();
        ArrayList<NewBatteryDetails> batteries = userDetails.getNewBatteryDetailsArrayList();
        int count = Math.max(qrCodes.size(), batteries.size());
        for (int i = 0; i < count; i++) {
            String item = "items[" + i + "]";
            if (i < qrCodes.size()) {
                map.put(item + "[encrypted_qr_code]", qrCodes.get(i));
            }
            if (i < batteries.size()) {
                NewBatteryDetails battery = batteries.get(i);
                map.put(item + "[battery_code]", battery.getCode());
                map.put(item + "[line_code_id]", battery.getLine_code_id());
                map.put(item + "[ocv]", battery.getOcv());
                map.put(item + "[hre]", battery.getHre());
            }
        }
        if (from != null && claim != null && claim.getId() != null && !claim.getId().isEmpty()
                && (from.equals(context.getString(R.string.test_bench)) || from.equals(context.getString(R.string.tvs_inspection)))) {
            map.put("warranty_claim_id", claim.getId());
        }
        return map;
    }

    //endregion

    //region server helpers

    /**
     * The SOAP call listing the customer's invoices (METHOD_NAME_CUSTOMER_INVOICE_DETAILS on
     * URL_TVS); ServiceSoap() runs it.
     */
    public JsonServiceHandlerPost getSOAPObjectInvoice(SharedPreferences customerPreference) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Customercode", customerPreference.getString("customer_code", ""));
        return new JsonServiceHandlerPost(URL_TVS, map, context, NAMESPACE,
                METHOD_NAME_CUSTOMER_INVOICE_DETAILS, SOAP_ACTION_CUSTOMER_INVOICE_DETAILS);
    }

    /**
     * Warehouse codes of the offline stock: the stock columns of the warehouse_details table.
     */
    public ArrayList<String> wareHousewiseGet(DBHelper dbHelper) {
        ArrayList<String> warehouses = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().rawQuery("PRAGMA table_info(warehouse_details)", null);
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                String column = cursor.getString(nameIndex);
                if (!column.equals("id") && !column.equals("part_number")) {
                    warehouses.add(column);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return warehouses;
    }

    /**
     * Decodes a compressed response: Base64 text of gzip data, back to the JSON text. A body that
     * is not compressed that way is returned as it is.
     */
    public String decompress(String compressed) {
        if (compressed == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(compressed, Base64.DEFAULT);
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            gzip.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return compressed;
        }
    }

    /**
     * Deletes the folder of that name in the app's external files, with everything in it.
     */
    public void deleteFolder(String folderName) {
        File base = context.getExternalFilesDir(null);
        if (base == null || folderName == null || folderName.isEmpty()) {
            return;
        }
        deleteRecursive(new File(base, folderName));
    }

    private void deleteRecursive(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        file.delete();
    }

    /**
     * The address of the last known position (customerPreference latitude/longitude), or
     * "latitude,longitude" when no address is found for it.
     */
    public String getTrackLocation(Context context) {
        SharedPreferences customerPreference = context.getSharedPreferences(CUSTOMER_PREFERENCE, Context.MODE_PRIVATE);
        String latitude = customerPreference.getString("latitude", "");
        String longitude = customerPreference.getString("longitude", "");
        if (latitude.isEmpty() || longitude.isEmpty()) {
            return "";
        }
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latitude + "," + longitude;
    }

    /**
     * A new track id for a MyTVS transaction: 14 timestamp digits and 6 random digits, kept as
     * the current transaction_track_id.
     */
    public String generateTrackIdMyTvs(Context context) {
        String trackId = newTrackId();
        context.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE).edit()
                .putString("transaction_track_id", trackId).apply();
        return trackId;
    }

    /**
     * A new transaction id for the payment gateway: 14 timestamp digits and 6 random digits.
     */
    public String generateTrackIdPay() {
        return newTrackId();
    }

    private String newTrackId() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
        int random = (int) (Math.random() * 900000) + 100000;
        return time + random;
    }

    //endregion

    //region numbers and dates

    public double roundTwoDecimals(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The value with exactly two decimals, e.g. 12.5 gives "12.50".
     */
    public String roundDecimalsToString(double value) {
        return String.format(Locale.ENGLISH, "%.2f", roundTwoDecimals(value));
    }

    /**
     * The number in the text with exactly two decimals; text that is not a number counts as 0.
     */
    public String roundDecimalsFromString(String value) {
        return roundDecimalsToString(parseDouble(value));
    }

    /**
     * The GST amount of a line: price times the rate (percent) times the quantity, with two
     * decimals.
     */
    public String calculateGst(double price, String ratePercent, int quantity) {
        return roundDecimalsToString(price * parseDouble(ratePercent) / 100 * quantity);
    }

    private double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A count below 10 gets a leading zero: "5" gives "05".
     */
    public String addZero(String value) {
        try {
            int number = Integer.parseInt(value.trim());
            if (number >= 0 && number < 10) {
                return "0" + number;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A server date ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-ddTHH:mm:ss..." or "yyyy-MM-dd") as
     * dd/MM/yyyy; "-" for no date, and text that is no such date unchanged.
     */
    public String convertDate(String date) {
        if (date == null || date.trim().isEmpty() || date.equals("null")) {
            return "-";
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
                format.setLenient(false);
                Date parsed = format.parse(date.trim());
                return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(parsed);
            } catch (ParseException ignored) {
            }
        }
        return date;
    }

    public String getTodaydateSlash() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());
    }

    //endregion

    //region patterns

    /**
     * A 10-digit Indian mobile number.
     */
    public String getMobilePattern() {
        return "^[6-9][0-9]{9}$";
    }

    /**
     * A 6-digit Indian pincode.
     */
    public String getpincodePattern() {
        return "^[1-9][0-9]{5}$";
    }

    /**
     * An Indian vehicle registration number such as KA01AB1234 or "TN 09 BX 1234".
     */
    public String getvehiclePattern() {
        return "^[A-Za-z]{2}[ -]?[0-9]{1,2}[ -]?[A-Za-z]{0,3}[ -]?[0-9]{1,4}$";
    }

    public String getEmail() {
        return "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
    }

    //endregion

    //region views

    /**
     * The shared Picasso instance that loads the app's images.
     */
    public static synchronized Picasso getImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return imageLoader;
    }

    public int dpToPx(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Brings the keyboard up for the focused field of the activity.
     */
    public void requestFocus(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void Toast1(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Label text in two colours as HTML, e.g. a field name followed by a red "*".
     */
    public String setTwoColorToSingleView(String first, String second) {
        return "<font color=#494949>" + first + "</font><font color=#FF4E50>" + second + "</font>";
    }

    public void setCount(TextView textView, int count, String suffix) {
        textView.setText(count + suffix);
    }

    public void setTextSize(TextView textView, int sizeSp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setVisibility(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the view fading in.
     */
    public void setVisibility_(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(500);
            view.startAnimation(fadeIn);
        }
    }

    /**
     * Lets the list's rows fall into place one after another the next time it lays them out.
     */
    public void runLayoutAnimation(RecyclerView recyclerView) {
        AnimationSet fallDown = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.2f, Animation.RELATIVE_TO_SELF, 0f);
        fallDown.addAnimation(translate);
        fallDown.addAnimation(new AlphaAnimation(0f, 1f));
        fallDown.setDuration(400);
        fallDown.setInterpolator(new DecelerateInterpolator());
        LayoutAnimationController controller = new LayoutAnimationController(fallDown, 0.15f);
        recyclerView.setLayoutAnimation(controller);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Drops the view in from above with a bounce.
     */
    public void bounceAnimation(View view) {
        TranslateAnimation drop = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.3f, Animation.RELATIVE_TO_SELF, 0f);
        drop.setDuration(700);
        drop.setInterpolator(new BounceInterpolator());
        view.startAnimation(drop);
    }

    /**
     * A short press pulse on a tapped view.
     */
    public static void itemAnimater(View view) {
        ScaleAnimation pulse = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(200);
        pulse.setInterpolator(new BounceInterpolator());
        view.startAnimation(pulse);
    }

    /**
     * Shared-element transition into a screen.
     */
    public Transition beginTransition() {
        ChangeBounds bounds = new ChangeBounds();
        bounds.setDuration(400);
        bounds.setInterpolator(new AccelerateDecelerateInterpolator());
        return bounds;
    }

    /**
     * Shared-element transition back out of a screen.
     */
    public Transition returnTransition() {
        ChangeBounds bounds = new ChangeBounds();
        bounds.setDuration(300);
        bounds.setInterpolator(new DecelerateInterpolator());
        return bounds;
    }

    //endregion
}
