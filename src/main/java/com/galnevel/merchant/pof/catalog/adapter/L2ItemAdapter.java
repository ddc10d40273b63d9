package com.galnevel.merchant.pof.catalog.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.roche.checkin.R;
import com.galnevel.merchant.model.catalog.CatalogLayout;
import com.galnevel.merchant.model.catalog.Item;
import com.galnevel.merchant.model.catalog.L2Menu;

import java.lang.ref.WeakReference;

/**
 * An adapter to display the {@link Item}s contained in an {@link L2Menu}
 *
 */
public class L2ItemAdapter extends RecyclerView.Adapter {
    /**
     * The {@link L2Menu} to be displayed
     */
    private L2Menu menu;

    private CatalogLayout catalogLayout;

    private boolean readOnly;

    /**
     * Every row shares view type 0, matching the single holder layout below.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Every row gets an ItemViewHolder, whatever viewType is.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseItemHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((BaseItemHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((BaseItemHolder) holder);
    }

    @Override
    public int getItemCount() {
        int count = 0;

        // A null menu or null item list counts as zero rows.
        if (menu != null && menu.getItem() != null) {
            count =  menu.getItem().size() > 0 ? menu.getItem().size() : 0;
        }

        return count;
    }

    /**
     * The layout is copied into each holder when it is created, so a change reaches only holders
     * created afterwards.
     */
    public void setCatalogLayout(CatalogLayout layout) {
        catalogLayout = layout;
    }

    /**
     * Set the L2 menu to be displayed
     * @param menu the L2 menu to display
     */
    public void setMenu(L2Menu menu) {
        this.menu = menu;
        notifyDataSetChanged();
    }


    /**
     * Creates a {@link BaseItemHolder} to be used and holds the layout
     * associated with displaying this product
     *
     * @param parent {@link ViewGroup} parent
     * @return {@link BaseItemHolder} to be used
     */
    public BaseItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.catalogue_new_l4_single_item, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        itemViewHolder.setCatalogLayout(catalogLayout);

        return itemViewHolder;
    }

    /**
     * Binds this adapter's {@link L2Menu} to the specified {@link BaseItemHolder} at the
     * specified index
     *
     * @param holder the {@link BaseItemHolder} to be bound
     * @param position the index of the L2 Menus Item to be bound to holder
     */
    public void bindItemHolder(BaseItemHolder holder, int position) {
        holder.bindItem(new WeakReference<L2ItemAdapter>(this), menu.getItem().get(position));
    }

    /**
     * Forwards the holder to the superclass's onViewAttachedToWindow handler
     *
     * @param holder {@link BaseItemHolder} to be passed on
     */
    public void attachHolder(BaseItemHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Forwards the holder to the superclass's onViewDetachedFromWindow handler
     *
     * @param holder {@link BaseItemHolder} to be passed on
     */
    public void detachHolder(BaseItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public Item getItemAt(int i) {
        Item item = null;

        // Returns null when there is no menu or list, or when i is at or past the end.
        if (menu != null && menu.getItem() != null && menu.getItem().size() > i) {
            item = menu.getItem().get(i);
        }

        return item;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Read-only can be switched on but never back off.
     */
    public void setReadOnly() {
        readOnly = true;
    }

    public void removeItem(Item item) {
        // Requires a menu to be set.
        menu.getItem().remove(item);
        notifyDataSetChanged();
    }
}
