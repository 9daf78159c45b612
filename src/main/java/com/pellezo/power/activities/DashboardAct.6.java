package com.pellezo.power.activities;
import android.os.AsyncTask;
import android.view.View;
import com.pellezo.power.adapter.SlidingImage_Adapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.database.DBHelperAncester;
import com.pellezo.power.interfaces.DashboardInterface;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import java.util.ArrayList;
import org.ksoap2.serialization.SoapObject;

/**
 * The activity itself is passed as the listener to every JsonServiceHandlerPost created below and
 * as the context argument of every offline-stock insert.
 */
public class DashboardAct extends BaseActivity implements View.OnClickListener, JsonServiceHandlerPost.ResponseCodeInterface,
        DBHelperAncester.DBHelperInterface, DashboardInterface, SlidingImage_Adapter.DashboardBannerInterface {
    private DBHelper dbHelper;
    /**
     * Replaced with a new empty list each time a request returns null. That guarantees the failure
     * insert never receives rows left over from an earlier part.
     */
    private ArrayList<SOStockDetailsModel> arrayListSOStockDetailsModel;
    /**
     * Passed unchanged to every insert call in this task, and nothing in this task assigns it.
     */
    private String currentDateTimeString = "";

    /**
     * Downloads the offline stock data in numbered parts. Each part is one blocking SOAP request
     * made in order on the AsyncTask worker thread, and no request starts until the previous part
     * has been parsed or recorded as empty.
     */
    private class GetStockDetailsOffline extends AsyncTask<Void, Void, SoapObject> {
        SoapObject soapObjectResult;
        JsonServiceHandlerPost jsonServiceHandlerObject;

        @Override
        protected SoapObject doInBackground(Void... voids) {
            // A missing role reads as an empty string, so it fails this test and the user is
            // treated as a non-customer.
            if (employeePreference.getString("role", "").equals("Customer")) {
                log("customer_code", customerPreference.getString("customer_code", ""));
                // soapAction holds the namespace. Each soapActionN is that namespace with a method
                // name appended. For example, soapAction1 for a Distribution customer is the
                // namespace followed by "GetPOWERDISTScopeStockDetailsOffline_Part1".
                String setDefaultManager = null, setPath = null, setPath1 = null, setPath2 = null, setPath3 = null, setPath4 = null,
                        setPath5 = null, soapAction = "http://tempuri.org/", soapAction1 = null, soapAction2 = null,
                        soapAction3 = null, soapAction4 = null, soapAction5 = null, soapAction6 = null, soapAction7 = null;

                // Each customer group type uses its own service methods; parts a group doesn't have stay null
                switch (customerPreference.getString("customer_group_type", "")) {
                    // "CarCrew Distribution" falls through to "Distribution", so both use the same
                    // three Distribution methods.
                    case "CarCrew Distribution":
                    case "Distribution": {
                        setDefaultManager = "GetPOWERDISTScopeStockDetailsOffline_Part1";
                        setPath = "GetPOWERDISTScopeStockDetailsOffline_Part2";
                        setPath1 = "GetPOWERDISTScopeStockDetailsOffline_Part3";
                        soapAction1 = soapAction + setDefaultManager;
                        soapAction2 = soapAction + setPath;
                        soapAction3 = soapAction + setPath1;
                    }
                    break;

                    case "PSM-Club": {
                        setDefaultManager = "GetPartsmartClubScopeStockDetailsOffline_Part1";
                        setPath = "GetPartsmartClubScopeStockDetailsOffline_Part2";
                        setPath1 = "GetPartsmartClubScopeStockDetailsOffline_Part3";
                        setPath2 = "GetPartsmartClubScopeStockDetailsOffline_Part4";
                        setPath3 = "GetPartsmartClubScopeStockDetailsOffline_Part5";
                        soapAction1 = soapAction + setDefaultManager;
                        soapAction2 = soapAction + setPath;
                        soapAction3 = soapAction + setPath1;
                        soapAction4 = soapAction + setPath2;
                        soapAction5 = soapAction + setPath3;
                    }
                    break;

                    case "PSM-Franchisees":
                    // "PSM-Franchisees" shares this block with default, so an empty or
                    // unrecognised group type gets the seven Franchise method names.
                    default: {
                        setDefaultManager = "GetPartsmartFranScopeStockDetailsOffline_Part1";
                        setPath = "GetPartsmartFranScopeStockDetailsOffline_Part2";
                        setPath1 = "GetPartsmartFranScopeStockDetailsOffline_Part3";
                        setPath2 = "GetPartsmartFranScopeStockDetailsOffline_Part4";
                        setPath3 = "GetPartsmartFranScopeStockDetailsOffline_Part5";
                        setPath4 = "GetPartsmartFranScopeStockDetailsOffline_Part6";
                        setPath5 = "GetPartsmartFranScopeStockDetailsOffline_Part7";
                        soapAction1 = soapAction + setDefaultManager;
                        soapAction2 = soapAction + setPath;
                        soapAction3 = soapAction + setPath1;
                        soapAction4 = soapAction + setPath2;
                        soapAction5 = soapAction + setPath3;
                        soapAction6 = soapAction + setPath4;
                        soapAction7 = soapAction + setPath5;
                    }
                    break;
                }

                // Parts 1 to 3 are requested for every customer group. Each call passes the
                // namespace, the method name and their concatenation, and the number given to the
                // parser or insert matches the method's _PartN suffix. Keep that number paired
                // with the suffix when adding or reordering parts.
                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        soapAction, setDefaultManager, soapAction1);
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    // This overload takes the customer preferences, unlike the non-customer calls
                    // further down, which pass only the result and the part number.
                    parseSoapResponse(soapObjectResult, 1, customerPreference);
                } else {
                    // A null result still produces one insert call for this part, with an empty
                    // list, the part number, 0L and false. Every part is therefore reported to the
                    // database helper whether its request succeeded or not.
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 1,
                            customerPreference.getString("customer_group_type", ""), 0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        soapAction, setPath, soapAction2);
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 2, customerPreference);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 2,
                            customerPreference.getString("customer_group_type", ""), 0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        soapAction, setPath1, soapAction3);
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 3, customerPreference);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 3,
                            customerPreference.getString("customer_group_type", ""), 0L, false);
                }

                // The group type is read again here instead of reusing the switch. This chain has
                // to stay in step with the switch above: Franchise names run to Part7 and Club
                // names run to Part5.
                if (customerPreference.getString("customer_group_type", "")
                        .equals("PSM-Franchisees")) {

                    // Parts 4 to 7 for Franchise customers, using setPath2 to setPath5 and
                    // soapAction4 to soapAction7 as set in the Franchise block of the switch.
                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath2, soapAction4);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 4, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 4,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }

                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath3, soapAction5);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 5, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 5,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }

                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath4, soapAction6);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 6, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 6,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }

                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath5, soapAction7);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 7, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 7,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }
                } else if (customerPreference.getString("customer_group_type", "")
                        .equals("PSM-Club")) {

                    // Club customers stop at part 5 because the switch gives Club only five method
                    // names, and setPath4 and setPath5 stay null for this group.
                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath2, soapAction4);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 4, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 4,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }

                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath3, soapAction5);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 5, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 5,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }
                } else {
                    // Every group type other than "PSM-Franchisees" and "PSM-Club" reaches this
                    // branch. It requests parts 4 to 7 with whatever setPath2 to setPath5 and
                    // soapAction4 to soapAction7 the switch assigned.
                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath2, soapAction4);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 4, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 4,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }

                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath3, soapAction5);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 5, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 5,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }

                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath4, soapAction6);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 6, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 6,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }

                    jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                            soapAction, setPath5, soapAction7);
                    soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                    if (soapObjectResult != null) {
                        parseSoapResponse(soapObjectResult, 7, customerPreference);
                    } else {
                        arrayListSOStockDetailsModel = new ArrayList<>();
                        dbHelper.insertStockOffline(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 7,
                                customerPreference.getString("customer_group_type", ""), 0L, false);
                    }
                }
            } else if (employeePreference.getString("mytvs_executive", "0").equals("1")) {
                // For a non-customer with mytvs_executive set to "1", the seven Franchise method
                // names are written out directly rather than taken from a switch, because no
                // customer group type applies.
                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part1",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part1");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    // The two-argument overload is used here, and its failure path goes to
                    // insertStockOfflineSprint instead of insertStockOffline.
                    parseSoapResponse(soapObjectResult, 1);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    // The part number is a long in this insert, and no group type is passed. The
                    // 0L and false arguments match the customer-side failure inserts.
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 1L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part2",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part2");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 2);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 2L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part3",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part3");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 3);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 3L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part4",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part4");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 4);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 4L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part5",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part5");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 5);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 5L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part6",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part6");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 6);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 6L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part7",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part7");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 7);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 7L,
                            0L, false);
                }
            } else if (employeePreference.getString("mytvs_executive", "0").equals("0")) {
                // A missing mytvs_executive key reads as "0", so a user without the flag takes
                // this branch. Its requests are the same seven Franchise parts as the "1" branch.
                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part1",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part1");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 1);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 1L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part2",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part2");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 2);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 2L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part3",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part3");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 3);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 3L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part4",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part4");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 4);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 4L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part5",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part5");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 5);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 5L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part6",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part6");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 6);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 6L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part7",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part7");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 7);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 7L,
                            0L, false);
                }
            } else {
                // This branch is reached only when mytvs_executive holds something other than "0"
                // or "1". It makes the same seven requests as the two branches above.
                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part1",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part1");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 1);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 1L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part2",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part2");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 2);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 2L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part3",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part3");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 3);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 3L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part4",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part4");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 4);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 4L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part5",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part5");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 5);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 5L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part6",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part6");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 6);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 6L,
                            0L, false);
                }

                jsonServiceHandlerObject = new JsonServiceHandlerPost(util_.URL_TVS, null, DashboardAct.this,
                        "http://tempuri.org/", "GetPartsmartFranScopeStockDetailsOffline_Part7",
                        "http://tempuri.org/GetPartsmartFranScopeStockDetailsOffline_Part7");
                soapObjectResult = jsonServiceHandlerObject.ServiceSoap();
                if (soapObjectResult != null) {
                    parseSoapResponse(soapObjectResult, 7);
                } else {
                    arrayListSOStockDetailsModel = new ArrayList<>();
                    dbHelper.insertStockOfflineSprint(arrayListSOStockDetailsModel, DashboardAct.this, currentDateTimeString, 7L,
                            0L, false);
                }
            }

            // soapObjectResult holds only the response of the final request made in whichever
            // branch ran. It can be null even when every earlier part succeeded.
            return soapObjectResult;
        }
    }
}
