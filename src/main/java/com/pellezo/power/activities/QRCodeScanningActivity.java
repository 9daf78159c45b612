package com.pellezo.power.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.pellezo.power.R;
import com.pellezo.power.database.DBHelper;

/**
 * Scans the QR code of a part from the order screens (NewCustomerOrderActivity,
 * NewOrderBrandsActivity, ViewAllBrandsActivity, OrderActivity, SearchResultOrderActivity). The
 * code carries the part number; the part is looked up in the local product table and shown by
 * SearchResultOrderActivity in its "qr_code" mode, which takes the part from the extras. A code
 * with no matching part re-arms the scanner.
 */
public class QRCodeScanningActivity extends BaseQRScanActivity {
    private TextView tv_scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scanning);
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.scan_qr));
        tv_scan = findViewById(R.id.tv_scan);
    }

    /**
     * Looks the scanned part number up.
     */
    @Override
    void handleQRCode(String qrCode) {
        new GetScannedPart(qrCode).execute();
    }

    /**
     * Reads the part with exactly the scanned number from the local product table (one row, its
     * stock summed over the warehouses). A found part opens the search result screen with the part
     * in its extras and closes the scanner.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetScannedPart extends AsyncTask<Void, Void, Intent> {
        private final String partNumber;

        GetScannedPart(String partNumber) {
            this.partNumber = partNumber;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressShow(false, getResources().getString(R.string.loading_), QRCodeScanningActivity.this);
        }

        @Override
        protected Intent doInBackground(Void... voids) {
            Intent intent = null;
            Cursor c = new DBHelper(QRCodeScanningActivity.this).getProductSearch_exact(partNumber);
            if (c != null) {
                if (c.moveToFirst()) {
                    intent = new Intent(QRCodeScanningActivity.this, SearchResultOrderActivity.class);
                    intent.putExtra("from", "qr_code");
                    intent.putExtra("company", c.getString(c.getColumnIndex("brand")));
                    intent.putExtra("category", c.getString(c.getColumnIndex("main_category")));
                    intent.putExtra("part_number", c.getString(c.getColumnIndex("part_number")));
                    intent.putExtra("part_name", c.getString(c.getColumnIndex("part_name")));
                    // The last column is the stock summed over the warehouses.
                    intent.putExtra("stock", String.valueOf(c.getInt(c.getColumnCount() - 1)));
                    intent.putExtra("list_price", c.getString(c.getColumnIndex("list_price")));
                    intent.putExtra("photo", c.getString(c.getColumnIndex("photo_copy")));
                    intent.putExtra("igst", c.getString(c.getColumnIndex("igst")));
                    intent.putExtra("cgst", c.getString(c.getColumnIndex("cgst")));
                    intent.putExtra("sgst", c.getString(c.getColumnIndex("sgst")));
                    intent.putExtra("uom", c.getString(c.getColumnIndex("uom")));
                }
                c.close();
            }
            return intent;
        }

        @Override
        protected void onPostExecute(Intent intent) {
            super.onPostExecute(intent);
            dismissProgress();
            if (intent != null) {
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
                finish();
            } else {
                tv_scan.setText("No part found for " + partNumber + ". Scan again");
                flagCamera = 0;
            }
        }
    }
}
