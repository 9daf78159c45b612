/*
 * Loads the customer's invoices through a SOAP call and lists them. A background task is started
 * from onCreateView and shows a blocking progress dialog while it runs. It sends the customer code
 * from the host's preferences and maps at most ten rows into CustomerTransactionModel objects with
 * the invoice number, date and amount. A null or empty reply shows the no-results view.
 */
package com.pellezo.power.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.adapter.CustomerTransactionAdapter;
import com.pellezo.power.model.CustomerTransactionModel;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class TransactionTab2Fragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView tv_transaction_listing, tv_noResults;
    private View v1;
    private ProgressDialog progressDialog;
    private ArrayList<CustomerTransactionModel> arrayListInvoice = new ArrayList<>();
    private Context context;
    private Activity activity;
    private Util util_;

    /**
     * Takes the Util from the caller; a system-made instance builds one in onCreate.
     */
    public TransactionTab2Fragment(Context context, Activity activity, Util util) {
        this.context = context;
        this.activity = activity;
        this.util_ = util;
    }

    public TransactionTab2Fragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system through the no-argument constructor: take these from the host
        if (activity == null) {
            context = activity = getActivity();
            util_ = new Util(activity);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_fragment_transaction_receipt, container, false);

        tv_transaction_listing = view.findViewById(R.id.tv_transaction_listing);
        tv_noResults = view.findViewById(R.id.tv_noResults);
        recyclerView = view.findViewById(R.id.recyclerView_CompletedReceipt);
        v1 = view.findViewById(R.id.v1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The request runs each time a view is made, so returning to this tab fetches the invoices
        // again.
        new TransactionTab2Fragment.GetCustomerInvoiceDetails().execute();

        return view;
    }

    /**
     * Makes the request off the main thread and fills the views on it; the host must be a
     * BaseActivity for the cast that reads the customer code.
     */
    public class GetCustomerInvoiceDetails extends AsyncTask<Void, Void, SoapObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {

            HashMap<String, String> map = new HashMap<>();
            // An unset customer code is sent as an empty string.
            map.put("Customercode", ((BaseActivity) activity).customerPreference.getString("customer_code", ""));

            // The operation name and action come from util_ rather than literals, with the same
            // service address and namespace as the receipt tab.
            JsonServiceHandlerPost jsonServiceHandlerPost = new JsonServiceHandlerPost(util_.URL_TVS, map, getContext(), "http://tempuri.org/", util_.METHOD_NAME_CUSTOMER_INVOICE_DETAILS, util_.SOAP_ACTION_CUSTOMER_INVOICE_DETAILS);
            return jsonServiceHandlerPost.ServiceSoap();

        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            progressDialog.dismiss();
            if (soapObject != null) {
                int numberOfItems = 0;
                // The first property of the reply holds the rows, and each of its properties is
                // one invoice.
                SoapObject object = (SoapObject) soapObject.getProperty(0);
                int length = object.getPropertyCount();
                if (length > 0) {
                    tv_noResults.setVisibility(View.GONE);
                    ArrayList<CustomerTransactionModel> tempList = new ArrayList<>();
                    // Only the first 10 invoices are shown: 12 rows give 10, 3 rows give 3.
                    if (length > 10)
                        numberOfItems = 10;
                    else
                        numberOfItems = length;

                    for (int i = 0; i < numberOfItems; i++) {
                        SoapObject innerObject = (SoapObject) object.getProperty(i);
                        CustomerTransactionModel transactionModel = new CustomerTransactionModel();
                        // A field whose text reads anyType{} is left unset on the model.
                        if (!(innerObject.getProperty("INVOICE").toString()).equals("anyType{}")) {
                            transactionModel.setInvoiceNo(innerObject.getProperty("INVOICE").toString());
                        }
                        if (!(innerObject.getProperty("INVOICEDATE").toString()).equals("anyType{}")) {
                            String dateString = null;
                            try {
                                // The part before T is read as yyyy-MM-dd and shown as day,
                                // English short month and two-digit year; a parse failure leaves
                                // the date empty.
                                dateString = (innerObject.getProperty("INVOICEDATE").toString()).split("T")[0];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date date = null;
                            try {
                                date = formatFrom.parse(dateString);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            SimpleDateFormat formatTo = new SimpleDateFormat("dd-MMM yy", Locale.ENGLISH);
                            transactionModel.setDate(date != null ? formatTo.format(date) : "");
                        }
                        if (!(innerObject.getProperty("INVOICEAMOUNT").toString()).equals("anyType{}")) {
                            // After rounding by Util a leading + or - is cut off, so a rounded
                            // text of -80.00 is listed as 80.00.
                            String amount = util_.roundDecimalsToString(Double.parseDouble(innerObject.getProperty("INVOICEAMOUNT").toString()));
                            String first = amount.substring(0, 1);
                            if (first.equals("+") || first.equals("-")) {
                                amount = amount.substring(1);
                            }
                            transactionModel.setAmount(amount);
                        }
                        tempList.add(transactionModel);
                        // Mode 2 is passed to the adapter here; it is rebuilt on every pass, so
                        // the last one set holds all the rows and the label ends on the final
                        // count.
                        CustomerTransactionAdapter adapter = new CustomerTransactionAdapter(getContext(), tempList, 2);
                        recyclerView.setAdapter(adapter);
                        tv_transaction_listing.setText(tempList.size() + " Transactions are Listing");
                        v1.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A reply with no rows gets the same empty state as a null reply.
                    tv_transaction_listing.setText("0 Transactions are Listing");
                    tv_noResults.setVisibility(View.VISIBLE);
                    v1.setVisibility(View.GONE);
                }
            } else {
                tv_transaction_listing.setText("0 Transactions are Listing");
                tv_noResults.setVisibility(View.VISIBLE);
                v1.setVisibility(View.GONE);
            }
        }
    }

}
