/*
 * Shows a swipeable gallery of photos bundled as assets and lets the user toggle captions, share
 * the current photo, or set it as wallpaper. PhotoPagerAdapter builds one PhotoViewerFragment per
 * entry of three parallel string arrays (files, titles, captions) and keeps weak references so a
 * caption toggle can reach pages that are still alive. Sharing copies the asset into private
 * storage and exposes it through a file provider. Setting a wallpaper first checks the
 * storage-write permission, then either hands a public copy registered in the media store to a
 * set-as chooser or streams the asset straight to the wallpaper manager. The wallpaperPending flag
 * links that direct write to the receiver registered in onCreate, which confirms success with a
 * toast.
 */
package com.mivorio.dev375438.app351651;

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
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery61074_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    private static ActivityHelper activityHelper = new ActivityHelper();

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. The references are weak so that pages the pager has destroyed
         * can still be collected. destroyItem only clears an entry and never removes its key, so
         * readers must null-check the result of get().
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count comes from the files array alone, so the titles and captions arrays
            // must be at least as long, or getItem indexes past their ends.
            return (getResources().getStringArray(
                    R.array.Gallery61074_photo_files)).length;
        }

        @Override
        public final Fragment getItem(int position) {

            Resources res = getResources();
            if (res != null) {
                String[] imageFiles = res
                        .getStringArray(R.array.Gallery61074_photo_files);
                String[] imageTitles = res
                        .getStringArray(R.array.Gallery61074_photo_titles);
                String[] imageCaptions = res
                        .getStringArray(R.array.Gallery61074_photo_captions);

                if (imageFiles != null && imageTitles != null
                        && imageCaptions != null) {
                    // The asset path is the folder prefix plus the array entry, so "a.jpg" becomes
                    // "Gallery61074/gallery_0/a.jpg". The current captionsVisible and the shared
                    // imageLoader are passed in so that a newly built page matches the toggle
                    // state already in effect.
                    return PhotoViewerFragment
                            .newInstance("Gallery61074/gallery_0/"
                                    + imageFiles[position],
                                    imageTitles[position],
                                    imageCaptions[position], captionsVisible,
                                    imageLoader);

                }
            }

            // Reached only when the resources or one of the arrays is unavailable.
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either the fragment it already holds for this position or a
            // new one from getItem. Either way, the weak reference for the position is replaced so
            // that it points at the live instance.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                // Remove existing entry.
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }

                // Store weak reference for updating fragment.
                fragmentRefs.put(position, new WeakReference<Fragment>(
                        fragment));
            }

            return object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing the reference instead of removing the key leaves an entry whose get()
            // returns null, which the caption loop in onOptionsItemSelected skips.
            super.destroyItem(container, position, object);

            // Clear existing ref.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    int selectedPosition = -1;
    /**
     * Nothing in the shown code sets this to false, so onCreate always honours the
     * "index_position" extra.
     */
    private boolean restoreIndexFromIntent = true;

    /**
     * When false, the wallpaper menu and context items are not offered, and both setAsWallpaper
     * and setPictureAs do nothing.
     */
    private boolean wallpaperEnabled = !AppUtils.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabledByDefault = true;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct wallpaper write. It is cleared either by the receiver or on
     * failure, so the success toast appears only for wallpaper changes this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * This is only the initial value; onCreate overwrites it from saved state or from the default.
     */
    private boolean captionsVisible = captionsEnabledByDefault;
    private ImageLoader imageLoader = null;

    private Uri copyPhotoToPictures(int selectedPosition, boolean isWallpaper) {

        String filePath = getPhotoPath(selectedPosition);
        File toFile = null;

        if (filePath != "") {
            // Copy to wallpapers directory
            Uri fileUri = Uri.parse(filePath);
            if(fileUri != null) {

                String filename = fileUri.getLastPathSegment();
                // The extension includes its dot, so "b.png" gives ".png".
                String extension = filename.substring(filename.lastIndexOf("."));

                if (isWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        extension = ".jpg";
                        filename = "wallpaper";
                    }
                }
                else
                {
                    if (filename != null && !"".equals(filename)) {
                        // No change to filename.
                    }
                    else {
                        extension = ".jpg";
                        filename = "image";
                    }
                }

                File dir;
                String imageDir = "Tiger Wallpapers";

                // getExternalStoragePublicDirectory exists only from Froyo on, so older releases
                // build the same Pictures path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                    dir = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + imageDir);
                } else {
                    dir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator
                            + imageDir);
                }

                // The result of mkdirs is not checked. If the folder cannot be created, opening
                // the output file fails with an IOException and the method returns null.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String absolutePath = dir.getAbsolutePath();
                String newURL = null;

                if (absolutePath != null) {
                    newURL = uniqueFileUrl(absolutePath, filename, extension);
                }

                Uri newFile = null;
                if (newURL != null) {
                    newFile = Uri.parse(newURL);
                    if (newFile != null) {
                        toFile = new File(newFile.getPath());
                    }
                }

                if(toFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; a compressed asset throws here and the method returns null.
                        copyStream(getResources().getAssets().openFd(filePath),
                                toFile);

                        // Make sure media scanner picks up file.
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFile);
                        // The scan lets the media store index the new file. If it has not done so
                        // yet when getMediaStoreUri runs, that method inserts a row itself.
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        newFile = null;
                    }
                }

                return newFile;
            }
        }

        return null;
    }

    /**
     * Looks up the media-store row whose DATA column equals the file's absolute path and returns
     * its content Uri, built from the row id. If there is no row but the file exists, a new row is
     * inserted and its Uri returned. If the file is missing, null is returned. The cursor is
     * closed in every case.
     */
    private static Uri getMediaStoreUri(Context ctx, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileUrl(String dir, String filePrefix,
                                        String fileExtension) {

        String fileName = filePrefix + fileExtension;

        File f = new File(dir, fileName);

        int i = 0;
        while (f.exists()) {
            i++;
            fileName = filePrefix + i + fileExtension;
            f = new File(dir, fileName);
        }

        // Return a file:// URL to the first file name not yet taken.
        return "file://" + dir + File.separator + fileName;

    }

    /**
     * Always 2 when a request is made. onRequestPermissionsResult matches that same value in case
     * 2.
     */
    private int permissionRequestCode;

    /**
     * Requires the storage-write permission before wallpapering, because the chooser path writes a
     * copy to public storage. If the permission is already held, the current page is set at once.
     * Otherwise the request is made, after a rationale dialog when the platform asks for one, and
     * the grant resumes in onRequestPermissionsResult.
     */
    private void checkPermissionThenSetWallpaper() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {

                                // Only OK starts the request. Cancel just dismisses the dialog,
                                // and no wallpaper is set.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery61074_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // Permission already granted.
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Ignores out-of-range positions, for example position + 1 on the last page. The fragment is
     * fetched through instantiateItem, which also refreshes the weak-reference map.
     */
    private void updateFragment(int pos, boolean captionsVisible,
                                boolean animate) {
        if (pos >= 0 && pos < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter
                    .instantiateItem(pager, pos);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, animate);
            }
        }
    }

    /**
     * Copies the asset stream into toFile in 8 KB chunks. Any IOException is printed and then
     * rethrown, so the caller sees a failure either during the copy or during closing.
     */
    private static void copyStream(AssetFileDescriptor src, File toFile)
            throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(toFile));

            // read returns -1 at the end of the stream; each chunk writes only the numread bytes
            // actually filled.
            for (int numread = 0; (numread = in.read(buffer)) != -1;) {
                out.write(buffer, 0, numread);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;

        } finally {
            // The input is closed before the output. Closing the buffered output also flushes the
            // last partial chunk to disk.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The same listener receives both OK and Cancel, so it must check the button value it is
     * given.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Creates a share intent with a copy of the image attached.
     * @param filePosition position of the photo to share
     * @return share intent, or null if it could not be created.
     */
    private Intent createShareIntent(int filePosition) {
        // A fresh copy is written on every share, named with the current millisecond count plus
        // the asset's extension, for example 12345.jpg. This gives each shared file a distinct
        // name in getFilesDir().
        Intent intent = null;

        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            // Generate a unique filename for the picture
            String assetFile = getPhotoPath(filePosition);
            if (assetFile != "") {
                String extension = assetFile.substring(assetFile.lastIndexOf("."));
                String filename = System.currentTimeMillis() + extension;

                // Create a copy of the picture in the files dir
                File imageFileToShare = new File(getFilesDir(), filename);
                try (InputStream myInput = getAssets().open(assetFile);
                     FileOutputStream fileOutputStream = new FileOutputStream(imageFileToShare)) {
                    byte[] buffer = new byte[1024];
                    int length;

                    // Reads up to 1024 bytes at a time and stops at the first read that returns 0
                    // or less, which is -1 at end of stream.
                    while ((length = myInput.read(buffer, 0, 1024)) > 0) {
                        fileOutputStream.write(buffer, 0, length);
                    }

                    // The authority must match a provider declared under the package name plus
                    // ".provider". The read-grant flag lets the receiving app open this private
                    // file through the Uri.
                    Uri uriToImage = FileProviderWrapper.getUriForFile(
                            getApplicationContext(),
                            getPackageName() + ".provider",
                            imageFileToShare);

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uriToImage);
                } catch (Exception e) {
                    intent = null;
                }
            } else {
                intent = null;
            }
        }

        return intent;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using. Returns null when sharing is
     * disabled or no intent could be built.
     */
    private Intent createShareChooser(int filePosition) {
        Intent shareChooser = null;

        if (shareEnabled) {
            Intent shareIntent = createShareIntent(filePosition);
            if (shareIntent != null) {
                shareChooser = Intent.createChooser(shareIntent,
                        getString(R.string.share_using));
            }
        }

        return shareChooser;
    }

    /**
     * Returns the asset path for a valid position and "" otherwise. Every caller checks for ""
     * before opening the asset.
     */
    private String getPhotoPath(int position) {
        String[] imageFiles = getResources().getStringArray(R.array.Gallery61074_photo_files);
        if (position >= 0 && position < imageFiles.length
                && imageFiles[position] != "") {
            return "Gallery61074/gallery_0/" + imageFiles[position];
        }
        else {
            return "";
        }
    }

    /**
     * On Gingerbread and later, or when WallpaperHelper prefers a chooser, the photo is handed to
     * another app through setPictureAs. Only otherwise is the asset streamed directly into
     * WallpaperManager.
     */
    private void setAsWallpaper(int selectedPosition) {

        if (wallpaperEnabled) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || WallpaperHelper.prefersChooser()) {

                setPictureAs(selectedPosition);
            } else {

                String thisFile = getPhotoPath(selectedPosition);
                if (thisFile != "") {
                    try {
                        // Set before the write because the wallpaper-changed broadcast can arrive
                        // as soon as setStream completes.
                        wallpaperPending = true;

                        InputStream thisFileStream = getResources().getAssets()
                                .open(thisFile);

                        try {
                            WallpaperManager.getInstance(this).setStream(thisFileStream);
                        } finally {
                            thisFileStream.close();
                        }

                        getActivityTitleForAnalytics();
                        Analytics.trackEvent("Photo", "Set as wallpaper", thisFile);
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo to public Pictures as "wallpaper" plus its extension (isWallpaper is true
     * here because wallpaperEnabled was just checked), resolves its media-store Uri, and offers an
     * ATTACH_DATA chooser. If no activity can handle it, the code falls back to WallpaperHelper's
     * set-as activity, and failing that to a direct WallpaperManager write as in setAsWallpaper.
     */
    private void setPictureAs(int position) {

        if (wallpaperEnabled) {

            String imagePath = getPhotoPath(position);
            if (imagePath != "") {

                // Copy to wallpapers directory
                Uri copiedFile = copyPhotoToPictures(position, wallpaperEnabled);
                // A failed copy skips the media-store lookup, and the method then ends without
                // showing anything.
                Uri mediaStoreUri = copiedFile == null ? null : getMediaStoreUri(this, new File(copiedFile.getPath()));

                if (mediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    // The same MIME type is also added as a plain "mimeType" extra, for receivers
                    // that read it from the extras rather than from the intent type.
                    intent.putExtra("mimeType", "image/*");

                    // Grant permissions to set as wallpaper
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added to the chooser so that the chosen app starts in its own
                    // task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    Analytics.trackEvent("Photo", "Set picture as", imagePath);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {

                        if (WallpaperHelper.hasSetAsActivity()) {
                            WallpaperHelper.startSetAsActivity(this);
                        } else {
                            // Try using internal
                            try {
                                String thisFile = getPhotoPath(position);
                                if (thisFile != "") {
                                    try {
                                        wallpaperPending = true;

                                        InputStream thisFileStream = getResources()
                                                .getAssets()
                                                .open(thisFile);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(
                                                    thisFileStream);
                                        } finally {
                                            thisFileStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                        Analytics.trackEvent("Photo", "Set as wallpaper", thisFile);
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ne) {
                                // Nothing to do;
                            }
                        }
                    }
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this,
                "material");
    }

    /** {@inheritDoc} */
    @Override
    protected int getDetailOverridesResId() {

        // Pinned variants are substituted for the two unpinned detail styles; any other style id
        // is returned unchanged.
        int themeId = super.getDetailOverridesResId();

        // Switch unpinned detail styles to their pinned variants.
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }

        return themeId;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery61074_activity_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // The captions toggle is offered only when captions are on by default.
            if (!captionsEnabledByDefault) {
                // Should we remove captions toggle option?
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Add share menu item
        if (shareEnabled) {
            // The share item is added in code rather than from the menu XML, and is always shown
            // in the toolbar with a share icon.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.captions:
                // The toggle is global. The current page animates the change, while the other live
                // pages switch without animation.
                captionsVisible = !captionsVisible;

                // Update current item.
                int pos = pager.getCurrentItem();
                updateFragment(pos, captionsVisible, true);

                // Update the other pages that are still alive.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment pageFragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        pageFragment = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) pageFragment;
                    if (i != pos && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;

            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;

            case R.id.set_as_wallpaper:
                checkPermissionThenSetWallpaper();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /** {@inheritDoc} */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Falls through to the default handling when there is no current page.
        int pos = pager.getCurrentItem();
        if (pos == -1) {
            return super.onContextItemSelected(item);
        }

        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
        // 2 is consumed without any action.
        switch (item.getGroupId()) {
            case 1:
                // Wallpaper
                if (wallpaperEnabled) {
                    checkPermissionThenSetWallpaper();
                }

                break;
            case 2:


                break;
            case 3:
                // Share
                if (shareEnabled) {
                    Intent shareIntent = createShareChooser(pos);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which presumably calls setContentView and so provides the
        // toolbar and the pager view looked up below.
        setToolbarTitle(R.string.Gallery61074_activity_title);

        // Check if have previous caption state
        captionsVisible = (savedInstanceState != null ? savedInstanceState
                .getBoolean("CaptionState", true) : captionsEnabledByDefault);

        // Must run before the adapter is created, because getItem passes imageLoader to every page.
        imageLoader = ImageLoader.getInstance(this);

        // Listen for wallpaper changes so we can inform user of success.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperChangeReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // Set the margin between fragments.
        int offset = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                        .getDisplayMetrics());
        // Converts 16 dp to pixels for the current screen; at a density of 2.0 this gives a 32 px
        // gap between pages.
        pager.setPageMargin(offset);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (restoreIndexFromIntent) {
            int curItem;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // -1 means no starting index was supplied, and the pager then stays on page 0.
                curItem = extras.getInt("index_position", -1);
            } else {
                curItem = -1;
            }
            if (curItem != -1) {
                pager.setCurrentItem(curItem, false);
            }
        }

        // Banner ad in the content layout
        AdBanner.load(this, findViewById(R.id.contentAdLayout),
                AdSettings.Placement.CONTENT);


    }

    /** {@inheritDoc} */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /** {@inheritDoc} */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        if (state != null) {
            // Reads the same "CaptionState" key that onSaveInstanceState writes, defaulting to
            // visible.
            captionsVisible = state.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(state);
    }

    /** {@inheritDoc} */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /** {@inheritDoc} */
    @Override
    public void onDelayedAdLoad() {
        // Loads the content banner again into the same layout once the base class signals a
        // delayed ad load.
        super.onDelayedAdLoad();

        // Banner ad in the content layout
        AdBanner.load(this, findViewById(R.id.contentAdLayout),
                AdSettings.Placement.CONTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister receiver we registered in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    /**
     * Saves instance state
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves only the caption toggle. The current page is restored by the pager's own saved
            // state.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, both the page being left and the next page are on screen, so both are
        // synced to the caption state. The bounds check in updateFragment drops position + 1 on
        // the last page.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's activePageView before the newly selected page is updated.
        pager.activePageView = null;
        updateFragment(position, captionsVisible, false);
    }

    /** {@inheritDoc} */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // 2 is the request code used by checkPermissionThenSetWallpaper. An empty result array
        // means the request was cancelled.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted, continue setting as wallpaper.
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
            }
        }
    }

    /**
     * Non-static inner class, so it reads and clears the activity's wallpaperPending flag.
     * Wallpaper changes made by anything else while the flag is false show no toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }
}
