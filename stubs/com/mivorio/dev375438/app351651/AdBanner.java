/*
 * Stand-in for the banner ad network, which is not rebuilt here: it shows no ad and leaves the
 * banner layout empty.
 */
package com.mivorio.dev375438.app351651;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdBanner {

    public static void load(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
    }

    public static void refresh() {
    }
}
