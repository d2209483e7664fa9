package com.google.android.exoplayer2.g;

/**
 * Stand-in for ExoPlayer's MediaSource (short name g.g): something the player can be prepared with.
 */
public interface g {
}
