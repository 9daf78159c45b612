/*
 * Shows a list of parts as RecyclerView rows, each with price, tax, stock, ETA, a quantity stepper
 * and a thumbnail, and it can narrow that list by a text filter. The constructor keeps the source
 * list in arrayList and starts filteredarrayList as the same list. getItemCount, getItemViewType
 * and onBindViewHolder read only filteredarrayList, which getFilter later swaps for a filtered
 * copy. A null entry is drawn as a shimmer loading row. Taps on add, stepper, alternatives,
 * compatibility and wish-list checkboxes go to the hosting context, which is cast to
 * ProductItemActionListener, Compaitable, WishListItem and BaseActivity.
 */
package com.pellezo.power.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.pellezo.power.R;
import com.pellezo.power.activities.BaseActivity;
import com.pellezo.power.database.DBHelper;
import com.pellezo.power.interfaces.ProductItemActionListener;
import com.pellezo.power.model.SOStockDetailsModel;
import com.pellezo.power.model.SOStockDetailsNewModel;
import com.pellezo.power.model.partsList.EdgesItem;
import com.pellezo.power.utils.Util;

import ezy.ui.view.NumberStepper;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Serves two row kinds from one list and exposes a Filter that replaces the visible list while the
 * source list stays whole, so each new search scans every item again.
 */
public class NewUINewOrderAdapter
        extends RecyclerView.Adapter<NewUINewOrderAdapter.ViewHolder>
        implements Filterable {

    private final Context context;
    private Compaitable compaitableListener;
    private WishListItem wishListItem;
    /**
     * Unfiltered source that performFiltering scans; filtering never changes it.
     */
    private ArrayList<EdgesItem> arrayList = new ArrayList<>();
    /**
     * List the RecyclerView actually shows; positions passed to listeners and from
     * getAdapterPosition index into this list, not into arrayList.
     */
    public ArrayList<EdgesItem> filteredarrayList = new ArrayList<>();
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private final String mrp;
    private final String symbol;
    /**
     * Stays null if the context does not implement ProductItemActionListener; click handlers check
     * it before use.
     */
    private ProductItemActionListener listener = null;
    private final Util util_;
    private String type = "";
    private BaseActivity baseActivity;
    private String types;
    public int count = 0;
    private final String mFrom;
    AppCompatActivity act;
    private final RecyclerView rv1;
    /**
     * Read once from customer preferences in the constructor, so a later preference change does
     * not affect an adapter that already exists.
     */
    private boolean is_wish_list = false;
    /**
     * Queried on every bind to decide whether a row's part number takes up space.
     */
    private final DBHelper dbHelper;
    private final Picasso picasso;
    /**
     * One shared rounded-corner transformation reused for every thumbnail load.
     */
    private final Transformation transformation;

    public NewUINewOrderAdapter(Context context, ArrayList<EdgesItem> arrayList, String from
            , AppCompatActivity act, RecyclerView mRecyclerView, String type
            , DBHelper dbHelper, Picasso picasso) {

        this.context = context;
        // The three casts run in order inside one try, so if the context lacks the first interface
        // the ClassCastException skips the later casts and all three listeners stay null.
        try {
            listener = (ProductItemActionListener) context;
            compaitableListener = (Compaitable) context;
            wishListItem = (WishListItem) context;
        } catch (Exception e){
            e.printStackTrace();
        }
        this.arrayList = arrayList;
        // Both fields start as the same list object, so changes the caller makes to the list show
        // up in the rows until a filter result replaces filteredarrayList.
        this.filteredarrayList = arrayList;
        this.mFrom = from;
        this.act = act;
        util_ = new Util(context);
        this.type = type;
        this.rv1 = mRecyclerView;
        this.dbHelper = dbHelper;

        mrp = context.getResources().getString(R.string.mrp);
        // The trailing space lets the symbol sit directly in front of an amount.
        symbol = context.getResources().getString(R.string.rupee_symbol) + " ";
        // This cast is outside the try, so a context that is not a BaseActivity fails construction
        // here.
        baseActivity = ((BaseActivity) context);
        is_wish_list = baseActivity.customerPreference.getBoolean("is_wish_list", false);
        this.picasso = picasso;
        // Rounded corners with radius 5 and margin 5, taken from the Picasso transformations
        // library.
        this.transformation = new RoundedCornersTransformation(5, 5);

    }

    // A null entry stands for a loading placeholder row
    @Override
    public int getItemViewType(int position) {
        return (filteredarrayList.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only ever returns 0 or 1, so the null fallback is reached only for some
        // other viewType value.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_new_ui_order_search_new, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_shimmer_order_search_new, parent, false);

            return new LoadingViewHolder(view);
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Every binding step shares one try; an exception is logged and the rest of the row keeps
        // whatever a recycled holder showed before.
        try {
            if (holder instanceof MyViewHolder) {
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                final EdgesItem edgesItem = filteredarrayList.get(position);
                final SOStockDetailsNewModel soStockDetailsNewModel = edgesItem.getSoStockDetailsNewModel();

                // Rows whose part number makes getLineCodeBlocked return true are shown at full
                // width. All other rows are collapsed to GONE with zero size, so they take no
                // space but still count in getItemCount.
                boolean lineBlocked = dbHelper.getLineCodeBlocked(soStockDetailsNewModel.getPartNumber());
                if (lineBlocked) {
                    myViewHolder.view.setVisibility(View.VISIBLE);
                    myViewHolder.view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    myViewHolder.view.setVisibility(View.GONE);
                    myViewHolder.view.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }
                myViewHolder.tvProdName.setText(soStockDetailsNewModel.getItemDescription());
                // Drops the first three characters, e.g. "ABC12345" shows as "12345"; a part
                // number shorter than three characters throws and is caught by the outer catch.
                myViewHolder.tvPartNum.setText(soStockDetailsNewModel.getPartNumber().substring(3));

                // Stays 0 if rounding fails; only the pricing type 1 branch shows this rounded
                // value.
                double list = 0;
                try {
                    list = util_.roundTwoDecimals(soStockDetailsNewModel.getList());
                } catch (Exception ignored) {
                }

                myViewHolder.tvBrand.setText(soStockDetailsNewModel.getBrandName());

                String gstString = "";

                // Gives, for example, "CGST 9 % | SGST 9 % | IGST 18 %" when the three rate
                // strings are 9, 9 and 18.
                gstString = "CGST " + soStockDetailsNewModel.getCgstString() + " % | SGST "
                + soStockDetailsNewModel.getSgstString() + " % | IGST " + soStockDetailsNewModel.getIgstString() + " %";

                myViewHolder.tv_gst.setText(gstString);

                String priceString = "";

                // MRP with two decimals in the default locale, e.g. 1234.5 becomes "1234.50".
                priceString = String.format("%.2f", soStockDetailsNewModel.getMrp());

                // Pricing types 1, 2 and 3 each get their own layout; zero, negative or larger
                // values fall through to the plain per-unit layout below.
                if (soStockDetailsNewModel.getPricingType() > 0 && soStockDetailsNewModel.getPricingType() < 4) {

                    myViewHolder.tv_list_price_txt.setText(context.getResources().getString(R.string.unit_price));
                    myViewHolder.tv_mrp_txt.setText("");
                    // Type 2 sets the MRP text but hides the view with INVISIBLE, so the view
                    // still takes its space and the row height stays the same.
                    if (soStockDetailsNewModel.getPricingType() == 2) {
                        myViewHolder.tvLable.setText("");

                        SpannableStringBuilder builder = new SpannableStringBuilder(context.getResources().getString(R.string.mrp) + " " + symbol + priceString);
                        myViewHolder.tv_discount.setText(builder);
                        myViewHolder.tv_discount.setVisibility(View.INVISIBLE);
                        myViewHolder.tvPrice.setText("(incl. GST)");
                        myViewHolder.tvPrice.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Regular.ttf"));

                        myViewHolder.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        myViewHolder.tvPrice.setTextColor(context.getResources().getColor(R.color.greyish_brown));
                        myViewHolder.tv_list_price_txt.setPadding(0, 0, baseActivity.util_.dpToPx(5), 0);
                        String unitPrice = "";
                        // Extended pricing type 2 swaps the per-unit label for the special-net
                        // label; the same check is repeated in the default branch.
                        if (soStockDetailsNewModel.getPricingTypeExtended() == 2) {
                            unitPrice = context.getResources().getString(R.string.special_net);
                        } else {
                            unitPrice = context.getResources().getString(R.string.per_unit);
                        }

                        myViewHolder.tv_list_price_txt.setText(unitPrice + " " + String.format("%.2f", soStockDetailsNewModel.getList()));
                    } else if (soStockDetailsNewModel.getPricingType() == 1) {
                        // The prefix "MRP " is four characters, so the strikethrough starting at
                        // index 4 crosses out only the symbol and amount, not the label.
                        SpannableStringBuilder builder = new SpannableStringBuilder("MRP " + context.getResources().getString(R.string.rupee_symbol) + " " + priceString);
                        builder.setSpan(new StrikethroughSpan(), 4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        myViewHolder.tv_discount.setText(builder);
                        myViewHolder.tv_discount.setVisibility(View.VISIBLE);
                        myViewHolder.tvPrice.setText(" (incl. GST)");
                        myViewHolder.tvPrice.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Regular.ttf"));

                        myViewHolder.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        myViewHolder.tvPrice.setTextColor(context.getResources().getColor(R.color.greyish_brown));
                        myViewHolder.tv_list_price_txt.setPadding(0, 0, baseActivity.util_.dpToPx(5), 0);

                        // Shows the rounded list value from the top of the method, which is 0 if
                        // rounding failed, rather than the raw getList value used by the other
                        // branches.
                        myViewHolder.tv_list_price_txt.setText(context.getResources().getString(R.string.per_unit) + "  " + context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", list));
                        myViewHolder.tv_list_price_txt.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_rupee_red_copy_2), null, null, null);

                    } else if (soStockDetailsNewModel.getPricingType() == 3) {
                        // Type 3 shows the MRP amount itself in tvPrice and states the discount
                        // percentage separately, plus GST.
                        myViewHolder.tv_list_price_txt.setText(context.getResources().getString(R.string.mrp));
                        myViewHolder.tvPrice.setText(priceString);

                        myViewHolder.tv_discount.setText("Discount  " + soStockDetailsNewModel.getFocuzDiscount() + " % + GST");
                        myViewHolder.tv_discount.setVisibility(View.VISIBLE);
                    }

                } else {

                    // The default layout hides the discount line and shows only the per-unit or
                    // special-net price with the "(incl. GST)" note.
                    myViewHolder.tv_discount.setVisibility(View.INVISIBLE);
                    myViewHolder.tvPrice.setText("(incl. GST)");
                    myViewHolder.tv_mrp_txt.setText("");
                    myViewHolder.tvPrice.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Regular.ttf"));

                    myViewHolder.tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    myViewHolder.tvPrice.setTextColor(context.getResources().getColor(R.color.greyish_brown));
                    myViewHolder.tv_list_price_txt.setPadding(0, 0, baseActivity.util_.dpToPx(5), 0);
                    String unitPrice = "";
                    if (soStockDetailsNewModel.getPricingTypeExtended() == 2) {
                        unitPrice = context.getResources().getString(R.string.special_net);
                    } else {
                        unitPrice = context.getResources().getString(R.string.per_unit);
                    }

                    myViewHolder.tv_list_price_txt.setText(unitPrice + context.getResources().getString(R.string.rupee_symbol) + " " + String.format("%.2f", soStockDetailsNewModel.getList()));
                }
                // The package size is rounded to a whole number with %.0f, which rounds half up,
                // so 2.5 shows as "3".
                myViewHolder.tvUom.setText(context.getResources().getString(R.string.pack_of_units, "" + String.format("%.0f", soStockDetailsNewModel.getPackageUom())));
                // The same rounded package size is passed as the first and last argument, with 0
                // and 9999 as the other two.
                myViewHolder.ns.init(Integer.parseInt(String.format("%.0f", soStockDetailsNewModel.getPackageUom())), 0, 9999, Integer.parseInt(String.format("%.0f", soStockDetailsNewModel.getPackageUom())));


                // Visibility 0 shows only the Add button and 1 shows only the stepper container;
                // any other value keeps what the recycled holder last showed.
                if (soStockDetailsNewModel.getVisiblity() == 0) {

                    myViewHolder.btAdd.setVisibility(View.VISIBLE);
                    myViewHolder.clAdd.setVisibility(View.GONE);

                } else if (soStockDetailsNewModel.getVisiblity() == 1) {

                    myViewHolder.btAdd.setVisibility(View.INVISIBLE);
                    myViewHolder.clAdd.setVisibility(View.VISIBLE);

                }
                myViewHolder.ns.setValue(soStockDetailsNewModel.getPart_et(), false);
                String etaDate = soStockDetailsNewModel.getEta();


                // The ETA is hidden when it is empty or its text contains "null"; a null ETA
                // throws here and is caught by the outer catch.
                if (!etaDate.isEmpty() && !etaDate.contains("null")) {
                    myViewHolder.tvEta1.setText(context.getResources().getString(R.string.eta) + " " + etaDate);
                    myViewHolder.tvEta1.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.tvEta1.setVisibility(View.INVISIBLE);
                }


                // Zero stock shows the limited-stock label and positive stock shows in-stock; a
                // negative value leaves the previous text and colour in place.
                if (soStockDetailsNewModel.getStock() == 0) {
                    myViewHolder.tvStock.setText(context.getResources().getString(R.string.limited_stock));
                    myViewHolder.tvStock.setTextColor(0xffffAB00);
                } else if (soStockDetailsNewModel.getStock() > 0) {
                    myViewHolder.tvStock.setText(context.getResources().getString(R.string.instock));
                    myViewHolder.tvStock.setTextColor(0xff8bc34a);
                }

                // Listeners are re-attached on every bind, so each one captures this row's model
                // and its bind-time position.
                myViewHolder.btAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Add sets the quantity to one pack, e.g. package size 5 gives 5, syncs
                        // the stepper and reports the update with the bind-time position.
                        if (listener != null && soStockDetailsNewModel.isClickable()) {
                            soStockDetailsNewModel.setPart_et(Integer.parseInt(String.format("%.0f", soStockDetailsNewModel.getPackageUom())));
                            myViewHolder.ns.setValue(Integer.parseInt(String.format("%.0f", soStockDetailsNewModel.getPackageUom())), false);
                            listener.update_listener(edgesItem, position, soStockDetailsNewModel.getPart_et(), true, type, rv1);
                        } else {
                            baseActivity.toast("Something went wrong - Kindly contact support team");
                        }
                    }
                });

                myViewHolder.ns.setOnValueChangedListener(new NumberStepper.OnValueChangedListener() {
                    @Override
                    public void onValueChanged(NumberStepper numberStepper, final int value) {
                        // Values up to 9999 are stored on the model first, so the listener reads
                        // the new quantity through getPart_et.
                        if (value <= 9999) {
                            soStockDetailsNewModel.setPart_et(value);

                            if (listener != null && soStockDetailsNewModel.isClickable()) {

                                // Stepping to zero resets the stepper to one pack and asks the
                                // listener to delete the item. For example, with a pack of 5,
                                // stepping 5 to 0 stores 0, shows 5 again and calls
                                // delete_listener.
                                if (value == 0) {
                                    final int multiflier = Integer.parseInt(String.format("%.0f", soStockDetailsNewModel.getPackageUom()));
                                    myViewHolder.ns.setValue(multiflier);
                                    listener.delete_listener(edgesItem, position, type, rv1);
                                } else {
                                    listener.update_listener(edgesItem, position, soStockDetailsNewModel.getPart_et(), true, type, rv1);
                                }
                            } else {
                                baseActivity.toast("Something went wrong - Kindly contact support team");
                            }
                        } else {
                            // A value above 9999 is forced back to 9999 and the listener shows its
                            // own message.
                            myViewHolder.ns.setValue(9999);
                            listener.toast1(type, rv1);
                        }
                    }
                });

                // Sends the row's current stored quantity along with the request for alternative
                // parts.
                myViewHolder.btAlter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null) {
                            listener.getAlternativeParts_listener(edgesItem
                                    , position, soStockDetailsNewModel.getPart_et(), type, rv1);
                        }

                    }
                });
                myViewHolder.tvCompaitable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (compaitableListener != null) {
                            compaitableListener.CompaitablePositon(soStockDetailsNewModel);
                        }
                    }
                });

                // Checkbox state is restored only under the same condition that keeps the
                // checkboxes visible in MyViewHolder; the check for "offers" ignores case in both
                // places.
                if (is_wish_list && !mFrom.equalsIgnoreCase("offers")) {
                    myViewHolder.cb_repeat_order.setChecked(soStockDetailsNewModel.isRepeat());
                    myViewHolder.cb_wishlist.setChecked(soStockDetailsNewModel.isWishlist());
                }

                // Placeholder and error both use the same fallback drawable; a Throwable from
                // building the request also falls back to it.
                if (!(soStockDetailsNewModel.getImagePath().isEmpty())) {
                    try {
                        picasso.load(soStockDetailsNewModel.getImagePath())
                                .error(context.getResources().getDrawable(R.drawable.air_filter_copy))
                                .placeholder(context.getResources().getDrawable(R.drawable.air_filter_copy))
                                .centerInside()
                                .transform(transformation)
                                .into(myViewHolder.iv_image);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        myViewHolder.iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.air_filter_copy));
                    }
                } else {
                    // Cancelling any pending load for this recycled ImageView stops an earlier
                    // row's image from arriving after the fallback is set.
                    picasso.cancelRequest(myViewHolder.iv_image);
                    myViewHolder.iv_image.setImageDrawable(context.getResources().getDrawable(R.drawable.air_filter_copy));
                }

                myViewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a preview only for a non-empty path. The URL list is filled only
                        // when the path contains "http", so other paths reach the preview with
                        // just the part name.
                        if (!(soStockDetailsNewModel.getImagePath().isEmpty())) {
                            ArrayList<String> arrayList = new ArrayList<>();
                            SOStockDetailsModel part = new SOStockDetailsModel();

                            if (soStockDetailsNewModel.getImagePath().contains("http")) {
                                arrayList.add(soStockDetailsNewModel.getImagePath());
                                part.setUrlList(arrayList);
                            }
                            part.setPartName(soStockDetailsNewModel.getItemDescription());
                            ((BaseActivity) context).openImagePreview(part);
                        }
                    }
                });

            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the medium Rubik font at 14sp with the bold text colour and removes any compound
     * drawables, the opposite of the regular 12sp style used in the bind branches.
     */
    private void setColors(TextView tvPrice) {

        tvPrice.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Medium.ttf"));
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvPrice.setTextColor(context.getResources().getColor(R.color.textColor_new_bold));
        tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

    }

    @Override
    public int getItemCount() {
        // Treats a null filtered list as empty.
        return filteredarrayList == null ? 0 : filteredarrayList.size();
    }

    /**
     * Looks up every row view once. The wish-list listeners are set here instead of in
     * onBindViewHolder, so they resolve the row with getAdapterPosition at click time.
     */
    public class MyViewHolder extends ViewHolder {


        protected View rootView;
        protected TextView tvBrand;
        protected TextView lable1;
        protected TextView tvPrice;
        protected TextView tv_gst;
        protected Barrier b2;
        protected TextView tvProdName;
        protected TextView tvLable;
        protected Barrier b3;
        protected Button btAdd;
        protected ConstraintLayout clAdd;
        protected ConstraintLayout clImage;
        protected TextView tvPack;
        protected TextView tvPartNum;
        protected TextView tvUom;
        protected View ivSeparate;
        protected TextView tvStock;
        protected View ivSeparate1;
        protected TextView tvEta1;
        protected Barrier b1;
        protected ConstraintLayout cl1;
        protected TextView tvCompaitable;
        protected View view;
        protected Button btAlter;
        protected TextView tv_list_price_txt;
        protected TextView tv_mrp_txt;
        protected CheckBox cb_repeat_order;
        protected CheckBox cb_wishlist;
        protected ImageView iv_image;
        protected TextView tv_discount;
        protected NumberStepper ns;
        protected Group group1;
        protected Group g1;

        private MyViewHolder(View view) {
            super(view);
            this.view = view;
            tvBrand = view.findViewById(R.id.tv_brand);
            lable1 = view.findViewById(R.id.lable1);
            tvPrice = view.findViewById(R.id.tv_price);
            tv_gst = view.findViewById(R.id.tv_gst);
            b2 = view.findViewById(R.id.b2);
            tvProdName = view.findViewById(R.id.tv_prod_name);
            tvLable = view.findViewById(R.id.tv_lable);
            b3 = view.findViewById(R.id.b3);
            btAdd = view.findViewById(R.id.bt_add);
            btAlter = view.findViewById(R.id.bt_alter);
            ns = view.findViewById(R.id.ns);
            clAdd = view.findViewById(R.id.cl_add);
            clImage = view.findViewById(R.id.cl_image);
            tvPartNum = view.findViewById(R.id.tv_part_num);
            tvUom = view.findViewById(R.id.tv_uom);
            ivSeparate = view.findViewById(R.id.iv_separate);
            tvStock = view.findViewById(R.id.tv_stock);
            ivSeparate1 = view.findViewById(R.id.iv_separate1);
            tvEta1 = view.findViewById(R.id.tv_eta1);
            b1 = view.findViewById(R.id.b1);
            cl1 = view.findViewById(R.id.cl1);
            tvCompaitable = view.findViewById(R.id.tv_compaitable);
            tv_list_price_txt = view.findViewById(R.id.tv_list_price_txt);
            tv_mrp_txt = view.findViewById(R.id.tv_mrp_txt);
            tv_discount = view.findViewById(R.id.tv_discount);
            cb_wishlist = view.findViewById(R.id.cb_wishlist);
            cb_repeat_order = view.findViewById(R.id.cb_repeat_order);
            iv_image = view.findViewById(R.id.iv_image);
            g1 = view.findViewById(R.id.g1);

            // Checkbox visibility is fixed when the holder is created, because is_wish_list and
            // mFrom do not change after construction; hidden checkboxes also get no click
            // listeners.
            if (!(is_wish_list) || mFrom.equalsIgnoreCase("Offers")) {
                cb_repeat_order.setVisibility(View.GONE);
                cb_wishlist.setVisibility(View.GONE);
                tv_gst.setGravity(Gravity.LEFT);
            } else {
                cb_wishlist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second argument is 1 for the wish-list checkbox and 2 for
                        // repeat-order. getAdapterPosition can be NO_POSITION (-1) while a row is
                        // being removed.
                        wishListItem.clickedPosition(getAdapterPosition(), 1, cb_wishlist.isChecked(), 1);
                    }
                });
                cb_repeat_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wishListItem.clickedPosition(getAdapterPosition(), 2, cb_repeat_order.isChecked(), 1);
                    }
                });
            }
        }
    }


    /**
     * Each call builds a new Filter. Android runs performFiltering on a worker thread and
     * publishResults on the main thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                String charString = constraint.toString().toLowerCase();
                // A non-empty query keeps items whose part number, brand, description, make, year
                // or fuel type contains it, ignoring case; for example "bos" matches brand
                // "BOSCH". An empty query restores the whole source list.
                if (constraint.length() > 0) {
                    ArrayList<EdgesItem> tempList = new ArrayList<>();
                    for (int i = 0; i < arrayList.size(); i++) {
                        EdgesItem edgesItem = arrayList.get(i);
                        SOStockDetailsNewModel soStockDetailsNewModel = edgesItem.getSoStockDetailsNewModel();

                        if (soStockDetailsNewModel.getPartNumber().toLowerCase().contains(charString) ||
                                soStockDetailsNewModel.getBrandName().toLowerCase().contains(charString) ||
                                soStockDetailsNewModel.getItemDescription().toLowerCase().contains(charString) ||
                                soStockDetailsNewModel.getMake().toLowerCase().contains(charString) ||
                                soStockDetailsNewModel.getYear().toString().toLowerCase().contains(charString) ||
                                soStockDetailsNewModel.getFuelType().toLowerCase().contains(charString)) {

                            tempList.add(arrayList.get(i));
                        }
                    }
                    filterResults.count = tempList.size();
                    filterResults.values = tempList;
                } else {
                    filterResults.count = arrayList.size();
                    filterResults.values = arrayList;

                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only the visible list reference changes; arrayList stays the full source for the
                // next query, and notifyDataSetChanged redraws every row.
                filteredarrayList = (ArrayList<EdgesItem>) results.values;
                count = results.count;
                notifyDataSetChanged();
            }
        };

    }

    /**
     * Uses the system display density and truncates, e.g. density 2.75 turns 5dp into 13 pixels.
     */
    public int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Common base so onCreateViewHolder can return either row kind from one adapter type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the shimmer row shown for null list entries; binding does not change it.
     */
    class LoadingViewHolder extends ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Implemented by the hosting context; receives the model of the row whose compatibility text
     * was tapped.
     */
    public interface Compaitable {
        void CompaitablePositon(SOStockDetailsNewModel soStockDetailsModel);
    }

    /**
     * Implemented by the hosting context; receives the adapter position, 1 for wish list or 2 for
     * repeat order, the new checked state and a type value that the calls here always pass as 1.
     */
    public interface WishListItem {
        void clickedPosition(Integer position, int clickedForWLOrRO, boolean isChecked, int type);
    }
}
