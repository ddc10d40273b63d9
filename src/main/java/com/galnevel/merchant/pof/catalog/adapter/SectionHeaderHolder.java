/*
 * Binds the section header row. The row is hidden entirely for search sections. Otherwise the
 * image is sized to a fixed share of the screen width, loaded with Glide when a URL is given, and
 * hidden when hideImage is set. The title is shown on top of the image only when it is non-empty.
 */
package com.galnevel.merchant.pof.catalog.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.roche.checkin.R;

public class SectionHeaderHolder extends RecyclerView.ViewHolder {
    public SectionHeaderHolder(View itemView) {
        super(itemView);
    }

    public void bindHeader(String headerTitle, String imgUrl, String section, boolean hideImage) {
        // A section name containing "Search" sets itemView to GONE and skips the rest of the binding;
        // section must not be null.
        if(section.contains("Search")) {
            this.itemView.setVisibility(View.GONE);
            return;
        }
        else {
            this.itemView.setVisibility(View.VISIBLE);
        }

        ImageView imageView  = (ImageView) itemView.findViewById(R.id.icontop);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The height is a fixed fraction of the screen width; for example, a screen 1080 px wide
        // gives 1080 / 2.75 = 392.7, truncated to 392 px.
        int  height = (int) (itemView.getResources().getDisplayMetrics().widthPixels / 2.75);
        params.height = height;
        imageView.setLayoutParams(params);

        // Any non-empty string is handed to Glide, including the "No Url found!" placeholder text
        // from CatalogSectionAdapter.
        if (!TextUtils.isEmpty(imgUrl)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(itemView.getContext()).load(imgUrl).apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
        }
        else {
            imageView.setVisibility(View.GONE);
        }
        // hideImage overrides the URL check, so the image stays hidden even when a URL was loaded.
        if (hideImage) {
            imageView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(headerTitle)) {
            // bringToFront raises the title above the image in its parent, so the text draws over
            // the picture.
            itemView.findViewById(R.id.tv_section_description).bringToFront();
            ((TextView)itemView.findViewById(R.id.tv_section_description)).setText(headerTitle);
            itemView.findViewById(R.id.tv_section_description).setVisibility(View.VISIBLE);
        }
        else {
            itemView.findViewById(R.id.tv_section_description).setVisibility(View.GONE);
        }
    }
}
