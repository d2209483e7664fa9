package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's ExoPlaybackException (short name e_2), the type of a playback error.
 * The stand-in player never raises one.
 */
public class e_2 extends Exception {
}
