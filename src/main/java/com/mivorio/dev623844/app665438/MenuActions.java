package com.mivorio.dev623844.app665438;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * Menu actions shared by the screens.
 */
public final class MenuActions {
	private MenuActions() {
	}

	/**
	 * Up finishes the screen; anything else is left to the caller.
	 */
	public static boolean onOptionsItemSelected(Activity activity, MenuItem item) {
		// Returns true only for up, so other items stay with the caller.
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
			return true;
		}
		return false;
	}

	public static int getStyleId(Context context) {
		// The manifest theme of the application, 0 when none is set.
		return context.getApplicationInfo().theme;
	}
}
