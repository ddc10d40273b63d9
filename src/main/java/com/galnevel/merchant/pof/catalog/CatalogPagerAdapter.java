/*
 * Supplies a ViewPager with one CatalogItemListLayout page per L1Menu, all using the single
 * CatalogLayout given at construction. setMenus replaces the adapter's own list and notifies the
 * pager. instantiateItem builds each page by chaining setCatalogLayout, showMenu and populate on a
 * new layout. Each page view is also the key object returned to the pager, which is why
 * isViewFromObject compares by identity.
 */
package com.galnevel.merchant.pof.catalog;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galnevel.merchant.model.catalog.CatalogLayout;
import com.galnevel.merchant.model.catalog.L1Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that displays each L1 menu layout, and specifies the
 * {@link CatalogLayout} to be applied to each L1 menu
 */
public class CatalogPagerAdapter extends PagerAdapter {

    private com.galnevel.merchant.BaseMerchantActivity context;
    private List<L1Menu> menus;
    private CatalogLayout catalogLayout;

    public CatalogPagerAdapter(com.galnevel.merchant.BaseMerchantActivity context, CatalogLayout layout) {
        this.context = context;
        catalogLayout = layout;
        // The adapter keeps its own list, so setMenus copies into it rather than holding the
        // caller's list.
        menus = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        CatalogItemListLayout itemListLayout = new CatalogItemListLayout(context);
        itemListLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The order matters: populate reads the menu and adapter that showMenu sets, and it passes
        // the layout set just before to the adapter.
        itemListLayout.setCatalogLayout(catalogLayout).showMenu(context, menus.get(position)).populate(context);
        container.addView(itemListLayout, 0);

        return itemListLayout;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    /**
     * Set the list of menu's to be displayed
     * @param menus the list of menu's
     */
    public void setMenus(List<L1Menu> menus) {
        this.menus.clear();
        // A null list leaves the pager empty instead of throwing.
        if(menus != null) {
            this.menus.addAll(menus);
        }
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title is the name of that page's catalog.
        return menus.get(position).getCatalog().getName();
    }
}
