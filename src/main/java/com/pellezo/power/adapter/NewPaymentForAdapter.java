/*
 * Shows a list of invoices, each row with a checkbox and an editable amount, and keeps a running
 * total of the amounts on checked rows, which it reports to the hosting context through
 * NewPaymentInterface. The constructor seeds the total and appends a blank entry that is drawn as
 * a brand logo row. Checkbox and card taps flip an invoice's flag and write into the amount field.
 * Every such write fires the field's TextWatcher, just as typing does, and after seeding the
 * watcher is the only code that moves the total and calls update. Because the watcher branches on
 * the flag, each tap sets the flag before it changes the text.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.InvoiceDetailsModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NewPaymentForAdapter extends RecyclerView.Adapter<NewPaymentForAdapter.ViewHolder> {

    ArrayList<InvoiceDetailsModel> arrayList;
    /**
     * Stays null unless the context passed to the constructor implements NewPaymentInterface; the
     * watcher checks it before each update call.
     */
    private NewPaymentInterface listener = null;

    Context context;
    /**
     * View-type codes: 1 for invoice rows and 2 for the logo row. They are ints that share names
     * with the holder classes, and getItemViewType and onCreateViewHolder must agree on them.
     */
    int MyViewHolder = 1;
    int LogoHolder = 2;

    /**
     * Running total of the amounts on flag-1 rows, seeded from the list in the constructor. After
     * that the TextWatcher adjusts it step by step and never recomputes it from the list, so every
     * change to an amount must pass through the watcher.
     */
    int total_amount_edittext = 0;

    public interface NewPaymentInterface {
        void update(int total_amount);
    }

    @Override
    public int getItemViewType(int position) {


        // Only the last position is the logo row, which relies on the constructor appending the
        // blank entry at the end: with 3 invoices plus that entry, positions 0 to 2 get type 1 and
        // position 3 gets type 2.
        if (arrayList != null) {
            // Add Logo as the last item
            if (position == arrayList.size() - 1) {
                return LogoHolder;
            } else {
                return MyViewHolder;
            }
        } else {
            return LogoHolder;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MyViewHolder) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_payment_for_row, parent, false);
            return new MyViewHolder(v);
        } else if (viewType == LogoHolder) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_brand_logo, parent, false);
            return new LogoHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int Position) {
        // Logo rows carry no data, so only MyViewHolder rows are bound.
        if (viewHolder instanceof MyViewHolder) {

            final InvoiceDetailsModel invoiceDetailsModel = arrayList.get(Position);
            final MyViewHolder holder = (MyViewHolder) viewHolder;


            holder.tv_text.setText(invoiceDetailsModel.getInvoiceNo());

            // Setting the field text here fires the watcher. For a flag-1 row with 500 passed, it
            // removes 500 and adds 500 back, so the total is unchanged; for a flag-0 row it
            // subtracts whatever is passed and zeroes it. Flags other than 0 and 1 leave the
            // checkbox and field as the recycled view had them.
            if (invoiceDetailsModel.getFlag() == 1) {
                holder.check_box.setChecked(true);
                holder.et_numbers.setText(String.valueOf(invoiceDetailsModel.getPayableAmountPassed()));
            } else if (invoiceDetailsModel.getFlag() == 0) {
                holder.check_box.setChecked(false);
                holder.et_numbers.setText("0");
            }


            try {
                // Dates arrive as year-month-day and are shown as day/month/year; if parsing
                // fails, the raw string is shown instead.
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");

                String inputDateStr = invoiceDetailsModel.getInvoiceDate();
                String outputDateStr = outputFormat.format(inputFormat.parse(inputDateStr));
                holder.tv_date.setText(outputDateStr);
            } catch (Exception e) {
                e.printStackTrace();
                holder.tv_date.setText(invoiceDetailsModel.getInvoiceDate());
            }


            holder.tv_cash.setText(String.valueOf(invoiceDetailsModel.getPayableAmount()));


            holder.check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // The flag is set before the text so the watcher sees the new state.
                        // Checking an invoice with payable 300 while the total is 0: the watcher
                        // subtracts the old passed amount (normally 0, since the flag-0 branch
                        // zeroes it) and adds 300, giving 300. Unchecking sets flag 0 first, so
                        // the watcher subtracts those 300 and zeroes the passed amount.
                        if (invoiceDetailsModel.getFlag() == 0) {

                            invoiceDetailsModel.setFlag(1);

                            holder.check_box.setChecked(true);

                            int number = invoiceDetailsModel.getPayableAmount();
                            holder.et_numbers.setText(String.valueOf(number));
                            holder.et_numbers.requestFocus();


                            // Repeats what the watcher has already stored, since it parsed this
                            // same number from the field.
                            invoiceDetailsModel.setPayableAmountPassed(number);

                        } else if (invoiceDetailsModel.getFlag() == 1) {
                            invoiceDetailsModel.setFlag(0);

                            holder.check_box.setChecked(false);

                            holder.et_numbers.setText(String.valueOf(0));
                        }


                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            holder.card_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Tapping the card can only select an invoice: unlike the checkbox, it
                        // never clears one and does not move focus.
                        if (invoiceDetailsModel.getFlag() == 0) {

                            invoiceDetailsModel.setFlag(1);

                            holder.check_box.setChecked(true);

                            int number = invoiceDetailsModel.getPayableAmount();
                            holder.et_numbers.setText(String.valueOf(number));

                            invoiceDetailsModel.setPayableAmountPassed(number);

                        }


                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    public class LogoHolder extends ViewHolder {

        public LogoHolder(View itemView) {
            super(itemView);
        }
    }

    public class MyViewHolder extends ViewHolder {

        public CardView card_search;

        public CheckBox check_box;

        public TextView tv_text, tv_date, tv_amount, tv_cash;

        public EditText et_numbers;


        public MyViewHolder(View itemView) {
            super(itemView);

            card_search = (CardView) itemView.findViewById(R.id.card_search);


            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_cash = (TextView) itemView.findViewById(R.id.tv_cash);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            check_box = (CheckBox) itemView.findViewById(R.id.check_box);


            et_numbers = (EditText) itemView.findViewById(R.id.et_numbers);

            et_numbers.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {


                        // The holder's current adapter position picks the model, so the watcher
                        // follows whichever invoice is bound to this recycled view.
                        InvoiceDetailsModel invoiceDetailsModel = arrayList.get(getAdapterPosition());

                        if (invoiceDetailsModel.getFlag() == 1) {
                            int input_text = 0;
                            try {
                                // Empty or non-numeric text, such as a cleared field, counts as 0.
                                input_text = Integer.parseInt(et_numbers.getText().toString());
                            } catch (Exception e) {
                                input_text = 0;
                            }


                            // Replace this row's previous amount in the running total with the new one
                            int old_total_amount = invoiceDetailsModel.getPayableAmountPassed();
                            total_amount_edittext = total_amount_edittext - old_total_amount;

                            invoiceDetailsModel.setPayableAmountPassed(input_text);

                            int new_total_amount = invoiceDetailsModel.getPayableAmountPassed();
                            total_amount_edittext = total_amount_edittext + new_total_amount;

                            // The accepted range is 0 up to the payable amount. Outside it, the
                            // row is unchecked and the field reset, and that setText re-enters
                            // this watcher in the flag-0 branch. With payable 300 and 400 typed,
                            // the total first gains 400 minus the old amount. The nested call then
                            // subtracts the 400 and zeroes the passed amount, leaving the total
                            // without this row.
                            if (invoiceDetailsModel.getPayableAmount() >= invoiceDetailsModel.getPayableAmountPassed() && invoiceDetailsModel.getPayableAmountPassed() >= 0) {

                                invoiceDetailsModel.getPayableAmountPassed();

                            } else {

                                invoiceDetailsModel.setFlag(0);

                                check_box.setChecked(false);

                                et_numbers.setText(String.valueOf(0));


                                Toast.makeText(context, "Amount should not be greater than the Invoice Amount",
                                        Toast.LENGTH_SHORT).show();

                            }

                        } else if (invoiceDetailsModel.getFlag() == 0) {

                            // Unchecked rows contribute nothing: whatever they still hold is
                            // removed from the total and cleared, so a later check starts from 0.
                            int old_total_amount = invoiceDetailsModel.getPayableAmountPassed();
                            total_amount_edittext = total_amount_edittext - old_total_amount;

                            invoiceDetailsModel.setPayableAmountPassed(0);

                        }


                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }


                    // A reset inside this method triggers a nested call that reports first, so the
                    // host can receive the same total twice.
                    if (listener != null)
                        listener.update(total_amount_edittext);
                }
            });

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);

        }
    }


    /**
     * The list is stored by reference, so the blank entry added below also lands in the caller's
     * list.
     */
    public NewPaymentForAdapter(Context context, ArrayList<InvoiceDetailsModel> arrayList) {

        this.context = context;
        this.arrayList = arrayList;
        try {
            // A context that does not implement NewPaymentInterface throws ClassCastException
            // here, which is caught and leaves listener null.
            listener = (NewPaymentInterface) this.context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("arrayList 1", arrayList.size() + "");

        // Extra empty entry that is shown as the brand logo row
        if (this.arrayList != null) {
            // Seeds the total from rows already checked. The blank entry is appended only
            // afterwards, so it is never counted.
            for (InvoiceDetailsModel item : this.arrayList) {
                if (item.getFlag() == 1) {
                    total_amount_edittext += item.getPayableAmountPassed();
                }
            }
            // This blank model becomes the last item, which getItemViewType turns into the logo
            // row; each adapter built over the same list appends another.
            InvoiceDetailsModel invoiceDetailsModel = new InvoiceDetailsModel();
            this.arrayList.add(invoiceDetailsModel);
        }

        Log.e("arrayList 2", arrayList.size() + "");

    }
}
