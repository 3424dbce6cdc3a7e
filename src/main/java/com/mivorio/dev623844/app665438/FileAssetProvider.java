/*
 * Read-only content provider that serves files from the app's assets, where the URI path without
 * its leading slash names the asset. onCreate must run first because it sets the asset manager
 * every method uses. openAssetFile and openTypedAssetFile both return the asset's descriptor,
 * turning IOException into FileNotFoundException. query returns one row with name, MIME type, data
 * and, when known, size. Inserts, updates and deletes change nothing, and getType reports
 * image/jpeg for every URI.
 */
package com.mivorio.dev623844.app665438;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	private AssetManager assetManager;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
        return true;
	}

    @Override
    public AssetFileDescriptor openAssetFile(Uri url, String mode) throws FileNotFoundException {
        // Drops the leading slash, so a path of "/img/a.jpg" becomes the asset name "img/a.jpg".
        String path = url.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(getUnableToOpenMessage(url));
        }

		try {
			// openFd throws IOException for assets stored compressed in the package, which the
			// caller sees as FileNotFoundException.
			return assetManager.openFd(path);
		}
		catch (IOException e) {
            throw new FileNotFoundException(getUnableToOpenMessage(url));
		}
    }

    @Override
    public ParcelFileDescriptor openFile(Uri url, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri url, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; mimeTypeFilter and opts do not affect the result.
        String path = url.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(getUnableToOpenMessage(url));
        }

		try {
			return assetManager.openFd(path);
		}
		catch (IOException e) {
            throw new FileNotFoundException(getUnableToOpenMessage(url));
		}
    }

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath().substring(1);
		// Size stays 0 whenever the asset cannot be opened, and that switches the cursor to the
		// shorter column set below.
		long size = 0;
		if (path != null) {
			try {
				AssetFileDescriptor afd = assetManager.openFd(path);
				if (afd != null) {
					size = afd.getLength();
					try {
						// The descriptor is needed only for its length, so it is closed at once; a
						// failure to close is ignored because the size has already been read.
						afd.close();
					}
                    catch (IOException e) {
                    }
				}
			}
			catch (IOException e) {
			}
		}

		// Columns and row values must line up: 3 without SIZE, 4 with it, so a 2048-byte "a.jpg"
		// gives the row (a.jpg, 2048, image/jpeg, a.jpg).
		MatrixCursor cursor = new MatrixCursor(size == 0 ? new String[] { MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA } : new String[] { MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA });
		cursor.addRow(size == 0 ? new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } : new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() });

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	private static String getUnableToOpenMessage(Uri url)
	{
		// Builds the error text from a string resource with the URI formatted in, through the
		// application instance rather than the provider's context.
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, url);
	}
}
