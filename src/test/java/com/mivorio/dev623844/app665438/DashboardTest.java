package com.mivorio.dev623844.app665438;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	/**
	 * Flips both dashboard hooks relative to MainActivity so their effects can be compared side by
	 * side.
	 */
	public static class HiddenBarDashboard extends DashboardActivity {
		@Override
		protected boolean shouldHideActionBar() {
			return true;
		}

		@Override
		protected boolean shouldShowAds() {
			return false;
		}
	}

	@Test
	public void tappingAnEntryOpensItsScreenAtOnce() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
		assertTrue(list instanceof DetachingRecyclerView);
		assertTrue(list.getLayoutManager() instanceof ColumnGridLayoutManager);

		list.getChildAt(0).performClick();

		// AdInterstitial can never show an ad, so the start happens immediately and is the next
		// started activity.
		assertEquals(Gallery102223.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareItemStartsTheAppSharingChooser() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.share));

		assertTrue(shadowOf(activity).clickMenuItem(R.id.share));

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The text begins with R.string.app_name, as DeviceUtil builds it, so it must contain the
		// app's name.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Rasta Wallpaper"));
	}

	@Test
	public void dashboardHooksDecideTheBarTheBannerAndTheIndex() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(-1, main.selectedIndex);
		assertTrue(main.getSupportActionBar().isShowing());
		LinearLayout banner = (LinearLayout) main.findViewById(R.id.contentAdLayout);
		// MainActivity's banner layout holds AdHelper's single placeholder, so setupAdLayout made
		// it visible.
		assertEquals(1, banner.getChildCount());
		assertEquals(View.VISIBLE, banner.getVisibility());

		HiddenBarDashboard hidden = Robolectric.buildActivity(HiddenBarDashboard.class).setup().get();
		assertFalse(hidden.getSupportActionBar().isShowing());
		// With ads off, no placeholder is added and the layout stays empty.
		assertEquals(0, ((LinearLayout) hidden.findViewById(R.id.contentAdLayout)).getChildCount());
	}

	@Test
	public void galleryScreensShowUpAndUpFinishesThem() {
		Class<?>[] screens = { Gallery102223.class, Gallery102223_Content.class };
		for (Class<?> screen : screens) {
			@SuppressWarnings("unchecked")
			MivorioActivity activity = Robolectric.buildActivity((Class<? extends MivorioActivity>) screen).setup().get();
			assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

			assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
			assertTrue(activity.isFinishing());
		}
	}

	/**
	 * Gives a 2-span manager a layout of the given width, then returns the span count it settles
	 * on.
	 */
	private static int spanFor(Activity activity, int width) {
		RecyclerView view = new RecyclerView(activity);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
		view.setLayoutManager(manager);
		view.layout(0, 0, width, 100);
		activity.setContentView(view);
		return manager.getSpanCount();
	}

	@Test
	@Config(qualifiers = "w1000dp-h800dp-large-mdpi")
	public void tabletSpanKeepsTheCellWidthOfTheScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Screen 1000 over 2 spans wants cells of 500: 2000 wide gives 4 spans of 500.
		assertEquals(4, spanFor(activity, 2000));
	}

	@Test
	public void phoneSpanStaysAndZeroWidthRetriesAfterLayout() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// On a screen that is not large, the given span of 2 stays whatever the width.
		assertEquals(2, spanFor(activity, 2000));

		RecyclerView view = new RecyclerView(activity);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
		view.setLayoutManager(manager);
		// The weak reference is set by hand. The view has not been laid out, so computeSpanCount
		// sees no width yet and keeps the given 2.
		manager.recyclerView = new java.lang.ref.WeakReference<>(view);
		assertEquals(2, manager.computeSpanCount(2));
		// A 5-span manager is swapped in to show that the global-layout retry applies its count to
		// whatever manager the view now holds, here setting 2.
		view.setLayoutManager(new GridLayoutManager(activity, 5));
		view.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(2, ((GridLayoutManager) view.getLayoutManager()).getSpanCount());
	}

	/**
	 * Always loaded and shown at once; each case sets the timing state, and canShow can be cleared
	 * to force the no-show path.
	 */
	static final class TestInterstitial extends InterstitialHelperBase {
		int state;
		boolean canShow = true;

		@Override
		protected int getState() {
			return state;
		}

		@Override
		protected boolean isLoaded() {
			return true;
		}

		@Override
		protected boolean isShowing() {
			return false;
		}

		@Override
		protected void destroy() {
		}

		@Override
		protected boolean canShow() {
			return canShow;
		}

		@Override
		protected boolean showAd(Activity currentActivity) {
			return true;
		}
	}

	@Test
	public void interstitialRunsTheActionOnceAtTheTimeItsStateSays() {
		final int[] runs = new int[1];
		Runnable action = new Runnable() {
			@Override
			public void run() {
				runs[0]++;
			}
		};
		TestInterstitial ad = new TestInterstitial();

		// Both states run the action around the show itself, so a later dismissal must not run it
		// again and the count stays 1.
		for (int state : new int[] { AdState.BEFORE_SHOW, AdState.AFTER_SHOW }) {
			ad.state = state;
			runs[0] = 0;
			assertTrue(ad.show(action));
			ad.onDismissed();
			assertEquals(1, runs[0]);
		}

		ad.state = AdState.ON_DISMISS;
		runs[0] = 0;
		// ON_DISMISS ignores a failure and runs the action on the first dismissal only; the second
		// dismissal adds nothing.
		ad.show(action);
		ad.onFailed();
		assertEquals(0, runs[0]);
		ad.onDismissed();
		ad.onDismissed();
		assertEquals(1, runs[0]);

		ad.state = AdState.ON_DISMISS_OR_FAILURE;
		runs[0] = 0;
		// ON_DISMISS_OR_FAILURE waits past show, runs the action on the failure, and the dismissal
		// after it adds nothing.
		ad.show(action);
		assertEquals(0, runs[0]);
		ad.onFailed();
		ad.onDismissed();
		assertEquals(1, runs[0]);

		ad.state = AdState.ON_DISMISS;
		// When canShow is false, show returns false and runs the action at once, whatever the
		// state.
		ad.canShow = false;
		runs[0] = 0;
		assertFalse(ad.show(action));
		assertEquals(1, runs[0]);
	}
}
