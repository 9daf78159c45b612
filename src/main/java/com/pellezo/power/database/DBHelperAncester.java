/*
 * Keeps the app's offline data in one local SQLite file: a parts catalogue with per-warehouse
 * stock, customers, a cart, placed orders, feedback, enquiries with photos, claims, permissions,
 * back orders, line codes and short recent-use lists. Sync code feeds pages of downloaded models
 * into the batch insert and update methods. Those methods run inside transactions, advance the
 * shared productCount or customerCount, and report progress to whichever DBHelperInterface is
 * bound. After the stock page that ends a sync, the sync date is saved to shared preferences and
 * completion is signalled. Reads mostly hand back raw Cursors, which the caller must close, or
 * lists built from them. The grouped cart reads all build on getCartQuery, which needs the
 * constructor's Context for preferences and the package name.
 */
package com.pellezo.power.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import com.pellezo.power.R;
import com.pellezo.power.model.BackOrdersModel;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.EnquiryModel;
import com.pellezo.power.model.FilterModel;
import com.pellezo.power.model.LineCodeMarginModel;
import com.pellezo.power.model.MyTVSClaimDetails;
import com.pellezo.power.model.PermissionsModel;
import com.pellezo.power.model.QuoteAddList;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.model.SOCustomerDetailsModel;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.model.brandsList.EdgesItem;
import com.pellezo.power.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The schema is opened at version 1. Raising that number makes the platform call onUpgrade on
 * existing installs, which drops every table with its rows, cart and placed orders included,
 * before onCreate rebuilds them empty.
 */
public class DBHelperAncester extends SQLiteOpenHelper {

    /**
     * Progress callbacks for the stock and customer sync. syncInsertCount receives the running
     * productCount or customerCount, a label that starts with a space, and whatever page number,
     * count or 0 the reporting method passes. callOnProcessComplete follows the stock page that
     * ends a sync, after that page's transaction has ended.
     */
    public interface DBHelperInterface {
        public void callOnProcessComplete();
        public void callNextOffset(long offset);
        public void syncInsertCount(int minus, String tablename, long count);
    }

    /**
     * Progress callback for the batch insertFilterData: actualCount is the running total after
     * each inserted row, and filteredCount is the caller's count passed through unchanged.
     */
    public interface DBHelperFilterInterface {
        public void count(long actualCount, long filteredCount);
    }

    /**
     * Both listeners start as null, so any call into them must check for null until a listener is
     * registered.
     * While this is null, progress and completion callbacks are skipped and inserts still run.
     * Null until onBindListener is called; binding again replaces the previous listener.
     */
    private DBHelperInterface listener = null;
    /**
     * Read only by the batch insertFilterData. That method advances its countTotal argument only
     * while this is set, and because that long is a local copy, the advanced total reaches the
     * listener and never the caller.
     */
    private DBHelperFilterInterface filterlistener = null;

    /**
     * Both counters are package-private ints starting at zero, so they wrap to negative past
     * 2147483647.
     * For productCount:
     * Only updateLiveStock resets this to 0. The insert methods keep adding to it, so each page's
     * reports continue from the previous page's total.
     * For customerCount:
     * Nothing here resets this, so updates keep counting on from the customer insert total.
     */
    int productCount = 0, customerCount = 0;
    /**
     * Set in the constructor and read later: getCartQuery uses it for shared preferences and the
     * package name, and getLoginPermissionDetails uses it for string resources.
     */
    Context context;



    /**
     * Table-name constants. The SQL in this class writes the same table names as literals, so
     * changing a constant here renames nothing; a rename has to be made in every query, in
     * onCreate and in onUpgrade.
     */
    public final String TABLE_CUSTOMER_DETAILS = "customer_details";
    public final String TABLE_PART_DETAILS = "part_details";
    public final String TABLE_BRAND_PART_DETAILS = "brand_part_details";
    public final String TABLE_BACK_ORDER_PART_DETAILS = "back_order_part_details";
    public final String TABLE_MOBILE_NUMBERS = "mobile_numbers";
    public final String TABLE_RECENT_PART_NUMBERS = "recent_parts";
    public final String TABLE_RECENT_ZERO = "recent_item_zero";
    public final String TABLE_RECENT_ONE = "recent_item_one";
    public final String TABLE_RECENT_TWO = "recent_item_two";
    public final String TABLE_CART_DETAILS = "cart_details";
    public final String TABLE_PLACED_ORDER_DETAILS = "placed_order_details";
    public final String TABLE_PLACED_ORDER_PART_DETAILS = "placed_order_part_details";
    public final String TABLE_FEEDBACK_DETAILS = "feedback_details";
    public final String TABLE_CONTACTS = "tvsinstaller";
    public final String TABLE_CONTACTS1= "tvsinstaller_quote";
    public final String TABLE_STATUS= "tvsinstaller_status";

    public final String TABLE_CART_DETAILS_MY_TVS = "cart_details_my_tvs";
    public final String TABLE_WAREHOUSE_DETAILS = "warehouse_details";

    public final String TABLE_LINE_CODE_MARGIN= "line_code_margin";
    public final String TABLE_LOGIN_PERMISSIONS= "login_permissions";

    public final String TABLE_CART_ENQUIRY= "enquiry";

    public final String TABLE_BRAND_IMAGE= "brand_images";
    public final String TABLE_CLAIM_DETAILS= "claim_details";
    public final String TABLE_LINE_CODES = "line_codes";

    /**
     * Column-name constants. The queries and ContentValues keys in this class also spell these
     * column names as literals, so these values stay equal to them only by hand.
     */
    public final String KEY_ID = "id";
    public final String KEY_MOBILE_NUMBER = "mobile_number";
    public final String KEY_PART_NUMBER = "part_number";
    public final String KEY_PART_NAME = "part_name";
    public final String KEY_PART_PRICE = "item_price";
    public final String KEY_ORIGINAL_PART_PRICE = "original_item_price";
    public final String KEY_PART_QUANTITY = "item_quantity";
    public final String KEY_CREATED_BY = "created_by";
    public final String KEY_CUSTOMER_CODE = "customer_code";
    public final String KEY_EMPLOYEE_ID = "employee_id";
    public final String KEY_LATITUDE = "latitude";
    public final String KEY_LONGITUDE = "longitude";
    public final String KEY_TRANSACTION_LOCATION = "transaction_location";
    public final String KEY_TRANSACTION_TRACK_ID = "transaction_track_id";
    public final String KEY_CUSTOMER_NAME = "customer_name";
    public final String KEY_PIN_CODE= "pin_code";
    public final String KEY_PAN_NUMBER= "pan_number";
    public final String KEY_AADHAR_NUMBER= "aadhar_number";
    public final String KEY_GROUP= "group_id";
    public final String KEY_AREA_ID= "company_area_id";
    public final String KEY_MAIL_ID= "mail_id";
    public final String KEY_IGST= "igst";
    public final String KEY_CGST= "cgst";
    public final String KEY_SGST= "sgst";
    public final String KEY_ADDRESS= "address";


    public final String KEY_PART_TOTAL_PRICE = "item_total_price";
    public final String KEY_PART_ID = "part_id";

    public final String KEY_WAREHOUSE= "warehouse";
    public final String TABLE_CART_PHOTOS= "photos";
    public final String KEY_CATEGORY= "category";
    /**
     * Holds the same text as KEY_PART_ID, so both constants refer to one part_id column, which
     * exists in the part-id cart table and in the quote table.
     */
    public final String KEY_part_id= "part_id";
    public final String KEY_unit_price= "unit_price";
    public final String KEY_image= "image";
    public final String KEY_dispatched_quantity= "dispatched_quantity";
    public final String KEY_total_price= "total_price";
    /**
     * Holds "order_id", the same text the constructor gives KEY_ORDER_ID. The column is an INTEGER
     * in the placed-order part table and TEXT in the status table.
     */
    public final String KEY_OR= "order_id";
    public final String KEY_STATUS= "status";
    public final String KEY_BRAND= "brand";

    public final String KEY_WAREHOUSE_CODE = "warehouse_code";
    public final String KEY_WAREHOUSE_NAME = "warehouse_name";
    public final String KEY_MAIN_CATEGORY = "main_category";
    public final String KEY_SUB_CATEGORY = "sub_category";
    public final String KEY_STOCK = "stock";
    public final String KEY_ORDER_COUNT = "order_count";
    public final String KEY_WISH_LIST_ID = "wish_list_id";
    public final String KEY_COST_PRICE = "cost_price";
    public final String KEY_LIST_PRICE = "list_price";
    public final String KEY_MRP = "mrp";
    /**
     * Names the focus_mrp column of cart_details. insertCartDetails leaves it empty, and
     * setFocuzDetails fills it for the newest cart row.
     */
    public final String KEY_FOCUZ_MRP = "focus_mrp";
    public final String KEY_FOCUS_DISCOUNT = "focus_discount";
    public final String KEY_FOCUS_DISCOUNT_AMOUNT = "focus_discount_amount";
    public final String KEY_UOM = "uom";
    public final String KEY_MAIN_CATEGORY_NAME = "main_category_name";
    public final String KEY_SUB_CATEGORY_NAME = "sub_category_name";
    public final String KEY_COMPONENT_NAME = "component_name";
    public final String KEY_FUEL_TYPE = "fuel_type";
    public final String KEY_COMPONENT = "component";
    public final String KEY_ETA = "eta";
    public final String KEY_VEHICLE_ID = "vehicle_id";
    public final String KEY_MODEL = "model";
    public final String KEY_MAKE_NAME = "make_name";
    public final String KEY_YEAR = "year";
    /**
     * A cart column separate from year. insertCartDetails puts the part's year into year, which
     * getCartQuery groups on, and the modelYear argument into model_year, which no grouping uses.
     */
    public final String KEY_YEAR_ = "model_year";
    public final String KEY_VIN_NUMBER = "vin_number";
    public final String KEY_VARIANT = "variant";
    public final String KEY_VARIANT_ID = "variant_id";
    /**
     * First data column of placed_order_details, written from insertPlacedOrderDetails' flag
     * argument.
     */
    public final String KEY_FLAG = "flag";

    public final String KEY_ORDER_TOTAL_PRICE = "order_total_price";
    public final String KEY_ORDER_TOTAL_QUANTITY = "order_total_quantity";
    public final String KEY_ORDER_VALIDITY_DATE = "order_validity_date";
    public final String KEY_ORDER_TYPE = "order_type";
    public final String KEY_PURCHASE_ORDER_NUMBER = "purchase_order_no";
    public final String KEY_PURCHASE_ORDER_DATE = "purchase_order_date";
    public final String KEY_PHOTO_COPY = "photo_copy";

    public final String KEY_CUSTOMER_ID = "customer_id";
    public final String KEY_ALTERNATE_MOBILE_NUMBER = "alternate_mobile_number";
    public final String KEY_EMPLOYEE_EMAIL_ID = "employee_email_id";
    public final String KEY_ADDRESS1 = "address1";
    public final String KEY_CITY = "city";



    /**
     * These finals have no initializer, so Java requires the constructor to assign each one
     * exactly once before it finishes. A new field declared this way needs its assignment added
     * there too.
     */
    public final String KEY_ADDRESS2;
    public final String KEY_INVOICE_NUMBER;
    public final String KEY_INVOICE_DATE;
    public final String KEY_BILLED_QUANTITY;
    public final String KEY_BACK_ORDER_PART_NUMBER;
    public final String KEY_BACK_ORDER_PART_QTY;
    public final String KEY_BACK_ORDER_PENDING_QTY;
    public final String KEY_BACK_OREDR_VALIDITY_DATE;
    public final String KEY_LINE_CODE;
    public final String KEY_LINE_CODE_MARGIN;

    /**
     * Each holds its own name as text and matches one INTEGER column of warehouse_details. The
     * two-table stock insert fills that column from the model getter of the same letters, and
     * getWarehouseDetails1 reads the row back.
     */
    public final String CNR;
    public final String FPI;
    public final String HYD;
    public final String JPR;
    public final String KRP;
    public final String PDK;
    public final String PME;
    public final String PON;
    public final String PUN;
    public final String PUNV1;
    public final String RPR;
    public final String SLW;
    public final String SUR;
    public final String THW;
    public final String TIN;
    public final String TVM;
    public final String VLR;
    public final String VPM;
    public final String VWA;
    public final String WHC;
    public final String WHE;
    public final String WHM;
    public final String WTS;
    public final String YPR;
    public final String NKL;
    public final String GBM;
    public final String AMB;
    public final String BLW;
    public final String CBE;
    public final String CHW;
    public final String KAT;
    public final String MDU;
    public final String PDR;
    public final String PNE;
    public final String POR;
    public final String TVW;
    public final String SRS;
    public final String HKT;
    public final String ATS;
    public final String SMP;
    public final String AET;
    public final String KAD;
    public final String KPN;
    public final String RSD;
    /**
     * Upper-case column names shared by the enquiry and installer tables. CLAIM_NUMBER,
     * BRANCH_LOCATION and BRANCH_ID also appear in placed_order_details.
     */
    public final String VIN_NUMBER;
    public final String BRANCH_LOCATION;
    public final String BRANCH_ID;
    public final String CLAIM_NUMBER;
    public final String KEY_PARENT_ID;
    public final String KEY_NAME;
    public final String KEY_DISPLAY_NAME;
    public final String KEY_part_description;
    /**
     * Private column names of the enquiry and installer tables. addEnquires, addContact and
     * getEnquiryList spell the same names as literals.
     */
    private final String VECHICLE_MAKE;
    private final String VECHICLE_MAKE_ID;
    private final String VECHICLE_MODEL;
    private final String VECHICLE_MODEL_ID;
    private final String Part_description;
    private final String Category;
    private final String Category_ID;
    private final String Vehicle_Type;
    private final String quantity;
    /**
     * photo and KEY_PHOTOS both hold "photos", which names both the attachment table and its
     * Base64 text column.
     */
    private final String photo;
    /**
     * The "poto" column of the installer table. addContact fills it from the list item's path, and
     * the installer-table reader reads it back at position 7.
     */
    private final String KEY_POTO;
    private final String KEY_PHOTOS;
    private final String VECHICLE_NUMBER;
    private final String KEY_ORDER_ID;
    private final String KEY_CUSTOMER_FEEDBACK;
    private final String KEY_CLAIM_ID;
    private final String KEY_CLAIM_VEHICLE_NUMBER;
    private final String KEY_CLAIM_NIL_DEPRETATION;
    private final String KEY_CLAIM_DATE;
    private final String KEY_CLAIM_TYPE;

    /**
     * These three are not stored columns. They are the aliases getCartQuery gives its computed
     * sums (wish_list_qty, order_qty and total_cart_qty), which the HAVING clauses and cursor
     * readers refer to.
     */
    public final String KEY_WISH_LIST_QTY;
    public final String KEY_ORDER_QTY;
    public final String KEY_TOTAL_QTY;
    /**
     * Names the cart's type column. getOffersPartsCount compares it with 'offers', and
     * insertCartDetails stores a null type as the text "null".
     */
    public final String KEY_TYPE;
    public final String KEY_PRICING_TYPE;
    public final String KEY_PRICING_TYPE_EXTENDED;
    /**
     * Names the cart's batch column, the last of the 31 columns insertCartDetails writes.
     */
    public final String KEY_BATCH_NUMBER;


    /**
     * onCreate does not read these CREATE_* fields; it runs its own literal statements. Editing a
     * string here alone therefore never changes the schema.
     */
    private final String CREATE_TABLE_BRAND_IMAGE;

    private final String CREATE_TABLE_CLAIM_DETAILS;

    private final String CREATE_TABLE_LINE_CODES;

    private final String CREATE_TABLE_CART_ENQUIRY;

    private final String CREATE_TABLE_CUSTOMER_DETAILS;

    private final String CREATE_TABLE_BACK_ORDER_TABLE;

    private final String CREATE_TABLE_PART_DETAILS;

    private final String CREATE_TABLE_BRAND_PART_DETAILS;

    private final String CREATE_TABLE_MOBILE_NUMBERS;

    private final String CREATE_TABLE_RECENT_PART_NUMBERS;

    private final String CREATE_TABLE_RECENT_ZERO;

    private final String CREATE_TABLE_RECENT_ONE;

    private final String CREATE_TABLE_RECENT_TWO;

    private final String CREATE_TABLE_CART_DETAILS;

    private final String CREATE_TABLE_PLACED_ORDER_DETAILS;

    private final String CREATE_TABLE_PLACED_ORDER_PART_DETAILS;

    private final String CREATE_TABLE_FEEDBACK_DETAILS;

    private final String CREATE_TABLE_CART_DETAILS_MY_TVS;

    private final String CREATE_CONTACTS_TABLE;

    private final String CREATE_TABLE_CART_PHOTOS;

    private final String CREATE_CONTACTS_TABLE1;

    private final String CREATE_CONTACTS_TABLE2;

    private final String CREATE_TABLE_LINE_CODE_MARGIN;

    private final String CREATE_TABLE_LOGIN_PERMISSIONS;

    private final String CREATE_WAREHOUSE_DETAILS;

    public DBHelperAncester(Context context) {
        // The database lives in the app-specific external files directory rather than the default
        // database folder, with the default cursor factory and schema version 1.
        // getExternalFilesDir(null) returns null when shared storage is unavailable, and this line
        // then throws before any field is set.
        super(context, context.getExternalFilesDir(null).getAbsolutePath() + "/Sprint.db", null, 1);
        KEY_ADDRESS2 = "address2";

        KEY_INVOICE_NUMBER = "invoice_number";
        KEY_INVOICE_DATE= "invoice_date";
        KEY_BILLED_QUANTITY= "billed_quantity";

        // Holds "part_number", the same column name part_details and cart_details use. Back
        // orders, catalogue rows and cart rows are therefore matched on one shared part-number
        // text.
        KEY_BACK_ORDER_PART_NUMBER= "part_number";
        KEY_BACK_ORDER_PART_QTY= "part_quantity";
        KEY_BACK_ORDER_PENDING_QTY= "pending_quantity";
        KEY_BACK_OREDR_VALIDITY_DATE= "validity_date";
        KEY_LINE_CODE = "line_code";
        // Holds "line_code_margin", which is both the margin table's name and its value column;
        // getLineCodeMargin's column lookup reads that column.
        KEY_LINE_CODE_MARGIN = "line_code_margin";
        CNR = "CNR";
        FPI = "FPI";
        HYD = "HYD";
        JPR = "JPR";
        KRP = "KRP";
        PDK = "PDK";
        PME = "PME";
        PON = "PON";
        PUN = "PUN";
        PUNV1 = "PUNV1";
        RPR = "RPR";
        SLW = "SLW";
        SUR = "SUR";
        THW = "THW";
        TIN = "TIN";
        TVM = "TVM";
        VLR = "VLR";
        VPM = "VPM";
        VWA = "VWA";
        WHC = "WHC";
        WHE = "WHE";
        WHM = "WHM";
        WTS = "WTS";
        YPR = "YPR";
        NKL = "NKL";
        GBM = "GBM";
        AMB = "AMB";
        BLW = "BLW";
        CBE = "CBE";
        CHW = "CHW";
        KAT = "KAT";
        MDU = "MDU";
        PDR = "PDR";
        PNE = "PNE";
        POR = "POR";
        TVW = "TVW";
        SRS = "SRS";
        HKT = "HKT";
        ATS = "ATS";
        SMP = "SMP";
        AET = "AET";
        KAD = "KAD";
        KPN = "KPN";
        RSD = "RSD";
        VIN_NUMBER = "VIN_NUMBER";
        BRANCH_LOCATION = "BRANCH_LOCATION";
        BRANCH_ID = "BRANCH_ID";
        CLAIM_NUMBER = "CLAIM_NUMBER";
        KEY_PARENT_ID = "parent_id";
        KEY_NAME = "name";
        KEY_DISPLAY_NAME = "display_name";
        KEY_part_description = "part_description";
        VECHICLE_MAKE = "VECHICLE_MAKE";
        VECHICLE_MAKE_ID = "VECHICLE_MAKE_ID";
        VECHICLE_MODEL = "VECHICLE_MODEL";
        VECHICLE_MODEL_ID = "VECHICLE_MODEL_ID";
        Part_description = "Part_description";
        Category = "Category";
        Category_ID = "Category_ID";
        Vehicle_Type = "Vehicle_Type";
        quantity = "quantity";
        photo = "photos";
        KEY_POTO = "poto";
        KEY_PHOTOS = "photos";
        VECHICLE_NUMBER = "VECHICLE_NUMBER";
        KEY_ORDER_ID = "order_id";
        KEY_CUSTOMER_FEEDBACK = "customer_feedback";
        KEY_CLAIM_ID = "claim_id";
        KEY_CLAIM_VEHICLE_NUMBER = "vehicle_number";
        KEY_CLAIM_NIL_DEPRETATION = "nil_depretation";
        KEY_CLAIM_DATE = "claim_date";
        KEY_CLAIM_TYPE = "claim_type";
        KEY_WISH_LIST_QTY = "wish_list_qty";
        KEY_ORDER_QTY = "order_qty";
        KEY_TOTAL_QTY = "total_cart_qty";
        KEY_TYPE = "type";
        KEY_PRICING_TYPE = "pricing_type";
        KEY_PRICING_TYPE_EXTENDED = "pricing_type_extended";
        KEY_BATCH_NUMBER = "batch";

        // brand_images has no key. addBrandImages stores a brand again on each call, and
        // getBrandImages answers with the first matching row.
        CREATE_TABLE_BRAND_IMAGE ="CREATE TABLE brand_images(brand TEXT,image TEXT)";
        // nil_depretation and claim_type are INTEGER columns. updateClaimDetails binds them as
        // strings, and SQLite's integer affinity stores numeric text such as "1" as the integer 1,
        // which getClaimDetails' claim_type comparison relies on.
        CREATE_TABLE_CLAIM_DETAILS ="CREATE TABLE claim_details(id INTEGER PRIMARY KEY AUTOINCREMENT,claim_id TEXT,vehicle_number TEXT,claim_date TEXT,nil_depretation INTEGER,claim_type INTEGER,customer_code TEXT)";
        CREATE_TABLE_LINE_CODES ="CREATE TABLE line_codes(id INTEGER PRIMARY KEY AUTOINCREMENT,line_code TEXT)";
        // The make, model, variant and category ids are TEXT columns. getEnquiryList reads them
        // back with getLong and getInt, which convert numeric text and give 0 for anything else.
        CREATE_TABLE_CART_ENQUIRY ="CREATE TABLE enquiry(id INTEGER PRIMARY KEY AUTOINCREMENT,VECHICLE_MAKE TEXT,VECHICLE_MAKE_ID TEXT," +
                "VECHICLE_MODEL TEXT,VECHICLE_MODEL_ID TEXT,VIN_NUMBER TEXT,Part_description TEXT,Category TEXT,Category_ID TEXT,Vehicle_Type TEXT,quantity TEXT,year TEXT,VECHICLE_NUMBER TEXT,variant TEXT,variant_id TEXT,fuel_type TEXT,customer_code TEXT)";
        // There is no UNIQUE on customer_code, so loading the same customer twice keeps two rows.
        // updateLiveCustomer then rewrites both, and getCustomerSearchResult returns both.
        CREATE_TABLE_CUSTOMER_DETAILS = "CREATE TABLE customer_details(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "customer_code TEXT," +
                "customer_name TEXT," +
                "mobile_number TEXT," +
                "address TEXT," +
                "pin_code INTEGER," +
                "mail_id TEXT," +
                "pan_number TEXT," +
                "aadhar_number TEXT," +
                "group_id TEXT" +
                ")";
        // This table has no id column, so rows can be selected only by part_number and
        // customer_code. part_number is NOT NULL, so an insert without it throws.
        CREATE_TABLE_BACK_ORDER_TABLE = "CREATE TABLE back_order_part_details(part_number TEXT NOT NULL, part_quantity INTEGER, pending_quantity INTEGER, validity_date TEXT,customer_code TEXT)";
        // part_number is not unique: a part can have several rows, and the grouped reads add their
        // stock with SUM(stock). The year default is a numeric literal, which TEXT affinity keeps
        // as '0'. The default applies only when an insert leaves year out; an explicit null year
        // fails NOT NULL and makes insertOrThrow throw.
        CREATE_TABLE_PART_DETAILS = "CREATE TABLE part_details(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "part_number TEXT," +
                "part_name TEXT," +
                "warehouse_code TEXT," +
                "warehouse_name TEXT," +
                "main_category TEXT," +
                "sub_category TEXT," +
                "stock INTEGER," +
                "brand TEXT," +
                "cost_price TEXT," +
                "list_price TEXT," +
                "mrp TEXT," +
                "photo_copy TEXT," +
                "igst TEXT," +
                "cgst TEXT," +
                "sgst TEXT," +
                "uom TEXT," +
                "component_name TEXT," +
                "vehicle_id TEXT," +
                "model TEXT," +
                "make_name TEXT," +
                "year TEXT NOT NULL DEFAULT 0000,"+
                "fuel_type TEXT," +
                "component TEXT," +
                "eta TEXT," +
                "variant TEXT"+
                ")";

        // Same layout as part_details minus the variant column, including the NOT NULL year with
        // its default.
        CREATE_TABLE_BRAND_PART_DETAILS = "CREATE TABLE brand_part_details(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "part_number TEXT," +
                "part_name TEXT," +
                "warehouse_code TEXT," +
                "warehouse_name TEXT," +
                "main_category TEXT," +
                "sub_category TEXT," +
                "stock INTEGER," +
                "brand TEXT," +
                "cost_price TEXT," +
                "list_price TEXT," +
                "mrp TEXT," +
                "photo_copy TEXT," +
                "igst TEXT," +
                "cgst TEXT," +
                "sgst TEXT," +
                "uom TEXT," +
                "component_name TEXT," +
                "vehicle_id TEXT," +
                "model TEXT," +
                "make_name TEXT," +
                "year TEXT NOT NULL DEFAULT 0000,"+
                "fuel_type TEXT," +
                "component TEXT," +
                "eta TEXT"+
                ")";

        // customer_code is UNIQUE, so an INSERT for a code already present fails with a constraint
        // error. insertMobileNumber therefore deletes the old row first.
        CREATE_TABLE_MOBILE_NUMBERS = "CREATE TABLE mobile_numbers(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "mobile_number TEXT," +
                "customer_code TEXT UNIQUE," +
                "customer_name TEXT,"+
                "address1 TEXT," +
                "employee_email_id TEXT, group_id TEXT, company_area_id TEXT, customer_id TEXT )";

        // part_number is UNIQUE, so insertRecentParts deletes before inserting. The autoincrement
        // id then gives the recency order that getRecentParts sorts on.
        CREATE_TABLE_RECENT_PART_NUMBERS = "CREATE TABLE recent_parts(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "part_number TEXT UNIQUE)";

        // The three recent-item tables share one shape, so insertRecentItems, deleteRecentItems
        // and getRecentItems can take any of them by name. name is UNIQUE, and id gives recency.
        CREATE_TABLE_RECENT_ZERO = "CREATE TABLE recent_item_zero(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT UNIQUE,image TEXT )";

        CREATE_TABLE_RECENT_ONE = "CREATE TABLE recent_item_one(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT UNIQUE,image TEXT )";

        CREATE_TABLE_RECENT_TWO = "CREATE TABLE recent_item_two(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT UNIQUE,image TEXT )";

        // A cart row is one addition of a part. Adding the same part again appends another row
        // rather than raising a quantity, and getCartQuery sums item_quantity over rows sharing
        // part_number, warehouse and year. item_quantity and stock default to 0 only when an
        // insert omits them.
        CREATE_TABLE_CART_DETAILS = "CREATE TABLE cart_details(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "customer_code TEXT," +
                "employee_id TEXT," +
                "part_number TEXT," +
                "part_name TEXT," +
                "item_price TEXT," +
                "item_quantity INTEGER DEFAULT 0," +
                "main_category TEXT," +
                "photo_copy TEXT," +
                "brand TEXT," +
                "cgst TEXT," +
                "sgst TEXT," +
                "igst TEXT," +
                "uom TEXT," +
                "sub_category TEXT," +
                "warehouse TEXT," +
                "warehouse_name TEXT," +
                "year TEXT," +
                "vin_number TEXT," +
                "eta TEXT," +
                "make_name TEXT," +
                "model TEXT," +
                "variant TEXT," +
                "model_year TEXT,"+
                "mrp TEXT," +
                "original_item_price TEXT," +
                "focus_mrp TEXT," +
                "focus_discount TEXT," +
                "stock INTEGER DEFAULT 0," +
                "order_count INTEGER,"+
                "wish_list_id INTEGER,"+
                "focus_discount_amount TEXT,"+
                "type TEXT,"+
                "pricing_type INTEGER,"+
                "pricing_type_extended INTEGER,"+
                "batch TEXT"+ // 36
                ")";

        // One row per placed order. The customer's contact and address fields are copied into the
        // order row, so later edits to customer_details leave stored orders unchanged.
        CREATE_TABLE_PLACED_ORDER_DETAILS = "CREATE TABLE placed_order_details(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "flag TEXT," +
                "order_validity_date TEXT," +
                "created_by TEXT," +
                "customer_code TEXT," +
                "employee_id TEXT," +
                "order_type TEXT," +
                "purchase_order_no TEXT," +
                "purchase_order_date TEXT," +
                "photo_copy BLOB," +
                "latitude TEXT," +
                "longitude TEXT," +
                "transaction_location TEXT," +
                "transaction_track_id TEXT, " +
                "customer_id TEXT," +
                "order_total_price TEXT," +
                "customer_name TEXT," +
                "mobile_number TEXT," +
                "alternate_mobile_number TEXT," +
                "mail_id TEXT," +
                "employee_email_id TEXT," +
                "pan_number TEXT," +
                "aadhar_number TEXT," +
                "address1 TEXT," +
                "address2 TEXT," +
                "city TEXT," +
                "pin_code TEXT," +
                "invoice_number TEXT," +
                "invoice_date TEXT," +
                "billed_quantity TEXT," +
                "order_total_quantity TEXT," +
                "CLAIM_NUMBER TEXT," +
                "BRANCH_LOCATION TEXT," +
                "BRANCH_ID TEXT" +
                ")";

        // Part lines of a placed order, linked by the integer order_id the caller passes to
        // insertPlacedOrderPartDetails. Quantities and prices are stored as text.
        CREATE_TABLE_PLACED_ORDER_PART_DETAILS = "CREATE TABLE placed_order_part_details(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "order_id INTEGER," +
                "part_number TEXT," +
                "part_name TEXT," +
                "item_quantity TEXT," +
                "item_price TEXT," +
                "warehouse TEXT," +
                "warehouse_name TEXT," +
                "year TEXT," +
                "vin_number TEXT" +
                ")";

        CREATE_TABLE_FEEDBACK_DETAILS = "CREATE TABLE feedback_details(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "customer_code TEXT," +
                "employee_id TEXT," +
                "created_by TEXT," +
                "customer_feedback TEXT," +
                "latitude TEXT," +
                "longitude TEXT," +
                "transaction_location TEXT,"+
                "transaction_track_id TEXT "+
                ")";

        // The part-id cart keeps quantities and prices as TEXT. Its grouped read sums
        // item_quantity, which SQLite converts from numeric text, so "2" and "3" give 5.
        CREATE_TABLE_CART_DETAILS_MY_TVS= "CREATE TABLE cart_details_my_tvs(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "part_name TEXT," +
                "part_number TEXT," +
                "item_price TEXT," +
                "item_quantity TEXT," +
                "warehouse TEXT," +
                "stock TEXT,"+
                "category TEXT," +
                "item_total_price TEXT," +
                "part_id TEXT"+
                ")";

        // id is INTEGER PRIMARY KEY without AUTOINCREMENT, which makes it an alias for the rowid.
        // SQLite assigns one more than the largest id present, so after the highest row is
        // deleted, its id can be handed out again. The reader of this table picks columns by
        // position, so this column order is part of its contract.
        CREATE_CONTACTS_TABLE = "CREATE TABLE tvsinstaller(" +
                "id INTEGER PRIMARY KEY," +
                "VECHICLE_MAKE TEXT," +
                "VECHICLE_MODEL TEXT," +
                "VIN_NUMBER TEXT," +
                "Part_description TEXT," +
                "Category TEXT," +
                "quantity TEXT," +
                "poto TEXT," +
                "VECHICLE_NUMBER TEXT," +
                "CLAIM_NUMBER TEXT," +
                "BRANCH_LOCATION TEXT," +
                "BRANCH_ID TEXT" + ")";

        // id is not a key here. Every attachment row of an enquiry carries that enquiry's id, so
        // one id can have many rows, and getEnquiryList and deleteEnquieries select or delete them
        // together.
        CREATE_TABLE_CART_PHOTOS = "CREATE TABLE photos(id INTEGER ," +
                "customer_code TEXT ," +
                "photos TEXT"+ ")";


        CREATE_CONTACTS_TABLE1 = "CREATE TABLE tvsinstaller_quote(" +
                "id INTEGER PRIMARY KEY ," +
                "part_description TEXT," +
                "part_id TEXT," +
                "unit_price TEXT," +
                "image TEXT," +
                "dispatched_quantity TEXT," +
                "total_price TEXT"+ ")";


        // order_id is TEXT here, while placed_order_part_details stores order_id as INTEGER.
        CREATE_CONTACTS_TABLE2 = "CREATE TABLE tvsinstaller_status(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "order_id TEXT," +
                "status TEXT"+ ")";


        // Each row holds one margin as text. Nothing stops a line code being stored twice;
        // getLineCodeMargin decides which of the values is returned.
        CREATE_TABLE_LINE_CODE_MARGIN="CREATE TABLE line_code_margin(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "line_code TEXT," +
                "line_code_margin TEXT"+ ")";

        // parent_id groups permissions, name is the value the exact-match lookups and
        // hasPermission compare against, and display_name is what getLoginPermissionDetails()
        // lists.
        CREATE_TABLE_LOGIN_PERMISSIONS="CREATE TABLE login_permissions(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "parent_id TEXT," +
                "name TEXT," +
                "display_name TEXT"+ ")";

        // part_number is UNIQUE, so the two-table stock insert's CONFLICT_REPLACE keeps one row
        // per part, and the last page carrying a part decides its stock columns.
        CREATE_WAREHOUSE_DETAILS = "CREATE TABLE warehouse_details(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "part_number TEXT UNIQUE," +
                "CNR INTEGER," +
                "FPI INTEGER," +
                "HYD INTEGER," +
                "JPR INTEGER," +
                "KRP INTEGER," +
                "PDK INTEGER," +
                "PME INTEGER," +
                "PON INTEGER," +
                "PUN INTEGER," +
                "PUNV1 INTEGER," +
                "RPR INTEGER," +
                "SLW INTEGER," +
                "SUR INTEGER," +
                "THW INTEGER," +
                "TIN INTEGER," +
                "TVM INTEGER," +
                "VLR INTEGER," +
                "VPM INTEGER," +
                "VWA INTEGER," +
                "WHC INTEGER," +
                "WHE INTEGER," +
                "WHM INTEGER," +
                "WTS INTEGER," +
                "GBM INTEGER," +
                "YPR INTEGER," +
                "NKL INTEGER," +
                "AMB INTEGER," +
                "BLW INTEGER," +
                "CBE INTEGER," +
                "CHW INTEGER," +
                "KAT INTEGER," +
                "MDU INTEGER," +
                "PDR INTEGER," +
                "PNE INTEGER," +
                "POR INTEGER," +
                "TVW INTEGER," +
                "SRS INTEGER," +
                "HKT INTEGER," +
                "ATS INTEGER," +
                "SMP INTEGER," +
                "AET INTEGER," +
                "KAD INTEGER," +
                "KPN INTEGER," +
                "RSD INTEGER " +
                ")";

        // A new helper starts both counters at zero, so the progress numbers restart whenever an
        // instance is created.
        customerCount = 0;
        productCount = 0;
        try {
            // Kept for later reads of preferences, the package name and string resources; nothing
            // else in the constructor uses it.
            this.context = context;
            productCount = 0;
            customerCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no separate unbind method. Passing null turns progress and completion callbacks
     * off, since each method that calls the listener checks for null first.
     */
    public void onBindListener(DBHelperInterface listener) {
        this.listener = listener;
    }
    /**
     * Read only by the batch insertFilterData. Passing null stops its callbacks and also stops
     * that method advancing countTotal.
     */
    public void onBindListenerFilter(DBHelperFilterInterface filterlistener) {
        this.filterlistener = filterlistener;
    }


    /**
     * Runs once, when the database file does not yet exist, and creates every table the class
     * uses. Each statement here is a literal, independent of the CREATE_* fields.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE customer_details(id INTEGER PRIMARY KEY AUTOINCREMENT,customer_code TEXT,customer_name TEXT,mobile_number TEXT,address TEXT,pin_code INTEGER,mail_id TEXT,pan_number TEXT,aadhar_number TEXT,group_id TEXT)");
        database.execSQL("CREATE TABLE part_details(id INTEGER PRIMARY KEY AUTOINCREMENT,part_number TEXT,part_name TEXT,warehouse_code TEXT,warehouse_name TEXT,main_category TEXT,sub_category TEXT,stock INTEGER,brand TEXT,cost_price TEXT,list_price TEXT,mrp TEXT,photo_copy TEXT,igst TEXT,cgst TEXT,sgst TEXT,uom TEXT,component_name TEXT,vehicle_id TEXT,model TEXT,make_name TEXT,year TEXT NOT NULL DEFAULT 0000,fuel_type TEXT,component TEXT,eta TEXT,variant TEXT)");
        database.execSQL("CREATE TABLE brand_part_details(id INTEGER PRIMARY KEY AUTOINCREMENT,part_number TEXT,part_name TEXT,warehouse_code TEXT,warehouse_name TEXT,main_category TEXT,sub_category TEXT,stock INTEGER,brand TEXT,cost_price TEXT,list_price TEXT,mrp TEXT,photo_copy TEXT,igst TEXT,cgst TEXT,sgst TEXT,uom TEXT,component_name TEXT,vehicle_id TEXT,model TEXT,make_name TEXT,year TEXT NOT NULL DEFAULT 0000,fuel_type TEXT,component TEXT,eta TEXT)");
        database.execSQL("CREATE TABLE mobile_numbers(id INTEGER PRIMARY KEY AUTOINCREMENT,mobile_number TEXT,customer_code TEXT UNIQUE,customer_name TEXT,address1 TEXT,employee_email_id TEXT, group_id TEXT, company_area_id TEXT, customer_id TEXT )");
        database.execSQL("CREATE TABLE cart_details(id INTEGER PRIMARY KEY AUTOINCREMENT,customer_code TEXT,employee_id TEXT,part_number TEXT,part_name TEXT,item_price TEXT,item_quantity INTEGER DEFAULT 0,main_category TEXT,photo_copy TEXT,brand TEXT,cgst TEXT,sgst TEXT,igst TEXT,uom TEXT,sub_category TEXT,warehouse TEXT,warehouse_name TEXT,year TEXT,vin_number TEXT,eta TEXT,make_name TEXT,model TEXT,variant TEXT,model_year TEXT,mrp TEXT,original_item_price TEXT,focus_mrp TEXT,focus_discount TEXT,stock INTEGER DEFAULT 0,order_count INTEGER,wish_list_id INTEGER,focus_discount_amount TEXT,type TEXT,pricing_type INTEGER,pricing_type_extended INTEGER,batch TEXT)");
        database.execSQL("CREATE TABLE placed_order_details(id INTEGER PRIMARY KEY AUTOINCREMENT,flag TEXT,order_validity_date TEXT,created_by TEXT,customer_code TEXT,employee_id TEXT,order_type TEXT,purchase_order_no TEXT,purchase_order_date TEXT,photo_copy BLOB,latitude TEXT,longitude TEXT,transaction_location TEXT,transaction_track_id TEXT, customer_id TEXT,order_total_price TEXT,customer_name TEXT,mobile_number TEXT,alternate_mobile_number TEXT,mail_id TEXT,employee_email_id TEXT,pan_number TEXT,aadhar_number TEXT,address1 TEXT,address2 TEXT,city TEXT,pin_code TEXT,invoice_number TEXT,invoice_date TEXT,billed_quantity TEXT,order_total_quantity TEXT,CLAIM_NUMBER TEXT,BRANCH_LOCATION TEXT,BRANCH_ID TEXT)");
        database.execSQL("CREATE TABLE placed_order_part_details(id INTEGER PRIMARY KEY AUTOINCREMENT,order_id INTEGER,part_number TEXT,part_name TEXT,item_quantity TEXT,item_price TEXT,warehouse TEXT,warehouse_name TEXT,year TEXT,vin_number TEXT)");
        database.execSQL("CREATE TABLE feedback_details(id INTEGER PRIMARY KEY AUTOINCREMENT,customer_code TEXT,employee_id TEXT,created_by TEXT,customer_feedback TEXT,latitude TEXT,longitude TEXT,transaction_location TEXT,transaction_track_id TEXT )");
        database.execSQL("CREATE TABLE tvsinstaller(id INTEGER PRIMARY KEY,VECHICLE_MAKE TEXT,VECHICLE_MODEL TEXT,VIN_NUMBER TEXT,Part_description TEXT,Category TEXT,quantity TEXT,poto TEXT,VECHICLE_NUMBER TEXT,CLAIM_NUMBER TEXT,BRANCH_LOCATION TEXT,BRANCH_ID TEXT)");
        database.execSQL("CREATE TABLE enquiry(id INTEGER PRIMARY KEY AUTOINCREMENT,VECHICLE_MAKE TEXT,VECHICLE_MAKE_ID TEXT,VECHICLE_MODEL TEXT,VECHICLE_MODEL_ID TEXT,VIN_NUMBER TEXT,Part_description TEXT,Category TEXT,Category_ID TEXT,Vehicle_Type TEXT,quantity TEXT,year TEXT,VECHICLE_NUMBER TEXT,variant TEXT,variant_id TEXT,fuel_type TEXT,customer_code TEXT)");
        database.execSQL("CREATE TABLE claim_details(id INTEGER PRIMARY KEY AUTOINCREMENT,claim_id TEXT,vehicle_number TEXT,claim_date TEXT,nil_depretation INTEGER,claim_type INTEGER,customer_code TEXT)");
        database.execSQL("CREATE TABLE photos(id INTEGER ,customer_code TEXT ,photos TEXT)");
        database.execSQL("CREATE TABLE cart_details_my_tvs(id INTEGER PRIMARY KEY AUTOINCREMENT,part_name TEXT,part_number TEXT,item_price TEXT,item_quantity TEXT,warehouse TEXT,stock TEXT,category TEXT,item_total_price TEXT,part_id TEXT)");
        database.execSQL("CREATE TABLE tvsinstaller_quote(id INTEGER PRIMARY KEY ,part_description TEXT,part_id TEXT,unit_price TEXT,image TEXT,dispatched_quantity TEXT,total_price TEXT)");
        database.execSQL("CREATE TABLE tvsinstaller_status(id INTEGER PRIMARY KEY AUTOINCREMENT ,order_id TEXT,status TEXT)");
        database.execSQL("CREATE TABLE back_order_part_details(part_number TEXT NOT NULL, part_quantity INTEGER, pending_quantity INTEGER, validity_date TEXT,customer_code TEXT)");
        database.execSQL("CREATE TABLE warehouse_details(id INTEGER PRIMARY KEY AUTOINCREMENT,part_number TEXT UNIQUE,CNR INTEGER,FPI INTEGER,HYD INTEGER,JPR INTEGER,KRP INTEGER,PDK INTEGER,PME INTEGER,PON INTEGER,PUN INTEGER,PUNV1 INTEGER,RPR INTEGER,SLW INTEGER,SUR INTEGER,THW INTEGER,TIN INTEGER,TVM INTEGER,VLR INTEGER,VPM INTEGER,VWA INTEGER,WHC INTEGER,WHE INTEGER,WHM INTEGER,WTS INTEGER,GBM INTEGER,YPR INTEGER,NKL INTEGER,AMB INTEGER,BLW INTEGER,CBE INTEGER,CHW INTEGER,KAT INTEGER,MDU INTEGER,PDR INTEGER,PNE INTEGER,POR INTEGER,TVW INTEGER,SRS INTEGER,HKT INTEGER,ATS INTEGER,SMP INTEGER,AET INTEGER,KAD INTEGER,KPN INTEGER,RSD INTEGER )");
        database.execSQL("CREATE TABLE line_code_margin(id INTEGER PRIMARY KEY AUTOINCREMENT ,line_code TEXT,line_code_margin TEXT)");
        database.execSQL("CREATE TABLE login_permissions(id INTEGER PRIMARY KEY AUTOINCREMENT ,parent_id TEXT,name TEXT,display_name TEXT)");
        database.execSQL("CREATE TABLE recent_parts(id INTEGER PRIMARY KEY AUTOINCREMENT,part_number TEXT UNIQUE)");
        database.execSQL("CREATE TABLE recent_item_zero(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT UNIQUE,image TEXT )");
        database.execSQL("CREATE TABLE recent_item_one(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT UNIQUE,image TEXT )");
        database.execSQL("CREATE TABLE recent_item_two(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT UNIQUE,image TEXT )");
        database.execSQL("CREATE TABLE brand_images(brand TEXT,image TEXT)");
        database.execSQL("CREATE TABLE line_codes(id INTEGER PRIMARY KEY AUTOINCREMENT,line_code TEXT)");

    }

    /**
     * Ignores oldVersion and newVersion and drops each table onCreate makes, so any upgrade wipes
     * all local data. A table added to onCreate also needs its DROP here; otherwise onCreate's
     * CREATE for it fails because the table still exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS customer_details");
        database.execSQL("DROP TABLE IF EXISTS part_details");
        database.execSQL("DROP TABLE IF EXISTS brand_part_details");
        database.execSQL("DROP TABLE IF EXISTS mobile_numbers");
        database.execSQL("DROP TABLE IF EXISTS recent_parts");
        database.execSQL("DROP TABLE IF EXISTS recent_item_zero");
        database.execSQL("DROP TABLE IF EXISTS recent_item_one");
        database.execSQL("DROP TABLE IF EXISTS recent_item_two");
        database.execSQL("DROP TABLE IF EXISTS cart_details");
        database.execSQL("DROP TABLE IF EXISTS placed_order_details");
        database.execSQL("DROP TABLE IF EXISTS placed_order_part_details");
        database.execSQL("DROP TABLE IF EXISTS feedback_details");
        database.execSQL("DROP TABLE IF EXISTS tvsinstaller");
        database.execSQL("DROP TABLE IF EXISTS claim_details");
        database.execSQL("DROP TABLE IF EXISTS enquiry");
        database.execSQL("DROP TABLE IF EXISTS photos");
        database.execSQL("DROP TABLE IF EXISTS tvsinstaller_quote");
        database.execSQL("DROP TABLE IF EXISTS tvsinstaller_status");
        database.execSQL("DROP TABLE IF EXISTS cart_details_my_tvs");
        database.execSQL("DROP TABLE IF EXISTS warehouse_details");
        database.execSQL("DROP TABLE IF EXISTS back_order_part_details");
        database.execSQL("DROP TABLE IF EXISTS line_code_margin");
        database.execSQL("DROP TABLE IF EXISTS login_permissions");
        database.execSQL("DROP TABLE IF EXISTS brand_images");
        database.execSQL("DROP TABLE IF EXISTS line_codes");

        // Recreates the schema on the same handle, inside the transaction the platform opens
        // around onUpgrade.
        onCreate(database);
    }

    /**
     * Lists every part_details row as "part_name ~ part_number", reading columns by position.
     * Index 0 is id, 1 is part_number and 2 is part_name, so name "Oil Filter" and number "X100"
     * give "Oil Filter ~ X100". An empty table gives an empty list, and an exception returns
     * whatever was collected before it.
     */
    public List<String> getAllContacts() {
        List<String> categories = new ArrayList<>();
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selectQuery1 = "SELECT  * FROM part_details";

            Cursor c = db.rawQuery(selectQuery1, null);

            // Move to first row
            if (c.moveToFirst()) {
                do {
                    categories.add(c.getString(2)+" ~ "+c.getString(1));
                } while (c.moveToNext());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }


    /**
     * Same listing, but the part number loses its first three characters, so "ABC123" shows as
     * "123". A number shorter than three characters makes substring throw, and the catch then
     * returns the entries added before that row.
     */
    public List<String> getAllContacts1() {
        List<String> categories = new ArrayList<>();
        try {
            SQLiteDatabase db = getWritableDatabase();
            String selectQuery1 = "SELECT  * FROM part_details";

            Cursor c = db.rawQuery(selectQuery1, null);

            // Move to first row
            if (c.moveToFirst()) {
                do {
                    categories.add(c.getString(2)+" ~ "+c.getString(1).substring(3));
                } while (c.moveToNext());
                c.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * Returns the margin text for a line code, or "" when there is no row or the query fails. The
     * margin is stored as text, so any number parsing is left to the caller.
     */
    public String getLineCodeMargin(String line_code) {
        String line_code_margin = "" ;
        try {
            String selectQuery1 = "SELECT * FROM line_code_margin where line_code = ? " ;
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("sql","sql"+selectQuery1);
            // String.valueOf turns a null code into the text "null", so a null argument looks for
            // that literal text rather than failing.
            Cursor cursor = db.rawQuery(selectQuery1, new String[]{String.valueOf(line_code)});

            // the last matching row wins
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Looking the column up by name keeps this read correct even if the table's
                    // column order changes.
                    line_code_margin = cursor.getString(cursor.getColumnIndex("line_code_margin"));
                    cursor.moveToNext();
                }
                cursor.close();
            } }catch (Exception e) {
            e.printStackTrace();
        }
        return line_code_margin;
    }

    /**
     * Despite the method name, this reads part_details: rows whose part number and part name both
     * equal the arguments exactly. It returns the open Cursor, which the caller must close, or
     * null when opening the database or running the query throws.
     */
    public Cursor getCustomerDetailsName(String partNumber, String partName) {
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM part_details where part_number = ? AND part_name = ?";
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("sql","sql"+query);
            cursor = db.rawQuery(query, new String[]{String.valueOf(partNumber), String.valueOf(partName)});
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }
    /**
     * Same lookup with OR, so a row matching either the number or the name is returned; a row
     * matching both still comes back once.
     */
    public Cursor getCustomerDetailsNameDetails(String partNumber, String partName) {
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM part_details where part_number = ? OR part_name = ?";
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e("sql","sql"+query);
            cursor = db.rawQuery(query, new String[]{String.valueOf(partNumber), String.valueOf(partName)});
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Newest first by id. insertMobileNumber deletes and re-inserts a customer it already holds,
     * so the customer added or re-added last comes first. The caller closes the Cursor.
     */
    public Cursor getMobileNumber() {
        Cursor cursor = null;
        try {
            String query = " SELECT *  FROM mobile_numbers ORDER BY id DESC";
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(query, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * With two stored parts added as P1 then P2, the result is \"P2\",\"P1\", with a literal
     * backslash before each quote and a trailing comma left in. An empty table yields "", and a
     * failure also returns "".
     */
    public String getRecentParts() {
        String query_condition = "";
       try {
           String selectQuery = " SELECT *  FROM recent_parts ORDER BY id DESC";
           SQLiteDatabase db = this.getReadableDatabase();
           Cursor cursor = db.rawQuery(selectQuery, null);

           // builds a list of escaped, quoted part numbers
           if (cursor.getCount() > 0) {
               cursor.moveToFirst();
               while (!cursor.isAfterLast()) {
                   // "\\\"" in Java is the two characters backslash and double quote, so each
                   // number is wrapped as \"...\" rather than in plain quotes.
                   query_condition += "\\\"" + cursor.getString(cursor.getColumnIndex("part_number")) + "\\\",";
                   cursor.moveToNext();
               }
           }
           cursor.close();
       }catch (Exception e) {
           e.printStackTrace();
           return "";
       }

        return query_condition;
    }

    /**
     * The table name is concatenated into the SQL, so it must be one of the recent-item tables,
     * which have the id, name and image columns read below. An empty search lists all rows newest
     * first; otherwise name must contain the text, which SQLite's LIKE compares without case for
     * ASCII letters. A null search throws in isEmpty, and the catch returns an empty list.
     */
    public ArrayList<EdgesItem> getRecentItems(String table, String search) {
        ArrayList<EdgesItem> mList = new ArrayList<>();
        try {
            String selectQuery = "";
            String[] selectionArgs = null;
            if (search.isEmpty()) {
                selectQuery = " SELECT *  FROM " + table + " ORDER BY id DESC";
            } else {
                selectQuery = " SELECT *  FROM " + table + " WHERE name LIKE ? ORDER BY id DESC";
                selectionArgs = new String[]{"%" + search + "%"};
            }
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            // looping through all rows and adding to list
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    BrandsModel brandsModel = new BrandsModel();
                    // Each row becomes a BrandsModel, with name as the brand name and image as the
                    // image URL, and is wrapped in an EdgesItem.
                    brandsModel.setBRANDNAME(cursor.getString(cursor.getColumnIndex("name")));
                    brandsModel.setIMAGEURL(cursor.getString(cursor.getColumnIndex("image")));

                    EdgesItem edgesItem = new EdgesItem();
                    edgesItem.setBrandsModel(brandsModel);

                    mList.add(edgesItem);

                    cursor.moveToNext();
                }
            }
            cursor.close();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Finds the earliest usable year. The placeholders '0', '0000', ' ', '-', 'NULL' and 'null'
     * are skipped, as is any value of three characters or fewer. year is TEXT, so ordering is
     * textual, which matches numeric order for four-digit years ('1998' before '2005'). The Cursor
     * holds at most one row.
     */
    public Cursor getYearList_Asec() {

        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String MAX_SQL_QUERY = " SELECT DISTINCT year FROM part_details WHERE year NOT IN ( '0', '0000', ' ', '-', 'NULL','null' ) AND  LENGTH (year) >3 ORDER BY year ASC  LIMIT 1";

            cursor = db.rawQuery(MAX_SQL_QUERY, null);

        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Same filter ordered descending, giving the latest year in at most one row.
     */
    public Cursor getYearList_Desc() {

        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String MAX_SQL_QUERY = " SELECT DISTINCT year FROM part_details WHERE year NOT IN ( '0', '0000', ' ', '-', 'NULL','null' ) AND  LENGTH (year) >3 ORDER BY year DESC  LIMIT 1";

            cursor = db.rawQuery(MAX_SQL_QUERY, null);

        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * One row per distinct brand, including a NULL row if any part lacks a brand.
     */
    public Cursor getBrandList() {

        Cursor cursor = null;
        try {
            String query = " SELECT DISTINCT brand FROM part_details";
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(query, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Distinct non-null component values; an empty string still counts as a value here.
     */
    public Cursor getComponent() {

        Cursor cursor = null;
        try {
            String query = " SELECT DISTINCT component FROM part_details WHERE component IS NOT NULL ";
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(query, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Same for variant. Among this class's inserts, only insertFilterData writes variant; the
     * stock inserts leave it null, so only values from filter rows appear.
     */
    public Cursor getVariant() {

        Cursor cursor = null;
        try {
            String query = " SELECT DISTINCT variant FROM part_details WHERE variant IS NOT NULL ";
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(query, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Runs the caller's complete SQL as given, with no bound arguments, so every value must
     * already be inside the string. The caller closes the Cursor, and null comes back on failure.
     */
    public Cursor getAllFilteredList(String query) {
        Cursor cursor = null;
        try {
            Log.e("sql", query);
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(query, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Counts the list items whose flag is set. A null list, or a null item, throws inside the try
     * and the count reached so far is returned (0 for a null list). The eight methods that follow
     * do exactly the same for the other filter lists.
     */
    int getSelectedMakeCount(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    int getSelectedModelCount(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    int getSelectedYearCount(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    int getSelectedAggregateCount(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    int getSelectedSubAggregateCount(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    int getSelectedBrandCount(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    int getSelectedComponent(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    int getSelectedFuelType(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    int getSelectedVariant(ArrayList<FilterModel> list){
        int count = 0;
        try {
            for(FilterModel obj: list) {
                if (obj.isFlag())
                    count++;
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Prefix search: a customer matches when name, mobile number or code starts with the text.
     * "98" matches a number beginning with 98 but not one that only contains it, and ASCII letters
     * match without regard to case under SQLite's LIKE.
     */
    public Cursor getCustomerSearchResult(String search) {
        Cursor cursor = null;
        try {
            String query = " SELECT *  FROM customer_details"
                    + " WHERE customer_name LIKE ? OR "
                    + "mobile_number LIKE ? OR "
                    + "customer_code LIKE ?";

            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(query, new String[]{search + "%", search + "%", search + "%"});
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public Cursor getWarehouseDetails(String partNumber) {
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM part_details where part_number = ?";
            Log.e("sql", query);
            SQLiteDatabase db = this.getReadableDatabase();
            // A part stored in more than one row, for instance under different warehouse codes,
            // returns each row. A null number is bound as the text "null".
            cursor = db.rawQuery(query, new String[]{String.valueOf(partNumber)});
        }catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

     /**
      * Lists part numbers across every customer's cart, one entry per part, warehouse and year
      * group, so a part in the cart for two warehouses appears twice. Any failure returns what was
      * gathered before it.
      */
     public ArrayList<String> getCartDetailsPartNumber() {
        ArrayList<String> partnumberList=new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT part_number FROM cart_details GROUP BY part_number, warehouse, year";
            Cursor cursor = db.rawQuery(selectQuery,null);
            cursor.moveToFirst();
            if(cursor.getCount() > 0) {
                while (cursor.isAfterLast() == false) {
                    String partnumbers  = cursor.getString(cursor.getColumnIndex("part_number"));
                    partnumberList.add(partnumbers);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {}
        return partnumberList;
    }

    /**
     * Same lookup as getWarehouseDetails: every part_details row with this exact part number, in a
     * Cursor the caller must close.
     */
    public Cursor getAlternativePriceByPartNumber(String partno) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            String sql = "SELECT * FROM part_details where part_number = ?";
            Log.e("sql", sql);
            cursor = database.rawQuery(sql, new String[]{String.valueOf(partno)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * last_insert_rowid() reports the rowid of the most recent successful insert on the connection
     * that runs it, or 0 when none has happened there. It is therefore meaningful only right after
     * an insert through this helper.
     */
    public Cursor getLastInsertedRowId() {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            String sql = "SELECT last_insert_rowid()";
            cursor = database.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Inserts one downloaded page of customers as a single transaction. count is passed straight
     * to the listener as the third argument. An empty page still sends one progress callback
     * before the loop.
     */
    public void insertCustomersOffline (ArrayList<SOCustomerDetailsModel> customerDetailsList, int count) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        if(customerDetailsList.size() == 0){
            if (listener != null) {
                listener.syncInsertCount(productCount," customers", count);
            }
        }
        try {
            // One ContentValues is reused, and every row puts the same five keys, so values never
            // leak from the previous customer. The other customer_details columns are left null.
            ContentValues contentValues = new ContentValues();
            for (SOCustomerDetailsModel _customerDetailsModel : customerDetailsList) {
                contentValues.put("customer_code", _customerDetailsModel.getCustomerCode());
                contentValues.put("customer_name", _customerDetailsModel.getCustomerName());
                contentValues.put("mobile_number", _customerDetailsModel.getMobileNumber());
                contentValues.put("address", _customerDetailsModel.getAddress());
                contentValues.put("pin_code", _customerDetailsModel.getPinCode());
                // insertOrThrow raises on failure, and with no catch here the exception leaves the
                // method. The finally ends the transaction without success, so the whole page
                // rolls back, while customerCount keeps the increments already made.
                db.insertOrThrow("customer_details", null, contentValues);
                customerCount++;
                Log.e("customerCount", "" + customerCount);
                if (listener != null) {
                    listener.syncInsertCount(customerCount, " customers", count);
                }
            }
            Log.e("Transaction","Successful");
            // Marks the page for commit; endTransaction in the finally then commits. Without this
            // line, every row of the page would roll back.
            db.setTransactionSuccessful();
        } finally {
            Log.e("Transaction","Ended");
            db.endTransaction();
        }
    }

    /**
     * Deleting before inserting gives one row per customer code and a fresh, highest id, so the
     * customer moves to the top of getMobileNumber. Apostrophes are removed from the address, so
     * "St Mary's Rd" becomes "St Marys Rd". A null address throws NullPointerException, which the
     * SQLException catch does not handle.
     */
    public void insertMobileNumber(String mobileNumber, String customerName, String customerCode, String address, String employeeEmailId, String groupId, String companyAreaId, String customerId) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.execSQL("DELETE  FROM mobile_numbers where customer_code = ?", new Object[]{customerCode});
            database.execSQL(" INSERT INTO mobile_numbers ( mobile_number, customer_name, customer_code, address1, employee_email_id, group_id, company_area_id, customer_id ) " +
                    "VALUES ( ?, ?, ?, ?, ?, ?, ?, ? ) ",
                    new Object[]{mobileNumber, customerName, customerCode, address.replace("'", ""), employeeEmailId, groupId, companyAreaId, customerId});
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Pruning runs before the insert, so right after this call the table can hold 31 rows; the
     * next call cuts it back. An existing part is deleted and re-inserted, which moves it to the
     * newest position instead of failing the UNIQUE constraint.
     */
    public void insertRecentParts(String partNumber) {
        SQLiteDatabase database = this.getWritableDatabase();
        deleteRecentParts(database);
        try {
            database.execSQL("DELETE  FROM recent_parts where part_number = ?", new Object[]{partNumber});
            database.execSQL(" INSERT INTO recent_parts ( part_number ) " +
                    "VALUES ( ? ) ", new Object[]{partNumber});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same recency scheme for the named recent-item table. The table name is concatenated into
     * both statements, so it must be one of those tables.
     */
    public void insertRecentItems(String tableName, String name, String imageUrl) {
        SQLiteDatabase database = this.getWritableDatabase();
        deleteRecentItems(database, tableName);
        try {
            database.execSQL("DELETE  FROM "+tableName+" where name = ?", new Object[]{name});
            database.execSQL(" INSERT INTO "+tableName+" ( name, image  ) " +
                    "VALUES ( ?, ? ) ", new Object[]{name, imageUrl});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Inserts only the nine filter columns into part_details; part number, prices and stock stay
     * null on these rows. With a filter listener bound, countTotal advances per row: starting at
     * 100 with three rows, the listener sees 101, 102 and 103, each with count unchanged.
     */
    public void insertFilterData(ArrayList<SOStockDetailsModel> stockDetailsList, long count, long countTotal) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            ContentValues contentValues = new ContentValues();
            for (SOStockDetailsModel _stockDetailsModel : stockDetailsList) {
                contentValues.put("main_category", _stockDetailsModel.getMainCategoryName());
                contentValues.put("sub_category", _stockDetailsModel.getSubCategoryName());
                contentValues.put("brand", _stockDetailsModel.getBrand());
                contentValues.put("make_name", _stockDetailsModel.getMakeName());
                contentValues.put("model", _stockDetailsModel.getModel());
                contentValues.put("year", _stockDetailsModel.getYear());
                contentValues.put("fuel_type", _stockDetailsModel.getFuel_type());
                contentValues.put("component", _stockDetailsModel.getComponent());
                contentValues.put("variant", _stockDetailsModel.getVariant());
                // A null year violates the NOT NULL column, and insertOrThrow then throws an
                // SQLException, which reaches the catch below.
                db.insertOrThrow("part_details", null, contentValues);
                if (filterlistener != null) {
                    countTotal += 1;
                    filterlistener.count(countTotal, count);
                }
            }
            // All of this batch's rows commit together when the transaction ends.
            db.setTransactionSuccessful();
            db.endTransaction();
        }  catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Single-model version of the batch above. It writes the same nine columns in its own
     * transaction and sends no progress callback.
     */
    public void insertFilterData(SOStockDetailsModel _stockDetailsModel) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("main_category", _stockDetailsModel.getMainCategoryName());
            contentValues.put("sub_category", _stockDetailsModel.getSubCategoryName());
            contentValues.put("brand", _stockDetailsModel.getBrand());
            contentValues.put("make_name", _stockDetailsModel.getMakeName());
            contentValues.put("model", _stockDetailsModel.getModel());
            contentValues.put("year", _stockDetailsModel.getYear());
            contentValues.put("fuel_type", _stockDetailsModel.getFuel_type());
            contentValues.put("component", _stockDetailsModel.getComponent());
            contentValues.put("variant", _stockDetailsModel.getVariant());
            db.insertOrThrow("part_details", null, contentValues);
            db.setTransactionSuccessful();
            db.endTransaction();
        }  catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Inserts one page of stock into part_details in a single transaction and reports productCount
     * with the page number. Only the columns put below are written, so variant stays null. When
     * page equals the role's last page, the sync date is saved and completion is signalled after
     * the transaction has ended.
     */
    public void insertStockOffline(ArrayList<SOStockDetailsModel> stockDetailsList, Context context, String syncDate, int page, String strRole, long lastId, boolean isSelected) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        if(stockDetailsList.size() == 0){
            if (listener != null) {
                listener.syncInsertCount(productCount," parts", page);
            }
        }
        try {
            ContentValues contentValues = new ContentValues();
            // contentValues is reused with the same set of keys for every row, so each insert
            // writes exactly these columns.
            for (SOStockDetailsModel _stockDetailsModel : stockDetailsList) {
                contentValues.put("part_number", _stockDetailsModel.getPartNumber());
                contentValues.put("part_name", _stockDetailsModel.getPartName());
                contentValues.put("warehouse_code", _stockDetailsModel.getWarehouseCode());
                contentValues.put("warehouse_name", _stockDetailsModel.getWarehouseName());
                contentValues.put("main_category", _stockDetailsModel.getMainCategoryName());
                contentValues.put("sub_category", _stockDetailsModel.getSubCategoryName());
                contentValues.put("cost_price", _stockDetailsModel.getCostPrice());
                contentValues.put("list_price", _stockDetailsModel.getListPrice());
                contentValues.put("photo_copy", _stockDetailsModel.getPhoto());
                contentValues.put("brand", _stockDetailsModel.getBrand());
                contentValues.put("mrp", _stockDetailsModel.getMrp());
                contentValues.put("igst", _stockDetailsModel.getIgst());
                contentValues.put("cgst", _stockDetailsModel.getCgst());
                contentValues.put("sgst", _stockDetailsModel.getSgst());
                contentValues.put("uom", _stockDetailsModel.getUom());
                contentValues.put("stock", _stockDetailsModel.getStock());
                contentValues.put("component_name", _stockDetailsModel.getComponentName());
                contentValues.put("vehicle_id", _stockDetailsModel.getVehicleId());
                contentValues.put("make_name", _stockDetailsModel.getMakeName());
                contentValues.put("model", _stockDetailsModel.getModel());
                contentValues.put("year", _stockDetailsModel.getYear());
                contentValues.put("component", _stockDetailsModel.getComponent());
                contentValues.put("fuel_type", _stockDetailsModel.getFuel_type());
                contentValues.put("eta", _stockDetailsModel.getEta());
                // A failing insert, such as one with a null year, throws out of the loop. The
                // finally rolls the page back, but productCount keeps the rows already counted.
                db.insertOrThrow("part_details",null, contentValues);
                productCount++;
                Log.e("count", "" + productCount);
                if (listener != null) {
                    listener.syncInsertCount(productCount, " parts", page);
                }
            }
            Log.e("Insertion","Completed Successfully");
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. The role check
            // after it runs either way.
            db.endTransaction();
            Log.e("Insertion","Transaction Ended");

            // The last page to sync depends on the user's role
            int pageCount = 7;
            // A switch on a String needs strRole to be non-null; a null role throws
            // NullPointerException here. For example, "PSM-Club" gives 5, so page 5 completes the
            // sync, and a role not listed keeps the default 7.
            switch (strRole) {
                case "PSM-Franchisees":
                    pageCount = 7;
                    break;
                case "PSM-Club":
                    pageCount = 5;
                    break;
                case "Distribution":
                    pageCount = 3;
                    break;
            }

            if(page == pageCount) {
                Log.e("Insertion 2","Transaction Ended");
                // Saves syncDate under "syncedDate" in the "loginPreference" preferences through
                // setSharedPrefs, before the listener is told the sync is done.
                setSharedPrefs(context ,"syncedDate", syncDate);
                if (listener != null) {
                    listener.callOnProcessComplete();
                }
            }

        }
    }

    /**
     * Writes each model twice: once as a part_details row, and once as a warehouse_details row
     * keyed by part number that holds one stock column per code. Progress reports productCount
     * with totalPage as the third argument, and completion fires only when totalPage equals 7.
     */
    public void insertStockOfflineSprint(ArrayList<SOStockDetailsModel> stockDetailsList, Context context, String syncDate, long totalPage, long pageCount, boolean isSelected) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        if(stockDetailsList.size() == 0){
            if (listener != null) {
                listener.syncInsertCount(productCount," parts", totalPage);
            }
        }
        try {
            // Both ContentValues are reused across rows, and each row puts every key again, so
            // nothing carries over from one part to the next.
            ContentValues partDetails = new ContentValues();
            ContentValues warehouseDetails = new ContentValues();
            for (SOStockDetailsModel _stockDetailsModel : stockDetailsList) {
                partDetails.put("part_number", _stockDetailsModel.getPartNumber());
                partDetails.put("part_name", _stockDetailsModel.getPartName());
                partDetails.put("warehouse_code", _stockDetailsModel.getWarehouseCode());
                partDetails.put("warehouse_name", _stockDetailsModel.getWarehouseName());
                partDetails.put("main_category", _stockDetailsModel.getMainCategoryName());
                partDetails.put("sub_category", _stockDetailsModel.getSubCategoryName());
                partDetails.put("cost_price", _stockDetailsModel.getCostPrice());
                partDetails.put("list_price", _stockDetailsModel.getListPrice());
                partDetails.put("photo_copy", _stockDetailsModel.getPhoto());
                partDetails.put("brand", _stockDetailsModel.getBrand());
                partDetails.put("mrp", _stockDetailsModel.getMrp());
                partDetails.put("igst", _stockDetailsModel.getIgst());
                partDetails.put("cgst", _stockDetailsModel.getCgst());
                partDetails.put("sgst", _stockDetailsModel.getSgst());
                partDetails.put("uom", _stockDetailsModel.getUom());
                partDetails.put("stock", _stockDetailsModel.getStock());
                partDetails.put("component_name", _stockDetailsModel.getComponentName());
                partDetails.put("vehicle_id", _stockDetailsModel.getVehicleId());
                partDetails.put("make_name", _stockDetailsModel.getMakeName());
                partDetails.put("model", _stockDetailsModel.getModel());
                partDetails.put("year", _stockDetailsModel.getYear());
                partDetails.put("component", _stockDetailsModel.getComponent());
                partDetails.put("fuel_type", _stockDetailsModel.getFuel_type());
                partDetails.put("eta", _stockDetailsModel.getEta());
                db.insertOrThrow("part_details",null, partDetails);

                warehouseDetails.put("part_number", _stockDetailsModel.getPartNumber());
                warehouseDetails.put("CNR", _stockDetailsModel.getCnr());
                warehouseDetails.put("FPI", _stockDetailsModel.getFpi());
                warehouseDetails.put("HYD", _stockDetailsModel.getHyd());
                warehouseDetails.put("JPR", _stockDetailsModel.getJpr());
                warehouseDetails.put("KRP", _stockDetailsModel.getKrp());
                warehouseDetails.put("PDK", _stockDetailsModel.getPdk());
                warehouseDetails.put("PME", _stockDetailsModel.getPme());
                warehouseDetails.put("PON", _stockDetailsModel.getPon());
                warehouseDetails.put("PUN", _stockDetailsModel.getPun());
                warehouseDetails.put("PUNV1", _stockDetailsModel.getPunv1());
                warehouseDetails.put("RPR", _stockDetailsModel.getRpr());
                warehouseDetails.put("SLW", _stockDetailsModel.getSlw());
                warehouseDetails.put("SUR", _stockDetailsModel.getSur());
                warehouseDetails.put("THW", _stockDetailsModel.getThw());
                warehouseDetails.put("TIN", _stockDetailsModel.getTin());
                warehouseDetails.put("TVM", _stockDetailsModel.getTvm());
                warehouseDetails.put("VLR", _stockDetailsModel.getVlr());
                warehouseDetails.put("VPM", _stockDetailsModel.getVpm());
                warehouseDetails.put("VWA", _stockDetailsModel.getVwa());
                warehouseDetails.put("WHC", _stockDetailsModel.getWhc());
                warehouseDetails.put("WHE", _stockDetailsModel.getWhe());
                warehouseDetails.put("WHM", _stockDetailsModel.getWhm());
                warehouseDetails.put("WTS", _stockDetailsModel.getWts());
                warehouseDetails.put("GBM", _stockDetailsModel.getGbm());
                warehouseDetails.put("YPR", _stockDetailsModel.getYpr());
                warehouseDetails.put("NKL", _stockDetailsModel.getNkl());
                warehouseDetails.put("AMB", _stockDetailsModel.getAmb());
                warehouseDetails.put("BLW", _stockDetailsModel.getBlw());
                warehouseDetails.put("CBE", _stockDetailsModel.getCbe());
                warehouseDetails.put("CHW", _stockDetailsModel.getChw());
                warehouseDetails.put("KAT", _stockDetailsModel.getKat());
                warehouseDetails.put("MDU", _stockDetailsModel.getMdu());
                warehouseDetails.put("PDR", _stockDetailsModel.getPdr());
                warehouseDetails.put("PNE", _stockDetailsModel.getPne());
                warehouseDetails.put("POR", _stockDetailsModel.getPor());
                warehouseDetails.put("TVW", _stockDetailsModel.getTvw());
                warehouseDetails.put("SRS", _stockDetailsModel.getSrs());
                warehouseDetails.put("HKT", _stockDetailsModel.getHkt());
                warehouseDetails.put("ATS", _stockDetailsModel.getAts());
                warehouseDetails.put("SMP", _stockDetailsModel.getSmp());
                warehouseDetails.put("AET", _stockDetailsModel.getAet());
                warehouseDetails.put("KAD", _stockDetailsModel.getKad());
                warehouseDetails.put("KPN", _stockDetailsModel.getKpn());
                warehouseDetails.put("RSD", _stockDetailsModel.getRsd());
                // warehouse_details has a UNIQUE part_number, so CONFLICT_REPLACE deletes any
                // existing row for the part and inserts this one with a new id. When one part
                // arrives twice, the later model's stock columns win.
                db.insertWithOnConflict("warehouse_details",null, warehouseDetails, SQLiteDatabase.CONFLICT_REPLACE);
                productCount++;
                Log.e("count", "" + productCount);
                if (listener != null) {
                    listener.syncInsertCount(productCount, " parts", totalPage);
                }
            }
            Log.e("Insertion","Completed Successfully");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if(totalPage == 7) {
                Log.e("Insertion 2","Transaction Ended");
                setSharedPrefs(context ,"syncedDate", syncDate);
                if (listener != null) {
                    listener.callOnProcessComplete();
                }
            }
        }
    }

    /**
     * Stores one placed order with 33 bound values. The values array follows the column list, not
     * the parameter list: orderTotalQuantity is the fifteenth parameter but the thirtieth value.
     * customerMailId goes to mail_id and customerEmailId to employee_email_id. Columns,
     * placeholders and values must be kept in the same order.
     */
    public void insertPlacedOrderDetails(String flag, String orderValidityDate, String createdBy, String customerCode, String employeeId, String orderType, String purchaseOrderNo, String purchaseOrderDate, byte[] photoCopy, String latitude, String longitude, String transactionLocation, String transactionTrackId, String orderTotalPrice, String orderTotalQuantity, String customerId, String customerName, String customerMobileNumber, String customerAlternateMobileNumber, String customerMailId, String customerEmailId, String customerPanNumber, String customerAadharNumber, String customerAddress1, String customerAddress2, String customerCity, String customerPinCode, String customerInvoiceNumber, String customerInvoiceDate, String customerBilledQty, String strClaim, String strBranchId, String strBranchLocation) {
        try {
            SQLiteDatabase dataBase = this.getWritableDatabase();
            dataBase.execSQL(" INSERT INTO placed_order_details ( flag, order_validity_date, created_by, customer_code, employee_id, order_type, purchase_order_no, purchase_order_date, photo_copy, latitude, longitude, transaction_location, transaction_track_id, order_total_price, customer_id, customer_name, mobile_number, alternate_mobile_number, mail_id, employee_email_id, pan_number, aadhar_number, address1, address2, city, pin_code, invoice_number, invoice_date, billed_quantity, order_total_quantity, CLAIM_NUMBER, BRANCH_ID, BRANCH_LOCATION ) " +
                    "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ",
                    new Object[]{flag, orderValidityDate, createdBy, customerCode, employeeId, orderType, purchaseOrderNo, purchaseOrderDate, String.valueOf(photoCopy), latitude, longitude, transactionLocation, transactionTrackId, orderTotalPrice, customerId, customerName, customerMobileNumber, customerAlternateMobileNumber, customerMailId, customerEmailId, customerPanNumber, customerAadharNumber, customerAddress1, customerAddress2, customerCity, customerPinCode, customerInvoiceNumber, customerInvoiceDate, customerBilledQty, orderTotalQuantity, strClaim, strBranchId, strBranchLocation});
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * warehouseName is the last parameter but is bound before year, matching the column list, and
     * vehicleNumber is stored in vin_number.
     */
    public void insertPlacedOrderPartDetails(int id, String partNumber, String partName, String quantity, String price, String warehouse, String year, String vehicleNumber, String warehouseName) {
        try {
            SQLiteDatabase dataBase = this.getWritableDatabase();
            dataBase.execSQL(" INSERT INTO placed_order_part_details ( order_id, part_number, part_name, item_quantity, item_price, warehouse, warehouse_name, year, vin_number ) " +
                    "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ? ) ",
                    new Object[]{id, partNumber, partName, quantity, price, warehouse, warehouseName, year, vehicleNumber});
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * segment is stored as customer_code, fullAddress as transaction_location and addressId as
     * transaction_track_id. createdBy comes before employeeId in both the column list and the
     * values.
     */
    public void insertFeedbackDetails(String segment, String createdBy, String employeeId, String content, String latitude, String longitude, String fullAddress, String addressId) {
        try {
            SQLiteDatabase dataBase = this.getWritableDatabase();
            dataBase.execSQL(" INSERT INTO feedback_details ( customer_code, created_by, employee_id, customer_feedback, latitude, longitude, transaction_location, transaction_track_id ) " +
                    "VALUES ( ?, ?, ?, ?, ?, ?, ?, ? ) ",
                    new Object[]{segment, createdBy, employeeId, content, latitude, longitude, fullAddress, addressId});
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Overwrites stock, prices and naming fields of part_details by part number, and resets
     * productCount so progress for this list starts at 1. The update hits every row with that
     * number, so all of a part's rows get the same stock. A number with no row changes nothing but
     * is still counted.
     */
    public void updateLiveStock(ArrayList<SOStockDetailsModel> stockDetailsList) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            productCount = 0;
            for (SOStockDetailsModel _stockDetailsModel : stockDetailsList) {
                contentValues.put("part_name", _stockDetailsModel.getPartName());
                contentValues.put("warehouse_code", _stockDetailsModel.getWarehouseCode());
                contentValues.put("warehouse_name", _stockDetailsModel.getWarehouseName());
                contentValues.put("main_category", _stockDetailsModel.getMainCategoryName());
                contentValues.put("sub_category", _stockDetailsModel.getSubCategoryName());
                contentValues.put("stock", _stockDetailsModel.getStock());
                contentValues.put("cost_price", _stockDetailsModel.getCostPrice());
                contentValues.put("list_price", _stockDetailsModel.getListPrice());
                contentValues.put("mrp", _stockDetailsModel.getMrp());
                // A null part number becomes the text "null" through String.valueOf and so matches
                // no ordinary row.
                db.update("part_details", contentValues, "part_number = ?", new String[]{String.valueOf(_stockDetailsModel.getPartNumber())});
                productCount++;
                Log.e("count", "" + productCount);
                if (listener != null) {
                    listener.syncInsertCount(productCount, " part", 0);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Updates name, address and pin code by customer code in one transaction, changing every
     * customer_details row with that code. customerCount continues from its current value, and the
     * listener's third argument is 0.
     */
    public void updateLiveCustomer(ArrayList<SOCustomerDetailsModel> customerDetailsList) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            for (SOCustomerDetailsModel _customerDetailsModel : customerDetailsList) {
                contentValues.put("customer_name", _customerDetailsModel.getCustomerName());
                contentValues.put("address", _customerDetailsModel.getAddress());
                contentValues.put("pin_code", _customerDetailsModel.getPinCode());

                db.update("customer_details", contentValues, "customer_code = ?", new String[]{String.valueOf(_customerDetailsModel.getCustomerCode())});
                customerCount++;
                Log.e("customerCount", "" + customerCount);
                if (listener != null) {
                    listener.syncInsertCount(customerCount, " customer", 0);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Adds one quote item to the installer table, with the id assigned by SQLite. The database is
     * closed afterwards, so the next getWritableDatabase or getReadableDatabase call reopens it.
     */
    public void addContact(QuoteAddList addList) {
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("VECHICLE_MAKE", addList.getVec_make());
            values.put("VECHICLE_MODEL", addList.getVec_model());
            values.put("VIN_NUMBER", addList.getVin_No());
            values.put("Part_description", addList.getPart_desc());
            values.put("Category", addList.getCategory());
            values.put("quantity", addList.getQuantity());
            values.put("poto", addList.getPath());
            values.put("VECHICLE_NUMBER", addList.getVehicle_Number());
            values.put("CLAIM_NUMBER", addList.getClaim_no());
            values.put("BRANCH_LOCATION", addList.getBranch_location());
            values.put("BRANCH_ID", addList.getBranch_id());

            db.insertOrThrow("tvsinstaller", null, values);
            db.close();
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Changes only the quantity of the row whose id matches, and returns the number of rows
     * changed: 0 when the id is absent or the update fails.
     */
    public int updateContact(QuoteAddList contact) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("quantity", contact.getQuantity());
            return db.update("tvsinstaller", values, "id = ?", new String[]{String.valueOf(contact.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads columns by position in the order the CREATE statement gives them: 0 id, 1 make, 2
     * model, 3 VIN, 4 part description, 5 category, 6 quantity, 7 photo path, 8 vehicle number, 9
     * claim number, 10 branch location, 11 branch id. Reordering the table's columns would
     * silently mix these fields up. An empty table gives an empty list.
     */
    public List<QuoteAddList> getAllContactsMyTvs() {
        List<QuoteAddList> contactList = new ArrayList<QuoteAddList>();
        try {
            // Select All Query
            String selectQuery = "SELECT  * FROM tvsinstaller";

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    QuoteAddList contact = new QuoteAddList();
                    // id is the rowid alias and is never null, so parsing its text form as an int
                    // succeeds for ids up to 2147483647.
                    contact.setId(Integer.parseInt(cursor.getString(0)));
                    contact.setVec_make(cursor.getString(1));
                    contact.setVec_model(cursor.getString(2));
                    contact.setVin_No(cursor.getString(3));
                    contact.setCategory(cursor.getString(5));
                    contact.setPart_desc(cursor.getString(4));
                    contact.setQuantity(cursor.getString(6));
                    contact.setPath(cursor.getString(7));
                    contact.setVehicle_Number(cursor.getString(8));
                    contact.setClaim_no(cursor.getString(9));
                    contact.setBranch_location(cursor.getString(10));
                    contact.setBranch_id(cursor.getString(11));

                    // Adding contact to list
                    contactList.add(contact);
                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return contactList;
    }

    /**
     * One row per part number, with the quantities of all its rows summed into the tenth column,
     * named SUM(item_quantity). The other columns are bare columns in a grouped query, so SQLite
     * takes them from one unspecified row of the group. The grouping has no warehouse, so one part
     * in two warehouses is merged into one line.
     */
    public Cursor getCartDetailsMyTvs(){
        Cursor objCursor = null;
        try {
            String selectQuery = "SELECT part_number, part_id, id, part_name, item_price, warehouse, item_total_price, " +
                    "category, stock, SUM(item_quantity) FROM cart_details_my_tvs"
                    + " GROUP BY part_number ORDER BY id";
            Log.e("sql", selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            objCursor = db.rawQuery(selectQuery, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    /**
     * Runs exactly the same statement as the method above.
     */
    public Cursor getCartDetailsMyTvs1(){
        Cursor objCursor = null;
        try {
            String selectQuery = "SELECT part_number, part_id, id, part_name, item_price, warehouse, item_total_price, " +
                    "category, stock, SUM(item_quantity) FROM cart_details_my_tvs"
                    + " GROUP BY part_number ORDER BY id";
            Log.e("sql", selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            objCursor = db.rawQuery(selectQuery, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    /**
     * Every row of the part-id cart with this exact part number, ungrouped, so quantities are not
     * summed here.
     */
    public Cursor getCartDetailsMyTvsByPartNumber(String strPartNumber){
        Cursor objCursor = null;
        try {
            String selectQuery = "SELECT * FROM cart_details_my_tvs where part_number = ?";
            Log.e("sql", selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            objCursor = db.rawQuery(selectQuery, new String[] {String.valueOf(strPartNumber)});
        }catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    /**
     * Lists distinct display names, leaving out permissions whose parent_id matches the dashboard
     * string resource and those whose name contains the mobile-battery resource. Both resource
     * strings are placed inside single quotes in the SQL text, so neither may contain a quote
     * character. NOT LIKE without a wildcard acts as a case-insensitive inequality for ASCII
     * letters.
     */
    public Cursor getLoginPermissionDetails(){
        Cursor objCursor = null;
        try {
            String selectQuery = "SELECT DISTINCT display_name FROM login_permissions WHERE " +
                    "parent_id NOT LIKE  '" + context.getResources().getString(R.string.dashboard) + "' AND " +
                    "name NOT LIKE '%" + context.getResources().getString(R.string.mobile_battery) + "%'";
            Log.e("sql", selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            objCursor = db.rawQuery(selectQuery, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    /**
     * DISTINCT * also compares the autoincrement id, which differs on every row, so this returns
     * every stored permission row, duplicates of name and display name included.
     */
    public Cursor getLoginPermissionDetailsAll(){
        Cursor objCursor = null;
        try {
            String selectQuery = "SELECT DISTINCT * FROM login_permissions";
            Log.e("sql", selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            objCursor = db.rawQuery(selectQuery, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    /**
     * True when at least one permission's name equals the argument exactly; = on TEXT compares
     * case-sensitively here. Any error gives false.
     */
    public boolean hasPermission(String mNAme){
        Cursor objCursor = null;
        try {
            String selectQuery = "SELECT display_name FROM login_permissions WHERE " +
                    "name = ?";
            Log.e("sql", selectQuery);
            SQLiteDatabase db = this.getWritableDatabase();
            objCursor = db.rawQuery(selectQuery, new String[] {String.valueOf(mNAme)});
            if(objCursor.getCount() > 0){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Maps each row into a PermissionsModel: parent_id goes to setId, name to setLable and
     * display_name to setName. Rows are selected by exact parent_id, and an error returns the
     * entries built so far.
     */
    public ArrayList<PermissionsModel> getLoginPermissionDetails(String parentId){
        ArrayList<PermissionsModel> listNamemodel = new ArrayList<PermissionsModel>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor objCursor = null;
            String selectQuery = "SELECT DISTINCT * FROM login_permissions WHERE " +
                    "parent_id = ?";
            objCursor = db.rawQuery(selectQuery, new String[] {String.valueOf(parentId)});
            objCursor.moveToFirst();
            if (objCursor.getCount() > 0) {
                while (!objCursor.isAfterLast()) {
                    PermissionsModel obj = new PermissionsModel();
                    obj.setId(objCursor.getString(objCursor.getColumnIndex("parent_id")));
                    obj.setLable(objCursor.getString(objCursor.getColumnIndex("name")));
                    obj.setName(objCursor.getString(objCursor.getColumnIndex("display_name")));
                    listNamemodel.add(obj);
                    objCursor.moveToNext();
                }
            }
            objCursor.close();
        }catch (Exception e){}
        return listNamemodel;
    }

    /**
     * Same mapping as above, but it selects rows whose name equals the argument, even though the
     * parameter is called parentId.
     */
    public ArrayList<PermissionsModel> getLoginPermissionDetailsName(String parentId){
        ArrayList<PermissionsModel> listNamemodel = new ArrayList<PermissionsModel>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor objCursor = null;
            String selectQuery = "SELECT DISTINCT * FROM login_permissions WHERE " +
                    "name = ?";
            objCursor = db.rawQuery(selectQuery, new String[] {String.valueOf(parentId)});
            objCursor.moveToFirst();
            if (objCursor.getCount() > 0) {
                while (!objCursor.isAfterLast()) {
                    PermissionsModel obj = new PermissionsModel();
                    obj.setId(objCursor.getString(objCursor.getColumnIndex("parent_id")));
                    obj.setLable(objCursor.getString(objCursor.getColumnIndex("name")));
                    obj.setName(objCursor.getString(objCursor.getColumnIndex("display_name")));
                    listNamemodel.add(obj);
                    objCursor.moveToNext();
                }
            }
            objCursor.close();
        }catch (Exception e){}
        return listNamemodel;
    }

    /**
     * Counts the rows of the named table with DatabaseUtils.queryNumEntries. An unknown table
     * throws inside the try, and 0 is returned.
     */
    public long getCount(String strTableName){
        long iSize = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            iSize = DatabaseUtils.queryNumEntries(db,strTableName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iSize;
    }

    /**
     * Returns false only when the query ran and found no row with this name; a failure falls
     * through to true.
     */
    public boolean getLoginPermissionDetailsExists(String mNAme) {
        ArrayList<PermissionsModel> listNamemodel = new ArrayList<PermissionsModel>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor objCursor = null;
            String selectQuery = "SELECT DISTINCT * FROM login_permissions WHERE " +
                    "name = ?";
            objCursor = db.rawQuery(selectQuery, new String[] {String.valueOf(mNAme)});
            if (objCursor.getCount() == 0) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Cursor of every permission row whose name equals the argument, whatever the parameter is
     * called. The caller closes it.
     */
    public Cursor getLoginPermissionDetailsNameModel(String DisplayName){
        Cursor objCursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT DISTINCT * FROM login_permissions WHERE " +
                    "name = ?";
            objCursor = db.rawQuery(selectQuery, new String[] {String.valueOf(DisplayName)});

        }catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    /**
     * Searches the part-id cart for the text anywhere in number, name or category, one row per
     * part number. Unlike the summed read above, item_quantity here is a bare column taken from
     * one row of the group, not a total.
     */
    public Cursor getProductCartSearchMyTvs(String search){
        Cursor objCursor = null;
        try {
            String selectQuery = "SELECT part_number, id, part_name, item_price, warehouse, " +
                    "item_quantity, part_id, item_total_price, category" +
                    ", stock FROM cart_details_my_tvs where part_number LIKE ?"
                    + " OR part_name LIKE ? OR category LIKE ?"
                    + " COLLATE NOCASE GROUP BY part_number";
            Log.e("sql", selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            String pattern = "%" + search + "%";
            objCursor = db.rawQuery(selectQuery, new String[] {pattern, pattern, pattern});
        } catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    /**
     * Binds every argument through String.valueOf, so a null argument is stored as the four-letter
     * text "null" rather than SQL NULL. Each call appends a row; the same part added twice is
     * merged only by the grouped reads.
     */
    public void insertCartDetailsMyTvs(String strPartID, String strProductName, String strPartNumber,
                                       String strItemPrice, String strItemQty, String strWarehouse,
                                       String strStock, String strCategory, String strTotalItemPrice){
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            String sql = " INSERT INTO cart_details_my_tvs" +
                    " ( " +
                    "part_id, " +
                    "part_name, " +
                    "part_number, " +
                    "item_price, " +
                    "item_quantity, " +
                    "warehouse, " +
                    "stock, " +
                    "category, " +
                    "item_total_price" +
                    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ? ) ";
            db.execSQL(sql, new Object[] {
                    String.valueOf(strPartID),
                    String.valueOf(strProductName),
                    String.valueOf(strPartNumber),
                    String.valueOf(strItemPrice),
                    String.valueOf(strItemQty),
                    String.valueOf(strWarehouse),
                    String.valueOf(strStock),
                    String.valueOf(strCategory),
                    String.valueOf(strTotalItemPrice)});

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    /**
     * Appends one permission row. A null argument becomes the text "null", and nothing here
     * prevents a duplicate name.
     */
    public void insertLoginPermissions(String strParentId, String strName, String strDisplayName){
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            String sql = " INSERT INTO login_permissions" +
                    " ( " +
                    "parent_id, " +
                    "name, " +
                    "display_name" +
                    " ) VALUES ( ?, ?, ? ) ";
            db.execSQL(sql, new Object[] {
                    String.valueOf(strParentId),
                    String.valueOf(strName),
                    String.valueOf(strDisplayName)});

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    /**
     * Writes the model's getName into name and getLable into display_name, in a transaction around
     * the single insert.
     */
    public void insertLoginPermissions(PermissionsModel obj){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.beginTransaction();
            ContentValues v = new ContentValues();
            v.put("parent_id", obj.getId());
            v.put("name", obj.getName());
            v.put("display_name", obj.getLable());
            db.insertOrThrow("login_permissions", null, v);
            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    /**
     * Removes every row of this part from the part-id cart, whatever its warehouse.
     */
    public void deleteCartPartDetailsMyTvs(String strPartNumber){
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            String sql = " DELETE FROM cart_details_my_tvs where part_number = ? ";
            db.execSQL(sql, new Object[] {String.valueOf(strPartNumber)});

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    /**
     * Empties the named table. Deleting every row leaves SQLite's AUTOINCREMENT sequence for the
     * table where it was, so new rows continue after the highest id ever used rather than
     * restarting at 1.
     */
    public void deleteDetails(String tblName){

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(tblName, null, null);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Deletes by customer_code, whatever the parameter is called, so the named table must have a
     * customer_code column. The table name is concatenated into the SQL.
     */
    public void deleteDetails(String tblName,String strClaimID){

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String sql = " DELETE FROM " + tblName + " where customer_code = ?";
            db.execSQL(sql, new Object[] {String.valueOf(strClaimID)});

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    /**
     * Sets the enquiry's quantity from the model through Integer.valueOf, and returns the number
     * of rows changed: 0 when no row has that id or anything fails.
     */
    public int updateEnquiry(EnquiryModel objEnquiryModel){
        long lInt = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("quantity", Integer.valueOf(objEnquiryModel.getQty()));
            lInt = db.update("enquiry", values, "id = ?", new String[] {String.valueOf(objEnquiryModel.getId())});
        } catch (Exception e){
            e.printStackTrace();
        }
        return (int)lInt;
    }

    /**
     * Despite its name, this inserts a new claim row and never updates one, so calling it twice
     * for one claim stores two rows. Every value goes through String.valueOf, and the INTEGER
     * columns turn numeric text such as "2" back into the integer 2.
     */
    public void updateClaimDetails(MyTVSClaimDetails objCM){

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            String sql = " INSERT INTO claim_details" +
                    " ( " +
                    "claim_id, " +
                    "vehicle_number, " +
                    "claim_date, " +
                    "nil_depretation, " +
                    "claim_type, " +
                    "customer_code " +
                    " ) VALUES ( ?, ?, ?, ?, ?, ? ) ";
            db.execSQL(sql, new Object[] {
                    String.valueOf(objCM.getClaimId()),
                    String.valueOf(objCM.getClaimVehicleNUmber()),
                    String.valueOf(objCM.getClaimDate()),
                    String.valueOf(objCM.getNildepretation()),
                    String.valueOf(objCM.getClaimType()),
                    String.valueOf(objCM.getCustomerCode())});

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Lists a customer's claims of one type. The type is concatenated into the SQL: 2 gives
     * "claim_type = 2", while null gives "claim_type = null", which is never true in SQL, so a
     * null type returns an empty list.
     */
    public ArrayList<MyTVSClaimDetails> getClaimDetails(String strCustomerCode, Integer iClaimType){
        ArrayList<MyTVSClaimDetails> listClaimDetails = new ArrayList<MyTVSClaimDetails>();
        try {
            String sql = "SELECT * FROM claim_details WHERE customer_code = ?" +
                        " AND claim_type = " + iClaimType + " ";
            Cursor objCursor = this.getReadableDatabase().rawQuery(sql, new String[] {String.valueOf(strCustomerCode)});

            objCursor.moveToFirst();

            if (objCursor.getCount() > 0) {
                while (!objCursor.isAfterLast()) {
                    MyTVSClaimDetails mCustomerDetailsModel = new MyTVSClaimDetails();
                    mCustomerDetailsModel.setClaimVehicleNUmber(objCursor.getString(objCursor.getColumnIndex("vehicle_number")));
                    mCustomerDetailsModel.setClaimDate(objCursor.getString(objCursor.getColumnIndex("claim_date")));
                    mCustomerDetailsModel.setClaimId(objCursor.getString(objCursor.getColumnIndex("claim_id")));
                    mCustomerDetailsModel.setNildepretation(objCursor.getInt(objCursor.getColumnIndex("nil_depretation")));
                    mCustomerDetailsModel.setClaimType(objCursor.getInt(objCursor.getColumnIndex("claim_type")));
                    mCustomerDetailsModel.setCustomerCode(objCursor.getString(objCursor.getColumnIndex("customer_code")));

                    listClaimDetails.add(mCustomerDetailsModel);
                    objCursor.moveToNext();
                }
            }
            objCursor.close();
        }catch (Exception e){}
        return listClaimDetails;
    }

    /**
     * Same filter for deletion, so a null claim type deletes nothing for the same reason.
     */
    public void deleteClaimDetails(String strCustomerCode, Integer iClaimType){

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            String sql = " DELETE FROM claim_details where customer_code = ?" +
                    " AND claim_type = " + iClaimType + " ";
            db.execSQL(sql, new Object[] {String.valueOf(strCustomerCode)});

        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    // Parts whose numbers start with one of the listed prefixes are left out.
    public Cursor getPartDetails(String strCategory){
        // Catalogue rows of one main category, compared without case through NOCASE, one row per
        // part number with its stock summed: rows with stock 4 and 6 give 10. LIKE compares ASCII
        // letters without case, so lower-case forms of the letter prefixes are excluded as well.
        // The other columns come from one row of each group.
        Cursor objCursor = null;
        try {
            String selectQuery = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, "
                    + "main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, "
                    + "uom, eta, SUM(stock) FROM part_details where "
                    + "main_category = ? COLLATE NOCASE and "
                    + "part_number not like '001%' and part_number not like '058%' and part_number not like 'NAA%' and "
                    + "part_number not like '036%' and part_number not like '129%' and part_number not like '158%' and "
                    + "part_number not like '056%' and part_number not like '154%' and part_number not like '173%' and "
                    + "part_number not like '167%' and part_number not like '148%' and part_number not like '128%' and "
                    + "part_number not like '137%' and part_number not like '103%' and part_number not like '175%' and "
                    + "part_number not like '537%' and part_number not like '401%' and part_number not like '012%' and "
                    + "part_number not like '020%' and part_number not like '021%' and part_number not like '024%' and "
                    + "part_number not like '026%' and part_number not like '027%' and part_number not like '028%' and "
                    + "part_number not like '031%' and part_number not like '032%' and part_number not like '034%' and "
                    + "part_number not like '037%' and part_number not like '038%' and part_number not like '049%' and "
                    + "part_number not like '051%' and part_number not like '069%' and part_number not like '070%' and "
                    + "part_number not like '071%' and part_number not like '072%' and part_number not like '077%' and "
                    + "part_number not like '081%' and part_number not like '083%' and part_number not like '085%' and "
                    + "part_number not like '086%' and part_number not like '089%' and part_number not like '098%' and "
                    + "part_number not like '099%' and part_number not like '109%' and part_number not like '113%' and "
                    + "part_number not like '114%' and part_number not like '115%' and part_number not like '116%' and "
                    + "part_number not like '117%' and part_number not like '118%' and part_number not like '119%' and "
                    + "part_number not like '120%' and part_number not like '121%' and part_number not like '122%' and "
                    + "part_number not like '123%' and part_number not like '124%' and part_number not like '125%' and "
                    + "part_number not like '126%' and part_number not like '132%' and part_number not like '133%' and "
                    + "part_number not like '135%' and part_number not like '136%' and part_number not like '138%' and "
                    + "part_number not like '143%' and part_number not like '144%' and part_number not like '145%' and "
                    + "part_number not like '146%' and part_number not like '149%' and part_number not like '150%' and "
                    + "part_number not like '151%' and part_number not like '153%' and part_number not like '155%' and "
                    + "part_number not like '156%' and part_number not like '160%' and part_number not like '162%' and "
                    + "part_number not like '165%' and part_number not like '166%' and part_number not like '168%' and "
                    + "part_number not like '174%' and part_number not like '176%' and part_number not like '178%' and "
                    + "part_number not like '179%' and part_number not like '181%' and part_number not like '182%' and "
                    + "part_number not like '184%' and part_number not like '185%' and part_number not like '187%' and "
                    + "part_number not like '188%' and part_number not like '192%' and part_number not like '193%' and "
                    + "part_number not like '194%' and part_number not like '196%' and part_number not like '207%' and "
                    + "part_number not like '208%' and part_number not like '209%' and part_number not like '210%' and "
                    + "part_number not like '301%' and part_number not like '302%' and part_number not like '303%' and "
                    + "part_number not like 'HKT%' and part_number not like 'KPN%' and part_number not like 'SRS%' and "
                    + "part_number not like 'TTC%'" + " GROUP BY part_number";
            Log.e("sql", selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            // The category is bound as an argument, while the excluded prefixes are fixed text in
            // the statement.
            objCursor = db.rawQuery(selectQuery, new String[] {String.valueOf(strCategory)});
        }catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    // Same prefix exclusions as above, over all categories.
    public Cursor getPartDetails(int start, int end){
        // There is no category filter and no ORDER BY, so groups come back in whatever order
        // SQLite produces. The caller closes the Cursor.
        Cursor objCursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT" +  " part_number, id, part_name, warehouse_code, warehouse_name, "
                    + "main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, "
                    + "uom, eta, SUM(" + "stock" + ") " + "FROM part_details where "
                    + "part_number not like '001%' and part_number not like '058%' and part_number not like 'NAA%' and "
                    + "part_number not like '036%' and part_number not like '129%' and part_number not like '158%' and "
                    + "part_number not like '056%' and part_number not like '154%' and part_number not like '173%' and "
                    + "part_number not like '167%' and part_number not like '148%' and part_number not like '128%' and "
                    + "part_number not like '137%' and part_number not like '103%' and part_number not like '175%' and "
                    + "part_number not like '537%' and part_number not like '401%' and part_number not like '012%' and "
                    + "part_number not like '020%' and part_number not like '021%' and part_number not like '024%' and "
                    + "part_number not like '026%' and part_number not like '027%' and part_number not like '028%' and "
                    + "part_number not like '031%' and part_number not like '032%' and part_number not like '034%' and "
                    + "part_number not like '037%' and part_number not like '038%' and part_number not like '049%' and "
                    + "part_number not like '051%' and part_number not like '069%' and part_number not like '070%' and "
                    + "part_number not like '071%' and part_number not like '072%' and part_number not like '077%' and "
                    + "part_number not like '081%' and part_number not like '083%' and part_number not like '085%' and "
                    + "part_number not like '086%' and part_number not like '089%' and part_number not like '098%' and "
                    + "part_number not like '099%' and part_number not like '109%' and part_number not like '113%' and "
                    + "part_number not like '114%' and part_number not like '115%' and part_number not like '116%' and "
                    + "part_number not like '117%' and part_number not like '118%' and part_number not like '119%' and "
                    + "part_number not like '120%' and part_number not like '121%' and part_number not like '122%' and "
                    + "part_number not like '123%' and part_number not like '124%' and part_number not like '125%' and "
                    + "part_number not like '126%' and part_number not like '132%' and part_number not like '133%' and "
                    + "part_number not like '135%' and part_number not like '136%' and part_number not like '138%' and "
                    + "part_number not like '143%' and part_number not like '144%' and part_number not like '145%' and "
                    + "part_number not like '146%' and part_number not like '149%' and part_number not like '150%' and "
                    + "part_number not like '151%' and part_number not like '153%' and part_number not like '155%' and "
                    + "part_number not like '156%' and part_number not like '160%' and part_number not like '162%' and "
                    + "part_number not like '165%' and part_number not like '166%' and part_number not like '168%' and "
                    + "part_number not like '174%' and part_number not like '176%' and part_number not like '178%' and "
                    + "part_number not like '179%' and part_number not like '181%' and part_number not like '182%' and "
                    + "part_number not like '184%' and part_number not like '185%' and part_number not like '187%' and "
                    + "part_number not like '188%' and part_number not like '192%' and part_number not like '193%' and "
                    + "part_number not like '194%' and part_number not like '196%' and part_number not like '207%' and "
                    + "part_number not like '208%' and part_number not like '209%' and part_number not like '210%' and "
                    + "part_number not like '301%' and part_number not like '302%' and part_number not like '303%' and "
                    + "part_number not like 'HKT%' and part_number not like 'KPN%' and part_number not like 'SRS%' and "
                    + "part_number not like 'TTC%'" + " GROUP BY part_number";
            Log.e("sql", selectQuery);
            objCursor = db.rawQuery(selectQuery, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return objCursor;
    }

    /**
     * The same grouped, summed listing of the whole catalogue, without any prefix exclusions. Null
     * comes back if the query can't be made.
     */
    public Cursor getPartDetails_sales() {
        try {

            String SQL = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details" + " GROUP BY part_number";

            Log.e("sql",SQL);

            return this.getReadableDatabase().rawQuery(SQL, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exact part-number lookup that still applies the prefix exclusions, so a number such as
     * "001X" returns no rows even when it is stored. A match gives one row with the stock summed.
     */
    public Cursor getPartDetails_alternate(String search) {
        try {

            String SQL = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details" + " where part_number = ? and "
                    + "part_number not like '001%' and "
                    + "part_number not like '058%' and "
                    + "part_number not like 'NAA%' and "
                    + "part_number not like '036%' and "
                    + "part_number not like '129%' and "
                    + "part_number not like '158%' and "
                    + "part_number not like '056%' and "
                    + "part_number not like '154%' and "
                    + "part_number not like '173%' and "
                    + "part_number not like '167%' and "
                    + "part_number not like '148%' and "
                    + "part_number not like '128%' and "
                    + "part_number not like '137%' and "
                    + "part_number not like '103%' and "
                    + "part_number not like '175%' and "
                    + "part_number not like '537%' and "
                    + "part_number not like '401%' and "
                    + "part_number not like '012%' and "
                    + "part_number not like '020%' and "
                    + "part_number not like '021%' and "
                    + "part_number not like '024%' and "
                    + "part_number not like '026%' and "
                    + "part_number not like '027%' and "
                    + "part_number not like '028%' and "
                    + "part_number not like '031%' and "
                    + "part_number not like '032%' and "
                    + "part_number not like '034%' and "
                    + "part_number not like '037%' and "
                    + "part_number not like '038%' and "
                    + "part_number not like '049%' and "
                    + "part_number not like '051%' and "
                    + "part_number not like '069%' and "
                    + "part_number not like '070%' and "
                    + "part_number not like '071%' and "
                    + "part_number not like '072%' and "
                    + "part_number not like '077%' and "
                    + "part_number not like '081%' and "
                    + "part_number not like '083%' and "
                    + "part_number not like '085%' and "
                    + "part_number not like '086%' and "
                    + "part_number not like '089%' and "
                    + "part_number not like '098%' and "
                    + "part_number not like '099%' and "
                    + "part_number not like '109%' and "
                    + "part_number not like '113%' and "
                    + "part_number not like '114%' and "
                    + "part_number not like '115%' and "
                    + "part_number not like '116%' and "
                    + "part_number not like '117%' and "
                    + "part_number not like '118%' and "
                    + "part_number not like '119%' and "
                    + "part_number not like '120%' and "
                    + "part_number not like '121%' and "
                    + "part_number not like '122%' and "
                    + "part_number not like '123%' and "
                    + "part_number not like '124%' and "
                    + "part_number not like '125%' and "
                    + "part_number not like '126%' and "
                    + "part_number not like '132%' and "
                    + "part_number not like '133%' and "
                    + "part_number not like '135%' and "
                    + "part_number not like '136%' and "
                    + "part_number not like '138%' and "
                    + "part_number not like '143%' and "
                    + "part_number not like '144%' and "
                    + "part_number not like '145%' and "
                    + "part_number not like '146%' and "
                    + "part_number not like '149%' and "
                    + "part_number not like '150%' and "
                    + "part_number not like '151%' and "
                    + "part_number not like '153%' and "
                    + "part_number not like '155%' and "
                    + "part_number not like '156%' and "
                    + "part_number not like '160%' and "
                    + "part_number not like '162%' and "
                    + "part_number not like '165%' and "
                    + "part_number not like '166%' and "
                    + "part_number not like '168%' and "
                    + "part_number not like '174%' and "
                    + "part_number not like '176%' and "
                    + "part_number not like '178%' and "
                    + "part_number not like '179%' and "
                    + "part_number not like '181%' and "
                    + "part_number not like '182%' and "
                    + "part_number not like '184%' and "
                    + "part_number not like '185%' and "
                    + "part_number not like '187%' and "
                    + "part_number not like '188%' and "
                    + "part_number not like '192%' and "
                    + "part_number not like '193%' and "
                    + "part_number not like '194%' and "
                    + "part_number not like '196%' and "
                    + "part_number not like '207%' and "
                    + "part_number not like '208%' and "
                    + "part_number not like '209%' and "
                    + "part_number not like '210%' and "
                    + "part_number not like '301%' and "
                    + "part_number not like '302%' and "
                    + "part_number not like '303%' and "
                    + "part_number not like 'HKT%' and "
                    + "part_number not like 'KPN%' and "
                    + "part_number not like 'SRS%' and "
                    + "part_number not like 'TTC%'"

                    + " GROUP BY part_number";
            // the search text is bound, not spliced into the SQL
            String[] args = new String[]{String.valueOf(search)};

            Log.e("sql",SQL);

            return this.getReadableDatabase().rawQuery(SQL, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exact lookup with no exclusions: at most one row, with the part's stock summed over all its
     * rows.
     */
    public Cursor getPartDetails_alternate_sprint(String search) {
        try {

            String SQL = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details" + " where part_number = ?" + " GROUP BY part_number";
            String[] args = new String[]{String.valueOf(search)};

            Log.e("sql",SQL);

            return this.getReadableDatabase().rawQuery(SQL, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Without a "*", the text is searched anywhere in number, name or category, with the
     * exclusions applied. With one "*", "ab*12" looks for numbers starting "ab" and ending "12",
     * or names and categories containing "ab*12". split drops trailing empty strings, so "ab*"
     * counts as one piece and is searched as the literal text "ab*", while "*12" gives an empty
     * first piece whose pattern "%" matches every number.
     */
    public Cursor getProductSearch(String search) {
        try {

            String SQL = "";
            String[] args = null;
            // "*" splits the search into a part number prefix and suffix
            String[] parts = search.split("\\*");

            if (parts.length == 1) {

                SQL = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details" + " where ( part_number LIKE ? OR part_name LIKE ? OR main_category LIKE ? COLLATE NOCASE " + ") and "
                        + "part_number not like '001%' and "
                        + "part_number not like '058%' and "
                        + "part_number not like 'NAA%' and "
                        + "part_number not like '036%' and "
                        + "part_number not like '129%' and "
                        + "part_number not like '158%' and "
                        + "part_number not like '056%' and "
                        + "part_number not like '154%' and "
                        + "part_number not like '173%' and "
                        + "part_number not like '167%' and "
                        + "part_number not like '148%' and "
                        + "part_number not like '128%' and "
                        + "part_number not like '137%' and "
                        + "part_number not like '103%' and "
                        + "part_number not like '175%' and "
                        + "part_number not like '537%' and "
                        + "part_number not like '401%' and "
                        + "part_number not like '012%' and "
                        + "part_number not like '020%' and "
                        + "part_number not like '021%' and "
                        + "part_number not like '024%' and "
                        + "part_number not like '026%' and "
                        + "part_number not like '027%' and "
                        + "part_number not like '028%' and "
                        + "part_number not like '031%' and "
                        + "part_number not like '032%' and "
                        + "part_number not like '034%' and "
                        + "part_number not like '037%' and "
                        + "part_number not like '038%' and "
                        + "part_number not like '049%' and "
                        + "part_number not like '051%' and "
                        + "part_number not like '069%' and "
                        + "part_number not like '070%' and "
                        + "part_number not like '071%' and "
                        + "part_number not like '072%' and "
                        + "part_number not like '077%' and "
                        + "part_number not like '081%' and "
                        + "part_number not like '083%' and "
                        + "part_number not like '085%' and "
                        + "part_number not like '086%' and "
                        + "part_number not like '089%' and "
                        + "part_number not like '098%' and "
                        + "part_number not like '099%' and "
                        + "part_number not like '109%' and "
                        + "part_number not like '113%' and "
                        + "part_number not like '114%' and "
                        + "part_number not like '115%' and "
                        + "part_number not like '116%' and "
                        + "part_number not like '117%' and "
                        + "part_number not like '118%' and "
                        + "part_number not like '119%' and "
                        + "part_number not like '120%' and "
                        + "part_number not like '121%' and "
                        + "part_number not like '122%' and "
                        + "part_number not like '123%' and "
                        + "part_number not like '124%' and "
                        + "part_number not like '125%' and "
                        + "part_number not like '126%' and "
                        + "part_number not like '132%' and "
                        + "part_number not like '133%' and "
                        + "part_number not like '135%' and "
                        + "part_number not like '136%' and "
                        + "part_number not like '138%' and "
                        + "part_number not like '143%' and "
                        + "part_number not like '144%' and "
                        + "part_number not like '145%' and "
                        + "part_number not like '146%' and "
                        + "part_number not like '149%' and "
                        + "part_number not like '150%' and "
                        + "part_number not like '151%' and "
                        + "part_number not like '153%' and "
                        + "part_number not like '155%' and "
                        + "part_number not like '156%' and "
                        + "part_number not like '160%' and "
                        + "part_number not like '162%' and "
                        + "part_number not like '165%' and "
                        + "part_number not like '166%' and "
                        + "part_number not like '168%' and "
                        + "part_number not like '174%' and "
                        + "part_number not like '176%' and "
                        + "part_number not like '178%' and "
                        + "part_number not like '179%' and "
                        + "part_number not like '181%' and "
                        + "part_number not like '182%' and "
                        + "part_number not like '184%' and "
                        + "part_number not like '185%' and "
                        + "part_number not like '187%' and "
                        + "part_number not like '188%' and "
                        + "part_number not like '192%' and "
                        + "part_number not like '193%' and "
                        + "part_number not like '194%' and "
                        + "part_number not like '196%' and "
                        + "part_number not like '207%' and "
                        + "part_number not like '208%' and "
                        + "part_number not like '209%' and "
                        + "part_number not like '210%' and "
                        + "part_number not like '301%' and "
                        + "part_number not like '302%' and "
                        + "part_number not like '303%' and "
                        + "part_number not like 'HKT%' and "
                        + "part_number not like 'KPN%' and "
                        + "part_number not like 'SRS%' and "
                        + "part_number not like 'TTC%'"

                        + " GROUP BY part_number";
                // All three patterns wrap the whole search in %, so "filt" matches a part_name of
                // "Oil Filter" regardless of ASCII case.
                args = new String[]{"%" + search + "%", "%" + search + "%", "%" + search + "%"};

            } else if (parts.length == 2) {

                SQL = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details" + " where ( part_number LIKE ? AND part_number LIKE ? ) OR part_name LIKE ? OR main_category LIKE ? COLLATE NOCASE and "
                        + "part_number not like '001%' and "
                        + "part_number not like '058%' and "
                        + "part_number not like 'NAA%' and "
                        + "part_number not like '036%' and "
                        + "part_number not like '129%' and "
                        + "part_number not like '158%' and "
                        + "part_number not like '056%' and "
                        + "part_number not like '154%' and "
                        + "part_number not like '173%' and "
                        + "part_number not like '167%' and "
                        + "part_number not like '148%' and "
                        + "part_number not like '128%' and "
                        + "part_number not like '137%' and "
                        + "part_number not like '103%' and "
                        + "part_number not like '175%' and "
                        + "part_number not like '537%' and "
                        + "part_number not like '401%' and "
                        + "part_number not like '012%' and "
                        + "part_number not like '020%' and "
                        + "part_number not like '021%' and "
                        + "part_number not like '024%' and "
                        + "part_number not like '026%' and "
                        + "part_number not like '027%' and "
                        + "part_number not like '028%' and "
                        + "part_number not like '031%' and "
                        + "part_number not like '032%' and "
                        + "part_number not like '034%' and "
                        + "part_number not like '037%' and "
                        + "part_number not like '038%' and "
                        + "part_number not like '049%' and "
                        + "part_number not like '051%' and "
                        + "part_number not like '069%' and "
                        + "part_number not like '070%' and "
                        + "part_number not like '071%' and "
                        + "part_number not like '072%' and "
                        + "part_number not like '077%' and "
                        + "part_number not like '081%' and "
                        + "part_number not like '083%' and "
                        + "part_number not like '085%' and "
                        + "part_number not like '086%' and "
                        + "part_number not like '089%' and "
                        + "part_number not like '098%' and "
                        + "part_number not like '099%' and "
                        + "part_number not like '109%' and "
                        + "part_number not like '113%' and "
                        + "part_number not like '114%' and "
                        + "part_number not like '115%' and "
                        + "part_number not like '116%' and "
                        + "part_number not like '117%' and "
                        + "part_number not like '118%' and "
                        + "part_number not like '119%' and "
                        + "part_number not like '120%' and "
                        + "part_number not like '121%' and "
                        + "part_number not like '122%' and "
                        + "part_number not like '123%' and "
                        + "part_number not like '124%' and "
                        + "part_number not like '125%' and "
                        + "part_number not like '126%' and "
                        + "part_number not like '132%' and "
                        + "part_number not like '133%' and "
                        + "part_number not like '135%' and "
                        + "part_number not like '136%' and "
                        + "part_number not like '138%' and "
                        + "part_number not like '143%' and "
                        + "part_number not like '144%' and "
                        + "part_number not like '145%' and "
                        + "part_number not like '146%' and "
                        + "part_number not like '149%' and "
                        + "part_number not like '150%' and "
                        + "part_number not like '151%' and "
                        + "part_number not like '153%' and "
                        + "part_number not like '155%' and "
                        + "part_number not like '156%' and "
                        + "part_number not like '160%' and "
                        + "part_number not like '162%' and "
                        + "part_number not like '165%' and "
                        + "part_number not like '166%' and "
                        + "part_number not like '168%' and "
                        + "part_number not like '174%' and "
                        + "part_number not like '176%' and "
                        + "part_number not like '178%' and "
                        + "part_number not like '179%' and "
                        + "part_number not like '181%' and "
                        + "part_number not like '182%' and "
                        + "part_number not like '184%' and "
                        + "part_number not like '185%' and "
                        + "part_number not like '187%' and "
                        + "part_number not like '188%' and "
                        + "part_number not like '192%' and "
                        + "part_number not like '193%' and "
                        + "part_number not like '194%' and "
                        + "part_number not like '196%' and "
                        + "part_number not like '207%' and "
                        + "part_number not like '208%' and "
                        + "part_number not like '209%' and "
                        + "part_number not like '210%' and "
                        + "part_number not like '301%' and "
                        + "part_number not like '302%' and "
                        + "part_number not like '303%' and "
                        + "part_number not like 'HKT%' and "
                        + "part_number not like 'KPN%' and "
                        + "part_number not like 'SRS%' and "
                        + "part_number not like 'TTC%'"
                        + " GROUP BY part_number";
                // The first two patterns anchor the pieces at the start and end of the number; the
                // last two use the whole text, asterisk included.
                args = new String[]{parts[0] + "%", "%" + parts[1], "%" + search + "%", "%" + search + "%"};
            }

            Log.e("sql",SQL);

            return this.getReadableDatabase().rawQuery(SQL, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same search as getProductSearch, without the prefix exclusions, returning one summed row per
     * part number.
     */
    public Cursor getProductSearch_sprint(String search) {
        try {

            String SQL = "";
            String[] args = null;
            String[] parts = search.split("\\*");

            if (parts.length == 1) {

                SQL = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details" + " where ( part_number LIKE ? OR part_name LIKE ? OR main_category LIKE ? COLLATE NOCASE " + ") "
                         + " GROUP BY part_number";
                args = new String[]{"%" + search + "%", "%" + search + "%", "%" + search + "%"};

            } else if (parts.length == 2) {

                SQL = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details" + " where ( part_number LIKE ? AND part_number LIKE ? ) OR part_name LIKE ? OR main_category LIKE ? COLLATE NOCASE"
                         + " GROUP BY part_number";
                args = new String[]{parts[0] + "%", "%" + parts[1], "%" + search + "%", "%" + search + "%"};
            }

            Log.e("sql",SQL);

            return this.getReadableDatabase().rawQuery(SQL, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With no "*", the number must equal the term exactly, with exclusions applied, giving at most
     * one summed row. With one "*", the prefix, suffix and text patterns are built the same way as
     * in getProductSearch.
     */
    public Cursor getProductSearch_exact(String searchTerm) {
        try {
            String sql = "";
            String[] args = null;
            String[] separated = searchTerm.split("\\*");
            if (separated.length == 1) {
                sql = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details where part_number = ? and " +
                        "part_number" + " not like '001%' and " +
                        "part_number" + " not like '058%' and " +
                        "part_number" + " not like 'NAA%' and " +
                        "part_number" + " not like '036%' and " +
                        "part_number" + " not like '129%' and " +
                        "part_number" + " not like '158%' and " +
                        "part_number" + " not like '056%' and " +
                        "part_number" + " not like '154%' and " +
                        "part_number" + " not like '173%' and " +
                        "part_number" + " not like '167%' and " +
                        "part_number" + " not like '148%' and " +
                        "part_number" + " not like '128%' and " +
                        "part_number" + " not like '137%' and " +
                        "part_number" + " not like '103%' and " +
                        "part_number" + " not like '175%' and " +
                        "part_number" + " not like '537%' and " +
                        "part_number" + " not like '401%' and " +
                        "part_number" + " not like '012%' and " +
                        "part_number" + " not like '020%' and " +
                        "part_number" + " not like '021%' and " +
                        "part_number" + " not like '024%' and " +
                        "part_number" + " not like '026%' and " +
                        "part_number" + " not like '027%' and " +
                        "part_number" + " not like '028%' and " +
                        "part_number" + " not like '031%' and " +
                        "part_number" + " not like '032%' and " +
                        "part_number" + " not like '034%' and " +
                        "part_number" + " not like '037%' and " +
                        "part_number" + " not like '038%' and " +
                        "part_number" + " not like '049%' and " +
                        "part_number" + " not like '051%' and " +
                        "part_number" + " not like '069%' and " +
                        "part_number" + " not like '070%' and " +
                        "part_number" + " not like '071%' and " +
                        "part_number" + " not like '072%' and " +
                        "part_number" + " not like '077%' and " +
                        "part_number" + " not like '081%' and " +
                        "part_number" + " not like '083%' and " +
                        "part_number" + " not like '085%' and " +
                        "part_number" + " not like '086%' and " +
                        "part_number" + " not like '089%' and " +
                        "part_number" + " not like '098%' and " +
                        "part_number" + " not like '099%' and " +
                        "part_number" + " not like '109%' and " +
                        "part_number" + " not like '113%' and " +
                        "part_number" + " not like '114%' and " +
                        "part_number" + " not like '115%' and " +
                        "part_number" + " not like '116%' and " +
                        "part_number" + " not like '117%' and " +
                        "part_number" + " not like '118%' and " +
                        "part_number" + " not like '119%' and " +
                        "part_number" + " not like '120%' and " +
                        "part_number" + " not like '121%' and " +
                        "part_number" + " not like '122%' and " +
                        "part_number" + " not like '123%' and " +
                        "part_number" + " not like '124%' and " +
                        "part_number" + " not like '125%' and " +
                        "part_number" + " not like '126%' and " +
                        "part_number" + " not like '132%' and " +
                        "part_number" + " not like '133%' and " +
                        "part_number" + " not like '135%' and " +
                        "part_number" + " not like '136%' and " +
                        "part_number" + " not like '138%' and " +
                        "part_number" + " not like '143%' and " +
                        "part_number" + " not like '144%' and " +
                        "part_number" + " not like '145%' and " +
                        "part_number" + " not like '146%' and " +
                        "part_number" + " not like '149%' and " +
                        "part_number" + " not like '150%' and " +
                        "part_number" + " not like '151%' and " +
                        "part_number" + " not like '153%' and " +
                        "part_number" + " not like '155%' and " +
                        "part_number" + " not like '156%' and " +
                        "part_number" + " not like '160%' and " +
                        "part_number" + " not like '162%' and " +
                        "part_number" + " not like '165%' and " +
                        "part_number" + " not like '166%' and " +
                        "part_number" + " not like '168%' and " +
                        "part_number" + " not like '174%' and " +
                        "part_number" + " not like '176%' and " +
                        "part_number" + " not like '178%' and " +
                        "part_number" + " not like '179%' and " +
                        "part_number" + " not like '181%' and " +
                        "part_number" + " not like '182%' and " +
                        "part_number" + " not like '184%' and " +
                        "part_number" + " not like '185%' and " +
                        "part_number" + " not like '187%' and " +
                        "part_number" + " not like '188%' and " +
                        "part_number" + " not like '192%' and " +
                        "part_number" + " not like '193%' and " +
                        "part_number" + " not like '194%' and " +
                        "part_number" + " not like '196%' and " +
                        "part_number" + " not like '207%' and " +
                        "part_number" + " not like '208%' and " +
                        "part_number" + " not like '209%' and " +
                        "part_number" + " not like '210%' and " +
                        "part_number" + " not like '301%' and " +
                        "part_number" + " not like '302%' and " +
                        "part_number" + " not like '303%' and " +
                        "part_number" + " not like 'HKT%' and " +
                        "part_number" + " not like 'KPN%' and " +
                        "part_number" + " not like 'SRS%' and " +
                        "part_number" + " not like 'TTC%' GROUP BY " + "part_number";
                args = new String[] { searchTerm };

            } else if (separated.length == 2) {
                sql = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details where " +
                        "( part_number LIKE ?" +
                        " AND " + "part_number" + " LIKE ? ) OR " + "part_name"
                        + " LIKE ? OR " + "main_category" + " LIKE ? COLLATE NOCASE and " +
                        "part_number" + " not like '001%' and " +
                        "part_number" + " not like '058%' and " +
                        "part_number" + " not like 'NAA%' and " +
                        "part_number" + " not like '036%' and " +
                        "part_number" + " not like '129%' and " +
                        "part_number" + " not like '158%' and " +
                        "part_number" + " not like '056%' and " +
                        "part_number" + " not like '154%' and " +
                        "part_number" + " not like '173%' and " +
                        "part_number" + " not like '167%' and " +
                        "part_number" + " not like '148%' and " +
                        "part_number" + " not like '128%' and " +
                        "part_number" + " not like '137%' and " +
                        "part_number" + " not like '103%' and " +
                        "part_number" + " not like '175%' and " +
                        "part_number" + " not like '537%' and " +
                        "part_number" + " not like '401%' and " +
                        "part_number" + " not like '012%' and " +
                        "part_number" + " not like '020%' and " +
                        "part_number" + " not like '021%' and " +
                        "part_number" + " not like '024%' and " +
                        "part_number" + " not like '026%' and " +
                        "part_number" + " not like '027%' and " +
                        "part_number" + " not like '028%' and " +
                        "part_number" + " not like '031%' and " +
                        "part_number" + " not like '032%' and " +
                        "part_number" + " not like '034%' and " +
                        "part_number" + " not like '037%' and " +
                        "part_number" + " not like '038%' and " +
                        "part_number" + " not like '049%' and " +
                        "part_number" + " not like '051%' and " +
                        "part_number" + " not like '069%' and " +
                        "part_number" + " not like '070%' and " +
                        "part_number" + " not like '071%' and " +
                        "part_number" + " not like '072%' and " +
                        "part_number" + " not like '077%' and " +
                        "part_number" + " not like '081%' and " +
                        "part_number" + " not like '083%' and " +
                        "part_number" + " not like '085%' and " +
                        "part_number" + " not like '086%' and " +
                        "part_number" + " not like '089%' and " +
                        "part_number" + " not like '098%' and " +
                        "part_number" + " not like '099%' and " +
                        "part_number" + " not like '109%' and " +
                        "part_number" + " not like '113%' and " +
                        "part_number" + " not like '114%' and " +
                        "part_number" + " not like '115%' and " +
                        "part_number" + " not like '116%' and " +
                        "part_number" + " not like '117%' and " +
                        "part_number" + " not like '118%' and " +
                        "part_number" + " not like '119%' and " +
                        "part_number" + " not like '120%' and " +
                        "part_number" + " not like '121%' and " +
                        "part_number" + " not like '122%' and " +
                        "part_number" + " not like '123%' and " +
                        "part_number" + " not like '124%' and " +
                        "part_number" + " not like '125%' and " +
                        "part_number" + " not like '126%' and " +
                        "part_number" + " not like '132%' and " +
                        "part_number" + " not like '133%' and " +
                        "part_number" + " not like '135%' and " +
                        "part_number" + " not like '136%' and " +
                        "part_number" + " not like '138%' and " +
                        "part_number" + " not like '143%' and " +
                        "part_number" + " not like '144%' and " +
                        "part_number" + " not like '145%' and " +
                        "part_number" + " not like '146%' and " +
                        "part_number" + " not like '149%' and " +
                        "part_number" + " not like '150%' and " +
                        "part_number" + " not like '151%' and " +
                        "part_number" + " not like '153%' and " +
                        "part_number" + " not like '155%' and " +
                        "part_number" + " not like '156%' and " +
                        "part_number" + " not like '160%' and " +
                        "part_number" + " not like '162%' and " +
                        "part_number" + " not like '165%' and " +
                        "part_number" + " not like '166%' and " +
                        "part_number" + " not like '168%' and " +
                        "part_number" + " not like '174%' and " +
                        "part_number" + " not like '176%' and " +
                        "part_number" + " not like '178%' and " +
                        "part_number" + " not like '179%' and " +
                        "part_number" + " not like '181%' and " +
                        "part_number" + " not like '182%' and " +
                        "part_number" + " not like '184%' and " +
                        "part_number" + " not like '185%' and " +
                        "part_number" + " not like '187%' and " +
                        "part_number" + " not like '188%' and " +
                        "part_number" + " not like '192%' and " +
                        "part_number" + " not like '193%' and " +
                        "part_number" + " not like '194%' and " +
                        "part_number" + " not like '196%' and " +
                        "part_number" + " not like '207%' and " +
                        "part_number" + " not like '208%' and " +
                        "part_number" + " not like '209%' and " +
                        "part_number" + " not like '210%' and " +
                        "part_number" + " not like '301%' and " +
                        "part_number" + " not like '302%' and " +
                        "part_number" + " not like '303%' and " +
                        "part_number" + " not like 'HKT%' and " +
                        "part_number" + " not like 'KPN%' and " +
                        "part_number" + " not like 'SRS%' and " +
                        "part_number" + " not like 'TTC%' GROUP BY " + "part_number";
                args = new String[] { separated[0] + "%", "%" + separated[1],
                        "%" + searchTerm + "%", "%" + searchTerm + "%" };
            }

            Log.e("sql", sql);
            return this.getReadableDatabase().rawQuery(sql, args);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exact-match counterpart without exclusions: a plain term returns at most one row, and a term
     * with one "*" gives the prefix/suffix and text search.
     */
    public Cursor getProductSearch_exact_sprint(String searchTerm) {
        try {
            String sql = "";
            String[] args = null;
            String[] separated = searchTerm.split("\\*");
            if (separated.length == 1) {
                sql = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details where part_number = ?"
                        + " GROUP BY " + "part_number";
                args = new String[] { searchTerm };

            } else if (separated.length == 2) {
                sql = "SELECT part_number, id, part_name, warehouse_code, warehouse_name, main_category, sub_category, cost_price, list_price, mrp, igst, cgst, sgst, photo_copy, brand, uom, eta, SUM(stock) FROM part_details where " +
                        "( part_number LIKE ?" +
                        " AND " + "part_number" + " LIKE ? ) OR " + "part_name"
                        + " LIKE ? OR " + "main_category" + " LIKE ? COLLATE NOCASE GROUP BY " + "part_number";
                args = new String[] { separated[0] + "%", "%" + separated[1],
                        "%" + searchTerm + "%", "%" + searchTerm + "%" };

            }

            Log.e("sql", sql);
            return this.getReadableDatabase().rawQuery(sql, args);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the quote item by id and closes the database, so the next access reopens it. A
     * missing id deletes nothing.
     */
    public void deleteContact(QuoteAddList quoteAddList) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("tvsinstaller", "id = ?",
                    new String[] { String.valueOf(quoteAddList.getId()) });
            db.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends the whole list in one transaction. An insert failure, such as a null part number
     * against NOT NULL, throws, and the finally rolls back every row of the list. Loading the same
     * list twice stores each back order twice.
     */
    public void insertBackOrders(ArrayList<BackOrdersModel> backOrdersModels) {

        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            BackOrdersModel backOrdersModel;
            for (int i = 0; i < backOrdersModels.size(); i++) {
                backOrdersModel = backOrdersModels.get(i);

                cv.put("part_number", backOrdersModel.getPart_number());
                cv.put("part_quantity", backOrdersModel.getOrder_qty());
                cv.put("pending_quantity", backOrdersModel.getPending_qty());
                cv.put("validity_date", backOrdersModel.getVlidity_date());
                cv.put("customer_code", backOrdersModel.getCustomer_code());
                db.insertOrThrow("back_order_part_details", null, cv);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Appends each line code in one transaction. Duplicates are kept, and a failure rolls the
     * whole list back.
     */
    public void insertLineCodes(ArrayList<String> lineCodes) {

        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            for (int i = 0; i < lineCodes.size(); i++) {

                cv.put("line_code", lineCodes.get(i));
                db.insertOrThrow("line_codes", null, cv);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Appends margins in one transaction, all or nothing. Earlier rows for a line code stay, so
     * storing a margin again leaves two rows for getLineCodeMargin to choose between.
     */
    public void insertLineCodeMargin(ArrayList<LineCodeMarginModel> lineCodeMarginModels) {

        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            LineCodeMarginModel cityHubModel;
            for (int i = 0; i < lineCodeMarginModels.size(); i++) {
                cityHubModel = lineCodeMarginModels.get(i);

                cv.put("line_code", cityHubModel.getLine_code());
                cv.put("line_code_margin", cityHubModel.getMargin());
                db.insertOrThrow("line_code_margin", null, cv);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Back-order rows for one part and customer, both compared exactly. The caller closes the
     * Cursor, and null comes back on failure.
     */
    public Cursor getBackordersByPartNumber(String partNumber, String customerCode) {
        try {
            String sql = "SELECT * FROM back_order_part_details where part_number = ? and customer_code= ?";
            return this.getReadableDatabase().rawQuery(sql,
                    new String[] { String.valueOf(partNumber), String.valueOf(customerCode) });
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The per-code stock row of one part; the UNIQUE part_number means at most one row.
     */
    public Cursor getWarehouseDetails1(String partNo) {
        try {
            String sql = "SELECT * FROM warehouse_details where part_number = ?";
            Log.e("sql", sql);
            return this.getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(partNo) });
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Every part_details row with that exact number, so the Cursor's count tells how many rows the
     * part has.
     */
    public Cursor getProductSearch_sprint_count(String partNumber) {
        try {
            String sql = "SELECT * FROM part_details where part_number = ?";
            Log.e("sql", sql);
            return this.getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(partNumber) });
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    // keeps only the 30 most recent mobile numbers
    public void deleteMobileNUmber() {
        try {
            String sql = "DELETE  FROM mobile_numbers WHERE id NOT IN ( SELECT id FROM mobile_numbers ORDER BY id DESC LIMIT 30)";
            Log.e("sql", sql);
            SQLiteDatabase db = this.getWritableDatabase();

            db.execSQL("DELETE  FROM mobile_numbers WHERE id NOT IN ( SELECT id FROM mobile_numbers ORDER BY id DESC LIMIT 30)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the handle the caller passes, so it shares the caller's connection. A failure is
     * only logged, and the caller's insert still goes ahead.
     */
    public void deleteRecentParts(SQLiteDatabase db){
        try {
            db.execSQL("DELETE  FROM recent_parts WHERE id NOT IN ( SELECT id FROM recent_parts ORDER BY id DESC LIMIT 30)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pruning for any recent-item table, keeping the 30 highest ids. The table name is
     * concatenated, so it must be one of those tables.
     */
    public void deleteRecentItems(SQLiteDatabase db, String tableName) {
        try {
            db.execSQL("DELETE  FROM " + tableName + " WHERE id NOT IN ( SELECT id FROM " + tableName + " ORDER BY id DESC LIMIT 30)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the enquiry and then its photos. insert returns -1 on failure rather than throwing,
     * and the attachments step runs either way. The database is closed at the end, so later calls
     * reopen it.
     */
    public void addEnquires(EnquiryModel enquiryModel, String customerCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();


            ContentValues values = new ContentValues();
            values.put("VECHICLE_MAKE", enquiryModel.getMake());
            values.put("VECHICLE_MAKE_ID", enquiryModel.getMakeId());
            values.put("VECHICLE_MODEL", enquiryModel.getModel());
            values.put("VECHICLE_MODEL_ID", enquiryModel.getModelId());
            values.put("variant", enquiryModel.getVariant());
            values.put("variant_id", enquiryModel.getVarinatId());
            values.put("fuel_type", enquiryModel.getFuelType());
            values.put("VIN_NUMBER", enquiryModel.getVinNo());
            values.put("VECHICLE_NUMBER", enquiryModel.getVehicleNumber());
            values.put("Part_description", enquiryModel.getPartDesc());
            values.put("Category", enquiryModel.getCategory());
            values.put("Category_ID", enquiryModel.getCategoryId());
            values.put("Vehicle_Type", enquiryModel.getType());
            values.put("quantity", enquiryModel.getQty());
            values.put("year", enquiryModel.getYear());
            values.put("year", enquiryModel.getYear());
            values.put("customer_code", customerCode);
            db.insert("enquiry", null, values);
            // Must run after the insert: each attachment takes the highest enquiry id as its link,
            // and after a successful insert that is the new enquiry, because AUTOINCREMENT ids
            // only grow.
            insertAttachments(enquiryModel, customerCode);
            db.close();
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores each brand name lowercased, so "BrandX" is saved as "brandx", and getBrandImages,
     * which compares with =, must be given the lowercase form. There is no transaction, so a
     * failure part way through the list, such as a null brand name, keeps the rows already added.
     */
    public void addBrandImages(ArrayList<BrandsModel> brandsModelArrayList) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            for (BrandsModel brandsModel : brandsModelArrayList) {
                ContentValues values = new ContentValues();
                values.put("brand", brandsModel.getBRANDNAME().toLowerCase());
                values.put("image", brandsModel.getIMAGEURL());
                db.insertOrThrow("brand_images", null, values);

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First image for an exact, case-sensitive brand match, or "" when none exists or the query
     * fails.
     */
    public String getBrandImages(String brand) {
        try {
            String sql = "SELECT * FROM brand_images where brand = ?";
            Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(brand) });
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("image"));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Each image is Base64-encoded with DEFAULT flags, which wrap lines every 76 characters;
     * getEnquiryList decodes with the same flags. The link id is queried again for every image, so
     * all photos from one call share the newest enquiry id. A null photo list throws inside the
     * try, and nothing is attached.
     */
    private void insertAttachments(EnquiryModel enquiryModel, String customerCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            for (byte[] image : enquiryModel.getPhotoList()) {
                ContentValues values = new ContentValues();
                values.put("id", getLastInsertedRowId("enquiry"));
                values.put("photos", Base64.encodeToString(image, Base64.DEFAULT));
                values.put("customer_code", customerCode);

                db.insert("photos", null, values);
            }
            db.close();
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the highest id in the table. On an empty table the cursor has no row, so getInt
     * throws and the exception reaches the caller's catch. The table name is concatenated into the
     * SQL.
     */
    private int getLastInsertedRowId(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor=db.rawQuery("SELECT id FROM "+table+ " order by id DESC limit 1", null);
        cursor.moveToFirst();
        return cursor.getInt(cursor.getColumnIndex("id"));
    }

    /**
     * Builds one EnquiryModel per stored enquiry of the customer, then loads its photos with a
     * second query on the same id and Base64-decodes them in stored order. Numeric ids are read
     * from TEXT columns with getLong and getInt. A failure part way returns the enquiries already
     * built.
     */
    public ArrayList<EnquiryModel> getEnquiryList(String customer_Code){
        ArrayList<EnquiryModel> list = new ArrayList<>();
        try{
            String selectQuery = "SELECT  * FROM enquiry where customer_code = ? ";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor=db.rawQuery(selectQuery,new String[]{customer_Code});
            if(cursor.moveToFirst()){
                do {
                    EnquiryModel dto=new EnquiryModel();
                    dto.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                    dto.setMake(cursor.getString(cursor.getColumnIndex("VECHICLE_MAKE")));
                    dto.setMakeId(cursor.getLong(cursor.getColumnIndex("VECHICLE_MAKE_ID")));
                    dto.setModel(cursor.getString(cursor.getColumnIndex("VECHICLE_MODEL")));
                    dto.setModelId(cursor.getLong(cursor.getColumnIndex("VECHICLE_MODEL_ID")));
                    dto.setVariant(cursor.getString(cursor.getColumnIndex("variant")));
                    dto.setVarinatId(cursor.getLong(cursor.getColumnIndex("variant_id")));
                    dto.setFuelType(cursor.getString(cursor.getColumnIndex("fuel_type")));
                    dto.setVinNo(cursor.getString(cursor.getColumnIndex("VIN_NUMBER")));
                    dto.setCategory(cursor.getString(cursor.getColumnIndex("Category")));
                    dto.setCategoryId(cursor.getInt(cursor.getColumnIndex("Category_ID")));
                    dto.setType(cursor.getString(cursor.getColumnIndex("Vehicle_Type")));
                    dto.setPartDesc(cursor.getString(cursor.getColumnIndex("Part_description")));
                    dto.setQty(cursor.getInt(cursor.getColumnIndex("quantity")));
                    dto.setVehicleNumber(cursor.getString(cursor.getColumnIndex("VECHICLE_NUMBER")));
                    dto.setYear(cursor.getString(cursor.getColumnIndex("year")));
                    // The enquiry id is an int, so concatenating it into the SQL produces a plain
                    // number, such as "id = 12".
                    Cursor cursor_img=db.rawQuery("SELECT  * FROM photos WHERE id = "+dto.getId(),null);
                    ArrayList<byte[]> decode_list=new ArrayList<>();
                    if(cursor_img.moveToFirst()){
                        do {
                            String encodedimgs=cursor_img.getString(cursor_img.getColumnIndex("photos"));
                            // Base64.decode accepts the line breaks that DEFAULT encoding
                            // inserted.
                            byte[] decoded=Base64.decode(encodedimgs,Base64.DEFAULT);
                            decode_list.add(decoded);
                        }while (cursor_img.moveToNext());
                    }

                    dto.setPhotoList(decode_list);
                    list.add(dto);
                }while (cursor.moveToNext());
            }
        }
        catch (Exception e){e.printStackTrace();}
        return list;
    }
    /**
     * Fills only part name and quantity for each enquiry. Integer.valueOf throws on a null or
     * non-numeric quantity, and because the catch sits outside the loop, the list stops at the row
     * before.
     */
    public ArrayList<RecyclerViewCartModel> getEnquiryList_extends(String customer_Code){
        ArrayList<RecyclerViewCartModel> list = new ArrayList<>();
        try{
            String selectQuery = "SELECT  * FROM enquiry where customer_code = ? ";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor=db.rawQuery(selectQuery,new String[]{customer_Code});
            if(cursor.moveToFirst()){
                do {
                    RecyclerViewCartModel dto=new RecyclerViewCartModel();
                    dto.setPartName(cursor.getString(cursor.getColumnIndex("Part_description")));
                    dto.setPartQuantity(Integer.valueOf(cursor.getString(cursor.getColumnIndex("quantity"))));
                    list.add(dto);
                }while (cursor.moveToNext());
            }
        }
        catch (Exception e){e.printStackTrace();}
        return list;
    }
    /**
     * Deletes the enquiry and every photo row carrying its id, then closes the database.
     */
    public void deleteEnquieries(EnquiryModel dto){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("enquiry", "id = ?", new String[]{String.valueOf(dto.getId())});
            db.delete("photos", "id = ?", new String[]{String.valueOf(dto.getId())});
            db.close();
        }
        catch (Exception e){e.printStackTrace();}
    }
    /**
     * Deletes all enquiries and photos of a customer code. Both tables store the code, so no id
     * lookup is needed.
     */
    public void deleteEnquieries_(String cs){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("enquiry", "customer_code = ?", new String[]{String.valueOf(cs)});
            db.delete("photos", "customer_code = ?", new String[]{String.valueOf(cs)});
            db.close();
        }
        catch (Exception e){e.printStackTrace();}
    }
    /*This method will save value to shared preferences*/
    void setSharedPrefs(Context applicationContext, String name, String value) {
        SharedPreferences pref = applicationContext.getSharedPreferences("loginPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(name, value);
        editor.apply();
    }

    //Builds an ORDER BY clause for the given column
    String setASC(String column){
        return  " ORDER BY "+column ;
    }

    /**
     * Returns the handle that getReadableDatabase opens. Closing it affects every other method
     * here until the next open.
     */
    public SQLiteDatabase getDB(){
        return  this.getReadableDatabase();
    }

    /**
     * Returns true only when the part has a back-order row for this customer and no cart group for
     * it has an order_qty above 0. A back order plus a cart line with order_qty 2 gives false; a
     * back order with no cart line gives true. No back order gives false, and so does any failure.
     */
    public boolean checkBackOredrPart(String partNumber, String customerCode) {
        try {
                //IS IN BACK ORDER
                SQLiteDatabase db = null;
                String checkBackOrder = "SELECT * FROM back_order_part_details WHERE part_number = ? and customer_code = ? LIMIT 1";
                db = this.getReadableDatabase();
                Cursor cursorBackorder = db.rawQuery(checkBackOrder, new String[]{partNumber, customerCode});
                cursorBackorder.moveToFirst();
                if (cursorBackorder.getCount() > 0) {
                    cursorBackorder.close();
                    // The handle is closed between the two queries, so the second
                    // getReadableDatabase call reopens it.
                    db.close();

                    // IS IN CART
                    String cart = getCartQuery() + " where customer_code = ? AND part_number = ? GROUP BY part_number, warehouse, year HAVING order_qty>0";
                    SQLiteDatabase db1 = null;
                    db1 = this.getReadableDatabase();
                    Cursor cartCursor = db1.rawQuery(cart, new String[]{customerCode, partNumber});
                    cartCursor.moveToFirst();
                    if (cartCursor.getCount() > 0) {
                        cartCursor.close();
                        db1.close();
                        return false;
                    } else if (cartCursor.getCount() == 0) {
                        cartCursor.close();
                        db1.close();
                    }

                    return true;
                } else if (cursorBackorder.getCount() == 0) {
                    cursorBackorder.close();
                    db.close();
                    return false;
                }
            } catch(Exception e){
                e.printStackTrace();
            }
           return false;
    }

    /**
     * Removes one cart row by id for the customer. Other rows of the same part stay, so the
     * group's summed quantity drops only by this row's amount. The id is bound as text, and
     * comparing it with the INTEGER PRIMARY KEY converts it back to a number.
     */
    public void deleteCartPartDetails(int id, String customerCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(" DELETE FROM cart_details where customer_code = ? AND id = ? ", new Object[]{customerCode, String.valueOf(id)});
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * For each cart row of the customer, every list item with an equal part number gets that row's
     * item_quantity and visibility 1. When a part has several cart rows, the last row read
     * overwrites the earlier ones, so rows of 2 and 3 leave 3 rather than 5.
     */
    public void syncWithLocalCart(String customerCode, ArrayList<com.pellezo.power.model.partsList.EdgesItem> edges) {
       try {
            String sql = " Select item_quantity,part_number FROM cart_details where customer_code = ? ";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{customerCode});
            if (cursor.moveToFirst()) {
                do {
                        for(com.pellezo.power.model.partsList.EdgesItem edgesItem : edges){
                            SOStockDetailsNewModel soStockDetailsNewModel=edgesItem.getSoStockDetailsNewModel();
                            if(cursor.getString(cursor.getColumnIndex("part_number")).equals(soStockDetailsNewModel.getPartNumber())){
                                soStockDetailsNewModel.setPart_et(cursor.getInt(cursor.getColumnIndex("item_quantity")));
                                soStockDetailsNewModel.setVisiblity(1);
                            }
                        }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Searches every customer's cart rather than one customer's, and keeps only groups with
     * order_qty above 0. The % signs are joined around the bound text inside the SQL, so "filt"
     * becomes '%filt%'. With "ab*12", the number must start with "ab" and end with "12".
     */
    public Cursor getProductCartSearch(String search) {
        try {
             String [] searchParts=  search.split("\\*");
            String sql = "";
            String[] args = null;
            if (searchParts.length==1) {
                 sql = getCartQuery() + " where part_number LIKE '%' || ? || '%' OR part_name LIKE '%' || ? || '%' OR main_category LIKE '%' || ? || '%' COLLATE NOCASE GROUP BY part_number, warehouse, year HAVING order_qty>0";
                 args = new String[]{search, search, search};

            } else  if(searchParts.length==2){
                 sql = getCartQuery() + " where ( part_number LIKE ? || '%' AND part_number LIKE '%' || ? ) OR part_name LIKE '%' || ? || '%' OR main_category LIKE '%' || ? || '%' COLLATE NOCASE GROUP BY part_number, warehouse, year HAVING order_qty>0";
                 args = new String[]{searchParts[0], searchParts[1], search, search};
            }

            Log.e("sql", sql);
            SQLiteDatabase db = this.getReadableDatabase();
            return db.rawQuery(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs the same statements and arguments as getProductCartSearch.
     */
    public Cursor getProductCartSearch_new(String search) {
        try {
            String [] searchParts=  search.split("\\*");
            String sql = "";
            String[] args = null;
            if (searchParts.length==1) {
                 sql = getCartQuery() + " where part_number LIKE '%' || ? || '%' OR part_name LIKE '%' || ? || '%' OR main_category LIKE '%' || ? || '%' COLLATE NOCASE GROUP BY part_number, warehouse, year HAVING order_qty>0";
                 args = new String[]{search, search, search};

            } else  if(searchParts.length==2){
                 sql = getCartQuery() + " where ( part_number LIKE ? || '%' AND part_number LIKE '%' || ? ) OR part_name LIKE '%' || ? || '%' OR main_category LIKE '%' || ? || '%' COLLATE NOCASE GROUP BY part_number, warehouse, year HAVING order_qty>0";
                 args = new String[]{searchParts[0], searchParts[1], search, search};
            }

            Log.e("sql", sql);
            SQLiteDatabase db = this.getReadableDatabase();
            return db.rawQuery(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * orderCount picks the filter. 0 keeps groups with something to order. A positive value
     * restricts to rows with that order_count and keeps groups with a wish-list quantity. A
     * negative value adds neither filter and returns every group. orderCount is unboxed outside
     * the try, so null throws NullPointerException to the caller.
     */
    public Cursor getCartDetails_new(String customerCode, Integer orderCount) {
        String condition = "";
        String having = "";
        if (orderCount == 0){
            having = " HAVING order_qty>0";
        } else if (orderCount > 0){
            // The count is concatenated as a number, for example "AND order_count = 3", after the
            // bound customer code.
            condition = "AND order_count = " + orderCount + "";
            having = " HAVING wish_list_qty>0";
        }
        try {
            String sql = getCartQuery() + " where customer_code = ? " + condition + " GROUP BY part_number, warehouse, year" + having;
            Log.e("sql", sql);
            SQLiteDatabase db = this.getReadableDatabase();
            return db.rawQuery(sql, new String[]{customerCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same quoted format as getRecentParts, one entry per part, warehouse and year group with
     * order_qty above 0, so a part in two warehouses appears twice. An error returns what was
     * built so far.
     */
    public String getCartDetailsPartNumberQuery(String customerCode) {
        String partNUmbers = "";
        String sql = "";
        try {
            sql = getCartQuery() + " where customer_code = ?  GROUP BY part_number, warehouse, year HAVING order_qty>0";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{customerCode});
            cursor.moveToFirst();
            if(cursor.getCount() > 0 ) {
                while (!cursor.isAfterLast()) {
                    String partNumber = cursor.getString(cursor.getColumnIndex("part_number"));
                    partNUmbers += "\\\""+partNumber+"\\\"" + "," ;
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {

        }
        return partNUmbers;
    }

    /**
     * Sets the price on every cart row of the part for this customer, across all warehouses and
     * years, then closes the database.
     */
    public void updateLivePriceCartDetails(String partNumber, String itemPrice, String customerCode) {
        String query = " UPDATE cart_details SET item_price = ? where customer_code = ? AND part_number = ?";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(query, new Object[]{String.valueOf(itemPrice), String.valueOf(customerCode), String.valueOf(partNumber)});
            db.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The single group for one part, warehouse and year, without the HAVING filter, so a group
     * with order_qty 0 still comes back.
     */
    public Cursor getCartDetails(String partNumber, String warehouse, String year, String customerCode) {
        try {

            String sql = getCartQuery() + " where customer_code = ? AND part_number = ? AND warehouse = ? AND year = ? GROUP BY part_number, warehouse, year";
            Log.e("sql", sql);
            SQLiteDatabase db = this.getReadableDatabase();
            return db.rawQuery(sql, new String[]{customerCode, partNumber, warehouse, year});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every group of the part for this customer that has something to order, one row per warehouse
     * and year.
     */
    public Cursor getCartDetailsByPartNumber(String partNo, String customerCode) {
        try {
            String sql = getCartQuery() + " where customer_code = ? AND part_number = ? GROUP BY part_number, warehouse, year HAVING order_qty>0" ;
            Log.e("sql", sql);
            SQLiteDatabase db = this.getReadableDatabase();
            return db.rawQuery(sql, new String[]{customerCode, partNo});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends one cart row. A null stock becomes 0 first, while every other null argument is
     * stored as the text "null" through String.valueOf. order_count and the focus fields stay
     * empty until setOrderCount and setFocuzDetails fill the newest row, so those calls must
     * follow this insert before another row is added.
     */
    public void insertCartDetails(String customerCode, String employeeId,
                                  String partNumber, String partName, String itemPrice,
                                  Integer qty, String mainCategory, String photoCopy,
                                  String brand, String cgst, String sgst, String igst, String subCategory, String uom,
                                  String warehouseStockCode,
                                  String partYear, String vinNumber, String warehouseName, String eta, String makeName,
                                  String model, String variant, String modelYear, String mrp, String originalItemPrice, Integer stock, Integer wishListId, String type, Integer pricingType, Integer extendedPricingType, String extendedPricingMessage) {
        try {
            if (stock == null) {
                stock = 0;
            }
            SQLiteDatabase db = this.getWritableDatabase();
            // The 31 columns, 31 placeholders and 31 values follow one order, so adding a column
            // means adding it in all three places.
            db.execSQL(" INSERT INTO cart_details ( customer_code, employee_id, part_number, part_name," +
                    " item_price, original_item_price, item_quantity, main_category, photo_copy, brand, cgst, sgst, igst, " +
                    "uom, sub_category, warehouse, year, warehouse_name, vin_number, eta, make_name," +
                    " model, variant, model_year, mrp, stock,wish_list_id,type,pricing_type,pricing_type_extended,batch ) VALUES ( " +
                    " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    " ? ) ",
                    new Object[]{
                            String.valueOf(customerCode),
                            String.valueOf(employeeId),
                            String.valueOf(partNumber),
                            String.valueOf(partName),
                            String.valueOf(itemPrice),
                            String.valueOf(originalItemPrice),
                            String.valueOf(qty),
                            String.valueOf(mainCategory),
                            String.valueOf(photoCopy),
                            String.valueOf(brand),
                            String.valueOf(cgst),
                            String.valueOf(sgst),
                            String.valueOf(igst),
                            String.valueOf(uom),
                            String.valueOf(subCategory),
                            String.valueOf(warehouseStockCode),
                            String.valueOf(partYear),
                            String.valueOf(warehouseName),
                            String.valueOf(vinNumber),
                            String.valueOf(eta),
                            String.valueOf(makeName),
                            String.valueOf(model),
                            String.valueOf(variant),
                            String.valueOf(modelYear),
                            String.valueOf(mrp),
                            String.valueOf(stock),
                            String.valueOf(wishListId),
                            String.valueOf(type),
                            String.valueOf(pricingType),
                            String.valueOf(extendedPricingType),
                            String.valueOf(extendedPricingMessage)});
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Moves all cart rows from one customer code to another. Rows already under the new code stay,
     * and the grouped reads then sum them together with the moved rows.
     */
    public void setCustomerDetails(String customerCode, String updatedCustomerCode) {
        String sql = "UPDATE cart_details SET customer_code = ? where customer_code= ?";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(updatedCustomerCode), String.valueOf(customerCode)});
            // getCount forces the statement to run
            cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the focus values onto the row with the highest id. Right after insertCartDetails,
     * that is the row just added; called later, it marks whichever row is newest.
     */
    public void setFocuzDetails(String focusMrp, String focusDiscount, String focusDiscountAmount) {
        String sql = "UPDATE cart_details SET focus_mrp = ?," +
                "focus_discount = ?," +
                "focus_discount_amount = ?" +
                " where ID = (SELECT MAX(ID) FROM cart_details )";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(focusMrp), String.valueOf(focusDiscount), String.valueOf(focusDiscountAmount)});
            // getCount forces the statement to run
            cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets the newest row for order_count the same way, with the count concatenated as a
     * number; getCartDetails_new later filters on this value.
     */
    public void setOrderCount(int orderCount) {
        String sql = "UPDATE cart_details SET order_count = " + orderCount + "" +
                " where ID = (SELECT MAX(ID) FROM cart_details )";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            // getCount forces the statement to run
            cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts groups, not units: part A in two warehouses plus part B gives 3, whatever the
     * quantities.
     */
    public int getCartCountNew(String customerCode) {
        try {
            String sql = getCartQuery() + " WHERE customer_code = ? GROUP BY part_number, warehouse, year HAVING order_qty>0";
            Log.e("sql", sql);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{customerCode});
            int cartCount = cursor.getCount();
            cursor.close();
            return cartCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Removes every row of the part for this customer, across warehouses and years.
     */
    public void deleteCartPartDetails(String partNumber, String customerCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(" DELETE FROM cart_details where customer_code = ? AND part_number = ? ", new Object[]{String.valueOf(customerCode), String.valueOf(partNumber)});
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes every row of the part in the given warehouse for this customer, whatever its year.
     */
    public void deleteCartPartDetails(String partNumber, String warehouse, String year, String customerCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(" DELETE FROM cart_details where customer_code = ? AND part_number = ?  AND warehouse = ? ", new Object[]{String.valueOf(customerCode), String.valueOf(partNumber), String.valueOf(warehouse)});
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the SELECT that the grouped cart reads extend with WHERE, GROUP BY part_number,
     * warehouse, year and HAVING. total_cart_qty is the summed quantity. With the wish list
     * active, order_qty is capped at stock and wish_list_qty holds the excess; otherwise order_qty
     * is the full sum and wish_list_qty is 0. Example: stock 5 with rows of 3 and 4 gives order 5
     * and wish 2 when active, order 7 and wish 0 when not.
     */
    private String getCartQuery() {
        String sql = "";
        new Util(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("customerPreference", Context.MODE_PRIVATE);
        // The switch comes from "is_wish_list" in the "customerPreference" preferences, false when
        // absent. It is written into the SQL as 1 or 0, which CASE WHEN treats as true or false.
        boolean is_b2b_wishlist_enabled = sharedPreferences.getBoolean("is_wish_list", false);
        Integer is_wishlist_active = is_b2b_wishlist_enabled ? 1 : 0;
        // For this one package name, the wish-list split is off whatever the preference says.
        if (context.getPackageName().equals("com.pellezo.retailer")) {
            is_wishlist_active = 0;
        }
        // The inner SELECT orders rows newest first. stock is a bare column of the group, so the
        // cap uses the stock value of one of the group's rows.
        sql = "SELECT *,SUM(item_quantity) as total_cart_qty, (CASE WHEN " + is_wishlist_active + " THEN (SELECT CASE WHEN SUM(item_quantity) >  stock  THEN SUM( item_quantity)  -  stock  ELSE 0 END) ELSE 0 END) AS wish_list_qty,(CASE WHEN " + is_wishlist_active + " THEN (CASE" +
                " WHEN  SUM(item_quantity) <=  stock " +
                "THEN " +
                " SUM(item_quantity) " +
                "ELSE stock " +
                " END) " +
                "ELSE  SUM(item_quantity)  END) AS order_qty" +
                " FROM ( SELECT * FROM cart_details ORDER BY id DESC) AS cart_details";
        return sql;
    }


    /**
     * Looks up only the first three characters, so "ABC123" is checked as "ABC", and codes of
     * three or fewer characters are used whole. Returns false when the code is listed and true
     * when it isn't; a null code or any failure also gives true.
     */
    public boolean getLineCodeBlocked(String lineCode){
        try{
            boolean isBlocked=true;
            lineCode = lineCode.length() > 3 ? lineCode.substring(0, 3) : lineCode;
            String sql = "SELECT * FROM line_codes where line_code = ? ";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor= db.rawQuery(sql, new String[]{lineCode});
            if(cursor.getCount() > 0){
                isBlocked = false;
            }
            return isBlocked;
        }catch (Exception e){
            e.printStackTrace();
        }
        return  true;
    }

    /**
     * Counts cart rows, not groups, across every customer, where type is exactly 'offers'.
     */
    public int getOffersPartsCount() {
        try {
            String sql = "SELECT * FROM cart_details where type = 'offers' ";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor= db.rawQuery(sql, null);
           int  offerpartsCount = cursor.getCount();
           cursor.close();
            return offerpartsCount;
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return  0;
    }

    /**
     * Counts rows whose type is anything else. Rows with an SQL NULL type are left out, because
     * NULL != 'offers' is not true. insertCartDetails stores a null type as the text "null", and
     * such rows are counted.
     */
    public int getOffersPartsCountIverse() {
        try {
            String sql = "SELECT * FROM cart_details where type != 'offers' ";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor= db.rawQuery(sql, null);
            int  offerpartsCount = cursor.getCount();
            cursor.close();
            return offerpartsCount;
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return  0;
    }
}
