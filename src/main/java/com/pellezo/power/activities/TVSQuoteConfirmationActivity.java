/*
 * Shows a confirmation screen for a list of parts and submits it as a quote or an order. onCreate
 * reads the intent extras "from", "quote" and "type" and the "type" preference, then fills the
 * shared `model` list. That list comes either from the local DBHelper rows or, through
 * QuoteViewTask, from a serialized TVSStatusModelDetail list, and QuoteViewTask also stores totals
 * in preferences and splits the payable amount between wallet and bank. The continue button then
 * runs SendQuoteTask (a form post of the DB rows), SendOrderTask (a JSON order built from
 * `arrayList` and the saved totals) or opens MainActivityOrders. ProfileTask runs at startup and
 * caches profile fields such as empName, walletamt and nwi_code, which the other steps read back
 * from preferences.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.RecyclerViewPartItems;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.QuoteAddList;
import com.pellezo.power.model.RecyclerModelPartItems;
import com.pellezo.power.model.TVSStatusModelDetail;
import com.pellezo.power.payubizgateway.MainActivityOrders;
import com.pellezo.power.receivers.GPSTracker;
import com.pellezo.power.utils.JsonServiceHandlerCreateOrder;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * log, getSharedPrefs, setSharedPrefs, generateTrackId, displayLocationSettingsRequest, util_,
 * customerPreference and employeePreference are not declared in this class, so they come from
 * BaseActivity or its supertypes.
 */
public class TVSQuoteConfirmationActivity extends BaseActivity {
    /**
     * Shared by SendQuoteTask, QuoteViewTask and SendOrderTask. Each onPreExecute replaces it, so
     * an onPostExecute dismisses whichever dialog was created last.
     */
    ProgressDialog progressDialog;
    AppBarLayout appBarLayout;
    TextView tvToolbar;
    ImageView toolbar_logo, iv_back, iv_right;
    Button btn_cart_count;
    RecyclerViewPartItems adapter;
    RecyclerView act_confirm_order_part_recycler;
    Context context;
    LinearLayout ll_order, ll_total;
    View v3;
    GPSTracker gps;
    File mediaStorageDir;
    /**
     * Set by QuoteViewTask only when the passed list is non-empty. Otherwise it stays null and the
     * item total text is set to null.
     */
    String act_cart_tv_partno;
    TextView act_confirm_order_name, act_request_confirm_info_bt_cancel, act_confirm_order_tv1_details1, act_confirm_order_tv_item_total, act_confirm_order_tv_order_amt_value, act_confirm_order_tv_total_quantity_no;
    RelativeLayout act_confirm_order_rl1, act_confirm_order_rl2, act_so_home_toolbar_back;
    Button act_request_confirm_info_bt_continue;
    /**
     * Boxed so that null can mean "no fix yet"; SendQuoteTask and SendOrderTask both test for
     * null. numop is the running amount total, re-rounded to two places after each item.
     */
    Double latitude, longitude, numop = 0.0;
    Intent intent;
    Bundle args;
    TextView logo;
    /**
     * Sum of the per-item quantities parsed in QuoteViewTask; it is saved as the "quantity"
     * preference and shown as the total quantity.
     */
    int numopqty = 0;
    RelativeLayout rl_back_arrow;
    /**
     * Payment split state: Amount is the order total, walletsubractedamt is the part paid from the
     * wallet, bankamt (equal to value in the partial case) is the remainder. SendOrderTask sends
     * these as amount_paid, wallet_money and bank_money.
     */
    double walletamt = 0.0, value = 0.0, Amount = 0.0, amt = 0.0, bankamt = 0.0, walletsubractedamt = 0.0;
    /**
     * Set to true only when the wallet alone covers the whole amount; it is sent as the string
     * "true" or "false".
     */
    boolean wallet_type = false;
    /**
     * Rounds half up to the given number of decimals: it scales by 10^places, applies Math.round,
     * then divides back. Example: round(7.126, 2) gives 712.6, which rounds to 713, giving 7.13. A
     * negative places value throws, and results outside the long range clamp because Math.round
     * saturates.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // The factor is a long, so places up to 18 give an exact power of ten.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
    /**
     * Filled from intent extras in onCreate. equals() is called on each of them, so the launching
     * intent must supply "from", "quote" and "type".
     */
    String mFrom = "", quote = "", type = "";
    /**
     * Backing list for the adapter. The DB branches fill it synchronously in onCreate, and
     * QuoteViewTask appends to it later on the main thread.
     */
    ArrayList<RecyclerModelPartItems> model = new ArrayList<>();
    @Override
    protected void onResume() {
        super.onResume();
        // Uses the context field assigned in onCreate, which always runs before onResume.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean network_enabled = false, gps_enabled = false;
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            // If the provider query throws, both flags stay false and the settings request is
            // shown.
            ex.printStackTrace();
        }

        if (!gps_enabled && !network_enabled) {
            displayLocationSettingsRequest(this);
        }
    }
    String nwtype = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvsquote_confirmation);

        log("TVSQuoteConfirmation", "TVSQuoteConfirmationActivity");
        // Runs concurrently with the rest of onCreate. The empName and nwi_code read below can
        // therefore still hold values cached by an earlier run.
        new ProfileTask().execute();

        //GPS
        gps = new GPSTracker(TVSQuoteConfirmationActivity.this);
        // Network type preference; the values FR, AI and HD switch the screen to a direct "Place
        // Order" flow.
        nwtype = getSharedPrefs(this, "type", "");
        //toolbar
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);

        // StateListAnimator exists only from API 21. A single state with an empty state set
        // matches every view state, so the elevation is held at 0.1 throughout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        rl_back_arrow = (RelativeLayout) findViewById(R.id.rl_back_arrow);

        rl_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        logo = (TextView) findViewById(R.id.logo);
        logo.setVisibility(View.GONE);

        // Takes one location fix at creation and saves it as the "lat" and "long" preferences,
        // which SendOrderTask reads back later.
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            setSharedPrefs(this, "lat", String.valueOf(latitude));
            setSharedPrefs(this, "long", String.valueOf(longitude));
            log("latitude", latitude + "latitude" + longitude);
        }
        intent = getIntent();
        // Assigned only here, after the GPS work, so nothing above this point can use the context
        // field.
        context = this;
        mFrom =intent.getStringExtra("from");
        quote =intent.getStringExtra("quote");
        type =intent.getStringExtra("type");
        // getExtras() must be non-null here. In the default branch below, this value is replaced
        // by the list inside the "BUNDLE" extra.
        arrayList = (ArrayList<TVSStatusModelDetail>) intent.getExtras().getSerializable("arraylist");

        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        act_request_confirm_info_bt_continue = (Button) findViewById(R.id.act_request_confirm_info_bt_continue);
        // This hides the order block and relabels the button for FR, AI and HD. The same check is
        // repeated at the end of onCreate because the branches below change both the visibility
        // and the text again.
        if(nwtype.equals("FR")||nwtype.equals("AI")||nwtype.equals("HD")) {
            ll_order.setVisibility(View.GONE);
            act_request_confirm_info_bt_continue.setText("Place Order");
        }
        act_request_confirm_info_bt_cancel = (TextView) findViewById(R.id.act_request_confirm_info_bt_cancel);
        act_confirm_order_rl1 = (RelativeLayout) findViewById(R.id.act_confirm_order_rl1_);
        act_confirm_order_rl2 = (RelativeLayout) findViewById(R.id.act_confirm_order_rl2_);
        act_confirm_order_tv_item_total = (TextView) findViewById(R.id.act_confirm_order_tv_item_total);
        act_confirm_order_tv1_details1 = (TextView) findViewById(R.id.act_confirm_order_tv1_details1);
        act_confirm_order_tv_order_amt_value = (TextView) findViewById(R.id.act_confirm_order_tv_order_amt_value);
        act_confirm_order_tv_total_quantity_no = (TextView) findViewById(R.id.act_confirm_order_tv_total_quantity_no);
        act_confirm_order_name = (TextView) findViewById(R.id.act_confirm_order_name);
        tvToolbar = (TextView) findViewById(R.id.tv_title);
        ll_total = (LinearLayout) findViewById(R.id.ll_total);
        v3 = findViewById(R.id.v3);
        act_confirm_order_part_recycler = (RecyclerView) findViewById(R.id.act_confirm_order_part_recycler);

        act_so_home_toolbar_back = (RelativeLayout) findViewById(R.id.rl_back_arrow);

        // "return" hides the two header rows; "neww" checks location providers and shows the order
        // panel with the cached name.
        if (mFrom.equals("return")) {
            act_confirm_order_rl1.setVisibility(View.GONE);
            act_confirm_order_rl2.setVisibility(View.GONE);
        } else if (mFrom.equals("neww")) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean network_enabled = false, gps_enabled = false;
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
                network_enabled = false;
            }

            if (!gps_enabled && !network_enabled) {
                displayLocationSettingsRequest(this);
            }
            ll_order.setVisibility(View.VISIBLE);
            String name = getSharedPrefs(this, "empName", "");
            log("name", name);
            // The literal "null" is checked because preferences can hold the text form of a JSON
            // null.
            if (!name.equals("null") && !name.equals("")) {
                act_confirm_order_name.setText(name);
            } else {
                act_confirm_order_name.setText("");
            }
        }
        log("lkk", quote);
        // A successful quote lists the parts stored in the local table and hides the order panel
        // and the divider.
        if (quote.equals("quotesucess")) {
            act_request_confirm_info_bt_continue.setText("Confirm");
            ll_order.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);
          DBHelper db = new DBHelper(TVSQuoteConfirmationActivity.this);
            List<QuoteAddList> contacts = db.getAllContactsMyTvs();
            // q keeps the previous row's quantity when a row's quantity is empty. For rows "2", ""
            // and "3", count is 2 + 2 + 3 = 7; a non-numeric quantity throws.
            int q = 0, count = 0;
            int lCount = contacts.size();
           String name = getSharedPrefs(this, "empName", "");
           String nwus_code = getSharedPrefs(this, "nwi_code", "");
            log("name", name);
            if (!name.equals("null") && !name.equals("")) {
                act_confirm_order_name.setText(name);
            } else {
                act_confirm_order_name.setText("");
            }
            if (!nwus_code.equals("null") && !nwus_code.equals("")) {
                act_confirm_order_tv1_details1.setText("Customer ID : " + nwus_code);

            } else {
                act_confirm_order_tv1_details1.setText("");
            }
            // The item total is the number of stored rows, not the sum of their quantities.
            act_confirm_order_tv_item_total.setText(""+lCount);
            for (int i = 0; i < contacts.size(); i++) {
                String qty = contacts.get(i).getQuantity();
                String Part_desc = contacts.get(i).getPart_desc();
                String vin = contacts.get(i).getVin_No();
                if (!qty.equals(""))
                    q = Integer.parseInt(qty);

                count += q;
                RecyclerModelPartItems currentSpecs = new RecyclerModelPartItems();
                // Each row is shown as "description - quantity".
                currentSpecs.setParts(Part_desc + " - " + qty);
                model.add(currentSpecs);
                log("quanity", count + "");
            }

            act_confirm_order_tv_total_quantity_no.setText(String.valueOf(count));
        }else{
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean network_enabled = false, gps_enabled = false;
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
                network_enabled = false;
            }

            if (!gps_enabled && !network_enabled) {
                displayLocationSettingsRequest(this);
            }
            // Kept in a field because QuoteViewTask reads "arraylist" from it again on its worker
            // thread.
            args = intent.getBundleExtra("BUNDLE");
            arrayList = (ArrayList<TVSStatusModelDetail>) args.getSerializable("arraylist");

            log("eeeee", "eeee");
            act_request_confirm_info_bt_continue.setText("Pay Now");
            // Started before the adapter is created below. Its onPostExecute is delivered on the
            // main thread after onCreate returns, so the adapter it notifies is already set by
            // then.
            new QuoteViewTask().execute();

            DBHelper db = new DBHelper(TVSQuoteConfirmationActivity.this);
            List<QuoteAddList> contacts = db.getAllContactsMyTvs();
            int q = 0, count = 0;
            // lCount is not shown in this branch; QuoteViewTask sets the item total once it
            // finishes.
            int lCount = contacts.size(); ll_order.setVisibility(View.VISIBLE);
            String name = getSharedPrefs(this, "empName", "");
            String nwus_code = getSharedPrefs(this, "nwi_code", "");
            log("name", name);

            if (!name.equals("null") && !name.equals("")) {
                act_confirm_order_name.setText(name);
            } else {
                act_confirm_order_name.setText("");
            }
            if (!nwus_code.equals("null") && !nwus_code.equals("")) {
                act_confirm_order_tv1_details1.setText("Customer ID : " + nwus_code);

            } else {
                act_confirm_order_tv1_details1.setText("");
            }
            for (int i = 0; i < contacts.size(); i++) {
                String qty = contacts.get(i).getQuantity();
                String Part_desc = contacts.get(i).getPart_desc();
                String vin = contacts.get(i).getVin_No();
                if (!qty.equals(""))
                    q = Integer.parseInt(qty);

                count += q;
                RecyclerModelPartItems currentSpecs = new RecyclerModelPartItems();
                currentSpecs.setParts(Part_desc + " - " + qty);
                model.add(currentSpecs);
                log("quanity", count + "");
            }

            // QuoteViewTask later overwrites this text with numopqty from the passed list.
            act_confirm_order_tv_total_quantity_no.setText(String.valueOf(count));
        }
        //Recycler
        LinearLayoutManager llm = new LinearLayoutManager(this);
        act_confirm_order_part_recycler.setLayoutManager(llm);
        // mFrom is passed to the adapter along with the shared model list.
        adapter = new RecyclerViewPartItems(this, model, mFrom);
        act_confirm_order_part_recycler.setAdapter(adapter);

        // Only "new" and "neww" trigger an action; any other value of mFrom leaves the button
        // inert.
        act_request_confirm_info_bt_continue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                log("Send", "Send");
                if (mFrom.equals("new")) {
                    log("Sendfgsdggs", "Send");
                    new SendQuoteTask().execute();

                } else if (mFrom.equals("neww")) {
                    // FR, AI and HD submit the order directly. Other network types go to the
                    // payment screen, carrying the list and the displayed amount text.
                    if(nwtype.equals("FR")||nwtype.equals("AI")||nwtype.equals("HD")) {
                        log("Send", "Send");
                        new SendOrderTask().execute();
                    }else{

                        log("KsoapTestActivity", "KsoapTestActivity");
                       Intent intent = new Intent(TVSQuoteConfirmationActivity.this, MainActivityOrders.class);
                        intent.putExtra("act", "QO");
                        intent.putExtra("result", "success");
                        intent.putExtra("from", "new");
                       Bundle args = new Bundle();
                        args.putSerializable("arraylist", arrayList);
                        intent.putExtra("BUNDLE", args);
                        // This sends the on-screen amount string, which QuoteViewTask set to the
                        // bank portion (or 0.0 when the wallet covers everything).
                        intent.putExtra("amount", act_confirm_order_tv_order_amt_value.getText().toString().trim());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

                    }
                }
            }
        });

        mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "pizza.jpg");
        if (mediaStorageDir.exists()) {
            BitmapFactory.decodeFile(mediaStorageDir.getAbsolutePath());
        }
        act_so_home_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // finishAffinity clears this task's activities before the dashboard starts, so back from
        // the dashboard does not return here.
        act_request_confirm_info_bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityCompat.finishAffinity(TVSQuoteConfirmationActivity.this);
                intent = new Intent(TVSQuoteConfirmationActivity.this, DashboardActivity.class);

                startActivity(intent);
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                finish();

            }
        });
        // Applied last so that FR, AI and HD always end with the order panel hidden and the "Place
        // Order" label, whichever branch ran above.
        if(nwtype.equals("FR")||nwtype.equals("AI")||nwtype.equals("HD")) {
            ll_order.setVisibility(View.GONE);
            act_request_confirm_info_bt_continue.setText("Place Order");
        }
    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
    /**
     * Decodes the bytes, re-encodes them as JPEG at quality 100 and returns Base64 text;
     * Base64.DEFAULT wraps the output with line breaks. If the bytes are not a decodable image,
     * decodeByteArray returns null and compress throws.
     */
    public String getStringImage(byte[] bitmap) {
        Bitmap bm = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

        return encodedImage;
    }
    /**
     * Reverse-geocodes a coordinate into text that starts with "Address: " followed by
     * newline-separated address lines. It does a blocking lookup and is called from the tasks'
     * background threads. Any exception, including an empty result list at get(0), gives "".
     */
    public String name(double lat, double lng) {
        Geocoder mGeocoder = new Geocoder(this, Locale.ENGLISH);
        log("geocoder", lat + "," + lng);
        String mAddress = "";
        try {
            // Up to two results are requested, and only the first is used.
            List<Address> addresses = mGeocoder.getFromLocation(lat, lng, 2);

            if (addresses != null) {
                Address returnAddress = addresses.get(0);

                StringBuilder stringBuilder = new StringBuilder("Address: ");

                int n = returnAddress.getMaxAddressLineIndex();
                // getMaxAddressLineIndex returns -1 when there are no lines, which leaves just
                // "Address: ".
                for (int i = 0; i <= n; i++) {

                    stringBuilder.append(returnAddress.getAddressLine(i));
                    stringBuilder.append("\n");
                }

                mAddress = stringBuilder.toString();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAddress;
    }

    //Send Quote Task
    class SendQuoteTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(TVSQuoteConfirmationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                DBHelper db = new DBHelper(TVSQuoteConfirmationActivity.this);
                List<QuoteAddList> contacts = db.getAllContactsMyTvs();
                //Location
                if (longitude == null || latitude == null || (longitude == 0.0 && latitude == 0.0)) {
                    latitude = Double.parseDouble(customerPreference.getString("latitude", String.valueOf(latitude == null ? 0.0 : latitude)));
                    longitude = Double.parseDouble(customerPreference.getString("longitude", String.valueOf(longitude == null ? 0.0 : longitude)));
                }
                String address = name(latitude, longitude);
                log("address", address);
                // LinkedHashMap keeps the fields in insertion order, so the items go out as
                // item[0], item[1] and so on.
                LinkedHashMap<String, String> stringStringHashMap = new LinkedHashMap<>();
                stringStringHashMap.put("validity_date", employeePreference.getString("validitydate", ""));
                stringStringHashMap.put("longitude", "" + longitude);
                stringStringHashMap.put("latitude", "" + latitude);
                stringStringHashMap.put("geoaddress", "" + address);
                // Called just before transaction_track_id is read from employeePreference.
                generateTrackId();
                stringStringHashMap.put("trackid", employeePreference.getString("transaction_track_id",""));
                for (int i = 0; i < contacts.size(); i++) {
                    stringStringHashMap.put("item[" + i + "][part]", contacts.get(i).getPart_desc());
                    stringStringHashMap.put("item[" + i + "][make]", contacts.get(i).getVec_make());
                    stringStringHashMap.put("item[" + i + "][model]", contacts.get(i).getVec_model());
                    stringStringHashMap.put("item[" + i + "][vin]", contacts.get(i).getVin_No());
                    stringStringHashMap.put("item[" + i + "][category]", contacts.get(i).getCategory());
                    stringStringHashMap.put("item[" + i + "][quantity]", contacts.get(i).getQuantity());
                    stringStringHashMap.put("item[" + i + "][vehiclenumber]", contacts.get(i).getVehicle_Number());
                    // Only HD sends claim and delivery-location values. Other types send empty
                    // strings so every item carries the same set of keys.
                    if(getSharedPrefs(TVSQuoteConfirmationActivity.this,"type","").equals("HD")) {


                        stringStringHashMap.put("item[" + i + "][claim_no]", contacts.get(i).getClaim_no());
                        stringStringHashMap.put("item[" + i + "][delivery_location_id]", contacts.get(i).getBranch_id());
                        stringStringHashMap.put("item[" + i + "][delivery_location]", contacts.get(i).getBranch_location());
                    }else{

                        stringStringHashMap.put("item[" + i + "][claim_no]", "");
                        stringStringHashMap.put("item[" + i + "][delivery_location_id]", "");
                        stringStringHashMap.put("item[" + i + "][delivery_location]", "");
                    }
                }
                log("stringStringHashMap", "" + stringStringHashMap);
                JsonServiceHandlerPost ulf = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "quote/new", stringStringHashMap, TVSQuoteConfirmationActivity.this);
                // Stays null if anything above throws, and onPostExecute then does nothing.
                JsonLoginObject = ulf.ServiceDataMultipartsOld(true, "mytvs");
                log("JsonObjectssssssssssss", "" + JsonLoginObject);
            } catch (Exception e) {

                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            log("JsonObjessssresult", "" + result);
            // On a null result or success=false the dialog closes and the user stays on this
            // screen.
            if (result != null)
                if (result.optBoolean("success")) {
                    DBHelper db = new DBHelper(TVSQuoteConfirmationActivity.this);
                    db.deleteDetails("tvsinstaller");
                    log("names", "names");
                    Intent intent = new Intent(TVSQuoteConfirmationActivity.this, MPinSuccessActivity.class);
                    intent.putExtra("result", "success");
                    intent.putExtra("from", "Confirmed_Quote");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);


                }

        }
    }
    /**
     * Parts passed in through the intent; QuoteViewTask and SendOrderTask both read this list.
     * delete collects the id of each part.
     */
    ArrayList<TVSStatusModelDetail> arrayList = new ArrayList<TVSStatusModelDetail>();
    ArrayList<String> delete = new ArrayList<String>();
    /**
     * Does no network call: in the background it totals the passed list and builds row labels,
     * then on the main thread it updates the UI, saves the totals and works out the wallet/bank
     * split. It always returns null because JsonLoginObject is never assigned.
     */
    class QuoteViewTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;
        /**
         * Built off the main thread and merged into model only in onPostExecute, so the adapter's
         * list is only changed on the UI thread.
         */
        ArrayList<RecyclerModelPartItems> loadedModel = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(TVSQuoteConfirmationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {

                arrayList = (ArrayList<TVSStatusModelDetail>) args.getSerializable("arraylist");

                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("order", getSharedPrefs(TVSQuoteConfirmationActivity.this,"orderId",""));
                stringStringHashMap.put("estimate_no", getSharedPrefs(TVSQuoteConfirmationActivity.this,"estimate_no",""));

                log("-=-=-=-", "stringStringHashMapArray size" + arrayList.size());
                log("arryiiiioo", "" + arrayList.size());
                if (arrayList.size() != 0)
                    act_cart_tv_partno = "" + arrayList.size();
                for (int i = 0; i < arrayList.size(); i++) {
                    // A non-numeric getAmount2() throws and ends the loop. Items already processed
                    // stay in loadedModel, and the totals stay partial.
                    Double val = Double.parseDouble(arrayList.get(i).getAmount2());
                    Amount += val;
                    log("total_price", "" + Amount);
                    log("Part_des",  arrayList.get(i).getFuel()+" judjjd"+ arrayList.get(i).getQty());

                    RecyclerModelPartItems currentSpecs = new RecyclerModelPartItems();
                    String qty;
                    log("Part_des",  arrayList.get(i).getFuel()+" judjjd"+ arrayList.get(i).getQty());
                   // Strips the "QTY " prefix, so "QTY 4" becomes "4", which is then shown and
                   // added to numopqty.
                   qty =  arrayList.get(i).getQty().replace("QTY ","");
                    currentSpecs.setParts( arrayList.get(i).getFuel() + " - " + qty);
                    String part_id =arrayList.get(i).getId();
                    log("part_id",part_id);
                    delete.add(part_id);
                    log("delete",""+delete);
                    loadedModel.add(currentSpecs);
                    // numop is rounded to two places at every step. For amounts "12.5" and "7.25"
                    // it goes 12.5, then 19.75.
                    numop =round(numop +val,2);
                    numopqty+=Integer.parseInt(qty);
                    log("numopqty",qty+"JDHJDJ");


                }

            } catch (Exception e) {

                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            model.addAll(loadedModel);
            adapter.notifyDataSetChanged();
            // "amount" and "quantity" are the totals SendOrderTask later sends as total_price,
            // total_amount and order_quantity.
            setSharedPrefs(context, "amount", ""+ round( numop,3));
            setSharedPrefs(context, "quantity", ""+numopqty);
            act_confirm_order_tv_item_total.setText(act_cart_tv_partno);
            // walletamt comes from the preference that ProfileTask writes; if that task has not
            // finished, an earlier cached value or 0.0 is used.
            if (!getSharedPrefs(TVSQuoteConfirmationActivity.this, "walletamt", "").equals("")) {
                walletamt = round(Double.parseDouble(getSharedPrefs(TVSQuoteConfirmationActivity.this, "walletamt", "0")),2);
            } else {
                walletamt = 0.0;
            }
            // Only type "QO" computes the payable split; for other types the amount text and the
            // split fields keep their defaults.
            if(type.equals("QO")) {
                log("walletamt", Amount + "walletamt" + walletamt);
                // The "amount" preference was written just above from numop, so Amount becomes the
                // rounded total instead of the raw sum.
                if (!getSharedPrefs(TVSQuoteConfirmationActivity.this, "amount", "").equals(""))
                    Amount = Double.parseDouble(getSharedPrefs(TVSQuoteConfirmationActivity.this, "amount", ""));

                // The wallet does not cover the total, so the bank pays the rest. Example: Amount
                // 500 and wallet 120 give value 380, bankamt 380, wallet used 120, and the text
                // shows 380.0.
                if (walletamt < Amount || walletamt == 0) {
                    log("walletamt", Amount + "walletamt" + walletamt);
                    value = Amount - walletamt;
                    value = round(value, 3);
                    walletsubractedamt = walletamt;
                    bankamt = value;
                    setSharedPrefs(TVSQuoteConfirmationActivity.this, "valuess", "" + bankamt);
                    act_confirm_order_tv_order_amt_value.setText(round( value,2) + "");
                } else {
                    // The wallet covers the total. Example: Amount 300 and wallet 500 give
                    // wallet_type true, wallet used 300 and bankamt 0.0; the text shows 0.0 while
                    // value keeps 300.
                    if (walletamt > 0.0 && walletamt >= Amount) {
                        wallet_type = true;
                        value = Amount;
                        value = round(value, 3);
                        walletsubractedamt = value;
                        bankamt = 0.0;
                        setSharedPrefs(TVSQuoteConfirmationActivity.this, "valuess", "" + bankamt);

                        act_confirm_order_tv_order_amt_value.setText(0.0 + "");

                    }
                }
            }


            act_confirm_order_tv_total_quantity_no.setText("" + numopqty);
        }

    }
    /**
     * Posts an empty form to the profile endpoint and caches name, wallet, mobile and nwi_code in
     * preferences for the other steps. A null response throws at optBoolean, and the exception is
     * caught and printed.
     */
    class ProfileTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {

                HashMap<String, String> stringStringHashMap = new HashMap<>();
                log("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());
                JsonServiceHandlerPost ulf = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "profile", stringStringHashMap, TVSQuoteConfirmationActivity.this);
                JsonLoginObject = ulf.ServiceDataMultipartsOld(true, "mytvs");
                log("JsonObject response", "------>>" + JsonLoginObject);
                log("success", JsonLoginObject.optBoolean("success") + "");

                if (JsonLoginObject.optBoolean("success")) {
                    JSONObject jsonObject = JsonLoginObject.optJSONObject("profile");
                    String email, name = "", wallet, mobile;
                    // The name falls back to "company". If both are missing, name stays "" and the
                    // write below stores "" as empName.
                    if (!jsonObject.optString("name").equals("null") && !jsonObject.optString("name").equals("")) {
                        name = jsonObject.optString("name");
                        setSharedPrefs(TVSQuoteConfirmationActivity.this, "empName", name);
                    } else {
                        if (!jsonObject.optString("company").equals("null") && !jsonObject.optString("company").equals("")) {
                            name = jsonObject.optString("company");
                            setSharedPrefs(TVSQuoteConfirmationActivity.this, "empName", name);
                        }

                    }
                    email = jsonObject.optString("email");
                    String walletValue = jsonObject.optString("wallet");
                    // The wallet text is passed through util_.roundDecimalsToString unless it is
                    // "null" or empty.
                    wallet = (walletValue.equals("null") || walletValue.equals("")) ? walletValue : util_.roundDecimalsToString(Double.parseDouble(walletValue));
                    mobile = jsonObject.optString("mobile");
                    String image = jsonObject.optString("image");
                    String nwi_code = jsonObject.optString("nwi_code");
                    log("wallet", wallet + "nijhfjdngfgekn");
                    log("mobile", mobile + "nijhfjdngfgekn");
                    // walletamt is only rewritten when the profile has a wallet value, so an
                    // absent wallet keeps the earlier cached amount.
                    if (!jsonObject.optString("wallet").equals("null") && !jsonObject.optString("wallet").equals("")) {
                        double val = round(Double.parseDouble(wallet),2);
                        setSharedPrefs(TVSQuoteConfirmationActivity.this, "walletamt", "" + val);
                        log("wallet", wallet + "nijhfjdngfgekn");
                    }

                    setSharedPrefs(TVSQuoteConfirmationActivity.this, "nwi_code", nwi_code);
                    setSharedPrefs(TVSQuoteConfirmationActivity.this, "mobile", mobile);
                    setSharedPrefs(TVSQuoteConfirmationActivity.this, "empName", name);
                    String imagename = util_.IMAGE_URL + image;
                    log("imagename", imagename);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

        }
    }
    /**
     * Sends a JSON order confirmation built from the saved totals, the payment split, location and
     * the parts in arrayList, then opens the success screen when the server reports success.
     */
    class SendOrderTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(TVSQuoteConfirmationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                String lat, longi, address= "";
                // Reads back the "lat" and "long" preferences saved in onCreate; a missing key
                // gives null, and an unparseable value throws.
                String latPref = getSharedPrefs(TVSQuoteConfirmationActivity.this, "lat", null);
                String longPref = getSharedPrefs(TVSQuoteConfirmationActivity.this, "long", null);
                latitude = latPref == null ? null : Double.valueOf(latPref);
                longitude = longPref == null ? null : Double.valueOf(longPref);
                if (latitude == null) {
                    lat = getSharedPrefs(TVSQuoteConfirmationActivity.this, "lat", "");
                } else {
                    lat = latitude+"";
                }
                // Without a longitude, the address is only geocoded when both preference strings
                // are non-empty; otherwise it stays "".
                if (longitude == null) {
                    log("nullooooooooooooooooo", "nullllll");
                    longi = getSharedPrefs(TVSQuoteConfirmationActivity.this, "long", "");
                    String lat_value= getSharedPrefs(TVSQuoteConfirmationActivity.this, "lat", "");
                    String long_value= getSharedPrefs(TVSQuoteConfirmationActivity.this, "long", "");
                    if (!lat_value.equals("") && !long_value.equals("")) {
                        double lat_double=Double.parseDouble(lat_value);
                        double long_double=Double.parseDouble(long_value);
                        address=name(lat_double, long_double);
                    }
                    log("nullooooooooooooooooo", "nullllll"+longi);
                } else {
                    log("nullooooooo", "nullllll1");
                    longi = longitude+"";
                    address=name(latitude, longitude);
                }
                log("fstsgss", "dhdhjsshjnjs");
                generateTrackId();
                // The same yyyy-MM-dd date is sent both as validity_date and as amount_paid_on.
                Calendar c = Calendar.getInstance();

                //Printing the date-time
                System.out.println("Current time =&gt; " + c.getTime());

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df.format(c.getTime());
                JSONObject dataobj = new JSONObject();
                dataobj.put("order_type", "QO");
                // value and the wallet/bank split come from QuoteViewTask's "QO" branch. They stay
                // 0.0 and false if that branch did not run.
                dataobj.put("amount_paid", ""+ value);
                dataobj.put("wallet_type", "" + wallet_type);
                dataobj.put("validity_date", formattedDate);
                dataobj.put("longitude", "" + longitude);
                dataobj.put("latitude", "" + latitude);
                dataobj.put("geoaddress", "" + address);
                dataobj.put("warehouse", "" + getSharedPrefs(TVSQuoteConfirmationActivity.this, "warehousedefault", ""));
                dataobj.put("trackid", employeePreference.getString("transaction_track_id", ""));
                dataobj.put("order_quantity", getSharedPrefs(TVSQuoteConfirmationActivity.this, "quantity", ""));
                dataobj.put("amount_paid_on", formattedDate);
                dataobj.put("total_price", getSharedPrefs(TVSQuoteConfirmationActivity.this, "amount",""));
                dataobj.put("rppversion", "1.0");
                dataobj.put("merchantid", "YOUR_MERCHANT_ID");
                dataobj.put("customer_name", getSharedPrefs(TVSQuoteConfirmationActivity.this, "empName",""));
                dataobj.put("customer_mobile", getSharedPrefs(TVSQuoteConfirmationActivity.this, "mobile",""));
                dataobj.put("total_amount", getSharedPrefs(TVSQuoteConfirmationActivity.this, "amount",""));
                dataobj.put("merchant_mobile", "9000000000");
                dataobj.put("wallet_money", "" + walletsubractedamt );
                dataobj.put("bank_money", "" + bankamt);
                dataobj.put("note", "Invoice Amount for your recent purchase");
                dataobj.put("payzappid", "payzappid");
                dataobj.put("sms_url", "sms_url");
                dataobj.put("error_code", "PYNERR000");
                dataobj.put("error_desc", "Success");
                dataobj.put("payment_gateway", "no");
                // requestId, estimate_no and nwi_code are read from preferences that this class
                // never writes, except nwi_code, which ProfileTask caches.
                dataobj.put("order_no", getSharedPrefs(TVSQuoteConfirmationActivity.this, "requestId",""));
                dataobj.put("estimate_no", getSharedPrefs(TVSQuoteConfirmationActivity.this, "estimate_no",""));
                dataobj.put("created_by", getSharedPrefs(TVSQuoteConfirmationActivity.this, "nwi_code", ""));
            log("server reqgttggttg",""+dataobj.toString());
                Double amount = 0.0;

                JSONArray jsonArray = new JSONArray();

                // Each part becomes an item object with its ids, the raw quantity text and its
                // amount; a non-numeric amount throws and no request is sent.
                for (int i = 0; i < arrayList.size(); i++) {
                    JSONObject jsonS = new JSONObject();
                    TVSStatusModelDetail tvsStatusModel = arrayList.get(i);
                    jsonS.put("part_id", tvsStatusModel.getSend_part_id());
                    jsonS.put("id", tvsStatusModel.getOp_id());
                    jsonS.put("requested_quantity", tvsStatusModel.getQty());
                    jsonS.put("total_price", tvsStatusModel.getAmount2());
                    Double value1 = Double.parseDouble(tvsStatusModel.getAmount2());
                    amount = amount + value1;
                    log("=-=-=-", "++++p_id,id,qty,price" + tvsStatusModel.getPart_id() + tvsStatusModel.getId() + tvsStatusModel.getQty() + tvsStatusModel.getAmount2());
                    jsonArray.put(jsonS);
                }

                dataobj.put("item", jsonArray);
                JsonServiceHandlerCreateOrder jsonServiceHandlerGetQuote = new JsonServiceHandlerCreateOrder(util_.DOMAIN_MY_TVS + "order/new/confirm", dataobj.toString(), TVSQuoteConfirmationActivity.this);
                 // JsonLoginObject stays null if building the request or the call fails.
                 JsonLoginObject = jsonServiceHandlerGetQuote.ServiceData();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return  JsonLoginObject;
        }
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            log("JsonObjessssresult", "" + result);
            // Only a response with success=true leaves the screen; anything else just dismisses
            // the dialog.
            if (result != null)
                if (result.optBoolean("success")) {
                    Intent intent = new Intent(TVSQuoteConfirmationActivity.this, MPinSuccessActivity.class);
                    intent.putExtra("result",  "success");
                    intent.putExtra("from",  "new");

                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

                }

        }
    }
}
