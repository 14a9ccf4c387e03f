/*
 * Checks the set-as-wallpaper flow. The chosen photo is copied into the "Tiger Wallpapers" folder
 * under public Pictures, using the first name not yet taken. The copy is recorded in the media
 * store and offered through an ACTION_CHOOSER that wraps ACTION_ATTACH_DATA. Nothing is copied
 * until WRITE_EXTERNAL_STORAGE is granted. setUp registers LegacyMediaStore under
 * MediaStore.AUTHORITY, so inserted paths can be read back from mediaStore.paths. The tests drive
 * the grid's context menu (group 1) and the pager's set_as_wallpaper action, and answer permission
 * requests with request code 2.
 */
package com.mivorio.dev375438.app351651;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private File folder;
    private LegacyMediaStore mediaStore;

    @Before
    public void setUp() {
        // Registering under MediaStore.AUTHORITY makes the app's media-store inserts land in this
        // provider, where the tests can inspect them.
        mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Tiger Wallpapers");
    }

    /**
     * Group picks the action and the id is the zero-based grid position, so (1, 3) sets
     * photo_04.jpg.
     */
    private static RoboMenuItem contextItem(int group, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    /**
     * Granting before acting lets the copy go ahead without a permission request.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The attach URI's last segment is the media-store row, counted from 1. Row "2" therefore maps
     * to paths.get(1), which must be the copy's absolute path.
     */
    private void assertCopiedAndOffered(Activity activity, String copy, String photo) throws Exception {
        assertArrayEquals(Screens.assetBytes(activity, photo), Files.readAllBytes(new File(folder, copy).toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        String row = attach.getData().getLastPathSegment();
        assertEquals(new File(folder, copy).getAbsolutePath(), mediaStore.paths.get(Integer.parseInt(row) - 1));
    }

    @Test
    public void gridEntryCopiesTheTappedPhotoUnderAFreeNameAndOffersIt() throws Exception {
        grant();
        Gallery61074 activity = Robolectric.setupActivity(Gallery61074.class);

        assertTrue(activity.onContextItemSelected(contextItem(1, 3)));
        assertCopiedAndOffered(activity, "wallpaper.jpg", "photo_04.jpg");

        // wallpaper.jpg now exists, so the second copy takes wallpaper1.jpg and becomes the second
        // media-store row.
        activity.onContextItemSelected(contextItem(1, 1));
        assertCopiedAndOffered(activity, "wallpaper1.jpg", "photo_02.jpg");
    }

    @Test
    public void pagerAsksForThePermissionAndGoesOnOnlyWhenGranted() throws Exception {
        Gallery61074_Content activity = PhotoPagerTest.startAt(4).get();

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper)));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // A missing folder and an empty folder both pass, since nothing may be written while the
        // request is pending.
        assertFalse(folder.exists() && folder.list().length > 0);

        activity.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(folder.exists() && folder.list().length > 0);

        grant();
        // The application's permission is granted too, so that it agrees with the granted result.
        activity.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // Page index 4 is photo_05.jpg; nothing was copied earlier, so it gets the first name,
        // wallpaper.jpg.
        assertCopiedAndOffered(activity, "wallpaper.jpg", "photo_05.jpg");
    }

    @Test
    public void onlyTheRationalesPositiveButtonRequests() {
        // With a rationale due, the grid shows an AlertDialog first instead of requesting the
        // permission straight away.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery61074 activity = Robolectric.setupActivity(Gallery61074.class);
        activity.onContextItemSelected(contextItem(1, 0));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the button's posted work on the main looper before checking that no request was
        // made.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.onContextItemSelected(contextItem(1, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button requests with code 2, the same code the pager's result handler is
        // given above.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAChooserTheDevicesWallpaperPickerOpens() {
        grant();
        // With activity checking on and only ACTION_SET_WALLPAPER registered, the chooser cannot
        // start, so the device's wallpaper picker is expected to open instead.
        Screens.onlyResolvable(new Intent(Intent.ACTION_SET_WALLPAPER));
        Gallery61074_Content activity = PhotoPagerTest.startAt(0).get();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
