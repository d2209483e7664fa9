package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's DefaultLoadControl. The stand-in player loads nothing,
 * so it holds nothing.
 */
public class DefaultLoadControl {
    public DefaultLoadControl() {
    }
}
