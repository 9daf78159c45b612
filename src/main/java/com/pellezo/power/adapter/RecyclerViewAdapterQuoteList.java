/*
 * Binds a list of QuoteAddList quote lines to rows of R.layout.row_quote_list. Each row shows the
 * part description, vehicle details, quantity and an image read from a file path. The hosting
 * Context is expected to implement RecyclerViewCartAdapterQuotelistInterface. Quantity taps and
 * delete taps are forwarded to that Context rather than handled here. onBindViewHolder wires
 * per-row listeners each time a row is bound, while the holder wires its own click handling once
 * when it is created. Image files are downsampled through decodeSampledBitmapFromFile before
 * display.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.activities.ViewImageActivity;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.model.QuoteAddList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterQuoteList extends RecyclerView.Adapter<RecyclerViewAdapterQuoteList.MyViewHolder> {
    /**
     * Delay in milliseconds after which startTimer clears isViewClicked.
     */
    private static final long MIN_CLICK_INTERVAL = 600;
    Context context;
    AppCompatActivity act;
    List<QuoteAddList> arrayList;
    private long mLastClickTime;
    private RecyclerViewCartAdapterQuotelistInterface listener = null;
    /**
     * Static, so the flag is shared by every instance of this adapter; startTimer is what resets
     * it.
     */
    public static boolean isViewClicked;
    String mFrom = "";
    DBHelper db;

    public RecyclerViewAdapterQuoteList(Context context, List<QuoteAddList> arrayList, AppCompatActivity act) {
        this.context = context;
        try {
            // If the Context does not implement the callback interface, the cast throws
            // ClassCastException, which is caught here. listener then stays null, and the quantity
            // and delete callbacks are skipped by their null checks.
            listener = (RecyclerViewCartAdapterQuotelistInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayList = arrayList;
        this.act = act;
        db = new DBHelper(context);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_quote_list, null);
        return new MyViewHolder(view);
    }

    /**
     * Decodes an image file at a reduced scale so it fits roughly within imageWidth by
     * imageHeight. A first pass with inJustDecodeBounds reads only the dimensions. The sample
     * factor is computed from the height, then recomputed from the width if the height-based
     * factor still leaves the image too wide. E.g. height 600, width 400 into 150x150: factor
     * round(600/150)=4, width 400/4=100 fits, so 4 stays. For height 300, width 900: height gives
     * 2, width 900/2=450 is too wide, so the factor becomes round(900/150)=6.
     */
    public static Bitmap decodeSampledBitmapFromFile(String imagePath, int imageWidth, int imageHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);


        final int height = options.outHeight;
        final int width = options.outWidth;

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory at the cost
        // of alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        int inSampleSize = 1;

        if (height > imageHeight) {
            inSampleSize = Math.round((float) height / (float) imageHeight);
        }

        int expectedWidth = width / inSampleSize;

        if (expectedWidth > imageWidth) {
            inSampleSize = Math.round((float) width / (float) imageWidth);
        }


        options.inSampleSize = inSampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // Second pass decodes the actual pixels at the chosen sample size; decodeFile returns null
        // if the file cannot be decoded.
        Bitmap StreetImage = BitmapFactory.decodeFile(imagePath, options);

        return StreetImage;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final QuoteAddList recyclerViewAdapterQuoteList = arrayList.get(position);
        holder.row_so_quote_tv_fuel.setText(recyclerViewAdapterQuoteList.getPart_desc());
        holder.row_so_quote_tv_model.setText(recyclerViewAdapterQuoteList.getVec_model() + " - " + recyclerViewAdapterQuoteList.getVec_make() + " / " + recyclerViewAdapterQuoteList.getVehicle_Number());
        holder.row_so_quote_tv_model1.setText(recyclerViewAdapterQuoteList.getVin_No() + " | " + recyclerViewAdapterQuoteList.getCategory());
        holder.row_so_quote_btn_qua.setText("Qty " + recyclerViewAdapterQuoteList.getQuantity());

        Log.e("pathhhhhhhhh", recyclerViewAdapterQuoteList.getPath());
        // Rows are recycled, so the previous row's image click listener is cleared first; only
        // rows with a non-empty path get a new one below.
        holder.row_so_quote_iv_fuel1.setOnClickListener(null);

        if (!recyclerViewAdapterQuoteList.getPath().equals("")) {
            // The path holds '#'-separated entries. The entry after the first '#' is the one
            // displayed, and entries beyond the first two are counted into the badge. E.g.
            // "a#b#c#d" splits into 4 parts and the badge reads "2+".
            String[] parts = recyclerViewAdapterQuoteList.getPath().split("#");
            String part1 = parts[0];
            String part2 = parts[1];
            Log.e("lengtvvvhlength", "" + parts.length);
            if (parts.length > 2) {
                holder.row_so_quote_tv_count.setText(parts.length - 2 + "+");
                holder.row_so_quote_tv_count.setVisibility(View.VISIBLE);
            } else {
                holder.row_so_quote_tv_count.setVisibility(View.GONE);
            }
            Log.e("part2", "-=-=-=-=-" + part2);

            File file123 = new File(part2);
            // The size is only logged; File.length() returns 0 for a file that does not exist.
            long fileSizeInKB = file123.length() / 1024;
            Log.e("length", "" + fileSizeInKB);
            holder.row_so_quote_iv_fuel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, ViewImageActivity.class);
                    intent.putExtra("type", "file");
                    // The viewer receives the whole '#'-joined path, not just part2.
                    intent.putExtra("path", recyclerViewAdapterQuoteList.getPath());
                    context.startActivity(intent);
                }
            });

            holder.row_so_quote_iv_fuel1.setImageBitmap(decodeSampledBitmapFromFile(file123.getAbsolutePath(), 150, 150));
            // setImageURI loads part2 again as a URI and replaces the sampled bitmap set on the
            // line above.
            holder.row_so_quote_iv_fuel1.setImageURI(Uri.parse(part2));


        } else if (recyclerViewAdapterQuoteList.getPath().equals("") && recyclerViewAdapterQuoteList.getCategory().equals("OEM")) {
            // Every empty-path case shows the same bearings drawable and hides the count badge,
            // whatever the category.
            holder.row_so_quote_iv_fuel1.setImageResource(R.drawable.bearings);
            holder.row_so_quote_tv_count.setVisibility(View.GONE);

        } else if (recyclerViewAdapterQuoteList.getPath().equals("") && recyclerViewAdapterQuoteList.getCategory().equals("OES")) {
            holder.row_so_quote_iv_fuel1.setImageResource(R.drawable.bearings);
            holder.row_so_quote_tv_count.setVisibility(View.GONE);
        } else if (recyclerViewAdapterQuoteList.getPath().equals("") && recyclerViewAdapterQuoteList.getCategory().equals("OES Manufacturer")) {
            holder.row_so_quote_iv_fuel1.setImageResource(R.drawable.bearings);
            holder.row_so_quote_tv_count.setVisibility(View.GONE);
        } else {
            holder.row_so_quote_iv_fuel1.setImageResource(R.drawable.bearings);
            holder.row_so_quote_tv_count.setVisibility(View.GONE);

        }
        holder.row_so_quote_btn_qua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Arguments line up by position with the interface. So category goes into
                    // model_name, part description into location_Name and the numeric id as a
                    // string into location_id. Make goes into make_name, and model into make_id.
                    listener.onItemTap_mytvs_quote(recyclerViewAdapterQuoteList.getQuantity(), recyclerViewAdapterQuoteList.getCategory(), recyclerViewAdapterQuoteList.getPart_desc(), String.valueOf(recyclerViewAdapterQuoteList.getId()), recyclerViewAdapterQuoteList.getVec_make(), recyclerViewAdapterQuoteList.getVec_model(), recyclerViewAdapterQuoteList.getVin_No());
                }
            }
        });

    }

    /**
     * Clears the shared isViewClicked flag MIN_CLICK_INTERVAL ms later, on the Looper of the
     * calling thread that new Handler() binds to.
     */
    private void startTimer() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                isViewClicked = false;
            }
        }, MIN_CLICK_INTERVAL);
    }

    private Bitmap convertToBitmap(byte[] b) {
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Replaces the backing list with a fresh copy of the given items, so later changes to the
     * caller's list are not seen. It then redraws every row.
     */
    public void setFilter(List<QuoteAddList> countryModels) {
        arrayList = new ArrayList<>();
        arrayList.addAll(countryModels);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Button row_so_quote_iv_delete;
        TextView row_so_quote_tv_fuel;
        TextView row_so_quote_tv_model;
        TextView row_so_quote_tv_model1;
        TextView row_so_quote_tv_count;
        ImageView row_so_quote_iv_fuel1;
        Button row_so_quote_btn_qua;
        ConstraintLayout cl;

        public MyViewHolder(View itemView) {
            super(itemView);
            cl = (ConstraintLayout) itemView.findViewById(R.id.cl);
            // Both the whole row layout and the delete button route to onClick below, so either
            // one opens the delete prompt.
            cl.setOnClickListener(this);
            row_so_quote_iv_fuel1 = (ImageView) itemView.findViewById(R.id.row_so_quote_iv_fuel1);
            row_so_quote_tv_fuel = (TextView) itemView.findViewById(R.id.row_so_quote_tv_fuel);
            row_so_quote_tv_model = (TextView) itemView.findViewById(R.id.row_so_quote_tv_model);
            row_so_quote_tv_model1 = (TextView) itemView.findViewById(R.id.row_so_quote_tv_model1);
            row_so_quote_tv_count = (TextView) itemView.findViewById(R.id.row_so_quote_tv_count);
            row_so_quote_iv_delete = (Button) itemView.findViewById(R.id.row_so_quote_iv_delete);
            row_so_quote_iv_delete.setOnClickListener(this);
            row_so_quote_btn_qua = (Button) itemView.findViewById(R.id.row_so_quote_btn_qua);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cl || id == R.id.row_so_quote_iv_delete) {
                // getAdapterPosition returns NO_POSITION once the item has been removed or while
                // the adapter awaits a layout pass; indexing arrayList with it would fail.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                String assesment_name = arrayList.get(getAdapterPosition()).getPart_desc();
                // The callback receives the row's adapter position, not the item's stored id.
                int assessment_id = getAdapterPosition();

                if (listener != null) {


                    listener.showDeletePopUp_mytvs_quote(assessment_id, assesment_name);
                }
            }
        }
    }

    public interface RecyclerViewCartAdapterQuotelistInterface {



        void onItemTap_mytvs_quote(String qua, String model_name, String location_Name, String location_id, String make_name, String make_id, String vin_no);

        void showDeletePopUp_mytvs_quote(int position, String name);

        void updateTotalPart_mytvs_quote(String count_part);

        void updateTotalPrice_mytvs_quote(String count);
    }
}
