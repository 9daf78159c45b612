/*
 * Shows a client's pending claims in a searchable list and forwards a chosen claim, or none, to
 * the insurance claim details screen, then passes that screen's result back. onCreate puts the
 * claim layout into the drawer and calls init. init shows a progress dialog and, after a 500 ms
 * delay, runs the background task; its onPostExecute keeps the full result in the temp list,
 * copies it into the displayed list and builds the adapter over that list. Search edits the
 * displayed list in place and refills it from the temp list. intent is the adapter interface
 * callback, and the continue button also calls it, with null.
 */
package com.pellezo.power.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.NewUIClaimDetailsListAdapter;
import com.pellezo.power.adapter.OnActivityResultView;
import com.pellezo.power.model.MyTVSClaimDetails;
import com.pellezo.power.utils.PendingClaimsClientDetailsAsyncTask;

import java.util.ArrayList;

public class NewUINewClaimDetailsClientActivity extends BaseDrawerActivity implements NewUIClaimDetailsListAdapter.NewCustomerSearchListAdapterInterface {
    /**
     * Displayed rows, shared by reference with the adapter; it is final and is only cleared and
     * refilled, so a notifyDataSetChanged call is enough for the adapter to see every change.
     */
    private final ArrayList<MyTVSClaimDetails> myTVSClaimDetailsArrayList = new ArrayList<>();
    /**
     * Limits the "min4" snackbar to the first short query in a row; it is set back to true each
     * time a query longer than three characters runs.
     */
    private boolean show = true;
    private NewUIClaimDetailsListAdapter claimDetailsListAdapter;
    /**
     * Full unfiltered result from the task; search reads from it and never changes it.
     */
    private ArrayList<MyTVSClaimDetails> myTVSClaimDetailsArrayListTemp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.newui_drawer_layout);
            setDrawerComponents(0, 1);
            ConstraintLayout parentView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_claim_client_details, drawer_add_layout, false);
            // Adds the inflated content after any children the drawer layout already holds.
            drawer_add_layout.addView(parentView, drawer_add_layout.getChildCount());
            tv_title.setText(getResources().getString(R.string.client_details));
            init(parentView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(View rootview) {
        try {
            RecyclerView rv1 = rootview.findViewById(R.id.rv1);
            TextView tv_count = rootview.findViewById(R.id.tv_count);
            Button bt_continue = rootview.findViewById(R.id.bt_continue);
            EditText stockSearchEt = rootview.findViewById(R.id.stock_search);

            // The dialog stays up until onPostExecute dismisses it.
            progressShow(true, "loading", NewUINewClaimDetailsClientActivity.this);

            // Runs after 500 ms. The pending claims load in the background, and onPostExecute
            // fills the list and count on the main thread.
            new Handler().postDelayed((Runnable) () -> {
                new PendingClaimsClientDetailsAsyncTask(NewUINewClaimDetailsClientActivity.this, NewUINewClaimDetailsClientActivity.this) {
                    @Override
                    protected void onPostExecute(ArrayList<MyTVSClaimDetails> result) {
                        try {
                            myTVSClaimDetailsArrayListTemp = result;
                            // A copy goes into the displayed list, so filtering can clear that
                            // list without losing the full set held in the temp list.
                            myTVSClaimDetailsArrayList.addAll(myTVSClaimDetailsArrayListTemp);
                            dismissProgress();
                            claimDetailsListAdapter = new NewUIClaimDetailsListAdapter(NewUINewClaimDetailsClientActivity.this, NewUINewClaimDetailsClientActivity.this, myTVSClaimDetailsArrayList, customerPreference.getString("customer_code", ""), customerPreference.getString("customer_name", ""));
                            rv1.setAdapter(claimDetailsListAdapter);
                            claimDetailsListAdapter.notifyDataSetChanged();
                            // Chooses the plural resource for more than one row and the other
                            // resource for 0 or 1; for example 3 rows use clients with 3.
                            if (myTVSClaimDetailsArrayList.size() > 1) {
                                tv_count.setText(getResources().getString(R.string.clients, myTVSClaimDetailsArrayList.size()));
                            } else {
                                tv_count.setText(getResources().getString(R.string.clients_, myTVSClaimDetailsArrayList.size()));
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }, 500);
            stockSearchEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Text set before the delayed load has built the adapter, such as the
                        // search restored after a rotation, has nothing to filter yet.
                        if (claimDetailsListAdapter == null) {
                            return;
                        }
                        // The view is emptied first, and each branch below then refills it.
                        myTVSClaimDetailsArrayList.clear();
                        claimDetailsListAdapter.notifyDataSetChanged();
                        // The trimmed query needs at least four characters to filter: "KA01"
                        // filters, while "KA0" restores the full list.
                        if (editable.toString().trim().length() > 3) {
                            show = true;

                            myTVSClaimDetailsArrayList.clear();
                            for (int i = 0; i < myTVSClaimDetailsArrayListTemp.size(); i++) {
                                // Lowercasing both sides makes the match a case-insensitive
                                // substring test.
                                String search = editable.toString().trim().toLowerCase();
                                MyTVSClaimDetails myTVSClaimDetails = myTVSClaimDetailsArrayListTemp.get(i);
                                // A row is kept when the query appears in its claim id, vehicle
                                // number or claim date.
                                if (myTVSClaimDetails.getClaimId().toLowerCase().contains(search) || myTVSClaimDetails.getClaimVehicleNUmber().toLowerCase().contains(search) || myTVSClaimDetails.getClaimDate().toLowerCase().contains(search)) {
                                    myTVSClaimDetailsArrayList.add(myTVSClaimDetailsArrayListTemp.get(i));
                                }
                            }
                            // The count below reflects only the matching rows.
                            claimDetailsListAdapter.notifyDataSetChanged();
                            if (myTVSClaimDetailsArrayList.size() > 1) {
                                tv_count.setText(getResources().getString(R.string.clients, myTVSClaimDetailsArrayList.size()));
                            } else {
                                tv_count.setText(getResources().getString(R.string.clients_, myTVSClaimDetailsArrayList.size()));
                            }
                        } else {
                            // Only the first short query after a filtering query, or after start,
                            // shows the hint.
                            if (show) {
                                snack(getResources().getString(R.string.min4));
                                show = false;
                            }
                            myTVSClaimDetailsArrayList.clear();
                            // A short or empty query brings back every loaded row.
                            myTVSClaimDetailsArrayList.addAll(myTVSClaimDetailsArrayListTemp);
                            claimDetailsListAdapter.notifyDataSetChanged();
                            if (myTVSClaimDetailsArrayList.size() > 1) {
                                tv_count.setText(getResources().getString(R.string.clients, myTVSClaimDetailsArrayList.size()));
                            } else {
                                tv_count.setText(getResources().getString(R.string.clients_, myTVSClaimDetailsArrayList.size()));
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Continue passes no claim, so the details screen gets a null claim_details extra.
            bt_continue.setOnClickListener(view -> intent(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void intent(MyTVSClaimDetails myTVSClaimDetails) {
        Intent intent = new Intent(this, NewUIInsuranceClaimDetailsActivity.class);
        // claim_type and choice are relayed from this activity's own intent, and both default to 0
        // when absent.
        intent.putExtra("claim_type", getIntent().getIntExtra("claim_type", 0));
        // The notifier parcel received by this screen is passed on unchanged to the next one.
        intent.putExtra("notifier", (OnActivityResultView) getIntent().getParcelableExtra("notifier"));
        intent.putExtra("claim_details", myTVSClaimDetails);
        intent.putExtra("choice", getIntent().getIntExtra("choice", 0));
        // The request code comes from an integer resource, and onActivityResult compares against
        // the same resource.
        intentForwardForResult(intent, getResources().getInteger(R.integer.claim_status));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or any result other than RESULT_OK, is ignored and this screen
        // stays open.
        if (requestCode == getResources().getInteger(R.integer.claim_status) && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            // Only the notifier from the details screen is copied into this activity's result
            // before it closes.
            intent.putExtra("notifier", (OnActivityResultView) data.getParcelableExtra("notifier"));
            setResult(RESULT_OK, intent);
            backIntent();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Back always reports RESULT_CANCELED with an empty intent.
        setResult(RESULT_CANCELED, intent);
        backIntent();
    }
}
