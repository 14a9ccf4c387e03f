/*
 * Stand-in for the analytics service, which is not rebuilt here: events are written to the log.
 */
package com.mivorio.dev375438.app351651;

import android.util.Log;

public class Analytics {

    private static final String TAG = "Analytics";

    public static void trackEvent(String category, String action, String label) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }
}
