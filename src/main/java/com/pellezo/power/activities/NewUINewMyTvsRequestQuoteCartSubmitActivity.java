/*
 * Shows the current customer's enquiry cart, read from the local database by the customer_code
 * preference inside the drawer screen, and lets the user search, change quantities, delete items,
 * clear the cart or go on to submit it. Each change is saved to the database first, and then
 * setCount builds a new adapter. That adapter works either on a fresh database read or, when the
 * search has four or more trimmed characters, on a filtered copy of the in-memory list. The
 * adapter calls update, delete, toast and popup with positions in whichever list it was given, so
 * update and delete repeat the same length test to pick that list. Submitting opens a date popup;
 * the date comes back from a calendar screen through onActivityResult and is passed on to the
 * query screen.
 */
package com.pellezo.power.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.NewMyTvsRequestQuoteCartAdapter;
import com.pellezo.power.adapter.SlidingImageEnquiryAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.EnquiryModel;

import java.util.ArrayList;

public class NewUINewMyTvsRequestQuoteCartSubmitActivity extends BaseDrawerActivity implements NewMyTvsRequestQuoteCartAdapter.EnquiryFormCartAdapterInterface, SlidingImageEnquiryAdapter.SlidingImageEnquiryInterface {

    ConstraintLayout rl_date;
    DBHelper dbHelper;
    /**
     * Items from the full list whose getAll text contains the search query in any letter case; it
     * is only indexed by the adapter while a search of four or more trimmed characters is active.
     */
    ArrayList<EnquiryModel> quoteAddListArrayListTemp;
    /**
     * Full cart for the current customer; it is read again from the database each time setCount
     * runs with no active search.
     */
    ArrayList<EnquiryModel> quoteAddListArrayList;
    /**
     * Replaced by a new instance on every setCount call, so it always refers to the adapter
     * currently attached to rv1.
     */
    NewMyTvsRequestQuoteCartAdapter newMyTvsRequestQuoteCartAdapter;
    RecyclerView rv1;
    TextView lable_count;
    Button bt_success, bt_cancel, btn_submit;
    EditText et_search;
    TextView tv_clear;
    ImageView iv_close;
    View loading_indicator, layout_bottom_back_continue;
    /**
     * Request code for the calendar screen; onActivityResult checks for the same value.
     */
    int DATE_INTENT = 0;
    /**
     * Validity date last read from the popup; it is reset to empty each time the popup opens.
     */
    String date = "";
    LayoutInflater inflater;
    /**
     * Refers to the date view of the most recently opened popup, which is the view
     * onActivityResult writes into.
     */
    TextView tv_date;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newui_drawer_layout);
        setDrawerComponents(1, 3);
        // The screen content is inflated into the drawer container supplied by the base class and
        // added after the children it already has.
        ConstraintLayout layout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_new_ui_new_my_tvs_request_quote_cart_submit, drawer_add_layout, false);
        drawer_add_layout.addView(layout, drawer_add_layout.getChildCount());
        dbHelper = new DBHelper(this);
        // init must run before onTouch, which attaches listeners to the views init looks up, and
        // before setCount, which reads the search field.
        init(layout);
        onTouch();
        quoteAddListArrayList = new ArrayList<>();
        quoteAddListArrayList = dbHelper.getEnquiryList(customerPreference.getString("customer_code", ""));
        setCount(true);
    }

    /**
     * Builds the list again from scratch, and val decides only whether the layout animation runs.
     * With the query "abcd" (4 trimmed characters) it keeps the items whose getAll text contains
     * "abcd" in any letter case. With 3 or fewer characters it reads the cart from the database
     * again.
     */
    public void setCount(boolean val) {
        if (et_search.getText().toString().trim().length() > 3) {
            // Hides the list while its adapter is replaced.
            setLoading(true);
            quoteAddListArrayListTemp = new ArrayList<>();
            for (EnquiryModel quote : quoteAddListArrayList) {
                // Filtering runs over the in-memory full list, not over a fresh database read.
                boolean status = quote.getAll().toLowerCase().contains(et_search.getText().toString().trim().toLowerCase());
                if (status) {
                    quoteAddListArrayListTemp.add(quote);
                }
            }
            lable_count.setText(quoteAddListArrayListTemp.size() + " Items");
            // From here on, adapter positions index the filtered list rather than the full one.
            newMyTvsRequestQuoteCartAdapter = new NewMyTvsRequestQuoteCartAdapter(this, quoteAddListArrayListTemp);
            rv1.setAdapter(newMyTvsRequestQuoteCartAdapter);
            if (val) {
                util_.runLayoutAnimation(rv1);
            }
            setLoading(false);
        } else {
            setLoading(true);
            quoteAddListArrayList = dbHelper.getEnquiryList(customerPreference.getString("customer_code", ""));
            newMyTvsRequestQuoteCartAdapter = new NewMyTvsRequestQuoteCartAdapter(this, quoteAddListArrayList);
            rv1.setAdapter(newMyTvsRequestQuoteCartAdapter);
            if (val) {
                util_.runLayoutAnimation(rv1);
            }
            lable_count.setText(quoteAddListArrayList.size() + " Items ");
            setLoading(false);
        }

    }

    /**
     * Connects the bottom buttons, the search field and the clear action to their handlers;
     * onCreate calls it once, after init.
     */
    private void onTouch() {
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTopDashboard(NewUINewMyTvsRequestQuoteCartSubmitActivity.this);
            }
        });
        bt_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the popup opens, the cart is checked in the database rather than in the
                // in-memory list.
                if (dbHelper.getEnquiryList(customerPreference.getString("customer_code", "")).size() > 0) {
                    date = "";
                    inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView = inflater.inflate(R.layout.layout_validity_date_popup, null);
                    // The dialog is full-screen and translucent. The settings further down let the
                    // back key close it but not a touch outside.
                    final Dialog dialog = new Dialog(NewUINewMyTvsRequestQuoteCartSubmitActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    btn_submit = popupView.findViewById(R.id.btn_continue);
                    iv_close = popupView.findViewById(R.id.tv_back_validity_date_popup);
                    tv_date = popupView.findViewById(R.id.tv_date);
                    // The date view starts empty each time, so an earlier selection has to be
                    // picked again before submitting.
                    tv_date.setText("");
                    tv_date.setHint(getResources().getString(R.string.select_date));
                    rl_date = popupView.findViewById(R.id.rl_date);
                    rl_date.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent k = new Intent(NewUINewMyTvsRequestQuoteCartSubmitActivity.this, CalendarActivity.class);
                            k.putExtra("from", "ValidityDate");
                            // The chosen date comes back in onActivityResult, which puts it into
                            // tv_date.
                            startActivityForResult(k, DATE_INTENT);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        }
                    });
                    btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The date is read from the view, which only onActivityResult fills
                            // after the popup opens; an empty view keeps the dialog open and shows
                            // a hint.
                            date = tv_date.getText().toString().trim();
                            if (!date.equals("")) {
                                dialog.dismiss();
                                Intent intent = new Intent(NewUINewMyTvsRequestQuoteCartSubmitActivity.this, NewUINewMyTvsSubmitQueryActivity.class);
                                intent.putExtra("validity_date", tv_date.getText().toString().trim());
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                            } else {
                                toast("Kindly select validity date for enquiry");
                            }
                        }
                    });
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentView(popupView);
                    dialog.setCancelable(true);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    toast("No parts added in cart");
                }
            }
        });
        // Only onTextChanged does any work; the other two callbacks are empty.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (et_search.getText().toString().trim().length() > 3) {
                        // setCount is posted so that it runs after the current text-change
                        // callback returns, not inside it.
                        new Handler().post(new Runnable() {
                            public void run() {
                                setCount(true);
                            }
                        });
                    } else {
                        // With 3 or fewer characters the full cart is loaded again, and the hint
                        // appears on every keystroke in that range, including when the field is
                        // emptied.
                        new Handler().post(new Runnable() {
                            public void run() {
                                setCount(true);
                                toast("Enter minimum 4 characters to search");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The customer's enquiries and their type 1 claim details are removed from the
                // database before the in-memory lists are reset.
                dbHelper.deleteEnquieries_(customerPreference.getString("customer_code", ""));
                dbHelper.deleteClaimDetails(customerPreference.getString("customer_code", ""), 1);
                quoteAddListArrayList = new ArrayList<>();
                quoteAddListArrayListTemp = new ArrayList<>();
                newMyTvsRequestQuoteCartAdapter = new NewMyTvsRequestQuoteCartAdapter(NewUINewMyTvsRequestQuoteCartSubmitActivity.this, quoteAddListArrayList);
                rv1.setAdapter(newMyTvsRequestQuoteCartAdapter);
                util_.runLayoutAnimation(rv1);
                toast("Cart cleared");
                // setCount then rebuilds from the database, or, if a search is still active,
                // filters the now empty list and shows 0 items.
                setCount(true);
                cart_button();
            }
        });
    }

    /**
     * Shows or hides the list; the loading indicator stays hidden in both cases.
     */
    private void setLoading(boolean isActivate) {
        if (isActivate) {
            loading_indicator.setVisibility(View.GONE);
            rv1.setVisibility(View.GONE);
        } else {
            loading_indicator.setVisibility(View.GONE);
            rv1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up this screen's views in the inflated layout and sets the titles and button labels;
     * tv_title and tv_title1 are inherited from the base class.
     */
    public void init(ConstraintLayout layout) {
        rv1 = layout.findViewById(R.id.rv1);
        lable_count = layout.findViewById(R.id.lable_count);
        tv_title.setText(getResources().getString(R.string.enquiries_list));
        tv_title1.setText(getResources().getString(R.string.list_of_enquiries_added));
        tv_clear = layout.findViewById(R.id.tv_clear);
        tv_clear.setText(getResources().getString(R.string.clear_list));
        et_search = layout.findViewById(R.id.et_search);
        bt_success = layout.findViewById(R.id.bt_success);
        bt_success.setText(getResources().getString(R.string.enquire_now));
        bt_cancel = layout.findViewById(R.id.bt_cancel);
        layout_bottom_back_continue = layout.findViewById(R.id.layout_bottom_back_continue);
        loading_indicator = layout.findViewById(R.id.loading_indicator);
        loading_indicator.setVisibility(View.GONE);
    }

    /**
     * Adapter callback for a changed quantity: the model is changed and saved, then
     * setCount(false) rebuilds the list without animation.
     */
    @Override
    public void update(int position, int qty) {
        try {
            cart_button();
            EnquiryModel quote;
            // Chooses which list the adapter position refers to, based on whether a search of
            // 4 or more trimmed characters is filtering the list.
            if (et_search.getText().toString().trim().length() <= 3) {
                quote = quoteAddListArrayList.get(position);
            } else {
                quote = quoteAddListArrayListTemp.get(position);
            }
            quote.setQty(qty);
            dbHelper.updateEnquiry(quote);
            // This notice reaches the adapter that setCount replaces on the next line.
            newMyTvsRequestQuoteCartAdapter.notifyItemChanged(position);
            setCount(false);
        } catch (Exception e) {

        }
    }

    /**
     * Removes the item at the adapter position from the database and from the full list. While a
     * search is active the item is taken from the filtered list, whose elements come from the full
     * list, so remove(quote) also takes it out of the full list.
     */
    @Override
    public void delete(int position) {
        try {
            cart_button();
            EnquiryModel quote;
            if (et_search.getText().toString().trim().length() <= 3) {
                quote = quoteAddListArrayList.get(position);
            } else {
                quote = quoteAddListArrayListTemp.get(position);
            }
            dbHelper.deleteEnquieries(quote);
            quoteAddListArrayList.remove(quote);
            newMyTvsRequestQuoteCartAdapter.notifyItemRemoved(position);
            setCount(false);
            // Once the full list is empty, the customer's type 1 claim details are deleted as
            // well, in the same way the clear action does.
            if (quoteAddListArrayList.size() == 0) {
                dbHelper.deleteClaimDetails(customerPreference.getString("customer_code", ""), 1);
            }
            // Calls onResume directly so the resume logic runs again after the deletion.
            onResume();
        } catch (Exception e) {

        }
    }

    /**
     * Adapter callback for a rejected quantity; the message gives the limit as under 10000.
     */
    @Override
    public void toast() {
        toast("Enter quantity less than 10000");
    }

    private Toast mToast;

    /**
     * Opens a full-screen dialog that pages through an item's images, given as byte arrays, with
     * one tab per page.
     */
    @Override
    public void popup(ArrayList<byte[]> image_byte) {
        final Dialog dialog = new Dialog(NewUINewMyTvsRequestQuoteCartSubmitActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_image_popup_new);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(false);
        ViewPager mPager = dialog.findViewById(R.id.pager);
        TabLayout tabLayout = dialog.findViewById(R.id.tab_layout);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // With autoRefresh set to true the tabs follow the pager's adapter, so setting the adapter
        // on the next line still creates one tab per image.
        tabLayout.setupWithViewPager(mPager, true);
        mPager.setAdapter(new SlidingImageEnquiryAdapter(NewUINewMyTvsRequestQuoteCartSubmitActivity.this, image_byte, false));
        dialog.show();
    }

    /**
     * Fills the date view of the open popup from the calendar screen's result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calendar closed without a selection returns no data
        if (requestCode == DATE_INTENT && data != null) {
            tv_date.setText(data.getStringExtra("validityDateDisplay"));
            date = tv_date.getText().toString().trim();
        }
    }

    /**
     * When the in-memory cart has items, leaves through backIntent from the base class; otherwise
     * shows a message and goes back to the dashboard.
     */
    @Override
    public void onBackPressed() {
        if (quoteAddListArrayList.size() > 0) {
            backIntent();
        } else {
            toast(getResources().getString(R.string.no_claim_details_founded));
            clearTopDashboard(NewUINewMyTvsRequestQuoteCartSubmitActivity.this);
        }
    }
}
