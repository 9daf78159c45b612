/*
 * Shows how a payment amount received through the launching Intent is spread across that Intent's
 * invoice list, oldest first, before the customer payment screen opens. onCreate stores the amount
 * and payment type in customerPreference and starts GetInvoiceOrDuesDetails. That task fills
 * arrayListInvoiceDetailsModel and may clear check when the amount runs out partway through an
 * invoice. onPostExecute then draws one row per invoice through setLayoutInflater and shows totals
 * and any excess. The continue button reads check to either forward straight away or first ask for
 * a reason for the short payment.
 */
package com.pellezo.power.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellezo.power.R;
import com.pellezo.power.model.InvoiceDetailsModel;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Screen that splits a payment over invoices, hosted inside the drawer layout set up by
 * BaseDrawerActivity.
 */
public class NewUINewPaymentSelectionServiceDistributionActivity extends BaseDrawerActivity {

    private ConstraintLayout cv1, ns_cv;
    private CardView cl_excess;
    private View v1;
    private TextView tv_lable1, tv_lable2, tv_value1, tv_value2, tv_lable_bottom_amount, tv_lable3,irea_lable1,irea_lable2;
    /**
     * Invoices that receive part of the payment, in allocation order; filled by the background
     * task and passed on as-is to the next screen.
     */
    public ArrayList<InvoiceDetailsModel> arrayListInvoiceDetailsModel = new ArrayList<>();

    private LinearLayout l1;
    private Button bt_cancel_bottom, bt_success_bottom;
    private TextView tv_value_bottom_amount;
    private String mFrom;
    /**
     * amount_limit is the payment from the Intent; excess_amount is that payment minus the full
     * payable of every invoice visited, worked out in onPostExecute.
     */
    private double amount_limit = 0, excess_amount = 0;
    /**
     * Whole-rupee balance still to allocate, counted down by the background task.
     */
    private int remaining_amount = 0;
    /**
     * Stays true unless an invoice was only partly covered, which makes the continue button ask
     * for a reason first.
     */
    private boolean check = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.newui_drawer_layout);

            setDrawerComponents(0, 1);
            // The screen's own layout is inflated into the drawer's content container and appended
            // after any children already there.
            ConstraintLayout constraintLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.new_ui_activity_new_payment_selection_service_distribution, drawer_add_layout, false);
            drawer_add_layout.addView(constraintLayout, drawer_add_layout.getChildCount());

            // If the "from" extra is missing, mFrom is null and the equals check below throws; the
            // outer catch swallows it, so the rest of setup is skipped.
            mFrom = getIntent().getStringExtra("from");
            init();

            SharedPreferences.Editor preferenceEditor = customerPreference.edit();
            amount_limit = getIntent().getDoubleExtra("amount", 0);
            // Payables are whole rupees (an invoice of 1500.75 is payable 1501), so the amount is
            // allocated rounded to whole rupees, while the saved total keeps the fraction entered
            // ("1500.75"; a whole amount stays "1500").
            remaining_amount = (int) Math.round(amount_limit);
            preferenceEditor.putString("total_paid_amount", BigDecimal.valueOf(amount_limit).stripTrailingZeros().toPlainString());
            preferenceEditor.putString("reason", "");


            tv_title.setVisibility(View.VISIBLE);
            tv_title1.setText("Invoices");



            // Redeemed payments show the points value in the excess field and hide the summary
            // card; all other payments are recorded under the fifo label.
            if (mFrom.equals("Redeemed")) {
                preferenceEditor.putString("payment_for",mFrom);
                tv_title.setText("Points to Redeem");
                irea_lable2.setText(""+String.format("%.2f",amount_limit));
                cv1.setVisibility(View.GONE);
            }else{
                tv_title.setText(""+getResources().getString(R.string.fifo));
                preferenceEditor.putString("payment_for",getResources().getString(R.string.fifo));

            }
            // A single apply commits the total, the cleared reason and payment_for together.
            preferenceEditor.apply();
            // Listeners are attached before the task starts, so tapping continue before it
            // finishes sees check still true and an empty list.
            onTouch();


            // An amount of zero or less, which includes the default when no "amount" extra was
            // sent, starts no allocation and leaves the list empty.
            if (amount_limit > 0) {
                new GetInvoiceOrDuesDetails().execute();
            } else {
                snack("Payable amount is not valid");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTouch() {
        bt_cancel_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel abandons the flow and returns to the dashboard.
                clearTopDashboard(NewUINewPaymentSelectionServiceDistributionActivity.this);

            }
        });
        bt_success_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the last invoice can be short: once an invoice is clipped, remaining_amount
                // reaches 0 and the allocation loop stops at the next invoice.
                if (check) {

                    intentForward_();

                } else {

                    // Short payment: ask for a reason before moving on
                    final Dialog mDialog = new Dialog(NewUINewPaymentSelectionServiceDistributionActivity.this);
                    mDialog.setContentView(R.layout.layout_reason_new);
                    mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    mDialog.setCancelable(true);
                    mDialog.setCanceledOnTouchOutside(false);
                    ConstraintLayout cl_reason_popup = mDialog.findViewById(R.id.cl_reason_new_popup);
                    ImageView frag_so_reason_tv_cancel = mDialog.findViewById(R.id.frag_so_reason_tv_cancel);
                    final EditText frag_so_reason_tv_reason = mDialog.findViewById(R.id.frag_so_reason_tv_reason);
                    Button frag_so_reason_btn_submit = mDialog.findViewById(R.id.frag_so_reason_btn_submit);
                    TextView tv_InvoiceNo = mDialog.findViewById(R.id.tv_InvoiceNo);
                    TextView tv_lable_invoice = mDialog.findViewById(R.id.tv_lable_invoice);

                    try {
                        // The last list entry is the clipped invoice. With payable 2000 and passed
                        // 1500 the label reads "Shortage Amount : INR 500.00"; an empty list
                        // throws here and the catch leaves both views as they were.
                        tv_InvoiceNo.setText("" + arrayListInvoiceDetailsModel.get(arrayListInvoiceDetailsModel.size() - 1).getInvoiceNo());
                        tv_lable_invoice.setText("Shortage Amount : INR " + String.format("%.2f", Double.parseDouble(String.valueOf((arrayListInvoiceDetailsModel.get(arrayListInvoiceDetailsModel.size() - 1).getPayableAmount()) -
                                (arrayListInvoiceDetailsModel.get(arrayListInvoiceDetailsModel.size() - 1).getPayableAmountPassed())))));
                        tv_InvoiceNo.setVisibility(View.VISIBLE);
                        tv_lable_invoice.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    cl_reason_popup.setBackground(null);
                    frag_so_reason_tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });

                    // The editor is created now but written only when a non-blank reason is
                    // submitted.
                    final SharedPreferences.Editor preferenceEditor = customerPreference.edit();
                    frag_so_reason_btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!frag_so_reason_tv_reason.getText().toString().trim().isEmpty()) {

                                // The trimmed reason is saved twice: as reason_fav in
                                // employeePreference and as reason in customerPreference, which
                                // onCreate had cleared.
                                SharedPreferences.Editor preferenceEditor1 = employeePreference.edit();
                                preferenceEditor1.putString("reason_fav", frag_so_reason_tv_reason.getText().toString().trim());
                                preferenceEditor1.apply();

                                preferenceEditor.putString("reason", frag_so_reason_tv_reason.getText().toString().trim());
                                preferenceEditor.apply();

                                // Forwarding runs before dismissal, so the dialog closes only
                                // after the next screen has been requested.
                                intentForward_();

                                mDialog.dismiss();
                            } else {
                                Toast.makeText(NewUINewPaymentSelectionServiceDistributionActivity.this, "Kindly Enter reason for short Payment", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    mDialog.show();
                    // The size is applied after show so the window takes up the full screen.
                    mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


                }
            }
        });
    }

    private void intentForward_() {
        Intent intent = new Intent(NewUINewPaymentSelectionServiceDistributionActivity.this, NewUINewCustomerPaymentActivity.class);
        // The next screen gets the allocated invoices with their passed amounts, the list size as
        // count, and the excess, which may be negative.
        intent.putParcelableArrayListExtra("arrayList", arrayListInvoiceDetailsModel);
        // This sends the whole amount with any fraction dropped.
        intent.putExtra("amount", (int) amount_limit);
        intent.putExtra("count", arrayListInvoiceDetailsModel.size());
        intent.putExtra("excess_amount", excess_amount);
        intentForward(intent);
    }

    /**
     * Looks up the views and sets their fixed labels; the excess row and label start hidden and
     * are shown by onPostExecute only when there is excess.
     */
    private void init() {

        tv_lable1 = findViewById(R.id.tv_lable1);
        tv_lable1.setText(getResources().getString(R.string.total_invoices));
        tv_lable2 = findViewById(R.id.tv_lable2);
        tv_lable2.setText(getResources().getString(R.string.total_amount));
        tv_value1 = findViewById(R.id.tv_value1);
        tv_value2 = findViewById(R.id.tv_value2);

        tv_value2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_rupee_red), null, null, null);


        tv_lable3 = findViewById(R.id.tv_lable3);
        tv_lable3.setText(getResources().getString(R.string.excess_amount));
        tv_lable3.setVisibility(View.GONE);
        irea_lable1 = findViewById(R.id.irea_lable1);
        irea_lable1.setText(getResources().getString(R.string.excess_advanced));
        tv_lable_bottom_amount = findViewById(R.id.tv_lable_bottom_amount);
        tv_lable_bottom_amount.setText(getResources().getString(R.string.total_amount));
        tv_value_bottom_amount = findViewById(R.id.tv_value_bottom_amount);
        irea_lable2 = findViewById(R.id.irea_lable2);
        irea_lable2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_rupee_red), null, null, null);
        l1 = findViewById(R.id.l1);
        bt_cancel_bottom = findViewById(R.id.bt_cancel_bottom);
        bt_success_bottom = findViewById(R.id.bt_success_bottom);
        cl_excess = findViewById(R.id.cl_excess);
        cl_excess.setVisibility(View.GONE);
        v1 = findViewById(R.id.v1);
        cv1 = findViewById(R.id.cv1);
        ns_cv = findViewById(R.id.ns_cv);

    }

    /**
     * Adds one row per allocated invoice to l1, in list order, and marks the final row when it was
     * only partly paid.
     */
    private void setLayoutInflater(ArrayList<InvoiceDetailsModel> arrayListInvoiceDetailsModel) {

        try {
            for (int i = 0; i < arrayListInvoiceDetailsModel.size(); i++) {
                final ConstraintLayout item_receipt_details = (ConstraintLayout) getLayoutInflater().inflate(R.layout.item_recipet_checkd_fifo, null);
                // The current child count becomes both the row's id and tag, so each row is
                // numbered by its position in l1 when it is added.
                item_receipt_details.setId(l1.getChildCount());
                item_receipt_details.setTag(l1.getChildCount());

                TextView ircf_invoice_no = item_receipt_details.findViewById(R.id.ircf_invoice_no);
                TextView ircf_lable1 = item_receipt_details.findViewById(R.id.ircf_lable1);
                TextView ircf_date = item_receipt_details.findViewById(R.id.ircf_date);
                TextView ircf_amount_recieved = item_receipt_details.findViewById(R.id.ircf_amount_recieved);
                TextView ircf_amount_paid = item_receipt_details.findViewById(R.id.ircf_amount_paid);

                ircf_amount_paid.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_rupee_red), null, null, null);

                ircf_amount_recieved.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_rupee_blue), null, null, null);

                InvoiceDetailsModel themeModel = arrayListInvoiceDetailsModel.get(i);
                ircf_lable1.setText(getResources().getString(R.string.payable_amount));
                ircf_invoice_no.setText(themeModel.getInvoiceNo());
                try {
                    DateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    // Dates in yyyy-MM-dd form are shown as dd/MM/yyyy; text that fails to parse
                    // is shown unchanged by the catch.
                    ircf_date.setText(outputDateFormat.format(inputDateFormat.parse(themeModel.getInvoiceDate())));
                } catch (Exception e) {
                    e.printStackTrace();
                    ircf_date.setText(themeModel.getInvoiceDate());
                }
                // The blue figure is the invoice's full payable and the red one is the part of
                // this payment allocated to it.
                ircf_amount_recieved.setText("" + String.format("%.2f", Double.parseDouble(String.valueOf(themeModel.getPayableAmount()))));

                ircf_amount_paid.setText("" + String.format("%.2f", Double.parseDouble(String.valueOf(themeModel.getPayableAmountPassed()))));

                // Last invoice only partly covered: mark it as a shortage
                if (i == arrayListInvoiceDetailsModel.size() - 1 && themeModel.getPayableAmountPassed() < themeModel.getPayableAmount()) {
                    // A shortage heading row goes into l1 before the invoice row, so the heading
                    // appears above it.
                    ConstraintLayout lable_row = (ConstraintLayout) getLayoutInflater().inflate(R.layout.item_lable_row, null);
                    TextView ilr_lable1 = (TextView) lable_row.findViewById(R.id.ilr_lable1);

                    // When the short invoice is also the only one, the heading gets left and
                    // bottom padding.
                    if (i == 0) {
                        ilr_lable1.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_15_dp), 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_8_dp));
                    }

                    ilr_lable1.setText(getResources().getString(R.string.shortage_amount));

                    // This local cv1 is the row's own card and not the summary card field; it gets
                    // the dashed orange background.
                    ConstraintLayout cv1 = item_receipt_details.findViewById(R.id.ircf_cv1);

                    cv1.setBackground(getResources().getDrawable(R.drawable.rectangle_dash_orange_white));

                    l1.addView(lable_row);

                    ConstraintLayout item_redeem_details = (ConstraintLayout) getLayoutInflater().inflate(R.layout.item_shortage_lable_view, null);
                    LinearLayout ircf_l1 = item_receipt_details.findViewById(R.id.ircf_l1);
                    ircf_l1.addView(item_redeem_details);
                }

                l1.addView(item_receipt_details);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the allocation off the main thread behind a progress dialog, then builds the list and
     * totals on the main thread.
     */
    private class GetInvoiceOrDuesDetails extends AsyncTask<Void, Void, Void> {

        /**
         * Sum of the full payable of every invoice visited while money remained, including the one
         * that was only partly covered.
         */
        private double amount = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, "Loading...", NewUINewPaymentSelectionServiceDistributionActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Spread the paid amount over the invoices in order until it runs out
                ArrayList<InvoiceDetailsModel> invoiceDetailsModels = getIntent().getParcelableArrayListExtra("arrayList");
                // Invoices are handled in Intent order. A missing list throws, the catch swallows
                // it, and temp_total_fav is not written.
                for (int i = 0; i < invoiceDetailsModels.size(); i++) {
                    InvoiceDetailsModel themeModel1 = invoiceDetailsModels.get(i);
                    if (remaining_amount > 0) {
                        // Added before the positive check, so an invoice with zero or negative
                        // payable still changes the total even though it is not listed.
                        amount += Double.parseDouble(String.valueOf(themeModel1.getPayableAmount()));

                        themeModel1.setFlag(1);

                        if (themeModel1.getPayableAmount() > 0) {
                            // Example: with 1500 left and an invoice payable of 2000, passed
                            // becomes 1500, check turns false and remaining drops to 0, so the
                            // next pass breaks.
                            if (remaining_amount < themeModel1.getPayableAmount()) {
                                themeModel1.setPayableAmountPassed(remaining_amount);
                                check = false;
                            }
                            remaining_amount = remaining_amount - themeModel1.getPayableAmountPassed();
                            arrayListInvoiceDetailsModel.add(themeModel1);
                        }
                    } else {
                        break;
                    }

                }
                SharedPreferences.Editor preferenceEditor = employeePreference.edit();
                // The total is stored as the text form of the double, for example "3000.0".
                preferenceEditor.putString("temp_total_fav", "" + amount);
                preferenceEditor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dismissProgress();

            // With nothing allocated, the summary card and list are hidden and the scroll area
            // gets a 30dp bottom margin; for Redeemed, continue is also disabled and greyed out.
            if (arrayListInvoiceDetailsModel.size() > 0) {
                setLayoutInflater(arrayListInvoiceDetailsModel);
            } else {

                cv1.setVisibility(View.GONE);
                l1.setVisibility(View.GONE);
                ns_cv.setLayoutParams(setMarginConstarinat(ns_cv, 0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_30_dp)));

                if (mFrom.equals("Redeemed")) {
                    findViewById(R.id.tv_no_receipts).setVisibility(View.VISIBLE);
                    bt_success_bottom.setOnClickListener(null);
                    bt_success_bottom.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_gray1));
                    bt_success_bottom.setTextColor(getResources().getColor(R.color.dull_back_popup_60));

                }

            }
            // Example: a payment of 5000 over invoices of 1000 and 2000 gives amount 3000, so
            // excess is 2000 and the excess row appears. A short last invoice makes it negative,
            // and the row stays hidden.
            excess_amount = (amount_limit - amount);

            tv_value1.setText("" + arrayListInvoiceDetailsModel.size());
            tv_value_bottom_amount.setText("" + String.format("%.2f", amount_limit));
            tv_value_bottom_amount.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_rupee_white), null, null, null);
            if (excess_amount > 0) {

                tv_lable3.setVisibility(View.VISIBLE);
                cl_excess.setVisibility(View.VISIBLE);
                irea_lable2.setText(""+String.format("%.2f",excess_amount));
            }

            // The summary card and bottom bar both show the entered payment, not the allocated
            // sum.
            tv_value2.setText("" + String.format("%.2f", amount_limit));
        }
    }
}
