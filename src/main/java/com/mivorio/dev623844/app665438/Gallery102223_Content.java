/*
 * Shows a swipeable pager of bundled photo assets listed in a string-array resource, with options
 * to toggle captions, share a photo or set it as the wallpaper. The pager adapter creates one
 * viewer fragment per asset and keeps weak references to them, so a caption toggle can reach every
 * live page, while the page-change callbacks keep visible pages in line with captionState. Sharing
 * copies the asset into the app's private files and hands it out through a file provider.
 * Wallpaper actions first ensure write-storage permission, then either export the asset to public
 * Pictures storage and open a system "set as" chooser, or stream it straight to WallpaperManager.
 * A receiver registered in onCreate and unregistered in onDestroy confirms a wallpaper change only
 * while wallpaperPending is set.
 */
package com.mivorio.dev623844.app665438;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery102223_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so every instance shares one helper; it is read only by isAdDisplayed.
	 */
	private static FeatureHelper helper = new FeatureHelper();

	int index = -1;
	/**
	 * When true, onCreate moves the pager to the page given by the launching intent's
	 * "index_position" extra.
	 */
	private boolean useIntentIndex = true;

	/**
	 * Evaluated once per instance at construction; it gates the wallpaper menu entries and both
	 * wallpaper paths.
	 */
	private boolean wallpaperSupported = !DeviceUtil.isWallpaperDisabled();
	private boolean shareSupported = true;
	private boolean captionsSupported = true;

	/**
	 * Stored before the rationale dialog is shown, because its click listener runs later and reads
	 * this field to request the permission.
	 */
	private int permissionRequestCode;	

	// wallpaper broadcast receiver
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct setStream and cleared on failure or after the success toast, so
	 * wallpaper changes made elsewhere produce no toast.
	 */
	private boolean wallpaperPending = false;

	/**
	 * ACTION_WALLPAPER_CHANGED arrives for any wallpaper change, so the toast is shown only while
	 * a change started here is pending.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Only the starting value; onCreate and onRestoreInstanceState overwrite it from saved state,
	 * defaulting to true.
	 */
	private boolean captionState = captionsSupported;

	// view stuff
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	
	/**
	 * Assigned in onCreate before the adapter exists, so every fragment built by getItem receives
	 * the same cache.
	 */
	private ImageCache imageCache = null;

	/** Returns the URI of a saved file (which may not already exist). */
	private Uri exportPhoto(int index, boolean wallpaper) {
		String assetPath = assetPath(index);

		if (assetPath != "") {
			Uri sourceUri = Uri.parse(assetPath);
			if (sourceUri != null) {
				String fileName = sourceUri.getLastPathSegment();
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));

				if (wallpaper) {
					if (fileName == null || "".equals(fileName) ) {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					} else  {
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else {
					if (fileName == null || "".equals(fileName) ) {
						fileName = "image";
						fileExtension = ".jpg";
					}
				}

				String storagePath = null;
				// getExternalStoragePublicDirectory exists only from Froyo on, so older releases
				// build the same Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					storagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Rasta Wallpaper").getAbsolutePath();
				}
				else {
					storagePath = Environment.getExternalStorageDirectory()
						+ File.separator + "Pictures"
						+ File.separator + "Rasta Wallpaper";
				}

				File storageFolder = new File(storagePath);
				// The folder must exist before uniqueFileUri probes names in it and the copy opens
				// an output stream there.
				if (!storageFolder.exists()) {
					storageFolder.mkdirs();
				}
				String saveFileString = storageFolder.getAbsolutePath();
				if (saveFileString != null) {
					saveFileString = Gallery102223_Content.uniqueFileUri(saveFileString, fileName, fileExtension);
				}
				Uri saveUri = (saveFileString != null) ? Uri.parse(saveFileString) : null;
				File saveFile = null;
				if (saveUri != null) {
					saveFile = new File(saveUri.getPath());
				}

				if (saveFile != null) {
					try {
						copyAssetToFile(getResources().getAssets().openFd(assetPath), saveFile);

						// The scan request lets MediaStore index the new file, which mediaUriFor
						// later looks up by path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								saveUri));
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so it is not indexed or offered as the
						// wallpaper.
						saveFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				return saveUri;
			}
		}

		return null;
	}

	/**
	 * Copies the asset in 8 KB chunks and closes both streams in finally. An IOException from the
	 * copy or from a close is rethrown, so exportPhoto can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor sourceFd, File outputFile) throws IOException {
		BufferedInputStream inStream = null;
		BufferedOutputStream outStream = null;

		try {           
			byte[] buf = new byte[8192];
			inStream = new BufferedInputStream(sourceFd.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(outputFile));

			int read;
			while ((read = inStream.read(buf)) != -1) {
				outStream.write(buf, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Looks for an image row whose DATA column equals the file's absolute path and returns the
	 * content URI ending in its _ID. If no row exists yet, for example because the scan has not
	 * finished, but the file exists, it inserts a row holding only DATA and returns the new URI.
	 * It returns null if the file is missing. The cursor is closed on every path.
	 */
	private static Uri mediaUriFor(Context context, File file) {
		String filePath = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static String uniqueFileUri(String storageFolder, String fileName, String fileExtension) {
		String newFile = fileName + fileExtension;
		int counter = 0;
		File file = new File(storageFolder, newFile);

		while (file.exists()){
			counter++;
			newFile = fileName + counter + fileExtension;
			file = new File(storageFolder, newFile);
		}

		return "file://" + storageFolder + File.separator + newFile;
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		
		/**
		 * Maps each position to the fragment last instantiated there. The references are weak, so
		 * destroyed pages can be collected; the captions toggle reads this map.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			// The titles and captions arrays must be at least this long, since getItem indexes all
			// three arrays by the same position.
			return getResources().getStringArray(R.array.Gallery102223_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			Resources res = getResources();

			if (res != null) {
				String[] photoFiles = res.getStringArray(R.array.Gallery102223_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery102223_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery102223_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// Uses the same asset prefix as assetPath, so the fragment loads the file that
					// share and wallpaper actions export.
					return PhotoViewerFragment.newInstance("Gallery102223/gallery_0/" + photoFiles[position], photoTitles[position], photoCaptions[position],
							captionState, imageCache);
				}
			}

			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The library returns the fragment it already holds for the position when one exists,
			// so updateFragment can call this to reach a page without building a duplicate.
			Object obj = super.instantiateItem(container, position);

			if (obj != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
				WeakReference<Fragment> oldRef = fragmentRefs.get(position);
				if (oldRef != null) {
					// Clearing the previous reference ensures a replaced fragment is no longer
					// reachable through the map.
					oldRef.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}

			return obj;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays, but with a cleared reference; the captions loop then gets null
			// from it and skips that position.
			WeakReference<Fragment> oldRef = fragmentRefs.get(position);
			if (oldRef != null) {
				oldRef.clear();
			}
		}
	}

	// Dialog stuff
	private void showConfirmDialog(String message, DialogInterface.OnClickListener handler){
		// The same handler receives both buttons, so it must check which button was pressed.
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, handler).setNegativeButton(android.R.string.cancel, handler).create().show();
	}

	// sharing stuff
	private Intent buildShareIntent(int position) {
		// Copies the asset into the app's files directory under a millisecond timestamp plus the
		// asset's extension, for example "<millis>.jpg". It exposes the copy through the file
		// provider whose authority is the package name plus ".provider" and grants the receiver
		// read access. Any exception shows a toast and returns null.
		if (shareSupported) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String assetPath = assetPath(position);

			if (assetPath != "") {
				String fileExtension = assetPath.substring(assetPath.lastIndexOf("."));
				String fileName = System.currentTimeMillis() + fileExtension;

				// create a file to save the asset
				File shareFile = new File(getFilesDir(), fileName);

				try
				{
					InputStream in = getAssets().open(assetPath);
					byte[] buff = new byte[1024];
					int read = 0;

					try {
						FileOutputStream out = new FileOutputStream(shareFile);
						try {
							while ((read = in.read(buff, 0, buff.length)) > 0) {
								out.write(buff, 0, read);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}

					Uri fileUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(),
							this.getPackageName() + ".provider", shareFile);

					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

					return shareIntent;
				} catch (Exception e)
				{
					Toast.makeText(this, R.string.failed_to_share, Toast.LENGTH_LONG).show();
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * A null from buildShareIntent passes through, so callers start nothing.
	 */
	private Intent createShareChooser(int position) {
		if (shareSupported) {
			Intent shareIntent = buildShareIntent(position);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns "" for a position outside the array or an empty entry, and callers treat "" as no
	 * photo. For example, position 2 with entry "c.jpg" gives "Gallery102223/gallery_0/c.jpg".
	 */
	private String assetPath(int position) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery102223_photo_files);

		String path;
		if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
			path = "Gallery102223/gallery_0/" + photoFiles[position];
		} else {
			path = "";
		}

		return path;
	}

	private void setWallpaperFromAsset(int position) {
		if (wallpaperSupported) {
			// From Gingerbread on, or when the helper prefers it, the photo goes through the
			// export and "set as" chooser; otherwise the asset stream is handed straight to
			// WallpaperManager.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.prefersSetAsIntent()) {
				launchSetAsWallpaper(position);
			} else {
				String assetPath = assetPath(position);
				if (assetPath != "") {
					try {
						// Set before setStream so that the change broadcast finds the flag raised
						// and shows the success toast.
						wallpaperPending = true;
						final InputStream is = getResources().getAssets().open(assetPath);
						try {
							WallpaperManager.getInstance(this).setStream(is);
						} finally {
							is.close();
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private void launchSetAsWallpaper(int position) {
		if (wallpaperSupported) {
			String assetPath = assetPath(position);
			if (assetPath != "") {
				// wallpaperSupported is true inside this block, so the export is named "wallpaper"
				// plus the asset's extension.
				Uri fileUri = exportPhoto(position, wallpaperSupported);
				// The chooser targets receive a MediaStore content URI with grant flags rather
				// than the raw file path.
				Uri contentUri = mediaUriFor(this, new File(fileUri.getPath()));

				/* get things ready to go using the built-in set wallpaper activity */
				if (contentUri != null) {
					Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					attachIntent.setDataAndType(contentUri, "image/*");
					attachIntent.putExtra("mimeType", "image/*");
					attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent attachChooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
					attachChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						startActivity(attachChooserIntent);
					} catch (ActivityNotFoundException ex) {
						// If no activity handles the attach chooser, the code falls back to the
						// system wallpaper chooser, or failing that, to setting the asset stream
						// directly.
						if (WallpaperHelper.hasWallpaperChooser()) 
						{
							WallpaperHelper.launchWallpaperChooser(this);
						} else {
							try {
								if (assetPath != "") {
									wallpaperPending = true;
									final InputStream is = getResources().getAssets().open(assetPath);
									try {
										WallpaperManager.getInstance(this).setStream(is);
									} finally {
										is.close();
									}
								}
							} catch (IOException e) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							} catch (NullPointerException e ) {
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Writing the exported copy to public storage needs WRITE_EXTERNAL_STORAGE. The wallpaper is
	 * set at once if the permission is granted, or else after onRequestPermissionsResult reports a
	 * grant for REQUEST_WRITE_STORAGE.
	 */
	private void checkPermissionThenSetWallpaper() {
		// The same code is checked by onRequestPermissionsResult, which resumes the wallpaper
		// action after a grant.
		this.permissionRequestCode = Gallery102223.REQUEST_WRITE_STORAGE;
		
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// When the platform advises a rationale, the request is made only after the user
			// confirms the explanation dialog.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, final int id) {
						if (id == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Gallery102223_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									Gallery102223_Content.this.permissionRequestCode);
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery102223.REQUEST_WRITE_STORAGE);
			}
		} else {
			// The permission is already held, so the current page is applied at once.
			setWallpaperFromAsset(viewPager.getCurrentItem());
		}
	}

	/**
	 * Positions outside the adapter's range are ignored; onPageScrolled relies on this when it
	 * passes position + 1 on the last page.
	 */
	private void updateFragment(int position, boolean showCaption, boolean wait) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(showCaption, wait);
			}
		}
	}

	/* ViewPager.OnPageChangeListener stuff */

	@Override
	public final void onPageSelected(int position) {
		viewPager.pendingState = null;

		// show caption (or not) on current page
		updateFragment(position, captionState, false);

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// update fragment at this position and the next one (may be the fragment being scrolled)
		updateFragment(position, captionState, false);

		// While scrolling, the next page is partly visible, so it gets the same caption state as
		// the current one.
		updateFragment(position + 1, captionState, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) { 
	}

	// lifecycle methods

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The same key and default as onCreate, so a restore after onCreate keeps the saved
			// toggle.
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean isAdDisplayed() {
		return helper.isEnabled(this, "none");				
	}


	@Override
	protected final String getActivityName() {
		return "Photo";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery102223_activity_title);
	}

	@Override
	protected final int getThemeResource() {
		int resource = super.getThemeResource();

		// Each unpinned detail theme is swapped for its pinned counterpart; any other theme is
		// returned unchanged.
		if (resource == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resource = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (resource == R.style.DetailOverrides_UnpinnedNoImage) {
			resource = R.style.DetailOverrides_PinnedNoImage;
		}

		return resource;
	}

	@Override
	protected final boolean isAdEnabled() {
		return true;
	}

	@Override
	public final void setupAds() {
		super.setupAds();

		AdHelper.showBanner(this, this.findViewById(R.id.contentAdLayout), AdSettings.Screen.CONTENT);
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupActivity();

		if (savedInstanceState != null) {
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionState = captionsSupported;
		}

		imageCache = ImageCache.getInstance(this);
		// Registered for the whole activity lifetime; onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(wallpaperReceiver, intentFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		viewPager = findViewById(R.id.pager);
		// Converts a 16dp gap between pages to pixels; at a display density of 2.0 it becomes
		// 32px.
		viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				16, getResources().getDisplayMetrics()));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		if (useIntentIndex) {		
			Bundle extras = getIntent().getExtras();
			int index = -1;
			if (extras != null) {
				// -1 marks a missing extra, and in that case the pager stays on its first page.
				index = extras.getInt("index_position", -1);
			}

			if (index != -1) {
				viewPager.setCurrentItem(index, false);
			}
		}

		AdHelper.showBanner(this, this.findViewById(R.id.contentAdLayout), AdSettings.Screen.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperSupported) {
			// The group id picks the action in onContextItemSelected.
			menu.add(Gallery102223.PhotoAdapter.PhotoViewHolder.MENU_WALLPAPER_ID, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareSupported) {
			// Sharing uses its own group id, which onContextItemSelected switches on.
			menu.add(Gallery102223.PhotoAdapter.PhotoViewHolder.MENU_SHARE_ID, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {

			if (!captionsSupported) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperSupported) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareSupported) {
			// Share is added in code rather than in the menu resource, and is pinned to the action
			// bar with an icon.
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = viewPager.getCurrentItem();

		if (position != ListView.INVALID_POSITION) {
			switch (item.getGroupId()) {
			case Gallery102223.PhotoAdapter.PhotoViewHolder.MENU_WALLPAPER_ID:
				if (wallpaperSupported) {
					checkPermissionThenSetWallpaper();
				}
				return true;

			// The "set as" group is consumed without any action.
			case Gallery102223.PhotoAdapter.PhotoViewHolder.MENU_SET_AS_ID:
				return true;

			case Gallery102223.PhotoAdapter.PhotoViewHolder.MENU_SHARE_ID:
				if (shareSupported) {
					Intent shareIntent = createShareChooser(position);
					if (shareIntent != null) {	
						startActivity(shareIntent);
					}
				}
				return true;

			default:
				return super.onContextItemSelected(item);
			}
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.captions:
				// The current page toggles with wait set to true; the other live pages are updated
				// through the weak references with wait set to false.
				captionState = !captionState;

				int currentPos = viewPager.getCurrentItem();
				updateFragment(currentPos, captionState, true);

				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment fragment = null;
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					if (ref != null) {
						fragment = ref.get();
					}
					PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;

					// Pages whose fragments have been collected are skipped; they get captionState
					// from getItem when they are built again.
					if (i != currentPos && photoFragment != null) {
						photoFragment.setCaptionVisible(captionState, false);
					}
				}

				return true;
			case R.id.set_as_wallpaper:
				checkPermissionThenSetWallpaper();
				return true;
			case R.id.share:
				Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// REQUEST_WRITE_STORAGE belongs to the wallpaper permission request. Other codes go to the
		// base class.
		if (requestCode == Gallery102223.REQUEST_WRITE_STORAGE) {   
			// An empty result array, which means the request was interrupted, is treated like a
			// denial, and nothing happens.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaperFromAsset(viewPager.getCurrentItem());
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		if (savedInstanceState != null) {
			// The same key is read back in onCreate and onRestoreInstanceState.
			savedInstanceState.putBoolean("CaptionState", captionState);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		this.unregisterReceiver(wallpaperReceiver);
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
