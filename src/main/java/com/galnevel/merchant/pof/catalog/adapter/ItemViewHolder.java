/*
 * Binds one Item row: price, name, veg marker, availability switch and delete icon. The
 * availability controls are only set up when the row's context is a
 * MerchantAppItemModificationActivity. The adapter's read-only flag, reached through the
 * WeakReference passed at each bind, picks between two modes. In editable mode, tapping the row
 * flips availability and reports it to the activity. In read-only mode, the delete icon removes
 * the item from both the activity and the adapter.
 */
package com.galnevel.merchant.pof.catalog.adapter;

import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.roche.checkin.R;
import com.galnevel.merchant.model.catalog.CatalogLayout;
import com.galnevel.merchant.model.catalog.Item;
import com.galnevel.merchant.pof.activity.MerchantAppItemModificationActivity;

import java.lang.ref.WeakReference;

/**
 * ViewHolder for an {@link Item}
 */
public class ItemViewHolder extends BaseItemHolder implements View.OnClickListener {
    private TextView priceText, nameText;
    private ImageView vegIcon, deleteIcon;
    private CatalogLayout catalogLayout;
    private SwitchCompat availabilitySwitch;
    private com.galnevel.merchant.BaseMerchantActivity activity;
    private Item item;
    private WeakReference<L2ItemAdapter> adapterRef;

    public ItemViewHolder(View view) {
        super(view);
        priceText = (TextView) view.findViewById(R.id.tv_originalpricewithcurrency);
        nameText = (TextView) view.findViewById(R.id.tv_title);

        vegIcon = (ImageView) view.findViewById(R.id.vegView);
        deleteIcon = (ImageView) view.findViewById(R.id.icDelete);
        // The row must be inflated with an activity context, as L2ItemAdapter does through
        // parent.getContext(), or this cast throws.
        activity = (com.galnevel.merchant.BaseMerchantActivity) view.getContext();
        availabilitySwitch = (SwitchCompat) view.findViewById(R.id.availabilitySwitch);

        // The row starts with this holder's click handler, which does nothing; bindItem replaces
        // it in editable mode.
        view.setOnClickListener(this);
    }

    public void setCatalogLayout(CatalogLayout layout) {
        catalogLayout = layout;
    }

    @Override
    public void bindItem(final WeakReference<L2ItemAdapter> weakRef, final Item item) {
        this.item = item;
        this.adapterRef = weakRef;

        if (priceText.getContext() instanceof MerchantAppItemModificationActivity) {
            // The price is turned into a string by concatenation before the activity formats it.
            priceText.setText(((MerchantAppItemModificationActivity)priceText.getContext()).getPriceHtml("" + item.getPrice()));
        } else {
            priceText.setText("" + item.getPrice());
        }
        priceText.setVisibility(View.VISIBLE);

        nameText.setText(item.getName());
        // "1" shows the veg icon, "0" the non-veg icon, and any other value hides it. getIsVeg()
        // must not return null.
        if (item.getIsVeg().equalsIgnoreCase("1")) {
            vegIcon.setVisibility(View.VISIBLE);
            vegIcon.setImageResource(R.drawable.vegicon_menu);
        } else if (item.getIsVeg().equalsIgnoreCase("0")) {
            vegIcon.setImageResource(R.drawable.nonvegicon_menu);
            vegIcon.setVisibility(View.VISIBLE);
        } else {
            vegIcon.setVisibility(View.GONE);
            vegIcon.setBackgroundColor(Color.TRANSPARENT);
        }

        if (itemView.getContext() instanceof MerchantAppItemModificationActivity) {
            final MerchantAppItemModificationActivity modificationActivity = (MerchantAppItemModificationActivity) itemView.getContext();
            // -1 means the activity has no recorded choice, so the item's own flag is used;
            // otherwise 1 means available. For example, 0 gives an unchecked switch labelled
            // "N/A".
            int available = modificationActivity.getItemAvailableState(this.item);

            if (available == -1) {
                availabilitySwitch.setChecked(item.isAvailable());
            } else {
                availabilitySwitch.setChecked(available == 1);
            }
            // The switch ignores direct taps, so it only changes through the row listener, which
            // also reports the change to the activity.
            availabilitySwitch.setClickable(false);
            availabilitySwitch.setText(availabilitySwitch.isChecked() ? "Available" : "N/A");

            // get() returns null once the adapter has been garbage-collected, so the adapter must
            // still be referenced while rows bind.
            if (!adapterRef.get().isReadOnly()) { // Not readonly - can toggle availability
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The switch is flipped first, and the activity then receives the new
                        // state, not the old one.
                        availabilitySwitch.setChecked(!availabilitySwitch.isChecked());
                        modificationActivity.setItemAvailability(ItemViewHolder.this.item, availabilitySwitch.isChecked());
                        availabilitySwitch.setText(availabilitySwitch.isChecked() ? "Available" : "N/A");
                    }
                });
            } else { // Handle delete icon
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is looked up again through getAdapterPosition() at click time, and removeItem
                        // repeats the same lookup.
                        modificationActivity.removeModifiedItem(weakRef.get().getItemAt(getAdapterPosition()));
                        weakRef.get().removeItem(weakRef.get().getItemAt(getAdapterPosition()));
                    }
                });
            }


            // Read-only rows show a disabled switch and a delete icon; editable rows hide the
            // icon.
            if (adapterRef.get().isReadOnly()) {
                availabilitySwitch.setEnabled(false);
                deleteIcon.setVisibility(View.VISIBLE);
            } else {
                deleteIcon.setVisibility(View.GONE);
                availabilitySwitch.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(final View v) {

    }
}
