/*
 * Shows a paged, scrollable list of stock parts that a user can add to an order, with a quantity
 * stepper on each row. Null entries in the list stand for a loading row, and a scroll listener
 * asks the registered OnLoadMoreListener for more data once the last row comes into view; the
 * caller must then call setLoaded to allow the next page, or setLoadedBlock to stop further
 * requests. Row actions (add, change quantity, remove, pick a year) are passed to the hosting
 * context through ProductItemActionListener. A role string containing "Customer" changes the part
 * number display, the stock labels, the margin coloring and the add flow.
 */
package com.pellezo.power.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.power.R;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.OnLoadMoreListener;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.utils.Util;

import ezy.ui.view.NumberStepper;

import java.util.ArrayList;

public class NewOrderAdapter extends RecyclerView.Adapter<NewOrderAdapter.ViewHolder> {

    /**
     * View type for a real part row, returned when the list entry is not null.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * View type for the progress row, returned when the list entry is null.
     */
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Number of rows from the end at which a new page is requested; with 1, the request fires once
     * the last row is visible.
     */
    private final int visibleThreshold = 1;
    /**
     * Static, so this flag is shared by every adapter instance; the constructor resets it to
     * false.
     */
    private static boolean isLoading;
    /**
     * Set after the first load request and cleared only by setLoaded, so onLoadMore fires at most
     * once per page.
     */
    private static boolean isblock;//prevents multiple loading items.
    private int lastVisibleItem, totalItemCount;
    ArrayList<SOStockDetailsModel> arrayList = new ArrayList<>();
    ArrayList<String> yearList = new ArrayList<>();
    Context context;
    String mFrom, mRole = "";
    AppCompatActivity act;
    DBHelper dbHelper;
    ArrayAdapter<String> year_arrayAdapter;
    private final Util util;
    SharedPreferences sharedPreferences;
    String types;

    /**
     * The context must implement ProductItemActionListener for row actions to reach anything. If
     * the cast fails, the exception is printed and listener keeps its null initializer, since
     * field initializers run before this body.
     */
    public NewOrderAdapter(Context context, ArrayList<SOStockDetailsModel> arrayList, String from, AppCompatActivity act, ArrayList<String> yearList, RecyclerView recyclerView, String role) {
        this.context = context;
        try {
            listener = (ProductItemActionListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.arrayList = arrayList;
        this.mFrom = from;
        this.act = act;
        util = new Util(context);
        this.mRole = role;
        dbHelper = new DBHelper(context);
        this.yearList = yearList;

        isLoading = false;
        isblock = false;

        // The RecyclerView must already have a LinearLayoutManager, or this cast throws; the
        // scroll listener reads item positions from it.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // The request fires when the last row is visible: with 20 items and last visible
                // position 19, 20 <= 19 + 1 holds. isLoading is set first, so later scroll events
                // skip this block until setLoaded clears it.
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                    isLoading = true;

                    try {
                        if (onLoadMoreListenerNormal != null) {
                            if(!isblock)//prevents multiple loading items.
                                onLoadMoreListenerNormal.onLoadMore();
                        }
                        // isblock is set even when no listener is registered, so nothing loads
                        // until setLoaded runs.
                        isblock = true;
                    } catch (Exception e) {
                        Log.e("-=-=-=-=-=-=-=", "-=-=-=-=-=-=-=-=-=-=-=-");
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is a placeholder that the caller puts in the list to show the progress row.
        return arrayList.get(position) == null ? VIEW_TYPE_LOADING
                : VIEW_TYPE_ITEM;
    }

    @Override
    public NewOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_order_search_new, parent, false);

            return new MyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_fetching_item, parent, false);

            return new LoadingViewHolder(view);
        }
        // getItemViewType only returns the two types above, so this branch is not reached.
        return null;
    }


    @Override
    public void onBindViewHolder(NewOrderAdapter.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder myHolder = (MyViewHolder) holder;
            final SOStockDetailsModel obj = arrayList.get(position);

            myHolder.tv_eta1.setText(context.getResources().getString(R.string.eta) + " " + obj.getEta());
            myHolder.tv_lable1.setVisibility(View.GONE);
            myHolder.act_year.setVisibility(View.GONE);
            // getMrp must hold a parseable number; unlike the list price below, it is not wrapped
            // in a try, so a bad value throws during binding.
            double price_num = util.roundTwoDecimals(Double.parseDouble(obj.getMrp()));
            myHolder.tv_lable.setText("Unit Price \nList Price " + context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", price_num));
            myHolder.tv_eat.setVisibility(View.GONE);
            myHolder.tv_prod_name.setText(obj.getPartName());

            if (mRole.contains("Customer")) {
                // For customer roles, the first three characters of the part number are dropped,
                // so the number must be at least three characters long.
                myHolder.tv_part_num.setText(obj.getPartNumber().substring(3));
            } else {
                myHolder.tv_part_num.setText(obj.getPartNumber());
            }

            // A missing or unparseable list price leaves price at 0, which is shown as 0.00.
            double price = 0;
            try {
                price = util.roundTwoDecimals(Double.parseDouble(obj.getListPrice()));
            } catch (Exception e) {
            }
            myHolder.tv_price.setText(context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", price));
            myHolder.tv_lable1.setText("List Price");

            myHolder.tv_brand.setText(obj.getBrand());
            //gst split up
            String gstString = "CGST " + obj.getCgst() + " % | SGST " + obj.getSgst() + " % |\n IGST " + obj.getIgst() + " %";

            // The UOM string is parsed as a double and printed with no decimals, so "6.0" becomes
            // "6 Unit(s)". The same rounded value seeds the stepper and is passed twice, alongside
            // 0 and 9999.
            myHolder.tv_uom.setText(String.format("%.0f", Double.parseDouble(obj.getUom())) + " Unit(s)");
            myHolder.ns.init(Integer.parseInt(String.format("%.0f", Double.parseDouble(obj.getUom()))), 0, 9999, Integer.parseInt(String.format("%.0f", Double.parseDouble(obj.getUom()))));
            myHolder.tv_gst.setText(gstString);

            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) myHolder.tv_eat.getLayoutParams();
            // Visibility 0 shows the Add button and hides the stepper container while keeping its
            // space; 1 swaps them. Any other value leaves whatever a recycled holder last showed.
            if (obj.getVisiblity() == 0) {
                myHolder.bt_add.setVisibility(View.VISIBLE);
                myHolder.cl_add.setVisibility(View.INVISIBLE);
                params2.rightMargin = 15;
            } else if (obj.getVisiblity() == 1) {
                myHolder.bt_add.setVisibility(View.GONE);
                myHolder.cl_add.setVisibility(View.VISIBLE);
                params2.rightMargin = 140;
            }

            myHolder.tv_eat.setLayoutParams(params2);
            if (mRole.contains("Customer")) {
                // A stock of 0 shows the limited-stock label and a positive count shows the
                // in-stock label; a negative count only clears the icon and keeps the previous
                // text.
                if (obj.getStock() == 0) {
                    myHolder.tv_stock.setText(context.getResources().getString(R.string.limited_stock));
                    myHolder.tv_stock.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_red, 0, 0, 0);
                } else if (obj.getStock() > 0) {
                    myHolder.tv_stock.setText(context.getResources().getString(R.string.in_stock));
                    myHolder.tv_stock.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_green, 0, 0, 0);
                } else {
                    myHolder.tv_stock.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            // The year picker is hidden above, but a pick still stores the year on the item. Only
            // items in the added state (visibility 1) push an update, with checkStock false and
            // the chosen year shown as the hint.
            myHolder.act_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view1, int position2, long l) {
                    obj.setMpos_year(yearList.get(position2));
                    if (listener != null && obj.getVisiblity() == 1) {
                        Log.e("year", obj.getMpos_year() + "");
                        myHolder.act_year.setText("");
                        myHolder.act_year.setHint(obj.getMpos_year());
                        listener.update_listener(obj, position, obj.getPart_et(), false);
                    }
                }
            });

            // For non-customer roles, margin bands of 0, up to 5, up to 8, up to 15 and above 15
            // each give the line-code button its own background color. A negative margin matches
            // no band and keeps the drawable's current color.
            if (!mRole.contains("Customer")) {
                double margin_per = obj.getMargin();
                GradientDrawable drawable = (GradientDrawable) myHolder.btn_line_code.getBackground();
                if (margin_per == 0.0) {
                    drawable.setColor(Color.parseColor("#FF0000"));
                } else if (margin_per > 0.0 && margin_per <= 5.0) {
                    drawable.setColor(Color.parseColor("#FF7F00"));
                } else if (margin_per > 5.0 && margin_per <= 8.0) {
                    drawable.setColor(Color.parseColor("#F8E71C"));
                } else if (margin_per > 8.0 && margin_per <= 15.0) {
                    drawable.setColor(Color.parseColor("#8F00FF"));
                } else if (margin_per > 15.0) {
                    drawable.setColor(Color.parseColor("#7ED321"));
                }
            }

            myHolder.bt_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Customers start from one UOM: the item quantity and the stepper are reset to
                    // the rounded UOM before alternative parts are requested. Other roles send the
                    // quantity already on the item.
                    if (mRole.contains("Customer")) {
                        if (listener != null) {
                            obj.setPart_et(Integer.parseInt(String.format("%.0f", Double.parseDouble(obj.getUom()))));
                            myHolder.ns.setValue(Integer.parseInt(String.format("%.0f", Double.parseDouble(obj.getUom()))));
                            listener.getAlternativeParts_listener(obj, position, obj.getPart_et());
                        }
                    } else {
                        if (listener != null) {
                            listener.getAlternativeParts_listener(obj, position, obj.getPart_et());
                        }
                    }
                }
            });

            myHolder.ns.setOnValueChangedListener(new NumberStepper.OnValueChangedListener() {
                @Override
                public void onValueChanged(NumberStepper stepper, int i) {
                    // Values up to 9999 are stored on the item. Above that, the stepper is clamped
                    // to 9999 and the host shows a toast.
                    if (i <= 9999) {
                        obj.setPart_et(i);
                        if (listener != null) {
                            // Zero removes the line: the stepper goes back to one UOM so the row
                            // shows a valid quantity if the part is added again, and then the host
                            // deletes the item.
                            if (i == 0) {
                                myHolder.ns.setValue(Integer.parseInt(String.format("%.0f", Double.parseDouble(obj.getUom()))));
                                listener.delete_listener(obj, position);
                            } else {
                                if (mRole.contains("Customer")) {
                                    listener.update_listener(obj, position, obj.getPart_et(), true);
                                } else {
                                    // For non-customer roles, an empty warehouse string sends the
                                    // new quantity through the alternative-parts flow; otherwise
                                    // the item is updated with checkStock true.
                                    if (obj.getWarehouse().equals("")) {
                                        listener.getAlternativeParts_listener(obj, position, obj.getPart_et());
                                    } else {
                                        if (listener != null) {
                                            listener.update_listener(obj, position, obj.getPart_et(), true);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        myHolder.ns.setValue(9999);
                        listener.toast();
                    }
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (arrayList == null) ? 0 : arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Call this after a page has been appended, so the next scroll to the end can request another
     * page.
     */
    public void setLoaded() {
        isLoading = false;
        isblock = false;
    }

    /**
     * Keeps the loading state on, so the scroll listener stops requesting pages until setLoaded is
     * called.
     */
    public void setLoadedBlock() {
        isLoading = true;
        isblock = true;
    }

    private OnLoadMoreListener onLoadMoreListenerNormal = null;

    public void setOnLoadMoreListenerNormal(
            OnLoadMoreListener onLoadMoreListener) {
        onLoadMoreListenerNormal = onLoadMoreListener;
    }

    /**
     * Callbacks the hosting context receives from rows. qty is the item's current quantity, and
     * checkStock is true from the stepper and false from the year picker.
     */
    public interface ProductItemActionListener {
        void getAlternativeParts_listener(SOStockDetailsModel item, int position, int qty);

        void update_listener(SOStockDetailsModel item, int position, int qty, boolean checkStock);

        void delete_listener(SOStockDetailsModel item, int position);

        void toast();
    }

    /**
     * Assigned in the constructor. It stays null when the context does not implement the
     * interface, and the row actions guarded by a null check then do nothing.
     */
    private ProductItemActionListener listener = null;


    /**
     * Holds the progress row used for null list entries; binding only sets the bar to
     * indeterminate.
     */
    private class LoadingViewHolder extends ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    public class MyViewHolder extends ViewHolder {
        ImageView iv_image;
        TextView tv_lable1, tv_price1, tv_price, tv_lable, tv_eat, tv_prod_name;
        TextView tv_gst, tv_stock, tv_part_num, tv_eta1, tv_uom, tv_brand;
        Button btn_line_code;
        Button bt_add;
        NumberStepper ns;
        AutoCompleteTextView act_year;
        ConstraintLayout cl_add, cl1;

        private MyViewHolder(final View itemView) {
            super(itemView);
            tv_lable1 = (TextView) itemView.findViewById(R.id.tv_lable1);
            tv_price1 = (TextView) itemView.findViewById(R.id.tv_price1);
            tv_eat = (TextView) itemView.findViewById(R.id.tv_eat);
            cl1 = (ConstraintLayout) itemView.findViewById(R.id.cl1);
            tv_prod_name = (TextView) itemView.findViewById(R.id.tv_prod_name);
            tv_brand = (TextView) itemView.findViewById(R.id.tv_brand);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            btn_line_code = (Button) itemView.findViewById(R.id.btn_line_code);
            // mRole is fixed for each adapter, so hiding the margin button once at creation holds
            // for every later binding of this holder.
            if (mRole.contains("Customer")) {
                btn_line_code.setVisibility(View.GONE);
            }
            tv_lable = (TextView) itemView.findViewById(R.id.tv_lable);
            tv_part_num = (TextView) itemView.findViewById(R.id.tv_part_num);
            tv_uom = (TextView) itemView.findViewById(R.id.tv_uom);
            tv_stock = (TextView) itemView.findViewById(R.id.tv_stock);
            tv_gst = (TextView) itemView.findViewById(R.id.tv_gst);
            bt_add = (Button) itemView.findViewById(R.id.bt_add);
            ns = (NumberStepper) itemView.findViewById(R.id.ns);
            tv_eta1 = (TextView) itemView.findViewById(R.id.tv_eta1);
            cl_add = (ConstraintLayout) itemView.findViewById(R.id.cl_add);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);

            act_year = (AutoCompleteTextView) itemView.findViewById(R.id.act_year);
            // Both a click and any touch open the year dropdown.
            act_year.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    act_year.showDropDown();
                }
            });

            act_year.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets the view keep its normal touch handling, such as focus
                    // and the click that follows.
                    act_year.showDropDown();
                    return false;
                }
            });


        }
    }

    private void loadImage(ImageView iv_image, final int position) {

    }
}
