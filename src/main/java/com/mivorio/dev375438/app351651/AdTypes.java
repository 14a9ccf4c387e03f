package com.mivorio.dev375438.app351651;

/**
 * When InterstitialHelperBase runs its pending action.
 */
public final class AdTypes {
    /** Before the interstitial shows. */
    public static final int IMMEDIATE = 0;
    /** Right after the interstitial shows. */
    public static final int AFTER_SHOW = 1;
    /** When the interstitial is dismissed. */
    public static final int ON_DISMISS = 2;
    /** When the interstitial is dismissed or fails. */
    public static final int ON_DISMISS_OR_FAILURE = 3;

    private AdTypes() {
    }
}
