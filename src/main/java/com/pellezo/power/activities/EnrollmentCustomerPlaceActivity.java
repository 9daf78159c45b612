/*
 * Captures the customer's position during enrollment and passes it, with every enrollment detail
 * received from the previous screen, on to the preview screen. The inherited latitude and
 * longitude fields are the shared state: the map button calls getLocation and then rounds them,
 * location callbacks overwrite them, and submit reads them. Submit only proceeds once latitude is
 * non-zero, so the map button (or a location update) must come first. A granted location
 * permission starts GPS updates; a refused one sends the user to the app's settings screen.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class EnrollmentCustomerPlaceActivity extends BaseActivity {

    ImageView rl_back, bt_geo;
    Button bt_submit;
    TextView tv_cancel, tv_nogps, tv_lat, tv_lat_val, tv_lang, tv_lang_val;
    AppBarLayout appBarLayout;
    final int REQUEST_PERMISSION_SETTING = 8;
    /**
     * Only matched against in onRequestPermissionsResult, so a permission request must use this
     * same code for its result to be handled.
     */
    int REQUEST_ACCESS_LOCATION = 11;

    View v1;
    LocationManager locationManager;
    Location location;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollment_customer_place);
        init();
    }

    private void init() {
        rl_back = findViewById(R.id.rl_back);
        bt_geo = findViewById(R.id.iv_map);
        bt_submit = findViewById(R.id.bt_submit);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_nogps = findViewById(R.id.tv_nogps);

        tv_lat = findViewById(R.id.tv_lat);
        tv_lat_val = findViewById(R.id.tv_lat_val);

        // The coordinate labels, their values and the divider v1 stay hidden until the map button
        // obtains a non-null location.
        tv_lat.setVisibility(View.GONE);
        tv_lat_val.setVisibility(View.GONE);

        tv_lang = findViewById(R.id.tv_lang);
        tv_lang_val = findViewById(R.id.tv_lang_val);

        tv_lang.setVisibility(View.GONE);
        tv_lang_val.setVisibility(View.GONE);

        v1 = findViewById(R.id.v1);
        v1.setVisibility(View.GONE);

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A latitude of exactly 0 is read as "not captured yet", because the field only
                // becomes non-zero after a location is taken.
                if (latitude != 0) {

                    // Each enrollment extra is copied by key from the incoming intent, so a key
                    // missing upstream is forwarded as null rather than failing here.
                    Intent getintent = getIntent();
                    Intent intent = new Intent(EnrollmentCustomerPlaceActivity.this, EnrollmentPreviewActivity.class);
                    intent.putExtra("customer_name", getintent.getStringExtra("customer_name"));
                    intent.putExtra("customer_code", getintent.getStringExtra("customer_code"));
                    intent.putExtra("customer_mobile", getintent.getStringExtra("customer_mobile"));
                    intent.putExtra("customer_address", getintent.getStringExtra("customer_address"));
                    intent.putExtra("customer_city", getintent.getStringExtra("customer_city"));
                    intent.putExtra("customer_state", getintent.getStringExtra("customer_state"));
                    intent.putExtra("customer_pincode", getintent.getStringExtra("customer_pincode"));
                    intent.putExtra("customer_aadhar", getintent.getStringExtra("customer_aadhar"));
                    intent.putExtra("customer_gst", getintent.getStringExtra("customer_gst"));
                    intent.putExtra("customer_pan", getintent.getStringExtra("customer_pan"));
                    intent.putExtra("aadhar_upload", getIntent().getStringExtra("aadhar_upload"));
                    intent.putExtra("GST_upload", getIntent().getStringExtra("GST_upload"));
                    intent.putExtra("PAN_upload", getIntent().getStringExtra("PAN_upload"));
                    intent.putExtra("addCustomerAs", getIntent().getStringExtra("addCustomerAs"));


                    intent.putExtra("bank_name", getintent.getStringExtra("bank_name"));
                    intent.putExtra("account_number", getintent.getStringExtra("account_number"));
                    intent.putExtra("ifsc_code", getintent.getStringExtra("ifsc_code"));
                    intent.putExtra("cancel_cheque_leaf_upload", getintent.getStringExtra("cancel_cheque_leaf_upload"));

                    intent.putExtra("pass_book_number", getintent.getStringExtra("pass_book_number"));
                    intent.putExtra("loyalty_id", getintent.getStringExtra("loyalty_id"));

                    // Coordinates travel as strings. Because onLocationChanged can overwrite the
                    // fields after the map tap, these may be newer and unrounded values.
                    intent.putExtra("latitude", String.valueOf(latitude));
                    intent.putExtra("longitude", String.valueOf(longitude));
                    // No reverse-geocoded address is produced on this screen, so the key is sent
                    // as an empty string.
                    intent.putExtra("geo_address", "");
                    log("addCustomerAs", "--->" +getIntent().getStringExtra("addCustomerAs"));
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);

                } else {
                    snack("Kindly Tap location button to capture Latitude and Longitude");
                }

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP removes every activity above the target in the task
                // and reuses the target instance if it is already on top, abandoning the
                // enrollment flow.
                Intent intent = util_.checkUiFlow();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        bt_geo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When getLocation returns null, nothing changes and the coordinate views stay
                // hidden.
                location = getLocation();
                if (location != null) {

                    // Rounding below is applied to the inherited latitude and longitude fields,
                    // not to the returned Location's own values.
                    log("double 1", "" + longitude);
                    // round coordinates to at most five decimal places
                    DecimalFormat iFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                    // Locale.US forces '.' as the decimal separator so Double.valueOf can parse
                    // the result, since a ',' locale would make it throw. Example: 12.3456789
                    // formats to "12.34568" and 77.5 to "77.5".
                    iFormat.setMaximumFractionDigits(5);

                    log("double 2", "" + iFormat.format(longitude));
                    log("double 3", "" + Double.valueOf(iFormat.format(longitude)));

                    longitude = Double.valueOf(iFormat.format(longitude));
                    latitude = Double.valueOf(iFormat.format(latitude));

                    tv_nogps.setVisibility(View.GONE);
                    v1.setVisibility(View.VISIBLE);
                    tv_lat.setVisibility(View.VISIBLE);
                    tv_lang.setVisibility(View.VISIBLE);

                    tv_lat_val.setVisibility(View.VISIBLE);
                    tv_lang_val.setVisibility(View.VISIBLE);

                    tv_lat_val.setText(String.valueOf(latitude));
                    tv_lang_val.setText(String.valueOf(longitude));
                }

            }
        });

    }

    /**
     * Skips the default back handling so the same right-push animation as cancel can be applied
     * after finish.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    /**
     * Called for every update from the GPS provider, replacing the shared coordinates with the
     * latest fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_ACCESS_LOCATION) {
            // An empty result array, which occurs when the permission request is interrupted,
            // falls to the refusal branch just as a denial does.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Rechecks both permissions before requestLocationUpdates and returns only when
                // fine and coarse are both missing.
                if (ActivityCompat.checkSelfPermission(EnrollmentCustomerPlaceActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(EnrollmentCustomerPlaceActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                // A minimum time of 0 and a minimum distance of 0 ask for updates as often as the
                // GPS provider delivers them.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            } else {
                toast("Kindly allow required permissions for better experience");
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                // finishAffinity closes this activity and those below it sharing its affinity, so
                // the user returns from settings to a fresh start.
                finishAffinity();
            }
        }
    }

}
