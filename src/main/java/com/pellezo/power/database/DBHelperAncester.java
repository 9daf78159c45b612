package com.pellezo.power.database;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base database helper that holds the schema names and the callback contracts. As a
 * SQLiteOpenHelper subclass, opening, creating and upgrading the database follow the platform
 * helper lifecycle.
 */
public class DBHelperAncester extends SQLiteOpenHelper {

    /**
     * Callback contract for batch database work, letting the caller react as each stage finishes.
     */
    public interface DBHelperInterface {
        public void callOnProcessComplete();
        /**
         * The offset is a long, so row positions beyond the int range can still be reported.
         */
        public void callNextOffset(long offset);
        /**
         * The count is a long while minus is an int, so the two cannot be swapped without a
         * narrowing cast.
         */
        public void syncInsertCount(int minus, String tablename, long count);
    }

    /**
     * Reports the unfiltered and filtered totals together as longs, so both can be shown side by
     * side, for example 1200 actual against 45 filtered.
     */
    public interface DBHelperFilterInterface {
        public void count(long actualCount, long filteredCount);
    }

    /**
     * Both listeners start as null, so any call into them must check for null until a listener is
     * registered.
     */
    private DBHelperInterface listener = null;
    private DBHelperFilterInterface filterlistener = null;

    /**
     * Both counters are package-private ints starting at zero, so they wrap to negative past
     * 2147483647.
     */
    int productCount = 0, customerCount = 0;
    Context context;


    /**
     * Table and column names are final instance fields, not static constants, so each helper
     * instance holds its own copy. Java requires every one of them to be assigned exactly once in
     * each constructor, and compilation fails if one is missed. Since they have no initializer,
     * they are not compile-time constants and cannot be used as switch case labels or annotation
     * values.
     */
    public final String TABLE_CUSTOMER_DETAILS;
    public final String TABLE_PART_DETAILS;
    public final String TABLE_BRAND_PART_DETAILS;
    public final String TABLE_BACK_ORDER_PART_DETAILS;
    public final String TABLE_MOBILE_NUMBERS;
    public final String TABLE_RECENT_PART_NUMBERS;
    public final String TABLE_RECENT_ZERO;
    public final String TABLE_RECENT_ONE;
    public final String TABLE_RECENT_TWO;
    public final String TABLE_CART_DETAILS;
    public final String TABLE_PLACED_ORDER_DETAILS;
    public final String TABLE_PLACED_ORDER_PART_DETAILS;
    public final String TABLE_FEEDBACK_DETAILS;
    public final String TABLE_CONTACTS;
    public final String TABLE_CONTACTS1;
    public final String TABLE_STATUS;
    public final String TABLE_CART_DETAILS_MY_TVS;
    public final String TABLE_WAREHOUSE_DETAILS;
    public final String TABLE_LINE_CODE_MARGIN;
    public final String TABLE_LOGIN_PERMISSIONS;
    public final String TABLE_CART_ENQUIRY;
    public final String TABLE_BRAND_IMAGE;
    public final String TABLE_CLAIM_DETAILS;
    public final String TABLE_LINE_CODES;

    public final String KEY_ID;
    public final String KEY_MOBILE_NUMBER;
    public final String KEY_PART_NUMBER;
    public final String KEY_PART_NAME;
    public final String KEY_PART_PRICE;
    public final String KEY_ORIGINAL_PART_PRICE;
    public final String KEY_PART_QUANTITY;
    public final String KEY_CREATED_BY;
    public final String KEY_CUSTOMER_CODE;
    public final String KEY_EMPLOYEE_ID;
    public final String KEY_LATITUDE;
    public final String KEY_LONGITUDE;
    public final String KEY_TRANSACTION_LOCATION;
    public final String KEY_TRANSACTION_TRACK_ID;
    public final String KEY_CUSTOMER_NAME;
    public final String KEY_PIN_CODE;
    public final String KEY_PAN_NUMBER;
    public final String KEY_AADHAR_NUMBER;
    public final String KEY_GROUP;
    public final String KEY_AREA_ID;
    public final String KEY_MAIL_ID;
    public final String KEY_IGST;
    public final String KEY_CGST;
    public final String KEY_SGST;
    public final String KEY_ADDRESS;
    public final String KEY_PART_TOTAL_PRICE;
    public final String KEY_PART_ID;
    public final String KEY_WAREHOUSE;
    public final String TABLE_CART_PHOTOS;
    public final String KEY_CATEGORY;
    public final String KEY_part_id;
    public final String KEY_unit_price;
    public final String KEY_image;
    public final String KEY_dispatched_quantity;
    public final String KEY_total_price;
    public final String KEY_OR;
    public final String KEY_STATUS;
    public final String KEY_BRAND;
    public final String KEY_WAREHOUSE_CODE;
    public final String KEY_WAREHOUSE_NAME;
    public final String KEY_MAIN_CATEGORY;
    public final String KEY_SUB_CATEGORY;
    public final String KEY_STOCK;
    public final String KEY_ORDER_COUNT;
    public final String KEY_WISH_LIST_ID;
    public final String KEY_COST_PRICE;
    public final String KEY_LIST_PRICE;
    public final String KEY_MRP;
    public final String KEY_FOCUZ_MRP;
    public final String KEY_FOCUS_DISCOUNT;
    public final String KEY_FOCUS_DISCOUNT_AMOUNT;
    public final String KEY_UOM;
    public final String KEY_MAIN_CATEGORY_NAME;
    public final String KEY_SUB_CATEGORY_NAME;
    public final String KEY_COMPONENT_NAME;
    public final String KEY_FUEL_TYPE;
    public final String KEY_COMPONENT;
    public final String KEY_ETA;
    public final String KEY_VEHICLE_ID;
    public final String KEY_MODEL;
    public final String KEY_MAKE_NAME;
    public final String KEY_YEAR;
    public final String KEY_YEAR_;
    public final String KEY_VIN_NUMBER;
    public final String KEY_VARIANT;
    public final String KEY_VARIANT_ID;
    public final String KEY_FLAG;
    public final String KEY_ORDER_TOTAL_PRICE;
    public final String KEY_ORDER_TOTAL_QUANTITY;
    public final String KEY_ORDER_VALIDITY_DATE;
    public final String KEY_ORDER_TYPE;
    public final String KEY_PURCHASE_ORDER_NUMBER;
    public final String KEY_PURCHASE_ORDER_DATE;
    public final String KEY_PHOTO_COPY;
    public final String KEY_CUSTOMER_ID;
    public final String KEY_ALTERNATE_MOBILE_NUMBER;
    public final String KEY_EMPLOYEE_EMAIL_ID;
    public final String KEY_ADDRESS1;
    public final String KEY_ADDRESS2;
    public final String KEY_CITY;
    public final String KEY_INVOICE_NUMBER;
    public final String KEY_INVOICE_DATE;
    public final String KEY_BILLED_QUANTITY;
    public final String KEY_BACK_ORDER_PART_NUMBER;
    public final String KEY_BACK_ORDER_PART_QTY;
    public final String KEY_BACK_ORDER_PENDING_QTY;
    public final String KEY_BACK_OREDR_VALIDITY_DATE;
    public final String KEY_LINE_CODE;
    public final String KEY_LINE_CODE_MARGIN;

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
    public final String VIN_NUMBER;
    public final String BRANCH_LOCATION;
    public final String BRANCH_ID;
    public final String CLAIM_NUMBER;
    public final String KEY_PARENT_ID;
    public final String KEY_NAME;
    public final String KEY_DISPLAY_NAME;
    public final String KEY_part_description;
    /**
     * Unlike most keys above, these column names are private, so code outside this class cannot
     * read them and has to go through this class.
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
    private final String photo;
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

    public final String KEY_WISH_LIST_QTY;
    public final String KEY_ORDER_QTY;
    public final String KEY_TOTAL_QTY;
    public final String KEY_TYPE;
    public final String KEY_PRICING_TYPE;
    public final String KEY_PRICING_TYPE_EXTENDED;
    public final String KEY_BATCH_NUMBER;


    /**
     * The create statements are private and final, so only this class can reach them, and their
     * text cannot change after construction.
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



}
