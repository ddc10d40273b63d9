/*
 * Shows a merchant's catalog as tabbed pages and lets the user switch item availability on or off,
 * then sends those changes to the server. onCreate reads the catalog and app data from intent
 * extras and starts fetchCatalogFromServer. That method parses the response with Gson, reshapes
 * the menus with addHiddenL2Menus and hands them to the pager adapter. Pending changes live in
 * modifiedItems and are read and changed through public methods. Saving sends them with
 * updateItemAvailabilityOnServer, and a successful save leads to a refetch. A broadcast receiver
 * for order and reservation events is registered on app resume and unregistered on app pause.
 */
package com.galnevel.merchant.pof.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.roche.checkin.R;
import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.util.Logger;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.core.util.SnackbarUtils;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.SessionHolder;
import com.galnevel.merchant.model.AppDataModel;
import com.galnevel.merchant.model.CatalogData;
import com.galnevel.merchant.model.catalog.CatalogLayout;
import com.galnevel.merchant.model.catalog.Item;
import com.galnevel.merchant.model.catalog.ItemAvailablityStateEntity;
import com.galnevel.merchant.model.catalog.L1Menu;
import com.galnevel.merchant.model.catalog.L2Menu;
import com.galnevel.merchant.model.catalog.MainPojo;
import com.galnevel.merchant.pof.MerchantHelper;
import com.galnevel.merchant.pof.catalog.CatalogPagerAdapter;
import com.galnevel.merchant.pof.catalog.ItemModificationDialog;
import com.galnevel.merchant.pof.catalog.ItemSearchDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantAppItemModificationActivity extends BaseMerchantActivity {
    /**
     * Pending availability changes since the last fetch. setItemAvailability removes an equal
     * entry before adding one, so each item appears at most once. Each fetch clears the list.
     */
    private final ArrayList<ItemAvailablityStateEntity> modifiedItems = new ArrayList<>();
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Updated on every page selection so a refetch can put the user back on the same tab.
     */
    private int currentPage = 0;
    private View displayBlocker;
    private final static String logTag = "MerchantAppItemModificationActivity";
    private List<L1Menu> l1Menus;
    private CatalogPagerAdapter pagerAdapter;
    private DecimalFormat priceFormat;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private AppDataModel appData;
    private CatalogData catalogData;
    /**
     * Handed to the pager adapter once in onCreate; nothing here changes it afterwards.
     */
    private CatalogLayout layout = CatalogLayout.NO_IMAGE;

    /**
     * Flat cache of the items in the menu tree. An empty list means it has not been built yet:
     * collectAllItems fills it on demand, and a successful fetch clears it so it never holds items
     * from an older tree.
     */
    private final List<Item> allItems = new ArrayList<>();

    private List<L1Menu> extractMenus(MainPojo data) {
        // Walks the parsed response down to the root menu list, assuming every level in between is
        // present.
        return addHiddenL2Menus(data.getResult().getData().getRootMenus().getMenu());
    }

    // Wraps the items placed directly under an L1 menu into a hidden L2 menu
    private List<L1Menu> addHiddenL2Menus(List<L1Menu> l1Menus) {
        // Mutates the given menus in place and returns the same list. For example, an L1 menu with
        // 3 direct items and 2 L2 menus ends up with 3 L2 menus, the last one hidden and holding
        // those 3 items.
        for (L1Menu l1Menu : l1Menus) {
            if (!l1Menu.getItem().isEmpty()) {
                L2Menu l2Menu = new L2Menu();
                l2Menu.setHidden(true);
                l2Menu.setCatalog(l1Menu.getCatalog());
                l2Menu.setPhoto(l1Menu.getPhoto());
                l2Menu.setItem(l1Menu.getItem());

                l1Menu.getL2Menus().add(l2Menu);
            }
        }
        return l1Menus;
    }

    //Collect all items of discovered menu tree
    private void collectAllItems() {
        // Clearing first keeps repeated calls from piling up copies of the same items.
        allItems.clear();
        for (L1Menu l1Menu : l1Menus) {
            List<L2Menu> l2Menus = l1Menu.getL2Menus();
            for (L2Menu l2Menu : l2Menus)
                allItems.addAll(l2Menu.getItem());
            allItems.addAll(l1Menu.getItem());
        }
    }

    private void showSavedDialog() {
        // Not cancelable, so only OK closes it. OK refetches the catalog, which also clears the
        // pending changes, so the screen shows the server's state after a save.
        new AlertDialog
                .Builder(this)
                .setTitle(SessionHolder.appName)
                .setCancelable(false)
                .setMessage(getString(R.string.msg_confirmation))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Fetch catalog again
                    fetchCatalogFromServer();
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Case-insensitive substring match on item names; a null query matches nothing. Matches are
     * wrapped in a new L1 menu with one hidden L2 menu, the same shape as catalog menus. For
     * example, "tea" matches both "Green Tea" and "Teapot". Result order follows the HashSet, not
     * the catalog.
     */
    public L1Menu filterItemsBySearch(String newText) {
        // Builds the cache lazily, including after a fetch has emptied it.
        if (allItems.size() == 0) collectAllItems();
        Logger.logInfo(logTag, "getFilteredItemListBasedOnSearch: " + newText);
        L1Menu l1Menu = new L1Menu();
        Set<Item> set = new HashSet<>();
        if (newText != null) {
            for (Item item : allItems) {
                if (item.getName().toLowerCase().contains(newText.toLowerCase()))
                    set.add(item);
            }
        }
        List<Item> items = new ArrayList<>();
        items.addAll(Arrays.asList(set.toArray(new Item[0])));
        List<L2Menu> l2Menus = new ArrayList<>();
        L2Menu l2Menu = new L2Menu();
        l2Menu.setHidden(true);
        l2Menu.setItem(items);
        l2Menus.add(l2Menu);
        l1Menu.setL2Menus(l2Menus);
        return l1Menu;
    }
    @Override
    protected void setupView(Bundle savedInstanceState) {

    }

    /**
     * Equality with the stored entry rests on the entity's own equals, since this entity carries
     * only an id and a name.
     */
    public void removeModifiedItem(Item item) {
        ItemAvailablityStateEntity entity = new ItemAvailablityStateEntity();
        entity.setItemId(item.getId());
        entity.setItemName(item.getName());
        modifiedItems.remove(entity);
    }

    /**
     * Records a change only when it differs from the item's current flag. For example, for an
     * available item, check=false adds an entry with state 0, and a later check=true removes that
     * entry without adding a new one.
     */
    public void setItemAvailability(Item item, boolean check) {
        ItemAvailablityStateEntity entity = new ItemAvailablityStateEntity();
        entity.setItemId(item.getId());
        entity.setItemName(item.getName());
        entity.setAvailableState(check ? 1 : 0);

        // Removing first keeps one entry per item, whatever its earlier state.
        if (modifiedItems.contains(entity)) {
            modifiedItems.remove(entity);
        }
        if (item.isAvailable() != check) modifiedItems.add(entity);
        Logger.logInfo(logTag, "updateModifiedItemList: " + modifiedItems);
    }


    /**
     * Returns the pending state, 1 or 0, or -1 when the item has no pending change.
     */
    public int getItemAvailableState(Item item) {
        ItemAvailablityStateEntity entity = new ItemAvailablityStateEntity();
        entity.setItemId(item.getId());
        entity.setItemName(item.getName());
        if (modifiedItems.contains(entity)) {
            return modifiedItems.get(modifiedItems.indexOf(entity)).getAvailableState();
        }
        return -1;
    }

    public Spanned getPriceHtml(String price) {
        // The currency symbol is bold and left blank when the catalog has none.
        return Html.fromHtml("<html><b>" + (catalogData.getCurrencySymbol() != null ? catalogData.getCurrencySymbol() : "") + "</b> " + formatPrice(price) + "</html>");
    }

    /**
     * The "#0.00" pattern gives two decimals, so "5" becomes "5.00". An empty string gives "0.0",
     * and text that fails to parse, such as "abc", falls into the catch and is returned unchanged.
     * A null price also ends in the catch and returns null.
     */
    public String formatPrice(String price) {
        String out = "0.0";
        try {
            if (!price.isEmpty()) {
                float val = Float.parseFloat(price);
                out = priceFormat.format(val);
            }
        } catch (Exception e) {
            out = price;
        }
        return out;
    }

    public void updateMenu(int page) {
        Logger.logInfo(logTag, "updateMenu: " + page);
        // Setting the adapter again rebuilds the pages from the current menus and resets to page
        // 0. The saved page is restored only when it is non-zero and still within the menu count.
        viewPager.setAdapter(pagerAdapter);
        if (page != 0 && page < l1Menus.size()) viewPager.setCurrentItem(page);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onAppResume() {
        // Registration here must stay paired with the unregister in onAppPause.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("New_Order");
        intentFilter.addAction("New_Reservation");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onAppPause() {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // formatPrice depends on this; it is created before any fetch can produce prices.
        priceFormat = new DecimalFormat("#0.00");
        setContentView(R.layout.catalogue_new_layout);
        viewPager = findViewById(R.id.vp_cat_item_list_fragment);
        tabLayout = findViewById(R.id.section_tab_layout);
        displayBlocker = findViewById(R.id.rl_display_blocker);

        // With autoRefresh set to true, the tabs follow later changes to the adapter, including
        // the one set just below.
        tabLayout.setupWithViewPager(viewPager, true);
        pagerAdapter = new CatalogPagerAdapter(this, layout);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps one page on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setEnabled(true);

        // setup toolbar with back button
        toolbar = findViewById(R.id.frag_cat_main_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // Both extras must be present. Otherwise catalogData stays null, no fetch starts and the
        // refresh button does nothing.
        if (getIntent().hasExtra("APP_TAB_DATA") && getIntent().hasExtra("CATALOG_DATA")) {
            appData = getIntent().getParcelableExtra("APP_TAB_DATA");
            catalogData = getIntent().getParcelableExtra("CATALOG_DATA");
        }
        if (catalogData != null) {
            actionBar.setTitle(catalogData.getLocationName() + "-" + catalogData.getCatalogName());
        }
        toolbar.setNavigationOnClickListener(v -> finish());

        // Opens the confirmation dialog only when there are pending changes; otherwise a snackbar
        // says nothing has changed.
        findViewById(R.id.saveButton).setOnClickListener(v -> {

            if (modifiedItems.size() > 0) {
                FragmentManager fm = getSupportFragmentManager();
                new ItemModificationDialog().show(fm, MerchantAppItemModificationActivity.class.getName());
            } else SnackbarUtils.showSnackbar(v, "You haven't changed any item.");
        });

        findViewById(R.id.refreshButton).setOnClickListener(v -> {
            if (catalogData != null) {
                fetchCatalogFromServer();
            }
        });
        if (catalogData != null) {
            fetchCatalogFromServer();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_modification_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_search:
                ItemSearchDialog dialog = new ItemSearchDialog();
                dialog.show(getSupportFragmentManager(), "ItemSearchDialog");
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void fetchCatalogFromServer() {

        // The refetched catalog becomes the new baseline, so any pending changes are dropped.
        modifiedItems.clear();
        // The query identifies the catalog, location and app tab, all taken from catalogData.
        String url = "https://api.appbuilder.example/catalogs/api.json?catalog_id=" + catalogData.getCatalogId() + "&location_id=" + catalogData.getLocationID() + "&apptab_id=" + catalogData.getApptabId();
        Logger.logVerbose(logTag, "fetchCatalogFromServer catalogLog " + System.currentTimeMillis());
        ProgressCallback progressCallback = new ProgressCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    Gson gson = new Gson();
                    Logger.logVerbose(logTag, "fetchCatalogFromServer onSuccess: catalogLog " + gson);
                    // Any failure while parsing or rebuilding, including malformed JSON, is caught
                    // and printed, leaving the current menus on screen.
                    MainPojo pojo = gson.fromJson(data.toString(), MainPojo.class);
                    l1Menus = extractMenus(pojo);
                    // Drops the old cache so the next search or modified-items view rebuilds it
                    // from the new tree.
                    allItems.clear();
                    pagerAdapter.setMenus(l1Menus);
                    // Rebuilds the pages and returns to the page the user was on.
                    updateMenu(getCurrentPage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object data) {
                Logger.logDebug(logTag, "onFailure: fetchCatalogFromServer catalogLog");
            }
        };
        // The fetch runs without a progress indicator.
        RequestBuilder requestBuilder = new RequestBuilder().setShowProgress(false);
        app.executeGet(this, url, progressCallback, requestBuilder);
    }

    public void updateItemAvailabilityOnServer() {
        if (modifiedItems.size() == 0) {
            SnackbarUtils.showSnackbar(toolbar, "You haven't changed any item.");
            return;
        }

        RequestBuilder requestBuilder = new RequestBuilder();
        Gson gson = new Gson();
        // The whole pending list is sent as one JSON array string under a single parameter.
        String data = gson.toJson(modifiedItems);
        requestBuilder.addParam("available_items", data)
                .addParam("mobapp_id", appData.getMobapp_id())
                .addParam("location_id", catalogData.getLocationID());


        Logger.logInfo(logTag, "updateItemAvailabilityOnServer: data " + data);
        app.executeWithActivity(this, "https://api.appbuilder.example/v1/items/update_item_availablity.json", new ProgressCallback() {
            @Override
            public void onSuccess(Object data) {
                Logger.logInfo(logTag, "onSuccess: data " + data);

                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // The save counts as successful only when result.status equals 1. A response
                    // without result does nothing, and any other status shows a failure snackbar.
                    jsonObject = jsonObject.optJSONObject("result");
                    if (jsonObject != null) {
                        if (jsonObject.optInt("status") == 1) {

                            showSavedDialog();

                        } else
                            SnackbarUtils.showSnackbar(findViewById(android.R.id.content), "Failed to updated Items....");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Object data) {
                Logger.logInfo(logTag, "onFailure: data " + data);
            }
        }, requestBuilder);
    }

    /**
     * Maps each pending entity back to its Item by id, in the order the changes were made;
     * entities with no matching item are skipped. The result uses the same hidden-L2 wrapping as
     * search results.
     */
    public L1Menu getModifiedItemsMenu() {
        L1Menu l1Menu = new L1Menu();
        List<Item> itemList = new ArrayList<>();
        if (allItems.size() == 0) collectAllItems();
        for (ItemAvailablityStateEntity entity : modifiedItems) {
            for (Item item : allItems) {
                if (item.getId().equals(entity.getItemId())) {
                    itemList.add(item);
                    break;
                }

            }
        }
        List<L2Menu> l2Menus = new ArrayList<>();
        L2Menu l2Menu = new L2Menu();
        l2Menu.setHidden(true);
        l2Menu.setItem(itemList);
        l2Menus.add(l2Menu);
        l1Menu.setL2Menus(l2Menus);
        return l1Menu;
    }

    /**
     * Only the two actions registered in onAppResume reach here; any action other than
     * New_Reservation is handled as a new order.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("New_Reservation"))
                MerchantHelper.handleNewReservation(MerchantAppItemModificationActivity.this, intent);
            else MerchantHelper.handleNewOrder(MerchantAppItemModificationActivity.this, intent);
        }
    };
}
