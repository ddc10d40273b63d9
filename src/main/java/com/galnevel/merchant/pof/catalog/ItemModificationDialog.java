/*
 * Lists the host activity's modified items and lets the user cancel or confirm. Only a
 * MerchantAppItemModificationActivity host gets any content: its getModifiedItemsMenu result is
 * shown without images and with a header. On OK, the activity also pushes availability to the
 * server. On every dismissal, onDismiss asks the activity to refresh its current page.
 * onCreateDialog removes the title bar, and onStart stretches the window to full width.
 */
package com.galnevel.merchant.pof.catalog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.roche.checkin.R;
import com.galnevel.merchant.model.catalog.CatalogLayout;
import com.galnevel.merchant.model.catalog.L1Menu;
import com.galnevel.merchant.pof.activity.MerchantAppItemModificationActivity;

public class ItemModificationDialog extends DialogFragment {

    private View dialogView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.fragment_confirm_item_modification_dialog, container, false);
        CatalogItemListLayout catalogItemListLayout = (CatalogItemListLayout) dialogView.findViewById(R.id.catalogItemList);

        final L1Menu menu;
        // The list and buttons are wired only when getActivity() is a MerchantAppItemModificationActivity;
        // otherwise the bare layout is returned.
        if (getActivity() instanceof MerchantAppItemModificationActivity) {
            menu = ((MerchantAppItemModificationActivity) getActivity()).getModifiedItemsMenu();
            // enableHeader must come before showMenu, because showMenu only passes the header flag
            // on to the section adapter when it is already set.
            catalogItemListLayout.setCatalogLayout(CatalogLayout.NO_IMAGE).enableHeader().showMenu(getActivity(), menu).populate(getActivity());
            dialogView.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemModificationDialog.this.dismissAllowingStateLoss();
                }
            });

            // Only OK pushes availability to the server; both buttons finish with the same
            // dismissAllowingStateLoss() call.
            dialogView.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MerchantAppItemModificationActivity)getActivity()).updateItemAvailabilityOnServer();
                    ItemModificationDialog.this.dismissAllowingStateLoss();
                }
            });
        }


        return dialogView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog's content is set, which onCreateDialog
        // guarantees.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Full width, content height; skipped when getDialog() yields no dialog.
        if (dialog != null) {
            // Set in onStart because the dialog is shown there, and the full-width layout applies
            // to the window once it is displayed.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The refresh casts getActivity() without a check, so the host must be a
        // MerchantAppItemModificationActivity or this throws.
        super.onDismiss(dialog);

        ((MerchantAppItemModificationActivity)getActivity()).updateMenu(((MerchantAppItemModificationActivity) getActivity()).getCurrentPage());
    }
}
