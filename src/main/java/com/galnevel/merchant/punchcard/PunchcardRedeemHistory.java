/*
 * Shows a visit history list in a RecyclerView, with pull-to-refresh. onCreate colours the system
 * bars, sets up the toolbar, binds an empty list to the adapter and starts the first load.
 * onRefresh runs the same load again. loadVisitHistory asks PunchCardApi for the data. On success
 * it parses the response into a new list and gives it to the adapter. Success and failure both
 * clear the refresh indicator.
 */
package com.galnevel.merchant.punchcard;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.roche.checkin.R;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.model.BaseAPIResponseArrayModel;
import com.galnevel.merchant.model.VisitHistoryItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PunchcardRedeemHistory extends BaseMerchantActivity implements SwipeRefreshLayout.OnRefreshListener {

    private Toolbar toolbar;

    /**
     * Replaced by a fresh list on each successful load rather than changed in place, so the
     * adapter must be handed each new list through setItems.
     */
    private List<VisitHistoryItem> visits;
    private PunchHistoryAdapter visitAdapter;
    private RecyclerView historyList;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // Unused
    }

    @Override
    public void onRefresh() {
        // Reload history on pull
        loadVisitHistory();
    }

    @Override
    protected void initViews() {
        // Unused
    }

    @Override
    protected void initData() {
        // Unused
    }

    @Override
    protected void onAppResume() {
        // Unused
    }

    @Override
    protected void onAppPause() {
        // Unused
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_merc_punchcard_redeem_history);

        // Setting system bar colours needs API 21 or later, so older devices keep the default
        // bars. The translucent-status flag is cleared and the draw-backgrounds flag is added
        // because setStatusBarColor has no effect without both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.red_nandos));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.red_nandos));
        }

        // Setup toolbar
        toolbar = (Toolbar) findViewById(R.id.act_mer_punch_history_toolbar);
        setSupportActionBar(toolbar);
        // The support action bar exists at this point only because the toolbar was installed just
        // above; calling this before setSupportActionBar would return null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow closes this screen directly instead of navigating to a declared parent
        // activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // White back arrow
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        // SRC_ATOP tints only the pixels the arrow already draws.
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        visits = new ArrayList<>();

        // Setup refresh layout
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.act_punch_history_refresh);
        refreshLayout.setOnRefreshListener(this);
        // The pull distance, in pixels, that starts a refresh; here the user must drag 200 px
        // before onRefresh fires.
        refreshLayout.setDistanceToTriggerSync(200);

        // Init visit adapter
        visitAdapter = new PunchHistoryAdapter(visits, true);

        // Setup recycler list
        historyList = (RecyclerView) findViewById(R.id.act_punch_history_recycler);
        historyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        historyList.setAdapter(visitAdapter);

        // The first load runs without the spinner being shown, so the setRefreshing(false) calls
        // in the callback do nothing on this pass.
        loadVisitHistory();
    }

    /**
     * Load Customer Visit History Data
     */
    private void loadVisitHistory() {

        // Success and failure both stop the refresh spinner, so a pull never leaves it spinning.
        PunchCardApi.fetchCustomerHistory(PunchcardRedeemHistory.this, new ProgressCallback() {
            @Override
            public void onSuccess(Object successObject) {
                refreshLayout.setRefreshing(false);
                // The cast assumes PunchCardApi always passes a BaseAPIResponseArrayModel to
                // onSuccess; any other type throws ClassCastException here.
                BaseAPIResponseArrayModel response = (BaseAPIResponseArrayModel) successObject;
                // Parse response data
                Type type = new TypeToken<List<VisitHistoryItem>>() {
                }.getType();
                // The data is turned into text and parsed again into a brand-new list; the list
                // the adapter held before is left unchanged.
                visits = new Gson().fromJson(response.getData().toString(), type);

                // Needed because visits now points to a new list object that the adapter has not
                // seen yet.
                visitAdapter.setItems(visits);
            }

            @Override
            public void onError(Object errorObject) {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
