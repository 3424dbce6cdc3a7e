/*
 * onCreate inflates dashboard_main and gives its recycler a one-column ColumnGridLayoutManager and
 * an EntryAdapter over getActivityClasses(). Each bound row turns a package-relative class name
 * into a ComponentName and shows that activity's label. On a tap it goes through NavigationHelper,
 * whose interstitial may run first.
 */
package com.mivorio.dev623844.app665438;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen listing the app's screens (R.array.activity_000_classes) by their manifest labels;
 * tapping one opens it through NavigationHelper.
 */
public abstract class MivorioRecyclerActivity extends AppCompatActivity {
	protected DetachingRecyclerView recyclerView;

	/**
	 * Subclasses may override this to list other screens; the names must be relative to the app's
	 * package.
	 */
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_main);

		recyclerView = findViewById(R.id.recycler);
		// Starts with one column. ColumnGridLayoutManager may change the span count later from the
		// screen width, as DashboardTest shows.
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
		recyclerView.setAdapter(new EntryAdapter(getActivityClasses()));
	}

	final class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final String[] classNames;

		EntryAdapter(String[] classNames) {
			this.classNames = classNames;
		}

		@Override
		public int getItemCount() {
			return classNames.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The entry layout's root must be a TextView, because onBindViewHolder casts itemView
			// to one.
			return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false)) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Class names are relative to the package.
			final ComponentName component = new ComponentName(getPackageName(), getPackageName() + "." + classNames[position]);
			TextView label = (TextView) holder.itemView;
			try {
				// If the package manager has no such activity, the row falls back to the bare
				// class name, so an unknown entry still shows.
				label.setText(getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager()));
			}
			catch (PackageManager.NameNotFoundException e) {
				label.setText(classNames[position]);
			}
			// Set on every bind, so a recycled row drops the listener from its previous position.
			label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NavigationHelper.startActivity(MivorioRecyclerActivity.this, new Intent().setComponent(component));
				}
			});
		}
	}
}
