/*
 * Shows the merchant's locations, each with an on/off switch, plus a master switch for all of
 * them, a city filter and a search box. fetchLocations loads the list from the server, then
 * updateToggleState sets the master switch, setLocations groups locations by city and fills the
 * spinner, and showLocations binds a fresh adapter. Row and master switch changes send requests; a
 * refused or unreadable reply goes through showChangeFailed, which reloads the list so the screen
 * matches the server. The spinner's choice is kept in selectedFilter, and search narrows only that
 * city's list. A receiver for new orders and reservations is registered in onResume and removed in
 * onPause.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantAppBasicLocationsActivity extends BaseMerchantActivity implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener, View.OnClickListener {

    private static final String logTag = "MerchantAppBasicLocationsActivity";
    private SearchView searchView;
    private AppCompatSpinner filterSpinner;
    private TextView filterLabel;
    private TextView listTitle;
    private ListView listView;
    private ArrayList<ITypeData> displayedLocations;
    private TypeDataAdapter adapter;
    /**
     * Keys are trimmed city names plus the localized "all" string, whose value is the full list;
     * the map is rebuilt on every successful fetch.
     */
    private HashMap<String, ArrayList<LocationDataModel>> locationsByCity;
    /**
     * Spinner entries: "all" at index 0, then city names sorted ignoring case, so spinner
     * positions index straight into this list.
     */
    private ArrayList<String> filterOptions;
    /**
     * Key into locationsByCity for the spinner's current choice; it stays null until the spinner
     * reports a selection, and search uses it to pick the list it narrows.
     */
    private String selectedFilter;
    /**
     * Last list received from the server, which is also stored under the "all" key of
     * locationsByCity.
     */
    ArrayList<LocationDataModel> allLocations = null;
    private SwitchCompat allLocationsToggle;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions registered in onResume arrive here, so anything other than a
            // reservation is handled as a new order.
            if (intent.getAction().equals("New_Reservation")) {
                MerchantHelper.handleNewReservation(MerchantAppBasicLocationsActivity.this, intent);
            } else {
                MerchantHelper.handleNewOrder(MerchantAppBasicLocationsActivity.this, intent);
            }
        }
    };

    /**
     * Replaces the visible rows with the given list by building a new adapter each time. The row
     * renderer reads from the locations parameter by row index, so that list must keep the same
     * order and size as displayedLocations while it is shown.
     */
    private void showLocations(final ArrayList<LocationDataModel> locations) {
        listView = (ListView) findViewById(R.id.locationsListView);
        if (displayedLocations == null) {
            displayedLocations = new ArrayList<>();
        }

        // displayedLocations is reused: clearing and refilling it keeps the same list object that
        // is handed to the adapter.
        displayedLocations.clear();
        displayedLocations.addAll(locations);
        if (adapter != null) {
            adapter = null;
        }
        adapter = new TypeDataAdapter(this);
        adapter.setItems(displayedLocations);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setRenderer(new TypeDataAdapter.ItemRenderer() {
            private TextView titleView;
            private TextView subtitleView;
            private SwitchCompat switchView;

            @Override
            public View createView(Context context, TypeDataAdapter.ItemLayout parent) {
                return getLayoutInflater().inflate(R.layout.row_items_location_list, parent);
            }

            @Override
            public void bindView(final View view, final ITypeData data, final int i) {
                titleView = (TextView) view.findViewById(R.id.row_mer_loc_title);
                subtitleView = (TextView) view.findViewById(R.id.row_mer_loc_sub_title);
                switchView = (SwitchCompat) view.findViewById(R.id.row_mer_loc_switch);
                titleView.setText(locations.get(i).getName());
                // Builds "address1, address2, city" and leaves out the address2 part when it is
                // empty; e.g. "1 Main St", "" and "Lyon" give "1 Main St, Lyon".
                subtitleView.setText(locations.get(i).getAddress1() + (locations.get(i).getAddress2()
                        .equalsIgnoreCase("") ? "" : ", " + locations.get(i).getAddress2()) + ", " + locations
                        .get(i).getCity());
                // The server sends the enabled flag as the string "1"; any other value shows the
                // switch as off.
                if (locations.get(i).getDeviceLocation().getIsEnable().equalsIgnoreCase("1")) {
                    switchView.setChecked(true);
                    switchView.setText(R.string.label_switch_state_on);
                } else {
                    switchView.setChecked(false);
                    switchView.setText(R.string.label_switch_state_off);
                }
                // The listener is attached after setChecked above, so setting this row's first
                // state does not fire it.
                switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The label follows every change, but the request below is sent only when
                        // the user physically pressed the switch, so programmatic setChecked calls
                        // stay local.
                        buttonView.setText(isChecked ?
                                R.string.label_switch_state_on :
                                R.string.label_switch_state_off);
                        if (!buttonView.isPressed())
                            return;
                        // The model is updated before the server answers so the master toggle can
                        // be recomputed right away; if the server refuses, showChangeFailed
                        // reloads the real state.
                        locations.get(i).getDeviceLocation().setIsEnable(isChecked ? "1" : "0");
                        updateToggleState(locations);
                        RequestBuilder request = new RequestBuilder()
                                .addParam("location_id", "" + locations.get(i).getId())
                                .addParam("user_id", PreviewGetAppsData.getUserId
                                        (MerchantAppBasicLocationsActivity.this))
                                .addParam("mobapp_id", app.getMobappId())
                                .addParam("deviceId", CommonUtils.getDeviceUuid
                                        (MerchantAppBasicLocationsActivity.this))
                                .addParam("is_enable", isChecked ? "1" : "0");
                        ProgressCallback callback = new ProgressCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                try {
                                    JSONObject response = new JSONObject(result.toString());
                                    JSONObject object = response.getJSONObject("result");
                                    String status = object.getString("status");
                                    Logger.logDebug("All LocationDataModel", "LocationDataModel " + result);
                                    // Status "1" means the server accepted the change; the local
                                    // model already matches it, so nothing more is done.
                                    if (status != null && status.equalsIgnoreCase("1")) {
                                    } else {
                                        // refused: the rows and toggle show the server's state again
                                        showChangeFailed();
                                    }
                                } catch (Exception e) {
                                    showChangeFailed();
                                }
                            }
                            @Override
                            public void onError(Object result) {
                            }
                        };
                        app.executeWithActivity(MerchantAppBasicLocationsActivity.this,
                                "https://api.merchant-backend.example/deviceregistrations/add_device_location.json",
                                callback, request);
                    }
                });
            }
        });
    }

    /**
     * Groups locations by trimmed city and rebuilds the spinner options. Example: cities "paris ",
     * "Berlin" and "paris" give the keys "paris" (2 locations), "Berlin" (1) and "all" (3), and
     * the options all, Berlin, paris.
     */
    private void setLocations(ArrayList<LocationDataModel> locations) {
        allLocations = locations;
        locationsByCity = new HashMap<>();
        locationsByCity.put(getString(R.string.all), allLocations);
        for (int idx = 0; idx < allLocations.size(); idx++) {
            String city = allLocations.get(idx).getCity().trim();
            ArrayList<LocationDataModel> cityLocations;
            if (locationsByCity.containsKey(city)) {
                cityLocations = locationsByCity.get(city);
            } else {
                cityLocations = new ArrayList<>();
            }
            cityLocations.add(allLocations.get(idx));
            locationsByCity.put(city, cityLocations);
        }

        filterOptions = new ArrayList<>();
        filterOptions.add(getString(R.string.all));

        // The "all" key is removed from the city list so that it appears only once, at the head of
        // the options.
        ArrayList<String> cities = new ArrayList<>(locationsByCity.keySet());
        if (cities.contains(getString(R.string.all))) {
            cities.remove(getString(R.string.all));
        }
        cities = sortCaseInsensitive(cities);

        // Inserting at index 1 keeps "all" first, which matches the position-0 check in
        // setupFilterSpinner.
        filterOptions.addAll(1, cities);

        // With no locations only "all" is present, so the spinner is neither shown nor wired up.
        if (filterOptions.size() >= 2) {
            setupFilterSpinner();
        }
    }

    /**
     * Asks the server to set every location's enabled flag to flag in one request. When the server
     * accepts, the list is reloaded, so the rows and the master toggle take the server's state
     * rather than being changed locally.
     */
    private void setAllLocationsEnabled(final boolean flag) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            RequestBuilder request = new RequestBuilder().
                    addParam("mobapp_id", app.getMobappId())
                    .addParam("deviceId", CommonUtils.getDeviceUuid
                            (MerchantAppBasicLocationsActivity.this))
                    .addParam("user_id", PreviewGetAppsData.getUserId
                            (MerchantAppBasicLocationsActivity.this))
                    .addParam("is_enable", (flag ? "1" : "0"));
            ProgressCallback callback = new ProgressCallback() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        JSONObject response = new JSONObject(result.toString());
                        JSONObject object = response.getJSONObject("result");
                        String status = object.getString("status");
                        Logger.logDebug("All LocationDataModel", "LocationDataModel " + result);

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
                public void onError(Object result) {
                }
            };
            app.executeWithActivity(this, "https://api.merchant-backend.example/deviceregistrations/add_all_locations.json",
                    callback, request);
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
     * Sorts the given list in place and returns that same list.
     */
    private ArrayList<String> sortCaseInsensitive(ArrayList<String> list) {
        Collections.sort(list, new Comparator<String>() {
            public int compare(String strA, String strB) {
                return String.CASE_INSENSITIVE_ORDER.compare(strA, strB);
            }
        });
        return list;
    }

    /**
     * setChecked on the master toggle only triggers its label listener; requests go out from
     * onClick, so calling this never sends anything.
     */
    private void setToggleChecked(boolean flag) {
        SwitchCompat toggle = (SwitchCompat) findViewById(R.id.locationsToggle);
        toggle.setChecked(flag);
    }

    // The master toggle is on only when there is at least one location and all of them are enabled
    private void updateToggleState(ArrayList<LocationDataModel> locations) {
        boolean allLocationsEnabled = !locations.isEmpty();
        for (int i = 0; i < locations.size(); i++) {
            if (locations.get(i).getDeviceLocation().getIsEnable().equalsIgnoreCase("1")) {
                // Each enabled location overwrites the stored id, so the saved value is the id of
                // the last enabled location before the first disabled one; e.g. ids 5 on, 7 on, 9
                // off store "7" and leave the toggle off.
                SharedPreferences sp = getApplicationContext().getSharedPreferences(
                        "LOCATION_DATA", Context.MODE_PRIVATE);
                sp.edit().putString("location_id", "" +
                        locations.get(i).getId()).commit();
            } else {
                allLocationsEnabled = false;
                break;
            }
        }
        setToggleChecked(allLocationsEnabled);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.act_merchant_loc_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.update_your_location);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Loads all locations for this app, user and device. On status "1" it refreshes the master
     * toggle, the grouping and spinner, and the rows, in that order, then saves the tracking
     * settings if the reply carries them. A reply with another status, or one that fails to parse,
     * leaves the screen as it was.
     */
    private void fetchLocations() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            RequestBuilder request = new RequestBuilder()
                    .addParam("mobapp_id", app.getMobappId())
                    .addParam("user_id", PreviewGetAppsData.getUserId(MerchantAppBasicLocationsActivity.this))
                    .addParam("deviceId", CommonUtils.getDeviceUuid(MerchantAppBasicLocationsActivity.this));
            ProgressCallback callback = new ProgressCallback() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        JSONObject response = new JSONObject(result.toString());
                        JSONObject object = response.getJSONObject("result");
                        String status = object.getString("status");
                        Logger.logDebug("All LocationDataModel", "LocationDataModel " + result);
                        if (status != null && status.equalsIgnoreCase("1")) {
                            ArrayList<LocationDataModel> locations = new ArrayList<>();
                            try {
                                JSONObject dataObj =
                                        object.getJSONObject("data");
                                TypeToken<List<LocationDataModel>> token = new TypeToken<List<LocationDataModel>>() {
                                };
                                Type type = token.getType();
                                Gson gson = new Gson();
                                // Gson maps the "Location" array to LocationDataModel through the
                                // TypeToken, because the generic list type is erased at runtime.
                                locations = gson.fromJson(dataObj.getJSONArray("Location").toString
                                        (), type);
                                updateToggleState(locations);
                                setLocations(locations);
                                showLocations(locations);

                                // Tracking settings are stored only when both is_tracking and
                                // tracking_interval exist; an is_tracking value of 1 is saved as
                                // true and any other integer as false.
                                if (dataObj.has("Setting")) {
                                    JSONObject locationSettings = dataObj.getJSONObject
                                            ("Setting");
                                    if (locationSettings.has("is_tracking") &&
                                            locationSettings.has("tracking_interval")) {
                                        getApplication().getSharedPreferences
                                                ("MerchantAppLocationsActivity", MODE_PRIVATE).edit
                                                ().putBoolean("is_tracking", locationSettings
                                                .getInt("is_tracking") == 1).putInt
                                                ("tracking_interval", locationSettings.getInt
                                                        ("tracking_interval")).commit();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(Object result) {
                }
            };
            app.executeWithActivity(this, "https://api.merchant-backend.example/locations/all_locations.json",
                    callback, request);
        } else {
            Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to setup the filters spinner with the correct options
     */
    private void setupFilterSpinner() {
        // Makes the filter controls visible and binds filterOptions to the spinner; the selection
        // listener keeps selectedFilter and the shown rows in step with the chosen city.
        filterLabel.setVisibility(View.VISIBLE);
        filterSpinner.setVisibility(View.VISIBLE);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.row_spinner_item,
                filterOptions);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(spinnerAdapter);
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "all" entry, so it maps to the full list; other positions are
                // city keys.
                if (position != 0) {
                    selectedFilter = filterOptions.get(position);
                    showLocations(locationsByCity.get(filterOptions.get(position)));
                } else {
                    selectedFilter = getString(R.string.all);
                    showLocations(locationsByCity.get(getString(R.string.all)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Narrows the rows of the currently filtered city to those whose city or name contains the
     * query, ignoring case and surrounding spaces; e.g. " LY" matches the city "Lyon". An empty
     * query restores the whole filtered list and the plain title. Returning false leaves the
     * SearchView's own handling in place.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        ArrayList<LocationDataModel> locations = new ArrayList<>();
        ArrayList<LocationDataModel> allLocations = locationsByCity == null ? null
                : locationsByCity.get(selectedFilter);
        if (allLocations == null) {
            // Nothing has been loaded for the current filter yet
            return false;
        }
        if (newText.length() == 0) {
            listTitle.setText(R.string.lbl_locations);
            showLocations(allLocations);
        } else {
            if (!listTitle.getText().toString().equalsIgnoreCase(getString(R.string
                    .lbl_search_results))) {
                listTitle.setText(R.string.lbl_search_results);
            }
            Logger.logInfo(getClass().getSimpleName(), "Query : " + newText);
            for (int idx = 0; idx < allLocations.size(); idx++) {
                if (allLocations.get(idx).getCity().trim().toLowerCase().contains(newText.trim()
                        .toLowerCase()) || allLocations.get(idx).getName().trim()
                        .toLowerCase().contains(newText.trim().toLowerCase())) {
                    locations.add(allLocations.get(idx));
                }
            }
            // An empty result still clears the rows after the toast, because showLocations runs
            // with the empty list.
            if (locations.size() == 0) {
                Toast.makeText(this, R.string.no_match_found, Toast.LENGTH_SHORT).show();
            }
            showLocations(locations);
        }
        return false;
    }

    @Override
    public boolean onClose() {
        UiUtils.hideKeyboard(this);
        // Returning false lets the SearchView carry out its own close handling after the keyboard
        // is hidden and the title is reset.
        listTitle.setText(R.string.lbl_locations);
        return false;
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
    public void onClick(View v) {
        // The master toggle is handled on click, after its checked state has already flipped, so
        // isChecked is the state the user asked for.
        switch (v.getId()) {
            case R.id.locationsToggle:
                setAllLocationsEnabled(allLocationsToggle.isChecked());
                break;
            case R.id.icon:
                onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_merchant_locations);
        allLocationsToggle = (SwitchCompat) findViewById(R.id.locationsToggle);
        // This listener only updates the label and also fires for setToggleChecked, which is why
        // the request is sent from onClick instead.
        allLocationsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener
                () {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                allLocationsToggle.setText(isChecked ?
                        R.string.label_switch_state_on :
                        R.string.label_switch_state_off);
            }
        });
        allLocationsToggle.setOnClickListener(this);
        ((CardView) findViewById(R.id.allLocationsView)).setOnClickListener(this);
        filterLabel = (TextView) findViewById(R.id.act_merchant_loc_lbl_filter);
        listTitle = (TextView) findViewById(R.id.act_merchant_loc_lbl_list);
        fetchLocations();
        setupToolbar();
        filterSpinner = (AppCompatSpinner) findViewById(R.id.act_merchant_loc_spinner);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.locations_menu, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.option_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint("Type to search...");
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // Paired with registerReceiver in onResume, so the receiver is registered only while this
        // screen is in the foreground.
        unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("New_Order");
        filter.addAction("New_Reservation");
        registerReceiver(receiver, filter);
        super.onResume();
    }
}
