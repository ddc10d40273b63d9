/*
 * Shows the merchant dashboard for one app, whose AppDataModel arrives as the "APPLICATIONS"
 * parcelable extra. onCreate reads that model and starts a background push-token registration.
 * setupViews then fills the header, hands the model to the app object and SessionHolder, wires
 * each card to its screen and hides the cards whose features the model does not enable; the login
 * detail is saved afterwards. While the screen is resumed, a broadcast receiver passes "New_Order"
 * and "New_Reservation" intents to MerchantHelper. Back press and the logout menu item both open a
 * confirmation dialog, and logout finishes the screen only once the server answers.
 */
package com.galnevel.merchant.pof.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.roche.checkin.R;
import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.util.CommonUtils;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.core.util.ToastUtils;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.SessionHolder;
import com.galnevel.merchant.app.GcmIDListenerService;
import com.galnevel.merchant.model.AppDataModel;
import com.galnevel.merchant.model.CatalogData;
import com.galnevel.merchant.model.PreviewGetAppsData;
import com.galnevel.merchant.model.location.LocationDataModel;
import com.galnevel.merchant.pof.MerchantHelper;
import com.galnevel.merchant.pof.pos.PosDashBoardActivity;
import com.galnevel.merchant.punchcard.PunchcardLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class MerchantAppDashboardActivity extends BaseMerchantActivity {
    ImageView appIcon;
    View reservationCard;
    View pushCard;
    View pastOrdersCard;
    View modifyItemCard;
    View posItemCard;
    View punchItemCard;
    View checkinItemParent;
    View enableLocationItemParent;
    /**
     * Set in onCreate before setupViews runs, which reads it at almost every step. The click
     * listeners read this same instance later, so they also see the item-modification flag that
     * setupViews sets on it.
     */
    private AppDataModel appData;
    /**
     * Neither flag changes in this class. setupViews reads both: while posCardVisible is false,
     * the POS card keeps the visibility it has in the layout, and while punchCardVisible is false,
     * the punch card is set GONE.
     */
    private boolean posCardVisible = false;
    private boolean punchCardVisible = false;
    /**
     * Any action other than "New_Reservation" goes to handleNewOrder. The filter built in onResume
     * adds only "New_Order" and "New_Reservation", so that branch receives the new-order
     * broadcasts.
     */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("New_Reservation")) {
                MerchantHelper.handleNewReservation(MerchantAppDashboardActivity.this, intent);
            } else {
                MerchantHelper.handleNewOrder(MerchantAppDashboardActivity.this, intent);
            }
        }
    };

    /**
     * Keeps, in list order, each location whose isItemModificationAllowed() is true, and returns a
     * new list that is empty when none qualify. For example, locations A, B and C where only B
     * allows modification give [B]. The location-selection screen calls this too, to fill its
     * list.
     */
    public static ArrayList<LocationDataModel> getModifiableLocations(AppDataModel appData) {
        ArrayList<LocationDataModel> result = new ArrayList<>();
        for (LocationDataModel data : appData.getLocationList()) {
            if (data.isItemModificationAllowed()) {
                result.add(data);
            }
        }
        return result;
    }

    /**
     * Matches by calling equals on each catalog's location ID with selectedLocationId, keeping
     * catalog order. For example, catalogs for locations L1, L2 and L1 with "L1" selected return
     * the first and third catalogs.
     */
    public static ArrayList<CatalogData> getCatalogsForLocation(AppDataModel appData, String selectedLocationId) {
        ArrayList<CatalogData> result = new ArrayList<>();
        for (CatalogData catalogData : appData.getCatalogDatas()) {
            if (catalogData.getLocationID().equals(selectedLocationId)) {
                result.add(catalogData);
            }
        }
        return result;
    }

    /**
     * The base-class hooks are left empty here. This screen builds itself in onCreate and
     * registers its receiver in onResume and onPause instead.
     */
    @Override
    protected void setupView(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onAppResume() {
    }

    @Override
    protected void onAppPause() {
    }

    /**
     * Sends the device UUID together with the user and app ids taken from appData, so appData must
     * already be set. The existing comment explains the server-reply path.
     */
    private void logout(final DialogInterface dialog) {
        RequestBuilder params = new RequestBuilder()
                .addParam("deviceId", CommonUtils.getDeviceUuid(MerchantAppDashboardActivity.this))
                .addParam("user_id", appData.getMobapp_userId())
                .addParam("mobapp_id", appData.getMobapp_id());

        // The local login is cleared and the screen closed only when the server answers the
        // logout; an error leaves both as they are.
        final ProgressCallback callback = new ProgressCallback() {

            @Override
            public void onSuccess(Object tag) {

                PreviewGetAppsData.clearCurrentAppLoginDetail(MerchantAppDashboardActivity.this);

                finish();
            }

            @Override
            public void onError(Object tag) {

            }
        };

        app.executeWithActivity(this, "https://api.merchantapp.example/users/all_app_logout.json", callback, params);

        // The dialog is dismissed as soon as the request is started, without waiting for the
        // reply. On error, the user stays on the dashboard with no dialog open.
        dialog.dismiss();
    }

    /**
     * The action-bar title is emptied; setupViews shows the app name in its own TextView.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.act_merch_dash_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout,
     * and after appData is set.
     */
    private void setupViews() {
        reservationCard = findViewById(R.id.reservationParent);
        pushCard = findViewById(R.id.pushParent);
        pastOrdersCard = findViewById(R.id.pastOrdersParent);
        modifyItemCard = findViewById(R.id.modifyItem_card);
        posItemCard = findViewById(R.id.pos_item_card);
        punchItemCard = findViewById(R.id.punch_item_card);
        checkinItemParent = findViewById(R.id.checkin_item_parent);
        enableLocationItemParent = findViewById(R.id.enable_location_item_parent);
        appIcon = (ImageView) findViewById(R.id.act_merch_dash_icon);
        String appName = appData.getName();
        TextView appNameTV = (TextView) findViewById(R.id.act_merch_dash_appname);
        appNameTV.setText(appName);

        // The placeholder is shown while the splash image loads. DiskCacheStrategy.ALL keeps both
        // the source and the transformed image on disk.
        Glide.with(this).load(appData.getAppSplashImage640x960())
                .apply(new RequestOptions().placeholder(R.drawable.no_image_logo).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(appIcon);

        // MerchantApp and SessionHolder are filled here, before any card listener can open a screen
        // that reads them.
        app.setMobappId(appData.getMobapp_id());
        app.setAppDataModel(appData);

        // This static field is written on each dashboard creation, so it holds the name of the app
        // opened most recently.
        SessionHolder.appName = appData.getName();

        ((TextView) findViewById(R.id.tvAccountLabel)).setText(getAccountLabel());

        // The reservation card and the past-orders card open the same locations screen; the only
        // difference is "IS_PRF", which is true here and false for past orders.
        reservationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerchantAppDashboardActivity.this, MerchantAppLocationsActivity.class);
                intent.putExtra("IS_PRF", true);
                startActivity(intent);
            }
        });

        pushCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MerchantSendPushActivity.class);
                // With CLEAR_TOP, if the push screen is already in the task, the activities above
                // it are cleared and it is reused rather than stacked again.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("APP_TAB_DATA", appData);
                startActivity(i);
            }
        });

        pastOrdersCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerchantAppDashboardActivity.this, MerchantAppLocationsActivity.class);
                intent.putExtra("IS_PRF", false);
                startActivity(intent);
            }
        });

        enableLocationItemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerchantAppDashboardActivity.this, MerchantAppBasicLocationsActivity.class);
                startActivity(intent);
            }
        });

        posItemCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerchantAppDashboardActivity.this, PosDashBoardActivity.class);
                intent.putExtra("IS_PRF", false);
                startActivity(intent);
            }
        });


        punchItemCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether the device is a tablet comes from the R.bool.isTablet resource. Phones
                // get a toast instead of the punchcard login screen.
                if (getResources().getBoolean(R.bool.isTablet)) {
                    Intent intent = new Intent(MerchantAppDashboardActivity.this, PunchcardLoginActivity.class);
                    intent.putExtra("IS_PRF", false);
                    startActivity(intent);
                } else {
                    ToastUtils.showToastRes(MerchantAppDashboardActivity.this, R.string.error_msg_feature_not_tab);
                }
            }
        });


        // The check-in card needs employee check-in enabled and at least one location. The
        // listener is attached only in that case; otherwise the card is GONE.
        if (appData.isEmpCheckin() && appData.getLocationList().size() > 0) {
            checkinItemParent.setVisibility(View.VISIBLE);

            checkinItemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getResources().getBoolean(R.bool.isTablet)) {
                        Intent intent = new Intent(MerchantAppDashboardActivity.this, EmployeeCheckinActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToastRes(MerchantAppDashboardActivity.this,
                                R.string.error_msg_feature_not_tab);
                    }
                }
            });
        } else {
            checkinItemParent.setVisibility(View.GONE);
        }

        // The flag is set on appData before the listener below captures it, so every intent built
        // from this model carries it as true.
        appData.setItemModificationAllowed(true);
        final List<LocationDataModel> modifiableLocations = getModifiableLocations(appData);
        // Item modification needs at least one catalog and one modifiable location
        if (!(appData.getCatalogDatas().size() <= 0 || modifiableLocations.size() <= 0)) {

            modifyItemCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;

                    // The choice of screen counts all locations, not only the modifiable ones:
                    // more than one location opens the location picker.
                    if (appData.getLocationList().size() > 1) {
                        intent = new Intent(MerchantAppDashboardActivity.this, MerchantAppInventoryLocationSelectionActivity.class);
                        intent.putExtra("APP_TAB_DATA", appData);
                        startActivity(intent);
                    } else {

                        // A single modifiable location is routed by how many catalogs it has: more
                        // than one opens catalog selection, exactly one goes straight to item
                        // modification, and zero does nothing.
                        if (modifiableLocations.size() == 1) {
                            LocationDataModel locationDataModel = modifiableLocations.get(0);
                            ArrayList<CatalogData> catalogsForLocation = getCatalogsForLocation(appData, locationDataModel.getId());
                            if (catalogsForLocation.size() > 1) {
                                intent = new Intent(MerchantAppDashboardActivity.this, MerchantAppCatalogSelectionActivity.class);
                                intent.putExtra("APP_TAB_DATA", appData);
                                intent.putExtra("LOCATION_DATA", locationDataModel);
                                startActivity(intent);
                            } else {
                                if (catalogsForLocation.size() == 1) {
                                    intent = new Intent(MerchantAppDashboardActivity.this, MerchantAppItemModificationActivity.class);
                                    intent.putExtra("APP_TAB_DATA", appData);
                                    intent.putExtra("CATALOG_DATA", catalogsForLocation.get(0));
                                    startActivity(intent);
                                }
                            }
                        } else {
                            if (appData.getCatalogDatas().size() == 1 && modifiableLocations.size() == 1) {
                                LocationDataModel locationDataModel = modifiableLocations.get(0);
                                ArrayList<CatalogData> catalogsForLocation = getCatalogsForLocation(appData, locationDataModel.getId());
                                if (catalogsForLocation.size() > 0) {
                                    intent = new Intent(MerchantAppDashboardActivity.this, MerchantAppItemModificationActivity.class);
                                    intent.putExtra("APP_TAB_DATA", appData);
                                    intent.putExtra("CATALOG_DATA", catalogsForLocation);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showToast(MerchantAppDashboardActivity.this, "No Menu Found in the inventory!");
                                }
                            }
                        }

                    }
                }
            });

        } else {
            // No listener is attached when there is no catalog or no modifiable location, so the
            // card is hidden and cannot be tapped.
            modifyItemCard.setVisibility(View.GONE);
        }


        if (!appData.isCatalog()) {
            pastOrdersCard.setVisibility(View.GONE);
        }

        if (!appData.isReservation()) {
            reservationCard.setVisibility(View.GONE);
        }

        // The enable-location card appears only when both catalog and reservation are off. For
        // example, catalog=false and reservation=true hide it and show only the reservation card.
        if (!appData.isCatalog() && !appData.isReservation()) {
            enableLocationItemParent.setVisibility(View.VISIBLE);
        } else {
            enableLocationItemParent.setVisibility(View.GONE);
        }


        if (posCardVisible) {
            posItemCard.setVisibility(View.VISIBLE);
        }
        punchItemCard.setVisibility(punchCardVisible ? View.VISIBLE : View.GONE);

        // For a location login this hides pushParent_card, which is a separate view from the
        // pushParent holding the listener.
        if (PreviewGetAppsData.isLocationLogin(MerchantAppDashboardActivity.this)) {
            findViewById(R.id.pushParent_card).setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the push token and registers the device off the main thread, passing null as the
     * third argument. The result is discarded and no callback reports success or failure.
     */
    private void refreshGcmId() {
        new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... params) {

                String token = GcmIDListenerService.fetchToken(MerchantAppDashboardActivity.this);
                GcmIDListenerService.registerDevice(MerchantAppDashboardActivity.this, token, null);

                return null;
            }
        }.execute();
    }

    /**
     * The message is built as the logout warning + " from " + the app name + "?". OK calls logout
     * with this dialog; Cancel only dismisses it.
     */
    private void showLogoutDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.warning)
                .setMessage(getString(R.string.logout_warning) + " from " + getString(R.string.app_name) + "?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        logout(dialog);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Role "4" returns "Admin Account" before any location check. Otherwise, more than one
     * location gives "Multiple Location Account", exactly one gives that location's name, and zero
     * leaves the label as the empty string.
     */
    private String getAccountLabel() {

        String accountLabel = "";

        if (PreviewGetAppsData.getUserRole(this).equals("4")) {
            return "Admin Account";
        }

        if (appData.getLocationList().size() > 1) {
            accountLabel = "Multiple Location Account";
        } else {
            if (appData.getLocationList().size() == 1) {
                LocationDataModel locationDataModel = appData.getLocationList().get(0);
                accountLabel = locationDataModel.getName();
            }
        }

        return accountLabel;
    }

    /**
     * super is not called, so back never closes the screen directly; only a successful logout in
     * the dialog finishes it.
     */
    @Override
    public void onBackPressed() {
        showLogoutDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: appData is read before setupViews, setupViews runs before
        // setupToolbar, and the login detail is saved only after setupViews has pushed the model
        // to the app object.
        appData = getIntent().getParcelableExtra("APPLICATIONS");
        setContentView(R.layout.act_merchant_dashboard);

        refreshGcmId();

        setupViews();
        setupToolbar();
        MerchantHelper.checkForUpdate(MerchantAppDashboardActivity.this);

        // Saved on every creation; the logout success callback clears it again.
        PreviewGetAppsData.saveCurrentAppLoginDetail(MerchantAppDashboardActivity.this, appData);


        ((TextView) findViewById(R.id.tv_version)).setText("v_" + "1.0");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.select_app_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true so the logout item is consumed here; all other items go to the superclass.
        if (item.getItemId() == R.id.option_logout) {
            showLogoutDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Must stay paired with the registration in onResume: the receiver listens only while the
        // screen is in the foreground, and unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        unregisterReceiver(dataReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("New_Order");
        intentFilter.addAction("New_Reservation");
        registerReceiver(dataReceiver, intentFilter);
        super.onResume();
    }

}
