/*
 * Binds cart rows for a quote request. Each row shows a part description, make, model and year
 * with fallbacks, the vehicle number, a highlighted VIN, category and type, and a quantity
 * stepper. Rows with photos show a ViewPager that a per-holder Timer advances. The timer's
 * background thread posts the page change through a Handler, and the timer is cancelled whenever
 * that holder is bound again. Stepper changes go to the context through
 * EnquiryFormCartAdapterInterface: zero deletes the row, other values update the quantity, and
 * 9999 or more also shows a toast and caps the stepper at 9999.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pellezo.power.R;
import com.pellezo.power.model.EnquiryModel;

import ezy.ui.view.NumberStepper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NewMyTvsRequestQuoteCartAdapter extends RecyclerView.Adapter<NewMyTvsRequestQuoteCartAdapter.ViewHolder> {
    Context context;
    ArrayList<EnquiryModel> addLists;
    /**
     * This Handler is created in the constructor, so its posts run on the Looper of the
     * constructing thread, normally the main thread.
     */
    Handler handler;
    /**
     * Holds the slideshow runnable from the most recent bind and is overwritten on every bind.
     */
    Runnable Update;
    /**
     * The timer first fires 500 ms after binding, then repeats every 3000 ms.
     */
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000;
    /**
     * Stays null when the context does not implement the interface, which is why every callback
     * below checks it first.
     */
    private EnquiryFormCartAdapterInterface listener = null;

    public interface EnquiryFormCartAdapterInterface {
        void delete(int position);
        void toast();
        void popup(ArrayList<byte[]> photoList);
        void update(int position, int quantity);
    }

    public NewMyTvsRequestQuoteCartAdapter(Context context, ArrayList<EnquiryModel> addLists) {
        this.context = context;
        handler = new Handler();
        try {

            // If the cast fails, it is caught and the listener stays null, so stepper changes are
            // not reported.
            listener = (EnquiryFormCartAdapterInterface) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.addLists = addLists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_mytvs_cart_quote, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        final EnquiryModel enquiryModel = addLists.get(position);
        // A recycled holder may still own the timer of its previous item. Cancelling it stops the
        // old slideshow from driving this row's pager.
        if (viewHolder.swipeTimer != null) {
            viewHolder.swipeTimer.cancel();
            viewHolder.swipeTimer = null;
        }
        if (enquiryModel.getPhotoList().size() > 0) {
            viewHolder.iv.setVisibility(View.GONE);
            viewHolder.pager.setVisibility(View.VISIBLE);
            viewHolder.tab_layout.setVisibility(View.VISIBLE);
            viewHolder.tab_layout.setupWithViewPager(viewHolder.pager, true);
            // Each bind makes a fresh image adapter for this item's photos.
            viewHolder.pager.setAdapter(new SlidingImageEnquiryAdapter(context, enquiryModel.getPhotoList(), true));
            final Runnable update = new Runnable() {
                @Override
                public void run() {
                    // The position is reset when it has run past the end, then the next page is
                    // taken modulo the size. For example, with 3 photos, position 2 gives (2+1)%3
                    // = 0, which wraps back to the first photo.
                    if (enquiryModel.getPosition() == enquiryModel.getPhotoList().size()) {
                        enquiryModel.setPosition(0);
                    }
                    viewHolder.pager.setCurrentItem((enquiryModel.getPosition() + 1) % enquiryModel.getPhotoList().size(), true);
                }
            };
            Update = update;

            // Timer tasks run on the timer's own thread, so the page change is posted to the
            // Handler rather than called directly.
            viewHolder.swipeTimer = new Timer();
            viewHolder.swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(update);
                }
            }, DELAY_MS, PERIOD_MS);

            viewHolder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    // Stores the leftmost visible page index in the model, so the slideshow
                    // continues from the page the user last scrolled to.
                    enquiryModel.setPosition(i);
                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else {
            // INVISIBLE keeps the pager's space in the layout, whereas the photo branch uses GONE
            // for the placeholder image.
            viewHolder.pager.setVisibility(View.INVISIBLE);
            viewHolder.tab_layout.setVisibility(View.INVISIBLE);
            viewHolder.iv.setVisibility(View.VISIBLE);

        }

        viewHolder.tv_desc.setText(enquiryModel.getPartDesc());

        // Empty fields fall back to placeholders, so a row with all three fields empty reads "N/A
        // / N/A - 0000".
        String make = "N/A";
        if (!enquiryModel.getMake().isEmpty()) {
            make = enquiryModel.getMake();
        }

        String model = "N/A";
        if (!enquiryModel.getModel().isEmpty()) {
            model = enquiryModel.getModel();
        }

        String year = "0000";
        if (!enquiryModel.getYear().isEmpty()) {
            year = enquiryModel.getYear();
        }
        viewHolder.tv_make_model.setText(make + " / " + model + " - " + year);
        viewHolder.tv_reg_no.setText(enquiryModel.getVehicleNumber());
        SpannableString spannableString = new SpannableString(enquiryModel.getVinNo());
        // Highlights the whole VIN with an ARGB background whose alpha byte is 0x90, making it
        // partly transparent. A flags value of 0 is passed.
        spannableString.setSpan(new BackgroundColorSpan(0x90ffe7e7), 0,
                spannableString.length(), 0);

        viewHolder.tv_vin_year.setText(spannableString);

        viewHolder.tv_oem.setText(enquiryModel.getCategory()+ " / " +enquiryModel.getType());

        viewHolder.ns.setValue(enquiryModel.getQty(), false);

        // The listener keeps the position captured at this bind and reports that position on every
        // change.
        viewHolder.ns.setOnValueChangedListener(new NumberStepper.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberStepper view, int value1) {
                // Values below 9999 are either a delete (zero) or an update. Anything else is
                // reported, then a toast is shown and the stepper is capped.
                if (value1 < 9999) {
                    if (value1 == 0) {
                        if (listener != null) {
                            listener.delete(position);
                        }
                    } else {
                        if (listener != null) {
                            listener.update(position, value1);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.update(position, value1);
                    }
                    if (listener != null) {
                        listener.toast();
                    }
                    // The update above has already received the uncapped value before the stepper
                    // is reset to 9999.
                    viewHolder.ns.setValue(9999);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return addLists == null ? 0 : addLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_desc, tv_make_model, tv_reg_no, tv_vin_year,tv_oem;
        ViewPager pager;
        TabLayout tab_layout;
        NumberStepper ns;
        ImageView iv;
        /**
         * Owned by this holder so the next bind can cancel it.
         */
        Timer swipeTimer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tv_desc = itemView.findViewById(R.id.tv_desc);
            this.tv_make_model = itemView.findViewById(R.id.tv_make_model);
            this.pager = itemView.findViewById(R.id.pager);
            this.tab_layout = itemView.findViewById(R.id.tab_layout);
            this.tv_reg_no = itemView.findViewById(R.id.tv_reg_no);
            this.tv_vin_year = itemView.findViewById(R.id.tv_vin_year);
            this.ns = itemView.findViewById(R.id.ns);
            this.iv = itemView.findViewById(R.id.iv);
            this.tv_oem = itemView.findViewById(R.id.tv_oem);
        }
    }
}
