/*
 * Shows the result screen that follows an order, quote, payment or reorder flow, built from the
 * extras of the launching intent. onCreate inflates the screen into the drawer container,
 * addSuccessLayout fills the status icon, messages, failure reason and up to four key/value rows
 * and wires the three buttons, then addQuickLinks appends a grid of shortcuts the login is
 * permitted to use. The integer field type, set from the "type" extra, picks button labels and
 * click targets, and it is shared by the layout code, the click listeners and the quick-link
 * placement. Button 2 in type 4 starts ReorderAsynctask, which posts the order id found in
 * successModelArrayList.
 */
package com.pellezo.power.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewUIMenuQuickLinkAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.DashboardInterface;
import com.pellezo.power.model.DashboardModel;
import com.pellezo.power.model.RecyclerViewCartModel;
import com.pellezo.power.model.SuccessModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;
import com.pellezo.power.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onDashboardMenuClicked is the DashboardInterface callback, and this activity is passed as the
 * context to the quick-link adapter.
 */
public class NewUIMpinSuccessActivity extends BaseDrawerActivity implements DashboardInterface {

    /**
     * Root of the inflated result screen; addQuickLinks also uses it as the inflation parent for
     * the quick-link block.
     */
    private ConstraintLayout addView;
    /**
     * Launching intent, kept so addSuccessLayout can read its extras after onCreate stores it.
     */
    private Intent mIntent;
    /**
     * Used for permission lookups in addQuickLinks and for local cart and claim deletion in the
     * bt3 flow.
     */
    private DBHelper dbHelper;

    //global initialization
    private TextView tv1, tv2;
    /**
     * Containers for the quick-link block: addQuickLinks puts it in l3 for types 1 and 3 and in l2
     * otherwise, so both must be found in addSuccessLayout first.
     */
    private LinearLayout l2, l3;
    /**
     * Screen mode from the "type" extra: 0 order, 1 and 2 quote screens, 3 payment, 4 payment
     * failure with reorder, 5 is rewritten to 0 with a pending icon, and any other value hides bt1
     * and bt2.
     */
    private int type = 0;
    /**
     * Kept in a field so the reason toggle listener can rebuild the reason card after it was
     * removed.
     */
    private String error_desc = "";

    /**
     * Replaced by the intent's parcelable list, so it can become null when that extra is absent;
     * ReorderAsynctask scans it for the order id.
     */
    private ArrayList<SuccessModel> successModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.newui_drawer_layout);
            mIntent = getIntent();
            // A missing "type" extra gives 0, the order layout.
            type = mIntent.getIntExtra("type", 0);


            // Drawer setup runs before the inflate below because drawer_add_layout must hold the
            // container that receives the screen.
            setDrawerComponents(0, 0);
            // Inflated with attachToRoot false and then appended as the last child, so it sits
            // after anything already inside the drawer container.
            addView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_mpin_success, drawer_add_layout, false);
            drawer_add_layout.addView(addView, drawer_add_layout.getChildCount());
            dbHelper = new DBHelper(this);

            // Must come before addQuickLinks, which reads l2 and l3 that addSuccessLayout assigns.
            addSuccessLayout(addView);

            addQuickLinks(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addSuccessLayout(View addView) {
        try {
            Group cl_cont1, cl_cont2, cl_cont3;
            CardView cv;
            ConstraintLayout cl;
            TextView tv3_, tv3, tv4, tv5, tv6, tv_txt1, tv_txt2, tv_txt3;
            Button bt1, bt2, bt3;
            ImageView iv1, iv_arrow;

            cv = (CardView) addView.findViewById(R.id.ll_reason2);
            cl = (ConstraintLayout) addView.findViewById(R.id.cl_reason);
            iv_arrow = (ImageView) addView.findViewById(R.id.iv_arrow_1);
            iv1 = (ImageView) addView.findViewById(R.id.l_n_u_m_s_iv1);
            // Type 5 becomes 0 after setting the pending icon, so the buttons and listeners below
            // treat a pending payment exactly like an order.
            if (type == 5) {
                type = 0;
                iv1.setImageDrawable(getResources().getDrawable(R.drawable.ic_payment_pending));
            }
            tv1 = (TextView) addView.findViewById(R.id.l_n_u_m_s_tv1);
            tv2 = (TextView) addView.findViewById(R.id.l_n_u_m_s_tv2);
            tv3 = (TextView) addView.findViewById(R.id.l_n_u_m_s_tv3);
            tv3_ = (TextView) addView.findViewById(R.id.l_n_u_m_s_tv3_);
            tv4 = (TextView) addView.findViewById(R.id.l_n_u_m_s_tv4);
            tv5 = (TextView) addView.findViewById(R.id.l_n_u_m_s_tv5);
            tv6 = (TextView) addView.findViewById(R.id.l_n_u_m_s_tv6);
            bt1 = (Button) addView.findViewById(R.id.l_n_u_m_s_bt1);
            bt2 = (Button) addView.findViewById(R.id.l_n_u_m_s_bt2);
            bt3 = (Button) addView.findViewById(R.id.l_n_u_m_s_bt3);

            // If "error_desc" is absent, getStringExtra returns null, isEmpty throws, and this
            // catch leaves the reason row as the layout defines it.
            try {
                // A whitespace-only reason passes the isEmpty test but fails the trim test, which
                // hides the reason row.
                if (!mIntent.getStringExtra("error_desc").isEmpty()) {
                    error_desc = mIntent.getStringExtra("error_desc");
                    if (error_desc.trim().length() > 0) {
                        cl.setVisibility(View.VISIBLE);
                        // The child count check stops the reason card being added twice; an open
                        // card shows a down arrow.
                        if (cv.getChildCount() == 0) {
                            CardView cardView = (CardView) View.inflate(getApplicationContext(), R.layout.layout_failure_reason, null);
                            TextView txt_reason = (TextView) cardView.findViewById(R.id.txt_reason);
                            txt_reason.setText(error_desc);
                            cv.addView(cardView);
                            iv_arrow.setBackgroundResource(R.drawable.ic_partmart_arrow_down);
                        }
                    } else
                        cl.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // no failure reason passed
            }

            // Toggles the reason card: with no child it inflates the card with error_desc and
            // shows a down arrow, otherwise it removes the card and shows a right arrow.
            cl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (cv.getChildCount() == 0) {
                        CardView cardView = (CardView) View.inflate(getApplicationContext(), R.layout.layout_failure_reason, null);
                        TextView txt_reason = (TextView) cardView.findViewById(R.id.txt_reason);
                        txt_reason.setText(error_desc);
                        cv.addView(cardView);
                        iv_arrow.setBackgroundResource(R.drawable.ic_partmart_arrow_down);
                    } else {
                        cv.removeAllViews();
                        iv_arrow.setBackgroundResource(R.drawable.ic_partmart_arrow_right);
                    }
                }
            });

            tv_txt1 = (TextView) addView.findViewById(R.id.tv_txt1);

            l2 = (LinearLayout) addView.findViewById(R.id.l2);
            l3 = (LinearLayout) addView.findViewById(R.id.l3);

            tv_txt2 = (TextView) addView.findViewById(R.id.tv_txt2);
            tv_txt3 = (TextView) addView.findViewById(R.id.tv_txt3);

            // The three detail groups start hidden and are shown only when the list has an entry
            // at index 1, 2 or 3.
            cl_cont1 = (Group) addView.findViewById(R.id.cl_cont1);
            cl_cont1.setVisibility(View.GONE);

            cl_cont2 = (Group) addView.findViewById(R.id.cl_cont2);
            cl_cont2.setVisibility(View.GONE);

            cl_cont3 = (Group) addView.findViewById(R.id.cl_cont3);
            cl_cont3.setVisibility(View.GONE);

            // The texts are preset to the literal string "null", so any view not filled below
            // still holds it when hideView is called at the end.
            setTextNull(tv1, tv2, tv3, tv4, tv5, tv6, tv3_);

            // The "is" extra defaults to true; false switches to the error icon and hides the
            // details block, which type 4 makes visible again.
            if (!mIntent.getBooleanExtra("is", true)) {
                iv1.setImageDrawable(getResources().getDrawable(R.drawable.error));
                addView.findViewById(R.id.cl_details).setVisibility(View.GONE);
            }

            // Null when the extra is missing; the check below then skips every key/value row.
            successModelArrayList = mIntent.getParcelableArrayListExtra("successModelArrayList");

            // If "message1" or "message2" is absent, isEmpty throws and the outer catch skips
            // everything after it, including all button listeners.
            if (!mIntent.getStringExtra("message1").isEmpty()) {
                tv1.setText(mIntent.getStringExtra("message1"));
            }

            if (!mIntent.getStringExtra("message2").isEmpty()) {
                tv2.setText(mIntent.getStringExtra("message2"));
            }
            // The image is matched on the displayed text, so a message1 containing "Order Sent"
            // replaces any icon set earlier.
            if (tv1.getText().toString().contains("Order Sent")) {
                iv1.setImageDrawable(getResources().getDrawable(R.drawable.ic_order_surveyor_sent_new));
            }
            if (successModelArrayList != null) {
                if (successModelArrayList.size() > 0) {
                    try {
                        // For an insurance app and a non-garage-owner login, a first entry keyed
                        // with the claims string is shown in the claim row instead of the summary
                        // rows.
                        if (isInsuranceApp()) {
                            if (NonGarageOwner()) {
                                if (successModelArrayList.get(0).getKey().equals(getResources().getString(R.string.mytvs_claims))) {
                                    addView.findViewById(R.id.layout_new_ui_claim_row).setVisibility(View.VISIBLE);
                                    TextView tv_claim_details, tv_claim_details1, tv_deprecation;
                                    tv_claim_details = (TextView) this.addView.findViewById(R.id.tv_claim_details);
                                    tv_claim_details1 = (TextView) this.addView.findViewById(R.id.tv_claim_details1);
                                    tv_deprecation = (TextView) this.addView.findViewById(R.id.tv_deprecation);
                                    String value = successModelArrayList.get(0).getValue();
                                    // The claim value is split on commas into up to three fields;
                                    // "A,B,C" gives A, B and C in the three claim views, and extra
                                    // parts are ignored.
                                    String[] str = value.split(",");
                                    if (str.length > 0) {
                                        tv_claim_details.setText(str[0]);
                                    }
                                    if (str.length > 1) {
                                        tv_claim_details1.setText(str[1]);
                                    }
                                    if (str.length > 2) {
                                        tv_deprecation.setText(str[2]);
                                    }
                                    // Removing the claim entry shifts the rest down so index 0
                                    // below is the next row; if the claim was the only entry,
                                    // get(0) throws and the catch leaves the rows unfilled.
                                    successModelArrayList.remove(0);
                                }
                            }
                        }
                        // Entries map by position: 0 fills tv3_/tv3, 1 fills tv_txt1/tv4, 2 fills
                        // tv_txt2/tv5, 3 fills tv_txt3/tv6, and later entries are not shown.
                        tv3_.setText(successModelArrayList.get(0).getKey());
                        tv3.setText(successModelArrayList.get(0).getValue());
                        if (successModelArrayList.size() > 1) {
                            tv_txt1.setText(successModelArrayList.get(1).getKey());
                            // A rupee flag puts the blue rupee icon at the start of the value
                            // text.
                            if (successModelArrayList.get(1).isRupee()) {
                                tv4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_rupee_blue), null, null, null);
                            }
                            tv4.setText(successModelArrayList.get(1).getValue());
                            cl_cont1.setVisibility(View.VISIBLE);
                        }
                        if (successModelArrayList.size() > 2) {
                            tv_txt2.setText(successModelArrayList.get(2).getKey());
                            if (successModelArrayList.get(2).isRupee()) {
                                tv5.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_rupee_blue), null, null, null);
                            }
                            tv5.setText(successModelArrayList.get(2).getValue());
                            cl_cont2.setVisibility(View.VISIBLE);
                        }
                        if (successModelArrayList.size() > 3) {
                            tv_txt3.setText(successModelArrayList.get(3).getKey());
                            if (successModelArrayList.get(3).isRupee()) {
                                tv6.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_rupee_blue), null, null, null);
                            }
                            // The fourth value is parsed as a double and shown with two decimals,
                            // so "1234.5" becomes "1234.50" in the default locale; a non-numeric
                            // value throws and leaves cl_cont3 hidden.
                            tv6.setText(String.format("%.2f", Double.parseDouble(successModelArrayList.get(3).getValue())));
                            cl_cont3.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            switch (type) {
                case 0:
                    bt1.setText(getResources().getString(R.string.view_order_summary));
                    bt2.setText(getResources().getString(R.string.continue_shopping_));
                    break;
                case 1:
                    // Both quote types call the drawer setup again with 5 as the second argument.
                    setDrawerComponents(0, 5);
                    bt1.setText(getResources().getString(R.string.view_quote_status));
                    bt2.setText(getResources().getString(R.string.make_another_quote));
                    break;
                case 2:
                    setDrawerComponents(0, 5);
                    bt1.setText(getResources().getString(R.string.make_another_quote));
                    bt2.setText(getResources().getString(R.string.continue_shopping_));
                    // Type 2 hides the first key/value pair and recolours the separator line.
                    tv3_.setBackground(null);
                    tv3.setVisibility(View.GONE);
                    tv3_.setVisibility(View.GONE);
                    addView.findViewById(R.id.l_n_v1).setBackgroundColor(getResources().getColor(R.color.bold_separate));
                    break;
                case 3:
                    bt1.setText(getResources().getString(R.string.view_payment_summary));
                    bt2.setText(getResources().getString(R.string.continue_shopping_));
                    break;
                case 4:
                    iv1.setImageDrawable(getResources().getDrawable(R.drawable.payment_fail));
                    // The payment failure screen forces the details block visible even if "is" was
                    // false, and hides bt3.
                    addView.findViewById(R.id.cl_details).setVisibility(View.VISIBLE);
                    bt1.setText(getResources().getString(R.string.view_order_summary));
                    bt2.setText(getResources().getString(R.string.reorder));
                    bt3.setVisibility(View.GONE);
                    break;
                default:
                    // Any type not listed, other than 5 which was rewritten to 0 above, hides both
                    // main buttons.
                    hideView(true, bt1, bt2);
                    break;
            }

            hideView(false, tv1, tv2, tv3, tv4, tv5, tv6, tv3_);

            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 0, 2 and 3 navigate through menuIntent with a quick-link or enquiry
                    // label, type 1 opens the quote listing directly, and type 4 does nothing.
                    Intent intent = null;
                    if (type == 0) {
                        menuIntent(getResources().getStringArray(R.array.quick_links)[0], "");
                    } else if (type == 1) {
                        intent = new Intent(NewUIMpinSuccessActivity.this, NewUINewMyTvsQuoteListingActivity.class);
                        // The "from" extra tells the listing screen which list to open.
                        intent.putExtra("from", getResources().getString(R.string.enquiry_list));
                    } else if (type == 3) {
                        menuIntent(getResources().getStringArray(R.array.quick_links)[2], "");
                    } else if (type == 2) {
                        menuIntent(getResources().getStringArray(R.array.enquiry_list)[0], "");
                    }
                    if (intent != null)
                        intentForward(intent);
                }
            });

            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // Types 0, 2 and 3 return to the dashboard, type 1 opens the enquiry list, and
                    // type 4 reorders only when a non-empty "billDeskRequest" extra was passed.
                    if (type == 0 || type == 3 || type == 2) {
                        intent = new Intent(NewUIMpinSuccessActivity.this, NewUIDashboardAct.class);
                    } else if (type == 1) {
                        menuIntent(getResources().getStringArray(R.array.enquiry_list)[0], "");
                    } else if (type == 4) {
                        if (getIntent().getStringExtra("billDeskRequest") != null && !getIntent().getStringExtra("billDeskRequest").isEmpty()) {
                            new ReorderAsynctask().execute();
                        }
                    }
                    if (intent != null) {
                        // CLEAR_TOP with SINGLE_TOP reuses a running dashboard and closes the
                        // screens above it instead of stacking a new copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intentForward(intent);
                    }
                }
            });

            // Clearing the cart runs in two steps: the cart items are loaded first, and only a
            // successful load shows the confirmation dialog whose Yes button clears the cart.
            bt3.setOnClickListener(v -> {
                initCartViewModel();
                // Filled by the getCartItems observer before the dialog is shown, so cart.get(0)
                // in the Yes handler has an element.
                ArrayList<RecyclerViewCartModel> cart = new ArrayList<>();
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_clear_cart_confirmation);
                TextView btnYes = (TextView) dialog.findViewById(R.id.btn_yes);
                TextView btnNo = (TextView) dialog.findViewById(R.id.btn_no);
                btnYes.setOnClickListener(v2 -> {
                            try {
                                dialog.dismiss();
                                // Outside the insurance app the cart is cleared on the server with
                                // the first item's id; in the insurance app the local cart and
                                // claim rows for the customer code are deleted instead.
                                if (!isInsuranceApp()) {
                                    Dialog progress = Utility.fadedLoadingDialog(this);
                                    progress.show();
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("id", cart.get(0).getId().toString());
                                    // The loading dialog is dismissed for every response, null
                                    // included, while the cart count is zeroed only when the
                                    // server reports success.
                                    cartViewModel.clearCart(params).observe(this, response -> {
                                        if (response != null) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                if (jsonObject.getBoolean("success")) {
                                                    toast(jsonObject.getString("message"));
                                                    appPreference.setCartCount(0);
                                                    updateCartCount(false);
                                                } else
                                                    toast(jsonObject.getString("error"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        progress.dismiss();
                                    });
                                } else {
                                    // The progress dialog is shown and dismissed at once, because
                                    // the local deletes below run synchronously.
                                    progressShow(false, getResources().getString(R.string.loading_), this);
                                    dismissProgress();
                                    dbHelper.deleteDetails("cart_details", customerPreference.getString("customer_code", ""));
                                    // onResume and cart_button are called so the screen and cart
                                    // badge reflect the emptied local cart.
                                    onResume();
                                    cart_button();
                                    dbHelper.deleteClaimDetails(customerPreference.getString("customer_code", ""), 0);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                );
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The success flag of the first item decides the outcome: on failure its message
                // is shown; on success the count is stored, items are copied to cart and the
                // dialog opens. An empty list throws and is only printed.
                cartViewModel.getCartItems().observe(this, response -> {
                    try {
                        if (response != null) {
                            if (!response.get(0).isSuccess()) {
                                toast(response.get(0).getMesssage());
                            } else {
                                appPreference.setCartCount(response.size());
                                updateCartCount(false);
                                cart.addAll(response);
                                dialog.show();
                                // The window size is set after show so the dialog spans the screen
                                // width.
                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                        } else
                            toast("Something went wrong");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the literal text "null" into each view as a marker for values that were never filled.
     */
    private void setTextNull(TextView... textViews) {
        for (TextView tv : textViews)
            tv.setText("null");
    }

    /**
     * Builds the "manage your orders" block; each shortcut is added only when its permission
     * exists in the local database, and the second and third also require
     * util_.getIsCreditOrders().
     */
    private void addQuickLinks(int type) {
        try {
            ConstraintLayout ll_;
            ll_ = (ConstraintLayout) getLayoutInflater().inflate(R.layout.layout_new_ui_dashboard_items, addView, false);

            TextView tv = (TextView) ll_.findViewById(R.id.l_n_u_d_i_tv1);
            RecyclerView rv = (RecyclerView) ll_.findViewById(R.id.l_n_u_d_i_rv1);

            tv.setText(getResources().getString(R.string.manage_your_orders));

            ArrayList<DashboardModel> dashboardModels = new ArrayList<>();

            boolean existdetails;
            // Icons are taken from this typed array at the same index as the label in quick_links,
            // with 0 when an entry has no resource.
            TypedArray navMenuIconArray = getResources().obtainTypedArray(R.array.qucik_link);

            existdetails = dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_order_history));
            if (existdetails) {
                dashboardModels.add(new DashboardModel(getResources().getStringArray(R.array.quick_links)[0],
                        navMenuIconArray.getResourceId(0, 0)));
            }
            existdetails = dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_new_receipt));
            if (existdetails && util_.getIsCreditOrders()) {
                dashboardModels.add(new DashboardModel(getResources().getStringArray(R.array.quick_links)[1],
                        navMenuIconArray.getResourceId(1, 0)));
            }
            existdetails = dbHelper.getLoginPermissionDetailsExists(getResources().getString(R.string.mobile_receipt_history));
            if (existdetails && util_.getIsCreditOrders()) {
                dashboardModels.add(new DashboardModel(getResources().getStringArray(R.array.quick_links)[2],
                        navMenuIconArray.getResourceId(2, 0)));
            }
            NewUIMenuQuickLinkAdapter mAdapter = new NewUIMenuQuickLinkAdapter(this, dashboardModels, employeePreference, customerPreference, 0);
            // Three columns, so the up to three shortcuts sit in one row.
            rv.setLayoutManager(new GridLayoutManager(this, 3));
            ConstraintLayout constraintLayout = (ConstraintLayout) ll_.findViewById(R.id.cl_root);
            // The new layout params hold no constraints, so the top link to the title is added
            // again through the ConstraintSet with a 16 dp gap.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(util_.dpToPx(9));
            params.setMarginStart(util_.dpToPx(9));
            rv.setLayoutParams(params);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            constraintSet.connect(R.id.l_n_u_d_i_rv1, ConstraintSet.TOP, R.id.l_n_u_d_i_tv1, ConstraintSet.BOTTOM, util_.dpToPx(16));
            constraintSet.applyTo(constraintLayout);
            rv.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // The block is attached only when at least one shortcut is permitted; otherwise
            // nothing appears.
            if (dashboardModels.size() > 0) {
                // The field and the parameter hold the same value here, since onCreate passes the
                // field after addSuccessLayout has run.
                if (this.type == 3 || type == 1) {
                    l3.addView(ll_, l3.getChildCount());
                } else {
                    l2.addView(ll_, l2.getChildCount());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDashboardMenuClicked(String title, String url) {
        // The entry at index 5 of orders_dist, compared ignoring case, returns to the dashboard;
        // every other title goes through menuIntent with its url.
        if (title.equalsIgnoreCase(getResources().getStringArray(R.array.orders_dist)[5])) {
            intentForward(new Intent(NewUIMpinSuccessActivity.this, NewUIDashboardAct.class));
        } else {
            menuIntent(title, url);
        }
    }

    /**
     * Re-adds the items of a failed order to the cart on the server, then leaves this screen.
     */
    private class ReorderAsynctask extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Stays empty when no "order id" entry exists, which makes doInBackground return null.
         */
        private String order_no = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the progressDialog field from the base activity; it is not cancelable, so the
            // user waits for the request.
            progressDialog = new ProgressDialog(NewUIMpinSuccessActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("loading");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // A null list is treated as empty, and the first key equal to "order id" ignoring case
            // wins.
            for (SuccessModel successModel : successModelArrayList != null ? successModelArrayList : new ArrayList<SuccessModel>()) {
                if (successModel.getKey().toLowerCase().equals("order id")) {
                    order_no = successModel.getValue();
                    break;
                }
            }
            // A blank order number skips the request and returns null, which onPostExecute reports
            // as "Something went wrong".
            if (!order_no.trim().equals("")) {
                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put("order_no", order_no);
                JsonServiceHandlerPost sh = new JsonServiceHandlerPost(Util.DOMAIN_WPO + "cart/reorder/add", postDataParams, NewUIMpinSuccessActivity.this);
                // The order number is sent as a multipart post to the cart reorder endpoint under
                // DOMAIN_WPO.
                return sh.ServiceDataMultipart(true, "token");
            } else
                return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonStr) {
            super.onPostExecute(jsonStr);
            progressDialog.dismiss();
            if (jsonStr != null) {
                if (jsonStr.optBoolean("success")) {
                    // On success the task stack is finished before cart_move so the user does not
                    // return to this result screen.
                    finishAffinity();
                    cart_move(jsonStr.optString("message"));
                } else {
                    // On failure the dashboard opens with the server message in the "msg" extra
                    // after the stack is finished.
                    Intent intent = new Intent(NewUIMpinSuccessActivity.this, NewUIDashboardAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("msg", jsonStr.optString("message"));
                    finishAffinity();
                    startActivity(intent);
                }
            } else
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

}
