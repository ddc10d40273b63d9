package com.galnevel.core.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerItemClick {

    /**
     * One shared listener is set on attached child views and cleared from detached ones. With a
     * null onItemClickListener, views never get a listener and clicks do nothing.
     */
    public static void addOnItemClickListener(final RecyclerView recyclerView, final OnItemClickListener onItemClickListener) {
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    onItemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), view);
                }
            }
        };

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (onItemClickListener != null) view.setOnClickListener(clickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView parent, int position, View v);
    }
}
