/*
 * Lets the user pick one of the apps passed in the launching intent and opens the chosen app in
 * the dashboard screen. onCreate reads the list. If the stored user role matches merchantRoleId,
 * or only one app came, it opens the first app and finishes at once. Otherwise it builds a
 * swipeable pager with one page per app, a name label and a row of position dots that the page
 * listener redraws. The floating button opens the app on the current page. Back and the logout
 * menu item both show a confirmation dialog; its OK button sends a logout request and, on success,
 * clears the stored login and finishes.
 */
package com.galnevel.merchant.pof.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.roche.checkin.R;
import com.galnevel.core.api.RequestBuilder;
import com.galnevel.core.util.AppPageTransformer;
import com.galnevel.core.util.CommonUtils;
import com.galnevel.core.util.ProgressCallback;
import com.galnevel.core.util.ToastUtils;
import com.galnevel.core.util.UiUtils;
import com.galnevel.merchant.BaseMerchantActivity;
import com.galnevel.merchant.model.AppDataModel;
import com.galnevel.merchant.model.PreviewGetAppsData;
import com.galnevel.merchant.pof.applist.AppListFragment;

import java.util.ArrayList;

public class MerchantAppSelectionActivity extends BaseMerchantActivity
{
	private ViewPager viewPager;
	private AppPagerAdapter pagerAdapter;
	private FloatingActionButton openButton;
	/**
	 * Read from the "APPLICATIONS" intent extra and may be null; in that case the pager is never
	 * built, and only the toolbar and an error toast appear.
	 */
	private ArrayList<AppDataModel> apps;
	private LinearLayout circlesLayout;
	private TextView appNameView;
	private String merchantRoleId = "7"; // user role that opens the first app without selection

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_merchant_app_select);
		getWindowManager().getDefaultDisplay();
		apps = getIntent().getParcelableArrayListExtra("APPLICATIONS");
		if (apps != null)
		{
			// A matching role or a one-entry list skips the pager. For example, three apps with
			// any other role go to setupAppPager.
			if (PreviewGetAppsData.getUserRole(this)
					.equalsIgnoreCase(merchantRoleId) || apps.size() == 1)
			{
				openApp(apps.get(0));
				// Finishing right after starting the dashboard removes this screen from the back
				// stack, so the user never sees the selection screen.
				finish();
			}
			else
			{
				setupAppPager();
			}
		}
		else
			ToastUtils.showToast(this, getString(R.string.msg_error_no_apss_found));
		// Runs in every branch, including the one that has just called finish.
		setupToolbar();
	}

	@Override
	protected void setupView(Bundle savedInstanceState)
	{
	}

	@Override
	protected void initViews()
	{
	}

	private void setupAppPager()
	{
		openButton = (FloatingActionButton) findViewById(R.id.act_select_btn_open);
		Drawable d = UiUtils.tintDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_forward), ContextCompat.getColor(this, R.color.blue_header_preview));
		openButton.setImageDrawable(d);
		appNameView = (TextView) findViewById(R.id.appName);
		circlesLayout = (LinearLayout) findViewById(R.id.act_select_circles);
		openButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Page i was built from apps.get(i) by AppPagerAdapter, so the current pager index
				// picks the matching app.
				openApp(apps.get(viewPager.getCurrentItem()));
			}
		});
		// The page listener is added only after setCurrentItem(0), so the first label and the
		// first dot row have to be set here by hand.
		appNameView.setText(apps.get(0)
				.getName());
		pagerAdapter = new AppPagerAdapter(getSupportFragmentManager(), apps);
		viewPager = (ViewPager) findViewById(R.id.act_select_pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setPageTransformer(true, new AppPageTransformer());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// All dots are rebuilt on each change, so exactly one dot, the one at position, is
				// filled.
				circlesLayout.removeAllViews();
				appNameView.setText(apps.get(position)
						.getName());
				if (apps.size() > 1)
				{
					for (int i = 0; i < apps.size(); i++)
					{
						ImageView im = new ImageView(MerchantAppSelectionActivity.this);
						// Converts 10dp for the dot size and 4dp for the right margin into pixels
						// for the screen density. For example, at density 2.0 each dot is 20 by 20
						// pixels with an 8 pixel gap.
						LinearLayout.LayoutParams circleLayoutParams = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
								getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
								getResources().getDisplayMetrics()));
						circleLayoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
								getResources().getDisplayMetrics());
						im.setLayoutParams(circleLayoutParams);
						// display 'filled' selector when on the
						// current
						// position , otherwise display 'empty' selector
						// .
						im.setImageResource(position == i ? R.drawable.filled_circle : R.drawable.empty_circle);
						circlesLayout.addView(im);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}
		});
		// Draws the starting dot row with index 0 filled, which matches setCurrentItem(0). A
		// single app gets no dots.
		if (apps.size() > 1)
		{
			for (int i = 0; i < apps.size(); i++)
			{
				ImageView im = new ImageView(MerchantAppSelectionActivity.this);
				LinearLayout.LayoutParams circleLayoutParams = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
				circleLayoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
				im.setLayoutParams(circleLayoutParams);
				im.setImageResource(0 == i ? R.drawable.filled_circle : R.drawable.empty_circle);
				circlesLayout.addView(im);
			}
		}
	}
	@Override
	protected void initData()
	{
	}

	@Override
	protected void onAppResume()
	{
	}

	@Override
	protected void onAppPause()
	{
	}

	private class AppPagerAdapter extends FragmentPagerAdapter
	{
		ArrayList<AppDataModel> apps;
		public AppPagerAdapter(FragmentManager fm,ArrayList<AppDataModel> apps)
		{
			super(fm);
			this.apps=apps;
		}

		@Override
		public Fragment getItem(int position)
		{
			// Each page is an AppListFragment whose only argument is the app's icon URL under the
			// key "url".
			Fragment f = new AppListFragment();
			Bundle args = new Bundle();
			args.putString("url", apps.get(position)
					.getApp_icon());
			f.setArguments(args);
			return f;
		}

		@Override
		public int getCount()
		{
			return apps.size();
		}
	}
	@Override
	public void onBackPressed()
	{
		// Back never leaves this screen directly; it always asks whether to log out.
		showLogoutDialog();
	}

	private void setupToolbar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.act_select_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitle(R.string.label_screen_select_app);
	}

	private void showLogoutDialog()
	{
		// The dialog message joins two string resources with " from " between them and ends with
		// "?".
		new AlertDialog.Builder(this).setTitle(R.string.warning)
				.setMessage(getString(R.string.logout_warning) + " from " + getString(R.string.app_name) + "?")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						logout(dialog);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				})
				.show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.select_app_menu, menu);
		return true;
	}

	private void logout(final DialogInterface dialog)
	{
		// The user id is read from the first app, or from the stored login when no apps came.
		final RequestBuilder builder = new RequestBuilder().addParam("deviceId", CommonUtils.getDeviceUuid(this))
				.addParam("user_id", apps != null ? apps.get(0)
						.getMobapp_userId() : PreviewGetAppsData.getUserId(this));
		// onError does nothing, so on failure the user simply stays on this screen, logged in.
		ProgressCallback callback = new ProgressCallback()
		{

			@Override
			public void onSuccess(Object callbackData)
			{
				PreviewGetAppsData.clearCurrentAppLoginDetail(MerchantAppSelectionActivity.this);
				finish();
			}

			@Override
			public void onError(Object callbackData)
			{
			}
		};
		app.executeWithActivity(this, "https://api.merchant-backend.example/users/all_app_logout.json", callback, builder);
		// Dismisses the dialog as soon as the request is started, without waiting for the reply.
		dialog.dismiss();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.option_logout:
				showLogoutDialog();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Open selected appData
	 * 
	 * @param appData the app to open in the dashboard
	 */
	private void openApp(AppDataModel appData)
	{
		// Stores the chosen app id and model on the shared app object before the dashboard starts.
		// The "APPLICATIONS" extra here carries a single model, not a list.
		app.setMobappId(appData.getMobapp_id());
		app.setAppDataModel(appData);
		Intent intent = new Intent(getApplicationContext(), MerchantAppDashboardActivity.class);
		// If a dashboard activity already exists in the task, FLAG_ACTIVITY_CLEAR_TOP clears the
		// activities above it instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("APPLICATIONS", appData);
		startActivity(intent);
	}
}
