package com.mivorio.dev375438.app351651;

/**
 * Playback states that the audio service broadcasts.
 */
public class AudioPlayback {

    public enum State {
        Paused
    }
}
