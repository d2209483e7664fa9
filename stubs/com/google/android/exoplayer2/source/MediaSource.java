package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer's MediaSource: something the player can be prepared with.
 */
public interface MediaSource {
}
