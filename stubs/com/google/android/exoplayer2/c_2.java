package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's DefaultLoadControl (short name c_2). The stand-in player loads nothing,
 * so it holds nothing.
 */
public class c_2 {
    public c_2() {
    }
}
