/*
 * Shows a merchant's mobile orders in a WebView whose address is built from the app id, an
 * optional location id and the user id. onCreate and onNewIntent both go through handleIntent,
 * which rebuilds the address and toolbar title and configures the WebView. onResume then loads
 * that address and registers a receiver for New_Order and New_Reservation broadcasts, and onPause
 * unregisters it. A New_Order broadcast points the page at the location it names and reloads it,
 * and tapping the flash overlay hides it and stops the alarm ringtone.
 */
package com.galnevel.merchant.pof.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.roche.checkin.R;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.model.PreviewGetAppsData;
import com.galnevel.merchant.pof.MerchantHelper;
import com.galnevel.core.util.Logger;

@SuppressLint("NewApi")
public class MerchantAppOrdersActivity extends BaseMerchantActivity
{
    private Toolbar toolbar;
    private WebView webView;
    private View rootView;
    /**
     * Rebuilt by handleIntent and by the receiver; onResume loads whatever value it holds at that
     * moment.
     */
    private String url = "";
    private String locationId = "";
    private String locationName = " ";
    private Ringtone ringtone;
    private RelativeLayout flashScreenLayout;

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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_merchant_orders);

        flashScreenLayout = (RelativeLayout) findViewById(R.id.flashScreenRL);

        // The default alarm sound is looked up once per activity instance, and the overlay's click
        // handler stops it only if it is playing.
        Uri alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), alarmUri);

        flashScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flashScreenLayout.setVisibility(View.GONE);
                if(ringtone.isPlaying())
                    ringtone.stop();
            }
        });
        // handleIntent runs before onResume, so url is already filled in when onResume loads it.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.logInfo(getClass().getSimpleName(), "new intent*"+intent.getExtras());
        // Only the address, title and WebView client are rebuilt here; the page itself is loaded
        // by onResume, which follows.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent){

        url = "https://api.merchant-backend.example/orders/mobile_orders/" + app.getMobappId();
        locationId = intent.getStringExtra("LOCATION_ID");
        locationName = intent.getStringExtra("LOCATION_NAME");


        // A missing, blank or literal "null" location id all select the all-locations page. For
        // example, LOCATION_ID "12" gives .../mobile_orders/<appId>/12/<userId>, while no extra
        // gives .../mobile_orders/<appId>/all/<userId>.
        if(locationId == null || locationId.trim().isEmpty() || locationId.equalsIgnoreCase("null")){

            url += "/all";

        }else{

            url += "/" + locationId;

        }
        // For example, the name "Downtown" becomes the title "Downtown Orders", and a null or
        // blank name gives "All Locations Orders".
        locationName = locationName != null && !locationName.trim().isEmpty() ? locationName + " Orders" : "All Locations Orders";
        url += "/" + PreviewGetAppsData.getUserId(this);
        Logger.logInfo(getClass().getSimpleName(), url);

        setupToolbar();
        // A fresh WebViewClient is attached on every call, so its hasError flag starts out false
        // for each new intent.
        setupWebView();

    }
    private void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.act_merchant_orders_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// show back button
        getSupportActionBar().setTitle(locationName);
    }

    private void setupWebView() {
        rootView = findViewById(android.R.id.content);
        webView = (WebView) rootView.findViewById(R.id.webview);

        rootView.findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);

        webView.setWebViewClient(new WebViewClient() {
            // Once set, it keeps onPageFinished from hiding the progress overlay for the rest of
            // this client's life.
            private boolean hasError;

            @Override
            public void onPageFinished(WebView view, String url) {
                if(!hasError) rootView.findViewById(R.id.rl_progress).setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                rootView.findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error stops loading, closes the activity and shows a toast;
                // hasError keeps the spinner from being hidden afterwards.
                view.stopLoading();
                rootView.findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
                finish();
                Toast.makeText(MerchantAppOrdersActivity.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                hasError = true;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent;
                // Only tel: and mailto: links leave the WebView, as dial and view intents.
                // Returning false lets the WebView load every other URL itself.
                if (url.startsWith("tel:")) {
                    intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                } else if (url.startsWith("mailto:")) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                } else {
                    return false;
                }
                startActivity(intent);
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        // Scripts and DOM storage are turned on for the loaded page, and the wide viewport is off,
        // so the layout width follows the WebView rather than a page viewport tag.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // Respond to the action bar's Up/Home button
                MerchantAppOrdersActivity.this.finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // A New_Reservation broadcast goes straight to MerchantHelper. Any other registered
            // action, which here is New_Order, rebuilds the address with the same null, blank or
            // "null" rule as handleIntent, reloads the page and then passes the intent to
            // MerchantHelper.
            if(intent.getAction().equals("New_Reservation")){
                MerchantHelper.handleNewReservation(MerchantAppOrdersActivity.this, intent);
            } else {
                String message = intent.getStringExtra("message");

                locationId = intent.getStringExtra("LOCATION_ID");
                locationName = intent.getStringExtra("LOCATION_NAME");
                // Unlike handleIntent, the title here is the raw location name with no " Orders"
                // suffix.
                toolbar.setTitle(locationName);

                url = "https://api.merchant-backend.example/orders/mobile_orders/" + app.getMobappId();

                if(locationId != null && !locationId.trim().isEmpty() && !locationId.equalsIgnoreCase("null")){

                    url += "/" + locationId;

                }else{

                    url += "/all";

                }
                url += "/" + PreviewGetAppsData.getUserId(MerchantAppOrdersActivity.this);
                webView.loadUrl(url);

                MerchantHelper.handleNewOrder(MerchantAppOrdersActivity.this, intent);
            }
        }
    };

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so broadcasts are only handled while the
        // activity is in the foreground.
        unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onResume() {

        // Reloading on every resume refreshes the order list each time the screen returns to the
        // foreground.
        webView.loadUrl(url);

        IntentFilter filter = new IntentFilter();
        filter.addAction("New_Order");
        filter.addAction("New_Reservation");
        this.registerReceiver(receiver,filter);
        super.onResume();

    }
}
