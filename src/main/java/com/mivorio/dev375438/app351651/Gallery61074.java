/*
 * Shows a grid of photo thumbnails taken from the app's bundled assets, and lets the user open a
 * photo, set it as wallpaper or share it. onCreate sizes the thumbnails from the display and gives
 * GalleryAdapter that size, with this activity as its click listener. A tap reaches
 * onIndexChanged, which opens the content activity at that position. A long press builds a context
 * menu whose item id carries the position and whose group id picks the action, and
 * onContextItemSelected sends it either through the storage-permission flow to setAsWallpaper or
 * to a share chooser. The wallpaperPending flag is shared between the wallpaper paths and
 * WallpaperReceiver, so a success toast follows only a change this activity started.
 */
package com.mivorio.dev375438.app351651;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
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
import java.io.OutputStream;

/**
 * Implements IndexChangeListener so the adapter's view holders can report taps back to this
 * activity.
 */
public class Gallery61074 extends MivorioActivity implements IndexChangeListener {

    /**
     * Read once when the class loads and shared by every instance and by the static view holder,
     * which uses it to decide whether to offer the wallpaper entry.
     */
    private static boolean wallpaperEnabled = !AppUtils.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    /**
     * Shared across instances; only used to answer isParentReachable.
     */
    private static ActivityHelper activityHelper = new ActivityHelper();
    /**
     * -1 means the theme has not been looked up yet; onCreate fills it once.
     */
    int themeId = -1;
    GalleryAdapter adapter;
    /**
     * Permission request code for the wallpaper action. It is set to 2 before the rationale
     * dialog, so the dialog's OK button asks with the code that onRequestPermissionsResult
     * handles.
     */
    int requestCode;
    /**
     * Position remembered while the permission prompt is open, so the wallpaper can still be set
     * when the grant arrives in a later callback.
     */
    private int selectedPosition;

    private int lastIndex = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or after the receiver
     * shows its toast, so wallpaper changes made elsewhere stay silent.
     */
    private boolean wallpaperPending = false;

    /**
     * Listens for ACTION_WALLPAPER_CHANGED; registered in onCreate and unregistered in onDestroy,
     * so it lives exactly as long as the activity.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Edge length in pixels of each square thumbnail, worked out in onCreate from the display
     * width and height.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * 1 picks a grid with spacing decoration; 0 or any other value picks a single-column list.
     */
    private int layoutMode = 1;


    /**
     * Feeds the grid one square thumbnail per entry of the photo index array. Item positions are
     * indexes into that array, and they are what the click and context-menu callbacks pass back.
     */
    public final static class GalleryAdapter extends RecyclerView.Adapter {

        private ImageLoader imageLoader = null;

        private final LayoutInflater inflater;
        /**
         * Names of the thumbnail files, relative to the asset folder that onBindViewHolder puts in
         * front of them.
         */
        int photoIndexFilesRes = R.array.Gallery61074_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private IndexChangeListener clickListener;

        public GalleryAdapter(Context context, int thumbSize, IndexChangeListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexFilesRes);
            thumbnailSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Asks the image loader for the file. A drawable that comes back right away is shown at
         * once; otherwise the ImageRequest carries the view to the loader for later.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
            if (holder != null) {
                ImageView imageHolder = holder.thumbnail;
                if (imageHolder != null) {
                    String photoFilename = "Gallery61074/gallery_0/" + photoFiles[i];
                    ImageRequest imageRequest = new ImageRequest(imageHolder, photoFilename);
                    // The tag records which file this view is waiting for, so a recycled view gets
                    // the new name here; the tag is cleared when the drawable is already at hand.
                    imageHolder.setTag(photoFilename);
                    BitmapDrawable cachedImage = imageLoader.loadImage(photoFilename, imageRequest);
                    if (cachedImage != null) {
                        imageHolder.setImageDrawable(cachedImage);
                        imageHolder.setTag(null);
                    }
                }
            }
        }

        /**
         * Each holder gets the thumbnail size and listener fixed when the adapter was built, so
         * all cells share one size.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(item, thumbnailSize, clickListener);
        }

        /**
         * Static, so it reads the activity's static flags directly rather than through an
         * instance.
         */
        public final static class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private IndexChangeListener clickListener;

            public ThumbnailViewHolder(View itemView, int thumbnailSize, IndexChangeListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

                // With neither action enabled there is nothing to show on a long press, so no
                // context menu is attached.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the image into a square of the computed size, whatever the layout's
                    // own dimensions are.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            /**
             * getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
             * changed; the listener receives that value as it is.
             */
            @Override
            public void onClick(View v) {
                int position = this.getAdapterPosition();
                if (clickListener != null) {
                    clickListener.onIndexChanged(position);
                }
            }

            /**
             * The menu item id is the adapter position and the group id is the action (1
             * wallpaper, 3 share); onContextItemSelected decodes both.
             */
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Copies the photo at the given position out of the assets into a picture folder on external
     * storage and returns a file URI for the copy. Returns null when the path is empty or the copy
     * fails. With setAsWallpaper the base name becomes "wallpaper" and keeps the asset's
     * extension; otherwise the asset's own name is used. The media scanner is notified so the new
     * file gets indexed.
     */
    private Uri saveAssetToPictures(int position, boolean setAsWallpaper) {
        // Find an external storage area that we can write to
        // Copy the asset to a new file in that area
        String photo = getPhotoPath(position);
        Uri assetUri, fileUri;

        if (photo != "") {
            assetUri = Uri.parse(photo);
            if (assetUri != null) {
                String filename;
                String extension;
                fileUri = null;

                String assetName = assetUri.getLastPathSegment();
                filename = "image";
                extension = ".jpg";

                // The extension is everything from the last dot on, e.g. "sunset.png" gives
                // ".png".
                int extensionIndex = assetName.lastIndexOf(".");

                extension = assetName.substring(extensionIndex);

                if (setAsWallpaper) {
                    if ((assetName != null) && (!"".equals(assetName))) {
                        extension = assetName.substring(extensionIndex);
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if ((assetName != null) && (!"".equals(assetName))) {
                        extension = assetName.substring(extensionIndex);
                        filename = assetName;
                    } else {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File fileFolder;

                // The public Pictures directory API exists from Froyo on; older releases build the
                // same path by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    fileFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Tiger Wallpapers");
                } else {
                    fileFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Tiger Wallpapers");
                }


                // mkdirs also creates any missing parent folders. Its result is not checked, so a
                // folder that could not be made shows up later as an IOException from the copy.
                if (!fileFolder.exists()) {
                    fileFolder.mkdirs();
                }

                String storagePath = fileFolder.getAbsolutePath();

                if (storagePath != null) {
                    // Picks a name that does not clash with an existing file, so earlier copies
                    // are never overwritten.
                    String validFileUrl = buildUniqueFileUrl(storagePath, filename, extension);
                    if (validFileUrl != null) {
                        fileUri = Uri.parse(validFileUrl);
                        if (fileUri != null) {
                            File destinationFile = new File(fileUri.getPath());

                            if (destinationFile != null) {
                                try {
                                    // openFd needs the asset to be stored uncompressed in the
                                    // package; for a compressed asset it throws an IOException,
                                    // which lands in the catch below.
                                    copyAssetToFile(getResources().getAssets().openFd(photo), destinationFile);
                                    // The scan broadcast is sent only after a successful copy.
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                                    sendBroadcast(mediaScanIntent);
                                } catch (IOException exception) {
                                    exception.printStackTrace();
                                    fileUri = null;
                                }
                            }
                        }
                    }
                }
                // A failed copy is logged and gives null, so no partial file is offered.
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Returns a MediaStore content URI for the file. An existing row whose DATA column equals the
     * absolute path is reused; otherwise a new row is inserted if the file exists. Gives null when
     * no row is found and the file is missing, or when the insert returns null. Reusing the row
     * stops repeated saves of the same path from creating duplicate entries.
     */
    private static Uri insertMediaStoreImage(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Uri result = null;
        ContentResolver resolver = context.getContentResolver();

        Cursor imageCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{filePath}, null);

        // moveToFirst is false on an empty result, so a path with no row falls through to the
        // insert.
        if (imageCursor != null && imageCursor.moveToFirst()) {
            int id = imageCursor.getInt(imageCursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePath);

                result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both branches.
        if (imageCursor != null) {
            imageCursor.close();
        }
        return result;
    }

    private static String buildUniqueFileUrl(String path, String filename, String extension) {
        int index = 0;
        String fileUrl = null;
        String fullFilename = filename + extension;

        File file = new File(path, fullFilename);

        while (file.exists()) {
            index++;
            fullFilename = filename + Integer.toString(index) + extension;
            file = new File(path, fullFilename);
        }
        fileUrl = "file://" + path + File.separator + fullFilename;

        return fileUrl;
    }

    /**
     * Streams the asset into the destination file in 8192-byte chunks. Any IOException is printed
     * and rethrown so the caller can drop the URI. FileOutputStream creates or truncates the
     * output file before any byte is copied.
     */
    private static void copyAssetToFile(AssetFileDescriptor file, File destination) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];

            inputStream = new BufferedInputStream(file.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destination));

            // read returns -1 only at the end of the stream; every other count, short reads
            // included, is written exactly.
            for (int bytesRead; (bytesRead = inputStream.read(buffer)) != -1; ) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            throw exception;
        } finally {
            // Closing the buffered output flushes its last partial chunk, so the copy is complete
            // only once this close succeeds.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
                throw exception;
            }
        }
    }

    /**
     * Maps a grid position to the asset path of the full photo, or returns "" when the array entry
     * is empty. The position comes from the grid, which is sized by the index array, so this array
     * needs at least as many entries or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources()
                .getStringArray(R.array.Gallery61074_photo_files);
        String photoFileName = photoFiles[position];
        if (photoFileName != "") {
            return "Gallery61074/gallery_0/" + photoFileName;
        }
        return "";
    }


    /**
     * On Gingerbread and later, or when WallpaperHelper prefers a chooser, the photo is offered
     * through a system chooser via setAsPicture. Otherwise the asset is streamed straight into
     * WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                    WallpaperHelper.prefersChooser()) {
                setAsPicture(position);
            } else {
                String photo = getPhotoPath(position);

                if (photo != "") {
                    try {
                        // Raised before the write, so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows finds it set and shows the success toast.
                        wallpaperPending = true;

                        InputStream source = getResources()
                                .getAssets()
                                .open(photo);

                        WallpaperManager manager = WallpaperManager.getInstance(this);

                        // The asset stream is closed whether setStream succeeds or throws.
                        try {
                            manager.setStream(source);
                        } finally {
                            source.close();
                        }

                        getActivityTitleForAnalytics();
                        Analytics.trackEvent("Photo", "Set as wallpaper", photo);
                    } catch (IOException e) {
                        // Cleared so that a later wallpaper change from elsewhere does not produce
                        // a success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves a copy under the picture folder, registers it in MediaStore and opens an
     * ACTION_ATTACH_DATA chooser so the user can pick what to set the picture as. Nothing happens
     * if the copy or the MediaStore step yields null.
     */
    private void setAsPicture(int position) {
        if (wallpaperEnabled) {
            String photo = getPhotoPath(position);
            if (photo != "") {
                // Inside this guard wallpaperEnabled is true, so the copy is always named as a
                // wallpaper.
                Uri imageUri = saveAssetToPictures(position, wallpaperEnabled);

                // The chooser gets a content URI from MediaStore, not the file URI returned by the
                // copy.
                Uri rowUri = imageUri == null ? null : insertMediaStoreImage(this, new File(imageUri.getPath()));

                if (rowUri != null) {
                    // The read and write grant flags let the chosen app open the content URI; the
                    // type is given both as the intent type and as a "mimeType" extra.
                    Intent setIntent = new Intent(Intent.ACTION_ATTACH_DATA)
                            .setDataAndType(rowUri, "image/*")
                            .putExtra("mimeType", "image/*")
                            .addFlags(
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // The chooser shows the set-as title and makes the user pick a target each
                    // time.
                    Intent wrappedIntent = Intent.createChooser(setIntent,
                            getString(R.string.set_as_chooser_title));

                    wrappedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The returned title is not used; only the trackEvent call records the action.
                    getActivityTitleForAnalytics();
                    Analytics.trackEvent("Photo", "Set picture as", photo);

                    try {
                        startActivity(wrappedIntent);
                    } catch (ActivityNotFoundException e) {
                        // No activity handles the chooser; fall back to setting the wallpaper directly
                        if (WallpaperHelper.hasSetAsActivity()) {
                            WallpaperHelper.startSetAsActivity(this);
                        } else {
                            try {
                                if (photo != "") {
                                    try {
                                        // Same direct write as in setAsWallpaper, with the same
                                        // handling of the pending flag.
                                        wallpaperPending = true;

                                        InputStream source = getResources()
                                                .getAssets()
                                                .open(photo);

                                        WallpaperManager manager = WallpaperManager.getInstance(this);

                                        try {
                                            manager.setStream(source);
                                        } finally {
                                            source.close();
                                        }

                                        getActivityTitleForAnalytics();
                                        Analytics.trackEvent("Photo", "Set as wallpaper", photo);
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException exception2) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens the content activity at the tapped position. The class is looked up by name at run
     * time, so this activity compiles and runs without it. CLEAR_TOP reuses an instance already on
     * the back stack and drops the ones above it. The position travels in the "index_position"
     * extra.
     */
    @Override
    public final void onIndexChanged(int i) {
        Class<?> theClass = null;
        try {
            theClass = Class.forName("com.mivorio.dev375438.app351651.Gallery61074_Content");
            Intent intent = new Intent(this, theClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", i);
            Navigator.startActivity(this, intent);

        } catch (ClassNotFoundException e) {
            // The content activity is not part of this build
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery61074_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }


    /**
     * Class names from a string array resource, returned as stored.
     */
    @Override
    public String[] getParentClassNamesArray() {
        Resources resources = getResources();
        return resources.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Decodes the menu built in ThumbnailViewHolder, where the item id is the grid position and
     * the group id is the action. A position of -1 skips straight to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: // Wallpaper
                    if (wallpaperEnabled) {
                        // Kept in a field because the rationale dialog's listener runs later and
                        // reads it from there.
                        requestCode = 2;
                        selectedPosition = position;

                        int permissionCheck = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        // When permission is already granted the wallpaper is set at once;
                        // otherwise the result comes back through onRequestPermissionsResult with
                        // code 2.
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // True when the user has denied before without choosing not to be
                            // asked again, so an explanation is shown first; Cancel closes the
                            // dialog without a request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The permission is requested only when the user
                                        // confirms the rationale.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery61074.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    requestCode);
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            setAsWallpaper(position);
                        }
                    }
                    return true;
                // Group 2 is consumed without any action.
                case 2:
                    return true;
                // The stream URI is the provider authority followed by the asset path; no file is
                // copied for sharing.
                case 3: // Share
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String photo = getPhotoPath(position);

                        if (photo != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev375438.app351651.provider.FileAssetProvider/" + photo));

                            shareIntent = Intent.createChooser(shareIntent,
                                    getString(R.string.share_using));
                        } else {
                            // An empty path ends the case without starting anything.
                            shareIntent = null;
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }


    /**
     * Registers the wallpaper receiver, sizes the grid to the display, attaches the adapter and
     * then loads the banner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeId == -1) {
            themeId = ActivityChecker.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery61074_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Starts from a third of the shorter screen side, then rounds the column count up and
            // spreads the width evenly. For 1080 by 1920: min(360, 640) = 360, 1080 / 360 = 3
            // columns, 3 is not below 3.0, so the size is 1080 / 3 = 360. For 1920 by 1080: the
            // start is 360, 1920 / 360 = 5, 5 is below 5.33, so there are 6 columns of size 1920 /
            // 6 = 320.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            thumbnailSize = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);


            columnCount = display.getWidth() / thumbnailSize;

            // Compares against the exact quotient, so any leftover width adds one more column
            // instead of leaving a gap.
            if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
                columnCount++;
            }

            // Recomputed so the columns fill the width; the leftover is fewer pixels than there
            // are columns.
            thumbnailSize = display.getWidth() / columnCount;

            // Item changes do not alter the RecyclerView's own size, so it can skip laying itself
            // out again.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;

            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new GalleryAdapter(this, thumbnailSize, this);

            // Spacing is added only to the grid layout.
            if (layoutMode == 1) {
                SpacingDecoration decoration = new SpacingDecoration(this, 4.0f);
                recyclerView.addItemDecoration(decoration);
            }

            recyclerView.setAdapter(adapter);
        }

        // The banner goes into the content ad container whether or not the recycler was found.
        LinearLayout adContent = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adContent, AdSettings.Placement.CONTENT);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Loads the same content banner again when the base class signals a delayed ad load.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adContent = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adContent, AdSettings.Placement.CONTENT);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Code 2 is the wallpaper request from onContextItemSelected; on a grant the wallpaper is set
     * for the position saved before the prompt. An empty results array, which the platform passes
     * when the request is interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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


    /**
     * Inflates the layout that must hold the recycler and the ad container that onCreate looks up;
     * a missing recycler only skips the grid setup.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

}
