/*
 * Resolves this app's launcher activity as the system would, by querying ACTION_MAIN with
 * CATEGORY_LAUNCHER within its own package. It starts the first match and prints the activity
 * title and each row of its RecyclerView. It then asserts there is exactly one row, "Photo Index".
 */
package com.mivorio.dev623844.app665438;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the manifest's launcher as Android would and prints what it lists. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherListsTheGallery() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first matching activity. The test fails if the manifest declares no launcher.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(launcherClass, main).setup().get();

		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
		System.out.println(activity.getTitle() + " lists:");
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each row of this list is a TextView, so its text is printed directly.
			System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
		}
		assertEquals(1, list.getChildCount());
		assertEquals("Photo Index", ((TextView) list.getChildAt(0)).getText().toString());
	}
}
