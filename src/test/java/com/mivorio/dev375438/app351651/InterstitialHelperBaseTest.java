/*
 * Pins down when InterstitialHelperBase runs a pending action for each AdTypes state. It uses a
 * subclass with a fixed state and a fixed show result that logs each show attempt and each action
 * run. The "|" markers split the log into what happened on the request, on finishDismiss and on
 * finishFailure, so one list shows at which point the action ran.
 */
package com.mivorio.dev375438.app351651;

import android.app.Activity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class InterstitialHelperBaseTest {

    /** An interstitial whose state and show result the test sets; it logs what happens. */
    static class Interstitial extends InterstitialHelperBase {
        final List<String> log = new ArrayList<>();
        final int state;
        final boolean shows;

        Interstitial(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        boolean request() {
            // Hands back what requestShow reports, so callers can compare it with the show result
            // they set.
            return requestShow(() -> log.add("action"));
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean tryShow() {
            log.add("show");
            return shows;
        }

        @Override
        protected boolean canShowOn(Activity activity) {
            return true;
        }

        @Override
        protected boolean isLoaded() {
            return true;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean isClosed() {
            return false;
        }
    }

    /**
     * Always runs a request, then a dismiss, then a failure report, in that order, with "|"
     * between the parts of the log.
     */
    private static List<String> afterShowDismissAndFailure(int state, boolean shows) {
        Interstitial interstitial = new Interstitial(state, shows);
        // requestShow must return exactly what tryShow gave, both for a show that succeeds and for
        // one that fails.
        assertEquals(shows, interstitial.request());
        interstitial.log.add("|");
        interstitial.finishDismiss();
        interstitial.log.add("|");
        interstitial.finishFailure();
        return interstitial.log;
    }

    @Test
    public void eachStateRunsTheActionOnceAtItsPoint() {
        assertEquals(asList("action", "show", "|", "|"), afterShowDismissAndFailure(AdTypes.IMMEDIATE, true));
        assertEquals(asList("show", "action", "|", "|"), afterShowDismissAndFailure(AdTypes.AFTER_SHOW, true));
        assertEquals(asList("show", "|", "action", "|"), afterShowDismissAndFailure(AdTypes.ON_DISMISS, true));
        assertEquals(asList("show", "|", "action", "|"), afterShowDismissAndFailure(AdTypes.ON_DISMISS_OR_FAILURE, true));
    }

    @Test
    public void aFailedShowRunsTheActionWhateverTheState() {
        // A failed show runs the action right after the attempt, even for a state that waits for a
        // dismiss, and neither later report runs it again.
        assertEquals(asList("show", "action", "|", "|"), afterShowDismissAndFailure(AdTypes.ON_DISMISS, false));
        assertEquals(asList("action", "show", "|", "|"), afterShowDismissAndFailure(AdTypes.IMMEDIATE, false));
    }

    @Test
    public void onlyOnDismissOrFailureRunsOnAFailureReport() {
        Interstitial dismissOnly = new Interstitial(AdTypes.ON_DISMISS, true);
        dismissOnly.request();
        // With ON_DISMISS, a failure report after a successful show leaves the action pending.
        dismissOnly.finishFailure();
        assertEquals(asList("show"), dismissOnly.log);

        Interstitial either = new Interstitial(AdTypes.ON_DISMISS_OR_FAILURE, true);
        either.request();
        either.finishFailure();
        // The failure report runs the action, and the dismiss that follows does not run it a
        // second time.
        either.finishDismiss();
        assertEquals(asList("show", "action"), either.log);
    }
}
