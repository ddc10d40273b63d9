/*
 * Shows the static home layout, which the dashboard opens first and falls back to from back
 * presses and unknown menu entries.
 */
package com.galnevel.merchant.pof.pos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.roche.checkin.R;

public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup root, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.frag_pos_home, root, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
