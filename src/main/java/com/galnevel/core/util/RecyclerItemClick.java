package com.galnevel.core.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerItemClick {

    /**
     * One shared listener is set on views passed to a and cleared from views passed to b. With a
     * null onItemClickListener, views never get a listener and clicks do nothing.
     */
    public static void addOnItemClickListener(final RecyclerView recyclerView, final OnItemClickListener onItemClickListener) {
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    RecyclerView.w holder = recyclerView.b(view);
                    onItemClickListener.onItemClick(recyclerView, holder.e(), view);
                }
            }
        };

        recyclerView.a(new RecyclerView.j() {
            @Override
            public void a(View view) {
                if (onItemClickListener != null) view.setOnClickListener(clickListener);
            }

            @Override
            public void b(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView parent, int position, View v);
    }
}
