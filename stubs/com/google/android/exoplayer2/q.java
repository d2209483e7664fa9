package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's PlaybackParameters (short name q). Only a listener parameter type.
 */
public class q {
}
