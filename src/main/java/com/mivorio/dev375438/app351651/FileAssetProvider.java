/*
 * Serves files packaged in the app's assets through a content provider, mapping a URI's path
 * without its leading slash to an asset name. onCreate caches the AssetManager that the open and
 * query methods share, so it must run before them. Opening returns the asset's descriptor
 * directly, and query reports name, MIME type and, when it can be measured, size. Writes do
 * nothing: insert returns null and delete and update report zero rows.
 */
package com.mivorio.dev375438.app351651;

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
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	private AssetManager assetManager;

	/**
	 * Builds the error message for a URI whose asset can't be opened.
	 */
	private static String buildUnableToOpenMessage(Uri uri) {
		// Formats the localized message with the URI through the application singleton.
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as JPEG, matching the MIME type that query returns.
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
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

		// Drops the leading slash, so a URI path of /img/a.jpg opens the asset img/a.jpg.
		String filePath = uri.getPath().substring(1);

		if (filePath == null) {
			throw new FileNotFoundException(buildUnableToOpenMessage(uri));
		}
		try {
			return assetManager.openFd(filePath);
		} catch (IOException e) {
			// The IOException is rethrown as FileNotFoundException, the only checked exception
			// this signature allows.
			throw new FileNotFoundException(buildUnableToOpenMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
		String filePath = uri.getPath().substring(1);

		if (filePath == null) {
			throw new FileNotFoundException(buildUnableToOpenMessage(uri));
		}
		try {
			return assetManager.openFd(filePath);
		} catch (IOException e) {
			throw new FileNotFoundException(buildUnableToOpenMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String filePath = uri.getPath().substring(1);

		// Size stays 0 when the asset can't be opened, and 0 is then treated as unknown.
		long fileSize = 0;
		if (filePath != null) {
			AssetFileDescriptor assetFileDescriptor;
			try {
				assetFileDescriptor = assetManager.openFd(filePath);
				if (assetFileDescriptor != null) {
					fileSize = assetFileDescriptor.getLength();
					try {
						assetFileDescriptor.close();
					} catch (IOException e) {
						// closing quietly
					}
				}

			} catch (IOException e) {
				// Leaving fileSize = 0
			}
		}
		// With a size of 0 the SIZE column is left out rather than reported as zero, and the row
		// below must follow the same column order.
		String[] columns = fileSize == 0 ? new String[]{
				OpenableColumns.DISPLAY_NAME,
				MediaStore.MediaColumns.MIME_TYPE,
				MediaStore.Files.FileColumns.DATA
		} : new String[]{
				OpenableColumns.DISPLAY_NAME,
				OpenableColumns.SIZE,
				MediaStore.MediaColumns.MIME_TYPE,
				MediaStore.Files.FileColumns.DATA
		};

		MatrixCursor cursor = new MatrixCursor(columns);
		cursor.addRow(
				fileSize == 0 ? new Object[]{
						uri.getLastPathSegment(),
						"image/jpeg",
						uri.getLastPathSegment()
				} : new Object[]{
						uri.getLastPathSegment(),
						fileSize,
						"image/jpeg",
						uri.getLastPathSegment()
				}
		);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
