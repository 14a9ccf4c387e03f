package com.mivorio.dev375438.app351651;

import android.app.Activity;
import android.content.pm.PackageManager;

public class ActivityChecker {

    /**
     * Returns the theme that the manifest gives the activity, else the application's theme.
     */
    public static int getThemeId(Activity activity) {
        try {
            return activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), 0)
                    .getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return activity.getApplicationInfo().theme;
        }
    }
}
