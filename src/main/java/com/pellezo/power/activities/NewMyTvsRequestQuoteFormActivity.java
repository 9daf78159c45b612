/*
 * Collects one part enquiry at a time and stores it in the local cart database under the
 * customer_code preference. The vehicle fields are kept after each add so several parts can be
 * entered for one vehicle. onCreate seeds the photo list with its trailing null tile, builds the
 * views and starts getCategoryList, which fills the three radio groups from the server. Photos
 * come either from the camera, through a cache file, or from MultiPhotoSelectActivity; addPhoto
 * reads each into a byte array and inserts it before the null tile. Every change to the photos
 * rebuilds the adapter and the attachment count, and the cart count is recomputed from the
 * database on resume and after each add.
 */
package com.pellezo.power.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.adapter.UploadImageByteAdapter;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.DropdownModel;
import com.pellezo.power.model.EnquiryModel;
import com.pellezo.power.model.UploadImageModelByte;
import com.pellezo.power.multipleselect.MultiPhotoSelectActivity;
import com.pellezo.power.utils.JsonServiceHandlerGet;
import com.pellezo.power.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Enquiry form of the old UI (home "New Enquiry", the customer and insurance claim screens): the
 * vehicle, the part wanted, its quantity and up to 6 photos. "Add" stores the enquiry in the local
 * cart (DBHelper.addEnquires) under the customer_code; the cart icon opens
 * NewMyTvsRequestQuoteCartSubmitActivity, which sends the cart with the claim kept in the customer
 * preferences. The vehicle number starts as the claim's, claim_vehicle_no.
 */
public class NewMyTvsRequestQuoteFormActivity extends BaseActivity implements UploadImageByteAdapter.UploadImageInterface {

    /**
     * CAMERA and GALLERY are the request codes that onActivityResult tells apart. MAX_PHOTOS
     * counts real photos only, not the null add tile.
     */
    private static final int CAMERA = 1, GALLERY = 4, MAX_PHOTOS = 6;

    private EditText et_make, et_model, et_variant, et_year, et_vehicle_no, et_vin_no, et_desc, et_qty;
    private TextView lable_attachments;
    private Button btn_cart_count;
    private RadioGroup radio_grp, radio_grp1, radio_grp2;
    private RecyclerView rv1;
    private UploadImageByteAdapter adapter;
    private DBHelper dbHelper;
    /**
     * The photos, always ending with one null entry that the adapter draws as the "add photo" tile.
     */
    private ArrayList<UploadImageModelByte> arrayListPhoto = new ArrayList<>();
    /**
     * Filled from the server response. addEnquiry finds the chosen category's id here by its
     * display text.
     */
    private final ArrayList<DropdownModel> categoryList = new ArrayList<>();
    /**
     * Kept in a field because the camera result arrives in onActivityResult with no path; addPhoto
     * reads the file from here.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_my_tvs_request_quote_form);
        dbHelper = new DBHelper(this);
        // This must run before init, because the adapter is built over this list and draws the
        // trailing null as the add tile.
        arrayListPhoto.add(null);
        init();
        new getCategoryList().execute();
    }

    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.new_enquiry));
        et_make = findViewById(R.id.et_make);
        et_model = findViewById(R.id.et_model);
        et_variant = findViewById(R.id.et_variant);
        et_year = findViewById(R.id.et_year);
        et_vehicle_no = findViewById(R.id.et_vehicle_no);
        et_vin_no = findViewById(R.id.et_vin_no);
        et_desc = findViewById(R.id.et_desc);
        et_qty = findViewById(R.id.et_qty);
        radio_grp = findViewById(R.id.radio_grp);
        radio_grp1 = findViewById(R.id.radio_grp1);
        radio_grp2 = findViewById(R.id.radio_grp2);
        lable_attachments = findViewById(R.id.lable_attachments);
        btn_cart_count = findViewById(R.id.btn_cart_count);
        rv1 = findViewById(R.id.rv1);
        // The photos are shown as a grid of three columns.
        rv1.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new UploadImageByteAdapter(this, arrayListPhoto);
        rv1.setAdapter(adapter);

        // The vehicle number is prefilled from claim_vehicle_no and stays empty when no claim
        // vehicle is stored.
        et_vehicle_no.setText(customerPreference.getString("claim_vehicle_no", ""));
        setMandatory((TextView) findViewById(R.id.lable_fuel_type), (TextView) findViewById(R.id.lable_reg),
                (TextView) findViewById(R.id.lable_desc), (TextView) findViewById(R.id.lable_qty),
                (TextView) findViewById(R.id.lable_category), (TextView) findViewById(R.id.lable_type));

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The cart icon and the count button share this listener, and an empty cart is never
        // opened.
        View.OnClickListener cart = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartCount() == 0) {
                    toast("No Items in Cart");
                } else {
                    startActivity(new Intent(NewMyTvsRequestQuoteFormActivity.this, NewMyTvsRequestQuoteCartSubmitActivity.class));
                    overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                }
            }
        };
        findViewById(R.id.iv_cart).setOnClickListener(cart);
        btn_cart_count.setOnClickListener(cart);
        // Cancel opens the home screen chosen by util_.checkUiFlow. CLEAR_TOP drops the activities
        // above that screen if it is already in the stack, and this form finishes either way.
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent a = util_.checkUiFlow();
                a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(a);
                finish();
                overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
            }
        });
        findViewById(R.id.bt_success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (valid()) {
                    addEnquiry();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounted on every resume so that items submitted or removed on the cart screen show up
        // here when the user comes back.
        btn_cart_count.setText(String.valueOf(cartCount()));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }

    private int cartCount() {
        // The count loads the customer's whole enquiry list and takes its size. With no
        // customer_code stored, the empty key is queried.
        return dbHelper.getEnquiryList(customerPreference.getString("customer_code", "")).size();
    }

    private String checkedText(RadioGroup group) {
        // With nothing checked, getCheckedRadioButtonId returns -1, findViewById finds no view,
        // and the empty string stands for no selection.
        RadioButton radioButton = group.findViewById(group.getCheckedRadioButtonId());
        return radioButton == null ? "" : radioButton.getText().toString().trim();
    }

    /**
     * Only the first failure is shown, as a toast.
     */
    private boolean valid() {
        // The checks run in screen order and stop at the first failure, so the user fixes one
        // field at a time.
        String vehicleNo = et_vehicle_no.getText().toString().trim();
        if (checkedText(radio_grp2).isEmpty()) {
            toast("Kindly select fuel type");
        } else if (vehicleNo.isEmpty() || !vehicleNo.matches(util_.getvehiclePattern())) {
            toast("Kindly enter a valid vehicle registration number");
        } else if (et_desc.getText().toString().trim().isEmpty()) {
            toast("Kindly enter part description");
        } else if (checkedText(radio_grp).isEmpty()) {
            toast("Kindly select part type");
        } else if (checkedText(radio_grp1).isEmpty()) {
            toast("Kindly select vehicle type");
        } else if (et_qty.getText().toString().trim().isEmpty() || Integer.parseInt(et_qty.getText().toString().trim()) < 1) {
            toast("Kindly enter quantity");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Stores the form in the local cart, then clears the part, quantity and photos; the vehicle
     * stays for the next part.
     */
    private void addEnquiry() {
        EnquiryModel model = new EnquiryModel();
        model.setMake(et_make.getText().toString().trim());
        // Make, model and variant are free text with no catalogue entry, so -1 is stored as the id
        // of each.
        model.setMakeId(-1);
        model.setModel(et_model.getText().toString().trim());
        model.setModelId(-1);
        model.setVariant(et_variant.getText().toString().trim());
        model.setVarinatId(-1);
        model.setFuelType(checkedText(radio_grp2));
        model.setYear(et_year.getText().toString().trim());
        model.setVehicleNumber(et_vehicle_no.getText().toString().trim());
        model.setVinNo(et_vin_no.getText().toString().trim());
        model.setPartDesc(et_desc.getText().toString().trim());
        String category = checkedText(radio_grp);
        model.setCategory(category);
        // Match by display text. If two categories share a name the last one wins, and with no
        // match setCategoryId is never called.
        for (DropdownModel categoryModel : categoryList) {
            if (categoryModel.getValue().equals(category)) {
                model.setCategoryId(categoryModel.getId());
            }
        }
        model.setType(checkedText(radio_grp1));
        model.setQty(Integer.parseInt(et_qty.getText().toString().trim()));
        ArrayList<byte[]> photos = new ArrayList<>();
        // Skipping null drops the add tile, so only real photo bytes are stored in the cart.
        for (UploadImageModelByte photo : arrayListPhoto) {
            if (photo != null)
                photos.add(photo.getImage());
        }
        model.setPhotoList(photos);
        // Stored under the same customer_code key that cartCount reads, so the count below
        // includes this enquiry.
        dbHelper.addEnquires(model, customerPreference.getString("customer_code", ""));

        et_desc.setText("");
        et_qty.setText("");
        // A new list with a fresh null tile and a new adapter over it reset the grid to empty with
        // only the add tile.
        arrayListPhoto = new ArrayList<>();
        arrayListPhoto.add(null);
        adapter = new UploadImageByteAdapter(this, arrayListPhoto);
        rv1.setAdapter(adapter);
        setLableAttachment();
        btn_cart_count.setText(String.valueOf(cartCount()));
        snack("Enquiry added in cart please review and confirm");
    }

    private void setLableAttachment() {
        // One is subtracted for the null tile. For example, two photos plus the tile give a size
        // of 3 and "Attachments (2)".
        lable_attachments.setText("Attachments" + " (" + (arrayListPhoto.size() - 1) + ")");
    }

    @Override
    public void clear(String id, int position) {
        // Removes the entry at the position the adapter reports. The id argument is not used here.
        arrayListPhoto.remove(position);
        adapter = new UploadImageByteAdapter(this, arrayListPhoto);
        rv1.setAdapter(adapter);
        setLableAttachment();
    }

    @Override
    public void add() {
        // The size minus one is the photo count. With 6 photos the size is 7, so 6 >= 6 refuses
        // the dialog.
        if (arrayListPhoto.size() - 1 >= MAX_PHOTOS) {
            toast("Maxminum upload limit is " + MAX_PHOTOS);
            return;
        }
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int option) {
                if (option == 0) {
                    // The shots go to a QuoteImages folder under the external cache. Each is named
                    // by the current millisecond so successive shots do not overwrite each other.
                    File folder = new File(getExternalCacheDir(), "QuoteImages");
                    folder.mkdirs();
                    cameraFile = new File(folder, System.currentTimeMillis() + ".jpg");
                    // The camera app gets a FileProvider content URI with read and write grants,
                    // not a raw file path.
                    Uri uri = FileProvider.getUriForFile(NewMyTvsRequestQuoteFormActivity.this, getFileProvider(), cameraFile);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, CAMERA);
                } else if (option == 1) {
                    Intent intent = new Intent(NewMyTvsRequestQuoteFormActivity.this, MultiPhotoSelectActivity.class);
                    // Tells the picker how many photos are already attached, under the "part" key.
                    intent.putExtra("part", arrayListPhoto.size() - 1);
                    startActivityForResult(intent, GALLERY);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns here before anything changes, including the
        // adapter.
        if (resultCode != RESULT_OK) {
            return;
        }
        // cameraFile is not saved in the instance state, so it is null if this activity was
        // recreated while the camera was open.
        if (requestCode == CAMERA && cameraFile != null) {
            addPhoto(cameraFile);
        } else if (requestCode == GALLERY && data != null) {
            // The picker writes the paths as a List prints them, e.g. "[a, b]".
            String paths = data.getStringExtra("keyName");
            // The first and last characters are cut off and the rest is split on comma and space.
            // For example, "[/a.jpg, /b.jpg]" gives /a.jpg and /b.jpg.
            for (String path : paths.substring(1, paths.length() - 1).split(", ")) {
                addPhoto(new File(path));
            }
        }
        // The adapter and label are rebuilt after every successful result so the grid and the
        // count show the new photos.
        adapter = new UploadImageByteAdapter(this, arrayListPhoto);
        rv1.setAdapter(adapter);
        setLableAttachment();
    }

    /**
     * Inserts the file's bytes before the trailing null entry; an unreadable file is only toasted.
     */
    private void addPhoto(File file) {
        // try-with-resources closes the stream whether the copy succeeds or throws.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1 at the end of the file.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            UploadImageModelByte model = new UploadImageModelByte();
            model.setImage(out.toByteArray());
            // Inserting at size minus one keeps the null tile last. For example, [p1, null]
            // becomes [p1, p2, null].
            arrayListPhoto.add(arrayListPhoto.size() - 1, model);
        } catch (IOException e) {
            e.printStackTrace();
            toast("File not found");
        }
    }

    /**
     * Appends one radio button per name to the group and checks the first.
     */
    private void setRadios(RadioGroup group, ArrayList<DropdownModel> list) {
        for (int i = 0; i < list.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(list.get(i).getValue());
            // Generated ids let getCheckedRadioButtonId, and so checkedText, find these buttons
            // added at runtime.
            radioButton.setId(View.generateViewId());
            group.addView(radioButton);
            // Checking the first button gives each filled group a selection, so valid() fails on a
            // group only when it received no entries.
            if (i == 0)
                radioButton.setChecked(true);
        }
    }

    private ArrayList<DropdownModel> dropdownList(JSONArray array, String... fallback) {
        ArrayList<DropdownModel> list = new ArrayList<>();
        // A null or empty array falls back to the given names with ids 0, 1 and so on. Categories
        // pass no fallback, so without data their group stays empty.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                DropdownModel model = new DropdownModel();
                model.setValue(object.optString("name"));
                // optLong gives 0 when an entry has no id.
                model.setId(object.optLong("id"));
                list.add(model);
            }
        } else {
            for (int i = 0; i < fallback.length; i++) {
                DropdownModel model = new DropdownModel();
                model.setId(i);
                model.setValue(fallback[i]);
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Part categories, vehicle types and fuel types, as for the new-UI form; the types fall back
     * to fixed pairs when the server sends none.
     */
    class getCategoryList extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                // A GET request whose query carries the values of getCompanyName and
                // getCompanyNameFrom. Any exception becomes null, which onPostExecute treats as a
                // failure.
                return new JsonServiceHandlerGet(NewMyTvsRequestQuoteFormActivity.this).ServiceDataApplicationJson(Util.DOMAIN_WPO + "category-list?from=" + getCompanyName() + "&fromBuild=" + getCompanyNameFrom());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // On failure all three radio groups stay empty, so valid() rejects the form at the
            // fuel type check.
            if (result == null || !result.optBoolean("status")) {
                toast("Something went wrong try after some time");
                return;
            }
            categoryList.addAll(dropdownList(result.optJSONArray("data")));
            setRadios(radio_grp, categoryList);
            // For example, with no data_type from the server the group gets "4W" with id 0 and
            // "2w" with id 1, and "4W" is checked.
            setRadios(radio_grp1, dropdownList(result.optJSONArray("data_type"), "4W", "2w"));
            setRadios(radio_grp2, dropdownList(result.optJSONArray("fuel_type"), "Diesel", "Petrol"));
        }
    }
}
