/*
 * Runs a form screen for raising a parts quote enquiry against the customer's stored claim
 * details. Make, model, variant, fuel type and year are picked on a separate selection screen,
 * while category, type and fuel-type radio buttons are built from a server list that
 * getCategoryList fetches once in onCreate. Photos come from the camera or the gallery, go through
 * CropImage, and are held as byte arrays in arrayListPhoto, which always ends with a null entry
 * that is never counted as a photo. On submit, valid() gates the form, and then the code either
 * opens a claim-details screen or saves the enquiry to DBHelper and resets the photos. onCreate
 * must run init before onTouch, because onTouch attaches listeners to the views that init looks
 * up.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.pellezo.power.R;
import com.pellezo.power.adapter.UploadImageByteAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.fonts.RadioButtonRubikLight;
import com.pellezo.power.model.DropdownModel;
import com.pellezo.power.model.EnquiryModel;
import com.pellezo.power.model.MyTVSClaimDetails;
import com.pellezo.power.model.UploadImageModelByte;
import com.pellezo.power.utils.JsonServiceHandlerGet;
import com.pellezo.power.utils.PendingClaimsClientDetailsAsyncTask;
import com.pellezo.power.utils.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewUINewMyTvsRequestQuoteFormActivity extends BaseDrawerActivity implements UploadImageByteAdapter.UploadImageInterface {
    private final String newlyCreatedFilePath = "";
    /**
     * Request code for the permission request in onResume; onRequestPermissionsResult reacts only
     * to this code.
     */
    private final int REQUEST_STATE = 1;

    /**
     * A new adapter instance is created every time the photo list changes, and the new one is then
     * set on rv1.
     */
    private UploadImageByteAdapter adapter;

    private Button bt_success,
            bt_cancel;

    /**
     * Request codes for the selection-screen results handled in onActivityResult. The photo
     * request codes come instead from the R.array.permissions resource and from CropImage.
     */
    private final int MAKE = 1001,
            MODEL = 1002,
            YEAR = 1003,
            VARIANT = 1005,
            FUELTYPE = 1006;

    /**
     * Camera output target. It is saved in onSaveInstanceState and restored at the top of
     * onCreate, so a recreated activity can still pass the captured photo to CropImage.
     */
    private Uri uri;
    private File file;

    /**
     * Photos in display order, followed by one trailing null. For example, two photos give [p1,
     * p2, null]; new photos are inserted before the null, and setLableAttachment counts size minus
     * one.
     */
    private ArrayList<UploadImageModelByte> arrayListPhoto = new ArrayList<>();
    /**
     * Set by selectImage to 0 for the camera and to 1 for the library.
     */
    private Integer choice = 0;

    private RecyclerView rv1;
    private AutoCompleteTextView act_make, act_model, act_variant, act_year, act_fuel_type;
    private EditText et_vehicle_no, et_vin_no, et_desc, et_qty;
    private TextView lable_fuel_type, lable_make, lable_model, lable_variant, lable_reg, lable_vin, lable_desc, lable_year, lable_qty, lable_category, lable_type, lable_attachments;
    private RadioGroup radio_grp, radio_grp1, radio_grp2;
    /**
     * Category entries from the server. The radio_grp listener uses this list to map the chosen
     * label back to an id. onPreExecute replaces it with a new empty list.
     */
    ArrayList<DropdownModel> arrayList;
    /**
     * Current radio selections. valid() requires their values to be non-empty, and
     * makeFlyAnimation copies them into the enquiry.
     */
    private DropdownModel categoryModel, typeModel, fuelTypeModel;
    private DBHelper dbHelper;
    /**
     * Permission states, refreshed on every onResume.
     */
    private int permissionCheckExternal,
            permissionCheckWrite,
            permissionCheckCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else, so that a camera result arriving after recreation still
        // finds its uri.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
        }

        setContentView(R.layout.newui_drawer_layout);
        setDrawerComponents(1, 3);
        // The form is inflated into the drawer container from the base class and appended after
        // any children already there.
        ConstraintLayout constraintLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.activity_new_ui_new_my_tvs_request_quote_form, drawer_add_layout, false);
        drawer_add_layout.addView(constraintLayout, drawer_add_layout.getChildCount());

        dbHelper = new DBHelper(this);

        // The null placeholder must be in the list before init builds the first adapter on it.
        arrayListPhoto.add(null);

        init(constraintLayout);
        onTouch();

        // The radio groups stay empty until this task returns.
        new getCategoryList().execute();
    }

    /**
     * Wires every click and change listener. The views must already be set by init, or the calls
     * below dereference null.
     */
    private void onTouch() {
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTopDashboard(NewUINewMyTvsRequestQuoteFormActivity.this);
            }
        });

        bt_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (valid()) {

                    // Because the first operand already requires isInsuranceApp() to be true, the
                    // bracket reduces to the customer not having exactly one type-1 claim detail.
                    // That case, together with NonGarageOwner(), leads to the claim screens; every
                    // other valid submit saves the enquiry locally.
                    if (isInsuranceApp() && NonGarageOwner() && (dbHelper.getClaimDetails(customerPreference.getString("customer_code", ""), 1).size() != 1 || !isInsuranceApp())) {
                        progressShow(true, "loading", NewUINewMyTvsRequestQuoteFormActivity.this);
                        // The 500 ms delay gives the progress dialog time to appear. The pending
                        // claims then load in the background and onPostExecute opens the next screen.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                new PendingClaimsClientDetailsAsyncTask(NewUINewMyTvsRequestQuoteFormActivity.this, NewUINewMyTvsRequestQuoteFormActivity.this) {
                                    @Override
                                    protected void onPostExecute(ArrayList<MyTVSClaimDetails> arrayList) {
                                        try {
                                            // The progress dialog is dismissed before the list is
                                            // used, so it closes even if a null list makes size()
                                            // throw into the catch below.
                                            dismissProgress();

                                            Intent intent;
                                            // A non-empty pending-claims list opens the client
                                            // claim-details screen; an empty list opens the
                                            // insurance claim-details screen.
                                            if (arrayList.size() > 0) {
                                                // contain data
                                                intent = new Intent(NewUINewMyTvsRequestQuoteFormActivity.this, NewUINewClaimDetailsClientActivity.class);
                                            } else {
                                                // no data
                                                intent = new Intent(NewUINewMyTvsRequestQuoteFormActivity.this, NewUIInsuranceClaimDetailsActivity.class);
                                            }
                                            intent.putExtra("claim_type", 4);
                                            // The result comes back under the claim_status code.
                                            // On RESULT_OK, onActivityResult calls performClick,
                                            // so this whole handler, validation included, runs
                                            // again.
                                            intentForwardForResult(intent, getResources().getInteger(R.integer.claim_status));
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }, 500);
                    } else {
                        Util.itemAnimater(v);
                        btn_cart_count.setVisibility(View.VISIBLE);
                        // Clickability is restored at the end of makeFlyAnimation, after the
                        // enquiry is saved.
                        bt_success.setClickable(false);
                        makeFlyAnimation();
                    }
                }
            }
        });

        et_vehicle_no.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // This warns only when the whole text is exactly one space. Spaces inside
                        // a number are left to the pattern check in valid().
                        if (s.toString().equals(" ")) {
                            toast("Kindly enter vehicle number with out white space");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

        // The make picker takes the current make both as the dependency and as the preselected
        // value; its result returns under MAKE.
        act_make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewUINewMyTvsRequestQuoteFormActivity.this, NewUISelectionListActivity.class);
                intent.putExtra("async", true);
                intent.putExtra("choice", 1);
                intent.putExtra("choiceDependent", 1);
                intent.putExtra("dependentString", act_make.getText().toString().trim());
                intent.putExtra("selected", act_make.getText().toString().trim());
                intent.putExtra("layout", "linear");
                startActivityForResult(intent, MAKE);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });

        // Each picker below needs the previous level to be filled first: model needs make, variant
        // needs model, and the fuel-type field needs variant. The parent value is passed as
        // dependentString.
        act_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (act_make.getText().toString().trim().isEmpty()) {
                    toast("Select Make");
                } else {
                    Intent intent = new Intent(NewUINewMyTvsRequestQuoteFormActivity.this, NewUISelectionListActivity.class);
                    intent.putExtra("async", true);
                    intent.putExtra("choice", 2);
                    intent.putExtra("choiceDependent", 1);
                    intent.putExtra("dependentString", act_make.getText().toString().trim());
                    intent.putExtra("selected", act_model.getText().toString().trim());
                    intent.putExtra("layout", "linear");
                    startActivityForResult(intent, MODEL);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        });

        act_variant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (act_model.getText().toString().trim().isEmpty()) {
                    toast("Select Model");
                } else {
                    Intent intent = new Intent(NewUINewMyTvsRequestQuoteFormActivity.this, NewUISelectionListActivity.class);
                    intent.putExtra("async", true);
                    intent.putExtra("choice", 3);
                    intent.putExtra("choiceDependent", 2);
                    intent.putExtra("dependentString", act_model.getText().toString().trim());
                    intent.putExtra("selected", act_variant.getText().toString().trim());
                    intent.putExtra("layout", "linear");
                    startActivityForResult(intent, VARIANT);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        });

        // This text field is separate from the fuel-type radio group; valid() and makeFlyAnimation
        // read fuelTypeModel, not this field.
        act_fuel_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (act_variant.getText().toString().trim().isEmpty()) {
                    toast("Select Variant");
                } else {
                    Intent intent = new Intent(NewUINewMyTvsRequestQuoteFormActivity.this, NewUISelectionListActivity.class);
                    intent.putExtra("async", true);
                    intent.putExtra("choice", 5);
                    intent.putExtra("choiceDependent", 2);
                    intent.putExtra("dependentString", act_variant.getText().toString().trim());
                    intent.putExtra("selected", act_fuel_type.getText().toString().trim());
                    intent.putExtra("layout", "linear");
                    startActivityForResult(intent, FUELTYPE);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        });

        // The year picker has no dependency, uses a non-async grid list, and skips the slide
        // transition that the other pickers use.
        act_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewUINewMyTvsRequestQuoteFormActivity.this, NewUISelectionListActivity.class);
                intent.putExtra("async", false);
                intent.putExtra("choice", 4);
                intent.putExtra("selected", act_year.getText().toString().trim());
                intent.putExtra("layout", "grid");
                startActivityForResult(intent, YEAR);
            }
        });
    }

    /**
     * Checks run in a fixed order and only the first failure is reported. For example, with both
     * the description and the quantity empty, only the description toast appears. Make, model,
     * variant, year and VIN are not checked here.
     */
    private boolean valid() {
        if (fuelTypeModel.getValue().isEmpty()) {
            toast("Kindly select fuel type");
        } else if (et_vehicle_no.getText().toString().trim().isEmpty() || !et_vehicle_no.getText().toString().trim().matches(util_.getvehiclePattern())) {
            toast("Kindly enter a valid vehicle registration number");
        } else if (et_desc.getText().toString().trim().isEmpty()) {
            toast("Kindly enter part description");
        } else if (categoryModel.getValue().isEmpty()) {
            toast("Kindly select part type");
        } else if (typeModel.getValue().isEmpty()) {
            toast("Kindly select vehicle type");
        } else if (et_qty.getText().toString().trim().isEmpty()) {
            toast("Kindly enter quantity");
        } else {
            return true;
        }

        return false;
    }

    /**
     * Copies the validated form into an EnquiryModel, stores it with DBHelper.addEnquires under
     * the customer code, then resets the attachments, the description and the quantity.
     */
    private void makeFlyAnimation() {
        EnquiryModel model = new EnquiryModel();

        model.setMake(act_make.getText().toString().trim());
        // Make, model and variant are stored by name only; their ids are fixed at -1.
        model.setMakeId(-1);

        model.setModel(act_model.getText().toString().trim());
        model.setModelId(-1);

        model.setFuelType(fuelTypeModel.getValue());

        model.setVariant(act_variant.getText().toString().trim());
        model.setVarinatId(-1);

        model.setVehicleNumber(et_vehicle_no.getText().toString().trim());
        model.setVinNo(et_vin_no.getText().toString().trim());
        model.setPartDesc(et_desc.getText().toString().trim());
        // Trim drops the leading space that setCategory and setType add to each radio label, since
        // the group listeners store that label text.
        model.setCategory(categoryModel.getValue().trim());
        model.setCategoryId(categoryModel.getId());
        model.setType(typeModel.getValue().trim());
        model.setYear(act_year.getText().toString().trim());
        model.setQty(Integer.parseInt(et_qty.getText().toString().trim()));

        // image set in model
        ArrayList<byte[]> taregtlist = new ArrayList<>();
        // Skips the null placeholder, so only real photo bytes go into the enquiry.
        for (UploadImageModelByte i : arrayListPhoto) {
            if (i != null)
                taregtlist.add(i.getImage());
        }
        model.setPhotoList(taregtlist);

        dbHelper.addEnquires(model, customerPreference.getString("customer_code", ""));

        bt_success.setClickable(true);

        // A fresh list holding only the placeholder, plus a fresh adapter, empties the grid;
        // setLableAttachment below then shows a count of 0.
        arrayListPhoto = new ArrayList<>();
        arrayListPhoto.add(null);
        adapter = new UploadImageByteAdapter(this, arrayListPhoto);
        rv1.setAdapter(adapter);
        util_.runLayoutAnimation(rv1);
        adapter.notifyDataSetChanged();

        // Only the description and quantity are cleared. The vehicle, picker fields and radio
        // choices stay for the next enquiry.
        clearFields();
        cart_button();
        setLableAttachment();

        snack("Enquiry added in cart please review and confirm");
    }

    private void clearFields() {
        et_desc.setText("");
        et_qty.setText("");
    }

    public void init(View view) {
        // These models must exist before the radio listeners and the setCategory, setType and
        // setFuelType calls write into them.
        categoryModel = new DropdownModel();
        typeModel = new DropdownModel();
        fuelTypeModel = new DropdownModel();
        tv_title.setText(getResources().getString(R.string.new_enquiry));
        tv_title1.setText(getResources().getString(R.string.raise_enquiry_for_new_product));
        lable_make = view.findViewById(R.id.lable_make);
        lable_model = view.findViewById(R.id.lable_model);
        lable_desc = view.findViewById(R.id.lable_desc);

        act_make = view.findViewById(R.id.act_make);
        act_model = view.findViewById(R.id.act_model);
        act_year = view.findViewById(R.id.act_year);
        act_fuel_type = view.findViewById(R.id.act_fuel_type);
        act_variant = view.findViewById(R.id.act_variant);
        bt_success = view.findViewById(R.id.bt_success);
        bt_cancel = view.findViewById(R.id.bt_cancel);
        radio_grp = view.findViewById(R.id.radio_grp);
        radio_grp1 = view.findViewById(R.id.radio_grp1);
        radio_grp2 = view.findViewById(R.id.radio_grp2);

        lable_fuel_type = view.findViewById(R.id.lable_fuel_type);
        lable_make = view.findViewById(R.id.lable_make);
        lable_model = view.findViewById(R.id.lable_model);
        lable_variant = view.findViewById(R.id.lable_variant);
        lable_reg = view.findViewById(R.id.lable_reg);
        lable_vin = view.findViewById(R.id.lable_vin);
        lable_desc = view.findViewById(R.id.lable_desc);
        lable_year = view.findViewById(R.id.lable_year);
        lable_qty = view.findViewById(R.id.lable_qty);
        lable_category = view.findViewById(R.id.lable_category);
        lable_type = view.findViewById(R.id.lable_type);

        lable_vin = view.findViewById(R.id.lable_vin);
        lable_desc = view.findViewById(R.id.lable_desc);
        lable_year = view.findViewById(R.id.lable_year);

        // The labels passed here match the fields that valid() requires.
        setMandatory(lable_fuel_type, lable_reg, lable_desc, lable_qty, lable_category, lable_type);

        et_vehicle_no = view.findViewById(R.id.et_vehicle_no);

        // The vehicle number is prefilled from the first type-1 claim detail of the customer. With
        // none stored, the user is sent to the dashboard, but init still finishes the setup below.
        ArrayList<MyTVSClaimDetails> myTVSClaimDetails = dbHelper.getClaimDetails(customerPreference.getString("customer_code", ""), 1);
        if (myTVSClaimDetails.size() > 0) {
            MyTVSClaimDetails m = myTVSClaimDetails.get(0);
            // setValues
            et_vehicle_no.setText(m.getClaimVehicleNUmber());
        } else {
            toast(getResources().getString(R.string.no_claim_details_founded));
            clearTopDashboard(this);
        }

        et_vin_no = view.findViewById(R.id.et_vin_no);
        et_desc = view.findViewById(R.id.et_desc);
        et_qty = view.findViewById(R.id.et_qty);

        rv1 = view.findViewById(R.id.rv1);
        lable_attachments = view.findViewById(R.id.lable_attachments);

        adapter = new UploadImageByteAdapter(this, arrayListPhoto);
        rv1.setAdapter(adapter);
        util_.runLayoutAnimation(rv1);
        adapter.notifyDataSetChanged();
        rv1.setHasFixedSize(true);

        // The grid column count is the screen width divided by 85 dp. For example, a 1080 px wide
        // screen at density 3 gives 85 dp = 255 px and 1080 / 255 = 4 columns after integer
        // division.
        WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        float itemSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, getResources().getDisplayMetrics());
        int columnCount = width / (int) itemSize;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(NewUINewMyTvsRequestQuoteFormActivity.this, columnCount);
        rv1.setLayoutManager(gridLayoutManager);

        // The label text, with its leading space, becomes the category value. The id is then found
        // by comparing each list entry with the trimmed value, so " Brakes" matches "Brakes". With
        // several matches the last one wins; with none, the previous id stays.
        radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                categoryModel.setValue(radioButton.getText().toString());
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).getValue().equals(categoryModel.getValue().trim())) {
                        categoryModel.setId(arrayList.get(i).getId());
                    }
                }
            }
        });

        radio_grp1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                typeModel.setValue(radioButton.getText().toString());
            }
        });

        radio_grp2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                fuelTypeModel.setValue(radioButton.getText().toString());
            }
        });
    }

    /**
     * Adds one radio button per entry, in list order, and checks the first. With an empty list, as
     * in onPreExecute, nothing is added and the model is untouched. Any failure is only logged,
     * and buttons added before it remain.
     */
    private void setCategory(ArrayList<DropdownModel> arrayList) {
        try {
            for (int i = 0; i < arrayList.size(); i++) {
                DropdownModel e = arrayList.get(i);
                RadioButtonRubikLight radioButton = new RadioButtonRubikLight(this);
                radioButton.setText(" " + e.getValue());
                radioButton.setButtonDrawable(R.drawable.bg_button_new);
                radioButton.setTextSize(16);

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels, not dp.
                params.setMargins(20, 15, 20, 15);
                radioButton.setLayoutParams(params);

                radio_grp.addView(radioButton, radio_grp.getChildCount());
                if (i == 0) {
                    // Checking the button notifies the group listener, which stores the padded
                    // label. The next lines then overwrite the model with the plain list value and
                    // its id.
                    radioButton.setChecked(true);
                    categoryModel.setValue(e.getValue());
                    categoryModel.setId(e.getId());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as setCategory for radio_grp1. Only the value is copied into typeModel; the
     * radio_grp1 listener never sets an id.
     */
    private void setType(ArrayList<DropdownModel> arrayList) {
        try {
            for (int i = 0; i < arrayList.size(); i++) {
                DropdownModel e = arrayList.get(i);
                RadioButtonRubikLight radioButton = new RadioButtonRubikLight(this);
                radioButton.setText(" " + e.getValue());
                radioButton.setButtonDrawable(R.drawable.bg_button_new);
                radioButton.setTextSize(16);

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(20, 15, 20, 15);
                radioButton.setLayoutParams(params);

                radio_grp1.addView(radioButton, radio_grp1.getChildCount());
                if (i == 0) {
                    radioButton.setChecked(true);
                    typeModel.setValue(e.getValue());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for radio_grp2 and fuelTypeModel, which also gets only a value.
     */
    private void setFuelType(ArrayList<DropdownModel> arrayList) {
        try {
            for (int i = 0; i < arrayList.size(); i++) {
                DropdownModel e = arrayList.get(i);
                RadioButtonRubikLight radioButton = new RadioButtonRubikLight(this);
                radioButton.setText(" " + e.getValue());
                radioButton.setButtonDrawable(R.drawable.bg_button_new);
                radioButton.setTextSize(16);

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(20, 15, 20, 15);
                radioButton.setLayoutParams(params);

                radio_grp2.addView(radioButton, radio_grp2.getChildCount());
                if (i == 0) {
                    radioButton.setChecked(true);
                    fuelTypeModel.setValue(e.getValue());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cart_button();
        // The checks run on every resume, so a permission granted or revoked in settings takes
        // effect when the user comes back.
        permissionCheckExternal = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionCheckWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionCheckCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // The request (all three) is made whenever the camera permission is not granted, as
        // "Take Photo" needs it. The storage permissions alone ask nothing: the photo goes to the
        // app's own cache folder.
        if (permissionCheckCamera != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STATE);
        }

        // The check runs on each resume, so the screen closes if the customer's type-1 claim
        // details are gone by the time it returns to the foreground.
        if (dbHelper.getClaimDetails(customerPreference.getString("customer_code", ""), 1).size() == 0) {
            toast(getResources().getString(R.string.no_claim_details_founded));
            clearTopDashboard(this);
        }
    }

    /**
     * Adapter callback for removing the photo at adapter position n. The placeholder is the last
     * entry and stays last after the removal.
     */
    @Override
    public void clear(String method, int n) {
        arrayListPhoto.remove(n);
        adapter.notifyItemRemoved(n);
        adapter = new UploadImageByteAdapter(this, arrayListPhoto);
        rv1.setAdapter(adapter);
        util_.runLayoutAnimation(rv1);

        setLableAttachment();
    }

    private void selectImage() {
        // The option indexes 0, 1 and 2 in the click handler below follow this array's order.
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int option) {
                if (option == 0) {
                    choice = 0;
                    callCameraIntent();

                } else if (option == 1) {
                    choice = 1;
                    Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    getIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    getIntent.setType("image/*");
                    Intent chooserIntent = new Intent(Intent.CATEGORY_APP_GALLERY);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, getIntent);
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Select ");

                    // The request code is element 1 of R.array.permissions; onActivityResult
                    // compares against the same element.
                    startActivityForResult(getIntent, getResources().getIntArray(R.array.permissions)[1]);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void callCameraIntent() {
        // A fresh uri is made for every capture, and the camera app writes the full-size photo to
        // it.
        uri = createImageUri();
        Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        photoCaptureIntent.putExtra("return-data", true);
        // Without these flags the camera app could not write to the FileProvider uri.
        photoCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // Element 0 of R.array.permissions is the camera request code matched in onActivityResult.
        startActivityForResult(photoCaptureIntent, getResources().getIntArray(R.array.permissions)[0]);

        grantUriPermission(getFileProvider(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private Uri createImageUri() {
        // Names have one-second resolution on a 12-hour clock (hh), so two captures in the same
        // second get the same file name.
        String time = new SimpleDateFormat("dd-MM-yyyy hh-mm-ss").format(new Date());
        // Photos go under the QuoteImages folder of the external cache directory, which is created
        // on first use.
        File cacheFileAppWebViewStatic = new File(getExternalCacheDir(), "QuoteImages");
        if (!cacheFileAppWebViewStatic.exists()) {
            cacheFileAppWebViewStatic.mkdirs();
        }
        file = new File(cacheFileAppWebViewStatic, time + ".jpg");
        uri = FileProvider.getUriForFile(NewUINewMyTvsRequestQuoteFormActivity.this, getFileProvider(), file);
        return uri;
    }

    @Override
    public void add() {
        // The size includes the placeholder, so a tap is accepted with up to 5 photos present,
        // which allows at most 6. For example, 6 photos give size 7 and the tap is refused.
        if (arrayListPhoto.size() <= 6) {
            selectImage();
        } else {
            toast("Maxminum upload limit is 6");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestState, String[] permission, int[] result) {
        super.onRequestPermissionsResult(requestState, permission, result);
        if (requestState == REQUEST_STATE) {
            // Only the length of the returned permission array is checked, not the grant results.
            // A request that comes back with a length other than 3, such as an empty result, opens
            // the app-details settings screen.
            if (permission.length != 3) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.pellezo.retailer")));
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", uri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result is cropped from the uri that callCameraIntent stored; a gallery result
        // is cropped from the uri the picker returned.
        if (requestCode == getResources().getIntArray(R.array.permissions)[0] && resultCode == RESULT_OK) {
            CropImage.activity(uri).start(this);
        } else if (requestCode == getResources().getIntArray(R.array.permissions)[1] && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            CropImage.activity(imageUri).start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                compressImage(resultUri.getPath());

                // The bytes stored for the photo are read from the cropped file at resultUri's
                // path. The buffer size is the file length cast to int.
                File imgFile = new File(resultUri.getPath());
                int size = (int) imgFile.length();
                byte[] bytes = new byte[size];
                try {
                    BufferedInputStream buf = new BufferedInputStream(new FileInputStream(imgFile));
                    buf.read(bytes, 0, bytes.length);
                    buf.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    toast("File not found");
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    toast("File not found");
                    return;
                }

                UploadImageModelByte model = new UploadImageModelByte();
                model.setImage(bytes);
                // The photo is inserted just before the trailing null. For example, [p1, null] has
                // size 2, so the new photo goes to position 1 and the list becomes [p1, p2, null].
                int position = arrayListPhoto.size() - 1;
                arrayListPhoto.add(position, model);

                adapter = new UploadImageByteAdapter(NewUINewMyTvsRequestQuoteFormActivity.this, arrayListPhoto);
                rv1.setAdapter(adapter);
                util_.runLayoutAnimation(rv1);
                adapter.notifyDataSetChanged();
                setLableAttachment();

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                // The crop error is shown as the exception's text.
                toast("" + error);
            }
        } else if (requestCode == MAKE && resultCode == RESULT_OK) {
            String value = data.getStringExtra("value");
            act_make.setText(value);
            act_model.setText("");

            act_model.setText("");
            act_variant.setText("");
            act_fuel_type.setText("");

        } else if (requestCode == MODEL && resultCode == RESULT_OK) {
            String value = data.getStringExtra("value");
            act_model.setText(value);
            act_variant.setText("");
            act_fuel_type.setText("");

        } else if (requestCode == YEAR && resultCode == RESULT_OK) {
            String value = data.getStringExtra("value");
            act_year.setText(value);

        } else if (requestCode == VARIANT && resultCode == RESULT_OK) {
            String value = data.getStringExtra("value");
            act_variant.setText(value);
            act_fuel_type.setText("");
        } else if (requestCode == FUELTYPE && resultCode == RESULT_OK) {
            String value = data.getStringExtra("value");
            act_fuel_type.setText(value);
        } else if (requestCode == getResources().getInteger(R.integer.claim_status) && resultCode == RESULT_OK) {
            // Returning from the claim screen replays the submit button, so validation and the
            // branch choice run again.
            bt_success.performClick();
        }
    }

    private void setLableAttachment() {
        // The list normally holds at least the placeholder, so the else branch is the usual one;
        // for example, [p1, p2, null] shows "Attachments (2)".
        if (arrayListPhoto.size() == 0) {
            lable_attachments.setText("Attachments ");
        } else {
            lable_attachments.setText("Attachments" + " (" + ((arrayListPhoto.size() - 1)) + ")");
        }
    }

    /**
     * Scales an image to fit within 612 x 816 while keeping its aspect ratio, rotates it by its
     * EXIF orientation, and writes it as JPEG at quality 80 to a new cache file whose path it
     * returns. Any Exception makes it return the input unchanged.
     */
    public String compressImage(String imageUri) {

        try {

            String filePath = getRealPathFromURI(imageUri);
            Bitmap scaledBitmap = null;

            BitmapFactory.Options options = new BitmapFactory.Options();

            //      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
            //      you try the use the bitmap here, you will get null.
            options.inJustDecodeBounds = true;
            @SuppressWarnings("unused")
            Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;

            int maxHeight = 816;
            int maxWidth = 612;

            //      width and height values are set maintaining the aspect ratio of the image
            float imgRatio = (float) actualWidth / (float) actualHeight;
            float maxRatio = (float) maxWidth / (float) maxHeight;

            // Images already within both limits keep their own size; only downscaling happens
            // here.
            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                if (imgRatio < maxRatio) {
                    imgRatio = (float) maxHeight / (float) actualHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                    actualHeight = maxHeight;
                } else if (imgRatio > maxRatio) {
                    imgRatio = (float) maxWidth / (float) actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = maxWidth;
                } else {
                    actualHeight = maxHeight;
                    actualWidth = maxWidth;
                }
            }

            //      setting inSampleSize value allows to load a scaled down version of the original image
            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

            //      inJustDecodeBounds set to false to load the actual bitmap
            options.inJustDecodeBounds = false;

            //      this options allow android to claim the bitmap memory if it runs low on memory
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];

            try {
                //      load the bitmap from its path
                bmp = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();

            }
            try {
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }

            // After the full decode, outWidth and outHeight give the sampled bitmap's size, so
            // these ratios stretch the sampled bitmap to the exact target, scaling around the
            // centre.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // The sampled bitmap is drawn centred on the target centre, so the scale about that
            // centre fills the whole canvas. FILTER_BITMAP_FLAG smooths the resampling.
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

            //      check the rotation of the image and display it properly
            ExifInterface exif;
            try {
                exif = new ExifInterface(filePath);

                // EXIF orientation 6, 3 and 8 mean the stored image must turn 90, 180 and 270
                // degrees. A missing tag reads as 0, and it and any other value leave the matrix
                // unchanged, so the copy below is not rotated.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                Log.d("EXIF", "Exif: " + orientation);
                Matrix matrix = new Matrix();
                if (orientation == 6) {
                    matrix.postRotate(90);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == 3) {
                    matrix.postRotate(180);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == 8) {
                    matrix.postRotate(270);
                    Log.d("EXIF", "Exif: " + orientation);
                }
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The output goes to a new timestamped file path taken from getFilename(), separate
            // from the input file.
            String cameraPath = getFilename().getPath();
            FileOutputStream out = null;

            try {
                out = new FileOutputStream(cameraPath);

                //      write the compressed bitmap at the destination specified by filename.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            return cameraPath;// image file pATH

        } catch (Exception e) {
            e.printStackTrace();
            return imageUri;
        }
    }

    /**
     * Builds the same folder and timestamp name as createImageUri and returns a FileProvider uri
     * for it. No file is created here.
     */
    public Uri getFilename() {
        String time = new SimpleDateFormat("dd-MM-yyyy hh-mm-ss").format(new Date());
        // get the cache directory
        File cacheFileAppWebViewStatic = new File(getExternalCacheDir(), "QuoteImages");
        if (!cacheFileAppWebViewStatic.exists()) {
            cacheFileAppWebViewStatic.mkdirs();
        }
        File imageFile = new File(cacheFileAppWebViewStatic, time + ".jpg");
        return FileProvider.getUriForFile(NewUINewMyTvsRequestQuoteFormActivity.this, getFileProvider(), imageFile);
    }

    /**
     * When the content resolver returns no cursor, the path part of the parsed uri is used.
     * Otherwise the DATA column of the first row is returned.
     */
    private String getRealPathFromURI(String contentUri) {
        Uri contUri = Uri.parse(contentUri);
        Cursor cursor = getContentResolver().query(contUri, null, null, null, null);
        if (cursor == null) {
            return contUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }

    /**
     * Picks a decode sample factor. For 4000 x 3000 down to 612 x 459, both ratios round to 7, and
     * 12,000,000 / 49 = 244,898 pixels is below the cap of 612 x 459 x 2 = 561,816, so the result
     * stays 7.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Taking the smaller ratio keeps at least one decoded side no smaller than requested.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;

        //  Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // The factor then grows one step at a time until the sampled pixel count is no more than
        // twice the requested area.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Fetches the category, type and fuel-type lists once and fills the three radio groups on the
     * main thread.
     */
    class getCategoryList extends AsyncTask<Void, Void, JSONObject> {

        JSONObject JsonLoginObject;
        ProgressDialog progressDialog;
        ArrayList<DropdownModel> arrayListType;
        ArrayList<DropdownModel> arrayListFuelType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The outer arrayList is replaced here, so the radio_grp listener always searches the
            // list this task fills. The setter calls on empty lists add no buttons.
            arrayList = new ArrayList<>();
            arrayListType = new ArrayList<>();
            arrayListFuelType = new ArrayList<>();
            setCategory(arrayList);
            setType(arrayListType);
            setFuelType(arrayListFuelType);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                JsonServiceHandlerGet jsonServiceHandlerGet = new JsonServiceHandlerGet(NewUINewMyTvsRequestQuoteFormActivity.this);
                // Any exception leaves JsonLoginObject null. onPostExecute then throws inside its
                // own try, the exception is only logged, and all three groups stay empty.
                JsonLoginObject = jsonServiceHandlerGet.ServiceDataApplicationJson(Util.DOMAIN_WPO + "category-list?from=" + getCompanyName() + "&fromBuild=" + getCompanyNameFrom());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject JsonLoginObject) {
            super.onPostExecute(JsonLoginObject);

            try {
                // The lists are filled only when the response has status true. If "data" is
                // missing, the loop throws, and type and fuel type are then not filled either.
                if (JsonLoginObject.optBoolean("status")) {
                    JSONArray jsonArray = JsonLoginObject.optJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        DropdownModel model = new DropdownModel();
                        model.setValue(object.optString("name"));
                        model.setId(object.optLong("id"));
                        arrayList.add(model);
                    }
                    setCategory(arrayList);

                    JSONArray type = JsonLoginObject.optJSONArray("data_type");
                    // When the response has no non-empty "data_type", a fixed pair is used
                    // instead, with ids 0 and 1; the same fallback applies to fuel type below.
                    if (type != null && type.length() > 0) {
                        for (int i = 0; i < type.length(); i++) {
                            JSONObject object = type.optJSONObject(i);
                            DropdownModel model = new DropdownModel();
                            model.setValue(object.optString("name"));
                            model.setId(object.optLong("id"));
                            arrayListType.add(model);
                        }
                        setType(arrayListType);
                    } else {
                        DropdownModel model = new DropdownModel();
                        model.setId(0);
                        model.setValue("4W");
                        arrayListType.add(model);

                        model = new DropdownModel();
                        model.setId(1);
                        model.setValue("2w");
                        arrayListType.add(model);
                        setType(arrayListType);
                    }

                    JSONArray fuel_type = JsonLoginObject.optJSONArray("fuel_type");
                    // When "fuel_type" is missing or empty, Diesel (id 0) and Petrol (id 1) are
                    // used instead.
                    if (fuel_type != null && fuel_type.length() > 0) {
                        for (int i = 0; i < fuel_type.length(); i++) {
                            JSONObject object = fuel_type.optJSONObject(i);
                            DropdownModel model = new DropdownModel();
                            model.setValue(object.optString("name"));
                            model.setId(object.optLong("id"));
                            arrayListFuelType.add(model);
                        }
                        setFuelType(arrayListFuelType);
                    } else {
                        DropdownModel model = new DropdownModel();
                        model.setId(0);
                        model.setValue("Diesel");
                        arrayListFuelType.add(model);

                        model = new DropdownModel();
                        model.setId(1);
                        model.setValue("Petrol");
                        arrayListFuelType.add(model);
                        setFuelType(arrayListFuelType);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
