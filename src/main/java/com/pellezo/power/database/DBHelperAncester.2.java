package com.pellezo.power.database;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the table names, column names and CREATE statements for one SQLite file, "Sprint.db".
 * Column names inside the CREATE strings are written out literally, not built from the KEY_
 * constants, so renaming a constant does not rename a column and the two must be kept in step by
 * hand.
 */
public class DBHelperAncester extends SQLiteOpenHelper {

    /**
     * These are per-instance final fields, not static, so they are read through a helper instance.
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
     * Same value as KEY_PART_ID; both name the "part_id" column, so changing one leaves the other
     * pointing at the old name.
     */
    public final String KEY_part_id= "part_id";
    public final String KEY_unit_price= "unit_price";
    public final String KEY_image= "image";
    public final String KEY_dispatched_quantity= "dispatched_quantity";
    public final String KEY_total_price= "total_price";
    /**
     * Same value as KEY_ORDER_ID. placed_order_part_details stores order_id as INTEGER, while
     * tvsinstaller_status stores it as TEXT.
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
     * "model_year" is a column only in cart_details; KEY_YEAR ("year") is a separate column in the
     * same table.
     */
    public final String KEY_YEAR_ = "model_year";
    public final String KEY_VIN_NUMBER = "vin_number";
    public final String KEY_VARIANT = "variant";
    public final String KEY_VARIANT_ID = "variant_id";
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

    public DBHelperAncester(Context context) {
        // The file goes in the app's external files directory: an absolute path given as the name
        // makes SQLiteOpenHelper open that exact file instead of one in the default databases
        // directory. getExternalFilesDir returns null when shared storage is unavailable, and the
        // getAbsolutePath call then throws before the helper exists. SQLiteOpenHelper calls
        // onCreate only when the file does not exist, so schema edits below reach existing files
        // only if this version is raised past 1 and onUpgrade handles it.
        super(context, context.getExternalFilesDir(null).getAbsolutePath() + "/Sprint.db", null, 1);
        KEY_ADDRESS2 = "address2";

        KEY_INVOICE_NUMBER = "invoice_number";
        KEY_INVOICE_DATE= "invoice_date";
        KEY_BILLED_QUANTITY= "billed_quantity";

        // Same value as KEY_PART_NUMBER. back_order_part_details reuses the "part_number" column
        // name.
        KEY_BACK_ORDER_PART_NUMBER= "part_number";
        KEY_BACK_ORDER_PART_QTY= "part_quantity";
        KEY_BACK_ORDER_PENDING_QTY= "pending_quantity";
        KEY_BACK_OREDR_VALIDITY_DATE= "validity_date";
        KEY_LINE_CODE = "line_code";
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
        // photo and KEY_PHOTOS both hold "photos", which is also the value of TABLE_CART_PHOTOS.
        // The photos table has a column with its own name.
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

        // This table has no key, so the same brand can be inserted more than once.
        CREATE_TABLE_BRAND_IMAGE ="CREATE TABLE brand_images(brand TEXT,image TEXT)";
        CREATE_TABLE_CLAIM_DETAILS ="CREATE TABLE claim_details(id INTEGER PRIMARY KEY AUTOINCREMENT,claim_id TEXT,vehicle_number TEXT,claim_date TEXT,nil_depretation INTEGER,claim_type INTEGER,customer_code TEXT)";
        CREATE_TABLE_LINE_CODES ="CREATE TABLE line_codes(id INTEGER PRIMARY KEY AUTOINCREMENT,line_code TEXT)";
        CREATE_TABLE_CART_ENQUIRY ="CREATE TABLE enquiry(id INTEGER PRIMARY KEY AUTOINCREMENT,VECHICLE_MAKE TEXT,VECHICLE_MAKE_ID TEXT," +
                "VECHICLE_MODEL TEXT,VECHICLE_MODEL_ID TEXT,VIN_NUMBER TEXT,Part_description TEXT,Category TEXT,Category_ID TEXT,Vehicle_Type TEXT,quantity TEXT,year TEXT,VECHICLE_NUMBER TEXT,variant TEXT,variant_id TEXT,fuel_type TEXT,customer_code TEXT)";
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
        // This table has no id column, so rows are told apart only by SQLite's implicit rowid.
        // Inserting a row with a null part_number fails on the NOT NULL constraint.
        CREATE_TABLE_BACK_ORDER_TABLE = "CREATE TABLE back_order_part_details(part_number TEXT NOT NULL, part_quantity INTEGER, pending_quantity INTEGER, validity_date TEXT,customer_code TEXT)";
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

        // Same layout as part_details except that it has no variant column. Code that copies rows
        // between the two must leave variant out.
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

        // customer_code is UNIQUE. A plain insert of an existing code fails with a constraint
        // error, but SQLite allows any number of rows whose customer_code is NULL.
        CREATE_TABLE_MOBILE_NUMBERS = "CREATE TABLE mobile_numbers(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "mobile_number TEXT," +
                "customer_code TEXT UNIQUE," +
                "customer_name TEXT,"+
                "address1 TEXT," +
                "employee_email_id TEXT, group_id TEXT, company_area_id TEXT, customer_id TEXT )";

        // part_number is UNIQUE, so a part can appear once. Inserting it again fails unless a
        // conflict strategy such as replace is used.
        CREATE_TABLE_RECENT_PART_NUMBERS = "CREATE TABLE recent_parts(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "part_number TEXT UNIQUE)";

        // recent_item_zero, _one and _two share this layout, and each allows a given name only
        // once.
        CREATE_TABLE_RECENT_ZERO = "CREATE TABLE recent_item_zero(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT UNIQUE,image TEXT )";

        CREATE_TABLE_RECENT_ONE = "CREATE TABLE recent_item_one(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT UNIQUE,image TEXT )";

        CREATE_TABLE_RECENT_TWO = "CREATE TABLE recent_item_two(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT UNIQUE,image TEXT )";

        // The trailing 36 is the column count including id, so the last column, batch, is at
        // zero-based cursor index 35. Inserts that omit item_quantity or stock get 0 in those
        // columns.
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

        // item_quantity is TEXT here and in cart_details_my_tvs but INTEGER in cart_details. Under
        // TEXT affinity, ORDER BY compares strings, so "10" sorts before "9".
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

        // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases rowid and freed ids can
        // come back. With rows 1 to 5, deleting row 5 means the next insert gets 5 again. In
        // AUTOINCREMENT tables it would get 6. tvsinstaller_quote behaves the same way.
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

        // id has no key or default here, so it is not assigned automatically and duplicate ids are
        // allowed.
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


        CREATE_CONTACTS_TABLE2 = "CREATE TABLE tvsinstaller_status(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "order_id TEXT," +
                "status TEXT"+ ")";


        CREATE_TABLE_LINE_CODE_MARGIN="CREATE TABLE line_code_margin(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "line_code TEXT," +
                "line_code_margin TEXT"+ ")";

        CREATE_TABLE_LOGIN_PERMISSIONS="CREATE TABLE login_permissions(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "parent_id TEXT," +
                "name TEXT," +
                "display_name TEXT"+ ")";

        // One row per part_number (UNIQUE) and one INTEGER column per warehouse code. The column
        // order differs from the order in which the code constants are assigned above (GBM comes
        // after WTS here), so read values by column name, not by position. A new code needs both a
        // constant and a column here.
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

        customerCount = 0;
        productCount = 0;
        try {
            this.context = context;
            productCount = 0;
            customerCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
