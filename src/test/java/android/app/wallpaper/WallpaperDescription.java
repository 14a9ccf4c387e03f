package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class,
 * which SDK 35 lacks, so WallpaperManager could not load under the SDK 35 host without it.
 */
public final class WallpaperDescription {
}
