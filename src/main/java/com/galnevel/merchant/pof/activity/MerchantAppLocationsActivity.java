/*
 * Shows the merchant's locations from the server as a list, with an enable switch on each row, a
 * city filter, a search on name or city, and one switch for all locations. Tapping a location
 * opens its orders or reservations screen. fetchLocations loads the list and passes it, in order,
 * to updateToggleState, groupByCity and showLocations. The spinner and the search then call
 * showLocations again with a slice of locationsByCity, keyed by selectedCity. Switch changes are
 * posted to the server, and a refused change calls fetchLocations again so the screen shows the
 * server's state. The static isPrfMode picks reservations over orders for every navigation, and a
 * receiver registered between onResume and onPause routes incoming order and reservation
 * broadcasts to MerchantHelper.
 */
package com.galnevel.merchant.pof.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.roche.checkin.R;
import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.util.CommonUtils;
import com.galnevel.core.util.Logger;
import com.galnevel.core.util.NetworkUtils;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.core.util.UiUtils;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.model.ITypeData;
import com.galnevel.merchant.model.PreviewGetAppsData;
import com.galnevel.merchant.model.location.LocationDataModel;
import com.galnevel.merchant.pof.MerchantHelper;
import com.galnevel.merchant.pof.TypeDataAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the search view's query and close listener, and as the click listener for the
 * all-locations toggle and the all-locations card.
 */
public class MerchantAppLocationsActivity extends BaseMerchantActivity implements SearchView
        .OnQueryTextListener, SearchView.OnCloseListener, View.OnClickListener {

    /**
     * Holds the full list from the last fetch; groupByCity sets it and also files it under the
     * "all" key of locationsByCity.
     */
    ArrayList<LocationDataModel> allLocations = null;
    private ListView locationsListView;
    private TextView filterLabel;
    private TextView listLabel;
    private AppCompatSpinner filterSpinner;
    /**
     * Holds the rows the adapter shows; showLocations clears and refills this one instance instead
     * of replacing it.
     */
    private ArrayList<ITypeData> locations;
    private TypeDataAdapter locationsAdapter;
    /**
     * Maps each trimmed city name to its locations, plus the localized "all" string to every
     * location; it is rebuilt on each fetch.
     */
    private HashMap<String, ArrayList<LocationDataModel>> locationsByCity;
    /**
     * Holds the spinner entries: "all" first, then the city keys sorted case-insensitively;
     * spinner positions index straight into it.
     */
    private ArrayList<String> filterCities;
    /**
     * Only the spinner sets this. The search looks up its locations with this key, so search does
     * nothing while it is null, before the spinner reports a selection.
     */
    private String selectedCity;
    private static final String logTag = MerchantAppLocationsActivity.class.getSimpleName();
    private SearchView searchView;
    private SwitchCompat locationsToggle;
    /**
     * Static, so it outlives this activity: a launch without the IS_PRF extra keeps the value left
     * by an earlier launch.
     */
    public static boolean isPrfMode = false;
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // New_Reservation goes to the reservation handler; any other action, which with the
            // filter from onResume means New_Order, goes to the order handler.
            if (intent.getAction().equals("New_Reservation")) {
                MerchantHelper.handleNewReservation(MerchantAppLocationsActivity.this, intent);
            } else {
                MerchantHelper.handleNewOrder(MerchantAppLocationsActivity.this, intent);
            }
        }
    };

    @Override
    protected void setupView(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onAppResume() {

    }

    @Override
    protected void onAppPause() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_merchant_locations);

        // The mode is overwritten only when the extra is present; see isPrfMode.
        if (getIntent().hasExtra("IS_PRF")) {
            isPrfMode = getIntent().getBooleanExtra("IS_PRF", false);
        }

        locationsToggle = (SwitchCompat) findViewById(R.id.locationsToggle);

        // Keeps the toggle's label in step with its checked state, including when setToggleChecked
        // sets it after a fetch.
        locationsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                locationsToggle.setText(isChecked ? R.string.label_switch_state_on : R
                        .string.label_switch_state_off);
            }
        });

        // A click, not a check change, sends the all-locations request, so setting the toggle from
        // code after a fetch sends nothing.
        locationsToggle.setOnClickListener(this);
        ((CardView) findViewById(R.id.allLocationsView)).setOnClickListener(this);

        filterLabel = (TextView) findViewById(R.id.act_merchant_loc_lbl_filter);
        listLabel = (TextView) findViewById(R.id.act_merchant_loc_lbl_list);

        // Without a network this only shows a toast and leaves the list empty.
        fetchLocations();

        setupToolbar();

        filterSpinner = (AppCompatSpinner) findViewById(R.id.act_merchant_loc_spinner);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.act_merchant_loc_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.pickup_your_location);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Posts the app id, user id and device id to the all-locations endpoint. On a status of "1" it
     * parses data.Location with Gson and rebuilds the toggle, the city index, the spinner and the
     * list from it. Any other status changes nothing, and any exception while reading the reply
     * shows the generic error toast. It is also called after switch changes, so the screen shows
     * what the server now holds.
     */
    private void fetchLocations() {

        if (NetworkUtils.isNetworkAvailable(this)) {
            RequestBuilder requestBuilder = new RequestBuilder()
                    .addParam("mobapp_id", app.getMobappId())
                    .addParam("user_id", PreviewGetAppsData.getUserId(this))
                    .addParam("deviceId", CommonUtils.getDeviceUuid(this));
            ProgressCallback callback = new ProgressCallback() {
                @Override
                public void onSuccess(Object info) {
                    try {
                        // The reply must carry a result object with a string status; a missing key
                        // throws and lands in the outer catch.
                        JSONObject jsonObjectResult = new JSONObject(info.toString()).getJSONObject("result");
                        String status = jsonObjectResult.getString("status");
                        Logger.logDebug("All LocationDataModel", "LocationDataModel " + info);
                        if (status != null && status.equalsIgnoreCase("1")) {
                            ArrayList<LocationDataModel> locations = new ArrayList<>();
                            try {
                                JSONObject jsonObjectData = jsonObjectResult.getJSONObject("data");
                                Type listType = new TypeToken<List<LocationDataModel>>() {
                                }.getType();
                                Gson gson = new Gson();
                                // Location must be a JSON array; Gson maps each element to a
                                // LocationDataModel.
                                locations = gson.fromJson(jsonObjectData.getJSONArray
                                        ("Location").toString(), listType);
                                // The toggle and the city index are updated before the list is
                                // drawn; the spinner, which groupByCity sets up, redraws the list
                                // from locationsByCity when it reports a selection.
                                updateToggleState(locations);
                                groupByCity(locations);
                                showLocations(locations);
                                // Tracking settings are stored only when both is_tracking and
                                // tracking_interval are present, in preferences named after this
                                // class; is_tracking is stored as true only for the value 1.
                                if (jsonObjectData.has("Setting")) {
                                    JSONObject setting = jsonObjectData.getJSONObject("Setting");
                                    if (setting.has("is_tracking") && setting.has("tracking_interval")) {
                                        getApplication().getSharedPreferences(logTag, MODE_PRIVATE)
                                                .edit()
                                                .putBoolean("is_tracking", setting.getInt("is_tracking") == 1)
                                                .putInt("tracking_interval", setting.getInt(
                                                        "tracking_interval"))
                                                .commit();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(MerchantAppLocationsActivity.this, R.string.error_msg_something_went_wrong, Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (Exception e) {
                        Toast.makeText(MerchantAppLocationsActivity.this, R.string.error_msg_something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Object error) {

                }
            };

            app.executeWithActivity(this, "https://api.backend.example/locations/all_locations.json", callback, requestBuilder);

        } else {
            Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Copies locationList into locations and attaches a fresh adapter whose renderer reads each
     * row from locationList by position, so both lists must keep the same order. Each row shows
     * the name, the address and the city, opens the orders or reservations screen on tap, and has
     * a switch that posts that one location's enable state.
     */
    private void showLocations(final ArrayList<LocationDataModel> locationList) {
        locationsListView = (ListView) findViewById(R.id.locationsListView);
        if (locations == null) {
            locations = new ArrayList<>();
        }
        locations.clear();
        locations.addAll(locationList);

        if (locationsAdapter != null)
            locationsAdapter = null;
        locationsAdapter = new TypeDataAdapter(this);
        locationsAdapter.setItems(this.locations);
        locationsListView.setAdapter(locationsAdapter);

        locationsAdapter.notifyDataSetChanged();

        locationsAdapter.setRenderer(new TypeDataAdapter.ItemRenderer() {

            TextView titleView;
            TextView subTitleView;
            SwitchCompat switchView;

            @Override
            public View createView(Context context, TypeDataAdapter.ItemLayout parent) {
                LayoutInflater inflater = getLayoutInflater();
                return inflater.inflate(R.layout.row_items_location_list, parent);
            }

            @Override
            public void bindView(final View view, ITypeData data, final int i) {
                titleView = (TextView) view.findViewById(R.id.row_mer_loc_title);
                subTitleView = (TextView) view.findViewById(R.id.row_mer_loc_sub_title);
                switchView = (SwitchCompat) view.findViewById(R.id.row_mer_loc_switch);


                titleView.setText(locationList.get(i).getName());
                subTitleView.setText(locationList.get(i).getAddress1() + ((locationList.get(i).getAddress2().equalsIgnoreCase
                        ("")) ? "" : ", " + locationList.get(i).getAddress2()) + ", " + locationList.get(i).getCity());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // Both target screens get the id and the name as strings; isPrfMode alone
                        // picks which screen opens.
                        if (isPrfMode) {
                            intent = new Intent(MerchantAppLocationsActivity.this, MerchantAppReservationsActivity.class);
                            intent.putExtra("LOCATION_ID", locationList.get(i).getId() + "");
                            intent.putExtra("LOCATION_NAME", locationList.get(i).getName() + "");
                            startActivity(intent);
                        } else {
                            intent = new Intent(MerchantAppLocationsActivity.this, MerchantAppOrdersActivity.class);
                            intent.putExtra("LOCATION_ID", locationList.get(i).getId() + "");
                            intent.putExtra("LOCATION_NAME", locationList.get(i).getName() + "");
                            startActivity(intent);
                        }
                    }

                });

                // The row switch starts from the server's is_enable value; its listener is
                // attached only after this, for each row that bindView draws.
                if (locationList.get(i).getDeviceLocation().getIsEnable().equalsIgnoreCase("1")) {
                    switchView.setChecked(true);
                    switchView.setText(R.string.label_switch_state_on);
                } else {
                    switchView.setChecked(false);
                    switchView.setText(R.string.label_switch_state_off);
                }

                switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        buttonView.setText(isChecked ? R.string.label_switch_state_on : R.string.label_switch_state_off);
                        // only user-initiated changes are sent to the server
                        if (buttonView.isPressed()) {
                            // The local model changes before the request, so updateToggleState
                            // reflects it at once; if the server refuses, showChangeFailed
                            // refetches and undoes it on screen.
                            locationList.get(i).getDeviceLocation().setIsEnable(isChecked ? "1" : "0");
                            updateToggleState(locationList);
                            RequestBuilder requestBuilder = new RequestBuilder()
                                    .addParam("location_id", locationList.get(i).getId() + "")
                                    .addParam("user_id", PreviewGetAppsData.getUserId(MerchantAppLocationsActivity
                                            .this))
                                    .addParam("mobapp_id", app.getMobappId())
                                    .addParam("deviceId", CommonUtils.getDeviceUuid(MerchantAppLocationsActivity.this))
                                    .addParam("is_enable", isChecked ? "1" : "0");
                            ProgressCallback callback = new ProgressCallback() {
                                @Override
                                public void onSuccess(Object info) {
                                    try {
                                        JSONObject jsonObjectResult = new JSONObject(info.toString()).getJSONObject("result");
                                        String status = jsonObjectResult.getString("status");
                                        Logger.logDebug("All LocationDataModel", "LocationDataModel " + info);
                                        // On acceptance nothing is redrawn, because the model was
                                        // already changed above.
                                        if (status != null && status.equalsIgnoreCase("1")) {

                                        } else {
                                            // refused: the list and toggle show the server's state again
                                            showChangeFailed();
                                        }
                                    } catch (Exception e) {
                                        showChangeFailed();
                                    }
                                }

                                @Override
                                public void onError(Object error) {

                                }
                            };

                            app.executeWithActivity(MerchantAppLocationsActivity.this, "https://api.backend.example/deviceregistrations/add_device_location.json", callback, requestBuilder);
                        }
                    }
                });
            }
        });

    }

    /**
     * Builds locationsByCity and filterCities from a fresh list. Example: cities "Rome" and "
     * Berlin " give the keys "Rome" and "Berlin", and filterCities becomes all, Berlin, Rome.
     */
    private void groupByCity(ArrayList<LocationDataModel> locations) {

        allLocations = locations;

        locationsByCity = new HashMap<>();

        // The "all" entry is put in first, so it lists every location whatever the cities are.
        locationsByCity.put(getString(R.string.all), allLocations);

        // category items by City
        ArrayList<LocationDataModel> cityLocations;
        for (int i = 0; i < allLocations.size(); i++) {

            // The key is trimmed, so " Rome" and "Rome" share one entry; case is kept, so "rome"
            // becomes a separate entry.
            String key = allLocations.get(i).getCity().trim();
            if (locationsByCity.containsKey(key))
                cityLocations = locationsByCity.get(key);
            else cityLocations = new ArrayList<LocationDataModel>();
            cityLocations.add(allLocations.get(i));
            locationsByCity.put(key, cityLocations);
        }

        // append sorted city names to filter dropdown
        filterCities = new ArrayList<>();
        filterCities.add(getString(R.string.all));

        ArrayList<String> cities = new ArrayList<>(locationsByCity.keySet());
        // The "all" key is taken out before sorting because it is already the first entry.
        if (cities.contains(getString(R.string.all)))
            cities.remove(getString(R.string.all));
        cities = sortCities(cities);
        // The cities are inserted from index 1 so "all" stays at position 0, which the spinner
        // listener treats as the unfiltered choice.
        filterCities.addAll(1, cities);

        // if any city exists besides "all", show filter dropdown
        if (filterCities.size() >= 2)
            setupCitySpinner();
    }

    /**
     * Posts one request that sets every location's enable flag for this device. On status "1" it
     * refetches, so the list, the row switches and the toggle show the new state. On any other
     * status or an unreadable reply, showChangeFailed shows the error and refetches. Without a
     * network it only shows a toast and leaves the toggle where the click put it.
     */
    private void setAllLocationsEnabled(boolean toEnable) {

        if (NetworkUtils.isNetworkAvailable(this)) {
            RequestBuilder requestBuilder = new RequestBuilder()
                    .addParam("mobapp_id", app.getMobappId())
                    .addParam("deviceId", CommonUtils.getDeviceUuid(this))
                    .addParam("user_id", PreviewGetAppsData.getUserId(this))
                    .addParam("is_enable", toEnable ? "1" : "0");
            ProgressCallback callback = new ProgressCallback() {
                @Override
                public void onSuccess(Object info) {
                    try {
                        JSONObject jsonObjectResult = new JSONObject(info.toString()).getJSONObject("result");
                        String status = jsonObjectResult.getString("status");
                        Logger.logDebug("All LocationDataModel", "LocationDataModel " + info);
                        if (status != null && status.equalsIgnoreCase("1")) {
                            fetchLocations();
                        } else {
                            showChangeFailed();
                        }
                    } catch (Exception e) {
                        showChangeFailed();
                    }
                }

                @Override
                public void onError(Object error) {

                }
            };

            app.executeWithActivity(this, "https://api.backend.example/deviceregistrations/add_all_locations.json", callback, requestBuilder);

        } else {
            Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /** A switch change the server did not take: says so and shows the server's state again. */
    private void showChangeFailed() {
        Toast.makeText(this, R.string.error_msg_something_went_wrong, Toast.LENGTH_SHORT).show();
        fetchLocations();
    }

    /**
     * Sorts in place with String.CASE_INSENSITIVE_ORDER and returns the same list, so "b", "A",
     * "c" becomes "A", "b", "c".
     */
    private ArrayList<String> sortCities(ArrayList<String> cities) {
        Collections.sort(cities, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                String s1 = (String) o1;
                String s2 = (String) o2;
                return String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
            }
        });

        return cities;
    }

    /**
     * Shows the filter label and the spinner and binds them to filterCities. Each selection
     * records the city in selectedCity for the search and redraws the list from that city's entry
     * in locationsByCity.
     */
    private void setupCitySpinner() {
        filterLabel.setVisibility(View.VISIBLE);
        filterSpinner.setVisibility(View.VISIBLE);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.row_spinner_item, filterCities);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(spinnerArrayAdapter);

        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Position 0 is always the "all" entry, because groupByCity inserts the cities
                // from index 1.
                if (position != 0) {
                    selectedCity = filterCities.get(position);
                    showLocations(locationsByCity.get(filterCities.get(position)));
                } else {
                    selectedCity = getString(R.string.all);
                    showLocations(locationsByCity.get(getString(R.string.all)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Filters the selected city's locations by a trimmed, case-insensitive substring of the city
     * or the name, so "rom" matches the city "Rome" or a name "Bromley". An empty query restores
     * that city's full list and the list label. Results replace the adapter through showLocations.
     * It returns false so the SearchView's own handling still runs.
     */
    @Override
    public boolean onQueryTextChange(String query) {

        ArrayList<LocationDataModel> filteredLocations = new ArrayList<>();
        ArrayList<LocationDataModel> searchSpace = locationsByCity == null ? null
                : locationsByCity.get(selectedCity); // search only in selected city
        if (searchSpace == null)
            return false; // locations not loaded yet

        if (query.length() != 0) {
            // The label is set only when it differs from the search-results text.
            if (!listLabel.getText().toString().equalsIgnoreCase(getString(R.string.lbl_search_results)))
                listLabel.setText(R.string.lbl_search_results);

            Logger.logInfo(this.getClass().getSimpleName(), "Query : " + query);
            for (int i = 0; i < searchSpace.size(); i++) {
                if (searchSpace.get(i).getCity().trim().toLowerCase().contains(query.trim()
                        .toLowerCase())
                        || searchSpace.get(i).getName().trim().toLowerCase().contains(query.trim
                        ().toLowerCase()))
                    filteredLocations.add(searchSpace.get(i));
            }
            // No match shows a toast and an empty list, which also means the all-locations card
            // then passes no ids.
            if (filteredLocations.size() == 0)
                Toast.makeText(this, R.string.no_match_found, Toast.LENGTH_SHORT).show();
            showLocations(filteredLocations);
        } else {
            listLabel.setText(R.string.lbl_locations);
            showLocations(searchSpace);
        }
        return false;
    }

    /**
     * Hides the keyboard and restores the list label, and returns false so the SearchView closes
     * as usual; it does not redraw the list itself.
     */
    @Override
    public boolean onClose() {

        UiUtils.hideKeyboard(this);
        listLabel.setText(R.string.lbl_locations);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locationsToggle:
                // For a CompoundButton the click has already flipped the checked state, so the
                // request asks for the state the user just chose.
                if (locationsToggle.isChecked())
                    setAllLocationsEnabled(true);
                else setAllLocationsEnabled(false);
                break;
            case R.id.allLocationsView:
                // Opens the chosen screen for all locations; only the reservations screen also
                // gets the listed ids.
                Intent intent;
                if (isPrfMode) {
                    intent = new Intent(MerchantAppLocationsActivity.this, MerchantAppReservationsActivity.class);
                    intent.putExtra("LOCATION_NAME", "All Locations");

                    // comma-separated ids of the listed locations; none listed (not loaded yet, or
                    // no search match) gives "", which the reservations list reads as every location
                    StringBuilder tempBuilder = new StringBuilder();
                    StringBuilder locationList = null;
                    if (locationsAdapter != null) {
                        for (ITypeData item : locationsAdapter.getItems()) {
                            LocationDataModel locationItemModel = (LocationDataModel) item;
                            tempBuilder.append(locationItemModel.getId()).append(",");
                        }
                    }
                    // Drops the trailing comma: ids 3 and 7 build "3,7," and become "3,7".
                    locationList = new StringBuilder(tempBuilder.length() > 0 ? tempBuilder.substring(0, tempBuilder.lastIndexOf(",")) : "");
                    Logger.logInfo(logTag, "locationList: " + locationList);
                    intent.putExtra("LOCATION_ID", locationList + "");
                } else {
                    intent = new Intent(MerchantAppLocationsActivity.this, MerchantAppOrdersActivity.class);
                    intent.putExtra("LOCATION_NAME", "All Locations");
                }
                startActivity(intent);
                break;
            case R.id.icon:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.locations_menu, menu);
        // Wires the search action's view to this activity's query and close listeners.
        searchView = (SearchView) menu.findItem(R.id.option_search).getActionView();
        searchView.setQueryHint("Type to search...");
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setToggleChecked(boolean checked) {
        // Looks the switch up by id again. It is the same view as locationsToggle, so its check
        // listener also updates the label.
        SwitchCompat locationsSwitch = (SwitchCompat) findViewById(R.id.locationsToggle);
        locationsSwitch.setChecked(checked);
    }

    /**
     * Scans the locations in order and stops at the first disabled one, so an empty list leaves
     * the toggle off. Each enabled location met before that writes its id to the LOCATION_DATA
     * preferences, so the stored id is the last enabled one scanned. With states 1, 1, 0 the
     * stored id is the second location's and the toggle is off.
     */
    private void updateToggleState(ArrayList<LocationDataModel> locations) {
        // the toggle is on only when every location is enabled
        boolean allLocationsEnabled = false;

        for (int i = 0; i < locations.size(); i++) {
            if (locations.get(i).getDeviceLocation().getIsEnable().equalsIgnoreCase("1")) {
                allLocationsEnabled = true;
                SharedPreferences sp = getApplicationContext().getSharedPreferences("LOCATION_DATA", Context
                        .MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("location_id", locations.get(i).getId() + "");
                editor.commit();

            } else {
                allLocationsEnabled = false;
                break;
            }
        }

        setToggleChecked(allLocationsEnabled);
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay balanced.
        unregisterReceiver(notificationReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Only these two actions reach the receiver while the activity is in the foreground.
        IntentFilter filter = new IntentFilter();
        filter.addAction("New_Order");
        filter.addAction("New_Reservation");
        registerReceiver(notificationReceiver, filter);
        super.onResume();
    }



}
