/*
 * Lists the L2 menus of one L1 menu as CatalogGroupHolder rows, with an optional
 * SectionHeaderHolder at position 0. A header exists when the section name does not contain
 * "Search" and either the header title or getHeaderImageUrl() is non-empty. In that case every
 * menu row is shifted down by one position, which getMenuAt undoes. CatalogItemListLayout calls
 * setCatalogLayout, setSection, setHeaderTitle and setImageUrl before attaching the adapter. Row
 * count and view type both read section and catalogLayout, so neither may be null.
 */
package com.galnevel.merchant.pof.catalog.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.roche.checkin.R;
import com.galnevel.merchant.model.catalog.CatalogLayout;
import com.galnevel.merchant.model.catalog.L1Menu;
import com.galnevel.merchant.model.catalog.L2Menu;
import com.galnevel.merchant.pof.activity.MerchantAppItemModificationActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * An adapter that displays each {@link L2Menu} associated with an {@link L1Menu},
 * with an optional section header
 *
 */
public class CatalogSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "CatalogSectionAdapter";

    /**
     * View-type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int HEADER_VIEW_TYPE = 0;
    private final int ITEM_VIEW_TYPE = 1;

    private boolean hideHeaderImage = false;
    /**
     * Stays -1 until setSelectedPosition is called; this class only stores the value.
     */
    private int selectedPosition = -1;
    private CatalogLayout catalogLayout;
    private String headerTitle, imageUrl, section;
    MerchantAppItemModificationActivity activity;

    private List<L2Menu> menus;
    private boolean headerEnabled;

    public CatalogSectionAdapter(Activity context) {
        // The constructor casts its argument, so it throws ClassCastException for any other
        // activity.
        activity = (MerchantAppItemModificationActivity) context;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;

        if(isHeaderAt(position)) {
            type = HEADER_VIEW_TYPE;
        }
        else {
            type = ITEM_VIEW_TYPE;
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW_TYPE) {
            // The header row is inflated without a parent, unlike the menu rows, so layout
            // attributes on its root view are not applied.
            View view = LayoutInflater.from(activity).inflate(R.layout.catalogue_item_list_header_layout, null, false);
            return new SectionHeaderHolder(view);
        }

        View view = activity.getLayoutInflater().inflate(R.layout.catalogue_new_l3_single_item, parent, false);
        return new CatalogGroupHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CatalogGroupHolder) {
            ((CatalogGroupHolder)holder).bind(new WeakReference<>(this), position);
        }
        else if(holder instanceof SectionHeaderHolder) {
            ((SectionHeaderHolder)holder).bindHeader(getHeaderTitle(), getHeaderImageUrl(), getSection(), hideHeaderImage);
        }
    }

    @Override
    public int getItemCount() {
        if (menus != null) {
            // For example, three L2 menus give 4 rows with a header and 3 without one.
            return menus.size() + (hasHeader() ? 1 : 0);
        }

        // If no menu has been set yet, only the header row, if any, is counted.
        return hasHeader() ? 1 : 0;
    }

    private boolean hasHeader() {
        return isHeaderAt(0);
    }

    private boolean isHeaderAt(int position) {
        // For example, a section of "Search results" never has a header. A section of "Mains" with
        // an empty title, ALL_IMAGES and no image URL still gets a header, because the placeholder
        // URL text counts as non-empty.
        return !section.contains("Search") && (!TextUtils.isEmpty(getHeaderTitle()) || !TextUtils.isEmpty(getHeaderImageUrl())) && position == 0;
    }

    public void setCatalogLayout(CatalogLayout layout) {
        catalogLayout = layout;
    }

    /**
     * Set the L1 Menu to be displayed
     * @param menu the L1 Menu to display
     */
    public void setMenu(L1Menu menu) {
        // Each call builds a fresh list, so earlier menus never remain. A null menu leaves an
        // empty list, and only a header row can show.
        menus = new ArrayList<>();
        if(menu != null) {
            // The L2 menus are copied into this adapter's own list, so later changes to the L1
            // menu's list are not shown until setMenu is called again.
            menus.addAll(menu.getL2Menus());
        }

        notifyDataSetChanged();
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSection() {
        return section;
    }

    public void enableHeader() {
        headerEnabled = true;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String title) {
        headerTitle = title;
    }

    public boolean isHeaderEnabled() {
        return headerEnabled;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public CatalogLayout getCatalogLayout() {
        return catalogLayout;
    }


    /**
     * Set the image URL to be used in the header's image view associated with this adapter
     * @param url the image URL
     */
    public void setImageUrl(String url) {
        imageUrl = url;
    }

    public L2Menu getMenuAt(int i) {
        L2Menu menu = null;
        // Converts an adapter position into a list index. With a header, position 1 maps to index
        // 0. An index past the end returns null.
        i = i - (hasHeader() ? 1 : 0);
        if (menus != null && menus.size() > i) {
            menu = menus.get(i);
        }

        return menu;
    }

    public String getHeaderImageUrl() {
        // A switch on a null enum throws NullPointerException, so setCatalogLayout must have been
        // called before this runs.
        switch (catalogLayout) {
            case ALL_IMAGES:
            case SECTION_LEVEL_IMAGE:
                if (!TextUtils.isEmpty(imageUrl)) {
                    return imageUrl;
                } else {
                    // This placeholder is not empty, so isHeaderAt treats it as an image, and
                    // bindHeader passes it to Glide as if it were a URL.
                    return "No Url found!";
                }

            case NO_IMAGE:
            case ITEM_LEVEL_IMAGE:
            case ITEM_LEVEL_IMAGE_WIDE:
            default:
                // Layouts without a section image return "", so the header then depends on the
                // title alone.
                return "";

        }
    }
}
