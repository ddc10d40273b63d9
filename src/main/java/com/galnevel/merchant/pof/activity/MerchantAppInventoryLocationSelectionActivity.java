/*
 * Lists the app's locations that allow item modification and, when one is tapped, opens catalog
 * selection or item modification depending on how many catalogs belong to that location. The app
 * model comes from the "APP_TAB_DATA" extra, and both the list contents and the catalog lookup use
 * the static helpers on MerchantAppDashboardActivity. LocationAdapter keeps its own copy of the
 * filtered list, and the click listener maps the tapped position back through it. The order and
 * reservation receiver is registered and unregistered through the base class's onAppResume and
 * onAppPause hooks.
 */
package com.galnevel.merchant.pof.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.roche.checkin.R;
import com.galnevel.core.util.RecyclerItemClick;
import com.galnevel.core.util.ToastUtils;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.model.AppDataModel;
import com.galnevel.merchant.model.CatalogData;
import com.galnevel.merchant.model.location.LocationDataModel;
import com.galnevel.merchant.pof.MerchantHelper;

import java.util.ArrayList;
import java.util.List;

public class MerchantAppInventoryLocationSelectionActivity extends BaseMerchantActivity {

    private AppDataModel appData;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private LocationAdapter adapter;
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("New_Reservation")) {
                MerchantHelper.handleNewReservation(MerchantAppInventoryLocationSelectionActivity.this, intent);
            } else {
                MerchantHelper.handleNewOrder(MerchantAppInventoryLocationSelectionActivity.this, intent);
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

    /**
     * Registration goes through the base class's resume hook, and the matching unregister is in
     * onAppPause. The two must stay paired, because unregistering a receiver that is not
     * registered throws.
     */
    @Override
    protected void onAppResume() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("New_Order");
        intentFilter.addAction("New_Reservation");
        registerReceiver(dataReceiver, intentFilter);
    }

    @Override
    protected void onAppPause() {
        unregisterReceiver(dataReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_catalog_list_for_modification);

        // The extra is required in practice: the adapter setup below passes appData straight to
        // getModifiableLocations, which reads its location list.
        if (getIntent().hasExtra("APP_TAB_DATA")) {
            appData = getIntent().getParcelableExtra("APP_TAB_DATA");
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The rows are only the modifiable locations, so a row position indexes this filtered
        // list, not appData's full location list.
        adapter = new LocationAdapter(MerchantAppDashboardActivity.getModifiableLocations(appData));

        recyclerView.setAdapter(adapter);

        RecyclerItemClick.addOnItemClickListener(recyclerView, new RecyclerItemClick.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView parent, int position, View view) {
                if (parent.getAdapter() instanceof LocationAdapter) {

                    LocationAdapter locationAdapter = (LocationAdapter) parent.getAdapter();
                    // getLocation maps the tapped position onto the adapter's filtered copy.
                    LocationDataModel locationDataModel = locationAdapter.getLocation(position);

                    ArrayList<CatalogData> catalogsForLocation = MerchantAppDashboardActivity.getCatalogsForLocation(appData, locationDataModel.getId());

                    // For example, a location with three catalogs opens catalog selection with
                    // that location, one catalog opens item modification with that catalog, and
                    // zero shows a toast.
                    if (catalogsForLocation.size() > 1) {
                        Intent intent = new Intent(MerchantAppInventoryLocationSelectionActivity.this, MerchantAppCatalogSelectionActivity.class);
                        intent.putExtra("APP_TAB_DATA", appData);
                        intent.putExtra("LOCATION_DATA", locationDataModel);
                        startActivity(intent);
                    } else {
                        if (catalogsForLocation.size() == 1) {
                            Intent intent = new Intent(MerchantAppInventoryLocationSelectionActivity.this, MerchantAppItemModificationActivity.class);
                            intent.putExtra("APP_TAB_DATA", appData);
                            intent.putExtra("CATALOG_DATA", catalogsForLocation.get(0));
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(MerchantAppInventoryLocationSelectionActivity.this, "No Catalog Associated with this location.");
                        }
                    }
                }
            }
        });

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        toolbar = (Toolbar) findViewById(R.id.frag_cat_main_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Shows the up arrow; the navigation listener below finishes this screen and returns to
        // the previous one in the task.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setTitle("List Of Available Locations");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A plain holder: bindItem looks up tvTitle from its itemView on every bind.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View v) {
            super(v);
        }
    }

    /**
     * A raw Adapter, so onCreateViewHolder and onBindViewHolder delegate to the typed methods,
     * casting the holder to ItemViewHolder.
     */
    private static class LocationAdapter extends RecyclerView.Adapter {

        private List<LocationDataModel> locations = new ArrayList<>();

        /**
         * Copies the given list into its own ArrayList; a null argument leaves it empty, and the
         * list then shows zero rows.
         */
        LocationAdapter(List<LocationDataModel> locations) {
            this.locations.clear();
            if (locations != null) {
                this.locations.addAll(locations);
            }
        }

        @Override
        public int getItemCount() {
            return locations.size();
        }

        public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.catalogue_item_row, parent, false);
            return new ItemViewHolder(v);
        }

        public void bindItem(ItemViewHolder viewHolder, int position) {
            final TextView tvName = (TextView) viewHolder.itemView.findViewById(R.id.tvTitle);
            tvName.setText(locations.get(position).getName());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        /**
         * An index at or past the end returns null instead of throwing; a negative index still
         * reaches List.get and throws IndexOutOfBoundsException.
         */
        public LocationDataModel getLocation(int index) {
            if (index < locations.size()) {
                return locations.get(index);
            }

            return null;
        }
    }
}
