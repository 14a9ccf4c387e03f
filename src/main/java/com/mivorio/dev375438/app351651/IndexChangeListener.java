package com.mivorio.dev375438.app351651;

/**
 * Told which photo the user picked.
 */
public interface IndexChangeListener {
    void onIndexChanged(int position);
}
