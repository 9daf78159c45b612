/*
 * Shows a customer's invoices for a payment, lets the user tick invoices and edit the amount paid
 * on each, and keeps a running total in static fields of PaymentForServiceDistributionActivity.
 * onCreate reads customer details from customerPreference, wires the views in init, then passes
 * the static invoice list to initialLoading. initialLoading shows the list five rows at a time
 * through UserAdapter, appending more after a delayed placeholder row when the user scrolls near
 * the end. Row holders update the invoice flag, the helper list of entered amounts and
 * sTotalAmount together. Confirming stores the total and opens the receipt preview, asking first
 * for a reason when the total differs from sTotalAmountClone.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.pellezo.power.R;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.InvoiceDetailsModel;

import java.util.ArrayList;

public class PaymentForActivity extends BaseActivity {
    String mCustomerCode, mCustomerName, mPaymentFor;
    /**
     * Rows handed to the adapter: a prefix of the static invoice list in the same order, plus a
     * trailing null while a load is pending. Position i here therefore refers to the same invoice
     * object as index i of the static lists.
     */
    ArrayList<InvoiceDetailsModel> arrayList;

    AppBarLayout appBarLayout;
    EditText act_bil_num;
    TextInputLayout act_bill;
    Button btn_confirm, frag_so_reason_btn_submit;
    TextView act_invoice_pay, tv1_name_id, act_code, act_cust_code, frag_so_reason_tv_cancel, act_tot_amt, logo, tv_cancel;
    ConstraintLayout cl_reason;
    RecyclerView recyclerView;
    RelativeLayout rl_back;
    EditText frag_so_reason_tv_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_for);

        init();

        // An empty default for the code hides both code views below rather than showing a blank
        // label.
        mCustomerCode = customerPreference.getString("customer_code", "");
        mCustomerName = customerPreference.getString("customer_name", "");
        mPaymentFor = customerPreference.getString("payment_for", "");

        tv1_name_id.setText(mCustomerName);
        if (!mCustomerCode.isEmpty()) {
            act_cust_code.setText(mCustomerCode);
        } else {
            act_code.setVisibility(View.GONE);
            act_cust_code.setVisibility(View.GONE);
        }

        act_invoice_pay.setText(mPaymentFor);

        // With an empty static list no adapter is ever set, so the list stays blank and the total
        // can't rise above zero.
        if (PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel.size() > 0) {
            initialLoading(PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel);
        }
    }

    private void init() {
        appBarLayout = findViewById(R.id.appBarLayout);
        // A StateListAnimator with the empty state set matches every state, so the app bar is held
        // at 0.1 elevation whatever its scroll state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }


        cl_reason = findViewById(R.id.cl_reason);
        // The reason panel starts hidden and is shown only by btn_confirm when the chosen total
        // differs from sTotalAmountClone.
        cl_reason.setVisibility(View.GONE);

        frag_so_reason_tv_reason = findViewById(R.id.frag_so_reason_tv_reason);
        rl_back = findViewById(R.id.rl_back);
        act_invoice_pay = findViewById(R.id.act_invoice_pay);

        frag_so_reason_tv_cancel = findViewById(R.id.frag_so_reason_tv_cancel);
        act_code = findViewById(R.id.act_code);
        tv1_name_id = findViewById(R.id.tv1_name_id);
        act_cust_code = findViewById(R.id.act_cust_code);
        tv_cancel = findViewById(R.id.tv_cancel);
        act_tot_amt = findViewById(R.id.act_tot_amt);
        act_bil_num = findViewById(R.id.act_bil_num);
        act_bill = findViewById(R.id.act_bill);
        act_bill.setVisibility(View.GONE);
        logo = findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.rv);

        btn_confirm = findViewById(R.id.btn_confirm);
        frag_so_reason_btn_submit = findViewById(R.id.frag_so_reason_btn_submit);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        frag_so_reason_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only reasons are ignored, but the stored value is the untrimmed text.
                if (!frag_so_reason_tv_reason.getText().toString().trim().isEmpty()) {
                    SharedPreferences.Editor editor = customerPreference.edit();
                    editor.putString("reason", frag_so_reason_tv_reason.getText().toString());
                    editor.apply();

                    Intent intent = new Intent(PaymentForActivity.this, ReceiptPreviewActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        });

        // Giving the panel a click listener makes it clickable, so while it is visible, taps on it
        // are consumed instead of reaching the views behind it.
        cl_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        frag_so_reason_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_reason.setVisibility(View.GONE);
            }
        });

        act_bil_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentForActivity.this, DashboardActivity.class);
                intent.putExtra("from", "PaymentForActivity");
                // CLEAR_TOP with SINGLE_TOP reuses an existing dashboard instance and drops the
                // activities above it. The "from" extra tells the dashboard where the user came
                // from.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        Typeface typeface4 = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Light.ttf");

        act_bill.setTypeface(typeface4);
        // The layout manager must be in place before initialLoading runs, because the UserAdapter
        // constructor casts it to LinearLayoutManager to watch scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PaymentForServiceDistributionActivity.sTotalAmount > 0) {
                    SharedPreferences.Editor editor = customerPreference.edit();

                    // Both puts use the same editor, so the second replaces the first and only the
                    // current total is saved.
                    editor.putString("total_paid_amount", "");
                    editor.putString("total_paid_amount", String.valueOf(PaymentForServiceDistributionActivity.sTotalAmount));
                    editor.apply();

                    log("sTotalAmountClone", PaymentForServiceDistributionActivity.sTotalAmountClone + "cc" +
                            PaymentForServiceDistributionActivity.sTotalAmount);

                    // A total equal to sTotalAmountClone goes straight to the preview. Any other
                    // total opens the reason panel, whose submit button saves the reason and then
                    // opens the same preview.
                    if (PaymentForServiceDistributionActivity.sTotalAmount == PaymentForServiceDistributionActivity.sTotalAmountClone) {
                        Intent intent = new Intent(PaymentForActivity.this, ReceiptPreviewActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                    } else {
                        cl_reason.setVisibility(View.VISIBLE);
                    }
                } else {
                    snack("Please select an invoice to continue");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly with the slide-right animation instead of calling super. The back
        // arrow in rl_back routes here too.
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    UserAdapter mUserAdapter;

    /**
     * Builds a fresh page list and adapter from arrayListLoader, showing at most five invoices at
     * first and keeping the rest for load-more.
     */
    public void initialLoading(final ArrayList<InvoiceDetailsModel> arrayListLoader) {
        arrayList = new ArrayList<>();

        if (!(arrayListLoader.size() == 0)) {
            // Copies the first five items when there are more than four, otherwise all of them.
            // For example, 12 invoices give 5 rows and 3 invoices give 3 rows.
            if (arrayListLoader.size() > 4) {
                for (int i = 0; i < 5; ++i) {
                    InvoiceDetailsModel model = arrayListLoader.get(i);
                    arrayList.add(model);
                }
            } else {
                for (int i = 0; i < arrayListLoader.size(); ++i) {
                    InvoiceDetailsModel model = arrayListLoader.get(i);
                    arrayList.add(model);
                }
            }
        }

        log("arrayList size", "--------------------------------------------------" + arrayList.size());

        mUserAdapter = new UserAdapter();

        recyclerView.setAdapter(mUserAdapter);
        mUserAdapter.notifyDataSetChanged();

        mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                log("haint", "Load More");
                // The null entry makes getItemViewType return the loading type, so a progress row
                // appears at the bottom during the three-second delay.
                arrayList.add(null);
                mUserAdapter.notifyItemInserted(arrayList.size() - 1);

                //Load more data for reyclerview
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        log("haint", "Load More 2");

                        //Remove loading item
                        arrayList.remove(arrayList.size() - 1);
                        // After the removal the size equals the placeholder's former index, which
                        // is the position RecyclerView must be told about.
                        mUserAdapter.notifyItemRemoved(arrayList.size());

                        //Load data from arrayListLoader
                        int start = arrayList.size();
                        int end = start + 5;

                        // When no invoices remain, setLoaded is not called, so isLoading stays
                        // true and scrolling triggers no further loads.
                        if (arrayListLoader.size() > start) {
                            if (end > arrayListLoader.size()) {
                                end = arrayListLoader.size();
                            }

                            for (int i = start; i < end; ++i) {
                                InvoiceDetailsModel model = arrayListLoader.get(i);
                                arrayList.add(model);
                            }

                            mUserAdapter.notifyDataSetChanged();
                            mUserAdapter.setLoaded();
                        }
                    }
                }, 3000);
            }
        });
    }


    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View types returned by getItemViewType: real invoice rows and the single null
         * placeholder row.
         */
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;

        private boolean isLoading;
        private int lastVisibleItem, totalItemCount;
        /**
         * Number of rows from the end at which the next load starts.
         */
        private int visibleThreshold = 5;
        private OnLoadMoreListener mOnLoadMoreListener;

        UserAdapter() {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Load-more fires when the last visible row is within visibleThreshold of the
                    // end. For example, with 5 rows and row 0 the last visible one, 5 <= 0 + 5, so
                    // it fires at once on the first scroll event.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // The flag is raised after the callback, and the callback only posts
                        // delayed work. Further scroll events are ignored until setLoaded clears
                        // it.
                        isLoading = true;
                    }
                }
            });
        }

        void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries are the load-more placeholder added in initialLoading.
            return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View v = LayoutInflater.from(PaymentForActivity.this).inflate(R.layout.item_amount, parent, false);
                return new ItemHolder(v);

            } else if (viewType == VIEW_TYPE_LOADING) {
                View v = LayoutInflater.from(PaymentForActivity.this).inflate(R.layout.layout_loading_item, parent, false);
                return new LoadingViewHolder(v);
            }

            // Only reached for a view type other than the two that getItemViewType produces.
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemHolder) {
                final ItemHolder itemHolder = (ItemHolder) holder;

                final InvoiceDetailsModel model = arrayList.get(position);
                itemHolder.tvInvoiceNo.setText(model.getInvoiceNo());
                itemHolder.tvDate.setText(model.getInvoiceDate());
                // For a ticked invoice the field shows the amount the user entered, kept in the
                // helper list. For an unticked one it shows the invoice's own payable amount. This
                // setText also fires the row's TextWatcher.
                itemHolder.etAmount.setText(String.valueOf(model.getFlag() == 1
                        ? PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModelHelper.get(position).getPayableAmount()
                        : model.getPayableAmount()));

                // The checkbox is rebound from the flag so that recycled views don't keep another
                // row's tick.
                if (model.getFlag() == 1) {
                    itemHolder.checkBox.setChecked(true);
                } else if (model.getFlag() == 0) {
                    itemHolder.checkBox.setChecked(false);
                }
            }
        }

        @Override
        public int getItemCount() {
            return arrayList == null ? 0 : arrayList.size();
        }

        void setLoaded() {
            isLoading = false;
        }

    }

    /**
     * Base row holder. Its empty click handler makes the whole row clickable so that taps on it
     * are consumed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Row for one invoice. The checkbox and the invoice number both toggle selection, and the
     * amount field edits the paid amount. Each handler keeps the model flag, the helper amount and
     * sTotalAmount in step.
     */
    public class ItemHolder extends ViewHolder implements View.OnClickListener {
        CheckBox checkBox;
        TextView tvInvoiceNo, tvDate;
        EditText etAmount;

        ItemHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.cb_amount);
            tvInvoiceNo = itemView.findViewById(R.id.tv_InvoiceNo);
            tvDate = itemView.findViewById(R.id.tv_Date);
            etAmount = itemView.findViewById(R.id.et_amount);

            // A CheckBox toggles itself before onClick runs, so the handler sets its state
            // explicitly from the flag it has just changed.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The adapter position doubles as an index into the static lists, because
                        // arrayList holds their items in the same order.
                        int i = getAdapterPosition();
                        InvoiceDetailsModel model = arrayList.get(getAdapterPosition());

                        if (model.getFlag() == 0) {
                            model.setFlag(1);

                            checkBox.setChecked(true);
                            // Ticking adds the invoice's full payable amount to the total and puts
                            // it in the amount field. That setText fires afterTextChanged with the
                            // flag already 1.
                            int j = PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel.get(i).getPayableAmount();

                            PaymentForServiceDistributionActivity.sTotalAmount += j;

                            act_tot_amt.setText(String.valueOf(PaymentForServiceDistributionActivity.sTotalAmount));
                            etAmount.setText(String.valueOf(j));

                            // Rebinds the row so the amount field and checkbox reflect the new
                            // flag.
                            mUserAdapter.notifyItemChanged(i);

                            PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel.get(i).setFlag(1);

                        } else if (model.getFlag() == 1) {
                            log("=-=-=-", "" + i);

                            model.setFlag(0);
                            checkBox.setChecked(false);

                            // Unticking subtracts the amount the user had entered (k), not the
                            // invoice amount, and resets the helper entry to the full invoice
                            // amount for the next time the row is ticked.
                            int k = PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModelHelper.get(i).getPayableAmount();
                            PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModelHelper.get(i).setPayableAmount(
                                    PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel.get(i).getPayableAmount());

                            PaymentForServiceDistributionActivity.sTotalAmount -= k;
                            act_tot_amt.setText(String.valueOf(PaymentForServiceDistributionActivity.sTotalAmount));

                            PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel.get(i).setFlag(0);
                        }

                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Tapping the invoice number toggles selection the same way the checkbox does, but in
            // the opposite branch order.
            tvInvoiceNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int i = getAdapterPosition();
                        InvoiceDetailsModel model = arrayList.get(getAdapterPosition());

                        if (model.getFlag() == 1) {
                            checkBox.setChecked(false);

                            model.setFlag(0);

                            int k = PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModelHelper.get(i).getPayableAmount();
                            PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModelHelper.get(i).setPayableAmount(
                                    PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel.get(i).getPayableAmount()
                            );

                            PaymentForServiceDistributionActivity.sTotalAmount = PaymentForServiceDistributionActivity.sTotalAmount - k;
                            act_tot_amt.setText(String.valueOf(PaymentForServiceDistributionActivity.sTotalAmount));

                            PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel.get(i).setFlag(0);

                        } else if (model.getFlag() == 0) {
                            checkBox.setChecked(true);

                            model.setFlag(1);

                            int j = PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel.get(i).getPayableAmount();

                            PaymentForServiceDistributionActivity.sTotalAmount += j;

                            act_tot_amt.setText(String.valueOf(PaymentForServiceDistributionActivity.sTotalAmount));

                            etAmount.setText(String.valueOf(j));

                            mUserAdapter.notifyItemChanged(i);

                            PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel.get(i).setFlag(1);
                        }

                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            etAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        int i = getAdapterPosition();

                        if (PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel.get(i).getFlag() == 1) {

                            // Replaces the row's previous contribution with the new one: the old
                            // helper amount k is subtracted, then the parsed amount l is added.
                            int k = PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModelHelper.get(i).getPayableAmount();
                            PaymentForServiceDistributionActivity.sTotalAmount = PaymentForServiceDistributionActivity.sTotalAmount - k;

                            int l = 0;
                            try {
                                l = Integer.parseInt(etAmount.getText().toString());

                            } catch (Exception e) {
                                // non-numeric or empty input counts as 0
                            }

                            PaymentForServiceDistributionActivity.sTotalAmount = PaymentForServiceDistributionActivity.sTotalAmount + l;

                            act_tot_amt.setText(String.valueOf(PaymentForServiceDistributionActivity.sTotalAmount));

                            // The helper list now holds the entered amount, which is later read
                            // when the row is unticked or rebound.
                            PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModelHelper.get(i).setPayableAmount(
                                    l);

                            // An amount above the invoice's payable amount is rejected. For
                            // example, with invoice 500, helper 500 and total 500, typing 600
                            // gives total 500 - 500 + 600 = 600, then 600 - 600 = 0. The helper
                            // goes back to 500 and the row is unticked.
                            if (PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel.get(i).getPayableAmount() < l) {
                                int h = PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel.get(i).getPayableAmount();

                                PaymentForServiceDistributionActivity.sTotalAmount = PaymentForServiceDistributionActivity.sTotalAmount - l;

                                act_tot_amt.setText(String.valueOf(PaymentForServiceDistributionActivity.sTotalAmount));

                                PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModelHelper.get(i).setPayableAmount(
                                        h);

                                // The flag is cleared on the shared invoice object, so the model
                                // at this adapter position reads unticked as well.
                                PaymentForServiceDistributionActivity.arrayListInvoiceDetailsModel.get(i).setFlag(0);
                                checkBox.setChecked(false);

                                Toast.makeText(PaymentForActivity.this, "Amount should not be greater than the Invoice Amount",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Holder for the placeholder row, inflated from the loading layout while the next page is
     * pending.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }
}
