/*
 * Acts as a media provider that keeps inserted file paths in a list and gives each path its
 * 1-based position as its id. insert appends the _data value and returns the URI with that id
 * appended. query looks up selectionArgs[0] among the paths and returns an _ID cursor with one
 * row, or with none.
 */
package com.mivorio.dev375438.app351651;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore as an app targeting SDK 28 sees it: rows are found and inserted by
 * their file path (_data), which Robolectric's own media provider refuses.
 */
public class LegacyMediaStore extends ContentProvider {

    final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        // indexOf gives -1 for an unknown path, so id becomes 0 and the cursor stays empty; the
        // path inserted second gives id 2. A path inserted twice returns the id of its first copy.
        int id = paths.indexOf(selectionArgs[0]) + 1;
        if (id > 0) {
            cursor.addRow(new Object[]{id});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
