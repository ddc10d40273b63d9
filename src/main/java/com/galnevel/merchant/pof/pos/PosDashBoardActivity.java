/*
 * Hosts a navigation drawer whose entries swap one fragment inside a single frame. Selecting an
 * entry sets the static position and tag, then showCurrentFragment updates the toolbar title and
 * replaces the frame's fragment unless one with that tag is already present. The position indexes
 * both the titles array and createFragment, and the tag names the fragment in the manager. Back
 * presses close the drawer first, then return to home, and only then leave the activity.
 */
package com.galnevel.merchant.pof.pos;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.roche.checkin.R;
import com.galnevel.merchant.BaseMerchantActivity;

public class PosDashBoardActivity extends BaseMerchantActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so these outlive a recreated activity within the same process; onCreate resets them
     * only on a fresh start.
     */
    public static int currentPosition;
    public static String currentTag = "home";
    private Toolbar toolbar;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private String[] titles;
    private Handler handler;

    /**
     * Never set to false in the shown code, so back from any other entry always leads home first.
     */
    private boolean returnHomeOnBack = true;

    /**
     * The toolbar must be set before the drawer, because the drawer toggle is bound to it.
     */
    private void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar_pos);
        setSupportActionBar(this.toolbar);

        setupDrawer();
    }

    private void setupDrawer() {
        this.navigationView = (NavigationView) findViewById(R.id.navigation_drawer);
        this.navigationView.setNavigationItemSelectedListener(this);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.navigation_drawer_layout);
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.lbl_drawer_open, R.string.lbl_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        drawerLayout.addDrawerListener(this.drawerToggle);
        // Brings the toolbar's drawer icon in line with whether the drawer is already open.
        this.drawerToggle.syncState();
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Positions 0 to 4 are indices into titles, so the title array needs at least five
        // entries. An unmatched id resets only the position, and the tag keeps its previous value.
        switch (menuItem.getItemId()) {
            case R.id.pos_item_pos:
                currentPosition = 0;
                currentTag = "home";
                navigationView.setCheckedItem(R.id.pos_item_pos);
                break;
            case R.id.pos_item_orders:
                currentPosition = 1;
                currentTag = "orders";
                navigationView.setCheckedItem(R.id.pos_item_orders);
                break;
            case R.id.pos_item_resev:
                currentPosition = 2;
                currentTag = "reservations";
                navigationView.setCheckedItem(R.id.pos_item_resev);
                break;
            case R.id.pos_item_settings:
                currentPosition = 3;
                currentTag = "settings";
                navigationView.setCheckedItem(R.id.pos_item_settings);
                break;
            case R.id.pos_item_help:
                currentPosition = 4;
                currentTag = "help";
                navigationView.setCheckedItem(R.id.pos_item_help);
                break;
            default:
                currentPosition = 0;
                break;
        }
        this.showCurrentFragment();
        return true;
    }

    private void showCurrentFragment() {
        updateTitle();
        // When a fragment with this tag is already in the manager, nothing is replaced, and the
        // drawer is simply closed.
        if (getSupportFragmentManager().findFragmentByTag(currentTag) != null) {
            this.drawerLayout.closeDrawers();
            return;
        }

        Runnable pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // The fragment is created when the posted task runs, so it follows the position as
                // it stands at that moment.
                Fragment fragment = createFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                fragmentTransaction.replace(R.id.fragment_frame, fragment, currentTag);
                // Allowing state loss keeps the commit from throwing if the activity's state has
                // already been saved before the task runs.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        if (pendingRunnable != null) {
            // Posting runs the transaction on a later pass of the main loop, after the drawer has
            // begun closing below.
            handler.post(pendingRunnable);
        }

        this.drawerLayout.closeDrawers();
        invalidateOptionsMenu();
    }

    private void updateTitle() {
        getSupportActionBar().setTitle(titles[currentPosition]);
    }

    private Fragment createFragment() {
        // Only settings and home have their own screens; orders, reservations and help share the
        // placeholder, and any other position falls back to home.
        switch (currentPosition) {
            case 0:
                return new HomeFragment();
            case 1:case 2:
            case 4:
                return new ComingSoonFragment();
            case 3:
                return new SettingsFragment();
            default:
                return new HomeFragment();
        }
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
    public void onBackPressed() {
        // The order matters: an open drawer is closed first, then any screen other than home goes
        // back to home, and only home leaves the activity.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else if (returnHomeOnBack && currentPosition != 0) {
            currentPosition = 0;
            currentTag = "home";
            this.showCurrentFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_dashboard);
        // The handler and the titles both have to exist before showCurrentFragment runs, since it
        // posts to one and indexes the other.
        this.handler = new Handler();
        setupToolbar();

        this.titles = getResources().getStringArray(R.array.nav_item_activity_titles);

        // On recreation nothing new is shown here, and the static position and tag keep their last
        // values; only the title is set again for them.
        if (savedInstanceState == null) {
            currentPosition = 0;
            currentTag = "home";
            this.showCurrentFragment();
        } else {
            updateTitle();
        }
    }
}
