/*
 * A ViewPager created from layout XML, with a package-visible Parcelable field named pendingState.
 */
package com.mivorio.dev623844.app665438;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
	Parcelable pendingState;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
