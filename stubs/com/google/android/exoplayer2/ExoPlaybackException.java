package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's ExoPlaybackException, the type of a playback error.
 * The stand-in player never raises one.
 */
public class ExoPlaybackException extends Exception {
}
