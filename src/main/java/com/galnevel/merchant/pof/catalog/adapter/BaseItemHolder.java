package com.galnevel.merchant.pof.catalog.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnevel.merchant.model.catalog.Item;

import java.lang.ref.WeakReference;

/**
 * Base ViewHolder for Items in the Catalog L2 level.
 */
public abstract class BaseItemHolder extends RecyclerView.ViewHolder {

    /**
     * Subclasses get the adapter only as a WeakReference in bindItem, so a holder does not keep
     * its adapter reachable by itself.
     */
    public BaseItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * Binds the layout associated with this holder with an {@link Item}
     *
     * @param adapter the adapter associated with this holder
     * @param item the {@link Item} to bind
     */
    abstract void bindItem(WeakReference<L2ItemAdapter> adapter, Item item);
}
