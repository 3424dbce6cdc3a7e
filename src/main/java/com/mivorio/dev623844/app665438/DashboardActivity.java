/*
 * Base for dashboard screens whose subclasses choose whether the action bar is hidden and ads are
 * shown. When the bar is shown, onCreate finds this activity's position in the menu class list and
 * stores it as selectedIndex. The options menu adds a share action; the share item starts a share
 * intent, and other items go to MenuActions first and then to the superclass.
 */
package com.mivorio.dev623844.app665438;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
	private ImageView headerImage;
	
	/**
	 * -1 means no menu entry matches; the lookup runs only while it is still -1 and the action bar
	 * is not hidden.
	 */
	int selectedIndex = -1;

	protected abstract boolean shouldHideActionBar();

	protected abstract boolean shouldShowAds();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (shouldHideActionBar()) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}
		else if (selectedIndex == -1) {
			// Menu class names are relative to the package, so each is prefixed with the package
			// name before comparing with the full class name.
			final String[] menuClassNames = getActivityClasses();
			String currentClassName = getClass().getName();
			String packageName = getPackageName() + ".";
			int i = 0;
			for (String menuClassName : menuClassNames) {
				if (currentClassName.equals(packageName + menuClassName)) {
					break;
				}
				i++;
			}
			// If the loop ran out without a match, i equals the array length, which is mapped to
			// -1.
			if (i >= menuClassNames.length) {
				i = -1;
			}

			selectedIndex = i;
		}

		if (shouldShowAds()) {
			// Looks up contentAdLayout in the content view, so the layout must already be set by
			// this point.
			AdHelper.addAdView(this, findViewById(R.id.contentAdLayout));
		}

		AdHelper.onActivityCreated();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (inflater != null) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		// The share item is added in code after the menu resource is inflated and always appears
		// as an action button.
		MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (shareItem != null) {
			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			shareItem.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (this.headerImage != null) {
			this.headerImage.setImageDrawable(null);
			this.headerImage.setBackgroundDrawable(null);
			this.headerImage = null;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.share) {
			// The superclass sees the item only when MenuActions does not handle it.
			return MenuActions.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
		}

		startActivity(DeviceUtil.createShareIntent(this));

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
