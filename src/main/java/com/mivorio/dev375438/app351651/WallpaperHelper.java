package com.mivorio.dev375438.app351651;

import android.app.Activity;
import android.content.Intent;

/**
 * Tells which of the device's wallpaper setters can take a photo.
 */
public class WallpaperHelper {

    /**
     * True when some app takes a "set as" (ACTION_ATTACH_DATA) image, so the chooser has
     * somewhere to go.
     */
    public static boolean prefersChooser() {
        return hasActivityFor(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when the device has a wallpaper picker (ACTION_SET_WALLPAPER).
     */
    public static boolean hasSetAsActivity() {
        return hasActivityFor(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void startSetAsActivity(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean hasActivityFor(Intent intent) {
        return !MivorioApplication.getInstance().getPackageManager()
                .queryIntentActivities(intent, 0).isEmpty();
    }
}
