package com.google.android.exoplayer2.d;

/**
 * Stand-in for ExoPlayer's DefaultExtractorsFactory (short name d.c_2). The stand-in player
 * extracts nothing, so it holds nothing.
 */
public class c_2 {
    public c_2() {
    }
}
