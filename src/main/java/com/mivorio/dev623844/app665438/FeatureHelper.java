package com.mivorio.dev623844.app665438;

import android.content.Context;

/**
 * Features are switched on by a bool resource of the feature's name.
 */
public class FeatureHelper {
	public boolean isEnabled(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "bool", context.getPackageName());
		// A missing resource gives id 0, which means the feature is off.
		return id != 0 && context.getResources().getBoolean(id);
	}
}
