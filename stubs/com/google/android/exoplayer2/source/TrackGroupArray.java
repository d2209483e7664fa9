package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer's TrackGroupArray. Only a listener parameter type.
 */
public class TrackGroupArray {
}
