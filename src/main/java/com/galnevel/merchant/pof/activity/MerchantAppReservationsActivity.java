/*
 * Shows one location's reservations from the merchant backend, with status counts and a bottom bar
 * that filters the list by status. onCreate reads the location name and id from the launching
 * intent and builds the views, and onResume fetches the list and, if auto refresh is on, starts a
 * background task that wakes every five minutes and refetches on the main thread. A successful
 * response replaces the shared reservations list, refreshes the counts and installs a new adapter,
 * and the filter methods build their adapters from that same list. A broadcast receiver,
 * registered in onAppResume and removed in onAppPause, hands pushed orders and reservations to
 * MerchantHelper.
 */
package com.galnevel.merchant.pof.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.roche.checkin.R;
import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.util.DateUtils;
import com.galnevel.core.util.Logger;
import com.galnevel.core.util.NetworkUtils;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.core.widgets.ListItemDecoration;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.bottomnav.BottomNavHelper;
import com.galnevel.merchant.model.AllReservationsDataModel;
import com.galnevel.merchant.model.PreviewGetAppsData;
import com.galnevel.merchant.pof.MerchantHelper;
import com.galnevel.merchant.pof.OrderStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MerchantAppReservationsActivity extends BaseMerchantActivity {
	private static final String logTag = "MerchantAppReservationsActivity";
	private RecyclerView reservationsList;
	private ArrayList<AllReservationsDataModel> reservations;
	/**
	 * Both fields start null. A null locationId means fetchReservations leaves out the location_id
	 * parameter.
	 */
	private String locationName, locationId = null;
	private TextView newCountText, confirmedCountText, canceledCountText, allCountText;
	/**
	 * Starts at -1 and is set to 1 by fetchReservations. handleReservationsResponse accepts a
	 * response only while it is 1.
	 */
	private short requestState = -1;// (1=>requesting);
	/**
	 * Only autoRefreshEnabled gets the initializer; firstLoad starts false. setupViews replaces
	 * autoRefreshEnabled with the stored per-app preference.
	 */
	private boolean firstLoad, autoRefreshEnabled = true;
	private SwitchCompat autoRefreshSwitch;
	private AutoRefreshTask autoRefreshTask;
	/**
	 * Preference key "auto_ref_" plus the mobapp id. onCreate sets it before setupViews reads it.
	 */
	private String autoRefreshKey;
	/**
	 * Milliseconds of the last user activity or newer arrival. Scrolling, switching tabs,
	 * returning from another activity and a newer first reservation id all reset it to now.
	 */
	private long lastRefreshTime = 0;

	/**
	 * Counts by the raw status string: "0" new, "1" confirmed, "-1" canceled. Other strings appear
	 * only in the total, so statuses "0","1","1","2" show all 4, new 1, confirmed 2, canceled 0.
	 */
	private void updateCounts(ArrayList<AllReservationsDataModel> reservations) {

		int confirmCount = 0, newCount = 0, canceledCount = 0;

		if (reservations != null) {

			for (int i = 0; i < reservations.size(); i++) {

				if (reservations.get(i).getStatus().equalsIgnoreCase("0")) {

					newCount++;

				} else if (reservations.get(i).getStatus().equalsIgnoreCase("1")) {

					confirmCount++;

				} else if (reservations.get(i).getStatus().equalsIgnoreCase("-1")) {

					canceledCount++;
				}

			}
		}

		allCountText.setText(reservations.size() + "");
		newCountText.setText(newCount + "");
		confirmedCountText.setText(confirmCount + "");
		canceledCountText.setText(canceledCount + "");

	}

	@Override
	protected void setupView(Bundle savedInstanceState) {

	}

	/**
	 * Titles the toolbar with locationName, so onCreate must read that extra before setupViews
	 * calls this.
	 */
	private void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.act_merchant_resv_list_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(locationName);
	}

	private void setupViews() {
		allCountText = findViewById(R.id.act_reserv_menu_tv_all);
		newCountText = findViewById(R.id.act_reserv_menu_tv_new);
		confirmedCountText = findViewById(R.id.act_reserv_menu_tv_cnfrm);
		canceledCountText = findViewById(R.id.act_reserv_menu_tv_canceled);
		autoRefreshSwitch = findViewById(R.id.toggle);

		// The stored choice overrides the field's default true and sets the switch's starting
		// position and label.
		autoRefreshEnabled = PreviewGetAppsData.isAutoRefreshEnabled(this, autoRefreshKey);
		autoRefreshSwitch.setChecked(autoRefreshEnabled);
		autoRefreshSwitch.setText(autoRefreshEnabled ? R.string.label_switch_state_on : R.string.label_switch_state_off);
		autoRefreshSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time onClick runs the switch has already flipped, so isChecked is the
				// newly requested state and picks the matching confirmation text.
				String confirmEnableMsg = autoRefreshSwitch.isChecked() ? getString(R.string.msg_pof_autorefresh_enable) :
						getString(R.string.msg_pof_autorefresh_disable);
				new AlertDialog.Builder(MerchantAppReservationsActivity.this)
						.setTitle(locationName).setMessage(confirmEnableMsg)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Only the Yes button commits the flipped switch to the field and
								// the preference.
								autoRefreshEnabled = autoRefreshSwitch.isChecked();
								PreviewGetAppsData.setAutoRefreshStatus(MerchantAppReservationsActivity.this, autoRefreshKey, autoRefreshEnabled);
								if (autoRefreshEnabled) {
									autoRefreshSwitch.setText(R.string.label_switch_state_on);
									// An AsyncTask instance can execute only once, so a running
									// task is cancelled and replaced before executing.
									if (autoRefreshTask == null) {
										autoRefreshTask = new AutoRefreshTask();
									} else {
										autoRefreshTask.cancel(true);
										autoRefreshTask = new AutoRefreshTask();
									}

									autoRefreshTask.execute();
								} else {
									autoRefreshSwitch.setText(R.string.label_switch_state_off);
									autoRefreshEnabled = false;
									PreviewGetAppsData.setAutoRefreshStatus(MerchantAppReservationsActivity.this, autoRefreshKey, autoRefreshEnabled);

									// Cancelling interrupts the sleep, and the loop also stops
									// once autoRefreshEnabled is false.
									if (autoRefreshTask != null) {
										autoRefreshTask.cancel(true);
									}
								}
								dialog.dismiss();
							}
						})
						.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// revert the switch to its previous state; a running refresh goes on
								autoRefreshSwitch.toggle();
								// No leaves autoRefreshEnabled unchanged, so this cancels only
								// when refresh was already off.
								if (autoRefreshTask != null && !autoRefreshEnabled) {
									autoRefreshTask.cancel(true);
								}
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								// back or an outside tap leaves everything as it was
								autoRefreshSwitch.toggle();
							}
						})
						.show();
			}
		});

		setupToolbar();

	}

	/**
	 * Does nothing before the first response arrives. Otherwise it keeps reservations whose parsed
	 * status is NEW and shows them in a fresh adapter.
	 */
	private void showNewReservations() {
		if (reservations != null) {
			ArrayList<AllReservationsDataModel> newReservations = new ArrayList<>();
			for (int i = 0; i < reservations.size(); i++) {
				if (reservations.get(i).getOrderStatuses() == OrderStatus.NEW) {
					newReservations.add(reservations.get(i));
				}
			}
			reservationsList.setAdapter(new ReservationsAdapter(this, newReservations));
		}

	}

	/**
	 * Same pattern as showNewReservations, keeping REJECT entries for the declined tab.
	 */
	private void showDeclinedReservations() {
		if (reservations != null) {
			ArrayList<AllReservationsDataModel> declinedReservations = new ArrayList<>();
			for (int i = 0; i < reservations.size(); i++) {
				if (reservations.get(i).getOrderStatuses() == OrderStatus.REJECT) {
					declinedReservations.add(reservations.get(i));
				}
			}
			reservationsList.setAdapter(new ReservationsAdapter(this, declinedReservations));
		}

	}

	/**
	 * Same pattern again, keeping ACCEPT entries for the confirmed tab.
	 */
	private void showConfirmedReservations() {
		if (reservations != null) {
			ArrayList<AllReservationsDataModel> confirmedReservations = new ArrayList<>();
			for (int i = 0; i < reservations.size(); i++) {
				if (reservations.get(i).getOrderStatuses() == OrderStatus.ACCEPT) {
					confirmedReservations.add(reservations.get(i));
				}
			}
			reservationsList.setAdapter(new ReservationsAdapter(this, confirmedReservations));
		}

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onAppResume() {
		// Listens for both push actions only while the activity is resumed. onAppPause undoes this
		// registration.
		IntentFilter filter = new IntentFilter();
		filter.addAction("New_Order");
		filter.addAction("New_Reservation");
		registerReceiver(reservationReceiver, filter);
	}

	@Override
	protected void onAppPause() {
		unregisterReceiver(reservationReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.logInfo(logTag, "xxx onActivityResult: ");
		super.onActivityResult(requestCode, resultCode, data);
		// With RESULT_OK the caller's "TIME" extra, defaulting to now, becomes the activity time;
		// any other result counts as activity now.
		lastRefreshTime = resultCode == RESULT_OK ? data.getLongExtra("TIME", System.currentTimeMillis()) : System.currentTimeMillis();
	}

	@Override
	public void onBackPressed() {
		// Stops the refresh loop before finishing so no fetch fires for a closing screen.
		if (autoRefreshTask != null) {
			autoRefreshTask.cancel(true);
		}
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setupViews, which reads the auto refresh preference under this key.
		autoRefreshKey = "auto_ref_" + app.getMobappId();
		Logger.logInfo(logTag, "xxx onCreate: ");
		setContentView(R.layout.act_merchant_reservation_list);

		// Static flag shared with the locations screen. Here it gates fetching, the refresh task
		// and the reservation id passed to the details screen.
		MerchantAppLocationsActivity.isPrfMode = true;
		locationName = getIntent().getStringExtra("LOCATION_NAME");

		setupViews();
		// The list is looked up after setupViews, which does not touch it.
		reservationsList = findViewById(R.id.listView);
		reservationsList.setLayoutManager(new LinearLayoutManager(this));
		ListItemDecoration dividerItemDecoration = new ListItemDecoration(8);
		reservationsList.addItemDecoration(dividerItemDecoration);
		reservationsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Any change of scroll state counts as user activity.
				lastRefreshTime = System.currentTimeMillis();
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		// Without the extra, locationId stays null and requests cover the whole app.
		if (getIntent().hasExtra("LOCATION_ID")) {
			locationId = getIntent().getStringExtra(
					"LOCATION_ID");
		}

		// Keeps the display awake while this list is open.
		getWindow().addFlags(
				LayoutParams.FLAG_KEEP_SCREEN_ON);

		lastRefreshTime = System.currentTimeMillis();

		BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation_reservations);
		BottomNavHelper.disableShiftMode(bottomNav);

		bottomNav.setOnNavigationItemSelectedListener(
				new BottomNavigationView.OnNavigationItemSelectedListener() {

					@Override
					public boolean onNavigationItemSelected(MenuItem item) {
						// Each tab resets the activity time and swaps in a new adapter. "All"
						// passes the shared list directly, and the adapter substitutes an empty
						// list for null.
						switch (item.getItemId()) {
							case R.id.orders_new:
								lastRefreshTime = System.currentTimeMillis();
								showNewReservations();
								return (true);

							case R.id.orders_confirmed:
								lastRefreshTime = System.currentTimeMillis();
								showConfirmedReservations();
								return (true);

							case R.id.orders_declined:
								lastRefreshTime = System.currentTimeMillis();
								showDeclinedReservations();
								return (true);

							case R.id.orders_all:
								lastRefreshTime = System.currentTimeMillis();
								reservationsList.setAdapter(new ReservationsAdapter(
										MerchantAppReservationsActivity.this,
										reservations));
								return (true);
						}

						// Unknown items return false, so the bar does not mark them selected.
						return (false);
					}


				});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
			return (true);
		}

		return (super.onOptionsItemSelected(item));
	}

	@Override
	protected void onPause() {
		Logger.logInfo(logTag, "xxx onPause: ");
		super.onPause();
		// Pausing always stops the loop, and onResume starts a fresh task if refresh is enabled.
		if (autoRefreshTask != null) {
			autoRefreshTask.cancel(true);
		}
	}

	/**
	 * Posts mobapp_id plus an optional location_id, and the success callback passes the body to
	 * handleReservationsResponse. Errors are dropped, and without a network only a toast appears.
	 */
	public void fetchReservations(String location_id) {

		Logger.logInfo(logTag, "xxx getAllReservations: locationID=>" + location_id);

		if (NetworkUtils.isNetworkAvailable(this)) {
			// Marks a request as outstanding so its response passes the check in
			// handleReservationsResponse.
			requestState = 1;
			RequestBuilder builder = new RequestBuilder().addParam("mobapp_id", app.getMobappId());
			if (location_id != null) {
				builder.addParam("location_id", "" + location_id);
			}
			if (firstLoad) {
				builder.setDebugEnabled(true);
				firstLoad = false;
			}
			ProgressCallback progressCallback = new ProgressCallback() {
				@Override
				public void onSuccess(Object response) {
					handleReservationsResponse(response.toString());
				}

				@Override
				public void onError(Object error) {
				}
			};
			app.executeWithActivity(this, "https://api.merchant-backend.example/reservations/get_all_reservations.json", progressCallback, builder);

		} else {

			Toast.makeText(this, R.string.internet_not_available,
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onResume() {
		Logger.logInfo(logTag, "xxx onResume: ");
		super.onResume();

		// Fetches right away, then starts or restarts the periodic task to match the enabled flag.
		if (MerchantAppLocationsActivity.isPrfMode) {
			fetchReservations(locationId);
			if (autoRefreshEnabled) {
				if (autoRefreshTask == null) {
					autoRefreshTask = new AutoRefreshTask();
				} else {
					autoRefreshTask.cancel(true);
					autoRefreshTask = new AutoRefreshTask();
				}

				autoRefreshTask.execute();
			} else {
				autoRefreshEnabled = false;

				if (autoRefreshTask != null) {
					autoRefreshTask.cancel(true);
				}
			}
		}

	}

	/**
	 * Sleeps 300000 ms (five minutes) per round, then publishProgress runs onProgressUpdate on the
	 * main thread to fetch. cancel(true) interrupts the sleep; the catch cancels and the loop
	 * ends.
	 */
	class AutoRefreshTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			// Both conditions are checked again after every wake.
			while (autoRefreshEnabled && !isCancelled()) {
				try {
					Thread.sleep(300000L);
					publishProgress();
				} catch (Exception e) {
					cancel(true);
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			// Rechecks state, since the switch, the activity or the mode may have changed during
			// the sleep.
			if (autoRefreshEnabled && !isFinishing() && MerchantAppLocationsActivity.isPrfMode) {
				fetchReservations(locationId);
			}
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Turns each element's "ReservationDetail" object into a model with Gson. An element without
	 * one is logged and skipped, so three elements with the second lacking it give two
	 * reservations.
	 */
	public ArrayList<AllReservationsDataModel> parseReservations(
			JSONArray aOrders) {
		ArrayList<AllReservationsDataModel> orders = new ArrayList<AllReservationsDataModel>();
		Gson gson = new Gson();
		for (int i = 0; i < aOrders.length(); i++) {
			try {
				orders.add(gson.fromJson(aOrders.getJSONObject(i)
						.getJSONObject("ReservationDetail").toString(),
						AllReservationsDataModel.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return (orders);
	}

	/**
	 * Expects {"result":{"status":"1","data":[...]}}. Any other status is ignored without a
	 * message, and malformed JSON or a missing "data" shows an error toast.
	 */
	public void handleReservationsResponse(String aResponse) {
		if (aResponse != null) {
			try {
				JSONObject jsonObject = new JSONObject(aResponse)
						.getJSONObject("result");

				String status = jsonObject.getString("status");

				if (status != null && status.equalsIgnoreCase("1")
						&& requestState == 1) {// success
					if (MerchantAppLocationsActivity.isPrfMode) {

						// With no previous list, MAX_VALUE keeps the first load from counting as
						// newer. If the old first id was 41 and the new one is 42, the activity
						// time resets.
						int firstOrderId = Integer.MAX_VALUE;
						if (reservations != null && reservations.size() > 0) {
							firstOrderId = Integer.parseInt(reservations.get(0)
									.getId());
						}

						reservations = new ArrayList<>();

						try {
							reservations = parseReservations(
									jsonObject.getJSONArray("data"));
							updateCounts(reservations);
							// After every refresh the list shows all reservations, whichever tab
							// is selected.
							reservationsList.setAdapter(new ReservationsAdapter(this, reservations));
							int firstNewOrderId = 0;
							if (reservations.size() > 0) {
								firstNewOrderId = Integer
										.parseInt(reservations.get(0).getId());
							}
							boolean hasNewOrderArrived = false;
							if (firstNewOrderId > firstOrderId) {
								lastRefreshTime = System.currentTimeMillis();
							}
							// Stops at the first reservation whose parsed status is NEW.
							for (int i = 0; i < reservations.size(); i++) {
								if (reservations.get(i)
										.getOrderStatuses() == OrderStatus.NEW) {
									hasNewOrderArrived = true;

									break;
								}
							}

							if (hasNewOrderArrived) {
								double minsWithoutNewOrders = Math.abs((System.currentTimeMillis() - lastRefreshTime) / 1000L);
								if (minsWithoutNewOrders > 60) {
								} else if (minsWithoutNewOrders == 60) {
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(this, R.string.error_msg_something_went_wrong, Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error_msg_something_went_wrong, Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Keeps the given list itself as its data and falls back to an empty list for null.
	 */
	public class ReservationsAdapter extends RecyclerView.Adapter<ReservationsAdapter.ReservationViewHolder> {

		private ArrayList<AllReservationsDataModel> reservations;
		private Context context;

		public ReservationsAdapter(Context context, ArrayList<AllReservationsDataModel> reservations) {
			this.context = context;
			if (reservations != null) {
				this.reservations = reservations;
			} else {
				this.reservations = new ArrayList<>();
			}
		}

		@Override
		public int getItemCount() {
			return reservations.size();
		}

		@Override
		public ReservationViewHolder onCreateViewHolder(ViewGroup parent, int i) {
			int layout = R.layout.row_reservation_item;
			View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
			return new ReservationViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ReservationViewHolder viewHolder, int i) {
			final AllReservationsDataModel reservation = reservations.get(i);

			// Four DateUtils patterns split the creation timestamp into day, short month,
			// two-digit year and 12-hour time.
			viewHolder.dayText.setText(DateUtils.formatTimestamp(reservation.getCreated(), "dd"));
			viewHolder.monthText.setText(DateUtils.formatTimestamp(reservation.getCreated(), "MMM"));
			viewHolder.yearText.setText(DateUtils.formatTimestamp(reservation.getCreated(), "yy"));
			viewHolder.timeText.setText(DateUtils.formatTimestamp(reservation.getCreated(), "hh:mm a"));
			viewHolder.requestIdText.setText("Request #" + reservation.getId());
			viewHolder.requestNameText.setText(reservation.getName());

			// Statuses other than ACCEPT, REJECT and NEW leave the badge as the recycled view last
			// showed it.
			switch (reservation.getOrderStatuses()) {
				case ACCEPT:
					viewHolder.statusBadgeText.setText("CONFIRMED");
					viewHolder.statusBadgeText.setTextColor(ContextCompat.getColor(context, R.color.green_500));
					viewHolder.statusBadgeText.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rectangular_stroke_green));
					break;
				case REJECT:
					viewHolder.statusBadgeText.setText("DECLINED");
					viewHolder.statusBadgeText.setTextColor(ContextCompat.getColor(context, R.color.grey_500));
					viewHolder.statusBadgeText.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rectangular_stroke_grey));
					break;
				case NEW:
					viewHolder.statusBadgeText.setText("NEW");
					viewHolder.statusBadgeText.setTextColor(ContextCompat.getColor(context, R.color.oranges_500));
					viewHolder.statusBadgeText.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rectangular_stroke_orange));
					break;
			}
		}

		public class ReservationViewHolder extends RecyclerView.ViewHolder {

			private TextView dayText, monthText, yearText, timeText, statusBadgeText, requestIdText, requestNameText;

			public ReservationViewHolder(View itemView) {
				super(itemView);

				dayText = itemView.findViewById(R.id.row_resv_day);
				monthText = itemView.findViewById(R.id.row_resv_month);
				yearText = itemView.findViewById(R.id.row_resv_year);
				timeText = itemView.findViewById(R.id.row_resv_time);
				requestIdText = itemView.findViewById(R.id.row_resv_req_id);
				requestNameText = itemView.findViewById(R.id.row_resv_req_name);
				statusBadgeText = itemView.findViewById(R.id.row_resv_status_badge);

				// getAdapterPosition reads the row's current position at click time. The id extra
				// is added only in isPrfMode.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(MerchantAppReservationsActivity.this,
								MerchantAppReservationDetailsActivity.class);
						if (MerchantAppLocationsActivity.isPrfMode) {

							i.putExtra("RESERVATION_ID",
									reservations.get(getAdapterPosition()).getId());
						}
						startActivity(i);
					}
				});
			}
		}
	}

	/**
	 * A New_Reservation push moves the screen to the pushed location: locationId, locationName and
	 * the title change, so later fetches use that location. Any other action, here only New_Order,
	 * goes to handleNewOrder.
	 */
	private BroadcastReceiver reservationReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("New_Reservation")) {
				String alert = intent.getStringExtra("message");

				locationId = intent.getStringExtra("LOCATION_ID");
				locationName = intent.getStringExtra("LOCATION_NAME");
				getSupportActionBar().setTitle(locationName);
				MerchantHelper.handleNewReservation(MerchantAppReservationsActivity.this, intent);
			} else {
				MerchantHelper.handleNewOrder(MerchantAppReservationsActivity.this, intent);
			}
		}
	};
}
