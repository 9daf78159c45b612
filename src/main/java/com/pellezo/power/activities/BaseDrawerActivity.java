/*
 * Builds a shared toolbar and a right-side navigation drawer for the screens that extend this
 * activity, and keeps the cart and notification badges in step with stored data. A subclass calls
 * setDrawerComponents after setting a layout that holds the drawer views. That call inflates the
 * toolbar, fills the drawer header and builds the menu from login permissions read through
 * DBHelper. It also wires a selection listener that turns each menu group and item id into a
 * screen launch. The choice field set there is read again by the cart click, cart_button and
 * cart_move, and onResume refreshes the update check, the unread count and the cart count.
 */
package com.pellezo.power.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.pellezo.power.R;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.DropdownModel;
import com.pellezo.power.model.MyTVSClaimDetails;
import com.pellezo.power.model.NotificationResponseModel;
import com.pellezo.power.model.SuccessModel;
import com.pellezo.power.retrofit.ApiClient;
import com.pellezo.power.retrofit.ApiInterface;
import com.pellezo.power.utils.LogOutAsyncTask;
import com.pellezo.power.utils.OrderRevertProcess;
import com.pellezo.power.utils.PendingClaimsClientDetailsAsyncTask;
import com.pellezo.power.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseDrawerActivity extends BaseActivity {
    private NavigationView navigationView;
    protected TextView tv_title;
    protected TextView tv_title1;
    /**
     * Counts back presses on the task root for the two-press exit: 0 means no press is pending and
     * 1 means the next press leaves for the home screen.
     */
    private int backStack = 0;

    protected ConstraintLayout constraintLayout_tool_bar;
    /**
     * Screen mode passed to setDrawerComponents. Besides toolbar visibility, it is read again by
     * the cart click, cart_button and cart_move, where 3 and 5 mean an enquiry cart and 4 hides
     * the count badge.
     */
    private Integer choice = 0;

    protected TextView btn_cart_count;
    private Button bt2;
    public ImageView iv_cart;
    protected ImageView rl_back;
    private ImageView drawer;
    protected ImageView iv_search;
    protected ImageView iv_logo;
    private ImageView iv_notification;
    protected ConstraintLayout drawer_add_layout;
    private DrawerLayout drawerLayout;
    protected ImageView iv_logo_;
    /**
     * Filled once in onCreate. The bearer token is concatenated at that moment, so a token written
     * to preferences later is not picked up until the activity is created again.
     */
    protected HashMap<String, String> headers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // employeePreference is read after super.onCreate has returned. A failure is only
            // printed, leaving the map with whichever entries were added before it.
            headers.put("Authorization", "Bearer " + employeePreference.getString("token", ""));
            headers.put("Content-Type", "application/json");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called after the subclass has set a content view containing drawer_layout, the two
     * drawer_add_layout containers and nv. mComponentType picks the toolbar layout and choice sets
     * the toolbar mode. Everything sits inside try blocks, so a missing view stops the setup at
     * that point and only prints the trace, leaving later fields such as navigationView unset.
     */
    protected void setDrawerComponents(int mComponentType, int choice) {
        try {

            this.choice = choice;
            drawerLayout = findViewById(R.id.drawer_layout);

            ConstraintLayout drawer_add_layout_tool_bar_item = (ConstraintLayout) findViewById(R.id.drawer_add_layout_tool_bar);
            drawer_add_layout = (ConstraintLayout) findViewById(R.id.drawer_add_layout_body);

            // The toggle listens to drawer slides, and syncState aligns its indicator with the
            // closed state set just before. onOptionsItemSelected forwards option taps to it.
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerLayout.closeDrawers();
            drawerToggle.syncState();
            try {
                if (mComponentType == 0) {
                    // Type 0 inflates newui_toolbar_layout_extended and any other value inflates
                    // the variant ending in an underscore. Both must contain every id looked up
                    // below, or the try stops before the listeners are attached.
                    constraintLayout_tool_bar = (ConstraintLayout) getLayoutInflater().inflate(R.layout.newui_toolbar_layout_extended, drawer_add_layout_tool_bar_item, false);
                } else {
                    constraintLayout_tool_bar = (ConstraintLayout) getLayoutInflater().inflate(R.layout.newui_toolbar_layout_extended_, drawer_add_layout_tool_bar_item, false);
                }
                // inflate was told not to attach, so this addView is the only attach, and it
                // places the toolbar after any children the container already holds.
                drawer_add_layout_tool_bar_item.addView(constraintLayout_tool_bar, drawer_add_layout_tool_bar_item.getChildCount());

                toolbar = constraintLayout_tool_bar.findViewById(R.id.toolbar);

                iv_search = constraintLayout_tool_bar.findViewById(R.id.iv_search);
                rl_back = constraintLayout_tool_bar.findViewById(R.id.rl_back);
                drawer = constraintLayout_tool_bar.findViewById(R.id.drawer);
                btn_cart_count = constraintLayout_tool_bar.findViewById(R.id.bt1);
                bt2 = constraintLayout_tool_bar.findViewById(R.id.bt2);
                iv_cart = constraintLayout_tool_bar.findViewById(R.id.iv_cart);
                tv_title = constraintLayout_tool_bar.findViewById(R.id.tv_title);
                tv_title1 = constraintLayout_tool_bar.findViewById(R.id.tv_title1);
                iv_logo = constraintLayout_tool_bar.findViewById(R.id.iv_logo);
                iv_logo_ = constraintLayout_tool_bar.findViewById(R.id.iv_logo_);
                iv_notification = constraintLayout_tool_bar.findViewById(R.id.iv_notification);

                // The bell and main logo start hidden, so each mode below only switches on what it
                // needs. Modes 1 and 3 change nothing and keep the layout defaults. Example: mode
                // 0 shows the bell and main logo and removes the back arrow. Mode 7 shows the back
                // arrow, the bell and the second logo, while the main logo keeps its space as
                // INVISIBLE.
                iv_logo.setVisibility(View.GONE);
                iv_notification.setVisibility(View.GONE);
                // Toolbar elements shown depend on the screen mode passed in as choice
                if (this.choice == 1) {
                } else if (this.choice == 2) {
                    btn_cart_count.setVisibility(View.GONE);
                } else if (this.choice == 0) {
                    iv_notification.setVisibility(View.VISIBLE);
                    rl_back.setVisibility(View.GONE);
                    iv_logo.setVisibility(View.VISIBLE);
                } else if (this.choice == 3) {

                } else if (this.choice == 4) {
                    iv_notification.setVisibility(View.GONE);
                    iv_cart.setVisibility(View.GONE);
                    btn_cart_count.setVisibility(View.GONE);
                } else if (this.choice == 5) {
                    iv_notification.setVisibility(View.VISIBLE);
                    rl_back.setVisibility(View.INVISIBLE);
                    iv_logo.setVisibility(View.VISIBLE);
                } else if (this.choice == 6) {
                    iv_notification.setVisibility(View.GONE);
                    iv_logo_.setVisibility(View.VISIBLE);
                } else if (this.choice == 7) {
                    iv_notification.setVisibility(View.VISIBLE);
                    rl_back.setVisibility(View.VISIBLE);
                    iv_logo_.setVisibility(View.VISIBLE);
                    iv_logo.setVisibility(View.INVISIBLE);
                }
                // Picks the first visible logo: iv_logo, else iv_logo_, else null. Trace: mode 7
                // leaves iv_logo INVISIBLE and iv_logo_ VISIBLE, so iv_logo_ receives the remote
                // logo. Mode 0 makes iv_logo VISIBLE, so it wins whatever iv_logo_ shows.
                setDashBoardLogo((iv_logo.getVisibility() == View.VISIBLE ? iv_logo : (iv_logo_.getVisibility() == View.VISIBLE ? iv_logo_ : null)));

                rl_back.setOnClickListener(v -> {
                    onBackPressed();
                });
                drawer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Gravity.RIGHT matches the side used by every closeDrawer and
                        // isDrawerOpen call in this class.
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                });

                iv_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The badge text is the only source of the count here. Text that does not
                        // parse as an integer leaves count at 0, so the tap shows the empty-cart
                        // toast. Example: badge "3" gives count 3 and cart_move runs.
                        int count = 0;
                        try {
                            String itemCount = btn_cart_count.getText().toString();
                            count = Integer.parseInt(itemCount);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Modes 3 and 5 only change the toast wording. Both branches go to
                        // cart_move when count is above zero, and cart_move then picks the screen
                        // from choice.
                        if (BaseDrawerActivity.this.choice == 3 || BaseDrawerActivity.this.choice == 5) {
                            if (count > 0) {
                                BaseDrawerActivity.this.cart_move();
                            } else {
                                toast("There are no enquiry in Cart");
                            }
                        } else {
                            if (count > 0) {
                                BaseDrawerActivity.this.cart_move();
                            } else {
                                toast("There are no part in Cart");
                            }
                        }
                    }
                });
                iv_notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i1 = new Intent(BaseDrawerActivity.this, NewUINewCustomerNotificationActivity.class);
                        intentForward(i1);
                    }
                });
                btn_cart_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwarding the badge tap to iv_cart keeps a single path for the count
                        // check.
                        iv_cart.performClick();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            navigationView = findViewById(R.id.nv);
            // The first header view of the navigation view. Its name and photo come from
            // tempCustomerPreference, while the role comes from employeePreference.
            View header = navigationView.getHeaderView(0);
            TextView tv_title2 = header.findViewById(R.id.tv2);
            CardView cv_profile = header.findViewById(R.id.cv_profile);

            TextView tv_title3 = header.findViewById(R.id.tv3);
            ImageView iv1 = header.findViewById(R.id.iv1);
            SharedPreferences mTempCustomerPreferences = getSharedPreferences("tempCustomerPreference", MODE_PRIVATE);
            // The photo is requested only for a non-empty stored path. Placeholder and error both
            // fall back to the default profile drawable.
            if (!mTempCustomerPreferences.getString("shop_photo", "").isEmpty()) {
                Picasso.get()
                        .load(mTempCustomerPreferences.getString("shop_photo", ""))
                        .placeholder(R.drawable.ic_default_user_profile)
                        .error(R.drawable.ic_default_user_profile)
                        .centerCrop(Gravity.CENTER)
                        .fit()
                        .into(iv1);
            }
            TextView tv_view_profile = header.findViewById(R.id.tv_view_profile);

            cv_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent iNewProfile = new Intent(getBaseContext(), NewUIProfileAct.class);

                    // Closing without animation before forwarding means the drawer is already shut
                    // if the user comes back to this screen.
                    drawerLayout.closeDrawer(Gravity.RIGHT, false);
                    intentForward(iNewProfile);
                }
            });
            tv_title2.setText(mTempCustomerPreferences.getString("customer_name", ""));
            tv_title3.setText(employeePreference.getString("role", ""));
            CardView cv_switch = header.findViewById(R.id.cv_switch);
            // The switch card appears only in the insurance app, for an employee whose
            // mapped_customer value is above 0. tv5 then shows the active customer name from
            // customerPreference, which may differ from the header name taken from
            // tempCustomerPreference.
            if (isInsuranceApp() && employeePreference.getInt("mapped_customer", 0) > 0) {
                TextView tv_switch_profile = header.findViewById(R.id.tv_switch_profile);
                cv_switch.setVisibility(View.VISIBLE);
                TextView tv5 = header.findViewById(R.id.tv5);
                tv5.setText(customerPreference.getString("customer_name", ""));
                cv_switch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(BaseDrawerActivity.this, NewUIProfileSwitchActivity.class));
                    }
                });
            } else {
                cv_switch.setVisibility(View.GONE);
            }
            // The group ids passed here (1 orders, 2 offers, 3 quick links, 5 enquiry, 6 account,
            // 4 profile) and the item ids each add method assigns are the keys the selection
            // listener below switches on, so a changed id on either side sends the tap to the
            // wrong screen. Each item is added with mMenu.size() as its order, so the drawer lists
            // items in the order these calls are made.
            Menu mMenu = navigationView.getMenu();
            // One DBHelper answers every permission lookup for the add methods below and is closed
            // after the last of them.
            DBHelper d = new DBHelper(getBaseContext());
            addProfileMenusOrders(mMenu, 1, d);
            // The offers group is added only with the new order permission, and its single item
            // also needs is_wish_list.
            if (d.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_new_order))) {
                addProfileMenusOffers(mMenu, 2);
            }
            addProfileMenusQuickLinks(mMenu, 3, d);
            addProfileMenuEnquiry(mMenu, 5, d);
            addAccountMenus(mMenu, 6, d);
            addProfileMenus(mMenu, 4, d);
            d.close();


            // A null tint list keeps each icon's own colours instead of the navigation view's
            // tint.
            navigationView.setItemIconTintList(null);

            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    DBHelper mDBHelper = new DBHelper(getBaseContext());
                    int i = item.getItemId();
                    Context mBaseContext = getBaseContext();
                    // This local Intent shadows the field of the same name. It stays null for
                    // items that launch through menuIntent or the logout task, which keeps the
                    // block after the switch from closing the drawer or forwarding again.
                    Intent choice = null;
                    switch (item.getGroupId()) {
                        case 1:
                            switch (i) {
                                case 0:
                                    choice = new Intent(mBaseContext, NewUIDashboardAct.class);
                                    // finishAffinity finishes this activity and those below it in
                                    // the task before the dashboard intent is forwarded at the end
                                    // of the listener.
                                    choice.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    finishAffinity();
                                    break;
                                case 1:
                                    choice = new Intent(getBaseContext(), NewUIViewAllSelectionItemsActivity.class);
                                    // Ids 1, 2 and 3 all open the selection screen, with choice
                                    // extras 6, 0 and 1 respectively.
                                    choice.putExtra("choice", 6);
                                    break;
                                case 2:
                                    choice = new Intent(getBaseContext(), NewUIViewAllSelectionItemsActivity.class);
                                    choice.putExtra("choice", 0);
                                    break;
                                case 3:
                                    choice = new Intent(getBaseContext(), NewUIViewAllSelectionItemsActivity.class);
                                    choice.putExtra("choice", 1);
                                    break;
                                case 4:
                                    choice = new Intent(getBaseContext(), PartsBookmarkActivity.class);
                                    break;
                                default:
                                    choice = null;
                                    break;
                            }
                            break;
                        case 2:
                            switch (i) {
                                case 0:
                                    // Id 0 is the wish list item added by addProfileMenusOffers.
                                    choice = new Intent(mBaseContext, PartsBookmarkActivity.class);
                                    break;
                                case 1:
                                    choice = new Intent(mBaseContext, NewUIOffersPromoActivity.class);
                                    break;
                                default:
                                    choice = null;
                                    break;
                            }
                            break;
                        case 3:
                            switch (i) {
                                case 0:
                                case 1:
                                case 2:
                                    // Ids 0 to 2 index quick_links directly, and menuIntent
                                    // compares that string against the same array to choose the
                                    // screen. Example: id 1 passes quick_links[1], which
                                    // menuIntent maps to the payment screen with from=pay.
                                    menuIntent(getResources().getStringArray(R.array.quick_links)[i], "");
                                    break;
                                case 3:
                                    // Id 3 is the downloads heading added by
                                    // addProfileMenusQuickLinks, and tapping it opens nothing.
                                    break;
                                case 4:
                                    // Ids 4 to 7 are the download sub-entries, each passing
                                    // downloads_[id - 4]. Example: id 6 passes downloads_[2],
                                    // menuIntent finds position 2 and the downloads screen
                                    // receives from=2.
                                    menuIntent(getResources().getStringArray(R.array.downloads_)[0], "");
                                    break;
                                case 5:
                                    menuIntent(getResources().getStringArray(R.array.downloads_)[1], "");
                                    break;
                                case 6:
                                    menuIntent(getResources().getStringArray(R.array.downloads_)[2], "");
                                    break;
                                case 7:
                                    menuIntent(getResources().getStringArray(R.array.downloads_)[3], "");
                                    break;
                                default:
                                    choice = null;
                                    break;
                            }
                            break;
                        case 4:
                            switch (i) {
                                case 0:
                                    choice = new Intent(mBaseContext, FeedBackAct.class);
                                    break;
                                case 1:
                                    choice = new Intent(mBaseContext, SupportActivity.class);
                                    break;
                                case 2:
                                    choice = new Intent(mBaseContext, ChangePasswordActivity.class).putExtra("from", "ProfileActivity");
                                    break;
                                case 3:

                                    // The date is formatted as yyyy-MM-dd and compared by string
                                    // equality with the date stored through util_.getFeedbackRate,
                                    // so both values must be written in the same format.
                                    String currentDate = new SimpleDateFormat("yyyy-MM-dd",
                                            Locale.getDefault()).format(new Date());
                                    log("currentdate", currentDate);

                                    // Feedback already given today: log out directly, otherwise ask for feedback first
                                    String date = util_.getFeedbackRate(mBaseContext, "date", "");
                                    if (date.equals(currentDate)) {
                                        // Logout runs in the background task with the employee
                                        // preferences. choice stays null, so nothing else is
                                        // forwarded afterwards.
                                        new LogOutAsyncTask(BaseDrawerActivity.this, employeePreference, util_).execute();
                                    } else {
                                        choice = new Intent(mBaseContext, CustomerFeedBackRatingsActivity.class);
                                        // setFlags replaces any flags already set, unlike the
                                        // addFlags used elsewhere, and finishAffinity clears the
                                        // task before the feedback screen is forwarded.
                                        choice.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        finishAffinity();
                                    }
                                    break;
                                default:
                                    // Any other profile id falls back to the dashboard, with the
                                    // same task clearing as Home.
                                    choice = new Intent(getBaseContext(), NewUIDashboardAct.class);
                                    choice.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    finishAffinity();

                                    break;
                            }
                            break;

                        case 5:
                            switch (i) {
                                case 0:
                                    // Both enquiry ids pass enquiry_list[i] to menuIntent. Id 0
                                    // leads to the enquiry form or the claims flow, and id 1 leads
                                    // to the quote listing.
                                    menuIntent(getResources().getStringArray(R.array.enquiry_list)[i], "");
                                    break;
                                case 1:
                                    menuIntent(getResources().getStringArray(R.array.enquiry_list)[i], "");
                                    break;
                                default:
                                    choice = null;
                                    break;
                            }
                            break;

                        case 6:
                            switch (i) {
                                case 0:

                                    // Account ids match addAccountMenus: 0 is the account screen,
                                    // and 1 and 2 open the brochure list with a from extra naming
                                    // brochures or catalogues.
                                    choice = new Intent(mBaseContext, ActAccount.class);

                                    break;
                                case 1:
                                    choice = new Intent(mBaseContext, NewCustomerBrouchersListActivity.class).putExtra("from", getResources().getString(R.string.brouchers));
                                    break;
                                case 2:
                                    choice = new Intent(mBaseContext, NewCustomerBrouchersListActivity.class).putExtra("from", getResources().getString(R.string.catalogues));
                                    break;
                                default:
                                    choice = new Intent(getBaseContext(), NewUIDashboardAct.class);
                                    choice.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    finishAffinity();
                                    break;
                            }
                            break;
                    }
                    // Only screens chosen through choice are forwarded here, after the drawer
                    // closes without animation. Groups 3 and 5 launch through menuIntent and leave
                    // the drawer as it is.
                    if (choice != null) {
                        drawerLayout.closeDrawer(Gravity.RIGHT, false);
                        intentForward(choice);
                    }
                    // Returning true marks the tap as handled for every item, including ids that
                    // launch nothing.
                    return true;
                }
            });
            // In the insurance app the count is left to cart_button from onResume. Elsewhere the
            // cart view model is queried now.
            if (!isInsuranceApp()) {
                updateCartCount(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the stored dashboard logo URL into the chosen view, sized by the 200dp by 30dp
     * dimensions. Nothing happens when the view is null or no URL is stored, so the layout's own
     * image stays.
     */
    private void setDashBoardLogo(ImageView imageView) {
        if (imageView != null && !employeePreference.getString("dashboard_logo", "").isEmpty()) {
            Util.getImageLoader(this).load(employeePreference.getString("dashboard_logo", "")).resizeDimen(R.dimen.dimen_200dp, R.dimen.dimen_30dp)
                    .placeholder(R.drawable.my_partsmart_logo_new1111)
                    .error(R.drawable.my_partsmart_logo_new1111)
                    .into(imageView);
        }
    }


    /**
     * Each account item needs its own permission and credit orders enabled through
     * util_.getIsCreditOrders. Ids 0 to 2 and titles profile[0] to profile[2] line up with the
     * group 6 switch. An item left out leaves a gap in ids, while the next item still takes the
     * next position in the drawer.
     */
    private void addAccountMenus(Menu mMenu, int group_id, DBHelper mDBHelper) {
        if (mDBHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_profile_account)) && util_.getIsCreditOrders()) {
            MenuItem item1 = mMenu.add(group_id, 0, mMenu.size(), getResources().getStringArray(R.array.profile)[0]);
            item1.setIcon(getResources().getDrawable(R.drawable.ic_accounts_new));
        }
        if (mDBHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_profile_brouchuer)) && util_.getIsCreditOrders()) {
            MenuItem item1 = mMenu.add(group_id, 1, mMenu.size(), getResources().getStringArray(R.array.profile)[1]);
            item1.setIcon(getResources().getDrawable(R.drawable.ic_broucher_new));
        }
        if (mDBHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_profile_catalogue)) && util_.getIsCreditOrders()) {
            MenuItem item1 = mMenu.add(group_id, 2, mMenu.size(), getResources().getStringArray(R.array.profile)[2]);
            item1.setIcon(getResources().getDrawable(R.drawable.ic_catalogues_new));
        }
    }

    /**
     * Feedback is permission-gated, but support, change password and logout are always added.
     * Group 4 therefore always holds ids 1 to 3 for the listener.
     */
    private void addProfileMenus(Menu mMenu, int group_id, DBHelper mDBHelper) {
        if (mDBHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_profile_feedback))) {
            MenuItem item = mMenu.add(group_id, 0, mMenu.size(), getResources().getStringArray(R.array.profile)[4]);
            item.setIcon(getResources().getDrawable(R.drawable.ic_feedback_new));
        }

        MenuItem item1 = mMenu.add(group_id, 1, mMenu.size(), getResources().getString(R.string.support));
        item1.setIcon(getResources().getDrawable(R.drawable.ic_support_new));

        MenuItem item2 = mMenu.add(group_id, 2, mMenu.size(), getResources().getString(R.string.change_password_));
        item2.setIcon(getResources().getDrawable(R.drawable.ic_change_password_new));

        MenuItem item3 = mMenu.add(group_id, 3, mMenu.size(), getResources().getString(R.string.logout_));
        item3.setIcon(getResources().getDrawable(R.drawable.exit));

    }

    /**
     * counter gives Home id 0 every time. The three catalogue items get ids 1, 2 and 3, with
     * titles orders_group[1] to [3], only when the new order permission exists. Example: with the
     * permission off, the first group holds just Home.
     */
    private void addProfileMenusOrders(Menu mMenu, int group_id, DBHelper mDBHelper) {
        int counter = 0;
        MenuItem item1 = mMenu.add(group_id, counter++, mMenu.size(), getResources().getStringArray(R.array.orders_group)[0]);
        item1.setIcon(R.drawable.ic_home_new);
        if (mDBHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_new_order))) {
            MenuItem item3 = mMenu.add(group_id, counter++, mMenu.size(), getResources().getStringArray(R.array.orders_group)[1]);
            item3.setIcon(R.drawable.ic_category);

            MenuItem item2 = mMenu.add(group_id, counter++, mMenu.size(), getResources().getStringArray(R.array.orders_group)[2]);
            item2.setIcon(R.drawable.ic_brands_new);

            MenuItem item4 = mMenu.add(group_id, counter++, mMenu.size(), getResources().getStringArray(R.array.orders_group)[3]);
            item4.setIcon(R.drawable.ic_vehicles_make_new);


        }
    }

    /**
     * counter starts at 0 and is bumped at most once, so the wish list item always gets id 0.
     */
    private void addProfileMenusOffers(Menu mMenu, int group_id) {
        int counter = 0;
        if (customerPreference.getBoolean("is_wish_list", false)) {
            MenuItem item = mMenu.add(group_id, counter++, mMenu.size(), getResources().getStringArray(R.array.offers_group)[0]);
            item.setIcon(getResources().getDrawable(R.drawable.ic_my_wishlists_new));
        }
    }

    /**
     * Both entries require isInsuranceApp, so outside the insurance app group 5 stays empty.
     */
    private void addProfileMenuEnquiry(Menu mMenu, int group_id, DBHelper mDBHelper) {
        if (isInsuranceApp() && mDBHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_enquiry))) {
            MenuItem item = mMenu.add(group_id, 0, mMenu.size(), getResources().getStringArray(R.array.enquiry_list)[0]);
            item.setIcon(getResources().getDrawable(R.drawable.ic_new_enquiry_new));
        }
        if (isInsuranceApp() && (mDBHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_enquiry_status)) && isInsuranceApp())) {
            MenuItem item = mMenu.add(group_id, 1, mMenu.size(), getResources().getStringArray(R.array.enquiry_list)[1]);
            item.setIcon(getResources().getDrawable(R.drawable.ic_enquiry_status_new));
        }

    }

    /**
     * The downloads heading, id 3, gates its sub-entries, ids 4 to 7. Without the download
     * permission none of them appear, even when their own permissions exist. Payment and receipt
     * history also need credit orders.
     */
    private void addProfileMenusQuickLinks(Menu mMenu, int group_id, DBHelper mDBHelper) {
        if (mDBHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_order_history))) {
            MenuItem item = mMenu.add(group_id, 0, mMenu.size(), getResources().getStringArray(R.array.quick_links_)[0]);
            item.setIcon(R.drawable.ic_my_orders_new);
        }
        if (mDBHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_new_receipt)) && util_.getIsCreditOrders()) {
            MenuItem item1 = mMenu.add(group_id, 1, mMenu.size(), getResources().getStringArray(R.array.quick_links_)[1]);
            item1.setIcon(R.drawable.ic_make_payment_new);
        }
        if (mDBHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_receipt_history)) && util_.getIsCreditOrders()) {
            MenuItem item1 = mMenu.add(group_id, 2, mMenu.size(), getResources().getStringArray(R.array.quick_links_)[2]);
            item1.setIcon(R.drawable.ic_payment_history_new);
        }
        if (mDBHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_download))) {
            MenuItem item1 = mMenu.add(group_id, 3, mMenu.size(), getResources().getStringArray(R.array.quick_links_)[3]);
            item1.setIcon(R.drawable.ic_downloads);
            if (mDBHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_download_invoice))) {
                MenuItem item2 = mMenu.add(group_id, 4, mMenu.size(), getResources().getStringArray(R.array.downloads)[0]);
                try {
                    // The title is rewrapped as a span with the italic appearance and a 12 dip
                    // absolute size, setting the sub-entry apart from its heading. A failure is
                    // only printed and leaves the plain title.
                    SpannableString s = new SpannableString(item2.getTitle().toString());
                    s.setSpan(new TextAppearanceSpan(this, R.font.rubik_italic), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    s.setSpan(new AbsoluteSizeSpan(12, true), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    item2.setTitle(s);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (mDBHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_download_receipt))) {
                MenuItem item2 = mMenu.add(group_id, 5, mMenu.size(), getResources().getStringArray(R.array.downloads)[1]);
                try {
                    SpannableString s = new SpannableString(item2.getTitle().toString());
                    s.setSpan(new TextAppearanceSpan(this, R.font.rubik_italic), 0, s.length(), 0);
                    s.setSpan(new AbsoluteSizeSpan(12, true), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item2.setTitle(s);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (mDBHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_download_credit_note))) {
                MenuItem item2 = mMenu.add(group_id, 6, mMenu.size(), getResources().getStringArray(R.array.downloads)[2]);
                try {
                    SpannableString s = new SpannableString(item2.getTitle().toString());
                    s.setSpan(new TextAppearanceSpan(this, R.font.rubik_italic), 0, s.length(), 0);
                    s.setSpan(new AbsoluteSizeSpan(12, true), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item2.setTitle(s);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (mDBHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_dashboard_download_account_statement))) {
                MenuItem item2 = mMenu.add(group_id, 7, mMenu.size(), getResources().getStringArray(R.array.downloads)[3]);
                try {
                    SpannableString s = new SpannableString(item2.getTitle().toString());
                    s.setSpan(new TextAppearanceSpan(this, R.font.rubik_italic), 0, s.length(), 0);
                    s.setSpan(new AbsoluteSizeSpan(12, true), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item2.setTitle(s);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The drawer toggle gets the first look at option items. drawerToggle is null until
        // setDrawerComponents runs, which the null check allows for.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Turns on dividers between menu groups. Returning true shows the options menu without
        // inflating any items here.
        MenuCompat.setGroupDividerEnabled(menu, true);
        return true;
    }

    private ConstraintLayout toolbar;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    public void onBackPressed() {
        // Delegates to onBackPressed_ so subclasses that override onBackPressed can still call the
        // drawer-aware logic by name.
        onBackPressed_();
    }

    // Closes the drawer first; on the task root a second back press sends the user to the home screen
    protected void onBackPressed_() {
        // drawerLayout is null if setDrawerComponents never ran or failed early. The else branch
        // repeats the same steps without the drawer check.
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT, true);
            } else if (isTaskRoot() && backStack == 0) {
                toast("Press back again to exit");
                backStack = backStack + 1;
            } else if (backStack == 1) {
                backStack = 0;
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } else {
                setResult(RESULT_CANCELED, new Intent());
                backIntent();
            }
        } else {
            if (isTaskRoot() && backStack == 0) {
                toast("Press back again to exit");
                backStack++;
            } else if (backStack == 1) {
                backStack = 0;
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } else {
                setResult(RESULT_CANCELED, new Intent());
                backIntent();
            }
        }
    }

    /**
     * Refreshes the badge from the local database. Modes 3 and 5 count enquiry entries for the
     * current customer_code, and other modes use getCartCountNew. A zero count with a stored order
     * for this customer starts OrderRevertProcess with that order's id, then hides the badge.
     */
    protected void cart_button() {
        try {
            DBHelper mDBHelper = new DBHelper(getBaseContext());
            if (choice == 3 || choice == 5) {
                long number = mDBHelper.getEnquiryList(customerPreference.getString("customer_code", "")).size();
                if (number > 0) {
                    btn_cart_count.setVisibility(View.VISIBLE);
                    btn_cart_count.setText(String.valueOf(number));
                } else {
                    if (getOrderDetails() != null) {
                        new OrderRevertProcess(this, this, getOrderDetails().getId() + "").execute();
                    }
                    btn_cart_count.setText("0");
                    btn_cart_count.setVisibility(View.GONE);
                }
            } else {
                int value = mDBHelper.getCartCountNew(customerPreference.getString("customer_code", ""));
                if (value > 0) {
                    btn_cart_count.setVisibility(View.VISIBLE);
                    btn_cart_count.setText(String.valueOf(value));
                } else {
                    if (getOrderDetails() != null) {
                        new OrderRevertProcess(this, this, getOrderDetails().getId() + "").execute();
                    }
                    btn_cart_count.setText("0");
                    btn_cart_count.setVisibility(View.GONE);
                }
            }
            // Mode 4 hides the badge after the count is written, so the text stays current even
            // though it is not shown.
            if (choice == 4) {
                btn_cart_count.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user to the success screen with the messages, result list, type and flag as
     * extras. finishAffinity runs first, so this activity and those beneath it are finishing when
     * the success screen starts.
     */
    protected void successIntent(Context mContext, String message1, String message2, ArrayList<SuccessModel> mSuccessModelList, int type, boolean flag) {
        Intent choice = new Intent(mContext, NewUIMpinSuccessActivity.class);
        choice.putExtra("message1", message1);
        choice.putExtra("message2", message2);
        choice.putExtra("successModelArrayList", mSuccessModelList);
        choice.putExtra("type", type);
        choice.putExtra("is", flag);
        choice.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        finishAffinity();
        intentForward(choice);
    }
 /**
  * Same as the first overload, plus request, order id and error description extras.
  */
 protected void successIntent(Context mContext, String message1, String message2, ArrayList<SuccessModel> mSuccessModelList, int type, boolean flag,String billDeskRequest,String orderID,String errorDesc) {
        Intent choice = new Intent(mContext, NewUIMpinSuccessActivity.class);
        choice.putExtra("message1", message1);
        choice.putExtra("message2", message2);
        choice.putExtra("billDeskRequest", billDeskRequest);
        choice.putExtra("successModelArrayList", mSuccessModelList);
        choice.putExtra("type", type);
        choice.putExtra("is", flag);
     choice.putExtra("orderId", orderID);
     choice.putExtra("error_desc", errorDesc);
        choice.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        finishAffinity();
        intentForward(choice);
    }
    /**
     * Mode 3 goes to the quote cart submit screen with no extras. Every other mode, 5 included,
     * opens the customer cart with from=new.
     */
    protected void cart_move() {

        Intent choice;
        if (this.choice != 3) {
            choice = new Intent(getBaseContext(), NewUINewCustomerCartActivity.class);
            choice.putExtra("from", "new");
        } else {
            choice = new Intent(getBaseContext(), NewUINewMyTvsRequestQuoteCartSubmitActivity.class);

        }
        intentForward(choice);

    }
    /**
     * Picks the screen the same way as cart_move(), but msg is passed only to the customer cart
     * and is dropped in mode 3.
     */
    protected void cart_move(String msg) {

        Intent choice;
        if (this.choice != 3) {
            choice = new Intent(getBaseContext(), NewUINewCustomerCartActivity.class);
            choice.putExtra("from", "new");
            choice.putExtra("msg", msg);
        } else {
            choice = new Intent(getBaseContext(), NewUINewMyTvsRequestQuoteCartSubmitActivity.class);

        }
        intentForward(choice);

    }
    /**
     * Maps a menu title back to a screen by comparing pointer with entries of quick_links,
     * enquiry_list and downloads_, in that order, so the first equal entry wins. choice stays null
     * when nothing matches and in the background-claims branch. It is passed to intentForward
     * either way.
     */
    protected void menuIntent(String pointer, String firstRepn) {
        Intent choice = null;
        DBHelper d = new DBHelper(this);

        String[] mQuickLinks = getResources().getStringArray(R.array.quick_links);
        String[] mEnquiryList = getResources().getStringArray(R.array.enquiry_list);
        String[] mStringArray4 = getResources().getStringArray(R.array.downloads_);
        // quick_links[3] opens the same selection screen with choice 0 that orders id 2 opens from
        // the drawer.
        if (mQuickLinks[3].equals(pointer)) {
            choice = new Intent(getBaseContext(), NewUIViewAllSelectionItemsActivity.class);
            choice.putExtra("choice", 0);
        } else if (mQuickLinks[0].equals(pointer)) {
            choice = new Intent(getBaseContext(), NewUIOrderHistoryAct.class);
            choice.putExtra("from", "CompletedOrdersMobility");
        } else if (mQuickLinks[1].equals(pointer)) {
            choice = new Intent(getBaseContext(), NewUINewPaymentForServiceDistributionActivity.class);
            choice.putExtra("from", "pay");
        } else if (mQuickLinks[2].equals(pointer)) {
            choice = new Intent(getBaseContext(), NewUIActPaymentTransaction.class);
            choice.putExtra("from", "CompletedReceipts");
        } else if (mEnquiryList[1].equals(pointer)) {
            choice = new Intent(getBaseContext(), NewUINewMyTvsQuoteListingActivity.class);
            choice.putExtra("from", getResources().getString(R.string.enquiry_list));
        } else if (mEnquiryList[0].equals(pointer)) {

            // Only the insurance app, with an active customer code differing from the temp one,
            // goes through the claims check. Every other case opens the enquiry form directly.
            if (isInsuranceApp() && NonGarageOwner()) {
                // Exactly one stored claim of type 1 for the current customer opens the form at
                // once. Example: size 1 gives the form, while size 0 or 3 starts the background
                // lookup.
                if (d.getClaimDetails(customerPreference.getString("customer_code", ""), 1).size() == 1 || !isInsuranceApp()) {

                    choice = new Intent(getBaseContext(), NewUINewMyTvsRequestQuoteFormActivity.class);
                    choice.putExtra("from", getResources().getString(R.string.enquiry_form));
                } else {
                    // Load pending claims in the background, then open the client list or the claim form
                    progressShow(true, "loading", this);
                    Handler myHandler = new Handler();
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The pending claims load in the background and the result is
                            // handled in onPostExecute on the main thread. The 500 ms delay lets
                            // the progress dialog from progressShow appear first.
                            new PendingClaimsClientDetailsAsyncTask(BaseDrawerActivity.this, BaseDrawerActivity.this) {
                                @Override
                                protected void onPostExecute(ArrayList<MyTVSClaimDetails> clientList) {
                                    try {
                                        Intent choice;
                                        dismissProgress();

                                        // A non-empty pending list opens the client list and an
                                        // empty one opens the claim details screen. Both get
                                        // claim_type 1 and start through startActivity with a
                                        // slide transition. dismissProgress runs before the size
                                        // check, so a null list still dismisses the dialog and is
                                        // only printed.
                                        if (clientList.size() > 0) {
                                            choice = new Intent(BaseDrawerActivity.this, NewUINewClaimDetailsClientActivity.class);
                                        } else {
                                            choice = new Intent(getBaseContext(), NewUIInsuranceClaimDetailsActivity.class);
                                        }
                                        choice.putExtra("claim_type", 1);
                                        startActivity(choice);
                                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }, 500);


                }
            } else {
                choice = new Intent(getBaseContext(), NewUINewMyTvsRequestQuoteFormActivity.class);
                choice.putExtra("from", getResources().getString(R.string.enquiry_form));

            }

        } else if (mStringArray4[0].equals(pointer) || mStringArray4[1].equals(pointer)
                || mStringArray4[2].equals(pointer) || mStringArray4[3].equals(pointer)) {
            // indexOf on a list built from the same array returns the first matching position.
            // Example: pointer equal to downloads_[1] gives pos 1, which is passed as the from
            // extra.
            ArrayList<String> mDownloadsList = new ArrayList<>(Arrays.asList(mStringArray4));
            int pos = mDownloadsList.indexOf(pointer);
            choice = new Intent(getBaseContext(), NewUIDownloadsActivity.class);
            choice.putExtra("from", pos);
        }
        // The helper is closed before forwarding. The anonymous task does not reference it, so
        // closing here does not touch the delayed lookup.
        d.close();
        intentForward(choice);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The update check runs on every resume, so a newer stored version code brings the popup
        // back each time the screen returns.
        checkForAppUpdate();
        // bt2 is hidden first, so the unread badge reappears only when callUnReadCount reports a
        // count above zero. Otherwise a badge from an earlier resume would persist after all
        // notifications are read.
        if (bt2 != null) {
            bt2.setVisibility(View.GONE);
        }
        // The unread count is fetched only when the bell is visible, and that depends on the mode
        // passed as choice.
        if (iv_notification != null && iv_notification.getVisibility() == View.VISIBLE) {
            callUnReadCount();
        }
        // Non-insurance builds read the count through the view model, while insurance builds count
        // through the local database in cart_button.
        if (!isInsuranceApp()) {
            updateCartCount(true);

        } else {
            cart_button();

        }
    }

    private void callUnReadCount() {
        try {
            // Creates a Retrofit service on each call and sends the bearer token and an empty
            // parameter map to the get-unread-notification path under Util.DOMAIN_WPO.
            ApiInterface apiService = new ApiClient().getRetrofitInstance().create(ApiInterface.class);
            Call<NotificationResponseModel> call = apiService.NotificationRead(
                    "Bearer " + employeePreference.getString("token", ""),
                    Util.DOMAIN_WPO + "get-unread-notification",
                    new HashMap<>()
            );
            call.enqueue(new Callback<NotificationResponseModel>() {
                @Override
                public void onResponse(Call<NotificationResponseModel> call, Response<NotificationResponseModel> response) {
                    try {
                        NotificationResponseModel notificationResponseModel = response.body();
                        // A null body throws here and is caught, leaving bt2 hidden. A count of 0
                        // also leaves it hidden.
                        int total = notificationResponseModel.getCount();
                        if (total > 0) {
                            bt2.setVisibility(View.VISIBLE);
                            bt2.setText(total + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Network failures are ignored, so the badge stays hidden.
                @Override
                public void onFailure(Call<NotificationResponseModel> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Compares the installed versionCode with the versionCode stored in employeePreference. The
     * default of 0 means a missing value never triggers the popup. Example: installed 42 and
     * stored 43 shows the popup, while stored 42 does not.
     */
    protected void checkForAppUpdate() {
        try {
            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (pInfo != null) {
                int currentVersion = pInfo.versionCode;
                int serverversion = employeePreference.getInt("versionCode", 0);

                if (serverversion > currentVersion) {
                    updatePopUp();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void updatePopUp() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_update_app);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);

            Button bt_update = dialog.findViewById(R.id.bt_update);
            bt_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + getApplicationContext()
                                    .getPackageName())));
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the active customer code in customerPreference differs from the one in
     * tempCustomerPreference. menuIntent uses it to decide whether an enquiry goes through the
     * claims check.
     */
    public boolean NonGarageOwner() {
        String code = customerPreference.getString("customer_code", "");
        return !code.equals(getSharedPreferences("tempCustomerPreference", MODE_PRIVATE).getString("customer_code", ""));
    }

    /**
     * constraintLayout_tool_bar is set only in setDrawerComponents, so this must come after that
     * call. INVISIBLE keeps the toolbar's space in the layout.
     */
    public void hide_toolbar() {
        constraintLayout_tool_bar.setVisibility(View.INVISIBLE);

    }

    /**
     * Does nothing unless the cart icon exists and is visible. With allowFetch, the count is
     * observed from cartViewModel, which is created on first use, and each result is saved to
     * appPreference. Without it, the last saved count is shown. Either way, a count of 0 hides the
     * badge and clears the stored order.
     */
    public void updateCartCount(boolean allowFetch) {
        if (iv_cart != null && iv_cart.getVisibility() == View.VISIBLE) {
            if (allowFetch) {
                if (cartViewModel == null) initCartViewModel();
                cartViewModel.getCartCount().observe(this, countResult -> {
                    // Null results are skipped, so the badge keeps its previous value until a real
                    // count arrives.
                    if (countResult == null) return;
                    btn_cart_count.setText(countResult+"");
                    appPreference.setCartCount(countResult);
                    if (countResult > 0) {
                        btn_cart_count.setVisibility(View.VISIBLE);
                    } else {
                        clearOrder();
                        btn_cart_count.setVisibility(View.GONE);
                    }
                });
            } else {
                int countResult = appPreference.getCartCount();
                btn_cart_count.setText(countResult+"");
                if (countResult > 0) {
                    btn_cart_count.setVisibility(View.VISIBLE);
                } else {
                    clearOrder();
                    btn_cart_count.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only a stored order for the current customer with an id other than -1 is cleared. The view
     * model receives sale_order_id first, then the stored JSON is blanked so the same order is not
     * sent again.
     */
    private void clearOrder() {
        if (getOrderDetails() != null && getOrderDetails().getId() != -1) {
            DropdownModel details = getOrderDetails();

            HashMap<String, String> params = new HashMap<>();
            params.put("sale_order_id", details.getId() + "");

            cartViewModel.clearOrder(params);
            clearOrderDetails();
        }
    }

    public void clearOrderDetails() {
        // Overwrites the stored order under the same key getOrderDetails reads, so later
        // getOrderDetails calls no longer return the old order.
        SharedPreferences.Editor mEditor = employeePreference.edit();
        mEditor.putString("billdesk_orrder_details", "");
        mEditor.apply();
    }

    /**
     * Parses the stored JSON into a DropdownModel and returns it only when its value equals the
     * current customer_code, ignoring case. An order saved for another customer gives null, as
     * does any exception while parsing or comparing. Example: stored value "C1" and customer code
     * "c1" match, so the order is returned.
     */
    protected DropdownModel getOrderDetails() {
        DropdownModel details;
        try {
            String data = employeePreference.getString("billdesk_orrder_details", "");
            details = new Gson().fromJson(data, DropdownModel.class);
            if (details.getValue().equalsIgnoreCase(customerPreference.getString("customer_code", ""))) {
                return details;
            }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }


}
