/*
 * Shows the current customer's quote cart in a RecyclerView, reading it from DBHelper's enquiry
 * data by the customer_code stored in customerPreference. From this screen the user can search,
 * change quantities, delete rows, view attached photos, clear the cart or go on to submit it.
 * setCount is the one place that chooses between the full list and a filtered copy and rebuilds
 * the adapter, and the adapter calls back into update, delete, toast and popup with positions in
 * whichever list it was built from. Submitting opens a dialog that needs a validity date, which
 * CalendarActivity returns through onActivityResult into the dialog's tv_date before
 * NewMyTvsSubmitQueryActivity is started with it.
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
import android.view.ViewGroup;
import android.view.Window;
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

/**
 * Implements the cart adapter's callbacks (update, delete, toast, popup) and the photo slider
 * adapter's interface, so both adapters report back to this activity.
 */
public class NewMyTvsRequestQuoteCartSubmitActivity extends BaseActivity implements NewMyTvsRequestQuoteCartAdapter.EnquiryFormCartAdapterInterface, SlidingImageEnquiryAdapter.SlidingImageEnquiryInterface {

    RecyclerView rv1;
    ImageView rl_back;
    TextView lable_count;
    TextView tv_title;
    TextView tv_clear;
    EditText et_search;
    Button bt_success;
    Button bt_cancel;
    Button btn_submit;
    ImageView iv_close;
    /**
     * Full cart as loaded from the database; the adapter is built on it whenever the search has 3
     * or fewer trimmed characters.
     */
    ArrayList<EnquiryModel> quoteAddListArrayList;
    /**
     * Filtered subset holding the same model objects as quoteAddListArrayList, rebuilt on each
     * setCount call while the search is longer than 3 trimmed characters; it stays null until the
     * first such search or a cart clear.
     */
    ArrayList<EnquiryModel> quoteAddListArrayListTemp;
    NewMyTvsRequestQuoteCartAdapter newMyTvsRequestQuoteCartAdapter;
    View layout_bottom_back_continue;
    DBHelper dbHelper;
    LayoutInflater inflater;
    private Toast mToast;
    ConstraintLayout rl_date;
    TextView tv_date;
    /**
     * Request code for CalendarActivity, matched again in onActivityResult.
     */
    int DATE_INTENT = 0;
    /**
     * Validity date for the enquiry; emptied each time the date dialog opens and set from tv_date
     * on a calendar result and on submit.
     */
    String date = "";
    View loading_indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_my_tvs_request_quote_cart_submit);
        dbHelper = new DBHelper(NewMyTvsRequestQuoteCartSubmitActivity.this);
        // init has to run before onTouch, because onTouch attaches listeners to the views that
        // init looks up.
        init();
        onTouch();
        quoteAddListArrayList = new ArrayList<>();
        // An empty customer code is used when none is stored; setCount(true) then shows the list
        // with the layout animation.
        quoteAddListArrayList = dbHelper.getEnquiryList(customerPreference.getString("customer_code", ""));
        setCount(true);
    }

    /**
     * Builds a new adapter on every call instead of notifying the old one, and sets the count
     * label from the list it shows. With more than 3 trimmed characters, e.g. "brake", each model
     * whose getAll text contains "brake" ignoring case goes into the temp list, so 2 matches out
     * of 5 rows show "2 Items in your Cart". With 3 or fewer, e.g. "bra", the full list is
     * reloaded from the database. The adapter callbacks pass false so an edit doesn't replay the
     * animation.
     */
    public void setCount(boolean updateAnimation) {
        if (et_search.getText().toString().trim().length() > 3) {
            setLoading(true);
            quoteAddListArrayListTemp = new ArrayList<>();
            // Filters the in-memory list without reloading it, so it depends on update and delete
            // having kept quoteAddListArrayList in step with the database.
            for (EnquiryModel s : quoteAddListArrayList) {
                if (s.getAll().toLowerCase().contains(et_search.getText().toString().trim().toLowerCase()))
                    quoteAddListArrayListTemp.add(s);
            }
            lable_count.setText(quoteAddListArrayListTemp.size() + " Items in your Cart");
            newMyTvsRequestQuoteCartAdapter = new NewMyTvsRequestQuoteCartAdapter(NewMyTvsRequestQuoteCartSubmitActivity.this, quoteAddListArrayListTemp);
            rv1.setAdapter(newMyTvsRequestQuoteCartAdapter);
            if (updateAnimation)
                util_.runLayoutAnimation(rv1);
            setLoading(false);
        } else {
            setLoading(true);
            // Reloading here picks up any change written to the database while a search was
            // active.
            quoteAddListArrayList = dbHelper.getEnquiryList(customerPreference.getString("customer_code", ""));
            newMyTvsRequestQuoteCartAdapter = new NewMyTvsRequestQuoteCartAdapter(NewMyTvsRequestQuoteCartSubmitActivity.this, quoteAddListArrayList);
            rv1.setAdapter(newMyTvsRequestQuoteCartAdapter);
            if (updateAnimation)
                util_.runLayoutAnimation(rv1);
            lable_count.setText(quoteAddListArrayList.size() + " Items in your Cart");
            setLoading(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        intentBackward();
    }

    /**
     * Finishes with the right-push animation, the opposite direction of the left-push used when
     * CalendarActivity and NewMyTvsSubmitQueryActivity are opened from here.
     */
    private void intentBackward() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    private void onTouch() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP makes an existing instance of the target activity in
                // the back stack be reused and the activities above it closed; this screen is then
                // finished as well.
                Intent a = util_.checkUiFlow();
                a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(a);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        bt_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses DBHelper's count of the enquiry table, not the list on screen, so a search
                // that hides every row doesn't by itself block this step.
                if (dbHelper.getCount("enquiry") > 0) {
                    // Clearing date and tv_date makes each new dialog start without a date, so a
                    // date picked in an earlier dialog can't be submitted.
                    date="";
                    inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView = inflater.inflate(R.layout.layout_validity_date_popup, null);
                    final Dialog dialog = new Dialog(NewMyTvsRequestQuoteCartSubmitActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // btn_submit, iv_close and tv_date are fields pointing at the newest dialog's
                    // views; onActivityResult writes into tv_date, so the picked date lands in the
                    // dialog opened last.
                    btn_submit = popupView.findViewById(R.id.btn_continue);
                    iv_close = popupView.findViewById(R.id.tv_back_validity_date_popup);
                    tv_date = popupView.findViewById(R.id.tv_date);
                    tv_date.setText("");
                    tv_date.setHint(getResources().getString(R.string.select_date));
                    rl_date = popupView.findViewById(R.id.rl_date);

                    rl_date.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent a=new Intent(NewMyTvsRequestQuoteCartSubmitActivity.this,CalendarActivity.class);
                            a.putExtra("from","ValidityDate");
                            // The picked date comes back in onActivityResult under DATE_INTENT
                            // while this dialog stays open underneath.
                            startActivityForResult(a,DATE_INTENT);
                            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                        }
                    });

                    btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only onActivityResult fills tv_date, and the hint is not part of
                            // getText, so an empty text means no date was picked and the dialog
                            // stays open with a toast.
                            date=tv_date.getText().toString().trim();
                            if (!date.equals("")) {
                                dialog.dismiss();
                                Intent a = new Intent(NewMyTvsRequestQuoteCartSubmitActivity.this, NewMyTvsSubmitQueryActivity.class);
                                // Passes the display text that came from the calendar's
                                // validityDateDisplay extra.
                                a.putExtra("validity_date", tv_date.getText().toString().trim());
                                startActivity(a);
                                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                            }else{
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
                    // Back cancels the dialog but touches outside it don't, so it closes only
                    // through iv_close, back or a successful submit.
                    dialog.setCancelable(true);
                    // MATCH_PARENT on both axes with the translucent no-title theme makes the
                    // popup cover the whole screen.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    toast("No parts added in cart");
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Every edit posts setCount(true) to the handler of the current thread; at 3
                    // or fewer trimmed characters, including when the field is emptied, the
                    // minimum-length toast is shown too.
                    if (et_search.getText().toString().trim().length() > 3) {
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setCount(true);
                            }
                        });
                    } else {
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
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
            public void afterTextChanged(Editable s) {
            }
        });


        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the enquiry and photos tables are emptied before the lists are reset, so
                // the following setCount shows an empty cart either way: a short search reloads
                // the emptied table and a long one filters the new empty list.
                dbHelper.deleteDetails("enquiry");
                dbHelper.deleteDetails("photos");
                quoteAddListArrayList = new ArrayList<>();
                quoteAddListArrayListTemp = new ArrayList<>();
                newMyTvsRequestQuoteCartAdapter = new NewMyTvsRequestQuoteCartAdapter(NewMyTvsRequestQuoteCartSubmitActivity.this, quoteAddListArrayList);
                rv1.setAdapter(newMyTvsRequestQuoteCartAdapter);
                util_.runLayoutAnimation(rv1);
                toast("Cart cleared");
                setCount(true);
            }
        });
    }

    /**
     * Hides the RecyclerView while an adapter is being rebuilt and shows it again afterwards;
     * loading_indicator is set to GONE in both states.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            loading_indicator.setVisibility(View.GONE);
            rv1.setVisibility(View.GONE);
        } else {
            loading_indicator.setVisibility(View.GONE);
            rv1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after setContentView, since it looks up views in that layout; it also sets the
     * fixed title and button texts.
     */
    public void init() {
        rv1 = findViewById(R.id.rv1);
        rl_back = findViewById(R.id.rl_back);
        lable_count = findViewById(R.id.lable_count);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Quote Cart");
        tv_clear = findViewById(R.id.tv_clear);
        tv_clear.setText(getResources().getString(R.string.clear_cart));
        et_search = findViewById(R.id.et_search);
        bt_success = findViewById(R.id.bt_success);
        bt_success.setText(getResources().getString(R.string.enquiry));
        bt_cancel = findViewById(R.id.bt_cancel);
        layout_bottom_back_continue = findViewById(R.id.layout_bottom_back_continue);
        loading_indicator = findViewById(R.id.loading_indicator);
        loading_indicator.setVisibility(View.GONE);
    }

    /**
     * Adapter callback. i is a position in the list behind the adapter, which is chosen here by
     * whether a search of 4 or more trimmed characters is filtering the list.
     */
    @Override
    public void update(int i, int userQuantity) {
        EnquiryModel a;
        try {
            if (et_search.getText().toString().trim().length() <= 3) {
                a = quoteAddListArrayList.get(i);
            } else {
                a = quoteAddListArrayListTemp.get(i);
            }
            // The model is the same object held in the list, so setting qty changes the row in
            // memory, updateEnquiry writes it to the database, and setCount(false) rebuilds the
            // adapter and count without animation.
            a.setQty(userQuantity);
            dbHelper.updateEnquiry(a);
            newMyTvsRequestQuoteCartAdapter.notifyItemChanged(i);
            setCount(false);
        } catch (Exception e) {

        }
    }

    /**
     * Removes the row from the database first, then the same entry from quoteAddListArrayList.
     * setCount then rebuilds the list that is shown.
     */
    @Override
    public void delete(int i) {
        EnquiryModel a;
        try {
            if (et_search.getText().toString().trim().length() <= 3) {
                a = quoteAddListArrayList.get(i);
            } else {
                a = quoteAddListArrayListTemp.get(i);
            }
            dbHelper.deleteEnquieries(a);
            // The temp list holds models taken from quoteAddListArrayList, so remove(a) finds the
            // entry there whether or not a search is active, and the next filter pass leaves it
            // out.
            quoteAddListArrayList.remove(a);
            newMyTvsRequestQuoteCartAdapter.notifyItemRemoved(i);
            setCount(false);
        } catch (Exception e) {

        }
    }

    @Override
    public void toast() {
        // Shown when the adapter asks for it; the text gives the quantity limit as less than
        // 10000.
        toast("Enter quantity less than 10000");
    }

    @Override
    public void popup(ArrayList<byte[]> photos) {
        final Dialog dialog = new Dialog(NewMyTvsRequestQuoteCartSubmitActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_image_popup_new);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(false);
        ViewPager vp = dialog.findViewById(R.id.pager);
        TabLayout tabLayout = dialog.findViewById(R.id.tab_layout);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Linking the tabs with autoRefresh true before setAdapter lets them pick up the pages
        // once the adapter is set two lines below.
        tabLayout.setupWithViewPager(vp, true);
        SlidingImageEnquiryAdapter slidingImageEnquiryAdapter = new SlidingImageEnquiryAdapter(NewMyTvsRequestQuoteCartSubmitActivity.this, photos, false);
        vp.setAdapter(slidingImageEnquiryAdapter);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the calendar is closed without picking a date
        if(requestCode == DATE_INTENT && data != null){
            // Fills the open dialog's tv_date from the calendar's validityDateDisplay extra and
            // copies it into date, so btn_submit then finds non-empty text.
            tv_date.setText(data.getStringExtra("validityDateDisplay"));
            date=tv_date.getText().toString().trim();
        }
    }
}
