package com.galnevel.merchant.pof.catalog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.roche.checkin.R;
import com.galnevel.merchant.model.catalog.CatalogLayout;
import com.galnevel.merchant.model.catalog.L1Menu;
import com.galnevel.merchant.pof.catalog.adapter.CatalogSectionAdapter;

/**
 * A Custom {@link LinearLayout} that includes the required UI elements for displaying an {@link L1Menu}
 *
 *  Example usage of this class can be seen in {@link CatalogPagerAdapter}
 */
public class CatalogItemListLayout extends LinearLayout {

    private L1Menu menu;
    private boolean headerEnabled = false;
    private CatalogSectionAdapter adapter;
    /**
     * Stays NO_IMAGE unless setCatalogLayout is called before populate.
     */
    private CatalogLayout catalogLayout = CatalogLayout.NO_IMAGE;
    RecyclerView recyclerView;

    public CatalogItemListLayout(Context context) {
        this(context, null);
    }
    public CatalogItemListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marks the adapter's header as enabled for this L1 Menu
     *
     * @return this object to continue method call chaining
     */
    public CatalogItemListLayout enableHeader() {
        headerEnabled = true;

        return this;
    }

    /**
     * Sets the L1 Menu to be displayed
     *
     * @param activity the activity associated with this layout
     * @param menu the {@link L1Menu} to be displayed
     * @return this object to continue method call chaining
     */
    public CatalogItemListLayout showMenu(Activity activity, L1Menu menu) {
        this.menu = menu;
        // The adapter is created once and reused, so later calls only swap the menu shown.
        if (adapter == null) {
            adapter = new CatalogSectionAdapter(activity);
        }
        // The flag is only passed on, never cleared, so enableHeader must be called before
        // showMenu to take effect.
        if (headerEnabled) {
            adapter.enableHeader();
        }
        adapter.setMenu(menu);

        return this;
    }

    /**
     * Sets the {@link CatalogLayout} to be used for this L1 Menu layout
     *
     * @param layout the CatalogLayout to be used
     * @return this object to continue method call chaining
     */
    public CatalogItemListLayout setCatalogLayout(CatalogLayout layout) {
        catalogLayout = layout;

        return this;
    }

    /**
     * Inflates and populates the layout which describes this L1 menu.
     * To be called after {@link #showMenu(Activity, L1Menu)}
     *
     * @param activity the activity associated with this layout
     */
    public void populate(Activity activity) {
        // Covers populate without showMenu, but menu must still be set because it is read below.
        if (adapter == null) {
            adapter = new CatalogSectionAdapter(activity);
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is true, so the inflated RecyclerView becomes a child of this layout and
        // findViewById can reach it.
        inflater.inflate(R.layout.catalogue_item_list_fragment_layout, this, true);

        recyclerView = (RecyclerView) findViewById(R.id.l2CatalogueItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayout.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The layout mode reaches the adapter before setAdapter, so the first bind already sees
        // it.
        adapter.setCatalogLayout(catalogLayout);

        String imgUrl = menu.getPhoto().size() > 0 ? menu.getPhoto().get(0).getLargeImg() : "";
        adapter.setImageUrl(imgUrl);
        // The section name also drives the adapter's header rule: a name containing "Search"
        // suppresses the header.
        adapter.setSection(menu.getCatalog().getName());
        adapter.setHeaderTitle(menu.getCatalog().getDescription());

        recyclerView.setAdapter(adapter);
    }
}
