package com.pellezo.power.activities;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pellezo.power.adapter.SlidingImage_Adapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.database.DBHelperAncester;
import com.pellezo.power.interfaces.DashboardInterface;
import com.pellezo.power.model.DashboardOffersModel;
import com.pellezo.power.utils.CircularProgressBar;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class DashboardAct extends BaseActivity implements View.OnClickListener, JsonServiceHandlerPost.ResponseCodeInterface, DBHelperAncester.DBHelperInterface, DashboardInterface, SlidingImage_Adapter.DashboardBannerInterface {

    private SwipeRefreshLayout swipe;
    private CircularProgressBar cpb_monthy_order, cpb_yearly_order, cpb_todays_order;
    private DBHelper dbHelper;
    private int mResponseCode;
    private ViewPager mPager;
    private TabLayout tabLayout;
    TextView tv_monthly_orders_price;
    TextView tv_monthy_percentage;
    TextView tv_today_percentage;
    TextView tv_todays_orders_price;
    TextView tv_yearly_orders_price;
    TextView tv_yearly_percentage;

    /**
     * Fetches the dashboard figures and offer banners in the background, then fills the banner
     * pager and the today, month and year progress views. The offer list is filled only in
     * doInBackground and read only in onPostExecute, after the background work has finished.
     */
    private class GetTodayAndMonthlyOrder extends AsyncTask<Void, Void, String> {
        ArrayList<DashboardOffersModel> arrayListOffersModels = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipe.setRefreshing(true);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String mStatus = "";

            try {

                HashMap<String, String> params = new HashMap<>();
                params.put("from", getCompanyNameFrom());
                params.put("fromBuild", getCompanyName());
                // Employees are identified by employee code and everyone else by customer code.
                // The scheme list below always sends the customer code.
                if (!util_.checkRole()) {
                    params.put("employee_code", employeePreference.getString("employee_code", ""));
                } else {
                    params.put("customer_code", customerPreference.getString("customer_code", ""));
                }

                JSONObject mainObject = new JsonServiceHandlerPost(util_.DOMAIN + "UserTransactionDetails", params, DashboardAct.this).ServiceDataMultipart(true, "sprint");


                HashMap<String, String> params2 = new HashMap<>();
                params2.put("customer_code", customerPreference.getString("customer_code", ""));
                JSONObject schemeListObject = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "customer/schemes/list", params2, DashboardAct.this).ServiceDataMultipart(true, "wpo");
                // Both requests have already run by this point. Parsing goes ahead only when the
                // response code is not 401 and at least one of the two responses came back.
                if (mResponseCode != 401 && (mainObject != null || schemeListObject != null)) {
                    if (schemeListObject != null) {
                        if (schemeListObject.getBoolean("success")) {
                            JSONArray dataJsonArray = schemeListObject.getJSONArray("data");

                            // If "image", "parts" or "main_image" is missing, a JSONException is
                            // thrown. The catch below then skips the remaining schemes, but the
                            // entries already added are kept.
                            for (int i=0; i<dataJsonArray.length(); i++){
                                if (dataJsonArray != null && dataJsonArray.length() > 0) {
                                    JSONObject dataJsonObject = dataJsonArray.getJSONObject(i);
                                    JSONArray imageJsonArray = dataJsonObject.getJSONArray("image");
                                    JSONArray partsJsonArray = dataJsonObject.getJSONArray("parts");

                                    ArrayList<String> offerImgList = new ArrayList<>();
                                    for (int k = 0; k < imageJsonArray.length(); k++) {
                                        offerImgList.add(imageJsonArray.getString(k));
                                    }

                                    ArrayList<String> partsList = new ArrayList<>();
                                    for (int k = 0; k < partsJsonArray.length(); k++) {
                                        JSONObject partJsonObject = partsJsonArray.getJSONObject(k);
                                        partsList.add(partJsonObject.optString("code"));
                                    }

                                    DashboardOffersModel offersModel = new DashboardOffersModel();
                                    offersModel.setPartNum(partsList);
                                    offersModel.setOfferImgList(offerImgList);
                                    // Scheme banners are type "2" and offers from the main
                                    // response are type "1". The default template banner gets no
                                    // type.
                                    offersModel.setOfferType("2");
                                    offersModel.setFileName(dataJsonObject.getString("main_image"));
                                    arrayListOffersModels.add(offersModel);
                                }
                            }

                            // Only the scheme list can set "success". Offers from the main
                            // response never do, so the first banner opens automatically only when
                            // at least one scheme was parsed.
                            if (arrayListOffersModels.size() > 0) {
                                mStatus = "success";
                            } else {
                                mStatus = "";
                            }
                        }
                    }

                    if (mainObject != null) {
                        // optString returns "" when "error" is absent, so a missing key counts as
                        // no error.
                        if (mainObject.optString("error").equals("")) {
                            SharedPreferences.Editor dashboardEditor = employeePreference.edit();
                            dashboardEditor.putString("offer_details", mainObject.optString("offer_details"));
                            dashboardEditor.putInt("versionCode", mainObject.optInt("version_code"));
                            dashboardEditor.putString("version_name", mainObject.optString("version_name"));
                            dashboardEditor.putString("today_target", mainObject.optString("today_target"));
                            dashboardEditor.putString("month_target", mainObject.optString("month_target"));
                            dashboardEditor.putString("year_target", mainObject.optString("year_target"));
                            dashboardEditor.putInt("today_estimated_target", mainObject.optInt("today_estimated_target"));
                            dashboardEditor.putInt("month_estimated_target", mainObject.optInt("month_estimated_target"));
                            dashboardEditor.putInt("year_estimated_target", mainObject.optInt("year_estimated_target"));
                            dashboardEditor.putString("today_order", mainObject.optString("today_order", ""));
                            dashboardEditor.putString("month_order", mainObject.optString("month_order", ""));
                            dashboardEditor.putString("year_order", mainObject.optString("year_order", ""));
                            // apply() updates the in-memory preferences at once, so onPostExecute
                            // already reads the new targets and version values.
                            dashboardEditor.apply();
                            JSONArray offersJsonArray = mainObject.optJSONArray("offers");
                            if (offersJsonArray != null && offersJsonArray.length() > 0) {
                                for (int i = 0; i < offersJsonArray.length(); i++) {
                                    DashboardOffersModel offersModel = new DashboardOffersModel();
                                    JSONObject offersJsonObject = offersJsonArray.optJSONObject(i);
                                    String offersIssueNums = offersJsonObject.optString("part_no");
                                    if (!offersIssueNums.equals("")) {
                                        // "part_no" is a comma-separated list with no trimming.
                                        // For example, "A1,B2" gives [A1, B2], while "A1, B2"
                                        // keeps the space before B2.
                                        String[] examplestr = offersIssueNums.split(",");
                                        ArrayList<String> partsList = new ArrayList<>();
                                        for (int k = 0; k < examplestr.length; k++) {
                                            partsList.add(examplestr[k]);
                                        }
                                        offersModel.setPartNum(partsList);
                                    }
                                    // The banner is built from the scheme entries first, so index
                                    // 0 is always the first scheme when the status is "success".
                                    if (!offersJsonObject.optString("file_name").equals("null") || !offersJsonObject.optString("file_name").equals(null)) {
                                        offersModel.setFileName(util_.OFFERS_IMAGE_DOMAIN + offersJsonObject.optString("file_name"));
                                    }
                                    offersModel.setUrl(offersJsonObject.optString("url"));
                                    offersModel.setOfferType("1");
                                    arrayListOffersModels.add(offersModel);
                                }
                            } else {
                                // No offers returned: show the default template banner
                                DashboardOffersModel offersModel = new DashboardOffersModel();
                                ArrayList<String> partsList = new ArrayList<>();
                                offersModel.setFileName("testtemplate");
                                offersModel.setPartNum(partsList);
                                offersModel.setUrl("");
                                arrayListOffersModels.add(offersModel);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return mStatus;
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            swipe.setRefreshing(false);

            if (mResponseCode != 401) {
                // When no offers were collected, the pager, the update check and the figures are
                // all skipped.
                if (arrayListOffersModels.size() > 0) {

                    if (arrayListOffersModels.size() == 0) {
                        mPager.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.GONE);
                    } else {
                        mPager.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        mPager.setAdapter(new SlidingImage_Adapter(DashboardAct.this, arrayListOffersModels, DashboardAct.this, Util.getImageLoader(DashboardAct.this)));
                    }

                    if (status.equals("success") && dbHelper.getLoginPermissionDetailsExists(getResources().getString(com.pellezo.power.R.string.mobile_new_order))) {
                        onDashboardBannerClicked(arrayListOffersModels.get(0));
                    }

                    // This uses the version values just saved in doInBackground.
                    checkForAppUpdate(employeePreference);

                    // These customers load their figures from the SOAP service. Everyone else
                    // reads the targets cached above.
                    if (employeePreference.getString("role", "").equals("Customer") && (getCompanyName().equals(PARTSMART) || isInsuranceApp())) {
                        new GetDashboardDetailsSOAP().execute();
                    } else {
                        try {
                            int today_percentage = 0;
                            // The ratio is computed only when the target is not the "0.00"
                            // default. For example, a target of "2500.00" with an estimate of
                            // 10000 gives 25%. The int cast truncates, so 24.99 shows as 24%.
                            if (!employeePreference.getString("today_target", "0.00").equals("0.00")) {
                                today_percentage = (int) ((Float.parseFloat(employeePreference.getString("today_target", "0")) / employeePreference.getInt("today_estimated_target", 0)) * 100);
                                cpb_todays_order.setProgressWithAnimation((Float.parseFloat(employeePreference.getString("today_target", "0")) / employeePreference.getInt("today_estimated_target", 0)) * 100, 2500);
                            }
                            // The amount is shown as the raw stored string, without reformatting.
                            tv_todays_orders_price.setText("INR " + employeePreference.getString("today_target", "0"));
                            tv_today_percentage.setText(today_percentage + "%");
                            int month_percentage = 0;
                            if (!employeePreference.getString("month_target", "0.00").equals("0.00")) {
                                month_percentage = (int) ((Float.parseFloat(employeePreference.getString("month_target", "0")) / employeePreference.getInt("month_estimated_target", 0)) * 100);
                                cpb_monthy_order.setProgressWithAnimation((Float.parseFloat(employeePreference.getString("month_target", "0")) / employeePreference.getInt("month_estimated_target", 0)) * 100, 2500);
                            }
                            tv_monthly_orders_price.setText("INR " + employeePreference.getString("month_target", "0"));
                            tv_monthy_percentage.setText(month_percentage + "%");
                            int year_percentage = 0;
                            if (!employeePreference.getString("year_target", "0.00").equals("0.00")) {
                                year_percentage = (int) ((Float.parseFloat(employeePreference.getString("year_target", "0")) / employeePreference.getInt("year_estimated_target", 0)) * 100);
                                cpb_yearly_order.setProgressWithAnimation((Float.parseFloat(employeePreference.getString("year_target", "0")) / employeePreference.getInt("year_estimated_target", 0)) * 100, 2500);
                            }
                            tv_yearly_orders_price.setText("INR " + employeePreference.getString("year_target", "0"));
                            tv_yearly_percentage.setText(year_percentage + "%");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private class GetStockDetailsOffline extends AsyncTask<Void, Void, SoapObject> {
        JsonServiceHandlerPost jsonServiceHandlerObject;
        SoapObject soapObjectResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


    }
}
