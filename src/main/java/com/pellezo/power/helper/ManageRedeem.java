/*
 * Fetches the user's loyalty-point balance from the server and draws a redeem panel into a
 * supplied layout, letting the user apply those points against the cart total. callRedeemAPI sends
 * the user code, stores the returned balance in preferences and passes it to setRedeemView.
 * setRedeemView rebuilds both child containers and recomputes payableAmount. setTotalCartAmount
 * must be called before the panel is built, because every shown total comes from it. Tapping the
 * redeem label flips the redeem flag and repeats the whole request, rather than redrawing locally.
 */
package com.pellezo.power.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.retrofit.ApiClient;
import com.pellezo.power.retrofit.ApiInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageRedeem {
    private final Context context;
    private final BaseActivity base;
    /**
     * Holds the redeem state between rebuilds; only the redeem label's click handler changes it.
     */
    private boolean redeem = false;
    private double totalCartAmount;
    /**
     * Stays 0 until setRedeemView first runs, so reading it earlier gives 0, not the cart total.
     */
    private double payableAmount = 0;
    private final LinearLayout rootLayout;

    public ManageRedeem(Context context, LinearLayout rootLayout) {
        this.context = context;
        this.rootLayout = rootLayout;
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        base = (BaseActivity) context;
    }

    public void callRedeemAPI() {
        base.progressShow(false, "", base);

        Map<String, String> params = new HashMap<>();
        params.put("from", base.getCompanyName());
        params.put("fromBuild", base.getCompanyNameFrom());

        // Only one of the two user-code keys is sent, chosen by checkRole.
        if (!base.util_.checkRole()) {
            params.put("employee_code", base.employeePreference.getString("employee_code", ""));
        } else {
            params.put("customer_code", base.customerPreference.getString("customer_code", ""));
        }

        ApiInterface apiInterface = new ApiClient().getRetrofitInstance().create(ApiInterface.class);

        // The bearer token always comes from employeePreference, whichever code was sent above.
        Call<String> call = apiInterface.QueryGenericMap("Bearer " + base.employeePreference.getString("token", "")
                , base.util_.DOMAIN + "UserTransactionDetails"
                , params);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String customer_loyalty_points = "0";

                try {
                    JSONObject jsonObject = new JSONObject(response.body());

                    // An empty or absent "error" field means success, since optString returns an
                    // empty string for a missing key.
                    if (jsonObject.optString("error").equals("")) {
                        customer_loyalty_points = jsonObject.optString("customer_loyalty_points", "0");

                        // An empty value or a JSON null (read as the text "null") becomes "0" so
                        // that parseDouble below does not throw.
                        if (customer_loyalty_points.isEmpty() || customer_loyalty_points.equals("null")) {
                            customer_loyalty_points = "0";
                        }

                        SharedPreferences.Editor editor = base.employeePreference.edit();
                        editor.putString("customer_loyalty_points", customer_loyalty_points);
                        editor.apply();

                        // Any other non-numeric value makes parseDouble throw, which the catch
                        // below turns into a hidden panel.
                        setRedeemView(Double.parseDouble(customer_loyalty_points));
                    } else {
                        rootLayout.setVisibility(View.GONE);
                        base.dismissProgress();
                    }
                } catch (Exception e) {
                    // Any parse or view error hides the whole panel and still ends the progress
                    // indicator.
                    e.printStackTrace();
                    rootLayout.setVisibility(View.GONE);
                    base.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The snackbar appears only when offline, but the panel is hidden on every
                // failure.
                if (!base.checkConnection()) {
                    base.snack(context.getResources().getString(R.string.no_internet_connection));
                }
                rootLayout.setVisibility(View.GONE);
                base.dismissProgress();
            }
        });
    }

    public void setRedeemView(double customer_loyalty_points) {
        LinearLayout l1_gst = rootLayout.findViewById(R.id.l1_gst);
        LinearLayout l1_gst1 = rootLayout.findViewById(R.id.l1_gst1);
        rootLayout.setVisibility(View.VISIBLE);
        // Clearing both containers first keeps rows from piling up, because each toggle rebuilds
        // the panel.
        l1_gst.removeAllViews();
        l1_gst1.removeAllViews();
        // Starts from the full total, and only the redeem branch below lowers it.
        payableAmount = totalCartAmount;

        //redeem view
        View v = base.getLayoutInflater().inflate(R.layout.row_redeem_dash_view, null, false);
        TextView tv2 = v.findViewById(R.id.tv2);
        // The balance is shown with two decimals, for example 150 becomes "150.00".
        tv2.setText(context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", customer_loyalty_points));

        TextView tv_redeem = v.findViewById(R.id.tv_redeem);
        if (!redeem) {
            tv_redeem.setText("REDEEM");
        } else {
            tv_redeem.setText("UNREDEEM");
        }
        // The flag flips before the request, so the rebuilt panel shows the new state and
        // recomputes payableAmount.
        tv_redeem.setOnClickListener(view -> {
            redeem = !redeem;
            callRedeemAPI();
        });
        l1_gst.addView(v, l1_gst.getChildCount());
        //redeem view

        //set ll1
        LinearLayout ll1 = rootLayout.findViewById(R.id.ll1);
        ImageView iv1 = ll1.findViewById(R.id.iv1);
        iv1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv1.setBackground(base.getResources().getDrawable(R.drawable.dash_line_brown_grey_two));
        // The dashed divider stays hidden unless the redeem rows below are added.
        iv1.setVisibility(View.GONE);
        //set ll1

        TextView tv1;

        //redeem view
        if (redeem) {
            v = base.getLayoutInflater().inflate(R.layout.row_gst_price_details, null, false);
            tv1 = v.findViewById(R.id.tv1);
            tv2 = v.findViewById(R.id.tv2);
            tv1.setText("Total Order Amount");
            tv2.setText(base.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", totalCartAmount));
            l1_gst.addView(v, l1_gst.getChildCount());
            iv1.setVisibility(View.VISIBLE);

            v = base.getLayoutInflater().inflate(R.layout.row_gst_price_details, null, false);
            tv1 = v.findViewById(R.id.tv1);
            tv2 = v.findViewById(R.id.tv2);
            tv1.setText("Points");

            Double pointsToRedeem = 0.0;
            // The points applied are the smaller of the total and the balance. A total of 500 with
            // 120 points applies 120, while a total of 80 applies only 80, so the payable amount
            // never goes below zero.
            if (totalCartAmount <= customer_loyalty_points) {
                pointsToRedeem = totalCartAmount;
            } else {
                pointsToRedeem = customer_loyalty_points;
            }

            tv2.setText("- " + base.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", pointsToRedeem));
            tv1.setTextColor(base.getResources().getColor(R.color.colorOrange_new));
            tv2.setTextColor(base.getResources().getColor(R.color.colorOrange_new));
            l1_gst.addView(v, l1_gst.getChildCount());
        }
        //redeem view

        //l1_gst1 view, Payable Amount
        v = base.getLayoutInflater().inflate(R.layout.row_gst_price_details, null, false);
        tv1 = v.findViewById(R.id.tv1);
        tv2 = v.findViewById(R.id.tv2);
        tv1.setText(base.getResources().getString(R.string.payable_amount));

        if (redeem) {
            Double pointsToRedeem = 0.0;
            if (totalCartAmount <= customer_loyalty_points) {
                pointsToRedeem = totalCartAmount;
            } else {
                pointsToRedeem = customer_loyalty_points;
            }
            // For example, a total of 500 with 120 points applied gives "380.00", and
            // payableAmount is set to match.
            tv2.setText(base.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", totalCartAmount - pointsToRedeem));
            payableAmount = (totalCartAmount - pointsToRedeem);
        } else {
            tv2.setText(base.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", totalCartAmount));
        }

        // The font is loaded again from the assets on every rebuild.
        tv1.setTypeface(Typeface.createFromAsset(base.getAssets(), "fonts/Rubik-Bold.ttf"));
        tv2.setTypeface(Typeface.createFromAsset(base.getAssets(), "fonts/Rubik-Bold.ttf"));

        tv1.setTextColor(base.getResources().getColor(R.color.black_two));
        tv2.setTextColor(base.getResources().getColor(R.color.black_two));

        l1_gst1.addView(v, l1_gst1.getChildCount());
        //l1_gst1 view, Payable Amount

        base.dismissProgress();
    }

    public void setTotalCartAmount(double totalCartAmount) {
        this.totalCartAmount = totalCartAmount;
    }

    /**
     * Returns the figure from the most recent setRedeemView run, reduced by the points only while
     * redeem is on.
     */
    public double getPayableAmount() {
        return payableAmount;
    }

    public boolean isRedeem() {
        return redeem;
    }
}
