package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's Timeline. Only a listener parameter type.
 */
public class Timeline {
}
