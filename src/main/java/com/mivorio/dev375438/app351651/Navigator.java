/*
 * Defers every screen start to one lazily made interstitial helper that all callers share. The
 * start runs as the helper's pending action, so the helper decides when it happens relative to the
 * ad.
 */
package com.mivorio.dev375438.app351651;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves to another screen through the app's interstitial.
 */
public class Navigator {

    private static InterstitialHelperBase interstitialHelper;

    public static void startActivity(final Activity activity, final Intent intent) {
        if (interstitialHelper == null) {
            interstitialHelper = new InterstitialHelper();
        }
        interstitialHelper.requestShow(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
