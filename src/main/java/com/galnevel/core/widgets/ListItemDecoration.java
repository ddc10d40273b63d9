/*
 * RecyclerView asks getItemOffsets for each child; only the bottom offset is set, converted from
 * dp to pixels.
 */
package com.galnevel.core.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given dp below every list item but the last.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private final int spaceDp;

    public ListItemDecoration(int spaceDp) {
        this.spaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with NO_POSITION, such as one being removed, and the last item get no gap; 8 dp
        // at density 2.5 gives 20 px.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = Math.round(spaceDp * view.getResources().getDisplayMetrics().density);
        }
    }
}
