/*
 * Renders one catalog section as a row whose header can expand into a nested vertical list of that
 * section's items. bind reads everything from the owning CatalogSectionAdapter, held only weakly,
 * and builds a fresh L2ItemAdapter for the nested list on every bind. The adapter's selected
 * position decides which row opens, and onClick writes that position back and refreshes the
 * adapter. A touch listener lets mostly vertical drags stay in the nested list, and a decoration
 * stored in the view's tag is added once per row view.
 */
package com.galnevel.merchant.pof.catalog.adapter;

import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.roche.checkin.R;
import com.galnevel.core.util.Logger;
import com.galnevel.core.widgets.SpacingItemDecoration;

import java.lang.ref.WeakReference;

public class CatalogGroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final String TAG = "CatalogGroupHolder";
    /**
     * Weak so that the holder does not keep the section adapter alive; each use re-reads it and
     * bind returns early once it is cleared.
     */
    private WeakReference<CatalogSectionAdapter> groupRef;
    /**
     * Stays -1 until a bind with a valid position succeeds; onClick writes it into the adapter's
     * selection.
     */
    private int groupPosition = -1;
    /**
     * Tracks the open state locally so onClick can toggle without asking the adapter.
     */
    private boolean expanded;
    private RecyclerView.OnItemTouchListener touchListener;

    public CatalogGroupHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows or hides the nested list and turns the arrow 90 degrees when open, keeping the flag
     * and the views in step.
     */
    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        itemView.findViewById(R.id.itemList).setVisibility(expanded ? View.VISIBLE : View.GONE);
        itemView.findViewById(R.id.im_expandarrow).setRotation(expanded ? 90 : 0);
    }

    /**
     * Returns without touching the views when the adapter is gone or the position is at or past
     * its item count, so a stale bind leaves the row as it was.
     */
    public void bind(WeakReference<CatalogSectionAdapter> groupRef, int position) {
        this.groupRef = groupRef;
        if (this.groupRef.get() == null) {
            return;
        }
        if (this.groupRef == null || (this.groupRef.get().getItemCount() <= position))
            return;
        this.groupPosition = position;
        itemView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        itemView.findViewById(R.id.rl_group_default).setVisibility(this.groupRef.get().getMenuAt(position).isHidden() ? View.GONE : View.VISIBLE);
        setExpanded(this.groupRef.get().getMenuAt(position).isHidden() || this.groupRef.get().getSelectedPosition() == position);
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.itemList);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        itemView.findViewById(R.id.rl_group_default).setOnClickListener(this);
        // A new item adapter is built on each bind, so nothing from a recycled row's earlier
        // section carries over to the nested list.
        final L2ItemAdapter l2ItemAdapter = new L2ItemAdapter();
        // With the section header enabled, the items are shown read-only.
        if (groupRef.get().isHeaderEnabled()) {
            l2ItemAdapter.setReadOnly();
        }
        l2ItemAdapter.setCatalogLayout(this.groupRef.get().getCatalogLayout());
        l2ItemAdapter.setMenu(this.groupRef.get().getMenuAt(position));

        recyclerView.setAdapter(l2ItemAdapter);
        // Mostly vertical drags keep the parent from taking over the touch stream. The listener of
        // an earlier bind is removed first, so a recycled row keeps one.
        recyclerView.removeOnItemTouchListener(touchListener);
        touchListener = new RecyclerView.OnItemTouchListener() {
            // Set on a vertical move and cleared on up or cancel; the shown code does not read it.
            boolean intercepting = false;
            float downX;
            float downY;
            float lastY;

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getX();
                        downY = e.getY();
                        lastY = downY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = e.getX();
                        float y = e.getY();
                        float xDelta = Math.abs(x - downX);
                        float yDelta = Math.abs(y - downY);
                        Logger.logInfo(TAG, "onInterceptTouchEvent: yDelta :"+yDelta);
                        // Only the distance from the down point counts. A press at (100, 200)
                        // moved to (110, 240) gives xDelta 10 and yDelta 40, so 30 > 0 and the
                        // parent is asked not to intercept the rest of the gesture.
                        if (yDelta - xDelta > 0) {
                            intercepting = true;
                            lastY = y;
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                            // Returning false keeps this listener out of the stream, so the nested
                            // RecyclerView still scrolls the items itself.
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        intercepting = false;
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }
        };
        recyclerView.addOnItemTouchListener(touchListener);

        // Made visible first; the image layouts keep it and the other layouts hide it again below.
        itemView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
        final ImageView drawee = (ImageView) itemView.findViewById(R.id.icon);
        switch (this.groupRef.get().getCatalogLayout()) {
            case ITEM_LEVEL_IMAGE:
            case NO_IMAGE:
                // The tag holds the decoration added by the first bind of this row view, so later
                // binds skip adding another and the dividers do not stack.
                if (itemView.getTag(R.id.itemList) == null) {
                    recyclerView.removeItemDecoration((RecyclerView.ItemDecoration) itemView.getTag(R.id.itemList));
                    DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
                    recyclerView.addItemDecoration(itemDecoration);
                    itemView.setTag(R.id.itemList, itemDecoration);
                    drawee.setVisibility(View.GONE);
                } else {
                    drawee.setVisibility(View.GONE);
                }
                break;
            case ITEM_LEVEL_IMAGE_WIDE:
                if (itemView.getTag(R.id.itemList) == null) {
                    recyclerView.removeItemDecoration((RecyclerView.ItemDecoration) itemView.getTag(R.id.itemList));
                    // Wide image rows get 8 units of spacing instead of divider lines.
                    RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(8);
                    recyclerView.addItemDecoration(itemDecoration);
                    itemView.setTag(R.id.itemList, itemDecoration);
                    drawee.setVisibility(View.GONE);
                } else {
                    drawee.setVisibility(View.GONE);
                }
                break;
            case ALL_IMAGES:
            case SECTION_LEVEL_IMAGE:
                if (itemView.getTag(R.id.itemList) == null) {
                    recyclerView.removeItemDecoration((RecyclerView.ItemDecoration) itemView.getTag(R.id.itemList));
                    DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
                    recyclerView.addItemDecoration(itemDecoration);
                    itemView.setTag(R.id.itemList, itemDecoration);
                }
                // With no photos the url stays empty and is still handed to Glide. The URL is
                // loaded as given.
                String url = "";
                try {
                    drawee.setVisibility(View.VISIBLE);
                    // Only the first photo's large image is used.
                    if (this.groupRef.get().getMenuAt(position).getPhoto().size() > 0) {
                        url = this.groupRef.get().getMenuAt(position).getPhoto().get(0).getLargeImg();
                    }
                    Logger.logInfo(TAG, url);
                    Glide.with(drawee.getContext()).load(url).into(drawee);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }


        TextView tvName = (TextView) itemView.findViewById(R.id.tv_title);
        tvName.setText(this.groupRef.get().getMenuAt(position).getCatalog().getName());

        TextView tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
        tvDescription.setText(this.groupRef.get().getMenuAt(position).getCatalog().getDescription());

    }

    /**
     * Toggles locally first. Opening records the selection and refreshes the whole section
     * adapter, so other rows rebind against the new selected position; closing clears it.
     */
    @Override
    public void onClick(View v) {
        setExpanded(!expanded);

        // By this point expanded already holds the new state, so this branch runs only on opening.
        if (groupRef.get() != null && expanded) {
            groupRef.get().setSelectedPosition(groupPosition);
            groupRef.get().notifyDataSetChanged();
        } else if (groupRef.get() != null && groupRef.get().getSelectedPosition() == groupPosition) {
            // A closed group is no longer the selected one, so a rebind keeps it closed.
            groupRef.get().setSelectedPosition(-1);
        }
    }
}
