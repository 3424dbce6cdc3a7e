package com.mivorio.dev623844.app665438;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the gallery screens: theme, content view and title come from the subclass hooks.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	protected abstract String getActivityTitle();

	protected abstract void initContentView();

	protected abstract boolean isAdEnabled();

	protected abstract boolean isAdDisplayed();

	protected abstract String getActivityName();

	public abstract String[] getActivityClasses();

	protected int getThemeResource() {
		return R.style.DetailOverrides_UnpinnedWithBackgroundImage;
	}

	public void setupAds() {
	}

	/**
	 * Shows the up arrow, and sets up the ads where the screen has them.
	 */
	protected void setupActivity() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// setupAds does nothing here; subclasses that enable ads override it.
		if (isAdEnabled()) {
			setupAds();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate, or the window is built with the manifest
		// theme.
		setTheme(getThemeResource());
		super.onCreate(savedInstanceState);
		// The content view comes before the title, which needs the window set up.
		initContentView();
		setTitle(getActivityTitle());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up is handled first; other items fall through to the support library.
		return MenuActions.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
	}
}
