/*
 * Base for interstitial ad helpers that ties a caller's follow-up action to the ad's life cycle.
 * requestShow stores the action, and the subclass's getState decides when it runs: at once, after
 * showing, on dismissal, or on dismissal or failure. Subclasses call finishDismiss or
 * finishFailure to reach the later cases, and each path refreshes AdBanner. A static receiver
 * separately captures the audio item reported by the next pause.
 */
package com.mivorio.dev375438.app351651;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {

    boolean enabled = true;
    private Runnable pendingAction;
    static AudioServiceReceiver audioReceiver;

    public String getFallbackMessage() {
		return "developer_forgot_about_this_one";
	}
    abstract protected boolean canShowOn(Activity activity);

    static boolean awaitingPause;

    static LocalBroadcastManager localBroadcastManager;

    static Context appContext;

    static AudioItem lastAudioItem;

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            if ("".equals(action)) {
                String subAction = intent.getStringExtra(
                        "");
                switch (AudioPlayback.State.valueOf(subAction)) {
                case Paused:
                    // Only the first Paused broadcast after awaitingPause is set stores its item;
                    // clearing the flag ignores later pauses.
                    if (awaitingPause) {
                        lastAudioItem = intent
                                .getParcelableExtra("");
                        awaitingPause = false;
                    }
                    break;
                }
            }
        }

    }

    /**
     * Clearing the field after running makes a repeat call a no-op, so IMMEDIATE followed by a
     * failed show runs the action once.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    // Tells when the pending action runs, one of the AdTypes constants
    abstract protected int getState();

    public final boolean requestShow(Runnable pendingAction) {
        this.pendingAction = pendingAction;

        if (getState() == AdTypes.IMMEDIATE) {
            runPendingAction();

            AdBanner.refresh();

        }
        boolean result = tryShow();
        if (!result || getState() == AdTypes.AFTER_SHOW) {
            runPendingAction();

            AdBanner.refresh();
        }
        return result;
    }

    abstract protected boolean isLoaded();

    abstract protected boolean tryShow();

    abstract protected void loadAd();

    abstract protected boolean isClosed();

    protected final void finishDismiss() {

        if (getState() == AdTypes.ON_DISMISS || getState() == AdTypes.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }

        AdBanner.refresh();
    }

    /**
     * Unlike finishDismiss, only ON_DISMISS_OR_FAILURE runs the action here; the banner refresh
     * happens either way.
     */
    protected final void finishFailure() {

        if (getState() == AdTypes.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }

        AdBanner.refresh();
    }

}
