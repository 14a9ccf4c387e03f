/*
 * Checks the two ways the app shares a photo. The asset provider under ASSETS must serve a photo's
 * bytes, MIME type, display name and size, and must refuse a path with no asset behind it. The
 * grid's context-menu share and the pager's share action must each start an ACTION_CHOOSER whose
 * wrapped ACTION_SEND carries an EXTRA_STREAM. Every stream is read back through the application's
 * ContentResolver with read. The result is compared with Screens.assetBytes, which opens the same
 * asset folder directly, so a match shows the photo arrives unchanged.
 */
package com.mivorio.dev375438.app351651;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Provider URI with a trailing slash; the asset's path under the assets root is appended to
     * it, as in ASSETS + "Gallery61074/gallery_0/photo_03.jpg".
     */
    private static final String ASSETS = "content://com.mivorio.dev375438.app351651.provider.FileAssetProvider/";

    private static byte[] read(Uri uri) throws Exception {
        // Reads the whole stream, and try-with-resources closes it; for an unknown asset,
        // openInputStream throws FileNotFoundException before anything is read.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /** The stream of the chooser's ACTION_SEND image. */
    private static Intent sent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT, so the wrapper's action and
        // the wrapped action are checked separately.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void assetProviderServesAPhotosBytesNameSizeAndType() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(ASSETS + "Gallery61074/gallery_0/photo_03.jpg");
        byte[] photo = Screens.assetBytes(RuntimeEnvironment.getApplication(), "photo_03.jpg");

        assertArrayEquals(photo, read(uri));
        assertEquals("image/jpeg", resolver.getType(uri));
        // With a null projection, the first row must still give DISPLAY_NAME as the file's own
        // name and SIZE as its exact byte count.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_03.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void assetProviderRefusesAMissingAsset() throws Exception {
        Uri uri = Uri.parse(ASSETS + "Gallery61074/gallery_0/missing.jpg");
        try {
            read(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The message is matched in full, so it must name the requested URI.
            assertEquals("Unable to open file " + uri, e.getMessage());
        }
    }

    @Test
    public void gridSharesThePhotoThroughTheAssetProvider() throws Exception {
        Gallery61074 activity = Robolectric.setupActivity(Gallery61074.class);
        // The item id is the zero-based grid position and group 3 picks sharing, so id 4 shares
        // photo_05.jpg.
        RoboMenuItem share = new RoboMenuItem(4);
        share.setGroupId(3);
        assertTrue(activity.onContextItemSelected(share));

        Intent send = sent(shadowOf(activity).getNextStartedActivity());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(Screens.assetBytes(activity, "photo_05.jpg"), read(stream));
    }

    @Test
    public void pagerSharesACopyOfTheCurrentPhotoThroughTheFileProvider() throws Exception {
        // Opens the pager at page index 1, whose photo is expected to be photo_02.jpg.
        Gallery61074_Content activity = PhotoPagerTest.startAt(1).get();
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));

        Intent send = sent(shadowOf(activity).getNextStartedActivity());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority differs from the asset provider's, which shows the pager shares a copy
        // rather than the asset URI.
        assertEquals("com.mivorio.dev375438.app351651.provider", stream.getAuthority());
        // The read grant must be set, or the app that receives the share could not open the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(Screens.assetBytes(activity, "photo_02.jpg"), read(stream));
    }
}
