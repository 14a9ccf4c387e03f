/*
 * Stand-in for the interstitial ad network, which is not rebuilt here: its ad never loads, so
 * every show fails and requestShow runs the pending action on its failure path.
 */
package com.mivorio.dev375438.app351651;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean canShowOn(Activity activity) {
        return false;
    }

    @Override
    protected int getState() {
        return AdTypes.ON_DISMISS;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean tryShow() {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean isClosed() {
        return true;
    }
}
