package com.mivorio.dev375438.app351651;

/**
 * Where an ad is placed on a screen.
 */
public final class AdSettings {

    public enum Placement {
        CONTENT
    }

    private AdSettings() {
    }
}
