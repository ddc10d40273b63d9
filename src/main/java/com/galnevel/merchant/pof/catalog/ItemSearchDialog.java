package com.galnevel.merchant.pof.catalog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.h;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.roche.checkin.R;
import com.galnevel.core.util.Logger;
import com.galnevel.merchant.model.catalog.CatalogLayout;
import com.galnevel.merchant.model.catalog.L1Menu;
import com.galnevel.merchant.pof.activity.MerchantAppItemModificationActivity;

/**
 * Search dialog listing matching catalog items in NO_IMAGE layout.
 */
public class ItemSearchDialog extends h {

    private static final String TAG = "c";
    private View dialogView;
    private SearchView searchView;
    private CatalogItemListLayout itemList;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.fragment_item_search_dialog, container, false);
        itemList = (CatalogItemListLayout) dialogView.findViewById(R.id.catItemList);
        searchView = (SearchView) dialogView.findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(false);
        // A submitted query replaces the list's menu through showMenu alone, reusing the adapter
        // populated below.
        searchView.setOnQueryTextListener(new SearchView.c() {
            @Override
            public boolean a(String query) {
                // Submitting a search requires the host to be MerchantAppItemModificationActivity.
                L1Menu menu = ((MerchantAppItemModificationActivity) m()).filterItemsBySearch(query);
                itemList.setCatalogLayout(CatalogLayout.NO_IMAGE).showMenu(m(), menu);
                Logger.logInfo(TAG, "onClick: " + query);

                return false;
            }

            @Override
            public boolean b(String s) {
                return false;
            }
        });
        searchView.setSubmitButtonEnabled(true);

        if (m() instanceof MerchantAppItemModificationActivity) {
            // A null query supplies the list shown before any search.
            L1Menu menu = ((MerchantAppItemModificationActivity) m()).filterItemsBySearch((String)null);
            // populate runs only here, once, so the layout is inflated a single time.
            itemList.setCatalogLayout(CatalogLayout.NO_IMAGE).showMenu(m(), menu).populate(m());

            dialogView.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemSearchDialog.this.b();
                }
            });
        }

        // Focus plus SOFT_INPUT_STATE_VISIBLE asks for the keyboard as soon as the dialog opens.
        searchView.requestFocus();
        this.c().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialogView;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        Dialog dialog = super.c(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before window content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void f() {
        super.f();
        Dialog dialog = c();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The menu is refreshed before super.onDismiss, and only for the item modification host.
        if (m() instanceof MerchantAppItemModificationActivity) {
            ((MerchantAppItemModificationActivity) m()).updateMenu(((MerchantAppItemModificationActivity) m()).getCurrentPage());
        }

        super.onDismiss(dialog);
    }
}
