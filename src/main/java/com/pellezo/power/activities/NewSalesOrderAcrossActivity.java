package com.pellezo.power.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.pellezo.power.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Purchase order step of a sale order placed by a role other than Customer, between the cart
 * (NewCustomerCartActivity, CartActivity; validity date already stored) and
 * NewSalesCartConfirmationActivity. The purchase order number and date are stored in
 * customerPreference as purchase_order_no / purchase_order_date (server format yyyy-MM-dd), which
 * the confirmation screens send with the order. A photo of the purchase order, when taken, is kept
 * in fileSend; the confirmation uploads it once the order is created.
 */
public class NewSalesOrderAcrossActivity extends BaseActivity {
    /**
     * Photo of the purchase order for the order being placed, or null when none was taken. Reset
     * each time this screen opens, so a photo never carries over to another order.
     */
    public static File fileSend;
    private static final int REQUEST_PURCHASE_ORDER_DATE = 1;
    private static final int REQUEST_CAMERA = 0;
    private final int RequestPermissions = 1;
    private String mFrom;
    private String purchaseOrderDate = "";
    private EditText et_purchase_order_no;
    private TextView tv_purchase_order_date;
    private ImageView iv_photo;
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
        }
        setContentView(R.layout.activity_new_sales_order_across);
        fileSend = null;
        // The "from" extra of the cart is passed on unchanged to the confirmation screen.
        mFrom = getIntent().getStringExtra("from");

        ((TextView) findViewById(R.id.tv_title)).setText("Purchase Order");
        et_purchase_order_no = findViewById(R.id.et_purchase_order_no);
        tv_purchase_order_date = findViewById(R.id.tv_purchase_order_date);
        iv_photo = findViewById(R.id.iv_photo);
        ImageView rl_back = findViewById(R.id.rl_back);
        Button bt_camera = findViewById(R.id.bt_camera);
        Button btn_continue = findViewById(R.id.btn_continue);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.rl_purchase_order_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewSalesOrderAcrossActivity.this, CalendarActivity.class);
                intent.putExtra("from", "NewSalesOrderAcrossActivity");
                startActivityForResult(intent, REQUEST_PURCHASE_ORDER_DATE);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraIntent();
            }
        });
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = customerPreference.edit();
                editor.putString("purchase_order_no", et_purchase_order_no.getText().toString().trim());
                editor.putString("purchase_order_date", purchaseOrderDate);
                editor.apply();

                Intent intent = new Intent(NewSalesOrderAcrossActivity.this, NewSalesCartConfirmationActivity.class);
                intent.putExtra("from", mFrom);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
            }
        });
    }

    /**
     * Opens the camera app once the storage and camera permissions are granted; otherwise asks for
     * them, and the answer calls this again.
     */
    private void cameraIntent() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (in.resolveActivity(getPackageManager()) != null) {
                try {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    File photoFile = File.createTempFile("PO_" + timeStamp + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    uri = FileProvider.getUriForFile(this, getFileProvider(), photoFile);
                    in.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(in, REQUEST_CAMERA);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, RequestPermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RequestPermissions && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    toast("Permission needed to capture the purchase order");
                    return;
                }
            }
            cameraIntent();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", uri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PURCHASE_ORDER_DATE && resultCode == RESULT_OK && data != null) {
            purchaseOrderDate = data.getStringExtra("purchaseOrderDateServer");
            tv_purchase_order_date.setText(data.getStringExtra("purchaseOrderDateDisplay"));
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            try {
                // The photo is scaled to 800 px wide, keeping its aspect ratio, before it is kept
                // for the upload.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                int width = 800;
                int height = (int) (bitmap.getHeight() * (width / (double) bitmap.getWidth()));
                Bitmap bm = Bitmap.createScaledBitmap(bitmap, width, height, true);
                iv_photo.setImageBitmap(bm);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "purchase_order.jpg");
                FileOutputStream fo = new FileOutputStream(file);
                fo.write(stream.toByteArray());
                fo.close();
                fileSend = file;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
    }
}
