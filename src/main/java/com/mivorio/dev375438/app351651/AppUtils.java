package com.mivorio.dev375438.app351651;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

public class AppUtils {

    private static final String AMAZON_INSTALLER = "com.amazon.venezia";
    private static final String GOOGLE_PLAY_INSTALLER = "com.android.vending";

    /**
     * True where the device has no wallpaper or the user may not set one.
     */
    public static boolean isWallpaperDisabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    private static String getInstallerPackageName() {
        Context context = MivorioApplication.getInstance();
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    /**
     * True when the Amazon Appstore installed this app.
     */
    public static boolean isAmazonMarket() {
        return AMAZON_INSTALLER.equals(getInstallerPackageName());
    }

    /**
     * True when a store other than Google Play and Amazon installed this app.
     */
    public static boolean isOtherMarket() {
        String installer = getInstallerPackageName();
        return installer != null && !GOOGLE_PLAY_INSTALLER.equals(installer)
                && !AMAZON_INSTALLER.equals(installer);
    }

    /**
     * The Amazon form of a Google Play sublink: "details?id=pkg" gives "android?p=pkg"; any other
     * sublink has none and gives "".
     */
    public static String getAmazonSku(String sublink) {
        String prefix = "details?id=";
        if (sublink.startsWith(prefix)) {
            return "android?p=" + sublink.substring(prefix.length());
        }
        return "";
    }

    /**
     * The full web-store address of a Google Play sublink, or "" for an empty sublink.
     */
    public static String getOtherMarketLink(Context context, String sublink) {
        if (sublink.length() == 0) {
            return "";
        }
        if (sublink.startsWith("details?") || sublink.startsWith("developer?")) {
            return "http://play.google.com/store/apps/" + sublink;
        } else if (sublink.startsWith("dev?")) {
            return "https://play.google.com/store/apps/" + sublink;
        }
        return "http://play.google.com/store/" + sublink;
    }

    /**
     * Views the store address; where no app takes it, the web address; where none takes that
     * either, says so in a toast.
     */
    public static void openMarketLink(Context context, String storeUrl, String webUrl) {
        try {
            context.startActivity(viewIntent(context, storeUrl));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(viewIntent(context, webUrl));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static Intent viewIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
