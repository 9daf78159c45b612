/*
 * Shows a brand-interest panel inside the drawer layout, chosen by the "choice" extra. Choices 0
 * and 1 show a request panel for the BrandsModel passed as "model", with the brand's image or the
 * logo. Its button runs SubmitRequest, which posts the brand and customer ids in the background.
 * On a success response the activity restarts itself with choice 2, which shows a confirmation
 * addressed to the customer by name. Back from that state calls clearTopDashboard instead of
 * backIntent.
 */
package com.pellezo.power.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Callback;
import com.pellezo.power.R;
import com.pellezo.power.model.BrandsModel;
import com.pellezo.power.model.SuccessErrorModel;
import com.pellezo.power.retrofit.DoubleSerializer;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class NewCustomerBrandIntrest extends BaseDrawerActivity {

    /**
     * Read once in onCreate, defaulting to 0 when the extra is absent. A value other than 0, 1 or
     * 2 adds no panel.
     */
    private Integer choice;
    /**
     * Holds the most recently started SubmitRequest.
     */
    private AsyncTask mTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newui_drawer_layout);
        setDrawerComponents(0, 6);
        // Inflated against drawer_add_layout so its layout parameters apply, but not attached. The
        // next line appends it as the last child.
        ConstraintLayout constraintLayout = (ConstraintLayout)
                getLayoutInflater().inflate(R.layout.activity_new_customer_brand_intrest, drawer_add_layout, false);
        drawer_add_layout.addView(constraintLayout, drawer_add_layout.getChildCount());

        choice = getIntent().getIntExtra("choice", 0);

        ConstraintLayout l = constraintLayout.findViewById(R.id.l1);

        if (choice == 0) {

            ConstraintLayout constraintLayout1 = (ConstraintLayout)
                    getLayoutInflater().inflate(R.layout.layout_intrested_brands, null, false);
            ImageView iv1 = constraintLayout1.findViewById(R.id.iv1);
            TextView tv_message = constraintLayout1.findViewById(R.id.tv_message);
            TextView bt_success = constraintLayout1.findViewById(R.id.bt_success);
            BrandsModel model = getIntent().getParcelableExtra("model");

            // If the image load fails, or the brand has no image, the logo drawable is shown. The
            // callbacks only log.
            Util.getImageLoader(this).load(Uri.parse(model.getIMAGEURL())).error(getResources().getDrawable(R.drawable.my_partsmart_logo_new1111)).into(iv1,
                    new Callback() {
                        @Override
                        public void onSuccess() {
                            log("success-->");
                        }

                        @Override
                        public void onError(Exception e) {
                            log("failed-->");
                        }

                    });

            tv_message.setText(R.string.intrested1);
            bt_success.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each tap starts a new request with the model from the intent.
                    mTask = new SubmitRequest(model).execute();

                }
            });
            l.addView(constraintLayout1, l.getChildCount());
        } else if (choice == 1) {

            ConstraintLayout constraintLayout1 = (ConstraintLayout)
                    getLayoutInflater().inflate(R.layout.layout_intrested_brands, null, false);
            ImageView iv1 = constraintLayout1.findViewById(R.id.iv1);
            TextView tv_message = constraintLayout1.findViewById(R.id.tv_message);
            TextView bt_success = constraintLayout1.findViewById(R.id.bt_success);
            BrandsModel model = getIntent().getParcelableExtra("model");

            // Unlike choice 0, the brand image is never loaded; the model is used only for the
            // request.
            iv1.setImageDrawable(getResources().getDrawable(R.drawable.my_partsmart_logo_new1111));
            tv_message.setText(R.string.intrested1);
            bt_success.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mTask = new SubmitRequest(model).execute();

                }
            });
            l.addView(constraintLayout1, l.getChildCount());

        } else if (choice == 2) {

            ConstraintLayout constraintLayout1 = (ConstraintLayout)
                    getLayoutInflater().inflate(R.layout.layout_intrested_brands_success, l, false);
            TextView tv_message1 = constraintLayout1.findViewById(R.id.tv_message1);
            // Appends a comma to the stored customer name, which is empty if none was saved.
            tv_message1.setText(customerPreference.getString("customer_name", "") + ",");
            TextView bt_success = constraintLayout1.findViewById(R.id.bt_success);
            bt_success.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Goes through the override below, which with choice 2 calls
                    // clearTopDashboard.
                    onBackPressed();

                }
            });

            l.addView(constraintLayout1, l.getChildCount());

        }
    }

    /*--------------------------------------------------------------------------------------------------
     * Sends a brand membership request for the customer
     --------------------------------------------------------------------------------------------------*/
    private class SubmitRequest extends AsyncTask<Void, Void, JSONObject> {

        private final BrandsModel brandsModel;
        /**
         * Created in onPreExecute and dismissed first thing in onPostExecute.
         */
        private ProgressDialog progressDialog;

        public SubmitRequest(BrandsModel model) {
            this.brandsModel = model;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = progressShow_(true, getResources().getString(R.string.loading_), NewCustomerBrandIntrest.this, mTask, null);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                HashMap<String, String> m = new HashMap<String, String>();
                // The body carries the brand id and the customer id from preferences, which is
                // empty when none is stored.
                m.put("brand_id", brandsModel.getId().toString());
                m.put("customer_id", customerPreference.getString("customer_id", ""));

                String URL = Util.DOMAIN_WPO + "brand/membership-request/new";
                JsonServiceHandlerPost handlerPost = new JsonServiceHandlerPost(URL, m, NewCustomerBrandIntrest.this);
                return handlerPost.ServiceDataMultipart(true, "wpo");

            } catch (Throwable e) {
                // Any failure, including a null brand id, is printed and turned into a null result
                // for onPostExecute.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                // The dialog is dismissed before parsing, so it closes on success, refusal and
                // parse failure alike. A null result throws on json.toString() and reaches the
                // last catch, which only prints the trace and leaves the user on this screen.
                progressDialog.dismiss();
                // Only a response with success true leads to the success screen; a refusal shows
                // the server's reason and leaves the user on this screen.
                SuccessErrorModel successErrorModel = new GsonBuilder().registerTypeAdapter(Double.class, new DoubleSerializer())
                        .setPrettyPrinting().create().fromJson(json.toString(), SuccessErrorModel.class);
                if (!successErrorModel.isSuccess()) {
                    toastError(json);
                    return;
                }
                Intent intent = new Intent(NewCustomerBrandIntrest.this, NewCustomerBrandIntrest.class);
                intent.putExtra("choice", 2);
                // This screen is finished and replaced by a new instance with choice 2, so back
                // from the confirmation does not return to the request panel.
                finish();
                intentForward(intent);


            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // A body that is not valid JSON for SuccessErrorModel is reported with a generic
                // toast.
                toast("Something went wrong at server end");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // choice is 2 only on the confirmation screen; the request panels use backIntent.
        if (choice == 2) {
            clearTopDashboard(this);
        } else
            backIntent();
    }
}
