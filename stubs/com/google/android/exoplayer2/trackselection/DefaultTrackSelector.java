package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer's DefaultTrackSelector. The stand-in player selects
 * no tracks, so it holds nothing.
 */
public class DefaultTrackSelector {
    public DefaultTrackSelector() {
    }
}
