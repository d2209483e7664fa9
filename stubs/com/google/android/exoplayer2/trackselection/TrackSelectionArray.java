package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer's TrackSelectionArray. Only a listener parameter type.
 */
public class TrackSelectionArray {
}
