/*
 * Shows the photos bundled as app assets in a grid of square thumbnails, opens a detail activity
 * when one is tapped, and offers a long-press menu to set a photo as wallpaper or share it.
 * onCreate sizes the thumbnails from the display, builds the layout manager and PhotoAdapter, and
 * registers a wallpaper-change receiver that onDestroy unregisters. A list position becomes an
 * asset path under a fixed folder through a string array, and the adapter reads a second array for
 * thumbnails. Setting a wallpaper may first wait for the storage permission, with the chosen
 * position held in pendingPosition until the permission result arrives. The wallpaperPending flag
 * is shared with WallpaperReceiver, so a success toast appears once after this activity's own
 * wallpaper change.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Acts as the adapter's click listener, so taps on thumbnails come back to onPhotoClick with an
 * adapter position.
 */
public class Gallery102223 extends MivorioActivity implements OnPhotoClickListener {

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to resume a wallpaper
     * request.
     */
    static final int REQUEST_WRITE_STORAGE = 2;

    /**
     * Static and evaluated once when the class loads; view holders read it to decide whether to
     * attach a context menu and which entries to add.
     */
    private static boolean isWallpaperAllowed = !DeviceUtil.isWallpaperDisabled();
    /**
     * Not reassigned anywhere in this class, so the share entry is always offered and a context
     * menu is always attached.
     */
    private static boolean isShareAllowed  = true;

    /**
     * Shared by all instances; only isAdDisplayed consults it.
     */
    private static FeatureHelper helper = new FeatureHelper();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * -1 means the style has not been looked up yet.
     */
    int styleId = -1;

    /**
     * Set to REQUEST_WRITE_STORAGE just before a permission request, and read back by the
     * rationale dialog's OK button.
     */
    int permissionRequestCode;   /** used within activity to handle returns from Android Permission calls */
    /**
     * The adapter position the wallpaper was requested for, kept across the asynchronous
     * permission dialog.
     */
    private int pendingPosition;

    private int lastIndex = -1;
    /**
     * Set just before WallpaperManager.setStream and cleared on failure or by WallpaperReceiver,
     * so only a change this activity started produces the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Pixel edge of each square thumbnail, computed in onCreate from the display width.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;



    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing content activity to the front instead of stacking
     * a new one. The position is passed through unchanged, even RecyclerView.NO_POSITION.
     */
    @Override
    public final void onPhotoClick( int position ) {
        try {
            // Resolved by name at runtime; if the class cannot be found the tap does nothing.
            final Class<?> clazz = Class.forName("com.mivorio.dev623844.app665438.Gallery102223_Content");
            final Intent intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            NavigationHelper.startActivity(this, intent);
        }
        catch (ClassNotFoundException cnfe) {
            // ignored when the content activity class is missing
        }
    }

//===============================
// MivorioActivity Overrides
//===============================

    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery102223_activity_title);
    }

    @Override
    protected final boolean isAdDisplayed() {
        // Delegates to the shared FeatureHelper with the key "none".
        return helper.isEnabled(this, "none");
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void setupAds() {
        super.setupAds();
        final LinearLayout container = findViewById(R.id.contentAdLayout);
        AdHelper.setupAdLayout(this, container);
    }

//===============================
// Activity Life Cycle
//===============================

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Decodes the menu built in PhotoViewHolder.onCreateContextMenu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The context menu stores the adapter position as the item id and the action as the group
        // id; getAdapterPosition returns NO_POSITION when the holder is no longer bound, so there
        // is no photo to act on.
        final int position = item.getItemId();
        if ( position != RecyclerView.NO_POSITION ) {
            switch (item.getGroupId()) {
                case PhotoAdapter.PhotoViewHolder.MENU_WALLPAPER_ID: {
                    final Gallery102223 activity = this;
                    // When wallpapers are disabled the selection is still consumed (returns true)
                    // but nothing happens.
                    if (Gallery102223.isWallpaperAllowed) {
                        // Both values are stored before any request so onRequestPermissionsResult
                        // can finish the job for the same photo.
                        permissionRequestCode = REQUEST_WRITE_STORAGE;
                        pendingPosition = position;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // True after an earlier denial, so a dialog explains the need before
                            // asking again; Cancel ends the flow with no permission callback.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                final String msg = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // permissionRequestCode holds REQUEST_WRITE_STORAGE
                                                // here, so the result is routed back to
                                                // setAsWallpaper.
                                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                new AlertDialog.Builder(activity)
                                        .setMessage(msg)
                                        .setPositiveButton(android.R.string.ok, buttonListener)
                                        .setNegativeButton(android.R.string.cancel, buttonListener)
                                        .create()
                                        .show();

                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_WRITE_STORAGE);
                            }
                        } else {
                            // The permission is already held, so the wallpaper is set at once.
                            setAsWallpaper(position);
                        }
                    }
                    return true;
                }

                case PhotoAdapter.PhotoViewHolder.MENU_SET_AS_ID: {

                    // Consumed so the event does not reach the superclass.
                    return true;
                }

                case PhotoAdapter.PhotoViewHolder.MENU_SHARE_ID: {
                    // No chooser is started when sharing is off or the photo has no asset path.
                    Intent chooserIntent = (Gallery102223.isShareAllowed) ? getShareIntent(position) : null;
                    if (chooserIntent != null) {
                        startActivity(chooserIntent);
                    }
                    return true;
                }
                default: return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Registered before anything else so a wallpaper change during this activity's lifetime is
        // seen; onDestroy removes it.
        final IntentFilter filter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
        registerReceiver( wallpaperReceiver, filter );

        /** This value is not updated if it has already been set. */
        if ( styleId == -1 ) {
            styleId = MenuActions.getStyleId(this);
        }
        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Aims for three tiles across the shorter side. Example 1000x1920: min(333, 640) =
            // 333, 1000/333 = 3, 3 < 3.003 so 4 columns, tile = 1000/4 = 250. For 1080 wide, 3
            // columns of 360 fit exactly, so no column is added.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Adds a column when the width is not a whole multiple, so the tiles shrink to fill
            // the row rather than leaving a gap.
            if (columnCount < ((double)display.getWidth() / thumbnailSize)) {
                columnCount++;
            }
            // Recomputed so columnCount tiles span the full width.
            thumbnailSize = display.getWidth() / columnCount;


            // Item changes never resize the RecyclerView itself, so it can skip full relayouts.
            recyclerView.setHasFixedSize(true);

            // layoutMode is 1 in this class, so the grid branch is taken; any other value falls
            // back to a vertical list.
            switch (layoutMode) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // Spacing is only added between grid tiles.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        final LinearLayout adLayout = this.findViewById(R.id.contentAdLayout);
        AdHelper.setupAdLayout(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        return super.onOptionsItemSelected( item );
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /** Coordinates running tasks upon return from native permissions dialog */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        /** If an unknown request code arrives from the caller, pass it to the parent class. */
        if (requestCode != REQUEST_WRITE_STORAGE) {
            // Only the storage request is handled here; other codes go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved when the menu item was chosen.
                    setAsWallpaper(pendingPosition);
                }
                break;
            default: break;
        }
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

//===============================
// Private Methods
//===============================

    private Intent getShareIntent(int item) {
        // Always typed image/jpeg. The stream is a content URI for the file-asset provider
        // followed by the asset path, for example ending in Gallery102223/gallery_0/b.jpg. Returns
        // null when the photo has no path.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        final String assetPath = getPhotoPath(item);
        if (assetPath != "") {
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse("content://com.mivorio.dev623844.app665438.provider.FileAssetProvider/".concat(assetPath)));
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return null;
    }

    private Uri copyAssetToPictures(int targetPosition, final boolean isForWallpaper) {
        final String assetPath = getPhotoPath(targetPosition);
        File pictureFile = null;
        String outputUri = null;
        Uri assetUriValue = null;
        if (assetPath != "") {
            assetUriValue = Uri.parse(assetPath);
            if (assetUriValue != null) {
                String fileName = assetUriValue.getLastPathSegment();
                // The extension keeps its dot: "b.png" gives ".png".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper copies are renamed but keep their extension, so "b.png" becomes
                // wallpaper.png, then wallpaper1.png on the next call.
                if (isForWallpaper) {
                    if ( fileName == null || ("".equals(fileName)) ) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                    else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }
                else {
                    if ( fileName == null || ("".equals(fileName)) ) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }
                File directory;
                // getExternalStoragePublicDirectory exists from API 8; older devices build the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Rasta Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Rasta Wallpaper");
                }
                if (!directory.exists()) {
                    // mkdirs also creates any missing parent directories.
                    directory.mkdirs();
                }
                String directoryPath = directory.getAbsolutePath();
                if (directoryPath != null) {
                    outputUri = uniqueFileUri(directoryPath, fileName, fileExtension);
                }
                if (outputUri != null) {
                    assetUriValue = Uri.parse(outputUri);
                    if (assetUriValue != null) {
                        pictureFile = new File(assetUriValue.getPath());
                    }
                } else {
                    assetUriValue = null;
                }
                if (pictureFile != null) {
                    final AssetManager assetManager = getResources().getAssets();
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, handled below.
                        final AssetFileDescriptor assetFD = assetManager.openFd(assetPath);
                        copyAsset(assetFD, pictureFile);
                        // The scan makes gallery apps and MediaStore aware of the new file.
                        final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, assetUriValue);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so it is not offered as the wallpaper.
                        pictureFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return assetUriValue;
    }

    private static String uniqueFileUri( String dirPath, String filePrefix, String fileExtension ) {
        String fileName = filePrefix + fileExtension;
        int index = 0;
        File workingFile = new File(dirPath, fileName);
        while (workingFile.exists()) {
            index += 1;
            fileName = filePrefix + index + fileExtension;
            workingFile = new File(dirPath, fileName);
        }
        fileName = "file://" + dirPath + File.separator + fileName;
        return fileName;
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content URI. If there is none but the file exists, it inserts a row holding only that path;
     * otherwise it returns null. The cursor is closed in every case.
     */
    private static Uri findOrInsertMediaUri( final Context context, final File imageFile ) {
        Uri mediaUri = null;
        final String path = imageFile.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);
        if ( cursor != null && cursor.moveToFirst() ) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if ( imageFile.exists() ) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            mediaUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if ( cursor != null ) {
            cursor.close();
        }
        return mediaUri;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Errors are logged and rethrown to the caller.
     * Both streams are closed in finally, and closing the buffered output flushes its last bytes,
     * so a failure there propagates too.
     */
    private static void copyAsset( AssetFileDescriptor  assetFile, File outputFile ) throws IOException {

        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            int read;
            inputStream = new BufferedInputStream(assetFile.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            while((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if ( inputStream != null ) {
                    inputStream.close();
                }
                if ( outputStream != null ) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    /**
     * Maps a position to an asset path, e.g. "b.jpg" to "Gallery102223/gallery_0/b.jpg". An empty
     * array entry yields "", which callers treat as no photo. A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int item) {
        final String[] fileNames = getResources().getStringArray(R.array.Gallery102223_photo_files);
        String photoPath = "";
        if (!"".equals(fileNames[item])) {
            final String assetsPath = "Gallery102223/gallery_0/";
            photoPath = assetsPath + fileNames[item];
        }
        return photoPath;
    }

    /**
     * Copies the asset to shared storage, resolves it to a MediaStore URI and offers an
     * ATTACH_DATA chooser so another app can apply it. If no activity can handle that, it tries
     * the wallpaper chooser and then sets the wallpaper directly from the asset stream.
     */
    private void launchSetAsIntent( int item ) {
        if (!Gallery102223.isWallpaperAllowed) {
            return;
        }
        final String assetPath = getPhotoPath(item);
        if (assetPath != "") {
            // isWallpaperAllowed is true after the guard above, so the copy is named wallpaper.
            final Uri imageUri = copyAssetToPictures(item, isWallpaperAllowed);
            final Uri attachUri = findOrInsertMediaUri(this, new File(imageUri.getPath()));
            if (attachUri != null) {
                // attempt to launch set_as intent for image attach
                final Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                setAsIntent.setDataAndType(attachUri, "image/*");
                setAsIntent.putExtra("mimeType", "image/*");
                // The read and write grants let the receiving app open the MediaStore URI.
                setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooserIntent);
                } catch ( ActivityNotFoundException anfe ) {
                    boolean didLaunch = false;
                    if ( WallpaperHelper.hasWallpaperChooser() ) {
                        WallpaperHelper.launchWallpaperChooser(this);
                        didLaunch = true;
                    }
                    if (!didLaunch) {
                            try {
                                if (assetPath != "") {
                                    // Set before setStream so the broadcast that follows a
                                    // successful change finds the flag and shows the success
                                    // toast.
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(assetPath);
                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                    try {
                                        wm.setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                }
                            } catch ( IOException ioe ) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch ( NullPointerException npe ) {
                                // ignored
                            }
                        }
                }
            }
        }
    }

    /**
     * On Gingerbread and later, or when WallpaperHelper prefers it, uses the ATTACH_DATA flow.
     * Otherwise it streams the asset straight into WallpaperManager.
     */
    private void setAsWallpaper( int item ) {
        if (!Gallery102223.isWallpaperAllowed) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersSetAsIntent()) {
            launchSetAsIntent(item);
            return;
        }
        final String assetPath = getPhotoPath(item);
        if (assetPath != "") {
            try {
                wallpaperPending = true;
                InputStream is = getResources().getAssets().open(assetPath);
                WallpaperManager wm = WallpaperManager.getInstance(this);
                try {
                    // A successful setStream triggers ACTION_WALLPAPER_CHANGED, which
                    // WallpaperReceiver turns into the success toast.
                    wm.setStream(is);
                } finally {
                    is.close();
                }
            } catch ( IOException ioe ) {
                // Cleared so a later unrelated wallpaper change does not show a success toast.
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Inner, non-static class, so it reads and clears the activity's wallpaperPending flag; each
     * pending request yields at most one toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive( Context context, Intent intent ) {
            if ( wallpaperPending ) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


//===============================
// Private Helper Classes / Interfaces
//===============================

    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        /**
         * Positions index both this array and the activity's Gallery102223_photo_files, so the two
         * must list the photos in the same order.
         */
        int fileArrayResId = R.array.Gallery102223_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int thumbSize;

        private OnPhotoClickListener listener;


        /**
         * Reads the file list once; getItemCount returns its length.
         */
        public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileArrayResId);
            thumbSize = thumbnailSize;
            listener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Same asset folder that getPhotoPath uses.
                final String photoPath = "Gallery102223/gallery_0/";
                final String photoFilePath = photoPath + photoFiles[position];
                final ThumbnailTask imageTask = new ThumbnailTask(photoHolder.thumbnail, photoFilePath);
                photoHolder.thumbnail.setTag(photoFilePath);
                final BitmapDrawable thumbnailBitmap = imageCache.getDrawable(photoFilePath, imageTask);
                if (thumbnailBitmap != null) {
                    photoHolder.thumbnail.setImageDrawable(thumbnailBitmap);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with false gives the entry the parent's layout params without
            // attaching it.
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, thumbSize, listener);
        }

        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            /**
             * Used as menu group ids by onCreateContextMenu and matched in onContextItemSelected.
             */
            public final static int MENU_WALLPAPER_ID = 1;
            public final static int MENU_SET_AS_ID = 2;
            public final static int MENU_SHARE_ID = 3;
            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;
            public PhotoViewHolder(View view, int thumbnailSize, OnPhotoClickListener listener) {
                super(view);
                clickListener = listener;
                view.setOnClickListener(this);
                // The listener is only attached when at least one action is allowed.
                if (Gallery102223.isWallpaperAllowed || Gallery102223.isShareAllowed) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a square of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick( View v ) {
                if (clickListener != null) {
                    // May be NO_POSITION if the holder is no longer bound; it is passed on
                    // unchanged.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The action is stored as the group id and the position as the item id, which is
                // how onContextItemSelected recovers both.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery102223.isWallpaperAllowed) {
                    menu.add(MENU_WALLPAPER_ID, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery102223.isShareAllowed) {
                    menu.add(MENU_SHARE_ID, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

}
