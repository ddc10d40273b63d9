/*
 * Lists the catalogs of one location and opens the item modification screen for the catalog the
 * user taps. onCreate reads the app data and the location from the intent, gets that location's
 * catalogs from MerchantAppDashboardActivity, and shows them through CatalogAdapter as a vertical
 * list with dividers. New order and reservation broadcasts are received between onAppResume and
 * onAppPause and passed on to MerchantHelper.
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
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.model.AppDataModel;
import com.galnevel.merchant.model.CatalogData;
import com.galnevel.merchant.model.location.LocationDataModel;
import com.galnevel.merchant.pof.MerchantHelper;

import java.util.ArrayList;
import java.util.List;

public class MerchantAppCatalogSelectionActivity extends BaseMerchantActivity {
    private ActionBar actionBar;
    private Toolbar toolbar;
    private AppDataModel appData;
    private LocationDataModel location;
    private CatalogAdapter adapter;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two registered actions arrive here, so anything other than a reservation is
            // handled as a new order.
            if(intent.getAction().equals("New_Reservation")) {
                MerchantHelper.handleNewReservation(MerchantAppCatalogSelectionActivity.this, intent);
            } else {
                MerchantHelper.handleNewOrder(MerchantAppCatalogSelectionActivity.this, intent);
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
     * The base activity decides when this runs, and each registration must be matched by
     * onAppPause.
     */
    @Override
    protected void onAppResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("New_Order");
        filter.addAction("New_Reservation");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onAppPause() {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_catalog_list_for_modification);
        // Both extras are read only when APP_TAB_DATA is present.
        if (getIntent().hasExtra("APP_TAB_DATA")) {
            appData = getIntent().getParcelableExtra("APP_TAB_DATA");
            location = getIntent().getParcelableExtra("LOCATION_DATA");
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Catalogs are picked from the app data by the location's id; the adapter copies them, so
        // later changes to the returned list do not reach this screen.
        adapter = new CatalogAdapter(MerchantAppDashboardActivity.getCatalogsForLocation(appData, location.getId()));
        recyclerView.setAdapter(adapter);

        RecyclerItemClick.addOnItemClickListener(recyclerView, new RecyclerItemClick.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View view) {

                // The check guards the cast; the tapped catalog goes to the next screen together
                // with the app data, while the location is not passed on.
                if(recyclerView.getAdapter() instanceof CatalogAdapter){
                    CatalogData catalogData = ((CatalogAdapter) recyclerView.getAdapter()).getItem(position);
                    Intent intent = new Intent(MerchantAppCatalogSelectionActivity.this, MerchantAppItemModificationActivity.class);
                    intent.putExtra("APP_TAB_DATA", appData);
                    intent.putExtra("CATALOG_DATA", catalogData);
                    startActivity(intent);
                }
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));

        //set toolbar
        toolbar = (Toolbar) findViewById(R.id.frag_cat_main_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("List Of Available Menus");
        // The navigation arrow closes this screen directly instead of going through the action
        // bar's home item handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Holds its own copy of the catalogs, and a null list gives an empty adapter.
     */
    private static class CatalogAdapter extends RecyclerView.Adapter<CatalogViewHolder> {
        private List<CatalogData> catalogItems = new ArrayList<>();

        CatalogAdapter(List<CatalogData> catalogItems) {
            this.catalogItems.clear();
            if(catalogItems != null){
                this.catalogItems.addAll(catalogItems);
            }
        }
        @Override
        public int getItemCount() {
            return catalogItems.size();
        }

        @Override
        public void onBindViewHolder(CatalogViewHolder holder, int position) {
            // The title view is looked up on every bind because the view holder keeps no view
            // references.
            TextView selectedTextView = (TextView) holder.itemView.findViewById(R.id.tvTitle);
            selectedTextView.setText(catalogItems.get(position).getCatalogName());
        }

        @Override
        public CatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.catalogue_item_row, parent, false);

            return new CatalogViewHolder(itemView);
        }

        /**
         * Returns null for an index at or past the end instead of throwing.
         */
        public CatalogData getItem(int index){
            if(index < catalogItems.size())
                return catalogItems.get(index);

            return null;
        }
    }

    /**
     * Adds nothing to the base holder, so binding finds its views through itemView.
     */
    private static class CatalogViewHolder extends RecyclerView.ViewHolder {

        public CatalogViewHolder(View itemView) {
            super(itemView);
        }
    }
}
