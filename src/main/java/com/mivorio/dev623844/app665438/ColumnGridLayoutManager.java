/*
 * Grid layout manager that, on tablets, raises the span count so cells keep roughly the width they
 * would have with the default span across the full screen. When attached, it keeps a weak
 * reference to its RecyclerView and recomputes the span. If the view has no width yet, a one-shot
 * global-layout listener redoes the computation after layout. setSpanCount records every span it
 * sets, and that stored value is the default for the next computation.
 */
package com.mivorio.dev623844.app665438;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
	/**
	 * Weak so the manager does not hold its view; it is reset on detach, after which
	 * computeSpanCount just returns the default.
	 */
	protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);
	protected int spanCount;

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	protected final class GlobalLayoutSpanUpdater implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private RecyclerView recyclerView;

		public GlobalLayoutSpanUpdater(RecyclerView recyclerView)
		{
			this.recyclerView = recyclerView;
		}

		@Override
		public final void onGlobalLayout() {
			// The listener removes itself before doing anything, so it runs only once per
			// registration; the older removal method name is needed below Jelly Bean.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			((GridLayoutManager)this.recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(spanCount));
		}
	}

	protected final int computeSpanCount(int defaultSpanCount) {
		RecyclerView rv = recyclerView.get();
		if (rv == null) {
			return defaultSpanCount;
		}

		// A zero width means the view is not laid out yet, so the span is computed again from the
		// layout listener.
		if (rv.getWidth() == 0) {
			ViewTreeObserver observer = rv.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new GlobalLayoutSpanUpdater(rv));
			return defaultSpanCount;
		}


		Context context = rv.getContext();
		if (DeviceUtil.isTablet(context)) {
			int width = rv.getWidth();

			// Try up to 8 extra columns and keep the span whose cell width is closest
			// to the screen width divided by the default span count.
			int desiredCellWidth = DeviceUtil.getScreenWidth(context) / defaultSpanCount;
			// The search stops once the difference starts growing; for example, with a 1200 px
			// view, an 800 px screen and a default of 2, the target is 400, spans 2, 3 and 4 give
			// differences of 200, 0 and 100, and the result is 3.
			int lastCellDiff = Integer.MAX_VALUE;
			int bestSpan = defaultSpanCount;
			int bestCellDiff = Integer.MAX_VALUE;
			for (int i = 0; i < 9; i++) {
				int span = defaultSpanCount + i;
				int cellWidth = width / span;
				int diff = Math.abs(cellWidth - desiredCellWidth);
				if (diff < bestCellDiff) {
					bestCellDiff = diff;
					bestSpan = span;
					lastCellDiff = diff;
				}
				else {
					if (diff > lastCellDiff) {
						break;
					}
					lastCellDiff = diff;
				}
			}
			return bestSpan;
		}
		else {
			return defaultSpanCount;
		}
	}

	@Override
	public void onAttachedToWindow(RecyclerView view)
	{
		super.onAttachedToWindow(view);

		this.recyclerView = new WeakReference<RecyclerView>(view);
		// The span stored by the last setSpanCount is the starting default here.
		setSpanCount(this.computeSpanCount(this.spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
	{
		super.onDetachedFromWindow(view, recycler);

		this.recyclerView = new WeakReference<RecyclerView>(null);
	}

	@Override
	public void setSpanCount(int spanCount)
	{
		super.setSpanCount(spanCount);
		this.spanCount = spanCount;
	}
}
