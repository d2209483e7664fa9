package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's PlaybackParameters. Only a listener parameter type.
 */
public class PlaybackParameters {
}
