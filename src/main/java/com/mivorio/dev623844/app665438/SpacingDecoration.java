package com.mivorio.dev623844.app665438;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the grid cells by the given dp, half on each side of a cell.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpacing;

	public SpacingDecoration(Context context, float dp) {
		// Example: 8 dp at density 2 is 16 px, 8 px per side; neighbours add up to 16 px, edges
		// get 8 px.
		halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
