/*
 * Shows a cart or price-quote list of parts in a RecyclerView and routes the user onward, with the
 * "from" intent extra choosing the mode, labels and data source. In "status" mode QuoteViewTask
 * posts to the quote view endpoint, fills the shared static arraylist, sums each row's total into
 * numop, and then updates the part-count and total views. A search box filters rows by
 * description. Row deletes go through confirmDelete, and the popup's confirm button then removes
 * the row and recomputes the total. ProfileTask caches profile fields in shared preferences, which
 * the place-order routing reads back. onResume registers a listener that keeps only the first
 * location fix.
 */
package com.pellezo.power.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pellezo.power.R;
import com.pellezo.power.adapter.RecyclerViewadapterCart;
import com.pellezo.power.model.RecyclerViewCartModel_MYTVS;
import com.pellezo.power.utils.JsonServiceHandlerPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SOCartActivity extends BaseActivity implements RecyclerViewadapterCart.TVSDeleteConfirmationInterface {
	RecyclerViewadapterCart adapter;
	/**
	 * Class-wide list that outlives any one instance, so onCreate clears it before loading; the
	 * adapter, QuoteViewTask and the delete handler all work on it.
	 */
	public static ArrayList<RecyclerViewCartModel_MYTVS> arraylist = new ArrayList<RecyclerViewCartModel_MYTVS>();
	String mFrom = "";
	ImageView act_cart_iv_back, act_cart_btn_cart;
	public static EditText act_cart_et_search;
	RecyclerView act_cart_rv;
	TextView act_cart_tv_text, act_cart_tv_customer_name, act_cart_tv_cancel;
	Button act_cart_btn_place_order, act_cart_iv_round, act_mpin_success_btn_login, btn_continue,btn_apply;
	AppBarLayout appBarLayout;
	ImageView iv, iv_right;
	Button btn_cart_count;
	TextView act_mpin_success_tv_message, tv_total_price, tv_date, tv_back;
	/**
	 * Static so the static changedetails can write to them; they are only set once init has run.
	 */
	static TextView act_cart_tv_part, act_socart_tv_total_amount;
	int act_cart_tv_partno;
	/**
	 * Item count that the place-order button checks in "status" mode; set by QuoteViewTask,
	 * changedetails and the delete handler.
	 */
	static int size;
	TextView logo, tv_title, tv_part_name, tv_s1, tv_w1, tv_unit_price;
	ConstraintLayout cl_pop_up;
	EditText filter_so_cancel_tv_enter_place_order;
	Button filter_so_cancel_et_confirm;
	ImageView tv_back_mpos;
	RelativeLayout rl_back_arrow, rl_retorn_order_return_pop_up, rl_new_order_pop_up, rl_validity_date_pop_up, rl_cancel_order;
	/**
	 * Names the open popup ("remove", "cancel" or empty) so onBackPressed closes that popup
	 * instead of leaving the screen.
	 */
	String popup = "";
	AutoCompleteTextView act_reason;
	ArrayAdapter<String> adapterAutocomplete;
	/**
	 * Fixed options for the cancel-reason dropdown; act_reason can only be filled by picking one
	 * of them.
	 */
	String[] list = {"Price High", "Lead Time", "Due to Product (OEM/OES/Import)", "Not Interested", "Price Enquiry"};
	ImageView quantity_iv_minus, quantity_iv_plus;
	EditText frag_quantity_et_number;
	LinearLayout ll1, ll2, ll3, ll_2nd_row;
	ProgressDialog progressDialog;
	String order_id = "";
	/**
	 * Row index saved by confirmDelete and used later by the delete-confirm button.
	 */
	int mposition;
	Double price = 0.0;
	/**
	 * Running sum of row totals built by QuoteViewTask and shown in onPostExecute.
	 */
	Double numop = 0.0;
	String reason = "";

	/**
	 * Scales by 10^places, rounds half up to a long, then scales back; e.g. round(12.345, 2) gives
	 * 1234.5, then 1235, then 12.35. A negative places throws, and value times the factor must fit
	 * in a long.
	 */
	public static double round(double value, int places) {
		if (places < 0) throw new IllegalArgumentException();

		long factor = (long) Math.pow(10, places);
		value = value * factor;
		long tmp = Math.round(value);
		return (double) tmp / factor;
	}

	/**
	 * Static entry point that sets the part-count text and the total rounded to two places, and
	 * updates size. It needs the static views from init, so it only works after an instance's
	 * onCreate.
	 */
	static public void changedetails(String text, double amount, int size1) {
		act_cart_tv_part.setText(text);
		act_socart_tv_total_amount.setText("" + round(amount, 2));
		size = size1;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_socart);
		// The static list would otherwise still hold rows from an earlier visit to this screen.
		arraylist.clear();
		init();
		// Runs in the background, so the empName read below is whatever was cached before this
		// task finishes.
		new ProfileTask().execute();
		Intent intent = getIntent();
		if (intent != null) {
			mFrom = intent.getStringExtra("from");
			order_id = intent.getStringExtra("order_id");
		}
		// Each mode sets the button and title labels; only "neww" adds rows here and only "status"
		// loads rows from the server.
		if (mFrom.equals("new")) {
			act_cart_btn_place_order.setText("PLACE ORDER");
			act_cart_tv_customer_name.setText(getSharedPrefs(SOCartActivity.this, "empName", ""));
		} else if (mFrom.equals("neww")) {
			act_cart_btn_place_order.setText("PLACE ORDER");
			// Adds three fixed sample rows and binds its own adapter, which the adapter created
			// after this chain replaces.
			for (int i = 0; i < 3; i++) {
				RecyclerViewCartModel_MYTVS model = new RecyclerViewCartModel_MYTVS();
				model.setFuel("FUEL IN JECTIONPUMP-4CTI 87 KW");
				model.setId("0010105AN1130A");
				model.setUnit_price("Unit Price :");
				model.setAmount("1500");
				model.setRupee("₹");
				model.setQty("QTY 10");
				model.setAmount2("1500");
				model.setRupee1("₹");
				arraylist.add(model);
			}
			LinearLayoutManager layoutManager = new LinearLayoutManager(SOCartActivity.this);
			act_cart_rv.setLayoutManager(layoutManager);
			RecyclerViewadapterCart cartAdapter = new RecyclerViewadapterCart(SOCartActivity.this, arraylist, mFrom, SOCartActivity.this, "SoCartActivity");
			act_cart_rv.setAdapter(cartAdapter);

		} else if (mFrom.equals("return")) {
			act_cart_btn_place_order.setText("Return Order");
			tv_title.setText("CART");
		} else if (mFrom.equals("stock")) {
			act_cart_btn_place_order.setText("PLACE ORDER");
			tv_title.setText("CART");
		} else if (mFrom.equals("status")) {
			act_cart_tv_cancel.setText("CANCEL");
			tv_title.setText("PRICE QUOTE");
			log("name", "111111123321212");
			act_cart_tv_customer_name.setText(getSharedPrefs(SOCartActivity.this, "empName", ""));
			// Fetches the quote rows; the progress dialog stays up until it finishes.
			new QuoteViewTask().execute();
		}
		// Runs for every mode, overriding any name set in the branches above.
		act_cart_tv_customer_name.setText(getSharedPrefs(SOCartActivity.this, "empName", ""));
		LinearLayoutManager layoutManager = new LinearLayoutManager(SOCartActivity.this);
		act_cart_rv.setLayoutManager(layoutManager);
		// Built on the same static list, so rows added later by QuoteViewTask show up once
		// notifyDataSetChanged is called.
		adapter = new RecyclerViewadapterCart(SOCartActivity.this, arraylist, mFrom, SOCartActivity.this, "SoCartActivity");
		act_cart_rv.setAdapter(adapter);
		act_cart_et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
			                              int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start,
			                          int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A non-empty query shows the filtered subset; clearing the box hands the full
				// list back to the adapter.
				if (s.length() > 0) {
					log("countryModels", s.toString() + SOCartActivity.arraylist.size());
					final List<RecyclerViewCartModel_MYTVS> filteredModelList = filter(arraylist, act_cart_et_search.getText().toString().trim());
					adapter.setFilter(filteredModelList);
				} else {
					adapter.setFilter(arraylist);
				}
			}
		});
		act_cart_btn_place_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFrom.equals("new")) {
					rl_validity_date_pop_up.setVisibility(View.VISIBLE);
				} else if (mFrom.equals("neww")) {
					rl_validity_date_pop_up.setVisibility(View.VISIBLE);
				} else if (mFrom.equals("status")) {
					// Zero when nothing was loaded or every row was deleted, so no quote request
					// is sent.
					if (size == 0) {
						snack(" No Items to Request Quote");
					} else {
						log("Arrrrrrrrr", adapter.getArrayList().size() + "");
						// Takes the adapter's current list as the list to send, replacing the
						// static reference.
						arraylist = adapter.getArrayList();
						for (int i = 0; i < arraylist.size(); i++) {
							String amount = arraylist.get(i).getAmount2();
							log("amount", amount);
						}
						// walletamt is stored as a rounded double's text, so a zero wallet reads
						// "0.0" and goes to quote confirmation. Any other value, including the
						// empty default when no wallet was cached, goes to the wallet payment
						// confirmation.
						if (getSharedPrefs(SOCartActivity.this, "walletamt", "").equals("0.0")) {
							Intent cart = new Intent(SOCartActivity.this, TVSQuoteConfirmationActivity.class);
							cart.putExtra("result", "success");
							cart.putExtra("type", "QO");
							Bundle args = new Bundle();
							Bundle args1 = new Bundle();
							args.putSerializable("arraylist", arraylist);
							cart.putExtra("BUNDLE", args);
							cart.putExtra("from", "neww");
							cart.putExtra("quote", "quote");
							startActivity(cart);
							overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
						} else {
							Intent cart = new Intent(SOCartActivity.this, Payment_Request_wallet_confirmation.class);
							cart.putExtra("result", "success");
							cart.putExtra("type", "QO");
							Bundle args = new Bundle();
							args.putSerializable("arraylist", arraylist);
							cart.putExtra("BUNDLE", args);
							cart.putExtra("from", "neww");
							cart.putExtra("quote", "quote");
							startActivity(cart);
							overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
						}

					}


				} else if (mFrom.equals("stock")) {
					rl_validity_date_pop_up.setVisibility(View.VISIBLE);
				}

			}
		});
		rl_back_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		rl_cancel_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});


		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		// In "status" mode this opens the cancel popup and records it for onBackPressed; in every
		// other mode it clears the task stack and opens the dashboard.
		act_cart_tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mFrom.equals("status")) {
					rl_cancel_order.setVisibility(View.VISIBLE);
					popup = "cancel";
				} else {

					ActivityCompat.finishAffinity(SOCartActivity.this);
					Intent dashBoard = new Intent(SOCartActivity.this, DashboardActivity.class);
					startActivity(dashBoard);
					overridePendingTransition(R.anim.push_right_enter,
							R.anim.push_right_exit);
					finish();
				}
			}
		});
		String username = getSharedPrefs(SOCartActivity.this, "empName", "");
		log("name", username);
		// The literal text "null" from the server counts as no name, as does an empty string.
		if (!(username.equals("null")) && !(username.equals(""))) {
			act_cart_tv_customer_name.setText(username);
		} else {
			act_cart_tv_customer_name.setText("");
		}
		quantity_iv_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				util_.hideKeyboard(SOCartActivity.this);
			}
		});

		quantity_iv_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		btn_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		btn_continue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});


		filter_so_cancel_et_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dropdown reason is checked first, then the typed reason; CancelTask only
				// starts when both are non-blank.
				if (!(act_reason.getText().toString().trim().equals(""))) {
					if (!(filter_so_cancel_tv_enter_place_order.getText().toString().trim().equals(""))) {
						new CancelTask().execute();
					} else {
						snack("kindly enter the reason for quote cancel");
					}

				} else {
					snack("kindly select the reason from dropdown");
				}
			}
		});


	}

	/**
	 * Case-insensitive substring match on each row's description. For example, query "Pump"
	 * becomes "pump" and keeps "FUEL IN JECTIONPUMP-4CTI 87 KW". Results keep list order, and an
	 * empty result list is possible.
	 */
	private List<RecyclerViewCartModel_MYTVS> filter(List<RecyclerViewCartModel_MYTVS> models, String query) {
		query = query.toLowerCase();
		log("query", query);
		final List<RecyclerViewCartModel_MYTVS> filteredModelList = new ArrayList<>();
		for (RecyclerViewCartModel_MYTVS model : models) {
			final String text = model.getFuel().toLowerCase().trim();
			log("query", text + " " + query + " " + model.getFuel());
			if (text.contains(query)) {
				log("query", "" + model.getFuel());
				filteredModelList.add(model);
			}
		}
		return filteredModelList;
	}

	/**
	 * Posts an empty form to the profile endpoint and, on success, caches name, wallet, nwi_code,
	 * mobile and branch in shared preferences. Errors are caught and printed, and onPostExecute
	 * does nothing with the result.
	 */
	class ProfileTask extends AsyncTask<Void, Void, JSONObject> {

		JSONObject JsonLoginObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... voids) {

			try {
				HashMap<String, String> stringStringHashMap = new HashMap<>();
				log("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());

				String uri = util_.DOMAIN_MY_TVS + "profile";

				JsonLoginObject = new JsonServiceHandlerPost(uri, stringStringHashMap, SOCartActivity.this).ServiceDataMultipart(true, "mytvs");
				log("JsonObject response", "------>>" + JsonLoginObject);

				log("success", "" + JsonLoginObject.optBoolean("success"));
				if (JsonLoginObject.optBoolean("success")) {
					JSONObject jsonObject = JsonLoginObject.optJSONObject("profile");
					// Prefers "name", falls back to "company", and leaves the cached empName
					// untouched when both are "null" or empty.
					if (!(jsonObject.optString("name").equals("null")) && !(jsonObject.optString("name").equals(""))) {
						String empName = jsonObject.optString("name");
						setSharedPrefs(SOCartActivity.this, "empName", empName);
					} else if (!(jsonObject.optString("company").equals("null")) && !(jsonObject.optString("company").equals(""))) {
						String empName = jsonObject.optString("company");
						setSharedPrefs(SOCartActivity.this, "empName", empName);
					}
					String emai = jsonObject.optString("email");
					String wallet = jsonObject.optString("wallet");
					String mobileno = jsonObject.optString("mobile");
					String imagename = jsonObject.optString("image");
					String nwiid = jsonObject.optString("nwi_code");
					log("wallet", wallet + "nijhfjdngfgekn");
					log("mobile", mobileno + "nijhfjdngfgekn");
					// The wallet is only cached when present. A value that does not parse as a
					// double throws into the catch, which also skips the nwi_code, mobile and
					// branch writes below.
					if (!(jsonObject.optString("wallet").equals("null")) && !(jsonObject.optString("wallet").equals(""))) {
						setSharedPrefs(SOCartActivity.this, "walletamt", "" + round(Double.parseDouble(wallet), 2));
						log("wallet", wallet + "nijhfjdngfgekn");
					}
					setSharedPrefs(SOCartActivity.this, "nwi_code", nwiid);
					setSharedPrefs(SOCartActivity.this, "mobile", mobileno);
					String branch = jsonObject.optString("branch");
					// The profile's branch is cached under the key "warehousedefault".
					setSharedPrefs(SOCartActivity.this, "warehousedefault", branch);
					log("branch", getSharedPrefs(SOCartActivity.this, "warehousedefault", ""));
					String imageurl = util_.IMAGE_URL + imagename;
					log("imagename", imageurl);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return JsonLoginObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

		}
	}

	/**
	 * Loads the quote for the cached orderId and estimate_no, turns each "order" entry into a cart
	 * row, and accumulates the total. It reports the part count and total on the UI thread
	 * afterwards.
	 */
	class QuoteViewTask extends AsyncTask<Void, Void, JSONObject> {

		JSONObject JsonLoginObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Non-cancelable, so the user waits until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(SOCartActivity.this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected JSONObject doInBackground(Void... voids) {

			try {
				HashMap<String, String> stringStringHashMap = new HashMap<>();
				stringStringHashMap.put("order", getSharedPrefs(SOCartActivity.this, "orderId", ""));
				stringStringHashMap.put("estimate_no", getSharedPrefs(SOCartActivity.this, "estimate_no", ""));
				log("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());

				String uri = util_.DOMAIN_MY_TVS + "quote/view";

				JsonLoginObject = new JsonServiceHandlerPost(uri, stringStringHashMap, SOCartActivity.this).ServiceDataMultipart(true, "mytvs");
				log("JsonObject response", "------>>" + JsonLoginObject);
				String estimate_status = "";
				log("JsonObject response", "------>>");
				estimate_status = JsonLoginObject.optString("estimate_status");
				JSONArray jsonArray = JsonLoginObject.optJSONArray("order");

				log("jsonArray", jsonArray.length() + "" + jsonArray.toString());

				if (jsonArray != null) {
					// The part count shown later comes from the server array length, not from the
					// size of the static list.
					act_cart_tv_partno = jsonArray.length();
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					RecyclerViewCartModel_MYTVS model = new RecyclerViewCartModel_MYTVS();
					model.setFuel(jsonObject.optString("part_description"));
					model.setId(jsonObject.optString("part_id"));
					model.setOp_id(jsonObject.optString("op_id"));
					model.setUnit_price("Landing Cost :");
					model.setAmount(jsonObject.optString("unit_price"));
					model.setMrp("MRP :");
					model.setMrp_amount(jsonObject.optString("mrp"));
					JSONArray jsonArray1 = jsonObject.optJSONArray("image");

					// Each row's "image" array is flattened into one '#'-delimited string; an
					// empty array yields just "#".
					log("img", "img" + jsonArray1.length());
					// image uploads joined as "#a#b#"
					String upload = "#";
					for (int j = 0; j < jsonArray1.length(); j++) {
						JSONObject jsonObject1 = jsonArray1.optJSONObject(j);
						log("img", "img" + jsonObject1.optString("upload"));
						upload = upload + jsonObject1.optString("upload") + "#";

					}
					model.setImage(upload);
					log("img", "img" + upload);
					model.setLeadtime(jsonObject.optString("leadtime"));
					model.setAvailability(jsonObject.optString("availability"));
					model.setWarehouse(jsonObject.optString("warehouse"));
					model.setRupee("₹");
					// The text "null" for dispatched quantity is shown as QTY 0.
					if (jsonObject.optString("dispatched_quantity").equals("null")) {
						model.setQty("QTY 0");
					} else {
						model.setQty("QTY " + jsonObject.optString("dispatched_quantity"));
					}
					model.setAmount2(jsonObject.optString("total_price"));
					model.setRupee1("₹");
					arraylist.add(model);
					// Each row total is rounded to two places before it is added, and the running
					// sum is cached as "amount". E.g. "120.456" then "30" gives 120.46 and then
					// 150.46. A non-numeric total throws into the catch, so later rows are not
					// added.
					if (jsonObject.optString("total_price") != null) {
						log("numop", "numop" + numop + "111");
						numop = numop + round(Double.parseDouble(jsonObject.optString("total_price")), 2);
						setSharedPrefs(SOCartActivity.this, "amount", "" + round(numop, 2));
						log("numop", "numop" + numop + "111");
					}
					log("numop", "numop" + numop + "122");

				}
				// Set after the loop, so if an exception is thrown inside the loop size keeps its
				// previous value.
				size = arraylist.size();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return JsonLoginObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			adapter.notifyDataSetChanged();
			// Uses the singular "Part" only for exactly one row.
			if (act_cart_tv_partno == 1) {
				act_cart_tv_part.setText(act_cart_tv_partno + " Part in Cart");
			} else {
				act_cart_tv_part.setText(act_cart_tv_partno + " Parts in Cart");
			}
			act_socart_tv_total_amount.setText("" + round(numop, 2));


		}
	}

	/**
	 * Posts the cached orderId, the typed reason, the dropdown reason and estimate_no to the order
	 * cancel endpoint. On success it opens the success screen with from "cancel".
	 */
	class CancelTask extends AsyncTask<Void, Void, JSONObject> {

		JSONObject JsonLoginObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... voids) {

			try {
				// Read from preferences here, overwriting any order_id that came from the intent.
				order_id = getSharedPrefs(SOCartActivity.this, "orderId", "");
				log("lllllorder_id", order_id);
				HashMap<String, String> stringStringHashMap = new HashMap<>();
				log("-=-=-=-", "stringStringHashMap size" + stringStringHashMap.size());
				stringStringHashMap.put("order_no", order_id);
				stringStringHashMap.put("reason", filter_so_cancel_tv_enter_place_order.getText().toString().trim());
				stringStringHashMap.put("cancel_reason_select", act_reason.getText().toString().trim());
				stringStringHashMap.put("estimate_no", getSharedPrefs(SOCartActivity.this, "estimate_no", ""));

				String uri = util_.DOMAIN_MY_TVS + "order/cancel";

				JsonLoginObject = new JsonServiceHandlerPost(uri, stringStringHashMap, SOCartActivity.this).ServiceDataMultipart(true, "mytvs");
				log("JsonObject response", "------>>" + JsonLoginObject);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return JsonLoginObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// A failed request leaves JsonLoginObject null, so nothing is stored or shown.
			if (result == null) {
				return;
			}
			log("success", "" + result.optBoolean("success"));
			// The cancel outcome is cached under the key "true" as the text "true" or "false".
			setSharedPrefs(SOCartActivity.this, "true", "" + result.optBoolean("success"));
			if (result.optBoolean("success")) {

				Intent cart = new Intent(SOCartActivity.this, MPinSuccessActivity.class);
				cart.putExtra("result", "success");
				cart.putExtra("from", "cancel");
				startActivity(cart);
				overridePendingTransition(R.anim.push_left_enter,
						R.anim.push_left_exit);


			}

		}
	}

	private boolean gps_enabled = false;
	private boolean network_enabled = false;
	private LocationManager locManager;
	private LocationListener locListener = new MyLocationListener();

	@Override
	protected void onResume() {
		super.onResume();
		locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); //Creates a location manager to retrieve location information
		try {
			// A provider query that throws leaves its flag false, so that provider is skipped.
			gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}
		if (gps_enabled) {
			// Needs fine or coarse location permission. Without either, the method returns here,
			// so the network provider below is not registered either.
			if ((ActivityCompat.checkSelfPermission(SOCartActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(SOCartActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

			} else {
				return;
			}
			// Zero minimum time and distance ask for updates as often as the provider sends them;
			// the listener unregisters itself on the first fix.
			locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locListener); // Registers the previous listener for data broadcasts

		}
		if (network_enabled) {
			if ((ActivityCompat.checkSelfPermission(SOCartActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(SOCartActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

			} else {
				return;
			}
			locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locListener);

		}
	}

	class MyLocationListener implements LocationListener {
		// Stores the first received location in the shared preferences
		@Override
		public void onLocationChanged(Location loc) {
			if (loc != null) {
				// Unregisters on the first non-null fix, so each onResume stores at most one
				// location per registration.
				locManager.removeUpdates(locListener);
				String longitude = "Longitude: " + loc.getLongitude();
				String latitude = "Latitude: " + loc.getLatitude();

				String altitude = "Altitiude: " + loc.getAltitude();
				String accuracy = "Accuracy: " + loc.getAccuracy();
				String time = "Time: " + loc.getTime();
				String longi = loc.getLatitude() + "";
				String lati = loc.getLongitude() + "";
				// longi holds the latitude and lati the longitude, so "lat" receives latitude and
				// "long" receives longitude.
				setSharedPrefs(SOCartActivity.this, "lat", longi);

				setSharedPrefs(SOCartActivity.this, "long", lati);
				log("lllllllll", lati + "\n" + getSharedPrefs(SOCartActivity.this, "long", "") + "\n" + altitude + "\n" + accuracy + "\n" + time);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}

	@Override
	public void onBackPressed() {
		// Closes whichever popup popup names before finishing; an empty value finishes the
		// activity with the slide-right transition.
		if (popup.equals("remove")) {
			cl_pop_up.setVisibility(View.GONE);
			popup = "";
		} else if (popup.equals("cancel")) {
			rl_cancel_order.setVisibility(View.GONE);
			popup = "";
		} else {
			finish();
			overridePendingTransition(R.anim.push_right_enter, R.anim.push_right_exit);
		}
	}

	@Override
	public void confirmDelete(int position) {
		popup = "remove";
		mposition = position;
		RecyclerViewCartModel_MYTVS model = arraylist.get(position);
		cl_pop_up.setVisibility(View.VISIBLE);
		iv.setBackground(getResources().getDrawable(R.drawable.error));
		act_mpin_success_tv_message.setText("Are you sure to delete " + model.getFuel() + " from Your Cart");

	}

	private void init() {
		appBarLayout = findViewById(R.id.appBarLayout);
		// A state list animator with an empty state set matches every state, which keeps the app
		// bar's elevation at 0.1f on API 21 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StateListAnimator stateListAnimator = new StateListAnimator();
			stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
			appBarLayout.setStateListAnimator(stateListAnimator);
		}
		logo = findViewById(R.id.logo);
		logo.setVisibility(View.GONE);
		act_cart_btn_place_order = findViewById(R.id.act_cart_btn_place_order);
		act_cart_rv = findViewById(R.id.act_so_quote_rv);
		act_cart_iv_back = findViewById(R.id.iv_back_arrow);
		act_cart_btn_cart = findViewById(R.id.iv_right);
		act_cart_et_search = findViewById(R.id.act_so_quote_et_search);
		act_cart_tv_part = findViewById(R.id.act_so_quote_tv_part);
		act_socart_tv_total_amount = findViewById(R.id.act_socart_tv_total_amount);
		act_cart_tv_cancel = findViewById(R.id.act_cart_tv_cancel);
		act_cart_tv_customer_name = findViewById(R.id.act_so_quote_tv_customer_name);
		rl_back_arrow = findViewById(R.id.rl_back_arrow);
		cl_pop_up = findViewById(R.id.cl_pop_up);
		cl_pop_up.setVisibility(View.GONE);
		act_mpin_success_tv_message = findViewById(R.id.act_mpin_success_tv_message);
		iv = findViewById(R.id.iv);
		act_mpin_success_btn_login = findViewById(R.id.act_mpin_success_btn_login);
		tv_back_mpos = findViewById(R.id.tv_back_mpos);
		act_reason = findViewById(R.id.act_reason);
		filter_so_cancel_tv_enter_place_order = findViewById(R.id.filter_so_cancel_tv_enter_place_order);
		// With no key listener the field cannot be typed into, so its text can only come from the
		// dropdown.
		act_reason.setKeyListener(null);
		adapterAutocomplete = new ArrayAdapter<String>(this, R.layout.layout_textview, R.id.textView, list);
		act_reason.setAdapter(adapterAutocomplete);
		// A threshold of 0 plus showDropDown on touch opens the full option list at once;
		// returning false lets normal touch handling continue.
		act_reason.setThreshold(0);
		act_reason.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				act_reason.showDropDown();
				act_reason.setFocusable(true);
				act_reason.setFocusableInTouchMode(true);
				act_reason.requestFocus();
				return false;
			}
		});
		rl_new_order_pop_up = findViewById(R.id.rl_new_order_pop_up);
		rl_new_order_pop_up.setVisibility(View.GONE);
		rl_validity_date_pop_up = findViewById(R.id.rl_validity_date_pop_up);
		rl_validity_date_pop_up.setVisibility(View.GONE);
		rl_retorn_order_return_pop_up = findViewById(R.id.rl_retorn_order_return_pop_up);
		rl_retorn_order_return_pop_up.setVisibility(View.GONE);
		// The cancel popup is the view with id new_cancel; it starts hidden and is shown by the
		// cancel text in "status" mode.
		rl_cancel_order = findViewById(R.id.new_cancel);
		rl_cancel_order.setVisibility(View.GONE);
		tv_part_name = findViewById(R.id.tv_part_name);
		tv_back = findViewById(R.id.tv_back);
		tv_unit_price = findViewById(R.id.tv_unit_price);
		ll1 = findViewById(R.id.ll1);
		tv_w1 = findViewById(R.id.tv_w1);
		tv_s1 = findViewById(R.id.tv_s1);
		ll2 = findViewById(R.id.ll2);
		ll3 = findViewById(R.id.ll3);
		ll_2nd_row = findViewById(R.id.ll_2nd_row);
		quantity_iv_minus = findViewById(R.id.quantity_iv_minus);
		quantity_iv_plus = findViewById(R.id.quantity_iv_plus);
		frag_quantity_et_number = findViewById(R.id.frag_quantity_et_number);
		btn_apply = findViewById(R.id.btn_apply);
		tv_total_price = findViewById(R.id.tv_total_price);
		tv_date = findViewById(R.id.tv_date);
		btn_continue = findViewById(R.id.btn_continue);
		filter_so_cancel_tv_enter_place_order = findViewById(R.id.filter_so_cancel_tv_enter_place_order);
		filter_so_cancel_et_confirm = findViewById(R.id.filter_so_cancel_et_confirm);
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("CART");
		iv_right = findViewById(R.id.iv_right);
		btn_cart_count = findViewById(R.id.btn_cart_count);
		iv_right.setVisibility(View.GONE);
		btn_cart_count.setVisibility(View.GONE);

		// An empty click handler that consumes taps on the popup overlay.
		cl_pop_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		tv_back_mpos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rl_cancel_order.setVisibility(View.GONE);
				popup = "";

			}
		});
		filter_so_cancel_tv_enter_place_order.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
			                              int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
			                          int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps reason in step with the typed text; CancelTask reads the EditText directly
				// instead.
				reason = filter_so_cancel_tv_enter_place_order.getText().toString();
			}
		});
		act_mpin_success_btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Confirms the pending delete: removes the saved row, then recomputes the total as
				// the plain sum of each remaining amount2. For example, 1500 and 1500 give 3000.0.
				// That total is shown unrounded, and the label always uses "Parts".
				arraylist.remove(mposition);
				adapter.notifyDataSetChanged();
				popup = "";
				act_cart_tv_part.setText(arraylist.size() + " Parts in Cart");
				price = 0.0;
				for (int i = 0; i < arraylist.size(); i++) {
					Double amount = Double.parseDouble(arraylist.get(i).getAmount2());
					price = price + amount;
					log("total_price", price + "");
				}
				// Updated so the place-order check sees an empty cart after the last row is
				// deleted.
				size = arraylist.size();
				act_socart_tv_total_amount.setText(String.valueOf(price));
				cl_pop_up.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Opens quote confirmation in "neww" quote mode without attaching the row list.
	 */
	public void moveToSOCustomerMobileActivity(String part) {
		log("printtttttttt", "nckjns");
		Intent cart = new Intent(SOCartActivity.this, TVSQuoteConfirmationActivity.class);
		cart.putExtra("result", "success");
		cart.putExtra("from", "neww");
		cart.putExtra("quote", "quote");
		startActivity(cart);
		overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
	}

	/**
	 * Starts CancelTask first and then stores part in reason; the task takes its reason text from
	 * the EditText.
	 */
	public void moveToSOCancelOrderFragment(String part) {
		new CancelTask().execute();
		reason = part;
	}

	/**
	 * Same routing as the "status" place-order button: the adapter's list is sent to quote
	 * confirmation when walletamt is "0.0", and to wallet payment confirmation otherwise.
	 */
	public void moveToTVSCartConfirmationActivity(String part) {
		log("Arrrrrrrrr", adapter.getArrayList().size() + "");
		arraylist = adapter.getArrayList();
		for (int i = 0; i < arraylist.size(); i++) {
			String amount = arraylist.get(i).getAmount2();
			log("amount", amount);
		}
		if (getSharedPrefs(SOCartActivity.this, "walletamt", "").equals("0.0")) {
			Intent cart = new Intent(SOCartActivity.this, TVSQuoteConfirmationActivity.class);
			cart.putExtra("result", "success");
			cart.putExtra("type", "QO");
			Bundle args = new Bundle();
			Bundle args1 = new Bundle();
			args.putSerializable("arraylist", arraylist);
			cart.putExtra("BUNDLE", args);
			cart.putExtra("from", "neww");
			cart.putExtra("quote", "quote");
			startActivity(cart);
			overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
		} else {
			Intent cart = new Intent(SOCartActivity.this, Payment_Request_wallet_confirmation.class);
			cart.putExtra("result", "success");
			cart.putExtra("type", "QO");
			Bundle args = new Bundle();
			args.putSerializable("arraylist", arraylist);
			cart.putExtra("BUNDLE", args);
			cart.putExtra("from", "neww");
			cart.putExtra("quote", "quote");
			startActivity(cart);
			overridePendingTransition(R.anim.push_left_enter, R.anim.push_left_exit);
		}
	}

}
