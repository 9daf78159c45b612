/*
 * Collects one parts quote request (vehicle make, model, vehicle number, VIN, part description,
 * category, quantity and photos), checks it, and adds it as a cart entry through DBHelper. On
 * start MakeTask fetches makes from the server; picking a make runs ModelTask for that make's
 * models; for the "HD" account type SurveyLogin also fetches delivery branches. These fill
 * parallel lists that feed both the dropdowns and the checks run on confirm. Photos are held
 * twice: as UploadImageModel items in the static arrayListPhoto shown in the RecyclerView, and as
 * a '#'-joined string in multi_path that is saved with the entry. Confirming runs quoteValidation
 * and then a fly-to-cart animation; when it ends, the entry is saved, the cart count goes up and
 * the per-part fields are reset.
 */
package com.pellezo.power.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.UploadImageAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.QuoteAddList;
import com.pellezo.power.model.UploadImageModel;
import com.pellezo.power.multipleselect.MultiPhotoSelectActivity;
import com.pellezo.power.utils.CircleAnimationUtil;
import com.pellezo.power.utils.JsonServiceHandlerGet;
import com.pellezo.power.utils.JsonServiceHandlerPost;
import com.pellezo.power.utils.PaddingItemDecoration;
import com.pellezo.power.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

/**
 * Acts as its own click listener for the header, cart, upload, cancel and confirm views. It also
 * implements UploadImageAdapter.UploadImageInterface, so the photo strip's adapter can call
 * clear() when the user removes a photo.
 */
public class TVSRequestQuoteActivity extends BaseActivity implements View.OnClickListener, UploadImageAdapter.UploadImageInterface {
    TextView tv_title;
    AutoCompleteTextView act_request_quote_vechilemake, act_request_quote_vechilemodel, act_request_quote_category, act_request_quote_deliver_location;
    EditText act_request_quote_partdescription, act_request_quote_Quantityno, et_vehicle_number, act_request_quote_vinno, act_request_quote_claim_no;
    TextView act_request_quote_tv_upload_photo, act_request_quote_tv_cancel, lable_claim_no, lable_delivery_location;
    Button act_request_quote_btn_confirm, btn_cart_count;
    ImageView act_request_quote_iv_img1, act_request_quote_iv_img2, act_request_quote_iv_img3;
    ImageView act_request_quote_iv_img4, act_request_quote_iv_img;
    RecyclerView act_request_quote_rv_upload_photo;
    RelativeLayout act_request_quote_rl;
    ImageView iv_right;
    RelativeLayout rl_back_arrow;
    ImageView act_request_quote_iv_rights;
    /**
     * Static, so the photo list is shared by every instance of this screen and outlives any one of
     * them. onBackPressed and the end of the add-to-cart animation both empty it, and the upload
     * button allows at most six entries.
     */
    public static ArrayList<UploadImageModel> arrayListPhoto = new ArrayList<>();
    UploadImageAdapter adapter;
    public static final int RequestPermissionCode = 1;
    AppBarLayout appBarLayout;
    ArrayAdapter<String> adapterac_vechilemake, adapterac_vechilemodel, adaptercategory;
    ArrayList<HashMap<String, String>> contactList;
    /**
     * Request codes for startActivityForResult. SELECT_FILE has the same value, 1, as the crop
     * request started in ImageCropFunction, so onActivityResult handles code 1 as a crop result.
     */
    private static final int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * multi_path stores every picked photo as "#" plus its path or URI, so it always starts with
     * '#' when not empty. For two photos it reads "#a#b", and split("#") gives ["", "a", "b"], so
     * length minus one is the photo count.
     */
    String path = "", multi_path = "", userChoosenTask, vechilenumber, mValidationResult;
    private byte[] photo;
    /**
     * Set to 1 by MakeTask only when it restores a saved make. ModelTask then fills the model
     * field from the saved model instead of clearing it, and resets the flag to 0.
     */
    int numbersetempty = 0;
    LinearLayout ll;
    /**
     * Cart size shown on btn_cart_count. It is seeded from the number of stored entries in
     * onCreate and raised by one in addItemToCart after each save.
     */
    int itemCounter = 0;
    DBHelper db;
    TextView logo;
    RelativeLayout rl_back;
    ImageView iv_back_arrow;
    ImageView expandedImageView;

    /**
     * The make and model arrays back adapters built in init; the make dropdown is later given
     * MakeTask's server list instead. categoryList is also the set that confirm accepts, matched
     * exactly, so only "OES" or "OEM" pass.
     */
    String ac_vechilemakeList[] = {"Tata", "Honda", "Toyota", "Mahendra", "Skoda", "Maruti", "Hyunfdai", "Datsun"};
    String ac_vechilemodelList[] = {"Swift", "Hyundai", "Renault", "Maruti aleno", "Maruti Ciaz", "Maruti jimny"};
    String categoryList[] = {"OES", "OEM"};
    String vechilemake, vechilemodel, vin_no, description, category_String, quantityno;
    String claim_no, location;
    String filepath;
    ProgressDialog progressDialog;
    List<String> makeid = new ArrayList<>();
    /**
     * Model names for the selected make, filled by ModelTask. Confirm accepts the model only if
     * its text equals one of these entries.
     */
    List<String> makemodel = new ArrayList<>();
    /**
     * modelid and makelist are parallel: MakeTask adds the id and the name of each make at the
     * same index. The make item listener and MakeTask's restore step both find a make's id through
     * makelist.indexOf, so the two lists must always be filled and cleared together.
     */
    List<String> modelid = new ArrayList<>();
    List<String> makelist = new ArrayList<>();
    int idds = 0;
    int nu = 0;
    int flag = 0;
    private Bitmap bp;
    /**
     * Zoom state for expandedImageView. zoomOut cancels any running animator, animates back to
     * startBounds at startScaleFinal, and clears mCurrentAnimator when it ends or is cancelled.
     */
    private Animator mCurrentAnimator;
    private Rect startBounds;
    private float startScaleFinal;
    private static final int PERMISSION_REQUEST_CODE = 200;
    File folder;
    /**
     * Time of the last confirm tap in SystemClock.uptimeMillis. It starts at 0, so the first tap
     * always passes the MIN_CLICK_INTERVAL test.
     */
    private long mLastClickTime;
    /**
     * Parallel lists from SurveyLogin: branch_id.get(i) is the id of branch_location.get(i).
     * quoteValidation uses that index to store the chosen branch's id and name.
     */
    ArrayList<String> branch_id = new ArrayList<>();
    ArrayList<String> branch_location = new ArrayList<>();
    ArrayAdapter adapters_branch;
    Intent intent;
    /**
     * The "from" extra this screen was started with. It is passed on to SOQuoteListActivity so the
     * cart screen gets the same value.
     */
    String mFrom = "";
    boolean isZoomedIn = false;
    /**
     * 600 ms window used twice: to drop confirm taps that come too close together, and as the
     * delay before startTimer clears isViewClicked.
     */
    private static final long MIN_CLICK_INTERVAL = (long) 600;
    File fileSend;

    /**
     * Order matters here: the DB count must be read before init(), because init writes itemCounter
     * into the cart badge. init() must also bind every view before MakeTask runs and before the
     * listeners below are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        log("onCreate", "onCreate");
        setContentView(R.layout.tvs_request_quote);
        // Creates the QuoteImages folder in external storage root if missing; createImageFile
        // later creates camera temp files inside this folder. The mkdirs result is only logged, so
        // a failure does not stop the screen.
        folder = new File(Environment.getExternalStorageDirectory()
                + File.separator + "QuoteImages");
        boolean success = true;
        if (!folder.exists()) {

            success = folder.mkdirs();
            log("result", "-=-" + success);
        }

        db = new DBHelper(this);
        // The number of stored entries from the DB becomes the starting cart count.
        itemCounter = db.getAllContactsMyTvs().size();
        init();
        // Starts loading the make list at once. The make dropdown and the "make must be from the
        // list" check on confirm both depend on this result.
        new MakeTask().execute();

        intent = getIntent();
        // May be null if the caller gave no "from" extra; the value is only passed along to the
        // cart screen.
        mFrom = intent.getStringExtra("from");

        act_request_quote_btn_confirm.setOnClickListener(this);
        act_request_quote_tv_upload_photo.setOnClickListener(this);
        act_request_quote_tv_cancel.setOnClickListener(this);
        iv_right.setOnClickListener(this);

        tv_title.setText("REQUEST QUOTE");
        iv_right.setVisibility(View.VISIBLE);
        btn_cart_count.setVisibility(View.VISIBLE);
        startBounds = new Rect();


        et_vehicle_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Forces the vehicle number to upper case. Calling setText inside afterTextChanged
            // fires this watcher again, but the second pass sees text that is already upper case
            // and stops, so there is no endless loop.
            @Override
            public void afterTextChanged(Editable s) {
                // Upper case matters because quoteValidation's vehicle-number pattern only accepts
                // the letters A to Z.
                String originalText = s.toString();

                // Check if the text is in all uppercase
                if (!originalText.equals(originalText.toUpperCase())) {
                    // If not, convert the text to uppercase
                    String upperCaseText = originalText.toUpperCase();
                    et_vehicle_number.setText(upperCaseText);
                }
            }
        });

        act_request_quote_vinno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same upper-casing for the VIN, with the same one-extra-pass loop guard; the VIN
            // pattern itself accepts both cases.
            @Override
            public void afterTextChanged(Editable s) {
                String originalText = s.toString();

                // Check if the text is in all uppercase
                if (!originalText.equals(originalText.toUpperCase())) {
                    // If not, convert the text to uppercase
                    String upperCaseText = originalText.toUpperCase();
                    act_request_quote_vinno.setText(upperCaseText);
                }
            }
        });

        // AllCaps filters upper-case typed input before it lands, and the watchers above catch
        // text set in other ways. Setting these filters replaces any filters the layout gave the
        // fields.
        act_request_quote_vinno.setFilters(new InputFilter[]{ new InputFilter.AllCaps()});
        et_vehicle_number.setFilters(new InputFilter[]{ new InputFilter.AllCaps()});

    }

    /**
     * Loads the model names for one make id with a GET to the "model/{id}" endpoint and fills the
     * model dropdown. It is started by the make item listener and by MakeTask's restore step, both
     * of which pass the id looked up through makelist and modelid.
     */
    private void ModelTask(final int id) {
        new AsyncTask<Void, Void, JSONObject>() {
            JSONObject JsonLoginObject;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Writes into the activity's progressDialog field, which MakeTask also uses.
                // Whichever task started last holds the reference, and each onPostExecute
                // dismisses whatever dialog the field holds at that moment.
                progressDialog = new ProgressDialog(TVSRequestQuoteActivity.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();

            }

            @Override
            protected JSONObject doInBackground(Void... params) {

                try {
                    // Any failure here is printed and leaves JsonLoginObject null; onPostExecute
                    // treats null as "no models".
                    JsonLoginObject = new JsonServiceHandlerGet(TVSRequestQuoteActivity.this).ServiceDataApplicationJson(util_.DOMAIN_MY_TVS + "model/" + id);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return JsonLoginObject;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                // The model list is cleared before parsing, so a failed or unsuccessful response
                // leaves it empty and every model is then rejected on confirm.
                makemodel.clear();
                log("new", "==-=-" + makemodel.size());

                try {


                    // Only a non-null response whose "success" flag is true is parsed. Each
                    // element of "models" must have a "vehicle_model" string, or a JSONException
                    // stops the loop and the adapter is not replaced.
                    if (result != null && result.getBoolean("success")) {
                        log("success", "" + result.getJSONArray("models").length());
                        JSONArray userArray = result.getJSONArray("models");
                        for (int i = 0; i < userArray.length(); i++) {
                            JSONObject jsonObject1 = userArray.getJSONObject(i);
                            String vehicle_model = jsonObject1.getString("vehicle_model");


                            makemodel.add(vehicle_model);


                            log("success", "" + jsonObject1.getString("vehicle_model"));


                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                                (TVSRequestQuoteActivity.this, R.layout.layout_textview, makemodel);
                        act_request_quote_vechilemodel.setAdapter(adapter);
                        act_request_quote_vechilemodel.setThreshold(0);

                        act_request_quote_vechilemodel.setAdapter(adapter);
                        // The saved model is put back only when MakeTask restored the saved make;
                        // after a user picks a make, the model field is emptied.
                        if (numbersetempty == 1) {
                            act_request_quote_vechilemodel.setText(getSharedPrefs(TVSRequestQuoteActivity.this, "VECHICLEMODEL", ""));

                            numbersetempty = 0;
                        } else {
                            act_request_quote_vechilemodel.setText("");
                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Binds the views, sets up the dropdowns and their listeners, and reveals the claim number and
     * delivery location fields for the "HD" type. The type value checked here also decides which
     * rule set quoteValidation applies.
     */
    private void init() {
        lable_claim_no = (TextView) findViewById(R.id.lable_claim_no);
        act_request_quote_claim_no = (EditText) findViewById(R.id.act_request_quote_claim_no);

        lable_delivery_location = (TextView) findViewById(R.id.lable_delivery_location);
        act_request_quote_deliver_location = (AutoCompleteTextView) findViewById(R.id.act_request_quote_deliver_location);

        // Only "HD" (any case) shows the two extra fields and fetches the branch list, and only
        // that branch of quoteValidation checks them.
        if (getSharedPrefs(this, "type", "").
                equalsIgnoreCase("HD")) {
            lable_claim_no.setVisibility(View.VISIBLE);
            act_request_quote_claim_no.setVisibility(View.VISIBLE);

            lable_delivery_location.setVisibility(View.VISIBLE);
            act_request_quote_deliver_location.setVisibility(View.VISIBLE);

            new SurveyLogin().execute();
        }


        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // A state list animator with an empty state set matches every state, so the app bar's
        // elevation is held at 0.1 from API 21 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        logo = (TextView) findViewById(R.id.logo);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        logo.setVisibility(View.GONE);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        act_request_quote_iv_rights = (ImageView) findViewById(R.id.act_request_quote_iv_rights);
        act_request_quote_iv_img = (ImageView) findViewById(R.id.act_request_quote_iv_img);

        act_request_quote_rv_upload_photo = (RecyclerView) findViewById(R.id.act_request_quote_rv_upload_photo);
        expandedImageView = findViewById(R.id.expanded_image);
        ll = (LinearLayout) findViewById(R.id.ll);
        act_request_quote_vechilemake = (AutoCompleteTextView) findViewById(R.id.act_request_quote_vechilemake);
        act_request_quote_vechilemodel = (AutoCompleteTextView) findViewById(R.id.act_request_quote_vechilemodel);
        act_request_quote_category = (AutoCompleteTextView) findViewById(R.id.act_request_quote_category);
        // A null key listener stops typing in the category field, so a value can only come from
        // the OES/OEM dropdown.
        act_request_quote_category.setKeyListener(null);
        et_vehicle_number = (EditText) findViewById(R.id.et_vehicle_number);
        tv_title = (TextView) findViewById(R.id.activity_tv_title);
        act_request_quote_tv_upload_photo = (TextView) findViewById(R.id.act_request_quote_tv_upload_photo);
        act_request_quote_tv_cancel = (TextView) findViewById(R.id.act_request_quote_tv_cancel);
        act_request_quote_btn_confirm = (Button) findViewById(R.id.act_request_quote_btn_confirm);
        btn_cart_count = (Button) findViewById(R.id.btn_cart_count);

        btn_cart_count.setOnClickListener(this);

        // A zero count shows an empty badge rather than "0".
        if (itemCounter > 0) {
            btn_cart_count.setText(String.valueOf("" + itemCounter));
        } else {
            btn_cart_count.setText("");
        }
        // The make and model adapters built here are not attached to any view in this method;
        // MakeTask and ModelTask attach server-backed adapters instead. Only the category adapter
        // is set now.
        adapterac_vechilemake = new ArrayAdapter<String>
                (this, R.layout.layout_textview, R.id.textView, ac_vechilemakeList);

        adapterac_vechilemodel = new ArrayAdapter(this, R.layout.layout_textview, R.id.textView, ac_vechilemodelList);
        adaptercategory = new ArrayAdapter(this, R.layout.layout_textview, R.id.textView, categoryList);

        act_request_quote_category.setAdapter(adaptercategory);
        act_request_quote_category.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        act_request_quote_category.setThreshold(0);
        // Tapping the field opens its list right away and gives it focus, so that the focus
        // listener below also opens it.
        act_request_quote_deliver_location.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")

            public boolean onTouch(View v, MotionEvent event) {

                act_request_quote_deliver_location.showDropDown();
                act_request_quote_deliver_location.setFocusable(true);
                act_request_quote_deliver_location.setFocusableInTouchMode(true);
                act_request_quote_deliver_location.requestFocus();
                // Returning false lets the normal touch handling run as well, such as placing the
                // cursor.
                return false;
            }
        });
        // Opening the list on focus also covers reaching the field by keyboard or tab order. Any
        // error from showDropDown, for example while the window is not ready, is printed and
        // ignored.
        act_request_quote_deliver_location.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    try {
                        act_request_quote_deliver_location.showDropDown();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });
        act_request_quote_vinno = (EditText) findViewById(R.id.act_request_quote_vinno);
        act_request_quote_partdescription = (EditText) findViewById(R.id.act_request_quote_partdescription);
        act_request_quote_Quantityno = (EditText) findViewById(R.id.act_request_quote_Quantityno);


        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView textView = new TextView(this);

        int[] colors = {Color.GREEN, Color.BLUE};
        float[] positions = {0, 1};
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        final LinearGradient lin_grad = new LinearGradient(0, 0, 0, 20, colors, positions, tileMode);

        Shader shader_gradient = lin_grad;
        textView.getPaint().setShader(shader_gradient);


        act_request_quote_vechilemake.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    try {
                        act_request_quote_vechilemake.showDropDown();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });

        act_request_quote_vechilemake.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")

            public boolean onTouch(View v, MotionEvent event) {

                act_request_quote_vechilemake.showDropDown();
                act_request_quote_vechilemake.setFocusable(true);
                act_request_quote_vechilemake.setFocusableInTouchMode(true);
                act_request_quote_vechilemake.requestFocus();
                return false;
            }
        });
        act_request_quote_vechilemodel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    try {
                        act_request_quote_vechilemodel.showDropDown();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });

        act_request_quote_vechilemodel.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")

            public boolean onTouch(View v, MotionEvent event) {

                act_request_quote_vechilemodel.showDropDown();
                act_request_quote_vechilemodel.setFocusable(true);
                act_request_quote_vechilemodel.setFocusableInTouchMode(true);
                act_request_quote_vechilemodel.requestFocus();
                return false;
            }
        });
        act_request_quote_category.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    try {
                        act_request_quote_category.showDropDown();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });

        act_request_quote_category.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")

            public boolean onTouch(View v, MotionEvent event) {

                act_request_quote_category.showDropDown();
                act_request_quote_category.setFocusable(true);
                act_request_quote_category.setFocusableInTouchMode(true);
                act_request_quote_category.requestFocus();
                return false;
            }
        });


        // Picking a make clears the model text and list, then loads the models for the make's id.
        act_request_quote_vechilemake.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                act_request_quote_vechilemodel.setText("");
                String id_key = act_request_quote_vechilemake.getText().toString();
                // Looks up the picked name in makelist and reads the id at the same index of
                // modelid. The picked text comes from makelist itself, so indexOf finds it as long
                // as the two lists still match.
                int idd = makelist.indexOf(id_key);
                int keyidd = Integer.parseInt(modelid.get(idd));
                log("idnnnnnnnnnn", keyidd + "");

                makemodel.clear();
                ModelTask(keyidd);
            }
        });
    }

    /**
     * Shows a message with an OK button that runs okListener and a Cancel button that just closes.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(TVSRequestQuoteActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Handles only PERMISSION_REQUEST_CODE, the code requestPermission uses for
     * READ_EXTERNAL_STORAGE then CAMERA. If the first permission was refused and the system would
     * show a rationale for both, it explains and offers to ask again; otherwise nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    // Index 0 is the result for READ_EXTERNAL_STORAGE and index 1 for CAMERA,
                    // matching the order of the request array.
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (!locationAccepted) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                                if (shouldShowRequestPermissionRationale(CAMERA)) {
                                    showMessageOKCancel("You need to allow access to both the permissions",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                        requestPermissions(new String[]{READ_EXTERNAL_STORAGE, CAMERA},
                                                                PERMISSION_REQUEST_CODE);
                                                    }
                                                }
                                            });
                                    return;
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns true only when some adapter item's toString equals name exactly, case included; it
     * returns false for an empty adapter.
     */
    public boolean validate(String name, ListAdapter names) {
        log("Counttttttt", names.getCount() + "");
        for (int i = 0; i < names.getCount(); i++) {
            if (name.compareTo(names.getItem(i).toString()) == 0)
                return true;
        }
        return false;
    }

    /**
     * Routes taps by view id. The cart badge and the right header icon share one case, and confirm
     * runs field checks before the double-tap guard and the animation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_right:
            case R.id.btn_cart_count:
                // With no entries there is nothing to show; otherwise this screen closes and the
                // quote list opens with a left-push transition.
                if (itemCounter == 0) {
                    Toast.makeText(this, "No Items in Cart", Toast.LENGTH_SHORT).show();
                } else {
                    TVSRequestQuoteActivity.this.finish();
                    Intent intent = new Intent(this, SOQuoteListActivity.class);
                    intent.putExtra("from", mFrom);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
                break;

            case R.id.rl_back_arrow: {
                onBackPressed();
            }
            break;


            // The values are read and trimmed into fields first. quoteValidation needs
            // vechilenumber set here, because it reads that field directly and does not reread the
            // vehicle number text.
            case R.id.act_request_quote_btn_confirm:

                vechilemake = act_request_quote_vechilemake.getText().toString().trim();
                vechilemodel = act_request_quote_vechilemodel.getText().toString().trim();
                vechilenumber = et_vehicle_number.getText().toString().trim();
                vin_no = act_request_quote_vinno.getText().toString().trim();
                description = act_request_quote_partdescription.getText().toString().trim();
                category_String = act_request_quote_category.getText().toString().trim();
                quantityno = act_request_quote_Quantityno.getText().toString().trim();


                // quoteValidation returns the exact string "success" or the first message that
                // failed.
                mValidationResult = quoteValidation(vechilemake, vechilemodel, vin_no, description, category_String, quantityno);
                if (!mValidationResult.equals("success")) {
                    snack(mValidationResult);
                } else if (!makelist.contains(vechilemake)) {
                    snack("Select vechile make from dropdown");
                } else if (!makemodel.contains(vechilemodel)) {
                    snack("Select vechile model from dropdown");
                } else if (!Arrays.asList(categoryList).contains(category_String)) {
                    snack("Select OES or OEM from dropdown");
                } else {


                    // Taps no more than 600 ms after the previous one are dropped. The time is
                    // recorded before the test, so a quick series of taps keeps pushing the window
                    // forward.
                    long currentClickTime = SystemClock.uptimeMillis();
                    long elapsedTime = currentClickTime - mLastClickTime;
                    mLastClickTime = currentClickTime;

                    // if click is fast.
                    if (elapsedTime <= MIN_CLICK_INTERVAL)
                        return;


                    // A second guard: isViewClicked stays true for 600 ms after a passing tap, so
                    // only one animation, and so only one saved entry, starts in that window.
                    if (!isViewClicked) {
                        isViewClicked = true;
                        startTimer();
                        // Only the exact text "0" is caught here; other values are left to
                        // quoteValidation's quantity rule.
                        if (quantityno.equals("0")) {
                            snack("Give atleast one quantity");
                        } else {
                            makeFlyAnimation(act_request_quote_iv_rights);
                        }
                    }
                }
                break;
            case R.id.act_request_quote_tv_upload_photo: {

                // The limit counts photos already in arrayListPhoto: with 0 to 5 the picker dialog
                // opens, and at 6 a message is shown. Storage read and camera permissions must
                // both be granted before the dialog is shown.
                if (arrayListPhoto.size() < 6) {
                    if (checkPermission()) {

                        selectImage();
                    } else {
                        requestPermission();
                    }
                } else {
                    snack(" Cannot Upload more than 6 Images ");


                }


            }
            break;
            case R.id.act_request_quote_tv_cancel:
                onBackPressed();
                break;
        }
    }

    /**
     * Static, so the guard is shared by all instances. Only startTimer clears it, after
     * MIN_CLICK_INTERVAL.
     */
    public static boolean isViewClicked = false;

    /**
     * Posts the reset to the main thread's queue, so isViewClicked goes back to false about 600 ms
     * after confirm passes.
     */
    private void startTimer() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isViewClicked = false;
            }
        }, MIN_CLICK_INTERVAL);
    }

    /**
     * Updates only the in-memory count and the badge; the entry itself is stored in
     * onAnimationEnd.
     */
    private void addItemToCart() {
        itemCounter = itemCounter + 1;
        btn_cart_count.setText(String.valueOf(itemCounter));

    }

    /**
     * Runs CircleAnimationUtil from targetView to the cart icon iv_right over 500 ms. The entry is
     * saved only in onAnimationEnd, so a cancelled animation saves nothing.
     */
    private void makeFlyAnimation(View targetView) {

        new CircleAnimationUtil().attachActivity(TVSRequestQuoteActivity.this).setTargetView(targetView).setCircleDuration(1).
                setBorderColor(ContextCompat.getColor(TVSRequestQuoteActivity.this, R.color.orangelight)).setMoveDuration(500).setDestView(iv_right).
                setAnimationListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        act_request_quote_btn_confirm.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The steps run in a set order: count, store the entry, remember the
                        // vehicle details, then clear the per-part inputs. The fields are read
                        // again here rather than taken from onClick's values.
                        addItemToCart();

                        log("multi_path", "multi_path" + multi_path);
                        // The branch name and id come from the values quoteValidation stored for
                        // the "HD" type; for other types they are whatever was stored before, or
                        // "".
                        db.addContact(new QuoteAddList(act_request_quote_vechilemodel.getText().toString(), act_request_quote_vechilemake.getText().toString(), act_request_quote_vinno.getText().toString(), act_request_quote_partdescription.getText().toString(), act_request_quote_category.getText().toString(), act_request_quote_Quantityno.getText().toString(), multi_path, et_vehicle_number.getText().toString().trim(), getSharedPrefs(TVSRequestQuoteActivity.this, "branch_location", ""), getSharedPrefs(TVSRequestQuoteActivity.this, "branch_id", ""), act_request_quote_claim_no.getText().toString().trim()));

                        log("multi_path", "multi_path" + multi_path);
                        // Storing make, model and VIN lets MakeTask and ModelTask fill them back
                        // in the next time this screen opens.
                        setSharedPrefs(TVSRequestQuoteActivity.this, "VECHICLEMAKE", act_request_quote_vechilemake.getText().toString());
                        setSharedPrefs(TVSRequestQuoteActivity.this, "VECHICLEMODEL", act_request_quote_vechilemodel.getText().toString());
                        setSharedPrefs(TVSRequestQuoteActivity.this, "tvsvinno", act_request_quote_vinno.getText().toString());

                        log("111", "111" + getSharedPrefs(TVSRequestQuoteActivity.this, "tvsvinno", ""));
                        // Description and quantity are cleared but make, model, vehicle number,
                        // VIN and claim number stay, so the next part for the same vehicle needs
                        // fewer inputs.
                        act_request_quote_partdescription.setText("");
                        act_request_quote_Quantityno.setText("");



                        // Photos belong to one entry, so both multi_path and arrayListPhoto are
                        // reset and the strip gets a fresh adapter over the now-empty list.
                        multi_path = "";
                        arrayListPhoto.clear();
                        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(TVSRequestQuoteActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        act_request_quote_rv_upload_photo.setLayoutManager(recyclerViewLayoutManager);
                        PaddingItemDecoration paddingDecoration = new PaddingItemDecoration(20, 1);
                        act_request_quote_rv_upload_photo.addItemDecoration(paddingDecoration);
                        adapter = new UploadImageAdapter(TVSRequestQuoteActivity.this, arrayListPhoto);
                        act_request_quote_rv_upload_photo.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        act_request_quote_tv_upload_photo.setText("Upload Photo ");


                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).startAnimation();
    }

    /**
     * Rereads every input from the views, so the values passed in have no effect on the result. It
     * returns "success" or the first failing message. The "HD" type adds a positive-quantity rule,
     * the claim number and a delivery location that must match a fetched branch.
     */
    String quoteValidation(String vechilemake, String vechilemodel, String vinno, String description, String category, String quantityno) {
        vechilemake = act_request_quote_vechilemake.getText().toString().trim();
        vechilemodel = act_request_quote_vechilemodel.getText().toString().trim();
        vinno = act_request_quote_vinno.getText().toString().trim();
        description = act_request_quote_partdescription.getText().toString().trim();
        category = act_request_quote_category.getText().toString().trim();
        quantityno = act_request_quote_Quantityno.getText().toString().trim();
        claim_no = act_request_quote_claim_no.getText().toString().trim();
        location = act_request_quote_deliver_location.getText().toString().trim();
        String mValidationResult = "";
        // The type value here is the same one init checks to show the extra fields.
        if (getSharedPrefs(this, "type", "").
                equalsIgnoreCase("HD")) {
            // Spaces are removed before the pattern checks, so "KA 01 AB 1234" is tested as
            // "KA01AB1234".
            String noSpaces = vechilenumber.replaceAll("\\s+", "");
            String noSpaces1 = vinno.replaceAll("\\s+", "");
            if (vechilemake.isEmpty() || vechilemake.equals("")) {
                mValidationResult = "Vechile Make cannot be blank";
            } else if (vechilemodel.isEmpty() || vechilemodel.equals("")) {
                mValidationResult = "Vechile Model cannot be blank";
            } else if (TextUtils.isEmpty(et_vehicle_number.getText().toString()) || et_vehicle_number.getText().toString().isEmpty()) {
                mValidationResult = "Vehicle Number cannot be blank";
            } else if (!noSpaces.matches("(([A-Z].*[0-9])|([0-9].*[A-Z]))")) {
                mValidationResult = " Not a Valid Vehicle Number";
            } else if (vinno.isEmpty() || vinno.equals("")) {
                mValidationResult = "VIN Number cannot be blank";
            } else if (!noSpaces1.matches("^[A-Za-z0-9_]+$")) {
                mValidationResult = "Not a Valid VIN Number";
            } else if (description.isEmpty() || description.equals("")) {
                mValidationResult = "Part Description cannot be blank";
            } else if (category.isEmpty() || category.equals("")) {
                mValidationResult = "Category cannot be blank";
            } else if (quantityno.isEmpty() || quantityno.equals("") || Integer.parseInt(quantityno) <= 0) {
                mValidationResult = "Please enter Quantity";
            } else if (claim_no.equals("") && claim_no.isEmpty()) {
                mValidationResult = getResources().getString(R.string.claim_number_cannot_blank);
            } else if (location.trim().equals("") && location.isEmpty()) {
                mValidationResult = "Location cannot be blank";
            } else if (!branch_location.contains(location)) {
                mValidationResult = "Pick Location from dropdown";

            } else {
                // Stores the id and name of the matching branch for onAnimationEnd to save. If two
                // branches share a name, the last one in the list wins.
                for (int i = 0; i < branch_location.size(); i++) {
                    if (location.equals(branch_location.get(i))) {
                        setSharedPrefs(TVSRequestQuoteActivity.this, "branch_id", branch_id.get(i));
                        setSharedPrefs(TVSRequestQuoteActivity.this, "branch_location", branch_location.get(i));
                    }
                }
                mValidationResult = "success";
            }

        } else {
            // Other types skip the quantity range, claim and location rules; their quantity only
            // has to be non-empty.
            String noSpaces = vechilenumber.replaceAll("\\s+", "");
            String noSpaces1 = vinno.replaceAll("\\s+", "");
            if (vechilemake.isEmpty() || vechilemake.equals("")) {
                mValidationResult = "Vechile Make cannot be blank";
            } else if (vechilemodel.isEmpty() || vechilemodel.equals("")) {
                mValidationResult = "Vechile Model cannot be blank";
            } else if (TextUtils.isEmpty(et_vehicle_number.getText().toString()) || et_vehicle_number.getText().toString().isEmpty()) {
                mValidationResult = "Vehicle Number cannot be blank";
            } else if (!noSpaces.matches("(([A-Z].*[0-9])|([0-9].*[A-Z]))")) {
                mValidationResult = " Not a Valid Vehicle Number";
            } else if (vinno.isEmpty() || vinno.equals("")) {
                mValidationResult = "VIN Number cannot be blank";
            } else if (!noSpaces1.matches("^[A-Za-z0-9_]+$")) {
                mValidationResult = "Not a Valid VIN Number";
            } else if (description.isEmpty() || description.equals("")) {
                mValidationResult = "Part Description cannot be blank";
            } else if (category.isEmpty() || category.equals("")) {
                mValidationResult = "Category cannot be blank";
            } else if (quantityno.isEmpty() || quantityno.equals("")) {
                mValidationResult = "Quantity cannot be blank";
            } else {
                mValidationResult = "success";
            }


        }


        return mValidationResult;

    }

    /**
     * Reverses a zoom by animating the expanded image's X, Y and scale together back to
     * startBounds and startScaleFinal over 500 ms. Cancelling an earlier animator first stops two
     * animations from moving the image at the same time.
     */
    private void zoomOut() {
        isZoomedIn = false;
        // Cancelling fires that animator's own cancel listener, which sets mCurrentAnimator to
        // null before the new set is stored below.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }

// Animate the four positioning/sizing properties in parallel,
// back to their original values.
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                startBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImageView,
                        View.Y,startBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImageView,
                        View.SCALE_X, startScaleFinal))
                .with(ObjectAnimator.ofFloat(expandedImageView,
                        View.SCALE_Y, startScaleFinal));
        set.setDuration(500);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end and cancel paths both restore the photo strip, hide the overlay views
                // and clear the animator, so a second zoomOut stays harmless.
                act_request_quote_rv_upload_photo.setAlpha(1f);
                expandedImageView.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                mCurrentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                act_request_quote_rv_upload_photo.setAlpha(1f);
                expandedImageView.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                mCurrentAnimator = null;
            }
        });
        set.start();
        mCurrentAnimator = set;
    }

    /**
     * True only when both READ_EXTERNAL_STORAGE and CAMERA are granted; the upload button asks for
     * both when either is missing.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA);
        return result == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The array order, storage first, is what onRequestPermissionsResult relies on when it reads
     * grantResults[0] and [1].
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(TVSRequestQuoteActivity.this, new String[]{READ_EXTERNAL_STORAGE, CAMERA}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Offers camera, multi-photo picker or cancel. The choice is made by comparing the tapped
     * item's text with the labels, so the labels and the comparisons must be changed together.
     */
    private void selectImage() {


        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};


        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");

        builder.setItems(items, new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int item) {
                // nu records the source (1 camera, 2 library) only when Utility.checkPermissions
                // returns true; the camera or picker starts either way. The crop branch of
                // onActivityResult reads nu.
                boolean result = Utility.checkPermissions(TVSRequestQuoteActivity.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        nu = 1;
                    ClickImageFromCamera();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result) {
                        nu = 2;
                    }
                    GetImageFromGallery();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();

                }
            }
        });
        builder.show();
    }

    String newlyCreatedFilePath = "";
    Intent CropIntent, GalIntent, CamIntent;
    Uri uri, imageUri;

    /**
     * Starts the system camera with EXTRA_OUTPUT pointing at a new file in QuoteImages, shared
     * through the FileProvider. The camera writes the full-size image there, and onActivityResult
     * reads it back through the imageUri field.
     */
    public void ClickImageFromCamera() {
        String parts[] = multi_path.split("#");
        log("partsparts", parts.length + "parts");

        // Photo count from multi_path, as in its field comment: "" gives 0 and "#a#b" gives 2.
        // Counts from 0 to 6 continue.
        if ((parts.length - 1) <= 6) {

            boolean result = Utility.checkPermissions(this);
            // From API 23 the camera permission is checked at run time; if it is missing, CAMERA
            // and WRITE_EXTERNAL_STORAGE are requested with code 123 and no photo is taken on this
            // tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 123);
                } else if (result) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                            ex.printStackTrace();
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {

                            // imageUri is kept in a field because a camera result with
                            // EXTRA_OUTPUT does not have to return the URI in its result intent.
                            imageUri = FileProvider.getUriForFile(
                                    this,
                                    getFileProvider(),
                                    photoFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            // The URI permission is granted after the camera starts; for the
                            // capture itself the write access comes from the EXTRA_OUTPUT intent.
                            startActivityForResult(intent, REQUEST_CAMERA);
                            grantUriPermission(getFileProvider(), imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    }
                }
            } else {
                if (result) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                        }
                        if (photoFile != null) {
                            imageUri = FileProvider.getUriForFile(
                                    this,
                                    getFileProvider(),
                                    photoFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent, REQUEST_CAMERA);
                        }
                    }
                }
            }
        } else {
            Toast.makeText(this, " Cann't Upload more than 6 Images ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes a uniquely named empty .jpg in the QuoteImages folder, such as "IMG_20240101_101500_"
     * plus a random number ending in ".jpg"; createTempFile adds the random part.
     */
    private File createImageFile() throws IOException {
// Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        String root = Environment.getExternalStorageDirectory().getPath();
        File myDir = new File(root + File.separator + "QuoteImages");
        myDir.mkdir();
        // The file goes into the folder field set in onCreate, which points at the same
        // QuoteImages path built here.
        File image = File.createTempFile(imageFileName, ".jpg", folder);

        return image;
    }

    /**
     * Opens MultiPhotoSelectActivity with request code 4. It passes the current photo count as
     * "part", counted from multi_path with the same split as the camera path.
     */
    public void GetImageFromGallery() {
        String rv_parts[] = multi_path.split("#");
        log("partsparts", rv_parts.length + "parts");
        int ss = rv_parts.length - 1;
        if (ss <= 6) {

            Intent intent = new Intent(this, MultiPhotoSelectActivity.class);
            intent.putExtra("part", ss);
            startActivityForResult(intent, 4);
        } else {
            Toast.makeText(this, " Cann't Upload more than 6 Images ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks a crop activity to return a 180x240, 3:4 bitmap in the result extras ("return-data")
     * for the image at the uri field. If no app handles the crop action, the error is printed and
     * nothing starts.
     */
    public void ImageCropFunction() {

        // Image Crop Code
        try {
            CropIntent = new Intent("com.android.camera.action.CROP");

            CropIntent.setDataAndType(uri, "image/*");

            CropIntent.putExtra("crop", "true");
            CropIntent.putExtra("outputX", 180);
            CropIntent.putExtra("outputY", 240);
            CropIntent.putExtra("aspectX", 3);
            CropIntent.putExtra("aspectY", 4);
            CropIntent.putExtra("scaleUpIfNeeded", true);
            CropIntent.putExtra("return-data", true);

            startActivityForResult(CropIntent, 1);

        } catch (ActivityNotFoundException e) {

            e.printStackTrace();
        }
    }

    /**
     * Moves to the first row and returns its DATA column. This overload uses getColumnIndex, which
     * returns -1 rather than throwing when the column is absent.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = TVSRequestQuoteActivity.this.getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }


    /**
     * Sends each result by request code: 4 for the multi-picker, REQUEST_CAMERA (0) for the
     * camera, 2 for a single gallery image and 1 for a crop. The first three add a photo to both
     * arrayListPhoto and multi_path, then rebuild the strip.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 4 is the multi-photo picker started in GetImageFromGallery.
        if ((requestCode == 4) && (resultCode == RESULT_OK)) {
            // The picker returns its paths as one string in bracketed list form, such as "[a, b]".
            String returnString = data.getStringExtra("keyName");
            // Removing the first and last character drops the brackets, and splitting on ", "
            // gives ["a", "b"]. A path that itself holds ", " would be split as well.
            returnString = returnString.substring(1, returnString.length() - 1);

            List<String> myList = Arrays.asList(returnString.split(", "));//array converted to list.
            for (int i = 0; i < myList.size(); i++) {
                log("returnSing", "" + myList.get(i));
                System.out.println(myList.get(i));
                // Each path is added to multi_path with its '#' prefix and to arrayListPhoto, so
                // the two stay in step for counting and for removal in clear().
                multi_path = multi_path + "#" + myList.get(i);
                UploadImageModel model = new UploadImageModel();
                model.setImage(myList.get(i));
                arrayListPhoto.add(model);
            }

            LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            act_request_quote_rv_upload_photo.setLayoutManager(recyclerViewLayoutManager);
            adapter = new UploadImageAdapter(this, arrayListPhoto);
            act_request_quote_rv_upload_photo.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            String re = returnString.replace(",", "#");
            log("returnString", "" + multi_path);
        } else if ((requestCode == REQUEST_CAMERA) && (resultCode == RESULT_OK)) //camera
        {
            // The full image is at imageUri, set in ClickImageFromCamera, so the data intent is
            // not read. The URI's string form, not a file path, is what gets stored.
            log("path", imageUri + "hdhhs");


            UploadImageModel model = new UploadImageModel();
            model.setImage(String.valueOf(imageUri));
            multi_path = multi_path + "#" + imageUri;
            arrayListPhoto.add(model);


            LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            act_request_quote_rv_upload_photo.setLayoutManager(recyclerViewLayoutManager);
            adapter = new UploadImageAdapter(this, arrayListPhoto);
            act_request_quote_rv_upload_photo.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else if ((requestCode == REQUEST_CAMERA) && (resultCode == RESULT_CANCELED)) {
            // On cancel, the file named by newlyCreatedFilePath is deleted.
            File file = new File(newlyCreatedFilePath);
            file.delete();

        }


        /**** Gallery ***/
        else if ((requestCode == 2) && (resultCode == RESULT_OK)) {
            // Reads the picked image's file path and size; a single picked image must be no more
            // than 1 in whole megabytes, as calculateFileSize counts them, to be added.
            if (data != null) {
                Uri selectedImage = data.getData();
                try {

                    Bitmap bm = MediaStore.Images.Media.getBitmap(TVSRequestQuoteActivity.this.getContentResolver(), selectedImage);
                    path = getRealPathFromURI(TVSRequestQuoteActivity.this, selectedImage);
                    Uri uri = Uri.fromFile(new File(path));
                    // calculateFileSize rounds down in whole MB, so 1,500,000 bytes gives 1 and
                    // passes, while 2,200,000 bytes gives 2 and is rejected.
                    Long fileSize = calculateFileSize(uri);
                    log("file_size", "" + fileSize);

                    if (fileSize <= 1) {



                        log("path", path + "hdhhs");

                        UploadImageModel model = new UploadImageModel();
                        model.setImage(path);
                        multi_path = multi_path + "#" + path;
                        arrayListPhoto.add(model);

                        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                        act_request_quote_rv_upload_photo.setLayoutManager(recyclerViewLayoutManager);
                        adapter = new UploadImageAdapter(this, arrayListPhoto);
                        act_request_quote_rv_upload_photo.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        snack("Image size should not exists 1 MB");
                    }


                } catch (IOException io) {
                    io.printStackTrace();

                }

            }


        }
        // crop result
        else if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            // For a crop result the cropped bitmap comes from the "data" extra. For non-camera
            // sources the returned URI is also resolved to a path and decoded to about 400 px for
            // act_request_quote_iv_img.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Uri selectedImage = null;
                    Bitmap bitmap = bundle.getParcelable("data");
                    // When nu is 1 (camera), selectedImage stays null, so path is reset to "" and
                    // no preview is set.
                    if (nu != 1) {
                        selectedImage = data.getData();
                        path = getRealPathFromURI(TVSRequestQuoteActivity.this, selectedImage);
                    }


                    if (selectedImage != null) {
                        bp = decodeUri(selectedImage, 400);
                        act_request_quote_iv_img.setImageBitmap(bp);

                    } else
                        path = "";

                }

            }

        }


    }

    /**
     * Returns the file's size in whole megabytes by integer division, rounding down: 1,048,575
     * bytes gives 0 and 1,048,576 gives 1. A path that does not exist has length 0, so it gives 0.
     */
    public Long calculateFileSize(Uri filePath) {
        File file = new File(filePath.getPath());
        long length = file.length();
        length = length / 1024 / 1024;
        return length;
    }

    /**
     * Saves the bitmap into the MediaStore image collection with the title "Title" and returns the
     * URI string insertImage gives back, parsed.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Looks up the DATA column for a content URI and always closes the cursor in finally, even
     * when the column lookup throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * PNG is lossless, so the quality value 0 does not reduce the image; the result is the full
     * PNG byte array.
     */
    private byte[] profileImage(Bitmap b) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 0, bos);
        return bos.toByteArray();
    }

    /**
     * Decodes an image at a power-of-two reduction while both sides stay at least REQUIRED_SIZE.
     * The first pass reads only the dimensions, so the full bitmap is never loaded just to measure
     * it. Any failure returns null.
     */
    protected Bitmap decodeUri(Uri selectedImage, int REQUIRED_SIZE) {

        try {

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);

            // Find the correct scale value. It should be the power of 2.

            final int REQUIRED_SIZE1 = REQUIRED_SIZE;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // Halves while both halves would stay at or above the target. For 1600x1200 and 400:
            // 800x600 passes (scale 2); next 400x300 fails because 300 < 400, so scale stays 2. An
            // image already under 800 on a side keeps scale 1.
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE1
                        || height_tmp / 2 < REQUIRED_SIZE1) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // inSampleSize 2 decodes every second pixel on each axis, so 1600x1200 comes out as
            // 800x600.
            o2.inSampleSize = scale;
            return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the small bitmap a camera puts in the "data" extra, writes it as JPEG at quality 90 to
     * a time-named file in the external storage root, and shows it. Write errors are printed, but
     * the preview is still set.
     */
    private void onCaptureImageResult(Intent data) {


        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();

            fo = new FileOutputStream(destination);

            fo.write(bytes.toByteArray());

            fo.close();

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }



        act_request_quote_iv_img.setImageBitmap(thumbnail);
    }

    /**
     * Loads the full bitmap for the picked URI and shows it; on a null intent or a read error the
     * image view is set to null, which clears it.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(TVSRequestQuoteActivity.this.getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        act_request_quote_iv_img.setImageBitmap(bm);

    }

    /**
     * Back always empties the shared photo list first. It then either undoes a zoom or closes the
     * screen with a right-push transition.
     */
    @Override
    public void onBackPressed() {
        arrayListPhoto.clear();
        if (isZoomedIn) {
            zoomOut();
        } else {
            TVSRequestQuoteActivity.this.finish();
            overridePendingTransition(
                    R.anim.push_right_enter,
                    R.anim.push_right_exit);
        }

    }

    /**
     * Label shows the count, such as "Upload Photo ( 3 )".
     */
    public void changedetails(int size) {
        act_request_quote_tv_upload_photo.setText("Upload Photo ( " + size + " )");
    }

    /**
     * Called by the photo adapter when a photo is removed. It cuts that photo's text out of
     * multi_path, drops the list item at position, and updates the label. An error is printed, and
     * the label is still updated with the list's size.
     */
    @Override
    public void clear(String mImage, int position) {
        try {
            log("-=--", "multipathssss--before" + multi_path);
            log("-=--", "value--before" + mImage);

            // replace removes every place mImage appears but leaves its '#' in place, so "#a#b"
            // without "a" becomes "##b".
            if (multi_path.contains(mImage)) {
                multi_path = multi_path.replace(mImage, "");
            }
            log("-=--", "multipathssss--after" + multi_path);
            arrayListPhoto.remove(position);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }


        changedetails(arrayListPhoto.size());

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Loads the delivery branches for the "HD" type with a multipart POST to the
     * "deliverylocation" endpoint. It fills branch_id and branch_location and attaches them to the
     * delivery location dropdown.
     */
    class SurveyLogin extends AsyncTask<Void, Void, JSONObject> {
        /**
         * This dialog field belongs to this task, so it does not share the activity's
         * progressDialog used by MakeTask and ModelTask.
         */
        ProgressDialog progressDialog;
        JSONObject jsonObjectResult;
        int count = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TVSRequestQuoteActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            makelist.clear();
            modelid.clear();
            JsonServiceHandlerPost jsonServiceHandlerLogin = null;
            try {
                jsonServiceHandlerLogin = new JsonServiceHandlerPost(util_.DOMAIN_MY_TVS + "deliverylocation", TVSRequestQuoteActivity.this);


                this.jsonObjectResult = jsonServiceHandlerLogin.ServiceDataMultipart(true, "mytvs");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.jsonObjectResult;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            progressDialog.dismiss();
            // New lists replace the old ones, so results are never added twice. If the response is
            // null or has no "branch" array, the exception is printed and both lists stay empty.
            branch_id = new ArrayList<>();
            branch_location = new ArrayList<>();

            try {
                // optString returns "" for a missing id or branch_name, so such a branch is still
                // added, with an empty value.
                JSONArray userArray = jsonObject.optJSONArray("branch");
                for (int i = 0; i < userArray.length(); i++) {
                    JSONObject jsonObject1 = userArray.optJSONObject(i);
                    String branchid = jsonObject1.optString("id");
                    String branchlocation = jsonObject1.optString("branch_name");


                    branch_id.add(branchid);
                    branch_location.add(branchlocation);
                }


                adapters_branch = new ArrayAdapter<String>
                        (TVSRequestQuoteActivity.this, R.layout.layout_textview, branch_location);
                act_request_quote_deliver_location.setAdapter(adapters_branch);
                act_request_quote_deliver_location.setThreshold(0);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    }

    /**
     * Loads all makes with a GET to the "make" endpoint into the parallel makelist and modelid
     * lists, then fills the make dropdown. If a make was saved earlier, it restores that make and
     * the saved VIN and starts ModelTask to restore the saved model.
     */
    class MakeTask extends AsyncTask<Void, Void, JSONObject> {
        JSONObject JsonLoginObject;
        int count = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TVSRequestQuoteActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // Both lists are cleared together so their indexes stay matched; onPostExecute clears
            // makelist again before refilling both.
            makelist.clear();
            modelid.clear();
            try {
                JsonLoginObject = new JsonServiceHandlerGet(TVSRequestQuoteActivity.this).ServiceDataApplicationJson(util_.DOMAIN_MY_TVS + "make");
            } catch (Exception e) {
                e.printStackTrace();
            }


            return JsonLoginObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            makelist.clear();

            try {


                // Only a non-null response whose "success" flag is true is parsed. Each item of
                // "make" must have "id" and "vehicle_make", or a JSONException stops the parse
                // partway through.
                if (result != null && result.getBoolean("success")) {
                    log("success", "" + result.getJSONArray("make").length());
                    JSONArray userArray = result.getJSONArray("make");
                    for (int i = 0; i < userArray.length(); i++) {
                        JSONObject jsonObject1 = userArray.getJSONObject(i);
                        String id = jsonObject1.getString("id");
                        String vehicle_make = jsonObject1.getString("vehicle_make");

                        // Added at the same index, so makelist.get(i) is the name for the id
                        // modelid.get(i); the ids must be integer text, since they are later read
                        // with Integer.parseInt.
                        modelid.add(id);
                        makelist.add(vehicle_make);


                        log("success", "" + jsonObject1.getString("vehicle_make"));


                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>
                            (TVSRequestQuoteActivity.this, R.layout.layout_textview, makelist);
                    act_request_quote_vechilemake.setAdapter(adapter);
                    act_request_quote_vechilemake.setThreshold(0);
                    // The first fetched make name becomes the field's hint.
                    act_request_quote_vechilemake.setHint(makelist.get(0));
                    // The saved make, model and VIN come from the last entry saved in
                    // onAnimationEnd. A make that is no longer on the server list gives index -1
                    // and is skipped, so no models load.
                    if (!getSharedPrefs(TVSRequestQuoteActivity.this, "VECHICLEMAKE", "").equals("")) {
                        act_request_quote_vechilemake.setText(getSharedPrefs(TVSRequestQuoteActivity.this, "VECHICLEMAKE", ""));
                        act_request_quote_vinno.setText(getSharedPrefs(TVSRequestQuoteActivity.this, "tvsvinno", ""));


                        String id_key = act_request_quote_vechilemake.getText().toString();

                        int idd = makelist.indexOf(id_key);
                        if (idd >= 0) {
                            int keyidd = Integer.parseInt(modelid.get(idd));
                            log("idnnnnnnnnnn", keyidd + "");

                            // The flag tells ModelTask to put back the saved model instead of
                            // clearing the field.
                            numbersetempty = 1;
                            ModelTask(keyidd);
                        }
                    }


                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
