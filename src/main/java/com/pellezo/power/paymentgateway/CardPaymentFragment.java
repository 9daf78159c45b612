/*
 * Builds a card form for one payment of a fixed amount and pays it through CitrusClient.
 * newInstance stores the payment type and amount as strings in the arguments, onCreate turns them
 * back into objects, onCreateView binds the fields and the pay button, and pay checks the fields
 * in turn, stopping at the first that fails, before calling payWithCard. The callback's outcome
 * reaches the host activity only through startTask on success, or as a toast on error.
 */
package com.pellezo.power.paymentgateway;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusClient;
import com.belretia.sdk.classes.Amount;
import com.belretia.sdk.response.CitrusError;
import com.pellezo.power.R;

import java.util.Calendar;

/**
 * Card form of the card payment SDK. The card is paid through CitrusClient; a payment that goes
 * through hands its transaction ID to the hosting KsoapTestActivityy (startTask), which posts the
 * receipt. A failed payment is shown as a toast and the form stays.
 */
public class CardPaymentFragment extends Fragment {

    private static final String ARG_PAYMENT_TYPE = "payment_type";
    private static final String ARG_AMOUNT = "amount";

    /**
     * Defaults used when the fragment is created without arguments.
     */
    private Utils.PaymentType paymentType = Utils.PaymentType.PG_PAYMENT;
    private Amount amount = new Amount("0.0");

    private EditText et_card_number, et_card_holder, et_expiry_month, et_expiry_year, et_cvv;

    /**
     * Stored as the enum name and the amount text so they survive the fragment being recreated
     * from its arguments.
     */
    public static CardPaymentFragment newInstance(Utils.PaymentType paymentType, Amount amount) {
        CardPaymentFragment fragment = new CardPaymentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PAYMENT_TYPE, paymentType.name());
        args.putString(ARG_AMOUNT, amount.getValue());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // valueOf throws IllegalArgumentException for a name that is no constant; newInstance
            // writes only name(), which always matches.
            paymentType = Utils.PaymentType.valueOf(getArguments().getString(ARG_PAYMENT_TYPE, Utils.PaymentType.PG_PAYMENT.name()));
            amount = new Amount(getArguments().getString(ARG_AMOUNT, "0.0"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_payment, container, false);
        TextView tv_amount = view.findViewById(R.id.tv_amount);
        et_card_number = view.findViewById(R.id.et_card_number);
        et_card_holder = view.findViewById(R.id.et_card_holder);
        et_expiry_month = view.findViewById(R.id.et_expiry_month);
        et_expiry_year = view.findViewById(R.id.et_expiry_year);
        et_cvv = view.findViewById(R.id.et_cvv);
        Button btn_pay = view.findViewById(R.id.btn_pay);

        tv_amount.setText("Amount: Rs. " + amount.getValue());
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        return view;
    }

    /**
     * Checks the form (card number of 12 to 19 digits, a name, a month 1-12, a year not past,
     * a CVV of 3 or 4 digits), then pays the amount with the card.
     */
    private void pay() {
        String cardNumber = et_card_number.getText().toString().trim();
        String cardHolder = et_card_holder.getText().toString().trim();
        String month = et_expiry_month.getText().toString().trim();
        String year = et_expiry_year.getText().toString().trim();
        String cvv = et_cvv.getText().toString().trim();

        // Digits only after trimming: a number typed with spaces or dashes inside fails.
        if (!cardNumber.matches("\\d{12,19}")) {
            et_card_number.setError("Enter a valid card number");
            return;
        }
        if (cardHolder.isEmpty()) {
            et_card_holder.setError("Enter the name on the card");
            return;
        }
        // The regex runs first, so parseInt never sees non-digits; "05" passes, while "0" and "13"
        // fail.
        if (!month.matches("\\d{1,2}") || Integer.parseInt(month) < 1 || Integer.parseInt(month) > 12) {
            et_expiry_month.setError("Enter the expiry month");
            return;
        }
        // Compared against the current year alone: two-digit years fail the regex, and the current
        // year passes with any month.
        if (!year.matches("\\d{4}") || Integer.parseInt(year) < Calendar.getInstance().get(Calendar.YEAR)) {
            et_expiry_year.setError("Enter the expiry year");
            return;
        }
        if (!cvv.matches("\\d{3,4}")) {
            et_cvv.setError("Enter the CVV");
            return;
        }

        Log.e("CardPaymentFragment", paymentType + " of " + amount.getValue());
        CitrusClient.getInstance(requireContext()).payWithCard(amount, cardNumber, cardHolder, month, year, cvv, new Callback<String>() {
            @Override
            public void success(String transactionId) {
                // instanceof is false for a detached fragment (null activity) and for any other
                // host, so the transaction ID then goes nowhere.
                if (getActivity() instanceof KsoapTestActivityy) {
                    ((KsoapTestActivityy) getActivity()).startTask(transactionId);
                }
            }

            @Override
            public void error(CitrusError error) {
                // getActivity is null once the fragment is detached, and a toast needs a context.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
