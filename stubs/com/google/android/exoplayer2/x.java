package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's Timeline (short name x). Only a listener parameter type.
 */
public class x {
}
