/*
 * Shows a search box above an item list built from the host activity's filterItemsBySearch
 * results. When it opens, a null query fills the list once with populate. Each submitted query
 * then only swaps the menu through showMenu, which reuses the existing adapter. Filtering happens
 * on submit, not while typing. On dismissal, the host's current page is refreshed before the
 * fragment's own dismiss handling runs.
 */
package com.galnevel.merchant.pof.catalog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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

public class ItemSearchDialog extends DialogFragment {

    private static final String TAG = "ItemSearchDialog";
    private View dialogView;
    private SearchView searchView;
    private CatalogItemListLayout itemList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.fragment_item_search_dialog, container, false);
        itemList = (CatalogItemListLayout) dialogView.findViewById(R.id.catItemList);
        searchView = (SearchView) dialogView.findViewById(R.id.searchView);
        // Keeps the text field expanded from the start instead of showing only a search icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // This cast has no instanceof check, so a submit under any other host throws
                // ClassCastException.
                L1Menu menu = ((MerchantAppItemModificationActivity) getActivity()).filterItemsBySearch(query);
                // populate is not called again because the list layout was already inflated when
                // the dialog opened; inflating again would attach a second copy to the same
                // parent.
                itemList.setCatalogLayout(CatalogLayout.NO_IMAGE).showMenu(getActivity(), menu);
                Logger.logInfo(TAG, "onClick: " + query);

                // Returning false lets SearchView carry out its default submit action as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone does nothing; results change only on submit.
                return false;
            }
        });
        searchView.setSubmitButtonEnabled(true);

        if (getActivity() instanceof MerchantAppItemModificationActivity) {
            L1Menu menu = ((MerchantAppItemModificationActivity) getActivity()).filterItemsBySearch(null);
            itemList.setCatalogLayout(CatalogLayout.NO_IMAGE).showMenu(getActivity(), menu).populate(getActivity());

            dialogView.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemSearchDialog.this.dismissAllowingStateLoss();
                }
            });
        }

        searchView.requestFocus();
        // Together with requestFocus on the search view, this asks for the soft keyboard to be
        // visible as soon as the dialog opens.
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialogView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Refreshing only when the host is the modification activity avoids the ClassCastException
        // the cast would otherwise throw.
        if (getActivity() instanceof MerchantAppItemModificationActivity) {
            ((MerchantAppItemModificationActivity) getActivity()).updateMenu(((MerchantAppItemModificationActivity) getActivity()).getCurrentPage());
        }

        super.onDismiss(dialog);
    }
}
