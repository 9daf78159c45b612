/*
 * Lists the phone's bonded Bluetooth devices by name and address in a vertical RecyclerView,
 * rebuilt each time the screen resumes. onCreate stores the caller tag from the "from" extra and
 * wires the views through init; onResume then calls getPairedDevicesInfo, which either offers a
 * jump to the Bluetooth settings screen when the adapter is off, or turns each bonded device into
 * a model and sets a fresh BluetoothPairedDevicesAdapter. The back icon, the back key and the
 * adapter's moveToDashboard callback all use the same rule: a caller other than "HomeActivity"
 * gets DashboardActivity started before this screen finishes.
 */
package com.pellezo.power.activities;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.model.BluetoothModal;
import com.pellezo.power.model.BluetoothPairedDevicesAdapter;
import com.pellezo.power.model.BluetoothPairedDevicesModel;

import java.util.ArrayList;
import java.util.Set;

public class BluetoothPairedDevicesActivity extends BaseActivity implements BluetoothPairedDevicesAdapter.BluetoothPairedDevicesInterface {

    RecyclerView recyclerView;
    ArrayList<BluetoothModal> arrayList = new ArrayList<>();
    TextView logo, tv_title;
    AlertDialog.Builder alertDialog;
    ImageView rl_back;
    Context context;
    /**
     * Caller tag read in onCreate; the three exit paths compare it with "HomeActivity" to choose
     * between plain finish and going to DashboardActivity first.
     */
    String from = "";
    Toolbar toolbar;
    /**
     * Replaced by a new list on each successful refresh, so devices unpaired since the last resume
     * disappear.
     */
    ArrayList<BluetoothPairedDevicesModel> arrayListBluetoothPairedDevicesModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        context = this;

        from = getIntent().getStringExtra("from");

        // Must run in onCreate because getPairedDevicesInfo, called from onResume which the
        // lifecycle always runs later, uses recyclerView.
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate means returning from the settings screen opened
        // by the dialog, for example after turning Bluetooth on, shows the device list without
        // reopening this activity.
        getPairedDevicesInfo();

        // Registered through the adapter class itself rather than an adapter instance, so the
        // registration holds for every adapter created in getPairedDevicesInfo; the adapter calls
        // back into moveToDashboard.
        BluetoothPairedDevicesAdapter.onBindListener(this);


    }


    public void getPairedDevicesInfo() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A null default adapter means the device has no Bluetooth; nothing is shown or changed in
        // that case.
        if (mBluetoothAdapter != null) {
            // When Bluetooth is off the dialog is shown and the list is left as it was.
            if (!mBluetoothAdapter.isEnabled()) {
                showBluetoothSettingsAlert();
            } else {
                // An empty bonded set gives an empty list and an adapter with no rows.
                Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
                arrayListBluetoothPairedDevicesModels = new ArrayList<>();
                for (BluetoothDevice bd : bondedDevices) {
                    BluetoothPairedDevicesModel bluetoothPairedDevicesModel = new BluetoothPairedDevicesModel();
                    bluetoothPairedDevicesModel.setBluetoothName(bd.getName());
                    bluetoothPairedDevicesModel.setBluetoothAddress(bd.getAddress());

                    arrayListBluetoothPairedDevicesModels.add(bluetoothPairedDevicesModel);
                }

                //set the device ids in recycler view here

                BluetoothPairedDevicesAdapter b = new BluetoothPairedDevicesAdapter(context, arrayListBluetoothPairedDevicesModels, employeePreference);

                // A new adapter is built on every refresh from the context, the new list and
                // employeePreference, replacing any earlier one.
                recyclerView.setAdapter(b);
            }
        }
    }


    /**
     * Builds the dialog into the alertDialog field; Settings opens the Bluetooth settings screen
     * and Cancel just closes the dialog.
     */
    public void showBluetoothSettingsAlert() {
        alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Bluetooth settings");
        alertDialog.setMessage("Bluetooth is not enabled. Do you want to go to settings menu?");

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {
                // On API 23 and above BLUETOOTH_ADMIN is checked at run time; if it is missing,
                // both Bluetooth permissions are requested with request code 100 and settings are
                // not opened on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (ContextCompat.checkSelfPermission(BluetoothPairedDevicesActivity.this, android.Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(BluetoothPairedDevicesActivity.this, new String[]{android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN}, 100);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_MAIN, null);

                        intent.addCategory(Intent.CATEGORY_LAUNCHER);

                        // Opens the settings app's Bluetooth screen by explicit component. If that
                        // component is absent, the generic Bluetooth settings action is used instead.
                        ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings");

                        intent.setComponent(cn);

                        // NEW_TASK starts the settings screen in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (android.content.ActivityNotFoundException e) {
                            startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }

                        dialog.cancel();
                    }


                } else {

                    // Below API 23 permissions are granted at install, so the settings screen is
                    // opened directly the same way as above.
                    Intent intent = new Intent(Intent.ACTION_MAIN, null);

                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings");

                    intent.setComponent(cn);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                    dialog.cancel();
                }


            }

        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();

    }

    /**
     * Hides the action bar's own title and home icon and puts the title text in tv_title instead;
     * the list gets a vertical linear layout.
     */
    private void init() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("BLUETOOTH");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        rl_back = (ImageView) findViewById(R.id.rl_back);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_Notification);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(mLayoutManager);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A "HomeActivity" caller only finishes this screen; any other caller opens
                // DashboardActivity first so leaving lands on the dashboard.
                if (!from.equals("HomeActivity")) {
                    Intent i = new Intent(BluetoothPairedDevicesActivity.this, DashboardActivity.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                } else {
                    finish();
                    overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        if (!from.equals("HomeActivity")) {
            Intent i = new Intent(BluetoothPairedDevicesActivity.this, DashboardActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        } else {
            finish();
            overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
        }
    }

    /**
     * Same exit rule as the back key, but with the push-left animations.
     */
    @Override
    public void moveToDashboard() {

        if (!from.equals("HomeActivity")) {
            Intent i = new Intent(BluetoothPairedDevicesActivity.this, DashboardActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        } else {
            finish();
            overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
        }
    }
}
