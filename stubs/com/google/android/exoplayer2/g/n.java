package com.google.android.exoplayer2.g;

/**
 * Stand-in for ExoPlayer's TrackGroupArray (short name g.n). Only a listener parameter type.
 */
public class n {
}
