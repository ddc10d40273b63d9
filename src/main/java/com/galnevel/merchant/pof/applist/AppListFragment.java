/*
 * Shows one image in a fragment inflated from frag_apps_list, loaded by Glide from the "url"
 * argument. onCreate reads that argument before onCreateView starts the load, so url keeps its
 * initial value when no arguments are given. The DiskCacheStrategy.ALL option stores both the
 * source and the transformed image on disk.
 */
package com.galnevel.merchant.pof.applist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.roche.checkin.R;

public class AppListFragment extends Fragment {
    String url = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(
                R.layout.frag_apps_list, container, false);
        ImageView img = (ImageView) viewGroup.findViewById(R.id.frag_applist_img);
        // Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(img);
        return viewGroup;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            // A bundle without the "url" key sets url to null.
            url = bundle.getString("url");
        }

    }

}
