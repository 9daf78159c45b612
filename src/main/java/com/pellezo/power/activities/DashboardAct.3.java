package com.pellezo.power.activities;
import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import com.pellezo.power.R;
import com.pellezo.power.adapter.SlidingImage_Adapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.database.DBHelperAncester;
import com.pellezo.power.interfaces.DashboardInterface;
import com.pellezo.power.model.DashboardOffersModel;
import com.pellezo.power.utils.CustomBannerDialog;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

public class DashboardAct extends BaseActivity implements View.OnClickListener,
        JsonServiceHandlerPost.ResponseCodeInterface, DBHelperAncester.DBHelperInterface, DashboardInterface,
        SlidingImage_Adapter.DashboardBannerInterface {

    private String currentDateTimeString = "";
    private ConstraintLayout cl_update_app;

    private int productCount = 0, menuFlag = 0;

    private DBHelper dbHelper;
    private MediaPlayer player;

    private ConstraintLayout act_so_home_rl_first, cl_sync;
    TextView tv_sync_type, tv_count, tv_sync;
    private RotateAnimation animRotate;

    private DashboardManagerBottomSheetDialog dashboardManager;
    private Button btn_sync_done;
    private int customerCount = 0, page_call = 1, total_page = 0;
    private AnimationSet animSet;
    private ImageView iv_sync_rotate;
    private Boolean clientValidation = false;

    private void syncService() {
        if (checkConnection()) {
            // The cart is cleared before the sync starts, whatever the role.
            dbHelper.deleteDetails("cart_details");
            if (employeePreference.getString("role", "").equals("Customer")) {
                // The pivot at 0.5 of the view's own size spins the icon about its centre. Each
                // turn takes 1000 ms and repeats until callOnProcessComplete cancels it.
                animRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animRotate.setDuration(1000);
                animRotate.setFillAfter(true);
                animRotate.setRepeatCount(Animation.INFINITE);
                animSet.addAnimation(animRotate);

                // syncedDate is saved when the sync starts, before any data has arrived.
                setSharedPrefs(this, "syncedDate", currentDateTimeString);
                act_so_home_rl_first.setVisibility(View.GONE);
                cl_sync.setVisibility(View.VISIBLE);
                iv_sync_rotate.setAnimation(animSet);

                tv_sync_type.setVisibility(View.GONE);
                tv_count.setVisibility(View.GONE);
                btn_sync_done.setVisibility(View.GONE);

                // Old back-order rows are deleted before GetBackOrders starts, so only rows from
                // this run remain.
                dbHelper.deleteDetails("back_order_part_details");
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // waiting on the default serial executor.
                new GetBackOrders().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } else {
                animRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animRotate.setDuration(1000);
                animRotate.setFillAfter(true);
                animRotate.setRepeatCount(Animation.INFINITE);
                animSet.addAnimation(animRotate);

                setSharedPrefs(this, "syncedDate", currentDateTimeString);
                act_so_home_rl_first.setVisibility(View.GONE);
                cl_sync.setVisibility(View.VISIBLE);
                iv_sync_rotate.setAnimation(animSet);

                tv_sync_type.setVisibility(View.GONE);
                tv_count.setVisibility(View.GONE);
                btn_sync_done.setVisibility(View.GONE);

                dbHelper.deleteDetails("back_order_part_details");
                new GetBackOrders().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            // Without a connection nothing is cleared and the dashboard stays as it was.
            snack("Please connect to internet");
        }
    }

    @Override
    public void callOnProcessComplete() {
        animRotate.cancel();
        // Views must be changed on the main thread, so the completion UI is posted there in case
        // the callback arrives from a worker thread.
        runOnUiThread(() -> {
            tv_sync.setText("DATA SYNCHRONIZED");
            btn_sync_done.setVisibility(View.VISIBLE);
            btn_sync_done.setText("OK");
        });
    }

    @Override
    public void syncInsertCount(int no, String name, final long offset) {
        // Progress callbacks may come from the sync worker, so label updates are posted to the
        // main thread.
        runOnUiThread(() -> {
            tv_sync_type.setVisibility(View.VISIBLE);
            tv_count.setVisibility(View.VISIBLE);
            String count_text;
            if (employeePreference.getString("role", "").equals("Customer")) {

                // Number of part pages depends on the customer group
                int total_page = 7;
                switch (customerPreference.getString("customer_group_type", "")) {
                    case "CarCrew Distribution":
                    case "Distribution":
                        total_page = 3;
                        break;
                    case "PSM-Club":
                        total_page = 5;
                        break;
                }

                // The parts label uses the group's page count, so offset 2 for a Distribution
                // group reads "Parts 2/3", while unknown or empty groups use 7.
                count_text = no + " out of " + productCount + name;
                tv_sync_type.setText("Parts " + offset + "/" + total_page);
            } else {
                // The match includes the leading space, and the same name string is appended to
                // the label text.
                if (name.equals(" customers")) {
                    // When no is 6, both sides of the label show customerCount instead of no; the
                    // customer step count is always shown against 4.
                    if (no == 6) {
                        count_text = customerCount + " out of " + customerCount + name;
                        tv_sync_type.setText("Customers " + offset + "/4");
                    } else {
                        count_text = no + " out of " + customerCount + name;
                        tv_sync_type.setText("Customers " + offset + "/4");
                    }
                } else {
                    count_text = no + " out of " + productCount + name;
                    tv_sync_type.setText("Parts " + offset + "/7");
                }
            }
            tv_count.setText(count_text);
        });
    }

    @Override
    public void callNextOffset(long offset) {
        // page_call starts at 1, so the first callback moves it to 2, and another page is fetched
        // only while page_call stays within the total_page field.
        page_call++;
        if (page_call <= total_page) {
            new GetMPOSStockDetailsOffline().execute();
        }
    }

    private int mResponseCode;

    @Override
    public void getResponseCode(int code) {
        // The code is only stored when it is received; nothing here acts on it.
        mResponseCode = code;
    }

    @Override
    public void onDashboardMenuClicked(String clickTag, String product_group) {
        // clientValidation starts as false, so every menu action is refused until it is set to
        // true.
        if (clientValidation) {


            Intent intent = null;

            // Tags must match the labels exactly, including case. A null clickTag throws a
            // NullPointerException in a String switch. An unmatched tag leaves intent null, so
            // nothing starts.
            switch (clickTag) {
                case "Scan QR Sticker":
                    intent = new Intent(this, QRScanEPortalActivity.class);
                    break;
                case "Pay":
                    intent = new Intent(this, NewPaymentForServiceDistributionActivity.class);
                    intent.putExtra("from", "pay");
                    break;
                case "Stock":
                    if (product_group.equals(getResources().getString(R.string.battery))) {
                        intent = new Intent(this, NewBatteryStockListActivity.class);
                    } else {
                        intent = new Intent(this, NewCustomerOrderActivity.class);
                        intent.putExtra("from", "Stock");
                        intent.putExtra("from_extra", "");
                    }
                    break;
                case "New Order":
                    if (employeePreference.getString("role", "").equals("Customer")) {
                        if (isInsuranceApp()) {
                            // The insurance app opens a bottom sheet here and leaves intent null,
                            // so no activity is started below.
                            dashboardManager.showBottomSheetDialog("new");
                        } else {
                            intent = new Intent(this, NewOrderBrandsActivity.class);
                            intent.putExtra("from", "new");
                            intent.putExtra("from_extra", "");
                        }
                    } else {
                        intent = new Intent(this, MobileNumSearchActivity.class);
                        intent.putExtra("from", "new");
                    }
                    break;
                case "New Receipt":
                    intent = new Intent(this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "New Receipt");
                    break;
                case "Transaction":
                    intent = new Intent(this, CompletedOrdersDateActivity.class);
                    intent.putExtra("from", "CompletedOrders");
                    break;
                case "History":
                    // Unlike the other role checks, this one uses contains, so any role name that
                    // includes "Customer" takes this branch.
                    if (employeePreference.getString("role", "").contains("Customer")) {
                        // For customers, a menuFlag of 0 opens orders and any other value opens
                        // receipts. For other roles, 0 opens orders, 1 opens receipts and anything
                        // else opens coupons.
                        if (menuFlag == 0) {
                            intent = new Intent(this, CompletedOrdersDateActivity.class);
                            intent.putExtra("from", "CompletedOrders");
                        } else {
                            intent = new Intent(this, ActPaymentTransaction.class);
                            intent.putExtra("from", "CompletedReceipts");
                        }
                    } else if (menuFlag == 0) {
                        intent = new Intent(this, CompletedOrdersDateActivity.class);
                        intent.putExtra("from", "CompletedOrders");
                    } else if (menuFlag == 1) {
                        intent = new Intent(this, CompletedOrdersDateActivity.class);
                        intent.putExtra("from", "CompletedReceipts");
                    } else {
                        intent = new Intent(this, CouponListActivty.class);
                        intent.putExtra("from", "Coupons");

                    }
                    break;
                case "Inward":
                    intent = new Intent(this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "Inward");
                    break;
                case "Outward":
                    intent = new Intent(this, InwardScanActivity.class);
                    intent.putExtra("from", "Outward");
                    break;
                case "Branch Delivery":
                    intent = new Intent(this, NewDespatchInvoiceBranchActivty.class);
                    intent.putExtra("from", "coupon_redemption_branch");
                    break;
                case "Visit":
                    intent = new Intent(this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "Visit");
                    break;
                case "New Plan":
                    intent = new Intent(this, NewSalesCreatePlanActivity.class);
                    break;
                case "View Plan":
                    intent = new Intent(this, BPViewPlanDateActivity.class);
                    break;
                case "Claims":
                    intent = new Intent(this, ClaimsAct.class);
                    // Only the Picker role is compared ignoring case.
                    if (employeePreference.getString("role", "").equalsIgnoreCase("Picker")) {
                        intent.putExtra("from", "picker_claims");
                    } else {
                        intent.putExtra("from", "manage_claims");
                    }
                    break;
                case "New Enquiry":
                    if (employeePreference.getString("role", "").equals("Customer")) {
                        if (isInsuranceApp()) {
                            dashboardManager.showBottomSheetDialog(getResources().getString(R.string.enquiry_form));
                        } else {
                            intent = new Intent(this, NewMyTvsRequestQuoteFormActivity.class);
                            intent.putExtra("from", getResources().getString(R.string.enquiry_form));
                        }
                    } else {
                        intent = new Intent(this, MobileNumSearchActivity.class);
                        intent.putExtra("from", getResources().getString(R.string.enquiry_form));
                    }

                    break;
                case "Status":
                    if (employeePreference.getString("role", "").equals("Customer")) {
                        if (isInsuranceApp()) {
                            dashboardManager.showBottomSheetDialog("Status");
                        } else {
                            intent = new Intent(this, NewMyTvsQuoteListingActivity.class);
                            intent.putExtra("from", getResources().getString(R.string.enquiry_list));
                        }
                    } else {
                        intent = new Intent(this, MobileNumSearchActivity.class);
                        intent.putExtra("from", getResources().getString(R.string.enquiry_list));
                    }
                    break;
                case "Collection":
                    intent = new Intent(this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "coupon_collection");
                    break;
                case "Coupon Redemption":
                    intent = new Intent(this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "coupon_redemption_customer");
                    break;
                // This entry opens the same screen with the same extra as "Coupon Redemption".
                case "Customer Delivery":
                    intent = new Intent(this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "coupon_redemption_customer");
                    break;
                case "QR Coupon Redemption":
                    intent = new Intent(this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "coupon_redemption");
                    break;
                case "Inward QR Scan":
                    intent = new Intent(this, MobileNumSearchActivity.class);
                    intent.putExtra("from", "Inward");
                    break;
                case "Outward QR Scan":
                    intent = new Intent(this, InwardScanActivity.class);
                    intent.putExtra("from", "Outward");
                    break;
                case "Return QR Scan":
                    intent = new Intent(this, ReturnActivity.class);
                    break;
                case "Batch QR Scan":
                    intent = new Intent(this, InwardScanActivity.class);
                    intent.putExtra("from", "SupplierOutward");
                    break;
                default:
                    // Battery menu entries are matched against their localized labels
                    if (getResources().getString(R.string.new_sale).equals(clickTag)) {
                        intent = new Intent(this, NewBatteryMobileNumberSearch.class);
                        intent.putExtra("from", getResources().getString(R.string.newsaleBattery));
                    } else if (getResources().getString(R.string.sold_items).equals(clickTag)) {
                        intent = new Intent(this, NewBatterySoldItemsListActivity.class);
                        intent.putExtra("from", getResources().getString(R.string.sold_items));
                        intent.putExtra("fromName", getResources().getString(R.string.sold_items));
                    } else if (getResources().getString(R.string.new_claim_).equals(clickTag)) {
                        intent = new Intent(this, NewBatteryQRActivity.class);
                        intent.putExtra("from", getResources().getString(R.string.new_claim_));
                        intent.putExtra("fromName", getResources().getString(R.string.new_claim_));
                    } else if (getResources().getString(R.string.test_bench).equals(clickTag)) {
                        intent = new Intent(this, NewBatteryBenchTestListActivity.class);
                        intent.putExtra("from", getResources().getString(R.string.test_bench));
                        intent.putExtra("fromName", getResources().getString(R.string.tvs_test_bench));
                    } else if (getResources().getString(R.string.tvs_inspection).equals(clickTag)) {
                        intent = new Intent(this, NewBatteryBenchTestListActivity.class);
                        intent.putExtra("from", getResources().getString(R.string.tvs_inspection));
                        intent.putExtra("fromName", getResources().getString(R.string.tvs_inspection));
                    } else if (getResources().getString(R.string.claim_history).equals(clickTag)) {
                        intent = new Intent(this, NewBatterySoldItemsListActivity.class);
                        intent.putExtra("from", getResources().getString(R.string.claim_history));
                        intent.putExtra("fromName", getResources().getString(R.string.claim_history));
                    }
                    break;
            }
            if (intent != null) {
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        } else {
            toast("Not authorised to continue this action - Kindly contact support team");
        }
    }

    @Override
    public void onDashboardBannerClicked(DashboardOffersModel dashboardOffersModel) {
        // Banner clicks follow the same authorisation gate as the menu.
        if (clientValidation) {
            // Without the new-order permission row, a banner click does nothing and shows no
            // message.
            if (dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_new_order))) {
                if (dashboardOffersModel.getOfferType().equals("1")) {
                    // A non-empty URL takes priority over any part list; getUrl, getPartNum and
                    // getFileName must not return null here.
                    if (!dashboardOffersModel.getUrl().equals("")) {
                        Intent intent = new Intent(this, OfferWebView.class);
                        intent.putExtra("url", dashboardOffersModel.getUrl());
                        startActivity(intent);
                    } else {
                        // Offers with no part numbers, or with the "testtemplate" file name, are
                        // ignored.
                        if (dashboardOffersModel.getPartNum().size() > 0 && !dashboardOffersModel.getFileName().equals("testtemplate")) {
                            Intent intent = new Intent(this, NewCustomerSearchResultOrderActivity.class);
                            intent.putExtra("from", "offers");
                            intent.putExtra("from_extra", "");
                            intent.putExtra("model", dashboardOffersModel);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        }
                    }
                } else if (dashboardOffersModel.getOfferType().equals("2")) {
                    // Type "2" offers open a full-screen dialog only when they have a file name;
                    // other offer types do nothing.
                    if (!dashboardOffersModel.getFileName().equals("")) {
                        CustomBannerDialog dialog = new CustomBannerDialog(this, R.style.full_screen_dialog, dashboardOffersModel, new CustomBannerDialog.OnClickInterface() {
                            @Override
                            public void onBannerClicked() {
                                Intent intent = new Intent(DashboardAct.this, NewCustomerSearchResultOrderActivity.class);
                                intent.putExtra("from", "offers");
                                intent.putExtra("from_extra", "");
                                intent.putExtra("model", dashboardOffersModel);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                            }
                        }, Util.getImageLoader(this));

                        dialog.setCancelable(true);
                        // The dialog closes with Back but not with a touch outside it.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        player = MediaPlayer.create(DashboardAct.this, R.raw.insight);
                        // The volume is 1 - log10(100 - 92) = 1 - log10(8), about 1 - 0.903 =
                        // 0.097, so the clip plays at roughly a tenth of full volume on both
                        // channels.
                        final float volume = (float) (1 - (Math.log(100 - 92) / Math.log(10)));
                        player.setVolume(volume, volume);
                        player.start();

                        // Play only a short sound clip
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This stops whatever player the field holds 500 ms after the
                                // post, and player is replaced on each banner click.
                                player.stop();
                            }
                        }, 500);
                    }
                }
            }
        } else {
            toast("Not authorised to continue this action - Kindly contact support team");
        }

    }

    private void checkForAppUpdate(SharedPreferences pref) {
        try {
            // If the package lookup fails, packageInfo stays null and the banner is not shown.
            PackageInfo packageInfo = null;
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A missing versionCode preference reads as 0, so the update banner appears only when
            // a stored value is higher than the installed version code.
            if (packageInfo != null && pref.getInt("versionCode", 0) > packageInfo.versionCode) {
                cl_update_app.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ACCESS_LOCATION) {
            // An empty grantResults array, which happens when the request is interrupted, is
            // treated as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // requestLocationUpdates needs a granted location permission, so the call is
                // skipped unless fine or coarse location is held.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // With 0 ms and 0 m, updates arrive as often as the GPS provider delivers them.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            } else {
                toast("Kindly allow required permissions for better experience");
                // On denial the user is sent to this app's system settings page, and
                // finishAffinity closes every activity in the task.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finishAffinity();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen and plays the reverse slide, matching the push-left animation
        // used when screens open.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
